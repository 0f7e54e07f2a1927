/*
 * Lists the characteristics of a knowledge base that refer to a table field, as
 * IObjectCsticsContainer entries carrying the table, field, alias, writability, data type, length
 * and scale. One entry point loads the knowledge base from its logical system, name, version and
 * id through a new KBOManager. The other walks the knowledge base of every config held by the
 * session's manager for a config id. Both call readObjCstics, either once with no object filter or
 * once per IObjTabContainer entry, and every call appends to one shared list. An empty list is
 * returned as null. The kboMgr field is overwritten on each call.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IObjTabContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IObjectCsticsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ObjTabContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ObjectCsticsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.imp.kbrtc_cstic_reference;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.float_type;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Get Object Cstics information
 */
public class GetObjectCstics extends SCECommand {

    private static String compGetObjectCstics = GetObjectCstics.class.getName();
    /**
     * Set by the configId overload to the config's manager; the knowledge-base overload sets it to
     * a new manager of the session.
     */
    private KBOManager kboMgr;
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetObjectCstics);

    /**
     * Constructor for class GetObjectCstics.
     * 
     * @param configManager
     */
    public GetObjectCstics(ConfigSessionManager configManager) {
        super(configManager);
    }

    /**
     * @param kbLogsys
     * @param kbname
     * @param kbversion
     * @param kbId
     * @param objTab
     * @return
     * @throws IpcCommandException
     */
    public IObjectCsticsContainer[] executeCommand(String kbLogsys, String kbname, String kbversion, Integer kbId,
        IObjTabContainer[] objTab) throws IpcCommandException {

        final String METHOD_TERMINATOR = "executeCommand{..}";

        startMonitoring(compGetObjectCstics);
        try {
            String subLocation = compGetObjectCstics + " " + METHOD_TERMINATOR;
            logging.entering(subLocation);

            KnowledgeBase ealKb = null;
            // A load that throws and a load that returns null both report the same CMD20 message,
            // built from the id, name and version.
            try {
            	kboMgr = new KBOManager(configSessionManager.getConfigSession());
            	ealKb = kboMgr.findOrLoadKnowledgeBase(
            			kbId,
            			kbLogsys,
            			kbname, kbversion, null, null, null, null, null);

            } catch (Exception ex) {
                String msg = formMessage("CMD20", kbId, kbname, kbversion);

                logErrorAndThrowException(logging, msg);
            }

            if (ealKb == null) {
                String msg = formMessage("CMD20", kbId, kbname, kbversion);

                logErrorAndThrowException(logging, msg);
            }

            List objectCsticsContainerlist = new ArrayList();

            kb sceKb = ealKb.getKb();
            try {
                // A null or empty objTab reads the knowledge base's common characteristics.
                // Otherwise each entry's object type, class type and key select one object class,
                // and the results are appended in entry order.
                if (DataUtil.isNullorEmpty(objTab)) {
                    readObjCstics(sceKb, null, null, null, objectCsticsContainerlist);
                } else {
                    int size = objTab.length;
                    for (int i = 0; i < size; i++)
                        readObjCstics(sceKb, objTab[i].getObjectType(), objTab[i].getClassType(), objTab[i].getObjectKey(),
                            objectCsticsContainerlist);
                }
            } catch (Exception ex) {
                // Any exception while reading characteristics is reported as CMD21 with only the
                // name and version.
                String msg = formMessage("CMD21", kbname, kbversion);

                logErrorAndThrowException(logging, msg);
            }

            if (DataUtil.isNullorEmpty(objectCsticsContainerlist)) {

                return null;
            }

            return (IObjectCsticsContainer[]) objectCsticsContainerlist
                .toArray(new IObjectCsticsContainer[objectCsticsContainerlist.size()]);

        } finally {
            endMonitoring(compGetObjectCstics);
        }

    }

    /**
     * Get the object characterstics for ConfigId
     * 
     * @param configId
     * @param objTab
     * @return cstics container array
     * @throws IpcCommandException
     */
    public IObjectCsticsContainer[] executeCommand(String configId, IObjTabContainer[] objTab) throws IpcCommandException {

        startMonitoring(compGetObjectCstics);
        try {
            // This path reuses the manager of the given config instead of creating one, and
            // replaces whatever the field held from an earlier call.
            kboMgr = configSessionManager.getKBOManager(configId);
            List objectCsticsContainerlist = new ArrayList();

            kb earkb = null;
            KnowledgeBase kb = null;
            Config[] allConfigs = kboMgr.getAllConfigs();
            // Each config's knowledge base is read in turn, so configs of several knowledge bases
            // all add entries to the same list.
            for (int i = 0; i < allConfigs.length; i++) {
                kb = allConfigs[i].getKnowledgeBase();
                earkb = kb.getKb();
                addToList(earkb, objectCsticsContainerlist, objTab);
            }
            if (DataUtil.isNullorEmpty(objectCsticsContainerlist)) {

                return null;
            }

            return (IObjectCsticsContainer[]) objectCsticsContainerlist
                .toArray(new IObjectCsticsContainer[objectCsticsContainerlist.size()]);

        } finally {
            endMonitoring(compGetObjectCstics);
        }

    }

    /**
     * @param sceKb
     * @param objectCsticsContainerlist
     * @param objTab
     * @throws IpcCommandException
     */
    private void addToList(kb sceKb, List objectCsticsContainerlist, IObjTabContainer[] objTab) throws IpcCommandException {
        if (objectCsticsContainerlist.contains(sceKb)) {

            return;
        }

        try {
            if (DataUtil.isNullorEmpty(objTab)) {
                readObjCstics(sceKb, null, null, null, objectCsticsContainerlist);
            } else {
                int size = objTab.length;
                for (int i = 0; i < size; i++)
                    readObjCstics(sceKb, objTab[i].getObjectType(), objTab[i].getClassType(), objTab[i].getObjectKey(),
                        objectCsticsContainerlist);
            }
        } catch (Exception ex) {
            // This message carries no knowledge base arguments, unlike the CMD21 message in the
            // knowledge-base overload.
            String msg = formMessage("CMD21");

            logErrorAndThrowException(logging, msg);
        }
    }

    /**
     * @param sceKb
     * @param objType
     * @param classType
     * @param objKey
     * @param objectCsticsContainerlist
     */
    void readObjCstics(kb sceKb, String objType, String classType, String objKey, List objectCsticsContainerlist) {
        // Appends one container for each characteristic that has a table reference. If both objKey
        // and objType are set, the class is looked up by type, class type and key, and an unknown
        // class only logs a warning. Otherwise the knowledge-base-level characteristics are used.
        kb_cstic_seq cstics;
        // classType is not checked here, so it reaches kb_make_class_key as given, including null.
        if (objKey != null && objType != null) {
            // read cstics for specific object
            object_type obj_type = object_type.kbrtx_get_object_type(objType);
            oo_class_key key = sceKb.kb_make_class_key(obj_type, classType, objKey);
            oo_class cls = key.kb_find_oo_class();
            if (cls == null) {
                logging.warningT("Ignored unknown object: OBJ_TYPE=" + objType + ", CLASS_TYPE=" + classType + ", OBJ_KEY="
                    + objKey);

                return;
            }

            cstics = cls.kb_get_cstics();
        } else {
            // read common cstics - do not select other objects
            cstics = sceKb.kb_get_cstics();
        }
        // An empty sequence adds nothing and ends the method before any container is created.
        if (cstics.length() == 0)

            return; // nothing to do

        kb_cstic cstic = null;
        IObjectCsticsContainer result = null;
        kbrtc_cstic_reference ref = null;
        // run through all cstic
        for (Enumeration e = cstics.elements(); e.hasMoreElements();) {
            // A container is created for every characteristic, but it is only added after the
            // table-reference check below passes.
            result = new ObjectCsticsContainer();

            String[] table_ref = null;
            cstic = (kb_cstic) e.nextElement();
            table_ref = cstic.kb_get_table_ref();

            if (table_ref == null) {
                continue; // no table reference => no result
            }

            // The filter values are copied into each result, so in the unfiltered case all three
            // fields of the result's objTab are null.
            IObjTabContainer objTab = new ObjTabContainer();

            objTab.setObjectType(objType);
            objTab.setClassType(classType);
            objTab.setObjectKey(objKey);

            result.setObjTab(objTab);
            result.setCharractesticName(cstic.expl_get_text());
            // Index 0 is used as the table name and index 1 as the field name. A table T and field
            // F give the reference name "T-F".
            result.setTableName(table_ref[0]);
            result.setFieldName(table_ref[1]);
            String ref_name = table_ref[0] + "-" + table_ref[1];
            ref = kbrtc_cstic_reference.kbrt_find_ref_by_name(ref_name);
            // When no reference of that name is found, the alias is empty and the characteristic
            // is reported as writable.
            String alias = (ref == null) ? "" : ref.get_alias();
            result.setAliasName(alias);

            boolean writable = (ref == null) ? true : kbrtc_cstic_reference.is_writable(ref_name);
            result.setWritable(new Boolean(writable));

            // read datatype etc.
            bdt_type descr = (bdt_type) cstic.kb_get_type_descriptor();
            // The type code is negated before it is turned into text, so a code of 3 is stored as
            // "-3".
            String type = String.valueOf(-descr.get_type_code());
            result.setDataType(type);
            String length = descr.get_length().toString();
            result.setLength(length);
            // The scale stays "0" for every descriptor that is not a float_type.
            String scale = String.valueOf(0);
            if (descr instanceof float_type)
                scale = ((float_type) descr).get_scale().toString();
            result.setDecimal(scale);

            objectCsticsContainerlist.add(result);
        }
    }
}
