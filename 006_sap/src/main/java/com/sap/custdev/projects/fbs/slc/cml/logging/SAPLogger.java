package com.sap.custdev.projects.fbs.slc.cml.logging;

import java.io.Serializable;

/**
 * A central class to log various type of log.
 */
public class SAPLogger implements Serializable {
    
    /**
     * Mark the beginning of level 3.
     *
     * @param sessionId The sessionId.
     * @param component The component level 3.
     * @param parentComponent The associated parent component.
     * @param data Optional data.
     */
    public void startLevel3(String sessionId, Component component,
                            Component parentComponent, String data) {
    }
    
    /**
     * Mark the end of level 3.
     *
     * @param sessionId The sessionId.
     */
    public void stopLevel3(String sessionId) {
    }
    
    /**
     * Mark the beginning of level 4.
     *
     * @param sessionId The sessionId.
     * @param component The component level 4.
     * @param parentComponent The associated parent component.
     * @param data Optional data.
     */
    public void startLevel4(String sessionId, Component component,
                            Component parentComponent, String data) {
    }
    
    /**
     * Mark the beginning of level 2. Assign the specified settings to the
     * current paths of the calling thread.
     *
     * @param sessionId The sessionId.
     * @param component The component level 2.
     * @param parentComponent The associated component level 1.
     * @param data Optional data.
     */
    public void startLevel2(String sessionId, Component component,
                            Component parentComponent, String data) {
    }
    
    /**
     * Mark the end of level 4.
     *
     * @param sessionId The sessionId.
     */
    public void stopLevel4(String sessionId) {
    }
    
    /**
     * Mark the end of current level 2.
     *
     * @param sessionId The sessionId.
     */
    public void stopLevel2(String sessionId) {
    }
    
    /**
     * Stub for obtaining the logger instance.
     *
     * @return always {@code null}
     */
    public static SAPLogger getInstance() {
        // Callers must null-check the result, since every call here returns null and invoking a
        // level method on it would throw NullPointerException.
        return null;
    }
}
