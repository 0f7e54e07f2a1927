/*
 * Wraps one engine instance type together with the configs that share it, so the same type can be
 * found in each config even when it sits under a different config name. Each public query walks
 * the shared configs in list order and resolves the matching type in each one by class type,
 * object type and name. It then collects type IDs, related types or instances from the resolved
 * types. Sub-type and super-type lookups group the related types across configs by that key and
 * wrap each group in a new instance that shares this KBOManager.
 */
package com.sap.custdev.projects.fbs.slc.kbo.local;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.sce.engine.configuration;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.ddb_inst_seq;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sce.kbrt.oo_class;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class OrchestratedInstanceType {

	/**
	 * The wrapped instance type.
	 */
	private InstanceType instanceType;

	/**
	 * The shared config objects that are related with this instance.
	 */
	private LinkedList<Config> sharedConfigs;

	/**
	 * Current session's KBOManager
	 */
	private KBOManager kboManager;


	/**
	 * The orchestrated instance type is tied to specific lengine instance (id) type
	 * However the same leinginstance may exist on the shared configs with different configname
	 * In such cases the shared config objects can be used as a facade to find the actual config names
	 */
	public OrchestratedInstanceType(InstanceType pInstanceType, Config[] pConfigs, KBOManager pKBOManager) {
		instanceType = pInstanceType;
		kboManager = pKBOManager;
		sharedConfigs = new LinkedList<Config>();
		// The array's order is kept, so IDs and instances later come out in this config order; a
		// null array fails here on the length access.
		for (int lc = 0; lc < pConfigs.length; lc++) {
			_addSharedConfig(pConfigs[lc]);
		}
	}

	public OrchestratedInstanceType(InstanceType pInstanceType, LinkedList<Config> pConfigs, KBOManager pKBOManager) {
		instanceType = pInstanceType;
		kboManager = pKBOManager;
		// The list is stored as passed, not copied, so the caller and this object see the same
		// list; the grouping code relies on this to hand over each group's list.
		sharedConfigs = pConfigs;
	}

	private void _addSharedConfig(Config pConfig) {
		sharedConfigs.add(pConfig);
	}

	private String _formInstanceTypeID(Config pConfig, InstanceType pInstanceType) {
		// Yields "configName|typeName|uid", for example "CFG1|PUMP|42" for config CFG1, type PUMP
		// and uid 42.
		return kboManager.getConfigName(pConfig) + "|" + pInstanceType.getName() + "|" + pInstanceType.getUid();
	}

	public InstanceType getInstanceType() {
		return instanceType;
	}

	/**
	 * Gives one ID per shared config. Each config must hold a type matching the wrapped one,
	 * because the resolved type is used without a null check.
	 */
	public String[] getInstanceTypeIDs() {
		ArrayList<String> instanceTypeIDs = new ArrayList<String>();
		ListIterator<Config> sharedConfigsIterator = sharedConfigs.listIterator();
		while (sharedConfigsIterator.hasNext()) {
			Config curConfig = sharedConfigsIterator.next();
			InstanceType instType = _getInstanceTypeFromConfig(curConfig, instanceType);
			instanceTypeIDs.add(_formInstanceTypeID(curConfig, instType));
		}
		return instanceTypeIDs.toArray(new String[instanceTypeIDs.size()]);

	}

	private InstanceType _getInstanceTypeFromConfig(Config pConfig, InstanceType pInstanceType) {
		InstanceType configInstanceType = null;
		InstanceType[] instTypes = pConfig.getInstanceTypes(pInstanceType.getName());
		// There is no break, so when several types share the key the last one in the array wins.
		// The key comparison ignores case, and null is returned when nothing matches.
		for(int lc = 0; lc < instTypes.length; lc++){
			if (_formInstanceTypeKey(instTypes[lc]).equalsIgnoreCase(_formInstanceTypeKey(pInstanceType))){
				configInstanceType = instTypes[lc];
			}
		}
		return configInstanceType;
	}

	private String _formInstanceTypeKey(InstanceType pInstanceType){
		// The three parts are joined with no separator, so the key depends on their exact
		// concatenation.
		return pInstanceType.getClassType()+pInstanceType.getObjectType()+pInstanceType.getName();
	}

	public Config[] getSharedConfigs() {
		// Returns a new array, so changing it leaves the shared list unchanged.
		return sharedConfigs.toArray(new Config[sharedConfigs.size()]);
	}

	public OrchestratedInstanceType[] getSubTypes() {
		HashMap<String, InstanceType>  instanceTypesMap = new HashMap<String, InstanceType>();
		HashMap<String, LinkedList<Config>>  instanceTypeConfigsMap = new HashMap<String, LinkedList<Config>>();
		ListIterator<Config> sharedConfigsIterator = sharedConfigs.listIterator();
		Config curConfig = null;
		InstanceType curInstType = null;
		while (sharedConfigsIterator.hasNext()) {
			curConfig = sharedConfigsIterator.next();
			curInstType = _getInstanceTypeFromConfig(curConfig, instanceType);
			// Types related to the same key in several configs end up in one group that lists each
			// of those configs.
			_buildInstanceTypesMap(instanceTypesMap, curConfig,instanceTypeConfigsMap,curInstType.getSubTypes());
		}
		return _buildOrchestratedInstanceTypeArray(instanceTypesMap, instanceTypeConfigsMap);
	}

	public OrchestratedInstanceType[] getSuperTypes() {
		HashMap<String, InstanceType>  instanceTypesMap = new HashMap<String, InstanceType>();
		HashMap<String, LinkedList<Config>>  instanceTypeConfigsMap = new HashMap<String, LinkedList<Config>>();
		ListIterator<Config> sharedConfigsIterator = sharedConfigs.listIterator();
		Config curConfig = null;
		InstanceType curInstType = null;
		while (sharedConfigsIterator.hasNext()) {
			curConfig = sharedConfigsIterator.next();
			curInstType = _getInstanceTypeFromConfig(curConfig, instanceType);
			_buildInstanceTypesMap(instanceTypesMap, curConfig,instanceTypeConfigsMap,curInstType.getSuperTypes());
		}
		return _buildOrchestratedInstanceTypeArray(instanceTypesMap, instanceTypeConfigsMap);
	}

	private void _buildInstanceTypesMap(HashMap<String, InstanceType> instanceTypesMap, Config curConfig, HashMap<String, LinkedList<Config>> instanceTypeConfigsMap, InstanceType[] instTypes) {
		for(int lc = 0; lc < instTypes.length; lc++){
			String instanceTypeKey = _formInstanceTypeKey(instTypes[lc]);
			// Matching here is case-sensitive, unlike the lookup in _getInstanceTypeFromConfig.
			// For an existing key only the config is appended; for a new key the first type seen
			// is kept as the group's representative. For example, config A with related keys K1
			// and K2 and config B with K1 give K1 the configs [A, B] and K2 the config [A].
			if (instanceTypeConfigsMap.containsKey(instanceTypeKey)){
				LinkedList<Config> sharedConfigs = instanceTypeConfigsMap.get(instanceTypeKey);
				sharedConfigs.add(curConfig);
			}else{
				LinkedList<Config> sharedConfigs = new LinkedList<Config>();
				sharedConfigs.add(curConfig);
				instanceTypeConfigsMap.put(instanceTypeKey, sharedConfigs);
				instanceTypesMap.put(instanceTypeKey, instTypes[lc]);
			}
		}
	}

	private OrchestratedInstanceType[] _buildOrchestratedInstanceTypeArray(HashMap<String, InstanceType> instanceTypesMap, HashMap<String, LinkedList<Config>> instanceTypeConfigsMap){
		ArrayList<OrchestratedInstanceType> orchestratedInstanceTypes = new ArrayList<OrchestratedInstanceType>();
		// HashMap key order is not defined, so the order of the returned types can vary.
		Iterator<String> instanceTypesIterator = instanceTypeConfigsMap.keySet().iterator();
		String instanceTypeKey = null;
		InstanceType instanceType = null;
		while(instanceTypesIterator.hasNext()){
			instanceTypeKey = instanceTypesIterator.next();
			instanceType = instanceTypesMap.get(instanceTypeKey);
			LinkedList<Config> sharedConfigs = instanceTypeConfigsMap.get(instanceTypeKey);
			OrchestratedInstanceType orchestratedInstanceType = new OrchestratedInstanceType(instanceType, sharedConfigs,kboManager);
			orchestratedInstanceTypes.add(orchestratedInstanceType);
		}
		return orchestratedInstanceTypes.toArray(new OrchestratedInstanceType[orchestratedInstanceTypes.size()]);
	}

	public OrchestratedInstance[] getInstances() {
		ArrayList<OrchestratedInstance> orchestratedInstances = new ArrayList<OrchestratedInstance>();
		ListIterator<Config> sharedConfigsIterator = sharedConfigs.listIterator();
		// The session root is read once and then compared by reference for every instance below.
		Instance sessionRootInstance = kboManager.getRootConfig().getRootInstance();

		while (sharedConfigsIterator.hasNext()) {
			Config curConfig = sharedConfigsIterator.next();
			InstanceType curInstType = _getInstanceTypeFromConfig(curConfig, instanceType);
			configuration cfg = curConfig.getSceConfig();
			ddb_inst_seq instanceSeq = cfg.ddb_get_insts_by_type( (oo_class)curInstType.getKbType(), null);
			Enumeration instancesEnum = instanceSeq.elements();

			while (instancesEnum.hasMoreElements()) {
				ddb_inst ddbInst= (ddb_inst) instancesEnum.nextElement();
				ddbc_inst ddbcInst   = (ddbc_inst) ddbInst;
				// The engine uid is mapped back to the front-end Instance of the same config.
				Instance instance = curConfig.getInstance(ddbcInst.ddb_get_inst_uid().intValue());
				// root instances of shared configs other than the session root are skipped
				if (instance.isRootInstance() && instance != sessionRootInstance)
					continue;

				// A wrapper already attached to the engine instance is reused; only when none is
				// attached does the manager create one.
				OrchestratedInstance orchestratedInstance = ddbcInst.ddbx_get_orch_inst();

				if ( orchestratedInstance == null){
					orchestratedInstance = kboManager.getOrchestratedInstanceManager().createOrchestratedInstance(instance);
				}
				orchestratedInstances.add(orchestratedInstance);
			}
		}
		return orchestratedInstances.toArray(new OrchestratedInstance[orchestratedInstances.size()]);
	}
}
