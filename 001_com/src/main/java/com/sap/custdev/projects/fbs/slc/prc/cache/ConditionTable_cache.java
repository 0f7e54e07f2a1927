package com.sap.custdev.projects.fbs.slc.prc.cache;

import com.sap.custdev.projects.fbs.slc.prc.customization.CustomizationTabRow;
import com.sap.custdev.projects.fbs.slc.prc.customization.CustomizationTable;
import com.sap.custdev.projects.fbs.slc.prc.util.CustomizationDataException;
import com.sap.custdev.projects.fbs.slc.prc.util.IPrcInteractiveConstants;
import com.sap.custdev.projects.fbs.slc.prc.util.PricingCachingException;
import com.sap.custdev.projects.fbs.slc.prc.util.PricingException;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.sce.kbrt.imp.cache_admin;
import com.sap.sxe.sys.SAPDate;
import com.sap.tc.logging.Location;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegionFactory;
import com.sap.util.cache.exception.CacheException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Singleton front end over two cache regions: the query cache maps a query key to a PricingQuery
 * holding row ids, and the condition cache maps a row id to its ConditionTabRow.
 */
public class ConditionTable_cache implements IPrcInteractiveConstants, IIPCConstants {
    
    
    private static ConditionTable_cache objConditionTable_cache = null; 
    private CustomizationTable objCustomizationTable;
    /* This flag is set if the thread is trying to load the condition records into the condition cache */
    private static volatile boolean isWriteCondition = false;
    
    // This flag is set while a thread reads condition records from the cache
    private static volatile boolean isReadCondition = false; 

    private static final Location loc =  Location.getLocation(ConditionTable_cache.class);
    
     /* 
      * To prevent creation of other instances of the ConditionTable_cache.
      */
     private ConditionTable_cache() {
    }

    /**
     * Return the reference of the ConditionTable_cache.
     */
     public static synchronized ConditionTable_cache getConditionTable_cache() {
        loc.entering("getConditionTable_cache()");
    	if (objConditionTable_cache == null) {
         objConditionTable_cache = new ConditionTable_cache();
      }
    	loc.exiting("getConditionTable_cache()");
      return objConditionTable_cache;
    
    }
    
	/**
	 * Puts the unique identifiers of the condition records applicable to the
	 * pricing parameters in pricing parameters are cached. Also loads
	 * <code> HashMap </code> containing the Condition records with the UUID as
	 * the key and <code> ConditionTabRow </code> as value.
	 * 
	 * @param pricingType
	 *            the pricing procedure
	 * @param parameters
	 *            the parameters used to check the query key
	 * @param arrConditionRowIds
	 *            <code> ArrayList </code> of condition record unique
	 *            identifiers
	 * @param arrConditionRecordCache
	 *            <code> ArrayList </code> of <code> ConditionTabRow </code>
	 *            to be cached
	 * @return <code> String </code> representing the query key
	 * @throws PricingCachingException
	 */
	public String cacheConditionTable(String pricingType, String [] parameters,
			ArrayList arrConditionRowIds, ArrayList arrConditionRecordCache)
			throws PricingCachingException {
		    
			boolean queryCacheUpdated = false;
			boolean conditionCacheUpdated = false; 
			loc.entering("cacheConditionTable(.....)");
			CacheFacade queryfacade = cache_admin.kb_get_cache_facade("/AP/CFG/PricingQueryCache");
		
			try {
			if(queryfacade != null) {
				String strkey = null;
				PricingQuery queryObj = null;
				queryObj =  new PricingQuery();
				// Count quota of the condition region; a result larger than the whole region could
				// never be fully cached, so it is rejected up front.
				int totalCacheAvailable = CacheRegionFactory.getInstance().getCacheRegion("/AP/CFG/PricingConditionCache").getRegionConfigurationInfo().getCountQuota((byte)0);
				    
				//Checking whether the number of conditon matching the pricing type exceed the total entries available in conditon cache
				if(totalCacheAvailable < arrConditionRowIds.size()){
					loc.errorT("unable to load condition records query result size exceed the total cache size");
					throw new PricingCachingException(rs, "IP107");
				}
				//Generating a key for the query key
				strkey = generateQueryKey(pricingType, parameters);   
				loc.debugT("key is "+strkey);
				if(strkey != null) {
					// Condition rows are stored before the query entry is put, so a reader that
					// finds the key can resolve every row id it lists.
					conditionCacheUpdated = loadConditionRecord(arrConditionRecordCache, strkey);  
					
					/*
					 * The synchronized block ensures that before putting an entry into the query cache,
					 * the condition record cache has already been updated 
					 */
					synchronized(this) {
						if ( arrConditionRowIds == null ) {
							loc.errorT("NULL received for ArrayConditionRowIds in method cacheConditionTable");
							throw new PricingCachingException(rs, "IP111", 
									"ArrayConditionRowIds", "cacheConditionTable");
						}
				    	queryObj.setArrConditionTabRowIDs(arrConditionRowIds);				    
						queryfacade.put(strkey,queryObj);
						queryCacheUpdated = true; 
					}
			    }
				// The key is returned only when both caches were written; otherwise null, e.g.
				// when a cache region or the pricing type is missing.
				if(conditionCacheUpdated && queryCacheUpdated){
					loc.exiting("cacheConditionTable(.....)");
					return strkey;			
				}
			} 
		} catch(CacheException pce) {
		    throw new PricingCachingException(rs, "IP102", pce);
		}
		//This comes here either because of null query cache or the null value specified. 
		loc.exiting("cacheConditionTable(.....)");
		return null; 
	}

	
	/**
	 * Adds each row under its id, or, if that id is already cached, links the query key to the
	 * cached instance so both queries share one row object.
	 */
	private synchronized boolean loadConditionRecord(ArrayList arrCondRecord,String strQueryKey) throws PricingCachingException {
	    try {
	    	CacheFacade conditionfacade =  cache_admin.kb_get_cache_facade("/AP/CFG/PricingConditionCache");
	    	if(conditionfacade == null){
	    		return false;
	    	}
	    	//Waiting for reading to stop
	    	while (isReadCondition && isReadCondition);
	    	isWriteCondition = true;
	    	// The write flag is cleared before throwing so that readers do not spin forever.
	    	if(arrCondRecord == null) {
				isWriteCondition = false;
				loc.errorT("NULL received for ArrayConditionRowIds in method cacheConditionTable");
				throw new PricingCachingException(rs, "IP111", 
				        "ArrayConditionRecords", "cacheConditionTable");
			    }
		ConditionTabRow objConditionTabRow;

		for(int i = 0; i < arrCondRecord.size(); i++) {
		    objConditionTabRow = (ConditionTabRow)arrCondRecord.get(i);	
			    // A row already cached takes the field values just read over its own, and the new
			    // query key is added to it.
			    if(!(conditionfacade.keySet().contains(objConditionTabRow.getId()))) {		    		
				    objConditionTabRow.setQueryKey(strQueryKey);
				    synchronized(this){
				    	conditionfacade.put(objConditionTabRow.getId(),objConditionTabRow);
				    }
			    }
			    else {
				    Map fieldValuePair = objConditionTabRow.getFieldValuePair();
				    objConditionTabRow = (ConditionTabRow)conditionfacade.get(objConditionTabRow.getId());
				    objConditionTabRow.getFieldValuePair().putAll(fieldValuePair);
				    objConditionTabRow.setQueryKey(strQueryKey);      
			    }
		}
		isWriteCondition = false;
		return true;
	    }catch(CacheException ce) {
			loc.errorT("Error while caching the condition records");
			throw new PricingCachingException(rs, "IP102", ce);
	    }catch(java.lang.ClassCastException cce){
	        loc.errorT("class cast  exception ");
		    throw new PricingCachingException(rs, "IP112", "ConditionTable_cache", "loadConditionRecord", cce);
	    }catch(Exception e) {
			throw new PricingCachingException(e.getMessage());
	    } finally {
	    	isWriteCondition = false;
	    }
	}
	 
	
	
	 /**
     * Returns the <code> arrConditionRecord </code> from the cache for
     * the given query key.
     *
     * @param key - The query key for which ArrayList is to be retrieved.
     * @throws PricingCachingException - Exception is thrown to indicate that Query Key
     * does not exist in Cache.
     * @return arrConditionRecords - ArrayList of Condition Records for a given query key.
     */
    public ArrayList getConditionRecords(String key) throws PricingCachingException {
    	
	    loc.entering("getConditionRecords(...)");
    	
	    CacheFacade queryFacade = cache_admin.kb_get_cache_facade("/AP/CFG/PricingQueryCache");
	    loc.debugT("queryFacade"+ queryFacade);
	    ArrayList arrRowIds = null;
	    ArrayList arrConditionRecords = new ArrayList();
	    try {      			
		if(queryFacade != null) {						   
		    while(isWriteCondition && isWriteCondition);			    
		    isReadCondition = true;
		    boolean keyFlag = checkQueryKey(key);
		    // The read flag is cleared before throwing so that loaders do not spin forever.
		    if(!keyFlag) {
		    	isReadCondition = false;
		        loc.errorT(" Key does not exist in the cache");
		        throw new PricingCachingException(rs, "IP114",key);
		    }			    
		    PricingQuery objQuery = (PricingQuery)queryFacade.get(key);
		    if(objQuery == null) {
		        loc.errorT(" Key does not exist in the cache");
		        throw new PricingCachingException(rs, "IP114",key);
		    }
		    arrRowIds = objQuery.getArrConditionTabRowIDs();
		    if(arrRowIds != null && arrRowIds.size() > 0) {
		    	CacheFacade conditionFacade = cache_admin.kb_get_cache_facade("/AP/CFG/PricingConditionCache");
			    loc.debugT("conditionFacade");
		        for(int i = 0; i < arrRowIds.size(); i++) {
		            // Entries come back in the order of the stored row ids; an id no longer in the
		            // condition cache adds a null element.
		            arrConditionRecords.add(conditionFacade.get((String)arrRowIds.get(i)));
		        }
		        loc.exiting("getConditionRecords(...)");
		        isReadCondition = false;
			    return arrConditionRecords;
		    } 
		}
	    }catch(ClassCastException cce){
	        isReadCondition = false;
		    loc.errorT(" Class cast exception in class ConditionTable_cache in method getConditionRecords.");
		    throw new PricingCachingException(rs, "IP112", "ConditionTable_cache", "getConditionRecords");
	    } finally {
	    	isReadCondition = false;
	    }
	    
	    	isReadCondition = false;
	    	loc.exiting("getConditionRecords(...)");
	    	return null;
	    
    }

    /**
     * Same lookup as getConditionRecords, but keeps only the rows whose validity range contains
     * the pricing date.
     */
    public ArrayList getConditionRecordsByDate(String key, String strPricingDate)
										throws PricingCachingException {
	    loc.entering("getConditionRecordsByDate(...)");
	    CacheFacade queryFacade = cache_admin.kb_get_cache_facade(
	            "/AP/CFG/PricingQueryCache");
	    loc.debugT("queryFacade"+ queryFacade);
	    ArrayList arrRowIds = null;
	    ArrayList arrConditionRecords = new ArrayList();
        ArrayList filteredConditionRecords = new ArrayList();
	    try {
			if(queryFacade != null) {						   
			    while(isWriteCondition && isWriteCondition);			    
			    isReadCondition = true;
			    boolean keyFlag = checkQueryKey(key);
			    if(!keyFlag) {
			    	isReadCondition = false;
			        loc.errorT(" Key does not exist in the cache");
			        throw new PricingCachingException(rs, "IP114",key);
			    }			    
			    PricingQuery objQuery = (PricingQuery)queryFacade.get(key);
			    if(objQuery == null) {
			        loc.errorT(" Key does not exist in the cache");
			        throw new PricingCachingException(rs, "IP114",key);
			    }
			    arrRowIds = objQuery.getArrConditionTabRowIDs();
			    if(arrRowIds != null && arrRowIds.size() > 0) {
			    	CacheFacade conditionFacade = cache_admin.kb_get_cache_facade("/AP/CFG/PricingConditionCache");
				    loc.debugT("conditionFacade");
			        for(int i = 0; i < arrRowIds.size(); i++) {
			            arrConditionRecords.add(
                        		conditionFacade.get((String)arrRowIds.get(i)));
			        }
                    //if the prc date is between from and to date, then only add
                    //	else ignore the cond record to be added. 
                    for (int i=0; i<arrConditionRecords.size(); i++) {
                       //loop through the full condition records and filter. 
                        ConditionTabRow currCond =(ConditionTabRow) arrConditionRecords.get(i);
                        if (currCond == null) {
                            continue;
                        }
                        // Only the first 8 characters of each timestamp are compared, e.g.
                        // "20240315123000" becomes "20240315"; a missing or shorter value throws.
                        String  strFromDate = ((String)currCond.getFieldValuePair().get("TIMESTAMP_FROM")).substring(0, 8);
                        String  strToDate = ((String)currCond.getFieldValuePair().get("TIMESTAMP_TO")).substring(0, 8);
						
                        strPricingDate = strPricingDate.substring(0, 8);
                        
                        SAPDate fromDate = SAPDate.parseYYYYMMDD(strFromDate);
                        SAPDate toDate = SAPDate.parseYYYYMMDD(strToDate);
                        SAPDate prcDate = SAPDate.parseYYYYMMDD(strPricingDate);
                        
                        //if current pricing date falls in the given range, the 
                        // cond rec. adding to the filtered list
                        if ((prcDate.after(fromDate) || prcDate.equals(fromDate))
                            && (prcDate.before(toDate)||prcDate.equals(toDate)) ) { 
                            filteredConditionRecords.add(currCond);
                        }
                    }
			        
			        loc.exiting("getConditionRecordsByDate(...)");
			        isReadCondition = false;
			        return filteredConditionRecords;
			    } 
			}
	    }catch(ClassCastException cce){
	        isReadCondition = false;
		    loc.errorT(" Class cast exception in class ConditionTable_cache in method getConditionRecords.");
		    throw new PricingCachingException(rs, "IP112", "ConditionTable_cache", "getConditionRecords");
	    } finally {
	    	isReadCondition = false;
	    }
	    
	    	isReadCondition = false;
	    	loc.exiting("getConditionRecordsByDate(...)");
	    	return null;
	}
    
	
    /**
     * The given querykey specifies the query created when a pricing
     * applicable conditon record is put into the cache.
     * Deletes the QUERY entry specified by this query key.
     * @param querykey - The query key that needs to be deleted.
     * @return boolean - <code> true </code> if the query entry was removed.
     */
    public boolean deleteCache( String querykey ) throws PricingCachingException {
		String  METHOD_NAME = "ConditionTAble_cache.deleteCache";
		loc.entering("ConditionTAble_cache.deleteCache");
	    loc.debugT("querykey is "+querykey);
		CacheFacade facade = cache_admin.kb_get_cache_facade("/AP/CFG/PricingQueryCache");
		if( facade != null) {
		    try{
				if(checkQueryKey(querykey)) {
				      loc.debugT("rowget all the Id associated  with the queryKey");	 
					    ArrayList arrRowId =  ((PricingQuery)facade.get(querykey)).getArrConditionTabRowIDs();
					    // A query entry without a row id list is left in place and false is
					    // returned.
					    if(arrRowId == null) {
				    	    loc.exiting("ConditionTAble_cache.deleteCache");
					        return false;
					    }
				      loc.debugT("no of condition records refernced"+arrRowId.size());
				    
			      loc.debugT("update the queryReference in ConditionTabRow");
			      CacheFacade conditionfacade =  cache_admin.kb_get_cache_facade("/AP/CFG/PricingConditionCache");
			      conditionfacade.getCacheRegion().getCacheControl();
			      loc.debugT("remove the query key from the facade");	      
			      	try{
			      		// Synchronized on this instance, like the put in cacheConditionTable, so a
			      		// removal does not overlap a query put.
			      		synchronized(this){	      			
			      			facade.remove(querykey);
			  			loc.exiting("ConditionTAble_cache.deleteCache");
			      		return true;
			      		}
			      	}catch(Throwable th){
			      		loc.debugT("remove the query key from the facade"+th.getMessage());
			      	}

			 }
		    }catch(ClassCastException cce){
			    loc.errorT(" Class cast exception in class ConditionTable_cache in method deleteCache.");
			    throw new PricingCachingException(rs, "IP112", "ConditionTable_cache", "deleteCache");
		    }
	    }
		loc.exiting("ConditionTAble_cache.deleteCache");
		return false;
    }    

    
    /**
     * Returns <code> true </code> to indicate that the query key has condition record(s) 
     * for the given pricing parameters stored in the cache.
     * @param pricingType - Pricing Procedure 
     * @param parameters - Pricing Parameters [processType, Pricing Area, Sales Org. ...]
     * @return boolean - <code> true </code> to indicate that the query key has condition
     * record for the given pricing paramters stored. 
     */
    public boolean checkQueryKey(String pricingType, String [] parameters){

		loc.entering("checkQueryKey(....)");
		loc.debugT("inside ConditionTable_cache:checkQueryKey()");
		String key = generateQueryKey(pricingType, parameters);
		loc.debugT("checkking for key "+key);
		loc.exiting("checkQueryKey(....)");
		return checkQueryKey(key);
    }
    
    
    
	/**
	 * Returns <code> true </code> to indicate that the query key has condition record(s) 
     * that are applicable for the pricing parameters for which query key has 
     * been generated.
     * @param key - The query key whose existence is tested in the cache.
     * @return boolean <code> true </code> to indicate that the query key
     * exist in the cache.
     */
    private boolean checkQueryKey(String key) {
	    
    	loc.entering("checkQueryKey(....)");
    	CacheFacade facade = cache_admin.kb_get_cache_facade("/AP/CFG/PricingQueryCache");
	if(key != null && facade != null) {
          loc.debugT("checkking for key "+key);
          loc.debugT(""+ facade.keySet().contains(key));
          loc.exiting("checkQueryKey(....)");
          return facade.keySet().contains(key);
	}
	 loc.exiting("checkQueryKey(....)");
	 return false;
    }

    /**
     * Cache key for the query should be generated in this fashion:
     * ProcedureName:Parameter1:Parameter2:ParameterN
     * eg. ZHIRIND:SALESORG1:DISTCHANN1:SOLDTOPRTY1
     *     		
     * @param pricingType - Pricing Procedure
     * @param params - Pricing Parameters (processType, Sales Org., ...)
     * 
     * @return String - Query Key
     */
    public String generateQueryKey(String pricingType, String[] params){
	loc.entering("generateQueryKey(....)");
        if(pricingType != null) {
	    StringBuffer key = new StringBuffer();
	    key.append(pricingType);
	    if(params != null) {
		    for(int i = 0; i < params.length; i++){
		        key.append(":"+params[i]);
	    	}
	    }
	 loc.exiting("generateQueryKey(....)");
    	 return key.toString();
        }
	loc.exiting("generateQueryKey(....)");
        return null;
    }
    
    /**
     * Update the pricing cache after modification/addition/deletion of the
     * Condition record in the back end
     * 
     * @param client - Client for which the pricing condition records are to be loaded
     * @param objConditionTabRow - Condition record object to be cached
     * @throws PricingCachingException - Exception that is thrown in case matching
     * the query keys or loading the condition record fails
     */
    public void updateCache(String client, ConditionTabRow objConditionTabRow)
    																	throws PricingCachingException
    {       
    	loc.entering("updateCache(....)");
    	
    	CacheFacade facade = cache_admin.kb_get_cache_facade("/AP/CFG/PricingQueryCache");
	
	    if( facade != null) {
            Set ketSet = facade.keySet();
            String queryKey = null;
            boolean isQueryMatched = false;
            PricingQuery objPricingQuery = null;
            ArrayList arrConditionTabRowIDs = new ArrayList();
            ArrayList arrConditionRecord = new ArrayList();
            arrConditionRecord.add(objConditionTabRow);
            for(Iterator it = ketSet.iterator(); it.hasNext();){
                queryKey = (String)it.next();
		        try{
    		         isQueryMatched = matchQueryKey(client,queryKey, objConditionTabRow);
    		    } catch (CustomizationDataException cde){
                    loc.errorT(cde.getMessage());
                    throw new PricingCachingException(cde.getMessage(),cde);
                }	         


		         if(isQueryMatched){
			         objPricingQuery = (PricingQuery)facade.get(queryKey);
			         arrConditionTabRowIDs = objPricingQuery.getArrConditionTabRowIDs();
    		        // The stored id list is changed in place; this method makes no new put into
    		        // the query cache. An id already listed is not added twice.
    		        if(!arrConditionTabRowIDs.contains(objConditionTabRow.getId())) {
    		            arrConditionTabRowIDs.add(objConditionTabRow.getId());
    		        }
                    try{
    	    	        loadConditionRecord(arrConditionRecord, queryKey);
    		        } catch (PricingCachingException ce){
                        loc.errorT(ce.getMessage());
                        throw ce;
                    }
		        }
		     }	         
        }						    			
    	loc.exiting("updateCache(....)");
	}
    
    /**
     *Match the each record of the query key cache with the details 
     * contane in the condition's record id.
     *
     *@param client - Client for which the match 
     *@param queryKey - Query key of the cache to be matched 
     *@param objConditionTabRow - Condition record to be matched 
     * @return boolean flag the key, matched or not
     *@throws CustomizationDataException 
     */
     
    private boolean matchQueryKey(String client, String queryKey,ConditionTabRow objConditionTabRow) 
                                                    throws CustomizationDataException
    {
        String param = null;
        String strPricingFieldName = null; 
        String conditionRecordValue = null;
        int start = 0, end = 0, valueStart = 0, valueEnd = 0, paramNumber = 0;
        ArrayList arrParam = new ArrayList();
        boolean intermediatoryCheck = false;
        CustomizationTable objCustomizationTable = null;
        
        try{
            objCustomizationTable = CustomizationTable.getCustomizationTable();
        } catch (CustomizationDataException cde){
            throw cde;
        }
        
        Map fieldValuePairs = objConditionTabRow.getFieldValuePair();
        String tableName = objConditionTabRow.getTableName();
        
        //Get the input parameter list for this table,client combination
        ArrayList arrInputParamterList = objCustomizationTable.getInputParamterListWD(client,tableName,
                                                                                "buildCondtionCache");
    
        try{
            /*
            *Read the concatinated one query key 
            */
            start = queryKey.indexOf(":", start) + 1;
            // Segments "null" and "*" match anything. A comma list matches if any item equals the
            // row value, ignoring case; a single value must match exactly, with case.
            while(end != -1){
                    end = queryKey.indexOf(":", start);
                    if( end != -1){
                        param = queryKey.substring(start,end);
                        // A skipped segment still advances paramNumber, so each segment is
                        // compared with its own parameter in the list.
                        if(param == null || param.equalsIgnoreCase("null") || param.equalsIgnoreCase("*")){
                            start = end + 1;
                            paramNumber++;
                            continue;
                        }
                        strPricingFieldName = ((CustomizationTabRow)arrInputParamterList.get(paramNumber)).getStrPricingField();                        
                        paramNumber++;
                        if( param.indexOf(",") != -1){
                            arrParam.clear();
                            valueStart = 0;
                            valueEnd = 0;
                            intermediatoryCheck = false;
                            while(valueEnd != -1){
                                valueEnd = param.indexOf(",", valueStart) ;
                                if(valueEnd != -1){
                                    arrParam.add(param.substring(valueStart, valueEnd));
                                    valueStart = valueEnd + 1 ;
                                } else {
                                    //Read the last element sepreated by comma
                                    arrParam.add(param.substring(valueStart, param.length()));
                                }
                            }                                            
                            conditionRecordValue = (String)fieldValuePairs.get(strPricingFieldName);
                            for(Iterator iterator = arrParam.iterator();iterator.hasNext();) {
                            	 if(((String)iterator.next()).equalsIgnoreCase(conditionRecordValue)) { 
                            		intermediatoryCheck = true;
                            		break;
                            	 }
                            }
                            if(intermediatoryCheck) {                                
                                start = end + 1;
                            }else{
                                return false;
                            }                                
                        } else {
                            if(param.equals(fieldValuePairs.get(strPricingFieldName))){
                                start = end + 1;
                            } else {
                                return false;
                            }
                        }
                           
                    } else {
                        // The last segment has no trailing ':'; end is now -1, so the loop stops
                        // after this pass.
                        param = queryKey.substring(start,queryKey.length());
                        if( param == null || param.equalsIgnoreCase("null") || param.equalsIgnoreCase("*")){
                            continue;
                        } 
                        strPricingFieldName = ((CustomizationTabRow)arrInputParamterList.get(paramNumber)).getStrPricingField();                                                        
                        if( param.indexOf(",") != -1){
                            arrParam.clear();
                            valueStart = 0;
                            valueEnd = 0;
                            intermediatoryCheck = false;
                            while(valueEnd != -1){
                                valueEnd = param.indexOf(",", valueStart) ;
                                if(valueEnd != -1){
                                    arrParam.add(param.substring(valueStart, valueEnd));
                                    valueStart = valueEnd + 1 ;
                                } else {
                                    //Read the last element sepreated by comma
                                    arrParam.add(param.substring(valueStart, param.length()));
                                }
                            }                            
                            conditionRecordValue = (String)fieldValuePairs.get(strPricingFieldName);
                            for(Iterator iterator = arrParam.iterator();iterator.hasNext();) {
                                   if(((String)iterator.next()).equalsIgnoreCase(conditionRecordValue)) { 
                                      intermediatoryCheck = true;
                                      break;
                                   }
                            }
                            if(!intermediatoryCheck) {
                                return false;
                            } 
                        } else {
                            if(!param.equals(fieldValuePairs.get(strPricingFieldName))){
                                return false;
                            }
                        }
                    }
            }
         } catch(Throwable e){
            throw new CustomizationDataException(rs, "IP112");
         }
        return true;
    }
    /**
     * Clears the customization data and every query entry; true when no customization rows remain
     * afterwards.
     */
    public boolean removeCustomizationTable() throws PricingException {
       try {
          loc.entering("removeCustomizationTable(....)");
          objCustomizationTable = CustomizationTable.getCustomizationTable();
        } catch (CustomizationDataException cde) {
           throw new PricingException(cde.getMessage());
        }
        if(objCustomizationTable != null) {
            objCustomizationTable.removeCustomizationObject();
        }
        CacheFacade facade = cache_admin.kb_get_cache_facade(
        		"/AP/CFG/PricingQueryCache");
        if( facade != null) {
            Set queryKeys = facade.keySet();
            String strQueryKey = null;
            // Each key goes through deleteCache, which removes entries from the query cache while
            // this loop iterates over its key set.
            for(Iterator it = queryKeys.iterator(); it.hasNext();){
                strQueryKey = (String)it.next();
                deleteCache(strQueryKey);
            }
        }
        if(objCustomizationTable.getArrCustomizationTabRow() == null) {
	    	loc.exiting("removeCustomizationTable(....)");
            return true;
        }
	 loc.exiting("removeCustomizationTable(....)");
        return false;
    }
}
