// Stand-in for the host kernel's id generator (com.sap.vmc.krn.uuid): a new unique id as 32
// uppercase hex digits.
package com.sap.vmc.krn.uuid;

public final class UUID {
  private UUID() {
  }

  public static String getId32() {
    return java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase();
  }
}
