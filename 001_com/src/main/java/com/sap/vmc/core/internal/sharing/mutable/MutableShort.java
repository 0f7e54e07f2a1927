package com.sap.vmc.core.internal.sharing.mutable;

import java.io.Serializable;

/**
 * A short value that stays changeable when its holder is placed in a shared closure.
 */
public class MutableShort implements Serializable {

	/**
	 * volatile, so a set in one thread is seen by later gets in other threads.
	 */
	private volatile short value;

	public MutableShort(short value) {
		this.value = value;
	}

	public short get() {
		return value;
	}

	public void set(short value) {
		this.value = value;
	}
}
