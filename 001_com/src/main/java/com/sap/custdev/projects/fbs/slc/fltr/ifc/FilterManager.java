/*
 * Declares the single entry point that supplies all filterable classes.
 */
package com.sap.custdev.projects.fbs.slc.fltr.ifc;

import java.util.List;

public interface FilterManager {

	List<FilterableClass> getFilterableClasses();
}
