package com.sap.vmc.cache.impl.core;

import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.core.ElementConfigurationInfo;
import com.sap.vmc.cache.core.EvictionPeriod;
import com.sap.vmc.cache.impl.config.ConfigurationStore;

import java.io.Serializable;

/**
 * Implementation of ElementConfiguration
 *
 */
public class ElementConfigurationImpl
	implements ElementConfiguration, Serializable
{
    /**
     * -1 is the default set by initDefault for both timeToLive and absEvictionTime.
     */
    private long timeToLive;
    private long absEvictionTime;
    private EvictionPeriod period;
	private String region;
	private String group;
	/**
	 * Transient, so after deserialization configStore is null while region and group survive; a
	 * setter called then skips the store update.
	 */
	private transient ConfigurationStore configStore;


	/**
	 * Creates a new ElementConfigurationImpl object initialized to default values.
	 */
	public ElementConfigurationImpl() {
		// region and group stay null, so setters on this object never reach the configuration
		// store.
		initDefault();
	}

	/**
	 * Unlike the three-argument store constructor, null names are accepted here and no store is
	 * kept. Setters on this object therefore skip the store update.
	 */
	public ElementConfigurationImpl(String region, String group) {
		this.region = region;
		this.group = group;
		initDefault();
	}

	/**
	 * * Create a ElementConfigurationImpl object with the passed parameters.
	 *  
	 * @param	timeToLive		an interval time that indicated how long this element will exist.
	 * @param	absEvictionTime	an absolute time to indicate when it will be abort.
	 * @param	period			the eviction time frame.
	 */
    public ElementConfigurationImpl(long timeToLive, long absEvictionTime, EvictionPeriod period) {
    	// Called while region and group are still null, so both setters skip the store update.
    	setTimeToLive(timeToLive);
    	setAbsEvictionTime(absEvictionTime, period);
    }


	/**
	 * Creates a new ElementConfigurationImpl object from an ElementConfigurationInfo object.
	 *
	 * @param   elmConf   an ElementConfigurationInfo object used to initialize the ElementConfigurationImpl.
	 * @throws  NullPointerException if <code>elmConf</code> is null.
	 */
    public ElementConfigurationImpl(ElementConfigurationInfo elmConf) {
    	if(elmConf == null) {
    		throw new NullPointerException("The parameter \"elmConf\" is null");
    	}
    	// Copies the three values directly instead of through the setters, so no store update is
    	// triggered.
    	absEvictionTime = elmConf.getAbsEvictionTime();
    	timeToLive = elmConf.getTimeToLive();
    	period = elmConf.getEvictionPeriod();
    }

	/**
	 * Creates a new ElementConfigurationImpl object initialized to default values.
	 *
	 * @param   configStore the configuration store to update on changes.
	 * @param   region region name.
	 * @param   group group name.
	 * @throws  NullPointerException if <code>region</code> or <code>group</code> is null.
	 */
	public ElementConfigurationImpl(ConfigurationStore configStore, String region, String group) {
		if(region == null) {
			throw new NullPointerException("The parameter \"region\" is null");
		}
		if(group == null) {
			throw new NullPointerException("The parameter \"group\" is null");
		}
		
		// configStore may be null; setters then skip the store update.
		this.configStore = configStore;
		this.region = region;
		this.group = group;
		initDefault();			
	}
	
	/**
	 * * Create a ElementConfigurationImpl object with the passed parameters.
	 *  
	 * @param	configStore		the source configuration store.
	 * @param	region		region name.
	 * @param	group		group name.
	 * @param	elmConf		an ElementConfigurationInfo that describe a configuration entity.
	 */
	public ElementConfigurationImpl(
		ConfigurationStore configStore,
		String  region,
		String group,
		ElementConfigurationInfo  elmConf
	) {
		// Names are validated and defaults set first; the values from elmConf then overwrite the
		// defaults without notifying the store.
		this(configStore, region, group);
		if(elmConf == null) {
			throw new NullPointerException("The parameter \"elmConf\" is null");
		}
		absEvictionTime = elmConf.getAbsEvictionTime();
		timeToLive = elmConf.getTimeToLive();
		period = elmConf.getEvictionPeriod();
	}

	/**
	 * * Set Record TTL.
	 *  
	 * @param	interval	an interval time that indicated how long this Record will exist.
	 * @see	ElementAttributes
	 */
    public void setTimeToLive(long interval) {
    	timeToLive = interval;
		// A store and non-null names mean a store-bound configuration, and every change is pushed
		// to the store. The field is assigned before the push, so the store sees the new value.
		if (configStore != null && region != null && group != null) {
			configStore.updateGroupConfiguration(region, group, this);
		}		    	
    }


	/**
	 * * Set Absolute time to evict record.
	 *  
	 * @param	time	an absolute time that indicated when this Record will be abort.
	 * @see	ElementAttributes
	 */
    public void setAbsEvictionTime(long time) {
    	absEvictionTime = time;
		if (configStore != null && region != null && group != null) {
			configStore.updateGroupConfiguration(region, group, this);
		}		    	
    }


	/**
	 * * Set Absolute time to evict record.
	 *  
	 * @param	time	an absolute time that indicated when this Record will be abort.
	 * @param	period	an eviction time frame.
	 * @see	ElementAttributes
	 */
    public void setAbsEvictionTime(long time, EvictionPeriod period) {
		// Both values are set before the single store update, so the store never sees the time
		// changed without the period.
		absEvictionTime = time;
		this.period = period;
		if (configStore != null && region != null && group != null) {
			configStore.updateGroupConfiguration(region, group, this);
		}		    	
    }
	

	/**
	 * * Set Absolute time to evict record.
	 *  
	 * @param	time	an absolute time that indicated when this Record will be abort.
	 * @see	ElementAttributes
	 */
    public void setAbsEvictionTime(long time, int day, int hour, int min) {
    	// Builds a new EvictionPeriod from day, hour and min and delegates, so the store is
    	// updated once.
    	setAbsEvictionTime(time, new EvictionPeriod(day, hour, min));		
    }
	

	/**
	 * * Set the eviction period.
	 *  
	 * @param	period	an eviction time frame.
	 * @see	EvictionPeriod
	 */
	public void setEvictionPeriod(EvictionPeriod period) {
		this.period = period;
		if (configStore != null && region != null && group != null) {
			configStore.updateGroupConfiguration(region, group, this);
		}		    			
	}
	
	/**
	 * * 
	 * @see ElementConfiguration
	 */
    public long getTimeToLive() {
    	return timeToLive;
    }
    
    /**
     * * 
     * @see ElementConfiguration
     */
    public long getAbsEvictionTime() {
    	return absEvictionTime;
    }
    
    /**
     * * 
     * @see ElementConfiguration
     */
	public EvictionPeriod getEvictionPeriod() {
		return period;
	}
	/**
	 * Indicates whether some other object is equal to this one.
	 *
	 * @param	anObject   The reference object with which to compare.
	 * @return  boolean
	 */
	public boolean equals(Object anObject) {
		// Exact class match means a subclass instance, such as ElementAttributesImpl, never equals
		// a plain ElementConfigurationImpl. region and group are not compared.
		if ((anObject != null) && anObject.getClass().equals(this.getClass())) {
			ElementConfigurationImpl elmConf = (ElementConfigurationImpl)anObject;
			if(elmConf.timeToLive == this.timeToLive && elmConf.absEvictionTime == this.absEvictionTime) {
				if(elmConf.period == null && this.period == null) {
					return true;
				}
				else if (elmConf.period != null) {
					return elmConf.period.equals(this.period);
				}
			}
		}
		return false;
	}


	/**
	 * Returns the hash code value for this object.
	 *
	 * @return  int
	 */
	public int hashCode() {
		// 15 stands in for a null period so that null and non-null periods hash differently. The
		// long XOR is then truncated to its low 32 bits.
		int periodHash = this.period == null ? 15 : this.period.hashCode();
		return (int)(timeToLive ^ absEvictionTime ^ periodHash);
	}


	/**
	 * Returns the string representation of this <code>ElementConfigurationImpl</code> object.
	 *
	 * @return  String
	 */
	public String toString () {
		StringBuffer buffer = new StringBuffer();
		buffer.append("ElementConfigurationImpl [");
			buffer.append("absEvictionTime=")
				.append(getAbsEvictionTime());
			buffer.append("period=")
					.append(getEvictionPeriod());
			buffer.append(", timeToLive=")
					.append(getTimeToLive());
		buffer.append("]");
		return buffer.toString();
	}
    
	// Private methods
	private void initDefault() {
        // -1 marks the time-to-live and absolute eviction time as not configured.
        timeToLive = -1L;
        absEvictionTime = -1L;
        period = null; 
	}

	
}
