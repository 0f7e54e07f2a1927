package com.sap.vmc.internationalization;

import java.util.Locale;
import java.util.Map;

/**
 * Abstract base class for clear text formatters.
 * <p>
 * This class can be reused in the no view part, e.g. for use in commands.
 *
 * @see AbstractVMCMessageFormatter
 * @see TextResource
 */
public abstract class ClearTextFormatter { 

    /** This method returns the browser locale used for conversion.
      * @return Contains the locale used for browser to clear text conversion.*/
    public abstract Locale getLocale();


    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public abstract String formatClearText(String key, Object[] parameters); 

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The method allows to specify a number of columns, after which a newline character '\n'
     * is added to the text.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public abstract String formatClearText(String key, Map parameters);
    

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param objParameters The parameter objects to replace arguments in the message text.
     * @param textParameters A list of parameters text values to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    abstract public String formatClearText( String key, Object[] objParameters, Map textParameters );

}// end class ClearTextFormatter
