/*
 * Resolves configuration IDs to Config objects kept in the caller's session data, and hands out
 * such IDs. Two ID forms exist: "I" + documentId + "/" + itemId names the configuration of an item
 * in a document held by the "SPC_SESSION" attribute, while "S" + number names a session-wide
 * configuration stored in a Hashtable under the attribute "com.sap.spc-CONFIG_TABLE".
 * getConfig(SessionData, String) dispatches on the first character and either reads that table or
 * splits the ID with getDocumentId and getItemId and walks session, document and item. The
 * setConfig overloads create the table on first use and put configurations into it, one generating
 * a free "S" ID and one taking the ID given.
 */
package com.sap.spc.document.rfc;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spe.document.ISession;
import com.sap.vmc.session.SessionData;

import java.util.Hashtable;

public class ConfigIdManager implements ISCECommand {
    private static ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(ConfigIdManager.class.getName());

   /**
   * creates configID for SPC document configs
   *
   * @param documentId document ID
   * @param itemId item ID
   * @return configId
   */
    protected static String getConfigId(String documentId, String itemId) {
        // Example: documentId "D1" and itemId "7" give "ID1/7". getDocumentId and getItemId split
        // at the first "/", so the document part must not contain "/" to come back unchanged.
        return "I" + documentId + "/"  + itemId;
    }

    protected static String getConfigId(int sessionWideConfigId) {
        // Example: 3 gives "S3"; these IDs key the session-wide Hashtable.
        return "S" + sessionWideConfigId;
    }

    public static String getDocumentId(String configId) {
        final String sublocation = "getDocumentId(String)";
        logging.entering(sublocation,  new Object[] {configId});

        // Only an "I" prefix carries a document part; "S" IDs, or "I" IDs with no "/", return
        // null. Example: "ID1/7" has "/" at index 2, so substring(1, 2) gives "D1".
        if (configId.startsWith("I")) {
            int index = configId.indexOf("/");
            if (index == -1) {
                logging.exiting(sublocation, null);
                return null;
            }
            String documentId = configId.substring(1, index);
            logging.exiting(sublocation, documentId);
            return documentId;
        } else {
            logging.exiting(sublocation, null);
            return null;
        }
    }

    public static String getItemId(String configId) {
        final String sublocation = "getItemId(String)";
        logging.entering(sublocation,  new Object[] {configId});

        if (configId.startsWith("I")) {
            int index = configId.indexOf("/");
            if (index == -1) {
                logging.exiting(sublocation, null);
                return null;
            }
            // Example: "ID1/7" gives "7"; "ID1/" gives an empty string, not null.
            String itemId = configId.substring(index + 1);
            logging.debugT("itemId = " + itemId);
            logging.exiting(sublocation, itemId);
            return itemId;
        } else {
            logging.exiting(sublocation, null);
            return null;
        }
    }

   /**
   * gets configuration from session data<br>
   * if configID equals 'S' + ConfigID then session wide configID<br>
   * if configID starts with 'I' then spc document configID
   *
   * @param sessionData  session data
   * @param configId  configId string
   * @return Config
   */
    public static Config getConfig(SessionData sessionData, String configId) {
        final String sublocation = "getConfig(SessionData, String)";
        logging.entering(sublocation,  new Object[] {sessionData, configId});

        Config config;

        // get session wide configID
        if (configId.charAt(0) == 'S') {
            // Only a leading 'S' selects the session table; an empty configId throws from charAt
            // before this point.
            Hashtable configs = (Hashtable) (sessionData.getAttribute("com.sap.spc-CONFIG_TABLE"));
            String confS = "null";
            if (configs != null) {
                confS = configs.elements().toString();
            }
            logging.debugT("configs = " +  confS);
            if (configs == null) {
                // A missing table is treated as empty, so the lookup below returns null instead of
                // throwing.
                configs = new Hashtable(0);
            }
            config = (Config) (configs.get(configId));
            logging.debugT("config = " + SCECommand.getPrintString(config));
            logging.exiting(sublocation, config);
            return config;
        } else {
            // spc document configID
            // get docId and itemId from ConfigID
            String docId = getDocumentId(configId);
            // Every ID not starting with 'S' comes here; if it lacks the "I" prefix or the "/",
            // both parts are null and the lookup still runs with them.
            String itemId = getItemId(configId);

            // get spc session and call getConfig
            ISession spcSession = (ISession) sessionData.getAttribute("SPC_SESSION");
            // The three-argument overload logs and returns null when the session, document or item
            // is missing, so a null here has one of those three causes.
            config = getConfig(spcSession, docId, itemId);
            logging.debugT("config = " + SCECommand.getPrintString(config));
            logging.exiting(sublocation, config);
            return config;
        }
    }

   /**
   * sets configuration to session data
   *
   * @param sessionData  session data
   * @param config  configuration
   * @return configId
   */
    public static String setConfig(SessionData sessionData, Config config) {
        logging.entering("setConfig(SessionData, Config)",  new Object[] {sessionData, config});

        logging.debugT("config = " + config.toString());

        String configId;
        Hashtable configs = (Hashtable) (sessionData.getAttribute("com.sap.spc-CONFIG_TABLE"));
        if (configs == null) {
            // first config
            configs = new Hashtable();
            // The first configuration stored in a session always gets "S1".
            configId = getConfigId(/*session context*/1);
        } else {
            // TODO handle synchronization:own id-provider within session
            // present configurations found in session data
            // generate an ID which is not taken by any configuration
            do {
                // Math.random() * 10000 lies in [0, 10000), and rounding gives 0 to 10000, so
                // generated IDs run from "S0" to "S10000". Example: 1234.56 rounds to 1235, giving
                // "S1235". The loop retries until the key is unused, including a clash with "S1".
                double dd = Math.random() * 10000;
                String ss = Double.toString(dd);
                float ff = Float.parseFloat(ss);
                int ii = Math.round(ff);

                configId = getConfigId(ii);
            } while (configs.containsKey(configId));
        }

        // The table is written back to the attribute so that a table created just above becomes
        // visible to later calls.
        configs.put(configId, config);
        logging.debugT("configId = " + configId);
        sessionData.setAttribute("com.sap.spc-CONFIG_TABLE", configs);
        logging.exiting("setConfig(SessionData, Config)", configId);
        return configId;
    }

    public static String setConfig(SessionData sessionData, String configId, Config config) {
        final String sublocation = "setConfig(SessionData, String, Config)";
        logging.entering(sublocation,  new Object[] {sessionData, configId, config});

        Hashtable configs = (Hashtable) (sessionData.getAttribute("com.sap.spc-CONFIG_TABLE"));
        String confS = "null";
        if (configs != null) {
            confS = configs.elements().toString();
        }
        logging.debugT("configs = " +  confS);
        if (configs == null) {
            // first config
            configs = new Hashtable();
            // The new table is registered before the put; because the same object is stored, the
            // entry added next is seen through the attribute too.
            sessionData.setAttribute("com.sap.spc-CONFIG_TABLE", configs);
        }
        // Any existing configuration under this ID is replaced; the ID is not checked for the "S"
        // or "I" form.
        configs.put(configId, config);

        logging.exiting(sublocation, configId);
        return configId;
    }

   /**
   * This is the actual workhorse
   * it gets the config for a particular spc document item
   *
   * @param spcSession spc session
   * @param documentId document ID
   * @param itemId item ID
   * @return Config
   */
    public static Config getConfig(ISession spcSession, String documentId, String itemId) {
        final Object[] args =
        {
            spcSession,
            documentId,
            itemId };
        final String sublocation = "getConfig(ISPCSession, String, String)";
        logging.entering(sublocation, args);

        // Each missing link is logged as an error and returns null without the matching exiting
        // log entry.
        if (spcSession == null) {
            logging.errorT("spc session is null");
            return null;
        }
        // documentId is null here when the calling configId had no "I" prefix or no "/".
        ISPCDocument doc = (ISPCDocument) spcSession.getDocument(documentId);
        if (doc == null) {
            logging.errorT("document not found: DOCUMENT_ID = " + documentId);
            return null;
        }
        ISPCItem item = doc.getSPCItem(itemId);
        if (item == null) {
            logging.errorT("item not found: ITEM_ID = " + itemId);
            return null;
        }

        Config result = item.getConfig();
        logging.exiting(sublocation, result);
        return result;
    }

  //find document in current spc session using the document id
    public static ISPCDocument getDocument(SessionData sessionData, String documentId) {
        final String sublocation = "getSPCDocument(SessionData, String)";
        // Only a debug trace marks entry here, while the return is logged with exiting.
        logging.debugT(sublocation,
            new Object[]{sessionData, documentId});

        ISPCDocument document = null;

        ISession spcSession = (ISession)
            sessionData.getAttribute("SPC_SESSION");
        if (spcSession == null) {
            logging.errorT("SPCSession missing");
            return null;
        }

        // Null when the session holds no document with this ID.
        document = (ISPCDocument) spcSession.getDocument(documentId);

        logging.exiting(sublocation, document);
        return document;

    }
}
