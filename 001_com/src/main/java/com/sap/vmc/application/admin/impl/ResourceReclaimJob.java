/*
 * A job step that runs resource reclamation on the application manager factory's static instance,
 * between entry and exit debug traces.
 */
package com.sap.vmc.application.admin.impl;

import com.sap.vmc.autojava.JobStep;
import com.sap.vmc.autojava.exception.AutoJavaException;
import com.sap.vmc.logging.Location;

import java.util.Map;
import java.util.Properties;

public class ResourceReclaimJob implements JobStep {
    private static Location msLoc = Location.getLocation(ResourceReclaimJob.class);
    
    
    public ResourceReclaimJob() {
    }

	public void execute(Map globalJobData, Properties props) throws AutoJavaException {
	    msLoc.debugT(">> Application.ResourceReclaimJob");
		// msInstance must be set before this step runs.
		AppManagerFactoryImpl.msInstance.reclaimResources();
	    msLoc.debugT("<< Application.ResourceReclaimJob");
	}
}
