package com.sap.spe.base.util;

import com.sap.sxe.sys.SAPLocale;

/**
 * Class to transport system information like model and locale
 *
 *
 */
public final class SystemInfo
{

  /**
   * These are fixed constants shared by every caller.
   */
  public static final String model = "advanced";

  public static final SAPLocale locale = new SAPLocale("EN", "US");

}
