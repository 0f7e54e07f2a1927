package com.sap.vmc.logging;

import java.io.Serializable;
import java.util.Locale;

/**
 * Shared severity and localisation settings for locations and categories. The concrete checks are
 * left to subclasses.
 */
public abstract class LogController implements Serializable
{
    public static final Locale DEFAULT_LOCALE = Locale.ENGLISH;
    
    protected String resourceBundleName;
    /**
     * true means resourceBundleName is a resource bundle, false means it is a message class. The
     * two setters below keep this flag consistent with the name.
     */
    protected boolean isResourceBundle = true;

  /**
   * Wrapper-intern valid strings, representing the root-location of the
   * Java-SAP-logging properties (tree-structured).
   */
  protected static final String[] ROOT_NAMES = new String[] {"", "/"};

  /**
   * Checks whether the given String is one of the root-locations of the
   * Java-SAP-logging properties-tree.<br>
   *
   * @param s the representation of the root of the Java-SAP-logging properties
   * @return true, if the given string is one of the root-locations, false
   *         otherwise
   */
  public static boolean isRoot (String s)
  {
    // Matches the same two strings as ROOT_NAMES. Both lists need to change together.
    return "".equals (s) || "/".equals (s);
  }

  /**
   * Provide all valid strings, representing the root-location of the
   * Java-SAP-logging properties (tree-structured).
   *
   * @return an array with valid string-value for root-locations of the properties
   */
  public static String[] getRootNames()
  {
    // Hands out a copy, so callers cannot alter the shared ROOT_NAMES array.
    String[] ret = new String[ROOT_NAMES.length];
    System.arraycopy (ROOT_NAMES, 0, ret, 0, ROOT_NAMES.length);
    return ret;
  }


    /**
     * returns <CODE>true</CODE> if entry messages with severity "debug" are currently logged
     */
    public boolean beDebug()
    {
        // Severity levels go in steps of 100: debug 100, path 200, info 300, warning 400, error
        // 500, fatal 600.
        return beLogged(100);
    }

    /**
     * returns <CODE>true</CODE> if entry messages with severity "path" are currently logged
     */
    public boolean bePath()
    {
        return beLogged(200);
    }

    /**
     * returns <CODE>true</CODE> if entry messages with severity "info" are currently logged
     */
    public boolean beInfo()
    {
        return beLogged(300);
    }

    /**
     * returns <CODE>true</CODE> if entry messages with severity "warning" are currently logged
     */
    public boolean beWarning()
    {
        return beLogged(400);
    }

    /**
     * returns <CODE>true</CODE> if entry messages with severity "error" are currently logged
     */
    public boolean beError()
    {
        return beLogged(500);
    }

    /**
     * returns <CODE>true</CODE> if entry messages with severity "fatal" are currently logged
     */
    public boolean beFatal()
    {
        return beLogged(600);
    }

    public abstract int getMaximumSeverity();

    public abstract int getMinimumSeverity();

    public abstract int getEffectiveSeverity();

    /**
     * returns <CODE>true</CODE> if entry messages with the specified severity are currently logged
     * by this controller
     */
    public abstract boolean beLogged(int severity);

    public abstract void setMaximumSeverity();
    public abstract void setMaximumSeverity(int severity);

    public abstract void setMinimumSeverity();
    public abstract void setMinimumSeverity(int severity);

    public abstract void setEffectiveSeverity();
    public abstract void setEffectiveSeverity(int severity);

    /**
     * sets resourceBundleName
     */
    public void setResourceBundleName(String resourceBundleName)
    {
        this.resourceBundleName = resourceBundleName;
        this.isResourceBundle = true;
    }

    /**
     * uses default ResourceBundleName
     */
    public void setResourceBundleName()
    {
        // null selects the default bundle, while still marking the name as a resource bundle.
        this.resourceBundleName = null;
        this.isResourceBundle = true;
    }

   /**
   * Sets the message class name.
   *
   * @param messageClassName Name of the message class containing the message keys with the unformatted messages.
   */
  void setMessageClassName(String messageClassName)
  {
      // Package-private. It reuses the bundle-name field but flips the flag, so the name is then
      // read as a message class.
      this.resourceBundleName = messageClassName;
      this.isResourceBundle = false;
  }

    /**
     * reset this object and all its children
     */
    public abstract void resetAll();

    /**
     * Releases the LogController from any logging service activity.
     * A released instance should not be accessed anymore.
     */
    public abstract void release();

    public abstract void reset();

    /**
     * counts all logrecords handled by the wrapper, which have set the initialisation
     * record to this instance
     */
    public abstract int getLoggedCount();

    public abstract void resetLoggedCount();

    public abstract void flushAll();

    public abstract LogReader getLogReader();

    public abstract LogReader getLogReader(String[] filterNames);

    public abstract String[] getPhysicalLogNames();

    /**
     * provides the name of this controller.
     *
     * @return the name of this controller
     */
    public abstract String getName();

    /**
     * provides the name of the controller, that is effective for this
     * controller.
     *
     * @return the name of the effective controller
     */
    public abstract String getEffectiveLogControllerName();

}
