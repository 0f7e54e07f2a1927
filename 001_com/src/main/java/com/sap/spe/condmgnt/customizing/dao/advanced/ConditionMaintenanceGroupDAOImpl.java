package com.sap.spe.condmgnt.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.condmgnt.customizing.dao.ConditionMaintenanceGroupDAO;
import com.sap.spe.condmgnt.customizing.to.ConditionMaintenanceGroupTO;
import com.sap.spe.condmgnt.masterdata.dao.advanced.ConditionDatabases;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Vector;

/**
 * This class provides reading access to the customizing data for maintenance groups from the Runtime Environment.
 */
public class ConditionMaintenanceGroupDAOImpl implements ConditionMaintenanceGroupDAO {

        
   /**
        * Returns the maintenance group customizing data for all maintenance groups in an array.
        *
        * @return The maintenance group customizing data
       */
      public ConditionMaintenanceGroupTO[] getConditionMaintenanceGroups() {
          // Execute a query on the database table with the maintenance group customizing data

           String client =
           RuntimeInformation.getInstance().getUserInfo().getClient();
           // Only rows of the current user's client are read, so groups of other clients never
           // appear in the result.
           sys_query_pair[] queryPair = new sys_query_pair[] {
              new sys_query_pair(DbConditionMaintenanceGroups.TABLE.getColumnName(DbConditionMaintenanceGroups.CLIENT), client)
           };

           // The order of these columns fixes the row indexes 0 to 4 read in the loop below;
           // reordering one side without the other swaps the fields.
           String[] projection = new String[] {
              DbConditionMaintenanceGroups.TABLE.getColumnName(DbConditionMaintenanceGroups.GROUPNAME),
              DbConditionMaintenanceGroups.TABLE.getColumnName(DbConditionMaintenanceGroups.APPLICATION),
              DbConditionMaintenanceGroups.TABLE.getColumnName(DbConditionMaintenanceGroups.USAGE),
              DbConditionMaintenanceGroups.TABLE.getColumnName(DbConditionMaintenanceGroups.CONTEXTNAME),
              DbConditionMaintenanceGroups.TABLE.getColumnName(DbConditionMaintenanceGroups.IS_DEFAULT)
           };

           // The query has no sort order, so the order of the returned groups is whatever the
           // database delivers.
           res resultSet = db.getDb().db_read_table(DbConditionMaintenanceGroups.TABLE.getTableName(), queryPair, projection);

           Vector cgsVector = new Vector();

           // Construct a vector of maintenance groups from the result set
           if(!res.db_empty_results_p(resultSet)) {
                // Each row is copied into a new TO before the cursor advances, so no TO shares
                // state with the result set.
                while(!resultSet.db_eof_p()) {
                   ConditionMaintenanceGroupTO cg = new ConditionMaintenanceGroupTO();
                   cg.groupname = resultSet.db_get_row_element_string(0);
                   cg.application = resultSet.db_get_row_element_string(1);
                   cg.usage = resultSet.db_get_row_element_string(2);
                   cg.contextName = resultSet.db_get_row_element_string(3);
                   // The default indicator is kept as the raw string from the column; it is not
                   // converted to a boolean here.
                   cg.isDefault = resultSet.db_get_row_element_string(4);
                   cgsVector.add(cg);
                   resultSet.db_next_row_p();
                }
               // Release the result set again
               resultSet.db_finish();    
           }

           // Convert the vector into an array
           ConditionMaintenanceGroupTO[] cgs = new ConditionMaintenanceGroupTO[cgsVector.size()];
           // With no rows the vector is empty and an empty array is returned, never null.
           cgsVector.copyInto(cgs);

           return cgs;
      }

      /**
       * Internal class describing the table 'tableConditionMaintenanceGroup' in the persistency layer.
       */
      public static class DbConditionMaintenanceGroups {

          /**
            * Name of the table.
            */
           public static String TABLE_NAME = "tableConditionMaintenanceGroup";

           /**
            * Column containing the client.
            */
           public static String CLIENT = "client";

           /**
            * Column containing the maintenance group name.
            */
           public static String GROUPNAME = "groupName";

           /**
            * Column containing the context name.
            */
           public static String CONTEXTNAME = "contextName";

          /**
            * Column containing the indicator whether the maintenance group is default.
            */
           public static String IS_DEFAULT = "isDefault";

           /**
            * Column containing the application of the condition maintenance group.
            */
           public static String APPLICATION = "application";

           /**
            * Column containing the usage of the condition maintenance group.
            */
           public static String USAGE = "usage";

           /**
            * Resolved once when the class is initialized, so the table name must exist in the
            * condition database at that time.
            */
           static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
       }

   }
