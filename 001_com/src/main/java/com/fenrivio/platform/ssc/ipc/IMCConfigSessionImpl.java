/*
 * Wraps the inherited configuration session so that each override except getLanguage and the short
 * createConfig forwards to the superclass. When that call throws IpcCommandException, the override
 * logs the call's arguments at debug level and rethrows the same exception. The constructor opens
 * the session, and the container closes it through the @PreDestroy method, so an instance is
 * usable from construction until that callback. The four-argument createConfig fills in the long
 * overload through this class's own override, so its failures are logged too. getLanguage reads
 * the global Environment language instead of delegating.
 */
package com.fenrivio.platform.ssc.ipc;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticsGroups;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingProcedureInfo;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.imp.ConfigSessionImpl;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.front.base.Config;
import com.sap.sxe.Environment;
import com.sap.sxe.sys.language;
import com.sap.sxe.tms.imp.tmsc_trigger;

import java.util.Hashtable;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class IMCConfigSessionImpl extends ConfigSessionImpl implements IMCConfigSession {

	private static final Logger LOGGER = LoggerFactory.getLogger(IMCConfigSessionImpl.class);

	private static final long serialVersionUID = -7108797605652526206L;

	/**
	 * Opens the session during construction with fixed settings and the literal language "EN".
	 * Nothing is caught here, so any exception from createSession propagates out of the
	 * constructor.
	 */
	public IMCConfigSessionImpl(final String sessionId) {
		createSession("true", sessionId, null, false, false, "EN");
	}

	/**
	 * Passes the config ID and the three knowledge-base values through, sets useTraceStr to "T"
	 * and setRichConfigId to true, and leaves every other argument null. For example,
	 * createConfig("C1", "KB", "1", "P") becomes createConfig("C1", null, null, null, "KB", "1",
	 * "P", null, null, null, "T", null, true, null).
	 */
	@Override
	public String createConfig(final String szCfgId, final String kbName, final String kbVersion,
			final String kbProfileName) throws IpcCommandException {
		// Calls this class's override rather than super, so a failure is logged with the filled-in
		// nulls before it reaches the caller.
		return this.createConfig(szCfgId, 
				null, 
				null, 
				null, 
				kbName, 
				kbVersion, 
				kbProfileName, 
				null, 
				null,
				null, 
				"T", 
				null, 
				true, 
				null );
	}
	
	@Override
	public String createConfig(final String rfcConfigId,
			final String productId,
			final String productType,
			final String kbLogSys,
			final String kbName,
			final String kbVersion,
			final String kbProfile,
			final Integer kbIdInt,
			final String kbDateStr,
			final String kbBuild,
			final String useTraceStr,
			final Hashtable context,
			final boolean setRichConfigId, final Boolean useLocalDeltaBean) throws IpcCommandException {
		// The catch only records the arguments. The superclass result is returned untouched, so on
		// success callers see exactly the superclass behaviour.
		try {
			return super.createConfig(rfcConfigId, productId, productType, kbLogSys, kbName, kbVersion, kbProfile, kbIdInt, kbDateStr, kbBuild,
					useTraceStr, context, setRichConfigId, useLocalDeltaBean);
		} catch (IpcCommandException ex) {
			// Written at debug level only, so nothing appears unless debug is enabled for this
			// logger. The arguments are listed in declaration order to match the signature.
			LOGGER.debug(
					"createConfig(rfcConfigId = {}, productId = {}, productType = {}, kbLogSys = {}, kbName = {}, kbVersion = {}, kbProfile = {}, kbIdInt = {}, kbDateStr = {}, kbBuild = {}, useTraceStr = {}, context = {}, setRichConfigId = {}, useLocalDeltaBean = {})",
					rfcConfigId, productId, productType, kbLogSys, kbName, kbVersion, kbProfile, kbIdInt, kbDateStr, kbBuild, useTraceStr, context,
					setRichConfigId, useLocalDeltaBean);
			// Rethrowing the original object keeps its type, message and stack trace. Wrapping it
			// would change what callers have to catch.
			throw ex;
		}
	}
	
	@Override
	public IDeltaBean deleteCsticValues(final String sUid, final String sFormatValues, final ICsticData[] valuesToDelete,
			final String configId) throws IpcCommandException {
		// Only IpcCommandException is caught. Runtime exceptions from the superclass pass through
		// without the debug record, and this holds for every wrapped method below.
		try {
			return super.deleteCsticValues(sUid, sFormatValues, valuesToDelete, configId);
		} catch (IpcCommandException ex) {
			LOGGER.debug(
					"deleteCsticValues(sUid = {}, sFormatValues = {}, valuesToDelete = {}, configId = {})",
					sUid, sFormatValues, valuesToDelete, configId);
			throw ex;
		}
	}

	@Override
	public IKnowledgeBaseData[] findKnowledgeBases(final String objType, final String objName, final String objLogsys, final String validDateS,
			final String orgType, final String orgId, final String status, final String kbUsage, final boolean withKbProfiles)
			throws IpcCommandException {
		// withKbProfiles is a primitive, so it is boxed for the log call; a failed search is
		// logged with all nine filter values.
		try {
			return super.findKnowledgeBases(objType, objName, objLogsys, validDateS, orgType, orgId, status, kbUsage, withKbProfiles);
		} catch (IpcCommandException ex) {
			LOGGER.debug(
					"findKnowledgeBases(objType = {}, objName = {}, objLogsys = {}, validDateS = {}, orgType = {}, orgId = {}, status = {}, kbUsage = {}, withKbProfiles = {})",
					objType, objName, objLogsys, validDateS, orgType, orgId, status, kbUsage, withKbProfiles);
			throw ex;
		}
	}

	@Override
	public Config getConfig(final String configSessionID, final String configId) throws IpcCommandException {
		try {
			// Returns the engine's Config object as the superclass provides it. This class adds no
			// caching, so each call goes back to the superclass.
			return super.getConfig(configSessionID, configId);
		} catch (IpcCommandException ex) {
			LOGGER.debug("getConfig(configSessionID = {}, configId = {})", configSessionID, configId);
			throw ex;
		}
	}

	@Override
	public IConfigInfoData getConfigInfo(final String configId, final boolean getContext) throws IpcCommandException {
		try {
			return super.getConfigInfo(configId, getContext);
		} catch (IpcCommandException ex) {
			LOGGER.debug("getConfigInfo(configId = {}, getContext = {})", configId, getContext);
			throw ex;
		}
	}

	@Override
	public ICsticData getCstic(final String sUid, final String csticName, final boolean withoutDescription, final String configId)
			throws IpcCommandException {
		try {
			return super.getCstic(sUid, csticName, withoutDescription, configId);
		} catch (IpcCommandException ex) {
			LOGGER.debug(
					"getCstic(sUid = {}, csticName = {}, withoutDescription = {}, configId = {})",
					sUid, csticName, withoutDescription, configId);
			throw ex;
		}
	}

	@Override
	public ICsticsGroups[] getCsticGroups(final String configId, final String instanceId) throws IpcCommandException {
		try {
			return super.getCsticGroups(configId, instanceId);
		} catch (IpcCommandException ex) {
			LOGGER.debug("getCsticGroups(configId = {}, instanceId = {})", configId, instanceId);
			throw ex;
		}
	}

	@Override
	public ICsticData[] getCstics(final String configId, final String instId) throws IpcCommandException {
		try {
			return super.getCstics(configId, instId);
		} catch (IpcCommandException ex) {
			LOGGER.debug("getCstics(configId = {}, instId = {})", configId, instId);
			throw ex;
		}
	}

	@Override
	public ICsticValueData[] getCsticValues(final String sUid, final String csticName, final boolean assignableValuesOnly, final String configId)
			throws IpcCommandException {
		try {
			return super.getCsticValues(sUid, csticName, assignableValuesOnly, configId);
		} catch (IpcCommandException ex) {
			LOGGER.debug(
					"getCsticValues(sUid = {}, csticName = {}, assignableValuesOnly = {}, configId = {})",
					sUid, csticName, assignableValuesOnly, configId);
			throw ex;
		}
	}

	/**
	 * This overload identifies the instance by an int external ID, and the next one uses a String
	 * ID. Both log the session ID together with the key they received.
	 */
	@Override
	public IInstanceData getInstance(final String configSessionID, final int externalInstanceId) throws IpcCommandException {
		try {
			return super.getInstance(configSessionID, externalInstanceId);
		} catch (IpcCommandException ex) {
			LOGGER.debug("getInstance(configSessionID = {}, externalInstanceId = {})", configSessionID, externalInstanceId);
			throw ex;
		}
	}

	@Override
	public IInstanceData getInstance(final String configSessionID, final String instID) throws IpcCommandException {
		try {
			return super.getInstance(configSessionID, instID);
		} catch (IpcCommandException ex) {
			LOGGER.debug("getInstance(configSessionID = {}, instID = {})", configSessionID, instID);
			throw ex;
		}
	}

	@Override
	public IInstanceData[] getInstances(final String configId, final boolean getMimeObjStr) throws IpcCommandException {
		try {
			return super.getInstances(configId, getMimeObjStr);
		} catch (IpcCommandException ex) {
			LOGGER.debug("getInstances(configId = {}, getMimeObjStr = {})", configId, getMimeObjStr);
			throw ex;
		}
	}

	/**
	 * Neither wrapped nor delegated: the value comes from the process-wide Environment, not from
	 * this instance's state or the "EN" passed to createSession.
	 */
	@Override
	public language getLanguage() {
		return Environment.get_language();
	}

	@Override
	public IPricingProcedureInfo getPricingProcedureInfo(final String application, final String usage, final String impProcedure)
			throws IpcCommandException {
		try {
			return super.getPricingProcedureInfo(application, usage, impProcedure);
		} catch (IpcCommandException ex) {
			LOGGER.debug("getPricingProcedureInfo(application = {}, usage = {}, impProcedure = {})", application, usage, impProcedure);
			throw ex;
		}
	}

	@Override
	public IInstanceData getRootInstance(final String configSessionID, final boolean mimeObj) throws IpcCommandException {
		try {
			return super.getRootInstance(configSessionID, mimeObj);
		} catch (IpcCommandException ex) {
			LOGGER.debug("getRootInstance(configSessionID = {}, mimeObj = {})", configSessionID, mimeObj);
			throw ex;
		}
	}

	@Override
	public String recreateConfigFromXml(final Document xmlDoc, final String oldConfigId) throws IpcCommandException {
		try {
			// xmlDoc appears in the log through its toString, which for a DOM Document is
			// implementation-defined and need not show the XML content.
			return super.recreateConfigFromXml(xmlDoc, oldConfigId);
		} catch (IpcCommandException ex) {
			LOGGER.debug("recreateConfigFromXml(xmlDoc = {}, oldConfigId = {})", xmlDoc, oldConfigId);
			throw ex;
		}
	}

	@Override
	public IDeltaBean setCsticsValues(final String sUid, final String configId, final boolean formatValues, final ICsticData[] valuesToSet)
			throws IpcCommandException {
		try {
			return super.setCsticsValues(sUid, configId, formatValues, valuesToSet);
		} catch (IpcCommandException ex) {
			LOGGER.debug(
					"setCsticsValues(sUid = {}, configId = {}, formatValues = {}, valuesToSet = {})",
					sUid, configId, formatValues, valuesToSet);
			throw ex;
		}
	}

	/**
	 * Same contract as the four-argument setCsticsValues, plus owner, trigger and jtype, which are
	 * passed through and logged. The delta bean from the superclass is returned unchanged.
	 */
	@Override
	public IDeltaBean setCsticsValues(final String sUid, final String configId, final boolean formatValues, final ICsticData[] valuesToSet,
			final explc_owner owner, final tmsc_trigger trigger, final int jtype) throws IpcCommandException {
		try {
			return super.setCsticsValues(sUid, configId, formatValues, valuesToSet, owner, trigger, jtype);
		} catch (IpcCommandException ex) {
			LOGGER.debug(
					"setCsticsValues(sUid = {}, configId = {}, formatValues = {}, valuesToSet = {}, owner = {}, trigger = {}, jtype = {})",
					sUid, configId, formatValues, valuesToSet, owner, trigger, jtype);
			throw ex;
		}
	}

	/**
	 * Called by the container before the bean is discarded. closeSession runs first, so the info
	 * line is written only if closing did not throw, and the ID printed is read from the closed
	 * session.
	 */
	@PreDestroy
	public void shutDownConfigSession(){
		closeSession();
		LOGGER.info("closed IMC configuration session [sessionId=" + getSessionId() + "] for SSC");
	}
	
}
