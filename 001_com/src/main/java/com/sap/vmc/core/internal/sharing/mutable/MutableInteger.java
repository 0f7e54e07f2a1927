package com.sap.vmc.core.internal.sharing.mutable;

import java.io.Serializable;

/**
 * An int value that stays changeable when its holder is placed in a shared closure.
 */
public class MutableInteger implements Serializable {

	/**
	 * An int array whose elements stay changeable in a shared closure.
	 */
	public static class Array implements Serializable {

		/**
		 * The reference is final, so the length is fixed when the array is made; a negative length
		 * throws NegativeArraySizeException.
		 */
		private final int[] elements;

		public Array(int length) {
			elements = new int[length];
		}

		public int length() {
			return elements.length;
		}

		public int getElementAt(int index) {
			return elements[index];
		}

		/**
		 * Writes lock this array, but reads through getElementAt take no lock.
		 */
		public synchronized void setElementAt(int index, int value) {
			elements[index] = value;
		}

		/**
		 * Copies <code>count</code> elements as System.arraycopy does.
		 */
		public static void copy(Array src, int srcPos, Array dst, int dstPos, int count) {
			// Only dst, the array being written, is locked; src is read without its lock. Index or
			// length errors throw as System.arraycopy does.
			synchronized (dst) {
				System.arraycopy(src.elements, srcPos, dst.elements, dstPos, count);
			}
		}

		public static void copy(Array src, int srcPos, int[] dst, int dstPos, int count) {
			// The only Array here is the source, so its lock is taken while its elements are read
			// into the plain int[].
			synchronized (src) {
				System.arraycopy(src.elements, srcPos, dst, dstPos, count);
			}
		}

		public static void copy(int[] src, int srcPos, Array dst, int dstPos, int count) {
			synchronized (dst) {
				System.arraycopy(src, srcPos, dst.elements, dstPos, count);
			}
		}
	}

	/**
	 * volatile, so a set in one thread is visible to later gets in other threads.
	 */
	private volatile int value;

	public MutableInteger(int value) {
		this.value = value;
	}

	public int get() {
		return value;
	}

	public void set(int value) {
		this.value = value;
	}
}
