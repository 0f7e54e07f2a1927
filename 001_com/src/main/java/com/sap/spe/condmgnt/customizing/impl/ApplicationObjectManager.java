/*
 * Reads applications and their descriptions for one usage from the shared cache, with key parts
 * laid out as ApplicationBuilder.create expects. createApplication and getAllApplications both
 * fetch the same cached map from application name to application, keyed by "AP", usage and "AL".
 * Descriptions come from a second map keyed by "AP", usage, "DE" and the user's language.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.IApplication;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Map;

/** 
 * Create all data related to an application. All queries to applications are directed to it. 
 *  
 * @stereotype manager
 */
public class ApplicationObjectManager
    extends ConditionObjectManager
{
    public ApplicationObjectManager(String usage)
    {
        super(usage);
    }
    
    /**
     * Create application
     * @param applicationName String
     * @return IApplication
     */
    public IApplication createApplication(String applicationName)
    {
        String key = Key.create(ApplicationBuilder.BUILDER_ID,
                                usage,
                                ApplicationBuilder.APPLICATIONS);
                                    
        Map applicationMap = (Map)cacheFacade.get(key, false);                                    	
        // An application name that is not in the map yields null rather than an error.
        return (IApplication) applicationMap.get(applicationName);
    }
    
    
    public IApplication[] getAllApplications()
    {
        String key = Key.create(ApplicationBuilder.BUILDER_ID,
                                usage,
                                ApplicationBuilder.APPLICATIONS);
                                    
        Map applicationMap = (Map)cacheFacade.get(key, false);        
        // The array is sized from the map, so toArray fills it in place with every application and
        // leaves no trailing nulls.
        IApplication[] applications = new IApplication[applicationMap.size()]; 											 
        applicationMap.values().toArray(applications);
        return applications;
    }
    
        /**
     * Creates a application  description.
     * @param applicationName String
     */

    public String createDescription(String applicationName) 
    {    
        // The language goes in at key index 3, the slot that ApplicationBuilder.create passes to
        // the description DAO.
        String language = 
            RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage();
            
        String key =
          Key.create(ApplicationBuilder.BUILDER_ID,
                     usage,
                     ApplicationBuilder.DESCRIPTIONS,
                     language);
        Map descriptions = (Map)cacheFacade.get(key, false);
                 
        // The descriptions map is keyed by application name, so a missing name returns null.
        return (String)descriptions.get(applicationName);
    }

}
