package com.sap.vmc.core.sharing;

/**
 * Tells whether the instances of a class may be placed in a shared closure.
 */
public abstract class ShareabilityAnalyzer {

	private static ShareabilityAnalyzer instance;

	/**
	 * Fetched once under the class lock. If the factory returns null, the next call asks again.
	 */
	public static synchronized ShareabilityAnalyzer getInstance() {
		if (instance == null) {
			instance = SharingDomain.Factory.getShareabilityAnalyzer();
		}
		return instance;
	}

	/**
	 * A new properties object is made on every call; nothing is cached per class.
	 */
	public ShareabilityProperties examineClass(Class clazz) {
		return new ShareabilityProperties(clazz, getShareabilityFlags(clazz));
	}

	/**
	 * @return the reason code of the class (see ShareabilityProperties)
	 */
	protected abstract int getShareabilityFlags(Class clazz);
}
