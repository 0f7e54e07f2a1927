package com.sap.sce.casebase;

import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.InstanceType;
import com.sap.sce.front.base.KnowledgeBase;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This is the default FeatureFinder.
 * <UL>
 *   <LI>Only relevant characteristics are taken into account</LI>
 *   <LI>Only characteristics of materials are taken into account
 *       (i.e. features corresponding to characteristics of
 *       services are not suggested)</LI>
 * </UL>
 * Features are sorted with respect to their weight in descending order
 * (i.e. all features with the same weight are consecutive and
 * are grouped in descending order).
 *
 */
public class DefaultFeatureFinder implements FeatureFinder, Serializable
{
	private Index		index;
	private KnowledgeBase	kb;
	
	private Hashtable 	features;
	private Feature[]	featuresByWeight;


	/**
	 * Orders by descending weight. It never returns 0 for distinct features, so the TreeSet keeps
	 * features with equal weight instead of dropping them as duplicates; their relative order is
	 * arbitrary.
	 */
	class FeatureComparator implements Comparator, Serializable
	{
		public int compare(Object o1, Object o2)
		{	Feature f1 = (Feature) o1;
			Feature f2 = (Feature) o2;
			if (f1 == f2)
			 {  return 0;
			} else
			{   double val = f1.getWeight() - f2.getWeight(); // non-equal
				if (val < 0.0) return 1; else return -1;
			}
		}

		
		/**
		 * An overload of equals with two arguments; it does not override Object.equals.
		 */
		public boolean equals(Object o1, Object o2)
		{
			return o1 == o2;
		}
	}
	
	
	public DefaultFeatureFinder(Index index, KnowledgeBase kb)
	{
		this.index = index;
		this.kb = kb;
		
		features = null;
		featuresByWeight = null;
	}
	
	
	public KnowledgeBase getKnowledgeBase()
	{
		return kb;
	}
	
	public Index getIndex()
	{
		return index;
	}
	
	/**
	 * @return a <tt>Hashtable</tt> from feature ids
	 * 	  	   to features
	 */
	public Hashtable getFeatures()
	{
		synchronized (this) {
			if (features == null) {
				computeFeatures();
			}
			return features;
		}
	}
	
	public Feature[] getFeaturesByWeight()
	{
		// Unlike getFeatures this check is not synchronized, so concurrent first calls may each
		// run computeFeatures.
		if (featuresByWeight == null) {
			computeFeatures();
		}
	
		return featuresByWeight;
	}
	
	
	private void computeFeatures()
	{
		// features is assigned before it is filled, so a concurrent reader may see a partly built
		// table.
		features = new Hashtable();
		TreeSet set = new TreeSet(new FeatureComparator());

		// The knowledge base is walked under the Config class lock, which serializes it with other
		// code locking on Config.class.
		synchronized (Config.class) {
			InstanceType[] it = kb.getInstanceTypes();
			
			for (int i=0; i<it.length; i++)
			 { if (it[i].isMaterial())
				{
					CsticType[] cst = it[i].getCsticTypes();			
					for (int j=0; j<cst.length; j++)
					{	if (cst[j].isClassificationRelevant())
						{	CsticFeature f = new CsticFeature(cst[j], it[i], index);
							features.put(f.getId(), f);
							set.add(f);
						}
					}
				}
			}
		}
		
		// Copies the sorted set into an array, heaviest feature first.
		featuresByWeight = new Feature[set.size()];
		
		int i=0;
		for (Iterator featuresIter = set.iterator();
			 featuresIter.hasNext(); i++)
		{	featuresByWeight[i] = (Feature) featuresIter.next();
		}
	}
}
