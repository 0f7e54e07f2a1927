/*
 * Creates one ContainerInfo when the class loads, from the class named by the system property
 * vmc.rfccontainer.infoImplClass or else the default class name, and getInstance hands that same
 * object to every caller.
 */
package com.sap.vmc.RFCContainer;

import com.sap.vmc.logging.Location;

public abstract class InfoFactory {

  private static String DEFAULT_INFO_IMPL_CLASS =
    "com.sap.vmc.remserver.RFCContainerInfo";

  private static Location LOC = Location.getLocation(InfoFactory.class.getName());

  private static ContainerInfo CONTAINER_INFO;

  static {
    try {
      // If the class cannot be found, instantiated or cast to ContainerInfo, the error is logged
      // and getInstance returns null from then on.
      Class clazz = Class.forName(System.getProperty("vmc.rfccontainer.infoImplClass", DEFAULT_INFO_IMPL_CLASS));
      CONTAINER_INFO = (ContainerInfo)clazz.newInstance();
    } catch (ClassNotFoundException cex ) {
      CONTAINER_INFO = null;
      LOC.catching(cex);
    } catch ( InstantiationException iex ) {
      CONTAINER_INFO = null;
      LOC.catching(iex);
    } catch ( IllegalAccessException aex ) {
      CONTAINER_INFO = null;
      LOC.catching(aex);
    } catch ( ClassCastException ccex ) {
      CONTAINER_INFO = null;
      LOC.catching(ccex);
    }
  }

  /**
   * Returns a container info instance
   */
  public static ContainerInfo getInstance() {
    return CONTAINER_INFO;
  }
}
