package com.sap.custdev.projects.fbs.slc.kbo.helpers;

import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigHeader;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigPartOf;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticHeader;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.KBInfoContainer;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.KnowledgeBaseConstants;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.api;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sce.front.base.SCEItem;
import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sce.kbrt.cfg_ext_cstic_val_seq;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.cfg_ext_inst_seq;
import com.sap.sce.kbrt.cfg_ext_part;
import com.sap.sce.kbrt.cfg_ext_part_seq;
import com.sap.sce.kbrt.cfg_ext_price_key_seq;
import com.sap.sce.kbrt.ext_config_writable;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.sys.language;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

/**
 * KBO SLC Proxy class for SLC Order Mapping.
 */
public class OrderMappingHelper implements KnowledgeBaseConstants {
	

	private KBOManager kboManager;
	private ArrayList compositeArrayList = new ArrayList();
	private ArrayList partsArrayList = new ArrayList();
	private ArrayList instsArrayList = new ArrayList();
	private ArrayList csticValsArrayList = new ArrayList(); 
	private ArrayList conditionsArrayList = new ArrayList(); 
	static String has_parts_sd = "";	
	public boolean isrootInstanceAdded = false;
	private int numberOfChildInstancesInRoot = 0;

	private ArrayList<String> csticsValueFromCustomClass;	

	public OrderMappingHelper(KBOManager manager) {
		this.kboManager = manager;
	}

	/**
	 * Initialize the has_parts_sd cstic name
	 */
	public void init() {
		has_parts_sd = ("HAS_PART_SD");
		
		
	}

	/**
	 * Sales relevant data extraction for item
	 * @param config parent config
	 */
	public void buildSalesStructures(Config config) {  
		this.buildSalesRelevantStructures(config);
		// Fallback for when the walk above collected no instances: the root instance (ext id "1")
		// of the root config is added once, guarded by isrootInstanceAdded.
		if(instsArrayList.size()==0){
			ext_config_writable extCfg = (ext_config_writable)kboManager.getRootConfig().toExternal();
			if (!isrootInstanceAdded){
				cfg_ext_inst_seq instsSeq = extCfg.get_insts();
				Enumeration instEnum = instsSeq.elements();
				while (instEnum.hasMoreElements()) {
					cfg_ext_inst instance = (cfg_ext_inst) instEnum.nextElement();
					// Instance ids are compared as strings; "1" is the root instance of an
					// external config.
					if (instance.get_inst_id().toString().equals("1")){
						String partInstName = kboManager.getFullyQualifiedInstanceName(kboManager.getRootConfig().getRootInstance());						
						populateRootInstance(extCfg,partInstName,instance,kboManager.getMappingTable());
						isrootInstanceAdded = true; 
						break;
					}
				}
			}
		}
	}


	/**
	 * Merge two sequences. 
	 * @param Superiorseq Superior config structure.
	 * @param Subseq Sub config structure.
	 * @param ArrayListCsticSequences list receiving the merged cstics
	 */
	public ArrayList mergeCsticSequences(cfg_ext_cstic_val_seq Superiorseq,cfg_ext_cstic_val_seq Subseq,ArrayList ArrayListCsticSequences) {
		cfg_ext_cstic_val Supitem;
		Enumeration enumSup = Superiorseq.elements();

		//Populate order local structure with parent instances, polpulated in a KB aggregation mapping.
		while (enumSup.hasMoreElements()) {
			Supitem = (cfg_ext_cstic_val) enumSup.nextElement();
			ArrayListCsticSequences.add(Supitem);
		}

		//check for missing cstics in ArrayList
		for (int k=0; k < ArrayListCsticSequences.size(); k++){ //"k" is super config

			boolean isCommonCsticFound = false;			
			cfg_ext_cstic_val Subitem=null;
			Enumeration enumSub = Subseq.elements();
			while (enumSub.hasMoreElements()) {
				Subitem = (cfg_ext_cstic_val) enumSub.nextElement();
				// Only cstics of sub instance 1 (the sub root) count as matches. Cstics of other
				// sub instances are ignored.
				if (Subitem.get_inst_id().compareTo(new Integer(1))==0) //Check for root instance, so that only root instance cstics are matched
				{
					String subCsticName = Subitem.get_charc();					
					String superCsticName= ((cfg_ext_cstic_val)ArrayListCsticSequences.get(k)).get_charc();
					if(subCsticName.equals(superCsticName)){
						isCommonCsticFound = true;
					}
				}
			}

			if (isCommonCsticFound == false){

				// Every element of Subseq, whatever its instance, is a candidate to append, and
				// only if no cstic with the same name (case-insensitive) is already in the list.
				Enumeration enumMissing = Subseq.elements();
				while (enumMissing.hasMoreElements()) {
				Subitem = (cfg_ext_cstic_val) enumMissing.nextElement();
				if(Subitem!=null)	{//To avoid Null Pointer Exception for Enumeration.
					boolean bFound = false;
					String foundCsticName = Subitem.get_charc();
					for(int z =0; z < ArrayListCsticSequences.size(); z++){
						String csticName = ((cfg_ext_cstic_val)ArrayListCsticSequences.get(z)).get_charc();
						// Unlike the exact match above, this duplicate check ignores case.
						if (foundCsticName.equalsIgnoreCase(csticName)){
							bFound = true;
						}
					}

					if(bFound==false){
						ArrayListCsticSequences.add(Subitem);
					}
				}
				}
			}
		}

		return ArrayListCsticSequences;
	}


	/**
	 * KBO Line item method.
	 * Extract all the sales relevant and initialized instances from knowledge base run.
	 * @return List of sales relevant instances.
	 */
	public ArrayList getSalesRelevantInstances() { 

		// Get all the instances initialized as a result of knowledge base run.
		Config[] configs = kboManager.getAllConfigs();  
		// This local value read from the custom properties shadows the static field for this
		// method only; the static field keeps the value set by init().
		String has_parts_sd = "";
		has_parts_sd = kboManager.getCustomProperties().getProperty("HAS_PART_SD");

		// declare the list to hold sales relevant instances. 
		ArrayList releveantInstances = new ArrayList();

		// Loop through all the configs
		for(int i=0; i< configs.length; i++) {  

			// check for "kb_has_classical_dep_p" flag to check if knowledge base modeled with old approach (classical) or not. 
			// .. if this flag is set to true, populate release instances with the parts of the part instance
			if(configs[i].getKnowledgeBase().getKb().kb_has_classical_dep_p()){  
				addInstancesOfClassicalKB(configs[i], releveantInstances); 
			} else { 

				// get initialized instances for the given config
				Instance[] inst = configs[i].getInstances();  

				// loop through to find the instances with initialized HAS_PART_SD property.
				for(int k=0; k < inst.length; k++) {  
					if(inst[k].getCstic(has_parts_sd) != null){  
						String[] values = inst[k].getCstic(has_parts_sd).getValues();  
						for(int z=0; z < values.length; z++)  { 
							// Blank entries in the HAS_PART_SD values are skipped. Each non-blank
							// value is treated as an instance name in the same config.
							if(values[z].trim().length() > 0) {
								releveantInstances.add(configs[i].getInstance(values[z])); // add instance to releveantInstances
							}
						}
					}
				}
			}
		}
		return releveantInstances;
	}


	/**
	 * KBO Line item method.
	 * Adds all part instances of the config that are not the root instance to the given list.
	 */
	public void addInstancesOfClassicalKB(Config config, ArrayList releveantInstances) { 
		Instance[] insts = config.getInstances(); 
		for(int i=0; i < insts.length ; i++)  
		{ // check if instance is marked as part and it is not a root instance
			// For classical KBs, every part instance except the root is treated as sales relevant.
			if(!insts[i].isRootInstance() && (insts[i].isPartInstance()))  
			{    
				releveantInstances.add(insts[i]);
			}
		} 
	}

	/**
	 * KBO Instance ID
	 * Parses out the internal instance id, the digits following "$" in the instance name.
	 * @return internal instance Id.
	 */
	public String parseInternalInstanceId(String instID){
		// Takes the run of digits after the first "$": for "X$12(a)" the id is "12". If there is
		// no "$", indexOf gives -1 and the result is the leading digits of the name.
		int start = instID.indexOf("$")+1;
		int end = start;
		while (end < instID.length() && Character.isDigit(instID.charAt(end)))
			end++;
		return instID.substring(start, end);
	}




	public ArrayList getConditionsArrayList() {
		return conditionsArrayList;
	}

	public ArrayList getCsticValsArrayList() {
		return csticValsArrayList;
	}

	public ArrayList getInstsArrayList() {
		return instsArrayList;
	}

	public ArrayList getPartsArrayList() {
		return partsArrayList;
	}

	public void buildSalesRelevantStructures(Config config, ConfigContainer configContainer) {

		if(config==null || configContainer==null)
			return;
		
		language lang = config.getSession().getLanguage();
		String langId = lang==null?"":lang.get_id();
		Instance ealRootInst = config.getRootInstance();

		// init local data structures
		this.aggrInstanceData = new ArrayList();
		this.aggrCsticData = new ArrayList();
		this.aggrPartOfData = new ArrayList();
		this.aggrKbData = new ArrayList();

		// init pre-fetched data structures one time
		if (this.hasPartsCsticName == null)
			this.hasPartsCsticName = cdp_getCsticNameFromCustomClass("R_CDP_E2E_HAS_PARTS_SD_NAME", ealRootInst.getConfig());
		if (this.matIdCsticName == null)
			this.matIdCsticName = cdp_getCsticNameFromCustomClass("R_CDP_E2E_MATERIAL_ID", ealRootInst.getConfig());
		if (this.bomPosCsticName == null)
			this.bomPosCsticName = cdp_getCsticNameFromCustomClass("R_CDP_E2E_BOM_POSITION_SD", ealRootInst.getConfig());
		if (this.bomPosQuantityCsticName == null)
			this.bomPosQuantityCsticName = cdp_getCsticNameFromCustomClass("R_CDP_E2E_BOM_POSITION_QTY_SD", ealRootInst.getConfig());

		ConfigHeader configHeader = new ConfigHeader();
		// stores the cstic names taken from the customizer class
		this.csticsValueFromCustomClass = new ArrayList<String>();
		cdpFillCsticNameFromCustomClass(config,csticsValueFromCustomClass);

		// initialize the ConfigHeader
		setConfigHeader(config, configHeader, langId);

		// initialiuze the KBInfoContainer
		setKbData(config);

		// initialize the InstanceContainer
		String rootInstId = cdp_createInstCntObjsForRootInst(ealRootInst, lang);

		// now create InstanceContainer of sales relevant instances below the EAL root inst
		cdp_chaseE2EBOMPositions(ealRootInst, rootInstId);

		// finish ConfigContainer
		setConfigContinerValues(configContainer, config);

		// finish InstanceContainer
		configContainer.setArrInstanceContainer(this.aggrInstanceData.toArray(new InstanceData[0]));

		// finish CsticContainer
		configContainer.setArrCsticContainer(this.aggrCsticData.toArray(new CsticData[0]));

		// finish PartOfContainer
		configContainer.setArrConfigPartOf(this.aggrPartOfData.toArray(new ConfigPartOf[0]));

		// finish ConfigHeader
		configContainer.setConfigHeader(configHeader);
		configContainer.setArrKbData(this.aggrKbData.toArray(new KBInfoContainer[0]));
	}

	/*
	 * Collect ProductType,ProductId,ProductLogSys objects for ConfigContainer
	 */
	private void setConfigContinerValues(ConfigContainer configContainer,
			Config config) {
		SCEItem item = config.getItem();
		if(item !=null)
		{
			String productId = item.getExternalProductId();
			configContainer.setProductId(productId);

			String productLogsys = item.getProductLogSys();
			configContainer.setProductLogSys(productLogsys);

			String productType = item.getProductType();
			configContainer.setProductType(productType);
		}

	}

	/*
	 * Collect KB info per kb for KBInfoContainer
	 * 
	 */
	private void setKbData(Config config) {
		KBInfoContainer kbInfoData = new KBInfoContainer(
				null,
				config.getKnowledgeBase().getKbName(),
				config.getKnowledgeBase().getVersion(),
				""+config.getKnowledgeBase().getBuild(),
				null,
				config.getKnowledgeBase().getKb().kb_from_date().toString(),
				config.getProfileName()
		);
		this.aggrKbData.add(kbInfoData);
	}	

	private void setConfigHeader(Config config, ConfigHeader configHeader, String langId) {
		// The root id uses the same prefix + "0" + uid scheme as the instance data, so header and
		// instance rows refer to the same id.
		configHeader.setRootId(""+cdp_fetchRegularInstId(this.kboManager.getConfigName(config), config.getRootInstance().getUid()));
		configHeader.setConfigId(this.kboManager.getConfigName(config));
		configHeader.setSce("1");
		configHeader.setKbName(config.getKnowledgeBase().getKbName());
		configHeader.setKbVersion(config.getKnowledgeBase().getVersion());
		configHeader.setKbProfile(config.getProfileName());
		configHeader.setKbBuild(""+config.getKnowledgeBase().getBuild());

		kb_cstic pricingCstic = config.getKnowledgeBase().getKb().kb_get_pricing_cstic();
		StringBuffer tmpInfo = new StringBuffer();
		// pricingCstic's text goes into info, which is never read. tmpInfo stays empty, so cfgInfo
		// is always "".
		if(pricingCstic != null)
		{

			StringBuffer info = new StringBuffer();
			info.append("VCOND=");
			info.append(pricingCstic.expl_get_text());
		}         
		configHeader.setCfgInfo(tmpInfo.toString());	           
		configHeader.setKbLanguage(langId);
		// Passing null to these status checks reports completeness and consistency for the whole
		// config.
		configHeader.setComplete(config.getSceConfig().stat_inst_incompls_empty_p(null));
		configHeader.setConsistent(config.getSceConfig().stat_inst_conflicts_empty_p(null));
		configHeader.setSceVersion(api.sce_get_version()); 
	}


	/**
	 * KBO Line item method.
	 * Populate pricing structures
	 * @param config
	 */
	public void buildSalesRelevantStructures(Config config) {
		ext_config_writable extCfg = (ext_config_writable) config.toExternal();

		// check for "kb_has_classical_dep_p" flag to check if knowledge base modeled with old approach (classical) or not. 
		// ..if this flag is set to true, populate release instances with the parts of the part instance
		if(config.getKnowledgeBase().getKb().kb_has_classical_dep_p()){ 
			composeStructure(config,extCfg);
		} else {

			// get initialized instances for the given config
			Instance [] instances = config.getInstances();

			// loop through to find the initializing HAS_PART_SD property.
			for(int p=0; p < instances.length; p++){

				// Every non-blank HAS_PART_SD value is followed, and the method recurses into the
				// last shared instance's config, so nested sub configs are walked depth-first.
				if(this.kboManager.getCstic(instances[p],has_parts_sd) !=null){

					// get the cstic, if any instances
					String[] csticValue = instances[p].getCstic(has_parts_sd).getValues();  

					// loop through to send the part instances for orchestration
					if(csticValue != null){
						for(int i=0; i < csticValue.length; i++)  
						{ 
							if(!DataUtil.isNullorEmpty(csticValue[i])){ 
								String partInstName = kboManager.getFullyQualifiedInstanceName(kboManager.getInstance(csticValue[i]));
								Instance partInstance = kboManager.getInstance(partInstName);
								populatePartsArrayList(extCfg, partInstName, config);  
								populateInstArrayList(extCfg,partInstName,config,kboManager.getMappingTable());
								//need to walk all the part instances

								// get the orchestrated instance for part instance.
								OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(partInstance);

								// get sharing config from orchestrated instance
								Instance lastInstance = orchInst.getLastSharedInstance();

								// build all the sales relevant instances objects on the sharing config instance
								if(lastInstance != null){ 
									Config subConfig = lastInstance.getConfig();
									// There is no visited check, so a sharing chain that led back
									// to an earlier config would recurse without end.
									this.buildSalesRelevantStructures(subConfig);
								}
							}
						}// end of inner for
					} // end of if(csticValue != null)
				} // end of if(this.kboManager.getCstic(instances[p],has_parts_sd) !=null)
			} // end of outer for
		}
	}
	// private methods below

	private String cdp_createInstCntObjsForRootInst(Instance rootInst, language lang) {
		if(rootInst == null)
			return null;
		ext_configuration extCfg = rootInst.getConfig().toExternal();
		cfg_ext_inst extInst = extCfg.get_inst(rootInst.getUid());
		// The returned sequence is discarded. The cstics used below are read for this instance
		// only.
		extInst.get_cstics_values();
		String rootInstId = cdp_fetchRegularInstId(this.kboManager.getConfigName(rootInst.getConfig()), rootInst.getUid());

		// fetch root instance data 
		InstanceData rootInstData = new InstanceData();
		rootInstData.setInstId(rootInstId);
		rootInstData.setConfigId(this.kboManager.getConfigName(rootInst.getConfig()));
		rootInstData.setObjType(extInst.get_obj_type());
		rootInstData.setClassType(extInst.get_class_type());
		rootInstData.setObjKey(extInst.get_obj_key());
		rootInstData.setObjTxt(extInst.get_obj_txt());
		rootInstData.setSalesQty(extInst.get_quantity());
		rootInstData.setSalesQtyUnit(extInst.get_quantity_unit());
		this.aggrInstanceData.add(rootInstData);

		// aggregate instance and cstic data for the root instance of the external client's CDP   

		CsticData tmpCsticData = null;
		CsticHeader tmpCsticHeader = null;
		List tmpCsticValueList = null;
		cfg_ext_cstic_val_seq tmpCstics = null;
		cfg_ext_cstic_val tmpCstic = null;
		// This takes the cstic values of the root instance only, tagged with the root instance id.
		tmpCstics = ((ext_config_writable) extCfg).get_cstics_values(extInst.get_inst_id());
		for(Enumeration e = tmpCstics.elements(); e.hasMoreElements(); ) {
			tmpCstic = (cfg_ext_cstic_val)e.nextElement();
			tmpCsticData = new CsticData();
			tmpCsticHeader = new CsticHeader();
			tmpCsticValueList = new ArrayList();
			if(!csticsValueFromCustomClass.contains(tmpCstic.get_charc())) {
				// Values and texts are split on the cstic field delimiter, and the two arrays are
				// paired by index. A text array shorter than the value array throws in the helper.
				tmpCsticValueList = cdp_assembleCsticValueDataList(tmpCstic.get_value().split(Cstic.getFieldDelimiter()+""), tmpCstic.get_value_txt().split(Cstic.getFieldDelimiter()+""));
				tmpCsticData.setInstanceId(rootInstId); // root instance
				tmpCsticData.setCsticAuthor(tmpCstic.get_author());
				tmpCsticData.setCsticVisible(!tmpCstic.is_invisible_p());                                         
				tmpCsticHeader.setCsticName(tmpCstic.get_charc());
				tmpCsticHeader.setCsticLname(tmpCstic.get_charc_txt());
				tmpCsticData.setCsticHeader(tmpCsticHeader);
				tmpCsticData.setCsticValues((CsticValueData[])tmpCsticValueList.toArray(new CsticValueData[0]));
				this.aggrCsticData.add(tmpCsticData);
			}
		}  // end of for(Enumeration e = tmpCstics.elements(); e.hasMoreElements(); )
		return rootInstId;
	} 


	// assemble list of CsticValueData objects where each object is complete with data
	private List<CsticValueData> cdp_assembleCsticValueDataList(Instance inst, Cstic cstic) {
		List<CsticValueData> tmpCsticValueList = new ArrayList<CsticValueData>();
		CsticValueData tmpCsticValue = null;
		String[] csticValues = cdp_getCsticValues(cstic);
		String[] csticLValues = cstic.getValueLangDependentNames();
		for (int j = 0; j < csticValues.length; j++) {
			tmpCsticValue = new CsticValueData();
			tmpCsticValue.setValueName(csticValues[j]);
			// Names and language-dependent names are paired by index, so both arrays must have the
			// same length.
			tmpCsticValue.setValueLname(csticLValues[j]);
			tmpCsticValueList.add(tmpCsticValue);
		}
		return tmpCsticValueList;
	}

	private List<CsticValueData> cdp_assembleCsticValueDataList(String[] csticValues, String[] csticLangDepValues){
		List<CsticValueData> tmpCsticValueList = new ArrayList<CsticValueData>();
		CsticValueData tmpCsticValue = null;
		for (int j = 0; j < csticValues.length; j++) {
			tmpCsticValue = new CsticValueData();
			tmpCsticValue.setValueName(csticValues[j]);
			tmpCsticValue.setValueLname(csticLangDepValues[j]);
			tmpCsticValueList.add(tmpCsticValue);
		}
		return tmpCsticValueList;
	}


	// E2E data model ////////////////////////////////////////////////////////

	private String hasPartsCsticName = null;
	private String matIdCsticName = null;
	private String bomPosCsticName = null;
	private String bomPosQuantityCsticName = null;
	private List<InstanceData> aggrInstanceData = null; 
	private List<CsticData> aggrCsticData = null;
	private List<ConfigPartOf> aggrPartOfData = null;
	private List<KBInfoContainer> aggrKbData = null;

	private void cdp_chaseE2EBOMPositions(Instance inst, String instId) {
		if (inst == null)
			return;
		int instanceToProcess;
		String[] childInstNames = cdp_getCsticValues(inst, this.hasPartsCsticName);
		if (childInstNames == null)
			return;
		instanceToProcess = childInstNames.length;

		for (int i = 0; i < childInstNames.length; i++) {                                                           
			// Children are visited from the last HAS_PARTS value to the first. instanceToProcess
			// counts down from length, so with three names the order is index 2, then 1, then 0.
			Instance childInst = inst.getConfig().getInstance(childInstNames[instanceToProcess-1]); 
			instanceToProcess = instanceToProcess - 1;
			if (childInst != null) {
				InstanceData childInstData = null;
				childInstData = cdp_addInstToCfgCnt(childInst, instId);
				// Null means the child has no last shared instance in its orchestration. It is
				// then only recorded if it carries a material id, as a placeholder instance with
				// fixed type, author, quantity and unit.
				if (childInstData == null) {
					// dummy instance for E2E model with material id
					if (this.matIdCsticName != null) {
						Cstic matIdCstic = childInst.getCstic(this.matIdCsticName);
						String[] matIdCsticValues = cdp_getCsticValues(matIdCstic);
						// instance data
						if (matIdCsticValues != null && matIdCsticValues.length != 0) {
							childInstData = new InstanceData();
							childInstData.setInstId(cdp_fetchRegularInstId(inst.getConfig().getSceConfig().cfg_get_name(), childInst.getUid()));
							childInstData.setObjType("MARA");
							childInstData.setClassType("");
							childInstData.setObjKey(matIdCsticValues[0]);
							childInstData.setInstAuthor("6");
							childInstData.setSalesQty("1");
							childInstData.setSalesQtyUnit("EA");
							childInstData.setIsInstComplete(true);
							childInstData.setIsInstConsistent(true);
							this.aggrInstanceData.add(childInstData);
						}
					}
					if (childInstData != null) {
						String[] bomPosCsticValues = null;
						if (this.bomPosCsticName != null) {
							Cstic bomPosCstic = childInst.getCstic(this.bomPosCsticName);
							bomPosCsticValues = cdp_getCsticValues(bomPosCstic);
						}
						// part-of data
						ConfigPartOf tmpPartOf = new ConfigPartOf();
						tmpPartOf.setParentId(instId);
						tmpPartOf.setInstId( childInstData.getInstId());
						// With no BOM position value the position defaults to "0000".
						tmpPartOf.setPosNr(bomPosCsticValues == null || bomPosCsticValues.length == 0 ? "0000" : bomPosCsticValues[0]);
						tmpPartOf.setObjType( childInstData.getObjType());
						tmpPartOf.setClassType( childInstData.getClassType());
						tmpPartOf.setObjKey(childInstData.getObjKey());
						tmpPartOf.setAuthor( childInstData.getInstAuthor());
						tmpPartOf.setSalesRelevant("true");
						this.aggrPartOfData.add(tmpPartOf);
					}
				}
				// recursive call
				if (childInstData != null)
					this.cdp_chaseE2EBOMPositions(childInst, childInstData.getInstId());            
			}
		}
	}

	/**
	 * Collects instance and part-of data of the sales relevant parts below the product instance.
	 * @param productInstance
	 * @param parentId
	 * @param partInstanceOfTableData
	 * @param partPartOfTableData
	 */
	private void processPartInstance(Instance productInstance, String parentId, ArrayList<InstanceData> partInstanceOfTableData, ArrayList<ConfigPartOf> partPartOfTableData) {

		//InstanceContainer

		/**
		 * 	
		 * Part Instance
		 * 
			CONFIGID = EZT242-0001
			OBJ_TYPE = MARA
			CLASS_TYPE =
			OBJ_KEY = E2ECR000014
			OBJ_TXT = Bike Frame
			SALES_QTY = 1
			SALES_QTY_UNIT = EA
		 *                                PARTS                        
		 * CONFIGID = EZT242-0001
			INST_ID = EZT242-00013
			POS_NR = 0005
			OBJ_TYPE = MARA
			CLASS_TYPE =
			OBJ_KEY = E2ECR000011
			AUTHOR = 5
			SALES_RELEVANT = TRUE
		 */

		Instance[] partInstances = productInstance.getPartInstances();
		boolean isSalesRelevant =false;
		for (int i =0; i< partInstances.length; i++ ){

			/*
			 * Part Config Name
			 */
			Config partConfig = partInstances[i].getConfig();

			String partConfigName =kboManager.getConfigName(partConfig);

			/*
			 * Product Instance ID
			 */
			String productInstanceId = cdp_fetchRegularInstId(partConfigName, productInstance.getUid());

			ext_config_writable partExtConfig =(ext_config_writable)partConfig.toExternal();
			cfg_ext_part_seq partExtCfgParts = partExtConfig.get_parts();
			cfg_ext_inst currInst = null;
			cfg_ext_part currPartOf = null; 


			for (Enumeration e = partExtCfgParts.elements(); e.hasMoreElements();) {

				currPartOf = (cfg_ext_part) e.nextElement();
				// Only sales-relevant parts produce instance and part-of rows. For each such part
				// the instance row is read from partInstances[i], not from the part's own instance
				// id.
				isSalesRelevant = currPartOf.is_sales_relevant_p();
				if (isSalesRelevant) {
					currInst = partExtConfig.get_inst(new Integer(partInstances[i].getUid()));
					InstanceData tmpInstData = new InstanceData();
					tmpInstData.setConfigId( partConfigName);
					tmpInstData.setObjType(currInst.get_obj_type());
					tmpInstData.setClassType(currInst.get_class_type());
					tmpInstData.setObjKey(currInst.get_obj_key());
					tmpInstData.setObjTxt(currInst.get_obj_txt());
					tmpInstData.setSalesQty(currInst.get_quantity());
					tmpInstData.setSalesQtyUnit(currInst.get_quantity_unit());


					// Instance id 1 is the config root and maps to the product instance id. Every
					// other instance uses the config-prefixed id.
					if(currInst.get_inst_id().intValue() == 1) {
						tmpInstData.setInstId(productInstanceId);
					} else {
						tmpInstData.setInstId(cdp_fetchRegularInstId(partConfigName, currInst.get_inst_id()));
					}

					partInstanceOfTableData.add(tmpInstData);


					/*
					 *  PART
					 */


					ConfigPartOf tmpPartOf = new ConfigPartOf();
					tmpPartOf.setParentId( parentId );
					tmpPartOf.setInstId(cdp_fetchRegularInstId(partConfigName, currPartOf.get_inst_id()));
					tmpPartOf.setPosNr(currPartOf.get_pos_nr());
					tmpPartOf.setObjType(currPartOf.get_obj_type());
					tmpPartOf.setClassType(currPartOf.get_class_type());
					tmpPartOf.setObjKey(currPartOf.get_obj_key());
					tmpPartOf.setAuthor(currPartOf.get_author());
					tmpPartOf.setSalesRelevant(currPartOf.is_sales_relevant_p()+"");
					partPartOfTableData.add(tmpPartOf);

				}
			}

		}



	}

	// retrun InstanceData for root instance of in sub cdp which represents the cfg instance with instId
	private InstanceData cdp_addInstToCfgCnt(Instance inst, String instId) {
		if (inst == null)
			return null;
		String[] bomPosQuantityCsticValues = null;
		if (this.bomPosQuantityCsticName != null) {
			Cstic bomPosQuantityCstic = inst.getCstic(this.bomPosQuantityCsticName);
			bomPosQuantityCsticValues = cdp_getCsticValues(bomPosQuantityCstic);
		}
		// walk on orchestrated instances to get lowest config
		OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
		Instance lastInstance = orchInst.getLastSharedInstance();
		if (lastInstance == null)
			return null;

		//data extraction logic
		Config productConfig = lastInstance.getConfig();
		setKbData(productConfig);
		String productConfigName = kboManager.getConfigName(productConfig);
		String productInstanceId = cdp_fetchRegularInstId(productConfigName, lastInstance.getUid() );
		// create the instance containers for the product instances and the part-of containers for the part instancess
		ext_config_writable productExternalConfig = (ext_config_writable)productConfig.toExternal();
		InstanceData tmpInstData = null;
		cfg_ext_inst_seq productExternalConfigInstances = productExternalConfig.get_insts();
		cfg_ext_inst currentProductExtInst = null;
		InstanceData returnInstanceData = new InstanceData();
		//for all other instances except Root of part instance
		boolean partInstanceProcessed = false;
		ArrayList<InstanceData> partInstanceOfTableData = new ArrayList<InstanceData>();
		ArrayList<ConfigPartOf> partPartOfTableData = new ArrayList<ConfigPartOf>();
		for (Enumeration productExtInstanceEnum = productExternalConfigInstances.elements(); productExtInstanceEnum.hasMoreElements();) {            
			tmpInstData = new InstanceData();
			currentProductExtInst = (cfg_ext_inst) productExtInstanceEnum.nextElement();
			// Only the root instance of the product config (id 1) is written directly. The root
			// entry or the first non-root instance triggers a single processPartInstance call, whose
			// results are appended when the root entry is written.
			if(currentProductExtInst.get_inst_id().intValue() == 1) {
				if(!partInstanceProcessed)
				{
					processPartInstance(lastInstance,productInstanceId,partInstanceOfTableData,partPartOfTableData);
					partInstanceProcessed= true;
				}
				tmpInstData.setConfigId(productConfigName);
				tmpInstData.setObjType(currentProductExtInst.get_obj_type());
				tmpInstData.setClassType(currentProductExtInst.get_class_type());
				tmpInstData.setObjKey(currentProductExtInst.get_obj_key());
				tmpInstData.setObjTxt(currentProductExtInst.get_obj_txt());
				// The BOM position quantity cstic of the parent-side instance, if set, overrides
				// the quantity of the product's root instance.
				tmpInstData.setSalesQty(bomPosQuantityCsticValues == null || bomPosQuantityCsticValues.length == 0 ? currentProductExtInst.get_quantity() : bomPosQuantityCsticValues[0]);  
				tmpInstData.setSalesQtyUnit(currentProductExtInst.get_quantity_unit());

				// Always true inside this branch, since the outer test already requires id 1.
				if(currentProductExtInst.get_inst_id().intValue() == 1) {
					tmpInstData.setInstId(productInstanceId);
					returnInstanceData = tmpInstData;
				} else {
					tmpInstData.setInstId(cdp_fetchRegularInstId(productConfigName, currentProductExtInst.get_inst_id()));
				}
				this.aggrInstanceData.add(tmpInstData);
				//Add Part Of Instances

				if (partInstanceOfTableData.size() > 0){
					for (int i=0; i < partInstanceOfTableData.size(); i++){
						this.aggrInstanceData.add(partInstanceOfTableData.get(i));
					}
				}

				String[] bomPosCsticValues = null;
				if (this.bomPosCsticName != null) {
					// Position is read from the parent-side instance inst, not from the product
					// config.
					Cstic bomPosCstic = inst.getCstic(this.bomPosCsticName);
					bomPosCsticValues = cdp_getCsticValues(bomPosCstic);
				}

				// ConfigPartOf information
				ConfigPartOf tmpPartOf = new ConfigPartOf();
				if(currentProductExtInst.get_inst_id().intValue() == 1)
					tmpPartOf.setParentId( instId);
				else
					tmpPartOf.setParentId( productInstanceId);
				tmpPartOf.setInstId(tmpInstData.getInstId());
				tmpPartOf.setPosNr(bomPosCsticValues == null || bomPosCsticValues.length == 0 ? "0000" : bomPosCsticValues[0]);
				tmpPartOf.setObjType(tmpInstData.getObjType());
				tmpPartOf.setClassType(tmpInstData.getClassType());
				tmpPartOf.setObjKey(tmpInstData.getObjKey());
				tmpPartOf.setAuthor(tmpInstData.getInstAuthor());
				tmpPartOf.setSalesRelevant("true");
				this.aggrPartOfData.add(tmpPartOf);

				if (partPartOfTableData.size() >0){
					for (int i=0; i< partPartOfTableData.size(); i++){
						this.aggrPartOfData.add(partPartOfTableData.get(i));
					}
				}

			}
			else{
				if(!partInstanceProcessed)
				{
					// Runs at most once per call, guarded by partInstanceProcessed.
					processPartInstance(lastInstance,productInstanceId,partInstanceOfTableData,partPartOfTableData);
					partInstanceProcessed= true;
				}
			}
		}

		CsticData tmpCsticData = null;
		CsticHeader tmpCsticHeader = null;
		CsticValueData tmpCsticValueData = null;
		cfg_ext_cstic_val_seq extCfgCstics = productExternalConfig.get_cstics_values();
		cfg_ext_cstic_val currCstic = null;
		for (Enumeration e = extCfgCstics.elements(); e.hasMoreElements();) {
			tmpCsticData = new CsticData();
			tmpCsticHeader = new CsticHeader();
			List<CsticValueData> tmpCsticValueDataList = new ArrayList<CsticValueData>();
			currCstic = (cfg_ext_cstic_val)e.nextElement();
			// skip the cstics named in the customizer class
			if(!csticsValueFromCustomClass.contains(currCstic.get_charc())) {
				if(currCstic.get_inst_id().intValue() == 1) {
					tmpCsticData.setInstanceId( productInstanceId);
				} else {
					tmpCsticData.setInstanceId( cdp_fetchRegularInstId(productConfigName, currCstic.get_inst_id()));
				}
				tmpCsticData.setCsticAuthor(currCstic.get_author());
				tmpCsticData.setCsticVisible(!currCstic.is_invisible_p());                                         
				tmpCsticHeader.setCsticName( currCstic.get_charc());
				tmpCsticHeader.setCsticLname( currCstic.get_charc_txt());


				tmpCsticValueDataList = cdp_assembleCsticValueDataList(currCstic.get_value().split(Cstic.getFieldDelimiter()+""), currCstic.get_value_txt().split(Cstic.getFieldDelimiter()+""));

				tmpCsticData.setCsticHeader(tmpCsticHeader);
				tmpCsticData.setCsticValues(tmpCsticValueDataList.toArray(new CsticValueData[0]));

				// aggregate cstic container in the local cfg container 
				this.aggrCsticData.add(tmpCsticData);
			}
		}

		return returnInstanceData;
	}


	private void fillPartsTable(cfg_ext_part currPartOf, String subConfigName, String newRootInstId) {
		ConfigPartOf tmpPartOf = null;
		tmpPartOf = new ConfigPartOf();
		if(currPartOf.get_parent_id().intValue() == 1)
			tmpPartOf.setParentId( newRootInstId);
		else
			tmpPartOf.setParentId( cdp_fetchRegularInstId(subConfigName, currPartOf.get_parent_id()));
		tmpPartOf.setInstId(cdp_fetchRegularInstId(subConfigName, currPartOf.get_inst_id()));
		tmpPartOf.setPosNr(currPartOf.get_pos_nr());
		tmpPartOf.setObjType(currPartOf.get_obj_type());
		tmpPartOf.setClassType(currPartOf.get_class_type());
		tmpPartOf.setObjKey(currPartOf.get_obj_key());
		tmpPartOf.setAuthor(currPartOf.get_author());
		tmpPartOf.setSalesRelevant(currPartOf.is_sales_relevant_p()+"");
		this.aggrPartOfData.add(tmpPartOf);
	}

	// builds the id from the config name prefix before "-", a "0" and the instance id
	private String cdp_fetchRegularInstId(String configName, int instId) {
		if (configName == null)
			return null;
		int index = configName.indexOf("-");
		// Example: config name "EZT242-0001" with instance 3 gives "EZT242" + "0" + "3" =
		// "EZT24203". A name without "-" keeps no prefix, so instance 3 becomes "03".
		return configName.substring(0, index == -1 ? 0 : index)+"0"+instId;
	}


	private String[] cdp_getCsticValues(Cstic cstic) {
		// A null value or the nil string counts as unset and yields null, never an empty array.
		if (cstic == null || cstic.getValue() == null || cstic.getValue().equals(Cstic.getNilString()))
			return null;
		return cstic.getValues();
	}

	private String[] cdp_getCsticValues(Instance inst, String csticName) {
		if (inst == null || csticName == null)
			return null;
		return cdp_getCsticValues(inst.getCstic(csticName));
	}


	private String cdp_getCsticNameFromCustomClass(String customCsticName, Config config) {
		if (customCsticName == null || config == null)
			return null;
		// get eal cstic of eal class
		InstanceType[] instTypes = config.getKnowledgeBase().getInstanceTypes("R_CDP_CUSTOMIZER");
		// Only the first instance type named R_CDP_CUSTOMIZER is consulted.
		if (instTypes.length == 0)
			return null;
		CsticType[] csticTypes = instTypes[0].getCsticTypes();
		CsticType tmpCsticType = null;
		for (int i = 0; i < csticTypes.length; i++) {
			if (csticTypes[i].getName().equals(customCsticName)) {
				tmpCsticType = csticTypes[i];
				break;
			}
		}
		if (tmpCsticType == null || tmpCsticType.getStaticDomain().length == 0)
			return null;
		String retCsticValue = null;
		// Returns the first non-nil entry of the static domain.
		for (int i = 0; i < tmpCsticType.getStaticDomain().length; i++) {
			if (!tmpCsticType.getStaticDomain()[i].equals(Cstic.getNilString())) {
				retCsticValue = tmpCsticType.getStaticDomain()[i]; //should be only one
				break;
			}
		}
		return retCsticValue;
	}


	private void cdpFillCsticNameFromCustomClass(Config config,ArrayList<String> csticsValueFromCustomClass) {
		// get eal cstic of eal class
		InstanceType[] instTypes = config.getKnowledgeBase().getInstanceTypes("R_CDP_CUSTOMIZER");

		if (instTypes.length == 0)
			return ;
		CsticType[] csticTypes = instTypes[0].getCsticTypes();
		CsticType tmpCsticType = null;
		for (int i = 0; i < csticTypes.length; i++) {
			tmpCsticType = csticTypes[i];  
			for (int j =0 ; j < tmpCsticType.getStaticDomain().length ; j++){
				if (!tmpCsticType.getStaticDomain()[j].equals(Cstic.getNilString())) {
					csticsValueFromCustomClass.add(tmpCsticType.getStaticDomain()[j]);
				}
			}					
		}

	}


	// compose data structure

	// compose array structure of objects to save all the information
	/**
	 * KBO Line item method.
	 * Populate partArrayList
	 * @param extCfg
	 * @param partInstName
	 */
	public void populatePartsArrayList(ext_config_writable extCfg, String partInstName, Config config ){

		cfg_ext_part_seq partSeq =  extCfg.get_parts();
		Enumeration partEnum = partSeq.elements();
		while (partEnum.hasMoreElements()){
			cfg_ext_part part = (cfg_ext_part) partEnum.nextElement();
			// check if partid from extConfig is same as that of InternalId parsed from partinstanceName.
			if(part.get_inst_id().toString().equals(parseInternalInstanceId(partInstName))){

				Instance subRootInst = getSubRootInst(partInstName);
				cfg_ext_inst subRootExtInst = getSubRootExtInst(subRootInst);
				SalesStructure  partStructure = new SalesStructure();
				partStructure.setConfig(config);
				partStructure.setExtPart(part);
				partStructure.setRootInst(subRootExtInst);
				partsArrayList.add(partStructure);
			}	
		}

	}

	private cfg_ext_inst getSubRootExtInst(Instance subRootInst) {

		cfg_ext_inst extRootInst =null;
		if(subRootInst!=null){
			Config subConfig = subRootInst.getConfig();
			ext_config_writable extConfig = (ext_config_writable)subConfig.toExternal();
			int uid = subRootInst.getUid();
			extRootInst = extConfig.get_inst(uid);
		}
		return extRootInst;
	}

	private Instance getSubRootInst(String partInstName) {
		Instance instance = this.kboManager.getInstance(partInstName);

		// get the orchestrated instance for part instance.
		OrchestratedInstance orchestratedInstance = this.kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(instance);

		// get the next instance from orchestrated instance
		return orchestratedInstance.getNextInstance(instance);
	}


	/**
	 * KBO Line item method.
	 * Populate instArrayList
	 * @param extCfg
	 * @param partInstName
	 */
	public void populateInstArrayList(ext_config_writable extCfg, String partInstName, Config config,HashMap mappingTable){
		cfg_ext_inst_seq instsSeq = extCfg.get_insts();
		String configName = kboManager.getConfigName(config);
		String rootConfigName = kboManager.getConfigName(kboManager.getRootConfig());		

		//Populate the unassisted line item instances 
		if (!isrootInstanceAdded){
			Enumeration instEnum = instsSeq.elements();		
			while (instEnum.hasMoreElements()) {
				cfg_ext_inst instance = (cfg_ext_inst) instEnum.nextElement();
				if (instance.get_inst_id().toString().equals("1")&& configName.equals(rootConfigName)) {
					// Key follows the same prefix + "0" + instance id scheme as
					// cdp_fetchRegularInstId, but here a config name without "-" throws, because
					// indexOf returns -1 and substring(0, -1) is out of range.
					String key = configName.substring(0, configName.indexOf("-")) + "0" + instance.get_inst_id().toString();
					// The value is a running sequence number: the first key put gets "1", the next
					// "2", and so on. Putting a key that is already present replaces its number
					// with size+1 without growing the map.
					mappingTable.put(key, mappingTable.size()+1+"");
					populateRootInstance(extCfg,partInstName,instance,mappingTable);	

					//add a flag in mapping path.
					isrootInstanceAdded = true; 
					break;
				}
			}
		}

		Enumeration instEnum = instsSeq.elements();
		while (instEnum.hasMoreElements()) {	
			cfg_ext_inst instance = (cfg_ext_inst) instEnum.nextElement();

			// check if instId from extConfig is same as that of InternalId parsed from partinstanceName.
			if (instance.get_inst_id().toString().equals(parseInternalInstanceId(partInstName))) {

				// Populate the mapping path table
				String key = configName.substring(0, configName.indexOf("-")) + "0" + instance.get_inst_id().toString();
				// Same running numbering; the order in which instances reach this line fixes the
				// numbers they get in the mapping table.
				mappingTable.put(key, mappingTable.size()+1+"");
				
				// Fill the substructure details
				
				Instance subRootInst = getSubRootInst(partInstName);
				cfg_ext_inst subRootExtInst = getSubRootExtInst(subRootInst);

				// Save the complete strucuture for one instance				
				SalesStructure instStruct = new SalesStructure();
				instStruct.setConfig(config);
				instStruct.setExtInst(instance);
				instStruct.setRootInst(subRootExtInst);

				// Add the structure for one instance	in Instance Array List			
				instsArrayList.add(instStruct);

				// Pricing keys come from the sub config's external view when a next instance
				// exists, and otherwise from the current config.
				if (subRootInst !=null){
					ext_config_writable extConfig = (ext_config_writable)subRootInst.getConfig().toExternal();
					populatePricingKeys(extConfig,instance,config);
				}else{
					populatePricingKeys(extCfg,instance,config);
				}
				populateCsticArrayList(extCfg,instance,partInstName,false);					
			}			
		}
	}

	public void populateRootInstance(ext_config_writable extCfg, String partInstName,cfg_ext_inst instance, HashMap mappingTable){
		// The guard compares this ext instance with the items in instsArrayList. That list holds
		// SalesStructure, Config and ext instance objects, so only an earlier direct add of this
		// same instance blocks a second add.
		if (instance.get_inst_id().toString().equals(kboManager.getRootConfig().getRootInstance().getUid()+"")&& !instsArrayList.contains(instance)) {				
			// Save the complete strucuture for one instance					
			instsArrayList.add(kboManager.getRootConfig());
			instsArrayList.add(instance);

			// Populate the mapping path table
			String rootConfigName = kboManager.getConfigName(kboManager.getRootConfig());
			String key = rootConfigName.substring(0, rootConfigName.indexOf("-")) + "0" + instance.get_inst_id().toString();
			// Numbered as the next entry after whatever is already in the shared mapping table.
			mappingTable.put(key, mappingTable.size()+1+"");
			populatePricingKeys(extCfg,instance,kboManager.getRootConfig());
			populateCsticArrayList(extCfg,instance,partInstName,true);
		}
	}


	/**
	 * KBO Line item method.
	 * Populate conditionsArrayList with the pricing keys of the instance
	 * @param extCfg
	 * @param instance
	 */
	public void populatePricingKeys(ext_configuration extCfg,cfg_ext_inst instance, Config config){
		cfg_ext_price_key_seq pricingkeySequece = extCfg.get_price_keys(instance.get_inst_id());
		SalesStructure  instStruct = new SalesStructure();
		instStruct.setConfig(config);
		instStruct.setPricingKeys(pricingkeySequece);
		conditionsArrayList.add(instStruct);
	}

	// populate csticArrayList
	/**
	 * KBO Line item method.
	 * Populate csticArrayList
	 * @param extCfg
	 * @param partInstName
	 */
	// The subconfig partInstName and the mapping has to be passed. The latter to find cstics of the root instance 
	public void populateCsticArrayList(ext_config_writable extCfg,cfg_ext_inst instance,String partInstName,boolean isRootInstance){
		Instance partInstance = this.kboManager.getInstance(partInstName);

		cfg_ext_cstic_val_seq SuperiorCsticseq = extCfg.get_cstics_values(instance.get_inst_id());

		SalesStructure  csticStruct = new SalesStructure();
		csticStruct.setConfig(partInstance.getConfig());
		csticStruct.setExtInst(instance);

		// get the orchestrated instance for part instance.
		OrchestratedInstance orchestratedInstance = this.kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(partInstance);

		// get sharing config from orchestrated instance
		Instance lastInstance = orchestratedInstance.getLastSharedInstance();

		// Root instances never merge sub cstics, even when a shared instance exists.
		if(lastInstance != null && !isRootInstance){
			Config subConfig = lastInstance.getConfig();
			ext_config_writable writable = (ext_config_writable)subConfig.toExternal();
			int uid = lastInstance.getUid();
			cfg_ext_cstic_val_seq subCsticseq = writable.get_cstics_values(new Integer(uid));
			// The sub cstics are read for the last shared instance's uid within its own config.
			csticStruct.setCsticVals(mergeCsticSequences(SuperiorCsticseq, subCsticseq, new ArrayList()));
		} else { // no shared instance, get only superior cstics but not sub cstics
			List<cfg_ext_cstic_val> csticValList = new ArrayList<cfg_ext_cstic_val>();
			cfg_ext_cstic_val Supitem;
			Enumeration enumSup = SuperiorCsticseq.elements();
			while (enumSup.hasMoreElements()) {
				Supitem = (cfg_ext_cstic_val) enumSup.nextElement();
				csticValList.add(Supitem);
			}
			csticStruct.setCsticVals(csticValList);
		}

		// Add the structure for one instance	in Instance Array List			
		csticValsArrayList.add(csticStruct);

	}

	// Builds the sales structures from the part instances of a classical (parts decomposition) KB
	private void composeStructure(Config config, ext_config_writable extCfg) {
		// Classical KBs take the part instances directly and do not use HAS_PART_SD.
		Instance [] instances = config.getPartInstances();  
		String partInstName ="";
		for(int p=0; p< instances.length; p++){
			partInstName = kboManager.getFullyQualifiedInstanceName(instances[p]);
			populatePartsArrayList(extCfg,partInstName,config);
			populateInstArrayList(extCfg,partInstName,config,kboManager.getMappingTable());
		}
	} 

	/**
	 * KBO Line Item Method.
	 * Holds the sales relevant data (part, instance, cstic values or pricing keys) of one config.
	 */
	public class SalesStructure {

		Config config = null;
		cfg_ext_part extPart = null;
		List csticVals = new ArrayList();
		cfg_ext_price_key_seq pricingKeys = null;
		
		cfg_ext_inst extInst = null;
		cfg_ext_inst extRootInst = null;

		public Config getConfig() {
			return config;
		}


		public void setConfig(Config config) {
			this.config = config;
		}


		public cfg_ext_inst getRootInst() {
			return extRootInst;
		}


		public void setRootInst(cfg_ext_inst inst) {
			this.extRootInst = inst;
		}

		public cfg_ext_part getExtPart() {
			return extPart;
		}


		public void setExtPart(cfg_ext_part extPart) {
			this.extPart = extPart;
		}

		public List getCsticVals() {
			return csticVals;
		}


		public void setCsticVals(List csticVals) {
			this.csticVals = csticVals;
		}


		public cfg_ext_price_key_seq getPricingKeys() {
			return pricingKeys;
		}


		public void setPricingKeys(cfg_ext_price_key_seq pricingKeys) {
			this.pricingKeys = pricingKeys;
		}


		public cfg_ext_inst getExtInst() {
			return extInst;
		}


		public void setExtInst(cfg_ext_inst extInst) {
			this.extInst = extInst;
		} 

	}

}
