package com.sap.custdev.projects.fbs.slc.prc.watchdog;

import com.sap.custdev.projects.fbs.slc.prc.cache.ConditionTabRow;
import com.sap.custdev.projects.fbs.slc.prc.customization.CustomizationTable;
import com.sap.custdev.projects.fbs.slc.prc.util.CustomizationDataException;
import com.sap.custdev.projects.fbs.slc.prc.util.IPrcInteractiveConstants;
import com.sap.custdev.projects.fbs.slc.prc.util.PricingException;
import com.sap.mw.jco.JCO;
import com.sap.tc.logging.Location;

import java.util.ArrayList;

/**
 * This class provides JCO interface to receive notification for any change in
 * SAP system for Condition records maintained in SAP table for ERP Pricing(SD-SLC).
 * <br>
 * The Pricing condition changes are communicated to PRC via JCO.
 */

public class PricingWatchdog implements IPrcInteractiveConstants
{
	// Location object
	private static final Location location =
	Location.getLocation(PricingWatchdog.class);
	// Customization Table Object
	private CustomizationTable objCustomizationTable;
	
	//Object of ConditionTableWatchdog class
	private static ConditionTableWatchdog condTableWatchdog;

	/**
	 * The watchdog field is static, so every new PricingWatchdog replaces the instance shared by
	 * all existing ones.
	 */
	public PricingWatchdog()
	{
		condTableWatchdog = new ConditionTableWatchdog();
	}

	/**
	 * Only INT_PRC_UPDATE is handled; any other change type does nothing. A PricingException is
	 * logged, not rethrown, so the caller never sees a failure.
	 */
	public void processCall(Character changeType, JCO.ParameterList jcoprc)
	{
		location.entering("processCall()");
		try
		{
			if (changeType.equals(INT_PRC_UPDATE))
			{
				// Get the ConditionTabRow table from the JCoTable
				JCO.Table jcoCondTable = jcoprc.getTable("IT_PRCDATA");
				// The flag is read as a single character; only "X" counts as a customizing change.
				String isPrCustUpdated =
					new Character(jcoprc.getChar("IT_PRCCUST_UPDATED")).toString();
				ArrayList arrConditionRecords = new ArrayList();
				ArrayList arrStrConditionRecords = new ArrayList();
				String client = null;
				// The row cursor must be placed on the first row before the do/while, and an empty
				// table would fail on firstRow, hence the size check.
				if (jcoCondTable.getNumRows() > 0)
				{
					jcoCondTable.firstRow();
					do
					{
						String s = jcoCondTable.getString("VALUE");
						arrStrConditionRecords.add(s);
					}
					while (jcoCondTable.nextRow());
				}
				// if the customizing table has changed
				if (isPrCustUpdated.equals("X"))
				{
					CustomizationTableWatchDog.invalidateCustomizationTable();
				}
				else
				{
					if (jcoCondTable != null)
					{
						// Get the  Strings of condition Record from
						// JCO
						arrConditionRecords = extractConditionRecord(arrStrConditionRecords);
						// Every table has its own cache, get the client from the
						// first element and pass the client to the method
						// updateConditionRecordsCache
						if (arrConditionRecords != null && !arrConditionRecords.isEmpty())
						{
							client =
							((ConditionTabRow) arrConditionRecords.get(0)).getClient();
							condTableWatchdog.updateConditionRecordsCache(
								client,
								arrConditionRecords);
						}
					}
				}
			} // check for pricing watchdog
		}
		catch (PricingException pe)
		{
			location.errorT(pe.toString());
		}
		location.exiting("processCall()");
	}
	

	/**
	 * This method converts Raw JCOTable formate to ArrayLlist of ConditionTabRow object
	 * @param rawRecords - ArrayList containing all the Raw data in
	 * form of string from JCO call
	 * @return - returns the extracted condition records
	 */

	private ArrayList extractConditionRecord(ArrayList rawRecords)
	{
		ConditionTabRow objConditionTabRow = null;
		ArrayList arrConditionRecord = new ArrayList();
		String record = null;
		int i=0;
		int indexUpdate = 0 ;
		int indexDelete = 0 ;
		int indexInsert = 0 ;
		String field = null;
		String value = null;
		String appendedText = null;
		String fieldValuePair = null;
		String operation = null;
		boolean flag = false;
         ArrayList arrOutputParamNames = null;
		try
		{
			CustomizationTable.getCustomizationTable();
		}
		catch(CustomizationDataException cde)
		{
			// Can't do much here
			new PricingException("watchdog exception");
		}

		// appendedText and flag persist across strings so a pair cut off at the end of one string
		// can be joined with the start of the next.
		for (int j = 0; j < rawRecords.size(); j++)
		{
			record = (String) rawRecords.get(j);
			int eor = record.indexOf("<EOR>");
			int sor = record.indexOf("<SOR>");
			int start = 0;
			int end = 0;
			if(sor >=0 || flag)
			{
				indexUpdate = record.indexOf(new String(":U:").toUpperCase(), sor );
				indexDelete = record.indexOf(new String(":D:").toUpperCase(), sor );
				indexInsert = record.indexOf(new String(":I:").toUpperCase(), sor );
				if(flag || indexDelete == -1)//not a DELETE operation
				{
					if (!flag) {
					objConditionTabRow = new ConditionTabRow();
					// The date sits between the 5-character "<SOR>" marker and the first ':', e.g.
					// "<SOR>20:T1:..." gives date "20" and table "T1".
					objConditionTabRow.setModificationDate(record.substring(start+5, record.indexOf(":")));
					start = record.indexOf(":", start)+1;
					objConditionTabRow.setTableName(record.substring(start, record.indexOf(":",start)));
					if (indexUpdate != -1) {
					  objConditionTabRow.setUpdationType("U");
					  // 58 is the character ':', so this skips past the update marker.
					  start = record.indexOf(58, start + 1) + 1;
					}
					if (indexInsert != -1) {
					  objConditionTabRow.setUpdationType("I");
					  start = record.indexOf(new String(":I:").toUpperCase(), sor) + 1;
					}
					// The client is the text after the next ',' up to the following ':'.
					start = record.indexOf(",", start + 1) + 1;
					objConditionTabRow.setClient(record.substring(start, record.indexOf(":", start + 1)));
					end = start + 1;
					}
					i = 0;
					// objCustomizationTable is never assigned here, so this branch is skipped and
					// every field is kept.
					if(objCustomizationTable != null)
					{
						 arrOutputParamNames = objCustomizationTable.getOutputParamNames(objConditionTabRow.getClient(),objConditionTabRow.getTableName(),"getCondtionCache");
					}                                                                                          
					while (i < record.length()) {
					  // when a field was split over two records, continue from the last position
					  if(!flag)
					  {
					   start = record.indexOf(":",end)+1;
					  }
					  else
					  {
						start=end;
					  }
					  end = record.indexOf(":", flag ? start : start + 1);

					  // A following ':' exists, so the text between the two colons is a complete
					  // pair; it is split at its first ','.
					  if (end >= 0) {
					   if (appendedText != null && flag) {
					   //appendedText contains the previous portion of fieldValuePair's value just after discovering EOR
						fieldValuePair = appendedText + record.substring(start, end);       
						flag = false;
					   }
					   else
					   {    
						fieldValuePair = record.substring(start, end);          
					   }
					   if (arrOutputParamNames != null) {
						field = fieldValuePair.substring(0, fieldValuePair.indexOf(','));
						if (arrOutputParamNames.indexOf(field) != -1) {
						 value = fieldValuePair.substring( (fieldValuePair.indexOf(',') + 1), fieldValuePair.length());
						 objConditionTabRow.setFieldValuePair(field, value);
						}
					   }
					   else {
						field = fieldValuePair.substring(0, fieldValuePair.indexOf(','));
						value = fieldValuePair.substring(fieldValuePair.indexOf(',') + 1, fieldValuePair.length());
						objConditionTabRow.setFieldValuePair(field, value);
					   }
					   i = end;
					  }
					  else {
						// No further ':' remains; the tail is either closed by "<EOR>" or carried
						// over to the next string.
						if (!flag) {
							appendedText = record.substring(start, record.length());
						}
						if (eor >= start) {
						  end = eor;
						  if (end != start || flag) {
							if (appendedText != null && flag) {
								//appendedText contains the previous portion of fieldValuePair's value just after discovering EOR
								fieldValuePair = appendedText + record.substring(start, end);       
								flag = false;
							}
							else {
								fieldValuePair = record.substring(start, end);          
							}
							if (arrOutputParamNames != null) {
							 field = fieldValuePair.substring(0, fieldValuePair.indexOf(','));
							 if (arrOutputParamNames.indexOf(field) != -1) {
							   value = fieldValuePair.substring(fieldValuePair.indexOf(',') + 1, fieldValuePair.length());
							   objConditionTabRow.setFieldValuePair(field, value);
							 }
							}
							else {
							  field = fieldValuePair.substring(0, fieldValuePair.indexOf(','));
							  value = fieldValuePair.substring(fieldValuePair.indexOf(',') + 1, fieldValuePair.length());
							  objConditionTabRow.setFieldValuePair(field, value);
							}

							i = end;
						  }
						}
						else //No EOR found i.e. the record spans accross two REFRESH_RECORDS object
						{
							//since we didn't find EOR and the last text after last : is kept in appendedText we will make flag as true to indicate that in next
							//REFRESH_RECORDS object fields lie which will be merged with remaining text of field passed during this REFRESH_RECORDS object. 
							if (flag) {
								appendedText = appendedText + record.substring(start, record.length());
							}
							if (!appendedText.equals("<EOR>")) {
								flag=true;
							}
						}
						// The row id is the VARNUMH field value, ':' and the modification date.
						// The row is added once the end of the string is reached, unless its
						// last pair continues in the next string.
						objConditionTabRow.setId(
							(String) objConditionTabRow.getFieldValuePair().get("VARNUMH")
								+":"
								+ objConditionTabRow.getModificationDate());
						if (!flag) {
							arrConditionRecord.add(objConditionTabRow);
						}
						break;
					  }
					 
					}

				}
			}
		}
		return arrConditionRecord;
	}
}
