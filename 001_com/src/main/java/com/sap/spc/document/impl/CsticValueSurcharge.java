/*
 * Supplies characteristic value surcharge prices for variant condition keys by pricing them on a
 * separate variant document. initVariantConditions copies the pricing data of an SPC item into a
 * new document with one item and clears the rate cache. getPricingConditionRate then adds variant
 * conditions for the uncached keys to that item, prices it, and hands the resulting conditions to
 * the last CVS user exit formula. The formula reports rates back through addPricingConditionRate,
 * which converts them to the document currency where possible and stores them per key, so later
 * calls read them first. The single-key getters each return one field of the rate for one key.
 */
package com.sap.spc.document.impl;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.PricingConnectable;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.document.userexit.ICsticValueSurchargeFormula;
import com.sap.spc.document.userexit.ICsticValueSurchargeUserExitAccess;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.spe.conversion.ICurrencyConversionResult;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.exc.ConversionException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.document.DocumentEngineFactory;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IDocumentEngine;
import com.sap.spe.document.IItem;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingItem;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.util.jarm.TaskMonitor;
import com.sap.util.monitor.jarm.IMonitor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Implementation of the ICsticValueSurchargeUserExitAccess interface.
 * This class directly implements the getPriceXXXX methods of the ICsticValueSurchargeUserExitAccess
 * interface.
 */
public class CsticValueSurcharge
      implements
PricingConnectable,
ICsticValueSurchargeUserExitAccess,
Serializable {

   /**
    * Cache of rates per variant key, filled only through addPricingConditionRate and emptied on
    * each initVariantConditions; a key present here is not priced again until the next
    * initialization.
    */
   private Map pricesForVariantKeys = new HashMap();
   /**
    * Item of the variant document built in initVariantConditions. It stays null, or keeps the
    * previous item, when the given object is not a pricing-relevant SPC item.
    */
   private IItem variantItem;

   private static final String JARM_PREFIX = "AP:SPC:";

   private static final String JARM_CSTIC_VALUE_SURCHARGE
      = JARM_PREFIX + "Determine Cstic Value Surcharges";
    
    private static final ILoggingHandle logging =
            LoggingServiceFactory
              .getLoggingHandle(CsticValueSurcharge.class.getName());

    /**
     * Reports true whether or not initVariantConditions has run.
     */
    public boolean isAvailable() {
        return true;
    }

   /**
    * Initialize an item for service calculations. A variant document with a copy of the item's
    * pricing relevant data is created, in which the variant conditions are priced.
    * It is only necessary that item is relevant for pricing or at least the engine
    * is filled with sufficient data for pricing (additional attributes, currency,...)
    * @param item The current item, which is to initialize
    * @param variantKeys The keys of potential variant conditions
    */
   public void initVariantConditions(
      Object item,
      Vector variantKeys) {

      // Any other object, or an item not relevant for pricing, leaves the previous variant item in
      // place, but the rate cache is still cleared below.
      if(item != null && item instanceof ISPCItem) {
          ISPCItem spcItem = (ISPCItem)item;
          ISPCDocument spcDocument = spcItem.getSPCDocument();
          if (spcItem.isRelevantForPricing()) {
              IDocumentEngine documentEngine =
                    DocumentEngineFactory.getFactory().getDocumentEngine();
              // processFormula later reads the usage and application from this document to find
              // the CVS formula, so they must match the original document.
              IDocument variantDocument =
                    documentEngine.createDocument(spcDocument.getApplication(), spcDocument.getUsage(), spcDocument.getDocumentCurrency().getUnitName());
              // A failure to set the local currency or to add the pricing procedure is only
              // logged, and the document is used without it.
              try {
                  variantDocument.setLocalCurrency(spcDocument.getLocalCurrency().getUnitName());
              } catch (ConversionException e) {
                  logging.traceThrowableT(logging.getSeverityFatal(), "Couldn't create variant document", e);
              }
              variantDocument.setBusinessObjectType(spcDocument.getBusinessObjectType());
              variantDocument.setUnitToBeRoundedTo(spcDocument.getUnitToBeRoundedTo());
              try {
                  variantDocument.addPricingProcedure(spcDocument.getPricingProcedure().getName());
              } catch (ConditionInconsistentDBException e) {
                  logging.traceThrowableT(logging.getSeverityFatal(), "Couldn't create variant document", e);
              }
              variantDocument.setExpiringCheckDate(spcDocument.getExpiringCheckDate());
              // The variant item prices the same product as the original item and takes over its
              // exchange rate.
              variantItem =
                    variantDocument.addItem(spcItem.getSPCProduct());
              variantItem.setExchangeRate(spcItem.getExchangeRate());
              // condition access timestamp environment data - use for pricing
              IConditionAccessTimestamp[] accessTimestamps = spcItem.getConditionAccessTimestampEnvironment();
              // Timestamps and attribute bindings are copied by name, so condition access on the
              // variant item sees the same environment as the original item.
              for(int i=0; i<accessTimestamps.length; i++) {
                  variantItem.setConditionAccessTimestamp(accessTimestamps[i].getName(), accessTimestamps[i].getValue());
              }
              // attribute environment data - use for pricing
              IAttributeBinding[] attributes = spcItem.getAttributeEnvironment();
              for (int i = 0; i < attributes.length; i++) {
                  variantItem.setAttributeBinding(attributes[i].getName(), attributes[i].getValues());
              }

              // weight, points and volume - use for pricing
              variantItem.setGrossWeight(spcItem.getGrossWeight());
              variantItem.setNetWeight(spcItem.getNetWeight());
              variantItem.setVolume(spcItem.getVolume());
              variantItem.setPoints(spcItem.getPoints());
            }
         }
         // Cleared on every call, even when no new item was built, so rates computed for an
         // earlier item are dropped.
         pricesForVariantKeys.clear();
      }

   /**
    * Index 0 is never null, because a key without a rate gets an empty PricingConditionRate, whose
    * string getters return empty strings.
    */
   public String getPriceValue(String variantKey) {
      return getPricingConditionRate(new String[]{variantKey})[0].getConditionRateValueAsString();
   }

   public String getPriceCurrency(String variantKey) {
      return getPricingConditionRate(new String[]{variantKey})[0].getConditionRateUnitName();
   }

   /**
    * A null value from an empty rate becomes 0.0.
    */
   public double getPriceValueAsDouble(String variantKey) {
        BigDecimal value = getPricingConditionRate(new String[]{variantKey})[0].getConditionRateValue();
        return value != null ? value.doubleValue() : 0.0d;
   }

   public String getPriceUnitValue(String variantKey) {
      return getPricingConditionRate(new String[]{variantKey})[0].getPricingUnitValueAsString();
   }

   public double getPriceUnitValueAsDouble(String variantKey) {
        BigDecimal value = getPricingConditionRate(new String[]{variantKey})[0].getPricingUnitValue();
        return value != null ? value.doubleValue() : 0.0d;
   }

   public String getPriceUnitName(String variantKey) {
      return getPricingConditionRate(new String[]{variantKey})[0].getPricingUnitName();
   }

   /**
    * Returns one rate per key in input order, computing all uncached keys in a single pricing run
    * of the variant item.
    */
   public com.sap.sce.front.base.PricingConditionRate[] getPricingConditionRate(String[] variantKeys) {

    // The monitor measures the whole call; it is started here and ended just before the return.
    final IMonitor monitor
            = TaskMonitor.getCurrentRequestMonitor(JARM_CSTIC_VALUE_SURCHARGE);
    monitor.startComponent(1, JARM_CSTIC_VALUE_SURCHARGE);

      // The same factor of 1.0 is passed with every variant condition added below.
      final double one = 1.0d;

     com.sap.sce.front.base.PricingConditionRate[] prices = new com.sap.sce.front.base.PricingConditionRate[variantKeys.length];

     // Check if price for variant condition has already been calculated and put those variant condition keys in
     // a list which need computation
     List variantKeyListToSearchFor = null;
     // Example: keys {A, B} with only A cached give prices {rateA, null} and a search list {B}.
     for (int i = 0; i < variantKeys.length; i++) {

       // check if price has already been calculated (either because it was requested
       // before or because the formula was executed)
       prices[i] = (com.sap.sce.front.base.PricingConditionRate)pricesForVariantKeys.get(variantKeys[i]);
       // The list is created at the first uncached key, so it stays null when every key is cached,
       // and then no pricing runs. Null or blank keys create the list but are not sent to pricing,
       // and they end up with an empty rate.
       if (prices[i] == null)
        {
         // create list if it has not yet been created
         if (variantKeyListToSearchFor == null)
          {
           variantKeyListToSearchFor = new ArrayList(variantKeys.length);
          }

         // put key into list for the later execution of the user exit
         // and filter out all empty keys
         if (variantKeys[i] != null && variantKeys[i].trim().length() != 0)
            variantKeyListToSearchFor.add(variantKeys[i]);
        }
     }

     // determine all conditions for variant keys which are not already valued
     if (variantKeyListToSearchFor != null)
      {
       // Stays null without a variant item, in which case the formula step receives an empty
       // array.
       IPricingCondition[] variantPricingCondition = null;
       if (variantItem != null)
        {
         // remove all old variant conditions
         variantItem.removeAllVariantConditions();

         // add variant condition for all passed again
         Iterator iter = variantKeyListToSearchFor.iterator();
         // Old variant conditions were removed first, so the item holds only the keys that are
         // still uncached.
         while (iter.hasNext()) {
            String variantKey = (String)iter.next();
            variantItem.addVariantCondition(variantKey,one,variantKey);
         }

         // pricing of engine
         try {
           // A missing conversion during pricing is logged, and the item's conditions are still
           // read out.
           variantItem.pricing();
         } catch(ConversionMissingDataException ex) {
            logging.traceThrowableT(logging.getSeverityError(), "Pricing of variant item failed", ex);
         }

         // determine all computed variant conditions of the pricing engine
         variantPricingCondition = getVariantConditions(variantItem.getPricingItem());
        }

       // run the formula, which fills the determined rates into the map
       if (variantPricingCondition == null)
        {
         variantPricingCondition = new IPricingCondition[0];

        }
       // Rates reach the cache only if the formula calls addPricingConditionRate during this call.
       String[] variantKeysToSearchFor = new String[variantKeyListToSearchFor.size()];
       variantKeyListToSearchFor.toArray(variantKeysToSearchFor);
       processFormula(variantKeysToSearchFor,
                      variantPricingCondition);

       // retrieve all values from the map and add the 1:1-Price
       for (int i = 0; i < variantKeys.length; i++) {
         // get value from map in case it has not before the formula was executed
         if (prices[i] == null) {
            // Keys still missing after the formula get an empty rate, which is returned but not
            // cached, so the next call tries them again.
            prices[i] = (com.sap.sce.front.base.PricingConditionRate)pricesForVariantKeys.get(variantKeys[i]);
            if (prices[i] == null) {
               prices[i] = new PricingConditionRate();
               logging.warningT("Could not find price for 1:1 variant condition key " + variantKeys[i]);
            }
         }
       }
     }
     monitor.endComponent(1, JARM_CSTIC_VALUE_SURCHARGE);
     monitor.endRequest(JARM_CSTIC_VALUE_SURCHARGE);
     return prices;
  }



    /**
     * Implementation class for Pricecondition Rate.
     */
    private class PricingConditionRate implements
            ICsticValueSurchargeUserExitAccess.IPricingConditionRate,
            com.sap.sce.front.base.PricingConditionRate
    {
        /**
         * Either value may be null until the formula sets it. The string getters then return empty
         * strings, and the BigDecimal getters return null.
         */
        private ICurrencyValue conditionRate;
        private IDimensionalValue pricingUnit;
        /**
         * Stays 'C' unless the formula sets another type.
         */
        private char calculationType = 'C';

         public ICurrencyValue getRate()
         {
             return conditionRate;
         }

         public IDimensionalValue getPricingUnit()
         {
             return pricingUnit;
         }

        public java.lang.String getConditionRateValueAsString()
        {
            return conditionRate != null ? conditionRate.getValueAsString() : "";
        }


        public BigDecimal getConditionRateValue()
        {
            return conditionRate != null ? conditionRate.getValue() : null;
        }


        public java.lang.String getConditionRateUnitName()
        {
            return conditionRate != null ? conditionRate.getUnitName() : "";
        }


        public java.lang.String getPricingUnitValueAsString()
        {
            return pricingUnit != null ? pricingUnit.getValueAsString() : "";
        }


        public BigDecimal getPricingUnitValue()
        {
            return pricingUnit != null ? pricingUnit.getValue() : null;
        }


        public java.lang.String getPricingUnitName()
        {
            return pricingUnit != null ? pricingUnit.getUnitName() : "";
        }


        public char getCalculationType()
        {
            return calculationType;
        }


        public void setRate(ICurrencyValue conditionRate)
        {
            this.conditionRate = conditionRate;
        }


        public void setPricingUnit(IDimensionalValue pricingUnit)
        {
            this.pricingUnit = pricingUnit;
        }


        public void setCalculationType(char calculationType)
        {
            this.calculationType = calculationType;
        }

    }


    /**
     * Gives the formula an empty rate of the inner type, which is the only type
     * addPricingConditionRate can convert.
     */
    public IPricingConditionRate createPricingConditionRate() {
        return new PricingConditionRate();
    }

    /**
     * A null rate is stored as an empty one, so later lookups still find the key.
     */
    public void addPricingConditionRate(String variantKey, IPricingConditionRate pricingConditionRate) {
        IPricingConditionRate newPricingConditionRate = pricingConditionRate;
        if (newPricingConditionRate == null) {
            newPricingConditionRate = createPricingConditionRate();
        }
        // Requires a variant item set by initVariantConditions, since the conversion date and the
        // target currency come from it and its document.
        SAPDate convDate= this.variantItem.getExchangeRateDate();
        ICurrencyUnit toCurrency= this.variantItem.getDocument().getDocumentCurrency();
        // Only the inner rate type exposes its currency value, so rates of other types are stored
        // unconverted.
        if (newPricingConditionRate instanceof PricingConditionRate) {
            PricingConditionRate newRate = (PricingConditionRate) newPricingConditionRate;
            ICurrencyValue newRateValue = newRate.getRate();
            if (newRateValue != null) {
                try {
                    // The rate is replaced by its value in the variant document's currency at the
                    // item's exchange rate date. On missing conversion data or a failed
                    // conversion, the original value is kept.
                    ICurrencyConversionResult convResult = newRateValue.convertToForeignCurrency(convDate, toCurrency);
                    newRateValue = convResult.getValue();
                    newRate.setRate(newRateValue);
                } catch (ConversionMissingDataException e) {
                    logging.catching(e);
                    logging.warningT("Could not convert 1:1 price to the document currency. Keeping original currency.");
                } catch (CurrencyConversionException e) {
                    logging.catching(e);
                    logging.warningT("Could not convert 1:1 price to the document currency. Keeping original currency.");
                }
            }

        } else {
            logging.warningT("Cannot check if a currency conversion is required.");
        }
        // Stored even when conversion failed, replacing any earlier rate for the same key.
        pricesForVariantKeys.put(variantKey, newPricingConditionRate);
    }

    /**
     * Lets the formula reach the variant item; this is null until an initialization with a
     * pricing-relevant SPC item.
     */
    public IItem getItem() {
        return variantItem;
    }

    /**
     * Keeps the variant conditions whose inactive flag is not 'Z'. A null pricing item yields an
     * empty array, not null.
     */
    public IPricingCondition[] getVariantConditions(IPricingItem pricingItem) {
        List variantConditions = new ArrayList ();
        if(pricingItem != null) {
            IPricingCondition[] pricingConditions = pricingItem.getPricingConditions();
            for(int i = 0; i < pricingConditions.length; i++) {
            	if((pricingConditions[i].getInactive() != 'Z') && pricingConditions[i].isVariantCondition() ) {
	                    variantConditions.add(pricingConditions[i]);
            	}
            }
        }
        IPricingCondition[] array = new IPricingCondition[variantConditions.size()];
        variantConditions.toArray(array);
        return array;
    }

   /**
    * Execute formula for special customer formula for any variant condition with the same calculation base
    * component.
    * @param variantKeysToSearchFor The variant keys, for which variant conditions should be searched for
    * @param variantPricingCondition All variant pricing conditions
    */
    private void processFormula(String[] variantKeysToSearchFor,
                                IPricingCondition[] variantPricingCondition) {
        // Without a variant item there is no document to look the formula up in, so nothing runs
        // and no rates are added.
        if(variantItem != null) {
            IConditionCustomizingEngine customizingEngine =
                  ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(variantItem.getDocument().getUsage());
            try {
                // Formulas are looked up under the name CVS for the variant document's
                // application, in the customizing of its usage.
                IUserExitFormulaContainer userExitFormulas =
                      customizingEngine.getUserExitFormulas(variantItem.getDocument().getApplication(), "CVS");
                // 1:1 calculation formula is named 'CVS' - take the last one
                IUserExitFormula[] formulas = userExitFormulas.getFormulas();
                if(formulas.length > 0) {
                    // When several CVS formulas exist, only the last one in the returned order
                    // runs.
                    IUserExitFormula formula = formulas[formulas.length-1];
                    // The formula must implement ICsticValueSurchargeFormula; a formula of another
                    // type makes this cast throw, and that exception is not caught in this method.
                    ICsticValueSurchargeFormula oneToOneFormula =
                          (ICsticValueSurchargeFormula) formula.getFormula();
                    // run formula
                    try {
                        // Passes this object so the formula can read the item and store rates. Any
                        // exception from the formula is logged, and the keys it did not price get
                        // empty rates.
                        oneToOneFormula.determinePricingConditionRates(this,
                                                                       variantKeysToSearchFor,
                                                                       variantPricingCondition);
                    } catch(Exception ex) {
                       logging.catching(ex);
                    }
                }
            } catch(FormulaIsMissingException ex) {
                // A missing formula is logged, leaving all uncached keys without rates.
                logging.catching(ex);
            }
        }
    }
}
