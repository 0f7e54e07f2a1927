// Stand-in for the host platform's logging API (com.sap.tc.logging): a trace location named after a
// class or package, written through slf4j.
package com.sap.tc.logging;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class Location extends LogController {
  private static final ConcurrentMap<String, Location> LOCATIONS = new ConcurrentHashMap<String, Location>();

  Location(String name) {
    super(name);
  }

  public static Location getLocation(String name) {
    Location loc = LOCATIONS.get(name);
    if (loc == null) {
      Location created = new Location(name);
      loc = LOCATIONS.putIfAbsent(name, created);
      if (loc == null) {
        loc = created;
      }
    }
    return loc;
  }

  public static Location getLocation(Class clazz) {
    return getLocation(clazz.getName());
  }

  public Location getSubLocation(String name) {
    return getLocation(getName().length() == 0 ? name : getName() + '.' + name);
  }

  public boolean isActivityTracking(int severity) {
    return beLogged(severity);
  }

  public void entering(String subloc) {
    write(Severity.PATH, subloc, "Entering method", null, null);
  }

  public void entering(String subloc, Object[] args) {
    write(Severity.PATH, subloc, "Entering method with " + java.util.Arrays.toString(args), null, null);
  }

  public void exiting() {
    write(Severity.PATH, null, "Exiting method", null, null);
  }

  public void exiting(String subloc) {
    write(Severity.PATH, subloc, "Exiting method", null, null);
  }

  public void exiting(String subloc, Object result) {
    write(Severity.PATH, subloc, "Exiting method with " + result, null, null);
  }

  public void throwing(Throwable t) {
    write(Severity.PATH, null, "Throwing", null, t);
  }

  public void throwing(String subloc, Throwable t) {
    write(Severity.PATH, subloc, "Throwing", null, t);
  }

  public void catching(Throwable t) {
    write(Severity.PATH, null, "Caught", null, t);
  }

  public void catching(String subloc, Throwable t) {
    write(Severity.PATH, subloc, "Caught", null, t);
  }

  public void logT(int severity, String msg) {
    write(severity, null, msg, null, null);
  }

  public void logT(int severity, String msg, Object[] args) {
    write(severity, null, msg, args, null);
  }

  public void logT(int severity, String subloc, String msg) {
    write(severity, subloc, msg, null, null);
  }

  public void logT(int severity, String subloc, String msg, Object[] args) {
    write(severity, subloc, msg, args, null);
  }

  public void traceThrowableT(int severity, String msg, Throwable t) {
    write(severity, null, msg, null, t);
  }

  public void traceThrowableT(int severity, String subloc, String msg, Throwable t) {
    write(severity, subloc, msg, null, t);
  }

  public void debugT(String msg) {
    write(Severity.DEBUG, null, msg, null, null);
  }

  public void debugT(String msg, Object[] args) {
    write(Severity.DEBUG, null, msg, args, null);
  }

  public void debugT(String subloc, String msg) {
    write(Severity.DEBUG, subloc, msg, null, null);
  }

  public void debugT(String subloc, String msg, Object[] args) {
    write(Severity.DEBUG, subloc, msg, args, null);
  }

  public void pathT(String msg) {
    write(Severity.PATH, null, msg, null, null);
  }

  public void pathT(String subloc, String msg) {
    write(Severity.PATH, subloc, msg, null, null);
  }

  public void infoT(String msg) {
    write(Severity.INFO, null, msg, null, null);
  }

  public void infoT(String msg, Object[] args) {
    write(Severity.INFO, null, msg, args, null);
  }

  public void infoT(String subloc, String msg) {
    write(Severity.INFO, subloc, msg, null, null);
  }

  public void infoT(String subloc, String msg, Object[] args) {
    write(Severity.INFO, subloc, msg, args, null);
  }

  public void warningT(String msg) {
    write(Severity.WARNING, null, msg, null, null);
  }

  public void warningT(String msg, Object[] args) {
    write(Severity.WARNING, null, msg, args, null);
  }

  public void warningT(String subloc, String msg) {
    write(Severity.WARNING, subloc, msg, null, null);
  }

  public void errorT(String msg) {
    write(Severity.ERROR, null, msg, null, null);
  }

  public void errorT(String msg, Object[] args) {
    write(Severity.ERROR, null, msg, args, null);
  }

  public void errorT(String subloc, String msg) {
    write(Severity.ERROR, subloc, msg, null, null);
  }

  public void errorT(String subloc, String msg, Object[] args) {
    write(Severity.ERROR, subloc, msg, args, null);
  }

  public void fatalT(String msg) {
    write(Severity.FATAL, null, msg, null, null);
  }

  public void fatalT(String subloc, String msg) {
    write(Severity.FATAL, subloc, msg, null, null);
  }
}
