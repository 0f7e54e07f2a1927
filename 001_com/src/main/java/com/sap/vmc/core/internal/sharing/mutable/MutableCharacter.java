package com.sap.vmc.core.internal.sharing.mutable;

import java.io.Serializable;

/**
 * A char value that stays changeable when its holder is placed in a shared closure.
 */
public class MutableCharacter implements Serializable {

	/**
	 * Volatile, so a set is visible to every reading thread without locking.
	 */
	private volatile char value;

	public MutableCharacter(char value) {
		this.value = value;
	}

	public char get() {
		return value;
	}

	public void set(char value) {
		this.value = value;
	}
}
