package com.sap.sce.kbrt.contentDetermination;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.imp.kb_abstract_type_imp;
import com.sap.sce.kbrt.imp.kb_subkb_imp;
import com.sap.sce.kbrt.imp.kbrti_table_internal;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_table;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.domain;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

/**
 *  All methods orchestrating how to retrieve the KB-specific contents for the KBRTV, if needed.
 *  If no or partial KB Content Determination information is found, the callers must
 *  decide how to proceed 
 */
public class kb_content_determination_manager
{

    /**
     * All lookups of classes, cstics, tables and the working set name go through this sub-KB.
     */
    private kb_subkb_imp subKb = null;
    private static final String EXCEPTION_LOOKUP_TABLE_NAME = "R_CDP_RTVKB_EXCP_LKUP_TAB_NM_S";
    private static final ILoggingHandle logging = LoggingServiceFactory
            .getLoggingHandle(kb_content_determination_manager.class
                    .getName());

    public kb_content_determination_manager(final kb_subkb_imp kbSubkbImp)
    {
        this.subKb = kbSubkbImp;
    }

    /**
     * gets Content Determination Tables from KB, like KBPKG
     * @param objectType object type of the content, e.g. KBPKG
     * @return ArrayList 
     */
    public ArrayList getKBContentDeterminationTables(final String objectType)
    {

        // gets Customizer Class
        final kb_abstract_type_imp customizerClassImp = getCustomizerClass();
        // Each step below returns null at the first missing piece, so callers see null both for
        // "no configuration" and "no matching tables".
        if (customizerClassImp == null)
        {
            return null;
        }

        // gets the KB CD index Cstic
        final kb_cstic customizerClassCstic = getKBContentDeterminationIndexCstic(customizerClassImp);
        if (customizerClassCstic == null)
        {
            return null;
        }

        // gets the CD index table name
        final String contentDeterminationIndexTableName = getContentDeterminationIndexTableName(customizerClassImp, customizerClassCstic);
        if (contentDeterminationIndexTableName == null)
        {
            return null;
        }

        // get CD index table
        final kb_table contentDeterminationIndexTable = getContentDeterminationIndexTable(contentDeterminationIndexTableName);
        if (contentDeterminationIndexTable == null)
        {
            return null;
        }

        // Gets all CD Tables from index table
        final ArrayList contentDeterminationTables = getContentDeterminationTables(contentDeterminationIndexTable, objectType);

        // return null if no CD tables were found
        if (contentDeterminationTables == null || contentDeterminationTables.size() == 0)
        {
            return null;
        }

        return contentDeterminationTables;
    }

    /**
     *  Gets the Customizer Class in the KB
     * */
    public kb_abstract_type_imp getCustomizerClass()
    {
        final String customizerClassType = "300";
        final String customizerClassName = "R_CDP_CUSTOMIZER";

        // The customizer class is looked up with the fixed class type "300" and name
        // R_CDP_CUSTOMIZER.
        final oo_class_key customizerClassKey = subKb.kb_make_class_key(object_type.C_CLASS, customizerClassType, customizerClassName);

        final oo_class customizerClass = customizerClassKey.kb_find_oo_class();
        if (customizerClass == null)
        {
            final String message = "KB contains no R_CDP_Customizer Class. KBRTV will be saved with no additional KB Content Determination";

            logging.debugT(message);

            return null;
        }

        // Callers depend on this cast succeeding for classes returned by the sub-KB.
        return (kb_abstract_type_imp) customizerClass;
    }

    /**
     *  Gets the KB CD Index Cstic in the KB
     * */
    public kb_cstic getKBContentDeterminationIndexCstic(final kb_abstract_type_imp customizerClass)
    {
        final kb_cstic retCstic = customizerClass.kb_has_cstic_p(EXCEPTION_LOOKUP_TABLE_NAME);

        if (retCstic == null)
        {
            final String message = "KB contains no " + EXCEPTION_LOOKUP_TABLE_NAME + " Cstic"
            + ". KBRTV will be saved with no additional KB Content Determination";

            logging.debugT(message);
        }

        return retCstic;
    }

    /**
     *  Gets the CD Index Table name
     * */
    public String getContentDeterminationIndexTableName(final kb_abstract_type_imp customizerClass, final kb_cstic customizerClassCstic)
    {

        // The index table name is read as one value, so a multi-valued cstic is rejected instead
        // of picking one value.
        if (customizerClassCstic.kb_single_valued_p() == false)
        {
            final String message = EXCEPTION_LOOKUP_TABLE_NAME + "Cstic not Single-Valued"
            + ". KBRTV will be saved with no additional KB Content Determination";

            logging.debugT(message);

            return null;
        }

        // grab the table values from the Cstic
        final domain domainValues = customizerClass.kb_get_domain(customizerClassCstic);

        // If no Local Value was found, issue message and return null
        // Otherwise test for one, and only one, Local Value
        if (!(domainValues instanceof read_only_sequence))
        {
            final String message = EXCEPTION_LOOKUP_TABLE_NAME + "Cstic has no Local Value"
            + ". KBRTV will be saved with no additional KB Content Determination";

            logging.debugT(message);

            return null;
        }
        else
        {
            final read_only_sequence sequence = (read_only_sequence) domainValues;

            // Return an error if more than one Local Values are found
            if (sequence.length() != 1)
            {
                final String message = EXCEPTION_LOOKUP_TABLE_NAME + "Cstic"
                + " has more than one Local Values"
                + ". KBRTV will be saved with no additional KB Content Determination";

                logging.debugT(message);

                return null;
            }
            else
            {
                // Found the table name
                return ((bdt_value) sequence.first()).to_ext_string();
            }

        }

    }

    /**
     *  Gets the CD Index Table from KB
     * */
    public kb_table getContentDeterminationIndexTable(final String indexTableName)
    {

        final kb_table contentDdeterminationIndexTalbe = subKb.kb_get_table(indexTableName);

        if (contentDdeterminationIndexTalbe == null)
        {
            final String message = indexTableName
            + " has no values in it. KB Content Determination will proceed without it";

            logging.debugT(message);
        }

        return contentDdeterminationIndexTalbe;
    }

    /**
     * Get the column indexes of the given cstics in a table
     * @param contentTable the content table
     * @param csticNames cstic names
     * @return Integer[] an array containing the indices, null where a cstic is missing
     */
    public Integer[] getContentDeterminationCsticIndexes(final kb_table contentTable, final String[] csticNames)
    {
        // The result array lines up with csticNames: position i holds the column of csticNames[i],
        // or null.
        kb_cstic[] cstics = new kb_cstic[csticNames.length];
        Integer[] csticIndexes = new Integer[csticNames.length];

        // iterates to get index for each column
        for (int i = 0; i < csticIndexes.length; i++)
        {
            // Get the global Cstic
            cstics[i] = getGlobalCharacteristic(csticNames[i]);

            // Get its column index in the table
            if (cstics[i] != null)
            {
                csticIndexes[i] = getVariantTableCsticIndex(contentTable, cstics[i]);
            }
            else
            {
                csticIndexes[i] = null;
            }
        }

        return csticIndexes;
    }

    public boolean columnCsticsAreIndexed(Integer[] columnCsticIndexes)
    {
        // True only if every cstic has a column; an empty array counts as fully indexed.
        boolean columnCsticsIndexed = true;
        for (int i = 0; i < columnCsticIndexes.length; i++)
        {
            if (columnCsticIndexes[i] == null)
            {
                columnCsticsIndexed = false;
                break;
            }
        }
        return columnCsticsIndexed;
    }

    /**
     * Copies the row cells in column order, so column indexes from kb_get_columns can index the
     * result directly.
     */
    private bdt_value[] getRowCsticValues(final vector indexTableRow)
    {

        final Iterator indexTableRowIterator = indexTableRow.iterator();

        final bdt_value[] indexTableCells = new bdt_value[indexTableRow.length()];

        // iterates over row columns and retrieves the cell values
        int indexTableCellsCounter = 0;
        while (indexTableRowIterator.hasNext())
        {
            indexTableCells[indexTableCellsCounter] = (bdt_value) indexTableRowIterator.next();

            indexTableCellsCounter++;
        }

        return indexTableCells;
    }

    /**
     *   Retrieves all the content determination tables
     *   returns ArrayList of type kb_table
     * */
    public ArrayList getContentDeterminationTables(final kb_table indexTable, final String objectType)
    {

        // Column order matters: position 0 is the KB name, 1 the object type, 2 the variant table
        // name, as used below.
        String columnCsticNamesString = "R_CDP_KB_NAME~R_CDP_OBJ_TYPE~R_CDP_VTAB_NAME";
        
        // Get Exceptions columns
        final String[] columnCsticNames = columnCsticNamesString.split("~");
        // Get indexes for KBName, objectType and VariantTable cstics
        final Integer[] columnCsticIndexes = getContentDeterminationCsticIndexes(indexTable, columnCsticNames);
        if (columnCsticsAreIndexed(columnCsticIndexes) == false)
        {
            return null;
        }

        // Initialize contentTables array list
        final ArrayList contentTables = new ArrayList();

        // iterates index table to get the exception tables
        final vector indexTableVector = ((kbrti_table_internal) indexTable).kb_get_rows();

        final Enumeration indexTableRows = indexTableVector.elements();

        // goes through index table
        while (indexTableRows.hasMoreElements())
        {
            // prepare elements To iterate
            final vector tableRow = (vector) indexTableRows.nextElement();

            bdt_value[] indexTableCells = getRowCsticValues(tableRow);

            // No distinction is done between a row that has both kb name and var table values
            // Or a row that has either kb name, or var table value.
            if (indexTableCells[columnCsticIndexes[0]].toString().equalsIgnoreCase(subKb.kb_get_working_set().kb_name()) ||
              indexTableCells[columnCsticIndexes[2]].toString().equalsIgnoreCase(subKb.kb_get_working_set().kb_name())){

                if (indexTableCells[columnCsticIndexes[1]].toString().equalsIgnoreCase(objectType))
                {
                    // parse the content Table Name value
                    String contentTableName = indexTableCells[columnCsticIndexes[2]].toString();

                    // If Variant Table Name is working Set, means the Exception applies to the whole KB
                    if (contentTableName.equalsIgnoreCase(subKb.kb_get_working_set().kb_name()))
                    {
                        // Override the KB Content Determination to the Working Set
                        contentTableName = indexTableCells[columnCsticIndexes[0]].toString();
                    }

                    // get the exception table
                    final kb_table contentTable = subKb.kb_get_table(contentTableName);

                    // Missing tables are logged and skipped, so the result may be shorter than the
                    // number of matching rows.
                    if (contentTable != null)
                    {
                        // add Exception Table to the array list
                        contentTables.add(contentTable);
                    }
                    else
                    {
                        final String message = "KBRTV has no Variant Table called "
                        + contentTableName + ". KB Content Determination will proceed without it";

                        logging.debugT(message);
                    }
                }
            }
        }

        // May be empty; getKBContentDeterminationTables turns an empty list into null.
        return contentTables;
    }

    /**
     * gets Global Characteristic for KBRTV with given cstic name
     * @param String csticName Cstic Name
     * @return kb_cstic the KBRTV Cstic, or null if not found
     */
    public kb_cstic getGlobalCharacteristic(final String csticName)
    {
        kb_cstic globalCstic = null;

        globalCstic = subKb.kb_get_cstic(csticName);

        if (globalCstic == null)
        {
            final String message = "KBRTV has no " + csticName
            + " Cstic. KBRTV will be " + "saved with no additional KB Content Determination";

            logging.debugT(message);

            return null;
        }

        return globalCstic;
    }

    /**
     *  Get the index of a cstic in a variant table
     *  @return Integer column index of the cstic, or null if not assigned
     * */
    public Integer getVariantTableCsticIndex(final kb_table indexTable, final kb_cstic indexedCstic)
    {
        Integer retInteger = null;

        // Check that the Cstic is assigned to the table
        if (indexTable.kb_has_cstic_p(indexedCstic.expl_get_text()) == null)
        {
            final String message = indexTable.expl_get_text() + " has no "
            + indexedCstic.expl_get_text() + " Characteristic assigned";

            logging.debugT(message);

            return retInteger;
        }

        // table has the Cstic assigned, retrieve its index
        final hashtable tableCstics = indexTable.kb_get_columns();

        // The columns hashtable is keyed by the cstic object, and the value is its column position
        // in the row.
        retInteger = (Integer) tableCstics.get(indexedCstic);

        return retInteger;
    }

    /** Get all content rows (e.g. index and package rows) from the respective tables.
     * @param contentTables All content tables being determined by content determination.
     * @param csticNames Column labels within the content tables.
     * @return ArrayList of bdt_value arrays, one per content row, ordered like csticNames.
     */
    public ArrayList getContentRows(final ArrayList contentTables, final String[] csticNames){
        final Iterator contentTablesIterator  = contentTables.iterator();
        final ArrayList contentRows = new ArrayList();

        kbrti_table_internal ContentTable = null;
        Enumeration contentTableRows = null;
        while (contentTablesIterator.hasNext()){
            ContentTable = (kbrti_table_internal) contentTablesIterator.next();
            
            final Integer[] csticIndexes = getContentDeterminationCsticIndexes(ContentTable, csticNames);
            // Tables lacking any requested column are skipped, not treated as errors.
            if (columnCsticsAreIndexed(csticIndexes) == false)
            {
                final String message = "Missing Cstics for " +ContentTable.expl_get_text()+ ". KB Content Determination will proceed without it";
                logging.debugT(message);
                continue;
            }
            
            final vector contentTableVector = ContentTable.kb_get_rows();
            contentTableRows = contentTableVector.elements();
            while (contentTableRows.hasMoreElements()){
                final vector rowVector = (vector) contentTableRows.nextElement();
                final bdt_value[] indexTableCells = getRowCsticValues(rowVector);
                // Create a new bdt value array of the actual size
                final bdt_value[] rowValues = new bdt_value[indexTableCells.length];
                for (int i = 0; i < csticNames.length; i++)
                {
                    // Reorders cells into csticNames order, for example csticNames[1] maps to
                    // whatever column that cstic occupies in this table.
                    rowValues[i] = indexTableCells[csticIndexes[i]];
                }
                contentRows.add(rowValues);
            }
        }
        
        return contentRows;
    }
    
}
