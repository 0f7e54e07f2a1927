/*
 * Moves CPT trace files from every VM storage into the database, and clears trace data.
 * importIntoDb and resetDb run their work inside DbLockManager's synchronization. They map lock
 * timeouts, lock conflicts, enqueue errors and any other failure to a DbImportException with a
 * message. For each storage that holds a BC_CPT_RECORD file, its files are prepared into the
 * shared import directory under that storage's lock and imported. The import directory is then
 * reset before the next storage. resetLocalTraceData does the same preparation without importing,
 * and resetDb deletes every row of the CPT tables in one transaction.
 */
package com.sap.vmc.sat.db.impl;

import com.sap.engine.lib.cpt.importdb.CPTImportManager;
import com.sap.engine.lib.cpt.importdb.FileOperations;
import com.sap.sql.connect.JTSDataSource;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.logging.Location;
import com.sap.vmc.sat.SatException;
import com.sap.vmc.sat.file.impl.FileLockManager;
import com.sap.vmc.sat.impl.SatDataOverviewImpl;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;

public class DbImportManager {

    private static final Location LOG      = Location.getLocation(DbImportManager.class);

    /**
     * Tables emptied by resetDb, in this order, within a single transaction.
     */
    private static final String[] TABLES = { "CPT_ACTION", "CPT_CORRELATOR", "CPT_CORR_DEF",
                                             "CPT_METRIC", "CPT_METRIC_DEF", "CPT_MODULE",
                                             "CPT_ORIGIN", "CPT_PROVIDER", "CPT_RECORD",
                                             "CPT_RECORD_CORR", "CPT_THREAD", "CPT_ALLOC_ID",
                                             "CPT_REQ_META" };
    
    /**
     * With no storages it only logs. Each storage with data has its files staged into the import
     * directory, and then that directory is reset, so nothing reaches the database. The first
     * failure, including a failed reset, is rethrown as SatException with the message only, and
     * later storages are skipped.
     */
    public static void resetLocalTraceData() throws SatException{
        File[] storages = FileLockManager.getAllVmStorages();
        if(storages == null || storages.length == 0){
            String msg = "There is no CPT data to be reseted.";
            LOG.infoT("resetLocalTraceData", msg);
        }else{
            for (int i = 0; i < storages.length; i++) {
                if(isCPTDataAvailable(storages[i])){
                   try{
                      prepareStorageForDbImport(storages[i]);
                      if(!FileLockManager.resetImportDir()){
                          throw new SatException("The import directory could not be reset!");
                      }
                   }catch(Exception e){
                       throw new SatException(e.getMessage());
                   }
                }
            }            
        }
    }
    
    public static void importIntoDb() throws DbImportException{
        final String subLoc = "importIntoDb";
        String importErrorMsg = "";
        try {
            // run in sync mode for all server VMs in the cluster
            DbLockManager.executeDbSybchronized(new DbSynchronizedAction() {

                public void run() throws Exception {
                    // An empty or null list ends in the generic catch below, which turns this
                    // message into a DbImportException.
                    File[] storages = FileLockManager.getAllVmStorages();
                    if(storages == null || storages.length == 0){
                        String msg = "There is no CPT data to import into the database.";
                        LOG.warningT(subLoc, msg);
                        throw new Exception(msg);
                    }else{
                        // Counts storages without a BC_CPT_RECORD file. If all of them lack one
                        // (for example 3 of 3), the import fails even though no step went wrong.
                        int empty_sorage_count = 0;
                        for (int i = 0; i < storages.length; i++) {
                           if(isCPTDataAvailable(storages[i])){
                               try{
                                   prepareStorageForDbImport(storages[i]);
                                   CPTImportManager.instance().executeImport(storages[i].getName(),
                                                                             JTSDataSource.getDataSource(),
                                                                             FileLockManager.getImportDir().getAbsolutePath());
                               }catch(Exception e){
                                   // On failure the import directory is cleared before the error
                                   // propagates; the result of the reset is ignored so the
                                   // original exception is the one reported.
                                   FileLockManager.resetImportDir();
                                   throw e;
                               }
                               // A failed reset after a successful import stops the loop, because
                               // the next storage would be staged into a directory that still
                               // holds files.
                               if(!FileLockManager.resetImportDir()){
                                   throw new Exception("The import directory could not be reset!");
                               }
                           }else{
                               empty_sorage_count++;
                               LOG.warningT(subLoc, "The storage [" + storages[i].getName() + "] contains no "
                                                  + "data which have to be imported into the "
                                                  + "database!");
                           }
                        }
                        if(empty_sorage_count == storages.length){
                            String msg = "There is no CPT data to import into the database.";
                            LOG.warningT(subLoc, msg);
                            throw new Exception(msg);
                        }
                        
                        // update table with request meta data
                        SatDataOverviewImpl.updateReqMetaDataTable();

                        LOG.infoT(subLoc, "The database import of CPT records has been successfully performed. ");    
                    }
                }
            });
        } catch (DbLockingTimeoutException e) {
            importErrorMsg = "Database timeout expired! Unfortunately the database is " +
                             "already used for updating by another system instance. ";
            LOG.warningT(subLoc,importErrorMsg);
            throw new DbImportException(importErrorMsg);
        } 
        catch (DbAlreadyLockedException e) {
            importErrorMsg = "The database import is already running by another VM of current server instance.";
            LOG.warningT(subLoc, importErrorMsg);
            throw new DbImportException(importErrorMsg);
        } 
        catch (DbLockingEnqueueException e) {
            importErrorMsg = "The database import can not be performed because of enqueue errors.";
            LOG.errorT(subLoc,importErrorMsg);
            LOG.catching(subLoc,e);
            throw new DbImportException(importErrorMsg);
        }
        catch (Exception e) {
            importErrorMsg = e.getMessage();
            LOG.errorT(subLoc,importErrorMsg);
            LOG.catching(subLoc,e);
            throw new DbImportException(importErrorMsg);
        }
    }
    
    public static void resetDb() throws DbImportException{
        final String subLoc = "resetDb";
        String importErrorMsg = "";
        try{
            // run in sync mode for all server VMs in the cluster
            DbLockManager.executeDbSybchronized(new DbSynchronizedAction() {
                public void run() throws Exception{
                    Connection connection = null;
                    try{
                        connection = JTSDataSource.getDataSource().getConnection();
                        // With autocommit off, all deletes commit together or the rollbacks undo
                        // them.
                        connection.setAutoCommit(false);
                        Statement statement = connection.createStatement();
                        for (int i = 0; i < DbImportManager.TABLES.length; i++) {
                            // executeUpdate returns the number of deleted rows. A negative count
                            // rolls back the deletes already done and aborts.
                            if(statement.executeUpdate("DELETE FROM " + DbImportManager.TABLES[i]) < 0){
                                connection.rollback();
                                throw new Exception("The data of table <" + DbImportManager.TABLES[i] + "> could not be "
                                                  + "deleted...");
                            }
                        }
                        connection.commit();
                    }catch(SQLException e){
                        // The connection is null only if getConnection failed, so there is nothing
                        // to roll back.
                        if(connection != null){
                            connection.rollback();
                        }
                        DbImportManager.LOG.catching(subLoc, e);
                        throw new Exception(e.getMessage());
                    }finally{
                        // The connection is closed on every path. A failure to close is only
                        // logged, so it can't hide the original outcome.
                        if(connection != null){
                            try{
                                connection.close();
                            }catch(SQLException e){
                                DbImportManager.LOG.catching(subLoc, e);
                            }
                        }
                    }
                }
            });
        } catch (DbLockingTimeoutException e) {
            importErrorMsg = "Database timeout expired! Unfortunately the database is " +
                             "already used by another system instance. ";
            LOG.warningT(subLoc,importErrorMsg);
            throw new DbImportException(importErrorMsg);
        } 
        catch (DbAlreadyLockedException e) {
            importErrorMsg = "The database is already used by another VM of current server instance.";
            LOG.warningT(subLoc, importErrorMsg);
            throw new DbImportException(importErrorMsg);
        } 
        catch (DbLockingEnqueueException e) {
            importErrorMsg = "The database reset can not be performed because of enqueue errors.";
            LOG.errorT(subLoc,importErrorMsg);
            LOG.catching(subLoc,e);
            throw new DbImportException(importErrorMsg);
        }
        catch (Exception e) {
            importErrorMsg = e.getMessage();
            LOG.errorT(subLoc,importErrorMsg);
            LOG.catching(subLoc,e);
            throw new DbImportException(importErrorMsg);
        }
    }
    
    private static void prepareStorageForDbImport(File storage) throws Exception{
        // The staging runs while holding that storage's lock from FileLockManager; any exception
        // from prepareFilesForImport propagates to the caller.
        FileLockManager.getStorageLock(storage).executeLockedWithException(new SharedLock.RunnableWithException() {
            public Object run(Object[] arguments) throws Exception {
                FileOperations fileOp = new FileOperations(storage, FileLockManager.getImportDir());
                // prepare current storage for import
                fileOp.prepareFilesForImport();
                return null;
            }
        });
        
    }

    private static boolean isCPTDataAvailable(File storage){
        // The storage holds data only if its listing contains an entry named BC_CPT_RECORD; other
        // files don't count.
        HashSet set = new HashSet(Arrays.asList(storage.list()));
        if(set.contains("BC_CPT_RECORD")){
            return true;
        }else{
            return false;
        }
    }
}
