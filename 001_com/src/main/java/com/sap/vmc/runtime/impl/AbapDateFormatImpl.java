/*
 * Builds a date or time format object from the current user's ABAP settings. The settings are
 * fetched through AbapUserSettingsReader each time one of these is constructed.
 */
package com.sap.vmc.runtime.impl;

import com.sap.vmc.runtime.info.AbapDateFormat;

public class AbapDateFormatImpl
        extends AbapDateFormat
{
   AbapDateFormatImpl(boolean forTime)
   {
       super(forTime ? getAbapUserTimeFormat() : getAbapUserDateFormat());
   }
   private static String getAbapUserDateFormat()
   {
       return AbapUserSettingsReader.getDateFormatString();
   }
   private static String getAbapUserTimeFormat()
   {
       return AbapUserSettingsReader.getTimeFormatString();
   }
}
