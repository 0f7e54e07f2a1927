package com.sap.spc.product;

import java.io.Serializable;

/**
 * Interface to get configuration data.
 * 
 * This getter allows fetching configuration data from fragment master.
 */
public interface IProductConfigurationData extends IProductSet, Serializable {

  /**
   * Returns referenced GUID for configuration provider.
   *
   * @return referenced GUID
   *
   */
  String getConfigProductGUID();
}
