package com.sap.custdev.projects.fbs.slc.pricing.slc.impl;

import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCDocument;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCItem;
import com.sap.custdev.projects.fbs.slc.pricing.spc.impl.SPCPricingImpl;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.Price;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.document.impl.SPCDocument;
import com.sap.spc.document.impl.SPCItem;
import com.sap.spc.product.ISPCProduct;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.sxe.sys.SAPDate;
import com.sap.tc.logging.Location;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * 
 * Internal class representing a position within the SLC pricing document
 * 
 */
public class SLCItem extends SPCItem implements ISLCItem {
	/**
	 * Traces go to the SPCPricingImpl location, not to a location of this class.
	 */
	private static Location location = Location.getLocation(SPCPricingImpl.class);
	private static final long serialVersionUID = 1L;
		
	/**
	 * False by default, so a new item uses the standard SPC behavior until setSLCProduct(true) is
	 * called.
	 */
	private boolean slcProduct = false;

	protected SLCItem(SPCDocument document, ISPCProduct product) {
		super(document, product);
	}

	@Override
	public boolean isSLCProduct() {
		
		return this.slcProduct;
	}

	@Override
	public void setSLCProduct(boolean flag) {
		this.slcProduct = flag;
	}


	@Override
	public ISLCDocument getSLCDocument() {
		
		return (ISLCDocument) getSPCDocument();
	}

	@Override
	public ISLCItem[] getSLCSubItems() {
		ISPCItem[] spcItems = getSPCSubItems();
		ISLCItem[] slcItems = new ISLCItem[spcItems.length];
		for (int i = 0; i < spcItems.length; i++) {
			// Each sub item is cast to an SLC item; any other type throws ClassCastException.
			slcItems[i] = (ISLCItem) spcItems[i];
		}
		return slcItems;
	}

	@Override
	public void updateSubItemsFromConfig() throws ConversionMissingDataException {
		// For SLC products the sub items are not rebuilt from the configuration.
		if (false == slcProduct) {
			super.updateSubItemsFromConfig();
		}
	}

	public boolean addConfig(ext_configuration extConfig, String kbName, String kbVersion, String kbProfile, SAPDate kbDate, String kbId, Hashtable context) {
		// For SLC products no configuration is attached, and false is returned.
		if (false == slcProduct) {
			return super.addConfig(extConfig, kbName, kbVersion, kbProfile, kbDate, kbId, context, null);
		}
		return false;
	}

	@Override
	public Hashtable getPrices() {
		// SLC Items have their own custom get all prices method 
		if (false == slcProduct) {
			return super.getPrices();
		} else {
			// For SLC products, the net values of this item and all its sub items are collected
			// and pushed into the matching configuration instances.
			Hashtable<ISLCItem, Price> prices = new Hashtable<ISLCItem, Price>();
			_collectPrices(prices);
			
			// Now try to sync it to the Configuration model
			ISLCItem tmpItem = null;
			Price tmpPrice = null;
			Instance tmpInst = null;
			for (Iterator<ISLCItem> it = prices.keySet().iterator(); it.hasNext();) {
				tmpItem = it.next();
				tmpPrice = prices.get(tmpItem);
				tmpInst = tmpItem.getInstance();
				// An item without an instance is logged and skipped; the remaining prices are
				// still set.
				if (tmpInst == null) {
					location.errorT("Error during setting the prices of instances. Item " + tmpItem.getId() + " has no instance assigned. Omitting it.");
					continue;
				}
				tmpInst.setPrice(tmpPrice);
			}
			
			return prices;
		}
	}
	
	/**
	 * Collects all prices from all SLC Items starting from within this Item,
	 * going down recursively through the sub items
	 * 
	 * @param prices The Hashtable for adding the prices per SLC Item
	 */
	private void _collectPrices(Hashtable prices) {
		// The price is the total net value per the item's base quantity, given as numbers and also
		// as strings.
		ICurrencyValue price = getTotalNetValue();
		Price scePrice = new Price(
			price.getValue().doubleValue(),
			price.getUnit().getExternalUnitName(),
			getBaseQuantity().getValue().doubleValue(),
			getBaseQuantity().getUnit().getExternalUnitName(),
			price.getValueAsString(),
			getBaseQuantity().getValueAsString());
		prices.put(this, scePrice);

		ISLCItem[] subItems = getSLCSubItems();
		for (int i=0; i<subItems.length; i++)
			((SLCItem) subItems[i])._collectPrices(prices);
	}
	/**
	 * Runs the standard configuration pricing for items without an SLC product;
	 * for SLC products nothing is calculated here.
	 */
	@Override
	public void pricingConfiguration() throws ConversionMissingDataException, CurrencyConversionException {
		// For SLC products configuration pricing is skipped; prices come from getPrices instead.
		if (false == slcProduct) {
			super.pricingConfiguration();
		}
	}

}
