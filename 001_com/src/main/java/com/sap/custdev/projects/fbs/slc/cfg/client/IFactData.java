package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The <code>IFactData</code> interface represents the FactData information
 */
public interface IFactData
{
    /**
     * The <code>getMappedParentCfgInstId</code> method returns the Mapped Parent Configuration
     * Instance Id This parameter identifies the mapping of a characteristic instance to the
     * underlying business object.
     * 
     * @return The <code>mappedParentCfgInstId</code> property is returned
     */
    String getMappedParentCfgInstId();

    /**
     * The <code>setMappedParentCfgInstId</code> method sets the mapped Parent Configuration Instance
     * Id. This parameter identifies the mapping of a characteristic instance to the underlying
     * business object.
     * 
     * @param mappedParentCfgInstId
     *            The <code>mappedParentCfgInstId</code> property to be set
     */
    void setMappedParentCfgInstId( String mappedParentCfgInstId );

    /**
     * The <code>getFactAuthor</code> method returns Fact Author
     * 
     * @return The <code>factAuthor</code> property is returned
     */
    String getFactAuthor();

    /**
     * The <code>getFactId</code> method returns Fact Id
     * 
     * @return The <code>factId</code> property is returned
     */
    int getFactId();

    /**
     * The <code>getFactName</code> method returns Fact Name
     * 
     * @return The <code>factName</code> property is returned
     */
    String getFactName();

    /**
     * The <code>getFactLname</code> method returns the Fact Language Dependent Name
     * 
     * @return The <code>fact_lname</code> property is returned
     */
    String getFactLname();

    /**
     * The <code>setFactAuthor</code> method sets Fact Author
     * 
     * @param fact_author
     *            The <code>factAuthor</code> property to be set
     */
    void setFactAuthor( String fact_author );

    /**
     * The <code>setFactId</code> method sets Fact Id
     * 
     * @param fact_id
     *            The <code>fact_id</code> property to be set
     */
    void setFactId( int fact_id );

    /**
     * The <code>setFactLname</code> method sets Fact Language Dependent Name
     * 
     * @param fact_lname
     *            The <code>fact_lname</code> property to be set
     */
    void setFactLname( String fact_lname );

    /**
     * The <code>setFactName</code> method sets Fact Name
     * 
     * @param fact_name
     *            The <code>fact_name</code> property to be set
     */
    void setFactName( String fact_name );

    /**
     * equals and hashCode are redeclared so that implementations compare fact data by value; keep
     * the two consistent, since the objects may be used as map keys or set members.
     */
    boolean equals( Object obj );

    int hashCode();

    String toString();

    /**
     * The configuration and instance ids locate the fact within a configuration session.
     */
    public String getConfigId();

    public void setConfigId( String configId );

    public String getInstanceId();

    public void setInstanceId( String instanceId );

    /**
     * Justifications are an array and may be empty or null; callers should check before iterating.
     */
    public IJustificationData[] getJustifications();

    public void setJustifications( IJustificationData[] justifications );

    /**
     * Observable and facet types are boxed Integers, so null stands for an unset value and must
     * not be unboxed blindly.
     */
    public Integer getObservableType();

    public void setObservableType( Integer observableType );

    /**
     * There is no setter for the observable name, so it can only be set by an implementation's own
     * construction.
     */
    public String getObsName();

    public String getObsLangDepName();

    public void setObsLangDepName( String obsLDName );

    public Integer getFacetType();

    public void setFacetType( Integer facetType );

    public String getBindingLangDepName();

    public void setBindingLangDepName( String bindingName );

    /**
     * A Boolean, so it can be null as well as true or false; a null check is needed before using
     * it in a condition.
     */
    public Boolean getIsUserOwned();

    public void setIsUserOwned( Boolean isUserOwned );

    /**
     * This overload sits beside setFactId(int); passing null only resolves here, and unboxing a
     * null value into the int field would throw.
     */
    public void setFactId( Integer factId );
}
