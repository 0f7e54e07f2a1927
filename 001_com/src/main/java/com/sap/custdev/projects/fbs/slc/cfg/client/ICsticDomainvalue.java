package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface ICsticDomainvalue extends IDomainBinding, ICurrencyUnit, ICurrencyValue {
  /**
   * @param csticName the csticName to set
   */
  public void setCsticName(String csticName);
  /**
   * @return the csticName
   */
  public String getCsticName();
  /**
   * @param assignable the assignable to set
   */
  public void setAssignable(String assignable);
  /**
   * @return the assignable
   */
  public String getAssignable();
  /**
   * @param vconditionKey the vconditionKey to set
   */
  public void setVconditionKey(String vconditionKey);
  /**
   * @return the vconditionKey
   */
  public String getVconditionKey();
}
