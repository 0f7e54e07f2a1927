/*
 * Exposes read-only knowledge base details as strings: effective date, initial characteristic,
 * build, logical system, name, version and profile.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IKBInfoContainer
{
  public String getM_effectiveDate();

  public String getM_initCstic();

  public String getM_kbBuild();

  public String getM_kbLogsys();

  public String getM_kbName();

  public String getM_kbVersion();

  public String getM_kbProfile();
}
