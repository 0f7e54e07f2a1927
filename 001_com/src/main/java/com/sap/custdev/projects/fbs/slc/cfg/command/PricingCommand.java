package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.monitor.IMonitor;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.custdev.projects.fbs.slc.util.ResourceUtil;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.spe.document.IDocument;
import com.sap.sxe.sys.SAPDate;
import com.sap.tc.logging.Location;
import com.sap.vmc.localization.ResourceException;

/**
 * 
 * The base class for all pricing commands. This class defines the class members
 * that can be used for classes derived from it. All commands have a reference
 * to the configuration session manager and can use it to execute common
 * operations. Some operations are described below :
 * <ul>
 *  <li>Accessing shared data between the commands.</li>
 *  <li>Start and stop monitoring.</li>
 * </ul>
 * 
 */
public class PricingCommand implements ISCECommand {
	
	
	/**
     * Location for tracing
     */
    protected static Location location = Location.getLocation(SCECommand.class);
    
    /**
	 * Message number for a pricing document that does not exist.
	 */
	protected static final int MESSAGE_DOCUMENT_NOT_EXISTING = 100;
	
    /**
     * Captured by setGroupProcessingBegin and read by setGroupProcessingEnd on the same command
     * object. It defaults to false, so calling End without Begin does nothing.
     */
    private boolean originalGroupProcessing;
    
    /**
     * Our reference to the configuration session manager.
     */
    protected ConfigSessionManager configSessionManager;
    
    /**
     * Monitoring information
     */
    protected IMonitor monitor;
    
    /**
     * Constructor that is the same across all command instances. A reference to the configuration
     * properties are passed to the class.
     * 
     * @param theConfigSessionManager contains configuration properties.
     */
	public PricingCommand(ConfigSessionManager theConfigSessionManager)
	{
		this.configSessionManager = theConfigSessionManager;
		this.monitor = ResourceUtil.getMonitoringResource();
	}
	
	/**
	 * Turns off the automatic group condition processing so that it can be
	 * done once at the end.
	 * 
	 * @param spcDocument
	 */
	public void setGroupProcessingBegin(IDocument spcDocument){

		/* Store the original group processing setting
		 * so that the final condition processing will do what
		 * we want
		 */
		originalGroupProcessing =
			spcDocument.getAlwaysPerformGroupConditionProcessing();
		// Turned off so that group conditions are not reprocessed after every change;
		// setGroupProcessingEnd runs the processing once.
		spcDocument.setAlwaysPerformGroupConditionProcessing(false);
	}
		
	/**
	 * Restores the group condition processing and performs it once if it
	 * was originally turned on.
	 * 
	 * @param spcDocument
	 */
	public void setGroupProcessingEnd(IDocument spcDocument){

		// Process group conditions at once
		if  (originalGroupProcessing) {
			// When the setting was originally off, it stays off and no group processing is run.
			spcDocument.setAlwaysPerformGroupConditionProcessing(true);
			spcDocument.pricingGroupConditionProcessing();
		}
	}

    /**
     * Starts monitoring the given method.
     * 
     * @param component the monitored method
     */
    protected void startMonitoring(final String component) {
        // Does nothing when no monitoring resource or no component is given. The name is prefixed,
        // so "Foo" becomes "IPC:CFG:Foo"; endMonitoring builds the same prefixed name.
        if (this.monitor != null && component != null) {
        		String componentActual = "IPC:CFG:" + component;
            this.monitor.startMonitoring(componentActual);
        }
    }

    /**
     * Ends monitoring the given method.
     * 
     * @param component the monitored method
     */
    protected void endMonitoring(final String component) {
        if (this.monitor != null && component != null) {
        		String componentActual = "IPC:CFG:" + component;
            this.monitor.endMonitoring(componentActual);
        }
    }
    
    /**
	 * Method to generate the messages corresponding to the given key
	 * with the locale set in the Config Session Manager
	 * @param key - the key in the message property file
	 * @return message - the message text, or null if the resource could not be read
	 */
	protected String formMessage(String key) {
		// A ResourceException is logged and turned into a null return, so callers of every
		// formMessage variant must handle null.
		try {
			return IIPCConstants.rs.getMessageResource(configSessionManager.getLocale()).getMessage(key);
		} catch ( ResourceException e) {
			location.throwing(e);
		}
		return null;
	}

	/**
	 * Method to generate the messages corresponding to the given key
	 * with the locale set in the Config Session Manager
	 * @param key - the key in the message property file
	 * @param arg1 
	 * @return message - the message text, or null if the resource could not be read
	 */
	protected String formMessage(String key, Object arg1) {
		try {
			return IIPCConstants.rs.getMessageResource(configSessionManager.getLocale()).getMessage(key, arg1);
		} catch ( ResourceException e) {
			location.throwing(e);
		}
		return null;
	}
	
	/**
	 * Method to generate the messages corresponding to the given key
	 * with the locale set in the Config Session Manager
	 * @param key - the key in the message property file
	 * @param arg1 
	 * @param arg2 
	 * @return message - the message text, or null if the resource could not be read
	 */
	protected String formMessage(String key, Object arg1, Object arg2) {
		try {
			return IIPCConstants.rs.getMessageResource(configSessionManager.getLocale()).
			getMessage(key, arg1, arg2);
		} catch ( ResourceException e) {
			location.throwing(e);
		}
		return null;
	}
	
	/**
	 * Method to generate the messages corresponding to the given key
	 * with the locale set in the Config Session Manager
	 * @param key - the key in the message property file
	 * @param arg1 
	 * @param arg2
	 * @param arg3 
	 * @return message - the message text, or null if the resource could not be read
	 */
	protected String formMessage(String key, Object arg1, Object arg2, Object arg3) {
		try {
			return IIPCConstants.rs.getMessageResource(configSessionManager.getLocale()).
			getMessage(key, arg1, arg2, arg3);
		} catch ( ResourceException e) {
			location.throwing(e);
		}
		return null;
	}
	
	/**
	 * Method to generate the messages corresponding to the given key
	 * with the locale set in the Config Session Manager
	 * @param key - the key in the message property file
	 * @param arg1 
	 * @param arg2
	 * @param arg3 
	 * @param arg4
	 * @return message - the message text, or null if the resource could not be read
	 */
	protected String formMessage(String key, Object arg1, Object arg2, Object arg3,
			Object arg4) {
		try {
			return IIPCConstants.rs.getMessageResource(configSessionManager.getLocale()).
			getMessage(key, arg1, arg2, arg3, arg4);
		} catch ( ResourceException e) {
			location.throwing(e);
		}
		return null;
	}
	
	/**
	 * Method to generate the messages corresponding to the given key
	 * with the locale set in the Config Session Manager
	 * @param key - the key in the message property file
	 * @param arg array of message arguments
	 * @return message - the message text, or null if the resource could not be read
	 */
	protected String formMessage(String key, Object[] arg) {
		try {
			return IIPCConstants.rs.getMessageResource(configSessionManager.getLocale()).
			getMessage(key, arg);
		} catch ( ResourceException e) {
			location.throwing(e);
		}
		return null;
	}
	
	/**
	 * Method that logs an error with loc and throws a IpcCommandException with
	 * the message exc.
	 *
	 * @param  loc   Location to log this error
	 * @param  exc   exception message
	 *
	 * @throws IpcCommandException always
	 */
	protected void logErrorAndThrowException(final Location loc, final String exc) throws IpcCommandException {
		// The message is logged only when error level is enabled, but the exception is thrown in
		// every case.
		if (loc.beError()) {
			loc.errorT(exc);
		}
		throw new IpcCommandException(exc);
	} // logErrorAndThrowException
	
	/**
	 * Method that logs a debug string and throws a IpcCommandException
	 * with the message exc.
	 *
	 * @param  loc   Location whose debug level is checked
	 * @param  exc   exception message
	 *
	 * @throws IpcCommandException always
	 */
	protected void logDebugAndThrowException(final Location loc, final String exc) throws IpcCommandException {
		// The exception is thrown whether or not debug logging is enabled.
		if (loc.beDebug()) {
			location.debugT(exc);
		}
		throw new IpcCommandException(exc);
	} // logDebugAndThrowException
	
	/**
	 * Method that logs the message of exc and throws a IpcCommandException
	 * wrapping exc.
	 *
	 * @param  loc   Location whose error level is checked
	 * @param  exc   exception to be wrapped
	 *
	 * @throws IpcCommandException always
	 */
	protected void logErrorAndThrowException(final Location loc, final Exception exc) throws IpcCommandException {
		// The wrapped exception keeps the original as its cause.
		if (loc.beError()) {
			location.debugT(exc.getMessage());
		}
		throw new IpcCommandException(exc);
	} // logErrorAndThrowException
	
	/**
	 * Determines, whether a knowledge base according to the interface parameters
	 * exists in the database. If not, creates a knowledge base.
	 *
	 * @param kbId
	 * @param kbName
	 * @param kbVersion
	 * @param kbLogSys
	 * @param kbDate
	 * @param productId
	 * @param productType
	 * @param extConfig
	 *
	 * @return KnowledgeBase
	 *
	 * @throws IpcCommandException
	 */
	public static KnowledgeBase getKnowledgeBase(String kbId, String kbName,
		String kbVersion, String kbLogSys, SAPDate kbDate, String productId,
		String productType, ext_configuration extConfig)
		throws IpcCommandException {

		String sublocation = "getKnowledgeBase(...)";
		location.entering(sublocation);

		location.debugT("kbId       = " + kbId);
		location.debugT("kbName     = " + kbName);
		location.debugT("kbVersion    = " + kbVersion);
		location.debugT("kbLogSys   = " + kbLogSys);
		location.debugT("kbDate     = " + kbDate);
		location.debugT("productId    = " + productId);
		location.debugT("productType  = " + productType);
		location.debugT("extConfig    = " + extConfig);

		DataBase db = DataBase.getDataBase();

		Integer kbid = null;

		// A null kbId is passed on as a null id. A non-numeric kbId throws NumberFormatException,
		// which is not wrapped. For example, "42" becomes 42.
		if(kbId != null) {
			kbid = new Integer(Integer.parseInt(kbId));
		}

		KnowledgeBase kb = db.createKnowledgeBase(kbid, kbLogSys,
			kbName, kbVersion, productId, productType, kbDate, extConfig);
		// A null knowledge base is turned into an IpcCommandException with this message.
		if (null == kb) {
			String exc = "Couldn't determine knowledge base";
			location.errorT(exc);
			throw new IpcCommandException(exc);
		}

		location.debugT("return knowledge base: " + kb.toString());
		location.exiting(sublocation);
		return kb;
	} // getKnowledgeBase
	
	/**
	 * Check if the string is null and if so return null, if an empty string return
	 * null otherwise the actual value is returned.
	 *
	 * @param  parameter  string to be checked
	 *
	 * @return Null if null or empty otherwise the value of the string
	 */
	protected static String _checkForNull(String parameter) {
		if (null == parameter) {
			return parameter;
		}

		// Whitespace-only counts as empty, so "  " gives null. Non-empty values are returned
		// untrimmed, so " a " stays " a ".
		if (parameter.trim().length() == 0)
			return null;
		else
			return parameter;

	}
	public ConfigSessionManager getConfigSessionManager() {
		return configSessionManager;
	}

	public static final String getPrintString(Object obj) {
		// A null object prints as the text "null" instead of throwing.
		if (obj == null) return "null";
		return obj.toString();	}
	
	protected static final boolean isInitialGuid(String str) {
		// This is an exact, case-sensitive comparison, and str must not be null.
		return str.equals("00000000000000000000000000000000");
	}
}
