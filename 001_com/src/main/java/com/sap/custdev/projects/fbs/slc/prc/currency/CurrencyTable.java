/*
 * Caches one shared list of exchange-rate rows and answers rate lookups from it. getCurrencyTable
 * loads the rows once through Pricing_Db and keeps the instance in a static field only when the
 * load yields a list. getExchangeRate then scans that list for the first row that matches the
 * client and currency pair and whose valid-from date is on or before the requested date.
 * deleteCurrencyCache clears the static instance and its rows, so the next getCurrencyTable call
 * loads again.
 */
package com.sap.custdev.projects.fbs.slc.prc.currency;

import com.sap.custdev.projects.fbs.slc.prc.util.CustomizationDataException;
import com.sap.custdev.projects.fbs.slc.prc.util.EmptyQueryResultException;
import com.sap.custdev.projects.fbs.slc.prc.util.IPrcInteractiveConstants;
import com.sap.custdev.projects.fbs.slc.prc.util.PricingException;
import com.sap.custdev.projects.fbs.slc.prc.util.Pricing_Db;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.SAPDate;
import com.sap.tc.logging.Location;

import java.util.ArrayList;

public class CurrencyTable implements IPrcInteractiveConstants {

	private final static Location loc = Location.getLocation(CurrencyTable.class);

	/**
	 * Shared instance; it stays null until a load returns a non-null row list.
	 */
	private static CurrencyTable objCurrencyTable = null;

	/**
	 * CurrencyTabRow objects in the order Pricing_Db returned them; that order decides which match
	 * getExchangeRate takes.
	 */
	private ArrayList arrCurrencyTabRow;


	private CurrencyTable(){
	}
	
/**
 * creating the singleton object of the CurrencyTable.
 * 
 * @param query_exRate
 * @return
 * @throws PricingException
 */
	public static synchronized CurrencyTable getCurrencyTable(sys_query_pair[] query_exRate) throws PricingException{
	    loc.debugT("in getCurrencyTable........");
		// Once a table is cached, later calls return it and ignore query_exRate. If the load
		// yields null, the new instance is still returned but not cached, and its lookups throw
		// PricingException.
		if (objCurrencyTable == null) {
		    CurrencyTable objNewTable = new CurrencyTable();
		    if (objNewTable.zGetCurrencyTableData(query_exRate)) {
		        objCurrencyTable = objNewTable;
		    }
		    return objNewTable;
		}
		return objCurrencyTable;
	}
	

    /**
     * zGetCurrencyTableData.
     *
     * @param query_exRate
     * @return
     * @throws CustomizationDataException 
     */

	private boolean zGetCurrencyTableData(sys_query_pair[] query_exRate) throws PricingException {
	    try{
		// A fresh instance has no rows yet, so the load always runs when this is reached from
		// getCurrencyTable.
		if (arrCurrencyTabRow != null){
			return true;
		}		
		Pricing_Db objPricingDb = new Pricing_Db();
		ArrayList arrCurrencyTabRows = objPricingDb.loadCurrencyRecords(query_exRate);
		setArrCurrencyTabRow(arrCurrencyTabRows);

        if (arrCurrencyTabRow != null){
            return true;            
        } else {
            // Keeps a failed load from staying as the shared table.
            objCurrencyTable = null;
            return false;
        }
	    }catch (EmptyQueryResultException eqre) {
			throw new CustomizationDataException(eqre.getMessage(), eqre);
		}catch(PricingException pe){
			throw new CustomizationDataException(pe.getMessage(), pe);
		}		
	}
	
    /**
     *
     * setArrCurrencyTabRow.
     *
     * @param arrCurrencyTabRows
     */
	private void setArrCurrencyTabRow(ArrayList arrCurrencyTabRows){
		arrCurrencyTabRow = arrCurrencyTabRows;
	}
	
	
	
/**
 * getting the exchange rate from the cached table.
 *  
 * @param ToCurrency
 * @param FromCurrency
 * @param strDate
 * @param strClient
 * @return
 * @throws PricingException
 */
	public String getExchangeRate(String ToCurrency, String FromCurrency, String strDate,String strClient) throws PricingException {
	    loc.debugT("START:in getExchangeRate........");
		SAPDate currenyValidDate = null;
		SAPDate dateToCheck = null;
		CurrencyTabRow objCurrencyRecord = null;
		int i;
		int tempDate = 0;
		int iCode = 99999999;
		String deCodedDate = null;
		String strExchangeRate = "null";
		String testExchangeRate = null;
		double dExchangeRate = 0.0;
		
	
	    try{
		if (arrCurrencyTabRow != null){
		    for(i=0; i< arrCurrencyTabRow.size(); i++){
		      objCurrencyRecord = (CurrencyTabRow)arrCurrencyTabRow.get(i);
		      
		      if (objCurrencyRecord.getStrValidDate() != null){
			  		// valid dates are stored inverted as 99999999 - yyyyMMdd
			  		tempDate = Integer.parseInt(objCurrencyRecord.getStrValidDate().toString());
			  		// A stored value s decodes to yyyyMMdd as 99999999 - s, so later dates have
			  		// smaller stored numbers.
			  		tempDate = iCode - tempDate;
			  		deCodedDate = Integer.toString(tempDate);
			  		currenyValidDate = SAPDate.parseYYYYMMDD(deCodedDate);
		      }
		      
	      // An unparsable strDate fails on the first row and ends as IP112.
	      dateToCheck = SAPDate.parseYYYYMMDD(strDate);

	      
		        // A row with a null client throws here, and the catch below turns that into IP112.
		        if (objCurrencyRecord.getStrClient().equalsIgnoreCase(strClient)){
			      
			      	   if((null != objCurrencyRecord.getStrCurrencyTo())&&(null != objCurrencyRecord.getStrCurrencyFrom()) && (null != objCurrencyRecord.getStrValidDate())){
			      	     	    // The row applies only when the requested date is on or after its
			      	     	    // decoded valid-from date.
			      	     	    if(dateToCheck.afterEquals(currenyValidDate)){ 
					          		if(objCurrencyRecord.getStrCurrencyTo().equalsIgnoreCase(ToCurrency)){
					          		      if (objCurrencyRecord.getStrCurrencyFrom().equalsIgnoreCase(FromCurrency)){          			              	
					        	      			strExchangeRate = objCurrencyRecord.getStrExchangeRate().toString();	
					        	      			// a leading '-' marks an indirectly quoted rate
					        	      			if (strExchangeRate.indexOf('-') != -1) {
					        	      			    // Example: a stored "-2" becomes "2", then 1/2 =
					        	      			    // 0.5, returned as "0.5". A rate without '-' is
					        	      			    // returned as stored.
					        	      			    strExchangeRate = strExchangeRate.substring((strExchangeRate.indexOf('-') + 1));
					        	      			    dExchangeRate = Double.parseDouble(strExchangeRate);
					        	      			    dExchangeRate = 1 / dExchangeRate;
					        	      			    strExchangeRate = Double.toString(dExchangeRate);
					        	      			}
					        	      			
					        	      			// Stops at the first match, so among several valid
					        	      			// rows the earliest in list order wins.
					        	      			break;
					          		      }
					          		}				          		
			      	     	    }//end of the date check
			      	   }
		        }//end of check of client
		      
		    }//end of for
			
		    // "null" is the starting value of strExchangeRate. If no row matched, an error is
		    // logged and "1" is returned through the final return.
		    if(strExchangeRate.equalsIgnoreCase("null")){
		      	loc.errorT(" exchange Rate not found...");
		      	strExchangeRate = "1";
		    }
			else {
			    return strExchangeRate;
	        }
		}
		else{
			throw new PricingException(IIPCConstants.rs,"IP112","CurrencyTable","getExchangeRate");		
		}
		
	    }
	    catch(Exception e){
	               // Every failure, including the IP112 thrown just above for a table without
	               // rows, is logged and rethrown as a new IP112 PricingException.
	               loc.errorT(" exception occurs ..."+e.getMessage());
	      throw new PricingException(IIPCConstants.rs,"IP112","CurrencyTable","getExchangeRate");
		}
	    return strExchangeRate;
	}

    public void deleteCurrencyCache(){

	    // Clears the static cache and this instance's rows.
	    if (objCurrencyTable != null){
	        objCurrencyTable = null;
	        arrCurrencyTabRow = null;
	    }
	}
	
}
