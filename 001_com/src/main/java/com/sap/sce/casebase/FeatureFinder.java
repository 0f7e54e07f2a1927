package com.sap.sce.casebase;

import com.sap.sce.front.base.KnowledgeBase;

import java.util.Hashtable;

/**
 * Supplies the features an index uses for its similarity search.
 */
public interface FeatureFinder
{	
	KnowledgeBase getKnowledgeBase();
	
	Index getIndex();
	
	/**
	 * @return a <tt>Hashtable</tt> from feature ids
	 * 	  	   to features
	 */
	Hashtable getFeatures();
	
	Feature[] getFeaturesByWeight();
}
