/*
 * Builds an exact-match index for one standard product. The constructor reads that product's cases
 * from the global case base, reduces each configuration to an int hash key and groups product ids
 * under their key. A search recomputes the key for the query configuration and takes the ids
 * stored under it. It keeps only cases whose configuration equalsConfig the query, each returned
 * as a Match at distance 0.0. The same determineHashKey methods serve both building and searching,
 * so stored keys and query keys are computed alike.
 */
package com.sap.sce.casebase;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.ExtConfig;
import com.sap.sce.front.base.ExtCstic;
import com.sap.sce.front.base.ExtInstance;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sxe.sys.SAPDate;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Index for exact similarity search.
 * The cases are stored under a hash key computed from their configuration.
 *
 */
public class ExactIndex extends AbstractIndex
	implements Serializable {


	
	public static final String COMP_Exact_Index = ExactIndex.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(COMP_Exact_Index);

	/**
	 * Maps an Integer hash key to a Vector of product id Strings; one key can hold several ids,
	 * whether their configurations are equal or only their keys collide.
	 */
	private HashMap keyToProductIds;
	private String logsys;

	/**
	 * Constructor of the ExactIndex
	 */
	public ExactIndex(String logsys, String standardProduct, String productType, SAPDate targetDate, KnowledgeBase kb)	{
		super("exact index", logsys, standardProduct, productType, targetDate, kb);
	
		keyToProductIds = new HashMap();

		// read case base
		
		CaseBase cb = CaseBase.getCaseBase();
		// Only cases for this logsys, standard product and product type enter the index.
		Enumeration caseEnumeration = cb.getCasesOfStandardProduct(logsys, standardProduct, productType);
		
		while (caseEnumeration.hasMoreElements()) {
			Case c = (Case) caseEnumeration.nextElement();
			
			// calculate hashkey
			
			ExtConfig config = c.getExtConfig();
			String productId = c.getProductId();
			
			if (logging.beDebug())
				logging.debugT("cbase.exactindex: determining hashkey for " + productId);

			Integer hashkey = determineHashKey(config);
			
			if (logging.beDebug())
				logging.debugT("cbase.exactindex: inserting " + productId + " with hashkey " + hashkey.toString());

			
			// The lookup and the creation of a missing per-key Vector run under the index lock, so
			// they happen as one step.
			synchronized (this) {
				Vector hashdata = (Vector) keyToProductIds.get(hashkey);
				if (hashdata == null) {
					hashdata = new Vector();
					keyToProductIds.put(hashkey, hashdata);				
				}
	
				hashdata.addElement(productId);
			}
		}
	}
	
	/**
	 * Determine the hash-key for the given configuration.
	 * Used both in creation of index and search
	 */
	private Integer determineHashKey(ExtConfig config) {
		// Instance keys are combined with XOR, so the result does not depend on instance order; a
		// configuration with no instances gets key 0.
		int key = 0;
		
		ExtInstance[] inst = config.getInstances();
		
		for (int i=0;i<inst.length;i++) {
			key ^= determineHashKey(inst[i]);
			
			if (logging.beDebug())
				logging.debugT("> key after " + inst[i].getName() + ": " + key);
		}

		return new Integer(key);
	}


	private int determineHashKey(ExtInstance instance) {
		// Java precedence makes this (name*1024 + 16*id) ^ classType ^ objectType. For example,
		// name hash 2 and id hash 3 give 2048 + 48 = 2096 before the two XORs. An int overflow
		// simply wraps.
		int key =
				instance.getName().hashCode() * 1024+
				16 * instance.getId().hashCode() ^ 
				instance.getClassType().hashCode() ^
				instance.getObjectType().hashCode();

		ExtCstic[] cstic = instance.getCstics();
		
		for (int i=0;i<cstic.length;i++) {
			key ^= determineHashKey(cstic[i]);

			if (logging.beDebug())
				logging.debugT(">> key after " + instance.getName() + "." + cstic[i].getName() + "=" + cstic[i].getValue() + ": " + key);
		}
		
		return key;
	}


	private int determineHashKey(ExtCstic cstic) {
		String name = cstic.getName();
		
		String[] values = cstic.getValues();
		
		// Example: name "A" (hash 65) with values "x" (120) and "y" (121) gives 65 ^ 120 = 57,
		// then 57 ^ 121 = 64. A characteristic with no values keys on its name hash alone.
		int hashCode = name.hashCode();

		for (int i=0;i<values.length;i++)
			hashCode ^= values[i].hashCode();

		return hashCode;
	}

	/**
	 * Should allow to change search mode -- searching with the hash key is always exact
	 * @return true
	 */
	public boolean setMode(int mode) {
		return true;
	}
	
	public int getMode()	{
		return MODE_EXACT;
	}

	/**
	 * number and maxDist are ignored; only the case's configuration decides the result.
	 */
	public Match[] search(Case c, Integer number, Double maxDist) {
			// first, extract the ExtConfig from the Case
			ExtConfig config = c.getExtConfig();
			
			return search(config);
	}

	private Match[] search(ExtConfig config) {
		if (logging.beDebug())
			logging.debugT("Determining search hash key");

		Integer hashkey = determineHashKey(config);

		if (logging.beDebug())
			logging.debugT("Searching with hash key " + hashkey.toString());
		
		// then search in the map
		
		Vector productIds = (Vector) keyToProductIds.get(hashkey);
		
		// No id under this key means no case can match, so an empty array is returned rather than
		// null.
		if (productIds == null) {
			return new Match[0];
		}
		
		// then build the resulting product list; equal hash keys do not
		// guarantee equal configurations
		
		Vector matches = new Vector();
		Enumeration e = productIds.elements();
		
		while (e.hasMoreElements()) {
			String productId = (String) e.nextElement();
			// Ids that getCase cannot resolve to a case are skipped.
			Case c = getCase(productId);
			
			if (c != null) {
				//compare the ExtConfigs manually to check for the match
				ExtConfig cConfig = c.getExtConfig();
					
				// Equal keys can come from different configurations, so only a full equalsConfig
				// comparison admits a case.
				if (cConfig.equalsConfig(config)) {
					Match result = new Match(c);
					result.setTotalDistance(0.0);
					matches.addElement(result);
				}
			}
		}
		
		Match[] matchArray = new Match[matches.size()];
		matches.copyInto(matchArray);
		return matchArray;
	}

	public Match[] search(Config c, Integer number, Double maxDist)	{
		// The Config is converted to an ExtConfig so it can be hashed and compared the same way as
		// stored cases.
		ExtConfig config = new ExtConfig(c, false);
		return search(config);
	}

	public double getAvgDistance() {
		return 1.0;
	}
	
	/**
	 * Exact search uses no value collector or feature finder, so both getters return null.
	 */
	public ValueCollector getValueCollector()	{
		return null;
	}

	public FeatureFinder getFeatureFinder() {
		return null;
	}	
}
