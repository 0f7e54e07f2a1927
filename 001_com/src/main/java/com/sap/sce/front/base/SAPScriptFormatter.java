package com.sap.sce.front.base;

import java.io.Serializable;

/**
 * This interface can be used by an application to build names
 * from the name template or builds SAPScript texts
 * 
 */
public interface SAPScriptFormatter extends Serializable {

  /**
   * Formats a text using a format and values specified using 
   * the long text element format in SAPScript.
   * @param format format of the SAPScript text, look into constants of <code>SceConstants</code>
   *        for documented exapmple and meaning of different line tags
   * @param values array of value strings to be filled in the format
   * @return the formatted text
   */
  public String getFormatted( String[] format, String[] values);

  
}
