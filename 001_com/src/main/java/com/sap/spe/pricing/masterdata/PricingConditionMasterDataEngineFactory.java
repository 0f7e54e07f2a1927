package com.sap.spe.pricing.masterdata;

import com.sap.spe.condmgnt.masterdata.ConditionMasterDataEngineFactory;

/**
 * Factory for pricing master data engines: the condition master data engine of a pricing usage.
 */
public class PricingConditionMasterDataEngineFactory {

   /**
    * The instance is created when the class loads, and this class never reassigns it, so
    * getFactory returns the same instance every time.
    */
   private static PricingConditionMasterDataEngineFactory factory = new PricingConditionMasterDataEngineFactory();

   public static synchronized PricingConditionMasterDataEngineFactory getFactory() {
      return factory;
   }

   public IPricingConditionMasterDataEngine getPricingConditionMasterDataEngine(String usage) {
      // If the engine for the usage is not a pricing master data engine, the cast throws
      // ClassCastException.
      return (IPricingConditionMasterDataEngine) ConditionMasterDataEngineFactory.getFactory().getMasterDataEngine(usage);
   }
}
