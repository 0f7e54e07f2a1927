/*
 * Looks up localized message texts from message resource managers, using the locale from
 * SystemInfo. The manager for this component's SPC_PROD message class is built on first use and
 * kept in a static field. The overloads taking a messageClass build a new manager on every call
 * instead. Each ResourceException is logged at FATAL severity in the product logging category, and
 * the getMessage variants then return an empty string.
 */
package com.sap.spc.product;

import com.sap.spe.base.util.SystemInfo;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;
import com.sap.vmc.internationalization.MessageResourceManager;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.ResourceManagerFactory;

/**
 * <code>ResourceAccessor</code> is a helper class which gives access to the message resource manager
 *
 */
public class ResourceAccessor {

  private static final Location LOCATION = Location.getLocation(
      ResourceAccessor.class);

  private static final String EMPTY_STRING = "";
  /**
   * Cached manager for MESSAGE_CLASS, null until a call to get() succeeds.
   */
  private static MessageResourceManager resManager = null;


  /**
   * returns with the MessageResourcemanager
   *
   * @return MessageResourceManager
   */
  public static MessageResourceManager get() {
    try {
      // Only the first successful call builds the manager; after a failure the field stays null
      // and the next call tries again.
      if (resManager == null) {
        ResourceManagerFactory factory = ResourceManagerFactory.createFactory();
        resManager = factory.getMessageResourceManager(Configuration.
            MESSAGE_CLASS);
      }
    } catch (ResourceException ex) {
      // The failure is logged and the cached value is returned, which may still be null.
      logException(ex);
    }
    return resManager;
  }
  /** 
       * Writes the ResourceException to the Javalogger 
       * @param ex 
       */
      private static void logException(ResourceException ex){
                   // Logs with an empty message text under the SPC_PROD message class.
                   Configuration.CATEGORY.logThrowable(
                         Severity.FATAL, 
                         LOCATION, 
                         Configuration.MESSAGE_CLASS, 
                         EMPTY_STRING, 
                         ex);
                }

  public static String getMessage(int messageNumber, Object[] args) {
    try{
      // The locale is read on every call; only the manager itself is cached.
      return  get().getMessageResource(SystemInfo.locale.getLocale()).getMessage(
        messageNumber, args);
    }
    catch (ResourceException e)
    {
      logException(e);
      return EMPTY_STRING;
    }
  }
  
  /**
   *  Returns the message of the given number without arguments.
   * 
   * */
  public static String getMessage(int messageNumber) {
	    try{
	      return  get().getMessageResource(SystemInfo.locale.getLocale()).getMessage(
	        messageNumber);
	    }
	    catch (ResourceException e)
	    {
	      logException(e);
	      return EMPTY_STRING;
	    }
	  }
  
  

  public static String getMessage(String messageClass, int messageNumer){
    try {
      // Not cached: each call creates a factory and a manager for the given message class.
      MessageResourceManager mrm =
        ResourceManagerFactory.createFactory().getMessageResourceManager(
          messageClass);
      return mrm.getMessageResource(SystemInfo.locale.getLocale()).getMessage(
        messageNumer);
    }
    catch (ResourceException ex)
    {
      logException(ex);
      return EMPTY_STRING;
    }
  }
  
  public static String getMessage(String messageClass, int messageNumer, Object[] args){
    try {
      MessageResourceManager mrm =
        ResourceManagerFactory.createFactory().getMessageResourceManager(
          messageClass);
      return mrm.getMessageResource(SystemInfo.locale.getLocale()).getMessage(
          messageNumer, args);
    }
    catch (ResourceException ex)
    {
      logException(ex);
      return EMPTY_STRING;
    }
  }
}
