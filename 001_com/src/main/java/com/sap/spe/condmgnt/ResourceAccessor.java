package com.sap.spe.condmgnt;

import com.sap.spe.base.util.SystemInfo;
import com.sap.vmc.internationalization.MessageResource;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.ResourceManagerFactory;
import com.sap.vmc.logging.Location;

/**
 * Gives the texts of the condition technique's messages (message class /SAPCND/DET, the class of
 * its exceptions) in the system locale. A text that cannot be read is logged and returned as "".
 */
public class ResourceAccessor {

  private static final Location LOCATION = Location.getLocation(ResourceAccessor.class);

  /**
   * Message class used by the overloads that take no class.
   */
  private static final String MESSAGE_CLASS = "/SAPCND/DET";

  public static String getMessage(int messageNumber) {
    return getMessage(MESSAGE_CLASS, messageNumber, null);
  }

  public static String getMessage(int messageNumber, Object[] args) {
    return getMessage(MESSAGE_CLASS, messageNumber, args);
  }

  public static String getMessage(String messageClass, int messageNumber) {
    return getMessage(messageClass, messageNumber, null);
  }

  public static String getMessage(String messageClass, int messageNumber, Object[] args) {
    try {
      // The locale is read from SystemInfo on every call.
      MessageResource resource = ResourceManagerFactory.createFactory()
          .getMessageResourceManager(messageClass).getMessageResource(SystemInfo.locale.getLocale());
      // A null args array returns the text as stored. An empty array still goes through the
      // formatting overload.
      return args == null ? resource.getMessage(messageNumber) : resource.getMessage(messageNumber, args);
    } catch (ResourceException ex) {
      // The failure is logged and not rethrown, so callers must cope with an empty text.
      Configuration.CATEGORY.logThrowable(600, LOCATION, "IPC_BASE", 1, "", ex);
      return "";
    }
  }
}
