/*
 * Keeps the links between configuration instances, their engine-side ddbc instances and the
 * OrchestratedInstance groups that bind several instances together, and registers groups by name
 * in a map. Groups come from decomposition (one super instance plus sub instances) or from MCI
 * synchronization, where syncInstances adds members and then syncCsticFacets copies each shared
 * cstic's values, domains and flags onto the other members. Each copied fact gets an
 * ExternalJustification that points back to the source fact, so the engine can trace and retract
 * the copy. removeSyncInstances and destroyMCIGroup undo this, subtracting recorded aggregate
 * contributions before dropping members. The temporary superior fields hold a superior instance
 * between separate setter and getter calls.
 */
package com.sap.custdev.projects.fbs.slc.kbo.local;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.KnowledgeBaseConstants;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.tms.imp.ExternalJustification;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.cstic_value_set;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.imp.boolean_value_imp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class manages Orchestrated Instances. It links OrchestratedInstance-Objects to Instance-Objects
 * and stores them for later access
 */

public class OrchestratedInstanceManager implements KnowledgeBaseConstants{
	
	private static final long serialVersionUID = 1;
	/**
	 * Source of instances by name, semi-instance names, MCI ids, fact lookups and the local delta
	 * bean; every method that resolves or records something goes through it.
	 */
	private KBOManager kboManager;
	/**
	 * Registered groups keyed by the group's own name; getMciGroup searches only these values, so
	 * a group that was never added here cannot be found as an MCI group.
	 */
	private HashMap<String, OrchestratedInstance> orchestratedInstances = new HashMap<String, OrchestratedInstance>();
	private boolean configIsClassical;
	/**
	 * Once set, this takes precedence over temporarySuperInstance in getTemporarySuperiorInstance.
	 */
	private ddbc_inst temporarySuperiorDdbcInst = null;
	/**
	 * Returned only while temporarySuperiorDdbcInst is still null.
	 */
	private Instance temporarySuperInstance =null;
	
	public Instance getTemporarySuperiorInstance(){
		
		
		// Until setTemporarySuperiorDdbcInst has been called, the instance stored by
		// setTemporarySuperiorInstance is returned. Otherwise the instance is resolved from the
		// ddbc instance's uid on each call.
		if (temporarySuperiorDdbcInst == null) return temporarySuperInstance;
		// Maps the ddbc instance to its Instance through the configuration's EAL config, using the
		// instance uid as the key.
		return temporarySuperiorDdbcInst.ddb_get_cfg().getEALConfig()
				.getInstance(temporarySuperiorDdbcInst.ddb_get_inst_uid().intValue());
	}
	public void setTemporarySuperiorDdbcInst(ddbc_inst temporarySuperiorDdbcInst){
		this.temporarySuperiorDdbcInst = temporarySuperiorDdbcInst; 
	}
	
	public void setTemporarySuperiorInstance(Instance temporarySuperinstance) {
		this.temporarySuperInstance = temporarySuperinstance;
	}
	
	public ddbc_inst getTemporarySuperiorDbdcInst() {
		return this.temporarySuperiorDdbcInst;
	}
	public OrchestratedInstanceManager(KBOManager kboManager){
		this.kboManager = kboManager;
	}
	
	public HashMap<String, OrchestratedInstance> getOrchestratedInstances(){
		return orchestratedInstances;
	}

	/**
	 * Falls back in three steps: the registered map, then the group already attached to the
	 * Instance that kboManager resolves from this id, then a new group built around that Instance.
	 * A group built at the last step is not put into the map here, so repeated calls with the same
	 * unknown id each build a new one. Returns null when the id resolves to no instance.
	 */
	public OrchestratedInstance getOrchestratedInstance(String orchestratedInstanceID) {
		OrchestratedInstance orchestratedInstance = orchestratedInstances.get(orchestratedInstanceID);
		if (orchestratedInstance == null){
			Instance instance = kboManager.getInstance(orchestratedInstanceID);
			if (!DataUtil.isNullorEmpty(instance)){
				orchestratedInstance =  instance.getOrchestratedInstance();
				if (orchestratedInstance == null){
					orchestratedInstance = new OrchestratedInstance(instance, kboManager);
				}
			}
		}
		return orchestratedInstance;
	}

	public void addOrchestratedInstance(OrchestratedInstance orchestratedInstance, String orchestratedInstanceID) {
		orchestratedInstances.put(orchestratedInstanceID, orchestratedInstance);
	}

	/**
	 * Several members of one group all map to the same id, because the first shared instance of
	 * the group stands in for whichever member was passed. For example, members A and B share a
	 * group whose first shared instance is A; calling this with B returns A's semi-instance name.
	 */
	public String getOrchestratedInstanceID(Instance instance){
		// use the first shared instance of an existing orchestrated instance, if there is one
		OrchestratedInstance orchestratedInstance = getOrchestratedInstance(instance);
		if (orchestratedInstance != null)
		{
			Instance firstInstance = orchestratedInstance.getFirstSharedInstance();
			if (firstInstance != null){
				instance = firstInstance;
			}
		}
		// The cast assumes every instance here is backed by a ddbc instance.
		return kboManager.getSemiInstName((ddbc_inst)instance.getDdbInst());
	}

	public boolean isKBOSessionRootInstance(Instance instance) {
		// Identity comparison against the root config's root instance, so an equal but distinct
		// object does not count as the root.
		return (instance == kboManager.getRootConfig().getRootInstance());		
	}

	public void setClassicalMode(boolean isClassical){
		// Only stored here; nothing in this class reads it back.
		configIsClassical = isClassical;
	}

	public OrchestratedInstance createOrchestratedInstance(){
		return new OrchestratedInstance(kboManager);
	}
	
	public OrchestratedInstance createOrchestratedInstance(Instance instance){
		return new OrchestratedInstance(instance, kboManager);
	}

	/**
	 * Looks the group up through the instance's ddbc link rather than through the name map. When
	 * there is none, the new group is returned without being registered in the map or linked to
	 * the instance.
	 */
	public OrchestratedInstance findOrCreateOrchestratedInstance(Instance instance) {
		OrchestratedInstance orchestratedInstance = getOrchestratedInstance(instance);
		if (orchestratedInstance == null) orchestratedInstance = new OrchestratedInstance(instance,kboManager);
		return orchestratedInstance;
	}

	/**
	 * Return Orchestrated Instance, if it already exists
	 * @param instance the instance, for which an orchestrated instance is retrieved
	 * @return
     * null if no orchestrated instance for the given instance exists
	 */
	public OrchestratedInstance findOrchestratedInstance(Instance instance) {
		return getOrchestratedInstance(instance);
	}
	

	/**
	 * Reads the group straight from the ddbc instance. If there is none, it resolves the matching
	 * Instance by its semi-instance name and wraps it in a new, unregistered group. It returns
	 * null when neither the link nor an Instance exists.
	 */
	public OrchestratedInstance findOrCreateOrchestratedInstance(ddbc_inst instance) {
		OrchestratedInstance orchestratedInstance = instance.ddbx_get_orch_inst();
		if (orchestratedInstance == null)
		{
			String semiInstName =  kboManager.getSemiInstName(instance);
			Instance inst    =     kboManager.getInstance(semiInstName);
			if (inst != null) orchestratedInstance = new OrchestratedInstance(inst,kboManager);
		}
		return orchestratedInstance;
	}
	
	/**
	 * Gathers the cstic of this name from every shared instance and skips instances that lack it.
	 * With three shared instances where only two define the cstic, the result wraps two cstics. It
	 * returns null when no shared instance defines the name.
	 */
	public OrchestratedCstic createOrchestratedCstic(String csticName, OrchestratedInstance orchestratedInstance){
		Instance[] sharedInstances = orchestratedInstance.getSharedInstances();
		ArrayList<Cstic> sharedCstics = new ArrayList<Cstic>();
		for (int i = 0; i < sharedInstances.length; i++){
			Cstic sharedCstic = sharedInstances[i].getCstic(csticName);
			if (sharedCstic != null) sharedCstics.add(sharedCstic);
		}
		if (sharedCstics.size() > 0){
			return new OrchestratedCstic(sharedCstics.toArray(new Cstic[sharedCstics.size()]),orchestratedInstance,kboManager);
		}
		else return null;
		
	}
	
	
	
	
	/**
	 * The link lives on the ddbc instance, not on the Instance. An instance without a ddb side
	 * yields null instead of failing.
	 */
	public OrchestratedInstance getOrchestratedInstance(Instance instance) {
		ddbc_inst ddbcInst = ((ddbc_inst)instance.getDdbInst());
		if(ddbcInst == null) return null;
		return ddbcInst.ddbx_get_orch_inst();
	}

	
	
		
	public boolean containsOrchestratedInstance(String orchestratedInstanceID){
		return orchestratedInstances.containsKey(orchestratedInstanceID);		
	}

	public void removeOrchestratedInstance(String orchestratedInstanceID){
		orchestratedInstances.remove(orchestratedInstanceID);
	}

	/**
	 * The first call for a given super instance creates the group, links the super instance both
	 * ways and registers the group under its name. Later calls with the same super only append
	 * further sub instances. Each call also marks the group as decompositional and records a
	 * SUBCONFIGURED state change in the local delta bean.
	 */
	public void addOrchestratedInstanceDecomposition(ddb_inst superDdbInst, ddb_inst subDdbInst){
		ddbc_inst superDdbcInst = (ddbc_inst)superDdbInst;
		Instance superInstance = null;
		//check, if super instance already has an orchestrated instance; then subInstance should be added to it
		OrchestratedInstance orchestratedInstance =   superDdbcInst.ddbx_get_orch_inst();
		if(orchestratedInstance == null)
		{
			orchestratedInstance = createOrchestratedInstance();
			superDdbcInst.ddbx_set_orch_inst(orchestratedInstance);
			// The super Instance is resolved from the engine config by uid, because the caller
			// passes only ddb-side objects.
			superInstance = superDdbcInst.ddb_get_cfg().getEALConfig()
					.getInstance(superDdbcInst.ddb_get_inst_uid().intValue());
			superInstance.setOrchestratedInstance(orchestratedInstance);
			orchestratedInstance.addSharedInstance(superInstance);
			addOrchestratedInstance(orchestratedInstance,orchestratedInstance.getName());
		}
		Instance subInstance = subDdbInst.ddb_get_cfg().getEALConfig()
				.getInstance(subDdbInst.ddb_get_inst_uid().intValue());
		// Only the Instance side of the sub instance is linked to the group here; neither
		// addSharedDdbcInst nor ddbx_set_orch_inst is called for the sub.
		subInstance.setOrchestratedInstance(orchestratedInstance);
		orchestratedInstance.addSharedInstance(subInstance);
		//set orchestration type
		orchestratedInstance.setOrchestrationType(DECOMPOSITIONAL);

		//Create or update the local delta instance and record the state change
		LocalDeltaBeanManager localDeltaBeanManager = kboManager.getLocalDeltaBeanManager();
		// The delta instance is keyed by the group name, so repeated decompositions under the same
		// super instance update one delta entry instead of adding new ones.
		LocalDeltaBean localDeltaBean = localDeltaBeanManager.getLocalDeltaBeanForUpdate();
		String deltaInstanceID = orchestratedInstance.getName();
		LocalDeltaInstance deltaInstance = localDeltaBean.getDeltaInstance(deltaInstanceID);
		if (deltaInstance == null){
			deltaInstance = new LocalDeltaInstance(orchestratedInstance);
			localDeltaBean.addDeltaInstance(deltaInstance);
		}
		else deltaInstance.setOrchestratedInstance(orchestratedInstance);
		deltaInstance.addStateChange(SUBCONFIGURED);
				
	}

	
	public String getConfigNameFromOrchestratedInstanceID(String orchestratedInstanceID){
		// Returns the text before the first '$'; for example, "CFG$12" gives "CFG". An id without
		// '$' makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
		return orchestratedInstanceID.substring(0, orchestratedInstanceID.indexOf("$"));
	}

	
	public String getInstanceIDFromOrchestratedInstanceID(String orchestratedInstanceID){
		// Returns the text from the first '$' onward, including the '$' itself; for example,
		// "CFG$12" gives "$12". An id without '$' makes substring(-1) throw.
		return orchestratedInstanceID.substring(orchestratedInstanceID.indexOf("$"));
		
	}

	
	public OrchestratedCstic createOrchestratedCstic(Cstic cstic, OrchestratedInstance orchestratedInstance)
	{
		// A null cstic gives null instead of a wrapper, which lets callers pass lookup results
		// straight in.
		if(cstic == null) return null;
		return  new OrchestratedCstic(cstic, orchestratedInstance, kboManager);
		
	}
	
	
	
	/**
	 * Returns an oh/mci group given the mci group id
	 * @param mciGroupId
	 */
	public OrchestratedInstance getMciGroup(String mciGroupId) {
		
		// Only registered groups are searched, in the map's iteration order, and the first match
		// is returned.
		Collection<OrchestratedInstance> orchestratedInstances = this.orchestratedInstances.values();
		
		for(OrchestratedInstance orchestratedInst: orchestratedInstances) {
			
			// Both the orchestration type and the MCI group id must match; a registered group of
			// any other type is skipped even when its id is equal.
			if(orchestratedInst.getOrchestrationType() == 3 && orchestratedInst.getMciGroupId().equals(mciGroupId)) 
				return orchestratedInst;
		}
		
		return null;
	}
	
	/**
	 * This is the main method where synchronization /correlations are created from a cstic in one instance in the mciInstances list to cstics in the other instances
	 * 
	 * @param mcigroup The MCI object representing the group
	 * @param mciInstances - The list of instances to be synchronized
	 * @return always true
	 */
	
	public Boolean syncInstances(OrchestratedInstance mcigroup, List<Instance> mciInstances) {
		
		// Every new member is linked both ways (Instance and ddbc instance) and added to both
		// shared lists before any cstic is synchronized. syncCsticFacets reads
		// mcigroup.getSharedDdbcInsts() and getCsticForddbInstance, which need these memberships
		// to be in place.
		for(Instance instance: mciInstances) {
			
			mcigroup.addSharedInstance(instance);
			
			mcigroup.addSharedDdbcInst((ddbc_inst)instance.getDdbInst());
						
			instance.setOrchestratedInstance(mcigroup);
			
			((ddbc_inst)instance.getDdbInst()).ddbx_set_orch_inst(mcigroup);

		}
		
		// Registering under the group name makes the group visible to getMciGroup and
		// destroyMCIGroup. Re-registering an existing group overwrites the same key.
		addOrchestratedInstance(mcigroup,mcigroup.getName());
		
		// The cstic list is taken after the members were added, so it covers the cstics of the new
		// instances as well.
		OrchestratedCstic[] orchestratedCstics = mcigroup.getCstics();
		
		for(OrchestratedCstic orchestratedCstic: orchestratedCstics) {
		
			// class-typed cstics are not synchronized
			if((orchestratedCstic.getKbCstic().kb_get_type_descriptor()) instanceof oo_class) continue;

						Cstic sharedCstics[] = orchestratedCstic.getSharedCstics();
			
			// Each shared copy of a cstic acts as a source in turn, so values present in any
			// member spread to the others.
			for(Cstic cstic: sharedCstics) {
				
				 syncCsticFacets(cstic,mciInstances,mcigroup);
				
			}
			
		}

		return true;	
	}

	/**
	 * Copies one source cstic's state to other group members. If the source's own instance is
	 * among the newly added mciInstances, the targets are all ddbc members of the group; otherwise
	 * the targets are only the new instances. Aggregating or balanced cstics are aligned
	 * numerically. All other cstics get their values copied, and then the invisible, required,
	 * restricted-domain, no-input and nil facets are each handled. Each copied fact is justified
	 * by the source fact.
	 */
	private void syncCsticFacets(Cstic cstic, List<Instance> mciInstances, OrchestratedInstance mcigroup) {
		
		OrchestratedCstic orchestratedCstic = mcigroup.getCstic(cstic.getName()); 
		
		// Numeric path: each target is moved to the source value by an increment, and the
		// increment is remembered so removeSyncInstances can subtract it later.
		if(cstic.isAggregating() || cstic.isBalanced()) {
			
			ddbc_inst curInstance = (ddbc_inst)cstic.getInstance().getDdbInst();
			
			mcigroup.addSharedAggCstic(orchestratedCstic);
			
			// The cast assumes the value of an aggregating or balanced cstic is a float_value.
			double cstic_value = ((float_value)curInstance.ddb_get_val(cstic.getKbCstic())).get_value();
			
			// When the source belongs to the newly added instances, every group member is aligned
			// to it, including older members and the source itself, whose increment is 0.
			if((mciInstances).contains(cstic.getInstance())) {
				
				ddbc_inst groupInstances[] = mcigroup.getSharedDdbcInsts();
				
				for(ddbc_inst ddbc_inst :groupInstances) {
					 
					Cstic curCstic = orchestratedCstic.getCsticForddbInstance(ddbc_inst);
					
					double curValue = ((float_value)ddbc_inst.ddb_get_val(curCstic.getKbCstic())).get_value();
					
					// The increment brings the target exactly to the source value. For example, a
					// source at 10 and a target at 4 give incr 6, so the target ends at 10 and 6
					// is recorded as its contribution.
					double incr = cstic_value - curValue;	
					
					tmsc_trigger trueTrigger = ddbc_inst.ddb_get_ddb().ddb_get_tms().tms_get_true_trigger();
					
					expl_owner syncOwner = ddbc_inst.ddb_get_ddb().getSyncOwner();
					
					// The engine's true trigger is passed together with the sync owner, so the
					// increment is tied to the sync owner as its explanation.
					ddbc_inst.ddb_incr_val(curCstic.getKbCstic(),incr,syncOwner,trueTrigger,false);
					
					orchestratedCstic.addAggCsticInstanceContribution(ddbc_inst,incr);
					
				}
				
			}
			
			else {
				
				// The source is an older member, so only the new instances are aligned to it.
				for(Instance instance : mciInstances) {
					
					ddbc_inst ddbInstance = (ddbc_inst)instance.getDdbInst();
					
					Cstic curCstic = orchestratedCstic.getCsticForddbInstance(ddbInstance);
					
					double curValue = ((float_value)ddbInstance.ddb_get_val(curCstic.getKbCstic())).get_value();
					
					double incr = cstic_value - curValue;
					
					tmsc_trigger trueTrigger = ddbInstance.ddb_get_ddb().ddb_get_tms().tms_get_true_trigger();
					
					expl_owner syncOwner = ddbInstance.ddb_get_ddb().getSyncOwner();
					
					ddbInstance.ddb_incr_val(curCstic.getKbCstic(),incr,syncOwner,trueTrigger,false);
					
					orchestratedCstic.addAggCsticInstanceContribution(ddbInstance,incr);
					
				}
				
			}
			
		}
		
		else {
			
			ddbc_inst curInstance = (ddbc_inst)cstic.getInstance().getDdbInst();
			
			// A null sequence leaves valSet empty. Both value branches below then write nothing
			// for this cstic, because the second one skips any target that already containsAll of
			// an empty set.
			read_only_sequence valSetEnum = curInstance.ddb_get_values(cstic.getKbCstic());
			
			// Now get the set of values from the Sequence
						
			cstic_value_set valSet = new cstic_value_set();
			
			if(valSetEnum != null) {

				for(Enumeration elements = valSetEnum.elements();elements.hasMoreElements();) 
					
					valSet.add(elements.nextElement());			

			}
						
			if((mciInstances).contains(cstic.getInstance())) {
				
				ddbc_inst groupInstances[] = mcigroup.getSharedDdbcInsts();
				ddbi_fact from_fact;
				for(ddbc_inst ddbc_inst :groupInstances) {
						
					// The source instance is skipped so that it never justifies its own values.
					if(!ddbc_inst.equals((ddbc_inst)cstic.getInstance().getDdbInst())) {
						
						Cstic curCstic = orchestratedCstic.getCsticForddbInstance(ddbc_inst);
						
						read_only_sequence curSetEnum = ddbc_inst.ddb_get_values(curCstic.getKbCstic());
						
						// Now get the set of values from the Sequence
						
						cstic_value_set curSet = new cstic_value_set();
						
						if(curSetEnum != null) {

							for(Enumeration elements = curSetEnum.elements();elements.hasMoreElements();) 
								
								curSet.add(elements.nextElement());			

						}
						
						Iterator valIter = valSet.iterator();
						
						while(valIter.hasNext()) {
							
							cstic_value valueToSet = (cstic_value) valIter.next();
							
							// The source fact is looked up for each value, so every copied value
							// is justified by the fact for that same value.
							from_fact = (ddbi_fact) ((ddbc_inst)cstic.getInstance().getDdbInst()).ddb_find_fact(cstic.getKbCstic(),ddbc_facet.C_VAL,valueToSet);
							
							// use the soft sync owner if the source fact is only softly justified
							explc_owner syncOwner = (explc_owner) ddbc_inst.ddb_get_ddb().getSyncOwner();

							// The choice of owner depends on the source fact: a source held only
							// by soft justifications is copied under the soft sync owner, and any
							// other source under the hard one.
							if (ddbc.ddb_has_all_soft_justifications(from_fact)){
						    	syncOwner = (explc_owner) ddbc_inst.ddb_get_ddb().getSoftSyncOwner();
						    }			
							ddbc_inst.ddb_set_or_replace_val(curCstic.getKbCstic(),valueToSet, syncOwner);
							
							// Now create the facts!!!
							// Now pick up the current fact
							
							ddbi_fact to_fact =kboManager.getFactByBinding(ddbc_inst,
									curCstic.getKbCstic(), ddbc_facet.C_VAL,valueToSet);
							
							// If the engine created no fact for the target binding, the value is
							// still set, but no justification link is made.
							if (to_fact == null)  continue;
							
							// Builds a one-element trigger list holding the source fact, which the
							// ExternalJustification uses as its antecedent.
							Object triggerFactList = cons_cell.C_NIL;
							
							triggerFactList = cons_cell_ImprovementUtil.cons(from_fact,triggerFactList);
							
							ExternalJustification extJust = new ExternalJustification(to_fact,syncOwner, triggerFactList, 32);
							
							to_fact.addExternalJustification(extJust);
							
							// The reverse reference from the source fact lets the engine reach the
							// dependent target fact from the source side.
							from_fact.addExtReference(to_fact.getExtRefObj());
						}						
		
					}
				}
								
			}
			
			else {
				
				for(Instance instance : mciInstances) {
					
					ddbc_inst ddbInstance = (ddbc_inst)instance.getDdbInst();
					
					Cstic curCstic = orchestratedCstic.getCsticForddbInstance(ddbInstance);
					
					read_only_sequence curSetEnum = ddbInstance.ddb_get_values(curCstic.getKbCstic());
					
					// Now get the set of values from the Sequence
					
					cstic_value_set curSet = new cstic_value_set();
					
					if(curSetEnum != null) {

						for(Enumeration elements = curSetEnum.elements();elements.hasMoreElements();) 
							
							curSet.add(elements.nextElement());			

					}
					
					// A target that already holds every source value is skipped whole, so existing
					// facts are not replaced and no justifications are added for them.
					if(curSet.containsAll(valSet))  continue;
					
					Iterator valIter = valSet.iterator();
					
					while(valIter.hasNext()) {
						
						cstic_value valueToSet = (cstic_value) valIter.next();
						
						// In this branch the value is set with the plain sync owner. The soft
						// owner chosen further down applies only to the justification.
						ddbInstance.ddb_set_or_replace_val(curCstic.getKbCstic(),valueToSet,ddbInstance.ddb_get_ddb().getSyncOwner());
						
						// Now create the facts!!!
						// Now pick up the current facts
						
						ddbi_fact to_fact =kboManager.getFactByBinding(ddbInstance,
								curCstic.getKbCstic(), ddbc_facet.C_VAL,valueToSet);
						
						if (to_fact == null) continue;
						
						ddbi_fact from_fact = null;
						
						ddb_fact  fromDdbFact = ((ddbc_inst)cstic.getInstance().getDdbInst()).ddb_find_fact(cstic.getKbCstic(),ddbc_facet.C_VAL,valueToSet);
						
						// from_fact is used only when the lookup returned a ddbi_fact; otherwise
						// it stays null.
						if(fromDdbFact instanceof ddbi_fact) {
							
							from_fact = (ddbi_fact) fromDdbFact;
							
						}
						
						Object triggerFactList = cons_cell.C_NIL;
						
						triggerFactList = cons_cell_ImprovementUtil.cons(from_fact,triggerFactList);
						
						// use the soft sync owner if the source fact is only softly justified
						explc_owner syncOwner = (explc_owner) ddbInstance.ddb_get_ddb().getSyncOwner();

						if (ddbc.ddb_has_all_soft_justifications(from_fact))
					    	syncOwner = (explc_owner) ddbInstance.ddb_get_ddb().getSoftSyncOwner();

						ExternalJustification extJust = new ExternalJustification(to_fact,syncOwner, triggerFactList, 32);
						
						to_fact.addExternalJustification(extJust);
						
						from_fact.addExtReference(to_fact.getExtRefObj());							
					}					
				}				
			}									
		}
		
		// Invisibility is copied only when the source is invisible; a visible source does not
		// clear invisibility on targets.
		if(cstic.isInvisible()) {
			
			if((mciInstances).contains(cstic.getInstance())) {
				
				ddbc_inst groupInstances[] = mcigroup.getSharedDdbcInsts();
				
				for(ddbc_inst ddbc_inst :groupInstances) {
					 
					Cstic curCstic = orchestratedCstic.getCsticForddbInstance(ddbc_inst);
					
					// Compared by identity with the source's ddbc instance, so the source itself
					// is never changed.
					if(cstic.getInstance().getDdbInst()==ddbc_inst) continue;
					
					// The flag is set with the hard sync owner before the owner for the
					// justification is chosen.
					ddbc_inst.ddb_set_cstic_invisible(curCstic.getKbCstic(),ddbc_inst.ddb_get_ddb().getSyncOwner());
					
					// The facet value is the boolean true, because only a set flag has a fact to
					// link.
					ddbi_fact from_fact =  (ddbi_fact)  ((ddbc_inst)cstic.getInstance().getDdbInst()).ddb_find_fact(cstic.getKbCstic(),ddbc_facet.C_INV_P,boolean_value_imp.get_boolean_value(true));
					
					// use the soft sync owner if the source fact is only softly justified
					explc_owner syncOwner = (explc_owner) ddbc_inst.ddb_get_ddb().getSyncOwner();

					if (ddbc.ddb_has_all_soft_justifications(from_fact)){
				    	syncOwner = (explc_owner) ddbc_inst.ddb_get_ddb().getSoftSyncOwner();
				    }	
								
					ddbi_fact to_fact = kboManager.getFactByBinding(ddbc_inst, curCstic.getKbCstic(), ddbc_facet.C_INV_P, boolean_value_imp.get_boolean_value(true));
					if (to_fact == null) continue;

					Object triggerFactList = cons_cell.C_NIL;
					
					triggerFactList = cons_cell_ImprovementUtil.cons(from_fact,triggerFactList);
					
					ExternalJustification extJust = new ExternalJustification(to_fact,syncOwner, triggerFactList, 32);
					
					to_fact.addExternalJustification(extJust);
					
					from_fact.addExtReference(to_fact.getExtRefObj());	
				}							
			}
			
			else {
				
				for(Instance instance : mciInstances) {
					
					ddbc_inst ddbInstance = (ddbc_inst)instance.getDdbInst();
					
					Cstic curCstic = orchestratedCstic.getCsticForddbInstance(ddbInstance);
					
					if(cstic.getInstance().getDdbInst()==ddbInstance) continue;
					
					ddbInstance.ddb_set_cstic_invisible(curCstic.getKbCstic(),ddbInstance.ddb_get_ddb().getSyncOwner());
					
					ddbi_fact from_fact = (ddbi_fact)((ddbc_inst)cstic.getInstance().getDdbInst()).ddb_find_fact(cstic.getKbCstic(),ddbc_facet.C_INV_P,boolean_value_imp.get_boolean_value(true));
					
					// use the soft sync owner if the source fact is only softly justified
					explc_owner syncOwner = (explc_owner) ddbInstance.ddb_get_ddb().getSyncOwner();

					if (ddbc.ddb_has_all_soft_justifications(from_fact)){
				    	syncOwner = (explc_owner) ddbInstance.ddb_get_ddb().getSoftSyncOwner();
				    }	

					
					ddbi_fact to_fact = kboManager.getFactByBinding(ddbInstance, curCstic.getKbCstic(), ddbc_facet.C_INV_P, boolean_value_imp.get_boolean_value(true));
					
					if (to_fact == null) continue;
					
					Object triggerFactList = cons_cell.C_NIL;
					triggerFactList = cons_cell_ImprovementUtil.cons(from_fact,triggerFactList);
					
					ExternalJustification extJust = new ExternalJustification(to_fact,syncOwner, triggerFactList, 32);
					
					to_fact.addExternalJustification(extJust);
					
					from_fact.addExtReference(to_fact.getExtRefObj());						
				}					
			}			
		}
		
		// Same pattern as invisibility, for the required flag: set on each target other than the
		// source, then justified by the source's required fact.
		if(cstic.isRequired()) {
			
			if((mciInstances).contains(cstic.getInstance())) { 
				
				ddbc_inst groupInstances[] = mcigroup.getSharedDdbcInsts();
				
				for(ddbc_inst ddbc_inst :groupInstances) {
					 
					Cstic curCstic = orchestratedCstic.getCsticForddbInstance(ddbc_inst);
					
					if(cstic.getInstance().getDdbInst()==ddbc_inst) continue;
					
					ddbc_inst.ddb_set_cstic_req(curCstic.getKbCstic(),ddbc_inst.ddb_get_ddb().getSyncOwner());
					
					// The source instance's own fact for the required flag serves as the
					// antecedent for every target.
					ddbi_fact from_fact = (ddbi_fact)((ddbc_inst)cstic.getInstance().getDdbInst()).ddb_find_fact(cstic.getKbCstic(),ddbc_facet.C_REQ_P,boolean_value_imp.get_boolean_value(true));
					
					// use the soft sync owner if the source fact is only softly justified
					explc_owner syncOwner = (explc_owner) ddbc_inst.ddb_get_ddb().getSyncOwner();

					if (ddbc.ddb_has_all_soft_justifications(from_fact)){
				    	syncOwner = (explc_owner) ddbc_inst.ddb_get_ddb().getSoftSyncOwner();
				    }	
			
					ddbi_fact to_fact = kboManager.getFactByBinding(ddbc_inst, curCstic.getKbCstic(), ddbc_facet.C_REQ_P, boolean_value_imp.get_boolean_value(true));
					if (to_fact == null) continue;

					Object triggerFactList = cons_cell.C_NIL;
					
					triggerFactList = cons_cell_ImprovementUtil.cons(from_fact,triggerFactList);
					
					ExternalJustification extJust = new ExternalJustification(to_fact,syncOwner, triggerFactList, 32);
					
					to_fact.addExternalJustification(extJust);
					
					from_fact.addExtReference(to_fact.getExtRefObj());									
				}								
			}
			
			else {
				
				for(Instance instance : mciInstances) {
					
					ddbc_inst ddbInstance = (ddbc_inst)instance.getDdbInst();
					
					Cstic curCstic = orchestratedCstic.getCsticForddbInstance(ddbInstance);
					
					if(cstic.getInstance().getDdbInst()==ddbInstance) continue;
					
					ddbInstance.ddb_set_cstic_req(curCstic.getKbCstic(),ddbInstance.ddb_get_ddb().getSyncOwner());
					
					ddbi_fact from_fact = (ddbi_fact)((ddbc_inst)cstic.getInstance().getDdbInst()).ddb_find_fact(cstic.getKbCstic(),ddbc_facet.C_REQ_P,boolean_value_imp.get_boolean_value(true));
					
					// use the soft sync owner if the source fact is only softly justified
					explc_owner syncOwner = (explc_owner) ddbInstance.ddb_get_ddb().getSyncOwner();

					if (ddbc.ddb_has_all_soft_justifications(from_fact)){
				    	syncOwner = (explc_owner) ddbInstance.ddb_get_ddb().getSoftSyncOwner();
				    }		
									
					ddbi_fact to_fact = kboManager.getFactByBinding(ddbInstance, curCstic.getKbCstic(), ddbc_facet.C_REQ_P, boolean_value_imp.get_boolean_value(true));
					
					if (to_fact == null) continue;
					
					Object triggerFactList = cons_cell.C_NIL;
					triggerFactList = cons_cell_ImprovementUtil.cons(from_fact,triggerFactList);
					
					ExternalJustification extJust = new ExternalJustification(to_fact,syncOwner, triggerFactList, 32);
					
					to_fact.addExternalJustification(extJust);
					
					from_fact.addExtReference(to_fact.getExtRefObj());						
				}									
			}			
		}
		
		
		// MCI Facts for restricted domains
		
		if(kboManager.getInstanceofKBUtils().isCsticRestrictable(cstic.getKbCstic())) {
			
			ddbc_inst curInstance = (ddbc_inst)cstic.getInstance().getDdbInst();
			
			domain newDomain = curInstance.ddb_get_dom(cstic.getKbCstic());
			
			// An unconstrained or missing source domain carries no restriction, so nothing is
			// propagated.
			if(newDomain != null && !newDomain.util_unconstrained_domain_p()) {
			
				if((mciInstances).contains(cstic.getInstance())) { 
					
					ddbc_inst groupInstances[] = mcigroup.getSharedDdbcInsts();
					
					for(ddbc_inst ddbc_inst :groupInstances) {
						 
						Cstic curCstic = orchestratedCstic.getCsticForddbInstance(ddbc_inst);
						
						domain curDomain = ddbc_inst.ddb_get_dom(curCstic.getKbCstic());
						
						// Only targets whose domain differs from the source are restricted, which
						// also leaves the source instance itself unchanged in this branch.
						if(!curDomain.equals(newDomain)) {
							
							// The source's current domain fact, not a fact found by value, is the
							// antecedent, because a domain is one facet with no per-value fact.
							ddbi_fact from_fact =  curInstance.getCurrentFact(cstic.getKbCstic(),ddbc_facet.C_DOM);
							
							expl_owner syncOwner = ddbc_inst.ddb_get_ddb().getSyncOwner();

							if (ddbc.ddb_has_all_soft_justifications(from_fact)){
						    	syncOwner = (explc_owner) ddbc_inst.ddb_get_ddb().getSoftSyncOwner();
						    }		
							
							// The owner is chosen before the restriction here, so the restriction
							// itself runs under the soft owner when the source is soft.
							ddbc_inst.ddb_restrict_dom(curCstic.getKbCstic(),newDomain,syncOwner);
							
							// The target's current domain fact is read after the restriction, so
							// it is the fact that the restriction produced.
							ddbi_fact to_fact =  ddbc_inst.getCurrentFact(curCstic.getKbCstic(),ddbc_facet.C_DOM);
							
							Object triggerFactList = cons_cell.C_NIL;
							
							triggerFactList = cons_cell_ImprovementUtil.cons(from_fact,triggerFactList);
							
							ExternalJustification extJust = new ExternalJustification(to_fact,(explc_owner)syncOwner, triggerFactList, 32);
							
							to_fact.addExternalJustification(extJust);
							
							from_fact.addExtReference(to_fact.getExtRefObj());	
						}
						
					}								
				}
				
				else {
					
					for(Instance instance : mciInstances) {
						
						ddbc_inst ddbInstance = (ddbc_inst)instance.getDdbInst();
						
						Cstic curCstic = orchestratedCstic.getCsticForddbInstance(ddbInstance);
						
						domain curDomain = ddbInstance.ddb_get_dom(curCstic.getKbCstic());
						
						// This is an identity test, so a target whose domain object is distinct
						// from the source's is restricted even when the two hold the same content.
						if(curDomain != newDomain) {
							
							ddbi_fact from_fact =  curInstance.getCurrentFact(cstic.getKbCstic(),ddbc_facet.C_DOM);
							
							expl_owner syncOwner = ddbInstance.ddb_get_ddb().getSyncOwner();
							
							if (ddbc.ddb_has_all_soft_justifications(from_fact)){
								syncOwner = (explc_owner) ddbInstance.ddb_get_ddb().getSoftSyncOwner();
							}
							
							ddbInstance.ddb_restrict_dom(curCstic.getKbCstic(),newDomain,syncOwner);
							
							ddbi_fact to_fact =  ddbInstance.getCurrentFact(curCstic.getKbCstic(),ddbc_facet.C_DOM);
							
							Object triggerFactList = cons_cell.C_NIL;
							
							triggerFactList = cons_cell_ImprovementUtil.cons(from_fact,triggerFactList);
							
							ExternalJustification extJust = new ExternalJustification(to_fact,(explc_owner)syncOwner, triggerFactList, 32);
							
							to_fact.addExternalJustification(extJust);
							
							from_fact.addExtReference(to_fact.getExtRefObj());								
						}					
					}									
				}
			}
		}
		
		// MCI Facts for Noninput
		
		if(cstic.isNoInput() && !cstic.isAggregating()) {
			
			if((mciInstances).contains(cstic.getInstance())) { 
				
				ddbc_inst groupInstances[] = mcigroup.getSharedDdbcInsts();
				
				for(ddbc_inst ddbc_inst :groupInstances) {
					 
					Cstic curCstic = orchestratedCstic.getCsticForddbInstance(ddbc_inst);
					
					if(cstic.getInstance().getDdbInst()==ddbc_inst) continue;
					
					// The no-input flag is set with the hard sync owner; the soft or hard owner
					// chosen below applies only to the justification.
					ddbc_inst.ddb_set_cstic_noinput(curCstic.getKbCstic(),ddbc_inst.ddb_get_ddb().getSyncOwner());
					
					ddbi_fact from_fact = (ddbi_fact)((ddbc_inst)cstic.getInstance().getDdbInst()).ddb_find_fact(cstic.getKbCstic(),ddbc_facet.C_NOINP_P,boolean_value_imp.get_boolean_value(true));
					
					// use the soft sync owner if the source fact is only softly justified
					explc_owner syncOwner = (explc_owner) ddbc_inst.ddb_get_ddb().getSyncOwner();

					if (ddbc.ddb_has_all_soft_justifications(from_fact)){
				    	syncOwner = (explc_owner) ddbc_inst.ddb_get_ddb().getSoftSyncOwner();
				    } 
					
					ddbi_fact to_fact = kboManager.getFactByBinding(ddbc_inst, curCstic.getKbCstic(), ddbc_facet.C_NOINP_P, boolean_value_imp.get_boolean_value(true));
					
					if (to_fact == null) continue;
					
					Object triggerFactList = cons_cell.C_NIL;
					triggerFactList = cons_cell_ImprovementUtil.cons(from_fact,triggerFactList);
					
					ExternalJustification extJust = new ExternalJustification(to_fact,syncOwner, triggerFactList, 32);
				
					to_fact.addExternalJustification(extJust);
					
					from_fact.addExtReference(to_fact.getExtRefObj());									
				}								
			}
			
			else {
				
				for(Instance instance : mciInstances) {
					
					ddbc_inst ddbInstance = (ddbc_inst)instance.getDdbInst();
					
					Cstic curCstic = orchestratedCstic.getCsticForddbInstance(ddbInstance);
					
					if(cstic.getInstance().getDdbInst()==ddbInstance) continue;
					
					// New-instance branch: each new instance other than the source gets the
					// no-input flag and a justification back to the source's fact.
					ddbInstance.ddb_set_cstic_noinput(curCstic.getKbCstic(),ddbInstance.ddb_get_ddb().getSyncOwner());
					
					ddbi_fact from_fact = (ddbi_fact)((ddbc_inst)cstic.getInstance().getDdbInst()).ddb_find_fact(cstic.getKbCstic(),ddbc_facet.C_NOINP_P,boolean_value_imp.get_boolean_value(true));
					
					
					// use the soft sync owner if the source fact is only softly justified
					explc_owner syncOwner = (explc_owner) ddbInstance.ddb_get_ddb().getSyncOwner();

					if (ddbc.ddb_has_all_soft_justifications(from_fact)){
				    	syncOwner = (explc_owner) ddbInstance.ddb_get_ddb().getSoftSyncOwner();
				    } 

					
					ddbi_fact to_fact = kboManager.getFactByBinding(ddbInstance, curCstic.getKbCstic(), ddbc_facet.C_NOINP_P, boolean_value_imp.get_boolean_value(true));
					
					if (to_fact == null) continue;
					
					Object triggerFactList = cons_cell.C_NIL;
					triggerFactList = cons_cell_ImprovementUtil.cons(from_fact,triggerFactList);
					
					ExternalJustification extJust = new ExternalJustification(to_fact,syncOwner, triggerFactList, 32);
				
					to_fact.addExternalJustification(extJust);
					
					from_fact.addExtReference(to_fact.getExtRefObj());						
				}					
			}			
		}
		
		//MCI Facts for NIL
	
		if(!cstic.isAggregating() && !cstic.isBalanced()) {
			
			// Only a source marked nil spreads nil to the targets.
			if(cstic.isNilP()) {
				
				ddbc_inst groupInstances[] = null;
				
				ddbc_inst curInstance = null;
				
				if((mciInstances).contains(cstic.getInstance())) {
					 
					groupInstances = mcigroup.getSharedDdbcInsts();
					
					curInstance = (ddbc_inst) cstic.getInstance().getDdbInst();
					
					for(ddbc_inst ddbc_inst1 :groupInstances) {
						
						// Identity check against the source's ddbc instance, so the source keeps
						// its own nil fact.
						if(ddbc_inst1==curInstance) continue;
						
						Cstic curCstic = orchestratedCstic.getCsticForddbInstance(ddbc_inst1);
					 	
						ddbc_inst1.ddb_set_cstic_nil(curCstic.getKbCstic(),ddbc_inst1.ddb_get_ddb().getSyncOwner());
						
						ddbi_fact from_fact = (ddbi_fact)((ddbc_inst)cstic.getInstance().getDdbInst()).ddb_find_fact(cstic.getKbCstic(),ddbc_facet.C_NIL_P,boolean_value_imp.get_boolean_value(true));

						// use the soft sync owner if the source fact is only softly justified
						explc_owner syncOwner = (explc_owner) ddbc_inst1.ddb_get_ddb().getSyncOwner();

						if (ddbc.ddb_has_all_soft_justifications(from_fact)){
					    	syncOwner = (explc_owner) ddbc_inst1.ddb_get_ddb().getSoftSyncOwner();
					    } 

						ddbi_fact to_fact = kboManager.getFactByBinding(ddbc_inst1, curCstic.getKbCstic(), ddbc_facet.C_NIL_P, boolean_value_imp.get_boolean_value(true));
						
						if (to_fact == null) continue;
						
						Object triggerFactList = cons_cell.C_NIL;
						triggerFactList = cons_cell_ImprovementUtil.cons(from_fact,triggerFactList);
						
						ExternalJustification extJust = new ExternalJustification(to_fact,syncOwner, triggerFactList, 32);
						
						to_fact.addExternalJustification(extJust);
						
						from_fact.addExtReference(to_fact.getExtRefObj()); 
						
					}								
				}
				
				else {
					
					for(Instance instance : mciInstances) {
						
						ddbc_inst ddbInstance = (ddbc_inst)instance.getDdbInst();
						
						Cstic curCstic = orchestratedCstic.getCsticForddbInstance(ddbInstance);
						
						if(cstic.isNilP()) {
							
							// Targets that are already nil are left alone, so their existing nil
							// fact is not replaced or justified again.
							if(!ddbInstance.ddb_cstic_nil_p(curCstic.getKbCstic())) {
							
								ddbInstance.ddb_set_cstic_nil(curCstic.getKbCstic(),ddbInstance.ddb_get_ddb().getSyncOwner());
								
								ddbi_fact from_fact = (ddbi_fact)((ddbc_inst)cstic.getInstance().getDdbInst()).ddb_find_fact(cstic.getKbCstic(),ddbc_facet.C_NIL_P,boolean_value_imp.get_boolean_value(true));
								
								// use the soft sync owner if the source fact is only softly justified
								explc_owner syncOwner = (explc_owner) ddbInstance.ddb_get_ddb().getSyncOwner();

								if (ddbc.ddb_has_all_soft_justifications(from_fact)){
							    	syncOwner = (explc_owner) ddbInstance.ddb_get_ddb().getSoftSyncOwner();
							    } 
								
								ddbi_fact to_fact = kboManager.getFactByBinding(ddbInstance, curCstic.getKbCstic(), ddbc_facet.C_NIL_P, boolean_value_imp.get_boolean_value(true));
								
								if (to_fact == null) continue;
											
								Object triggerFactList = cons_cell.C_NIL;
								triggerFactList = cons_cell_ImprovementUtil.cons(from_fact,triggerFactList);
								
								ExternalJustification extJust = new ExternalJustification(to_fact,syncOwner, triggerFactList, 32);
								
								to_fact.addExternalJustification(extJust);
			    
								from_fact.addExtReference(to_fact.getExtRefObj());								
							}					
						}
						
						else if(!cstic.isNilP()) {
							
							if(ddbInstance.ddb_cstic_nil_p(curCstic.getKbCstic()))
							 	                   
								ddbInstance.ddb_del_cstic_nil(curCstic.getKbCstic(),ddbInstance.ddb_get_ddb().getSyncOwner());								
						}							
					}					
				}						
			}
		}
	}

	/**
	 * For each instance it detaches the instance from its group on both lists and clears the
	 * instance-side link. For each shared aggregating cstic whose instance is being removed, every
	 * remaining ddbc member's recorded contribution is then subtracted. For example, a member that
	 * was raised by 6 when it joined gets an increment of -6. The group is read from each instance
	 * in turn, so instances from different groups can be passed together.
	 */
	public Boolean removeSyncInstances(List<Instance> mciInstances) {
		
		OrchestratedInstance orchestratedInstance = null;
		
		for(Instance instance : mciInstances) {
			
		orchestratedInstance=	instance.getOrchestratedInstance();
		
		// The Instance is taken off the group before the contributions are undone, but its ddbc
		// instance is still in getSharedDdbcInsts until the end of the loop body, so its own
		// contribution is subtracted as well.
		orchestratedInstance.removeSharedInstance(instance);
		
		instance.setOrchestratedInstance(null);
		
		// The shared aggregating cstics were collected in syncCsticFacets; when there are none
		// (null), only the membership is removed.
		OrchestratedCstic[] orchestratedCstics = orchestratedInstance.getSharedAggCstic();
		
		if(orchestratedCstics !=null) {

			for(OrchestratedCstic orchestratedCstic: orchestratedCstics) {
			
				Cstic[] cstics = orchestratedCstic.getSharedCstics();
				
				for(Cstic cstic:cstics) {
					
					// Only cstics that belong to instances being removed trigger the reversal.
					if(!mciInstances.contains(cstic.getInstance())) continue;
					
					ddbc_inst groupInstances[] = orchestratedInstance.getSharedDdbcInsts();
					
					for(ddbc_inst ddbc_inst :groupInstances) {
						
						// take back the contribution this instance added to the aggregating cstic
						double decr = orchestratedCstic.getAggCsticInstanceContribution(ddbc_inst);					
						tmsc_trigger trueTrigger = ddbc_inst.ddb_get_ddb().ddb_get_tms().tms_get_true_trigger();
						expl_owner syncOwner = ddbc_inst.ddb_get_ddb().getSyncOwner();
						// The negated contribution is applied under the sync owner with the true
						// trigger, mirroring how syncCsticFacets applied it.
						ddbc_inst.ddb_incr_val(cstic.getKbCstic(),-decr,syncOwner,trueTrigger,false);
					}														
				}
			}			
		}
		
		// Removing the ddbc instance last keeps it in the group's ddbc list while its
		// contributions are reversed.
		orchestratedInstance.removeSharedDdbcInst((ddbc_inst)instance.getDdbInst());	

		}				
		// The result is true on every path that returns; a failure shows up as an exception
		// instead.
		return new Boolean(true);		
	}

	public String getMciGroupId(String mciInstanceId) {
		
		// The id must resolve to an instance that already has a group, since both lookups are
		// dereferenced directly.
		Instance instance = kboManager.getInstance(mciInstanceId);
		
		OrchestratedInstance orchestratedInstance = instance.getOrchestratedInstance(); 
		
		return orchestratedInstance.getMciGroupId();
	}

	/**
	 * Finds a registered MCI group by id, removes the sync links and aggregate contributions of
	 * all its members, and then unregisters the group by name. It returns false when no registered
	 * group has this id.
	 */
	public Boolean destroyMCIGroup(String mciGroupId) {
		
		OrchestratedInstance orchestratedInstance = getMciGroup(mciGroupId);
		
		if(orchestratedInstance == null) return false;
		
		// The name is read before removal, because it is the key the group was registered under.
		String instanceName = orchestratedInstance.getName();
		
		Instance instances[] = orchestratedInstance.getSharedInstances(); 
			
		// The member array is copied into a list because removeSyncInstances takes a List and
		// checks membership with contains.
		ArrayList< Instance> sharedInstances = new ArrayList<Instance>();
		
		for ( Instance instance: instances) {
			
			sharedInstances.add(instance);
			
		}
		
		if(removeSyncInstances(sharedInstances)) {
			
			removeOrchestratedInstance(instanceName);
			
			return true;
		}			
		else return false;
	}
	
	/**
	 * Same grouping rule as the ddb-only overload: the first call for a super instance creates,
	 * links and registers the group, and every call adds the sub instance. Here both the Instance
	 * and the ddbc side of the sub are linked. Each call also draws a fresh MCI id from kboManager
	 * and replaces the group's id with "DECOMP" plus that id, so the id changes with every sub
	 * instance added. No delta state change is recorded.
	 */
	public OrchestratedInstance addOrchestratedInstanceDecomposition(ddbc_inst superDdbcInst, ddbc_inst subDdbcInst, Instance superInstance, Instance subInstance){
		
		//check, if super instance already has an orchestrated instance; then subInstance should be added to it
		OrchestratedInstance orchestratedInstance =   superDdbcInst.ddbx_get_orch_inst();
		if(orchestratedInstance == null)
		{
			orchestratedInstance = createOrchestratedInstance();
			assignOrchInstAndInstBidirectionally(superDdbcInst, superInstance,
					orchestratedInstance);
			addOrchestratedInstance(orchestratedInstance, orchestratedInstance.getName());
		}
		assignOrchInstAndInstBidirectionally(subDdbcInst, subInstance,
				orchestratedInstance);
		
		//set orchestration type
		orchestratedInstance.setOrchestrationType(DECOMPOSITIONAL);

		String mciId = kboManager.createMCIId();
		orchestratedInstance.setMciGroupId("DECOMP"+mciId);
		return orchestratedInstance;
	}
	

	public static void assignOrchInstAndInstBidirectionally(
			ddbc_inst subDdbcInst, Instance subInstance,
			OrchestratedInstance orchestratedInstance) {
		// A null Instance skips only the instance-side link; the ddbc link and the shared-list
		// additions still run.
		if (subInstance != null)
			subInstance.setOrchestratedInstance(orchestratedInstance);
		subDdbcInst.ddbx_set_orch_inst(orchestratedInstance);
		assignInstToOrchInstUnidirectionally(subDdbcInst, subInstance,
				orchestratedInstance);
	}

	/**
	 * Only adds both objects to the group's shared lists; neither object is pointed back at the
	 * group.
	 */
	public static void assignInstToOrchInstUnidirectionally(
			ddbc_inst subDdbcInst, Instance subInstance,
			OrchestratedInstance orchestratedInstance) {
		orchestratedInstance.addSharedInstance(subInstance);
		orchestratedInstance.addSharedDdbcInst(subDdbcInst);
	}
	
	/**
	 * Resolves both Instances from the engine configs by uid, then delegates to the four-argument
	 * overload.
	 */
	public OrchestratedInstance addOrchestratedInstanceDecompositionForRootInstance(ddb_inst superDdbInst, ddb_inst subDdbInst){
		Instance superInstance = superDdbInst.ddb_get_cfg().getEALConfig()
				.getInstance(superDdbInst.ddb_get_inst_uid().intValue());
		Instance subInstance = subDdbInst.ddb_get_cfg().getEALConfig()
				.getInstance(subDdbInst.ddb_get_inst_uid().intValue());
		return addOrchestratedInstanceDecomposition((ddbc_inst)superDdbInst, (ddbc_inst)subDdbInst, superInstance, subInstance);
	}
	
	/**
	 * Takes the ddbc side from each Instance and delegates; both Instances must be backed by ddbc
	 * instances for the casts to succeed.
	 */
	public OrchestratedInstance addOrchestratedInstanceDecompositionForRootInstance(Instance superInstance, Instance subInstance){		
		ddbc_inst superDdbcInst = (ddbc_inst)superInstance.getDdbInst();
		ddbc_inst subDdbcInst = (ddbc_inst)subInstance.getDdbInst();
		return addOrchestratedInstanceDecomposition(superDdbcInst, subDdbcInst, superInstance, subInstance);
	}


	/**
	 * Unlike findOrchestratedInstance(Instance), this reads the ddbc link directly and never
	 * creates or resolves anything, so it returns null when no group is attached.
	 */
	public OrchestratedInstance findOrchestratedInstance(ddbc_inst instance) {
		return instance.ddbx_get_orch_inst();
	}
	
	public KBOManager getKboManager(){
		return kboManager;
	}
}
