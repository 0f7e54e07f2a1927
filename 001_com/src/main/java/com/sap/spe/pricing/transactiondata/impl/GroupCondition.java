package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.base.util.event.StatusEvent;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.pricing.masterdata.IPricingConditionRecord;
import com.sap.spe.pricing.transactiondata.userexit.IGroupConditionUserExit;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Grouping condition for a header condition where the header condition is split
 * corresponding to sub-total keys
 * 
 */
public class GroupCondition
    extends PricingCondition
    implements IGroupConditionUserExit, Serializable {

    /**
     * key of corresponding subtotal
     */
    private String m_varKey;

    /**
     * index into list of all summarized conditions
     */
    private int m_index;

    /**
     * sum of the condition values of the corresponding condition items
     */
    private BigDecimal m_conditionValueSum;

    /**
     * exchange rate used for calculation items prices from local currency into
     * document currency
     */
    private IExchangeRate m_itemsExchangeRate;

    private SAPDate m_itemsExchangeRateDate;

    private String m_itemsExchangeRateType;

    /**
     * flag if document really contains return items
     */
    private boolean m_isReturn;

    /**
     * keeps item number of last valid item that has been accumulated
     * into corresponding sub-total
     */
    private String m_currentItemNumber;

    /**
     * Maximum value over all condition items that correspond to this sub-total
     */
    private BigDecimal m_maxConditionValue;

    /**
     * condition with largest condition value
     */
    private PricingCondition m_pricingConditionWithRoundingDiff;

    /**
     * key condition rate value
     */
    private BigDecimal m_keyConditionRate;

    /**
     * corresponding group condition (corresponding rate condition)
     */
    private GroupCondition m_correspondingGroupCondition = null;

    private String m_conditionTypeName;

    /**
     * constructor
     * 
     * @param prDoc
     *            pricing document
     * @param condScaleUnit
     *            scale that is common to all condition items
     * @param pricingCondition
     *            condition that has been chosen as prototype whose keys are
     *            taken over the grouped condition
     */
    GroupCondition(PricingDocument prDoc,
                                    IDimensionalUnit condScaleUnit,
                                    PricingCondition pricingCondition) {
        // Copies the prototype condition's key fields so that this group condition compares equal,
        // in keysAreEqual and GroupConditionComparator, to every condition built from an equal
        // prototype.
        super();
        m_pricingDocument = prDoc;
        m_application = prDoc.getApplication();
        m_conditionType = pricingCondition.getPricingConditionType();
        m_conditionTypeName = pricingCondition.getConditionTypeName();
        usage = pricingCondition.getUsage();
        // A record id without a created record leaves the record unset and resets
        // m_determineConditionRecord to 0; a null id leaves both untouched.
        if (pricingCondition.getConditionRecordId() != null) {
            m_conditionRecordId = pricingCondition.getConditionRecordId();
            if (pricingCondition.isConditionRecordCreated())
                conditionRecord = pricingCondition.getConditionRecord();
            else {
                m_determineConditionRecord = CreateObject.CREATE;
            }
        }
        m_indicatorStructureCondition = pricingCondition.getStructureConditionFlag();
        m_calculationType = pricingCondition.getCalculationType();
        m_conditionCategory = pricingCondition.getConditionCategory();
        m_origin = pricingCondition.getOrigin();
        m_control = pricingCondition.getConditionControl();
        m_valueFormulaNo = pricingCondition.getConditionValueFormulaNumber();
        m_scaleBaseFormulaNo = pricingCondition.getScaleBaseFormulaNumber();
        m_currencyConversionOfValue = pricingCondition.isCurrencyConversion();
        _scaleBaseIndicators[0] = pricingCondition.getScaleBaseIndicator();
        _scaleTypes[0] = pricingCondition.getScaleType();
        m_roundingRule = pricingCondition.getRoundingRule();
        // The prototype starts as the rounding-difference candidate;
        // initRoundingDifferenceCompensation may clear it again at the end of the constructor.
        m_pricingConditionWithRoundingDiff = pricingCondition;
        m_conditionRate = pricingCondition.getConditionRate();
        // The subtotal key starts empty and is set later through setVarKey; calculate treats an
        // empty key as the plain header case.
        m_varKey = "";

        setRoundingDifferenceCalculation(pricingCondition.isRoundingDifferenceCalculation());

        // set up link to header condition
        this.m_headerCondition = (HeaderCondition) pricingCondition.getHeaderCondition();
        this.stepNumber = pricingCondition.getStepNumber();

        // Scale base "B" or "TC1" means the scale unit is a currency, any other indicator a
        // physical unit. The cast fails if condScaleUnit is of the other kind. With a null unit
        // the scale stays unset and compares as an empty unit name.
        if (condScaleUnit != null) {
            if ((_scaleBaseIndicators[0].equals("B")) ||
                (_scaleBaseIndicators[0].equals("TC1"))) {
                _conditionScales[0] =
                    prDoc.getConversionEngine()
                        .getCurrencyValue(PricingConstants.ZERO, (ICurrencyUnit) condScaleUnit);
            } else {
                _conditionScales[0] =
                    prDoc.getConversionEngine().getPhysicalValue(
                        PricingConstants.ZERO, (IPhysicalUnit) condScaleUnit);
            }
        }

        m_conditionBase = pricingCondition.getConditionBase();
        // Value and running sum start at zero, so item values can be added into the sum without a
        // null check.
        m_conditionValue = PricingConstants.ZERO;
        m_conditionValueSum = PricingConstants.ZERO;
        m_currentItemNumber = pricingCondition.getItemId();

        // Must run last, because it reads m_pricingConditionWithRoundingDiff set above and the
        // prototype's base or value.
        initRoundingDifferenceCompensation();
    }

    /**
     * returns key of corresponding subtotal
     * 
     * @return key
     */
    public String getVarKey() {
        return m_varKey;
    }

    /**
     * sets key of corresponding subtotal
     * 
     * @param varKey
     *            key of corresponding subtotal
     */
    void setVarKey(String varKey) {
        m_varKey = varKey;
    }

    /**
     * returns index into list of all summarized conditions
     * 
     * @return index
     */
    public int getIndex() {
        return m_index;
    }

    /**
     * set index into list of all summarized conditions
     * 
     * @param index
     *            index
     */
    void setIndex(int index) {
        m_index = index;
    }

    /**
     * returns sum of all condition values of the corresponding condition items
     * 
     * @return sum of condition values
     */
    public BigDecimal getGroupConditionValueSum() {
        return m_conditionValueSum;
    }

    /**
     * set sum of all condition values of the corresponding condition items
     * 
     * @param condValueSum
     */
    void setGroupConditionValueSum(BigDecimal condValueSum) {
        m_conditionValueSum = condValueSum;
    }

    /**
     * set exchange rate localCurrency -> document currency
     * 
     * @param exRate
     *            exchange rate to be set
     */
    void setItemsExchangeRate(IExchangeRate exRate) {
        m_itemsExchangeRate = exRate;
    }

    /**
     * sets exchange rate date from local currency into document currency
     * 
     * @param exRateDate
     *            exchange rate date to be set
     */
    void setItemsExchangeRateDate(SAPDate exRateDate) {
        m_itemsExchangeRateDate = exRateDate;
    }

    /**
     * Sets exchange rate type from local currency into document currency.
     * 
     * @param exRateType
     *            exchange rate type to be set
     */
    void setItemsExchangeRateType(String exRateType) {
        m_itemsExchangeRateType = exRateType;
    }

    /**
     * Returns exchange rate localCurrency -> document currency
     * 
     * @return exchange rate
     */
    protected IExchangeRate getExchangeRateLocalToDocumentCurrency() {
        return m_itemsExchangeRate;
    }

    /**
     * Returns the exchange rate type local currency --> document currency
     * 
     * @return exchange rate type
     */

    protected String getExchangeRateTypeLocalToDocumentCurrency() {
        return m_itemsExchangeRateType;
    }

    /**
     * Returns exchange rate date localCurrency -> doc currency
     * 
     * @return exchange rate date
     */

    protected SAPDate getExchangeRateDateLocalToDocumentCurrency() {
        return m_itemsExchangeRateDate;
    }

    /**
     * returns true if document contains return items
     * @return true if document contains return items
     */
    protected boolean isReturn() {
        return m_isReturn;
    }

    /**
     * sets flag if document really contains return items
     * 
     * @param isReturn
     */
    void setIsReturn(boolean isReturn) {
        m_isReturn = isReturn;
    }

    /**
     * Returns the processing mode of the pricing document
     * 
     * @return processing mode
     */
    protected char getProcessMode() {
        return m_pricingDocument.getProcessMode();
    }

    /**
     * Report a status message at the pricing document
     * 
     * @param statusMessage
     */
    protected void setStatusMessage(StatusEvent statusMessage) {
        m_pricingDocument.setStatusMessage(statusMessage);
    }

    /**
     * Clear a status message at the pricing document
     * 
     * @param statusMessage
     */
    protected void clearStatusMessage(StatusEvent statusMessage) {
        m_pricingDocument.clearStatusMessage(statusMessage);
    }

    /**
     * get item number of last valid item that has been accumulated
     * into corresponding sub-total
     * 
     * @return item number
     */
    public String getCurrentItemNumber() {
        return m_currentItemNumber;
    }

    /**
     * sets item number of last valid item that has been accumulated
     * into corresponding sub-total
     * 
     * @param itemNumber
     *            item number
     */
    void setCurrentItemNumber(String itemNumber) {
        m_currentItemNumber = itemNumber;
    }

    BigDecimal getMaxConditionValue() {
        return m_maxConditionValue;
    }

    void setMaxConditionValue(BigDecimal maxConditionValue) {
        m_maxConditionValue = maxConditionValue;
    }

    PricingCondition getPricingConditionWithRoundingDiff() {
        return m_pricingConditionWithRoundingDiff;
    }

    void setPricingConditionWithRoundingDiff(PricingCondition pricingCondition) {
        m_pricingConditionWithRoundingDiff = pricingCondition;
    }

    /**
     * returns key condition rate value
     * 
     * @return key condition rate value
     */
    public BigDecimal getGroupConditionKeyRateValue() {
        return m_keyConditionRate;
    }

    /**
     * sets key condition rate value
     */
    void setGroupConditionKeyRateValue(BigDecimal keyConditionRate) {
        m_keyConditionRate = keyConditionRate;
    }

    /**
     * Returns the corresponding grouped condition (corresponding rate
     * condition)
     * 
     * @return corresponding group condition
     */
    GroupCondition getCorrespondingGroupCondition() {
        return m_correspondingGroupCondition;
    }

    /**
     * Sets the corresponding grouped condition (corresponding rate condition)
     */
    void setCorrespondingGroupCondition(GroupCondition groupCondition) {
        m_correspondingGroupCondition = groupCondition;
    }

    /*************************** RATE UTILITY METHODS ***********************/

    void setPricingConditionRecord(IPricingConditionRecord prCondRecord) {
        conditionRecord = prCondRecord;
        m_determineConditionRecord = CreateObject.EXISTS;
    }

    void setPricingTimeStamp(SAPTimestamp timestamp) {
        conditionFindingTimestamp = timestamp;
    }

    void setConditionRate(ICurrencyValue currValue) {
        m_conditionRate = currValue;

    }

    public void setConditionTypeName(String condTypeName) {
        m_conditionTypeName = condTypeName;
    }

    public void setId(String id) {
        m_conditionRecordId = id;
    }

    String getId() {
        return m_conditionRecordId;
    }

    public String getConditionTypeName() {
        return m_conditionTypeName;
    }

    /**
     * Calculates the condition value of this group condition
     * 
     */
    void calculate() {

        // Calculates only when the key is empty, rounding-difference calculation is on, or
        // calculation type is 'B' with a non-empty key; any other group condition keeps its value
        // unchanged. Once the first case fails the key is known to be non-empty, so the extra
        // check in the last case never changes the result.
        if ((getVarKey().equals("")) || (isRoundingDifferenceCalculation()) || ((getCalculationType() == 'B') && (!getVarKey().equals("")))) {

            // Control 'A' takes the rate from the scale, and only when a scale base indicator is
            // present.
            if (getConditionControl() == 'A') {
                if (!getScaleBaseIndicator().equals("")) {
                    determineConditionRateFromScale(false);
                }
            }

            // set condition base value to header condition for further
            // processing
            if (getHeaderCondition() != null) {
                ((PricingCondition) getHeaderCondition()).setConditionBaseValue(this.getConditionBaseValue());
            }
            super.calcConditionValue();
        }
    }

    /**
     * All group conditions which are caught by document controls grouping
     * criteria are grouped into one new group condition the values of which are
     * cumulated in corresponding subtotals. Such an object has been created for
     * each already existing group condition. Now, we want to compare the
     * existing condition with given one (parameter grCond).
     * 
     * @param grCond
     *            condition to be compared with current one
     * @return true, if keys coincide, otherwise false
     */

    public boolean keysAreEqual(GroupCondition grCond) {
        // Null rate, id or scale turns into an empty string, so two conditions that both lack a
        // value still compare equal on that key.
        String condScaleUnitName1 = "";
        String condScaleUnitName2 = "";
        String id1 = "";
        String id2 = "";
        String condRateUnitName1 = "";
        String condRateUnitName2 = "";

        // condition rate may be missing
        if ( m_conditionRate != null )
            condRateUnitName1 = (m_conditionRate.getUnitName());
        if ( grCond.getConditionRate() != null ) 
            condRateUnitName2 = (grCond.getConditionRate().getUnitName());
        if (m_conditionRecordId != null) id1 = m_conditionRecordId;
        if (grCond.getId() != null)      id2 = grCond.getId();
        if (_conditionScales[0] != null) condScaleUnitName1 = _conditionScales[0].getUnitName();
        if (grCond.getConditionScale() != null) condScaleUnitName2 = grCond.getConditionScaleUnitName();
            

        // The header condition is compared by identity, not by equals. The key rate uses
        // compareTo, so 1.0 and 1.00 count as equal, but a null key rate on either side throws.
        // This method must stay consistent with GroupConditionComparator; the comparator also
        // checks item number and counter for some origins.
        return (m_conditionTypeName.equals(grCond.getConditionTypeName()) &&
        m_varKey.equals(grCond.getVarKey())
            && (id1.equals(id2))
            && (this.m_headerCondition == (HeaderCondition) grCond.getHeaderCondition())
            && this.m_calculationType == grCond.getCalculationType()
            // if CondRate is null the unit is the only thing we can compare
            && condRateUnitName1.equals(condRateUnitName2)
            && this.m_conditionCategory == grCond.getConditionCategory()
            && this.m_origin == grCond.getOrigin()
            && this.m_control == grCond.getConditionControl()
            && this.m_valueFormulaNo == grCond.getConditionValueFormulaNumber()
            && this.m_scaleBaseFormulaNo == grCond.getScaleBaseFormulaNumber()
            && this._scaleBaseIndicators[0].equals(grCond.getScaleBaseIndicator())
            && this._scaleTypes[0] == grCond.getScaleType()
            && this.m_roundingRule == grCond.getRoundingRule()
            && this.m_currencyConversionOfValue == grCond.isCurrencyConversion() && condScaleUnitName1.equals(condScaleUnitName2) && m_keyConditionRate.compareTo(grCond.getGroupConditionKeyRateValue()) == 0);
    }// keysAreEqual()

    private void initRoundingDifferenceCompensation() {
        BigDecimal maxConditionValue = null;
        // An item qualifies as the rounding-difference receiver only if it is changeable and its
        // multiplicity is exactly 1.
        if ((!m_pricingConditionWithRoundingDiff.getPricingItem().isUnchangeable())
            && (m_pricingConditionWithRoundingDiff
                .getPricingItem()
                .getMultiplicity()
                .compareTo(PricingConstants.ONE)
                == 0)) {
            // Calculation type 'B' measures the item by its condition base, other types by its
            // condition value. The absolute value is kept, so -30 is ranked as 30.
            if (m_pricingConditionWithRoundingDiff.getCalculationType()
                == 'B')
                maxConditionValue = m_pricingConditionWithRoundingDiff.getConditionBase().getValue();
            else
                maxConditionValue = m_pricingConditionWithRoundingDiff.getConditionValueValue();
            if (maxConditionValue.compareTo(PricingConstants.ZERO) < 0)
                maxConditionValue = maxConditionValue.multiply(PricingConstants.MINUS_ONE);
        } else {
            // A non-qualifying prototype gets NEG_INFINITY as its maximum and no candidate
            // condition, so any qualifying item found later replaces it.
            maxConditionValue = PricingConstants.NEG_INFINITY;
            m_pricingConditionWithRoundingDiff = null;
        }
        m_maxConditionValue = maxConditionValue;

    }
    
    /**
     * clears all keys from the created condition
     *
     */
    void clearKeyFields() {
    	// Clears the record id, record, rate and calculation type that the constructor copied.
    	// setPricingConditionRecord also sets m_determineConditionRecord to 1.
    	setId(null);
    	setPricingConditionRecord(null);
    	setConditionRate(null);
    	setCalculationType(' ');
    		
    	
    }


    /**
     * Returns a clone of this object.
     * 
     * @return the clone of this object
     */
    public Object clone()
        throws CloneNotSupportedException {
        return super.clone();
    }
}
