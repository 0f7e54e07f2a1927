package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.IAccessSequence;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.bo.ConditionType;
import com.sap.spe.condmgnt.customizing.impl.ConditionTypeBuilder;
import com.sap.spe.condmgnt.customizing.to.ConditionTypeTO;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IConditionPurpose;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.spe.pricing.customizing.dao.PricingConditionTypeDAO;
import com.sap.spe.pricing.customizing.to.PricingConditionLimitsTO;
import com.sap.spe.pricing.customizing.to.PricingConditionTypeTO;
import com.sap.vmc.logging.Location;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds usage-specific <code>PricingConditionType</code> objects together
 * with their pricing condition limits.
 * 
 */
public class PricingConditionTypeBuilder
   extends ConditionTypeBuilder {
      
   private static final Location LOCATION = Location.getLocation(PricingConditionTypeBuilder.class);

   /**
    * Creates and returns a usage-specific condition type object given the
    * transport object information.
    * 
    * @param conditionTypeTO the transport object that contains general condition type info
    * @param referenceConditionType the general condition type that this type is based
    * on; may be <code>null</code>
    * @param accessSequence the access sequence for this condition type, possibly
    * <code>null</code>
    * @return the usage-specific condition type, possibly <code>null</code> if there
    * are no usage-specific condition type attributes
    */
   protected ConditionType createUsageSpecificConditionType(ConditionTypeTO conditionTypeTO,
                                                            IConditionType referenceConditionType,
                                                            IAccessSequence accessSequence) {

      // The usage of the general transport object chooses both the DAO and the customizing engine.
      String usage = conditionTypeTO.usage;

      PricingConditionTypeDAO dao = (PricingConditionTypeDAO) DAOManager.get().getDAO(usage, this);

      // The DAO is called with application, usage and name, in that order.
      PricingConditionTypeTO pricingConditionTypeTO = dao.getPricingConditionType(conditionTypeTO.application, usage, conditionTypeTO.name);

      PricingConditionType condType = null;

      // Not all condition types have usage-specific data.
      if (pricingConditionTypeTO != null) {

         // The customizing engine of this usage resolves the condition purpose.
         PricingCustomizingEngine pricingCustomizingEngine = (PricingCustomizingEngine) PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(usage);

         IConditionPurpose purpose = null;
         // With no purpose name, the purpose stays null and no lookup happens.
         if (pricingConditionTypeTO.purposeName != null) {
            purpose = pricingCustomizingEngine.getConditionPurposeObjectManager().getConditionPurpose(conditionTypeTO.application, pricingConditionTypeTO.purposeName);
         }

         // get scale base unit
         IDimensionalUnit scaleBaseUnit = null;

         if (pricingConditionTypeTO.scaleBaseType != null) {

            IConversionEngine engine = ConversionEngineFactory.getFactory().getConversionEngine();

            // Type "B", unit scales and time scales take a physical unit; "TC1" takes a currency
            // unit; any other type leaves the scale base unit null.
            if (pricingConditionTypeTO.scaleBaseType.equals("B") ||
                PricingCustomizingConstants.ScaleBaseType.isUnitScale(pricingConditionTypeTO.scaleBaseType) ||
                PricingCustomizingConstants.ScaleBaseType.isTimeScale(pricingConditionTypeTO.scaleBaseType)) {

               if (pricingConditionTypeTO.scaleBaseUnit != null) {
                  // If the unit cannot be resolved, the error is logged and the condition type is
                  // still built, with a null scale base unit.
                  try {
                     scaleBaseUnit = engine.getPhysicalUnit(pricingConditionTypeTO.scaleBaseUnit);
                  } catch (ConversionMissingDataException e) {
                     Configuration.CATEGORY.logThrowable(300,
                                                         LOCATION, 
                                                         "PRC_PRI", 
                                                         136,
                                                         "Call of getPhysicalUnit(" + pricingConditionTypeTO.scaleBaseUnit + ") failed.",
                                                         new Object[] {pricingConditionTypeTO.scaleBaseUnit}, 
                                                         e);
                  }

               }

            }
            else if (pricingConditionTypeTO.scaleBaseType.equals("TC1")) {
               // On failure this branch also logs and goes on with a null unit.
               try {
                  scaleBaseUnit = engine.getCurrencyUnit("");
               } catch (ConversionMissingDataException e) {
                  Configuration.CATEGORY.logThrowable(300,
                                                      LOCATION, 
                                                      "PRC_PRI", 
                                                      137,
                                                      "Call of getCurrencyUnit() failed.",
                                                      new Object[] {scaleBaseUnit}, 
                                                      e);
               }

            }

         }

         // Limits are loaded eagerly here, so every built condition type holds its full limit map.
         Map limits = getLimits(dao, usage, conditionTypeTO.application, conditionTypeTO.name);

         condType =
            new PricingConditionType(conditionTypeTO, 
                                     referenceConditionType, 
                                     accessSequence, 
                                     pricingConditionTypeTO, 
                                     purpose, 
                                     scaleBaseUnit, 
                                     limits);

      }

      return condType;
   }

   /**
    * Returns all pricing condition limits defined for the application and 
    * condition type name passed in.
    * 
    * @param dao the DAO that reads the pricing condition limits
    * @param usage the usage of the pricing condition limits
    * @param applicationName the application of the pricing condition limits
    * @param conditionTypeName the condition type of the pricing condition limits
    * @return a <code>Map</code> whose key is built from the calculation type
    * and the condition currency, and whose value is a
    * <code>PricingConditionLimits</code> (may be empty; never <code>null</code>)
    */
   protected Map getLimits(PricingConditionTypeDAO dao, String usage, String applicationName, String conditionTypeName) {

      IConversionEngine engine = ConversionEngineFactory.getFactory().getConversionEngine();

      // A null list is treated like an empty one.
      List limitsTOList = dao.getLimits(applicationName, usage, conditionTypeName);

      // The map is returned even when empty, so getPricingConditionLimits can call get on it
      // without a null check.
      Map limits = new HashMap(10);

      if (limitsTOList != null) {

         PricingConditionLimitsTO limitsTO;

         for (Iterator iter = limitsTOList.iterator(); iter.hasNext();) {

            limitsTO = (PricingConditionLimitsTO) iter.next();

            // A conversion failure skips only this limit entry; the other entries are still added.
            try {

               ICurrencyUnit conditionCurrencyUnit = engine.getCurrencyUnit(limitsTO.conditionCurrency);

               ICurrencyValue lowerLimit =
                  convertBigDecimalToCurrencyValue(limitsTO.lowerLimit, limitsTO.calculationType, conditionCurrencyUnit);
               ICurrencyValue upperLimit =
                  convertBigDecimalToCurrencyValue(limitsTO.upperLimit, limitsTO.calculationType, conditionCurrencyUnit);
               IPhysicalValue pricingUnit = null;

               // A pricing unit is built only for calculation types that are neither fixed amounts
               // nor percentages.
               if (!PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(limitsTO.calculationType)) {
                  pricingUnit = engine.getPhysicalValue(limitsTO.pricingUnit, limitsTO.unifOfMeasurement);

               }

               PricingConditionLimits limits2 = new PricingConditionLimits(limitsTO, lowerLimit, upperLimit, pricingUnit);

               // A later entry with the same calculation type and currency replaces the earlier
               // one.
               limits.put(Key.create(String.valueOf(limitsTO.calculationType), limitsTO.conditionCurrency), limits2);

            } catch (ConversionMissingDataException e) {
               // conversion data for these limits is missing (likely indicates inconsistent data)
               Configuration.CATEGORY.logThrowable(300,
                                                   LOCATION, 
                                                   "PRC_PRI", 
                                                   138,
                                                   "Call of getPricingConditions() failed.",
                                                   new Object[] {},
                                                   e);

            }
         }

      }

      return limits;
   }

   /**
    * Calculation type 'G' passes false to the conversion engine's boolean argument; every other
    * type passes true. The precision argument is always 2.
    */
   public static ICurrencyValue convertBigDecimalToCurrencyValue(BigDecimal currencyValue, char calculationType, ICurrencyUnit currencyUnit) {

      IConversionEngine engine = ConversionEngineFactory.getFactory().getConversionEngine();

      return engine.getCurrencyValue(currencyValue, currencyUnit, calculationType != 'G', 2);

   }

}
