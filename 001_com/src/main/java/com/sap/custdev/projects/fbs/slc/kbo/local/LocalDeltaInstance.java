/*
 * Collects the changes seen for one orchestrated instance: its own state codes and the changed
 * characteristics, keyed by name. Both collections are created on first use, and state codes keep
 * first-seen order without duplicates.
 */
package com.sap.custdev.projects.fbs.slc.kbo.local;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocalDeltaInstance {
	private OrchestratedInstance orchestratedInstance;
	private HashMap<String,LocalDeltaCstic> deltaCstics;
	private ArrayList<Integer> stateChanges;

	LocalDeltaInstance(OrchestratedInstance orchestratedInstance) {
		this.orchestratedInstance = orchestratedInstance;
	}
	
	public void addDeltaCstic(LocalDeltaCstic deltaCstic) {
		if (null == deltaCstics)
			deltaCstics = new HashMap<String,LocalDeltaCstic>();
		// Keyed by the cstic's name, so adding a second cstic with the same name replaces the
		// first.
		deltaCstics.put(deltaCstic.getName(),deltaCstic);
	}
	
	public void addStateChange(Integer stateChange) {
		if (null == this.stateChanges)
			stateChanges = new ArrayList<Integer>(); 
		if (!this.stateChanges.contains(stateChange))
			this.stateChanges.add(stateChange);
	}
	
	public LocalDeltaCstic getDeltaCstic(String csticName) {
		// Creating the map here lets a lookup on a fresh instance return null instead of failing.
		if (null == deltaCstics)
			deltaCstics = new HashMap<String,LocalDeltaCstic>();
		return this.deltaCstics.get(csticName);
	}
	
	public LocalDeltaCstic [] getDeltaCstics() {
		ArrayList<LocalDeltaCstic> deltaCsticsToReturn = new ArrayList<LocalDeltaCstic>();
		if (deltaCstics != null) {
			// An empty map and a missing map both yield a zero-length array; otherwise the order
			// follows HashMap iteration, not insertion.
			if (deltaCstics.size()==0)
				return new LocalDeltaCstic[0];
			Iterator<Map.Entry<String, LocalDeltaCstic>> deltaCsticsIterator = deltaCstics.entrySet().iterator();
			while (deltaCsticsIterator.hasNext()) {
				LocalDeltaCstic deltaCstic = deltaCsticsIterator.next().getValue();
				deltaCsticsToReturn.add(deltaCstic);
			}
			LocalDeltaCstic[] deltaCsticsArray = new LocalDeltaCstic[deltaCsticsToReturn.size()];	
			deltaCsticsToReturn.toArray(deltaCsticsArray);
			return deltaCsticsArray;
		}
		else
			return new LocalDeltaCstic[0];
	}
	
	public OrchestratedInstance getOrchestratedInstance() {
		return orchestratedInstance;
	}
	
	/**
	 * Replaces the wrapped instance but keeps the recorded cstics and state codes.
	 */
	public void setOrchestratedInstance(OrchestratedInstance orchestratedInstance) {
		this.orchestratedInstance = orchestratedInstance;
	}
	
	/**
	 * Like the cstic version, needs one addStateChange call first, because the list starts out
	 * null.
	 */
	public Integer[] getStateChanges() {
		Object[] objArray = this.stateChanges.toArray();
		Integer[] intArray = new Integer[objArray.length];
		for (int i=0; i<objArray.length; i++)
			intArray[i] = (Integer)objArray[i];
		return intArray;
	}
}
