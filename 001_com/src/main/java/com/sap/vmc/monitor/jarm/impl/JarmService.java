/*
 * Plugs JARM monitoring into the service framework. init prepares JARM through
 * ConfMonitorDelegate. start needs the locator from an earlier setServiceLocator call; it loads
 * the runtime configuration from the ConfigManagement service into RtConfig and then adds the one
 * RequestListener to the RequestNotification dispatcher. Interface classes are loaded by name
 * through loadClass and cached in static fields on first use.
 */
package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.config.ConfigManager;
import com.sap.vmc.service.core.Lifecycle;
import com.sap.vmc.service.core.Service;
import com.sap.vmc.service.core.ServiceException;
import com.sap.vmc.service.core.ServiceInfo;
import com.sap.vmc.service.core.ServiceLocator;
import com.sap.vmc.service.core.ServiceNotAvailableException;
import com.sap.vmc.service.core.ServiceUser;
import com.sap.vmc.service.core.VersionInfo;
import com.sap.vmc.service.requestnotification.RequestNotificationDispatcher;

public class JarmService implements Service, Lifecycle, ServiceUser {

    /**
     * Set by setServiceLocator; start dereferences it, so calling start before that call ends in a
     * NullPointerException.
     */
    private ServiceLocator locator = null;
    /**
     * Created once per service instance, so every start registers this same object with the
     * dispatcher.
     */
    private RequestListener listener = new RequestListener();

    public static final String NAME = "JARM";
    public static final VersionInfo VERSION = new VersionInfo(1, 0, 0);

    public String getName() {
        return NAME;
    }

    public VersionInfo getVersion() {
        return VERSION;
    }

    public Class getServiceInterface() {
        // Loads the Service interface on the first call only; later calls return the cached class.
        return serviceClass == null ? (serviceClass = loadClass("com.sap.vmc.service.core.Service"))
                : serviceClass;
    }

    public Object getServiceObject() {
        return this;
    }

    public void releaseServiceObject(Object serviceObject) {

    }

    public void init() throws ServiceException, ServiceNotAvailableException {
        ConfMonitorDelegate.initJarm();
    }

    public void start() throws ServiceException, ServiceNotAvailableException {
        // Runs before the listener is registered, so RtConfig holds the profile before any request
        // notification can arrive through this service.
        ServiceInfo configManInfo = locator.lookup("ConfigManagement");
        if (configManInfo == null)
            throw new ServiceException("The Jarm service cannot be initialized while the ConfigManagement is not available!");
        Class confInterface = configManInfo.getServiceInterface();
        // Passes only if the advertised interface is ConfigManager or one of its supertypes; any
        // other type ends in the ServiceException below.
        if (confInterface.isAssignableFrom(configManagerClass == null ? (configManagerClass = loadClass("com.sap.vmc.config.ConfigManager")) : configManagerClass)) {
            Service configManService = locator.connect(configManInfo);
            ConfigManager configManager = (ConfigManager)configManService.getServiceObject();

            RtConfig.setConfigProfile(configManager);

            // The object and the connection are handed back at once, since only the
            // setConfigProfile call needs them.
            configManService.releaseServiceObject(configManager);
            locator.release(configManService);

        } else throw new ServiceException("An error occurred while getting the ConfigManagement service interface for using Jarm service initialization!");

        ServiceInfo requestServiceInfo = locator.lookup("RequestNotification");
        if(requestServiceInfo == null) throw new ServiceException("The Jarm service cannot be initialized because the Request Notification service is not available.");
        Class requestInterface = requestServiceInfo.getServiceInterface();
        // Same check as for the configuration: the advertised interface must be the dispatcher
        // class or one of its supertypes.
        if(requestInterface.isAssignableFrom(requestNotificationDispatcherClass == null ? (requestNotificationDispatcherClass = loadClass("com.sap.vmc.service.requestnotification.RequestNotificationDispatcher")) : requestNotificationDispatcherClass)) {
            Service requestService = locator.connect(requestServiceInfo);
            RequestNotificationDispatcher dispatcher = (RequestNotificationDispatcher)requestService.getServiceObject();

            // Add request listener to the dispatcher
            dispatcher.addRequestListener(listener);
        }else{
            // Builds the message from the advertised interface and the expected dispatcher class,
            // loading the latter if it is not yet cached.
            throw new ServiceException("The request notification service interface \"" + requestInterface.toString() +
                    "\" is not of the expected type \"" + (requestNotificationDispatcherClass == null ? (requestNotificationDispatcherClass = loadClass("com.sap.vmc.service.requestnotification.RequestNotificationDispatcher")) : requestNotificationDispatcherClass).toString() + "\".");
        }
    }

    public void stop() throws ServiceException {

    }

    public void destroy() throws ServiceException {

    }

    public void setServiceLocator(ServiceLocator locator) {
        this.locator = locator;
    }

    /**
     * A wrapper around <code>Class.forName</code> that turns the checked
     * <code>ClassNotFoundException</code> into a
     * <code>NoClassDefFoundError</code>.
     * 
     * @param className The class to load, not <code>null</code>
     * @return The loaded class, never <code>null</code>
     */
    static Class loadClass(String className) {
        try {
            // The one-argument form resolves through the class loader of JarmService.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // initCause returns Throwable, hence the cast; the ClassNotFoundException stays
            // reachable as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Filled lazily by the checks above and shared by all instances; null means the class has not
     * been loaded yet.
     */
    static Class serviceClass;
    static Class configManagerClass;
    static Class requestNotificationDispatcherClass;
}
