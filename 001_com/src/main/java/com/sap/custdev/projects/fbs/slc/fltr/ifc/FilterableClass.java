/*
 * Describes a filterable class node that nests subclasses and exposes its characteristics. It also
 * carries characteristic and facet pattern lists, each clearable, plus ready and flagged markers.
 */
package com.sap.custdev.projects.fbs.slc.fltr.ifc;

import java.util.List;

public interface FilterableClass extends FilterableElement {

	List<FilterableClass> getSubClasses();
	
	List<FilterableCstic> getFilterableCstics();
	
	void addCsticPattern(String a_Pattern);
	
	List<String> getCsticPattern();
	
	void addCsticFacetPattern(String a_Pattern);
	
	List<String> getCsticFacetPattern();
	
	boolean isCsticReady();
	
	void setCsticReady(boolean a_Ready);
	
	void clearCsticFacetPattern();
	
	void clearCsticPattern();
	
	boolean isAlreadyFlagged();
	
	void setAlreadyFlagged(boolean a_Flagged);
	
}
