package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * This data object stores information about a single fact that is 
 * relevant for the conflict handling.
 *
 */
interface IConflictHandlingFact extends IDomainBinding{

  /**
   * The fact ID is a primitive int and cannot be null, unlike the String instance ID. Code outside
   * this package cannot see this interface, because neither it nor IDomainBinding is public.
   */
  public int getFactId();

  /**
   * @param factId the factId to set
   */
  public void setFactId(int factId);

  /**
   * @return the instanceId
   */
  public String getInstanceId();

  /**
   * @param instanceId the instanceId to set
   */
  public void setInstanceId(String instanceId);

  /**
   * @return the observableType
   */
  public String getObservableType();

  /**
   * @param observableType the observableType to set
   */
  public void setObservableType(String observableType);

  /**
   * @return the observable
   */
  public String getObservable();
  /**
   * @param observable the observable to set
   */
  public void setObservable(String observable);

  /**
   * @return the facet
   */
  public String getFacet();

  /**
   * @param facet the facet to set
   */
  public void setFacet(String facet);

  /**
   * @return the simpleBinding
   */
  public String getSimpleBinding();

  /**
   * @param simpleBinding the simpleBinding to set
   */
  public void setSimpleBinding(String simpleBinding);

  /**
   * @return the author
   */
  public String getAuthor();

  /**
   * @param author the author to set
   */
  public void setAuthor(String author);

}
