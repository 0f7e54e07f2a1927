// Stand-in for the RFC connector (com.sap.conn.jco): what a live connection reports about its partner
// system. No connection is made here, so nothing in the stand-ins creates one.
package com.sap.conn.jco;

public interface JCoAttributes {
  String getClient();

  String getUser();

  String getLanguage();

  String getISOLanguage();

  String getPartnerCodepage();

  String getPartnerHost();

  String getPartnerRelease();

  String getPartnerReleaseNumber();

  char getPartnerType();
}
