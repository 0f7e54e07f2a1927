package com.sap.vmc.autojava.impl;

import com.sap.vmc.autojava.Job;
import com.sap.vmc.autojava.JobPeriod;
import com.sap.vmc.autojava.JobStepInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

// Implementation of the job interface
public class JobImpl implements Job, Serializable
{

    // The name of the job
    private String name;

    // The job steps implementations and their properties to execute
    private ArrayList steps;

    // The period of the job
    private JobPeriod period;

    // Creates a new job instance.
    //
    // @param               name    the job name, which has to be globally unique
    // @exception           NullPointerException    thrown if the parameter "name"
    //                                              is null
    public JobImpl(String name)
    {
	// The period starts as ASAP so the setters below can always read the current period before the
	// name check runs.
	this.period = JobPeriod.ASAP;
	if (name == null)
	    {
		throw new NullPointerException("The \"name\""
        		                               +" parameter is null");
	    }
	// The name is never null after construction, which equals relies on when calling
	// job.getName().equals(name).
	this.name = name;
	this.steps = new ArrayList();
    }

    // Returns the job name.
    public String getName()
    {
	return name;
    }

    public void addJobStep(String className)
    {
	addJobStep(className, null);
    }

    public void addJobStep(String className, Properties props)
    {
	if (className == null)
	    {
		throw new NullPointerException("The parameter \"className\" is "
			                       +"null");
	    }
	// The step is stored by class name only; the class is not loaded until the job executes.
	addJobStep(new JobStepInfoImpl(className, props));
    }

    public void addJobStep(Class clazz)
    {
	addJobStep(clazz, null);
    }

    public void addJobStep(Class clazz, Properties props)
    {
	if (clazz == null)
	    {
		throw new NullPointerException("The parameter \"clazz\" is "
			                       +"null");
	    }
	// Only the class name is kept, so the step is loaded again by name at execution time.
	addJobStep(new JobStepInfoImpl(clazz.getName(), props));
    }

    // Adds the given job step info instances to the end of the steps list.
    //
    // @param                       step    the job step info
    public void addJobStep(JobStepInfo step)
    {
	if (step == null)
	    {
		throw new NullPointerException("The \"parameter\" step is null");
	    }
	// Steps keep insertion order, which is the order they execute in.
	steps.add(step);
    }

    // Returns an iterator over the job step info instances.
    // 
    // @return                      an iterator over the steps; an empty 
    //                              iterator if no steps
    public Iterator getJobStepInfoIterator()
    {
	// The iterator is over the live list, so adding a step while iterating fails on the next call.
	return steps.iterator();
    }

    // Returns a list of the job step info instances.
    //
    // @return                      a list of the steps (JobStepInfo instances);
    //                              and empty list if no steps
    public List getJobStepInfo()
    {
	// Callers get a read-only view that still reflects later additions.
	return Collections.unmodifiableList(steps);
    }

    // Returns a java.util.Date instance representing the start date of the job.
    public Date getStartDate()
    {
	// Period is null only if set directly to null elsewhere; setJobPeriod never stores null.
	return period == null ? null:period.getStartDate();
    }

    // Returns the number of milliseconds of the recurring interval of the job.
    // Zero represents immediate execution (no interval); a negative value 
    // represents a non-periodical job.
    //
    // @return                      the number of milliseconds of the recurring 
    //                              interval
    public long getRecurring()
    {
	// A missing period reads as -1, the non-periodical value.
	return period == null ? -1:period.getRecurring();
    }

    // Returns a java.util.Date instance representing the end date of the job.
    public Date getEndDate()
    {
	return period == null ? null:period.getEndDate();
    }

    // Returns the job period of the job.
    //
    // @return                      the job period instance
    public JobPeriod getJobPeriod()
    {
	return period;
    }

    // Sets the start date of the job If no start date specified, the job will
    // be executed immediately.
    //
    // @param                       startDate       when to run the job; null for
    //                                              immediate execution
    public void setStartDate(Date startDate)
    {
	// A start date is rejected only when both dates are set and it falls after the end date; equal
	// dates pass.
	if (startDate != null && period.getEndDate() != null &&
	    startDate.after(period.getEndDate()))
	    {
		throw new IllegalArgumentException("The start date is after the "
				                   +"end date");
	    }
	// JobPeriod is replaced, not mutated, so a period returned earlier by getJobPeriod keeps its
	// old values.
	period = new JobPeriod(startDate, period.getEndDate(), 
		               period.getRecurring());
    }

    // Sets the recurring interval for the job execution. If a recurring
    // interval has been set, the next job execution date is the current date
    // plus the recurring interval in milliseconds.
    //
    // @param                       recurring       the number of milliseconds
    //                                              to wait
    public void setRecurring(long recurring)
    {
	// No range check: any value is stored, and negative values make the job non-periodical.
	period = new JobPeriod(period.getStartDate(), period.getEndDate(), 
		               recurring);
    }

    // Sets the end date of the job. If no end date set, the job will be 
    // executed until it is deleted.
    //
    // @param                       endDate         the last execution date
    //                                              for the job
    public void setEndDate(Date endDate)
    {
	// An end date is rejected only when both dates are set and it falls before the start date;
	// equal dates pass.
	if (endDate != null && period.getStartDate() != null &&
	    endDate.before(period.getStartDate()))
	    {
		throw new IllegalArgumentException("The end date is before the "
				                   +"start date");
	    }
	period = new JobPeriod(period.getStartDate(), endDate, 
		               period.getRecurring());
    }

    // Sets the job period. A null parameter will result in an ASAP period. 
    // Otherwise, the period overwrites the previously set period.
    //
    // @param                       period          the job period; null for 
    //                                              immediate execution
    public void setJobPeriod(JobPeriod period)
    {
	// Unlike the separate setters, this bypasses the start and end date ordering check.
	this.period = period == null ? JobPeriod.ASAP:period;
    }

    // Returns a hash code value for the object.
    //
    // @return                      a hash code value for this object
    public int hashCode()
    {
	// The name is not part of the hash, so jobs with the same period and steps collide; equal jobs
	// still hash alike.
	return period.hashCode() ^ steps.hashCode();
    }

    // Indicates whether some other object is "equal to" this (job instance).
    //
    // @param                       anObject        reference object with
    //                                              which to compare
    // @return                      true if this job is "equal to" the other job
    public boolean equals(Object anObject)
    {
	// Immediately return false if the other object pointer is null
	if (anObject != null && anObject instanceof Job)
	    {
		// Compare the elements of the objects
		Job job = (Job) anObject;
		// The other job's step list is compared to this one's, so equality needs the same steps in
		// the same order.
		if (job.getName().equals(name) &&
		    period.equals(job.getJobPeriod()) &&
		    ((job.getJobStepInfo()).equals(steps)))
		    {
			return true;
		    }
	    }
	// No matches
	return false;
    }

    // The job step info implementation.
    private static class JobStepInfoImpl implements JobStepInfo, Serializable
    {

	// The name of the job step implementation
	String step;

	// The properties passed as arguments to the job step
	Properties props;

	// Creates a new job step info instance.
	//
	// @param                    step        the name of the job step
	//                                       implementation
	// @param                    props       the properties passed as
	//                                       arguments to the job step
	//                                       implementation
	JobStepInfoImpl(String step, Properties props)
	{
	    this.step = step;
	    this.props = props;
	}
	// Returns the name of the job step implemenation.
	public String getJobStep()
	{
	    return step;
	}

	// Returns the properties passed as arguments to the job step.
	//
	// @return                      the properties
	public Properties getJobStepProperties()
	{
	    return props;
	}

	// Returns a hash code value for the object.
	//
	// @return                      a hash code value for this object
	public int hashCode()
	{
	    // A fixed value stands in for null properties so steps without parameters still hash
	    // consistently.
	    int argsHashCode = props == null ? 255:props.hashCode();
	    return argsHashCode ^ step.hashCode();
	}

	// Indicates whether some other object is "equal to" this (job step info
	// instance).
	//
	// @param                       anObject        reference object with
	//                                              which to compare
	// @return                      true if this job step info is "equal to"
	//                              the other job step info
	public boolean equals(Object anObject)
	{
	    // Immediately return false if the other object pointer is null
	    if (anObject != null && anObject instanceof JobStepInfo)
		{
		    // Compare the elements of the objects
		    JobStepInfo info = (JobStepInfo) anObject;
		    Properties tmpProps = info.getJobStepProperties();

		    // Equal only when both property sets are null or both are equal; step must be
		    // non-null, which the callers ensure.
		    if (step.equals(info.getJobStep()) &&
			((props == null && tmpProps == null) ||
			 (tmpProps != null && tmpProps.equals(props))))
			{
			    return true;
			}
		}
	    // No matches
	    return false;
	}
    }
}
