package com.sap.vmc.loggingStandardWrapper;

import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LogReader;
import com.sap.vmc.logging.Location;
import com.sap.vmc.service.core.Service;
import com.sap.vmc.service.core.VersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The "LoggingService" of the core layer: the locale of the log texts and access to the logs the
 * root category and the root location write to. The logs are named by their physical names.
 */
public class LoggingService implements Service, com.sap.vmc.logging.LoggingService {

    private static final VersionInfo VERSION = new VersionInfo(1, 0, 0);

    /**
     * Starts as Category.DEFAULT_LOCALE. Reads and writes are synchronized, so a locale set by one
     * thread is seen by others.
     */
    private Locale locale = Category.DEFAULT_LOCALE;

    public String getName() {
        return "LoggingService";
    }

    public VersionInfo getVersion() {
        return VERSION;
    }

    public Class getServiceInterface() {
        return com.sap.vmc.logging.LoggingService.class;
    }

    public Object getServiceObject() {
        return this;
    }

    /**
     * Nothing to release, since getServiceObject hands out this instance itself.
     */
    public void releaseServiceObject(Object serviceObject) {
    }

    public synchronized Locale getLocale() {
        return locale;
    }

    public synchronized void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Logical and physical names are the same here.
     */
    public String[] getLogicalLogNames() {
        return getUsedLogNames();
    }

    /**
     * @return the used logs whose files can be read
     */
    public String[] getReadableLogNames() {
        String[] names = getUsedLogNames();
        List readable = new ArrayList();
        for (int i = 0; i < names.length; i++) {
            // A relative name is resolved against the working directory. Readability is checked
            // only at this call.
            if (new File(names[i]).canRead()) {
                readable.add(names[i]);
            }
        }
        return (String[]) readable.toArray(new String[readable.size()]);
    }

    public LogReader getLogReader(String[] filterNames) {
        return Category.getRoot().getLogReader(filterNames);
    }

    /**
     * @return the logs of the root category and the root location
     */
    public String[] getUsedLogNames() {
        // The LinkedHashSet drops a log shared by category and location and keeps the root
        // category's logs first.
        Set names = new LinkedHashSet(Arrays.asList(Category.getRoot().getPhysicalLogNames()));
        names.addAll(Arrays.asList(Location.getRoot().getPhysicalLogNames()));
        return (String[]) names.toArray(new String[names.size()]);
    }
}
