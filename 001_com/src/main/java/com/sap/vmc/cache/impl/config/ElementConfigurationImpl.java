package com.sap.vmc.cache.impl.config;

import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.core.ElementConfigurationInfo;
import com.sap.vmc.cache.core.EvictionPeriod;
import com.sap.vmc.core.internal.sharing.mutable.MutableLong;

import java.io.Serializable;

/**
 * This class represents the eviction configuration of a group of elements within a common
 * region: the time to live, the absolute eviction time and the eviction period in which the
 * absolute eviction time applies.
 * <p>
 *
 * <b>Note:</b><br>
 * A value of {@code -1L} represents no setting; an unset eviction period is returned as null.
 */
public class ElementConfigurationImpl implements ElementConfiguration,
    Serializable {
    /**
     * Each field starts at -1L, which means not set; the MutableLong holders are written through
     * set, never replaced.
     */
    MutableLong timeToLive = new MutableLong(-1L);

    MutableLong absEvictionTime = new MutableLong(-1L);

    /**
     * The eviction period is kept as its length in milliseconds so that it can sit in a
     * MutableLong; -1 stands for no period.
     */
    MutableLong period = new MutableLong(-1L);

    /**
     * Default constructor
     */
    public ElementConfigurationImpl() {
        // Sets all three fields to -1L again, so a default instance has no time to live, no
        // absolute eviction time and no period.
        initDefault();
    }

    /**
     * Constructor to set all configuration at the constructor invocation.
     *
     * @param timeToLive
     *            defines how long an cache element can reside in the region without any
     *            access
     * @param absEvictionTime
     *            defines the time how long the element can reside/be in the cache/store before the
     *            element is removed from the cache /store.
     * @param period
     *            defines in which period the <b>absEvictionTime</b> should be used (e.g. every
     *            hour, every day, etc)
     *
     */
    public ElementConfigurationImpl(long timeToLive, long absEvictionTime,
                                    EvictionPeriod period) {
        // A null period leaves the period unset as -1, since setAbsEvictionTime maps null to -1.
        setTimeToLive(timeToLive);
        setAbsEvictionTime(absEvictionTime, period);
    }

    /**
     * Copy-Constructor for the element configuration.
     *
     * @param elmConf
     *            element configuration base for the copy
     */
    public ElementConfigurationImpl(ElementConfigurationInfo elmConf) {
        if (elmConf == null) {
            // Fails early with a message naming the parameter, instead of a bare
            // NullPointerException from the first getter call.
            throw new NullPointerException(
                "The parameter \"elmConf\" is null");
        }
        absEvictionTime.set(elmConf.getAbsEvictionTime());
        timeToLive.set(elmConf.getTimeToLive());
        // A null period from the source becomes -1, so an unset period stays unset in the copy.
        period.set(elmConf.getEvictionPeriod() == null ? -1
           : elmConf.getEvictionPeriod().getMilliSeconds());
    }

    /**
     * Set the time to live for elements in this group configuration.
     *
     * @param interval
     *            time an element can reside in the region without any access
     */
    public void setTimeToLive(long interval) {
        timeToLive.set(interval);
    }

    /**
     * Set the absolute eviction for elements in this group configuration.
     *
     * @param time
     *            the absolute eviction time for the elements in this region.
     */
    public void setAbsEvictionTime(long time) {
        absEvictionTime.set(time);
    }

    /**
     * Set the absolute eviction time with the Object EvictionPeriod, that
     * defines a period.
     *
     * @param time
     *            the absolute eviction time for the elements in this region.
     * @param period
     *            defines the period for the eviction time (e.g. 13 min. after
     *            the whole hour, 45 sec after every day, etc)
     */
    public void setAbsEvictionTime(long time, EvictionPeriod period) {
        absEvictionTime.set(time);
        // Time and period are written together. A null period clears any earlier period instead of
        // keeping it.
        this.period.set(period == null ? -1 : period.getMilliSeconds());
    }

    /**
     * Set the absolute eviction time with the given period.
     *
     * @param time
     *             the absolute eviction time for the elements in this region in milli seconds.
     * @param day
     *             time period in days after which the evication of the element occurs.
     * @param hour
     *             time period in hours after which the evication of the element occurs.
     * @param min
     *             time period in min after which the evication of the element occurs.
     */
    public void setAbsEvictionTime(long time, int day, int hour, int min) {
        // Builds a new EvictionPeriod from the day, hour and minute parts and stores only its
        // length in milliseconds.
        setAbsEvictionTime(time, new EvictionPeriod(day, hour, min));
    }

    /**
     * Set the time period in which the absEvictionTime should apply.
     *
     * @param period
     *            for the element in this region. A null value clears the eviction period.
     */
    public void setEvictionPeriod(EvictionPeriod period) {
        // Passing null resets the stored value to -1, so getEvictionPeriod returns null
        // afterwards.
        this.period.set(period == null ? -1 : period.getMilliSeconds());
    }

    /**
     * Get the time to live for elements in this region. Returns {@code -1L} if no
     * timeToLive is defined for the current region.
     *
     * @return current set value for 'time to live' for elements in this region in milli secs or
     *         {@code -1L} if no eviction was defined for the current region.
     */
    public long getTimeToLive() {
        return timeToLive.get();
    }

    /**
     * Get the absolute eviction time for elements in this group.
     *
     * @return the absolute eviction time of the elements in this group in milliseconds
     */
    public long getAbsEvictionTime() {
        return absEvictionTime.get();
    }

    /**
     * Get the time period in which the ABS eviction should apply.
     *
     * @return the current set time period, or null if none is set
     */
    public EvictionPeriod getEvictionPeriod() {
        // Each call returns a new EvictionPeriod built from the stored milliseconds, so changing
        // the returned object does not change this configuration.
        return period.get() == -1 ? null
                   : new EvictionPeriod(period.get());
    }

    /**
     * Test, if this element configuration has the same eviction configuration like the
     * given object.
     *
     * @param anObject
     *            Object, the element configuration is compared to.
     *
     * @return {@code true}, if the other object is a element configuration instance with
     *         same values.
     */
    @Override
    public boolean equals(Object anObject) {
        // Any ElementConfiguration implementation compares by value, not only this class.
        if (anObject != null && (anObject instanceof ElementConfiguration)) {
            ElementConfiguration elmConf = (ElementConfiguration) anObject;
            if (elmConf.getTimeToLive() == timeToLive.get()
                && elmConf.getAbsEvictionTime() == absEvictionTime.get()) {
                // Both periods unset counts as equal; the period of this instance is rebuilt from
                // milliseconds before it is compared.
                if (elmConf.getEvictionPeriod() == null
                    && getEvictionPeriod() == null) {
                    return true;
                } else if (elmConf.getEvictionPeriod() != null) {
                    // When the other period is set, the result depends on EvictionPeriod.equals
                    // with this instance's period, which is null when unset.
                    return elmConf.getEvictionPeriod().equals(getEvictionPeriod());
                }
            }
        }
        // Reached when the type differs, time to live or absolute time differ, or the other period
        // is null while this one is set.
        return false;
    }

    /**
     * Get a hash code for this instance of the ElementConfiguration.
     *
     * @return the <code>hashCode</code>
     */
    @Override
    public int hashCode() {
        // XOR of the three longs cut to int. Equal configurations share a value because they store
        // the same milliseconds; for example, with all three at -1 the XOR is -1.
        return (int) (period.get() ^ timeToLive.get() ^ absEvictionTime.get());
    }

    /**
     * Get a String representation of the ElementConfiguration.
     *
     * @return the string representation of this object
     */
    @Override
    public String toString() {
        // The period part follows the absolute eviction time with no separator between them,
        // unlike the time to live part.
        StringBuffer sb = new StringBuffer();
        sb.append("ElementConfigurationImpl [");
        sb.append("absEvictionTime=").append(getAbsEvictionTime());
        sb.append("period=").append(getEvictionPeriod());
        sb.append(", timeToLive=").append(getTimeToLive());
        return sb.append("]").toString();
    }

    private void initDefault() {
        timeToLive.set(-1L);
        absEvictionTime.set(-1L);
        period.set(-1L);
    }
}
