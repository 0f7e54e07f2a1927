/*
 * Query view of an item for pricing. It exposes quantities, weights, volume and points, the
 * product, exchange rate data, attribute and timestamp environments, time periods, variant
 * conditions and external data sources. IItem extends it with setters, and
 * IDocumentBase.getItemBases returns it. The hierarchy is reached through getHighLevelItemBase and
 * getSubItemBases.
 */
package com.sap.spe.pricing.transactiondata;

import com.sap.spe.base.sys.TimePeriod;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.util.math.Fraction;
import java.math.BigDecimal;

public interface IItemBase {
    String getId();

    IQuantityValue getProductQuantity();

    IQuantityValue getBaseQuantity();

    IPhysicalValue getGrossWeight();

    IPhysicalValue getNetWeight();

    IPhysicalValue getVolume();

    IPhysicalValue getPoints();

    BigDecimal getMultiplicity();

    boolean isUnchangeable();

    IPricingProduct getProduct();

    IItemBase getHighLevelItemBase();

    /**
     * Ratio of product to base quantity as a Fraction, the same type IPhysicalConversionResult
     * returns.
     */
    Fraction getProductToBaseQuantityRatio();

    boolean isReturn();

    boolean isStatistical();

    String getFixationGroupName();

    IVariantCondition[] getVariantConditions();

    IExchangeRate getExchangeRate();

    SAPDate getExchangeRateDate();

    String getExchangeRateType();

    String getExternalId();

    IConditionAccessTimestamp[] getConditionAccessTimestampEnvironment();

    IAttributeBinding[] getAttributeEnvironment();

    SAPTimestamp getScaleBaseTimestamp();

    TimePeriod getScaleBaseTimePeriod();

    TimePeriod getConditionBaseTimePeriod();

    IItemBase[] getSubItemBases();

    /**
     * Looks up sources by IPricingConditionType, while IItem adds and removes them by condition
     * type name; the array allows several per type.
     */
    IExternalDataSource[] getExternalDataSource(IPricingConditionType pricingConditionType);
}
