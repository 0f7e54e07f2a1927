/*
 * Maps the JVM's "os.name" property to an OS code and a family code. The property is read again on
 * every call, trimmed and lowercased, then matched by substring.
 */
package com.sap.vmc.util;

public class QueryOS {

  public static final int OS_UNKNOWN = -1;
  public static final int OS_WINDOWS_XP = 1;
  public static final int OS_WINDOWS_2000 = 2;
  public static final int OS_WINDOWS_2003 = 3;
  public static final int OS_WINDOWS_NT = 4;
  public static final int OS_LINUX = 5;
  public static final int OS_SUNOS = 6;
  public static final int OS_AIX = 7;
  public static final int OS_HPUX = 8;
  public static final int OS_OSF1 = 9;
  
  public static final int FAMILIY_UNKNOWN = -1;
  public static final int FAMILIY_WINDOWS = 1;
  public static final int FAMILIY_UNIX = 2;

  public static int getOS() {
    final String osName = System.getProperty("os.name").trim().toLowerCase();
    int osCode = OS_UNKNOWN;
    // Checks run in this order and the first substring match wins. Any name not listed, such as
    // "windows 10" or "mac os x", gives OS_UNKNOWN.
    if (osName.indexOf("windows xp") >= 0) {
      osCode = OS_WINDOWS_XP;
    } else if (osName.indexOf("windows 2000") >= 0) {
      osCode = OS_WINDOWS_2000;
    } else if (osName.indexOf("windows 2003") >= 0) {
      osCode = OS_WINDOWS_2003;
    } else if (osName.indexOf("windows nt") >= 0) {
      osCode = OS_WINDOWS_NT;
    } else if (osName.indexOf("linux") >= 0) {
      osCode = OS_LINUX;
    } else if (osName.indexOf("sunos") >= 0) {
      osCode = OS_SUNOS;
    } else if (osName.indexOf("aix") >= 0) {
      osCode = OS_AIX;
    } else if (osName.indexOf("hp-ux") >= 0) {
      osCode = OS_HPUX;
    } else if (osName.indexOf("osf1") >= 0) {
      osCode = OS_OSF1;
    }
    return osCode;
  }
  
  /**
   * No default case, so OS_UNKNOWN gives FAMILIY_UNKNOWN, and both isWindows and isUnix then
   * return false.
   */
  public static int getOSFamily() {
    int family = FAMILIY_UNKNOWN;
    switch (getOS()) {
      case OS_WINDOWS_XP:
      case OS_WINDOWS_2000:
      case OS_WINDOWS_2003:
      case OS_WINDOWS_NT:
        family = FAMILIY_WINDOWS;
        break;
      case OS_LINUX:
      case OS_SUNOS:
      case OS_AIX:
      case OS_HPUX:
      case OS_OSF1:
        family = FAMILIY_UNIX;
        break;
    }
    return family;
  }
  
  public static boolean isWindows() {
    return getOSFamily() == FAMILIY_WINDOWS;
  }

  public static boolean isUnix() {
    return getOSFamily() == FAMILIY_UNIX;
  }
  
}
