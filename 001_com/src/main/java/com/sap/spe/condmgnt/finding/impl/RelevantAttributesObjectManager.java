package com.sap.spe.condmgnt.finding.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.impl.ConditionObjectManager;
import com.sap.spe.condmgnt.exception.ConditionCacheException;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.finding.bo.RelevantAttributes;

/**
 * This class can be used by Client components to create the <code>IRelevantAttributes</code>
 * through the cache.
 * 
 */
public class RelevantAttributesObjectManager extends ConditionObjectManager{

	/**
	 * The Constructor gets the usage.
	 * 
	 * @param usage Code-ID of the usage (for example "XPRC").
	 *                  Must not be <code>null</code> or empty.
	 */
	public RelevantAttributesObjectManager(String usage) {
		super(usage);
	}
	
	/**
	 * Creates a new RelevantAttributes instance.
	 * 
	 * @param application Code-ID of the application.
	 * @param procedureCodeID Code-ID of the procedure.
	 * 
	 * @return new RelevantAttributes instance
	 * 
	 * @exception ConditionInconsistentDBException if problems occur during cache engine access.
	 */
	public RelevantAttributes createRelevantAttributes(String application, String procedureCodeID)
	throws ConditionInconsistentDBException {

		// The key parts must match the index order that RelevantAttributesBuilder.create reads:
		// builder id, usage, application, procedure.
		String key = Key.create(RelevantAttributesBuilder.BUILDER_ID, 
									this.usage,
									application, 
									procedureCodeID);
		
		RelevantAttributes relAttr = null;
		
		try {
			// get the cache object
			relAttr  = (RelevantAttributes)this.cacheFacade.get(key, false);
		}
		catch(ConditionCacheException cacheExc) {
			// The cache exception is replaced, not chained, so its cause is lost. It uses the same
			// message number and parameter order as the builder.
			throw new ConditionInconsistentDBException(
				18, 
				new String[]{procedureCodeID, application, this.usage});
		}		
		return relAttr;
	}
}
