package com.sap.spe.pricing.transactiondata;

import com.sap.spe.condmgnt.finding.ConditionFindingEngineFactory;

/**
 * Factory for pricing engines: the condition finding engine of a pricing usage.
 */
public class PricingEngineFactory {

   private static PricingEngineFactory factory = new PricingEngineFactory();

   public static synchronized PricingEngineFactory getFactory() {
      return factory;
   }

   /**
    * The cast throws ClassCastException when the engine found for the usage is not an
    * IPricingEngine.
    */
   public IPricingEngine getPricingEngine(String usage) {
      return (IPricingEngine) ConditionFindingEngineFactory.getFactory().getConditionFindingEngine(usage);
   }
}
