package com.sap.sce.kbrt;

import com.sap.sxe.util.bdt_value;

import java.io.Serializable;

/**
 * Set of values queried in one table model. These values are not buffered in memory, but lazily
 * retrieved.
 */
public interface kb_query_table_result_bypass_buffer
	extends Serializable
{

	/**
	 * Returns the queried table.
	 * 
	 * @return the queried table.
	 */
	abstract public kb_table kb_get_table();

	/**
	 * Returns the column the receiving query was performed on.
	 * 
	 * @param column
	 *            The index of the column.
	 * @return The column of the selected table.
	 * @exception ArrayIndexOutOfBoundsException
	 *                if the column index is out of bounds.
	 */
	abstract public kb_cstic kb_column( int column )
		throws ArrayIndexOutOfBoundsException;

	/**
	 * Returns the index of the column of the queried table corresponding to
	 * <code>cstic</code>
	 * 
	 * @param cstic
	 *            the cstic whose column is searched
	 * @return the index of the column
	 */
	abstract public int kb_column( kb_cstic cstic );

    /**
	 * Returns true, when there are any rows left in the query table
	 * 
     */
	abstract public boolean hasMoreElements();

    /**
	 * Returns an array of bdt_values for one row in query table 
	 * 
     */
	abstract public bdt_value[] nextElement();
 
    /**
	 * Finishes query by releasing bypass cursor
	 * 
     */
	abstract public void close();
}
