/*
 * Declares the remote operations of a configuration session. They create a configuration from
 * knowledge-base identifiers and values, and read or flag its state. They fetch object
 * characteristics, XML results and validation output. They also hold the session's context,
 * scenario, identifier maps and pricing settings. Every method declares RemoteException and all
 * but six also declare IpcCommandException, so callers of most methods must handle both.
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

public interface IConfigSessionExtRemote {

	/**
	 * Takes the knowledge base as owner, name, version and profile, a String-to-String table of
	 * values, a knowledge-base language, a session language and two solution line ids, and returns
	 * a single String.
	 */
	public String createConfigWithSolKB(String kbOwner, String kbName, String kbVersion, String kbProfileName,Hashtable<String, String> charValues, String kbLanguage, String solLineItemId, String solLineSchedLineId, String sessionLanguage) throws IpcCommandException, RemoteException;
	public IConfigContainer getConfigItemInfo(String configId) throws IpcCommandException, RemoteException;
	public boolean getConfigHasChanged(String configId) throws IpcCommandException, RemoteException;
	public void setConfigHasChanged(String configId, boolean value) throws IpcCommandException, RemoteException;
	/**
	 * localConsistency is an Integer rather than an int, so a caller may pass null. The call takes
	 * an array of object table containers and returns an array of characteristic containers.
	 */
	public IObjectCsticsContainer[] getObjectCstics(String configId, String language, String scope, Integer localConsistency, IObjTabContainer[] objtabs) throws IpcCommandException, RemoteException;
	/**
	 * Each key maps to an ArrayList<String>, so one key can carry several entries.
	 */
	public Map<String, ArrayList<String>> getExceptions()throws IpcCommandException, RemoteException;
	public String[] getRichConfigurationResultXML(boolean keepConfigId) throws IpcCommandException, RemoteException;
	/**
	 * Takes several schedule line item GUIDs at once and returns one String for all of them.
	 */
	public String validateConfiguration(String[] schedLineItemGuids) throws IpcCommandException, RemoteException;
	public Hashtable<String,String> getContext() throws IpcCommandException, RemoteException;
	/**
	 * The context is a Hashtable, which rejects null keys and values, so every entry put into it
	 * must be non-null.
	 */
	public void setContext(Hashtable<String,String> context) throws IpcCommandException, RemoteException;
	public String getConfigScenario() throws IpcCommandException, RemoteException;
	public void setConfigScenario(String configScenario) throws IpcCommandException, RemoteException;
	public boolean isConfigurationAccepted() throws IpcCommandException, RemoteException;
	public SessionData getSessionParameters() throws IpcCommandException, RemoteException; 
	/**
	 * The instance-GUID map has both a setter and a getter here, while the line-item-GUID map
	 * below has only a setter.
	 */
	public void setExInstIDToInstanceGuidMap(HashMap<String,String> map) throws IpcCommandException, RemoteException;
	public HashMap<String,String> getExInstIDToInstanceGuidMap() throws IpcCommandException, RemoteException;
	public void setExInstIDToLineItemGuidMap(HashMap<String,String> map) throws IpcCommandException, RemoteException;
	public boolean addItemRelationship(String parentItemGuid, String childItemGuid, String relationshipGuid) throws IpcCommandException, RemoteException;
	/**
	 * Unlike most methods, this one declares only RemoteException.
	 */
	public void setMCIRootClassName(String configId, String mciRootClassName) throws RemoteException;
	//Pricing Features
	public void setPricingContext(String rootClassName, IDocument newDocument, IItemInfo solutionItem, String usage) throws IpcCommandException, RemoteException;
	/**
	 * Takes the same rootClassName argument as setPricingContext, so a caller reads back the
	 * context it stored under that name.
	 */
	public IPricingContext getPricingContext(String rootClassName) throws IpcCommandException, RemoteException;
	public void setPricingDatamodel(String pricingDatamodel) throws IpcCommandException, RemoteException;
	public String getPricingDatamodel() throws IpcCommandException, RemoteException;

	/**
	 * These knowledge-base accessors declare only RemoteException, and only the data string has a
	 * getter; name, version and profile are set only.
	 */
	public String getKbFromData() throws RemoteException;
	public void setKbFromData(String kbDataFromRootItem) throws RemoteException;
	public void setKbName(String kbName) throws RemoteException;
	public void setKbVersion(String kbVersion) throws RemoteException;
	public void setKbProfile(String kbProfile) throws RemoteException;
	
	
	public void setInteractivePricingEnabled(String mciRootName, boolean on) throws IpcCommandException, RemoteException;

}
