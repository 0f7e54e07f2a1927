// Stand-in for the host server's application configuration service
// (com.sap.engine.services.configuration.appconfiguration): gives an application its properties.
package com.sap.engine.services.configuration.appconfiguration;

import java.util.Properties;

public interface ApplicationPropertiesAccess {
  Properties getApplicationProperties();
}
