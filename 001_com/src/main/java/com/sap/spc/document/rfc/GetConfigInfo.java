/*
 * Answers an RFC call by filling the CONFIG_INFO export structure with a summary of the current
 * configuration: root instance id, engine mode, completeness, consistency and single-level flags,
 * and the knowledge base's logical system, name, version, profile and build. The configuration
 * comes from getConfig; when it is null the call fails with an AbapException before any export is
 * written. Yes/no facts are sent as the strings "T" and "F". When the GET_CONTEXT import is set,
 * the configuration context is also copied into the CONTEXT export table as one NAME/VALUE row per
 * key.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.Enumeration;

/**
 * RFC implementation of {@link IGetConfigInfo}.
 *
 */
public class GetConfigInfo extends SCECommand implements Handler, IGetConfigInfo
{
  /**
   * Creates new GetConfigInfo
   */
  public GetConfigInfo() {}

  /**
   * Init method to implements Handler interface
   */
  @Override
  public void init(HandlerContext context) {}

  /**
   * Destroy method to implements Handler interface
   */
  @Override
  public void destroy() {}

  /**
   * Request handler
   * @exception AbapException the Exception to be thrown
   */
  @Override
  public void handleRequest()
    throws AbapException
  {
    // The logging field is reassigned on every request, and it must be set here because the null
    // check below already logs through it.
    logging = LoggingServiceFactory.getLoggingHandle(GetConfigInfo.class.getName());

    JCoFunction function = functionCall.getCallDescription();

    JCoParameterList imports  = function.getImportParameterList();
    JCoParameterList exports  = function.getExportParameterList();

    Config config             = getConfig();

    if (config == null) {
      String exc = "Configuration missing";
      logging.errorT(exc);
      throw new AbapException(exc);
    }


    // GET_CONTEXT is read with false as the fallback, so when the flag is not set the CONTEXT
    // table gets no rows.
    boolean getContext = getBoolean(imports, "GET_CONTEXT",false);

    JCoStructure configInfo = exports.getStructure("CONFIG_INFO");

    // The root instance uid is sent as its decimal string; for example, uid 12 becomes "12".
    configInfo.setValue("ROOT_ID", Integer.toString(config.getRootInstance().getUid()));
    logging.debugT("ROOT_INSTANCE_ID = " + Integer.toString(config.getRootInstance().getUid()));
          
    // A classical configuration sends an empty SCE value, and any other sends "1".
    String sceMode = config.isClassical() ? "" : "1";
    configInfo.setValue("SCE",sceMode);
    logging.debugT("SCE_MODE = " + sceMode);
                        
    // Completeness needs an item: a configuration without one is reported as "F".
    String isComplete = config.getItem() != null && config.getItem().isConfigComplete() ? "T" : "F";
    configInfo.setValue("COMPLETE", isComplete);
    logging.debugT("IS_COMPLETE = " + isComplete);

    // CONSISTENT is the inverse of isConflicting, so a conflicting configuration gives "F".
    String isConsistent = config.isConflicting() ? "F" : "T";
    configInfo.setValue("CONSISTENT", isConsistent);
    logging.debugT("IS_CONSISTENT = " + isConsistent);

    String isSingleLevel = config.isSingleLevel() ? "T" : "F";
    configInfo.setValue("SINGLE_LEVEL", isSingleLevel);
    logging.debugT("IS_SINGLELEVEL = " + isSingleLevel);

    configInfo.setValue("LOGSYS", config.getKnowledgeBase().getKbLogsys());
    logging.debugT("KB_LOGSYS = " + config.getKnowledgeBase().getKbLogsys());

    configInfo.setValue("NAME", config.getKnowledgeBase().getKbName());
    logging.debugT("KB_NAME = " + config.getKnowledgeBase().getKbName());

    // Version
    configInfo.setValue("VERSION",
                        config.getKnowledgeBase().getVersion());
    logging.debugT("KB_VERSION = " + config.getKnowledgeBase().getVersion());

    // Profile
    configInfo.setValue("PROFILE",
                        config.getProfileName());
    logging.debugT("KB_PROFILE = " + config.getProfileName());

    // BUILD_NUMBER
    configInfo.setValue("BUILD",
                        Integer.toString(config.getKnowledgeBase().getBuild()));
    logging.debugT("KB_BUILD_NUMBER = " + Integer.toString(config.getKnowledgeBase().getBuild()));

    // Context, if desired
    if (getContext) {
      int    i                      = 1;
      JCoTable  context = exports.getTable("CONTEXT");
      logging.debugT("CONTEXT:");

      // Each key yields one row, which is appended before its fields are set so that the values
      // land in the new row. Keys and values are cast to String, so a value of any other type
      // raises ClassCastException. Row order follows the enumeration order of the context.
      for ( Enumeration e = config.getContext().keys(); e.hasMoreElements(); i++ ) {
        context.appendRow();
        String currentKey = (String) e.nextElement();
        String currentValue = (String) config.getContext().get(currentKey);
        context.setValue("NAME", currentKey);
        context.setValue("VALUE", currentValue);
        logging.debugT(currentKey + " = " + currentValue);
      }
    }

  }


}
