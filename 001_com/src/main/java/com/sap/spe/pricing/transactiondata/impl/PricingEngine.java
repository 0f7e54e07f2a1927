package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.finding.impl.ConditionFindingEngine;
import com.sap.spe.condmgnt.finding.impl.RelevantAttributesObjectManager;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingStep;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.spe.pricing.masterdata.IPricingConditionRecord;
import com.sap.spe.pricing.transactiondata.IDocumentBase;
import com.sap.spe.pricing.transactiondata.IExternalDataSource;
import com.sap.spe.pricing.transactiondata.IExternalPricingCondition;
import com.sap.spe.pricing.transactiondata.IExternalPricingConditions;
import com.sap.spe.pricing.transactiondata.IPricingCurrencyConversionResult;
import com.sap.spe.pricing.transactiondata.IPricingDocument;
import com.sap.spe.pricing.transactiondata.IPricingEngine;
import com.sap.spe.pricing.transactiondata.IVariantCondition;
import com.sap.spe.pricing.transactiondata.PricingEngineFactory;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.vmc.logging.Location;

import java.math.BigDecimal;

/**
 * The single global Central Entry Point for "doing pricing".
 * <br>
 * For your client application you can create a 'pricing engine'
 * by using the factory <code>PricingEngineFactory</code>
 * with method 'getPricingEngine(String anEngineName)',
 * where you can specify the needed return type 'IPricingEngine'.
 * The engine supports primarily the creation of attribute containers.<br>
 * For further documentation of Usage and the String anEngineName see
 * the documentation of method <code>getQueryBuilderEngine (String anEngineName)</code>
 * in class <code>ConditionFindingEngineFactory</code>.
 *
 */
public class PricingEngine extends ConditionFindingEngine
                           implements IPricingEngine
{
   /**
   * Location for logging and tracing.
   */
   private static Location LOCATION = Location.getLocation(PricingEngine.class);

    /**
   * Pricing condition object manager.
   */
   private PricingConditionObjectManager pricingConditionObjectManager;


  /**
   * Constructor for local engines.
   * The parameter 'usage' is mandatory, because it should be
   * available for the PIT-Layer too. The engine will serve
   * as the Central Entry Point for all the requests of this layer.<br>
   * Of course it would be possible to use all customizings ONLY for the
   * PIT-Layer by instancing this class.
   */
   public PricingEngine( String usage )
   {
      super( usage );
      pricingConditionObjectManager = new PricingConditionObjectManager(usage);
   }


  /**
   * Creates an <code>IPricingDocument</code> referencing the
   * corresponding <code>IDocumentBase</code>, which is used
   * as an interface for the document interaction.
   * All pricing functionality will depend on this object.
   */
   @Override
   public IPricingDocument createPricingDocument(IDocumentBase doc)
   {
      return new PricingDocument(doc);
   }


  /**
   * Creates an initial pricing condition for the given
   * step number and counter.<br>
   * Another factory method <code>createPricingCondition( PricingItem pricingItem, IPricingStep step, IPricingConditionType conditionType )</code>
   * can be used, if step and condition type are fixed already.
   * @param stepNo The pricing procedure step number for which the condition is needed.
   * @param counter A counter for conditions within the step; starts with zero!
   */
   public PricingCondition createPricingCondition( int stepNo, int counter )
   {
      return new PricingCondition( stepNo, counter );
   }


  /**
   * Creates an initial pricing condition for the given
   * pricing step of the given pricing procedure.<br>
   * Another factory method <code>createPricingCondition( PricingItem pricingItem, IPricingStep step, IPricingConditionType conditionType )</code>
   * can be used, if step and condition type are fixed already.
   * @param pricingItem <code>IPricingItem</code> object containing all relevant attributes of the corresponding document base.
   * @param step The <code>IPricingStep</code> for which the condition is needed.
   */
   public PricingCondition createPricingCondition(PricingItem pricingItem,
                                                  IPricingStep step)
   {
      return new PricingCondition(pricingItem, step);
   }


  /**
   * Creates an EMPTY pricing condition for the given
   * step and the given condition type.
   * If the condition type belongs to another usage, the pricing engine
   * of that usage creates the condition.
   * @param pricingItem <code>IPricingItem</code> object containing all relevant attributes of the corresponding document base.
   * @param step The <code>IPricingStep</code> for which the condition is needed.
   * @param conditionType The <code>IPricingConditionType</code> of the condition.
   */
   public PricingCondition createPricingCondition(PricingItem pricingItem,
                                                  IPricingStep step,
                                                  IPricingConditionType conditionType)
   {

		// A null usage on the condition type throws a NullPointerException here.
		String desiredUsage = conditionType.getUsage();
		String actualUsage = this.usage;
		if (desiredUsage.equals(actualUsage))
			return new PricingCondition(pricingItem, step, conditionType);
		
		PricingEngine prEng = this;
		
		try
		{
			// If the factory call throws, the condition is created by this engine instead.
			prEng = (PricingEngine)PricingEngineFactory.getFactory().getPricingEngine(desiredUsage);
		}
		catch ( Exception exc)
		{
			Configuration.CATEGORY.logThrowable(
				300, LOCATION, "PRC_PRI", 170,
			"Call of getPricingEngine() failed. Desired usage was: ",
				new Object[] { desiredUsage } ,
				exc );
			return new PricingCondition(pricingItem, step, conditionType);
		}	
			 
	    // The call below is delegated to the engine for the condition type's usage, which then
	    // takes the direct branch because the usages match there.
	    return prEng.createPricingCondition(pricingItem, step, conditionType);
       
                
   }


  /**
   * Creates an EMPTY pricing condition for the given
   * <code>IAccess</code>, the given <code>IConditionType</code>,
   * the given record content.
   * If the condition type belongs to another usage, the pricing engine
   * of that usage creates the condition.
   */
   public PricingCondition createPricingCondition(PricingItem pricingItem,
                                                  IPricingStep step,
                                                  IAccess access,
                                                  IPricingConditionType ct,
                                                  IPricingConditionRecord prConditionRecord,
                                                  SAPTimestamp pricingTimestamp )
   {

		// Conditions are created only by the engine whose usage equals the condition type's usage.
		String desiredUsage = ct.getUsage();
		String actualUsage = this.usage;
		if (desiredUsage.equals(actualUsage))
			return new PricingCondition(pricingItem, step, access, ct, prConditionRecord, pricingTimestamp);
		
		PricingEngine prEng = this;
		
		try
		{
			// Same fallback as in the shorter overload: on failure the condition is created
			// by this engine instead.
			prEng = (PricingEngine)PricingEngineFactory.getFactory().getPricingEngine(desiredUsage);
		}
		catch ( Exception exc)
		{
			Configuration.CATEGORY.logThrowable(
				300, LOCATION, "PRC_PRI", 170,
			"Call of getPricingEngine() failed. Desired usage was: ",
				new Object[] { desiredUsage } ,
				exc );
			return new PricingCondition(pricingItem, step, access, ct, prConditionRecord, pricingTimestamp);
		}	
			 
	    return prEng.createPricingCondition(pricingItem, step, access, ct, prConditionRecord, pricingTimestamp);
       
                
   }


  /**
   * Creates pricing condition customizing engine.
   * All activities refering to Customizing will be derived from this
   * <code>ConditionCustomizingEngine</code> - it will serve
   * as access to Customizing and to the backend system.
   */
   protected IConditionCustomizingEngine createConditionCustomizingEngine()
   {
        // The customizing engine is always requested for the pricing usage constant, whatever
        // usage this engine was created with.
        return PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(PricingConstants.usagePricing) ;
   }


  /**
   * Creates a variant condition that can be used as input for
   * pricing. The corresponding field <code>vakey</code> within
   * the <code>IPricingItem</code>
   * must be made up of the variant condition's names of all available
   * variant conditions.<br>
   * The factors of the set of variant conditions will be combined,
   * leading to one single factor that must be multiplied with
   * the effectiv pricing tuple of a condition record evaluated
   * within pricing.<br>
   * For a description container see
   * <code>IVariantConditionContainer</code>.
   * @param name The name of the description container identifies a configuration.
   * @param factor The factor must be multiplied with the effectiv pricing tuple
   *               of a condition record evaluated within pricing.
   * @param description The description that is to be displayed in the UI.
   * @return the variant condition, or null if no name is given.
   */
   @Override
   public IVariantCondition createVariantCondition( String name,
                                                    double factor,
                                                    String description)

   {
     // A null name yields null rather than an exception; an empty name is still accepted.
     if ( name != null)
        return new VariantCondition(name,factor,description);
     else
        return null;
   }


  /**
   * Creates an <code>IExternalPricingConditions</code> object for setting
   * <code>IExternalPricingCondition</code> objects in the pricing item.
   * These serve as the container for complete externally provided
   * pricing conditions. If one of these is set, it must not be
   * changed in pricing.
   */
   @Override
   public IExternalPricingConditions createContainerForExternalConditions()
   {
      return new ExternalPricingConditions();
   }


  /**
   * By overriding this method you allow the creation of a concrete
   * instance of <code>RelevantAttributesObjectManager</code>.
   * This means that you enable this
   * <code>ConditionFindingEngine</code> to get an object manager that
   * provides the Relevant Attributes to a <code>RelevantAttributes</code>
   * object of this <code>ConditionFindingEngine</code>.
   */
  protected RelevantAttributesObjectManager createRelevantAttributesObjectManager()
   {
     // Returning null means this engine provides no relevant attributes object manager.
     return null;
   }


  /**
   * Factory method for getting an <code>ExternalDataSource</code> object.
   * The data source object can hold pricing relevant
   * data that is external (the client application can set it,
   * for example data from an ATP) and therefore it must be used
   * within the calculation scheme within pricing.
   * A client application can customize the pricing calculation RULES
   * according to his needs, e.g. he can determine the way how
   * the pricing routines deal for example with the pricing unit,
   * which as a calculation entity plays an important role within pricing.
   * @param rateValue The exchange rate. Can be null if not known.
   * @param rateUnit The name of the rates unit. Can be null if not known.
   * @param pricingUnitValue The value of the pricing unit. Can be null if not known.
   * @param pricingUnitUnit The name of the pricing units unit. Can be null if not known.
   * @param calculationType The calculation type with which the condition calculation must proceed.
   * @param conditionBaseValue The condition base value with which the condition calculation must proceed.
   * @return the data source, or null if the values could not be converted.
   */
   @Override
   public IExternalDataSource getExternalDataSource(BigDecimal rateValue,
                                                    String rateUnit,
                                                    BigDecimal pricingUnitValue,
                                                    String pricingUnitUnit,
                                                    char calculationType,
                                                    BigDecimal conditionBaseValue)
   {
      IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();
      try
      {
         // rateValue and rateUnit are passed on even when null; only the pricing unit is skipped
         // when its unit name is null.
         ICurrencyValue rate = conversionEngine.getCurrencyValue(rateValue, rateUnit);
         IPhysicalValue pricingUnit = null;
         // Without a unit name no pricing unit is built, and pricingUnitValue is ignored.
         if (pricingUnitUnit != null)
            pricingUnit = conversionEngine.getPhysicalValue(pricingUnitValue,pricingUnitUnit);
         return new ExternalDataSource(rate, pricingUnit, calculationType, conditionBaseValue);
       }
      catch (ConversionMissingDataException e)
      {
         Configuration.CATEGORY.logThrowable(
                300, LOCATION, "PRC_PRI", 171,
                "Call of getCurrencyValue() or getPhysicalValue() failed.", new Object[0], e);
      }
    return null;
    }


   /**
    * Returns the pricing condition object manager
    */
    PricingConditionObjectManager getPricingConditionObjectManager() {
      return pricingConditionObjectManager;
    }

  @Override
  public IExternalPricingCondition createExternalCondition() {
    return new ExternalPricingCondition();
  }
  

  @Override
  public IPricingCurrencyConversionResult convertTo(boolean directConversion,
                                                    ICurrencyValue fromCurrencyValue,
                                                    SAPDate fromConversionDate,
                                                    BigDecimal fromExchangeRate,
                                                    ICurrencyUnit localCurrencyUnit,
                                                    SAPDate toConversionDate,
                                                    BigDecimal toExchangeRate,
                                                    ICurrencyUnit toCurrencyUnit,
                                                    String exchangeRateTypeName)
                                                    throws CurrencyConversionException
  {

    // The empty string is passed as the first argument to PricingConverter.convertTo; all other
    // arguments are forwarded unchanged.
    return PricingConverter.convertTo("", directConversion,
                               fromCurrencyValue,
                               fromConversionDate,
                               fromExchangeRate,
                               localCurrencyUnit,
                               toConversionDate,
                               toExchangeRate,
                               toCurrencyUnit,
                               exchangeRateTypeName);
  }


}
