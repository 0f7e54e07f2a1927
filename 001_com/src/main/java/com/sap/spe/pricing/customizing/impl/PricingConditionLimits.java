/*
 * Holds one row of pricing condition limits. Application, condition type and calculation type are
 * read from the transport object. The lower limit, upper limit and pricing unit arrive already
 * converted from PricingConditionTypeBuilder, which stores each object under a key made of the
 * calculation type and the condition currency.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.pricing.customizing.IPricingConditionLimits;
import com.sap.spe.pricing.customizing.to.PricingConditionLimitsTO;

import java.io.Serializable;

/**
 * Business object to represent pricing condition limits.
 *
 */
public class PricingConditionLimits implements Serializable, IPricingConditionLimits {
   
   private PricingConditionLimitsTO limitsTO;
   private ICurrencyValue lowerLimit;
   private ICurrencyValue upperLimit;
   /**
    * Null when PricingCustomizingConstants classifies the calculation type as fixed amount or
    * percentage. Otherwise it is built from the row's pricing unit and unit of measurement.
    */
   private IPhysicalValue pricingUnit;

   PricingConditionLimits(PricingConditionLimitsTO limitsTO,
                          ICurrencyValue lowerLimit,
                          ICurrencyValue upperLimit,
                          IPhysicalValue pricingUnit) {
      this.limitsTO = limitsTO;
      this.lowerLimit = lowerLimit;
      this.upperLimit = upperLimit;
      this.pricingUnit = pricingUnit;
   }

   public String getApplication() {
      return limitsTO.application;
   }

   public String getConditionTypeName() {
      return limitsTO.conditionType;
   }

   public char getCalculationType() {
      return limitsTO.calculationType;
   }

   public ICurrencyValue getLowerLimit() {
      return lowerLimit;
   }

   public ICurrencyValue getUpperLimit() {
      return upperLimit;
   }

   public IPhysicalValue getPricingUnit() {
      return pricingUnit;
   }
   
}
