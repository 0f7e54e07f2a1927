package com.sap.sce.casebase;

import java.io.Serializable;

/**
 * Empty implementation of IndexListener; subclasses override only the events they need.
 */
public class IndexAdapter
	implements IndexListener, Serializable
{
	/**
	 * default constructor
	 */
	public IndexAdapter()
	{
	}
	
	
	/**
	 * Target date in index changed
	 */
	public void dateChanged(IndexEvent ie)
	{
	}
	
	/**
	 * Content of index changed (rebuild)
	 */
	public void indexChanged(IndexEvent ie)
	{
	}
	
	
	/**
	 * Search mode changed
	 */
	public void modeChanged(IndexEvent ie)
	{
	}
	
	
	/**
	 * Called iff the search filter has been introduced, removed
	 * or the value of some existing filter key has been changed
	 */
	public void filterChanged(IndexEvent ie)
	{
	}
}
