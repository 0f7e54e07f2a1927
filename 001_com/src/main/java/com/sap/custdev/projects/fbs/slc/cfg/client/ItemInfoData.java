/*
 * Holds one item's data as a mutable, serializable bean behind IItemInfo, covering identifiers,
 * quantities, weights, values, dates, flags, configuration data, pricing attributes and
 * timestamps. Callers fill it through setters and read it back through getters. Nothing is
 * computed, validated or copied, so each getter returns exactly the value or reference last
 * stored. Only addAttribute and addTimestamp build state step by step, each into a map it creates
 * on first use. No call order is required, and fields never set keep Java defaults: null, false or
 * 0.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PricingAttribute;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.VariantCondKeyData;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with every field at
 * its default. Serializing it writes every field, including the objects held in configData,
 * pricingAttributes and variantConditions, so those objects must be serializable too or writing
 * fails with NotSerializableException.
 */
public class ItemInfoData implements IItemInfo, Serializable {

	/**
	 * With an explicit serialVersionUID, stream compatibility depends on this number rather than a
	 * hash computed from the fields. Adding or removing fields alone does not stop older streams
	 * from being read; fields absent from the stream take their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The x-prefixed boolean flags are separate fields from the like-named value fields. For
	 * example, setting xReturnFlag leaves returnFlag unchanged, and setting xQuantity leaves
	 * quantity unchanged.
	 */
	private boolean xHighLevelItemId;
	private boolean xWeight;
	private boolean xVolumne;
	private boolean xVariantCondition;
	private boolean xUnchangeable;
	private boolean xStatistical;
	private boolean xScale;
	private boolean xReturnFlag;
	private boolean xQuantity;
	private boolean xProductId;
	/**
	 * Dates and periods are stored as plain strings and are never parsed here, so any format
	 * passes through to whatever reads it later.
	 */
	private String dateFromS;
	private String dateToB;
	private boolean xPricingRelevant;
	/**
	 * The double period fields default to 0.0, so a field never set cannot be told apart from one
	 * explicitly set to zero.
	 */
	private double daysB;
	private String dateFromB;
	private boolean xPoints;
	private boolean xNumerator;
	private boolean xBase;
	/**
	 * daysPerMonth and daysPerYear are shorts with no range check, and both default to 0.
	 */
	private short daysPerMonth;
	private double yearsS;
	private double yearsB;
	private double weeksS;
	private double weeksB;
	private String volumneUnit;
	/**
	 * The field is spelled volumne, but it is read and written through getVolume and setVolume,
	 * while its unit keeps the volumne spelling in its accessors.
	 */
	private BigDecimal volumne;
	/**
	 * The set is held by reference: changes the caller makes to the set after setVariantConditions
	 * show up in getVariantConditions.
	 */
	private Set<VariantCondKeyData> variantConditions;
	/**
	 * unchangable is independent of xUnchangeable, and each has its own accessor pair.
	 */
	private boolean unchangable;
	/**
	 * timestampsS is a single string and has no link to the timestamps map filled by addTimestamp.
	 */
	private String timestampsS;
	/**
	 * exponent, denominator, numerator and multiplicity are boxed Integers that stay null until
	 * set, so a caller that unboxes an unset one gets a NullPointerException.
	 */
	private Integer exponent;
	private Integer denominator;
	private double daysS;
	private short daysPerYear;
	private double monthsB;
	private BigDecimal grossWeightValue;
	/**
	 * The array is stored and returned by reference, so changing an element after setHolidays or
	 * getHolidays changes this item's data.
	 */
	private String[] holidays;
	private String grossWeightUnit;
	private double monthsS;
	private Integer numerator;
	private String netWeightUnit;
	private BigDecimal netWeightValue;
	/**
	 * The configChanged, configComplete and configConsistent flags are set on their own and are
	 * not derived from configData.
	 */
	private boolean configChanged;
	private boolean configComplete;
	private boolean configConsistent;
	private IItemConfigData configData;
	private boolean configurable;
	private boolean decoupleSubItemsFlag;
	/**
	 * exchangeRate, exchangeRateDate and exchangeRateType are set separately, and none of them is
	 * checked against the others.
	 */
	private BigDecimal exchangeRate;
	private String exchangeRateDate;
	private String exchangeRateType;
	private String externalId;
	private String fixationGroup;
	private BigDecimal grossValue;
	/**
	 * id, parentId and highLevelItemID are plain strings, and this class never checks that they
	 * refer to existing items.
	 */
	private String highLevelItemID;
	private String id;
	private Integer multiplicity;
	private BigDecimal netValue;
	private String parentId;
	/**
	 * This map stays null until addAttribute or setAttributes runs, so getAttributes can return
	 * null.
	 */
	private Map<String, IPricingAttribute> pricingAttributes;
	private boolean pricingRelevant;
	private String productDescription;
	private String productId;
	private String productIdERP;
	private boolean productVariant;
	private BigDecimal quantity;
	private String quantityUnit;
	private boolean returnFlag;
	private boolean statisticalFlag;
	private BigDecimal taxValue;
	/**
	 * The declared type is HashMap rather than Map, so setTimestamps and getTimestamps accept and
	 * expose only HashMap instances.
	 */
	private HashMap<String, String> timestamps;
	/**
	 * The total and per-item values are stored independently. For example, totalNetValue is never
	 * summed from netValue or from any other item here.
	 */
	private BigDecimal totalGrossValue;
	private BigDecimal totalNetValue;
	private BigDecimal totalTaxValue;
	private String pointsUnit;
	private boolean notDeletable;
	private boolean performPricingAnalysis;
	private boolean suppressBomExplosion;
	private String documentId;
	/**
	 * pointsValue and pointsUnit are independent of xPoints.
	 */
	private BigDecimal pointsValue;
	private String dateToS;

	@Override
	public String getDocumentId() {
		return documentId;
	}

	@Override
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isPerformPricingAnalysis()
	 */
	@Override
	public boolean isPerformPricingAnalysis() {
		return performPricingAnalysis;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setPerformPricingAnalysis(boolean)
	 */
	@Override
	public void setPerformPricingAnalysis(boolean performPricingAnalysis) {
		this.performPricingAnalysis = performPricingAnalysis;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isSuppressBomExplosion()
	 */
	@Override
	public boolean isSuppressBomExplosion() {
		return suppressBomExplosion;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setSuppressBomExplosion(boolean)
	 */
	@Override
	public void setSuppressBomExplosion(boolean suppressBomExplosion) {
		this.suppressBomExplosion = suppressBomExplosion;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isNotDeletable()
	 */
	@Override
	public boolean isNotDeletable() {
		return notDeletable;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setNotDeletable(boolean)
	 */
	@Override
	public void setNotDeletable(boolean notDeletable) {
		this.notDeletable = notDeletable;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getPointsUnit()
	 */
	@Override
	public String getPointsUnit() {
		// Returns null until setPointsUnit has been called.
		return this.pointsUnit;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getPointsValue()
	 */
	@Override
	public BigDecimal getPointsValue() {
		return this.pointsValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#addAttribute(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void addAttribute(String key, String value) {
		// The map is created on the first call after construction or after setAttributes(null), so
		// adding always works whatever came before.
		if (pricingAttributes == null) {
			pricingAttributes = new HashMap<String, IPricingAttribute>();
		}
		// If the key already has an entry, the new value is added to that same PricingAttribute
		// rather than replacing it. For example, addAttribute("K","a") followed by
		// addAttribute("K","b") gives one entry under K that received both values through
		// addValue.
		IPricingAttribute pricingAttribute = pricingAttributes.get(key);
		if (pricingAttribute == null) {
			// The first value for a key creates a new PricingAttribute named after that key.
			pricingAttribute = new PricingAttribute(key);
		}
		pricingAttribute.addValue(value);
		// For a new key this put adds the entry. For an existing key it stores the same object
		// again, so the map's size does not change.
		pricingAttributes.put(key, pricingAttribute);
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#addTimestamp(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void addTimestamp(String key, String value) {
		// The map is created on the first call after construction or after setTimestamps(null).
		if (timestamps == null) {
			timestamps = new HashMap<String, String>();
		}
		// A repeated key replaces its earlier value. For example, addTimestamp("x","1") followed
		// by addTimestamp("x","2") leaves only "2" under "x".
		timestamps.put(key, value);

	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getAttributes()
	 */
	@Override
	public Map<String, IPricingAttribute> getAttributes() {
		// Returns the live map, not a copy, or null if no attribute was ever added or set. Changes
		// the caller makes to the map change this item.
		return pricingAttributes;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getConfigData()
	 */
	@Override
	public IItemConfigData getConfigData() {
		// Null until setConfigData is called, and reading it does not affect the config flags.
		return configData;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getDecoupleSubItemsFlag()
	 */
	@Override
	public boolean getDecoupleSubItemsFlag() {
		// Defaults to false.
		return decoupleSubItemsFlag;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getExchangeRate()
	 */
	@Override
	public BigDecimal getExchangeRate() {
		// Returns the stored BigDecimal unchanged, with no rounding or scale applied, or null if
		// none was set.
		return exchangeRate;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getExchangeRateDate()
	 */
	@Override
	public String getExchangeRateDate() {
		return exchangeRateDate;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getExchangeRateType()
	 */
	@Override
	public String getExchangeRateType() {
		return exchangeRateType;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getExternalId()
	 */
	@Override
	public String getExternalId() {
		return externalId;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getFixationGroup()
	 */
	@Override
	public String getFixationGroup() {
		return fixationGroup;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getGrossValue()
	 */
	@Override
	public BigDecimal getGrossValue() {
		return grossValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getHighLevelItemID()
	 */
	@Override
	public String getHighLevelItemID() {
		return highLevelItemID;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getId()
	 */
	@Override
	public String getId() {
		// Null until setId is called.
		return id;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getMultiplicity()
	 */
	@Override
	public Integer getMultiplicity() {
		// Returns the boxed value, which can be null.
		return multiplicity;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getNetValue()
	 */
	@Override
	public BigDecimal getNetValue() {
		return netValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getParentId()
	 */
	@Override
	public String getParentId() {
		return parentId;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getPricingRelevantFlag()
	 */
	@Override
	public boolean getPricingRelevantFlag() {
		// Reads pricingRelevant, which is a separate field from xPricingRelevant.
		return pricingRelevant;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getProductDescription()
	 */
	@Override
	public String getProductDescription() {
		return productDescription;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getProductId()
	 */
	@Override
	public String getProductId() {
		return productId;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getProductIdERP()
	 */
	@Override
	public String getProductIdERP() {
		return productIdERP;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getQuantity()
	 */
	@Override
	public BigDecimal getQuantity() {
		return quantity;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getQuantityUnit()
	 */
	@Override
	public String getQuantityUnit() {
		return quantityUnit;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getReturnFlag()
	 */
	@Override
	public boolean getReturnFlag() {
		// Reads returnFlag only, while xReturnFlag is reported by isxReturnFlag.
		return returnFlag;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setReturnFlag(boolean)
	 */
	@Override
	public void setReturnFlag(boolean returnFlag) {
		this.returnFlag = returnFlag;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getStatisticalFlag()
	 */
	@Override
	public boolean getStatisticalFlag() {
		return statisticalFlag;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setStatisticalFlag(boolean)
	 */
	@Override
	public void setStatisticalFlag(boolean statisticalFlag) {
		this.statisticalFlag = statisticalFlag;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getTaxValue()
	 */
	@Override
	public BigDecimal getTaxValue() {
		return taxValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getTimestamps()
	 */
	@Override
	public HashMap<String, String> getTimestamps() {
		// Returns the live HashMap, or null before the first addTimestamp or setTimestamps, so
		// entries the caller adds here become part of this item.
		return timestamps;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getTotalGrossValue()
	 */
	@Override
	public BigDecimal getTotalGrossValue() {
		// Returns only what setTotalGrossValue stored, and nothing is recalculated from the other
		// values.
		return totalGrossValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getTotalNetValue()
	 */
	@Override
	public BigDecimal getTotalNetValue() {
		return totalNetValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getTotalTaxValue()
	 */
	@Override
	public BigDecimal getTotalTaxValue() {
		return totalTaxValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isConfigChanged()
	 */
	@Override
	public boolean isConfigChanged() {
		return configChanged;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isConfigComplete()
	 */
	@Override
	public boolean isConfigComplete() {
		return configComplete;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isConfigConsistent()
	 */
	@Override
	public boolean isConfigConsistent() {
		return configConsistent;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isConfigurable()
	 */
	@Override
	public boolean isConfigurable() {
		return configurable;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isProductVariant()
	 */
	@Override
	public boolean isProductVariant() {
		return productVariant;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setConfigChanged(boolean)
	 */
	@Override
	public void setConfigChanged(boolean configChanged) {
		this.configChanged = configChanged;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setConfigComplete(boolean)
	 */
	@Override
	public void setConfigComplete(boolean configComplete) {
		this.configComplete = configComplete;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setConfigConsistent(boolean)
	 */
	@Override
	public void setConfigConsistent(boolean configConsistent) {
		this.configConsistent = configConsistent;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setConfigData(com.sap.custdev.projects.fbs.slc.cfg.client.IItemConfigData)
	 */
	@Override
	public void setConfigData(IItemConfigData configData) {
		// Stores the reference only, and the configChanged, configComplete and configConsistent
		// flags keep their previous values.
		this.configData = configData;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setConfigurable(boolean)
	 */
	@Override
	public void setConfigurable(boolean configurable) {
		this.configurable = configurable;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setDecoupleSubItemsFlag(boolean)
	 */
	@Override
	public void setDecoupleSubItemsFlag(boolean decoupleSubItemsFlag) {
		this.decoupleSubItemsFlag = decoupleSubItemsFlag;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setExchangeRateDate(java.lang.String)
	 */
	@Override
	public void setExchangeRateDate(String exchangeRateDate) {
		this.exchangeRateDate = exchangeRateDate;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setExchangeRateType(java.lang.String)
	 */
	@Override
	public void setExchangeRateType(String exchangeRateType) {
		this.exchangeRateType = exchangeRateType;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setExternalId(java.lang.String)
	 */
	@Override
	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setGrossValue(java.math.BigDecimal)
	 */
	@Override
	public void setGrossValue(BigDecimal grossValue) {
		this.grossValue = grossValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setHighLevelItemID(java.lang.String)
	 */
	@Override
	public void setHighLevelItemID(String highLevelItemID) {
		this.highLevelItemID = highLevelItemID;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setId(java.lang.String)
	 */
	@Override
	public void setId(String ID) {
		// The parameter is named ID, but it is stored in the field id, which getId returns.
		this.id = ID;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setNetValue(java.math.BigDecimal)
	 */
	@Override
	public void setNetValue(BigDecimal netValue) {
		this.netValue = netValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setParentId(java.lang.String)
	 */
	@Override
	public void setParentId(String parentID) {
		this.parentId = parentID;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setPointsUnit(java.lang.String)
	 */
	@Override
	public void setPointsUnit(String ipcPointsUnit) {
		// Stored without checking that it matches pointsValue.
		this.pointsUnit = ipcPointsUnit;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setPointsValue(java.math.BigDecimal)
	 */
	@Override
	public void setPointsValue(BigDecimal ipcPointsVal) {
		this.pointsValue = ipcPointsVal;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setPricingRelevant(boolean)
	 */
	@Override
	public void setPricingRelevant(boolean pricingRelevant) {
		// Sets pricingRelevant, which getPricingRelevantFlag returns, and leaves xPricingRelevant
		// unchanged.
		this.pricingRelevant = pricingRelevant;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setProductDescription(java.lang.String)
	 */
	@Override
	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setProductId(java.lang.String)
	 */
	@Override
	public void setProductId(String productID) {
		this.productId = productID;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setProductIdERP(java.lang.String)
	 */
	@Override
	public void setProductIdERP(String productIDERP) {
		this.productIdERP = productIDERP;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setProductVariant(boolean)
	 */
	@Override
	public void setProductVariant(boolean productVar) {
		// The parameter productVar goes into productVariant, which isProductVariant reads.
		this.productVariant = productVar;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setQuantity(java.math.BigDecimal)
	 */
	@Override
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setQuantityUnit(java.lang.String)
	 */
	@Override
	public void setQuantityUnit(String quantityUnit) {
		this.quantityUnit = quantityUnit;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setTaxValue(java.math.BigDecimal)
	 */
	@Override
	public void setTaxValue(BigDecimal taxValue) {
		this.taxValue = taxValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setTimestamps(java.util.HashMap)
	 */
	@Override
	public void setTimestamps(HashMap<String, String> timestamps) {
		// Replaces the whole map. Later addTimestamp calls write into the map passed here, so the
		// caller sees those additions, and passing null makes the next addTimestamp start a new
		// empty map.
		this.timestamps = timestamps;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setTotalGrossValue(java.math.BigDecimal)
	 */
	@Override
	public void setTotalGrossValue(BigDecimal totalGrossValue) {
		this.totalGrossValue = totalGrossValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setTotalNetValue(java.math.BigDecimal)
	 */
	@Override
	public void setTotalNetValue(BigDecimal totalNetValue) {
		this.totalNetValue = totalNetValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setTotalTaxValue(java.math.BigDecimal)
	 */
	@Override
	public void setTotalTaxValue(BigDecimal totalTaxValue) {
		this.totalTaxValue = totalTaxValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getDateFromB()
	 */
	@Override
	public String getDateFromB() {
		return dateFromB;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getDateFromS()
	 */
	@Override
	public String getDateFromS() {
		return dateFromS;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getDateToB()
	 */
	@Override
	public String getDateToB() {
		return dateToB;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getDateToS()
	 */
	@Override
	public String getDateToS() {
		return dateToS;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getDaysB()
	 */
	@Override
	public double getDaysB() {
		return daysB;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getDaysPerMonth()
	 */
	@Override
	public short getDaysPerMonth() {
		// Returns 0 if the value was never set.
		return daysPerMonth;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getDaysPerYear()
	 */
	@Override
	public short getDaysPerYear() {
		return daysPerYear;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getDaysS()
	 */
	@Override
	public double getDaysS() {
		return daysS;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getDenominator()
	 */
	@Override
	public Integer getDenominator() {
		// Null until set, and a zero value is stored and returned without any check.
		return denominator;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getExponent()
	 */
	@Override
	public Integer getExponent() {
		return exponent;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getGrossWeightUnit()
	 */
	@Override
	public String getGrossWeightUnit() {
		return grossWeightUnit;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getGrossWeightValue()
	 */
	@Override
	public BigDecimal getGrossWeightValue() {
		return grossWeightValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getHolidays()
	 */
	@Override
	public String[] getHolidays() {
		// Returns the same array instance that was stored, not a copy.
		return holidays;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getMonthsB()
	 */
	@Override
	public double getMonthsB() {
		return monthsB;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getMonthsS()
	 */
	@Override
	public double getMonthsS() {
		return monthsS;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getNetWeightUnit()
	 */
	@Override
	public String getNetWeightUnit() {
		return netWeightUnit;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getNetWeightValue()
	 */
	@Override
	public BigDecimal getNetWeightValue() {
		return netWeightValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getNumerator()
	 */
	@Override
	public Integer getNumerator() {
		return numerator;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getTimestampsS()
	 */
	@Override
	public String getTimestampsS() {
		return timestampsS;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getVariantConditions()
	 */
	@Override
	public Set<VariantCondKeyData> getVariantConditions() {
		// Null until setVariantConditions is called, and there is no method here that adds single
		// elements.
		return variantConditions;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getVolume()
	 */
	@Override
	public BigDecimal getVolume() {
		// Reads the field spelled volumne.
		return volumne;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getVolumneUnit()
	 */
	@Override
	public String getVolumneUnit() {
		return volumneUnit;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getWeeksB()
	 */
	@Override
	public double getWeeksB() {
		return weeksB;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getWeeksS()
	 */
	@Override
	public double getWeeksS() {
		return weeksS;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getYearsB()
	 */
	@Override
	public double getYearsB() {
		return yearsB;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#getYearsS()
	 */
	@Override
	public double getYearsS() {
		return yearsS;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isUnchangable()
	 */
	@Override
	public boolean isUnchangable() {
		// Reads unchangable, not xUnchangeable.
		return unchangable;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isxBase()
	 */
	@Override
	public boolean isxBase() {
		return xBase;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isxHighLevelItemId()
	 */
	@Override
	public boolean isxHighLevelItemId() {
		// Reports only the flag, and it has no link to whether highLevelItemID holds a value.
		return xHighLevelItemId;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isxNumerator()
	 */
	@Override
	public boolean isxNumerator() {
		return xNumerator;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isxPoints()
	 */
	@Override
	public boolean isxPoints() {
		return xPoints;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isxPricingRelevant()
	 */
	@Override
	public boolean isxPricingRelevant() {
		return xPricingRelevant;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isxProductId()
	 */
	@Override
	public boolean isxProductId() {
		return xProductId;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isxQuantity()
	 */
	@Override
	public boolean isxQuantity() {
		return xQuantity;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isxReturnFlag()
	 */
	@Override
	public boolean isxReturnFlag() {
		return xReturnFlag;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isxScale()
	 */
	@Override
	public boolean isxScale() {
		return xScale;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isxStatistical()
	 */
	@Override
	public boolean isxStatistical() {
		return xStatistical;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isxUnchangeable()
	 */
	@Override
	public boolean isxUnchangeable() {
		return xUnchangeable;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isxVariantCondition()
	 */
	@Override
	public boolean isxVariantCondition() {
		// Defaults to false, and it does not check whether variantConditions is null or empty.
		return xVariantCondition;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isxVolumne()
	 */
	@Override
	public boolean isxVolumne() {
		return xVolumne;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#isxWeight()
	 */
	@Override
	public boolean isxWeight() {
		return xWeight;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setDateFromB(java.lang.String)
	 */
	@Override
	public void setDateFromB(String dateFromB) {
		this.dateFromB = dateFromB;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setDateFromS(java.lang.String)
	 */
	@Override
	public void setDateFromS(String dateFromS) {
		this.dateFromS = dateFromS;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setDateToB(java.lang.String)
	 */
	@Override
	public void setDateToB(String dateToB) {
		this.dateToB = dateToB;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setDateToS(java.lang.String)
	 */
	@Override
	public void setDateToS(String dateToS) {
		this.dateToS = dateToS;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setDaysB(double)
	 */
	@Override
	public void setDaysB(double daysB) {
		// Any double is accepted, including negative values and NaN.
		this.daysB = daysB;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setDaysPerMonth(short)
	 */
	@Override
	public void setDaysPerMonth(short daysPerMonth) {
		// Stored as given with no range check.
		this.daysPerMonth = daysPerMonth;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setDaysPerYear(short)
	 */
	@Override
	public void setDaysPerYear(short daysPerYear) {
		this.daysPerYear = daysPerYear;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setDaysS(double)
	 */
	@Override
	public void setDaysS(double daysS) {
		this.daysS = daysS;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setDenominator(java.lang.Integer)
	 */
	@Override
	public void setDenominator(Integer denominator) {
		// Accepts null and zero alike.
		this.denominator = denominator;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setExchangeRate(java.math.BigDecimal)
	 */
	@Override
	public void setExchangeRate(BigDecimal exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setExponent(java.lang.Integer)
	 */
	@Override
	public void setExponent(Integer exponent) {
		this.exponent = exponent;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setGrossWeightUnit(java.lang.String)
	 */
	@Override
	public void setGrossWeightUnit(String grossWeightUnit) {
		this.grossWeightUnit = grossWeightUnit;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setGrossWeightValue(java.math.BigDecimal)
	 */
	@Override
	public void setGrossWeightValue(BigDecimal grossWeightValue) {
		this.grossWeightValue = grossWeightValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setHolidays(java.lang.String[])
	 */
	@Override
	public void setHolidays(String[] holidays) {
		// Keeps the caller's array, so later changes to it by the caller show through getHolidays.
		this.holidays = holidays;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setMonthsB(double)
	 */
	@Override
	public void setMonthsB(double monthsB) {
		this.monthsB = monthsB;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setMonthsS(double)
	 */
	@Override
	public void setMonthsS(double monthsS) {
		this.monthsS = monthsS;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setNetWeightUnit(java.lang.String)
	 */
	@Override
	public void setNetWeightUnit(String netWeightUnit) {
		this.netWeightUnit = netWeightUnit;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setNetWeightValue(java.math.BigDecimal)
	 */
	@Override
	public void setNetWeightValue(BigDecimal netWeightValue) {
		this.netWeightValue = netWeightValue;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setNumerator(java.lang.Integer)
	 */
	@Override
	public void setNumerator(Integer numerator) {
		this.numerator = numerator;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setTimestampsS(java.lang.String)
	 */
	@Override
	public void setTimestampsS(String timestampsS) {
		// Does not touch the timestamps map.
		this.timestampsS = timestampsS;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setUnchangable(boolean)
	 */
	@Override
	public void setUnchangable(boolean unchangable) {
		this.unchangable = unchangable;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setVariantConditions(java.util.Set)
	 */
	@Override
	public void setVariantConditions(Set<VariantCondKeyData> variantConditions) {
		// Replaces any earlier set, and null is accepted.
		this.variantConditions = variantConditions;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setVolume(java.math.BigDecimal)
	 */
	@Override
	public void setVolume(BigDecimal volume) {
		// The parameter volume is stored in the field spelled volumne.
		this.volumne = volume;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setVolumneUnit(java.lang.String)
	 */
	@Override
	public void setVolumneUnit(String volumneUnit) {
		this.volumneUnit = volumneUnit;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setWeeksB(double)
	 */
	@Override
	public void setWeeksB(double weeksB) {
		this.weeksB = weeksB;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setWeeksS(double)
	 */
	@Override
	public void setWeeksS(double weeksS) {
		this.weeksS = weeksS;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setYearsB(double)
	 */
	@Override
	public void setYearsB(double yearsB) {
		this.yearsB = yearsB;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setYearsS(double)
	 */
	@Override
	public void setYearsS(double yearsS) {
		this.yearsS = yearsS;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setxBase(boolean)
	 */
	@Override
	public void setxBase(boolean xBase) {
		// Sets only xBase, and no other field reads or changes it here.
		this.xBase = xBase;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setxHighLevelItemId(boolean)
	 */
	@Override
	public void setxHighLevelItemId(boolean xHighLevelItemId) {
		this.xHighLevelItemId = xHighLevelItemId;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setxNumerator(boolean)
	 */
	@Override
	public void setxNumerator(boolean xNumerator) {
		this.xNumerator = xNumerator;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setxPoints(boolean)
	 */
	@Override
	public void setxPoints(boolean xPoints) {
		this.xPoints = xPoints;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setxPricingRelevant(boolean)
	 */
	@Override
	public void setxPricingRelevant(boolean xPricingRelevant) {
		this.xPricingRelevant = xPricingRelevant;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setxProductId(boolean)
	 */
	@Override
	public void setxProductId(boolean xProductId) {
		this.xProductId = xProductId;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setxQuantity(boolean)
	 */
	@Override
	public void setxQuantity(boolean xQuantity) {
		// Sets only the flag, and quantity keeps its value.
		this.xQuantity = xQuantity;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setxReturnFlag(boolean)
	 */
	@Override
	public void setxReturnFlag(boolean xReturnFlag) {
		this.xReturnFlag = xReturnFlag;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setxScale(boolean)
	 */
	@Override
	public void setxScale(boolean xScale) {
		this.xScale = xScale;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setxStatistical(boolean)
	 */
	@Override
	public void setxStatistical(boolean xStatistical) {
		this.xStatistical = xStatistical;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setxUnchangeable(boolean)
	 */
	@Override
	public void setxUnchangeable(boolean xUnchangeable) {
		this.xUnchangeable = xUnchangeable;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setxVariantCondition(boolean)
	 */
	@Override
	public void setxVariantCondition(boolean xVariantCondition) {
		this.xVariantCondition = xVariantCondition;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setxVolumne(boolean)
	 */
	@Override
	public void setxVolumne(boolean xVolumne) {
		this.xVolumne = xVolumne;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setxWeight(boolean)
	 */
	@Override
	public void setxWeight(boolean xWeight) {
		this.xWeight = xWeight;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setAttributes(java.util.Map)
	 */
	@Override
	public void setAttributes(Map<String, IPricingAttribute> attributes) {
		// Replaces the attribute map with the caller's map. Later addAttribute calls then put
		// entries into that same map, and passing null makes the next addAttribute start a new
		// empty one.
		this.pricingAttributes = attributes;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setMultiplicity(java.lang.Integer)
	 */
	@Override
	public void setMultiplicity(Integer multiplicity) {
		// Null is accepted and later returned as null.
		this.multiplicity = multiplicity;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo#setFixationGroup(java.lang.String)
	 */
	@Override
	public void setFixationGroup(String fixationGroup) {
		// Stored without checking, and null is accepted.
		this.fixationGroup = fixationGroup;
	}
}
