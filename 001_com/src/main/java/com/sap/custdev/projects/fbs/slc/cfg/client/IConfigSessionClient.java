/*
 * Declares the client contract for configuration sessions. It covers creating, recreating and
 * deleting configurations, reading and changing instances, cstics, conflicts and traces, and
 * calling pricing document and unit operations. Most methods take a var_config_id string and
 * report failure as the checked IpcCommandException. The exceptions are createDocument,
 * createItems and changeItems, which throw PricingCommandException, getItemListforDocumentOIR,
 * which adds OIRException, and getRichConfigId and isConfigExists, which declare no checked
 * exception. Calls that change instances or values, such as specialize, createInstance and
 * setCsticsValues, return an IDeltaBean. Methods with no config id argument, such as
 * deleteConfigs, cancelConfiguration and getRichXMLAsString(), can only act on state held by the
 * implementing object.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.OIRException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;

import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Document;

public interface IConfigSessionClient {

	/**
	 * The raw Hashtable leaves entries unchecked, and a java.util.Hashtable cannot hold null keys
	 * or values. This overload lacks var_forceCleanup, so the implementation chooses that flag's
	 * effective value.
	 */
	String createConfig(String var_kb_new, String var_kb_new_ver,
			String var_profile, String var_language, String var_scenario,
			String var_doc_new, String var_doc_item_new,
			Integer var_doc_item_id, String var_org, String var_logsys_new,
			String var_doc_partner, Hashtable var_params_table,
			boolean var_read_persistent_data) throws IpcCommandException;

	/**
	 * Same as the overload above plus a boxed Boolean var_forceCleanup, so null is accepted as
	 * well as true and false; how null is treated is up to the implementation.
	 */
	String createConfig(String var_kb_new, String var_kb_new_ver,
			String var_profile, String var_language, String var_scenario,
			String var_doc_new, String var_doc_item_new,
			Integer var_doc_item_id, String var_org, String var_logsys_new,
			String var_doc_partner, Hashtable var_params_table,
			boolean var_read_persistent_data, Boolean var_forceCleanup)
			throws IpcCommandException;

	/**
	 * Takes no arguments and declares no checked exception, so the result depends only on the
	 * implementing object's own state.
	 */
	String getRichConfigId();

	/**
	 * There is no config id argument, so which configurations are affected is fixed by the
	 * implementation's state, not by the caller.
	 */
	void deleteConfigs() throws IpcCommandException;

	IDeltaBean resetConfig(String var_config_id,
			String var_instance_id_to_reset) throws IpcCommandException;

	/**
	 * Returns an array, whereas getKnowledgeBase further down takes the same first four arguments
	 * plus an Integer var_inst_id and yields a single IKnowledgeBaseUserDesignData.
	 */
	IKnowledgeBaseData[] findKnowledgeBases(String var_kb_new,
			String var_kb_new_ver, String var_profile, String var_language,
			String var_scenario, String var_doc_new, String var_doc_item_new,
			String var_logsys_new, boolean var_read_persistent_data)
			throws IpcCommandException;

	IKbProfilesData[] getProfilesOfKB(String var_kb_new,
			String var_kb_new_ver, String var_language)
			throws IpcCommandException;

	IDeltaBean deleteInstance(String var_config_id,
			String var_instance_id_to_delete) throws IpcCommandException;

	IInstanceData[] getInstances(String var_config_id,
			boolean var_all) throws IpcCommandException;

	ICsticValueData[] getCsticValues(String var_config_id,
			String var_instance_id, boolean var_requery_required,
			String var_cstic_name) throws IpcCommandException;

	/**
	 * Takes both an ICsticData array and a single var_cstic_name string; the signature does not
	 * say which one wins when both are given.
	 */
	IDeltaBean deleteCsticValues(String var_config_id,
			String var_instance_id_to_reset,
			ICsticData[] var_cstics_and_values_consistent,
			String var_cstic_name) throws IpcCommandException;

	ISpecializationData[] getSpecializations(String var_config_id,
			String var_instance_id) throws IpcCommandException;

	/**
	 * var_select_specialization is a boxed Integer, so the signature admits null, unlike the int
	 * overload of getInstance.
	 */
	IDeltaBean specialize(String var_config_id,
			Integer var_select_specialization, String var_instance_id_to_select)
			throws IpcCommandException;

	IDeltaBean unspecialize(String var_config_id, String var_instance_id)
			throws IpcCommandException;

	IConfigInfoData getConfigInfo(String var_config_id,
			boolean var_get_delta_from_working_version)
			throws IpcCommandException;

	IConfigContainer getConfigItemInfo(String var_config_id)
			throws IpcCommandException;

	ICsticData[] getCstics(String var_config_id, String var_instance_id)
			throws IpcCommandException;

	IDeltaBean setCsticsValues(String var_config_id,
			String var_instance_id_to_select,
			boolean var_check_value_byprocessor, ICsticData[] var_cstics)
			throws IpcCommandException;

	/**
	 * The properties table is a java.util.Hashtable, which rejects null keys and values on put, so
	 * callers must drop empty entries before building it.
	 */
	ICsticData[] getCsticsAndAssignedValues(String var_config_id,
			String var_instance_id_to_select, boolean var_try_to_value,
			boolean var_value_and_extend_domain, boolean var_check_values,
			Hashtable<String, String> var_properties_table) throws IpcCommandException;

	boolean getConfigHasChanged(String var_config_id)
			throws IpcCommandException;

	String getConfigItemInfoXML(boolean var_updated_info_only)
			throws IpcCommandException;

	/**
	 * There are four overloads. With two String arguments, the first is the XML text and the
	 * second the config id; the Document forms take a parsed DOM instead. A call with one String
	 * always binds to this form.
	 */
	String recreateConfigFromXml(String var_ConfigString)
			throws IpcCommandException;

	String recreateConfigFromXml(Document _xmlDoc, String var_config_id)
			throws IpcCommandException;

	String recreateConfigFromXml(Document _xml_doc)
			throws IpcCommandException;

	String recreateConfigFromXml(String xmlRichInfoData, String var_config_id)
			throws IpcCommandException;

	/**
	 * This five-argument form targets one instance and object type; the two-argument overload
	 * below takes only the config id and the tab containers.
	 */
	IObjectCsticsContainer[] getObjectCstics(String var_config_id,
			String var_instance_id_to_select, String var_object_type,
			Integer var_instance_id, IObjTabContainer[] var_tabs_to_cstics)
			throws IpcCommandException;

	IObjectCsticsContainer[] getObjectCstics(String var_config_id,
			IObjTabContainer[] var_rfc_tabs_to_cstics)
			throws IpcCommandException;

	IClassMasterDataContainer getClassMasterData(String var_class_id,
			String var_class_type, String var_datuv, String var_kb_name,
			String var_kb_version, String var_kb_profile,
			String var_language, String[] var_class_types)
			throws IpcCommandException;

	IInstanceTypeData[] getNonPartInstanceTypes(String var_config_id)
			throws IpcCommandException;

	IConflictContainer[] getConflicts(String var_config_id,
			String var_instance_id) throws IpcCommandException;

	IDumpData getDump(String var_config_id,
			String[] var_dump_option) throws IpcCommandException;

	IConflictingAssumptionsContainer[] getConflictingAssumptions(
			String var_config_id) throws IpcCommandException;

	IDeltaBean deleteConflictingAssumption(String var_config_id,
			String var_assum_group_id) throws IpcCommandException;

	/**
	 * Returns one ICsticData selected by var_cstic_name, whereas getCstics above returns every
	 * cstic of the instance as an array.
	 */
	ICsticData getCstic(String var_config_id, String var_instance_id,
			boolean var_handle_als_and_detail_only, String var_cstic_name)
			throws IpcCommandException;

	ICsticConflictData[] getCsticConflicts(String var_config_id,
			String var_instance_id_to_select, String var_cstic_name)
			throws IpcCommandException;


	IDecompTypeData[] getDecompPositions(String var_config_id,
			String var_root_instance_id) throws IpcCommandException;

	IDisplayDataContainer getDisplayData(String var_config_id,
			String var_object_id, String var_object_type,
			String var_external_mapping_id,
			IDisplayDataContainer var_parameters_for_display)
			throws IpcCommandException;

	IFactData[] getFacts(String var_config_id,
			String var_instance_id) throws IpcCommandException;

	IKnowledgeBaseUserDesignData getKnowledgeBase(
			String var_kb_new, String var_kb_new_ver, String var_profile,
			String var_language, Integer var_inst_id)
			throws IpcCommandException;

	ICsticsGroups[] getCsticGroups(String var_config_id,
			String var_instance_id_to_select) throws IpcCommandException;

	IInstanceData[] getInstancesOfClass(String var_config_id,
			String var_class_name, Integer var_no_of_entries)
			throws IpcCommandException;

	/**
	 * This and the no-argument getRichXMLAsString and loadRichConfigurationResultXML(String[])
	 * forms name no config id, so they use the configuration held by the implementing session.
	 */
	String[] getRichConfigurationResultXML(boolean var_deep_search)
			throws IpcCommandException;

	String getRichXMLAsString() throws IpcCommandException;

	String getRichXMLAsString(String var_input_config_id)
			throws IpcCommandException;

	String loadRichConfigurationResultXML(String[] richInfoData)
			throws IpcCommandException;

	/**
	 * The input config id comes first here, but in loadRichConfigurationResultXMLAsString(String,
	 * String) below it comes second; swapping them still compiles, because both are Strings.
	 */
	String loadRichConfigurationResultXML(String var_input_config_id,
			String[] richInfoData) throws IpcCommandException;

	@Deprecated
	String loadRichConfigurationResultXMLAsString(String richInfoData)
			throws IpcCommandException;

	String loadRichConfigurationResultXMLAsString(String richInfoData,
			String var_input_config_id) throws IpcCommandException;

	/**
	 * buildCondtionCache takes key fields as a String[], while getCondtionCache takes its key
	 * values as one String plus a String[] of output control fields; the names are spelled as
	 * shown.
	 */
	boolean buildCondtionCache(String in_metadataRef, String application,
			String[] keyConditionFlds) throws IpcCommandException;

	IConditionRecord[] getCondtionCache(String in_MdataRef,
			String in_Application, String in_KeyValues,
			String[] outControlFlds) throws IpcCommandException;

	boolean deleteCache(String var_inIPMmatdata, String var_app,
			String[] var_cache) throws IpcCommandException;

	/**
	 * Returns a raw ArrayList, so element types are unchecked at compile time; getOutputParamList
	 * takes the same three string arguments.
	 */
	ArrayList getOutputParamNames(String inObjName, String inTableName,
			String inKeys) throws IpcCommandException;

	ArrayList getOutputParamList(String inObjName, String inTableName,
			String inKeys) throws IpcCommandException;

	String getTableName(String inMdataRef, String inSubObjName,
			String inKeyLine) throws IpcCommandException;

	/**
	 * This call and removeCustomizationObject below take no arguments, so they work on
	 * customization state held by the implementation.
	 */
	ArrayList getArrCustomizationTabRow() throws IpcCommandException;

	void removeCustomizationObject() throws IpcCommandException;

	/**
	 * Here and in removeSyncInsts, var_config_id is the last argument rather than the first,
	 * unlike most methods in this interface.
	 */
	IDeltaBean syncInstances(String[] var_instance_ids,
			String var_instance_id_to_sync, String var_config_id)
			throws IpcCommandException;

	IDeltaBean removeSyncInsts(String[] var_instance_ids_to_remove,
			String var_config_id) throws IpcCommandException;

	String[] getSyncInsts(String var_config_id, String var_instance_id)
			throws IpcCommandException;

	IDeltaBean destroyMCIGroup(String var_config_id, String var_group_id)
			throws IpcCommandException;

	String getMCIGroupId(String var_config_id, String var_instance_id)
			throws IpcCommandException;

	/**
	 * This overload and the next one differ only in the id type, so an int argument selects this
	 * form and a String selects the next.
	 */
	IInstanceData getInstance(String var_config_id, int var_instance_id)
			throws IpcCommandException;

	IInstanceData getInstance(String var_config_id, String var_instance_id)
			throws IpcCommandException;

	IInstanceData[] getInstancesOfType(String var_config_id,
			String var_instance_type) throws IpcCommandException;

	IInstanceTypeData[] getInstanceTypeSuperTypes(String var_config_id,
			String var_instance_type) throws IpcCommandException;

	IInstanceTypeData[] getInstanceTypesAtRelation(String var_config_id,
			String var_instance_id_to_select, String var_relation_name)
			throws IpcCommandException;


	/**
	 * The var_id_and_type_only flag recurs on getNonPartInstances, getPartInstances and
	 * getParentInstance, letting callers ask for a reduced result.
	 */
	IInstanceData getRootInstance(String var_config_id,
			boolean var_id_and_type_only) throws IpcCommandException;

	IInstanceData[] getNonPartInstances(String var_config_id,
			boolean var_id_and_type_only) throws IpcCommandException;

	IDeltaBean createNonPartInstance(String var_config_id,
			String var_type) throws IpcCommandException;

	IDeltaBean createInstance(String var_config_id,
			String instance_id, String var_rule_set_id) throws IpcCommandException;

	IDeltaBean createInstanceAtRelation(String var_config_id,
			String var_in_relation_to, String var_instance_type,
			String var_relation) throws IpcCommandException;

	IInstanceTypeData[] getInstanceSubTypes(String var_config_id,
			String var_instance_type) throws IpcCommandException;

	IInstanceTypeData[] getInstanceTypes(String var_config_id)
			throws IpcCommandException;

	IInstanceTypeData[] getInstanceTypes(String var_config_id,
			String var_instance_type) throws IpcCommandException;

	IInstanceTypeData[] getInstanceTypeSubTypes(String var_config_id,
			String var_instance_type) throws IpcCommandException;

	IInstanceData[] getPartInstances(String var_config_id,
			boolean var_id_and_type_only) throws IpcCommandException;

	String[] getTraceSystemModules(String var_config_id) throws IpcCommandException;

	IInstanceData getParentInstance(String var_config_id,
			String var_inst_id, boolean var_id_and_type_only)	throws IpcCommandException;

	String[] getTraceInputModules(String var_config_id) throws IpcCommandException;

	/**
	 * Unlike the boolean overload above, this form narrows the result by instance id and part
	 * type.
	 */
	IInstanceData[] getPartInstances(String var_config_id,
			String var_instance_id, String var_part_type) throws IpcCommandException;

	String[] getTraceOutputModules(String var_config_id) throws IpcCommandException;

	IInstanceData[] getInstancesAtRelation(String var_config_id,
				String var_instance_id_to_select, String var_relation_name, boolean var_id_and_type)
				throws IpcCommandException;

	void addTraceOutputModule(String var_config_id,
			String var_new_trace_output_module) throws IpcCommandException;

	void deleteTraceOutputModule(String var_config_id,
			String var_new_trace_output_module) throws IpcCommandException;

	void deleteTrace(String var_config_id) throws IpcCommandException;

	/**
	 * Trace levels are boxed Integers in both getters and setters, so null can pass through these
	 * signatures.
	 */
	Integer getTraceInputLevel(String var_config_id) throws IpcCommandException;

	Integer getTraceOutputLevel(String var_config_id) throws IpcCommandException;

	void setTraceInputLevel(String var_config_id, Integer var_trace_input_level)
				throws IpcCommandException;

	void setTraceOutputLevel(String var_config_id, Integer var_trace_output_level)
				throws IpcCommandException;

	/**
	 * The four justification getters share a config id and instance id. They return
	 * IJustificationData arrays, the same type that IConflictContainer and ICsticConflictData
	 * carry.
	 */
	IJustificationData[] getValueJustifications(String var_config_id,
				String var_instance_id, String var_cstic_name, String var_cstic_value)
				throws IpcCommandException;

	IJustificationData[] getDomainJustifications(String var_config_id,
				String var_instance_id, String var_cstic_name)
				throws IpcCommandException;

	IJustificationData[] getInstanceJustifications(String var_config_id,
				String var_instance_id) throws IpcCommandException;

	IJustificationData[] getSpecializationJustifications(String var_config_id,
				String var_instance_id) throws IpcCommandException;

	/**
	 * Activation is tied to a config id, but deactivateEngineTrace below takes none, so it depends
	 * on the implementing session's state.
	 */
	void activateEngineTrace(String var_config_id, ITraceSettings[] var_trace_settings)
				throws IpcCommandException;

	String[] getEngineTraceLines(String var_config_id) throws IpcCommandException;

	void deactivateEngineTrace() throws IpcCommandException;

	Hashtable<String, String> getContext() throws IpcCommandException;

	/**
	 * The single-argument form names no configuration; the overload below adds var_config_id.
	 * Neither table may contain null keys or values, because both are Hashtables.
	 */
	void setContext(Hashtable<String, String> var_external_context) throws IpcCommandException;

	void setContext(Hashtable<String, String> var_external_context, String var_config_id)
				throws IpcCommandException;

	/**
	 * This call and acceptConfiguration take no arguments and return nothing, so they act only on
	 * the session's current configuration.
	 */
	void cancelConfiguration() throws IpcCommandException;

		void acceptConfiguration() throws IpcCommandException;

	/** Profiling */
	void pmsStartProfiling(String var_config_id,
			String var_profile_key_config_id) throws IpcCommandException;

	/**
	 * The profiling calls each take the same pair: var_config_id and var_profile_key_config_id.
	 */
	void pmsStopProfiling(String var_config_id, String var_profile_key_config_id)
			throws IpcCommandException;

	void pmsDiscardProfiling(String var_config_id,
			String var_profile_key_config_id) throws IpcCommandException;

	java.util.List<IConfigProfiling> getConfigProfiling
			(String var_config_id, String var_profile_key_config_id) throws IpcCommandException;

	/** Delta event filter */
	boolean isDeltaFilterOn(String var_config_id) throws IpcCommandException;

	void enableDeltaFilter(String var_config_id) throws IpcCommandException;

	void disableDeltaFilter(String var_config_id) throws IpcCommandException;

	/**
	 * This is the only delta-filter call with a second argument, the object level string; the
	 * others take only the config id.
	 */
	void setDeltaFilter(String var_config_id, String var_object_level)
			throws IpcCommandException;

	java.util.List<IConfigTasksData> getAllTaskNames
			(String var_kb_new, String var_kb_new_ver) throws IpcCommandException;

	java.util.List<IConfigTasksData> getLoadedTaskNames
			(String var_kb_new, String var_kb_new_ver) throws IpcCommandException;

	/**
	 * Takes the same List<IConfigTasksData> element type that getAllTaskNames and
	 * getLoadedTaskNames return, so their results can be edited and passed back.
	 */
	IDeltaBean setLoadedTasks (String var_config_id, java.util.List<IConfigTasksData> var_task_names)
			throws IpcCommandException;

	/**
	 * The CRM server id and document GUID accessors take no config id, so these values belong to
	 * the session as a whole.
	 */
	String getCrmServerID() throws IpcCommandException;

	void setCrmServerID(String servername) throws IpcCommandException;

	String getDocGUID() throws IpcCommandException;

	void setDocGUID(String docguid) throws IpcCommandException;

	ArrayList<IOIRLineItem> getItemListforDocumentOIR(String docGuid, String itemGuid)
			throws IpcCommandException, OIRException;

	byte[] getConfigurationBlob() throws IpcCommandException;

	/**
	 * Takes a blob in the byte[] form that getConfigurationBlob returns, together with a DOM
	 * Document.
	 */
	String loadConfigurationBlob(byte[] blob, Document doc)
			throws IpcCommandException;

	ISalesStructure<IInstanceData> getSalesStructure() throws IpcCommandException;

	ISalesStructure<IInstanceData> getSalesStructure(String configId) throws IpcCommandException;

	/**
	 * Attachments are keyed only by fileName. Upload and remove report a boolean, and download
	 * returns the raw bytes.
	 */
	boolean uploadAttachment(String fileName, byte[] data) throws IpcCommandException;

	byte[] downloadAttachment(String fileName) throws IpcCommandException;

	boolean removeAttachment(String fileName) throws IpcCommandException;

	java.util.Collection<IItemRelationshipTypeInfo> getAllRelationshipTypes()
			throws IpcCommandException;

	/**
	 * The generic argument is the concrete InstanceData bean from the command beans package, not
	 * an interface type as elsewhere.
	 */
	IItemRelationshipData<InstanceData> getItemRelationshipByType(String type)
			throws IpcCommandException;

	IItemRelationshipData<InstanceData> getItemRelationshipByType(
			String type, String instanceType) throws IpcCommandException;

	/**
	 * The four trailing flags are boxed Booleans, so each one can also be passed as null.
	 */
	ICsticInGroups[] getFilteredCsticsAndValues(String var_config_id,
			String var_instance_id_to_select,
			ICsticInfoGroupInterestData[] var_groups,
			IMonitoredCsticData[] var_monitored, String[] var_cstic_names,
			Boolean var_check_cstic_names, Boolean var_show_all_cstics,
			Boolean var_perform_closing, Boolean var_check_cstic) throws IpcCommandException;

	/**
	 * Compares two IExtConfigProduct objects directly; no config ids are involved.
	 */
	ICfgConfigDelta compareConfiguration
			(IExtConfigProduct configA, IExtConfigProduct configB) throws IpcCommandException;

	IPricingDocumentInfo getPricingDocumentInfo(
			String var_OrderGUID,
			String[] var_FieldNames,
			boolean var_WithItem)
		throws IpcCommandException;

	IPricingProcedureInfo getPricingProcedureInfo(
			String var_OrderGUID,
			String var_ItemGUID,
			String var_Procedure)
		throws IpcCommandException;

	/**
	 * Item GUIDs are passed as an array, so one call can cover several items of the order.
	 */
	IPricingCondition[] getPricingConditions(
			String var_OrderGUID,
			String[] var_ItemGUID,
			boolean var_IncludePreviousConditions)
		throws IpcCommandException;

	ISPCRemoveItems spcRemoveItems(
			String var_OrderGUID,
			String[] var_ItemGUIDs)  throws IpcCommandException;

	String spcCopyItem(
			String var_SourceOrderGUID,
			String var_SourceItemGUID,
			String var_TargetOrderGUID,
			boolean var_Authorize)  throws IpcCommandException;

	/**
	 * This call, createItems and changeItems throw PricingCommandException rather than
	 * IpcCommandException.
	 */
	String createDocument(IDocument doc)
			throws  PricingCommandException;

	/**
	 * var_OrderGUID comes last here but first in changeItems below, so callers must follow each
	 * signature's order.
	 */
	String[] createItems(
			IItemInfo[] var_ItemInfo,
			boolean var_ReturnDetails,
			String var_OrderGUID)  throws  PricingCommandException;

	ISPCGetDocumentInfo getDocumentInfo(
			String[] var_DocumentGUID,
			String[] var_FieldNames)  throws  IpcCommandException;

	IPhysicalUnit[] f4AllPhysicalUnits
			(String var_Language) throws  IpcCommandException;

	ICurrencyUnit[] f4AllCurrencyUnits
			(String var_Language) throws  IpcCommandException;

	IConfigLoadMessages[] getConfigLoadMessages
			(String var_ConfigID) throws  IpcCommandException;

	IConfigLoadStatus getConfigLoadStatus
			(String var_ConfigID) throws IpcCommandException ;

	String changeItemConfig(
			String var_OrderGUID,
			String var_ItemGUID,
			String var_KBName,
			boolean var_KBLoad,
			boolean var_CallKBClose,
			boolean var_CallKBOpen,
			IConfigContainer var_ConfigData,
			Hashtable<String, String> var_PricingContext) 	throws  IpcCommandException ;

	String[] changeItems(
			String var_OrderGUID,
			IItemInfo[] var_ItemInfo,
			boolean var_ReturnDetails)
			throws PricingCommandException;

	void removeDocument(
			String var_OrderGUID)  throws IpcCommandException;

	/**
	 * This call and physUnitsByISOCodes return the same mapping type, one keyed by currency ISO
	 * codes and the other by unit-of-measure ISO codes.
	 */
	IConvDimensionalUnitISOCodeMappings currUnitsByISOCodes(
			String[] var_CurrISOCodes)
			throws  IpcCommandException;

	IConvDimensionalUnitISOCodeMappings physUnitsByISOCodes(
			String[] var_UoMISOCodes)  throws  IpcCommandException;

	/**
	 * The argument order is item, product, order here but order, item, product in setInitialConfig
	 * below; all are Strings, so a swap still compiles.
	 */
	IConfigContainer getInitialConfig(
			String var_ItemGUID,
			String var_ProductGUID,
			String var_OrderGUID)
			throws IpcCommandException;

	void setInitialConfig(
			String var_OrderGUID, String var_ItemGUID,
			String var_ProductGUID, IConfigContainer var_Config) throws IpcCommandException;

	void changeItemProduct(
			String var_OrderGUID,
			String var_ItemGUID,
			String var_ProductGUID,
			String var_KBName,
			String var_KBVersion)
			throws IpcCommandException;

	/**
	 * This call and getProductKeys return void, so any data they yield must reach the caller
	 * through the IProduct objects passed in.
	 */
	void getProductGuids(IProduct[] products)
			throws IpcCommandException;

	void getProductKeys(IProduct[] products)
			throws IpcCommandException;

	IDocumentAttrInfo getDocumentAttrInfo(
			String var_OrderGUID,
			String[] var_FieldNames)  throws IpcCommandException;

	void setInteractivePricingEnabled(String var_OrderGUID, boolean enabled)
			throws IpcCommandException;

	/**
	 * This overload names the config item explicitly, unlike the boolean-only form above, which
	 * relies on session state.
	 */
	String getConfigItemInfoXML(String var_ConfigItemID, boolean var_UpdatedInfoOnly)
			throws IpcCommandException;

	/**
	 * Declares no checked exception, so an implementation must turn lookup failures into a boolean
	 * or an unchecked exception.
	 */
	boolean isConfigExists(String var_ConfigID);

}
