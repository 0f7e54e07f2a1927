package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * SPC information for lean document service call
 *
 * 
 */
public interface ISPCGetLeanDocInfo {
  /**
   * @return pricing procedure name
   */
  public String getPricingProcedureName();
  /**
   * @param pricingProcedureName pricing procedure name
   */
  public void setPricingProcedureName(String pricingProcedureName);
  /**
   * @return document currency name
   */
  public String getDocCurr();
  /**
   * @param docCurr document currency name
   */
  public void setDocCurr(String docCurr);
}
