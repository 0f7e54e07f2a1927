/*
 * Declares extra session operations alongside IConfigSessionClient. Several methods here, such as
 * getContext, setContext, getObjectCstics and getRichConfigurationResultXML, repeat that
 * interface's signatures exactly, so a class implementing both satisfies each with one method. It
 * adds setter partners such as setConfigHasChanged and setConfigScenario, and stores pricing
 * context and knowledge base fields per session. The knowledge base accessors throw
 * java.rmi.RemoteException instead of IpcCommandException.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.monitor.SessionData;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public interface IConfigSessionExt {

    IConfigContainer getConfigItemInfo ( String var_config_id )
    throws IpcCommandException;

    String createConfigWithSolKB ( String var_kb_new,
            String var_kb_new_ver,
            String in_kb_profile,
            String var_language,
            Hashtable<String, String> in_context_name_values,
            String in_scenario_info,
            String var_doc_new,
            String var_doc_item_new,
            String in_solution_id )
    throws IpcCommandException;

    boolean getConfigHasChanged ( String in_config_id )
    throws IpcCommandException;

    /**
     * Pairs with getConfigHasChanged above; both take the config id, so the flag is tracked per
     * configuration.
     */
    void setConfigHasChanged ( String in_config_id,
            boolean in_already_changed )
    throws IpcCommandException;

    IObjectCsticsContainer[] getObjectCstics ( String var_config_id,
            String var_instance_id_to_select,
            String var_object_type,
            Integer var_instance_id,
            IObjTabContainer[] var_tabs_to_cstics )
    throws IpcCommandException;

    Map<String, ArrayList<String>> getExceptions()
    throws IpcCommandException;

    String[] getRichConfigurationResultXML ( boolean var_deep_search )
    throws IpcCommandException;

    /**
     * Returns a String and takes the instance ids to delete as an array; an empty array is allowed
     * by the signature.
     */
    String validateConfiguration ( String[] in_instance_ids_to_delete )
    throws IpcCommandException;

    Hashtable<String, String> getContext()
    throws IpcCommandException;

    void setContext ( Hashtable<String, String> var_external_context )
    throws IpcCommandException;

    String getConfigScenario()
    throws IpcCommandException;

    void setConfigScenario ( String in_config_scenario )
    throws IpcCommandException;

    public boolean isConfigurationAccepted()
    throws IpcCommandException;

    public SessionData getSessionParameters()
    throws IpcCommandException;

    /**
     * Takes a HashMap, which, unlike the Hashtable contexts, permits null keys and values.
     */
    void setExInstIDToInstanceGuidMap ( HashMap<String, String> in_exInstanceIDToInstanceGuidMap )
    throws IpcCommandException;

    HashMap<String, String> getExInstIDToInstanceGuidMap()
    throws IpcCommandException;

    /** functionality enhancement - ItemRelationship **/
    boolean addItemRelationship ( String in_Config_Id,
            String in_Instance_Id,
            String in_Relationshiop_String )
    throws IpcCommandException;

    /**
     * Declares no checked exception, unlike its neighbours.
     */
    void setMCIRootClassName ( String rootInstanceID,
            String rootClassName );

    /**
     * Context information for the currently processed line item to be set in client session
     *
     * @param strDocGuid
     * @param iDocument
     * @param iItem
     * @param strConfigId
     */
    void setPricingContext ( String strDocGuid,
            IDocument iDocument,
            IItemInfo iItem,
            String strConfigId )
    throws IpcCommandException;

    /** Make availble the passed pricing context in the client session */
    void setPricingContextVal ( String strConfigId,
            IPricingContext pricingContext )
    throws IpcCommandException;

    /**
     * Pairs with setPricingContextVal, which takes strConfigId first, whereas setPricingContext
     * above takes it last.
     */
    IPricingContext getPricingContext ( String strConfigId )
    throws IpcCommandException;

    void setPricingDatamodel ( String pricding_datamodel )
    throws IpcCommandException;

    String getPricingDatamodel()
    throws IpcCommandException;

    /**
     * These knowledge base getters and setters take no config id and throw RemoteException, so
     * they hold one value per session.
     */
    String getKbFromData()
    throws RemoteException;

    void setKbFromData ( String strKb )
    throws RemoteException;

    void setKbName ( String strKbName )
    throws RemoteException;

    String getKbName()
    throws RemoteException;

    void setKbVersion ( String strKbVersion )
    throws RemoteException;

    String getKbVersion()
    throws RemoteException;

    void setKbProfile ( String strKbProfile )
    throws RemoteException;

    String getKbProfile()
    throws RemoteException;

}
