/*
 * Keeps a set of strings in a shared closure of a sharing domain, as a chained hash table built
 * from parallel mutable arrays: bucket heads, next links, hashes and key references, with unused
 * slots linked into a free list through the same next array. The methods that change the set (add,
 * remove by key, remove all) run under a shared lock whose name is derived from the set name;
 * contains, count and the iterator read without taking it. Every operation first calls
 * checkClosure, which maps the closure when no data is held locally or when the mapping is no
 * longer current. Growing or shrinking builds a new KeySetData, copies the entries into it and
 * recreates the closure, and the mutating calls return the resulting change in closure size.
 */
package com.sap.vmc.cache.impl.util;

import com.sap.vmc.core.internal.sharing.mutable.MutableInteger;
import com.sap.vmc.core.internal.sharing.mutable.MutableStringRef;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class SharedKeyHashSet implements SharedKeySet {

	private static final Location location = Location.getLocation(SharedKeyHashSet.class);

	private static final String SC_KEY_SET = "KeySet";
	private static final String LOCK_KEY_SET = "KeySetLock";

	private static final float DEFAULT_LOAD_FACTOR = 0.75f;
	private static final int INITIAL_NUMBER_BUCKETS = 16;
	/**
	 * Fraction of the bucket count below which remove halves the table, e.g. with 32 buckets a
	 * count under 6 triggers a shrink.
	 */
	private static final float RESIZE_HELPER = 0.1875f;

	private final SharedLock globalLock;
	private final SharingDomain domain;
	private final String keySetName;

	private MappableSharedClosure keySetSC;
	/**
	 * Read only when add creates the data for the first time; createKeySetData rounds it up to a
	 * power of two.
	 */
	private int numberBuckets;

	/**
	 * Locally cached mapping of the closure; replaced by checkClosure, createKeySetData and
	 * resize.
	 */
	private KeySetData keySetData;

	public SharedKeyHashSet(SharingDomain domain) {
		this(domain, "Default", INITIAL_NUMBER_BUCKETS);
	}

	public SharedKeyHashSet(SharingDomain domain, String keySetName) {
		this(domain, keySetName, INITIAL_NUMBER_BUCKETS);
	}

	public SharedKeyHashSet(SharingDomain domain, String keySetName, int numberBuckets) {
		this.numberBuckets = numberBuckets;
		this.domain = domain;
		this.keySetName = keySetName;
		// Lock and closure names carry the set name, so instances with the same name in the same
		// domain work on the same data.
		this.globalLock = domain.getSharedLock(LOCK_KEY_SET + "_" + keySetName);
		keySetSC = domain.getMappableSharedClosure(SC_KEY_SET + "_" + keySetName);
		keySetData = (KeySetData)keySetSC.map();
	}

	public int count() {
		KeySetData keySetData = checkClosure();
		if (keySetData == null) {
			return 0;
		}
		// Number of stored strings, unlike size(), which reports the closure's size.
		return keySetData.sumCount.get();
	}

	public int size() {
		checkClosure();
		int size = keySetSC.getSize();
		// A closure size of -1 is reported as 0.
		return size == -1 ? 0 : size;
	}

	public boolean isEmpty() {
		return count() == 0;
	}

	public int add(final String str) {
		final int newHash = str.hashCode();
		final int[] incr = { 0 };
		globalLock.executeLocked(new Runnable() {
			public void run() {
				KeySetData keySetData = checkClosure();
				if (keySetData == null) {
					keySetData = createKeySetData(numberBuckets);
					if (location.beDebug()) {
						location.debugT("The key set shared closure \"{0}\" for domain \"{1}\" is created.", Args.set(
								SharedKeyHashSet.this.keySetName, SharedKeyHashSet.this.domain));
					}
					// When the closure is created here, its whole size counts as growth.
					incr[0] += keySetData.sizeCount.get();
				}
				final int buckets = keySetData.bucketStart.length();
				final int index = indexFor(newHash, buckets);
				int i = keySetData.bucketStart.getElementAt(index);
				// If the bucket is empty, previous stays -1 and the new slot becomes the bucket
				// head; otherwise the loop leaves previous at the chain's tail.
				int previous = i;
				while (i != -1) {
					if (keySetData.hash.getElementAt(i) == newHash && eq(keySetData.key[i].get(), str)) {
						return;
					}
					previous = i;
					i = keySetData.next.getElementAt(i);
				}

				// The new entry takes the head of the free list; the list then advances to that
				// slot's old next link, and the slot's own link is cut to end the chain.
				final int freeIndex = keySetData.freeIndex.get();
				if (previous == -1) {
					keySetData.bucketStart.setElementAt(index, freeIndex);
				} else {
					keySetData.next.setElementAt(previous, freeIndex);
				}
				keySetData.key[freeIndex].set(str);
				keySetData.hash.setElementAt(freeIndex, newHash);
				keySetData.freeIndex.set(keySetData.next.getElementAt(freeIndex));
				keySetData.next.setElementAt(freeIndex, -1);
				int oldCount = keySetData.sumCount.get();
				keySetData.sumCount.set(oldCount + 1);
				// The arrays hold buckets * 0.75 + 1 slots, so the free list is empty when the
				// count reaches that length, e.g. 16 buckets give 13 slots, and the 13th add
				// resizes to 32 buckets with 25 slots.
				if (oldCount + 1 == keySetData.key.length) {
					final int oldSize = keySetData.sizeCount.get();
					final int newSize = resize(2 * buckets);
					incr[0] += newSize - oldSize;
				}
			}
		});
		// Stays 0 for a duplicate or an add that needed no creation or resize.
		return incr[0];
	}

	public boolean contains(String str) {
		final int newHash = str.hashCode();
		KeySetData keySetData = checkClosure();
		if (keySetData == null) {
			return false;
		}
		final int buckets = keySetData.bucketStart.length();
		final int index = indexFor(newHash, buckets);
		for (int i = keySetData.bucketStart.getElementAt(index); i != -1; i = keySetData.next.getElementAt(i)) {
			String currentStr = keySetData.key[i].get();

			// A slot with a null key ends the search with false.
			if (currentStr == null) {
				return false;
			}

			if (keySetData.hash.getElementAt(i) == newHash && eq(currentStr, str)) {
				return true;
			}
		}
		return false;
	}

	public int remove(final String str) {
		final int newHash = str.hashCode();
		final int[] incr = { 0 };
		globalLock.executeLocked(new Runnable() {
			public void run() {
				KeySetData keySetData = checkClosure();
				if (keySetData == null) {
					return;
				}
				final int buckets = keySetData.bucketStart.length();
				final int index = indexFor(newHash, buckets);
				int i = keySetData.bucketStart.getElementAt(index);
				int previous = -1;
				// Walks the bucket chain, tracking the predecessor, until it finds a slot with an
				// equal hash and key or reaches the end.
				while (i != -1 && (keySetData.hash.getElementAt(i) != newHash || !eq(str, keySetData.key[i].get()))) {
					previous = i;
					i = keySetData.next.getElementAt(i);
				}
				if (i == -1) {
					return;
				}
				keySetData.key[i].set(null);
				int oldCount = keySetData.sumCount.get();
				keySetData.sumCount.set(oldCount - 1);
				int next = keySetData.next.getElementAt(i);
				if (previous == -1) {
					keySetData.bucketStart.setElementAt(index, next);
				} else {
					keySetData.next.setElementAt(previous, next);
				}
				// The freed slot is pushed onto the head of the free list.
				int oldFreeIndex = keySetData.freeIndex.get();
				keySetData.freeIndex.set(i);
				keySetData.next.setElementAt(i, oldFreeIndex);
				// Shrinks only above 8 buckets, e.g. with 16 buckets a count dropping below 3
				// halves the table to 8.
				if (buckets > 8 && (oldCount - 1) < (buckets * RESIZE_HELPER)) {
					int oldSize = keySetData.sizeCount.get();
					int newSize = resize(buckets / 2);
					incr[0] += newSize - oldSize;
				}
			}
		});
		return incr[0];
	}

	public Iterator iterator() {
		return new IteratorImpl();
	}

	/**
	 * Walks the data captured at construction without the lock; currentIndex -1 means the next
	 * step starts at the following bucket's head.
	 */
	private class IteratorImpl implements Iterator {
		KeySetData keySetData;
		int currentBucket;
		int currentIndex;
		String nextString;

		IteratorImpl() {
			this.keySetData = checkClosure();
			currentBucket = -1;
			currentIndex = -1;
			if (keySetData != null) {
				getNext();
			} else {
				nextString = null;
			}
		}

		public boolean hasNext() {
			return nextString != null;
		}

		public Object next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			String retValue = nextString;
			getNext();
			return retValue;
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Follows the current chain first; if it ends or meets a null key, it scans forward to the
		 * next bucket whose head holds a non-null key, leaving nextString null when the buckets
		 * run out.
		 */
		private void getNext() {
			nextString = null;
			if (currentIndex != -1) {
				currentIndex = keySetData.next.getElementAt(currentIndex);
				if (currentIndex != -1) {
					nextString = keySetData.key[currentIndex].get();
					if (nextString != null) {
						return;
					}
				}
			}
			currentBucket++;
			while (currentBucket < keySetData.bucketStart.length()) {
				currentIndex = keySetData.bucketStart.getElementAt(currentBucket);
				if (currentIndex != -1) {
					nextString = keySetData.key[currentIndex].get();
					if (nextString != null) {
						return;
					}
				}
				currentBucket++;
			}
		}
	}

	/**
	 * Replaces the whole table with fresh 16-bucket data and returns the size change, which is
	 * negative when the old closure was larger.
	 */
	public int remove() {
		final int[] incr = { 0 };
		globalLock.executeLocked(new Runnable() {
			public void run() {
				KeySetData keySetData = checkClosure();
				if (keySetData == null) {
					return;
				}
				final int oldSize = keySetData.sizeCount.get();
				keySetData = createKeySetData(INITIAL_NUMBER_BUCKETS);
				final int newSize = keySetData.sizeCount.get();
				incr[0] += newSize - oldSize;
			}
		});
		return incr[0];
	}

	/**
	 * Returns the closure's former size rather than a change, and runs without the lock.
	 */
	public int delete() {
		final KeySetData keySetData = checkClosure();
		if (keySetData == null) {
			return 0;
		}
		final int oldSize = keySetData.sizeCount.get();
		keySetSC.delete();
		return oldSize;
	}

	/**
	 * Requires length to be a power of two, so the mask is a cheap modulo that also maps negative
	 * hashes into range, e.g. hash 37 with 16 buckets gives 37 & 15 = 5.
	 */
	static final int indexFor(int h, int length) {
		return h & (length - 1);
	}

	/**
	 * x must not be null, since x.equals is called when the references differ.
	 */
	static final boolean eq(Object x, Object y) {
		return x == y || x.equals(y);
	}

	/**
	 * newSize is a bucket count; callers pass twice or half a power of two, so it stays a power of
	 * two. If the closure cannot be created, the failure is logged and keySetData keeps the old
	 * data.
	 */
	private int resize(final int newSize) {
		final int numberEntries = (int)(newSize * DEFAULT_LOAD_FACTOR) + 1;
		KeySetData newKeySetData = new KeySetData(newSize, numberEntries);
		newKeySetData.sumCount.set(keySetData.sumCount.get());
		for (int bucket = 0; bucket < keySetData.bucketStart.length(); bucket++) {
			for (int next = keySetData.bucketStart.getElementAt(bucket); next != -1; next = keySetData.next
					.getElementAt(next)) {
				// Source strings are already unique, so transfer appends without checking for
				// equal keys.
				transfer(newKeySetData, next);
			}
		}
		try {
			keySetSC.create(newKeySetData);
			keySetData = (KeySetData)keySetSC.map();
			keySetData.sizeCount.set(keySetSC.getSize());
		} catch (NotShareableException ex) {
			location.traceThrowableT(500, "The key set shared closure \"{0}\" for domain \"{1}\" is not shareable.",
					Args.set(keySetName, domain), ex);
		}
		return keySetSC.getSize();
	}

	/**
	 * Appends the entry to the tail of its bucket chain in the new table, keeping the order in
	 * which the entries were read.
	 */
	private void transfer(KeySetData newKeySetData, int entry) {
		int newHash = keySetData.hash.getElementAt(entry);
		String string = keySetData.key[entry].get();
		final int buckets = newKeySetData.bucketStart.length();
		final int index = indexFor(newHash, buckets);
		int i = newKeySetData.bucketStart.getElementAt(index);
		int previous = i;
		while (i != -1) {
			previous = i;
			i = newKeySetData.next.getElementAt(i);
		}

		final int freeIndex = newKeySetData.freeIndex.get();
		if (previous == -1) {
			newKeySetData.bucketStart.setElementAt(index, freeIndex);
		} else {
			newKeySetData.next.setElementAt(previous, freeIndex);
		}
		newKeySetData.key[freeIndex].set(string);
		newKeySetData.hash.setElementAt(freeIndex, newHash);
		newKeySetData.freeIndex.set(newKeySetData.next.getElementAt(freeIndex));
		newKeySetData.next.setElementAt(freeIndex, -1);
	}

	/**
	 * Synchronized on this instance so concurrent callers within one VM do not remap at the same
	 * time.
	 */
	private synchronized KeySetData checkClosure() {
		if (this.keySetData == null) {
			this.keySetData = (KeySetData)keySetSC.map();
		}
		// A mapping that is no longer current is dropped and mapped again, picking up the
		// closure's latest content.
		if (!keySetSC.isCurrent()) {
			keySetSC.delete();
			this.keySetData = (KeySetData)keySetSC.map();
		}
		return this.keySetData;
	}

	private KeySetData createKeySetData(int numberBuckets) {
		// round the number of buckets up to a power of two
		int capacity = 1;
		while (capacity < numberBuckets) {
			capacity <<= 1;
		}
		// For example, 16 buckets give 16 * 0.75 + 1 = 13 entry slots.
		final int numberEntries = (int)(capacity * DEFAULT_LOAD_FACTOR) + 1;
		this.keySetData = new KeySetData(capacity, numberEntries);
		try {
			keySetSC.create(keySetData);
			this.keySetData = (KeySetData)keySetSC.map();
			// The closure's size is stored inside the mapped data, so remove() and delete() can
			// read it later.
			keySetData.sizeCount.set(keySetSC.getSize());
		} catch (NotShareableException ex) {
			location.traceThrowableT(500, "The key set shared closure \"{0}\" for domain \"{1}\" is not shareable.",
					Args.set(keySetName, domain), ex);
		}
		return keySetData;
	}

	private static class KeySetData implements Serializable {
		MutableInteger freeIndex;
		MutableInteger.Array bucketStart;
		MutableInteger sumCount;
		/**
		 * Closure size recorded after creation or resize, used to compute the size deltas returned
		 * by the mutating calls.
		 */
		MutableInteger sizeCount = new MutableInteger(0);

		MutableStringRef[] key;
		MutableInteger.Array hash;
		MutableInteger.Array next;

		KeySetData(int numberBuckets, int numberEntries) {
			this.sumCount = new MutableInteger(0);
			this.freeIndex = new MutableInteger(0);
			this.bucketStart = new MutableInteger.Array(numberBuckets);
			for (int i = 0; i < numberBuckets; i++) {
				bucketStart.setElementAt(i, -1);
			}
			this.key = new MutableStringRef[numberEntries];
			this.hash = new MutableInteger.Array(numberEntries);
			this.next = new MutableInteger.Array(numberEntries);
			// Links all slots into the initial free list 0 → 1 → … → n-1 → -1, with freeIndex
			// starting at 0.
			for (int i = 0; i < numberEntries - 1; i++) {
				this.next.setElementAt(i, i + 1);
				key[i] = new MutableStringRef(null);
			}
			this.next.setElementAt(numberEntries - 1, -1);
			key[numberEntries - 1] = new MutableStringRef(null);
		}
	}

}
