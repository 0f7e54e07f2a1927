/*
 * Stores deployed and integrated class-loading modules in relational tables through JDBC. Every
 * change is added as new rows tagged with an integer stamp, so older states stay in the tables
 * until compact removes them. compact, delete, commitDeployment and commitIntegration are each
 * synchronized. Each one readies the shared connection, picks its stamp, does its work in one
 * transaction, commits, and always closes the cached prepared statements at the end. Module,
 * resource and binding rows are keyed by module number and stamp. Transport tables are keyed by
 * module name; deployment fills them and integration copies them back and checks them by checksum.
 * Per-module resource numbering and merged bindings travel in a ModuleData object. Failures are
 * wrapped in InfoException, which gathers component, module and resource names and turns them into
 * a detailed DBException.
 */
package com.sap.vmc.classload.admin.impl;

import com.sap.vmc.classload.Binding;
import com.sap.vmc.classload.admin.DB;
import com.sap.vmc.classload.admin.DBException;
import com.sap.vmc.classload.impl.MultiProps;
import com.sap.vmc.classload.impl.SimpleRegex;
import com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil;
import com.sap.vmc.classload.impl.protocol.vmcdb.Stamp;
import com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.ModuleRep;
import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

/**
 * Implementation of java.sql.* based databases.
 */
public class JdbcDBImpl extends DBImpl
{
    /* Internal SQL statements strings */
    private static final String[] msSqls = new String[31];

    /* Internal SQL statements indices */
    private static final int msIdxModulesMaxStamp         = 0;
    /**
     * Each index picks both the SQL text in msSqls and the cached statement slot in mStatements,
     * so the indices must stay distinct and below msSqls.length (31, covering 0 to 30).
     */
    private static final int msIdxModulesSelect           = 1;
    private static final int msIdxModulesSelectWild       = 2;
    private static final int msIdxModulesSelectNum        = 3;
    private static final int msIdxModulesSelectComponent  = 4;
    private static final int msIdxModulesSelectCompact    = 5;
    private static final int msIdxModulesInsert           = 6;
    private static final int msIdxModulesInsertV2         = 7;
    private static final int msIdxModulesCompact          = 8;
    private static final int msIdxModulesDelete           = 9;
    private static final int msIdxModulesDeleteByName     = 10;
    private static final int msIdxModulesUpdateInfo       = 11;
    private static final int msIdxResourcesMaxStamp       = 12;
    private static final int msIdxResourcesSelect         = 13;
    private static final int msIdxResourcesInsert         = 14;
    private static final int msIdxResourcesCompact        = 15;
    private static final int msIdxResourcesDelete         = 16;
    private static final int msIdxResourcesModDelete      = 17;
    private static final int msIdxBindingsInsert          = 18;
    private static final int msIdxBindingsCompact         = 19;
    private static final int msIdxBindingsModDelete       = 20;
    private static final int msIdxBindingsResDelete       = 21;
    private static final int msIdxTransModulesSelect      = 22;
    private static final int msIdxTransModulesInsert      = 23;
    private static final int msIdxTransModulesInsertV2    = 24;
    private static final int msIdxTransModulesDelete      = 25;
    private static final int msIdxTransResourcesSelectFirst = 26;
    private static final int msIdxTransResourcesSelectAll = 27;
    private static final int msIdxTransResourcesInsert    = 28;
    private static final int msIdxTransResourcesDelete    = 29;
    private static final int msIdxTransResourcesModDelete = 30;

    /* Private static fields */
    private static final Tracer msTracer = TracerFactory.getTracer(JdbcDBImpl.class);

    /* Static intitializer */
    static
    {
        // COUNT(*) is read next to MAX so that getMaxStamp can tell an empty table, whose MAX is
        // SQL NULL, from a real stamp.
        msSqls[msIdxModulesMaxStamp        ] = "SELECT COUNT(*), MAX(stamp) FROM SVMCRT_MODULES";
        // Rows come newest first, so findModule only has to read the first row to get the latest
        // record for the name at or before the bound; delete walks all the rows.
        msSqls[msIdxModulesSelect          ] = "SELECT num, stamp, comp_name FROM SVMCRT_MODULES WHERE " +
                                               " stamp <= ? AND " +
                                               " name = ? ORDER BY " +
                                               " stamp DESC";
        // Same lookup as the exact form, but it takes a LIKE mask in which '^' is the escape
        // character; delete uses it for wildcard module names.
        msSqls[msIdxModulesSelectWild      ] = "SELECT num, stamp, comp_name FROM SVMCRT_MODULES WHERE " +
                                               " stamp <= ? AND " +
                                               " name LIKE ? ESCAPE '^' ORDER BY " +
                                               " stamp DESC";
        // allocModule runs this to learn whether a candidate module number already has any row at
        // or before the bound stamp.
        msSqls[msIdxModulesSelectNum       ] = "SELECT COUNT(*) FROM SVMCRT_MODULES WHERE " +
                                               " num = ? AND " +
                                               " stamp <= ?";
        // For each module number, the correlated subquery keeps only the row with the highest
        // stamp not above the bound, and the outer filter then requires that row's component to
        // match. A number whose latest row belongs to another component therefore gives no row at
        // all.
        msSqls[msIdxModulesSelectComponent ] = "SELECT num, stamp, name FROM SVMCRT_MODULES m WHERE " +
                                               " comp_name = ? AND " +
                                               " stamp = (SELECT MAX(stamp) FROM SVMCRT_MODULES m2 " +
                                               "  WHERE " +
                                               "   m2.num = m.num AND " +
                                               "   m2.stamp <= ?) ORDER BY " +
                                               " stamp DESC";
        // Gives one row per module number with its oldest and newest stamp within the barrier;
        // compact keeps the newest as the surviving version.
        msSqls[msIdxModulesSelectCompact   ] = "SELECT num, MIN(stamp) AS MinStamp, MAX(stamp) AS MaxStamp FROM SVMCRT_MODULES WHERE " +
                                               " stamp <= ? GROUP BY " +
                                               " num";
        msSqls[msIdxModulesInsert          ] = "INSERT INTO SVMCRT_MODULES (num, stamp, comp_name, name) VALUES (?, ?, ?, ?)";
        // Same insert plus the info column; hasInfoField decides which of the two forms
        // insertModule uses.
        msSqls[msIdxModulesInsertV2        ] = "INSERT INTO SVMCRT_MODULES (num, stamp, comp_name, name, info) VALUES (?, ?, ?, ?, ?)";
        // Removes every version of one module number older than the given stamp; there is no lower
        // bound, so all earlier history goes.
        msSqls[msIdxModulesCompact         ] = "DELETE FROM SVMCRT_MODULES WHERE " +
                                               " num = ? AND " +
                                               " stamp < ?";
        msSqls[msIdxModulesDelete          ] = "DELETE FROM SVMCRT_MODULES WHERE " +
                                               " num = ? AND " +
                                               " stamp = ?";
        // Removes every version up to the bound whose stored qualified name matches the LIKE mask,
        // so callers must pass a mask, even for a plain name.
        msSqls[msIdxModulesDeleteByName    ] = "DELETE FROM SVMCRT_MODULES WHERE " +
                                               " stamp <= ? AND " +
                                               " name LIKE ? ESCAPE '^'";
        msSqls[msIdxModulesUpdateInfo      ] = "UPDATE SVMCRT_MODULES SET info = ? WHERE " +
                                               " num = ? AND " +
                                               " stamp = ?";
        // Resources carry their module's stamp, so the resource maximum also counts when
        // getMaxStamp computes the largest stamp in use.
        msSqls[msIdxResourcesMaxStamp      ] = "SELECT COUNT(*), MAX(mod_stamp) FROM SVMCRT_RESOURCES";
        msSqls[msIdxResourcesSelect        ] = "SELECT num, name_prefix, name_postfix FROM SVMCRT_RESOURCES WHERE " +
                                               " mod_num = ? AND " +
                                               " mod_stamp = ?";
        // A resource name is stored split across name_prefix and name_postfix; insertResource
        // chooses where to split.
        msSqls[msIdxResourcesInsert        ] = "INSERT INTO SVMCRT_RESOURCES " +
                                               "(mod_num, mod_stamp, num, kind, name_postfix, name_prefix, bytes, certs) " +
                                               "VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        msSqls[msIdxResourcesCompact       ] = "DELETE FROM SVMCRT_RESOURCES WHERE " +
                                               " mod_num = ? AND " +
                                               " mod_stamp < ?";
        msSqls[msIdxResourcesDelete        ] = "DELETE FROM SVMCRT_RESOURCES WHERE " +
                                               " mod_num = ? AND " +
                                               " mod_stamp = ? AND " +
                                               " num = ?";
        msSqls[msIdxResourcesModDelete     ] = "DELETE FROM SVMCRT_RESOURCES WHERE " +
                                               " mod_num = ? AND " +
                                               " mod_stamp = ?";
        msSqls[msIdxBindingsInsert         ] = "INSERT INTO SVMCRT_BINDINGS " +
                                               "(mod_num, mod_stamp, res_num, num, name, val) " +
                                               "VALUES (?, ?, ?, ?, ?, ?)";
        msSqls[msIdxBindingsCompact        ] = "DELETE FROM SVMCRT_BINDINGS WHERE " +
                                               " mod_num = ? AND " +
                                               " mod_stamp < ?";
        msSqls[msIdxBindingsModDelete      ] = "DELETE FROM SVMCRT_BINDINGS WHERE " +
                                               " mod_num = ? AND " +
                                               " mod_stamp = ?";
        msSqls[msIdxBindingsResDelete      ] = "DELETE FROM SVMCRT_BINDINGS WHERE " +
                                               " mod_num = ? AND " +
                                               " mod_stamp = ? AND " +
                                               " res_num = ?";
        msSqls[msIdxTransModulesSelect     ] = "SELECT module_name FROM SVMCRT_MOD_TRANS WHERE " +
                                               " module_name = ?";
        msSqls[msIdxTransModulesInsert     ] = "INSERT INTO SVMCRT_MOD_TRANS " +
                                               "(module_name, change_user, change_date, component_name) " +
                                               "VALUES (?, ?, ?, ?)";
        // The extra columns get fixed literal values rather than parameters. insertTransModule
        // falls back to the four-column form when this statement fails.
        msSqls[msIdxTransModulesInsertV2   ] = "INSERT INTO SVMCRT_MOD_TRANS " +
                                               "(module_name, change_user, change_date, component_name, " +
                                               "IMPLVENDORID, IMPLVENDOR, " +
                                               "IMPLVERSION, SPECVERSION, SPECVENDOR, " +
                                               "SAP_RELEASE, SUPPORT_PACK, KERNEL_PATCH) " +
                                               "VALUES (?, ?, ?, ?, " +
                                               "' ', ' ', " +
                                               "' ', ' ', ' ', " +
                                               "' ', ' ', '0000')";
        // Matching uses LIKE with '^' as escape, so callers pass a pattern made by
        // getLikePatternFromRegex, not a raw module name.
        msSqls[msIdxTransModulesDelete     ] = "DELETE FROM SVMCRT_MOD_TRANS WHERE " +
                                               " module_name LIKE ? ESCAPE '^'";
        msSqls[msIdxTransResourcesSelectFirst] = "SELECT name, kind, bytes, certs FROM SVMCRT_RES_TRANS WHERE " +
                                               " module_name = ? AND num = 0 FOR UPDATE";
        // Reads every transport resource of one module; column 2 is the kind, and 1 marks a
        // binding provider.
        msSqls[msIdxTransResourcesSelectAll] = "SELECT name, kind, bytes, certs FROM SVMCRT_RES_TRANS WHERE " +
                                               " module_name = ?";
        msSqls[msIdxTransResourcesInsert   ] = "INSERT INTO SVMCRT_RES_TRANS " +
                                               "(module_name, num, name, kind, bytes, certs) " +
                                               "VALUES (?, ?, ?, ?, ?, ?)";
        msSqls[msIdxTransResourcesDelete   ] = "DELETE FROM SVMCRT_RES_TRANS WHERE " +
                                               " module_name = ? AND " +
                                               " num = ?";
        msSqls[msIdxTransResourcesModDelete] = "DELETE FROM SVMCRT_RES_TRANS WHERE " +
                                               " module_name LIKE ? ESCAPE '^'";
    }

    /* Private fields */
    private final SQLUtil.Connection             mConnection;
    /**
     * Statement cache with the same indices as msSqls; stm fills the slots on demand, and
     * closeStatements or prepareConnection empty them.
     */
    private final PreparedStatement[]            mStatements;
    /**
     * Reads and writes the per-record info value on the same connection; it is closed together
     * with the statements after each operation.
     */
    private final ModuleRep.Info.Helper          mInfoHelper;
    /**
     * -1 until hasInfoField has probed, then 1 if the info-column insert could be prepared and 0
     * if not; nothing resets it for the life of this instance.
     */
    private       int                            mInfoFieldState;

    /**
     * Constructor.
     *
     * @param jdbc Name of the JDBC Connection to the database.
     *
     * @throws Exception If any problem found.
     */
    public JdbcDBImpl(String jdbc) throws Exception
    {
        // Auto-commit is not changed here; prepareConnection turns it off when it finds the
        // connection closed.
        mConnection = com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.SQLUtil.getConnection(jdbc);
        mStatements = new PreparedStatement[msSqls.length];
        mInfoHelper = new ModuleRep.Info.Helper(mConnection);
        // Unknown state; the first call to hasInfoField does the actual probe.
        mInfoFieldState = -1;
    }

    /**
     * @see DB#startDeployment(String)
     */
    public DB.Deployment startDeployment(String userName)
    {
        // No database work happens here. The writes for a deployment are done by commitDeployment,
        // which runs under this object's lock.
        return new DeploymentImpl(this, userName);
    }

    /**
     * @see DB#startIntegration()
     */
    public DB.Integration startIntegration()
    {
        // Creating the integration touches no tables; commitIntegration does the writes, under
        // this object's lock.
        return new IntegrationImpl(this);
    }

    /**
     * @see DB#compact(long)
     */
    public synchronized void compact(long stampBarrier) throws DBException
    {
        try
        {
            prepareConnection();

            // A negative barrier means compact up to the newest stamp present. Otherwise
            // Stamp.fromMillis turns the millisecond time into a stamp, so compact(-1) uses
            // getMaxStamp while a real time can leave newer versions untouched.
            int maxStamp = (stampBarrier < 0) ? getMaxStamp() : Stamp.fromMillis(stampBarrier);

            // The commit comes before the rollback in finally, so the rollback has pending changes
            // to discard only when the work or the commit threw.
            try
            {
                compact(maxStamp);
                mConnection.commit();
            }
            finally
            {
                mConnection.rollback();
            }
        }
        catch (Exception exc)
        {
            // Any failure, including one from prepareConnection or getMaxStamp, is traced and then
            // rethrown as a DBException.
            throw traceException(new DBException(exc, "The compaction operation failed."));
        }
        finally
        {
            // Statements are closed after every operation, whether it succeeded or not, so the
            // next call prepares them again through stm.
            closeStatements();
        }
    }

    /**
     * @see DB#delete(Set)
     */
    public synchronized void delete(Set moduleNames) throws DBException
    {
        try
        {
            prepareConnection();
            // Utility.validateDeletion may replace the set, and only the returned set is deleted.
            moduleNames = Utility.validateDeletion(moduleNames);

            // Deletion covers every version up to the newest stamp present, so no new stamp is
            // created for it.
            int maxStamp = getMaxStamp();

            try
            {
                delete(maxStamp, moduleNames);
                mConnection.commit();
            }
            finally
            {
                mConnection.rollback();
            }
        }
        catch (InfoException exc)
        {
            // InfoException must be caught before Exception, because it is itself an Exception;
            // its nest adds the failing module's name to the message.
            throw traceException(exc.nest("The deletion operation failed."));
        }
        catch (Exception exc)
        {
            throw traceException(new DBException(exc, "The deletion operation failed."));
        }
        finally
        {
            closeStatements();
        }
    }

    /**
     * commitDeployment
     */
    protected synchronized void commitDeployment(DeploymentImpl deployment) throws DBException
    {
        try
        {
            prepareConnection();

            // The date string is taken once, so every transport module row of this deployment
            // records the same change date.
            String date = Utility.getCurrentDateAsString();
            // The new stamp comes from Stamp.getNew applied to the largest stamp found in the
            // module and resource tables; all module rows inserted by this deployment carry it.
            int    newStamp = Stamp.getNew(getMaxStamp());

            try
            {
                deploy(newStamp, deployment, date);
                mConnection.commit();
            }
            finally
            {
                mConnection.rollback();
            }
        }
        catch (InfoException exc)
        {
            throw traceException(exc.nest("The deployment operation failed."));
        }
        catch (Exception exc)
        {
            throw traceException(new DBException(exc, "The deployment operation failed."));
        }
        finally
        {
            closeStatements();
        }
    }

    /**
     * commitIntegration
     */
    protected synchronized void commitIntegration(IntegrationImpl integration) throws DBException
    {
        try
        {
            prepareConnection();

            // Integration takes its own stamp the same way a deployment does, so all its module
            // rows share a single stamp.
            int newStamp = Stamp.getNew(getMaxStamp());

            try
            {
                // integrate also verifies the transport tables against what it copied; a mismatch
                // throws before the commit, so nothing from this integration is kept.
                integrate(newStamp, integration);
                mConnection.commit();
            }
            finally
            {
                mConnection.rollback();
            }
        }
        catch (InfoException exc)
        {
            throw traceException(exc.nest("The integration operation failed."));
        }
        catch (Exception exc)
        {
            throw traceException(new DBException(exc, "The integration operation failed."));
        }
        finally
        {
            closeStatements();
        }
    }

    /**
     * prepareConnection
     */
    private void prepareConnection() throws Exception
    {
        // When the connection reports closed, auto-commit is switched off on the connection
        // returned by get(), and every cached statement is forgotten so that stm prepares fresh
        // ones. When the connection is open, the settings and the cache are left as they are.
        if (mConnection.isClosed())
        {
            mConnection.get().setAutoCommit(false);
            for(int i = 0; i < mStatements.length; i++)
            {
                mStatements[i] = null;
            }
        }
    }

    /**
     * stm
     */
    private PreparedStatement stm(int index) throws SQLException
    {
        // A statement is prepared once per index and then reused, so parameters bound through one
        // stm(i) call stay set for the next stm(i) call until overwritten. JDBC closes a
        // statement's open ResultSet when the statement runs again, so a loop over one index's
        // results must not execute that same index inside the loop.
        PreparedStatement ps = mStatements[index];

        if (ps == null)
        {
            mStatements[index] = ps = mConnection.get().prepareStatement(msSqls[index]);
        }

        return ps;
    }

    /**
     * closeStatements
     */
    private void closeStatements()
    {
        for(int i = 0; i < mStatements.length; i++)
        {
            if (mStatements[i] != null)
            {
                // Close errors are ignored so that one failing statement neither leaves the others
                // open nor hides the operation's own exception.
                try {mStatements[i].close(); } catch (SQLException exc) {Utility.ignore();}
                mStatements[i] = null;
            }
        }

        // The info helper is closed on every pass as well, giving it the same lifetime as the
        // statements.
        mInfoHelper.close();
    }

    /**
     * hasInfoField
     */
    private boolean hasInfoField()
    {
        if (mInfoFieldState < 0)
        {
            try
            {
                // Preparing the V2 insert, which names the info column, is the probe itself.
                // Success records 1 and an SQLException records 0, and the prepared statement
                // stays cached for insertModule.
                stm(msIdxModulesInsertV2);
                mInfoFieldState = 1;
            }
            catch (SQLException exc)
            {
                mInfoFieldState = 0;
            }
        }

        return mInfoFieldState > 0;
    }

    /**
     * Gets the maximum value of module stamps in the database.
     *
     * @return Maximum module stamp in the database.
     */
    private int getMaxStamp() throws SQLException
    {
        // Starts at Integer.MIN_VALUE, which is also the result when both tables are empty. For
        // example, a module maximum of 12 and a resource maximum of 15 give 15; an empty module
        // table with a resource maximum of 4 gives 4.
        int maxStamp = Integer.MIN_VALUE;

        ResultSet modulesRes = stm(msIdxModulesMaxStamp).executeQuery();

        try
        {
            // A zero count means MAX is NULL, which getInt would report as 0. The count check
            // keeps that 0 from being taken as a stamp.
            if (modulesRes.next() && (modulesRes.getInt(1) > 0))
            {
                maxStamp = modulesRes.getInt(2);
            }
        }
        finally
        {
            modulesRes.close();
        }

        ResultSet resourcesRes = stm(msIdxResourcesMaxStamp).executeQuery();

        try
        {
            if (resourcesRes.next() && (resourcesRes.getInt(1) > 0))
            {
                int modStamp = resourcesRes.getInt(2);
                if (modStamp > maxStamp)
                {
                    maxStamp = modStamp;
                }
            }
        }
        finally
        {
            resourcesRes.close();
        }

        return maxStamp;
    }

    /**
     * deploy
     * <p>
     * @param stamp stamp
     * @param deployment {@link DeploymentImpl} object
     * @param date date
     */
    private void deploy(int stamp, DeploymentImpl deployment, String date) throws
            InfoException
    {
        // Components are processed one at a time in map order. The first failure ends the loop,
        // and the caller's rollback then discards every component already written.
        for (Iterator it = deployment.mComponents.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry  entry    = (Map.Entry) it.next();
            String     compName = (String) entry.getKey();

            try
            {
                DeploymentImpl.ComponentImpl component = (DeploymentImpl.ComponentImpl) entry.getValue();
                String                       compQName = Utility.getQualifiedName(compName);

                // A null component value means the component is removed: each of its current
                // modules is hidden at this stamp.
                if (component == null)
                {
                    hideComponent(stamp, compQName, null);
                }
                else
                {
                    // A full deployment first hides the component's modules that the new component
                    // no longer contains. A patch skips that step, so such modules stay as they
                    // were.
                    if (! component.isPatch())
                    {
                        hideComponent(stamp, compQName, component);
                    }
                    deployModules(stamp, compName, compQName, component.mModules, deployment.mUserName, date);
                    deployConfigurations(stamp, compName, compQName, component.mConfigurations.mMap);
                }
            }
            catch (Exception exc)
            {
                // InfoException.get reuses an exception thrown deeper down, so the module and
                // resource names already recorded survive and only the component name is added.
                throw InfoException.get(exc).setComponent(compName);
            }
        }
    }

    /**
     * deployModules
     * <p>
     * @param stamp stamp
     * @param compName component name
     * @param compQName component qualified name
     * @param modules modules Map
     * @param user user
     * @param date date
     */
    private void deployModules(int stamp, String compName, String compQName,
                               Map modules, String user, String date) throws
            InfoException
    {
        for (Iterator it = modules.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry  entry   = (Map.Entry) it.next();
            String     modName = (String) entry.getKey();

            DeploymentImpl.ModuleImpl module = (DeploymentImpl.ModuleImpl) entry.getValue();

            try
            {
                String modQName = Utility.getQualifiedName(modName);

                // A null module means removal. Its transport rows are cleared and hideModule adds
                // a resource-less row; if no record of that name exists, the main tables are left
                // unchanged.
                if (module == null)
                {
                    deleteTransModule(SQLUtil.getLikePatternFromRegex(modName, '^'), true);
                    hideModule(stamp, compQName, modQName);
                }
                else
                {
                    // insertModule keeps the existing number for a known name, so a redeployed
                    // module continues its history under that number at the new stamp.
                    int modNumber = insertModule(stamp, compQName, modQName);
                    // Earlier transport rows for the name are cleared before the new transport
                    // module row and resources are written. deleteTransModule matches with LIKE,
                    // hence the pattern conversion of the plain name.
                    deleteTransModule(SQLUtil.getLikePatternFromRegex(modName, '^'), true);
                    insertTransModule(modName, user, date, compName);
                    deployModule(modNumber, stamp, modName, module);
                }
            }
            catch (Exception exc)
            {
                throw InfoException.get(exc).setModule(modName);
            }
        }
    }

    /**
     * deployModule
     * <p>
     * @param modNumber module number
     * @param modStamp module stamp
     * @param modName module name
     * @param module {@link DeploymentImpl.ModuleImpl} obeject
     */
    private void deployModule(int modNumber, int modStamp, String modName,
                              DeploymentImpl.ModuleImpl module) throws
            IOException, SQLException, InfoException
    {
        // A fresh ModuleData, so both resource numbers and transport numbers of this new module
        // version count from 0.
        ModuleData modData = new ModuleData();

        // The extra bindings resource is written first, as a binding provider whose map is passed
        // in directly, so insertResource does not have to parse its bytes.
        if (module.mBindingsName != null)
        {
            try
            {
                byte[] bytes = Utility.getBindingsBytes(module.mBindings);
                insertResource(modNumber, modStamp, module.mBindingsName, true, bytes, null, module.mBindings, modData);
                insertTransResource(modName, module.mBindingsName, true, bytes, null, modData);
            }
            catch (Exception exc)
            {
                throw InfoException.get(exc).setResource(module.mBindingsName);
            }
        }

        // Resources whose names match these patterns are stored as binding providers, and
        // insertResource parses their contents into binding rows.
        SimpleRegex[][] binders = Utility.tokenizeToRegexs(module.mBindingProviders);

        // A directory source wins over a jar stream. With neither, only the extra bindings
        // resource, if there is one, is stored.
        if (module.mDir != null)
        {
            deployDir(modNumber, modStamp, modName, module.mDir, module.mFilter, module.mNames, binders,
                      module.mBindingsName, modData);
        }
        else if (module.mJarStream != null)
        {
            deployJar(modNumber, modStamp, modName, module.mJarStream, module.mFilter, module.mNames, binders,
                      module.mBindingsName, modData);
        }

        // Written last, once every resource number and merged binding of the module is known;
        // without an info column this call stores nothing.
        writeModuleData(modNumber, modStamp, modData);
    }

    /**
     * deployJar
     * <p>
     * @param modNumber module number
     * @param modStamp module stamp
     * @param modName module name
     * @param jis input stream
     * @param filter filter
     * @param names resource names
     * @param binders binders
     * @param bindingsName name of the Bindings resource
     * @param modData internal module data
     */
    private void deployJar(int modNumber, int modStamp, String modName, JarInputStream jis,
                           FilenameFilter filter, String[] names, SimpleRegex[][] binders,
                           String bindingsName, ModuleData modData) throws IOException,
            InfoException
    {
        // Explicit names become patterns. When names is null, regexs is null too and canDeploy
        // falls back to the filter.
        SimpleRegex[][] regexs = Utility.tokenizeToRegexs(names);

        // JarInputStream reads the manifest itself and does not return it as an entry. The
        // manifest is therefore turned back into bytes and stored under its standard name here.
        Manifest manifest = jis.getManifest();
        if (manifest != null)
        {
            try
            {
                // canDeploy throws when the manifest name clashes with the extra bindings
                // resource; the catch then records the manifest as the failing resource.
                if (canDeploy("META-INF/MANIFEST.MF", filter, regexs, bindingsName))
                {
                    byte[] bytes = Utility.getManifestBytes(manifest);
                    insertResource(modNumber, modStamp, "META-INF/MANIFEST.MF", false, bytes, null, null, modData);
                    insertTransResource(modName, "META-INF/MANIFEST.MF", false, bytes, null, modData);
                }
            }
            catch (Exception exc)
            {
                throw InfoException.get(exc).setResource("META-INF/MANIFEST.MF");
            }
        }

        JarEntry entry;
        while ((entry = jis.getNextJarEntry()) != null)
        {
            // Directory entries have no content and are skipped, but closeEntry still runs for
            // them so the stream moves on.
            if (! entry.isDirectory())
            {
                String name = Utility.getValidResourceName(entry.getName());

                try
                {
                    if (canDeploy(name, filter, regexs, bindingsName))
                    {
                        boolean isBinder = Utility.matchesRegexs(binders, name);
                        // The bytes are read before the certificates are requested, following
                        // JarEntry's rule that an entry's certificates are known only after its
                        // data has been read to the end.
                        byte[]  bytes    = Utility.getEntryBytes(jis, entry);
                        byte[]  certs    = Utility.getCertificatesBytes(entry.getCertificates());
                        insertResource(modNumber, modStamp, name, isBinder, bytes, certs, null, modData);
                        insertTransResource(modName, name, isBinder, bytes, certs, modData);
                    }
                }
                catch (Exception exc)
                {
                    throw InfoException.get(exc).setResource(name);
                }
            }

            jis.closeEntry();
        }
    }

    /**
     * deployDir
     * <p>
     * @param modNumber module number
     * @param modStamp module stamp
     * @param modName module name
     * @param dir {@link File} object
     * @param filter filter
     * @param names resource names
     * @param binders binders
     * @param bindingsName name of the Bindings resource
     * @param modData internal module data
     */
    private void deployDir(int modNumber, int modStamp, String modName, File dir, FilenameFilter filter,
                           String[] names, SimpleRegex[][] binders, String bindingsName,
                           ModuleData modData) throws InfoException
    {
        // With explicit names, listEx resolves them against the directory and the filter is not
        // used. Otherwise the whole tree is listed through the filter.
        String[] resources = (names == null) ? Utility.listRecursively(dir, filter) : Utility.listEx(dir, names);

        // A null listing deploys nothing from the directory and raises no error.
        if (resources == null)
        {
            return;
        }

        String path = dir.getPath();

        for(int i = 0; i < resources.length; i++)
        {
            String name = Utility.getValidResourceName(resources[i]);

            try
            {
                // Same collision rule as in canDeploy, checked here directly because directory
                // names do not pass through canDeploy.
                if ((bindingsName != null) && bindingsName.equals(name))
                {
                    throw new DBException("Extra bindings resource name collision.");
                }

                File file = new File(dir, name);

                // Names that do not denote a regular file, such as directories or missing paths,
                // are skipped without error; the path must also start with the directory's path.
                if (file.isFile() && file.getPath().startsWith(path))
                {
                    boolean isBinder = Utility.matchesRegexs(binders, name);
                    byte[]  bytes    = Utility.getFileBytes(file);
                    // Directory files are stored without certificate bytes.
                    insertResource(modNumber, modStamp, name, isBinder, bytes, null, null, modData);
                    insertTransResource(modName, name, isBinder, bytes, null, modData);
                }
            }
            catch (Exception exc)
            {
                throw InfoException.get(exc).setResource(name);
            }
        }
    }

    /**
     * deployConfigurations
     * <p>
     * @param stamp stamp
     * @param compName component name
     * @param compQName component qualified name
     * @param configurations configurations data
     */
    private void deployConfigurations(int stamp, String compName, String compQName, Map configurations)
            throws InfoException
    {
        if (configurations.isEmpty())
        {
            return;
        }

        // Configurations live in a separate module whose qualified name is the component name plus
        // CFG_MODULE_POSTFIX.
        String modQName = compQName + ConfigHelper.CFG_MODULE_POSTFIX;

        try
        {
            // Only a record of this component counts as found. If the newest record of that name
            // belongs to another component, insertModule adds a new row instead, which still
            // reuses that record's number.
            Stamp.Number sn = findModule(stamp, compQName, modQName);
            ModuleData   modData;

            // When a record is found, the new resources go into that record at its own stamp,
            // which may be older than this deployment's stamp. They are merged with the numbers
            // and bindings read back from it.
            if (sn != null)
            {
                modData = readModuleData(sn.mNumber, sn.mStamp);
            }
            else
            {
                int modNumber = insertModule(stamp, compQName, modQName);
                sn = new Stamp.Number(modNumber, stamp);
                modData = new ModuleData();
            }

            // A configuration whose name is already in modData replaces the old row under the same
            // resource number; new names get the next free number.
            deployConfigurations(sn.mNumber, sn.mStamp, configurations, modData);
            writeModuleData(sn.mNumber, sn.mStamp, modData);
        }
        catch (Exception exc)
        {
            throw InfoException.get(exc).setModule(modQName).setComponent(compName);
        }

        // A second module, named with CFG_X_MODULE_POSTFIX, gets a resource-less row at this stamp
        // whenever any configuration was deployed.
        modQName = compQName + ConfigHelper.CFG_X_MODULE_POSTFIX;

        try
        {
            insertModule(stamp, compQName, modQName);
        }
        catch (Exception exc)
        {
            throw InfoException.get(exc).setModule(modQName).setComponent(compName);
        }
    }

    /**
     * deployConfigurations
     * <p>
     * @param modNumber module number
     * @param modStamp module stamp
     * @param configurations configurations data
     * @param modData internal module data
     */
    private void deployConfigurations(int modNumber, int modStamp, Map configurations, ModuleData modData)
            throws InfoException
    {
        for (Iterator it = configurations.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry  entry    = (Map.Entry) it.next();
            String     confName = (String) entry.getKey();
            Object     confSource = entry.getValue();

            try
            {
                byte[] bytes;

                // A source is either a File or a two-element array of an InputStream and its Long
                // length. Any other type fails the cast, and the failure is reported under the
                // configuration name.
                if (confSource instanceof File)
                {
                    bytes = Utility.getFileBytes((File) confSource);
                }
                else
                {
                    Object[] streamAndSize = (Object[]) confSource;
                    bytes = Utility.readStream((InputStream) streamAndSize[0], (Long) streamAndSize[1]);
                }

                // Configuration resources are never binding providers, carry no certificates, and
                // are not copied into the transport tables.
                insertResource(modNumber, modStamp, confName, false, bytes, null, null, modData);
            }
            catch (Exception exc)
            {
                throw InfoException.get(exc).setResource(confName);
            }
        }
    }

    /**
     * canDeploy
     * <p>
     * Determines if the resouce name can be deployed in a module.
     *
     * @param name resouce name
     * @param filter filter
     * @param regexs regexs
     * @param bindingsName name of the Bindings resource
     */
    private static boolean canDeploy(String name, FilenameFilter filter,
                                     SimpleRegex[][] regexs, String bindingsName) throws DBException
    {
        if ((bindingsName != null) && bindingsName.equals(name))
        {
            throw new DBException("Extra bindings resource name collision.");
        }

        // Explicit name patterns take precedence over the filter. The filter gets a null directory
        // because jar entries have none, and when there is neither, every name passes.
        if (regexs == null)
        {
            return (filter == null) ? true : filter.accept(null, name);
        }

        return Utility.matchesRegexs(regexs, name);
    }

    /**
     * integrate
     * <p>
     * @param stamp stamp
     * @param integration IntegrationImpl object
     */
    private void integrate(int stamp, IntegrationImpl integration) throws InfoException
    {
        // The order matters. Checksums gathered while copying are compared only after all writes,
        // so any difference between what was copied and what the transport tables hold at the end
        // fails the whole integration.
        Map modules = integrateModules(stamp, integration.mModulesToComponents);
        integrateConfigurations(stamp, integration.mComponentsToConfigs);
        checkModules(modules, integration.mModulesToComponents);
    }

    /**
     * integrateModules
     * <p>
     * @param stamp stamp
     * @param modulesToComponents modules to components maps
     */
    private Map integrateModules(int stamp, Map modulesToComponents) throws InfoException
    {
        // Maps module name to a map of resource name to Adler-32 checksum, filled only for modules
        // that had a transport row and were copied.
        Map modules = new HashMap();

        for (Iterator it = modulesToComponents.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry      = (Map.Entry) it.next();

            String    modName    = (String) entry.getKey();
            String    compName   = (String) entry.getValue();

            try
            {
                String modQName  = Utility.getQualifiedName(modName);
                String compQName = Utility.getQualifiedName(compName);

                // The transport module row decides the path. Without it, an existing module is
                // only re-recorded at the new stamp under this component with no resources. With
                // it, the transport resources become the module's new version.
                stm(msIdxTransModulesSelect).setString(1, modName);
                ResultSet modulesRes = stm(msIdxTransModulesSelect).executeQuery();

                try
                {
                    if (! modulesRes.next())
                    {
                        Stamp.Number sn = findModule(stamp, null, modQName);
                        if (sn != null)
                        {
                            insertModule(sn.mNumber, stamp, compQName, modQName);
                        }
                    }
                    else
                    {
                        // The number is reused when the name is known, as with deployment, so
                        // integration continues that module's history.
                        int modNumber = insertModule(stamp, compQName, modQName);
                        Map resources = integrateModule(modNumber, stamp, modName);
                        modules.put(modName, resources);
                    }
                }
                finally
                {
                    modulesRes.close();
                }
            }
            catch (Exception exc)
            {
                throw InfoException.get(exc).setModule(modName).setComponent(compName);
            }
        }

        return modules;
    }

    /**
     * integrateModule
     * <p>
     * @param modNumber module number
     * @param modStamp module stamp
     * @param modName module name
     */
    private Map integrateModule(int modNumber, int modStamp, String modName) throws
            IOException, SQLException, InfoException
    {
        // Both the checksums and the module data start empty, so resource numbers of the
        // integrated version count from 0.
        Map resources = new HashMap();
        ModuleData modData = new ModuleData();

        stm(msIdxTransResourcesSelectAll).setString(1, modName);
        ResultSet resourcesRes = stm(msIdxTransResourcesSelectAll).executeQuery();

        try
        {
            while (resourcesRes.next())
            {
                // The name goes through rtrimNulls and getValidResourceName, the same cleaning
                // checkModule applies, so the map keys match during verification.
                String name = Utility.getValidResourceName(
                        com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.SQLUtil.rtrimNulls(resourcesRes.getString(1)));

                try
                {
                    // Kind 1 marks a binding provider; any other stored kind is copied as a plain
                    // resource.
                    boolean isBinder = (resourcesRes.getShort(2) == 1);
                    byte[]  bytes    = com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.SQLUtil.getBytes(resourcesRes, 3);
                    byte[]  certs    = com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.SQLUtil.getBytes(resourcesRes, 4);
                    insertResource(modNumber, modStamp, name, isBinder, bytes, certs, null, modData);
                    // Two transport rows with the same name leave a single map entry, which makes
                    // checkModule's row count differ from the map size, so such a module fails
                    // verification.
                    resources.put(name, new Long(Utility.adler32(bytes)));
                }
                catch (Exception exc)
                {
                    throw InfoException.get(exc).setResource(name);
                }
            }
        }
        finally
        {
            resourcesRes.close();
        }

        writeModuleData(modNumber, modStamp, modData);

        return resources;
    }

    /**
     * checkModules
     * <p>
     * Checks that modules and resources in given maps and in transport tables are identical.
     *
     * @param modules modules Map
     * @param modulesToComponents modules to components maps
     */
    private void checkModules(Map modules, Map modulesToComponents) throws InfoException
    {
        for (Iterator it = modules.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry   = (Map.Entry) it.next();

            String    modName = (String) entry.getKey();
            Map       resources = (Map) entry.getValue();

            try
            {
                stm(msIdxTransModulesSelect).setString(1, modName);
                ResultSet modulesRes = stm(msIdxTransModulesSelect).executeQuery();

                try
                {
                    // A transport module row that has vanished since the copy is reported as
                    // concurrent modification.
                    if (! modulesRes.next())
                    {
                        throw new DBException("Concurrent modification of transport tables detected.");
                    }

                    checkModule(modName, resources);
                }
                finally
                {
                    modulesRes.close();
                }
            }
            catch (Exception exc)
            {
                // Only module names are keys of modules, so the component is looked up again for
                // the error message.
                String compName = (String) modulesToComponents.get(modName);
                throw InfoException.get(exc).setModule(modName).setComponent(compName);
            }
        }
    }

    /**
     * checkModule
     * <p>
     * Checks that resources in given map and in transport tables are identical.
     *
     * @param modName module name
     * @param resources resources Map
     */
    private void checkModule(String modName, Map resources) throws SQLException, DBException, InfoException
    {
        stm(msIdxTransResourcesSelectAll).setString(1, modName);
        ResultSet resourcesRes = stm(msIdxTransResourcesSelectAll).executeQuery();

        try
        {
            int count = 0;

            while (resourcesRes.next())
            {
                count++;

                String name = Utility.getValidResourceName(
                        com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.SQLUtil.rtrimNulls(resourcesRes.getString(1)));

                try
                {
                    byte[]  bytes    = com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.SQLUtil.getBytes(resourcesRes, 3);

                    // A name missing from the map, or one whose checksum differs, fails at once.
                    // Rows removed since the copy are caught by the count check below.
                    Long checksum = (Long) resources.get(name);
                    if ((checksum == null) || checksum.longValue() != Utility.adler32(bytes))
                    {
                        throw new DBException("Concurrent modification of transport tables detected.");
                    }
                }
                catch (Exception exc)
                {
                    throw InfoException.get(exc).setResource(name);
                }
            }

            // For example, if the map holds a and b but the table now holds only a, then a matches
            // but the count of 1 differs from the size of 2, and the check fails.
            if (count != resources.size())
            {
                throw new DBException("Concurrent modification of transport tables detected.");
            }
        }
        finally
        {
            resourcesRes.close();
        }
    }

    /**
     * integrateConfigurations
     * <p>
     * @param stamp stamp
     * @param componentsToConfigs components to configurations maps
     */
    private void integrateConfigurations(int stamp, Map componentsToConfigs) throws InfoException
    {
        for (Iterator it = componentsToConfigs.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry  entry    = (Map.Entry) it.next();

            String     compName = (String) entry.getKey();
            List       configs  = (List) entry.getValue();

            String compQName = Utility.getQualifiedName(compName);
            String modQName = compQName + ConfigHelper.CFG_MODULE_POSTFIX;

            try
            {
                // Same find-or-insert step as in deployment. An existing configuration module of
                // this component is extended at its own stamp; otherwise a new record is made at
                // this stamp.
                Stamp.Number sn = findModule(stamp, compQName, modQName);
                ModuleData   modData;

                if (sn != null)
                {
                    modData = readModuleData(sn.mNumber, sn.mStamp);
                }
                else
                {
                    int modNumber = insertModule(stamp, compQName, modQName);
                    sn = new Stamp.Number(modNumber, stamp);
                    modData = new ModuleData();
                }

                integrateConfigurations(sn.mNumber, sn.mStamp, configs, modData);
                writeModuleData(sn.mNumber, sn.mStamp, modData);
            }
            catch (Exception exc)
            {
                throw InfoException.get(exc).setModule(modQName).setComponent(compName);
            }

            // As in deployment, the CFG_X_MODULE_POSTFIX module gets a resource-less row at the
            // new stamp for each component listed.
            modQName = compQName + ConfigHelper.CFG_X_MODULE_POSTFIX;

            try
            {
                insertModule(stamp, compQName, modQName);
            }
            catch (Exception exc)
            {
                throw InfoException.get(exc).setModule(modQName).setComponent(compName);
            }
        }
    }

    /**
     * integrateConfigurations
     * <p>
     * @param modNumber module number
     * @param modStamp module stamp
     * @param configurations configurations data
     * @param modData internal module data
     */
    private void integrateConfigurations(int modNumber, int modStamp, List configurations, ModuleData modData)
            throws InfoException
    {
        for (Iterator it = configurations.iterator(); it.hasNext();)
        {
            IntegrationImpl.OrigConfigurationInfo info = (IntegrationImpl.OrigConfigurationInfo) it.next();

            // The resource name comes from application, logical and base only; the version is used
            // just to fetch the bytes.
            String confName = ConfigHelper.getConfigurationName(info.mApplication, info.mLogical, info.mBase);

            try
            {
                byte[] bytes = null;

                // A delete request skips the fetch, leaving bytes null so that the branch below
                // removes the resource.
                if (! info.mDelete)
                {
                    bytes = ConfigHelper.getConfigurationBytes(info.mApplication, info.mLogical, info.mBase, info.mVersion);
                }

                if (bytes != null)
                {
                    insertResource(modNumber, modStamp, confName, false, bytes, null, null, modData);
                }
                else
                {
                    // A null result from getConfigurationBytes is handled like a delete. Removing
                    // the name from mResources drops it from the info data written later, and the
                    // row at this number and stamp is deleted only if the name was known, so
                    // deleting an absent configuration does nothing.
                    Integer number = (Integer) modData.mResources.remove(confName);
                    if (number != null)
                    {
                        deleteResource(modNumber, modStamp, number);
                    }
                }
            }
            catch (Exception exc)
            {
                throw InfoException.get(exc).setResource(confName);
            }
        }
    }

    /**
     * compact
     * <p>
     * Compacts the database records up to the given time stamp.
     *
     * @param maxStamp time stamp
     */
    private void compact(int maxStamp) throws SQLException
    {
        stm(msIdxModulesSelectCompact).setInt(1, maxStamp);
        ResultSet modulesRes = stm(msIdxModulesSelectCompact).executeQuery();

        try
        {
            while (modulesRes.next())
            {
                int number   = modulesRes.getInt(1);
                int minStamp = modulesRes.getInt(2);
                // maxStamp2 is this number's newest stamp within the barrier, the version that is
                // kept.
                int maxStamp2 = modulesRes.getInt(3);

                // Only numbers with more than one stamp have older versions to drop. For example,
                // stamps 3, 5, 9 and 12 under barrier 10 keep 9, lose 3 and 5 from all three
                // tables, and leave 12 untouched.
                if (minStamp < maxStamp2)
                {
                    stm(msIdxModulesCompact).setInt(1, number);
                    stm(msIdxModulesCompact).setInt(2, maxStamp2);
                    stm(msIdxModulesCompact).executeUpdate();

                    stm(msIdxResourcesCompact).setInt(1, number);
                    stm(msIdxResourcesCompact).setInt(2, maxStamp2);
                    stm(msIdxResourcesCompact).executeUpdate();

                    stm(msIdxBindingsCompact).setInt(1, number);
                    stm(msIdxBindingsCompact).setInt(2, maxStamp2);
                    stm(msIdxBindingsCompact).executeUpdate();
                }

                // A kept version with no resource rows is deleted too. For example, stamp 4 with
                // resources plus stamp 8 added empty by hideModule, under barrier 10, ends with no
                // rows at all for that number.
                stm(msIdxResourcesSelect).setInt(1, number);
                stm(msIdxResourcesSelect).setInt(2, maxStamp2);
                ResultSet resourcesRes = stm(msIdxResourcesSelect).executeQuery();

                try
                {
                    if (! resourcesRes.next())
                    {
                        deleteModule(number, maxStamp2);
                    }
                }
                finally
                {
                    resourcesRes.close();
                }
            }
        }
        finally
        {
            modulesRes.close();
        }
    }

    /**
     * delete
     * <p>
     * Deletes given modules from the database up to the given time stamp.
     *
     * @param maxStamp time stamp
     * @param moduleNames moduleNames Set
     */
    private void delete(int maxStamp, Set moduleNames) throws SQLException, InfoException
    {
        for (Iterator it = moduleNames.iterator(); it.hasNext();)
        {
            String modName = (String) it.next();

            try
            {
                String  modQName = Utility.getQualifiedName(modName);
                // A wildcard name becomes a LIKE mask in both its qualified and unqualified forms.
                // A plain name is matched exactly with the '=' query.
                boolean isWild = SimpleRegex.isWild(modName);
                PreparedStatement stmDelete;
                String nameOrMask;
                String qnameOrMask;

                if (! isWild)
                {
                    stmDelete = stm(msIdxModulesSelect);
                    nameOrMask = modName;
                    qnameOrMask = modQName;
                }
                else
                {
                    stmDelete = stm(msIdxModulesSelectWild);
                    nameOrMask  = com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.SQLUtil.getLikePatternFromRegex(modName, '^');
                    qnameOrMask = com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.SQLUtil.getLikePatternFromRegex(modQName, '^');
                }

                // Parameter 2 is the qualified name or its mask, because module rows store
                // qualified names.
                stmDelete.setInt(1, maxStamp);
                stmDelete.setString(2, qnameOrMask);
                ResultSet modulesRes = stmDelete.executeQuery();

                try
                {
                    // Every version up to the bound is visited, and its resources and bindings are
                    // removed before the module rows themselves.
                    while (modulesRes.next())
                    {
                        int number = modulesRes.getInt(1);
                        int stamp  = modulesRes.getInt(2);
                        deleteResources(number, stamp);
                    }
                }
                finally
                {
                    modulesRes.close();
                }

                // deleteModule binds this value to a LIKE predicate, so a plain name has its
                // pattern characters escaped to match only itself.
                deleteModule(maxStamp, isWild ? qnameOrMask : SQLUtil.getLikePatternFromRegex(qnameOrMask, '^'));
                // Transport rows are keyed by the unqualified name, so nameOrMask is used here
                // rather than the qualified form.
                deleteTransModule(isWild ? nameOrMask : SQLUtil.getLikePatternFromRegex(nameOrMask, '^'), true);
            }
            catch (Exception exc)
            {
                throw InfoException.get(exc).setModule(modName);
            }
        }
    }

    /**
     * hideComponent
     * <p>
     * Hides modules of the given component at the given stamp. If the component
     * object is not null, then modules still contained in it are kept.
     *
     * @param stamp stamp
     * @param compQName component qualified name
     * @param component component object
     */
    private void hideComponent(int stamp, String compQName, DB.Deployment.Component component)
            throws SQLException, DBException
    {
        // The query returns the latest row up to the stamp for each module number, and only when
        // that row belongs to this component.
        stm(msIdxModulesSelectComponent).setString(1, compQName);
        stm(msIdxModulesSelectComponent).setInt(2, stamp);
        ResultSet modulesRes = stm(msIdxModulesSelectComponent).executeQuery();

        try
        {
            while (modulesRes.next())
            {
                int number = modulesRes.getInt(1);
                String modQName = modulesRes.getString(3);
                String modName = Utility.getUnqualifiedName(modQName);

                // Modules the component still contains are skipped; with a null component every
                // module found is hidden.
                if ((component != null) && (component.get(modName) != null))
                {
                    continue;
                }

                // The module's transport rows are removed, and a row with the same number at this
                // stamp but without resources is added.
                deleteTransModule(SQLUtil.getLikePatternFromRegex(modName, '^'), true);
                insertModule(number, stamp, compQName, modQName);
            }
        }
        finally
        {
            modulesRes.close();
        }
    }

    /**
     * hideModule
     * <p>
     * Hides the given module after the given stamp.
     *
     * @param stamp stamp
     * @param compQName component qualified name
     * @param modQName module qualified name
     */
    private void hideModule(int stamp, String compQName, String modQName)
            throws SQLException, DBException
    {
        // A record of any component counts here, but the new row is written under compQName; a
        // name with no record is left alone.
        Stamp.Number sn = findModule(stamp, null, modQName);

        if (sn != null)
        {
            insertModule(sn.mNumber, stamp, compQName, modQName);
        }
    }

    /**
     * findModule
     * <p>
     * Finds module record with the latest stamp not later than the given stamp,
     * optionally belonging to the specified component.
     *
     * @param maxStamp stamp
     * @param compQName component qualified name
     * @param modQName module qualified name
     */
    private Stamp.Number findModule(int maxStamp, String compQName, String modQName)
            throws SQLException
    {
        stm(msIdxModulesSelect).setInt(1, maxStamp);
        stm(msIdxModulesSelect).setString(2, modQName);
        ResultSet modulesRes = stm(msIdxModulesSelect).executeQuery();

        try
        {
            // Only the newest row is examined. If it belongs to another component the result is
            // null, even when an older row of the wanted component exists.
            if (! modulesRes.next())
            {
                return null;
            }

            if ((compQName != null) && ! compQName.equals(modulesRes.getString(3)))
            {
                return null;
            }

            int number = modulesRes.getInt(1);
            int stamp  = modulesRes.getInt(2);

            return new Stamp.Number(number, stamp);
        }
        finally
        {
            modulesRes.close();
        }
    }

    /**
     * allocModule
     * <p>
     * Allocates a module number not used up to the given stamp.
     *
     * @param maxStamp stamp
     * @param modQName module qualified name
     * @return allocated module number
     */
    private int allocModule(int maxStamp, String modQName)
            throws SQLException
    {
        // Probing starts at the name's hash code, so the same name always starts from the same
        // candidate, and collisions move upward by one.
        int number = modQName.hashCode();

        // Bound once before the loop: JDBC keeps parameter values between executions, so only
        // parameter 1 changes from one probe to the next.
        stm(msIdxModulesSelectNum).setInt(2, maxStamp);

        for(;;)
        {
            // 0 and Integer.MIN_VALUE are never handed out. For example, a taken hash of -1 moves
            // to 0, which is skipped, so 1 is tried next; going past Integer.MAX_VALUE wraps to
            // MIN_VALUE, which is skipped as well.
            if ((number == 0) || (number == Integer.MIN_VALUE))
            {
                number++;
                continue;
            }

            stm(msIdxModulesSelectNum).setInt(1, number);
            ResultSet modulesRes = stm(msIdxModulesSelectNum).executeQuery();

            try
            {
                // No result row is treated like a count of zero, so the candidate is taken as
                // free.
                if (! modulesRes.next())
                {
                    break;
                }

                int count = modulesRes.getInt(1);

                if (count == 0)
                {
                    break;
                }
            }
            finally
            {
                modulesRes.close();
            }

            number++;
        }

        return number;
    }

    /**
     * readModuleData
     * <p>
     * Reads module resources data from the database.
     *
     * @param modNumber module number
     * @param modStamp module stamp
     */
    private ModuleData readModuleData(int modNumber, int modStamp)
            throws IOException, SQLException
    {
        Map[] maps;

        // Without the info column the maps come from mInfoHelper.mine; with it, they come from the
        // stored info value of the record.
        if (! hasInfoField())
        {
            maps = mInfoHelper.mine(modNumber, modStamp);
        }
        else
        {
            Object[] info = mInfoHelper.get(modNumber, modStamp);

            // A record without stored info gives empty maps and a next resource number of 0.
            if (info == null)
            {
                return new ModuleData();
            }

            maps = ModuleRep.Info.toMaps(info);
        }

        // maps[0] is the resource-name-to-number map and maps[1] holds the merged bindings; the
        // constructor derives the next number from the first.
        return new ModuleData(maps[0], maps[1]);
    }

    /**
     * writeModuleData
     * <p>
     * Writes module resources data to the database.
     *
     * @param modNumber module number
     * @param modStamp module stamp
     * @param modData internal module data
     */
    private void writeModuleData(int modNumber, int modStamp, ModuleData modData)
            throws IOException, SQLException
    {
        // Without the info column nothing is stored here, and the module's data exists only in its
        // resource and binding rows.
        if (hasInfoField())
        {
            Object[] info = ModuleRep.Info.fromMaps(modData.mResources, modData.mBindings);
            // Resource numbering and merged bindings are stored together as one info value for the
            // record with this number and stamp.
            mInfoHelper.set(modNumber, modStamp, info);
        }
    }

    /**
     * insertModule
     * <p>
     * Inserts new module record after the given stamp.
     *
     * @param stamp stamp
     * @param compQName component qualified name
     * @param modQName module qualified name
     * @return module number of the new record
     */
    private int insertModule(int stamp, String compQName, String modQName)
            throws SQLException, DBException
    {
        // Reusing the number of the newest existing record, whatever its component, keeps every
        // version of a name under one number; only an unknown name gets a new number.
        Stamp.Number sn = findModule(stamp, null, modQName);

        if (sn != null)
        {
            insertModule(sn.mNumber, stamp, compQName, modQName);
            return sn.mNumber;
        }

        // The new number must not be used by any row up to this stamp, which allocModule checks by
        // probing from the name's hash.
        int number = allocModule(stamp, modQName);

        insertModule(number, stamp, compQName, modQName);

        return number;
    }

    /**
     * insertModule
     * <p>
     * Inserts new module record.
     *
     * @param number module number
     * @param stamp stamp
     * @param compQName component qualified name
     * @param modQName module qualified name
     */
    private void insertModule(int number, int stamp, String compQName, String modQName)
            throws SQLException, DBException
    {
        PreparedStatement stm;

        if (! hasInfoField())
        {
            stm = stm(msIdxModulesInsert);
        }
        else
        {
            stm = stm(msIdxModulesInsertV2);
            // The info column starts as Utility.NO_BYTES; writeModuleData fills it in once the
            // module's data is known.
            stm.setBytes(5, Utility.NO_BYTES);
        }

        stm.setInt(1, number);
        stm.setInt(2, stamp);
        stm.setString(3, compQName);
        stm.setString(4, modQName);

        // Exactly one inserted row is required, and any other count is reported as a DBException
        // naming the table.
        if (stm.executeUpdate() != 1)
        {
            throw new DBException(Utility.format("Failed to insert new record into {0} table.", "SVMCRT_MODULES"));
        }
    }

    /**
     * deleteModule
     * <p>
     * Deletes module records up to the given stamp.
     *
     * @param maxStamp stamp
     * @param modQName module qualified name
     */
    private void deleteModule(int maxStamp, String modQName)
            throws SQLException
    {
        // Removes module rows only. Callers must delete the matching resources and bindings first,
        // as delete does.
        stm(msIdxModulesDeleteByName).setInt(1, maxStamp);
        stm(msIdxModulesDeleteByName).setString(2, modQName);
        stm(msIdxModulesDeleteByName).executeUpdate();
    }

    /**
     * deleteModule
     * <p>
     * Deletes module records.
     *
     * @param number module number
     * @param stamp stamp
     */
    private void deleteModule(int number, int stamp)
            throws SQLException
    {
        stm(msIdxModulesDelete).setInt(1, number);
        stm(msIdxModulesDelete).setInt(2, stamp);
        stm(msIdxModulesDelete).executeUpdate();
        // The resource and binding rows of exactly this version are removed along with the module
        // row.
        deleteResources(number, stamp);
    }

    /**
     * insertResource
     * <p>
     * Inserts new resource for the given module.
     *
     * @param modNumber module number
     * @param modStamp module stamp
     * @param name resource name
     * @param isBinder true if the resource is a binding provider
     * @param bytes resource bytes
     * @param certs certificate bytes
     * @param bindings Bindings map
     * @param modData internal module data
     */
    private void insertResource(int modNumber, int modStamp, String name, boolean isBinder,
                                byte[] bytes, byte[] certs, Map bindings,
                                ModuleData modData)
            throws IOException, SQLException, DBException
    {
        // A name already in the module keeps its number and its old rows are deleted first; a new
        // name takes mNextNumber. For example, with {a=0, b=1} and next 2, inserting b replaces
        // resource 1, and inserting c gets 2, leaving next at 3.
        Integer number = (Integer) modData.mResources.get(name);

        if (number != null)
        {
            deleteResource(modNumber, modStamp, number);
        }
        else
        {
            number = new Integer(modData.mNextNumber++);
            modData.mResources.put(name, number);
        }

        insertResource(modNumber, modStamp, number, name, isBinder, bytes, certs, bindings, modData);
    }

    /**
     * insertResource
     * <p>
     * Inserts new resource for the given module.
     *
     * @param modNumber module number
     * @param modStamp module stamp
     * @param number resource number
     * @param name resource name
     * @param isBinder true if the resource is a binding provider
     * @param bytes resource bytes
     * @param certs certificate bytes
     * @param bindings Bindings map
     * @param modData internal module data
     */
    private void insertResource(int modNumber, int modStamp, int number, String name, boolean isBinder,
                                byte[] bytes, byte[] certs, Map bindings,
                                ModuleData modData)
            throws IOException, SQLException, DBException
    {
        // Kind -1 marks a resource without bytes, whose certificates are dropped too; otherwise
        // the kind is 1 for a binding provider and 0 for anything else.
        short kind = -1;

        if (bytes == null)
        {
            certs = null;
        }
        else
        {
            kind = (short) (isBinder ? 1 : 0);
        }

        String prefix = null;
        String postfix = name;

        // Names of 250 characters or more are split so the postfix is always the last 250. For
        // example, 260 characters give a 10-character prefix; 250 characters give an empty prefix,
        // and shorter names store an empty prefix as well.
        int len = name.length();
        if (len >= 250)
        {
            int prefixLength = len - 250;
            prefix = name.substring(0, prefixLength);
            postfix = name.substring(prefixLength);
        }

        stm(msIdxResourcesInsert).setInt(1, modNumber);
        stm(msIdxResourcesInsert).setInt(2, modStamp);
        stm(msIdxResourcesInsert).setInt(3, number);
        stm(msIdxResourcesInsert).setShort(4, kind);
        stm(msIdxResourcesInsert).setString(5, postfix);
        stm(msIdxResourcesInsert).setString(6, (prefix == null) ? "" : prefix);
        stm(msIdxResourcesInsert).setBytes(7, Utility.nn(bytes));
        stm(msIdxResourcesInsert).setBytes(8, Utility.nn(certs));

        if (stm(msIdxResourcesInsert).executeUpdate() != 1)
        {
            throw new DBException(Utility.format("Failed to insert new record into {0} table.", "SVMCRT_RESOURCES"));
        }

        // Only binding providers get binding rows. Their map is parsed from the bytes with
        // MultiProps.read unless the caller already supplied it.
        if (kind == 1)
        {
            if (bindings == null)
            {
                bindings = MultiProps.read(bytes);
            }
            insertBindings(modNumber, modStamp, number, bindings, modData);
        }
    }

    /**
     * deleteResource
     * <p>
     * Deletes module resource records.
     *
     * @param modNumber module number
     * @param modStamp module stamp
     * @param number resource number
     */
    private void deleteResource(int modNumber, int modStamp, int number)
            throws SQLException
    {
        stm(msIdxResourcesDelete).setInt(1, modNumber);
        stm(msIdxResourcesDelete).setInt(2, modStamp);
        stm(msIdxResourcesDelete).setInt(3, number);
        stm(msIdxResourcesDelete).executeUpdate();
        // Binding rows keyed by the resource number go with it, so a replaced binding provider
        // leaves none of its old bindings behind.
        stm(msIdxBindingsResDelete).setInt(1, modNumber);
        stm(msIdxBindingsResDelete).setInt(2, modStamp);
        stm(msIdxBindingsResDelete).setInt(3, number);
        stm(msIdxBindingsResDelete).executeUpdate();
    }

    /**
     * deleteResources
     * <p>
     * Deletes module resources records.
     *
     * @param modNumber module number
     * @param modStamp module stamp
     */
    private void deleteResources(int modNumber, int modStamp)
            throws SQLException
    {
        stm(msIdxResourcesModDelete).setInt(1, modNumber);
        stm(msIdxResourcesModDelete).setInt(2, modStamp);
        stm(msIdxResourcesModDelete).executeUpdate();
        // Clears the bindings of every resource of this module version, mirroring the resource
        // deletion just above.
        stm(msIdxBindingsModDelete).setInt(1, modNumber);
        stm(msIdxBindingsModDelete).setInt(2, modStamp);
        stm(msIdxBindingsModDelete).executeUpdate();
    }

    /**
     * insertBindings
     * <p>
     * Inserts new bindings records for the given resource.
     *
     * @param modNumber module number
     * @param modStamp module stamp
     * @param number resource number
     * @param bindings Bindings map
     * @param modData internal module data
     */
    private void insertBindings(int modNumber, int modStamp, int number, Map bindings,
                                ModuleData modData)
            throws IOException, SQLException, DBException
    {
        ByteArrayOutputStream baos   = new ByteArrayOutputStream();
        DataOutputStream      dos    = new DataOutputStream(baos);

        // i becomes the binding number within the resource, counting from 0 in the map's iteration
        // order.
        int i = 0;

        for(Iterator it = bindings.entrySet().iterator(); it.hasNext(); i++)
        {
            Map.Entry entry = (Map.Entry) it.next();

            String   name  = entry.getKey().toString();
            Object   value = entry.getValue();

            // A null value is stored as an empty string, both in the merged map and in the binding
            // row.
            if (value == null)
            {
                value = "";
            }

            // The merged map combines this value with any value the module already holds for the
            // same name, through Binding.Value.compose; it ends up in the info data.
            modData.mBindings.put(name, Binding.Value.compose(modData.mBindings.get(name), value));

            byte[] bytes = null;
            Utility.storeBindingValue(value, dos);
            bytes = baos.toByteArray();
            // The buffer is reset after copying its bytes, so each binding row holds only its own
            // serialized value.
            baos.reset();

            insertBinding(modNumber, modStamp, number, i, name, bytes);
        }
    }

    /**
     * insertBinding
     * <p>
     * Inserts new binding record for the given resource.
     *
     * @param modNumber module number
     * @param modStamp module stamp
     * @param resNumber resource number
     * @param number binding number
     * @param name binding name
     * @param value binding value
     */
    private void insertBinding(int modNumber, int modStamp, int resNumber, int number, String name, byte[] value)
            throws SQLException, DBException
    {
        stm(msIdxBindingsInsert).setInt(1, modNumber);
        stm(msIdxBindingsInsert).setInt(2, modStamp);
        stm(msIdxBindingsInsert).setInt(3, resNumber);
        stm(msIdxBindingsInsert).setInt(4, number);
        // A null binding name is stored as an empty string.
        stm(msIdxBindingsInsert).setString(5, (name == null) ? "" : name);
        stm(msIdxBindingsInsert).setBytes(6, Utility.nn(value));

        if (stm(msIdxBindingsInsert).executeUpdate() != 1)
        {
            throw new DBException(Utility.format("Failed to insert new record into {0} table.", "SVMCRT_BINDINGS"));
        }
    }

    /**
     * insertTransModule
     * <p>
     * Inserts new transport module record.
     *
     * @param modName module name
     * @param user user
     * @param date date
     * @param compName component name
     */
    private void insertTransModule(String modName, String user, String date, String compName)
            throws SQLException, DBException
    {
        int ret;

        try
        {
            stm(msIdxTransModulesInsertV2).setString(1, modName);
            stm(msIdxTransModulesInsertV2).setString(2, (user == null) ? "" : user);
            stm(msIdxTransModulesInsertV2).setString(3, date);
            stm(msIdxTransModulesInsertV2).setString(4, compName);
            ret = stm(msIdxTransModulesInsertV2).executeUpdate();
        }
        catch (SQLException exc)
        {
            // Any SQLException from the extended insert, whether it occurs while preparing or
            // while running, falls back to the four-column insert with the same values.
            stm(msIdxTransModulesInsert).setString(1, modName);
            stm(msIdxTransModulesInsert).setString(2, (user == null) ? "" : user);
            stm(msIdxTransModulesInsert).setString(3, date);
            stm(msIdxTransModulesInsert).setString(4, compName);
            ret = stm(msIdxTransModulesInsert).executeUpdate();
        }

        if (ret != 1)
        {
            throw new DBException(Utility.format("Failed to insert new record into {0} table.", "SVMCRT_MOD_TRANS"));
        }
    }

    /**
     * deleteTransModule
     * <p>
     * Deletes transport module record.
     *
     * @param modName module name
     * @param deleteResources also delete module resource records if true
     */
    private void deleteTransModule(String modName, boolean deleteResources)
            throws SQLException
    {
        stm(msIdxTransModulesDelete).setString(1, modName);
        stm(msIdxTransModulesDelete).executeUpdate();

        // Every current caller passes true, so the transport resources matching the same pattern
        // are removed too.
        if (deleteResources)
        {
            stm(msIdxTransResourcesModDelete).setString(1, modName);
            stm(msIdxTransResourcesModDelete).executeUpdate();
        }
    }

    /**
     * insertTransResource
     * <p>
     * Inserts new resource for the given transport module.
     *
     * @param modName module name
     * @param name resource name
     * @param isBinder true if the resource is a binding provider
     * @param bytes resource bytes
     * @param certs certificate bytes
     * @param modData internal module data
     */
    private void insertTransResource(String modName, String name, boolean isBinder,
                                     byte[] bytes, byte[] certs,
                                     ModuleData modData)
            throws SQLException, DBException
    {
        // Transport numbers count from 0 per ModuleData and are never reused; deployModules clears
        // the module's transport rows before any are inserted.
        int number = modData.mNextTransNumber++;
        insertTransResource(modName, number, name, isBinder, bytes, certs);
    }

    /**
     * insertTransResource
     * <p>
     * Inserts new resource for the given transport module.
     *
     * @param modName module name
     * @param number resource number
     * @param name resource name
     * @param isBinder true if the resource is a binding provider
     * @param bytes resource bytes
     * @param certs certificate bytes
     */
    private void insertTransResource(String modName, int number, String name, boolean isBinder,
                                     byte[] bytes, byte[] certs)
            throws SQLException, DBException
    {
        stm(msIdxTransResourcesInsert).setString(1, modName);
        stm(msIdxTransResourcesInsert).setInt(2, number);
        stm(msIdxTransResourcesInsert).setString(3, name);
        stm(msIdxTransResourcesInsert).setShort(4, (short) (isBinder ? 1 : 0));
        stm(msIdxTransResourcesInsert).setBytes(5, Utility.nn(bytes));
        stm(msIdxTransResourcesInsert).setBytes(6, Utility.nn(certs));

        if (stm(msIdxTransResourcesInsert).executeUpdate() != 1)
        {
            throw new DBException(Utility.format("Failed to insert new record into {0} table.", "SVMCRT_RES_TRANS"));
        }
    }

    /**
     * deleteTransResource
     * <p>
     * Deletes transport module resource records.
     *
     * @param modName module name
     * @param number resource number
     */
    private void deleteTransResource(String modName, int number)
            throws SQLException
    {
        stm(msIdxTransResourcesDelete).setString(1, modName);
        stm(msIdxTransResourcesDelete).setInt(2, number);
        stm(msIdxTransResourcesDelete).executeUpdate();
    }

    /**
     * traceException
     * <p>
     */
    private static DBException traceException(DBException exc)
    {
        // The exception is traced and then returned, so callers can write throw
        // traceException(...) in one statement.
        msTracer.throwing(exc);
        return exc;
    }

    /**
     * ModuleData
     * <p>
     * Helper class to manage module data.
     */
    private static class ModuleData
    {
        /** Local name -> local number Map */
        public final Map mResources;

        /** Map of merged values for bindings */
        public final Map mBindings;

        /** Next number for new resource */
        public       int mNextNumber;

        /** Next number for new transport resource */
        public       int mNextTransNumber;

        /**
         * Constructor.
         */
        public ModuleData()
        {
            // mNextNumber and mNextTransNumber keep Java's default of 0.
            mResources = new HashMap();
            mBindings  = new HashMap();
        }

        /**
         * Constructor.
         *
         * @param resources Local name -> local number Map
         * @param bindings Map of merged values for bindings
         */
        public ModuleData(Map resources, Map bindings)
        {
            mResources      = resources;
            mBindings       = bindings;
            mNextNumber     = 0;

            // The next number is one above the highest number in use. For example, values {0, 3,
            // 1} give 4, and an empty map gives 0; gaps are not filled.
            for (Iterator it = resources.values().iterator(); it.hasNext();)
            {
                int number = ((Integer) it.next()).intValue();

                if (number >= mNextNumber)
                {
                    mNextNumber = number + 1;
                }
            }
        }
    }

    /**
     * InfoException
     * <p>
     * Helper exception class for details in error messages.
     */
    private static class InfoException extends Exception
    {
        /**
         * The context names are set through the chained setters as the exception passes outward
         * through the loops; any of them may stay null.
         */
        String mComponent;
        String mModule;
        String mResource;

        /**
         * Constructor
         * <p>
         */
        private InfoException(Throwable cause)
        {
            super(cause);
        }

        /**
         * setComponent
         * <p>
         */
        InfoException setComponent(String component)
        {
            mComponent = component;
            return this;
        }

        /**
         * setModule
         * <p>
         */
        InfoException setModule(String module)
        {
            mModule = module;
            return this;
        }

        /**
         * setResource
         * <p>
         */
        InfoException setResource(String resource)
        {
            mResource = resource;
            return this;
        }

        /**
         * get
         * <p>
         * Gets {@link InfoException} object for given creating it if necessary.
         *
         * @param cause caught cause of a problem
         * @return corresponding {@link InfoException} object
         */
        static InfoException get(Throwable cause)
        {
            // Returning the same instance lets outer catch blocks add their context without losing
            // the names set further in.
            if (cause instanceof InfoException)
            {
                return (InfoException) cause;
            }

            return new InfoException(cause);
        }

        /**
         * nest
         * <p>
         * Nests this {@link InfoException} object into given {@link DBException} object.
         *
         * @param message the detail message
         * @return new DBException object
         */
        DBException nest(String message)
        {
            String nestedMessage = null;

            // The message depends on which names are set. A component alone names only the
            // component, even if a resource is also set; a module without a component names the
            // module, and its resource if there is one.
            if (mComponent == null)
            {
                if (mModule != null)
                {
                    if (mResource == null)
                    {
                        nestedMessage = Utility.format("Failure during processing of module {0}.", mModule);
                    }
                    else
                    {
                        nestedMessage = Utility.format("Failure during processing of resource {1} of module {0}.", mModule, mResource);
                    }
                }
            }
            else
            {
                if (mModule == null)
                {
                    nestedMessage = Utility.format("Failure during processing of component {0}.", mComponent);
                }
                else
                {
                    if (mResource == null)
                    {
                        nestedMessage = Utility.format("Failure during processing of module {1} of component {0}.", mComponent, mModule);
                    }
                    else
                    {
                        nestedMessage = Utility.format("Failure during processing of resource {2} of module {1} of component {0}.", mComponent, mModule, mResource);
                    }
                }
            }

            // With neither component nor module, for example when only a resource name was
            // recorded, the plain message is used without detail.
            if (nestedMessage == null)
            {
                return new DBException(getCause(), message);
            }

            // For example, component C, module M and resource R with the message "The deployment
            // operation failed." give that message followed by "Reason: Failure during processing
            // of resource R of module M of component C."; the original cause is kept.
            return new DBException(getCause(), Utility.format("{0} Reason: {1}", message, nestedMessage));
        }
    }
}
