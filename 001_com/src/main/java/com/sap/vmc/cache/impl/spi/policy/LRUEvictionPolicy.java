package com.sap.vmc.cache.impl.spi.policy;

import com.sap.vmc.cache.core.ElementAttributes;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.impl.core.ElementAttributesImpl;
import com.sap.vmc.cache.impl.util.SharedHashMap;
import com.sap.vmc.cache.impl.util.SharedMap;
import com.sap.vmc.cache.spi.Pluggable;
import com.sap.vmc.cache.spi.PluginContext;
import com.sap.vmc.cache.spi.policy.EvictionPolicy;
import com.sap.vmc.core.sharing.CopyOnlySharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * This class implements an eviction policy based on the least recently used
 * (LRU) paradigm. It support also the element attributes timeToLive (TTL) and
 * absoluteEvicitionTime (AET).
 * 
 * This plug-in keeps its meta data in a shared hash map map which maps a cache
 * key to a meta data structure. The meta data structure contains the bucket
 * number and the element attributes of the cache key.
 * 
 * The cache keys are also stored into an array of shared hash maps using a
 * {@link CopyOnlySharedClosure} object which indicates the bucket which will
 * receive new cache keys. The eviction policy plug-in move accessed
 * cache keys from their present bucket into the new bucket when the
 * <code>onAccess(...)</code> method is called. When a new cache key is put
 * into the cache it will directly inserted into the most young bucket.
 * 
 * The <code>Cache</code> implementation or an eviction plug-in can call the
 * <code>updateBucket()</code> method which sets the young bucket pointer one
 * step forward.
 */

public class LRUEvictionPolicy implements EvictionPolicy, Serializable {

	private static final Location loc = Location
			.getLocation(LRUEvictionPolicy.class);

	// The following string constant are used for
	// signature of the syslog messages for the exceptions and errors
	private static final String ERROR_BUCKET_UPDATE = "Cannot write the key \"{1}\" of cache region \"{0}\" into the bucket "
			+ "number \"{2}\" because it is not shareable";

	private static final String ERROR_KEY_META_DATA = "The meta data of key \"{1}\" of cache region \"{0}\" are not shareable";

	private static final String ERROR_STATISTIC_UPDATE = "The cache statistics of cache region \"{0}\" cannot be updated because "
			+ "the information is not shareable";

	private static final String ERROR_BUCKET_CONFIG_UPDATE = "Cannot update bucket configuration for cache region \"{0}\".";

	// The following String constants are the name and the description of the a
	// eviction
	// policy plug-in.
	private static final String EVICTION_POLICY_NAME = "LRUEvictionPolicy";

	private static final String EVICTION_POLICY_DESCRIPTION = "Eviction policy plugin based on least recently used paradigm";

	// The following constants contains various name or name prefixes for
	// sharing domains, lock and shared partition objects.

	// This constant is added to the cache region name and specifies the
	// sharing domain which contains all the meta data for keys.
	private static String META_DATA_PREFIX = "MetaData";

	// This constant is added to the cache region name and specifies the
	// sharing domain which contains the key buckets.
	private static String BUCKET_PREFIX = "KeyBucket_";

	// This constant is added to the cache region name and specifies the
	// sharing closure with the storage statistic.
	private static String SC_STATISTIC_NAME = "Statistic";

	// This constant is added to the cache region name and specifies the
	// lock for updating the shared closure with the storage statistic.
	private static String LOCK_STATISTIC_NAME = "StatisticLock";

	// This constant is added to the cache region name and specifies the
	// sharing closure with the configuration of the buckets.
	private static String BUCKETS_CONFIG = "BucketsConfig";

	// This constant is added to the cache region name and specifies the
	// lock for updating the shared closure with the bucket configuration.
	private static String BUCKETS_CONFIG_LOCK = "BucketsConfigLock";

	// Number of buckets where a cache keys lives.
	private int numberBuckets = 10;

	// Number of internal buckets inside a bucket.
	private int numberInternalBuckets = 100;

	// Buckets with cache keys.
	private transient SharedMap[] buckets;

	// Map for mapping a cache key to a meta data structure of a key.
	private transient SharedMap keyMap;

	// Number of modulo buckets inside the map for meta data.
	private int numberKeyBuckets = 300;

	// Domain with the key buckets, the statistic and the bucket configuration
	private transient SharingDomain evictionDomain;

	// Domain with shared buckets for meta data
	private transient SharingDomain metaDomain;

	// Global name of the plug-in
	private String globalName;

	// Region name which is managed by the plug-in
	private String region;

	// Name of the region domain and application context
	private String regDomain, appContext;
	
	private int[] bucketConfig;

	private transient CopyOnlySharedClosure bucketConfigSC;
	
	private HashMap bucketConfigLock = new HashMap();

	/**
	 * Lock for updating the shared closure with the storage statistic.<br>
	 * Structure of the statistic: int[0] is the count of entries, int[1] is
	 * the size of the entries.
	 */
	private SharedLock statisticLock;

	/**
	 * Constructs an new instance of this class. This is the constructor which will be
	 * used by the cache kernel to create an eviction policy object. The
	 * {@link #getInstance()} method has to be called in order to create a new instance.
	 * 
	 */
	public LRUEvictionPolicy() {
	}

	/**
	 * Constructs an new instance of this class.
	 * 
	 * @param appContext
	 *                  application context
	 * @param regDomain
	 *                  regDomain for the eviction policy
	 */
	public LRUEvictionPolicy(String appContext, String regDomain) {
		this.appContext = appContext;
		this.regDomain = regDomain;
	}

	/**
	 * Specified by: {@link Pluggable#getInstance()}
	 */
	public Pluggable getInstance() {
		return new LRUEvictionPolicy(appContext, regDomain);
	}

	/**
	 * Specified by: {@link Pluggable#init(String, Properties)}
	 */
	public void init(String globalName, Properties props)
			throws PluginException {

		this.globalName = globalName;

		regDomain = props.getProperty("domain");
		appContext = props.getProperty("appContext");

		// check if plug-in parameter are specified

		if (regDomain == null) {
			loc
					.errorT(
							"The \"{0}\" plugin cannot be initialized because the domain property is not set.",
							Args.set(globalName));

			throw new PluginException("vmc_cache_0043", appContext, 
					globalName);
		}

		// write debug entry
		if (loc.beDebug()) {
			loc.debugT(
					"The LruEvictionPolicy plugin has been"
							+ "successfully initialized (global name=\"{0}\" properties=\"{1}\").",
					Args.set(globalName, props));
		}
	}

	/**
	 * Specified by: {@link Pluggable#start()}
	 */
	public void start() {

		String internalRegion = region;

		// check if the region name ends with a slash.
		// In such a case the slash will be removed
		if (region.endsWith("/")) {
			internalRegion = region.substring(0, region.length() - 1);
		}

		// check if the region name starts with a slash.
		// In such a case a slash will append to the region domain.
		String domainStr = internalRegion.startsWith("/") ? regDomain
				+ internalRegion + META_DATA_PREFIX : regDomain + "/"
				+ internalRegion + META_DATA_PREFIX;

		// get the domain for eviction policy plug-in
		// and its sub domains
		evictionDomain = SharingDomain.getSharingDomainByFullName(domainStr);
		// All keys share one meta data map, while each bucket gets its own sub domain
		// "KeyBucket_<i>". For example, with 10 buckets the sub domains are KeyBucket_0 to
		// KeyBucket_9.
		metaDomain = evictionDomain.getSharingDomain(META_DATA_PREFIX);

		// create the hash map for the meta data
		keyMap = new SharedHashMap(metaDomain, META_DATA_PREFIX, numberKeyBuckets);

		// create the array of shared hash map for the key buckets
		buckets = new SharedHashMap[numberBuckets];
		for (int i = 0; i < numberBuckets; i++) {
			SharingDomain bucketDomain = evictionDomain
					.getSharingDomain(BUCKET_PREFIX + i);
			buckets[i] = new SharedHashMap(bucketDomain, BUCKET_PREFIX, numberInternalBuckets);
		}

		// get the lock for updating the storage statistic
		statisticLock = evictionDomain.getSharedLock(LOCK_STATISTIC_NAME);

		// create closure if it does not exists
		bucketConfigSC = evictionDomain
				.getCopyOnlySharedClosure(BUCKETS_CONFIG);

		// check if the size of the closure is -1.
		// A -1 value indicates a newly created copy only shared closure.
		if (bucketConfigSC.getSize() == -1) {

			// get the lock for updating the mark the closure
			// This ensures that only one instance will mark the closure.
			SharedLock lock = evictionDomain
					.getSharedLock(BUCKETS_CONFIG_LOCK);

			// mark the closure
			lock.executeLocked(new Runnable() {

				// Double check under the shared lock: another instance may have created the
				// closure between the size test outside the lock and getting the lock, and
				// creating it again would reset both pointers to 0.
				public void run() {
					// check if the closure was already marked
					if (bucketConfigSC.getSize() != -1) {
						return;
					}

					try {
						int[] conf = { 0, 0 };
						bucketConfigSC.create(conf);
					} catch (NotShareableException ex) {
						loc.traceThrowableT(500, ERROR_BUCKET_CONFIG_UPDATE,
								Args.set(region), ex);
					}
				}
			});

		}

		// Taken outside the lock. If create() failed above, copy() may yield no array, and later
		// index reads of bucketConfig would fail. bucketConfig[0] is the oldest bucket,
		// bucketConfig[1] the young bucket, and both start at 0.
		bucketConfig = ((int[]) bucketConfigSC.copy());

		// write debug entry
		if (loc.beDebug()) {
			loc.debugT(
					"The LruEvictionPolicy (global name=\"{0}\") has been "
							+ "successfully started for region" + "\"{1}\".",
					Args.set(globalName, region));
		}
	}

	public void stop() {
		// nothing
	}

	public boolean onAccess(String key) {

		if (key == null) {
			throw new NullPointerException(
					"The parameter \"key\" is null");
		}

		// get the meta data for the key
		MetaData metaData = (MetaData) keyMap.get(key);

		// if the meta data does not exist the cache key is not in
		// the cache
		if (metaData == null) {
			return false;
		}
		
		// Another instance may have moved the young pointer through updateBucket(), which makes
		// the local copy stale. It is reread so that keys land in the bucket that all instances
		// agree on.
		if (!this.bucketConfigSC.isCurrent()) {
			synchronized (this.bucketConfigLock) {
				this.bucketConfigSC = evictionDomain.getCopyOnlySharedClosure(BUCKETS_CONFIG);
				this.bucketConfig = ((int[]) this.bucketConfigSC.copy());
			}
		}

		// the young bucket receives the accessed keys
		int currentBucket = bucketConfig[1];

		// check if the cache key is in an old bucket
		// and move it into the young bucket
		if (metaData.bucketNumber != currentBucket) {

			// remove key from the old bucket
			buckets[metaData.bucketNumber].remove(key);

			// put cache key into the young bucket
			try {
				buckets[currentBucket].put(key, new Boolean(true));
			} catch (NotShareableException ex) {
				loc.traceThrowableT(500, ERROR_BUCKET_UPDATE,
						Args.set(region, key, currentBucket), ex);
			}
		}

		long currentTime = System.currentTimeMillis();

		// modify access time stamp
		metaData.elmAttr.setLastAccessTime(currentTime);

		// The access is still recorded, and the key still moves to the young bucket, even when it
		// has expired. The caller only learns about the expiry through a false return.
		boolean retValue = true;

		// check if already more than the time to live (TTL) has
		// elapsed since the creation
		long ttl = metaData.elmAttr.getTimeToLive();
		// A value of -1 means no time to live. Example: creation 1000, TTL 500 and now 1600 give
		// an evict time of 1500, which is before now, so the key counts as expired.
		if (ttl != -1) {
			long evictTime = metaData.elmAttr.getCreationTime() + ttl;
			if (evictTime < currentTime) {
				retValue = false;
			}
		}

		long absEvictionTime = metaData.elmAttr.getAbsEvictionTime();
		if (absEvictionTime != -1
				&& absEvictionTime < currentTime) {
			retValue = false;
		}

		// modify bucket number
		metaData.bucketNumber = currentBucket;

		// write meta data back into the meta data map.
		try {
			// The changed meta data must be written back. Changes to the local object are not
			// visible in the shared map until it is put again.
			keyMap.put(key, metaData);
		} catch (NotShareableException ex) {
			loc.traceThrowableT(500,
					ERROR_KEY_META_DATA, Args.set(region, key), ex);
		}

		return retValue;

	}

	public int onRemove(String key) {

		if (key == null) {
			throw new NullPointerException(
					"The parameter \"key\" is null");
		}

		// array for returning statistic values
		// 0 contains old size
		// 1 contains new size
		final int[] sizes = { -1, -1 };
		// This is a holder array so the Runnable can read the value. It holds the value size plus
		// the attribute size of the removed key.
		final int[] size = { 0 };

		// remove the key from the meta data map
		MetaData metaData = (MetaData) keyMap.remove(key);

		// check if a meta data were exists
		if (metaData != null) {

			// removes the key from the hash map
			buckets[metaData.bucketNumber].remove(key);

			// update the storage statistic entries
			size[0] = metaData.elmAttr.getSize()
					+ metaData.elmAttr.getAttributesSize();

			statisticLock.executeLocked(new Runnable() {
				public void run() {
					CopyOnlySharedClosure sc = evictionDomain
							.getCopyOnlySharedClosure(SC_STATISTIC_NAME);

					int[] record = (int[])sc.copy();
					if (record != null) {
						record[0]--;
						sizes[0] = record[1];
						record[1] -= size[0];
						sizes[1] = record[1];

						// put the changed values into the shared closure
						try {
							sc.create(record);

						} catch (NotShareableException ex) {
							loc.traceThrowableT(500,
									ERROR_STATISTIC_UPDATE, Args.set(region), ex);
						}
					}
				}
			});
		}

		// This returns the change in total size, which is negative on removal. For an unknown key
		// both entries stay -1, so the result is 0.
		return sizes[1] - sizes[0];
	}

	public int onInvalidate(String key) {

		if (key == null) {
			throw new NullPointerException(
					"The parameter \"key\" is null");
		}

		// array for returning statistic values
		// 0 contains old size
		// 1 contains new size
		// Array is final for using it in the run() method inside
		// statisticLock.executeLocked(...)
		final int[] oldSize = { 0 };
		final int[] sizes = { -1, -1 };

		// get the meta data
		MetaData metaData = (MetaData) keyMap.get(key);

		if (metaData != null) {
			// Only the value size is cleared. The attribute size stays counted, and the element
			// count is left unchanged.
			oldSize[0] = metaData.elmAttr.getSize();
			metaData.elmAttr.setSize(0);

			// write changed meta data structure back into the
			// meta data hash map

			try {
				keyMap.put(key, metaData);
			} catch (NotShareableException ex) {
				loc.traceThrowableT(500,
						ERROR_KEY_META_DATA, Args.set(region, key), ex);
			}
		}

		// If the old value were 0 there was no data stored
		// into the cache for the given key. Thus we can
		// stop now and do not need to update the statistic
		if (oldSize[0] == 0) {
			return sizes[1] - sizes[0];
		}

		// There are some data in the cache and
		// we must update the cache statistic
		statisticLock.executeLocked(new Runnable() {
			public void run() {
				CopyOnlySharedClosure sc = evictionDomain
						.getCopyOnlySharedClosure(SC_STATISTIC_NAME);

				int[] record = (int[])sc.copy();
				// Unlike the other paths, there is no null check on record here. This path assumes
				// onPut has already created the statistic.
				sizes[0] = record[1];
				record[1] -= oldSize[0];
				sizes[1] = record[1];

				// put the changed values into the shared closure
				try {
					sc.create(record);

				} catch (NotShareableException ex) {
					loc.traceThrowableT(500,
							ERROR_STATISTIC_UPDATE, Args.set(region), ex);
				}

			}
		});

		return sizes[1] - sizes[0];
	}

	public int onPut(String key, String group, int size, int attrSize,
			ElementConfiguration elmConf) {

		long systemTime = System.currentTimeMillis();

		return onPut(key, new ElementAttributesImpl(size, attrSize, systemTime,
				systemTime, elmConf.getTimeToLive(), elmConf
						.getAbsEvictionTime(), elmConf.getEvictionPeriod()));
	}

	public int onPut(final String key, final ElementAttributes elmAttr) {

		if (key == null) {
			throw new NullPointerException(
					"The parameter \"key\" is null");
		}

		if (elmAttr == null) {
			throw new NullPointerException(
					"The parameter \"elmAttr\" is null");
		}

		// array for returning statistic values
		// 0 contains old size
		// 1 contains new size
		// Array is final for using it in the run() method inside
		// statisticLock.executeLocked(...)
		final int[] oldSize = { 0 };
		final int[] sizes = { -1, -1 };

		// get the meta data for the key
		MetaData metaData = (MetaData) keyMap.get(key);

		if (!this.bucketConfigSC.isCurrent()) {
			synchronized (this.bucketConfigLock) {
				this.bucketConfigSC = evictionDomain.getCopyOnlySharedClosure(BUCKETS_CONFIG);
				this.bucketConfig = ((int[]) this.bucketConfigSC.copy());
			}
		}

		int currentBucket = bucketConfig[1];

		// check if the meta data does not exists or
		// it is in an old bucket
		// and move it into the young bucket
		if (metaData == null || metaData != null
				&& metaData.bucketNumber != currentBucket) {

			// remove key from the old bucket
			if (metaData != null) {
				buckets[metaData.bucketNumber].remove(key);
			}

			// write updated key into the young bucket
			try {
				buckets[currentBucket].put(key, new Boolean(true));
			} catch (NotShareableException ex) {
				loc.traceThrowableT(500, ERROR_BUCKET_UPDATE,
						Args.set(region, key, currentBucket), ex);
			}
		}

		// the meta data exists the old size has to subtract
		// in order to update the stroage statistic correctly
		if (metaData != null) {
			// An existing key counts its old value size plus attribute size. If that old total is
			// 0, the statistic below treats the put as a new entry and increments the count.
			oldSize[0] = metaData.elmAttr.getSize()
					+ metaData.elmAttr.getAttributesSize();
		}

		// create new meta data structure

		metaData = new MetaData(currentBucket, elmAttr);

		// write the meta data into the meta data map
		try {
			keyMap.put(key, metaData);
		} catch (NotShareableException ex) {
			loc.traceThrowableT(500,
					ERROR_KEY_META_DATA, Args.set(region, key), ex);
		}

		// Store the new size information into the cache
		// The cache statistics are stored in shared closure
		// whose access is synchronized by a shared lock.
		statisticLock.executeLocked(new Runnable() {
			public void run() {

				// get the shared closure with the cache statistics
				CopyOnlySharedClosure sc = evictionDomain
						.getCopyOnlySharedClosure(SC_STATISTIC_NAME);

				// get the values stored in the cache
				int[] record = (int[])sc.copy();

				// create an new storage statistic object if the statistics
				// are not exists.
				// int[0] = 0 number of elements in the cache
				// int[1] = 0 size of the cache
				if (record == null) {
					// The first put in a region creates the statistic lazily, as count 0 and size
					// 0.
					record = new int[2];
					record[1] = 0;
					record[0] = 0;

				}

				sizes[0] = record[1];

				// check if it a new entry
				// and update render the cache statistics
				// accordingly
				if (oldSize[0] == 0) {
					record[0]++;
					record[1] += elmAttr.getSize()
							+ elmAttr.getAttributesSize();
				}
				else {
					// Example: an old total of 30 and a new total of 50 raise the size by 20, and
					// the count stays the same.
					record[1] += elmAttr.getSize()
							+ elmAttr.getAttributesSize() - oldSize[0];
				}

				sizes[1] = record[1];

				// put the changed values into the shared closure
				try {

					sc.create(record);

				} catch (NotShareableException ex) {
					loc.traceThrowableT(500,
							ERROR_STATISTIC_UPDATE, Args.set(region), ex);
				}
			}
		});

		// This returns the new size minus the old size, which is the change in the region's total
		// size.
		return sizes[1] - sizes[0];
	}

	public ElementAttributes getElementAttributes(String key) {

		if (key == null) {
			throw new NullPointerException(
					"The parameter \"key\" is null");
		}

		ElementAttributes elmAttr = null;

		// get the meta data for the element
		MetaData metaData = (MetaData) keyMap.get(key);

		// if the meta data does not exist the cache key is not in
		// the cache
		if (metaData == null) {
			return null;
		}

		elmAttr = metaData.elmAttr;

		return elmAttr;
	}

	public String getDescription() {
		return EVICTION_POLICY_DESCRIPTION;
	}

	public String getName() {
		return EVICTION_POLICY_NAME;
	}

	public void setPluginContext(PluginContext context) {

		if (loc.bePath()) {
			loc.entering("setPluginContext(PluginContext)", Args.set(context));
		}

		region = context.getRegionName();

		if (loc.bePath()) {
			loc.exiting("setPluginContext(PluginContext)");
		}
	}

	public void shutdown() {

		if (loc.bePath()) {
			loc.entering("shutdown()");
		}

		// clear all buckets
		for (int i = 0; i < numberBuckets; i++) {
			buckets[i].clear();
		}

		keyMap.clear();

		// delete statistic shared closure for this region.
		// Since the domain and thus the sharing system state still continues to
		// exist we should
		// delete all traces in order to allow a create new sharing system state
		CopyOnlySharedClosure sc = evictionDomain
				.getCopyOnlySharedClosure(SC_STATISTIC_NAME);
		sc.delete();

		// delete bucket configuration shared closure for this region.
		// Since the domain and thus the sharing system state still continues to
		// exist we should
		// delete all traces in order to allow a create new sharing system state
		CopyOnlySharedClosure bucketConfigSC = evictionDomain
				.getCopyOnlySharedClosure(BUCKETS_CONFIG);
		bucketConfigSC.delete();

		if (loc.bePath()) {
			loc.exiting("shutdown()");
		}
	}

	public int getCount() {

		if (loc.bePath()) {
			loc.entering("getCount()");
		}

		// get the shared closure with the cache statistics
		CopyOnlySharedClosure sc = evictionDomain
				.getCopyOnlySharedClosure(SC_STATISTIC_NAME);

		// get the values stored in the cache
		int[] record = (int[])sc.copy();

		// Read the number of elements in the cache.
		// If the statistics are not exists return 0
		int retValue = record == null ? 0 : record[0];

		if (loc.bePath()) {
			loc.exiting("getCount()", new Integer(retValue));
		}

		return retValue;
	}

	public int getSize() {

		if (loc.bePath()) {
			loc.entering("getSize()");
		}

		// get the shared closure with the cache statistics
		CopyOnlySharedClosure sc = evictionDomain
				.getCopyOnlySharedClosure(SC_STATISTIC_NAME);

		// get the values stored in the cache
		int[] record = (int[])sc.copy();

		// Read the size of the elements in the cache.
		// If the statistics are not exists return 0
		int retValue = record == null ? 0 : record[1];

		if (loc.bePath()) {
			loc.exiting("getSize()", new Integer(retValue));
		}

		return retValue;
	}

	public boolean exists(String key) {

		if (loc.bePath()) {
			loc.entering("exists(String)", Args.set(key));
		}

		if (key == null) {
			throw new NullPointerException("The paramter \"key\" is null");
		}

		boolean retValue = keyMap.containsKey(key);

		if (loc.bePath()) {
			loc.exiting("exists(String)", Boolean.valueOf(retValue));
		}

		return retValue;
	}

	public String choose() {

		if (loc.bePath()) {
			loc.entering("choose()");
		}
		
		if (!this.bucketConfigSC.isCurrent()) {
			synchronized (this.bucketConfigLock) {
				this.bucketConfigSC = evictionDomain.getCopyOnlySharedClosure(BUCKETS_CONFIG);
				this.bucketConfig = ((int[]) this.bucketConfigSC.copy());
			}
		}

		// The search starts at the oldest bucket and wraps around at most once. It returns the
		// first key of the first non-empty bucket, or null when all buckets are empty. Order
		// within a bucket depends on the map.
		int oldBucket = bucketConfig[0];

		String retValue = null;

		// iterate over the old buckets and get the key.
		for (int i = 0; i < numberBuckets; i++) {
			Iterator it = buckets[oldBucket].keySet().iterator();

			// iterate over the bucket until a key was found
			if (it.hasNext()) {
				retValue = (String) it.next();
				break;
			}

			// if key was not found continue with the
			// next bucket
			oldBucket = ((oldBucket + 1) % numberBuckets);
		}

		if (loc.bePath()) {
			loc.exiting("choose()", retValue);
		}

		return retValue;
	}

	/**
	 * This is stored as the value in the shared meta data map, so it and the attributes it holds
	 * must be serializable to be shareable.
	 */
	private static class MetaData implements Serializable {
		int bucketNumber;
		ElementAttributes elmAttr;

		MetaData(int bucketNumber, ElementAttributes elmAttr) {
			this.bucketNumber = bucketNumber;
			this.elmAttr = elmAttr;
		}

		MetaData(ElementAttributes elmAttr) {
			this.elmAttr = elmAttr;
		}

	}

	/**
	 * Get the bucket number of a cache key.
	 */
	public int getBucketNumber(String key) {

		if (key == null) {
			throw new NullPointerException(
					"The parameter \"key\" is null");
		}

		// get the meta data for the key
		MetaData metaData = (MetaData) keyMap.get(key);
		// A result of -1 means the key is unknown.
		return metaData == null ? -1 : metaData.bucketNumber;
	}

	public long getLastUsedTime() {
		return 1;
	}

	public void updateBucket() {

		// get the lock for updating the bucket configuration
		SharedLock lock = evictionDomain
				.getSharedLock(BUCKETS_CONFIG_LOCK);

		// update the bucket configuration accordingly
		lock.executeLocked(new Runnable() {

			public void run() {

				// refresh the local bucket configuration if it is outdated
				if (!bucketConfigSC.isCurrent()) {
					synchronized (bucketConfigLock) {
						bucketConfigSC = evictionDomain.getCopyOnlySharedClosure(BUCKETS_CONFIG);
						bucketConfig = ((int[]) bucketConfigSC.copy());
					}
				}
				
				// This is a fresh copy, so the cached bucketConfig is not changed in place before
				// the shared closure is updated.
				int[] tmpBucketConfig = ((int[]) bucketConfigSC.copy());

				// set the new pointer of the young bucket
				tmpBucketConfig[1] = (tmpBucketConfig[1] + 1) % numberBuckets;

				// check if the old bucket is empty
				int currentOld = tmpBucketConfig[0];
				int i = 0;
				for (; i < numberBuckets && buckets[currentOld].isEmpty(); currentOld = (currentOld + 1)
						% numberBuckets, i++)
					;
				tmpBucketConfig[0] = currentOld;

				// check if the new point destroys the orders of bucket
				// without having an empty bucket
				if (tmpBucketConfig[1] == tmpBucketConfig[0]
						&& !buckets[tmpBucketConfig[1]].isEmpty()) {
					tmpBucketConfig[0] = (tmpBucketConfig[0] + 1)
							% numberBuckets;
				}

				// store it back into the shared closure
				try {
					// The shared closure and the local copy are updated together under the local
					// monitor, so readers in this instance never see them out of step.
					synchronized (bucketConfigLock) {
						bucketConfigSC.create(tmpBucketConfig);
						bucketConfig = tmpBucketConfig;
					}
				} catch (NotShareableException ex) {
					loc.traceThrowableT(500,
							ERROR_BUCKET_CONFIG_UPDATE, Args.set(region),
							ex);
				}
			}
		});

	}

}
