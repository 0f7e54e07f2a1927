/*
 * Creates a trace backed by trcc for the given language.
 */
package com.sap.sxe.trc;

import com.sap.sxe.sys.language;
import com.sap.sxe.trc.imp.trcc;

public class trc_api
{
  public static trace trc_new(language p_language) {
    return new trcc(p_language);
  }
}
