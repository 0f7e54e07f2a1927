package com.sap.custdev.projects.fbs.slc.pricing.spc.bean;

import java.math.BigDecimal;

/**
 * <p>Java class for SPCPricingCondition complex type.
 *
 */
public class SPCPricingCondition {

    /**
     * Every field is a plain mutable property with no validation, no defaulting and no cross-field
     * checks. Each setter stores exactly what it receives, including null. The class keeps
     * Object's identity equals and hashCode, so two conditions with identical field values are
     * still distinct keys in a set or map.
     */
    private String documentId;
    private String itemId;
    private String application;
    private String usage;
    /**
     * condType, condCounter and stepNumber are independent properties. Nothing here links them or
     * keeps them unique across the conditions of one item, so any ordering or de-duplication by
     * these keys has to happen in the caller.
     */
    private String condType;
    /**
     * These int properties start at 0 until set, so an unset step number or counter cannot be told
     * apart from an explicit 0.
     */
    private int stepNumber;
    private int condCounter;
    private String conditionTypeDesc;
    private String purpose;
    private String dataSource;
    /**
     * The BigDecimal amounts start as null, not as zero. Code doing arithmetic on condRate,
     * condValue, condBase or the other amounts must set them or check for null first.
     */
    private BigDecimal condRate;
    private String condCurrency;
    private BigDecimal condUnitvalue;
    private String condUnit;
    private BigDecimal condValue;
    private BigDecimal exchRate;
    /**
     * numerator, denominator and exponent start at 0 and accept any int, negative or zero
     * included. Any code that divides by denominator must handle the 0 that a bean never given one
     * still holds.
     */
    private int numerator;
    private int denominator;
    private int exponent;
    /**
     * The boolean flags default to false, so a flag that was never set reads the same as one that
     * was explicitly cleared.
     */
    private boolean manuallyChanged;
    private boolean statistical;
    private char calcType;
    /**
     * pricingDate is held as the raw String it was given; no parsing or format check happens in
     * this class.
     */
    private String pricingDate;
    private BigDecimal condBase;
    private char condCategory;
    private char scaleType;
    private boolean accrualFlag;
    private boolean invoiceList;
    private char condOrigin;
    private boolean groupCondition;
    private boolean condUpdate;
    private String condRecordId;
    private String accountKey1;
    private String accountKey2;
    private BigDecimal roundingDiff;
    private char condControl;
    private char condInactive;
    private char condClass;
    /**
     * headerCounter is a separate int from condCounter and also defaults to 0.
     */
    private int headerCounter;
    private BigDecimal varcondFactor;
    private String scaleBaseType;
    private BigDecimal scaleBaseValue;
    private String scaleUnit;
    private String scaleCurrency;
    private boolean interCompany;
    private boolean varcondFlag;
    private String varCondKey;
    private String varcondDesc;
    private String salesTaxCode;
    private String withHoldingTaxCode;
    private char structureCondition;
    private BigDecimal periodFactor;
    private String condTableName;
    private char manualEntryFlag;
    private boolean changeOfRate;
    private boolean changeOfUnit;
    private boolean changeOfValue;
    private boolean changeOfCalcType;
    private boolean changeOfConvFactors;
    private boolean deletionAllowed;
    /**
     * The alt* properties are not derived from condCurrency, condBase or condValue. Each is set on
     * its own and stays null until then.
     */
    private String altCondCurrency;
    private BigDecimal altCondBase;
    private BigDecimal altCondValue;

    /**
     * Gets the value of the documentId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDocumentId() {
        return documentId;
    }

    /**
     * Sets the value of the documentId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDocumentId(String value) {
        this.documentId = value;
    }

    /**
     * Gets the value of the itemId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getItemId() {
        return itemId;
    }

    /**
     * Sets the value of the itemId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setItemId(String value) {
        this.itemId = value;
    }

    /**
     * Gets the value of the application property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getApplication() {
        return application;
    }

    /**
     * Sets the value of the application property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setApplication(String value) {
        this.application = value;
    }

    /**
     * Gets the value of the usage property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUsage() {
        return usage;
    }

    /**
     * Sets the value of the usage property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setUsage(String value) {
        this.usage = value;
    }

    /**
     * Gets the value of the condType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCondType() {
        return condType;
    }

    /**
     * Sets the value of the condType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCondType(String value) {
        this.condType = value;
    }

    /**
     * Gets the value of the conditionTypeDesc property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getConditionTypeDesc() {
        return conditionTypeDesc;
    }

    /**
     * Sets the value of the conditionTypeDesc property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setConditionTypeDesc(String value) {
        this.conditionTypeDesc = value;
    }

    /**
     * Gets the value of the purpose property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPurpose() {
        return purpose;
    }

    /**
     * Sets the value of the purpose property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPurpose(String value) {
        this.purpose = value;
    }

    /**
     * Gets the value of the dataSource property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDataSource() {
        return dataSource;
    }

    /**
     * Sets the value of the dataSource property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDataSource(String value) {
        this.dataSource = value;
    }

    /**
     * Gets the value of the condCurrency property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCondCurrency() {
        return condCurrency;
    }

    /**
     * Sets the value of the condCurrency property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCondCurrency(String value) {
        this.condCurrency = value;
    }

    /**
     * Gets the value of the manuallyChanged property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isManuallyChanged() {
        return manuallyChanged;
    }

    /**
     * Sets the value of the manuallyChanged property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setManuallyChanged(boolean value) {
        this.manuallyChanged = value;
    }

    /**
     * Gets the value of the statistical property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isStatistical() {
        return statistical;
    }

    /**
     * Sets the value of the statistical property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setStatistical(boolean value) {
        this.statistical = value;
    }

    /**
     * Gets the value of the calcType property.
     *
     * @return
     *     possible object is
     *     {@link char }
     *
     */
    public char getCalcType() {
        return calcType;
    }

    /**
     * Sets the value of the calcType property.
     *
     * @param value
     *     allowed object is
     *     {@link char }
     *
     */
    public void setCalcType(char value) {
        this.calcType = value;
    }

    /**
     * Gets the value of the condCategory property.
     *
     * @return
     *     possible object is
     *     {@link char }
     *
     */
    public char getCondCategory() {
        return condCategory;
    }

    /**
     * Sets the value of the condCategory property.
     *
     * @param value
     *     allowed object is
     *     {@link char }
     *
     */
    public void setCondCategory(char value) {
        this.condCategory = value;
    }

    /**
     * Gets the value of the scaleType property.
     *
     * @return
     *     possible object is
     *     {@link char }
     *
     */
    public char getScaleType() {
        return scaleType;
    }

    /**
     * Sets the value of the scaleType property.
     *
     * @param value
     *     allowed object is
     *     {@link char }
     *
     */
    public void setScaleType(char value) {
        this.scaleType = value;
    }

    /**
     * Gets the value of the accrualFlag property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isAccrualFlag() {
        return accrualFlag;
    }

    /**
     * Sets the value of the accrualFlag property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setAccrualFlag(boolean value) {
        this.accrualFlag = value;
    }

    /**
     * Gets the value of the invoiceList property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isInvoiceList() {
        return invoiceList;
    }

    /**
     * Sets the value of the invoiceList property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setInvoiceList(boolean value) {
        this.invoiceList = value;
    }

    /**
     * Gets the value of the condOrigin property.
     *
     * @return
     *     possible object is
     *     {@link char }
     *
     */
    public char getCondOrigin() {
        return condOrigin;
    }

    /**
     * Sets the value of the condOrigin property.
     *
     * @param value
     *     allowed object is
     *     {@link char }
     *
     */
    public void setCondOrigin(char value) {
        this.condOrigin = value;
    }

    /**
     * Gets the value of the groupCondition property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isGroupCondition() {
        return groupCondition;
    }

    /**
     * Sets the value of the groupCondition property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setGroupCondition(boolean value) {
        this.groupCondition = value;
    }

    /**
     * Gets the value of the condUpdate property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isCondUpdate() {
        return condUpdate;
    }

    /**
     * Sets the value of the condUpdate property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setCondUpdate(boolean value) {
        this.condUpdate = value;
    }

    /**
     * Gets the value of the condRecordId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCondRecordId() {
        return condRecordId;
    }

    /**
     * Sets the value of the condRecordId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCondRecordId(String value) {
        this.condRecordId = value;
    }

    /**
     * Gets the value of the accountKey1 property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAccountKey1() {
        return accountKey1;
    }

    /**
     * Sets the value of the accountKey1 property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAccountKey1(String value) {
        this.accountKey1 = value;
    }

    /**
     * Gets the value of the accountKey2 property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAccountKey2() {
        return accountKey2;
    }

    /**
     * Sets the value of the accountKey2 property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAccountKey2(String value) {
        this.accountKey2 = value;
    }

    /**
     * Gets the value of the condControl property.
     *
     * @return
     *     possible object is
     *     {@link char }
     *
     */
    public char getCondControl() {
        return condControl;
    }

    /**
     * Sets the value of the condControl property.
     *
     * @param value
     *     allowed object is
     *     {@link char }
     *
     */
    public void setCondControl(char value) {
        this.condControl = value;
    }

    /**
     * Gets the value of the condInactive property.
     *
     * @return
     *     possible object is
     *     {@link char }
     *
     */
    public char getCondInactive() {
        return condInactive;
    }

    /**
     * Sets the value of the condInactive property.
     *
     * @param value
     *     allowed object is
     *     {@link char }
     *
     */
    public void setCondInactive(char value) {
        this.condInactive = value;
    }

    /**
     * Gets the value of the condClass property.
     *
     * @return
     *     possible object is
     *     {@link char }
     *
     */
    public char getCondClass() {
        return condClass;
    }

    /**
     * Sets the value of the condClass property.
     *
     * @param value
     *     allowed object is
     *     {@link char }
     *
     */
    public void setCondClass(char value) {
        this.condClass = value;
    }

    /**
     * Gets the value of the scaleBaseType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getScaleBaseType() {
        return scaleBaseType;
    }

    /**
     * Sets the value of the scaleBaseType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setScaleBaseType(String value) {
        this.scaleBaseType = value;
    }

    /**
     * Gets the value of the scaleCurrency property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getScaleCurrency() {
        return scaleCurrency;
    }

    /**
     * Sets the value of the scaleCurrency property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setScaleCurrency(String value) {
        this.scaleCurrency = value;
    }

    /**
     * Gets the value of the interCompany property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isInterCompany() {
        return interCompany;
    }

    /**
     * Sets the value of the interCompany property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setInterCompany(boolean value) {
        this.interCompany = value;
    }

    /**
     * Gets the value of the varcondFlag property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isVarcondFlag() {
        return varcondFlag;
    }

    /**
     * Sets the value of the varcondFlag property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setVarcondFlag(boolean value) {
        this.varcondFlag = value;
    }

    /**
     * Gets the value of the varCondKey property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getVarCondKey() {
        return varCondKey;
    }

    /**
     * Sets the value of the varCondKey property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setVarCondKey(String value) {
        this.varCondKey = value;
    }

    /**
     * Gets the value of the varcondDesc property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getVarcondDesc() {
        return varcondDesc;
    }

    /**
     * Sets the value of the varcondDesc property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setVarcondDesc(String value) {
        this.varcondDesc = value;
    }

    /**
     * Gets the value of the salesTaxCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSalesTaxCode() {
        return salesTaxCode;
    }

    /**
     * Sets the value of the salesTaxCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSalesTaxCode(String value) {
        this.salesTaxCode = value;
    }

    /**
     * Gets the value of the withHoldingTaxCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getWithHoldingTaxCode() {
        return withHoldingTaxCode;
    }

    /**
     * Sets the value of the withHoldingTaxCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setWithHoldingTaxCode(String value) {
        this.withHoldingTaxCode = value;
    }

    /**
     * Gets the value of the structureCondition property.
     *
     * @return
     *     possible object is
     *     {@link char }
     *
     */
    public char getStructureCondition() {
        return structureCondition;
    }

    /**
     * Sets the value of the structureCondition property.
     *
     * @param value
     *     allowed object is
     *     {@link char }
     *
     */
    public void setStructureCondition(char value) {
        this.structureCondition = value;
    }

    /**
     * Gets the value of the condTableName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCondTableName() {
        return condTableName;
    }

    /**
     * Sets the value of the condTableName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCondTableName(String value) {
        this.condTableName = value;
    }

    /**
     * Gets the value of the manualEntryFlag property.
     *
     * @return
     *     possible object is
     *     {@link char }
     *
     */
    public char getManualEntryFlag() {
        return manualEntryFlag;
    }

    /**
     * Sets the value of the manualEntryFlag property.
     *
     * @param value
     *     allowed object is
     *     {@link char }
     *
     */
    public void setManualEntryFlag(char value) {
        this.manualEntryFlag = value;
    }

    /**
     * Gets the value of the changeOfRate property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isChangeOfRate() {
        return changeOfRate;
    }

    /**
     * Sets the value of the changeOfRate property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setChangeOfRate(boolean value) {
        this.changeOfRate = value;
    }

    /**
     * Gets the value of the changeOfUnit property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isChangeOfUnit() {
        return changeOfUnit;
    }

    /**
     * Sets the value of the changeOfUnit property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setChangeOfUnit(boolean value) {
        this.changeOfUnit = value;
    }

    /**
     * Gets the value of the changeOfValue property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isChangeOfValue() {
        return changeOfValue;
    }

    /**
     * Sets the value of the changeOfValue property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setChangeOfValue(boolean value) {
        this.changeOfValue = value;
    }

    /**
     * Gets the value of the changeOfCalcType property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isChangeOfCalcType() {
        return changeOfCalcType;
    }

    /**
     * Sets the value of the changeOfCalcType property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setChangeOfCalcType(boolean value) {
        this.changeOfCalcType = value;
    }

    /**
     * Gets the value of the changeOfConvFactors property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isChangeOfConvFactors() {
        return changeOfConvFactors;
    }

    /**
     * Sets the value of the changeOfConvFactors property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setChangeOfConvFactors(boolean value) {
        this.changeOfConvFactors = value;
    }

    /**
     * Gets the value of the deletionAllowed property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isDeletionAllowed() {
        return deletionAllowed;
    }

    /**
     * Sets the value of the deletionAllowed property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setDeletionAllowed(boolean value) {
        this.deletionAllowed = value;
    }

    /**
     * Gets the value of the altCondCurrency property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAltCondCurrency() {
        return altCondCurrency;
    }

    /**
     * Sets the value of the altCondCurrency property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAltCondCurrency(String value) {
        this.altCondCurrency = value;
    }

    /**
     * Gets the value of the stepNumber property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getStepNumber() {
        return stepNumber;
    }

    /**
     * Sets the value of the stepNumber property.
     *
     * @param value
     *     allowed object is
     *     {@link int }
     *
     */
    public void setStepNumber(int value) {
        this.stepNumber = value;
    }

    /**
     * Gets the value of the condCounter property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getCondCounter() {
        return condCounter;
    }

    /**
     * Sets the value of the condCounter property.
     *
     * @param value
     *     allowed object is
     *     {@link int }
     *
     */
    public void setCondCounter(int value) {
        this.condCounter = value;
    }

    /**
     * The String is stored unchanged, so an empty or malformed date is accepted here and surfaces
     * only where it is read.
     */
    public void setPricingDate(String pricingDate) {
      this.pricingDate = pricingDate;
    }
    public String getPricingDate() {
      return pricingDate;
    }

    /**
     * Gets the value of the condRate property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getCondRate(){
        // BigDecimal.equals also compares scale, so a rate of 2.0 is not equal to 2.00; compareTo
        // treats them as equal. Use compareTo when checking whether a rate changed.
        return condRate;
    }

    /**
     * Sets the value of the condRate property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setCondRate(BigDecimal value) {
        // BigDecimal is immutable, so sharing the caller's instance cannot let the caller alter
        // this rate later.
        this.condRate = value;
    }

    /**
     * Gets the value of the condValue property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getCondValue(){
        // Like condRate, this is null until set, and equals on it is scale-sensitive: 10.5 and
        // 10.50 are not equal.
        return condValue;
    }

    /**
     * Sets the value of the condValue property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setCondValue(BigDecimal value) {
        this.condValue = value;
    }

    /**
     * Gets the value of the condBase property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getCondBase() {
        return condBase;
    }

    /**
     * Sets the value of the condBase property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setCondBase(BigDecimal value) {
        this.condBase = value;
    }

    /**
     * Gets the value of the roundingDiff property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getRoundingDiff() {
        // roundingDiff is stored independently of condValue; setting one never adjusts the other.
        return roundingDiff;
    }

    /**
     * Sets the value of the roundingDiff property.
     *
     * @param roundingDiff
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setRoundingDiff(BigDecimal roundingDiff) {
        this.roundingDiff = roundingDiff;
    }

    /**
     * Gets the value of the altCondBase property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getAltCondBase() {
        return altCondBase;
    }

    /**
     * Sets the value of the altCondBase property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setAltCondBase(BigDecimal value) {
        this.altCondBase = value;
    }

    /**
     * Gets the value of the altCondValue property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getAltCondValue(){
        return altCondValue;
    }

    /**
     * Sets the value of the altCondValue property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setAltCondValue(BigDecimal value) {
        this.altCondValue = value;
    }

    /**
     * Gets the value of the exchRate property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getExchRate() {
        // exchRate is returned as stored and is not applied to any amount in this class;
        // altCondBase and altCondValue are not recomputed from it.
        return exchRate;
    }

    /**
     * Sets the value of the exchRate property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setExchRate(BigDecimal value) {
        this.exchRate = value;
    }

    /**
     * Gets the value of the condUnitvalue property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getCondUnitvalue() {
        // The bean property here is condUnitvalue with a lowercase v, while SPCPritExtDataSource
        // uses condUnitValue. Name-based copying between the two beans will not pair these, and
        // renaming either accessor changes the property name seen by introspection.
        return condUnitvalue;
    }

    /**
     * Sets the value of the condUnitvalue property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setCondUnitvalue(BigDecimal value) {
        this.condUnitvalue = value;
    }

    /**
     * Gets the value of the condUnit property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCondUnit() {
        return condUnit;
    }

    /**
     * Sets the value of the condUnit property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCondUnit(String value) {
        this.condUnit = value;
    }

    /**
     * Gets the value of the numerator property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getNumerator() {
        // Returns 0 when never set, the same as an explicit zero.
        return numerator;
    }

    /**
     * Sets the value of the numerator property.
     *
     * @param value
     *     allowed object is
     *     {@link int }
     *
     */
    public void setNumerator(int value) {
        this.numerator = value;
    }

    /**
     * Gets the value of the denominator property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getDenominator() {
        // Returns 0 when never set. Callers using it as a divisor have to treat that case
        // themselves.
        return denominator;
    }

    /**
     * Sets the value of the denominator property.
     *
     * @param value
     *     allowed object is
     *     {@link int }
     *
     */
    public void setDenominator(int value) {
        this.denominator = value;
    }

    /**
     * Gets the value of the exponent property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getExponent() {
        // No range is enforced; negative values are stored as given.
        return exponent;
    }

    /**
     * Sets the value of the exponent property.
     *
     * @param value
     *     allowed object is
     *     {@link int }
     *
     */
    public void setExponent(int value) {
        this.exponent = value;
    }

    /**
     * Gets the value of the headerCounter property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getHeaderCounter() {
        return headerCounter;
    }

    /**
     * Sets the value of the headerCounter property.
     *
     * @param value
     *     allowed object is
     *     {@link int }
     *
     */
    public void setHeaderCounter(int value) {
        this.headerCounter = value;
    }

    /**
     * Gets the value of the varcondFactor property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getVarcondFactor() {
        // Null until set, and not tied to varcondFlag. A true flag with a null factor can be
        // stored.
        return varcondFactor;
    }

    /**
     * Sets the value of the varcondFactor property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setVarcondFactor(BigDecimal value) {
        this.varcondFactor = value;
    }

    /**
     * Gets the value of the scaleBaseValue property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getScaleBaseValue() {
        // scaleBaseValue, scaleUnit, scaleCurrency and scaleBaseType are stored independently;
        // none is checked against the others.
        return scaleBaseValue;
    }

    /**
     * Sets the value of the scaleBaseValue property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setScaleBaseValue(BigDecimal value) {
        this.scaleBaseValue = value;
    }

    /**
     * Gets the value of the scaleUnit property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getScaleUnit() {
        return scaleUnit;
    }

    /**
     * Sets the value of the scaleUnit property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setScaleUnit(String value) {
        this.scaleUnit = value;
    }

    /**
     * Gets the value of the periodFactor property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getPeriodFactor() {
        // Null until set, not 1, so multiplying by it without a check fails on an unset bean.
        return periodFactor;
    }

    /**
     * Sets the value of the periodFactor property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setPeriodFactor(BigDecimal value) {
        this.periodFactor = value;
    }

}
