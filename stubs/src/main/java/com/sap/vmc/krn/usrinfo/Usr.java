// Stand-in for the host kernel's user information (com.sap.vmc.krn.usrinfo). Without a kernel logon
// the user is the operating system user; client and language are those given as the system
// properties com.sap.vmc.krn.usrinfo.client and .language, else empty.
package com.sap.vmc.krn.usrinfo;

public final class Usr {
  private Usr() {
  }

  public static UsrInfo getMyUsrInfo(UsrInfo info) {
    info.name = System.getProperty("user.name", "");
    info.client = System.getProperty("com.sap.vmc.krn.usrinfo.client", "");
    info.language = System.getProperty("com.sap.vmc.krn.usrinfo.language", "");
    return info;
  }
}
