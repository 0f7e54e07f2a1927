package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.HashMap;
import java.util.Map;

/** 
 * IConfigContainer
 * Container for configuration data. Analogous to ConfigItemContainer
 */
public interface IConfigContainer {
    
	/**
	 * Return Instances. There is one object representing the root instance. This instance has the following additional fields set:
	 * - object: product name (material, type, id)
	 * - posnr: position number of the item
	 * - posex: external position number of the item
	 */
	public abstract IConfigPartOf[] getArrConfigPartOf();

	/**
	 * The setters take whole arrays; the container gives no checks that the arrays agree with each
	 * other.
	 */
	public abstract ICsticData[] getArrCsticContainer();

	public abstract IInstanceData[] getArrInstanceContainer();

	public abstract IVariantCondKeyData[] getArrVariantCondKeyContainer();

	public abstract IConfigHeader getConfigHeader();

	public abstract void setArrConfigPartOf(IConfigPartOf[] pArConfigPartOf);
	public abstract void setArrCsticContainer(ICsticData[] pCsticData);
	public abstract void setArrInstanceContainer(IInstanceData[] pInstData);
	public abstract void setArrVariantCondKeyContainer(
			IVariantCondKeyData[] pVariantCondKeyData);
	public abstract void setConfigHeader(IConfigHeader pHeaderData);

	public abstract String getProductId();
	public abstract String getProductLogSys();
	public abstract String getProductType();
	public abstract void setProductId(String productId);
	public abstract void setProductLogSys(String productLogSys);
	public abstract void setProductType(String productType);

	/**
	 * Both maps use string keys and string values; their contents are not described by this
	 * interface.
	 */
	public abstract Map<String,String> getInstanceMap();
	public abstract Map<String,String> getItemMap();	
	
	void setInstanceMap(Map<String,String> nMap);
	void setItemMap(Map<String,String> nMap);	

	public abstract boolean equals(
			java.lang.Object obj) ;
	
	public abstract  int hashCode();

	
	public abstract String toString() ;
	
	public abstract IKBInfoContainer[] getArrKbData();
	public abstract void setArrKbData(IKBInfoContainer[] pArrKbData);
	/**
	 * Unlike the other maps this one is declared as a HashMap, so implementations must return that
	 * concrete type.
	 */
	public abstract HashMap<String, String> getExInstGuidMap() ;
	public abstract void setExInstGuidMap(HashMap<String, String> exInstMap) ;

	/**
	 * Holds a rich XML form of the configuration as one string.
	 */
	void setRichXML(String richXML);
	String getRichXML();
	/**
	 * Maps instance ids to item ids for interactive pricing.
	 */
	public Map<String,String> getInteractivePricingInstItemMapping();
	public void setInteractivePricingInstItemMapping(Map<String, String> mappedInstItem);
	/**
	 * Adds one instance to item pair to that mapping.
	 */
	public void addInteractivePricingInstItemMapping(String instanceId, String itemId);

}
