/*
 * Cache reader plugin that fills a variant table's cache entry. Its lifecycle methods do nothing,
 * and a lookup loads the table's data and returns the table's primary index.
 */
package com.sap.sce.kbrt.imp;

import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.spi.Pluggable;
import com.sap.vmc.cache.spi.PluginContext;
import com.sap.vmc.cache.spi.resource.CacheObject;
import com.sap.vmc.cache.spi.resource.CacheObjectImpl;
import com.sap.vmc.cache.spi.resource.CacheReader;

import java.util.Map;
import java.util.Properties;

public class kb_variant_table_reader implements CacheReader {
	@Override
	public Pluggable getInstance() throws PluginException {
		return this;
	}

	@Override
	public void setPluginContext(PluginContext context) {
	}

	@Override
	public void start() throws PluginException {
	}

	@Override
	public void stop() {
	}

	@Override
	public void shutdown() {
	}

	@Override
	public String getName() {
		return "kb_variant_table_reader";
	}

	@Override
	public String getDescription() {
		return "dispatches cache reader calls to the kb_variant_table_reader";
	}

  @Override
  public CacheObject get(String key, Object args) {
		// 1. get TableAccessObj from args
		kb_table_access_imp table_access  = (kb_table_access_imp)args;
    kb_table_imp table_imp = (kb_table_imp)table_access.kbrtx_get_table();

		// 2. load col data using the kb loader functionality
    kb_loader.get_sce_instance().kbrtx_load_table_data(table_access);

    table_access.kbrtx_build_primary_index();
    // The index base is wrapped as the cached object, with null as the second constructor
    // argument.
    return new CacheObjectImpl(table_access.getM_index_base(),null);
  }

  @Override
  public Map get(Map keys) {
		return null;
	}

  @Override
  public void init(String globalName, Properties props) throws PluginException {
  }
}
