/*
 * Builds a PricingDocumentInfo summary of one pricing document: header totals and subtotals, and
 * on request per-item values. executeCommand looks the document up by id and fills the header
 * through setHeadRetValues. It then calls setItemReturnValues for every item or only for the
 * listed ones. Three helpers turn engine maps (subtotals, purpose-accumulated values, dynamic
 * return values) into bean arrays in map iteration order. A blank id or an unknown document yields
 * an empty info object rather than an error; pricing-layer exceptions are wrapped in
 * IpcCommandException.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPrctAttrNameValue;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPrctCondFunction;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPritHeadRet;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPritItemRet;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPritSubTotal;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PrctAttrNameValue;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PrctCondFunction;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PricingDocumentHeaderData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PricingDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PritItemRet;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PritSubTotal;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.pricing.transactiondata.IPricingDocument;
import com.sap.spe.pricing.transactiondata.IPricingItem;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GetPricingDocumentInfo extends PricingCommand
{	
	private static String compGetPricingDocumentInfo =
		GetPricingDocumentInfo.class.getName ();

	public GetPricingDocumentInfo (ConfigSessionManager configSessionManager)
	{
		super (configSessionManager);
		location = Location.getLocation (compGetPricingDocumentInfo);		
	}
	
	/**
	 * With itemResultReq false only the header is filled; itemIDs is then ignored.
	 */
	public IPricingDocumentInfo executeCommand (String documentID, String[] itemIDs, boolean itemResultReq)
			throws IpcCommandException
	{
		IPricingDocumentInfo pricingDocumentInfo = new PricingDocumentInfo ();
		startMonitoring (compGetPricingDocumentInfo);
    	String subLocation = compGetPricingDocumentInfo +
        " executeCommand{..}";
    	location.entering (subLocation);
    	
		try {
			SLCPricing slcPricing = configSessionManager.getSlcPricing ();
			// The trim makes an id of only spaces count as missing, returning the empty info
			// object.
			if (documentID == null || documentID.trim().length() == 0)
			{
				return pricingDocumentInfo;
			}
			
			ISPCDocument ispcDocument = slcPricing.getSPCDocument (documentID);			
			if (ispcDocument == null ) {
				return pricingDocumentInfo;
			}
			
			// Header data is set before any item data, so it is present whether or not items are
			// requested.
			IPritHeadRet pritHeadRet = setHeadRetValues (ispcDocument);		
			pricingDocumentInfo.setPritHeadRet (pritHeadRet);
			
			if (itemResultReq) {
				IItem[] spcItems = null;
				// An explicit list keeps only ids the document knows, in the given order;
				// duplicates stay.
				if (itemIDs == null || itemIDs.length == 0) {
					spcItems =  ispcDocument.getItems ();
				}
				else {
					List<IItem> itemList = new ArrayList<IItem> ();
					for (int i = 0; i < itemIDs.length; i++)
					{
						String itemID = itemIDs [i];
						IItem item = ispcDocument.getItem (itemID);
						if (item != null) {
							itemList.add (item);
						}
					}
					
					spcItems = new IItem [itemList.size ()];					
					spcItems = (itemList.toArray (spcItems));
				}
				
				// One slot per item; setItemReturnValues returns null for an item without a
				// pricing item, so entries may be null.
				IPritItemRet [] pritItemRet = new IPritItemRet [spcItems.length];
				for (int i = 0; i < spcItems.length; i++)
				{
					pritItemRet [i] = setItemReturnValues (ispcDocument, spcItems [i]);
				}
				pricingDocumentInfo.setPritItemRet (pritItemRet);
			}
						
		} catch (PricingException e) {
			// Both pricing exception types are wrapped so callers see only IpcCommandException.
			throw new IpcCommandException (e);
		} catch (SPCPricingException e) {
			throw new IpcCommandException (e);
		}				

		
		return pricingDocumentInfo;
	}
	
	/**
	 * Currency, gross, net and tax come straight from the document and must be non-null. Freight,
	 * net without freight and subtotals are added only when a pricing document exists.
	 */
	private IPritHeadRet setHeadRetValues (ISPCDocument spcDocument)
	{		
		IPritHeadRet pritHeadRet = new PricingDocumentHeaderData ();
		
		pritHeadRet.setCurrencyUnit (spcDocument.getDocumentCurrency ().getUnitName ());
		pritHeadRet.setGrossValue (spcDocument.getGrossValue ().getValue ());		
		pritHeadRet.setNetValue (spcDocument.getNetValue ().getValue ());
		pritHeadRet.setTaxValue (spcDocument.getTaxValue ().getValue ());
		
		IPricingDocument pricingDocument = spcDocument.getPricingDocument ();		
		
		if (pricingDocument != null) {
			
			pritHeadRet.setFreight (pricingDocument.getFreight ().getValue ());
			pritHeadRet.setNetValueWithoutFreight (
							pricingDocument.getNetValueWithoutFreight ().getValue ());
			// Subtotals are set only when the map is non-empty; otherwise the header bean keeps
			// its default.
			if (pricingDocument.getSubtotals () != null && pricingDocument.getSubtotals ().size () > 0) {
				IPritSubTotal [] pritSubTotals = setPritSubTotals (pricingDocument.getSubtotals ());
				pritHeadRet.setPritSubTotal (pritSubTotals);
			}				
		}				
		
		return pritHeadRet;
	}
	
	/**
	 * Each map key becomes the flag and each value must be an ICurrencyValue whose amount is
	 * copied; a map with two entries yields an array of two in the map's iteration order.
	 */
	private IPritSubTotal [] setPritSubTotals (Map subtotalValues) 
	{		
		IPritSubTotal [] pritSubTotals = new PritSubTotal [subtotalValues.size ()];
		Iterator iter = subtotalValues.entrySet ().iterator ();
		
		int i = 0;
		while (iter.hasNext ()) 
		{
			IPritSubTotal pritSubTotal = new PritSubTotal ();
			Map.Entry entry = (Map.Entry) iter.next ();			
			pritSubTotal.setFlag ((String) entry.getKey ());
			pritSubTotal.setValue (((ICurrencyValue) entry.getValue ()).getValue ());
			pritSubTotals [i] = pritSubTotal; 
			i++;						
		}
		
		return pritSubTotals;					
	}
	
	/**
	 * Builds one item's values. Gross, net and tax are always read; totals and the pricing-item
	 * fields depend on the item's type and on its pricing item.
	 */
	private IPritItemRet setItemReturnValues (IDocument spcDocument, IItem spcItem)
	{		
		IPritItemRet pritItemRet = new PritItemRet ();		
		pritItemRet.setDocumentCurrencyUnit (spcDocument.getDocumentCurrency ().getUnitName ());
		pritItemRet.setId (spcItem.getId ());
		
		pritItemRet.setGrossValue (spcItem.getGrossValue ().getValue ());		
		pritItemRet.setNetValue (spcItem.getNetValue ().getValue ());
		pritItemRet.setTaxValue (spcItem.getTaxValue ().getValue ());
		
		// Total net and gross exist only on ISPCItem; other item types get a logged warning and
		// leave these fields unset.
		if (spcItem instanceof ISPCItem) {
			ISPCItem origSpcItem = (ISPCItem) spcItem;
			pritItemRet.setTotalNetValue (origSpcItem.getTotalNetValue ().getValue ());
			pritItemRet.setTotalGrossValue (origSpcItem.getTotalGrossValue ().getValue ());
		} else {
			location.warningT (("Cannot set the total net and gross values."));			
		}
		
		IPricingItem pricingItem = spcItem.getPricingItem ();
		
		// Returning null here discards the values already set above; the caller stores that null
		// in its array.
		if (pricingItem == null) {
			return null;
		}
		
		pritItemRet.setFreight (pricingItem.getFreight ().getValue ());
		pritItemRet.setNetValueWithoutFreight (pricingItem.getNetValueWithoutFreight ().getValue ());
		
		pritItemRet.setNetPrice (pricingItem.getNetPrice ().getValue ());
		
		// The net price per pricing unit is split into its amount and its unit name.
		pritItemRet.setNetPricePRUnitValue (pricingItem.getNetPricePricingUnit ().getValue ());
		pritItemRet.setNetPricePRUnitName (pricingItem.getNetPricePricingUnit ().getUnitName ());
		
		pritItemRet.setCashDiscountValue (pricingItem.getCashDiscount ().getValue ());
		pritItemRet.setCashDiscountBasis (pricingItem.getCashDiscountBasis ().getValue ());
		
		if (pricingItem.getSubtotals () != null && pricingItem.getSubtotals ().size () > 0) {
			IPritSubTotal [] pritSubTotals = setPritSubTotals (pricingItem.getSubtotals ());
			pritItemRet.setPritSubTotal (pritSubTotals);
		}
		
		// Purpose-accumulated values and dynamic return values are each exported only when their
		// map is non-empty.
		if (pricingItem.getAccumulatedValuesForConditionsWithPurpose () != null && pricingItem.getAccumulatedValuesForConditionsWithPurpose ().size () > 0) {
			IPrctCondFunction [] prctCondFunctions = setPrctConditionFunction (pricingItem.getAccumulatedValuesForConditionsWithPurpose ());
			pritItemRet.setCondFunction (prctCondFunctions);
		}
		
		if (pricingItem.getDynamicReturnValues () != null && pricingItem.getDynamicReturnValues ().size () > 0) {
			IPrctAttrNameValue [] prctDynRet = setDynamicReturn (pricingItem.getDynamicReturnValues ());
			pritItemRet.setDynamicReturn (prctDynRet);
		}
		
		return pritItemRet;
	}			
	
	/**
	 * Same conversion as setPritSubTotals, with each key stored as the destination and each
	 * ICurrencyValue amount as the value.
	 */
	private IPrctCondFunction[] setPrctConditionFunction (Map prctCondFunctionValues)
	{	
		IPrctCondFunction prctCondFumction [] = new PrctCondFunction [prctCondFunctionValues.size ()];
		Iterator iter = prctCondFunctionValues.entrySet ().iterator ();
		
		int i = 0;
		while (iter.hasNext ()) 
		{
			IPrctCondFunction prctCondFunc = new PrctCondFunction ();
			Map.Entry entry = (Map.Entry) iter.next ();			
			prctCondFunc.setDestination ((String) entry.getKey ());
			prctCondFunc.setValue (((ICurrencyValue) entry.getValue ()).getValue ());
			prctCondFumction [i] = prctCondFunc; 
			i++;						
		}
		
		return prctCondFumction;
	}
	
	/**
	 * Keys and values must both be Strings; a value of any other type fails the cast at runtime.
	 */
	private IPrctAttrNameValue[] setDynamicReturn (Map dynamicReturnValues)
	{
		IPrctAttrNameValue prctDynRetValues [] = new PrctAttrNameValue [dynamicReturnValues.size ()];
		Iterator iter = dynamicReturnValues.entrySet ().iterator ();
		
		int i = 0;
		while (iter.hasNext ()) 
		{
			IPrctAttrNameValue dynRet = new PrctAttrNameValue ();
			Map.Entry entry = (Map.Entry) iter.next ();			
			dynRet.setAttributeName ((String) entry.getKey ());
			dynRet.setAttributeValue ((String) entry.getValue ());
			prctDynRetValues [i] = dynRet; 
			i++;						
		}
		
		return prctDynRetValues;
	}
}
