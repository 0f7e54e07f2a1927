package com.sap.vmc.config.impl;

import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.util.collection.Node;

import java.util.Enumeration;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Conversions of configuration trees: to a DOM document, and between node properties and child
 * nodes.
 */
public class Converter {

    /**
     * One element per node, with the node's properties as attributes and its value as text.
     */
    public static Document toDocument(ConfigNode node) {
        // The exception is unchecked, and only the message of the parser configuration error is
        // carried over.
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(toElement(doc, node));
            return doc;
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    private static Element toElement(Document doc, ConfigNode node) {
        Element element = doc.createElement(node.getName());
        Properties props = node.getProperties();
        if (props != null) {
            for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
                String name = (String) e.nextElement();
                element.setAttribute(name, props.getProperty(name));
            }
        }
        // Only string-array nodes are joined, so values {"a", "b"} become the text "a,b". Other
        // types use getString, and a null result adds no text node.
        String[] values = node.getType() == ConfigNode.TYPE_STRINGARRAY ? node.getStringArray() : null;
        String text = values != null ? String.join(",", values) : node.getString();
        if (text != null) {
            element.appendChild(doc.createTextNode(text));
        }
        ConfigNode[] children = node.getChildNodes();
        for (int i = 0; i < children.length; i++) {
            element.appendChild(toElement(doc, children[i]));
        }
        return element;
    }

    /**
     * Turns the properties of every node of the tree into child nodes with string values.
     */
    public static void propsToNodes(ConfigNode tree) {
        // The children are taken before the properties are added as nodes, so the recursion below
        // visits only the original children.
        ConfigNode[] children = tree.getChildNodes();
        Properties props = tree.getProperties();
        if (props != null) {
            for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
                String name = (String) e.nextElement();
                ConfigNodeImpl child = new ConfigNodeImpl(name);
                child.setString(props.getProperty(name));
                tree.addConfig(child);
            }
            // The properties are cleared once converted, so a second call on the same tree adds no
            // duplicate nodes.
            tree.setProperties(null);
        }
        for (int i = 0; i < children.length; i++) {
            propsToNodes(children[i]);
        }
    }

    /**
     * Turns the child nodes named tagName into properties of their parent: the name comes from
     * the tag's property or child node nameName, the value from valueName. The tree is one of ConfigNodeImpl nodes.
     */
    public static void nodesToProps(ConfigNode tree, String tagName, String nameName, String valueName) {
        ConfigNode[] children = tree.getChildNodes();
        for (int i = 0; i < children.length; i++) {
            // Matching tags are not descended into; only the other children are searched
            // recursively.
            if (tagName.equals(children[i].getName())) {
                String name = get(children[i], nameName);
                if (name != null) {
                    String value = get(children[i], valueName);
                    // A missing value is stored as the empty string. A tag without a name stays a
                    // child node.
                    tree.setProperty(name, value == null ? "" : value);
                    ((ConfigNodeImpl) tree).removeChild((Node) children[i]);
                }
            } else {
                nodesToProps(children[i], tagName, nameName, valueName);
            }
        }
    }

    private static String get(ConfigNode node, String name) {
        // A property takes precedence over a child node of the same name.
        String value = node.getProperty(name);
        if (value == null && node.getChildNode(name) != null) {
            value = node.getChildNode(name).getString();
        }
        return value;
    }
}
