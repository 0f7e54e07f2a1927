/*
 * Converts configurations between the engine's external form (ext_configuration and its part,
 * instance, cstic value and price key sequences) and the bean container behind IConfigContainer.
 * The getConfig overloads fill a container's header and its four arrays. The KBOManager overload
 * has the manager build sales relevant structures first, converts the helper's lists, and maps
 * each id through the manager's mapping table; each id is built as config prefix, "0" and instance
 * number. createConfig and convertConfig go the other way, checking the container and adding its
 * instances, parts, values and price keys to a new c_ext_cfg_imp. All methods are static and share
 * only a logging location and a flag constant.
 */
package com.sap.custdev.projects.fbs.slc.kbo.util;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigHeader;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigPartOf;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticHeader;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IVariantCondKeyData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IXMLTagsConstants;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigHeader;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigPartOf;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticHeader;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.VariantCondKeyData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cml.delegates.CacheRegionFactoryDelegateImpl;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.helpers.OrderMappingHelper;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;
import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sce.kbrt.cfg_ext_cstic_val_seq;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.cfg_ext_inst_seq;
import com.sap.sce.kbrt.cfg_ext_part;
import com.sap.sce.kbrt.cfg_ext_part_seq;
import com.sap.sce.kbrt.cfg_ext_price_key;
import com.sap.sce.kbrt.cfg_ext_price_key_seq;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.sce.kbrt.imp.c_ext_cfg_inst_imp;
import com.sap.sce.kbrt.imp.c_ext_cfg_part_imp;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Holds no instance state; every conversion method is static, so creating an instance gives a
 * caller nothing extra.
 */
public class ExternalConfigConverter implements KnowledgeBaseConstants, IXMLTagsConstants{


    /**
     * Compared with a part's sales relevant text in createConfig through String.equals, so only
     * the exact string "X" marks a part as sales relevant there; "true" or "x" yield false.
     */
    private static final Object XFLAG = "X";
    
	/** Location for logging */
	private final static Location location = Location
			.getLocation(CacheRegionFactoryDelegateImpl.class);
    
    
    public ExternalConfigConverter(){}//nothing to do here

    /**
     * Fills the container straight from an external configuration without any id mapping:
     * instance, parent and price instance ids are copied as the engine's plain numbers. An
     * existing header object is reused and overwritten, so header fields that setConfigHeader does
     * not touch keep their values, while the part, instance, cstic and price arrays are replaced
     * by new ones built from the sequences.
     */
    public static void getConfig(ext_configuration extCfg, IConfigContainer configContainer) {
        //Get Header
        IConfigHeader header = configContainer.getConfigHeader();
        // A container without a header gets a fresh ConfigHeader, which only becomes part of the
        // container through the setter that follows setConfigHeader.
        if (header==null){
            header = new ConfigHeader();
        }
        //set the Header
        setConfigHeader(extCfg,header);                        
        configContainer.setConfigHeader(header);
        
        
        //get the Parts
        IConfigPartOf[] parts = setConfigParts(extCfg.get_parts());
        configContainer.setArrConfigPartOf(parts);
        
        //Get Instances
        IInstanceData[] insts = getConfigInsts(extCfg.get_insts());
        configContainer.setArrInstanceContainer(insts);  
        
        //Get cstic values
        ICsticData[] csticVals = getConfigCsticsVals(extCfg.get_cstics_values());
        configContainer.setArrCsticContainer(csticVals);  
        
        
        //Get price keys
        IVariantCondKeyData[] conditions =  getConfigPrices(extCfg.get_price_keys());
        configContainer.setArrVariantCondKeyContainer(conditions);
    }
    
    /**
     * Parts, instances, cstic values and price keys come from the sales relevant structures built
     * by KBOManager, and their ids are translated through the mapping table.
     */
    public static void getConfig(Config config, ConfigContainer configContainer, KBOManager kboManager){
    	// toExternal supplies only the header data here; parts, instances, values and price keys
    	// come from the helper's sales relevant lists, not from this external configuration.
    	ext_configuration extCfg = config.toExternal();
        //Get Header
        IConfigHeader header = configContainer.getConfigHeader();
        if (header==null){
            header = new ConfigHeader();
        }
        //set the Header
        setConfigHeader(extCfg,header);                        
        configContainer.setConfigHeader(header);
        
        
        // Called before the OrderMappingHelper lists are fetched; each converter below reads one
        // of those lists and overwrites one array in the container.
        kboManager.buildSalesRelevantStructures(config);
        
        ArrayList parts = new ArrayList();
        ArrayList insts = new ArrayList();
        ArrayList csticVals = new ArrayList();
        ArrayList conditions = new ArrayList();
        
        //Get the OrderMappingHelper and read the sales relevant structures
        OrderMappingHelper ordeMapperHelper = kboManager.getInstanceOfOrderMappingHelper();
        parts = ordeMapperHelper.getPartsArrayList();
        insts = ordeMapperHelper.getInstsArrayList();
        csticVals = ordeMapperHelper.getCsticValsArrayList();
        conditions= ordeMapperHelper.getConditionsArrayList();
        
                
        //Get the parts
        getConfigParts(parts, configContainer, kboManager);
        
        //Get the instances
        getConfigInsts(insts, configContainer, kboManager);
        
        //Get the cstics
        getConfigCsticsVals(csticVals, configContainer, kboManager);
        
        //Get the pricing structures
        getConfigPrices(conditions,configContainer,kboManager);    
    }
    
    
    /**
     * Leaves all conversion to the OrderMappingHelper obtained from the manager, which receives
     * both the config and the container; unlike getConfig, nothing here writes the header or maps
     * ids.
     */
    public static void getE2EConfig(Config config, ConfigContainer configContainer,KBOManager kboManager){

    	//Get the OrderMappingHelper and build the sales relevant structures
    	OrderMappingHelper orderMapperHelper = kboManager.getInstanceOfOrderMappingHelper();
    	orderMapperHelper.buildSalesRelevantStructures(config, configContainer);
    }
    
    
    
    /**
     * Builds one VariantCondKeyData per pricing key across all sales structures, in list order and
     * then key order, and replaces the container's price array, which is empty when no structure
     * has keys. The instance id is the mapped form of config prefix, "0" and the key's instance
     * id: for a config named "MAIN-2" and key instance 5 the lookup key is "MAIN05".
     */
    private static void getConfigPrices(ArrayList priceList, ConfigContainer configContainer, KBOManager kboManager) {
    	IVariantCondKeyData variantCondKeyCont = null;
        List arrList_conditionsTable = new ArrayList();

        String configId = "";
        String configName = null;
        Config currentConfig = null;
		
		int priceListSize = priceList.size();
		for(int i=0; i<priceListSize; i++)
		{
			cfg_ext_price_key_seq seq = null;
			OrderMappingHelper.SalesStructure priceStruct = (OrderMappingHelper.SalesStructure)priceList.get(i);
			currentConfig = priceStruct.getConfig();
			seq = priceStruct.getPricingKeys();
			Enumeration e = seq.elements();
			
	        while (e.hasMoreElements()) {
	            cfg_ext_price_key key = (cfg_ext_price_key)e.nextElement();
	            
	            variantCondKeyCont = new VariantCondKeyData();
	            
	            // When the name is null, configId keeps the prefix from the previous key (or ""
	            // before any), so the first key of an unnamed config looks up "0" followed by its
	            // instance id.
	            configName = kboManager.getConfigName(currentConfig);
	           
	           
	            if (configName!=null){
	            	// Everything before the first "-" is the config prefix; a name with no "-"
	            	// makes indexOf return -1 and substring throws
	            	// StringIndexOutOfBoundsException.
	            	configId = configName.substring(0, configName.indexOf("-"));
	            }
	            
	            // The factor is passed on as the text getFactorAsChar15 returns; createConfig and
	            // convertConfig later trim it and parse it back with Double.valueOf.
	            String priceFactor = key.getFactorAsChar15();
	            
	            variantCondKeyCont.setInstID(convertInstanceId(configId + "0" + key.get_inst_id().toString(), kboManager));
	            variantCondKeyCont.setFactor(priceFactor);
	            variantCondKeyCont.setVkey(key.get_key());
	            
	            arrList_conditionsTable.add(variantCondKeyCont);
	        }
		}

        IVariantCondKeyData[] pricingData = null;
        pricingData = new IVariantCondKeyData[arrList_conditionsTable.size()];
        pricingData = (IVariantCondKeyData[]) arrList_conditionsTable.toArray(pricingData);        
        configContainer.setArrVariantCondKeyContainer(pricingData);
		
	}

	/**
	 * Turns every cstic value of every sales structure into a CsticData holding one header and a
	 * one-element value array, skipping cstics whose type is ADT, and replaces the container's
	 * cstic array. The entry's instance id is the mapped form of config prefix, "0" and the
	 * structure's external instance id, so "MAIN-1" with instance 3 looks up "MAIN03".
	 */
	private static void getConfigCsticsVals(ArrayList csticVals, ConfigContainer configContainer, KBOManager kboManager) {
    	
    	Config currentConfig = null;
    	cfg_ext_inst currentInstance = null;
    	ICsticData csticCont = null;
    	ICsticHeader csticHeader = null;
   	
    	List arrList_csticValsTable = new ArrayList();

        ICsticValueData csticValData = null;
        ICsticValueData[] csticValueData = new ICsticValueData[1];
        
        String configId = "";
        String instId = "";
        cfg_ext_cstic_val item = null;
        Cstic cstic = null;
        
        
        int csticValSize = csticVals.size();
        String currentConfigName = null;
        for (int i=0; i<csticValSize; i++){
        	OrderMappingHelper.SalesStructure csticStruct = (OrderMappingHelper.SalesStructure)csticVals.get(i);
        
        	currentConfig = csticStruct.getConfig();
        	currentInstance = csticStruct.getExtInst();
        	currentConfigName = kboManager.getConfigName(currentConfig);
        	// There is no null check on the name here: getConfigName must return a name containing
        	// "-" for every structure, or this line throws.
        	configId = currentConfigName.substring(0,currentConfigName.indexOf("-"));
        	// The id comes from the structure's external instance, not from each value's own inst
        	// id, so all values of one structure share this instance id.
        	instId = Integer.toString(currentInstance.get_inst_id().intValue());

			// getCsticVals yields the structure's values as a List whose elements are cast to
			// cfg_ext_cstic_val one by one.
			List csticValList = csticStruct.getCsticVals();
			
			//Iterate over the <cfg_ext_cstic_val> in csticValue TABLE
            int valSize = csticValList.size();                           
            for (int j=0; j<valSize; j++)
            {
            	item = (cfg_ext_cstic_val)csticValList.get(j);
            	
            	// The engine cstic is looked up by characteristic name in the instance that the
            	// value item names; a null result is kept and treated like a cstic that is not
            	// ADT.
            	cstic = currentConfig.getInstance(item.get_inst_id().intValue()).getCstic(item.get_charc());
                //Ignore cstics of type ADT.
                if (cstic == null || cstic.getType().isADT() == false){
                    csticCont = new CsticData();
                    csticHeader = new CsticHeader();
                    
                   
                    // Each entry gets its own one-element array.
                    csticValueData = new ICsticValueData[1];
                    csticValueData[0] = new CsticValueData();
                    
                    csticCont.setInstanceId(convertInstanceId(configId+ "0" +instId, kboManager));
                    
                    csticHeader.setCsticName(item.get_charc());
                    csticHeader.setCsticLname(item.get_charc_txt());

                    if (cstic != null && cstic.getType().isADT())
                    {
                    	/**
                    	 * Strategy to identify sub config instances belonging to this ADT cstic
                    	 * 
                    	 * Search for the parent node of this cstic's instance in currentConfig
                    	 * If the parent node of the cstic instance is null we are not dealing with a
                    	 * sub config, else use the currentConfig and the id of parent node to get the
                    	 * corresponding instance in this config
                    	 */
						
                    	//Is parent node of the currentConfig instance referenced by csticVal null?
                    	if (cstic.getInstance().getParent() != null && cstic.getInstance().getParent().isRootInstance())
                    	{
                    		Instance supInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(cstic.getInstance().getParent()).getFirstSharedInstance(); 
							String supInstanceName = kboManager.getFullyQualifiedInstanceName(supInst);
							
							//Found corresponding instance in sub config
                    		if (supInstanceName != null && supInstanceName.length() != 0)
                    		{
                    			String node = supInstanceName.substring(supInstanceName.indexOf("$")+1,supInstanceName.lastIndexOf("-"));
                    			String configName = supInstanceName.substring(0,supInstanceName.indexOf("-"));
                    			
                    			csticValueData[0].setValueName(convertInstanceId(configName+ "0" + item.get_value(),kboManager));
                    		}
                    		else
                    		{
                    			csticValueData[0].setValueName(convertInstanceId(configId+ "0" + item.get_value(),kboManager));
                    		}
                    		
						}
                    	else
                    	{
                    		csticValueData[0].setValueName(convertInstanceId(configId+ "0" + item.get_value(), kboManager));
                    	}
                    	
                    }
                    else
                    {
                    	// Values of cstics that are not ADT keep the engine's value name
                    	// unchanged; only the instance id of the entry is mapped.
                    	csticValueData[0].setValueName(item.get_value());
                    }
                    
                    csticValueData[0].setValueLname(item.get_value_txt());

                    // The single author of the value item is written both as the cstic author and
                    // as the value author.
                    csticCont.setCsticAuthor(item.get_author());
                    csticValueData[0].setValueAuthor(item.get_author());

                    
                    csticCont.setCsticHeader(csticHeader);
                    csticCont.setCsticValues(csticValueData);

                    arrList_csticValsTable.add(csticCont);
                }
            }
        }
                      
        // The array follows the list order: structures in list order, and within each structure
        // its values in their own order.
        ICsticData[] csticData = new ICsticData[arrList_csticValsTable.size()];
        csticData = (ICsticData[])arrList_csticValsTable.toArray(csticData);
        configContainer.setArrCsticContainer(csticData);		
	}

	/**
	 * Creates one InstanceData per sales structure, in list order, and replaces the container's
	 * instance array. The id always comes from the structure's external instance, mapped through
	 * config prefix, "0" and instance number ("MAIN-1" and instance 2 give "MAIN02"). Object type,
	 * key, text, quantity, author and the complete and consistent flags come from the root
	 * instance when the structure has one.
	 */
	private static void getConfigInsts(ArrayList insts, ConfigContainer configContainer, KBOManager kboManager) {
		Config currentConfig = null;
		cfg_ext_inst inst = null;
		cfg_ext_inst rootInst = null;
		
        String configId = "";
        List arrList_instsTable = new ArrayList();
        
		
		int instSize = insts.size();
		for(int i=0; i<instSize; i++)
		{
			configId = "";
			OrderMappingHelper.SalesStructure instStruct = (OrderMappingHelper.SalesStructure)insts.get(i);
			currentConfig = instStruct.getConfig();
			inst = instStruct.getExtInst();
			rootInst = instStruct.getRootInst();
			
            String configName = kboManager.getConfigName(currentConfig);
            // The config name must contain "-"; a null name or one without it throws here.
            configId = configName.substring(0, configName.indexOf("-"));
            
            IInstanceData instCont = new InstanceData();

            instCont.setInstId(convertInstanceId(configId + "0" + inst.get_inst_id(),kboManager));
            //super config instance
            if (rootInst != null){
                instCont.setObjType(rootInst.get_obj_type());
                instCont.setClassType(rootInst.get_class_type());
                instCont.setObjKey(rootInst.get_obj_key());
                instCont.setObjTxt(rootInst.get_obj_txt());
                instCont.setSalesQty(rootInst.get_quantity());
                instCont.setSalesQtyUnit(rootInst.get_quantity_unit());
                instCont.setInstAuthor(rootInst.get_author());
                instCont.setIsInstComplete(new Boolean(rootInst.is_complete_p()));
                instCont.setIsInstConsistent(new Boolean(rootInst.is_consistent_p()));                
            } else {
                //standard object
                instCont.setObjType(inst.get_obj_type());
                instCont.setClassType(inst.get_class_type());
                instCont.setObjKey(inst.get_obj_key());
                instCont.setObjTxt(inst.get_obj_txt());
                instCont.setSalesQty(inst.get_quantity());
                instCont.setSalesQtyUnit(inst.get_quantity_unit());
                instCont.setInstAuthor(inst.get_author());
                instCont.setIsInstComplete(new Boolean(inst.is_complete_p()));
                instCont.setIsInstConsistent(new Boolean(inst.is_consistent_p()));
                
            }
            arrList_instsTable.add(instCont);
		}
		
		IInstanceData[] instData = null;
        instData = new IInstanceData[arrList_instsTable.size()];
        instData = (IInstanceData[]) arrList_instsTable.toArray(instData);

        configContainer.setArrInstanceContainer(instData);
		
	}

	/**
	 * Creates one ConfigPartOf per sales structure and replaces the container's part array. Both
	 * ids go through the mapping table: the instance id as config prefix, "0" and the part's
	 * instance id, and the parent id as composed by getParentID. Position numbers are copied for
	 * classical configs, and for other configs only when the part's instance has no BOM_POSITION
	 * cstic. The object data comes from the structure's root instance when there is one.
	 */
	private static void getConfigParts(ArrayList parts, ConfigContainer configContainer, KBOManager kboManager) {
		int index = 0;
		Config currentConfig = null;
		cfg_ext_part part = null;
		IConfigPartOf config_PartOf = null;
		
	    List arrList_Config_PartsOf = new ArrayList();
	    String configId = "";
	    String parentID = "";
	    
	    int partSize = parts.size();
	    for(int i=0; i<partSize; i++)
	    {
	    	configId = "";
	    	OrderMappingHelper.SalesStructure partStruct = (OrderMappingHelper.SalesStructure)parts.get(i);
	    	currentConfig = partStruct.getConfig();
	    	part = partStruct.getExtPart();
		    configId = kboManager.getConfigName(currentConfig);
		    // The prefix is the config name up to its first "-", so "MAIN-1" yields "MAIN".
		    configId = configId.substring(0, configId.indexOf("-"));
	    	
            config_PartOf = new ConfigPartOf();
            // getParentID returns an already composed key such as "MAIN04", so it is mapped
            // without adding a further prefix.
            parentID = getParentID(currentConfig,part,kboManager);
           
            config_PartOf.setParentId(convertInstanceId(parentID, kboManager));
            config_PartOf.setInstId(convertInstanceId(configId + "0" + part.get_inst_id(), kboManager));
            
            // Unboxed to an int to look up the part's own instance in the config.
            int instNumber = part.get_inst_id(); 
            // Non-classical configs check the part's engine instance for a BOM_POSITION cstic;
            // only when that cstic is absent does the part's own position number get through.
            if(currentConfig.isClassical() == false)
            {
            	String is_in_bom_positon = "BOM_POSITION";
                Cstic bomPositionCstic = currentConfig.getInstance(instNumber).getCstic(is_in_bom_positon);
                if(bomPositionCstic!=null)
                {
                	// the position number is left unset when a BOM_POSITION cstic exists
                	bomPositionCstic.getValue();
                }
                else
                {
                	config_PartOf.setPosNr(part.get_pos_nr());
                }
            }
            else //classical config (VK)
            {
            	config_PartOf.setPosNr(part.get_pos_nr());
            }

            
            // Written as "true" or "false", the text that Boolean.valueOf in convertConfig parses
            // back.
            config_PartOf.setSalesRelevant( part.is_sales_relevant_p()? Boolean.TRUE.toString() : Boolean.FALSE.toString());
            
            // With a root instance, the part's object type, class type, key and author come from
            // it; otherwise they come from the part itself.
            cfg_ext_inst inst = partStruct.getRootInst();
            if (inst!=null){
                //part of object from sub config
                config_PartOf.setObjType(inst.get_obj_type());
                config_PartOf.setClassType(inst.get_class_type());
                config_PartOf.setObjKey(inst.get_obj_key());
                config_PartOf.setAuthor(inst.get_author());
            	
            } else {
                config_PartOf.setObjType(part.get_obj_type());
                config_PartOf.setClassType(part.get_class_type());
                config_PartOf.setObjKey(part.get_obj_key());
                config_PartOf.setAuthor(part.get_author());
            }
            arrList_Config_PartsOf.add(config_PartOf);
	    }


        IConfigPartOf[] configPartOf = new IConfigPartOf[arrList_Config_PartsOf.size()];
        configPartOf = (IConfigPartOf[]) arrList_Config_PartsOf.toArray(configPartOf);
        
        configContainer.setArrConfigPartOf(configPartOf);
		
	}

	/**
	 * Looks up a composed key such as "MAIN03" in the manager's mapping table and casts the value
	 * to String; every mapped id in this class goes through here, and callers store the result as
	 * is, with no fallback to the unmapped key.
	 */
	private static String convertInstanceId(String parentID, KBOManager kboManager) {
		return (String)kboManager.getMappingTable().get(parentID);
	}

	/**
	 * Builds the unmapped parent key for a part as config prefix, "0" and parent instance number.
	 * Classical configs take the part's parent id; other configs take the number parsed from the
	 * part instance's IS_PART_OF_SD value and fall back to the parent id. A parent of "1" is
	 * resolved through the orchestrated instance of instance 1: if its first shared instance has a
	 * fully qualified name, that name's prefix and parsed number are used. For "MAIN-1" and parent
	 * "4" the result is "MAIN04".
	 */
	private static String getParentID(Config currentConfig, cfg_ext_part part, KBOManager kboManager) {
		String parentID = "";
		String configName = kboManager.getConfigName(currentConfig);
		if(currentConfig.isClassical() == true)
		{
			parentID = part.get_parent_id().toString();
		}
		
		else
		{
			
			Instance partInst = null;
			Cstic cstic = null;
			String isPartOFSd = "IS_PART_OF_SD";
			
			partInst = currentConfig.getInstance(part.get_inst_id().intValue());
			// The cstic is read from the part's own instance, found in the config by the part's
			// instance id.
			cstic = partInst.getCstic(isPartOFSd);
			
			//Is the cstic IS_PART_OF_SD really available?
			if (cstic != null) {
				parentID = cstic.getValue();
				// Keeps the run of digits after the first "$"; for a value like "X$42..." the
				// result is "42". A value without "$" gives its leading digits.
				parentID = kboManager.getInstanceOfOrderMappingHelper().parseInternalInstanceId(parentID);
			} else {
				// part copied from main bom positions have no entry IS_PART_OF_SD
				// part[parent_id] = 1 - instance ids delta points to instance from which part was copied
				parentID = part.get_parent_id().toString();
			}
		}
		
		// The comparison is on text, so only exactly "1" resolves through the orchestrated
		// instance; any other value gets the own config prefix below.
		if(parentID.equals("1"))
		{
			// Instance 1 of the config is handed to the orchestrated instance manager, which finds
			// or creates the matching orchestrated instance.
			Instance parentInstance = currentConfig.getInstance(Integer.parseInt(parentID));
			OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(parentInstance);
			Instance subComponentInstance = null;
			// When no orchestrated instance comes back, the shared instance stays null and is
			// passed to getFullyQualifiedInstanceName as is.
			if (orchInst != null){
				subComponentInstance = orchInst.getFirstSharedInstance();
			}
			String supComponentInstanceName = kboManager.getFullyQualifiedInstanceName(subComponentInstance);
			//This parent instance has been recorded as sales relevant before
			if (supComponentInstanceName != null)
			{
                //If the parent instance is in the sub config
				String superConfig = supComponentInstanceName.substring(0, supComponentInstanceName.indexOf("-"));
				// Same digit extraction after "$" as above.
				parentID = kboManager.getInstanceOfOrderMappingHelper().parseInternalInstanceId(supComponentInstanceName);
				// The super config prefix is the fully qualified name up to its first "-"; with a
				// name starting "SUB-" whose parsed instance number is "7", the key becomes
				// "SUB07".
				parentID = superConfig + "0" + parentID;
			}
			else
			{
				//The parent instance is actually the root node of this Config
				parentID = configName.substring(0,configName.indexOf("-")) + "0" + parentID;
			}
			
		}
		else
		{
			// Every parent other than "1" belongs to the part's own config: "MAIN-1" and parent
			// "4" give "MAIN04".
			parentID = configName.substring(0,configName.indexOf("-")) + "0" + parentID;
		}
		return parentID;
	}

	/**
     * Sets the Config Header. 
     */
    private static void setConfigHeader(ext_configuration extCfg, IConfigHeader header){
        //populate the header
        header.setRootId(""+extCfg.get_root_id());
        // The sce field is always set to "1"; the other fields are copied from the external
        // configuration, with root id and build number turned into text by string concatenation.
        header.setSce("1");
        header.setKbName(extCfg.get_kb_name());
        header.setKbVersion(extCfg.get_kb_version());
        header.setKbProfile(extCfg.get_kb_profile_name());
        header.setKbBuild(""+extCfg.get_kb_build());
        header.setCfgInfo(extCfg.get_cfg_info());
        header.setKbLanguage(extCfg.get_language());
        header.setComplete(extCfg.is_complete_p());
        header.setConsistent(extCfg.is_consistent_p());
        header.setSceVersion(extCfg.get_sce_version());
    }
    
    /**
     * Converts every part in sequence order without id mapping: parent and instance ids become the
     * decimal text of the engine's numbers, and the sales relevant flag becomes "true" or "false".
     * An empty sequence yields an empty array.
     */
    private static IConfigPartOf[] setConfigParts(cfg_ext_part_seq parts){
        ConfigPartOf config_PartOf = null;
        int i = 0;
        List arrList_Config_PartsOf = new ArrayList();

        
        cfg_ext_part part;
        
        for (Enumeration partEnum=parts.elements(); partEnum.hasMoreElements(); i++) {
            
            part = (cfg_ext_part)partEnum.nextElement();
            
            config_PartOf = new ConfigPartOf();
            
            config_PartOf.setParentId(part.get_parent_id().toString());
            config_PartOf.setInstId(part.get_inst_id().toString());
            config_PartOf.setPosNr(part.get_pos_nr());
            config_PartOf.setObjType(part.get_obj_type());
            config_PartOf.setClassType(part.get_class_type());
            config_PartOf.setObjKey(part.get_obj_key());
            config_PartOf.setAuthor(part.get_author());
            config_PartOf.setSalesRelevant( part.is_sales_relevant_p() ? Boolean.TRUE.toString() : Boolean.FALSE.toString());            
            arrList_Config_PartsOf.add(config_PartOf);
        }
        return (IConfigPartOf[])arrList_Config_PartsOf.toArray(new IConfigPartOf[arrList_Config_PartsOf.size()]);
    }

    /**
     * Copies each external instance into an InstanceData with the id as plain decimal text and all
     * object, quantity, author and status fields taken from that same instance; there is no root
     * instance substitution as in the mapped overload.
     */
    private static InstanceData[] getConfigInsts(cfg_ext_inst_seq insts)
    {
    	InstanceData instCont = null;
    	List arrList_instsTable = new ArrayList();
    	cfg_ext_inst inst;
    	for(Enumeration instEnum = insts.elements(); instEnum.hasMoreElements(); )
    	{
    		inst = (cfg_ext_inst)instEnum.nextElement();
    		instCont = new InstanceData();
    		instCont.setInstId("" + inst.get_inst_id());
    		instCont.setObjType(inst.get_obj_type());
            instCont.setClassType(inst.get_class_type());
            instCont.setObjKey(inst.get_obj_key());
            instCont.setObjTxt(inst.get_obj_txt());
            instCont.setSalesQty(inst.get_quantity());
            instCont.setSalesQtyUnit(inst.get_quantity_unit());
            instCont.setInstAuthor(inst.get_author());
            instCont.setIsInstComplete( new Boolean( inst.is_complete_p() ));
            instCont.setIsInstConsistent( new Boolean( inst.is_consistent_p() ));
            
            arrList_instsTable.add(instCont);
    	}
    	return (InstanceData[])arrList_instsTable.toArray(new InstanceData[arrList_instsTable.size()]);
    }

    /**
     * Wraps each cstic value in its own CsticData with a one-element value array, keeping the
     * engine's instance id as text and the value name unchanged; no engine cstic is consulted, so
     * ADT cstics are kept as well.
     */
    private static CsticData[] getConfigCsticsVals(cfg_ext_cstic_val_seq seq)
    {
    	CsticData csticCont = null;
    	CsticHeader csticHeader = null;
    	
    	List arrList_csticValsTable = new ArrayList();

    	CsticValueData csticVals = null;             
 
    	cfg_ext_cstic_val item = null;
    	for (Enumeration valEnum=seq.elements(); valEnum.hasMoreElements(); ) {
    		item = (cfg_ext_cstic_val)valEnum.nextElement();
    		csticCont = new CsticData();
    		csticHeader = new CsticHeader();
    		CsticValueData[] csticValueData = new CsticValueData[1];
    		csticValueData[0] = new CsticValueData();
    		csticCont.setInstanceId("" + item.get_inst_id());
    		csticHeader.setCsticName(item.get_charc());
            csticHeader.setCsticLname(item.get_charc_txt());
       	
            csticValueData[0].setValueName(item.get_value());
            csticValueData[0].setValueLname(item.get_value_txt());
           

            csticCont.setCsticAuthor(item.get_author());
            csticValueData[0].setValueAuthor(item.get_author());

            
            csticCont.setCsticHeader(csticHeader);
            csticCont.setCsticValues(csticValueData);

            arrList_csticValsTable.add(csticCont);
        }
               
    	return (CsticData[])arrList_csticValsTable.toArray(new CsticData[arrList_csticValsTable.size()]);
    }
        
    /**
     * Turns each price key into a VariantCondKeyData with the instance id as plain text, the
     * factor from getFactorAsChar15 and the variant key, in sequence order.
     */
    private static IVariantCondKeyData[] getConfigPrices(cfg_ext_price_key_seq seq)
    {
    	IVariantCondKeyData variantCondKeyCont = null;
    	List arrList_conditionsTable = new ArrayList();
        
        cfg_ext_price_key key;

        Enumeration e = seq.elements();
        
        while (e.hasMoreElements()) {
            key = (cfg_ext_price_key)e.nextElement();
            
            variantCondKeyCont = new VariantCondKeyData();
           
            String priceFactor = key.getFactorAsChar15();
            
            variantCondKeyCont.setInstID(key.get_inst_id().toString());
            variantCondKeyCont.setFactor(priceFactor);
            variantCondKeyCont.setVkey(key.get_key());
            
            arrList_conditionsTable.add(variantCondKeyCont);
        }

       
    	return (IVariantCondKeyData[])arrList_conditionsTable.toArray(new IVariantCondKeyData[arrList_conditionsTable.size()]);
    }

    
    
    /**
     * method create the ext_configuration from the Structure.
     * 
     * @param extConfigStructure
     * @param client 
     * @return
     * @throws IpcCommandException
     */
    public static ext_configuration createConfig(
        IConfigContainer extConfigStructure, String client) throws IpcCommandException {
        // set header data
        IConfigHeader header = extConfigStructure.getConfigHeader();
        
        //Check for null
        String kbLogSysExt = header.getKbLogsys();
        // Blank header strings become null through _checkForNull, so the constructor below
        // receives null rather than whitespace for name, version and profile.
        kbLogSysExt = _checkForNull(kbLogSysExt);
        
        //Check for null
        String kbNameExt = header.getKbName();
        kbNameExt = _checkForNull(kbNameExt);
        
        //Check for null
        String kbVersionExt = header.getKbVersion();
        kbVersionExt = _checkForNull(kbVersionExt);
                
        //Check for null
        String kbConfigProfileExt = header.getKbProfile();
        kbConfigProfileExt = _checkForNull(kbConfigProfileExt);
        
        //Check for null
        String kbLogsys = header.getKbLogsys();
        kbLogsys = _checkForNull(kbLogsys);
        
        Integer kbBuildInt;
        
        String kbBuildStr = header.getKbBuild();
        
        // The build text is not blank-checked: null gives 0, while blank or non-numeric text makes
        // Integer.valueOf throw an unchecked NumberFormatException rather than an
        // IpcCommandException.
        if (kbBuildStr!=null){
            kbBuildInt = Integer.valueOf(kbBuildStr);
        } else {
            kbBuildInt = 0;
        }
        
        int kbBuild = kbBuildInt;

        String rootInstanceId = header.getRootId();
        rootInstanceId = _checkForNull(rootInstanceId);
        // Blank or missing root ids fall back to "0"; others are trimmed, so " 12 " becomes "12"
        // and parses to 12.
        if (rootInstanceId!=null){
            rootInstanceId = rootInstanceId.trim();            
        } else {
            rootInstanceId ="0";                        
        }
        
        Integer rootId = 0;
        
        // A root id that is not a number is only logged; rootId then stays 0 and the conversion
        // goes on.
        try {
            rootId = Integer.parseInt(rootInstanceId);
        } catch (NumberFormatException ex) {
        	location.throwing(ex);
        }
        
        
        boolean consistent = header.isConsistent();
        
        String language = header.getKbLanguage();
        
        boolean complete = header.isComplete();
        
        // The client argument and the header's sce version pass straight into the new
        // configuration; consistent and complete come from the header's primitive flags.
        c_ext_cfg_imp writable = new c_ext_cfg_imp(
                "", // config ID is not known -> empty
                header.getSceVersion(), 
                client,
                kbNameExt,
                kbVersionExt,
                kbBuild,
                kbConfigProfileExt,                   
                language,
                rootId,
                consistent,
                complete
            );
        String configInfo = header.getCfgInfo();
        configInfo = _checkForNull(configInfo);
        if(configInfo!=null){
            writable.set_cfg_info(configInfo);
        }
        
        IInstanceData[] instances = null;

        
        //Retrieve instances table
        instances = extConfigStructure.getArrInstanceContainer();
        
        // At least one instance is required: a null and an empty instance array both end the
        // conversion with the same IpcCommandException before any instance is added.
        if(instances!=null)
        {
        	if (instances.length==0){
        		throw new IpcCommandException("REQUIRED PARAMETER NOT FOUND: INSTANCES");
        	}
        }
        else
        {
        	throw new IpcCommandException("REQUIRED PARAMETER NOT FOUND: INSTANCES");
        }
        
        // retrieve the instances data for config
        for (int i = 0; i < instances.length; i++) {
            IInstanceData currentInstance = instances[i];
            
            String instAuthor = currentInstance.getInstAuthor();
            instAuthor = _checkForNull(instAuthor);
            // A blank author is replaced by a single space, here and likewise for parts and values
            // below.
            if (instAuthor == null) {
                instAuthor = " ";
            }
            
            String instId = currentInstance.getInstId();
            instId = _checkForNull(instId);
            // A blank id is rejected as missing; a non-blank one must parse as an int without
            // trimming, so "3" works while " 3" raises the not-a-number exception.
            if (instId == null) {
                throw new IpcCommandException("REQUIRED PARAMETER NOT FOUND: INST_ID");
            }
            
            Integer instIDint = 0;
            try {
                instIDint = Integer.parseInt(instId);
            } catch (NumberFormatException ex) {
                throw new IpcCommandException("INSTANCE ID IS NOT A NUMBER: INST_ID");
            }
            
            Boolean instConsistent = currentInstance.isInstConsistent();

            // Missing consistent and complete flags count as true.
            if (instConsistent==null){
            	instConsistent=Boolean.TRUE;
            }
            
            Boolean instComplete = currentInstance.isInstComplete();
            
            if (instComplete==null){
            	instComplete=Boolean.TRUE;
            }
            
            String quantityUnit = currentInstance.getSalesQtyUnit();
            quantityUnit = _checkForNull(quantityUnit);
            // A blank unit is replaced by "ST".
            if (quantityUnit==null){
            	quantityUnit = "ST";
            }
            
            // Instances are added in array order; object type, class type, key, text and quantity
            // pass through without blank checks.
            writable.add_inst(instIDint,
                              currentInstance.getObjType(),
                              currentInstance.getClassType(),
                              currentInstance.getObjKey(),
                              currentInstance.getObjTxt(),
                              instAuthor,
                              currentInstance.getSalesQty(),
                              quantityUnit,
                              instConsistent.booleanValue(),                              
                              instComplete.booleanValue());
        }
                
        
        IConfigPartOf[] parts = extConfigStructure.getArrConfigPartOf();
                    
        if(parts!=null){
            // retrieve the parts data for config
            for (int i = 0; i < parts.length; i++) {
            	IConfigPartOf currentPart = parts[i];
                
                // Parent and instance ids must be numeric; a blank one becomes null, and
                // Integer.parseInt(null) also throws NumberFormatException, so missing ids produce
                // the same IpcCommandException as non-numeric ones.
                String partParentId = currentPart.getParentId();
                partParentId = _checkForNull(partParentId);
                Integer partParentIdInt = 0;
                try {
                    partParentIdInt = Integer.parseInt(partParentId);
                } catch (NumberFormatException ex) {
                    throw new IpcCommandException("Parent ID IS NOT A NUMBER: INST_ID");
                }                
                
                String partInstId = currentPart.getInstId();
                partInstId = _checkForNull(partInstId);
                Integer partInstIdInt = 0;
                try {
                    partInstIdInt = Integer.parseInt(partInstId);
                } catch (NumberFormatException ex) {
                    throw new IpcCommandException("Part Inst ID IS NOT A NUMBER: INST_ID");
                }                                
                
                String partPosNr = currentPart.getPosNr();
                partPosNr = _checkForNull(partPosNr);

                String partObjType = currentPart.getObjType();
                partObjType = _checkForNull(partObjType);
                
                // The class type is the only part field passed on without _checkForNull, so blank
                // text reaches add_part unchanged.
                String partClassType = currentPart.getClassType();
            
                String partObjKey = currentPart.getObjKey();
                partObjKey = _checkForNull(partObjKey);
                
                String partAuthor = currentPart.getAuthor();
                partAuthor = _checkForNull(partAuthor);
                if (partAuthor==null){
                	partAuthor = " ";
                }
                
                String partSalesRelevant = currentPart.getSalesRelevant();
                partSalesRelevant = _checkForNull(partSalesRelevant);
                // A blank flag becomes a single space, which is not "X", so the part is added as
                // not sales relevant.
                if (partSalesRelevant==null){
                	partSalesRelevant = " ";
                }
                
                writable.add_part(
                        partParentIdInt,
                        partInstIdInt,
                        partPosNr,
                        partObjType,
                        partClassType,
                        partObjKey,
                        partAuthor,
                        partSalesRelevant.equals(XFLAG)
                        ); 
            }            
        }

        // check the cstics table
        ICsticData[] cstics = extConfigStructure.getArrCsticContainer();
        // Cstic and price arrays are optional: null skips them, and an empty cstic or value array
        // adds nothing.
        if(cstics!=null)
        {
	        for (int i = 0; i < cstics.length; i++) {
	        	ICsticData currentCstic = cstics[i];
	            // cstics of type ADT are not ignored here
	            ICsticValueData[] values = currentCstic.getCsticValues();
	            if(values!=null){
	                for (int j = 0; j < values.length; j++) {
	                	ICsticValueData currentValue = values[j];
	                
	                    // The instance id belongs to the cstic, so it is read and parsed again for
	                    // every value, and all values of one cstic land on the same instance.
	                    String valueInstId = currentCstic.getInstanceId();
	                    valueInstId = _checkForNull(valueInstId);
	                    Integer valueInstIdInt = 0;
	                    try {
	                        valueInstIdInt = Integer.parseInt(valueInstId);
	                    } catch (NumberFormatException ex) {
	                        throw new IpcCommandException("VALUE Inst ID IS NOT A NUMBER: INST_ID");
	                    }                                                    
	                    String valueCsticName = currentCstic.getCsticHeader().getCsticName();
	                    valueCsticName = _checkForNull(valueCsticName);
	                    String valueCsticLName = currentCstic.getCsticHeader().getCsticLname();
	                    valueCsticLName = _checkForNull(valueCsticLName);
	                    // Value name and text are passed without blank checks, so an empty value
	                    // name reaches add_cstic_value as is.
	                    String valueName = currentValue.getValueName();
	                    String valueLName = currentValue.getValueLname();
	                    String valueAuthor = currentValue.getValueAuthor();
	                    valueAuthor = _checkForNull(valueAuthor);
	                    if (valueAuthor==null){
	                    	valueAuthor = " ";
	                    }
	                    
	                    writable.add_cstic_value(valueInstIdInt, valueCsticName,
	                    		valueCsticLName, valueName, valueLName, valueAuthor);
	                }
	            }
	        }
        }
        
        // check the price table
        IVariantCondKeyData[] prices = extConfigStructure.getArrVariantCondKeyContainer();
       
        if(prices!=null)
        {
	        for (int i = 0; i < prices.length; i++) {
	        	IVariantCondKeyData currentPrice = prices[i];
	            
	            String priceInstId = currentPrice.getInstID();
	            // Same rule as for part ids: a blank id becomes null, and both null and
	            // non-numeric text end in IpcCommandException.
	            priceInstId = _checkForNull(priceInstId);
	            Integer priceInstIdInt = 0;
	            try {
	                priceInstIdInt = Integer.parseInt(priceInstId);
	            } catch (NumberFormatException ex) {
	                throw new IpcCommandException("VALUE Inst ID IS NOT A NUMBER: INST_ID");
	            }                                                    
	            
	            String priceKey = currentPrice.getVkey();
	            
	            String priceFactor = currentPrice.getFactor();
	            
	            // The factor must be non-null numeric text; it is trimmed and parsed with
	            // Double.valueOf, so " 1.5 " gives 1.5, while bad text throws an unchecked
	            // NumberFormatException.
	            writable.add_price_key(
	            		priceInstIdInt,
	                    priceKey,
	                    Double.valueOf(priceFactor.trim())
	                );
	            
	        }
        }
        // Parts keep the position numbers they were given; no numbering pass runs here, unlike in
        // convertConfig.
        return writable;
    }

    /**
     * method checks if the parameter is an empty string or null
     * @param parameter
     */
    protected static String _checkForNull(String parameter) {
        if (parameter==null){
        	return parameter;
        }
        // Whitespace-only text counts as missing, but non-blank text is returned untrimmed, so "
        // A " stays "  A ".
        if (parameter.trim().length()==0){
        	return null;
        } else {
        	return parameter;
        }
    }
    
    /**
     * method create the ext_configuration from the Structure.
     * 
     * @param extConfigStructure
     * @param client 
     * @return
     */
    public static ext_configuration convertConfig(
        IConfigContainer extConfigStructure, String client){
        
    	// Follows the same steps as createConfig but signals bad input with unchecked exceptions:
    	// missing instances or instance ids are logged and raise IllegalArgumentException, and
    	// non-numeric ids raise NumberFormatException from the Integer constructor. Ids are
    	// trimmed before parsing, and unnumbered parts are numbered at the end.
    	location.entering("ExternalConfigConverter.convertConfig(IConfigContainer extConfigStructure, String client)");
    	
        // set header data
        IConfigHeader header = extConfigStructure.getConfigHeader();
        
        //Check for null
        String kbLogSysExt = header.getKbLogsys();
        kbLogSysExt = _checkForNull(kbLogSysExt);
        
        //Check for null
        String kbNameExt = header.getKbName();
        kbNameExt = _checkForNull(kbNameExt);
        
        //Check for null
        String kbVersionExt = header.getKbVersion();
        kbVersionExt = _checkForNull(kbVersionExt);
                
        //Check for null
        String kbConfigProfileExt = header.getKbProfile();
        kbConfigProfileExt = _checkForNull(kbConfigProfileExt);
        
        //Check for null
        String kbLogsys = header.getKbLogsys();
        kbLogsys = _checkForNull(kbLogsys);
        
        Integer kbBuildInt;
        
        String kbBuildStr = header.getKbBuild();
        
        if (kbBuildStr!=null){
            kbBuildInt = Integer.valueOf(kbBuildStr);
        } else {
            kbBuildInt = 0;
        }
        
        int kbBuild = kbBuildInt;

        String rootInstanceId = header.getRootId();
        rootInstanceId = _checkForNull(rootInstanceId);
        if (rootInstanceId!=null){
            rootInstanceId = rootInstanceId.trim();            
        } else {
            rootInstanceId ="0";                        
        }
        
                
        boolean consistent = header.isConsistent();
        
        String language = header.getKbLanguage();
        
        boolean complete = header.isComplete();
        
        
        // The root id is parsed inside the constructor call with new Integer, so a non-numeric
        // root id throws NumberFormatException here instead of falling back to 0.
        c_ext_cfg_imp writable = new c_ext_cfg_imp(
                "", // config ID is not known -> empty
                header.getSceVersion(), 
                client,
                kbNameExt,
                kbVersionExt,
                kbBuild,
                kbConfigProfileExt,                   
                language,
                new Integer(rootInstanceId),
                consistent,
                complete
            );
        
        String configInfo = header.getCfgInfo();
        configInfo = _checkForNull(configInfo);
        if(configInfo!=null){
            writable.set_cfg_info(configInfo);
        }
        
        IInstanceData[] instances = null;
        
        
        //Retrieve instances table
        instances = extConfigStructure.getArrInstanceContainer();
        
        // As in createConfig at least one instance is required, but here the gap is logged before
        // an IllegalArgumentException is thrown.
        if(instances!=null)
        {
        	if (instances.length==0){
        		location.errorT("missing parameter: EXT_CONFIG_INSTANCES");
        		throw new IllegalArgumentException("REQUIRED PARAMETER NOT FOUND: INSTANCES");
        	}
        }
        else
        {
        	location.errorT("missing parameter: EXT_CONFIG_INSTANCES");
        	throw new IllegalArgumentException("REQUIRED PARAMETER NOT FOUND: INSTANCES");
        }
        
        // retrieve the instances data for config
        for (int i = 0; i < instances.length; i++) {
            IInstanceData currentInstance = instances[i];
            
            String instAuthor = currentInstance.getInstAuthor();
            instAuthor = _checkForNull(instAuthor);
            if (instAuthor == null) {
                instAuthor = " ";
            }
            
            String instId = currentInstance.getInstId();
            instId = _checkForNull(instId);
            if (instId == null) {
                location.errorT("missing parameter EXT_INST_ID");
                throw new IllegalArgumentException("REQUIRED PARAMETER NOT FOUND: INST_ID");
            }
            
            Boolean instConsistent = currentInstance.isInstConsistent();

            if (instConsistent==null){
            	instConsistent=Boolean.TRUE;
            }
            
            Boolean instComplete = currentInstance.isInstComplete();
            
            if (instComplete==null){
            	instComplete=Boolean.TRUE;
            }
            
            String quantityUnit = currentInstance.getSalesQtyUnit();
            quantityUnit = _checkForNull(quantityUnit);
            if (quantityUnit==null){
            	quantityUnit = "ST";
            }
            
            // The id is trimmed before parsing, so " 3 " is added as instance 3; text that is not
            // a number throws NumberFormatException from the Integer constructor.
            writable.add_inst(new Integer(instId.trim()),
                              currentInstance.getObjType(),
                              currentInstance.getClassType(),
                              currentInstance.getObjKey(),
                              currentInstance.getObjTxt(),
                              instAuthor,
                              currentInstance.getSalesQty(),
                              quantityUnit,
                              instConsistent.booleanValue(),                              
                              instComplete.booleanValue());
        }
                
        
        IConfigPartOf[] parts = extConfigStructure.getArrConfigPartOf();
                    
        if(parts!=null){
            // retrieve the parts data for config
            for (int i = 0; i < parts.length; i++) {
            	IConfigPartOf currentPart = parts[i];
                
                // Parent and instance ids are only blank-checked here; they must be present and
                // numeric, since a blank id reaches trim() as null below and non-numeric text
                // fails in the Integer constructor.
                String partParentId = currentPart.getParentId();
                partParentId = _checkForNull(partParentId);
                
                String partInstId = currentPart.getInstId();
                partInstId = _checkForNull(partInstId);
                
                String partPosNr = currentPart.getPosNr();
                partPosNr = _checkForNull(partPosNr);

                String partObjType = currentPart.getObjType();
                partObjType = _checkForNull(partObjType);
                
                String partClassType = currentPart.getClassType();
            
                String partObjKey = currentPart.getObjKey();
                partObjKey = _checkForNull(partObjKey);
                
                String partAuthor = currentPart.getAuthor();
                partAuthor = _checkForNull(partAuthor);
                if (partAuthor==null){
                	partAuthor = " ";
                }
                
                String partSalesRelevant = currentPart.getSalesRelevant();
                partSalesRelevant = _checkForNull(partSalesRelevant);
                
                boolean partSalesRelevantFlag = false;
                // Boolean.valueOf accepts "true" in any letter case, the form setConfigParts and
                // getConfigParts write; "X", "false" or a blank flag leave the part not sales
                // relevant.
                if (partSalesRelevant!=null){
                    partSalesRelevantFlag = Boolean.valueOf(partSalesRelevant).booleanValue();
                }
                
                writable.add_part(
                        new Integer(partParentId.trim()),
                        new Integer(partInstId.trim()),
                        partPosNr,
                        partObjType,
                        partClassType,
                        partObjKey,
                        partAuthor,
                        partSalesRelevantFlag
                        ); 
            }            
        }
        
         //check the cstics table
         
         ICsticData[] cstics = extConfigStructure.getArrCsticContainer();
         
         if(cstics!=null)
         {
         	for (int i = 0; i < cstics.length; i++) {
         		ICsticData currentCstic = cstics[i];
        
                ICsticValueData[] values = currentCstic.getCsticValues();
                if(values!=null){
                  for (int j = 0; j < values.length; j++) {
                  	ICsticValueData currentValue = values[j];
                  
                      // Each value takes the instance id of its cstic, which must be present and
                      // numeric; it is trimmed before conversion.
                      String valueInstId = currentCstic.getInstanceId();
                      valueInstId = _checkForNull(valueInstId);
                      
                      String valueCsticName = currentCstic.getCsticHeader().getCsticName();
                      valueCsticName = _checkForNull(valueCsticName);
                      
                      String valueCsticLName = currentCstic.getCsticHeader().getCsticLname();
                      valueCsticLName = _checkForNull(valueCsticLName);
                      
                      String valueName = currentValue.getValueName();
                      
                      String valueLName = currentValue.getValueLname();
                      
                      String valueAuthor = currentValue.getValueAuthor();
                      valueAuthor = _checkForNull(valueAuthor);
                      
                      if (valueAuthor == null){
                      	valueAuthor = " ";
                      }
                      
                      writable.add_cstic_value(new Integer(valueInstId.trim()), valueCsticName,
                      		valueCsticLName, valueName, valueLName, valueAuthor);
                  }
              }
          }
         }
        
        
        // check the price table
        IVariantCondKeyData[] prices = extConfigStructure.getArrVariantCondKeyContainer();
        
        if (prices!=null){
            for (int i = 0; i < prices.length; i++) {
            	IVariantCondKeyData currentPrice = prices[i];
                
                // Price instance id and factor are not blank-checked: both must be non-null
                // numeric text, and both are trimmed before conversion.
                String priceInstId = currentPrice.getInstID();
                
                String priceKey = currentPrice.getVkey();
                
                String priceFactor = currentPrice.getFactor();
                
                writable.add_price_key(
                		new Integer(priceInstId.trim()),
                        priceKey,
                        Double.valueOf(priceFactor.trim())
                    );
                
            }
        }
        // Runs after every part has been added, so it sees the final part sequence and numbers the
        // parts whose position is "0000" or empty under each parent.
        generatePosNoForParts(writable);
        location.exiting("ExternalConfigConverter.createConfig(JCO.Structure, String)");
        return writable;
    }
    /**
     * Gives each parent instance's unnumbered parts consecutive four-digit position numbers. For
     * every instance it scans the whole part sequence in order; each part whose parent id equals
     * the instance id and whose position is "0000" or "" gets the next number, starting at "0001"
     * per instance. Parts with other positions keep them and do not advance the counter. The casts
     * require the sequences to hold c_ext_cfg_inst_imp and c_ext_cfg_part_imp objects. Example:
     * three unnumbered parts under instance 1 become "0001", "0002" and "0003".
     */
    private static void generatePosNoForParts(ext_configuration writable){
    	// for each parent instance, number its parts that have no
    	// position number yet
    	if(writable != null){
    	cfg_ext_inst_seq instances =writable.get_insts();
    	Enumeration instElement = instances.elements();
    	cfg_ext_part_seq parts = writable.get_parts();
    	c_ext_cfg_inst_imp inst ;
    	Integer instId ;
    	Enumeration partsElements ;
    	c_ext_cfg_part_imp partsObj= null;
    	
    		while(instElement.hasMoreElements()){
			inst = (c_ext_cfg_inst_imp)instElement.nextElement();
			instId = inst.get_inst_id();
			partsElements = parts.elements();
			partsObj = null;
			int partOfNum =0;
			while(partsElements.hasMoreElements()){
				partsObj = (c_ext_cfg_part_imp)partsElements.nextElement();
				// A part under another instance waits for that instance's pass; a part whose
				// parent matches no instance is never numbered.
				if(partsObj.get_parent_id().equals(instId) && (partsObj.get_pos_nr().equals("0000") || partsObj.get_pos_nr().equals(""))){
							partOfNum++;
							partsObj.set_pos_nr(convertIntToString(partOfNum).toString());
				}
			}
		}
    	}
    }
    
    /**
     * Left-pads the decimal text of a number with zeros to at least four characters: 7 becomes
     * "0007" and 123 becomes "0123", while 12345 keeps all five digits. Inserting the int 0 into
     * the buffer adds the character "0".
     */
    private static StringBuffer convertIntToString(int number){
    	StringBuffer buffer = new StringBuffer();
    	
    	buffer.append(number);
    	while(buffer.length()<4){
    		buffer.insert(0,0);

    	}
    	return buffer;
    }
    
}
