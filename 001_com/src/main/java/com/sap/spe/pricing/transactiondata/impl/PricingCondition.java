/*
 * Models one pricing condition of a pricing item and works out its condition base, scale base,
 * rate and value, in document currency and optionally in an alternative currency. Construction
 * fills fields in a fixed order (item, step, condition type, condition record, external data
 * source), with each later source able to overwrite the earlier ones, then sets default rate,
 * pricing unit and base for the calculation type and runs the CNI init formula. The package-level
 * methods calculateConditionBase, calculateScaleBase, calculateConditionValue and
 * determineExchangeRate read quantities, weights, subtotals and the last price from the item, and
 * call the BAS, SCL and VAL user-exit formulas. The change methods check the manual-entry rights
 * and limits, then ask the document to recalculate the item. loadFromLocalDB and loadAttributes
 * rebuild a condition from a PricingConditionTO, the reverse of
 * convertToPricingConditionTransactionData, and the condition record can be looked up lazily from
 * its id.
 */
package com.sap.spe.pricing.transactiondata.impl;
import com.sap.spe.base.sys.TimePeriod;
import com.sap.spe.base.util.J2SECompatibilityUtils;
import com.sap.spe.base.util.SystemInfo;
import com.sap.spe.base.util.event.ClearAllStatusEvent;
import com.sap.spe.base.util.event.StatusEvent;
import com.sap.spe.base.util.event.WarningStatusEvent;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.CustomizingConstants;
import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.spe.condmgnt.finding.ICondition;
import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.spe.condmgnt.finding.bo.Condition;
import com.sap.spe.condmgnt.masterdata.ConditionMasterDataEngineFactory;
import com.sap.spe.condmgnt.masterdata.IConditionMasterDataEngine;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.IScaleDimensionAmount;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.ICalculationResult;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimension;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IExpiringCurrency;
import com.sap.spe.conversion.IPhysicalConversionResult;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionIllegalArgumentException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IConditionPurpose;
import com.sap.spe.pricing.customizing.IPricingConditionLimits;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingCustomizingEngine;
import com.sap.spe.pricing.customizing.IPricingProcedure;
import com.sap.spe.pricing.customizing.IPricingStep;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.spe.pricing.customizing.impl.PricingStep;
import com.sap.spe.pricing.customizing.to.PricingStepTO;
import com.sap.spe.pricing.exception.PricingRuntimeException;
import com.sap.spe.pricing.masterdata.IPricingConditionRecord;
import com.sap.spe.pricing.masterdata.IPricingScale;
import com.sap.spe.pricing.masterdata.IPricingScaleRate;
import com.sap.spe.pricing.masterdata.ISupplementaryPricingConditionRecord;
import com.sap.spe.pricing.transactiondata.IExternalDataSource;
import com.sap.spe.pricing.transactiondata.IExternalPricingCondition;
import com.sap.spe.pricing.transactiondata.IHeaderCondition;
import com.sap.spe.pricing.transactiondata.ILastPrice;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingCurrencyConversionResult;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;
import com.sap.spe.pricing.transactiondata.to.PricingConditionTO;
import com.sap.spe.pricing.transactiondata.userexit.IBaseFormula;
import com.sap.spe.pricing.transactiondata.userexit.IGroupConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionInitFormula;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IScaleBaseFormula;
import com.sap.spe.pricing.transactiondata.userexit.IValueFormula;
import com.sap.spe.pricing.transactiondata.userexit.internal.IPricingConditionSAPExit;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPString;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.ResourceManagerFactory;
import com.sap.vmc.logging.Location;
import com.sap.vmc.monitor.jarm.IMonitor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Pricing condition of a pricing item.
 */
public class PricingCondition extends Condition implements IPricingCondition, IPricingConditionUserExit, IPricingConditionSAPExit, Cloneable, Serializable
{
    /**
     * Location for logging.
     */
    private static final Location LOCATION = Location.getLocation( PricingCondition.class );

    /**
     * Same text as the context prefix that determineExchangeRate and loadAttributes build from a
     * literal; the step number and counter are appended so that each condition clears and posts
     * only its own status messages.
     */
    private static final String CONTEXT_EXCHANGE_RATE = "PricingCondition.determineExchangeRate";

    private static final String EMPTY_STRING = "";

    /**
     * Scale base indicator that means no scale base; calculateFactor, isScaleBaseToBeCalculated
     * and calculateConditionValue test for this empty value with equals("").
     */
    static final String INITIAL_SCALE_BASE_TYPE = EMPTY_STRING;

    /**
     * Usage key copied from the pricing item in basicInitialization; it selects the condition
     * customizing, pricing customizing and master data engines through their factories.
     */
    protected String usage;

    /**
     * Owning document, taken from the item; it supplies the document and local currency, process
     * mode, authorization checks, maximum condition value and updatePricingItem after manual
     * changes.
     */
    protected PricingDocument m_pricingDocument;

    /**
     * Owning item; it is null only after clearPricingItem, and then getItemId returns a zero id
     * and overwriteConditionValue calls the group-condition variant of the value formula.
     */
    protected PricingItem m_pricingItem;

    /**
     * Null marks a subtotal line: isSubtotalLine returns true exactly when this field is null.
     */
    protected IPricingConditionType m_conditionType; // if no condition type:
                                                     // step.description !

    protected String m_application;

    /**
     * Starts as the step description when the step has no condition type, and is then replaced by
     * the condition type's description; toString and the overflow message use it when there is no
     * condition type.
     */
    protected String m_description;

    /**
     * Letter code that decides how base, rate and value are formed;
     * adaptRateAndBaseToCalculationType, calcConditionBase and calcConditionValue switch on it,
     * and the record, the step's type, an external source or the last price may overwrite it.
     */
    protected char m_calculationType;

    /**
     * Base the rate is applied to: a currency value for fixed amount and percentage types, and a
     * physical value for quantity, weight, volume, points and time types.
     */
    protected IDimensionalValue m_conditionBase;

    /**
     * Rate in its own currency, or in a percent unit for percentage types; for returns,
     * calcConditionValue negates a non-percentage rate before using it.
     */
    protected ICurrencyValue m_conditionRate;

    /**
     * Exchange rate from the rate currency to the local currency; it starts as a zero rate and is
     * replaced by lookups or conversion results, or by an identity rate when a lookup fails.
     */
    protected IExchangeRate m_exchangeRate;

    /**
     * Direct exchange rate, kept from the last currency conversion result that supplied one.
     */
    protected IExchangeRate m_directExchangeRate;

    /**
     * Quantity per which the rate is quoted, the divisor in the default value formula; null for
     * fixed amount and percentage types.
     */
    protected IPhysicalValue m_pricingUnit;

    /**
     * Conversion fraction from the pricing unit to the base unit; PricingConstants.NULL_FRACTION
     * when no record supplied one, after a manual pricing-unit change, or after a failed
     * conversion.
     */
    protected Fraction m_fraction;

    /**
     * Category from the condition type; an external tax calculation category disables all manual
     * changes in deriveDataFromConditionType.
     */
    protected char m_conditionCategory;

    protected char m_printID;

    /**
     * Forced to true for accruals and for condition class 'G'; setAccrual restores the step's flag
     * when the accrual flag is switched off.
     */
    protected boolean m_statistical;

    /**
     * Origin letter. This class sets 'A' from a condition type, 'F' for a supplementary record,
     * 'J' for a tax condition, 'C' after a client change, 'B' when copied from a main condition,
     * 'D' under a header condition and 'G' when the header condition is missing on load.
     */
    protected char m_origin;

    /**
     * Condition control. 'A' comes from a condition type, 'E' follows a manual value or base
     * change and 'C' a manual rate change; only 'A' lets calculateConditionValue redetermine the
     * rate from the scale.
     */
    protected char m_control;

    protected int m_conditionKopos;

    /**
     * Reset to zero by independentInitialization and set from outside through
     * setRoundingDifference; it is exported unchanged to the transfer object.
     */
    protected BigDecimal m_roundingDifference;

    /**
     * Value of condition.
     */
    protected BigDecimal m_conditionValue;

    /**
     * Besides 'X' the code sets 'Z' when an interval-scale share is empty and ' ' for active;
     * determineConditionBase leaves out conditions flagged A, M, X or Z.
     */
    protected char m_inactive; // 'X' means: inactive

    /**
     * Condition class from the type; setIntervalScaleRate turns 'B' into 'A', and class 'G' makes
     * the condition statistical.
     */
    protected char m_conditionClass;

    // init with one entry
    protected char[] _scaleTypes = new char[1];

    // init with one entry
    protected String[] _scaleBaseIndicators = new String[1];

    // init with one entry
    protected IDimensionalValue[] _conditionScales = new IDimensionalValue[1];

    // number of scale dimensions
    protected int _numScaleDimensions = 0;

    /**
     * Group condition flag; it is cleared when the scale has more than one dimension, and on load
     * when the linked header condition is missing for a fixed amount or fixed-control condition.
     */
    protected boolean m_isGroupCondition;
    /**
     * Flags from the condition type; a set m_variant makes changeConditionValue move the origin to
     * 'C' for client changes.
     */
    protected boolean m_update, m_interCompany, m_variant;

    /**
     * Variant key; loadAttributes turns an empty key into null and copies a non-empty key into
     * m_varcondDescription.
     */
    protected String m_varcondKey;
    /**
     * Empty or null falls back to m_description in getVariantConditionDescription.
     */
    protected String m_varcondDescription;

    protected boolean m_accruals;

    protected boolean m_invoiceList;

    /**
     * True after a manual value or rate change; it blocks the scale-based rate redetermination in
     * calculateConditionValue and is exported as changedManually.
     */
    protected boolean m_manuallyChanged;

    // FRAMEWORK-STUFF
    protected String m_accountKey1, m_accountKey2;

    // Access counter from condition access
    protected int m_accessCounter;

    /**
     * ' ' means the fixation group does not fix the rate; any other value disables manual changes,
     * scale rate lookups and rate changes.
     */
    protected char m_fixationGroupFixRate = ' ';

    /**
     * Group condition this condition belongs to; it is dropped when the group indicator is reset
     * or when attributes are copied from a main condition.
     */
    protected GroupCondition m_groupCondition;

    /**
     * Header condition that carries this item condition; setHeaderCondition also sets origin 'D'
     * and locks manual changes.
     */
    protected HeaderCondition m_headerCondition;

    /**
     * True when the group condition supplied the rate; calculateConditionValue then skips the
     * scale lookup, and copy resets it on the copy.
     */
    protected boolean m_rateDeterminedFromGroupCondition;

    /**
     * Lower bound of the interval-scale level set by setIntervalScaleRate; null outside interval
     * scales.
     */
    protected BigDecimal m_incScaleBegin;

    /**
     * Upper bound of the interval-scale level; calculateFactor needs both bounds set, otherwise it
     * marks the condition inactive.
     */
    protected BigDecimal m_incScaleEnd;

    /**
     * Step range whose condition values form the base of amount and percentage types; 0 and 0
     * means the item subtotal is taken.
     */
    protected int m_fromStep, m_toStep;

    protected char m_subtotalFlag;

    /**
     * Rounding rule for round(): ' ' rounds half up, 'A' away from zero and 'B' toward zero; any
     * other letter throws.
     */
    protected char m_roundingRule;

    /**
     * Sign rule for manually entered rates in checkConditionRate: 'A' forces a positive rate and
     * 'X' a negative one.
     */
    protected char m_plusminus;

    /**
     * True when the computed value rather than the rate is converted to the target currency in
     * calcConditionValue.
     */
    protected boolean m_currencyConversionOfValue;

    protected boolean m_mandatory;

    /**
     * Message number that getErrorMessage() turns into text; it must be non-null before that call.
     */
    protected Integer m_errMsgNo;

    /**
     * Manual entry flag: 'D' forbids every manual change, and 'B' allows one only when the origin
     * is 'C'.
     */
    protected char m_manual;

    protected boolean m_changeOfRateAllowed;

    /**
     * Derived from the condition type's change-of-rate right, then forced to false for fixed
     * amount and percentage types.
     */
    protected boolean m_changeOfUnitAllowed;

    protected boolean m_changeOfValueAllowed;

    protected boolean m_changeOfConvFactAllowed;

    protected boolean m_changeOfCalcTypeAllowed;

    protected boolean m_deletionAllowed;

    /**
     * manualChangeAllowed requires this flag for HeaderCondition instances and m_itemCond for all
     * other conditions.
     */
    protected boolean m_headerCond;

    protected boolean m_itemCond;

    /**
     * Numbers of the BAS, VAL and SCL user-exit formulas; 0 means the formula step is skipped.
     */
    protected int m_baseFormulaNo, m_valueFormulaNo, m_scaleBaseFormulaNo;

    /**
     * alternative condition base according to formula
     */
    protected IDimensionalValue m_alternativeConditionBase;

    /**
     * alternative condition value according to formula
     */
    protected BigDecimal m_alternativeConditionValue;

    protected boolean m_roundingDifferenceCalculation;

    /**
     * Structure condition indicator: 'A' for duplication and 'B' for cumulation; cumulated
     * conditions skip the rate-times-base value calculation.
     */
    protected char m_indicatorStructureCondition;

    /**
     * Second currency in which base and value are also computed; null switches the alternative
     * calculation off.
     */
    protected ICurrencyUnit m_alternativeCurrencyUnit;

    protected String m_salesTaxCode;

    protected String m_withholdingTaxCode;

    // the following is determined by the data source of the underlying
    // condition type
    protected String m_dataSource;

    /**
     * External source stored by the constructor; calcConditionBase takes the base for type 'C'
     * from it when it supplies one.
     */
    private IExternalDataSource m_externalDataSource;

    // overwrite data from record by data from external application by default
    protected boolean m_updateConditionFromExternalDataSource = true;

    protected String m_paymentTerm;

    /**
     * Set when a record fed the constructor; resetConditionRecordDetermined clears it.
     */
    protected boolean m_conditionRecordDetermined = false;

    /**
     * Transfer objects of external tax conditions; the list is created on the first
     * addExternalTTECondition, so null means none.
     */
    private List m_externalTTEConditions;

    /**
     * Context prefixes for status messages; the calculating methods build the same texts from
     * literals plus step number and counter.
     */
    private final String CONTEXT_CONDITION_BASE = "PricingCondition.calcConditionBase";

    private final String CONTEXT_CONDITION_RATE = "PricingCondition.changeConditionRate";

    private final String CONTEXT_SCALE_BASE = "PricingCondition.calcScaleBase";

    private final String CONTEXT_CONDITION_VALUE = "PricingCondition.calcConditionValue";

    private final String CONTEXT_ALTERNATIVE_CONDITION_BASE = "PricingCondition.calcAlternativeConditionBase";

    private final String CONTEXT_ALTERNATIVE_CONDITION_VALUE = "PricingCondition.calcAlternativeConditionValue";

    /**
     * Record id; together with m_determineConditionRecord set to CREATE it triggers a lazy lookup
     * of the record.
     */
    protected String m_conditionRecordId;

    /**
     * Name part of the record's condition table; when set, determineConditionRecord searches only
     * this table instead of the access sequence.
     */
    private String m_conditionTableName;

    /**
     * Lazy lookup state from CreateObject; EXISTS means conditionRecord already holds the final
     * answer, which may be null.
     */
    protected int m_determineConditionRecord = CreateObject.EXISTS;

    /**
     * Variant condition factor, exported as conditionBaseValueFactor and applied to the value
     * through nonZeroMultiply.
     */
    private final PricingConditionFactor m_varFactor;

    /**
     * Period factor, set from the time period for types M, N, O and P and by calculateFactor for
     * interval scales; exported as conditionBaseValueFactorPeriod.
     */
    private final PricingConditionFactor m_factor;

    /** flag to determine the condition as a TTE trigger condition */
    private boolean m_isTTETriggerCondition;

    /**
     * Transfer object that only the no-argument constructor creates.
     */
    protected PricingConditionTO pricingConditionTO;

    // ----------------------------------------------------------------------
    // CONSTRUCTORS
    // ----------------------------------------------------------------------

    PricingCondition()
    {
        // No-argument constructor with no step, access, record or timestamp; all pricing fields
        // stay at their defaults until they are set.
        super( null, null, null, null );

        pricingConditionTO = new PricingConditionTO();

        m_varFactor = new PricingConditionFactor();
        m_factor = new PricingConditionFactor();
    }

    /**
     * Bare condition with step number and counter only; no item, document, type or record data is
     * derived.
     */
    protected PricingCondition( int stepNumber, int counter )
    {
        super( stepNumber, counter );

        m_varFactor = new PricingConditionFactor();
        m_factor = new PricingConditionFactor();

    }

    /**
     * Constructor for pricing conditions
     */
    protected PricingCondition( PricingItem pricingItem, IPricingStep step, IAccess access, IPricingConditionType ct,
            IPricingConditionRecord conditionRecord, SAPTimestamp pricingDate)
    {

        // call next constructor
        this( pricingItem, step, access, ct, conditionRecord, null, pricingDate);

    }

    /**
     * Constructor for pricing conditions
     */
    protected PricingCondition( PricingItem pricingItem, IPricingStep step, IAccess access, IPricingConditionType ct,
            IPricingConditionRecord conditionRecord, IExternalDataSource externalDataSource, SAPTimestamp pricingDate)
    {

        // The base class stores step, access, record and timestamp; the derive steps below then
        // overwrite fields from step, condition type and record in that order, so the record's
        // calculation type wins over the type's.
        super( step, access, conditionRecord, pricingDate );

        m_varFactor = new PricingConditionFactor();
        m_factor = new PricingConditionFactor();

        // Must run first, because the later steps need the document, application and usage it
        // sets.
        basicInitialization( pricingItem );

        // Reads the step back through this.step as stored by the base class.
        deriveDataFromStep( (IPricingStep) this.step );

        deriveDataFromConditionType( ct );

        // note: careful, check of access is null if condi input

        m_accessCounter = (access != null) ? access.getCounter() : 0;

        // The record may be null for manually entered conditions; the fraction is then
        // NULL_FRACTION and the scales have zero dimensions.
        deriveDataFromConditionRecord( conditionRecord );

        // Runs after the record may have changed the calculation type, so fixed amount and
        // percentage conditions never allow unit changes.
        if( PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage( m_calculationType ) )
        {
            m_changeOfUnitAllowed = false;
        }

        // Resets the rounding difference and the manual-change and group-rate flags.
        independentInitialization();

        m_conditionValue = PricingConstants.ZERO;

        IConversionEngine conversionEngine = getConversionEngine();

        // Runs before adaptRateAndBaseToCalculationType, so that a calculation type from the
        // external source decides the default rate and base.
        deriveDataFromExternalDataSource( externalDataSource );

        // Supplies a zero rate when none came from the record, because the exchange-rate call
        // below reads the rate's unit name.
        adaptRateAndBaseToCalculationType();

        try
        {
            // A zero exchange rate for the rate currency means the rate is not determined yet;
            // calcConditionValue replaces a zero rate with a looked-up one.
            m_exchangeRate = conversionEngine.getZeroExchangeRate( pricingItem.getExchangeRateType(), m_conditionRate
                    .getUnitName() );
            // The direct rate starts as the same zero rate object.
            m_directExchangeRate = m_exchangeRate;
        }
        catch( ConversionMissingDataException e )
        {
            Configuration.CATEGORY.logThrowable( 300, LOCATION, "PRC_PRI", 139,
                    "Call of getZeroExchangeRate() failed.", new Object[0], e );
        }

        // The init formula runs last so that it sees the fully built condition; a failing or
        // missing formula leaves the condition inactive with 'X'.
        processUserExitConditionInit();

    }

    /**
     * Builds a condition from explicit values with no access or record; in this class
     * loadFromLocalDB uses it for origin 'J' tax conditions and passes nulls for most values.
     */
    PricingCondition( PricingItem pricingItem, IPricingStep step, IPricingConditionType ct, boolean statistical,
            char printID, String accountKey1, String accountKey2, BigDecimal rateValue, String rateUnit,
            BigDecimal pricingUnitValue, String pricingUnitUnit, BigDecimal condBaseValue, BigDecimal condValue,
            String description,SAPTimestamp pricingTimestamp )
    {

        super( step, null, null, pricingTimestamp );

        m_varFactor = new PricingConditionFactor();
        m_factor = new PricingConditionFactor();

        basicInitialization( pricingItem );

        // With a step, the step range and formula numbers are zeroed, and print id, account keys
        // and statistical flag come from the parameters instead of the step.
        if( step != null )
        {
            m_fromStep = 0;
            m_toStep = 0;
            m_mandatory = false;
            m_printID = printID;
            m_subtotalFlag = ' ';
            m_accountKey1 = accountKey1;
            m_accountKey2 = accountKey2;
            m_statistical = statistical;
            m_baseFormulaNo = 0;
            m_valueFormulaNo = 0;
            stepNumber = step.getStepNumber();
        }

        deriveDataFromConditionType( ct );
        m_accessCounter = 0;
        // A null record gives NULL_FRACTION and no scale dimensions.
        deriveDataFromConditionRecord( null );

        // Overwrites the origin set from the condition type.
        m_origin = 'J';

        // set exchange rate to 0
        IConversionEngine conversionEngine = getConversionEngine();

        try
        {
            // Both rates start as zero rates in the document currency, because no rate currency is
            // known yet.
            m_exchangeRate = conversionEngine.getZeroExchangeRate( pricingItem.getExchangeRateType(), pricingItem
                    .getDocument().getDocumentCurrencyUnit().getUnitName() );
            m_directExchangeRate = conversionEngine.getZeroExchangeRate( pricingItem.getExchangeRateType(), pricingItem
                    .getDocument().getDocumentCurrencyUnit().getUnitName() );
        }
        catch( ConversionMissingDataException e )
        {
            Configuration.CATEGORY.logThrowable( 300, LOCATION, "PRC_PRI", 139,
                    "Call of getZeroExchangeRate() failed.", new Object[0], e );
        }

        independentInitialization();

        try
        {

            // Rate and pricing unit are set only when both value and unit are given; an unknown
            // unit is logged and leaves the field unset.
            if( rateValue != null && rateUnit != null )
            {
                m_conditionRate = conversionEngine.getCurrencyValue( rateValue, rateUnit );
            }
            if( pricingUnitValue != null && pricingUnitUnit != null )
            {
                m_pricingUnit = conversionEngine.getPhysicalValue( pricingUnitValue, pricingUnitUnit );
            }
        }
        catch( ConversionMissingDataException ex )
        {
            Configuration.CATEGORY.logThrowable( 300, LOCATION, "PRC_PRI", 134,
                    "Call of getPhysicalValue() failed.", new Object[0], ex );
        }

        // The base gets the document currency for fixed amount, percentage and formula types, and
        // the pricing unit's unit for quantity, physical and time types, which needs the pricing
        // unit set just above.
        if( condBaseValue != null )
        {
            if( PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentageOrFormula( m_calculationType ) )
            {
                m_conditionBase = conversionEngine.getCurrencyValue( condBaseValue, m_pricingDocument
                        .getDocumentCurrencyUnit() );
            }
            else if( m_calculationType == 'C'
                    || PricingCustomizingConstants.CalculationType.isPhysicalUnitDependent( m_calculationType )
                    || PricingCustomizingConstants.CalculationType.isTimeDependent( m_calculationType ) )
            {
                m_conditionBase = conversionEngine.getPhysicalValue( condBaseValue, (IPhysicalUnit) m_pricingUnit
                        .getUnit() );
            }
        }

        // Stored as given, possibly null; getConditionValue then returns null.
        m_conditionValue = condValue;

        m_description = description;

        // run user exit for pricing conditions
        processUserExitConditionInit();

    }

    protected PricingCondition( PricingItem pricingItem, IPricingStep step, IPricingConditionType conditionType )
    {

        // The timestamp comes from the condition type's access timestamp on the item, or from
        // today.
        this(pricingItem, step, null, conditionType, null, getConditionFindingTimestamp(conditionType, pricingItem));
    }

    protected PricingCondition( PricingItem pricingItem, IPricingStep step, IPricingConditionType conditionType,
            IExternalDataSource externalDataSource )
    {

        this(pricingItem, step, null, conditionType, null, externalDataSource,getConditionFindingTimestamp(conditionType, pricingItem));

        // After construction the external source may replace rate, pricing unit and calculation
        // type and reactivate the condition.
        updateConditionFromExternalDataSource(externalDataSource);

    }

    protected PricingCondition( PricingItem pricingItem , IPricingStep step )
    {

        // Subtotal-line constructor with no condition type: the description comes from the step,
        // the calculation type defaults to 'C', and the timestamp is taken from the item's last
        // price.
        this(pricingItem, step, null, null, null,  null);
        this.conditionFindingTimestamp=pricingItem.getLastPrice().getTimestamp();

    }

    /**
     * process user exit CNI (see IUserExitFormula)
     *  
     */
    private void processUserExitConditionInit()
    {

        // Looks up the CNI formula group for the application; the formula is registered on the
        // document before it runs, and its JARM monitor is ended in finally whatever happens.
        IConditionCustomizingEngine customizingEngine;          
        try
        {
            customizingEngine = ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage);
        
        
        IUserExitFormulaContainer formulas = customizingEngine.getUserExitFormulas( m_application,
                "CNI" );
        // Formula number 0 is requested; null means no init formula, and the condition stays as
        // built.
        IUserExitFormula formula = formulas.getFormula( 0 );
        IPricingConditionInitFormula processFormula;

        if( formula != null )
        {
            processFormula = (IPricingConditionInitFormula) formula.getFormula();
            m_pricingDocument.setFormula( formula );
            IMonitor monitor = formula.startJARM();
            try
            {
                processFormula.init( m_pricingDocument, m_pricingItem, this );
            }
            catch( Exception ex )
            {
                formula.logException( Configuration.CATEGORY, LOCATION, ex );
                // Any exception from the formula is logged and deactivates the condition instead
                // of failing construction.
                setInactive( 'X' ); // mark condition as inactive
            }
            finally
            {
                formula.endJARM( monitor );
            }
        }
                
        } catch (FormulaIsMissingException ex) {
            // A formula that is customized but missing only causes a warning, and the condition is
            // deactivated.
            Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments() );
            setInactive( 'X' ); // mark condition as inactive
        }

    }

    /**
     * derive attribute values from step
     * 
     * @param step
     */
    private void deriveDataFromStep( IPricingStep step )
    {

        // A null step leaves all step-derived fields at their defaults.
        if( step != null )
        {

            // remember values from step for the determination
            // of the condition value
            m_fromStep = step.getFromStep();
            m_toStep = step.getToStep();
            m_mandatory = step.isMandatory();
            m_printID = step.getPrintId();
            m_subtotalFlag = step.getSubtotalFlag();
            m_accountKey1 = step.getAccountKey1();
            m_accountKey2 = step.getAccountKey2();
            m_statistical = step.isStatistical();
            m_baseFormulaNo = step.getBaseFormulaNumber();
            m_valueFormulaNo = step.getValueFormulaNumber();
            // stepNumber is the base-class field read by getStepNumber.
            stepNumber = step.getStepNumber();
            // A step without a condition type stands for a subtotal line, and its description
            // becomes the condition's text.
            if( step.getConditionType() == null )
            {
                // init description with step.description
                // if no condition type is available
                m_description = step.getDescription();
            }
        }
    }

    /**
     * derive attribute values from condition type
     * 
     * @param ct
     */
    private void deriveDataFromConditionType( IPricingConditionType ct )
    {

        // overwrite with data from condition type, if available
        if( ct != null )
        {
            // Runs after deriveDataFromStep: the description below replaces the step's, while the
            // statistical flag is only ever raised to true here.
            m_conditionType = ct;
            m_calculationType = ct.getCalculationType();
            m_conditionClass = ct.getConditionClass();
            m_conditionCategory = ct.getConditionCategory();
            m_isGroupCondition = ct.isGroupCondition();
            m_interCompany = ct.isInterCompanyBilling();
            m_variant = ct.isVariantCondition();
            m_accruals = ct.isAccrual();

            // accruals and conditions of class 'G' are always statistical

            if( m_accruals || ct.getConditionClass() == 'G' )
            {
                m_statistical = true;
            }

            m_invoiceList = ct.isInvoiceList();
            m_plusminus = ct.getPlusMinus();
            m_roundingRule = ct.getRoundingRule();
            m_scaleBaseFormulaNo = ct.getScaleBaseFormulaNumber();
            m_deletionAllowed = ct.isDeletionAllowed();
            m_headerCond = ct.isHeaderCondition();
            m_itemCond = ct.isItemCondition();
            m_dataSource = ct.getDataSource();
            m_update = ct.isConditionUpdate();
            m_roundingDifferenceCalculation = ct.isRoundingDifferenceCalculationRequired();
            m_indicatorStructureCondition = ct.getStructureCondition();
            m_currencyConversionOfValue = ct.isCurrencyConversion();
            m_changeOfConvFactAllowed = ct.isChangeOfConversionFactorAllowed();
            // changing of conversion factor is always prohibited

            m_changeOfConvFactAllowed = false;

            m_changeOfCalcTypeAllowed = ct.isChangeOfCalculationTypeAllowed();

            // changing of calculation type is always prohibited

            m_changeOfCalcTypeAllowed = false;

            m_description = ct.getDescription();
            // External tax calculation categories lock all manual changes; every other type takes
            // its manual flag and change rights from the type.
            if( PricingCustomizingConstants.Category.isExternalTaxCalculation( m_conditionCategory ) )
            {
                disableManualChanges();
            }
            else
            {
                m_manual = ct.getManualEntryFlag();
                m_changeOfRateAllowed = ct.isChangeOfRateAllowed();
                // The unit right follows the type's rate right; the constructor clears it again
                // for fixed amount and percentage types.
                m_changeOfUnitAllowed = ct.isChangeOfRateAllowed();
                m_changeOfValueAllowed = ct.isChangeOfValueAllowed();
            }
            // Control and origin 'A' mark a condition built from customizing.
            m_control = 'A';
            m_origin = 'A';
        }
        else
        {
            //
            // if no condition type available overwrite with initial values
            //
            m_calculationType = 'C';
            // Without a type the defaults fit a subtotal line: type 'C', no flags, no manual
            // changes, and blank control and origin.
            m_conditionClass = ' ';
            m_conditionCategory = ' ';
            m_isGroupCondition = false;
            m_interCompany = false;
            m_variant = false;
            m_accruals = false;
            m_invoiceList = false;
            m_plusminus = ' ';
            m_roundingRule = ' ';
            m_scaleBaseFormulaNo = 0;
            m_deletionAllowed = false;
            m_headerCond = false;
            m_itemCond = false;
            m_dataSource = SAPString.C_INITIAL_STRING;
            m_update = false;
            m_roundingDifferenceCalculation = false;
            m_indicatorStructureCondition = ' ';
            m_currencyConversionOfValue = false;
            m_changeOfConvFactAllowed = false;
            m_changeOfCalcTypeAllowed = false;
            disableManualChanges();
            m_control = ' ';
            m_origin = ' ';
        }

        // Runs for both branches: a category or class reserved per isReservedForISOil makes the
        // condition inactive, and anything else sets it to active ' '.
        if( PricingCustomizingConstants.Category.isReservedForISOil( m_conditionCategory )
                || PricingCustomizingConstants.ConditionClass.isReservedForISOil( m_conditionClass ) )
        {
            m_inactive = 'X'; // mark condition as inactive
        }
        else
        {
            m_inactive = ' ';
        }
    }

    /**
     * derive attribute values from condition record
     * 
     * @param conditionRecord
     */
    private void deriveDataFromConditionRecord( IPricingConditionRecord conditionRecord )
    {

        // The record overrides the type's calculation type, and a supplementary record marks
        // origin 'F'.
        if( conditionRecord != null )
        {

            m_calculationType = conditionRecord.getCalculationType();

            if( conditionRecord instanceof ISupplementaryPricingConditionRecord )
            {
                m_origin = 'F';
            }

            m_fraction = conditionRecord.getFractionForConversionToBaseUnit();
            m_paymentTerm = conditionRecord.getPaymentTerm();
            m_conditionRate = conditionRecord.getConditionRate();
            m_salesTaxCode = conditionRecord.getSalesTaxCode();
            m_withholdingTaxCode = conditionRecord.getWithholdingTaxCode();
            m_conditionRecordId = conditionRecord.getId();
            // Keeping the table name lets a later lookup read that table directly.
            m_conditionTableName = conditionRecord.getConditionTable().getNamePart();
            m_conditionRecordDetermined = true;

        }
        else
        {
            // No record means no conversion fraction.
            m_fraction = PricingConstants.NULL_FRACTION;
        }

        // A scale exists only with a record; a null scale resets the scale arrays to zero
        // dimensions.
        IPricingScale scale = (IPricingScale) ((conditionRecord != null) ? conditionRecord.getScale() : null);
        if( conditionRecord != null )
        {
            m_pricingUnit = conditionRecord.getPricingUnit();
            // Needs a step whose condition type is set, because it checks that type for a
            // reference condition type.
            adaptCalculationTypeForReferenceConditions();
        }

        initializeMultiDimensionalScales( scale );
    }

    /**
     * derives the attributes from the external data source
     * 
     * @param extDataSource external data source
     */

    private void deriveDataFromExternalDataSource( IExternalDataSource extDataSource )
    {
        // A null source changes nothing; otherwise the source is kept for calcConditionBase.
        if( extDataSource == null )
        {
            return;
        }

        m_externalDataSource = extDataSource;
        //
        // overwrite calculation type with data from external data source (tax
        // transfer)
        char calcTypeFromExternal = extDataSource.getCalculationType();
        // A blank calculation type from the source keeps the current one.
        if( calcTypeFromExternal != ' ' )
        {
            m_calculationType = calcTypeFromExternal;
        }
    }

    private void independentInitialization()
    {

        // Resets state that every constructor starts from, whatever the step, type and record are.
        m_roundingDifference = PricingConstants.ZERO;

        m_manuallyChanged = false;

        m_rateDeterminedFromGroupCondition = false;

    }

    /**
     * Internal initializations of the condition object
     * 
     * @param pricingItem
     */
    private void basicInitialization( PricingItem pricingItem )
    {
        // Caches document, application and usage from the item; the cast expects the item's
        // document to be a PricingDocument.
        m_pricingDocument = (PricingDocument) pricingItem.getDocument();
        m_pricingItem = pricingItem;
        m_application = pricingItem.getApplication();
        usage=pricingItem.getUsage();
    }

    /**
     * adapt calculation type retrieved from condition record
     */
    private void adaptCalculationTypeForReferenceConditions()
    {
        // Acts only when the step's condition type has a reference condition type. The record's
        // calculation type is then replaced by that of the step's condition type when both are in
        // the same family: both percentage, both 'B', both 'C' or time-dependent, or both
        // weight-dependent. For example, record 'C' with a time-dependent step type takes the step
        // type, while record 'B' with step type 'C' keeps 'B'.
        if( step.getConditionType().getReferenceConditionType() != null )
        {
            char calcTypeFromReferenceCondition = ((IPricingConditionType) step.getConditionType())
                    .getCalculationType();
            // check for permitted combinations:
            if( (PricingCustomizingConstants.CalculationType.isPercentage( calcTypeFromReferenceCondition ) && PricingCustomizingConstants.CalculationType
                    .isPercentage( m_calculationType ))
                    || (calcTypeFromReferenceCondition == 'B' && m_calculationType == 'B')
                    || ((PricingCustomizingConstants.CalculationType.isTimeDependent( calcTypeFromReferenceCondition ) || calcTypeFromReferenceCondition == 'C') && (PricingCustomizingConstants.CalculationType
                            .isTimeDependent( m_calculationType ) || m_calculationType == 'C'))
                    || (PricingCustomizingConstants.CalculationType.isWeightDependent( calcTypeFromReferenceCondition ) && PricingCustomizingConstants.CalculationType
                            .isWeightDependent( m_calculationType )) )
            {
                // change calculation type to calc. type of ref. condition type
                m_calculationType = calcTypeFromReferenceCondition;
            }
        }
    }

    /**
     * Stores the interval bounds; only when both are set is the rate replaced, keeping its
     * currency, and class 'B' becomes class 'A'.
     */
    protected void setIntervalScaleRate(BigDecimal incScaleBegin, BigDecimal incScaleEnd, BigDecimal rate)
    {
        m_incScaleBegin = incScaleBegin;
        m_incScaleEnd = incScaleEnd;

        if (m_incScaleBegin != null && m_incScaleEnd != null)
        {
            m_conditionRate = getConversionEngine().getCurrencyValue(rate, (ICurrencyUnit)m_conditionRate.getUnit());

            if (m_conditionClass == 'B')
                m_conditionClass = 'A';
        }
    }

    /**
     * Calculates the factor used to multiply the condition rate to obtain
     * a condition value.
     */
    protected void calculateFactor()
    {
        // Computes the share of the scale base that falls into [m_incScaleBegin, m_incScaleEnd]
        // and stores it as the period factor. The lower limit stays 0, so the base counts as the
        // range from 0 to the scale value.
        BigDecimal lowerLimit = PricingConstants.ZERO;
        BigDecimal upperLimit = PricingConstants.ZERO;
        BigDecimal newFactor = PricingConstants.ZERO;

        // Nothing happens without an interval scale type or without a scale base indicator.
        if (!CustomizingConstants.ScaleType.isIntervalScale(getScaleType())
                || getScaleBaseIndicator().equals(""))
        {
            return;
        }
        else if (!PricingCustomizingConstants.ScaleBaseType.isTimeScale(getScaleBaseIndicator()))
        {
            // Time scales keep the upper limit at 0, which ends below in inactive 'Z'.
            upperLimit = getConditionScale().getValue();
        }

        // With scale value U: U at or below the interval start gives 'Z'; U inside gives U minus
        // the start; U past the end gives end minus start. Example with interval 10 to 20: U = 15
        // gives 5 and factor 5/15 = 0.333333333333333, and U = 25 gives 10 and factor
        // 0.400000000000000.
        if (m_incScaleBegin != null && m_incScaleEnd != null)
        {
                        // share of the scale base that lies within the interval
            if (upperLimit.compareTo(m_incScaleBegin) <= 0)
                setInactive('Z');
            else
                if (lowerLimit.compareTo(m_incScaleEnd) >= 0)
                    setInactive('Z');
                else
                    if (lowerLimit.compareTo(m_incScaleBegin) >= 0
                            && upperLimit.compareTo(m_incScaleEnd) <= 0)
                    {
                        newFactor = upperLimit.subtract(lowerLimit);
                    }
                    else
                        if (lowerLimit.compareTo(m_incScaleBegin) <= 0
                                && upperLimit.compareTo(m_incScaleEnd) <= 0)
                        {
                            newFactor = upperLimit.subtract(m_incScaleBegin);
                        }
                        else
                            if (lowerLimit.compareTo(m_incScaleBegin) <= 0
                                    && upperLimit.compareTo(m_incScaleEnd) >= 0)
                            {
                                newFactor = m_incScaleEnd.subtract(m_incScaleBegin);
                            }
                            else
                                if (lowerLimit.compareTo(m_incScaleEnd) <= 0
                                        && upperLimit.compareTo(m_incScaleEnd) >= 0)
                                {
                                    newFactor = m_incScaleEnd.subtract(lowerLimit);
                                }
                                else
                                    setInactive('X');

            if (!PricingCustomizingConstants.ScaleBaseType.isTimeScale(getScaleBaseIndicator())
                    && upperLimit.compareTo(PricingConstants.ZERO) != 0)
            {
                // The factor is the share of the scale value, with 15 decimals rounded half up.
                setFactor(newFactor.divide(upperLimit, 15, BigDecimal.ROUND_HALF_UP));
            }
            else
                if (upperLimit.compareTo(PricingConstants.ZERO) == 0)
                    setInactive('Z');
        }
        else
            setInactive('X');
    }

    /**
     * Sums the values of the item's conditions from m_fromStep to m_toStep, leaving out those
     * inactive with A, M, X or Z, and returns the sum in document currency. The range must lie
     * before this step; otherwise the condition becomes inactive 'X' and the base is zero.
     */
    ICurrencyValue determineConditionBase()
    {
        BigDecimal base = PricingConstants.ZERO;

        if (m_fromStep < getStepNumber()
            && m_toStep <= getStepNumber())
        {
            int fromStep = m_fromStep;
            int toStep = m_toStep;

            // A to-step at or below the from-step collapses to the from-step; for example, from 10
            // and to 0 at step 30 sums step 10 only.
            if (toStep <= fromStep)
                toStep = fromStep;

            // Only when both from and to are 0 does the end become this step minus one, for
            // example steps 0 to 29 at step 30; a to-step equal to this step stops one step short.
            if (toStep == 0)
                toStep = getStepNumber() - 1;
            else if (toStep == getStepNumber())
                    toStep--;

            for (Iterator iterator = m_pricingItem.getPricingConditions(fromStep, toStep).iterator();
                 iterator.hasNext();)
            {
                PricingCondition condition = (PricingCondition)iterator.next();

                String amxz = "AMXZ";
                // Each condition's inactive letter is tested against the four letters A, M, X and
                // Z.
                if (!SAPString.contains(amxz, condition.getInactive()))
                {
                    base = base.add(condition.getConditionValueValue());
                }
            }
        }
        else
            setInactive('X');

        return getConversionEngine().getCurrencyValue(base, m_pricingDocument.getDocumentCurrencyUnit());
    }

    /**
     * Order matters: the base formula sees the calculated base, and the alternative base is
     * derived from the formula's result.
     */
    void calculateConditionBase()
    {
        m_conditionBase = calcConditionBase(m_calculationType);
        overwriteConditionBase();

        calcAlternativeConditionBase();
    }

    private void calcAlternativeConditionBase()
    {
        String contextAlternativeConditionBase = "PricingCondition.calcAlternativeConditionBase"
            + getStepNumber() + getCounter();
        // Clears only this condition's earlier alternative-base messages before recomputing.
        clearStatusMessage(new ClearAllStatusEvent(this, contextAlternativeConditionBase));

        // No alternative currency means no alternative base.
        if (m_alternativeCurrencyUnit == null)
        {
            m_alternativeConditionBase = null;
            return;
        }

        if (!m_pricingDocument.getDocumentCurrencyUnit().equals(m_alternativeCurrencyUnit)
            && (m_calculationType == 'A'
                || m_calculationType == 'U'
                || m_calculationType == 'H'
                || m_calculationType == 'I'
                || m_calculationType == 'B'))
        {
            try
            {
                // Converts with the finding timestamp, the 11-decimal rate and the item's exchange
                // rate date and type; a failure keeps the old alternative base and posts a
                // warning.
                IPricingCurrencyConversionResult convResult = PricingConverter
                    .convertTo(m_conditionType.getName(),
                               false,
                               (ICurrencyValue)m_conditionBase,
                               getConditionFindingTimestamp(),
                               m_exchangeRate.getResultingRate11Decimals(),
                               m_pricingDocument.getLocalCurrencyUnit(),
                               m_pricingItem.getExchangeRateDate(),
                               null,
                               m_alternativeCurrencyUnit,
                               m_pricingItem.getExchangeRateType());

                m_alternativeConditionBase = convResult.getValue();
            }
            catch (Exception exc)
            {
                setStatusMessage(new WarningStatusEvent(this,
                                                        exc.getMessage(),
                                                        contextAlternativeConditionBase));
            }
        }
        else
            m_alternativeConditionBase = m_conditionBase;
    }

    protected boolean isScaleBaseToBeCalculated()
    {
        // A scale base is computed only with a scale base indicator, a record id and a record that
        // has a scale; getConditionRecord may start the lazy record lookup here.
        return !getScaleBaseIndicator().equals("")
            && m_conditionRecordId != null
            && getConditionRecord() != null
            && getConditionRecord().getScale() != null;
    }

    void calculateScaleBase()
    {

        if (isScaleBaseToBeCalculated())
        {
            // The calculated scale base comes first; the SCL formula may then overwrite the first
            // dimension through setScaleBaseValue.
            calcScaleBase();

            overwriteScaleBase();

        }
    }

    void calculateConditionValue(BigDecimal oldScaleBases[],
                                 boolean secondPricingComplete)
    {
        // The rate is redetermined from the scale only for automatically controlled conditions
        // ('A') whose rate is neither manual nor taken from a group condition.
        if (!m_rateDeterminedFromGroupCondition
            && !isManuallyChanged()
            && m_control == 'A')
        {

            // test if value of scale base has changed
            boolean determineRateFromScale = false;
            // The loop runs over oldScaleBases, so the scale arrays need at least that many
            // entries; a dimension counts only with a scale base indicator and a changed value,
            // for example old 10 and new 12.
            for (int i = 0; i < oldScaleBases.length; i++)
            {
                if (!_scaleBaseIndicators[i].equals("")
                    && _conditionScales[i].getValue().compareTo(oldScaleBases[i]) != 0)
                {
                    determineRateFromScale = true;
                    break;
                }
            }

            if (determineRateFromScale)
            {
                    // try to find new scale rate
                determineConditionRateFromScale(m_pricingItem.isUnchangeable());
            }
        }

            // recalculate condition values
        if (getCalculationType() != 'B'
            || !isGroupCondition())
        {
            // Every condition except a group condition of type 'B' computes its value in document
            // and alternative currency.
            calcConditionValue();
        }
        else
        {
            // A group condition of type 'B' holds a grouping total: it is reset to zero when the
            // item is changeable, the rate is not from the group and no second pricing is
            // complete, or when the value is null.
            if ((!m_pricingItem.isUnchangeable()
                    && !m_rateDeterminedFromGroupCondition
                    && !secondPricingComplete)
                || m_conditionValue == null)
            {
                m_conditionValue = PricingConstants.ZERO; // initialize grouping total
            }

            // The VAL formula runs on a copy, so any value it returns is set on the copy and not
            // on this condition.
            PricingCondition dummyCondition
                = copy();
            dummyCondition.overwriteConditionValue();

        }

    }

    protected void determineConditionRateFromScale(boolean itemIsUnchangeable)
    {
        // Looks up the rate for the current scale bases of all dimensions. This needs a record id,
        // scale type ' ', 'A' or 'B', a changeable item, a record with a scale, and no rate fixed
        // by a fixation group.
        final boolean recordExist = getConditionRecord() != null;

        if (m_conditionRecordId != null
            && SAPString.contains(" AB", getScaleType())
            && !itemIsUnchangeable
            && recordExist
            && getConditionRecord().getScale() != null
            && m_fixationGroupFixRate == ' ' )
        {
            BigDecimal value = PricingConstants.ZERO;

            IPricingConditionRecord pricingConditionRecord
                = (IPricingConditionRecord)getConditionRecord();

            if (pricingConditionRecord != null
                && pricingConditionRecord.getScale() != null)
            {
                // The dimension count is refreshed from the record's scale before it is used as
                // the loop bound over _conditionScales.
                _numScaleDimensions = pricingConditionRecord.getScale().getScaleDimensions().length;
            }

            IPricingScale scale = (IPricingScale)pricingConditionRecord.getScale();


            // If the first dimension of the record's scale has neither type 'A' nor 'B', the value
            // stays zero and the rate is set to zero.
            if (scale.getScaleType(0) == 'A'
                    || scale.getScaleType(0) == 'B')
            {
                IScaleDimensionAmount[] scaleDimensionAmounts
                    = new IScaleDimensionAmount[_numScaleDimensions];

                for (int dimsn = 0; dimsn < _numScaleDimensions; dimsn++)
                {
                    scaleDimensionAmounts[dimsn]
                        = scale.getScaleDimensionAmount(dimsn, _conditionScales[dimsn]);
                }

                // One amount per dimension selects the scale level; with no matching level the
                // rate becomes zero in its current currency.
                IPricingScaleRate prScaleRate
                    = scale.getScaleRate(scaleDimensionAmounts);
                if (prScaleRate == null)
                {
                        // no scale rate found for the scale base
                    value = PricingConstants.ZERO;
                }
                else
                    value = prScaleRate.getConditionRate().getValue();
            }

            // setConditionRateValue keeps the existing rate currency.
            setConditionRateValue(value);
        }
    }

    /**
     * Reset helpers that clear rate, pricing unit, scale values and base so that a later
     * calculation sets them anew.
     */
    protected final void initializeConditionRate()
    {
        m_conditionRate = null;
    }

    protected final void initializePricingUnit()
    {
        m_pricingUnit = null;
    }

    protected final void initalizeScaleBase()
    {
        // Keeps the array size and clears only the values.
        for (int i = 0; i < _conditionScales.length; i++)
            _conditionScales[i] = null;
    }

    protected final void initializeConditionBase()
    {
        m_conditionBase = null;
        // The alternative base is cleared together with the document base, because it is derived
        // from it.
        m_alternativeConditionBase = null;
    }

    @Override
    public final int getStepNumber()
    {
        return stepNumber;
    }

    /**
     * Sets a new manually changed condition value for this condition.
     * Before changing the value, a check is made to see if the manual
     * change is allowed for this item and condition type.
     * If the new condition value is zero or equal to the old one
     * the value is not changed.
     *
     * @exception ManualChangeNotAllowedException is thrown if the manual
     *    change is not allowed.
     */
    @Override
    public final void changeConditionValue(BigDecimal value)
        throws ManualChangeNotAllowedException
    {
        // Unchangeable items reject any change before the other checks run.
        if (m_pricingItem.isUnchangeable())
            throw new ManualChangeNotAllowedException("PRC_PRI", 129, new Object[0], null);

        // Only in process mode 'N' and outside header conditions: manual flag 'D', a missing value
        // right, or flag 'B' without client origin rejects the change with message 130.
        if (performChecksForManualChanges())
        {
            if (m_manual == 'D'
                || !m_changeOfValueAllowed
                || (m_manual == 'B'
                    && m_origin != 'C'))
            {
                throw new ManualChangeNotAllowedException("PRC_PRI", 130, new Object[] {getConditionTypeName()}, null);
            }
        }

        // Authorization and item/header checks run for every caller, whatever the process mode.
        manualChangeAllowed();

        // Zero or an unchanged value is ignored after the checks. Any other value is rounded half
        // up to the document decimals (12.345 with 2 decimals becomes 12.35), control becomes 'E'
        // and the document recalculates the item.
        if ( !(value.compareTo(PricingConstants.ZERO) == 0)
             && !(value.compareTo(m_conditionValue) == 0))
        {
            m_conditionValue = value.setScale(m_pricingDocument.getDocumentCurrencyUnit()
                                                   .getNumberOfDecimals(),
                                              BigDecimal.ROUND_HALF_UP);

            m_control = 'E';
            m_manuallyChanged = true;
            m_pricingDocument.updatePricingItem(m_pricingItem, this);
        }

        // A changed variant condition gets origin 'C', except for duplicated structure conditions
        // and origins B, D and G; this also runs when the value was ignored.
        if (m_variant && !isConditionForDuplication()
            && !SAPString.contains("BDG", m_origin))
            m_origin = 'C';
    }

    void manualChangeAllowed()
        throws ManualChangeNotAllowedException
    {
        // Checks the document's authorization for this step; the cast expects the step to be a
        // PricingStep.
        if (!m_pricingDocument.isAuthorizedForEdit((PricingStep)getStep()))
            throw new ManualChangeNotAllowedException("PRC_PRI", 207, new Object[] {getConditionTypeName()}, null);

        // Item conditions need the item-condition flag, and HeaderCondition instances need the
        // header flag.
        if (!(this instanceof HeaderCondition) && !m_itemCond)
            throw new ManualChangeNotAllowedException("PRC_PRI", 214, new Object[] {getConditionTypeName()}, null);
        if (this instanceof HeaderCondition && !m_headerCond)
            throw new ManualChangeNotAllowedException("PRC_PRI", 213, new Object[] {getConditionTypeName()}, null);
    }

    /**
     * Converts a value to the target currency through PricingConverter and keeps the exchange
     * rates the result reports; for the alternative currency no item rate is passed. On any
     * failure the condition becomes inactive with a warning, the exchange rate falls back to the
     * identity rate, and the unconverted number is returned labelled in document currency.
     */
    private ICurrencyValue performCurrencyConversion(ICurrencyValue currencyValueParam,
                                                    ICurrencyUnit targetCurrencyUnit,
                                                    boolean forAlternativeCurrency)
    {
        ICurrencyValue currencyValue = currencyValueParam;
        try
        {
                // currency conversion errors are handled below so that a value
                // in document currency is still returned
            IPricingCurrencyConversionResult convResult = PricingConverter
                .convertTo(m_conditionType.getName(),
                           m_pricingDocument.getTryDirectCurrencyConversionFlag(),
                           currencyValue,
                           getConditionFindingTimestamp(),
                           m_exchangeRate.getResultingRate11Decimals(),
                           m_pricingDocument.getLocalCurrencyUnit(),
                           getExchangeRateDateLocalToDocumentCurrency(),
                           forAlternativeCurrency
                                ? null
                                : getExchangeRateLocalToDocumentCurrency().getResultingRate5Decimals(),
                           targetCurrencyUnit,
                           getExchangeRateTypeLocalToDocumentCurrency());

            // Each rate in the result is taken only when present, so a missing one keeps the
            // previous rate.
            if (convResult.getLocalExchangeRate() != null)
                m_exchangeRate = convResult.getLocalExchangeRate();

                    // set exchange rate of the item
            if (convResult.getForeignExchangeRate() != null && m_pricingItem != null)
                m_pricingItem.setExchangeRate(convResult.getForeignExchangeRate());

            if (convResult.getDirectExchangeRate() != null)
                m_directExchangeRate = convResult.getDirectExchangeRate();

            currencyValue = convResult.getValue();
        }
        catch (Exception e)
        {
            String contextConditionValue =
                (forAlternativeCurrency ? "PricingCondition.calcAlternativeConditionValue"
                                        : "PricingCondition.calcConditionValue")
                + getStepNumber()
                + getCounter();
            // handleT100Error sets inactive 'X' and posts the exception text under this
            // condition's context.
            handleT100Error(e.getMessage(), this, contextConditionValue);

            IConversionEngine conversionEngine = getConversionEngine();
            // use identity exchange rate
            try
            {
                m_exchangeRate = conversionEngine
                    .getIdentityExchangeRate(getExchangeRateTypeLocalToDocumentCurrency(),
                                             m_pricingDocument.getLocalCurrencyUnit().getUnitName(),
                                             getExchangeRateDateLocalToDocumentCurrency());
            }
            catch (ConversionMissingDataException ex)
            {
                Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 142,
                  "Call of getIdentityExchangeRate() failed.",
                  new Object[0], e);
            }
            // Keeps the numeric value and only relabels it with the document currency.
            currencyValue = conversionEngine.getCurrencyValue(currencyValue.getValue(),
                                                              m_pricingDocument.getDocumentCurrencyUnit());
        }

        return currencyValue;
    }

    /**
     * Determines the exchange rate from the condition rate currency to the local currency.
     */
    void determineExchangeRate(PricingItem prItem)
    {
        // Only non-percentage conditions without an exchange rate get one, dated by the condition
        // finding timestamp.
        String contextExchangeRate = "PricingCondition.determineExchangeRate"
            + getStepNumber() + getCounter();
        clearStatusMessage(new ClearAllStatusEvent(this, contextExchangeRate));

        if (!PricingCustomizingConstants.CalculationType.isPercentage(m_calculationType)
            && m_exchangeRate == null )
        {
            SAPTimestamp exRateTimestamp = getConditionFindingTimestamp();
            SAPDate exRateDate = exRateTimestamp;

            // For the case that the condition rate currency is identical to document currency, we
            // need not perform a conversion. We use the exchange rate of the item.
            if (m_conditionRate.getUnit().getUnitName()
                .equals(prItem
                        .getDocument().getDocumentCurrencyUnit().getUnitName()))
            {
                m_exchangeRate = prItem.getExchangeRate();
            }
            else
            {
                IConversionEngine conversionEngine = getConversionEngine();

                try
                {
                    // find exchange rate from condition currency to local currency
                    m_exchangeRate = conversionEngine
                        .getExchangeRate(prItem.getExchangeRateType(),
                                         m_conditionRate.getUnit().getUnitName(),
                                         prItem.getDocument().getLocalCurrencyUnit().getUnitName(),
                                         exRateDate,
                                         null);
                }
                catch (Exception e)
                {
                     // use identity exchange rate
                    try
                    {
                        // Falls back to the identity rate for the rate currency; then message 208
                        // names type, rate currency and local currency and deactivates the
                        // condition.
                        m_exchangeRate = conversionEngine
                            .getIdentityExchangeRate(prItem.getExchangeRateType(),
                                                     m_conditionRate.getUnit().getUnitName(),
                                                     exRateDate);
                    }
                    catch (ConversionMissingDataException ex)
                    {
                        Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 142,
                          "Call of getIdentityExchangeRate() failed.",
                          new Object[0], e);
                    }
                    handleT100Error(208, m_conditionType.getName()
                                 , m_conditionRate.getUnit().getUnitName()
                                 , prItem.getDocument().getLocalCurrencyUnit().getUnitName()
                                 , this, contextExchangeRate);
                }
            }
        }
    }

    @Override
    public final char getCalculationType()
    {
        return m_calculationType;
    }

    @Override
    public final IDimensionalValue getConditionBase()
    {
        return m_conditionBase;
    }

    @Override
    public final IDimensionalValue getAlternativeConditionBase()
    {
        return m_alternativeConditionBase;
    }

    public final String getConditionBaseUnit()
    {
        // With no base yet, the unit is null and getConditionBaseValue returns zero.
        if (m_conditionBase == null)
            return null;

        return m_conditionBase.getUnitName();
    }

    public final BigDecimal getConditionBaseValue()
    {
        if (m_conditionBase == null)
            return PricingConstants.ZERO;

        return m_conditionBase.getValue();
    }

    @Override
    public final ICurrencyValue getConditionRate()
    {
        return m_conditionRate;
    }

    public final String getConditionRateUnitName()
    {
        // With no rate yet, the unit name is null and getConditionRateValue returns zero.
        if (m_conditionRate == null)
            return null;

        return m_conditionRate.getUnitName();
    }

    public final BigDecimal getConditionRateValue()
    {
        if (m_conditionRate == null)
            return PricingConstants.ZERO;

        return m_conditionRate.getValue();
    }

    @Override
    public final String getConditionRecordId()
    {
        return m_conditionRecordId;
    }

    @Override
    public final IExchangeRate getExchangeRate()
    {
        return m_exchangeRate;
    }

    @Override
    public final IExchangeRate getDirectExchangeRate()
    {
        return m_directExchangeRate;
    }

    protected boolean isReturn()
    {
        return m_pricingItem.isReturn();
    }

    /**
     * The item's rate, type and date define the local-to-document leg of each conversion; these
     * methods are protected and not final, so subclasses may supply other values.
     */
    protected IExchangeRate getExchangeRateLocalToDocumentCurrency()
    {
        return m_pricingItem.getExchangeRate();
    }

    protected String getExchangeRateTypeLocalToDocumentCurrency()
    {
        return m_pricingItem.getExchangeRateType();
    }

    protected SAPDate getExchangeRateDateLocalToDocumentCurrency()
    {
        return m_pricingItem.getExchangeRateDate();
    }

    @Override
    public final IPhysicalValue getPricingUnit()
    {
        return m_pricingUnit;
    }

    @Override
    public final Fraction getFraction()
    {
        return m_fraction;
    }

    @Override
    public final char getConditionCategory()
    {
        return m_conditionCategory;
    }

    public final boolean isConditionForDuplication()
    {
        // Indicator 'A' marks duplication and 'B' cumulation.
        return m_indicatorStructureCondition == 'A';
    }

    public final boolean isConditionForCumulation()
    {
        return m_indicatorStructureCondition == 'B';
    }

    @Override
    public final char getStructureConditionFlag()
    {
        return m_indicatorStructureCondition;
    }

    @Override
    public final char getScaleType()
    {
        // Null arrays read as a blank scale type; otherwise the first dimension answers.
        return (_scaleTypes == null) ? ' ' : _scaleTypes[0];
    }

    @Override
    public final char getOrigin()
    {
        return m_origin;
    }

    @Override
    public final ICurrencyValue getConditionValue()
    {
        // Wraps the stored number in the document currency on each call; null stays null.
        if (m_conditionValue == null)
            return null;

        return getConversionEngine().getCurrencyValue(m_conditionValue,
                                                 m_pricingDocument.getDocumentCurrencyUnit());
    }

    /**
     * Gets the alternative condition value as <code>ICurrencyValue</code> object.
     * The method returns null if no alternative condition value is available.
     */
  @Override
  public final ICurrencyValue getAlternativeConditionValue()
  {
    if (m_alternativeConditionValue == null)
      return null;
    else
      return getConversionEngine().getCurrencyValue(m_alternativeConditionValue, m_alternativeCurrencyUnit);
  }

  /**
   * Raw number without currency, possibly null.
   */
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
     // Null when there are no scale arrays or no first scale value.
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
    // Returns the period factor; the variant factor is read through getVariantConditionFactor.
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
    // Zero when the record has no scale; the 1-based dimension getters then reject every number.
    return _numScaleDimensions;
  }

  /**
   * Gets the condition scale of the given dimension (starting with 1).
   */
  @Override
  public final IDimensionalValue getConditionScale(int dimNo)
  {
    // Dimension numbers are 1-based: dimNo 1 reads index 0.
    checkDimensionNumber(dimNo);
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

  private void checkDimensionNumber(int dimNo)
  {
    // Accepts 1 to _numScaleDimensions; with 2 dimensions, 0 and 3 throw. The message reads the
    // condition type's name.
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
    // Turns a null tax code into an empty string and keeps it, so this getter never returns null.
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
      // A condition without item (see clearPricingItem) reports an id of 32 zeros.
      if (m_pricingItem == null)
         return "00000000000000000000000000000000";
      return m_pricingItem.getId();
   }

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
    // Null for subtotal lines that have no condition type.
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

  @Override
  public final boolean isDeletionAllowed()
  {
    // Client-entered conditions (origin 'C') may always be deleted; any other follows the type's
    // deletion flag.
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
    // 0 when no header condition is linked; loadAttributes reads 0 the same way.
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
    // Copies state into a new transfer object that loadAttributes reads back; base, rate and
    // fraction must be set, because they are read without null checks.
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
    // The alternative fields are filled only when an alternative currency exists, and are null
    // otherwise.
    to.alternativeConditionBaseValue = m_alternativeCurrencyUnit == null ? null : m_alternativeConditionBase.getValue();
    to.alternativeConditionValue = m_alternativeCurrencyUnit == null ? null : m_alternativeConditionValue;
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
    to.headerConditionCounter = getHeaderCounter();
    // The variant factor goes to conditionBaseValueFactor and the period factor to
    // conditionBaseValueFactorPeriod, matching the setters in loadAttributes.
    to.conditionBaseValueFactor = m_varFactor.getFactor();
    to.scaleBaseType = _scaleBaseIndicators==null ? null : _scaleBaseIndicators[0];
    to.scaleBaseValue = null;
    to.scaleCurrency = null;
    to.scaleUnit = null;
    if (_conditionScales!=null && _conditionScales[0]!=null) {
      to.scaleBaseValue = _conditionScales[0].getValue();
      // Value scales ('B') export their unit as scale currency and every other indicator as scale
      // unit; loadAttributes clears the indicator when the matching field is null.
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
    to.scaleType= _scaleTypes == null ? ' ' : _scaleTypes[0];
    // Reads the record field directly, so a record that is still only pending lazy lookup gives a
    // null table.
    to.conditionTable = conditionRecord == null ? null : conditionRecord.getConditionTable().getNamePart();
    return to;
  }

  @Override
  public final boolean isSubtotalLine()
  {
    // A condition without a condition type is a subtotal line.
    return m_conditionType == null;
  }

  void copyAttributesFromMainCondition(PricingCondition conditionToCopy)
  {
    // Drops the group and header links before taking calculation type, rate and pricing unit from
    // the main condition.
    m_groupCondition = null;
    m_headerCondition = null;
    m_rateDeterminedFromGroupCondition = false;

    setCalculationType(conditionToCopy.getCalculationType());
    setConditionRate(conditionToCopy.getConditionRateValue(), (ICurrencyUnit)conditionToCopy.getConditionRate().getUnit());
    if (conditionToCopy.getPricingUnit() != null)
      setPricingUnit(conditionToCopy.getPricingUnit().getValue(), (IPhysicalUnit)conditionToCopy.getPricingUnit().getUnit());

    else
      m_pricingUnit = null;
    // Copies get origin 'B' and cannot be changed manually.
    setOrigin('B');
    disableManualChanges();
    // Scale indicator, scale type, timestamp and access counter follow the main condition only
    // when it has a record id.
    if (conditionToCopy.m_conditionRecordId != null)
    {
      _scaleBaseIndicators[0] = conditionToCopy._scaleBaseIndicators[0];
      _scaleTypes[0] = conditionToCopy._scaleTypes[0];

      conditionFindingTimestamp = conditionToCopy.getConditionFindingTimestamp();
      m_accessCounter = conditionToCopy.getAccessCounter();
    }
  }

   PricingCondition copy()
   {
      PricingCondition result = null;
      try
      {
         // Clones the object, resets the group-rate flag, and gives the copy its own scale arrays
         // so that scale changes on the copy leave this condition's arrays untouched.
         result = (PricingCondition)clone();
         result.m_rateDeterminedFromGroupCondition = false;
         result._conditionScales = result._conditionScales.clone();
         result._scaleTypes = result._scaleTypes.clone();
         result._scaleBaseIndicators = result._scaleBaseIndicators.clone();
         return result;
      }
      catch (CloneNotSupportedException e)
      {
         // A clone failure becomes an internal error.
         throw new exc_internal_error(e.toString());
      }
   }

  /**
   * Rounds to the given decimals: ' ' half up, 'A' away from zero (ceiling above zero, floor
   * otherwise) and 'B' toward zero. For example, 18.181 to 2 decimals gives 18.18 with ' ', 18.19
   * with 'A' and 18.18 with 'B', and -18.181 gives -18.19 with 'A'. Any other rule throws message
   * 152.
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
    // m_errMsgNo must be set; the text comes from message area PRC_PRI in the system locale.
    return getErrorMessage("PRC_PRI",  m_errMsgNo.intValue());
  }

  /**
   * Each overload logs and returns an empty string when the message resource is missing.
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
    // Formats message errMsgNo of PRC_PRI with three arguments and reports it like the string
    // variant.
    handleT100Error(getErrorMessage("PRC_PRI", errMsgNo, s1, s2, s3), source, context);
  }

  void handleT100Error(String message, Object source, String context)
  {
    // Every reported error also deactivates the condition with 'X'.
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

  public final String getRoundingDifference_Locale()
  {
    // Formats the rounding difference in document currency, or returns null when there is none.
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
    // Lazy record: a pending CREATE starts the lookup on first access.
    if (m_determineConditionRecord == CreateObject.CREATE) {
      determineConditionRecord();
    }

    return conditionRecord;
  }

  protected boolean isConditionRecordCreated()
  {
    // True only in state EXISTS, that is when no lookup is pending, running or failed.
    return m_determineConditionRecord == CreateObject.EXISTS;
  }

  @Override
  public IAccess getAccess()
  {
    if (m_determineConditionRecord == CreateObject.CREATE)
    {
       // Clearing the table name sends determineConditionRecord through the access sequence, the
       // path that also finds and sets the access.
       m_conditionTableName = null;
      determineConditionRecord();
    }

    return access;
  }

  void setVarnumh(String conditionRecordId, String tableName)
  {
    // No id means there is nothing to look up. With an id, the record is found lazily on the next
    // getConditionRecord or getAccess, and a blank table name keeps the current one.
    if (conditionRecordId == null || conditionRecordId.equals(""))
    {
      m_conditionRecordId = null;
      m_conditionTableName = null;
      m_determineConditionRecord = CreateObject.EXISTS;
    }
    else
    {
      m_conditionRecordId = conditionRecordId;
      if(tableName != null && !tableName.equals(""))
        m_conditionTableName = tableName;
      m_determineConditionRecord = CreateObject.CREATE;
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

  @Override
  public final int getConditionValueFormulaNumber()
  {
    return m_valueFormulaNo;
  }

  @Override
  public final int getScaleBaseFormulaNumber()
  {
    return m_scaleBaseFormulaNo;
  }

	@Override
	public boolean equals(Object o) {
		// Equality is object identity; the class check only returns early for other objects.
		if (this == o) {
			return true;
		} else if (null == o || o.getClass() != this.getClass()) {
			return false;
		}
				
		ICondition cond = (ICondition) o;
		return this == cond; // equality is identity for condition objects
	}

	@Override
	public int hashCode() {
		// a condition's hash code is its identity hash code
		int hash = 7;				
		// Built from the identity hash, consistent with the identity-based equals.
		hash = 31 * hash + (null == this ? 0 : System.identityHashCode(this));		
		return hash;
	}

  void overwriteConditionBase()
  {
    BigDecimal conditionBaseValue = null;

    // Runs BAS formula m_baseFormulaNo; a non-null result replaces the base value in its current
    // unit, while null keeps the calculated base.
    if (m_baseFormulaNo != 0)
    {
      try
      {
        IConditionCustomizingEngine customizingEngine = ConditionCustomizingEngineFactory.getFactory()
            .getCustomizingEngine(usage);

        IUserExitFormulaContainer formulas = customizingEngine.getUserExitFormulas(m_application, "BAS");
        IUserExitFormula formulaToBeProcessed = formulas.getFormula(m_baseFormulaNo);
        IBaseFormula baseFormula = (IBaseFormula) formulaToBeProcessed.getFormula();

        m_pricingDocument.setFormula(formulaToBeProcessed);
        IMonitor monitor = formulaToBeProcessed.startJARM();
        try
        {
          conditionBaseValue = baseFormula.overwriteConditionBase(m_pricingItem, this);
        }
        catch (Exception ex)
        {
          // A failing formula is logged and deactivates the condition, and the calculated base
          // stays.
          formulaToBeProcessed.logException(Configuration.CATEGORY, LOCATION, ex);
          setInactive('X');
        }
        finally
        {
          formulaToBeProcessed.endJARM(monitor);
        }
      }
      catch (FormulaIsMissingException ex)
      {
        // A customized formula that cannot be found causes a warning and deactivates the
        // condition.
        Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
        setInactive('X');
      }
    }
    if (conditionBaseValue != null)
    {
      setConditionBaseValue(conditionBaseValue);
    }
  }

	/**
	 * Logs the exception together with the application and usage of this condition.
	 */
	protected final void logException( Throwable ex )
	{
		// Logs with application and usage as message arguments.
		Configuration.CATEGORY.logThrowable( 500, LOCATION, "PRC_PRI", 1, "Error while processing Pricing Condition",
		new Object[]{ getApplication(), getUsage() }, ex );
	}

  void overwriteScaleBase()
  {
    BigDecimal scaleBaseValue = null;
    // SCL formula: a non-null result overwrites the first scale dimension through
    // setScaleBaseValue, which keeps its unit.
    if (m_scaleBaseFormulaNo != 0)
    {
      IConditionCustomizingEngine customizingEngine = ConditionCustomizingEngineFactory.getFactory()
          .getCustomizingEngine(usage);

      try
      {
        IUserExitFormulaContainer formulas = customizingEngine.getUserExitFormulas(m_application, "SCL");
        IUserExitFormula formulaToBeProcessed = formulas.getFormula(m_scaleBaseFormulaNo);
        IScaleBaseFormula scaleBaseFormula = (IScaleBaseFormula) formulaToBeProcessed.getFormula();
        m_pricingDocument.setFormula(formulaToBeProcessed);
        IMonitor monitor = formulaToBeProcessed.startJARM();

        try
        {
          scaleBaseValue = scaleBaseFormula.overwriteScaleBase(m_pricingItem, this, null);
        }
        catch (Exception ex)
        {
          formulaToBeProcessed.logException(Configuration.CATEGORY, LOCATION, ex);
          setInactive('X');
        }
        finally
        {
          formulaToBeProcessed.endJARM(monitor);
        }
      }
      catch (FormulaIsMissingException ex)
      {
        Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
        setInactive('X');

      }
    }
    if (scaleBaseValue != null)
    {
      setScaleBaseValue(scaleBaseValue);
    }
  }

  void overwriteConditionValue()
  {
    BigDecimal conditionValue = null;
    // VAL formula: with an item it overwrites the item condition value; without an item this
    // object is passed as a group condition user exit, which it must implement for the cast.
    if (m_valueFormulaNo != 0)
    {
      try
      {
        IConditionCustomizingEngine customizingEngine = ConditionCustomizingEngineFactory.getFactory()
            .getCustomizingEngine(usage);
        IUserExitFormulaContainer formulas = customizingEngine.getUserExitFormulas(m_application, "VAL");
        IUserExitFormula formulaToBeProcessed = formulas.getFormula(m_valueFormulaNo);
        IValueFormula valueFormula = (IValueFormula) formulaToBeProcessed.getFormula();
        m_pricingDocument.setFormula(formulaToBeProcessed);
        IMonitor monitor = formulaToBeProcessed.startJARM();
        try
        {
          if (m_pricingItem != null)
          {
            conditionValue = valueFormula.overwriteConditionValue(m_pricingItem, this);
          }
          else
          {
            conditionValue =
                valueFormula.overwriteGroupConditionValue(m_pricingDocument, (IGroupConditionUserExit) this);
          }
        }
        catch (Exception ex)
        {
          formulaToBeProcessed.logException(Configuration.CATEGORY, LOCATION, ex);
          setInactive('X');
        }
        finally
        {
          formulaToBeProcessed.endJARM(monitor);
        }
      }
      catch (FormulaIsMissingException ex)
      {
        Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
        setInactive('X');
      }
    }
    if (conditionValue != null)
    {
      // setConditionValue stores the formula's value without rounding.
      setConditionValue(conditionValue);
    }
  }

	protected final GroupCondition getGroupCondition() {
		return m_groupCondition;
	}

	protected final void setGroupCondition(GroupCondition groupCondition) {
		m_groupCondition = groupCondition;
	}

	protected final void setRoundingDifference(BigDecimal roundingDifference) {
		m_roundingDifference = roundingDifference;
	}

	protected final void setHeaderCondition(HeaderCondition headerCondition) {		
		
		// Linking a header condition also marks origin 'D' and automatic control, and locks manual
		// changes.
		m_headerCondition = headerCondition;
		
		m_origin = 'D';
		m_control = 'A';
	
		disableManualChanges();
	}

	/**
	 * Disable the possibility of manual changes to this condition as
	 * well as its deletion.
	 */
	final void disableManualChanges() {
		// Locks manual entry and the rate, unit, value, calculation type and deletion rights; the
		// conversion-factor right is left as it is.
		m_manual = 'D';

		m_changeOfRateAllowed = false;
		m_changeOfUnitAllowed = false;
		m_changeOfValueAllowed = false;
		m_changeOfCalcTypeAllowed = false;
		m_deletionAllowed = false;		
	}

	@Override
	public final IHeaderCondition getHeaderCondition() {
		return m_headerCondition;
	}

	/**
	 * Sets the fix rate flag of the fixation group and disables manual changes
	 * if it is set; otherwise restores them from the condition type.
	 */		
	public final void setFixationGroupFixRate(char fixationGroupFixRate) {
		
		// A set fix rate locks manual changes. Clearing it restores manual flag, rate, value and
		// unit rights from the condition type, with unit changes off for fixed amount and
		// percentage; deletion and calculation-type rights are not restored.
		m_fixationGroupFixRate = fixationGroupFixRate;
		
		if (fixationGroupFixRate != ' ') {
			disableManualChanges();
		} else if (m_conditionType != null) {
			m_manual = m_conditionType.getManualEntryFlag();
			
			m_changeOfRateAllowed = m_conditionType.isChangeOfRateAllowed();
			m_changeOfValueAllowed = m_conditionType.isChangeOfValueAllowed();
			
			if (PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(m_calculationType)) {	
				m_changeOfUnitAllowed = false;
			} else {
				m_changeOfUnitAllowed = m_conditionType.isChangeOfRateAllowed();
			}
		}
	}

	/**
	 * Remove the link to the header condition.
	 *
	 */	
	void removeHeaderCondition() {
		m_headerCondition = null;
	}

	@Override
	public final void setFactor(BigDecimal factor) {		
		m_factor.setFactor(factor);
	}

	void setIncScaleBegin(BigDecimal incScaleBegin) {
		m_incScaleBegin = incScaleBegin;
	}

	void setIncScaleEnd(BigDecimal incScaleEnd) {
		m_incScaleEnd = incScaleEnd;
	}

	@Override
	public final void changeCalculationType(char calcType) throws ManualChangeNotAllowedException {
		// Rejected for unchangeable items and in process mode 'N'; otherwise the new type resets
		// rate defaults, pricing unit and base, and the item is recalculated.
		if (m_pricingItem.isUnchangeable()) {
			throw new ManualChangeNotAllowedException("PRC_PRI",
				129, new Object[]{}, null);
		} else if (m_pricingDocument.getProcessMode()
			== 'N') {
			throw new ManualChangeNotAllowedException("PRC_PRI", 205,
				new Object[]{getConditionTypeName()}, null);
		}
		
		m_calculationType = calcType;
		
		adaptRateAndBaseToCalculationType();
		
		m_pricingDocument.updatePricingItem(m_pricingItem, this);
	}

	/**
	 * Sets the default rate, pricing unit and base of this condition
	 * according to its calculation type.
	 *
	 */
	private void adaptRateAndBaseToCalculationType() {
		// Sets default rate, pricing unit and base for the calculation type and keeps an existing
		// rate. Percentage types get rate 0 in '%', and U in '%7'; physical types get a pricing
		// unit of 1 in the item's quantity, gross weight, net weight, volume or points unit; each
		// base starts at zero.
		IConversionEngine conversionEngine = getConversionEngine();		
		
		switch (m_calculationType) {
			case 'A' :
			case 'H' :
			case 'I' :
 				
				if (m_conditionRate == null) {						
					try {
						m_conditionRate = conversionEngine.getCurrencyValue(PricingConstants.ZERO, "%");
					} catch(ConversionMissingDataException ex) {
						Configuration.CATEGORY.logThrowable(
							300, LOCATION,
							"PRC_PRI", 143, "Call of getCurrencyValue("
							+ PricingConstants.ZERO
							+ ", %) failed.",
							new String[]{
								J2SECompatibilityUtils.bigDecimalToString(PricingConstants.ZERO) + "%"
							},
							ex);
					}
				}
				
				// Percentage types have no pricing unit, and their base starts as the document's
				// zero rate.
				m_pricingUnit = null;
				m_conditionBase = m_pricingDocument.getZeroRate();
						
			break;			
			case 'B' :

				if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				}

				m_pricingUnit = null;
				m_conditionBase = m_pricingDocument.getZeroRate();

			break;
			// calculation types on ProductQuantity
			case 'C' :
			// Quantity and time types share the product quantity unit.
			case 'M' :
			case 'N' :
			case 'O' :
			case 'P' :

				if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				}

				// An existing pricing unit, for example from the record, is kept; the base is
				// always reset to zero in the pricing unit's unit.
				if (m_pricingUnit == null) {					
					m_pricingUnit = conversionEngine.getPhysicalValue(
						PricingConstants.ONE, (IPhysicalUnit)
							m_pricingItem.getProductQuantity().getUnit());
				}

				m_conditionBase = conversionEngine.getPhysicalValue(
												PricingConstants.ZERO,
												(IPhysicalUnit)m_pricingUnit.getUnit());

			break;
			// calculation types on GrossWeight
			case 'D' :

				if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				}

				if (m_pricingUnit == null) {
					m_pricingUnit = conversionEngine.getPhysicalValue(
						PricingConstants.ONE, (IPhysicalUnit)
							m_pricingItem.getGrossWeight().getUnit());
				}

				m_conditionBase = conversionEngine.getPhysicalValue(
												PricingConstants.ZERO,
												(IPhysicalUnit)m_pricingUnit.getUnit());
			break;
			// calculation types on NetWeight
			case 'E' :

				if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				}

				if (m_pricingUnit == null) {					
					m_pricingUnit = conversionEngine.getPhysicalValue(
						PricingConstants.ONE, (IPhysicalUnit)
							m_pricingItem.getNetWeight().getUnit());
				}

				m_conditionBase = conversionEngine.getPhysicalValue(
												PricingConstants.ZERO,
												(IPhysicalUnit)m_pricingUnit.getUnit());

			break;
			// calculation types on Volume
			case 'F' :

				if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				}

				if (m_pricingUnit == null) {					
					m_pricingUnit = conversionEngine.getPhysicalValue(
						PricingConstants.ONE, (IPhysicalUnit)
							m_pricingItem.getVolume().getUnit());
				}

				m_conditionBase = conversionEngine.getPhysicalValue(
												PricingConstants.ZERO,
												(IPhysicalUnit)m_pricingUnit.getUnit());
			break;
			// Type 'G' keeps a given rate but attaches the document currency when the rate's unit
			// is missing or empty.
			case 'G' :
			    if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				} else if (m_conditionRate.getUnit() == null || m_conditionRate.getUnitName().equals("")) {	
					setConditionRate(m_conditionRate.getValue(),
										m_pricingDocument.getDocumentCurrencyUnit());
				}

				m_conditionBase = m_pricingDocument.getZeroRate();
				m_pricingUnit = null;

			break;
			// calculation types on Points
			case 'L' :

				if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				}

				if (m_pricingUnit == null) {					
					m_pricingUnit = conversionEngine.getPhysicalValue(
						PricingConstants.ONE, (IPhysicalUnit)
							m_pricingItem.getPoints().getUnit());
				}

				m_conditionBase = conversionEngine.getPhysicalValue(
												PricingConstants.ZERO,
												(IPhysicalUnit)m_pricingUnit.getUnit());
			break;
			case 'Q' :

				if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				}

				m_pricingUnit = null;
				m_conditionBase = m_pricingDocument.getZeroRate();

			break;

			case 'R' :
			case 'S' :
			case 'T' :

				// R, S and T are deactivated with warning 150 naming the type, and rate, unit and
				// base stay as they are.
				setInactive('X');

				m_pricingItem.setStatusMessage(new WarningStatusEvent(this,
					getErrorMessage("PRC_PRI", 150, String.valueOf(m_calculationType))));

			break;
			
			case 'U' :

				if (m_conditionRate == null) {					
					try {
						m_conditionRate = conversionEngine.getCurrencyValue(PricingConstants.ZERO, "%7");
					} catch(ConversionMissingDataException ex) {
						Configuration.CATEGORY.logThrowable(
							300, LOCATION,
							"PRC_PRI", 143, "Call of getCurrencyValue() failed.",							
							new String[]{
								J2SECompatibilityUtils.bigDecimalToString(PricingConstants.ZERO) + "%7"
							},
							ex);
					}
				}
				
				m_pricingUnit = null;
				m_conditionBase = m_pricingDocument.getZeroRate();

			break;
			
			default:
				// An unknown letter throws message 151, which aborts the constructor or
				// changeCalculationType.
				throw new PricingRuntimeException("PRC_PRI", 151,
					new Object[]{String.valueOf(m_calculationType)}, null);
		}
	}

	@Override
	public final void setCalculationType(char calcType) {

		// Sets the letter only; unlike changeCalculationType it adapts neither rate nor base nor
		// the item.
		m_calculationType = calcType;
	}

	@Override
	public final void setCategory(char category) {
		m_conditionCategory = category;
	}

	@Override
	public final void setConditionClass(char condClass) {
		m_conditionClass = condClass;
	}

	@Override
	public final void setStatistical(boolean statistical) {
		m_statistical = statistical;
	}

	@Override
	public final void setOrigin(char origin) {
		m_origin = origin;
	}

	@Override
	public final void setConditionControl(char control) {
		m_control = control;
	}

	@Override
	public final void setScaleBaseIndicator(String scaleBaseIndicator) {
		// Writes the first dimension only.
		_scaleBaseIndicators[0] = scaleBaseIndicator;
	}

	@Override
	public final void setScaleType(char scaleType) {
		_scaleTypes[0] = scaleType;
	}

	@Override
	public final void setScaleBaseIndicator(int dimNo, String scaleBaseIndicator) {
		// dimNo is 1-based; the slot is replaced only when both old and new indicators are
		// non-null, and otherwise becomes null.
		if (dimNo > 0 && dimNo <= _numScaleDimensions) {
			dimNo--;

			if (scaleBaseIndicator != null
			&&  _scaleBaseIndicators[dimNo] != null) {
				_scaleBaseIndicators[dimNo] = scaleBaseIndicator;
			} else {
				_scaleBaseIndicators[dimNo] = null;
			}
		} else {
			throw new PricingRuntimeException("Dimension no. " + dimNo
			+" for condition type " + m_conditionType.getName() + " does not exist!");
		}
	}

	@Override
	public final void setScaleType(int dimNo, char scaleType) {
		if (dimNo > 0 && dimNo <= _numScaleDimensions) {
			dimNo--;

			// only the first dimension may have a scale type other than 'A' or 'B'
			if (scaleType == 'A'
			||  scaleType == 'B'
			||  dimNo == 0) {
				_scaleTypes[dimNo] = scaleType;
			} else {
				throw new PricingRuntimeException("ScaleType " + scaleType
				+ "for condition type" + m_conditionType.getName() + " is not allowed!");		
			}
		} else {
			throw new PricingRuntimeException("Dimension no. " + dimNo
			+ " for condition type " + m_conditionType.getName() + " does not exist!");		
		}
	}

	/**
	 * Refreshes the dimension count from the record's scale; without record or scale the count
	 * stays as it is.
	 */
	public final void setNumScaleDimensions() {
		if (conditionRecord != null) {		
			if (conditionRecord.getScale() != null) { 
				_numScaleDimensions = conditionRecord.getScale().getScaleDimensions().length;
			}
		}
	}

	@Override
	public final void setInactive(char inactive) {

		m_inactive = inactive;
	}

	@Override
	public final void setFraction(Fraction fraction) {
		m_fraction = fraction;
	}

	@Override
	public final void setExchangeRate(IExchangeRate exchangeRate) {
		m_exchangeRate = exchangeRate;
	}

	/**
	 * Sets the pricing unit value, keeping the current pricing unit.
	 *
	 */
	@Override
	public final void setPricingUnitValue(BigDecimal prUnitValue) {
		// Keeps the current pricing unit's unit, so it needs an existing pricing unit for types
		// other than fixed amount and percentage.
		if ( PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(m_calculationType) )
			m_pricingUnit = null;
		else
			setPricingUnit(prUnitValue, (IPhysicalUnit) m_pricingUnit.getUnit());
	}

	/**
	 * Sets the pricing unit for this condition.
	 * Fixed amount and percentage conditions have no pricing unit.
	 */					
	@Override
	public final void setPricingUnit(BigDecimal prUnitValue, IPhysicalUnit prUnit) {
		if ( PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(m_calculationType) ) {
			m_pricingUnit = null;
		} else {
			m_pricingUnit = getConversionEngine().getPhysicalValue( prUnitValue, prUnit );
		}
	}

	@Override
	public final void changeConditionBaseValue(BigDecimal baseValue) throws ManualChangeNotAllowedException {

		// Same guards as changeCalculationType; the new value keeps the base's unit, control
		// becomes 'E' and the item is recalculated.
		if (m_pricingItem.isUnchangeable()) {
			throw new ManualChangeNotAllowedException("PRC_PRI", 129, new Object[]{}, null);
		} else if (m_pricingDocument.getProcessMode()
		           == 'N') {
			throw new ManualChangeNotAllowedException("PRC_PRI", 205,
			new Object[]{getConditionTypeName()}, null);
		}
		
		setConditionBase(baseValue, m_conditionBase.getUnit());
		m_control =	'E';
		
		m_pricingDocument.updatePricingItem(m_pricingItem, this);
	}

    /**
     * Set the condition base value. Remember to set the base unit, if needed.
     * It can be set with <code>setConditionBase(BigDecimal conditionBase, IDimensionalUnit dimn)</code>.
     *
     * @see #setConditionBase
     * @param conditionBase value of the condition base
     */
    @Override
    public final void setConditionBaseValue( BigDecimal conditionBase )
    {
        setConditionBase(conditionBase, m_conditionBase.getUnit());
    }

    /**
     *  Set the condition base value and the condition base unit. Use the interface <code>IDimensionalUnit</code>
     *  to get the correct unit. The interface provides access to all unit objects:
     *  <code>ICurrrencyUnit</code> and <code>IPhysicalUnit</code>.
     *
     * @param conditionBase value of the condition base
     * @param dimn unit of the condition base
     */
    @Override
    public final void setConditionBase( BigDecimal conditionBase,  IDimensionalUnit dimn )
    {
        IConversionEngine conversionEngine = this.getConversionEngine( );
        // The unit kind follows the calculation type: currency for fixed amount and percentage;
        // for 'G' currency or physical according to the unit's class; unit by name for 'C' and
        // time types; physical for physical types. Other types leave the base unchanged.
        if (PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(m_calculationType)) 
        {
            m_conditionBase = conversionEngine.getCurrencyValue(conditionBase, (ICurrencyUnit)dimn);
        }
        else if (m_calculationType == 'G') 
        {
            if (dimn instanceof ICurrencyUnit)
                m_conditionBase = conversionEngine.getCurrencyValue(conditionBase, (ICurrencyUnit)dimn);
            else
                m_conditionBase = conversionEngine.getPhysicalValue(conditionBase, (IPhysicalUnit)dimn);
        }
        else if (m_calculationType == 'C' || 
            PricingCustomizingConstants.CalculationType.isTimeDependent(m_calculationType) )
        {
            try
            {
                // Looks the unit up by name; a missing unit is logged and the base stays
                // unchanged.
                m_conditionBase = conversionEngine.getPhysicalValue(conditionBase, dimn.getUnitName());
            }
            catch (ConversionMissingDataException e)
            {
                Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 134, "Call of getPhysicalValue() failed.", new Object[] { conditionBase, dimn.getUnitName() }, e);
            }
        }
        else if (PricingCustomizingConstants.CalculationType.isPhysicalUnitDependent(m_calculationType)) 
        {
            m_conditionBase = conversionEngine.getPhysicalValue(conditionBase, (IPhysicalUnit)dimn);
        }
    }

    /**
     *  Set the scale base value. Remember to set the scale base unit, if needed.
     *  It can be set with <code>setScaleBase(BigDecimal scaleBase, IDimensionalUnit dimn)</code>.
     *
     * @see #setScaleBase
     * @param scaleBase value of the scale base
     */
    @Override
    public final void setScaleBaseValue( BigDecimal scaleBase )
    {
        // A null value or a missing first scale clears the first scale; otherwise its current unit
        // is kept.
        if (scaleBase == null || _conditionScales == null || _conditionScales[0] == null)
            _conditionScales[0] = null;
        else
            // set the correct unit type:
            setScaleBase(scaleBase, _conditionScales[0].getUnit());
    }

    /**
     *  Set the scale base value and the scale base unit. Use the interface <code>IDimensionalUnit</code>
     *  to get the correct unit. The interface provides access to all unit objects:
     *  <code>ICurrrencyUnit</code> and <code>IPhysicalUnit</code>.
     *
     * @param scaleBase value of the scale base
     * @param dimn unit of the scale base
     */
    @Override
    public final void setScaleBase( BigDecimal scaleBase,  IDimensionalUnit dimn )
    {
        IConversionEngine conversionEngine = this.getConversionEngine( );
        // The unit kind follows the first indicator: currency for 'B' and 'TC1', unit by name for
        // 'C', physical for physical and time scales; other indicators leave the scale unchanged.
        if (_scaleBaseIndicators[0].equals("B") || _scaleBaseIndicators[0].equals("TC1"))
        {
            _conditionScales[0] = conversionEngine.getCurrencyValue(scaleBase,(ICurrencyUnit)dimn);
            _conditionScales[0] = _conditionScales[0];
        }
        else if (_scaleBaseIndicators[0].equals("C"))
        {   
            try
            {
                _conditionScales[0] = conversionEngine.getPhysicalValue(scaleBase,dimn.getUnitName());
                _conditionScales[0] = _conditionScales[0]; 
            }
            catch(ConversionMissingDataException e)
            {
                Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 137, "Call of getCurrencyUnit() failed.", new Object[] { scaleBase }, e);
            }
        }
        else if(PricingCustomizingConstants.ScaleBaseType.isPhysicalUnitScale(_scaleBaseIndicators[0]) || PricingCustomizingConstants.ScaleBaseType.isTimeScale(_scaleBaseIndicators[0]))
        {
            _conditionScales[0] = conversionEngine.getPhysicalValue(scaleBase,(IPhysicalUnit)dimn);
        }
    }

    /**
     *  Set the scale base value for a specific condition scale dimension.
     *
     * @param dimNo dimension number (dimension instances are indexed by 1..n)
     * @param scaleBase value of the scale base
     */
    @Override
    public final void setScaleBaseValue( int dimNo, BigDecimal scaleBase )
    {
        if (dimNo <= 0 || dimNo > _numScaleDimensions)
            throw new PricingRuntimeException("Dimension no. " + dimNo + " for condition type " +
                                m_conditionType.getName() + " does not exist!");
        dimNo--; // adjust idx to internally used array subscript
        // A null value or an empty slot clears the slot; otherwise the slot's unit is reused, and
        // dimNo + 1 is passed because setScaleBase is 1-based too.
        if (scaleBase == null || _conditionScales[dimNo] == null)
            _conditionScales[dimNo] = null;
        else
            // set the correct unit type:
            setScaleBase(dimNo + 1, scaleBase, _conditionScales[dimNo].getUnit());
    }

    /**
     *  Set the scale base value and the scale base unit for a specific condition scale dimension.
     *  Use the interface <code>IDimensionalUnit</code> to get the correct unit.
     *  The interface provides access to all unit objects:
     *  <code>ICurrrencyUnit</code> and <code>IPhysicalUnit</code>.
     *
     * @param dimNo dimension number (dimension instances are indexed by 1..n)
     * @param scaleBase value of the scale base
     * @param dimn unit of the scale base
     */
    @Override
    public final void setScaleBase( int dimNo, BigDecimal scaleBase,  IDimensionalUnit dimn )
    {
        if (dimNo <= 0 || dimNo > _numScaleDimensions)
            throw new PricingRuntimeException("Dimension no. " + dimNo + " for condition type " +
                                m_conditionType.getName() + " does not exist!");
        dimNo--; // adjust idx to internally used array subscript
        IConversionEngine conversionEngine = this.getConversionEngine( );
        // Same unit rules as the one-dimension setScaleBase, applied to the chosen dimension.
        if (_scaleBaseIndicators[dimNo].equals("B") || _scaleBaseIndicators[dimNo].equals("TC1"))
        {
            _conditionScales[dimNo] = conversionEngine.getCurrencyValue(scaleBase,(ICurrencyUnit)dimn);
        }
        else if (_scaleBaseIndicators[dimNo].equals("C"))
        {   
            try
            {
              _conditionScales[dimNo] = conversionEngine.getPhysicalValue(scaleBase,dimn.getUnitName());
            }
            catch(ConversionMissingDataException e)
            {
                Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 134, "Call of getPhysicalValue() failed.", new Object[] { scaleBase, dimn.getUnitName() }, e);
            }
        }
        else if(PricingCustomizingConstants.ScaleBaseType.isPhysicalUnitScale(_scaleBaseIndicators[dimNo]) || PricingCustomizingConstants.ScaleBaseType.isTimeScale(_scaleBaseIndicators[dimNo]))
        {
            _conditionScales[dimNo] = conversionEngine.getPhysicalValue(scaleBase,(IPhysicalUnit)dimn);
        }
    }

  /**
   * Set the condition rate, keeping its current currency unit.
   *
   * @param value value of the condition rate
   */
  @Override
  public final void setConditionRateValue( BigDecimal value ) {
    // Keeps the rate's currency, so it needs an existing rate.
    m_conditionRate = getConversionEngine().getCurrencyValue( value, (ICurrencyUnit) m_conditionRate.getUnit() );
  }

  /**
   * Set the condition rate.
   *
   * @param value value of the condition rate
   * @param dimn  currency unit of the condition rate
   */
  @Override
  public final void setConditionRate( BigDecimal value, ICurrencyUnit dimn ) {
    m_conditionRate = getConversionEngine().getCurrencyValue( value, dimn );
  }

  /**
   *  Set the condition rate. A missing currency is logged, the rate is then left unchanged.
   *
   * @param value the condition rate
   * @param dimn  currency unit of the condition rate
   */
  @Override
  public final void setConditionRate( BigDecimal value, String dimn )
                                      throws ConversionMissingDataException,
                                             ConversionIllegalArgumentException
  {
    try {
      m_conditionRate = getConversionEngine().getCurrencyValue( value, dimn );
    } catch (ConversionMissingDataException ex) {
        Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 143, "Call of getCurrencyValue() failed.", new Object[] { m_conditionRate }, ex);
    }
  }

    void setManualEntryFlag( char manual )
    {
        m_manual = manual;
    }

    void setChangeOfRateAllowed( boolean b )
    {
        m_changeOfRateAllowed = b;
    }

    void setChangeOfUnitAllowed( boolean b )
    {
        m_changeOfUnitAllowed = b;
    }

    void setChangeOfValueAllowed( boolean b )
    {
        m_changeOfValueAllowed = b;
    }

  /**
   * Directly set the condition value.
   */
  @Override
  public final void setConditionValue( BigDecimal conditionValue ) {
    // Stores the number as given, without rounding or currency.
    m_conditionValue = conditionValue;
  }

    /**
     * Sets the group condition indicator. Resetting it also drops the assigned group condition.
     */
    @Override
    public final void setGroupConditionIndicator( boolean b )
    {
        // Resetting the indicator also drops the group link.
        m_isGroupCondition = b;
        if (! b)
        {
            m_groupCondition = null;
        } 
    }

    /**
     * Gets the <code>IPricingConditionType</code> object of a condition.
     * @return the <code>IPricingConditionType</code> object
     */
    @Override
    public final IPricingConditionType getPricingConditionType() {
        return this.m_conditionType;
    }

    /**
     * Get the variant condition key of a condition. The variant condition key may be used to
     * differentiate between different variants of a condition belonging to the same
     * condition class: e.g. error, proposal, free goods or recommendations, packaging recommendations etc.
     *
     * @return The variant condition key
     */
    @Override
    public final String getVariantConditionKey()
    {
        return m_varcondKey;
    }

    /**
     * Get the variant condition factor.
     *
     * @return The variant condition factor
     */
    @Override
    public final BigDecimal getVariantConditionFactor()
    {
        return m_varFactor.getFactor();
    }

    /**
     * Gets the description of a condition as it is to be shown in the variant condition screen area: condition type or variant condition description.
     *
     * @return The description of the variant calculation line or - if an empty string - the standard description of the condition type
     */
    @Override
    public final String getVariantConditionDescription()
    {
        // Take varcond description if filled else condition type
        return (m_varcondDescription==null || m_varcondDescription.length()<=0) ? m_description : m_varcondDescription;
    }

    /**
     * Set the variant condition key of a condition. The variant condition key may be used to
     * differentiate between different variants of a condition belonging to the same
     * condition class: e.g. error, proposal, free goods or recommendations, packaging recommendations etc.
     *
     * @param key the variant condition key
     */
    public final void setVariantConditionKey( String key )   // Optional
    {


        m_varcondKey = key;
    }

    /**
     * Set the variant condition factor.
     * @param factor the variant condition factor
     */
    @Override
    public final void setVariantConditionFactor( BigDecimal factor )   // Optional
    {
        m_varFactor.setFactor(factor);
    }

    /**
     * Sets the description of a condition as it is to be shown in the variant condition screen area: condition type or variant condition description.
     * If you try to set a short description which is an empty string, the standard description of the condition type is used.
     *
     * @param desc the text to be shown in the calculation line
     */
    public final void setVariantConditionDescription( String desc )   // Optional
    {
        m_varcondDescription = desc;
    }

    /**
     *  Set the origin of the condition to C(hanged by Client) and mark the condition as manually changed.
     */
    public final void setManuallyChanged()
    {
        // Marks a client change; origin 'C' also makes the condition deletable, see
        // isDeletionAllowed.
        m_origin = 'C';
        m_manuallyChanged = true;
    }

    /**
     * Set the indicator for a manually changed condition.
     *
     * @param isManuallyChanged
     */
    @Override
    public void setManuallyChanged(boolean isManuallyChanged)
    {
        m_manuallyChanged = isManuallyChanged;
    }

    //  Display a status message
    protected void setStatusMessage( StatusEvent s ) {
      // Status messages go to the item, which must be set.
      m_pricingItem.setStatusMessage( s );
    }

    protected void clearStatusMessage( StatusEvent s ) {
      m_pricingItem.clearStatusMessage( s );
    }

  /**
   * In the case that the update flag is set and the data source is an external one, changes the
   * condition rate, the pricing unit and (if given) the calculation type to the values contained
   * in the <code>IExternalDataSource</code> object.
   *
   * @param externalDataSource the object which contains the external values
   */
  private void updateConditionFromExternalDataSource( IExternalDataSource externalDataSource ) {
    // Applies only when the update flag is on and the type's data source is neither initial nor
    // 'A'. The source's rate and pricing unit then replace the current ones, as does a non-blank
    // calculation type.
    if ( m_updateConditionFromExternalDataSource
        && m_dataSource != null
        && ! m_dataSource.equals( SAPString.C_INITIAL_STRING )
        && ! m_dataSource.equals( "A" )
        && externalDataSource != null ) {

      // update condition values
      m_conditionRate = externalDataSource.getConditionRate();
      m_pricingUnit = externalDataSource.getPricingUnit();
      if ( externalDataSource.getCalculationType() != ' ' )
        m_calculationType = externalDataSource.getCalculationType();

      // Reactivation clears an inactive flag set earlier, for example by a reserved category or a
      // failed init formula.
      setInactive( ' ' );
    }
  }

  /**
   * Return true if this condition needs to be used as a trigger point for
   * tax calculation
   */
  boolean isTTETriggerCondition() {
    return m_isTTETriggerCondition;
  }

  /**
   * Set this condition as a trigger point for
   * tax calculation
   *
   * @param b
   */
  void setTTETriggerCondition( boolean b ) {
    m_isTTETriggerCondition = b;
  }

  /**
   * Add one external TTE condition to the external TTE condition list
   *
   * @param tteCondition
   */
  void addExternalTTECondition( PricingConditionTO tteCondition ) {
    if ( m_externalTTEConditions == null ) {
      // The list is created on first use, so conditions without external tax conditions keep null.
      m_externalTTEConditions = new ArrayList();
    }
    m_externalTTEConditions.add( tteCondition );
  }

  /**
   * Returns the external tax conditions for this condition.
   *
   * @return the external tax conditions, an empty array if there are none
   */
  @Override
  public IExternalPricingCondition[] getExternalTaxConditions() {
    if ( m_externalTTEConditions != null ) {
      // Each call wraps the stored transfer objects in new ExternalPricingCondition objects; with
      // none it returns an empty array, never null.
      List tteConditions = new ArrayList( m_externalTTEConditions.size() );
      for ( Iterator iter = m_externalTTEConditions.iterator(); iter.hasNext(); ) {
        PricingConditionTO ttePricingConditionTO =
          (PricingConditionTO)iter.next();
        tteConditions.add( new ExternalPricingCondition( ttePricingConditionTO ) );
      }
      ExternalPricingCondition[] array = new ExternalPricingCondition[tteConditions.size()];
      tteConditions.toArray( array );
      return array;
    }
    return new IExternalPricingCondition[0];
  }

  /**
   * Returns the payment term of the condition.
   *
   * @return The payment term of the condition
   */
  @Override
  public String getPaymentTerm() {
    return m_paymentTerm;
  }

  /**
   * Returns <code>true</code> if a condition record has been determined
   * for this condition.
   *
   * @return                   <code>true</code>, if the corresponding condition record has been determined before
   */
  public boolean isConditionRecordDetermined( )
  {
    return m_conditionRecordDetermined;
  }

  /**
   * Reset the indicator for record determined to <code>false</code>.
   */
  public void resetConditionRecordDetermined( )
  {
    m_conditionRecordDetermined = false;
  }

  private void initializeMultiDimensionalScales(IPricingScale scale) 
  {
    // initializes instances to hold scale base values per dimension;
    // scale values will be initialized with zero values. For each dimension
    // it has the scale base type attribute;
    // we can take scales from passed pricing scale argument
    // Instantiates the member arrays, which will deliver the user access.
    if (scale != null) 
    {
      // Sizes all three scale arrays to the scale's dimension count and starts every indicator as
      // empty.
      _numScaleDimensions = scale.getScaleDimensions().length;
      _scaleTypes = new char[_numScaleDimensions];
      _conditionScales = new IDimensionalValue[_numScaleDimensions];
      _scaleBaseIndicators = new String[_numScaleDimensions];
      for (int dimsn = 0; dimsn < _numScaleDimensions; dimsn++)
        _scaleBaseIndicators[dimsn] = "";
      // More than one dimension rules out a group condition.
      if (_numScaleDimensions > 1)
        setGroupConditionIndicator(false);

      _scaleBaseIndicators[0] = scale.getScaleBaseType(scale.getScaleDimensions()[0]);

          // set initial scale base values for all the dimensions:
      for (int dimsn = 0; dimsn < scale.getScaleDimensions().length; dimsn++) 
      {
         // Each dimension with an indicator gets a zero scale value in the scale's unit: currency
         // for 'B' and 'TC1', physical for all others.
         _scaleBaseIndicators[dimsn] = scale.getScaleBaseType(scale.getScaleDimensions()[dimsn]);
         if (!_scaleBaseIndicators[dimsn].equals(""))
         {
           IConversionEngine conversionEngine = this.getConversionEngine( );
           if (_scaleBaseIndicators[dimsn].equals("B"))
           {     // amount area scale
             _conditionScales[dimsn] = conversionEngine.getCurrencyValue(PricingConstants.ZERO,(ICurrencyUnit)scale.getScaleUnit(dimsn));
           }
           else if (_scaleBaseIndicators[dimsn].equals("C"))
             _conditionScales[dimsn] = conversionEngine.getPhysicalValue(PricingConstants.ZERO,(IPhysicalUnit)scale.getScaleUnit(dimsn));
           else if (PricingCustomizingConstants.ScaleBaseType.isTimeScale(_scaleBaseIndicators[dimsn]))
             _conditionScales[dimsn] = conversionEngine.getPhysicalValue(PricingConstants.ZERO,(IPhysicalUnit)scale.getScaleUnit(dimsn));
           else if (_scaleBaseIndicators[dimsn].equals("TC1"))
             _conditionScales[dimsn] = conversionEngine.getCurrencyValue(PricingConstants.ZERO,(ICurrencyUnit)scale.getScaleUnit(dimsn));
           else
             _conditionScales[dimsn] = conversionEngine.getPhysicalValue(PricingConstants.ZERO,(IPhysicalUnit)scale.getScaleUnit(dimsn));
         }
              
         // take the scale types from the scale
         _scaleTypes[dimsn] = scale.getScaleType(dimsn);

             // check on the 'Use Intervals in Scales' indicator of the condition record
             IPricingConditionRecord prCondRecord =  (IPricingConditionRecord)conditionRecord;        
             
             // Interval scale types fall back to 'B' when the record does not use interval scales;
             // conditionRecord is the base-class field, which determineConditionRecord sets before
             // calling this method.
             if(CustomizingConstants.ScaleType.isIntervalScale(_scaleTypes[dimsn]) && prCondRecord != null && !prCondRecord.isUsingIntervalScales())           
             {
             	_scaleTypes[dimsn] = 'B';
             }
      }
    }
    else
    {
      // With no scale the arrays keep their size: the first slot gets a blank type and an empty
      // indicator, and existing scale values stay.
      _numScaleDimensions = 0;
      _scaleTypes[0] = ' ';
      _scaleBaseIndicators[0] = "";
    }
  }

  /**
   * Returns the Condition Table name.
   *
   * @return The name of the condition table
   */
  @Override
  public String getConditionTableName()
  {
    return m_conditionTableName;
  }

  /**
   * Appends s padded to 20 characters and a column separator; longer or null strings are skipped.
   *
   * @param str
   * @param s
   */
  private void formatAppend(StringBuffer str, String s){
    // Pads to 20 columns, so "ABCD" gets 16 spaces and then "| "; null and strings of 20 or more
    // characters are left out entirely, which shifts the later columns.
    if(s != null && s.length() < 20){
      char[] spaces = "                    ".toCharArray();
      str.append(s);
      str.append(spaces, 0, 20 - s.length());
      str.append("| ");
    }
  }

  /**
   * @return formatted output
   */
  @Override
  public String toString() {
      // One line with name, rate, base and value; rate and base must be set.
      StringBuffer str = new StringBuffer(90);

      formatAppend(str, (m_conditionType != null) ? m_conditionType.getName() : m_description);
      formatAppend(str, m_conditionRate.toString());
      formatAppend(str, m_conditionBase.toString());
      formatAppend(str, m_conditionValue+" "+m_pricingDocument.getDocumentCurrencyUnit());
      return str.append('\n').toString();
  }

    protected final IConversionEngine getConversionEngine( )
    {
        IConversionEngine r = null;
        // Fetched from the factory on every call, not cached.
        r = ConversionEngineFactory.getFactory().getConversionEngine();
        return(r);
    }

    /**
     * Set the alternative currency of the condition.
     *
     * @param alternativeCurrencyUnit the unit to be used as an alternative currency
     */
    @Override
    public void setAlternativeCurrencyUnit( String alternativeCurrencyUnit )   // Optional
    {
        try
        {
            // An unknown currency is logged, and the previous alternative currency is kept.
            m_alternativeCurrencyUnit = getConversionEngine().getCurrencyUnit(alternativeCurrencyUnit);
        }
        catch (ConversionMissingDataException e)
        {
            Configuration.CATEGORY.logThrowable(400, LOCATION, "PRC_PRI", 116, 
                "Currency " +alternativeCurrencyUnit+ " does not exist", new String[] {alternativeCurrencyUnit}, e);
        }
    }

     /**
     * Get the alternative currency of a condition.
     *
     * @return the alternative currency
     */
    @Override
    public ICurrencyUnit getAlternativeCurrencyUnit()
    {
        return m_alternativeCurrencyUnit;
    }

    /**
     * Manually sets accrual flag and statistical flag too.
     * A accrual condition is automatically always statistical, i.e. if the flag is set then
     * the statistical flag is set as well.
     *
     * @param accrualFlag
     */
    @Override
    public void setAccrual(boolean accrualFlag)
    {
        m_accruals = accrualFlag;
        // An accrual forces statistical; clearing it restores the step's statistical flag, so a
        // step must be set.
        m_statistical = (m_accruals) ? true : ((IPricingStep)step).isStatistical();
    }

    /**
     * Returns the usage of the pricing condition.
     *
     * @return the usage of the pricing condition.
     */
    @Override
    public String getUsage()
    {
        return(usage);
    }

  /**
   * @param string
   */
  @Override
  public void setPaymentTerm( String string ) {
    m_paymentTerm = string;
  }

  private boolean performChecksForManualChanges()
  {
    // Customizing checks apply only in process mode 'N', and never to header-derived conditions
    // with origin 'D'.
    return  m_pricingDocument.getProcessMode() == 'N' && m_origin != 'D';
  }

    //*************************************************************************
    //** public methods
    //*************************************************************************

  @Override
  public void changeConditionRate(
    BigDecimal rate,
    String unitName,
    BigDecimal prUnitValue,
    String prUnitName)
    throws ManualChangeNotAllowedException {

    // Context under which this method clears and posts its messages for this condition.
    String contextConditionRate = "PricingCondition.changeConditionRate" + getStepNumber() + getCounter();

    // clear all error messages for this method context
    clearStatusMessage(new ClearAllStatusEvent(this, contextConditionRate));

    // in creation mode with a condition record, empty values leave the condition unchanged
    boolean isCreationModeForConditions = m_pricingDocument.isCreationModeForConditions();
    // In creation mode for conditions, a call with no values on a condition that has a record
    // returns before any check.
    if (isCreationModeForConditions && getConditionRecord() != null && rate == null && unitName == null && prUnitValue == null && prUnitName == null) {
        return;
    }

    boolean pricUnitHasChanged = false;

    // the pricing item must be changeable (header conditions excepted)
    if (!(this instanceof HeaderCondition)
            && m_pricingItem.isUnchangeable()) {

        // Header conditions skip the unchangeable-item check.
        throw new ManualChangeNotAllowedException("PRC_PRI", 129,
            new Object[] {},
            null);
    }

    // Read here and used at the end to choose between control 'C' and a cleared manual flag.
    char processMode = m_pricingDocument.getProcessMode();

    // check for changeablity only if the end user can make a change
    if (performChecksForManualChanges()) {

        // check the manual option and the allowed changes of rate and unit
        if (m_manual == 'D'
                || ((!isCreationModeForConditions) &&
                        ((!m_changeOfRateAllowed
                        && (rate != null || unitName != null))
                || (!m_changeOfUnitAllowed
                        && (prUnitValue != null || prUnitName != null))
                || (m_manual == 'B' && m_origin != 'C')))) {

            // Manual flag 'D' always fails. Outside creation mode, a rate or currency change needs
            // the rate right, a pricing-unit change needs the unit right, and flag 'B' needs
            // origin 'C'.
            throw new ManualChangeNotAllowedException("PRC_PRI", 205,
                new Object[] {
                    getConditionTypeName()
                },
                null);
        }

        // a rate fixed by the fixation group cannot be changed
        if (m_fixationGroupFixRate != ' ') {

            // A rate fixed by the fixation group fails with message 230 naming the group, after
            // the rights checks.
            throw new ManualChangeNotAllowedException("PRC_PRI", 230,
                new Object[] {
                    getConditionTypeName(), m_pricingItem.getFixationGroupName()
                },
                null);
        }
    }

    // check if percentage and % unit are conform
    if (unitName != null) {
        // A percentage type needs unit '%' or '%7', and these units are allowed only for
        // percentage types; a currency unit on a percentage type fails with message 250.
        if (!unitName.equals("%") && !unitName.equals("%7")
          && PricingCustomizingConstants.CalculationType.isPercentage(m_calculationType)) {

          throw new ManualChangeNotAllowedException("PRC_PRI", 250,
                new Object[] {
                    unitName, getConditionTypeName()
                },
                null);
        }
        else {
            if(unitName.equals("%") || unitName.equals("%7")) {
                if (!PricingCustomizingConstants.CalculationType.isPercentage(m_calculationType)) {
                    throw new ManualChangeNotAllowedException("PRC_PRI", 250,
                        new Object[] {
                            unitName, getConditionTypeName()
                        },
                        null);
               }
            }
        }

        try {
            IConversionEngine conversionEngine = getConversionEngine();
            // Only checks that the unit exists; a missing unit becomes
            // ManualChangeNotAllowedException carrying the conversion message.
            conversionEngine.getCurrencyUnit(unitName);
        }
        catch (ConversionMissingDataException ex) {
            throw new ManualChangeNotAllowedException(
                ex.getMessageClass(),
                ex.getMessageNr(),
                ex.getNumberedArguments(),
                ex);
        }
    }

    // check that the pricing unit value has no decimal places
    if (prUnitValue != null) {
        // Pricing unit values must be whole numbers: 10.00 passes, while 1.5 fails with message
        // 227.
        if (prUnitValue.compareTo(prUnitValue.setScale(0, BigDecimal.ROUND_DOWN)) != 0) {
            throw new ManualChangeNotAllowedException("PRC_PRI", 227,
                new Object[] {
                    getConditionTypeName(),
                    J2SECompatibilityUtils.bigDecimalToString(prUnitValue)
                },
                null);
        }
    }

    // invoke the change authorization check exit
    if (performChecksForManualChanges()) {
        // Authorization and item/header checks run only where the customizing checks run.
        manualChangeAllowed();
      }

    // --------- manual changes of the amount/pricing unit -------------------------------------

    try {
        IConversionEngine conversionEngine = getConversionEngine();
        // Pricing unit changes apply only to types that have a pricing unit.
        if (! PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(
                m_calculationType)) {

            // check for pricing unit change together with pricing-unit dependent amount
            // only
            if ((prUnitValue != null && prUnitValue.compareTo(getPricingUnit().getValue()) != 0)
                    || ((prUnitName != null)
                        && (!prUnitName.equals(getPricingUnit().getUnitName())))) {

                // A change to only the value or only the unit takes the other part from the
                // current pricing unit; a zero value causes a warning and is replaced by 1.
                if (prUnitValue == null) {
                    prUnitValue = getPricingUnit().getValue();
                }
                if (prUnitName == null) {
                    prUnitName = getPricingUnit().getUnitName();
                }

                if (prUnitValue.compareTo(PricingConstants.ZERO) == 0) {
                    setStatusMessage(new WarningStatusEvent(
                        this,
                        getErrorMessage("PRC_PRI", 0),
                        contextConditionRate));
                    prUnitValue = PricingConstants.ONE;
                }

                // A pricing unit change forces the rate branch below to run, so the rate is
                // checked against the limits again.
                pricUnitHasChanged = true;

                // construct a new PricingUnit with the given value
                if('C' == m_calculationType ||
                        PricingCustomizingConstants.CalculationType.isTimeDependent(m_calculationType)) {
                    // Quantity and time types accept any unit name the engine knows.
                    m_pricingUnit = conversionEngine.getPhysicalValue(prUnitValue, prUnitName);

                } else {
                    if(PricingCustomizingConstants.CalculationType.isPhysicalUnitDependent(
                            m_calculationType)) {
                        IPhysicalValue newPricingUnit =
                        conversionEngine.getPhysicalValue(prUnitValue, prUnitName);

                        // check if manually changed pricing value has the dimension required by the calculation type
                        switch (m_calculationType) {
                            // Weight types D and E need a mass unit, 'F' a volume unit and 'L' a
                            // points unit; a mismatch fails with message 205, and the check is
                            // skipped when the engine has no dimension to compare with.
                            case 'D':
                            case 'E':
                                IDimension dimensionToBeChecked =
                                                ((IPhysicalUnit)newPricingUnit.getUnit()).getDimension();
                                IDimension dimensionForComparison =
                                                conversionEngine.getMassDimension();
                                if (dimensionForComparison != null &&
                                    !dimensionForComparison.getName().equals(dimensionToBeChecked.getName())) {
                                    throw new ManualChangeNotAllowedException("PRC_PRI", 205,
                                                                                            new Object[] { getConditionTypeName() },
                                                                                            null);
                                }
                                break;

                            case 'F':
                                dimensionToBeChecked =
                                                ((IPhysicalUnit)newPricingUnit.getUnit()).getDimension();
                                dimensionForComparison =
                                                conversionEngine.getVolumeDimension();
                                if (dimensionForComparison != null &&
                                    !dimensionForComparison.getName().equals(dimensionToBeChecked.getName())) {
                                    throw new ManualChangeNotAllowedException("PRC_PRI", 205,
                                                                                            new Object[] { getConditionTypeName() },
                                                                                            null);
                                }
                                break;

                            case 'L':
                                dimensionToBeChecked =
                                                ((IPhysicalUnit)newPricingUnit.getUnit()).getDimension();
                                dimensionForComparison =
                                                conversionEngine.getPointsDimension();
                                if (dimensionForComparison != null &&
                                    !dimensionForComparison.getName().equals(dimensionToBeChecked.getName())) {
                                    throw new ManualChangeNotAllowedException("PRC_PRI", 205,
                                                                                            new Object[] { getConditionTypeName() },
                                                                                            null);
                                }
                                break;
                        }

                        m_pricingUnit = newPricingUnit;

                    }
                }
                // A manual pricing unit invalidates the record's conversion fraction.
                m_fraction = PricingConstants.NULL_FRACTION; // no Fraction is used in case of manual changes
            }
        }

        // --------- manual changes of the amount or currency -------------------------------------

        if ((rate != null && (m_conditionRate == null
                              || rate != getConditionRate().getValue())) ||
            (unitName != null && (m_conditionRate == null
                              || !unitName.equals(
                                      getConditionRate().getUnitName()))) ||
             pricUnitHasChanged ||
             isCreationModeForConditions) {

            // if the unitName is missing, take it from the current pricing condition
            if ((unitName == null || unitName.length() == 0) &&
                m_conditionRate != null) {
                // A missing currency keeps the current rate's currency, and a missing value keeps
                // the current rate value.
                unitName = getConditionRate().getUnitName();
            }
            // An unknown currency raises ConversionMissingDataException, which the outer catch
            // turns into message 205.
            ICurrencyUnit currUnit = conversionEngine.getCurrencyUnit(unitName);

            // Expiring currencies may post a warning or throw PricingRuntimeException, depending
            // on the date.
            _checkExpiringCurrency(currUnit, contextConditionRate);

            // check if the rate value is missing, take the current pricing condition value
            if (rate == null && m_conditionRate != null) {
                rate = getConditionRate().getValue();
            }

            // check if the value is within the allowed interval for the amount
            if (performChecksForManualChanges()) {
                // The rate is clipped to the record or customizing limits, and its sign may flip
                // per the plus/minus rule.
                rate = checkConditionRate(rate, currUnit, getPricingUnit(), contextConditionRate);
            }
            // set the new amount value and currency unit
            if (m_conditionRate != null && unitName.equals(getConditionRate().getUnitName())) {
                // The same currency keeps the currency object; a new currency also resets the
                // exchange rate to a zero rate for it, so it is determined again.
                setConditionRateValue(rate);
            }
            else {
                setConditionRate(rate, currUnit);
                m_exchangeRate =
                    conversionEngine.getZeroExchangeRate(
                        m_pricingItem.getExchangeRateType(),
                        m_conditionRate.getUnitName());
            }
            // set control and manuallyChanged flags if the condition was changed
            if (m_control != 'E') {
                // Control 'E' stays. Otherwise, outside process mode 'A' the change is marked
                // manual with control 'C', while in mode 'A' the manual flag is cleared.
                if (processMode != 'A') {
                    m_control = 'C';
                    m_manuallyChanged = true;
                }
                else {
                    m_manuallyChanged = false;
                }
            }
            // The document recalculates the item after any applied change.
            m_pricingDocument.updatePricingItem(m_pricingItem, this);
        }
    }
    catch (ConversionMissingDataException e) {
        // Missing conversion data anywhere in the change becomes message 205, carrying the
        // exception's cause.
        throw new ManualChangeNotAllowedException(
            "PRC_PRI",
            205,
            new Object[] {
                getConditionTypeName()
            },
            e.getCause());
    }
  }

  private void _checkExpiringCurrency(ICurrencyUnit currUnit, String context) {

      // Only expiring currencies with a business object type are checked, against the document's
      // check date or else the condition finding timestamp.
      String objectType = m_pricingDocument.getBusinessObjectType();

      if (currUnit instanceof IExpiringCurrency && objectType != null) {
          SAPDate date = m_pricingDocument.getExpiringCheckDate();

          if (date == null) {  // no date is set, take the condition finding timestamp
              date = getConditionFindingTimestamp();
          }

          // Result 'W' posts a warning with the warn date and 'E' throws with the error date;
          // message 101 of area E! names currency, date and successor currency.
          String result = ((IExpiringCurrency) currUnit).dateBelongsToWarningIntervall(objectType, date);

          if (result != null) {
              // set message
              SAPDate messageDate = null;
              if (result.equals("W")) {
                  messageDate = ((IExpiringCurrency) currUnit).getWarnDate(objectType);
              } else {
                  messageDate = ((IExpiringCurrency) currUnit).getErrorDate(objectType);
              }

              String message = getErrorMessage(
                "E!",
                101,
                currUnit.getExternalUnitName(),
                messageDate.format(),
                ((IExpiringCurrency) currUnit).getSubsequentCurrency().getExternalUnitName());

              if (result.equals("W")) {
                  setStatusMessage(new WarningStatusEvent(this, message, context));
              }
              else if (result.equals("E")) {
                  throw new PricingRuntimeException(message);
              }
          }
      }
  }

  private double _determineConversionFactor(IDimensionalValue from, IDimensionalValue to)
    throws ConversionMissingDataException, ConversionArithmeticException {

    // Factor that rescales a limit quoted per pricing unit 'from' to this condition's pricing
    // unit, with values multiplied by 10000 for precision. Example: a limit per 1 KG with pricing
    // unit 500 G, where 10000 KG is 10000000 G, gives factor 500 × 10000 / 10000000 = 0.5. Types
    // other than physical and 'C' return 1.0.
    double factor = 1.0;
    IPhysicalValue phyVal = null;
    IConversionEngine conversionEngine = getConversionEngine();

    // calculation type pricing unit dependet? (calculation type = 'C' (number of qty units) is not handled here)
    if (PricingCustomizingConstants.CalculationType.isPhysicalUnitDependent(getCalculationType()))  {

            phyVal = conversionEngine.getPhysicalValue(from.getValue().multiply(PricingConstants.TEN_THOUSAND), (IPhysicalUnit) from.getUnit());
            IPhysicalConversionResult result = phyVal.convertTo((IPhysicalUnit) to.getUnit());

            factor = getPricingUnit().getValue().doubleValue() * 10000 / result.getValue().getValue().doubleValue();

    } else {
            // Calc type = C - number of qty units
            if('C' == getCalculationType()) {
                IQuantityValue quaVal = null;
                IQuantityUnit tempPrUnit = null;
                try {
                    // Type 'C' needs product-specific quantity units; missing data is logged and
                    // rethrown, while inconsistent data is only logged.
                    quaVal = conversionEngine.getQuantityValue(from.getValue().multiply(PricingConstants.TEN_THOUSAND),
                                                                from.getUnitName(), m_pricingItem.getProduct());
                } catch (ConversionMissingDataException e) {
                    Configuration.CATEGORY.logThrowable(
                                      300,
                                      LOCATION,
                                      "PRC_PRI",
                                      144,
                                      "Call of getQuantityValue() failed.",
                                      new Object[0],
                                      e);
                    throw e;
                } catch (ConversionInconsistentDataException e) {
                    Configuration.CATEGORY.logThrowable(
                                      300,
                                      LOCATION,
                                      "PRC_PRI",
                                      144,
                                      "Call of getQuantityValue() failed.",
                                      new Object[0],
                                      e);
                }

                try {
                    tempPrUnit = conversionEngine.getQuantityUnit(to.getUnitName(),
                                                                    m_pricingItem.getProduct());
                } catch (ConversionMissingDataException e) {
                    Configuration.CATEGORY.logThrowable(
                                      300,
                                      LOCATION,
                                      "PRC_PRI",
                                      144,
                                      "Call of getQuantityValue() failed.",
                                      new Object[0],
                                      e);
                    throw e;
                } catch (ConversionInconsistentDataException e) {
                    Configuration.CATEGORY.logThrowable(
                                      300,
                                      LOCATION,
                                      "PRC_PRI",
                                      144,
                                      "Call of getQuantityValue() failed.",
                                      new Object[0],
                                      e);
                }

                IPhysicalConversionResult result = quaVal.convertTo(tempPrUnit);
                factor = getPricingUnit().getValue().doubleValue() * 10000 / result.getValue().getValue().doubleValue();
            }
    }
        return factor;
    }

  /**
   * Internal method to check that the maximum/minimum allowable condition
   * rate values are not exceeded.
   * If the condition rate given lies outside these limits, an appropriate
   * warning message is set and the rate is set to the exceeded limit.
   */
  private BigDecimal checkConditionRate(
        BigDecimal rate,
        ICurrencyUnit curUnit,
        IDimensionalValue prUnit,
        String context) {
        // Infinite currency values stand for a side without a limit.
        IConversionEngine conversionEngine = getConversionEngine();
        ICurrencyValue curRate = conversionEngine.getCurrencyValue(rate, curUnit);
        ICurrencyValue maxValue = conversionEngine.getCurrencyValue(PricingConstants.POS_INFINITY, curUnit);
        ICurrencyValue minValue = conversionEngine.getCurrencyValue(PricingConstants.NEG_INFINITY, curUnit);

        // local variables that are be used to store upper and lower limit values
        ICurrencyValue upperLimit = null;
        ICurrencyValue lowerLimit = null;

        // calculation type 'G' is not checked
        if (getCalculationType() == 'G') {
            return rate;
        }

        // adjust the sign of the rate to the plus/minus sign of the condition
        // (A: positive, X: negative) before comparing it with the limits
        if ((m_plusminus == 'A'
                && rate.compareTo(PricingConstants.ZERO) < 0)
            ||
            (m_plusminus == 'X'
                && rate.compareTo(PricingConstants.ZERO) > 0)
        ) {
            // For example, rate -5 with plus/minus 'A' becomes 5 before the check, and 'X' turns 5
            // into -5.
            rate = rate.multiply(PricingConstants.MINUS_ONE);
        }


        //check the condition rate; from condition record, should win over the customizing one
        if(getConditionRecord() != null){
            // get upperLimit and lowerLimit from condition record, if it exists
            upperLimit = ((IPricingConditionRecord)getConditionRecord()).getUpperLimit();
            lowerLimit = ((IPricingConditionRecord)getConditionRecord()).getLowerLimit();

            // Record limits apply only when at least one side is non-zero; a zero or missing side
            // becomes unlimited.
            if( (upperLimit != null && upperLimit.getValue().signum() != 0)
                || (lowerLimit != null && lowerLimit.getValue().signum() != 0) ){

                // a limit not set in the condition record does not restrict the rate
                if (upperLimit == null || upperLimit.getValue().signum() == 0) {
                    upperLimit = maxValue;
                }
                if (lowerLimit == null || lowerLimit.getValue().signum() == 0) {
                    lowerLimit = minValue;
                }

                // Now convert the limit to the current unit
                // (convert only for AMOUNT per Unit)
                if (! PricingCustomizingConstants.CalculationType.isPercentage(getCalculationType())) {
                    try {
                        // Amount limits are rescaled from the record's pricing unit to this
                        // condition's; if that fails, both sides become unlimited.
                        double factor = _determineConversionFactor(
                            ((IPricingConditionRecord)getConditionRecord()).getPricingUnit(),
                            prUnit);
                        upperLimit = conversionEngine.getCurrencyValue(
                                            upperLimit.getValue().multiply(new BigDecimal(factor)), (ICurrencyUnit) upperLimit.getUnit());
                        lowerLimit = conversionEngine.getCurrencyValue(
                                            lowerLimit.getValue().multiply(new BigDecimal(factor)), (ICurrencyUnit) lowerLimit.getUnit());
                    } catch (ConversionMissingDataException e) {
                        upperLimit = maxValue;
                        lowerLimit = minValue;
                    } catch (ConversionArithmeticException e) {
                        upperLimit = maxValue;
                        lowerLimit = minValue;
                    }
                }

                // perform check
                // conversion of limits to current currency
                if ( !curUnit.equals(((IPricingConditionRecord)getConditionRecord()).getConditionRate().getUnit()) ) {
                    // Limits in another currency are converted to the entered currency with zero
                    // rates passed; a failed conversion lifts both limits.
                    try {
                        IPricingCurrencyConversionResult result =
                                PricingConverter.convertTo(
                                m_conditionType.getName(),
                                m_pricingDocument.getTryDirectCurrencyConversionFlag(),
                                upperLimit,
                                conditionFindingTimestamp,
                                PricingConstants.ZERO,
                                m_pricingDocument.getLocalCurrencyUnit(),
                                m_pricingItem.getExchangeRateDate(),
                                PricingConstants.ZERO,
                                curUnit,
                                m_pricingItem.getExchangeRateType());
                        upperLimit = result.getValue();
                        result =
                                PricingConverter.convertTo(
                                m_conditionType.getName(),
                                m_pricingDocument.getTryDirectCurrencyConversionFlag(),
                                lowerLimit,
                                conditionFindingTimestamp,
                                PricingConstants.ZERO,
                                m_pricingDocument.getLocalCurrencyUnit(),
                                m_pricingItem.getExchangeRateDate(),
                                PricingConstants.ZERO,
                                curUnit,
                                m_pricingItem.getExchangeRateType());
                        lowerLimit = result.getValue();
                    }
                    catch (CurrencyConversionException e) {
                        upperLimit = maxValue;
                        lowerLimit = minValue;
                    }
                }
                // Below the record's lower limit, warning 711 is posted and the lower limit is
                // returned, skipping the customizing check; above the upper limit, warning 712 and
                // the upper limit.
                if(rate.compareTo(lowerLimit.getValue()) < 0) {
                    setStatusMessage(new WarningStatusEvent(
                        this,
                        "PRC_PRI",
                        711,
                        new String[] {
                            curRate.getValueAsString(),
                            lowerLimit.getValueAsString()
                        },
                        curRate.getValueAsString() + " falls below the limit " +
                        lowerLimit.getValueAsString() + " in condition record",
                        context,
                        true));

                    return lowerLimit.getValue();
                }
                else {
                    if (rate.compareTo(upperLimit.getValue()) > 0) {
                        setStatusMessage(new WarningStatusEvent(
                            this,
                            "PRC_PRI",
                            712,
                            new String[] {
                                curRate.getValueAsString(),
                                upperLimit.getValueAsString()
                            },
                            curRate.getValueAsString() + " exceeds limit " +
                            upperLimit.getValueAsString() + " in condition record",
                            context,
                            true));

                        return upperLimit.getValue();
                    }
                }
            }

        }

        // determine the appropriate intervals for check from the customizing
        IPricingConditionLimits pricingConditionLimits =
            m_conditionType.getPricingConditionLimits(
                getCalculationType(), curUnit.getUnitName());

        // Customizing limits for this calculation type and currency are checked next, including
        // when the rate passed the record limits.
        if (pricingConditionLimits == null) {
            // no limits are customized
            return rate;
        }

        lowerLimit = pricingConditionLimits.getLowerLimit();
        upperLimit = pricingConditionLimits.getUpperLimit();

        // Now convert the limit to the current unit

        // (convert only for AMOUNT per Unit)
        if (! PricingCustomizingConstants.CalculationType.isPercentage(getCalculationType())) {
            try {
                double factor = _determineConversionFactor(
                    pricingConditionLimits.getPricingUnit(),
                    prUnit);
                upperLimit = conversionEngine.getCurrencyValue(
                                    upperLimit.getValue().multiply(new BigDecimal(factor)), (ICurrencyUnit) upperLimit.getUnit());
                lowerLimit = conversionEngine.getCurrencyValue(
                                    lowerLimit.getValue().multiply(new BigDecimal(factor)), (ICurrencyUnit) lowerLimit.getUnit());
            } catch (ConversionMissingDataException e) {
                upperLimit = maxValue;
                lowerLimit = minValue;
            } catch (ConversionArithmeticException e) {
                upperLimit = maxValue;
                lowerLimit = minValue;
            }
        }

        // Clips with warnings 713 and 714 naming the condition type; for example, limits 0 to 100
        // and rate 120 return 100.
        if (rate.compareTo(lowerLimit.getValue()) < 0) {
            setStatusMessage(new WarningStatusEvent(
                this,
                "PRC_PRI",
                713,
                new String[] {
                    curRate.getValueAsString(),
                    lowerLimit.getValueAsString(),
                    getConditionTypeName()
                },
                curRate.getValueAsString() + " falls below the l " +
                lowerLimit.getValueAsString() + " for condition type " +
                getConditionTypeName(),
                context,
                true));

            rate = lowerLimit.getValue();
        }
        else {
            if (rate.compareTo(upperLimit.getValue()) > 0) {
                setStatusMessage(new WarningStatusEvent(
                    this,
                    "PRC_PRI",
                    714,
                    new String[] {
                        curRate.getValueAsString(),
                        upperLimit.getValueAsString(),
                        getConditionTypeName()
                    },
                    curRate.getValueAsString() + " exceeds the limit " +
                    upperLimit.getValueAsString() + " for condition type " +
                    getConditionTypeName(),
                    context,
                    true));

                rate = upperLimit.getValue();
            }
        }
        return rate;
    }

    /** Calculation of scale base for condition */
    protected void calcScaleBase()
    {
        // Fills each scale dimension from the item according to its indicator, keeping each
        // dimension's unit from the customizing scale; errors become warnings or deactivate the
        // condition.
        String contextScaleBase = "PricingCondition.calcScaleBase" + getStepNumber() + getCounter();
        clearStatusMessage(new ClearAllStatusEvent(this, contextScaleBase));

        IConversionEngine conversionEngine = getConversionEngine();
        
        // Every dimension must hold a scale value, because its unit name is read first.
        for (int dimsn = 0; dimsn < _conditionScales.length; dimsn++) {

            String scaleUnitName = _conditionScales[dimsn].getUnitName();       // copy of the scale unit name as in customizing

            // Value scale: the base of fixed amount or percentage types, or otherwise a base
            // computed as for type 'B' from the step range or subtotal; it is negated for returns
            // and then converted to the scale currency.
            if (_scaleBaseIndicators[dimsn].equals("B")) {
                // Condition base is frozen if:
                // - condition with fixed amount or percentage
                if (PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(m_calculationType)) {
                    _conditionScales[dimsn] = (ICurrencyValue) getConditionBase();
                }
                else {
                    _conditionScales[dimsn] = calcConditionBase('B');
                }
                if (m_pricingItem.isReturn()) {
                    _conditionScales[dimsn] = conversionEngine.getCurrencyValue(_conditionScales[dimsn].getValue().multiply(PricingConstants.MINUS_ONE), (ICurrencyUnit) _conditionScales[dimsn].getUnit());
                }
                try { // Condition base value converted to scale unit
                    ICurrencyUnit targetUnit = conversionEngine.getCurrencyUnit(scaleUnitName);
                    // Uses the item's exchange rate date for both date parameters; a local rate in
                    // the result replaces the condition's exchange rate.
                    IPricingCurrencyConversionResult res = PricingConverter.convertTo(getConditionTypeName(),
                             m_pricingDocument.getTryDirectCurrencyConversionFlag(), (ICurrencyValue) _conditionScales[dimsn], m_pricingItem.getExchangeRateDate(), 
                             m_exchangeRate.getResultingRate11Decimals(), m_pricingDocument.getLocalCurrencyUnit(), m_pricingItem.getExchangeRateDate(), 
                             PricingConstants.ZERO, targetUnit, m_pricingItem.getExchangeRateType());
                    
                    _conditionScales[dimsn] = conversionEngine.getCurrencyValue(res.getValue().getValue(), targetUnit);
                    if (res.getLocalExchangeRate() != null) {
                        m_exchangeRate = res.getLocalExchangeRate();
                    }
                }
                catch(ConversionMissingDataException e) {
                    setStatusMessage( new WarningStatusEvent(this, e.getMessage(), contextScaleBase));
                }
                catch(CurrencyConversionException e) {           
                    setStatusMessage( new WarningStatusEvent(this, e.getMessage(), contextScaleBase) );
                }
                catch (Throwable e) {
                    setStatusMessage( new WarningStatusEvent(this, e.getMessage(), contextScaleBase) );
                }
                
            } // if _scaleBaseIndicators[dimsn].equals("B")
            else if (_scaleBaseIndicators[dimsn].equals("C")) {
                
                // Condition base value
                if (m_pricingItem.getProductQuantity().getUnit().equals(_conditionScales[dimsn].getUnit())) {
                    // A quantity scale in the item's unit takes the product quantity directly;
                    // otherwise the base quantity is converted to the scale unit for this product.
                    try {
                        _conditionScales[dimsn] = conversionEngine.getPhysicalValue( m_pricingItem.getProductQuantity().getValue(),
                                                                                 m_pricingItem.getProductQuantity().getUnitName()  );                
                    }
                    catch (ConversionMissingDataException e) {
                        Configuration.CATEGORY.logThrowable(
                            300, LOCATION, "PRC_PRI", 134, "Call of getPhysicalValue()" +
                            " failed.", new Object [] {
                            m_pricingItem.getProductQuantity().getValue(),
                            m_pricingItem.getProductQuantity().getUnitName()
                        }, e);
                    }
                    
                } 
                else {
                    try {
                        // Quantity unit of scale
                        IQuantityUnit unitOut = conversionEngine.getQuantityUnit(scaleUnitName,
                                                                                 m_pricingItem.getProduct());                       
                        
                        // Base quantity converted to the quantity unit of the scale
                        IPhysicalConversionResult res =
                            m_pricingItem.getBaseQuantity().convertBaseToAlternativeQuantity(unitOut);
                        
                        _conditionScales[dimsn] = conversionEngine.getPhysicalValue(res.getValue().getValue(), scaleUnitName);
                    }
                    // missing data
                    catch (ConversionMissingDataException e) {
                        // Each conversion failure reports message 14 with product, type and scale
                        // unit, and deactivates the condition.
                        handleT100Error(14, 
                                        m_pricingItem.getProduct().getDescription(),
                                        m_conditionType.getName(),
                                        _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                    }
                    // inconsistent data
                    catch (ConversionInconsistentDataException e) {
                        handleT100Error(14,
                                        m_pricingItem.getProduct().getDescription(),
                                        m_conditionType.getName(),
                                        _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                    }
                    // arithmetic error during conversion
                    catch (ConversionArithmeticException e1) {
                        handleT100Error(14,
                                        m_pricingItem.getProduct().getDescription(),
                                        m_conditionType.getName(),
                                        _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                    }  
                    // other errors
                    catch (Throwable e) {
                        handleT100Error(14,
                                        m_pricingItem.getProduct().getDescription(),
                                        m_conditionType.getName(),
                                        _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                    }
                }

            }
            else if (_scaleBaseIndicators[dimsn].equals("D")) {

                try {
                    // A missing gross weight counts as zero in the scale unit; the net weight
                    // ('E') and volume ('F') branches below do the same.
                    if (m_pricingItem.getGrossWeight() != null) {
                        try {
                            _conditionScales[dimsn] = m_pricingItem.getGrossWeight().convertTo((IPhysicalUnit) _conditionScales[dimsn].getUnit()).getValue();
                        } 
                        catch (ConversionMissingDataException e) {
                            handleT100Error(14,
                                            m_pricingItem.getProduct().getDescription(),
                                            m_conditionType.getName(),
                                            _conditionScales[dimsn].getUnitName(), this, contextScaleBase);

                        } catch (ConversionArithmeticException e) {
                            handleT100Error(14,
                                            m_pricingItem.getProduct().getDescription(),
                                            m_conditionType.getName(),
                                            _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                        }
                    }
                    else {
                        _conditionScales[dimsn] = conversionEngine.getPhysicalValue(PricingConstants.ZERO, (IPhysicalUnit) _conditionScales[dimsn].getUnit());
                    }
                } catch (Exception e) {
                    handleT100Error(14,
                                    m_pricingItem.getProduct().getDescription(),
                                    m_conditionType.getName(),
                                    _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                }
            }
            else if (_scaleBaseIndicators[dimsn].equals("E")) {

                try {
                    if (m_pricingItem.getNetWeight() != null) {
                        _conditionScales[dimsn] = m_pricingItem.getNetWeight().convertTo((IPhysicalUnit) _conditionScales[dimsn].getUnit()).getValue();
                    }
                    else {
                        _conditionScales[dimsn] = conversionEngine.getPhysicalValue(PricingConstants.ZERO, (IPhysicalUnit) _conditionScales[dimsn].getUnit());
                    }
                } catch (Exception e) {
                    handleT100Error(14,
                                    m_pricingItem.getProduct().getDescription(),
                                    m_conditionType.getName(),
                                    _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                }
            }
            else if (_scaleBaseIndicators[dimsn].equals("F")) {

                try {
                    if (m_pricingItem.getVolume() != null) {
                        _conditionScales[dimsn] = m_pricingItem.getVolume().convertTo((IPhysicalUnit) _conditionScales[dimsn].getUnit()).getValue();
                    }
                    else {
                        _conditionScales[dimsn] = conversionEngine.getPhysicalValue(PricingConstants.ZERO, (IPhysicalUnit) _conditionScales[dimsn].getUnit());
                    }
                } catch (Exception e) {
                    handleT100Error(14,
                                    m_pricingItem.getProduct().getDescription(),
                                    m_conditionType.getName(),
                                    _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                }
            }
            else if (PricingCustomizingConstants.ScaleBaseType.isTimeScale(_scaleBaseIndicators[dimsn])
                     && m_pricingItem.getScaleBaseTimePeriod() != null) {
                // Time scales need the item's scale base period; O, P, M and N take days, weeks,
                // months and years with 3 decimals, rounded half up.
                TimePeriod timePeriod = m_pricingItem.getScaleBaseTimePeriod();
                
                if (_scaleBaseIndicators[dimsn].equals("O")) {
                    _conditionScales[dimsn] = conversionEngine.getPhysicalValue(new BigDecimal(timePeriod.getNumberOfDays()).setScale(3, BigDecimal.ROUND_HALF_UP),
                                                                                (IPhysicalUnit) _conditionScales[dimsn].getUnit());
                }
                if (_scaleBaseIndicators[dimsn].equals("P")) {
                    _conditionScales[dimsn] = conversionEngine.getPhysicalValue(new BigDecimal(timePeriod.getNumberOfWeeks()).setScale(3, BigDecimal.ROUND_HALF_UP),
                                                                                (IPhysicalUnit) _conditionScales[dimsn].getUnit());
                }
                if (_scaleBaseIndicators[dimsn].equals("M")) {
                    _conditionScales[dimsn] = conversionEngine.getPhysicalValue(new BigDecimal(timePeriod.getNumberOfMonths()).setScale(3, BigDecimal.ROUND_HALF_UP),
                                                                                (IPhysicalUnit) _conditionScales[dimsn].getUnit());
                }
                if (_scaleBaseIndicators[dimsn].equals("N")) {
                    _conditionScales[dimsn] = conversionEngine.getPhysicalValue(new BigDecimal(timePeriod.getNumberOfYears()).setScale(3, BigDecimal.ROUND_HALF_UP),
                                                                                (IPhysicalUnit) _conditionScales[dimsn].getUnit());
                }
            }
            else if (_scaleBaseIndicators[dimsn].equals("TC1")) {
                // 'TC1' reads the scale base timestamp's string form as a number in the scale's
                // unit; without a timestamp the zero value stays.
                if (m_pricingItem.getScaleBaseTimestamp() != null) {
                    _conditionScales[dimsn] = conversionEngine.getCurrencyValue(new BigDecimal(m_pricingItem.getScaleBaseTimestamp().toString()),
                            (ICurrencyUnit) _conditionScales[dimsn].getUnit());
                }
            }

        } // for (int dimsn = 0; dimsn < _conditionScales.length; dimsn++)

    } // calcScaleBase

    /** Calculation of condition base for condition */
    private IDimensionalValue calcConditionBase(char calculationType) {

        String contextConditionBase = "PricingCondition.calcConditionBase" + getStepNumber() + getCounter();
        clearStatusMessage(new ClearAllStatusEvent(this, contextConditionBase));

        // Returns the base for the given calculation type, and the caller stores it; some branches
        // also set pricing unit, fraction, calculation type or period factor as a side effect.
        IDimensionalValue condBase = null;

        // subtotal line: pricing unit, fraction, calculation type and base are taken from the last price
        if (isSubtotalLine()
            && m_calculationType != 'A'
            && m_calculationType != 'U') {
            // Subtotal lines other than 'A' and 'U' copy pricing unit, fraction, calculation type
            // and base from the item's last price.
            ILastPrice lastPrice = m_pricingItem.getLastPrice();
            
            m_pricingUnit = lastPrice.getPricingUnit();
            m_fraction = lastPrice.getFraction();
            m_calculationType = lastPrice.getCalculationType();
            
            // base
            return lastPrice.getBase();
        }
        
        IDimensionalValue extCondBase = null;
        
        if ( m_externalDataSource != null )
        {
            // Only type 'C' uses the external source's base.
            extCondBase = m_externalDataSource.getConditionBase();
        }

        switch (calculationType) {

        case (' ') :
            break;

        // base = subtotal, or determined from the step range
        case ('A'):
        case ('B'):
        case ('H'):
        case ('I'):
        case ('U'):
            // Steps 0 to 0 take the item subtotal; any other range sums the step range through
            // determineConditionBase.
            if(m_fromStep == 0 && m_toStep == 0) {
                 condBase = m_pricingItem.getSubtotal();
            }
            if(m_fromStep == 0 && m_toStep == 0) {
               break;
            }  
            condBase = determineConditionBase();
            break;

        // base = product quantity
        case ('C'):
            if (extCondBase == null )
            {
                condBase = determineQuantityDependentConditionBase();
            }
            else
            {
                condBase = extCondBase;
            }
            break;

        // base =net weight
        case ('E'):
            condBase = determinePhysicalUnitDependentConditionBase(m_pricingItem.getNetWeight());
            break;

        // base = gross weight
        case ('D'):
            condBase = determinePhysicalUnitDependentConditionBase(m_pricingItem.getGrossWeight());
            break;
            
        // base = volume
        case ('F'):
            condBase = determinePhysicalUnitDependentConditionBase(m_pricingItem.getVolume());               
            break;

        // base = last price
        case ('G'):
        // 'G' and 'Q' take base and pricing unit from the item's last price.
        case ('Q'):
            // use last price from price determination
            condBase = m_pricingItem.getLastPrice().getBase();
            m_pricingUnit = m_pricingItem.getLastPrice().getPricingUnit();
            break;

        case ('M'):
             // Time types take the quantity base and set the period factor from the item's base
             // period using the type's isUsingHolidays setting; without a period the factor
             // becomes null.
             condBase = determineQuantityDependentConditionBase();                 
             BigDecimal numberOfMonths = null;
             TimePeriod timePeriod = m_pricingItem.getConditionBaseTimePeriod();
             if (timePeriod != null) {
                 // new BigDecimal(double) keeps the exact binary value, so 2.5 stays 2.5 while a
                 // fraction such as 0.1 gets many digits.
                 double numberOfMonthsD = timePeriod.getCalculatedNumberOfMonths(m_conditionType.isUsingHolidays());
                 numberOfMonths = new BigDecimal(numberOfMonthsD);
             }
             m_factor.setFactor(numberOfMonths);
             break;

         case ('N'):
             condBase = determineQuantityDependentConditionBase();                  
             BigDecimal numberOfYears = null;
             timePeriod = m_pricingItem.getConditionBaseTimePeriod();
             if (timePeriod != null) {
                 double numberOfYearsD = timePeriod.getCalculatedNumberOfYears(m_conditionType.isUsingHolidays());
                 numberOfYears = new BigDecimal(numberOfYearsD);
             }
             m_factor.setFactor(numberOfYears);
             break;

         case ('P'):
             condBase = determineQuantityDependentConditionBase();                 
             BigDecimal numberOfWeeks = null;
             timePeriod = m_pricingItem.getConditionBaseTimePeriod();
             if (timePeriod != null) {
                 double numberOfWeeksD = timePeriod.getCalculatedNumberOfWeeks(m_conditionType.isUsingHolidays());
                 numberOfWeeks = new BigDecimal(numberOfWeeksD);
             }
             m_factor.setFactor(numberOfWeeks);
             break;

        case ('O'):
            condBase = determineQuantityDependentConditionBase();                  
            BigDecimal numberOfDays = null;
            timePeriod = m_pricingItem.getConditionBaseTimePeriod();
            if(timePeriod != null) {
                double numberOfDaysD = timePeriod.getCalculatedNumberOfDays(m_conditionType.isUsingHolidays());   
                numberOfDays = new BigDecimal(numberOfDaysD);
            }
            m_factor.setFactor(numberOfDays);
            break; 
        
        case ('L'):
            condBase = determinePhysicalUnitDependentConditionBase(m_pricingItem.getPoints());  
            break;
            
        // Invalid calculation type
        default:
            // An invalid type is deactivated and logged, with a zero base and a pricing unit of 1
            // in the product quantity unit.
            setInactive('X');
            Configuration.CATEGORY.log(
                400, LOCATION, "PRC_PRI", 151, "The calculation type "
                + calculationType + " is not permitted",
                new Object [] {new Character(calculationType)});
            condBase = getConversionEngine().getPhysicalValue(PricingConstants.ZERO, 
                                                              (IPhysicalUnit) m_pricingItem.getProductQuantity().getUnit());
             m_pricingUnit = getConversionEngine().getPhysicalValue(PricingConstants.ONE,
                 (IPhysicalUnit) m_pricingItem.getProductQuantity().getUnit());
            break;
        } // switch

        return condBase;

    } // calcConditionBase

    /** Determination of quantity-dependant condition base.
     *
     */    
    private IPhysicalValue determineQuantityDependentConditionBase() {

        // Base in the pricing unit: the product quantity with the item's sales fraction when the
        // units match, or otherwise the converted base quantity.
        IPhysicalValue condBase = null;
        
        // Check if the product quantity is already in the pricing unit
        if ( m_pricingItem.getProductQuantity().getUnitName().equals( m_pricingUnit.getUnitName() ) ) {

            // Use product quantity
            condBase = m_pricingItem.getProductQuantity();
            m_fraction = m_pricingItem.getSalesFraction();
        }
        else {
        
            // Different unit: conversion needed
            IConversionEngine conversionEngine = getConversionEngine();
            
            try {
            
                // Check on valid conversion factors in fraction
                if ( ( m_fraction.getDenominator() == 0 ) || ( m_fraction.getNumerator() == 0 ) ) {

                    // Without a usable fraction the engine converts the base quantity into the
                    // pricing unit and keeps the result's 5-digit fraction.
                    IQuantityUnit unitOut = conversionEngine.getQuantityUnit( m_pricingUnit.getUnitName(), 
                                                                              m_pricingItem.getProduct()  );
                    
                    IPhysicalConversionResult res =
                        m_pricingItem.getBaseQuantity().convertBaseToAlternativeQuantity(unitOut);
                    
                    condBase  = res.getValue();                      
                    m_fraction = res.getFraction5();                                      

                }

                // Convert product quantity
                else {
                    
                    // Calculate condition base with factors from fraction
                    ICalculationResult convResult = 
                        conversionEngine
                        .convertWithFactorsAndExponent(m_pricingItem.getBaseQuantity().getValue().doubleValue(),
                                                       m_fraction.getDenominator(),
                                                       m_fraction.getNumerator(),
                                                       -m_fraction.getExponent(), 0);  
                                                       
                    // With a fraction, the base quantity is converted with denominator and
                    // numerator in that order and the exponent negated; the result keeps the base
                    // quantity's unit name.
                    condBase = conversionEngine.getPhysicalValue( convResult.getResult(), m_pricingItem.getBaseQuantity().getUnitName());
                   
                }
            }
            
            // Wrong data: set the condition base to zero
            catch (Exception e) {

                // Any failure gives a zero base in the base quantity unit and no fraction, and
                // message 14 deactivates the condition.
                m_fraction = PricingConstants.NULL_FRACTION;
                condBase = conversionEngine.getPhysicalValue(PricingConstants.ZERO, 
                    (IPhysicalUnit) m_pricingItem.getBaseQuantity().getUnit());

                String contextConditionBase = "PricingCondition.calcConditionBase" + getStepNumber() + getCounter();
                handleT100Error(14,
                                m_pricingItem.getProduct().getDescription(),
                                m_conditionType.getName(),
                                m_pricingUnit.getUnitName(), this, contextConditionBase);
            }

        }
        
        return condBase;
        
    } // determineQuantityDependentConditionBase

    /** Determine physical-unit dependent condition base (net weight, gross weight,
     *  volume, ...)
     *
     * @param physicalValue    Value for the determination of the condition base in the
     *                         physical dimension of the condition base unit of the pricing element
     * @return                 Condition base in the physical dimension of the condition base unit
     *                         of the pricing element
     */    
    private IPhysicalValue determinePhysicalUnitDependentConditionBase( IPhysicalValue physicalValue) {

        IPhysicalValue condBase = null;
        
        try {

            // Converts the item's weight, volume or points into the pricing unit and keeps the
            // 5-digit fraction; a failure gives a zero base and message 804.
            IPhysicalConversionResult res = physicalValue.convertTo((IPhysicalUnit) m_pricingUnit.getUnit());
            condBase = res.getValue();
            m_fraction = res.getFraction5();
        }

        // Wrong data: set base to zero
        catch (Exception e) {

            m_fraction = PricingConstants.NULL_FRACTION;
            condBase = getConversionEngine().getPhysicalValue(PricingConstants.ZERO, (IPhysicalUnit) physicalValue.getUnit());
            
            String contextConditionBase = "PricingCondition.calcConditionBase" + getStepNumber() + getCounter();
            handleT100Error(804,
                            m_pricingItem.getProduct().getDescription(),
                            m_conditionType.getName(),
                            m_pricingUnit.getUnitName(), this, contextConditionBase);
        }
        
        return condBase;

    } // determinePhysicalUnitDependentConditionBase

	/**
	 * determines the condition record based on the condition record number
	 */
	private void determineConditionRecord() {
		// Resolves the record from m_conditionRecordId once; the in-progress state stops
		// getConditionRecord from re-entering while other conditions are scanned.
		if (m_determineConditionRecord == CreateObject.CREATE){
			if (m_conditionRecordId != null){
				// condition record number exists, but not yet searched in masterDataEngine
				// search in table or access or sub-condition record
				m_determineConditionRecord = CreateObject.CREATION_IN_PROGRESS;
				IConditionRecord cr = null;
				IAccess accessConditionRecordFound = null;
				IConditionMasterDataEngine masterDataEngine =
					ConditionMasterDataEngineFactory
						.getFactory()
						.getMasterDataEngine(usage);
				// With a table name only that table is read, and exactly one hit is accepted.
				if (m_conditionTableName != null){
					IPricingCustomizingEngine customizingEngine =
						PricingCustomizingEngineFactory
							.getFactory()
							.getPricingCustomizingEngine(usage);
					IConditionTable conditionTable =
						customizingEngine.getConditionTableByName(
							m_application,
							m_conditionTableName);
					if (conditionTable != null){
						List ids = new ArrayList(1);
						ids.add(m_conditionRecordId);
						IConditionRecord[] conditionRecords = masterDataEngine.getConditionRecords(conditionTable, ids);
						if (conditionRecords.length == 1) {
							cr = conditionRecords[0];
						}
					}
					
				} else if (m_conditionType != null && m_conditionType.getAccessSequence() != null){
					// Otherwise each access of the type's sequence is tried in order; the first
					// table with exactly one record wins and also supplies the access.
					IAccess[] accesses = m_conditionType.getAccessSequence().getAccesses();
					for (int i = 0; i < accesses.length; i++){
						List ids = new ArrayList(1);
						ids.add(m_conditionRecordId);
						IConditionRecord[] conditionRecords = masterDataEngine.getConditionRecords(accesses[i].getConditionTable(), ids);
						if (conditionRecords.length == 1) {
							cr = conditionRecords[0];
						}
						if (cr != null){
							accessConditionRecordFound = accesses[i];
							break;
						}
					}
					// If still not found, the id is searched among the supplementary records of
					// the item's other conditions, and the main type's access sequence supplies
					// the access of the matching table.
					if (cr == null && m_pricingItem != null){
						IPricingCondition[] prConds = m_pricingItem.getPricingConditions();
						for (int i = 0; i < prConds.length && cr == null; i++){
							if (prConds[i] != this){
								IConditionRecord mainConditionRecord = prConds[i].getConditionRecord();
								if (mainConditionRecord != null){
									for (int j = 0; j < mainConditionRecord.getSupplementaryConditionRecords().length; j++){
										if (mainConditionRecord.getSupplementaryConditionRecords()[j].getId().equals(m_conditionRecordId)){
											cr = (ISupplementaryPricingConditionRecord)mainConditionRecord.getSupplementaryConditionRecords()[j];
											// determine condition access of supplementary condition record
											IConditionType mainCondType = ((ISupplementaryPricingConditionRecord)cr).getMainConditionRecord().getConditionType();
											if (mainCondType.getAccessSequence() != null){
												IAccess[] mainCondTypeAccesses = mainCondType.getAccessSequence().getAccesses();
												for (int k = 0; k < mainCondTypeAccesses.length; k++){
													List ids = new ArrayList(1);
													ids.add(m_conditionRecordId);
													IConditionRecord[] conditionRecords = masterDataEngine.getConditionRecords(mainCondTypeAccesses[k].getConditionTable(), ids);
													IConditionRecord scr = null;
													if (conditionRecords.length == 1) {
														scr = conditionRecords[0];
													}
													if (scr != null){
														accessConditionRecordFound = mainCondTypeAccesses[k];
														break;
													}
												}
											}
											// Stops at the first matching supplementary record;
											// the outer loop then stops because cr is set.
											break;
										}
									} 
								}
							}
						}
					}
				}
				
				// A found record replaces the base-class record and the table name; the scales are
				// rebuilt from it, but an existing first scale value is kept.
				if (cr != null){
					this.conditionRecord = cr;
					m_conditionTableName = cr.getConditionTable().getNamePart();
					// update scales from condition record
					if (this.conditionRecord.getScale() != null){
						IDimensionalValue[] save = this._conditionScales;
						initializeMultiDimensionalScales((IPricingScale)this.conditionRecord.getScale());
						if (save[0] != null) this._conditionScales[0] = save[0];
					}
					m_determineConditionRecord = CreateObject.EXISTS;
				} else {
					// A failed lookup is remembered, so it is not tried again.
					m_determineConditionRecord = CreateObject.CREATION_FAILED;
				}
				if (accessConditionRecordFound != null){
					this.access = accessConditionRecordFound;
				}
			}
		}
	}

	/**
	 * This method calculates the condition value at the factual position, first in the
	 * document currency and then in the alternative currency. 
	 * It also inserts the currency conversions according to the procedure and 
	 * the conversion parameters stored in the pricing document.
	 */
	void calcConditionValue() {
		// The document value comes first, because the alternative pass can read state the first
		// pass set, such as the exchange rate.
		calcConditionValue(false);
		calcConditionValue(true);
	}

	/**
	 * This method calculates the alternative condition value at the factual position if maintained. 
	 * It also inserts the currency conversions according to the procedure and 
	 * the conversion parameters stored in the pricing document.
	 */
	void calcAlternativeConditionValue() {
		String contextAlternativeConditionValue = "PricingCondition.calcAlternativeConditionValue" + this.getStepNumber() + this.getCounter();
		this.clearStatusMessage(new ClearAllStatusEvent(this, contextAlternativeConditionValue));
		// The same currency object reuses the document value; otherwise the document value is
		// converted, with a warning on failure.
		if (this.m_alternativeCurrencyUnit == null) {
			m_alternativeConditionValue = null;
		} else if (this.m_pricingDocument.getDocumentCurrencyUnit() == this.m_alternativeCurrencyUnit) {
			m_alternativeConditionValue = m_conditionValue;
		} else {
			try {
				ICurrencyValue condValue = getConversionEngine().getCurrencyValue(m_conditionValue, m_pricingDocument.getDocumentCurrencyUnit());
				condValue = performCurrencyConversion(condValue, m_alternativeCurrencyUnit, true);
				m_alternativeConditionValue = condValue.getValue();
			} catch (Exception exc) { 
				this.setStatusMessage(new WarningStatusEvent(this, exc.getMessage(), contextAlternativeConditionValue));
			}
		}
	}

	/**
	 * This method calculates the condition value either in the pricing currency or alternative pricing
	 * currency at the factual position. 
	 * It also inserts the currency conversions according to the procedure and 
	 * the conversion parameters stored in the pricing document.
	 * @param forAlternativeCurrency true if the condition value is to be calculated in the alternative currency
	 */
	private void calcConditionValue(boolean forAlternativeCurrency) {

		ICurrencyUnit targetCurrencyUnit;
		String contextConditionValue = (forAlternativeCurrency ?
											"PricingCondition.calcAlternativeConditionValue" :
											"PricingCondition.calcConditionValue") + this.getStepNumber() + this.getCounter();
		this.clearStatusMessage(new ClearAllStatusEvent(this, contextConditionValue));
		// The alternative pass does nothing without an alternative currency.
		if (forAlternativeCurrency && this.m_alternativeCurrencyUnit == null) {
			return;
		}
		if (forAlternativeCurrency) {
			targetCurrencyUnit = this.m_alternativeCurrencyUnit;
		} else {
			targetCurrencyUnit = this.m_pricingDocument.getDocumentCurrencyUnit();
		}
		
		IConversionEngine conversionEngine = this.getConversionEngine();

		// Subtotal lines and cumulated structure conditions skip the rate-times-base calculation.
		if (!isSubtotalLine() && !isConditionForCumulation()) {

			ICurrencyValue xkbetr;
			// get the value for non-percentage conditions
			if ((isReturn()) && (!PricingCustomizingConstants.CalculationType.isPercentage(m_calculationType))) {
				// Returns negate non-percentage rates, so 10.00 becomes -10.00.
				xkbetr = conversionEngine.getCurrencyValue(
							m_conditionRate.getValue().negate(),
							(ICurrencyUnit) m_conditionRate.getUnit());		
			} else {
				xkbetr = m_conditionRate;
			}

			// currency conversion of the rate, unless the value is to be converted instead or
			// both currencies are EMU currencies and the document does not request the conversion
			boolean isCurrencyConversionRequired = !PricingCustomizingConstants.CalculationType.isPercentage(m_calculationType) &&
													!m_conditionRate.getUnitName().equals(targetCurrencyUnit.getUnitName());
			// Converts the rate before the calculation unless the value is to be converted, and
			// unless both currencies are EMU without the document's request; in those cases the
			// value is converted after the calculation.
			boolean isCurrencyConversionAlreadyPerformed = false;

			if (isCurrencyConversionRequired &&
			 	!m_currencyConversionOfValue &&
				(!((ICurrencyUnit) m_conditionRate.getUnit()).isEMUCurrency() ||
				 !targetCurrencyUnit.isEMUCurrency() ||
				 m_pricingDocument.getTakeCurrencyConversionFlagIntoAccount())) {
				
				isCurrencyConversionAlreadyPerformed = true;
				xkbetr = performCurrencyConversion(xkbetr, targetCurrencyUnit, forAlternativeCurrency);
			}
			
			// calculate the condition value
			BigDecimal workfield = null;
			switch (m_calculationType)
			{
			case ' ':
				// A blank type gives 0.00.
				workfield = PricingConstants.ZERO.setScale(2);
				break;

			case 'A':
			case 'H':
			case 'I':
			case 'U':
				// For percentage conditions the condition value is calculated from
				// the condition base value and the percentage
				if (forAlternativeCurrency) {
					// Without an alternative base the alternative value is 0, the condition is
					// deactivated, message 149 is posted and the rest of the pass is skipped.
					if (m_alternativeConditionBase == null) {
						m_alternativeConditionValue = new BigDecimal("0");
						this.setInactive('X');
						this.setStatusMessage(new WarningStatusEvent(this, "PRC_PRI", 149, null,
													"No alternative condition basis available", contextConditionValue, true));
						return;
					}
					workfield = m_alternativeConditionBase.getValue().multiply(xkbetr.getValue());
				} else {
					workfield = m_conditionBase.getValue().multiply(xkbetr.getValue());
				}
				// Variant and period factors are applied through nonZeroMultiply.
				workfield = m_varFactor.nonZeroMultiply(workfield);
				workfield = m_factor.nonZeroMultiply(workfield);

				// Base 200.00 times rate 10.000 gives 2000.00000. 'A' and 'U' divide by 100 to
				// 20.00000, 'H' by 110 to 18.18182 and 'I' by 90 to 22.22222; the 4 is rounding
				// mode ROUND_HALF_UP, and the dividend's scale is kept. Rounding to 2 document
				// decimals gives 20.00, 18.18 and 22.22.
				switch(m_calculationType) {
					case 'A':
					case 'U':
						workfield = workfield.divide(PricingConstants.HUNDRED, 4);
						break;
					case 'H':
						workfield = workfield.divide(PricingConstants.HUNDRED.add(xkbetr.getValue()), 4);
						break;
					case 'I':
						workfield = workfield.divide(PricingConstants.HUNDRED.subtract(xkbetr.getValue()), 4);
						break;
				}
				
				// without further conversion, round to number of decimals of document currency after rounding rule
				workfield =	round(workfield, m_pricingDocument.getDocumentCurrencyUnit().getNumberOfDecimals(), m_roundingRule);
						
				break;

			case 'B':
				// The condition value is the condition rate itself
				workfield = xkbetr.getValue();
				// Fixed amount: the value is the rate adjusted by the factors, without rounding
				// here.
				workfield = m_varFactor.nonZeroMultiply(workfield);
				workfield = m_factor.nonZeroMultiply(workfield);

				break;

			default:
				// For all other conditions the condition value is calculated through
				// taking the condition rate, multiplied by the condition base value and
				// divided by the pricing unit of the condition										
				if (forAlternativeCurrency) {
					if (m_alternativeConditionBase == null) {
						m_alternativeConditionValue = new BigDecimal("0");
						this.setInactive('X');
						this.setStatusMessage(new WarningStatusEvent(this, "PRC_PRI", 149, null,
													"No alternative condition basis available", contextConditionValue, true));
						return;
					}
					workfield = m_alternativeConditionBase.getValue().multiply(xkbetr.getValue());
				} else {
					workfield  = m_conditionBase.getValue().multiply(xkbetr.getValue());
				}
				// Default types compute base × rate ÷ pricing unit, keeping the product's scale
				// and rounding half up; for example, base 30 PC and rate 5.00 per 10 PC give
				// 150.00 ÷ 10 = 15.00.
				workfield = workfield.divide(m_pricingUnit.getValue(), 4);

				workfield = m_varFactor.nonZeroMultiply(workfield);
				workfield = m_factor.nonZeroMultiply(workfield);

				// Rounds in document decimals when the rate was converted, and in the rate
				// currency's decimals when the value is converted afterwards.
				if (isCurrencyConversionAlreadyPerformed) {
					workfield =	round(workfield, m_pricingDocument.getDocumentCurrencyUnit().getNumberOfDecimals(), m_roundingRule);
				} else {
					workfield = round(workfield, m_conditionRate.getUnit().getNumberOfDecimals(), m_roundingRule);
				}

				break;
				
			}

			// Value-first conversion: the computed value is labelled in the rate currency and then
			// converted.
			if (isCurrencyConversionRequired && !isCurrencyConversionAlreadyPerformed) {
				xkbetr = conversionEngine.getCurrencyValue(workfield, (ICurrencyUnit) m_conditionRate.getUnit());
				workfield = performCurrencyConversion(xkbetr, targetCurrencyUnit, forAlternativeCurrency).getValue();
			}

			xkbetr = conversionEngine.getCurrencyValue(workfield, targetCurrencyUnit);

			// the value must lie within the maximum condition value of the document, with each sign
			if (    xkbetr.getValue().compareTo(m_pricingDocument.getMaximumDBConditionValue())                  <= 0 &&
					xkbetr.getValue().compareTo(m_pricingDocument.getMaximumDBConditionValue().negate()) >= 0   ) {
				// The value must lie within plus or minus the document's maximum condition value;
				// outside it the document value is set to zero, the condition is deactivated and
				// message 802 is posted.
				if (forAlternativeCurrency) {
					m_alternativeConditionValue = xkbetr.getValue();
				} else {
					m_conditionValue = xkbetr.getValue();
				}
			} else {
				m_conditionValue = PricingConstants.ZERO;
				this.setInactive('X');
				String parameter = m_conditionType == null ? m_description : m_conditionType.getName();
				this.setStatusMessage(new WarningStatusEvent(this, "PRC_PRI", 802, new String[] {parameter},
											"Field overflow while calculating condition " + parameter, contextConditionValue));
			}
		}

		// determine the exchange rate to the local currency
		if (!PricingCustomizingConstants.CalculationType.isPercentage(m_calculationType) &&
		  	(m_exchangeRate == null || m_exchangeRate.getResultingRate5Decimals().compareTo(PricingConstants.ZERO) == 0 )) {
			// Non-percentage conditions with no or a zero exchange rate look up rate currency to
			// local currency at the item's date; on failure the condition is deactivated and the
			// identity rate is used.
			try {		
				m_exchangeRate =
					conversionEngine.getExchangeRate(
							getExchangeRateTypeLocalToDocumentCurrency(),
							m_conditionRate.getUnitName(),
							m_pricingDocument.getLocalCurrencyUnit().getUnitName(),		
							getExchangeRateDateLocalToDocumentCurrency(),
							null);
			} catch (Exception e) {

				handleT100Error(e.getMessage(), this, contextConditionValue);
				try {
					m_exchangeRate = conversionEngine.getIdentityExchangeRate(
										getExchangeRateTypeLocalToDocumentCurrency(),
										m_pricingDocument.getLocalCurrencyUnit().getUnitName(),
										getExchangeRateDateLocalToDocumentCurrency() );
				} catch (ConversionMissingDataException ex) {
					Configuration.CATEGORY.logThrowable(
										300,
										LOCATION, 
										"PRC_PRI", 
										142,
										"Call of getIdentityExchangeRate() failed.",
										new Object[0], 
										e);
				}
			}
		}

		if (isSubtotalLine()) {
			// determine the condition value of a subtotal
			if (m_fromStep != 0) {
				// The subtotal value is the sum of the step range when a from-step is set, and the
				// item subtotal otherwise.
				if (forAlternativeCurrency) {
					m_alternativeConditionValue = determineConditionBase().getValue();
				} else {
					m_conditionValue = determineConditionBase().getValue();
				}
			} else { 
				if (forAlternativeCurrency) {
					m_alternativeConditionValue = m_pricingItem.getSubtotal().getValue();
				} else {
					m_conditionValue = m_pricingItem.getSubtotal().getValue();
				}
			}
		}

		if (!forAlternativeCurrency) {
			// The VAL formula runs only in the document pass, after the value is computed.
			overwriteConditionValue();
		}

		if (     isSubtotalLine() &&
		              !forAlternativeCurrency &&
		              m_calculationType != 'A' &&
		              m_calculationType != 'U') {
			// Calculate the condition rate of the subtotal conditions from the last price of the item.
			ILastPrice lastPrice = m_pricingItem.getLastPrice();
	
			// Subtotal rate: the last price's rate when value and currency match, or else value ×
			// last pricing unit ÷ last quantity, for example 150.00 × 1 ÷ 3 = 50.00, negated for
			// returns; rates outside MIN_RATE to MAX_RATE become zero. A zero quantity keeps the
			// old rate.
			if (lastPrice.getQuantity().getValue().compareTo(PricingConstants.ZERO) != 0) {
				BigDecimal workfield = null;
	
				if ((lastPrice.getValue().getValue().compareTo(m_conditionValue) == 0) &&
					(lastPrice.getRate().getUnitName().equals(targetCurrencyUnit.getUnitName()))) {
	
					workfield = lastPrice.getRate().getValue();
				} else {
					// Calculate the rate for the condition
					workfield = 
						(m_conditionValue.multiply(lastPrice.getPricingUnit().getValue())).divide(
							lastPrice.getQuantity().getValue(), 4);
							
					if (isReturn()) {
						workfield = workfield.negate();
					}
				}
	
				if (workfield.compareTo(PricingConstants.MAX_RATE) > 0 ||
					workfield.compareTo(PricingConstants.MIN_RATE) < 0 )
	
					workfield = PricingConstants.ZERO;
	
				m_conditionRate = conversionEngine.getCurrencyValue(workfield, targetCurrencyUnit);
			}
	
			// Pricing unit, fraction, base and calculation type then mirror the last price.
			m_pricingUnit = lastPrice.getPricingUnit();
			m_fraction = lastPrice.getFraction();		
			m_conditionBase = lastPrice.getBase();
			m_calculationType = lastPrice.getCalculationType();
		}
	}

	/**
	 * This method creates a pricing condition for the given item from the given
	 * transfer object and loads its attributes.
	 */
	static PricingCondition loadFromLocalDB(
							PricingDocument prDoc, 
							PricingItem prItem, 
							PricingConditionTO data) {

		PricingCondition prCond = null;
		
		// variables to improve readability
		int stepNo = data.stepNumber;
		String condTypeName = data.conditionType;
		// An empty type name means a subtotal line, the same as null.
		if (condTypeName != null && condTypeName.equals("")) {
			condTypeName = null;
		}
		String application = data.application;
		boolean statistical = data.statistical;
		String accountKey1 = data.accountKey;
		String accountKey2 = data.accountKeyAccrualsOrProvisions;
		char structureCondition = data.structureCondition;
		char origin = data.origin;
		String taxPurp = null;

		IPricingProcedure prProcedure = prDoc.getPricingProcedure();
		// Finds the matching procedure step, or builds a new one from the transfer data.
		IPricingStep step = getPricingStep(prDoc.getUsage(),
				condTypeName, prProcedure.getSteps(), stepNo, application,
				statistical, accountKey1, accountKey2, prProcedure.getName(), origin);
		// Without a type the condition is a subtotal line, and origin 'J' gets a newly created tax
		// condition type; every other case builds a normal or copied condition.
		if (condTypeName == null) {
			prCond = new PricingCondition(prItem, step);
		} else if (origin == 'J') {
			// creating the tax condition type
			IPricingConditionType condType = PricingItem.createTaxPricingConditionType(condTypeName,data.calculationType,taxPurp); 
			prCond = new PricingCondition(prItem, step, condType, statistical, 'A', null,null,null,null,null,null, null,null,null,new SAPTimestamp(data.pricingDate));
		} else {
			// A real record id, neither empty nor 32 zeros, takes the type from the step or the
			// customizing engine, and the record is looked up lazily through setVarnumh.
			if (data.conditionRecordId != null &&
					!data.conditionRecordId.equals("") && 
					!data.conditionRecordId.equals("00000000000000000000000000000000")) {
				IPricingConditionType condType = (IPricingConditionType) step.getConditionType();
				if (condType == null) {
					IPricingCustomizingEngine customizingEngine =
							PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(prDoc.getUsage());
					try {
						condType = (IPricingConditionType) customizingEngine.getConditionType(prItem.getApplication(), condTypeName);
					} catch (ConditionInconsistentDBException e) {
						Configuration.CATEGORY.logThrowable(
									300,									
									LOCATION, 
									"PRC_PRI", 
									135, 
									"Call of getConditionType() failed.",
									    new Object[0],
									        e);
					}
				}
				// Structure conditions for duplication become MainConditionToCopy, except copies
				// with origin 'B'.
				if (structureCondition == 'A' && origin != 'B') {
					prCond = new MainConditionToCopy(prItem, step, condType, null, new SAPTimestamp(data.pricingDate));
				} else {
					if (condType == null) {
						// With no type found, warning 801 goes to the item, no condition is
						// created and the method returns null.
						prItem.setStatusMessage(new WarningStatusEvent(prItem, "PRC_PRI", 801,
												new String[] {condTypeName},
										        "Pricing error: Mandatory condition " + condTypeName + "is missing",
										        "loadFromLocalDB"));
					} else {
						// Normal conditions come from the engine's factory method, with no access
						// or record.
						prCond = prDoc.getPricingEngine().createPricingCondition(prItem, step, null, condType, null, new SAPTimestamp(data.pricingDate));
					}
				}
				if (prCond != null) {
					prCond.setVarnumh(data.conditionRecordId, data.conditionTable);
				}
			} else {
				if (structureCondition == 'A' && origin != 'B') {
					prCond = new MainConditionToCopy(prItem, step, (IPricingConditionType) step.getConditionType());
				} else { 
					prCond = new PricingCondition(prItem, step, (IPricingConditionType) step.getConditionType());
				}
			}
		}
		if (prCond != null) {
			// The item is set again before the attributes are loaded, and the item then adjusts
			// the condition for unchangeable items.
			prCond.m_pricingItem = prItem;
			loadAttributes(prDoc, prCond, data);
			prItem.modifyConditionsDueToUnchangeableItems(prCond, false);
		}

		return prCond;
	}

  /**
   * Loads the initial attributes of the pricing condition from a transport object
   * passed with a {@link PricingConditionTO}.
   *
   * @param prDoc  the pricing document the condition belongs to
   * @param prCond the pricing condition object that should be populated with data
   * @param data   a {@link PricingConditionTO} object that contains the pricing
   *               condition data to be loaded
   */
  static void loadAttributes(PricingDocument prDoc, PricingCondition prCond, PricingConditionTO data)
  {
    // Rebuilds rate, base, pricing unit, exchange rates, scales and flags from a transfer object,
    // the reverse of convertToPricingConditionTransactionData; exchange-rate messages use the
    // determineExchangeRate context.
    String contextExchangeRate =
      "PricingCondition.determineExchangeRate"
        + Integer.toString(prCond.getStepNumber())
        + prCond.getCounter();
    prCond.clearStatusMessage(new ClearAllStatusEvent(prCond, contextExchangeRate));

    IConversionEngine convEng = prDoc.getConversionEngine();
    prCond.counter = data.counter;
    prCond.m_application = data.application;

    // Keeps the existing timestamp when the data has none.
    if (data.pricingDate != null)
      prCond.conditionFindingTimestamp = new SAPTimestamp(data.pricingDate);

    prCond.m_calculationType = data.calculationType;
    BigDecimal condBaseVal = data.conditionBaseValue;
    // Currency bases are stored in document currency.
    String condBaseUnitName = prDoc.getDocumentCurrencyUnit().getUnitName();
    BigDecimal pricingUnitVal = data.pricingUnitValue;
    String pricingUnitName = data.pricingUnitUnit;
    try
    {
      ICurrencyUnit currencyUnit = convEng.getCurrencyUnit(data.conditionCurrency);
      prCond.m_conditionRate = convEng.getCurrencyValue(data.conditionRate, currencyUnit);
      // Base unit by type: document currency for fixed amount and percentage, and the pricing
      // unit's unit for quantity, physical, time and 'Q' types. 'G' uses the pricing unit name as
      // a currency if it is one, as a physical unit if it is non-empty, or else the document
      // currency. Other types throw message 151.
      if (PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(prCond.m_calculationType))
      {
        prCond.m_conditionBase = convEng.getCurrencyValue(condBaseVal, condBaseUnitName);
      }
      else if (
        prCond.m_calculationType == 'C'
        || PricingCustomizingConstants.CalculationType.isPhysicalUnitDependent(prCond.m_calculationType)
        || PricingCustomizingConstants.CalculationType.isTimeDependent(prCond.m_calculationType))
      {
        prCond.m_pricingUnit = convEng.getPhysicalValue(pricingUnitVal, pricingUnitName);
        prCond.m_conditionBase = convEng.getPhysicalValue(condBaseVal, pricingUnitName);
      }
      else if (prCond.m_calculationType == 'G')
      {
        boolean pricingUnitIsCurrencyUnit = false;
        try
        {
          convEng.getCurrencyUnit(pricingUnitName);
          pricingUnitIsCurrencyUnit = true;
        }
        catch(ConversionMissingDataException cmde)
        {
          Configuration.CATEGORY.logThrowable(
            300,
            LOCATION,
            "PRC_PRI",
            137,
            "Call of getCurrencyUnit() failed.",
            new Object[] {pricingUnitName},
            cmde);
        }

        if (pricingUnitIsCurrencyUnit)
        {
          prCond.m_conditionBase = convEng.getCurrencyValue(condBaseVal, pricingUnitName);
        }
        else if (pricingUnitName != null && !pricingUnitName.equals(""))
        {
          prCond.m_conditionBase = convEng.getPhysicalValue(condBaseVal, pricingUnitName);
        }
        else
        {
          prCond.m_conditionBase = convEng.getCurrencyValue(condBaseVal, condBaseUnitName);
        }

        prCond.m_pricingUnit = convEng.getPhysicalValue(pricingUnitVal, pricingUnitName);
      }
      else if (prCond.m_calculationType == 'Q')
      {
        prCond.m_conditionBase = convEng.getPhysicalValue(condBaseVal, pricingUnitName);
        prCond.m_pricingUnit = convEng.getPhysicalValue(pricingUnitVal, pricingUnitName);
        // 'Q' conditions lose their record id.
        prCond.m_conditionRecordId = null;
      }
      else
      {
        throw new PricingRuntimeException(
          "PRC_PRI",
          151,
          new Object[] { String.valueOf(prCond.m_calculationType)},
          null);
      }

      // An alternative currency is restored with its stored value; its base is loaded separately
      // only for fixed amount or percentage types in a different currency, and otherwise shares
      // the document base.
      if (data.alternativeConditionCurrency != null
        && data.alternativeConditionCurrency.trim().length() != 0)
      {
        prCond.setAlternativeCurrencyUnit(data.alternativeConditionCurrency.trim());
        prCond.m_alternativeConditionValue = data.alternativeConditionValue;
        if (PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(data.calculationType)
          && !data.alternativeConditionCurrency.equals(data.conditionCurrency))
          prCond.m_alternativeConditionBase =
            convEng.getCurrencyValue(
              data.alternativeConditionBaseValue,
              data.alternativeConditionCurrency);
        else
          prCond.m_alternativeConditionBase = prCond.m_conditionBase;
      }
    }
    catch (ConversionMissingDataException cmde)
    {
      // Missing units are logged, and the fields not yet reached keep their previous values.
      Configuration.CATEGORY.logThrowable(
        300,
        LOCATION,
        "PRC_PRI",
        0,
        "",
        new Object[0],
        cmde);
    }

    if (prCond.getPricingItem() == null)
    {
      // Without an item there is no exchange rate.
      prCond.m_exchangeRate = null;
    }
    else
    {
      try
      {
        // Starts with zero rates in the rate currency.
        prCond.m_exchangeRate =
          convEng.getZeroExchangeRate(
            prCond.getPricingItem().getExchangeRateType(),
            prCond.m_conditionRate.getUnitName());
        prCond.m_directExchangeRate =
          convEng.getZeroExchangeRate(
            prCond.getPricingItem().getExchangeRateType(),
            prCond.m_conditionRate.getUnitName());
      }
      catch (ConversionMissingDataException cmde)
      {
        Configuration.CATEGORY.logThrowable(
          300,
          LOCATION,
          "PRC_PRI",
          139,
          "Call of getZeroExchangeRate() failed.",
          new Object[0],
          cmde);
      }

      try
      {
        // Percentage conditions use a zero rate in document currency; other conditions convert one
        // unit of the rate currency to document currency to get local, foreign and direct rates.
        if (PricingCustomizingConstants.CalculationType.isPercentage(prCond.m_calculationType)
          || prCond.getConditionRate().getUnitName().equals("%")
          || prCond.getConditionRate().getUnitName().equals("%7")) 
        {
          try
          {
            prCond.m_exchangeRate =
              convEng.getZeroExchangeRate(
                prCond.getPricingItem().getExchangeRateType(),
                condBaseUnitName);
          }
          catch (ConversionMissingDataException cmde)
          {
            Configuration.CATEGORY.logThrowable(
              300,
              LOCATION,
              "PRC_PRI",
              139,
              "Call of getZeroExchangeRate() failed.",
              new Object[0],
              cmde);
          }
        }
        else
        {
          // Get conversion factor for the case that the doc. currency is not
          // the same as the condition currency.
          if (!prCond.m_conditionRate.getUnit().equals(prDoc.getDocumentCurrencyUnit()))
          {
            IPricingCurrencyConversionResult convResult =
                PricingConverter.convertTo(
                  prCond.getConditionTypeName(),
                  prDoc.getTryDirectCurrencyConversionFlag(),
                  prDoc.getConversionEngine().getCurrencyValue(
                    PricingConstants.ONE,
                    (ICurrencyUnit) prCond.getConditionRate().getUnit()),
                  data.pricingDate,
                  PricingConstants.ZERO,
                  prDoc.getLocalCurrencyUnit(),
                  prCond.getPricingItem().getExchangeRateDate(),  
                  prCond.getPricingItem().getExchangeRate().getResultingRate5Decimals(),
                  prDoc.getDocumentCurrencyUnit(),
                  prCond.getPricingItem().getExchangeRateType());

            if (convResult.getLocalExchangeRate() != null)
              prCond.m_exchangeRate = convResult.getLocalExchangeRate();
            if (convResult.getForeignExchangeRate() != null)
              prCond.m_pricingItem.setExchangeRate(convResult.getForeignExchangeRate());
            if (convResult.getDirectExchangeRate() != null)
              prCond.m_directExchangeRate = convResult.getDirectExchangeRate();
          }
          // A missing or zero rate is looked up from rate currency to local currency; a failure
          // deactivates the condition and falls back to the identity rate.
          if (prCond.m_exchangeRate == null
            || prCond
              .m_exchangeRate
              .getResultingRate5Decimals()
              .compareTo(PricingConstants.ZERO)
              == 0)
          {
            try
            {
              prCond.m_exchangeRate =
                convEng.getExchangeRate(
                  prCond.getPricingItem().getExchangeRateType(),
                  prCond.m_conditionRate.getUnitName(),
                  prDoc.getLocalCurrencyUnit().getUnitName(),
                  prCond.getPricingItem().getExchangeRateDate(),
                  null);
            }
            catch (Exception e)
            {
              prCond.handleT100Error(e.getMessage(), prCond, contextExchangeRate);
              try
              {
                prCond.m_exchangeRate =
                  convEng.getIdentityExchangeRate(
                    prCond.getPricingItem().getExchangeRateType(),
                    prDoc.getLocalCurrencyUnit().getUnitName(),
                    prCond.getPricingItem().getExchangeRateDate());
              }
              catch (ConversionMissingDataException cmde)
              {
                Configuration.CATEGORY.logThrowable(
                  300,
                  LOCATION,
                  "PRC_PRI",
                  145,
                  "",
                  new Object[0],
                  e);
              }
            }
          }
        }
      }
      catch (CurrencyConversionException cce)
      {
        Configuration.CATEGORY.logThrowable(
          300,
          LOCATION,
          "PRC_PRI",
          0,
          "",
          new Object[0],
          cce);
      }
    }

    // The fraction is rebuilt from numerator, denominator and exponent.
    prCond.m_fraction =
      new Fraction(
        data.conversionNumeratorConditionUnit2BaseUnit,
        data.conversionDenominatorConditionUnit2BaseUnit,
        data.conversionExponentConditionUnit2BaseUnit);

    prCond.m_conditionCategory = data.category;
    prCond.m_statistical = data.statistical;

    // Scales are restored only with a non-empty indicator that is not reserved per
    // isReservedForISOil and with a record id; a reserved indicator also drops the record id.
    if (data.scaleBaseType != null
      && !data.scaleBaseType.equals("")
      && !PricingCustomizingConstants.ScaleBaseType.isReservedForISOil(data.scaleBaseType)
      && prCond.getConditionRecordId() != null)
    {
      prCond._scaleTypes[0] = data.scaleType;
      prCond._scaleBaseIndicators[0] = data.scaleBaseType;
      BigDecimal scaleBaseValue = data.scaleBaseValue;
      try
      {
        if (prCond._scaleBaseIndicators[0].equals("B")
          || prCond._scaleBaseIndicators[0].equals("TC1"))
        {
          String scaleCurrencyName = data.scaleCurrency;

          if (scaleCurrencyName == null)
            scaleCurrencyName = "";

          // 'B' and 'TC1' are currency scales, and a null currency becomes the empty name.
          prCond._conditionScales[0] =
            convEng.getCurrencyValue(scaleBaseValue, scaleCurrencyName);
        }
        else
        {
          prCond._conditionScales[0] =
            convEng.getPhysicalValue(data.scaleBaseValue, data.scaleUnit);
        }
      }
      catch (ConversionMissingDataException cmde)
      {
        Configuration.CATEGORY.logThrowable(
          300,
          LOCATION,
          "PRC_PRI",
          0,
          "",
          new Object[0],
          cmde);
      }
    }
    else
    {
      prCond._scaleTypes[0] = ' ';
      prCond._scaleBaseIndicators[0] = "";
      if (PricingCustomizingConstants.ScaleBaseType.isReservedForISOil(data.scaleBaseType))
        prCond.m_conditionRecordId = null;
    }

    // An indicator whose unit or currency was not stored is reset to empty, except for 'TC1'.
    if (data.scaleBaseType != null)
      if ((data.scaleBaseType.equals("B") && (data.scaleCurrency == null))
        || (
          !data.scaleBaseType.equals("B")
            && !data.scaleBaseType.equals("TC1")
            && (data.scaleUnit == null)))
        prCond._scaleBaseIndicators[0] = "";

    prCond.m_accruals = data.accruals;
    prCond.m_invoiceList = data.invoiceList;
    prCond.m_origin = data.origin;
    prCond.m_isGroupCondition = data.groupCondition;
    prCond.m_update = data.conditionUpdate;
    prCond.m_accountKey1 = data.accountKey;
    prCond.m_accountKey2 = data.accountKeyAccrualsOrProvisions;
    prCond.m_roundingDifference = data.roundingDifference;
    prCond.m_conditionValue = data.conditionValue;
    prCond.m_control = data.conditionControl;
    prCond.m_inactive = data.inactive;
    prCond.m_conditionClass = data.conditionClass;
    prCond.m_indicatorStructureCondition = data.structureCondition;

    int headerCounter = data.headerConditionCounter;

    // The header condition found by step and counter adopts this condition. If it is gone, the
    // condition gets origin 'G'; fixed amount or fixed-control conditions lose the group flag and,
    // unless fixed by cost or billed item, get control 'E'.
    if (headerCounter != 0 && prCond.m_pricingItem != null)
    {
      HeaderCondition headerCondition =
        (HeaderCondition) prDoc.findHeaderCondition(prCond.stepNumber, headerCounter);
      if (headerCondition != null)
      {
        headerCondition.addPricingCondition(prCond);
        prCond.m_headerCondition = headerCondition;
      }
      else
      {
        if (
          prCond.m_calculationType == 'B'
            || PricingCustomizingConstants.Control.isFixedValueOrCostOrBilled(prCond.m_control))
        {
          prCond.m_isGroupCondition = false;

          if (!PricingCustomizingConstants.Control.isFixedDueToCostOrBilledItem(
            prCond.getConditionControl()))
            prCond.m_control = 'E';
        }
        headerCounter = 0;
        prCond.m_origin = 'G';
      }
    }

    // The origin decides the rights: 'B' is locked, 'D' is locked with a header and loses only
    // rate and value rights without one, and 'G' loses rate and value rights.
    if (prCond.m_origin == 'B')
    {
      prCond.disableManualChanges();
    }
    else if (prCond.m_origin == 'D')
    {
      if (headerCounter == 0) // if there is no header condition linked to the item
      {
        prCond.setChangeOfRateAllowed(false);
        prCond.setChangeOfValueAllowed(false);
      }
      else
        prCond.disableManualChanges();
    }
    else if (prCond.m_origin == 'G')
    {  
      prCond.setChangeOfRateAllowed(false);
      prCond.setChangeOfValueAllowed(false);
    }  

    // The factors are restored in the reverse of the transfer-object export.
    prCond.setFactor(data.conditionBaseValueFactorPeriod);
    prCond.setVariantConditionFactor(data.conditionBaseValueFactor);
    prCond.m_interCompany = data.interCompanyBilling;
    prCond.m_variant = data.configuration;
    prCond.m_manuallyChanged = data.changedManually;
    prCond.m_varcondKey = data.variantCondition;
    prCond.m_salesTaxCode = data.taxCode;
    prCond.m_withholdingTaxCode = data.withholdingTaxCode;
    // An empty variant key becomes null, and a non-empty one doubles as the variant description.
    if (prCond.m_varcondKey!=null && prCond.m_varcondKey.equals(""))
      prCond.m_varcondKey=null;
    else
      prCond.m_varcondDescription = prCond.m_varcondKey;
  }

  /**
   * Returns a pricing step of the system. The method process as follows:
   * <p>
   * If the origin is 'J', the step with step number <code>stepNo</code> is
   * returned, if there is one.
   * <p>
   * Otherwise the method collects from array <code>steps</code> the steps with
   * the condition type <code>condTypeName</code>; if <code>condTypeName</code> is
   * initial, the steps that have no condition type assigned are collected as well.
   * <ul>
   *   <li>If only one step is collected, it is returned.</li>
   *   <li>If more than one step is collected, the method searches in them for a
   *   step with step number equalling <code>stepNo</code>. If a step with this
   *   step number exists, it is returned.</li>
   * </ul>
   * Otherwise, a new pricing step object is created from the given data.
   *
   */
  static PricingStep getPricingStep(
    String usage,
    String condTypeName,
    IStep[] steps,
    int stepNo,
    String application,
    boolean statistical,
    String accountKey1,
    String accountKey2,
    String procedureName,
    char origin)
  {
    // for origin 'J' the step is retrieved by checking the stepNumber only
    if(origin == 'J'){
      // Origin 'J' takes the step with that number directly; if there is none, the name search
      // follows.
      for(int i=0; i<steps.length; i++)
      {
        if(steps[i].getStepNumber()==stepNo)
        {
          return (PricingStep)steps[i];  
        }
      }
    }
    
    Vector selectedSteps = new Vector();

    // Collects the steps of the given type, or the type-less steps when the name is initial.
    for (int i = 0; i < steps.length; i++)
    {
      if (steps[i].getConditionType() == null)
      {
        if (SAPString.isInitial(condTypeName))
          selectedSteps.addElement(steps[i]);
      }
      else
      {
        if (steps[i].getConditionType().getName().equals(condTypeName))
          selectedSteps.addElement(steps[i]);
      }
    }

    // A single match wins whatever its number; among several matches, the one with the step number
    // wins.
    if (selectedSteps.size() == 1)
    {
      return (PricingStep) selectedSteps.elementAt(0);
    }

    for (int i = 0; i < selectedSteps.size(); i++)
    {
      if (((PricingStep) selectedSteps.elementAt(i)).getStepNumber() == stepNo)
        return (PricingStep) selectedSteps.elementAt(i);
    }

    // With no match, a new step is built with the given number, type, statistical flag and account
    // keys and with no range or formulas; an unreadable type leaves it without a type.
    IPricingCustomizingEngine customizingEngine =
      PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(usage);

    IPricingConditionType conditionType = null;

    if (condTypeName != null)
    {
      try
      {
        conditionType =
          (IPricingConditionType) customizingEngine.getConditionType(
            application,
            condTypeName);
      }
      catch(ConditionInconsistentDBException e)
      {
        Configuration.CATEGORY.logThrowable(
          300,
          LOCATION,
          "PRC_PRI",
          132,
          "Call of getConditionType() failed.",
          new Object[0],
          e);
      }
    }

    PricingStepTO pricingStepTO = new PricingStepTO();
    pricingStepTO.accountKey1 = accountKey1;
    pricingStepTO.accountKey2 = accountKey2;
    pricingStepTO.authorityLevel = 0;
    pricingStepTO.baseFormulaNumber = 0;
    pricingStepTO.conditionType = condTypeName;
    pricingStepTO.counter = 0;
    pricingStepTO.fromStep = 0;
    pricingStepTO.mandatory = false;
    pricingStepTO.mandatoryType = ' ';
    pricingStepTO.manually = false;
    pricingStepTO.printId = ' ';
    pricingStepTO.requirementNumber = 0;
    pricingStepTO.statistical = statistical;
    pricingStepTO.stepNumber = stepNo;
    pricingStepTO.subtotalFlag = ' ';
    pricingStepTO.usage = usage;
    pricingStepTO.valueFormulaNumber = 0;

    return new PricingStep(pricingStepTO, conditionType);
  }

  /**
   * Returns the timestamp for a condition finding.
   */
  static SAPTimestamp getConditionFindingTimestamp(
    IConditionType conditionType,
    PricingItem pricingItem)
  {
    // Uses the item's access timestamp named by the condition type, or today when there is none.
    String timestampName = conditionType.getConditionAccessTimestampName();
    SAPTimestamp timestamp = null;

    if (timestampName != null)
    {
      IConditionAccessTimestamp conditionAccessTimestamp =
        pricingItem.getConditionAccessTimestamp(timestampName);
      if (conditionAccessTimestamp != null)
        timestamp = conditionAccessTimestamp.getValue();
    }
    if (timestamp == null)
      timestamp = (SAPTimestamp) SAPTimestamp.today();

    return timestamp;
  }

  @Override
  public void setConditionRecordId(String conditionRecordId)
  {
    // Sets the id without changing the lookup state, unlike setVarnumh.
    m_conditionRecordId = conditionRecordId;
  }

  @Override
  public void setConditionTableName(String conditionTableName)
  {
    m_conditionTableName = conditionTableName;
  }

  /**
   * Returns a copy of this object.
   *
   * @return a copy of this object
   */
  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // Delegates to the base clone; copy() adds the array copies on top.
    return super.clone();
  }

  /**
   * States of the lazy record lookup held in m_determineConditionRecord: CREATE pending, EXISTS
   * resolved, CREATION_FAILED not found, and CREATION_IN_PROGRESS while searching.
   */
  interface CreateObject
  {
    public static final int CREATE               = 0;
    public static final int EXISTS               = 1;
    public static final int CREATION_FAILED      = 2;
    public static final int CREATION_IN_PROGRESS = 3;
  }


  

}
