/*
 * Removes a list of items from one pricing document in the session and reports the ids that were
 * removed. The document id and each item id are checked first, and any missing one aborts the
 * command with CMD08. Each item id is then looked up in the document: unknown ids are logged and
 * skipped, while known items are queued for removal and their ids, plus the ids of all their
 * recursive sub-items, are added once each to the reported list. Only after every id has been
 * looked up are the queued items removed, inside group processing that is ended once after the
 * last removal.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPritProfile;
import com.sap.custdev.projects.fbs.slc.cfg.client.IRetMessage;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISPCRemoveItems;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PritProfileData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.RetMessage;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.SPCRemoveItems;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.spc.document.ISPCDocument;
import com.sap.spe.document.IItem;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoveItems extends PricingCommand {

  private static String compSPCRemoveItems = RemoveItems.class.getName();

  public RemoveItems(ConfigSessionManager configManager) {
    super(configManager);
    location = Location.getLocation(compSPCRemoveItems);
  }

  /**
   * Because lookup and removal run as two separate loops, a blank id found anywhere in itemIDs
   * throws before any item has been removed from the document.
   */
  public ISPCRemoveItems executeCommand(String documentID, String[] itemIDs)
      throws IpcCommandException {
    final String METHOD_NAME = "executeCommand";

    ISPCRemoveItems spcRemoveItems = new SPCRemoveItems();
    IPritProfile pritProfile = new PritProfileData();

    startMonitoring(compSPCRemoveItems);
    String subLocation = compSPCRemoveItems + " executeCommand{..}";
    location.entering(subLocation);
    try {

      if (documentID == null || documentID.trim().length() == 0) {
        location.errorT("Missing Mandatory Parameter documentID");
        throw new IpcCommandException(formMessage("CMD08"));
      }

      if (itemIDs == null || itemIDs.length == 0) {
        location.errorT("Missing Mandatory Parameter itemID");
        throw new IpcCommandException(formMessage("CMD08"));
      }

      SLCPricing slcPricing = configSessionManager.getSlcPricing();
      ISPCDocument spcDocument = slcPricing.getSPCDocument(documentID);

      if (spcDocument == null) {
        location.errorT("NULL recieved  for spcDocument Parameters in method " + METHOD_NAME + " document ID : "
            + documentID);
        throw new IpcCommandException("Could not identify the spcDocument for documentID : " + documentID
            + " in method executeCommand of GetSPCRemoveItems");
      }

      List<IItem> itemsList = new ArrayList<IItem>();
      List<String> removedItemIds = new ArrayList<String>();

      // A null or blank entry aborts the whole command, but an id that names no item in the
      // document does not.
      for (int i = 0; i < itemIDs.length; i++) {
        if (itemIDs[i] == null || itemIDs[i].trim().length() == 0) {
          location.errorT("Missing Mandatory Parameter itemID");
          throw new IpcCommandException(formMessage("CMD08"));
        }
        IItem item = spcDocument.getItem(itemIDs[i]);
        // An unknown id is neither queued nor listed among the removed ids, so the result reports
        // only items that really existed.
        if (item == null) {
          location.errorT("NULL recieved  for Parameters in method " + METHOD_NAME);

          IRetMessage retMessage = new RetMessage();
          retMessage.setMessageText("SPC Item is null for item id : " + itemIDs[i]);
          retMessage.setMessageClass("GetSPCRemoveItems");

          pritProfile.getMessages().add(retMessage);
        } else {
          itemsList.add(item);
          /*
           * Add the item id to the removed items list only once, so that an id
           * passed several times, or a sub-item passed together with its parent,
           * is not listed twice.
           */
          if (!removedItemIds.contains(itemIDs[i])) {
            removedItemIds.add(itemIDs[i]);
            //Also remove all subitems of the given item:
            IItem[] allSubItems = item.getSubItemsRecursive();
            // Example: ids {"10", "20"}, where item 20 has sub-item 30 and 30 has sub-item 40,
            // give the reported list ["10", "20", "30", "40"].
            for (int j = 0; j < allSubItems.length; j++) {
              if (!removedItemIds.contains(allSubItems[j].getId())) {
                removedItemIds.add(allSubItems[j].getId());
              }
            }
          }
        }
      }

      // setGroupProcessingBegin is called before every single removal, while the matching end call
      // is made once, after the loop.
      Iterator<IItem> itemIter = itemsList.iterator();
      while (itemIter.hasNext()) {
        IItem item = itemIter.next();
        /**
         * Adding group processing begin here for item deletion
         */
        setGroupProcessingBegin(spcDocument);
        spcDocument.removeItem(item.getId());
      }

      /**
       * end group here
       */
      setGroupProcessingEnd(spcDocument);

      // The result holds only the id list; it carries no item objects.
      spcRemoveItems.setRemovedItems(removedItemIds);

      return spcRemoveItems;
    } //end of try block
    catch (PricingException e) {
      // Both pricing exception types are wrapped the same way, so callers only ever see
      // IpcCommandException.
      throw new IpcCommandException(e);
    } catch (SPCPricingException e) {
      throw new IpcCommandException(e);
    }
  }
}
