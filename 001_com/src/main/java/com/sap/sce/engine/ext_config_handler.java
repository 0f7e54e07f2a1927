/*
 * Fills a writable external configuration with instances through one callback.
 */
package com.sap.sce.engine;

import com.sap.sce.kbrt.ext_config_writable;

public interface ext_config_handler
{
    public abstract void set_instances(ext_config_writable exCfg);

}
