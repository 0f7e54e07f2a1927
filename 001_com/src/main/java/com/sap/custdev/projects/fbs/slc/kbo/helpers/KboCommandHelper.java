package com.sap.custdev.projects.fbs.slc.kbo.helpers;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigProfiling;
import com.sap.custdev.projects.fbs.slc.cfg.client.IFactData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigProfiling;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.FactData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.JustificationData;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.KboInstCsticBean;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBException;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBOException;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBSyncException;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedCstic;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.KbUtils;
import com.sap.custdev.projects.fbs.slc.kbo.util.KnowledgeBaseConstants;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb.ddbc_s_fact;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.DecompItem;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.tms.imp.tmsi_fact;
import com.sap.sxe.util.cstic_value;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KboCommandHelper implements KnowledgeBaseConstants {

	private KBOManager kboManager = null;

	private static final ILoggingHandle logging = LoggingServiceFactory
	.getLoggingHandle(COMP_KBO_MANAGER);
	
	/**
	 * Operation codes for executeProfilingForConfig; any other value does nothing there.
	 */
	private static final int PMS_START_PROFILING = 0;
	private static final int PMS_STOP_PROFILING = 1;
	private static final int PMS_DISCARD_PROFILING = 2;
	
	/**
	 * Dependency names set on the returned justifications, one per kind of fact.
	 */
	private static String VALUE_FACT_TYPE="Value Fact";
	private  static String DOMAIN_FACT_TYPE = "Domain Fact";
	private  static String INSTANCE_FACT_TYPE = "Instance Fact";
	private static String SPECIALIZATION_FACT_TYPE="Specialization Fact";

	public KboCommandHelper(KBOManager kboManager) {
		this.kboManager = kboManager;
	}

	/**
	 * Creates a new Instance of the given ObjectType.
	 * Will create the instance in the Subordinate Configuration if available.
	 *
	 * @param parent
	 * @param posNbr
	 * @return
	 */
	public Instance createInstance(Instance parent, String posNbr) {
		Instance childInstance = null;

		// If a subordinate config exists, the child is created under that config's root instance
		// instead of under the parent.
		Config subordinateConfig = kboManager.getSubordinateConfiguration(parent);
		if (subordinateConfig != null) {
			childInstance = subordinateConfig.createInstance(subordinateConfig.getRootInstance(), posNbr);
		} else {
			Config superConfig = parent.getConfig();
			childInstance = superConfig.createInstance(parent, posNbr);
		}
		return childInstance;
	}

	/**
	 * Specializes the last shared instance of the orchestrated instance
	 * belonging to the given instance with the given specialization id.
	 *
	 * @param inst
	 * @param sSpecId
	 * @return
	 */
	public Instance specialize(Instance inst, int sSpecId) {


		OrchestratedInstance orchestratedInstance = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);

		// The specialization is applied to the last shared instance, which may not be the given
		// instance.
		Instance specialisedInstance = orchestratedInstance.getLastSharedInstance();
		specialisedInstance.specialize(sSpecId);

		return specialisedInstance;
	}

	/**
	 * Removes the specialization of the given instance. If the instance is
	 * not registered in the specialization details, the specialization is
	 * removed from the last (or else the first) shared instance of its
	 * orchestrated instance.
	 *
	 * @param inst
	 */
	public void unspecialize(Instance inst) {
		inst.getConfig();
		HashMap kboSpecMap = kboManager.getSpecializationDetails();
		Set kboSpecSet = kboSpecMap.keySet();
		Iterator specIter = kboSpecSet.iterator();
		String specKey = null;
		// The match is on the semi instance name, which is the key form used in the specialization
		// map.
		String instName = kboManager.getSemiInstName((ddbc_inst) inst.getDdbInst());
		while (specIter.hasNext()){
			specKey = (String)specIter.next();
			// A registered instance is unspecialized itself; it is not redirected to a shared
			// instance.
			if (specKey.equals(instName)){
				inst.unspecialize();
				return;
			}
		}

		OrchestratedInstance orchestratedInstance = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
		Instance lastInstance = orchestratedInstance.getLastSharedInstance();
		// An unregistered instance has its specialization removed on the last shared instance, or
		// on the first shared instance if there is no last one.
		if(lastInstance!=null){
			inst = lastInstance;
			inst.unspecialize();
			return;
		}
		OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);

		if (orchInst!=null){
			Instance superInst = orchInst.getFirstSharedInstance();
			superInst.unspecialize();
		}
	}

	/**
	 * Returns the cstic with the given name for the given instance.
	 *
	 * This getCstic method should be used for commands.
	 * Will get the cstic from the orchestrated instance if available for this Instance
	 * and not from the given instance.
	 *
	 * @param inst
	 * @param sCsticName
	 * @return
	 */
	public Cstic getCstic(Instance inst, String sCsticName) {

		OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);

		// A cstic of the orchestrated instance is read from its first shared copy; any other cstic
		// comes from the last shared instance.
		if(orchInst!=null){
			OrchestratedCstic orchestratedCstic = orchInst.getCstic(sCsticName);
			if(orchestratedCstic!=null){
				Cstic[] cstics = orchestratedCstic.getSharedCstics();
				return cstics[0];

			}
			else{
				Instance lastInstance = orchInst.getLastSharedInstance();

				return lastInstance.getCstic(sCsticName);

			}
		}

		// This is reached only if the manager returns no orchestrated instance.
		return inst.getCstic(sCsticName);

	}

	/**
	 * Synchronize an array of input object instances.
	 *
	 * @param instNames Array of input object instance names
	 * @param mciGroupId a unique id that links all instances to a
	 *        MCI System
	 * @throws KBSyncException
	 */
	public void syncInstances(String[] instNames, String mciGroupId)
			throws KBSyncException {
		if (DataUtil.isNullorEmpty(instNames)) {
			String excMessage = kboManager.getInstanceofKBUtils().formMessage(
					"KBO010");
			throw new KBSyncException(excMessage);
		}
		ArrayList<ddbc_inst> mciInstList = new ArrayList<ddbc_inst>();
		ddbc_inst curInst = null;
		String semiInstName = null;
		/*
		 * MCI group check This is to carry out the following check - All the
		 * instances in the instName array passed , should belong to
		 * different configuration.
		 */

		List<String> configNames = new ArrayList<String>();

		if (!DataUtil.isNullorEmpty(mciGroupId)) {
			String[] mciInstNames = getSyncInsts(mciGroupId);
			if (DataUtil.isNullorEmpty(mciInstNames)) {
				logging.warningT("No MCI group exists with the name: "
						+ mciGroupId);
				// An unknown group id is dropped, so a new group id is generated further down
				// instead of the unknown one being reused.
				mciGroupId = null;
			} else {
				for (int i = 0; i < mciInstNames.length; i++) {
					configNames.add(kboManager
							.parseConfigId(mciInstNames[i]));
				}
			}

		}

		if (instNames != null) {
			// A name that resolves to no instance is skipped here and in the second loop.
			for (int i = 0; i < instNames.length; i++) {
				Instance inst = kboManager.getInstance(instNames[i]);
				if (inst != null) {

					/*
					 * check for mci root class
					 */
					String mciRootClasName = kboManager.getMCIRootClassName();
					// Every instance to sync must be of the MCI root class type or a subtype of
					// it; otherwise nothing is registered.
					if (!inst.getType().isSubTypeOf(inst.getConfig().getInstanceType(mciRootClasName))) {
						String err_msg = "Instance: " + instNames[i] + " does not inherit the MCI Root class: " + mciRootClasName;
						logging.errorT(err_msg);
						throw new KBSyncException(err_msg);
					}
					String existingMCIId = null;
					semiInstName = KbUtils.getSemiInstId(instNames[i]);
					// An instance already in a group may only be re-synced into that same group;
					// with no group id, or a different one, the call fails with KBO009.
					if (kboManager.getSyncInstsMap().get(semiInstName) != null) {
						existingMCIId = (String) kboManager.getSyncInstsMap()
								.get(semiInstName);
						if ((mciGroupId == null)
								|| (!existingMCIId.equals(mciGroupId))) {
							String excMessage = kboManager
									.getInstanceofKBUtils()
									.formMessage("KBO009", instNames[i],
											existingMCIId);
							throw new KBSyncException(excMessage);
						}
					}

					// Each config may contribute one instance per group. Names already in the
					// group seed configNames, so adding a second instance from a config that is
					// already in the group is rejected too.
					String configId = kboManager.parseConfigId(semiInstName);
					if (configNames.contains(configId)) {
						String err_msg = "Instances to be synced using MCI should all belong to different configurations";
						logging.errorT(err_msg);
						throw new KBSyncException(err_msg);
					}
					configNames.add(configId);
				}
			}
			// generate the MCI group Id
			if (DataUtil.isNullorEmpty(mciGroupId))
				mciGroupId = kboManager.createMCIId();
			for (int i = 0; i < instNames.length; i++) {
				if (kboManager.getInstance(instNames[i]) == null)
					continue;
				semiInstName = KbUtils.getSemiInstId(instNames[i]);
				kboManager.getSyncInstsMap().put(semiInstName, mciGroupId);
				// build the MCI instance array for doing a synch
				curInst = kboManager.getDdbInstance(instNames[i]);
				// The same instance named twice is passed to the sync once.
				if (!mciInstList.contains(curInst))
					mciInstList.add(curInst);
			}
			mciInstList.trimToSize();

			ddbc_inst[] mciInsts = mciInstList
					.toArray(new ddbc_inst[mciInstList.size()]);
			// if at least one instance is in the list, do the initial sync
			if (mciInsts.length != 0) {
				try {
					kboManager.performInitialSync(mciInstList.get(0)
								.ddbx_get_orch_inst());
				} catch (KBOException e) {
					throw new KBSyncException(e.getMessage());
				}
			}
		}

	}

	/**
	 * Remove Synch of array of input object instances.
	 *
	 * @param instNames Array of input object instance names
	 * @throws KBSyncException
	 */
	public void removeSyncInsts(String[] instNames) throws KBSyncException {

		if (instNames != null) {
			String semiInstName = null;
			for (int i = 0; i < instNames.length; i++) {
				Instance curInst = kboManager.getInstance(instNames[i]);
				if (curInst != null) {
					semiInstName = KbUtils.getSemiInstId(instNames[i]);

					// This group id is read but not used further in this method.
					String mciGroupId = (String) kboManager
							.getSyncInstsMap().get(semiInstName);
					ddbc_inst curDdbInst = (ddbc_inst) curInst.getDdbInst();
					// Synchronized facts are removed before the map entry goes, while the instance
					// is still registered in its group.
					kboManager.removeSynchronizedFacts(curDdbInst);


					// unsync the aggregates synchronised with the instance
					kboManager.getSyncInstsMap().remove(semiInstName);

					kb_cstic kbCstic = null;

					OrchestratedCstic[] orchestratedCstics = curDdbInst.ddbx_get_orch_inst().getCstics();
					if(orchestratedCstics!=null){
						for(OrchestratedCstic orchestratedCstic : orchestratedCstics){
							Cstic[] cstics = orchestratedCstic.getSharedCstics();
							// Every shared cstic of the orchestrated cstic is gathered first, so
							// each aggregate or balance cstic is unsynced against the full set.
							ArrayList<KboInstCsticBean> mappedInstCStics = new ArrayList<KboInstCsticBean>();
							for(Cstic cstic:cstics){
								KboInstCsticBean csticBean = new KboInstCsticBean(cstic.getInstance(),
										cstic.getInstance().getDdbInst(),
										cstic, cstic.getKbCstic());
								mappedInstCStics.add(csticBean);
							}

							for(Cstic cstic:cstics){

								kbCstic = cstic.getKbCstic();
								KboInstCsticBean instCsticBean = new KboInstCsticBean(cstic.getInstance(),
										cstic.getInstance().getDdbInst(),
										cstic, cstic.getKbCstic());
								// Only aggregate or balance cstics have sync links to undo; all
								// other cstics are left as they are.
								if (KbUtils.isBalOrAggr(kbCstic)) {
									try {
										kboManager.unSyncAggrCstics(instCsticBean,mappedInstCStics);
									} catch (KBOException e) {
										throw new KBSyncException(e
												.getMessage());
									}
								}
							}
						}
					}


				}// end if of curInst != null
			}// end for loop

		}
	}

	/**
	 * Get all the instance names belonging to a MCI system for the given MCI
	 * group Id.
	 *
	 * @param mciGroupId
	 * @return
	 * @throws KBSyncException
	 */
	public String[] getSyncInsts(String mciGroupId) throws KBSyncException {

		// A null or empty group id is an error; an unknown group id gives null, not an empty
		// array.
		if (DataUtil.isNullorEmpty(mciGroupId)) {
			throw new KBSyncException(kboManager.getInstanceofKBUtils()
					.formMessage("KBO017", mciGroupId));
		}
		String[] instanceNames = null;
		ArrayList instList = new ArrayList();
		Set entries = kboManager.getSyncInstsMap().entrySet();
		Iterator entryIter = entries.iterator();
		while (entryIter.hasNext()) {
			Map.Entry entry = (Map.Entry) entryIter.next();
			// Every group member is returned, including the semi instance names this call was made
			// with.
			if (entry.getValue().equals(mciGroupId)) {
				instList.add((String) entry.getKey());
			}
		}
		if (!instList.isEmpty()) {
			instanceNames = new String[instList.size()];
			instanceNames = (String[]) instList
					.toArray(instanceNames);

		}
		// Returns null when no instance belongs to the group.
		return instanceNames;
	}

	/**
	 * Returns the DecompItem of the given parent instance at the given position.
	 * @param parent
	 * @param pos
	 * @return
	 * @throws KBException
	 */
	public DecompItem getDecompItem(Instance parent, String pos)
			throws KBException {
		DecompItem di = null;

		// The decomp items are read twice; the second read is the consistency check for the item
		// that was found.
		DecompItem[] dis = parent.getDecompItems();

		try {

			// Search given DecompItem among list of all registered
			// DecompItems for given parent instance.
			for (int i = 0; i < dis.length; i++) {
				if (dis[i].getPosition().equals(pos)) {
					di = dis[i];
					break;
				}
			}

			if (di == null) {
				String err = kboManager.getInstanceofKBUtils().formMessage("KBO014");
				// No DecompItem found at the given position.
				throw new KBException(err);
			}

			// Perform consistency check for found DecompItem
			boolean valid = false;
			DecompItem[] validDecompItems = parent.getDecompItems();
			for (int i = 0; i < validDecompItems.length; i++) {
				// Identity, not equals, is compared here, so the item must be the same object that
				// the second read returns.
				if (di == validDecompItems[i]) {
					valid = true;
					break;
				}
			}

			if (!valid) {
				String err = kboManager.getInstanceofKBUtils().formMessage("KBO015");
				throw new KBException(err);
			}

		} catch (Exception e) {

			throw new KBException(e.getMessage());
		}

		return di;
	}

	/**
	 * Returns the sub type of the given instance's type with the given id.
	 * @param inst
	 * @param specId
	 * @return
	 */
	public InstanceType getSpecType(Instance inst, int specId) {

		// specialization is done to itself, return null
		if (inst.getType().getUid() == specId) {
			return null;
		}

		return inst.getType().findSubType(specId);

	}

	/**
	 * Sets the relevant config info on the configinfodata object and returns the same...
	 * @param config
	 * @param isContextReqd
	 * @return
	 */
	public ConfigInfoData setConfigData(Config config,boolean isContextReqd) {
        ConfigInfoData     configInfo = new ConfigInfoData();
        configInfo.setConfigId(kboManager.getConfigName(config));
        configInfo.setRootInstanceId(Integer.toString(config.getRootInstance().getUid()));
        configInfo.setComplete(config.getItem().isConfigComplete());
        configInfo.setConsistent(!config.isConflicting());
		// An empty SCE mode marks a classical config; "1" marks any other.
		String sceMode = config.isClassical() ? "" : "1";
        configInfo.setSceMode(sceMode);
        configInfo.setSingleLevel(config.isSingleLevel());
        KnowledgeBase kb = config.getKnowledgeBase();
        configInfo.setKbLogSys(kb.getKbLogsys());
        configInfo.setKbName(kb.getKbName());
        configInfo.setKbProfile(config.getProfileName());
        configInfo.setKbVersion(kb.getVersion());
        configInfo.setKbBuildNumber(String.valueOf(kb.getBuild()));
        if(isContextReqd){
        	configInfo.setContext(config.getContext());
        }

        // The child info covers every orchestrated instance the manager knows, not just those of
        // this config.
        HashMap<String,OrchestratedInstance> orchestratedInstances = kboManager.getOrchestratedInstanceManager().getOrchestratedInstances();

        if(orchestratedInstances!=null && orchestratedInstances.size()!=0){
        	Set<String> keys = orchestratedInstances.keySet();
        	List configDataList = new ArrayList();
        	for(String key:keys){
        		OrchestratedInstance orchInstance = orchestratedInstances.get(key);
        		// Each child entry describes the config of the last shared instance.
        		Config subConfig = orchInstance.getLastSharedInstance().getConfig();
        		ConfigInfoData  subconfiginfo = new ConfigInfoData();
                subconfiginfo.setConfigId(kboManager.getConfigName(subConfig));
                subconfiginfo.setRootInstanceId(Integer.toString(subConfig.getRootInstance().getUid()));
                subconfiginfo.setComplete(subConfig.getItem().isConfigComplete());
                subconfiginfo.setConsistent(!subConfig.isConflicting());
        		sceMode = subConfig.isClassical() ? "" : "1";
                subconfiginfo.setSceMode(sceMode);
                subconfiginfo.setSingleLevel(subConfig.isSingleLevel());
                kb = subConfig.getKnowledgeBase();
                subconfiginfo.setKbLogSys(kb.getKbLogsys());
                subconfiginfo.setKbName(kb.getKbName());
                subconfiginfo.setKbProfile(subConfig.getProfileName());
                subconfiginfo.setKbVersion(kb.getVersion());
                subconfiginfo.setKbBuildNumber(String.valueOf(kb.getBuild()));
                if(isContextReqd){
                	subconfiginfo.setContext(subConfig.getContext());
                }
        		configDataList.add(subconfiginfo);

        	}
        	// Child info is set only when orchestrated instances exist; otherwise it is left
        	// unset.
        	ConfigInfoData[] confInforData = (ConfigInfoData[])configDataList.toArray(new ConfigInfoData[configDataList.size()]);
        	configInfo.setConfigChildrenInfo(confInforData);
        }
      return   configInfo;
	}


	/**
	 * Get the Object Instance corresponding to the
	 * semiInstId in every configuration.
	 *
	 * @param semiInstId
	 * @return
	 * @throws KBSyncException
	 */
	public Instance[] getSharedInstances(String semiInstId) throws KBSyncException {

		if (DataUtil.isNullorEmpty(semiInstId)) {
			throw new KBSyncException(kboManager.getInstanceofKBUtils()
					.formMessage("KBO018", semiInstId));
		}

		if (DataUtil.isNullorEmpty(kboManager.getInstance(semiInstId))) {
			throw new KBSyncException(kboManager.getInstanceofKBUtils()
					.formMessage("KBO019", semiInstId));
		}

		Instance[] instances = null;
		// If the instance is in no group, mciGroupId is null and equals(null) matches nothing, so
		// the result is null.
		String mciGroupId = (String) kboManager.getSyncInstsMap().get(semiInstId);
		ArrayList instList = new ArrayList();
		Set entries = kboManager.getSyncInstsMap().entrySet();
		Iterator entryIter = entries.iterator();
		String instId = null;
		Map.Entry entry = null;
		Instance inst = null;
		while (entryIter.hasNext()) {
			entry = (Map.Entry) entryIter.next();
			if (entry.getValue().equals(mciGroupId)) {
				instId = (String) entry.getKey();
				// The entry keys are semi instance names; each is resolved again, so a stale entry
				// can add null to the result.
				inst = kboManager.getInstance(instId);
				instList.add(inst);
			}
		}
		if (!instList.isEmpty()) {
			instances = new Instance[instList.size()];
			instances = (Instance[])instList.toArray(instances);
		}
		return instances;
	}

	/**
	 * Get the ddb instance corresponding to the
	 * semiInstId in every configuration.
	 *
	 * @param semiInstId
	 * @return
	 * @throws KBSyncException
	 */
	public ddb_inst[] getSharedDdbInstances(String semiInstId) throws KBSyncException {

		if (DataUtil.isNullorEmpty(semiInstId)) {
			throw new KBSyncException(kboManager.getInstanceofKBUtils()
					.formMessage("KBO018", semiInstId));
		}

		if (DataUtil.isNullorEmpty(kboManager.getDdbInstance(semiInstId))) {
			throw new KBSyncException(kboManager.getInstanceofKBUtils()
					.formMessage("KBO019", semiInstId));
		}

		ddb_inst[] instances = null;
		// Same lookup as getSharedInstances, but it returns ddb instances.
		String mciGroupId = (String) kboManager.getSyncInstsMap().get(semiInstId);
		ArrayList<ddb_inst> instList = new ArrayList<ddb_inst> ();
		Set entries = kboManager.getSyncInstsMap().entrySet();
		Iterator entryIter = entries.iterator();
		String instId = null;
		Map.Entry entry = null;
		ddb_inst inst = null;
		while (entryIter.hasNext()) {
			entry = (Map.Entry) entryIter.next();
			if (entry.getValue().equals(mciGroupId)) {
				instId = (String) entry.getKey();
				inst = kboManager.getDdbInstance(instId);
				instList.add(inst);
			}
		}
		if (!instList.isEmpty()) {
			instances = new ddb_inst[instList.size()];
			instances = instList.toArray(instances);
		}
		return instances;
	}


	/**
	 * @param inst
	 * @return
	 */
	public Instance[] getPartInstances(Instance inst) {
		// If inst is Null return null
		if (DataUtil.isNullorEmpty(inst)) {
			return null;
		}

		OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
		OrchestratedInstance[] partInstances = orchInst.getPartInstances();

		ArrayList<Instance> instances = new ArrayList<Instance>();

		// For each part, its first shared instance is used.
		for (OrchestratedInstance orchestratedInstance : partInstances) {
			instances.add(orchestratedInstance.getFirstSharedInstance());
		}

		return instances.toArray(new Instance[instances.size()]);
	}



	/**
	 * @param inst
	 * @param posNr
	 * @return
	 */
	public Instance[] getPartInstancesAt(Instance inst,String posNr) {
		// If inst is Null return null
		if (DataUtil.isNullorEmpty(inst )) {
			return null;
		}

		OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
		OrchestratedInstance[] partInstances = orchInst.getPartInstancesAt(posNr);

		ArrayList<Instance> instances = new ArrayList<Instance>();

		for (OrchestratedInstance orchestratedInstance : partInstances) {
			instances.add(orchestratedInstance.getFirstSharedInstance());
		}

		return instances.toArray(new Instance[instances.size()]);
	}

	/** Returns the value justifications of a cstic.
	 *
	 * @param instance - the instance
	 * @param csticName - name of the cstic
	 * @param valueName - name of the value
	 * @return the value justifications.
	 */
	public IJustificationData[] getValueJustifications(Instance instance,String csticName,String valueName)
	throws KBOException {
		if (DataUtil.isNullorEmpty(instance)) {
			return null;
		}

		String instId = kboManager.getFullyQualifiedInstanceName(instance);
		Cstic cstic = null;
		ddbc_inst ddbInstance = null;
		kb_cstic kbCstic = null;
		ddbi_fact fact = null;
		IJustificationData[] jstData = null;

		cstic = getCstic(instance, csticName);

		String arg1 = instId + "." + csticName;
		if (DataUtil.isNullorEmpty(cstic)) {
			String exc = kboManager.getInstanceofKBUtils().formMessage("KBO027", arg1);
			logging.errorT(exc);
			throw new KBOException(exc);
		}
		if (!DataUtil.isNullorEmpty(valueName)){
			// A value of an ADT cstic that does not start with the current config name may belong
			// to the sub configuration; in that case the cstic of the last shared instance is used
			// instead.
			if (cstic.getType().isADT()&&(!valueName.startsWith(kboManager.getConfigName(cstic.getInstance().getConfig())))){
				OrchestratedInstance orchestratedInstance= kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(cstic.getInstance());

				Instance lastInstance = orchestratedInstance.getLastSharedInstance();
				if(!DataUtil.isNullorEmpty(lastInstance)){
					Config subConfig = lastInstance.getConfig();
					if(valueName.startsWith(kboManager.getConfigName(subConfig))){
						cstic = lastInstance.getCstic(csticName);
					}
				}
			}
			ddbInstance = (ddbc_inst) cstic.getInstance().getDdbInst();
			kbCstic = cstic.getKbCstic();
			cstic_value scevalName = cstic.ealToSceValue(valueName);
			if (!DataUtil.isNullorEmpty(ddbInstance) &&
					!DataUtil.isNullorEmpty(kbCstic)){
				// The exact value fact is looked up first. If none is found for an ADT cstic, its
				// value facts are scanned and the last match wins.
				fact = (ddbi_fact) ddbInstance.ddb_find_fact(kbCstic, ddbc_facet.C_VAL,scevalName);
				if(fact==null && cstic.getType().isADT()){
					Enumeration val_facts = ddbInstance.ddb_find_facts(kbCstic,ddbc_facet.C_VAL);
					while (val_facts.hasMoreElements()){
						ddbc_s_fact vfact = (ddbc_s_fact) val_facts.nextElement();
						ddbc_inst bindingFact = (ddbc_inst)vfact.ddb_get_binding();
						OrchestratedInstance orchestratedInstance= bindingFact.ddbx_get_orch_inst();
						// A fact matches when the first shared ddbc instance of its bound
						// instance is the SCE value.
						if(orchestratedInstance!=null && orchestratedInstance.getFirstSharedDdbcInst().equals(scevalName)){
							fact = vfact;
						}
					}
				}

			}
		}
		else{
			ddbInstance = (ddbc_inst) cstic.getInstance().getDdbInst();
			kbCstic = cstic.getKbCstic();
			if (!DataUtil.isNullorEmpty(ddbInstance) &&
					!DataUtil.isNullorEmpty(kbCstic)){
				fact = kboManager.getCurDdbFact(ddbInstance, kbCstic,ddbc_facet.C_VAL);
			}
		}
		//ArrayList to add fact Data
		List<FactData> factDataList = new ArrayList<FactData>();

		// The fact may be null here; it is passed on as it is, and the result always has one
		// justification.
		FactData factData = kboManager.getInstanceofKBUtils().getFactData(fact, new ArrayList<tmsi_fact>(), null);
		factDataList.add(factData);

		ArrayList<JustificationData> justificationData = new ArrayList<JustificationData>();
		JustificationData jData = new JustificationData();
		IFactData[] facts = (IFactData[])factDataList.toArray(new FactData[factDataList.size()]);
		jData.setTriggerFacts(facts);
		jData.setDependencyName(VALUE_FACT_TYPE);
		justificationData.add(jData);

		return (IJustificationData[]) justificationData.toArray(new JustificationData[justificationData.size()]);

	}

	/** Returns the domain justifications of a cstic.
	 *
	 * @param instance - the instance
	 * @param csticName - name of the cstic
	 * @return the domain justifications.
	 */
	public IJustificationData[] getDomainJustifications(Instance instance,String csticName)
	throws KBOException {
		if (DataUtil.isNullorEmpty(instance)) {
			return null;
		}

		String instId = kboManager.getFullyQualifiedInstanceName(instance);
		Cstic cstic = null;
		ddbc_inst ddbInstance = null;
		kb_cstic kbCstic = null;
		ddbi_fact fact = null;
		IJustificationData[] jstData = null;

		cstic = getCstic(instance, csticName);
		String arg1 = instId + "." + csticName;
		if (DataUtil.isNullorEmpty(cstic)) {
			String exc = kboManager.getInstanceofKBUtils().formMessage("KBO027", arg1);
			logging.errorT(exc);
			throw new KBOException(exc);
		}
		ddbInstance = (ddbc_inst) cstic.getInstance().getDdbInst();
		kbCstic = cstic.getKbCstic();
		if (!DataUtil.isNullorEmpty(ddbInstance) &&
				!DataUtil.isNullorEmpty(kbCstic)){
			fact = kboManager.getCurDdbFact(ddbInstance, kbCstic,ddbc_facet.C_DOM);
		}
		// Without a domain fact, an empty array is returned instead of null.
		if(fact!=null){
			//ArrayList to add fact Data
			List<FactData> factDataList = new ArrayList<FactData>();

			FactData factData = kboManager.getInstanceofKBUtils().getFactData(fact, new ArrayList<tmsi_fact>(), null);
			factDataList.add(factData);

			ArrayList<JustificationData> justificationData = new ArrayList<JustificationData>();
			JustificationData jData = new JustificationData();
			IFactData[] facts = (IFactData[])factDataList.toArray(new FactData[factDataList.size()]);
			jData.setTriggerFacts(facts);
			jData.setDependencyName(DOMAIN_FACT_TYPE);
			justificationData.add(jData);

			return (IJustificationData[]) justificationData.toArray(new JustificationData[justificationData.size()]);
		}
		ArrayList<JustificationData> justificationData = new ArrayList<JustificationData>();
		return (IJustificationData[]) justificationData.toArray(new JustificationData[justificationData.size()]);

	}

	/** Returns the existence justifications of an instance.
	 *
	 * @param inst
	 * @return the instance justifications.
	 */
	public IJustificationData[] getInstanceJustifications(Instance inst) throws KBOException {

		if (DataUtil.isNullorEmpty(inst)) {
			return null;
		}

		String instId = kboManager.getFullyQualifiedInstanceName(inst);
		ddbc_inst ddbInstance = (ddbc_inst)inst.getDdbInst();

		ddbi_fact fact = null;

		// A missing ddb instance is an error; a null instance only returns null.
		if (DataUtil.isNullorEmpty(ddbInstance)) {
			String msg = kboManager.getInstanceofKBUtils().formMessage("KBO026",instId);
			logging.errorT(msg);
			throw new KBOException(msg);
		}

		fact = ddbInstance.getExistenceFact();


		ArrayList<JustificationData> justificationData = new ArrayList<JustificationData>();
		List<FactData> factDataList = new ArrayList<FactData>();
		JustificationData jData = new JustificationData();


		ArrayList<tmsi_fact> factList = new ArrayList<tmsi_fact>();
		FactData factData = kboManager.getInstanceofKBUtils().getFactData(fact,
											factList, null);
		factDataList.add(factData);

		IFactData[] facts = (IFactData[])factDataList.toArray(new FactData[factDataList.size()]);
		jData.setTriggerFacts(facts);
		jData.setDependencyName(INSTANCE_FACT_TYPE);
		justificationData.add(jData);

		return (IJustificationData[]) justificationData.toArray(new JustificationData[justificationData.size()]);
	}

	/** Returns the existence fact data of an instance.
	 *
	 * @param inst
	 * @return the instance FactData.
	 */
	public FactData getInstanceFactData(Instance inst) throws KBOException {

		if (DataUtil.isNullorEmpty(inst)) {
			return null;
		}

		String instId = kboManager.getFullyQualifiedInstanceName(inst);
		ddbc_inst ddbInstance = (ddbc_inst)inst.getDdbInst();

		ddbi_fact fact = null;

		if (DataUtil.isNullorEmpty(ddbInstance)) {
			String msg = kboManager.getInstanceofKBUtils().formMessage("KBO026",instId);
			logging.errorT(msg);
			throw new KBOException(msg);
		}

		fact = ddbInstance.getExistenceFact();


		ArrayList<tmsi_fact> factList = new ArrayList<tmsi_fact>();
		return kboManager.getInstanceofKBUtils().getFactData(fact,
											factList, null);
	}

	/** Returns the specialization justifications of an instance.
	 *
	 * @param instance - the instance
	 * @return the instance justifications.
	 */
	public IJustificationData[] getSpecializationJustifications(Instance instance)throws KBOException {

		if (DataUtil.isNullorEmpty(instance)) {
			return null;
		}

		kboManager.getFullyQualifiedInstanceName(instance);
		ddbc_inst ddbInstance = (ddbc_inst)instance.getDdbInst();


		IJustificationData[] jstData  = null;

		// A type conflict is reported as KBO024 before any fact is read.
		if(instance.isTypeConflicting()) {
			String err = kboManager.getInstanceofKBUtils().formMessage("KBO024",instance.getFullName());
			throw new KBOException(err);
		}

		ddbi_fact fact = null;

		ArrayList<JustificationData> justificationData = new ArrayList<JustificationData>();
		JustificationData jData = new JustificationData();

		// Without a ddb instance, the result is empty.
		if (ddbInstance != null) {

			fact = ddbInstance.getTypeFact();
			List<FactData> factDataList = new ArrayList<FactData>();
			FactData factData = kboManager.getInstanceofKBUtils().getFactData(fact,
				new ArrayList<tmsi_fact>(),null);
			factDataList.add(factData);
			IFactData[] facts = (IFactData[])factDataList.toArray(new FactData[factDataList.size()]);
			jData.setTriggerFacts(facts);
			jData.setDependencyName(SPECIALIZATION_FACT_TYPE);
			justificationData.add(jData);

		}
		return (IJustificationData[])justificationData.toArray(new JustificationData[justificationData.size()]);
	}

	/**
	 *  Start Profiling
	 *  This method starts profiling for a configuration and all its sub
	 *  configurations, or for all configurations if no id is given
	 * @param configId	Configurationid
    */
	public void pmsStartProfiling(String configId){
		// With a blank or null id, profiling starts on every config. With an id, it starts on that
		// config and its sub configs, and the config's own ddb is started again on its own after
		// them.
		if ((configId!=null)&&(!configId.trim().equals(""))){
		  Config subConfig = kboManager.getConfig(configId);
		  if (subConfig!=null){
			  List<Config> listOfSubConfigs = kboManager.getAllSubConfigs(subConfig,null);
			  executeProfilingForConfig(listOfSubConfigs,PMS_START_PROFILING);
			  ddbc ddbcObj = null;
			  // This covers the config itself in case getAllSubConfigs does not include it.
			  ddbcObj =((cfg_imp)subConfig.getSceConfig()).cfg_get_ddb();
			  ddbcObj.pmsStartProfiling();
		  }
		}
		else{
			Config[] configs = kboManager.getAllConfigs();
			executeProfilingForConfig(configs,PMS_START_PROFILING);
		}
	}
	/**
	 *  Stop Profiling
	 *  This method stops profiling for a configuration and all its sub
	 *  configurations, or for all configurations if no id is given
	 * @param configId	Configurationid
    */

	public void pmsStopProfiling(String configId){
		if ((configId!=null)&&(!configId.trim().equals(""))){
		  Config subConfig = kboManager.getConfig(configId);
		  if (subConfig!=null){
			  List<Config> listOfSubConfigs = kboManager.getAllSubConfigs(subConfig,null);
			  executeProfilingForConfig(listOfSubConfigs,PMS_STOP_PROFILING);
			  ddbc ddbcObj = null;
			  ddbcObj =((cfg_imp)subConfig.getSceConfig()).cfg_get_ddb();
			  ddbcObj.pmsStopProfiling();
		  }
	   }
		else{
			Config[] configs = kboManager.getAllConfigs();
			executeProfilingForConfig(configs,PMS_STOP_PROFILING);
		}
	}

	/**
	 *  Discard Profiling
	 *  This method discards profiling for a configuration and all its sub
	 *  configurations, or for all configurations if no id is given
	 * @param configId	Configurationid
    */

	public void pmsDiscardProfiling(String configId){
		if ((configId!=null)&&(!configId.trim().equals(""))){
		  Config subConfig = kboManager.getConfig(configId);
		  if (subConfig!=null){
			  List<Config> listOfSubConfigs = kboManager.getAllSubConfigs(subConfig,null);
			  executeProfilingForConfig(listOfSubConfigs,PMS_DISCARD_PROFILING);
			  ddbc ddbcObj = null;
			  ddbcObj =((cfg_imp)subConfig.getSceConfig()).cfg_get_ddb();
			  ddbcObj.pmsDiscardProfiling();
		  }
	   }
		else{
			Config[] configs = kboManager.getAllConfigs();
			executeProfilingForConfig(configs,PMS_DISCARD_PROFILING);
		}
	}

	/**
	 *  Get Config Profiling
	 * @param configId	Configurationid
    */
	public List<IConfigProfiling> getConfigProfiling(String configId){
		List<IConfigProfiling> configProfilingList = new ArrayList();
		ConfigProfiling obj = null;
		if ((configId!=null)&&(!configId.trim().equals(""))){
		  Config subConfig = kboManager.getConfig(configId);
		  if (subConfig!=null){
			  Config currentObj = null;
			  ddbc ddbcObj = null;
			  List<Config> listOfSubConfigs = kboManager.getAllSubConfigs(subConfig,null);
			  Iterator<Config> configListIt = listOfSubConfigs.iterator();
			  while(configListIt.hasNext()){
				  currentObj = configListIt.next();
				  if (currentObj!=null){
					  ddbcObj =((cfg_imp)currentObj.getSceConfig()).cfg_get_ddb();
					  obj = ddbcObj.getConfigProfiling();
					  if (obj!=null){
						  obj.setConfigName(kboManager.getConfigName(currentObj));
					  }
					  // A null profile is still added, so the list keeps one entry per config.
					  configProfilingList.add(obj);
				  }
			  }
			  // The given config's profile is added after its sub configs' profiles, even when it
			  // is null.
			  ddbcObj =((cfg_imp)subConfig.getSceConfig()).cfg_get_ddb();
				obj = ddbcObj.getConfigProfiling();
				if (obj!=null){
					obj.setConfigName(kboManager.getConfigName(subConfig));
				}
				configProfilingList.add(obj);
		  }
	   }
		else{
			Config[] configs = kboManager.getAllConfigs();
			Config currObj = null;
			ddbc ddbObj = null;
			for(int i=0;i<configs.length;i++){
				currObj = configs[i];
				if (currObj!=null){
				  ddbObj =((cfg_imp)currObj.getSceConfig()).cfg_get_ddb();
				  obj = ddbObj.getConfigProfiling();
				  if (obj!=null){
					  obj.setConfigName(kboManager.getConfigName(currObj));
				  }
				  configProfilingList.add(obj);
				}
			}
		}
		return configProfilingList;
	}

	/**
	 * Based on the parameter operation, this method starts, stops or
	 * discards profiling for each of the given configurations.
	 * @param listOfConfigs
	 * @param operation
	 */
	private void executeProfilingForConfig(List<Config> listOfConfigs,int operation){
		if (listOfConfigs!=null){
			Config currentObj = null;
			ddbc ddbcObj = null;
			Iterator<Config> listOfConfigsIt = listOfConfigs.iterator();
			while(listOfConfigsIt.hasNext()){
				currentObj = listOfConfigsIt.next();
				if (currentObj!=null){
				ddbcObj =((cfg_imp)currentObj.getSceConfig()).cfg_get_ddb();
				// Any other operation value does nothing.
				switch (operation){
				case PMS_START_PROFILING:
					ddbcObj.pmsStartProfiling();
				break;
				case PMS_STOP_PROFILING:
					ddbcObj.pmsStopProfiling();
				break;
				case PMS_DISCARD_PROFILING:
					ddbcObj.pmsDiscardProfiling();
				break;
				}
			}
		}
	  }//end of if
	}
	/**
	 * Based on the parameter operation, this method starts, stops or
	 * discards profiling for each of the given configurations.
	 * @param configArray
	 * @param operation
	 */
	private void executeProfilingForConfig(Config[] configArray,int operation){
		if (configArray!=null){
			Config currObj = null;
			ddbc ddbcObj = null;
			for(int i=0;i<configArray.length;i++){
				currObj = configArray[i];
				if (currObj!=null){
					ddbcObj =((cfg_imp)currObj.getSceConfig()).cfg_get_ddb();
					switch (operation){
					case PMS_START_PROFILING:
						ddbcObj.pmsStartProfiling();
					break;
					case PMS_STOP_PROFILING:
						ddbcObj.pmsStopProfiling();
					break;
					case PMS_DISCARD_PROFILING:
						ddbcObj.pmsDiscardProfiling();
					break;
					}
				}
			}
		}//end of if
	}

	/**
	 * Get the part instances for a sales structure, taken from the last
	 * shared instances when that belongs to a classical configuration.
	 * @param inst
	 * @return
	 */
	public Instance[] getSalesSturPartInstances(Instance inst) {
		// If inst is Null return null
		if (DataUtil.isNullorEmpty(inst)) {
			return null;
		}
		ArrayList<Instance> partInstanceList = new ArrayList<Instance>();
		// This only gets the orchestrated instance and does not create it, so an unregistered
		// instance gives an empty array.
		OrchestratedInstance orchestratedInstance = kboManager.getOrchestratedInstanceManager().getOrchestratedInstance(inst);
		ArrayList<Instance> instArray = new ArrayList<Instance>();
		if(orchestratedInstance!=null){
			Instance lastInstance = orchestratedInstance.getLastSharedInstance();
			// Part instances are collected only when the last shared instance is in a classical
			// config; otherwise the result is empty.
			if(lastInstance!=null &&  lastInstance.getConfig().isClassical()){
				OrchestratedInstance[] partInstances = orchestratedInstance.getPartInstances();

				for (OrchestratedInstance instance : partInstances) {
					instArray.add(instance.getLastSharedInstance());
				}
			}
		}
		return instArray.toArray(new Instance[instArray.size()]);
	}

}
