package com.sap.custdev.projects.fbs.slc.ordermapper;

import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigHeader;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigPartOf;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipTypeInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKBInfoContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISalesRelationship;
import com.sap.custdev.projects.fbs.slc.cfg.client.IVariantCondKeyData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigHeader;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigPartOf;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ItemRelationshipData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.KBInfoContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.SalesRelationShip;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.VariantCondKeyData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.InvalidSalesItem;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.ResourceAccessor;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedCstic;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.custdev.projects.fbs.slc.util.XMLUtil;
import com.sap.sce.engine.api;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.DecompItem;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sce.front.base.SCEItem;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.language;
import com.sap.tc.logging.Location;
import com.sap.vmc.guid.GuidGenerator;
import com.sap.vmc.localization.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Stateful mapper: the rich XML document, the session, the lazily looked-up KBO manager, the
 * cached sales hierarchy and an optional configuration ID all live on the instance, so methods
 * called later reuse what earlier calls built.
 */
public class OrderMapper implements OrderMapperConstants {

    /**
     * Class name used as the component name for both the logging handle and the logging location.
     */
    private static String compOrderMapper = OrderMapper.class.getName();

    /**
     * Static, yet assigned in every constructor call, so all mappers share the location set by the
     * most recently created one.
     */
    private static Location location;

    private Document richXMLDoc;

    /**
     * Session taken from the manager at construction; it supplies the rich configuration ID, the
     * XML restore call and the saved instance/item GUID maps.
     */
    private IConfigSession configSessionObj;

    public final static String INSTANCE_ID_PREFIX = "$";

    /**
     * Null until the first getSalesHierarchy call builds it; getConfigContainerData puts it back
     * to null when building fails, so the next call rebuilds from scratch.
     */
    private ISalesRelationship<Instance> salesHierarchy;

    /**
     * Characteristic whose values are the IDs of child instances related with a "soft" sales link.
     */
    private static final String HAS_PART_SD_SOFT = "HAS_PART_SD_SOFT";
    /**
     * Characteristic whose values are the IDs of child instances related with a "hard" sales link.
     */
    private static final String HAS_PART_SD_HARD = "HAS_PART_SD_HARD";
    /**
     * Characteristic whose values are the IDs of child instances related through production.
     */
    private static final String HAS_PART_PP = "HAS_PART_PP";
    private static final String SSC_INSTANCE_NUMBER = "SSC_INSTANCE_NUMBER";
    private static final ILoggingHandle logging = LoggingServiceFactory
            .getLoggingHandle(compOrderMapper);

    /**
     * Characteristics whose non-empty values mark an instance as part of a parent; they are read
     * during the root search and when deciding sales relevance of part-of entries.
     */
    private static final String IS_PART_OF_PP = "IS_PART_OF_PP";
    private static final String IS_PART_OF_SD_HARD = "IS_PART_OF_SD_HARD";
    private static final String IS_PART_OF_SD_SOFT = "IS_PART_OF_SD_SOFT";

    /**
     * Characteristics that carry BOM position number, class type, object type and object key for
     * non-classical part instances and for KLAH instances.
     */
    private static final String BOM_POSITION_NUMBER = "BOM_POSITION_NUMBER";
    private static final String BOM_POSITION_CLASS_TYPE = "BOM_POSITION_CLASS_TYPE";
    private static final String BOM_POSITION_OBJECT_TYPE = "BOM_POSITION_OBJECT_TYPE";
    private static final String BOM_POSITION_OBJECT_KEY = "BOM_POSITION_OBJECT_KEY";

    /**
     * Characteristic on a configuration's root instance listing instance type names; instances of
     * those types contribute no characteristic data.
     */
    private static final String NON_CONFIGURABLE_TYPES_IN_ECC = "NON_CONFIGURABLE_TYPES_IN_ECC";

    /**
     * Created on first use by getKboManagerRich; setNonPartInstanceConfiguration reads this field
     * directly, so it only works after some other call has created the manager.
     */
    private KBOManager kboManagerRich;

    public static final ResourceManager rsOM = ResourceAccessor
            .get("com.sap.custdev.projects.fbs.slc.cfg.exception.ResourceBundle");

    private final static String ROOT_INST_ID = null;
    /**
     * When null, the KBO manager is looked up by the session's rich configuration ID; because the
     * lookup happens once and is cached, changing this after the manager exists does not switch
     * the configuration being mapped.
     */
    private String configId = null;

    /**
     * Creates Order Mapper for rich configuration
     * 
     * @param configSessionManager
     */
    public OrderMapper(ConfigSessionManager configSessionManager) {

        // Only the session is kept from the manager; everything else is resolved lazily through
        // it.
        this.configSessionObj = configSessionManager.getConfigSession();
        location = Location.getLocation(compOrderMapper);

    }

    /**
     * Creates Order Mapper for the given configuration
     * 
     * @param configSessionManager
     * @param configId
     */
    public OrderMapper(ConfigSessionManager configSessionManager, String configId) {
        // Same as the one-argument constructor, but fixes which configuration's KBO manager is
        // used instead of the session's rich configuration.
        this(configSessionManager);
        this.configId = configId;
    }

    /**
     * 
     * @return
     * @throws Exception
     */
    public boolean checkRichXML() throws Exception {

        // The parser is told whether only the local data source may be used, and it decides
        // validity by processing the currently set rich document; setRichXMLDoc must have been
        // called first.
        RichXMLParser parser = new RichXMLParser(configSessionObj.getUseOnlyLocalDatasource());
        return parser.processRichDocument(getRichXMLDoc());
    }

    /**
     * 
     * @return
     * @throws Exception
     */
    public String restoreFromRichXML() throws Exception {

        // Serializes the current document and asks the session to recreate a configuration from
        // it; a null or empty ID back from the session becomes an exception, so callers get either
        // a usable ID or a failure.
        String newConfigId = configSessionObj.recreateConfigFromXml(XMLUtil.docToString(richXMLDoc));
        if (DataUtil.isNullorEmpty(newConfigId)) {
            throw new Exception("Rich configuration could not be generated from the Rich xml");
        }
        return newConfigId;
    }

    /**
     * 
     * @return
     */
    public Document getRichXMLDoc() {

        // Returns the field as it is, null when no document has been set.
        if (richXMLDoc != null) {
            return richXMLDoc;
        } else {
            return null;

        }
    }

    /**
     * Stores the document read by checkRichXML and restoreFromRichXML.
     */
    public void setRichXMLDoc(Document document) {
        this.richXMLDoc = document;
    }

    /**
     * Get Sales Relationship
     * 
     * @return
     */
    public ISalesRelationship<Instance> getSalesHierarchyInternal() throws IpcCommandException {

        // Never returns an empty hierarchy: when the built one is null or has no items, a fresh
        // one holding just the root instance of the root configuration is returned; that fallback
        // lives in a local variable and is not cached in the field.
        ISalesRelationship<Instance> salesHierarchy = getSalesHierarchy();
        if (null == salesHierarchy || DataUtil.isNullorEmpty(salesHierarchy.getAllItems())) {
            Config rootConfig = getKboManagerRich().getRootConfig();
            salesHierarchy = new SalesRelationShip<Instance>();
            salesHierarchy.addItem(rootConfig.getRootInstance());
        }
        return salesHierarchy;
    }

    /**
     * Get SalesRelationship for rich configuration ID
     * 
     * @return
     */
    public ISalesRelationship<Instance> getSalesHierarchy() throws IpcCommandException {

        // The hierarchy is built only once per mapper; later calls return the same object even if
        // the configuration has changed since.
        if (salesHierarchy == null) {
            buildSalesHierarchy();
        }
        return salesHierarchy;
    }

    /**
     * Build Sales Hierarchy
     */
    private void buildSalesHierarchy() throws IpcCommandException {

        // A new relationship object replaces the field before walking, so
        // buildInstanceRelationships and its helpers add into it through the field.
        salesHierarchy = new SalesRelationShip<Instance>();

        Config rootConfig;
        // True while no root item has been chosen yet; it is passed through each instance in walk
        // order and cleared once an instance is made the root.
        boolean checkIfRoot = true;

        // Retrieve product configuration
        rootConfig = getKboManagerRich().getRootConfig();
        // starting from rootInstance, do recursive dissolving and building of
        // item info
        Instance rootCfgInstances[] = rootConfig.getInstances();

        // A classical configuration's root instance is the root item from the start, so no
        // instance is searched for as root.
        if (rootConfig.isClassical()) {
            salesHierarchy.addItem(rootConfig.getRootInstance());
            checkIfRoot = false;
        }

        // Walk order decides the root: the first instance found sales-relevant while the flag is
        // still true becomes the root item, so the order of getInstances matters.
        for (Instance inst : rootCfgInstances) {
            checkIfRoot = buildInstanceRelationships(inst, checkIfRoot);
        }
        // Include the instances of all sub configurations
        List<Config> subConfigs = getKboManagerRich().getAllSubConfigs(rootConfig, null);
        // Only non-root instances of each sub-configuration are walked here; their root instances
        // are not passed to buildInstanceRelationships by this loop.
        for (Config subConfig : subConfigs) {
            Instance subConfigInstances[] = subConfig.getInstances();
            for (Instance inst : subConfigInstances) {
                if (!inst.isRootInstance()) {
                    checkIfRoot = buildInstanceRelationships(inst, checkIfRoot);
                }
            }
        }

    }

    /**
     * Get the KBOManager of the rich configuration, created lazily
     * 
     * @return
     */
    private KBOManager getKboManagerRich() {
        // The lookup uses configId when it is set, otherwise the session's rich configuration ID;
        // the result is cached for the mapper's lifetime.
        if (null == kboManagerRich) {
            kboManagerRich = configSessionObj.getConfigSessionManager().getKBOManager(
                    configId == null ? configSessionObj.getRichConfigId() : configId);
        }
        return kboManagerRich;
    }

    /**
     * 
     * @param inst
     * @param checkIfRoot
     * @throws IpcCommandException
     */
    private boolean buildInstanceRelationships(Instance inst, Boolean checkIfRoot)
            throws IpcCommandException {

        // The four results are combined with |= rather than ||, so every helper runs and adds its
        // relations even after an earlier one already found the instance sales-relevant.
        boolean isSalesRelevant = false;
        isSalesRelevant = addClassicalBOMRelationships(inst, checkIfRoot);
        isSalesRelevant |= addHasPartSoftRelationships(inst, checkIfRoot);
        isSalesRelevant |= addHasPartHardRelationships(inst, checkIfRoot);
        isSalesRelevant |= addHasPartProductionRelationships(inst, checkIfRoot);

        // An instance becomes the root by being related to a null parent; returning false
        // afterwards stops any later instance from becoming root. Example: if the first two
        // instances add no relations and the third adds a HAS_PART_SD_HARD child, the third
        // becomes the root.
        if (isSalesRelevant && checkIfRoot) {
            try {
                salesHierarchy.addItemRelation(inst, null);
                checkIfRoot = false;// Ready for rootInst hierarchy
            } catch (InvalidSalesItem e) {
                // A rejected root item stops the whole build with a command exception wrapping the
                // cause.
                throw new IpcCommandException("Invalid Root Item ", e);
            }
        }
        return checkIfRoot;

    }

    /**
     * Relates each instance listed in the HAS_PART_PP values of the instance's orchestrated view
     * to the instance as parent.
     */
    private boolean addHasPartProductionRelationships(Instance inst, Boolean checkIfRoot)
            throws IpcCommandException {

        // Create OrchestratedInstance
        OrchestratedInstanceManager instanceManager = getKboManagerRich()
                .getOrchestratedInstanceManager();
        // Works on the orchestrated view of the instance, creating it if it does not exist yet, so
        // the characteristic is read through the instance manager.
        OrchestratedInstance orchInst = instanceManager.findOrCreateOrchestratedInstance(inst);
        boolean isSalesReleavant = false;
        // Collecting the values in a set drops duplicate IDs, so a child listed twice gets one
        // relation attempt.
        Set<String> childInstIDs = new HashSet<String>();
        if (orchInst != null) {
            OrchestratedCstic sdHasPartPPCstic = instanceManager.createOrchestratedCstic(
                    HAS_PART_PP, orchInst);
            if (sdHasPartPPCstic != null) {
                String[] csticValues = sdHasPartPPCstic.getValues();
                if (!DataUtil.isNullorEmpty(csticValues)) {
                    childInstIDs.addAll(Arrays.asList(csticValues));
                }
                // IDs that are empty, or that the KBO manager cannot resolve to an instance, are
                // skipped without error.
                for (String instID : childInstIDs) {
                    // get id of first shared instance
                    if (!DataUtil.isNullorEmpty(instID)
                            && getKboManagerRich().getInstance(instID) != null) {
                        Instance childInstance = null;
                        // When the ID belongs to an orchestrated instance, its first shared
                        // instance is used as the child, so the relation points at one chosen
                        // member of the shared group; otherwise the directly looked-up instance is
                        // used.
                        OrchestratedInstance orchestratedInstance = instanceManager
                                .getOrchestratedInstance(instanceManager
                                        .getInstanceIDFromOrchestratedInstanceID(instID));
                        if (orchestratedInstance != null) {
                            childInstance = orchestratedInstance.getFirstSharedInstance();
                        } else {
                            childInstance = getKboManagerRich().getInstance(instID);
                        }
                        try {
                            isSalesReleavant = false;
                            salesHierarchy.addItemRelation(childInstance, inst);
                        } catch (InvalidSalesItem e) {
                            // Any relation the hierarchy rejects aborts the build as a command
                            // exception.
                            throw new IpcCommandException("Invalid Sales Relationship ", e);
                        }
                    }

                }
            }
        }
        // Check 'ISPARTOF' cstics if the instance qualifies to be a root
        // instance or not.
        if (checkIfRoot) {
            // A non-empty IS_PART_OF_PP value means the instance has a parent and is not treated
            // as a root candidate.
            Cstic sdIsPartOf = getKboManagerRich().getCstic(inst, IS_PART_OF_PP);
            if (sdIsPartOf != null) {
                String[] parentInstIDs = sdIsPartOf.getValues();
                if (!DataUtil.isNullorEmpty(parentInstIDs)) {
                    checkIfRoot = false;// This instance has a parent.
                    // Not root instance.
                }
            }
        }
        return isSalesReleavant;
    }

    /**
     * Method to check for classical BOM's in the configuration
     * 
     * @param inst
     * @param checkIfRoot
     * @return
     * @throws IpcCommandException
     */
    private boolean addClassicalBOMRelationships(Instance inst, Boolean checkIfRoot)
            throws IpcCommandException {

        // Classical BOM: the KBO manager supplies the sales-structure part instances of this
        // instance; null means there are none and the result is false.
        Instance partInstances[] = getKboManagerRich().getSalesStruPartInstances(inst);
        boolean isSalesReleavant = false;
        if (partInstances == null)
            return isSalesReleavant;

        // Each part is related with this instance as parent, and any part at all makes the
        // instance sales-relevant; an empty array leaves the result false.
        for (Instance part : partInstances) {
            try {
                isSalesReleavant = true;
                salesHierarchy.addItemRelation(part, inst);
            } catch (InvalidSalesItem e) {
                throw new IpcCommandException("Invalid Sales Relationship ", e);
            }
        }
        // If a hierarchical has be established for this specific instance,
        // It can be at top as well as in struct level
        // If part parent exists, then we know its not a root instance
        if (checkIfRoot && null != inst.getParent()) {
            checkIfRoot = false;// Its a struct level instance.
            // Not root instance.
        }
        return isSalesReleavant;

    }

    /**
     * Method to check 'HAS_PART_SD_HARD' cstic for orchestrated instance to establish item relationship
     * 
     * @param inst
     * @param checkIfRoot
     * @throws IpcCommandException
     */
    private boolean addHasPartHardRelationships(Instance inst, Boolean checkIfRoot)
            throws IpcCommandException {

        // Create OrchestratedInstance
        OrchestratedInstanceManager instanceManager = getKboManagerRich()
                .getOrchestratedInstanceManager();
        OrchestratedInstance orchInst = instanceManager.findOrCreateOrchestratedInstance(inst);
        boolean isSalesReleavant = false;
        // Set of child IDs, so duplicates in the characteristic values are related once.
        Set<String> childInstIDs = new HashSet<String>();
        if (orchInst != null) {
            OrchestratedCstic sdHasPartHardCstic = instanceManager.createOrchestratedCstic(
                    HAS_PART_SD_HARD, orchInst);
            if (sdHasPartHardCstic != null) {
                String[] csticValues = sdHasPartHardCstic.getValues();
                if (!DataUtil.isNullorEmpty(csticValues)) {
                    childInstIDs.addAll(Arrays.asList(csticValues));
                }
                for (String instID : childInstIDs) {
                    // get id of first shared instance
                    if (!DataUtil.isNullorEmpty(instID)
                            && getKboManagerRich().getInstance(instID) != null) {
                        Instance childInstance = null;
                        // A child that is orchestrated is represented by its first shared
                        // instance; an unorchestrated child is used as found.
                        OrchestratedInstance orchestratedInstance = instanceManager
                                .getOrchestratedInstance(instanceManager
                                        .getInstanceIDFromOrchestratedInstanceID(instID));
                        if (orchestratedInstance != null) {
                            childInstance = orchestratedInstance.getFirstSharedInstance();
                        } else {
                            childInstance = getKboManagerRich().getInstance(instID);
                        }
                        try {
                            // Marked sales-relevant before the call, but a rejected relation
                            // throws, so a failing child never reaches the return.
                            isSalesReleavant = true;
                            salesHierarchy.addItemRelation(childInstance, inst);
                        } catch (InvalidSalesItem e) {
                            throw new IpcCommandException("Invalid Sales Relationship ", e);
                        }
                    }

                }
            }
        }
        // Check 'ISPARTOF' cstics if the instance qualifies to be a root
        // instance or not.
        if (checkIfRoot) {
            // A non-empty IS_PART_OF_SD_HARD value means this instance has a parent and is not a
            // root candidate.
            Cstic sdIsPartOf = getKboManagerRich().getCstic(inst, IS_PART_OF_SD_HARD);
            if (sdIsPartOf != null) {
                String[] parentInstIDs = sdIsPartOf.getValues();
                if (!DataUtil.isNullorEmpty(parentInstIDs)) {
                    checkIfRoot = false;// This instance has a parent.
                    // Not root instance.
                }
            }
        }
        return isSalesReleavant;
    }

    /**
     * Method to check 'HAS_PART_SD_SOFT' cstic for orchestrated instance to establish item relationship
     * 
     * @param inst
     * @param checkIfRoot
     * @throws IpcCommandException
     */
    private boolean addHasPartSoftRelationships(Instance inst, Boolean checkIfRoot)
            throws IpcCommandException {

        // Create OrchestratedInstance
        OrchestratedInstanceManager instanceManager = getKboManagerRich()
                .getOrchestratedInstanceManager();
        OrchestratedInstance orchInst = instanceManager.findOrCreateOrchestratedInstance(inst);
        boolean isSalesReleavant = false;
        Set<String> childInstIDs = new HashSet<String>();
        if (orchInst != null) {
            OrchestratedCstic sdHasPartSoftCstic = instanceManager.createOrchestratedCstic(
                    HAS_PART_SD_SOFT, orchInst);
            if (sdHasPartSoftCstic != null) {
                String[] csticValues = sdHasPartSoftCstic.getValues();
                if (!DataUtil.isNullorEmpty(csticValues)) {
                    childInstIDs.addAll(Arrays.asList(csticValues));
                }
                // The loop is guarded by an emptiness check, so an instance with no soft children
                // goes straight to the part-of check.
                if (!DataUtil.isNullorEmpty(childInstIDs))
                    for (String instID : childInstIDs) {
                        // get id of first shared instance
                        if (!DataUtil.isNullorEmpty(instID)
                                && getKboManagerRich().getInstance(instID) != null) {
                            Instance childInstance = null;
                            // As in the other variants, an orchestrated child is replaced by its
                            // first shared instance.
                            OrchestratedInstance orchestratedInstance = instanceManager
                                    .getOrchestratedInstance(instanceManager
                                            .getInstanceIDFromOrchestratedInstanceID(instID));
                            if (orchestratedInstance != null) {
                                childInstance = orchestratedInstance.getFirstSharedInstance();
                            } else {
                                childInstance = getKboManagerRich().getInstance(instID);
                            }
                            try {
                                isSalesReleavant = true;
                                salesHierarchy.addItemRelation(childInstance, inst);
                            } catch (InvalidSalesItem e) {
                                throw new IpcCommandException("Invalid Sales Relationship ", e);
                            }
                        }

                    }
            }
        }
        // Check 'ISPARTOF' cstics if the instance qualifies to be a root
        // instance or not.
        if (checkIfRoot) {
            // A non-empty IS_PART_OF_SD_SOFT value marks the instance as having a parent, so it is
            // not a root candidate.
            Cstic sdIsPartOf = getKboManagerRich().getCstic(inst, IS_PART_OF_SD_SOFT);
            if (sdIsPartOf != null) {
                String[] parentInstIDs = sdIsPartOf.getValues();
                if (!DataUtil.isNullorEmpty(parentInstIDs)) {
                    checkIfRoot = false;// This instance has a parent.
                    // Not root instance.
                }
            }
        }
        return isSalesReleavant;
    }

    /**
     * For an ADT-typed characteristic, the stored value is mapped to the actual instance name by
     * the KBO manager; for other types, a null characteristic or an empty ID, the ID is returned
     * unchanged.
     */
    private String getFullyQualifiedInstName(Cstic cstic, String instID) {

        if (getKboManagerRich() != null && null != cstic && !DataUtil.isNullorEmpty(instID)) {
            if (cstic.getType().isADT()) {
                instID = getKboManagerRich().getActualADTValue(cstic, instID);
            }
        }
        return instID;
    }

    /**
     * Returns the configuration container for the given root configuration
     * 
     * @param rootConfig
     */
    public IConfigContainer getConfigContainerData(Config rootConfig) throws IpcCommandException {

        // A null argument means the rich root configuration, so callers may pass null to map the
        // whole rich configuration.
        if (null == rootConfig) {
            // Retrieve rich product configuration
            rootConfig = getKboManagerRich().getRootConfig();
        }

        language lang = rootConfig.getSession().getLanguage();
        // The language ID is empty when the session has no language; the language object itself is
        // still passed on, possibly null.
        String langId = (null == lang ? "" : lang.get_id());

        IConfigContainer configContainer = new ConfigContainer();
        ArrayList<IInstanceData> listInstanceData = new ArrayList<IInstanceData>();
        ArrayList<ICsticData> listCsticData = new ArrayList<ICsticData>();
        ArrayList<IConfigPartOf> listPartOfData = new ArrayList<IConfigPartOf>();
        ArrayList<IKBInfoContainer> listKbData = new ArrayList<IKBInfoContainer>();
        ArrayList<IVariantCondKeyData> listVarCond = new ArrayList<IVariantCondKeyData>();

        // Maps each external instance ID to the GUID chosen for it; the first GUID stored for an
        // ID is kept.
        Map<String, String> instanceToGUID = new HashMap<String, String>();

        try {
            // A failure while building the hierarchy discards the partly built hierarchy and
            // stops the mapping.
            salesHierarchy = getSalesHierarchy();
        } catch (IpcCommandException e) {
            salesHierarchy = null;
            throw e;
        }
        // The item list is copied so later changes to the hierarchy do not affect this loop.
        List<Instance> salesItems = salesHierarchy.getAllItems();
        Instance rootInst = salesHierarchy.getRootItem();
        ArrayList<Instance> items = null;

        if (salesItems != null && rootInst != null) {
            items = new ArrayList<Instance>(salesItems);
        }

        // Without items or without a root item, only the root instance of the configuration is
        // mapped, and it becomes the root used for the header.
        if (null == items) {
            items = new ArrayList<Instance>();
            rootInst = rootConfig.getRootInstance();
            items.add(rootInst);
        }

        // Retrieve Product Config Header Data
        IConfigHeader configHeader = null;
        // Continue with rich configContainer
        if (null != rootInst) {
            // The header is built from the root item, and that item's KB is added before those of
            // the other items, so it comes first in the KB list.
            configHeader = getConfigHeader(rootInst, langId);
            configContainer.setConfigHeader(configHeader);

            IKBInfoContainer kbInfoData = getKbData(rootInst.getConfig());
            // Duplicates are filtered with List.contains, which relies on how KBInfoContainer
            // defines equals.
            if (null != kbInfoData && !listKbData.contains(kbInfoData)) {
                listKbData.add(kbInfoData);
            }
        }

        if (null != items) {
            OrchestratedInstance orchestratedInstance;
            OrchestratedInstanceManager orchestratedInstanceManager = getKboManagerRich()
                    .getOrchestratedInstanceManager();

            for (Instance inst : items) {
                try {
                    // For an orchestrated item, the KB comes from the configuration of its last
                    // shared instance, so items from sub-configurations add their own product KB.
                    orchestratedInstance = orchestratedInstanceManager
                            .getOrchestratedInstance(inst);

                    // Collect the KB information of the product configuration
                    if (null != orchestratedInstance) {
                        Instance subRoot = orchestratedInstance.getLastSharedInstance();
                        Config productConfig = subRoot.getConfig();

                        IKBInfoContainer kbInfoData = getKbData(productConfig);
                        if (null != kbInfoData && !listKbData.contains(kbInfoData)) {
                            listKbData.add(kbInfoData);
                        }
                    }

                    // Parent from the hierarchy; the root item is skipped so it gets no part-of
                    // entry, and fillPartOfContainer also returns null for any item without a
                    // parent.
                    Instance parentInst = salesHierarchy.getParentItem(inst);
                    // IS_PART_OF
                    if (inst != rootInst) {
                        IConfigPartOf partOf = fillPartOfContainer(inst, parentInst);
                        if (null != partOf) {
                            listPartOfData.add(partOf);
                        }
                    }

                    // Build Instance Container
                    IInstanceData instData = getInstanceCont(inst, lang);
                    if (null != instData) {
                        listInstanceData.add(instData);
                    }

                    // Appends this instance's characteristic records to the shared list instead of
                    // returning them.
                    getCsticContainer(inst, lang, listCsticData);

                    List<IVariantCondKeyData> varCondData = getConfigPrices(inst, lang);
                    if (null != varCondData) {
                        listVarCond.addAll(varCondData);
                    }

                    String instGUID = null;
                    // check extInstGuidMap , if not null then check if you have
                    // saved data for the instance.
                    if (null != instData
                            && !DataUtil.isNullorEmpty(configSessionObj.getExInstIDToInstanceGuidMap())) {
                        instGUID = configSessionObj.getExInstIDToInstanceGuidMap().get(
                                instData.getInstId());
                    }
                    if (DataUtil.isNullorEmpty(instGUID)) {
                        // No saved GUID for the instance, so get a new one.
                        instGUID = GuidGenerator.getGuid();
                    }

                    // Only the first GUID per external instance ID is kept, so an instance reached
                    // twice keeps its first GUID.
                    if (null != instData && !instanceToGUID.containsKey(instData.getInstId())) {
                        instanceToGUID.put(instData.getInstId(), instGUID);
                    }

                    // Records which engine instance name belongs to which item ID for interactive
                    // pricing, only when both are known.
                    String instId = getKboManagerRich().getSemiInstName(
                            (ddbc_inst) inst.getDdbInst());
                    String itemId = inst.getItem() == null ? null : inst.getItem().getItemId();

                    // Interactive pricing instance to item mapping
                    if ((instId != null) && (itemId != null)) {
                        configContainer.addInteractivePricingInstItemMapping(instId, itemId);
                    }
                } catch (InvalidSalesItem e) {
                    e.printStackTrace();
                }

            }

            // Product ID, logical system and type come from the item of the configuration passed
            // in, not from the root item.
            setConfigContinerValues(configContainer, rootConfig);
            // Non-part instances are added to the same lists before they are turned into arrays,
            // so they appear after the hierarchy items.
            setNonPartInstanceConfiguration(listInstanceData, listCsticData);
            // The arrays are created with the concrete bean types, so every list element must be
            // an instance of InstanceData or CsticData, or toArray throws ArrayStoreException.
            configContainer.setArrInstanceContainer(listInstanceData
                    .toArray(new InstanceData[] {}));
            configContainer.setArrCsticContainer(listCsticData.toArray(new CsticData[] {}));

            // Sort the part-of data by instance id.
            Collections.sort(listPartOfData, new Comparator() {
                public int compare(Object o1, Object o2) {
                    String i1 = new String(((IConfigPartOf) o1).getInstId());
                    String i2 = new String(((IConfigPartOf) o2).getInstId());
                    return i1.compareTo(i2);
                }
            });
            configContainer.setArrConfigPartOf(listPartOfData
                    .toArray(new ConfigPartOf[] {}));
            // The header is set again here, overwriting with the same object set earlier.
            configContainer.setConfigHeader(configHeader);
            configContainer.setArrKbData(listKbData.toArray(new KBInfoContainer[] {}));

            configContainer.setArrVariantCondKeyContainer(listVarCond
                    .toArray(new IVariantCondKeyData[] {}));
            // The GUID map built above, plus the session's line-item and saved instance GUID maps,
            // travel with the container.
            configContainer.setInstanceMap(instanceToGUID);
            configContainer.setItemMap(configSessionObj.getExInstIDToLineItemGuidMap());
            configContainer.setExInstGuidMap(configSessionObj.getExInstIDToInstanceGuidMap());
        }

        return configContainer;
    }

    /**
     * Adds the instance and cstic data of the non part instances of all configurations.
     * 
     * @param listInstanceData
     * @param listCsticData
     */
    private void setNonPartInstanceConfiguration(ArrayList<IInstanceData> listInstanceData,
            ArrayList<ICsticData> listCsticData) {

        // Reads the field directly, so nothing is added when the KBO manager was never created;
        // within getConfigContainerData it always exists by this point.
        if (null != kboManagerRich) {
            Config[] allConfigs = kboManagerRich.getAllConfigs();

            // Retrieve product configuration
            Config rootConfig = getKboManagerRich().getRootConfig();
            // The root configuration's language is used for the non-part instances of every
            // configuration.
            language lang = rootConfig.getSession().getLanguage();

            for (Config config : allConfigs) {
                Instance npInstaces[] = config.getNonPartInstances();
                for (Instance inst : npInstaces) {
                    IInstanceData instData = getInstanceCont(inst, lang);
                    // An instance already in the list, per InstanceData equality, is not added
                    // again, and its characteristics are collected only when the instance record
                    // is new.
                    if (null != instData && !listInstanceData.contains(instData)) {
                        listInstanceData.add(instData);
                        getCsticContainer(inst, lang, listCsticData);
                    }
                }
            }

        }

    }

    /**
     * @param config
     * @return
     */
    private KBInfoContainer getKbData(Config config) {

        // Fills KB name, version, build (as text), valid-from date (as text) and profile name,
        // leaving the two other fields null.
        return new KBInfoContainer(null,
                config.getKnowledgeBase().getKbName(), config.getKnowledgeBase().getVersion(),
                config.getKnowledgeBase().getBuild() + "", null, config.getKnowledgeBase().getKb()
                        .kb_from_date().toString(), config.getProfileName());
    }

    /**
     * Builds the part-of record linking an instance to its hierarchy parent, with position, object
     * data and a sales-relevance flag; the IDs are external instance IDs.
     */
    private IConfigPartOf fillPartOfContainer(Instance inst, Instance parentInst)
            throws InvalidSalesItem {

        IConfigPartOf partOf = null;
        if (null != inst) {
            // The last specialized instance is used only by the fallback branch, to take the
            // object type, class type and key from the most specialized shared instance.
            String extInstId = getExternalInstId(getKboManagerRich().getConfigName(
                    inst.getConfig()), inst.getUid());
            // Last shared instance of the orchestrated instance, or the instance itself
            Instance lastSpcializedInstance = getLastSpecializedRootIn(inst);

            partOf = new ConfigPartOf();
            // An instance without a parent gets no part-of record at all.
            if (null == parentInst) {
                return null;
            }
            String extParentInstId = getExternalInstId(getKboManagerRich().getConfigName(
                    parentInst.getConfig()), parentInst.getUid());
            partOf.setParentId(extParentInstId);
            partOf.setInstId(extInstId);

            // Default position used only when no BOM position data is available.
            String posNumber = "0000";

            // if partInstance exist
            if (inst.isPartInstance() && inst.getConfig().isClassical()) {
                if (null != inst && null != inst.getDecompItem()) {
                    DecompItem decompItem = inst.getDecompItem();
                    if (null != decompItem.getKbDecompItem()) {
                        posNumber = decompItem.getKbDecompItem().kb_get_pos_number();
                        partOf.setPosNr(posNumber);
                        partOf.setObjType(decompItem.getDecompItemType().getType().getObjectType());
                        partOf.setClassType(decompItem.getDecompItemType().getType().getClassType());
                        partOf.setObjKey(decompItem.getDecompItemType().getType().getName());
                        if (decompItem.getKbDecompItem().kb_sales_relevant_p()) {
                            partOf.setSalesRelevant(Boolean.TRUE.toString());
                        } else {
                            partOf.setSalesRelevant(Boolean.FALSE.toString());
                        }
                    }
                }
            } else {
                // Non-classical instances read the BOM position characteristics through their
                // orchestrated view.
                OrchestratedCstic bomPosNumCstic = getCstic(inst, BOM_POSITION_NUMBER);
                OrchestratedCstic bomPosClassTypeCstic = getCstic(inst, BOM_POSITION_CLASS_TYPE);
                OrchestratedCstic bomPosTypeCstic = getCstic(inst, BOM_POSITION_OBJECT_TYPE);
                OrchestratedCstic bomPosKeyCstic = getCstic(inst, BOM_POSITION_OBJECT_KEY);
                boolean checkCstic = false;

                // All four characteristics must exist and position, class type and object type
                // must have values; the object key may still be null.
                if (bomPosNumCstic != null && bomPosClassTypeCstic != null
                        && bomPosTypeCstic != null && bomPosKeyCstic != null) {
                    if (bomPosNumCstic.getValue() != null && bomPosClassTypeCstic.getValue() != null
                            && bomPosTypeCstic.getValue() != null) {
                        partOf.setPosNr(bomPosNumCstic.getValue());
                        partOf.setObjType(bomPosTypeCstic.getValue());
                        partOf.setClassType(bomPosClassTypeCstic.getValue());
                        partOf.setObjKey(bomPosKeyCstic.getValue());
                        checkCstic = true;
                    }
                }

                // With BOM data present, the part counts as sales-relevant when any of the four
                // relationship characteristics has a non-blank value, tested in the order hard
                // has-part, soft has-part, hard is-part-of, soft is-part-of.
                if (checkCstic) {
                    OrchestratedCstic hasPartSDHardCstic = getCstic(inst, HAS_PART_SD_HARD);
                    OrchestratedCstic hasPartSDSoftCstic = getCstic(inst, HAS_PART_SD_SOFT);
                    OrchestratedCstic isPartOfSdHardCstic = getCstic(inst, IS_PART_OF_SD_HARD);
                    OrchestratedCstic isPartOfSdSoftCstic = getCstic(inst, IS_PART_OF_SD_SOFT);
                    if (hasPartSDHardCstic != null
                            && hasPartSDHardCstic.getValue().trim().length() > 0) {
                        partOf.setSalesRelevant(Boolean.TRUE.toString());
                    } else if (hasPartSDSoftCstic != null
                            && hasPartSDSoftCstic.getValue().trim().length() > 0) {
                        partOf.setSalesRelevant(Boolean.TRUE.toString());
                    } else if (isPartOfSdHardCstic != null
                            && isPartOfSdHardCstic.getValue().trim().length() > 0) {
                        partOf.setSalesRelevant(Boolean.TRUE.toString());
                    } else if (isPartOfSdSoftCstic != null
                            && isPartOfSdSoftCstic.getValue().trim().length() > 0) {
                        partOf.setSalesRelevant(Boolean.TRUE.toString());
                    } else {
                        partOf.setSalesRelevant(Boolean.FALSE.toString());
                    }
                } else {

                    // Without BOM data, position "0000" is used and object data comes from the
                    // last specialized instance's type.
                    partOf.setPosNr(posNumber);
                    partOf.setObjType(lastSpcializedInstance.getType().getObjectType());
                    partOf.setClassType(lastSpcializedInstance.getType().getClassType());
                    partOf.setObjKey(lastSpcializedInstance.getType().getName());
                    // in this case instance type is KLAH,and
                    // lastSpecilizedInstance type is MARA.
                    // so set value to true.
                    if ("MARA".equals(lastSpcializedInstance.getType().getObjectType())) {
                        partOf.setSalesRelevant(Boolean.TRUE.toString());
                    } else {
                        partOf.setSalesRelevant(Boolean.FALSE.toString());
                    }
                }
            }
        }
        return partOf;
    }

    /**
     * Reads a characteristic through the orchestrated view of the instance, creating that view on
     * demand; null instance gives null.
     */
    private OrchestratedCstic getCstic(Instance inst, String sCsticName) {

        if (null == inst)
            return null;

        OrchestratedInstance orchestratedInstance = getKboManagerRich()
                .getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
        return getKboManagerRich().getOrchestratedInstanceManager()
                .createOrchestratedCstic(sCsticName, orchestratedInstance);
    }

    /**
     * Returns the last shared instance of the orchestrated view, or the instance itself when it is
     * not orchestrated or has no last shared instance.
     */
    private Instance getLastSpecializedRootIn(Instance inst) {

        Instance lastSpcializedInstance = null;

        OrchestratedInstance orchestratedInstance = getKboManagerRich()
                .getOrchestratedInstanceManager().getOrchestratedInstance(inst);
        if (orchestratedInstance != null) {
            lastSpcializedInstance = orchestratedInstance.getLastSharedInstance();
        }
        if (null == lastSpcializedInstance)
            return inst;
        else
            return lastSpcializedInstance;

    }

    /**
     * Returns null when the root item has no configuration; otherwise fills IDs, KB identity,
     * completeness, consistency, language and engine version.
     */
    private IConfigHeader getConfigHeader(Instance rootInst, String langId) {

        IConfigHeader configHeader = null;
        if (null != rootInst.getConfig()) {
            configHeader = new ConfigHeader();
            // The root ID uses the same external ID scheme as the instance records, so header and
            // instances refer to the root alike.
            String rootInstanceID = getExternalInstId(getKboManagerRich().getConfigName(
                    rootInst.getConfig()), rootInst.getUid())
                    + "";

            configHeader.setRootId(rootInstanceID);

            configHeader.setConfigId(getKboManagerRich().getConfigName(rootInst.getConfig()));
            configHeader.setSce("1");

            // ECC_KB_NAME and ECC_KB_VERSION on the root instance replace the KB's own name and
            // version, but only when both are present and non-blank; otherwise both come from the
            // KB.
            Cstic ecc_kbName = rootInst.getCstic("ECC_KB_NAME");
            Cstic ecc_kbVersion = rootInst.getCstic("ECC_KB_VERSION");
            if (ecc_kbName != null && ecc_kbName.getValue() != null
                    && ecc_kbName.getValue().trim().length() > 0 && ecc_kbVersion != null
                    && ecc_kbVersion.getValue() != null
                    && ecc_kbVersion.getValue().trim().length() > 0) {
                configHeader.setKbName(ecc_kbName.getValue());
                configHeader.setKbVersion(ecc_kbVersion.getValue());
            } else {
                configHeader.setKbName(rootInst.getConfig().getKnowledgeBase().getKbName());
                configHeader.setKbVersion(rootInst.getConfig().getKnowledgeBase().getVersion());
            }

            configHeader.setKbProfile(rootInst.getConfig().getProfileName());
            configHeader.setKbBuild(rootInst.getConfig().getKnowledgeBase().getBuild() + "");

            // Completeness and consistency are evaluated by the KBO manager for the root item's
            // configuration.
            configHeader.setComplete(getKboManagerRich().isComplete(rootInst.getConfig()));
            configHeader.setConsistent(getKboManagerRich().isConsistent(rootInst.getConfig()));

            // Read the configuration infromation from kb_cstic.
            kb_cstic pricingCstic = rootInst.getConfig().getKnowledgeBase().getKb()
                    .kb_get_pricing_cstic();
            StringBuffer tmpInfo = new StringBuffer();

            if (pricingCstic != null) {
                StringBuffer info = new StringBuffer();
                info.append("VCOND=");
                info.append(pricingCstic.expl_get_text());
            }

            configHeader.setCfgInfo(tmpInfo.toString());
            configHeader.setKbLanguage(langId);
            // Engine version as reported by the configuration engine API.
            configHeader.setSceVersion(api.sce_get_version());
        }

        return configHeader;
    }

    /**
     * Get Instance Container Data
     * 
     * @param inst
     * @param lang
     * @return
     */
    private IInstanceData getInstanceCont(Instance inst, language lang) {

        // Returns null for a null instance, for an instance that is no longer in the engine's
        // database, and for one the engine no longer knows, which is logged as a warning.
        if (inst == null)
            return null;

        try {
            if (!((ddbc_inst) inst.getDdbInst()).ddb_inst_in_p()) {
                return null;
            }
        } catch (exc_unknown_inst invlidInst) {
            location.warningT("exc_unknown_inst:" + invlidInst);
            return null;
        }
        // The base record comes from ContainerUtil; only the object data and instance ID are
        // adjusted here.
        InstanceData instanceData = ContainerUtil.createInstanceCont(inst, false, getKboManagerRich());

        // For KLAH instances, take the object data from the BOM position cstics
        // when they refer to a MARA object.
        if ("KLAH".equalsIgnoreCase(instanceData.getObjType())) {

            OrchestratedCstic bomPosClassTypeCstic = getCstic(inst, BOM_POSITION_CLASS_TYPE);
            OrchestratedCstic bomPosTypeCstic = getCstic(inst, BOM_POSITION_OBJECT_TYPE);
            OrchestratedCstic bomPosKeyCstic = getCstic(inst, BOM_POSITION_OBJECT_KEY);
            if (bomPosClassTypeCstic != null && bomPosTypeCstic != null && bomPosKeyCstic != null
                    && bomPosClassTypeCstic.getValue() != null
                    && bomPosTypeCstic.getValue() != null && bomPosKeyCstic.getValue() != null
                    && "MARA".equalsIgnoreCase(bomPosTypeCstic.getValue())) {

                instanceData.setClassType(bomPosClassTypeCstic.getValue());
                instanceData.setObjType(bomPosTypeCstic.getValue());
                instanceData.setObjKey(bomPosKeyCstic.getValue());
            }
        }
        // The instance ID is replaced by the external ID, which is also the key used for GUIDs and
        // part-of records.
        String extInstID = getExternalInstId(getKboManagerRich().getConfigName(inst.getConfig()),
                inst.getUid());
        instanceData.setInstId(extInstID);

        return instanceData;
    }

    /**
     * Appends one record per characteristic of the instance, keeping only assigned values, each
     * labelled with its author; instances of excluded types add nothing.
     */
    private void getCsticContainer(Instance inst, language lang,
            ArrayList<ICsticData> listCsticData) {

        Cstic[] cstics = getKboManagerRich().getCstics(inst);
        ICsticData csticData = null;

        // exclude the cstic if its instance is not configurable in ECC.
        if (excludeCstics(inst))
            return;

        // All records of this instance carry the same external instance ID as its instance record.
        String extInstID = getExternalInstId(getKboManagerRich().getConfigName(inst.getConfig()),
                inst.getUid());

        for (Cstic cstic : cstics) {
            String author = null;

            if (!cstic.getType().isADT()) {
                
                // Non-ADT characteristics get their record from ContainerUtil, with the KBO
                // manager passed in.
                csticData = ContainerUtil.createCsticCont(cstic, false, getKboManagerRich(), true);
            }

            if (null != csticData) {
                // Sets the external instance ID on the cstic.
                csticData.setInstanceId(extInstID);

                List<ICsticValueData> assignedValues = new ArrayList<ICsticValueData>();
                ICsticValueData[] values = csticData.getCsticValues();
                if (values != null) {
                    // ADT cstics are skipped
                    if (cstic.getType().isADT()) {
                        continue;
                    }
                    // Only assigned values are kept, and each gets the author the characteristic
                    // reports for that value name, so unassigned domain values never reach the
                    // container.
                    for (ICsticValueData value : values) {
                        if (value.getValueAssigned()) {
                            String instID = value.getValueName();
                            author = cstic.getValueDBAuthor(instID);
                            value.setValueAuthor(author);
                            assignedValues.add(value);
                        }
                    }
                }
                if (null != assignedValues) {
                    csticData.setCsticValues(assignedValues
                            .toArray(new ICsticValueData[assignedValues
                                    .size()]));
                }
                else
                {
                	csticData.setCsticValues(null);
                }
                listCsticData.add(csticData);
            }
        }
    }

    /**
     * Returns true when the instance is of one of the types listed in
     * NON_CONFIGURABLE_TYPES_IN_ECC on its configuration's root instance. Example: values "T1" and
     * "T2" with the instance being of class T2 give true; names with no instance type, or types
     * that are not classes, are skipped; no such characteristic gives false.
     */
    private boolean excludeCstics(Instance inst) {

        Cstic excludeCstic = null;
        excludeCstic = inst.getConfig().getRootInstance().getCstic(NON_CONFIGURABLE_TYPES_IN_ECC);
        if (excludeCstic != null) {
            String excludeTypes[] = excludeCstic.getValues();
            for (String type : excludeTypes) {
                InstanceType instType = inst.getConfig().getInstanceType(type);
                if (instType != null) {
                    kb_type kbType = instType.getKbType();
                    // Only class types can be checked, via the database instance's type test.
                    if (kbType != null && kbType instanceof oo_class
                            && inst.getDdbInst().ddb_inst_type_p((oo_class) kbType)) {
                        // Exclude this instance for this instance's cstics
                        // will not be considered for generating rich xml.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void setConfigContinerValues(IConfigContainer configContainer, Config config) {

        String productId;
        String productLogsys;
        String productType;

        // Without an item on the configuration, the product fields of the container are left
        // untouched.
        SCEItem item = config.getItem();
        if (item != null) {
            productId = item.getExternalProductId();
            configContainer.setProductId(productId);
            productLogsys = item.getProductLogSys();
            configContainer.setProductLogSys(productLogsys);
            productType = item.getProductType();
            configContainer.setProductType(productType);
        }
    }

    /**
     * Returns the configuration prices list for a particular instance
     * 
     * @param inst
     * @param lang
     * @return
     */
    private List<IVariantCondKeyData> getConfigPrices(Instance inst, language lang) {

        // Returns null for a null instance, for no pricing keys, or when the first key is the
        // engine's nil string; otherwise one record per key.
        if (inst == null)
            return null;

        String condKeys[] = inst.getPricingKeys();

        if (condKeys == null || condKeys.length == 0)
            return null;

        if (condKeys[0].equals(CsticType.getNilString()))
            return null;

        String configId = "";
        String configName = getKboManagerRich().getConfigName(inst.getConfig());
        if (configName != null) {
            // The configuration ID is the part of the name before the first "-"; with no "-",
            // Math.max turns the -1 index into 0 and the prefix is empty.
            configId = configName.substring(0, Math.max(0, configName.indexOf("-")));
        }

        // Same format as getExternalInstId: name "17-abc" and uid 5 give "1705".
        String instId = configId + "0" + inst.getUid();
        Config config = inst.getConfig();

        List<IVariantCondKeyData> variantCondKeyList = new ArrayList<IVariantCondKeyData>();
        IVariantCondKeyData tmpCondData = null;
        String tmpCondDesc = null;
        double tmpCondFactor = 0;

        // Each key gets a record with the instance ID, the key and the pricing factor written as
        // text, for example 2.5 becomes "2.5".
        for (String condKey : condKeys) {
            // added data in the struct.
            tmpCondData = new VariantCondKeyData();
            // If the configuration has a condition key, the factor always has
            // a numeric value
            tmpCondFactor = inst.getPricingFactor(condKey);

            tmpCondData.setInstID(instId);
            tmpCondData.setFactor(tmpCondFactor + "");
            tmpCondData.setVkey(condKey);
            variantCondKeyList.add(tmpCondData);

        }
        return variantCondKeyList;
    }

    /**
     * Derives the external ID as the configuration name up to its first "-", then "0", then the
     * uid: "17-abc" with uid 5 gives "1705", and a name without "-" gives "05". A null name gives
     * null.
     */
    private String getExternalInstId(String configName, int instId) {

        if (configName == null)
            return null;
        int index = configName.indexOf("-");
        return configName.substring(0, (index == -1 ? 0 : index)) + "0" + instId;

    }

    /**
     * Null type info gives null; otherwise relations are built from the type info's from and to
     * ADT characteristic names.
     */
    public IItemRelationshipData<Instance> getItemRelationship(
            IItemRelationshipTypeInfo relationData) throws IpcCommandException {

        IItemRelationshipData<Instance> itemRelationshipData = null;
        if (null != relationData) {
            // Build Item relationship
            itemRelationshipData = buildItemRelationship(
                    relationData.getFromADTCsticName(), relationData.getToADTCsticName());

        }
        return itemRelationshipData;

    }

    /**
     * Walks instances in the same order as the sales hierarchy build: all root-configuration
     * instances, then non-root instances of each sub-configuration. Returns null when no instance
     * has any relation value.
     */
    private IItemRelationshipData<Instance> buildItemRelationship(String fromCsticName,
            String toCsticName) throws IpcCommandException {

        Config rootConfig;
        // Retrieve product configuration
        rootConfig = getKboManagerRich().getRootConfig();

        // starting from rootInstance, do recursive dissolving and building of
        // item info
        Instance rootCfgInstances[] = rootConfig.getInstances();
        IItemRelationshipData<Instance> irt = null;
        for (Instance inst : rootCfgInstances) {
            // Method for adding Parent child relationship.
            irt = addItemRelationships(inst, fromCsticName, toCsticName, irt);
        }

        List<Config> subConfigs = getKboManagerRich().getAllSubConfigs(rootConfig, null);
        // The emptiness check also covers a null sub-configuration list.
        if (!DataUtil.isNullorEmpty(subConfigs)) {
            for (Config subConfig : subConfigs) {
                Instance subConfigInstances[] = subConfig.getInstances();
                for (Instance inst : subConfigInstances) {
                    if (!inst.isRootInstance()) {
                        irt = addItemRelationships(inst, fromCsticName, toCsticName, irt);
                    }
                }
            }
        }
        return irt;
    }

    /**
     * 
     * @param inst
     * @param fromCsticName
     * @param toCsticName
     * @return
     * @throws IpcCommandException
     */
    private IItemRelationshipData<Instance> addItemRelationships(Instance inst,
            String fromCsticName, String toCsticName, IItemRelationshipData<Instance> irt)
            throws IpcCommandException {

        // First fill up the childInstIDs list.
        Cstic fromCstic = getKboManagerRich().getCstic(inst, fromCsticName);
        if (fromCstic != null) {

            // Values are read by the helper, then each is resolved to an instance name before
            // lookup.
            List<String> childInstIDs = OrderMapperHelper.getADTCsticValues(fromCstic,
                    getKboManagerRich());
            if (!DataUtil.isNullorEmpty(childInstIDs)) {
                if (null == irt) {
                    irt = new ItemRelationshipData<Instance>();
                }
                for (String instID : childInstIDs) {
                    // ADT values are mapped to real instance names before the KBO manager looks
                    // them up.
                    instID = getFullyQualifiedInstName(fromCstic, instID);
                    Instance childInstance = getKboManagerRich().getInstance(instID);
                    irt.addItemRelationship(inst, childInstance);
                }
            }
        }
        // Add to_item_id from cstic.
        Cstic toCstic = getKboManagerRich().getCstic(inst, toCsticName);
        if (toCstic != null) {
            List<String> childInstIDs = OrderMapperHelper.getADTCsticValues(toCstic,
                    getKboManagerRich());
            if (!DataUtil.isNullorEmpty(childInstIDs)) {
                if (null == irt) {
                    irt = new ItemRelationshipData<Instance>();
                }
                for (String instID : childInstIDs) {
                    instID = getFullyQualifiedInstName(toCstic, instID);
                    Instance parentInstance = getKboManagerRich().getInstance(instID);
                    // Here the direction is reversed: the looked-up instance is the parent and
                    // this instance the child.
                    irt.addItemRelationship(parentInstance, inst);
                }
            }
        }
        return irt;
    }

    /**
     * Only affects which KBO manager is used if called before the manager is first looked up.
     */
    public void setConfigId(String configId) {

        this.configId = configId;
    }

    public String getConfigId() {

        return configId;
    }

}
