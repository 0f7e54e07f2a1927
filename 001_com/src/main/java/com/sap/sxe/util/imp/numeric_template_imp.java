/*
 * Builds, reads and applies numeric display templates: underscores stand for digits, with an
 * optional leading sign, commas every three integer digits and a decimal point, and for scientific
 * form an E, an exponent sign and two S exponent digits. create_template turns sign, length, scale
 * and exponent settings into such a string. format_value takes a template apart again with the
 * is_/get_ readers and renders a float or int value through DecimalFormat. It then adjusts the
 * leading sign to match the template. Signs travel as int codes: 0 plus, 1 minus, 2 no sign, and
 * -1 for an unrecognized exponent sign.
 */
package com.sap.sxe.util.imp;

import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.int_value;
import com.sap.sxe.util.numeric_value;

import java.text.DecimalFormat;
import java.util.Locale;

public class numeric_template_imp
{
    
    // Template signs.
    private static final String SIGN_UNDERSCORE = "_";
    private static final String SIGN_PLUS = "+";
    private static final String SIGN_MINUS = "-";
    private static final String SIGN_DECIMAL_POINT = ".";
    private static final String SIGN_COMMA = ",";
    private static final String SIGN_E = "E";
    private static final String SIGN_EXPONENT_DIGIT = "S";
    private static final String SIGN_ZERO = "0";
    
    // leading sign codes: 0 = plus, 1 = minus, 2 = no sign
    private static String get_leading_sign(int leading_sign)
    {
        String leading_text = "";
        
        // Any code outside 0 to 2 maps to null, which the template builders treat as an invalid
        // request.
        switch (leading_sign) {
            case 0 :
                leading_text = SIGN_PLUS;
                break;
            case 1 :
                leading_text = SIGN_MINUS;
                break;
            case 2 :
                leading_text = "";
                break;
            default :
                leading_text = null;
        }
        
        return leading_text;
    }
    
    // exponent sign codes: 0 = plus, 1 = minus, 2 = none
    private static String get_exponent_sign(int exponent_sign)
    {
        String exponent_text = "";
        
        // Only 0 and 1 map to a sign; every other code, 2 included, yields null.
        switch (exponent_sign) {
            case 0 :
                exponent_text = SIGN_PLUS;
                break;
            case 1 :
                exponent_text = SIGN_MINUS;
                break;
            default :
                exponent_text = null;
        }
        
        return exponent_text;
    }
    
    private static int get_exponent_sign_from_prefix(String prefix)
    {
        // Returns -1 for null or for anything other than exactly "+" or "-", such as "+ ";
        // create_template(int...) rejects -1 with IllegalArgumentException.
        if (prefix == null) {
            return -1;
        }
        
        if (prefix.compareTo(SIGN_PLUS) == 0) {
            return 0;
        }
        if (prefix.compareTo(SIGN_MINUS) == 0) {
            return 1;
        }
        return -1;
    }
    
    /** create_sci_template
     *  Creates a template string according to the incoming parameters.
     *  The template is restricted to the principal restrictions of usual
     *  code page 1252 characters.
     *
     *  @param leading_sign One of the LEADING_SIGN.. constant out of numeric_template.
     *  @param length The length of the number.
     *  @param exponent_sign One of the EXPONENT_SIGN.. constant out of numeric_template.
     *  @return The creates template or null if an error occurred while creating the template.
     */
    private static String create_sci_template(int leading_sign,
        int length,
        int exponent_sign)
    {
        // A mantissa needs at least one digit and a scientific template needs an explicit exponent
        // sign, so these cases yield null instead of a template.
        if ((length <= 0) ||
                (exponent_sign == 2)) {
            return null;
        }
        
        String template = "";
        String leading_text = get_leading_sign(leading_sign);
        
        if (leading_text == null) {
            return null;
        } else {
            template = template + leading_text;
        }
        
        // The mantissa always has a single integer digit; the rest of length goes behind the
        // decimal point.
        String integer_part = SIGN_UNDERSCORE;
        
        template = template + integer_part;
        
        String decimal_part = "";
        
        // With length 3 this yields ".__" so the mantissa is "_.__" with two fractional places
        // beyond the leading digit; length 1 gives no decimal part.
        if (length > 1) {
            decimal_part = SIGN_DECIMAL_POINT;
            int pos;
            for (pos = 0; pos < (length - 1); pos++) {
                decimal_part = decimal_part + SIGN_UNDERSCORE;
            }
        }
        template = template + decimal_part;
        template = template + SIGN_E;
        
        String exponent_text = get_exponent_sign(exponent_sign);
        
        if (exponent_text == null) {
            return null;
        } else {
            template = template + exponent_text;
        }
        // Two exponent digits, e.g. leading sign 2, length 3, exponent sign 0 give "_.__E+SS".
        template = template + SIGN_EXPONENT_DIGIT;
        template = template + SIGN_EXPONENT_DIGIT;
        return template;
    } // create_sci_template
    
    
    /** create_nonsci_template
      *  Creates a template string according to the incoming parameters.
      *  The template is restricted to the principal restrictions of usual
      *  code page 1252 characters.
      *
      *  @param leading_sign One of the LEADING_SIGN.. constant out of numeric_template.
      *  @param length The length of the number.
      *  @param scale The scale of the number.
      *  @return The creates template or null if an error occurred while creating the template.
      */
    private static String create_nonsci_template(int leading_sign,
        int length,
        int scale)
    {
        
        // Scale may equal length, which leaves no integer digits; for example, length 2 and scale
        // 2 give ".__".
        if ((scale < 0) ||
                (scale > length)) {
            return null;
        }
        
        String template = "";
        String leading_text = get_leading_sign(leading_sign);
        
        if (leading_text == null) {
            return null;
        } else {
            template = template + leading_text;
        }
        
        String integer_part = "";
        int pos;
        int n_underscores = 3;
        
        // Digits are prepended so that comma groups count from the decimal point. Length 7 and
        // scale 2 give five integer places, built as "_", "__", "___", then ",___", "_,___",
        // "__,___", so the template becomes "__,___.__".
        for (pos = 0; pos < (length - scale); pos++) {
            if (n_underscores == 0) {
                integer_part = SIGN_COMMA + integer_part;
                n_underscores = 3;
            }
            integer_part = SIGN_UNDERSCORE + integer_part;
            n_underscores--;
        }
        
        template = template + integer_part;
        
        String decimal_part = "";
        
        
        if (scale > 0) {
            decimal_part = SIGN_DECIMAL_POINT;
            int i;
            for (i = 0; i < scale; i++) {
                decimal_part = decimal_part + SIGN_UNDERSCORE;
            }
        }
        template = template + decimal_part;
        return template;
    } // create_nonsci_template
    
    
    public static String create_template(String leading_sign,
        int length,
        int scale,
        boolean scientific_p,
        String exponent_sign)
    {
        
        // A scientific template needs an exponent sign. The leading sign string is read by its
        // first character, so "+" gives code 0, "-" gives 1 and anything else, "" included, gives
        // 2. A null exponent sign becomes code 2, which only the non-scientific path accepts.
        if ((null == leading_sign) || ((true == scientific_p) && (null == exponent_sign))) {
            throw new IllegalArgumentException ("sxe.util.imp.numeric_template in create_template");
        }
        
        return create_template(get_leading_sign_int(leading_sign), length, scale, scientific_p,
            (null == exponent_sign) ? 2 : get_exponent_sign_from_prefix(exponent_sign));
    }
    
    public static String create_template(int leading_sign,
        int length,
        int scale,
        boolean scientific_p,
        int exponent_sign)
    {
        
        // Even a non-scientific request is refused when the exponent code is -1, so a non-null but
        // unrecognized exponent prefix throws in both modes. Other invalid combinations come back
        // as null from the builders. Scale is ignored for scientific templates and the exponent
        // sign for non-scientific ones.
        if (-1 == exponent_sign) {
            throw new IllegalArgumentException ("sxe.util.imp.numeric_template in create_template");
        }
        
        String template = "";
        
        if (scientific_p == true) {
            template = create_sci_template(leading_sign, length, exponent_sign);
        } else {
            template = create_nonsci_template(leading_sign, length, scale);
        }
        return template;
    } // create_template
    
    public static boolean is_scientific_p(String template)
    {
        // Only scientific templates end in the exponent digit sign S; trailing blanks would hide
        // it, which is why format_value trims first.
        return (template.endsWith(SIGN_EXPONENT_DIGIT) ? true : false);
    } // is_scientific_p
    
    public static String get_leading_sign(String template)
    {
        int leading_sign = get_leading_sign_int(template);
        return get_leading_sign(leading_sign);
    }
    
    private static int get_leading_sign_int(String template)
    {
        int leading_sign = 2;
        
        if (template.startsWith(SIGN_PLUS)) {
            leading_sign = 0;
        } else if (template.startsWith(SIGN_MINUS)) {
            leading_sign = 1;
        }
        return leading_sign;
    } // get_leading_sign_int
    
    public static int get_length(String template)
    {
        
        if (null == template) {
            throw new IllegalArgumentException ("sxe.util.imp.numeric_template in get_length: template = null");
        }
        
        int len = 0;
        
        int i;
        
        // Every underscore counts, while commas and the decimal point do not, so "__,___.__" gives
        // 7 and "_.__E+SS" gives 3, the same lengths the builders were given.
        for (i = 0; i < template.length(); i++) {
            if (template.substring(i, i + 1).equalsIgnoreCase(SIGN_UNDERSCORE)) {
                len++;
            }
        }
        
        return len;
    } // get_length
    
    public static int get_scale(String template)
    {
        
        if (null == template) {
            throw new IllegalArgumentException ("sxe.util.imp.numeric_template in get_scale: template = null");
        }
        
        int len = 0;
        boolean decimal_point_found_p = false;
        
        int i;
        
        // Underscores are counted only after the first decimal point, so "__,___.__" gives 2 and a
        // template without a point gives 0.
        for (i = 0; i < template.length(); i++) {
            if (template.substring(i,i + 1).equalsIgnoreCase(SIGN_DECIMAL_POINT)) {
                decimal_point_found_p = true;
            }
            if (decimal_point_found_p && template.substring(i, i + 1).equalsIgnoreCase(SIGN_UNDERSCORE)) {
                len++;
            }
        }
        
        return len;
    } // get_scale
    
    public static String get_exponent_sign(String template)
    {
        int exp_sign = get_exponent_sign_int(template);
        return get_exponent_sign(exp_sign);
    }
    
    private static int get_exponent_sign_int(String template)
    {
        int exp_sign = -1;
        
        int i;
        
        // Only the character right after the first E is inspected. The result is 0 for "+", 1 for
        // "-", and -1 when there is no E or the next character is neither; it is never 2.
        for (i = 0; i < template.length(); i++) {
            if (template.substring(i, i + 1).equals(SIGN_E)) {
                String subs = template.substring(i + 1, i + 1 + 1);
                if (subs.startsWith(SIGN_PLUS)) {
                    exp_sign = 0;
                } else if (subs.startsWith(SIGN_MINUS)) {
                    exp_sign = 1;
                }
                break;
            }
        }
        return exp_sign;
    }// get_exponent_sign_int
    
    public static String format_value_sci(bdt_value num_value,
        int leading_sign,
        int ilength,
        int exponent_sign,
        Locale objectLocale)
    {
        int length = ilength;
        String formated_value = null;
        float_value fv = null;
        int_value iv = null;
        
        // Determine whether the number value is float or int
        if (num_value instanceof float_value) {
            fv = (float_value) num_value;
        } else if (num_value instanceof int_value) {
            iv = (int_value) num_value;
        }
        
        // The pattern is "0." plus length-1 zeros plus "E00", so length 3 gives "0.00E00" and
        // 1234.5 formats as "1.23E03" after HALF_EVEN rounding. A negative exponent is written
        // with "-", so 0.0123 gives "1.23E-02", while a positive exponent carries no sign.
        String pattern = "";
        pattern = pattern + SIGN_ZERO;
        pattern = pattern + SIGN_DECIMAL_POINT;
        
        // Caps the mantissa at 18 digits, so at most 17 zeros follow the point.
        if (length > 18) {
            length = 18;
        }
        
        int i;
        
        for (i = 0; i < (length - 1); i++) {
            pattern = pattern + SIGN_ZERO;
        }
        
        
        pattern = pattern + SIGN_E;
        pattern = pattern + SIGN_ZERO;
        pattern = pattern + "0"; // min exponent digits
        // DecimalFormat(String) takes its decimal and grouping symbols from the JVM default
        // locale.
        DecimalFormat df = new DecimalFormat(pattern);
        
        if (fv != null) {
            double dv = fv.get_value();
            formated_value = df.format(dv);
        } else if (iv != null) {
            // The int is widened to long so that DecimalFormat formats it without going through a
            // double.
            long lv = iv.get_value();
            formated_value = df.format(lv);
        }
        
        if (formated_value.endsWith(SIGN_E)) {
            formated_value = formated_value + "00";
        }
        
        return formated_value;
        
    }
    
    public static String format_value_nonsci(bdt_value num_value,
        int leading_sign,
        int length,
        int scale,
        Locale objectLocale)
    {
        String formated_value = null;
        float_value fv = null;
        int_value iv = null;
        
        // Determine whether the number value is float or int
        if (num_value instanceof float_value) {
            fv = (float_value) num_value;
        } else if (num_value instanceof int_value) {
            iv = (int_value) num_value;
        }
        
        String pattern = "";
        int i;
        int n_placeholders = 3;
        
        // Mirrors create_nonsci_template with 0 in place of _, so length 7 and scale 2 give
        // "00,000.00". The zeros force padding, so 1234.5 formats as "01,234.50". Integer digits
        // beyond length are not cut off.
        for (i = 0; i < (length - scale); i++) {
            if (n_placeholders == 0) {
                pattern = SIGN_COMMA + pattern;
                n_placeholders = 3;
            }
            pattern = SIGN_ZERO + pattern;
            n_placeholders--;
        }
        // The point is appended even when scale is 0, which gives a pattern such as "000.".
        pattern = pattern + SIGN_DECIMAL_POINT;
        int j;
        
        for (j = 0; j < scale; j++) {
            pattern = pattern + SIGN_ZERO;
        }
        
        DecimalFormat df = new DecimalFormat(pattern);
        df.setGroupingSize(3);
        
        if (fv != null) {
            double dv = fv.get_value();
            formated_value = df.format(dv);
        } else if (iv != null) {
            long lv = iv.get_value();
            formated_value = df.format(lv);
        }
        return formated_value;
    }
    
    public static String format_value(String template, bdt_value num_value, Locale objectLocale)
    {
        boolean scientific_p = true;
        int leading_sign = 2;
        int length = 0;
        int scale = 0;
        int exponent_sign = 2;
        String formated_value = "";
        
        // Null, empty or non-numeric input yields null rather than an exception.
        if (num_value == null) {
            return null;
        }
        if (template == null) {
            return null;
        }
        if (template.length() <= 0) {
            return null;
        }
        if (num_value instanceof numeric_value == false) {
            return null;
        }
        // What to do with non numeric value types?
        // => return null
        
        // Transform template to a format readable by Java
        String template_copy = template.trim();
        // The template is taken apart with the same readers that describe templates to callers. A
        // string built by create_template therefore yields back its length and signs, and for
        // non-scientific templates also its scale.
        scientific_p = is_scientific_p(template_copy);
        leading_sign = get_leading_sign_int(template_copy);
        length = get_length(template_copy);
        scale = get_scale(template_copy);
        exponent_sign = get_exponent_sign_int(template_copy);
        
        
        
        // Scale plays no part in scientific formatting, and the exponent sign none in plain
        // formatting.
        if (scientific_p) {
            if (length <= 0) {
                return null;
            }
            if (exponent_sign == 2) {
                return null;
            }
            formated_value = format_value_sci(num_value, leading_sign, length, exponent_sign, objectLocale);
        } else {
            if (scale < 0) {
                return null;
            }
            if (scale > length) {
                return null;
            }
            formated_value = format_value_nonsci(num_value, leading_sign, length, scale, objectLocale);
        }
        
        // DecimalFormat writes "-" for negatives and nothing for positives here. So code 0 adds
        // "+" to results that are not negative, and code 2 returns null for negative values, since
        // such a template has no place for a minus. For example, "+__,___.__" with 1234.5 gives
        // sign 0, length 7 and scale 2, formats as "01,234.50" and returns "+01,234.50".
        switch (leading_sign) {
            case 0 :
                if ((formated_value.length() > 0) &&
                        (formated_value.startsWith(SIGN_PLUS) == false) &&
                        (formated_value.startsWith(SIGN_MINUS) == false)) {
                    formated_value = SIGN_PLUS + formated_value;
                }
                break;
            case 1 :
                if ((formated_value.length() > 0) &&
                        (formated_value.startsWith(SIGN_PLUS))) {
                    formated_value = formated_value.substring(2, formated_value.length());
                }
                break;
            case 2 :
                if ((formated_value.length() > 0) &&
                        (formated_value.startsWith(SIGN_PLUS))) {
                    formated_value = formated_value.substring(2, formated_value.length());
                }  else if ((formated_value.length() > 0) &&
                        (formated_value.startsWith(SIGN_MINUS))) {
                    formated_value = null;
                }
                break;
            default :
                formated_value = null;
                break;
        } // switch
        
        return formated_value;
    } // format_value
    
    
} // numeric_template_imp
