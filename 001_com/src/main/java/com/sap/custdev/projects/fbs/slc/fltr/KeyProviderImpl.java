/*
 * Derives a match key from an object: its filter key for FilterableElement, its name for
 * InstanceType or CsticType, otherwise toString.
 */
package com.sap.custdev.projects.fbs.slc.fltr;

import com.sap.custdev.projects.fbs.slc.fltr.ifc.FilterableElement;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.InstanceType;

public class KeyProviderImpl<T> implements KeyProvider<T> {

	public String getObjectKey(T type) {

		if (null == type) {
			return null;
		}

		// The checks run in this order, so an object that is a FilterableElement uses its filter
		// key even if it is also an InstanceType or CsticType.
		if (type instanceof FilterableElement) {
			return ((FilterableElement) type).getFilterKey();
		}

		if (type instanceof InstanceType) {
			return ((InstanceType) type).getName();
		}

		if (type instanceof CsticType) {
			return ((CsticType) type).getName();
		}

		return type.toString();
	}

}
