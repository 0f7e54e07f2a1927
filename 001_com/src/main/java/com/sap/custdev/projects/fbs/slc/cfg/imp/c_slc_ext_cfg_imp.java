/*
 * Extends c_ext_cfg_imp so that a configuration read from an XML string keeps that exact string.
 * cfg_ext_read_data_from_string loads the data and stores its input, and cfg_ext_to_xml_string
 * returns the stored text rather than serializing the configuration. util_load_from_xml_string
 * parses the string and loads only from the first CONFIGURATION element; it does nothing if none
 * is found.
 */
package com.sap.custdev.projects.fbs.slc.cfg.imp;

import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.sxe.util.xml.imp.xml_document_factory;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class c_slc_ext_cfg_imp extends c_ext_cfg_imp
{
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until setRichXML is called, so instances made through the constructors return
	 * null from cfg_ext_to_xml_string.
	 */
	private String richXML;
	
    static final String C_FBS_XML_TAG_NAME = "CONFIGURATION";
    
    public c_slc_ext_cfg_imp(
            String name,
            String sce_version,
            String client,
            String kb_name,
            String kb_version,
            int kb_build,
            String kb_profile,
            String language,
            Integer rootid,
            boolean consistent,
            boolean complete
        )
        {
        	super(name, sce_version, client, 
        			kb_name,
        			kb_version,
        			kb_build,
        			kb_profile, 
        			language, rootid,  
        			consistent, 
        			complete);
                    
            
        }
    
    public c_slc_ext_cfg_imp()
    {
        super();
    }
    
    @Override
	public String cfg_ext_to_xml_string()
	{
		// Returns the stored text unchanged, so changes made to the configuration after loading
		// are not reflected here.
		return richXML;
	}
	
	
	public void setRichXML(String richXML)
	{
		this.richXML = richXML;
	}


	static public ext_configuration cfg_ext_read_data_from_string(
            String xmlString)
    {
        c_slc_ext_cfg_imp result = new c_slc_ext_cfg_imp();
        // Loading runs before the string is stored; if it throws, no object is returned at all.
        result.cfg_ext_load_data_from_string(xmlString);
        // keep the xml string for later access
        result.setRichXML(xmlString);
        return result;
    }
	
	/**
     * Performs the load of the XML-string INTO THE instance part of the configuration.
     * The behaviour is comparable to <pre> util_load_from_xml_element. </pre>
     */
    @Override
    public void util_load_from_xml_string(String xmlString, boolean validating)
                                    throws IOException, 
                                           SAXException,
                                           SAXParseException 
    {
        final String methodName = "util_load_from_xml_string";
        
        if ( xmlString == null ) 
        {
            // A null string is rejected before parsing, and the method name is included in the
            // message.
            throw new NullPointerException(methodName+": string not specified");
        }
        
        // Parse string into document
        Document doc = xml_document_factory.util_create_document_from_string (xmlString, validating);
        
        // The search covers the whole document in document order, so CONFIGURATION may be nested;
        // any later CONFIGURATION elements are ignored.
        final NodeList configNodes = doc.getElementsByTagName(C_FBS_XML_TAG_NAME);
        if ((null != configNodes) && (configNodes.getLength() > 0)) {
            //	 load root element
            Element root_element = (Element)configNodes.item(0);
            util_load_from_xml_element( root_element );            
        }
        
        
    }
    

}
