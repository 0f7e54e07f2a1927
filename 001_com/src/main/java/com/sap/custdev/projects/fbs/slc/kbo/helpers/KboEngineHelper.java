package com.sap.custdev.projects.fbs.slc.kbo.helpers;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo;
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
import com.sap.sce.engine.ddb.DdbcExtReference;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_c_variable;
import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb.ddbc_facets;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.engine.ddb.ddbi_fact_container;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.CsticValueFormat;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.Trace;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.tms.imp.ExternalJustification;
import com.sap.sxe.tms.imp.tmsc_justification;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.cstic_value_set;
import com.sap.sxe.util.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * This class will contain all KBO related orchestration logic for engine
 * methods. If adapter methods are invoked by the core engine, then the
 * invocation can be delegated to this class for the respective orchestration
 * operations
 * 
 */
public class KboEngineHelper implements KnowledgeBaseConstants {

	private KBOManager kboManager = null;

	/**
	 * Get the handle to Logging Service to emit log and trace statement at
	 * different levels
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(COMP_KBO_MANAGER);

	/**
	 * Initialize the KboEngineHelper with the KBOManager object
	 * 
	 * @param kboManager
	 *            KBOManager Object
	 */
	public KboEngineHelper(KBOManager kboManager) {
		this.kboManager = kboManager;
	}

	/**
	 * Creates a Sub-Configuration if the instance is a decomposed part and
	 * synchronizes it with the superior instance.
	 * 
	 * @param objCls
	 * @param super_ddb_inst
	 */
	public void kboCreateInst(oo_class objCls, ddbc_inst super_ddb_inst) {
		try {
			if (DataUtil.isNullorEmpty(objCls) || DataUtil.isNullorEmpty(super_ddb_inst)) {
				return;
			}

			// Instances no longer present in the ddb are ignored, with a debug message.
			if (!super_ddb_inst.ddb_inst_in_p()) {
				logging.debugT(this.kboManager.getInstanceofKBUtils().formMessage("KBO032", "kboCreateInst"));
				return;
			}

			boolean isClassical = this.kboManager.getInstanceofKBUtils().belongsToClassical(super_ddb_inst);

			if (isClassical) {
				return;
			}

			// During a reload, no sub configuration is created. Only the KB is determined for
			// later use, and only when an effective date is set.
			if (this.kboManager.isReloadInProgress()) {
				if (this.kboManager.getKbEffectiveDate() != null) {
					this.kboManager.determineKbForFutureUse(super_ddb_inst);
				}
				return;
			}

			String logsys;
			String className;
			Trace subTrace = this.kboManager.getInstanceofKBUtils().getNewSubtraceObj();
			Config subConfig = null;
			oo_class_key ookey = objCls.kb_get_external_form();
			object_type objType = ookey.kb_get_object_type();
			String typeName = objType.kbrtx_get_table_name();
			logsys = super_ddb_inst.ddb_get_cfg().cfg_get_kb().kb_logsys();
			className = ookey.kb_get_class_name();

			Trace trace = this.kboManager.getRootConfig().getTrace();

			if (!DataUtil.isNullorEmpty(trace)) {
				subTrace = this.kboManager.getInstanceofKBUtils().getSubTrace(trace.getSceTrace());
			}

			if (!this.kboManager.isSubConfigCreationAttemptRequired(className, typeName))
				return;

			// A sub configuration is created only when the instance is not the root of its ddb, or
			// when its type differs from objCls. This keeps the root from being decomposed into
			// itself.
			if (super_ddb_inst.ddb_get_ddb().ddb_get_root_inst() != null) {
				if ((super_ddb_inst.ddb_get_ddb().ddb_get_root_inst() != super_ddb_inst)
						|| (super_ddb_inst.ddb_get_inst_type() != objCls)) {
					// The temporary superior is set before createSubordinateConfiguration so the
					// new configuration can find the instance it belongs to.
					this.kboManager.getOrchestratedInstanceManager().setTemporarySuperiorDdbcInst(super_ddb_inst);
					// Create sub configuration
					subConfig = this.kboManager.createSubordinateConfiguration(className, typeName, logsys, subTrace);
				}
			}

			if (subConfig != null) {
				// Get a reference to the EngineMCIConfigHashMap
				this.kboManager.initializeConfigHashMap(super_ddb_inst.ddb_get_parent(), super_ddb_inst, subConfig);

				ddbc_inst[] mappedDdbINsts = new ddbc_inst[2];

				// A group id that already starts with "DECOMP" on the orchestrated instance is
				// reused, so the super instance and each sub configuration root share a single
				// group.
				String mciGroupId = "DECOMP" + this.kboManager.getSemiInstName(super_ddb_inst);
				OrchestratedInstance orchInst = super_ddb_inst.ddbx_get_orch_inst();

				if (orchInst != null) {
					String existmciGroupId = orchInst.getMciGroupId();
					if (existmciGroupId != null && existmciGroupId.startsWith("DECOMP")) {
						mciGroupId = existmciGroupId;
					}
				}

				mappedDdbINsts[0] = super_ddb_inst;
				mappedDdbINsts[1] = (ddbc_inst) subConfig.getSceConfig().ddb_get_root_inst();

				// Both the super instance and the sub configuration root are mapped to the same
				// group id before the initial sync, which reads from this map.
				this.kboManager.getSyncInstsMap().put(this.kboManager.getSemiInstName(mappedDdbINsts[0]), mciGroupId);
				this.kboManager.getSyncInstsMap().put(this.kboManager.getSemiInstName(mappedDdbINsts[1]), mciGroupId);

				try {
					this.kboManager.performInitialSync(orchInst);
				} catch (KBOException e) {
					throw new KBException(e.getMessage());
				}

				this.kboManager.loadInstanceChanges(subConfig);
				// The instance changes are loaded before auto check is turned on, so the check
				// runs once against the fully loaded state.
				subConfig.setAutoCheck(true);
				subConfig.check();
			}
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * Removes the specializations data and the orchestrated instance mapping
	 * when an instance is deleted
	 * 
	 * @param ddbInst
	 */
	public void kboDeleteInst(ddbc_inst ddbInst) {

		try {
			if (DataUtil.isNullorEmpty(ddbInst)) {
				return;
			}

			if (!ddbInst.ddb_inst_in_p()) {
				logging.debugT(this.kboManager.getInstanceofKBUtils().formMessage("KBO032", "kboDeleteInst"));
				return;
			}

			boolean isClassical = this.kboManager.getInstanceofKBUtils().belongsToClassical(ddbInst);

			if (isClassical) {
				return;
			}

			String preInstName = this.kboManager.getSemiInstName(ddbInst);

			ddbc_inst rootDdbInst = ddbInst.ddb_get_ddb().ddb_get_root_inst();

			OrchestratedInstance orchestratedInstance = ddbInst.ddbx_get_orch_inst();

			int orchestrationType = 0;

			if (orchestratedInstance != null) {

				orchestrationType = orchestratedInstance.getOrchestrationType();

				// Lateral instances are only unsynchronized as MCI instances. The specialization
				// and KBO mapping cleanup further below is skipped for them.
				if (orchestrationType == LATERAL.intValue()) {
					deleteMCIInstance(ddbInst);
					return;
				}

				this.kboManager.setHasConfigChanged(true);

				Instance lastInstance = orchestratedInstance.getLastSharedInstance();

				if (lastInstance != null) {
					if (orchestrationType == DECOMPOSITIONAL.intValue()) {
						orchestratedInstance.removeSharedInstance(lastInstance);
						lastInstance.setOrchestratedInstance(null);

						// After the last shared instance is detached, its sub configuration is
						// closed only if other shared instances remain and closing has not already
						// started.
						if (orchestratedInstance.getSharedInstances().length > 0) {
							Config tempSubConfig = lastInstance.getConfig();
							if (!tempSubConfig.isCloseInitiated()) {
								tempSubConfig.close();
							}
						}
					}
				}
			}

			this.kboManager.getSpecializationDetails().remove(preInstName);

			// For the root instance, also remove all specialization entries
			// whose key starts with its name
			if (ddbInst.equals(rootDdbInst)) {

				HashMap kboSpecMap = this.kboManager.getSpecializationDetails();

				Set kboSpecSet = kboSpecMap.keySet();

				Iterator specIter = kboSpecSet.iterator();

				String specKey = null;

				// The matching keys are collected first and removed afterwards, because removing
				// from the map during keySet iteration would throw.
				ArrayList<String> matchingSpecKeyList = new ArrayList<String>();

				while (specIter.hasNext()) {

					specKey = (String) specIter.next();

					// A prefix match also catches keys belonging to instances nested under the
					// root, as well as any other key that happens to begin with the same text.
					if (specKey.startsWith(preInstName)) {
						matchingSpecKeyList.add(specKey);
					}
				}

				for (int i = 0; i < matchingSpecKeyList.size(); i++) {
					kboSpecMap.remove(matchingSpecKeyList.get(i));
				}
			}

			this.kboManager.removeKboMappings(ddbInst);

		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * This method deletes an MCIInstance and the synchronization facts as well.
	 * When an instance gets deleted, we should delete the synchronization facts
	 * as well
	 * 
	 * @param ddbInst
	 */
	@SuppressWarnings("unchecked")
	private void deleteMCIInstance(ddbc_inst ddbInst) {

		try {
			try {
				String preInstName = this.kboManager.getSemiInstName(ddbInst);
				this.kboManager.getSpecializationDetails().remove(preInstName);
				// The instance is looked up in the EAL configuration by its engine uid, and the
				// sync facts are found through its ddb.
				List<Instance> mciInstances = new ArrayList<Instance>(1);
				Instance instance = ddbInst.ddb_get_cfg().getEALConfig()
						.getInstance(ddbInst.ddb_get_inst_uid().intValue());
				mciInstances.add(instance);
				ddbc ddb = ((ddbc_inst) instance.getDdbInst()).ddb_get_ddb();
				// Use ddb_get_facets_for_synchronization for cstic facets
				read_only_sequence cvars = ddbInst.ddb_get_c_variables();

				Enumeration cvarsEnum = cvars.elements();

				while (cvarsEnum.hasMoreElements()) {
					ddbc_c_variable cvar = (ddbc_c_variable) cvarsEnum.nextElement();

					ddbc_facets csticFacets = ((ddbc_inst) instance.getDdbInst())
							.ddb_get_facets_for_synchronization(cvar);

					for (int facet = 0; facet < csticFacets.length(); facet++) {
						ddbi_fact_container valFacts = cvar
								.ddbx_get_facet_facts((ddbc_facet) csticFacets.elementAt(facet));

						if (valFacts != null) {
							Enumeration valFactsEnum = valFacts.elements();
							while (valFactsEnum.hasMoreElements()) {
								ddbi_fact valFact = (ddbi_fact) valFactsEnum.nextElement();
								if (valFact != null) {
									deleteOutgoingingSynchronizations(valFact);

									deleteIncomingSynchronizations(valFact, ddb);
								}
							}
						}
					}
				}

				this.kboManager.getOrchestratedInstanceManager().removeSyncInstances(mciInstances);

			} catch (Exception e) {
				logging.errorT(e.getMessage());
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Delete outgoing synchronization, including all synchronization facts
	 * 
	 * @param from_fact
	 */
	private void deleteOutgoingingSynchronizations(ddbi_fact from_fact) {
		Object extRefs = from_fact.getExtRefs();
		// delete outgoing synchronizations
		try {

			Enumeration<DdbcExtReference> extRefEnum = cons_cell_ImprovementUtil.elements(extRefs);
			while (extRefEnum.hasMoreElements()) {
				DdbcExtReference extRef = extRefEnum.nextElement();

				if (extRef != null) {
					ddbi_fact toFact = extRef.getExtFact();
					Object externalJustifications = toFact.getExternalJustifications();
					Enumeration<ExternalJustification> extJustEnum = cons_cell_ImprovementUtil
							.elements(externalJustifications);
					while (extJustEnum.hasMoreElements()) {
						ExternalJustification extJust = extJustEnum.nextElement();

						Object externalTriggerFacts = extJust.getExternalTriggerFacts();
						Enumeration extTriggerFactEnum = cons_cell_ImprovementUtil.elements(externalTriggerFacts);

						while (extTriggerFactEnum.hasMoreElements()) {
							Object extTriggerFact = extTriggerFactEnum.nextElement();
							if (extTriggerFact == from_fact) {
								from_fact.deleteExternalReference(extRef);
								extRefEnum = cons_cell_ImprovementUtil.elements(extRefs);
								// Unlinks the reference from the source fact and restarts the
								// reference enumeration from the same head, because both sequences
								// are modified while being enumerated.
								toFact.deleteExternalJustification(extJust);
								// we need to adjust the iterator for the
								// external justification affected by object
								// modification, also we need to refresh the
								// whole external justifications
								extJustEnum = cons_cell_ImprovementUtil
										.elements(toFact.getExternalJustifications());
							}

						}

						boolean doNotDelete = false;

						Object toFactJustifications = toFact.tms_get_fact_justifications();
						Enumeration extFactJustificationsEnum = cons_cell_ImprovementUtil
								.elements(toFactJustifications);
						while (extFactJustificationsEnum.hasMoreElements()) {
							tmsc_justification toFactJust = (tmsc_justification) extFactJustificationsEnum
									.nextElement();
							// A justification owned by the external owner is removed, unless it is
							// the last one left for the fact. In that case the fact itself is
							// deleted, provided no foreign-owned justification came before it and
							// no external justifications remain.
							if (toFactJust.tms_get_jst_owner() == extJust.getExternalOwner()) {
								if (!extFactJustificationsEnum.hasMoreElements()) {
									// this is the last fact justification so
									// its
									// time to delete it
									if (!doNotDelete) {
										// check if it is necessary to delete the
										// fact
										// do not do this for an external justification, which does not belong to gi
										// if gi is the only owner, delete the fact
										if (cons_cell_ImprovementUtil.nilp(toFact.getExternalJustifications())) {
											// The fact is deleted in the target instance's ddb
											// (taken from the reference), not in the ddb of the
											// instance being deleted.
											toFact.ddbx_del_fact_uncond(extRef.getExtDdb());
										}
									}
								} else {
									toFact.deleteJustificationFromJustificationOfFact(toFactJust);
								}

								// also adjust the iterator into the fact
								// justifications
								extFactJustificationsEnum = cons_cell_ImprovementUtil.elements(toFactJustifications);
								break;
							} else {
								// A justification with a different owner marks the fact as still
								// supported by someone else, so the fact is kept even if the
								// owner's justification turns out to be last.
								doNotDelete = true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logging.errorT(e.getMessage());
		}

	}

	/**
	 * Delete incoming synchronizations including the synchronization facts
	 * 
	 * @param from_fact
	 */
	private void deleteIncomingSynchronizations(ddbi_fact from_fact, ddbc ddb) {
		// delete incoming synchronizations from from_fact
		Object extJusts = from_fact.getExternalJustifications();
		try {
			Enumeration extJustsEnum = cons_cell_ImprovementUtil.elements(extJusts);
			while (extJustsEnum.hasMoreElements()) {
				ExternalJustification extJust = (ExternalJustification) extJustsEnum.nextElement();

				Object externalTriggerFacts = extJust.getExternalTriggerFacts();
				Enumeration extTriggerFactEnum = cons_cell_ImprovementUtil.elements(externalTriggerFacts);
				while (extTriggerFactEnum.hasMoreElements()) {
					ddbi_fact extTriggerFact = (ddbi_fact) extTriggerFactEnum.nextElement();
					Object extTriggerFactExtRefs = extTriggerFact.getExtRefs();

					Enumeration extTriggerFactExtRefEnum = cons_cell_ImprovementUtil.elements(extTriggerFactExtRefs);
					while (extTriggerFactExtRefEnum.hasMoreElements()) {
						DdbcExtReference extTriggerFactExtRef = (DdbcExtReference) extTriggerFactExtRefEnum
								.nextElement();
						if (extTriggerFactExtRef.getExtFact() == from_fact) {
							extTriggerFact.deleteExternalReference(extTriggerFactExtRef);
						}
					}
				}

				// The trigger facts' back references to from_fact are cleared before the
				// justification itself is deleted, so no trigger still points at a fact losing its
				// justification.
				from_fact.deleteExternalJustification(extJust);

				// we need to adjust the iterator for the external
				// justification affected by object modification, also we need
				// to refresh the whole external justifications
				extJustsEnum = cons_cell_ImprovementUtil.elements(from_fact.getExternalJustifications());
				Object factJustifications = from_fact.tms_get_fact_justifications();
				boolean doNotDelete = false;
				Enumeration factJustsEnum = cons_cell_ImprovementUtil.elements(factJustifications);

				while (factJustsEnum.hasMoreElements()) {
					tmsc_justification factJust = (tmsc_justification) factJustsEnum.nextElement();

					// Same ownership rule as for outgoing synchronizations, except that here the
					// fact is deleted in the ddb passed in by the caller, and the emptiness of the
					// external justifications is not checked.
					if (factJust.tms_get_jst_owner() == extJust.getExternalOwner()) {
						if (!factJustsEnum.hasMoreElements()) {
							if (!doNotDelete) {
								// do not do this for an external justification,
								// which does not belong to gi
								// if gi is the only owner, delete the fact
								from_fact.ddbx_del_fact_uncond(ddb);
							}
						} else {
							from_fact.deleteJustificationFromJustificationOfFact(factJust);
						}

						// also adjust the iterator into the fact
						// justifications
						factJustsEnum = cons_cell_ImprovementUtil.elements(factJustifications);
						break;
					} else {
						doNotDelete = true;
					}
				}
			}
		} catch (Exception e) {
			logging.errorT(e.getMessage());
		}
	}

	/**
	 * Updates the specialization data. Applies data duplication if the
	 * instances are shared.
	 * 
	 * @param instCls
	 * @param splInst
	 */
	public void kboSpecializeInst(oo_class instCls, ddbc_inst splInst) {
		try {
			if (DataUtil.isNullorEmpty(instCls) || DataUtil.isNullorEmpty(splInst)) {
				return;
			}

			if (!splInst.ddb_inst_in_p()) {
				logging.debugT(this.kboManager.getInstanceofKBUtils().formMessage("KBO032", "kboSpecializeInst"));
				return;
			}

			String semiInstName = this.kboManager.getSemiInstName(splInst);

			if (this.kboManager.isReloadInProgress()) {
				if (this.kboManager.getKbEffectiveDate() != null) {
					this.kboManager.determineKbForFutureUse(splInst);
				}
				return;
			}

			// When the instance itself has no specialization stack, the orchestrated instance's
			// name is tried as the key.
			Stack specStack = (Stack) this.kboManager.getSpecializationDetails().get(semiInstName);

			String parentClass = null;
			if (DataUtil.isNullorEmpty(specStack)) {
				OrchestratedInstance orchInst = this.kboManager.getOrchestratedInstanceManager()
						.findOrchestratedInstance(splInst);
				if (orchInst != null) {
					specStack = (Stack) this.kboManager.getSpecializationDetails().get(orchInst.getName());
				}
			}

			if (!DataUtil.isNullorEmpty(specStack)) {
				ISplInfo splInfo = null;
				// Getting the last specialization details from stack
				splInfo = (ISplInfo) specStack.peek();
				if (splInfo != null) {
					parentClass = splInfo.getFromObjKey();
				}
			}

			// A class equal to the one on top of the stack is treated as already applied, and the
			// call returns without updating anything.
			if ((!DataUtil.isNullorEmpty(parentClass)) && (parentClass.equals(instCls.expl_get_text()))) {
				return;
			}

			this.kboManager.updateSplnData(splInst, instCls.kb_get_external_form().kb_get_class_name(),
					instCls.kb_get_external_form().kb_get_object_type().kbrtx_get_table_name());

			boolean isClassical = this.kboManager.getInstanceofKBUtils().belongsToClassical(splInst);

			if (isClassical) {
				return;
			}

			// The flag is set only around kboCreateInst. An exception thrown from there leaves the
			// flag set to true.
			this.kboManager.setSpecializeInProgress(true);

			kboCreateInst(instCls, splInst);

			this.kboManager.setSpecializeInProgress(false);

			String mciGroupId = null;

			if (splInst.ddbx_get_orch_inst() == null)
				return;

			String existmciGroupId = splInst.ddbx_get_orch_inst().getMciGroupId();
			// DECOMP groups were already synced inside kboCreateInst. Only lateral groups are
			// synced here.
			if (existmciGroupId != null && !existmciGroupId.startsWith("DECOMP")) {
				mciGroupId = existmciGroupId;
			}

			if (!DataUtil.isNullorEmpty(mciGroupId)) {
				String[] mappedInstNames = null;
				try {
					// Load the semi unique names
					mappedInstNames = this.kboManager.getSyncInsts(mciGroupId);
				} catch (KBSyncException e) {
					logging.warningT(e.getMessage());
				}

				if (mappedInstNames != null) {

					ddbc_inst ddbInsts[] = new ddbc_inst[mappedInstNames.length];

					// Loads the list of ddb instances for the given semi unique
					// names
					for (int i = 0; i < ddbInsts.length; i++) {
						ddbInsts[i] = this.kboManager.getDdbInstance(mappedInstNames[i]);
					}
					try {
						// Applying the initial sync for existing facts
						this.kboManager.performInitialSync(ddbInsts[0].ddbx_get_orch_inst());
					} catch (KBOException e) {
						throw new KBException(e.getMessage());
					}
				}
			}
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * Removes the specialization data
	 * 
	 * @param unsplInst
	 */
	public void kboUnspecializeInst(ddbc_inst unsplInst) {

		try {
			if (DataUtil.isNullorEmpty(unsplInst)) {
				return;
			}

			if (!unsplInst.ddb_inst_in_p()) {
				logging.debugT(this.kboManager.getInstanceofKBUtils().formMessage("KBO032", "kboUnspecializeInst"));
				return;
			}

			String semiInstName = this.kboManager.getSemiInstName(unsplInst);

			// Removing the specialization data from stack
			this.kboManager.updateUnsplnData(semiInstName);

			boolean isClassical = this.kboManager.getInstanceofKBUtils().belongsToClassical(unsplInst);

			if (isClassical) {
				return;
			}

			OrchestratedInstance orchestratedInstance = this.kboManager.getOrchestratedInstanceManager()
					.findOrchestratedInstance(unsplInst);

			if (orchestratedInstance != null) {
				// Decompositional scenario, clean up the parts synchronization
				// data
				Instance lastInstance = orchestratedInstance.getLastSharedInstance();
				if (lastInstance != null) {
					// Update the listeners for the closing sub configuration's
					// instance trace references
					this.kboManager.getKbInstanceListener().updateTraceListeners(lastInstance.getConfig());
					Config subConfig = lastInstance.getDdbInst().ddb_get_cfg().getEALConfig();
					// Close the sub configuration and remove the hash entries
					this.kboManager.closeConfig(subConfig);
					this.kboManager.getConfigNamesMap().remove(subConfig);
				}
			}

			this.kboManager.removeKboMappings(unsplInst);

		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * Triggered by the core engine whenever an instance's cstic is set/replaced
	 * with a value. Corresponding EvCls and synco refs are created for
	 * synchronizing the value change.
	 * 
	 * @param inst
	 * @param cstic
	 * @param value
	 * @param isSetOrReplace
	 */
	public void kboSetReplaceCsticVal(ddbc_inst inst, kb_cstic cstic, cstic_value value, boolean isSetOrReplace) {
		// Check to ensure that none of the inputs are null
		if ((inst == null) || (cstic == null)) {
			return;
		}
		if (!inst.ddb_inst_in_p()) {
			logging.debugT(this.kboManager.getInstanceofKBUtils().formMessage("KBO032", "kboSetReplaceCsticVal"));
			return;
		}
		// Cstics typed by a class hold instance references rather than values and are not
		// synchronized.
		if (cstic.kb_get_type_descriptor() instanceof oo_class) {
			return;
		}

		String csticName = cstic.kb_get_cstic_ext_form();

		OrchestratedInstance orchInst = inst.ddbx_get_orch_inst();

		if (orchInst != null) {

			ArrayList instCsticsEntry = getSharedCstics(orchInst, csticName);

			if (instCsticsEntry == null || instCsticsEntry.isEmpty()) {
				return;
			}

			Iterator iter = instCsticsEntry.iterator();

			// Find the bean of the incoming instance
			KboInstCsticBean excludeBean = null;

			while (iter.hasNext()) {
				KboInstCsticBean curBean = (KboInstCsticBean) iter.next();
				if (curBean.getDdbInst().equals(inst)) {
					excludeBean = curBean;
					break;
				}
			}

			cstic_value_set valSet = new cstic_value_set();
			valSet.add(value);

			DdbcExtReference[] extRefs = null;
			// If more than one engine instances, Map the new EvCls
			if (instCsticsEntry.size() > 1) {
				extRefs = this.kboManager.performValSync(instCsticsEntry, excludeBean, valSet, isSetOrReplace);
			}
			// Else, Perform set or replace on the internal c_variable
			else {
				extRefs = this.kboManager.performValSync(orchInst.getSharedDdbcInsts(), inst, valSet, isSetOrReplace,
						csticName);
			}

		}

	}

	/**
	 * Triggered whenever an instance's cstic value set is replaced/default
	 * restored. In such a case, we delete the conflicting values that do not
	 * match the corresponding owner
	 * 
	 * @param inst
	 * @param cstic
	 * @param value
	 * @param owner
	 */
	public void kboDelConflValByOwner(ddbc_inst inst, kb_cstic cstic, cstic_value value, explc_owner owner) {

		try {

			try {
				if ((inst == null) || (cstic == null)) {
					return;
				}

				if (!inst.ddb_inst_in_p()) {
					logging.debugT(this.kboManager.getInstanceofKBUtils().formMessage("KBO032", "kboDelConflValByOwner"));
					return;
				}

				if (cstic.kb_get_type_descriptor() instanceof oo_class) {
					return;
				}

				inst.ddb_del_confl_vals_by_owner(cstic, value, owner);
			} catch (Exception e) {
				if (logging.beDebug())
					logging.debugT(e.getMessage());
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Invoked if a ddb fact is deleted
	 * 
	 * @param old_fact
	 */
	public void kboDelFactUncond(ddbi_fact old_fact) {

		try {
			// Get the instance of the fact
			ddbc_inst inst = (ddbc_inst) old_fact.ddb_get_inst();
			inst.ddb_del_fact_uncond(old_fact);
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * This method will be invoked whenever an instance's cstic is set with a
	 * default value. Corresponding EvCls and synco refs are created for
	 * instances whose corresponding cstics are present in the orchestrated
	 * cstic
	 * 
	 * @param inst
	 * @param cstic
	 * @param value
	 */
	public void kboSetCsticDefaultVal(ddbc_inst inst, kb_cstic cstic, cstic_value value) {

		try {
			// Check to ensure that none of the inputs are null
			if ((inst == null) || (cstic == null)) {
				return;
			}

			if (!inst.ddb_inst_in_p()) {
				logging.debugT(this.kboManager.getInstanceofKBUtils().formMessage("KBO032", "kboSetCsticDefaultVal"));
				return;
			}

			if (cstic.kb_get_type_descriptor() instanceof oo_class) {
				return;
			}

			String csticName = cstic.kb_get_cstic_ext_form();

			OrchestratedInstance orchInst = inst.ddbx_get_orch_inst();

			ArrayList instCsticsEntry = getSharedCstics(orchInst, csticName);

			if (instCsticsEntry == null || instCsticsEntry.isEmpty()) {
				return;
			}

			Iterator iter = instCsticsEntry.iterator();

			// Find the bean of the incoming instance
			KboInstCsticBean excludeBean = null;

			while (iter.hasNext()) {
				KboInstCsticBean curBean = (KboInstCsticBean) iter.next();
				if (curBean.getDdbInst().equals(inst)) {
					excludeBean = curBean;
					break;
				}
			}

			cstic_value_set valSet = new cstic_value_set();
			valSet.add(value);

			this.kboManager.performDefaultFacetSync(instCsticsEntry, excludeBean, valSet);

		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Triggered whenever restrict domain/ del domain action is performed on an
	 * instance
	 * 
	 * @param inst
	 * @param cstic
	 * @param dom
	 */
	public void kboRestrictDom(ddbc_inst inst, kb_cstic cstic, domain dom) {
		try {
			// Check to ensure that none of the inputs are null
			if ((inst == null) || (cstic == null)) {
				return;
			}

			if (!inst.ddb_inst_in_p()) {
				logging.debugT(this.kboManager.getInstanceofKBUtils().formMessage("KBO032", "kboRestrictDom"));
				return;
			}

			String csticName = cstic.kb_get_cstic_ext_form();

			OrchestratedInstance orchInst = inst.ddbx_get_orch_inst();

			ArrayList instCsticsEntry = getSharedCstics(orchInst, csticName);

			// Finding shared EvCls insts
			if (instCsticsEntry == null || instCsticsEntry.isEmpty()) {
				return;
			}

			this.kboManager.performDomSync(instCsticsEntry, dom, inst, cstic);

		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Triggered when an instance's cstic is set as visible or invisible
	 * 
	 * @param inst
	 * @param cstic
	 * @param invisible
	 */
	public void kboSetCsticInv(ddbc_inst inst, kb_cstic cstic, boolean invisible) {

		try {
			// Check to ensure that none of the inputs are null
			if ((inst == null) || (cstic == null)) {
				return;
			}

			if (!inst.ddb_inst_in_p()) {
				logging.debugT(this.kboManager.getInstanceofKBUtils().formMessage("KBO032", "kboSetCsticInv"));
				return;
			}

			String csticName = cstic.kb_get_cstic_ext_form();

			OrchestratedInstance orchInst = inst.ddbx_get_orch_inst();

			ArrayList instCsticsEntry = getSharedCstics(orchInst, csticName);

			// Finding shared EvCls insts
			if (instCsticsEntry == null || instCsticsEntry.isEmpty()) {
				return;
			}

			DdbcExtReference[] extRefs;

			extRefs = this.kboManager.performInvFacetSync(instCsticsEntry, invisible);

			// Get the first fact corresponding the Cstic for the incoming
			// facetInst
			ddbi_fact firstFact = this.kboManager.getCurDdbFact(inst, cstic, ddbc_facet.C_INV_P);

			// The refs returned by the facet sync are attached to the caller's current fact for
			// this facet, under the ddb's sync owner.
			this.kboManager.kboMaintainFactRefs(firstFact, extRefs, (explc_owner) inst.ddb_get_ddb().getSyncOwner());

		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Triggered when an instance's cstic set as required
	 * 
	 * @param inst
	 * @param cstic
	 * @param required
	 */
	public void kboSetCsticReq(ddbc_inst inst, kb_cstic cstic, boolean required) {
		try {
			if (DataUtil.isNullorEmpty(inst) || DataUtil.isNullorEmpty(cstic)) {
				return;
			}

			if (!inst.ddb_inst_in_p()) {
				logging.debugT(this.kboManager.getInstanceofKBUtils().formMessage("KBO032", "kboSetCsticReq"));
				return;
			}

			String csticName = cstic.kb_get_cstic_ext_form();

			OrchestratedInstance orchInst = inst.ddbx_get_orch_inst();

			ArrayList instCsticsEntry = getSharedCstics(orchInst, csticName);

			if (instCsticsEntry == null || instCsticsEntry.isEmpty()) {
				return;
			}

			DdbcExtReference[] extRefs;

			extRefs = this.kboManager.performReqdFacetSync(instCsticsEntry, required);

			// Get the first fact corresponding the Cstic for the incoming
			// facetInst
			ddbi_fact firstFact = this.kboManager.getCurDdbFact(inst, cstic, ddbc_facet.C_REQ_P);

			this.kboManager.kboMaintainFactRefs(firstFact, extRefs, (explc_owner) inst.ddb_get_ddb().getSyncOwner());

		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * 
	 * Triggered when an instance's cstic set with no input/remove no input
	 * 
	 * @param inst
	 * @param cstic
	 * @param isNoInput
	 *            : whether to set no input as true or false
	 */
	public void kboSetCsticNoInp(ddbc_inst inst, kb_cstic cstic, boolean isNoInput) {
		try {
			if (DataUtil.isNullorEmpty(inst) || DataUtil.isNullorEmpty(cstic)) {
				return;
			}

			if (!inst.ddb_inst_in_p()) {
				logging.debugT(this.kboManager.getInstanceofKBUtils().formMessage("KBO032", "kboSetCsticNoInp"));
				return;
			}

			String csticName = cstic.kb_get_cstic_ext_form();

			OrchestratedInstance orchInst = inst.ddbx_get_orch_inst();

			ArrayList instCsticsEntry = getSharedCstics(orchInst, csticName);

			if (instCsticsEntry == null || instCsticsEntry.isEmpty()) {
				return;
			}

			DdbcExtReference[] extRefs;

			extRefs = this.kboManager.performNoinpFacetSync(instCsticsEntry, isNoInput);

			// Get the first fact corresponding the Cstic for the incoming
			// facetInst
			ddbi_fact firstFact = this.kboManager.getCurDdbFact(inst, cstic, ddbc_facet.C_NOINP_P);

			this.kboManager.kboMaintainFactRefs(firstFact, extRefs, (explc_owner) inst.ddb_get_ddb().getSyncOwner());

		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * 
	 * Triggered when an instance's cstic set/no more set as read only
	 * 
	 * @param inst
	 * @param cstic
	 * @param readonly
	 *            : whether to set read only as true or false
	 */
	public void kboSetCsticNilp(ddbc_inst inst, kb_cstic cstic, boolean readonly) {
		try {
			if (DataUtil.isNullorEmpty(inst) || DataUtil.isNullorEmpty(cstic)) {
				return;
			}

			if (!inst.ddb_inst_in_p()) {
				logging.debugT(this.kboManager.getInstanceofKBUtils().formMessage("KBO032", "kboSetCsticNilp"));
				return;
			}

			String csticName = cstic.kb_get_cstic_ext_form();

			OrchestratedInstance orchInst = inst.ddbx_get_orch_inst();

			ArrayList instCsticsEntry = getSharedCstics(orchInst, csticName);

			if (instCsticsEntry == null || instCsticsEntry.isEmpty()) {
				return;
			}

			DdbcExtReference[] extRefs;

			extRefs = this.kboManager.performNilpFacetSync(instCsticsEntry, readonly);

			// Get the first fact corresponding the Cstic for the incoming
			// facetInst
			ddbi_fact firstFact = this.kboManager.getCurDdbFact(inst, cstic, ddbc_facet.C_NIL_P);

			this.kboManager.kboMaintainFactRefs(firstFact, extRefs, (explc_owner) inst.ddb_get_ddb().getSyncOwner());

		} catch (Throwable e) {
			throw e;
		}
	}

	/* GENERATORS */

	/**
	 * create a new instance that is not part of the configuration.
	 * 
	 * @param instanceType
	 *            , to be created.
	 * @param owner
	 *            , transaction for which the instance is going to be created
	 * @param trigger
	 *            ,basis for creation
	 * @param jtype
	 *            , type of justification
	 */
	public void createNonPartInstance(Config config, InstanceType instanceType, tmsc_trigger trigger, explc_owner owner,
			int jtype) {

		ddbc ddb = null;
		ddb_inst ddbInst = null;
		if (config != null) {
			ddb = ((cfg_imp) config.getSceConfig()).cfg_get_ddb();
			if (owner == null)
				owner = (explc_owner) ddb.ddb_get_external_system_owner();
			// The six-argument form is used only when trigger, owner and a non-zero jtype are all
			// present. Otherwise nothing is created.
			if ((!(instanceType == null) && !(trigger == null) && !(owner == null)) && (!(jtype == Integer.parseInt("0"))))
				ddb.ddb_make_non_part_inst((oo_class) instanceType.getSceType(), owner, trigger, jtype);
		}
	}

	/**
	 * create a new instance in the subordinate configuration of the parent,
	 * or in the parent's own configuration if there is none
	 * 
	 * @param parent
	 *            , parent of the instance to be created
	 * @param posNbr
	 *            , position number of the new instance
	 */
	public void createInstance(Instance parent, String posNbr, tmsc_trigger trigger, explc_owner owner, int jtypeW) {

		Config subordinateConfig = this.kboManager.getSubordinateConfiguration(parent);
		if (subordinateConfig != null) {

			// When a subordinate configuration exists, the instance is created under that
			// configuration's root instead of under the parent.
			subordinateConfig.createInstance(subordinateConfig.getRootInstance(), posNbr);
		} else {
			Config superConfig = parent.getConfig();
			superConfig.createInstance(parent, posNbr);
		}
	}

	/**
	 * make cstic invisible if its non-generically visible
	 * 
	 * @param inst
	 *            , to be operated
	 * @param cstic
	 *            , to be made invisible
	 * @param owner
	 *            , belongs to
	 * @param trigger
	 *            , triggering ev-cls
	 * @param jtype
	 *            , type of justification
	 */
	public void setCsticInvisible(ddbc_inst inst, kb_cstic cstic, tmsc_trigger trigger, explc_owner owner, int jtype) {
		if ((inst == null) || (cstic == null))
			return;
		if (owner == null)
			owner = (explc_owner) inst.ddb_get_ddb().ddb_get_external_system_owner();
		// The justified form is used only when trigger, owner and a non-zero jtype are all
		// present. Otherwise the owner-only form is used.
		if ((!(trigger == null) && !(owner == null)) && (!(jtype == Integer.parseInt("0"))))
			inst.ddb_set_cstic_invisible(cstic, owner, trigger, jtype);
		else
			inst.ddb_set_cstic_invisible(cstic, owner);
	}

	/**
	 * made required if it's non-generically visible
	 * 
	 * @param inst
	 *            , to be operated
	 * @param cstic
	 *            , to be made required
	 * @param owner
	 *            , belongs to
	 * @param trigger
	 *            , triggering ev-cls
	 * @param jtype
	 *            , type of justification
	 */
	public void setCsticRequired(ddbc_inst inst, kb_cstic cstic, tmsc_trigger trigger, explc_owner owner, int jtype) {
		if ((inst == null) || (cstic == null))
			return;
		if (owner == null)
			owner = (explc_owner) inst.ddb_get_ddb().ddb_get_external_system_owner();
		if ((!(trigger == null) && !(owner == null)) && (!(jtype == Integer.parseInt("0"))))
			inst.ddb_set_cstic_req(cstic, owner, trigger, jtype);
		else
			inst.ddb_set_cstic_req(cstic, owner);
	}

	public void setCsticDefault(ddbc_inst inst, kb_cstic cstic, cstic_value value, tmsc_trigger trigger, int jtype) {
		if ((inst == null) || (cstic == null))
			return;
		if ((!(trigger == null)) && (!(jtype == Integer.parseInt("0"))))
			inst.ddb_set_default(cstic, value, trigger, jtype);
		else
			inst.ddb_set_default(cstic, value);

	}

	public void setPersistentDefault(ddbc_inst inst, kb_cstic cstic, cstic_value value, tmsc_trigger trigger, int jtype) {
		if ((inst == null) || (cstic == null))
			return;
		if ((!(trigger == null)) && (!(jtype == Integer.parseInt("0"))))
			inst.ddb_set_cstic_default(cstic, value, trigger, jtype);
		else
			inst.ddb_set_cstic_default(cstic, value);

	}

	/**
	 * restrict a domain if its no input and its generically visible
	 * 
	 * @param inst
	 *            , containing cstic
	 * @param cstic
	 *            , whose domain is restricted
	 * @param dom
	 *            , domain representing what is not forbidden for cstic
	 * @param trigger
	 *            , causing domain restriction
	 * @param owner
	 *            , restricting domain
	 * @param jtype
	 *            , type of justification
	 */
	public void restrictDomain(ddbc_inst inst, kb_cstic cstic, domain dom, tmsc_trigger trigger, explc_owner owner,
			int jtype) {
		String msg = null;
		if ((inst == null) || (cstic == null))
			return;

		// Cstics that cannot be restricted are logged with their fully qualified name and left
		// unchanged.
		if (!this.kboManager.getInstanceofKBUtils().isCsticRestrictable(cstic)) {
			msg = this.kboManager.getInstanceofKBUtils().formMessage("KBO028",
					(this.kboManager.getFullyQualifiedInstanceName(inst) + "." + cstic.kb_get_cstic_ext_form()));
			logging.errorT(msg);
			return;
		}
		if (owner == null)
			owner = (explc_owner) inst.ddb_get_ddb().ddb_get_external_system_owner();
		if ((!(trigger == null) && !(owner == null)) && (!(jtype == Integer.parseInt("0"))))
			inst.ddb_restrict_dom(cstic, dom, owner, trigger, jtype);
		else
			inst.ddb_restrict_dom(cstic, dom, owner);
	}

	public void unRestrictDomain(ddbc_inst inst, kb_cstic cstic, domain dom, explc_owner owner) {
		if ((inst == null) || (cstic == null)) {
			return;
		}

		if (owner == null) {
			owner = (explc_owner) inst.ddb_get_ddb().ddb_get_external_system_owner();
		}

		try {
			// unrestrict the domain of a characteristic by removing those
			// values from the domain
			// being blocked by the owner's restriction
			inst.ddb_del_dom(cstic, dom, owner);
		} catch (exc_access_error e) {
			logging.errorT(e.getMessage());
		}

	}

	/**
	 * create a part instance from the containing instance and the specified
	 * decomposition.
	 * 
	 * @param inst
	 *            , containing instance
	 * @param decomp_item
	 *            , use to make the part
	 * @param owner
	 *            , transaction for which the instance is going to be created
	 * @param trigger
	 *            ,basis for creation
	 * @param jtype
	 *            , type of justification
	 */
	public void createInstance(Instance inst, kb_decomp_item decomp_item, explc_owner owner, tmsc_trigger trigger,
			int jtype) throws KBException {
		if (DataUtil.isNullorEmpty(decomp_item) || DataUtil.isNullorEmpty(inst))
			return;

		String err;

		ddbc_inst newDdbInst = null;
		ddbc_inst ddbInst = (ddbc_inst) inst.getDdbInst();

		if ((decomp_item != null) && (ddbInst != null)) {
			// A part instance is made only with a full justification. A missing trigger, a missing
			// owner or a zero jtype raises KBO016, and a null result raises KBO020.
			if (!(trigger == null) && !(owner == null) && !(jtype == Integer.parseInt("0")))
				newDdbInst = (ddbc_inst) ddbInst.ddb_make_part_inst(decomp_item, owner, trigger, jtype);
			else {
				err = this.kboManager.getInstanceofKBUtils().formMessage("KBO016");
				throw new KBException(err);
			}
			if (newDdbInst == null) {
				err = this.kboManager.getInstanceofKBUtils().formMessage("KBO020");
				throw new KBException(err);
			}
		}
	}

	/**
	 * The (to be known) class of the instance is further specialized instance.
	 * That is, the specialized instance comes to know more about the class of
	 * the specified instance, and the instance's objecttype gets specialized as
	 * well.
	 */
	public void specialize(Instance inst, InstanceType newType, explc_owner owner, tmsc_trigger trigger, int jtype)
			throws KBException {
		if (DataUtil.isNullorEmpty(newType) || DataUtil.isNullorEmpty(inst))
			return;

		OrchestratedInstance orchestratedInstance = this.kboManager.getOrchestratedInstanceManager()
				.getOrchestratedInstance(inst);

		ddbc_inst ddbInst = null;

		if (orchestratedInstance != null) {
			// The specialization is applied to the last shared engine instance of the orchestrated
			// instance. If there is none, the call does nothing.
			ddbInst = orchestratedInstance.getLastSharedDdbcInst();
		}

		try {
			if ((ddbInst != null) && (newType != null))
				if (!(trigger == null) && !(owner == null) && !(jtype == Integer.parseInt("0")))
					ddbInst.ddb_specialize_inst((oo_class) newType.getKbType(), owner, trigger, jtype);
				else {
					String err = this.kboManager.getInstanceofKBUtils().formMessage("KBO020");
					throw new KBException(err);
				}
		} catch (Exception e) {
			throw new KBException(e.getMessage());
		}
	}

	/**
	 * set a value to a domain. Can be done if its not no-input and its
	 * generically visible
	 * 
	 * @param inst
	 *            , containing the cstic
	 * @param cstic
	 *            , whose value will be set
	 * @param value
	 *            , representing that value
	 * @param owner
	 *            , setting the cstic
	 * @param trigger
	 *            , setting the value
	 * @param jtype
	 *            , type of justification
	 */
	public void setCsticValues(Instance inst, kb_cstic cstic, cstic_value value, explc_owner owner, tmsc_trigger trigger, int jtype) {

		try {
			if (DataUtil.isNullorEmpty(cstic) || DataUtil.isNullorEmpty(inst))
				return;

			ddbc_inst ddbInst = (ddbc_inst) inst.getDdbInst();
			if ((ddbInst != null) && (cstic != null)) {
				if (!(trigger == null) && !(owner == null) && !(jtype == Integer.parseInt("0")))
					ddbInst.ddb_set_or_replace_val(cstic, value, owner, trigger, jtype);
				else {
					String err = this.kboManager.getInstanceofKBUtils().formMessage("KBO020");
					throw new KBException(err);
				}
			}
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * sets values of a synthetic cstic. Can be done if its not no-input and its
	 * generically visible
	 * 
	 * @param cstic
	 *            , whose value will be set
	 * @param csticValues
	 *            , array representing that value
	 * @param isLocaleDependent
	 * @param owner
	 *            , setting the cstic
	 */
	public void setCsticValues(Cstic cstic, ICsticValueData[] csticValues, boolean isLocaleDependent, Config config,
			explc_owner owner) throws KBOException {

		try {
			if (DataUtil.isNullorEmpty(cstic))
				return;

			String msg = null;

			String sublocation = "setCsticValues(...)";
			logging.entering(sublocation);

			// Check if the input array of values is empty. If yes,
			// all values should be deleted from the characteristic.
			try {
				if (DataUtil.isNullorEmpty(csticValues)) {
					cstic.clearValues();
					logging.debugT("characteristic " + cstic.getName() + ": all values cleared");
					return;
				}

				// even if it is not empty, it might contain only one element
				if (csticValues.length == 1) {

					ICsticValueData csticValueContainer = csticValues[0];

					// If the value equals an empty string, then this
					// means, all
					// values should be deleted from the characteristic.
					String valueName = csticValueContainer.getValueName();
					// A single blank value name clears all values. A null value name throws and is
					// reported as "Could not delete values".
					if (valueName.trim().length() == 0) {
						cstic.clearValues();
						logging.debugT("characteristic " + cstic.getName() + ": all values cleared");
						return;
					}
				}
			} catch (Exception e) {
				msg = cstic.getName() + ": Could not delete values";
				logging.errorT(msg);
				logging.throwing(e);
				throw new KBOException(msg);
			}

			String[] valueNamesNeutral = new String[csticValues.length];

			// For all values, convert the values to
			// language independent values.
			for (int i = 0; i < csticValues.length; i++) {

				ICsticValueData csticValueContainer = csticValues[i];

				// Get information about this value from the InputInstanceData
				String valueName = csticValueContainer.getValueName();
				String formatValueS = csticValueContainer.getFormatValue();

				// If the formatValue hasn't been set, the passed locale
				// dependency is kept.
				// If the formatValue is equal to "T", it is locale dependent.
				// If it is equal to "F", it is not.
				if (!DataUtil.isNullorEmpty(formatValueS)) {
					if (formatValueS.equals("T")) {
						isLocaleDependent = true;
					} else {
						if (formatValueS.equals("F")) {
							isLocaleDependent = false;
						}
					}
				}

				// If the configuration contains the instance data in a form
				// that is
				// depending on the locale, the value name is converted to a
				// language
				// independent value like "1000023$100", where "100" represents
				// the locale
				// independent name of the characteristic
				if (isLocaleDependent) {

					// Get the indifferent value from the format value
					CsticValueFormat format = cstic.getValueFormat();
					valueName = format.toIndependent(valueName);
				}
				valueNamesNeutral[i] = valueName;
			}

			if (cstic.isMultiValued()) {
				List<String> assValList = new ArrayList<String>();
				read_only_sequence csticVAlSeq = cstic.getInstance().getDdbInst()
						.ddb_get_values(cstic.getKbCstic());

				// Check whether the values being assigned for multi values are
				// already assigned
				Enumeration elts = csticVAlSeq.elements();

				cstic_value assCsticVal = null;
				cstic_value csticVal = null;
				int j = 0;
				while (elts.hasMoreElements()) {
					assCsticVal = (cstic_value) elts.nextElement();

					// Default values are not counted as assigned, so an input equal to a default
					// is still set explicitly.
					if (!KbUtils.isDefaultValue((ddbc_inst) cstic.getInstance().getDdbInst(), cstic.getKbCstic(),
							assCsticVal)) {
						assValList.add(assCsticVal.toString());
					}
					j++;
				}

				// For all values, called ealToSceValue(...), which will convert
				// the
				// values to be compatible with the SCE.
				for (int i = 0; i < valueNamesNeutral.length; i++) {
					String valueName = valueNamesNeutral[i];

					// For multi-valued cstics, only values not already assigned are added.
					// Existing values are never removed here.
					if (!assValList.isEmpty() && assValList.contains(valueName)) {
						continue;
					}

					try {
						// Get the corresponding configuration, and
						// convert the given input value to a value that is
						// compatible with the SCE. The given value is in neutral
						// format, i.e. there _no_ implicit language values.
						// So it can be converted to
						// a value for the cstic of this ADT configuration.
						if (cstic.getType().isADT()) {
							Config valueConfig = this.kboManager.getConfig(this.kboManager.parseConfigId(valueName));
							String valueInstId = getValueInstanceId(valueName, valueConfig);
							csticVal = cstic.ealToSceValue(valueInstId, valueConfig);
						} else {
							csticVal = cstic.ealToSceValue(valueName);
						}
						ddbc_inst ddbInst = (ddbc_inst) cstic.getInstance().getDdbInst();
						if (ddbInst != null)
							ddbInst.ddb_set_or_replace_val(cstic.getKbCstic(), csticVal, owner);
						logging.debugT("Characteristic " + cstic.getName() + ": inserted value " + valueName);
					} catch (Exception e) {
						msg = cstic.getName() + ": could not insert value=" + valueName;
						logging.errorT(msg);
						logging.throwing(e);
						throw new KBOException(msg);
					}
				}
			} else {
				// Set the values so that all previous values are
				// replaced.
				try {
					// Single-valued cstics are set through set or replace, one value at a time, so
					// the last value wins.
					setValues(cstic, valueNamesNeutral, owner, cstic.getInstance());
					logging.debugT("Characteristic " + cstic.getName() + ": set values " + Arrays.toString(valueNamesNeutral));
				} catch (Exception e) {
					String valuesAsString = "";
					if (valueNamesNeutral.length > 0) {
						valuesAsString = Arrays.toString(valueNamesNeutral);
					}
					msg = cstic.getName() + ": could not set values " + valuesAsString;
					logging.errorT(msg);
					logging.throwing(e);
					throw new KBOException(msg);
				}
			}

			logging.exiting(sublocation);

		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * returns the internal instance id for the value
	 * 
	 * @param valueName
	 * @param config
	 */
	public String getValueInstanceId(String valueName, Config config) {

		// sanity check
		if (DataUtil.isNullorEmpty(valueName) || DataUtil.isNullorEmpty(config)) {
			return valueName;
		}

		// not yet qualified with config id
		if (!valueName.startsWith(this.kboManager.getConfigName(config) + "$")) {

			// check if instance exists in the configuration
			Instance valueInst = this.kboManager.getInstance(valueName);
			if (!DataUtil.isNullorEmpty(valueInst)) {

				OrchestratedInstance orchestratedInstance = this.kboManager.getOrchestratedInstanceManager()
						.findOrCreateOrchestratedInstance(valueInst);
				Instance lastInstance = orchestratedInstance.getLastSharedInstance();
				// Get the instance id from the engine instance
				valueName = this.kboManager.getFullyQualifiedInstanceName(lastInstance);
			}
		}

		// A value without "$" cannot be parsed into an internal id, so null is returned after
		// logging an error.
		if (valueName.indexOf("$") == -1) {
			logging.errorT(
					"Format of instance id in the value argument is " + "not correct in method: getValueInstanceId(...)");
			return null;
		} else {
			return this.kboManager.parseInternalInstanceId(valueName);
		}
	}

	/**
	 * Internal Method for set replace operation
	 * 
	 * @param cstic
	 * @param values
	 * @param owner
	 * @param inst
	 */
	private void setValues(Cstic cstic, String[] values, expl_owner owner, Instance inst) {
		if (DataUtil.isNullorEmpty(cstic) || DataUtil.isNullorEmpty(values) || DataUtil.isNullorEmpty(inst)
				|| DataUtil.isNullorEmpty(owner))
			return;

		cstic_value cvalue = null;

		String nilString = CsticType.getNilString();

		for (int i = 0; i < values.length; i++) {

			cvalue = null;

			// If the list of values has more than one element, and one of these
			// values is
			// "NIL", then this means "delete values". This semantics is not
			// expected from
			// the KB adapter layer, so skip this value.
			if ((values.length != 1) && values[i].equals(nilString))
				continue;

			// Convert the given input value to a value that is compatible to
			// the cstic
			// in the SCE. The implicit value needs to be stripped from the
			// value.
			// Special handling for ADTs.
			if (cstic.getType().isADT()) {
				Config valueConfig = this.kboManager.getConfig(this.kboManager.parseConfigId(values[i]));
				String valueInstId = getValueInstanceId(values[i], valueConfig);
				cvalue = cstic.ealToSceValue(valueInstId, valueConfig);
			} else {
				cvalue = cstic.ealToSceValue(values[i]);
			}

			// Now set the value
			ddbc_inst ddbInst = (ddbc_inst) inst.getDdbInst();
			if ((ddbInst != null) && (cstic != null)) {
				ddbInst.ddb_set_or_replace_val(cstic.getKbCstic(), cvalue, owner);
			}
		}

	}

	/* SYNCHRONIZATION UTILS */

	/**
	 * Removes all synchronization facts for a particular engine instance,
	 * whenever the mapped EvCls is removed in a shared EvCls scenario
	 * 
	 * @param curDdbInst
	 */
	public void removeSynchronizedFacts(ddbc_inst curDdbInst) {

		if (DataUtil.isNullorEmpty(curDdbInst)) {
			return;
		}
		// PRE: curDdbInst != null

		// Update the extRefs of the facts
		removeExtFactRefs(curDdbInst, true);

		// Update the extjustifications of the facts
		removeExtFactJusts(curDdbInst);
	}

	/**
	 * Gets the engine instances mapped to the same MCI group as the given
	 * instance
	 * 
	 * @param semiInstId
	 *            , semi unique name of the instance
	 */
	public ddbc_inst[] getSharedDdbInstances(String semiInstId) throws KBSyncException {

		if (DataUtil.isNullorEmpty(semiInstId)) {
			throw new KBSyncException(this.kboManager.getInstanceofKBUtils().formMessage("KBO018", semiInstId));
		}

		if (DataUtil.isNullorEmpty(this.kboManager.getDdbInstance(semiInstId))) {
			throw new KBSyncException(this.kboManager.getInstanceofKBUtils().formMessage("KBO019", semiInstId));
		}

		ddbc_inst[] instances = null;

		// Every map entry whose value equals the group id is collected, including the given
		// instance itself. Example: if A and B both map to "DECOMPx", a lookup for A returns [A,
		// B].
		String mciGroupId = (String) this.kboManager.getSyncInstsMap().get(semiInstId);

		ArrayList instList = new ArrayList();

		Set entries = this.kboManager.getSyncInstsMap().entrySet();

		Iterator entryIter = entries.iterator();

		String instId = null;

		Map.Entry entry = null;

		ddbc_inst inst = null;

		while (entryIter.hasNext()) {
			entry = (Map.Entry) entryIter.next();

			// entry.getValue() must not be null for any entry, or equals throws a
			// NullPointerException.
			if (entry.getValue().equals(mciGroupId)) {
				instId = (String) entry.getKey();
				inst = this.kboManager.getDdbInstance(instId);
				instList.add(inst);
			}
		}

		if (!instList.isEmpty()) {
			instances = new ddbc_inst[instList.size()];
			instances = (ddbc_inst[]) instList.toArray(instances);
		}
		// Returns null rather than an empty array when no entry matches.
		return instances;
	}

	/**
	 * Removes ext ref justs, which are no longer valid
	 * 
	 * @param inst
	 */
	public void removeExtFactJusts(ddbc_inst inst) {
		if (DataUtil.isNullorEmpty(inst))
			return;
		ArrayList extJustFacts = this.kboManager.kboGetExtJustFacts(inst);
		if ((extJustFacts != null) && (!extJustFacts.isEmpty())) {
			// The list is cloned so entries can be removed from the live list during iteration
			// without a ConcurrentModificationException.
			ArrayList extJustFactsCloneList = (ArrayList) extJustFacts.clone();
			Iterator iter = extJustFactsCloneList.iterator();
			ddbi_fact extJustFact;
			ddbi_fact extUserFact;
			Object extRefSeq;
			Object extRefSeqCopy;
			Enumeration extRefSeqEnum;
			DdbcExtReference extRef;

			while (iter.hasNext()) {
				extJustFact = (ddbi_fact) iter.next();
				extRefSeqCopy = extJustFact.getExtRefs();

				if (!cons_cell_ImprovementUtil.nilp(extRefSeqCopy)) {
					extRefSeq = extRefSeqCopy;
					extUserFact = null;
					extRefSeqEnum = cons_cell_ImprovementUtil.elements(extRefSeq);

					while (extRefSeqEnum.hasMoreElements()) {
						extRef = (DdbcExtReference) extRefSeqEnum.nextElement();
						extUserFact = extRef.getExtFact();
						// Only references whose external fact still exists are dropped. References
						// to facts that were already deleted stay in the sequence that gets
						// written back.
						if ((extUserFact != null) && !(extUserFact.ddbx_fact_deleted_p())) {
							// updateReference is called before delete so that removing the entry
							// changes the copy held in extRefSeqCopy. The sequence still being
							// enumerated is left unchanged.
							extRefSeqCopy = cons_cell_ImprovementUtil.updateReference(extRefSeqCopy);
							extRefSeqCopy = cons_cell_ImprovementUtil.delete(extRef, extRefSeqCopy);
						}
					}
					extJustFact.setExtRefSeq(extRefSeqCopy);
					// The list is iterated through a clone, so removing from the original list
					// here does not break the iterator. Once the original list is empty, the
					// instance's whole entry is dropped.
					extJustFacts.remove(extJustFact);
					if (DataUtil.isNullorEmpty(extJustFacts)) {
						// Removing the mapping from extJustsMap
						this.kboManager.kboDeleteExtJustFacts(inst);
					}
				}
			}
		}
	}

	/**
	 * Removes the ext fact refs, belonging to an instance at the Sync/Aggr
	 * actions
	 * 
	 * @param inst
	 */
	public void removeExtFactRefs(ddbc_inst inst, boolean isMCISpecific) {
		if (DataUtil.isNullorEmpty(inst)) {
			return;
		}

		if (!inst.ddb_inst_in_p()) {
			return;
		}
		ArrayList extRefs = this.kboManager.kboGetExtFacts(inst);
		ddbc curDdb = inst.ddb_get_ddb();
		explc_owner syncOwner = (explc_owner) curDdb.getSyncOwner();
		boolean deleted = true;

		if ((extRefs != null) && (!extRefs.isEmpty())) {
			// The list is cloned so extRefs.remove below can change the live list while iteration
			// continues over the copy.
			ArrayList extRefsCloneList = (ArrayList) extRefs.clone();
			DdbcExtReference curRef = null;
			ddbi_fact curfact = null;

			Object extJusts = null;
			Enumeration extJustsEnum;
			ExternalJustification extJust;
			Object trgFacts;
			ddbi_fact trgFact;
			Enumeration extFacts;
			Object trgFactExtRef;

			Iterator iter = extRefsCloneList.iterator();
			while (iter.hasNext()) {
				curRef = (DdbcExtReference) iter.next();
				curfact = curRef.getExtFact();

				extJusts = curfact.getExternalJustifications();

				if (extJusts != null) {
					extJustsEnum = cons_cell_ImprovementUtil.elements(extJusts);
					while (extJustsEnum.hasMoreElements()) {
						extJust = (ExternalJustification) extJustsEnum.nextElement();
						trgFacts = extJust.getExternalTriggerFacts();
						trgFact = null;
						extFacts = cons_cell_ImprovementUtil.elements(trgFacts);

						while (extFacts.hasMoreElements()) {
							trgFact = (ddbi_fact) extFacts.nextElement();

							// Remove the facts 'reference from the facts
							// trigger entity
							trgFactExtRef = trgFact.getExtRefs();
							if (!cons_cell_ImprovementUtil.nilp(trgFactExtRef)) {
								trgFactExtRef = cons_cell_ImprovementUtil.delete(curRef, trgFactExtRef);
							}
							// setExtRefSeq is written back even when the sequence was already
							// empty, because delete may return a new head object instead of
							// changing the old one.
							trgFact.setExtRefSeq(trgFactExtRef);
						}

					}
				}

				extRefs.remove(curRef);

				if (isMCISpecific) {

					ddbc_inst[] syncInstances = null;

					try {
						// Get the engine instances sharing the MCI group of
						// the instance
						syncInstances = getSharedDdbInstances(this.kboManager.getSemiInstName(inst));
					} catch (KBSyncException e) {
						logging.errorT(e.getMessage());
					}

					boolean deleteFact = false;

					if (syncInstances != null) {
						for (int i = 0; i < syncInstances.length; i++) {
							// A fact is requested for deletion only when it is not yet deleted and
							// belongs to an instance in the same MCI group. Any other fact clears
							// the overall deleted flag.
							if (!(curfact.ddbx_fact_deleted_p()) && (curfact.ddb_get_inst().equals(syncInstances[i]))) {
								deleteFact = true;
								break;
							}
						}
					}

					if (deleteFact) {
						boolean curDeleted = curfact.ddbx_request_fact_del(curDdb, syncOwner);
						// The flag stays true only if every requested deletion succeeded. One
						// refusal keeps the remaining refs mapped to the instance.
						deleted = deleted && curDeleted;
					} else {
						deleted = false;
					}

				} else {
					// When isMCISpecific is false, refs are still removed one by one, and since
					// deleted stays true the list is cleared at the end.
					continue;
				}
			}

			if (deleted) {
				extRefs.clear();
			}

			// An empty list removes the instance's entry from the map. Otherwise the refs that
			// were not deleted are mapped back to the instance.
			if (extRefs == null || extRefs.size() == 0) {
				// Removing the mapping from extFactMap
				this.kboManager.getInstExtFactMap().remove(inst);
			} else {
				this.kboManager.mapExtRefListToInst(inst, extRefs);
			}

		}
	}

	/* AGGREGATION UTILS */

	/**
	 * Increments the value by the auto-aggr Evcls for the give inst-cstic pair
	 * 
	 * @param inst
	 * @param cstic
	 * @param incr
	 * @param withdrawn_p
	 */
	public void incrementValue(ddbc_inst inst, kb_cstic cstic, double incr, boolean withdrawn_p) {
		if ((DataUtil.isNullorEmpty(inst)) || (DataUtil.isNullorEmpty(cstic))) {
			return;
		}

		if (!inst.ddb_inst_in_p())
			return;

		tmsc_trigger trueTrigger = inst.ddb_get_ddb().ddb_get_tms().tms_get_true_trigger();

		expl_owner syncOwner = inst.ddb_get_ddb().getSyncOwner();

		inst.ddb_incr_val(cstic, incr, syncOwner, trueTrigger, withdrawn_p);
	}

	/**
	 * Meant for auto-aggr Evcls insts for same values, and increments their
	 * corresponding dependency c_var values if it valid for the instance
	 * belonging to the specific instance.
	 * 
	 * @param inst
	 * @param cstic
	 * @param incr
	 * @param withdrawn_p
	 */
	public void kboIncrCsticVal(ddbc_inst inst, kb_cstic cstic, double incr, Boolean withdrawn_p) {
		try {

			// An increment of exactly 0.0 changes nothing, so it returns early before any lookup
			// is done.
			if (inst == null || cstic == null || incr == 0.0)
				return;

			if (!inst.ddb_inst_in_p()) {
				logging.debugT(this.kboManager.getInstanceofKBUtils().formMessage("KBO032", "kboIncrCsticVal"));
				return;
			}

			String csticName = cstic.kb_get_cstic_ext_form();

			OrchestratedInstance orchInst = inst.ddbx_get_orch_inst();

			ArrayList instCsticsEntry = getSharedCstics(orchInst, csticName);

			if (instCsticsEntry == null || instCsticsEntry.isEmpty())
				return;

			Iterator iter = instCsticsEntry.iterator();
			ddbc_inst curInst = null;
			kb_cstic curCstic = null;
			binding curVal = null;
			KboInstCsticBean curBean = null;
			KboInstCsticBean excludeBean = null;

			while (iter.hasNext()) {
				curBean = (KboInstCsticBean) iter.next();

				curInst = (ddbc_inst) curBean.getDdbInst();

				if (!curInst.ddb_inst_in_p())
					continue;

				curCstic = curBean.getKbCstic();

				curVal = curInst.ddb_get_val(curCstic);

				// Cstics whose current value differs from the caller's value, or that have no
				// value yet, receive the increment directly, unless aggregation sync is
				// suppressed.
				if (curVal == null || !(curVal.equals(inst.ddb_get_val(cstic)))) {
					// Not Equal
					if (!(this.kboManager.isSuppressAggrSync())) {
						// In order to avoid unnecessary C_variables being
						// created
						if (curInst.ddb_get_in_c_variable(curCstic) == null) {
							curInst.ddb_find_or_create_in_c_variable(curCstic);
						}
						incrementValue(curInst, curCstic, incr, withdrawn_p);
					}
					continue;
				}

				// Equal
				if (curInst.ddb_get_in_c_variable(curCstic) == null) {
					curInst.ddb_find_or_create_in_c_variable(curCstic);
				}

				// A null knowledge type means the relationship exists but has not been evaluated
				// yet, because the value has not been accessed. The increment is then applied the
				// same way as in the not-equal case.
				if (curInst.ddb_get_eff_knowledge_type(curCstic, ddbc_facet.C_VAL,
						curVal) == null) {

					// if type is null then there is a relationship but it
					// is not yet processed
					// because it has not been tried to access the cstic
					// value
					if (!this.kboManager.isSuppressAggrSync()) {
						incrementValue(curInst, curCstic, incr, withdrawn_p);
					}
					continue;
				}

				// For a non-synchronized value, only the caller's own instance and cstic pair has
				// its running aggregate contribution updated. Example: a contribution of 2.0
				// followed by an incr of 3.0 gives 5.0.
				if (!curInst.ddb_get_eff_knowledge_type(curCstic, ddbc_facet.C_VAL, curVal)
						.equals(knowledge_type.C_SYNC)) {

					if (curInst.equals(inst) && curCstic.equals(cstic)) {
						excludeBean = curBean;
						double curContrib = excludeBean.getAggrCsticContrb();
						curContrib = curContrib + incr;
						excludeBean.setAggrCsticContrb(curContrib);
					}
				}

			}
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * Collects the engine instance-cstic pairs, belonging to a single orch
	 * instance & cstic
	 * 
	 * @param orchInst
	 * @param csticName
	 * 
	 * @return
	 */
	private ArrayList getSharedCstics(OrchestratedInstance orchInst, String csticName) {

		OrchestratedCstic oc;

		// An instance without an orchestrated instance has no shared cstics, so null is
		// returned and the callers skip the synchronization.
		if (orchInst == null) {
			return null;
		}
		OrchestratedCstic[] orchCstics = orchInst.getCstics();

		KboInstCsticBean bean;

		Cstic sc;

		ArrayList instCsticsEntry = null;

		// loop through all orchestrated cstics and find the correct
		// one
		for (OrchestratedCstic orchCstic : orchCstics) {
			oc = orchCstic;
			// The first orchestrated cstic whose name matches wins. The result is null when no
			// cstic matches, and it is an empty list when the match has no shared cstics. Callers
			// check for both cases.
			if (oc.getName().equals(csticName)) {
				// found the correct Cstic
				// and add all shared instances to shared Instances

				instCsticsEntry = new ArrayList(oc.getSharedCstics().length);

				for (Cstic sharedCstic : oc.getSharedCstics()) {
					sc = sharedCstic;
					bean = new KboInstCsticBean(sc.getInstance(), sc.getInstance().getDdbInst(), sc, sc.getKbCstic());
					instCsticsEntry.add(bean);
				}

				// Jump from the Loop
				break;
			}
		}

		return instCsticsEntry;

	}

	/* Conditional Sub-Config Creation Logic */

	/**
	 * Creates a sub-configuration for the instance and initializes KBO for it
	 * 
	 * @param inst
	 * @param kb
	 */
	public void createSubConfigAndSync(ddbc_inst inst, KnowledgeBase kb) {
		Config subConfig = kboManager.getInstanceofKBUtils().createSubConfigForInstance(inst, kb);
		if (subConfig != null)
			initKboforSubconfig(inst, subConfig);
	}

	/**
	 * initialize KBO for subconfig
	 * 
	 * @param super_ddb_inst
	 * @param subConfig
	 */
	public void initKboforSubconfig(ddbc_inst super_ddb_inst, Config subConfig) {

		// Get a reference to the EngineMCIConfigHashMap
		this.kboManager.initializeConfigHashMap(super_ddb_inst.ddb_get_parent(), super_ddb_inst, subConfig);

		ddbc_inst[] mappedDdbINsts = new ddbc_inst[2];

		String mciGroupId = "DECOMP" + this.kboManager.getSemiInstName(super_ddb_inst);
		// Unlike kboCreateInst, the existing group id is read from the sync map rather than from
		// the orchestrated instance.
		String existmciGroupId = (String) this.kboManager.getSyncInstsMap()
				.get(this.kboManager.getSemiInstName(super_ddb_inst));
		if (existmciGroupId != null && existmciGroupId.startsWith("DECOMP")) {
			mciGroupId = existmciGroupId;
		}

		mappedDdbINsts[0] = super_ddb_inst;
		mappedDdbINsts[1] = (ddbc_inst) subConfig.getSceConfig().ddb_get_root_inst();

		this.kboManager.getSyncInstsMap().put(this.kboManager.getSemiInstName(mappedDdbINsts[0]), mciGroupId);
		this.kboManager.getSyncInstsMap().put(this.kboManager.getSemiInstName(mappedDdbINsts[1]), mciGroupId);

		// The decompositional orchestrated instance is created only when the local delta bean
		// manager exists. The initial sync below still reads it from the first mapped instance.
		if (!this.kboManager.localDeltaBeanManagerIsNull()) {
			// create an orch inst from the root ddbc_inst of the
			// sub-configuration
			this.kboManager.getOrchestratedInstanceManager().addOrchestratedInstanceDecomposition(super_ddb_inst,
					subConfig.getSceConfig().ddb_get_root_inst());
		}
		if (!DataUtil.isNullorEmpty(mciGroupId)) {
			String[] mappedInstNames = null;
			try {
				// Load the semi unique names
				mappedInstNames = this.kboManager.getSyncInsts(mciGroupId);
			} catch (KBSyncException e) {
				logging.warningT(e.getMessage());
			}

			if (mappedInstNames != null) {

				ddbc_inst ddbInsts[] = new ddbc_inst[mappedInstNames.length];

				// Loads the list of ddb instances for the given semi unique
				// names
				for (int i = 0; i < ddbInsts.length; i++) {

					ddbInsts[i] = this.kboManager.getDdbInstance(mappedInstNames[i]);

				}

				try {
					// Applying the initial sync for existing facts
					this.kboManager.performInitialSync(ddbInsts[0].ddbx_get_orch_inst());
				} catch (KBOException e) {
					throw new KBException(e.getMessage());
				}
			}
		}

		this.kboManager.loadInstanceChanges(subConfig);
		subConfig.setAutoCheck(true);
		subConfig.check();
	}
}
