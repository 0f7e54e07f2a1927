/*
 * Keeps the state of one configuration session, mostly in maps keyed by config id: configurations,
 * knowledge-base object managers, order mapper handlers, delta handlers and listeners, pricing
 * contexts, interactive pricing integrations and their enabled flags. createAndSetConfigId
 * registers a configuration and wires its helpers, and the getters later look them up by id,
 * creating missing helpers lazily. Interactive pricing needs a pricing context stored first.
 * setInteractivePricingEnabled then builds an integration on the session's single SLC pricing
 * engine, whose data model must be chosen before that engine is created. Relationship types are
 * loaded lazily from a cache region or a database table, and document bytes are kept by file name.
 */
package com.sap.custdev.projects.fbs.slc.helper;

import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.OrderMapperHandler;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipTypeInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingContext;
import com.sap.custdev.projects.fbs.slc.cfg.client.ITraceSettings;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ItemRelationshipTypeInfo;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.DeltaOrderMapperHandler;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.InteractivePricingException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.InteractivePricingIntegration;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.InteractivePricingIntegrationImpl;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingContext;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.ordermapper.SalesStructureUpdateListener;
import com.sap.custdev.projects.fbs.slc.pricing.command.util.PricingCommandUtil;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricingFactory;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCDocumentDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCItemDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.Trace;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.object_type;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.product.IProductBaseData;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.IProductEngineFactory;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.sxe.Environment;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.sxe.sys.language;
import com.sap.tc.logging.Location;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.CacheRegionFactory;
import com.sap.util.cache.exception.CacheException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class to handle user session management.
 * This is what basically"MANAGES" every element of the user session and is what contains
 * keys to object maps and such types of stuff.
 *
 */
public class ConfigSessionManager implements Serializable
{
    /**
     * Shared logging location; it is static, so it is not part of an instance's serialized state.
     */
    private static Location location            = Location.getLocation(ConfigSessionManager.class);
    /**
     * Knowledge-base object managers keyed by config id. createAndSetConfigId fills this map, and
     * getKBOManager reads it when delta order mapper handlers are built.
     */
    private Map<String,KBOManager> configKBO;

    /**
     * Configurations keyed by config id; generateConfigId checks this map so that a generated id
     * does not collide with a registered one.
     */
    private Map<String,Config> configs;
    
    /**
     * Document bytes keyed by file name; the map is created on the first successful add.
     */
    private Map<String,byte[]> documentMap;
    private language lang = null ;
    private boolean kboSwitchBoo = true;
    private boolean dbLookupSwitchBoo = true;
    private Trace trace = null;
    /**
     * Static, so setLocale changes the value returned by every instance of this class, not just
     * this one.
     */
    private static Locale locale = Locale.getDefault();
    private IConfigSession configSession; 
    private boolean useLocaDeltaBean = false;
    /**
     * Selects the product engine, the SLC pricing engine and the relationship-type table;
     * setPricingDatamodel may change it only while slcPricing is still null.
     */
    private String pricingDataModel = "CRM";
    /**
     * Created once by initPricing and shared by every interactive pricing integration of this
     * session.
     */
    private SLCPricing slcPricing;
    /**
     * The handler and listener maps are keyed by config id and created on first use;
     * resetOmHandler removes one id's entry from each of them.
     */
    private Map<String,OrderMapperHandler> omHandlerMap = null;
    private Map<String,SalesStructureUpdateListener> deltaOrderMapperListenerMap = null;
    /**
     * Relationship types keyed by their type string; it stays null until initItemRelationshipTypes
     * or one of the add or set methods creates it.
     */
    private Map<String,IItemRelationshipTypeInfo> itemRelationshipTypeMap;
    private Map<String,DeltaOrderMapperHandler> deltaOrderMapperHandlerMap;
    /**
     * Pricing contexts, enabled flags and integrations are keyed by root config id;
     * remapInteractivePricingMaps copies and unmapInteractivePricingMaps removes an id's entries
     * in all three.
     */
    private Map<String,PricingContext> pricingContexts;
    private Map<String, Boolean> interactivePricingIsEnabled;
    private Map<String, InteractivePricingIntegration> interactivePricingIntegrations;
    private String mciRootCLassName;
    /**
     * Module and level pairs that getTrace applies to each new trace it creates.
     */
    private ITraceSettings[] traceSettings;
    
    /**
     * @return the relationshipTypes
     */
    public Collection<IItemRelationshipTypeInfo> getRelationshipTypes()
    {
        // Loads the types first, so the result reflects the cache or backend. Null rather than an
        // empty list is returned when no types are known, for example when no cache facade could
        // be found.
        initItemRelationshipTypes();
        if (DataUtil.isNullorEmpty(itemRelationshipTypeMap))
        {
            return null;
        }

        List<IItemRelationshipTypeInfo> test;
        // A new list is returned, so callers that change it do not change the map.
        test =new ArrayList<IItemRelationshipTypeInfo>(itemRelationshipTypeMap.values());
        return test;
    }
  
    /**
     * Does not load the cached types first. Because initItemRelationshipTypes returns early once
     * the map exists, adding before the first lookup leaves this session with only the added
     * types. A type that is already present is replaced, and null info or an empty type returns
     * false.
     */
    public boolean addItemRelationship(IItemRelationshipTypeInfo itemRelationship)
    {
    	if(null!=itemRelationship && !DataUtil.isNullorEmpty(itemRelationship.getReltionshipType())) {
    		if(null==itemRelationshipTypeMap) {
            	itemRelationshipTypeMap = new HashMap<String,IItemRelationshipTypeInfo>();
            }
    		itemRelationshipTypeMap.put(itemRelationship.getReltionshipType(), itemRelationship);
    		return true;
    	}
    	return false;
    	
    }
    public IItemRelationshipTypeInfo getItemRelationship(String relationType)
    {
    	// Loads the types on demand; an empty type string or a still-missing map gives null.
    	initItemRelationshipTypes();
    	if(!DataUtil.isNullorEmpty(relationType)&&null!=itemRelationshipTypeMap) {
    		return itemRelationshipTypeMap.get(relationType);
    	}
    	return null;
    }
    public void setItemRelationships(Collection<IItemRelationshipTypeInfo> itemRelationships)
    {
    	
    	// The same early-map rule as in addItemRelationship applies here. Entries are added or
    	// replaced by type, other types already in the map are kept, and a null or empty
    	// collection does nothing.
    	if (!DataUtil.isNullorEmpty(itemRelationships)){
    		if (null==itemRelationshipTypeMap)
    		{
    			itemRelationshipTypeMap = new HashMap<String,IItemRelationshipTypeInfo>();
    		}
    		for (IItemRelationshipTypeInfo relationship: itemRelationships)
    		{
    			itemRelationshipTypeMap.put(relationship.getReltionshipType(),relationship);
    			
    		}
    		
    	}
    	    	
    }

	
	/**
	 * @deprecated use getOmHandler(configId) instead.
	 */
	@Deprecated
	public OrderMapperHandler getOmHandler() {
		// Uses the session's rich config id as the key.
		return  getOmHandler(getConfigSession().getRichConfigId());
	}
	
	/**
	 * Returns the cached handler for the id or creates one. With a null id the lookup uses the
	 * session's rich config id, but a handler created in that case gets a null id and is not
	 * stored, so each such call yields a new object.
	 */
	public OrderMapperHandler getOmHandler(String configId) {
		OrderMapperHandler omHandlerObj = null;
		if(omHandlerMap == null) {
			omHandlerMap = new HashMap<String,OrderMapperHandler>();
		}
		if(configId == null) {
			omHandlerObj = omHandlerMap.get(getConfigSession().getRichConfigId());			
		}
		else {
			omHandlerObj = omHandlerMap.get(configId);
		}
		if(omHandlerObj == null) {
			omHandlerObj = new OrderMapperHandler(this,configId);
			if(configId != null) {
				omHandlerMap.put(configId, omHandlerObj);
			}
		}
		return omHandlerObj;
	}
	
	/**
	 * 
	 * @deprecated use resetOmHandler(configId) instead.
	 */
	@Deprecated
	public void resetOmHandler() {
		resetOmHandler(configSession.getRichConfigId());
	}
	
	/**
	 * 
	 * @param configId
	 */
	public void resetOmHandler(String configId) {		
		// Removes the order mapper handler, delta handler and delta listener for the id, or for
		// the session's rich config id when the id is null, so the next getter call creates fresh
		// ones. Configurations, KBO managers and pricing maps are left as they are.
		if(omHandlerMap != null) {
			if(configId != null) {
				omHandlerMap.remove(configId);
			}
			else {
				omHandlerMap.remove(getConfigSession().getRichConfigId());
			}			
		}
		if(deltaOrderMapperHandlerMap != null) {
			if(configId != null) {
				deltaOrderMapperHandlerMap.remove(configId);
			}
			else {
				deltaOrderMapperHandlerMap.remove(getConfigSession().getRichConfigId());
			}	
		}
		if(deltaOrderMapperListenerMap != null) {
			if(configId != null) {
				deltaOrderMapperListenerMap.remove(configId);
			}
			else {
				deltaOrderMapperListenerMap.remove(getConfigSession().getRichConfigId());
			}	
		}
	}
	
	public ConfigSessionManager(IConfigSession configSessionObj) {
		// The session resolves the default config id and is handed to the KBO managers built in
		// isKBOKb; all other state is created lazily.
		this.configSession = configSessionObj;
	}
	
	public void initPricing() throws PricingException {
		// The engine is created only once, for the data model current at that moment; any failure
		// is wrapped in a PricingException, logged and rethrown.
		if(slcPricing == null) {
			try{
				slcPricing = SLCPricingFactory.newInstance(getPricingDatamodel());
			}
			catch (Exception e){
				PricingException e1 = new PricingException("Could not initialize the pricing engine.", e);
				location.throwing(e1);
				throw e1;
			}
		}
	}
    
    public String generateConfigId(String inputConfigId){
    	
    	String configId = null;
		
		// Created here because createAndSetConfigId puts into configs right after this call
		// without checking for null.
		if (this.configs ==null){
    		configs = new HashMap<String,Config>();
    	}
		if (configs.isEmpty()){
			
				// With no registered configuration and no input, the id is always "S1"; a
				// non-empty input is used trimmed, even if it is already registered.
				if (inputConfigId == null || inputConfigId.length() == 0){
					configId = ConfigSessionManager.getConfigId(1);		
				}
				else{	
					configId = inputConfigId.trim();
				}
		}
		else{
			if (inputConfigId == null || inputConfigId.length() == 0){
				// The id is "S" plus a random whole number from 0 to 10000. For example,
				// Math.random() returning 0.12345 gives 1234.5, which rounds to 1235 and yields
				// "S1235"; the loop repeats until the id is not a key in configs.
				do {
					double dd = Math.random() * 10000;
					String ss = Double.toString(dd);
					float ff = Float.parseFloat(ss);
					int ii = Math.round(ff);
					configId = ConfigSessionManager.getConfigId(ii);
				} while (configs.containsKey(configId));
			}
			else{
				configId = inputConfigId.trim();
			}
		}
    	return configId;
    } 
    
    /**
     * @param configObj
     * @param kboManager
     * @param rfcConfigId - Rfc ConfigId is needed for initial values to be sent back to Front end. If at any time 
     * RFC configId in the front end is different then configId in the module then we use RFC configId.
     * @param deltaOMListener
     * @param omHandler
     * @param deltaOMHandler
     * @return
     */
    public String createAndSetConfigId( Config configObj,KBOManager kboManager,String rfcConfigId,SalesStructureUpdateListener deltaOMListener,OrderMapperHandler omHandler,DeltaOrderMapperHandler deltaOMHandler){
    	
    	//a new config id is generated unless one is passed from outside
    	String configId = generateConfigId(rfcConfigId);			
		// An id passed from outside may already be registered; the old configuration under it is
		// replaced by configObj.
		if (configs.containsKey(configId)){
			configs.remove(configId);
		}
		configs.put(configId,configObj);
				
		// The KBO manager is stored before the handlers are wired, because both a newly created
		// and a supplied delta handler get their manager through getKBOManager(configId). A null
		// kboManager keeps any manager already stored for this id.
		if (kboManager != null){
			if (configKBO == null){
				configKBO = new HashMap<String,KBOManager>();
			}
			configKBO.put(configId,kboManager);
		}
		// Without a supplied handler, getOmHandler caches a new one for the id unless one already
		// exists. A supplied handler is pointed at the final id, which may differ from the id it
		// was built with.
		if(omHandler == null) {
			getOmHandler(configId);
		}
		else {
			if(omHandlerMap == null) {
				omHandlerMap = new HashMap<String,OrderMapperHandler>();
			}
			omHandler.setConfigId(configId);
			omHandlerMap.put(configId, omHandler);
		}
		
		if(deltaOMHandler == null) {
			getDeltaOrderMapperHandler(configId);
		}
		else {
			if(deltaOrderMapperHandlerMap == null) {
				deltaOrderMapperHandlerMap = new HashMap<String,DeltaOrderMapperHandler>();
			}
			// The supplied delta handler's KBO manager is replaced by the one registered for this
			// id, which may be null.
			deltaOMHandler.setKBOManager(getKBOManager(configId));
			deltaOrderMapperHandlerMap.put(configId, deltaOMHandler);
		}
		// Same pattern for the listener: a missing one is created and cached, and a supplied one
		// is re-pointed to the final id before being stored.
		if(deltaOMListener == null ) {
			getDeltaOrderMapperListener(configId);
		}
		else {
			if(deltaOrderMapperListenerMap == null) {
				deltaOrderMapperListenerMap = new HashMap<String,SalesStructureUpdateListener>();
			}
			deltaOMListener.setConfigId(configId);
			deltaOrderMapperListenerMap.put(configId, deltaOMListener);
		}
		return configId;
    }
    
    /**
     * Method to build a config id string from the given number.
     * @param ii int
     * @return String.
     */
    protected  static String getConfigId(int ii){
        // For example, 42 gives "S42".
        return "S"+ii;
    }
    
    /**
     * Method to return a config object for the given config Id.
     * @param configId String
     * @return Config.
     */
    public Config getConfig(String configId)
    {
        // Null when no configuration is registered or the id is unknown.
        return (!DataUtil.isNullorEmpty(configs)) ? configs.get(configId) : null;
    }
    
    /**
     * Method to return a KBOManager object for the given config Id.
     * @param configID String
     * @return KBOManager.
     */
    public KBOManager getKBOManager(String configID)
    {
        // Null when no manager map exists yet or nothing is stored for the id.
        if (configKBO == null){
            return null;
        }
        return configKBO.get(configID);
    }
    
	/**
	 * @deprecated use getDeltaOrderMapperHandler(configId) instead.
	 */
	@Deprecated
	public DeltaOrderMapperHandler getDeltaOrderMapperHandler() {
		return getDeltaOrderMapperHandler(getConfigSession().getRichConfigId());
	}
	
	/**
	 * Same caching as getOmHandler. A new handler is built with getKBOManager(configId), which is
	 * null when configId is null or no manager has been stored for it; a handler created with a
	 * null id is not cached.
	 */
	public DeltaOrderMapperHandler getDeltaOrderMapperHandler(String configId) {
		DeltaOrderMapperHandler deltaOMHandlerObj = null;
		if(deltaOrderMapperHandlerMap == null) {
			deltaOrderMapperHandlerMap = new HashMap<String,DeltaOrderMapperHandler>();
		}
		if(configId == null) {
			deltaOMHandlerObj = deltaOrderMapperHandlerMap.get(getConfigSession().getRichConfigId());
		}
		else {
			deltaOMHandlerObj = deltaOrderMapperHandlerMap.get(configId);
		}
		if(deltaOMHandlerObj == null) {
			deltaOMHandlerObj = new DeltaOrderMapperHandler(getKBOManager(configId));
			if(configId != null) {
				deltaOrderMapperHandlerMap.put(configId, deltaOMHandlerObj);
			}
		}
		return deltaOMHandlerObj;
	}
    
    /**
     * @param rootConfigId
     * @param documentPricingContext
     * @param itemPricingContext
     * @param systemLogSys
     * @throws InteractivePricingException
     */
    public void setPricingContext(String rootConfigId, SLCDocumentDataBean documentPricingContext, SLCItemDataBean itemPricingContext, String systemLogSys) throws InteractivePricingException {
    	// The helper always throws, so the map never receives a null key, document context or item
    	// context; systemLogSys may be null.
    	if(rootConfigId == null || documentPricingContext == null || itemPricingContext == null) {
    		throwInteractivePricingException("The passed parameters may not be null.");
    	}
    	if(this.pricingContexts == null) {
    		pricingContexts = new HashMap<String, PricingContext>();
    	}
    	// Replaces any earlier context stored for the same root config.
    	pricingContexts.put(rootConfigId, new PricingContext(documentPricingContext, itemPricingContext, systemLogSys));
    }
    
    /**
     * @param rootConfigId
     * @param pricingContext
     * @param kbFromDate
     * @throws InteractivePricingException
     */
    public void setPricingContextVal(String rootConfigId, IPricingContext pricingContext, String kbFromDate) throws InteractivePricingException {
    	if(rootConfigId == null || pricingContext == null ) {
    		throwInteractivePricingException("The passed parameters may not be null.");
    	}
    	if(this.pricingContexts == null) {
    		pricingContexts = new HashMap<String, PricingContext>();
    	}
    	// Unwraps the client-side context and delegates to the five-argument setPricingContext,
    	// which converts it into SLC beans.
    	setPricingContext(rootConfigId, 
    					  pricingContext.getDocumentContext(), 
    					  pricingContext.getItemContext(), 
    					  pricingContext.getSystemLogSys(),
    					  kbFromDate);
    }
    
    /**
     * @param rootConfigId
     * @param documentPricingContext
     * @param itemPricingContext
     * @param systemLogSys
     * @param kbFromDate
     * @throws InteractivePricingException
     */
    public void setPricingContext(String rootConfigId,IDocument documentPricingContext,IItemInfo itemPricingContext,String systemLogSys,String kbFromDate) throws InteractivePricingException {
		if (rootConfigId == null || documentPricingContext == null || itemPricingContext == null) {
			throwInteractivePricingException("The passed parameters may not be null.");
		} 
		
		// Marks the caller's item object as configurable before conversion; the isKBOKb result
		// then tells the converter which kind of knowledge base the product uses.
		itemPricingContext.setConfigurable(true);
		boolean isKboKb = isKBOKb(itemPricingContext, systemLogSys, kbFromDate);
		
		SLCDocumentDataBean docDataBean = PricingCommandUtil.convertToSLCDocumentDataBean(documentPricingContext);
		SLCItemDataBean itemDataBean=null;
		try {
			itemDataBean = PricingCommandUtil.convertToSLCItemDataBean(this.configSession,
																	   documentPricingContext.getDocumentId(),
																	   itemPricingContext,
																	   isKboKb);
		} catch (PricingCommandException e){
			// Conversion failures are wrapped, so callers only see InteractivePricingException.
			throwInteractivePricingException("Could not set the pricing context.", e);
		}
		setPricingContext(rootConfigId, docDataBean, itemDataBean, systemLogSys);
	}
    
    /**
     * @param itemPricingContext
     * @param systemLogSys
     * @param kbFromDate
     * @return
     * @throws InteractivePricingException
     */
    public boolean isKBOKb(IItemInfo itemPricingContext, String systemLogSys,String kbFromDate) throws InteractivePricingException {
    	// Decides whether the product's knowledge base has no classical dependencies. A CRM
    	// product id counts when it is not null and differs from the initial GUID; otherwise the
    	// ERP id is used, and if that is also null an exception is thrown.
    	if (isInitialCRMProductGUID(itemPricingContext.getProductId()) && itemPricingContext.getProductIdERP() == null) {
    		throwInteractivePricingException("Could not determine product type. No valid product id found.");
    	}
    	
    	boolean isCRM = !isInitialCRMProductGUID(itemPricingContext.getProductId());
    	
    	String productId = isCRM ? itemPricingContext.getProductId() : itemPricingContext.getProductIdERP();
    	
    	String logsys = null;
		String productType = null;
		// The product engine matches the session's current pricing data model.
		IProductEngine prodEng = IProductEngineFactory.getFactory().getProductEngine(this.getPricingDatamodel());

		try{
			IProductBaseData productBase = null;
			try {
				productBase = prodEng.getProductBaseData(productId);
			} catch (exc_database_error dbEx) {
				// The helper always throws, so productBase is not null after this block.
				throwInteractivePricingException("Product master data could not be retrieved.", dbEx);
			}
			// A non-configurable product reports false without any knowledge base being loaded.
			if (!productBase.isConfigurable()){
				return false;
			}
	        logsys = productBase.getLogicalSystem();
	        productType = productBase.getProductType();
	        object_type objType = null;
	        try {
	            // The product type string is mapped to an object type, and that type's table name
	            // replaces productType for the knowledge-base lookup.
	            objType = object_type.kbrtx_get_object_type(productType);
	        } catch (IllegalArgumentException e) {
	    		throwInteractivePricingException(
	    				"Could not determine object type for string " + productType, e);
	        }
	        productType = objType.kbrtx_get_table_name();
	        
	        // For CRM products the database product id replaces the GUID. A numeric id owned by a
	        // different logical system is brought to 18 characters; for example, "4711" becomes
	        // fourteen zeros followed by "4711".
	        if (isCRM) {
	        	productId = productBase.getDbProductID();
	        	if (logsys != null && systemLogSys != null && isNumericId(productId) && !logsys.equals(systemLogSys)) {
	        		productId = get18DigitProductId(productId);
	        	}
	        }
        
        } catch (ProductInconsistentDBException e){
        	throwInteractivePricingException("Could not determine product type. Product master data could not be retrieved.", e);
        }
        
        IConfigSession configSessionObj = getConfigSession();
		String sessionID = configSessionObj.getSessionId();
		
		// A fresh KBOManager is built only for this lookup and is not stored in configKBO.
		KBOManager kboManager = new KBOManager(configSessionObj,sessionID,configSessionObj.getOnDemandCsticCreation());
        
        // An empty date string or the fixed invalid marker gives a null date for the lookup.
        SAPDate kbDate = this.getSapDate(kbFromDate);
        
        @SuppressWarnings("deprecation")
		KnowledgeBase kb = kboManager.findOrLoadKnowledgeBase(null, logsys, null, null, kbDate, null, null, productId,productType);
        if (kb == null){
        	throwInteractivePricingException("Could not determine product type. Cannot find a kb for product id " + productId);
        }
        
        // True when the loaded knowledge base has no classical dependencies.
        return !kb.getKb().kb_has_classical_dep_p();
    }
    
    /**
     * @param kbDateString
     * @return
     */
    protected SAPDate getSapDate(String kbDateString){
    	String invalidDateString = "00000000";
    	SAPDate kbDate = null;
    	// Null, empty or the fixed invalid marker all give null. Other strings are parsed as year,
    	// month and day, and SAPDate decides what happens with malformed text.
    	if (!DataUtil.isNullorEmpty(kbDateString)) {
			if (kbDateString.equals(invalidDateString)){
				return null;
			}
			kbDate = SAPDate.parseYYYYMMDD(kbDateString);
    	}
    	return kbDate;
    }
    
    
    /**
     * Helper method; checks whether an id consists only of digits.
     * @param id The string to be checked.
     * @return <br/><br/><strong>true</strong> - If the string is not empty and contains only digits.<br/>
     * <strong>false</strong> - If the string is null, empty or contains any other character.
     */
    private boolean isNumericId(String id) {
    	// Character.isDigit also accepts digits from non-Latin scripts, not only 0 to 9.
    	if (id == null || id.length() == 0) {
    		return false;
    	}
    	for (int i = 0; i < id.length(); i++) {
    		if (!Character.isDigit(id.charAt(i))) {
    			return false;
    		}
    	}
    	return true;
    }
    
    /**
     * Helper method for creating 18 char ids: longer ids keep their last 18 chars, shorter ones are padded with leading zeros.
     * @param productId
     * @return
     */
    private String get18DigitProductId(String productId) {
    	// Examples: a 20-character id keeps its last 18 characters, and "12345" takes substring(5)
    	// of the 18-zero literal, i.e. 13 zeros, followed by "12345".
    	if (productId == null) return null;
    	int len = 18;
    	if (productId.length() > 18) {
    		return productId.substring(productId.length()-18, productId.length());
    	}
    	if (productId.length() < 18) {
    		return "000000000000000000".substring(productId.length()) + productId;
    	}
    	return productId;
    }
    
    /**
     * Helper method.
     * This method returns <code>true</code> if and only if the guid is null or has the initial value which indicates that
     * no real product has been set.
     * @param guid
     * @return <code>true</code> iff the guid has the initial CRM GUID value.
     */
    private boolean isInitialCRMProductGUID(String guid) {
    	// Null counts as initial, so isKBOKb falls back to the ERP id.
    	return guid == null || guid.equals("00000000000000000000000000000000");
    }
    
    
    /**
     * @param rootConfigId
     * @return
     * @throws InteractivePricingException
     */
    public PricingContext getPricingContext(String rootConfigId) throws InteractivePricingException {
    	// The helper always throws, so the return below it is never reached. Null is returned when
    	// no context has been stored yet.
    	if(rootConfigId == null) {
    		throwInteractivePricingException("The passed parameter may not be null.");
    		return null;
    	}    	
    	if(pricingContexts == null) {
    		return null;
    	}    	
    	return pricingContexts.get(rootConfigId);
    }
    
    /**
     * @param rootConfigId
     * @return
     * @throws InteractivePricingException
     */
    public boolean isInteractivePricingEnabled(String rootConfigId) throws InteractivePricingException {
    	// Ids that were never switched, and ids remapped from an unknown id, report false.
    	if(rootConfigId == null) {
    		throwInteractivePricingException("The passed config id is null.");
    		return false;
    	}
    	if(interactivePricingIsEnabled == null) {
    		return false;
    	}
		else {
			Boolean isEnabled = interactivePricingIsEnabled.get(rootConfigId);
			if(isEnabled != null && isEnabled) {
				return true;
			}
		}
		return false;
    }
	
    /**
     * @param rootConfigId
     * @param interactivePricingEnabled
     * @throws InteractivePricingException
     */
    public void setInteractivePricingEnabled(String rootConfigId, boolean interactivePricingEnabled) throws InteractivePricingException {
    	// Requires a registered configuration. When the requested status equals the recorded one,
    	// nothing is done.
    	if (rootConfigId == null) {
    		throwInteractivePricingException("The passed config id is null.");
    		return;
    	}

    	Config rootConfig = getConfig(rootConfigId);
    	if (rootConfig == null) {
    		throwInteractivePricingException("No configuration for id " + rootConfigId + " available.");
    		return;
    	}
    	
    	if (interactivePricingEnabled == isInteractivePricingEnabled(rootConfigId)) {
    		location.debugT("Passed and active status are the same. Doing nothing.");
    		return;
    	} 
    	
		// The integration is created on demand, which also creates the shared pricing engine.
		InteractivePricingIntegration ipIntegration = getInteractivePricingIntegration(rootConfigId);
		if (interactivePricingEnabled) {
			// The first enable needs a pricing context set earlier. When the integration is still
			// initialized from an earlier enable, its sales hierarchy is rebuilt instead.
			if (!ipIntegration.isInteractivePricingInitialized()) {
				PricingContext pricingContext = getPricingContext(rootConfigId);
				if (pricingContext == null) {
					throwInteractivePricingException("Interactive pricing cannot be initialized. No pricing context has been set.");
					return;
				}
				else {
					ipIntegration.initInteractivePricing(pricingContext);
				}
			}
			else 
			{
				ipIntegration.rebuildInteractivePricingSalesHierarchy();
			}
		}
		else {
			// Disabling tears down interactive pricing. The integration object stays in the map,
			// so a later enable reuses it and checks isInteractivePricingInitialized again.
			ipIntegration.destructInteractivePricing();
		}
			
		//the status is only recorded after interactive pricing has been switched successfully
		if (interactivePricingIsEnabled == null) {
			interactivePricingIsEnabled = new HashMap<String, Boolean>();
		}
		interactivePricingIsEnabled.put(rootConfigId, interactivePricingEnabled);
    }
    
    
    /**
     * @param rootConfigId
     * @return
     * @throws InteractivePricingException
     */
    public InteractivePricingIntegration getInteractivePricingIntegration(String rootConfigId) throws InteractivePricingException {
    	// A null id raises NullPointerException, not InteractivePricingException.
    	if (rootConfigId == null) {
    		throw new NullPointerException("The passed parameter may not be null.");
    	}
    	if (interactivePricingIntegrations == null) {
    		interactivePricingIntegrations = new HashMap<String, InteractivePricingIntegration>();
		}
		InteractivePricingIntegration ipIntegration = interactivePricingIntegrations.get(rootConfigId);
		if (ipIntegration == null) {
			try {
				initPricing();
			} catch (PricingException e) {
				throwInteractivePricingException("Could not initialize interactive pricing.", e);
				return null;
			}
			// The delta handler is the cached one for this id, so the integration and later
			// getDeltaOrderMapperHandler calls share one instance; getConfig gives null for an
			// unregistered id.
			ipIntegration = new InteractivePricingIntegrationImpl(slcPricing, getDeltaOrderMapperHandler(rootConfigId), getConfig(rootConfigId));
			interactivePricingIntegrations.put(rootConfigId, ipIntegration);
		}
		return ipIntegration;
    }
    
    public ISPCDocument retrieveSPCDocument(String documentId) throws InteractivePricingException {

        ISPCDocument spcDocument = null;
        try {
            // A null document id means the document held by the root config's interactive pricing
            // manager. Any other id is read from slcPricing directly, which initPricing or
            // getSlcPricing must already have created.
            if (documentId == null) {
                String rootConfigId = this.getConfigSession().getRichConfigId();
                if (rootConfigId == null){
                    throw new InteractivePricingException("Config ID " + rootConfigId + " does not exist!");
                }
                InteractivePricingIntegration interactivePricingIntegration = this.getInteractivePricingIntegration(rootConfigId);
                spcDocument = interactivePricingIntegration.getInteractivePricingManager().getDocument();
            } else {
                spcDocument = slcPricing.getSPCDocument(documentId);
            }
            
        } catch (SPCPricingException e) {
            // SPC pricing failures are wrapped, so callers only handle
            // InteractivePricingException.
            throw new InteractivePricingException(e);
        }

        return spcDocument;
    }

	/**
	 * Throws an InteractivePricingException.
	 * The exception is logged as a throwing exception.
	 * 
	 * @param msg
	 *            The exception's message.
	 * @param t
	 *            The cause of the exception.
	 * @throws InteractivePricingException
	 *             The exception.
	 */
	private final void throwInteractivePricingException(String msg, Throwable t) throws InteractivePricingException {
		// Always throws, so statements after a call to this helper are never reached.
		InteractivePricingException e1 = new InteractivePricingException(msg, t);
		location.throwing(e1);
		throw e1;
	}
	
    /**
	 * Throws an InteractivePricingException.
	 * The exception is logged as a throwing exception.
	 * 
	 * @param msg
	 *            The exception's message.
	 * @throws InteractivePricingException
	 *             The exception.
	 */
	private final void throwInteractivePricingException(String msg) throws InteractivePricingException {
		throwInteractivePricingException(msg, null);
	}
    
    public void removeTrace(){
   }
    
    public boolean isKboSwitchBoo(){
        return kboSwitchBoo;
    }

    public language getLang(){
        // Defaults to English when no language has been set.
        return (lang !=null)? lang : language.C_ENGLISH;
    }

    public void setKboSwitchBoo(boolean b){
        kboSwitchBoo = b;
    }

    public void setLang(language language){
        lang = language;
    }
    
    public Map<String, KBOManager> getConfigKBO(){
        // The live map is returned, so changes by callers affect this session.
        return configKBO;
    }
    
    public Map<String, Config> getConfigs(){
        return configs;
    }
    
    public void setConfigKBO(Map<String, KBOManager> map){
        this.configKBO = map;
    }
    
    public void setConfigs(Map<String, Config> map){
        // Replaces the map that generateConfigId and createAndSetConfigId use; passing null makes
        // the next generateConfigId call start a fresh map.
        this.configs = map;
    }

	/**
	 * This method will set all the input and output modules that has to be 
	 * configured in the ESB trace.
	 * @return Trace 
	 */
	public Trace getTrace(EalSession sesn){
		Trace trace = null;
		// A null session gives null. Otherwise each call creates a new Trace, and it is activated
		// only when trace settings exist.
		if(null == sesn ){
			return trace;
		}
		trace = new Trace(sesn);
		if(DataUtil.isNullorEmpty(traceSettings)){
			return trace;
		}
		
		int numRows = this.traceSettings.length;
		String module = null;
		
		// Each setting's module is registered both as an input and as an output module, and the
		// levels are set on each pass.
		for (int i = 0;i<numRows;i++){
			module = traceSettings[i].getModule();
			int level = traceSettings[i].getLevel();
			trace.addInputModule(module);
			trace.addOutputModule(module);
			trace.setInputLevel(level);
			trace.setOutputLevel(level);
			}	
			// An activation failure is only logged, and the trace is still returned.
			try {
				trace.activate();
			} catch (Exception e) {
				location.throwing(e);
			}
		
		return trace;
	}

	public void setTraceSettings(ITraceSettings[] traceSettings) {
		this.traceSettings = traceSettings;
	}
	/**
	 * @return the locale
	 */
	public Locale getLocale() 
	{
		return locale;
	}
	/**
	 * @param locale the locale to set
	 */
	public void setLocale(Locale locale) 
	{
		// Writes the static field, so all instances see the new locale.
		ConfigSessionManager.locale = locale;
	}	
	
	public IConfigSession getConfigSession() {
		return this.configSession;
	}
	
	/**
	 * Adds the given bytes to document map.
	 * If the given bytes is a null or empty, no action is performed and false is returned.
	 * @param fileName: key under which the bytes are stored
	 * @param bytes: Value cannot be empty or null
	 * @return: If the given bytes is added to map, true is returned; false otherwise.
	 */
	public boolean addToDocumentMap(String fileName, byte[] bytes){
		boolean status = false;
		// Null or empty bytes are rejected; an existing entry under the same file name is
		// replaced, and the array itself is stored, not a copy.
		if(DataUtil.isNullorEmpty(bytes)){
			return status;
		}
		//initialize variable only when the variable is used.
		if(null == this.documentMap ){
			documentMap = new HashMap<String,byte[]>();
			documentMap.put(fileName, bytes);
			status = true;
		}
		else{
			this.documentMap.put(fileName, bytes);
			status = true;
		}
		return status;
	}
	
	/**
	 * Gets the bytes for the given file name.
	 * If no document has been stored yet, null is returned.
	 * @param fileName: input file name
	 * @return bytes for the given file name
	 */
	public byte[] getDocument(String fileName){
		byte[] bytes = null;
		// Null when nothing has been stored yet or the name is unknown.
		if(null != this.documentMap){
			bytes = documentMap.get(fileName);
		}
		return bytes;
	}
	public boolean removeFromDocumentMap(String fileName){
		boolean status = false;
		if(null != this.documentMap){
			// True only when an entry existed; addToDocumentMap never stores null or empty bytes,
			// so a stored entry always has a non-null value.
			if( null != documentMap.remove(fileName)){
				status = true;
			}
		}
		return status;
	}
	
	public void setUseLocalDeltaBean(boolean b){
		// The flag is only stored and reported here.
		this.useLocaDeltaBean = b;
	}
	
	public boolean isLocaDeltaBeanUsed(){
		return this.useLocaDeltaBean;
	}

	/**
	 * @deprecated use getDeltaOrderMapperListener(configId) instead.
	 */
	@Deprecated
	public SalesStructureUpdateListener getDeltaOrderMaperListener() {
		return getDeltaOrderMapperListener(getConfigSession().getRichConfigId());
	}
	
	/**
	 * 
	 * @param configId
	 * @return
	 */
	public SalesStructureUpdateListener getDeltaOrderMapperListener(String configId) {
		// Same caching as getOmHandler: a null id looks up the session's rich config id, and a
		// listener created with a null id is not cached.
		SalesStructureUpdateListener salesStrListenerObj = null;
		if(deltaOrderMapperListenerMap == null) {
			deltaOrderMapperListenerMap = new HashMap<String,SalesStructureUpdateListener>();
		}
		if(configId == null) {
			salesStrListenerObj = deltaOrderMapperListenerMap.get(getConfigSession().getRichConfigId());
		}
		else {
			salesStrListenerObj = deltaOrderMapperListenerMap.get(configId);
		}
		if(salesStrListenerObj == null) {
			salesStrListenerObj = new SalesStructureUpdateListener(this,configId);
			if(configId != null) {
				deltaOrderMapperListenerMap.put(configId, salesStrListenerObj);
			}
		}
		return salesStrListenerObj;
	}
	
	public SLCPricing getSlcPricing() throws PricingException {
		// Creates the engine on first use with the current data model.
		if(this.slcPricing == null) {
			initPricing();
		}
		return slcPricing;
	}

	public String getMCIRootClassName() {
		return mciRootCLassName;
	}
	
	public void setMCIRootClassName(String name) {
		this.mciRootCLassName = name;
	}
	
	public void setPricingDatamodel(String dataModel) throws PricingException {
		// The data model is fixed once the engine exists; a null value resets it to "CRM".
		if(this.slcPricing != null) {
			PricingException e = new PricingException("Could not set the pricing datamodel. Pricing has already been initialized.");		
			location.throwing(e); 
			throw e;
		} 
		
		if(dataModel == null){
			pricingDataModel = "CRM";
		}
		else{
			this.pricingDataModel = dataModel;
		}
		
	}

	public String getPricingDatamodel(){
		return pricingDataModel;
	}

	public KnowledgeBase getKB(Integer kbId, String kbLogsys, String kbName, String kbVersion, String productId, String productType, Date date, ext_configuration extConfig, Integer status) {
		// A null date stays null; each call asks DataBase to create a knowledge base rather than
		// returning a cached one.
		SAPDate sapDate = date == null ? null : new SAPDate(date);
		
		return DataBase.getDataBase().createKnowledgeBase(kbId, kbLogsys, kbName, kbVersion, productId, productType, sapDate, extConfig, status);
	}
	
	/**
	 * Maps pricing context, pricing relevant integration information to the new updated config id.
	 * @param oldConfigId
	 * @param newConfigId
	 */
	public void remapInteractivePricingMaps(String oldConfigId, String newConfigId) {
		
		// Blank ids on either side are ignored. Entries are copied, not moved, so the old id keeps
		// them until unmapInteractivePricingMaps(oldConfigId); an old id missing from a map gives
		// a null entry under the new id.
		if(oldConfigId == null || oldConfigId.trim().equals("") || newConfigId == null || newConfigId.trim().equals("")) {
			return;
		}
		
		//remap	PricingContext			
		if (pricingContexts != null) {
			PricingContext prcContextObj = pricingContexts.get(oldConfigId);
			pricingContexts.put(newConfigId, prcContextObj);
		}
		
		//remap InteractivePricingIntegration
		if (interactivePricingIntegrations != null) {
			InteractivePricingIntegration ipIntegration = interactivePricingIntegrations.get(oldConfigId);
			// The same integration object then serves both ids and keeps the config and delta
			// handler it was built with.
			interactivePricingIntegrations.put(newConfigId, ipIntegration);
		}
		
		//remap isInteractivePricingEnabled
		if (interactivePricingIsEnabled != null) {
			Boolean isEnabled = interactivePricingIsEnabled.get(oldConfigId);
			interactivePricingIsEnabled.put(newConfigId, isEnabled);
		}
	}
	
	/**
	 * Deletes the pricing context, pricing relevant integration information from the maps
	 * @param configId
	 */
	public void unmapInteractivePricingMaps(String configId) {
		// Blank ids are ignored; configurations and handler maps are untouched, since
		// resetOmHandler covers those.
		if(configId == null || configId.trim().equals("")) {
			return;
		}

		//remove PricingContext			
		if (pricingContexts != null) {
			pricingContexts.remove(configId);
		}
		
		//remove InteractivePricingIntegration
		if (interactivePricingIntegrations != null) {
			interactivePricingIntegrations.remove(configId);
		}
		
		//remove isInteractivePricingEnabled
		if (interactivePricingIsEnabled != null) {
			interactivePricingIsEnabled.remove(configId);
		}
	}
	
	private void initItemRelationshipTypes()
	{
		final String CACHE_REGION_CUSTOMIZING = "/AP/CFG/Customizing";
		final String CACHE_KEY_RELTYPES = "relTypes";
		
		// Once loaded, the map belongs to this session object. It is a copy of the cached data, so
		// adding relationships does not change the cached data.
		if (itemRelationshipTypeMap != null) {
			return;
		}
		
		
		CacheRegion region = CacheRegionFactory.getInstance().getCacheRegion(CACHE_REGION_CUSTOMIZING);
		CacheFacade cacheFacade = (region == null ? null : region.getCacheFacade());
		// Without a facade the map stays null, so getRelationshipTypes returns null and the next
		// call tries the cache again.
		if (cacheFacade == null) {
			location.errorT("Cannot locate cache facade for region " + CACHE_REGION_CUSTOMIZING + ". Proceeding without caching.");
			return;
		}

		// check cache for data
		Map cachedRelTypes = (Map) cacheFacade.get(CACHE_KEY_RELTYPES);
		if (cachedRelTypes != null) {
			itemRelationshipTypeMap = new HashMap<String, IItemRelationshipTypeInfo>(cachedRelTypes);
			return;
		}
		
		// if cache does not contain the data we need, read it from the backend
		try {
			// Any backend failure is logged and the session continues with an empty map.
			itemRelationshipTypeMap = readRelTypesFromBackend();
		} catch (Exception e){
			location.catching(e);
			location.errorT("Could not read relationship types from backend. Proceeding with empty result.");
		}
		if (itemRelationshipTypeMap == null) {
			itemRelationshipTypeMap = new HashMap<String, IItemRelationshipTypeInfo>();
		}
		
		// store read data in cache for later reuse
		try {
			// A copy is cached so that later adds to this session's map stay out of the cache; a
			// failed put is only logged.
			cacheFacade.put(CACHE_KEY_RELTYPES, new HashMap<String, IItemRelationshipTypeInfo>(itemRelationshipTypeMap));
		} catch (CacheException e) {
			location.catching(e);
			location.errorT("Cannot store data into cache region " + CACHE_REGION_CUSTOMIZING + ". Proceeding without caching.");
		}
	}

	private Map<String, IItemRelationshipTypeInfo> readRelTypesFromBackend() throws Exception{
		
		Map<String, IItemRelationshipTypeInfo> typeInfos = new HashMap<String, IItemRelationshipTypeInfo>();
		
		// A null data model or "CRM" selects the first table; any other data model selects the
		// second.
		final String TABLE_NAME = (pricingDataModel == null || "CRM".equals(pricingDataModel)) ? "/SLCC/ADT_REL" : "/SLCE/ADT_REL"; 
		
		//Set up the query
        sys_query_pair[] query = new sys_query_pair[1]; 
        // Only rows of the current client are read.
        query[0] = new sys_query_pair("MANDT",Environment.get_client());
        
    	String[] projection = {"REL_TYPE", "FROM_ADT", "TO_ADT"};
    		
        // Row element indexes 0, 1 and 2 follow the order of the projection columns.
        res result = db.getDb().db_read_table(TABLE_NAME, query, projection);
        if (!res.db_empty_results_p(result)) {
            String tmpRelType = null;
            String tmpADTFrom = null;
            String tmpADTTo   = null;
            IItemRelationshipTypeInfo tmpTypeInfo = null;
            try {                
                // The loop is a do-while because a non-empty result already stands on its first
                // row.
                do {
                    tmpRelType  = result.db_get_row_element_string(0);
                    tmpADTFrom  = result.db_get_row_element_string(1);
                    tmpADTTo    = result.db_get_row_element_string(2);
                    // Any null column aborts the whole read, and initItemRelationshipTypes then
                    // continues with an empty map, dropping rows read earlier.
                    if (tmpRelType == null || tmpADTFrom == null || tmpADTTo == null) {                    	
                    	Exception e = new Exception("Null value read from relationship type table.");
                    	location.throwing(e);
                    	throw e;
                    }
                    tmpTypeInfo = new ItemRelationshipTypeInfo(tmpRelType, tmpADTFrom, tmpADTTo);
                    // When two rows have the same relationship type, the later row replaces the
                    // earlier one.
                    typeInfos.put(tmpTypeInfo.getReltionshipType(),tmpTypeInfo);
                } while (result.db_next_row_p());
            } finally {
                // The result is finished even when a row aborts the read.
                result.db_finish();
            }
        }
		return typeInfos;
	}
}
