/*
 * Holds a cache region configuration: a name and maximum entry count given at construction, plus
 * constant quotas and flags. Count quotas map levels 0, 1 and 2 to three threshold fields. Size
 * quotas are 102400 at level 0 and the entry count, capped at Integer.MAX_VALUE, at levels 1 and
 * 2. Any other level yields 0 for both.
 */
package com.sap.custdev.projects.fbs.slc.hybris.util.cache;

import com.sap.util.cache.RegionConfigurationInfo;

import org.apache.log4j.Logger;

public class DefaultRegionConfigurationInfo implements RegionConfigurationInfo {

	private String name;
	private long cacheMaxEntries;

	private int quotaEvictionThreshold = 10;
	private int quotaUpperLimitThreshold = 100;
	private int quotaCriticalLimitThreshold = 100;

	private static final Logger LOGGER = Logger.getLogger(DefaultRegionConfigurationInfo.class);

	public DefaultRegionConfigurationInfo(String name, long cacheMaxEntries) {
		this.name = name;
		// A value above Integer.MAX_VALUE is only warned about and is stored as given;
		// getSizeQuota caps it when reporting.
		if (cacheMaxEntries > Integer.MAX_VALUE) {
			LOGGER.warn("cacheMaxEntries is greater than Integer.MAX_VALUE");
		}
		this.cacheMaxEntries = cacheMaxEntries;
	}

	@Override
	public byte getRegionScope() {
		return 1;
	}

	@Override
	public int getCountQuota(byte level) {
		switch (level) {
		case 0:
			return quotaEvictionThreshold;
		case 1:
			// Level 1 returns the critical threshold and level 2 the upper one; both are 100.
			return quotaCriticalLimitThreshold;
		case 2:
			return quotaUpperLimitThreshold;
		default:
			return 0;
		}
	}

	@Override
	public int getSizeQuota(byte level) {
		switch (level) {
		case 0:
			return 100 * 1024;
		case 1:
		case 2:
			// Example: 3000000000 entries report 2147483647, while 5000 entries report 5000.
			if (cacheMaxEntries > Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			} else {
				return (int) cacheMaxEntries;
			}
		default:
			return 0;
		}
	}

	@Override
	public byte getInvalidationScope() {
		return 1;
	}

	@Override
	public boolean isSynchronous() {
		return false;
	}

	@Override
	public boolean getDirectObjectInvalidationMode() {
		return false;
	}

	@Override
	public boolean getLoggingMode() {
		return false;
	}

	@Override
	public boolean getTraceMode() {
		return false;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getId() {
		return 0;
	}

	@Override
	public boolean isClientDependent() {
		return false;
	}

}
