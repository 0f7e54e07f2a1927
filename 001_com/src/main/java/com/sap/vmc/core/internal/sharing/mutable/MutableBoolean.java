package com.sap.vmc.core.internal.sharing.mutable;

import java.io.Serializable;

/**
 * A boolean value that stays changeable when its holder is placed in a shared closure.
 */
public class MutableBoolean implements Serializable {

	/**
	 * Volatile, so a set is seen by any thread's later get without locking.
	 */
	private volatile boolean value;

	public MutableBoolean(boolean value) {
		this.value = value;
	}

	public boolean get() {
		return value;
	}

	public void set(boolean value) {
		this.value = value;
	}
}
