package com.sap.spe.base.cache;

import com.sap.vmc.cache.exception.PluginException;

import java.util.Properties;

/**
 * Abstract base class for all SPE cache readers that handle condition related
 * business objects. Holds a field named 'usage' for the 'usage' property that is
 * part of the cache subsystem configuration of the SPE.
 *
 */
public abstract class ConditionCacheReaderAdapter extends CacheReaderAdapter
{

  protected String usage;


  public ConditionCacheReaderAdapter()
  {
    super();
  }

  public void init(String name, Properties props) throws PluginException
  {
    super.init(name, props);

    // props must be non-null here; a missing "usage" is accepted and leaves usage null.
    usage = props.getProperty("usage");
    if(usage == null) {
    }
  }

}
