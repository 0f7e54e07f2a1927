/*
 * A filterable element that can return the characteristic it belongs to.
 */
package com.sap.custdev.projects.fbs.slc.fltr.ifc;

public interface FilterableFacet extends FilterableElement {

	FilterableCstic getCstic();
	
}
