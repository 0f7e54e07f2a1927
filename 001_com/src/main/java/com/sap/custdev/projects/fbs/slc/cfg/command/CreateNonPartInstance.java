/*
 * Creates a new non-part instance in a configuration and returns the change delta recorded by the
 * KBO manager. Both overloads load the config, require an instance type ID, reset the delta and
 * turn on remote delta bean population before creating, turn it off afterwards, and return the
 * delta bean. The two-argument form finds the type by matching a numeric uid among the config's
 * non-part instance types and creates the instance through Config. For non-classical models it
 * first reads the target config name and uid out of a pipe-separated ID. The five-argument form
 * always splits "configName|typeId", resolves the type through KbUtils and passes creation to the
 * manager together with the caller's trigger, owner and jtype.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.KbUtils;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sxe.tms.imp.tmsc_trigger;

/**
 * The CreateNonPartInstance class is used to create non-part instances.
 * 
 */

public class CreateNonPartInstance extends SCECommand {
    // component name
    private static String compCreateNonPartInstance = CreateNonPartInstance.class
            .getName();

    // instantiate logging
    private static final ILoggingHandle logging = LoggingServiceFactory
            .getLoggingHandle(compCreateNonPartInstance);

    public CreateNonPartInstance(ConfigSessionManager configSessionManager) {
        super(configSessionManager);

    }

    /**
     * Create a non-part instance
     * 
     * @param configId
     * @param instanceTypeID
     * 
     * @throws IpcCommandException
     */
    public IDeltaBean executeCommand(String configId, String instanceTypeID)
            throws IpcCommandException {
        // Monitoring started here is closed in the finally block, so it also ends when an
        // exception leaves the method.
        startMonitoring(compCreateNonPartInstance);

        try {
            String subLocation = compCreateNonPartInstance + " executeCommand{..}";
            logging.entering(subLocation);
            
            Config config = this.getConfig(configId);
            // Chk if config reference is null
            this.checkIfConfigNull(config, logging);
            
            boolean isModelClassical = config.isClassical();
            // With the KBO switch off the model is handled as classical whatever the config says,
            // so the ID is then read as a plain numeric uid and the loaded config is used as is.
            if (!(this.configSessionManager.isKboSwitchBoo())) {
                isModelClassical = true;
            }
            
            KBOManager kboMgr = null;
            
            // A null ID is reported as CMD08 before any parsing, because the substring calls below
            // would fail on null.
            if (instanceTypeID == null) {
                // key instType must be specified
                String exc = formMessage("CMD08");
                logErrorAndThrowException(logging, exc);
            }
            
            InstanceType instanceType = null;
            Instance nonPartInstance = null;
            
            // get KBO Manager
            kboMgr = this.getKBOManager(configId);
            // The delta is cleared and population switched on before any creation, so the returned
            // delta bean holds only this command's changes.
            if (!DataUtil.isNullorEmpty(kboMgr))
            {
                kboMgr.resetDelta();
                kboMgr.activateRemoteDeltaBeanPopulation();
            }
            if (!isModelClassical) {

                // The config name is taken up to the first '|' and the uid after the last '|'. For
                // example "CFG1|X|42" gives config "CFG1" and uid "42", and middle segments are
                // ignored. An ID with no '|' makes substring(0, -1) throw
                // StringIndexOutOfBoundsException.
                String parseConfigname = instanceTypeID.substring(0,
                        instanceTypeID.indexOf("|"));
                String parseInstTypeId = instanceTypeID.substring(
                        instanceTypeID.lastIndexOf("|") + 1, instanceTypeID
                                .length());
                // The config is switched to the named one only when a manager exists; otherwise
                // the config loaded by configId stays in use.
                if (!DataUtil.isNullorEmpty(kboMgr)) {
                    config = kboMgr.getConfig(parseConfigname);
                }

                instanceTypeID = parseInstTypeId;
            }
            if (!DataUtil.isNullorEmpty(instanceTypeID)) {
                // For classical models the whole ID must be numeric, e.g. "42"; any other text
                // makes parseInt throw NumberFormatException.
                int id = Integer.parseInt(instanceTypeID);
                
                InstanceType[] instanceTypes = config.getNonPartInstanceTypes();
                if (!DataUtil.isNullorEmpty(instanceTypes)) {
                    // Linear search that stops at the first type whose uid equals the ID. If
                    // nothing matches, instanceType stays null, no instance is created, and the
                    // delta is still returned.
                    for (int i = 0; i < instanceTypes.length; i++) {
                        int uid = instanceTypes[i].getUid();
                        if (uid == id) {
                            instanceType = instanceTypes[i];
                            break;
                        }
                    }
                }
            }
            if (!DataUtil.isNullorEmpty(instanceType))  {
                nonPartInstance = config
                        .createInstance(instanceType);
            }
            
            if (nonPartInstance != null) {
                // The name is built only when debug logging is on. Non-classical models log the
                // manager's fully qualified name instead of the plain full name.
                if (logging.beDebug()) {
                    String instName = nonPartInstance.getFullName();
                    if (!isModelClassical) {
                        instName = kboMgr.getFullyQualifiedInstanceName(nonPartInstance);
                    }
                    logging.debugT("non part instance created :"+instName);  
                }
            }
            
            logging.exiting(subLocation);
            if (!DataUtil.isNullorEmpty(kboMgr))
            {
                kboMgr.deactivateRemoteDeltaBeanPopulation();
                // The new instance's ID, taken from the manager's semi name for its ddb instance,
                // is written onto the delta bean so the caller can address the instance it just
                // created.
                if (nonPartInstance != null) {
                    kboMgr.getDeltaBean().setNewInstanceID(kboMgr.getSemiInstName((ddbc_inst) nonPartInstance.getDdbInst()));
                }
                return kboMgr.getDeltaBean();
            }
            else
            {
                // Without a manager the method returns null, even if an instance was created.
                return null;
            }            
        } finally {
            endMonitoring(compCreateNonPartInstance);
        }
    } 
    /**
     * Five-argument overload that always treats the ID as "configName|typeId", whether or not the
     * model is classical. It splits at the first '|', so "CFG1|T1" gives config "CFG1" and type
     * "T1", while "A|B|C" gives type "B|C".
     */
    public IDeltaBean executeCommand(String configId, String instanceTypeID, explc_owner owner, tmsc_trigger trigger, int jtype)throws IpcCommandException {
        
        startMonitoring(compCreateNonPartInstance);
       
        try {
            String subLocation = compCreateNonPartInstance + " executeCommand{..}";
            logging.entering(subLocation);
            Config config = this.getConfig(configId);
            // Chk if config reference is null
            this.checkIfConfigNull(config, logging);
            KBOManager kboMgr = null;
            if (instanceTypeID == null) {
                // key instType must be specified
                String exc = formMessage("CMD08");
                logErrorAndThrowException(logging, exc);
            }
             
            InstanceType instanceType = null;
            // get KBO Manager
            kboMgr = this.getKBOManager(configId);
            if (!DataUtil.isNullorEmpty(kboMgr))
            {
                kboMgr.resetDelta();
                kboMgr.activateRemoteDeltaBeanPopulation();
            }
            String parseConfigname = instanceTypeID.substring(0,instanceTypeID.indexOf("|"));
            String parseInstname = instanceTypeID.substring(instanceTypeID.indexOf("|") + 1,instanceTypeID.length());
            if (!DataUtil.isNullorEmpty(kboMgr)) {
                config = kboMgr.getConfig(parseConfigname);
            }

            instanceTypeID = parseInstname;
            if(instanceTypeID != null)
            {
                // KbUtils resolves the type from the text after the pipe within the config chosen
                // above.
                instanceType = KbUtils.getInstanceType(config,instanceTypeID);
            }           
            // Creation happens inside the manager with the caller's trigger, owner and jtype.
            // Unlike the other overload, no new instance ID is set on the delta bean here.
            kboMgr.createNonPartInstance(config, instanceType, trigger, owner, jtype);         
            
            // deactivate delta bean population
            kboMgr.deactivateRemoteDeltaBeanPopulation();
            logging.exiting(subLocation);
            return kboMgr.getDeltaBean();
            
        } 
    finally {
        endMonitoring(compCreateNonPartInstance);
        }
     }
}
