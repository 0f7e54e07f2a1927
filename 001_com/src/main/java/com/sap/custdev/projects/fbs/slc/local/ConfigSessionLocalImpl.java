package com.sap.custdev.projects.fbs.slc.local;

import com.sap.custdev.projects.fbs.slc.cfg.ConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.RuntimeInformationLocalImpl;
import com.sap.custdev.projects.fbs.slc.util.CacheUtil;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Configuration session of a local client, run in the client's own JVM without a bean container.
 */
public class ConfigSessionLocalImpl extends ConfigSession {

	private static final long serialVersionUID = 1L;

	static {
		// Runs after ConfigSession's set-up: the local runtime reads its database from Configuration/IPCLocal.properties.
		System.setProperty("vmc.runtimeInformationImpl", RuntimeInformationLocalImpl.class.getName());
		// Classes run from a folder get no copy of the conf directory below the user home; the folder on the class path serves.
		URL conf = ConfigSessionLocalImpl.class.getResource("/META-INF/conf/config.properties");
		// Applies only when the config resource is a plain file rather than inside an archive, and
		// the configured file does not exist.
		if (conf != null && "file".equals(conf.getProtocol()) && !new File(System.getProperty("vmc.config.file")).isFile()) {
			File confFile;
			try {
				// toURI decodes escapes such as %20; if the URL is not a valid URI, the raw file
				// part is used.
				confFile = new File(conf.toURI());
			} catch (URISyntaxException e) {
				confFile = new File(conf.getFile());
			}
			System.setProperty("vmc.config.file", confFile.getPath());
			// Runs only after vmc.config.file points to the folder's file, so the regions are
			// loaded with that setting.
			CacheUtil.loadCacheRegions();
		}
	}
}
