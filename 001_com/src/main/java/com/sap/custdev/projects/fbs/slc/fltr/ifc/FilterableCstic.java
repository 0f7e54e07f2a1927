/*
 * Describes a filterable characteristic that exposes its facets and keeps a facet-ready flag.
 */
package com.sap.custdev.projects.fbs.slc.fltr.ifc;

import java.util.List;

public interface FilterableCstic extends FilterableElement {

	List<FilterableFacet> getFilterableFacets();
	
	boolean isFacetReady();
	
	void setFacetReady(boolean a_Ready);
	
}
