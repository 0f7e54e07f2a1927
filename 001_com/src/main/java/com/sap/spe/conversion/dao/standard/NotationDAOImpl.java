/*
 * Loads every currency quotation row of the current client and returns them as Notation objects in
 * a sorted set wrapped in a NotationTO. Each row supplies the from and to currency, the validity
 * start date parsed from its stored string, and the quotation type. NotationComparator decides
 * both the order of the set and which rows count as duplicates.
 */
package com.sap.spe.conversion.dao.standard;

import com.sap.spe.base.database.Table;
import com.sap.spe.conversion.dao.NotationDAO;
import com.sap.spe.conversion.impl.Notation;
import com.sap.spe.conversion.impl.NotationComparator;
import com.sap.spe.conversion.to.NotationTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.SAPDate;
import com.sap.vmc.runtime.RuntimeInformation;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;

public class NotationDAOImpl implements NotationDAO, Serializable {
	
	/* (non-Javadoc)
	 * @see com.sap.spe.conversion.dao.NotationDAO#getNotations()
	 */
	@Override
	public NotationTO getNotations() {
    
    // The row indexes 0 to 3 in the loop follow this column order.
    String[] projection = new String[] {
        DbQuotation.TABLE.getColumnName(DbQuotation.FROM_CURRENCY),
        DbQuotation.TABLE.getColumnName(DbQuotation.TO_CURRENCY),
        DbQuotation.TABLE.getColumnName(DbQuotation.EXCHANGE_RATE_VALIDITY_START_DATE),
        DbQuotation.TABLE.getColumnName(DbQuotation.QUOTATION_TYPE_FOR_CURRENCY_TRANSLATION)};

    String client = RuntimeInformation.getInstance().getUserInfo().getClient();
    sys_query_pair[] queryPair = new sys_query_pair[] {
        new sys_query_pair(DbQuotation.TABLE.getColumnName(
            DbQuotation.CLIENT), client)
    }; 
    
    boolean forwardRequest = true;
	  res resultSet =
		db.getDb().db_read_table(forwardRequest, DbQuotation.TABLE.getTableName(), queryPair, projection);		
		
		// A TreeSet keeps only one of any notations the comparator rates equal, so the set can
		// hold fewer entries than rows read.
		SortedSet allNotations = new TreeSet(new NotationComparator());
		if (!res.db_empty_results_p(resultSet)) {
			// The do-while reads the current row before moving on and relies on the empty check
			// above to ensure a first row exists. It continues while db_next_row_p returns true.
			do {
				Notation notation =
					new Notation(
						resultSet.db_get_row_element_string_no_nulls(0),
						resultSet.db_get_row_element_string_no_nulls(1),
						SAPDate.parseInvertedYYYYMMDD(resultSet.db_get_row_element_string_no_nulls(2)),
						resultSet.db_get_row_element_string(3));
				allNotations.add(notation);
			} while (resultSet.db_next_row_p());
			resultSet.db_finish();
		}
		// When there are no rows, the transfer object still carries an empty sorted set rather
		// than null.
		NotationTO notationTO = new NotationTO();
		notationTO.allNotations = allNotations;
		return notationTO;
	}
	
	  /**
	   * Holder mapping the logical column IDs of the currencyQuotation table to physical names
	   * through TABLE, which is resolved on first use.
	   */
	  private static final class DbQuotation {
	    /** The ID of the table: currencyQuotation */
	    private static final String TABLE_ID = "currencyQuotation";

	    private static final String CLIENT = "client";
	    private static final String FROM_CURRENCY = "fromCurrency";
	    private static final String TO_CURRENCY = "toCurrency";
			private static final String EXCHANGE_RATE_VALIDITY_START_DATE = "exchangeRateValidityStartDate";
	    private static final String QUOTATION_TYPE_FOR_CURRENCY_TRANSLATION = "quotationTypeForCurrencyTranslation";
	    
	    /**
	     * The table: currencyQuotation
	     */
	    static final Table TABLE = ConversionDatabase.DATABASE.getTable(TABLE_ID);
	  }
	  
}
