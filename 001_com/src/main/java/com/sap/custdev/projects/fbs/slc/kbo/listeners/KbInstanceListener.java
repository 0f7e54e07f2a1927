/*
 * Keeps a change record (the delta bean held by KBOManager) in step with the configuration
 * engine's events. Instance creation, deletion, type changes, selected instance changes and every
 * kind of cstic change each become entries in that record. Every recording handler first returns
 * early when simulation mode is active or the delta bean is not in container-populate mode.
 * configCreated attaches this listener to each new configuration, and instanceCreated attaches it
 * to each new instance. The first configuration created becomes the root and fixes the classical
 * flag that the later handlers consult. The class also keeps the orchestrated-instance bookkeeping
 * and provides helpers for BOM-position cstics and trace filters.
 */
package com.sap.custdev.projects.fbs.slc.kbo.listeners;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.SplInfo;
import com.sap.custdev.projects.fbs.slc.kbo.InstanceUserDataBean;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBTrace;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedCstic;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.kbo.util.KnowledgeBaseConstants;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sce.front.base.SCEItem;
import com.sap.sce.front.base.Trace;
import com.sap.sce.front.base.event.ConfigEvent;
import com.sap.sce.front.base.event.ConfigListener;
import com.sap.sce.front.base.event.CsticDomainEvent;
import com.sap.sce.front.base.event.CsticNoinputEvent;
import com.sap.sce.front.base.event.CsticRequiredEvent;
import com.sap.sce.front.base.event.CsticValueEvent;
import com.sap.sce.front.base.event.CsticVisibilityEvent;
import com.sap.sce.front.base.event.InstanceAdapter;
import com.sap.sce.front.base.event.InstanceTypeEvent;
import com.sap.sce.front.base.event.SessionEvent;
import com.sap.sce.front.base.event.SessionListener;
import com.sap.sxe.util.cstic_value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Stack;

/**
 * Listens to session, configuration and instance events and records the
 * resulting changes in the delta bean.
 */

public class KbInstanceListener extends InstanceAdapter implements ConfigListener, SessionListener,KnowledgeBaseConstants,IIPCConstants {

	// Reference to the KnowledgeBaseObject manager class
	private KBOManager kboManager;
	/**
	 * Set only through setClassicalMode, which configCreated calls with the root configuration's
	 * isClassical. When true, the handlers keep the raw instance uid as the delta id and skip much
	 * of the orchestrated-instance handling.
	 */
	private boolean configIsClassical = false;
	/**
	 * Chooses between the full container builders (createCsticCont, createInstanceCont) when true
	 * and the Delta builders when false. Nothing in this class reassigns it after this
	 * initializer, so the handlers here take the full-builder path.
	 */
	private boolean setDeltaBean =true;
	
	/**
	 * The manager is the single source of the delta bean, the orchestrated instance manager, the
	 * configurations and the trace settings used by every handler.
	 */
	public KbInstanceListener(KBOManager kboManager) {
		super();
		this.kboManager = kboManager;
	}
	
	/**
	 * Also called by configCreated for the root configuration, so the mode is fixed before later
	 * instance events arrive.
	 */
	public void setClassicalMode(boolean isClassical) {
		configIsClassical = isClassical;
	}

	/**
	 * <p>
	 * Creates cstic containers for the given cstics of an instance.
	 *
	 * @param inst
	 * @param cstics
	 * @param changedCsticCont receives the created containers
	 * @return the instance id, or null if instance or cstics are empty
	 */
	
	private String createCsticFacetContainer(Instance inst,Cstic[] cstics,ArrayList<CsticData> changedCsticCont) {
		// A null or empty instance or cstic array returns null before anything is added to
		// changedCsticCont.
		if (DataUtil.isNullorEmpty(inst) || DataUtil.isNullorEmpty(cstics))
			return null;
		
			

		// The uid as a string is the id in classical mode; the non-classical branch below replaces
		// it.
		String instId = inst.getUid() + "";

		try {

			if(!configIsClassical)
			{
				// The non-classical id is the orchestrated instance name, and getDeltaInstId
				// creates that orchestrated instance if none exists yet.
				instId = getDeltaInstId(inst);
				for (int i = 0; i < cstics.length; i++) {
					// Null cstic entries are skipped only in this branch; the classical loop below
					// passes every entry to the builder.
					if(cstics[i] !=null)
					{
						// Create to csticValueContainer
						CsticData csticValueCont = null;
						if(!setDeltaBean)
						{
							csticValueCont = ContainerUtil.createCsticContDelta(
								cstics[i], false, kboManager);
						}else
						{
							csticValueCont = ContainerUtil.createCsticCont(
									cstics[i], true, kboManager,true);
						}
						
						// Every container from one call carries the same instance id, which the
						// method also returns.
						csticValueCont.setInstanceId(instId);
						if (null != csticValueCont)
							changedCsticCont.add(csticValueCont);
					}
				}
			}
			else
			{
				// Classical mode always uses the full builder with the delta flag set, whatever
				// the value of setDeltaBean.
				for (int i = 0; i < cstics.length; i++) {

					CsticData csticValueCont = ContainerUtil.createCsticCont(
							cstics[i], true, kboManager,true);
					csticValueCont.setInstanceId(instId);
					if (null != csticValueCont)
						changedCsticCont.add(csticValueCont);

				}
			}
			return instId;
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * Removes the deleted instance (and its part instances) from the
	 * orchestrated instances and records it in the delta bean.
	 */
	public void instanceDeleted(ConfigEvent event) {
		// Simulation Mode handling
		if(simulationModeActive(event.inst)) return;

		// With populate mode off, the deletion leaves no trace at all: the orchestrated instances,
		// the manager and the delta bean are all left untouched.
		if(!kboManager.getDeltaBean(false).isContainerPopulateMode()) return;
		
		try {
			// Part instances are handled first, recursively, with a new ConfigEvent for each part.
			// Nested parts are therefore removed depth-first before their parent, and each one
			// passes the same simulation and populate-mode checks.
			Instance[] partInstances= event.inst.getPartInstances();
			if( partInstances != null) {
				for(int i = 0; i < partInstances.length; i++) {
					//Try to find partInstances of partInstances and delete them from orch insts
					instanceDeleted(new ConfigEvent(partInstances[i].getConfig(), partInstances[i]));
				}
			}	
			
			// Only in non-classical mode does the manager also drop its own record of the engine
			// instance.
			if(!configIsClassical)
				kboManager.kboDeleteInst((ddbc_inst) event.inst.getDdbInst());
	
			// The orchestrated id is read before any removal, because it is the key passed to
			// removeOrchestratedInstance below.
			String deltaInstanceID = kboManager.getOrchestratedInstanceManager().getOrchestratedInstanceID(event.inst);
			OrchestratedInstance orchestratedInstance = event.inst.getOrchestratedInstance();
			if(orchestratedInstance != null) {
				// If the deleted instance is the first shared instance, the whole orchestrated
				// instance is discarded. Otherwise only this instance is detached and the
				// orchestrated instance stays in use by the others.
				if(event.inst.equals(orchestratedInstance.getFirstSharedInstance())) {
					//remove deleted orchestratedInstance
					kboManager.getOrchestratedInstanceManager().removeOrchestratedInstance(deltaInstanceID);
				}
				else {
					orchestratedInstance.removeSharedInstance(event.inst);
				}
			}
			
			String instId = "";
			boolean addToDeltaBean=false;
			Instance inst = event.inst;
			Config config = inst.getConfig();
			// Recording is allowed only when there is no local delta bean manager or the remote
			// delta bean is active; the other handlers use the same gate.
			if(kboManager.localDeltaBeanManagerIsNull()||kboManager.remoteDeltaBeanIsActive)
			{
				instId = inst.getUid() + "";
				kboManager.setHasConfigChanged(true);
				// To avoid adding sub instances to deleted instance list.
				if(configIsClassical || !inst.isRootInstance() ||inst.equals(kboManager.getRootConfig().getRootInstance())) {
					addToDeltaBean = true;
				}
			}
			// The id becomes the orchestrated name only when no local manager exists and the mode
			// is non-classical. With a local manager and an active remote delta bean, the uid
			// string from above stays the id.
			if(kboManager.localDeltaBeanManagerIsNull())
			{
				if(!configIsClassical)
					instId = getDeltaInstId(event.inst);
			}
			
			// An early return here still leaves the orchestrated removal above in effect; only the
			// delta bean entries are skipped.
			if(!kboManager.localDeltaBeanManagerIsNull() && !kboManager.remoteDeltaBeanIsActive) return;
			
			IDeltaBean deltaBean = kboManager.getDeltaBean(false);
			if(addToDeltaBean)
			{
				SCEItem item = config.getItem();
				Hashtable prices = (item != null)? item.getPrices():null;
				
				// Delete container
				IInstanceData instCont = null;
				
				if(!setDeltaBean)
				{
					instCont =  ContainerUtil.createInstanceContDelta(inst, true, kboManager);
				}else
				{
					instCont =  ContainerUtil.createInstanceCont(inst, true,true, kboManager);
				}
				
				// The container is appended to the deleted list, whichever builder produced it.
				kboManager.getDeltaBean(false).addToDeletedInstancesList(instCont);
				
				// Checking whether instance is part of the specialized instances list. If yes
				// then remove that instance key from the specialization maps
				if(!DataUtil.isNullorEmpty(deltaBean.getSplInstances()))
					deltaBean.getSplInstances().remove(instId);
				// Removal from both specialization maps uses the same instId key under which
				// instanceTypeChanged stored the entries, so a deleted instance leaves no pending
				// specialization or unspecialization.
				if(!DataUtil.isNullorEmpty(deltaBean.getUnsplInstances()))
					deltaBean.getUnsplInstances().remove(instId);
			}			
			
		} catch (Throwable e)
		{
			throw e;
		}
	
	}

	/**
	 * Returns true only when the instance and its engine instance are both non-null and the
	 * engine's ddb reports simulation mode. Every recording handler returns immediately on true.
	 */
	private boolean simulationModeActive(Instance inst) {
		if ((null != inst)) {
			ddbc_inst ddbInst = (ddbc_inst) inst.getDdbInst();
			if ((null != ddbInst) && ddbInst.ddb_get_ddb().ddbx_simulation_mode_p()) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Closing a configuration counts as a change even though no delta entry is recorded.
	 */
	public void configClosed(ConfigEvent event) {
		kboManager.setHasConfigChanged(true);
	}

	public void completenessChanged(ConfigEvent event) {
		//Do nothing
		
	}

	/**
	 * Left empty: price changes produce no delta entry.
	 */
	public void priceChanged(ConfigEvent event) {
		
	}

	/**
	 * Records a specialization or unspecialization of the instance in the delta bean.
	 */
	public void instanceTypeChanged(InstanceTypeEvent event)
	{
		// Simulation Mode is active
		if(simulationModeActive(event.inst)) return;
		
		if(!kboManager.getDeltaBean(false).isContainerPopulateMode()) return;
		
		try
		{
			// Same recording gate as instanceDeleted; when it fails the type change is not
			// recorded.
			if(kboManager.localDeltaBeanManagerIsNull()||kboManager.remoteDeltaBeanIsActive)
			{
				String instId = "";
				ISplInfo splInfo=null;
				// Classical mode keeps this uid id. Classical mode also does not set
				// hasConfigChanged here, because only the non-classical branch does.
				instId = event.inst.getUid() + "";
				boolean isUnspecialization = false;
				String fromUnsplKey = null, fromSplKey = null;
				ddbc_inst ddbInst = (ddbc_inst) event.inst.getDdbInst();

				// The semi-instance name is used as a prefix against configuration names and as
				// the key into the manager's specialization details.
				String semiInstName = kboManager.getSemiInstName(ddbInst);
				
				if(!configIsClassical)
				{
					instId = getDeltaInstId(event.inst);
					kboManager.setHasConfigChanged(true);
					//To check if the instance is being specialized or unspecialized
					if(event.inst != null && kboManager != null)
					{
						// The last shared engine instance of the orchestrated instance gives the
						// fully qualified name of the configuration that currently holds it.
						OrchestratedInstance orchestratedInstance = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(ddbInst);
						ddbc_inst lastddbInst = orchestratedInstance.getLastSharedDdbcInst();
						String fullKboInstName = kboManager.getFullyQualifiedInstanceName(lastddbInst);
						//If unspecializing instance, the instance type of DDBAPI inst. of orch inst. wont be same as InstanceTypeEvent event type
						Config[] configs = kboManager.getAllConfigs();
						// The first configuration whose name starts with semiInstName but differs
						// from that full name marks an unspecialization and ends the loop. The
						// stack scan inside has no break, so the last matching entry, the one
						// pushed most recently, supplies fromUnsplKey.
						for(Config config : configs){
							String matchingKey = config.getName();
							if(matchingKey.startsWith(semiInstName) && !matchingKey.equals(fullKboInstName)){
								isUnspecialization = true;
								Stack specStack = (Stack)kboManager.getSpecializationDetails().get(semiInstName);
								if(specStack!=null)
								{
									ListIterator  listIterator= specStack.listIterator();
									//Finding if it is unspecialize specific to base
									while (listIterator .hasNext()) {
										splInfo = (ISplInfo) listIterator.next();
										if(splInfo.getFromObjKey().equalsIgnoreCase(event.inst.getType().getName())){
											//we found the unspecialize instance of base class.
											fromUnsplKey = splInfo.getObjKey();
										}
									}
								}
								break;
							}
								
						}
						// When no configuration matched, the first stack entry whose from-key
						// equals the event type marks an unspecialization. For example, with
						// entries {from A to B, from B to C} and event type B, fromUnsplKey
						// becomes C.
						if(!isUnspecialization){
							Stack specStack = (Stack)kboManager.getSpecializationDetails().get(semiInstName);
							if(specStack!=null)
							{
								ListIterator  listIterator= specStack.listIterator();
								//Finding if it is unspecialize specific to base
								while (listIterator .hasNext()) {
									splInfo = (ISplInfo) listIterator.next();
									if(splInfo.getFromObjKey().equalsIgnoreCase(event.inst.getType().getName())){
										//we found the unspecialize instance of same class.
										fromUnsplKey = splInfo.getObjKey();
										isUnspecialization = true;
										break;
									}
								}
								if(!isUnspecialization){
									//If the event is not specific to base class, it might intermediate class, so using peek
									splInfo = (ISplInfo) specStack.peek();
									if(splInfo!=null)
										fromSplKey = splInfo.getObjKey();
								}
							}
						}
					}else
						return;
				}
				// The record always describes the event instance's current type, with its text in
				// the session language.
				InstanceType splInstType = event.inst.getType();
				splInfo = new SplInfo();
				splInfo.setClassType(splInstType.getClassType());
				splInfo.setObjKey(splInstType.getName());
				splInfo.setObjTxt(splInstType.getDescription(kboManager.getEALSession().getLanguage()));
				splInfo.setObjType(splInstType.getObjectType());
				if(splInfo != null) {
					IDeltaBean deltaBean = kboManager.getDeltaBean(false);
					// An unspecialization records the key of the type being left. A specialization
					// without a key from the stack (classical mode, or no details under
					// semiInstName) falls back to the primary type's name.
					if(isUnspecialization){
						splInfo.setFromObjKey(fromUnsplKey);
						deltaBean.addReplaceUnsplInst(instId,splInfo);
					}
					else{
						if(DataUtil.isNullorEmpty(fromSplKey)){
							InstanceType instType = event.inst.getPrimaryType();
							fromSplKey = instType.getName();
						}
						splInfo.setFromObjKey(fromSplKey);
						deltaBean.addReplaceSplInst(instId,splInfo);
					}
					
				}
			}
		} 
		catch (Throwable e) {
			throw e;
		}
	
	}
	/**
	 * Return the delta id (orchestrated instance name) of an instance
	 * @param inst
	 * @return
	 */
	private String getDeltaInstId(Instance inst)
	{
		// Uses find-or-create, so asking for an id registers an orchestrated instance as a side
		// effect.
		OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
		return orchInst.getName();
	}
	
	/**
	 * <p>
	 * Update CreatedInstancesList
	 *
	 * @param event
	 */
	public void instanceCreated(ConfigEvent event) {
		// Simulation Mode is active
		if(simulationModeActive(event.inst)) return;
		
		// Populate mode off skips the orchestrated bookkeeping, the listener registration and the
		// delta entries below.
		if(!kboManager.getDeltaBean(false).isContainerPopulateMode()) return;
		
		try
		{	
			OrchestratedInstanceManager orchestratedInstanceManager = 
						kboManager.getOrchestratedInstanceManager();
			
			OrchestratedInstance orchestratedInstance = null;
			
			// The root of a configuration other than the root config is attached under the
			// orchestrated manager's temporary superior engine instance. This happens only while
			// that superior has no orchestrated instance; otherwise nothing is attached here.
			if( event.inst.isRootInstance() && event.inst.getConfig()!= kboManager.getRootConfig()) {
					
				ddbc_inst temporaryddbcInst = orchestratedInstanceManager.getTemporarySuperiorDbdcInst();
				
				if(temporaryddbcInst.ddbx_get_orch_inst() == null) {
					
					orchestratedInstance = orchestratedInstanceManager
						.addOrchestratedInstanceDecompositionForRootInstance(temporaryddbcInst, event.inst
							.getDdbInst());						
				}							
			}				
			else {				
				
				// Other instances reuse the orchestrated instance already attached to their engine
				// instance.
				ddbc_inst ddbcInst = (ddbc_inst)event.inst.getDdbInst();		
				orchestratedInstance = ddbcInst.ddbx_get_orch_inst();
				
				if(orchestratedInstance != null) {
					
					ddbc_inst[] ddbcInsts = orchestratedInstance.getSharedDdbcInsts();

					Instance[] inst = orchestratedInstance.getSharedInstances();
					
					// Differing counts mean this instance is not yet registered. It is inserted at
					// its engine instance's index so the two arrays stay aligned. For example, two
					// engine instances and one front instance, with a match at index 1, gives
					// addSharedInstance(1, inst).
					if(ddbcInsts.length != inst.length) {
						
						for(int i=0; i < ddbcInsts.length; i++){
							if(ddbcInsts[i] == ddbcInst) {
								orchestratedInstance.addSharedInstance(i, event.inst);
							}
						}
						
						event.inst.setOrchestratedInstance(orchestratedInstance);
					}
				}
				else {							
					
					// With no orchestrated instance on the engine side, one is looked up or
					// created for the instance.
					orchestratedInstance = orchestratedInstanceManager.findOrCreateOrchestratedInstance(event.inst);					
				}
			}
			
			Instance inst = event.inst;
			// Registering here sends this instance's cstic events to the cstic handlers below, and
			// it happens even when the delta gate further down returns.
			inst.addInstanceListener(this);
			kboManager.setHasConfigChanged(true);
			
			if(inst == null || kboManager == null) return;
			if(!kboManager.localDeltaBeanManagerIsNull() && !kboManager.remoteDeltaBeanIsActive) return;
			
			IDeltaBean deltaBean = kboManager.getDeltaBean(false);
			ddbc_inst ddbInst = (ddbc_inst)inst.getDdbInst();
			
			OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(event.inst);
			// A root whose first shared instance has a different type, and whose own type is a
			// subtype of it, is recorded as a specialization from the parent's type. For example,
			// parent type T and new root type S give an entry for S from T.
			if(inst.isRootInstance() && orchInst != null) {
				Instance parentInst = orchInst.getFirstSharedInstance();
				if(parentInst!=null && !parentInst.getType().equals(inst.getType()) && inst.getType().isSubTypeOf(parentInst.getType())) {
					InstanceType splInstType = inst.getType();
					ISplInfo splInfo = new SplInfo();
					splInfo.setClassType(splInstType.getClassType());
					splInfo.setObjKey(splInstType.getName());
					splInfo.setObjTxt(splInstType.getDescription(kboManager.getEALSession().getLanguage()));
					splInfo.setObjType(splInstType.getObjectType());
					splInfo.setFromObjKey(parentInst.getType().getName());
					String instId = getDeltaInstId(inst);
					deltaBean.addReplaceSplInst(instId, splInfo);
				}
			}
			// Instances created while a specialization of an orchestrated instance is in progress
			// are not listed as created. Classical mode, no specialization in progress, or no
			// orchestrated instance all list the new instance.
			if ((configIsClassical||!kboManager.isSpecializeInProgress()) || (ddbInst.ddbx_get_orch_inst() == null)) {
				String instId = getDeltaInstId(inst);
				kboManager.getDeltaBean(false).addToCreatedInstanceList(instId);
			}

		} catch (Throwable e)
		{
			throw e;
		}

	}

	/**
	 * <p>
	 * to display a changed instance in the changed section.
	 */
	public void instanceChanged(ConfigEvent event) {
		// Simulation Mode is active
		if(simulationModeActive(event.inst)) return;
		
		// hasConfigChanged is set only after both gates pass, unlike configClosed.
		if(!kboManager.getDeltaBean(false).isContainerPopulateMode()) return;
		
		if(kboManager == null) return;
		if(!kboManager.localDeltaBeanManagerIsNull() && !kboManager.remoteDeltaBeanIsActive) return;
		kboManager.setHasConfigChanged(true);
		Instance inst = event.inst;

		if (inst == null)
			return;

		// Only completeness, conflict and quantity changes put the instance in the changed list.
		// Other change ids just mark the configuration as changed.
		if ((event.changeId == ConfigEvent.CHANGE_INST_COMPLETENESS)
				|| (event.changeId == ConfigEvent.CHANGE_CONFLICT)||(event.changeId == ConfigEvent.CHANGE_QUANTITY)) {
		
			if(!kboManager.localDeltaBeanManagerIsNull() && !kboManager.remoteDeltaBeanIsActive) return;
			
			Config config = inst.getConfig();
			
				String instId = getDeltaInstId(inst);
				kboManager.getDeltaBean(false).addToChangedInstancesList(instId);
				// Clearing this flag re-enables the created-instance entries that instanceCreated
				// suppresses during specialization.
				kboManager.setSpecializeInProgress(false);
			

		}

	}

	/**
	 * Gives each instance referenced by the parent's hasPart cstic a BOM position when its
	 * bomPosition cstic is empty, and records it in the parent's user data. The parent's user data
	 * must be an InstanceUserDataBean because of the cast.
	 */
	protected void setIsInBomPositionSDCstic(Instance parentInstance,
			String bomPosition, String hasPart) {
		String[] instanceNameList = null;
		Instance referredInstance = null;
		String nextBomPosition;

		InstanceUserDataBean csticDataHelper = ((InstanceUserDataBean) parentInstance
				.getUserData());
		Cstic cstics = parentInstance.getCstic(hasPart);

		if (cstics != null) {
			if (cstics.isMultiValued()) {
				instanceNameList = cstics.getValues();

				// Each value of a multi-valued hasPart is an instance name in the parent's
				// configuration; names that resolve to nothing are skipped.
				for (int k = 0; k < instanceNameList.length; k++) {
					referredInstance = parentInstance.getConfig().getInstance(
							instanceNameList[k]); 
					if (referredInstance != null) {

						nextBomPosition = "";

						// Method to return nextBomPosition from hasPart object
						// of instance.
						nextBomPosition = nextBomPositionFromCstic(hasPart,
								referredInstance);

						if (nextBomPosition == null
								|| nextBomPosition.trim().length() == 0) {
							nextBomPosition = csticDataHelper
									.getNextBomPostion();
						}
						if (referredInstance != null
								&& referredInstance.getCstic(bomPosition) != null) {
							ddb_inst engineInstance = referredInstance
									.getDdbInst();
							// The engine value is read directly. Only an empty value is
							// overwritten, so positions already set are kept.
							cstic_value engineCsticvalue = engineInstance
									.ddb_get_val(referredInstance.getCstic(
											bomPosition).getKbCstic());
							if ((engineCsticvalue == null)
									|| (engineCsticvalue.toString().trim()
											.length() == 0)) {
								// This branch adds each position to the assigned list at most once
								// and removes it from the unassigned list.
								if (!csticDataHelper.assignedBomPostionArrayList
										.contains(nextBomPosition))
									csticDataHelper.assignedBomPostionArrayList
											.add(nextBomPosition);
								csticDataHelper.unAssignedBomPostionArrayList
										.remove(nextBomPosition);
								referredInstance.getCstic(bomPosition)
										.setValue(nextBomPosition);
								csticDataHelper.setInstancePositonsMapping(
										referredInstance.getName(),
										nextBomPosition);
							}

						}
					}
				}
			} else {
				// Single-valued hasPart: a referenced instance must have a bomPosition cstic,
				// because its value is read without a null check.
				String newBomPosition = csticDataHelper.getNextBomPostion();
				referredInstance = parentInstance.getConfig().getInstance(
						cstics.getValue());
				if (referredInstance != null && (referredInstance.getCstic(bomPosition).getValue() == null||
						referredInstance.getCstic(bomPosition).getValue().trim().length()==0)) {
					referredInstance.getCstic(bomPosition).setValue(
							newBomPosition);
					csticDataHelper.setInstancePositonsMapping(
							referredInstance.getName(), newBomPosition);
					csticDataHelper.assignedBomPostionArrayList
							.add(newBomPosition);
				}
			}
		}
	}
	
	
	/**
	 * Returns true when tracing is on with an empty filter set, or when both configuration names
	 * are in the filter set. For example, filters {A} with superior A and sub-configuration B
	 * gives false.
	 */
	private boolean checkSyncTraceFilter(Config superConfig, Config subConfig){
		if(kboManager.isUseTraceOn() && kboManager.getTraceConfigFilters().size()==0)
			return true;
		if(kboManager.getTraceConfigFilters().contains(kboManager.getConfigName(superConfig))){
			if(kboManager.getTraceConfigFilters().contains(kboManager.getConfigName(subConfig)))
				return true;
		}
		return false;
	}
	
	
	public void updateTraceListeners(Config config){
		boolean removeSuperiorConfig = false;
		String configName=kboManager.getConfigName(config);
		// The superior configuration comes from the first shared instance of the root instance's
		// orchestrated instance, which must therefore be non-null.
		OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(config.getRootInstance());
		if(orchInst!=null){
			Config superiorConfig=orchInst.getFirstSharedInstance().getConfig();
			// Pair keys take the form "superior|config", built from configuration names here and
			// from knowledge base names below.
			String configPair=kboManager.getConfigName(superiorConfig)+"|"+configName;
			if(kboManager.getFilterConfigPairArrayList()!=null && kboManager.getFilterConfigPairArrayList().contains(configPair)){
				kboManager.getFilterConfigPairArrayList().remove(configPair);
				removeSuperiorConfig=true;
			}
			
			String kbPair=superiorConfig.getKnowledgeBase().getKbName()+"|"+config.getKnowledgeBase().getKbName();
			ArrayList<String> kbConfig = (ArrayList<String>)kboManager.getKbConfigPairs().get(kbPair);
			
			// A knowledge-base pair list of exactly two entries also drops the pair from the
			// filter list. Any non-empty list flags the superior for removal.
			if(kbConfig!=null && kbConfig.size()>0){
				if(kbConfig.size()==2){
					kboManager.getFilterKBPairArrayList().remove(kbPair);
					removeSuperiorConfig=true;
				}
				else{
					removeSuperiorConfig=true;
				}
			}
			
			if(kboManager.getTraceConfigFilters()!=null && kboManager.getTraceConfigFilters().contains(configName))
				kboManager.getTraceConfigFilters().remove(configName);
			// The superior configuration leaves the filters and has its trace deactivated only
			// when flagged. Emptying the filter set turns trace use off entirely.
			if(kboManager.getTraceConfigFilters()!=null && kboManager.getTraceConfigFilters().contains(kboManager.getConfigName(superiorConfig))){
				if(removeSuperiorConfig){
					kboManager.getTraceConfigFilters().remove(kboManager.getConfigName(superiorConfig));
					superiorConfig.getTrace().deactivate();
					if(kboManager.getTraceConfigFilters().size()==0)
						kboManager.setUseTrace(false);
				}
			}
		}
	}
	
	/**
	 * Maps each part named in the hasPart cstic (matched ignoring case) to the event instance's
	 * fully qualified name. An existing entry is never overwritten, so the first parent recorded
	 * wins.
	 */
	public void populate(CsticValueEvent event,String hasPart,HashMap hashMapofParts){
		Cstic[] csticArray =  event.cstics;
		String[] valueArray = null;
		String instanceNameInArray = null;
		Config configInEvent = event.inst.getConfig();
		
		for (int m = 0; m < csticArray.length; m++) {
			if(csticArray[m].getName().equalsIgnoreCase(hasPart)){
				valueArray = csticArray[m].getValues();
				
				//populate user data if available
				if(event.inst.getUserData() == null) 
					   event.inst.setUserData(new InstanceUserDataBean(kboManager));
				
				for(int z = 0; z<valueArray.length; z++){

					//values without '$' are instance names of this configuration
					if( valueArray[z].indexOf("$") == -1){
						// A value without '$' must resolve to an instance in this configuration.
						// Its key is the configuration name followed by that instance's full name.
						instanceNameInArray = kboManager.getConfigName(configInEvent)+configInEvent.getInstance(valueArray[z]).getFullName();
						if(hashMapofParts.get(instanceNameInArray) == null){
							//populate structure into map
							hashMapofParts.put(instanceNameInArray,kboManager.getFullyQualifiedInstanceName(event.inst));
						}
					}
					else
						instanceNameInArray = kboManager.getConfigName(event.inst.getConfig()) + valueArray[z];

					//populate structure into map
					if(hashMapofParts.get(instanceNameInArray) == null)
						hashMapofParts.put(instanceNameInArray,kboManager.getFullyQualifiedInstanceName(event.inst));
				}
			}
		}
	}
		
	/**
	 * Reads the position from the counterpart cstic: the HAS_PART_PP relation reads BOM_POSITION,
	 * and HAS_PART_SD reads BOM_POSITION_PP. It returns the trimmed value, or "" when nothing is
	 * found; it never returns null.
	 */
	public String nextBomPositionFromCstic(String hasPart,Instance referredInstance){
		String hasPartPP = kboManager.getCustomProperties().getProperty("HAS_PART_PP");
		String hasPartSD = kboManager.getCustomProperties().getProperty("HAS_PART_SD");
		String bomPositionSD = kboManager.getCustomProperties().getProperty("BOM_POSITION");
		String bomPositionPP = kboManager.getCustomProperties().getProperty("BOM_POSITION_PP");
		String nextBomPosition = "";
		cstic_value cValue = null;
		
		// The HAS_PART_PP and HAS_PART_SD properties must be present, because equals is called on
		// them.
		if(hasPartPP.equals(hasPart) && referredInstance.getDdbInst() != null){
					
					if(referredInstance.getCstic(bomPositionSD) != null)
						cValue = referredInstance.getDdbInst().ddb_get_val(referredInstance.getCstic(bomPositionSD).getKbCstic());
					if( cValue != null){
						if(cValue.toString().trim().length() != 0)
							nextBomPosition= cValue.toString().trim();
					}
				
		} else if( hasPartSD.equals(hasPart) && referredInstance.getDdbInst() != null ){
			
				if(referredInstance.getCstic(bomPositionPP) != null)
					cValue = referredInstance.getDdbInst().ddb_get_val(referredInstance.getCstic(bomPositionPP).getKbCstic());
				if( cValue != null){
					if(cValue.toString().trim().length() != 0)
						nextBomPosition= cValue.toString().trim();
				}			
		}
		
		return nextBomPosition.toString();
	}


	
	/**
	 * This handler and the four below pass the event's instance and cstics to
	 * addCsticChangesToList, so every cstic event kind is recorded the same way.
	 */
	public void csticValueChanged(CsticValueEvent event) {
		addCsticChangesToList(event.inst, event.cstics);		
	}

	
	public void csticDomainChanged(CsticDomainEvent event) {
		addCsticChangesToList(event.inst, event.cstics);	

	}

	
	public void csticVisibilityChanged(CsticVisibilityEvent event) {
		addCsticChangesToList(event.inst, event.cstics);	

	}

	
	public void csticRequiredChanged(CsticRequiredEvent event) {
		addCsticChangesToList(event.inst, event.cstics);

	}

	
	public void csticNoinputChanged(CsticNoinputEvent event) {
		addCsticChangesToList(event.inst, event.cstics);	
	}
	
	/**
	 * Every cstic is added to the changed list under the delta id. When an orchestrated instance
	 * exists, an orchestrated cstic is also stored under the cstic's kb cstic.
	 */
	private void populateOrchestratedCstics(Cstic[] cStics,Instance inst,String instanceName) {

		OrchestratedInstance orchestratedInstance = ((ddbc_inst)
				inst.getDdbInst()).ddbx_get_orch_inst();

		if(orchestratedInstance == null) {

			// no orchestrated instance: only add to changed cstics list
			for(Cstic cstic : cStics){
				kboManager.getDeltaBean(false).addToChangedCsticList(instanceName,
						cstic.getName());
			}
		}
		
		else {

			for(Cstic cstic : cStics) {
				
				OrchestratedCstic orchestratedCstic = null;
				// A single shared instance builds the orchestrated cstic from the Cstic object
				// itself; with several shared instances only the name is passed.
				if(orchestratedInstance.getSharedInstances().length == 1)
					orchestratedCstic = kboManager.getOrchestratedInstanceManager()
							.createOrchestratedCstic(cstic, orchestratedInstance);
				else
					orchestratedCstic = kboManager.getOrchestratedInstanceManager()
							.createOrchestratedCstic(cstic.getName(), orchestratedInstance);

				orchestratedInstance.addStoredOrchestratedCstic(cstic.getKbCstic(),
						orchestratedCstic);
				
				kboManager.getDeltaBean(false).addToChangedCsticList(instanceName,
						cstic.getName());			
			}		
		}		
	}

	private void addCsticChangesToList(Instance inst,Cstic[] cstics) { 
		// Simulation Mode is active
		if (simulationModeActive(inst))
			return;
		
		if(!kboManager.getDeltaBean(false).isContainerPopulateMode()) return;

		try
		{	
			if (kboManager.localDeltaBeanManagerIsNull()||kboManager.remoteDeltaBeanIsActive)
			{
				// set hasConfigChanged Flag as true
				kboManager.setHasConfigChanged(true);
				
				// Unlike the instance handlers, this always uses the orchestrated name as the id,
				// even in classical mode.
				String instanceName = getDeltaInstId(inst);
				
				populateOrchestratedCstics(cstics, inst, instanceName);			
			}
		} catch (Throwable e)
		{
			throw e;
		}
	}

	/**
	 * <p>
	 * Registers a newly created configuration; the first one becomes the
	 * root configuration.
	 *
	 * @param event
	 */

	public void configCreated(SessionEvent event) {
		final Config newConfig = event.getConfig();
		// The listener is attached before any instance of the configuration exists, so the first
		// instanceCreated events reach this object.
		newConfig.addConfigListener(this);
		// Initialize config mapping
		newConfig.getSceConfig().maintainConfigMapping(kboManager);
		// Initialize ealConfig mapping
		newConfig.getSceConfig().setEalConfig(newConfig);
		newConfig.setConfigSession(kboManager.getConfigSession());
		// The name is created before the root decision because the trace rewrite below needs it.
		String configName=kboManager.createConfigName(newConfig);
		
		// Only the first configuration becomes the root. It also sets the static session flag,
		// this listener's mode and the orchestrated manager's mode.
		if (!kboManager.isRootConfigAlreadyProcessed){
			kboManager.setRootConfig(newConfig);  
			kboManager.isRootConfigAlreadyProcessed = true;
			KBOManager.configSessionClassical = newConfig.isClassical(); 
			setClassicalMode(newConfig.isClassical());	
			kboManager.getOrchestratedInstanceManager().setClassicalMode(newConfig.isClassical());
		 }
		kboManager.loadInstanceChanges(newConfig);

		// Replace the unknown config name in trace lines written before this config existed
		Trace trace = newConfig.getTrace();
	 	KBTrace kbTrace = kboManager.getKbTrace();
 		if(!DataUtil.isNullorEmpty(kbTrace)){
 			// The indices list trace lines written for this trace before the configuration had a
 			// name.
 			ArrayList<Integer> noConfigTraceList  =kbTrace.getNoConfigTraceMapList(trace);
 			if(!DataUtil.isNullorEmpty(noConfigTraceList)){
 				for(int i=0;i<noConfigTraceList.size();i++){
 					int trcIndex  =noConfigTraceList.get(i).intValue();
 					String traceTxt = (String) kbTrace.getTraceLines().get(trcIndex);
 					// For example, a line "set [Unknown] X" becomes "set CFG X" when the
 					// configuration name is CFG.
 					traceTxt=traceTxt.replace("[Unknown]",configName);
 					kbTrace.getTraceLines().set(trcIndex, traceTxt);
 				}
 				// The map entry is removed so the same lines are not rewritten again.
 				kbTrace.getNoConfigTraceMap().remove(trace);
 			}
 		}
	}

	public void languageChanged(SessionEvent event) {
		// A null event is ignored; otherwise the manager takes the new language, which
		// instanceTypeChanged then uses for type descriptions.
		if(event==null)return;
		kboManager.setLanguage(event.getLanguage());
	}

}
