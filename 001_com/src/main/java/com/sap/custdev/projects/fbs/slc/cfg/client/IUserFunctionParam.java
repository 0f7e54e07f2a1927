package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.io.Serializable;

/**
 * This parameter object is used to pass an
 * parameter object to the user function
 * object held by the session.
 *
 */
public interface IUserFunctionParam<P extends Serializable> extends Serializable {

  /**
   * Get the user function implementation class name.
   */
  String getImplementingClassName();

  /**
   * Get the user function request Object.
   */
  P getUserArguments();
}
