package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.KnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.sce.kbrt.kb_descriptor_seq;
import com.sap.sce.kbrt.object_type;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.util.product.NumericIdConverter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * SCECommand logic for find knowledge base(s) based on input data.
 */
public class FindKnowledgeBases extends SCECommand {
    private static String compFindKnowledgeBases = FindKnowledgeBases.class.getName();
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compFindKnowledgeBases);

    /**
     * Class constructor, calls the constructor of the super class.
     *
     * @param configSessionManager singleton instance which manages the current
     * user sessions
     */
    public FindKnowledgeBases(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * Main method for processing command.
     *
     * @param objType The KB object type of the assigned object.
     * @param objName The KB object name of the assigned object.
     * @param objLogsys The KB object logical system of the assigned object.
     * @param validDateS The valid date of the assigned object.
     * @param orgType The KB organization type of the assigned object.
     * @param orgId The KB organization ID of the assigned object.
     * @param status The KB status of the assigned object.
     * @param kbUsage The KB usage of the assigned object
     * @param withKbProfiles whether one row per KB profile is returned
     */
    public IKnowledgeBaseData[] executeCommand(
            String objType, String objName, String objLogsys,
            String validDateS, String orgType, String orgId, String status, String kbUsage, boolean withKbProfiles)
            throws IpcCommandException {
        startMonitoring(compFindKnowledgeBases);

        try {
            String sublocation = compFindKnowledgeBases + " executeCommand{..}";
            logging.entering(sublocation);

            // get the data base
            DataBase db = DataBase.getDataBase();

            SAPDate validDate = null;
            // "00000000" means no date; it and null both pass a null validDate, so the search is
            // not restricted by date.
            String invalidDate = "00000000";

            if ((validDateS != null) && !(validDateS.equals(invalidDate))) {
                // Convert the passed string to an SAPDate object
                validDate = SAPDate.parseYYYYMMDD(validDateS);
            }

            // find kb's
            kb_descriptor_seq kbDescriptors = db.findKnowledgeBases(objLogsys,
                    objType,
                    objName,
                    validDate,
                    null == kbUsage ? null : new Integer(kbUsage), orgType, orgId,
                    null == status ? null : new Integer(status));

            List<IKnowledgeBaseData> knowledgeBaseList = new ArrayList<IKnowledgeBaseData>();

            Enumeration e = kbDescriptors.elements();
            while (e.hasMoreElements()) {
                kb_descriptor current_descriptor = (kb_descriptor) e.nextElement();
                if (withKbProfiles) {
                    String[] kbProfiles;
                    // Profiles are filtered by object only when type, name and logical system are
                    // all non-empty; otherwise every profile of the KB is listed.
                    if (objName != null && !objName.equals("")
                            && objType != null && !objType.equals("")
                            && objLogsys != null && !objLogsys.equals("")) {
                        //Filter by object type and name
                        object_type type = object_type.kbrtx_get_object_type(objType);
                        String tableName = type.kbrtx_get_table_name();
                        kbProfiles = current_descriptor.kb_profiles(NumericIdConverter.getInternalID(objLogsys, objName, type), tableName);
                    } else {
                        kbProfiles = current_descriptor.kb_profiles();
                    }
                    // Export all kb_versions <==> kb_profiles combinations
                    for (int i = 0; i < kbProfiles.length; i++) {
                        addRow(knowledgeBaseList, current_descriptor, kbProfiles[i]);
                    }
                } else {
                    // Without profiles, each KB gives exactly one row with an empty profile.
                    addRow(knowledgeBaseList, current_descriptor, "");
                }
            }

            logging.exiting(sublocation);

            // An empty result is returned as null, not as an empty array.
            if (knowledgeBaseList == null || knowledgeBaseList.size() <= 0) {
                return null;
            } else {
                return knowledgeBaseList.toArray(new IKnowledgeBaseData[knowledgeBaseList.size()]);
            }
        } finally {
            endMonitoring(compFindKnowledgeBases);
        }
    }

    /**
     * Builds one result row from the descriptor; kb_from_date must not be null.
     */
    private void addRow(List<IKnowledgeBaseData> knowledgeBaseList, kb_descriptor current_descriptor, String kbProfile) {

        String sublocation = "addRow(...)";
        logging.entering(sublocation);
        IKnowledgeBaseData kbData = new KnowledgeBaseData();

        String kbName = current_descriptor.kb_name();
        kbData.setKbName(kbName);
        String kbLogsys = current_descriptor.kb_logsys();
        kbData.setKbLogsys(kbLogsys);
        String kbVersion = current_descriptor.kb_version();
        kbData.setKbVersion(kbVersion);
        String kbHierarchy = current_descriptor.kb_hierarchy();
        kbData.setKbHierarchy(kbHierarchy);
        Integer kbUsage = current_descriptor.kb_usage();
        kbData.setKbUsage(kbUsage);
        String orgType = current_descriptor.kb_orgtype();
        kbData.setOrgType(orgType);
        String orgId = current_descriptor.kb_orgid();
        kbData.setOrgId(orgId);
        // it should be always active
        kbData.setKbActive(true);
        String fromDate = current_descriptor.kb_from_date().formatYYYYMMDD();
        kbData.setFromDate(fromDate);
        Integer kbBuild = current_descriptor.kb_build();
        kbData.setKbBuild(kbBuild);
        String kbStatus = String.valueOf(current_descriptor.kb_status());
        kbData.setKbStatus(kbStatus);
        Integer kbId = current_descriptor.kb_id();
        kbData.setKbId(kbId);
        String extRef = current_descriptor.kb_ext_category();
        kbData.setExtRef(extRef);
        String hierVer = current_descriptor.kb_hierarchy_version();
        kbData.setHierVer(hierVer);
        kbData.setKbProfile(kbProfile);
        knowledgeBaseList.add(kbData);

        logging.debugT(kbData.toString());

    }
}
