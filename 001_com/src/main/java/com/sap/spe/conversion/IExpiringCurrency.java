/*
 * A currency with a subsequent currency and, per object type, warning and error dates;
 * dateBelongsToWarningIntervall checks a date against them.
 */
package com.sap.spe.conversion;

import com.sap.sxe.sys.SAPDate;

public interface IExpiringCurrency extends ICurrencyUnit {
    String dateBelongsToWarningIntervall(String objectTypeForExpiringCurrencies, SAPDate date);

    SAPDate getWarnDate(String objectTypeForExpiringCurrencies);

    SAPDate getErrorDate(String objectTypeForExpiringCurrencies);

    ICurrencyUnit getSubsequentCurrency();
}
