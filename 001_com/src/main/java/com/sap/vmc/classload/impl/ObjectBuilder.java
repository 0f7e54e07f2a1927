/*
 * Creates and caches one instance per key, loading the class named prefix + key + suffix and
 * instantiating it through its no-argument constructor. getObject checks the shared map under its
 * lock, builds the object outside the lock, then stores it unless another thread stored one first.
 * Failures are cached as a marker, so a key that failed once is not tried again.
 */
package com.sap.vmc.classload.impl;

import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;

import java.util.HashMap;

// //////////////////////////////////////////////////////////////////////////
public class ObjectBuilder {

	/**
	 * A null prefix or suffix becomes empty, so key "x" with prefix "a." and no suffix names class
	 * "a.x".
	 */
	public ObjectBuilder(String viPrefix, String viSuffix, ClassLoader viClassLoader,
			Class viType) {

		this.mPrefix = (viPrefix != null) ? viPrefix : "";
		this.mSuffix = (viSuffix != null) ? viSuffix : "";
		this.mClassType = viType;
		this.mObjects = new HashMap(8);
	}

	/**
	 * Returns null when the class is missing, cannot be instantiated, or, with mClassType set, is
	 * not assignable to it; the exception is only traced.
	 */
	private Object tryCreateObject(String viClassName) {

		try {
			Class aClass;
			if (mClassType != null) {

				aClass = Class.forName(viClassName);
				if (mClassType.isAssignableFrom(aClass)) {

					return aClass.newInstance();
				}
			} else {

				aClass = Class.forName(viClassName);
				return aClass.newInstance();
			}

		} catch (Exception exc) {

			msTracer.catching(exc);
			// ignore, return null
		}
		return null;
	}

	public Object getObject(String viType) {

		synchronized (mObjects) {

			Object result = mObjects.get(viType);
			if (result != null)
				return (result == msFailed) ? null : result;
		}

		// Possibility of creating the object twice.

		Object result = tryCreateObject(new StringBuffer().append(mPrefix)
				.append(viType).append(mSuffix).toString());

		synchronized (mObjects) {

			// The second lookup keeps the first stored value, so every caller for a key gets the
			// same object even when two threads each built one.
			Object current = mObjects.get(viType);
			if (current != null)
				return (current == msFailed) ? null : current; // ignore result

			mObjects.put(viType, (result != null) ? result : msFailed);
			return result;
		}
	}

	protected final String mPrefix;
	protected final String mSuffix;
	protected final Class mClassType;
	protected final HashMap mObjects;
	private static final Tracer msTracer = TracerFactory
			.getTracer(com.sap.vmc.classload.impl.ObjectBuilder.objectBuilderClass == null ? (com.sap.vmc.classload.impl.ObjectBuilder.objectBuilderClass = ObjectBuilder
							.classForName("com.sap.vmc.classload.impl.ObjectBuilder"))
							: com.sap.vmc.classload.impl.ObjectBuilder.objectBuilderClass);
	// Cached marker for names whose object could not be created.
	private final static Object msFailed = new Object();

	static Class objectBuilderClass;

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
}// ///////////////////// End Of Class
