/*
 * Orders a layer's service configurations so that each follows its dependencies, then creates,
 * initializes, starts and registers them in that order. The constructor runs a depth-first walk
 * that appends a configuration only after all it depends on. The walk fails at once on a cycle,
 * and collects every unresolved name before failing. start walks the resulting list and registers
 * each started service, where later services and child layers look it up.
 */
package com.sap.vmc.service.impl;

import com.sap.vmc.logging.Args;
import com.sap.vmc.service.core.Lifecycle;
import com.sap.vmc.service.core.Service;
import com.sap.vmc.service.core.ServiceException;
import com.sap.vmc.service.core.ServiceUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A layer of services. The services are started in an order where each follows the services it
 * depends on; a service that uses other services sees only these and the ones it declares it uses.
 */
public class ServiceLayer extends ServiceRegistry implements ResourceKeys {

    /**
     * Sublocation name handed to every LoggingWrapper call here.
     */
    private static final String subloc = "ServiceLayer";

    private final String name;

    // the configurations in start order
    private final List startOrder = new ArrayList();

    /**
     * @throws CyclicDependencyException if services depend on each other
     * @throws MissingServiceConfigurationException if a needed service is neither in the list
     *         nor in a parent layer
     */
    public ServiceLayer(ServiceConfigurationList configs, ServiceLayer parentLayer, String name)
    throws CyclicDependencyException, MissingServiceConfigurationException {
        // Dependencies not configured here are resolved through parentLayer.lookup, which finds
        // only services already registered, so the parent must be started before this layer is
        // built.
        super(parentLayer);
        this.name = name;
        Map byName = new HashMap();
        for (Iterator it = configs.iterator(); it.hasNext();) {
            ServiceConfiguration config = (ServiceConfiguration) it.next();
            // A later configuration with the same name replaces the earlier one here, so
            // dependencies on that name resolve to the later one.
            byName.put(config.getServiceName(), config);
        }
        Set missing = new HashSet();
        for (Iterator it = configs.iterator(); it.hasNext();) {
            // Each top-level walk starts with an empty path; configurations already ordered by an
            // earlier walk return at once.
            order((ServiceConfiguration) it.next(), byName, parentLayer, new ArrayList(), missing);
        }
        if (!missing.isEmpty()) {
            throw new MissingServiceConfigurationException(missing.toString());
        }
    }

    private void order(ServiceConfiguration config, Map byName, ServiceLayer parentLayer, List path, Set missing)
    throws CyclicDependencyException {
        if (startOrder.contains(config)) {
            return;
        }
        // For A depends on B and B on A, the walk from A reaches A again with path [A, B] and
        // reports "[A, B]".
        if (path.contains(config.getServiceName())) {
            throw new CyclicDependencyException(path.subList(path.indexOf(config.getServiceName()), path.size()).toString());
        }
        path.add(config.getServiceName());
        String[] depends = config.getDependingServiceNames();
        for (int i = 0; i < depends.length; i++) {
            ServiceConfiguration dependency = (ServiceConfiguration) byName.get(depends[i]);
            if (dependency != null) {
                order(dependency, byName, parentLayer, path, missing);
            } else if (parentLayer == null || parentLayer.lookup(depends[i]) == null) {
                // Missing names are gathered instead of thrown, so one exception lists them all;
                // the configuration is still ordered.
                missing.add(depends[i]);
            }
        }
        // Popping the name on return keeps a shared dependency, reached through two branches, from
        // being taken for a cycle.
        path.remove(path.size() - 1);
        startOrder.add(config);
    }

    /**
     * Creates, initializes and starts the services in order.
     *
     * @throws ServiceException if a core service cannot be started; other services that fail are
     *         logged and left out
     */
    public void start() throws ServiceException {
        for (Iterator it = startOrder.iterator(); it.hasNext();) {
            ServiceConfiguration config = (ServiceConfiguration) it.next();
            String serviceName = config.getServiceName();
            LoggingWrapper.tracePath(subloc, "Starting service " + serviceName + " in layer " + name);
            try {
                Object instance = Class.forName(config.getClassName()).newInstance();
                if (!(instance instanceof Service)) {
                    throw new ServiceException(config.getClassName() + " is no service");
                }
                if (instance instanceof ServiceUser) {
                    // The locator view is limited to the declared depends-on and uses names; the
                    // set drops duplicates between the two.
                    Set names = new HashSet(Arrays.asList(config.getDependingServiceNames()));
                    names.addAll(Arrays.asList(config.getExtraServiceNamesForFull()));
                    ((ServiceUser) instance).setServiceLocator(new ServiceRegistryView(serviceName, this,
                            (String[]) names.toArray(new String[names.size()])));
                }
                if (instance instanceof Lifecycle) {
                    ((Lifecycle) instance).init();
                    ((Lifecycle) instance).start();
                }
                // Registered only after a successful start, so later services can find it; a
                // failed non-core service stays unregistered, and lookups for it fall through to
                // the parent.
                register((Service) instance);
                LoggingWrapper.tracePath(subloc, "Service " + serviceName + " started");
            } catch (Exception e) {
                LoggingWrapper.catching(subloc, e);
                if (config.isCoreService()) {
                    LoggingWrapper.logError(MC_CORE_SERVICE_FAILED, Args.set(serviceName),
                            "Core service \"&1\" could not be started.", subloc);
                    // Rethrowing ends the loop; services started before stay registered.
                    throw e instanceof ServiceException ? (ServiceException) e
                            : new ServiceException("Core service " + serviceName + " could not be started", e);
                }
                LoggingWrapper.logError(MC_PROBLEMS_STARTING_SERVICE, Args.set(serviceName),
                        "Problems while starting service \"&1\".", subloc);
            }
        }
    }
}
