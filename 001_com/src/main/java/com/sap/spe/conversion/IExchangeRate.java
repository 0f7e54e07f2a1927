/*
 * One exchange rate of a type and date. It carries from and to factors, the rate itself, and
 * resulting rates with eleven or five decimals, the five-decimal one also as a string.
 */
package com.sap.spe.conversion;

import com.sap.sxe.sys.SAPDate;
import java.math.BigDecimal;

public interface IExchangeRate {
    SAPDate getDate();

    int getFromFactor();

    int getToFactor();

    BigDecimal getRate();

    BigDecimal getResultingRate11Decimals();

    BigDecimal getResultingRate5Decimals();

    String getResultingRate5DecimalsAsString();

    String getExchangeRateTypeName();

    String getExternalRepresentation();
}
