package com.sap.vmc.core.internal.sharing.mutable;

import java.io.Serializable;

/**
 * A String reference that stays changeable when its holder is placed in a shared closure.
 */
public class MutableStringRef implements Serializable {

	/**
	 * volatile; the reference may be null, and a set is seen by later gets in other threads.
	 */
	private volatile String value;

	public MutableStringRef(String value) {
		this.value = value;
	}

	public String get() {
		return value;
	}

	public void set(String value) {
		this.value = value;
	}
}
