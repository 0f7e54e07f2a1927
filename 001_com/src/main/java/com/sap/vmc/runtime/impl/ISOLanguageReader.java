/*
 * Converts ABAP language IDs to ISO language codes by calling a remote function module over JCo.
 * Successful results are cached in a map held in a copy-only shared closure. Every lookup runs
 * under one shared lock, so reading the map, making the remote call and writing the map back
 * happen as a unit. Concurrent callers wait for each other, even during the remote call.
 */
package com.sap.vmc.runtime.impl;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRepository;
import com.sap.vmc.core.sharing.CopyOnlySharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Location;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.HashMap;
import java.util.Map;

public class ISOLanguageReader
{
    private static final Location LOC =
            Location.getLocation(
                    "com.sap.vmc.logging.Location.ISOLanguageReader");
    /**
     * The closure and the lock below both live in this domain and are found there by name.
     */
    private static final SharingDomain SHARING_DOMAIN =
            SharingDomain
                    .getRootSharingDomain()
                    .getSharingDomain("vmc")
                    .getSharingDomain("RuntimeInfo");
    private static final String CLOSURE_NAME =
            "ISOLanguageConversionBuffer";
    private static final SharedLock SHARED_LOCK =
            SHARING_DOMAIN.getSharedLock(
                    "ISOLanguageConversionBufferLock");

    public static String getISOLanguage(
            final String abapLanguageID)
    {
        // IDs are uppercased so that "e" and "E" share one cache entry; a null ID throws
        // NullPointerException here, before the lock is taken.
        final String lid = abapLanguageID.toUpperCase();
        return (String)SHARED_LOCK.executeLockedWithResult(
        new SharedLock.RunnableWithResult()
        {
            public Object run(
                    Object[] arguments)
            {
                CopyOnlySharedClosure sc =
                        SHARING_DOMAIN.getCopyOnlySharedClosure(
                                CLOSURE_NAME);
                Map m = null;
                // A null copy is treated as an empty cache. Changes to the copy reach other users
                // only through create below.
                if ((m = (Map)sc.copy()) == null)
                    m = new HashMap();
                String result = (String)m.get(lid);
                if (result == null)
                {
                    // A failed lookup returns the input ID itself; that fallback is not cached, so
                    // it is retried later.
                    result = getISOLanguageFromAbap(lid);
                    // Identity rather than equality detects the fallback, because
                    // getISOLanguageFromAbap returns its own argument reference on failure. A real
                    // result that merely equals the ID is still cached.
                    if (result == lid)
                        return result;
                    m.put(lid, result);
                    try
                    {
                        // The whole map is published again with the new entry. If it cannot be
                        // shared, the error is logged and the result is returned without being
                        // cached.
                        sc.create(m);
                    }
                    catch (NotShareableException ex)
                    {
                        LOC.catching("getISOLanguage()", ex);
                    }
                }
                return result;
            }
        });
    }

    /**
     * Every failure path returns the argument object itself: a missing repository or destination,
     * a missing function module, or a JCoException. On success, the export parameter ISO is
     * returned.
     */
    private static String getISOLanguageFromAbap(
            String abapLanguageID)
    {
        RuntimeInformationImpl ri =
                (RuntimeInformationImpl)RuntimeInformation.getInstance();
        JCoRepository repository = ri.getJCoRepository();
        JCoDestination dest = ri.getLocalAbapDestination();
        if (repository != null && dest != null)
        {
            try
            {
                JCoFunction fct =
                        repository.getFunction("SVMCRT_INT_SAPTOISO");
                if (fct != null)
                {
                    JCoParameterList imports = fct.getImportParameterList();
                    imports.setValue("SAP", abapLanguageID); //$NON-NLS-1$
                    fct.execute(dest);
                    JCoParameterList exports = fct.getExportParameterList();
                    return exports.getString("ISO"); //$NON-NLS-1$
                }
            }
            catch (JCoException ex)
            {
                LOC.catching("getISOLanguageFromAbap()", ex);
                return abapLanguageID;
            }
        }
        return abapLanguageID;
    }
}
