package com.sap.sce.casebase;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.ExtConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * The ValuePartitionMap builds a partition matrix over a given set of
 * IncompleteCases. The matrix has a dimension (#features x #values) and
 * contains sets of cases that have the respective value at the specified
 * feature.
 * 
 */

class ValuePartitionMap implements Serializable
{
	//~ Instance Fields -------------------------------------------------------------------------------------------------

	// reference to the underlying (free of incompletes) case base
	private IncompleteIndex index;

	// the search features, one feature per axis of the matrix
	private Feature[] features;

	// size of case base
	private int caseBaseSize = 0;

	// ordered set of all cases in the casebase
	private TreeSet allCases;

	// the map from (partition dimension x partition stretch)
	// to (set of products)
	public HashMap featureToPartition;

	/**
	 * Compares a set by cardinality of its elements; ensures that the first
	 * element is always the smallest set to save time while intersecting
	 * 
	 */
	class TreeSetComparator implements Comparator, Serializable
	{
		/**
		 * Orders sets by size first, so the candidate sets sorted with it are consumed smallest
		 * first and every intersection starts from the smallest remaining set.
		 */
		public int compare(Object o1, Object o2)
		{
			TreeSet l1 = (TreeSet)o1;
			TreeSet l2 = (TreeSet)o2;
			int s1 = l1.size();
			int s2 = l2.size();

			// Sizes are bounded by the case base size, so the difference cannot overflow an int.
			if (s1 != s2)
			{
				// Equal-sized sets fall back to comparing their string forms so that distinct sets
				// of the same size are not treated as duplicates and dropped by the sorted set;
				// sets with identical content still collapse into one, which does not change an
				// intersection.
				return (s1 - s2);
			}

			// if both sets have the same size, we compare them by
			// means of their string representation
			return l1.toString().compareTo(l2.toString());
		}
	}

	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(ValuePartitionMap.class.getName());

	//~ Constructors ----------------------------------------------------------------------------------------------------

	/**
	 * Generates a partition matrix for the given set of cases. Only features
	 * with a positive weight get a partition; a case whose value for a
	 * feature is unknown is not entered into that feature's partition.
	 * 
	 * @param finder the finder that can be used to get the features
	 * @param index casebase
	 */
	public ValuePartitionMap(FeatureFinder finder, IncompleteIndex index)
	{
		this.index = index;

		// features of the feature finder may be sorted in any order;
		// calling getFeaturesByWeight ensures that the features
		// will be sorted according to their weight
		this.features = finder.getFeaturesByWeight();

		// features are used as keys, so we need a hash map
		this.featureToPartition = new HashMap(this.features.length);

		// Cases are counted, and allCases is filled, only while the first weighted feature is
		// processed; without this flag every further feature would count the cases again.
		boolean caseBaseSizeComputed = false;
		allCases = new TreeSet();

		// copy the cases once so they can be iterated for every feature
		List caseList = new ArrayList();
		// The index iterator is drained once into a list because the cases must be walked again
		// for each weighted feature.
		Iterator caseIterator = index.getCases();

		while (caseIterator.hasNext())
		{
			caseList.add(caseIterator.next());
		}

		// for all NON-ZERO-WEIGHT features
		for (int i = 0; i < features.length; i++)
		{
			Feature f = features[i];
			// Features with zero or negative weight get no partition; search skips them with the
			// same test, so the two checks must stay in step or search throws
			// IllegalStateException.
			if (f.getWeight() > 0)
			{
				// create a new empty map for this feature and insert it into
				// the feature to tree map
				HashMap valueToProductIdSet = new HashMap();
				this.featureToPartition.put(f, valueToProductIdSet);

				// for all cases
				Iterator cases = caseList.iterator();
				while (cases.hasNext())
				{
					String value;
					Case c = (Case)cases.next();

					// determine the feature value
					// add the case into the appropiate stretch
					// of this dimension

					if (!caseBaseSizeComputed)
					{
						this.caseBaseSize++;
						allCases.add(c.getProductId());
					}

					value = f.getValue(c);
					// A case with no value for this feature appears in no set of its partition, so
					// a search that fixes this feature can never return it.
					if (value != null)
					{
						TreeSet productIdSet = (TreeSet)valueToProductIdSet.get(value);
						if (productIdSet == null)
						{
							productIdSet = new TreeSet();
							valueToProductIdSet.put(value, productIdSet);
						}
						productIdSet.add(c.getProductId());
					}
				}

				// case base size now computed
				caseBaseSizeComputed = true;
			}
		}

		if (logging.beDebug())
		{
			logging.debugT("Constructed value partition: " + toString());
		}
	}

	//~ Methods ---------------------------------------------------------------------------------------------------------

	/**
	 * Tries to find the max best complete matches for the given search. If it
	 * finds less than max matches, it puts just all what it has found into
	 * the result set All found completes match the given ExtConfig on all
	 * values, if it cannot find any completes, it returns an empty result
	 * set.
	 * 
	 * @param config the config to be searched for
	 * @param number max result size, or null for no limit
	 * @return best completes matches
	 */
	public Match[] search(ExtConfig config, Integer number)
	{
		if (logging.beDebug())
		{
			logging.debugT("Starting incomplete search for " + config.toString());
		}

		int max;
		// A null limit means no limit at all.
		if (number == null)
		{
			max = Integer.MAX_VALUE;
		}
		else
		{
			max = number.intValue();
		}

		// get the candidate sets associated with the feature values in the
		// search
		// configuration
		TreeSet[] partialResults = new TreeSet[features.length];
		for (int i = 0; i < features.length; i++)
		{
			Feature f = features[i];
			if ((f.getWeight() > 0) && isFeatureRelevant(f))
			{
				HashMap partition;
				String value;

				partition = (HashMap)featureToPartition.get(f);
				if (partition == null)
				{
					// Only reached if this weight test and the one in the constructor disagree,
					// since the constructor enters every positive-weight feature.
					throw new IllegalStateException("feature " + f + " must be in partition map, but isn't");
				}
				value = f.getValue(config);

				// if the value of 'f' is not relevant we have this not part
				// of the results
				// else we can put the candidates set into the result array
				if (value == null)
				{
					// A null query value leaves this feature unconstrained.
					partialResults[i] = null;
				}
				else
				{
					TreeSet productIdSet = (TreeSet)partition.get(value);
					if (productIdSet != null)
					{
						partialResults[i] = productIdSet;
					}
					else
					{
						// bail out if we saw an unknown value; the search can
						// go no further,
						// because according to the semantics of complete
						// retrieval all
						// cases must exhibit this feature.
						logging.debugT("no match, value " + value + " is not in the casebase");
						// No case has this value, so no complete match can exist and the search
						// stops with an empty result.
						return new Match[0];
					}
				}
			}
			else
			{
				partialResults[i] = null;
			}
			if ((partialResults[i] != null) && logging.beDebug())
			{
				logging.debugT("partial results(" + f.getId() + "): " + treeSetToString(partialResults[i]));
			}
		}

		// first sort the candidate sets to ensure that we can save
		// intersection costs.
		TreeSet set = new TreeSet(new TreeSetComparator());

		for (int i = 0; i < partialResults.length; i++)
		{
			TreeSet nextSet = partialResults[i];
			if (nextSet != null)
			{
				set.add(nextSet);
			}
		}

		// now the set of candidates becomes our result, and we can
		// sequentially cross out candidates until we cannot do this
		// any more or until we have reached max candidates or less
		TreeSet cand;
		// With no constraining feature every case qualifies, and the result is simply the first
		// max product ids of allCases.
		if (set.size() == 0)
		{
			// no feature of the query restricts the search,
			// so all case are possible candidates!
			cand = allCases;
		}
		else
		{
			cand = (TreeSet)set.first();
			set.remove(cand);

			boolean pointlessContinuing = false;
			// Intersection stops when no sets are left, when the candidates already fit within
			// max, or when the last set judged poorly selective has been intersected.
			while ((set.size() > 0) && (cand.size() > max) && !pointlessContinuing)
			{
				// now go on and intersect until we have reach max, or cannot
				// reduce candidate set any further
				TreeSet nextCand = (TreeSet)set.first();

				// if the next set covers a large part of the case base, the
				// intersection will hardly reduce the candidates; this is the
				// last intersection before checking the candidates directly
				int nextSize = nextCand.size();
				// A set covering at least half the case base hardly narrows the candidates, nor
				// does one covering a tenth when more than 100 cases fall to each remaining set.
				// Example: 1000 cases and 5 sets left gives 1000/5 = 200 > 100, so a set of 100 or
				// more ends the loop after this intersection.
				if ((nextSize >= caseBaseSize / 2)
					|| ((nextSize >= (caseBaseSize / 10)) && (caseBaseSize / set.size() > 100)))
				{
					// The flag is set before the intersection, so this set is still applied before
					// the loop exits.
					pointlessContinuing = true;
				}

				// Removal depends on the comparator, so the set must not change between first()
				// and remove().
				set.remove(nextCand);

				// perform the intersection
				TreeSet newCand = new TreeSet();
				Iterator candIter = cand.iterator();
				while (candIter.hasNext())
				{
					String productId = (String)candIter.next();
					if (nextCand.contains(productId))
					{
						newCand.add(productId);
					}
				}

				// now we have the new candidate set
				cand = newCand;
			}

			// if candidate sets are left over, go through the candidates
			// and check each of them against the search values.
			if (set.size() > 0)
			{
				// Constraints not yet applied are checked one case at a time against the stored
				// configuration, rather than by intersecting the remaining sets.
				logging.debugT("Checking candidate set of size " + cand.size() + " for up to " + max + " hits");

				TreeSet revised = new TreeSet();

				Iterator candIter = cand.iterator();
				int count = 0;
				// Checking stops once max matches are found, so the revised set never holds more
				// than max ids.
				while (candIter.hasNext() && (count < max))
				{
					String productId = (String)candIter.next();
					Case c = this.index.getCase(productId);
					ExtConfig caseCfg = c.getExtConfig();

					// check whether the product represented by the case
					// corresponds to the search values. Break out as soon
					// as we encounter a mismatch.
					boolean equals = true;
					// Every relevant weighted feature is tested again, including those already
					// intersected, so a candidate that passes matches on every search value given.
					for (int i = 0; (i < features.length) && equals; i++)
					{
						Feature f = features[i];
						if ((f.getWeight() > 0) && isFeatureRelevant(f))
						{
							String searchVal = f.getValue(config);
							if (searchVal != null)
							{
								String storedVal = f.getValue(caseCfg);
								// A case with no stored value fails whenever the search specifies
								// a value.
								if ((storedVal == null) || !searchVal.equals(storedVal))
								{
									equals = false;
									if (logging.beDebug())
									{
										String msg =
											"Candidate "
												+ productId
												+ " has mismatch for feature "
												+ f.getId()
												+ " (weight="
												+ f.getWeight()
												+ "):"
												+ " storedVal= "
												+ storedVal
												+ " , searchVal= "
												+ searchVal;
										logging.debugT(msg);
									}
								}
							}
						}
					}

					// if the candidate product turned out to be a match then
					// bring it onto the result set.
					if (equals)
					{
						revised.add(productId);
						count++;
					}
				}

				cand = revised;
			} // defered check of candidates
		} // not all features null

		// turn up to max candidates into matches
		Iterator resultIter = cand.iterator();
		ArrayList matches = new ArrayList();

		// Sets are ordered by product id, so the matches returned are the first max ids in that
		// order, not a ranking by score.
		for (int i = 0; (i < max) && resultIter.hasNext(); i++)
		{
			matches.add(new Match(index.getCase((String)resultIter.next())));
		}

		Match[] result = new Match[matches.size()];
		matches.toArray(result);

		return result;
	}

	/**
	 * Useful for debugging
	 * 
	 * @param s the tree set to be reproduced
	 * @return a string representing the tree set
	 */
	private static String treeSetToString(TreeSet s)
	{
		if (s == null)
		{
			return "null";
		}

		StringBuffer result = new StringBuffer();
		boolean first = true;

		for (Iterator iter = s.iterator(); iter.hasNext();)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				result.append(",");
			}
			result.append(iter.next().toString());
		}
		return result.toString();
	}

	/**
	 * Checks whether a feature is relevant for this ValuePartitionMap. A
	 * feature that is no CsticFeature is always relevant. A CsticFeature is
	 * relevant if its cstic type is neither balanced, nor a pricing cstic,
	 * nor aggregating.
	 * 
	 * @param f a feature
	 * @return true, if the feature is relevant for search, false if it must be
	 *         disregarded
	 */
	private boolean isFeatureRelevant(Feature f)
	{
		boolean relevant;

		relevant = true;
		if (f instanceof CsticFeature)
		{
			CsticFeature cf = (CsticFeature)f;
			CsticType type = cf.getType();

			// Balanced, pricing and aggregating cstics are left out, both when candidate sets are
			// collected and when each candidate is checked.
			if (type.isBalanced() || type.isPricingCstic() || type.isAggregating())
			{
				relevant = false;
			}
		}

		return relevant;
	}

	/**
	 * Helper method for examining content
	 * 
	 * @return a String representing this ValuePartitionMap
	 */
	public String toString()
	{
		StringBuffer b = new StringBuffer();

		try
		{
			// Any exception while rendering is caught and appended, so this method does not throw
			// from debug logging.
			for (Iterator featureIterator = this.featureToPartition.keySet().iterator(); featureIterator.hasNext();)
			{
				Feature f = (Feature)featureIterator.next();
				HashMap m = (HashMap)this.featureToPartition.get(f);

				b.append("partition(");
				b.append(f.getId());
				b.append(")=");

				for (Iterator valueIterator = m.keySet().iterator(); valueIterator.hasNext();)
				{
					String value = (String)valueIterator.next();
					TreeSet productIdSet = (TreeSet)m.get(value);

					b.append("valuemap(");
					b.append(value);
					b.append(" -> ");

					boolean first = true;
					Iterator productIdIter = productIdSet.iterator();
					while (productIdIter.hasNext())
					{
						if (first)
						{
							first = false;
						}
						else
						{
							b.append(",");
						}

						String productId = (String)productIdIter.next();

						b.append(productId);
					}

					b.append(")");
				}

				b.append("\n");
			}
		}
		catch (Exception e)
		{
			b.append("Exception during toString(): ");
			b.append(e.getMessage());
		}

		return b.toString();
	}
}
