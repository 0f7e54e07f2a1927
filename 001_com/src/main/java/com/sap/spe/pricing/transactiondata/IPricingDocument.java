/*
 * Declares the document-level side of pricing: a document holds items and header conditions, and
 * reports totals such as net value, tax, freight and subtotals as currency values. Items enter
 * through createItem, addItem or addItemWithoutPricing, and leave through removeItem by item
 * number. Setters hold authority levels, currencies, rounding unit, zero-price and usage switches,
 * process mode and tracing. calculate and pricingComplete take no arguments, so they work on
 * whatever state the setters and loads left behind. Adding or deleting a condition by hand can be
 * refused with ManualChangeNotAllowedException.
 */
package com.sap.spe.pricing.transactiondata;

import com.sap.spe.base.util.event.StatusListener;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.pricing.customizing.IPricingProcedure;
import com.sap.spe.pricing.exception.PricingRuntimeException;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;
import java.util.Map;

public interface IPricingDocument {
    IHeaderCondition[] getHeaderConditions();

    IPricingCondition[] getConditions();

    ICurrencyValue getFreight();

    ICurrencyValue getNetValueWithoutFreight();

    /**
     * Returns a raw Map, so neither key nor value type is checked when compiling; callers must
     * cast what they read.
     */
    Map getSubtotals();

    ICurrencyValue getNetValue();

    ICurrencyValue getTaxValue();

    /**
     * Display and edit authority are set together as two separate levels.
     */
    void setAuthority(int authorityForDisplay, int authorityForEdit);

    void setAlwaysPerformingGroupConditionProcessing(boolean alwaysPerformGroupConditionProcessing);

    void setPerformTrace(boolean performTrace);

    void addStatusListener(StatusListener l);

    void loadFromLocalDB();

    void loadFromExternal(IExternalPricingConditions externalPricingConditions);

    void addSourcePricingItem(String sourceDocumentId, String sourceItemId);

    void adaptConditionsDueToUnchangeableItems();

    void setZeroPriceActive(boolean keepZeroPricesActive);

    void setUnitToBeRoundedTo(int unitToBeRoundedTo);

    void setOnlySpecifiedUsage(boolean onlySpecifiedUsage);

    void setDocumentCurrencyUnit(ICurrencyUnit documentCurrencyUnit);

    void setLocalCurrencyUnit(ICurrencyUnit localCurrencyUnit);

    void pricingComplete();

    IPricingItem createItem(IItemBase item) throws PricingRuntimeException;

    void addItemWithoutPricing(IPricingItem item);

    void addItem(IPricingItem item);

    void setProcessMode(char processMode);

    void setAlwaysPerformingCalculation(boolean alwaysPerformingCalculation);

    /**
     * Returns the new header condition, or throws ManualChangeNotAllowedException when the
     * condition type may not be added by hand.
     */
    IHeaderCondition addHeaderCondition(String condTypeNameParam) throws ManualChangeNotAllowedException;

    void calculate();

    IPricingCondition[] getConditionsForPrinting();

    ICurrencyUnit getDocumentCurrencyUnit();

    ICurrencyUnit getLocalCurrencyUnit();

    boolean isZeroPriceActive();

    String getId();

    IPricingProcedure getPricingProcedure();

    /**
     * Header conditions are found by step number and counter, the same pair
     * IPricingItem.findPricingCondition uses for item conditions.
     */
    IHeaderCondition findHeaderCondition(int stepNo, int headerCounter);

    boolean removeItem(String itemNumber);

    /**
     * Identifies the condition by counter alone, while the item version of deletePricingCondition
     * also needs a step number.
     */
    void deletePricingCondition(int counter) throws ManualChangeNotAllowedException;
}
