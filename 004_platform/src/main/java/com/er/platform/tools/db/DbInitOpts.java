/*
 * Supplies the settings DatabaseInitializer reads. The boolean flags switch individual steps of
 * initializeDatabase on or off, and the getters give the folders and paths those steps use. The
 * whole object is also handed to HanaDumpImporter for backup restores.
 */
package com.er.platform.tools.db;

import java.nio.file.Path;

public interface DbInitOpts {

    String getCmisRoot();

    String getRawFolder();

    Path getRestoreHanaBackupFolder();
    String getRestoreHanaBackupPath();

    String getRestoreHanaBackupSchema();

    String getZipPathCMIS();
    
    boolean isAll();

    boolean isDeleteAll();

    boolean isDeleteGa2();

    /**
     * Decides whether the CSV import goes on after its header differs from the table columns.
     */
    boolean isIgnoreColumnMismatch();

    boolean isNoSChema();

    boolean isOntology();

    boolean isRaw();

    boolean isRoleMigration();

    boolean isRestoreHanaBackup();

    boolean isRestoreHanaBackupWithExistingSchema();

    boolean isRestoreHanaBackupToColumnTables();

    boolean isSequences();

    boolean isSscTables();

    boolean isTables();

    boolean isViews();

}
