/*
 * Builds a DOM document rooted at SOLUTION that describes one engine configuration and its sales
 * structure, and can also return that document as a string, optionally compressed.
 * executeCommand(configId) creates the container, appends a configuration element and then a
 * SALES_STRUCTURE element. For classical models, or whenever the session manager's KBO switch is
 * off, the engine's external configuration is converted directly. Otherwise the KBO manager's root
 * configuration is converted and the configuration of each orchestrated instance's next instance
 * is nested recursively inside the INST or SPECIALIZATION element that refers to it. Along the
 * way, author attributes are rewritten, instance GUIDs come from a session-wide map, and groups of
 * synchronized instances are added as MCIS. The kboMgr field assigned by the configuration step is
 * read by the sales-structure step, so that order of calls matters.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISalesStructure;
import com.sap.custdev.projects.fbs.slc.cfg.client.IXMLTagsConstants;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.InstanceUserDataBean;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBSyncException;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.SAPZip;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.custdev.projects.fbs.slc.util.XMLUtil;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.vmc.guid.GuidGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>GetConfigItemInfoXML</code> receives configuration data from the SCE engine and transforms it into an XML
 * document.
 * 
 */
public class GetConfigItemInfoXML extends SCECommand implements IXMLTagsConstants
{
    /**
     * Used both as the logging category and as the key passed to startMonitoring.
     */
    private static String compGetConfigItemInfoXML = GetConfigItemInfoXML.class.getName();

    private static final ILoggingHandle logging =
    LoggingServiceFactory.getLoggingHandle( compGetConfigItemInfoXML );

    /**
     * Null until the KBO branch of createConfigurationElement assigns it. The author, instance and
     * naming helpers dereference it, and createSalesItemElement checks it to choose between
     * external ids and raw engine uids.
     */
    private KBOManager kboMgr = null;

    /**
     * Constructor
     * 
     * @param configSessionManager
     */
    public GetConfigItemInfoXML(ConfigSessionManager configSessionManager)
    {
        super(configSessionManager);
    }

    /**
     * Return a document representing the configuration data contained in the engine for the given configId. The
     * configuration data is fetched from the SCE engine, transformed into an XML format and stored in an XML document.
     * 
     * @param configId
     *            String containing configuration Id of configuration in engine.
     * @return Document, the XML document containing the configuration.
     * @throws IpcCommandException 
     */
    public Document executeCommand(String configId)
    throws IpcCommandException
    {
        Document doc = null;
        Element salesStructreElement = null;
        
        try {
            // Any ParserConfigurationException from here is logged and rethrown as
            // IpcCommandException. IpcCommandExceptions from the element builders pass through
            // unchanged.
            doc = createSolutionXMLContainerDocument();
            Element root =  doc.getDocumentElement();
            // set the configurationElement to the configuration document
            Element configurationElement =  createConfigurationElement(configId, doc);           
            // The configuration element is null when the KBO manager has no root config. The
            // SOLUTION root then carries only the sales structure, if there is one.
            if(null != configurationElement)
            {
                root.appendChild(configurationElement);
            }
            
            // Must run after createConfigurationElement, because item numbering depends on whether
            // kboMgr was set there.
            salesStructreElement = createSalesStructreElement(doc, configId);
            if(null != salesStructreElement)
            {
                root.appendChild(salesStructreElement);
            }
        } catch (ParserConfigurationException pce) {
            String text = pce.getMessage();
            logging.debugT(text);
            logging.throwing(pce);
            throw new IpcCommandException(text, pce);
        }
       
        return doc;    
    }
    
    /**
     * Create a new Document with root element
     * 
     * @return
     * @throws ParserConfigurationException
     */
    public static Document createSolutionXMLContainerDocument()
    throws ParserConfigurationException
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();

        DOMImplementation impl = builder.getDOMImplementation();
        // The document element is named SOLUTION and there is no doctype, so doc.getFirstChild()
        // later returns this root element.
        return impl.createDocument("", "SOLUTION", null);
    }    
    
    /**
     * Method returns a string representing the configuration data contained in the engine for the given configId.
     * The configuration is fetched from the SCE kernel
     * 
     * @param configId
     *            String containing configuration Id in the engine
     * @param isZipped
     *            boolean if true, configuration data will be compressed
     * @return String containing the XML documents representation converted into a string
     * @throws IpcCommandException 
     *             if some error during configuration fetch from the engine
     */
    public String executeCommand(String configId, boolean isZipped)
    throws IpcCommandException
    {

        // Monitoring starts and the entry is logged before the document is built. On an exception
        // the exiting call further down is skipped.
        startMonitoring(compGetConfigItemInfoXML);
        String subLocation = compGetConfigItemInfoXML + "executeCommand{..}";
        logging.entering(subLocation);

        String sXmlConfig = null;
        Document doc = executeCommand(configId);
		try {
			// Any failure in serialization is wrapped with a fixed message, and the original
			// exception is kept as the cause.
			sXmlConfig = XMLUtil.docToString(doc);
		} catch (Exception e1) {
			throw new IpcCommandException("Error while converting XML Document to String",e1);
		}

        
        // When compression is requested, the returned string is the output of SAPZip rather than
        // readable XML, so callers must decode it according to the flag they passed.
        if (isZipped) {
            SAPZip sapZipper = new SAPZip(5);
            try {
                sXmlConfig = sapZipper.zipString(sXmlConfig);
            } catch (ZipException e) {
                throw new IpcCommandException("Exception while compressing the XML content",e);
            }
        }

        logging.exiting(subLocation);

        // The complete result, compressed or not, is written to the debug log only when debug is
        // enabled.
        if (logging.beDebug()) {
            logging.debugT("GetConfigItemInfoXML(" + configId + ") returns " + sXmlConfig);
        }
        return sXmlConfig;
    }
    
    /**
     * Fetches the configuration from engine and converts the configuration into a XML document. 
     * Document contains configuration id's and its properties with instances and 
     * there properties as in XML format. 
     *  
     * @param configId
     * @param doc
     * @return
     * @throws IpcCommandException
     */
    private Element createConfigurationElement(String configId, Document doc)
    throws IpcCommandException
    {
        // The configuration for configId is fetched first, because its isClassical flag selects
        // the branch below.
        Config root_config = getConfig(configId);
        Element xmlConfig=null;

        boolean isModelClassical = root_config.isClassical();
        // With the KBO switch off, the classical conversion is forced even for non-classical
        // models.
        if(!configSessionManager.isKboSwitchBoo())
        {
        	isModelClassical=true;
        }
        if(isModelClassical)
        {
        	try
        	{
        		// Classical path: the engine's external form turns itself into an element owned by
        		// doc. Nested configurations and MCIS groups are not added here.
        		ext_configuration ext_struct = root_config.toExternal();
        		xmlConfig = ext_struct.cfg_ext_to_xml_element(doc);
        		
            } catch (Exception ex)
            {
                String text = "Could not generate config xml ";
                logging.debugT(text);
                logging.throwing(ex);
                throw new IpcCommandException(text, ex);
            }
        }
        else
        {
        	// KBO path: the manager is stored in the field so that getConfigItemInfoXML and the
        	// author and sales helpers can use it.
        	kboMgr = getKBOManager(configId);
        	kboMgr.resetDelta();
		  	// From here on, the manager's root config replaces the one fetched by configId.
		  	root_config = kboMgr.getRootConfig();
		  	
		  	if(root_config == null)
			{
	        	logging.debugT(" root config not found");
	            return null;
			}
		  	
		  	try
	        {
		  		kboMgr.getAllConfigs();
		  		xmlConfig = getConfigItemInfoXML(root_config,doc);		  		
		  		
		  		// addSynchInstances may already attach the MCIS element to the SOLUTION root.
		  		// Under DOM rules appendChild moves a node that already has a parent, so the
		  		// append below re-parents MCIS into the configuration element.
		  		Element mcisElement = addSynchInstances(kboMgr, doc);
		  		if(mcisElement != null && mcisElement.hasChildNodes())
		  			xmlConfig.appendChild(mcisElement);

	        } catch (Exception ex)
	        {
	            String text = "Could not generate config xml ";
	            logging.debugT(text);
	            logging.throwing(ex);
	            throw new IpcCommandException(text, ex);
	        }
        }
        return xmlConfig;
    }
    
    /**
     * Returns null when the sales hierarchy has no items, and executeCommand then leaves
     * SALES_STRUCTURE out.
     */
    private Element createSalesStructreElement(Document doc, String configId)
    throws IpcCommandException
    {
        Element salesStructreElement = null;
        configSessionManager.getConfigSession();
        // The order-model handler for this configId supplies the hierarchy whose root and children
        // are walked below.
        ISalesStructure<Instance> salesStructre = configSessionManager.getOmHandler(configId).getSalesHierarchyInternal();
        if(!DataUtil.isNullorEmpty(salesStructre.getAllItems()))
        {
            salesStructreElement = doc.createElement("SALES_STRUCTURE");
            Instance rootItem = salesStructre.getRootItem();
            // Only the root item is created here. Its descendants come from the recursion in
            // createSubItemsElement.
            Element rootElem = createSalesItemElement(doc, rootItem, salesStructre);
            if(null != rootElem)
            {
                Element subItemsElem = createSubItemsElement(doc, rootItem, salesStructre);
                if(null != subItemsElem)
                {
                    rootElem.appendChild(subItemsElem);
                }
                  
                salesStructreElement.appendChild(rootElem);  
            }
        }
        return salesStructreElement;
    }
    
    /**
     * Recursive: each level produces a SUB_ITEM wrapper holding one ITEM per child, and a child
     * gets its own nested SUB_ITEM only if it has children. Leaves return null, so no empty
     * wrappers appear.
     */
    private Element createSubItemsElement(Document doc, Instance rootItem, ISalesStructure<Instance> salesStructre)
    {
        List<Instance> children = salesStructre.getChildren(rootItem);
        if(!DataUtil.isNullorEmpty(children))
        {
            Element subItemsElement = doc.createElement("SUB_ITEM"); 
            for(Instance instance : children)
            {
              Element itemElement = createSalesItemElement(doc, instance, salesStructre);
              if(null != itemElement)
              {
                  Element childSubItemsElem = createSubItemsElement(doc, instance, salesStructre);
                  if(null != childSubItemsElem)
                  {
                      itemElement.appendChild(childSubItemsElem);
                  }
                  subItemsElement.appendChild(itemElement);
              }
            } 
            return subItemsElement;
        }
        
        return null;
    }
    
    /**
     * Returns null only for a null item. Otherwise it fills in the numbering attributes, and the
     * GUID attributes are always empty strings.
     */
    private Element createSalesItemElement(Document doc, Instance rootItem, ISalesStructure<Instance> salesStructre)
    {
        if(null == rootItem)
        {
            return null;
        }
        Element itemElement = doc.createElement("ITEM");
        // These empty defaults remain for the root item, which has no parent, so its
        // PARENT_INSTANCE_NR is "".
        String instNR = "";
        String parentInstNR = "";
        Instance parent = salesStructre.getParentItem(rootItem);
        // With a KBO manager, numbers take the external form built by getExternalInstId from the
        // owning config's name. Without one, they are the decimal engine uid, for example uid 12
        // becomes "12".
        if(null != kboMgr)
        {
            instNR = getExternalInstId(kboMgr.getConfigName(rootItem.getConfig()), rootItem.getUid());
            if(null != parent)
            {
               parentInstNR = getExternalInstId(kboMgr.getConfigName(parent.getConfig()), parent.getUid()); 
            }
            
        }else
        {
            instNR =  "" + rootItem.getUid();
            if(null != parent)
            {
                parentInstNR = ""+parent.getUid(); 
            }
        }
        itemElement.setAttribute("INSTANCE_NR", instNR);
        itemElement.setAttribute("PARENT_INSTANCE_NR", parentInstNR);
        // INSTANCE_ID repeats INSTANCE_NR.
        itemElement.setAttribute("INSTANCE_ID", instNR);
        itemElement.setAttribute("INSTANCE_GUID", "");
        itemElement.setAttribute("LINE_ITEM_GUID", "");
        
        return itemElement;
        
    }
    
    /**
     * Converts one config and, through addInstanceConfiguration, recursively the configs reached
     * through orchestrated instances. Each nested result is appended inside the element that
     * refers to it.
     */
    private Element getConfigItemInfoXML(Config root_config, Document doc)
    throws IpcCommandException
    {
    	
    	try
        {
        	ext_configuration ext_struct = root_config.toExternal();
            String config_name = kboMgr.getConfigName(root_config);

        	// The KBO config name is pushed into the external structure only when it is this
        	// implementation type. The NAME attribute below is set either way, so the XML always
        	// carries the KBO name.
        	if(ext_struct instanceof c_ext_cfg_imp)
        	{
        		((c_ext_cfg_imp)ext_struct).set_name(config_name);
        	}
        	Element xmlConfig = ext_struct.cfg_ext_to_xml_element(doc);
    		xmlConfig.setAttribute("NAME", config_name);
    		
    		NodeList inst_List = xmlConfig.getElementsByTagName("INST");
    		// getElementsByTagName returns descendants in document order, so the first INST is
    		// taken as the root instance. An XML with no INST would make the next line fail, and
    		// that failure is wrapped below.
    		Element root_inst_element = (Element)inst_List.item(0); 
    		// The fully qualified name has the form name$NR(OBJ_KEY). For example, config CFG, NR
    		// 1 and OBJ_KEY K give "CFG$1(K)". This is the key passed to the manager's instance
    		// lookups.
    		String fully_qual_root_inst_name = config_name + "$" + root_inst_element.getAttribute("NR") + "("+ root_inst_element.getAttribute("OBJ_KEY")+")";
    		
    		//Update instance GUID for root_inst_element 
    		updateInstanceGUID(root_inst_element);
    		
    		NodeList cstic_NodeList = root_inst_element.getElementsByTagName("CSTIC");	
        	
    		// Covers every CSTIC below the root INST element, all looked up under the root
    		// instance's name.
    		updateCsticAuthor(fully_qual_root_inst_name, cstic_NodeList);  		
        	
        	NodeList parts_list = xmlConfig.getElementsByTagName("PARTS");
        	NodeList non_parts_list = xmlConfig.getElementsByTagName("NON_PARTS");
        	
        	int partsLength = parts_list.getLength();
        	// Parts are handled only when exactly one PARTS element exists. With more or none,
        	// only NON_PARTS is processed.
        	if(partsLength == 1)
        	{
        		NodeList part_list = ((Element)parts_list.item(0)).getElementsByTagName("PART");
        		int partLength = part_list.getLength();
        		if(partLength == 0)
            	{
        			// This first INST is the same element as root_inst_element, so the root
        			// instance is passed as both arguments, and specialization tags are skipped.
        			NodeList instList = xmlConfig.getElementsByTagName("INST");
                	int instLength = instList.getLength();
                	if(instLength > 0)
                	{ 
	                	Element inst_element = (Element) instList.item(0);
	               
	                	addInstanceConfiguration(doc, config_name, root_inst_element, inst_element,false);    
                	}
                	
            	}
        		else
        		{
        			updateSubConfigs(config_name, part_list, doc);            		
	            }
        	}   
        	// NON_PARTS is processed on every call. Its list is live, so it reflects
        	// configurations already nested by the parts step.
        	updateSubConfigs(config_name, non_parts_list, doc); 
        	
        	return xmlConfig;
        	
        }
        
        catch (Exception ex)
        {
          
        	String text = ex.getMessage();
            logging.debugT(text);
            logging.throwing(ex);
            // Only the message travels in the new exception. The stack trace goes to the log
            // through throwing.
            throw new IpcCommandException(text);
        }
    }
    
    /**
     * Replaces each CSTIC's AUTHOR with the value from getCsticAuthor, which falls back to the
     * existing attribute when the instance or characteristic cannot be resolved.
     */
    private void updateCsticAuthor(String fully_qual_root_inst_name,NodeList cstic_NodeList)
    {
    	
    	//**Updation of 8/null for Cstic author name starts   
		if(cstic_NodeList!=null && cstic_NodeList.getLength()>0)
		{
			int csticsLength = cstic_NodeList.getLength();
			for(int i=0 ; i<csticsLength ; i++)
			{
				Element cstic_element = (Element)cstic_NodeList.item(i);
				String csticAuthor = getCsticAuthor(fully_qual_root_inst_name,cstic_element.getAttribute("CHARC"),cstic_element.getAttribute("AUTHOR"), cstic_element.getAttribute("VALUE"));
				cstic_element.setAttribute("AUTHOR",csticAuthor);
			}
		}
		//**Updation of 8/null for Cstic author name ends
    }
    
    /**
     * Rewrites the instance's author and characteristic authors, then nests child configurations.
     * This is done either through the instance's own orchestration or, when requested, through
     * each SPECIALIZATION's OBJ_KEY.
     */
    private void addInstanceConfiguration(Document doc, String config_name,Element root_inst_element, Element inst_element,boolean includeSpecializationTags) throws IpcCommandException
    {
    	
    	OrchestratedInstance orchInstance = null;
    	
    	// updateSubConfigs passes null, so the element names itself. getConfigItemInfoXML passes
    	// the root INST separately.
    	if(root_inst_element == null)
    	{
    		root_inst_element = inst_element;
    	}
        // The name comes from root_inst_element, while the author updates below are applied to
        // inst_element.
        String fully_qual_inst_name = config_name +"$" + root_inst_element.getAttribute("NR") +"("+ root_inst_element.getAttribute("OBJ_KEY")+")";
        
        //Update instance GUID for root_inst_element 
		updateInstanceGUID(root_inst_element);
		
		String author = getInstanceAuthor(fully_qual_inst_name, inst_element.getAttribute("AUTHOR")); 
		inst_element.setAttribute("AUTHOR",author);
		
		NodeList csticNodeList = inst_element.getElementsByTagName("CSTIC");
		updateCsticAuthor(fully_qual_inst_name, csticNodeList);
		
		Instance inst = kboMgr.getInstance(fully_qual_inst_name);	
		
		if(inst!=null)
		{	    
	        orchInstance = kboMgr.getOrchestratedInstanceManager().getOrchestratedInstance(inst);
		}
		
		// Orchestrated instance: the config of its next instance is converted by a recursive call
		// to getConfigItemInfoXML and appended inside this INST. That call repeats all of this
		// processing one level down.
		if(orchInstance!=null)
		{
			Instance nextInstance = orchInstance.getNextInstance(inst);
	        if(nextInstance!=null)		        
	        {
	        	Config config = nextInstance.getConfig();
	        	Element childConfig = getConfigItemInfoXML(config,doc); 
	            doc.createElement("CONFIGURATION");
	            
	            inst_element.appendChild(childConfig);	            
	        }  
        }	       
		else if(orchInstance == null && includeSpecializationTags)
		{
			NodeList specTags = inst_element.getElementsByTagName("SPECIALIZATION");
			if(specTags!=null)
			{
				int specTagsLength = specTags.getLength();
				for (int k = 0; k < specTagsLength; k++)
	            {
	                Element spec_element = (Element) specTags.item(k);
	                fully_qual_inst_name = config_name + "$" + inst_element.getAttribute("NR") + "("
	                        + spec_element.getAttribute("OBJ_KEY") + ")";
	                Instance instance = kboMgr.getInstance(fully_qual_inst_name);	                    
	                OrchestratedInstance orchestratedInstance = kboMgr.getOrchestratedInstanceManager().getOrchestratedInstance(instance);
	                if (orchestratedInstance != null)
	                {
	                	Instance nextInstance = orchestratedInstance.getNextInstance(instance);
	                    Config config = nextInstance.getConfig();
	                    Element childConfig = getConfigItemInfoXML(config,doc); 
	                    doc.createElement("CONFIGURATION");
	                    
	                    spec_element.appendChild(childConfig);
	                    
	                }  
	            }
			}
		}        
    }
    
    /**
     * INSTANCE_ID values map to GUIDs in a map held by the config session. An id that was already
     * seen keeps its GUID. A missing or blank entry gets a new GUID, which is stored for later
     * lookups.
     */
    private void updateInstanceGUID(Element root_inst_element)
    {
    	//Update instance GUID for root_inst_element 
		String instanceID = root_inst_element.getAttribute("INSTANCE_ID");
		IConfigSession configSessionObj = configSessionManager.getConfigSession();
		HashMap<String, String> exInstIDToInstanceGuid = configSessionObj.getExInstIDToInstanceGuidMap();
		String instGUID = exInstIDToInstanceGuid.get(instanceID);
		if ((instGUID == null) || (instGUID.trim().length() == 0))
		{
			instGUID = GuidGenerator.getGuid();
			configSessionObj.getExInstIDToInstanceGuidMap().put(instanceID, instGUID);
		}
		root_inst_element.setAttribute("INSTANCE_GUID", instGUID);
    }
    
    /**
     * Each INST under the given PARTS or NON_PARTS elements is processed with the NAME of its
     * nearest CONFIGURATION ancestor when one is found.
     */
    private void updateSubConfigs(String config_name, NodeList subElementList, Document doc) throws IpcCommandException
    {
    	if(subElementList!=null)
    	{
        	
    		NodeList[] subElements = populateSubElements(subElementList);
        	int subElementListLenght = subElements.length;
        	for (int i = 0; i < subElementListLenght; i++)
        	{
                   
        		Element[] inst_elements = populateElements(subElements[i]);
            	if(inst_elements!=null && inst_elements.length > 0)
            	{                
            		for (int p = 0; p < inst_elements.length; p++)
                	{
                		Element inst_element = inst_elements[p];                	
                		String parentConfigName = getParentConfigName(inst_element);
                		if(!DataUtil.isNullorEmpty(parentConfigName))
                		{
                			// The reassigned name carries over to later elements in the loops, so
                			// an INST with no named ancestor uses the last name that was found
                			// rather than the original argument.
                			config_name = parentConfigName;
                		}                		
                		addInstanceConfiguration(doc, config_name,null, inst_element,true);                	
                		
                	}
            	} 	
            
            }
    	}
    }
    
    /**
     * Copies the NodeList into an array. getElementsByTagName lists are live, and
     * addInstanceConfiguration appends nested configurations containing further INST elements, so
     * a copy fixes the set being iterated. A null list yields null.
     */
    private Element[] populateElements(NodeList subElements)
    {
    	Element[] inst_elements = null;
    	if(subElements!=null)
    	{
    		int instList = subElements.getLength();    		
    		inst_elements = new Element[instList];
			for (int p = 0; p < instList; p++)
			{
				inst_elements[p] = (Element) subElements.item(p);;
			}
    	}
    	return inst_elements;
    }
    
    /**
     * Builds one INST list per PARTS or NON_PARTS element. These lists stay live until
     * populateElements copies each one.
     */
    private NodeList[] populateSubElements(NodeList subElementList)
    {
    	NodeList subElements[] = null;
    	
    	int subElementListLenght = subElementList.getLength();
    	subElements = new NodeList[subElementListLenght];
    	
    	if (subElementListLenght > 0)
    	{
           for (int i = 0; i < subElementListLenght; i++)
           {
               NodeList inst_list = ((Element) subElementList.item(i)).getElementsByTagName("INST");
               subElements[i] = inst_list;                
           }
        }
    	
    	return subElements;
    }
    
    /**
     * Prefers the author id stored in the instance's InstanceUserDataBean. It returns the XML's
     * author when the instance is unknown or has no author id. User data of another type would
     * cause a ClassCastException.
     */
    private String getInstanceAuthor(String instanceName,String author)
    {
    	Instance instance = kboMgr.getInstance(instanceName);
    	
    	if (instance == null)
        {
            return author;
        }
    	if(instance.getUserData()!=null && ((InstanceUserDataBean) instance.getUserData()).getAuthorId()!=null)
        {
        return (((InstanceUserDataBean) instance.getUserData()).getAuthorId()==null)? " " : ((InstanceUserDataBean) instance.getUserData()).getAuthorId();
        }else
        {
            return author;
        }
    }
    
    /**
     * Resolves the characteristic through the KBO manager and lets the manager pick the author for
     * the given value. If the instance or characteristic cannot be found, the XML's author is
     * returned unchanged.
     */
    private String getCsticAuthor(String instanceName,String csticName,String author,String value)
    {
    	Instance instance = kboMgr.getInstance(instanceName);
        Cstic cstic = null;
        
        if (instance == null)
        {
            return author;
        }
        OrchestratedInstance orchInst = kboMgr.getOrchestratedInstanceManager().findOrchestratedInstance(instance);
        
        //For orchestrated instances
        if (orchInst != null)
        {
           // For an orchestrated instance, the characteristic is read only if one of the shared
           // instances has the same fully qualified name, compared case-insensitively. Otherwise
           // cstic stays null and the original author is kept.
           Instance[] instances = orchInst.getSharedInstances();
           
           for (Instance inst : instances)
           {    
        	   if(instanceName.equalsIgnoreCase(kboMgr.getFullyQualifiedInstanceName(inst)))            	   
        	   {
        		   cstic = instance.getCstic(csticName);
        		   break;
        	   } 
           }  
        }
        else
           cstic = instance.getCstic(csticName); 
        
        if(cstic == null )
           return author;
        
        return kboMgr.getCsticAuthor(cstic, value);
    }
    
    /**
     * Walks every CONFIGURATION and each INST inside it. When the engine instance belongs to the
     * same engine config and its AUTHOR is " " or "8", the INST's attributes are replaced by
     * screened fact data, and all its existing children are wrapped in a new SPECIALIZATION built
     * from current fact data.
     */
    private String updateSpecializationDetails(KBOManager kbDecompManager, Document doc) throws IpcCommandException
    {
    	String sdoc = null;   	
    	
    	Node configNode = null;    
    	NodeList configs = doc.getElementsByTagName("CONFIGURATION");
    	configNode = null;
    	for (int j = 0; j < configs.getLength(); j++)
        {
    		configNode = configs.item(j);
    		if (configNode != null)
    		{
    			NodeList instNodeList = ((Element) configNode).getElementsByTagName("INST");
    			Element inst = null;
    			String cfgName = ((Element) configNode).getAttribute("NAME");
    			Config cfg = kboMgr.getConfig(cfgName);
    			for (int p = 0; p < instNodeList.getLength(); p++)
            	{
    				inst = (Element) instNodeList.item(p);
    				// NR must parse as an integer, otherwise a NumberFormatException ends the
    				// method.
    				int instNr = Integer.parseInt(inst.getAttribute("NR"));
    				
    				Instance ealInst = cfg.getInstance(instNr);
    				ddbc_inst ddbInst = null;
    				if (ealInst != null)
                    {
    					ddbInst = (ddbc_inst) cfg.getInstance(instNr).getDdbInst();	
                    }
    				
    				// The instance's own engine config must equal the config's engine config, so
    				// instances whose engine config differs are not altered.
    				if ((ddbInst != null) && ddbInst.ddb_get_cfg().equals(cfg.getSceConfig()))
    				{
    					String instAuthor = inst.getAttribute("AUTHOR");
    				
    					if (instAuthor.equals(" ") || instAuthor.equals("8"))
    					{
    						
    						ArrayList<String> screenedFactData = ddbInst.getSpecScreenedFactData();
    						if (!DataUtil.isNullorEmpty(screenedFactData))
    						{
    							
    						
                
    							// Indices 0 to 3 are read as author, key, type and text, so both
    							// fact lists need at least four entries.
    							inst.setAttribute("AUTHOR", screenedFactData.get(0));
    							inst.setAttribute("OBJ_KEY", screenedFactData.get(1));
    							inst.setAttribute("OBJ_TYPE", screenedFactData.get(2));
    							inst.setAttribute("OBJ_TXT", screenedFactData.get(3));
    							
    							
    							Element splElement = doc.createElement("SPECIALIZATION");
    	                        Attr objType = doc.createAttribute("OBJ_TYPE");
    	                        Attr classType = doc.createAttribute("CLASS_TYPE");
    	                        Attr objKey = doc.createAttribute("OBJ_KEY");
    	                        Attr objTxt = doc.createAttribute("OBJ_TXT");
    	                        Attr author = doc.createAttribute("AUTHOR");                                    
    	                        
    	                        
    	                        
    	                        ArrayList<String> currFactData = ddbInst.getSpecCurrentFactData();
    	                        author.setValue(currFactData.get(0));
    	                        objKey.setValue(currFactData.get(1));
    	                        objType.setValue(currFactData.get(2));
    	                        classType.setValue("300");
    	                        objTxt.setValue(currFactData.get(3));
    	                        
    	                        splElement.setAttributeNode(objType);
    	                        splElement.setAttributeNode(classType);
    	                        splElement.setAttributeNode(objKey);;
    	                        splElement.setAttributeNode(objTxt);;
    	                        splElement.setAttributeNode(author);                               
    	                                    
    	                            
    	                                    
    	                        NodeList childrenList = inst.getChildNodes(); 
    	                        int size = childrenList.getLength();
    	                                      
    	                        // moving a child shifts the live list, so always take the first one
    	                        for(int k=0;k < size;k++)
    	                        {
    	                        	splElement.appendChild(childrenList.item(0));
    	                        }
    							inst.appendChild(splElement);
    						}
    					}
    				}
            	}
    		}
        }
    	// The whole document is serialized, not just the configurations that were changed.
    	sdoc = XMLUtil.elementToString(doc.getDocumentElement());
    	return sdoc;
    }
    
    
    /**
     * Climbs from the INST to the nearest CONFIGURATION ancestor and returns its NAME. If there is
     * none, the climb passes the document node, whose parent is null, and the result is null.
     */
    private String getParentConfigName(Element instElement)
    {
    	if(null != instElement)
    	{
	    	Node parentNode = instElement.getParentNode();
	    	String nodeName = parentNode.getNodeName();
	    	
	    	while((null != nodeName) && !"CONFIGURATION".equals(nodeName))
	    	{
	    		parentNode = parentNode.getParentNode();
	    		if(null != parentNode)
	    		{
	    			nodeName = parentNode.getNodeName();
	    		}else{
	    			nodeName = null;
	    		}
	    	}
	    	if (parentNode != null && parentNode.getNodeType() == Node.ELEMENT_NODE)
	    	{
	    		Element configElement = (Element) parentNode;
	    		return configElement.getAttribute("NAME");
	    	}
    	}
    	return null;
    }
    
    private Element addSynchInstances(KBOManager kbDecompManager, Document doc) throws IpcCommandException, KBSyncException
    {
    	// The map is keyed by synchronized instance name and has a group id as its value. Several
    	// names can share one group.
    	HashMap syncInstsMap = kbDecompManager.getSyncInstsMap();
		Set keySet = syncInstsMap.keySet();
        Iterator synchInstList = keySet.iterator();
        String mciGroupID = null;
        String mciInstName = null;	        
        String sdoc = XMLUtil.elementToString(doc.getDocumentElement());
        // Returns null when there are no synchronized instances, and the caller then adds nothing.
        if(!synchInstList.hasNext()) 
        	return null;   
        
        Element mcisElement = doc.createElement("MCIS");
        ArrayList<String> parsedMCIgrp = new ArrayList<String> ();
        while(synchInstList.hasNext())
		{	            
			mciInstName = (String)synchInstList.next();
			mciGroupID = (String)syncInstsMap.get(mciInstName);                         
                                   
            // Groups whose id starts with DECOMP are skipped, and parsedMCIgrp makes sure each
            // remaining group is emitted at most once.
            if(!mciGroupID.startsWith("DECOMP") && !parsedMCIgrp.contains(mciGroupID))
            {
            	String [] mciInstsList = kboMgr.getSyncInsts(mciGroupID);
            	String curMciInstId=null;
                String instNr=null;
                // A group produces an MCI element only when it has more than one member.
                // Single-member groups are still recorded as parsed.
                if (mciInstsList.length > 1)	
                {
                    Element mciElement = doc.createElement("MCI");
                    Attr mciGroupId = doc.createAttribute("GROUP_ID");                                    
                                    
                    mciGroupId.setValue(mciGroupID);
                    mciElement.setAttributeNode(mciGroupId);
                                    
                    for (int i = 0; i< mciInstsList.length; i++)
                    {
                        curMciInstId = mciInstsList[i];
                        if (curMciInstId != null)
                        {
                            Element mciRefElement = doc.createElement("MCIREF");
                            Attr cfgName = doc.createAttribute("CFGNAME");
                            Attr cfgInstNr = doc.createAttribute("CFGINSTNR");
                            cfgName.setValue(kbDecompManager.parseConfigId(curMciInstId));
                            // CFGINSTNR is everything after the first "$". For example, "CFG$3"
                            // gives "3". With no "$", indexOf returns -1, so the whole id is used.
                            instNr = curMciInstId.substring(curMciInstId.indexOf("$") + 1);                                            
                            cfgInstNr.setValue(instNr);
                            mciRefElement.setAttributeNode(cfgInstNr);
                            mciRefElement.setAttributeNode(cfgName);
                            mciElement.appendChild(mciRefElement);
                        }                                        
                    }
                    mcisElement.appendChild(mciElement);
                }
                parsedMCIgrp.add(mciGroupID);
            }
		}
		if(mcisElement.hasChildNodes())
		{
	        // The document's first child is the SOLUTION root, so MCIS is attached there only
	        // while it has groups.
	        Element rootConfigNode = (Element)doc.getFirstChild();
	        rootConfigNode.appendChild(mcisElement);
		}
		sdoc = XMLUtil.elementToString(doc.getDocumentElement());
		return mcisElement;
	}
    
    /**
     * Builds the prefix before the first "-", then "0", then the id. For example, "ABC-2" with 7
     * gives "ABC07", and a name without "-" gives "07". A null name yields null.
     */
    private String getExternalInstId(String configName, int instId)
    {
        if(configName == null)
        {
            return null;
        }
        
        int index = configName.indexOf("-");
        return configName.substring(0, index == -1 ? 0 : index) + "0" + instId;
    }
}
