package com.sap.vmc.cache.impl.config;

import com.sap.vmc.cache.admin.RegionConfiguration;
import com.sap.vmc.cache.core.QuotaLevel;
import com.sap.vmc.cache.core.RegionConfigurationInfo;
import com.sap.vmc.cache.core.RegionPriority;
import com.sap.vmc.cache.core.RegionScope;
import com.sap.vmc.cache.impl.util.Utility;
import com.sap.vmc.core.internal.sharing.mutable.MutableBoolean;
import com.sap.vmc.core.internal.sharing.mutable.MutableByte;
import com.sap.vmc.core.internal.sharing.mutable.MutableInteger;
import com.sap.vmc.core.internal.sharing.mutable.MutableStringRef;

import java.io.Serializable;
import java.util.Map;

/**
 * Implementation of <code>RegionConfiguration</code>. It holds all region
 * policy information like the eviction policy and count quotas. Additional
 * region attributes like the storage policy are also contained.
 */
public class RegionConfigurationImpl implements RegionConfiguration, Serializable {
    // The used region name.
    private String region;
    
    // The encoded region scope behavior.
    private MutableByte regionScope;
    
    // The encoded invalidation scope
    private MutableByte invalidationScope;
    
    // The encoded region priority.
    private MutableInteger priority;

    // The encoded size quota.
    private MutableInteger.Array sizeQuota;

    // The encoded count quota.
    private MutableInteger.Array countQuota;

    // The trace flag switch - on/off. off-trace mode disabled.
    private MutableBoolean traceFlag;
    
    // is the region synchronized - true. Non: false.
    private MutableBoolean isSynchronous;
    
    // is the region allowed to read from DB if a miss is stored - true. not: false
    private MutableBoolean storeReaderMiss;

    // is the region client dependent - true. not: false
    private MutableBoolean clientDependent;

    // The fully qualified name of the storage plug-In.
    private MutableStringRef storagePluginName;
    
    // The fully qualified name of the eviction plug-in.
    private MutableStringRef evictionPolicyName;
    
    // The fully qualified name of the cache reader for the region .
    private MutableStringRef cacheReaderName;

    /**
     * Constructor of the class <code>RegionConfigurationImpl</code>
     */
    public RegionConfigurationImpl() {
        // Every wrapper is created before initDefault runs, because initDefault only calls set on
        // them. The starting values here are placeholders that initDefault overwrites.
        regionScope = new MutableByte ((byte) 0);
        invalidationScope = new MutableByte ((byte) 0);
        priority = new MutableInteger (2);
        // There are three slots, one per QuotaLevel, indexed by level.toByte(). initDefault fills
        // them by index from DEFAULT_SIZE_QUOTA and DEFAULT_COUNT_QUOTA, so those arrays need at
        // least this many entries.
        sizeQuota = new MutableInteger.Array (3);
        countQuota = new MutableInteger.Array (3);
        traceFlag = new MutableBoolean (false);
        isSynchronous = new MutableBoolean (false);
        storeReaderMiss = new MutableBoolean (false);
        clientDependent = new MutableBoolean (false);
        storagePluginName = new MutableStringRef (null);
        evictionPolicyName = new MutableStringRef (null);
        cacheReaderName = new MutableStringRef (null);
        initDefault();
    }

    /**
     * Constructor of the class <code>RegionConfigurationImpl</code>.
     * 
     * <pre>
     * pre: regInfo!=null 
     * </pre>
     * 
     * @param regInfo
     *            The region configuration to copy.
     * @exception NullPointerException Thrown if "regInfo" is "null".
     */
    public RegionConfigurationImpl(RegionConfigurationInfo regInfo) {
        super();
        // The wrappers are allocated before the null check so that init can call set on every
        // field.
        regionScope = new MutableByte ((byte) 0);
        invalidationScope = new MutableByte ((byte) 0);
        priority = new MutableInteger (2);
        sizeQuota = new MutableInteger.Array (3);
        countQuota = new MutableInteger.Array (3);
        traceFlag = new MutableBoolean (false);
        isSynchronous = new MutableBoolean (false);
        storeReaderMiss = new MutableBoolean (false);
        clientDependent = new MutableBoolean (false);
        storagePluginName = new MutableStringRef (null);
        evictionPolicyName = new MutableStringRef (null);
        cacheReaderName = new MutableStringRef (null);
        
        
        // An explicit check gives a named message before init would dereference regInfo.
        if (regInfo == null) {
            throw new NullPointerException("The parameter \"regInfo\" is null");
        }
        init(regInfo);
    }

    /**
     * Constructor of the class <code>RegionConfigurationImpl</code> with default values for the
     * named region.
     * 
     * @param region
     *            The region name.
     */
    public RegionConfigurationImpl(String region) {
        this();
        this.region = region;
    }

    /**
     * Constructor of the class <code>RegionConfigurationImpl</code> for the named region, with
     * the values of the given region configuration.
     * 
     * @param region
     *            The region name.
     * @param regInfo
     *            The region configuration to copy.
     * @exception NullPointerException Thrown if "regInfo" is "null".
     */
    public RegionConfigurationImpl(String region, RegionConfigurationInfo regInfo) {
        this(regInfo);
        this.region = region;
    }

    /**
     * Set the invalidation scope. 
     * 
     * <pre>
     * pre: scope != null
     * post: scope set 
     * </pre>
     * 
     * @param scope
     *            The region scope.
     * @exception NullPointerException Thrown if "scope" is "null".
     */
    public void setInvalidationScope(RegionScope scope) {
        if (scope == null) {
            throw new NullPointerException("The parameter \"scope\" is null");
        }
        // The scope is stored as its byte code. getInvalidationScope turns it back into a
        // RegionScope with RegionScope.getRegionScope.
        this.invalidationScope.set(scope.toByte());
    }
        
    /**
     * Set the priority of this region. 
     * 
     * <pre>
     * pre: priority != null
     * post: priority set 
     * </pre>
     * 
     * @param priority
     *            The region priority.
     * @exception NullPointerException Thrown if "priority" is "null".
     */
    public void setRegionPriority(RegionPriority priority) {
        if (priority == null) {
            throw new NullPointerException("The parameter \"priority\" is null");
        }
        // Only the int priority is stored. getRegionPriority rebuilds the RegionPriority from it
        // on each read.
        this.priority.set(priority.getPriority());
    }

    /**
     * Set the specified size limit. The limits must suggest the following
     * invariant: UPPER_LIMIT >= CRITICAL_LIMIT >= START_OF_EVICTION_LIMIT.
     * 
     * <pre>
     * pre: level!=null&&size>=0
     * post: sizeQuota(level) = size &&
     *       limits linearly ordered
     * </pre>
     * 
     * @param level
     *            The limit identifier.
     * @param size
     *            The new limit for the region.
     * @exception NullPointerException Thrown if "level" is "null".
     * @exception IllegalArgumentException Thrown if "size" is negative.
     * @exception IllegalArgumentException Thrown if the invariant does not
     *            hold.
     */
    public void setSizeQuota(QuotaLevel level, int size) {
        if (level == null) {
            throw new NullPointerException("The parameter \"level\" is null");
        }
        // Zero is accepted as a limit; only negative sizes are rejected.
        if (size < 0) {
            throw new IllegalArgumentException("The parameter \"size\" is negative");
        }
        // checking for the invariant
        int oldSize = this.sizeQuota.getElementAt(level.toByte());
        this.sizeQuota.setElementAt(level.toByte(), size);
        if (!checkSizeInvariant()) {
            this.sizeQuota.setElementAt(level.toByte(), oldSize);
            throw new IllegalArgumentException("The invariant "
                    + "\"UPPER_LIMIT\" >= \"CRITICAL_LIMIT\" >= "
                    + "\"START_OF_EVICTION_LIMIT\" does "
                    + "not hold");
        }
    }

    /**
     * Set the specified size limits. The limits must suggest the following
     * invariant: UPPER_LIMIT >= CRITICAL_LIMIT >= START_OF_EVICTION_LIMIT. It
     * is possible to set only specific values in the map. The other limits
     * remain untouched. If the invariant does not hold the old limits are
     * restored.
     * 
     * <pre>
     * pre: levels!=null&&
     *       for each e : elements (levels)
     *         e.getValue() >= 0
     * post: for each e : elements (levels)
     *         sizeQuota(e)=e.getValue() 
     * </pre>
     * 
     * @param levels
     *            The map with level identifier and limit values. valid entries
     *            are <code>QuotaLevel.START_OF_EVICTION_LIMIT</code>,
     *            <code>QuotaLevel.CRITICAL_LIMIT</code>,
     *            <code>QuotaLevel.UPPER_LIMIT</code> associated with
     *            <code>java.lang.Integer</code> values.
     * @exception NullPointerException Thrown if "levels" is "null".
     * @exception IllegalArgumentException Thrown if one of the sizes in the
     *                map is negative.
     * @exception IllegalArgumentException Thrown if the invariant does not hold.
     */
    public void setSizeQuota(Map levels) {
        if (levels == null) {
            throw new NullPointerException("The parameter \"levels\" is null");
        }
        // Each map value is cast to Integer, so a value of another type throws ClassCastException.
        // All negative checks run before any write, so a rejected map changes nothing.
        Integer start_of_eviction = (Integer) levels.get(QuotaLevel.START_OF_EVICTION_LIMIT);
        if (start_of_eviction != null && start_of_eviction.intValue() < 0) {
            throw new IllegalArgumentException("The start of eviction limit is negative");
        }
        Integer critical_limit = (Integer) levels.get(QuotaLevel.CRITICAL_LIMIT);
        if (critical_limit != null && critical_limit.intValue() < 0) {
            throw new IllegalArgumentException("The critical limit is negative");
        }
        Integer upper_limit = (Integer) levels.get(QuotaLevel.UPPER_LIMIT);
        if (upper_limit != null && upper_limit.intValue() < 0) {
            throw new IllegalArgumentException("The upper limit is negative");
        }
        // This snapshot of all levels lets a failed invariant restore every slot at once.
        int[] oldValues = new int[this.sizeQuota.length()];
        MutableInteger.Array.copy(this.sizeQuota, 0, oldValues, 0, this.sizeQuota.length());
        // Levels missing from the map keep their current value. The invariant is checked only
        // after all given levels are written. For example, with UPPER 100, CRITICAL 80 and START
        // 50, the map {CRITICAL=150, UPPER=200} is accepted, while setting CRITICAL to 150 alone
        // through setSizeQuota(level, size) would be rejected.
        if (start_of_eviction != null) {
            this.sizeQuota.setElementAt(QuotaLevel.START_OF_EVICTION_LIMIT.toByte(), start_of_eviction);
        }
        if (critical_limit != null) {
            this.sizeQuota.setElementAt(QuotaLevel.CRITICAL_LIMIT.toByte(), critical_limit);
        }
        if (upper_limit != null) {
            this.sizeQuota.setElementAt(QuotaLevel.UPPER_LIMIT.toByte(), upper_limit);
        }
        // All three slots are restored from the snapshot, not just the ones named in the map.
        if (!checkSizeInvariant()) {
            MutableInteger.Array.copy(oldValues, 0, this.sizeQuota, 0, this.sizeQuota.length());
            throw new IllegalArgumentException("The invariant "
                    + "\"UPPER_LIMIT\" >= \"CRITICAL_LIMIT\" >= "
                    + "\"START_OF_EVICTION_LIMIT\" does " + "not hold");
        }
    }

    /**
     * Set the specified limit. The limits must suggest the following invariant:
     * UPPER_LIMIT >= CRITICAL_LIMIT >= START_OF_EVICTION_LIMIT.
     * 
     * <pre>
     * pre: level!=null&&count >=0 
     * post: countQuota(level)=count 
     * </pre>
     * 
     * @param level
     *            The limit identifier.
     * @param count
     *            The new limit for the region.
     * @exception NullPointerException Thrown if "level" is "null".
     * @exception IllegalArgumentException Thrown if "count" is negative.
     * @exception IllegalArgumentException Thrown if the invariant does not hold.
     */
    public void setCountQuota(QuotaLevel level, int count) {
        if (level == null) {
            throw new NullPointerException("The parameter \"level\" is null");
        }
        if (count < 0) {
            throw new IllegalArgumentException("The parameter \"count\" is negative");
        }
        // As with the size quota, the previous count is kept so that an invariant failure restores
        // it, for example CRITICAL 120 above UPPER 100.
        int oldCount = this.countQuota.getElementAt(level.toByte());
        this.countQuota.setElementAt(level.toByte(), count);
        if (!checkCountInvariant()) {
            this.countQuota.setElementAt(level.toByte(), oldCount);
            throw new IllegalArgumentException("The invariant "
                    + "\"UPPER_LIMIT\" >= \"CRITICAL_LIMIT\" >= "
                    + "\"START_OF_EVICTION_LIMIT\" does " + "not hold");
        }
    }

    /**
     * Set the specified limits. The limits must suggest the following
     * invariant: UPPER_LIMIT >= CRITICAL_LIMIT >= START_OF_EVICTION_LIMIT. It
     * is possible to set only specific values in the map. The other limits
     * remain untouched. If the invariant does not hold the old limits are
     * restored.
     * 
     * <pre>
     * pre: levels!=null&&
     *       for each e : elements (levels)
     *         e.getValue() >= 0
     * post: for each e : elements (levels)
     *         countQuota(e) = e.getValue() 
     * </pre>
     * 
     * @param levels
     *            The map with level identifier and limit values. Valid entries
     *            are <code>QuotaLevel.START_OF_EVICTION_LIMIT</code>,
     *            <code>QuotaLevel.CRITICAL_LIMIT</code>,
     *            <code>QuotaLevel.UPPER_LIMIT</code> associated with
     *            <code>java.lang.Integer</code> values.
     * @exception NullPointerException Thrown if "levels" is "null".
     * @exception IllegalArgumentException Thrown if one of the counts in the
     *                map is negative.
     * @exception IllegalArgumentException Thrown if invariant does not hold.
     */
    public void setCountQuota(Map levels) {
        if (levels == null) {
            throw new NullPointerException("The parameter \"levels\" is null");
        }
        // Same rules as the size map: the values must be Integer, every negative check happens
        // before any write, and absent levels stay unchanged.
        Integer start_of_eviction = (Integer) levels.get(QuotaLevel.START_OF_EVICTION_LIMIT);
        if (start_of_eviction != null && start_of_eviction.intValue() < 0) {
            throw new IllegalArgumentException("The start of eviction limit is negative");
        }
        Integer critical_limit = (Integer) levels.get(QuotaLevel.CRITICAL_LIMIT);
        if (critical_limit != null && critical_limit.intValue() < 0) {
            throw new IllegalArgumentException("The critical limit is negative");
        }
        Integer upper_limit = (Integer) levels.get(QuotaLevel.UPPER_LIMIT);
        if (upper_limit != null && upper_limit.intValue() < 0) {
            throw new IllegalArgumentException("The upper limit is negative");
        }
        // This snapshot lets a failed combined update roll all count slots back together.
        int[] oldValues = new int[this.countQuota.length()];
        MutableInteger.Array.copy(this.countQuota, 0, oldValues, 0, this.countQuota.length());
        if (start_of_eviction != null) {
            this.countQuota.setElementAt(QuotaLevel.START_OF_EVICTION_LIMIT.toByte(), start_of_eviction);
        }
        if (critical_limit != null) {
            this.countQuota.setElementAt(QuotaLevel.CRITICAL_LIMIT.toByte(), critical_limit);
        }
        if (upper_limit != null) {
            this.countQuota.setElementAt(QuotaLevel.UPPER_LIMIT.toByte(), upper_limit);
        }
        // The ordering is checked once, on the combined result of all entries in the map.
        if (!checkCountInvariant()) {
            MutableInteger.Array.copy(oldValues, 0, this.countQuota, 0, this.countQuota.length());
            throw new IllegalArgumentException("The invariant "
                    + "\"UPPER_LIMIT\" >= \"CRITICAL_LIMIT\" >= "
                    + "\"START_OF_EVICTION_LIMIT\" does " + "not hold");
        }
    }

    /**
     * Setup the synchronization.
     * 
     * <pre>
     * post: synchronization set
     * </pre>
     * 
     * @param flag
     *            "True" for synchronization.
     */
    public void setSynchronous(boolean flag) {
        this.isSynchronous.set(flag);
    }

    /**
     * Setup the cache reader miss flag.
     * 
     * <pre>
     * post: storeReaderMiss set
     * </pre>
     * 
     * @param storeReaderMiss set the store miss flag.
     */
    public void setStoreReaderMiss(boolean storeReaderMiss) {
        this.storeReaderMiss.set(storeReaderMiss);
    }
    
    
    
    /**
     * Setup the trace mode. Set the trace mode <code>flag</code>.
     * 
     * <pre>
     * post: trace flag set
     * </pre>
     * 
     * @param flag
     *            The trace mode. "True" enables tracing.
     */
    public void setTraceMode(boolean flag) {
        this.traceFlag.set(flag);
    }

    /**
     * Setup the client dependency mode.
     * 
     * <pre>
     * post: clientDependency set
     * </pre>
     * 
     * @param clientDependent
     *            The flag for the client dependence.
     */
    public void setClientDependent(boolean clientDependent) {
        this.clientDependent.set(clientDependent);
    }

    
    /**
     * Setup the eviction policy for this region.
     * 
     * <pre>
     * pre: evictionPolicyName != null
     * post: evictionPolicyName set
     * </pre>
     * 
     * @param evictionPolicyName The new eviction policy name.
     * @exception NullPointerException Thrown if "evictionPolicyName" is "null".
     */
    public void setEvictionPolicyName(String evictionPolicyName) {
        if (evictionPolicyName == null) {
            throw new NullPointerException("The parameter"
                    + " \"evictionPolicyName\" is null");
        }
        // null is rejected here, unlike the cache reader name, which may be null.
        this.evictionPolicyName.set(evictionPolicyName);
    }

    
    /**
     * Setup the storage plugin for this region.
     * 
     * <pre>
     * pre: storagePluginName != null
     * post: storagePluginName set
     * </pre>
     * 
     * @param storagePluginName The new storage plug-in name.
     * @exception NullPointerException Thrown if "storagePluginName" is "null".
     */
    public void setStoragePluginName(String storagePluginName) {
        if (storagePluginName == null) {
            throw new NullPointerException("The parameter"
                    + " \"storagePluginName\" is null");
        }
        // null is rejected, so this setter never stores a null storage plugin name.
        this.storagePluginName.set(storagePluginName);
    }

    
    /**
     * Setup the cache reader for this region. The name may be "null".
     * 
     * <pre>
     * post: cacheReaderName set
     * </pre>
     * 
     * @param cacheReaderName The new cache reader name.
     */
    public void setCacheReaderName(String cacheReaderName) {
        // null allowed
        this.cacheReaderName.set(cacheReaderName);
    }



    /**
     * Returns the current chosen region scope of this region.
     * 
     * @return Region scope enumeration.
     */
    public RegionScope getRegionScope() {
        // The stored byte is decoded back into a RegionScope on every call.
        return RegionScope.getRegionScope(this.regionScope.get());
    }

    
    
    /**
     * Returns the current priority of this region.
     * 
     * @return The current priority.
     */
    public RegionPriority getRegionPriority() {
        return RegionPriority.getRegionPriority(this.priority.get());
    }

    
    
    /**
     * Returns the current chosen invalidation scope of this region.
     * 
     * @return Region scope enumeration.
     */
    public RegionScope getInvalidationScope() {
        return RegionScope.getRegionScope(this.invalidationScope.get());
    }

    
    
    /**
     * Get the size quota for the specified quota level.
     * 
     * @param level
     *            The quota level.
     * @return The size quota for the specified level.
     */
    public int getSizeQuota (QuotaLevel level) {
        // A null level throws NullPointerException when toByte is called on it. The level's byte
        // value is used as the array index.
        return this.sizeQuota.getElementAt(level.toByte());
    }

    
    
    /**
     * Get the count quota for the specified quota level.
     * 
     * @param level
     *            The quota level.
     * @return The count quota for the specified level.
     */
    public int getCountQuota (QuotaLevel level) {
        return this.countQuota.getElementAt(level.toByte());
    }

    
    
    /**
     * Get the Id for this region. This implementation always returns -1.
     * 
     * @return The id for this region.
     */
    public int getId() {
        // The id is not stored; every instance reports -1.
        return -1;
    }


    
    /**
     * Returns the current trace mode.
     * 
     * @return The trace mode. "True" means tracing enabled.
     */
    public boolean getTraceMode() {
        return this.traceFlag.get();
    }
    

    
    /**
     * Returns true, if region is synchronous.
     * 
     * @return is region synchronous
     */
    public boolean isSynchronous() {
        return this.isSynchronous.get();
    }

    
    
    /**
     * Returns the current cache reader miss setting. 
     * 
     * @return is region store a readerMiss
     */
    public boolean isStoreReaderMiss() {
        return this.storeReaderMiss.get();
    }
    
    

    /**
     * Returns the current setting of the client dependency. 
     * 
     * @return the current setting of the client dependency.
     */

    public boolean isClientDependent() {
        return this.clientDependent.get();
    }

    
    
    /**
     * Returns the storage plugin name.
     * 
     * @return The storage plugin name to use.
     */
    public String getStoragePluginName() {
        return this.storagePluginName.get();
    }

    
    
    /**
     * Returns the eviction policy name.
     * 
     * @return The fully qualified eviction policy name.
     */
    public String getEvictionPolicyName() {
        return this.evictionPolicyName.get();
    }

    
    
    /**
     * Returns the cache reader name. It delivers <code>null</code> if 
     * <code>setCacheReaderName(..)</code> is called with <code>null</code>.
     * 
     * @return The cache reader name. Delivers <code>null</code> if
     *         <code>setCacheReaderName(..)</code> is called with
     *         <code>null</code>.
     */
    public String getCacheReaderName() {
        return this.cacheReaderName.get();
    }
    

    /**
     * Compares this object against the specified object. The result is true if
     * and only if the argument is a <code>RegionConfiguration</code> object
     * with the same quotas, flags, plug-in names, scopes and priority as this
     * object.
     * 
     * @param anObject
     *            The anObject to be compared to this RegionConfiguration.
     * @return <code>true</code> if the objects are the same;
     *         <code>false</code> otherwise.
     */
    public boolean equals(Object anObject) {
        // Any RegionConfiguration implementation can be equal, because the comparison goes only
        // through the interface getters. The instanceof test alone already yields false for null.
        if (anObject == null || !(anObject instanceof RegionConfiguration)) {
            return false;
        }
        // The comparison calls equals on the other side's eviction policy name, storage plugin
        // name, scopes and priority, so none of those may be null there.
        RegionConfiguration regConf = (RegionConfiguration) anObject;

        //check count quota
        if (regConf.getCountQuota(QuotaLevel.CRITICAL_LIMIT) != getCountQuota(QuotaLevel.CRITICAL_LIMIT) ||
            regConf.getCountQuota(QuotaLevel.START_OF_EVICTION_LIMIT) != getCountQuota(QuotaLevel.START_OF_EVICTION_LIMIT) ||
            regConf.getCountQuota(QuotaLevel.UPPER_LIMIT) != getCountQuota(QuotaLevel.UPPER_LIMIT)) {
            return false;
        }
        // check size quota
        if (regConf.getSizeQuota(QuotaLevel.CRITICAL_LIMIT) != getSizeQuota(QuotaLevel.CRITICAL_LIMIT) ||
            regConf.getSizeQuota(QuotaLevel.START_OF_EVICTION_LIMIT)  != getSizeQuota(QuotaLevel.START_OF_EVICTION_LIMIT) ||
            regConf.getSizeQuota(QuotaLevel.UPPER_LIMIT) != getSizeQuota(QuotaLevel.UPPER_LIMIT)) {
            return false;
        }
        // check other values of region conf
        if (regConf.isSynchronous() != isSynchronous() ||
            regConf.getTraceMode() != getTraceMode() ||
            regConf.isStoreReaderMiss() != isStoreReaderMiss() ||
            regConf.isClientDependent() != isClientDependent() ||
            !regConf.getEvictionPolicyName().equals(getEvictionPolicyName()) ||
            !regConf.getStoragePluginName().equals(getStoragePluginName()) ||
            !regConf.getRegionScope().equals(getRegionScope()) ||
            !regConf.getRegionPriority().equals(getRegionPriority()) ||
            !regConf.getInvalidationScope().equals(getInvalidationScope())) {
            return false;
        }
        // Two null cache reader names count as equal. A null on only one side yields false.
        if (regConf.getCacheReaderName() == null && getCacheReaderName() == null) {
            return true;
        } else if (regConf.getCacheReaderName() == null || !regConf.getCacheReaderName().equals(getCacheReaderName())) {
            return false;
        }
            
        return true;
    }

    
    
    /**
     * Returns a hash code computed from the quotas, flags, plug-in names,
     * scopes and priority of this region configuration.
     * 
     * @return The hash code.
     */
    public int hashCode() {
        // A null cache reader name hashes to 0xf instead of failing. Each boolean adds 1 when it
        // is false.
        int cacheReaderHash = (getCacheReaderName() == null) ? 0xf : getCacheReaderName().hashCode();
        return ((countQuota.hashCode()) ^ sizeQuota.hashCode() ^ 
                (isSynchronous() ? 0 : 1) ^ (isClientDependent() ? 0 : 1) ^  (getTraceMode() ? 0 : 1) 
                ^ (isStoreReaderMiss() ? 0 : 1)
                ^ (getEvictionPolicyName().hashCode()) ^ (getStoragePluginName().hashCode()) ^ cacheReaderHash 
                ^ (getRegionScope().hashCode()) ^ (getRegionPriority().hashCode()) ^ (getInvalidationScope().hashCode()));
    }

    /**
     * Returns a string representation of the object.
     * 
     * @return The string representation.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // The quotas are copied into plain int arrays so that Utility.toString can format them.
        int[] intCountQuota = new int[this.countQuota.length()];
        int[] intSizeQuota = new int[this.sizeQuota.length()];
        MutableInteger.Array.copy(this.countQuota, 0, intCountQuota, 0, this.countQuota.length());
        MutableInteger.Array.copy(this.sizeQuota, 0, intSizeQuota, 0, this.sizeQuota.length());
        buffer.append("RegionConfigurationImpl [");
        buffer.append("cacheReaderName=").append(getCacheReaderName());
        buffer.append("clientDependent=").append(isClientDependent());
        buffer.append(", countQuota=").append(Utility.toString(intCountQuota));
        buffer.append(", evictionPolicyName=").append(getEvictionPolicyName());
        buffer.append(", invalidationScope=").append(getInvalidationScope());
        buffer.append(", isStoreReaderMiss=").append(isStoreReaderMiss());
        buffer.append(", isSynchronous=").append(isSynchronous());
        buffer.append(", regionPriority=").append(getRegionPriority());
        buffer.append(", regionScope=").append(getRegionScope());
        buffer.append(", sizeQuota=").append(Utility.toString(intSizeQuota));
        buffer.append(", storagePlugin=").append(this.storagePluginName);
        buffer.append(", traceFlag=").append(this.traceFlag);
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Initializes the <code>RegionConfigurationImpl</code> with default
     * region values.
     */
    private void initDefault() {
        // The loop uses one index for both quota arrays, which relies on both having the same
        // length.
        this.regionScope.set(DEFAULT_REGION_SCOPE.toByte());
        this.invalidationScope.set(DEFAULT_INVALIDATION_SCOPE.toByte());
        for (int i = 0; i < this.sizeQuota.length(); i++) {
            this.sizeQuota.setElementAt(i, DEFAULT_SIZE_QUOTA[i]);
            this.countQuota.setElementAt(i, DEFAULT_COUNT_QUOTA[i]);
        }
        // The default is to store reader misses, unlike the false set in the constructors.
        this.storeReaderMiss.set (true);
        this.traceFlag.set(false);
        this.isSynchronous.set(false);
        this.storagePluginName.set("/vmc/storage/base_sc_copyonly_storage");
        this.evictionPolicyName.set("/vmc/eviction/base_sc_lru_eviction_policy");
        this.cacheReaderName.set (DEFAULT_CACHE_READER);
        this.clientDependent.set (false);
        this.priority.set(DEFAULT_REGION_PRIORITY.getPriority());
    }

    /**
     * Initializes the <code>RegionConfigurationImpl</code> with the values
     * of the given region configuration.
     * 
     * <pre>
     * pre: regInfo!=null
     * </pre>
     * 
     * @param regInfo
     *            The region configuration to copy.
     */
    private void init(RegionConfigurationInfo regInfo) {
        // Each level is copied by its own byte index, so this does not depend on how levels are
        // ordered in regInfo.
        this.countQuota.setElementAt(QuotaLevel.UPPER_LIMIT.toByte(), regInfo.getCountQuota(QuotaLevel.UPPER_LIMIT));
        this.countQuota.setElementAt(QuotaLevel.CRITICAL_LIMIT.toByte(), regInfo.getCountQuota(QuotaLevel.CRITICAL_LIMIT));
        this.countQuota.setElementAt(QuotaLevel.START_OF_EVICTION_LIMIT.toByte(), regInfo.getCountQuota(QuotaLevel.START_OF_EVICTION_LIMIT));
        this.sizeQuota.setElementAt(QuotaLevel.UPPER_LIMIT.toByte(), regInfo.getSizeQuota(QuotaLevel.UPPER_LIMIT));
        this.sizeQuota.setElementAt(QuotaLevel.CRITICAL_LIMIT.toByte(), regInfo.getSizeQuota(QuotaLevel.CRITICAL_LIMIT));
        this.sizeQuota.setElementAt(QuotaLevel.START_OF_EVICTION_LIMIT.toByte(), regInfo.getSizeQuota(QuotaLevel.START_OF_EVICTION_LIMIT));
        this.evictionPolicyName.set(regInfo.getEvictionPolicyName());
        this.storagePluginName.set(regInfo.getStoragePluginName());
        this.cacheReaderName.set(regInfo.getCacheReaderName());
        // regInfo must return non-null scopes and priority here, or toByte and getPriority throw
        // NullPointerException.
        this.invalidationScope.set(regInfo.getInvalidationScope().toByte());
        this.isSynchronous.set(regInfo.isSynchronous());
        this.regionScope.set(regInfo.getRegionScope().toByte());
        this.traceFlag.set(regInfo.getTraceMode());
        this.storeReaderMiss.set(regInfo.isStoreReaderMiss());
        this.clientDependent.set(regInfo.isClientDependent());
        this.priority.set(regInfo.getRegionPriority().getPriority());
        
    }

    /**
     * Check for the invariant. UPPER_LIMIT >= CRITICAL_LIMIT >=
     * START_OF_EVICTION_LIMIT.
     * 
     * @return Returns true if checks okay otherwise "false".
     */
    private boolean checkSizeInvariant() {
        // Equal limits pass. For example, UPPER 100, CRITICAL 100 and START 0 hold, while UPPER
        // 100, CRITICAL 80 and START 90 do not.
        if (getSizeQuota(QuotaLevel.UPPER_LIMIT) >= getSizeQuota(QuotaLevel.CRITICAL_LIMIT)
            && getSizeQuota(QuotaLevel.CRITICAL_LIMIT) >= getSizeQuota(QuotaLevel.START_OF_EVICTION_LIMIT)) {
            return true;
        }
        return false;
    }

    /**
     * Check for the invariant. UPPER_LIMIT >= CRITICAL_LIMIT >=
     * START_OF_EVICTION_LIMIT.
     * 
     * @return Returns true if checks okay otherwise "false".
     */
    private boolean checkCountInvariant() {
        // This is the same ordering rule as checkSizeInvariant, applied to the count slots.
        if (getCountQuota(QuotaLevel.UPPER_LIMIT) >= getCountQuota(QuotaLevel.CRITICAL_LIMIT)
            && getCountQuota(QuotaLevel.CRITICAL_LIMIT) >= getCountQuota(QuotaLevel.START_OF_EVICTION_LIMIT)) {
            return true;
        }
        return false;
    }


	public String getRegionName() {
		return this.region;
	}
}
