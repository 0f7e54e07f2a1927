package com.sap.sce.casebase;

import com.sap.sce.front.base.Config;
import com.sap.sxe.sys.SAPDate;

import java.io.Serializable;
import java.util.Iterator;

/**
 * The index offers search functionality.
 *
 */
public interface Index extends Serializable
{
	/**
	 * exact search mode
	 */
	int MODE_EXACT = 0;
	/**
	 * fuzzy search mode
	 */
	int MODE_FUZZY = 1;
	/**
	 * incomplete search mode
	 */
	int MODE_INCOMPLETE = 2;

	// Constants for known search filters
	
	//! Key string for the VKORG search filter
	String FILTER_VKORG = "VKORG";
	//! Key string for the VTWEG search filter
	String FILTER_VTWEG = "VTWEG";


	String getId();

	String getStandardProduct();

	String getLogsys();
	
	FeatureFinder getFeatureFinder();
	
	SAPDate getTargetDate();
	
	int getMode();
	
	/**
	 * 
     * Searches for the "number" most similar products
     * within the given maximal distance.
	 * Note: For exact search number and maxDist are ignored. 
	 * @param c the case
	 * @param number the number of different results in case of a search
	 * @param maxDist the maximal allowed distance
	 */
	Match[]	search(Case c, Integer number, Double maxDist);
	
	/**
	 * Same contract as search(Case, ...), applied to a live configuration.
	 */
	Match[]	search(Config config, Integer number, Double maxDist);
	
	
	ValueCollector getValueCollector();
	
	
	/**
	 * May return null when the product is not in the index.
	 */
	Case getCase(String productId);
	
	
	Iterator getCases();
}
