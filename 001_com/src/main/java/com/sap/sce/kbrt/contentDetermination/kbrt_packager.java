package com.sap.sce.kbrt.contentDetermination;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBException;
import com.sap.custdev.projects.fbs.slc.kbo.util.KBOCache;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.kbrt.imp.kb_subkb_imp;
import com.sap.sce.kbrt.kb_desc_package_info;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.imp.float_value_imp;
import com.sap.sxe.util.imp.symbol_value_imp;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *  Determines the knowledge bases packaged with a KB,
 *  using the KB Content Determination tables.
 */
public class kbrt_packager{

    private kb_subkb_imp subKb = null;
    private kb_content_determination_manager contentManager = null;
    
    protected static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(kbrt_packager.class.getName());
    
    /**
     * @param kbSubkbImp
     *            the main KB mgr object
     */
    public kbrt_packager(final kb_subkb_imp kbSubkbImp){
        this.subKb = kbSubkbImp;
        contentManager = new kb_content_determination_manager(subKb);
    }
    
    public kb_desc_package_info getPackagedKBs(final String sessionId){
    	kb_desc_package_info packageInfo = null;
    	try{
    		// Get the Package Content Determination Tables
    		final ArrayList contentDeterminationTables = contentManager.getKBContentDeterminationTables("KBPKG");
    		// return null if no Content Determination tables was found
    		if(contentDeterminationTables == null){
    			return null;
    		}
    		packageInfo = new kb_desc_package_info();
    		// Columns names and indexes
    		final String columnCsticNamesString = "R_CDP_PKGD_KB_NAME~R_CDP_PKGD_KB_VERSION~R_CDP_PKGD_KB_BUILD_NUMBER~R_CDP_PKGD_KB_ID~";
    		// String.split drops the trailing empty field, so this yields four names, and index 0
    		// name, 1 version, 2 build number follow their order.
    		final String[] columnCsticNames = columnCsticNamesString.split("~");
            // Get all package content rows
            final ArrayList contentRows = contentManager.getContentRows(contentDeterminationTables, columnCsticNames);
            // Iterate over all rows
            final Iterator contentRowsIterator = contentRows.iterator();
            bdt_value[] contentRowValues;
            kb_descriptor currentDescObj;
            while (contentRowsIterator.hasNext()){
                currentDescObj = null;
                contentRowValues = (bdt_value[]) contentRowsIterator.next();
                // Parse the kb build number value
                final String kbBuildNumber = contentRowValues[2] != null ? ((float_value_imp) contentRowValues[2]).toString() :  null;
                // Parse the kb version value
                final String kbVersion = contentRowValues[1] != null ?  ((symbol_value_imp) contentRowValues[1]).toString() :  null;
                // Parse the kb name value
                final String kbName = contentRowValues[0] != null ?  ((symbol_value_imp) contentRowValues[0]).toString() :  null;
                // lookUpDesc throws when no descriptor matches; that row is skipped and the loop
                // goes on with the remaining rows.
                try{
                    currentDescObj = lookUpDesc(sessionId, kbBuildNumber, kbName, kbVersion);
                }catch (Exception e){
                    currentDescObj = null;
                }
                if (currentDescObj != null){
                    packageInfo.addToPackageDescriptors(currentDescObj);
                }
            }
    	}
    	catch(Exception e){
    		
    	}
        // Returns null when no content tables exist, otherwise the package info with the
        // descriptors that could be looked up.
        return packageInfo;
    }
    
    
    private kb_descriptor lookUpDesc(String sessionID, String buildNumber, String kbName, String kbVersion) throws KBException{
        kb_descriptor retDesc = null;
        try{
            // The package cache is tried first; any exception from it is ignored and treated like
            // a miss.
            retDesc = KBOCache.get_package_kb_Desc_from_cache(kbName, kbVersion, buildNumber);
        }catch (Exception e){
        }
        if(retDesc == null){
            retDesc = KBOCache.get_kb_Desc_from_cache(null, null, kbName, kbVersion, null, null,buildNumber,null,null, sessionID, true);
            // The general cache result is kept only if each non-empty requested field matches; the
            // build is compared as the integer before the first '.', so "12.0" matches build 12.
            if((!DataUtil.isNullorEmpty(kbName) && !kbName.equals(retDesc.kb_name())) ||
                (!DataUtil.isNullorEmpty(kbVersion) && !kbVersion.equals(retDesc.kb_version())) ||
                (!DataUtil.isNullorEmpty(buildNumber) && !(Integer.valueOf(buildNumber.substring(0,buildNumber.indexOf(".")))).equals(retDesc.kb_build()))){
                retDesc = null;
            }
        }
        if (retDesc == null){
            // Both a cache miss and a mismatch end here.
            throw new KBException("Requested KB not part of Package.");
        }
        return retDesc;
    }
    
    private String parseKBDate(String effectiveDate) {
    	String date = null;
    	if(effectiveDate != null && effectiveDate.indexOf(".") != -1){
    		String[] dateArray = effectiveDate.split("\\.");
    		if(dateArray != null  && dateArray.length == 3){
    			// Reorders a dotted day.month.year value into year, month, day concatenated, for
    			// example "31.12.2020" becomes "20201231"; other shapes give null.
    			date = dateArray[2] + dateArray[1] + dateArray[0]; 
    		}
    	}
    	return date;
    }
}
