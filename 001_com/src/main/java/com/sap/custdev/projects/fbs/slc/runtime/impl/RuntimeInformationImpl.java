package com.sap.custdev.projects.fbs.slc.runtime.impl;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.runtime.info.DatabaseInfo;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.ServerUtil;
import com.sap.sxe.util.jco.JcoUtils;
import com.sap.vmc.runtime.RuntimeInformation;
import com.sap.vmc.runtime.info.AbapDateFormat;
import com.sap.vmc.runtime.info.ApplicationExecution;
import com.sap.vmc.runtime.info.ApplicationServerInstance;
import com.sap.vmc.runtime.info.ApplicationServerSystem;
import com.sap.vmc.runtime.info.DatabaseSystem;
import com.sap.vmc.runtime.info.LocaleSettings;
import com.sap.vmc.runtime.info.Logon;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

public class RuntimeInformationImpl extends RuntimeInformation {
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(RuntimeInformationImpl.class.getName());
    private DatabaseSystem dbSystem = null;
    
    private Properties dstProp = null;
    
	/**
	 * The JCo destination properties are read only on a NetWeaver server; elsewhere dstProp stays
	 * null, and the client, language and user getters then return null.
	 */
	public RuntimeInformationImpl() {
		// read JCo properties
	       try
	        {
			if(ServerUtil.isNWAS()){
	          dstProp = JcoUtils.getJCoProperties(JcoUtils.IPC_DESTINATION_TYPE_RFC,JcoUtils.IPC_DESTINATION_NAME);
			}
	        }
	        catch (Exception e)
	        {
	            // Any failure while reading the properties aborts construction, so an instance
	            // never exists with a half-read setup.
	            throw new RuntimeException("Can not instantiate RuntimeInformationImpl object.",e);
	        }
	}

	public ApplicationExecution getExecutionInfo() {
		return null;
	}

	public ApplicationServerInstance getServerInfo() {
		return null;
	}

	public ApplicationServerSystem getSystemInfo() {
		return null;
	}

	public DatabaseSystem getDatabaseInfo() {
        // Locks on the class, not the instance, so the lazy creation is serialized across all
        // instances. dbSystem is still per instance.
        synchronized (RuntimeInformationImpl.class)
        {
	        if (dbSystem == null)
	        {
	            dbSystem = new DatabaseInfo();

	            // A freshly constructed object is never null, so this warning cannot be logged as
	            // written.
	            if (dbSystem == null)
	            {
	                logging.warningT("MSA_SRV_033");
	            }
	        }
	    }

	    return dbSystem;
	}

	public Logon getUserInfo() {
	     // A new Logon is built on every call. It reads dstProp each time, so it reflects the
	     // properties captured at construction.
	     return new Logon()
	        {
	            public String getClient()
	            {
	            	if(null != dstProp){
	            		return dstProp.getProperty("jco.client.client");
	            	}else{
	            		return null;
	            	}              
	            }

	            public LocaleSettings getLocaleSettings()
	            {
	                return new LocaleSettings()
	                {
	                	public AbapDateFormat getDateFormat()
	                    {
	                        AbapDateFormat langDepDateFormat = null;
	                        langDepDateFormat = new CRMAbapDateFormatImpl(false);

	                        return langDepDateFormat;
	                    }
	                    public String getISOLanguage()
	                    {
	                    	if(null != dstProp){
		               			 return dstProp.getProperty("jco.client.lang");
		               			 
		               		}else{
		               			return null;
		               		}
	                    }

	                    public String getLanguage()
	                    {
	                        // The language is fixed to E whatever jco.client.lang holds;
	                        // getISOLanguage is the one read from the destination.
	                        return "E"; // E = "en_US"
	                    }

	                    public NumberFormat getNumberFormat()
	                    {
	                        // Language dependent number format is not implemented
	                        return null;
	                    }

	                    public AbapDateFormat getTimeFormat()
	                    {
	                        AbapDateFormat langDepTimeFormat = null;
	                        langDepTimeFormat = new CRMAbapDateFormatImpl(true);

	                        return langDepTimeFormat;
	                    }

	                    public NumberFormat getScientificNumberFormat()
	                    {
	                    	 // Language dependent scientific number format is not implemented
	                        return null;
	                    }
	                };
	            }

	            public String getUsername()
	            {
	            	if(null != dstProp){
	            		return dstProp.getProperty("jco.client.user");
	            	}else{
	            		return null;
	            	}  
	            }
	        };
	}
	
	/**
     * Implements <code>LocaleSettings.getDateFormat()</code> / <code>LocaleSettings.getTimeFormat()</code>
     * for VMC service of CRM
     */
    public class CRMAbapDateFormatImpl extends AbapDateFormat
    {
        /**
         * Constructor for time format or date format
         * 
         * @param forTime true if for time format. False if for date format
         */
        CRMAbapDateFormatImpl(boolean forTime)
        {
            super(forTime
                ? getAbapUserTimeFormat()
                : getAbapUserDateFormat());
         
        }
    }
    
    /**
     * Builds a pattern by formatting 22 Nov 3333 (Calendar months are zero based, so 10 is
     * November) and mapping the digits 3 to y, 2 to d and 1 to M. Every field of that date uses
     * only its own digit, so the mapping is unambiguous. For example "11/22/33" becomes
     * "MM/dd/yy".
     */
    private static String getAbapUserDateFormat()
	{
		String DATE_FORMAT;
		
		// Language and country are given as separate parts of the US English locale.
		Locale locale = Locale.US;

		Calendar calendar = Calendar.getInstance(locale);
	
		// Set the time to a fixed date so its digits can be identified in the formatted output
		calendar.clear();				
		calendar.set(3333, 10, 22);

		Date fixedDate = calendar.getTime(); 

		// Generate the date pattern by replacing the digits of the fixed date with pattern letters
		DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT, locale)
			.format(fixedDate).replace('3','y').replace('2','d').replace('1','M');
	
		return DATE_FORMAT;
	}
	
	/**
	 * Formats 11:22:33 and maps 1 to H, 2 to m and 3 to s, so each field has a distinct digit; the
	 * 2005 date part never appears in the time output.
	 */
	private static String getAbapUserTimeFormat()
	{
		String TIME_FORMAT;
					
		Locale locale = Locale.US;

		Calendar calendar = Calendar.getInstance(locale);
	
		// Set the time to a fixed time so its digits can be identified in the formatted output
		calendar.clear();				
		calendar.set(2005, 8, 2,
					   11, 22, 33); 
		Date fixedTime = calendar.getTime(); 

		// Generate the time pattern by replacing the digits of the fixed time with pattern letters
		TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale)
			.format(fixedTime).replace('1','H').replace('2','m').replace('3','s');
		
		// Keeps the first 8 characters, "HH:mm:ss", dropping any suffix such as an AM/PM marker. A
		// formatted time shorter than 8 characters would make substring throw.
		return TIME_FORMAT.substring(0,8);
	}
}
