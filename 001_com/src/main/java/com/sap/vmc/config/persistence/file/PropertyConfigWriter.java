/*
 * Flattens a ConfigNode tree into a properties file by walking it depth-first and joining node
 * names with dots, so every key begins with the root's name, which PropertyConfigReader strips
 * again when its rootName matches.
 */
package com.sap.vmc.config.persistence.file;

import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.persistence.ConfigStorageException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class PropertyConfigWriter extends FileConfigWriter {

  /**
   * Writes the configuration to the File as <code>Properties</code>.
   */
  public void writeConfig(File file, ConfigNode config, Properties props)
    throws ConfigStorageException {

    Properties result = writeProperties(config);

      try (FileOutputStream fos = new FileOutputStream(file)) {
        result.store(fos, "");
      } catch (IOException ex) {
        throw new ConfigStorageException(ex.getMessage());
      }
  }

  private Properties writeProperties(ConfigNode config) {
    Properties props = new Properties();
    writePropertiesInternal(config, props, "");
    return props;
  }

  /**
   * key holds the parent's dotted path; an empty key adds no separator, so a root named "" gives
   * unprefixed keys, and root "app" with child "db" holding "x" yields "app.db=x".
   */
  private void writePropertiesInternal(ConfigNode config, Properties props, String key) {
    String name = config.getName();
      if (key.length() != 0) {
        key += '.';
      }
      key += name;
      // type 4: node with dynamic properties
      if (config.getType() == ConfigNode.TYPE_PROPERTY) {
        // Each dynamic property is written one level below the node, as key.propName.
        Properties nodeProps = config.getProperties();
        for (Enumeration e=nodeProps.keys(); e.hasMoreElements();) {
          String keyName = (String)e.nextElement();
          props.setProperty(key.toString() + '.' + keyName, nodeProps.getProperty(keyName));
        }
      } else {
        // A node without a value writes no key of its own, but its children are still visited
        // below.
        if (!config.isEmpty()) {
          props.setProperty(key.toString(), config.getString());
        }
      }
      
    ConfigNode[] children = config.getChildNodes();
    for (int i = 0; i < children.length; i++) {
      ConfigNode child = children[i];
      writePropertiesInternal(child, props, key);
    }
  }
}
