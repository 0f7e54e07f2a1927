package com.sap.vmc.core.internal.sharing.mutable;

import java.io.Serializable;

/**
 * A double value that stays changeable when its holder is placed in a shared closure.
 */
public class MutableDouble implements Serializable {

	/**
	 * Volatile makes each read and write of this 64-bit value atomic and visible to other threads.
	 */
	private volatile double value;

	public MutableDouble(double value) {
		this.value = value;
	}

	public double get() {
		return value;
	}

	public void set(double value) {
		this.value = value;
	}
}
