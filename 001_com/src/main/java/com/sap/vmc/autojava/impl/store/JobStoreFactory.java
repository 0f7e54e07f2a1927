/*
 * Supplies one in-memory JobStore for the VM, kept in a TreeMap keyed by job name so every listing
 * comes out in name order. Each store method synchronizes on the store. The listings are copied
 * into new lists, so callers can iterate them while other threads add or delete jobs.
 */
package com.sap.vmc.autojava.impl.store;

import com.sap.vmc.autojava.Job;
import com.sap.vmc.autojava.exception.AutoJavaException;
import com.sap.vmc.autojava.exception.JobAlreadyExistsException;
import com.sap.vmc.autojava.exception.JobNotExistException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Gives the job store of this VM: the jobs are kept in memory, in the order of their names.
 */
public final class JobStoreFactory {

	private static final JobStore STORE = new MemoryJobStore();

	private JobStoreFactory() {
	}

	public static JobStore get() {
		return STORE;
	}

	private static final class MemoryJobStore implements JobStore {

		private final Map jobs = new TreeMap();
		private boolean configFlag;

		public synchronized void addJob(Job job) throws AutoJavaException {
			// Checking the name first means addJob never silently replaces a job. updateJob makes
			// the reverse check, so together they split a plain put into create and replace.
			if (jobs.containsKey(job.getName())) {
				throw new JobAlreadyExistsException(job.getName(), JobAlreadyExistsException.DEF_ERROR);
			}
			jobs.put(job.getName(), job);
		}

		public synchronized void updateJob(Job job) throws AutoJavaException {
			if (!jobs.containsKey(job.getName())) {
				throw new JobNotExistException(job.getName(), JobNotExistException.DEF_ERROR);
			}
			jobs.put(job.getName(), job);
		}

		public synchronized void deleteJob(String name) {
			jobs.remove(name);
		}

		public synchronized boolean existsJob(String name) {
			return jobs.containsKey(name);
		}

		public synchronized Job getJob(String name) {
			return (Job) jobs.get(name);
		}

		public synchronized Iterator getJobNames() {
			return new ArrayList(jobs.keySet()).iterator();
		}

		public synchronized Iterator getJobs() {
			return new ArrayList(jobs.values()).iterator();
		}

		public synchronized Iterator getJobs(Date date) {
			List due = new ArrayList();
			for (Iterator it = jobs.values().iterator(); it.hasNext();) {
				Job job = (Job) it.next();
				// A job is due when it has no start date or its start date is at or before the
				// given date. For example, a job starting at 10:00 is returned for 10:00 and
				// later, but not for 09:59.
				if (job.getStartDate() == null || !job.getStartDate().after(date)) {
					due.add(job);
				}
			}
			return due.iterator();
		}

		public synchronized boolean getConfigFlag() {
			return configFlag;
		}

		public synchronized void setConfigFlag(boolean flag) {
			configFlag = flag;
		}
	}
}
