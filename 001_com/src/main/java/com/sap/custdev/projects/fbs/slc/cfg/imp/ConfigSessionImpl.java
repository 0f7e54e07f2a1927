/*
 * Concrete configuration session. createSession sets the language, builds a new
 * ConfigSessionManager, records the session settings, initialises the per-session KBO cache and
 * registers the session with the monitor. findKnowledgeBase maps a product name to knowledge-base
 * info: either the latest "KA_SVR_KB" entry obtained through KBWatchdog, or a fixed "RF_ROOT_KB"
 * entry. The delta-filter and rich-XML overrides return fixed values or do nothing. Private
 * helpers write a quantity value into a loaded XML document and read PI_ITEM_QUANTITY from the
 * session's instances.
 */
package com.sap.custdev.projects.fbs.slc.cfg.imp;

import com.sap.custdev.projects.fbs.slc.cfg.ConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKBInfoContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.KBInfoContainer;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBWatchDogException;
import com.sap.custdev.projects.fbs.slc.kbo.util.KBOCache;
import com.sap.custdev.projects.fbs.slc.kbo.util.KBWatchdog;
import com.sap.custdev.projects.fbs.slc.monitor.SessionData;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.custdev.projects.fbs.slc.util.XMLUtil;
import com.sap.sxe.configuration.engine_settings;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.language;
import com.sap.vmc.localization.ResourceException;

import java.io.File;
import java.text.ParseException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigSessionImpl extends ConfigSession {
	

	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(ConfigSessionImpl.class.getName());
	

	// Xml process automation
	private Document modifyXMLRecCstic(Document doc, String csticValue)
	{
		
		// Only the document's direct children are scanned, so Solution must be the document
		// element; the name match ignores case.
		NodeList nodeList = doc.getChildNodes();
 
		for (int i = 0; i < nodeList.getLength(); i++){
 
		  Node node = nodeList.item(i);
	
		  if(node.getNodeName().equalsIgnoreCase("Solution")){
			
			Element solutionElment = (Element) node;
			NodeList refCsticsNodeList = solutionElment.getElementsByTagName("ReferenceCharacteristics");
			// Takes the first ReferenceCharacteristics element anywhere below Solution; if there
			// is none, refCsticNode is null and appendChild throws NullPointerException.
			Node refCsticNode = refCsticsNodeList.item(0);
			// Builds a ReferenceCharacteristic element with name="PI_ITEM_QUANTITY" and
			// value=csticValue; each call appends another one, even if an identical element
			// already exists.
			Node refNodeToAdd = doc.createElement("ReferenceCharacteristic");
			Attr name = doc.createAttribute("name");
			Attr value = doc.createAttribute("value");

			name.setValue("PI_ITEM_QUANTITY");
			value.setValue(csticValue);
			
			NamedNodeMap refNodeToAddAttributes = refNodeToAdd.getAttributes();

			refNodeToAddAttributes.setNamedItem(name);
			refNodeToAddAttributes.setNamedItem(value);

			refCsticNode.appendChild(refNodeToAdd);
			
		  }
	
		}		
		

		// The same document is returned, modified in place.
		return doc;
	}
	
	private Document modifyXMLProductQuantity(Document doc, String csticValue)
	{
		
		NodeList nodeList = doc.getChildNodes();
 
		for (int i = 0; i < nodeList.getLength(); i++){
 
		  Node node = nodeList.item(i);
	
		  if(node.getNodeName().equalsIgnoreCase("Solution")){
			
			Element solutionElment = (Element) node;
			NodeList refCsticsNodeList = solutionElment.getElementsByTagName("Product");

		    // Every Product element below Solution is visited: with csticValue "3", each Product
		    // that already has a quantity attribute ends up with quantity="3". Products without
		    // that attribute stay unchanged, and no attribute is added.
		    for (int k = 0; k < refCsticsNodeList.getLength(); k++){
			Node refCsticNode = refCsticsNodeList.item(k);
			NamedNodeMap refNodeToAddAttributes = refCsticNode.getAttributes();

		            if(refNodeToAddAttributes.getLength()>0){
			
						Node featureNodeAttribute = refNodeToAddAttributes.getNamedItem("quantity");
						
				        if( null != featureNodeAttribute) {
				        	// Node value was present
				        	
				        				featureNodeAttribute.setNodeValue(csticValue);
				        }

			         }

			}		    
		  }
	
		}		
		

		return doc;
	}
	

	
	/**
	 * Throws on every call; the StringBuilder yields exactly the literal message.
	 */
	public String restoreRichConfigurationFromE2EXML()
	{
		throw new RuntimeException((new StringBuilder(
		"Rich XML is invalid. Configuration needs to be restored from E2E XML.")).toString());	
	}
	
	/**
	 * Returns the string "true" unconditionally, as does validateFromE2EXMLIBM.
	 */
	public String validateFromRichXMLIBM() {
		return "true";
	}

  public String validateFromE2EXMLIBM() {
	return "true";
  }
  
	/**
	 * Product names are compared ignoring case, and a null productname throws
	 * NullPointerException; "KA_BAD_MAT" yields null instead of a container.
	 */
	public IKBInfoContainer findKnowledgeBase(String productname, String productType) throws IpcCommandException
	{
  		if (productname.equalsIgnoreCase("KA_BAD_MAT"))
  		{
  			return null;
  		}

  		IKBInfoContainer kbInfo;
  		if (productname.equalsIgnoreCase("KA_SVR"))
  		{
  			// If findLatestKB returns null after its message lookup fails, the getters below throw
  			// NullPointerException.
  			IKBInfoContainer latestKB = findLatestKB("KA_SVR_KB");
			// Copies logsys, name, version and profile from the latest KB, puts the fixed
			// "KA_LAUNCHED_TM" in the fifth position, and converts the effective date to yyyymmdd.
			kbInfo = new  KBInfoContainer(
    								  latestKB.getM_kbLogsys(), 
    								  latestKB.getM_kbName(), 
    								  latestKB.getM_kbVersion(), 
    								  null,
    								  "KA_LAUNCHED_TM",
    								  this.convertToSapDate(latestKB.getM_effectiveDate()), 
    								  latestKB.getM_kbProfile());  			
  		}
  		else
  		{
	    		// Every other product gets the fixed "RF_ROOT_KB" version "1.0" with profile
	    		// "RF_ROOT_PR" and a null logsys and date.
	    		kbInfo = new  KBInfoContainer(
					      null, 
					      "RF_ROOT_KB", 
					      
					      "1.0", 
					      null,
					      null,
					      null, 
					      "RF_ROOT_PR");
  		}
    	return kbInfo;
	}
  
  /**
   * Returns null for null input, and also when SAPDate.parse fails, in which case the bad string
   * is logged.
   */
  private String convertToSapDate(String date)
  {
	  String yyyymmddStr = null;
	  if (null!=date)
	  {
		  try
		  {
			  yyyymmddStr = SAPDate.parse(date).formatYYYYMMDD(); 
		  }
		  catch (ParseException e)
		  {
			  logging.errorT("Error while parsing date string to SAP (yyyymmdd) format : " + date);
		  }
	  }		  
	  return yyyymmddStr;	  
  }
  
  
  /**
   * Takes the local-datasource-only flag from the session. On KBWatchDogException it builds the
   * localized "CMD27" text in the session locale, with name as its argument, and throws that as an
   * IpcCommandException.
   */
  private IKBInfoContainer findLatestKB(String name) throws IpcCommandException
  {
		try
		{
			return KBWatchdog.getLatestKbInfo(name, this.getUseOnlyLocalDatasource());
		
		}
		catch (KBWatchDogException e)
		{
			try
			{
				String excMsg =IIPCConstants.rs.getMessageResource(configSessionManager.getLocale()).getMessage("CMD27", new String[] {name});
				
				if (logging.beError())
				{
					logging.errorT(excMsg);
				}
				
				// Only ResourceException is caught by the inner try, so this exception leaves the
				// method; null is returned only when the message text itself cannot be loaded.
				throw new IpcCommandException(excMsg);
			}
			catch (ResourceException exc)
			{
				logging.throwing(exc);
				return null;
			}
		}
	}
  
  private static Document loadXML()
  {
	  	// The file is resolved from the user's home directory plus a fixed relative path, and
	  	// XMLUtil.loadXML does the parsing.
	  	String target = System.getProperty("user.home") + "/";
	  	String confDir = "META-INF/conf/9117_570_to_9117_MMA_upg.cfr.xml";
	  	String fileName = target+confDir;
	  	File f = new File(fileName);
	    return XMLUtil.loadXML(f);
  }
  
  private String getCsticValue(String richConfigId) {
	  
	  String getcsticvalue = "getCsticValue";
   		try {	
   			
   			IInstanceData[] instData = this.getInstances(richConfigId, false);
   	
   			// The first instance whose name contains "PI_SOLU" and whose PI_ITEM_QUANTITY has at
   			// least one value supplies the result, the first value's name. Matching instances
   			// without that cstic or without values are skipped, and the search continues.
   			for (int i = 0; i < instData.length; i++) {
   			if (instData[i].getInstName().contains("PI_SOLU")) {
   				
   				
   				ICsticData cstic = this.getCstic(instData[i].getInstId(), "PI_ITEM_QUANTITY", false, richConfigId);
   				if (cstic != null) {
   					
   					ICsticValueData[] csValue = cstic.getCsticValues();
   					if (csValue.length > 0)
   					{
   						return csValue[0].getValueName();
   					}
   				}
   			}
   		}
   			return null;
   			}
   			
   		catch(IpcCommandException e) {
   			logging.errorT(e.getClass().getName()+" occured in "+getcsticvalue+" in " + logging.getClass().getName() );
   			if (logging.beDebug()) {
   				e.printStackTrace();
   			}
   		}
   	return null;
   	}

	/**
	 * The delta-filter overrides here do nothing, and isDeltaFilterOn always reports false.
	 */
	@Override
	public void disableDeltaFilter(String configSessionID) throws IpcCommandException {}

	@Override
	public void enableDeltaFilter(String configSessionID) throws IpcCommandException {}

	/**
	 * Like getRichConfigurationResultXML, this returns null regardless of its arguments.
	 */
	@Override
	public String getMCIGroupId(String instName, String configSessionId)
			throws IpcCommandException
	{
		return null;
	}

	@Override
	public String[] getRichConfigurationResultXML(boolean isZipped)
			throws IpcCommandException
	{
		return null;
	}

	@Override
	public boolean isDeltaFilterOn(String configSessionID) throws IpcCommandException
	{
		return false;
	}

	@Override
	public void setDeltaFilter(String configSessionID, String filterPatternExpr) throws IpcCommandException {}


	@Override
	public void createSession(String kboSwitch, String sessionId,
			String dataSourceName, boolean onDemandCsticCreation,
			String languageISOCode)
	{
		// Delegates with useOnlyLocalDatasource set to false.
		this.createSession(kboSwitch, sessionId, dataSourceName, onDemandCsticCreation,
				false, languageISOCode);	
	}

	@Override
	public void createSession(String kboSwitch, String sessionId,
			String dataSourceName, boolean onDemandCsticCreation,
			boolean useOnlyLocalDatasource, String languageISOCode)
	{
		String methodName = "createSession";
		logging.entering(methodName);
		
		this.setLanguage(this.findSAPLanguage(languageISOCode));

		// Each call replaces any earlier manager with a new one bound to this session.
		this.configSessionManager = new ConfigSessionManager(this);
		
		// Matched ignoring case: "TRUE" enables the KBO switch, while any other text such as "yes"
		// disables it; a null kboSwitch throws NullPointerException.
		if (kboSwitch.equalsIgnoreCase("true"))
    	{
			this.configSessionManager.setKboSwitchBoo(true);
    	}
    	else
    	{
    		this.configSessionManager.setKboSwitchBoo(false);
    	}
		
		this.setSessionId(sessionId);
		this.setDataSourceName(dataSourceName);
		this.setUseOnlyLocalDatasource(useOnlyLocalDatasource);
		
		// The cache is initialised only when both values are non-null and non-empty; for example,
		// an empty sessionId skips this step, but the session is still registered with the monitor
		// below.
		if ((dataSourceName != null) 
    			&& !dataSourceName.equals("")
    			&& (sessionId != null) 
    			&& !sessionId.equals("")) 
    	{
    		KBOCache.initSessionCache(sessionId, dataSourceName);
    	}
		
		this.onDemandCsticCreation = onDemandCsticCreation;
		logging.infoT("createSession called: session ID " + sessionId);
		
		// Records the engine's database connection mode at creation time, and the session data is
		// then handed to monitor.startIpcSession.
		sessionData = new SessionData(sessionId, kboSwitch, dataSourceName, engine_settings.dbConnectionMode(), languageISOCode);
		monitor.startIpcSession(sessionData);

		logging.exiting(methodName);
		
	}
	

	// Falls back to English when no language code is given or it is unknown
	private language findSAPLanguage(String languageISOCode)
	{
		try
		{
			if (!DataUtil.isNullorEmpty(languageISOCode))
			{
				return (language.find_language_for_id2(languageISOCode));
			}
			else
			{
				return (language.find_language_for_id2("EN"));
			}			
		}
		catch (exc_access_error e)
		{
			// A code that the lookup rejects also falls back to "EN", so callers never receive
			// that error.
			return language.find_language_for_id2("EN");
		}
		
	}
}
