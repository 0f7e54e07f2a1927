/*
 * Reads the foreign keys a table imports through DatabaseMetaData.getImportedKeys and groups the
 * returned rows into foreign_key objects, stored in m_foreign_keys by key name. Each row adds one
 * pair of foreign and referenced column. Those columns are looked up through the tables of both
 * sides, found by name in this table's tables collection. The constructor loads the keys at once
 * when no map exists yet.
 */
package com.sap.sxe.db.imp.jdbc.mssql7;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.column;
import com.sap.sxe.db.column_pair;
import com.sap.sxe.db.columns;
import com.sap.sxe.db.foreign_key;
import com.sap.sxe.db.imp.jdbc.foreign_keys_jdbc;
import com.sap.sxe.db.imp.jdbc.table_jdbc;
import com.sap.vmc.runtime.RuntimeInformation;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Extension class of foreign_keys_jdbc.
 */
public class foreign_keys_jdbc_sql7 extends foreign_keys_jdbc {
  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(foreign_keys_jdbc.class.getName());

  foreign_keys_jdbc_sql7(table_jdbc table) {
    this.m_table = table;
    if (m_foreign_keys == null) load_foreign_keys();
  }

  protected void load_foreign_keys() {
    try {
      // The schema argument depends on the runtime's reported system type, not on the driver's
      // product name as in columns_jdbc_sql7; for this exact value the schema is null.
      String sysType = RuntimeInformation.getInstance().getDatabaseInfo().getSystemType();
      String pk_table, fk_table, fk_name;
      ResultSet rs = null;
      if (sysType.equals("Microsoft SQL Server 2")) {
        rs = m_table.get_db_access().getMetaData().getImportedKeys(m_table.get_db_access().getCatalog(), null, m_table.get_name());
      }
      else {
        rs = m_table.get_db_access().getMetaData().getImportedKeys(m_table.get_db_access().getCatalog(), m_table.get_tables().get_schema().get_name(), m_table.get_name());
        }
        m_foreign_keys = new Hashtable();
        fk_name = null;
        pk_table = null;
        fk_table = null;
        column column_pk = null;
        column column_fk = null;
        columns columns_pk = null;
        columns columns_fk = null;
        column_pair column_pair = null;
        Vector column_pairs_tmp = null;
        column_pair column_pairs[] = null;
        foreign_key fk = null;

        if (rs != null) {
            while (rs.next()) {
                String fk_name_tmp = rs.getString("FK_NAME");

                // A key ends when FK_NAME changes, compared ignoring case, so the rows of one key
                // have to arrive together. E.g. with rows FK1(A,B), FK1(C,D), FK2(E,F), the first
                // row starts FK1 and the second adds a pair. The third stores FK1 with two pairs
                // and starts FK2, which is stored after the loop.
                if (fk_name == null || (fk_name != null && !fk_name.equalsIgnoreCase(fk_name_tmp))) {
                    // store old values first
                    if (fk_name != null) {
                        column_pairs = new column_pair[column_pairs_tmp.size()];
                        for (int i = 0; i < column_pairs_tmp.size(); i++) {
                            column_pairs[i] = (column_pair)column_pairs_tmp.elementAt(i);
                        }
                        fk = new foreign_key(fk_name, pk_table, fk_table, column_pairs);
                        m_foreign_keys.put(fk_name, fk);
                    }

                    // now new entries
                    fk_name = rs.getString("FK_NAME");
                    pk_table = rs.getString("PKTABLE_NAME");
                    fk_table = rs.getString("FKTABLE_NAME");

                    // Both tables are resolved by name in the same tables collection that holds
                    // this table.
                    columns_pk = m_table.get_tables().get_table(pk_table).get_columns();
                    columns_fk = m_table.get_tables().get_table(fk_table).get_columns();

                    column_pairs_tmp = new Vector();
                }
                column_pk = columns_pk.get_column(rs.getString("PKCOLUMN_NAME"));
                column_fk = columns_fk.get_column(rs.getString("FKCOLUMN_NAME"));
                // The foreign column comes first in each pair, the referenced column second.
                column_pair = new column_pair(column_fk, column_pk);

                column_pairs_tmp.addElement(column_pair);
            }

            // store last one
            if (fk_name != null) {
                column_pairs = new column_pair[column_pairs_tmp.size()];
                for (int i = 0; i < column_pairs_tmp.size(); i++) {
                    column_pairs[i] = (column_pair)column_pairs_tmp.elementAt(i);
                }
                fk = new foreign_key(fk_name, pk_table, fk_table, column_pairs);
                m_foreign_keys.put(fk_name, fk);
            }
            rs.close();
        }
    } catch (Exception ex) {
      // Failures are logged and swallowed; keys stored before the failure stay in m_foreign_keys.
      logging.catching("load_foreign_keys", ex);
    }
  }
}
