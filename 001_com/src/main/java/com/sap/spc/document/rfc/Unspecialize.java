/*
 * Handles the RFC call that removes the specialization of one instance of a configuration. The
 * instance is found through the inherited getConfig() and the INST_ID import. A failed
 * unspecialize is logged at debug level and swallowed. In either case the config is flagged as
 * changed and its line item is updated.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

/**
 * Removes the specialization of an instance of a configuration.
 */
public class Unspecialize 
  extends SCECommand 
  implements Handler, IUnspecialize
{
  @Override
  public void init(HandlerContext context) 
  {
  }

  @Override
  public void destroy() 
  {
  }

  /**
   * @exception AbapException
   */
  @Override
  public void handleRequest() 
    throws AbapException 
  {
    String msg;
    Instance   inst;
  
    // Assigns the static handle shared with SCECommand, so the inherited helpers log under this
    // class name from here on.
    logging =  LoggingServiceFactory.getLoggingHandle(Unspecialize.class.getName());
    JCoFunction  function           = functionCall.getCallDescription();
    JCoParameterList   imports  = function.getImportParameterList();

    // Retrieve config
    Config config = getConfig();
    if ( config == null )
    {
      msg = "Configuration missing";
      logging.errorT(msg);
      throw new AbapException("COMMAND_EXCEPTION", msg);
    }

    // Retrieve instance
    String sUid = getImportString(imports,  "INST_ID");
    // getImportString returns null both for an absent field and for a blank value, since
    // checkForNull trims the value. A non-numeric INST_ID still makes parseInt below throw, and
    // the inherited handleRequest(Call) turns that into COMMAND_EXCEPTION.
    if ( sUid == null )
    {
      msg = "INST_ID missing";
      logging.errorT(msg);
      throw new AbapException("COMMAND_EXCEPTION", msg);
    }
    inst = config.getInstance(Integer.parseInt(sUid));
    if ( inst == null )
    {
      msg = "Instance missing INST_ID=" + sUid;
      logging.errorT(msg);
      throw new  AbapException("COMMAND_EXCEPTION", msg);
    }

    // Unspecialize
    try
    {
      inst.unspecialize();
      logging.debugT("Instance " + sUid + " unspecialized");
    }
    catch (Exception e)
    {
      logging.debugT("could not unspecialize instance " + sUid);
      logging.throwing(e);	
    }
    setConfigHasChanged(config);
    updateItem(config);
  }
}
