package com.sap.spe.condmgnt.masterdata;

import java.util.Vector;

/**
 * Collects attribute values per determining method, so each group of values stays tied to the
 * method name that produced it.
 */
public interface IAttributeValuesContainer {

	/**
	 * Adds attribute values together with the method that determined them.
	 * @param methodName
	 * @param attributeValues
	 * @param attributeValuesDescription
	 */
	public void addAttributeValues(String methodName,
			String[] attributeValues,
			String[] attributeValuesDescription);

	/**
	 * @return the vector of attribute value containers
	 */
	public Vector getAttributeValues();

}
