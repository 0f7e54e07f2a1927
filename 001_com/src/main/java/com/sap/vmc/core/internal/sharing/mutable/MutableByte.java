package com.sap.vmc.core.internal.sharing.mutable;

import java.io.Serializable;

/**
 * A byte value that stays changeable when its holder is placed in a shared closure.
 */
public class MutableByte implements Serializable {

	/**
	 * Volatile, so a value set in one thread is seen by get in others.
	 */
	private volatile byte value;

	public MutableByte(byte value) {
		this.value = value;
	}

	public byte get() {
		return value;
	}

	public void set(byte value) {
		this.value = value;
	}
}
