package com.sap.sce.kbrt;

import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.translatable;
import com.sap.sxe.util.bdt_value;

/**
 * One table of the knowledge base.
 */
public interface kb_table
	extends kb_entity, translatable
{

	/**
	 * Replies whether the receiver contains a given cstic, i.e. is <code>cstic</code> a
	 * column of <code>this</code>. Returns the cstic or null otherwise
	 * 
	 * @param cstic_name
	 *            the cstic name
	 * @return the cstic or null
	 */
	public abstract kb_cstic kb_has_cstic_p( String cstic_name );

	/**
	 * The list of all cstics that appear as columns in <code>this</code> kb_table.
	 * 
	 * @return the cstics
	 */
	public abstract kb_cstic_seq kb_get_cstics();

   /**
	 * Executes QueryTableModel and delivers the values using an external buffer for transition of results.
	 *
	 * @param table_queries the list with one or more selection clauses for table accesses
	 * @param aggregates a list of aggregates that denote which columns have to be grouped
	 * @param orderby_cstics a list of cstics that denote according to which column the result has to be sorted
     * @return A buffer of delivered attribute_values.
     * @exception exc_not_found Raised if one of the value attributes is not found.
    */
	abstract public kb_query_table_result_bypass_buffer kb_query_bypass_buffer (
			kb_class_query_seq table_queries, kb_cstic_seq aggregates, kb_cstic_seq orderby_cstics ) throws exc_not_found;
	
	/**
     * Indicates if the table contains no data.
	 */
	public abstract boolean kb_has_zero_rows ();

	/**
	 * Returns the cardinality of the receiving table.
	 *
	 * @return the cardinality of the receiving table.
	 */
	public abstract int kb_get_row_count();

	/**
	 * Returns the value of the cell at the <code>cstic</code> for the <code>row</code>.
	 * 
	 * @param row
	 *            the row of the receiving table
	 * @param cstic
	 *            the cstic in the receiving table
	 * @return the value of the cell
	 * @exception exc_not_found Raised if table data cannot be found.
	 */
	public abstract bdt_value kb_get_cell_value( int row, kb_cstic cstic )
      throws exc_not_found;

	/**
     * Returns a collection of all cstics contained in this table
     */
	public abstract hashtable kb_get_columns();
}
