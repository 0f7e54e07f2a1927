/*
 * Plugs PricingConditionRecord and SupplementaryPricingConditionRecord into the inherited
 * ConditionRecordBuilder through two factory overrides. Each override catches any exception thrown
 * during construction, logs it with the transfer object's id and returns null instead of a record,
 * so anything calling these hooks must be ready for null when the data is inconsistent.
 */
package com.sap.spe.pricing.masterdata.impl;

import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.IScale;
import com.sap.spe.condmgnt.masterdata.ISupplementaryConditionRecord;
import com.sap.spe.condmgnt.masterdata.impl.ConditionRecordBuilder;
import com.sap.spe.condmgnt.masterdata.to.ConditionRecordTO;
import com.sap.spe.pricing.Configuration;
import com.sap.vmc.logging.Location;

public class PricingConditionRecordBuilder
    extends ConditionRecordBuilder
{
	/** The location for logging purposes
	 */
    private static final Location LOCATION = Location.getLocation(PricingConditionRecordBuilder.class);

    protected IConditionRecord createConditionRecord(
        ConditionRecordTO condRecordTO,
        IConditionTable conditionTable,
        IConditionType conditionType,
        IScale scale)
    {
        try
        {
          return new PricingConditionRecord(condRecordTO, conditionTable, conditionType, scale);
        }
        catch (Exception ex)
        {
          Configuration.CATEGORY.logThrowable(
                                 300,
                        LOCATION,
                        "PRC_PRI",
                        6,
                        "Inconsistent Pricing Condition Record :",
                         new String[] {condRecordTO.id},
                           ex);
         // Null marks a record that could not be built; the PricingConditionRecord constructor has
         // already logged its parsed values, and this adds the record id.
         return null;
        }
   }

    protected ISupplementaryConditionRecord createSupplmentaryConditionRecord(
        IConditionRecord mainConditionRecord,
        ConditionRecordTO supplCondRecordTO,
        IScale scale,
        IConditionType supplCondType)
    {
         try
         {
              // The supplementary record takes the main record's condition table rather than one
              // of its own. It is linked to the main record and to the supplementary condition id
              // from its transfer object.
              return new SupplementaryPricingConditionRecord(
                            supplCondRecordTO,
                            mainConditionRecord.getConditionTable(),
                            supplCondType,
                            scale,
                            mainConditionRecord,
                            supplCondRecordTO.supplementaryConditionId);
         }
         catch (Exception ex)
         {
         Configuration.CATEGORY.logThrowable(
                                300,
                       LOCATION,
                       "PRC_PRI",
                       6,
                       "Inconsistent Pricing Condition Record :",
                        new String[] {supplCondRecordTO.id},
                          ex);
        // As for main records, a failed supplementary record is logged with its id and reported as
        // null rather than thrown.
        return null;
       }

     }
}
