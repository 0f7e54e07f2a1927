package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.condmgnt.customizing.impl.ConditionCustomizingEngine;
import com.sap.spe.pricing.customizing.ICopyType;
import com.sap.spe.pricing.customizing.IFixationGroup;
import com.sap.spe.pricing.customizing.IPricingCustomizingEngine;
import com.sap.spe.pricing.customizing.IPricingType;

/**
 * Engine to provide access to pricing customizing data.
 *
 */
public class PricingCustomizingEngine
   extends ConditionCustomizingEngine
   implements IPricingCustomizingEngine {

   /**
    * Object manager for pricing types to handle cache access.
    */
   private PricingTypeObjectManager pricingTypeObjectManager;
   /**
    * Object manager for copy types to handle cache access.
    */
   private CopyTypeObjectManager copyTypeObjectManager;
   /**
    * Object manager for exclusion procedures to handle cache access.
    */
   private ExclusionProcedureObjectManager exclusionProcedureObjectManager;
   /**
    * Object manager for exclusion groups to handle cache access.
    */
   private ExclusionGroupObjectManager exclusionGroupObjectManager;
   /**
    * Object manager for fixation groups to handle cache access.
    */
   private FixationGroupObjectManager fixationGroupObjectManager;
   /**
    * Object manager for pricing procedures to handle cache access.
    */
   private PricingProcedureObjectManager pricingProcedureObjectManager;
   /**
    * Object manager for condition purposes to handle cache access.
    */
   private ConditionPurposeObjectManager conditionPurposeObjectManager;

   public PricingCustomizingEngine(String usage) {

      // The superclass constructor runs first, so its object managers exist before the
      // pricing-specific ones are created.
      super(usage);

      // Every manager is built with the same usage, so all of them read the cache region for that
      // usage; each constructor can throw PricingRuntimeException when the cache is unavailable.
      copyTypeObjectManager = new CopyTypeObjectManager(usage);
      pricingTypeObjectManager = new PricingTypeObjectManager(usage);
      exclusionProcedureObjectManager = new ExclusionProcedureObjectManager(usage);
      exclusionGroupObjectManager = new ExclusionGroupObjectManager(usage);
      fixationGroupObjectManager = new FixationGroupObjectManager(usage);
      pricingProcedureObjectManager = new PricingProcedureObjectManager(usage);
      conditionPurposeObjectManager = new ConditionPurposeObjectManager(usage);

   }

   /**
    * Returns a pricing type identified by the type specified.
    */
   public IPricingType getPricingType(char type) {
   	
   	// Lookups go through the object managers, so results come from the cache.
   	return pricingTypeObjectManager.getPricingType(type);
   }

   /**
    * Returns the copy type.
    *
    * @param name the copy type
    * @return the copy type
    */
   public ICopyType getCopyType(String name) {
   	return copyTypeObjectManager.getCopyType(name);
   }

   /**
    * Returns the fixation group with the specified name and application.
    *
    * @param application the application to which the fixation group belongs
    * @param name the fixation group name
    * @return the fixation group
    */
   public IFixationGroup getFixationGroup(String application,
                                          String name) {
      // Returns null when no fixation group exists for this application and name.
      return fixationGroupObjectManager.getFixationGroup(application, name);
   }
   
   /**
    * Clears the superclass buffers and then only the condition purpose buffer; the buffers of the
    * other managers held here are left as they are.
    */
   public void clearBuffer() {
      super.clearBuffer();
      conditionPurposeObjectManager.clearBuffer();
   }


   CopyTypeObjectManager getCopyTypeObjectManager() {
      return copyTypeObjectManager;
   }

   PricingTypeObjectManager getPricingTypeObjectManager() {
      return pricingTypeObjectManager;
   }

   ExclusionGroupObjectManager getExclusionGroupObjectManager() {
      return exclusionGroupObjectManager;
   }
   
   ExclusionProcedureObjectManager getExclusionProcedureObjectManager() {
      return exclusionProcedureObjectManager;
   }
   
   FixationGroupObjectManager getFixationGroupObjectManager() {
      return fixationGroupObjectManager;
   }
   
   PricingProcedureObjectManager getPricingProcedureObjectManager() {
      return pricingProcedureObjectManager;
   }

   /**
    * Public, unlike the other getters, because the condition type builder in this package uses it
    * through the engine to resolve purposes.
    */
   public ConditionPurposeObjectManager getConditionPurposeObjectManager() {
      return conditionPurposeObjectManager;
   }

   
}
