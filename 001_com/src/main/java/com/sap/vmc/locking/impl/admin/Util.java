package com.sap.vmc.locking.impl.admin;

/**
 *  Utility class to check the validity of some parameters.
 */
public final class Util
{
  //
  // return String from right trimmed the trailing whitespace.
  // if input is null, it return null.
  //
  public static String rightTrim(String s)
  {
    if(s==null) return s;

    final int start = 0;
    int end=s.length();
    // Any char up to ' ' counts as whitespace, control characters included; the loop stops at 0 so
    // an all-blank string becomes "".
    while (start < end && s.charAt(end-1) <= ' ')
      end--;
    // Returns the same instance when nothing was trimmed.
    return (end != s.length()) ? s.substring(start, end) : s;
  }

  /**
   * Checks the lock mode.
   *
   * @param mode  the lock mode
   */
  public static void checkMode (char mode)
  {
    // Only 'X', 'E' and 'S' are accepted, case-sensitive.
    if (!(mode == 'X' ||
          mode == 'E' ||
          mode == 'S'))
      throw new IllegalArgumentException("The locking mode \"" + mode + "\" is not specified");
  }

  /**
   * Checks lock modes.
   *
   * @param mode  the lock modes
   */
  public static void checkMode (char[] mode)
  {
    if (mode == null)
      throw new NullPointerException("The parameter \"mode\" is null");

    // An empty array passes.
    for (int i = 0; i < mode.length; i++)
      Util.checkMode(mode[i]);
  }

  /**
   * Checks a parameter.
   * First check that the value is not null unless allowed.
   * Second check, that the length of <code>value</code> does not exceed 
   * the maximal length given by <code>maxLength</code>.
   *
   * @param parameter   the name of the parameter
   * @param value       the value of the parameter
   * @param maxLength   the maximal allowed length of <code>value</code>
   * @param allowNull   indicates whether value is allowed to be null
   */
  public static void checkParameter (String parameter, String value, int maxLength, boolean allowNull)
  {
    if (value == null)
    {
      if (allowNull)
        return;
      else
        throw new NullPointerException("The parameter \"" + parameter + "\" is null");
    }

    // Compare the actual length against the maximal allowed length.
    if (value.length() > maxLength)
    {
      throw new IllegalArgumentException("The parameter \"" + parameter + "\" exceeds the maximal allowed length");
    }
  }

  /**
   * Checks a parameter.
   * First check that the value is not null unless allowed.
   * Second check, that the length of each element of <code>value</code> does not exceed 
   * the maximal length given by <code>maxLength</code>.

   * @param parameter   the name of the parameter
   * @param value       the value of the parameter
   * @param maxLength   the maximal allowed length of <code>value</code>
   * @param allowNull   indicates whether value is allowed to be null
   */
  public static void checkParameter (String parameter, String[] value, int maxLength, boolean allowNull)
  {
    if (value == null)
    {
      if (allowNull)
        return;
      else
        throw new NullPointerException("The parameter \"" + parameter + "\" is null");
    }

    // Check each parameter.
    for (int i = 0; i < value.length; i++)
    {
      // allowNull also governs each element, so with true a null entry passes.
      Util.checkParameter(parameter,value[i],maxLength,allowNull);
    }
  }

}
