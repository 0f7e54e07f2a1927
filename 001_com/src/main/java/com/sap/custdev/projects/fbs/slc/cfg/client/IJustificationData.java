package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 *  The <code>IJustificationData</code> interface represents the justification data information 
 * related to a configuration item
 */
public interface IJustificationData
{

  /**
   * The <code>getConfigId</code> method returns the selected configId
   * 
   * @return The <code>configId</code> is returned
   */
  public String getConfigId();
  
  /**
   * The <code>setConfigId</code> method sets the selected configId
   * 
   * @param configId
   *          The configId to be set
   */
  public void setConfigId(String configId);
  
  /**
   * The <code>getDependencyName</code> method returns the dependency name selected
   * 
   * @return the depedency name selected for <code>dependencyName</code> is returned
   */
  public String getDependencyName();
  
  /**
   * The <code>setDependencyName</code> method sets the depedency name selected
   * 
   * @param dependencyName
   *          The <code>dependencyName</code> selected for the configuration item is set
   */
  public void setDependencyName( String dependencyName );
  
  /**
   * The <code>getDependencyCode</code> method returns the dependency code selected
   * 
   * @return the dependency code selected for <code>dependencyCode</code> is returned
   */
  public String[] getDependencyCode( );
  
  /**
   * The <code>setDependencyCode</code> method sets the dependency code selected
   * 
   * @param dependencyCode
   *          The <code>dependencyCode</code> selected for the configuration item is set
   */
  public void setDependencyCode( String[] dependencyCode);

  /**
   * The <code>getTriggerFacts</code> method returns the facts selected
   * 
   * @return An array of the FactData objects will be returned
   */
  public IFactData[] getTriggerFacts();
  
  /**
   * The <code>setTriggerFacts</code> method sets the facts selected
   * 
   * @param facts
   *          An Array of the FactData object representing the facts selected for the configuration item is set
   */
  public void setTriggerFacts( IFactData[] facts);

  /**
   * The <code>getIsCstrConflict</code> method
   * 
   * @return An boolean that indicates the it is a constrained conflict 
   */
  public Boolean getIsCstrConflict();
  
  /**
   * The <code>setIsCstrConflict</code> method sets IsCstrConflict
   * 
   * @param value
   *          bolean value representing whether it is a constrained conflict
   */
  public void setIsCstrConflict (Boolean value);
  
  /**
   * The <code>getIsRestrDomConflict</code> method
   * 
   * @return An boolean that indicates the it is a RestrDom  constrained conflict 
   */
  public Boolean getIsRestrDomConflict();
  
  /**
   * The <code>setIsRestrDomConflict</code> method sets IsRestrDomConflict
   * 
   * @param value
   *          bolean value representing whether it is a constrained conflict
   */
  public void setIsRestrDomConflict (Boolean value);

  /**
   * The <code>getIsStaticDomConflict</code> method
   * 
   * @return An boolean that indicates the it is a StaticDom constrained conflict 
   */
  public Boolean getIsStaticDomConflict();
  
  /**
   * The <code>setIsStaticDomConflict</code> method sets IsStaticDomConflict
   * 
   * @param value
   *          bolean value representing whether it is a constrained conflict
   */
  public void setIsStaticDomConflict (Boolean value);

  /**
   * The <code>getIsValueConflict</code> method
   * 
   * @return An boolean that indicates the it is a Value constrained conflict 
   */
  public Boolean getIsValueConflict();
  
  /**
   * The <code>setIsValueConflict</code> method sets IsValueConflict
   * 
   * @param value
   *          bolean value representing whether it is a constrained conflict
   */
  public void setIsValueConflict (Boolean value);

  /**
   * The <code>getIsUserOwned</code> method
   * 
   * @return An boolean that indicates the it is a userOwned constrained conflict 
   */
  public Boolean getIsUserOwned();
  
  /**
   * The <code>setIsUserOwned</code> method sets IsUserOwned
   * 
   * @param value
   *          bolean value representing whether it is a constrained conflict
   */
  public void setIsUserOwned ( Boolean value );
  
  /**
   *  The <code>getLanguageDependentName</code> method returns the Language Dependent Name
   *  
   * @return The language dependent name that indicates the language name representation
   */
  public String getLanguageDependentName();
}
