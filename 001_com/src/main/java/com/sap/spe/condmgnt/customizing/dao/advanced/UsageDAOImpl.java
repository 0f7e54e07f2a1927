/*
 * Reads usage customizing. It covers four reads: the usages with their dimension number and super
 * usage, a usage's scale fields grouped by scale base type, a usage's flagged scale definition
 * fields, and usage descriptions for one language. Each method builds its filter pairs (none for
 * getUsages) and a projection, makes one db_read_table call on the table described by a nested
 * class, and copies the rows into a list or map. No state is kept between calls; the nested
 * classes hold only column names and their resolved tables.
 */
package com.sap.spe.condmgnt.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.condmgnt.customizing.dao.UsageDAO;
import com.sap.spe.condmgnt.customizing.to.UsageTO;
import com.sap.spe.condmgnt.masterdata.dao.advanced.ConditionDatabases;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the PC usage to read in the repository.
 */
public class UsageDAOImpl implements UsageDAO {

    /**
     * @see UsageDAO#getUsages()
     */
    public List getUsages() {
        // define the table fields to be read for empty search criteria
        String[] projection = new String[]{
            DbUsage.TABLE.getColumnName(DbUsage.USAGE),
            DbUsage.TABLE.getColumnName(DbUsage.DIMENSION_NUMBER),
            DbUsage.TABLE.getColumnName(DbUsage.SUPER_USAGE)};

        // read the table rows
        res results = db.getDb().db_read_table(DbUsage.TABLE.getTableName(), null, projection);

        // read table into a list
        List usages = new ArrayList();
        if (!res.db_empty_results_p(results)) {
            while (!results.db_eof_p()) {
                UsageTO usage = new UsageTO();

                usage.name = results.db_get_row_element_string(0);
                // Read as a decimal and narrowed to int with intValue.
                usage.dimensionNumber = results.db_get_row_element_decimal(1).intValue();
                usage.superUsage = results.db_get_row_element_string_nulls(2);

                // Rows keep the order the read returns, since no sort columns are passed.
                usages.add(usage);
                results.db_next_row_p();
            }
            results.db_finish();
        }

        return usages;
    }

    /**
     * @see UsageDAO#getScaleLevelFields(String)
     */
    public Map getScaleLevelFields(String usage) {
        // define the table fields to search for
        sys_query_pair[] queryPair = new sys_query_pair[1];
        // Only rows of the given usage are read, so scale levels of other usages never enter the
        // map.
        queryPair[0] = new sys_query_pair(
            DbUsageScaleLevelFields.TABLE.getColumnName(DbUsageScaleLevelFields.USAGE), usage);

        // define the table fields to be read
        String[] projection = new String[]{
            DbUsageScaleLevelFields.TABLE.getColumnName(DbUsageScaleLevelFields.SCALE_BASE_TYPE),
            DbUsageScaleLevelFields.TABLE.getColumnName(DbUsageScaleLevelFields.FIELDNAME)};

        // read the table rows
        res results = db.getDb().db_read_table(
            DbUsageScaleLevelFields.TABLE.getTableName(),
            queryPair,
            projection);

        // group the field names by scale level
        Map scaleLevelFields = new HashMap();
        if (!res.db_empty_results_p(results)) {
            while (!results.db_eof_p()) {
                // The scale base type is the first projected column and the field name the second,
                // matching the projection order.
                String scaleLevel = results.db_get_row_element_string(0);
                String fieldname = results.db_get_row_element_string(1);
                // The map is keyed by scale base type and holds a list of field names. Example:
                // rows (A, F1), (B, F2), (A, F3) give A -> [F1, F3] and B -> [F2], each list in
                // read order.
                List fieldNameList = (List) scaleLevelFields.get(scaleLevel);
                if (fieldNameList != null) {
                    fieldNameList.add(fieldname);
                } else {
                    // The first field of a new scale level creates its list; later rows for that
                    // level append through the get above.
                    fieldNameList = new ArrayList();
                    fieldNameList.add(fieldname);
                    scaleLevelFields.put(scaleLevel, fieldNameList);
                }
                results.db_next_row_p();
            }
            results.db_finish();
        }
        // Scale levels without rows are absent from the map rather than mapped to empty lists, and
        // an unknown usage gives an empty map.
        return scaleLevelFields;
    }

    /**
     * @see UsageDAO#getDescriptions(String)
     */
    public Map getDescriptions(String languageKey) {
        // define the table fields to search for
        sys_query_pair[] queryPair = new sys_query_pair[1];
        // Unlike procedure descriptions, this filter has no client pair, only the language key.
        queryPair[0] = new sys_query_pair(
            DbUsageDescription.TABLE.getColumnName(DbUsageDescription.LANGUAGE_KEY), languageKey);

        // define the table fields to be read
        String[] projection = new String[]{DbUsageDescription.TABLE
            .getColumnName(DbUsageDescription.USAGE),
            DbUsageDescription.TABLE.getColumnName(DbUsageDescription.DESCRIPTION)};

        // read the table rows
        res results = db.getDb().db_read_table(
            DbUsageDescription.TABLE.getTableName(),
            queryPair,
            projection);

        // Keyed by usage. If a usage appears in more than one row, only the last description read
        // is kept.
        Map descriptions = new HashMap();
        if (!res.db_empty_results_p(results)) {
            while (!results.db_eof_p()) {
                descriptions.put(
                    results.db_get_row_element_string(0),
                    results.db_get_row_element_string(1));
                results.db_next_row_p();
            }
            results.db_finish();
        }
        return descriptions;
    }

    /**
     * @see com.sap.spe.condmgnt.customizing.dao.UsageDAO#getScaleDefFields(java.lang.String)
     */
    public List getScaleDefFields(String usage) {
        // define the table fields to search for
        sys_query_pair[] queryPair = new sys_query_pair[2];
        queryPair[0] = new sys_query_pair(
            DbUsageScaleDefFields.TABLE.getColumnName(DbUsageScaleDefFields.USAGE), usage);
        // The second pair keeps only rows whose in-definition column holds "X"; rows with any
        // other value there are left out.
        queryPair[1] = new sys_query_pair(
            DbUsageScaleDefFields.TABLE.getColumnName(DbUsageScaleDefFields.FIELD_IN_DEF), "X");

        // define the table fields to be read
        String[] projection = new String[]{DbUsageScaleDefFields.TABLE
            .getColumnName(DbUsageScaleDefFields.FIELDNAME)};

        // read the table rows
        res results = db.getDb().db_read_table(
            DbUsageScaleDefFields.TABLE.getTableName(),
            queryPair,
            projection);

        // read table into a list
        List scaleDefFields = new ArrayList();
        // Field names are added in read order; no sort columns are passed for this read.
        if (!res.db_empty_results_p(results)) {
            while (!results.db_eof_p()) {
                scaleDefFields.add(results.db_get_row_element_string(0));
                results.db_next_row_p();
            }
            results.db_finish();
        }
        return scaleDefFields;
    }

    /**
     * Database description of the usage.
     */
    static class DbUsage {

        /**
         * getUsages reads all three columns of this table without a filter.
         */
        static final String TABLE_NAME = "tableUsage";

        static final String USAGE = "usage";

        static final String DIMENSION_NUMBER = "dimensionNumber";

        static final String SUPER_USAGE = "superUsage";

        static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
    }

    /**
     * Database description of the usage description table.
     */
    static class DbUsageDescription {

        /**
         * getDescriptions filters this table by LANGUAGE_KEY alone.
         */
        static final String TABLE_NAME = "usageDescription";

        static final String LANGUAGE_KEY = "languageKey";

        static final String USAGE = "usage";

        static final String DESCRIPTION = "description";

        static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
    }

    /**
     * Database description of ScaleLevelFields Table.
     */
    static class DbUsageScaleLevelFields {

        /**
         * getScaleLevelFields filters this table by USAGE; the scale base type column becomes the
         * key of its map.
         */
        static final String TABLE_NAME = "usageScaleLevelFields";

        static final String USAGE = "usage";

        static final String SCALE_BASE_TYPE = "scaleBaseType";

        static final String FIELDNAME = "fieldname";

        static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
    }

    /**
     * Database description of ScaleDefinitionFields Table.
     */
    static class DbUsageScaleDefFields {

        /**
         * getScaleDefFields filters this table by USAGE and by FIELD_IN_DEF equal to "X".
         */
        static final String TABLE_NAME = "usageScaleDefFields";

        static final String USAGE = "usage";

        static final String FIELD_IN_DEF = "fieldInDef";

        static final String FIELDNAME = "fieldname";

        /**
         * Resolved once when this nested class initialises.
         */
        static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
    }
}
