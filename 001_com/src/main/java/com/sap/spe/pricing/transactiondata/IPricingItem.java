/*
 * Declares one pricing item: its conditions, its computed values (net value, tax, freight, cash
 * discount, net price, subtotals), and the operations that load, price and change those
 * conditions. It extends IConditionFindingManager and reaches its owning IPricingDocument through
 * getDocument. An item can have a high-level item above it, and sub-items are reached recursively
 * through their user-exit views. Status listeners are added and removed here, and status messages
 * are set and cleared as StatusEvents.
 */
package com.sap.spe.pricing.transactiondata;

import com.sap.spe.base.sys.TimePeriod;
import com.sap.spe.base.util.event.StatusEvent;
import com.sap.spe.base.util.event.StatusListener;
import com.sap.spe.condmgnt.finding.IConditionFindingManager;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.pricing.customizing.IPricingStep;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;
import com.sap.spe.pricing.transactiondata.userexit.internal.IPricingConditionSAPExit;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import java.math.BigDecimal;
import java.util.Map;

public interface IPricingItem extends IConditionFindingManager {
    IPricingCondition[] getPricingConditions();

    String getId();

    IPricingCondition[] getPricingConditions(boolean checkAuthority);

    ICurrencyValue getFreight();

    ICurrencyValue getNetValueWithoutFreight();

    ICurrencyValue getNetPrice();

    IDimensionalValue getNetPricePricingUnit();

    ICurrencyValue getCashDiscount();

    ICurrencyValue getCashDiscountBasis();

    /**
     * Subtotals, accumulated values and dynamic return values all come back as raw Maps, so
     * callers cast keys and values themselves.
     */
    Map getSubtotals();

    Map getAccumulatedValuesForConditionsWithPurpose();

    Map getDynamicReturnValues();

    ICurrencyValue getNetValue();

    ICurrencyValue getTaxValue();

    void addStatusListener(StatusListener l);

    /**
     * Takes the source quantity, the source document and item ids, a pricing type as a single
     * char, a copy type as a string, and the source and target net values as plain BigDecimal
     * rather than currency values.
     */
    void loadFromLocalDBWithReference(IQuantityValue sourceSalesQuantity, String sourceDocumentId, String sourceItemId, char pricingTypeName, String copyType, BigDecimal srcNetValue, BigDecimal tarNetValue);

    /**
     * Has the same arguments as loadFromLocalDBWithReference without the ids; the conditions come
     * in an IExternalPricingConditions container.
     */
    void loadFromExternal(IQuantityValue sourceSalesQuantity, char pricingTypeName, String copyTypeName, BigDecimal sourceNetValue, BigDecimal targetNetValue, IExternalPricingConditions extConditions);

    void removeStatusListener(StatusListener l);

    /**
     * pricing has two overloads: this one takes a flag for redetermining all conditions, and the
     * other takes a pricing type char.
     */
    void pricing(boolean redetermineAllConditions);

    void setCalculationDuringPricingCompleteRequired(boolean calcRequired);

    /**
     * Conditions are addressed by step number and counter, the same pair deletePricingCondition
     * takes.
     */
    IPricingCondition findPricingCondition(int stepNo, int counter);

    IPricingCondition[] getConditionsForPrinting();

    void pricing(char pricingTypeName);

    void deletePricingCondition(int stepNo, int counter) throws ManualChangeNotAllowedException;

    String getExternalId();

    void setId(String itemNumber);

    /**
     * Returns an array, so one added condition type can yield several conditions; throws
     * ManualChangeNotAllowedException when the addition is refused.
     */
    IPricingCondition[] addPricingCondition(String condTypeNameParam) throws ManualChangeNotAllowedException;

    boolean isUnchangeable();

    BigDecimal getMultiplicity();

    IPricingProduct getProduct();

    /**
     * This overload limits the conditions to the steps from fromStep to toStep; the no-argument
     * form further down takes no range.
     */
    IPricingConditionUserExit[] getUserExitConditions(int fromStep, int toStep);

    IQuantityValue getBaseQuantity();

    IPricingDocument getDocument();

    boolean isReturn();

    boolean isStatistical();

    IExchangeRate getExchangeRate();

    SAPDate getExchangeRateDate();

    String getExchangeRateType();

    ILastPrice getLastPrice();

    /**
     * Takes a condition object, whereas deletePricingCondition works on step number and counter.
     */
    boolean canDeletePricingCondition(IPricingCondition cond);

    /**
     * The subtotal is keyed by a single char flag, the same kind of flag that
     * IPricingItemUserExit.getSubtotal takes.
     */
    void setSubtotal(char subtotalFlag, BigDecimal value);

    TimePeriod getConditionBaseTimePeriod();

    IPricingConditionUserExit[] getUserExitConditions();

    boolean isGroupConditionProcessing();

    IPricingItem getHighLevelItem();

    IPricingItemUserExit getHighLevelItemUserExit();

    IPricingItemUserExit[] getSubPricingItemsUserExitRecursive();

    IPricingConditionUserExit[] getConditionsForCumulation();

    /**
     * Sets one value and returns a String, while getDynamicReturnValues gives back all of them as
     * a raw Map.
     */
    String setDynamicReturnValue(String key, String value);

    void setStatusMessage(StatusEvent event);

    void clearStatusMessage(StatusEvent event);

    /**
     * Takes every condition field directly, among them rate, pricing unit, base, value and
     * timestamp, and returns the internal IPricingConditionSAPExit view instead of an
     * IPricingCondition.
     */
    IPricingConditionSAPExit addTaxCondition(IPricingStep step, String conditionTypeName, boolean _isStatistical, char printId, String accountKey1, String accountKey2, char calculationType, BigDecimal conditionRateValue, String conditionRateUnit, BigDecimal pricingUnitValue, String pricingUnitUnit, BigDecimal conditionBaseValue, BigDecimal conditionValue, String description, String taxPurp, SAPTimestamp pricingTimestamp);

    boolean isLoadingFromExternal();
}
