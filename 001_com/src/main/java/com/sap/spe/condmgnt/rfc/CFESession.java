package com.sap.spe.condmgnt.rfc;

import com.sap.spe.condmgnt.finding.IConditionFindingManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 *       The CFESession class holds all necessary information for a
 *       condition finding analysis. When analysis is desired an instance of
 *       this class is stored in the session. In the condition
 *       finding, this object will be filled with all traced condition finding
 *       managers. The stored condition finding managers can be used when analysis
 *       is requested.
 */
public class CFESession implements Serializable {

    /**
     * Session attribute key under which DetermineConditions stores and looks up this object.
     */
    public final static String SESSION_ALIAS = "/AP/PRC/Conditions/Session";
    
    /**
     * Keyed by request line ID. Adding a manager for an existing line ID replaces the earlier one.
     */
    Map cfeManagers = new HashMap(5);
    
    
    /**
     * Package-private, so only classes in this package can create a session object.
     */
    CFESession(){
        
    }
    
    /**
     * Add the condition finding manager identified by the lineId to the session.
     * @param lineId the identification of the condition finding manager.
     * @param mgr the condition finding manager to add to the session.
     */
    public void addCFEManager(String lineId, IConditionFindingManager mgr){
        cfeManagers.put(lineId,mgr);
    }
    /**
     * Return the condition finding manager identified by the lineId from the session.
     * @param lineId the identification of the condition finding manager.
     * @return the condition finding manager stored in the session, or null.
     * 
     */
    public IConditionFindingManager getCFEManger(String lineId){
        // Returns null when no manager has been stored for lineId, so callers must create one in
        // that case.
        return (IConditionFindingManager)cfeManagers.get(lineId);
    }
    
}
