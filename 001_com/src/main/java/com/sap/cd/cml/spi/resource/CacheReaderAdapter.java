package com.sap.cd.cml.spi.resource;

import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheReaderException;
import com.sap.util.cache.exception.PluginException;
import com.sap.util.cache.spi.PluginContext;

import java.io.Serializable;
import java.util.Map;
import java.util.Properties;

/**
 * Offers a default implementation for the methods of the CacheReader interface.
 *
 */
public class CacheReaderAdapter
	implements com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheReader, Serializable {

	/**
	 * The plugin name
	 */
	private String globalName;

	/**
	 * The config properties, accessible to descendants
	 */
	protected Properties properties;

	/**
	 * Defaults to the runtime class name, so subclasses get a distinct description without
	 * overriding.
	 */
	public String getDescription() {
		return getClass().getName();
	}

	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheReader#init(java.lang.String, java.util.Properties)
	 */
	@Override
	public void init(String globalName, Properties props) throws CacheReaderException {
		// Save the global name
		this.globalName = globalName;

		// Save the config properties
		this.properties = props;
	}

	/**
	 * Lifecycle callbacks are no-ops here; subclasses override only the ones they need.
	 */
	public void setPluginContext(PluginContext context) {
	}

	public void shutdown() {
	}

	public void start() throws PluginException {
	}

	public void stop() {
	}

	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheReader#get(java.lang.String, java.lang.Object)
	 */
	@Override
	public com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject get(String scopeid, Object energyContext) {
		// Returning null tells callers no cache object could be generated for this scope.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheReader#get(java.util.Map)
	 */
	@Override
	public Map get(Map param) {
		// Null signals that nothing was generated for any scope; subclasses must override to
		// produce results.
		return null;
	}


}
