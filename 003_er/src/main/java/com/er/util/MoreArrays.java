package com.er.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MoreArrays {

	/**
	 * Returns a fixed-size list backed by the specified array. (Changes to the
	 * returned list "write through" to the array.) Returns an empty list if the
	 * array is null.
	 * 
	 */
	@SafeVarargs
	public static <T> List<T> asList(T... a) {
		// A null array gives an immutable empty list that does not write through. A non-null array
		// gives a list that writes through to it.
		return a != null ? Arrays.asList(a) : Collections.<T> emptyList();
	}

	
}
