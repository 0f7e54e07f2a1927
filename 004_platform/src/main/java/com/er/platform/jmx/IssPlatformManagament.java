/*
 * Registers one JMX MBean per SSC cache monitor with the platform MBeanServer. Each monitor is
 * wrapped in an SSCCache and named under the folder path from JMXConst.FOLDER_LEVEL_03_CACHES.
 * Once the volatile flag is set, later calls of registerSSCMBeans do nothing. The flag is set only
 * after the loop completes, so if a JMX exception escapes, the flag stays unset and a later call
 * tries again.
 */
package com.er.platform.jmx;

import com.sap.engine.cache.admin.Monitor;
import com.sap.engine.cache.admin.impl.MonitorsAccessor;

import java.lang.management.ManagementFactory;
import java.util.Collection;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IssPlatformManagament {

    public static void registerSSCMBeans() throws MalformedObjectNameException,
            InstanceAlreadyExistsException,
            MBeanRegistrationException,
            NotCompliantMBeanException {

        if (!isSSCCacheMBeanRegistered) {
            // Get a reference to the platform MBeanServer
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();

            // Load the cumulated statistics from the SSC
            @SuppressWarnings("deprecation")
            Collection<Monitor> monitors = MonitorsAccessor.getMonitors();

            for (Monitor monitor : monitors) {

                SSCCache cacheWrapper = new SSCCache(monitor);

                // The name is the wrapper's simple class name followed by the monitor name with
                // slashes turned into underscores. For example, a monitor named a/b gives
                // SSCCachea_b.
                ObjectName name = buildJMXObjectName(cacheWrapper.getClass().getSimpleName() + monitor.name().replaceAll("/", "_"),
                        JMXConst.FOLDER_LEVEL_03_CACHES);

                LOGGER.debug("Register MBean for SSC Cacher with object name {}", name);
                // Skips names that are already registered, such as those left by an earlier call
                // that stopped partway, so that registerMBean does not throw
                // InstanceAlreadyExistsException for them.
                if (!mbs.isRegistered(name)) {
                    mbs.registerMBean(cacheWrapper, name);
                }
            }
            isSSCCacheMBeanRegistered = true;
        }
    }

    /**
     * Element 0 becomes the domain, each later element i becomes the key property i=value, and the
     * given name is appended last. For example, {ISS, Platform, SSC, SSCCaches} yields
     * ISS:1=Platform,2=SSC,3=SSCCaches,name=<name>.
     */
    private static ObjectName buildJMXObjectName(String name,
            String[] folderStructure) throws MalformedObjectNameException {

        StringBuilder objectName = new StringBuilder();

        for (int i = 0; i < folderStructure.length; i++) {
            if (i == 0) {
                objectName.append(folderStructure[i]);
                objectName.append(":");
            }
            if (i > 1) {
                objectName.append(",");
            }
            if (i != 0) {
                objectName.append(i);
                objectName.append("=");
                objectName.append(folderStructure[i]);
            }
        }

        objectName.append(",name=");
        objectName.append(name);

        return new ObjectName(objectName.toString());
    }

    /**
     * Volatile, so a value set by one thread is visible to other threads.
     */
    private static volatile boolean isSSCCacheMBeanRegistered = false;
    private static Logger LOGGER = LoggerFactory.getLogger(IssPlatformManagament.class);
}
