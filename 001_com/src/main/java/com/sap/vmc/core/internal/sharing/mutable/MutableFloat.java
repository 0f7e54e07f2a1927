package com.sap.vmc.core.internal.sharing.mutable;

import java.io.Serializable;

/**
 * A float value that stays changeable when its holder is placed in a shared closure.
 */
public class MutableFloat implements Serializable {

	/**
	 * volatile, so a value set by one thread is seen by the next get in any other thread.
	 */
	private volatile float value;

	public MutableFloat(float value) {
		this.value = value;
	}

	public float get() {
		return value;
	}

	public void set(float value) {
		this.value = value;
	}
}
