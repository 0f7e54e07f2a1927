/*
 * Describes one fact of a configuration instance: id, name, language-dependent name, author,
 * owning configuration and instance ids, justifications, observable and facet details and a
 * user-ownership flag. Equality checks author, id, long name and instance id through
 * DataUtil.areEqual, while hashCode and toString are delegated to DataUtil. Every other member
 * only stores or returns a field.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IFactData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

public class FactData implements Serializable, IFactData {

	/**
	 * Boxed so that it can be null; it is null until either setFactId overload runs.
	 */
	private Integer factId;

	private String factName;

	private String factLname;

	private String factAuthor;
	
	private String configId;
	
	private String instanceId;
	
	private String mappedParentCfgInstId;
	
	private IJustificationData[] justifications;
	
	private Integer ObservableType;
	
	private String obsName;

	private String ObsLangDepName;

	private Integer FacetType;

	private String BindingLangDepName;
	
	/**
	 * Three states: null when never set, otherwise true or false.
	 */
	private Boolean isUserOwned;
	
	
	public String getMappedParentCfgInstId() {
		return mappedParentCfgInstId;
	}

	public void setMappedParentCfgInstId(String mappedParentCfgInstId) {
		this.mappedParentCfgInstId = mappedParentCfgInstId;
	}

	public FactData() {
		// Do nothing
	}

	public String getFactAuthor() {
		return factAuthor;
	}

	/**
	 * Unboxes factId, so calling this before any setFactId, or after setFactId(null) through the
	 * Integer overload, throws NullPointerException.
	 */
	public int getFactId() {
		return factId;
	}

	public String getFactLname() {
		return factLname;
	}

	public void setFactAuthor(String factAuthor) {
		this.factAuthor = factAuthor;
	}

	public void setFactId(int factId) {
		this.factId = factId;
	}

	public void setFactLname(String factLname) {
		this.factLname = factLname;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FactData)) {
			return false;
		}
		FactData that = (FactData) obj;
		// Only author, id, long name and instance id take part; two facts differing just in name,
		// configuration id, justifications or observable fields compare equal.
		return DataUtil.areEqual(this.factAuthor, that.factAuthor)
				&& DataUtil.areEqual(this.factId, that.factId)
				&& DataUtil.areEqual(this.factLname, that.factLname)
				&& DataUtil.areEqual(this.instanceId, that.instanceId);
	}

	public int hashCode() {
		return DataUtil.calculateHashCode(this);
	}

	/**
	 * Returns a human readable string representation.
	 * 
	 * @return string representation
	 */
	public String toString() {

		return DataUtil.toStringFor(this);

	}

	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public IJustificationData[] getJustifications() {
		return justifications;
	}

	public void setJustifications(IJustificationData[] justifications) {
		this.justifications = justifications;
	}

	/**
	 * Observable and facet types stay null until set, since they are boxed Integer fields.
	 */
	public Integer getObservableType() {
		return ObservableType;
	}

	public void setObservableType(Integer observableType) {
		ObservableType = observableType;
	}

	public String getObsLangDepName() {
		return ObsLangDepName;
	}

	public void setObsLangDepName(String obsLangDepName) {
		ObsLangDepName = obsLangDepName;
	}

	public Integer getFacetType() {
		return FacetType;
	}

	public void setFacetType(Integer facetType) {
		FacetType = facetType;
	}

	public String getBindingLangDepName() {
		return BindingLangDepName;
	}

	public void setBindingLangDepName(String bindingLangDepName) {
		BindingLangDepName = bindingLangDepName;
	}

	public Boolean getIsUserOwned() {
		return isUserOwned;
	}

	public void setIsUserOwned(Boolean isUserOwned) {
		this.isUserOwned = isUserOwned;
	}
	
	/**
	 * This overload stores null as given, while setFactId(int) always stores a boxed value; Java
	 * picks this one for a null or Integer argument.
	 */
	public void setFactId(Integer factId)
	{
		this.factId = factId;
	}

	public void setFactName(String factName) {
		this.factName = factName;
	}

	public String getFactName()
	{
		return factName;
	}

	public void setObsName(String observableName) {
		this.obsName = observableName;
	}

	public String getObsName()
	{
		return obsName;
	}

}
