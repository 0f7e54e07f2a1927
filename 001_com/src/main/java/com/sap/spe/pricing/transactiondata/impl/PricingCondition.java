package com.sap.spe.pricing.transactiondata.impl;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.spe.condmgnt.finding.bo.Condition;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingStep;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.masterdata.IPricingConditionRecord;
import com.sap.spe.pricing.masterdata.IPricingScale;
import com.sap.spe.pricing.masterdata.ISupplementaryPricingConditionRecord;
import com.sap.spe.pricing.transactiondata.IExternalDataSource;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.to.PricingConditionTO;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionInitFormula;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.internal.IPricingConditionSAPExit;
import com.sap.sxe.sys.SAPString;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.logging.Location;
import com.sap.vmc.monitor.jarm.IMonitor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Pricing condition of a pricing item.
 */
public class PricingCondition extends Condition implements IPricingCondition, IPricingConditionUserExit, IPricingConditionSAPExit, Cloneable, Serializable
{
    /**
     * Location for logging.
     */
    private static final Location LOCATION = Location.getLocation( PricingCondition.class );

    private static final String CONTEXT_EXCHANGE_RATE = "PricingCondition.determineExchangeRate";

    private static final String EMPTY_STRING = "";

    static final String INITIAL_SCALE_BASE_TYPE = EMPTY_STRING;

    protected String usage;

    protected PricingDocument m_pricingDocument;

    protected PricingItem m_pricingItem;

    /**
     * When there is no condition type, m_description comes from the step.
     */
    protected IPricingConditionType m_conditionType; // if no condition type:
                                                     // step.description !

    protected String m_application;

    protected String m_description;

    protected char m_calculationType;

    protected IDimensionalValue m_conditionBase;

    protected ICurrencyValue m_conditionRate;

    protected IExchangeRate m_exchangeRate;

    protected IExchangeRate m_directExchangeRate;

    protected IPhysicalValue m_pricingUnit;

    protected Fraction m_fraction;

    protected char m_conditionCategory;

    protected char m_printID;

    protected boolean m_statistical;

    protected char m_origin;

    protected char m_control;

    protected int m_conditionKopos;

    protected BigDecimal m_roundingDifference;

    /**
     * Value of condition.
     */
    protected BigDecimal m_conditionValue;

    protected char m_inactive; // 'X' means: inactive

    protected char m_conditionClass;

    // init with one entry
    protected char[] _scaleTypes = new char[1];

    // init with one entry
    protected String[] _scaleBaseIndicators = new String[1];

    // init with one entry
    protected IDimensionalValue[] _conditionScales = new IDimensionalValue[1];

    // number of scale dimensions
    protected int _numScaleDimensions = 0;

    protected boolean m_isGroupCondition;
    protected boolean m_update, m_interCompany, m_variant;

    protected String m_varcondKey;
    protected String m_varcondDescription;

    protected boolean m_accruals;

    protected boolean m_invoiceList;

    protected boolean m_manuallyChanged;

    // FRAMEWORK-STUFF
    protected String m_accountKey1, m_accountKey2;

    // Access counter from condition access
    protected int m_accessCounter;

    /**
     * A blank means no fixation group fix rate.
     */
    protected char m_fixationGroupFixRate = ' ';

    protected GroupCondition m_groupCondition;

    protected HeaderCondition m_headerCondition;

    protected boolean m_rateDeterminedFromGroupCondition;

    protected BigDecimal m_incScaleBegin;

    protected BigDecimal m_incScaleEnd;

    protected int m_fromStep, m_toStep;

    protected char m_subtotalFlag;

    protected char m_roundingRule;

    protected char m_plusminus;

    protected boolean m_currencyConversionOfValue;

    protected boolean m_mandatory;

    protected Integer m_errMsgNo;

    protected char m_manual;

    protected boolean m_changeOfRateAllowed;

    protected boolean m_changeOfUnitAllowed;

    protected boolean m_changeOfValueAllowed;

    protected boolean m_changeOfConvFactAllowed;

    protected boolean m_changeOfCalcTypeAllowed;

    protected boolean m_deletionAllowed;

    protected boolean m_headerCond;

    protected boolean m_itemCond;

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

    protected char m_indicatorStructureCondition;

    protected ICurrencyUnit m_alternativeCurrencyUnit;

    protected String m_salesTaxCode;

    protected String m_withholdingTaxCode;

    // the following is determined by the data source of the underlying
    // condition type
    protected String m_dataSource;

    private IExternalDataSource m_externalDataSource;

    // overwrite data from record by data from external application by default
    protected boolean m_updateConditionFromExternalDataSource = true;

    protected String m_paymentTerm;

    protected boolean m_conditionRecordDetermined = false;

    private List m_externalTTEConditions;

    private final String CONTEXT_CONDITION_BASE = "PricingCondition.calcConditionBase";

    private final String CONTEXT_CONDITION_RATE = "PricingCondition.changeConditionRate";

    private final String CONTEXT_SCALE_BASE = "PricingCondition.calcScaleBase";

    private final String CONTEXT_CONDITION_VALUE = "PricingCondition.calcConditionValue";

    private final String CONTEXT_ALTERNATIVE_CONDITION_BASE = "PricingCondition.calcAlternativeConditionBase";

    private final String CONTEXT_ALTERNATIVE_CONDITION_VALUE = "PricingCondition.calcAlternativeConditionValue";

    protected String m_conditionRecordId;

    private String m_conditionTableName;

    /**
     * Defaults to 1.
     */
    protected int m_determineConditionRecord = 1;

    private final PricingConditionFactor m_varFactor;

    private final PricingConditionFactor m_factor;

    /** flag to determine the condition as a TTE trigger condition */
    private boolean m_isTTETriggerCondition;

    protected PricingConditionTO pricingConditionTO;

    // ----------------------------------------------------------------------
    // CONSTRUCTORS
    // ----------------------------------------------------------------------

    PricingCondition()
    {
        super( null, null, null, null );

        pricingConditionTO = new PricingConditionTO();

        m_varFactor = new PricingConditionFactor();
        m_factor = new PricingConditionFactor();
    }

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

        // Order matters. Step data is read first, then the condition type overwrites description,
        // statistical and inactive. Then the record overwrites the calculation type, then the
        // external source overwrites it again. Unit changes are blocked for fixed-amount or
        // percentage types only after the record has set the final type.
        super( step, access, conditionRecord, pricingDate );

        m_varFactor = new PricingConditionFactor();
        m_factor = new PricingConditionFactor();

        basicInitialization( pricingItem );

        deriveDataFromStep( (IPricingStep) this.step );

        deriveDataFromConditionType( ct );

        // note: careful, check of access is null if condi input

        m_accessCounter = (access != null) ? access.getCounter() : 0;

        deriveDataFromConditionRecord( conditionRecord );

        // This check runs after the record sets the calculation type but before the external
        // source can change it. A type switched later by the external source does not reset
        // m_changeOfUnitAllowed.
        if( PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage( m_calculationType ) )
        {
            m_changeOfUnitAllowed = false;
        }

        independentInitialization();

        // The value always starts at zero here, whatever the record says. It is computed later.
        m_conditionValue = PricingConstants.ZERO;

        IConversionEngine conversionEngine = getConversionEngine();

        deriveDataFromExternalDataSource( externalDataSource );

        // This runs after the external source may have changed the calculation type, so rate and
        // base match the final type.
        adaptRateAndBaseToCalculationType();

        try
        {
            // This relies on m_conditionRate being set by the record or by
            // adaptRateAndBaseToCalculationType. If the engine lacks data, the exchange rates stay
            // null and only a log entry is written.
            m_exchangeRate = conversionEngine.getZeroExchangeRate( pricingItem.getExchangeRateType(), m_conditionRate
                    .getUnitName() );
            // Direct and normal exchange rate share one object at first.
            m_directExchangeRate = m_exchangeRate;
        }
        catch( ConversionMissingDataException e )
        {
            Configuration.CATEGORY.logThrowable( 300, LOCATION, "PRC_PRI", 139,
                    "Call of getZeroExchangeRate() failed.", new Object[0], e );
        }

        // The user exit runs last, so it sees a fully initialized condition. A failure there marks
        // the condition inactive but does not abort construction.
        processUserExitConditionInit();

    }

    PricingCondition( PricingItem pricingItem, IPricingStep step, IPricingConditionType ct, boolean statistical,
            char printID, String accountKey1, String accountKey2, BigDecimal rateValue, String rateUnit,
            BigDecimal pricingUnitValue, String pricingUnitUnit, BigDecimal condBaseValue, BigDecimal condValue,
            String description,SAPTimestamp pricingTimestamp )
    {

        // This constructor builds a condition from given values without a record or access. The
        // access counter is 0 and the origin is forced to 'J'.
        super( step, null, null, pricingTimestamp );

        m_varFactor = new PricingConditionFactor();
        m_factor = new PricingConditionFactor();

        basicInitialization( pricingItem );

        // With a step, the from/to range and formulas are cleared instead of copied, so this
        // condition never sums a step range or runs base or value formulas.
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
        deriveDataFromConditionRecord( null );

        m_origin = 'J';

        // set exchange rate to 0
        IConversionEngine conversionEngine = getConversionEngine();

        try
        {
            // The zero exchange rate is keyed on the document currency here, not on the rate unit,
            // because the rate may not be known yet. Two separate calls fill the direct and normal
            // rates.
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

        // A conversion failure leaves the rate and/or pricing unit unset, but construction goes
        // on.
        try
        {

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

        if( condBaseValue != null )
        {
            // The base is interpreted by calculation type. Amount, percentage and formula types
            // use document currency. 'C', quantity and time types use the pricing unit's physical
            // unit. For 'C' and physical or time types, m_pricingUnit must be set, or this throws
            // NullPointerException. Other types leave the base null.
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

        // condValue is stored as given, so it may be null.
        m_conditionValue = condValue;

        m_description = description;

        // run user exit for pricing conditions
        processUserExitConditionInit();

    }

    protected PricingCondition( PricingItem pricingItem, IPricingStep step, IPricingConditionType conditionType )
    {

        // The condition-finding timestamp is derived from the type and item before delegating,
        // because this() must come first.
        this(pricingItem, step, null, conditionType, null, getConditionFindingTimestamp(conditionType, pricingItem));
    }

    protected PricingCondition( PricingItem pricingItem, IPricingStep step, IPricingConditionType conditionType,
            IExternalDataSource externalDataSource )
    {

        this(pricingItem, step, null, conditionType, null, externalDataSource,getConditionFindingTimestamp(conditionType, pricingItem));

        // This runs after full construction, including the init user exit, so external data can
        // overwrite the exit's changes when the flag allows it.
        updateConditionFromExternalDataSource(externalDataSource);

    }

    protected PricingCondition( PricingItem pricingItem , IPricingStep step )
    {

        this(pricingItem, step, null, null, null,  null);
        // Overrides the timestamp passed as null with the item's last price timestamp.
        // getLastPrice() must not return null.
        this.conditionFindingTimestamp=pricingItem.getLastPrice().getTimestamp();

    }

    /**
     * process user exit CNI (see IUserExitFormula)
     *  
     */
    private void processUserExitConditionInit()
    {

        IConditionCustomizingEngine customizingEngine;          
        try
        {
            // The customizing engine is chosen by usage, so basicInitialization must have run
            // before this.
            customizingEngine = ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage);
        
        
        IUserExitFormulaContainer formulas = customizingEngine.getUserExitFormulas( m_application,
                "CNI" );
        // Only the first CNI formula is run. With none, nothing happens.
        IUserExitFormula formula = formulas.getFormula( 0 );
        IPricingConditionInitFormula processFormula;

        if( formula != null )
        {
            processFormula = (IPricingConditionInitFormula) formula.getFormula();
            // The document records the active formula before init runs.
            m_pricingDocument.setFormula( formula );
            IMonitor monitor = formula.startJARM();
            try
            {
                processFormula.init( m_pricingDocument, m_pricingItem, this );
            }
            catch( Exception ex )
            {
                formula.logException( Configuration.CATEGORY, LOCATION, ex );
                // Any exception from the exit deactivates this condition instead of spreading to
                // the caller.
                setInactive( 'X' ); // mark condition as inactive
            }
            finally
            {
                formula.endJARM( monitor );
            }
        }
                
        } catch (FormulaIsMissingException ex) {
            // A missing formula is logged only as a warning and deactivates the condition.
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
            // The step's own description is used only when the step has no condition type.
            // Otherwise deriveDataFromConditionType overwrites it.
            stepNumber = step.getStepNumber();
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
                // Accruals and class 'G' are forced statistical, overriding the step's flag. This
                // is why the step is read before the type.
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
            // For external tax calculation categories, manual changes are disabled regardless of
            // type settings.
            if( PricingCustomizingConstants.Category.isExternalTaxCalculation( m_conditionCategory ) )
            {
                disableManualChanges();
            }
            else
            {
                m_manual = ct.getManualEntryFlag();
                m_changeOfRateAllowed = ct.isChangeOfRateAllowed();
                // The unit-change permission follows the rate-change flag of the type. The
                // constructor may clear it again for fixed-amount or percentage types.
                m_changeOfUnitAllowed = ct.isChangeOfRateAllowed();
                m_changeOfValueAllowed = ct.isChangeOfValueAllowed();
            }
            m_control = 'A';
            m_origin = 'A';
        }
        else
        {
            //
            // if no condition type available overwrite with initial values
            //
            m_calculationType = 'C';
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

        // IS-Oil reserved categories or classes start inactive ('X'). Every other condition is
        // reset to active here, even if it had been set inactive before.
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

        if( conditionRecord != null )
        {

            // The record's calculation type overrides the one taken from the condition type. The
            // external data source may override it again later.
            m_calculationType = conditionRecord.getCalculationType();

            if( conditionRecord instanceof ISupplementaryPricingConditionRecord )
            {
                // Supplementary records mark the origin 'F'. Otherwise the origin set from the
                // condition type ('A', or ' ' without one) stays.
                m_origin = 'F';
            }

            m_fraction = conditionRecord.getFractionForConversionToBaseUnit();
            m_paymentTerm = conditionRecord.getPaymentTerm();
            m_conditionRate = conditionRecord.getConditionRate();
            m_salesTaxCode = conditionRecord.getSalesTaxCode();
            m_withholdingTaxCode = conditionRecord.getWithholdingTaxCode();
            m_conditionRecordId = conditionRecord.getId();
            m_conditionTableName = conditionRecord.getConditionTable().getNamePart();
            m_conditionRecordDetermined = true;

        }
        else
        {
            // Without a record the fraction is NULL_FRACTION, and rate, pricing unit, tax codes
            // and record id are left untouched. So the special constructor sets rate and pricing
            // unit itself afterwards.
            m_fraction = PricingConstants.NULL_FRACTION;
        }

        // The scale is taken only from a record. With no record, null is passed on to
        // initializeMultiDimensionalScales, so the single-entry scale arrays keep their defaults.
        IPricingScale scale = (IPricingScale) ((conditionRecord != null) ? conditionRecord.getScale() : null);
        if( conditionRecord != null )
        {
            m_pricingUnit = conditionRecord.getPricingUnit();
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
        if( extDataSource == null )
        {
            return;
        }

        m_externalDataSource = extDataSource;
        //
        // overwrite calculation type with data from external data source (tax
        // transfer)
        char calcTypeFromExternal = extDataSource.getCalculationType();
        // A blank calculation type from the external source means no override.
        if( calcTypeFromExternal != ' ' )
        {
            m_calculationType = calcTypeFromExternal;
        }
    }

    private void independentInitialization()
    {

        // This resets per-calculation state. It runs in every full constructor after the record
        // data is applied.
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
        // The document must be a PricingDocument, or the cast throws. The item must not be null.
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
        // Reference-condition handling: the calculation type of the step's condition type replaces
        // the one from the record only for these matching pairs: both percentage, both 'B', both
        // time-dependent or 'C', both weight-dependent. Any other pair keeps the record's
        // calculation type. This runs only when a record exists, after m_calculationType was read
        // from it.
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

  

}
