package com.sap.vmc.autojava;

import java.util.Properties;

/**
 * Represents a JobStep within a Job with its properties.
 * A "job step" and its instance properties are defined 
 * together in a JobStepInfo object, which is then added to the Job.
 * 
 * @see JobStep
 * @see Job
 */
public interface JobStepInfo {

    /**
     * The job step class name, in the same qualified form that addJobStep(String) accepts.
     */
    public String getJobStep();
    
    public Properties getJobStepProperties();

}
