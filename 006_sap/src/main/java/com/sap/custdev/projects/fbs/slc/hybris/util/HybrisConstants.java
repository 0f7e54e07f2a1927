/*
 * Provides static lookup tables keyed by region name in underscore form. cacheReader maps a region
 * to the class name of its reader or builder. properties maps five pricing regions to a Properties
 * object holding one "functionality" entry. init builds both maps together on the first call to
 * either synchronized getter, so after that call both are filled no matter which getter came
 * first.
 */
package com.sap.custdev.projects.fbs.slc.hybris.util;

import java.util.HashMap;
import java.util.Properties;

public class HybrisConstants {
    
    /**
     * Both maps are null until init runs. They are public, so code that reads them directly rather
     * than through the getters may see null.
     */
    public static HashMap<String, String> cacheReader;
    
    public static HashMap<String, Properties> properties;
    
    public static synchronized String getCacheRegionClass(String regionName) {
        // Lazy init under the class lock; only one caller builds the maps, and others wait for it.
        if (cacheReader == null) 
            init();
        // Regions without an entry give null, which CacheRegionFactoryHybris reads as "no reader,
        // use the plain adapter".
        return cacheReader.get(regionName);
    }

    public static synchronized Properties getProperties(String regionName) {
        if (properties == null) 
            init();    
        // Only the five pricing regions added in init have properties. Any other name, including a
        // region that has a reader, gives null.
        return properties.get(regionName);
    }

    /**
     * Replaces both maps with new instances. It is private and called only from the synchronized
     * getters, so it runs under the class lock.
     */
    private static void init() {
        cacheReader = new HashMap<String, String>();
		cacheReader.put("_AP_SPC_Product_ProductBaseData", "com.sap.spc.product.impl.ProductBaseDataBuilder");
		cacheReader.put("_AP_CFG_VariantTables", "com.sap.sce.kbrt.imp.kb_variant_table_reader");
		cacheReader.put("_AP_PRC_Conversion", "com.sap.spe.base.cache.BuilderDispatcher");
		cacheReader.put("_AP_PRC_Conditions_Customizing", "com.sap.spe.base.cache.BuilderDispatcher");
		cacheReader.put("_AP_PRC_Pricing_Customizing", "com.sap.spe.base.cache.BuilderDispatcher");
		cacheReader.put("_AP_PRC_Pricing_Transactiondata", "com.sap.spe.base.cache.BuilderDispatcher");
		cacheReader.put("_AP_PRC_Text", "com.sap.spe.base.cache.BuilderDispatcher");
		cacheReader.put("_AP_SPC_Product_ConfigType", "com.sap.spc.product.impl.ConfigTypeBuilder");
		cacheReader.put("_AP_SPC_Product_ProductBaseData", "com.sap.spc.product.impl.ProductBaseDataBuilder");
		cacheReader.put("_AP_SPC_Product_ProductCategoryAssignment",
		    "com.sap.spc.product.impl.ProductCategoryAssignmentBuilder");
		cacheReader.put("_AP_SPC_Product_ProductCategoryHierarchy",
		    "com.sap.spc.product.impl.ProductCategoryHierarchyBuilder");
		cacheReader.put("_AP_SPC_Product_ProductConfigurationData",
		    "com.sap.spc.product.impl.ProductConfigurationDataBuilder");
		cacheReader.put("_AP_SPC_Product_ProductDescription", "com.sap.spc.product.impl.ProductDescriptionBuilder");
		cacheReader.put("_AP_SPC_Product_ProductMaterialData", "com.sap.spc.product.impl.ProductMaterialDataBuilder");
		cacheReader.put("_AP_SPC_Product_ProductNumberingScheme",
		    "com.sap.spc.product.impl.ProductNumberingSchemeBuilder");
		cacheReader.put("_AP_SPC_Product_ProductSetType", "com.sap.spc.product.impl.ProductSetTypeBuilder");
		cacheReader.put("_AP_SPC_Product_ProductSetTypeReference",
		    "com.sap.spc.product.impl.ProductSetTypeReferenceBuilder");
		cacheReader.put("_AP_SPC_Product_ProductUnits", "com.sap.spc.product.impl.ProductUnitsBuilder");
		cacheReader.put("_AP_SPC_Product_LogicalSystem", "com.sap.spc.product.impl.LogicalSystemBuilder");
		cacheReader.put("_AP_PRC_Conditions_ConditionRecords", "com.sap.spe.base.cache.BuilderDispatcher");
        
        properties = new HashMap<String, Properties>();
		// The conditions customizing and pricing customizing regions both map to "CON", but each
		// gets its own Properties instance.
		properties.put("_AP_PRC_Conversion",                  putProperty("CNV"));
		properties.put("_AP_PRC_Conditions_Customizing",      putProperty("CON"));
		properties.put("_AP_PRC_Pricing_Customizing",         putProperty("CON"));
		properties.put("_AP_PRC_Pricing_Transactiondata",     putProperty("PR"));
		properties.put("_AP_PRC_Text",                        putProperty("TXT"));
    }

	/**
	 * A new Properties is built on each call, so changing one region's entry does not affect
	 * another's.
	 */
	private static Properties putProperty(String value) {
        Properties prop = new Properties();
        prop.put("functionality", value);
        return prop;
    }
    
    /**
     * Replaces every "/" with "_". The pattern holds no special regex characters, so it matches
     * literally; for example, "/AP/SPC/Product/ProductUnits" becomes
     * "_AP_SPC_Product_ProductUnits".
     */
    public static String regionNameToHybrisFormat(String regionName) {
        return regionName.replaceAll("/", "_");
    }
}
