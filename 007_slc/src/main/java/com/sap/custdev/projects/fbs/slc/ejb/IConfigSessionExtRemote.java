/*
 * Remote business methods of a configuration session. They cover creating a configuration,
 * per-configuration change flags, object characteristics, exceptions, validation, context and
 * scenario, the mapping of external instance IDs to GUIDs, the pricing context and data model, and
 * knowledge-base identifiers. Every method declares RemoteException, so the interface can be mixed
 * into the remote EJB views ConfigSessionBean and IConfigSessionBeanRemote. Some methods are keyed
 * by a configId argument; the others read or set values with no configuration ID.
 */
package com.sap.custdev.projects.fbs.slc.ejb;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IObjTabContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IObjectCsticsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingContext;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.monitor.SessionData;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public  interface IConfigSessionExtRemote {

	
	    /**
	     * The knowledge-base key, a Hashtable context and the product identifiers are all passed
	     * in this single call, which returns a String.
	     */
	    String createConfigWithSolKB(String kbName, String kbVersion, String kbProfile, String kbLogsys, Hashtable context, 
                String productId, String productType, String productLogsys, String productVariantKbName)
    throws IpcCommandException, RemoteException;

    IConfigContainer getConfigItemInfo(String extIdSet) 
    throws IpcCommandException, RemoteException;

	boolean getConfigHasChanged(String configId)
			throws IpcCommandException, RemoteException;

	public void setConfigHasChanged(String configId, boolean changed)
			throws IpcCommandException, RemoteException;

	public IObjectCsticsContainer[] getObjectCstics(String guid, String parentInstGuid,
			String objKey, Integer objType, IObjTabContainer [] result) throws IpcCommandException, RemoteException;

	public Map<String, ArrayList<String>> getExceptions() throws IpcCommandException, RemoteException ;

	public String[] getRichConfigurationResultXML(boolean b)  throws IpcCommandException, RemoteException  ;

	public String validateConfiguration(String[] promptingExec) throws IpcCommandException, RemoteException;

	
    /**
     * getContext and setContext exchange the context as a Map of String to String, unlike
     * createConfigWithSolKB, which takes a Hashtable.
     */
    public Map<String, String> getContext()  throws IpcCommandException, RemoteException  ;

    public void setContext(Map<String, String> context) throws  IpcCommandException, RemoteException ;

    public String getConfigScenario()  throws IpcCommandException, RemoteException ;

    public void setConfigScenario(String scenario)    throws IpcCommandException, RemoteException;

    public boolean isConfigurationAccepted()  throws IpcCommandException, RemoteException  ;

    public SessionData getSessionParameters()  throws IpcCommandException, RemoteException ;

	// Interaction with external document
	void setExInstIDToInstanceGuidMap(HashMap<String, String> instIdInstanceGuidMap)  throws IpcCommandException, RemoteException ;
	/**
	 * Read side of the instance-ID-to-instance-GUID map set just above; the line-item GUID map set
	 * below has no getter in this interface.
	 */
	HashMap<String, String> getExInstIDToInstanceGuidMap() throws IpcCommandException, RemoteException;

	void setExInstIDToLineItemGuidMap(HashMap<String, String> instIdLineItemGuidMap)  throws IpcCommandException, RemoteException ;

	boolean addItemRelationship(String parentInstID, String child,
                                    String instanceID) throws IpcCommandException, RemoteException ;

	/**
	 * Declares only RemoteException, unlike the configuration methods above that also throw
	 * IpcCommandException.
	 */
	void setMCIRootClassName(String rootInstanceId, String className) throws RemoteException;

	/**
	 * Set Pricing context
	 * 
	 * @param configId
	 * @param document
	 * @param item
	 * @param itemId
	 * @throws IpcCommandException
	 */
	void setPricingContext(String configId, IDocument document, IItemInfo item, String itemId)  throws IpcCommandException, RemoteException ;

	/**
	 * setPricingContextVal and getPricingContext exchange an IPricingContext per configId, while
	 * setPricingContext takes a document, an item and an item ID instead.
	 */
	void setPricingContextVal(String configId, IPricingContext pricingCtxt) throws IpcCommandException, RemoteException;
	IPricingContext getPricingContext(String configId) throws IpcCommandException, RemoteException;
	
	void setPricingDatamodel(String pricingDatamodelId)  throws IpcCommandException, RemoteException ;
	String getPricingDatamodel() throws IpcCommandException, RemoteException;
	
	
	
	/**
	 * These knowledge-base accessors and the three setters below declare only RemoteException;
	 * kbName, kbVersion and kbProfile have setters but no getters here.
	 */
	String  getKbFromData() throws RemoteException;
	void    setKbFromData(String kbFromData) throws RemoteException;

	void    setKbName(String kbName) throws RemoteException;
	void    setKbVersion(String kbVersion) throws RemoteException;
	void    setKbProfile(String kbProfile) throws RemoteException;

	
	/**
	 * Interactive pricing is flagged per configID, while isDefaultInteractivePrice below takes no
	 * ID.
	 */
	boolean isInteractivePricingEnabled(String configID) throws IpcCommandException, RemoteException;
	void setInteractivePricingEnabled(String configID, boolean pricingInteractive) throws IpcCommandException, RemoteException;
		
    boolean isDefaultInteractivePrice() throws RemoteException;

} // IConfigSessionExtRemote
