package com.sap.spe.base.util;

/*
 * Implements a simple structure with three fields / characteristics (
 * internal Name, external Name and description)
 * It builds the entry for the class <code>IF4Help</code>
 *
 * @see IF4Help
 * @see IF4HelpEntry
 */
public class F4HelpEntry
  implements IF4HelpEntry
{

  /**
   * The fields are set only in the constructor and have no setters.
   */
  private String internalName;
  private String externalName;
  private String description;

  /**
   * Creates an entry containing three attributes for an F4
   *
   * @param invariant A reference to the original data
   * @param extName The external (visible) name
   * @param desc The description
   */
  public F4HelpEntry(String invariant, String extName, String desc)
  {
    // Null values are stored as given, but a null external name makes the F4Help comparators throw
    // a NullPointerException.
    this.internalName = invariant;
    this.externalName = extName;
    this.description = desc;

  }

  /**
   * Creates an entry containing three attributes for an F4
   * <code>externalName</code> will be equal to <code>internalName</code>
   *
   * @param invariant A reference to the original data
   * @param desc The description
   */
  public F4HelpEntry(String invariant, String desc)
  {
    // For example, new F4HelpEntry("12", "Gross Weight") gives internal and external name "12".
    this(invariant, invariant, desc);
  }

  /**
   * @return Returns a String containing a short description of the original data
   */
  public String getDescription()
  {
    return description;
  }

  /**
   * @return Returns a String containing the external (visible) name information
   */
  public String getExternalName()
  {
    return externalName;
  }

  /**
   * @return Returns a String containing a reference to the original data
   */
  public String getInternalName()
  {
    return internalName;
  }
}
