package com.sap.vmc.config.impl;

import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configuration;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A configuration held as one tree of configuration nodes.
 */
public class ConfigurationImpl implements Configuration {

    private final ConfigNode root;

    public ConfigurationImpl(ConfigNode root) {
        this.root = root;
    }

    /**
     * Sends the tree to the handler as the SAX events of its XML form.
     */
    public void parse(DefaultHandler handler) throws SAXException {
        // The whole tree is one document.
        handler.startDocument();
        parse(root, handler);
        handler.endDocument();
    }

    private static void parse(ConfigNode node, DefaultHandler handler) throws SAXException {
        AttributesImpl attributes = new AttributesImpl();
        Properties props = node.getProperties();
        if (props != null) {
            for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
                String name = (String) e.nextElement();
                // No namespace; local and qualified names are the property name. The order is the
                // one propertyNames gives.
                attributes.addAttribute("", name, name, "CDATA", props.getProperty(name));
            }
        }
        handler.startElement("", node.getName(), node.getName(), attributes);
        // Only string, boolean and number values give text; arrays and binaries produce no
        // characters.
        String text = node.getString();
        if (text != null) {
            // The value's text comes before the child elements.
            handler.characters(text.toCharArray(), 0, text.length());
        }
        ConfigNode[] children = node.getChildNodes();
        for (int i = 0; i < children.length; i++) {
            parse(children[i], handler);
        }
        handler.endElement("", node.getName(), node.getName());
    }

    /**
     * Parses the XML document at the URL with the handler; external entities are not resolved.
     */
    public void parse(String url, DefaultHandler handler) throws SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // A parser that does not support these features throws here, as a SAXException.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            factory.newSAXParser().parse(url, handler);
        } catch (ParserConfigurationException e) {
            // Wrapped so that callers deal only with SAXException.
            throw new SAXException(e);
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }

    /**
     * @return the document of the tree if its root has the name, else null
     */
    public Document getDocument(String document) {
        return root.getName().equals(document) ? getDocument() : null;
    }

    public Document getDocument() {
        return Converter.toDocument(root);
    }

    /**
     * Not supported: a configuration does not know the root of its ConfigManager.
     */
    public Document getDocument(String relPathToConfigMgrRoot, String appName, String configurationName) {
        throw new UnsupportedOperationException("documents relative to the config manager root");
    }

    /**
     * Not supported: a configuration does not know the root of its ConfigManager.
     */
    public Document getDocument(String relPathToConfigMgrRoot, String appName, String configurationName,
            String nameSpaceUri) {
        throw new UnsupportedOperationException("documents relative to the config manager root");
    }

    /**
     * @param path node names separated by '/'; a first name equal to the root's name stands for
     *        the root
     */
    public ConfigNode getConfigNode(String path) {
        String rootName = root.getName();
        if (path.equals(rootName)) {
            return root;
        }
        // With root "cfg", "cfg/a/b" becomes "a/b". Paths not starting with the root name are
        // searched below the root as they are.
        if (rootName != null && path.startsWith(rootName + "/")) {
            path = path.substring(rootName.length() + 1);
        }
        return root.findConfiguration(path);
    }

    public ConfigNode getConfigNode() {
        return root;
    }
}
