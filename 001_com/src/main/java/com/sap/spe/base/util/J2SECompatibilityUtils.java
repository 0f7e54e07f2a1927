package com.sap.spe.base.util;

import com.sap.spe.base.Constants;
import com.sap.vmc.logging.Location;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;

/**
 * Provides possibility to switch the code to J2SE 1.4 compatibility mode. All methods provided are not supposed to be run in J2SE 1.5 compatibility mode
 * and therefore are implemented via reflection invokation.
 * <br>
 * At the moment it provides the counterpart of the <code>java.math.BigDecimal#toPlainString()</code> method which exists only under
 * J2SE 1.5 and higher.
 *
 */
public class J2SECompatibilityUtils
{
  private static final Location LOCATION = Location.getLocation(J2SECompatibilityUtils.class);

  private static int minorVersion;

  private static Method bigDecimalToPlainStringMethod;

  static
  {
    try
    {
      // Splits on dots and underscores: "1.4.2_05" gives major 1, minor 4, and "11.0.2" gives 11.
      String[] versionParts = System.getProperty("java.version").split("[\\._]");
      int majorVersion = Integer.parseInt(versionParts[0]);
      // newer version strings start with the feature release number instead of "1."
      minorVersion = majorVersion > 1 ? majorVersion : Integer.parseInt(versionParts[1]);
    }
    catch (NumberFormatException ex)
    {
      logException(ex);
      // A version that cannot be parsed falls back to the plain toString() path.
      minorVersion = 4;
    }

    // A version string with no second part throws ArrayIndexOutOfBoundsException, which is not
    // caught here and fails class initialisation.
    if (minorVersion >= 5)
    {
      try
      {
        // Looked up reflectively so this class still loads on runtimes that lack toPlainString. If
        // the lookup fails, the field stays null.
        bigDecimalToPlainStringMethod = BigDecimal.class.getMethod("toPlainString");
      }
      catch (SecurityException ex)
      {
        logException(ex);
      }
      catch (NoSuchMethodException ex)
      {
        logException(ex);
      }
    }
  }

  private static void logException(Exception ex)
  {
    Constants.CATEGORY.logThrowable(500, LOCATION, "IPC_BASE", 13, "Unable to switch to J2SE 1.4 compatibility mode",
                                    new Object[]
                                    {
                                    }, ex);
  }

  /**
   * Returns String representation of a <code>BigDecimal</code> object in the J2SE 1.4 compaitiblity mode. See "java.math.BigDecimal.toString()".
   * @param bigDecimal The value to convert
   * @return a string
   */
  public static String bigDecimalToString(BigDecimal bigDecimal)
  {
    String string = null;

    // Versions 0 to 4 use toString(), which may return exponent notation such as "1E+3"; later
    // versions return the plain form "1000".
    switch (minorVersion)
    {

      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
        string = bigDecimal.toString();
        break;
      default:
        try
        {
          // A failed lookup leaves the method null, so this call then throws NullPointerException.
          // Reflective failures are logged and leave the result null.
          string = (String) bigDecimalToPlainStringMethod.invoke(bigDecimal);
        }
        catch (IllegalArgumentException ex)
        {
          logException(ex);
        }
        catch (IllegalAccessException ex)
        {
          logException(ex);
        }
        catch (InvocationTargetException ex)
        {
          logException(ex);
        }
    }

    return string;
  }
}
