package com.sap.spe.pricing.customizing;

import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;

/**
 * Factory for pricing customizing engines: the condition customizing engine of a pricing usage.
 */
public class PricingCustomizingEngineFactory {

   /**
    * The instance is created when the class loads, and this class never reassigns it, so
    * getFactory returns the same instance every time.
    */
   private static PricingCustomizingEngineFactory factory = new PricingCustomizingEngineFactory();

   public static synchronized PricingCustomizingEngineFactory getFactory() {
      return factory;
   }

   public IPricingCustomizingEngine getPricingCustomizingEngine(String usage) {
      // If the engine for the usage is not a pricing engine, the cast throws ClassCastException.
      return (IPricingCustomizingEngine) ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage);
   }
}
