/*
 * Extends the condition finding engine with pricing factories for documents, variant conditions,
 * external data sources and external condition containers, plus a currency conversion.
 * PricingEngineFactory gets an engine for a usage by casting the condition finding engine.
 */
package com.sap.spe.pricing.transactiondata;

import com.sap.spe.condmgnt.finding.IConditionFindingEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.sxe.sys.SAPDate;
import java.math.BigDecimal;

public interface IPricingEngine extends IConditionFindingEngine {
    IPricingDocument createPricingDocument(IDocumentBase doc);

    IVariantCondition createVariantCondition(String name, double factor, String description);

    IExternalDataSource getExternalDataSource(BigDecimal rateValue, String rateUnit, BigDecimal pricingUnitValue, String pricingUnitUnit, char calculationType, BigDecimal conditionBaseValue);

    IExternalPricingConditions createContainerForExternalConditions();

    IExternalPricingCondition createExternalCondition();

    /**
     * Can throw CurrencyConversionException; source and target each get their own date and rate,
     * and a local unit and rate type name are passed alongside.
     */
    IPricingCurrencyConversionResult convertTo(boolean directConversion, ICurrencyValue fromCurrencyValue, SAPDate fromConversionDate, BigDecimal fromExchangeRate, ICurrencyUnit localCurrencyUnit, SAPDate toConversionDate, BigDecimal toExchangeRate, ICurrencyUnit toCurrencyUnit, String exchangeRateTypeName) throws CurrencyConversionException;
}
