/*
 * Chooses a class loader: the current thread's context class loader when it is set and differs
 * from the system class loader, otherwise the loader that defined this class. The class object is
 * resolved by name on first use and kept in relevantClassLoaderAccessorClass.
 */
package com.sap.vmc.classload.impl;

// //////////////////////////////////////////////////////////////////////////
public class RelevantClassLoaderAccessor {

	/**
	 * Behaves exactly like get(true).
	 */
	public static ClassLoader get() {

		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if ((cl != null) && (cl != ClassLoader.getSystemClassLoader()))
			return cl;

		Class aClass;
		if (com.sap.vmc.classload.impl.RelevantClassLoaderAccessor.relevantClassLoaderAccessorClass == null) {
			com.sap.vmc.classload.impl.RelevantClassLoaderAccessor.relevantClassLoaderAccessorClass = RelevantClassLoaderAccessor
					.classForName("com.sap.vmc.classload.impl.RelevantClassLoaderAccessor");
			aClass = com.sap.vmc.classload.impl.RelevantClassLoaderAccessor.relevantClassLoaderAccessorClass;
		} else {
			aClass = com.sap.vmc.classload.impl.RelevantClassLoaderAccessor.relevantClassLoaderAccessorClass;
		}
		cl = aClass.getClassLoader();
		return cl;
	}

	/**
	 * With false the context loader is never consulted, so this class's own loader is returned
	 * even when a different context loader is set.
	 */
	public static ClassLoader get(boolean viUseThreadContextClassLoader) {

		if (viUseThreadContextClassLoader) {

			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if ((cl != null) && (cl != ClassLoader.getSystemClassLoader()))
				return cl;
		}
		Class aClass;
		if (com.sap.vmc.classload.impl.RelevantClassLoaderAccessor.relevantClassLoaderAccessorClass == null) {
			com.sap.vmc.classload.impl.RelevantClassLoaderAccessor.relevantClassLoaderAccessorClass = RelevantClassLoaderAccessor
					.classForName("com.sap.vmc.classload.impl.RelevantClassLoaderAccessor");
			aClass = com.sap.vmc.classload.impl.RelevantClassLoaderAccessor.relevantClassLoaderAccessorClass;
		} else {
			aClass = com.sap.vmc.classload.impl.RelevantClassLoaderAccessor.relevantClassLoaderAccessorClass;
		}
		return aClass.getClassLoader();
	}

	static Class relevantClassLoaderAccessorClass;

	/**
	 * Turns a missing class into NoClassDefFoundError carrying the ClassNotFoundException as its
	 * cause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(cnfe);
		}
	}
}
// ///////////////////// End Of Class
