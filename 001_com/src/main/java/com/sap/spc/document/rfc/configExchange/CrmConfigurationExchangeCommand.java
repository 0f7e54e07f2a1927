/*
 * Shared base for the configuration exchange commands: handleRequest fetches the global session
 * data, runs the subclass's handleRequestExchangeCommand, then clears the session data, so every
 * helper that reads sessionData works only inside that call. Configurations are published by
 * putting objects into a named exchange container, which a later request binds again by token. A
 * runtime switch picks the object format: in document exchange mode an array of the live document
 * and an optional TTE document, otherwise an array of a document map, an item map and the Config,
 * written and read by the static externalize/create pairs. In the second mode, preparePublishing
 * and finalizePublishing bracket publishing by unlinking and relinking the Config's instances and
 * their items.
 */
package com.sap.spc.document.rfc.configExchange;

import com.sap.conn.jco.AbapException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.SCEItem;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.document.SPCDocumentEngineFactory;
import com.sap.spc.document.rfc.ConfigIdManager;
import com.sap.spc.document.rfc.SCECommand;
import com.sap.spc.product.ISPCProduct;
import com.sap.spe.base.sys.TimePeriod;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.document.DocumentEngineFactory;
import com.sap.spe.document.IDocumentEngine;
import com.sap.spe.document.IItem;
import com.sap.spe.document.ISession;
import com.sap.spe.document.impl.Session;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.config.ConfigException;
import com.sap.vmc.config.ConfigManager;
import com.sap.vmc.config.ConfigManagerFactory;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configuration;
import com.sap.vmc.dataexchange.BindException;
import com.sap.vmc.dataexchange.Container;
import com.sap.vmc.session.SessionData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * abstract command command, provides functionality for further commands.
 */
public abstract class CrmConfigurationExchangeCommand extends SCECommand implements Handler
{
	/**
	 * Application and logical name used to look up the engine settings in isSPCDocumentExchange;
	 * the next four constants give the fallback of true, the setting path and the value that
	 * selects document exchange.
	 */
	private static final String C_APPLICATION_NAME = "AP_SPC_DOCUMENT";
	private static final String C_LOGICAL_NAME_ENGINE = "ENGINE";
	private static final boolean C_SPCDOCUEMNT_EXCHANGE_DEFAULT = true;
	private static final String C_CRMORDERSESSIONEXCHANGE = "CRMOrderSessionExchange";
	private static final String C_CONTENTTYPE = "contentType";
	private static final String C_SPCDOCUMENT = "SPCDocument";

	//	logging
	private final static ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(CrmConfigurationExchangeCommand.class.getName());

	/**
	 * Logs at error severity only; callers that use it carry on without rethrowing.
	 */
	protected void handelException(String message, Exception e)
	{
		logging.traceThrowableT(logging.getSeverityError(), message, e);
	}

	/** 
	 * the sessionData to set/get atrributes into the session.
	 */
	private SessionData sessionData;

	/**
	 * name of the exchange container.
	 */
	private static String C_CONFIGURATION_EXCHANGE_CONTAINER = "AP_CFG_CONFIGURATION_EXCHANGE_CONTAINER"; //$NON-NLS-1$

	/**
	 * name of the config ID.
	 */
	protected static String C_CONFIG_ID = "CONFIGURATION_ID"; //$NON-NLS-1$

	/**
	 * name of the host name.
	 */
	protected static String C_HOST_NAME = "HOST_NAME"; //$NON-NLS-1$

	/**
	 * name of the instance number.
	 */
	protected static String C_INSTANCE_NO = "INSTANCE_NO"; //$NON-NLS-1$

	/**
	 * name of the flag layer is locked.
	 */
	protected static String C_LOCKED = "LOCKED"; //$NON-NLS-1$

	/**
	 * name of the flag ckob published succesful.
	 */
	protected static String C_SUCCEDED = "SUCCEDED"; //$NON-NLS-1$

	/**
	 * name of the token ID.
	 */
	protected static String C_TOKEN_ID = "TOKEN_ID"; //$NON-NLS-1$

	/**
	 * name of the update.
	 */
	protected static String C_UPDATED = "UPDATED"; //$NON-NLS-1$

	/**
	 * Returns a String import parameter.
	 * @param fieldName The import field name.
	 * @return  Returns a String import parameter.
	 */
	protected final String getImportString(String fieldName)
	{
		return functionCall.getCallDescription().getImportParameterList().getString(fieldName);
	}

	/**
	 * Sets a String export parameter.
	 * @param fieldName The export field name.
	 * @param fieldValue The export field value.
	 */
	protected final void setExportString(String fieldName, String fieldValue)
	{
		functionCall.getCallDescription().getExportParameterList().setValue(fieldName, fieldValue);
	}

	/**
	 * Sets the Character export parameter from a boolean value.
	 * @param fieldName The export field name.
	 * @param fieldValue The export field value.
	 */
	protected final void setExportBoolean(String fieldName, boolean fieldValue)
	{
		functionCall.getCallDescription().getExportParameterList().setValue(fieldName, convertBoolean2String(fieldValue));

	}

	/**
	 * Converts a boolean to a character value.
	 * @param value The input value.
	 * @return true=='X' otherwise ' '
	 */
	private static final char convertBoolean2String(boolean value)
	{
		return value ? 'X' : ' ';
	}

	/**
	 * Resolves the object to publish for a configuration id. Ids starting with 'S' are looked up
	 * in the config table held in the session data and returned as a Config. A missing table
	 * throws, and an id absent from the table yields null. Other ids go to the document or config
	 * exchange variant chosen by isSPCDocumentExchange. An empty id fails at charAt(0).
	 */
	protected final Object getConfigObjectFromSession(String configId, boolean includingTteDocument) throws AbapException
	{
		if (configId.charAt(0) == 'S')
		{
			Hashtable configs = (Hashtable) sessionData.getAttribute("com.sap.spc-CONFIG_TABLE");
			if (configs == null)
				throw new AbapException("EXCEPTION_CONFIG_NULL", "Configuration not found for CONFIG_ID=" + configId);

			return (Config) configs.get(configId);
		}
		if (isSPCDocumentExchange())
		{
			return getConfigObjectFromSessionForDocExchange(configId, includingTteDocument);
		}
		else
		{
			return getConfigObjectFromSessionForConfigExchange(configId);
		}
	}

	/**
	 * The id after its first character must read docId/itemId, for example "K7/10" gives document
	 * "7" and item "10"; without a slash it returns null. It throws when the document, the item or
	 * the item's Config is missing, though the Config itself is not returned. The result is a
	 * two-element array of the session document and its TTE document, the latter fetched only when
	 * requested and otherwise null; setConfigObjectIntoSession expects this shape.
	 */
	protected final Object getConfigObjectFromSessionForDocExchange(String configId, boolean includingTteDocument) throws AbapException
	{

		String encoded = configId.substring(1);
		int index = encoded.indexOf("/");

		if (index == -1)
			return null;

		String docId = encoded.substring(0, index);
		String itemId = encoded.substring(index + 1);

		// Reads SPC_SESSION directly instead of through getSession, so no session is created here.
		ISession spcSession = (ISession) sessionData.getAttribute("SPC_SESSION");
		ISPCDocument document = (ISPCDocument) spcSession.getDocument(docId);

		Object tteDocument = null;
		if (includingTteDocument)
		{
			tteDocument = TTEDocumentExchangeService.getTTEDocument(docId);
		}

		if (document == null)
		{
			// config not found
			throw new AbapException("EXCEPTION_CONFIG_NULL", "Configuration not found for CONFIG_ID=" + configId);
		}

		ISPCItem item = document.getSPCItem(itemId);
		if (item == null)
		{
			// config not found
			throw new AbapException("EXCEPTION_CONFIG_NULL", "Configuration not found for CONFIG_ID=" + configId);
		}

		Config config = item.getConfig();
		if (config == null)
		{
			// config not found
			throw new AbapException("EXCEPTION_CONFIG_NULL", "Configuration not found for CONFIG_ID=" + configId);
		}

		Object[] documents = { document, tteDocument };

		return documents;
	}

	/**
	 * Receiving side of publishing: takes the object stored in the container under configId and
	 * installs it in this session. An array is treated as document exchange data: its optional TTE
	 * document at index 1 is registered under the document's id, and the required document at
	 * index 0 is added to the session. A Config is registered with ConfigIdManager under the id. A
	 * missing entry or any other type raises an AbapException.
	 */
	protected final void setConfigObjectIntoSession(Container container, String configId) throws AbapException, HandlerAbortException
	{

		Object obj = container.getAttribute(configId);
		if (obj == null)
		{
			throw new AbapException("EXCEPTION_CONFIG_NULL", "Configuration not found for CONFIG_ID=" + configId);
		}

		if (obj instanceof Object[])
		{
			ISession spcSession = getSession();
			Object[] documents = (Object[]) obj;
			ISPCDocument document = (ISPCDocument) documents[0];
			if (document == null)
			{
				throw new AbapException("COMMAND_EXCEPTION", "Document in container is: " + document);
			}
			if (documents[1] != null)
			{
				TTEDocumentExchangeService.setTTEDocument(document.getId(), documents[1]);
			}
			spcSession.addDocument(document);
		}
		else if (obj instanceof Config)
		{
			Config config = (Config) obj;
			ConfigIdManager.setConfig(sessionData, configId, config);
		}
		else
		{
			throw new AbapException("COMMAND_EXCEPTION", "Object in container is neither config nor document: " + obj.getClass().getName());
		}
	}

	/**
	 * Splits the id as in the document variant, then returns a three-element array of the
	 * externalized document map, the externalized item map and the item's Config. A missing Config
	 * only logs a warning and is stored as null. A HandlerAbortException from getSession is logged
	 * and gives a null result, as does an id without a slash.
	 */
	protected final Object getConfigObjectFromSessionForConfigExchange(String configId)
	{
		if (configId.charAt(0) == 'S')
		{

		}

		String encoded = configId.substring(1);
		int index = encoded.indexOf("/");

		if (index == -1)
			return null;

		String docId = encoded.substring(0, index);
		String itemId = encoded.substring(index + 1);

		try
		{
			ISPCDocument document = (ISPCDocument) getSession().getDocument(docId);

			ISPCItem item = document.getSPCItem(itemId);

			Map documentExt = getExternalizedDocument(document);
			Map itemExt = getExternalizedItem(item);

			Config config = item.getConfig();
			if (config == null)
			{
				// config not found
				logging.warningT("No configuration found during document exchange");
			}
			Object[] exchangeFormat = { documentExt, itemExt, config };

			return exchangeFormat;
		}
		catch (HandlerAbortException e)
		{
			handelException("Couldn't publish configuration " + configId, e);
		}
		return null;
	}

	/**
	 * Creates a new, empty exchange container in the functionCall memory manager.
	 * @return The exchange container.
	 */
	protected final Container getNewContainer()
	{

		// Detaching any current container before asking with create set to true, and then removing
		// every attribute name, gives the caller an empty container to publish into.
		Container container = getContainer();
		if (container != null)
		{
			container.detach(); // necessary to create a "new" exchangecontainer
		}
		container = functionCall.getContainer(C_CONFIGURATION_EXCHANGE_CONTAINER, true);

		// get rid of all attributes
		Iterator attributes = container.getAttributeNames();
		while (attributes.hasNext())
		{
			container.removeAttribute((String) attributes.next());
		}
		return container;
	}

	/**
	 * Retrieves a container from the functionCall memory manager.
	 * @return The exchange container, or null if none exists.
	 */
	protected final Container getContainer()
	{
		return functionCall.getContainer(C_CONFIGURATION_EXCHANGE_CONTAINER, false);
	}

	/**
	 * Binds the container to match the input token.
	 * @param tokenId The token that identifies the container.
	 */
	protected final void bindContainer(String tokenId)
	{
		try
		{
			// A BindException is only logged and the method returns normally; callers detect the
			// failure by getContainer returning null, as CrmBindConfiguration does.
			functionCall.bind(C_CONFIGURATION_EXCHANGE_CONTAINER, tokenId, false);
		}
		catch (BindException e)
		{
			handelException("Could not bind container " + tokenId, e);
		}
	}

	/**
	 * Returns the SPC session of the session data, creating one if needed.
	 * @throws HandlerAbortException
	 */
	protected final Session getSession() throws HandlerAbortException
	{
		// Reuses the session stored under SPC_SESSION or creates one through the document engine.
		// It writes the session back on every call, so later commands sharing the global session
		// data find it.
		Session session = (Session) sessionData.getAttribute("SPC_SESSION");

		if (session == null)
		{
			// create and set session
			IDocumentEngine documentEngine = DocumentEngineFactory.getFactory().getDocumentEngine();
			session = (Session) documentEngine.createSession();
		}

		//	add session
		sessionData.setAttribute("SPC_SESSION", session);

		return session;
	}

	/**
	 * sessionData is set only for the duration of handleRequestExchangeCommand and is cleared in
	 * finally even when that throws, so no session state stays on this handler between requests.
	 */
	public void handleRequest() throws AbapException, HandlerAbortException
	{
		try
		{
			//	get session data
			sessionData = functionCall.getGlobalSessionData();

			handleRequestExchangeCommand();
		}
		finally
		{
			//	cleanup session data
			sessionData = null;
		}
	}

	/**
	 * handle request.
	 * @throws HandlerAbortException
	 */
	public abstract void handleRequestExchangeCommand() throws AbapException, HandlerAbortException;

	/**
	 * 
	 * @throws HandlerAbortException
	 */
	public void init(HandlerContext context) throws HandlerAbortException
	{
	}

	/**
	 * Destroy.
	 */
	public void destroy()
	{
	}

	/**
	 * Flattens an item into a map keyed by the names that createItemFromExternalizedData reads.
	 * Attribute bindings become name-to-values entries and condition access timestamps become
	 * name-to-timestamp entries. The exchange rate is stored as its rate value. The high-level
	 * item is stored only as its id, and only when the item has one.
	 */
	public static Map getExternalizedItem(ISPCItem item)
	{
		Map externalizedItem = new HashMap();
		externalizedItem.put("product", item.getSPCProduct());
		externalizedItem.put("id", item.getId());
		externalizedItem.put("productQuantity", item.getProductQuantity());
		externalizedItem.put("attributes", getExternalizedAttributes(item.getAttributeEnvironment()));
		externalizedItem.put("timestamps", getExternalizedTimestamps(item.getConditionAccessTimestampEnvironment()));
		externalizedItem.put("conditionBaseTimePeriod", item.getConditionBaseTimePeriod());
		externalizedItem.put("exchangeRateType", item.getExchangeRateType());
		externalizedItem.put("exchangeRateDate", item.getExchangeRateDate());
		externalizedItem.put("externalExchangeRate", item.getExchangeRate().getRate());
		externalizedItem.put("externalId", item.getExternalId());
		externalizedItem.put("grossWeight", item.getGrossWeight());
		IItem highLevelItem = item.getHighLevelItem();
		if (highLevelItem != null)
		{
			externalizedItem.put("highLevelItemId", highLevelItem.getId());
		}
		externalizedItem.put("multiplicity", item.getMultiplicity());
		externalizedItem.put("netWeight", item.getNetWeight());
		externalizedItem.put("points", item.getPoints());
		externalizedItem.put("scaleBaseTimePeriod", item.getScaleBaseTimePeriod());
		externalizedItem.put("scaleBaseTimestamp", item.getScaleBaseTimestamp());
		externalizedItem.put("volume", item.getVolume());
		externalizedItem.put("relevantForPricing", item.isRelevantForPricing());
		externalizedItem.put("return", item.isReturn());
		externalizedItem.put("statistical", item.isStatistical());
		return externalizedItem;
	}

	/**
	 * Rebuilds an item in the given document from a map made by getExternalizedItem. Without a
	 * product it returns null and adds nothing. Otherwise the item is added first, and each stored
	 * property is applied only when present, so absent keys leave the item's defaults in place.
	 */
	public static ISPCItem createItemFromExternalizedData(ISPCDocument document, Map externalizedItem) throws ConversionMissingDataException, CurrencyConversionException
	{
		ISPCProduct product = (ISPCProduct) externalizedItem.get("product");
		if (product == null)
			return null;

		ISPCItem item = (ISPCItem) document.addItem(product);

		String id = (String) externalizedItem.get("id");
		if (id != null)
			item.setId(id);

		IQuantityValue productQuantity = (IQuantityValue) externalizedItem.get("productQuantity");
		if (productQuantity != null)
			item.setProductQuantity(productQuantity);

		Map attributes = (Map) externalizedItem.get("attributes");
		if (attributes != null)
		{
			Iterator i = attributes.entrySet().iterator();
			while (i.hasNext())
			{
				Map.Entry entry = (Map.Entry) i.next();
				// Values are cast to String arrays; any other value type fails with
				// ClassCastException.
				item.setAttributeBinding((String) entry.getKey(), (String[]) entry.getValue());
			}
		}

		Map timestamps = (Map) externalizedItem.get("timestamps");
		if (timestamps != null)
		{
			Iterator i = timestamps.entrySet().iterator();

			while (i.hasNext())
			{
				Map.Entry entry = (Map.Entry) i.next();
				item.setConditionAccessTimestamp((String) entry.getKey(), (SAPTimestamp) entry.getValue());
			}
		}

		TimePeriod conditionBaseTimePeriod = (TimePeriod) externalizedItem.get("conditionBaseTimePeriod");
		if (conditionBaseTimePeriod != null)
			item.setConditionBaseTimePeriod(conditionBaseTimePeriod);

		String exchangeRateType = (String) externalizedItem.get("exchangeRateType");
		SAPDate exchangeRateDate = (SAPDate) externalizedItem.get("exchangeRateDate");
		BigDecimal externalExchangeRate = (BigDecimal) externalizedItem.get("externalExchangeRate");
		// The exchange rate is set when any of type, date or rate is present; e.g. a map with only
		// externalExchangeRate still calls setExchangeRate, with null type and date.
		if (!(exchangeRateType == null && exchangeRateDate == null && externalExchangeRate == null))
		{
			item.setExchangeRate(exchangeRateType, exchangeRateDate, externalExchangeRate);
		}

		String externalId = (String) externalizedItem.get("externalId");
		if (externalId != null)
			item.setExternalId(externalId);

		IPhysicalValue grossWeight = (IPhysicalValue) externalizedItem.get("grossWeight");
		if (grossWeight != null)
			item.setGrossWeight(grossWeight);

		IPhysicalValue netWeight = (IPhysicalValue) externalizedItem.get("netWeight");
		if (netWeight != null)
			item.setNetWeight(netWeight);

		IPhysicalValue points = (IPhysicalValue) externalizedItem.get("points");
		if (points != null)
			item.setPoints(points);

		IPhysicalValue volume = (IPhysicalValue) externalizedItem.get("volume");
		if (volume != null)
			item.setVolume(volume);

		String highLevelItemId = (String) externalizedItem.get("highLevelItemId");

		BigDecimal multiplicity = (BigDecimal) externalizedItem.get("multiplicity");
		if (multiplicity != null)
			item.setMultiplicity(multiplicity);

		TimePeriod scaleBaseTimePeriod = (TimePeriod) externalizedItem.get("scaleBaseTimePeriod");
		if (scaleBaseTimePeriod != null)
			item.setScaleBaseTimePeriod(scaleBaseTimePeriod);

		SAPTimestamp scaleBaseTimestamp = (SAPTimestamp) externalizedItem.get("scaleBaseTimestamp");
		if (scaleBaseTimestamp != null)
			item.setScaleBaseTimestamp(scaleBaseTimestamp);

		Boolean relevantForPricing = (Boolean) externalizedItem.get("relevantForPricing");
		if (relevantForPricing != null)
			item.setRelevantForPricing(relevantForPricing.booleanValue());

		Boolean isReturn = (Boolean) externalizedItem.get("return");
		if (isReturn != null)
			item.setReturn(isReturn.booleanValue());

		Boolean statistical = (Boolean) externalizedItem.get("statistical");
		if (statistical != null)
			item.setStatistical(statistical.booleanValue());

		return item;
	}

	/**
	 * Flattens a document header into a map for createDocumentFromExternalizedData. Currencies and
	 * the pricing procedure are stored by name so they can be resolved again on creation;
	 * attribute bindings are stored as for items.
	 */
	public static Map getExternalizedDocument(ISPCDocument document)
	{
		Map externalizedDocument = new HashMap();
		externalizedDocument.put("application", document.getApplication());
		externalizedDocument.put("usage", document.getUsage());
		externalizedDocument.put("documentCurrencyUnitName", document.getDocumentCurrency().getUnitName());
		externalizedDocument.put("id", document.getId());
		externalizedDocument.put("localCurrencyUnitName", document.getLocalCurrency().getUnitName());
		externalizedDocument.put("pricingProcedureName", document.getPricingProcedure().getName());
		// Boxed as Integer because the reader casts the value back to Integer.
		externalizedDocument.put("unitToBeRoundedTo", new Integer(document.getUnitToBeRoundedTo()));
		externalizedDocument.put("keepZeroPricesActive", document.isKeepingZeroPricesActive());
		externalizedDocument.put("attributes", getExternalizedAttributes(document.getAttributeEnvironment()));
		return externalizedDocument;
	}

	/**
	 * Maps each binding's name to its values; a later binding with the same name replaces an
	 * earlier one, and an empty array gives an empty map.
	 */
	private static Map getExternalizedAttributes(IAttributeBinding[] attributes)
	{
		Map externalizedAttributes = new HashMap();
		for (int i = 0; i < attributes.length; i++)
		{
			externalizedAttributes.put((attributes[i]).getName(), (attributes[i]).getValues());
		}

		return externalizedAttributes;
	}

	private static Map getExternalizedTimestamps(IConditionAccessTimestamp[] timestamps)
	{
		Map externalizedTimestamps = new HashMap();
		for (int i = 0; i < timestamps.length; i++)
		{
			externalizedTimestamps.put(timestamps[i].getName(), timestamps[i].getValue());
		}
		return externalizedTimestamps;
	}

	/**
	 * Rebuilds a document from a map made by getExternalizedDocument and adds it to the given
	 * session. Application, usage and document currency are required to create the document, so if
	 * any is null it returns null and nothing is added. Optional properties are applied only when
	 * present, the pricing procedure through addPricingProcedure.
	 */
	public static ISPCDocument createDocumentFromExternalizedData(Session session, Map externalizedDocument) throws ConversionMissingDataException, CurrencyConversionException, ConditionInconsistentDBException
	{
		String application = (String) externalizedDocument.get("application");
		String usage = (String) externalizedDocument.get("usage");
		String documentCurrencyUnitName = (String) externalizedDocument.get("documentCurrencyUnitName");

		if (application == null || usage == null || documentCurrencyUnitName == null)
			return null;

		ISPCDocument document = SPCDocumentEngineFactory.getFactory().getDocumentEngine().createSPCDocument(application, usage, documentCurrencyUnitName);

		document.setAlwaysPerformGroupConditionProcessing(false);

		String id = (String) externalizedDocument.get("id");

		if (id != null)
		{
			document.setId(id);
		}

		String localCurrencyUnitName = (String) externalizedDocument.get("localCurrencyUnitName");
		if (localCurrencyUnitName != null)
			document.setLocalCurrency(localCurrencyUnitName);

		String pricingProcedureName = (String) externalizedDocument.get("pricingProcedureName");
		if (pricingProcedureName != null)
			document.addPricingProcedure(pricingProcedureName);

		Integer unitToBeRoundedTo = (Integer) externalizedDocument.get("unitToBeRoundedTo");
		if (unitToBeRoundedTo != null)
			document.setUnitToBeRoundedTo(unitToBeRoundedTo.intValue());

		Boolean keepZeroPricesActive = (Boolean) externalizedDocument.get("keepZeroPricesActive");
		if (keepZeroPricesActive != null)
			document.setKeepZeroPricesActive(keepZeroPricesActive.booleanValue());

		Map attributes = (Map) externalizedDocument.get("attributes");
		if (attributes != null)
		{
			Iterator i = attributes.entrySet().iterator();

			while (i.hasNext())
			{
				Map.Entry entry = (Map.Entry) i.next();
				document.setAttributeBinding((String) entry.getKey(), (String[]) entry.getValue());
			}
		}

		// Adding to the session is the last step, after every property is set.
		session.addDocument(document);

		return document;
	}

	/**
	 * if feature 'document exchange' is activated or not
	 * @return spc-document or legacy-bl exchanged is used
	 */
	protected static boolean isSPCDocumentExchange()
	{
		// Reads the exchange mode from the engine settings on each call. The default true is kept
		// when the manager is missing or unavailable, when retrieval throws, or when any node on
		// the path is missing. Otherwise the result is true only when the contentType value equals
		// SPCDocument, so a value such as "Config" yields false.
		boolean isSPCDocumentExchange = C_SPCDOCUEMNT_EXCHANGE_DEFAULT;

		ConfigManager configManager = ConfigManagerFactory.getInstance();

		// check if config manager is createdAndAssigned and available
		if (configManager != null && configManager.isAvailable())
		{

			Configuration config;
			try
			{
				config = configManager.retrieveConfig(C_APPLICATION_NAME, C_LOGICAL_NAME_ENGINE);
			}
			catch (ConfigException e)
			{
				return isSPCDocumentExchange;
			}

			if (config != null)
			{
				ConfigNode root = config.getConfigNode();
				if (root != null)
				{
					ConfigNode crmOrderSessionExchangeNode = config.getConfigNode(C_CRMORDERSESSIONEXCHANGE);

					if (crmOrderSessionExchangeNode != null)
					{
						ConfigNode contentTypeNode = crmOrderSessionExchangeNode.getChildNode(C_CONTENTTYPE);
						if (contentTypeNode != null)
						{
							isSPCDocumentExchange = contentTypeNode.getString().equals(C_SPCDOCUMENT) ? true : false;
						}
					}
				}
			}
		}

		return isSPCDocumentExchange;
	}

	/**
	 * Cuts the links from the Config and from each of its instances to their items, and records
	 * instance-to-item pairs in the returned map so linkEalToSpc can restore them. An instance
	 * with no item is recorded with a null value.
	 */
	private static Map decoupleEalFromSpc(Config config)
	{
		// decouple instances from SCEItem and keep a map which links the instance with the item
		config.setItem(null);
		Instance[] instances = config.getInstances();
		Map map = new HashMap();
		for ( int i = 0; i < instances.length; i++ )
		{
			map.put(instances[i], instances[i].getItem());
			instances[i].setItem(null);
		}

		return map;
	}

	/**
	 * Gives every instance its recorded item back, takes the Config from the last instance
	 * processed, and points that Config at its root instance's item. It relies on at least one
	 * entry to find the Config.
	 */
	private static void linkEalToSpc(Map links)
	{
		// link the EAL config with the SPCDocuments again
		// and link the rootintance with the config
		Iterator linksIterator = links.entrySet().iterator();
		Config config = null;
		while (linksIterator.hasNext())
		{
			Map.Entry link = (Map.Entry) linksIterator.next();
			Instance inst = (Instance) link.getKey();
			SCEItem item = (SCEItem) link.getValue();
			inst.setItem(item);
			config = inst.getConfig();
		}
		config.setItem(config.getRootInstance().getItem());
	}

	/**
	 * Call before publishing the object and pass the result to finalizePublishing afterwards.
	 * Instances are decoupled only in config exchange mode, and only for a three-element array
	 * with a Config at index 2, the format getConfigObjectFromSessionForConfigExchange returns. In
	 * every other case it returns null and finalizePublishing does nothing.
	 */
	protected static Object preparePublishing(Object object)
	{
		if (!isSPCDocumentExchange() && object instanceof Object[])
		{
			Object[] exchangeData = (Object[]) object;
			if (exchangeData.length == 3 && exchangeData[2] instanceof Config)
			{
				// decouple instances from SCEItem and keep a map which links the instance with the item
				Config config = (Config) exchangeData[2];
				return decoupleEalFromSpc(config);
			}
		}
		return null;
	}

	/**
	 * Relinks only when given the map from preparePublishing while config exchange mode is still
	 * active.
	 */
	protected static void finalizePublishing(Object object)
	{
		if (!isSPCDocumentExchange() && object != null && object instanceof Map)
		{
			Map links = (Map) object;
			linkEalToSpc(links);
		}
	}

}
