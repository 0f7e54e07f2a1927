/*
 * Handles a remote call that changes the product behind a configuration, reading PRODUCT_ID and an
 * optional DATA_MODEL from the import parameters. If the configuration's item is a document item,
 * the new product is looked up by external id under the current product's logical system and type,
 * and set on the item; a failed lookup raises COMMAND_EXCEPTION. For any other item, or no item,
 * the case base is searched instead, and a matching case replaces the configuration, which is then
 * stored in the session under CONFIG_ID.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.casebase.Case;
import com.sap.sce.casebase.CaseBase;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.SCEItem;
import com.sap.sce.front.base.StandaloneSCEItem;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.IProductEngineFactory;
import com.sap.spc.product.ISPCProduct;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.session.SessionData;

/**
 * Change item product based on given in-parameters
 *
 */
public class ChangeItemProduct extends SCECommand implements Handler, IChangeItemProduct {

    public void init(HandlerContext context) {

    }

    public void destroy() {

    }

    /**
     * Change item product based on given in-parameters
     */
	public void handleRequest() throws AbapException {
        // The logger is fetched again on every request and kept in the inherited field.
        logging = LoggingServiceFactory.getLoggingHandle( ChangeItemProduct.class.getName() );
		JCoFunction function = functionCall.getCallDescription();
		JCoParameterList imports = function.getImportParameterList();

		Config config = getConfig();

                String productId = getImportString(imports, "PRODUCT_ID");
                String dataModel = getImportString(imports, "DATA_MODEL");
 		SCEItem item = config.getItem();

 		// Only document items take the product-lookup branch; a standalone item or a configuration
 		// without an item goes to the case-base branch.
 		if(item != null && item instanceof ISPCItem){
                ISPCItem spcItem = (ISPCItem) item;
                // Logical system and type come from the item's current product, so the replacement
                // must share both with it.
                String logsys = spcItem.getSPCProduct().getLogicalSystem();
                String type = spcItem.getSPCProduct().getProductType();
                ISPCProduct spcProduct = null;
                // Without a DATA_MODEL import, the item's own data model selects the product
                // engine.
                if (dataModel == null) {
                    dataModel = spcItem.getDatamodelName();
                }
                IProductEngine prodEng = IProductEngineFactory.getFactory().getProductEngine(dataModel);
                try {
                    spcProduct = prodEng.getSPCProductByExternalID(productId,
                            logsys, type);
                } catch (ProductInconsistentDBException pide) {
                    // A database inconsistency is only logged; spcProduct stays null and is
                    // reported as not found below.
                    logging.throwing(pide);
                }
                if (spcProduct == null) {
                    String exc = "IDENTIFIED_DATA_NOT_FOUND: Product with logsys/id/type = " + logsys + "/" + productId + "/" + type;
                    logging.errorT(exc);
                    throw new AbapException("COMMAND_EXCEPTION", exc);
                }
                spcItem.setSPCProduct(spcProduct);
                logging.debugT("Product with logsys/id/type = " + logsys + "/" + productId + "/" + type + " set for spcItem with ITEM_ID=" + item.getItemId());
        } else {
				CaseBase cbase = CaseBase.getCaseBase();
				KnowledgeBase kb = config.getKnowledgeBase();
				String type = config.getRootInstance().getType().getObjectType();
				String kbLogsys = kb.getKbLogsys();
				try {
					// The case is keyed by the knowledge base's logical system, the requested
					// product id and the root instance's object type.
					Case thecase = cbase.getCase(kbLogsys, productId, type);
					if (thecase != null) {
						String configId = getImportString(imports, "CONFIG_ID");
						EalSession ealSession = new EalSession();
						config = cbase.getConfig(ealSession, thecase, kb);
						logging.debugT("config data replaced by Case " + thecase.toString());
						SessionData globalData = functionCall.getGlobalSessionData();
						// The configuration built from the case is registered in the global
						// session under CONFIG_ID, replacing what that id held before.
						configId = ConfigIdManager.setConfig(globalData, configId,config);
						if (config.getItem() != null){
							if (config.getItem() instanceof StandaloneSCEItem){
								((StandaloneSCEItem)config.getItem()).setCase(thecase);
							}
							// The changed flag is set only when the new configuration has an item.
							config.getItem().setConfigHasChanged(true);
 						}

					}
				}
				catch (Exception e) {
						// Every failure here, including a missing session or knowledge base, is
						// logged and swallowed, so the call ends without an ABAP exception.
						logging.errorT("Could not create new configuration for product:" + kbLogsys + "/" + productId + "/" + type);
				}
        }
 	}
}
