package com.sap.custdev.projects.fbs.slc.prc.customization;

import com.sap.custdev.projects.fbs.slc.prc.util.CustomizationDataException;
import com.sap.custdev.projects.fbs.slc.prc.util.EmptyQueryResultException;
import com.sap.custdev.projects.fbs.slc.prc.util.IPrcInteractiveConstants;
import com.sap.custdev.projects.fbs.slc.prc.util.PricingException;
import com.sap.custdev.projects.fbs.slc.prc.util.Pricing_Db;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * This class actually represents the customizing table for pricing.
 * This table contains all the configurations setup for the pricing
 * and this data in turn provides metadata for the pricing user 
 * interfaces.
 *  
 * 
 */
public class CustomizationTable implements IPrcInteractiveConstants {

	private final static Location loc = Location.getLocation(CustomizationTable.class);

    /**
     * To Use singleton Object creation mechanism for the Customization Data.
     */
	private static CustomizationTable objCustomizationTable = null;

    /**
     * Hold customization information.
     */
	private ArrayList arrCustomizationTabRow;

    /**
     * Private constructor; instances are obtained through getCustomizationTable().
     */
	private CustomizationTable(){
	}

    /**
     * This methods returns the singleton object of the Customization Table.
     *
     * @return Customization Table Object.
     */
	public static synchronized CustomizationTable getCustomizationTable() throws CustomizationDataException{
		// Loaded once per JVM; later calls return the cached rows without reading the database
		// again.
		if (objCustomizationTable == null) {
			CustomizationTable table = new CustomizationTable();
			// Rows that are null after loading leave an instance that answers every lookup with
			// empty lists or null; such an instance is not cached, so the next call loads again.
			if (!table.getZTableData()) {
				return table;
			}
			objCustomizationTable = table;
		}
		return objCustomizationTable;
	}
	

    /**
     * getZTableData.
     *
     * @return
     * @throws CustomizationDataException 
     */

	private boolean getZTableData() throws CustomizationDataException
	{
	    try{		
		if (arrCustomizationTabRow != null){
			return true;
		}
		Pricing_Db objPricingDb = new Pricing_Db();		
		ArrayList arrCustomTabRows = objPricingDb.loadCustomizationRecords();
		setArrCustomizationTabRow(arrCustomTabRows);

        if(arrCustomizationTabRow == null){
            return false;
        }else{
            return true;
        }
	    }catch (EmptyQueryResultException eqre) {
			throw new CustomizationDataException(eqre.getMessage(),eqre);
		}catch(PricingException pe){
			throw new CustomizationDataException(pe.getMessage(), pe);
		}		
	}

/**
 * Method to get all the input parameters for a given API.
 * 
 * @param client
 * @param pricingType
 * @param methodName
 * @return
 */
	public ArrayList getInputParamterList(String client, String pricingType, String methodName){
		ArrayList arrMetadata = new ArrayList();
		CustomizationTabRow customizationRecord = null;

		if (arrCustomizationTabRow != null){
			for (int i=0; i < arrCustomizationTabRow.size(); i++) {
			customizationRecord = (CustomizationTabRow)arrCustomizationTabRow.get(i);
			
				// Client is compared before the null checks, so a row with a null client throws
				// NullPointerException. Matching ignores case.
				if ((customizationRecord.getClient().equalsIgnoreCase(client))&&(customizationRecord.getStrAPIName() != null)&&(customizationRecord.getPricingType()!= null)&& (customizationRecord.getPricingType().equalsIgnoreCase(pricingType))&&(customizationRecord.getStrAPIName().equalsIgnoreCase(methodName))&&(customizationRecord.isInputField())) {
					arrMetadata.add(customizationRecord);
				}
			}
		}
		loc.debugT("size of arrMetadata in customizing table "+arrMetadata.size());
		 // Sorted by parameterOrder; the sort is stable, so rows with equal order stay in table
		 // order.
		 Collections.sort(arrMetadata, new OrderComparator()); 
		
		return arrMetadata;							 
	}

	public ArrayList getInputParamterListWD(String client, String tableName, String methodName){
		ArrayList arrMetadata = new ArrayList();
		CustomizationTabRow customizationRecord = null;

		if (arrCustomizationTabRow != null){
			for (int i=0; i < arrCustomizationTabRow.size(); i++) {
			customizationRecord = (CustomizationTabRow)arrCustomizationTabRow.get(i);
			
				// This variant matches on table name, not pricing type, and keeps only input
				// fields.
				if ((customizationRecord.getClient().equalsIgnoreCase(client))&&(customizationRecord.getStrTableName() != null)&&(customizationRecord.getStrAPIName() != null)&& (customizationRecord.getStrAPIName().equalsIgnoreCase(methodName))&&(customizationRecord.getStrTableName().equalsIgnoreCase(tableName))&&(customizationRecord.isInputField())) {
					arrMetadata.add(customizationRecord);
				}
			}
		}
		loc.debugT("size of arrMetadata in customizing table "+arrMetadata.size());
		 Collections.sort(arrMetadata, new OrderComparator()); 
		
		return arrMetadata;							 
	}
	
	private ArrayList getOutputParamterListWD(String client, String tableName, String methodName){
		ArrayList arrMetadata = new ArrayList();
		CustomizationTabRow customizationRecord = null;

		if (arrCustomizationTabRow != null){
			for (int i=0; i < arrCustomizationTabRow.size(); i++) {
			customizationRecord = (CustomizationTabRow)arrCustomizationTabRow.get(i);
			
				// Same match as getInputParamterListWD but keeps only output fields.
				if ((customizationRecord.getClient().equalsIgnoreCase(client))&&(customizationRecord.getStrTableName() != null)&&(customizationRecord.getStrAPIName() != null)&& (customizationRecord.getStrAPIName().equalsIgnoreCase(methodName))&&(customizationRecord.getStrTableName().equalsIgnoreCase(tableName))&&(customizationRecord.isOutputField())) {
					arrMetadata.add(customizationRecord);
				}
			}
		}
		loc.debugT("size of arrMetadata in customizing table "+arrMetadata.size());
		Collections.sort(arrMetadata, new OrderComparator()); 
		
		return arrMetadata;							 
	}
	/**
	 * Returns pricing field names in parameterOrder; an empty list when nothing matches.
	 */
	public ArrayList getOutputParamNames(String client, String tableName, String methodName){
		ArrayList arrMetadata = new ArrayList();
		ArrayList arrOutputParamNames = new ArrayList();
		arrMetadata = getOutputParamterListWD(client,tableName,methodName);
		if (arrMetadata !=null){
			Iterator it = arrMetadata.iterator();
			while(it.hasNext())
				arrOutputParamNames.add(((CustomizationTabRow) it.next()).getStrPricingField());
		}	
		return arrOutputParamNames;
	}
	
	/**
	 * Method to get all the output parameters for a given API.
	 * 
	 * @param client
	 * @param pricingType
	 * @param methodName
	 * @return
	 */
		public ArrayList getOutputParameterList(String client, String pricingType, String methodName){
			ArrayList arrMetadata = new ArrayList();
			CustomizationTabRow customizationRecord = null;

			if (arrCustomizationTabRow != null){
				for (int i=0; i < arrCustomizationTabRow.size(); i++) {
				customizationRecord = (CustomizationTabRow)arrCustomizationTabRow.get(i);
				
					if ((customizationRecord.getClient().equalsIgnoreCase(client))&&(customizationRecord.getStrAPIName() != null)&&(customizationRecord.getPricingType()!= null)&& (customizationRecord.getPricingType().equalsIgnoreCase(pricingType))&&(customizationRecord.getStrAPIName().equalsIgnoreCase(methodName))&&(customizationRecord.isOutputField())) {
						arrMetadata.add(customizationRecord);
					}
				}
			}
			 // Unlike the other lookups this one writes no debug log of the result size.
			 Collections.sort(arrMetadata, new OrderComparator()); 
			
			return arrMetadata;							 
		}

	/**
	 * Method to get the table name for a given API.
	 * 
	 * @param client
	 * @param pricingType
	 * @param methodName
	 * @return
	 */
		public String getTableName(String client, String pricingType, String methodName){
			CustomizationTabRow customizationRecord = null;

			if (arrCustomizationTabRow != null){
				for (int i=0; i < arrCustomizationTabRow.size(); i++) {
					
					customizationRecord = (CustomizationTabRow)arrCustomizationTabRow.get(i);
					
					// Returns the table name of the first matching row whatever its input/output
					// flags; null if none matches.
					if ((customizationRecord.getClient().equalsIgnoreCase(client))&&(customizationRecord.getStrAPIName() != null)&&(customizationRecord.getPricingType()!= null)&& (customizationRecord.getPricingType().equalsIgnoreCase(pricingType))&&(customizationRecord.getStrAPIName().equalsIgnoreCase(methodName))) {
					
						loc.debugT("table name is "+customizationRecord.getStrTableName());
						return customizationRecord.getStrTableName();
					}
				}
			}
		return null;
		}


    /**
     *
     * setArrCustomizationTabRow.
     *
     * @param arrCustomizationTabRows
     */
	private void setArrCustomizationTabRow(ArrayList arrCustomizationTabRows){
		arrCustomizationTabRow = arrCustomizationTabRows;
	}
	
		
	/**
	 * method to get the string representation
	 * for this Customizing table
	 * 
	 * 
	 */
	public String toString() {

		StringBuffer stringBuff = new StringBuffer();
		if (arrCustomizationTabRow != null) {
			for (int i = 0; i < arrCustomizationTabRow.size(); i++) {
				stringBuff.append("{ " + ((CustomizationTabRow) arrCustomizationTabRow.get(i)).toString() + " }; ");
			}
		}
		return stringBuff.toString();
	}

	/**
	 * removeCustomizationObject 
	 */

	public void removeCustomizationObject(){

	    // Clears the shared reference, so the next getCustomizationTable call reloads; holders of
	    // this instance see its rows dropped.
	    if (objCustomizationTable != null){
	        objCustomizationTable = null;
	        arrCustomizationTabRow = null;
	    }
	}


/**
 * @return Returns the arrCustomizationTabRow.
 */
public ArrayList getArrCustomizationTabRow() {
	// Returns the live list, so changes by the caller alter the cached table.
	return arrCustomizationTabRow;
}
}
