package com.er.platform.context.dataset;

import com.google.common.collect.EvictingQueue;

/**
 * Tracks the current dataset id and the two ids that were current before it.
 */
public class DataSetMonitor {
	
	String lastDataSetId;
	
	EvictingQueue<String> previousDataSetIds;
	
	public DataSetMonitor() {
		// Initial id before any dataset is seen; the queue keeps only the two most recent previous
		// ids, dropping the oldest.
		this.lastDataSetId = "[]";
		this.previousDataSetIds = EvictingQueue.create(2);
	}
	
	public boolean sameDataSet(String newDataSetId) {
		return newDataSetId.equals(this.lastDataSetId);
	}
	
	// Staying on the same dataset is not counted as a switch
	// Return true if the new id is one of the two data sets used before the current one
	public boolean switchedDataSet(String newDataSetId) {
		if(this.lastDataSetId.equals(newDataSetId)) {
			return false;
		} else {
			// Check if we are swapping between the same dataset
			boolean repeatedSwitchDetected = previousDataSetIds.contains(newDataSetId);
			// Update the history and the last id
			previousDataSetIds.offer(this.lastDataSetId);
			this.lastDataSetId = newDataSetId;
			return repeatedSwitchDetected;
		}
		
	}

	@Override
	public String toString() {
		return "DataSetMonitor [lastDataSetId=" + lastDataSetId + ", previousDataSetIds=" + previousDataSetIds + "]";
	}

}
