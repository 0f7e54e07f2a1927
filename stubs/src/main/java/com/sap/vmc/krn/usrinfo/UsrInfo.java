// Stand-in for the host kernel's user information (com.sap.vmc.krn.usrinfo): the logged-on user's
// name, client and logon language, filled in by Usr.getMyUsrInfo.
package com.sap.vmc.krn.usrinfo;

public class UsrInfo {
  public String name;
  public String client;
  public String language;
}
