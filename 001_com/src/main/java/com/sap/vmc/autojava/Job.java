package com.sap.vmc.autojava;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * A job is a unit of work executed in a job engine.
 * A job is defined by its name, the job step(s) and the period.
 * All this informations are used to determine how the job will be executed.
 */
public interface Job extends Serializable {
  /**
   * Gets the job name
   */
  public String getName();

  /**
   * Adds a job step for this job. The <code>JobStep</code> interface must be
   * implemented by the job step. If a properties file exists with the same name than the
   * job step class (ex: MyJobStep.java and MyJobStep.properties) it will be loaded and
   * added by default to the job step properties list. These properties will
   * be passed to the <code>execute</code> method of the job step during the
   * job execution.
   * 
   * @param jobStep qualified name of the job step class (for example "demo.MyJobStep")
   * 
   * @see JobStep
   */
  public void addJobStep(String jobStep);

  /**
   * Adds a job step for this job. The <code>JobStep</code> interface must be
   * implemented by the job step. If a properties file exists with the same name than the
   * job step class (ex: MyJobStep.java and MyJobStep.properties) it will be loaded and
   * added by default to the job step properties list. These properties will
   * be passed to the <code>execute</code> method of the job step during the
   * job execution.
   *  
   * @param jobStep job step class (for example MyJobStep.class)
   * 
   * @see JobStep
   */
  public void addJobStep(Class jobStep);

  /**
   * Adds a job step for this job. The <code>JobStep</code> interface must be
   * implemented by the job step. The properties will be passed to the <code>execute</code>
   * method of the job step during the job execution.
   * 
   * @param jobStep qualified name of the job step class (for example "demo.MyJobStep")
   * @param jobStepProperties contains the properties passed to the job step during the execution
   * 
   * @see JobStep
   */
  public void addJobStep(String jobStep, Properties jobStepProperties);

  /**
   * Adds a job step for this job. The <code>JobStep</code> interface must be
   * implemented by the job step. The properties will be passed to the <code>execute</code>
   * method of the job step during the job execution.
   * 
   * @param jobStep job step class (for example MyJobStep.class)
   * @param jobStepProperties contains the properties passed to the job step during the execution
   * 
   * @see JobStep
   */
  public void addJobStep(Class jobStep, Properties jobStepProperties);

  /**
   * Adds a job step for this job. This is equivalent to one of the other
	 * addJobStep() methods but provides a way of compiling and saving 
	 * a set of JobStepInfo objects for later use.
   */
  public void addJobStep(JobStepInfo jobStepInfo);

  /**
   * Gets an <code>Iterator</code> over all the <code>JobStepInfo</code> 
	 * added to this job. A JobStepInfo is a "job step" with its properties.
   *
   * @return An iterator of <code>JobStepInfo</code>
   */
  public Iterator getJobStepInfoIterator();
  
  /**
   * Gets a list of all the <code>JobStepInfo</code> 
	 * added to this job. An JobStepInfo is a "job step" with its properties.
   *
   * @return A list of <code>JobStepInfo</code>
   */
  public List getJobStepInfo();

  /**
   * Gets the job period.
   */
  public JobPeriod getJobPeriod();
  
  /**
   * Gets the job start date.
   */
  public Date getStartDate();
  
  /**
   * Gets the job recurring period.
   */
  public long getRecurring();
  
  /**
   * Gets the job end date.
   */
  public Date getEndDate();
  
  /**
   * Sets the period for a job.
   */
  public void setJobPeriod(JobPeriod period);
  
  /**
   * Sets the start date for a job.
   */
  public void setStartDate(Date date);
  
  /**
   * Sets the recurring period for a job.
   */
  public void setRecurring(long time);
  
  /**
   * Sets the end date for a job.
   */
  public void setEndDate(Date date);


}
