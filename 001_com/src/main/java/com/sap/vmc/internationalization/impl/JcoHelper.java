/*
 * Fetches localized texts from an ABAP system over JCo remote function calls, and writes bulk
 * downloads of them to properties files. These texts are language codes, OTR short and long texts,
 * message texts and documentation texts. connect2DW or connect2DWJ must run first. Either one
 * creates the shared singleton held in the parent's instance field, binds it to a named
 * destination, derives the user's locale and sets the parent's status. Single-text lookups check a
 * static per-kind cache keyed by their concatenated arguments, then call executeFunction and cache
 * only non-empty results. They map ABAP errors and connection errors to null or a default, and
 * connection errors also reset status. Download methods turn the locale into an SAP language, fill
 * Properties from table rows or per-item lookups, store them to the given files and close the
 * streams in finally blocks.
 */
package com.sap.vmc.internationalization.impl;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.vmc.core.monitor.vm.VmInfo;
import com.sap.vmc.internationalization.download.DownloadException;
import com.sap.vmc.logging.Location;
import com.sap.vmc.runtime.RuntimeInformation;
import com.sap.vmc.util.collection.SoftDataHashMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

/**
 * The JCO implementation of the infrastructure component of the JTS
 * Internationalization. For all description of the methods see the parent class
 * description.<br>
 *
 * @see AbapConnector
 */
public class JcoHelper extends AbapConnector {

    /* JCO */
    private static final int RFC_FUNCTIONTEMPLATE_NOT_FOUND = 2943;
    /**
     * Shared by both IsoLangToSap and SapLangToIso, keyed by the code exactly as the caller passed
     * it (not upper-cased), so one map holds entries from both conversion directions.
     */
    private static final SoftDataHashMap cache_lang = new SoftDataHashMap();
    /**
     * Each text cache maps a key built by concatenating the lookup arguments, with no separator,
     * to the last non-empty result. Empty results and failures are never stored, so they are
     * queried again on the next call.
     */
    private static final SoftDataHashMap cache_msg = new SoftDataHashMap(40);
    private static final SoftDataHashMap cache_msg_l = new SoftDataHashMap(40);
    private static final SoftDataHashMap cache_otr = new SoftDataHashMap(40);
    private static final SoftDataHashMap cache_otr_l = new SoftDataHashMap(40);
    private static final SoftDataHashMap cache_txt = new SoftDataHashMap(40);
    /**
     * Holds the HTML variant separately from cache_txt because both use the same
     * docClass+name+lang key but call different remote functions.
     */
    private static final SoftDataHashMap cache_txt_html = new SoftDataHashMap(40);
    /**
     * Unlike the other caches, values here are JCoTable objects, not Strings; getDoktlTextLines
     * reads them under a lock on the table.
     */
    private static final SoftDataHashMap cache_txt_ext = new SoftDataHashMap(40);

    /**
     * Remote function and parameter names below must match the function module interfaces on the
     * ABAP side exactly; a wrong function name surfaces as the not-found JCoException from
     * executeFunction.
     */
    private static final String ISO_TO_SAP = "SVMCRT_INT_ISOTOSAP";
    private static final String ISO_TO_SAP_PARAM1 = "ISO";
    /**
     * Fallback returned when the ISO-to-SAP call yields an empty string or fails; it is not
     * cached, so the remote call is retried next time.
     */
    private static final String DEFAULT_SAP_LANG = "E";

    private static final String SAP_TO_ISO = "SVMCRT_INT_SAPTOISO";
    private static final String SAP_TO_ISO_PARAM1 = "SAP";
    /**
     * Fallback for the SAP-to-ISO direction, used the same way as DEFAULT_SAP_LANG and likewise
     * never cached.
     */
    private static final String DEFAULT_ISO_LANG = "en";

    private static final String OTR_GET_LONG = "SVMCRT_INT_GETOTR_LONGTEXT";
    private static final String OTR_GET_SHORT = "SVMCRT_INT_GETOTR_SHORTTEXT";
    private static final String OTR_PARAM1 = "PACKAGE";
    private static final String OTR_PARAM2 = "ALIAS";
    private static final String OTR_PARAM3 = "LANGUAGE";

    private static final String MSG_GET_LONG = "SVMCRT_INT_GETMSG_LONGTEXT";
    private static final String MSG_GET_SHORT = "SVMCRT_INT_GETMSG_SHORTTEXT";
    private static final String MSG_PARAM1 = "MSG_CLASS";
    private static final String MSG_PARAM2 = "MSG_NR";
    private static final String MSG_PARAM3 = "LANGUAGE";

    private static final String TXT_GET_HTML = "SVMCRT_INT_GETTXT_HTMLTEXT";
    private static final String TXT_GET_TEXT = "SVMCRT_INT_GETTXT_TEXT";
    private static final String TXT_PARAM1 = "DOC_CLASS";
    private static final String TXT_PARAM2 = "NAME";
    private static final String TXT_PARAM3 = "LANGUAGE";

    /**
     * Table and column names read from the table parameter list when getDoktlTextLines calls the
     * plain-text function with table=true.
     */
    private static final String TXT_GET_TEXT_TABLE = "LINES";
    private static final String TXT_GET_TEXT_TABLE_COL1 = "TDFORMAT";
    private static final String TXT_GET_TEXT_TABLE_COL2 = "TDLINE";

    /**
     * The download function is called with a RESULTTYPE argument, and downloadAllMessages reads a
     * different result table for "S" and for "L".
     */
    private static final String MSG_DOWNLOAD = "SVMCRT_INT_MSG_DOWNLOAD";
    private static final String MSG_DOWNLOAD_PARAM1 = "MSG_CLASS";
    private static final String MSG_DOWNLOAD_PARAM2 = "LANGUAGE";
    private static final String MSG_DOWNLOAD_PARAM3 = "RESULTTYPE";
    private static final String MSG_DOWNLOAD_TABLE1 = "MESSAGES";
    private static final String MSG_DOWNLOAD_TABLE1_COL1 = "MSGNR";
    private static final String MSG_DOWNLOAD_TABLE1_COL2 = "TEXT";
    private static final String MSG_DOWNLOAD_TABLE2 = "MESSAGES_LONG";
    private static final String MSG_DOWNLOAD_TABLE2_COL1 = "OBJECT";
    private static final String MSG_DOWNLOAD_TABLE2_COL2 = "DOKFORMAT";
    private static final String MSG_DOWNLOAD_TABLE2_COL3 = "DOKTEXT";

    private static final String TXT_DOWNLOAD = "SVMCRT_INT_TXT_DOWNLOAD";
    private static final String TXT_DOWNLOAD_PARAM1 = "DOC_CLASS";
    private static final String TXT_DOWNLOAD_PARAM2 = "LANGUAGE";
    private static final String TXT_DOWNLOAD_PARAM3 = "PREFIX";
    private static final String TXT_DOWNLOAD_TABLE1 = "TEXTS";
    private static final String TXT_DOWNLOAD_TABLE1_COL1 = "OBJECT";
    private static final String TXT_DOWNLOAD_TABLE1_COL2 = "DOKFORMAT";
    private static final String TXT_DOWNLOAD_TABLE1_COL3 = "DOKTEXT";
    private static final String TXT_DOWNLOAD_TABLE1_COL4 = "LINE";

    /**
     * Used only by downloadDoktlTextsHtml, which needs the list of text names first and then
     * fetches each HTML text by name.
     */
    private static final String TXT_NAMES = "SVMCRT_INT_GETTXT_NAMES";
    private static final String TXT_NAMES_PARAM1 = "DOC_CLASS";
    private static final String TXT_NAMES_PARAM2 = "LANGUAGE";
    private static final String TXT_NAMES_PARAM3 = "PREFIX";
    private static final String TXT_NAMES_TABLE1 = "TEXTS";
    private static final String TXT_NAMES_TABLE1_COL1 = "OBJECT";

    /**
     * The OTR name function takes only two arguments, so downloadOtrTexts uses the two-parameter
     * executeFunction overload with it.
     */
    private static final String OTR_NAMES = "SVMCRT_INT_GETOTR_NAMES";
    private static final String OTR_NAMES_PARAM1 = "PAKET";
    private static final String OTR_NAMES_PARAM2 = "TEXTTYPE";
    private static final String OTR_NAMES_TABLE1 = "NAMES";
    private static final String OTR_NAMES_TABLE1_COL1 = "PAKET";
    private static final String OTR_NAMES_TABLE1_COL2 = "ALIAS_NAME";

    /* JCO based on Java 2 Connector (J2C) */
    private static boolean dwj2jco_active = false;
    /**
     * Set by connect2DW or connect2DWJ on each call; every remote call dereferences it, so lookups
     * before a successful connect fail with a NullPointerException.
     */
    private JCoDestination destination;
    /**
     * Derived from the logged-on user's SAP language at connect time and returned by
     * getUsingLocale; null until a connect reaches that step.
     */
    private Locale locale;

    /* trace and logging information */
    private static Location loc = Location.getLocation(JcoHelper.class);

    /**
     * Nobody is allowed to create an instance of this class except this class.
     *
     */
    private JcoHelper() {
    }

    //=====================================================================//
    // interface of the parent class //
    //===================================================================//

    /**
     * Returns an instance of the class implementing one of the above mentioned
     * interfaces depending on the used remote function call connectivity. This
     * method is called from the div. JTS Internationalization implementations
     * if they wants to communicate with the ABAP system.
     *
     */
    public static AbapConnector connect2DW() {
        // The order matters: the destination must be assigned before SapLangToIso runs, because
        // that conversion already makes a remote call through it. status becomes
        // CONNECTION_AVAILABLE only after all these steps succeed.
        try {
            // Returns null before touching the singleton or status when the VM state type is
            // excluded.
            if (!isVMValidForJco())
                return null;
            if (instance == null)
                instance = new JcoHelper();

            loc.pathT("Initialize JCO in-process connection for JTS Internationalization.");
            JcoHelper helperInstance = (JcoHelper) instance;
            // Uses the "SPACE" destination; a repeated call rebinds the same singleton instead of
            // creating a new one.
            helperInstance.destination = JCoDestinationManager.getDestination("SPACE");
            RuntimeInformation runtime = RuntimeInformation.getInstance();
            // Called on the instance just configured, so the user's language is converted through
            // the same destination; if the conversion fails it returns a default code such as
            // "en", and the locale is built from that.
            String iso_lang = instance.SapLangToIso(runtime.getUserInfo().getLocaleSettings().getLanguage());
            helperInstance.locale = new Locale(iso_lang);
            status = CONNECTION_AVAILABLE;
            loc.pathT("JCO in-process connection for JTS Internationalization is available.");
            return instance;
        } catch (JCoException exp) {
            // A JCoException from the destination lookup or the conversion resets status to
            // initial and logs by group; the method then falls through to return null.
            evaluateJCOException(exp);
        } catch (Throwable exp) {
            // Any other failure, including a runtime error, also leaves status initial, so a later
            // connect attempt starts over; the singleton stays allocated either way.
            status = CONNECTION_INITIAL;
            if (exp.getMessage() != null)
                loc .warningT(exp.getMessage());
            else
                loc .warningT("Any problems occurs while trying to establish the connection to the ABAP system.");
        }
        return null;
    }

    /**
     * Returns an instance of the class implementing one of the above mentioned
     * interfaces depending on the used remote function call connectivity. This
     * method is called from the div. JTS Internationalization implementations
     * if they wants to communicate with the ABAP system.
     *
     */
    public static AbapConnector connect2DWJ() {
        // Both guards run outside the try block, so no status change happens when the VM type is
        // excluded or the DWJ2JCO switch is off.
        if (!isVMValidForJco())
            return null;
        // Only setDWJ2JCOActive(true) opens this path; by default the out-process connection is
        // never attempted.
        if (!dwj2jco_active)
            return null;
        try {
            if (instance == null)
                instance = new JcoHelper();
            loc.pathT("Initialize JCO out-process connection for JTS Internationalization.");
            JcoHelper helperInstance = (JcoHelper) instance;
            // Same setup as connect2DW but bound to the "VMC_REPOSITORY" destination; whichever
            // connect ran last decides the destination for all later lookups.
            helperInstance.destination = JCoDestinationManager.getDestination("VMC_REPOSITORY");
            RuntimeInformation runtime = RuntimeInformation.getInstance();
            String iso_lang = instance.SapLangToIso(runtime.getUserInfo().getLocaleSettings().getLanguage());
            helperInstance.locale = new Locale(iso_lang);
            status = CONNECTION_AVAILABLE;
            loc.pathT("JCO out-process connection for JTS Internationalization is available.");
            return instance;
        } catch (JCoException exp) {
            evaluateJCOException(exp);
        } catch (Throwable exp) {
            status = CONNECTION_INITIAL;
            if (exp.getMessage() != null)
                loc .warningT(exp.getMessage());
            else
                loc .warningT("Any problems occurs while trying to establish the connection to the ABAP system.");
        }
        return null;
    }

    /* JCO is not used for VMs of state types 2 and 4 */
    private static boolean isVMValidForJco() {
        // Dispatches on the state type reported by VmInfo; every other type, including ones not
        // listed, allows JCo.
        switch (VmInfo.getStateInfo().getType()) {
            case 2:
            //$FALL-THROUGH$
            case 4:
                return false;
            default:
                return true;
        }
    }

    /* METHODEN ZUR VERKNUEPFUNG MIT ANDEREN KOMPONENTEN BZW. NACH AUSEN */

    public final String IsoLangToSap(String langISO) {
        String result_text = null;
        // The cache is checked with the caller's original spelling, while the remote call gets the
        // upper-cased code; "de" and "DE" are cached as separate entries.
        if ((result_text = (String) JcoHelper.cache_lang.get(langISO)) != null)
            return result_text;
        try {
            JCoFunction fct = this.destination.getRepository().getFunction(JcoHelper.ISO_TO_SAP);
            // Unlike the error paths below, a missing function template returns null here rather
            // than the "E" default.
            if (fct == null)
                return null;
            // Example: langISO "de" is sent as "DE", and the first export parameter holds the SAP
            // code.
            fct.getImportParameterList().setValue(JcoHelper.ISO_TO_SAP_PARAM1, langISO.toUpperCase());
            fct.execute(this.destination);
            result_text = fct.getExportParameterList().getString(0);
            // An empty answer means the remote side knows no mapping; "E" is returned without
            // caching.
            if (result_text.equals(""))
                return JcoHelper.DEFAULT_SAP_LANG;
            JcoHelper.cache_lang.put(langISO, result_text);
            return result_text;
        } catch (AbapException exp) {
            return JcoHelper.DEFAULT_SAP_LANG;
        } catch (JCoException exp) {
            // Connection-level failures reset status to initial before the default is returned.
            evaluateJCOException(exp);
            return JcoHelper.DEFAULT_SAP_LANG;
        }
    }

    /**
     * Mirror of IsoLangToSap: converts an SAP language code to ISO and falls back to "en" on empty
     * results or errors.
     */
    public final String SapLangToIso(String langSAP) {
        String result_text = null;

        // Shares cache_lang with IsoLangToSap, keyed by langSAP as passed.
        if ((result_text = (String) JcoHelper.cache_lang.get(langSAP)) != null)
            return result_text;
        try {
            JCoFunction fct = this.destination.getRepository().getFunction(JcoHelper.SAP_TO_ISO);
            // As in IsoLangToSap, a missing template yields null rather than the default;
            // connect2DW passes that null straight to new Locale.
            if (fct == null)
                return null;
            fct.getImportParameterList().setValue(JcoHelper.SAP_TO_ISO_PARAM1, langSAP.toUpperCase());
            fct.execute(this.destination);
            result_text = fct.getExportParameterList().getString(0);
            if (result_text.equals(""))
                return JcoHelper.DEFAULT_ISO_LANG;
            JcoHelper.cache_lang.put(langSAP, result_text);
            return result_text;
        } catch (AbapException exp) {
            return JcoHelper.DEFAULT_ISO_LANG;
        } catch (JCoException exp) {
            evaluateJCOException(exp);
            return JcoHelper.DEFAULT_ISO_LANG;
        }
    }

    /**
     * Returns the OTR long text for a package and alias in an SAP language, or null when it is
     * empty or unavailable.
     */
    public final String getOtrLongText(String packageName, String alias, String lang) {
        String result_text = null;
        // Key is the plain concatenation, e.g. package "PKG", alias "TITLE", lang "E" gives
        // "PKGTITLEE".
        String key = new StringBuffer().append(packageName).append(alias).append(lang).toString();

        if ((result_text = (String) JcoHelper.cache_otr_l.get(key)) != null)
            return result_text;
        try {
            // executeFunction turns a missing function template into a JCoException, so unlike the
            // language methods this path reaches evaluateJCOException and resets status.
            JCoParameterList output = executeFunction(
                JcoHelper.OTR_GET_LONG,
                JcoHelper.OTR_PARAM1,
                packageName,
                JcoHelper.OTR_PARAM2,
                alias,
                JcoHelper.OTR_PARAM3,
                lang,
                false);
            // The text is read from the first export parameter by position, not by name.
            result_text = output.getString(0);

            // Empty text is treated as not found: null is returned and nothing is cached, so the
            // next call queries again.
            if (result_text.equals(""))
                return null;
            JcoHelper.cache_otr_l.put(key, result_text);
            return result_text;
        }
        catch (AbapException exp) {
            return null;
        } catch (JCoException exp) {
            evaluateJCOException(exp);
            return null;
        }
    }

    /**
     * Same flow as getOtrLongText but calls the short-text function and uses its own cache, so
     * short and long texts with equal keys never collide.
     */
    public final String getOtrShortText(String packageName, String alias, String lang) {
        String result_text = null;
        String key = new StringBuffer().append(packageName).append(alias).append(lang).toString();
        if ((result_text = (String) JcoHelper.cache_otr.get(key)) != null)
            return result_text;

        try {
            JCoParameterList output = executeFunction(
                JcoHelper.OTR_GET_SHORT,
                JcoHelper.OTR_PARAM1,
                packageName,
                JcoHelper.OTR_PARAM2,
                alias,
                JcoHelper.OTR_PARAM3,
                lang,
                false);
            result_text = output.getString(0);

            if (result_text.equals(""))
                return null;
            JcoHelper.cache_otr.put(key, result_text);
            return result_text;
        }
        catch (AbapException exp) {
            return null;
        } catch (JCoException exp) {
            evaluateJCOException(exp);
            return null;
        }
    }

    /**
     * Returns a message short text; the number is zero-padded to three digits before it is used in
     * the key and in the call.
     */
    public final String getMessageText(String messgeClass, int number, String lang) {
        String result_text = null;
        // Example: 5 becomes "005", 42 becomes "042", and 123 stays "123".
        String strNumber = getMessageNumber(number);

        // Key example: class "ZMSG", number 5, lang "E" gives "ZMSG005E".
        String key = new StringBuffer().append(messgeClass).append(strNumber).append(lang).toString();
        if ((result_text = (String) JcoHelper.cache_msg.get(key)) != null)
            return result_text;

        try {
            JCoParameterList output = executeFunction(
                JcoHelper.MSG_GET_SHORT,
                JcoHelper.MSG_PARAM1,
                messgeClass,
                JcoHelper.MSG_PARAM2,
                strNumber,
                JcoHelper.MSG_PARAM3,
                lang,
                false);
            result_text = output.getString(0);
            if (result_text.equals(""))
                return null;
            JcoHelper.cache_msg.put(key, result_text);
            return result_text;
        }
        catch (AbapException exp) {
            return null;
        } catch (JCoException exp) {
            evaluateJCOException(exp);
            return null;
        }
    }

    /**
     * Same flow as getMessageText but calls the long-text function and caches in cache_msg_l.
     */
    public final String getMessageLongText(String messgeClass, int number, String lang) {
        String result_text = null;
        String strNumber = getMessageNumber(number);

        String key = new StringBuffer().append(messgeClass).append(strNumber).append(lang).toString();
        if ((result_text = (String) JcoHelper.cache_msg_l.get(key)) != null)
            return result_text;

        try {
            JCoParameterList output = executeFunction(
                JcoHelper.MSG_GET_LONG,
                JcoHelper.MSG_PARAM1,
                messgeClass,
                JcoHelper.MSG_PARAM2,
                strNumber,
                JcoHelper.MSG_PARAM3,
                lang,
                false);
            result_text = output.getString(0);
            if (result_text.equals(""))
                return null;
            JcoHelper.cache_msg_l.put(key, result_text);
            return result_text;
        }
        catch (AbapException exp) {
            return null;
        } catch (JCoException exp) {
            evaluateJCOException(exp);
            return null;
        }
    }

    /**
     * Returns a documentation text as a single string from the first export parameter, caching
     * non-empty results in cache_txt.
     */
    public final String getDoktlText(String docClass, String name, String lang) {
        String result_text = null;
        String key = new StringBuffer().append(docClass).append(name).append(lang).toString();
        if ((result_text = (String) JcoHelper.cache_txt.get(key)) != null)
            return result_text;

        try {
            JCoParameterList output = executeFunction(
                JcoHelper.TXT_GET_TEXT,
                JcoHelper.TXT_PARAM1,
                docClass,
                JcoHelper.TXT_PARAM2,
                name,
                JcoHelper.TXT_PARAM3,
                lang,
                false);
            result_text = output.getString(0);
            if (result_text.equals(""))
                return null;
            JcoHelper.cache_txt.put(key, result_text);
            return result_text;
        }
        catch (AbapException exp) {
            return null;
        } catch (JCoException exp) {
            evaluateJCOException(exp);
            return null;
        }
    }

    /**
     * Same lookup as getDoktlText but calls the HTML function and caches in cache_txt_html;
     * downloadDoktlTextsHtml and downloadSelectedDoktlTexts call it once per name.
     */
    public final String getDoktlHtmlText(String docClass, String name, String lang) {
        String result_text = null;
        String key = new StringBuffer().append(docClass).append(name).append(lang).toString();
        if ((result_text = (String) JcoHelper.cache_txt_html.get(key)) != null)
            return result_text;

        try {
            JCoParameterList output = executeFunction(
                JcoHelper.TXT_GET_HTML,
                JcoHelper.TXT_PARAM1,
                docClass,
                JcoHelper.TXT_PARAM2,
                name,
                JcoHelper.TXT_PARAM3,
                lang,
                false);
            result_text = output.getString(0);
            if (result_text.equals(""))
                return null;
            JcoHelper.cache_txt_html.put(key, result_text);
            return result_text;
        }
        catch (AbapException exp) {
            return null;
        } catch (JCoException exp) {
            evaluateJCOException(exp);
            return null;
        }
    }

    /**
     * Returns the text as an ArrayList of SAPScriptLineImpl, one per table row, or null when the
     * table is empty or a call fails.
     */
    public final ArrayList getDoktlTextLines(String docClass, String name, String lang) {
        /* the lines are cached as a JCoTable, not as a String */
        JCoTable result_tab = null;

        String key = new StringBuffer().append(docClass).append(name).append(lang).toString();
        try {
            // The cached value is the JCoTable itself; its row cursor is moved by setRow below, so
            // readers of the same cached table take its lock while they move that cursor.
            if ((result_tab = (JCoTable) JcoHelper.cache_txt_ext.get(key)) == null) {
                // Same remote function as getDoktlText, but with table=true the table parameter
                // list is returned and read, not the export parameters.
                JCoParameterList output = executeFunction(
                    JcoHelper.TXT_GET_TEXT,
                    JcoHelper.TXT_PARAM1,
                    docClass,
                    JcoHelper.TXT_PARAM2,
                    name,
                    JcoHelper.TXT_PARAM3,
                    lang,
                    true);
                result_tab = output.getTable(JcoHelper.TXT_GET_TEXT_TABLE);
                // An empty table means no text: null is returned and the empty table is not
                // cached.
                if (result_tab.getNumRows() == 0)
                    return null;
                // The table is cached before it is read, so another thread may get the same object
                // at once; this is why the loop below locks it.
                JcoHelper.cache_txt_ext.put(key, result_tab);
            }
            // A new list is built on each call, so callers may change it without affecting the
            // cached table.
            ArrayList result = new ArrayList();
            synchronized (result_tab) {
                for (int i = 0; i < result_tab.getNumRows(); i++) {
                    result_tab.setRow(i);
                    result.add(
                        new SAPScriptLineImpl(
                            result_tab.getString(JcoHelper.TXT_GET_TEXT_TABLE_COL1),
                            result_tab.getString(JcoHelper.TXT_GET_TEXT_TABLE_COL2),
                            i +1));
                }
            }
            return result;
        }
        catch (AbapException exp) {
            return null;
        } catch (JCoException exp) {
            evaluateJCOException(exp);
            return null;
        }
    }

    /**
     * Puts all messages of a complex message class together into an properties
     * object using message number and message text and stores the object after
     * that to a file on local disk.
     *
     * @param output
     *            The file, in which the list of the messages are saved
     * @param messageClass
     *            The messageClass for which all messages should be downloaded
     * @param locale
     *            The locale for which all related messages for specific message
     *            class should be download
     * @param type
     *            This parameter controls if short or long messages should be
     *            downloaded.
     * @exception DownloadException
     *                is thrown if some problems occur while trying to put the
     *                messages from the loading list to the properties or/and if
     *                some problems occur while trying to store the list to the
     *                file on disk.
     */
    public final void downloadAllMessages(File output, String messageClass, Locale locale, String type)
        throws DownloadException {
        // The output file is opened before any remote call, so it is created or truncated even if
        // the download later fails.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(output);
            // The ISO language of the locale is converted to the SAP code; errors inside
            // IsoLangToSap yield "E" rather than an exception.
            String language = IsoLangToSap(locale.getLanguage());
            // The class name is upper-cased for the call, and the table list is requested; the
            // remote call runs before type is checked, so an unknown type still costs one call.
            JCoParameterList tab = executeFunction(
                JcoHelper.MSG_DOWNLOAD,
                JcoHelper.MSG_DOWNLOAD_PARAM1,
                messageClass.toUpperCase(),
                JcoHelper.MSG_DOWNLOAD_PARAM2,
                language,
                JcoHelper.MSG_DOWNLOAD_PARAM3,
                type,
                true);
            Properties props = new Properties();
            // "S" copies each MSGNR/TEXT row directly into the properties.
            if (type.equals("S")) {
                JCoTable codes = tab.getTable(JcoHelper.MSG_DOWNLOAD_TABLE1);
                for (int i = 0; i < codes.getNumRows(); i++) {
                    codes.setRow(i);
                    props.setProperty(
                        codes.getString(JcoHelper.MSG_DOWNLOAD_TABLE1_COL1),
                        codes.getString(JcoHelper.MSG_DOWNLOAD_TABLE1_COL2));
                }
            } else if (type.equals("L")) {
                // "L" rows are text fragments that are joined per message number.
                JCoTable codes = tab.getTable(JcoHelper.MSG_DOWNLOAD_TABLE2);
                for (int i = 0; i < codes.getNumRows(); i++) {
                    codes.setRow(i);
                    String msgNr = codes.getString(JcoHelper.MSG_DOWNLOAD_TABLE2_COL1);
                    // The message number is the last three characters of OBJECT, e.g. "ZMSG001"
                    // gives "001"; an OBJECT shorter than three characters throws, and the
                    // download fails as a DownloadException.
                    msgNr = msgNr.substring(msgNr.length() -3);
                    String textPart = props.getProperty(msgNr);
                    if (textPart != null) {
                        // A fragment with an empty format column continues the previous line and
                        // gets a space, while one with a format is appended directly. Example:
                        // "Hello" followed by an empty-format "world" gives "Hello world".
                        if (codes.getString(JcoHelper.MSG_DOWNLOAD_TABLE2_COL2).equals(""))
                            props.setProperty(
                                msgNr,
                                new StringBuffer().append(textPart).append(' '). /* add a space!!! */
                                    append(codes.getString(JcoHelper.MSG_DOWNLOAD_TABLE2_COL3)).toString());
                        else
                            props.setProperty(
                                msgNr,
                                new StringBuffer().append(textPart).append(
                                    codes.getString(JcoHelper.MSG_DOWNLOAD_TABLE2_COL3)).toString());
                    } else
                        props.setProperty(msgNr, codes.getString(JcoHelper.MSG_DOWNLOAD_TABLE2_COL3));
                }
            } else {
                // Any type other than "S" or "L" is rejected after the remote call has already
                // run.
                throw new DownloadException(
                    new StringBuffer().append("undefined result type (").append(type).append(
                        ") of the input parameter.").toString());
            }
            // The comment written into the file names the class as the caller passed it, not the
            // upper-cased form.
            props.store(
                out,
                new StringBuffer().append(" Messages of the ").append(messageClass).append(
                    " message class.").toString());
        } catch (Exception exp) {
            // Any Exception from opening, converting, calling or storing leaves this method as a
            // DownloadException carrying the original message and cause.
            throw new DownloadException(exp.getMessage(), exp);
        } finally {
            // Runs on success and failure; closeStream ignores null and only logs close errors, so
            // it never hides the exception thrown above.
            closeStream(out);
        }
    }

    /**
     * Puts all selected messages together into an properties object using
     * message number and message text and stores the object after that to a
     * file on local disk.
     *
     * @param output
     *            The file, in which the list of the messages are saved
     * @param messageClass
     *            The messageClass for which all messages should be downloaded
     * @param numbers
     *            The numbers of messages which should be downloaded
     * @param locale
     *            The locale for which all related messages for specific message
     *            class should be download
     * @param type
     *            This parameter controls if short or long messages should be
     *            downloaded.
     * @exception DownloadException
     *                is thrown if some problems occur while trying to put the
     *                messages from the loading list to the properties or/and if
     *                some problems occur while trying to store the list to the
     *                file on disk.
     */
    public final void downloadSelectedMessages(
        File output,
        String messageClass,
        int[] numbers,
        Locale locale,
        String type)
        throws DownloadException {
        // Unlike downloadAllMessages, each number is fetched through the cached single-message
        // lookups, so one remote call is made per uncached number.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(output);
            String language = IsoLangToSap(locale.getLanguage());

            Properties props = new Properties();
            // Numbers whose text is null (missing, empty or failed) are left out of the file
            // without error.
            if (type.equals("S")) {
                for (int i = 0; i < numbers.length; i++) {
                    String text = getMessageText(messageClass, numbers[i], language);
                    if (text != null) {
                        // The property key is the plain decimal number, e.g. 5 is stored as "5",
                        // while the lookup itself used "005".
                        String key = String.valueOf(numbers[i]);
                        props.setProperty(key, text);
                    }
                }
            } else if (type.equals("L")) {
                for (int i = 0; i < numbers.length; i++) {
                    String text = getMessageLongText(messageClass, numbers[i], language);
                    if (text != null) {
                        String key = String.valueOf(numbers[i]);
                        props.setProperty(key, text);
                    }
                }
            } else {
                // An unknown type is rejected only after the file has been opened, so an empty
                // file remains.
                throw new DownloadException(
                    new StringBuffer().append("undefined result type (").append(type).append(
                        ") of the input parameter.").toString());
            }
            props.store(
                out,
                new StringBuffer().append(" Messages of the ").append(messageClass).append(
                    " message class.").toString());
        } catch (Exception exp) {
            throw new DownloadException(exp.getMessage(), exp);
        } finally {
            closeStream(out);
        }
    }

    /**
     * Downloads every documentation text of a class whose name matches the upper-cased prefix,
     * joining the row fragments into one property per OBJECT.
     */
    public final void downloadDoktlTexts(File output, String docClass, String prefix, Locale locale)
        throws DownloadException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(output);
            String language = IsoLangToSap(locale.getLanguage());
            JCoParameterList tab = executeFunction(
                JcoHelper.TXT_DOWNLOAD,
                JcoHelper.TXT_DOWNLOAD_PARAM1,
                docClass,
                JcoHelper.TXT_DOWNLOAD_PARAM2,
                language,
                JcoHelper.TXT_DOWNLOAD_PARAM3,
                prefix.toUpperCase(),
                true);
            // The same joining rule as for long messages: an empty format column means a
            // continuation line, joined with a space.
            Properties props = new Properties();
            JCoTable codes = tab.getTable(JcoHelper.TXT_DOWNLOAD_TABLE1);
            for (int i = 0; i < codes.getNumRows(); i++) {
                codes.setRow(i);
                // OBJECT is used unchanged as the key, unlike the message download, which shortens
                // it to three characters.
                String key = codes.getString(JcoHelper.TXT_DOWNLOAD_TABLE1_COL1);
                String text = props.getProperty(key);
                if (text != null) {
                    if (codes.getString(JcoHelper.TXT_DOWNLOAD_TABLE1_COL2).equals(""))
                        props.setProperty(
                            key,
                            new StringBuffer().append(text).append(' ').append(
                                codes.getString(JcoHelper.TXT_DOWNLOAD_TABLE1_COL3)).toString());
                    else
                        props.setProperty(
                            key,
                            new StringBuffer().append(text).append(
                                codes.getString(JcoHelper.TXT_DOWNLOAD_TABLE1_COL3)).toString());
                } else
                    props.setProperty(key, codes.getString(JcoHelper.TXT_DOWNLOAD_TABLE1_COL3));
            }
            props.store(
                out,
                new StringBuffer().append(" Texts of the  ").append(docClass).append(
                    " document class.").toString());
        } catch (Exception exp) {
            throw new DownloadException(exp.getMessage(), exp);
        } finally {
            closeStream(out);
        }
    }

    /**
     * Same remote call as downloadDoktlTexts, but every row is written as its own property instead
     * of being joined.
     */
    public final void downloadDoktlTextsExtended(File output, String docClass, String prefix, Locale locale)
        throws DownloadException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(output);
            String language = IsoLangToSap(locale.getLanguage());
            JCoParameterList tab = executeFunction(
                JcoHelper.TXT_DOWNLOAD,
                JcoHelper.TXT_DOWNLOAD_PARAM1,
                docClass,
                JcoHelper.TXT_DOWNLOAD_PARAM2,
                language,
                JcoHelper.TXT_DOWNLOAD_PARAM3,
                prefix.toUpperCase(),
                true);
            Properties props = new Properties();
            JCoTable codes = tab.getTable(JcoHelper.TXT_DOWNLOAD_TABLE1);
            for (int i = 0; i < codes.getNumRows(); i++) {
                codes.setRow(i);
                // The key has the form OBJECT[DOKFORMAT]LINE, e.g. "ZTEXT[U1]3"; a row whose key
                // is already present overwrites the earlier value.
                String key =
                    new StringBuffer().append(codes.getString(JcoHelper.TXT_DOWNLOAD_TABLE1_COL1)).append('[').append(
                        codes.getString(JcoHelper.TXT_DOWNLOAD_TABLE1_COL2)).append(']').append(
                        codes.getString(JcoHelper.TXT_DOWNLOAD_TABLE1_COL4)).toString();
                props.setProperty(key, codes.getString(JcoHelper.TXT_DOWNLOAD_TABLE1_COL3));
            }
            props.store(
                out,
                new StringBuffer().append(" Texts of the  ").append(docClass).append(
                    " document class.").toString());
        } catch (Exception exp) {
            throw new DownloadException(exp.getMessage(), exp);
        } finally {
            closeStream(out);
        }
    }

    /**
     * Two phases: one call lists the matching text names, then each name is fetched through
     * getDoktlHtmlText.
     */
    public final void downloadDoktlTextsHtml(File output, String docClass, String prefix, Locale locale)
        throws DownloadException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(output);
            String language = IsoLangToSap(locale.getLanguage());

            JCoParameterList tab = executeFunction(
                JcoHelper.TXT_NAMES,
                JcoHelper.TXT_NAMES_PARAM1,
                docClass,
                JcoHelper.TXT_NAMES_PARAM2,
                language,
                JcoHelper.TXT_NAMES_PARAM3,
                prefix.toUpperCase(),
                true);
            Properties props = new Properties();
            JCoTable codes = tab.getTable(JcoHelper.TXT_NAMES_TABLE1);
            // The name table is fully returned before the loop, so the per-name remote calls made
            // inside it do not disturb the row cursor.
            for (int i = 0; i < codes.getNumRows(); i++) {
                codes.setRow(i);
                String name = codes.getString(JcoHelper.TXT_NAMES_TABLE1_COL1);
                // The SAP language already converted above is passed on; names whose HTML text is
                // null are skipped.
                String html = getDoktlHtmlText(docClass, name, language);
                if (html != null)
                    props.setProperty(name, html);
            }
            props.store(
                out,
                new StringBuffer().append(" Texts of the  ").append(docClass).append(
                    " document class.").toString());
        } catch (Exception exp) {
            throw new DownloadException(exp.getMessage(), exp);
        } finally {
            closeStream(out);
        }
    }

    /**
     * Writes three files for the given names: the plain texts, the per-line texts and the HTML
     * texts, each keyed by name.
     */
    public final void downloadSelectedDoktlTexts(
        File output,
        File output_ext,
        File output_html,
        String[] names,
        String docClass,
        Locale locale)
        throws DownloadException {
        FileOutputStream out = null;
        FileOutputStream out_ext = null;
        FileOutputStream out_html = null;
        try {
            // All three files are opened first, so all of them exist, possibly empty, even when a
            // later step fails.
            out = new FileOutputStream(output);
            out_ext = new FileOutputStream(output_ext);
            out_html = new FileOutputStream(output_html);
            Properties props = new Properties();
            Properties props_ext = new Properties();
            Properties props_html = new Properties();
            String language = IsoLangToSap(locale.getLanguage());

            String value;
            ArrayList lines;
            for (int i = 0; i < names.length; i++) {
                // Each name costs up to three lookups, each of which may be served from its own
                // cache.
                if ((value = getDoktlText(docClass, names[i], language)) != null)
                    props.setProperty(names[i], value);
                if ((value = getDoktlHtmlText(docClass, names[i], language)) != null)
                    props_html.setProperty(names[i], value);
                lines = getDoktlTextLines(docClass, names[i], language);
                if (lines != null) {
                    SAPScriptLineImpl line;
                    for (int j = 0; j < lines.size(); j++) {
                        line = (SAPScriptLineImpl) lines.get(j);
                        // The per-line key has the same OBJECT[format]line form as in
                        // downloadDoktlTextsExtended, using the line number counted from 1.
                        String key =
                            new StringBuffer().append(names[i]).append('[').append(line.markup).append(
                                ']').append(
                                line.line).toString();
                        props_ext.setProperty(key, line.text);
                    }
                }
            }
            // The three stores run in sequence; if one throws, the later files stay empty, but the
            // finally block closes all three streams.
            props.store(
                out,
                new StringBuffer().append(" Texts of the  ").append(docClass).append(
                    " document class.").toString());
            props_ext.store(
                out_ext,
                new StringBuffer().append(" Texts of the  ").append(docClass).append(
                    " document class.").toString());
            props_html.store(
                out_html,
                new StringBuffer().append(" Texts of the  ").append(docClass).append(
                    " document class.").toString());
        } catch (Exception exp) {
            throw new DownloadException(exp.getMessage(), exp);
        } finally {
            closeStream(out);
            closeStream(out_ext);
            closeStream(out_html);
        }
    }

    /**
     * Writes OTR short texts and OTR long texts of a package to two files, each built from a name
     * listing followed by one lookup per alias.
     */
    public final void downloadOtrTexts(File output, File output_long, String pack, Locale locale)
        throws DownloadException {
        FileOutputStream out = null;
        FileOutputStream out_long = null;
        try {
            out = new FileOutputStream(output);
            out_long = new FileOutputStream(output_long);
            Properties props = new Properties();
            Properties props_long = new Properties();
            String language = IsoLangToSap(locale.getLanguage());

            // short text
            JCoParameterList tab =
                executeFunction(JcoHelper.OTR_NAMES, JcoHelper.OTR_NAMES_PARAM1, pack.toUpperCase(), JcoHelper.OTR_NAMES_PARAM2, "S", true);

            JCoTable codes = tab.getTable(JcoHelper.OTR_NAMES_TABLE1);

            String value;

            for (int i = 0; i < codes.getNumRows(); i++) {
                codes.setRow(i);

                String packageName = codes.getString(JcoHelper.OTR_NAMES_TABLE1_COL1);
                String alias = codes.getString(JcoHelper.OTR_NAMES_TABLE1_COL2);

                // ALIAS_NAME starts with the package name and one separator character, which are
                // cut off. Example: package "ZPKG" and alias "ZPKG/TITLE" give "TITLE"; an alias
                // shorter than that throws and fails the download.
                alias = alias.substring(packageName.length() +1);

                value = getOtrShortText(packageName, alias, language);
                if (value != null)
                    props.setProperty(alias, value);
            }

            // The short-text file is stored before the long-text listing is requested, so it is
            // complete even if the second pass fails.
            props.store(
                out,
                new StringBuffer().append(" OTR texts of the  ").append(pack).append(" package.").toString());

            // long text
            tab = executeFunction(JcoHelper.OTR_NAMES, JcoHelper.OTR_NAMES_PARAM1, pack.toUpperCase(), JcoHelper.OTR_NAMES_PARAM2, "L", true);

            codes = tab.getTable(JcoHelper.OTR_NAMES_TABLE1);

            for (int i = 0; i < codes.getNumRows(); i++) {
                codes.setRow(i);

                String packageName = codes.getString(JcoHelper.OTR_NAMES_TABLE1_COL1);
                String alias = codes.getString(JcoHelper.OTR_NAMES_TABLE1_COL2);

                alias = alias.substring(packageName.length() +1);

                value = getOtrLongText(packageName, alias, language);
                if (value != null)
                    props_long.setProperty(alias, value);
            }

            props_long.store(
                out_long,
                new StringBuffer().append(" OTR long texts of the  ").append(pack).append(
                    " package.").toString());
        } catch (Exception exp) {
            throw new DownloadException(exp.getMessage(), exp);
        } finally {
            closeStream(out);
            closeStream(out_long);
        }
    }

    /**
     * Returns null until a connect method has completed the locale step.
     */
    public final Locale getUsingLocale() {
        return locale;
    }

    /**
     * This method should not be used for common use! It can be set on true for
     * testing JTS Internationalization only! This method is only be used for
     * JUnit test to avoid communication with the online SAP System, while
     * testing the download tools and online localization! If the switch is on
     * online translation is off.
     *
     * @param value
     *            this boolen argument shows if the switch is set on using true
     *            or off using false
     */
    public static void setOfflineMode(boolean value) {
        // true sets status to unavailable and false resets it to initial; neither case changes the
        // singleton or its destination.
        if (value) {
            loc
                .infoT(
                    "Offline switch, which is depreciated for common use, is set on! This feature is only used in JUnit tests of JTS Internationalization and any other usage of it shouldn't make any sense.");
            status = CONNECTION_UNAVAILABLE;
        } else {
            loc
                .infoT(
                    "Offline switch is set off, so that ordinary behaviour of JTS Internationalization is available");
            status = CONNECTION_INITIAL;
        }
    }


    /**
     * Gates connect2DWJ, which returns null while the flag is false.
     */
    public static void setDWJ2JCOActive(boolean value) {
        if (value)
            loc.infoT("Set DWJ2JCO switch for out-process JCO communication and database localization in DWJ.");
        else
            loc.infoT("Reset DWJ2JCO switch, so only local resource files localization is used in DWJ.");
        dwj2jco_active = value;
        // Status is reset whichever way the flag is set, so the next connect runs its setup again.
        status = CONNECTION_INITIAL;
    }

    //=====================================================================//
    // methods of this class //
    //===================================================================//

    /* functions are called with 3 parameters */
    private JCoParameterList executeFunction(String name, String param1, String arg1, String param2, String arg2, String param3, String arg3, boolean table)
        throws JCoException {
        try {
            // A precondition is that a connect method has set destination; otherwise this
            // dereference throws NullPointerException, which the text lookups do not catch.
            JCoFunction fct = this.destination.getRepository().getFunction(name);
            // A missing template becomes a JCoException with code 2943, so callers handle it like
            // any other connection error.
            if (fct == null)
                throw new JCoException(
                    RFC_FUNCTIONTEMPLATE_NOT_FOUND,
                    "RFC_FUNCTIONTEMPLATE_NOT_FOUND",
                    new StringBuffer().append("the function module").append(name).append("is not available.").toString());
            JCoParameterList fct_import = fct.getImportParameterList();
            fct_import.setValue(param1, arg1);
            fct_import.setValue(param2, arg2);
            fct_import.setValue(param3, arg3);
            fct.execute(this.destination);
            // Only one list is returned: callers that need tables pass true, and the single-text
            // lookups pass false and read export parameter 0.
            return table ? fct.getTableParameterList() : fct.getExportParameterList();
        } catch (AbapException exp) {
            // Rethrown unchanged so callers can still tell ABAP errors from other JCo errors by
            // catching AbapException first.
            throw exp;
        }
    }

    /* functions are called with 2 parameters */
    private JCoParameterList executeFunction(String name, String param1, String arg1, String param2, String arg2, boolean table)
        throws JCoException {
        try {
            JCoFunction fct = this.destination.getRepository().getFunction(name);
            if (fct == null)
                throw new JCoException(
                    RFC_FUNCTIONTEMPLATE_NOT_FOUND,
                    "RFC_FUNCTIONTEMPLATE_NOT_FOUND",
                    new StringBuffer().append("the function module").append(name).append("is not available.").toString());
            JCoParameterList fct_import = fct.getImportParameterList();
            fct_import.setValue(param1, arg1);
            fct_import.setValue(param2, arg2);
            fct.execute(this.destination);
            return table ? fct.getTableParameterList() : fct.getExportParameterList();
        } catch (AbapException exp) {
            throw exp;
        }
    }

    /**
     * Central handler for JCo failures in lookups and connects; it always resets status to
     * initial, and how it logs depends on the exception group.
     */
    private static void evaluateJCOException(JCoException exp) {
        status = CONNECTION_INITIAL;
        switch (exp.getGroup()) {
            // Group 102 is logged as an error with a fixed text, without the exception's own
            // message.
            case 102 : {
                loc
                    .errorT(
                        "Exception caused by network problems, connection breakdowns, gateway problems, inavailability of the remote SAP system, etc.");
                break;
            }
            default : {
                // Other groups log their message as a warning; an exception without a message
                // leaves no log entry.
                if (exp.getMessage() != null)
                    loc .warningT(exp.getMessage());
                break;
            }
        }
    }

    /**
     * Left-pads to three digits, e.g. 7 gives "007" and 56 gives "056"; values of 100 or more,
     * including four-digit ones, are returned unchanged.
     */
    private String getMessageNumber(int number) {
        if (number < 10)
            return new StringBuffer().append("00").append(String.valueOf(number)).toString();
        else if (number < 100)
            return new StringBuffer().append('0').append(String.valueOf(number)).toString();
        else
            return String.valueOf(number);
    }

    /* closes a download stream if it was opened */
    private static void closeStream(FileOutputStream stream) {
        // A null stream means the file was never opened because an earlier step failed, so there
        // is nothing to close.
        if (stream == null)
            return;
        try {
            // A close failure is logged rather than thrown, so it cannot replace an exception that
            // is already leaving the calling download method.
            stream.close();
        } catch (IOException exp) {
            if (exp.getMessage() != null)
                loc .warningT(exp.getMessage());
        }
    }
}
