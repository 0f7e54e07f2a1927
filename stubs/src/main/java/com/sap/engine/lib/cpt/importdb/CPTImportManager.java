// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt.importdb): imports the record files of the import
// directory into the trace tables: CPT_THREAD (ID, NAME), CPT_RECORD (ID, ID_THREAD), CPT_METRIC_DEF
// (ID, NAME), CPT_METRIC (ID_METRIC_DEF, ID_RECORD, METRIC_VALUE), CPT_CORRELATOR (ID, ID_CORR_DEF,
// BYTES) and CPT_RECORD_CORR (ID_RECORD, ID_CORRELATOR). New ids follow the largest id present.
package com.sap.engine.lib.cpt.importdb;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import com.sap.engine.lib.cpt.CPTException;
import com.sap.engine.lib.cpt.io.file.FileCPTReader;
import com.sap.engine.lib.cpt.io.file.FileStorageHandler;

public final class CPTImportManager {
  private static final CPTImportManager INSTANCE = new CPTImportManager();

  private CPTImportManager() {
  }

  public static CPTImportManager instance() {
    return INSTANCE;
  }

  /** Imports, in one transaction, the records of the files of storage in importDir. */
  public synchronized void executeImport(String storage, DataSource dataSource, String importDir)
      throws CPTException {
    File[] files = new File(importDir).listFiles();
    if (files == null) {
      throw new CPTException(importDir + " is not a readable directory");
    }
    try {
      Connection con = dataSource.getConnection();
      try {
        con.setAutoCommit(false);
        Map<String, Integer> correlators = new HashMap<String, Integer>();
        for (File f : files) {
          if (f.getName().equals(storage + '_' + FileStorageHandler.FILE_NAME)) {
            for (FileCPTReader.Record r : FileCPTReader.readCPTData(f)) {
              importRecord(con, r, correlators);
            }
          }
        }
        con.commit();
      } catch (SQLException e) {
        con.rollback();
        throw e;
      } finally {
        con.close();
      }
    } catch (SQLException e) {
      throw new CPTException("import of storage " + storage + " failed: " + e.getMessage(), e);
    }
  }

  private static void importRecord(Connection con, FileCPTReader.Record r, Map<String, Integer> correlators)
      throws SQLException {
    int thread = idOfName(con, "CPT_THREAD", r.thread);
    int record = nextId(con, "CPT_RECORD");
    update(con, "INSERT INTO CPT_RECORD (ID, ID_THREAD) VALUES (?, ?)", record, thread);
    for (String[] m : r.metrics) {
      update(con, "INSERT INTO CPT_METRIC (ID_METRIC_DEF, ID_RECORD, METRIC_VALUE) VALUES (?, ?, ?)",
          idOfName(con, "CPT_METRIC_DEF", m[0]), record, m[1]);
    }
    for (int i = 0; i < r.correlatorData.size(); i++) {
      byte[] data = r.correlatorData.get(i);
      String key = r.correlatorDefinitions.get(i) + ":" + new java.math.BigInteger(1, data).toString(16) + ":"
          + data.length;
      Integer corr = correlators.get(key);
      if (corr == null) {
        corr = nextId(con, "CPT_CORRELATOR");
        update(con, "INSERT INTO CPT_CORRELATOR (ID, ID_CORR_DEF, BYTES) VALUES (?, ?, ?)", corr,
            r.correlatorDefinitions.get(i), data);
        correlators.put(key, corr);
      }
      update(con, "INSERT INTO CPT_RECORD_CORR (ID_RECORD, ID_CORRELATOR) VALUES (?, ?)", record, corr);
    }
  }

  /** The id of the row of table (CPT_THREAD or CPT_METRIC_DEF) with that name, added if missing. */
  private static int idOfName(Connection con, String table, String name) throws SQLException {
    PreparedStatement ps = con.prepareStatement("SELECT ID FROM " + table + " WHERE NAME = ?");
    try {
      ps.setString(1, name);
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
        return rs.getInt(1);
      }
    } finally {
      ps.close();
    }
    int id = nextId(con, table);
    update(con, "INSERT INTO " + table + " (ID, NAME) VALUES (?, ?)", id, name);
    return id;
  }

  private static int nextId(Connection con, String table) throws SQLException {
    PreparedStatement ps = con.prepareStatement("SELECT MAX(ID) FROM " + table);
    try {
      ResultSet rs = ps.executeQuery();
      return rs.next() ? rs.getInt(1) + 1 : 1;
    } finally {
      ps.close();
    }
  }

  private static void update(Connection con, String sql, Object... values) throws SQLException {
    PreparedStatement ps = con.prepareStatement(sql);
    try {
      for (int i = 0; i < values.length; i++) {
        ps.setObject(i + 1, values[i]);
      }
      ps.executeUpdate();
    } finally {
      ps.close();
    }
  }
}
