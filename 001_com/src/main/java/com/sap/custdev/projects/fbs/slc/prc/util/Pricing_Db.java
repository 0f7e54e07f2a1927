/*
 * Reads pricing data through the sxe database handle taken from Environment when the object is
 * built. loadCustomizationRecords turns every customization-table row into a CustomizationTabRow.
 * loadConditionRecords queries a named condition table, taking lists of CustomizationTabRow whose
 * pricing fields name the filter and output columns. When a pricing currency is among its inputs,
 * it converts the rows through PricingUtil.conversionCalculator. loadCurrencyRecords reads
 * exchange-rate rows into CurrencyTabRow objects. Failed reads and empty results surface as this
 * package's PricingException subtypes with keys IP106 and IP104.
 */
package com.sap.custdev.projects.fbs.slc.prc.util;

import com.sap.custdev.projects.fbs.slc.prc.cache.ConditionTabRow;
import com.sap.custdev.projects.fbs.slc.prc.currency.CurrencyTabRow;
import com.sap.custdev.projects.fbs.slc.prc.customization.CustomizationTabRow;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.sxe.Environment;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * loading of the condition table records, customization data objects 
 * 
 * 
 */
public class Pricing_Db implements IPrcInteractiveConstants {
	/**
	 * Transient, so a deserialized instance holds null here, and loadConditionRecords then returns
	 * null without reading.
	 */
	private transient db objDb;
	private static final Location loc = Location.getLocation(Pricing_Db.class);
	/**
	 * Same category as the interface constant cat, which this static field hides inside the class.
	 */
	private static Category cat =  Category.getCategory(Category.APPLICATIONS, "InterPrc");
    /**
     * This is the constructor which initializes the values
     */
    public Pricing_Db(){
		if( objDb == null)
		{
			// objDb has no initializer and is always null on entry, so each new instance fetches
			// its handle from Environment.
			objDb = Environment.get_db();
		}
		 cat.info(loc , "connection found ");
	}
	/**
	 * Load condition records from table
	 * @param client
	 * @param pricingType
	 * @param conditionTableName - condition table name
	 * @param inputParams -will contain all Input variables
	 * @param outputParams -will contain all Output variables
	 * @param params - will contain values of input parameters
	 * @return ArrayList
	 * @throws EmptyQueryResultException if there are no results for the query
	 * @throws PricingException if the database cannot be read or a record has no VARNUMH
	 * 
	 */
	
	public ArrayList loadConditionRecords(String client, String pricingType, String conditionTableName,
			ArrayList inputParams, ArrayList outputParams,String [] params) throws EmptyQueryResultException, PricingException{
		
		// Conversion stays off and the date stays "N" (today) unless the inputs carry a pricing
		// currency or pricing date. The exchange-rate selection defaults to rate type M.
		boolean strPricing_Currency_identifier = false;
		String strPricing_Date_for_Prc_Currency = "N";
		String strToCurrency = null;
		sys_query_pair [] query_exRate = new sys_query_pair[1];
		query_exRate[0] = new sys_query_pair(KURST,"M","=");
		
		cat.info(loc , "inside loadConditionRecords method");
		// Without a database handle or input list, the method returns null instead of throwing.
		if(objDb != null && inputParams != null){			
			ArrayList arrqueryPair = new ArrayList();
			sys_query_pair objQueryPair = new sys_query_pair();
			
			cat.info(loc, "input parameter "+inputParams.size());
			// inputParams and params are matched by index: the customization row at i names the
			// column that params[i] filters. Indexes past the end of params are ignored, as are
			// null values and "*", which puts no filter on that column.
			for(int  i=0;i<inputParams.size() ;i++){ 
				
				if( i< params.length){
					if(params[i] != null)
					{
						cat.info(loc, "paramter["+i+"] is :"+params[i]);
					
						if(  !params[i].equals("*")  ){
							CustomizationTabRow objCustomizationRecord = (CustomizationTabRow)inputParams.get(i);
							int valueStart = 0;	
							int valueEnd =0;				
							String value = null;
							// A comma-separated value becomes one equality pair per item on the
							// same column, so "A,B" gives field=A and field=B. This branch is
							// checked first, so the special columns below never see a comma value.
							if(	params[i].indexOf(",") != -1) {
								String [] valArr = params[i].split(",");
								for(int k=0; k<valArr.length; k++) {
									value = valArr[k];
									sys_query_pair [] query = new sys_query_pair[valArr.length];
									query[k] = new sys_query_pair(objCustomizationRecord.getStrPricingField(),value,"=");
									arrqueryPair.add(query[k]);
								}
								
							}
							else {
								loc.debugT("paramter["+i+"] is :"+objCustomizationRecord.getStrPricingField());
								
							     String columnName = objCustomizationRecord.getStrPricingField(); 
	                           // PRICING_CURRENCY is not a filter: it only switches on conversion
	                           // and sets the target currency. EXCHANGE_RATE_TYPE replaces the
	                           // rate type in the currency-table selection.
	                           if( columnName.equals("PRICING_CURRENCY"))
	                           {	                        	   
	                        	   strPricing_Currency_identifier = true;
                        	       strToCurrency = params[i];	                               
	                           }
	                           else if(columnName.equals("EXCHANGE_RATE_TYPE"))
	                           {
	                        	   query_exRate[0] = new sys_query_pair(KURST,params[i],"=");                        	   
	                           }
	                           else if(columnName.equals("PRICING_DATE"))
	                           {
	                        	   // The first 8 characters become the rate-lookup date, so the
	                        	   // value needs at least 8 characters. The full value goes into
	                        	   // two pairs: TIMESTAMP_TO with "<=" and TIMESTAMP_FROM with
	                        	   // ">=".
	                        	   strPricing_Date_for_Prc_Currency = params[i].substring(0,8);	                        	  
	                        	   sys_query_pair [] query = new sys_query_pair[2];	                        	                           	   
		                           query[0] = new sys_query_pair(TIMESTAMP_TO,params[i],"<=");
		                           query[1] = new sys_query_pair(TIMESTAMP_FROM,params[i],">=");
		                           
		                            arrqueryPair.add(query[0]);
	    							arrqueryPair.add(query[1]);  
	                           }
	                           else
	                           {	 
	                              objQueryPair = new sys_query_pair(objCustomizationRecord.getStrPricingField(),params[i],"=");
	                              arrqueryPair.add(objQueryPair);
	                           }	
								
							}
						}
					}
				}
			}
			cat.info(loc,"start: creating sys_query pair");
			 
			sys_query_pair qp[] = new sys_query_pair[arrqueryPair.size()];		
			for ( int i = 0; i < arrqueryPair.size(); i++ )
				qp[i] = (sys_query_pair)arrqueryPair.get( i );		
			// Output columns keep the order of outputParams, and that position is also the index
			// used when reading each row below.
			String outputArray[] = new String[outputParams.size()];		
			for(int i=0;i< outputArray.length;i++){			
				outputArray[i]=((CustomizationTabRow)outputParams.get(i)).getStrPricingField();			
			}
			try{
				  res result = objDb.db_read_table(conditionTableName, qp,outputArray);
				  // An empty result throws EmptyQueryResultException IP104 before any row is
				  // built.
				  if (res.db_empty_results_p(result))	{ 		   
                    cat.info(loc , "returning null resultset");
                    throw new EmptyQueryResultException(IIPCConstants.rs, "IP104");	       
                 }
				  ArrayList tempArraylist = new ArrayList();
				  //make a records as map and add the map to the ConditionTabRow
				  ConditionTabRow objConditionTabRow = new ConditionTabRow();
				  do{
					  //id is in identifying parts of this object 
					  Map mapConditionTabRow = new HashMap();
					  objConditionTabRow = new ConditionTabRow();
					  String tempID = null;
					  for(int i=0;i<outputParams.size();i++){	
						  // The VARNUMH column, matched case-insensitively, gives the row its id.
						  // Every selected column, VARNUMH included, also goes into the row's map
						  // keyed by column name.
						  if(outputArray[i].equalsIgnoreCase(VARNUMH)){
							tempID =  result.db_get_row_element_string(i);
							objConditionTabRow.setId(tempID);													
						  }
						  mapConditionTabRow.put(outputArray[i], result.db_get_row_element_string(i));				
					  }
					  // If VARNUMH was not among the output columns or came back null, IP105 is
					  // thrown and the whole load fails, returning no partial list.
					  if(tempID == null){
						  cat.errorT( loc,"no VARNUMH found for the record");
						  throw new PricingException(IIPCConstants.rs, "IP105",objConditionTabRow);				  
					  }
					  else{
						  objConditionTabRow.setFieldValueMap(tempID, mapConditionTabRow);
					  }
					  tempArraylist.add(objConditionTabRow);
				  }while(result.db_next_row_p());
				  
				  // Conversion runs once on the full list after all rows are read. It reads and
				  // rewrites KONWA and KBETR on each row, and a failed lookup surfaces as
				  // PricingCachingException.
				  if(strPricing_Currency_identifier) 
		    	  {
					  tempArraylist = PricingUtil.conversionCalculator( tempArraylist, strToCurrency, client,strPricing_Date_for_Prc_Currency , query_exRate );
				  }
				  
				  
				  
				  return tempArraylist;
			  }
			  catch (exc_database_error ede) {	
				  throw new PricingException( IIPCConstants.rs, "IP106");
			  }
		}
    return null;
	}
	
	/**
	 * To load customization records 
	 * @return ArrayList
	 * @throws EmptyQueryResultException if there are no results for the query
	 * @throws CustomizationDataException if there is any data error in fecthing customization records
	 * 
	 */
	public ArrayList loadCustomizationRecords() throws EmptyQueryResultException,CustomizationDataException{
		ArrayList arrCustomTabRows = new ArrayList();
		CustomizationTabRow objCustomizationTabRow = null;
		res result;
		try{
			// Reads the whole customization table with no selection; a database error becomes
			// CustomizationDataException IP106.
			result = objDb.db_read_table(PRC_CUSTOM_TABLE);
		}
		catch (exc_database_error ede){
			  cat.info(loc , "error in accessing database");
			  throw new CustomizationDataException( IIPCConstants.rs, "IP106");
        }		
		if (res.db_empty_results_p(result))	{ 		   
			cat.info(loc , "returning null resultset");
			throw new EmptyQueryResultException(IIPCConstants.rs, "IP104");
		} 
		// Logs only the first column of the first row.
		cat.info(loc, "result is" +result.db_get_row_element_as_string(0));	
		
		do{
			 // Columns are looked up by name, so their order in the table does not matter.
			 // PARAMETERORDER is unboxed to int and the five flag columns to boolean.
			 objCustomizationTabRow = new CustomizationTabRow (
					 result.db_get_row_element_string( result.db_get_col_idx(MANDT) ),
					 result.db_get_row_element_string( result.db_get_col_idx( PRICINGTYPE) ),
					 result.db_get_row_element_string( result.db_get_col_idx( APINAME) ),
					 result.db_get_row_element_string( result.db_get_col_idx( TABLENAME) ),
					 result.db_get_row_element_string( result.db_get_col_idx( PRICINGFIELD) ),
					 result.db_get_row_element_string( result.db_get_col_idx( APIPARAMETER) ),
					 result.db_get_row_element_string( result.db_get_col_idx( PARAMETERDESC) ),
					 result.db_get_row_element_string( result.db_get_col_idx( DATATYPE) ),
					 result.db_get_row_element_string( result.db_get_col_idx( DEFAULTVALUE) ),
					 result.db_get_row_element_int( result.db_get_col_idx( PARAMETERORDER) ).intValue(),
					 result.db_get_row_element_bool( result.db_get_col_idx( ISMANDATORYFLAG) ).booleanValue(),
					 result.db_get_row_element_bool( result.db_get_col_idx( ISTABLEFIELD) ).booleanValue(),
					 result.db_get_row_element_bool( result.db_get_col_idx( ISINPUTFIELD) ).booleanValue(),
					 result.db_get_row_element_bool( result.db_get_col_idx( ISOUTPUTFIELD) ).booleanValue(),
					 result.db_get_row_element_bool( result.db_get_col_idx( ISSELECTIONFIELD) ).booleanValue()
					);
			
			arrCustomTabRows.add(objCustomizationTabRow);
		}while(result.db_next_row_p());
		
		return arrCustomTabRows;
	}
	
	/**
	 * To load Currency Records
	 * @param query_exRate - selection for the exchange rate type
	 * @return ArrayList
	 * @throws EmptyQueryResultException
	 * @throws CustomizationDataException
	 * @throws PricingException
	 */
	public ArrayList loadCurrencyRecords(sys_query_pair []query_exRate) throws EmptyQueryResultException,CustomizationDataException,PricingException{
		try
		{
			ArrayList arrCurrencyTabRows = new ArrayList();
			loc.debugT ("in loadCurrencyRecords........");
			CurrencyTabRow objCurrencyTabRow = null;
			res result;
			
			try{
				// The caller's selection array, such as a single KURST equality pair, decides
				// which currency-table rows are read.
				result = objDb.db_read_table(PRC_CURRENCY_TABLE,query_exRate);
			}
			catch (exc_database_error ede){
				  cat.info(loc , "error in accessing database");
				  throw new CustomizationDataException( IIPCConstants.rs, "IP106");
	        }		
			if (res.db_empty_results_p(result))	{ 		   
				cat.info(loc , "returning null resultset");
				arrCurrencyTabRows = null;
				throw new EmptyQueryResultException(IIPCConstants.rs, "IP104");
			} 
			cat.info(loc, "result is" +result.db_get_row_element_as_string(0));	
			
			do{
				 // Each row keeps the MANDT, KURST, FCURR, TCURR, GDATU and UKURS values as
				 // strings, in that constructor order.
				 objCurrencyTabRow = new CurrencyTabRow (
						 result.db_get_row_element_string( result.db_get_col_idx(MANDTCURRENCY) ),
						 result.db_get_row_element_string( result.db_get_col_idx( KURST) ),
						 result.db_get_row_element_string( result.db_get_col_idx( FCURR) ),
						 result.db_get_row_element_string( result.db_get_col_idx( TCURR) ),
						 result.db_get_row_element_string( result.db_get_col_idx( GDATU) ),
						 result.db_get_row_element_string( result.db_get_col_idx( UKURS) )						
						);
				
				arrCurrencyTabRows.add(objCurrencyTabRow);
			}while(result.db_next_row_p());
			
			return arrCurrencyTabRows;
		}
		catch( CustomizationDataException cde){
			loc.errorT(" exception occurs ..." + cde.getMessage());
			throw new PricingException( IIPCConstants.rs, "IP106", "CurrencyTable", "loadCurrencyRecords");
		}
		catch( EmptyQueryResultException eqre){
			loc.errorT(" exception occurs ..." + eqre.getMessage());
			throw new PricingException( IIPCConstants.rs, "IP104", "CurrencyTable", "loadCurrencyRecords");
		}
	}
    
   
}
