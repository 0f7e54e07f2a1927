package com.sap.custdev.projects.fbs.slc.ordermapper;

import com.sap.custdev.projects.fbs.slc.cfg.client.IKBInfoContainer;
import com.sap.custdev.projects.fbs.slc.kbo.util.KBWatchdog;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.InstanceType;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sxe.sys.SAPDate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This Class is responsible for parsing the rich XML and checking whether its configurations were created with a
 * knowledge base version that may still be used.
 */

public class RichXMLParser implements OrderMapperConstants {
    
    /**
     * checks if the rich XML contains valid KB version or not
     */
    private boolean isRichXMLValid = false;
    /**
     * Set once any configuration is rejected and never reset, so a single rejection wins over
     * every accepted configuration in this parser's lifetime.
     */
    private boolean isRichXMLNotValid = false;
    
    /**
     * name of the cstic whose value "true" allows a configuration created with an older KB version
     */
    String useCreationKbVersionCsticName = "HM_USE_CREATION_KB_VERSION";
    
    private boolean useOnlyLocalDatasource = false;

    /**
     * constructor for RichXMLParser
     * 
     * @param useOnlyLocalDatasource
     */
    public RichXMLParser(boolean useOnlyLocalDatasource) {
	this.useOnlyLocalDatasource = useOnlyLocalDatasource;
    }

    /**
     * 
     * This method process rich XML document root element and then create NodeList of child node. Then iterate over child
     * and select configuration node
     * 
     * @param doc
     *            Document object
     * @return true if the KB versions of the XML are valid, false if one is not valid or the document is null
     * @throws OrderMapperException
     *             if the root element is not SOLUTION
     */
    public boolean processRichDocument(Document doc) throws Exception {

	if (null == doc) {
	    return false;
	}
	// get the root element from rich document
	Element docElement = doc.getDocumentElement();
	// The root name is compared case-insensitively; any other root element raises ROM101.
	if (docElement.getNodeName().equalsIgnoreCase("SOLUTION")) {// SOLUTION
								  // is
								  // XML
								  // tag
								  // name
	    NodeList nodeList = getNodeElementList(docElement);
	    for (int i = 0; i < nodeList.getLength(); i++) {
		Node node = nodeList.item(i);
		// SALES_STRUCTURE children are skipped; only CONFIGURATION children are checked.
		if (!node.getNodeName().equalsIgnoreCase("SALES_STRUCTURE")) {// SALES_STRUCTURE
									    // is
									    // XML
									    // tag
									    // name
		    if (node.getNodeName().equalsIgnoreCase("CONFIGURATION"))// CONFIGURATION
									   // is
									   // XML
									   // tag
									   // name
		    {
			processConfigurationNode(node);
		    }
		}

	    }
	    // One rejected configuration makes the whole document invalid, even when other
	    // configurations set isRichXMLValid.
	    if (isRichXMLNotValid) {
		return false;
	    }
	    // Reached only when no configuration was rejected; stays false when the SOLUTION element
	    // has no CONFIGURATION child, because no KB check then ran.
	    return isRichXMLValid;
	} else {
	    throw new OrderMapperException(IIPCConstants.rs, RichXMLParserErrors.ROM101);
	}

    }

    /*
     * Get the List of child node for parent node
     */
    private NodeList getNodeElementList(Node node) {

	NodeList nodeElementList = null;

	// Returns null for non-element nodes; every caller here passes an element.
	if (node.getNodeType() == Node.ELEMENT_NODE) {

	    Element nodeElement = (Element) node;
	    nodeElementList = nodeElement.getChildNodes();
	}
	return nodeElementList;
    }

    /**
     * 
     * In this method we iterate the Configuration Node to get inst node.
     * 
     * XML Structure --Configuration
     *                 --Inst 
     *                  -- ... 
     *                 --Specialization 
     *                 --Parts 
     *                 --Non Parts
     * 
     * @param configurationNode
     */
    private void processConfigurationNode(Node configurationNode) throws Exception {

	// get kb info-from configuration tag
	// and decide whether xml is valid or not.

	String kbVersion = "";
	String kbName = "";
	String kbVersionInDB = "";
	String kbBuild = "";

	NamedNodeMap configurationAttributes = configurationNode.getAttributes();
	// A CONFIGURATION element with no attributes skips the KB check entirely, but its children are
	// still walked.
	if (configurationAttributes.getLength() > 0) {

	    Node creationKBNodeAttribute = configurationAttributes.getNamedItem("KBVERSION");
	    if (null != creationKBNodeAttribute) {

		kbVersion = creationKBNodeAttribute.getNodeValue();
	    }
	    creationKBNodeAttribute = configurationAttributes.getNamedItem("KBNAME");
	    if (null != creationKBNodeAttribute) {

		kbName = creationKBNodeAttribute.getNodeValue();
	    }
	    creationKBNodeAttribute = configurationAttributes.getNamedItem("KBBUILD");
	    if (null != creationKBNodeAttribute) {

		kbBuild = creationKBNodeAttribute.getNodeValue();
	    }
	    // The field starts with a non-blank name, so the customizer lookup runs only after the
	    // name has become blank.
	    if (!checkForNotNullandEmpty(this.useCreationKbVersionCsticName)) {
		// get the name of the characteristic from the custom class R_CDP_CUSTOMIZER

		this.useCreationKbVersionCsticName = getCsticValueFromCustomClass("R_CDP_USE_INITIAL_KB_CSTIC_ID", kbName,
			kbVersion, kbBuild);
	    }
	    KnowledgeBase kbXML = KBWatchdog.getKnowledgebase(null, kbName, kbVersion, null, null, null, kbBuild, null, null,
		    null, getUseOnlyLocalDatasource());
	    SAPDate kbDateInXML = kbXML.getKb().kb_from_date();

	    IKBInfoContainer kbInfoContainerObjLatest = KBWatchdog.getLatestKbInfo(kbName, getUseOnlyLocalDatasource());
	    kbVersionInDB = kbInfoContainerObjLatest.getM_kbVersion();
	    SAPDate kbDateInDB = SAPDate.parse(kbInfoContainerObjLatest.getM_effectiveDate());

	    // A configuration whose KB start date is on or after the effective date of the latest KB
	    // is accepted; an older one is accepted only when its flag cstic holds "true".
	    if (!kbDateInXML.before(kbDateInDB)) {
		isRichXMLValid = true;
		// continue processing XMl
	    } else {

		// check the value of the cstic named by useCreationKbVersionCsticName.

		String temp = getCsticUseCreationKBVersionValue(configurationNode);
		// The helper returns "FALSE" when the cstic is missing or empty, so temp is never null
		// here.
		if (temp.equalsIgnoreCase("true")) {
		    // continue processing XMl
		    isRichXMLValid = true;

		} else {
		    // stop processing XMl

		    isRichXMLNotValid = true;
		}
	    }

	}

	// Nested CONFIGURATION elements reached through INST and SPECIALIZATION are each checked the
	// same way, recursively.
	NodeList configurationNodeList = getNodeElementList(configurationNode);

	for (int i = 0; i < configurationNodeList.getLength(); i++) {

	    Node configurationChildNode = configurationNodeList.item(i);
	    if (configurationChildNode.getNodeType() == Node.ELEMENT_NODE) {
		if (configurationChildNode.getNodeName().equalsIgnoreCase("INST")) {
		    processInstNode(configurationChildNode);

		} else if (configurationChildNode.getNodeName().equalsIgnoreCase("PARTS")) {
		    processPartsNode(configurationChildNode);

		} else if (configurationChildNode.getNodeName().equalsIgnoreCase("NON_PARTS")) {
		    processNonPartsNode(configurationChildNode);
		}
	    }

	}

    }

    /**
     * 
     * In this method we iterate the INST Node to get Configuration and Specialization Node.
     * 
     * @param instNode
     */
    private void processInstNode(Node instNode) throws Exception {

	NodeList instNodeList = getNodeElementList(instNode);

	for (int i = 0; i < instNodeList.getLength(); i++) {

	    Node instChildNode = instNodeList.item(i);
	    if (instChildNode.getNodeType() == Node.ELEMENT_NODE) {
		if (instChildNode.getNodeName().equalsIgnoreCase("CONFIGURATION")) {
		    processConfigurationNode(instChildNode);

		} else if (instChildNode.getNodeName().equalsIgnoreCase("SPECIALIZATION")) {
		    processSpecializationNode(instChildNode);
		}
	    }
	}
    }

    /**
     * 
     * In this method we iterate the Parts Node to get each PArt Node.
     * 
     * @param partsNode
     */
    private void processPartsNode(Node partsNode) throws Exception {

	NodeList partsNodeList = getNodeElementList(partsNode);
	for (int i = 0; i < partsNodeList.getLength(); i++) {

	    Node partsChildNode = partsNodeList.item(i);
	    if (partsChildNode.getNodeType() == Node.ELEMENT_NODE) {
		if (partsChildNode.getNodeName().equalsIgnoreCase("PART")) {
		    processPartNode(partsChildNode);
		}
	    }
	}
    }

    /**
     * 
     * In this method we iterate the PArt Node to get Inst Node.
     * 
     * @param partNode
     */
    private void processPartNode(Node partNode) throws Exception {

	NodeList partNodeList = getNodeElementList(partNode);

	for (int i = 0; i < partNodeList.getLength(); i++) {

	    Node partChildNode = partNodeList.item(i);
	    if (partChildNode.getNodeType() == Node.ELEMENT_NODE) {
		if (partChildNode.getNodeName().equalsIgnoreCase("INST")) {
		    processInstNode(partChildNode);
		}
	    }
	}
    }

    /**
     * 
     * In this method we iterate the NonParts Node to get all the INST Nodes.
     * 
     * @param nonpartsNode
     */
    private void processNonPartsNode(Node nonpartsNode) throws Exception {

	NodeList nonPartsNodeList = getNodeElementList(nonpartsNode);

	for (int i = 0; i < nonPartsNodeList.getLength(); i++) {

	    Node nonPartsChildNode = nonPartsNodeList.item(i);
	    if (nonPartsChildNode.getNodeType() == Node.ELEMENT_NODE) {
		if (nonPartsChildNode.getNodeName().equalsIgnoreCase("INST")) {
		    processInstNode(nonPartsChildNode);
		}
	    }
	}
    }

    /**
     * This method gets the value of the characteristic named by useCreationKbVersionCsticName
     * 
     * @param configurationNode
     */

    private String getCsticUseCreationKBVersionValue(Node configurationNode) throws Exception {

	String value = "";
	String charc = "";

	// call the util for getting inst node..

	NodeList configurationNodeList = getNodeElementList(configurationNode);

	for (int i = 0; i < configurationNodeList.getLength(); i++) {

	    Node configurationChildNode = configurationNodeList.item(i);
	    if (configurationChildNode.getNodeType() == Node.ELEMENT_NODE) {
		if (configurationChildNode.getNodeName().equalsIgnoreCase("INST")) {

		    // get cstic attribute from inst tag.

		    // get the list of childNode
		    Element instElement = (Element) configurationChildNode;
		    // getElementsByTagName searches all descendants, so a CSTIC element inside a nested
		    // configuration of this INST can also match.
		    NodeList csticNodeList = instElement.getElementsByTagName("CSTIC");// CSTIC
										     // is
										     // tag
										     // name

		    for (int k = 0; k < csticNodeList.getLength(); k++) {
			Node csticNode = csticNodeList.item(k);

			NamedNodeMap csticAttributes = csticNode.getAttributes();
			if (csticAttributes.getLength() > 0) {
			    Node csticNodeAttribute = csticAttributes.getNamedItem("CHARC");
			    if (null != csticNodeAttribute) {
				charc = csticNodeAttribute.getNodeValue();
				// The first CSTIC with a matching name decides the result; later CSTIC elements
				// with the same name are ignored.
				if (charc.equalsIgnoreCase(this.useCreationKbVersionCsticName)) {
				    csticNodeAttribute = csticAttributes.getNamedItem("VALUE");
				    // An empty VALUE counts as "FALSE", the same as a missing VALUE attribute.
				    if ((null != csticNodeAttribute) && !"".equals(csticNodeAttribute.getNodeValue())) {
					value = csticNodeAttribute.getNodeValue();
					return value;
				    } else {
					return "FALSE";
				    }

				}
			    }
			}

		    }
		}
	    }

	}
	return "FALSE";
    }

    /**
     * get the name of characteristic from the static domain of the given cstic of custom class R_CDP_CUSTOMIZER
     * 
     * @param csticName
     * @param kbName
     * @param kbVersion
     * @param kbBuild
     * @return the first non-empty static domain value, else HM_USE_CREATION_KB_VERSION
     */

    private String getCsticValueFromCustomClass(String csticName, String kbName, String kbVersion, String kbBuild) {

	KnowledgeBase kbObj = KBWatchdog.getKnowledgebase(Integer.valueOf(0), kbName, kbVersion, "", null, null, kbBuild, null,
		null, null, this.getUseOnlyLocalDatasource());
	InstanceType[] customInstanceTypes = kbObj.getInstanceTypes("R_CDP_CUSTOMIZER");

	// Only the first R_CDP_CUSTOMIZER instance type is searched.
	if (customInstanceTypes.length > 0) {

	    CsticType[] customCsticTypes = customInstanceTypes[0].getCsticTypes();

	    for (int i = 0; i < customCsticTypes.length; i++) {
		if (customCsticTypes[i].getName().equalsIgnoreCase(csticName)) {
		    // get the static domain
		    String[] temp = customCsticTypes[i].getStaticDomain();
		    for (int k = 0; k < temp.length; k++) {
			if (checkForNotNullandEmpty(temp[k])) {
			    // return the value of the cstic ,which is static domain.
			    return temp[k];
			}
		    }
		}
	    }

	}

	// Fallback: the same default name the field starts with.
	return "HM_USE_CREATION_KB_VERSION";

    }

    private boolean checkForNotNullandEmpty(String value) {
	// Whitespace-only strings count as empty.
	if ((null != value) && !(value.trim().isEmpty())) {
	    return true;
	}
	return false;
    }

    /**
     * 
     * In this method we iterate the SPL Node to get configuration node.
     * 
     * @param splNode
     */
    private void processSpecializationNode(Node splNode) throws Exception {

	NodeList splNodeList = getNodeElementList(splNode);

	for (int i = 0; i < splNodeList.getLength(); i++) {
	    Node splChildNode = splNodeList.item(i);
	    if (splChildNode.getNodeType() == Node.ELEMENT_NODE) {
		if (splChildNode.getNodeName().equalsIgnoreCase("CONFIGURATION")) {
		    processConfigurationNode(splChildNode);
		}
	    }
	}
    }

    public boolean getUseOnlyLocalDatasource() {
	return useOnlyLocalDatasource;
    }

    public void setUseOnlyLocalDatasource(boolean isLocalDS) {
	this.useOnlyLocalDatasource = isLocalDS;
    }
}
