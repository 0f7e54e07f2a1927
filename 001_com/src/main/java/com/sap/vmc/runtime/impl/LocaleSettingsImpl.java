/*
 * Supplies the user's locale: language, number formats, date and time formats, and ISO language.
 * The language comes from the RFC caller's attributes when present, otherwise from kernel user
 * info. Separators and date and time patterns come from AbapUserSettingsReader, so each format
 * request triggers a fresh read.
 */
package com.sap.vmc.runtime.impl;

import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.krn.usrinfo.Usr;
import com.sap.vmc.krn.usrinfo.UsrInfo;
import com.sap.vmc.runtime.info.AbapDateFormat;
import com.sap.vmc.runtime.info.LocaleSettings;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class LocaleSettingsImpl implements LocaleSettings
{
    /**
     * A space as the grouping character marks "no grouping", and the formats then switch grouping
     * off.
     */
    private static final char GROUPING_CHAR_NONE = ' ';

    private static final String DEFAULT_LANGUAGE = "D";

    private RuntimeInformationImpl runtimeInformation;

    LocaleSettingsImpl(RuntimeInformationImpl ri)
    {
        this.runtimeInformation = ri;
    }

    public String getLanguage()
    {
        // RFC attributes are used unless the engine type is SystemInfo.TYPE_DW or there are none;
        // in that case kernel user info is used.
        String result =
            runtimeInformation.getJCoAttributes() != null &&
            SystemInfo.getEngineType() != SystemInfo.TYPE_DW
            ? runtimeInformation.getJCoAttributes().getLanguage()
            : Usr.getMyUsrInfo(new UsrInfo()).language;
        // A blank language falls back to "D".
        if (result.trim().length() == 0)
            result = DEFAULT_LANGUAGE;
        return result;
    }

    public NumberFormat getNumberFormat()
    {
        DecimalFormatSymbols dfs = getDecimalFormatSymbols();
        // With settings ".,", 1234.5 formats as "1.234,5" and -1234.5 as "1.234,5-", since
        // negatives carry a trailing minus.
        DecimalFormat df = new DecimalFormat("#,###.#;#,###.#-", dfs); //$NON-NLS-1$
        if (dfs.getGroupingSeparator() == GROUPING_CHAR_NONE)
            df.setGroupingUsed(false);
        return df;
    }

    public NumberFormat getScientificNumberFormat()
    {
        DecimalFormatSymbols dfs = getDecimalFormatSymbols();
        DecimalFormat df = new DecimalFormat("0.#E0", dfs); //$NON-NLS-1$
        if (dfs.getGroupingSeparator() == GROUPING_CHAR_NONE)
            df.setGroupingUsed(false);
        // The 340 fraction digits let the mantissa keep every significant digit of a double.
        df.setMaximumFractionDigits(340);
        df.setMinimumIntegerDigits(1);
        return df;
    }

    public AbapDateFormat getDateFormat()
    {
        return new AbapDateFormatImpl(false);
    }

    public AbapDateFormat getTimeFormat()
    {
        return new AbapDateFormatImpl(true);
    }

    public String getISOLanguage()
    {
        return ISOLanguageReader.getISOLanguage(getLanguage());
    }

    private DecimalFormatSymbols getDecimalFormatSymbols()
    {
        String nf = AbapUserSettingsReader.getNumberFormatString();
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        // One character is the decimal separator, with no grouping. Two characters are the
        // grouping separator and then the decimal separator. Any other length keeps the default
        // locale's symbols.
        switch (nf.length())
        {
            case 1:
                dfs.setDecimalSeparator(nf.charAt(0));
                dfs.setGroupingSeparator(GROUPING_CHAR_NONE);
                break;
            case 2:
                dfs.setDecimalSeparator(nf.charAt(1));
                dfs.setGroupingSeparator(nf.charAt(0));
                break;
        }
        return dfs;
    }
}
