package com.sap.spe.base.util;

/**
 * Defines a structure (buffer) to keep entry information of a
 * F4Help.
 *
 * @see IF4Help
 * @see F4HelpEntry
 * @see F4Help
 */
public interface IF4HelpEntry
{

  /**
   * Returns the description for an internal name (invisibile).
   * @return  Returns a String containing a short description of original data
   *
   */
  public String getDescription();

  /**
   * Returns the external (visible) name.
   * @return Returns a String containing the external (visible) name information
   *
   */
  public String getExternalName();

  /**
   * @return Returns a String containing a reference to the original data
   */
  public String getInternalName();
}
