/*
 * Looks up access sequences and their descriptions for one usage through the inherited
 * cacheFacade. Each key's parts sit at the positions AccessSequenceBuilder.create reads: builder
 * id, usage, object type, application, then either the sequence name or a language. Sequences are
 * cached one per name, while descriptions are cached as one map per application and language.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.IAccessSequence;
import com.sap.spe.condmgnt.exception.ConditionCacheException;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Map;

/** 
 * Create data related to an access sequence.
 *  
 * @stereotype manager
 */
public class AccessSequenceObjectManager
    extends ConditionObjectManager
{
    public AccessSequenceObjectManager(String usage)
    {
        super(usage);
    }

    /**
     * Create access sequence
     * @param application String
     * @param accessSequenceName String
     * @return IAccessSequence
     */
    public IAccessSequence createAccessSequence(String application, String accessSequenceName)
        throws ConditionInconsistentDBException
    {
        Object resource;

        // The parts are id "AS", usage, type "SQ", application and name, which land at indices 0
        // to 4 of the builder's key parts.
        String key =
            Key.create(AccessSequenceBuilder.BUILDER_ID,
                       usage,
                       AccessSequenceBuilder.ACCESS_SEQUENCE,
                       application,
                       accessSequenceName);

        try
        {
            resource = cacheFacade.get(key, false);
            return (IAccessSequence) resource;
        }
        catch(ConditionCacheException ex)
        {
            // Only a nested ConditionInconsistentDBException is unwrapped, to fit the throws
            // clause; any other cache failure is rethrown unchanged.
            if (ex.getNestedException() instanceof ConditionInconsistentDBException)
                throw (ConditionInconsistentDBException) ex.getNestedException();
            else
                throw ex;
        }
    }
    
    public String getDescription(IAccessSequence accessSequence)
    {
        // The current user's language takes the name's slot in the key, so each language gets its
        // own cached description map.
        String language =
            RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage();
                
        String key =
            Key.create(AccessSequenceBuilder.BUILDER_ID,
                       usage,
                       AccessSequenceBuilder.DESCRIPTIONS,
                       accessSequence.getApplication(),
                       language);

        Map descriptions = (Map)cacheFacade.get(key, false);
        // The map is keyed by access sequence name, so a name without an entry yields null.
        return (String) descriptions.get(accessSequence.getName());
    }

}
