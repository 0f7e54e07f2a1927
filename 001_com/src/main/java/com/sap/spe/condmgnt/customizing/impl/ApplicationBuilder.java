package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.condmgnt.customizing.bo.Application;
import com.sap.spe.condmgnt.customizing.dao.ApplicationDAO;
import com.sap.spe.condmgnt.customizing.to.ApplicationTO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ApplicationBuilder provides applications and application descriptions.
 *  
 * @stereotype builder
 */
public class ApplicationBuilder extends BuilderAdapter {

    // keys to store entries in cache
    
    // key for applications
    protected final static String BUILDER_ID = "AP";
    // data object type at position three in long key
    protected final static String APPLICATIONS = "AL";
    protected final static String DESCRIPTIONS = "DE";

    /**
     * Creates applications or application descriptions.
     * @param keyParts key parts: [1] usage, [2] object type, [3] language
     */
    @Override
    public Object create(String[] keyParts) {

	    // Index 0 holds the builder id "AP" and is not read.
	    String usage = keyParts[1];
	    String objectPart = keyParts[2];
	    
	    // get DAO for this usage
	    DAOManager daoManager = DAOManager.get();
	    ApplicationDAO dao = (ApplicationDAO)daoManager.getDAO(usage, this);
	    
	    Object object = null;
	    // The application list does not depend on language, so its key has only three parts; for
	    // descriptions keyParts[3] is the language.
	    if (objectPart.equals(APPLICATIONS)) {
	        object = getApplications(dao, usage);
	    }
	    else if (objectPart.equals(DESCRIPTIONS)) {
	    	object = dao.getDescriptions(keyParts[3]);
	    	}
        return object;
    }

    /**
     * Gets the applications
     * @param dao ApplicationDAO
     * @return Map
     */
    protected Map getApplications(ApplicationDAO dao, String usage) {
        // Every application of the DAO is loaded into one map, keyed by name, under a single cache
        // entry for each usage.
        List applicationsTOs = dao.getApplications();
        Map applications = new HashMap();
        Iterator iter = applicationsTOs.iterator();
        while (iter.hasNext()) {
            ApplicationTO applicationTO = (ApplicationTO)iter.next();
            Application application = new Application(applicationTO, usage);
            // If two TOs share a name, the later one replaces the earlier.
            applications.put(applicationTO.name, application);
        }
        return applications;
    }
}
