package com.sap.vmc.session.admin;

import com.sap.vmc.autojava.JobStep;

import java.util.Map;
import java.util.Properties;

/**
 * The job step that invalidates the sessions whose time has run out.
 */
public class TimeoutHandler implements JobStep {

    public void execute(Map context, Properties properties) {
        SessionManagerFactory.getInstance().handleTimeouts();
    }
}
