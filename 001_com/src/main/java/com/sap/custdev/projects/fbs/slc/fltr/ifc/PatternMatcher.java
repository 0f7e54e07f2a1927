/*
 * Abstracts a yes-or-no test of a value against a pattern string.
 */
package com.sap.custdev.projects.fbs.slc.fltr.ifc;

public interface PatternMatcher {

	boolean matches(String a_Pattern, String a_Value);
}
