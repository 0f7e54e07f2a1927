/*
 * Turns a properties file into a ConfigNode tree: readConfig loads the file, then readProperties
 * makes each dotted key a path of child nodes under a root named by the "rootName" option and
 * stores the value as the string of the last node, while keys without an inner dot become
 * properties of the root itself.
 */
package com.sap.vmc.config.persistence.file;

import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.impl.ConfigNodeImpl;
import com.sap.vmc.config.persistence.ConfigStorageException;
import com.sap.vmc.util.collection.NodePath;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Reads a configuration from a <code>Properties</code>. All entries will be
 * interpreted as string data.
 */
public class PropertyConfigReader extends FileConfigReader {

  /**
   * The separator char to decode the names
   */
  public final static char SEPARATOR = '.';

  /**
   * Reads the configuration from the File by using the passed
   * <code>props</code>.
   */
  public ConfigNode readConfig(File file, Properties props)
    throws ConfigStorageException{
    Properties result = new Properties();
    // The root name doubles as an optional key prefix: it is stripped from dotted keys that start
    // with it, matching how PropertyConfigWriter prefixes every key with the root's name.
    String rootName = props.getProperty("rootName","");
    
      try (FileInputStream fis = new FileInputStream(file)) {
        result.load(fis);
      } catch (IOException ex) {
        // Only the message is carried over, so the original IOException is not attached.
        throw new ConfigStorageException(ex.getMessage());
      }
    return readProperties(rootName, result);
  }

  private ConfigNode readProperties(String rootName, Properties props) {
    ConfigNode root = new ConfigNodeImpl(rootName);
    // Properties is a Hashtable, so keys arrive in no defined order and sibling nodes are created
    // in that order, not in file order.
    for (Enumeration e = props.keys(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      String value = props.getProperty(key);
      // A dot at index 0, as in ".x", does not count, so such a key stays a root property.
      if (key.indexOf(SEPARATOR) > 0) {
        // The tokenizer drops empty segments, so "db..url" gives the path db, url.
        NodePath path = splitString(key);
        
       // Example with rootName "app": "app.db.url=x" becomes path db, url and sets root/db/url to
       // "x", while "app.=x" has the single segment app, which is kept and becomes a child named
       // app.
       if(rootName.equals(path.get(0)) && path.size() > 1){
          path = path.getSubPath(1);
        }
       
        ConfigNode currentNode = root;
        for (int i = 0; i < path.size(); i++) {
          String name = path.get(i);        
          ConfigNodeImpl child = (ConfigNodeImpl) currentNode.findConfiguration(name);
          if (child == null) {
            child = new ConfigNodeImpl(name);
            currentNode.addConfig(child);
          }
          currentNode = child;
        }
        currentNode.setString(value);
      } else {
        root.setProperty(key, value);
      }
    }
    return root;
  }

  private NodePath splitString(String name) {
    NodePath path = new NodePath();
    StringTokenizer st = new StringTokenizer(name, ".");
    while (st.hasMoreTokens()) {
      path.add(st.nextToken());
    }
    return path;
  }

}
