package com.sap.vmc.config.persistence.file;

import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.persistence.ConfigStorageException;
import com.sap.vmc.config.persistence.ConfigWriter;

import java.io.File;
import java.net.URI;
import java.util.Properties;

/**
 * Abstract base class for configuration writers which write to a file.
 */
public abstract class FileConfigWriter implements ConfigWriter {

  public void writeConfig(URI uri, ConfigNode config, String compName) throws ConfigStorageException{
    // compName is never passed on to the file-based writeConfig.
    writeConfig(uri, config, new Properties(), compName);
  }

  public void writeConfig(URI uri, ConfigNode config, Properties props, String compName)
    throws ConfigStorageException {

    // inspect the uri for the type of file
    String protocol = uri.getScheme();
    // Shares the reader's scheme constant so writers accept the same URIs readers do.
    if (!FileConfigReader.PROTOCOL_TYPE.equals(protocol)) {
      throw new IllegalArgumentException(
        "Unknown protocol: " + protocol);
    }
    // create a file from the path in the url
    File file = new File(uri.getPath());
    writeConfig(file, config, props);
  }

  public abstract void writeConfig(File file, ConfigNode config, Properties props) throws ConfigStorageException;

}
