package com.sap.spe.freegoods.transactiondata;

import com.sap.spe.condmgnt.finding.ConditionFindingEngineFactory;

/**
 * Factory for free goods condition finding engines.
 * 
 */
public class FreeGoodsEngineFactory {

   /**
    * The single instance is created eagerly when the class loads, so getFactory always returns the
    * same object.
    */
   private static FreeGoodsEngineFactory factory = new FreeGoodsEngineFactory();  

   /**
    * <p>Statically returns a factory for a free goods condition finding engine.</p>
    */ 
   public static synchronized FreeGoodsEngineFactory getFactory() { 
	  return factory;
   }
   
   /**
	* <p>Returns a free goods condition finding engine.</p>
	*/
   public IFreeGoodsEngine getEngine(String usage) {
   	 // The cast assumes the condition finding engine registered for this usage implements
   	 // IFreeGoodsEngine; any other engine type fails here with a ClassCastException.
   	 return (IFreeGoodsEngine)ConditionFindingEngineFactory.getFactory().
		   getConditionFindingEngine(usage);   
   }
}
