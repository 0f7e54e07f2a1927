/*
 * Returns the prefixes for direct and indirect quotation notation of the current client. Both
 * start from built-in defaults. A row found for the client in exchangeRateQuotationIndicator
 * replaces both defaults with its stored values.
 */
package com.sap.spe.conversion.dao.standard;

import com.sap.spe.base.database.Table;
import com.sap.spe.conversion.dao.NotationPrefixDAO;
import com.sap.spe.conversion.to.NotationPrefixTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.io.Serializable;

public class NotationPrefixDAOImpl implements NotationPrefixDAO, Serializable {
	
	/**
	 * These defaults are kept when the table has no row for the client: an empty prefix for direct
	 * notation and "1/" for indirect notation.
	 */
	private static final String DIRECT_DEFAULT_PREFIX	=	"";
	private static final String INDIRECT_DEFAULT_PREFIX	=	"1/";

	/**
	 * Method getNotationPrefixes.
	 * @return NotationPrefixTO
	 */
	@Override
	public NotationPrefixTO getNotationPrefixes() {
  	
		NotationPrefixTO notationPrefixes = new NotationPrefixTO();
		
		// The defaults are set before the read, so an empty result still returns the same prefixes
		// every time.
		notationPrefixes.directNotationPrefix = DIRECT_DEFAULT_PREFIX;
		notationPrefixes.indirectNotationPrefix = INDIRECT_DEFAULT_PREFIX;
		
		String[] projection = new String[] {
        DbExchangeRateQuotationIndicator.TABLE.getColumnName(
            DbExchangeRateQuotationIndicator.EXCHANGE_RATE_DIRECT_QUOTATION_INDICATOR),
        DbExchangeRateQuotationIndicator.TABLE.getColumnName(
        		DbExchangeRateQuotationIndicator.EXCHANGE_RATE_INDIRECT_QUOTATION_INDICATOR)};
		              
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();
    sys_query_pair[] queryPair = new sys_query_pair[] {
        new sys_query_pair(DbExchangeRateQuotationIndicator.TABLE.getColumnName(
            DbExchangeRateQuotationIndicator.CLIENT), client)
    }; 
    
    boolean forwardRequest = true;
	  res resultSet =
		db.getDb().db_read_table(forwardRequest, DbExchangeRateQuotationIndicator.TABLE.getTableName(), queryPair, projection);		

    // Only the current first row is read. Both prefixes are taken from it together, as stored,
    // with no fallback to the defaults.
    if (!res.db_empty_results_p(resultSet)) {
		  	notationPrefixes.directNotationPrefix  = resultSet.db_get_row_element_string(0);
		  	notationPrefixes.indirectNotationPrefix = resultSet.db_get_row_element_string(1);
				  	
		  	resultSet.db_finish();
		}
    return notationPrefixes;
  }
	  
  /**
   * Holder mapping the logical IDs of the quotation indicator table and its three columns to
   * physical names through TABLE, which is resolved once on first use.
   */
  private static final class DbExchangeRateQuotationIndicator {
    
  	/** The ID of the table: exchangeRateQuotationIndicator */
    private static final String TABLE_ID = "exchangeRateQuotationIndicator";

    private static final String CLIENT								= "client";
    private static final String EXCHANGE_RATE_DIRECT_QUOTATION_INDICATOR		=	"exchangeRateDirectQuotationIndicator";
    private static final String EXCHANGE_RATE_INDIRECT_QUOTATION_INDICATOR	=	"exchangeRateIndirectQuotationIndicator";
   
    static final Table TABLE = ConversionDatabase.DATABASE.getTable(TABLE_ID);
  }
}
