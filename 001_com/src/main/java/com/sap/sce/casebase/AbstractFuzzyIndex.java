package com.sap.sce.casebase;

import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.ExtConfig;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sxe.sys.SAPDate;

import java.util.Arrays;
import java.util.Vector;

/**
 * Base of the similarity search indexes: the features of the knowledge base's products are
 * compared, and a search of a case or configuration searches its external configuration.
 */
public abstract class AbstractFuzzyIndex extends AbstractIndex
{
	protected FeatureFinder finder;
	private ValueCollector valueCollector;

	public AbstractFuzzyIndex(String id, String logsys, String standardProduct, String productType,
							  SAPDate targetDate, KnowledgeBase kb)
	{
		super(id, logsys, standardProduct, productType, targetDate, kb);
		// Set after the superclass constructor has loaded the cases, so that constructor cannot
		// use the finder.
		finder = new DefaultFeatureFinder(this, kb);
	}

	protected abstract Match[] search(ExtConfig config, Integer number, Double maxDist);

	public Match[] search(Case c, Integer number, Double maxDist)
	{
		return search(c.getExtConfig(), number, maxDist);
	}

	public Match[] search(Config config, Integer number, Double maxDist)
	{
		// A new external configuration is built on every call.
		return search(new ExtConfig(config, false), number, maxDist);
	}

	public FeatureFinder getFeatureFinder()
	{
		return finder;
	}

	/**
	 * The values of the features in the cases valid at the target date.
	 */
	public synchronized ValueCollector getValueCollector()
	{
		// Built once on first use and then shared; synchronized so concurrent callers get the same
		// collector.
		if (valueCollector == null)
			valueCollector = new ValueCollector(new Vector(Arrays.asList(finder.getFeaturesByWeight())), this);
		return valueCollector;
	}
}
