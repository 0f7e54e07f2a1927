package com.sap.custdev.projects.fbs.slc.kbo.helpers;

import com.sap.custdev.projects.fbs.slc.cfg.client.IXMLTagsConstants;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.ConflictInfo;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.exception.ConfigReloadException;
import com.sap.custdev.projects.fbs.slc.kbo.exception.ReloadMessage;
import com.sap.custdev.projects.fbs.slc.kbo.util.KbUtils;
import com.sap.custdev.projects.fbs.slc.kbo.util.SAPZip;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.XMLUtil;
import com.sap.sce.front.base.Assumption;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.Fact;
import com.sap.sce.front.base.Instance;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class contains utility methods used when reloading configurations.
 *
 */
public class ConfigLoaderHelper
	implements
		IXMLTagsConstants
{
	/*
	 * Logger
	 */
	public final static String Config_Loader_Helper = ConfigLoaderHelper.class
	    .getName();
	private final static ILoggingHandle logging = LoggingServiceFactory
	    .getLoggingHandle(Config_Loader_Helper);

	private static KbUtils kbUtils = null;

	public ConfigLoaderHelper()
	{
	}

	/**
	 * Creates a XML document from the input string.
	 */

	public Document createXmlDoc(String xmlDoc)
		throws ConfigReloadException
	{
		Document doc = null;
		InputSource xmlDocStream = null;
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		try
		{
			// The string is parsed in memory, so an IOException here means a read failure, not a
			// missing file.
			xmlDocStream = new InputSource(new StringReader(xmlDoc));
			factory = DocumentBuilderFactory.newInstance();
			// external entities and DTDs of the input are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			builder = factory.newDocumentBuilder();
			doc = builder.parse(xmlDocStream);
		}
		catch (SAXException e)
		{
			// Each prefix ends in a colon, and ConfigReloadException appends the cause text after
			// its first colon.
			throw new ConfigReloadException(ReloadMessage.XML_DOC_ERROR, e);
		}
		catch (IOException e)
		{
			throw new ConfigReloadException(ReloadMessage.INPUT_ERROR, e);
		}
		catch (ParserConfigurationException e)
		{
			throw new ConfigReloadException(ReloadMessage.XML_DOC_ERROR, e);
		}
		return doc;
	}

	/**
	 * Decompresses the compressed xml. If the result is empty, the input is returned as is.
	 * 
	 * @param compressedXml 
	 * @return the uncompressed xml
	 */
	public String unZipData(String compressedXml)
	    throws ConfigReloadException
	{
		// Only the SAPZip unzip result is used here.
		SAPZip sapZipper = new SAPZip(5);

		String plainXml = null;
		// decompression
		try
		{
			plainXml = sapZipper.unzipString(compressedXml);
		}
		catch (ZipException e1)
		{
			throw new ConfigReloadException(ReloadMessage.DECOMPRESSION_FAILURE_ERROR, e1);
		}

		// An empty or null result means the input was plain XML, so it passes through unchanged.
		if ((plainXml == null) || (plainXml.equals("")))
		{
			plainXml = compressedXml;
		}
		return plainXml;
	}

	/* cfg_check is done to all the Configs present
	 *
	 * @param kboManager
	 */
	public static void performCheck(KBOManager kboManager)
	{
		Config[] configs = kboManager.getAllConfigs();
		for (int k = 0; k < configs.length; k++)
		{
			// Auto check is turned on before the explicit check on every config held by the
			// manager.
			configs[k].setAutoCheck(true);
			configs[k].check();
		}
	}

	/**
	 * @param oldConfigs
	 */
	public void closeOldConfigs(Config[] oldConfigs)
	{
		// A null array is ignored. Each config is closed once, in order.
		if (oldConfigs != null)
		{
			for (int i = 0; i < oldConfigs.length; i++)
			{
				oldConfigs[i].close();
			}
		}
	}

	public void performCompletenessCheck(Node doc, Hashtable configNameHolder, EalSession ealSession, KBOManager kboManager)
	{
		NodeList conflictNodes = ((Document) doc).getElementsByTagName("CONFLICT");

		// A document without CONFLICT nodes leaves every config unchanged.
		if (conflictNodes.getLength() == 0)
		{
			return;
		}

		Element conflictNode = null;
		String oldConfigName = null;
		String newConfigName = null;
		String instName = null;
		String csticName = null;
		String csticValue = null;
		Vector conflicts = getAllConflicts(kboManager);
		boolean isConflictFound = false;
		for (int x = 0; x < conflictNodes.getLength(); x++)
		{
			conflictNode = (Element) conflictNodes.item(x);
			oldConfigName = conflictNode.getAttribute("CONFIG_NAME");
			instName = conflictNode.getAttribute("INST_NAME");
			csticName = conflictNode.getAttribute("CSTIC_NAME");
			csticValue = conflictNode.getAttribute("CSTIC_VALUE");
			// Old config names in the document are mapped to the names of the reloaded configs.
			newConfigName = (String)configNameHolder.get(oldConfigName);
			// The reloaded config is looked up by its new name.
			Config config = kboManager.getConfig(newConfigName);
			isConflictFound = isConflictPresent(conflicts, newConfigName, instName, csticName, csticValue);
			if (!isConflictFound)
			{
				Instance inst = config.getInstance(instName);
				Cstic cstic = inst.getCstic(csticName);
				cstic.clearValues();
				cstic.setValue(csticValue);
			}
		}
	}

	private boolean isConflictPresent(Vector conflicts, String configName, String instName, String csticName, String csticValue)
	{
		boolean status = false;
		ConflictInfo conflictInfo = null;
		for (int i = 0; i < conflicts.size(); i++)
		{
			conflictInfo = (ConflictInfo) conflicts.get(i);
			// All four fields must match with equals, so a null field on either side fails or
			// throws.
			if (conflictInfo.getConfigName().equals(configName) && conflictInfo.getInstName().equals(instName) && conflictInfo.getCsticName().equals(csticName) && conflictInfo.getCsticValue().equals(csticValue))
			{
				status = true;
				break;
			}
		}
		return status;
	}

	/* This method gets the conflicting assumptions of all the Configs
	 * and stores them as ConflictInfo in a vector
	 * @param kboManager
	 * @return list of all conflicting assumptions
	 */
	private Vector getAllConflicts(KBOManager kboManager)
	{
		Config[] configs = kboManager.getAllConfigs();
		Vector conflicts = new Vector();
		Vector conflictDetails = new Vector();
		Assumption[] assumptions = null;
		Assumption assumption = null;
		Fact assumptionFact = null;
		Cstic[] cstics = null;
		for (int x = 0; x < configs.length; x++)
		{
			if (configs[x].isConflicting())
			{
				// Each element added is an Assumption[] group, which the loop below casts back.
				conflicts.addAll(configs[x].getConflictingAssumptions());
			}
		}
		for (int x = 0; x < conflicts.size(); x++)
		{
			assumptions = (Assumption[]) conflicts.get(x);
			ConflictInfo conflictInfo = null;
			for (int y = 0; y < assumptions.length; y++)
			{
				assumption = assumptions[y];
				assumptionFact = assumption.getFact();
				// Bindings containing "$" are specialization facts and are skipped.
				if (assumptionFact.getBindingLangDepName().indexOf("$") == -1) //ignore specialization
				{
					conflictInfo = new ConflictInfo();
					conflictInfo.setConfigName(assumptionFact.getInstance().getConfig().getSceConfig().cfg_get_name());
					conflictInfo.setInstName(assumptionFact.getInstance().getFullName());
					cstics = assumptionFact.getInstance().getCstics();
					for (int z = 0; z < cstics.length; z++)
					{
						if (cstics[z].getLangDependentName().equalsIgnoreCase(assumptionFact.getObservableLangDepName()))
						{
							conflictInfo.setCsticName(cstics[z].getName());
							break;
						}
					}
					conflictInfo.setCsticLangName(assumptionFact.getObservableLangDepName());
					if (assumptionFact.getBindingLangDepName().indexOf(",") != -1)
					{
						// case for multivalued characteristic
						conflictInfo.setCsticValue(assumptionFact.getBindingLangDepName().replace(',', ' '));
					}
					else
					{
						conflictInfo.setCsticValue(assumptionFact.getBindingLangDepName());
					}
					if (assumption.isUser())
					{
						conflictInfo.setAuthor("USER");
					}
					else
					{
						// incase of default author Knowledge Base KB
						conflictInfo.setAuthor("");
					}
					conflictDetails.add(conflictInfo);
				}
			}
		}

		return conflictDetails;
	}

	/**
	 * @param doc
	 * @param unDecomposedSplns
	 */
	public void prepareUndecompSplnList(Node doc, Vector unDecomposedSplns)
	{

		//     Collects all the INST nodes of the xml document which have a
		//     SPECIALIZATION child element.

		if (unDecomposedSplns == null)
		{
			// The new Vector is local only, so with a null argument the caller receives nothing.
			unDecomposedSplns = new Vector();
		}
		else
		{
			unDecomposedSplns.clear();
		}
		NodeList instNodes = ((Document) doc).getElementsByTagName("INST");
		NodeList instChildNodes = null;
		// Nodes to store the child nodes under instance

		for (int i = 0; i < instNodes.getLength(); i++)
		{
			instChildNodes = (instNodes.item(i)).getChildNodes();

			for (int j = 0; j < instChildNodes.getLength(); j++)
			{
				// only child elements are interesting
				if ((instChildNodes.item(j).getNodeType()) == Node.ELEMENT_NODE)
				{
					if ((instChildNodes.item(j).getNodeName()).equals("SPECIALIZATION"))
					{
						// Add the instance node to vector
						unDecomposedSplns.add(instNodes.item(i));
					}
				}
			}
		}
	}

	/**
	 * To get the global context from context.properties on the system class path
	 * and put it into a hashtable.
	 * 
	 * @return global context hashtable
	 */
	public static Hashtable getContext()
	    throws ConfigReloadException
	{
		Properties props = new Properties();
		try
		{
			// A missing context.properties gives an empty table rather than an error.
			InputStream stream = ClassLoader.getSystemResourceAsStream("context.properties");
			if (stream != null)
				props.load(stream);
		}
		catch (Exception e)
		{
			throw new ConfigReloadException(ReloadMessage.INTERNAL_ENGINE_ERROR, e);
		}
		Hashtable globalContext = new Hashtable();
		for (Enumeration names = props.propertyNames(); names.hasMoreElements();)
		{
			String name = (String) names.nextElement();
			String val = props.getProperty(name);
			globalContext.put(name, val);
		}
		return globalContext;
	}

	/**
	 * The method removes the first specialization tag(<SPECIALIZATION>) and its contents
	 * from the xml string.
	 * @param xml
	 * @return the xml without the specialization
	 */
	private String removeSpecTag(String xml)
	{
		// Only the first SPECIALIZATION is removed. Input without the tag throws
		// StringIndexOutOfBoundsException.
		String rem = xml.substring(xml.indexOf("<SPECIALIZATION"));
		// removes the tag

		String rem2 = rem.substring(rem.indexOf(">") + 1);
		// removes the first item

		String xml1 = xml.substring(0, xml.indexOf(rem));
		// set the begining element

		String rem3 = rem2.substring(rem2.indexOf("</SPECIALIZATION"));
		// removes the last tag

		rem2 = rem2.substring(0, rem2.indexOf(rem3));
		// removes the last item

		String xml2 = rem3.substring(rem3.indexOf(">") + 1);
		// set the end element

		xml = xml1.concat(rem2).concat(xml2);

		return xml;
	}

	/**
	 * Removing tags of <SPECIALIZATION> under <INST> of the part element.
	 * 
	 * The method is cloning the element and creates a specialization free element.
	 * 
	 * @param partElement
	 */
	public void removeSplDetails(Element partElement)
	{
		String removespldetails = "removeSplDetails";
		// The clone is edited, and its specialization free content replaces the content of the
		// caller's element.
		Element partElementClone = (Element) partElement.cloneNode(true);
		// cloning the part element
		NodeList partSplnsClone = partElementClone.getElementsByTagName("SPECIALIZATION");
		if (partSplnsClone.getLength() > 0)
		{
			// specialization tags are there for the part, incase
			String xml = XMLUtil.elementToString(partElementClone);
			// converting the node into string
			xml = removeSpecTag(xml);
			try
			{
				Element instElemnt = (Element) XMLUtil.stringToDocument(xml).getElementsByTagName("INST").item(0);
				// get the Element back
				while (partElement.getFirstChild() != null)
				{
					partElement.removeChild(partElement.getFirstChild());
				}
				NodeList newChildren = instElemnt.getChildNodes();
				for (int i = 0; i < newChildren.getLength(); i++)
				{
					partElement.appendChild(partElement.getOwnerDocument().importNode(newChildren.item(i), true));
				}
			}
			catch (Exception e)
			{
				// Parse failures are logged, and the stack trace is printed only in debug mode.
				logging.errorT(e.getClass().getName() + " occured in " + removespldetails + " in " + logging.getClass().getName());
				if (logging.beDebug())
				{
					e.printStackTrace();
				}
			}
		}
	}

	// This method creates the item to instance mapping table
	private Hashtable getItemInsMapping(Document doc, Hashtable configNameHolder)
	{
		Hashtable dataHolder = new Hashtable();
		NodeList mappingDetails = doc.getElementsByTagName("MAPPING_DETAILS");
		// Only the first MAPPING_DETAILS element is read. The document must contain one, or a
		// NullPointerException is thrown.
		mappingDetails = ((Element) mappingDetails.item(0)).getElementsByTagName("ITEM_MAP");
		for (int i = 0; i < mappingDetails.getLength(); i++)
		{
			Element itemElement = (Element) mappingDetails.item(i);
			// Items without ITEM_ID are skipped. The value is the new config name joined directly
			// to INST_ID. For "CFG2" and "3" this gives "CFG23".
			if (itemElement.getAttribute("ITEM_ID") == null || itemElement.getAttribute("ITEM_ID").equals(""))
			{
				continue;
			}
			String oldConfigId = itemElement.getAttribute("CONFIG_ID");
			String newConfigId = (String)configNameHolder.get(oldConfigId);
			String instId = newConfigId + itemElement.getAttribute("INST_ID");
			dataHolder.put(itemElement.getAttribute("ITEM_ID"), instId);
		}
		return dataHolder;
	}

	/*
	 * @param kboManager
	 */
	public void setUserParams(KBOManager kboManager)
	{
		// When there are no custom properties, the method returns early.
		if (kboManager.getCustomProperties().isEmpty())
		{
			return;
		}
	}
}
