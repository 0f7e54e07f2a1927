/*
 * Common contract for filter elements: a key plus a settable filtered flag.
 */
package com.sap.custdev.projects.fbs.slc.fltr.ifc;

public interface FilterableElement {
	
	String getFilterKey();
	
	boolean isFiltered();
	
	void setFiltered(boolean a_Filtered);
}
