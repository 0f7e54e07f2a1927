/*
 * Records, for one orchestrated characteristic, the set of change codes seen since the delta
 * began, keeping each code once in first-seen order.
 */
package com.sap.custdev.projects.fbs.slc.kbo.local;

import java.util.ArrayList;

public class LocalDeltaCstic {
	private OrchestratedCstic orchestratedCstic;
	private ArrayList<Integer> stateChanges;

	LocalDeltaCstic(OrchestratedCstic orchestratedCstic) {
		this.orchestratedCstic = orchestratedCstic;
	}
	
	public void addStateChange(Integer stateChange) {
		if (null == this.stateChanges)
			this.stateChanges = new ArrayList<Integer>(); 
		// Duplicates are skipped, so adding the same code twice leaves one entry.
		if (!this.stateChanges.contains(stateChange))
			this.stateChanges.add(stateChange);
	}
	
	public String getName() {
		return this.orchestratedCstic.getName();
	}
	
	/**
	 * Returns the encapsulated orchestrated cstic.
	 * 
	 */
	public OrchestratedCstic getOrchestratedCstic() {
		return this.orchestratedCstic;
	}

	/**
	 * Needs at least one prior addStateChange call, since the list is only created there.
	 */
	public Integer[] getStateChanges() {
		Object[] objArray = this.stateChanges.toArray();
		Integer[] intArray = new Integer[objArray.length];
		for (int i=0; i<objArray.length; i++)
			intArray[i] = (Integer)objArray[i];
		return intArray;
	}
}
