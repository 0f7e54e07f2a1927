/*
 * Answers a callback that exports the instances of the current configuration into the INSTANCES
 * table. handleRequest writes the root instance first, and _getInstance recurses depth-first
 * through part instances, so each parent row comes before its children. Afterwards each non-part
 * instance from getNonPartInstances gets its own row, with no recursion, because _getInstance
 * stops at non-part instances. Every call shares the price table of the configuration's item, the
 * GET_MIME_OBJECTS flag and the language. Each row carries nested tables for MIME objects and
 * description lines.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.Price;
import com.sap.sce.front.base.SCEItem;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Exit [CALLBACK] for Retrieving instances of configuration.
 */
public class GetInstances extends SCECommand implements Handler, IGetInstances {

  /**
   * Default constructor
   */
  public GetInstances() {

  }

  public void init(HandlerContext ctx) {

  }

  public void destroy() {

  }

  public void handleRequest ( ) throws AbapException {

    logging = LoggingServiceFactory.getLoggingHandle(GetInstances.class.getName());

    JCoFunction      function = functionCall.getCallDescription();
    JCoParameterList     imports =
      function.getImportParameterList();
    JCoParameterList     exports =
      function.getExportParameterList();
    String language =
      functionCall.getConnectionAttributes().getISOLanguage();
    Config config  = getConfig();


    // Without a configuration the call fails with EXCEPTION_CONFIG_NULL; CONFIG_ID is read only so
    // the message can name it.
    if (config == null) {
      String configId = getImportString(imports, "CONFIG_ID");

      String exc =
        "Configuration not found: CONFIG_ID = " + configId;
      logging.errorT(exc);
      throw new AbapException("EXCEPTION_CONFIG_NULL",
        exc);
    }

    String                        kbName = config.getKnowledgeBase().
                                           getKbName();
    Hashtable                     priceTable =
      config.getItem().getPrices();
    /* Get import parameters */
    String                        getMimeObjectsString =
      getImportString(imports, "GET_MIME_OBJECTS");
    boolean                       getMimeObjects = false;
    // Only the exact string T turns on MIME export; null, empty or any other value leaves it off.
    if (getMimeObjectsString != null &&
      getMimeObjectsString.equals("T"))
      getMimeObjects = true;
    /* Extract values from the configuration to the table INSTANCES,
     * starting with the root instance
     */
    JCoTable           instances = exports.getTable("INSTANCES");
    _getInstance(instances, config.getRootInstance(),
                 priceTable, kbName, getMimeObjects, config, language);
    Instance[]   insts  = config.getNonPartInstances();
    // If getNonPartInstances returns null, the table still holds the root and its part subtree,
    // and that table is exported before returning.
    if (insts == null) {
      exports.setValue("INSTANCES", instances);
      logging.errorT("Instances missing");
      return;  // no further instances: return table with the root instance only.
    }
    for (int i = 0; i < insts.length; i++)
      _getInstance(instances, insts[i],
                   priceTable, kbName, getMimeObjects, config, language);

    exports.setValue("INSTANCES", instances);

    logging.debugT("INSTANCES=" + instances.toXML());

  }  //  handleRequest()

  /**
   * Adds one row for inst and, when inst is a part instance, rows for all its descendants. kbName,
   * config and language are passed down unchanged through the recursion.
   */
  private void _getInstance(JCoTable instances,
                            Instance inst,
                            Hashtable itemToPrice,
                            String kbName,
                            boolean getMimeObjects,
                            Config config,
                            String language) {

    String sublocation = "_getInstance(...)";

    logging.entering(sublocation);
    /* Append a row */
    instances.appendRow();
    /* Select current row */
    instances.lastRow();


    // lastRow selected the row just appended, so every setValue and getTable below targets it. The
    // prefix is cut by skipping name.length()+1 characters: for a name of 4 characters, the full
    // name loses its first 5.
    String instName = inst.getFullName().
                      substring(inst.getName().length()+1);
    instances.setValue(
      "INST_NAME", instName );


    // INST_LNAME is cut by the same length, which is taken from getName and not from the
    // language-dependent name.
    String instLName = inst.getLangDepName().
                       substring(inst.getName().length()+1);

    instances.setValue(
      "INST_LNAME", instLName );

    String sUid = "" + inst.getUid();

    instances.setValue(
      "INST_ID", sUid );


    // INST_PID, INST_POSITION and INST_QUANTITY encode the kind of row. The root gets 0 in all
    // three, other part instances get the parent uid, decomposition position and quantity, and
    // non-part instances get -1.
    if (inst.isPartInstance()) {
      if (inst.isRootInstance()) {
        instances.setValue("INST_PID", "0");
        instances.setValue("INST_POSITION", "0");
        instances.setValue("INST_QUANTITY", "0");
      }
      else {
        instances.setValue(
          "INST_PID",
          "" + inst.getParent().getUid());

 instances.setValue("INST_QUANTITY",
         "" + Double.toString(inst.getInstanceQuantity()));
       instances.setValue("INST_POSITION", ""+inst.getDecompItem().getPosition());
      }
    }
    else {
      instances.setValue("INST_PID", "-1");
      instances.setValue("INST_POSITION", "-1");
      instances.setValue("INST_QUANTITY", "-1");
    }

    String instUnspecable = inst.isUserSpecialized() ?
                            "T" :
                            "F";

    instances.setValue(
      "INST_UNSPECABLE", instUnspecable );



    // Set the item's price ("0" if the instance has no item or no price).
    String priceString = "0";
    SCEItem item = inst.getItem();
    if( item != null ) {
    	Price p = (Price)itemToPrice.get(item);
    	if( p != null ) {
    		priceString = p.toString();
    	}
    }
    

    instances.setValue("INST_PRICE",priceString);
    
    String instAuthor = inst.isUserCreated() ?
                        "U" :
                        "S";

    instances.setValue("INST_AUTHOR", instAuthor);

    // INST_CONSISTENT receives "F" when the instance is conflicting.
    String instConflict = inst.isConflicting() ?
                        "F" :
                        "T";
    
    instances.setValue("INST_CONSISTENT",instConflict);

    String instComplete = inst.isComplete() ?
                          "T" :
                          "F";
    instances.setValue("INST_COMPLETE",instComplete);

    // INST_MIMES is the nested table of the current row, so each instance gets its own MIME list.
    // The document list holds pairs, type then name, so the loop steps by two: four entries yield
    // two rows.
    if (getMimeObjects) {
      JCoTable        mimesTable =
        instances.getTable("INST_MIMES");
      /* select the document names under directory "ipc/mimes/documents/"
       * for the specific instance.
       */
      List mimes =
        inst.getDocumentNames("ipc/mimes/documents/");

      if (mimes == null)
        mimes = new Vector();
      /* format notice:
        * mimes.get(i) contains the mime type.
        * get(i+1) contains the document name for the given document type
        *   for this particular instance.
        * These are copied into the two fields MIME_OBJECT_TYPE and MIME_OBJECT.
       */

      for (int i = 0; i < mimes.size(); i = i+2) {
       
        mimesTable.appendRow();
        mimesTable.setValue(
          "MIME_OBJECT_TYPE",
          mimes.get(i) );
        mimesTable.setValue(
          "MIME_OBJECT",
          mimes.get(i+1) );
      }
    }

    JCoTable  text = instances.getTable("INST_DESCRIPTION");
    String[] format = inst.getDescriptionFormatInfo();
    String[]    description = inst.getDescriptionLines();

    // _getDescription fills the row's INST_DESCRIPTION table from the format info and the lines,
    // and its result is set back into the row.
    text = _getDescription(text,format,description);

    instances.setValue("INST_DESCRIPTION", text);
    /* Break if it is not part instance */
    if (!inst.isPartInstance())
      return;
    /* step down in instance hierarchy recursively */
    Instance[] subInsts = inst.getPartInstances();
    // Children are visited in array order, and each finishes its own subtree before the next
    // sibling starts, which gives the depth-first row order.
    if (subInsts == null)
      return;

    for (int i = 0; i < subInsts.length; i++) {
      Instance subInst = subInsts[i];
      _getInstance(instances, subInst, itemToPrice, kbName,
                   getMimeObjects, config, language);
    }

    logging.exiting(sublocation);

  }  //  _getInstance(Instance inst)

} // GetInstances
