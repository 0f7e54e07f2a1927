package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.KbUtils;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.vmc.exception.BaseException;

/**
 * This command is used to assign a AT type CSTIC to a existing relationship.
 */
public class CreateInstanceAtRelation extends SCECommand {
    // component name
    private static String compCreateInstanceAtRelation = CreateInstanceAtRelation.class
            .getName();

    // instantiate logging
    private static final ILoggingHandle logging = LoggingServiceFactory
            .getLoggingHandle(compCreateInstanceAtRelation);

    /**
     * Constructor
     * 
     * @param configSessionManager
     */
    public CreateInstanceAtRelation(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * @return IDeltaBean
     * 
     * @throws IpcCommandException
     */
    public IDeltaBean executeCommand(String configSessionId, String instId,
            String adtCsticName, String instanceTypeId) throws IpcCommandException {
        // check for logger entry point
        String subLocation = compCreateInstanceAtRelation
                + " executeCommand{..}";
        logging.entering(subLocation);

        // get instance of KBO manager for this configuration
        KBOManager kboManager = getKBOManager(configSessionId);

        // activate delta bean and get a instance for configuration
        // against a instance id
        if (!DataUtil.isNullorEmpty(kboManager)) {
            // The delta is cleared before population is switched on, so the returned delta bean
            // holds only the changes made by this command.
            kboManager.resetDelta();
            kboManager.activateRemoteDeltaBeanPopulation();

            Instance inst = kboManager.getInstance(instId);
            // find out root or non-root instances
            if (!DataUtil.isNullorEmpty(inst)) {
                Config instConfig = inst.getConfig();
                // The config name is the text before the first "|" of the instance type id. An id
                // without "|" makes indexOf return -1, and substring then throws
                // StringIndexOutOfBoundsException.
                String instTypeConfigname = instanceTypeId.substring(0,
                        instanceTypeId.indexOf("|"));
                Config instTypeConfig = kboManager
                        .getConfig(instTypeConfigname);
                Config subConfig = kboManager.getSubordinateConfiguration(inst);
                Config parentConfig = null;
                // A parent config is looked up only for a root instance, through its orchestrated
                // instance's first shared instance. For a non-root instance parentConfig stays
                // null and never matches below.
                if(inst.isRootInstance()) {
                    // get orchestrated instance for configuration
                    OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
                    if(orchInst != null) {
                        // get mapped instance
                        Instance mappedInst = orchInst.getFirstSharedInstance();
                        if(mappedInst != null) {
                            // get config to which this instance is bound
                            parentConfig = mappedInst.getConfig();
                        }
                    }
                }
                
                // validate the instance type and instance for a match
                if (instTypeConfig.equals(instConfig)) {
                    createAndSetInstance(inst, adtCsticName, instConfig,
                            instanceTypeId, kboManager);
                }

                if (instTypeConfig.equals(subConfig)) {
                    // get root instance for that configuration
                    createAndSetInstance(subConfig.getRootInstance(),
                            adtCsticName, subConfig, instanceTypeId, kboManager);
                }
                
                // check for parent configuration
                if(instTypeConfig.equals(parentConfig)) {
                    // get root instance for parent configuration
                    if(inst.isRootInstance()) {
                        createAndSetInstance(parentConfig.getRootInstance(), adtCsticName, parentConfig, instanceTypeId, kboManager);
                    }
                    else {
                        // This branch is reached only if parentConfig was set, which happens only
                        // for root instances; it logs at debug level and does not throw.
                        String exc = formMessage("CMD39", inst.getFullName());
                        logging.debugT(exc);
                    }
                }
                
                // The command fails only when the instance type's config matches none of the three
                // candidate configs.
                if (!instTypeConfig.equals(instConfig)
                        && !instTypeConfig.equals(subConfig)
                        && !instTypeConfig.equals(parentConfig)) {
                    String exc = formMessage("CMD40");
                    logErrorAndThrowException(logging, exc);
                }
            }
        }

        // Population is switched off and the delta is returned only when a KBO manager exists;
        // without one, null is returned and nothing was changed.
        if (!DataUtil.isNullorEmpty(kboManager)) {
            kboManager.deactivateRemoteDeltaBeanPopulation();
            return kboManager.getDeltaBean();
        }
        return null;
    }

    /**
     * creates new instance and set to the instance
     * 
     * @param inst
     * @param atCsticName
     * @param config
     * @param instanceTypeId
     * @param kboManager
     * @throws IpcCommandException 
     */
    private void createAndSetInstance(Instance inst, String atCsticName,
            Config config, String instanceTypeId, KBOManager kboManager) throws IpcCommandException {
        // get cstic from instance
        Cstic cstic = inst.getCstic(atCsticName);

        // A missing cstic is skipped silently; only a cstic that exists but is not of ADT type is
        // reported as an error.
        if (!DataUtil.isNullorEmpty(cstic)) {
            // validate the type of cstic
            if (cstic.getType().isADT()) {
                InstanceType instanceType = KbUtils.getInstanceType(config,
                        instanceTypeId);

                Instance nonPartInst = null;
                if (!DataUtil.isNullorEmpty(instanceType)) {
                    // When the instance type is not found in this config, no instance is created
                    // and the cstic is left unchanged.
                    nonPartInst = config.createInstance(instanceType);
                }

                // validate the instance
                if (!DataUtil.isNullorEmpty(nonPartInst)) {
                    // get owner for instance
                    explc_owner owner = (explc_owner) inst.getConfig()
                            .getSceConfig().tms_get_user_owner();

                    // instantiate cstic value data
                    ICsticValueData[] csticValueDataArray = new ICsticValueData[1];
                    // The cstic receives exactly one value: the fully qualified name of the newly
                    // created instance.
                    csticValueDataArray[0] = new CsticValueData();
                    // set fully qualified name of instance
                    csticValueDataArray[0].setValueName(kboManager
                            .getFullyQualifiedInstanceName(nonPartInst));
                    // assign instance value to cstic
                    try {
                        // The boolean passed as false, together with the owner from the instance's
                        // own config, controls how the value is written; engine BaseExceptions are
                        // rethrown as IpcCommandException with only their message kept.
                        kboManager.setCsticValues(cstic, csticValueDataArray, false, config, owner);
                    } catch (BaseException e) {
                       throw new IpcCommandException(e.getMessage());
                    }
                }
            } else {
                String exc = formMessage("CMD34", atCsticName);
                logErrorAndThrowException(logging, exc);
            }
        }
    }

}
