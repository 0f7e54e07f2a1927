/*
 * Holds resource names: one properties file name with extension and three dotted names.
 * RESOURCE_BUNDLE_NAME_EXCPT equals the bundle name that IIPCConstants passes to
 * ResourceAccessor.get.
 */
package com.sap.custdev.projects.fbs.slc.util;

public interface IPropertyResourcesConstants {
  public static final String EXCEPTION_RESOURCE = "exception.properties";

  public static final String CONFIG_RESOURCE =
    "com.sap.custdev.projects.fbs.slc.resources.configuration";

  public static final String CONFIG_FACTORY_RESOURCE =
    "com.sap.custdev.projects.fbs.slc.factory.IPC-Config";
  
  public static final String RESOURCE_BUNDLE_NAME_EXCPT = "com.sap.custdev.projects.fbs.slc.cfg.exception.ResourceBundle";
}
