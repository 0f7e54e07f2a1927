package com.sap.vmc.cache.impl.util;

public class Utility {

	/**
	 * Returns a string representation of the specified array of int as comma
	 * separated list surrounded by '{' and '}'. 
	 * @param intArray the int array to print.
	 * @return a string representation of the specified array of int. 
	 */
	public static String toString(int[] intArray) {
		// A null array is rejected with an explicit message rather than failing later on the
		// length access.
		if (intArray == null) {
			throw new NullPointerException("The parameter \"intArray\" is null");
		}

		if (intArray.length == 0) {
			return "{ }";
		}

		StringBuffer retValue = new StringBuffer("{ ");
		// The last element is appended separately so that no trailing comma is left: {1, 2} prints
		// as "{ 1, 2 }".
		for (int i = 0; i < intArray.length - 1; i++) {
			retValue.append(intArray[i] + ", ");
		}
		retValue.append(intArray[intArray.length - 1] + " }");

		return retValue.toString();
	}

}
