/*
 * Returns the value containers of one characteristic of an instance, optionally narrowed to the
 * values that can still be assigned. executeCommand resets the KBO delta and validates the
 * configuration and arguments. It then resolves the instance, by integer ID in classical mode or
 * through the KBO manager otherwise, and builds a CsticData container with ContainerUtil. When
 * only assignable values are requested, getCsticValues computes the assignable domain and the
 * container's values are filtered against it. Monitoring is opened on entry and closed in the
 * finally block.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.Instance;

import java.util.ArrayList;
import java.util.List;

/**@
 * Use this command is to get the values of a cstic of a particular instance.
 */
public class GetCsticValues extends SCECommand {

    /**
     * Component name shared by monitoring and by the logging locations of both methods.
     */
    private static String compGetCsticValues = GetCsticValues.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory
            .getLoggingHandle(compGetCsticValues);

    public GetCsticValues(ConfigSessionManager configManager) {
        super(configManager);
    }

    /**
     *
     * @param instanceId - the instance ID
     * @param csticName - the cstic name
     * @param assignableValuesOnly - if true only assignable values
     * @return the values of the cstic
     * @throws IpcCommandException
    **/
    public ICsticValueData[] executeCommand(final String instanceId, final String csticName, final boolean assignableValuesOnly, final String configId)
            throws IpcCommandException {
        // Closed in the finally block, so the validation exceptions below still end the
        // measurement.
        startMonitoring(compGetCsticValues);

        try {

            String subLocation = compGetCsticValues + " executeCommand{..}";
            logging.entering(subLocation);

            KBOManager kboManager = getKBOManager(configId);
            // The delta is reset before the configuration lookup, and only when a manager exists.
            if(!DataUtil.isNullorEmpty(kboManager)){
                kboManager.resetDelta();
            }
          
            Config config = null;
            config = getConfig(configId);

            // Must precede config.isClassical() below, which dereferences config.
            checkIfConfigNull(config, logging);

            // Both IDs are required; a missing one produces the CMD08 message, which is logged and
            // thrown.
            if (instanceId == null || csticName == null) {
                String exc = formMessage("CMD08");
                logErrorAndThrowException(logging, exc);
            }

            Instance instance = null;
            Instance lastInstance = null;
            Instance superiorInst;
            Cstic cstic = null;
            OrchestratedInstance orchInst = null;
            CsticValueData[] csticValueDataArray = null;

            boolean isModelClassical = config.isClassical();

            // When the session's KBO switch is off, the classical path is forced regardless of the
            // model.
            if (!this.configSessionManager.isKboSwitchBoo()) {
                isModelClassical = true;
            }

            // In classical mode the ID must be numeric and resolve to an instance; that instance
            // is also the one the container is built from.
            if (isModelClassical) {/*Classical Mode*/

                checkIfInstIsNumber(instanceId);
                instance = config.getInstance(Integer.parseInt(instanceId));
                checkIfInstanceNull(instance, logging, instanceId);
                lastInstance = instance;
            } else {
                // In KBO mode lastInstance is always null at this point, so the manager's instance
                // is taken whenever a manager exists.
                if (!DataUtil.isNullorEmpty(kboManager)){
                    superiorInst =kboManager.getInstance(instanceId);
                    if(lastInstance==null)
                        lastInstance = superiorInst;
                }
            }

            logging.exiting(subLocation);

            // The container is built from lastInstance with the KBO manager; a null container
            // makes the method return null rather than an empty array.
            CsticData csticCont = ContainerUtil.createCsticCont(csticName, lastInstance, false, kboManager);
            if (null == csticCont) {
                return null;
            } else {
                // The engine cstic is fetched again for the domain calculation; if it is null,
                // filtering is skipped and all container values are returned.
                cstic = lastInstance.getCstic(csticName);
                if (assignableValuesOnly && cstic != null) {
                    // Only the assignable values are kept, together with the values already assigned.
                    String[] assignableValues = getCsticValues(cstic, true, kboManager);
                    List<ICsticValueData> values = new ArrayList<ICsticValueData>();
                    for (ICsticValueData value : csticCont.getCsticValues()) {
                        // A value survives if it is already assigned or found in the assignable
                        // domain (isPresentInArray answering "Y"). Example: container values A, B,
                        // C with A assigned and assignable domain {B} keeps A and B.
                        if (value.getValueAssigned() || "Y".equals(DataUtil.isPresentInArray(value.getValueName(), assignableValues))) {
                            values.add(value);
                        }
                    }
                    csticCont.setCsticValues(values.toArray(new ICsticValueData[values.size()]));
                }
                return csticCont.getCsticValues();
            }
        } finally {
            endMonitoring(compGetCsticValues);
        }

    }

    /**
     * Chooses a value domain from the cstic and type flags, then maps each entry through the KBO
     * manager. executeCommand only ever calls it with assignableValuesOnly true.
     */
    private String[] getCsticValues(Cstic cstic, boolean assignableValuesOnly, KBOManager kboManager) {
        String sublocation = compGetCsticValues + "getCsticValues(...)";
        logging.entering(sublocation);
        CsticType csticType = cstic.getType();
        String[] values = new String[0];
        // Possible-values path: the typical domain when additional values are allowed, otherwise
        // the interval, static or dynamic domain.
        if (!assignableValuesOnly) {
            // only the possible values
            if (csticType.isAdditionalValuesAllowed()) {
                // additional values are possible - return typical domain
                values = cstic.getTypicalDomain();
            } else {
                // only specified values
                if (cstic.isDomainAnInterval()) {
                    values = cstic.getDynamicDomainLanguageDependent();
                } else {
                    values = cstic.getStaticDomain();
                    // A null static domain falls back to the typical domain; an empty one switches
                    // to the dynamic domain only when the domain is restrictable, otherwise it
                    // stays empty.
                    if (values == null) {
                        // static domain not set - return typical domain
                        values = cstic.getTypicalDomain();
                    } else if (values.length == 0 && csticType.isDomainRestrictable()) {
                        // static domain was set but it was empty and this is a restrictable domain -
                        // return configurated
                        // values only
                        values = cstic.getDynamicDomain();
                    }
                }
            }
        } else {
            // returned assignable values only
            if (cstic.isDomainAnInterval()) {
                // Assignable path: intervals use the language-dependent dynamic domain,
                // restrictable domains the dynamic domain, and all others the typical domain.
                values = cstic.getDynamicDomainLanguageDependent();
            } else if (csticType.isDomainRestrictable()) {
                values = cstic.getDynamicDomain();
            } else {
                values = cstic.getTypicalDomain();
            }
        }

        // Null or empty domains are returned unchanged, with no ADT conversion and no debug
        // output.
        if (!DataUtil.isNullorEmpty(values)) {
            StringBuffer buffer = null;
            // The trace buffer is built only when debug logging is on; the loop then checks buffer
            // for null instead of asking the logger again.
            if (logging.beDebug()) {
                buffer = new StringBuffer();
                buffer.append(cstic.getName() + ": values = ");
            }

            // convert the values to their actual ADT values via the KBO manager
            for (int i = 0; i < values.length; i++) {
                // Each non-empty entry is overwritten in place in the values array with the
                // manager's ADT value; without a manager the raw domain strings are kept.
                if (!DataUtil.isNullorEmpty(kboManager) && !DataUtil.isNullorEmpty(values[i])) {
                    values[i] = kboManager.getActualADTValue(cstic, values[i]);
                }
                if (buffer != null) {
                    buffer.append(values[i]);
                    buffer.append("/");
                }
            }

            if (logging.beDebug()) {
                logging.debugT(buffer.toString());
            }
        }

        logging.exiting(sublocation);
        return values;
    }

}
