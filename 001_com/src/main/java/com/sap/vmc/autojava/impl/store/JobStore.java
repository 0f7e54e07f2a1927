package com.sap.vmc.autojava.impl.store;

import com.sap.vmc.autojava.Job;
import com.sap.vmc.autojava.exception.AutoJavaException;

import java.util.Date;
import java.util.Iterator;

/**
 * Keeps the submitted auto java jobs by name, and the flag that the configuration file has been
 * read.
 */
public interface JobStore {

	/**
	 * @throws com.sap.vmc.autojava.exception.JobAlreadyExistsException if a job has the name
	 */
	void addJob(Job job) throws AutoJavaException;

	/**
	 * @throws com.sap.vmc.autojava.exception.JobNotExistException if no job has the name
	 */
	void updateJob(Job job) throws AutoJavaException;

	/**
	 * Unlike updateJob, this declares no exception, so a missing name is not reported.
	 */
	void deleteJob(String name);

	boolean existsJob(String name);

	/**
	 * @return the job, or null
	 */
	Job getJob(String name);

	Iterator getJobNames();

	Iterator getJobs();

	/**
	 * @return the jobs whose start date is not after the date (jobs without one included)
	 */
	Iterator getJobs(Date date);

	/**
	 * The flag only records that the configuration file has been read. The store itself does not
	 * read the file.
	 */
	boolean getConfigFlag();

	void setConfigFlag(boolean flag);
}
