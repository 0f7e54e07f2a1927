/*
 * Session bean that holds one configuration session per instance and routes client calls to it.
 * ejbCreate builds a ConfigSessionImpl, wraps it in a debug proxy when path tracing is on, and
 * opens it with the caller's session id, data source and language. Almost every business method
 * then checks that configSession is set and forwards its arguments unchanged to the call of the
 * same name, returning that result. recreateConfig is the main exception: it rebuilds an external
 * configuration from an IConfigContainer, renders it as a DOM document and reloads it through
 * recreateConfigFromXml. ejbRemove closes the session, so creation must come before every other
 * call.
 */
package com.sap.custdev.projects.fbs.slc.ejb;

import com.sap.conn.jco.JCoParameterList;
import com.sap.custdev.projects.fbs.slc.cfg.ConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.ConfigSessionProxyFactory;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICfgConfigDelta;
import com.sap.custdev.projects.fbs.slc.cfg.client.IClassMasterDataContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConditionRecord;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigHeader;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigLoadMessages;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigLoadStatus;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigPartOf;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigProfiling;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigTasksData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigurationStructure;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictingAssumptionsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConvDimensionalUnitISOCodeMappings;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticConflictData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticHeader;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInGroups;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInfoGroupInterestData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticsGroups;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICurrencyUnit;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDecompTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDisplayDataContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocumentAttrInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDumpData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IExtConfigProduct;
import com.sap.custdev.projects.fbs.slc.cfg.client.IFactData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IIPCClientSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipTypeInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKbProfilesData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseUserDesignData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IMonitoredCsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IOIRLineItem;
import com.sap.custdev.projects.fbs.slc.cfg.client.IObjTabContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IObjectCsticsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPhysicalUnit;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingContext;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingProcedureInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IProduct;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISPCGetDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISPCItemReference;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISPCRemoveItems;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISpecializationData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ITraceSettings;
import com.sap.custdev.projects.fbs.slc.cfg.client.IUserFunctionParam;
import com.sap.custdev.projects.fbs.slc.cfg.client.IUserFunctionResult;
import com.sap.custdev.projects.fbs.slc.cfg.client.IVariantCondKeyData;
import com.sap.custdev.projects.fbs.slc.cfg.client.UserFunctionRequestData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.OIRException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.imp.ConfigSessionImpl;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.monitor.SessionData;
import com.sap.custdev.projects.fbs.slc.prc.customization.CustomizationTable;
import com.sap.custdev.projects.fbs.slc.prc.util.CustomizationDataException;
import com.sap.custdev.projects.fbs.slc.util.CsticValueAuthor;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.sce.kbrt.imp.kb_finder;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.sce.kbrt.kb_descriptor_seq;
import com.sap.sxe.Environment;
import com.sap.sxe.sys.SAPDate;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Bean implementation class for Enterprise Bean: ConfigSessionBean
 */
public class ConfigSessionBeanBean implements SessionBean,
		IIPCClientSession {

	/**
	 * SessionBean extends Serializable through javax.ejb.EnterpriseBean, so the bean declares a
	 * fixed serial version for the container's serialization of its state.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Logger for this bean's own entry, exit and error traces; the per-session prefix set in
	 * ejbCreate goes to a different handle, the one looked up by the ConfigSession class name.
	 */
	private static final ILoggingHandle location = LoggingServiceFactory
			.getLoggingHandle(ConfigSessionBeanBean.class);

	/**
	 * Context handed in by the container through setSessionContext and kept for the bean's
	 * lifetime.
	 */
	private SessionContext ejbContext;

	/**
	 * The configuration session
	 */
	protected IConfigSession configSession = null;

	// javax.ejb.SessionBean interface -----------------------
	//

	/**
	 * Required method as this class implements javax.ejb.SessionBean.
	 * 
	 * @see javax.ejb.SessionBean
	 */
	@Override
	public void ejbRemove() {
		// The container calls this when the bean is removed; closeSession throws EJBException if
		// no session was ever created, and that or any other failure while closing is caught below
		// so removal still completes.
		location.entering("ejbRemove");
		try {
			closeSession();
		} catch (final Exception tb) {
			// The failure is written only when debug tracing is on; otherwise it is dropped and
			// the bean is removed anyway, without rethrowing.
			if (location.beDebug())
				location.debugT("Unexpected error during EJB Remove call :"
						+ tb.getMessage());
		}
		// Reached on both the normal and the failing path, since the catch above does not rethrow.
		location.exiting("ejbRemove");
	}

	/**
	 * Required method as this class implements javax.ejb.SessionBean.
	 * 
	 * @see javax.ejb.SessionBean
	 */
	@Override
	public void ejbActivate() {
		// Only traces; nothing is rebuilt on activation, so configSession keeps whatever value the
		// container restored with the bean's state.
		location.entering("ejbRemove");
		location.exiting("ejbRemove");
	}

	/**
	 * Required method as this class implements javax.ejb.SessionBean.
	 * 
	 * @see javax.ejb.SessionBean
	 */
	@Override
	public void ejbPassivate() {
		// Only traces; nothing is released before passivation, so the configSession reference
		// remains part of the bean's state.
		location.entering("ejbRemove");
		location.exiting("ejbRemove");
	}

	/**
	 * Required method as this class implements javax.ejb.SessionBean.
	 */
	@Override
	public void setSessionContext(final SessionContext context) {
		// Under the EJB session bean lifecycle the container calls this once per instance, before
		// any ejbCreate.
		ejbContext = context;
	}

	// -------------------------------------------------------
	// ejbCreate
	// -------------------------------------------------------

	/**
	 * create method which takes external session id.
	 * 
	 * 
	 * @param sessionId
	 *            external session id
	 * @throws CreateException
	 *             if failed to create SessionBean
	 */
	public void ejbCreate(final String kboSwitch, final String sessionId,
			final String dataSourceName, final boolean onDemandCsticCreation,
			final boolean useOnlyLocalDatasource, final String languageISOCode)
			throws CreateException {
		// Starts with the plain implementation; it is replaced by a debug proxy below only when
		// path tracing is on, and stays plain if anything in the tracing setup throws.
		configSession = new ConfigSessionImpl();
		try {
			// This handle is looked up by the ConfigSession class name rather than this bean's
			// class, so its path level decides whether the session gets proxied and its prefix
			// tags the proxied session's traces.
			final ILoggingHandle logging = LoggingServiceFactory
					.getLoggingHandle(ConfigSession.class.getName());
			// The choice is made once, at creation: turning path tracing on later does not wrap a
			// session that was already created unwrapped.
			if (logging.bePath()) {
				// Tags trace lines with the external id; for example sessionId S1 gives the prefix
				// "[ SSC SessionID: S1 ] ", trailing space included.
				final String logPrifix = "[ SSC SessionID: " + sessionId
						+ " ] ";
				logging.setLogPrefix(logPrifix);
				// The proxy wraps the implementation and replaces the field, so every later call
				// this bean makes on configSession goes through it.
				final IConfigSession debugProxy = ConfigSessionProxyFactory
						.getDebugProxy(configSession);
				configSession = debugProxy;
			}
		} catch (final Exception ex) {
			// Setup failures are only logged; because the field is reassigned last, it still holds
			// the plain implementation here, and createSession below runs on it, so tracing
			// problems never stop creation.
			location.debugT("could not initialize debug proxy");
		}

		location.debugT("External Session ID" + sessionId);
		// The first argument is the literal "true", followed by the caller's session id, data
		// source, on-demand cstic flag, local-datasource flag and language; any exception thrown
		// here leaves ejbCreate, and the container then does not create the bean.
		configSession.createSession("true", sessionId, dataSourceName,
				onDemandCsticCreation, useOnlyLocalDatasource, languageISOCode);
	}

	/**
	 * Same creation path as the overload above but without the useOnlyLocalDatasource flag; in EJB
	 * 2.x the container runs the ejbCreate whose parameters match the create call the client made
	 * on the home interface.
	 */
	public void ejbCreate(final String kboSwitch, final String sessionId,
			final String dataSourceName, final boolean onDemandCsticCreation,
			final String languageISOCode) throws CreateException {
		configSession = new ConfigSessionImpl();
		try {
			final ILoggingHandle logging = LoggingServiceFactory
					.getLoggingHandle(ConfigSession.class.getName());
			if (logging.bePath()) {
				final String logPrifix = "[ SSC SessionID: " + sessionId
						+ " ] ";
				logging.setLogPrefix(logPrifix);
				final IConfigSession debugProxy = ConfigSessionProxyFactory
						.getDebugProxy(configSession);
				configSession = debugProxy;
			}
		} catch (final Exception ex) {
			location.debugT("could not initialize debug proxy");
		}

		location.debugT("External Session ID" + sessionId);
		// Calls the five-argument createSession, so no local-datasource choice is passed and the
		// session implementation applies its own handling for it.
		configSession.createSession("true", sessionId, dataSourceName,
				onDemandCsticCreation, languageISOCode);

	}

	/*
	 * Create a solution Configuration for given solution class and type
	 */
	@Override
	public String createConfigWithSolKB(final String solutionClass,
			final String solutionType, final String productID,
			final String productType,
			final Hashtable<String, String> salesContext,
			final String kbLogSys, final String kbName, final String kbVersion,
			final String kbProfile) throws IpcCommandException {
		final String METHOD_NAME = "createConfigWithSolKB";
		location.entering(METHOD_NAME);

		// Left null only on the error path, where the method throws instead of returning;
		// otherwise it holds the configuration id the session returns.
		String configID = null;
		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Forwards the solution class and type, product, sales context and the knowledge base
			// key (logical system, name, version, profile) unchanged, and returns the new
			// configuration id as the session produced it.
			configID = configSession.createConfigWithSolKB(solutionClass,
					solutionType, productID, productType, salesContext,
					kbLogSys, kbName, kbVersion, kbProfile);
		} else {
			// Guard used by the logged methods of this bean: write an error, then throw
			// IpcCommandException; the exiting trace below is skipped on this path.
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return configID;
	}

	@Override
	public String createConfig(final String configID, final String productId,
			final String productType, final String kbLogSys,
			final String kbName, final String kbVersion,
			final String kbProfile, final Integer kbIdInt,
			final String kbDateStr, final String kbBuild,
			final String useTraceStr, final Hashtable context,
			final boolean setRichConfigId) throws IpcCommandException {
		// Delegates to the full overload with useLocalDeltaBean set to null, so the session
		// receives no explicit choice for that option.
		return createConfig(configID, productId, productType, kbLogSys, kbName,
				kbVersion, kbProfile, kbIdInt, kbDateStr, kbBuild, useTraceStr,
				context, setRichConfigId, null);
	}

	@Override
	public String createConfig(final String configID, final String productId,
			final String productType, final String kbLogSys,
			final String kbName, final String kbVersion,
			final String kbProfile, final Integer kbIdInt,
			final String kbDateStr, final String kbBuild,
			final String useTraceStr, final Hashtable context,
			final boolean setRichConfigId, final Boolean useLocalDeltaBean)
			throws IpcCommandException {
		// Precondition: ejbCreate has set configSession; unlike the guarded methods, a missing
		// session here ends in a NullPointerException from the call itself rather than an
		// IpcCommandException.
		return configSession.createConfig(configID, productId, productType,
				kbLogSys, kbName, kbVersion, kbProfile, kbIdInt, kbDateStr,
				kbBuild, useTraceStr, context, setRichConfigId,
				useLocalDeltaBean);
	}

	@Override
	public Hashtable getConfigs() {
		return null;
	}

	@Override
	public IDeltaBean getDeltaBean(final String configSessionId) {
		// Reads the pending changes for the given session id from the session's manager, not from
		// the session object itself; like the other unguarded calls it needs ejbCreate to have
		// run.
		return configSession.getConfigSessionManager().getDeltaChanges(
				configSessionId);
	}

	/*
	 * delete an instance specified by instId. This call always automatically
	 * considers subinstances i.e. also deletes all subinstances
	 */
	@Override
	public IDeltaBean deleteInstance(final String instId, final String configID)
			throws IpcCommandException {
		// Guard used by the unlogged methods: a missing session raises EJBException, the unchecked
		// EJB system exception, instead of the declared IpcCommandException, and nothing is
		// written to the log.
		if (null != configSession)
			return configSession.deleteInstance(instId, configID);
		else
			throw new EJBException("ConfigSession is not initialized");
	}

	/*
	 * creates an instance below parentInstID. returns the deltaBean to know
	 * the changes
	 */
	@Override
	public IDeltaBean createInstance(final String parentInstID,
			final String sDecompId, final String configID)
			throws IpcCommandException {
		final String METHOD_NAME = "createInstance";
		location.entering(METHOD_NAME);

		IDeltaBean deltaBean = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// The new instance goes under parentInstID at decomposition sDecompId; the three
			// trailing arguments are filled with null, null and 0, and the returned delta bean
			// carries the changes the call caused.
			deltaBean = configSession.createInstance(parentInstID, sDecompId,
					configID, null, null, 0);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return deltaBean;
	}

	/*
	 * Returns the cstic csticName of the instance sUid.
	 */
	@Override
	public ICsticData getCstic(final String sUid, final String csticName,
			final boolean withoutDescription, final String configId)
			throws IpcCommandException {
		final String METHOD_NAME = "getCstic";
		location.entering(METHOD_NAME);

		// Stays null only on the error path; the returned cstic data comes unchanged from the
		// session, with withoutDescription passed through.
		ICsticData csticData = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			csticData = configSession.getCstic(sUid, csticName,
					withoutDescription, configId);
		else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return csticData;
	}

	/*
	 * Returns the cstic csticName of the instance sUid without its domain
	 * values.
	 */
	@Override
	public ICsticData getCsticWithoutDomainValues(final String sUid,
			final String csticName, final boolean withoutDescription,
			final String configId) throws IpcCommandException {
		// Traced under the label getCstic, so log entries for this method and for getCstic share
		// one name.
		final String METHOD_NAME = "getCstic";
		location.entering(METHOD_NAME);

		ICsticData csticData = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			csticData = configSession.getCsticWithoutDomainValues(sUid,
					csticName, withoutDescription, configId);
		else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return csticData;
	}

	/*
	 * get the instances of the configuration, optionally with the Mime
	 * objects
	 */
	@Override
	public IInstanceData[] getInstances(final String configId,
			final boolean getMimeObjStr) throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.getInstances(configId, getMimeObjStr);
		else {
			// getMimeObjStr is forwarded as is; the instance array is the session's result, and a
			// missing session raises EJBException without logging.
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	/**
	 * assignableValuesOnly is handed to the session, which does any filtering; the value array is
	 * returned exactly as produced there.
	 */
	@Override
	public ICsticValueData[] getCsticValues(final String sUid,
			final String csticName, final boolean assignableValuesOnly,
			final String configId) throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.getCsticValues(sUid, csticName,
					assignableValuesOnly, configId);
		else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	/*
	 * Delete the values for a cstic for an instance in a fast way. Before
	 * calling this call we should do a getcstic and only those cstic values are
	 * sent, which we want to delete from the instance.
	 */
	@Override
	public IDeltaBean deleteCsticValues(final String sUid,
			final String sFormatValues, final ICsticData[] valuesToDelete,
			final String configId) throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.deleteCsticValues(sUid, sFormatValues,
					valuesToDelete, configId);
		else {
			// sFormatValues and valuesToDelete are passed through untouched; the delta bean
			// returned describes what the deletion changed.
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	/*
	 * get all specialisations for an instance
	 */
	@Override
	public ISpecializationData[] getSpecializations(final String configId,
			final String sUid) throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.getSpecializations(configId, sUid);
		else {
			// Read-only lookup of the specializations of sUid in configId; note the argument order
			// here is configId first, sUid second.
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	/*
	 * specialize an object
	 */
	@Override
	public IDeltaBean specialize(final String sUid, final Integer specId,
			final String configId) throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.specialize(sUid, specId, configId, null, null,
					0);
		else {
			// specId is a boxed Integer, so a null id reaches the session unchanged; the trailing
			// null, null and 0 fill the session call's extra parameters as in createInstance.
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	/*
	 * unspecialize
	 */
	@Override
	public IDeltaBean unspecialize(final String sUid, final String configId)
			throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.unspecialize(sUid, configId);
		else {
			// Undoes specialization of sUid; unlike specialize no extra trailing arguments are
			// passed.
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	/*
	 * set cstic values for an instance.
	 */
	@Override
	public IDeltaBean setCsticsValues(final String sUid,
			final String configId, final boolean formatValues,
			final ICsticData[] valuesToSet) throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.setCsticsValues(sUid, configId, formatValues,
					valuesToSet, null, null, 0);
		else {
			// This overload supplies null, null and 0 for the session's extra parameters; the
			// overload below forwards a CsticValueAuthor instead and uses the session's
			// five-argument call.
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	/*
	 * set cstic values for an instance.
	 */
	@Override
	public IDeltaBean setCsticsValues(final String instanceId,
			final String configId, final boolean formatValues,
			final ICsticData[] valuesToSet, final CsticValueAuthor author)
			throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.setCsticsValues(instanceId, configId,
					formatValues, valuesToSet, author);
		else {
			// The author is forwarded as given, so a null author reaches the session unchanged;
			// instanceId plays the role that sUid plays in the overload above.
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	/*
	 * get a list of cstcis and values for the configuration.
	 */
	@Override
	public ICsticData[] getCsticsAndAssignedValues(final String configId,
			final String instId, final boolean visibleCsticsOnly,
			final boolean ungroupedCsticsOnly,
			final boolean includeUngroupedCstics,
			final Hashtable filterGroups) throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.getCsticsAndAssignedValues(configId, instId,
					visibleCsticsOnly, ungroupedCsticsOnly,
					includeUngroupedCstics, filterGroups);
		else {
			// The three boolean flags and filterGroups reach the session unchanged; how
			// visible-only, ungrouped-only and include-ungrouped combine is decided there, not
			// here.
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public ICsticData[] getCstics(final String configId, final String instId)
			throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Plain read of the cstics of instId within configId; a missing session raises
			// EJBException like the other unlogged methods.
			return configSession.getCstics(configId, instId);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	/*
	 * Closes the configuration session.
	 */
	private void closeSession() {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			configSession.closeSession();
		else {
			// Throws EJBException when no session exists; ejbRemove is its only caller in this
			// class and catches that.
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	/*
	 * get the configuration as container
	 */
	@Override
	public IConfigContainer getConfigItemInfo(final String configId)
			throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.getConfigItemInfo(configId);
		else {
			// Returns the configuration as an IConfigContainer, the same type that recreateConfig
			// below takes as its input.
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public String getConfigItemInfoXML(final boolean isZipped)
			throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.getConfigItemInfoXML(isZipped);
		else {
			// Takes no configuration id, so which configuration is written is decided by the
			// session; the two-argument overload near the end passes an explicit id.
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public String recreateConfigFromXml(final String configXml)
			throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.recreateConfigFromXml(configXml);
		else {
			// Returns the id the session assigns to the configuration recreated from the XML
			// string.
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public String recreateConfigFromXml(final Document xmlDoc)
			throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.recreateConfigFromXml(xmlDoc);
		else {
			// DOM overload; recreateConfig calls it with the document it builds, so the
			// EJBException guard here also applies to that path.
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	/**
	 * Checks run in a fixed order, each reported as IpcCommandException: root id first, then the
	 * knowledge base lookup, then language, then that at least one instance was added; part-of
	 * links, cstic values and price keys are only added after those checks pass.
	 */
	@Override
	public String recreateConfig(final IConfigContainer configContainer)
			throws IpcCommandException {
		c_ext_cfg_imp writable = null;

		/*
		 * The ConfigHeader needs to be read from the ConfigContainer
		 */
		final IConfigHeader cfgHeader = configContainer.getConfigHeader();
		// Default build 1 applies when the header has no build or a non-numeric one; for example
		// "12" gives 12, while "abc" or "" give 1. A knowledge base found by the lookup below
		// overrides it.
		int kbBuild = 1;

		if (cfgHeader.getKbBuild() != null)
			try {
				kbBuild = Integer.parseInt(cfgHeader.getKbBuild());
			} catch (final NumberFormatException e) {
				kbBuild = 1;
			}

		// A null root id fails at once; a blank one passes this check but fails the integer parse
		// next.
		if (cfgHeader.getRootId() == null) {
			final String exc = "No suitable Root Id supplied";
			throw new IpcCommandException(exc);
		}

		Integer rootId = null;
		try {
			// Surrounding spaces are trimmed, so " 7 " becomes 7; any parse failure is rethrown
			// with the original exception attached as cause.
			rootId = new Integer(cfgHeader.getRootId().trim());
		} catch (final Exception e) {
			final String exc = "No suitable Root Id supplied";
			throw new IpcCommandException(exc, e);
		}
		// _checkForNull turns blank strings into null, so an empty knowledge base name or version
		// counts as missing and can trigger the lookup below.
		String kbNameExt = _checkForNull(cfgHeader.getKbName());
		String kbVersionExt = _checkForNull(cfgHeader.getKbVersion());

		// A blank profile becomes null and stays null unless the lookup below supplies one.
		String kbConfigProfileExt = _checkForNull(cfgHeader.getKbProfile());
		String kbDateStr = null;
		SAPDate kbDate = null;

		// Today's date is formatted as eight digits year-month-day and reparsed as SAPDate to
		// serve as validity date for the lookup; it is computed even when the lookup is skipped.
		final DateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
		kbDateStr = yyyyMMdd.format(new Date());
		kbDate = SAPDate.parseYYYYMMDD(kbDateStr);

		// The lookup runs only when name and version are both missing; if just one of them is
		// missing, the other is kept and the null one is passed to c_ext_cfg_imp as it is.
		if (kbNameExt == null && kbVersionExt == null) {

			// Searches loadable knowledge bases by product type and id for today's date; the other
			// filters are left null and the two Boolean flags are passed as TRUE and FALSE.
			final kb_descriptor_seq kbDescSeq = kb_finder
					.kb_get_loadable_kbs(null, configContainer.getProductType(),
							configContainer.getProductId(), null, null, null,
							kbDate, null, Boolean.TRUE, Boolean.FALSE);
			// The first descriptor whose kb_classical() returns true supplies name, version and
			// build, and the loop stops; if none qualifies, name and version stay null and the
			// build keeps its header value or 1.
			Enumeration kbs_enum = kbDescSeq.elements();
			while (kbs_enum.hasMoreElements()) {
				final kb_descriptor desc = (kb_descriptor) kbs_enum
						.nextElement();
				if (desc.kb_classical()) {
					kbNameExt = desc.kb_name();
					kbVersionExt = desc.kb_version();
					kbBuild = desc.kb_build();
					// Only the first profile listed for the product is used; a null or empty list
					// leaves the profile as read from the header.
					final String[] profiles = desc.kb_profiles(
							configContainer.getProductId(),
							configContainer.getProductType());
					if (profiles != null && profiles.length > 0)
						kbConfigProfileExt = profiles[0];
					break;
				}
			}
		}

		// Only null is rejected here; a blank language is passed on because _checkForNull is not
		// applied to it.
		if (cfgHeader.getKbLanguage() == null) {
			final String exc = "No suitable language supplied";
			throw new IpcCommandException(exc);
		}

		// The first two constructor arguments are empty strings and the client comes from the
		// engine Environment; name, version, build and profile come from the header or the lookup,
		// while root id, consistency and completeness come from the header.
		writable = new c_ext_cfg_imp("", "", Environment.get_client(),
				kbNameExt, kbVersionExt, kbBuild, kbConfigProfileExt,
				cfgHeader.getKbLanguage(), rootId, cfgHeader.isConsistent(),
				cfgHeader.isComplete());
		// A blank configuration info string is stored as null.
		writable.set_cfg_info(_checkForNull(cfgHeader.getCfgInfo()));

		final IInstanceData[] instances = configContainer
				.getArrInstanceContainer();
		// A null instance array adds nothing here and then fails the no-instances check below.
		if (instances != null)
			for (int i = 0; i < instances.length; i++) {

				// A missing or blank sales quantity unit defaults to "ST".
				String quantityUnit = _checkForNull(instances[i]
						.getSalesQtyUnit());
				if (quantityUnit == null)
					quantityUnit = "ST";
				try {
					// A blank id throws directly; that IpcCommandException is not a
					// NumberFormatException, so it leaves the method unwrapped rather than as a
					// malformed-object message.
					final String instId = _checkForNull(instances[i].getInstId());
					if (instId == null)
						throw new IpcCommandException(
								"Instance without instance id is not allowed");

					// The trimmed id must parse as an integer, for example " 3" gives 3, while
					// "A3" throws NumberFormatException, reported below with the raw id; only the
					// instance author is blank-normalised, the other fields go in as given.
					writable.add_inst(new Integer(instId.trim()),
							instances[i].getObjType(),
							instances[i].getClassType(),
							instances[i].getObjKey(),
							instances[i].getObjTxt(),
							_checkForNull(instances[i].getInstAuthor()),
							instances[i].getInstQty(), quantityUnit,
							instances[i].isInstConsistent(),
							instances[i].isInstComplete());
				} catch (final NumberFormatException e) {
					final String exc = "malformed object: instId="
							+ instances[i].getInstId();
					throw new IpcCommandException(exc, e);
				}
			}

		// Rejects the container when no instance made it into writable, as with a null or empty
		// instance array; it runs before part-of links and values are added.
		if (writable.get_insts() == null
				|| writable.get_insts().length() == 0) {
			final String exc = "No Instances Found";
			throw new IpcCommandException(exc);
		}

		// Each part-of link joins a parent instance to a child at a position; both ids are trimmed
		// and parsed as integers.
		final IConfigPartOf[] partOfs = configContainer.getArrConfigPartOf();
		if (partOfs != null)
			for (int i = 0; i < partOfs.length; i++)
				try {
					// A blank parentId or instId becomes null, and the trim call below then throws
					// NullPointerException, which the catch reports as a malformed partOf entry
					// naming the child id.
					final String parentId = _checkForNull(partOfs[i]
							.getParentId());
					final String instId = _checkForNull(partOfs[i].getInstId());
					String author = _checkForNull(partOfs[i].getAuthor());
					String salesRelevant = _checkForNull(partOfs[i]
							.getSalesRelevant());
					// A missing author defaults to a single space and a missing sales relevance to
					// "X".
					if (author == null)
						author = " ";
					if (salesRelevant == null)
						salesRelevant = "X";

					// Sales relevance is true only for exactly "X": "X" and a blank value
					// (defaulted above) give true, while "x" or "N" give false. Any exception in
					// one entry becomes IpcCommandException with the cause attached.
					writable.add_part(new Integer(parentId.trim()),
							new Integer(instId.trim()), partOfs[i].getPosNr(),
							_checkForNull(partOfs[i].getObjType()),
							partOfs[i].getClassType(),
							_checkForNull(partOfs[i].getObjKey()), author,
							salesRelevant.equals("X"));
				} catch (final Exception e) {
					final String exc = "malformed object: partOf instance Id="
							+ partOfs[i].getInstId();
					throw new IpcCommandException(exc, e);
				}

		// Values are added one by one, so a cstic with three values makes three add_cstic_value
		// calls with the same instance id and names.
		final ICsticData[] cstics = configContainer.getArrCsticContainer();
		if (cstics != null)
			for (int i = 0; i < cstics.length; i++) {
				final ICsticValueData[] valueDatas = cstics[i].getCsticValues();
				final ICsticHeader header = cstics[i].getCsticHeader();
				// A cstic without values or without a header is skipped silently instead of being
				// reported.
				if (valueDatas == null || header == null)
					continue;
				for (int j = 0; j < valueDatas.length; j++)
					try {
						// A missing value author defaults to a single space, as for part-of links.
						String author = _checkForNull(valueDatas[j]
								.getValueAuthor());
						if (author == null)
							author = " ";
						// The instance id comes from the cstic, trimmed and parsed; a blank one
						// fails inside the try and is reported with that id. The cstic name and
						// Lname are blank-normalised, the value name and Lname are passed as
						// given.
						writable.add_cstic_value(
								new Integer(_checkForNull(
										cstics[i].getInstanceId()).trim()),
								_checkForNull(header.getCsticName()),
								_checkForNull(header.getCsticLname()),
								valueDatas[j].getValueName(),
								valueDatas[j].getValueLname(), author);
					} catch (final Exception e) {
						final String exc = "malformed object: cstics instance Id="
								+ cstics[i].getInstanceId();
						throw new IpcCommandException(exc, e);
					}
			}

		// Variant condition keys become price keys on their instance; a null array adds none.
		final IVariantCondKeyData[] condKeys = configContainer
				.getArrVariantCondKeyContainer();
		if (condKeys != null)
			for (int i = 0; i < condKeys.length; i++)
				try {
					// Instance id and factor are both trimmed, so a factor of " 2.5 " gives 2.5; a
					// null or non-numeric id or factor fails and the message appends the cause's
					// text.
					writable.add_price_key(
							new Integer(condKeys[i].getInstID().trim()),
							condKeys[i].getVkey(),
							Double.valueOf(condKeys[i].getFactor().trim()));
				} catch (final Exception e) {
					final String exc = "Prices could not be read! "
							+ e.getMessage();
					throw new IpcCommandException(exc, e);
				}

		// The finished external configuration is wrapped in a DOM document and reloaded; the id
		// returned is the one the session gives the recreated configuration.
		final Document doc = getExtConfigXML(writable);
		return recreateConfigFromXml(doc);

	}

	/*************************************************************************
	 * Checks if the parameter contains a null value or an empty string
	 * 
	 * @param parameter
	 *            String to be checked
	 * @return <code>null</code> if <code>parameter</code> is
	 *         <code>null</code> or an empty string, <code>parameter</code>
	 *         otherwise
	 */
	private String _checkForNull(final String parameter) {
		// Examples: null gives null, "" and "   " give null, and " A " is returned untrimmed as "
		// A ".
		if (parameter == null)
			return parameter;
		if (parameter.trim().length() == 0)
			return null;
		return parameter;
	}

	/*************************************************************************
	 * Via the Document Builder Factory the XML-Document for the configuration
	 * are retrieved and returned
	 * 
	 * @param config
	 *            external configuration object
	 * @return the XML-Document for the configuration as document
	 * @throws IpcCommandException
	 */
	private Document getExtConfigXML(final ext_configuration config)
			throws IpcCommandException {
		// A new factory and builder are made on each call; the builder is used only to reach its
		// DOMImplementation for creating an empty document.
		final DocumentBuilderFactory dbFactory = DocumentBuilderFactory
				.newInstance();
		Element configElement = null;
		DocumentBuilder builder;
		try {
			builder = dbFactory.newDocumentBuilder();
		} catch (final ParserConfigurationException e) {
			// A parser configuration failure is rethrown as IpcCommandException, keeping the cause
			// and its message.
			final String exc = "Document Builder could not be retrieved! "
					+ e.getMessage();
			throw new IpcCommandException(exc, e);
		}

		final DOMImplementation impl = builder.getDOMImplementation();
		// The document gets SOLUTION as root element, with empty namespace and no doctype; the
		// configuration element is appended below it, giving SOLUTION exactly one child.
		final Document doc = impl.createDocument("", "SOLUTION", null);
		try {
			// The configuration builds its element from doc so the returned node belongs to doc;
			// DOM refuses to append a node created by another document.
			configElement = config.cfg_ext_to_xml_element(doc);
		} catch (final IOException e) {
			final String exc = "Error when extracting XML from external configuration. "
					+ e.getMessage();
			throw new IpcCommandException(exc, e);
		}
		final Element root = doc.getDocumentElement();
		root.appendChild(configElement);
		return doc;
	}

	@Override
	public boolean getConfigHasChanged(final String key)
			throws IpcCommandException {
		// Reads the changed flag the session keeps under key; setConfigHasChanged below writes it.
		// Neither checks configSession, so both need ejbCreate to have run.
		return configSession.getConfigHasChanged(key);

	}

	@Override
	public void setConfigHasChanged(final String configID, final boolean flag)
			throws IpcCommandException {
		configSession.setConfigHasChanged(configID, flag);

	}

	@Override
	public IKnowledgeBaseData[] findKnowledgeBases(final String objType,
			final String objName, final String objLogsys,
			final String validDateS, final String orgType, final String orgId,
			final String status, final String kbUsage,
			final boolean withKbProfiles) throws IpcCommandException {

		// All search filters go to the session unchanged; validDateS stays a string here and is
		// interpreted there. An overload near the end adds an isSME flag.
		return configSession.findKnowledgeBases(objType, objName, objLogsys,
				validDateS, orgType, orgId, status, kbUsage, withKbProfiles);

	}

	@Override
	public boolean buildCondtionCache(final String client,
			final String pricingType, final String[] parameters)
			throws IpcCommandException {
		// The three cache calls take client, pricing type and parameter array, and
		// getCondtionCache adds a target; their results are returned exactly as the session gives
		// them, with no guard on configSession.
		final boolean bool = configSession.buildCondtionCache(client,
				pricingType, parameters);
		return bool;
	}

	@Override
	public IConditionRecord[] getCondtionCache(final String client,
			final String target, final String pricingType,
			final String[] parameters) throws IpcCommandException {
		final IConditionRecord[] arrConditionRecords = configSession
				.getCondtionCache(client, target, pricingType, parameters);
		return arrConditionRecords;
	}

	@Override
	public boolean deleteCache(final String client, final String pricingType,
			final String[] parameters) throws IpcCommandException {
		final boolean bool = configSession.deleteCache(client, pricingType,
				parameters);
		return bool;
	}

	@Override
	public CustomizationTable getCustomizationTable()
			throws CustomizationDataException {
		// A CustomizationDataException from the session is rethrown as a new one with the same
		// message and the original as cause, so the caller sees a trace starting in this bean with
		// the session's trace nested inside.
		try {
			final CustomizationTable objCustomizationTable = configSession
					.getCustomizationTable();
			return objCustomizationTable;
		} catch (final CustomizationDataException e) {
			throw new CustomizationDataException(e.getMessage(), e);
		}

	}

	@Override
	public ArrayList getInputParamterList(final String client,
			final String pricingType, final String methodName)
			throws CustomizationDataException {
		// The empty list made here is replaced by the session's result, so the caller receives
		// that list itself, or null if the session returns null; the next three methods follow the
		// same pattern.
		ArrayList arrMetadata = new ArrayList();
		arrMetadata = configSession.getInputParamterList(client, pricingType,
				methodName);
		return arrMetadata;
	}

	@Override
	public ArrayList getOutputParamNames(final String client,
			final String tableName, final String methodName)
			throws IpcCommandException {
		// tableName here takes the place of the pricing type used by the neighbouring lookups.
		ArrayList arrOutputParamNames = new ArrayList();
		arrOutputParamNames = configSession.getOutputParamNames(client,
				tableName, methodName);
		return arrOutputParamNames;
	}

	@Override
	public ArrayList getOutputParamList(final String client,
			final String pricingType, final String methodName)
			throws IpcCommandException {
		ArrayList arrOutputParamList = new ArrayList();
		arrOutputParamList = configSession.getOutputParamList(client,
				pricingType, methodName);
		return arrOutputParamList;
	}

	@Override
	public String getTableName(final String client, final String pricingType,
			final String methodName) throws IpcCommandException {
		// Table name for a client, pricing type and method, as resolved by the session; null if
		// the session returns null.
		String strTableName = null;
		strTableName = configSession.getTableName(client, pricingType,
				methodName);
		return strTableName;
	}

	@Override
	public ArrayList getArrCustomizationTabRow() throws IpcCommandException {
		ArrayList arrCustomizationTabRow = new ArrayList();
		arrCustomizationTabRow = configSession.getArrCustomizationTabRow();
		return arrCustomizationTabRow;
	}

	@Override
	public void removeCustomizationObject() throws IpcCommandException {
		// Unguarded call; it relies on ejbCreate having set configSession.
		configSession.removeCustomizationObject();
	}

	@Override
	public String[] getRichConfigurationResultXML(final boolean isZipped)
			throws IpcCommandException {
		final String METHOD_NAME = "getRichConfigurationResultXML";
		location.entering(METHOD_NAME);

		String[] richXML = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// The rich result comes back as a String array; loadRichConfigurationResultXML and
			// validateConfiguration take the same array shape.
			richXML = configSession.getRichConfigurationResultXML(isZipped);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return richXML;
	}

	@Override
	public Map<String, ArrayList<String>> getExceptions()
			throws IpcCommandException {
		// Traced under the label getException, the same name the deprecated method below uses.
		final String METHOD_NAME = "getException";
		location.entering(METHOD_NAME);

		Map<String, ArrayList<String>> errors = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Messages come grouped by id, as a map from id to a list of messages; the deprecated
			// getException flattens this same map.
			errors = configSession.getExceptions();
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return errors;
	}

	@Override
	@Deprecated
	public String[] getException() throws IpcCommandException {
		final String METHOD_NAME = "getException";
		location.entering(METHOD_NAME);

		Map<String, ArrayList<String>> errors = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Reads the same map as getExceptions and flattens it into one array of strings.
			errors = configSession.getExceptions();

			String[] errorArr = null;

			// A null map makes the method return null rather than an empty array; an empty map
			// gives an empty array.
			if (errors != null) {
				// The initial capacity is the number of ids, not messages, and only sizes the
				// list; it grows as messages are added.
				final ArrayList<String> errorList = new ArrayList<String>(
						errors.size());
				// Each message gets its id as prefix; for example {"C1": ["a", "b"]} yields
				// "ID(C1): a" and "ID(C1): b". Order follows the map's own key iteration.
				for (final String id : errors.keySet())
					for (final String error : errors.get(id)) {
						final String prefix = "ID(" + id + "): ";
						errorList.add(prefix + error);
					}

				errorArr = errorList.toArray(new String[0]);
			}

			// Exiting is traced inside the success branch because the else branch always throws.
			location.exiting(METHOD_NAME);
			return errorArr;
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public String getRichXMLAsString() throws IpcCommandException {
		final String METHOD_NAME = "getRichXMLAsString";
		location.entering(METHOD_NAME);

		String richXML = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Single-string form of the rich result; loadRichConfigurationResultXMLAsString takes
			// the same form.
			richXML = configSession.getRichXMLAsString();
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return richXML;
	}

	@Override
	public String loadRichConfigurationResultXML(final String[] richXML)
			throws IpcCommandException {
		final String METHOD_NAME = "loadRichConfigurationResultXML";
		location.entering(METHOD_NAME);

		String newConfigId = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Loads a rich XML result given as a String array and returns the id of the
			// configuration the session created from it.
			newConfigId = configSession.loadRichConfigurationResultXML(richXML);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return newConfigId;
	}

	@Override
	public String loadRichConfigurationResultXMLAsString(final String richXML)
			throws IpcCommandException {
		final String METHOD_NAME = "loadRichConfigurationResultXMLAsString";
		location.entering(METHOD_NAME);

		String newConfigId = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// String variant of the load above; returns the new configuration id.
			newConfigId = configSession
					.loadRichConfigurationResultXMLAsString(richXML);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return newConfigId;
	}

	@Override
	public IKbProfilesData[] getProfilesOfKB(final String kbLogsys,
			final String kbName, final String kbVersion)
			throws IpcCommandException {
		// Unguarded lookup of the profiles of the knowledge base named by logical system, name and
		// version.
		return configSession.getProfilesOfKB(kbLogsys, kbName, kbVersion);
	}

	@Override
	public IClassMasterDataContainer getClassMasterData(final String kbName,
			final String kbVersion, final String kbId,
			final String class_key, final String objType,
			final String inherited_info, final String kbLogsys,
			final String[] languages) throws IpcCommandException {
		// All keys, the languages array included, go through unchanged; kbId is a string here,
		// unlike the Integer kbId of getKnowledgeBase.
		return configSession.getClassMasterData(kbName, kbVersion, kbId,
				class_key, objType, inherited_info, kbLogsys, languages);
	}

	@Override
	public IInstanceTypeData[] getNonPartInstanceTypes(final String configId)
			throws IpcCommandException {
		// Unguarded; returns the session's instance type array for configId.
		return configSession.getNonPartInstanceTypes(configId);
	}

	@Override
	public IConflictContainer[] getConflicts(final String configId,
			final String instanceId) throws IpcCommandException {
		final String METHOD_NAME = "getConflicts";
		location.entering(METHOD_NAME);

		IConflictContainer[] conflictContainer = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Conflicts are read for one instance of configId; the array is returned as produced
			// by the session.
			conflictContainer = configSession.getConflicts(configId,
					instanceId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return conflictContainer;
	}

	@Override
	public IDumpData getDump(final String configId, final String[] module)
			throws IpcCommandException {
		final String METHOD_NAME = "getDump";
		location.entering(METHOD_NAME);

		IDumpData dumpValContainer = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// module selects what the session puts into the dump; the IDumpData is returned as is.
			dumpValContainer = configSession.getDump(configId, module);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return dumpValContainer;
	}

	@Override
	public IConflictingAssumptionsContainer[] getConflictingAssumptions(
			final String configId) throws IpcCommandException {
		final String METHOD_NAME = "getConflictingAssumptions";
		location.entering(METHOD_NAME);

		IConflictingAssumptionsContainer[] conflictingAssumptionsContainer = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Whole-configuration variant; the three-argument overload below narrows the query to
			// one instance and cstic.
			conflictingAssumptionsContainer = configSession
					.getConflictingAssumptions(configId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return conflictingAssumptionsContainer;
	}

	@Override
	public IConflictingAssumptionsContainer[] getConflictingAssumptions(
			final String configId, final String instanceId,
			final String csticName) throws IpcCommandException {
		final String METHOD_NAME = "getConflictingAssumptions";
		location.entering(METHOD_NAME);

		IConflictingAssumptionsContainer[] conflictingAssumptionsContainer = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			conflictingAssumptionsContainer = configSession
					.getConflictingAssumptions(configId, instanceId, csticName);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return conflictingAssumptionsContainer;
	}

	@Override
	public IDeltaBean deleteConflictingAssumption(final String configId,
			final String assumptionId) throws IpcCommandException {
		// Traced under the label getConflictingAssumptions; the delta bean returned carries the
		// changes caused by removing the assumption.
		final String METHOD_NAME = "getConflictingAssumptions";
		location.entering(METHOD_NAME);

		IDeltaBean deleteConflictingAssumption = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			deleteConflictingAssumption = configSession
					.deleteConflictingAssumption(configId, assumptionId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return deleteConflictingAssumption;
	}

	@Override
	public IDeltaBean createNonPartInstance(final String configId,
			final String instanceTypeID) throws IpcCommandException {
		final String METHOD_NAME = "createNonPartInstance";
		location.entering(METHOD_NAME);
		IDeltaBean createNonPartInstance = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Passes the instance type id with trailing null, null and 0, the same filler values
			// createInstance uses, and returns the delta.
			createNonPartInstance = configSession.createNonPartInstance(
					configId, instanceTypeID, null, null, 0);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return createNonPartInstance;
	}

	@Override
	public void deleteConfigs() throws IpcCommandException {
		final String METHOD_NAME = "deleteConfigs";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// No id is passed; which configurations are removed is decided by the session.
			configSession.deleteConfigs();
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public IConfigInfoData getConfigInfo(final String configId,
			final boolean getContext) throws IpcCommandException {
		final String METHOD_NAME = "getConfigInfo";
		location.entering(METHOD_NAME);
		IConfigInfoData getConfigInfo = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// getContext is a flag handed through unchanged; the info object is the session's.
			getConfigInfo = configSession.getConfigInfo(configId, getContext);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getConfigInfo;
	}

	@Override
	public ICsticConflictData[] getCsticConflicts(final String configId,
			final String instanceId, final String csticName)
			throws IpcCommandException {
		final String METHOD_NAME = "getCsticConflicts";
		location.entering(METHOD_NAME);
		ICsticConflictData[] getCsticConflicts = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Conflict lookup narrowed to one cstic of one instance; the array is the session's
			// result.
			getCsticConflicts = configSession.getCsticConflicts(configId,
					instanceId, csticName);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getCsticConflicts;
	}

	@Override
	public IDecompTypeData[] getDecompPositions(final String configId,
			final String instanceId) throws IpcCommandException {
		final String METHOD_NAME = "getDecompPositions";
		location.entering(METHOD_NAME);
		IDecompTypeData[] getDecompPositions = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Decomposition positions of instanceId, returned as the session gives them.
			getDecompPositions = configSession.getDecompPositions(configId,
					instanceId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getDecompPositions;
	}

	@Override
	public IDisplayDataContainer getDisplayData(final String kbname,
			final String kbversion, final String kbLogsys, final String langTxt,
			final IDisplayDataContainer displayDataContainer)
			throws IpcCommandException {
		final String METHOD_NAME = "getDisplayData";
		location.entering(METHOD_NAME);
		IDisplayDataContainer getDisplayData = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// The caller's container goes in and the session's returned container comes back;
			// whether they are the same object is up to the session.
			getDisplayData = configSession.getDisplayData(kbname, kbversion,
					kbLogsys, langTxt, displayDataContainer);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getDisplayData;
	}

	@Override
	public IFactData[] getFacts(final String configId, final String jUid)
			throws IpcCommandException {
		final String METHOD_NAME = "getFacts";
		location.entering(METHOD_NAME);
		IFactData[] getFacts = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// jUid is forwarded as the second key, after configId.
			getFacts = configSession.getFacts(configId, jUid);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getFacts;
	}

	@Override
	public ICsticsGroups[] getCsticGroups(final String configId,
			final String instanceId) throws IpcCommandException {
		final String METHOD_NAME = "getCsticGroups";
		location.entering(METHOD_NAME);
		ICsticsGroups[] getCsticGroups = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Cstic groups of one instance, returned unchanged.
			getCsticGroups = configSession.getCsticGroups(configId, instanceId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getCsticGroups;
	}

	@Override
	public IKnowledgeBaseUserDesignData getKnowledgeBase(
			final String kbLogsys, final String kbName,
			final String kbVersion, final String kbProfile,
			final Integer kbId) throws IpcCommandException {
		final String METHOD_NAME = "getKnowledgeBase";
		location.entering(METHOD_NAME);
		IKnowledgeBaseUserDesignData getKnowledgeBase = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// kbId is a boxed Integer, so null reaches the session unchanged.
			getKnowledgeBase = configSession.getKnowledgeBase(kbLogsys,
					kbName, kbVersion, kbProfile, kbId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getKnowledgeBase;
	}

	@Override
	public IObjectCsticsContainer[] getObjectCstics(final String kbLogsys,
			final String kbname, final String kbversion, final Integer kbId,
			final IObjTabContainer[] objTab) throws IpcCommandException {
		final String METHOD_NAME = "getObjectCstics";
		location.entering(METHOD_NAME);
		IObjectCsticsContainer[] getObjectCstics = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Knowledge-base-keyed variant; the next overload takes a configuration id in place of
			// the knowledge base keys.
			getObjectCstics = configSession.getObjectCstics(kbLogsys, kbname,
					kbversion, kbId, objTab);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getObjectCstics;
	}

	@Override
	public IObjectCsticsContainer[] getObjectCstics(final String configId,
			final IObjTabContainer[] objTab) throws IpcCommandException {
		final String METHOD_NAME = "getObjectCstics";
		location.entering(METHOD_NAME);
		IObjectCsticsContainer[] getObjectCstics = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Configuration-keyed variant with the same objTab input as above.
			getObjectCstics = configSession.getObjectCstics(configId, objTab);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getObjectCstics;
	}

	@Override
	public IDeltaBean resetConfig(final String configId, final String instanceId)
			throws IpcCommandException {
		final String METHOD_NAME = "resetConfig";
		location.entering(METHOD_NAME);
		IDeltaBean delta = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Both ids are forwarded; the delta bean lists the changes the reset caused.
			delta = configSession.resetConfig(configId, instanceId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return delta;
	}

	@Override
	public IInstanceData[] getInstancesOfClass(final String configId,
			final String instanceTypeName, final Integer instanceTypeUId)
			throws IpcCommandException {
		final String METHOD_NAME = "getInstancesOfClass";
		location.entering(METHOD_NAME);
		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Exiting is traced before the session call runs, so the exit entry appears even when
			// that call then throws.
			location.exiting(METHOD_NAME);
			return configSession.getInstancesOfClass(configId,
					instanceTypeName, instanceTypeUId);
		} else {
			location.errorT("ConfigSession is null");
			location.exiting(METHOD_NAME);
			throw new IpcCommandException("ConfigSession is null");
		}

	}

	@Override
	public IDeltaBean syncInstances(final String[] instNames,
			final String mciGroupId, final String configId)
			throws IpcCommandException {

		// Unguarded; getSyncInsts below reads by the same mciGroupId, and removeSyncInsts takes
		// instance names and a configuration id.
		return configSession.syncInstances(instNames, mciGroupId, configId);
	}

	@Override
	public IDeltaBean removeSyncInsts(final String[] instNames,
			final String configId) throws IpcCommandException {
		return configSession.removeSyncInsts(instNames, configId);

	}

	@Override
	public String[] getSyncInsts(final String mciGroupId, final String configId)
			throws IpcCommandException {
		return configSession.getSyncInsts(mciGroupId, configId);
	}

	@Override
	public String getRichConfigId() {

		// Unguarded, and declares no checked exception, unlike most methods here.
		return configSession.getRichConfigId();
	}

	@Override
	public boolean isConfigurationAccepted() {

		return configSession.isConfigurationAccepted();
	}

	@Override
	public IInstanceData getInstance(final String configSessionID, final String instID)
			throws IpcCommandException {
		final String METHOD_NAME = "getInstance";
		location.entering(METHOD_NAME);
		// Check if ConfigSession is not null and is initialized
		IInstanceData getInstance = null;
		if (null != configSession) {
			// String instance id variant; the next overload takes an int external instance id
			// instead.
			getInstance = configSession.getInstance(configSessionID, instID);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getInstance;
	}

	@Override
	public IInstanceData getInstance(final String configSessionID,
			final int externalInstanceId) throws IpcCommandException {
		final String METHOD_NAME = "getInstance";
		location.entering(METHOD_NAME);
		// Check if ConfigSession is not null and is initialized
		IInstanceData getInstance = null;
		if (null != configSession) {
			// The int id is forwarded as is, with no conversion in this bean.
			getInstance = configSession.getInstance(configSessionID,
					externalInstanceId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getInstance;
	}

	@Override
	public IInstanceData[] getInstancesOfType(final String configSessionID,
			final String instID) throws IpcCommandException {
		final String METHOD_NAME = "getInstancesOfType";
		location.entering(METHOD_NAME);
		IInstanceData[] getInstancesOfType = null;
		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Both ids go to the session unchanged; the array is its result.
			getInstancesOfType = configSession.getInstancesOfType(
					configSessionID, instID);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getInstancesOfType;
	}

	@Override
	public IInstanceTypeData[] getInstanceSubTypes(final String configSessionId,
			final String instanceId) throws IpcCommandException {
		final String METHOD_NAME = "getInstanceSubTypes";
		location.entering(METHOD_NAME);
		IInstanceTypeData[] typeData = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			typeData = configSession.getInstanceSubTypes(configSessionId,
					instanceId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}

		location.exiting(METHOD_NAME);
		return typeData;
	}

	@Override
	public IInstanceTypeData[] getInstanceTypes(final String configSessionID)
			throws IpcCommandException {
		final String METHOD_NAME = "getInstanceTypes";
		location.entering(METHOD_NAME);
		IInstanceTypeData[] instances = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// One of a set of type queries (all types, by name, supertypes, subtypes, at a
			// relation) that differ only in the keys they forward; each returns the session's
			// array unchanged.
			instances = configSession.getInstanceTypes(configSessionID);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return instances;
	}

	@Override
	public IInstanceTypeData[] getInstanceTypes(final String configSessionID,
			final String instanceTypeName) throws IpcCommandException {
		final String METHOD_NAME = "getInstanceTypes";
		location.entering(METHOD_NAME);
		IInstanceTypeData[] instances = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			instances = configSession.getInstanceTypes(configSessionID,
					instanceTypeName);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return instances;
	}

	@Override
	public IInstanceTypeData[] getInstanceTypeSuperTypes(
			final String configSessionID, final String instanceTypeID)
			throws IpcCommandException {
		final String METHOD_NAME = "getInstanceTypeSuperTypes";
		location.entering(METHOD_NAME);
		IInstanceTypeData[] getInstanceTypeSuperTypes = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			getInstanceTypeSuperTypes = configSession
					.getInstanceTypeSuperTypes(configSessionID, instanceTypeID);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getInstanceTypeSuperTypes;
	}

	@Override
	public IInstanceTypeData[] getInstanceTypeSubTypes(
			final String configSessionID, final String instanceTypeID)
			throws IpcCommandException {
		final String METHOD_NAME = "getInstanceTypeSubTypes";
		location.entering(METHOD_NAME);
		IInstanceTypeData[] getInstanceTypeSubTypes = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			getInstanceTypeSubTypes = configSession.getInstanceTypeSubTypes(
					configSessionID, instanceTypeID);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getInstanceTypeSubTypes;
	}

	@Override
	public IInstanceTypeData[] getInstanceTypesAtRelation(
			final String configSessionId, final String instId,
			final String adtCsticName) throws IpcCommandException {
		final String METHOD_NAME = "getInstanceTypesAtRelation";
		location.entering(METHOD_NAME);
		IInstanceTypeData[] getInstanceTypesAtRelation = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			getInstanceTypesAtRelation = configSession
					.getInstanceTypesAtRelation(configSessionId, instId,
							adtCsticName);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getInstanceTypesAtRelation;
	}

	@Override
	public IInstanceData getRootInstance(final String configSessionID, final boolean mimeObj)
			throws IpcCommandException {
		final String METHOD_NAME = "getRootInstance";
		location.entering(METHOD_NAME);
		IInstanceData getRootInstance = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// mimeObj is forwarded in the same way getInstances forwards its Mime flag.
			getRootInstance = configSession.getRootInstance(configSessionID,
					mimeObj);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getRootInstance;
	}

	@Override
	public IInstanceData[] getSharedInstance(final String configSessionID,
			final String instID) throws IpcCommandException {
		final String METHOD_NAME = "getSharedInstance";
		location.entering(METHOD_NAME);
		IInstanceData[] getSharedInstance = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// This bean's method is named getSharedInstance but calls the session's plural
			// getSharedInstances.
			getSharedInstance = configSession.getSharedInstances(
					configSessionID, instID);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getSharedInstance;
	}

	/**
	 * Passes the values array with trailing null, null and 0; the domain and default setters below
	 * use the EJBException guard and write nothing to the log.
	 */
	@Override
	public IDeltaBean restrictDomain(final String instID,
			final String configSessionId, final String csticName,
			final String[] values) throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.restrictDomain(instID, configSessionId,
					csticName, values, null, null, 0);
		else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	/**
	 * Unlike restrictDomain, only one trailing null is passed.
	 */
	@Override
	public IDeltaBean unrestrictCsticDomain(final String instID,
			final String configSessionId, final String csticName,
			final String[] values) throws IpcCommandException {

		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.unrestrictCsticDomain(instID,
					configSessionId, csticName, values, null);
		else {
			throw new EJBException("ConfigSession is not initialized");
		}

	}

	/**
	 * Passes one value string with trailing null and 0; setPersistentDefaults below has the same
	 * shape.
	 */
	@Override
	public IDeltaBean setCsticDefault(final String instID,
			final String configSessionId, final String csticName,
			final String value) throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.setCsticDefault(instID, configSessionId,
					csticName, value, null, 0);
		else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public IDeltaBean setPersistentDefaults(final String instID,
			final String configSessionId, final String csticName,
			final String value) throws IpcCommandException {

		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.setPersistentDefaults(instID,
					configSessionId, csticName, value, null, 0);
		else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	/**
	 * Takes only the cstic name, no value, with trailing null, null and 0; setCsticRequired below
	 * has the same shape.
	 */
	@Override
	public IDeltaBean setCsticInvisible(final String instID,
			final String configSessionId, final String csticName)
			throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.setCsticInvisible(instID, configSessionId,
					csticName, null, null, 0);
		else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public IDeltaBean setCsticRequired(final String instID,
			final String configSessionId, final String csticName)
			throws IpcCommandException {
		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.setCsticRequired(instID, configSessionId,
					csticName, null, null, 0);
		else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public IInstanceData[] getNonPartInstances(final String configSessionId,
			final boolean getMimeObjects) throws IpcCommandException {
		final String METHOD_NAME = "getNonPartInstances";
		location.entering(METHOD_NAME);
		IInstanceData[] getNonPartInstances = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// getMimeObjects is forwarded as is; the array is the session's result.
			getNonPartInstances = configSession.getNonPartInstances(
					configSessionId, getMimeObjects);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return getNonPartInstances;
	}

	@Override
	public IDeltaBean createInstanceAtRelation(final String configSessionId,
			final String instId, final String adtCsticName,
			final String instanceTypeName) throws IpcCommandException {
		final String METHOD_NAME = "createInstanceAtRelation";
		location.entering(METHOD_NAME);
		IDeltaBean deltaBean = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Unlike createInstance, no filler arguments are passed: only the session id,
			// instance, relation cstic name and instance type name.
			deltaBean = configSession.createInstanceAtRelation(
					configSessionId, instId, adtCsticName, instanceTypeName);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return deltaBean;
	}

	@Override
	public IInstanceData[] getPartInstances(final String configSessionId,
			final String instId, final String posNr) throws IpcCommandException {
		final String METHOD_NAME = "getPartInstances";
		location.entering(METHOD_NAME);
		IInstanceData[] arrInstanceData = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Position-keyed variant selecting parts of instId at posNr; the next overload takes
			// only a Mime flag.
			arrInstanceData = configSession.getPartInstances(configSessionId,
					instId, posNr);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return arrInstanceData;
	}

	@Override
	public IInstanceData[] getPartInstances(final String configSessionId,
			final boolean getMimeObjects) throws IpcCommandException {
		final String METHOD_NAME = "getPartInstances";
		location.entering(METHOD_NAME);
		IInstanceData[] arrInstanceData = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			arrInstanceData = configSession.getPartInstances(configSessionId,
					getMimeObjects);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return arrInstanceData;
	}

	@Override
	public IInstanceData getParentInstance(final String configSessionId,
			final String instId, final boolean getMimeObject)
			throws IpcCommandException {
		final String METHOD_NAME = "getParentInstance";
		location.entering(METHOD_NAME);
		IInstanceData objInstanceData = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Parent of instId, with getMimeObject forwarded.
			objInstanceData = configSession.getParentInstance(configSessionId,
					instId, getMimeObject);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return objInstanceData;
	}

	@Override
	public IInstanceData[] getInstancesAtRelation(final String configSessionId,
			final String instId, final String adtCsticName,
			final boolean assignableInsts) throws IpcCommandException {
		final String METHOD_NAME = "getInstancesAtRelation";
		location.entering(METHOD_NAME);
		IInstanceData[] arrInstanceData = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// assignableInsts is handed through; the array is returned as the session gives it.
			arrInstanceData = configSession.getInstancesAtRelation(
					configSessionId, instId, adtCsticName, assignableInsts);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return arrInstanceData;
	}

	/**
	 * owner must be an explc_owner: the cast at the call throws ClassCastException for any other
	 * expl_owner, while null passes the cast.
	 */
	@Override
	public IDeltaBean clearCsticValues(final String configSessionID,
			final String instId, final String[] csticNames,
			final expl_owner owner) throws IpcCommandException {

		// Check if ConfigSession is not null and is initialized
		if (null != configSession)
			return configSession.clearCsticValues(configSessionID, instId,
					csticNames, (explc_owner) owner);
		else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	/**
	 * The four justification reads (value, domain, instance, specialization) share this shape:
	 * logged entry, guard with IpcCommandException, delegate, logged exit.
	 */
	@Override
	public IJustificationData[] getValueJustifications(
			final String configSessionId, final String instId,
			final String csticName, final String valueName)
			throws IpcCommandException {
		final String METHOD_NAME = "getValueJustifications";
		location.entering(METHOD_NAME);

		IJustificationData[] justData = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			justData = configSession.getValueJustifications(configSessionId,
					instId, csticName, valueName);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return justData;
	}

	@Override
	public IJustificationData[] getDomainJustifications(
			final String configSessionId, final String instId,
			final String csticName) throws IpcCommandException {
		final String METHOD_NAME = "getDomainJustifications";
		location.entering(METHOD_NAME);

		IJustificationData[] justData = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			justData = configSession.getDomainJustifications(configSessionId,
					instId, csticName);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return justData;
	}

	@Override
	public IJustificationData[] getInstanceJustifications(
			final String configSessionId, final String instId)
			throws IpcCommandException {
		final String METHOD_NAME = "getInstanceJustifications";
		location.entering(METHOD_NAME);

		IJustificationData[] justData = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			justData = configSession.getInstanceJustifications(configSessionId,
					instId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return justData;
	}

	@Override
	public IJustificationData[] getSpecializationJustifications(
			final String configSessionId, final String instId)
			throws IpcCommandException {
		final String METHOD_NAME = "getSpecializationJustifications";
		location.entering(METHOD_NAME);

		IJustificationData[] justData = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			justData = configSession.getSpecializationJustifications(
					configSessionId, instId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return justData;
	}

	@Override
	public void activateEngineTrace(final String configSessionId,
			final ITraceSettings[] traceSettings) throws IpcCommandException {
		final String METHOD_NAME = "activateEngineTrace";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Engine trace calls key on configSessionId, except deactivateEngineTrace below, which
			// takes no id.
			configSession.activateEngineTrace(configSessionId, traceSettings);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public void deleteTrace(final String configSessionId)
			throws IpcCommandException {
		final String METHOD_NAME = "deleteTrace";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			configSession.deleteTrace(configSessionId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public String[] getEngineTraceLines(final String configSessionId)
			throws IpcCommandException {
		// Traced under the label deleteTrace.
		final String METHOD_NAME = "deleteTrace";
		location.entering(METHOD_NAME);

		String[] trace = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			trace = configSession.getEngineTraceLines(configSessionId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return trace;
	}

	@Override
	public String[] getTraceSystemModules(final String configSessionId)
			throws IpcCommandException {
		final String METHOD_NAME = "getTraceSystemModules";
		location.entering(METHOD_NAME);

		String[] trace = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			trace = configSession.getTraceSystemModules(configSessionId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return trace;
	}

	@Override
	public String[] getTraceOutputModules(final String configSessionId)
			throws IpcCommandException {
		final String METHOD_NAME = "getTraceOutputModules";
		location.entering(METHOD_NAME);

		String[] trace = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			trace = configSession.getTraceOutputModules(configSessionId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return trace;
	}

	@Override
	public Integer getTraceOutputLevel(final String configSessionId)
			throws IpcCommandException {
		final String METHOD_NAME = "getTraceOutputLevel";
		location.entering(METHOD_NAME);

		Integer level = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// The level is a boxed Integer and may be null if the session returns null.
			level = configSession.getTraceOutputLevel(configSessionId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return level;
	}

	@Override
	public String[] getTraceInputModules(final String configSessionId)
			throws IpcCommandException {
		final String METHOD_NAME = "getTraceInputModules";
		location.entering(METHOD_NAME);

		String[] trace = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			trace = configSession.getTraceInputModules(configSessionId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return trace;
	}

	@Override
	public Integer getTraceInputLevel(final String configSessionId)
			throws IpcCommandException {
		final String METHOD_NAME = "getTraceInputLevel";
		location.entering(METHOD_NAME);

		Integer level = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			level = configSession.getTraceInputLevel(configSessionId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return level;
	}

	@Override
	public void deleteTraceOutputModule(final String configSessionId,
			final String module) throws IpcCommandException {
		final String METHOD_NAME = "deleteTraceOutputModule";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			configSession.deleteTraceOutputModule(configSessionId, module);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public void setTraceOutputLevel(final String configSessionId,
			final Integer level) throws IpcCommandException {
		final String METHOD_NAME = "setTraceOutputLevel";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// level is passed as a boxed Integer, so null reaches the session unchanged.
			configSession.setTraceOutputLevel(configSessionId, level);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public void addTraceOutputModule(final String configSessionId,
			final String module) throws IpcCommandException {
		final String METHOD_NAME = "addTraceOutputModule";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			configSession.addTraceOutputModule(configSessionId, module);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public void setTraceInputLevel(final String configSessionId,
			final Integer level) throws IpcCommandException {
		final String METHOD_NAME = "setTraceInputLevel";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			configSession.setTraceInputLevel(configSessionId, level);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public void deactivateEngineTrace() throws IpcCommandException {
		final String METHOD_NAME = "deactivateEngineTrace";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			configSession.deactivateEngineTrace();
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public Map<String, String> getContext() throws IpcCommandException {
		final String METHOD_NAME = "getContext";
		location.entering(METHOD_NAME);

		Map<String, String> ctx = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Session-wide context map; setContext(Map, String) below targets one configuration
			// id.
			ctx = configSession.getContext();
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return ctx;
	}

	@Override
	public void setContext(final Map<String, String> context)
			throws IpcCommandException {
		final String METHOD_NAME = "setContext";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			configSession.setContext(context);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public void setContext(final Map<String, String> context, final String configID)
			throws IpcCommandException {
		final String METHOD_NAME = "setContext";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			configSession.setContext(context, configID);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public String getConfigScenario() throws IpcCommandException {
		final String METHOD_NAME = "getConfigScenario";
		location.entering(METHOD_NAME);

		String scenario = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Scenario string as held by the session; setConfigScenario below writes it.
			scenario = configSession.getConfigScenario();
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return scenario;
	}

	@Override
	public void setConfigScenario(final String configScenario)
			throws IpcCommandException {
		final String METHOD_NAME = "setConfigScenario";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			configSession.setConfigScenario(configScenario);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public void cancelConfiguration() throws IpcCommandException {
		final String METHOD_NAME = "cancelConfiguration";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// No id is passed; the session decides what is cancelled.
			configSession.cancelConfiguration();
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public void acceptConfiguration() throws IpcCommandException {
		final String METHOD_NAME = "acceptConfiguration";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// No id is passed; isConfigurationAccepted reads the session's state afterwards.
			configSession.acceptConfiguration();
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public void pmsStartProfiling(final String configSessionID,
			final String configId) throws IpcCommandException {
		final String METHOD_NAME = "pmsStartProfiling(String, String)";
		location.entering(METHOD_NAME);

		// The profiling calls build error messages naming both ids; for example ids R and C give
		// "...for root:'R' and sub config id: 'C'.".
		if (null != configSession)
			configSession.pmsStartProfiling(configSessionID, configId);
		else {
			location.errorT("Can't start profilng. Internal Error!");

			throw new IpcCommandException("ConfigSession is null, "
					+ "while starting profiling for root:'" + configSessionID
					+ "' " + "and sub config id: '" + configId + "'.");
		}

		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public void pmsStopProfiling(final String configSessionID,
			final String configId) throws IpcCommandException {
		final String METHOD_NAME = "pmsStopProfiling(String, String)";
		location.entering(METHOD_NAME);

		// Same guard as start profiling, with a message naming both ids.
		if (null != configSession)
			configSession.pmsStopProfiling(configSessionID, configId);
		else {
			location.errorT("Can't stop profiling! Internal Error!");
			throw new IpcCommandException(
					"ConfigSession is null, while getting stopping profiling for root:'"
							+ configSessionID + "' " + "and sub config id: '"
							+ configId + "'.");
		}

		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public void pmsDiscardProfiling(final String configSessionID,
			final String configId) throws IpcCommandException {
		final String METHOD_NAME = "pmsDiscardProfiling(String, String)";
		location.entering(METHOD_NAME);

		// Discard counterpart of start and stop, with the same message pattern.
		if (null != configSession) {
			configSession.pmsDiscardProfiling(configSessionID, configId);
		} else {
			location.errorT("Can't discard profiling. Internal Error!");
			throw new IpcCommandException(
					"ConfigSession is null, while discarding profiling for root:'"
							+ configSessionID + "' " + "and sub config id: '"
							+ configId + "'.");
		}

		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public List<IConfigProfiling> getConfigProfiling(
			final String configSessionID, final String configId)
			throws IpcCommandException {
		final String METHOD_NAME = "getConfigProfiling(String, String)";
		location.entering(METHOD_NAME);

		List<IConfigProfiling> list = null;
		if (null != configSession) {
			// The profiling list is returned as the session gives it.
			list = configSession.getConfigProfiling(configSessionID, configId);
		} else {
			location.errorT("Can't get profiling data! Internal Error.");
			throw new IpcCommandException(
					"ConfigSession is null, while getting profiling data for root:'"
							+ configSessionID + "' " + "and sub config id: '"
							+ configId + "'.");
		}

		location.exiting(METHOD_NAME);
		return list;
	}

	@Override
	public String getMCIGroupId(final String instName, final String configSessionId)
			throws IpcCommandException {
		final String METHOD_NAME = "getMCIGroupId";
		location.entering(METHOD_NAME);

		String mciGroupId = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Group id for instName, as resolved by the session.
			mciGroupId = configSession.getMCIGroupId(instName, configSessionId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return mciGroupId;
	}

	@Override
	public IDeltaBean destroyMCIGroup(final String mciGroupId,
			final String configSessionId) throws IpcCommandException {
		final String METHOD_NAME = "destroyMCIGroup";
		location.entering(METHOD_NAME);

		IDeltaBean deltaBean = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Delta bean for dissolving the group, returned unchanged.
			deltaBean = configSession.destroyMCIGroup(mciGroupId,
					configSessionId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return deltaBean;
	}

	@Override
	public void setDeltaFilter(final String configSessionID,
			final String filterPatternExpr) throws IpcCommandException {
		// Unguarded; the filter pattern string goes to the session without any check here.
		configSession.setDeltaFilter(configSessionID, filterPatternExpr);
	}

	@Override
	public boolean isDeltaFilterOn(final String configSessionID)
			throws IpcCommandException {
		// Guard written as early return; without a session it logs and throws.
		if (null != configSession)
			return configSession.isDeltaFilterOn(configSessionID);
		location.errorT("ConfigSession is null");
		throw new IpcCommandException("ConfigSession is null");
	}

	@Override
	public void enableDeltaFilter(final String configSessionID)
			throws IpcCommandException {
		if (null != configSession) {
			// Enable and disable below have the same guard and no trace of entry or exit.
			configSession.enableDeltaFilter(configSessionID);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public void disableDeltaFilter(final String configSessionID)
			throws IpcCommandException {
		if (null != configSession) {
			configSession.disableDeltaFilter(configSessionID);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public List<IConfigTasksData> getAllTaskNames(final String configSessionID,
			final String configId) throws IpcCommandException {
		if (null != configSession) {
			// getLoadedTaskNames below returns the same list type, and setLoadedTasks takes it as
			// input.
			return configSession.getAllTaskNames(configSessionID, configId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public List<IConfigTasksData> getLoadedTaskNames(final String configSessionID,
			final String configId) throws IpcCommandException {
		if (null != configSession) {
			return configSession.getLoadedTaskNames(configSessionID, configId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
	}

	@Override
	public IDeltaBean setLoadedTasks(final String configSessionId,
			final List<IConfigTasksData> taskNames) throws IpcCommandException {
		// Guard-first form: the check and throw come before the delegate call.
		if (null == configSession) {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		return configSession.setLoadedTasks(configSessionId, taskNames);
	}

	@Override
	public void setCrmServerID(final String crmServerID)
			throws IpcCommandException {
		final String METHOD_NAME = "setCrmServerID";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Stored by the session; getCrmServerID below reads it back.
			configSession.setCrmServerID(crmServerID);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public String getCrmServerID() throws IpcCommandException {
		final String METHOD_NAME = "getCrmServerID";
		String crmServerID = null;
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			crmServerID = configSession.getCrmServerID();
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return crmServerID;
	}

	@Override
	public void setDocGUID(final String docGUID) throws IpcCommandException {
		final String METHOD_NAME = "setDocGUID";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Stored by the session; getDocGUID below reads it back.
			configSession.setDocGUID(docGUID);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public String getDocGUID() throws IpcCommandException {
		final String METHOD_NAME = "getDocGUID";
		String docGUID = null;
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			docGUID = configSession.getDocGUID();
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return docGUID;
	}

	@Override
	public ArrayList<IOIRLineItem> getItemListforDocumentOIR(
			final String docGUID, final String crmServerID)
			throws IpcCommandException, OIRException {
		if (null != configSession) {
			// Takes both docGUID and crmServerID explicitly rather than reading the stored values;
			// OIRException from the session passes through.
			return configSession.getItemListforDocumentOIR(docGUID, crmServerID);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public Config getConfig(final String configSessionID, final String configId)
			throws IpcCommandException {

		// Unguarded; returns the session's Config object for the two ids.
		return configSession.getConfig(configSessionID, configId);

	}

	@Override
	public String duplicateInstance(final String configId,
			final String instanceId, final Cstic[] csticsToBeSet)
			throws IpcCommandException {
		// Unguarded; returns the string result of duplicating instanceId with the given cstics.
		return configSession.duplicateInstance(configId, instanceId,
				csticsToBeSet);
	}

	@Override
	public String validateConfiguration(final String[] richXML)
			throws IpcCommandException {
		final String METHOD_NAME = "validateConfiguration";
		location.entering(METHOD_NAME);

		String successIndicator = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// The string returned is the session's verdict on the given rich XML array.
			successIndicator = configSession.validateConfiguration(richXML);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return successIndicator;

	}

	@Override
	public SessionData getSessionParameters() throws IpcCommandException {
		final String METHOD_NAME = "getSessionParameters";
		location.entering(METHOD_NAME);

		SessionData sessionParams = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Parameters of the session as a SessionData object, returned unchanged.
			sessionParams = configSession.getSessionParameters();
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return sessionParams;

	}

	@Override
	public byte[] downloadAttachment(final String docName)
			throws IpcCommandException {
		final String METHOD_NAME = "downloadAttachment";
		location.entering(METHOD_NAME);

		byte[] docData = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// The attachment content comes back as a byte array exactly as the session returns it.
			docData = configSession.downloadAttachment(docName);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return docData;
	}

	@Override
	public boolean removeAttachment(final String docName)
			throws IpcCommandException {
		final String METHOD_NAME = "removeAttachment";
		location.entering(METHOD_NAME);

		boolean successFlag = false;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// The false initial value is never returned, since the else branch throws.
			successFlag = configSession.removeAttachment(docName);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return successFlag;
	}

	@Override
	public boolean uploadAttachment(final String docName, final byte[] data)
			throws IpcCommandException {
		final String METHOD_NAME = "uploadAttachment";
		location.entering(METHOD_NAME);

		boolean successFlag = false;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// data is passed as given; the success flag is the session's.
			successFlag = configSession.uploadAttachment(docName, data);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return successFlag;
	}

	@Override
	public IConfigurationStructure<IInstanceData> getSalesStructure()
			throws IpcCommandException {
		final String METHOD_NAME = "getSalesStructure";
		location.entering(METHOD_NAME);

		IConfigurationStructure<IInstanceData> salesStructure = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Session-wide variant; the configId overload near the end names one configuration.
			salesStructure = configSession.getSalesStructure();
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return salesStructure;
	}

	@Override
	public IConfigurationStructure<IInstanceData> getConfigurationStructure()
			throws IpcCommandException {
		final String METHOD_NAME = "getSalesStructure";
		location.entering(METHOD_NAME);

		IConfigurationStructure<IInstanceData> salesStructure = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Traced under the label getSalesStructure, although it reads the configuration
			// structure.
			salesStructure = configSession.getConfigurationStructure();
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return salesStructure;
	}

	@Override
	public IItemRelationshipData<InstanceData> getItemRelationshipByType(
			final String relationType) throws IpcCommandException {
		final String METHOD_NAME = "getSalesStructure";
		location.entering(METHOD_NAME);

		IItemRelationshipData<InstanceData> itemRelationship = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Relation type lookup without a configuration id; the two-argument overload near the
			// end adds one.
			itemRelationship = configSession
					.getItemRelationshipByType(relationType);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return itemRelationship;
	}

	@Override
	public ICsticInGroups[] getFilteredCsticsAndValues(final String configId,
			final String InstanceId,
			final ICsticInfoGroupInterestData[] csticInfoGroupData,
			final IMonitoredCsticData[] monitoredCstics,
			final String[] filterGroup, final Boolean visibleCsticsOnly,
			final Boolean includeUngroupedCstics,
			final Boolean ungroupedCsticsOnly,
			final Boolean assignableValuesOnly) throws IpcCommandException {
		final String METHOD_NAME = "getFilteredCsticsAndValues";
		location.entering(METHOD_NAME);

		ICsticInGroups[] csticsInGroups = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// The Boolean flags are boxed, so any of them can reach the session as null.
			csticsInGroups = configSession.getFilteredCsticsAndValues(configId,
					InstanceId, csticInfoGroupData, monitoredCstics,
					filterGroup, visibleCsticsOnly, includeUngroupedCstics,
					ungroupedCsticsOnly, assignableValuesOnly);

		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}

		location.exiting(METHOD_NAME);
		return csticsInGroups;
	}

	@Override
	public void setExInstIDToInstanceGuidMap(
			final HashMap<String, String> exInstIDToInstanceGuid)
			throws IpcCommandException {
		final String METHOD_NAME = "setExInstIDToInstanceGuidMap";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// The map is handed over as given; getExInstIDToInstanceGuidMap below reads it back.
			configSession.setExInstIDToInstanceGuidMap(exInstIDToInstanceGuid);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	@Override
	public void setExInstIDToLineItemGuidMap(
			final HashMap<String, String> exInstIDToLineItemGuidMap)
			throws IpcCommandException {
		final String METHOD_NAME = "setExInstIDToLineItemGuidMap";
		location.entering(METHOD_NAME);

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Second id map, for line items, handed over as given.
			configSession.setExInstIDToLineItemGuidMap(exInstIDToLineItemGuidMap);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return;
	}

	public HashMap<String, String> getExInstIDToInstanceGuidMap()
			throws IpcCommandException {
		final String METHOD_NAME = "getExInstIDToInstanceGuidMap";
		location.entering(METHOD_NAME);

		// The try-finally traces exiting on both the return and the throw paths.
		try {
			// Check if ConfigSession is not null and is initialized
			if (null != configSession) {
				return configSession.getExInstIDToInstanceGuidMap();
			} else {
				location.errorT("ConfigSession is null");
				throw new IpcCommandException("ConfigSession is null");
			}
		} finally {
			location.exiting(METHOD_NAME);
		}
	}

	@Override
	public ICfgConfigDelta compareConfiguration(
			final IExtConfigProduct extConfig_1, final IExtConfigProduct extConfig_2)
			throws IpcCommandException {
		final String METHOD_NAME = "compareConfiguration";
		location.entering(METHOD_NAME);
		ICfgConfigDelta configDelta = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Both external configurations go in unchanged; the delta describing their differences
			// comes back.
			configDelta = configSession.compareConfiguration(extConfig_1,
					extConfig_2);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return configDelta;
	}

	@Override
	public IPricingDocumentInfo getPricingDocumentInfo(
			final String documentID, final String[] itemIDs,
			final boolean itemResultReq) throws IpcCommandException {
		final String METHOD_NAME = "getPricingDocumentInfo";
		location.entering(METHOD_NAME);
		IPricingDocumentInfo pricingDocumentInfo = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// itemResultReq is forwarded as is.
			pricingDocumentInfo = configSession.getPricingDocumentInfo(
					documentID, itemIDs, itemResultReq);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return pricingDocumentInfo;
	}

	@Override
	public IPricingProcedureInfo getPricingProcedureInfo(
			final String application, final String usage,
			final String impProcedure) throws IpcCommandException {
		final String METHOD_NAME = "getPricingProcedureInfo";
		location.entering(METHOD_NAME);
		IPricingProcedureInfo pricingProcedureInfo = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Procedure lookup by application, usage and procedure name.
			pricingProcedureInfo = configSession.getPricingProcedureInfo(
					application, usage, impProcedure);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return pricingProcedureInfo;
	}

	@Override
	public IPricingCondition[] getPricingConditions(final String documentId,
			final String[] itemIds, final boolean includeSubTotals)
			throws IpcCommandException {
		final String METHOD_NAME = "getPricingConditions";
		location.entering(METHOD_NAME);
		IPricingCondition[] conditions = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// includeSubTotals is forwarded as is.
			conditions = configSession.getPricingConditions(documentId,
					itemIds, includeSubTotals);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return conditions;
	}

	@Override
	public ISPCGetDocumentInfo getDocumentInfo(final String[] documentIDs,
			final String[] itemIDs) throws IpcCommandException {
		final String METHOD_NAME = "getDocumentInfo";
		location.entering(METHOD_NAME);
		ISPCGetDocumentInfo spcDocumentInfo = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Array-keyed variant; the next overload takes a configuration id.
			spcDocumentInfo = configSession.getDocumentInfo(documentIDs,
					itemIDs);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return spcDocumentInfo;
	}

	@Override
	public ISPCGetDocumentInfo getDocumentInfo(final String configId)
			throws IpcCommandException {
		final String METHOD_NAME = "getDocumentInfo";
		location.entering(METHOD_NAME);
		ISPCGetDocumentInfo spcDocumentInfo = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Configuration-keyed variant of the document info lookup.
			spcDocumentInfo = configSession.getDocumentInfo(configId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return spcDocumentInfo;
	}

	@Override
	public ISPCItemReference getItemReference(final String configId)
			throws IpcCommandException {
		final String METHOD_NAME = "getItemReference";
		location.entering(METHOD_NAME);
		ISPCItemReference ipcItemReference = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Item reference for configId, returned unchanged.
			ipcItemReference = configSession.getItemReference(configId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return ipcItemReference;
	}

	@Override
	public Collection<IItemRelationshipTypeInfo> getAllRelationshipTypes()
			throws IpcCommandException {
		final String METHOD_NAME = "getAllRelationshipTypes";
		// Entering is traced inside the try, so exiting in the finally is written on every path,
		// including the guard's throw.
		try {
			location.entering(METHOD_NAME);

			// Check if ConfigSession is not null and is initialized
			if (null == configSession) {
				location.errorT("ConfigSession is null");
				throw new IpcCommandException("ConfigSession is null");
			}
			return configSession.getAllRelationshipTypes();
		} finally {
			location.exiting(METHOD_NAME);
		}
	}

	@Override
	public boolean addItemRelationship(final String typeName,
			final String fromADT, final String toADT) throws IpcCommandException {
		final String METHOD_NAME = "addItemRelationship";
		try {
			location.entering(METHOD_NAME);

			// Check if ConfigSession is not null and is initialized
			if (null == configSession) {
				location.errorT("ConfigSession is null");
				throw new IpcCommandException("ConfigSession is null");
			}
			// Same try-finally tracing as above; the boolean is the session's result.
			return configSession
					.addItemRelationship(typeName, fromADT, toADT);
		} finally {
			location.exiting(METHOD_NAME);
		}
	}

	@Override
	public ICurrencyUnit[] f4AllCurrencyUnits(final String language)
			throws IpcCommandException {
		final String METHOD_NAME = "f4AllCurrencyUnits";
		location.entering(METHOD_NAME);

		ICurrencyUnit[] currencyUnits = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Currency units for the language, as the session returns them.
			currencyUnits = configSession.f4AllCurrencyUnits(language);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return currencyUnits;
	}

	@Override
	public IPhysicalUnit[] f4AllPhysicalUnits(final String language)
			throws IpcCommandException {
		final String METHOD_NAME = "f4AllPhysicalUnits";
		location.entering(METHOD_NAME);
		IPhysicalUnit[] physicalUnits = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Physical units for the language, as the session returns them.
			physicalUnits = configSession.f4AllPhysicalUnits(language);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return physicalUnits;
	}

	@Override
	public ISPCRemoveItems spcRemoveItems(final String documentID,
			final String[] itemIDs) throws IpcCommandException {
		// Traced under the label SPCRemoveItems.
		final String METHOD_NAME = "SPCRemoveItems";
		location.entering(METHOD_NAME);

		ISPCRemoveItems spcRemoveItems = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			spcRemoveItems = configSession.spcRemoveItems(documentID, itemIDs);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return spcRemoveItems;
	}

	@Override
	public String spcCopyItem(final String sourceDocID,
			final String sourceItemID, final String targetDocID,
			final boolean revertConfig) throws IpcCommandException {
		final String METHOD_NAME = "spcCopyItem";
		location.entering(METHOD_NAME);

		String targetItem = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Returns the id of the copied item in the target document.
			targetItem = configSession.spcCopyItem(sourceDocID, sourceItemID,
					targetDocID, revertConfig);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return targetItem;
	}

	@Override
	public IConfigLoadMessages[] getConfigLoadMessages(final String configId)
			throws IpcCommandException {
		final String METHOD_NAME = "getConfigLoadMessages";
		location.entering(METHOD_NAME);
		IConfigLoadMessages[] cfgLoadMessages = null;

		// Check if ConfigSession is not null and is initialized
		if (null != configSession) {
			// Load messages for configId, returned unchanged.
			cfgLoadMessages = configSession.getConfigLoadMessages(configId);
		} else {
			location.errorT("ConfigSession is null");
			throw new IpcCommandException("ConfigSession is null");
		}
		location.exiting(METHOD_NAME);
		return cfgLoadMessages;
	}

	@Override
	public String createDocument(final IDocument documentInput)
			throws PricingCommandException {
		// From here on most methods call this.configSession with no guard, relying on ejbCreate
		// having run; exceptions from the session pass through unchanged.
		return this.configSession.createDocument(documentInput);
	}

	@Override
	public String[] createItems(final IItemInfo[] inputBeans,
			final boolean suppressPricing, final String documentId)
			throws PricingCommandException {
		// suppressPricing is forwarded as is; the id array is the session's result.
		return this.configSession.createItems(inputBeans, suppressPricing,
				documentId);
	}

	@Override
	public String changeItemConfig(final String documentID,
			final String itemID, final String kbValidityDate,
			final boolean subItemsAllowed,
			final boolean onlyVariantDetermination, final boolean resetConfig,
			final IConfigContainer configData,
			final Hashtable<String, String> configContext)
			throws IpcCommandException {
		// All eight arguments, the configuration container and context included, are forwarded
		// unchanged; the string result is the session's.
		return this.configSession.changeItemConfig(documentID, itemID,
				kbValidityDate, subItemsAllowed, onlyVariantDetermination,
				resetConfig, configData, configContext);

	}

	@Override
	public String[] changeItems(final String documentID,
			final IItemInfo[] itemInfoArray, final boolean suppressPricing)
			throws PricingCommandException {
		return this.configSession.changeItems(documentID, itemInfoArray,
				suppressPricing);
	}

	@Override
	public void setMCIRootClassName(final String className,
			final String configID) {
		this.configSession.setMCIRootClassName(className, configID);
	}

	@Override
	public void removeDocument(final String documentID)
			throws IpcCommandException {
		this.configSession.removeDocument(documentID);
	}

	@Override
	public IConvDimensionalUnitISOCodeMappings currUnitsByISOCodes(
			final String[] isoCurrencyUnit) throws IpcCommandException {
		return this.configSession.currUnitsByISOCodes(isoCurrencyUnit);
	}

	@Override
	public IConvDimensionalUnitISOCodeMappings physUnitsByISOCodes(
			final String[] isoQuantityUnit) throws IpcCommandException {
		return this.configSession.physUnitsByISOCodes(isoQuantityUnit);
	}

	@Override
	public void setPricingContext(final String rootConfigId,
			final IDocument documentPricingContext,
			final IItemInfo itemPricingContext, final String logicalSystem)
			throws IpcCommandException {
		// Setter paired with getPricingContext below, both keyed by rootConfigId.
		this.configSession.setPricingContext(rootConfigId,
				documentPricingContext, itemPricingContext, logicalSystem);
	}

	@Override
	public IPricingContext getPricingContext(final String rootConfigId)
			throws IpcCommandException {
		return this.configSession.getPricingContext(rootConfigId);
	}

	@Override
	public void setPricingContextVal(final String configId,
			final IPricingContext pricingContext) throws IpcCommandException {
		// Sets the pricing context for one configuration id.
		this.configSession.setPricingContextVal(configId, pricingContext);
	}

	@Override
	public void setPricingDatamodel(final String dataModel)
			throws IpcCommandException {
		// Paired with getPricingDatamodel below.
		this.configSession.setPricingDatamodel(dataModel);
	}

	@Override
	public String getPricingDatamodel() throws IpcCommandException {
		return this.configSession.getPricingDatamodel();

	}

	@Override
	public IConfigContainer getInitialConfig(final String documentID,
			final String itemID, final String configID)
			throws IpcCommandException {
		// Read paired with setInitialConfig below, keyed by document, item and configuration ids.
		return this.configSession.getInitialConfig(documentID, itemID,
				configID);
	}

	@Override
	public void setInitialConfig(final String documentID, final String itemID,
			final String configID, final IConfigContainer configContainer)
			throws IpcCommandException {
		this.configSession.setInitialConfig(documentID, itemID, configID,
				configContainer);
	}

	@Override
	public void changeItemProduct(final String documentID,
			final String itemID, final String productID,
			final String dataModel, final String configID)
			throws IpcCommandException {
		// Forwards the new product with the data model and configuration id.
		this.configSession.changeItemProduct(documentID, itemID, productID,
				dataModel, configID);
	}

	@Override
	public IProduct[] getProductGuids(final IProduct[] productData)
			throws IpcCommandException {
		// Input and output are both IProduct arrays; the result is the session's.
		return this.configSession.getProductGuids(productData);
	}

	@Override
	public IProduct[] getProductKeys(final IProduct[] productData)
			throws IpcCommandException {
		return this.configSession.getProductKeys(productData);
	}

	@Override
	public IDocumentAttrInfo getDocumentAttrInfo(final String documentID,
			final String[] itemIDs) throws IpcCommandException {
		return this.configSession.getDocumentAttrInfo(documentID, itemIDs);
	}

	@Override
	public IConfigLoadStatus getConfigLoadStatus(final String configId)
			throws IpcCommandException {
		// Load status for configId, returned unchanged.
		return this.configSession.getConfigLoadStatus(configId);
	}

	@Override
	public boolean isInteractivePricingEnabled(final String rootConfigId)
			throws IpcCommandException {
		final String METHOD_NAME = "isInteractivePricingEnabled";
		location.entering(METHOD_NAME);

		// Guarded like addItemRelationship, with exiting traced in the finally block.
		try {
			// Check if ConfigSession is not null and is initialized
			if (null == configSession) {
				location.errorT("ConfigSession is null");
				throw new IpcCommandException("ConfigSession is null");
			}

			return this.configSession.isInteractivePricingEnabled(rootConfigId);
		} finally {
			location.exiting(METHOD_NAME);
		}
	}

	@Override
	public void setInteractivePricingEnabled(final String rootConfigId,
			final boolean enabled) throws IpcCommandException {
		final String METHOD_NAME = "setInteractivePricingEnabled";
		location.entering(METHOD_NAME);

		// Same guarded shape as the getter above.
		try {
			// Check if ConfigSession is not null and is initialized
			if (null == configSession) {
				location.errorT("ConfigSession is null");
				throw new IpcCommandException("ConfigSession is null");
			}

			this.configSession.setInteractivePricingEnabled(rootConfigId,
					enabled);
		} finally {
			location.exiting(METHOD_NAME);
		}
	}

	@Override
	public String getConfigItemInfoXML(final String configId,
			final boolean isZipped) throws IpcCommandException {
		// Configuration-keyed variant of getConfigItemInfoXML; oldConfigId is forwarded by the
		// recreate overloads below.
		return this.configSession.getConfigItemInfoXML(configId, isZipped);
	}

	@Override
	public String recreateConfigFromXml(final Document xmlDoc,
			final String oldConfigId) throws IpcCommandException {
		return this.configSession.recreateConfigFromXml(xmlDoc, oldConfigId);
	}

	@Override
	public String recreateConfigFromXml(final String configXml,
			final String oldConfigId) throws IpcCommandException {
		return this.configSession.recreateConfigFromXml(configXml, oldConfigId);
	}

	@Override
	public String getRichXMLAsString(final String configId)
			throws IpcCommandException {
		return this.configSession.getRichXMLAsString(configId);
	}

	@Override
	public IItemRelationshipData<InstanceData> getItemRelationshipByType(
			final String configId, final String relationType)
			throws IpcCommandException {
		return this.configSession.getItemRelationshipByType(configId,
				relationType);
	}

	@Override
	public IConfigurationStructure<IInstanceData> getSalesStructure(
			final String configId) throws IpcCommandException {
		return this.configSession.getSalesStructure(configId);
	}

	@Override
	public IConfigurationStructure<IInstanceData> getConfigurationStructure(
			final String configId) throws IpcCommandException {
		return this.configSession.getConfigurationStructure(configId);
	}

	@Override
	public IConfigurationStructure<IInstanceData> getSalesStructureForXML(
			final String configId) throws IpcCommandException {
		return this.configSession.getSalesStructureForXML(configId);
	}

	@Override
	public IConfigurationStructure<IInstanceData> getPricingStructure(
			final String configId) throws IpcCommandException {
		return this.configSession.getPricingStructure(configId);
	}

	@Override
	public String loadRichConfigurationResultXML(final String configId,
			final String[] richXML) throws IpcCommandException {
		return this.configSession
				.loadRichConfigurationResultXML(configId, richXML);
	}

	@Override
	public String loadRichConfigurationResultXMLAsString(final String configId,
			final String richXML) throws IpcCommandException {
		return this.configSession.loadRichConfigurationResultXMLAsString(
				configId, richXML);
	}

	@Override
	public String getKbFromData() throws RemoteException {
		// The knowledge base getters and setters that follow declare RemoteException and call the
		// session unguarded.
		return this.configSession.getKbFromData();
	}

	@Override
	public void setKbFromData(final String kbFromData)
			throws RemoteException {
		this.configSession.setKbFromData(kbFromData);
	}

	@Override
	public void setKbName(final String kbName) throws RemoteException {
		this.configSession.setKbName(kbName);
	}

	@Override
	public String getKbName() throws RemoteException {
		return this.configSession.getKbName();
	}

	@Override
	public void setKbVersion(final String kbVersion)
			throws RemoteException {
		this.configSession.setKbVersion(kbVersion);
	}

	@Override
	public String getKbVersion() throws RemoteException {
		return this.configSession.getKbVersion();
	}

	@Override
	public void setKbProfile(final String kbProfile)
			throws RemoteException {
		this.configSession.setKbProfile(kbProfile);
	}

	@Override
	public String getKbProfile() throws RemoteException {
		return this.configSession.getKbProfile();
	}

	@Override
	public boolean isConfigExists(final String configId) {
		// Unguarded; declares no checked exception.
		return this.configSession.isConfigExists(configId);
	}

	@Override
	public String getPricingTrace(final String configId)
			throws IpcCommandException {
		return this.configSession.getPricingTrace(configId);
	}

	@Override
	public Map<String, ICsticValueData[]> getAllCsticsValuesForInstance(
			final String instanceId, final boolean assignableValuesOnly,
			final String configId) throws IpcCommandException {
		return this.configSession.getAllCsticsValuesForInstance(instanceId,
				assignableValuesOnly, configId);
	}

	@Override
	public ICsticData[] getCsticsWithDescription(final String configId,
			final String instId) throws IpcCommandException {
		return this.configSession.getCsticsWithDescription(configId, instId);
	}

	@Override
	public void disableDeltaOutput() {
		// The delta output toggles call the session directly; isDeltaOutputEnabled returns a boxed
		// Boolean as the session gives it.
		this.configSession.disableDeltaOutput();
	}

	@Override
	public void enableDeltaOutput() {
		this.configSession.enableDeltaOutput();
	}

	@Override
	public Boolean isDeltaOutputEnabled() {
		return this.configSession.isDeltaOutputEnabled();
	}

	@Override
	public boolean isDefaultInteractivePrice() throws RemoteException {
		return this.configSession.isDefaultInteractivePrice();
	}

	@Override
	public Boolean areAdtCsitsExcludedFromOutput() {
		return this.configSession.areAdtCsitsExcludedFromOutput();
	}

	@Override
	public void writeConfigDumpDDB(final PrintWriter printWriter,
			final String configId, final String configName) {

	}

	@Override
	public void writeConfigDumpPMS(final PrintWriter printWriter,
			final String configId, final String configName) {

	}

	@Override
	public void writeConfigDumpTMS(final PrintWriter printWriter,
			final String configId, final String configName) {

	}

	@Override
	public IKnowledgeBaseData[] findKnowledgeBases(final String objType,
			final String objName, final String objLogsys,
			final String validDateS, final String orgType, final String orgId,
			final String status, final String kbUsage,
			final boolean withKbProfiles, final boolean isSME)
			throws IpcCommandException {
		// Same search as the earlier findKnowledgeBases, with isSME forwarded as an extra flag.
		return this.configSession.findKnowledgeBases(objType, objName,
				objLogsys, validDateS, orgType, orgId, status, kbUsage,
				withKbProfiles, isSME);
	}

	@Override
	public IKnowledgeBaseData findKnowledgeBaseWithoutObjKey(
			final String objName, final String objLogsys,
			final String validDateS, final String orgType, final String orgId,
			final String status, final String kbUsage,
			final boolean withKbProfiles) throws IpcCommandException {
		// Search without an object key; returns one knowledge base rather than an array.
		return this.configSession.findKnowledgeBaseWithoutObjKey(objName,
				objLogsys, validDateS, orgType, orgId, status, kbUsage,
				withKbProfiles);
	}

	@Override
	public IUserFunctionResult<Serializable> callUserFunction(
			final String configSessioId, final String configId,
			final IUserFunctionParam<Serializable> parameters)
			throws IpcCommandException {

		// Generic parameter variant; the next overload takes UserFunctionRequestData instead.
		return this.configSession.callUserFunction(configSessioId, configId,
				parameters);
	}

	@Override
	public IUserFunctionResult<Serializable> callUserFunction(
			final String configSessioId, final String configId,
			final UserFunctionRequestData parameters)
			throws IpcCommandException {

		return this.configSession.callUserFunction(configSessioId, configId,
				parameters);
	}

	@Override
	public void refreshExternalText(final String kbName)
			throws IpcCommandException {

		// Unguarded; kbName is forwarded as is.
		this.configSession.refreshExternalText(kbName);

	}

	@Override
	public int getConflictTraceDetailLevel() throws IpcCommandException {
		// Unguarded; the level is the session's int.
		return configSession.getConflictTraceDetailLevel();
	}

	@Override
	public JCoParameterList getConfigInfoRfc(final JCoParameterList imports,
			final JCoParameterList exports) throws IpcCommandException {
		// The RFC calls pass the JCo parameter lists to the session and return the list it gives
		// back; a missing session raises EJBException without logging.
		if (null != configSession) {
			return configSession.getConfigInfoRfc(imports, exports);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public JCoParameterList getInstancesRfc(final JCoParameterList imports,
			final JCoParameterList exports) throws IpcCommandException {
		if (null != configSession) {
			return configSession.getInstancesRfc(imports, exports);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public JCoParameterList getNogoodsRfc(final JCoParameterList imports,
			final JCoParameterList exports) throws IpcCommandException {
		if (null != configSession) {
			return configSession.getNogoodsRfc(imports, exports);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public JCoParameterList getFilteredCsticsRfc(final JCoParameterList imports,
			final JCoParameterList exports) throws IpcCommandException {
		if (null != configSession) {
			return configSession.getFilteredCsticsRfc(imports, exports);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public JCoParameterList getCsticsAndValuesRfc(final JCoParameterList imports,
			final JCoParameterList exports, final JCoParameterList tables)
			throws IpcCommandException {
		if (null != configSession) {
			// This variant also forwards a tables parameter list.
			return configSession.getCsticsAndValuesRfc(imports, exports,
					tables);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public JCoParameterList getCsticGroupsRfc(final JCoParameterList imports,
			final JCoParameterList exports) throws IpcCommandException {
		if (null != configSession) {
			return configSession.getCsticGroupsRfc(imports, exports);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public JCoParameterList getCsticDomainsRfc(final JCoParameterList imports,
			final JCoParameterList exports) throws IpcCommandException {
		if (null != configSession) {
			return configSession.getCsticDomainsRfc(imports, exports);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public JCoParameterList getConflictingFactsRfc(final JCoParameterList imports,
			final JCoParameterList exports) throws IpcCommandException {
		if (null != configSession) {
			return configSession.getConflictingFactsRfc(imports, exports);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}

	@Override
	public JCoParameterList getCsticTypesRfc(final JCoParameterList imports,
			final JCoParameterList exports, final String functionName)
			throws IpcCommandException {
		if (null != configSession) {
			// This variant also forwards the function name.
			return configSession.getCsticTypesRfc(imports, exports, functionName);
		} else {
			throw new EJBException("ConfigSession is not initialized");
		}
	}
}
