package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IFactData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;

import java.io.Serializable;

/**
 * Plain holder for one justification entry; it defines no equals or hashCode, so two instances
 * compare by identity.
 */
public class JustificationData implements Serializable, IJustificationData {

	private String configId;
	private String DependencyName;
	/**
	 * The array is stored and returned as given, so changes by a caller show through this object.
	 */
	private String[] DependencyCode;
	/**
	 * The array is stored and returned as given, so changes by a caller show through this object.
	 */
	private IFactData[] TriggerFacts;
	/**
	 * The conflict flags are Boolean objects and stay null until set, so unboxing an unset flag
	 * throws a NullPointerException.
	 */
	private Boolean isCstrConflict;
	private Boolean isRestrDomConflict;
	private Boolean isStaticDomConflict;
	private Boolean isValueConflict;
	/**
	 * Null until set, like the conflict flags.
	 */
	private Boolean isUserOwned;
	private String languageDependentName;
	
	
	/**
	 * @return the configId
	 */
	public String getConfigId() {
		return configId;
	}
	
	/**
	 * @param configId the configId to set
	 */
	public void setConfigId(String configId) {
		this.configId = configId;
	}
	
	/**
	 * @return the dependencyName
	 */
	public String getDependencyName() {
		return DependencyName;
	}
	
	/**
	 * @param dependencyName the dependencyName to set
	 */
	public void setDependencyName(String dependencyName) {
		this.DependencyName = dependencyName;
	}
	
	/**
	 * @return the dependencyCode
	 */
	public String[] getDependencyCode() {
		return DependencyCode;
	}
	
	/**
	 * @param dependencyCode the dependencyCode to set
	 */
	public void setDependencyCode(String[] dependencyCode) {
		this.DependencyCode = dependencyCode;
	}
	
	/**
	 * @return the triggerFacts
	 */
	public IFactData[] getTriggerFacts() {
		return TriggerFacts;
	}
	
	/**
	 * @param triggerFacts the triggerFacts to set
	 */
	public void setTriggerFacts(IFactData[] triggerFacts) {
		this.TriggerFacts = triggerFacts;
	}
	
	/**
	 * @return the isCstrConflict
	 */
	public Boolean getIsCstrConflict() {
		return isCstrConflict;
	}
	
	/**
	 * @param isCstrConflict the isCstrConflict to set
	 */
	public void setIsCstrConflict(Boolean isCstrConflict) {
		this.isCstrConflict = isCstrConflict;
	}
	
	/**
	 * @return the isRestrDomConflict
	 */
	public Boolean getIsRestrDomConflict() {
		return isRestrDomConflict;
	}
	
	/**
	 * @param isRestrDomConflict the isRestrDomConflict to set
	 */
	public void setIsRestrDomConflict(Boolean isRestrDomConflict) {
		this.isRestrDomConflict = isRestrDomConflict;
	}
	
	/**
	 * @return the isStaticDomConflict
	 */
	public Boolean getIsStaticDomConflict() {
		return isStaticDomConflict;
	}
	
	/**
	 * @param isStaticDomConflict the isStaticDomConflict to set
	 */
	public void setIsStaticDomConflict(Boolean isStaticDomConflict) {
		this.isStaticDomConflict = isStaticDomConflict;
	}
	
	/**
	 * @return the isValueConflict
	 */
	public Boolean getIsValueConflict() {
		return isValueConflict;
	}
	
	/**
	 * @param isValueConflict the isValueConflict to set
	 */
	public void setIsValueConflict(Boolean isValueConflict) {
		this.isValueConflict = isValueConflict;
	}
	
	/**
	 * @return the isUserOwned
	 */
	public Boolean getIsUserOwned() {
		return isUserOwned;
	}
	
	/**
	 * @param isUserOwned the isUserOwned to set
	 */
	public void setIsUserOwned(Boolean isUserOwned) {
		this.isUserOwned = isUserOwned;
	}

	public String getLanguageDependentName() {
		return languageDependentName;
	}

	public void setLanguageDependentName(String languageDependentName) {
		this.languageDependentName = languageDependentName;
	}

	
}
