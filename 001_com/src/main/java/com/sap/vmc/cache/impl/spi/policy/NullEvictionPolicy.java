package com.sap.vmc.cache.impl.spi.policy;

import com.sap.vmc.cache.core.ElementAttributes;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.spi.Pluggable;
import com.sap.vmc.cache.spi.PluginContext;
import com.sap.vmc.cache.spi.policy.EvictionPolicy;

import java.io.Serializable;
import java.util.Properties;

/**
 * This class is a null implementation of an {@link EvictionPolicy}, that is, a
 * non operation implementation.
 */
public class NullEvictionPolicy implements EvictionPolicy, Serializable {

	private static final String EVICTION_POLICY_NAME = "NullEvictionPolicy";

	private static final String EVICTION_POLICY_DESCRIPTION = "Null implementation of eviction policy interface";

	/**
	 * Every callback is a no-op. A size change of 0 is reported, so the cache statistic stays at
	 * 0.
	 */
	public int onPut(String key, String group, int size, int attrSize,
			ElementConfiguration elmConf) {

		// does nothing
		return 0;
	}

	/**
	 * Always returns true, so no access ever marks a key as expired.
	 */
	public boolean onAccess(String key) {

		// does nothing
		return true;
	}

	public int onRemove(String key) {

		// does nothing
		return 0;
	}

	public int onInvalidate(String key) {

		// does nothing
		return 0;
	}

	public int getCount() {

		// does nothing
		return 0;
	}

	public int getSize() {

		// does nothing
		return 0;
	}

	/**
	 * Returns null, meaning there is never an eviction candidate. Together with exists() returning
	 * false, this policy tracks no keys at all.
	 */
	public String choose() {

		// does nothing
		return null;
	}

	public boolean exists(String key) {

		// does nothing
		return false;
	}

	public ElementAttributes getElementAttributes(String key) {

		// does nothing
		return null;
	}

	public Pluggable getInstance() throws PluginException {

		return new NullEvictionPolicy();
	}

	public void setPluginContext(PluginContext context) {

		// nothing
	}

	public void init(String globalName, Properties props)
			throws PluginException {

		// nothing

	}

	public void start() throws PluginException {

		// nothing

	}

	public void stop() {

		// nothing

	}

	public void shutdown() {

		// nothing

	}

	public String getName() {
		return EVICTION_POLICY_NAME;
	}

	public String getDescription() {
		return EVICTION_POLICY_DESCRIPTION;
	}
	
	public long getLastUsedTime() {
		return 0;
	}
}
