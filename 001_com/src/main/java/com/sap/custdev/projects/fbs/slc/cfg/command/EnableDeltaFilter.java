package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;

/**
 * A command without its own behaviour; it only passes the session manager to SCECommand.
 */
public class EnableDeltaFilter extends SCECommand {

    /**
     * The EnableDeltaFilter constructor just calls super(...)
     *
     * @param theConfigSessionManager
     */
    public EnableDeltaFilter(ConfigSessionManager theConfigSessionManager) {
        super(theConfigSessionManager);

    }

}
