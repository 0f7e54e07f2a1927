package com.sap.vmc.cache.impl.core;

import com.sap.vmc.cache.admin.RegionConfiguration;
import com.sap.vmc.cache.core.QuotaLevel;
import com.sap.vmc.cache.core.RegionConfigurationInfo;
import com.sap.vmc.cache.core.RegionPriority;
import com.sap.vmc.cache.core.RegionScope;
import com.sap.vmc.cache.impl.util.Utility;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;

/**
 * Implementation of RegionConfiguration
 *
 */
public class RegionConfigurationImpl
	implements RegionConfiguration, Serializable
{
    private String region;

    private RegionScope regionScope;
    private RegionScope invalidationScope;
    private RegionPriority priority;
    private int id;
    /**
     * Indexed by QuotaLevel.toByte(), so the three levels must map to 0..2.
     */
    private int[] sizeQuota = new int[3];
    private int[] countQuota = new int[3];
    private boolean traceFlag;
    private boolean isSynchronous;
	private boolean storeReaderMiss;
    private boolean clientDependent;
	private String storagePluginName;
	private String evictionPolicyName;
	private String cacheReaderName;


	/**
	 * Creates a new RegionConfigurationImpl object. Most default values the ones declared in RegionConfiguration. 
	 */
	public RegionConfigurationImpl() {
		initDefault();
	}


	/**
	 * Creates a new RegionConfigurationImpl object from a RegionConfigurationInfo object.
	 *
	 * @param   regInfo   a RegionConfigurationInfo object used to initialize the RegionConfigurationImpl.
	 * @throws  NullPointerException if <code>regInfo</code> is null.
	 */
	public RegionConfigurationImpl(RegionConfigurationInfo regInfo) {
		if(regInfo == null) {
			throw new NullPointerException("The parameter \"regInfo\" is null");
		}

		init(regInfo);
	}

	/**
	 * Creates a new RegionConfigurationImpl object initialized to default values.  Most default values the ones declared in RegionConfiguration. 
	 *
	 * @param   region region name
	 * @throws  NullPointerException if <code>region</code> is null.
	 */
	public RegionConfigurationImpl(String region) {
		if(region == null) {
			throw new NullPointerException("The parameter \"region\" is null");
		}
		this.region = region;	

		initDefault();
	}

	/**
	 * Creates a new RegionConfigurationImpl object initialized according to the RegionConfigurationInfo object
	 *
	 * @param   region region name
	 * @param   regInfo    the RegionConfigurationInfo object used to initialize the RegionConfigurationImpl.
	 * @throws  NullPointerException if <code>region</code> or <code>regInfo</code> is null.
	 */
	public RegionConfigurationImpl(String region, RegionConfigurationInfo regInfo) {
		if(region == null) {
			throw new NullPointerException("The parameter \"region\" is null");
		}
		if(regInfo == null) {
			throw new NullPointerException("The parameter \"regInfo\" is null");
		}
		this.region = region;

		init(regInfo);
	}

	/**
	 * Specifies the given region's invalidation scope. The invalidation scope of a region can be 
	 * <code>RegionScope.LOCAL</code> or <code>RegionScope.CLUSTER</code>. Items that are removed
	 * from a region with an invalidation scope of <code>RegionScope.LOCAL</code> 
	 * are only removed from the local partitions of that region. This is in contrast to items 
	 * that are removed from a region with an invalidation scope of <code>RegionScope.CLUSTER</code>
	 * which are removed from all nodes in the cluster that currently host the region.  
	 * Note that when <code>RegionScope.CLUSTER</code> is provided and no actual changes are made, for 
	 * example, no new items are added or any items are removed the outcome is the same 
	 * as for <code>RegionScope.LOCAL</code>.
	 * The default setting is <code>RegionConfiguration.DEFAULT_INVALIDATION_SCOPE</code>.
	 *
	 * @param   scope   the scope to be set.
	 * @throws NullPointerException if <code>scope</code> is null;
	 */
	public void setInvalidationScope(RegionScope scope) {
		if(scope == null) {
			throw new NullPointerException("The parameter \"scope\" is null");
		}
		invalidationScope = scope;
	}

	/**
	 * Sets the priority of the region.
	 * <p> The priority setting is important only in replication environments.
	 * <ul>
	 * <li>If the priority of a region is <code>RegionPriority.HIGH</code> items belonging to that 
	 * region are replicated with high priority.</li>
	 * <li>If the priority of a region is <code>RegionPriority.MEDIUM</code> items belonging to that 
	 * region are replicated with medium priority.</li>
	 * <li>If the priority of a region is <code>RegionPriority.LOW</code> items belonging to that 
	 * region are replicated with low priority.</li>
	 * <li>In non-replication environments the priority of such regions can be changed, but changing the value has no effect 
	 * since there are no replicated items that carry this priority value.</li>
	 * </ul><p>
	 * The default priority for a region is <code>RegionConfiguration.DEFAULT_REGION_PRIORITY</code>.
	 * @param   priority  the priority to be set.
	 * @throws NullPointerException if <code>priority</code> is null;
	 */
	public void setRegionPriority(RegionPriority priority) {
		if(priority == null) {
			throw new NullPointerException("The parameter \"priority\" is null");
		}
		this.priority = priority;
	}

	/**
	 * Provides means to configure the size limitation of the items of a region. 
	 * The specified size value refers to the total amount of data in bytes for all element in a region,
	 * excluding the size occupied by the objects that the region entries reference and excluding
	 * the size occupied by the copies of the objects that the region entries
	 * reference. Exceeding the size quota can cause an eviction to be triggered 
	 * and the eviction policy in place for the given region chooses the entries to be evicted.
	 * If the provided level is <code>QuotaLevel.UPPER_LIMIT</code>, the method sets 
	 * the 'Upper Limit'. If the given level is <code>QuotaLevel.CRITICAL_LIMIT</code>, 
	 * the method sets the 'Critical Limit', which triggers the final eviction with a second pass. 
	 * If the given level is <code>QuotaLevel.START_OF_EVICTION_LIMIT</code>, the method sets 
	 * the 'Start of Eviction' limit that triggers the cache start replacing entries from the region. 
	 * Since the designation of the different levels implies that the 'Upper Limit' must be the highest, 
	 * while 'Start of Eviction' must be the lowest that inequality will be verified in every such call of the method.
	 * By default,the method is not synchronized. Each of the methods that sets one of these limits 
	 * is guaranteed that they are changed atomically.
	 * @param   level  the quota level that denotes what quota is to be set: 'Upper limit', 'Critical Limit' or 'Start of Eviction Limit'.
	 * @param   size   the size in bytes for the quota. <code>size</code> must be non-negative.
	 * @throws NullPointerException if <code>level</code> is null;
	 * @throws IllegalArgumentException if <code>size</code> is negative. 
	 */
	public void setSizeQuota(QuotaLevel level, int size) {
		if(level == null) {
			throw new NullPointerException("The parameter \"level\" is null");
		}
		if(size < 0) {
			throw new IllegalArgumentException("The parameter \"size\" is negative");
		}
		// The old value is kept so a failed invariant check leaves the quotas unchanged. Example:
		// with upper 100 and critical 80, setting upper to 50 fails the check and upper returns to
		// 100.
		int oldSize = sizeQuota[level.toByte()];

		sizeQuota[level.toByte()] = size;
		if(!checkSizeInvariant()) {
			sizeQuota[level.toByte()] = oldSize;
			throw new IllegalArgumentException("The invariant \"UPPER_LIMIT\" >= \"CRITICAL_LIMIT\" >= \"START_OF_EVICTION_LIMIT\" does not hold");
		}
	}

	/**
	 * Provides means to configure the size limitations of the items of a region.
	 * The specified size values refer to the total amount of data in bytes for all element in a region,
	 * excluding the size occupied by the objects that the region entries reference and excluding
	 * the size occupied by the copies of the objects that the region entries
	 * reference. Exceeding the size quota can cause an eviction to be triggered 
	 * and the eviction policy in place for the given region chooses the entries to be evicted.
	 * This method receives a map that contains key value pairs. The keys are instances of the 
	 * quota level enumeration which contain the 'Start of Eviction Limit' that triggers the cache
	 * start replacing entries from the region, the 'Critical Limit' which triggers the final eviction with a second 
	 * pass and the 'Upper Limit' which is the highest possible limit of a region. The only applicable value 
	 * for the key objects is a java.lang.Integer that contains 
	 * the byte size for the matching quota level. The quota level enumeration instances that are contained in the
	 * given map use the respective 'Limit' in order to determine what value is being set. 
	 * Since the designation of the different levels implies that the 'Upper Limit' must be the highest, 
	 * while 'Start of Eviction' must be the lowest that inequality will be verified in every such call of the method.
	 * By default, the method is not synchronized. It is guaranteed that changing the quotas is performed atomically 
	 * for the given map. This means that all quotas are changed at the same time so that an eviction cannot be triggered 
	 * until all of the quota changes took place. On the other hand, the integrity of the given map will be checked 
	 * and if one or more of the included items have illegal values no action will be performed.
	 * @param   levels  a map that contains the quota level to be set and their respective value. Since the designations
	 * of the different <code>QuotaLevel</code> keys imply what is being limited, the method can receive any combination of its values, e.g. it 
	 * can receive a 'Start of Eviction Limit' and an 'Upper Limit' without any dependency on a 'Critical Limit'. 
	 * @throws NullPointerException if <code>levels</code> is null
	 * @throws ClassCastException if one of the contained values is not a java.lang.Integer
	 * @throws IllegalArgumentException if one of the <code>sizes</code> is negative.
	 */
	@SuppressWarnings("deprecation")
	public void setSizeQuota(Map levels) {
		// All three values are range-checked before anything is written, so a negative entry
		// leaves the array untouched.
		if(levels == null) {
			throw new NullPointerException("The parameter \"levels\" is null");
		}
		// A missing level is null and keeps its current value. A non-Integer value throws
		// ClassCastException before any change is made.
		Integer start_of_eviction = (Integer)levels.get(QuotaLevel.START_OF_EVICTION_LIMIT);
		if(start_of_eviction != null && start_of_eviction.intValue() < 0) {
			throw new IllegalArgumentException("The start of eviction limit is negative");
		}
		Integer critical_limit = (Integer)levels.get(QuotaLevel.CRITICAL_LIMIT);
		if(critical_limit != null && critical_limit.intValue() < 0) {
			throw new IllegalArgumentException("The critical limit is negative");
		}
		Integer upper_limit = (Integer)levels.get(QuotaLevel.UPPER_LIMIT);
		if(upper_limit != null && upper_limit.intValue() < 0) {
			throw new IllegalArgumentException("The upper limit is negative");
		}
		int[] oldValues = new int[sizeQuota.length];

		// Snapshot of all three levels, so a failed invariant check restores them together.
		System.arraycopy(sizeQuota, 0, oldValues, 0, sizeQuota.length);
		if(start_of_eviction != null) sizeQuota[QuotaLevel.START_OF_EVICTION_LIMIT.toByte()] = start_of_eviction.intValue();
		if(critical_limit != null) sizeQuota[QuotaLevel.CRITICAL_LIMIT.toByte()] = critical_limit.intValue();
		if(upper_limit != null) sizeQuota[QuotaLevel.UPPER_LIMIT.toByte()] = upper_limit.intValue();
		// The ordering is checked only after every given level is written. This lets a call raise
		// upper and start limits together when setting either one alone would violate the order.
		// Example: old values 100/80/50 and new ones 300/250/200 succeed as one call.
		if(!checkSizeInvariant()) {
			System.arraycopy(oldValues, 0, sizeQuota, 0, sizeQuota.length);
			throw new IllegalArgumentException("The invariant \"UPPER_LIMIT\" >= \"CRITICAL_LIMIT\" >= \"START_OF_EVICTION_LIMIT\" does not hold");
		}
	}

	/**
	 * Provides means to configure the count limitation of items of a region.   
	 * The count value refers to the number of items in a region. Exceeding the count quota
	 * can cause an eviction to be triggered and the eviction policy 
	 * in place for the given region chooses the entries to be evicted.
	 * If the provided level is <code>QuotaLevel.UPPER_LIMIT</code>, the method sets 
	 * the 'Upper Limit'. If the given level is <code>QuotaLevel.CRITICAL_LIMIT</code>, 
	 * the method sets the 'Critical Limit', which triggers the final eviction with a second pass. 
	 * If the given level is <code>QuotaLevel.START_OF_EVICTION_LIMIT</code>, the method sets 
	 * the 'Start of Eviction' limit that triggers the cache start replacing entries from the region. 
	 * Since the designation of the different levels implies that the 'Upper Limit' must be the highest, 
	 * while 'Start of Eviction' must be the lowest that inequality will be verified in every such call of the method.
	 * By default,the method is not synchronized. Each of the methods that sets one of these limits 
	 * is guaranteed that they are changed atomically.
	 * @param   level  the quota level that denotes what quota is to be set:  'Upper Limit', 'Critical Limit' or 'Start of Eviction Limit'.
	 * @param   count   number of records. <code>count</code> must be non-negative. By default, 
	 * the method is not synchronized. 
	 * @throws NullPointerException if <code>level</code> is null;
	 * @throws IllegalArgumentException if <code>count</code> is negative. 
	 */
	public void setCountQuota(QuotaLevel level, int count) {
		if(level == null) {
			throw new NullPointerException("The parameter \"level\" is null");
		}
		if(count < 0) {
			throw new IllegalArgumentException("The parameter \"count\" is negative");
		}
		// The old count is saved so the rollback after a failed invariant check restores the array
		// exactly.
		int oldCount = countQuota[level.toByte()];

		countQuota[level.toByte()] = count;
		if(!checkCountInvariant()) {
			countQuota[level.toByte()] = oldCount;
			throw new IllegalArgumentException("The invariant \"UPPER_LIMIT\" >= \"CRITICAL_LIMIT\" >= \"START_OF_EVICTION_LIMIT\" does not hold");
		}
	}

	/**
	 * Provides means to configure the count limitations of items of a region.     
	 * The count value refers to the number of items in a region. Exceeding the count quota 
	 * can cause an eviction to be triggered and the eviction policy in place for the 
	 * given region chooses the entries to be evicted. 
	 * This method receives a map that contains key value pairs. The keys are instances of the 
	 * quota level enumeration which contain the 'Start of Eviction Limit' that triggers the cache
	 * start replacing entries from the region, the 'Critical Limit' which triggers the final eviction with a second 
	 * pass and the 'Upper Limit' which is the highest possible limit of a region. The only applicable value 
	 * for the key objects is a java.lang.Integer that contains 
	 * the number of entries for the matching quota level. The quota level enumeration instances that are contained in the
	 * given map use the respective 'Limit' in order to determine what value is being set. 
	 * Since the designation of the different levels implies that the 'Upper Limit' must be the highest, 
	 * while 'Start of Eviction' must be the lowest that inequality will be verified in every such call of the method.
	 * Note: it is guaranteed that changing the quotas is performed atomically for the given map.
	 * This means that all quotas are changed at the same time so that an eviction cannot be triggered 
	 * until all of the quota changes took place. On the other hand, the integrity of the given map will be checked 
	 * and if one or more of the included items have illegal values no action will be performed.
	 * @param   levels  a map that contains the quota level to be set and their respective value. Since the designations
	 * of the different <code>QuotaLevel</code> keys imply what is being limited, the method can receive any combination of its values, e.g. it 
	 * can receive a 'Start of Eviction Limit' and an 'Upper Limit' without any dependency on a 'Critical Limit'.  
	 * @throws NullPointerException if <code>levels</code> is null
	 * @throws ClassCastException if one of the contained values is not a java.lang.Integer
	 * @throws IllegalArgumentException if one of the <code>counts</code> is negative.  By default, 
	 * the method is not synchronized.
	 */
	@SuppressWarnings("deprecation")
	public void setCountQuota(Map levels) {
		if(levels == null) {
			throw new NullPointerException("The parameter \"levels\" is null");
		}
		Integer start_of_eviction = (Integer)levels.get(QuotaLevel.START_OF_EVICTION_LIMIT);
		if(start_of_eviction != null && start_of_eviction.intValue() < 0) {
			throw new IllegalArgumentException("The start of eviction limit is negative");
		}
		Integer critical_limit = (Integer)levels.get(QuotaLevel.CRITICAL_LIMIT);
		if(critical_limit != null && critical_limit.intValue() < 0) {
			throw new IllegalArgumentException("The critical limit is negative");
		}
		Integer upper_limit = (Integer)levels.get(QuotaLevel.UPPER_LIMIT);
		if(upper_limit != null && upper_limit.intValue() < 0) {
			throw new IllegalArgumentException("The upper limit is negative");
		}
		int[] oldValues = new int[countQuota.length];

		// Same all-or-nothing pattern as setSizeQuota(Map): validate, snapshot, write, then check,
		// and restore on failure.
		System.arraycopy(countQuota, 0, oldValues, 0, countQuota.length);
		if(start_of_eviction != null) countQuota[QuotaLevel.START_OF_EVICTION_LIMIT.toByte()] = start_of_eviction.intValue();
		if(critical_limit != null) countQuota[QuotaLevel.CRITICAL_LIMIT.toByte()] = critical_limit.intValue();
		if(upper_limit != null) countQuota[QuotaLevel.UPPER_LIMIT.toByte()] = upper_limit.intValue();
		if(!checkCountInvariant()) {
			System.arraycopy(oldValues, 0, countQuota, 0, countQuota.length);
			throw new IllegalArgumentException("The invariant \"UPPER_LIMIT\" >= \"CRITICAL_LIMIT\" >= \"START_OF_EVICTION_LIMIT\" does not hold");
		}
	}

	/**
	 * Set a region as synchronous or asynchronous one
	 * 
	 * @param 	flag 	synchronous or asynchronous 
	 */
	public void setSynchronous(boolean flag) {
		isSynchronous = flag;
	}

	public void setStoreReaderMiss(boolean storeReaderMiss) { 
	  this.storeReaderMiss = storeReaderMiss;
	}

	/**
	 * Switch the trace mode
	 * 
	 * @param 	flag 	trace mode
	 */
	public void setTraceMode(boolean flag) {
		traceFlag = flag;
	}


	/**
	 * Switch the client dependence
	 * 
	 * @param 	clientDependent 	is client dependent
	 */
	public void setClientDependent(boolean clientDependent) {
		this.clientDependent = clientDependent;
	}


	public void setEvictionPolicyName(String evictionPolicyName) {
		if(evictionPolicyName == null) {
			throw new NullPointerException("The parameter \"evictionPolicyName\" is null");
		}
		this.evictionPolicyName = evictionPolicyName;
	}
	
	public void setStoragePluginName(String storagePluginName) {
		if(storagePluginName == null) {
			throw new NullPointerException("The parameter \"storagePluginName\" is null");
		}
		this.storagePluginName = storagePluginName;
	}
	
	/**
	 * Unlike the other name setters, null is accepted here; equals and hashCode handle a null
	 * cacheReaderName.
	 */
	public void setCacheReaderName(String cacheReaderName) {
		this.cacheReaderName = cacheReaderName;
	}
	
	
	
	/**
	 * Returns the region's current scope. 
	 * If the region has no specified scope the method returns null.
	 *
	 * @return   the scope
	 */
	public RegionScope getRegionScope() {
		return regionScope;
	}

	/**
	 * Returns the region's current invalidation scope.
	 *
	 * @return   the invalidation scope
	 */
	public RegionScope getInvalidationScope() {
		return invalidationScope;
	}

	/**
	 * Returns the current priority of the region.
	 *
	 * @return   the priority of the region
	 */
	public RegionPriority getRegionPriority() {
		return priority;
	}

	/**
	 * Provides the configured size limitation for the given quota level. 
	 * The limitation of region's size refers to the total amount of data in bytes for all items in the region. 
	 * The provided quota levels may be <code>QuotaLevel.UPPER_LIMIT</code>, <code>QuotaLevel.CRITICAL_LIMIT</code> 
	 * and <code>QuotaLevel.START_OF_EVICTION_LIMIT</code>.
	 * @param   level   the quota level of the required information
	 * @return the size limitation in bytes for the given quota level.
	 */
	public int getSizeQuota(QuotaLevel level) {
		// A null level throws NullPointerException here, not the explicit check used by the
		// setters.
		return sizeQuota[level.toByte()];
	}


	/**
	 * Provides the configured count limitation for the given quota level. 
	 * The limitation refers to the max number of records for this region.
	 * The provided quota levels may be <code>QuotaLevel.UPPER_LIMIT</code>, <code>QuotaLevel.CRITICAL_LIMIT</code> 
	 * and <code>QuotaLevel.START_OF_EVICTION_LIMIT</code>. 
	 * @param   level  the quota level of the required information
	 * @return the max number of entries in the region for the given quota level.
	 */
	public int getCountQuota(QuotaLevel level) {
		return countQuota[level.toByte()];
	}


	/**
	 * Returns internal region id.
	 *
	 * @return   int
	 */
	public int getId() {
		return id;
	}

	/**
	 * Returns the trace mode.
	 *
	 * @return   the trace mode
	 */
	public boolean getTraceMode() {
		return traceFlag;
	}

	/**
	 * Returns true iff the given region is synchronous.
	 * 
	 * @return 	synchronous or asynchronous 
	 */
	public boolean isSynchronous() {
		return isSynchronous;
	}

	public boolean isStoreReaderMiss() {
		return storeReaderMiss;
	}

	/**
	 * Returns true iff the given region is client dependent.
	 * 
	 * @return 	isClientDependent
	 */
	public boolean isClientDependent() {
		return clientDependent;
	}
	
	public String getStoragePluginName() {
		return storagePluginName;
	}
	
	public String getEvictionPolicyName() {
		return evictionPolicyName;
	}
	
	public String getCacheReaderName() {
		return cacheReaderName;
	}
	
	/**
	 * Indicates whether some other object is equal to this one.
	 *
	 * @param   anObject   the object with which to compare.
	 * @return  TRUE if this object is the same as the anObject argument; 
	 * FALSE otherwise.
	 */
	@SuppressWarnings("deprecation")
	public boolean equals(Object anObject) {
		if ((anObject != null) && anObject.getClass().equals(this.getClass())) {
			RegionConfigurationImpl  regConf = (RegionConfigurationImpl) anObject;
						
			// 3 matches the fixed length of both quota arrays.
			for (int i = 0; i < 3; i++) {
				if (regConf.countQuota[i] != countQuota[i]) {
					return false;
				}
				if (regConf.sizeQuota[i] != sizeQuota[i]) {
					return false;
				}
			}
			// evictionPolicyName, storagePluginName, regionScope and invalidationScope of the
			// other object must be non-null or this throws. init can copy nulls from a
			// RegionConfigurationInfo. priority, id and region are not compared.
			if ((regConf.isSynchronous() == isSynchronous)
				&& (regConf.traceFlag == traceFlag) 
				&& (regConf.storeReaderMiss == storeReaderMiss) 
				&& (regConf.clientDependent == clientDependent) 
				&& (regConf.evictionPolicyName.equals(evictionPolicyName))
				&& (regConf.storagePluginName.equals(storagePluginName))
				&& (regConf.regionScope.equals(regionScope))
				&& (regConf.invalidationScope.equals(invalidationScope))) {
					if(regConf.cacheReaderName == null && cacheReaderName == null) {
						return true;
					}	
					if(regConf.cacheReaderName != null) {
						return regConf.cacheReaderName.equals(cacheReaderName);
					}
					else return false;
			}
			else return false;
		}
		else return false;
	}

	/**
	 * Returns the hash code value for this object.
	 *
	 * @return  int
	 */
	public int hashCode() {
		// 15 stands in for a null cacheReaderName, matching how equals treats two nulls as equal.
		int cacheReaderHash = this.cacheReaderName == null ? 15 : this.cacheReaderName.hashCode();
		// Each boolean flips only the low bit, so two flags that differ can cancel each other in
		// the XOR.
		return Arrays.hashCode(countQuota)
			^ Arrays.hashCode(sizeQuota)
			^ (isSynchronous ? 0 : 1)
			^ (clientDependent ? 0 : 1)
			^ (traceFlag ? 0 : 1)
			^ (storeReaderMiss ? 0 : 1)
			^ evictionPolicyName.hashCode()
			^ storagePluginName.hashCode()
			^ cacheReaderHash
			^ regionScope.hashCode()
			^ invalidationScope.hashCode();
	}


	/**
	 * Returns the string representation of this <code>RegionConfigurationImpl</code> object.
	 *
	 * @return  String
	 */
	public String toString () {
		StringBuffer buffer = new StringBuffer();
		buffer.append("RegionConfigurationImpl [");
			buffer.append("cacheReaderName=")
				.append(getCacheReaderName());
			buffer.append("clientDependent=")
				.append(isClientDependent());
			buffer.append(", countQuota=")
				.append(Utility.toString(countQuota));
			buffer.append(", evictionPolicyName=")
				.append(getEvictionPolicyName());
			buffer.append(", invalidationScope=")
				.append(getInvalidationScope());
			buffer.append(", isStoreReaderMiss=")
				.append(isStoreReaderMiss());
			buffer.append(", isSynchronous=")
				.append(isSynchronous());
			buffer.append(", regionScope=")
				.append(getRegionScope());
			buffer.append(", sizeQuota=")
				.append(Utility.toString(sizeQuota));
			buffer.append(", storagePlugin=")
				.append(storagePluginName);
			buffer.append(", traceFlag=")
				.append(traceFlag);
		buffer.append("]");
		return buffer.toString();
	}
    
	// Private methods
	private void initDefault() {
		regionScope = RegionConfiguration.DEFAULT_REGION_SCOPE;
		invalidationScope = RegionConfiguration.DEFAULT_INVALIDATION_SCOPE;
		for (int i = 0; i < sizeQuota.length; i++) {
			sizeQuota[i] = RegionConfiguration.DEFAULT_SIZE_QUOTA[i];
			countQuota[i] = RegionConfiguration.DEFAULT_COUNT_QUOTA[i];
		}
		// Defaults differ from Java's field defaults: storeReaderMiss is true, and the id field
		// stays 0.
		storeReaderMiss = true;
		traceFlag = false;
        isSynchronous = false;
		// These plugin and policy paths are the defaults applied when no RegionConfigurationInfo
		// is given.
		storagePluginName = "/vmc/storage/base_sc_copyonly_storage";
		evictionPolicyName = "/vmc/eviction/base_sc_lru_eviction_policy";
		cacheReaderName = RegionConfiguration.DEFAULT_CACHE_READER; 
        clientDependent = false;
		priority = RegionConfiguration.DEFAULT_REGION_PRIORITY;
	}

	/**
	 * Values are copied without checking the quota ordering or null names, so a configuration
	 * built here can break the invariant that the setters enforce.
	 */
	private void init(RegionConfigurationInfo regInfo) {
		// The source's quota getters are read level by level, so the layout of its arrays does not
		// matter here.
		countQuota[QuotaLevel.UPPER_LIMIT.toByte()] = regInfo.getCountQuota(QuotaLevel.UPPER_LIMIT);
		countQuota[QuotaLevel.CRITICAL_LIMIT.toByte()] = regInfo.getCountQuota(QuotaLevel.CRITICAL_LIMIT);
		countQuota[QuotaLevel.START_OF_EVICTION_LIMIT.toByte()] = regInfo.getCountQuota(QuotaLevel.START_OF_EVICTION_LIMIT);
		sizeQuota[QuotaLevel.UPPER_LIMIT.toByte()] = regInfo.getSizeQuota(QuotaLevel.UPPER_LIMIT);
		sizeQuota[QuotaLevel.CRITICAL_LIMIT.toByte()] = regInfo.getSizeQuota(QuotaLevel.CRITICAL_LIMIT);
		sizeQuota[QuotaLevel.START_OF_EVICTION_LIMIT.toByte()] = regInfo.getSizeQuota(QuotaLevel.START_OF_EVICTION_LIMIT);
		evictionPolicyName = regInfo.getEvictionPolicyName();
		storagePluginName = regInfo.getStoragePluginName();
		cacheReaderName = regInfo.getCacheReaderName();
		id = regInfo.getId();
		invalidationScope = regInfo.getInvalidationScope();
		isSynchronous = regInfo.isSynchronous();
		regionScope = regInfo.getRegionScope();
		traceFlag = regInfo.getTraceMode();
		storeReaderMiss = regInfo.isStoreReaderMiss();
		clientDependent = regInfo.isClientDependent();
		priority = regInfo.getRegionPriority();
	}
	
	private boolean checkSizeInvariant() {
		// Uses >=, so equal limits are allowed; for example, 50/50/50 passes the check.
		if(getSizeQuota(QuotaLevel.UPPER_LIMIT) >= getSizeQuota(QuotaLevel.CRITICAL_LIMIT)
			&& getSizeQuota(QuotaLevel.CRITICAL_LIMIT) >= getSizeQuota(QuotaLevel.START_OF_EVICTION_LIMIT)) {
			return true;
		}
		return false;
	}

	private boolean checkCountInvariant() {
		if(getCountQuota(QuotaLevel.UPPER_LIMIT) >= getCountQuota(QuotaLevel.CRITICAL_LIMIT)
			&& getCountQuota(QuotaLevel.CRITICAL_LIMIT) >= getCountQuota(QuotaLevel.START_OF_EVICTION_LIMIT)) {
			return true;
		}
		return false;
	}
	
    public String getRegionName() {
    	return region;
    }

}
