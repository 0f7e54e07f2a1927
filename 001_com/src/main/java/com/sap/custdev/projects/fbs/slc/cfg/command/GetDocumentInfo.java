/*
 * Collects a summary of pricing documents and their items: product, quantity, values and
 * configuration status. executeCommand builds an optional item ID filter and resolves either the
 * named documents or every document known to SLCPricing. It then passes each document to
 * appendDocumentInfo, which walks the flattened item list from getAllItemsRecursive and keeps only
 * the items that pass the filter. The result holds one entry per document, in the order of
 * documentIDs or of getSPCDocuments.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDocumentItems;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISPCGetDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.ItemInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DocumentInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.SPCGetDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.sce.front.base.Config;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spe.document.IItem;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This Class represents the GetDocumentInfo Command.
 * This Class provides the information of document and its associated items.
 * @see ISPCDocument
 * @see SPCGetDocumentInfo
 * @see DocumentInfoData
 */
public class GetDocumentInfo extends PricingCommand{

    /**
     * Used as the logging location name and as the monitoring key.
     */
    private static String compGetDocumentInfo = GetDocumentInfo.class.getName();

    public GetDocumentInfo(ConfigSessionManager configManager) {
        super(configManager);
        this.location = Location.getLocation(GetDocumentInfo.compGetDocumentInfo);
    }

    /**
     * A null or empty documentIDs means all documents, and a null or empty itemIDs means all
     * items.
     */
    public ISPCGetDocumentInfo executeCommand(String[] documentIDs, String[] itemIDs) throws IpcCommandException {
        ISPCGetDocumentInfo spcGetDocumentInfo = new SPCGetDocumentInfo();
        IDocumentItems[] iDocumentInfoArray = null;
        startMonitoring(GetDocumentInfo.compGetDocumentInfo);
        final String subLocation = GetDocumentInfo.compGetDocumentInfo +
                                   " executeCommand{..}";

        this.location.entering(subLocation);

        // The filter stays null when there are no item IDs, which appendDocumentInfo treats as no
        // filtering. One filter is applied to every document, so a listed ID is kept in any
        // document containing an item with that ID.
        List<String> itemFilter = null;
        if (itemIDs != null && itemIDs.length > 0) {
            itemFilter = new Vector<String>();
            for (int itemIDCount = 0; itemIDCount < itemIDs.length; itemIDCount++) {
                itemFilter.add(itemIDs[itemIDCount]);
            }
        }
        try {
            SLCPricing slcPricing = configSessionManager.getSlcPricing();
            if (documentIDs != null && documentIDs.length != 0) {
                iDocumentInfoArray = new IDocumentItems[documentIDs.length];
                for (int documentIDCount = 0; documentIDCount < documentIDs.length; documentIDCount++) {
                    String documentID = documentIDs[documentIDCount];
                    ISPCDocument ispcDocument =
                        slcPricing.getSPCDocument(documentID);
                    // Result slots follow the order of documentIDs, so a caller can match results
                    // to requested IDs by index.
                    iDocumentInfoArray[documentIDCount] =
                            appendDocumentInfo(ispcDocument, itemFilter);
                }
            } else {
                // Without document IDs, every document returned by getSPCDocuments is reported.
                ISPCDocument[] spcDocuments = slcPricing.getSPCDocuments();
                iDocumentInfoArray = new IDocumentItems[spcDocuments.length];
                int ispDocumentCount = 0;
                for (ISPCDocument ispcDocument : spcDocuments) {
                    iDocumentInfoArray[ispDocumentCount] =
                            appendDocumentInfo(ispcDocument, itemFilter);
                    ispDocumentCount++;
                }
            }
        } catch (PricingException e) {
            // On a pricing exception no partial result is returned; the array built so far is
            // discarded.
            throw new IpcCommandException(e);
        } catch (SPCPricingException e) {
           throw new IpcCommandException(e);
        }
        spcGetDocumentInfo.setDocumentInfo(iDocumentInfoArray);
        return spcGetDocumentInfo;
    }

    /**
     * Returns the document ID with the filtered items; a document with no matching item still gets
     * an entry with an empty list.
     */
    private IDocumentItems appendDocumentInfo(ISPCDocument ispcDocument,
                                              List<String> itemFilter) {
        IDocumentItems iDocumentInfo = new DocumentInfoData();
        List<IItemInfo> itemInfoList = new ArrayList<IItemInfo>();
        iDocumentInfo.setDocumentID(ispcDocument.getId());
        List<IItem> idocumentItemList = getAllItemsRecursive(ispcDocument);
        for (IItem idocumentItem : idocumentItemList) {
            IItemInfo itemInfo = new ItemInfoData();
            // The cast requires every item of the document to be an ISPCItem.
            ISPCItem spcDocumentItem = (ISPCItem)idocumentItem;
            Config config=spcDocumentItem.getConfig();
            if (itemFilter == null ||
                itemFilter.contains(idocumentItem.getId())) {
                itemInfo.setId(idocumentItem.getId());
                itemInfo.setProductId(idocumentItem.getProduct().getId());
                itemInfo.setProductIdERP(idocumentItem.getProduct().getExternalId());
                itemInfo.setProductDescription(idocumentItem.getProduct().getDescription());
                itemInfo.setQuantity(idocumentItem.getProductQuantity().getValue());
                itemInfo.setQuantityUnit(idocumentItem.getProductQuantity().getUnitName());
                if (idocumentItem.getHighLevelItem() != null) {
                    itemInfo.setHighLevelItemID(idocumentItem.getHighLevelItem().getId());
                }
                // Net, tax and gross values are read without null checks, while the parent item ID
                // is set only when the item has one.
                itemInfo.setNetValue(idocumentItem.getNetValue().getValue());
                itemInfo.setTaxValue(idocumentItem.getTaxValue().getValue());
                itemInfo.setGrossValue(idocumentItem.getGrossValue().getValue());
                itemInfo.setProductVariant(spcDocumentItem.isProductVariant());
                itemInfo.setConfigurable(spcDocumentItem.getConfig() != null);
                itemInfo.setTotalNetValue(spcDocumentItem.getTotalNetValue().getValue());
                itemInfo.setTotalTaxValue(spcDocumentItem.getTotalTaxValue().getValue());
                itemInfo.setTotalGrossValue(spcDocumentItem.getTotalGrossValue().getValue());
                // Without a configuration, all three configuration flags are false. Otherwise,
                // completeness comes from config.check(), consistency is the negation of
                // isConflicting() and the changed flag comes from the item.
                itemInfo.setConfigComplete(config==null?false:config.check());
                itemInfo.setConfigConsistent(config==null? false:!config.isConflicting());
                itemInfo.setConfigChanged(config==null?false: spcDocumentItem.hasConfigChanged());
                itemInfoList.add(itemInfo);
            }
        }
        iDocumentInfo.setItemInfoList(itemInfoList);
        return iDocumentInfo;
    }

    /**
     * Removes any hierarchical relationship and returns the item as a flat list. 
     *  
     */
    private List<IItem> getAllItemsRecursive(ISPCDocument document) {

        // Only top-level items start a walk, and each one is followed by its recursive sub-items,
        // so sub-items are not added twice by the outer loop. For example, items [A, A1, B] with
        // A1 under A give A, A's sub-items, then B.
        List<IItem> result = new Vector<IItem>();

        IItem[] items = document.getItems();

        for (int i = 0; i < items.length; i++) {
            if (items[i].getHighLevelItem() == null) {
                result.add(items[i]);
                ISPCItem[] children = ((ISPCItem)items[i]).getSPCSubItemsRecursive();
                for (int j = 0; j < children.length; j++)
                    result.add(children[j]);
            }
        }
        return result;
    }

}
