/*
 * Declares the full document item on top of IItemBase. It covers the item's place in the hierarchy
 * (high-level item, sub-items and owning document) and its pricing inputs: quantities, weights,
 * exchange rate, attributes, timestamps, time periods, external data sources and variant
 * conditions. It also declares a pricing() method and getters for currency totals, the pricing
 * item and protocols. Only pricing(), setProductQuantity and the String form of setExchangeRate
 * declare checked exceptions.
 */
package com.sap.spe.document;

import com.sap.spe.base.logging.Protocol;
import com.sap.spe.base.sys.TimePeriod;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.pricing.transactiondata.IExternalDataSource;
import com.sap.spe.pricing.transactiondata.IExternalPricingConditions;
import com.sap.spe.pricing.transactiondata.IItemBase;
import com.sap.spe.pricing.transactiondata.IPricingItem;
import com.sap.spe.pricing.transactiondata.IPricingProduct;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import java.math.BigDecimal;

public interface IItem extends IItemBase {
    IItem getHighLevelItem();

    boolean isRelevantForPricing();

    ICurrencyValue getNetValue();

    ICurrencyValue getTaxValue();

    ICurrencyValue getGrossValue();

    IPricingItem getPricingItem();

    /**
     * Returns IItem objects, whereas the inherited getSubItemBases returns IItemBase.
     */
    IItem[] getSubItemsRecursive();

    void removeSubItem(String itemId);

    /**
     * Although it is a setter, it returns an IAttributeBinding for the name and its array of
     * values; getAttributeBinding reads one back by name.
     */
    IAttributeBinding setAttributeBinding(String attributeName, String[] attributeValues);

    void setHighLevelItem(IItem highLevelItem);

    /**
     * Takes a product and returns an IItem; the other addSubItem overload takes an existing item
     * and returns nothing.
     */
    IItem addSubItem(IPricingProduct pricingProduct);

    void setConditionAccessTimestamp(String conditionAccessTimestampName, SAPTimestamp conditionAccessTimestampValue);

    void removeAllVariantConditions();

    void addVariantCondition(String key, double factor, String description);

    /**
     * Declares ConversionMissingDataException, so every caller must handle missing conversion
     * data.
     */
    void pricing() throws ConversionMissingDataException;

    IDocument getDocument();

    void addSubItem(IItem item);

    void setExchangeRate(IExchangeRate exRate);

    /**
     * Alternative to passing an IExchangeRate: the rate type, date and external rate arrive as
     * separate values, and this form declares ConversionMissingDataException and
     * CurrencyConversionException.
     */
    void setExchangeRate(String exchangesRateType, SAPDate exchangeRateDate, BigDecimal externalExchangeRate) throws ConversionMissingDataException, CurrencyConversionException;

    void adjustBaseQtyBasedOnExtnlFraction();

    void setConditionBaseTimePeriod(TimePeriod conditionBasePeriods);

    void setScaleBaseTimePeriod(TimePeriod scalePeriods);

    void setScaleBaseTimestamp(SAPTimestamp timestamp);

    /**
     * External data sources are keyed by pricing condition type name: they are added under a name
     * and removed by the same name.
     */
    void removeExternalDataSource(String pricingConditionTypeName);

    void addExternalDataSource(String pricingConditionTypeName, IExternalDataSource externalDataSource);

    /**
     * The pop-up protocol is separate from getProtocol and has its own clear method.
     */
    Protocol getPopUpProtocol();

    void clearPopUpProtocol();

    void setProduct(IPricingProduct product);

    void setId(String id);

    IExternalDataSource[] getExternalDataSources();

    Protocol getProtocol();

    void setExternalId(String externalId);

    /**
     * Gross weight, net weight, volume and points each have two setters: one takes a ready
     * IPhysicalValue, the other a BigDecimal with a unit name.
     */
    void setGrossWeight(IPhysicalValue grossWeightValue);

    void setGrossWeight(BigDecimal value, String unitName);

    void setNetWeight(IPhysicalValue netWeightValue);

    void setNetWeight(BigDecimal value, String unitName);

    void setVolume(IPhysicalValue volume);

    void setVolume(BigDecimal value, String unitName);

    void setPoints(IPhysicalValue pointsValue);

    void setPoints(BigDecimal value, String unitName);

    void setMultiplicity(BigDecimal multiplicity);

    void setFixationGroupName(String fixationGroupName);

    /**
     * Takes the quantity and unit name separately and declares ConversionMissingDataException;
     * setBaseQuantity takes an IQuantityValue instead and declares none.
     */
    void setProductQuantity(BigDecimal salesQuantity, String salesQuantityUnit) throws ConversionMissingDataException;

    /**
     * The two overloads differ in where conditions come from: this one takes an
     * IExternalPricingConditions set, the other a source document id and item id. Both take the
     * same pricing type char, copy type name, net values and source quantity.
     */
    void importPricingConditions(char pricingTypeName, String copyTypeNameString, BigDecimal srcNetValue, BigDecimal tarNetValue, IExternalPricingConditions conditions, BigDecimal sourceSalesQuantityValueString, String sourceSalesQuantityUnitString);

    void importPricingConditions(char pricingTypeName, String copyTypeNameString, BigDecimal sourceNetValue, BigDecimal targetNetValue, String sourceDocumentId, String sourceItemId, BigDecimal sourceSalesQuantityValueString, String sourceSalesQuantityUnitString);

    void setRelevantForPricing(boolean isRelevantForPricing);

    void setReturn(boolean isReturn);

    void setStatistical(boolean isStatistical);

    void setUnchangeable(boolean pricingItemIsUnchangeable);

    void setBaseQuantity(IQuantityValue baseQuantityValue);

    boolean isTracing();

    void setPerformPricingAnalysis(boolean b);

    IAttributeBinding getAttributeBinding(String attributeName);
}
