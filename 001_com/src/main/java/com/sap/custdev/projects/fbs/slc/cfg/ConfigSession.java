/*
 * Implements a per-user configuration session that sits in front of a product configuration
 * engine, a knowledge-base object (KBO) layer and a pricing engine. Most public operations build a
 * fresh command object around the shared ConfigSessionManager and return its result, so commands
 * keep no state between calls. The manager holds the session's configurations, KBO managers, order
 * mapper handlers and pricing context. One of the createSession overloads must run before other
 * operations, because that is where the manager is created; closeSession closes every
 * configuration and ends monitoring. The session also remembers a rich configuration id, which the
 * create, recreate and load methods set and several no-argument methods use as their default
 * target.
 */
package com.sap.custdev.projects.fbs.slc.cfg;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICfgConfigDelta;
import com.sap.custdev.projects.fbs.slc.cfg.client.IClassMasterDataContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConditionRecord;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigLoadMessages;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigLoadStatus;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigProfiling;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigTasksData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictingAssumptionsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConvDimensionalUnitISOCodeMappings;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticConflictData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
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
import com.sap.custdev.projects.fbs.slc.cfg.client.ISPCRemoveItems;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISalesStructure;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISpecializationData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ITraceSettings;
import com.sap.custdev.projects.fbs.slc.cfg.command.ActivateEngineTrace;
import com.sap.custdev.projects.fbs.slc.cfg.command.AddTraceOutputModule;
import com.sap.custdev.projects.fbs.slc.cfg.command.AnalyzeConsCells;
import com.sap.custdev.projects.fbs.slc.cfg.command.ChangeItemConfig;
import com.sap.custdev.projects.fbs.slc.cfg.command.ChangeItemProduct;
import com.sap.custdev.projects.fbs.slc.cfg.command.ChangeItems;
import com.sap.custdev.projects.fbs.slc.cfg.command.ClearCsticValues;
import com.sap.custdev.projects.fbs.slc.cfg.command.CompareConfigurations;
import com.sap.custdev.projects.fbs.slc.cfg.command.CopyItem;
import com.sap.custdev.projects.fbs.slc.cfg.command.CreateConfig;
import com.sap.custdev.projects.fbs.slc.cfg.command.CreateDocument;
import com.sap.custdev.projects.fbs.slc.cfg.command.CreateInstance;
import com.sap.custdev.projects.fbs.slc.cfg.command.CreateInstanceAtRelation;
import com.sap.custdev.projects.fbs.slc.cfg.command.CreateItems;
import com.sap.custdev.projects.fbs.slc.cfg.command.CreateNonPartInstance;
import com.sap.custdev.projects.fbs.slc.cfg.command.CurrUnitsByISOCodes;
import com.sap.custdev.projects.fbs.slc.cfg.command.DeactivateEngineTrace;
import com.sap.custdev.projects.fbs.slc.cfg.command.DeleteConfigs;
import com.sap.custdev.projects.fbs.slc.cfg.command.DeleteConflictingAssumption;
import com.sap.custdev.projects.fbs.slc.cfg.command.DeleteCsticValues;
import com.sap.custdev.projects.fbs.slc.cfg.command.DeleteInstance;
import com.sap.custdev.projects.fbs.slc.cfg.command.DeleteTrace;
import com.sap.custdev.projects.fbs.slc.cfg.command.DeleteTraceOutputModule;
import com.sap.custdev.projects.fbs.slc.cfg.command.DestroyMCIGroupLocal;
import com.sap.custdev.projects.fbs.slc.cfg.command.DownloadAttachment;
import com.sap.custdev.projects.fbs.slc.cfg.command.DuplicateInstance;
import com.sap.custdev.projects.fbs.slc.cfg.command.F4AllCurrencyUnits;
import com.sap.custdev.projects.fbs.slc.cfg.command.F4AllPhysicalUnits;
import com.sap.custdev.projects.fbs.slc.cfg.command.FindKnowledgeBases;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetAllTaskNames;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetClassMasterData;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetConfig;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetConfigDumpDDB;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetConfigDumpTMS;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetConfigHasChanged;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetConfigInfo;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetConfigItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetConfigItemInfoXML;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetConfigLoadMessages;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetConfigLoadStatus;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetConfigProfiling;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetConfigurationBlob;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetConflictingAssumptions;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetConflicts;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetCstic;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetCsticConflicts;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetCsticGroups;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetCsticValues;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetCstics;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetCsticsAndAssignedValues;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetDDB;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetDDBInstance;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetDecompPositions;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetDisplayData;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetDocumentAttributeInfo;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetDomainJustifications;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetDump;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetEALInstance;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetEngineTraceLines;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetFacts;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetFilteredCsticsAndValues;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetInitialConfig;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetInstTypesAtRelation;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetInstance;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetInstanceJustifications;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetInstanceSubTypes;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetInstanceTypeSubTypes;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetInstanceTypeSuperTypes;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetInstanceTypes;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetInstances;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetInstancesAtRelation;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetInstancesOfClass;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetInstancesOfType;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetKB;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetKnowledgeBase;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetLoadedTaskNames;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetMCIGroupIdLocal;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetNonPartInstanceTypes;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetNonPartInstances;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetObjectCstics;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetParentInstance;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetPartInstances;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetPartInstancesAt;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetPricingConditions;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetPricingDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetPricingProcedureInfo;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetProductGuids;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetProductKeys;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetProfilesOfKB;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetRootInstance;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetSharedInstance;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetSpecializationJustifications;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetSpecializations;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetSyncInstancesLocal;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetTraceInputLevel;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetTraceInputModules;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetTraceOutputLevel;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetTraceOutputModules;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetTraceSystemModules;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetValueJustifications;
import com.sap.custdev.projects.fbs.slc.cfg.command.LoadConfigurationBlob;
import com.sap.custdev.projects.fbs.slc.cfg.command.PMSDiscardProfiling;
import com.sap.custdev.projects.fbs.slc.cfg.command.PMSStartProfiling;
import com.sap.custdev.projects.fbs.slc.cfg.command.PMSStopProfiling;
import com.sap.custdev.projects.fbs.slc.cfg.command.PhysUnitsByISOCodes;
import com.sap.custdev.projects.fbs.slc.cfg.command.RecreateConfigFromXml;
import com.sap.custdev.projects.fbs.slc.cfg.command.RemoveAttachment;
import com.sap.custdev.projects.fbs.slc.cfg.command.RemoveDocument;
import com.sap.custdev.projects.fbs.slc.cfg.command.RemoveItems;
import com.sap.custdev.projects.fbs.slc.cfg.command.RemoveSyncInstancesLocal;
import com.sap.custdev.projects.fbs.slc.cfg.command.ResetConfig;
import com.sap.custdev.projects.fbs.slc.cfg.command.RestrictDomain;
import com.sap.custdev.projects.fbs.slc.cfg.command.SetCsticDefault;
import com.sap.custdev.projects.fbs.slc.cfg.command.SetCsticInvisible;
import com.sap.custdev.projects.fbs.slc.cfg.command.SetCsticRequired;
import com.sap.custdev.projects.fbs.slc.cfg.command.SetCsticsValues;
import com.sap.custdev.projects.fbs.slc.cfg.command.SetInitialConfig;
import com.sap.custdev.projects.fbs.slc.cfg.command.SetLoadedTasks;
import com.sap.custdev.projects.fbs.slc.cfg.command.SetPersistentDefaults;
import com.sap.custdev.projects.fbs.slc.cfg.command.SetTraceInputLevel;
import com.sap.custdev.projects.fbs.slc.cfg.command.SetTraceOutputLevel;
import com.sap.custdev.projects.fbs.slc.cfg.command.Specialize;
import com.sap.custdev.projects.fbs.slc.cfg.command.SyncInstancesLocal;
import com.sap.custdev.projects.fbs.slc.cfg.command.UnrestrictCsticDomain;
import com.sap.custdev.projects.fbs.slc.cfg.command.Unspecialize;
import com.sap.custdev.projects.fbs.slc.cfg.command.UploadAttachment;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DocumentData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ItemRelationshipTypeInfo;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.OIRLineItem;
import com.sap.custdev.projects.fbs.slc.cfg.command.getE2EXMLforOIRItem;
import com.sap.custdev.projects.fbs.slc.cfg.command.getItemListforDocumentOIR;
import com.sap.custdev.projects.fbs.slc.cfg.command.local.CreateInstanceLocal;
import com.sap.custdev.projects.fbs.slc.cfg.command.local.CreateNonPartInstanceLocal;
import com.sap.custdev.projects.fbs.slc.cfg.command.local.GetDeltaBeanLocal;
import com.sap.custdev.projects.fbs.slc.cfg.command.local.GetInstanceLocal;
import com.sap.custdev.projects.fbs.slc.cfg.command.local.GetInstanceTypeLocal;
import com.sap.custdev.projects.fbs.slc.cfg.command.local.GetInstanceTypesLocal;
import com.sap.custdev.projects.fbs.slc.cfg.command.local.GetInstancesLocal;
import com.sap.custdev.projects.fbs.slc.cfg.command.local.GetRootInstanceLocal;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.OIRException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.InteractivePricingException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingContext;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.LocalDeltaBean;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceType;
import com.sap.custdev.projects.fbs.slc.kbo.util.KBOCache;
import com.sap.custdev.projects.fbs.slc.monitor.IMonitor;
import com.sap.custdev.projects.fbs.slc.monitor.SessionData;
import com.sap.custdev.projects.fbs.slc.prc.cache.PricingEngine;
import com.sap.custdev.projects.fbs.slc.prc.customization.CustomizationTable;
import com.sap.custdev.projects.fbs.slc.prc.util.CustomizationDataException;
import com.sap.custdev.projects.fbs.slc.pricing.command.util.PricingCommandUtil;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCDocumentDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCItemDataBean;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.CacheUtil;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.custdev.projects.fbs.slc.util.FileUtil;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.custdev.projects.fbs.slc.util.ResourceUtil;
import com.sap.engine.frame.RuntimeProperties;
import com.sap.jmx.ObjectNameFactory;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.imp.kb_cache;
import com.sap.sxe.configuration.engine_settings;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.language;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.vmc.exception.BaseException;
import com.sap.vmc.localization.ResourceException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.PrivilegedAction;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.w3c.dom.Document;

/**
 * Configuration session.
 * Delegates the business logic to the command classes of the adapter layer.
 */
public class ConfigSession implements Serializable, IConfigSession {

	/**
	 * Central state holder passed to every command object; it stays null until createSession runs,
	 * and each createSession call replaces it with a new manager bound to this session, so
	 * configurations held by the previous manager are no longer reachable through this session.
	 */
	protected ConfigSessionManager configSessionManager = null;

	/**
	 * Pricing engine created per session in the constructor; only the condition cache methods
	 * (buildCondtionCache, getCondtionCache, deleteCache) use it.
	 */
	private PricingEngine pe = null;
	/**
	 * Static, so the customization table loaded by getCustomizationTable is shared by all sessions
	 * in the class loader; the parameter and table-name getters read it and need that method to
	 * have run first.
	 */
	private static CustomizationTable objCustomizationTable = null;
	/**
	 * Sales context stored by setContext; the two-argument setContext also pushes it into the KBO
	 * manager and its configurations.
	 */
	private Hashtable<String, String> salesContext;
	private String configScenario;
	//stores all order mapper errors encountered
	private HashMap<String, ArrayList<String>> orderMapperErrors = new HashMap<>();
	/**
	 * Left null until setInstIDToInstanceMap stores a map; getInstIDToInstanceMap returns null
	 * before that.
	 */
	HashMap<Instance, Integer> exInstIDToInstanceMap  = null;
	private boolean isFederated = false;
	/**
	 * Default configuration target for calls that take no config id, such as
	 * getConfigItemInfoXML(boolean), getConfigurationBlob, getConfigHasChanged and getObjectCstics
	 * with a null id; it is set by createConfig when requested, by the recreate and load methods,
	 * and cleared by deleteConfigs.
	 */
	private String richConfigId;

	private String e2eConfigId;
	private String sessionId;
	private String logsys;
	/**
	 * Reset to false whenever a rich configuration is loaded and set by acceptConfiguration, so a
	 * freshly loaded configuration counts as not accepted until accepted again.
	 */
	private boolean isConfigurationAccepted = false;
	private String dataSourceName;

	/**
	 * Both flags start as true; only the completeness flag has a setter in this class.
	 */
	private boolean isE2EConfigurationComplete = true;
	private boolean isE2EConfigurationConsistent = true;

	private String crmServerID;
	private String docGUID;
	private String kbName = null;
	private String kbVersion = null;
	private String kbProfile = null;
	
	/**
	 * Lookup tables keyed by external instance id; the constructor creates both as small empty
	 * maps, and the setters replace them with whatever map the caller passes, so callers share the
	 * map rather than a copy.
	 */
	private HashMap<String, String> exInstIDToLineItemGuidMap;
	private HashMap<String, String> exInstIDToInstanceGuidMap;
	/**
	 * Not created by the constructor, so getRepostionInstIdToGuidMap returns null until a map is
	 * set.
	 */
	private HashMap<Integer, String> repositionInstIdToGuid;

	/**
	 * Public default of true; createSession overwrites it with the caller's flag for every new
	 * session.
	 */
	public boolean onDemandCsticCreation = true;

	/**
	 * Forwarded to CreateConfig as a Boolean on each createConfig call, so it must be set (through
	 * createSession or the setter) before configurations are created.
	 */
	private boolean useOnlyLocalDatasource = false;

	// declare instance of logging service
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(ConfigSession.class.getName());

	/**
	 * Only set through the synchronized setIncludeContainer and read back by getIncludeContainer;
	 * nothing else in this class uses it.
	 */
	private  String includeContainer;

	/**
	 * Used by init as the value of the sce.NumericIdConvertionServiceImpl system property.
	 */
	private static final String CONFIG_NEW_NUMBER_LOADER = "_18_40_id_converter";
	protected IMonitor monitor;
	
	/**
	 * Filled only by the createSession overloads without a userNumber parameter;
	 * getSessionParameters returns it and is null after the other overloads.
	 */
	protected SessionData sessionData;
	/**
	 * Resolved from the ISO code in createSession and passed to ActivateEngineTrace, so engine
	 * trace output uses the session's language.
	 */
	private language sapLanguage = null;

	/**
	 * Knowledge-base date string consulted by the 14-argument createConfig, by
	 * recreateConfigFromXml when the engine reloads KBs with a date, and by the pricing context
	 * setters.
	 */
	private String kbFromData = null;

	/**
	 * Holds the container handed over by setConfigContainerFromCbase until it is read back or
	 * replaced.
	 */
	private ConfigContainer cnfgContnr;

	private static final DateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Only stored and returned by its accessor pair here; no method in this class branches on it.
	 */
	private boolean determineKbUsingDate = false;

	static {
		// Runs once when the class is loaded, before any session exists, so the file refresh and
		// system properties in init are in place before the first command executes.
		init();
	}

	/**
	 * Accessor pair for kbFromData; setKbFromData must be called before createConfig,
	 * recreateConfigFromXml or the pricing context setters if those should use a specific KB date.
	 */
	@Override
	public String getKbFromData() {
		return kbFromData;
	}

	@Override
	public void setKbFromData(String kbFromData) {
		this.kbFromData = kbFromData;
	}
	
	/**
	 * <b>Description:</b><br>
	 * This method sets the flag for determining KB using date<br>
	 *
	 * @param determineKbUsingDate - boolean
	 *
	 * @remarks void
	 */
	public void setDetermineKBUsingDateFlag(boolean determineKbUsingDate){
		this.determineKbUsingDate = determineKbUsingDate;
	}

	/**
	 * <b>Description:</b><br>
	 * This method returns the flag set for determining KB using date<br>
	 * @return determineKbUsingDate - boolean
	 */
	public boolean getDetermineKBUsingDateFlag(){
		return determineKbUsingDate;
	}

	/**
	 * Constructor for the ConfigSession
	 */
	public ConfigSession() {
		// Each session owns its own pricing engine and the shared monitoring resource; the
		// configuration manager is not created here, so a new session is unusable until
		// createSession runs.
		pe = new PricingEngine();
		// retrieves monitoring resource
		monitor = ResourceUtil.getMonitoringResource();
		// Initial capacity 3 keeps the maps small; they grow as entries are added.
		exInstIDToLineItemGuidMap = new HashMap<>(3);
		exInstIDToInstanceGuidMap = new HashMap<>(3);
	}

	/*
	 * Copies the configuration files from the jar into the user home when the bundle
	 * version differs and sets the configuration related system properties.
	 */
	public static void init() {

		System.getProperty("user.dir");
		System.getProperty("file.seperator");

		// Configuration files are mirrored under the user home; with a home of /home/app this
		// gives /home/app/ as the base and /home/app/META-INF/conf/ as configDir.
		String userDir = System.getProperty("user.home") + "/";
		String metaDir = "META-INF/";
		String confDir = "META-INF/conf/";
		String confFile = "config.properties";
		String manifestName = "MANIFEST.MF";
		String BundleVersionKey = "Bundle-Version";
		String jarOccurance = ".jar";
		// Target folder that receives the conf entries of the jar and whose config.properties
		// becomes the vmc.config.file property at the end of init.
		String configDir = userDir + confDir;
		boolean isDiffVersion = false;
		// Length of the file:/ URL prefix, which is 6 and is stripped when turning the jar URL
		// into a file path below.
		int startPoint = "file:/".length();
		logging.debugT("Entering init method of configsession ");
		try {
			// Location of the jar or folder that loaded this class; it is opened as a jar stream
			// to enumerate its entries for copying.
			URL jarLocation = ConfigSession.class.getProtectionDomain().getCodeSource().getLocation();
			// The stream is read entry by entry; the first entry is fetched here so both the
			// version check and the copy loop start from it.
			JarInputStream jarIS = new JarInputStream(jarLocation.openStream());
			JarEntry jarEntry = jarIS.getNextJarEntry();
			File oldDir = new File(configDir);
			// The version comparison only runs when the jar has entries and the config folder
			// already exists; otherwise the else branch forces a full copy.
			if(null!=jarEntry && oldDir.exists()){
				String jarRootLocation = null;
				String lineFromJar = null;
				String lineFromManifest = null;
				boolean isUserDirExists= new File(configDir).exists();
				File manifestFile = new File(configDir+manifestName);
				boolean isManifestExists = manifestFile.exists();
				// A missing manifest copy in the config folder means the version is unknown, so
				// every conf file is taken from the jar.
				if(isManifestExists){
					lineFromManifest = FileUtil.getLineFromManifest(manifestFile,BundleVersionKey);
				}else{
				// Take all conf files from jar
				isDiffVersion = true;
				}
				// Also treats a manifest without a Bundle-Version line as a different version.
				if(lineFromManifest == null){
					isDiffVersion = true;
				}
				// Check if the jar is there. For RAR deployment mostly gets copied to a
				// temporary location.
				jarLocation.getFile();
				// Cuts the URL down to a file path ending in .jar; for example
				// file:/C:/app/lib/cfg.jar!/x becomes C:/app/lib/cfg.jar after dropping six
				// leading characters and everything past the .jar suffix.
				jarRootLocation = jarLocation.toString().substring(startPoint,jarLocation.toString().indexOf(jarOccurance) + jarOccurance.length());
				// A tilde arrives URL-encoded as %7E in the location string and would not match
				// the real path, so it is restored before the existence check.
				if(jarRootLocation.indexOf("%7E")>=0){
					jarRootLocation = jarRootLocation.replaceAll("%7E","~");
				}

				// The jar file itself may not be found at this path, in which case no version is
				// read from it and neither the delete nor the manifest copy below runs.
				boolean isJarLocationExist = new File(jarRootLocation).exists();
				if(isJarLocationExist){
					lineFromJar = FileUtil.getLineFromJar(jarRootLocation,metaDir,manifestName,BundleVersionKey);
				}

				 // Versions are compared after trimming and ignoring case, so 2.1.0 and " 2.1.0 "
				 // count as equal and do not trigger a refresh.
				 if (lineFromJar != null && lineFromManifest != null && !(lineFromJar.trim()).equalsIgnoreCase((lineFromManifest.trim()))){
						isDiffVersion = true;
				 }

				// On a version change the whole conf folder is removed first, so files that no
				// longer exist in the jar do not survive the refresh.
				if(isDiffVersion && isUserDirExists && isJarLocationExist){
					FileUtil.deleteFileOrFolder(new File(userDir+confDir));
				}

				// The jar manifest is copied into the config folder so the next class load can
				// compare its Bundle-Version against the deployed jar.
				if(isDiffVersion && isJarLocationExist){
					FileUtil.copyManifestFile(metaDir, manifestName, jarRootLocation, manifestFile);//Copies the manifest from the jar to the config directory.
				}
			}else{
				// No jar entries or no existing config folder: everything under conf is copied.
				isDiffVersion = true;
			}


			// Copies each non-directory entry under META-INF/conf/ to the same relative path in
			// the user home; when no refresh is needed the loop body sees only the first entry,
			// copies nothing and stops after one step.
			do{
				if(jarEntry != null){
				// Entry content is read through the class loader by name rather than from the jar
				// stream, while the stream only supplies the entry names.
				if ((!jarEntry.isDirectory()) && (((jarEntry.getName()).startsWith(confDir)) && (isDiffVersion))) {
					InputStreamReader in = new InputStreamReader(ConfigSession.class.getClassLoader().getResourceAsStream(jarEntry.getName()));
					File file = new File(userDir + jarEntry.getName());
					// Parent folders are created first because the entry may sit in a subfolder of
					// conf that the earlier delete removed.
					file.getParentFile().mkdirs();
					file.createNewFile();
					OutputStreamWriter out = new FileWriter(file);
					FileUtil.copyFile(in, out);
				}
				}
				  // Advances the stream; the loop ends at the last entry or immediately when no
				  // refresh is needed.
				  jarEntry = jarIS.getNextJarEntry();
			}while((jarEntry != null) && isDiffVersion);
		} catch (IOException e1) {
			// A read failure is logged and not rethrown, so the system properties below are still
			// set and the class still loads.
			logging.errorT("IOException occurred ");
			logging.throwing(e1);
		}

		//Mandatory Java environment settings

		System.getProperties().setProperty("vmc.runtimeInformationImpl",
				"com.sap.custdev.projects.fbs.slc.runtime.impl." + "RuntimeInformationImpl");
		// Registers the numeric id conversion service by the name held in
		// CONFIG_NEW_NUMBER_LOADER.
		System.setProperty("sce.NumericIdConvertionServiceImpl", CONFIG_NEW_NUMBER_LOADER);
		// Points the runtime at config.properties inside the refreshed folder, for example
		// /home/app/META-INF/conf/config.properties.
		System.getProperties().setProperty("vmc.config.file", configDir + confFile);

		try{
		logging.debugT("ConfigSession class is loaded from :  " +  ConfigSession.class.getProtectionDomain().getCodeSource().getLocation());
		}catch(Exception e){}
		// Sets the same path a second time after the location debug log.
		System.getProperties().setProperty("vmc.config.file", configDir + confFile);

		//Load cache regions
		CacheUtil.loadCacheRegions();

	}



	/**
	 * <b>Description:</b><br>
	 * initialize Config monitoring
	 * @remarks void
	 */
	protected static void initMonitoring( ){

		// Method name used only to build the log messages below.
		String initmonitoring = "initMonitoring";
		try {
			// retrieve the MBean server
			InitialContext initialCtx = new InitialContext();
			// The MBean server is obtained from JNDI under the name jmx; a lookup failure is
			// handled by the NamingException branch and nothing is registered.
			MBeanServer mbs = (MBeanServer) initialCtx
					.lookup("jmx");
			// create the ConfigMonitoring MBean to register it
			ConfigMonitoring mBeanObject = new ConfigMonitoring();

			// create a specific ObjectName required for MBean registration
			ObjectName monitoringObjectName = ObjectNameFactory
					.getNameForApplicationResourcePerNode(
							"ConfigMonitoringMBean",
							RuntimeProperties.get(4),
							"\"\"", "\"\"");

			// register the ConfigMonitoring MBean
			try {
				// Registers the monitoring bean under a per-node application resource name built
				// from RuntimeProperties.get(4).
				mbs.registerMBean(mBeanObject, monitoringObjectName);
			} catch (InstanceAlreadyExistsException e) {
				logging.errorT( e.getClass().getName() + " occured in "+ initmonitoring + " in "+logging.getClass().getName());
				if (logging.beDebug()) {
					e.printStackTrace();
				}
				try {
					// When a bean with the same name already exists it is unregistered and
					// registered again, so the new instance replaces the old one; failures of this
					// retry are only logged.
					mbs.unregisterMBean(monitoringObjectName);
					mbs.registerMBean(mBeanObject, monitoringObjectName);
				} catch (InstanceAlreadyExistsException e1) {
					logging.errorT( e1.getClass().getName() + " occured in "+ initmonitoring + " in "+logging.getClass().getName());
					if (logging.beDebug()) {
						e1.printStackTrace();
					}
				} catch (InstanceNotFoundException e1) {
					logging.errorT( e1.getClass().getName() + " occured in "+ initmonitoring + " in "+logging.getClass().getName());
					if (logging.beDebug()) {
						e1.printStackTrace();
					}
				}
			}
		} catch (MalformedObjectNameException e) {
			// Each remaining failure is logged with its class name and the stack trace is printed
			// only when debug logging is on; none of them is rethrown to the caller.
			logging.errorT( e.getClass().getName() + " occured in "+ initmonitoring + " in "+logging.getClass().getName());
			if (logging.beDebug()) {
				e.printStackTrace();
			}
		} catch (NamingException e) {
			logging.errorT( e.getClass().getName() + " occured in "+ initmonitoring + " in "+logging.getClass().getName());
			if (logging.beDebug()) {
				e.printStackTrace();
			}
		} 	catch (MBeanRegistrationException e) {
			logging.errorT( e.getClass().getName() + " occured in "+ initmonitoring + " in "+logging.getClass().getName());
			if (logging.beDebug()) {
				e.printStackTrace();
			}
		} catch (NotCompliantMBeanException e){
			logging.errorT( e.getClass().getName() + " occured in "+ initmonitoring + " in "+logging.getClass().getName());
			if (logging.beDebug()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Initializes the configuration session
	 * @param kboSwitch - defines if local Config or Retrieve Engine
	 * @param userNumber - userId at logon time
	 * @param dbLookupSwitch - enable or disable KO API
	 * @param sessionId - Configuration session ID
	 * @param dataSourceName - datasource used for config
	 * @param onDemandCsticCreation - Defines if OD or Non OD flow
	 * @param languageISOCode - logon language
	 */
	public void createSession(String kboSwitch, String userNumber, String dbLookupSwitch, String sessionId, String dataSourceName, boolean onDemandCsticCreation, String languageISOCode){
		// Variant that always passes false for useOnlyLocalDataSource.
		createSession(kboSwitch,userNumber,dbLookupSwitch,sessionId,dataSourceName,onDemandCsticCreation,false, languageISOCode);
	}
	public void createSession(String kboSwitch, String userNumber, String dbLookupSwitch, String sessionId, String dataSourceName, boolean onDemandCsticCreation, boolean useOnlyLocalDataSource, String languageISOCode) {
		final String methodName = "createSession";
		logging.entering("createSession");

		// The language is resolved first; an empty code or an unknown one falls back to EN through
		// findSAPLanguage.
		setLanguage(findSAPLanguage(languageISOCode));
		// A new manager is created for every call, so calling createSession again drops access to
		// configurations created before.
		configSessionManager = new ConfigSessionManager(this);

		// Any value other than true, compared case-insensitively, turns the KBO switch off;
		// kboSwitch must not be null because equalsIgnoreCase is called on it.
		if (kboSwitch.equalsIgnoreCase("true")) {
			configSessionManager.setKboSwitchBoo(true);

		} else {
			configSessionManager.setKboSwitchBoo(false);
		}

		setSessionId(sessionId);
		setDataSourceName(dataSourceName);

		setUseOnlyLocalDatasource(useOnlyLocalDataSource);

		// The KBO session cache is initialised only when both the data source name and the session
		// id are non-null and non-empty; with either missing the session runs without it.
		if(dataSourceName != null && !dataSourceName.equals("") && sessionId != null && !sessionId.equals("")) {
			//Initialize KBO Modules
			KBOCache.initSessionCache(sessionId, dataSourceName);
		}
		
		// Overwrites the field default of true with the caller's flag.
		this.onDemandCsticCreation = onDemandCsticCreation;	
		logging.infoT("createSession called: " + userNumber);
	    // This variant passes the new SessionData to the monitor only and does not store it in
	    // sessionData, so getSessionParameters does not return it.
	    monitor.startIpcSession(new SessionData(sessionId, kboSwitch, dbLookupSwitch, dataSourceName, engine_settings.dbConnectionMode()));

	    logging.exiting("createSession");

	}
	
	/**
	 * Looks up the language for a two-letter ISO code: null or empty input resolves EN directly,
	 * and a lookup that raises exc_access_error also falls back to EN.
	 */
	private language findSAPLanguage(String languageISOCode){
		try {
			return (!DataUtil
					.isNullorEmpty(languageISOCode)) ? sapLanguage
					.find_language_for_id2(languageISOCode) : sapLanguage
					.find_language_for_id2("EN");
		} catch (exc_access_error e) {
			return sapLanguage.find_language_for_id2("EN");
		}
	
	}

	/**
	 * creates new configuration
	 * @param rfcConfigId - The id in the SAP system RFC requires a specific structure.
	 * @param productId - product ID
	 * @param productType - product's type
	 * @param kbLogSys - KB's logical system
	 * @param kbName - KB's name
	 * @param kbVersion - KB's version
	 * @param kbProfile - KB's profile
	 * @param kbIdInt - KB's ID
	 * @param kbDateStr - KB's date to be used
	 * @param kbBuild - KB's build date
	 * @param useTraceStr - trace flag
	 * @param context - configuration context for pricing
	 * @return
	 * @throws IpcCommandException
	 */
	@Override
	public String createConfig(String rfcConfigId, String productId, String productType,
			String kbLogSys, String kbName, String kbVersion, String kbProfile,
			Integer kbIdInt, String kbDateStr, String kbBuild, String useTraceStr,
			Hashtable context,boolean setRichConfigId) throws IpcCommandException {
		// Delegates with no local delta bean flag and isRich set to TRUE, keeping the caller's
		// kbDateStr.
		return createConfig(rfcConfigId, productId, productType, kbLogSys, kbName, kbVersion, kbProfile, kbIdInt, kbDateStr, kbBuild, useTraceStr, context, setRichConfigId, null, Boolean.TRUE);
	}
	
	@Override
	public String createConfig(String rfcConfigId, String productId, String productType,
			String kbLogSys, String kbName, String kbVersion, String kbProfile,
			Integer kbIdInt, String kbDateStr, String kbBuild, String useTraceStr,
			Hashtable context,boolean setRichConfigId, Boolean useLocalDeltaBean) throws IpcCommandException {
		// Delegates with isRich TRUE but passes kbFromData in the position of the KB date, so the
		// kbDateStr argument is not forwarded by this overload.
		return createConfig(rfcConfigId, productId, productType, kbLogSys, kbName, kbVersion, kbProfile, kbIdInt,getKbFromData() , kbBuild, useTraceStr, context, setRichConfigId,useLocalDeltaBean,Boolean.TRUE);
	}

	public String createConfig(String rfcConfigId, String productId, String productType,
			String kbLogSys, String kbName, String kbVersion, String kbProfile,
			Integer kbIdInt, String kbDateStr, String kbBuild, String useTraceStr,
			Hashtable context,boolean setRichConfigId, Boolean useLocalDeltaBean, Boolean isRich) throws IpcCommandException {

		// Builds the configuration through the command, adding the session's local data source
		// flag; the command returns the new config id used for every step below.
		String configID = new CreateConfig(configSessionManager).executeCommand(rfcConfigId, productId, productType, kbLogSys, kbName, kbVersion,
				kbProfile, kbIdInt, kbDateStr, kbBuild, useTraceStr, context, useLocalDeltaBean, Boolean.valueOf(getUseOnlyLocalDatasource()),isRich.booleanValue());

		// The new configuration is read back from the manager to record the product's logical
		// system as the session's logsys.
		Config config= configSessionManager.getConfig(configID);
		setLogsys(config.getItem().getProductLogSys());
		// Only when requested does the new id become the rich configuration id that the
		// parameterless methods default to.
		if(setRichConfigId){
			setRichConfigId(configID);
		}
		return configID;
	}

	/**
	 * Deletes all configurations in the session
	 * @throws IpcCommandException - Exception
	 */
	@Override
	public void deleteConfigs() throws IpcCommandException {
		// After all configurations are deleted the rich id is cleared, so methods that default to
		// it no longer point at a deleted configuration.
		new DeleteConfigs(configSessionManager).executeCommand();
		//explicitly set richConfigID to null
		setRichConfigId(null);

	}

	/**
	 * Resets the complete configuration.
	 * @param configId - configuration ID
	 * @param instanceId - instance ID
	 * @return delta bean
	 * @throws IpcCommandException - Exception
	 */
	@Override
	public IDeltaBean resetConfig(String configId, String instanceId) throws IpcCommandException {
		// Resets the configuration through the command and returns the resulting delta for the
		// given instance.
		return new ResetConfig(configSessionManager).executeCommand(configId, instanceId);
	}

	/**
	 * find the knowledge bases
	 * @param objType - object type
	 * @param objName - object name
	 * @param objLogsys - object's logical system
	 * @param validDateS - validity date
	 * @param orgType - organization's type
	 * @param orgId - organization's ID
	 * @param status - status
	 * @param kbUsage - KB's usage
	 * @param withKbProfiles - flag
	 * @return array of knowledge bases
	 * @throws IpcCommandException - Exception
	 */
	@Override
	public IKnowledgeBaseData[] findKnowledgeBases(String objType, String objName, String objLogsys, String validDateS, String orgType, String orgId, String status, String kbUsage, boolean withKbProfiles) throws IpcCommandException {
		// Knowledge-base search passed straight through to the command; no session state is read
		// except the manager.
		return new FindKnowledgeBases(configSessionManager).executeCommand(objType, objName, objLogsys, validDateS, orgType, orgId, status, kbUsage, withKbProfiles);
	}

	/**
	 * get the profiles of KB
	 * @param kbLogsys - knowledgebase's logsys
	 * @param kbName - knowledge base's name
	 * @param kbVersion - knowledge base's version
	 * @return knowledge base profiles data
	 * @throws IpcCommandException - Exception
	 */
	@Override
	public IKbProfilesData[] getProfilesOfKB(String kbLogsys, String kbName, String kbVersion) throws IpcCommandException {
		return new GetProfilesOfKB(configSessionManager).executeCommand(kbLogsys, kbName, kbVersion);
	}

	/**
	 * delete configuration instance
	 * @param instId - instance's ID
	 * @param configID - configuration ID
	 * @return delta bean
	 * @throws IpcCommandException - Exception
	 */
	@Override
	public IDeltaBean deleteInstance(String instId, String configID) throws IpcCommandException {
		// Deletes the instance and returns the delta describing what changed.
		return new DeleteInstance(configSessionManager).executeCommand(instId, configID);
	}	
	/**
	 * create instance
	 * @param parentInstID - parent instance's ID
	 * @param sDecompId - decomposition position ID
	 * @param configID - configuration ID
	 * @return delta bean
	 * @throws IpcCommandException - Exception
	 */
	@Override
	public IDeltaBean createInstance(String parentInstID, String sDecompId,
			String configID) throws IpcCommandException {
		// Plain variant that supplies no owner, no trigger and jtype 0, which selects the simple
		// command call below.
		return createInstance(parentInstID, sDecompId, configID, null, null, 0);
	}

	@Override
	public IDeltaBean createInstance(String parentInstID, String sDecompId,
			String configID, explc_owner owner, tmsc_trigger trigger, int jtype) throws IpcCommandException {
		// owner, trigger and jtype must be all set or all unset: all three non-null with jtype
		// non-zero uses the extended command; all null with jtype 0 uses the simple one.
		if (trigger != null  && owner != null && jtype != (Integer.parseInt("0"))) {
			return 	new CreateInstance(configSessionManager).executeCommand(configID, parentInstID, sDecompId, owner, trigger, jtype);
		} else if (trigger == null  && owner == null && jtype == 0) {
			// Any mix, for example an owner with a null trigger and jtype 2, falls through to the
			// error below instead of running either command.
			return new CreateInstance(configSessionManager).executeCommand(configID, parentInstID, sDecompId);
		} else {

			// Mixed arguments are logged and rejected with message key CMD33.
			logging.errorT( "CMD33");
			throw new IpcCommandException("CMD33");
		}
	}

	/**
	 * get the configuration instances
	 * @param configId - configuration ID
	 * @param getMimeObjStr - flag
	 * @return array of instance data
	 * @throws IpcCommandException - Exception
	 */
	@Override
	public IInstanceData[] getInstances(String configId, boolean getMimeObjStr) throws IpcCommandException {
		// Reads instances of the configuration; getMimeObjStr is passed unchanged to the command.
		return new GetInstances(configSessionManager).executeCommand(configId, getMimeObjStr);
	}

	/**
	 * get the cstic values of a cstic
	 * @param sUid - decomposition position ID
	 * @param csticName - cstic's name
	 * @param assignableValuesOnly - flag
	 * @param configId - configuration ID
	 * @return array of cstic value data
	 * @throws IpcCommandException - Exception
	 */
	@Override
	public ICsticValueData[] getCsticValues(String sUid, String csticName, boolean assignableValuesOnly, String configId) throws IpcCommandException {
		// The returned values are restricted to assignable ones when assignableValuesOnly is true,
		// as decided by the command.
		return new GetCsticValues(configSessionManager).executeCommand(sUid, csticName, assignableValuesOnly, configId);
	}

	@Override
	public IDeltaBean deleteCsticValues(String sUid, String sFormatValues, ICsticData[] valuesToDelete, String configId) throws IpcCommandException {
		// Deletes the values given in valuesToDelete for the instance sUid and returns the delta.
		return new DeleteCsticValues(configSessionManager).executeCommand(sUid, sFormatValues, valuesToDelete, configId);

	}

	/**
	 * get the specializations for an instance
	 * @param configId - configuration ID
	 * @param instanceId - instance's ID
	 * @return array of specializations
	 * @throws IpcCommandException - Exception
	 */
	@Override
	public ISpecializationData[] getSpecializations(String configId, String instanceId) throws IpcCommandException {
		// Lists possible specializations of the instance within the configuration.
		return new GetSpecializations(configSessionManager).executeCommand(configId, instanceId);
	}
	@Override
	public IDeltaBean specialize(String instanceId, Integer specId, String configId, explc_owner owner, tmsc_trigger trigger, int jtype ) throws IpcCommandException {
		// Same all-or-nothing rule for owner, trigger and jtype as createInstance; a mix is
		// rejected with CMD33.
		if (trigger != null  && owner != null && jtype != (Integer.parseInt("0"))) {
		return new Specialize(configSessionManager).executeCommand(instanceId, specId, configId, owner, trigger, jtype);
		} else if (trigger == null  && owner == null && jtype == 0) {
			return new Specialize(configSessionManager).executeCommand(instanceId, specId, configId);
		} else {

			logging.errorT( "CMD33");
			throw new IpcCommandException("CMD33");
		}
	}

	@Override
	public IDeltaBean specialize(String instanceId, Integer specId, String configId) throws IpcCommandException {
		// Delegates with null owner, null trigger and jtype 0, which selects the simple Specialize
		// call.
		return specialize(instanceId, specId, configId, null, null, 0);
	}


	@Override
	public IDeltaBean unspecialize(String instanceId, String configId) throws IpcCommandException {
		// Undoes a specialization and returns the delta.
		return new Unspecialize(configSessionManager).executeCommand(instanceId, configId);
	}

	@Override
	public IDeltaBean setCsticsValues(String instanceId, String configId, boolean formatValues, ICsticData[] valuesToSet) throws IpcCommandException {
		// Delegates with null owner, null trigger and jtype 0, the combination that runs the plain
		// SetCsticsValues call.
		return setCsticsValues(instanceId, configId, formatValues, valuesToSet, null, null, 0);
	}

	@Override
	public IDeltaBean setCsticsValues(String instanceId, String configId, boolean formatValues, ICsticData[] valuesToSet, explc_owner owner, tmsc_trigger trigger, int jtype) throws IpcCommandException {
		// Values are set with the extended call only when owner, trigger and a non-zero jtype are
		// all given; any partial combination is rejected with CMD33.
		if (trigger != null  && owner != null && jtype != (Integer.parseInt("0"))) {
			return new SetCsticsValues(configSessionManager).executeCommand(instanceId, configId, formatValues, valuesToSet, owner, trigger, jtype);
		} else if (trigger == null  && owner == null && jtype == 0) {
			return new SetCsticsValues(configSessionManager).executeCommand(instanceId, configId, formatValues, valuesToSet);
		} else {
			logging.errorT( "CMD33");
			throw new IpcCommandException("CMD33");
		}
	}

	@Override
	public IConfigInfoData getConfigInfo(String configId,boolean getContext) throws IpcCommandException {
			// Returns configuration info, with the context included when getContext is true.
			return new GetConfigInfo(configSessionManager).executeCommand(configId, getContext);
	}


	@Override
	public IConfigContainer getConfigItemInfo(String configId) throws IpcCommandException {
		// Passes an empty second argument and this session, so the command can read session state
		// while building the container.
		return new GetConfigItemInfo(configSessionManager).executeCommand(configId, "", this);
    }

	@Override
	public ICsticData[] getCstics(String configId, String instId) throws IpcCommandException {

		// Reads the characteristics of one instance of the configuration.
		return new GetCstics(configSessionManager).executeCommand(configId, instId);
	}

	@Override
	public ICsticData[] getCsticsAndAssignedValues(String configId, String instId, boolean visibleCsticsOnly, boolean ungroupedCsticsOnly, boolean includeUngroupedCstics, Hashtable filterGroups) throws IpcCommandException {

		// Filtering flags and filterGroups are passed unchanged to the command.
		return new GetCsticsAndAssignedValues(configSessionManager).executeCommand(configId, instId, visibleCsticsOnly, ungroupedCsticsOnly, includeUngroupedCstics, filterGroups);
	}

	/**
	 * Closes the configuration session and delete configs
	 */
	@Override
	public void closeSession() {

		try{
			// Teardown order: session KBO cache, variant tables of the data source, then every
			// configuration; the finally block ends monitoring even when one of these steps
			// throws.
			KBOCache.deleteSessionCache(sessionId);

			// Variant tables are removed only when a data source name was given.
			if (null != dataSourceName){
				kb_cache.removeVariantTables(dataSourceName);
			}

			Map configs = configSessionManager.getConfigs();

			// A null or empty config map skips the close loop, which is the case when no
			// configuration was created.
			if(!DataUtil.isNullorEmpty(configs)){
				Iterator configIter = configs.entrySet().iterator();
				KBOManager kboManager = null;
				Map configKBO = configSessionManager.getConfigKBO();


				while(configIter.hasNext()){
					Map.Entry configEntry = (Map.Entry)configIter.next();
					String configId = (String)configEntry.getKey();

					Config sessionConfig = (Config)configEntry.getValue();
					// Configurations with a KBO manager first close every sub-configuration of
					// that manager, skipping null entries, and end its EAL session before the
					// top-level configuration is closed.
					if(configKBO.get(configEntry.getKey()) != null){
						kboManager = (KBOManager)configKBO.get(configEntry.getKey());
						Config[] subConfigArray = kboManager.getAllConfigs();
						for (int i = 0; i < subConfigArray.length; i++) {
							Config config = subConfigArray[i];
							if (null != config) {
								config.close();
							}
						}

						kboManager.removeEalSession();
						kboManager = null;

					}
					// The session-level configuration is closed whether or not it had a KBO
					// manager.
					sessionConfig.close();
					if(configSessionManager.getConfig(configId) != null){
							configSessionManager.getConfig(configId).getSceConfig();
					}

				}
				// Both maps are emptied after the loop so no closed configuration stays reachable
				// through the manager.
				configSessionManager.getConfigs().clear();
				configKBO.clear();

			}


			// Both references are then set to null on the manager.
			configSessionManager.setConfigKBO(null);
			configSessionManager.setConfigs(null);



			}finally{
				// Runs on success and on failure, so the monitor always learns that the session
				// ended.
				monitor.endIpcSession(sessionId);
			}

	}

	@Override
	public boolean getConfigHasChanged(String key) {
		// Passes the rich configuration id along with the key, so the answer relates to the
		// session's current rich configuration.
		return new GetConfigHasChanged(configSessionManager).executeCommand(key, richConfigId);

	}

	@Override
	public void setConfigHasChanged(String configID,boolean flag)throws IpcCommandException{
		// Without a KBO manager for the id the call does nothing and raises no error.
		KBOManager kboMgr = configSessionManager.getKBOManager(configID);
		if(null != kboMgr){
			kboMgr.setHasConfigChanged(flag);
		}
	}

	@Override
	public String getConfigItemInfoXML( boolean isZipped) throws IpcCommandException {

		// Uses the session's rich configuration id as the target.
		return new GetConfigItemInfoXML(configSessionManager).executeCommand(richConfigId, isZipped);
    }

	@Override
	public String getConfigItemInfoXML(String configId, boolean isZipped) throws IpcCommandException {

		// Same export with an explicit configuration id.
		return new GetConfigItemInfoXML(configSessionManager).executeCommand(configId, isZipped);
    }

	@Override
	public String recreateConfigFromXml(String configXml) throws IpcCommandException  {

		// Delegates with no old configuration id.
		return recreateConfigFromXml(configXml,null);
	}

	@Override
	public String recreateConfigFromXml(String configXml,String oldConfigId) throws IpcCommandException  {
		String configID = null;

		// When the engine reloads knowledge bases by date, kbFromData is passed so the recreated
		// configuration uses that KB date.
		if(engine_settings.isReloadKbWithDate()){
			configID = new RecreateConfigFromXml(configSessionManager).executeCommand(configXml,oldConfigId,getKbFromData());
		}
		else{
			configID = new RecreateConfigFromXml(configSessionManager).executeCommand(configXml,oldConfigId);
		}
		// The recreated configuration becomes the rich configuration, replacing the previous rich
		// id.
		setRichConfigId(configID);

		return configID;
	}

	@Override
	public String recreateConfigFromXml(Document xmlDoc) throws IpcCommandException  {
		// Delegates with no old configuration id.
		return recreateConfigFromXml(xmlDoc,null);
	}
	@Override
	public String recreateConfigFromXml(Document xmlDoc,String oldConfigId) throws IpcCommandException  {
		String configID = null;

		if(engine_settings.isReloadKbWithDate()){
			// Same date rule as the string variant, applied to a parsed XML document.
			configID = new RecreateConfigFromXml(configSessionManager).executeCommand(xmlDoc,oldConfigId,getKbFromData());
		}
		else{
			configID = new RecreateConfigFromXml(configSessionManager).executeCommand(xmlDoc,oldConfigId);
		}

		// The result replaces the rich configuration id, as in the string variant.
		setRichConfigId(configID);

		return configID;
	}

	@Override
	public IObjectCsticsContainer[] getObjectCstics(String kbLogsys, String kbname, String kbversion, Integer kbId,
            IObjTabContainer[] objTab) throws IpcCommandException {

		// Reads object characteristics by KB key rather than by configuration.
		return new GetObjectCstics(configSessionManager).executeCommand(kbLogsys, kbname, kbversion, kbId, objTab);
    }

	@Override
	public IObjectCsticsContainer[] getObjectCstics(String configId, IObjTabContainer[] objTab) throws IpcCommandException {
			
		// A null configuration id falls back to the rich configuration id.
		if (configId == null) {
			return new GetObjectCstics(configSessionManager).executeCommand(richConfigId, objTab);
		}
		return new GetObjectCstics(configSessionManager).executeCommand(configId, objTab);
    }

    @Override
    public IClassMasterDataContainer getClassMasterData(String kbName, String kbVersion, String kbId, String class_key,String objType,
                                                        String inherited_info,String kbLogsys,String[] languages) throws IpcCommandException {

        // Class master data is read by KB key; no configuration is needed.
        return new GetClassMasterData(configSessionManager).executeCommand(kbName, kbVersion, kbId, class_key, objType, inherited_info, kbLogsys, languages);
    }

	@Override
	public IInstanceTypeData[] getNonPartInstanceTypes(String configId) throws IpcCommandException {
		// Lists instance types that can be created outside the part hierarchy.
		return new GetNonPartInstanceTypes(configSessionManager).executeCommand(configId);
	}

	@Override
	public IDeltaBean createNonPartInstance(String configId, String instanceTypeID) throws IpcCommandException {
		// Delegates with null owner, null trigger and jtype 0.
		return createNonPartInstance(configId, instanceTypeID, null, null, 0);
	}

	@Override
	public IDeltaBean createNonPartInstance(String configId, String instanceTypeID, explc_owner owner, tmsc_trigger trigger, int jtype) throws IpcCommandException {
		// Same all-or-nothing rule for owner, trigger and jtype; a mix logs and throws CMD33.
		if (trigger != null  && owner != null && jtype != (Integer.parseInt("0"))){
			return new CreateNonPartInstance(configSessionManager).executeCommand(configId, instanceTypeID, owner, trigger, jtype);
		} else if (trigger == null  && owner == null && jtype == 0) {
			return new CreateNonPartInstance(configSessionManager).executeCommand(configId, instanceTypeID);
		} else {

			logging.errorT( "CMD33");

			throw new IpcCommandException("CMD33");
		}

	}

	@Override
	public IConflictContainer[] getConflicts(String configId, String instanceId) throws IpcCommandException {
		// Returns conflicts of the given instance in the configuration.
		return new GetConflicts(configSessionManager).executeCommand(configId, instanceId);
	}

	@Override
	public IDumpData getDump(String configId, String[] module)throws IpcCommandException {
		// The module array selects which parts the command includes in the dump.
		return new GetDump(configSessionManager).executeCommand(configId, module);
	}

    @Override
    public IConflictingAssumptionsContainer[] getConflictingAssumptions(String configId) throws IpcCommandException {
            // Lists conflicting assumptions of the configuration.
            return new GetConflictingAssumptions(configSessionManager).executeCommand(configId);
    }

    @Override
    public IDeltaBean deleteConflictingAssumption(String configId, String assumptionId) throws IpcCommandException {
             // Deletes one assumption by id and returns the resulting delta.
             return new DeleteConflictingAssumption(configSessionManager).executeCommand(configId, assumptionId);
    }

	@Override
	public ICsticData getCstic(String sUid, String csticName, boolean withoutDescription, String configId) throws IpcCommandException {
		// withoutDescription is passed unchanged to the command.
		return new GetCstic(configSessionManager).executeCommand(sUid, csticName, withoutDescription, configId);
	}


	@Override
	public ICsticConflictData[] getCsticConflicts(String configId, String instanceId, String csticName) throws IpcCommandException {
		return new GetCsticConflicts(configSessionManager).executeCommand(configId, instanceId, csticName);
	}

	@Override
	public IDecompTypeData[] getDecompPositions(String configId, String instanceId) throws IpcCommandException {
		return new GetDecompPositions(configSessionManager).executeCommand(configId, instanceId);
	}

	@Override
	public IDisplayDataContainer getDisplayData(String kbname, String kbversion,String kbLogsys, String langTxt, IDisplayDataContainer displayDataContainer) throws IpcCommandException {
		// The passed container is handed to the command together with the KB key and language
		// text.
		return new GetDisplayData(configSessionManager).executeCommand(kbname, kbversion, kbLogsys, langTxt, displayDataContainer);
	}

	@Override
	public IFactData[] getFacts(String configId, String jUid) throws IpcCommandException {
		return new GetFacts(configSessionManager).executeCommand(configId, jUid);
	}

	@Override
	public IKnowledgeBaseUserDesignData getKnowledgeBase(String kbLogsys, String kbName, String kbVersion, String kbProfile, Integer kbId) throws IpcCommandException {
		return new GetKnowledgeBase(configSessionManager).executeCommand(kbLogsys, kbName, kbVersion, kbProfile, kbId);
	}

	@Override
	public ICsticsGroups[] getCsticGroups(String configId, String instanceId) throws IpcCommandException {
		return new GetCsticGroups(configSessionManager).executeCommand(configId, instanceId);
	}

	@Override
	public IInstanceData[] getInstancesOfClass(String configId, String instanceTypeName, Integer instanceTypeUId) throws IpcCommandException {
		return new GetInstancesOfClass(configSessionManager).executeCommand(configId, instanceTypeName, instanceTypeUId);
	}

	/**
	 * Fetches the map containing errors encountered during Order Mapping
	 * @return
	 * @throws IpcCommandException
	 * @deprecated
	 */
	@Override
	@Deprecated
	public Map<String, ArrayList<String>> getExceptions() throws IpcCommandException {
		// Delegates with a null configuration id, so the manager decides which order mapper
		// handler is used.
		return getExceptions(null);
	}
	public Map<String, ArrayList<String>> getExceptions(String configId) throws IpcCommandException {
		final String METHOD_NAME = "getException(String)";
		logging.entering(METHOD_NAME);

		// Order mapper errors are kept per configuration in its handler; the map returned is the
		// handler's own, not the orderMapperErrors field of this class.
		OrderMapperHandler omHandler=  configSessionManager.getOmHandler(configId);
		Map<String, ArrayList<String>> orderMapperErrors = omHandler.getOrderMapperErrors();

		logging.exiting(METHOD_NAME);
		return orderMapperErrors;
	}

	@Override
	public String getRichXMLAsString() throws IpcCommandException {
		// Delegates with a null configuration id.
		return getRichXMLAsString(null);
	}

	@Override
	public String getRichXMLAsString(String configId) throws IpcCommandException {
		try {
			// A BaseException is caught first so its message class, number, arguments and cause
			// are carried into the IpcCommandException.
			OrderMapperHandler omHandler = configSessionManager.getOmHandler(configId);
			return omHandler.getRichXMLAsString();
		}catch(BaseException be){
			logging.traceThrowableT(500, "Error while fetching the rich XML as string ",be);
			// Keeps the numbered message data, with the message number converted to a string.
			throw new IpcCommandException(be.getMessageClass(), String.valueOf(be.getMessageNr()),be.getNumberedArguments(), be.getCause());
		}
		catch(Exception e) {
			logging.traceThrowableT(500, "Error while fetching the rich XML as string ",e);
			// Any other failure is wrapped with a fixed text and the original exception as cause.
			throw new IpcCommandException("Error while fetching the rich XML as string ",e);
		}
	}

	/**
	 * @param richXML
	 * @return
	 * @throws IpcCommandException
	 * @deprecated
	 */
	@Override
	@Deprecated
	public String loadRichConfigurationResultXML(String[] richXML) throws IpcCommandException{
		// Delegates with a null configuration id.
		return loadRichConfigurationResultXML(null, richXML);
	}


	@Override
	public String loadRichConfigurationResultXML(String configId, String[] richXML) throws IpcCommandException{
		try{
			OrderMapperHandler omHandler = configSessionManager.getOmHandler(configId);
			// The handler loads the XML with the flag false; the returned id becomes the rich
			// configuration id.
			String configID = omHandler.loadRichConfigurationResultXML(richXML,false);
			setRichConfigId(configID);
			// A newly loaded configuration starts as not accepted.
			setConfigurationAccepted(false);

			// Any failure, including a failure to set the rich id, is wrapped in an
			// IpcCommandException with a fixed text.
			return configID;
		} catch(Exception e){
			logging.traceThrowableT(500, "Error while restoring the configuration using rich XML ",e);
			throw new IpcCommandException("Error while restoring the configuration using rich XML",e);
		}

	}

	/**
	 * @param richXML
	 * @return
	 * @throws IpcCommandException
	 * @deprecated
	 */
	@Override
	@Deprecated
	public String loadRichConfigurationResultXMLAsString(String richXML) throws IpcCommandException{
		// Delegates with a null configuration id.
		return loadRichConfigurationResultXMLAsString(null, richXML);
	}


	@Override
	public String loadRichConfigurationResultXMLAsString(String configId, String richXML) throws IpcCommandException{
		try{
			OrderMapperHandler omHandler = configSessionManager.getOmHandler(configId);
			// Same steps as the array variant: load, remember the id as rich configuration, clear
			// the accepted flag.
			String configID = omHandler.loadRichConfigurationResultXMLAsString(richXML);
			setRichConfigId(configID);
			setConfigurationAccepted(false);

			return configID;
		} catch(Exception e){
			logging.traceThrowableT(500, "Error while loading the rich configuration from rich XML string ",e);
			throw new IpcCommandException("Error while loading the rich configuration from rich XML string",e);
		}
	}

	@Override
	public boolean isFederated() {
		return isFederated;
	}

	@Override
	public void setFederated(boolean b) {
		isFederated = b;
	}

	 @Override
	 public boolean buildCondtionCache(String client, String pricingType, String[] parameters) throws IpcCommandException {

		 try{
				// Pricing engine errors are wrapped using only the message text; the original
				// exception is not attached as cause.
				return pe.z_BuildCache(client, pricingType, parameters);
		 }catch(BaseException e){
			 	throw new  IpcCommandException (e.getMessage());
		 }
	 }

	 @Override
	 public IConditionRecord[] getCondtionCache(String client, String target, String pricingType, String[] parameters) throws IpcCommandException{
				try{
				// Condition records are read from the cache with the same error wrapping as
				// buildCondtionCache.
				return pe.z_GetConditionRecord(client, target, pricingType, parameters);
			}catch(BaseException e){
				throw new IpcCommandException (e.getMessage());
			}
	 }


	 @Override
	 public boolean deleteCache(String client,String pricingType, String[] parameters) throws IpcCommandException{
		 try{
				// The client argument is accepted but only pricingType and parameters are passed
				// to the engine.
				return pe.z_deleteCache( pricingType, parameters);
		 }catch(BaseException e){
			 	throw new  IpcCommandException (e.getMessage());
		 }
	 }

	 @Override
	 public CustomizationTable getCustomizationTable() throws CustomizationDataException {
		 try{
			 // Stores the table in the static field used by the parameter and table-name getters
			 // below, so one call affects all sessions.
			 objCustomizationTable	= CustomizationTable.getCustomizationTable();
			 return objCustomizationTable;
		 }catch(CustomizationDataException e){
			 // A load failure is rethrown as a new exception with the same message but without the
			 // original as cause.
			 throw new CustomizationDataException(e.getMessage());
		 }
	 }

	 @Override
	 public ArrayList getInputParamterList(String client, String pricingType, String methodName) throws CustomizationDataException{
		 ArrayList arrMetadata = new ArrayList();
		 // Returns the list held by the shared customization table; the empty list created above
		 // is replaced.
		 arrMetadata = objCustomizationTable.getInputParamterList(client, pricingType, methodName);
		 return arrMetadata;
	 }

	 @Override
	 public ArrayList getOutputParamNames(String client, String tableName, String methodName){
			 ArrayList arrOutputParamNames = new ArrayList();
			 // Reads from the static table loaded by getCustomizationTable.
			 arrOutputParamNames = objCustomizationTable.getOutputParamNames(client, tableName, methodName);
			 return arrOutputParamNames;
	 }

	 @Override
	 public ArrayList getOutputParamList(String client, String pricingType, String methodName){
			 ArrayList arrOutputParamList = new ArrayList();
			 // Reads from the static table loaded by getCustomizationTable.
			 arrOutputParamList = objCustomizationTable.getOutputParameterList(client, pricingType, methodName);
			 return arrOutputParamList;
	 }

	 @Override
	 public String getTableName(String client, String pricingType, String methodName){
		 String strTableName = null;
		 // Reads from the static table loaded by getCustomizationTable.
		 strTableName = objCustomizationTable.getTableName(client,pricingType, methodName);
		 return strTableName;
	 }

	 @Override
	 public ArrayList getArrCustomizationTabRow(){
		 ArrayList arrCustomizationTabRow = new ArrayList();
		 // Returns the shared table's row list rather than a copy.
		 arrCustomizationTabRow = objCustomizationTable.getArrCustomizationTabRow();

		 return arrCustomizationTabRow;
	 }

	 @Override
	 public void removeCustomizationObject(){
	 	// Acts on the static table shared by all sessions.
	 	objCustomizationTable.removeCustomizationObject();
	}

	@Override
	public ConfigSessionManager getConfigSessionManager(){
		return this.configSessionManager;
	}

	@Override
	public IDeltaBean syncInstances(String[] instNames, String mciGroupId, String configSessionId)
			throws IpcCommandException {
		// Synchronisation operates on the KBO manager registered for the configuration session id.
		KBOManager kbm = configSessionManager.getKBOManager(configSessionId);
		// guard against a missing KBO manager
		String excMsg=null;
		// A missing manager raises an IpcCommandException whose text comes from message key CMD43
		// in the manager's locale.
		if(DataUtil.isNullorEmpty(kbm)){
			try {
				excMsg = IIPCConstants.rs.getMessageResource(configSessionManager.getLocale())
						.getMessage("CMD43");

				if (logging.beError()) {
					logging.errorT(excMsg);
				}
				throw new IpcCommandException(excMsg);
			} catch (ResourceException exc) {
				logging.throwing(exc);
			}
		}
		// With fewer than two instance names and no group id there is nothing to synchronise, so
		// the current delta is returned unchanged; for example a single name with a null group id.
		if(instNames.length < 2 && mciGroupId==null) {
			return kbm.getDeltaBean();
		}
		IDeltaBean delta;
		try {
			// The delta is reset first so the returned bean holds only changes caused by this
			// synchronisation.
			kbm.resetDelta();
			delta = kbm.syncInstances(instNames, mciGroupId);
			return delta;
		} catch (BaseException e) {
			// Manager errors are converted keeping only their message.
			throw new IpcCommandException(e.getMessage());
		}
	}
	@Override
	public IDeltaBean removeSyncInsts(String[] instNames, String configSessionId) throws IpcCommandException{
		// Same CMD43 guard as syncInstances.
		KBOManager kbm = configSessionManager.getKBOManager(configSessionId);
		// guard against a missing KBO manager
		String excMsg=null;
		if(DataUtil.isNullorEmpty(kbm)){
			try {
				excMsg = IIPCConstants.rs.getMessageResource(configSessionManager.getLocale())
						.getMessage("CMD43");

				if (logging.beError()) {
					logging.errorT(excMsg);
				}
				throw new IpcCommandException(excMsg);
			} catch (ResourceException exc) {
				logging.throwing(exc);
			}
		}
		IDeltaBean delta;
		try {
			// Reset before removal so the delta reflects only this change.
			kbm.resetDelta();
			delta = kbm.removeSyncInsts(instNames);
			return delta;
		} catch (BaseException e) {
			throw new IpcCommandException(e.getMessage());
		}
	}
	@Override
	public String[] getSyncInsts(String mciGroupId, String configSessionId) throws IpcCommandException{
		// Same CMD43 guard as syncInstances.
		KBOManager kbm = configSessionManager.getKBOManager(configSessionId);
		// guard against a missing KBO manager
		String excMsg=null;
		if(DataUtil.isNullorEmpty(kbm)){
			try {
				excMsg = IIPCConstants.rs.getMessageResource(configSessionManager.getLocale())
						.getMessage("CMD43");

				if (logging.beError()) {
					logging.errorT(excMsg);
				}
				throw new IpcCommandException(excMsg);
			} catch (ResourceException exc) {
				logging.throwing(exc);
			}
		}
		String[] sts;
		try {
			// Read-only lookup, so the delta is not reset here.
			sts = kbm.getSyncInsts(mciGroupId);
			return sts;
		} catch (BaseException e) {
			throw new IpcCommandException(e.getMessage());
		}
	}

    public String getMciGroupId(String instName, String configSessionId) throws IpcCommandException {
        // Same CMD43 guard as the other synchronisation methods, applied to the KBO manager of the
        // session id.
        KBOManager kbm = configSessionManager.getKBOManager(configSessionId);
        // guard against a missing KBO manager
        String excMsg = null;
        if (DataUtil.isNullorEmpty(kbm)) {
            try {
                excMsg = IIPCConstants.rs.getMessageResource(configSessionManager.getLocale())
                        .getMessage("CMD43");

                if (logging.beError()) {
                    logging.errorT(excMsg);
                }
                throw new IpcCommandException(excMsg);
            } catch (ResourceException exc) {
                logging.throwing(exc);
            }
        }
        String sts;
		// Returns the group id the manager holds for the instance name.
		sts = kbm.getMCIGroupId(instName);
		return sts;

}
    @Override
    public IDeltaBean destroyMCIGroup(String mciGroupId, String configSessionId) throws IpcCommandException{
	// Same CMD43 guard as syncInstances.
	KBOManager kbm = configSessionManager.getKBOManager(configSessionId);
	// guard against a missing KBO manager
	String excMsg=null;
	if(DataUtil.isNullorEmpty(kbm)){
		try {
			excMsg = IIPCConstants.rs.getMessageResource(configSessionManager.getLocale())
					.getMessage("CMD43");

			if (logging.beError()) {
				logging.errorT(excMsg);
			}
			throw new IpcCommandException(excMsg);
		} catch (ResourceException exc) {
			logging.throwing(exc);
		}
	}
	IDeltaBean delta;
	try {
		// Reset before destroying the group so the delta covers only this change.
		kbm.resetDelta();
		delta = kbm.destroyMCIGroup(mciGroupId);
		return delta;
	} catch (BaseException e) {
		throw new IpcCommandException(e.getMessage());
	}
}
	@Override
	public String getRichConfigId() {
		return richConfigId;
	}

	@Override
	public synchronized void setRichConfigId(String richConfigId) {

		// Synchronized on this session object; the getter above is not.
		this.richConfigId = richConfigId;
	}

	@Deprecated
	public Document getRichXMLDoc(){
		// Delegates with a null configuration id.
		return getRichXMLDoc(null);
	}
	public Document getRichXMLDoc(String configId) {

		OrderMapperHandler omHandler = configSessionManager.getOmHandler(configId);
		// The document comes from the order mapper handler of the given configuration.
		return omHandler.getRichXMLDoc();
    }

       @Override
       public Config getConfig(String configSessionID, String configID) throws IpcCommandException {
           // Returns the engine's Config object for the configuration id through the GetConfig
           // command.
           return new GetConfig(configSessionManager).executeCommand(configSessionID, configID);
       }

       @Override
       public ddbc getDDB(String configSessionID, String configID) throws IpcCommandException {
           // Returns the engine's DDB for the configuration through the GetDDB command.
           return new GetDDB(configSessionManager).executeCommand(configSessionID, configID);
       }

       @Override
       public ddb_inst getDDBInstance(String configSessionID, String instID) throws IpcCommandException {
           // Returns the DDB instance for the instance id.
           return new GetDDBInstance(configSessionManager).executeCommand(configSessionID, instID);
       }

       @Override
       public Instance getEALInstance(String configSessionID, String instID) throws IpcCommandException {
           // Returns the engine instance object for the id.
           return new GetEALInstance(configSessionManager).executeCommand(configSessionID, instID);
       }

       @Override
       public IInstanceData getInstance(String configSessionID, String instID) throws IpcCommandException {
           return new GetInstance(configSessionManager).executeCommand(configSessionID, instID);
       }

       @Override
       public IInstanceData getInstance(String configSessionID, int externalInstanceId) throws IpcCommandException {
           // Lookup by the numeric external instance id instead of the string id.
           return new GetInstance(configSessionManager).executeCommand(configSessionID, externalInstanceId);
       }

		@Override
		public OrchestratedInstance getInstanceLocal(String configSessionID, String instID)
				throws IpcCommandException {
			// The local variants return orchestrated objects of the KBO layer instead of client
			// beans.
			return new GetInstanceLocal(configSessionManager).executeCommand(configSessionID, instID);
		}

		@Override
		public java.util.Map<java.lang.Integer, List<OrchestratedInstance>> getInstancesLocal(
				String configId, boolean getMimeObjStr) throws IpcCommandException {
			// Result maps an integer key to the orchestrated instances listed under it, as built
			// by the command.
			return new GetInstancesLocal(configSessionManager).executeCommand(configId, getMimeObjStr);
		}

		@Override
		public LocalDeltaBean getLocalDeltaBean(String configId)
				throws IpcCommandException {
			// Returns the KBO layer's delta bean for the configuration.
			return new GetDeltaBeanLocal(configSessionManager).executeCommand(configId);
		}

		@Override
		public OrchestratedInstanceType[] getInstanceTypesLocal(String configSessionId) throws IpcCommandException {
			// Lists all orchestrated instance types of the session.
			return new GetInstanceTypesLocal(configSessionManager).executeCommand(configSessionId);
		}

		@Override
		public OrchestratedInstanceType[] getInstanceTypeLocal(String configSessionId,
				String instanceTypeName) throws IpcCommandException {
			// Filters the orchestrated instance types by name.
			return new GetInstanceTypeLocal(configSessionManager).executeCommand(configSessionId,
					instanceTypeName);
		}

		@Override
		public OrchestratedInstance createNonPartInstanceLocal(String configSessionId, String instanceTypeID)
				throws IpcCommandException {
			// Creates the non-part instance in the KBO layer and returns the orchestrated
			// instance.
			return new CreateNonPartInstanceLocal(configSessionManager).executeCommand(configSessionId,
					instanceTypeID);
		}

		@Override
		public OrchestratedInstance createInstanceLocal(String parentInstID, String sDecompId,
				String configSessionID) throws IpcCommandException {
			// The command takes the session id first, so the argument order differs from this
			// method's signature.
			return new CreateInstanceLocal(configSessionManager).executeCommand(configSessionID, parentInstID, sDecompId);
		}

		@Override
		public IInstanceData[] getInstancesOfType(String configSessionID, String instanceTypeName) throws IpcCommandException {
             // Returns instances whose type matches the name.
             return new GetInstancesOfType(configSessionManager).executeCommand(configSessionID, instanceTypeName);
        }

       @Override
       public IInstanceTypeData[] getInstanceTypeSuperTypes(String configSessionID, String instanceTypeID) throws IpcCommandException {
           // Returns the supertypes of the given instance type.
           return new GetInstanceTypeSuperTypes(configSessionManager).executeCommand(configSessionID, instanceTypeID);
       }

       @Override
       public IInstanceTypeData[] getInstanceTypesAtRelation(String configSessionId, String instId, String adtCsticName) throws IpcCommandException {
           // Returns instance types allowed at the relation characteristic of the instance.
           return new GetInstTypesAtRelation(configSessionManager).executeCommand(configSessionId, instId, adtCsticName);
       }

       @Override
       public KnowledgeBase getKB(String configSessionID, String configID) throws IpcCommandException {
           // Returns the engine's knowledge base object for the configuration.
           return new GetKB(configSessionManager).executeCommand(configSessionID, configID);
       }

       @Override
       public IInstanceData getRootInstance(String configSessionID, boolean mimeObj) throws IpcCommandException {
           // mimeObj is passed unchanged to the command.
           return new GetRootInstance(configSessionManager).executeCommand(configSessionID, mimeObj);
       }

		@Override
		public OrchestratedInstance getRootInstanceLocal(String configSessionID) throws IpcCommandException {
			// Returns the root instance as an orchestrated object.
			return new GetRootInstanceLocal(configSessionManager).executeCommand(configSessionID);
		}

       @Override
       public IInstanceData[] getSharedInstances(String configSessionID, String instID) throws IpcCommandException {
           // Returns instances shared with the given instance.
           return new GetSharedInstance(configSessionManager).executeCommand(configSessionID, instID);
       }

       @Override
       public IDeltaBean restrictDomain(String instID, String configSessionId, String csticName, String[] values, explc_owner owner, tmsc_trigger trigger, int jtype) throws IpcCommandException {
           // owner, trigger and jtype are forwarded as given; unlike createInstance, no
           // all-or-nothing check is made here.
           return new RestrictDomain(configSessionManager).executeCommand(instID, configSessionId, csticName, values, owner, trigger, jtype);
       }

       @Override
       public IDeltaBean unrestrictCsticDomain(String instID, String configSessionId, String csticName, String[] values, explc_owner owner) throws IpcCommandException {
           // Removes the given values from the domain restriction for the owner and returns the
           // delta.
           return new UnrestrictCsticDomain(configSessionManager).executeCommand(instID, configSessionId, csticName, values, owner);
       }

       @Override
       public IDeltaBean setCsticInvisible(String instID, String configSessionId, String csticName, explc_owner owner, tmsc_trigger trigger, int jtype) throws IpcCommandException  {
           // Parameters are forwarded as given with no check of owner, trigger or jtype.
           return new SetCsticInvisible(configSessionManager).executeCommand(instID, configSessionId, csticName, owner, trigger, jtype);
       }

       @Override
       public IDeltaBean setCsticDefault(String instID, String configSessionId, String csticName, String value, tmsc_trigger trigger, int jtype) throws IpcCommandException  {
           // Parameters are forwarded as given with no check of trigger or jtype.
           return new SetCsticDefault(configSessionManager).executeCommand(instID, configSessionId, csticName, value, trigger, jtype);
       }

       @Override
       public IDeltaBean setPersistentDefaults(String instID, String configSessionId, String csticNames, String defaultsAsString,tmsc_trigger trigger, int jtype) throws IpcCommandException  {
           // Names and defaults arrive as strings and are forwarded unchanged to the command.
           return new SetPersistentDefaults(configSessionManager).executeCommand(instID, configSessionId, csticNames, defaultsAsString, trigger, jtype);
       }

       @Override
       public IDeltaBean setCsticRequired(String instID, String configSessionId, String csticName, explc_owner owner, tmsc_trigger trigger, int jtype) throws IpcCommandException {
           // Parameters are forwarded as given with no check of owner, trigger or jtype.
           return new SetCsticRequired(configSessionManager).executeCommand(instID, configSessionId, csticName, owner, trigger, jtype);
       }

       @Override
       public IInstanceData[]getNonPartInstances(String configSessionId, boolean getMimeObjects) throws IpcCommandException {
           // Returns instances outside the part hierarchy.
           return new GetNonPartInstances(configSessionManager).executeCommand(configSessionId, getMimeObjects);
       }

       @Override
       public IDeltaBean createInstanceAtRelation(String configSessionId, String instId, String adtCsticName, String instanceTypeId) throws IpcCommandException {
           // Creates an instance of the type at the relation characteristic and returns the delta.
           return new CreateInstanceAtRelation(configSessionManager).executeCommand(configSessionId, instId, adtCsticName, instanceTypeId);
       }

       @Override
       public IInstanceTypeData[] getInstanceSubTypes(String configSessionId, String instanceId) throws IpcCommandException {
           // Returns the subtypes available for the instance.
           return new GetInstanceSubTypes(configSessionManager).executeCommand(configSessionId, instanceId);
       }
       @Override
       public IInstanceTypeData[] getInstanceTypes(String configSessionID) throws IpcCommandException {
           // Lists every instance type of the configuration session.
           return new GetInstanceTypes(configSessionManager).executeCommand(configSessionID);
       }

       @Override
       public IInstanceTypeData[] getInstanceTypes(String configSessionID, String instanceTypeName) throws IpcCommandException{
    	   // A null or empty type name falls back to the unfiltered list of all instance types.
    	   if(!DataUtil.isNullorEmpty(instanceTypeName)){
    		   return new GetInstanceTypes(configSessionManager).executeCommand(configSessionID, instanceTypeName);
    	   }
    	   return new GetInstanceTypes(configSessionManager).executeCommand(configSessionID);
       }

       @Override
       public IInstanceTypeData[] getInstanceTypeSubTypes(String configSessionID, String instanceTypeId) throws IpcCommandException {
           // Returns the subtypes of the given instance type.
           return new GetInstanceTypeSubTypes(configSessionManager).executeCommand(configSessionID, instanceTypeId);
       }

       @Override
       public IInstanceData[] getPartInstancesAt(String configSessionId, String instId, String posNr) throws IpcCommandException {
           // Returns part instances below the instance at the given position.
           return new GetPartInstancesAt(configSessionManager).executeCommand(configSessionId, instId, posNr);
       }

       @Override
       public IInstanceData[] getPartInstances(String configSessionId, boolean getMimeObjects) throws IpcCommandException {
           // Returns all part instances of the session.
           return new GetPartInstances(configSessionManager).executeCommand(configSessionId, getMimeObjects);
       }
       /**
        * @deprecated
        */
       @Override
       @Deprecated
       public String[] getTraceSystemModules(String configSessionId) throws IpcCommandException {
           // Reads the trace system modules for the session id.
           return new GetTraceSystemModules(configSessionManager).executeCommand(configSessionId);
       }

       public String[] getTraceSystemModules() throws IpcCommandException {
           // Reads the trace system modules without a session id.
           return new GetTraceSystemModules(configSessionManager).executeCommand();
       }
       
       @Override
       public IInstanceData getParentInstance(String configSessionId, String instId, boolean getMimeObject) throws IpcCommandException {


           // Returns the parent instance; getMimeObject is passed unchanged.
           return new GetParentInstance(configSessionManager).executeCommand(configSessionId, instId, getMimeObject);
       }
       @Override
       public String[] getTraceInputModules(String configSessionId) throws IpcCommandException {

           // Lists the trace input modules of the session.
           return new GetTraceInputModules(configSessionManager).executeCommand(configSessionId);
       }

       @Override
       public IInstanceData[] getPartInstances(String configSessionId, String instId, String posNr) throws IpcCommandException {
           return new GetPartInstances(configSessionManager).executeCommand(configSessionId, instId);
       }

       @Override
       public String[] getTraceOutputModules(String configSessionId) throws IpcCommandException {

           // Lists the trace output modules of the session.
           return new GetTraceOutputModules(configSessionManager).executeCommand(configSessionId);
       }

       @Override
       public IInstanceData[] getInstancesAtRelation(String configSessionId, String instId, String adtCsticName, boolean assignableInsts) throws IpcCommandException {
           // assignableInsts is passed unchanged to the command.
           return new GetInstancesAtRelation(configSessionManager).executeCommand(configSessionId, instId, adtCsticName, assignableInsts);
       }

       @Override
       public IDeltaBean clearCsticValues(String configSessionID, String instId, String[] csticNames, explc_owner owner) throws IpcCommandException {
       	// Clears the named characteristics for the owner and returns the delta.
       	return new ClearCsticValues(configSessionManager).executeCommand(configSessionID, instId, csticNames, owner);
       }

       @Override
       public void addTraceOutputModule(String configSessionId, String module)  throws IpcCommandException {
           // Adds a trace output module to the session.
           new AddTraceOutputModule(configSessionManager).executeCommand(configSessionId, module);
       }


       @Override
       public void deleteTraceOutputModule(String configSessionId, String module) throws IpcCommandException {
               // Removes a trace output module from the session.
               new DeleteTraceOutputModule(configSessionManager).executeCommand(configSessionId, module);
       }

       @Override
       public void deleteTrace(String configSessionId) throws IpcCommandException {
           // Deletes the trace of the session.
           new DeleteTrace(configSessionManager).executeCommand(configSessionId);
       }

       @Override
       public Integer getTraceInputLevel(String configSessionId) throws IpcCommandException {
           // Reads the trace input level of the session.
           return new GetTraceInputLevel(configSessionManager).executeCommand(configSessionId);
       }

       @Override
       public Integer getTraceOutputLevel(String configSessionId) throws IpcCommandException {
           // Reads the trace output level of the session.
           return new GetTraceOutputLevel(configSessionManager).executeCommand(configSessionId);
       }

       @Override
       public void setTraceInputLevel(String configSessionId, Integer level) throws IpcCommandException {
           // Sets the trace input level of the session.
           new SetTraceInputLevel(configSessionManager).executeCommand(configSessionId,level);

       }

       @Override
       public void setTraceOutputLevel(String configSessionId, Integer level) throws IpcCommandException {
           // Sets the trace output level of the session.
           new SetTraceOutputLevel(configSessionManager).executeCommand(configSessionId,level);

       }

       @Override
       public IJustificationData[] getValueJustifications(String configSessionId, String instId, String csticName, String valueName) throws IpcCommandException {

           // Reads the justifications for one value of one characteristic of the instance.
           return new GetValueJustifications(configSessionManager).executeCommand(configSessionId, instId, csticName, valueName);
       }

       @Override
       public IJustificationData[] getDomainJustifications(String configSessionId, String instId, String csticName) throws IpcCommandException {

               // Reads the justifications for a characteristic's domain.
               return new GetDomainJustifications(configSessionManager).executeCommand(configSessionId, instId, csticName);
       }
       @Override
       public IJustificationData[] getInstanceJustifications(String configSessionId, String instId) throws IpcCommandException {

           // Reads the justifications for an instance.
           return new GetInstanceJustifications(configSessionManager).executeCommand(configSessionId, instId);
       }

       @Override
       public IJustificationData[] getSpecializationJustifications(String configSessionId, String instId) throws IpcCommandException {

           // Reads the justifications for a specialization of the instance.
           return new GetSpecializationJustifications(configSessionManager).executeCommand(configSessionId, instId);
       }

       @Override
       public void activateEngineTrace(String configSessionId, ITraceSettings[] traceSettings) throws IpcCommandException {
           // The session language resolved in createSession is passed so trace output matches it;
           // before createSession it is null.
           new ActivateEngineTrace(configSessionManager).executeCommand(traceSettings, configSessionId, sapLanguage);
       }

       @Override
       public String[] getEngineTraceLines(String configSessionId)  throws IpcCommandException {

           // Reads the engine trace lines of the session.
           return new GetEngineTraceLines(configSessionManager).executeCommand(configSessionId);
       }
       @Override
       public void deactivateEngineTrace() throws IpcCommandException {
           // Turns the engine trace off; no session id is passed.
           new DeactivateEngineTrace(configSessionManager).executeCommand();
       }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    @Override
    public Hashtable<String, String> getContext(){
        return this.salesContext;
    }
    @Override
    public void setContext(Hashtable<String, String> context){
     this.salesContext = context;
    }

    @Override
    public void setContext(Hashtable<String, String> context, String configID){
        this.salesContext = context;
        // A null or empty context is only stored; nothing is pushed to the KBO layer.
        if (!DataUtil.isNullorEmpty(salesContext)){
        	 KBOManager kboMgr = configSessionManager.getKBOManager(configID);

             if(null != kboMgr){
                 // With a KBO manager, the context goes to the manager and then to every
                 // configuration it holds.
                 kboMgr.setConfigContext(context);
                 Config[] allConfigs = kboMgr.getAllConfigs();
                 if (!DataUtil.isNullorEmpty(allConfigs)){
                     for (int i = 0; i < allConfigs.length; i++) {     // for each config..
                         // Each configuration of the manager receives the same context object.
                         allConfigs[i].setContext(salesContext);  //..set sales context
                     }
        	 }
         }
        }
    }

	@Override
	public String getDataSourceName() {
		return dataSourceName;
	}

	@Override
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
	@Override
	public String getConfigScenario() {
		return configScenario;
	}

	@Override
	public void setConfigScenario(String configScenario) {
		this.configScenario = configScenario;
	}

	@Override
	public String getLogsys() {
		return logsys;
	}

	@Override
	public void setLogsys(String logsys) {
		this.logsys = logsys;
	}

	@Override
	public boolean isConfigurationAccepted() {
		// Reflects the latest acceptConfiguration, cancelConfiguration or rich load.
		return isConfigurationAccepted;
	}

    @Override
    public language getLanguage() {
        return this.sapLanguage;
    }
    
    public void setLanguage(language sapLanguage) {
        this.sapLanguage = sapLanguage;
    }

	@Override
	public void setConfigurationAccepted(boolean isConfigurationAccepted) {
		this.isConfigurationAccepted = isConfigurationAccepted;
	}


	@Override
	public void cancelConfiguration(){
		// Cancelling only clears the flag; the configuration itself is left as is.
		setConfigurationAccepted(false); //clear flag, configuration cancelled
	}

	@Override
	public void acceptConfiguration(){
		// Accepting only sets the flag; no command runs.
		setConfigurationAccepted(true); //set flag for valid configuration
	}


    private class MBeanRegistration implements PrivilegedAction {
    	@Override
    	public Object run() {
	     	try {
	    		InitialContext ctx = new InitialContext();
	    		MBeanServer mBeanServer = (MBeanServer)ctx.lookup("jmx");
				 ObjectNameFactory.getNameForApplicationResourcePerNode("SCECommand","","\"\"","\"\"");

	     	}
	     	catch (NamingException e) {
	     		logging.warningT("NamingException while regisetering JMX Bean to MBeanServer");
			}
	     	catch (MalformedObjectNameException e) {
	     		logging.warningT("MalformedObjectNameException while regisetering JMX Bean to MBeanServer");
            }
            return null;
		}
    	}

    public boolean isE2EConfigurationComplete() {
		return this.isE2EConfigurationComplete;
	}

	public void setE2EConfigurationComplete(boolean isE2EConfigurationComplete) {
		this.isE2EConfigurationComplete = isE2EConfigurationComplete;
	}

	public boolean isE2EConfigurationConsistent() {
		return isE2EConfigurationConsistent;
	}

      /**
        * Starts the profiling process for a given configuration
        * @param configSessionID
        * @param configId
        */
	@Override
	public void pmsStartProfiling(String configSessionID, String configId) {
        // Starts profiling of the configuration through the command.
        new PMSStartProfiling(configSessionManager).executeCommand( configSessionID,  configId );

		}

	/**
	 * Stops the profiling process for a given configuration
	 * @param configSessionID
	 * @param configId
	 */
	@Override
	public void pmsStopProfiling(String configSessionID, String configId) {
		// Stops profiling of the configuration.
		new PMSStopProfiling(configSessionManager).executeCommand(configSessionID, configId);

	}

	/**
	 * Discards the profiling process for a given configuration
	 * @param configSessionID
	 * @param configId
	 */
	@Override
	public void pmsDiscardProfiling(String configSessionID, String configId) {
		// Discards the profiling data of the configuration.
		new PMSDiscardProfiling(configSessionManager).executeCommand(
				configSessionID, configId);

	}

	/**
	 * Returns the array of profiling result for a given configuration
	 * @param configSessionID
	 * @param configId
	 */
	@Override
	public List<IConfigProfiling> getConfigProfiling(String configSessionID, String configId) {
		// Returns the profiling results collected for the configuration.
		return new GetConfigProfiling(configSessionManager).executeCommand( configSessionID,  configId );
	}
       
        /**
        * Returns all the Task Names having Dump Data for a given Configuration
        * @param configSessionID
        * @param configID
        */
	@Override
	public List<IConfigTasksData> getAllTaskNames(String configSessionID, String configID)throws IpcCommandException {
		   // Lists the task names that have dump data for the configuration.
		   return new GetAllTaskNames(configSessionManager).executeCommand(configSessionID, configID);
	}
        
        /**
	 * Returns all the loaded Task Names for a given Configuration
	 * @param configSessionID
	 * @param configID
	 */
	@Override
	public List<IConfigTasksData> getLoadedTaskNames(String configSessionID, String configID)throws IpcCommandException {
		// Lists the task names currently loaded for the configuration.
		return new GetLoadedTaskNames(configSessionManager).executeCommand(configSessionID, configID);
	}
        
        /**
	 * Sets the selected tasks to be displayed in Display Data Flow for a given Configuration
	 * @param configSessionID
	 * @param taskDataList
	 */
	@Override
	public IDeltaBean setLoadedTasks(String configSessionID, List<IConfigTasksData> taskDataList)throws IpcCommandException {
		// Marks the given tasks as loaded and returns the resulting delta.
		return new SetLoadedTasks(configSessionManager).executeCommand(configSessionID, taskDataList);
	}

	@Override
	public String getCrmServerID() throws IpcCommandException{
		return crmServerID;
	}
	
	@Override
	public void setCrmServerID(String crmServerID) throws IpcCommandException{
		this.crmServerID = crmServerID;
	}
		@Override
	public String getDocGUID() throws IpcCommandException {
	return docGUID;
	}
	@Override
	public void setDocGUID(String docGUID) throws IpcCommandException{
	 this.docGUID = docGUID;
        }
	@Override
	public ArrayList<IOIRLineItem> getItemListforDocumentOIR(String docGUID,
			String crmServerID) throws IpcCommandException, OIRException {
		// Reads the line items of the document from the given server through the command.
		return new getItemListforDocumentOIR(configSessionManager).executeCommand(docGUID, crmServerID);
	}
	
	public HashMap<String, String> getE2EXMLforOIRItem(String docGUID, ArrayList<OIRLineItem> OIRLineItems) throws IpcCommandException,OIRException{
		// Returns a map built by the command for the given line items of the document.
		return new getE2EXMLforOIRItem(configSessionManager).executeCommand(docGUID, OIRLineItems);
	}
        
	@Override
	public HashMap<String, String> getExInstIDToLineItemGuidMap() {
		return exInstIDToLineItemGuidMap;
	}

	@Override
	public void setExInstIDToLineItemGuidMap(
			HashMap<String, String> exInstIDToLineItemGuid) {
		this.exInstIDToLineItemGuidMap = exInstIDToLineItemGuid;
	}
	@Override
	public HashMap<String, String> getExInstIDToInstanceGuidMap() {
		return exInstIDToInstanceGuidMap;
	}

	@Override
	public void setExInstIDToInstanceGuidMap(
			HashMap<String, String> exInstIDToInstanceGuid) {
		this.exInstIDToInstanceGuidMap = exInstIDToInstanceGuid;
	}
	
	@Override
	public boolean getOnDemandCsticCreation() {
		return onDemandCsticCreation;
	}

	@Override
	public void setOnDemandCsticCreation(boolean onDemandCsticCreation) {
		this.onDemandCsticCreation = onDemandCsticCreation;
	}
	
	@Override
	public boolean getUseOnlyLocalDatasource() {
		return useOnlyLocalDatasource;
	}
	
	@Override
	public void setUseOnlyLocalDatasource(boolean isLocal) {
		this.useOnlyLocalDatasource = isLocal;
	}

	@Override
	public String duplicateInstance(String configId, String instanceId, Cstic[] csticsToBeSet)
			throws IpcCommandException {
		// Duplicates the instance, applying csticsToBeSet, and returns the id produced by the
		// command.
		return new DuplicateInstance(configSessionManager).executeCommand(configId, instanceId, csticsToBeSet);
	}

		@Override
		public String validateConfiguration(String[] richXML) throws IpcCommandException {
			return null;
		}
		
		@Override
		public SessionData getSessionParameters(){
			return sessionData;
		}

		public void analyzeConsCells(String configSessionID) throws IpcCommandException{
			// Runs the AnalyzeConsCells command for the session.
			new AnalyzeConsCells(configSessionManager).executeCommand(configSessionID);
		}

		@Override
		public byte[] getConfigurationBlob() throws IpcCommandException {
			// Exports the rich configuration, so the rich id must be set first.
			return new GetConfigurationBlob(configSessionManager).executeCommand(richConfigId);
		}

		@Override
		@Deprecated
	public String loadConfigurationBlob(byte[] configBlob,
			Document xmlDoc) throws IpcCommandException {
			// Delegates with no old configuration id.
			return loadConfigurationBlob(configBlob, xmlDoc, null);
	}

		public String loadConfigurationBlob(byte[] configBlob,
			Document xmlDoc, String oldConfigID) throws IpcCommandException {
		// The loaded configuration becomes the rich configuration.
		String configID = new LoadConfigurationBlob(configSessionManager).executeCommand(configBlob, xmlDoc, oldConfigID);
		setRichConfigId(configID);
		return configID;
		}

		@Override
		public byte[] downloadAttachment(String docName) throws IpcCommandException{
			// Returns the attachment content as bytes.
			return new DownloadAttachment(configSessionManager).executeCommand(docName);
		}

		@Override
		public boolean removeAttachment(String docName) throws IpcCommandException{
			// Reports through its boolean whether the attachment was removed.
			return new RemoveAttachment(configSessionManager).executeCommand(docName);
		}

		@Override
		public boolean uploadAttachment(String docName, byte[] data) throws IpcCommandException{
			// Stores the bytes under the document name and returns the command's boolean result.
			return new UploadAttachment(configSessionManager).executeCommand(docName,data);
	}


		@Override
		@Deprecated
		public ISalesStructure<IInstanceData> getSalesStructure() throws IpcCommandException {
			// Delegates with a null configuration id.
			return getSalesStructure(null);
	}
		@Override
		public ISalesStructure<IInstanceData> getSalesStructure(String configId) throws IpcCommandException {
			OrderMapperHandler omHandler = configSessionManager.getOmHandler(configId);
			// The sales hierarchy comes from the order mapper handler of the configuration.
			return omHandler.getSalesHierarchy();
	}

		@Override
		@Deprecated
		public int orderMapperErrorsLength(){
			// Delegates with a null configuration id.
			return orderMapperErrorsLength(null);
		}
		public int orderMapperErrorsLength(String configId){
			OrderMapperHandler omHandler = configSessionManager.getOmHandler(configId);
		// Counts the errors held by the configuration's handler.
		return omHandler.orderMapperErrorsLength();
	}

		@Override
		@Deprecated
		public void recordException(String instanceId,String exceptionReason){
				// Delegates with a null configuration id.
				recordException(null, instanceId, exceptionReason);
	}
		public void recordException(String configId, String instanceId,String exceptionReason){
			OrderMapperHandler omHandler = configSessionManager.getOmHandler(configId);
			// Stores the reason in the configuration's handler, so it appears later in
			// getExceptions for that configuration.
			omHandler.recordException(instanceId, exceptionReason);
		}

		@Deprecated
		public OrderMapperHandler getOrderMapperHandler(){
			// Delegates with a null configuration id.
			return getOrderMapperHandler(null);
		}
		public OrderMapperHandler getOrderMapperHandler(String configId){
			// Returns the handler the manager holds for the id.
			return configSessionManager.getOmHandler(configId);
		}

		@Override
		public String createConfigWithSolKB(String solutionClass,
			String solutionType, String productClass, String productType,
			Hashtable<String, String> contxt, String kbLogSys, String kbName,
			String kbVersion, String kbProfile) throws IpcCommandException{

			// Solution class and type must both be non-empty; otherwise an IpcCommandException
			// names both values.
			if(!DataUtil.isNullorEmpty(solutionClass) && !DataUtil.isNullorEmpty(solutionType)){
				String rootConfigID = null;

				// The solution class and type act as product id and type, all KB id, date, build
				// and trace values are null, and the new id is stored as rich configuration id.
				rootConfigID = createConfig(null, solutionClass, solutionType,
						kbLogSys, kbName, kbVersion, kbProfile, null, null,
						null, null, contxt,true);

				// Without a product class only the root configuration is created.
				if(null != rootConfigID && null != productClass){
					// The product class is used as type name; an empty name makes getInstanceTypes
					// return all types.
					IInstanceTypeData[] instTypes = getInstanceTypes(rootConfigID,productClass);

					if(!DataUtil.isNullorEmpty(instTypes)){
						for (final IInstanceTypeData productClassType : instTypes) {
							// Kb can be carrying more than one instance type of MARA.
							// We consider the first  MARA Instance type for now.
							if (null != productClassType && "MARA".equals(productClassType.getExternalType())) {
								// Only the first type whose external type equals the fixed literal
								// gets a non-part instance; later matches are skipped by the
								// break.
								createNonPartInstance(rootConfigID,productClassType.getInstTypeId());
								break;
							}
						}
					}
				}

				// The root id is returned even when no matching type was found and no instance was
				// created.
				return rootConfigID;
			}else{
				throw new IpcCommandException("Invalid Solution Class: [" + solutionClass + "] and/or Type: [" + solutionType + "]");
			}
		}
                
			/**
			 * Method to retrieve the Include container names
			 * @return
			 */
		    public String getIncludeContainer() {
		        return includeContainer;
		    }

		public void setPricingContext(String rootConfigId,
				SLCDocumentDataBean documentPricingContext,
				SLCItemDataBean itemPricingContext, String systemLogSys)
				throws IpcCommandException {
			// An InteractivePricingException is wrapped as is; any other exception first disables
			// interactive pricing for the root configuration and then is wrapped, so a failed
			// context never leaves pricing enabled.
			try{
				this.configSessionManager.setPricingContext(
						rootConfigId,
						documentPricingContext,
						itemPricingContext,
						systemLogSys);
			}catch (InteractivePricingException e) {
				throw new IpcCommandException("Could not set the pricing context.", e);
			} catch(Exception ex){
				// disable interactive pricing in case of exception
				setInteractivePricingEnabled(rootConfigId, false);
				throw new IpcCommandException("Could not set the pricing context.", ex);
			}
		}

		@Override
		public void setPricingContextVal(String configId,IPricingContext pricingContext) throws IpcCommandException {
			try {
					// kbFromData is passed so the manager can use the session's KB date with the
					// context.
					this.configSessionManager.setPricingContextVal(
							configId,
							pricingContext,
							getKbFromData());

			} catch (InteractivePricingException e) {
				throw new IpcCommandException("Could not set the pricing context.",e);
			}catch(Exception ex){
				// disable interactive pricing in case of exception
				 setInteractivePricingEnabled(configId, false);
				 throw new IpcCommandException("Could not set the pricing context.", ex);
			}

		}

		@Override
		public void setPricingContext(String rootConfigId,
				IDocument documentPricingContext, IItemInfo itemPricingContext,
				String systemLogSys) throws IpcCommandException {
			try {
				// Same handling as the other setter: kbFromData is passed, and interactive pricing
				// is disabled on exceptions other than InteractivePricingException.
				this.configSessionManager.setPricingContext(rootConfigId,
						documentPricingContext, itemPricingContext, systemLogSys,
						getKbFromData());
			} catch (InteractivePricingException e) {
				throw new IpcCommandException("Could not set the pricing context.",e);
			}catch(Exception ex){
				// disable interactive pricing in case of exception
				 setInteractivePricingEnabled(rootConfigId, false);
				 throw new IpcCommandException("Could not set the pricing context.", ex);
			}
		}

		@Override
		public IPricingContext getPricingContext(String rootConfigId)
				throws IpcCommandException {
			PricingContext context = null;
			try {
				// Manager errors are logged and wrapped; a missing context is not an error.
				context = this.configSessionManager.getPricingContext(rootConfigId);
			} catch (InteractivePricingException e) {
				logging.catching(e);
				throw new IpcCommandException("Could not retrieve the pricing context.",e);
			}
			// No context stored for the configuration returns null rather than throwing.
			if(context == null){
				logging.debugT("No pricing context available. Returning null.");
				return null;
			}

			// The manager's context is converted field by field into client beans: document, item
			// and logical system.
			IPricingContext clientContext = new com.sap.custdev.projects.fbs.slc.cfg.client.PricingContext();

			IDocument docContext = PricingCommandUtil.convertToIDocument(context.getDocumentContext());
			IItemInfo itemContext = PricingCommandUtil.convertToIItemInfo(context.getItemContext());

			clientContext.setDocumentContext(docContext);
			clientContext.setItemContext(itemContext);
			clientContext.setSystemLogSys(context.getLogicalSystem());

			return clientContext;
		}

		@Override
		public void setPricingDatamodel(String dataModel)
				throws IpcCommandException {
			try {
				// Datamodel errors are logged and wrapped.
				this.configSessionManager
						.setPricingDatamodel(dataModel);
			} catch (PricingException e) {
				logging.catching(e);
				throw new IpcCommandException("Could not set the pricing datamodel.", e);
			}
		}

		@Override
		public String getPricingDatamodel() throws IpcCommandException {
			// Returns the datamodel stored in the manager.
			return this.configSessionManager.getPricingDatamodel();
		}

		@Override
		public void setInteractivePricingEnabled(String rootConfigId,
				boolean enabled) throws IpcCommandException {
			try {
				// Used by the pricing context setters to switch pricing off after a failure; its
				// own failure replaces the original exception there.
				this.configSessionManager.setInteractivePricingEnabled(rootConfigId, enabled);
			} catch (InteractivePricingException e) {
				throw new IpcCommandException("Could not enable/disable interactive pricing.", e);
			}
		}

		/*
		 * Methods for item relationships.
		 */

		@Override
		public Collection<IItemRelationshipTypeInfo> getAllRelationshipTypes() {
			// Returns the relationship types registered in the manager.
			return this.configSessionManager.getRelationshipTypes();
		}

		@Override
		public boolean addItemRelationship(String typeName, String fromADT, String toADT) throws IpcCommandException {
			// The three names are wrapped into a type info bean before registration; the manager's
			// result is returned.
			return this.configSessionManager.addItemRelationship(new ItemRelationshipTypeInfo(typeName, fromADT, toADT));
		}

		public IItemRelationshipTypeInfo getItemRelationship(String relationType) {
			// Looks up a registered relationship type by name.
			return this.configSessionManager.getItemRelationship(relationType);
		}

		@Override
		@Deprecated
		public IItemRelationshipData<InstanceData> getItemRelationshipByType(String relationType)
				throws IpcCommandException {
			// Delegates with a null configuration id.
			return getItemRelationshipByType(null, relationType);
		}
		@Override
		public IItemRelationshipData<InstanceData> getItemRelationshipByType(String configId,String relationType)
				throws IpcCommandException {
			OrderMapperHandler omHandler = configSessionManager.getOmHandler(configId);
			// Relationship data is read from the order mapper handler of the configuration.
			return omHandler.getItemRelationship(relationType);
		}

		@Override
		public ICsticInGroups[] getFilteredCsticsAndValues(String configId,
				String instId,
				ICsticInfoGroupInterestData[] csticInfoGroupData,
				IMonitoredCsticData[] monitoredCstics, String[] filterGroups,
				Boolean visibleCsticsOnly, Boolean includeUngroupedCstics,
				Boolean ungroupedCsticsOnly, Boolean assignableValuesOnly)
				throws IpcCommandException {
			// Filtering flags and group data are passed unchanged to the command.
			return new GetFilteredCsticsAndValues(configSessionManager).executeCommand(configId, instId, csticInfoGroupData,
					monitoredCstics, filterGroups, visibleCsticsOnly, includeUngroupedCstics, ungroupedCsticsOnly,
					assignableValuesOnly);
		}

		/*
		 * Compares two configurations and returns the delta between them.
		 */

		@Override
		public ICfgConfigDelta compareConfiguration(IExtConfigProduct extConfig1, IExtConfigProduct extConfig2) throws IpcCommandException {

			// Compares two external configurations through the command and returns their delta.
			return new CompareConfigurations(configSessionManager).executeCommand(extConfig1, extConfig2);
		}

		@Override
		public IPricingDocumentInfo getPricingDocumentInfo(String documentID, String[] itemIDs,
				boolean itemResultReq) throws IpcCommandException {
			// Returns pricing document info for the given items; itemResultReq is passed
			// unchanged.
			return new GetPricingDocumentInfo(configSessionManager).executeCommand(documentID, itemIDs, itemResultReq);
		}

		@Override
		public IPricingProcedureInfo getPricingProcedureInfo(
				String application, String usage, String impProcedure)
				throws IpcCommandException {
			// Returns info about the pricing procedure for the application and usage.
			return new GetPricingProcedureInfo(configSessionManager).executeCommand(application, usage, impProcedure);
		}

		@Override
		public IPhysicalUnit[] f4AllPhysicalUnits(String language) throws IpcCommandException {
			// Lists all physical units in the given language.
			return new F4AllPhysicalUnits(configSessionManager).executeCommand(language);

		}

		@Override
		public ICurrencyUnit[] f4AllCurrencyUnits(String language) throws IpcCommandException {
			// Lists all currency units in the given language.
			return new F4AllCurrencyUnits(configSessionManager).executeCommand(language);

		}

		@Override
		public String createDocument(IDocument documentInput) throws PricingCommandException {
			// Creates a pricing document and returns its id.
			return new CreateDocument(configSessionManager).executeCommand(documentInput);
		}

		@Override
		public String[] createItems(IItemInfo[] inputBeans, boolean suppressPricing,
				String documentId) throws PricingCommandException {
			// Creates items in the document and returns their ids.
			return new CreateItems(configSessionManager).executeCommand(inputBeans, suppressPricing, documentId);
		}

		@Override
		public ISPCGetDocumentInfo getDocumentInfo(String[] documentIDs,
				String[] itemIDs) throws IpcCommandException {
			// Reads info for the given documents and items.
			return new GetDocumentInfo(configSessionManager).executeCommand(documentIDs, itemIDs);
		}

		@Override
		public ISPCRemoveItems spcRemoveItems(String documentID, String[] itemIDs)
				throws IpcCommandException {
			// Removes the items from the pricing document.
			return new RemoveItems(configSessionManager).executeCommand(documentID, itemIDs);
		}

		@Override
		public String spcCopyItem(String sourceDocID, String sourceItemID,
				String targetDocID, boolean revertConfig)
				throws IpcCommandException {
			// Copies an item from one document to another; revertConfig is passed unchanged.
			return new CopyItem(configSessionManager).executeCommand(sourceDocID, sourceItemID, targetDocID, revertConfig);
		}

		@Override
		public IConfigLoadMessages[] getConfigLoadMessages(String configId)
				throws IpcCommandException {
			// Returns the messages produced while loading the configuration.
			return new GetConfigLoadMessages(configSessionManager).executeCommand(configId);
		}
		@Override
		public String changeItemConfig(String documentID, String itemID,
				String kbValidityDate, boolean subItemsAllowed,
				boolean onlyVariantDetermination, boolean resetConfig,
				IConfigContainer configData, Hashtable<String, String> configContext) throws IpcCommandException {
			// Changes the configuration of an item; all flags and the context are passed
			// unchanged.
			return new ChangeItemConfig(configSessionManager).executeCommand(documentID, itemID, kbValidityDate, subItemsAllowed,
					onlyVariantDetermination, resetConfig, configData, configContext);

		}

		@Override
		public void setMCIRootClassName(String className,String configID) {
			// The class name is stored on the manager for the whole session and, when the
			// configuration has a KBO manager, on that manager too.
			configSessionManager.setMCIRootClassName(className);

			KBOManager kboMgr = configSessionManager.getKBOManager(configID);
			if(null != kboMgr){
				kboMgr.setMCIRootClassName(className);
			}
		}

		@Override
		public String[] changeItems(String documentID, IItemInfo[] itemInfoArray,
				boolean suppressPricing) throws PricingCommandException {

			// Changes the items of the pricing document and returns their ids.
			return new ChangeItems(configSessionManager).executeCommand(documentID, itemInfoArray, suppressPricing);
		}

		@Override
		public void removeDocument(String documentID) throws IpcCommandException {
			// Removes the pricing document through the command.
			RemoveDocument removeDocument = new RemoveDocument(configSessionManager);
			removeDocument.executeCommand(documentID);

		}

		@Override
		public IConvDimensionalUnitISOCodeMappings currUnitsByISOCodes(
				String[] isoCurrencyUnit) throws IpcCommandException {
			// Maps ISO currency codes to the engine's currency units.
			return new CurrUnitsByISOCodes(configSessionManager).executeCommand(isoCurrencyUnit);
		}

		@Override
		public IConvDimensionalUnitISOCodeMappings physUnitsByISOCodes(
				String[] isoQuantityUnit) throws IpcCommandException {
			// Maps ISO quantity codes to the engine's physical units.
			return new PhysUnitsByISOCodes(configSessionManager).executeCommand(isoQuantityUnit);
		}

		@Override
		public IConfigContainer getInitialConfig(String documentID, String itemID,
				String configID) throws IpcCommandException {
			// Reads the initial configuration of the item.
			return new GetInitialConfig(configSessionManager).executeCommand(documentID, itemID, configID);
		}

		@Override
		public void setInitialConfig(String documentID, String itemID,
				String configID, IConfigContainer configContainer)
				throws IpcCommandException {
			SetInitialConfig setInitialConfig = new SetInitialConfig(configSessionManager);
			// Stores the container as the initial configuration of the item.
			setInitialConfig.executeCommand(documentID, itemID, configID, configContainer);
		}

		@Override
		public void changeItemProduct(String documentID, String itemID,
				String productID, String dataModel, String configID)
				throws IpcCommandException {
			ChangeItemProduct changeItemProduct = new ChangeItemProduct(configSessionManager);
			// Changes the product of the item through the command.
			changeItemProduct.executeCommand(documentID, itemID, productID, dataModel, configID);
		}

		@Override
		public void getProductGuids(IProduct[] productData)
				throws IpcCommandException {
			GetProductGuids getProductGuids = new GetProductGuids(configSessionManager);
			// The command fills the passed product array; nothing is returned.
			getProductGuids.executeCommand(productData);
		}

		@Override
		public void getProductKeys(IProduct[] productData) throws IpcCommandException{
			GetProductKeys getProductKeys = new GetProductKeys(configSessionManager);
			// The command fills the passed product array; nothing is returned.
			getProductKeys.executeCommand(productData);
		}

		@Override
		public IDocumentAttrInfo getDocumentAttrInfo(String documentID,
				String[] itemIDs) throws IpcCommandException {
			// Reads document and item attribute info.
			return new GetDocumentAttributeInfo(configSessionManager).executeCommand(documentID, itemIDs);
		}

		@Override
		public IConfigLoadStatus getConfigLoadStatus(String configId) throws IpcCommandException {
			// Returns the load status of the configuration.
			return new GetConfigLoadStatus(configSessionManager).executeCommand(configId);
		}

		@Override
		public IPricingCondition[] getPricingConditions(String documentId,
				String[] itemIds, boolean includeSubTotals)
				throws IpcCommandException {
			// Returns pricing conditions of the items, with subtotals when includeSubTotals is
			// true.
			return new GetPricingConditions(configSessionManager).executeCommand(documentId,itemIds,includeSubTotals);
		}

	/**
	 * Get configuration dump DDB
	 * @param configId
	 * @param configName
	 * @return the Configuration in dump from DDB
	 * @throws IpcCommandException
	 */
	@Override
	public byte[] getConfigDumpDDB(String configId, String configName) throws IpcCommandException {
		// Returns the configuration dump taken from the DDB as bytes.
		return new GetConfigDumpDDB(configSessionManager).executeCommand(configId, configName);
	}
	
		/**
	 * Get configuration dump From TMS
	 * @param configId
	 * @param configName
	 * @return the Configuration in dump from TMS
	 * @throws IpcCommandException
	 */
	@Override
	public byte[] getConfigDumpTMS(String configId, String configName) throws IpcCommandException {
		// Returns the configuration dump taken from TMS as bytes.
		return new GetConfigDumpTMS(configSessionManager).executeCommand(configId, configName);
	}
        
        @Override
		public long createDocumentAndItemsForAGS(String pProcedure,IItemInfo[] iitemData)throws Exception {


				boolean success = true;

				try {
					// The returned value is the wall-clock time of the whole create, price and
					// remove sequence; with start 1000 and end 1250 it returns 250 milliseconds.
					long inTime = System.currentTimeMillis();


					// Creating Document for AGS
					IDocument documentInput = new DocumentData();
					// The document gets the given pricing procedure plus fixed application, usage
					// and currency values from setDocInput.
					setDocInput(documentInput, pProcedure);
					// The steps run in order: create the document, create items with pricing not
					// suppressed, read conditions with subtotals, remove the document.
					String docId = this.createDocument(documentInput);
					// Creating Document for AGS ends

					// Creating Items for AGS
					String[] itemIds = this.createItems(iitemData, false, docId);
					// Creating Items for AGS ends

					// Get Pricing Conditions for AGS
					IPricingCondition[] retConditions = this.getPricingConditions(docId, itemIds, true);
					// Get Pricing Conditions for AGS ends

					// Remove Document for AGS
					this.removeDocument(docId);
					// Remove Document for AGS ends

					long outTime = System.currentTimeMillis();
					retConditions.toString();
					// Only the elapsed time is returned; the conditions read above are not handed
					// to the caller.
					return outTime-inTime;

				} catch (Exception e) {
					// Any exception from the steps is rethrown unchanged.
					throw e;
				}
			}

		private void setDocInput(IDocument documentInput,String pProcedure) {

			// Fills the document with the given procedure and the fixed application, usage and
			// currency literals shown below.
			documentInput.setPricingProcedure(pProcedure);
			documentInput.setApplication("CRM");
			documentInput.setUsage("PR");
			documentInput.setDocumentCurrencyUnit("EUR");
			documentInput.setLocalCurrencyUnit("EUR");

		}

		/**
		 * Method to Set the Include container names
		 */
	    public synchronized void setIncludeContainer(String includeContainer) {
	        // Synchronized on this session, matching setRichConfigId.
	        this.includeContainer = includeContainer;
	    }

	public OrchestratedInstance syncInstancesLocal(String configId,
			String[] mciInstIds, String mciGroupId) throws IpcCommandException {
		// Synchronises the instances in the KBO layer and returns the orchestrated instance
		// produced by the command.
		return new SyncInstancesLocal(configSessionManager).executeCommand(configId, mciInstIds, mciGroupId);
	}

	public Boolean removeSyncInstancesLocal(String configId,
			String[] mciInstIds) throws IpcCommandException {
		// Reports through its Boolean whether the instances were removed from synchronisation.
		return new RemoveSyncInstancesLocal(configSessionManager).executeCommand(configId, mciInstIds);
	}

	public Instance[] getSyncInstancesLocal(String configId, String mciGroupId)
			throws IpcCommandException {
		// Returns the engine instances synchronised in the group.
		return new GetSyncInstancesLocal(configSessionManager).executeCommand(configId, mciGroupId);
	}

	public String getMciGroupIdLocal(String configId, String orchestratedInstanceId)
			throws IpcCommandException {
		// Returns the group id for the orchestrated instance.
		return new GetMCIGroupIdLocal(configSessionManager).executeCommand(configId, orchestratedInstanceId);
	}

	public Boolean destroyMCIGroupLocal(String configId, String mciGroupId)
			throws IpcCommandException {
		// Reports through its Boolean whether the group was destroyed.
		return new DestroyMCIGroupLocal(configSessionManager).executeCommand(configId, mciGroupId);
	}

	//transfers the Config Container returned by CBASE during a ChangeItemConfig
	public void setConfigContainerFromCbase(ConfigContainer CbaseCntnr) {
		// Keeps the container for a later getConfigContainerFromCbase call in the same session.
		this.cnfgContnr = CbaseCntnr;
	}

	//get back Cbase returned ConfigContainer during a ChangeItemConfigCall
	public ConfigContainer getConfigContainerFromCbase() {
		return this.cnfgContnr;
	}

	public HashMap<Instance, Integer> getInstIDToInstanceMap() {
		return exInstIDToInstanceMap;
	}

	public void setInstIDToInstanceMap(
			HashMap<Instance, Integer> exInstIDToInstance) {
		// Stores the caller's map itself, which later getInstIDToInstanceMap calls return.
		this.exInstIDToInstanceMap = exInstIDToInstance;
		
	}
	
	//Captures repositioned instances for a solution
	public HashMap<Integer,String> getRepostionInstIdToGuidMap() {
		
		return repositionInstIdToGuid;
	}

	public void setRepostionInstIdToGuidMap(
			HashMap<Integer, String> repositionInstIdToGuid) {
		// Stores the caller's map itself.
		this.repositionInstIdToGuid = repositionInstIdToGuid;
		
	}
	public String getE2EDestination() 
	{
	return "CRMSPACE";
	}
 	public String getRichDestination() 
	{
	return "SPACE";
	}

	@Override
	public void createSession(String kboSwitch, String sessionId,
			String dataSourceName, boolean onDemandCsticCreation, String languageISOCode) {
		// Delegates with useOnlyLocalDatasource false.
		createSession(kboSwitch, sessionId, dataSourceName, onDemandCsticCreation, false, languageISOCode); 
	}

	@Override
	public void createSession(String kboSwitch, String sessionId,
			String dataSourceName, boolean onDemandCsticCreation, boolean useOnlyLocalDatasource, String languageISOCode) {
		
		final String methodName = "createSession";
		logging.entering(methodName);
				
		// Same setup steps as the overload with a userNumber: language, new manager, KBO switch,
		// ids, data source flag, KBO cache.
		setLanguage(findSAPLanguage(languageISOCode));
		
				// A new manager replaces any previous one, so earlier configurations are no longer
				// reachable.
				configSessionManager = new ConfigSessionManager(this);

				// Any value other than true, ignoring case, switches the KBO layer off.
				if(kboSwitch.equalsIgnoreCase("true")){
					configSessionManager.setKboSwitchBoo(true);

				}else{
					configSessionManager.setKboSwitchBoo(false);
				}

				setSessionId(sessionId);
				
				setDataSourceName(dataSourceName);
				
				setUseOnlyLocalDatasource(useOnlyLocalDatasource);
				
				// The KBO cache is initialised only when both the data source name and the session
				// id are non-empty.
				if(dataSourceName != null && !dataSourceName.equals("") && sessionId != null && !sessionId.equals("")) {
					//Initialize KBO Modules
					KBOCache.initSessionCache(sessionId, dataSourceName);
				}
				
				this.onDemandCsticCreation = onDemandCsticCreation;	
				logging.infoT("createSession called: session ID " + sessionId);
				// Unlike the userNumber overload, the session data, including the language code,
				// is kept in sessionData so getSessionParameters can return it.
				sessionData = new SessionData(sessionId, kboSwitch, dataSourceName, engine_settings.dbConnectionMode(),languageISOCode);
				
				// The same object is handed to the monitor that was stored above.
				monitor.startIpcSession(sessionData);
			   
			    logging.exiting(methodName);
	}
	
	@Override
	public void disableDeltaFilter(String configSessionID)
			throws IpcCommandException {
		
	}

	@Override
	public void enableDeltaFilter(String configSessionID)
			throws IpcCommandException {
		
	}

	@Override
	public String getMCIGroupId(String instName, String configSessionId)
			throws IpcCommandException {
		return null;
	}

	@Override
	public String[] getRichConfigurationResultXML(boolean isZipped)
			throws IpcCommandException {
		return null;
	}

	@Override
	public boolean isDeltaFilterOn(String configSessionID)
			throws IpcCommandException {
		return false;
	}

	@Override
	public void setDeltaFilter(String configSessionID, String filterPatternExpr)
			throws IpcCommandException {
		
	}

	@Override
	public void setKbName(String kbName) throws RemoteException {
		
	}

	@Override
	public String getKbName() throws RemoteException {
		return this.kbName;
	}
	@Override
	public void setKbVersion(String kbVersion) throws RemoteException {
		
	}

	@Override
	public String getKbVersion() throws RemoteException {
		return this.kbVersion;
	}

	@Override
	public void setKbProfile(String kbProfile) throws RemoteException {
		
	}

	@Override
	public String getKbProfile() throws RemoteException {
		return this.kbProfile;
	}

	@Override
	public boolean isConfigExists(String configId) {
		// True only when the manager holds a configuration under the id; requires createSession to
		// have run so the manager exists.
		return getConfigSessionManager().getConfig(configId) != null;
	}

}
