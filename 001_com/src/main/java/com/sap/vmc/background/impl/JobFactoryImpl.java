/*
 * Hands out job objects that all share one set of connection properties. The get method dispatches
 * on the job type: TIME_JOB yields a TimeJobImpl, and any other type yields an EventJobImpl. Both
 * typed getters reject a null name or one longer than 32 characters, then pass the name and the
 * same Properties reference to the new job. No remote call is made here; contacting the system is
 * left to the returned job.
 */
package com.sap.vmc.background.impl;

import com.sap.vmc.background.EventJob;
import com.sap.vmc.background.Job;
import com.sap.vmc.background.JobFactory;
import com.sap.vmc.background.JobType;
import com.sap.vmc.background.TimeJob;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;

import java.util.Properties;

/**
 * Implementation of the abstract class JobFactory (see <code>com.sap.vmc.background.JobFactory</code>).
 * Depending on the requested job type, the corresponding <code>TimeJob</code> or
 * <code>EventJob</code> is returned.
 */
public class JobFactoryImpl extends JobFactory {
  private static Location loc =
    Location.getLocation(JobFactoryImpl.class);

  // Stores the connection properties.
  private Properties connectionProps;


  /**
   * Creates an instance of JobFactoryImpl.
   *
   * @param   props the connection properties (host, ...)
   */
  public JobFactoryImpl(Properties props) {
    if (loc.bePath()) {
      loc.entering("<init>(Properties)", Args.set(props));
    }

    // Rejecting null here means every job created by this factory receives non-null properties.
    if (props == null) {
      throw new NullPointerException("The parameter \"props\" is null");
    }

    // Store the connection properties
    connectionProps = props;

    if (loc.bePath()) {
      loc.exiting("<init>(java.lang.Properties)");
    }
  }


  /**
   * @see JobFactory#get(JobType, String)
   */
  public Job get(JobType jobType, String name) {
    if (loc.bePath()) {
      loc.entering("get(JobType, String)", Args.set(jobType, name));
    }

    // Only the type is checked here; the name is validated by the getter chosen below.
    if (jobType == null) {
      throw new NullPointerException("The parameter \"type\" is null");
    }

    Job job = null;

    // Any type other than TIME_JOB, not only an event type, yields an event job.
    if (jobType.equals(JobType.TIME_JOB)) {
      job = getTimeJob(name);
    }
    else {
      job = getEventJob(name);
    }

    if (loc.bePath()) {
      loc.exiting("get(JobType, String)", job);
    }

    return job;
  }


  /**
   * @see JobFactory#getEventJob(String)
   */
  public EventJob getEventJob(String name) {
    if (loc.bePath()) {
      loc.entering("getEventJob(String)", Args.set(name));
    }

    if (name == null) {
      throw new NullPointerException("The parameter \"name\" is null");
    }
    // The limit counts Java characters: a 32-character name passes and a 33-character name throws.
    if (name.length() > 32) {
      throw new IllegalArgumentException("The job name \"" + name + "\" exceeds the maximum"
                                       + "number of allowed characters ("
                                       + 32 + ")");
    }

    // Each call creates a new job; nothing is cached, and all jobs share the same properties
    // object.
    EventJob eventJob = new EventJobImpl(name, connectionProps);

    if (loc.bePath()) {
      loc.exiting("getEventJob(String)", eventJob);
    }

    return eventJob;
  }


  /**
   * @see JobFactory#getTimeJob(String)
   */
  public TimeJob getTimeJob(String name) {
    if (loc.bePath()) {
      loc.entering("getTimeJob(String)", Args.set(name));
    }

    if (name == null) {
      throw new NullPointerException("The parameter \"name\" is null");
    }
    if (name.length() > 32) {
      throw new IllegalArgumentException("The job name \"" + name + "\" exceeds the maximum"
                                       + "number of allowed characters ("
                                       + 32 + ")");
    }

    // Built exactly like the event job, with the same name rules and shared properties.
    TimeJob timeJob = new TimeJobImpl(name, connectionProps);

    if (loc.bePath()) {
      loc.exiting("getTimeJob(String)", timeJob);
    }

    return timeJob;
  }
}
