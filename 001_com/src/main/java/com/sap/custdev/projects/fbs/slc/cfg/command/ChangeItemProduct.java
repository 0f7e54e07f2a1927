/*
 * Changes the product behind a configuration. The target is found in one of two ways. If
 * documentID is null, it is found through the configuration id and that configuration's item.
 * Otherwise it is found through the document and item ids. If the target is a pricing item, the
 * new product is looked up in the product engine of the data model by its external id, and is set
 * on the item. The lookup uses the current product's logical system and type. Otherwise a case is
 * searched in the CaseBase for the knowledge base's logical system, the product id and the root
 * instance's object type. When a case is found, a configuration built from it is stored under
 * configID.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.sce.casebase.Case;
import com.sap.sce.casebase.CaseBase;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.SCEItem;
import com.sap.sce.front.base.StandaloneSCEItem;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.IProductEngineFactory;
import com.sap.spc.product.ISPCProduct;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.tc.logging.Location;

import java.util.HashMap;

/**
 * This class provide a method to recognize and process a ChangeItemProduct call,
 * throwing an exception if something went wrong.
 * 
 */
public class ChangeItemProduct extends PricingCommand
{
	private static String compChangeItemProduct = ChangeItemProduct.class.getName();

	/**
	 * This constructor holds the ConfigSessionManager
	 * @param configManager 
	 * 		
	 */
	public ChangeItemProduct(ConfigSessionManager configManager)
	{
		super(configManager);
		// location is a static field shared with the other pricing commands; each constructor and
		// each executeCommand call reassigns it.
		location = Location.getLocation(compChangeItemProduct);
	}


    /**
     * @param documentID
     * @param itemID
     * @param productID
     * @param dataModel
     * @param configID
     * @throws IpcCommandException
     */
    public void executeCommand(String documentID, String itemID, String productID, String dataModel, String configID) throws IpcCommandException {
        final String METHOD_NAME = "executeCommand";
            
        startMonitoring(compChangeItemProduct);
            
        String subLocation = compChangeItemProduct + " executeCommand{..}";
        location = Location.getLocation(subLocation);
            
        ISPCItem spcItem = null;
        Config config = null;
        // A null documentID selects lookup by configuration id; itemID is then not read.
        if(documentID == null) {
            if (configID == null || configID.trim().length() == 0) {
                location.errorT("Missing Mandatory Parameter configID");
                throw new IpcCommandException(formMessage("CMD08"));
            }
            config = configSessionManager.getConfig(configID);
            if (config == null) {
                throw new IpcCommandException("Configuration missing for the configId "+configID);
            }
            location.debugT("config = " + getPrintString(config));
            location.exiting(subLocation);
            SCEItem sceItem = config.getItem();
            if (sceItem == null) {
                location.errorT("NULL recieved  for SCEItem in method " + METHOD_NAME + " ConfigID : "
                            + configID);
                throw new IpcCommandException("Could not identify the SCEItem for configID : "
                            + configID);
            }
            // Only an item that is an ISPCItem takes the product path below. Any other item type
            // leaves spcItem null, which selects the standalone case-base branch.
            if(sceItem != null && sceItem instanceof ISPCItem) {
                spcItem = (ISPCItem)sceItem;
            }
        }
        else {
            // Blank item ids are rejected with the same CMD08 message as a missing configID.
            if (itemID == null || itemID.trim().length() == 0) {
                location.errorT("Missing Mandatory Parameter itemID");
                throw new IpcCommandException(formMessage("CMD08"));
            }
                
            ISPCDocument spcDocument = null;
            try {
                SLCPricing slcPricing = configSessionManager.getSlcPricing();
                spcDocument = slcPricing.getSPCDocument(documentID);
            } catch (PricingException pe) {
                throw new IpcCommandException(pe);
            } catch (SPCPricingException e) {
                throw new IpcCommandException(e);
            }
            if (spcDocument == null) {
                location.errorT("NULL recieved  for spcDocument in method " + METHOD_NAME + " document ID : "
                            + documentID);
                throw new IpcCommandException("Could not identify the spcDocument for documentID : "
                            + documentID);
            }
            spcItem = spcDocument.getSPCItem(itemID);
            // An unknown item id is reported as a command error.
            if (spcItem == null) {
                location.errorT("NULL recieved  for spcItem in method " + METHOD_NAME + " item ID : "
                            + itemID);
                throw new IpcCommandException("Could not identify the spcItem for itemID : "
                            + itemID);
            }
            // On this path spcItem is non-null, so the product branch always runs and this config
            // is not used further.
            config = spcItem.getConfig();
        }
        if(spcItem != null){ //input for product set
            // The new product must exist in the same logical system and with the same product type
            // as the current one.
            String logsys = spcItem.getSPCProduct().getLogicalSystem();
            String type = spcItem.getSPCProduct().getProductType();
            ISPCProduct spcProduct = null;
            // With no data model given, the item's own data model selects the product engine.
            if (dataModel == null)
                dataModel = spcItem.getDatamodelName();
            IProductEngine prodEng = IProductEngineFactory.getFactory().getProductEngine(dataModel);
                
            // A ProductInconsistentDBException is only logged; spcProduct stays null and leads to
            // the IDENTIFIED_DATA_NOT_FOUND exception below.
            try {
                spcProduct = prodEng.getSPCProductByExternalID(productID, logsys, type);
            } catch (ProductInconsistentDBException e) {                    
                location.throwing(e);
            }
            if (spcProduct == null) {
                String exc = "IDENTIFIED_DATA_NOT_FOUND: Product with logsys/id/type = " +
                    logsys + "/" + productID + "/" + type;
                location.errorT(exc);
                throw new IpcCommandException(exc);
            }
                
            // Only the item's product is replaced here; the configuration itself is not touched on
            // this path.
            spcItem.setSPCProduct(spcProduct);
                
            location.debugT("Product with logsys/id/type = " + logsys + "/" + productID + "/" + type + " set for spcItem with ITEM_ID=" + spcItem.getItemId());
        }
        else { // input for standalone case
            // Standalone case: when config is null, nothing happens and the command returns
            // normally.
            CaseBase cbase = CaseBase.getCaseBase();
            if (config != null) {
                KnowledgeBase kb = config.getKnowledgeBase();
                String type = config.getRootInstance().getType().getObjectType();
                String kbLogsys = kb.getKbLogsys();                    
                try {
                    // The case is keyed by the knowledge base's logical system, the new product id
                    // and the root instance's object type. If no case matches, nothing is changed.
                    Case thecase = cbase.getCase(kbLogsys, productID, type);
                    if (thecase != null) {
                        EalSession ealSession = new EalSession();
                        // The new configuration is built from the case in a new EalSession, on the
                        // current knowledge base.
                        config = cbase.getConfig(ealSession, thecase, kb);
                        location.debugT("config data replaced by Case "+thecase.toString());
                        HashMap<String, Config> configs = new HashMap<String, Config>();
                        configs.put(configID, config);
                        // The session manager receives a map holding only the new configuration,
                        // under configID.
                        configSessionManager.setConfigs(configs);
                        if (config.getItem() != null) {
                            if(config.getItem() instanceof StandaloneSCEItem) {
                                ((StandaloneSCEItem)config.getItem()).setCase(thecase);
                            }
                            config.getItem().setConfigHasChanged(true);
                        }
                    }
                }
                catch (Exception e) {
                    location.errorT("Could not create new configuration for product:"+
                                        kbLogsys+"/"+productID+"/"+type);
                }
            }
        }
    }
}
