/*
 * Configures log4j from an XML file under the user's home directory, unless log4j already has
 * appenders on the root logger or any current logger. A static flag makes every later call return
 * at once after the first attempt, even when loading the file threw.
 */
package com.sap.custdev.projects.fbs.slc.logging;

import java.util.Enumeration;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class Log4JUtil {

   private static boolean initDone = false;

    public static void initialize() {
        if(initDone || isConfigured()) return;
        try {
        	String configFileName=System.getProperty("user.home")+"/META-INF/conf/log4j.xml";
            DOMConfigurator.configure(configFileName);
        } catch (Exception e) {
            initDone = false;
        }
        initDone = true;
    }

    @SuppressWarnings("rawtypes")
    private static boolean isConfigured() {
        try {
            // An appender on the root logger, or failing that on any existing logger, counts as
            // configured; any exception while checking counts as not configured.
            final Enumeration appenders = LogManager.getRootLogger().getAllAppenders();
            if (appenders.hasMoreElements()) {
                return true;
            } else {
                final Enumeration loggers = LogManager.getCurrentLoggers();
                Logger c;
                while (loggers.hasMoreElements()) {
                    c = (Logger) loggers.nextElement();
                    if (c.getAllAppenders().hasMoreElements()) {
                        return true;
                    }
                }
            }
        }catch (Exception e) {
			// treated as not configured
		}
 
        return false;
    }

	

}
