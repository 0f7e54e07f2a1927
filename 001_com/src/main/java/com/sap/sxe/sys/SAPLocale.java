package com.sap.sxe.sys;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A language and country pair, as the engines pass it around, with the Java locale it names.
 */
public class SAPLocale implements Serializable
{
    private final Locale m_locale;
    /**
     * Not final; it may be set or cleared at any time after construction.
     */
    private String m_date_format_pattern;

    public SAPLocale(String language, String country)
    {
        // A null language or country makes the Locale constructor throw NullPointerException.
        m_locale = new Locale(language, country);
    }

    public Locale getLocale()
    {
        return m_locale;
    }

    /** The format of dates in the pattern set, or null while none is set. */
    public DateFormat getDateFormat()
    {
        // A new SimpleDateFormat on each call, so callers never share one; SimpleDateFormat keeps
        // state while it works.
        return m_date_format_pattern == null ? null : new SimpleDateFormat(m_date_format_pattern, m_locale);
    }

    public void setDateFormatPattern(String pattern)
    {
        m_date_format_pattern = pattern;
    }

    public String getDateFormatPattern()
    {
        return m_date_format_pattern;
    }

    /** The symbols numbers are written with in this locale. */
    public DecimalFormatSymbols getDecimalFormatSymbols()
    {
        // Also built fresh on each call, so callers may change the symbols they get.
        return new DecimalFormatSymbols(m_locale);
    }
}
