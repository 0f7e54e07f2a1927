/*
 * Lists the profiles of a knowledge base identified by logical system, name and version. The
 * knowledge base is created through the global DataBase. For each profile name, a KbProfilesData
 * bean is filled with the profile, the root class name of that profile and the UI name at the same
 * index. Monitoring starts on entry and ends in a finally block, so it is closed on every exit,
 * including exceptions.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IKbProfilesData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.KbProfilesData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.front.base.KnowledgeBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>GetProfilesOfKB</code> command reads all profiles of a knowledge base
 */
public class GetProfilesOfKB extends SCECommand {
    /**
     * Period-separated package name of the current class
     */
    private static String compGetProfilesOfKB = GetProfilesOfKB.class.getName();

    // Log Handle
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetProfilesOfKB);

    /**
     * Constructor.
     * 
     * @param configSessionManager
     *            Manager of the configuration session (session scope object)
     */
    public GetProfilesOfKB(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * Executes the command
     * 
     * @param kbLogsys
     *            Logical system
     * @param kbName
     *            Knowledge base name
     * @param kbVersion
     *            Knowledge base version
     * 
     * @return Array of profiles
     * @throws IpcCommandException
     *             KnowledgeBaseException
     */
    public IKbProfilesData[] executeCommand(String kbLogsys, String kbName, String kbVersion) throws IpcCommandException {
        startMonitoring(compGetProfilesOfKB);
        try {
            String subLocation = compGetProfilesOfKB + " executeCommand{..}";
            logging.entering(subLocation);
            KbProfilesData kbProfiles = null;
            // A null in any of the three keys sends message CMD08 to logErrorAndThrowException
            // before the database is touched.
            if (kbLogsys == null || kbName == null || kbVersion == null) {
                String exc = formMessage("CMD08");
                logErrorAndThrowException(logging, exc);
            }
            KnowledgeBase kb = null;
            DataBase db = DataBase.getDataBase();
            // Without a DataBase, kb stays null and the method returns null.
            if (db != null) {
                kb = db.createKnowledgeBase(kbLogsys, kbName, kbVersion);
            }
            List lstkbProfiles = null;
            if (kb != null) {
                String[] profiles = kb.getProfiles();
                // Profiles and UI names are read as parallel arrays and are paired by position.
                String[] uinames = kb.getUiNames();

                lstkbProfiles = new ArrayList();
                int arrSize = profiles.length;
                for (int j = 0; j < arrSize; j++) {
                    kbProfiles = new KbProfilesData();
                    kbProfiles.setKbProfile(profiles[j]);
                    kbProfiles.setRootInstanceMean(kb.getRootClassNameOfProfile(profiles[j]));
                    // The UI name comes from the same index j as the profile; for example, profile
                    // 2 takes uinames[2].
                    kbProfiles.setUiName(uinames[j]);
                    lstkbProfiles.add(kbProfiles);
                }
            }

            if (lstkbProfiles != null) {
                // The list is logged at debug level only when a knowledge base was found.
                logging.debugT("KB_PROFILES = " + lstkbProfiles.toString());
            }

            // Set the return type array of KnowledgeBaseProfile
            logging.exiting(subLocation);
            // A missing knowledge base and a knowledge base with zero profiles both return null,
            // not an empty array.
            if (lstkbProfiles != null && lstkbProfiles.size() > 0) {
                return (IKbProfilesData[]) lstkbProfiles.toArray(new IKbProfilesData[lstkbProfiles.size()]);
            } else {
                return null;
            }
        } finally {
            // Runs on normal return and on any exception, so every startMonitoring call gets a
            // matching end.
            endMonitoring(compGetProfilesOfKB);
        }
    }
}
