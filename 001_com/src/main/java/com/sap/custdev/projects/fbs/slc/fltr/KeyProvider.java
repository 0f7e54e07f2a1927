/*
 * Declares how an item is turned into the string key that patterns are matched against.
 */
package com.sap.custdev.projects.fbs.slc.fltr;

public interface KeyProvider<T> {
	String getObjectKey(T object);
}
