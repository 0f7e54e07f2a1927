package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.io.Serializable;

/**
 * This container is used to transport the result of the user function
 * back to the caller. It contains the result returned by the user function
 * and a delta bean object describing the changes made to the configuration.
 * 
 */
public interface IUserFunctionResult<R extends Serializable> extends Serializable {

  /**
   * Get the delta changes returned by the user function.
   */
  IDeltaBean getDeltaChanges();
  
  /**
   * Get the user function result object.
   */
  R getUserResult();
}
