package com.sap.custdev.projects.fbs.slc.local;

import com.sap.custdev.projects.fbs.slc.cfg.ConfigSession;

/**
 * Configuration session of a local client, run in the client's own JVM without a bean container.
 */
public class ConfigSessionLocalImpl extends ConfigSession {

	private static final long serialVersionUID = 1L;
}
