/*
 * Base for the text object managers. Its constructor binds the cache region for text objects,
 * initialises that region's cache reader from configuration, and keeps the region's cache facade
 * for subclasses to query.
 */
package com.sap.spe.text.impl;

import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheException;
import com.sap.custdev.projects.fbs.slc.cml.util.CacheUtil;
import com.sap.spe.text.TextRuntimeException;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;

/**
 * Base class for different ObjectManagers for Text objects
 */
public class TextObjectManager
{
	private static final String REGION_NAME = "/AP/PRC/Text";
	private static final String CACHECFG_APP_NAME = "AP_PRC_TXT";
	private static final String CACHECFG_LOGICAL_NAME = "CACHE";

	/**
	 * Subclasses replace '/' with '#' in the name parts of cache keys, and the cache readers turn
	 * '#' back into '/' before querying.
	 */
	protected static final char BAD = '/';
	protected static final char GOOD = '#';

	protected CacheFacade cacheFacade;

	public TextObjectManager()
	{
		CacheRegion region = CacheUtil.getCacheRegion(REGION_NAME);
		try
		{
			CacheUtil.initCacheReader(region, CACHECFG_APP_NAME, CACHECFG_LOGICAL_NAME);
		}
		catch (CacheException e)
		{
			Location location = Location.getLocation(TextObjectManager.class);
			LocalizableCategory.getCategory(Category.APPLICATIONS, "AP/PRC/Text")
					.logThrowable(600, location, "IPC_BASE", 8, "Unable to apply cache config", new Object[] { REGION_NAME }, e);
			throw new TextRuntimeException(e);
		}
		this.cacheFacade = region.getCacheFacade();
	}

}
