/*
 * Serializable limits for one condition type in an application: BigDecimal lower and upper bounds,
 * together with the calculation type, currency, pricing unit and unit of measurement they are
 * expressed in.
 */
package com.sap.spe.pricing.customizing.to;

import java.io.Serializable;
import java.math.BigDecimal;

public class PricingConditionLimitsTO implements Serializable
{
    public String application;
    public String conditionType;
    public char calculationType;
    public String conditionCurrency;
    public BigDecimal lowerLimit;
    public BigDecimal upperLimit;
    public BigDecimal pricingUnit;
    public String unifOfMeasurement;
}
