/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.sap.custdev.projects.fbs.slc.fltr;

public class DeltaBeanFilter {
}
