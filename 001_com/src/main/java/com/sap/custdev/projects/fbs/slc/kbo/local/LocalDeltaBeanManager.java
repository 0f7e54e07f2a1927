package com.sap.custdev.projects.fbs.slc.kbo.local;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBTrace;
import com.sap.custdev.projects.fbs.slc.kbo.util.KnowledgeBaseConstants;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.Trace;
import com.sap.sce.front.base.event.ConfigEvent;
import com.sap.sce.front.base.event.ConfigListener;
import com.sap.sce.front.base.event.CsticDomainEvent;
import com.sap.sce.front.base.event.CsticEvent;
import com.sap.sce.front.base.event.CsticNoinputEvent;
import com.sap.sce.front.base.event.CsticRequiredEvent;
import com.sap.sce.front.base.event.CsticValueEvent;
import com.sap.sce.front.base.event.CsticVisibilityEvent;
import com.sap.sce.front.base.event.InstanceAdapter;
import com.sap.sce.front.base.event.InstanceTypeEvent;
import com.sap.sce.front.base.event.SessionEvent;
import com.sap.sce.front.base.event.SessionListener;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.oo_class;

import java.util.ArrayList;

/**
 * Listens to session, config and instance events from the engine, turns them into a
 * LocalDeltaBean, and keeps per-event counts and elapsed times.
 */
public class LocalDeltaBeanManager extends InstanceAdapter implements ConfigListener, SessionListener, KnowledgeBaseConstants, IIPCConstants {

	private static final long serialVersionUID = 1L;
	private KBOManager kboManager;
	private LocalDeltaBean localDeltaBean;
	private OrchestratedInstanceManager orchestratedInstanceManager;
	private boolean configIsClassical = false;	

	// Event timings
	static final int numFacetTimingRows    = 14;  // change if new rows are added
	static final int numInstanceTimingRows     = 4;  // change if new rows are added
	static final int numConfigTimingRows    = 2;  // change if new rows are added
	/**
	 * Facet events use the first rows (0 to 13); instance rows follow from 14 to 17, config rows
	 * at 18 and 19, and row 20 holds the totals. Changing any row count shifts every row derived
	 * from it.
	 */
	static final int instanceCreatedRow    = numFacetTimingRows + 0;
    static final int instanceDeletedRow    = numFacetTimingRows + 1;
    static final int instanceChangedRow    = numFacetTimingRows + 2;
    static final int instanceTypeChangedRow = numFacetTimingRows + 3;
	static final int configCreatedRow      = numFacetTimingRows + numInstanceTimingRows + 0;
	static final int configClosedRow       = numFacetTimingRows + numInstanceTimingRows + 1;
	static final int summedTimingsRow      = numFacetTimingRows + numInstanceTimingRows + numConfigTimingRows;

	static final int countColumn = 0;
	static final int timeColumn = 1;
	
	/**
	 * Each row is a count in column 0 and summed milliseconds in column 1.
	 */
	private long[][] _timings = newEventTimings();

	/**
	 * Constructs a local delta bean manager using the passed in KBOManager and create a default delta bean
	 * and initializes the orchestrated instance manger.
	 * 
	 * @param kboManager KBOManager
	 */
	public LocalDeltaBeanManager(KBOManager kboManager) {
		this.kboManager = kboManager;
		this.orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();
		this.localDeltaBean = new LocalDeltaBean(kboManager);
	}
	
	// *************************************************************************
	// *
	// * U T I L I T Y    M E T H O D S 
	// *
	// *************************************************************************


	/**
	 * Generate instance creation events for the passed in config
	 * 
	 * @param newConfig
	 */
	private void generateSubConfigCreationInstanceEvents(Config newConfig ) {
			// Fires instanceCreated for every instance of the sub-configuration; only non-root
			// instances whose type is an oo_class are also created in the KBO manager.
			Instance[] insts = newConfig.getInstances();
			for (int i=0; i<insts.length; i++){
				instanceCreated(new ConfigEvent(newConfig, insts[i]));
				if (!insts[i].isRootInstance()) {
					ddb_inst inst = insts[i].getDdbInst();
				    kb_type type = inst.ddb_get_inst_type();
				    if (type instanceof oo_class) {
				    	kboManager.kboCreateInst((oo_class)type,(ddbc_inst)inst);
					}
				}
			}
	}

	/**
	 * Common processing for cstic change events (facet changes) to update 
	 * the local delta bean for change capture
	 * 
	 * @param event
	 * @param instanceState as Integer, as defined in IIPCConstants
	 * @param csticState as Integer, as defined in IIPCConstants
	 */
	private void captureCsticFacetChanges(CsticEvent event, Integer instanceState, Integer csticState) {
		kboManager.setHasConfigChanged(true);
		String 					 deltaInstanceID  = null;
		LocalDeltaInstance       deltaInstance    = null;
		// Reuses the orchestrated instance already attached to the engine instance; otherwise it
		// looks up a delta by the ID and creates the orchestrated instance only when no delta
		// exists yet.
		OrchestratedInstance     orchestratedInstance = ((ddbc_inst)event.inst.getDdbInst()).ddbx_get_orch_inst();
		if (orchestratedInstance == null) { // No orchestrated instance attached to the engine instance yet
			deltaInstanceID = orchestratedInstanceManager.getOrchestratedInstanceID(event.inst);
			deltaInstance   = this.localDeltaBean.getDeltaInstance(deltaInstanceID);
			if (deltaInstance == null) {
				orchestratedInstance = orchestratedInstanceManager.createOrchestratedInstance(event.inst);
				deltaInstance = new LocalDeltaInstance(orchestratedInstance);
				this.localDeltaBean.addDeltaInstance(deltaInstance);
			}
		}
		else {
			deltaInstanceID = orchestratedInstance.getName();
			deltaInstance   = this.localDeltaBean.getDeltaInstance(deltaInstanceID);
			if (deltaInstance == null) {
				deltaInstance = new LocalDeltaInstance(orchestratedInstance);
				this.localDeltaBean.addDeltaInstance(deltaInstance);		
			}
		}
		for (int i = 0; i < event.cstics.length; i++){
			LocalDeltaCstic    deltaCstic = deltaInstance.getDeltaCstic(event.cstics[i].getName()); 
			OrchestratedCstic  orchestratedCstic = null;
			if (deltaCstic == null) {
		    	// An orchestrated instance with a single shared instance binds the cstic object
		    	// itself; a shared one binds only by name, so it is not tied to one engine
		    	// instance.
		    	if (deltaInstance.getOrchestratedInstance().getSharedInstances().length == 1)
		    		orchestratedCstic = orchestratedInstanceManager.createOrchestratedCstic(event.cstics[i],deltaInstance.getOrchestratedInstance());
		    	else // Shared instance
		    		orchestratedCstic = orchestratedInstanceManager.createOrchestratedCstic(event.cstics[i].getName(),deltaInstance.getOrchestratedInstance());
				deltaCstic = new LocalDeltaCstic(orchestratedCstic);
				deltaInstance.addDeltaCstic(deltaCstic);
			}
			else
				deltaCstic.getOrchestratedCstic().replaceSharedCstic(event.cstics[i]); 
			// State changes are deduplicated, so repeated events of one kind record that kind
			// once.
			deltaCstic.addStateChange(csticState); // Add the facet changed
		}
		deltaInstance.addStateChange(instanceState); // Add instance changed state
	}
	
    /**
	 * Retrieves the encapsulated delta collected so far and starts
	 * a new, empty delta for subsequent changes.
	 * 
     * @return the local delta collected so far
     */
    public LocalDeltaBean getLocalDeltaBean() {
    	// Swaps in a fresh bean before returning the old one, so later events go only to the new
    	// delta and no change is recorded in both.
    	LocalDeltaBean oldLocalDeltaBean = localDeltaBean;
    	localDeltaBean = new LocalDeltaBean(kboManager);
    	return oldLocalDeltaBean;
    }

	/**
	 * Callback triggered when a configuration is closed 
	 * via OO session listening.
	 * 
	 * @param event ConfigEvent
	 */
	public void configClosed(ConfigEvent event) {
		long startTime = System.currentTimeMillis();
		kboManager.setHasConfigChanged(true);		
		long endTime = System.currentTimeMillis();
        updateEventTimings(configClosedRow,(endTime-startTime));	
	}

	/**
     * Callback triggered when a configuration is created 
     * via OO session listening.
	 * 
	 * @param event SessionEvent
     */
    public void configCreated(SessionEvent event) {
    	long startTime = System.currentTimeMillis();
    	kboManager.setHasConfigChanged(true);

    	Config newConfig = event.getConfig();   	
    	
        // A config already listened to returns here, so duplicate creation events do not register
        // the listener or rename trace lines twice.
        if (newConfig.hasConfigListener(this)) {
        	return;
        }
    	
        newConfig.addConfigListener(this);

		newConfig.getSceConfig().maintainConfigMapping(kboManager);
		newConfig.getSceConfig().setEalConfig(newConfig);
		newConfig.setConfigSession(kboManager.getConfigSession());
		String configName = kboManager.createConfigName(newConfig);		
		// The first config created becomes the root and decides classical mode for the whole
		// session.
		if (kboManager.getRootConfig() == null) { // Root configuration, external root instance			
			kboManager.setRootConfig(newConfig);
			KBOManager.configSessionClassical = newConfig.isClassical();
			this.orchestratedInstanceManager.setClassicalMode(newConfig.isClassical());
		} 
				
		// handle any orphan trace lines that have been created with the unknown config name
		Trace trace = newConfig.getTrace();
		KBTrace kbTrace = kboManager.getKbTrace();
		if (!DataUtil.isNullorEmpty(kbTrace)) {
			// Trace lines written before the config had a name carry "[Unknown]". They are
			// rewritten with the new name and then dropped from the pending map, so each is
			// renamed only once.
			ArrayList<Integer> noConfigTraceList = kbTrace.getNoConfigTraceMapList(trace);
			if (!DataUtil.isNullorEmpty(noConfigTraceList)) {			
				for (int i = 0;i < noConfigTraceList.size();i++) {
					int trcIndex = (int)noConfigTraceList.get(i);
					String traceTxt = (String)kbTrace.getTraceLines().get(trcIndex);
					traceTxt = traceTxt.replace("[Unknown]", configName);
					kbTrace.getTraceLines().set(trcIndex, traceTxt);
				}
				kbTrace.getNoConfigTraceMap().remove(trace);
			}
		}
        long endTime = System.currentTimeMillis();
        updateEventTimings(configCreatedRow,(endTime-startTime));
    }

	/**
     * Callback triggered when the domain of a cstic changes 
     * via OO instance listening. Changes are captured at the instance level.
	 * 
	 * @param event CsticDomainEvent
     */
    public void csticDomainChanged(CsticDomainEvent event) {
		long startTime = System.currentTimeMillis();
		captureCsticFacetChanges(event,UPDATED,DOMAIN);
		long endTime = System.currentTimeMillis();
        // Domain changes go to row 1, no-input to 10, required to 4, value to 0 and visibility to
        // 5; these literal rows must stay below the 14 facet rows.
        updateEventTimings(1,(endTime-startTime));
	}

	/**
	 * Callback triggered when the no input facet of a cstic changes 
	 * via OO instance listening. Changes are captured at the instance level.
	 * 
	 * @param event CsticNoinputEvent
	 */
	public void csticNoinputChanged(CsticNoinputEvent event) {
		long startTime = System.currentTimeMillis();
		captureCsticFacetChanges(event,UPDATED,NO_INPUT);
		long endTime = System.currentTimeMillis();
        updateEventTimings(10,(endTime-startTime));
	}

	/**
     * Callback triggered when the required facet of a cstic changes 
     * via OO instance listening. Changes are captured at the instance level.
	 * 
	 * @param event CsticRequiredEvent
     */
    public void csticRequiredChanged(CsticRequiredEvent event) {
		long startTime = System.currentTimeMillis();
		captureCsticFacetChanges(event,UPDATED,REQUIRED);
		long endTime = System.currentTimeMillis();
        updateEventTimings(4,(endTime-startTime));
	}

	/**
     * Callback triggered when the value of a cstic changes 
     * via OO instance listening. Changes are captured at the instance level.
	 * 
     * @param event CsticValueEvent
     */
    public void csticValueChanged(CsticValueEvent event) {
		long startTime = System.currentTimeMillis();
		captureCsticFacetChanges(event,UPDATED,VALUE);
		long endTime = System.currentTimeMillis();
        updateEventTimings(0,(endTime-startTime));
	}

	/**
     * Callback triggered when the visibility of a cstic changes 
     * via OO instance listening. Changes are captured at the instance level.
	 * 
     * @param event CsticVisibilityEvent
     */
    public void csticVisibilityChanged(CsticVisibilityEvent event) {
		long startTime = System.currentTimeMillis();
		captureCsticFacetChanges(event,UPDATED,VISIBILTY);
		long endTime = System.currentTimeMillis();
        updateEventTimings(5,(endTime-startTime));
	}
	
	/**
     * Adds an event and the time it took to complete processing to the respective array element.
     * 
     * @param row the row in the cell array
     * @param time elapsed time in ms    
     */
    private void updateEventTimings(int row,long time) {
    	// Row must be below the array length (21), or an ArrayIndexOutOfBoundsException is thrown.
    	_timings[row][countColumn]++;
    	_timings[row][timeColumn] += time;	
	}

	/**
	 * Return the cell array containing all time related
	 * events fired by the OO engine, summed for a total across all events.
	 * 
	 * For each event there are two dimensions: the number of events encountered and the sum of processing times.
	 * 
	 * 
	 * @return cell array of longs arranged by rows for each event type and the columns corresponding
	 * to the number of times the event occurred and the time the events took to process.
	 */
	public long[][] getEventTimings() {
		// Recomputes the totals row before returning. The live array is returned, so later events
		// keep changing what the caller holds.
		sumEventTimings();
		return _timings;
	}

	/**
	 * Get a total of all events fired without reference to type of events
	 * 
	 * @return long array of 2 members corresponding to (count, and timing)
	 */
	public long[] getSummedEventTimings() {
		long[] summedTimings = new long[2];
		// Also adds the totals row, so if sumEventTimings has run, earlier totals are counted
		// twice.
		for (long[] eventTypeTimings : _timings) 
		{
			summedTimings[countColumn] += eventTypeTimings[countColumn];
			summedTimings[timeColumn]  += eventTypeTimings[timeColumn];
		}
		return summedTimings;
	}
	
	private void sumEventTimings() {
		_timings[summedTimingsRow][countColumn] = 0;
		_timings[summedTimingsRow][timeColumn]  = 0;
		// Stops before summedTimingsRow so the totals row does not add itself.
		for (int index = 0; index < summedTimingsRow; index++) {
			long[] eventTypeTimings = _timings[index];
			_timings[summedTimingsRow][countColumn] += eventTypeTimings[countColumn];
			_timings[summedTimingsRow][timeColumn]  += eventTypeTimings[timeColumn];				
		}
	}
	
	/**
	 * Return the cell array containing all time related
	 * events fired by the OO engine, and then reset the values to 0.
	 * 
	 * For each event there are two dimensions: the number of events encountered and the sum of processing times.
	 * 
	 * 
	 * @return cell array of longs arranged by rows for each event type and the columns corresponding
	 * to the number of times the event occurred and the time the events took to process.
	 */
	public long[][] getAndResetEventTimings() {
		sumEventTimings();
		// Safe to return after the reset because the reset swaps in a new array and leaves this
		// one alone.
		long[][] result = _timings;
		resetEventTimings();
		return result;
	}
	
	/**
	 * Return a total of all events events fired by the OO engine,
	 * then reset the total and all of the counts to 0.
	 * 
	 * @return a two element long array, summed across all event types:
	 * [0] - total number of events fired
	 * [1] - time the events took to process.
	 */
	public long[] getSummedAndResetEventTimings() {
		long[] summedTimings = getSummedEventTimings();
		resetEventTimings();
		return summedTimings;
	}
	
	public void resetEventTimings() {
		_timings = newEventTimings();
	}
	
	static long[][] newEventTimings() {
		// Allocates 14 + 4 + 2 + 1 = 21 rows with 2 columns each.
		return new long[numFacetTimingRows + numInstanceTimingRows + numConfigTimingRows + 1][2];
	}

	/**
     * Callback triggered when an instance is changed 
     * via OO config listening.
	 * 
     * @param event ConfigEvent
     */
    public void instanceChanged(ConfigEvent event) {
    	long startTime = System.currentTimeMillis();
    	kboManager.setHasConfigChanged(true);
		long endTime = System.currentTimeMillis();
        updateEventTimings(instanceChangedRow,(endTime-startTime));
    }

	/**
     * Callback triggered when an instance is created 
     * via OO config listening. Changes are captured at the instance level.
	 * 
     * @param event ConfigEvent
     */
	public void instanceCreated(ConfigEvent event) {
		long startTime = System.currentTimeMillis();
		kboManager.setHasConfigChanged(true);
		String 					 deltaInstanceID  = null;
		LocalDeltaInstance       deltaInstance    = null;
		OrchestratedInstance     orchestratedInstance = null;

		// A root instance of a sub-configuration (not the session root) is attached under the
		// temporary superior instance and marked SUBCONFIGURED instead of CREATED.
		if (event.inst.isRootInstance() && event.inst.getConfig() != kboManager.getRootConfig()) {
			orchestratedInstance = orchestratedInstanceManager.addOrchestratedInstanceDecompositionForRootInstance(orchestratedInstanceManager.getTemporarySuperiorInstance(),event.inst);	
			deltaInstanceID = orchestratedInstance.getName();
			deltaInstance   = this.localDeltaBean.getDeltaInstance(deltaInstanceID);
			if (deltaInstance == null) {
				deltaInstance = new LocalDeltaInstance(orchestratedInstance);
				this.localDeltaBean.addDeltaInstance(deltaInstance);		
			}
			else
				deltaInstance.setOrchestratedInstance(orchestratedInstance);
			deltaInstance.addStateChange(SUBCONFIGURED);
		}
    	else {
			orchestratedInstance = orchestratedInstanceManager.createOrchestratedInstance(event.inst);
			deltaInstance = new LocalDeltaInstance(orchestratedInstance);
			this.localDeltaBean.addDeltaInstance(deltaInstance);		
			deltaInstance.addStateChange(CREATED);
    	}
		
		// Registers for cstic events on the new instance; without this, facet changes on it are
		// never captured.
		event.inst.addInstanceListener(this);	// add the instance listener to events for cstic specific notification
		long endTime = System.currentTimeMillis();
        updateEventTimings(instanceCreatedRow,(endTime-startTime));
	}

	/**
	 * Callback triggered when an instance is deleted 
	 * via OO config listening. Changes are captured at the instance level.
	 * 
	 * @param event ConfigEvent
	 */
	public void instanceDeleted(ConfigEvent event) {
		long startTime = System.currentTimeMillis();
		this.kboManager.setHasConfigChanged(true);
		
		// Delete the part instances first
		Instance[] partInstances = event.inst.getPartInstances();
		if(partInstances != null){
			for(int i=0; i<partInstances.length; i++)
				instanceDeleted(new ConfigEvent( partInstances[i].getConfig(), partInstances[i]));
		}
		// configIsClassical is never set in this class, so this branch always runs here.
		if ( !configIsClassical ) { // Only delete instances in Knowledge Based configuration
			kboManager.kboDeleteInst((ddbc_inst)event.inst.getDdbInst());
		}			
		String               deltaInstanceID  = orchestratedInstanceManager.getOrchestratedInstanceID(event.inst);
		// Pending changes for a deleted instance are dropped, since the deletion replaces them.
		if (this.localDeltaBean.containsDeltaInstance(deltaInstanceID)) // There was a delta instance for it, as it was modified prior to delete
			this.localDeltaBean.removeDeltaInstance(deltaInstanceID); // Deletion has higher priority than other types of changes to instance and we don't need them
		
		OrchestratedInstance orchestratedInstance = event.inst.getOrchestratedInstance();
		if (orchestratedInstance != null) {
			// Only the first shared instance removes the orchestrated instance and reports the
			// deletion; deleting another sharer reports UNSUBCONFIGURED instead.
			if (event.inst.equals(orchestratedInstance.getFirstSharedInstance())) {
				orchestratedInstanceManager.removeOrchestratedInstance(deltaInstanceID);			
				this.localDeltaBean.addDeletedInstance(deltaInstanceID); // Now propagate deletion information			
			}
			else { // We deleted a shared instance but we don't signal this but do send a delta update
				orchestratedInstance.removeSharedInstance(event.inst);
				LocalDeltaInstance deltaInstance = localDeltaBean.getDeltaInstance(orchestratedInstance.getName());
				if (deltaInstance == null) {
					deltaInstance = new LocalDeltaInstance(orchestratedInstance);
					localDeltaBean.addDeltaInstance(deltaInstance);
				}
				deltaInstance.addStateChange(UNSUBCONFIGURED);
			}
		}
		else {
			this.localDeltaBean.addDeletedInstance(deltaInstanceID); // Now propagate deletion information						
		}
		long endTime = System.currentTimeMillis();
        updateEventTimings(instanceDeletedRow,(endTime-startTime));
	}

	/**
     * Callback triggered when the type of an instance changes 
     * via OO instance listening. Changes are captured at the instance level.
	 * 
     * @param event InstanceTypeEvent
     */
	public void instanceTypeChanged(InstanceTypeEvent event) {
		long startTime = System.currentTimeMillis();
		kboManager.setHasConfigChanged(true);
		String               deltaInstanceID  = orchestratedInstanceManager.getOrchestratedInstanceID(event.inst);
		LocalDeltaInstance   deltaInstance    = this.localDeltaBean.getDeltaInstance(deltaInstanceID);
		if (deltaInstance == null) {
			OrchestratedInstance orchestratedInstance = orchestratedInstanceManager.findOrCreateOrchestratedInstance(event.inst); 
			deltaInstance = new LocalDeltaInstance(orchestratedInstance);
			this.localDeltaBean.addDeltaInstance(deltaInstance);
		}
		deltaInstance.addStateChange(TYPE_CHANGED);
		long endTime = System.currentTimeMillis();
        updateEventTimings(instanceTypeChangedRow,(endTime-startTime));
	}
	
	/**
     * Callback triggered when the session language changes 
     * via OO session listening.
	 * 
     * @param event SessionEvent
     */
    public void languageChanged(SessionEvent event) {
		this.kboManager.setHasConfigChanged(true);
	}	
    
    /**
     * Remove the SceConfig from the appropriate Assoc Maps
     * and from the trace filter
     * @param config
     */
    public void updateTraceListeners(Config config){
    	// When a sub-configuration closes, drops its config-pair and KB-pair trace filters and the
    	// name filter; the superior config's trace is turned off only if one of those pairs
    	// matched. When no filters remain, tracing is switched off.
    	boolean removeSuperiorConfig =false;
    	String configName = kboManager.getConfigName(config);
    	OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(config.getRootInstance());
    	if (orchInst != null) {
	    	Config superiorConfig = orchInst.getFirstSharedInstance().getConfig();
	    	String configPair = kboManager.getConfigName(superiorConfig)+"|"+ configName;
	    	if (kboManager.getFilterConfigPairArrayList() != null && kboManager.getFilterConfigPairArrayList().contains(configPair)){
	    		kboManager.getFilterConfigPairArrayList().remove(configPair);
	    		removeSuperiorConfig = true;
	    	}
	    	
	    	String kbPair = superiorConfig.getKnowledgeBase().getKbName()+"|"+config.getKnowledgeBase().getKbName();
	  		ArrayList kbConfig = (ArrayList)kboManager.getKbConfigPairs().get(kbPair);	
	   		if (kbConfig != null && kbConfig.size()>0){
	   			// A KB pair listing exactly two configs also removes the KB pair filter; any
	   			// non-empty list lets the superior config be unfiltered.
	   			if(kbConfig.size() ==2){
	   				kboManager.getFilterKBPairArrayList().remove(kbPair);
	   				removeSuperiorConfig = true;
	   			} else
	   				removeSuperiorConfig = true;
	   		} 
	    	
	    	if (kboManager.getTraceConfigFilters() !=null && kboManager.getTraceConfigFilters().contains(configName)){
				kboManager.getTraceConfigFilters().remove(configName);			
			}  
	    	
	    	if (kboManager.getTraceConfigFilters() !=null && kboManager.getTraceConfigFilters().contains(kboManager.getConfigName(superiorConfig)) && removeSuperiorConfig ){
				kboManager.getTraceConfigFilters().remove(kboManager.getConfigName(superiorConfig));
				superiorConfig.getTrace().deactivate();
				if (kboManager.getTraceConfigFilters().size() == 0) 
					kboManager.setUseTrace(false);
			}
    	}
		
    }

	@Override
	public void completenessChanged(ConfigEvent event) {
	}
	
	public void priceChanged(ConfigEvent event) {
	}

	/**
	 * Returns the current bean without swapping, so changes made to it end up in the next
	 * getLocalDeltaBean result.
	 */
	public LocalDeltaBean getLocalDeltaBeanForUpdate() {
		return localDeltaBean;
	} 
}
