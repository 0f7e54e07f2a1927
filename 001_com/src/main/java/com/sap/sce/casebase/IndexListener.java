package com.sap.sce.casebase;

/**
 * Receives changes to an index's date, content, search mode or filter.
 */
public interface IndexListener
{
	/**
	 * Target date in index changed
	 */
	void dateChanged(IndexEvent ie);
	
	/**
	 * Content of index changed (rebuild)
	 */
	void indexChanged(IndexEvent ie);
	
	
	/**
	 * Search mode changed
	 */
	void modeChanged(IndexEvent ie);
	
	
	/**
	 * Called iff the search filter has been introduced, removed
	 * or the value of some existing filter key has been changed
	 */
	void filterChanged(IndexEvent ie);
}
