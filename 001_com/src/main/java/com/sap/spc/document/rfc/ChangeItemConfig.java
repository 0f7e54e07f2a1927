/*
 * Remote-call handler that changes the configuration of one document item. It locates the session,
 * document, item and configuration, applies the sub-item flag, and builds a context from the
 * optional CONTEXT table enriched with item data. Without external data or a reset, it only sets
 * that context on the existing configuration. Otherwise it builds a new configuration in a fresh
 * EalSession and rebinds the item, and any listed sub-items, to its instances. It ends by setting
 * the variant-finding flag and exporting the item's config ID.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.Trace;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.document.ISession;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.session.SessionData;

import java.util.HashMap;
import java.util.Hashtable;

public class ChangeItemConfig extends SCECommand implements Handler, IChangeItemConfig {



  public void init(HandlerContext context)
  {
  }


  public void destroy()
  {
  }


  public void handleRequest() throws AbapException, HandlerAbortException {
    logging = LoggingServiceFactory.getLoggingHandle(ChangeItemConfig.class.getName());

    JCoFunction jcoFunction = functionCall.getCallDescription();
    JCoParameterList importParams = jcoFunction.getImportParameterList();
    JCoParameterList exportParams = jcoFunction.getExportParameterList();


    String documentId = getImportString(importParams, "DOCUMENT_ID");
    String itemId = getImportString(importParams, "ITEM_ID");
    String kbDateStr = getImportString(importParams, "KB_DATE");
    kbDateStr = checkDate(kbDateStr);




    SessionData sessionData = functionCall.getGlobalSessionData();

    ISession spcSession = (ISession)sessionData.getAttribute("SPC_SESSION");




    if(spcSession == null ) {
        logging.errorT("SPC session missing");
        throw new AbapException("COMMAND_EXCEPTION", "SPC session missing");
    }


    ISPCDocument spcDocument = (ISPCDocument) spcSession.getDocument(documentId);




    if(spcDocument == null){
      String exc = "IDENTIFIED_DATA_NOT_FOUND: DOCUMENT_ID=" + documentId;
      logging.errorT(exc);
      throw new AbapException("COMMAND_EXCEPTION", exc);
    }


    ISPCItem item = spcDocument.getSPCItem(itemId);




    if(item == null){
      logging.errorT("Item missing: ITEM_ID = " + itemId);
      throw new AbapException("COMMAND_EXCEPTION", "IDENTIFIED_DATA_NOT_FOUND: ITEM_ID=" + itemId +
                              "DOCUMENT_ID=" + documentId);
    }


    Config c = item.getConfig();

    // Here a missing configuration is an error, because every branch below needs the existing
    // configuration's context, knowledge base or profile.
    if(c == null){
      throw new AbapException("COMMAND_EXCEPTION", "Configuration missing for the item " + itemId + " document " + documentId);
    }


    // include/exclude sub items
    boolean subItemsAllowed = getBoolean(importParams, "SUB_ITEMS_ALLOWED", true);
    item.setSubItemsAllowed(subItemsAllowed);

    boolean resetConfig = getBoolean(importParams, "RESET_CONFIG", false);

    Hashtable context = null;

    // CONTEXT is optional in the function metadata; without it the context stays null and is
    // passed as null to setContext or createConfig.
    if (importParams.getMetaData().hasField("CONTEXT")){
      context = CreateConfig.getContext(importParams.getTable("CONTEXT"));
    }

    // Only a non-empty context is enriched with document, product and item attribute data; an
    // empty or null context is passed on unchanged.
    if (context != null && context.size() > 0){

      Hashtable itemAttrs = attributeEnvironmentToHashtable(item.getAttributeEnvironment());
      ChangeItemHandler.addContextData(context, item.getSPCDocument(), item.getSPCProduct(), itemAttrs, kbDateStr);

    }



    JCoStructure extConfigStr = importParams.getStructure("EXT_CONFIG_GUID").getStructure("EXT_CONFIG");
    boolean externalConfigProvided = CreateConfig.externalConfigProvided(extConfigStr);

    // With neither external data nor a reset, only the context is replaced. A reset builds from
    // the old knowledge base and profile. External data alone builds from that data. When both are
    // set, the reset wins and the parsed external configuration does not feed the new
    // configuration.
    if (!externalConfigProvided && !resetConfig){

      c.setContext(context);
    } else{

      ext_configuration extConfig = null;
      if (externalConfigProvided){
        extConfig = CreateConfig.getExtConfig(extConfigStr);
      }

      Trace trace = null;
      trace = c.getTrace(); // use trace of old config, if possible
      if (context != null && context.size() == 0){

      }


      EalSession session = new EalSession();
      if (trace == null){
        trace = new Trace(session);
      }

      Config newConfig;
      if (resetConfig){

        // The reset path passes null as the trace, so the trace prepared above is used only when
        // building from external data.
        newConfig = session.createConfig(c.getKnowledgeBase(), c.getProfileName(), context, null, null);
      } else{
        logging.debugT("Trying to use external config's KB...");
        logging.debugT("extConfig.get_kb_name()=" + extConfig.get_kb_name() +
                                           "extConfig.get_kb_version()=" + extConfig.get_kb_version());
        KnowledgeBase kb = null;
        // An AbapException from the lookup is ignored; the finally block then falls back to the
        // current configuration's knowledge base, so an unknown external knowledge base still
        // yields a configuration.
        try{
          com.sap.sxe.sys.SAPDate kbDate = null;

          String itemLogSys = item.getProductLogSys();
          if (null != kbDateStr)
            kbDate = com.sap.sxe.sys.SAPDate.parseYYYYMMDD(kbDateStr);

          logging.debugT("LogSys and KbDate being used in getKnowledgeBase() are: " + itemLogSys + " and " + kbDateStr);

          kb = getKnowledgeBase(null, extConfig.get_kb_name(), extConfig.get_kb_version(), itemLogSys, kbDate, null, null,
                                extConfig);
        } catch(AbapException e){

          ;
        } finally
        {
          if (kb == null){
            logging.debugT("External KB is null - redetermining KB");
            kb = c.getKnowledgeBase();
          } else{
            logging.debugT("External KB is NOT null - name and version are " + kb.getKbName() + " " + kb.getVersion());
          }
        }

        newConfig = session.createConfig(kb, extConfig,  context, trace, null);
      }
      if (newConfig == null){
        logging.errorT("Couldn't create configuration");
        throw new AbapException("COMMAND_EXCEPTION", "INTERNAL_SESSION_ERROR: Couldn't create configuration from external data");
      }
      logging.debugT("New configuration succesfully created");



      JCoTable extPos = importParams.getStructure("EXT_CONFIG_GUID").getTable("EXT_IDS");
      // With no EXT_IDS rows only the root instance is linked to the item; no sub-item is bound to
      // the new configuration.
      if (extPos.getNumRows() == 0){

        newConfig.getRootInstance().setItem(item);
        item.setInstance(newConfig.getRootInstance());
        newConfig.setItem(item);
      } else{
        adjustConfigItemReferences(newConfig, item, extPos);
      }

      // The item switches to the new configuration only after the instance links are in place, and
      // the change flag records the swap.
      item.setConfig(newConfig);
      item.setConfigHasChanged(true);
    }


    String onlyVarFind = getImportString(importParams, "ONLY_VAR_FIND");
    // A missing ONLY_VAR_FIND counts as "F"; only the exact value "T" sets the KMAT
    // always-incomplete flag.
    if (onlyVarFind == null){
      onlyVarFind = "F";
    }
    item.setKMATIsAlwaysIncomplete(onlyVarFind.equals("T"));

    //configId
    String configId = ConfigIdManager.getConfigId(documentId, itemId);
    exportParams.setValue("CONFIG_ID", configId);

    logging.exiting("ChangeItemConfig.handleRequest(Call)");
  }



  /**
   * Keeps only the first value of each binding; bindings with no values or a null first value are
   * left out, and a null array gives an empty table. Example: A=[x,y] and B=[] give {A=x}; a
   * repeated name keeps the later binding's value.
   */
  public static Hashtable attributeEnvironmentToHashtable(IAttributeBinding[] bindings)
  {
    final String sublocation = "attributeEnvironmentToHashtable(...)";

    logging.entering(sublocation);

    if(bindings == null){
      logging.debugT("return empty table");







      return new Hashtable();
    }

    Hashtable hashtable = new Hashtable(bindings.length);


    logging.debugT("bindings:");

    for(int i = 0; i < bindings.length; i++) {
      String name = bindings[i].getName();

      String attrVal = null;
      String[] attrVals = bindings[i].getValues();
      if(attrVals != null && attrVals.length > 0){
        attrVal = bindings[i].getValues()[0];
      }

      if(attrVal != null){
        logging.debugT("name = "+ name, " value = " + attrVal);
        hashtable.put(name, attrVal);
      }
    }

    logging.exiting(sublocation);
    return hashtable;
  }

  /**
   * Indexes the document item and all its recursive sub-items by ID. For each EXT_IDS row whose
   * GUID matches one of them, it looks up the instance by INST_ID and links the item and the
   * instance both ways. Matched sub-items are also marked as configuration parts. The root
   * instance is bound to the document item last, so it overrides any row that mapped the root
   * elsewhere.
   */
  public static void adjustConfigItemReferences(Config newConfig, com.sap.spc.document.ISPCItem documentItem, JCoTable extPos){
    final String sublocation = "adjustConfigItemReferences(...)";
    logging.entering(sublocation);

    newConfig.check();
    HashMap itemGuidToItem = new HashMap();
    itemGuidToItem.put(documentItem.getId(), documentItem);
    ISPCItem[] items = documentItem.getSPCSubItemsRecursive();
    for (int i=0; i<items.length; i++){
      itemGuidToItem.put(items[i].getId(), items[i]);
    }

    for (int i=0; i<extPos.getNumRows(); i++){
      extPos.setRow(i);
      String itemGuid = extPos.getString("GUID");
      itemGuid = checkForNull(itemGuid);
      if (null != itemGuid){
        String instId = extPos.getString("INST_ID");
        instId = checkForNull(instId);
        ISPCItem currentItem = (ISPCItem)itemGuidToItem.get(itemGuid);
        if (null != currentItem){
          // INST_ID must be numeric on every row whose GUID matches an item; a null or non-numeric
          // value throws NumberFormatException out of the handler.
          Instance instance = newConfig.getInstance( Integer.parseInt(instId) );
          if (currentItem != documentItem){
            // Sub-items are flagged even when no instance is found for them below.
            currentItem.setConfigurationPart(true);
          }
          if (null != instance){
            instance.setItem(currentItem);
            currentItem.setInstance(instance);
            logging.debugT("assigned " + instance.getName() + " to item " + currentItem.getItemId() );
          } else{
            logging.warningT("Instance" + instId + " could not be found. Corresponding item " + itemGuid + " will be deleted.");
          }
        }
      }
    }

    newConfig.getRootInstance().setItem(documentItem);
    documentItem.setInstance(newConfig.getRootInstance());
    newConfig.setItem(documentItem);
    logging.exiting(sublocation);

  }

}
