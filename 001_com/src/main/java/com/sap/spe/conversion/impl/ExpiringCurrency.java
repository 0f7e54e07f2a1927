package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.ConversionConstants;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.IExpiringCurrency;
import com.sap.sxe.sys.SAPDate;
import com.sap.vmc.logging.Location;

import java.util.Hashtable;

/**
 * A CurrencyUnit expires at a certain date.
 *
 */
public class ExpiringCurrency extends CurrencyUnit implements IExpiringCurrency {
    private final static Location LOCATION = Location.getLocation(ExpiringCurrency.class);
    private final static String C_INITIAL_DATE_STRING = "00000000";
    /**
     * All-zero date marks an unset warning or error date; it never triggers a state.
     */
    private final static SAPDate C_INIITIAL_DATE = new SAPDate(0, 0, 0);
    private final static String C_ERROR_STRING = "E";
    private final static String C_WARNING_STRING = "W";
    private final static String C_EMPTY_STRING = "";


    /** Reason for the unit expiring. */
    private String m_expiringReason;

    /** Currency which denominates the target amount */
    private CurrencyUnit m_newCurrencyUnit;

    /**
     * Warning and error dates per object type; the empty string is the wildcard entry.
     */
    private Hashtable m_waringPeriods;

    public ExpiringCurrency(final String unitName,
                            final int noOfDecimalPlaces,
                            final String isoCode,
                            final boolean isPrimaryUnitForIsoCodeConversion,
                            final String expiringReason,
                            final CurrencyUnit newCurrencyUnit) {
        super(unitName, noOfDecimalPlaces, isoCode, isPrimaryUnitForIsoCodeConversion);
        this.m_expiringReason = expiringReason;
        this.m_newCurrencyUnit = newCurrencyUnit;
        // Keyed by object type; each value is a two-element array of warning date then error date.
        m_waringPeriods = new Hashtable(10);
    }

    /**
     * Adds a Warning Period. Makes a entry in waring period table.<br>
     */
    private void addWarningPeriod(final String objectTypeForExpiringCurrency,
                                  final SAPDate warningDate,
                                  final SAPDate errorDate) {

        SAPDate[] warningDates = new SAPDate[2];

        // Null object types are dropped; Hashtable would reject a null key.
        if (objectTypeForExpiringCurrency == null) {
            return;
        }

        warningDates[0] = warningDate;
        warningDates[1] = errorDate;

        m_waringPeriods.put(objectTypeForExpiringCurrency, warningDates);
    }

    /**
     * Adds a Warning Period. Makes a entry in waring period table.<br>
     */
    public void addWarningPeriod(final String objectTypeForExpiringCurrency,
                                 final String warningDateString,
                                 final String errorDateString) {

        // Unparseable or initial strings leave the date at the initial value, so that limit is
        // disabled.
        SAPDate warningDate = C_INIITIAL_DATE;
        SAPDate errorDate = C_INIITIAL_DATE;

        if (objectTypeForExpiringCurrency == null) {
            return;
        }
        // Both strings must be non-null, or equalsIgnoreCase throws.
        if (!warningDateString.equalsIgnoreCase(C_INITIAL_DATE_STRING)) {
            try {
                warningDate = SAPDate.parseYYYYMMDD(warningDateString);
            } catch (final NumberFormatException e) {
                ConversionConstants.CATEGORY.logThrowable(300,
                                                          LOCATION,
                                                          "PRC_CNV",
                                                          22,
                                                          "String of warningDate \'" +
                                                          warningDateString +
                                                          "\' can not be converted to a valid SAPDate. Warning date will be ignored. Please check entries in Table TCURY.",
                                                          new Object[] { warningDateString }, e);
            }
        }
        if (!errorDateString.equalsIgnoreCase(C_INITIAL_DATE_STRING)) {
            try {
                errorDate = SAPDate.parseYYYYMMDD(errorDateString);
            } catch (final NumberFormatException e) {
                ConversionConstants.CATEGORY.logThrowable(300,
                                                          LOCATION,
                                                          "PRC_CNV",
                                                          22,
                                                          "String of errorDate \'" +
                                                          errorDateString +
                                                          "\' can not be converted to a valid SAPDate. Error date will be ignored. Please check entries in Table TCURY.",
                                                          new Object[] { errorDateString }, e);
            }
        }
        // Re-adding for the same object type replaces its earlier dates.
        addWarningPeriod(objectTypeForExpiringCurrency, warningDate, errorDate);
    }


    /**
     * Compare passed date with all ExchangeRate WarningPeriods for the passed type.
     */
    @Override
    public String dateBelongsToWarningIntervall(final String objectTypeForExpiringCurrencies,
                                                final SAPDate date) {

        // An object type with its own entry never falls back to the wildcard, even if its dates
        // are unset.
        SAPDate[] warningDates =
                (SAPDate[]) m_waringPeriods.get(objectTypeForExpiringCurrencies);
        if (warningDates != null) {
            // The error date is checked first, so a date past both limits yields E, not W.
            if (warningDates[1].equals(C_INIITIAL_DATE) ||
                !date.afterEquals(warningDates[1])) {
                if (warningDates[0].equals(C_INIITIAL_DATE) ||
                    !date.afterEquals(warningDates[0])) {
                    return null;
                } else {
                    //Date is equal or after Warning Date
                    return C_WARNING_STRING;
                }
            } else {
                //Date is equal or after Error Date
                return C_ERROR_STRING;
            }
        } else {
            //No Error/Warning Periods for the passed object type
            //-> look for periods with wildcard
            SAPDate[] warningDatesForWildCard =
                    (SAPDate[]) m_waringPeriods.get(C_EMPTY_STRING);

            // Without a specific or wildcard entry, null means no warning or error applies.
            if (warningDatesForWildCard == null) {
                //No Error/Warning periods for wildcard
                return null;
            }

            if (warningDatesForWildCard[1].equals(C_INIITIAL_DATE) ||
                !date.afterEquals(warningDatesForWildCard[1])) {
                if (warningDatesForWildCard[0].equals(C_INIITIAL_DATE) ||
                    !date.afterEquals(warningDatesForWildCard[0])) {
                    return null;
                } else {
                    //Date is equal or after Warning Date
                    return C_WARNING_STRING;
                }
            } else {
                //Date is equal or after Error Date
                return C_ERROR_STRING;
            }
        }
    }

    /**
     * Get the currency from which the m_amount must be taken after the ExpiringCurrency has expired.
     *
     * @return  Unit of ExpiringCurrency
     */
    @Override
    public ICurrencyUnit getSubsequentCurrency() {
        return m_newCurrencyUnit;
    }

    /**
     * Get the reason for the unit expiring.
     *
     * @return  the reason.
     */
    public String getExpiringReason() {
        return m_expiringReason;
    }

    /**
     * Returns the warning date for the passed object type, or null if none is registered.
     */
    @Override
    public SAPDate getWarnDate(final String objectTypeForExpiringCurrencies) {
        // Returns the initial date, not null, when a registered warning date was unset or
        // unparseable.
        SAPDate[] warningDates =
                (SAPDate[]) m_waringPeriods.get(objectTypeForExpiringCurrencies);
        if (warningDates != null) {
            return warningDates[0];
        } else {
            return null;
        }
    }

    /**
     * Returns the error date for the passed object type, or null if none is registered.
     */
    @Override
    public SAPDate getErrorDate(final String objectTypeForExpiringCurrencies) {
        SAPDate[] warningDates =
                (SAPDate[]) m_waringPeriods.get(objectTypeForExpiringCurrencies);
        if (warningDates != null) {
            return warningDates[1];
        } else {
            return null;
        }
    }
}
