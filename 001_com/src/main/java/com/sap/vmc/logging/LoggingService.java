/*
 * Declares locale control, several lists of log names, and a reader over the logs selected by
 * filter names.
 */
package com.sap.vmc.logging;

import java.util.Locale;

public interface LoggingService
{
    public Locale getLocale();

    public void setLocale(Locale locale);

    public String[] getLogicalLogNames();

    public String[] getReadableLogNames();

    public LogReader getLogReader(String[] filterNames);

    public String[] getUsedLogNames();
}
