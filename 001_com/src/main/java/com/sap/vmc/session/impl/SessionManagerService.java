package com.sap.vmc.session.impl;

import com.sap.vmc.config.ConfigException;
import com.sap.vmc.config.ConfigManager;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configurable;
import com.sap.vmc.config.Configuration;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;
import com.sap.vmc.service.core.Lifecycle;
import com.sap.vmc.service.core.Service;
import com.sap.vmc.service.core.ServiceException;
import com.sap.vmc.service.core.ServiceInfo;
import com.sap.vmc.service.core.ServiceLocator;
import com.sap.vmc.service.core.ServiceNotAvailableException;
import com.sap.vmc.service.core.ServiceUser;
import com.sap.vmc.service.core.VersionInfo;

/**
 * Component within the service engine that provides the session management service.
 */
public class SessionManagerService implements Service, Configurable, Lifecycle, ServiceUser, LoggingConstants {
    /**
     * Trace location used. Defaults to the class name.
     */
    private static final Location location = Location.getLocation(com.sap.vmc.session.impl.SessionManagerService.class);
    
    private ServiceLocator locator = null;
    
    /**
     * Log category used.
     */
    private static final LocalizableCategory category = LocalizableCategory.getCategory(Category.SYS_SERVER, 
            "SessionManagement");

    /**
     * Name of the service that is provided by this component.
     */
    private static final String NAME = "SessionManagement";

    /**
     * The version of the service that is provided by this component.
     */
    private static final VersionInfo VERSION = new VersionInfo(1, 0, 0);

    /**
     * Interface of the service that is provided by this component.
     */
    private static final Class INTERFACE = com.sap.vmc.session.admin.SessionManager.class;
    
    /**
     * Name of the class that implements the store for sessions.
     */
    private static final String DWJ_SC_STORE_CLASSNAME = "com.sap.vmc.session.impl.DwjSessionStore";
    
    /**
     * Name of the default store class
     */
    private static final String DEFAULT_STORE_CLASSNAME = DWJ_SC_STORE_CLASSNAME;
    
    private int useCount;

    /**
     * The component's singelton instance.
     */
    private static com.sap.vmc.session.admin.SessionManager instance;

    /**
     * Configuration object that holds this component's configuration.
     */
    private Configuration configuration;

    /**
     * Returns the name of the service that is provided by this component.
     */
    public String getName() {
        return NAME; 
    }

    /**
     * Returns the version of the service provided by this component. 
     */
    public VersionInfo getVersion() {
        return VERSION;
    }

    /**
     * Returns the interface of the service that is provided by this component. 
     */
    public Class getServiceInterface() {
        return INTERFACE;
    }
    
    /**
     * Returns the service object. 
     */
    public Object getServiceObject() {
        // Every hand-out increments the counter; callers are expected to balance it through
        // releaseServiceObject().
        useCount++;
        return instance;
    }

    /**
     * Releases the service object. 
     */
    public void releaseServiceObject(Object serviceObject) {
        // Only the current singleton decrements the count. An object handed out before a later
        // init() replaced the instance is ignored.
        if (serviceObject == instance) {
            useCount--;
        }
    }

    /**
     * Sets the configuration. 
     */
    public void configure(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * initialises the service.
     * @throws ServiceNotAvailableException thrown in case no storage provider could be loaded
     */
    public void init() throws ServiceException, ServiceNotAvailableException {
        final boolean debug = location.beDebug();

        // Configuration is fetched from the ConfigManagement service only when configure() was not
        // called first; a configuration set through configure() always takes precedence.
        if (this.configuration == null) {
            // find the configmanager service
            final ServiceInfo configManInfo = locator.lookup("ConfigManagement");
            
            if (configManInfo != null)  {
                final Class confInterface = configManInfo.getServiceInterface();
                // The ConfigManagement service is used only if its interface is ConfigManager or a
                // supertype of it, so the cast of the service object below cannot fail.
                if (confInterface.isAssignableFrom(com.sap.vmc.config.ConfigManager.class)) {
                    final Service configManService = locator.connect(configManInfo);
                    final ConfigManager configManager = (ConfigManager)configManService.getServiceObject();
                    try {
                        this.configuration = configManager.retrieveConfig("session", "config");
                    }
                    catch (final ConfigException e) {
                        // can run without configuration.
                        location.warningT("The configuration of SessionManagement could not be retrieved.");
                    }
                    finally {
                        // Both releases run even when retrieval fails, so the service object and
                        // the connection are always handed back to the locator.
                        configManService.releaseServiceObject(configManager);
                        this.locator.release(configManService);
                    }
                }
            }
        }
        
        // initialize storage
        String className = "com.sap.vmc.session.impl.DwjSessionStore";
        ConfigNode rootNode = null;
        com.sap.vmc.session.persistence.SessionStore storageProvider = null;

        // handle configuration for store
        if (null == this.configuration) {
            location.infoT("The SessionManagement is running without configuration profile.");
        } else {
            // A missing or valueless "store" child keeps the default class name; only a non-null
            // string replaces it.
            rootNode = this.configuration.getConfigNode();
            final ConfigNode child = rootNode.getChildNode("store");
            if (null != child && null != child.getString()) {
                className = child.getString();
                location.debugT("init", "Using configured store className=<{0}>.", new Object[] { className });
            } else if (debug) {
                // use default
                className = DEFAULT_STORE_CLASSNAME;
                location.debugT("init", "No store configured, using default className=<{0}>.", 
                    new Object[] { className });
            }
        }

        // whether the default store is being used
        boolean defaultStore = DEFAULT_STORE_CLASSNAME.equals(className);

        // load storage provider
        try {
            // provider class
            final Class clazz = Class.forName(className);

            // The class must have a public no-argument constructor and must implement
            // SessionStore. A class that does not implement it causes a ClassCastException, which
            // is caught by the Throwable branch below.
            storageProvider = (com.sap.vmc.session.persistence.SessionStore)clazz.newInstance();

        } catch (final ClassNotFoundException ex) {
            // failed to load the implemenation class specified in the configuration
            category.logThrowable(600, location, "SVMCRT_SESSION_MGM", 0,
                "Cannot find the implementation class for the store.",
                ex);
        } catch (final IllegalAccessException ex) {
            category.logThrowable(600, location, "SVMCRT_SESSION_MGM", 1,
                "The constructor of the store's implementation class must be public.",
                ex);
        } catch (final InstantiationException ex) {
            category.logThrowable(600, location, "SVMCRT_SESSION_MGM", 2,
                "Although the class for the store's implementation was found, it was impossible to instatiate it.",
                ex);
        } catch (final Throwable t) {
            category.logThrowable(600, location, "SVMCRT_SESSION_MGM", 2,
                "Some problems occurred while tying to load <{0}> storage provider.",
                t);
        }
        // The fallback runs only when a non-default class failed, so the default is never loaded
        // twice. If the default itself fails, the exception below reports it.
        if (null == storageProvider && !defaultStore) {
            // try default store implementation
            category.info(location, "SVMCRT_SESSION_MGM", 3,
            	"Configured store className=<{0}> not found, trying default implementation className=<{1}>.", className,
            	DEFAULT_STORE_CLASSNAME);
            // back to default 
            className = DEFAULT_STORE_CLASSNAME;
            // load storage provider
            try {
                // provider class
                final Class clazz = Class.forName(className);

                // Unlike the first attempt, this attempt does not catch other Throwables, so a
                // ClassCastException or constructor error from the default class propagates out of
                // init().
                storageProvider = (com.sap.vmc.session.persistence.SessionStore)clazz.newInstance();
            } catch (final ClassNotFoundException ex) {
                // failed to load the default implemenation class
                category.logThrowable(600, location, "SVMCRT_SESSION_MGM", 0,
                    "Cannot find the implementation class for the store.",
                    ex);
            } catch (final IllegalAccessException ex) {
                category.logThrowable(600, location, "SVMCRT_SESSION_MGM", 1,
                    "The constructor of the store's implementation class must be public.",
                    ex);
            } catch (final InstantiationException ex) {
                category.logThrowable(600, location, "SVMCRT_SESSION_MGM", 2,
                    "Although the class for the store's implementation was found, it was impossible to instatiate it.",
                    ex);
            }
        }

        // Reaching this point with no provider means both the configured class and the default
        // failed to load. The service refuses to start rather than run without a store.
        if (null == storageProvider) {
            final ServiceNotAvailableException ex 
                = new ServiceNotAvailableException("Cannot locate the storage plugin '" + className + "'");
            location.throwing("init", ex);
            throw ex;
        }

        location.pathT("init", "Using <{0}> as storage provider for SessionManagement.", new Object [] { className});
        
        // create singleton
        this.instance = new com.sap.vmc.session.impl.SessionManagerImpl(storageProvider);
        final com.sap.vmc.autojava.JobManager jobManager =
            com.sap.vmc.autojava.JobManagerFactory.getInstance();
        // Expired sessions are cleaned up by the TimeoutHandler job step, run every minute by the
        // job manager rather than by this service.
        final com.sap.vmc.autojava.Job job = jobManager.createJob("SessionCleanup");
        job.setJobPeriod(com.sap.vmc.autojava.JobPeriod.MINUTE_BY_MINUTE);
        job.addJobStep(com.sap.vmc.session.admin.TimeoutHandler.class);
        try {
            jobManager.submitJob(job);
            category.info(location, "SVMCRT_SESSION_MGM", 5,
                "Successfully registered session cleanup with autojava.");
        } catch (final com.sap.vmc.autojava.exception.JobAlreadyExistsException ex) {
            location.debugT("init", "Job already registered."); 
        } catch (final com.sap.vmc.autojava.exception.AutoJavaException ex) {
            // A failed registration is logged but does not stop init(). Sessions still work, but
            // are not cleaned up on timeout.
            category.logThrowable(
                500, location, "SVMCRT_SESSION_MGM", 4,
                "Cannot register Session cleanup with auotjava API", ex
            ); 
        }
    }

    /**
     * Starts the service.
     */
    public void start(){
        

    }

    /**
     * Stops the service.
     */
    public void stop() {

    }

    /**
     * Destroys the service.
     */
    public void destroy() {
       
    }
    
    /**
     * Sets the service locator used to look up other services.
     */
    public void setServiceLocator(final ServiceLocator serviceLocator) {
        // This must be called before init() when no configuration is supplied, because init() uses
        // the locator to look up ConfigManagement.
        this.locator = serviceLocator;
    }
}
