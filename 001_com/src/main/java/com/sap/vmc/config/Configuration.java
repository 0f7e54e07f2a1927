package com.sap.vmc.config;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Interface for a Configuration instance.<br>
 *
 * A <code>Configuration</code> instance is retrieved by an application
 * specific <code>ConfigManager</code> service using the logical
 * name of the configuration to be retrieved.
 * The logical name can be retrieved with {@link ConfigInfo}.
 *
 * @see ConfigManager
 * @see Configurable
 * @see Reconfigurable
 */
public
interface Configuration extends Serializable {

    // ----- xml specific ------------------------------------------------------

    /**
     * starts the an SAX2 conform parser and parses all XML files connected
     * to this configuration.
     * @param handler the handler to handle the parse events thrown by the
     *        SAX parser.
     * @exception org.xml.sax.SAXException thrown if the processing fails.
     */
    public void parse(DefaultHandler handler)
        throws SAXException;

    /**
     * starts the an SAX2 conform parser and parses one specific URL
     * connected to this configuration.
     * @param url identifying the data to parse.
     * @param handler the handler to handle the parse events thrown by the
     *        SAX parser.
     * @exception org.xml.sax.SAXException thrown if the processing fails.
     */
    public void parse(String url, DefaultHandler handler)
        throws SAXException;

    /**
     * retrieves a specific Document out of this configuration
     * @param document the name of the document to retrieve
     * @return the (DOM) Document
     */
    public Document getDocument(String document);

    /**
     * retrieves the Document of this configuration
     * @return the (DOM) Document
     */
    public Document getDocument();

    /**
     * Selects the document by application and configuration name, with a path relative to the
     * ConfigManager's root.
     */
    public Document getDocument(String relPathToConfigMgrRoot,
                                String appName,
                                String configurationName);

    /**
     * Same as the three-argument form, with a namespace URI for the returned document.
     */
    public Document getDocument(String relPathToConfigMgrRoot,
                                String appName,
                                String configurationName,
                                String nameSpaceUri);


    // ----- tree structure specific ---------------------------------------

    /**
     * get one specific configuration node specified by the path.
     * @param path of the configuration nodes
     * @return the ConfigNode or null
     */
    public ConfigNode getConfigNode(String path);

    /**
     * Returns the root node of the tree; the path form selects a node below it.
     */
    public ConfigNode getConfigNode();


}
