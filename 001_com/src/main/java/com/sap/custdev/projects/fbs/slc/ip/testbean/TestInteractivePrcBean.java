/*
 * Session bean whose two business methods pass query-key checking and query-key generation
 * straight to the condition-table cache. That cache is fetched from its static accessor on each
 * call. The lifecycle callbacks are empty, and only setSessionContext stores any state.
 */
package com.sap.custdev.projects.fbs.slc.ip.testbean;

import com.sap.custdev.projects.fbs.slc.prc.cache.ConditionTable_cache;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class TestInteractivePrcBean implements SessionBean
{
  private  SessionContext myContext;
  private ConditionTable_cache objConditionTable_cache;
  
  public TestInteractivePrcBean()
  {
    
}

  public void ejbRemove()
  {
  }

  public void ejbActivate()
  {
  }

  public void ejbPassivate()
  {
  }

  public void setSessionContext(SessionContext context)
  {
    // Kept only as bean state; neither business method reads it.
    myContext = context;
  }

  public boolean checkQueryKey(String queryKey, String[] KM) {
    // Looks up the shared cache on every call. The query key and the KM array reach it unchanged,
    // so the result depends only on that cache.
    ConditionTable_cache objConditionTable_cache = ConditionTable_cache.getConditionTable_cache();
    return objConditionTable_cache.checkQueryKey(queryKey,KM);
    

}
  public String generateQueryKey(String queryTable, String[] fieldName) {
    // Generation likewise runs entirely in the shared cache, using the table name and field names
    // as given.
    ConditionTable_cache objConditionTable_cache = ConditionTable_cache.getConditionTable_cache();
    return objConditionTable_cache.generateQueryKey(queryTable,fieldName);}
  
  public void ejbCreate() throws CreateException
  {
  }
}
