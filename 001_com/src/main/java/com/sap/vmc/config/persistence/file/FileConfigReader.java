package com.sap.vmc.config.persistence.file;

import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.persistence.ConfigReader;
import com.sap.vmc.config.persistence.ConfigStorageException;

import java.io.File;
import java.net.URI;
import java.util.Properties;

/**
 * Abstract base class for configuration readers which read from a file.
 */
public abstract class FileConfigReader implements ConfigReader {

  /**
   * Readers and writers accept only URIs with this scheme.
   */
  public static final String PROTOCOL_TYPE = "file";

  /**
   * Uses the default properties ({@link Properties#Properties()})
   * to read the configuration.
   */
  public final ConfigNode readConfig(URI uri) throws ConfigStorageException {
    // An empty Properties means every reader option takes its default.
    return readConfig(uri, new Properties());
  }

  public final ConfigNode readConfig(URI uri, Properties props)
    throws ConfigStorageException {

    // inspect the uri for the type of file
    String protocol = uri.getScheme();
    // A scheme other than "file", including a missing one, fails with IllegalArgumentException,
    // not ConfigStorageException.
    if (!PROTOCOL_TYPE.equals(protocol)) {
      throw new IllegalArgumentException(
        "Unknown protocol: " + protocol);
    }
    // create a file from the path in the url
    File file = new File(uri.getPath());
    return readConfig(file, props);
  }

  public abstract ConfigNode readConfig(File file, Properties props) throws ConfigStorageException;

}
