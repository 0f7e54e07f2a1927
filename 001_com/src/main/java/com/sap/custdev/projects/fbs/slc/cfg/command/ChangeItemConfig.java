/*
 * Changes the configuration of an item in a pricing document. executeCommand checks the ids, finds
 * the document and item through SLCPricing, sets the sub-item flag and merges context data into
 * the item. Then one of three things happens: the configuration is rebuilt from the same knowledge
 * base and profile (reset), it is rebuilt from external configuration data, or only the existing
 * configuration's context is replaced. A rebuilt configuration is registered with the
 * ConfigSessionManager and linked back to the item, and also to its sub-items when an
 * instance-to-item GUID map is supplied (adjustConfigItemReferences). The returned id has the form
 * "I" + document id + "/" + item id.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.OrderMapperHandler;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.DeltaOrderMapperHandler;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.ordermapper.SalesStructureUpdateListener;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.Trace;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.document.rfc.ChangeItemHandler;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.sxe.sys.SAPDate;
import com.sap.tc.logging.Location;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * This class was implemented to recognize ChangeItemConfig call from client. In
 * addition to creating a configuration in central session method also ensures
 * that the configuration id has the format "I" + document id + "/" + item id
 * 
 */

public class ChangeItemConfig extends PricingCommand
{
	private static String compChangeItemConfig = ChangeItemConfig.class.getName();

	public ChangeItemConfig(ConfigSessionManager configManager)
	{
		super(configManager);
		// location is used by the static adjustConfigItemReferences, so it is a static field
		// shared by every instance. This assignment and the one in executeCommand reset it for all
		// of them.
		location = Location.getLocation(compChangeItemConfig);
	}

    /**
     * Changes the configuration of a pricing item.
     * 
     * @param documentID
     *            This holds the document Id
     * @param itemID
     *            This holds the Item Id
     * @param kbValidityDate
     *            for the KB
     * @param subItemsAllowed
     * @param onlyVariantDetermination
     * @param resetConfig
     *            this shows if the flag is to be reset
     * @param configData
     * @param configContext
     * @return the configId instance
     * @throws IpcCommandException
     */
    public String executeCommand(String documentID, String itemID, String kbValidityDate, boolean subItemsAllowed,
            boolean onlyVariantDetermination, boolean resetConfig, IConfigContainer configData,
            Hashtable<String, String> configContext) throws IpcCommandException {
        final String METHOD_NAME = "executeCommand";
        String configID = null;
        startMonitoring(compChangeItemConfig);
            
        String subLocation = compChangeItemConfig + " executeCommand{..}";
        location = Location.getLocation(subLocation);
        // Blank and whitespace-only ids are rejected like null ones, with the same CMD08 message
        // for both parameters.
        if (documentID == null || documentID.trim().length() == 0) {
            location.errorT("Missing Mandatory Parameter documentID");
            throw new IpcCommandException(formMessage("CMD08"));
        }
        if (itemID == null || itemID.trim().length() == 0) {
            location.errorT("Missing Mandatory Parameter itemID");
            throw new IpcCommandException(formMessage("CMD08"));
        }
            
        try {
            // PricingException and SPCPricingException raised by the pricing calls in this block
            // are wrapped into IpcCommandException by the catch clauses at the end.
            SLCPricing slcPricing = configSessionManager.getSlcPricing();
            ISPCDocument spcDocument = slcPricing.getSPCDocument(documentID);
            if (spcDocument == null) {
                location.errorT("NULL recieved  for spcDocument in method " + METHOD_NAME + " document ID : "
                            + documentID);
                throw new IpcCommandException("Could not identify the spcDocument for documentID : " + documentID
                            + " in method executeCommand of ChangeItemConfig");
            }
            ISPCItem item = spcDocument.getSPCItem(itemID);
            if (item == null) {
                location.errorT("NULL recieved  for ISPCItem in method " + METHOD_NAME + " item ID : " + itemID);
                throw new IpcCommandException("Could not identify the spcItem for itemID : " + itemID
                            + " in method executeCommand of ChangeItemConfig");
            }
                   
            // The item must already carry a configuration; this command only changes it and never
            // creates the first one.
            Config c = item.getConfig();
            if (c==null) {
                throw new IpcCommandException("Configuration missing for the item "+itemID+" document "+documentID);
            }
                
            item.setSubItemsAllowed(subItemsAllowed);
            // Context data is merged only when configContext has entries. The item's attributes
            // are passed in as a name-to-first-value table.
            if (configContext != null && configContext.size() > 0) {
                Hashtable<String, String> itemAttrs = attributeEnvironmentToHashtable(item.getAttributeEnvironment());
                ChangeItemHandler.addContextData(configContext, item.getSPCDocument(), item.getSPCProduct(), itemAttrs,
                            kbValidityDate);
            }
            boolean externalConfigProvided = CreateConfig.externalConfigProvided(configData);
                
            // If external data is provided and resetConfig is also set, the reset branch below is
            // taken, and the extConfig fetched here is not used.
            if (externalConfigProvided || resetConfig) {
                // use external config data or reset the configuration
                ext_configuration extConfig = null;                    
                if (externalConfigProvided) {
                    extConfig = CreateConfig.getExtConfig(configData);
                }
                Trace trace = null;
                if (c != null) {
                    trace = c.getTrace();
                }
                // Both rebuild paths start from a new EalSession. An existing trace is kept so
                // that tracing continues on the new configuration.
                EalSession session = new EalSession();
                // use existing trace if available
                if (trace == null) {
                    trace = new Trace(session);
                }
                Config newConfig;
                if (resetConfig) {
                    // Reset path: a new KBOManager for the central config session, bound to the
                    // new EalSession and the pricing data model before the configuration is
                    // created.
                    KBOManager kboManager = new KBOManager(configSessionManager.getConfigSession());
                    kboManager.setEalSession(session);
                    // set the pricing data model
                    kboManager.setDataModel(configSessionManager.getPricingDatamodel());

                    // For document "D1" and item "10" this is "ID1/10". The listener and the
                    // handlers registered under this id are reused, so the rebuilt configuration
                    // keeps the earlier order mapper state.
                    String configId = getConfigId(documentID, itemID);
                    SalesStructureUpdateListener deltaOMListener = configSessionManager
                                .getDeltaOrderMapperListener(configId);
                    // The listener is attached to the session before createConfig, so it is
                    // already registered when the configuration is built.
                    session.addSessionListener(deltaOMListener);

                    // Same knowledge base and profile as the old configuration, with the new
                    // context. This call passes null for the trace, so the trace prepared above is
                    // not handed over in this branch.
                    newConfig = session.createConfig(c.getKnowledgeBase(), c.getProfileName(), configContext, null,
                                kboManager);
                    newConfig.addConfigListener(kboManager.getKbInstanceListener());
                        
                    // restore last deltaOM, OM handlers
                    OrderMapperHandler omHandler = configSessionManager.getOmHandler(configId);
                    DeltaOrderMapperHandler deltaOmHandler = configSessionManager.getDeltaOrderMapperHandler(configId);
                    // Registers the new configuration under the same id together with the restored
                    // handlers.
                    configSessionManager.createAndSetConfigId(newConfig, kboManager, configId, deltaOMListener,
                                omHandler, deltaOmHandler);
                    kboManager.setConfigSessionClassical(newConfig.isClassical());
                }
                else {
                    // extConfig is non-null here, because this branch runs only when external data
                    // was provided.
                    location.debugT("Trying to use external config's KB...");
                    location.debugT("extConfig.get_kb_name()="+extConfig.get_kb_name()+"extConfig.get_kb_version()="+extConfig.get_kb_version());
                    KnowledgeBase kb = null;
                    // If getKnowledgeBase returns null, the finally block falls back to the old
                    // configuration's knowledge base. If it throws, the fallback still runs, but
                    // the exception propagates.
                    try {
                        SAPDate kbDate = null;
                        String itemLogSys = item.getProductLogSys();
                        // kbValidityDate is parsed in YYYYMMDD form; a null date is passed on as
                        // null.
                        if (null != kbValidityDate) {
                            kbDate = SAPDate.parseYYYYMMDD(kbValidityDate);
                        }
                        location.debugT("LogSys and KbDate being used in getKnowledgeBase() are: "+
                                                itemLogSys + " and "+kbValidityDate);
                        kb = getKnowledgeBase(null, extConfig.get_kb_name(), extConfig.get_kb_version(), 
                                                    itemLogSys, kbDate ,null,null, extConfig);
                    }
                    finally {
                        if (kb == null) {
                            location.debugT("External KB is null - redetermining KB");
                            kb = c.getKnowledgeBase();
                        }
                        else
                        {
                            location.debugT("External KB is NOT null - name and version are "+
                                                kb.getKbName() + " " + kb.getVersion());
                        }
                    }
                    // This KBOManager gets its EalSession only after creation, taken from
                    // newConfig.getSession().
                    KBOManager kboManager = new KBOManager(configSessionManager.getConfigSession());
                    newConfig = session.createConfig(kb, extConfig, configContext, trace, kboManager);
                    // A null result is turned into an INTERNAL_SESSION_ERROR command exception.
                    if (newConfig == null) {
                        location.errorT("Couldn't create configuration");
                        throw new IpcCommandException("INTERNAL_SESSION_ERROR: Couldn't create configuration from external data");
                    }
                    location.debugT("New configuration succesfully created");
                    kboManager.setRootConfig(newConfig);
                    kboManager.createConfigName(newConfig);
                    // The configuration is registered twice. First with a null id, to obtain the
                    // rich config id that is stored on the config session. Then under the
                    // item-based id, so that lookups by "I" + document + "/" + item find it.
                    String richConfigId = configSessionManager.createAndSetConfigId(newConfig, kboManager, null, null, null, null);
                    configSessionManager.getConfigSession().setRichConfigId(richConfigId);
                    kboManager.setEalSession(newConfig.getSession());
                    configSessionManager.createAndSetConfigId(newConfig, kboManager, getConfigId(documentID, itemID), null, null, null);
                    kboManager.setConfigSessionClassical(newConfig.isClassical());
                }
                // With no instance-to-item map, only the root instance and the configuration are
                // linked to the item. Otherwise sub-items are matched to instances as well.
                HashMap<String, String> extInstGuidMap = configData.getExInstGuidMap();
                if (extInstGuidMap == null || extInstGuidMap.size() == 0) {
                    newConfig.getRootInstance().setItem(item);
                    item.setInstance(newConfig.getRootInstance());
                    newConfig.setItem(item);
                }
                else
                    adjustConfigItemReferences(newConfig, item, extInstGuidMap);
                
                // The item now holds the new configuration and is flagged as changed.
                item.setConfig(newConfig);
                item.setConfigHasChanged(true);
            }
            else {
                // Neither rebuild was requested: the existing configuration keeps its state and
                // only receives configContext, which may be null.
                c.setContext(configContext);
            }
            // Set on every successful path, including the context-only one.
            item.setKMATIsAlwaysIncomplete(onlyVariantDetermination);
            configID = getConfigId(documentID, itemID);
            location.exiting("ChangeItemConfig.handleRequest(Call)");
        } catch (PricingException pe) {
            throw new IpcCommandException(pe);
        }
        catch (SPCPricingException e) {
            throw new IpcCommandException(e);
        }
        return configID;
    }
		
		/**
	 * Converts an attribute environment to an environment (hashtable)
	 *
	 * @param bindings The attribute bindings to convert
	 * @return environment containing the attributes
	 */
	private Hashtable<String, String> attributeEnvironmentToHashtable(IAttributeBinding[] bindings) {
		// Keeps only the first value of each binding. Bindings with no values, or with a null
		// first value, are left out. Example: a binding named REGION with values EU and US yields
		// the entry REGION=EU. A null array yields an empty table.
		String sublocation = "attributeEnvironmentToHashtable(...)";
		location.entering(sublocation);
		if (bindings == null) {
			location.debugT("return empty table");
			return new Hashtable<String, String>();
		}
		Hashtable<String, String> result = new Hashtable<String, String>(bindings.length);
		location.debugT("bindings:");
		for (int i = 0; i < bindings.length; i++) {
			String name = bindings[i].getName();
			String attrVal = null;
			String[] attrVals = bindings[i].getValues();
			if ((attrVals != null) && (attrVals.length > 0)) {
				attrVal = bindings[i].getValues()[0];
			}
			if (attrVal != null) {
				location.debugT("name = " + name, " value = " + attrVal);
				result.put(name, attrVal);
			}
		}

		location.exiting(sublocation);
		return result;
	}
		
		/**
	 * Any call which manipulates the config of an item requires adjusting the
	 * references between instances and their corresponding items. Logically this
	 * step has to be done in context of support of sub items.
	 *
	 */
	public static void adjustConfigItemReferences(Config config, ISPCItem item, Map<String, String> instGuidMap) {
		// config.check() runs before any instance is looked up by number below.
		String sublocation = "adjustConfigItemReferences(...)";
		location.entering(sublocation);
		config.check();
		// Only the current item and its recursive sub-items can receive an instance; GUIDs that
		// point outside this tree are ignored.
		HashMap<String, ISPCItem> itemGuidToItem = new HashMap<String, ISPCItem>();

		//the current item first
		itemGuidToItem.put(item.getId(), item);

		//all items can be reached from the current item via sub-items
		ISPCItem[] items = item.getSPCSubItemsRecursive();
		for (int i = 0; i < items.length; i++) {
			itemGuidToItem.put(items[i].getId(), items[i]);
		}

		Set<String> keySet = instGuidMap.keySet();
		@SuppressWarnings("unused")
		int tableCounter = 0;

		// Each key is an instance number as text, mapped to an item GUID. Null GUIDs and GUIDs of
		// unknown items are skipped.
		for (String instID : keySet) {
			String itemGuid = instGuidMap.get(instID);
			itemGuid = _checkForNull(itemGuid);
			if (itemGuid == null)
				continue;
			ISPCItem currentItem = itemGuidToItem.get(itemGuid);
			if (currentItem == null)
				continue;
			Instance instance;

			// A key that is not a decimal integer makes parseInt throw NumberFormatException,
			// which ends the whole adjustment.
			instance = config.getInstance(Integer.parseInt(instID));

			// Every matched item except the current one is flagged as part of the configuration,
			// even when its instance is not found.
			if (currentItem != item)
				currentItem.setConfigurationPart(true);

			// When the instance is missing, only a warning is logged; the item is left unchanged
			// here.
			if (instance != null) {
				instance.setItem(currentItem);
				currentItem.setInstance(instance);

				location.debugT("assigned " + instance.getName() + " to item " + currentItem.getItemId());
			}
			else {
				//this instance has not been found in the config
				location.warningT("Instance" + instID + " could not be found. Corresponding item " + itemGuid + " will be deleted.");
			}
		}

		//complete also the root instance
		config.getRootInstance().setItem(item);
		// Runs last, so the current item always ends up on the root instance, even if the map
		// assigned it to another instance.
		item.setInstance(config.getRootInstance());
		config.setItem(item);

		location.exiting(sublocation);

	}	
		
		/**
	 * Helper method to combine document id and item id to configuration id
	 * 
	 * @param documentId
	 * @param itemId
	 * @return configuration id
	 */
	protected static String getConfigId(String documentId, String itemId) {
		// Example: document "D1" and item "10" give "ID1/10". The same format is used for
		// registration and lookup in ChangeItemConfig.
		return "I" + documentId + "/" + itemId;
	}
}
