// Stand-in for the host platform's logging API (com.sap.tc.logging): a log category named by a
// path such as /Applications/..., written through slf4j; records name the location they come from.
package com.sap.tc.logging;

import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class Category extends LogController {
  private static final ConcurrentMap<String, Category> CATEGORIES = new ConcurrentHashMap<String, Category>();

  public static final Category APPLICATIONS = getCategory("/Applications");

  private String resourceBundleName;

  Category(String name) {
    super(name);
  }

  public static Category getCategory(String name) {
    Category cat = CATEGORIES.get(name);
    if (cat == null) {
      Category created = new Category(name);
      cat = CATEGORIES.putIfAbsent(name, created);
      if (cat == null) {
        cat = created;
      }
    }
    return cat;
  }

  public static Category getCategory(Category parent, String name) {
    return parent.getSubCategory(name);
  }

  public Category getSubCategory(String name) {
    String n = name.startsWith("/") ? name.substring(1) : name;
    return getCategory(getName().endsWith("/") ? getName() + n : getName() + '/' + n);
  }

  public void setResourceBundleName(String name) {
    resourceBundleName = name;
  }

  public String getResourceBundleName() {
    return resourceBundleName;
  }

  private static String where(Location loc, String subloc) {
    String l = loc == null ? null : loc.getName();
    if (subloc == null || subloc.length() == 0) {
      return l;
    }
    return l == null ? subloc : l + '.' + subloc;
  }

  public void logT(int severity, Location loc, String msg) {
    write(severity, where(loc, null), msg, null, null);
  }

  public void logThrowable(int severity, Location loc, String msg, Throwable t) {
    write(severity, where(loc, null), msg, null, t);
  }

  /** msgCode is looked up in the resource bundle set on this category; msgClear is the fallback text. */
  public void logThrowable(int severity, Location loc, String msgCode, String msgClear, Throwable t) {
    logThrowable(severity, loc, msgCode, null, msgClear, t);
  }

  public void logThrowable(int severity, Location loc, String msgCode, Object[] args, String msgClear,
      Throwable t) {
    String text = msgClear;
    if (msgCode != null && resourceBundleName != null) {
      try {
        text = ResourceBundle.getBundle(resourceBundleName).getString(msgCode);
      } catch (MissingResourceException e) {
        // no text for the code: keep the clear text
      }
    }
    if (text == null) {
      text = msgCode != null ? msgCode : (args == null ? "" : Arrays.toString(args));
    }
    write(severity, where(loc, null), text, args, t);
  }

  public void infoT(Location loc, String msg) {
    write(Severity.INFO, where(loc, null), msg, null, null);
  }

  public void info(Location loc, String msg) {
    write(Severity.INFO, where(loc, null), msg, null, null);
  }

  public void warningT(Location loc, String msg) {
    write(Severity.WARNING, where(loc, null), msg, null, null);
  }

  public void errorT(Location loc, String msg) {
    write(Severity.ERROR, where(loc, null), msg, null, null);
  }

  public void errorT(Location loc, String subloc, String msg) {
    write(Severity.ERROR, where(loc, subloc), msg, null, null);
  }

  public void fatalT(Location loc, String msg) {
    write(Severity.FATAL, where(loc, null), msg, null, null);
  }
}
