/*
 * Builds condition-type objects, lists of condition-type names and description maps for the cache,
 * choosing by the object-type code in keys[2]. A condition type is read from the DAO and then
 * linked to its access sequence and, if it names another type, to that reference type. Both are
 * fetched through the usage's customizing engine. Database inconsistencies are raised as a checked
 * exception inside the builder and turned into an unchecked cache exception at create.
 * ConditionTypeObjectManager unwraps that exception again.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IAccessSequence;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.bo.ConditionType;
import com.sap.spe.condmgnt.customizing.dao.ConditionTypeDAO;
import com.sap.spe.condmgnt.customizing.to.ConditionTypeTO;
import com.sap.spe.condmgnt.exception.ConditionCacheException;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.vmc.logging.Location;

public class ConditionTypeBuilder extends BuilderAdapter {

    private static final Location LOCATION = Location.getLocation(ConditionTypeBuilder.class);

	/**
	 * Codes matched against keys[2]; keys[3] is the application and keys[4] is the type name or
	 * the language, depending on the code.
	 */
	protected static final String BUILDER_ID               = "TY";
	protected static final String CONDITION_TYPE           = "CT";
	protected static final String DESCRIPTIONS             = "DE";
	protected static final String CONDITION_TYPE_NAMES     = "AC";
	
	
	public Object create(String[] keys) {
		String   usage        = keys[1];
		String   objectType   = keys[2];
		
		ConditionTypeDAO conditionTypeDAO = (ConditionTypeDAO) DAOManager.get().getDAO(usage, ConditionTypeBuilder.class);
		Object object = null;
        
		// create declares no checked exceptions, so ConditionInconsistentDBException is wrapped
		// below with the original kept as the nested cause; ConditionTypeObjectManager relies on
		// that nesting to rethrow it.
		try {
            if (objectType.equals(CONDITION_TYPE)) {
                object = getConditionType(usage, keys[3], keys[4]);
            } else if (objectType.equals(CONDITION_TYPE_NAMES)) {
                object = conditionTypeDAO.getAllConditionTypeNames(keys[3], usage);
            } else if (objectType.equals(DESCRIPTIONS)) {
                object = conditionTypeDAO.getDescriptions(keys[3], usage, keys[4]);
            }		    
        } 
        
        catch (ConditionInconsistentDBException ex) {
            throw new ConditionCacheException(203, new Object[] { CONDITION_TYPE, usage}, ex);
        }
    	
		return object;
	}

    /**
     * Reads a condition type from the database and resolves its access sequence
     * and reference condition type.
     *
     * @return the condition type, or <code>null</code> if its access sequence cannot be found
     * @throws ConditionInconsistentDBException if the condition type does not exist
     */
    protected ConditionType getConditionType(String usage, String application, String name)
            throws ConditionInconsistentDBException {

        ConditionTypeDAO conditionTypeDAO = (ConditionTypeDAO) DAOManager.get().getDAO(usage,
            ConditionTypeBuilder.class);
        ConditionCustomizingEngine customizingEngine = (ConditionCustomizingEngine) ConditionCustomizingEngineFactory.getFactory()
            .getCustomizingEngine(usage);
        ConditionTypeTO conditionTypeTO = conditionTypeDAO.getConditionType(application, usage, name);
        ConditionType conditionType = null;
        // A missing record is an error, while a missing access sequence below only logs a warning
        // and yields null.
        if (conditionTypeTO == null) {
            Object[] args = { name, application, usage };
            throw new ConditionInconsistentDBException(15, args);
        } else {
            //if the condition type has an access sequence, get it.
            IAccessSequence accessSequence = null;
            // A type with no access sequence name skips both the lookup and the timestamp default.
            if (conditionTypeTO.accessSequence != null) {
                accessSequence = customizingEngine.getAccessSequence(application, conditionTypeTO.accessSequence);
                if (accessSequence == null) {
                    Object[] args = { name, application, usage,
                            conditionTypeTO.accessSequence };
                    Configuration.CATEGORY.warning(LOCATION,
                            "/SAPCND/DET", 19, args);
                    return null;
                }
                // The fixed default is applied only when an access sequence exists; it is written
                // into the transfer object itself, so the ConditionType built from it sees the
                // default.
                if (conditionTypeTO.accessTimestamp == null) {
                    conditionTypeTO.accessTimestamp = "DET_DEFAULT_TIMESTAMP";
                }
            }
            IConditionType referenceConditionType = null;
            // The lookup is skipped when the reference names the type itself (compared ignoring
            // case), so a type never asks the engine for itself while it is being built.
            if (conditionTypeTO.referenceConditionType != null &&
                    !conditionTypeTO.referenceConditionType.equalsIgnoreCase(conditionTypeTO.name)) {
                referenceConditionType = customizingEngine.getConditionType(application,
                        conditionTypeTO.referenceConditionType);
            }
            conditionType = createUsageSpecificConditionType(conditionTypeTO, referenceConditionType, accessSequence);
        }
        return conditionType;
    }

    /**
     * Subclasses can override this hook to return a usage-specific ConditionType built from the
     * same three parts.
     */
    protected ConditionType createUsageSpecificConditionType(ConditionTypeTO conditionTypeTO, IConditionType referenceConditionType, IAccessSequence accessSequence) {
        return new ConditionType(conditionTypeTO, referenceConditionType, accessSequence);
    }
}
