package com.sap.vmc.autojava;

import com.sap.vmc.autojava.exception.AutoJavaException;

import java.util.Iterator;

/**
 * Used by clients to create, manage and submit jobs to be processed by
 * underlying job engines.
 */
public interface JobManager {
  
  /**
   * <p>Creates a new job with the given name.</p>
   * <p>To add some job steps to be executed, follow these steps:<ul>
   * <li><code>Job job = JobManager.createJob(jobname);</code></li>
   * <li><code>job.addJobStep(myJobStep);</code></li>
   * </ul></p>
   * <p>To schedule the job for execution, follow these steps:<ul>
   * <li><code>Job job = JobManager.createJob(jobname);</code></li>
   * <li><code>job.addJobStep(myJobStep);</code></li>
   * <li><code>job.setStartDate(date);</code></li>
   * <li><code>JobManager.submitJob(job);</code></li>
   * </ul></p>
   *
   * @param jobname the name of the new <code>Job</code> object created
   * 
   * @return the newly created <code>Job</code>
   * 
   * @throws <code>IllegalArgumentException</code> if jobname is null
   * @throws <code>JobAlreadyExistsException</code> if a job 
   * with the same name already exists
   * 
   * @see	Job
   */
  public Job createJob(String jobname) ;
  
  /**
   * <p>Deletes the job denoted by the given name.</p>
   * 
   * @param jobname the name of the <code>Job</code> to delete
   * 
   * @throws <code>IllegalArgumentException</code> if jobname is null
   * @throws <code>JobNotExistException</code> if the job with the given
   * name doesn't exists
   * 
   * @see	Job
   */
  public void deleteJob(String jobname) ;
  
  /**
   * <p>Deletes this <code>Job</code> from the job manager objects.</p>
   * 
   * @param job the <code>Job</code> to delete
   * 
   * @throws <code>IllegalArgumentException</code> if job is null
   * @throws <code>JobNotExistException</code> if the job doesn't exist
   * 
   * @see	Job
   */
  public void deleteJob(Job job) ;
  
  /**
   * <p>Submits the given job for the scheduled execution. The recurring 
   * period is checked only if the job is executed within a joblets engine.</p>
   * 
   * @param job the <code>Job</code> to submit
   * 
   * @throws <code>IllegalArgumentException</code> if job is null
   * @throws <code>AutoJavaException</code> if a exception occurs during
	 * the job submission
   * 
   * @see	Job
   */
  public void submitJob(Job job) throws AutoJavaException;
  
  /**
   * <p>Update the given job.</p>
   * 
   * @param job the <code>Job</code> to update
   * 
   * @throws <code>IllegalArgumentException</code> if job is null
   * @throws <code>JobNotExistException</code> if the job doesn't exist
   * 
   * @see	Job
   */
  public void updateJob(Job job) throws AutoJavaException;
  
  /**
   * Checks if a <code>Job</code> with the given name exists.
   * 
   * @param jobname the name of the <code>Job</code>
   * 
   * @return <code>true</code> if there is a <code>Job</code> with such name, 
   * <code>false</code> otherwise
   * 
   * @throws <code>IllegalArgumentException</code> if jobname is null
   * 
   * @see Job
   */
  public boolean existsJob(String jobname) ;
  
  /**
   * Retrieves a <code>Job</code> object with the given name.
   * The returned <code>Job</code> objects are all associated with the JobManager.
   * 
   * @param jobname the name of the <code>Job</code>
   * 
   * @return the <code>Job</code> object with the given name
   * 
   * @throws <code>IllegalArgumentException</code> if jobname is null
   * @throws <code>JobNotExistException</code> if the job doesn't exist
   * 
   * @see Job
   */
  public Job getJob(String jobname) ;
  
  /**
   * Retrieves an <code>Iterator</code> of <code>Strings</code> instances
   * (holding the <code>Job</code> names).
   * 
   * @return a non-null <code>Iterator</code> containing the <code>Job</code>  
   * names of all the <code>Jobs</code> instances owned by this manager.
   */
  public Iterator getJobNames() ;
  
  /**
   * Retrieves all the <code>Jobs</code> managed by this Object.
   * 
   * @return a non-null <code>Iterator</code> containing all the
   * <code>Job</code> instances.
   */
  public Iterator getJobs() ;
}
