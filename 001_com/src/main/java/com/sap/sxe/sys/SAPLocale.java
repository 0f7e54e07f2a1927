package com.sap.sxe.sys;

import java.io.Serializable;
import java.util.Locale;

/**
 * A language and country pair, as the engines pass it around, with the Java locale it names.
 */
public class SAPLocale implements Serializable
{
    private final Locale m_locale;

    public SAPLocale(String language, String country)
    {
        m_locale = new Locale(language, country);
    }

    public Locale getLocale()
    {
        return m_locale;
    }
}
