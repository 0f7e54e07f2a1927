package com.sap.vmc.autojava.impl;

import com.sap.vmc.autojava.Job;
import com.sap.vmc.autojava.JobManager;
import com.sap.vmc.autojava.exception.AutoJavaException;
import com.sap.vmc.autojava.impl.store.JobStore;
import com.sap.vmc.autojava.impl.store.JobStoreFactory;

import java.util.Iterator;

// Implementation of the job manager interface.
 public class JobManagerImpl implements JobManager { 

	// The job store instance
	private static JobStore store = JobStoreFactory.get(); 

	// Creates a new job instance. The result is an empty job.
	//
	// @param               name    the globally unique name of the job
	// @return                      the job instance
	public Job createJob(String name)
	{
		// The job is not stored here; it exists in the repository only after submitJob.
		return new JobImpl(name);
	}

	// Removes the given job from the job repository.
	//
	// @param               name    the globally unique name of the job
	public void deleteJob(String name)
	{
		// The store is shared by all manager instances because it is a static field.
		store.deleteJob(name);
	}

	// Removes the given job from the job repository.
	//
	// @param               job     the job to remove
	// @exception           NullPointerException    thrown if the parameter 
	//                                              "job" is null
	public void deleteJob(Job job)
	{
		if (job == null)
		    {
			throw new NullPointerException("The \"job\" parameter is "
				                       +"null");
		    }
		// Deletion goes by name only, so any stored job with that name is removed, whatever its
		// steps.
		deleteJob(job.getName());
	}

	// Submits the job to the job repository. An exception occurs if a job
	// with same name already exists.
	//
	// @param               job             the job to add
	// @exception           AutoJavaException       thrown if a job with the
	//                                              same name already exists
	public void submitJob(Job job) throws AutoJavaException
	{

		// Duplicate names are rejected by the store, which raises AutoJavaException.
		store.addJob(job);
	}

	// Updates the given job. An exception occurs if no such job exists.
	//
	// @param               job             the job to update
	// @exception           AutoJavaException       thrown if no such job exists
	public void updateJob(Job job) throws AutoJavaException
	{
		store.updateJob(job);
	}

	// Checks whether the job exists.
	//
	// @param               name    the job name
	// @return                      true if a job with the given name exist; 
	//                              otherwise false
	public boolean existsJob(String name)
	{
		return store.existsJob(name);
	}

	// Returns the job instance for the given job name.
	//
	// @param               name    the job name
	// @return                      the job instance; null if no such job found
	public Job getJob(String name)
	{
		// Returns null when no job has this name.
		return store.getJob(name);
	}

	// Returns an iterator over all job names.
	//
	// @return                      an iterator over all job names as strings
	public Iterator getJobNames()
	{
		return store.getJobNames();
	}

	// Returns an iterator over all Job instances.
	//
	// @return                      an iterator over all job instances
	public Iterator getJobs()
	{
		return store.getJobs();
	}

}
