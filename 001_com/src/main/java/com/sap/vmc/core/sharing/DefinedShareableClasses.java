/*
 * Lists a fixed set of runtime classes, from Object and the number wrappers to the standard lists,
 * maps and sets, that count as shareable.
 */
package com.sap.vmc.core.sharing;

/**
 * The classes of the Java runtime whose instances are shareable although their class has its own
 * serialization.
 */
public final class DefinedShareableClasses {

	/**
	 * Private, so the class is used only through its static list.
	 */
	private DefinedShareableClasses() {
	}

	public static Class[] getList() {
		// A new array is built on each call, so a caller that changes the returned array does not
		// change what later calls get.
		return new Class[] {
			Object.class, String.class, Boolean.class, Byte.class, Character.class, Short.class,
			Integer.class, Long.class, Float.class, Double.class, Number.class,
			java.math.BigInteger.class, java.math.BigDecimal.class, java.util.Date.class, java.util.Locale.class,
			java.util.AbstractCollection.class, java.util.AbstractList.class, java.util.AbstractSet.class,
			java.util.AbstractMap.class, java.util.ArrayList.class, java.util.LinkedList.class,
			java.util.Vector.class, java.util.HashMap.class, java.util.LinkedHashMap.class,
			java.util.TreeMap.class, java.util.Hashtable.class, java.util.Properties.class,
			java.util.HashSet.class, java.util.LinkedHashSet.class, java.util.TreeSet.class,
		};
	}
}
