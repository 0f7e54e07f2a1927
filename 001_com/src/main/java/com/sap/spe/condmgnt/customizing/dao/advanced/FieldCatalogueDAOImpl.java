/*
 * Reads field definitions from the condition repository tables into field transfer objects.
 * getUsageFields and getApplicationFields each read one filtered table and pass every row's object
 * through enrichField. enrichField reads that field's row from the shared field table and, through
 * getFieldRelation, its external names. getConditionTechniqueFields reads the field table directly
 * and does not call enrichField. Each read builds a projection of column names and an array of
 * column/value filter pairs, makes one db_read_table call and walks the returned cursor. Only the
 * static table descriptions are shared, so no state is kept between calls.
 */
package com.sap.spe.condmgnt.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.condmgnt.customizing.dao.FieldCatalogueDAO;
import com.sap.spe.condmgnt.customizing.to.ApplicationFieldTO;
import com.sap.spe.condmgnt.customizing.to.ConditionTechniqueFieldTO;
import com.sap.spe.condmgnt.customizing.to.FieldTO;
import com.sap.spe.condmgnt.customizing.to.UsageFieldTO;
import com.sap.spe.condmgnt.masterdata.dao.advanced.ConditionDatabases;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the field catalogue to read from the repository.
 */
public class FieldCatalogueDAOImpl implements FieldCatalogueDAO {

    /**
     * Filter value for the field table's attribute-type column; getConditionTechniqueFields
     * returns only rows carrying it.
     */
    private static String CONDITION_TECHNIQUE_TYPE = "C";

    /**
     * @see FieldCatalogueDAO#getUsageFields(String)
     */
    public List getUsageFields(String usage) {
        // The column order here fixes the row indexes read below: 0 is the field name, 1 the
        // supplementary flag.
        String[] projection = new String[]{
            DbUsageField.TABLE.getColumnName(DbUsageField.FIELDNAME),
            DbUsageField.TABLE.getColumnName(DbUsageField.SUPPLEMENTARY_FIELD)
        };

        sys_query_pair[] queryPair = new sys_query_pair[1];
        queryPair[0] = new sys_query_pair(
            DbUsageField.TABLE.getColumnName(DbUsageField.USAGE), usage);

        res results =
            db.getDb().db_read_table(DbUsageField.TABLE.getTableName(), queryPair, projection);

        // Created before the emptiness check, so a usage with no rows yields an empty list rather
        // than null.
        List usageFields = new ArrayList();
        if (!res.db_empty_results_p(results)) {
            while (!results.db_eof_p()) {
                UsageFieldTO usageFieldTO = new UsageFieldTO();
                usageFieldTO.usage = usage;
                usageFieldTO.name = results.db_get_row_element_string(0);
                usageFieldTO.supplementaryField = results.db_get_row_element_boolChar(1);
                // Enrichment runs per row, so a usage with n fields costs n reads of the field
                // table plus n reads of the relation table on top of this read.
                enrichField(usageFieldTO);
                usageFields.add(usageFieldTO);
                // The loop ends only when db_eof_p reports the end, so the cursor has to advance
                // on every pass.
                results.db_next_row_p();
            }
            // db_finish is reached only inside the non-empty branch, after the last row has been
            // copied.
            results.db_finish();
        }
        return usageFields;
    }

    /**
     * @see FieldCatalogueDAO#getApplicationFields(String)
     */
    public List getApplicationFields(String application) {
        // Indexes 0 to 3 below follow this order: name, type character, access-timestamp flag,
        // multi-valued flag.
        String[] projection = new String[]{
            DbApplicationField.TABLE.getColumnName(DbApplicationField.FIELDNAME),
            DbApplicationField.TABLE.getColumnName(DbApplicationField.TYPE),
            DbApplicationField.TABLE.getColumnName(DbApplicationField.IS_ACCESS_TIMESTAMP),
            DbApplicationField.TABLE.getColumnName(DbApplicationField.IS_MULTI_VALUED)};

        sys_query_pair[] queryPair = new sys_query_pair[1];
        queryPair[0] = new sys_query_pair(
            DbApplicationField.TABLE.getColumnName(DbApplicationField.APPLICATION), application);

        res results =
            db.getDb().db_read_table(DbApplicationField.TABLE.getTableName(), queryPair, projection);

        List applicationFields = new ArrayList();
        if (!res.db_empty_results_p(results)) {
            while (!results.db_eof_p()) {
                ApplicationFieldTO applicationFieldTO = new ApplicationFieldTO();
                applicationFieldTO.application = application;
                applicationFieldTO.name = results.db_get_row_element_string(0);
                applicationFieldTO.type = results.db_get_row_element_char(1);
                applicationFieldTO.isAccessTimestamp = results.db_get_row_element_boolChar(2);
                applicationFieldTO.isMultiValued = results.db_get_row_element_boolChar(3);
                // Same per-row enrichment as for usage fields; the application-specific values set
                // above are not touched by it.
                enrichField(applicationFieldTO);
                applicationFields.add(applicationFieldTO);
                results.db_next_row_p();
            }
            results.db_finish();
        }
        return applicationFields;
    }

    /**
     * Enriches a field TO.
     * 
     * @param field
     *            the field TO
     */
    private void enrichField(FieldTO field) {
        // Fills the catalogue attributes of a field object that already carries its name. The
        // field table is read by that name, and the attributes are set only when a row comes back;
        // otherwise they keep the values the object already held.
        String[] projection = new String[]{
            DbField.TABLE.getColumnName(DbField.DATAELEMENT),
            DbField.TABLE.getColumnName(DbField.FIELD_OCCURENCE),
            DbField.TABLE.getColumnName(DbField.IS_USED_IN_SCALE),
            DbField.TABLE.getColumnName(DbField.IS_USED_IN_RATE_TABLE)
        };

        sys_query_pair[] queryPair = new sys_query_pair[1];
        // The lookup key is the name set by the caller, so name has to be filled in before
        // enrichField is called.
        queryPair[0] = new sys_query_pair(DbField.TABLE.getColumnName(DbField.FIELDNAME), field.name);

        res results = db.getDb().db_read_table(DbField.TABLE.getTableName(), queryPair, projection);
        if (!res.db_empty_results_p(results)) {
            // An if rather than a while: only the first row is copied, and any further rows are
            // skipped without being read.
            if (!results.db_eof_p()) {
                // must not be more than one entry
                field.dataElement = results.db_get_row_element_string_nulls(0);
                field.fieldOccurence = results.db_get_row_element_char(1);
                field.usedInScale = results.db_get_row_element_boolChar(2);
                field.usedInRate = results.db_get_row_element_boolChar(3);
            }
            results.db_finish();
        }
        // Runs outside the emptiness check, so a name missing from the field table still gets a
        // relation list, possibly empty.
        field.fieldRelation = getFieldRelation(field.name);
    }

    /**
     * @see FieldCatalogueDAO#getConditionTechniqueFields()
     */
    public List getConditionTechniqueFields() {
        // Same attributes as enrichField reads, with the field name added at index 0, so every
        // later index is shifted by one.
        String[] projection = new String[]{
            DbField.TABLE.getColumnName(DbField.FIELDNAME),
            DbField.TABLE.getColumnName(DbField.DATAELEMENT),
            DbField.TABLE.getColumnName(DbField.FIELD_OCCURENCE),
            DbField.TABLE.getColumnName(DbField.IS_USED_IN_SCALE),
            DbField.TABLE.getColumnName(DbField.IS_USED_IN_RATE_TABLE)};

        sys_query_pair[] queryPair = new sys_query_pair[1];
        // Restricts the read to condition-technique fields; rows of any other attribute type are
        // not returned.
        queryPair[0] = new sys_query_pair(
            DbField.TABLE.getColumnName(DbField.ATTRTYPE), CONDITION_TECHNIQUE_TYPE);

        res results = db.getDb().db_read_table(DbField.TABLE.getTableName(), queryPair, projection);

        List ctFields = new ArrayList();
        if (!res.db_empty_results_p(results)) {
            while (!results.db_eof_p()) {
                ConditionTechniqueFieldTO fieldTO = new ConditionTechniqueFieldTO();
                fieldTO.name = results.db_get_row_element_string(0);
                fieldTO.dataElement = results.db_get_row_element_string_nulls(1);
                fieldTO.fieldOccurence = results.db_get_row_element_char(2);
                fieldTO.usedInScale = results.db_get_row_element_boolChar(3);
                fieldTO.usedInRate = results.db_get_row_element_boolChar(4);
                // enrichField is not called here, so this method sets no fieldRelation on these
                // objects.
                ctFields.add(fieldTO);
                results.db_next_row_p();
            }
            results.db_finish();
        }
        return ctFields;
    }

    /**
     * Return all external field names related to the internal one
     * 
     * @param internalFieldName
     *            the internal field name may be related with different external names
     * @return a list with external field names
     */
    private List getFieldRelation(String internalFieldName) {
        // Only the external name column is read. Each matching relation row adds one entry, so an
        // internal name related to two external names yields a two-element list. Repeated rows are
        // kept as repeated entries.
        String[] projection = new String[]{DbFieldRelation.TABLE
            .getColumnName(DbFieldRelation.FIELDNAME_EXT)};

        sys_query_pair[] queryPair = new sys_query_pair[1];
        queryPair[0] = new sys_query_pair(
            DbFieldRelation.TABLE.getColumnName(DbFieldRelation.FIELDNAME_INT), internalFieldName);

        res results =
            db.getDb().db_read_table(DbFieldRelation.TABLE.getTableName(), queryPair, projection);

        List fieldRelation = new ArrayList();
        if (!res.db_empty_results_p(results)) {
            while (!results.db_eof_p()) {
                fieldRelation.add(results.db_get_row_element_string_nulls(0));
                results.db_next_row_p();
            }
            results.db_finish();
        }
        return fieldRelation;
    }

    /**
     * Database Description of Field relation table
     */
    static class DbFieldRelation {

        /**
         * A logical name. The nested class resolves it once, at class initialisation, into the
         * Table whose getColumnName supplies the column names used by the outer class.
         */
        static String TABLE_NAME = "tableFieldRelation";

        static String FIELDNAME_EXT = "fieldNameExternal";

        static String FIELDNAME_INT = "fieldNameInternal";

        /**
         * Every getColumnName call on relation columns goes through this instance.
         */
        static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);

    }

    /**
     * Database description of the field table.
     *  
     */
    static class DbField {

        /**
         * Shared by enrichField, which filters by FIELDNAME, and getConditionTechniqueFields,
         * which filters by ATTRTYPE.
         */
        static String TABLE_NAME = "tableField";

        static String FIELDNAME = "field";

        static String DATAELEMENT = "dataElement";

        static String ATTRTYPE = "attrType";

        static String FIELD_OCCURENCE = "fieldOccurence";

        static String IS_USED_IN_SCALE = "isUsedInScale";

        static String IS_USED_IN_RATE_TABLE = "isUsedInVal";

        /**
         * Resolved once when this nested class initialises.
         */
        static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);

    }

    /**
     * Database description of the usage field table.
     *  
     */
    static class DbUsageField {

        /**
         * getUsageFields filters this table by USAGE; the FIELDNAME value it reads becomes the key
         * for enrichField's lookup.
         */
        static String TABLE_NAME = "usageField";

        static String FIELDNAME = "field";

        static String USAGE = "usage";

        static String SUPPLEMENTARY_FIELD = "suppField";

        static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);

    }

    /**
     * Database description of the application field table
     */
    static class DbApplicationField {

        /**
         * getApplicationFields filters this table by APPLICATION and reads the four columns listed
         * after it.
         */
        static String TABLE_NAME = "applicationField";

        static String APPLICATION = "application";

        static String FIELDNAME = "field";

        static String TYPE = "type";

        static String IS_ACCESS_TIMESTAMP = "isAccessTimestamp";

        static String IS_MULTI_VALUED = "isMultiValued";

        static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);

    }

}
