package com.sap.spe.conversion;

import com.sap.sxe.sys.SAPDate;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;

import java.math.BigDecimal;

/**
 * Constants shared by the unit and currency conversion.
 */
public class ConversionConstants {

    /** Log category of the conversion; messages logged to it belong to the message class PRC_CNV. */
    public static final LocalizableCategory CATEGORY = LocalizableCategory.getCategory(Category.APPLICATIONS, "/AP/PRC/Conversion");

    /**
     * These constants have scale 0, so equals fails against 0.00 or 1.00000; compare with
     * compareTo.
     */
    public static final BigDecimal C_ZERO = new BigDecimal(0);
    public static final BigDecimal C_ONE = new BigDecimal(1);
    /**
     * Minus one at scale 0, used to flip the sign of a value.
     */
    public static final BigDecimal C_MINUS_ONE = new BigDecimal(-1);
    /** One with the five decimals of an exchange rate. */
    public static final BigDecimal C_ONE_SCALE_5 = new BigDecimal("1.00000");
    /**
     * Nine nines at scale 0, the upper bound for C_MAX_RATE.
     */
    public static final BigDecimal C_999999999 = new BigDecimal(999999999);
    /** Largest exchange rate a conversion may yield. */
    public static final BigDecimal C_MAX_RATE = C_999999999;

    /** Validity date of the rates that need no table entry (a currency to itself). */
    public static final SAPDate C_OLDEST_DATE = new SAPDate(1, 1, 1);
}
