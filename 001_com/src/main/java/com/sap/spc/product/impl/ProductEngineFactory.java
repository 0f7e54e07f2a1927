/*
 * Keeps one ProductEngine per data model, creating it on first request and returning the same
 * instance afterwards.
 */
package com.sap.spc.product.impl;

import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.IProductEngineFactory;

import java.util.HashMap;
import java.util.Map;

public class ProductEngineFactory extends IProductEngineFactory {
   
   private Map engines = new HashMap();

   public IProductEngine getProductEngine(String dataModel) {
      IProductEngine engine = null;
      // Lookup and insertion share the lock on the factory, so concurrent first requests for one
      // model create a single engine.
      synchronized (this) {
         engine = (IProductEngine) engines.get(dataModel);
         if (engine == null) {
            engine = createProductEngine(dataModel);
            engines.put(dataModel, engine);
         }
      }
      return engine;
   }

   private IProductEngine createProductEngine(String dataModel) {
      ProductEngine engine = new ProductEngine(dataModel);
      return engine;
   }

}
