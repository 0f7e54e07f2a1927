/*
 * Serializable holder for per-characteristic facet settings: the characteristic, a domain, a
 * default facet string, a default value array, and required, visible and read-only flags. It does
 * no checking and no copying; callers set and read each field directly through the accessors.
 */
package com.sap.custdev.projects.fbs.slc.kbo;

import com.sap.sce.front.base.Cstic;
import com.sap.sxe.util.domain;

import java.io.Serializable;

public class CsticFacet implements Serializable {

	private Cstic  cstic  = null;
	private domain intersectedCsticDomain = null;
	private boolean requiredCsticFacet = false;
	/**
	 * Visibility starts true while required and read-only start false, so a new facet is visible,
	 * optional and not read-only until told otherwise.
	 */
	private boolean visibilityCsticFacet = true;
	/**
	 * Stays null until set, so readers must handle a facet with no default.
	 */
	private String defaultFacet = null;
	private boolean readOnlyCsticFacet =false;
	/**
	 * Null until set. No array is created here, so getDefaultValueFacet can return null.
	 */
	private String[] defaultValueFacet =null;

	/**
	 * Method getCstic.
	 * @return Cstic
	 */
	public Cstic getCstic() {
		return cstic;
	}

	/**
	 * Method getDefaultFacet.
	 * @return String
	 */
	public String getDefaultFacet() {
		return defaultFacet;
	}

	/**
	 * Method getIntersectedCsticDomain.
	 * @return domain
	 */
	public domain getIntersectedCsticDomain() {
		// Returns the stored domain object itself, so changes made through it are seen by every
		// holder of this facet.
		return intersectedCsticDomain;
	}

	/**
	 * Method isRequiredCsticFacet.
	 * @return boolean
	 */
	public boolean isRequiredCsticFacet() {
		return requiredCsticFacet;
	}

	/**
	 * Method setCstic.
	 * @param cstic
	 */
	public void setCstic(Cstic cstic) {
		this.cstic = cstic;
	}

	/**
	 * Method setDefaultFacet.
	 * @param defaultFacet
	 */
	public void setDefaultFacet(String defaultFacet) {
		this.defaultFacet = defaultFacet;
	}

	/**
	 * Method setIntersectedCsticDomain.
	 * @param intersectedCsticDomain
	 */
	public void setIntersectedCsticDomain(domain intersectedCsticDomain) {
		this.intersectedCsticDomain = intersectedCsticDomain;
	}

	/**
	 * Method setRequiredCsticFacet.
	 * @param requiredCsticFacet
	 */
	public void setRequiredCsticFacet(boolean requiredCsticFacet) {
		this.requiredCsticFacet = requiredCsticFacet;
	}

	public boolean isVisibilityCsticFacet() {
		return visibilityCsticFacet;
	}

	/**
	 * @param visibilityCsticFacet
	 */
	public void setVisibilityCsticFacet(boolean visibilityCsticFacet) {
		this.visibilityCsticFacet = visibilityCsticFacet;
	}

	public String[] getDefaultValueFacet() {
		// Hands back the stored array itself, so writing into the result changes this facet's
		// defaults.
		return defaultValueFacet;
	}

	/**
	 * @param dval
	 */
	public void setDefaultvalueFacet(String[] dval) {
		// Stores the caller's array reference, so later changes to that array show through
		// getDefaultValueFacet.
		this.defaultValueFacet = dval;
	}

	public void setReadOnlyCsticFacet(boolean b) {
		readOnlyCsticFacet=b;
		
	}

	public boolean isReadOnlyCsticFacet() {
		return readOnlyCsticFacet;
	}

}
