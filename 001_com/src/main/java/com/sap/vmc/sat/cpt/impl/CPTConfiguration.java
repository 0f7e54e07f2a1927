/*
 * Builds the process's CPT setup once, in the static initializer. It parses a static configuration
 * shipped with the CPT library and a JTS-specific one, merges them into one CPTConfig with a file
 * storage under this VM's directory, creates the provider from it and registers the layer, request
 * and VM correlator providers. The record factory is then initialized with an origin naming this
 * VM index. The provider is read through getProvider and stays null if parsing or provider
 * creation fails.
 */
package com.sap.vmc.sat.cpt.impl;

import com.sap.engine.lib.cpt.CPTException;
import com.sap.engine.lib.cpt.CPTFactory;
import com.sap.engine.lib.cpt.CPTOrigin;
import com.sap.engine.lib.cpt.CPTProvider;
import com.sap.engine.lib.cpt.CPTRecordFactory;
import com.sap.engine.lib.cpt.config.CPTActionConfig;
import com.sap.engine.lib.cpt.config.CPTConfig;
import com.sap.engine.lib.cpt.config.CPTCorrelatorDefinitionConfig;
import com.sap.engine.lib.cpt.config.CPTMetricDefinitionConfig;
import com.sap.engine.lib.cpt.config.CPTModuleConfig;
import com.sap.engine.lib.cpt.config.CPTProviderConfig;
import com.sap.engine.lib.cpt.config.CPTStorageConfig;
import com.sap.engine.lib.cpt.config.CPTXMLConfigParser;
import com.sap.vmc.core.monitor.vm.VmInfo;
import com.sap.vmc.logging.Location;
import com.sap.vmc.sat.cpt.admin.CPTConstants;
import com.sap.vmc.sat.cpt.correlators.impl.LayerCorrelatorProvider;
import com.sap.vmc.sat.cpt.correlators.impl.RequestCorrelatorProvider;
import com.sap.vmc.sat.cpt.correlators.impl.VmCorrelatorProvider;
import com.sap.vmc.sat.file.impl.FileLockManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

public class CPTConfiguration implements CPTConstants {
    
    /**
     * Declared above the static block, so by Java's textual initialization order it is already set
     * when initJTSConfiguration logs.
     */
    private static Location LOG = Location.getLocation( staticClass( "com.sap.vmc.sat.cpt.impl.CPTConfiguration" ) );
    
    private static final String STORAGE_HANDLER_CLASS = "com.sap.engine.lib.cpt.io.file.FileStorageHandler";

    /**
     * Stays null until CPTFactory succeeds; read only through getProvider.
     */
    private static CPTProvider provider;
    /**
     * Assigned only after both XML files parse; the same object is also passed inside the storage
     * array of the combined config.
     */
    private static CPTStorageConfig storageConfig;
    
    public static final String STORAGE_NAME = "jts-file-storage";

    static {
        // A parse failure makes this return early without throwing, so the record factory origin
        // below is still set.
        initJTSConfiguration();
        final int vmIndex = VmInfo.getStateInfo().getVmIndex();
        // The origin id appends the VM index; for example, index 3 gives "JTS_VM_3".
        CPTRecordFactory.init( new CPTOrigin( "JTS_VM_" + vmIndex, "Java Transaction Server (VM Index = " + vmIndex + ")" ) );
    }

    /**
     * Steps run in a fixed order: parse both configs, build the storage, merge metrics and
     * correlators, create the provider, then register the correlator providers. A parse failure
     * returns before any of the later steps.
     */
    private static void initJTSConfiguration() {

        CPTConfig     statConfig;
        CPTConfig      jtsConfig;

        // read and parse static CPT configuartion definition from runtime
        try {
            // The static definition is loaded through the CPT library's class loader, and the JTS
            // definition below through this class's own loader.
            InputStream in = staticClass("com.sap.engine.lib.cpt.CPTFactory").
                getClassLoader().getResourceAsStream("com/sap/engine/lib/cpt/config/static-cpt-configuration.xml");
            String save_prop = System.getProperty("javax.xml.parsers.DocumentBuilderFactory");
            // The parser factory property is swapped only while the parser is constructed, then
            // restored. If the property was unset, it is cleared again.
            System.setProperty("javax.xml.parsers.DocumentBuilderFactory",
                               "org.apache.crimson.jaxp.DocumentBuilderFactoryImpl");
            CPTXMLConfigParser parser = new CPTXMLConfigParser();
            if (save_prop != null)
                System.setProperty("javax.xml.parsers.DocumentBuilderFactory", save_prop);
            else
                System.clearProperty("javax.xml.parsers.DocumentBuilderFactory");
            statConfig = parser.parse(in);

            // read and parse JTS CPT configuration definition from stand-alone XMl code
            in = staticClass( "com.sap.vmc.sat.cpt.impl.CPTConfiguration" )
                .getClassLoader().getResourceAsStream( "com/sap/vmc/sat/cpt/impl/jts-cpt-configuration.xml" );
            // The swap and restore is repeated for the second parser, so the property is left as
            // it was found after each construction.
            save_prop = System.getProperty("javax.xml.parsers.DocumentBuilderFactory");
            System.setProperty("javax.xml.parsers.DocumentBuilderFactory",
                               "org.apache.crimson.jaxp.DocumentBuilderFactoryImpl");
            parser = new CPTXMLConfigParser();
            if (save_prop != null)
                System.setProperty("javax.xml.parsers.DocumentBuilderFactory", save_prop);
            else
                System.clearProperty("javax.xml.parsers.DocumentBuilderFactory");
            jtsConfig = parser.parse(in);
            
            LOG.infoT( "init", "The JTS CPT configuration has been successfully loaded." );
        } catch (Exception ex) {
            LOG.errorT( "init", "The JTS CPT config XML could not be loaded and parsed. "
                + "The initialization of JTS CPT configuration has been failed!" );
            LOG.catching( "init", ex );
            ex.printStackTrace( System.out );
            return;
        }

        // create storage handler configuration
        Properties props = new Properties();
        // Trace files go to the absolute path of this VM's directory as given by FileLockManager.
        props.setProperty( "storage", FileLockManager.getVmStorage().getAbsolutePath() );
        // Registered under STORAGE_NAME so the provider config below can refer to this storage by
        // that name.
        storageConfig = new CPTStorageConfig( STORAGE_NAME, STORAGE_HANDLER_CLASS, 5, props );
        final CPTStorageConfig storageConfigs[] = { storageConfig };

        // merge metric definitions
        statConfig.addMetricDefinitionConfigs(jtsConfig.getMetricDefinitionConfigs());
        // After the merge, statConfig's list holds both static and JTS metrics, and every one of
        // them is named in the provider config.
        CPTMetricDefinitionConfig metricDefs[] = statConfig.getMetricDefinitionConfigs();
        // copy metric names for CPT provider configuration
        final String metricNames[] = new String[metricDefs.length];
        for (int i=0; i<metricDefs.length; i++) {
            metricNames[i] = metricDefs[i].getName();
        }

        // enable all JTS actions in CPT provider configuration
        final CPTModuleConfig moduleDefs[] = jtsConfig.getModuleConfigs();
        final ArrayList actionList = new ArrayList();
        // Actions come only from the JTS modules, which are also the only modules passed to the
        // combined config; for example, modules with 3 and 2 actions give five names in module
        // order.
        for (int i=0; i<moduleDefs.length; i++) {
            actionList.addAll( Arrays.asList(moduleDefs[i].getActionConfigs()) );
        }
        final String actionNames[] = new String[actionList.size()];
        for (int i=0; i<actionNames.length; i++) {
            actionNames[i] = ((CPTActionConfig)actionList.get(i)).getName();
        }

        // merge correlator definitions
        CPTCorrelatorDefinitionConfig statCorrs[] =
            statConfig.getCorrelatorDefinitionConfigs();
        CPTCorrelatorDefinitionConfig jtsCorrs[] =
            jtsConfig.getCorrelatorDefinitionConfigs();
        // Static correlator definitions come first, then the JTS ones; for example, 4 static and 3
        // JTS definitions give an array of 7 with the JTS entries at indexes 4 to 6.
        CPTCorrelatorDefinitionConfig corrDefs[] =
            new CPTCorrelatorDefinitionConfig[statCorrs.length+jtsCorrs.length];
        System.arraycopy(statCorrs, 0, corrDefs, 0, statCorrs.length);
        System.arraycopy(jtsCorrs, 0, corrDefs, statCorrs.length, jtsCorrs.length);

        // create provider configuration
        CPTProviderConfig providerConfig =
            new CPTProviderConfig(
                     "JTSProvider",
                     "CPT Provider of the JTS environment",
                     true,
                     "application",
                     STORAGE_NAME,
                     metricNames,
                     actionNames);

        // compose static and JTS CPT configuration
        CPTConfig config = new CPTConfig(
                   statConfig.getLayerConfigs(),
                   metricDefs,
                   storageConfigs,
                   corrDefs,
                   moduleDefs,
                   providerConfig);

        // create provider
        try {
            // Layer configs in the combined config come from the static definition only.
            provider = CPTFactory.getProvider(config);
        } catch (CPTException ex2) {
            // On failure the provider stays null, but the correlator providers are still
            // registered below.
            LOG.errorT( "getProvider", "CPT provider for JTS environment could not be created." );
            LOG.catching( "getProvider", ex2 );
        }
        
        // initialize correlator providers
        try {
            // Registration goes through a static method on CPTProvider, so it does not depend on
            // the provider created above. If one constructor throws, the providers after it are
            // not registered.
            CPTProvider.addCorrelatorProvider( new LayerCorrelatorProvider() );
            CPTProvider.addCorrelatorProvider( new RequestCorrelatorProvider() );
            CPTProvider.addCorrelatorProvider( new VmCorrelatorProvider() );
        } catch ( CPTException exp ) {
            exp.printStackTrace( System.out );
        }
    }

    /**
     * Returns null if the static setup failed before or during provider creation.
     */
    static CPTProvider getProvider() {
        return provider;
    }

    /**
     * Delegates directly; the new correlator belongs only to the calling thread.
     */
    public static void createNewRequestCorrelator( final String user,  final String handler,
                                                   final String sessionId, final String transId ) {
        RequestCorrelatorProvider.createNewRequestCorrelator( user, handler, sessionId, 
                                                              transId );
    }
    
    /**
     * Same helper as in SatManagerFactory: it turns a missing class into NoClassDefFoundError so
     * static field initializers can call it.
     */
    static Class staticClass( final String className ) {
        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException cnf ) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( cnf );
        }
    }
}
