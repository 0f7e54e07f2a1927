package com.sap.vmc.cache.impl.util;

import com.sap.vmc.core.sharing.CopyOnlySharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * 
 * The implementation strategy is to maintain
 * <dl>
 * <dt>a number indicating the number of buckets</dt>
 * <dt>a set of shared locks representing a bucket
 * <dt>a set of copy only shared closures representing a bucket</dt>
 * </dl>
 * 
 * <dt>When an element is added, the hashcode of the associated key is retrieved and
 * the bucket id is calculated out of it. The bucket is then locked (using a shared lock)
 * and its shared closure modified.</dt>
 * 
 * 
 */

public class SharedHashMap implements SharedMap {
	/**
	 * Location member.
	 */
	private static final Location loc = Location.getLocation(SharedHashMap.class);
	/**
	 * Constant for messages.
	 */
	private static final String BUCKET_CREATION_ERROR = "One of the bucket shared closures is not shareable "
			+ "(domain=<{0}>; shared hash map name=<{1}>; shared closure name=<{2}>).";
	/**
	 * Constant for messages.
	 */
	private static final String BUCKET_NUMBER_CREATION_ERROR = "The shared closure containing the number of buckets is not shareable "
			+ "(domain=<{0}>; shared hash map name = <{1}>; shared closure name=<{2}>).";
	/**
	 * Default for the prefix of bucket names.
	 */
	private static final String BUCKET_PREFIX_DEFAULT = "_bucket_";
	/**
	 * Default for the prefix of bucket lock names.
	 */
	private static final String BUCKET_LOCK_PREFIX_DEFAULT = "_bucket_lock_";
	/**
	 * Default for the name of the shared closure to store the number of buckets.
	 */
	private static final String NUMBER_BUCKETS_SC_NAME_DEFAULT = "_number";
	/**
	 * Default for the name of the shared lock used to protect access to the number of buckets.
	 */
	private static final String NUMBER_BUCKETS_LOCK_NAME_DEFAULT = "_number";
	/**
	 * Default for the number of buckets to use.
	 */
	private static final int NUMBER_BUCKETS_DEFAULT = 5;
	/**
	 * Default for the maximum size a bucket can grow.
	 */
	private static final int MAX_BUCKET_SIZE_DEFAULT = 65536;
	/**
	 * Default for the maximum number of buckets.
	 */
	private static final int MAX_BUCKET_COUNT_DEFAULT = 10000;
	/**
	 * Default for the expected capacity of the underlying buckets.
	 */
	private static final int INITIAL_CAPACITY_DEFAULT = 100;
	/**
	 * Default for the load factor used for the underlying buckets.
	 */
	private static final float LOAD_FACTOR_DEFAULT = 0.75f;
	/**
	 * Mask clearing the sign bit of a hash code.
	 */
	private static final int HASH_CONSTANT = 0x7fffffff;
	/**
	 * Constant representing a key iterator.
	 */
	private static final int KEYS = 0;
	/**
	 * Constant representing a value iterator.
	 */
	private static final int VALUES = 1;
	/**
	 * Constant representing an entry iterator.
	 */
	private static final int ENTRIES = 2;	
	/**
	 * The sharing domain to use.
	 */
	private SharingDomain domain;
	/**
	 * The name of the SharedHashMap.
	 */
	private String name;
	/**
	 * The number of buckets to use.
	 */
	private int numberBuckets;
	/**
	 * The maximum size a map can grow.
	 */
	private int maxBucketSize;
	/**
	 * The maximum number of buckets.
	 */
	private int maxBucketCount;
	/**
	 * The initial capacity of maps to create.
	 */
	private int initialCapacity;
	/**
	 * The load factor to use.
	 */
	private float loadFactor;
	/**
	 * The bucket prefix.
	 */
	private String bucket_prefix;
	/**
	 * The bucket lock prefix.
	 */
	private String bucket_lock_prefix;
	/**
	 * The name of the shared closure storing the number of buckets.
	 */
	private String number_buckets_sc_name;
	/**
	 * The name of the shared lock protecting access to the number of buckets.
	 */
	private String number_buckets_lock_name;
	/**
	 * The list of all shared closures representing the buckets.
	 */
	private ArrayList buckets;
	/**
	 * The list of all locks used for the buckets.
	 */
	private ArrayList locks;
	/**
	 * The shared closure storing the number of buckets.
	 */
	private CopyOnlySharedClosure numberSC;
	/**
	 * The shared lock protecting access to the number of buckets.
	 */
	private SharedLock numberLock;

	/**
	 * 
	 * Instantiate a new shared hash map with the specified domain and name using default values.
	 * 
	 * @param domain the sharing domain to use.
	 * @param name the name of this SharedHashMap.
	 * 
	 */
	public SharedHashMap(SharingDomain domain, String name) {
		this(domain, name, NUMBER_BUCKETS_DEFAULT, MAX_BUCKET_SIZE_DEFAULT, MAX_BUCKET_COUNT_DEFAULT, INITIAL_CAPACITY_DEFAULT, LOAD_FACTOR_DEFAULT);
	}

	/**
	 * 
	 * Instantiate a new shared hash map with the specified domain, name and number of buckets.
	 * 
	 * @param domain the sharing domain to use.
	 * @param name the name of this SharedHashMap.
	 * @param numberBuckets the number of buckets.
	 * 
	 */
	public SharedHashMap(SharingDomain domain, String name, int numberBuckets) {
		this(domain, name, numberBuckets, MAX_BUCKET_SIZE_DEFAULT, MAX_BUCKET_COUNT_DEFAULT, INITIAL_CAPACITY_DEFAULT, LOAD_FACTOR_DEFAULT);
	}

	/**
	 * 
	 * Instantiate a new shared hash map with the specified domain, name, number of buckets and maximum bucket size.
	 * 
	 * @param domain the sharing domain to use.
	 * @param name the name of this SharedHashMap.
	 * @param numberBuckets the number of buckets.
	 * @param maxBucketSize the maximum size of a bucket.
	 * 
	 */
	public SharedHashMap(SharingDomain domain, String name, int numberBuckets, int maxBucketSize) {
		this(domain, name, numberBuckets, maxBucketSize, MAX_BUCKET_COUNT_DEFAULT, INITIAL_CAPACITY_DEFAULT, LOAD_FACTOR_DEFAULT);
	}

	/**
	 * 
	 * Instantiate a new shared hash map with the specified domain, name, number of buckets, maximum bucket size and the maximum
	 * number of buckets.
	 * 
	 * @param domain the sharing domain to use.
	 * @param name the name of this SharedHashMap.
	 * @param numberBuckets the number of buckets.
	 * @param maxBucketSize the maximum size of a bucket.
	 * @param maxBucketCount the maximum number of buckets.
	 * 
	 */
	public SharedHashMap(SharingDomain domain, String name, int numberBuckets, int maxBucketSize, int maxBucketCount) {
		this(domain, name, numberBuckets, maxBucketSize, maxBucketCount, INITIAL_CAPACITY_DEFAULT, LOAD_FACTOR_DEFAULT);
	}

	/**
	 * 
	 * Instantiate a new shared hash map with the specified domain, name, number of buckets, maximum bucket size and the initial
	 * capacity of the buckets.
	 * 
	 * @param domain the sharing domain to use.
	 * @param name the name of this SharedHashMap.
	 * @param numberBuckets the number of buckets.
	 * @param maxBucketSize the maximum size of a bucket.
	 * @param maxBucketCount the maximum number of buckets.
	 * @param initialCapacity the initial capacity of a bucket.
	 */
	public SharedHashMap(SharingDomain domain, String name, int numberBuckets, int maxBucketSize, int maxBucketCount, int initialCapacity) {
		this(domain, name, numberBuckets, maxBucketSize, maxBucketCount, initialCapacity, LOAD_FACTOR_DEFAULT);
	}

	/**
	 * 
	 * Instantiate a new shared hash map with the specified domain, name, number of buckets, maximum bucket size and the initial
	 * capacity and the load factor of the buckets.
	 * 
	 * @param domain the sharing domain to use.
	 * @param name the name of this SharedHashMap.
	 * @param numberBuckets the number of buckets.
	 * @param maxBucketSize the maximum size of a bucket.
	 * @param maxBucketCount the maximum number of buckets.
	 * @param initialCapacity the initial capacity of a bucket.
	 * @param loadFactor the load factor of a bucket.
	 * 
	 */
	public SharedHashMap(SharingDomain domain, String name, int numberBuckets, int maxBucketSize, int maxBucketCount, int initialCapacity, float loadFactor) {
		super();
		/**
		 * Test arguments
		 */
		if (domain == null) {
			throw new NullPointerException("The parameter \"domain\" is null");
		}
		if (name == null) {
			throw new NullPointerException("The parameter \"name\" is null");
		}
		if (numberBuckets <= 0) {
			throw new IllegalArgumentException("The parameter \"numberBuckets\" must be greater than 0");
		}
		if (initialCapacity <= 0) {
			throw new IllegalArgumentException("The parameter \"initialCapacity\" must be greater than 0");
		}
		if (loadFactor <= 0) {
			// The message names the parameter "loadFactory", but the parameter checked here is
			// loadFactor.
			throw new IllegalArgumentException("The parameter \"loadFactory\" must be greater than 0");
		}
		/**
		 * If the arguments are valid do the initialization
		 */
		this.domain = domain;
		this.name = name;
		this.numberBuckets = numberBuckets;
		this.maxBucketSize = maxBucketSize;
		this.maxBucketCount = maxBucketCount;
		this.initialCapacity = initialCapacity;
		this.loadFactor = loadFactor;
		this.bucket_prefix = new StringBuffer().append(this.name).append(BUCKET_PREFIX_DEFAULT).toString();
		this.bucket_lock_prefix = new StringBuffer().append(this.name).append(BUCKET_LOCK_PREFIX_DEFAULT).toString();
		this.number_buckets_sc_name = new StringBuffer().append(this.name).append(NUMBER_BUCKETS_SC_NAME_DEFAULT).toString();
		this.number_buckets_lock_name = new StringBuffer().append(this.name).append(NUMBER_BUCKETS_LOCK_NAME_DEFAULT).toString();
		this.numberSC = domain.getCopyOnlySharedClosure(number_buckets_sc_name);
		this.numberLock = domain.getSharedLock(number_buckets_lock_name);
		// This must run before initBuckets, because it may replace numberBuckets with the stored
		// count, and initBuckets sizes and names the bucket lists from that field.
		initBucketNumber();
		initBuckets();
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.AbstractMap#clear()
	 */
	public void clear() {
		for (int i = 0; i < numberBuckets; i++) {
			final int index = i;
			((SharedLock) locks.get(i)).executeLocked(new Runnable() {
				public void run() {
					CopyOnlySharedClosure sc = ((CopyOnlySharedClosure) buckets.get(index));
					check(sc);
					sc.delete();
				}
			});
		}
		// The bucket count is deleted after the buckets, outside any bucket lock. A new instance
		// with this name will then store its own count instead of reusing the old one.
		numberSC.delete();
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.AbstractMap#containsKey(java.lang.Object)
	 */
	public boolean containsKey(Object key) {
		if (key == null) {
			throw new NullPointerException("The parameter \"key\" is null");
		}
		// Clearing the sign bit before the modulo keeps the bucket index in 0..numberBuckets-1,
		// even for negative hash codes. For example, a hash code of -7 becomes 0x7ffffff9
		// (2147483641), which modulo 5 gives bucket 1.
		int bucketNumber = (key.hashCode() & HASH_CONSTANT) % numberBuckets;
		CopyOnlySharedClosure sc = (CopyOnlySharedClosure) buckets.get(bucketNumber);
		check(sc);
		// Reads take no lock and work on a copy of the bucket. A null copy means the bucket was
		// never created or has been deleted.
		Map elements = (Map) sc.copy();
		return (elements == null) ? false : elements.containsKey(key);
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.AbstractMap#containsValue(java.lang.Object)
	 */
	public boolean containsValue(Object value) {
		if (value == null) {
			throw new NullPointerException("The parameter \"value\" is null");
		}
		// The search goes bucket by bucket without locking, so values written or removed meanwhile
		// may or may not be seen.
		for (int i = 0; i < numberBuckets; i++) {
			CopyOnlySharedClosure sc = (CopyOnlySharedClosure) buckets.get(i);
			check(sc);
			Map elements = (Map) sc.copy();
			if (elements != null && elements.containsValue(value)) {
				return true;
			}
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.AbstractMap#entrySet()
	 */
	public Set entrySet() {
		return new AbstractSet() {

			public Iterator iterator() {
				return new IteratorImpl(ENTRIES);
			}

			public boolean contains(Object obj) {
				if (obj == null) {
					throw new NullPointerException("The parameter \"obj\" is null");
				}
				if (!(obj instanceof Map.Entry)) {
					throw new IllegalArgumentException("The parameter \"obj\" is not of type Map.Entry");
				}
				Map.Entry entry = (Map.Entry) obj;
				if (entry.getKey() == null) {
					throw new IllegalArgumentException("The key in the entry parameter is null");
				}
				if (entry.getValue() == null) {
					throw new IllegalArgumentException("The value in the entry parameter is null");
				}
				// Entries are matched by looking up the key and comparing values with equals. A
				// stored value can never be null, because put and putAll reject null values.
				Object value = get(entry.getKey());
				if (value != null && value.equals(entry.getValue())) {
					return true;
				}
				else {
					return false;
				}
			}

			public boolean remove(Object obj) {
				if (obj == null) {
					throw new NullPointerException("The parameter \"obj\" is null");
				}
				if (!(obj instanceof Map.Entry)) {
					throw new IllegalArgumentException("The parameter \"obj\" is not of type Map.Entry");
				}
				Map.Entry entry = (Map.Entry) obj;
				if (entry.getKey() == null) {
					throw new IllegalArgumentException("The key in the entry parameter is null");
				}
				if (entry.getValue() == null) {
					throw new IllegalArgumentException("The value in the entry parameter is null");
				}
				Object value = get(entry.getKey());
				if (value != null && value.equals(entry.getValue())) {
					// The comparison and the removal are separate steps without a common lock, so
					// the value may change between them and a different value may be removed.
					SharedHashMap.this.remove(entry.getKey());
					return true;
				}
				else {
					return false;
				}
			}

			public int size() {
				return SharedHashMap.this.size();
			}

			public void clear() {
				SharedHashMap.this.clear();
			}
		};
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.AbstractMap#get(java.lang.Object)
	 */
	public Object get(Object key) {
		if (key == null) {
			throw new NullPointerException("The parameter \"key\" is null");
		}
		int bucketNumber = (key.hashCode() & HASH_CONSTANT) % numberBuckets;
		CopyOnlySharedClosure sc = (CopyOnlySharedClosure) buckets.get(bucketNumber);
		check(sc);
		Map elements = (Map) sc.copy();
		return (elements == null) ? null : elements.get(key);
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.AbstractMap#isEmpty()
	 */
	public boolean isEmpty() {
		for (int i = 0; i < numberBuckets; i++) {
			CopyOnlySharedClosure sc = (CopyOnlySharedClosure) buckets.get(i);
			check(sc);
			// A size of -1 lets the bucket be skipped without copying it.
			if (sc.getSize() != -1) {
				Map elements = (Map) sc.copy();
				if (elements != null) {
					if (!elements.isEmpty()) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.AbstractMap#keySet()
	 */
	public Set keySet() {
		return new AbstractSet() {
			public Iterator iterator() {
				return new IteratorImpl(KEYS);
			}

			public int size() {
				return SharedHashMap.this.size();
			}

			public boolean contains(Object o) {
				return SharedHashMap.this.containsKey(o);
			}

			public boolean remove(Object o) {
				// A null result means the key was absent, because null values cannot be stored.
				Object obj = SharedHashMap.this.remove(o);
				return obj != null;
			}

			public void clear() {
				SharedHashMap.this.clear();
			}
		};
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.AbstractMap#put(java.lang.Object, java.lang.Object)
	 */
	public Object put(final Object key, final Object value) throws NotShareableException {
		if (key == null) {
			throw new NullPointerException("The parameter \"key\" is null");
		}
		if (value == null) {
			throw new NullPointerException("The parameter \"value\" is null");
		}
		int bucketNumber = (key.hashCode() & HASH_CONSTANT) % numberBuckets;
		final int bucketNo = bucketNumber;
		Object oldValue = null;
		try {
			// The bucket is read, modified and written back under the bucket lock, so concurrent
			// puts and removes on the same bucket do not overwrite each other's copy.
			oldValue = ((SharedLock) locks.get(bucketNumber)).executeLockedWithException(new SharedLock.RunnableWithException() {
				public Object run(Object[] obj) throws Exception {
					CopyOnlySharedClosure sc = ((CopyOnlySharedClosure) buckets.get(bucketNo));
					check(sc);
					Map elements = (Map) sc.copy();
					if (elements == null) {
						elements = new HashMap(initialCapacity, loadFactor);
					}
					Object oldValue = elements.put(key, value);
					// The copy is modified privately and stored as a whole new closure value.
					// Changing the copy alone would not affect the shared bucket.
					sc.create(elements);
					return oldValue;
				}
			});
		}
		catch (NotShareableException ex) {
			throw ex;
		}
		catch (Exception ex) {
			// Any exception other than NotShareableException is only traced, and the method then
			// returns null as if no previous value existed.
			loc.traceThrowableT(500, "put", "Not expected exception in anonymous runnable class", ex);
		}
		return oldValue;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.AbstractMap#putAll(java.util.Map)
	 */
	public void putAll(final Map map) throws NotShareableException {
		if (map == null) {
			throw new NullPointerException("The parameter \"map\" is null");
		}
		Set lockSet = new HashSet();
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getKey() == null) {
				throw new NullPointerException("One of the keys inside the specified \"map\" parameter is null");
			}
			if (entry.getValue() == null) {
				throw new NullPointerException(new StringBuffer().append("The value of key \"").append(entry.getKey()).append("\" in the ").append(
						"specified \"map\" parameter is null").toString());
			}
			int bucketNumber = (entry.getKey().hashCode() & HASH_CONSTANT) % numberBuckets;
			SharedLock lock = (SharedLock) locks.get(bucketNumber);
			// Lock names are collected in a set, so a bucket hit by several keys is locked only
			// once.
			lockSet.add(lock.getName()); // no entries in the set for the same name
		}
		// All affected bucket locks are held together, so the whole batch is written while no
		// single-key put or remove holds one of those buckets' locks.
		MultiSharedLock lock = MultiSharedLock.get(domain, lockSet);
		// The runnable cannot throw a checked exception, so the failure is carried out through
		// this one-element array and rethrown after the lock is released.
		final NotShareableException[] exception = new NotShareableException[1];
		exception[0] = null;
		lock.executeLocked(new Runnable() {
			public void run() {
				Iterator it = map.entrySet().iterator();
				Map changedBuckets = new HashMap();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					int bucketNumber = (entry.getKey().hashCode() & HASH_CONSTANT) % numberBuckets;
					CopyOnlySharedClosure sc = (CopyOnlySharedClosure) buckets.get(bucketNumber);
					check(sc);
					// continue with a bucket already changed by an earlier entry
					Map elements = (Map) changedBuckets.get(sc);
					if (elements == null) {
						elements = (Map) sc.copy();
					}
					if (elements == null) {
						elements = new HashMap(initialCapacity, loadFactor);
					}
					elements.put(entry.getKey(), entry.getValue());
					changedBuckets.put(sc, elements);
				}
				// Each changed bucket is written back once, after all entries are merged. If one
				// create fails, the buckets before it in iteration order stay written, and the
				// rest are skipped.
				it = changedBuckets.entrySet().iterator();
				try {
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						CopyOnlySharedClosure sc = (CopyOnlySharedClosure) entry.getKey();
						sc.create(entry.getValue());
					}
				}
				catch (NotShareableException ex) {
					exception[0] = ex;
				}
			}
		});
		if (exception[0] != null) {
			throw exception[0];
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.AbstractMap#remove(java.lang.Object)
	 */
	public Object remove(final Object key) {
		if (key == null) {
			throw new NullPointerException("The parameter \"key\" is null");
		}
		int bucketNumber = (key.hashCode() & HASH_CONSTANT) % numberBuckets;
		final int bucketNo = bucketNumber;
		Object oldValue = ((SharedLock) locks.get(bucketNumber)).executeLockedWithResult(new SharedLock.RunnableWithResult() {
			public Object run(Object[] args) {
                CopyOnlySharedClosure sc = ((CopyOnlySharedClosure) buckets.get(bucketNo));
				check(sc);
				Map elements = (Map) sc.copy();
				if (elements == null) {
					return null;
				}
				Object obj = elements.remove(key);
				// When the key is absent, the bucket is not written back, which avoids an unneeded
				// copy.
				if (obj == null) {
					return null;
				}
				try {
					// If rewriting the bucket fails, the failure is only traced and the removed
					// value is still returned, although the stored bucket may still hold the key.
					sc.create(elements);
				}
				catch (NotShareableException ex) {
					loc.traceThrowableT(500, BUCKET_CREATION_ERROR, Args.set(domain.getFullName(), name, sc.getName()), ex);
				}
				return obj;
			}
		});
		return oldValue;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.AbstractMap#size()
	 */
	public int size() {
		int size = 0;
		for (int i = 0; i < numberBuckets; i++) {
			CopyOnlySharedClosure sc = (CopyOnlySharedClosure) buckets.get(i);
			check(sc);
			Map elements = (Map) sc.copy();
			if (elements != null) {
				size += elements.size();
			}
		}
		return size;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.AbstractMap#values()
	 */
	public Collection values() {
		return new AbstractCollection() {
			public Iterator iterator() {
				return new IteratorImpl(VALUES);
			}

			public int size() {
				return SharedHashMap.this.size();
			}

			public boolean contains(Object o) {
				return SharedHashMap.this.containsValue(o);
			}

			public void clear() {
				SharedHashMap.this.clear();
			}
		};
	}

	/**
	 * 
	 * This method is used to prepare the bucket shared closures and the
	 * corresponding shared locks for secure access to the buckets.
	 * 
	 */
	private void initBuckets() {
		buckets = new ArrayList(numberBuckets);
		locks = new ArrayList(numberBuckets);
		for (int i = 0; i < numberBuckets; i++) {
			// These names must follow the same pattern in every instance sharing this map name,
			// because other instances find the same buckets and locks by name.
			buckets.add(domain.getCopyOnlySharedClosure(new StringBuffer().append(name).append(BUCKET_PREFIX_DEFAULT).append(i).toString()));
			locks.add(domain.getSharedLock(new StringBuffer().append(name).append(BUCKET_LOCK_PREFIX_DEFAULT).append(i).toString()));
		}
	}

	/**
	 * 
	 * Initializes the member <code>numberBuckets</code>.
	 */
	private void initBucketNumber() {
		// The stored bucket count takes precedence over the constructor argument, so every
		// instance sharing this name maps a key to the same bucket. A later instance created with
		// a different numberBuckets silently adopts the stored value.
		final int currentBucketNumber = getNumberBuckets();
		if (currentBucketNumber == -1) {
			// The value is read again under the lock because another instance may have stored the
			// count between the unlocked read and acquiring the lock. Only the first writer's
			// count is kept.
			numberLock.executeLocked(new Runnable() {
				public void run() {
					Integer currentNumber = (Integer) numberSC.copy();
					if (currentNumber == null) {
						try {
							numberSC.create(new Integer(numberBuckets));
						}
						catch (NotShareableException ex) {
							loc.traceThrowableT(500, BUCKET_NUMBER_CREATION_ERROR, Args.set(domain.getFullName(), name, numberSC.getName()), ex);
						}
					}
					else {
						// if the number is stored take this number
						numberBuckets = currentNumber.intValue();
					}
				}
			});
		}
		else {
			// this is not in the locked portion of the above if statement,
			// that is if it is possible to retrieve the current bucket number,
			// take that number
			// independent from the number used by this processor
			numberBuckets = currentBucketNumber;
		}
	}

	/**
	 * This method reads the global number of buckets from the shared closure containing it.
	 * @return the number of buckets, or -1 if it is not stored
	 */
	private int getNumberBuckets() {
		Integer currentBucketNumber = (Integer) numberSC.copy();
		return (currentBucketNumber == null) ? -1 : currentBucketNumber.intValue();
	}

	/**
	 * This message deletes an copy only shared closure if it is pinned but not current.
	 * @param closure shared closure to be tested
	 */
	private void check(CopyOnlySharedClosure closure) {
		// A pinned closure that is no longer current is deleted before use, so the following copy
		// does not return outdated content.
		if (closure.isPinned() && !closure.isCurrent()) {
			closure.delete();
		}
	}

	/**
	 * As this implementation of a Map does not support the parallel modification of iterator
	 * and map a generic implementation to iterate over the values of the map can be implemented.
	 * Contrary to the currently available implementations such a code does not have to create
	 * a single complete copy of the map
	 */

	private class IteratorImpl implements Iterator {
		/**
		 * Indicate what type of iterator is needed.
		 */
		private int type;
		/**
		 * Indicates the number of the current bucket.
		 */
		private int currentBucket = 0;
		/**
		 * Indicates the iterator over the current bucket.
		 */
		private Iterator currentIterator = null;

		/**
		 * The constructor moves to the first non-empty bucket right away, so hasNext is false from
		 * the start when every bucket is empty.
		 */
		public IteratorImpl(int type) {
			super();
			this.type = type;
			nextBucket();
		}

		/*
		 * (non-Javadoc)
		 * @see java.util.Iterator#hasNext()
		 */
		public boolean hasNext() {
			return (currentIterator == null) ? false : currentIterator.hasNext();
		}

		/*
		 * (non-Javadoc)
		 * @see java.util.Iterator#next()
		 */
		public Object next() {
			if (currentIterator == null) {
				throw new NoSuchElementException();
			}
			Object retValue = currentIterator.next();
			// The iterator moves on as soon as the current bucket is used up, so hasNext only
			// needs to check the current iterator.
			if (!currentIterator.hasNext()) {
				currentBucket++;
				nextBucket();
			}
			return retValue;
		}

		/*
		 * (non-Javadoc)
		 * @see java.util.Iterator#remove()
		 */
		public void remove() {
			// Removing through the iterator is not supported, because it only walks a private copy
			// of a bucket.
			throw new UnsupportedOperationException();
		}

		/**
		 * This method calculates the next bucket starting with <code>currentBucket</code>.
		 */
		private void nextBucket() {
			for (int i = currentBucket; i < numberBuckets; i++) {
				CopyOnlySharedClosure sc = (CopyOnlySharedClosure) buckets.get(i);
				check(sc);
				// Each bucket is copied when the iterator reaches it, not all buckets at once, so
				// the result can mix states from different moments.
				Map elements = (Map) sc.copy();
				if (elements != null && !elements.isEmpty()) {
					currentBucket = i;
					if (type == KEYS) {
						currentIterator = elements.keySet().iterator();
					}
					else if (type == VALUES) {
						currentIterator = elements.values().iterator();
					}
					else if (type == ENTRIES) {
						currentIterator = elements.entrySet().iterator();
					}
					return;
				}
			}
			currentIterator = null;
		}
	}
}
