package com.sap.custdev.projects.fbs.slc.kbo.local;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Collects the changes recorded since the last hand-over: orchestrated instance IDs that were
 * deleted, and per-instance deltas keyed by orchestrated instance name. Adding an ID to one map
 * never removes it from the other.
 */
public class LocalDeltaBean implements Serializable {
	private KBOManager kboManager;
	private HashMap<String,String> deletedInstances;
	private HashMap<String,LocalDeltaInstance> deltaInstances;

	/**
	 * Creates a new local delta bean for the KBO manager passes as input
	 * 
	 * @param kboManager KBOManager
	 */
	LocalDeltaBean(KBOManager kboManager) {
		this.kboManager = kboManager;
		deletedInstances = new HashMap<String,String>(); 
		deltaInstances = new HashMap<String,LocalDeltaInstance>();
	}
	
	/**
	 * Add a local deleted instance
	 *  
	 * @param orchestratedInstanceID cannot be null
	 */
	public void addDeletedInstance(String orchestratedInstanceID) {
		// The ID is both key and value, so the map works as a set and deleting the same ID twice
		// is reported once.
		deletedInstances.put(orchestratedInstanceID,orchestratedInstanceID);
	}
	
	/**
	 * Adds a local delta instance
	 * 
	 * @param deltaInstance LocalDeltaInstance - cannot be null
	 */
	public void addDeltaInstance(LocalDeltaInstance deltaInstance) {
		if (null == deltaInstances)
			deltaInstances = new HashMap<String,LocalDeltaInstance>();
		// Keyed by the orchestrated instance name, so a second delta for the same name replaces
		// the first rather than merging with it.
		deltaInstances.put(deltaInstance.getOrchestratedInstance().getName(),deltaInstance);
	}
	

	/**
	 * Returns the name of the configuration the delta represents
	 *  
	 * @return name of configuration as a String
	 */
	public String getConfigId() {
		return kboManager.getConfigName(kboManager.getRootConfig());
	}
	
	/**
	 * Returns all deleted orchestrated instance IDs
	 * 
	 * @return array of deleted instance IDs (String[])
	 */
	public String [] getDeletedInstances() {
		// Copies into a new array so callers cannot change the stored map; order follows HashMap
		// iteration and is not stable.
		ArrayList<String> deletedInstances = new ArrayList<String>();
		Iterator<Map.Entry<String, String>> deletedInstancesIterator = this.deletedInstances.entrySet().iterator();
		while (deletedInstancesIterator.hasNext()) {
			String deletedInstanceID = deletedInstancesIterator.next().getValue();
			deletedInstances.add(deletedInstanceID);
		}
		String[] deletedInstanceIDs = new String[deletedInstances.size()];	
		deletedInstances.toArray(deletedInstanceIDs);
		return deletedInstanceIDs;
	}
	
	/**
	 * Returns a delta instance
	 * 
	 * @param orchestratedInstanceID
	 * @return LocalDeltaInstance 
	 */
	public LocalDeltaInstance getDeltaInstance(String orchestratedInstanceID) {
		return deltaInstances.get(orchestratedInstanceID);
	}
	
	/**
	 * Removes a local instance
	 * 
	 * @param orchestratedInstanceID cannot be null
	 */
	public void removeDeltaInstance(String orchestratedInstanceID) {
		deltaInstances.remove(orchestratedInstanceID);
	}
	
	/**
	 * Returns all local delta instances
	 * 
	 * @return array of LocalDeltaInstance objects
	 */
	public LocalDeltaInstance [] getDeltaInstances() {
		// Returns a fresh array in HashMap iteration order; it is empty when nothing has changed.
		ArrayList<LocalDeltaInstance> deltaInstances = new ArrayList<LocalDeltaInstance>();
		Iterator<Map.Entry<String, LocalDeltaInstance>> deltaInstancesIterator = this.deltaInstances.entrySet().iterator();
		while (deltaInstancesIterator.hasNext()) {
			LocalDeltaInstance deltaInstance = deltaInstancesIterator.next().getValue();
			deltaInstances.add(deltaInstance);
		}
		LocalDeltaInstance[] deltaInstancesArray = new LocalDeltaInstance[deltaInstances.size()];	
		deltaInstances.toArray(deltaInstancesArray);
		return deltaInstancesArray;
	}
	
	/**
	 * Check if the local delta bean contains an instance with the ID passed as input
	 * 
	 * @param orchestratedInstanceID String cannot be null
	 * @return true if an instance, false otherwise
	 */
	public boolean containsDeltaInstance(String orchestratedInstanceID) {
		return deltaInstances.containsKey(orchestratedInstanceID);
	}
}
