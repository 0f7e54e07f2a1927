package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;

/**
 * This command finds if configuration has changed since the time it was last checked.
 * <p>
 * 		 يفيد بمعرفة اذا كانت التهيئة قد تغيرت منذ الدخول اليها اخر مرة
 * </p>
 * 
 */
public class GetConfigHasChanged extends SCECommand {

    /* Variable to hold the name of class being used for logging purpose. */
	static private String compGetConfigHasChanged = GetConfigHasChanged.class.getName();

    /* Used to create Logging Handler. */
	static private final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetConfigHasChanged);

    /* Variable to use key Default. */
    static private final String KEY_DEFAULT = "DEFAULT";

    /**
     * Constructor to pass the configSessionManager object
     * @param configSessionManager ConfigSessionManager object
     */
    public GetConfigHasChanged(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

    /**
     * Command to show if config has changed since the last time obj was checked
     * @param key String info about who wants to know
     * @param strConfigID Sting info about on which configuration
     * @return boolean true = CHANGED
     */
    public boolean executeCommand(String key, String strConfigID){
        // Monitoring is closed in finally, so it ends even if the lookup throws.
        startMonitoring(compGetConfigHasChanged);
        try {
            String subLocation = compGetConfigHasChanged + " executeCommand{..}";
            logging.entering(subLocation);
            // A null caller key falls back to the shared "DEFAULT" key, so all such callers see
            // one common last-check state.
            if (null == key) {
                key = KEY_DEFAULT;
            }
            KBOManager kboManger = getKBOManager(strConfigID);
            boolean result = false;
            if (null != kboManger){
                // The key identifies the caller; each key keeps its own last-check point, so two
                // callers asking in turn can get different answers.
                result = kboManger.hasConfigChangedSinceLastCheck(key);
            } else {
                // A missing session is reported as unchanged rather than an error.
                if ( logging.beWarning() ) logging.warningT("No item available");
                result = false;
            }
            logging.debugT("Parameter CHANGED = " + result);
            logging.exiting(compGetConfigHasChanged);
            return result;
        } finally {
            endMonitoring(compGetConfigHasChanged);
        }
    }
}
