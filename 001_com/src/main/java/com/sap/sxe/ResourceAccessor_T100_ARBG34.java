/*
 * Resolves messages of the engine's message area from a localized T100 resource bundle. One
 * ResourceManager for the bundle is created lazily by get() and then cached for all callers. The
 * get_msg_from_t100 overloads take a language, a message number and up to four placeholder values.
 * Each turns the number into its string key, reads the message in the language's locale and
 * returns it trimmed, or null when no text could be obtained. The constants name the message area,
 * trace module codes and fixed message-number starting points.
 */
package com.sap.sxe;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.sys.language;
import com.sap.vmc.localization.ResourceException;
import com.sap.vmc.localization.ResourceManager;
import com.sap.vmc.localization.ResourceManagerFactory;

import java.util.Locale;

public class ResourceAccessor_T100_ARBG34 {
    
	private static final ILoggingHandle logging = 
    	LoggingServiceFactory.getLoggingHandle(
    			ResourceAccessor_T100_ARBG34.class.getName());
    
    /**
     * T100_Message accepts only this area and rejects every other one.
     */
    public static final String C_SCE_MSG_AREA           = "34";
    /**
     * Short codes naming trace modules; only the constants are declared here.
     */
    public static final String C_KBRT_TRC_MODULE_NAME   = "KBRT";
    public static final String C_EDIT_TRC_MODULE_NAME   = "EDIT";
    public static final String C_DB_TRC_MODULE_NAME     = "DB";
    public static final String C_DDB_TRC_MODULE_NAME    = "DDB";
    public static final String C_PMS_TRC_MODULE_NAME    = "PMS";
    public static final String C_CSTR_TRC_MODULE_NAME   = "CSTR";
    public static final String C_RULE_TRC_MODULE_NAME   = "RULE";
    public static final String C_CFG_TRC_MODULE_NAME    = "CFG";
    public static final String C_PRECONDITION_TRC_MODULE_NAME = "PCND";
    public static final String C_PROCEDURE_TRC_MODULE_NAME    = "PROC";
    public static final String C_SELECTION_CONDITION_TRC_MODULE_NAME = "SCND";
    public static final String C_ACTION_TRC_MODULE_NAME = "ACT";
    public static final String C_FUNCTION_TRC_MODULE_NAME = "FUNC";
    public static final String C_TABLE_TRC_MODULE_NAME = "TABL";
    
    public static final language C_DEFAULT_LANGUAGE = language.C_ENGLISH;
    /**
     * Numbering constants only; get_msg_from_t100 takes any number as given and does not check it
     * against these bounds.
     */
    public static final int C_MAX_MODULE_MSG_NUMBER_COUNT = 50;
    public static final int C_MAX_MSG_NUMBER = 999;
    public static final int C_KBRT_MSG_NUMBER_START    = 1;
    public static final int C_DB_MSG_NUMBER_START      = 101;
    public static final int C_DDB_MSG_NUMBER_START     = 201;
    public static final int C_TABL_MSG_NUMBER_START    = 300;
    public static final int C_FUNC_MSG_NUMBER_START    = 301;
    public static final int C_PMS_MSG_NUMBER_START     = 401;
    public static final int C_CSTR_MSG_NUMBER_START    = 451;
    public static final int C_RULE_MSG_NUMBER_START    = 551;
    public static final int C_EXPL_MSG_NUMBER_START    = 601;
    public static final int C_CLASSICAL_DEP_MSG_NUMBER_START   = 751;

    public static final int C_CFG_MSG_NUMBER_START     = 801;

    
    
    /**
     * Passed to the resource manager factory when the cached manager is first created.
     */
    private static final String RESOURCE_BUNDLE_NAME = 
     "com.sap.sxe.T100_ARBG34";
    
 // cache global resource manager instance
    private static ResourceManager resManager = null;
    
    /**
     * @return  the cached resource manager for the T100 message bundle,
     *          or null if it could not be created
     */
    
    public synchronized static ResourceManager get() {
    	// The method is synchronized on the class, so concurrent first callers create the manager
    	// only once. After a ResourceException the field stays null, so the next call tries again.
    	if (resManager == null) {
    		try {
        	// prepare - cache _one_ single resource accessor
    		ResourceManagerFactory factory = ResourceManagerFactory.createFactory();
    		resManager = factory.get(
    				RESOURCE_BUNDLE_NAME);
    		} catch (ResourceException ex) {
    			// The failure is only logged, so get() may return null and the lookups then
    			// return null.
    			logging.throwing(ex);
    		};
    	}
        return resManager;      
    }   
	
	public static String getResourceBundleName() {
		return RESOURCE_BUNDLE_NAME;
	}
    
        
    
    /**
     * lang must be non-null, since its locale is read before the try block. The number becomes the
     * lookup key, e.g. 5 becomes "5". A missing manager, a ResourceException or a missing message
     * all give null.
     */
    public static String get_msg_from_t100 (language lang,
                                            int msgnr) {
    	// Holds the method name only for the error log text.
    	String get_msg_from_t100 = "get_msg_from_t100";
        Locale locale = lang.get_locale();        
        String message = null;
        try {
            ResourceManager manager = ResourceAccessor_T100_ARBG34.get();
            if (manager != null)
                message =  manager.getMessageResource(locale).getMessage(
        			String.valueOf(msgnr));
        } catch (ResourceException e) {
			// Failures are logged and swallowed; the stack trace is printed only when debug
			// logging is on.
			logging.errorT(e.getClass().getName() + " occured in " + get_msg_from_t100 + " in " + logging.getClass().getName());
			if (logging.beDebug())
				e.printStackTrace(); 
        }
                    
        // Trimming removes leading and trailing blanks from the stored text, e.g. "Done  " becomes
        // "Done".
        return (message == null ? null : message.trim());
    }
     
    
    
    /**
     * Same flow as the no-argument form, with one placeholder value passed to the message.
     */
    public static String get_msg_from_t100 (language lang,
                                            int msgnr,
                                            String p1) {
    	String get_msg_from_t100 = "get_msg_from_t100";
        Locale locale = lang.get_locale();        
        String message = null;
        try {
            ResourceManager manager = ResourceAccessor_T100_ARBG34.get();
            if (manager != null)
                message =  manager.getMessageResource(locale).getMessage(
	    			String.valueOf(msgnr), p1);
        } catch (ResourceException e) {
			logging.errorT(e.getClass().getName() + " occured in " + get_msg_from_t100 + " in " + logging.getClass().getName());
			if (logging.beDebug())
				e.printStackTrace(); 
        }
        return (message == null ? null : message.trim());
    }
    
    
    
    /**
     * Same flow, with two placeholder values.
     */
    public static String get_msg_from_t100 (language lang,
                                            int msgnr,
											String p1,
											String p2) {
    	
    	String get_msg_from_t100 = "get_msg_from_t100";
    	Locale locale = lang.get_locale();        
        String message = null;
        try {
            ResourceManager manager = ResourceAccessor_T100_ARBG34.get();
            if (manager != null)
                message =  manager.getMessageResource(locale).getMessage(
	    			String.valueOf(msgnr), p1, p2);
        } catch (ResourceException e) {
			logging.errorT(e.getClass().getName() + " occured in " + get_msg_from_t100 + " in " + logging.getClass().getName());
			if (logging.beDebug())
				e.printStackTrace(); 
        }
        
        return (message == null ? null : message.trim());
    }
    
    
    
    /**
     * Same flow, with three placeholder values.
     */
    public static String get_msg_from_t100 (language lang,
                                            int msgnr,
                                            String p1,
											String p2,
											String p3) {
    	
    	String get_msg_from_t100 = "get_msg_from_t100";
    	Locale locale = lang.get_locale();        
        String message = null;
        try {
            ResourceManager manager = ResourceAccessor_T100_ARBG34.get();
            if (manager != null)
                message =  manager.getMessageResource(locale).getMessage(
	    			String.valueOf(msgnr), p1, p2, p3);
        } catch (ResourceException e) {
			logging.errorT(e.getClass().getName() + " occured in " + get_msg_from_t100 + " in " + logging.getClass().getName());
			if (logging.beDebug())
				e.printStackTrace(); 
        }
        
        return (message == null ? null : message.trim());
    }
    
    
    
    /**
     * Same flow, with four placeholder values; T100_Message calls this form, passing its four
     * stored arguments.
     */
    public static String 
                get_msg_from_t100 (language lang,
                                            int msgnr,
                                            String p1,
                                            String p2,
                                            String p3,
                                            String p4) {
    	
    	String get_msg_from_t100 = "get_msg_from_t100";
    	Locale locale = lang.get_locale();        
        String message = null;
        try {
            ResourceManager manager = ResourceAccessor_T100_ARBG34.get();
            if (manager != null)
                message =  manager.getMessageResource(locale).getMessage(
	    			String.valueOf(msgnr), p1, p2, p3, p4);
        } catch (ResourceException e) {
			logging.errorT(e.getClass().getName() + " occured in " + get_msg_from_t100 + " in " + logging.getClass().getName());
			if (logging.beDebug())
				e.printStackTrace(); 
        }        
        return (message == null ? null : message.trim());
    }
        
}
