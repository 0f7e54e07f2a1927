/*
 * Defines a configuration session on top of IIPCClientSession, with four groups of methods. A
 * lifecycle pair, createSession and closeSession, starts and ends the session. Runtime operations
 * change instances and characteristics and report the outcome as an IDeltaBean. Accessors return
 * engine objects such as ddbc, Instance and KnowledgeBase, local methods work on
 * OrchestratedInstance objects, and plain settings cover data source, logsys and scenario. Most
 * runtime and engine methods are keyed by a session id and an instance id and fail with
 * IpcCommandException, while the customization methods throw CustomizationDataException instead.
 */
package com.sap.custdev.projects.fbs.slc.cfg;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICfgConfigDelta;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.client.IExtConfigProduct;
import com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.LocalDeltaBean;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceType;
import com.sap.custdev.projects.fbs.slc.prc.customization.CustomizationTable;
import com.sap.custdev.projects.fbs.slc.prc.util.CustomizationDataException;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sxe.sys.language;
import com.sap.sxe.tms.imp.tmsc_trigger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IConfigSession extends IIPCClientSession {

    /*
     * < utilities interfaces >
     */

    public void createSession(String kbName, String kbProfile, String kbLanguage, boolean federated, String kbLogsys);
    /**
     * This overload adds a useDB flag beside federated; the five-argument form above has no such
     * flag.
     */
    public void createSession(String kbName, String kbProfile, String kbLanguage, boolean federated, boolean useDB, String kbLogsys);

    public void closeSession();

    /*
     * < Runtime interfaces >
     */

    // -----------------------------------------------------

    public IDeltaBean createInstance(String sessionId, String type_id, String iid, explc_owner kbOwner,
            tmsc_trigger tms_trigger, int conflictStrategy) throws IpcCommandException;

    /**
     * Unlike createInstance, the instance is addressed by an Integer engine id plus a
     * knowledge-base owner id, in addition to the owner object.
     */
    public IDeltaBean specialize(String sessionId, Integer eal_instanceId, String kbOwnerId, explc_owner owner, tmsc_trigger type,
            int conflictStrategy) throws IpcCommandException;

    /**
     * Sets values for several characteristics in one call through the ICsticData array, with
     * withPriceData passed as a separate flag.
     */
    public IDeltaBean setCsticsValues(String sessionId, String csticValueName, boolean withPriceData, ICsticData[] iCsticData, explc_owner owner,
            tmsc_trigger tms_trigger, int conflictStrategy) throws IpcCommandException;

    /**
     * Takes no type id, in contrast to createInstance; only the instance id, owner, trigger and an
     * int argument are given.
     */
    public IDeltaBean createNonPartInstance(String sessionId, String iid, explc_owner mhOwner, tmsc_trigger item, int v)
            throws IpcCommandException;

    /**
     * Returns the engine Config for the given instance number rather than a delta.
     */
    public Config getConfig(String sessionId, String instanceNumber) throws IpcCommandException;

    /**
     * Returns a String rather than an IDeltaBean and takes the characteristics to carry over as a
     * Cstic array.
     */
    public String duplicateInstance(String sessionId, String instanceId, Cstic[] toBeCopied) throws IpcCommandException;

    public IDeltaBean restrictDomain(String sessionId, String instanceId, String csticName, String[] csticValue,
            explc_owner owner, tmsc_trigger item, int v) throws IpcCommandException;

    /**
     * Takes the same identifying arguments as restrictDomain, but no trigger or int argument.
     */
    public IDeltaBean unrestrictCsticDomain(String sessionId, String instanceId, String csticName, String[] csticValue,
            explc_owner owner) throws IpcCommandException;

    public IDeltaBean setCsticInvisible(String sessionId, String instanceId, String csticName, explc_owner owner, tmsc_trigger item, int v)
            throws IpcCommandException;

    /**
     * This method and setPersistentDefaults share one signature and, unlike the neighbouring
     * mutators, take no owner.
     */
    public IDeltaBean setCsticDefault(String sessionId, String instanceId, String csticName, String defaultValue, tmsc_trigger item, int v)
            throws IpcCommandException;
    public IDeltaBean setPersistentDefaults(
		String sessionId, String instanceId, String csticName, String defaultValue, tmsc_trigger item, int v)
		throws IpcCommandException;

    public IDeltaBean setCsticRequired(String sessionId, String instanceId, String csticName, explc_owner owner, tmsc_trigger item, int v)
            throws IpcCommandException;

    /**
     * Clears several characteristics in one call; like unrestrictCsticDomain, it takes an owner
     * but no trigger or int argument.
     */
    public IDeltaBean clearCsticValues(String sessionId, String instanceId, String[] csticNames, explc_owner owner) throws IpcCommandException;

    public IInstanceData[] getPartInstancesAt(String sessionId, String id, String ExternalId) throws IpcCommandException;

    public IInstanceData[] getSharedInstances(String sessionId, String instanceId) throws IpcCommandException;

    // -- utility interface -----------------------------------------------

    public ddbc getDDB(String sessionId, String instanceId) throws IpcCommandException;

    /**
     * The engine-object accessors here are all keyed by session id and instance id.
     */
    public ddb_inst getDDBInstance(String sessionId, String instanceId) throws IpcCommandException;

    public Instance getEALInstance(String sessionId, String instanceId) throws IpcCommandException;

    public KnowledgeBase getKB(String sessionId, String instanceId) throws IpcCommandException;

    /**
     * The customization accessors throw CustomizationDataException, not IpcCommandException.
     */
    public CustomizationTable getCustomizationTable() throws CustomizationDataException;

    /**
     * Returns a raw ArrayList whose element type is not declared.
     */
    public ArrayList getInputParamterList(String sessionId, String instanceId, String fieldsetKey) throws CustomizationDataException;

    public ConfigSessionManager getConfigSessionManager();

    /**
     * The local methods return OrchestratedInstance objects or arrays of them instead of delta
     * beans.
     */
    public OrchestratedInstance getInstanceLocal(String sessionId, String iid) throws IpcCommandException;

    /**
     * Groups instances into lists under Integer keys; viewableOnly is the caller's filter flag.
     */
    public Map<Integer, List<OrchestratedInstance>> getInstancesLocal(String sessionId, boolean viewableOnly) throws IpcCommandException;

    public LocalDeltaBean getLocalDeltaBean(String sessionId) throws IpcCommandException;

    public OrchestratedInstanceType[] getInstanceTypesLocal(String sessionId) throws IpcCommandException;

    /**
     * Returns an array like getInstanceTypesLocal above, but takes an extra String argument.
     */
    public OrchestratedInstanceType[] getInstanceTypeLocal(String sessionId, String string) throws IpcCommandException;

    public OrchestratedInstance createNonPartInstanceLocal(String sessionId, String string) throws IpcCommandException;

    public OrchestratedInstance createInstanceLocal(String sessionId, String typeId, String instanceId) throws IpcCommandException;

    public OrchestratedInstance getRootInstanceLocal(String sessionId) throws IpcCommandException;

    /**
     * Declares no checked exception and returns nothing, unlike the runtime methods.
     */
    public void recordException(String sessionId, String exceptionCode);

    public int orderMapperErrorsLength();

	/**
	 * Redeclares a member inherited from IIPCClientSession, as do the other overridden methods
	 * below.
	 */
	@Override
	public String loadRichConfigurationResultXML(String[] instances) throws IpcCommandException;

	public void setRichConfigId(String richConfigId);

	/**
	 * The map from external instance id to line item guid has both a getter and the setter below,
	 * and is typed as a concrete HashMap.
	 */
	public HashMap<String, String> getExInstIDToLineItemGuidMap();

	public void setExInstIDToLineItemGuidMap(HashMap<String, String> exInstIDToLineItemGuidMap);

	/**
	 * The companion map to instance guids only has a getter in this interface.
	 */
	@Override
	public HashMap<String, String> getExInstIDToInstanceGuidMap();

	public boolean getOnDemandCsticCreation();

	public void setOnDemandCsticCreation(boolean onDemandCsticCreation);

	public boolean getUseOnlyLocalDatasource();

	public void setUseOnlyLocalDatasource(boolean useOnlyLocalDatasource);

	public String getDataSourceName();

	public void setDataSourceName(String dataSourceName);

	/**
	 * Unlike the other setting accessors, the scenario getter and setter may throw
	 * IpcCommandException.
	 */
	@Override
	public String getConfigScenario() throws IpcCommandException;

	@Override
	public void setConfigScenario(String configScenario) throws IpcCommandException;

	public String getLogsys();

	public void setLogsys(String logsys);

	/**
	 * Returns false if inconsistencies were detected when mapping from an eRFx external
	 * configuration based on the stored external config in the storage.
	 */
	@Override
	public boolean isConfigurationAccepted();

	/**
	 * Stores a boolean expressing if inconsistencies were detected when mapping from an eRFx external configuration.
	 */
	public void setConfigurationAccepted(boolean isLogsysCompatible);

	/*
	 * < Getters and Setters >
	 */

	public String getSessionId();

	/**
	 * This setter pairs with getSessionId above.
	 */
	public void setSessionId(String sessionId);

	public boolean isFederated();

	public void setFederated(boolean isFederated);

	/**
	 * Deprecated; compares two external configurations and returns the differences as an
	 * ICfgConfigDelta.
	 */
	@Override
	@Deprecated
	public ICfgConfigDelta compareConfiguration(IExtConfigProduct config1,
			IExtConfigProduct config2) throws IpcCommandException;

	/**
	 * Returns the engine language type, the same type that IJEESession.getLanguage returns.
	 */
	public language getLanguage();

	/**
	 * Returns the DDB dump of the configuration
	 * @param sessionId
	 * @param instanceId
	 */
	public byte[] getConfigDumpDDB(String sessionId, String instanceId)  throws IpcCommandException;
	/**
	 * The TMS counterpart to getConfigDumpDDB, also returning raw bytes.
	 */
	public byte[] getConfigDumpTMS(String sessionId, String instanceId)  throws IpcCommandException;

	/*
	 * @param documentId
	 * @param items
	 * @return an artificial document id in case temporary logsys mapping is switched on so that AGS can be called
	 * @throws Exception
	 */
	public long createDocumentAndItemsForAGS(String documentId, IItemInfo[] items) throws Exception;



}
