/*
 * Provides the abstract entry point for hierarchical, slash-separated logging categories. When the
 * class loads, the static initializer picks a concrete root implementation by engine type, falling
 * back to a null implementation when the class cannot be loaded, cast or instantiated, and then
 * builds the standard path constants. The static getCategory methods resolve names through that
 * root via getSubCategory, while correctName and isValidName normalize and check path syntax.
 * Subclasses supply the many log, logThrowable, fatal, error, warning and info overloads.
 */
package com.sap.vmc.logging;

import com.sap.vmc.core.SystemInfo;

import java.util.Map;

public abstract class Category
   extends LogController {
  public final static char SEPARATOR = '/';
  public final static String ROOT_NAME = "/";
  public final static String APPLICATIONS;
  public final static String PERFORMANCE;
  public final static String SYSTEM;
  public final static String SYS_DATABASE;
  public final static String SYS_NETWORK;
  public final static String SYS_SECURITY;
  public final static String SYS_SERVER;
  /**
   * Set exactly once by the static initializer below and not null afterwards, because each handled
   * failure substitutes a null implementation; all static lookups start here.
   */
  protected static Category rootCategory;

  static {                         
    Class clazz = null;

    try {
      // Engine types TYPE_DW and TYPE_DWJ select the native implementation; every other type
      // selects the standard-logging wrapper.
      int engineType = SystemInfo.getEngineType();

      if (engineType == SystemInfo.TYPE_DW ||
            engineType == SystemInfo.TYPE_DWJ) {
        clazz = Class.forName("com.sap.vmc.logging.impl.CategoryImpl");
      }
      else {
        clazz = Class.forName("com.sap.vmc.loggingStandardWrapper.CategoryImpl");
        
        //make sure that all classes already are loaded in the engine
        Class.forName("com.sap.tc.logging.Category");
        // If either com.sap.tc.logging class is absent, ClassNotFoundException is raised here, so
        // the null implementation is used even though the wrapper class loaded.
        Class.forName("com.sap.tc.logging.Location");

      }

      // A loaded class that is not a Category fails this cast with ClassCastException, which is
      // also handled below.
      rootCategory = (Category)clazz.newInstance();
    }
    catch (ClassNotFoundException nex) {
      // Each handled failure falls back to the null implementation, so getCategory still has a
      // root to delegate to; any other exception escapes and fails class initialization.
      rootCategory = new NullImplementation.CategoryImpl();
    }
    catch (ClassCastException cex) {
      rootCategory = new NullImplementation.CategoryImpl();
    }
    catch (InstantiationException iex) {
      rootCategory = new NullImplementation.CategoryImpl();
    }
    catch (IllegalAccessException aex) {
      rootCategory = new NullImplementation.CategoryImpl();
    }

    // Assigned after the try block so the path constants exist whichever root was chosen; each is
    // ROOT_NAME plus a relative path, for example SYS_SERVER is /System/Server.
    APPLICATIONS = ROOT_NAME + "Applications";
    PERFORMANCE = ROOT_NAME + "Performance";
    SYS_DATABASE = ROOT_NAME + "System/Database";
    SYS_NETWORK = ROOT_NAME + "System/Network";
    SYS_SECURITY = ROOT_NAME + "System/Security";
    SYS_SERVER = ROOT_NAME + "System/Server";
    SYSTEM = ROOT_NAME + "System";
  }

  public static Category getRoot() {
    return rootCategory;
  }

  /**
   * Passes the name to the root's getSubCategory exactly as given; it is not normalized with
   * correctName here. A null name throws NullPointerException with message name.
   */
  public static Category getCategory(String name) {
    if (name != null) {
      return rootCategory.getSubCategory(name);
    }
    else {
      throw new NullPointerException("name");
    }
  }

  public static Category getCategory(Category cat, String name) {
    if (cat != null && name != null) {
      return cat.getSubCategory(name);
    }

    // When both arguments are null the message names cat, the first check.
    throw new NullPointerException( (cat == null) ? "cat" : "name");
  }

  /**
   * Resolves parent from the root, then subname beneath the result; a null in either argument
   * surfaces as NullPointerException with message name, from the inner or the outer call.
   */
  public static Category getCategory(String parent, String subname) {
    return Category.getCategory(Category.getCategory(parent), subname);
  }

  public abstract Category getParent();

  /**
   * True only for names already in canonical form; for example /System/ corrects to /System, so it
   * is not valid, and null is never valid.
   */
  public static boolean isValidName(String name) {
    return name != null && name.equals(correctName(name));
  }

  /**
   * Returns null for null input or for a name that, after trimming, does not start with a slash.
   * Names with no doubled separator and no trailing slash are returned trimmed but otherwise
   * unchanged.
   */
  public static String correctName(String name) {
    if (name == null) {
      return null;
    }

    name = name.trim();

    if (!name.startsWith(ROOT_NAME)) {
      return null;
    }

    // ROOT_NAME + SEPARATOR is the string //, so this rebuild runs only when a doubled separator
    // or a trailing slash is present.
    if (name.indexOf(ROOT_NAME + SEPARATOR) >= 0  || name.endsWith(ROOT_NAME)) {
      StringBuffer sb = new StringBuffer(name.length());
      boolean separatorAllowed = true;

      for (int i = 0, length = name.length(); i < length; i++) {
        char c = name.charAt(i);

        // separatorAllowed is false right after a copied slash, so runs of slashes collapse to
        // one. Trace: /System//Locking/ becomes /System/Locking/ here.
        if (c == SEPARATOR) {
          if (separatorAllowed) {
            sb.append(c);
            separatorAllowed = false;
          }
        }
        else {
          sb.append(c);
          separatorAllowed = true;
        }
      }

      // Drops a trailing slash, finishing the trace as /System/Locking; the length check keeps the
      // bare root /, which would otherwise become empty.
      if (!separatorAllowed && sb.length() > 1) {
        sb.deleteCharAt(sb.length() - 1);
      }

      name = sb.toString();
    }

    return name;
  }

  /**
   * log and logThrowable take an explicit severity; fatal, error, warning and info do not. Across
   * all families a message is given either as an object or as a message class plus index or
   * translator argument, with parameters as an Object[] or Args and optional text.
   */
  public abstract void log(int severity, Location loc, Object message);
  
  public abstract void log(int severity, Location loc, Object message, Object[] params);

  public abstract void log(int severity, Location loc, Object message, Args params);
  
  public abstract void log(int severity, Location loc, Object translatorArg, Object[] params, String content);

  /**
   * The only logging method taking a Map and the only protected one, so just subclasses and this
   * package can call it.
   */
  protected abstract void log(int severity, Location loc, Object translatorArg, Object[] params, Map map, String content);

  public abstract void log(int severity, Location loc, Object translatorArg, Args params, String content);
  
  public abstract void log(int severity, Location loc, Object message, String content);
  
  public abstract void log(int severity, Location loc, String messageclass, Object messageindex);

  public abstract void log(int severity, Location loc, String messageclass, Object messageindex, Object[] params);

  public abstract void log(int severity, Location loc, String messageclass, Object messageindex, Args params);
  
  public abstract void log(int severity, Location loc, String messageclass, Object translatorArg, Object[] params, String content);

  public abstract void log(int severity, Location loc, String messageclass, Object translatorArg, Args params, String content);

  public abstract void log(int severity, Location loc, String messageclass, Object messageIndex, String msgTxt);
  
  /**
   * Each logThrowable variant adds a Throwable as the last argument, next to the message text.
   */
  public abstract void logThrowable(int severity, Location loc, Object message, String msgTxt, Throwable t);

  public abstract void logThrowable(int severity, Location loc, Object message, Object[] params, String msgTxt, Throwable t);

  public abstract void logThrowable(int severity, Location loc, Object message, Args params, String msgTxt, Throwable t);

  public abstract void logThrowable(int severity, Location loc, String messageclass, Object messageindex, String msgTxt, Throwable t);
  
  public abstract void logThrowable(int severity, Location loc, String messageclass, Object messageindex, Object[] params, String msgTxt, Throwable t);

  public abstract void logThrowable(int severity, Location loc, String messageclass, Object messageindex, Args params, String msgTxt, Throwable t);
  
  public abstract void fatal(Location loc, Object message);
  
  public abstract void fatal(Location loc, Object message, Object[] params);

  public abstract void fatal(Location loc, Object message, Args params);
  
  public abstract void fatal(Location loc, Object translatorArg, Object[] params, String content);

  public abstract void fatal(Location loc, Object translatorArg, Args params, String content);
  
  public abstract void fatal(Location loc, Object message, String msgTxt);
  
  public abstract void fatal(Location loc, String messageclass, Object messageindex);

  public abstract void fatal(Location loc, String messageclass, Object messageindex, Object[] params);

  public abstract void fatal(Location loc, String messageclass, Object messageindex, Args params);

  public abstract void fatal(Location loc, String messageclass, Object translatorArg, Object[] params, String content);

  public abstract void fatal(Location loc, String messageclass, Object translatorArg, Args params, String content);

  public abstract void fatal(Location loc, String messageclass, Object messageIndex, String msgTxt);

  
  public abstract void error(Location loc, Object message);
  
  public abstract void error(Location loc, Object message, Object[] params);

  public abstract void error(Location loc, Object message, Args params);
  
  public abstract void error(Location loc, Object translatorArg, Object[] params, String content);

  public abstract void error(Location loc, Object translatorArg, Args params, String content);
  
  public abstract void error(Location loc, Object message, String msgTxt);
  
  public abstract void error(Location loc, String messageclass, Object messageindex);

  public abstract void error(Location loc, String messageclass, Object messageindex, Object[] params);

  public abstract void error(Location loc, String messageclass, Object messageindex, Args params);

  public abstract void error(Location loc, String messageclass, Object translatorArg, Object[] params, String content);

  public abstract void error(Location loc, String messageclass, Object translatorArg, Args params, String content);

  public abstract void error(Location loc, String messageclass, Object messageIndex, String msgTxt);
  
  public abstract void warning(Location loc, Object message);
  
  public abstract void warning(Location loc, Object message, Object[] params);

  public abstract void warning(Location loc, Object message, Args params);
  
  public abstract void warning(Location loc, Object translatorArg, Object[] params, String content);

  public abstract void warning(Location loc, Object translatorArg, Args params, String content);
  
  public abstract void warning(Location loc, Object message, String msgTxt);
  
  public abstract void warning(Location loc, String messageclass, Object messageindex);

  public abstract void warning(Location loc, String messageclass, Object messageindex, Object[] params);

  public abstract void warning(Location loc, String messageclass, Object messageindex, Args params);

  public abstract void warning(Location loc, String messageclass, Object translatorArg, Object[] params, String content);

  public abstract void warning(Location loc, String messageclass, Object translatorArg, Args params, String content);

  public abstract void warning(Location loc, String messageclass, Object messageIndex, String msgTxt);

  public abstract void info(Location loc, Object message);

  public abstract void info(Location loc, Object message, Object[] params);

  public abstract void info(Location loc, Object message, Args params);

  public abstract void info(Location loc, Object translatorArg, Object[] params, String content);

  public abstract void info(Location loc, Object translatorArg, Args params, String content);

  public abstract void info(Location loc, Object message, String msgTxt);

  public abstract void info(Location loc, String messageclass, Object messageindex);

  public abstract void info(Location loc, String messageclass, Object messageindex, Object[] params);

  public abstract void info(Location loc, String messageclass, Object messageindex, Args params);

  public abstract void info(Location loc, String messageclass, Object translatorArg, Object[] params, String content);

  public abstract void info(Location loc, String messageclass, Object translatorArg, Args params, String content);

  public abstract void info(Location loc, String messageclass, Object messageIndex, String msgTxt);

  
  /**
   * Every static getCategory call funnels into this hook, on rootCategory or on a given category,
   * so the subclass decides how names are resolved.
   */
  protected abstract Category getSubCategory(String name);
}
