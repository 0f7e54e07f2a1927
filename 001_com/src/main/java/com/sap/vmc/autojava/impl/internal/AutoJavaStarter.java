package com.sap.vmc.autojava.impl.internal;

import com.sap.vmc.autojava.Job;
import com.sap.vmc.autojava.JobManager;
import com.sap.vmc.autojava.JobManagerFactory;
import com.sap.vmc.autojava.JobStep;
import com.sap.vmc.autojava.JobStepInfo;
import com.sap.vmc.autojava.exception.AutoJavaException;
import com.sap.vmc.autojava.exception.ResourceAccessor;
import com.sap.vmc.autojava.impl.store.JobStore;
import com.sap.vmc.autojava.impl.store.JobStoreFactory;
import com.sap.vmc.config.ConfigException;
import com.sap.vmc.config.ConfigManager;
import com.sap.vmc.config.ConfigManagerFactory;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configuration;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.Location;
import com.sap.vmc.service.impl.Bootstrap;
import com.sap.vmc.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Runs every job that is due once per start call, then reschedules or removes it.
 */
public class AutoJavaStarter
{

	// Our category
	private static Category category;

	// Our location
	private static Location location;

	// The job manager instance
	private static JobManager jobManager = JobManagerFactory.get();

	// The job store instance
	private static final JobStore jobStore = JobStoreFactory.get();

	// The application name for the configuration file in the VMC platform
	private static final String appName = "autojava";

	// The config name for the configuration file in the VMC platform
	private static final String logicalName = "config";

	// The time format for job period start and end date
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");

	/**
	 * Initializes our category and location.
	 */
	public static void init()
	{
		category = Category.getCategory(Category.SYS_SERVER, "AutoJava");
		location = Location.getLocation(AutoJavaStarter.class);
		category.setResourceBundleName(ResourceAccessor.getResourceBundleName());
		location.setResourceBundleName(ResourceAccessor.getResourceBundleName());
	}

	// Starts the AutoJava service.
	public static void start(String[] args)
	{
		bootstrapBaseServices();
		// Base services are loaded first and the platform is bootstrapped before logging is set
		// up, because init needs the logging categories.
		Bootstrap.main(new String[]
		{ appName });

		init();

		// Everything that logs must come after init, since category and location are null before
		// it.
		if (location.bePath())
			location.entering("start(String[])", com.sap.vmc.logging.Args.set(Utility
					.toSet(args)));

		// Check the configuration file if not done before
		checkConfigFile();

		// See which jobs have to be executed
		Date currentDate = new Date();
		// Only jobs due at currentDate are returned; one timestamp is used for both the selection
		// and the end date check.
		Iterator itJobs = jobStore.getJobs(currentDate);
		while (itJobs.hasNext())
		{
			Job currentJob = (Job) itJobs.next();

			// Check end date
			if (checkEndDate(currentJob, currentDate))
			{
				// Execute the job
				if (execute(currentJob))
				{
					// Perform update
					updateJob(currentJob);
				}
			}
		}
	}

	// Check the given end date and return true if the job is to be executed 
	// (further).
	//
	// @param             job            the job
	// @param             currentDate    the reference date
	// @return                           true if the job is to be executed; 
	//                                   otherwise false
	private static boolean checkEndDate(Job job, Date currentDate)
	{
		// A job whose end date has passed is deleted without running.
		if (job.getEndDate() != null && job.getEndDate().before(currentDate))
		{
			// Remove this job due the current date is after the end date
			jobStore.deleteJob(job.getName());
			if (location.beDebug())
			{
				location
						.debugT(
								"start(String[])",
								"Remove job \"{0}\" due to elapsed end date(current date=\"{1}\", end date=\"{2}\").",
								com.sap.vmc.logging.Args.set(job.getName(), currentDate,
										job.getEndDate()));
			}
			return false;
		}
		return true;
	}

	// Performs the execution of the given job.
	//
	// @param            job             the job instance
	private static boolean execute(Job job)
	{

		Iterator jobStepIt = job.getJobStepInfoIterator();
		// One map is shared by all steps of a job, so earlier steps can pass data to later ones.
		Map globalJobData = new HashMap();

		// Execute the job step
		JobStepInfo currentInfo = null;
		JobStep step = null;
		boolean successful = true;
		try
		{
			while (jobStepIt.hasNext())
			{
				currentInfo = (JobStepInfo) (jobStepIt.next());
				Class implClass = Class.forName(currentInfo.getJobStep());
				// Each step is created fresh, so the class needs an accessible no-arg constructor.
				step = (JobStep) implClass.newInstance();
				// A failing step stops the remaining steps of the job.
				step.execute(globalJobData, currentInfo.getJobStepProperties());
			}
		} catch (ClassNotFoundException ex)
		{
			// Loading errors mark the job unsuccessful, which deletes it, since a retry would fail
			// the same way.
			category
					.logThrowable(
							400,
							location,
							(Object) "vmc_autojava_0007",
							com.sap.vmc.logging.Args.set(job.getName(), currentInfo
									.getJobStep()),
							"The job step implementation class \"{1}\" specified for job \"{0}\" cannot be found.",
							ex);
			successful = false;
		} catch (InstantiationException ex)
		{
			category
					.logThrowable(
							400,
							location,
							(Object) "vmc_autojava_0008",
							com.sap.vmc.logging.Args.set(job.getName(), currentInfo
									.getJobStep()),
							"The job step implementation class \"{1}\" specified for job \"{0}\" cannot be instantiated.",
							ex);
			successful = false;
		} catch (IllegalAccessException ex)
		{
			category
					.logThrowable(
							400,
							location,
							(Object) "vmc_autojava_0009",
							com.sap.vmc.logging.Args.set(job.getName(), currentInfo
									.getJobStep()),
							"The job step implementation class \"{1}\" specified for job \"{0}\" cannot be accessed.",
							ex);
			successful = false;
		} catch (ClassCastException ex)
		{
			category
					.logThrowable(
							400,
							location,
							(Object) "vmc_autojava_0010",
							com.sap.vmc.logging.Args.set(job.getName(), currentInfo
									.getJobStep(), JobStep.class.getName()),
							"The job step implementation class \"{1}\" specified for job \"{0}\" does not implement interface \"{2}\".",
							ex);
			successful = false;
		} catch (AutoJavaException ex)
		{
			// Failures inside a step leave successful true, so the job is still rescheduled or
			// removed by updateJob.
			category
					.logThrowable(
							400,
							location,
							(Object) "vmc_autojava_0006",
							com.sap.vmc.logging.Args.set(job.getName()),
							"The job \"{0}\" execution has not been completed successfully.",
							ex);
		} catch (Exception ex)
		{
			category
					.logThrowable(
							500,
							location,
							(Object) "vmc_autojava_0006",
							com.sap.vmc.logging.Args.set(job.getName()),
							"The job \"{0}\" execution has not been completed successfully.",
							ex);
		}

		// Only class loading or casting failures reach this point with successful false.
		if (!successful)
		{
			// No successful execution -> remove the job from the job repository
			// to avoid permanent instantiation problems
			jobStore.deleteJob(job.getName());
			if (location.beDebug())
			{
				location.debugT("execute(Job)",
						"Remove the job \"{0}\" due to instantiation errors.",
						com.sap.vmc.logging.Args.set(job.getName()));
			}
		}

		return successful;
	}

	// Updates the given job in the job repository according to the recurring interval. If the
	// recurring interval reset, the job will be removed from the job repository.
	private static void updateJob(Job job)
	{

		// Check recurring interval
		long recurring = job.getRecurring();
		// Zero means rerun on the next start; a negative value deletes the job after one run.
		if (recurring >= 0)
		{
			// Update job
			// Calculating next job execution date
			Date newStartDate = new Date(System.currentTimeMillis() + recurring);

			// Check end date
			if (job.getEndDate() != null && job.getEndDate().before(newStartDate))
			{
				// Remove this job due the start date is after the end date
				jobStore.deleteJob(job.getName());
				if (location.beDebug())
				{
					location
							.debugT(
									"updateJob(Job)",
									"Remove the job \"{0}\" because the new start date \"{1}\" is after the end date \"{2}\".",
									com.sap.vmc.logging.Args.set(job.getName(),
											newStartDate, job.getEndDate()));
				}
			} else
			{
				// Update the start date of the job
				job.setStartDate(newStartDate);
				try
				{
					jobStore.updateJob(job);
					if (location.beDebug())
					{
						location.debugT("updateJob(Job)",
								"Set the new start date \"{1}\" for job \"{0}\".",
								com.sap.vmc.logging.Args.set(job.getName(), newStartDate));
					}
				} catch (AutoJavaException ex)
				{
					// If the store update fails the job is deleted, so it does not run again on
					// its old start date.
					category
							.logThrowable(
									500,
									location,
									(Object) "vmc_auto_java_0011",
									com.sap.vmc.logging.Args.set(job.getName()),
									"The start date of job \"{0}\" cannot be updated.",
									ex);
					// Remove the job due to the update problem
					jobStore.deleteJob(job.getName());
					if (location.beDebug())
					{
						location.debugT("updateJob(Job)",
								"Removes the job \"{0}\" because to an update failure.",
								com.sap.vmc.logging.Args.set(job.getName()));
					}
				}
			}
		} else
		{
			// Delete job
			jobStore.deleteJob(job.getName());
			if (location.beDebug())
			{
				location.debugT("start(String[])", "Remove non-periodical job \"{0}\".",
						com.sap.vmc.logging.Args.set(job.getName()));
			}
		}
	}

	// Checks the state of the config file and initializes the jobs in the
	// jobstore if necessary.
	private static void checkConfigFile()
	{
		boolean isDebug = location.beDebug();
		// The store flag records that the config file was loaded once, so jobs are not created
		// again on each start.
		if (jobStore.getConfigFlag())
		{
			if (isDebug)
			{
				location.logT(100, "Configuration file has already been read");
			}
		} else
		{
			if (isDebug)
			{
				location.logT(100, "Configuration file has to be read");
			}
			// Initialization has to be performed
			ConfigManager configManager = ConfigManagerFactory.getInstance();
			Configuration config = null;

			try
			{
				config = configManager.retrieveConfig(appName, logicalName);
			} catch (ConfigException ex)
			{
				category
						.logThrowable(
								500,
								location,
								(Object) "vmc_autojava_0014",
								com.sap.vmc.logging.Args.set(appName, logicalName),
								"Problem with configuration management when reading the auto java configuration file (application name = \"{0}\", logical name = \"{1}\").",
								ex);
				// The flag stays false on a read error, so the next start tries again.
				return;
			}
			if (config != null)
			{
				// Read the jobs
				ConfigNode root = config.getConfigNode();
				ConfigNode[] jobConfig = root.getChildNodes();
				if (isDebug && jobConfig.length == 0)
				{
					location.logT(100, "No jobs found");
				}
				for (int i = 0; i < jobConfig.length; i++)
				{
					String name = jobConfig[i].getProperty("name");
					// Entries without a name are logged and skipped; the other jobs still load.
					if (name != null)
					{
						if (isDebug)
						{
							location.logT(100, "Found job \"{0}\"",
									com.sap.vmc.logging.Args.set(name));
						}
						Job job = jobManager.createJob(name);

						// Start/End date and recurring for the job
						ConfigNode[] childNodes = jobConfig[i].getChildNodes();
						boolean configOk = true;
						for (int j = 0; j < childNodes.length; j++)
						{
							// Check for job step or period node
							if (childNodes[j].getName().equals("step"))
							{
								if (!applyJobStep(job, childNodes[j]))
								{
									configOk = false;
									// One bad step or period drops the whole job; unknown child
									// nodes are only logged.
									break;
								}
							} else if (childNodes[j].getName().equals("period"))
							{
								if (!applyJobPeriod(job, childNodes[j]))
								{
									configOk = false;
									break;
								}
							} else
							{
								location.logT(400,
										"The child node \"{1}\" of the parent node \"{0}\" is not valid.",
										com.sap.vmc.logging.Args.set(jobConfig[i].getName(),
												childNodes[j].getName()));
							}
						}
						if (configOk)
						{
							try
							{
								// If a job with this name already exists, submission fails and is
								// only traced.
								jobManager.submitJob(job);
								if (isDebug)
								{
									location.logT(100, "Job \"{0}\" has been submitted.",
											com.sap.vmc.logging.Args.set(name));
								}
							} catch (AutoJavaException ex)
							{
								location
										.traceThrowableT(
												400,
												"Cannot submit auto java job \"{0}\".",
												com.sap.vmc.logging.Args.set(name),
												ex);
							}
						}
						if (isDebug && (!configOk))
						{
							location.logT(100, "Job \"{0}\" is not submitted.",
									com.sap.vmc.logging.Args.set(name));
						}
					} else
					{
						location.logT(400,
								"No job name has been specfied for job number \"{0}\".",
								com.sap.vmc.logging.Args.set(new Integer(i)));
					}
				}
			} else
			{
				category
						.log(
								500,
								location,
								(Object) "vmc_autojava_0013",
								com.sap.vmc.logging.Args.set(appName, logicalName),
								"The auto java configuration file cannot be found (application name = \"{0}\", logical name = \"{1}\").");
				return;
			}
			// The flag is set even when some jobs failed, so those jobs are not read again.
			jobStore.setConfigFlag(true);
		}
	}

	// Applys the "job step" for the given job where the root config node is
	// taken from.
	//
	// @param                     job         the job instance
	// @param                     root        the node to take the job step
	//                                        information
	// @return                    true if successfully applied; otherwise false
	private static boolean applyJobStep(Job job, ConfigNode root)
	{
		String clazz = null;
		Properties props = null;
		// Get the step properties
		ConfigNode[] configNodes = root.getChildNodes();
		for (int i = 0; i < configNodes.length; i++)
		{
			if (configNodes[i].getName().equals("class"))
			{
				clazz = configNodes[i].getString();
			} else if (configNodes[i].getName().equals("parameters"))
			{
				ConfigNode[] propNodes = configNodes[i].getChildNodes();
				for (int j = 0; j < propNodes.length; j++)
				{
					if (propNodes[j].getName().equals("property"))
					{
						String key = propNodes[j].getProperty("key");
						String value = propNodes[j].getProperty("value");
						// A parameters block with at least one property node yields a Properties
						// object even if no key is present.
						if (props == null)
						{
							props = new Properties();
						}
						if (key != null && value != null)
						{
							// Properties.put throws on a null value, so a property with a key but
							// no value is skipped.
							props.put(key, value);
						}
					}
				}
			}
		}
		// A step without a class node makes the whole job invalid.
		if (clazz != null)
		{
			job.addJobStep(clazz, props);
		} else
		{
			location.logT(400, "No class name for job step found (job name = \"{0}\").",
					com.sap.vmc.logging.Args.set(job.getName()));
			return false;
		}
		return true;
	}

	// Applys the period information for the given job and the root node of the
	// period information.
	//
	// @param                     job         the job instance
	// @param                     root        the period information contained
	//                                        in the given config node
	// @return                    true if successfully applied; otherwise false
	private static boolean applyJobPeriod(Job job, ConfigNode root)
	{
		Date startDate = null, endDate = null;
		long recurring = -1L;
		ConfigNode childNodes[] = root.getChildNodes();
		for (int i = 0; i < childNodes.length; i++)
		{
			// Getting the value of the child node
			String nodeValue = childNodes[i].getString();
			// Check for start date
			if (childNodes[i].getName().equals("startdate"))
			{
				try
				{
					// The literal text "null" and a missing value both leave the date unset.
					if (nodeValue != null && !nodeValue.equals("null"))
					{
						// SimpleDateFormat is not thread-safe; this shared instance is used only
						// from the static start path.
						startDate = new Date(TIME_FORMAT.parse(nodeValue).getTime());
					}
				} catch (java.text.ParseException ex)
				{
					// Error -> ignore job config
					location.traceThrowableT(
							400,
							"Parse error when reading the start date of job \"{0}\".",
							com.sap.vmc.logging.Args.set(job.getName()),
							ex);
					return false;
				}
			} else if (childNodes[i].getName().equals("enddate"))
			{
				try
				{
					if (nodeValue != null && !nodeValue.equals("null"))
					{
						endDate = new Date(TIME_FORMAT.parse(nodeValue).getTime());
					}
				} catch (java.text.ParseException ex)
				{
					// Error -> ignore job config
					location.traceThrowableT(
							400,
							"Parse error when reading the end date of job \"{0}\".",
							com.sap.vmc.logging.Args.set(job.getName()),
							ex);
					return false;
				}
			} else if (childNodes[i].getName().equals("recurring"))
			{
				// An unparsable or missing value throws NumberFormatException, which drops the job.
				try
				{
					recurring = (new Long(nodeValue)).longValue();
				} catch (NumberFormatException ex)
				{
					// Error -> ignore job config
					location.traceThrowableT(
							400,
							"Parse error when reading the recurring interval of job \"{0}\".",
							com.sap.vmc.logging.Args.set(job.getName()),
							ex);
					return false;
				}
			}
		}

		// Setters run in this order against the current period, so an end date from an earlier
		// period node can make the start date check throw.
		job.setStartDate(startDate);
		job.setEndDate(endDate);
		// With no recurring node the job runs once and is then deleted.
		job.setRecurring(recurring);

		return true;
	}

	private static void ignore()
	{
	}

	private static void bootstrapBaseServices()
	{
		try
		{
			// Each class is loaded only to run its static initialization; a missing one is ignored
			// so startup continues.
			Class.forName("com.sap.vmc.classload.impl.RepositoryBuilderImpl");
		} catch (Exception exc)
		{
			// Suppress exception when the class is not available.
			ignore();
		}
		try
		{
			Class.forName("com.sap.vmc.classload.admin.impl.DBFactoryImpl");
		} catch (Exception exc)
		{
			// Suppress exception when the class is not available.
			ignore();
		}
		try
		{
			Class.forName("com.sap.vmc.application.admin.impl.AppManagerFactoryImpl");
		} catch (Exception exc)
		{
			// Suppress exception when the class is not available.
			ignore();
		}
	}

}
