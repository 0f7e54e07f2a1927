package com.sap.custdev.projects.fbs.slc.ip.testbean;

import com.sap.custdev.projects.fbs.slc.prc.cache.ConditionTable_cache;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class TestInteractivePrcBean implements SessionBean {

  private SessionContext myContext;

    public void ejbRemove() { }

    public void ejbActivate() { }

    public void ejbPassivate() { }
    /**
     * Set the associated session context. The container calls this method after the instance
     * creation. The enterprise Bean instance should store the reference to the context
     * object in an instance variable. This method is called with no transaction context.
     *
     * @param context A SessionContext interface for the instance
     */
    public void setSessionContext(SessionContext context) {
        myContext = context;
    }

    /**
     * Only delegates; any validation of pricingType or params happens in the cache.
     */
    public boolean checkQueryKey(String pricingType, String[] params) {
        // Uses the shared cache instance rather than its own copy, so results reflect whatever the
        // cache currently holds.
        ConditionTable_cache objConditionTable_cache = ConditionTable_cache.getConditionTable_cache();
        return objConditionTable_cache.checkQueryKey(pricingType, params);
    }

    /**
     * Builds a key with the same cache that checkQueryKey consults, so the two calls operate on
     * one key scheme.
     */
    public String generateQueryKey(String pricingType, String[] obj) {
        ConditionTable_cache objConditionTable_cache = ConditionTable_cache.
            getConditionTable_cache();
        return objConditionTable_cache.generateQueryKey(pricingType,obj );
    }

    /**
     * Stateless setup; nothing to initialise, but the home interfaces require a matching create
     * method.
     */
    public void ejbCreate( ) throws CreateException {
    }
}
