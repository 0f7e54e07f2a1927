package com.sap.sce.kbrt;

import com.sap.sce.kbrt.imp.kbrti_table_access_internal;
import com.sap.sxe.util.bdt_value;

import java.io.Serializable;

/**
 * A set of queried values from a table.
 */
public interface kb_query_table_result
	extends Serializable
{

	/**
	 * Returns the cardinality of the selected table.
	 * 
	 * @return the cardinality of the selected table.
	 */
	public abstract int kb_get_row_count();

	/**
	 * Returns the number of columns in this result.
	 * 
	 * @return the number of columns in this result.
	 */
	public abstract int kb_get_column_count();

	/**
	 * Returns the table access information of the selected table.
	 * 
	 * @return the table access information of the selected table.
	 */
	public abstract kbrti_table_access_internal kb_get_table_access();

	/**
	 * Returns the element of the selected table at row and column.
	 * 
	 * @param row
	 *            The row of the element.
	 * @param column
	 *            The column of the element.
	 * @return The element of the selected table.
	 * @exception ArrayIndexOutOfBoundsException
	 *                if row or column are out of bounds.
	 */
	public abstract bdt_value kb_elt( int row, int column )
		throws ArrayIndexOutOfBoundsException;

	/**
	 * Returns the column the receiving query was performed on.
	 * 
	 * @param index
	 *            The index of the column.
	 * @return The column of the selected table.
	 * @exception ArrayIndexOutOfBoundsException
	 *                if index is out of bounds.
	 */
	public abstract kb_cstic kb_column( int index )
		throws ArrayIndexOutOfBoundsException;

	/**
	 * Returns a sorted clone of this query table result.
	 * 
	 * @param sort_cstics
	 *            List of cstics which should be sorted
	 */
	public abstract kb_query_table_result kb_sort( kb_cstic_seq sort_cstics)
		throws ArrayIndexOutOfBoundsException;

}
