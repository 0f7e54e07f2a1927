/*
 * Gathers what describes one configuration: a header, arrays of part-of links, variant condition
 * keys, instances, characteristics and knowledge-base info, plus product fields, rich XML text and
 * several string maps linking instances to items or guids. Callers fill it through setters and
 * read it back through getters that return the stored arrays and maps themselves, not copies.
 * Equality is decided field by field through DataUtil.areEqual, while hashCode and toString are
 * handed entirely to DataUtil. Only the interactive pricing map has logic of its own: it is
 * created on the first add.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigHeader;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigPartOf;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKBInfoContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IVariantCondKeyData;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfigContainer implements Serializable, IConfigContainer {
	private IConfigHeader configHeader;
	private IConfigPartOf[] arrConfigPartOf;
	/**
	 * Starts as an empty array rather than null, unlike the other arrays, so a fresh container
	 * returns a zero-length array here.
	 */
	private IVariantCondKeyData[] arrVariantCondKeyContainer = new IVariantCondKeyData[0];
	private IInstanceData[] arrInstanceContainer;
	private ICsticData[] arrCsticContainer;
	/**
	 * setInstanceMap takes a raw Map, so entries of other types can reach this field without a
	 * compile-time check.
	 */
	private Map<String, String> instanceMap;
	private Map itemMap;
	private HashMap<String, String> exInstGuidMap;
	private String productId;
	private String productLogSys;
	private String productType;
	private IKBInfoContainer[] arrKbData;
	private String richXML;
	private Map<String, String> interactivePricingInstItemMapping;
	
	/**
	 * Creates a default ConfigHeader, so getConfigHeader returns a non-null header until
	 * setConfigHeader replaces it.
	 */
	public ConfigContainer() {
        super();
        
        this.configHeader = new ConfigHeader();
    }

    public IConfigPartOf[] getArrConfigPartOf(){
    	return arrConfigPartOf;
    }
    
	public ICsticData[] getArrCsticContainer() {
		return arrCsticContainer;
	}

	public IInstanceData[] getArrInstanceContainer() {
		return arrInstanceContainer;
	}

	public IVariantCondKeyData[] getArrVariantCondKeyContainer() {
		return arrVariantCondKeyContainer;
	}

	public IConfigHeader getConfigHeader() {
		return configHeader;
	}

	public void setArrConfigPartOf(IConfigPartOf[] arrConfigPartOf) {
		this.arrConfigPartOf = arrConfigPartOf;
	}
	
	public void setArrCsticContainer(ICsticData[] arrCsticContainer) {
		this.arrCsticContainer = arrCsticContainer;
	}

	public void setArrInstanceContainer(IInstanceData[] arrInstanceContainer) {
		this.arrInstanceContainer = arrInstanceContainer;
	}

	public void setArrVariantCondKeyContainer(
			IVariantCondKeyData[] arrVariantCondKeyContainer) {
		this.arrVariantCondKeyContainer = arrVariantCondKeyContainer;
	}

	public void setConfigHeader(IConfigHeader header) {
		this.configHeader = header;
	}

	/**
	 * @return productId
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * @return productLogSys
	 */
	public String getProductLogSys() {
		return productLogSys;
	}

	/**
	 * @return productType
	 */
	public String getProductType() {
		return productType;
	}

	/**
	 * @param productId the productId to set
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * @param productLogSys the productLogSys to set
	 */
	public void setProductLogSys(String productLogSys) {
		this.productLogSys = productLogSys;
	}

	/**
	 * @param productType the productType to set
	 */
	public void setProductType(String productType) {
		this.productType = productType;
	}

	public Map getInstanceMap() {
		return instanceMap;
	}

	public Map getItemMap() {
		return itemMap;
	}

	public void setInstanceMap(Map instanceMap) {
		this.instanceMap = instanceMap;
	}
	

	public void setItemMap(Map itemMap) {
		this.itemMap = itemMap;
	}
	
    public void setRichXML(String richXML)
    {
        this.richXML = richXML;
    }
    
    public String getRichXML()
    {
        return richXML;
    }
	
    /**
     * Compares the four arrays, the header, instanceMap, itemMap and the three product fields.
     * arrKbData, richXML, exInstGuidMap and the interactive pricing map are not compared, so two
     * containers that differ only there are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConfigContainer)) {
            return false;
        } else {
            ConfigContainer that = (ConfigContainer) obj;
            return DataUtil.areEqual(arrCsticContainer, that.arrCsticContainer) &&
                   DataUtil.areEqual(arrConfigPartOf, that.arrConfigPartOf) &&
                   DataUtil.areEqual(arrInstanceContainer, that.arrInstanceContainer) &&
                   DataUtil.areEqual(arrVariantCondKeyContainer, that.arrVariantCondKeyContainer) &&
                   DataUtil.areEqual(configHeader, that.configHeader) &&
                   DataUtil.areEqual(instanceMap, that.instanceMap) &&
                   DataUtil.areEqual(itemMap, that.itemMap) &&
                   DataUtil.areEqual(productId, that.productId) &&
                   DataUtil.areEqual(productLogSys, that.productLogSys) &&
                   DataUtil.areEqual(productType, that.productType);
        }
    }
    
    /**
     * Delegates entirely to DataUtil.calculateHashCode with this object; which fields feed the
     * hash is decided there, not in this class.
     */
    public int hashCode() {
        return DataUtil.calculateHashCode(this);
    }
    
    public String toString() {
        return DataUtil.toStringFor(this);
    }

	public IKBInfoContainer[] getArrKbData() {
		return arrKbData;
	}

	public void setArrKbData(IKBInfoContainer[] arrKbData) {
		this.arrKbData = arrKbData;
	}

    /**
     * @return the mapping between external instance ids and guids of configuration instances.
     */
	@Override
	public HashMap<String, String> getExInstGuidMap() {
		return exInstGuidMap;
	}

	/**
     * @param exInstGuidMap the mapping between external instance ids and guids of configuration instances.
     */
	@Override
	public void setExInstGuidMap(HashMap<String, String> exInstGuidMap) {
		this.exInstGuidMap = exInstGuidMap;
	}

	@Override
	public Map<String, String> getInteractivePricingInstItemMapping() {
		return interactivePricingInstItemMapping;
	}

	@Override
	public void setInteractivePricingInstItemMapping(
			Map<String, String> interactivePricingInstItemMapping) {
		this.interactivePricingInstItemMapping = interactivePricingInstItemMapping;
	}

	/**
	 * Returns without change when either id is null. Otherwise it records the pair, and a repeated
	 * instance id replaces its earlier item: adding (I1, 10) and then (I1, 20) leaves {I1=20}.
	 */
	@Override
	public void addInteractivePricingInstItemMapping(String instanceId,
			String itemId) {

		if(instanceId == null || itemId == null) {
			return;
		}
		
		// A null map, whether left from construction or set through
		// setInteractivePricingInstItemMapping(null), is replaced here by a new HashMap before the
		// put.
		if(interactivePricingInstItemMapping == null) {
			interactivePricingInstItemMapping = new HashMap<String, String>();
		}
		
		interactivePricingInstItemMapping.put(instanceId, itemId);
		return;
		
	}
}
