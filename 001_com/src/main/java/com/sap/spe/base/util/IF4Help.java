package com.sap.spe.base.util;

/*
*  This interface defines the publicly accessible methods of
*  the client to <b>F4Help</b>.
*  <p>
*  For each attribute you can then ask for a set of entries.
*  For a given attribute (external name) return the internal name and
*  a description.
*  The presentation is similar to the F4-Help known from SAPGUI.
*  </p>
*
*
* @see F4HelpEntry
* @see F4Help
*
*/

public interface IF4Help
{

  /**
   * Returns all entries.
   *
   * @return Returns an array of <code>IF4HelpEntry</code>
   */
  public IF4HelpEntry[] getEntries();

  /**
   * Returns an entry based on the external name.
   *
   * @return An IF4HelpEntry, or null if there is none.
   */

  public IF4HelpEntry getEntry(String extName);

}
