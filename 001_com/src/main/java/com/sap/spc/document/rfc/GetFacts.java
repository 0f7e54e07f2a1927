/*
 * Answers a callback that lists the facts of one justification. handleRequest finds the
 * configuration through getConfig and looks up the justification by the JUSTIFICATION_ID import;
 * _getFacts then appends one row per fact to the export table FACTS. A missing configuration or
 * justification ends the call with COMMAND_EXCEPTION. The static key builders getFactKey and
 * getFactKeyWithoutId log through the same logging field that handleRequest reassigns on each
 * call.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Fact;
import com.sap.sce.front.base.Justification;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

/**
 * Exit [CALLBACK] for retrieving the Facts of a justification.
 */
public class GetFacts extends SCECommand implements Handler, IGetFacts {

  /**
   * Default constructor
   */
  public GetFacts() {

  }

  public void init(HandlerContext ctx) {

  }

  public void destroy() {

  }

  public void handleRequest ( ) throws AbapException {

    logging = LoggingServiceFactory.getLoggingHandle(GetFacts.class.getName());

    JCoFunction     function = functionCall.getCallDescription();
    JCoParameterList    imports =
      function.getImportParameterList();
    JCoParameterList    exports =
      function.getExportParameterList();
    JCoTable      factsTable =
      exports.getTable("FACTS");

    Config config =  getConfig();
    if (config == null) {
      String exc = "Configuration not found";
      logging.errorT(exc);
      throw new AbapException("COMMAND_EXCEPTION", exc);
    }

    // The id arrives as a string and is parsed with Integer.parseInt, so a non-numeric value
    // throws NumberFormatException rather than COMMAND_EXCEPTION.
    String jUid = getImportString(imports, "JUSTIFICATION_ID");

  /* Look up the justification and fill export table FACTS */
    Justification just =
      config.getJustification(Integer.parseInt(jUid));

    if (just == null) {
      String exc =
        "Justification not found: JUST_ID = " + jUid;
      logging.errorT(exc);
      throw new AbapException("COMMAND_EXCEPTION", exc);

    }
    Fact facts[] = just.getFacts();
    _getFacts(facts, factsTable);

    logging.debugT(factsTable.toXML());

  }  //  handleRequest()

  /**
   * Appends one row per fact in array order, so an empty array leaves FACTS without rows.
   * FACT_AUTHOR is U for user-created facts and S otherwise.
   */
  private void _getFacts(Fact[] facts, JCoTable factsTable) {
    for (int i = 0; i < facts.length; i++) {

    factsTable.appendRow();

    factsTable.setValue("FACT_ID",
        facts[i].getUid());

    factsTable.setValue("FACT_LNAME",
                         facts[i].getLangDepName());

    String FACT_AUTHOR = facts[i].isUserCreated() ? "U" : "S";
    
    factsTable.setValue("FACT_AUTHOR", FACT_AUTHOR);
    
    }
       
  }

  public static String getFactKey(Fact fact){
	  String sublocation = "getFactKey(Fact)";
	  logging.entering(sublocation);
	  // Joins five parts with |: fact uid, instance uid, observable type, observable
	  // language-dependent name and binding language-dependent name. For example, fact 7 on
	  // instance 2 gives a key starting 7|2|.
	  String factKey = fact.getUid()+"|"+ fact.getInstance().getUid()+"|"+fact.getObservableType()+"|"+ fact.getObservableLangDepName()+"|"+fact.getBindingLangDepName();
	  logging.debugT("KEY = " +factKey);
	  logging.exiting(sublocation);
	  return factKey;
  }
  
  /**
   * Like getFactKey(), but with the placeholder "XX" instead of the fact id,
   * so equal facts with different ids get the same key.
   */
  public static String getFactKeyWithoutId(Fact fact){
	  String sublocation = "getFactKeyWithoutId(Fact fact)";
	  logging.entering(sublocation);
	  String factKey = "XX|"+ fact.getInstance().getUid()+"|"+fact.getObservableType()+"|"+ fact.getObservableLangDepName()+"|"+fact.getBindingLangDepName();
	  logging.debugT("KEY = " + factKey);
	  logging.exiting(sublocation);
	  return factKey;
  }
  
 
} // GetFacts
