package com.sap.spe.pricing.transactiondata.impl;
import com.sap.spe.base.util.SystemInfo;
import com.sap.spe.base.util.event.WarningStatusEvent;
import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.finding.bo.Condition;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IConditionPurpose;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.exception.PricingRuntimeException;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.to.PricingConditionTO;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.internal.IPricingConditionSAPExit;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.ResourceManagerFactory;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Default implementation for an interface <code>IPricingCondition</code>.
 *
 */
public class PricingCondition extends Condition
  implements IPricingCondition, 
             IPricingConditionUserExit,
             IPricingConditionSAPExit,
             Cloneable, 
             Serializable
{

  private static final Location LOCATION = Location.getLocation(PricingCondition.class);

    /**
     * Pricing document
     */
  protected PricingDocument m_pricingDocument;

   /**
    * Pricing item
    */
  protected PricingItem m_pricingItem;

   /**
    * Condition type
    */
  protected IPricingConditionType m_conditionType;

   /**
    * Application
    */
  protected String m_application;

    /**
     * Description
     */
     protected String m_description;

   /**
    * Calculation type
    */
  protected char m_calculationType;

   /**
    * Condition base value
    */
  protected IDimensionalValue m_conditionBase;

   /**
    * Condition rate
    */
  protected ICurrencyValue m_conditionRate;

    /**
     * Exchange rate (conversion condition currency to alternative currency)
     */
  protected IExchangeRate m_exchangeRate;

   /**
    * Pricing unit
    */
  protected IPhysicalValue m_pricingUnit;

   /**
    * Factor
    */
  protected Fraction m_fraction;

   /**
    * Condition category
    */
  protected char m_conditionCategory;

   /**
    * Print ID
    */
  protected char m_printID;

   /** statistical condition */
  protected boolean m_statistical;

    /**
     * Origin of the condition
     */
  protected char m_origin;

    /** Condition control */
  protected char m_control;

    /**
     * Rounding difference
     */

  protected BigDecimal m_roundingDifference;

    /**
     * Condition value
     */
    protected BigDecimal m_conditionValue;

  /** Inactive flag 
    <ul>
    <li> ' ' = condition is active
    <li> 'X' = condition is inactive.
  */
  protected char m_inactive;

    /**
     * Condition class
     */

  protected char m_conditionClass;

   /**
    * Condition scales
    */
  protected char[] _scaleTypes = new char[1];
  /**
   * The scale arrays hold one element per scale dimension, and index 0 is dimension 1.
   * _numScaleDimensions, not the array length, bounds the valid dimension numbers.
   */
  protected String[] _scaleBaseIndicators = new String[1];
  protected IDimensionalValue[] _conditionScales = new IDimensionalValue[1];
  protected int _numScaleDimensions = 0;

  /* The following fields are required for the condition interface. See there for
     the documentation.
   */
  protected boolean m_isGroupCondition;
  protected boolean m_update;
  protected boolean m_interCompany;
  protected boolean m_variant;
  protected String m_varcondKey;
  protected boolean m_accruals;
  protected boolean m_invoiceList;
  protected boolean m_manuallyChanged;
  protected String m_accountKey1;
  protected String m_accountKey2;

   /**
    * Counter describing the number of condition accesses.
    */
  protected int m_accessCounter;

  /**
   * Defaults to blank until a fixation group rate is set.
   */
  protected char m_fixationGroupFixRate = ' ';

    /**
     * Group condition
     */
  protected GroupCondition m_groupCondition;

   /**
    * Header condition
    */
  protected HeaderCondition m_headerCondition;

  protected boolean m_rateDeterminedFromGroupCondition;

    /**
     * Beginning of condition scale
     */
  protected BigDecimal m_incScaleBegin;

    /**
     * End of condition scale
     */
  protected BigDecimal m_incScaleEnd;

    /** subtotal flag <BR>
	 <ul>
	 <li> A: item discount
	 <li> B: item discount in the condition table display
	 <li> C: header discount
	 <li> D: item surcharge
	 <li> E: item surcharge in condition table
	 <li> F: header surcharge
	 <li> G: cash discount
	 <li> H: cash discount in condition table
	 <li> I: freight (header)
	 <li> J: freight (item)
	 <li> K: freight tax
	 <li> L: tax reduced volume, tax on credits
	 <li> M: sales tax
	 <li> N: freight
	 <li> O: volume excluding tax
	 <li> P: weight
	 <li> q: manual retrobate processing
	 <li> R: net amount
	 <li> r: value retrobate
	 <li> S: goods in stock
	 <li> T: net sales
	 <li> U: sales reduced volume
	 <li> V: custom-defined sum
	 <li> W: subtotal with part of condition report
	</ul>
  */
  protected char m_subtotalFlag;

   /**
    * Rounding rule for condition value
    */
  protected char m_roundingRule;

    /** Plus/minus indicator */
  protected char m_plusminus;

    /**
     * Currency conversion of value.
     * <ul>
     * <li> false = no currency conversion of value allowed
     * <li> true = currency conversion of value allowed
     * </ul>
     */
  protected boolean m_currencyConversionOfValue;

   /** <code>true</code> means that the condition is mandatory */
  protected boolean m_mandatory;

   /** Error message number */
  protected Integer m_errMsgNo;

   /** Manual entry flag */
  protected char m_manual;

    /**
     * Change of rate allowed
     */
  protected boolean m_changeOfRateAllowed;

    /**
     * Change of unit allowed
     */
  protected boolean m_changeOfUnitAllowed;

    /**
     * Change of value allowed
     */
  protected boolean m_changeOfValueAllowed;

    /**
     * Change of factor allowed
     */
  protected boolean m_changeOfConvFactAllowed;

    /**
     * Change of calculation type allowed
     */
  protected boolean m_changeOfCalcTypeAllowed;

    /**
     * Deletion allowed
     */
  protected boolean m_deletionAllowed;

    /**
     * header condition
     */
  protected boolean m_headerCond;

    /**
     * item condition
     */
  protected boolean m_itemCond;

    /**
     * Condition base formula number
     */
  protected int m_baseFormulaNo;

    /**
     * Alternative currency unit
     */
  protected ICurrencyUnit m_alternativeCurrencyUnit;

    /**
     * Calculation base in the alternative currency
     */
  protected IDimensionalValue m_alternativeConditionBase;

    /**
     * Condition value in the alternative currency
     */
  protected BigDecimal m_alternativeConditionValue;

  protected boolean m_roundingDifferenceCalculation;

    /**
     * Structure condition
     */
  protected char m_indicatorStructureCondition;

    /**
     * Sales tax code
     */
  protected String m_salesTaxCode;

    /**
     * Withholding tax code
     */
  protected String m_withholdingTaxCode;

    /**
     * Data source
     *
     */
  protected String m_dataSource;

    /**
     * Id of the condition record
     */
  protected String m_conditionRecordId;

  private String m_conditionTableName;

   /** Indicates whether the condition record still has to be determined:
     <ul>
     <li> 0 = The condition record has to be determined from <code>m_conditionRecordId</code>
       on the next call of <code>getConditionRecord()</code> or <code>getAccess()</code>.
     <li> 1 = The condition record has already been set (or there is none).
     </ul>

     @see #getAccess
     @see #getConditionRecord
      */
  protected int m_determineConditionRecord = 1;

  /**
   * Two separate factors are kept: m_varFactor is exported as the base value factor, and m_factor
   * is exported as the period factor.
   */
  private final PricingConditionFactor m_varFactor = new PricingConditionFactor();
  private final PricingConditionFactor m_factor = new PricingConditionFactor();


    /**
     * Gets the alternative condition value as <code>ICurrencyValue</code> object.
     * The method returns null if no alternative condition value is available.
     */
  @Override
  public final ICurrencyValue getAlternativeConditionValue()
  {
    // The alternative value is only meaningful together with m_alternativeCurrencyUnit, so null
    // here means no alternative value exists.
    if (m_alternativeConditionValue == null)
      return null;
    else
      return getConversionEngine().getCurrencyValue(m_alternativeConditionValue, m_alternativeCurrencyUnit);
  }

  public final BigDecimal getConditionValueValue()
  {
     return m_conditionValue;
  }

  /**
   * Gets the condition control.
   * @return Condition control
   *        <ul>
   *        <li> ' ' Determine condition and process
   *        <li> 'A' Determine condition and print
   *        <li> 'B' Determine condition
   *        <li> 'C' Stop process
   *        <li> 'D' Do not redetermine
   *        <li> 'E' Do not redetermine and print
   *        </ul></li>
   */
  @Override
  public final char getConditionControl()
  {
    return m_control;
  }

  /**
   * Getlet for m_inactive
   *
   */
  @Override
  public final char getInactive()
  {
     return m_inactive;
  }

  /**
   * Gets the condition class.
   * @return Condition class
   *         <ul>
   *         <li> '0' = Other
   *         <li> 'A' = Discount / surcharge
   *         <li> 'B' = Price
   *         <li> 'C' = Cost
   *         <li> 'D' = Taxes
   *         </ul>
   */
  @Override
  public final char getConditionClass()
  {
    return m_conditionClass;
  }

  /**
   * Gets scale base indicator.
   * @return Indicates if the scale refers to item quantity or gross weight of item:
   * <ul>
   * <li> "" -  Calculation type not relating to scale
   * <li> "B" - Indicates value-based scale. You use "B" if the scale limit units for a condition are not
   *           quantity or weight units but monetary units.
   * <li> "Q" - Quantity scale. Indicates quantity-based scale.
   *           The quantity of the item is compared with the values of the scale to determine
   *           the value of the condition. This is often used to grant quantity discounts,
   *           for example.
   * <li> "W" - Indicates scale based on gross weight of item
   * </ul>
   */
  @Override
  public final String getScaleBaseIndicator()
  {
    // Returns only the first scale dimension. The indexed overloads serve further dimensions.
    return _scaleBaseIndicators==null ? null : _scaleBaseIndicators[0];
  }

  /**
   * Gets the scale of a condition as <code>IDimensionalValue</code> object.
   * @see com.sap.spe.conversion.IDimensionalValue
   */
  @Override
  public final IDimensionalValue getConditionScale()
  {
    return _conditionScales==null ? null : _conditionScales[0];
  }

  /**
   * Gets the condition scale unit
   */
  public final String getConditionScaleUnitName()
  {
     return _conditionScales == null
         ? null
         : _conditionScales[0] == null ? null : _conditionScales[0].getUnitName();
  }

   /**
    * Gets the condition scale value.
    */
   public final BigDecimal getConditionScaleValue()
   {   
      return _conditionScales == null
          ? null
          : _conditionScales[0] == null ? null : _conditionScales[0].getValue();
   }

  /**
   * Gets the application which uses the condition technique.
   */
  @Override
  public final String getApplication()
  {
    return m_application;
  }

  /**
   * Gets indicator for group condition.<br>
   *
   */
  @Override
  public final boolean isGroupCondition()
  {
    return m_isGroupCondition;
  }

  boolean getRateDeterminedFromGroupCondition()
  {
    return m_rateDeterminedFromGroupCondition;
  }
  void setRateDeterminedFromGroupCondition(boolean b)
  {
    m_rateDeterminedFromGroupCondition = b;
  }
  /**
   * Gets the condition update status.<br>
   *
   */
  @Override
  public final boolean isConditionUpdate()
  {
    return m_update;
  }

  /**
   * Gets the indicator if it is an intercompany billing or not.<br>
   *
   */
  @Override
  public final boolean isInterCompanyBilling()
  {
    return m_interCompany;
  }

  /**
   * Gets indicator for variant condition.
   *
   */
  @Override
  public final boolean isVariantCondition()
  {
    return m_variant;
  }

  /**
   * Gets indicator for accruals.
   *
   */
  @Override
  public final boolean isAccrual()
  {
    return m_accruals;
  }

  /**
   * Gets indicator for invoice list.
   *
   */
  @Override
  public final boolean isInvoiceList()
  {
    return m_invoiceList;
  }

  /**
   * Gets account key of condition.
   */
  @Override
  public final String getAccountKey1()
  {
    return m_accountKey1;
  }

  /**
   * Gets account key of condition for accruals or provisions.
   */
  @Override
  public final String getAccountKey2()
  {
    return m_accountKey2;
  }

  /**
   * Gets factor to be used to adjust the condition base value to the pricing unit.<br>
   *
   */
  @Override
  public final BigDecimal getFactor()
  {
    return m_factor.getFactor();
  }

  /**
   * Gets the rounding rule.
   */
  @Override
  public final char getRoundingRule()
  {
    return m_roundingRule;
  }

  /**
   * Returns the number of dimensions of the condition scale.
   */
  @Override
  public int getConditionScaleDimension()
  {
    return _numScaleDimensions;
  }

  /**
   * Gets the condition scale of the given dimension (starting with 1).
   */
  @Override
  public final IDimensionalValue getConditionScale(int dimNo)
  {
    checkDimensionNumber(dimNo);
    // Converts the 1-based dimension number to an array index, so dimension 1 is element 0.
    dimNo--;
    return _conditionScales[dimNo];

  }

  /**
   * Gets the scale base indicator of the given dimension (starting with 1).
   */
  @Override
  public final String getScaleBaseIndicator(int dimNo)
  {
    checkDimensionNumber(dimNo);
    dimNo--;
    return _scaleBaseIndicators[dimNo];
  }

  /**
   * Gets the scale type of the given dimension (starting with 1).
   */
  public final char getScaleType(int dimNo)
  {
    checkDimensionNumber(dimNo);
    dimNo--;
    return _scaleTypes[dimNo];
  }

  /**
   * Gets the scale value unit if the calculation type is relevant for a scale
   */
  public final String getConditionScaleUnitName(int dimNo)
  {
    checkDimensionNumber(dimNo);
    dimNo--;
    return _conditionScales[dimNo] == null ? null : _conditionScales[dimNo].getUnitName();
  }

  /**
   * Gets the condition fixation group fix rate.
   */
  @Override
  public final char getFixationGroupFixRate()
  {
    return m_fixationGroupFixRate;
  }

  /**
   * Gets the scale value if the calculation type is relevant for a scale
   */
  public final BigDecimal getConditionScaleValue(int dimNo)
  {
    checkDimensionNumber(dimNo);

    dimNo--;
    return _conditionScales[dimNo] == null ? null : _conditionScales[dimNo].getValue();
  }

  /**
   * Dimensions are numbered from 1 to _numScaleDimensions inclusive. With zero dimensions, every
   * dimension number is rejected. The message reads the condition type name, so m_conditionType
   * must be set when this throws.
   */
  private void checkDimensionNumber(int dimNo)
  {
    if (dimNo <= 0 || dimNo > _numScaleDimensions)
      throw new PricingRuntimeException("Dimension no. " + dimNo + " for condition type " + m_conditionType.getName()
        + " does not exist!");

  }

  /**
   * Gets Currency conversion indicator.<br>
   *
   */
  @Override
  public final boolean isCurrencyConversion()
  {
   return  m_currencyConversionOfValue;
  }

  /**
   * Gets the name of the document currency unit.
   */
  @Override
  public final String getDocumentCurrencyUnitName()
  {
    // Requires the pricing document to be set.
    return m_pricingDocument.getDocumentCurrencyUnit().getUnitName();
  }

  public final ICurrencyUnit getDocumentCurrency()
  {
    return m_pricingDocument.getDocumentCurrencyUnit();
  }


  /**
   * Gets the tax code of condition type
   */
  @Override
  public final String getTaxCode()
  {
    // Null is normalised to "" and stored, so this getter never returns null and later reads of
    // the field see "" as well.
    if (m_salesTaxCode==null) {
      m_salesTaxCode = "";
    }
    return m_salesTaxCode;
  }


  /**
   * Gets the withholding tax code
   */
  @Override
  public final String getWithholdingTaxCode()
  {
    return m_withholdingTaxCode;
  }

  /**
   * Gets the data source
   *
   */
  @Override
  public final String getDataSource()
  {
    return m_dataSource;
  }

   /**
    * Returns the identifer of the item to which the condition is bound.
    */
   @Override
   public String getItemId()
   {
      // A condition not bound to an item reports an id of 32 zeros instead of null.
      if (m_pricingItem == null)
         return "00000000000000000000000000000000";
      return m_pricingItem.getId();
   }

   /**
    * Detaches the condition from its item. After this, getItemId() returns the all-zero id and
    * convertToPricingConditionTransactionData() cannot be used.
    */
   void clearPricingItem()
   {
      m_pricingItem = null;
   }
  /**
   * @return pricing item
   */
  PricingItem getPricingItem()
  {
    return m_pricingItem;
  }


  /**
   * Getlet for indicator for statistical condition
   */
  @Override
  public final boolean isStatistical()
  {
    return m_statistical;
  }

   /**
    * Gets the print id
    */
  @Override
  public final char getPrintId()
  {
    return m_printID;
  }

  /**
     * Sets the print ID.
     */
  @Override
  public final void setPrintId(char printID)
  {
    m_printID = printID;
  }
  /**
     * Gets Description.
     */
  @Override
  public final String getDescription()
  {
    return m_description;
  }


 /**
  * Sets the description.
  */
  @Override
  public void setDescription(String description)
   {
       m_description = description;
   }

  /**
   * Gets the indicator which defines if the condition was manually modified.
   */
  @Override
  public final boolean isManuallyChanged()
  {
    return m_manuallyChanged;
   }


  @Override
  public String getConditionTypeName()
  {
    return m_conditionType!=null ? m_conditionType.getName() : null;
  }

   @Override
   public IConditionPurpose getPurpose()
   {
      return m_conditionType!=null ? m_conditionType.getPurpose() : null;
   }

   @Override
   public final char getManualEntryFlag()
   {
     return m_manual;
   }

  @Override
  public final boolean getChangeOfRateAllowed()
  {
    return m_changeOfRateAllowed;
  }

  @Override
  public final boolean getChangeOfUnitAllowed()
  {
    return m_changeOfUnitAllowed;
  }

  @Override
  public final boolean getChangeOfValueAllowed()
  {
    return m_changeOfValueAllowed;
  }

  @Override
  public final boolean getChangeOfConversionFactorAllowed()
  {
    return m_changeOfConvFactAllowed;
  }

  @Override
  public final boolean getChangeOfCalculationTypeAllowed()
  {
    return m_changeOfCalcTypeAllowed;
  }


  /**
   * A condition with origin 'C' can always be deleted, whatever the deletion-allowed flag says.
   */
  @Override
  public final boolean isDeletionAllowed()
  {
    return m_origin == 'C' || m_deletionAllowed ;
  }


  @Override
  public final boolean isHeaderCondition()
  {
    return m_headerCond;
  }

  @Override
  public int getHeaderCounter()
  {
    // Delegates to the header condition when there is one.
    return m_headerCondition==null ? 0 : m_headerCondition.getHeaderCounter();
  }

  @Override
  public final boolean isItemCondition()
  {
    return m_itemCond;
  }

  public final boolean isRoundingDifferenceCalculation()
  {
    return m_roundingDifferenceCalculation;
  }

  void setRoundingDifferenceCalculation(boolean b)
  {
    m_roundingDifferenceCalculation = b;
  }
    /*
    * Creates a PricingConditionTO object and fills it from the fields
    * of this PricingCondition object.
   */

  PricingConditionTO convertToPricingConditionTransactionData()
  {
    PricingConditionTO to = new PricingConditionTO();
    to.documentId = m_pricingDocument.getId();
    to.itemId = m_pricingItem.getId();
    to.stepNumber = stepNumber;
    to.counter = counter;
    to.application = m_application;
    to.conditionType = getConditionTypeName();
    to.pricingDate = conditionFindingTimestamp;
    to.calculationType = m_calculationType;
    to.conditionBaseValue = m_conditionBase.getValue();
    to.conditionRate = m_conditionRate.getValue();
    to.conditionCurrency = m_conditionRate.getUnitName();
    to.alternativeConditionCurrency = m_alternativeCurrencyUnit == null ? null : m_alternativeCurrencyUnit.getUnitName();
    // This reads m_alternativeConditionBase once m_alternativeCurrencyUnit is set, so the two must
    // be set together.
    to.alternativeConditionBaseValue = m_alternativeCurrencyUnit == null ? null : m_alternativeConditionBase.getValue();
    to.alternativeConditionValue = m_alternativeCurrencyUnit == null ? null : m_alternativeConditionValue;
    // The exchange rate is exported with 5 decimals.
    to.exchangeRate = m_exchangeRate == null ? null : m_exchangeRate.getResultingRate5Decimals();
    to.pricingUnitValue = m_pricingUnit == null ? null : m_pricingUnit.getValue();
    to.pricingUnitUnit = m_pricingUnit == null ? null : m_pricingUnit.getUnitName();
    to.conversionNumeratorConditionUnit2BaseUnit = m_fraction.getNumerator();
    to.conversionDenominatorConditionUnit2BaseUnit = m_fraction.getDenominator();
    to.conversionExponentConditionUnit2BaseUnit = m_fraction.getExponent();
    to.category = m_conditionCategory;
    to.statistical = m_statistical;
    to.accruals = m_accruals;
    to.invoiceList = m_invoiceList;
    to.origin = m_origin;
    to.groupCondition = m_isGroupCondition;
    to.conditionUpdate = m_update;
    to.conditionRecordId = m_conditionRecordId;
    to.accountKey = m_accountKey1;
    to.accountKeyAccrualsOrProvisions = m_accountKey2;
    to.roundingDifference = m_roundingDifference;
    to.conditionValue = m_conditionValue;
    to.conditionControl = m_control;
    to.inactive = m_inactive;
    to.conditionClass = m_conditionClass;
    // Exported as 0 when the condition has no header condition.
    to.headerConditionCounter = getHeaderCounter();
    // The variable factor is exported as the base value factor. m_factor goes to the period factor
    // below and is also what getFactor() returns.
    to.conditionBaseValueFactor = m_varFactor.getFactor();
    to.scaleBaseType = _scaleBaseIndicators==null ? null : _scaleBaseIndicators[0];
    // The scale fields are reset first, so a condition without a first-dimension scale exports
    // nulls rather than partial values.
    to.scaleBaseValue = null;
    to.scaleCurrency = null;
    to.scaleUnit = null;
    if (_conditionScales!=null && _conditionScales[0]!=null) {
      to.scaleBaseValue = _conditionScales[0].getValue();
      // A value-based scale ("B") has a monetary unit, so its unit goes into scaleCurrency. Every
      // other indicator puts the unit into scaleUnit.
      if ("B".equals(_scaleBaseIndicators[0])) {
        to.scaleCurrency = _conditionScales[0].getUnitName();
      }
      else {
        to.scaleUnit = _conditionScales[0].getUnitName();
      }
    }
    to.interCompanyBilling = m_interCompany;
    to.configuration = m_variant;
    to.changedManually = m_manuallyChanged;
    to.variantCondition = m_varcondKey;
    to.conditionBaseValueFactorPeriod = m_factor.getFactor();
    to.structureCondition =  m_indicatorStructureCondition;
    to.taxCode = m_salesTaxCode;
    to.withholdingTaxCode = m_withholdingTaxCode;
    to.dataSource = m_dataSource;
    // A null scale-type array is exported as a blank scale type.
    to.scaleType= _scaleTypes == null ? ' ' : _scaleTypes[0];
    to.conditionTable = conditionRecord == null ? null : conditionRecord.getConditionTable().getNamePart();
    return to;
  }

  @Override
  public final boolean isSubtotalLine()
  {
    // Only subtotal lines have no condition type. Any condition carrying a type is not a subtotal
    // line.
    return m_conditionType == null;
  }

  /**
   * Takes the calculation type, rate and pricing unit from the main condition. It detaches this
   * condition from any group or header condition, marks it with origin 'B' and disables manual
   * changes. The source's first-dimension scale settings, finding timestamp and access counter are
   * copied only when the source has a condition record id. Otherwise this condition keeps its own
   * values for them.
   */
  void copyAttributesFromMainCondition(PricingCondition conditionToCopy)
  {
    // The links and the group-rate flag are cleared first so that the copied rate is not later
    // treated as coming from a group or header condition.
    m_groupCondition = null;
    m_headerCondition = null;
    m_rateDeterminedFromGroupCondition = false;

    setCalculationType(conditionToCopy.getCalculationType());
    setConditionRate(conditionToCopy.getConditionRateValue(), (ICurrencyUnit)conditionToCopy.getConditionRate().getUnit());
    if (conditionToCopy.getPricingUnit() != null)
      setPricingUnit(conditionToCopy.getPricingUnit().getValue(), (IPhysicalUnit)conditionToCopy.getPricingUnit().getUnit());

    else
      m_pricingUnit = null;
    setOrigin('B');
    disableManualChanges();
    if (conditionToCopy.m_conditionRecordId != null)
    {
      _scaleBaseIndicators[0] = conditionToCopy._scaleBaseIndicators[0];
      _scaleTypes[0] = conditionToCopy._scaleTypes[0];

      conditionFindingTimestamp = conditionToCopy.getConditionFindingTimestamp();
      m_accessCounter = conditionToCopy.getAccessCounter();
    }
  }

   /**
    * Returns a copy made with clone(), which is shallow, so referenced objects such as the
    * document, item, condition type and units stay shared. The three scale arrays are cloned so
    * that later scale changes on either condition do not show up in the other. The array elements
    * themselves are still the same objects. The copy never inherits the flag saying its rate came
    * from a group condition.
    */
   PricingCondition copy()
   {
      PricingCondition result = null;
      try
      {
         result = (PricingCondition)clone();
         // A copied condition must take its own rate decision, so the group-condition origin of
         // the rate is reset here.
         result.m_rateDeterminedFromGroupCondition = false;
         result._conditionScales = (IDimensionalValue[])result._conditionScales.clone();
         result._scaleTypes = (char[])result._scaleTypes.clone();
         result._scaleBaseIndicators = (String[])result._scaleBaseIndicators.clone();
         return result;
      }
      catch (CloneNotSupportedException e)
      {
         // PricingCondition implements Cloneable, so this path turns a checked exception into an
         // internal error rather than expecting it in normal use.
         throw new exc_internal_error(e.toString());
      }
   }

  /**
   * Rounds x to the given number of decimals using the condition's rounding rule. ' ' rounds half
   * up, so 2.345 becomes 2.35 and 2.344 becomes 2.34. 'A' rounds away from zero: ceiling for
   * positive values and floor otherwise, so 2.341 becomes 2.35 and -2.341 becomes -2.35. 'B'
   * rounds toward zero, so 2.349 becomes 2.34 and -2.349 becomes -2.34. Zero takes the "otherwise"
   * branch, and either direction leaves it unchanged. Any other rule character throws
   * PricingRuntimeException message 152, with the rule passed as the message parameter.
   */
  BigDecimal round(BigDecimal x, int decimals, char roundingRule)
  {
    BigDecimal result;
    switch (roundingRule)
    {
      case ' ':
        result = x.setScale(decimals, BigDecimal.ROUND_HALF_UP);
        break;
      case 'A':
        // compareTo returns 1 only for strictly positive values, so zero and negative values fall
        // through to the else branch.
        if (x.compareTo(PricingConstants.ZERO) == 1)
          result = x.setScale(decimals, BigDecimal.ROUND_CEILING);
        else
          result = x.setScale(decimals, BigDecimal.ROUND_FLOOR);
        break;
      case 'B':
        if (x.compareTo(PricingConstants.ZERO) == 1)
          result = x.setScale(decimals, BigDecimal.ROUND_FLOOR);
        else
          result = x.setScale(decimals, BigDecimal.ROUND_CEILING);
        break;
      default:
        throw new PricingRuntimeException("PRC_PRI", 152, new Object[]{String.valueOf(roundingRule)}, null);
    }

    return result;
  }


    /**
     * Returns the error message text for the stored error message number.
     */
  @Override
  public final String getErrorMessage()
  {
    // Uses message area PRC_PRI. m_errMsgNo must be set, because it is unboxed here.
    return getErrorMessage("PRC_PRI",  m_errMsgNo.intValue());
  }

  /**
   * Returns "" when the message resource cannot be loaded. The ResourceException is logged and not
   * passed on. The overloads below behave the same but fill in one or three message parameters.
   */
  private String getErrorMessage(String area, int msgNo)
  {
    String s = "";
    try
    {
      s = ResourceManagerFactory.createFactory().getMessageResourceManager(area).getMessageResource(SystemInfo.locale.getLocale()).getMessage(msgNo);
    }
    catch (ResourceException e)
    {
      Configuration.CATEGORY.logThrowable(600, LOCATION, "IPC_BASE", 1, "", e);
    }
    return s;
  }

  private String getErrorMessage(String area, int msgNo, String s1)
  {
    String s = "";
    try
    {
      s = ResourceManagerFactory.createFactory().getMessageResourceManager(area).getMessageResource(SystemInfo.locale.getLocale()).getMessage(msgNo, new String[]{s1});
    }
    catch (ResourceException e)
    {
      Configuration.CATEGORY.logThrowable(600, LOCATION, "IPC_BASE", 1, "", e);
    }
    return s;
  }

  private String getErrorMessage(String area, int msgNo, String s1, String s2, String s3)
  {
    String s = "";
    try
    {
      s = ResourceManagerFactory.createFactory().getMessageResourceManager(area).getMessageResource(SystemInfo.locale.getLocale()).getMessage(msgNo, new String[]{s1, s2, s3});
    }
    catch (ResourceException e)
    {
      Configuration.CATEGORY.logThrowable(600, LOCATION, "IPC_BASE", 1, "", e);
    }
    return s;
  }


  void handleT100Error(int errMsgNo, String s1, String s2, String s3, Object source, String context)
  {
    handleT100Error(getErrorMessage("PRC_PRI", errMsgNo, s1, s2, s3), source, context);
  }

  /**
   * Deactivates the condition ('X') and attaches the message as a warning status. Pricing
   * therefore goes on without this condition instead of failing.
   */
  void handleT100Error(String message, Object source, String context)
  {
    // The inactive flag is set before the status message is attached.
    setInactive('X');
    setStatusMessage(new WarningStatusEvent(source, message, context));
  }

    /**
     * Gets the rounding difference of the condition.
     */
  @Override
  public final BigDecimal getRoundingDifference()
  {
    return m_roundingDifference;
  }

  /**
   * Formats the rounding difference in the document currency and returns null when there is no
   * rounding difference.
   */
  public final String getRoundingDifference_Locale()
  {
    return  m_roundingDifference == null ? null : getConversionEngine().getCurrencyValue(m_roundingDifference, m_pricingDocument.getDocumentCurrencyUnit()).getValueAsString();
  }

  /**
     * Gets the condition scale begin.
     */

  @Override
  public final BigDecimal getIncScaleBegin()
   {
      return m_incScaleBegin;
   }
/**
     * Gets the condition scale end.
     */
  @Override
  public final BigDecimal getIncScaleEnd()
   {
      return m_incScaleEnd;
   }

  public final int getAccessCounter()
  {
    return m_accessCounter;
  }

  @Override
  public IConditionRecord getConditionRecord()
  {
    // The record is resolved lazily, only once the id has been set through setVarnumh and the
    // record has not yet been determined.
    if (m_determineConditionRecord == 0) {
      determineConditionRecord();
    }

    return conditionRecord;
  }

  /**
   * True when no lookup is pending, which covers both "record already set" and "there is no
   * record".
   */
  protected boolean isConditionRecordCreated()
  {
    return m_determineConditionRecord == 1;
  }

  /**
   * Like getConditionRecord(), this resolves the record lazily before returning the access. It
   * clears the stored table name before the lookup.
   */
  @Override
  public IAccess getAccess()
  {
    if (m_determineConditionRecord == 0)
    {
       m_conditionTableName = null;
      determineConditionRecord();
    }

    return access;
  }

  /**
   * Records the condition record id for lazy lookup. A null or empty id clears the id and table
   * name and marks the record as settled (1), so no lookup happens. A non-empty id sets state 0,
   * and getConditionRecord() or getAccess() then resolves the record on their next call. A null or
   * empty table name keeps any table name already stored.
   */
  void setVarnumh(String conditionRecordId, String tableName)
  {
    if (conditionRecordId == null || conditionRecordId.equals(""))
    {
      m_conditionRecordId = null;
      m_conditionTableName = null;
      m_determineConditionRecord = 1;
    }
    else
    {
      m_conditionRecordId = conditionRecordId;
      if(tableName != null && !tableName.equals(""))
        m_conditionTableName = tableName;
      m_determineConditionRecord = 0;
    }
  }

  char getSubtotalFlag()
  {
    return m_subtotalFlag;
  }

  @Override
  public final char getPlusMinus()
  {
    return m_plusminus;
  }

  boolean getMandatory()
  {
    return m_mandatory;
  }

  @Override
  public final int getConditionBaseFormulaNumber()
  {
    return m_baseFormulaNo;
  }

}
