package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.user.user_command;
import com.sap.sce.user.user_command_null_implementation;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.RFCContainer.HandlerContext;

/**
 * Forwards a document together with the corresponding  CoSS session data
 * (configuration id) to any implementation of the interface
 * com.sap.sce.user.user_command, and returns the potentially modified document.
 *
 */


public class SceGenericCommand extends SCECommand implements Handler {



  /**
   * This field hides the static SCECommand.logging only inside this class. Inherited helpers such
   * as getConfig keep logging through the shared handle.
   */
  ILoggingHandle logging =
	    LoggingServiceFactory.getLoggingHandle(SceGenericCommand.class.getName());

  // static strings
	private static String C_CONFIG_ID       =  "CONFIG_ID";
	private static String C_HANDLER_NAME    =  "HANDLER_NAME";
	private static String C_IMPORT_DOCUMENT =  "IMPORT_DOCUMENT";
	private static String C_EXPORT_DOCUMENT =  "EXPORT_DOCUMENT";




  @Override
  public void init(HandlerContext context) throws HandlerAbortException 
  {
	// null default implementation for life cycle methods
  }

  @Override
  public void destroy() 
  {
	// null default implementation for life cycle methods
  }

  /**
   *
   * Calls the command handler according the handler name.
   *
   */
  @Override
  public void handleRequest()
	        throws AbapException, HandlerAbortException 
  {

	Config config = null;
        // document
	byte[] importBytes = functionCall.getCallDescription().getImportParameterList().getByteArray(C_IMPORT_DOCUMENT);
        // configuration id
	String configId = functionCall.getCallDescription().getImportParameterList().getString(C_CONFIG_ID);
        // A missing or blank CONFIG_ID leaves config null, and the handler receives null. An
        // unknown non-blank id raises COMMAND_EXCEPTION instead.
        if (configId!=null && !configId.trim().equals("") ) {
          config = getConfig(configId);
        }

   // get handler
	String handler = functionCall.getCallDescription().getImportParameterList().getString(C_HANDLER_NAME);




    user_command command = null;
	try
	{
	  // Static initialisation is deferred until newInstance, which needs an accessible no-argument
	  // constructor. A null HANDLER_NAME throws NullPointerException, which
	  // SCECommand.handleRequest wraps into COMMAND_EXCEPTION.
	  Class<?> handlerClass = Class.forName(handler, false, SceGenericCommand.class.getClassLoader());
	  if (user_command.class.isAssignableFrom(handlerClass))
	  {
	    command = (user_command) handlerClass.newInstance();
	  }
	  else
	  {
	    logging.warningT("Command handler does not implement user_command: " + handler);
	  }

	}catch (InstantiationException e)
	{
	  handleException(e, handler);

	}
  catch (IllegalAccessException e){
    handleException(e, handler);

		}
	catch (ClassNotFoundException e)
	{
	  // ok, no user exit
	  handleException(e, handler);
	}


	// A class that is missing, of the wrong type, or cannot be instantiated falls back to
	// user_command_null_implementation rather than failing the call.
	if (command == null) {
	  command =new user_command_null_implementation();
	}

	byte[] exportBytes = command.doCommand(config, importBytes);

	// A null result leaves EXPORT_DOCUMENT unset.
	if (exportBytes != null)
	{
		functionCall.getCallDescription().getExportParameterList().setValue(C_EXPORT_DOCUMENT, exportBytes);

	}



  }

  private void handleException(Exception e, String handler)
  {
	logging.warningT("Could not instantiate command handler: "+ handler);
  }
}
