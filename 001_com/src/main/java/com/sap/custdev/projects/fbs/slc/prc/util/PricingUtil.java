/*
 * Static helpers for pricing data. removeElements filters strings out of an array, and
 * conversionCalculator rewrites the KBETR amount and KONWA currency of condition rows in place,
 * converting them into a target currency. Pricing_Db.loadConditionRecords calls
 * conversionCalculator after reading its rows, passing the currency, client, date and
 * exchange-rate selection it gathered from its inputs. The rates come from a CurrencyTable built
 * from that selection.
 */
package com.sap.custdev.projects.fbs.slc.prc.util;

import com.sap.custdev.projects.fbs.slc.prc.cache.ConditionTabRow;
import com.sap.custdev.projects.fbs.slc.prc.currency.CurrencyTable;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.sxe.db.sys_query_pair;
import com.sap.tc.logging.Location;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PricingUtil implements IPrcInteractiveConstants{
	private static final Location loc = Location.getLocation(PricingUtil.class);
	



	 /*
  *This method removes every element equal to deleteMe
  */
 public static String[] removeElements(String[] input, String deleteMe) {
	    // A null input yields an empty array rather than null; elements must not be null, since
	    // equals is called on each one.
	    if(input!=null) {
	        List<String> list= new ArrayList<String>(Arrays.asList(input));
	        for(int i=0;i<list.size();i++){
	        	if(list.get(i).equals(deleteMe)) {
	        		list.remove(i);
	        		// Stepping i back rechecks the element that slid into slot i, so adjacent
	        		// matches go too: {"a","b","b","c"} without "b" becomes {"a","c"}.
	        		i--;
	        	}
	        }
	        	
	        return list.toArray(new String[0]);
	    }
	    else {
	       
	        return new String[0];
	    }
	}	
	
/*
 * This method converts the KBETR amounts of all records into the target currency
 *  @param	arrTempArrayList           - ArrayList 
 *  @param	strToCurrency        - String 
 *  @param	StrClient              - String 
 *  @param	strPricing_Date  - String 
 *  @param	query_exRate        - sys_query_pair [] 

 *  @return	ArrayList 
 */
	public static ArrayList conversionCalculator(ArrayList arrTempArrayList, String strToCurrency, String StrClient, String strPricing_Date, sys_query_pair []query_exRate) throws PricingException {
		try{
			if(arrTempArrayList != null){
				loc.debugT ("START:in conversionCalculator........");
				CurrencyTable objCurrencyTable = null;
				String strFromCurrency = null,strAmount = null, strExchangeRate = null,strDate = null,strCurrentDate = null;
				double dAmount = 0.00, dExchangeRate = 0.00;
				String strCurrencyToUpdate = null;
				ConditionTabRow objConditionTabRow = null;		
				
				// "N" is replaced by today's date in yyyyMMdd form; any other value is used as
				// given for the rate lookup.
				if(strPricing_Date.equals("N")){
					DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
					Date date = new Date();
					strDate = dateFormat.format(date);
				}
				else
				strDate = strPricing_Date;
				
				objCurrencyTable = CurrencyTable.getCurrencyTable(query_exRate);
				if(objCurrencyTable == null){
					loc.errorT(" PricingException .");
					throw new PricingCachingException(IIPCConstants.rs, "IP112", PricingUtil.class.getSimpleName(), "conversionCalculator");
				}
				for(int i=0; i<arrTempArrayList.size(); i++){
					objConditionTabRow = (ConditionTabRow)arrTempArrayList.get(i);
					strFromCurrency = (String)objConditionTabRow.getFieldValuePair().get(KONWA);  
					strAmount = (String)objConditionTabRow.getFieldValuePair().get(KBETR);
					dAmount = Double.parseDouble(strAmount);
					strCurrencyToUpdate = strFromCurrency;
					// Rows already in the target currency (compared case-insensitively) keep their
					// value, though KBETR is still rewritten via Double.toString, so "5" becomes
					// "5.0". Otherwise the amount is multiplied by the rate: 100 EUR at rate "2"
					// into USD gives KBETR "200.0" and KONWA "USD".
					if(!(strFromCurrency.equalsIgnoreCase(strToCurrency))){
						strExchangeRate = objCurrencyTable.getExchangeRate(strToCurrency, strFromCurrency, strDate, StrClient);
						dExchangeRate = Double.parseDouble(strExchangeRate);
						dAmount = dAmount * dExchangeRate; 
						// A rate string of exactly "1" keeps the source currency in KONWA.
						if (strExchangeRate.equalsIgnoreCase("1")) strCurrencyToUpdate = strFromCurrency; 
						else strCurrencyToUpdate = strToCurrency;
					}
					objConditionTabRow.setFieldValuePair(KBETR, Double.toString(dAmount));
					objConditionTabRow.setFieldValuePair(KONWA, strCurrencyToUpdate);
				}	  	
				loc.debugT ("END:in conversionCalculator........");
			}
			return arrTempArrayList;
		}
		catch( PricingException prcException){
			loc.errorT(" PricingException .");
			throw new PricingCachingException(IIPCConstants.rs, "IP112", PricingUtil.class.getSimpleName(), "conversionCalculator");
		}		
	}	
}
