package com.sap.vmc.core.internal.sharing.mutable;

import java.io.Serializable;

/**
 * A long value that stays changeable when its holder is placed in a shared closure.
 */
public class MutableLong implements Serializable {

	/**
	 * volatile also makes each read and write of the 64-bit value atomic, so no thread sees half
	 * of a set.
	 */
	private volatile long value;

	public MutableLong(long value) {
		this.value = value;
	}

	public long get() {
		return value;
	}

	public void set(long value) {
		this.value = value;
	}
}
