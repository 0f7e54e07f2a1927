// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt.importdb): moves the record files of a storage into the
// import directory, each named after its storage so storages do not overwrite each other.
package com.sap.engine.lib.cpt.importdb;

import java.io.File;
import java.io.IOException;

public class FileOperations {
  private final File storage;
  private final File importDir;

  public FileOperations(File storage, File importDir) {
    this.storage = storage;
    this.importDir = importDir;
  }

  public void prepareFilesForImport() throws IOException {
    File[] files = storage.listFiles();
    if (files == null) {
      throw new IOException(storage + " is not a readable directory");
    }
    importDir.mkdirs();
    for (File f : files) {
      if (f.isFile()) {
        File target = new File(importDir, storage.getName() + '_' + f.getName());
        if (!f.renameTo(target)) {
          throw new IOException(f + " cannot be moved to " + target);
        }
      }
    }
  }
}
