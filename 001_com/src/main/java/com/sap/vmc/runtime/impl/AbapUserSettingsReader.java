/*
 * Reads the logged-on user's date, time and number format strings by calling a remote function
 * module over JCo on the local ABAP destination from RuntimeInformation. Each public getter runs
 * the whole call and picks one element of the three-element result, so reading all three formats
 * costs three calls. If the repository or destination is unavailable, the function is missing, or
 * the call fails, built-in defaults are returned.
 */
package com.sap.vmc.runtime.impl;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRepository;
import com.sap.vmc.logging.Location;
import com.sap.vmc.runtime.RuntimeInformation;

public class AbapUserSettingsReader
{
    private static final Location LOC =
            Location.getLocation(
                    "com.sap.vmc.logging.Location.AbapUserSettingsReader");

    public static String getDateFormatString()
    {
        return getUserSettings()[0];
    }

    public static String getTimeFormatString()
    {
        return getUserSettings()[1];
    }

    public static String getNumberFormatString()
    {
        return getUserSettings()[2];
    }

    /**
     * The result order is fixed: index 0 is the date format, 1 the time format and 2 the number
     * format, matching the getters above.
     */
    private static String[] getUserSettings()
    {
        RuntimeInformationImpl ri =
                (RuntimeInformationImpl)RuntimeInformation.getInstance();
        JCoRepository repository = ri.getJCoRepository();
        JCoDestination dest = ri.getLocalAbapDestination();
        if (repository != null && dest != null)
        {
            try
            {
                JCoFunction fct =
                        repository.getFunction(
                                "SVMCRT_UTIL_READ_USER_SETTINGS");
                // A missing function module is not treated as an error; control falls through to
                // the defaults.
                if (fct != null)
                {
                    fct.execute(dest);
                    JCoParameterList exports = fct.getExportParameterList();
                    return new String[] {
                            exports.getString("PF_DATE_FORMAT"),
                            exports.getString("PF_TIME_FORMAT"),
                            exports.getString("PF_NUMBER_FORMAT")
                    };
                }
            }
            catch (JCoException ex)
            {
                LOC.catching("getUserSettings()", ex);
            }
        }
        // Fallback used when no connection exists, the function module is missing or the call
        // throws; the number format is grouping then decimal character.
        return new String[] { "dd.MM.yyyy", "HH:mm:ss", ".," }; //$NON-NLS-1$
    }
}
