/*
 * Static facade for numeric display templates: every method forwards its arguments unchanged to
 * numeric_template_imp and returns its result. A template is a String built by create_template
 * from sign, length, scale and scientific settings. format_value applies it to a basic value for a
 * locale, and the getters read single settings back from a template string.
 */
package com.sap.sxe.util;

import com.sap.sxe.util.imp.numeric_template_imp;

import java.util.Locale;

public class numeric_template
{
    /**
     * Three distinct integer sign codes, 0 to 2.
     */
    public static final int SIGN_ALWAYS = 0;
    public static final int SIGN_ONLY_MINUS = 1;
    public static final int SIGN_NONE = 2;




    /**
     * The two overloads differ only in taking the leading and exponent signs as ints or as
     * Strings.
     */
    public static String        create_template (
            int         leading_sign,
            int length,
            int scale,
            boolean scientific_p,
            int exponent_sign)
    {
        return numeric_template_imp.create_template(leading_sign, length, scale, scientific_p, exponent_sign );
    }

    public static String        create_template (
            String      leading_sign,
            int            length,
            int         scale,
            boolean     scientific_p,
            String        exponent_sign)
    {
        return numeric_template_imp.create_template(leading_sign, length, scale, scientific_p, exponent_sign );
    }

    /**
     * The value is passed as a general bdt_value, and its formatting depends on objectLocale.
     */
    public static String format_value(String template, bdt_value  numeric_value, Locale objectLocale)
    {
        return numeric_template_imp.format_value(template, numeric_value, objectLocale);
    }

    /**
     * Each getter below takes the template string and asks numeric_template_imp for a single
     * setting.
     */
    public static boolean       is_scientific_p (
            String template)
    {
        return numeric_template_imp.is_scientific_p(template);
    }

    public static String        get_leading_sign (
            String template)
    {
        return numeric_template_imp.get_leading_sign(template);
    }

    public static int           get_length (
            String template)
    {
        return numeric_template_imp.get_length(template);
    }

    public static int           get_scale (
            String template)
    {
        return numeric_template_imp.get_scale(template);
    }

    public static String        get_exponent_sign (
            String template)
    {
        return numeric_template_imp.get_exponent_sign(template);
    }
}
