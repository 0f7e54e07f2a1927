package com.sap.vmc.autojava;

import com.sap.vmc.autojava.exception.AutoJavaException;

import java.util.Map;
import java.util.Properties;

/**
 * Represents a unit of execution that can be inserted in a job.
 * Implement this interface to create a new job step that can be inserted
 * in a job. The exception <code>AutoJavaException</code>
 * must be thrown when the job step has an irrecoverable error during
 * execution.
 */
public interface JobStep {
  /**
   * Implementation of the job step execution.
   * @param context providing a context to the job step (can be used to store some data and share the data with
   * other job steps in the same job)
   * @param properties various data (the property file name is the full qualified name of the job step class, plus the
   * extension .properties : ex demo/MyJobStep.java and demo/MyJobStep.properties).
   *@throws AutoJavaException if an error occurs during the execution
   */
  public void execute(Map context, Properties properties) throws AutoJavaException;
}
