/*
 * Creates rebate condition records on behalf of the pricing record builder. It returns null
 * instead of a record when construction throws, or when the record's state character is 'C' or
 * 'D'. Callers of createConditionRecord must therefore handle a null result.
 */
package com.sap.spe.rebate.masterdata.impl;

import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.IScale;
import com.sap.spe.condmgnt.masterdata.to.ConditionRecordTO;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.masterdata.impl.PricingConditionRecordBuilder;
import com.sap.vmc.logging.Location;

/**
 * This builder collects all fields needed for a condition record
 * in a pricing container and creates an instance.
 */
public class RebateConditionRecordBuilder 
  extends PricingConditionRecordBuilder 
{
  /**
   * Location used when a record fails to construct.
   */
  private static final Location LOCATION = Location.getLocation(RebateConditionRecordBuilder.class);
  
  protected IConditionRecord createConditionRecord(ConditionRecordTO condRecordTO,
                                                   IConditionTable conditionTable,
                                                   IConditionType conditionType,
                                                   IScale scale)
  {
    RebateConditionRecord conditionRecord = null;    

    try
    {
      // Any exception from the record's init steps, checked or not, lands in the catch below.
      conditionRecord = new RebateConditionRecord(condRecordTO, conditionTable, conditionType, scale);
    }
    catch (Exception e)
    {
      // Logs at severity 300 with the record id as the only parameter, then drops the record.
      Configuration.CATEGORY.logThrowable(300, LOCATION,
        "PRC_PRI", 6,
        "Inconsistent Pricing Condition Record :" , new String[] {condRecordTO.id}, e);
      return null;
    }
       
	  if ((conditionRecord.getRebateState() == 'C') || 
	  	  (conditionRecord.getRebateState() == 'D'))
  	    return null;       

    return conditionRecord;
  }
}
