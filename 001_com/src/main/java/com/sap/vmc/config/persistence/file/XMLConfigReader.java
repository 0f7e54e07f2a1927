/*
 * Builds a ConfigNode tree from XML with a SAX parser: SimpleHandler turns each element into a
 * node named by its qualified name, its attributes into that node's properties and its trimmed
 * text into its string, tracking the open element in thisNode. Optional settings in props then run
 * Converter passes over the finished tree before it is returned.
 */
package com.sap.vmc.config.persistence.file;

import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.impl.ConfigNodeImpl;
import com.sap.vmc.config.impl.Converter;
import com.sap.vmc.config.persistence.ConfigStorageException;
import com.sap.vmc.config.persistence.ParsingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLConfigReader extends FileConfigReader {

  private static class SimpleHandler extends DefaultHandler {

    /**
     * The first element seen; it stays null until startElement runs once.
     */
    protected ConfigNode rootNode;

    /**
     * The innermost open element, which receives buffered text at the next element boundary.
     */
    protected ConfigNode thisNode;

    /** collects the text of the current node until the next element boundary */
    private StringBuffer cdataBuffer = new StringBuffer();

    public SimpleHandler() {
    }

    public void startElement(String uri, String localName, String qName,
        Attributes attributes) {
      // Text read so far belongs to the enclosing element, so it must be flushed before thisNode
      // moves to the new child.
      flushCData();
      ConfigNode node = new ConfigNodeImpl(qName);
      if (rootNode == null) {
        rootNode = node;
        thisNode = node;
      } else {
        thisNode.addConfig(node);
      }

      int length = attributes.getLength();
      if (length > 0) {
        // There are Attributes, so Properties should be set for this node
        Properties props = new Properties();
        for (int i = 0; i < length; i++) {
          props.setProperty(attributes.getQName(i), attributes.getValue(i));
        }
        node.setProperties(props);
      }
      // this should be the last statement in this method.
      thisNode = node;
    }

    public void endElement(String uri, String localName, String qName) {
      flushCData();
      // Moves back up one level so later text and sibling elements attach to the parent.
      thisNode = (ConfigNodeImpl)thisNode.getParentNode();
    }

    public void characters(char[] ch, int start, int length) {
      if (length > 0) {
        cdataBuffer.append(ch, start, length);
      }
    }

    private void flushCData() {
      String cdata = cdataBuffer.toString();
      cdataBuffer.setLength(0);
      // The text up to an element boundary is trimmed and empty runs are dropped, so whitespace
      // between elements never becomes content.
      cdata = cdata.trim();
      if (cdata.length() > 0) {
        String nodeData = thisNode.getString();
        if (nodeData == null) {
          nodeData = ""; 
        }
        // Text runs around child elements are concatenated, so <a> x <b/> y </a> gives a the
        // string "xy".
        thisNode.setString(nodeData + cdata);
      }
    }

    public ConfigNode getNode() {
      return this.rootNode;
    }
  }

  public ConfigNode readConfig(File file, Properties props) throws ConfigStorageException{
    // Only this overload closes the stream; the static one leaves closing to its caller.
    try (InputStream is = new FileInputStream(file)) {
      return readConfig(is, props);
    } catch (IOException ex) {
      throw new ConfigStorageException(ex.getMessage());
    }
  }

  public static ConfigNode readConfig(InputStream is, Properties props)
      throws ConfigStorageException {
    if (props == null){
      props = new Properties();
    }
    // Any value other than "true", ignoring case, leaves attributes as properties.
    boolean attributesToNodes = Boolean.valueOf(props.getProperty(
        "attributesToNodes", "false")).booleanValue();
    String propertyTagName = props.getProperty("propertyTagName");
    String propertyNameName = props.getProperty("propertyNameName");
    String propertyValueName = props.getProperty("propertyValueName");
    // Property-tag conversion runs only if the tag, name and value names are all given.
    boolean handlePropertyTags = (propertyTagName != null
        && propertyNameName != null && propertyValueName != null);
    try {
      // A new handler per call means no tree state carries over between parses.
      ConfigNode tree = readXML(is, new SimpleHandler());
      if (attributesToNodes) {
        // propsToNodes runs before nodesToProps on the same tree; their return values are not used
        // and the tree passed in is what gets returned.
        Converter.propsToNodes(tree);
      }
      if (handlePropertyTags) {
        Converter.nodesToProps(tree, propertyTagName, propertyNameName,
            propertyValueName);
      }
      return tree;
    } catch (IOException ex) {
      // Only the message is carried into ConfigStorageException, so the original exception and its
      // stack trace are not attached.
      throw new ConfigStorageException(ex.getMessage());
    } catch (ParsingException ex){
      throw new ConfigStorageException(ex.getMessage());
    }
  }

  private static ConfigNode readXML(InputStream is, SimpleHandler handler)
      throws ParsingException, IOException {
    ConfigNode rootNode = null;
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = factory.newSAXParser();
      parser.parse(is, handler);
      rootNode = handler.getNode();
    } catch (SAXException e) {
      e.printStackTrace();
      throw new ParsingException(e.getMessage());
    } catch (ParserConfigurationException e) {
      throw new ParsingException(e.getMessage());
    }
    return rootNode;
  }
}
