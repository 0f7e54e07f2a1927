package com.sap.custdev.projects.fbs.slc.util;

import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class contains methods to perform xml operation. This class contians
 * the methods for xml parse, construction, traverse and modification APIs
 */
public class XMLUtil {
	
	/**
	 * A {@link Location} object for determining the currently executed class
	 * code
	 */
	private static Location m_location = Location.getLocation(XMLUtil.class);

	/**
	 * Turns off the loading of external entities and DTDs, where the parser
	 * supports it.
	 */
	private static void disableExternalEntities (DocumentBuilderFactory factory) {
		// All three features are set in one try, so if one is unsupported the ones after it are
		// not attempted and the factory keeps its defaults for them.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features; keep its defaults
		}
	}

	/**
	 * This function loads the file into <code>Document</code> object.
	 * 
	 * @param File f
	 *            file to be loaded to create the Document.
	 * @return Document
	 */
	public static Document loadXML (File f) {

		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		builderFactory.setNamespaceAware(true);
		builderFactory.setValidating(false);
		// Features must be set before newDocumentBuilder, since they only apply to builders
		// created afterwards.
		disableExternalEntities(builderFactory);
		Document xmlDoc = null;
		DocumentBuilder builder = null;

		// Every failure is only traced, so callers get null back and must treat null as "file
		// could not be loaded".
		try {
			builder = builderFactory.newDocumentBuilder();
			xmlDoc = builder.parse(f);
		} catch (ParserConfigurationException e) {
			m_location.traceThrowableT(
					Severity.ERROR,
					"Error while parsing the file[" + f.getName() + "]",
					e);
		} catch (SAXException e) {
			m_location.traceThrowableT(
					Severity.ERROR,
					"Error while using the parser for the file[" + f.getName()
							+ "]", e);
		} catch (IOException e) {
			m_location.traceThrowableT(Severity.ERROR,
					"Error while reading the file[" + f.getName() + "]", e);
		} catch (Exception e) {
			m_location.traceThrowableT(Severity.ERROR,
					"Error while loading the file[" + f.getName() + "]", e);
		}

		return xmlDoc;
	}

	/**
	 * Returns a NodeList of all the Elements with a given tag name in the
	 * order in which they are encountered in a preorder traversal of the
	 * Document tree.
	 * 
	 * @param tagName
	 *            the name of the tag to match on. The special value "*"
	 *            matches all tags.
	 * @param xml
	 *            Document from which the NodeList needs to be fetched
	 * @return a NodeList of all the Elements with a given tag name.
	 */
	public static NodeList getElementsByTagName (String tagName, Document xml) {
		// A null document gives null, not an empty list.
		if (null == xml) {
			return null;
		}
		return xml.getElementsByTagName(tagName);
	}


	/**
	 * Search for all element nodes with the particular tag name in the
	 * nodelist
	 * 
	 * @param children
	 *            NodeList to searched for the node with particular tag name
	 * @param tag
	 *            TagName to be searched
	 * @return the matching nodes, empty if there are none
	 */
	public static List<Node> findNodes (NodeList children, String tag) {
		List<Node> nodeLst = new ArrayList<Node>();

		if (children != null) {
			// Only the direct entries of the list are checked; descendants are not searched.
			for (int i = 0; i < children.getLength(); i++) {
				Node n = children.item(i);

				if (n != null && n.getNodeType() == Node.ELEMENT_NODE) {
					// A null or empty tag matches nothing. The match ignores case and uses the
					// qualified name, so "Item" does not match "ns:Item".
					if (!DataUtil.isNullorEmpty(tag) && tag.equalsIgnoreCase(n.getNodeName())) {
						nodeLst.add(n);
					}
				}
			}
		}
		return nodeLst;
	}


	/**
	 * Search for the node with the particular tag name in the nodelist The
	 * function expects to retrieve only 1 node out of the node list
	 * 
	 * @param children
	 *            NodeList to searched for the node with particular tag name
	 * @param tag
	 *            TagName to be searched
	 * @return the first matching node, or null
	 */
	public static Node findNode (NodeList children, String tag) {
		Node ret = null;
		if (children != null) {
			for (int i = 0; i < children.getLength(); i++) {
				Node n = children.item(i);
				if (null != n && Node.ELEMENT_NODE == n.getNodeType()) {
					if (!DataUtil.isNullorEmpty(tag) && tag.equalsIgnoreCase(n.getNodeName())) {
						// The first match wins, even if later entries match too.
						ret = n;
						break;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * This methods returns an element with the matching attribute name and 
	 * attribute value
	 * @param nodeList list of nodes to search for
	 * @param attr {@link XMLTagAttribute} 
	 * containing the attribute name and the attribute value
	 * @return the first matching node, or null
	 */
	public static Node getElementByAttribute (NodeList nodeList, XMLTagAttribute attr) {
		// With no attribute to match, the first node is returned unfiltered, or null for an empty
		// list.
		if (attr == null) {
			return nodeList.item(0);
		}
		if (nodeList == null || nodeList.getLength() == 0) {
			return null;
		}
	
		Node temp = null;
		Node result = null;
		NamedNodeMap attributes = null;
		Node nodeAttr = null;
		boolean isFound = false;
		int size = nodeList.getLength();
		for (int i = 0; i < size; i++) {
			temp = nodeList.item(i);
			nodeAttr = null;
			isFound = false;
			if (temp != null && temp.hasAttributes()) {
				attributes = temp.getAttributes();
				
				if (attr.getAttributeName() != null) {
					nodeAttr = attributes.getNamedItem(attr.getAttributeName());
				}
				// Both a name and a value are needed to match, and the value is compared ignoring
				// case. Nodes without attributes are skipped.
				if (nodeAttr != null && attr.getAttributeValue() != null
						&& nodeAttr.getNodeValue().equalsIgnoreCase(attr.getAttributeValue())) {
					isFound = true;
				}

				if (isFound) {
					result = temp;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * This method returns the value of the attribute of the node. The attribute
	 * to be searched is passed in the bean {@link XMLTagAttribute}
	 * 
	 * @param node Node to be searched for attribute
	 */
	public static String getAttributeValue (Node node, XMLTagAttribute attr) {
		// Null covers a missing node or attribute bean, a node without attributes, and an absent
		// attribute. A present but empty attribute gives "".
		if (node == null || attr == null) {
			return null;
		} else if (!node.hasAttributes()) {
			return null;
		}
	
		String result = null;
		NamedNodeMap attributes = node.getAttributes();
		Node nodeAttr = null;
		if (attr.getAttributeName() != null) {
			nodeAttr = attributes.getNamedItem(attr.getAttributeName());
		}
		if (nodeAttr != null) {
			result = nodeAttr.getNodeValue();
		}
		return result;
	}

	/**
	 * This method returns the text value of the node
	 * 
	 * @param node
	 *            node to be searched for text value
	 * @return the Text of the node
	 */
	public static String getTextNodeValue (Node node) {
		if (node == null) {
			return null;
		} else if (!node.hasChildNodes()) {
			return null;
		}
		// Only the first child is read. If it is a CDATA section, comment or element, the result
		// is null. Text split by such nodes yields only its first run.
		Node child = node.getFirstChild();
		if (child != null && child.getNodeType() == Node.TEXT_NODE) {
			return child.getNodeValue();
		}
		return null;
	}

	/**
	 * This methods returns the NodeList as children of the Node sent
	 * @param node Node whose children are to be returned
	 * @return NodeList containing the children of the node passed
	 */
	public static NodeList getChildren (Node node) {
		// A node without children gives null rather than an empty list; findNode and findNodes
		// accept that null.
		if (node == null) {
			return null;
		} else if (node.hasChildNodes()) {
			return node.getChildNodes();
		}
		return null;
	}

	/**
	 * This method coverts the XML String to DOM Document. 
	 * 
	 * @param xml String containing the XML
	 * @return
	 * @throws ParserConfigurationException, SAXException, IOException Exception
	 */
	public static Document stringToDocument (final String xml) throws Exception {
		// A null string gives null. Parse errors are traced and then rethrown unchanged.
		try {
			if (xml == null) {
				return null;
			}
	
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Unlike loadXML, this factory keeps the default non-namespace-aware setting.
			disableExternalEntities(factory);
			DocumentBuilder builder = factory.newDocumentBuilder();
			return (builder.parse(new InputSource(new StringReader(xml))));

		} catch (javax.xml.parsers.FactoryConfigurationError fce) {
			m_location.traceThrowableT(Severity.ERROR,"Exception while converting the string to document ",	fce);
			throw fce;
		} catch (javax.xml.parsers.ParserConfigurationException pce) {
			m_location.traceThrowableT(Severity.ERROR,"Exception while converting the string to document ",	pce);
			throw pce;
		} catch (org.xml.sax.SAXException se) {
			m_location.traceThrowableT(Severity.ERROR,"Exception while converting the string to document ",	se);
			throw se;
		} catch (java.io.IOException ioe) {
			m_location.traceThrowableT(Severity.ERROR,"Exception while converting the string to document ",	ioe);
			throw ioe;
		}
	}
	

	/**
	 * Converts a document to XML String
	 * 
	 * @param doc Document
	 * @return
	 * @throws TransformerException, TransformerConfigurationException exception
	 */
	public static String docToString (Document doc) throws Exception {
		try {
			if (doc == null) {
				return null;
			}
	
			DOMSource domSource = new DOMSource(doc);
			StringWriter stringWriter = new StringWriter();
			Result resultStringStream = new StreamResult(stringWriter);
	
			TransformerFactory factory = TransformerFactory.newInstance();
			// The identity transformer copies the whole tree with default output settings, so no
			// indentation is added.
			Transformer transformer = factory.newTransformer();
			transformer.transform(domSource, resultStringStream);
	
			return stringWriter.getBuffer().toString();
		}catch (TransformerConfigurationException e) {
			m_location.traceThrowableT(Severity.ERROR,"Exception while converting the document to string ",	e);
			throw e;
		}catch (TransformerException e) {
			m_location.traceThrowableT(Severity.ERROR, "Exception while converting the document to string ",	e);
			throw e;
		}
	}
	


	/**
	 * Converts an element to XML String
	 * 
	 * @param element Element for which the XML needs to be generated
	 * @return Generated XML String 
	 */
	public static String elementToString (Element element) { 
		try {
			if (element == null) {
				return null;
			}
			DOMSource domSource = new DOMSource(element);
		    StringWriter writer = new StringWriter();
		    StreamResult streamResult = new StreamResult(writer);
		    TransformerFactory tf = TransformerFactory.newInstance();
		    Transformer serializer = tf.newTransformer();
		    // Output goes to a StringWriter as characters, so the encoding only changes the
		    // declaration written in the header.
		    serializer.setOutputProperty(OutputKeys.ENCODING,"utf-8");
		    serializer.setOutputProperty(OutputKeys.INDENT, "yes");
		    serializer.transform(domSource, streamResult);
		    return writer.toString();
		}catch (TransformerConfigurationException e) {
			m_location.traceThrowableT(Severity.ERROR,"Exception while converting the document to string ",	e);
			return null;
		}catch (TransformerException e) {
			m_location.traceThrowableT(Severity.ERROR, "Exception while converting the document to string ",	e);
			return null;
		} 
	}
}
