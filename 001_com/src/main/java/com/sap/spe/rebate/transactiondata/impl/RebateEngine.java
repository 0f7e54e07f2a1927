package com.sap.spe.rebate.transactiondata.impl;

import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.masterdata.IConditionMasterDataEngine;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingCustomizingEngine;
import com.sap.spe.pricing.customizing.IPricingProcedure;
import com.sap.spe.pricing.customizing.IPricingStep;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.spe.pricing.masterdata.IPricingConditionRecord;
import com.sap.spe.pricing.masterdata.PricingConditionMasterDataEngineFactory;
import com.sap.spe.pricing.transactiondata.IDocumentBase;
import com.sap.spe.pricing.transactiondata.IPricingDocument;
import com.sap.spe.pricing.transactiondata.impl.PricingCondition;
import com.sap.spe.pricing.transactiondata.impl.PricingEngine;
import com.sap.spe.pricing.transactiondata.impl.PricingItem;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.vmc.logging.Location;

/**
 * <p>This is the rebate main engine. This class determines the rebate for a sales document
 * and can be used from transaction components.</p>
 * 
 */

public class RebateEngine extends PricingEngine {

  /**
   * This field is used by getPricingProcedure, which sets it from the customizing engine on first use.
   */
  private IPricingCustomizingEngine rebateCustomizingEngine;
  
  private static final Location LOCATION =
      Location.getLocation(RebateEngine.class);


  public RebateEngine() {
    // Usage "BO" picks the rebate customizing and master data engines in the create methods below.
    super("BO");
  }

  /**
   * "Factory" method for getting a specific pricing document class.
   * Can be overwritten by transaction components.
   * @param doc a IDocumentBase for this pricing document
   * @return IPricingDocument
   */
  @Override
  public IPricingDocument createPricingDocument(IDocumentBase doc) {
    return new RebateDocument(doc);
  }
  
  /**
   * "Factory" method for getting a specific pricing condition class.
   * Can be overwritten by a transaction component if specific functions
   * must be added.
   */
  @Override
  public PricingCondition createPricingCondition(int stepNo, 
                                                              int counter) {
    // All four factory overloads return a RebateCondition, so every condition built by this engine
    // gets rebate behaviour.
    return new RebateCondition(stepNo, counter);
  }
  
  /**
   * "Factory" method for getting a specific pricing condition class.
   * Can be overwritten by a transaction component if specific functions
   * must be added.
   * @param pricingItem           PricingItem
   * @param step                  Pricing step
   * @return PricingCondition
   */
  @Override
  public PricingCondition createPricingCondition(PricingItem pricingItem, 
                                                              IPricingStep step) {
    return new RebateCondition(pricingItem, step);
  }
  
  /**
   * "Factory" method for getting a specific pricing condition class.
   * Can be overwritten by a transaction component if specific functions
   * must be added.
   * @param pricingItem           PricingItem
   * @param step                  Pricing step
   * @param conditionType         IPricingConditionType
   * @return PricingCondition
   */
  @Override
  public PricingCondition createPricingCondition(PricingItem pricingItem, 
                                                              IPricingStep step, 
                                                              IPricingConditionType conditionType) {
    return new RebateCondition(pricingItem, step, conditionType);
  }

  /**
   * "Factory" method for getting a specific pricing condition class.
   * Can be overwritten by a transaction component if specific functions
   * must be added.
   */
  @Override
  public PricingCondition createPricingCondition(PricingItem     pricingItem, 
                                                  IPricingStep    step, 
                                                  IAccess         i_access, 
                                                  IPricingConditionType ct,
                                                  IPricingConditionRecord conditionRecord,
                                                  SAPTimestamp    pricingTimestamp) {
    return new RebateCondition(pricingItem, step, i_access, ct, conditionRecord, pricingTimestamp);
  }

  // ***********************************************************************************
  // Internal methods starting here
  // ***********************************************************************************

  /**
   * set up the CustomizingEngine 
   */
  @Override
  protected  IConditionCustomizingEngine createConditionCustomizingEngine() {
    // The engine is chosen by the usage set in the constructor ("BO").
    return PricingCustomizingEngineFactory.getFactory().
                        getPricingCustomizingEngine(usage);
  }

  /**
   * set up the ConditionMasterDataEngine
   */
  protected   IConditionMasterDataEngine createConditionMasterDataEngine() {
    return PricingConditionMasterDataEngineFactory.getFactory().
                getPricingConditionMasterDataEngine(usage);
  }

  /**
   * get the Pricing Procedure from Customizing
   */
  public  IPricingProcedure getPricingProcedure(String application,
                                                String pricingProcedureName) {
    IPricingProcedure pricingProcedure = null;
    // A null application or procedure name returns null without any lookup.
    if (application != null && pricingProcedureName != null) {
      if (rebateCustomizingEngine == null) {
        rebateCustomizingEngine = (IPricingCustomizingEngine) createConditionCustomizingEngine();
      }
      try {
        // Both names are upper-cased before lookup, so the match ignores case.
        pricingProcedure =
           (IPricingProcedure) rebateCustomizingEngine.
             getProcedure(application.toUpperCase(),
                          pricingProcedureName.toUpperCase());
      }
      catch (ConditionInconsistentDBException e) {
        // An inconsistent database is logged with the procedure, application and usage, and the
        // method then returns null. Callers get null for both a missing name and a failed lookup.
        Configuration.CATEGORY.logThrowable(
           500, LOCATION,
             "/SAPCND/DET", 18, "",
             new String[] {pricingProcedureName, application, usage},
             e);
      }
    }
    return pricingProcedure;
  }
}
