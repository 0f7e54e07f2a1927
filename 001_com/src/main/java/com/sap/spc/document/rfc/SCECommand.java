package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.SCEItem;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.spc.document.ISPCItem;
import com.sap.spe.document.ISession;
import com.sap.sxe.Environment;
import com.sap.sxe.sys.SAPDate;
import com.sap.util.monitor.jarm.IMonitor;
import com.sap.util.monitor.jarm.TaskMonitor;
import com.sap.vmc.RFCContainer.Call;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.session.SessionData;

import java.io.UnsupportedEncodingException;

/**
* Ancestor of all SCE commands.
* Reusable code of the commands belongs to this abstract class.
*/
public abstract class SCECommand implements ISCECommand
{
	// jarm monitoring constants
	private static String jarmComponentPrefix = "AP:CFG:";
	private static String jarmRequestName    	= "AP:CFG";
	private static String sublocation				 	= "AP/CFG/Commands";

	// logging
	protected static ILoggingHandle  logging          = LoggingServiceFactory.getLoggingHandle(SCECommand.class.getName());

	//call description
	protected Call  functionCall;

	// null GUID
	private static String C_NULL_GUID = "00000000000000000000000000000000";

  /**
  * Returns the SCE config object, identified by documentId and itemId. 
  * @param   documentId   String, document id
  * @param   itemId       String, item id
  * @exception  AbapException       processing failed
  */
  protected Config getConfig(String documentId, String itemId)
    throws AbapException
  {
		SessionData sessionData = functionCall.getGlobalSessionData();
    String sublocation = "getConfig(String, String)";
    logging.entering(sublocation);
    logging.debugT("documentId/itemId = " + documentId + "/" + itemId);

		// get the SPC session from the user execution context
    ISession spcSession = (ISession) sessionData.getAttribute("SPC_SESSION");
    logging.debugT("spcSession = " + getPrintString(spcSession));

    // A null result is turned into COMMAND_EXCEPTION below, so this method never returns null to
    // callers.
    Config config = ConfigIdManager.getConfig(spcSession,documentId,itemId);
    if (config == null) {
      String exc = "IDENTIFIED_DATA_NOT_FOUND: Configuration, documentId=" + documentId + ", itemId=" + itemId;
      logging.errorT(exc);
			logging.exiting("SCECommand.getConfig(String, String, SessionData)");
      throw new AbapException("COMMAND_EXCEPTION", exc);
    }
    logging.exiting(sublocation);
		return config;
  }

  /**
  * Returns the SCE config object, either identified by configId or by documentId and itemId. 
  * @exception  AbapException       processing failed
  */
  protected Config getConfig()
    throws AbapException
  {
    // Resolution order: DOCUMENT_ID wins. CONFIG_ID is used only when DOCUMENT_ID is absent or
    // equals C_NULL_GUID, and ITEM_ID is then not read.
    String sublocation = "getConfig()";
    logging.entering(sublocation);

    String msg;
 		JCoFunction function            = functionCall.getCallDescription();
		JCoParameterList   imports  = function.getImportParameterList();

    String docId = getImportGuid(imports, "DOCUMENT_ID");
    if ( docId == null )
    {
	    // An absent or blank CONFIG_ID reaches the lookup as null. An unresolved id raises
	    // COMMAND_EXCEPTION.
	    String configId = getImportString(imports, "CONFIG_ID");
      Config config = getConfig(configId);
      logging.debugT("config = " + getPrintString(config));
      logging.exiting(sublocation);
      return config;
    }
    String itemId = getImportGuid(imports, "ITEM_ID");
    // A document without an item cannot identify a configuration. This is an error, not a fallback
    // to CONFIG_ID.
    if ( itemId == null )
    {
      msg = "Item missing";
      logging.errorT(msg);
      throw new AbapException("COMMAND_EXCEPTION", msg);
    }
    Config config = getConfig(docId, itemId);
    logging.debugT("config = " + getPrintString(config));
    logging.exiting(sublocation);
		return config;
  }

  /**
  * Returns the SCE config object, identified by configId.
  * @param   configId     String, config id
  * @exception  AbapException       processing failed
  */
  protected Config getConfig(String configId)
    throws AbapException
  {
		SessionData sessionData = functionCall.getGlobalSessionData();
    String sublocation = "getConfig(String, SessionData)";
    logging.entering(sublocation);

    // Unlike the document lookup, this one resolves against the global session data directly, not
    // the SPC session.
    Config config = ConfigIdManager.getConfig(sessionData, configId);
    if (config == null) {
      String exc = "IDENTIFIED_DATA_NOT_FOUND: Configuration, configId=" + configId;
      logging.errorT(exc);
      logging.exiting(sublocation);
      throw new AbapException("COMMAND_EXCEPTION", exc);
    }
    logging.debugT("config = " + getPrintString(config));
    logging.exiting(sublocation);
		return config;
  }

  /**
  * Updates the line item of spce commerce if necessary
  * @param   config     Config
  */
  protected void updateItem(Config config){
		String sublocation = "updateItem(Config)";
    logging.entering(sublocation);

    SCEItem sceItem = config.getItem();
    // Only ISPCItem items are updated. A missing item or any other item type is skipped.
    if (sceItem != null && sceItem instanceof ISPCItem){
      ISPCItem item = (ISPCItem) sceItem;
      logging.debugT("item = " + getPrintString(item));
      // Failures are logged and swallowed, so a configuration change that already happened is
      // still reported as success. The stack trace is printed only at debug level.
      try
			{
      	item.updateSubItemsFromConfig();
      }
			catch ( Exception e )
			{
        logging.errorT("Exception in " + sublocation);
				logging.errorT(e.getClass().getName()+"LOGEXCEPTION"+sublocation+"IN"+logging.getClass().getName());
        if (logging.beDebug())
				{
          e.printStackTrace();
        }
      }
    }
    logging.exiting(sublocation);
  }

  /**
  * Flag that configuration has been changed
  * @param   config     Config
  */
  protected void setConfigHasChanged(Config config){
		String sublocation = "setConfigHasChanged(Config)";
    logging.entering(sublocation);

    SCEItem sceItem = config.getItem();
    logging.debugT("sceItem = " + getPrintString(sceItem));

    // Only ISPCItem items carry the flag. Other item types and a missing item are left as they
    // are.
    if (sceItem != null && sceItem instanceof ISPCItem){
      ISPCItem item = (ISPCItem) config.getItem();
      item.setConfigHasChanged(true);
    }

    logging.exiting(sublocation);
  }

	/**
	* Determines an (remote) knowledge base
	*/
	public static KnowledgeBase getKnowledgeBase (String	    kbId,
																								String      kbName, 
																								String      kbVersion, 
																								String      kbLogSys , 
																								SAPDate     kbDate, 
																								String      productId,
																								String      productType,
																								ext_configuration extConfig)
        throws AbapException
	{
		String sublocation = "getKnowledgeBase(...)";
		logging.entering(sublocation);

	  logging.debugT("kbId \t\t\t= " + kbId);
	  logging.debugT("kbName \t\t= " + kbName);
	  logging.debugT("kbVersion  \t= " + kbVersion);
	  logging.debugT("kbLogSys\t\t= " + kbLogSys);
	  logging.debugT("kbDate\t\t\t= " + kbDate );
	  logging.debugT("productId\t\t= " + productId);
	  logging.debugT("productType\t= " + productType);
	  logging.debugT("extConfig\t\t= " + extConfig);

    // Retrieve knowledge base
    DataBase db = DataBase.getDataBase();

	  // create knowledge base 
		Integer kbid = null;
		// kbId is optional. When given, it must be a decimal integer, or NumberFormatException
		// escapes this method.
		if ( kbId != null )
			kbid = new Integer(Integer.parseInt(kbId));

		KnowledgeBase kb = null;
    kb = db.createKnowledgeBase(kbid, kbLogSys, kbName, kbVersion, productId, productType, kbDate, extConfig);
    // Callers may rely on a non-null knowledge base; null becomes COMMAND_EXCEPTION.
    if (kb == null) 
		{
			String exc = "Couldn't determine knowledge base";
			logging.errorT(exc);
      throw new AbapException("COMMAND_EXCEPTION", exc);
    }
		else
			logging.debugT("return knowledge base: " + kb.toString());

		logging.exiting(sublocation);
		return kb;
  }

	/**
	* Returns null in case argument is "" or null, else returns the argument
	*/
	public static String checkForNull(String parameter)
	{
	  String param = parameter;
	  if ( param == null )
	  {
	    return param;
	  }
	  // The value is also trimmed: "  ab " returns "ab", and "   " returns null.
	  param = param.trim();
	  if ( param.equals("") )
	  {
	    return null;
	  }
	  return param;
	}
  /**
	* Returns the value as a boolean.  
	*/
	public static boolean getBoolean(JCoParameterList imports,  String name, boolean defaultValue)
	{
		// Only an exact "T" or "F" (after trimming) is recognised. An absent field, a blank value,
		// or anything else such as "t" or "X" yields defaultValue.
		if ( !imports.getMetaData().hasField(name) )
		{
			return defaultValue;
		}
		String valueStr = getImportString(imports, name);
		if ( valueStr == null )
		{
			return defaultValue;
		}
		if ( valueStr.equals("T") )
		{
			return true;
		}
		if ( valueStr.equals("F") )
		{
			return false;
		}
		return defaultValue;
	}

  /**
	* Create the external configuration from import
	*/
	public static ext_configuration getExtConfig(JCoStructure ext_config_str)
        throws AbapException
	{
		String sublocation = "getExtConfig(JCoStructure)";
		logging.entering(sublocation);
  	ext_configuration config = ExternalConfigConverter.createConfig(ext_config_str, Environment.get_client());
    logging.debugT("config = " + config.get_cfg_info());
	  logging.exiting(sublocation);
		return config;
  }

  /**
	* Parses a date given as YYYYMMDD; empty or initial dates give null
	*/
	public static SAPDate getSapDate(String kbDateString)
	{
	  SAPDate kbDate = null;
		String kbDateStr = kbDateString;
	  kbDateStr = checkForNull(kbDateString);
	  if ( kbDateStr == null )
	  {
	    return kbDate;
	  }
	  // An initial date counts as no date: "00000000" gives null, just like "   ".
	  if ( kbDateStr.equals("00000000"))
	  {
	    return null;
	  }
	  kbDate = SAPDate.parseYYYYMMDD(kbDateStr);
	  return kbDate;
	}

	public static String checkDate(String dateStr)
	{
		// check for "null" dates format conversion in SAPDate
		if ( dateStr == null )     return null;
		// Unlike getSapDate, nothing is trimmed here, so " 00000000" is returned unchanged.
		if ( dateStr.equals("00000000") )  return null;
		return dateStr;
	}
	/**
	 * Absent fields and blank values both become null; present values come back trimmed.
	 */
	public static String getImportString(JCoParameterList imports, String key)
	{
		if ( imports.getMetaData().hasField(key) )
		{
			String value = imports.getString(key);
		 	return checkForNull(value);
		}
		return null;
	}

  /**
   * Appends one row per description line, numbered from 0 in TEXT_LINE_ID, after any rows already
   * in the table. A null format gives null formats; otherwise format needs at least
   * description.length entries.
   */
  static final JCoTable _getDescription (JCoTable text, String[] format, String[] description)
  {
  	String sublocation = "_getDescription";
		logging.entering(sublocation);
  	if ( description == null )  description = new String[0];
  	if ( format      == null )  format      = new String[description.length];

    for ( int i=0; i < description.length; i++ ) 
    {
    	text.appendRow();
      text.setValue("TEXT_LINE_ID", i);
    	text.setValue("TEXT_FORMAT", format[i]);
      text.setValue("TEXT_LINE", description[i]);

      logging.debugT("format = " + format[i] + "; description = " + description[i]);
    }
		logging.exiting(sublocation);
    return text;
  }

	/**
	* Method returns corresponding field out of Jco Parameters.
	* Returns null if the field does not exist, or if the value is 0
	* and zero is not allowed.
	*/
	public final static Integer getImportInteger( JCoParameterList imports,
                                                               String name,
                                                               boolean zeroAllowed)
	{
	   if ( !imports.getMetaData().hasField(name) )
	   {
		   return null;
	   }
	   // With zeroAllowed false, 0 is treated as not supplied: 0 gives null, 5 gives 5.
	   int value = imports.getInt(name);
   	          
	   if ( zeroAllowed  )
	   {
          return new Integer(value);            
	   }
	   if ( value == 0)
	   {
	   		return null;
	   }
	   return new Integer(value);
	}
	/**
	* Method returns corresponding field (type conversion necessary) out of Jco Parameters,
	* regardless whether Jco Parameter value is NULL or not
	*/
	private static final String getImportGuid( JCoParameterList imports, String name)
	{
		// Unlike getImportString, the value is not trimmed and blanks are kept. Only a value equal
		// to C_NULL_GUID maps to null.
		String parameterAsString = null; // default if parameter is not set
	 	if ( imports.getMetaData().hasField(name) )
		{
	   		parameterAsString =  imports.getString(name);
		}
        if ( ( parameterAsString != null ) && ( parameterAsString.equals(C_NULL_GUID)) ) 
               return null;
        else    
		return parameterAsString;  
	}
  
  
	/**
	* Method handles correct print out of objects. If a NULL pointer is
	* parsed the string "null" is returned
	*/
	public final static String getPrintString( Object obj)
	{
		if( obj == null)
		{
			return "null";
		}
		return obj.toString();
	}
	/**
	* Method handles RFC calls. It inquires the job name (and maybe
	* sublcomponent) and finally calls handleRequest()
	*/
	public void handleRequest(Call functionCall) throws AbapException,HandlerAbortException
	{
	  // Subclass code and helpers such as getConfig read this field. It is cleared in finally, so
	  // they only work during a call, one call at a time per instance.
	  this.functionCall = functionCall;

    // jarm monitoring
		IMonitor monitor = null;
		String component = null;

    try
    {
			// jarm monitoring
			String user = null; // default or fallback
			user = Environment.get_user();
			component = jarmComponentPrefix + functionCall.getCallDescription().getName();

			monitor = TaskMonitor.getRequestMonitor(user, jarmRequestName);
			monitor.startComponent(component);

      handleRequest();
    }
    catch(AbapException ae)
    {
      logging
      .traceThrowableT(logging.getSeverityError(), functionCall.getCallDescription().getName(), "AbapException was thrown", ae);
      throw ae;
    }
    catch(HandlerAbortException hae)
    {
      logging.traceThrowableT(logging.getSeverityError(), functionCall.getCallDescription().getName(), "HandlerAbortException was thrown", hae);
      throw hae;
    }
    catch(Throwable t)
    {
			// Only AbapException and HandlerAbortException pass through unchanged. Anything else,
			// including errors, becomes COMMAND_EXCEPTION carrying just its toString text.
			logging.traceThrowableT(logging.getSeverityError(), functionCall.getCallDescription().getName(), "Unexpected was thrown", t);
      throw new AbapException("COMMAND_EXCEPTION", t.toString());
    }
    finally
    {
			//jarm monitoring end
			if (monitor != null) 
			{
				// Ends only what was started: the component only once its name was built, the
				// request only once a monitor was obtained.
				if ( component != null )
				{
		      monitor.endComponent(component);
				}
	      monitor.endRequest(jarmRequestName);
			}
	    functionCall = null;
    }
	}
  /**
	  * Convert a HEX _UTF16BE coded byte array to a human readable string
	*/
  public static final String convertHEXUTF16BE2String(byte[] value)
  {
    final String ENCODING_UTF16BE = "UTF-16BE";

    try
    {
      // Every Java platform must support UTF-16BE, so the catch branch is not expected to run.
      // Bytes 00 41 give "A".
      return new String(value, ENCODING_UTF16BE);
    }
    catch (UnsupportedEncodingException e)
    {
      final String  exc = "Converting to unicode String failed "
		          + "because   encoding " + ENCODING_UTF16BE + " is not installed. "
						  + "Please update your Java VM";
	    logging.errorT(exc);
      throw new RuntimeException(exc);
    }
  }
/**
	  * Convert a  string to a HEX _UTF16BE coded byte array
*/
  public static final byte[] convertString2HEXUTF16BE(String value)
  {
    final String ENCODING_UTF16BE = "UTF-16BE";

    String val = value;
    if (val == null)
    {
	    // null is encoded as an empty array, never as null.
	    val = "";
    }

    try
    {
	    // "A" gives the two bytes 00 41; no byte order mark is written.
	    return val.getBytes(ENCODING_UTF16BE);
    }
    catch (UnsupportedEncodingException e)
    {
      final String  exc = "Converting to byte array failed "
		          + "because encoding " + ENCODING_UTF16BE + " is not installed. "
						  + "Please update your Java VM";
      logging.errorT(exc);
      throw new RuntimeException(exc);
    }
  }
  /**
	* Processes the RFC call; implemented by each command.
	*/
  public abstract void handleRequest() throws AbapException, HandlerAbortException;
}
