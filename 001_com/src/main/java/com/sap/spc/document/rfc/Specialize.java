/*
 * Handles the RFC call that specializes one instance of a configuration to a type id. The
 * inherited getConfig() finds the config, either by CONFIG_ID or by DOCUMENT_ID and ITEM_ID.
 * INST_ID selects the instance and SPEC_TYPE_ID gives the type. After the attempt, the config is
 * flagged as changed and the line item's sub-items are updated from it.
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
 * Specializes an instance of a configuration to a given type.
 */
public class Specialize
  extends SCECommand
  implements Handler, ISpecialize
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

    // The logging handle is a static field of SCECommand, so this assignment also renames log
    // output from the inherited helpers and from other commands.
    logging =  LoggingServiceFactory.getLoggingHandle(Specialize.class.getName());
    JCoFunction  function           = functionCall.getCallDescription();
    JCoParameterList   imports  = function.getImportParameterList();

    // Retrieve config
    Config config = getConfig();
    if ( config == null )
    {
      msg = "Configuration missing";
      logging.errorT(msg);
      throw new  AbapException("COMMAND_EXCEPTION", msg);
    }

    // Retrieve instance
    String sUid = getImportString(imports,    "INST_ID");
    // With zeroAllowed set to false, getImportInteger returns null both when the field is absent
    // and when it holds 0, so a type id of 0 is rejected like a missing one.
    Integer specIdInt =  getImportInteger(imports, "SPEC_TYPE_ID",false);  // zero not allowed
    if ( specIdInt == null )
    {
      msg = "Parameter SPEC_TYPE_ID missing";
      logging.errorT(msg);
      throw new  AbapException("COMMAND_EXCEPTION", msg);
    }
    int specId  = specIdInt.intValue();

    inst = config.getInstance(Integer.parseInt(sUid));
    if ( inst == null )
    {
      msg = "Instance missing INST_ID=" + sUid;
      logging.errorT(msg);
      throw new  AbapException("COMMAND_EXCEPTION", msg);
    }

    // Specialize
    try
    {
      inst.specialize(specId);
      logging.debugT("Specialized instance " + sUid + "by " + specId);
    }
    catch ( Exception e )
    {
      logging.errorT("Could not specialize instance=" + sUid + "by " + specId);
      logging.throwing(e);
    }
    // This runs even when specializing failed, because that exception is only logged above and the
    // request still ends normally.
    setConfigHasChanged(config);
    updateItem(config);
  }
}
