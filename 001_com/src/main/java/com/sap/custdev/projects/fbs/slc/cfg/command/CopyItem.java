/*
 * Copies a pricing item from one SPC document into another and sets up configuration handling for
 * the new item. Ids are validated first, then the source document, source item and target document
 * are looked up, and each one that is missing raises an IpcCommandException. A new KBOManager over
 * the session's config session and pricing data model is handed to copyItem. The new item's delta
 * order-mapper listener is registered on the EAL session, and its config id is created together
 * with the order-mapper handlers under one key. Pricing exceptions are wrapped in
 * IpcCommandException, and the new item's id is returned.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.OrderMapperHandler;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.DeltaOrderMapperHandler;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.ordermapper.SalesStructureUpdateListener;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.tc.logging.Location;

public class CopyItem extends PricingCommand {
	
	private static String compSPCCopyItems = CopyItem.class.getName();

	public CopyItem(ConfigSessionManager configManager) {
		super(configManager);
		location = Location.getLocation(compSPCCopyItems);
	}

	public String executeCommand(String fromDocId, String itemId, String toDocID, boolean isWithReConfigId)  throws IpcCommandException{
            final String METHOD_NAME   = "executeCommand"; 
       
            // The value stays null only if an exception leaves the method, so a normal return
            // always carries the copied item's id.
            String toItemId=null;
			startMonitoring(compSPCCopyItems); 
		    String subLocation = compSPCCopyItems + " executeCommand{..}";
		    location.entering(subLocation);
        
        try {
            // Null, empty and whitespace-only ids are all rejected, since " " trims to length 0.
            // Both document-id and item-id failures raise the same CMD08 message, and only the log
            // text tells them apart.
            if (null == fromDocId || (fromDocId.trim()).length() == 0 || null == toDocID || (toDocID.trim()).length() == 0) {
                location.errorT("Missing Mandatory Parameter documentID");
                throw new IpcCommandException(formMessage("CMD08"));
            } else if (null == itemId || (itemId.trim()).length() == 0) {
                location.errorT("Missing Mandatory Parameter itemID");
                throw new IpcCommandException(formMessage("CMD08"));
            }   
            SLCPricing slcPricing = configSessionManager.getSlcPricing();
                        
            // The source document and item are resolved before the target document, so a bad
            // source is reported even if the target id is also wrong.
            ISPCDocument fromSpcDoc = slcPricing.getSPCDocument(fromDocId);
            if (null == fromSpcDoc) {
                location.errorT("NULL recieved  for spcDocument Parameters in method " + METHOD_NAME + " document ID : " + fromDocId);
                throw new IpcCommandException("Could not identify the spcDocument for documentID : " + fromDocId + " in method executeCommand of SPCCopyItems");
            }
            
            ISPCItem fromItem = fromSpcDoc.getSPCItem(itemId);
            if (null == fromItem) {
            	location.errorT("NULL recieved  for spcItem Parameters in method " + METHOD_NAME + " item ID : " + itemId);
                throw new IpcCommandException("Could not identify the item for itemID : " + itemId + " in method executeCommand of SPCCopyItems");
            }
     
            ISPCDocument toSpcDoc = slcPricing.getSPCDocument(toDocID);
            if (null == toSpcDoc) {
            	location.errorT("NULL recieved  for spcDocument Parameters in method " + METHOD_NAME + " document ID : " + toDocID);
                throw new IpcCommandException("Could not identify the spcDocument for documentID : " + toDocID + " in method executeCommand of SPCCopyItems");
            } 
            
            // A fresh manager is built for each copy, and its data model is set before copyItem
            // receives it.
            KBOManager kboManager = new KBOManager(configSessionManager.getConfigSession());
            kboManager.setDataModel(configSessionManager.getPricingDatamodel());
    
            // isWithReConfigId is passed straight through to copyItem.
            ISPCItem toItem = fromItem.copyItem(toSpcDoc, isWithReConfigId, kboManager);
            // The key is "I", then the target document id, "/" and the item id, so document "D1"
            // with item "10" gives "ID1/10". The same key is built for all four session-manager
            // calls, which keeps the listener, the handlers and the config id tied to one item.
            SalesStructureUpdateListener deltaOmListener = configSessionManager.getDeltaOrderMapperListener("I" + toItem.getDocument().getId() + "/" + toItem.getItemId());
            // The listener is attached before createAndSetConfigId, which receives it along with
            // both handlers.
            kboManager.getEALSession().addSessionListener(deltaOmListener);
            
            OrderMapperHandler omHandler = configSessionManager.getOmHandler("I" + toItem.getDocument().getId() + "/" + toItem.getItemId());
            DeltaOrderMapperHandler deltaOmHandler = configSessionManager.getDeltaOrderMapperHandler("I" + toItem.getDocument().getId() + "/" + toItem.getItemId());
            configSessionManager.createAndSetConfigId(toItem.getConfig(), kboManager, "I" + toItem.getDocument().getId() + "/" + toItem.getItemId(), deltaOmListener, omHandler, deltaOmHandler);
    
            kboManager.setConfigSessionClassical(toItem.getConfig().isClassical());
            
            // The returned id comes from getId, while the key above is built from getItemId.
            toItemId = toItem.getId();
        } catch (PricingException e) {
            throw new IpcCommandException(e);
        } catch (SPCPricingException e) {
            throw new IpcCommandException(e);
        }
        return toItemId;
    }
}
