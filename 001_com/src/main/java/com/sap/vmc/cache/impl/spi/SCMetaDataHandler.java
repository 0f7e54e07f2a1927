package com.sap.vmc.cache.impl.spi;

import com.sap.vmc.cache.core.ElementAttributes;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.core.EvictionPeriod;
import com.sap.vmc.cache.impl.core.ElementAttributesImpl;
import com.sap.vmc.core.internal.sharing.mutable.MutableInteger;
import com.sap.vmc.core.internal.sharing.mutable.MutableLong;
import com.sap.vmc.core.internal.sharing.mutable.MutableStringRef;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.OutOfSharedMemoryError;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A <code>SCMetaDataHandler</code> manages the shared closure that represents the cache region meta data.
 */
public class SCMetaDataHandler
implements MetaDataHandler {
	
	private static final Location location = Location.getLocation(SCMetaDataHandler.class);

    // number of maximal bucket number for LRU
    private static final int MAX_BUCKET_NUMBER = 3;

    // maximal number of elements checked for LRU in chooseLru()
    private static final int MAX_ITERATIONS_FOR_LRU = 10;

    // the key of the meta data shared closure
    private static final String SC_META_DATA = "MetaData";
    
    // the key of the meta data global lock
    private static final String LOCK_META_DATA = "MetaDataLock";
    
    /**
     * The load factor sets entries per bucket count: the default 128 buckets give
     * (int)(128*0.75)+1 = 97 entry slots.
     */
    private static float DEFAULT_LOAD_FACTOR = 0.75f;
    private static int INITIAL_NUMBER_BUCKETS  = 128;
    private static float INCREASE_FACTOR = 2;
    private static float DECREASE_FACTOR = 2;
    /**
     * This is computed from the default load factor before the static block runs, so overriding
     * the load factor property does not change it unless the resize helper is also set.
     */
    private static float RESIZE_HELPER = DEFAULT_LOAD_FACTOR/4;
    
    static {
        String bucketNumberStr = System.getProperty("vmc.cache.metadata.initial_bucket_number");
        if (bucketNumberStr != null) {
            // Must be a power of two for indexFor, and resizing by a non-power-of-two factor
            // breaks the same rule. A malformed value throws NumberFormatException during class
            // initialization.
            INITIAL_NUMBER_BUCKETS = Integer.parseInt(bucketNumberStr);
        }
        String loadFactorStr = System.getProperty("vmc.cache.metadata.load_factor");
        if (loadFactorStr != null) {
            DEFAULT_LOAD_FACTOR = Float.parseFloat(loadFactorStr);
        }
        String increaseFactorStr = System.getProperty("vmc.cache.metadata.increase_factor");
        if (increaseFactorStr != null) {
            INCREASE_FACTOR = Float.parseFloat(increaseFactorStr);
        }
        String decreaseFactorStr = System.getProperty("vmc.cache.metadata.decrease_factor");
        if (decreaseFactorStr != null) {
            DECREASE_FACTOR = Float.parseFloat(decreaseFactorStr);
        }
        String resizeHelperStr = System.getProperty("vmc.cache.metadata.resize_helper");
        if (resizeHelperStr != null) {
            RESIZE_HELPER = Float.parseFloat(resizeHelperStr);
        }
    }
    
    // the name of the cache region that is associated with this MetaDataHandler
    private final String region;
    
    // global lock per cache name
    private final SharedLock globalLock;
    
    // the shared closure that contains the meta data
    private MappableSharedClosure metaDataSC;
    
    // the number of buckets for creating new meta data
    private int numberBuckets;

    // the meta data directly mapped from the shared closure
    private MetaData metaData;

    /**
     * Creates a <code>SCMetaDataHandler</code> instance which manages the data of a cache region.
     * 
     * @param metaDomain the <code>SharingDomain</code> to be used
     * @param region the name of the cache region
     */
	public SCMetaDataHandler(SharingDomain metaDomain, String region) {
        // init the meta data shared closure with the default number of buckets
        this(metaDomain, region, INITIAL_NUMBER_BUCKETS);
    }

    /**
     * Maps whatever closure currently exists under SC_META_DATA; the handler is shared by every
     * region in this domain, because the closure key and the lock key do not include the region.
     */
    private SCMetaDataHandler(SharingDomain metaDomain, String region, int numberBuckets) {
        this.region = region;
        this.numberBuckets = numberBuckets;
        this.globalLock = metaDomain.getSharedLock(LOCK_META_DATA);
        metaDataSC = metaDomain.getMappableSharedClosure(SC_META_DATA);
        metaData = (MetaData) metaDataSC.map();
    }

    /**
     * Adds or replaces the meta data for a key under the global lock and returns the change of the
     * region's size count. A size or attrSize of -1 leaves that part of an existing entry
     * unchanged and adds nothing for a new one.
     */
    public int put(final String key, final String group, final int size, final int attrSize, final ElementConfiguration elmConf) {
    	final int newHash = hash(key);
    	final long currentTime = System.currentTimeMillis();
    	// sizes[0] is the size count before the change and sizes[1] the count after it; the caller
    	// gets their difference.
    	final int[] sizes = new int[] {-1, -1};
		globalLock.executeLocked(new Runnable() {
			public void run() {
		    	MetaData metaData = checkClosure();
		    	sizes[0] = 0;
		    	int currentSize = 0;
		        if (metaData == null) {
		            // If the meta data sc does not exist then create a new one
		            try {
		            	metaData = createMetaData(numberBuckets);
		            }
		            catch (OutOfSharedMemoryError e) {
		            	location.traceThrowableT(500, "Not enough shared space for updating the meta data " +
		            			" of cache region \"{0}\".", Args.set(region), e);
		            	throw e;
		            }
		            if (location.beDebug()) {
		            	location.debugT("The meta data shared closure for cache region \"{0}\" is created.",  Args.set(region));
		            }
		        	// A new closure already holds its own closure size in sizeCount, and sizes[0]
		        	// stays 0, so the returned delta includes that overhead.
		        	currentSize = metaData.sizeCount.get();
		        }
		        else {
		        	sizes[0] = metaData.sizeCount.get();
		        	currentSize = sizes[0];
		        }
		        int buckets = metaData.next.length;
		        // Resizes before inserting when every entry slot is used, because the free list
		        // would be empty and freeIndex -1.
		        if (metaData.sumCount.get() == metaData.table.length) {
		        	try {
		        		// With 128 buckets and factor 2 this rebuilds with 256 buckets and
		        		// (int)(256*0.75)+1 = 193 entries.
		        		currentSize = resize((int) (INCREASE_FACTOR * buckets));
		        		metaData = SCMetaDataHandler.this.metaData;
		        		buckets = metaData.next.length;
		        	}
		            catch (OutOfSharedMemoryError e) {
		            	location.traceThrowableT(500, "Not enough shared space for updating the meta data " +
		            			" of cache region \"{0}\".", Args.set(region), e);
		            	throw e;
		            }
		        }
		    	metaData.lastUsedTime.set(currentTime);
		        // The bucket count must stay a power of two, because indexFor masks with length-1.
		        int index = indexFor(newHash, buckets);
		        // The loop finds the existing key, or ends with entry at the chain's tail.
		        int i = metaData.next[index].get();
		        Entry entry = null;
		        while (i != -1) {
		            entry = metaData.table[i];
		            if (entry.hash.get() == newHash && eq(entry.key.get(), key)) {
		                int oldEntrySize = (attrSize != -1 ? entry.attrSize.get() : 0) + (size != -1 ? entry.size.get() : 0);
		                // A replaced entry gets a fresh creation time, a reset LRU bucket and new
		                // eviction settings.
		                updateEntry(entry, key, group, size, attrSize, currentTime, newHash, 0, elmConf);
		                currentSize -= oldEntrySize;
		                if (size != -1) {
		                	currentSize += size;
		                }
		                if (attrSize != -1) {
		                	currentSize += attrSize;
		                }
		                metaData.sizeCount.set(currentSize);
		                sizes[1] = currentSize;
		                return;
		            }
		            i = entry.next.get();
		        }
		        /*
		         * If the entry with this key does not exist, create a new entry
		         */
		        int freeIndex = metaData.freeIndex.get();
		        // After the loop, entry is the chain's tail, or null when the bucket is empty.
		        if (entry == null) {
		            // insert the first entry
		            metaData.next[index].set(freeIndex);
		        }
		        else {
		        	// insert an additional entry
		        	entry.next.set(freeIndex);
		        }
		        // The new entry is taken from the head of the free list, whose next is the
		        // following free slot.
		        entry = metaData.table[freeIndex];
		        metaData.freeIndex.set(entry.next.get());
		        updateEntry(entry, key, group, size, attrSize, currentTime, newHash, 0, elmConf);
		        entry.next.set(-1);
		        int oldCount = metaData.sumCount.get();
		        metaData.sumCount.set(oldCount + 1);
		        if (size != -1) {
		        	currentSize += size;
		        }
		        if (attrSize != -1) {
		        	currentSize += attrSize;
		        }
		        sizes[1] = currentSize;
		        metaData.sizeCount.set(currentSize);
		        // Grows right after filling the last slot, so the next put finds a free one; a
		        // failed grow is only traced, and the next put tries again at its check above.
		        if (oldCount + 1 == metaData.table.length) {
		        	// table is full
		        	try {
		        		currentSize = resize((int) (INCREASE_FACTOR * buckets));
		        		sizes[1] = currentSize;
		        	}
		            catch (OutOfSharedMemoryError e) {
		            	location.traceThrowableT(500, "Not enough shared space for updating the meta data " +
		            			" of cache region \"{0}\".", Args.set(region), e);
		            }
		        }
	        }
		});
    	return sizes[1] - sizes[0];
    }

    /**
     * Removes the key under the global lock, returns the negative size change, and returns 0 when
     * the key or the closure is absent.
     */
    public int removeKey(final String key) {
    	final int newHash = hash(key);
    	final int[] sizes = new int[] {-1, -1};
		globalLock.executeLocked(new Runnable() {
			public void run() {
		    	MetaData metaData = checkClosure();
		        if (metaData == null) {
		        	return;
		        }
		        int buckets = metaData.next.length;
		        // determine the index in the hashtable position
		        int index = indexFor(newHash, buckets);
		        int i = metaData.next[index].get();
		        Entry previous = null;
		        Entry current = null;
		        while (i != -1) {
		        	previous = current;
			        current = metaData.table[i];
		            if (current.hash.get() == newHash && eq(key, current.key.get())) {
		            	break;
		            }
		            i = current.next.get();
		        }
		        // After a full loop without a match, i is -1 and nothing changes.
		        if (i == -1) {
		    		return;
		    	}
		        int oldEntrySize = current.size.get() + current.attrSize.get();
		        // Marks the slot as unused for the full-table scans in chooseLru() and
		        // update(Set), which walk table directly and not the chains.
		        current.creationTime.set(-1);
		        current.size.set(0);
		        current.attrSize.set(0);
		        int oldSize = metaData.sizeCount.get();
		        int oldCount = metaData.sumCount.get();
		        sizes[0] = oldSize;
		        sizes[1] = oldSize - oldEntrySize;
		        metaData.sizeCount.set(sizes[1]);
		        metaData.sumCount.set(oldCount - 1);
		        int next = current.next.get();
		    	if (previous == null) {
			    	// unlink the first entry of the bucket
		    		metaData.next[index].set(next);
		    	}
		    	else {
			    	// unlink an entry inside the bucket chain
		    		previous.next.set(next);
		    	}
		    	// add the current entry to the list of free entries
		    	int oldFreeIndex = metaData.freeIndex.get();
		    	// Pushes the freed slot onto the head of the free list for reuse by the next put.
		    	metaData.freeIndex.set(i);
		        current.next.set(oldFreeIndex);
		        /*
		         * If the number of elements is too small the underlaying SC is 
		         * resized and the elements are moved to a smaller SC
		         */
		        if (buckets > 8 && (oldCount - 1) < buckets * RESIZE_HELPER) {
		        	// Shrinks when fewer than buckets*RESIZE_HELPER entries remain, e.g. under 32
		        	// for 128 buckets with the default 0.1875; at most 8 buckets are never shrunk.
		        	try {
			        	sizes[1] = resize((int) (buckets / DECREASE_FACTOR));
		        	}
		            catch (OutOfSharedMemoryError e) {
		            	location.traceThrowableT(500, "Not enough shared space for updating the meta data " +
		            			" of cache region \"{0}\".", Args.set(region), e);
		            }
		        }
			}
		});
    	return sizes[1] - sizes[0];
    }

    /**
     * Picks an eviction candidate, preferring the highest LRU bucket number. It resumes after the
     * last index it chose, so repeated calls spread over the table. It stops as soon as an entry
     * reaches MAX_BUCKET_NUMBER, or after MAX_ITERATIONS_FOR_LRU live entries once a candidate
     * exists. It runs without the global lock.
     */
    public String chooseLru() {
        String retValue = null;
        int retValueBucket = -1;
        /*
         *  check if the meta data sc exists otherwise return 'null'
         */
    	MetaData metaData = checkClosure();
    	if (metaData == null) {
    		return retValue;
    	}
        Entry[] entries = metaData.table;
        // With lastLruEntryIndex at its initial -1, the scan starts at slot 0.
        int startIndex = (metaData.lastLruEntryIndex.get() + 1) % entries.length;
        int iterations = 0;
        int currentIndex = -1;
        for (int i = 0; i < entries.length; i++) {
            // mod is used for simulate the restart at the beginning of the array
            currentIndex = (startIndex + i) % entries.length;
            // check if the entry exists and get the LRU bucket number
            if (entries[currentIndex].creationTime.get() != -1) {
            	String key = entries[currentIndex].key.get();
            	if (key != null) {
                    iterations++;
                    int bucketNumber = entries[currentIndex].lruBucketNumber.get();
                    if (bucketNumber == MAX_BUCKET_NUMBER) {
                        metaData.lastLruEntryIndex.set(currentIndex);
                        return key;
                    }
                    else if  (bucketNumber > retValueBucket) {
                        retValue = key;
                        retValueBucket = bucketNumber;
                    }
                }
            }
            // Counts live entries only, so long runs of free slots do not end the scan early.
            if (iterations >= MAX_ITERATIONS_FOR_LRU && retValue != null) {
                metaData.lastLruEntryIndex.set(currentIndex);
                return retValue;
            }
        }
        if (retValue != null) {
            metaData.lastLruEntryIndex.set(currentIndex);
        }
        return retValue;
    }
    
    public long getLastUsedTime() {
    	MetaData metaData = checkClosure();
        return metaData == null ? 0 : metaData.lastUsedTime.get();
    }
    
	public int getCount() {
		MetaData metaData = checkClosure();
		return metaData == null ? 0 : metaData.sumCount.get();
	}

	public int getSize() {
		MetaData metaData = checkClosure();
		return metaData == null ? 0 : metaData.sizeCount.get();
	}
	
	/**
	 * Drops the shared closure for all users of this domain; the next access through checkClosure
	 * maps again.
	 */
	public void delete() {
		checkClosure();
		metaDataSC.delete();
		this.metaData = null;
	}

	/**
	 * Stops at a removed entry (creationTime -1) in the chain and returns null. It reads without
	 * the global lock.
	 */
	public ElementAttributes getElementAttributes(final String key) {
		final int newHash = hash(key);
    	MetaData metaData = checkClosure();
    	if (metaData == null) {
    		return null;
    	}
        int i = indexFor(newHash, metaData.next.length);
        i = metaData.next[i].get();
        Entry entry = null;
        while (i != -1) {
            entry = metaData.table[i];
            if (entry.creationTime.get() == -1) {
        		return null;
        	}
            if (entry.hash.get() == newHash && eq(key, entry.key.get())) {
                return new ElementAttributesImpl(entry.size.get(), entry.attrSize.get(), entry.creationTime.get(), 
                		entry.lastAccessTime.get(), entry.timeToLive.get(), entry.absEvictionTime.get());
            }
            i = entry.next.get();
        }
        return null;
	}

	public int getLruBucketNumber(final String key) {
    	MetaData metaData = checkClosure();
    	if (metaData == null) {
    		return -1;
    	}
        // determine the index in the hashtable position
        final int newHash = hash(key);
        int i = indexFor(newHash, metaData.next.length);
        i = metaData.next[i].get();
        Entry entry = null;
        while (i != -1) {
            entry = metaData.table[i];
            if (entry.hash.get() == newHash && eq(key, entry.key.get())) {
                return entry.lruBucketNumber.get();
            }
            i = entry.next.get();
        }
        return -1;
    }

	/**
	 * Sets only the value size to zero and keeps the entry and its attrSize; returns the negative
	 * size change, or 0 when the key is missing.
	 */
	public int invalidate(final String key) {
		final int[] sizes = new int[] {-1, -1};
		final int newHash = hash(key);
		globalLock.executeLocked(new Runnable() {
			public void run() {
				MetaData metaData = checkClosure();
				if (metaData == null) {
					return;
				}
		        int i = indexFor(newHash, metaData.next.length);
		        i = metaData.next[i].get();
		        Entry entry = null;
		        while (i != -1) {
		            entry = metaData.table[i];
		            if (entry.hash.get() == newHash && eq(key, entry.key.get())) {
		                int oldSize = metaData.sizeCount.get();
		                int oldEntrySize = entry.size.get();
		                sizes[0] = oldSize;
		                sizes[1] = oldSize - oldEntrySize;
		                metaData.sizeCount.set(sizes[1]);
		                entry.size.set(0);
		                return;
		            }
		            i = entry.next.get();
		        }
			}
		});
        return sizes[1] - sizes[0];
	}

	/**
	 * Marks the key as just used and resets its LRU bucket to 0. It returns false only when a
	 * found entry has expired; a missing key or closure yields true.
	 */
	public boolean update(final String key) {
        long currentTime;
    	MetaData metaData = checkClosure();
    	if (metaData == null) {
            return false;
        }
        // determine the index in the hashtable position
        final int newHash = hash(key);
        int i = indexFor(newHash, metaData.next.length);
        i = metaData.next[i].get();
        Entry entry = null;
        while (i != -1) {
            entry = metaData.table[i];
        	if (entry.creationTime.get() == -1) {
        		return true;
        	}
        	if (entry.hash.get() == newHash && eq(key, entry.key.get())) {
                currentTime = System.currentTimeMillis();
                entry.lastAccessTime.set(currentTime);
                metaData.lastUsedTime.set(currentTime);
                entry.lruBucketNumber.set(0);
                return checkValidity(entry, currentTime);
            }
        	i = entry.next.get();
        }
		return true;
	}

	public boolean exists(final String key) {
        final boolean[] retValue = new boolean[] {false};
    	final int newHash = hash(key);
    	globalLock.executeLocked(new Runnable() {
			public void run() {
				MetaData metaData = checkClosure();
				if (metaData == null) {
					return;
				}
		        int i = indexFor(newHash, metaData.next.length);
		        i = metaData.next[i].get();
		        Entry entry = null;
		        while (i != -1) {
		            entry = metaData.table[i];
		            if (entry.hash.get() == newHash && eq(key, entry.key.get())) {
		                retValue[0] = true;
		                return;
		            }
		            i = entry.next.get();
		        }
			}
    	});
        return retValue[0];
	}

	/**
	 * Ages every slot's LRU bucket by one, up to MAX_BUCKET_NUMBER, including free slots. It
	 * returns the live keys whose time to live or absolute eviction time has passed, and adds keys
	 * that have reached the top bucket to oldElements when it is given.
	 */
	public Set update(Set oldElements) {
		Set retValue = new HashSet();
		/*
         *  check if the meta data sc exists otherwise return an empty set
         */
    	MetaData metaData = checkClosure();
    	if (metaData == null) {
    		return retValue;
    	}
        Entry[] entries = metaData.table;
        long currentTime = System.currentTimeMillis();
        long creationTime;
        long ttl;
        long evictionTime;
        String key;
        for (int i = 0; i < entries.length; i++) {
            int currentBucket = entries[i].lruBucketNumber.get();
            if (currentBucket < MAX_BUCKET_NUMBER) {
                entries[i].lruBucketNumber.set(currentBucket + 1);
            }
            creationTime = entries[i].creationTime.get();
            key = entries[i].key.get();
            /*
             * If the creation time is equal to -1, the entry was removed and the current item is ignored
             */
            if (creationTime != -1 && key != null) {
                /*
                 * Check for a possible time to live evication 
                 */
                ttl = entries[i].timeToLive.get();
                // A TTL is measured from creationTime, which every put resets, so a replaced value
                // restarts its TTL.
                if (ttl != -1 && (creationTime + ttl) < currentTime) {
                    if (key != null) {
                        retValue.add(key);
                    }
                }
                /*
                 * Check for a possible absolute time evication 
                 */
                evictionTime = entries[i].absEvictionTime.get();
                if (evictionTime != -1 && evictionTime < currentTime) {
                    if (key != null) {
                        retValue.add(key);
                    }
                }
                if (oldElements != null && entries[i].lruBucketNumber.get() == MAX_BUCKET_NUMBER) {
                        oldElements.add(key);
                }
            }
        }
		return retValue;
	}
	
	/**
	 * Checks the validity (based on time to live and absolute eviction time) of
	 * the given entry.
	 * 
	 * @param entry the entry to be checked
	 * @param currentTime the current time
	 * @return true if the element is valid. If the element is invalid, false
	 *         is returned
	 */
	private boolean checkValidity(Entry entry, long currentTime) {
    	long ttl;
        long evictTime;
        // check if time to live exists
        ttl = entry.timeToLive.get();
        if (ttl != -1) {
            evictTime = entry.creationTime.get() + ttl;
            if (evictTime < currentTime) {
                return false;
            }
        }
        long absEvictionTime = entry.absEvictionTime.get();
        if (absEvictionTime != -1 && absEvictionTime < currentTime) {
            return false;
        }	
        return true;
	}
	

    /**
     * Updates an existing <code>Entry</code>.
     * 
     * @param entry entry to be updated
     * @param key key associated with the entry
     * @param group group ID
     * @param size value size, '-1' keeps the current value
     * @param attrSize attribute size, '-1' keeps the current value
     * @param currentTime creation and last access time
     * @param hash hash value
     * @param bucketNumber LRU bucket number
     * @param elmConf element configuration providing the eviction settings
     */
    private void updateEntry(Entry entry, String key, String group, int size, int attrSize, long currentTime, int hash, int bucketNumber, ElementConfiguration elmConf) {
        entry.key.set(key);
        entry.group.set(group);
        entry.hash.set(hash);
        if (size != -1) {
        	entry.size.set(size);
        }
        if (attrSize != -1) {
        	entry.attrSize.set(attrSize);
        }
        entry.creationTime.set(currentTime);
        entry.lastAccessTime.set(currentTime);
        entry.lruBucketNumber.set(bucketNumber);
        entry.absEvictionTime.set(elmConf.getAbsEvictionTime());
        EvictionPeriod period = elmConf.getEvictionPeriod();
        // getEvictionPeriod() is called again here; only the null check uses the local variable.
        entry.period.set(period != null ? elmConf.getEvictionPeriod().getMilliSeconds() : -1);
        entry.timeToLive.set(elmConf.getTimeToLive());
    }
    
    /**
     * Resizes the shared closure that represents the meta data of a cache region.
     * 
     * @param newSize the new number of buckets
     * @return the updated size count
     */
    private int resize(int newSize) {
    	/*
    	 * new table size needs to be recalculated due to rounding errors
    	 */
        int numberEntries = (int) (newSize * DEFAULT_LOAD_FACTOR) + 1;
    	// Chain order is kept because transfer appends at the tail of each new bucket.
    	MetaData newMetaData = new MetaData(newSize, numberEntries);
    	newMetaData.lastUsedTime.set(metaData.lastUsedTime.get());
    	// If create throws NotShareableException, the returned value lacks the closure size and
    	// metaData still points to the old mapping.
    	int retValue = metaData.sizeCount.get() - metaDataSC.getSize();
    	newMetaData.sumCount.set(metaData.sumCount.get());
    	for (int bucket = 0; bucket < metaData.next.length; bucket++) {
    		int next = metaData.next[bucket].get();
    		while (next != -1) {
    	    	Entry entry = metaData.table[next];
    			transfer(newMetaData, entry);
    			next = entry.next.get();
    		}
    	}
    	try {
    		metaDataSC.create(newMetaData);
    		metaData = (MetaData) metaDataSC.map();
    		retValue += metaDataSC.getSize();
    		metaData.sizeCount.set(retValue);
    	}
    	catch (NotShareableException e) {
    		location.traceThrowableT(500, "The meta data shared closure for cache region \"{0}\" is not shareable.", 
    				Args.set(region), e);
    	}
    	return retValue; 
    }
    
    /**
     * Creates a new <code>MetaData</code> SC.
     * 
     * @param numberBuckets the number of buckets for the meta data structure
     * @return the mapped <code>MetaData</code> instance
     */
    private MetaData createMetaData(int numberBuckets) {
    	/*
    	 * new table size needs to be recalculated due to rounding errors
    	 */
        int numberEntries = (int) (numberBuckets * DEFAULT_LOAD_FACTOR) + 1;
        // This sets the field too, so a later resize reads the new data.
        metaData = new MetaData(numberBuckets, numberEntries);
    	try {
    		metaDataSC.create(metaData);
    		metaData = (MetaData) metaDataSC.map();
    		metaData.sizeCount.set(metaDataSC.getSize());
    	}
    	catch (NotShareableException e) {
    		location.traceThrowableT(500, "The meta data shared closure for cache region \"{0}\" is not shareable.", 
    				Args.set(region), e);
    	}
        return metaData;
    }

    /**
     * Checks if the metat data SC is current. If it is not current,
     * it is remapped.
     * 
     * @return the updated <code>MetaData</code> instance
     */
    private synchronized MetaData checkClosure() {
        if (this.metaData == null) {
        	this.metaData = (MetaData) metaDataSC.map();
        }
        // Under the default settings, a put can replace the closure through a resize, and handlers
        // in other processes detect this here.
        if (!metaDataSC.isCurrent()) {
            metaDataSC.delete();
            metaData = (MetaData) metaDataSC.map();
        }
        return metaData;
    }
    
    

    /**
     * Transfers a copy of the given entry into the given meta data structure.
     * 
     * @param metaData the target meta data structure
     * @param copy the entry to be copied
     */
    private void transfer(MetaData metaData, Entry copy) {
    	// copy the entry to a given entry index e of the new meta data
    	int newHash = copy.hash.get();
        int buckets = metaData.next.length;
        int index = indexFor(newHash, buckets);
        int i = metaData.next[index].get();
        Entry entry = null;
        while (i != -1) {
            entry = metaData.table[i];
        	i = entry.next.get();
        }
        int freeIndex = metaData.freeIndex.get();
        if (entry == null) {
            // insert the first entry
        	metaData.next[index].set(freeIndex);
        }
        else {
        	// insert an additional entry
        	entry.next.set(freeIndex);
        }
        entry = metaData.table[freeIndex];
        metaData.freeIndex.set(entry.next.get());
    	// copy the content from copy to entry
    	entry.copy(copy);
    	// The slot taken from the free list still points to the next free slot, so next is reset
    	// to end the chain.
    	entry.next.set(-1);
    }
    
    /**
     * This method scrambles the hash code.
     * 
     * @param x hash code
     * @return new hash code
     */
    final static int hash(String x) {
        // A null key throws NullPointerException here, before any lock is taken.
        int h = x.hashCode();
        h += ~(h << 9);
        h ^= (h >>> 14);
        h += (h << 4);
        h ^= (h >>> 10);
        return h;
    }
    
    /**
     * Calculates the table index for a given hash code. Possible
     * values are  0 - (length - 1).
     * 
     * @param h hash code
     * @param length the length of the table
     * @return the index
     */
    final static int indexFor(int h, int length) {
        // Equals h mod length only when length is a power of two; the mask also makes negative
        // hashes non-negative. For example, h=-3 with length 8 gives 5.
        return h & (length-1);
    }
    
    /**
     * This method is used for identifying the key object. 
     * 
     * @param x a key object
     * @param y the second key object
     * @return true, if x and y are equal
     */
    final static boolean eq(Object x, Object y) {
        // x must not be null when y differs from it; callers pass the looked-up key or the stored
        // key first.
        return x == y || x.equals(y);
    }
    
    /**
     * Stores the attributes for a given element.
     */
    private static class Entry
    implements Serializable {

    	/* identifier for the entry */
    	
    	/**
         * The key of the cache element.
         */
        MutableStringRef key = new MutableStringRef("");

        /**
         * The group ID of the cache element.
         */
        MutableStringRef group = new MutableStringRef("");
        
        /* LRU helpers */
        
        /*
         * The LRU bucket number of this entry
         */
        MutableInteger lruBucketNumber = new MutableInteger(-1);
        
        /* statistics */
        
        /**
         * The value size in bytes.
         */
        MutableInteger size = new MutableInteger(0);
        
        /**
         * The attribute size in bytes.
         */
        MutableInteger attrSize = new MutableInteger(0);
        
        /**
         * The creation time of the entry.
         */
        MutableLong creationTime = new MutableLong(-1);
        
        /**
         * The last access time of the entry.
         */
        MutableLong lastAccessTime = new MutableLong(-1);
        
        /**
         * The time to live for the entry. Value '-1' means,
         * that time to live is not defined.
         */
        MutableLong timeToLive = new MutableLong(-1);
        
        /**
         * The absolute eviction time of the entry.
         */
        MutableLong absEvictionTime = new MutableLong(-1);
        
        /**
         * The time period for calculating the absolute time when this entry might be expired.
         * Value '-1' means, that the period is undefined.
         */
        MutableLong period = new MutableLong(-1);
        
        /*
         * Invalidation marker of the entry
         */
        MutableInteger invalid = new MutableInteger(0);
        
        /**
         * Scrambled hash of the key, stored so bucket chains can be compared without calling
         * equals, and so resize() can rehash an entry without the key's hashCode.
         */
        MutableInteger hash = new MutableInteger(0);
        
        /**
         * Index of the next entry in the same bucket chain, or in the free list while the entry is
         * unused; -1 ends either list.
         */
        MutableInteger next;

        Entry(int next) {
        	this.next = new MutableInteger(next);
        }

		/**
		 * Copies everything except next and group, so the caller sets next itself and the group is
		 * not carried into the new closure.
		 */
		void copy(Entry copy) {
			key.set(copy.key.get());
			lruBucketNumber.set(copy.lruBucketNumber.get());
			size.set(copy.size.get());
			attrSize.set(copy.attrSize.get());
			creationTime.set(copy.creationTime.get());
			lastAccessTime.set(copy.lastAccessTime.get());
			timeToLive.set(copy.timeToLive.get());
			absEvictionTime.set(copy.absEvictionTime.get());
			period.set(copy.period.get());
			invalid.set(copy.invalid.get());
			hash.set(copy.hash.get());
		}
    }

    private static class MetaData 
    implements Serializable {
    	
    	/**
    	 * The total number of meta data entries.
    	 */
    	MutableInteger sumCount;
    	
    	/**
    	 * The total size.
    	 */
    	MutableInteger sizeCount;
    	
    	/*
    	 * The index of the first free entry
    	 */
    	MutableInteger freeIndex;
    	
    	/*
    	 * The number of the last LRU entry
    	 */
    	MutableInteger lastLruEntryIndex = new MutableInteger(-1);
    	
    	/*
    	 * The last used time for a cache region
    	 */
    	MutableLong lastUsedTime;
    	
    	/*
    	 * The first entry index of each bucket of the hash table.
    	 */
    	MutableInteger[] next;
    	
    	/*
    	 * The entries of the hash table.
    	 */
    	Entry[] table;
    	
    	/**
    	 * Chains every entry into one free list 0 -> 1 -> ... -> numberEntries-1 -> -1, with
    	 * freeIndex at 0; all buckets start empty (-1). numberEntries must be at least 1 or the
    	 * last assignment fails.
    	 */
    	MetaData(int numberBuckets, int numberEntries) {
    		sumCount = new MutableInteger(0);
    		sizeCount = new MutableInteger(0);
    		lastUsedTime = new MutableLong(0);
    		freeIndex = new MutableInteger(0);
    		next = new MutableInteger[numberBuckets];
    		for (int i = 0; i < numberBuckets; i++) {
    			next[i] = new MutableInteger(-1);
    		}
    		table = new Entry[numberEntries];
    		for (int i = 0; i < numberEntries - 1; i++) {
    			table[i] = new Entry(i + 1);
    		}
    		table[numberEntries - 1] = new Entry(-1);
    	}
    }
}
