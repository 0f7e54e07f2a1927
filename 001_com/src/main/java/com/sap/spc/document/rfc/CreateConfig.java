/*
 * Handles an RFC that builds a new engine configuration and stores it in the global session data.
 * handleRequest reads the product, knowledge-base and optional external-configuration imports and
 * resolves the knowledge base. It reuses a Trace kept in the session, and checkEngineTraceRequired
 * creates one when none exists and debug logging is on. The Trace overload of createConfig builds
 * the configuration from an external configuration when externalConfigProvided accepts EXT_CONFIG,
 * otherwise from a knowledge-base profile. After one check, the handler exports RETURN_CODE and
 * the CONFIG_ID under which ConfigIdManager stored the configuration.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.Trace;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.object_type;
import com.sap.spc.document.rfc.engineTrace.ActivateEngineTrace;
import com.sap.sxe.sys.SAPDate;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.session.SessionData;

import java.util.Hashtable;

/** 
 * handler to create a new configuration for a product or a given knowledge base profile 
 */
public class CreateConfig extends SCECommand implements Handler, ICreateConfig {

    public void init(HandlerContext context) {
    }

    public void destroy() {
    }

    public void handleRequest() throws AbapException {

        // The static helpers below log through this shared handle, so it is assigned before any of
        // them run.
        logging = LoggingServiceFactory.getLoggingHandle(CreateConfig.class.getName());
        EalSession session;
        Trace trace;

        // get a hold on the function call description
        JCoFunction function = functionCall.getCallDescription();
        JCoParameterList imports = function.getImportParameterList();
        SessionData globalData = functionCall.getGlobalSessionData();

        // get importing parameters
        String productId = getImportString(imports, "PRODUCT_ID");
        String productType = getImportString(imports, "PRODUCT_TYPE");
        String kbLogSys = getImportString(imports, "KB_LOGSYS");
        String kbName = getImportString(imports, "KB_NAME");
        String kbVersion = getImportString(imports, "KB_VERSION");
        String kbProfile = getImportString(imports, "KB_PROFILE");
        // KB_ID arrives as an integer but is passed on as its decimal string, or as null when the
        // import yields none.
        Integer kbIdInt = getImportInteger(imports, "KB_ID", false);
        String kbId = null;
        if (kbIdInt != null) {
            kbId = kbIdInt.toString();
        }
        String kbDateStr = getImportString(imports, "KB_DATE");
        SAPDate kbDate = getSapDate(kbDateStr);
        ext_configuration extConfig = null;
        JCoStructure extConfigStr = imports.getStructure("EXT_CONFIG");
        // EXT_CONFIG is converted only when its HEADER carries a ROOT_ID; otherwise extConfig
        // stays null and the profile path is taken later.
        if (externalConfigProvided(extConfigStr))
            extConfig = getExtConfig(extConfigStr);
        Hashtable context = getContext(imports.getTable("CONTEXT"));
        // The knowledge base is resolved before any engine session exists, from the explicit KB
        // keys together with the product and extConfig.
        KnowledgeBase kb = getKnowledgeBase(kbId, kbName, kbVersion, kbLogSys, kbDate, productId, productType, extConfig);
        boolean useTrace = false;
        // USE_TRACE turns useTrace on only for exactly "T"; null or any other value leaves it
        // false.
        if (getImportString(imports, "USE_TRACE") != null)
            if (getImportString(imports, "USE_TRACE").equals("T"))
                useTrace = true;

        // A Trace already kept in the global session data under this attribute name is reused for
        // the new configuration.
        trace = (Trace) globalData.getAttribute("com.sap.sce.front.base.Trace");
        session = new EalSession();
        Config config;
        // A non-null trace comes back unchanged; a new one is built only when none exists and
        // debug logging is on for the ActivateEngineTrace logger, so trace is still null here when
        // that logging is off.
        trace = checkEngineTraceRequired(trace, session);
        // With no trace the boolean overload runs, which tries checkEngineTraceRequired once more
        // before delegating, so both branches end in the Trace overload.
        if (trace == null)
            config = createConfig(session, productId, productType, kb, extConfig, context, kbProfile, useTrace);
        else
            config = createConfig(session, productId, productType, kb, extConfig, context, kbProfile, trace);

        // Fill exporting parameters
        JCoParameterList exports = function.getExportParameterList();
        // RETURN_CODE is 0 when a configuration was created and checked without trace output, 1
        // when the check left trace lines, and 2 when there is no configuration; in that last case
        // no CONFIG_ID is exported.
        int return_code = 0; // all is well

        if (config == null) {
            return_code = 2; // severe error
            exports.setValue("RETURN_CODE", return_code);
            logging.debugT("RETURN_CODE = " + return_code);
            return;
        }

        // Auto-check is switched on and a full check runs once before the trace is read, so any
        // lines the check writes count toward RETURN_CODE.
        config.setAutoCheck(true);
        logging.debugT("XY: Calling Config.Check()from CreateConfig.handleRequest()");
        config.check();
        // The trace is read back from the configuration itself; with three trace lines, for
        // example, RETURN_CODE becomes 1 while the configuration is still stored and its id
        // exported.
        trace = config.getTrace();
        if (trace != null)
            if (trace.getTraceLinesCount() > 0)
                return_code = 1; // not all is well

        logging.debugT("RETURN_CODE => " + return_code);
        exports.setValue("RETURN_CODE", return_code);
        //  Key management methods
        String configId = ConfigIdManager.setConfig(globalData, config);
        exports.setValue("CONFIG_ID", configId);
        logging.debugT("CONFIG_ID=>" + configId);
        return;
    }

    /**
     * Builds a NAME to VALUE map from the CONTEXT table; a null or empty table gives an empty map,
     * not null. Rows with an empty NAME or VALUE are skipped, and a repeated NAME overwrites the
     * earlier value, e.g. rows (A,1), (B,""), (A,2) give {A=2}.
     */
    public static Hashtable getContext(JCoTable contextTable) {
        Hashtable context = new Hashtable();

        if (contextTable == null)
            return context;
        if (contextTable.getNumRows() == 0)
            return context;
        logging.debugT("CONTEXT entries:");
        for (int i = 0; i < contextTable.getNumRows(); i++) {
            contextTable.setRow(i);
            String key = contextTable.getString("NAME");
            String value = contextTable.getString("VALUE");
            if (key.equals("") || value.equals("")) {
                logging.debugT("Omitting NAME/VALUE=" + key + "/" + value);
            } else {
                logging.debugT("Entering NAME/VALUE=" + key + "/" + value);
                context.put(key, value);
            }
        }
        return context;
    }

    /**
     * Returns true only when the structure, its HEADER substructure and a ROOT_ID that
     * checkForNull leaves non-null are all present; each of the three failing cases logs F and
     * returns false, while success logs T.
     */
    public static boolean externalConfigProvided(JCoStructure extConfigStr) {
        final String sublocation = "externalConfigProvided->(...)";
        logging.entering(sublocation);
        if (extConfigStr == null) {
            logging.debugT(sublocation + " ?: " + "F");
            logging.exiting(sublocation);
            return false;
        }
        JCoStructure header = extConfigStr.getStructure("HEADER");
        if (header == null) {
            logging.debugT(sublocation + " ?: " + "F");
            logging.exiting(sublocation);
            return false;
        }
        String rootId = header.getString("ROOT_ID");
        rootId = checkForNull(rootId);
        if (rootId == null) {
            logging.debugT(sublocation + " ?: " + "F");
            logging.exiting(sublocation);
            return false;
        }
        logging.debugT(sublocation + " ?: " + "T");
        logging.exiting(sublocation);
        return true;
    }

    /**
     * Creates the configuration in the session with the given trace, which may be null. An
     * external configuration takes precedence, and kbProfile is then not consulted; otherwise
     * kbProfile is used when given, else the first profile the knowledge base lists for the
     * product. Every path either returns a non-null Config or throws AbapException
     * COMMAND_EXCEPTION.
     */
    private static Config createConfig(EalSession session, String productId, String productType, KnowledgeBase kb, ext_configuration extConfig, Hashtable context, String kbProfile, Trace trace)
        throws AbapException {

        object_type ooType = null;

        // PRODUCT_TYPE, when present, is mapped to an object type whose table name narrows the
        // profile lookup below.
        if (productType != null) {
            ooType = object_type.kbrtx_get_object_type_for_product_type(productType);
        }
        
        Config config = null;

        if (extConfig != null) {
            // create the configuration from the external configuration data
            config = session.createConfig(kb, extConfig, context, trace, null);
            if (config == null) {
                String exc = "Couldn't load configuration";
                logging.errorT(exc);
                throw new AbapException("COMMAND_EXCEPTION", exc);
            }
        } else {
        
            String profile = kbProfile;

            if (profile == null) {

                String[] profiles;
                // When the product type maps to an object type, profiles are looked up by its
                // table name and the product id; otherwise, including when no product type was
                // given, by product id alone.
                if (ooType != null) {
                    profiles = kb.getProfiles(ooType.kbrtx_get_table_name(), productId);
                } else {
                    profiles = kb.getProfiles(productId);
                }
                // Without any profile no configuration can be built, so the request fails here.
                if (profiles.length == 0) {
                    String exc = "Note: 531439 No knowledge base profile found for product " + productId;
                    logging.errorT(exc);
                    throw new AbapException("COMMAND_EXCEPTION", exc);
                }
                // With several profiles the first listed one wins, e.g. profiles {P1, P2} select
                // P1.
                profile = profiles[0];
            }

            // Now everything set to create the configuration
            config = session.createConfig(kb, profile, context, trace, null);
            if (config == null) {
                String exc = "Couldn't create configuration";
                logging.errorT(exc);
                throw new AbapException("COMMAND_EXCEPTION", exc);
            }
        }

        return config; 
    }

    /**
     * Logs the request inputs, then delegates to the Trace overload with whatever
     * checkEngineTraceRequired yields for a null start: a new debug trace when debug logging is
     * on, null otherwise.
     */
    private static Config createConfig(EalSession session, String productId, String productType, KnowledgeBase kb, ext_configuration extConfig, Hashtable context, String kbProfile, boolean useTrace)
        throws AbapException {

        String sublocation = "createConfig(...)";
        logging.entering(sublocation);
        logging.debugT("productId \t\t= " + productId);
        logging.debugT("productType \t= " + productType);
        logging.debugT("extConfig\t \t= " + extConfig);
        logging.debugT("context \t\t= " + context);
        logging.debugT("kbProfile\t \t= " + kbProfile);
        Trace trace = null;
        trace = checkEngineTraceRequired(trace, session);

        return createConfig(session, productId, productType, kb, extConfig, context, kbProfile, trace);
    }

    /**
     * Returns engTrace unchanged unless debug logging is on for the ActivateEngineTrace logger and
     * engTrace is null; only then builds a new Trace for the session. Each of the seven modules
     * CSTR, RULE, PCND, PROC, SCND, ACT and TABL is added for input and output, and both levels
     * are set to 4 after each module.
     */
    private static Trace checkEngineTraceRequired(Trace engTrace, EalSession session) {

        logging.entering("checkEngineTraceRequired()");
        ILoggingHandle log = LoggingServiceFactory.getLoggingHandle(ActivateEngineTrace.class.getName());

        if (log.beDebug()) { // engine trace is created automatically when debug logging is on

            if (engTrace == null) {
                logging.debugT("Engine trace has to be created...");
                Trace trace = new Trace(session);

                String module = "CSTR";
                int level = 4;
                trace.addInputModule(module); // switch debug trace on
                trace.addOutputModule(module); // for the next log entries
                trace.setInputLevel(level);
                trace.setOutputLevel(level);

                module = "RULE";
                trace.addInputModule(module); // switch debug trace on
                trace.addOutputModule(module); // for the next log entries
                trace.setInputLevel(level);
                trace.setOutputLevel(level);
    
                module = "PCND";
                trace.addInputModule(module); // switch debug trace on
                trace.addOutputModule(module); // for the next log entries
                trace.setInputLevel(level);
                trace.setOutputLevel(level);
    
                module = "PROC";
                trace.addInputModule(module); // switch debug trace on
                trace.addOutputModule(module); // for the next log entries
                trace.setInputLevel(level);
                trace.setOutputLevel(level);

                module = "SCND";
                trace.addInputModule(module); // switch debug trace on
                trace.addOutputModule(module); // for the next log entries
                trace.setInputLevel(level);
                trace.setOutputLevel(level);

                module = "ACT";
                trace.addInputModule(module); // switch debug trace on
                trace.addOutputModule(module); // for the next log entries
                trace.setInputLevel(level);
                trace.setOutputLevel(level);

                module = "TABL";
                trace.addInputModule(module); // switch debug trace on
                trace.addOutputModule(module); // for the next log entries
                trace.setInputLevel(level);
                trace.setOutputLevel(level);

                // If activation throws, the failure is only logged, and the new trace is still
                // returned and used for the configuration.
                try {
                    trace.activate();
                } catch (Exception e) {
                    String text = "Could not activate engine trace";
                    logging.debugT(text);
                    logging.throwing(e);
                }
                engTrace = trace;
                logging.debugT("Engine trace succesfully created...");
            }
        }

        return engTrace;

    }
}
