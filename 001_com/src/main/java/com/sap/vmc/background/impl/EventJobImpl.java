package com.sap.vmc.background.impl;

import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.vmc.background.EventJob;
import com.sap.vmc.background.exception.BackgroundException;
import com.sap.vmc.background.exception.JobSubmitFailedException;
import com.sap.vmc.background.exception.ResourceAccessor;
import com.sap.vmc.background.impl.util.RfcUtil;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.Location;

import java.util.Properties;

/**
 * Implementation of the EventJob interface.
 *
 * The EventJob interface is a background job that is triggered by an event.
 */
public class EventJobImpl extends JobImpl implements EventJob {
  private static final Location loc =
    Location.getLocation(EventJobImpl.class);

  private static final Category cat =
    Category.getCategory(Category.SYS_SERVER, "BackgroundProcessing");

  static {
    loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());
    cat.setResourceBundleName(ResourceAccessor.getResourceBundleName());
  }

  /**
   * Creates an instance of <code>EventJobImpl</code>.
   *
   * @param   name the name of the job
   * @param   props the connection properties (host, ...)
   */
  public EventJobImpl(String name, Properties props) {
    super(name, props);
  }


  /**
   * @see EventJob#submit(String)
   * @exception BackgroundException If any system problem occurs when the job is submitted.
   *
   */
  public void submit(String eventID) throws BackgroundException {
    if (loc.bePath()) {
      loc.entering("submit(String)", Args.set(eventID));
    }

    // Delegates with recurring set to false, so a job submitted this way is released for a single
    // occurrence of the event.
    submit(false, eventID);

    if (loc.bePath()) {
      loc.exiting("submit(String)");
    }
  }


  /**
   * @see EventJob#submit(String, String)
   * @exception BackgroundException If any system problem occurs when the job is submitted.
   */
  public void submit(String eventID, String eventParam) throws BackgroundException {
    if (loc.bePath()) {
      loc.entering("submit(String, String)", Args.set(eventID, eventParam));
    }

    // Same as the one-argument form but also passes an event parameter, still as a non-recurring
    // job.
    submit(false, eventID, eventParam);

    if (loc.bePath()) {
      loc.exiting("submit(String, String)");
    }
  }


  /**
   * @see EventJob#submit(boolean, String)
   * @exception BackgroundException If any system problem occurs when the job is submitted.
   */
  public void submit(boolean recurring, String eventID) throws BackgroundException {
    if (loc.bePath()) {
      loc.entering("submit(boolean, String)", Args.set(recurring, eventID));
    }

    if (eventID == null) {
      throw new NullPointerException("The parameter \"eventID\" is null");
    }
    // Event identifiers longer than 32 characters are rejected before any connection is opened;
    // null is rejected first with a NullPointerException.
    if (eventID.length() > 32) {
      throw new IllegalArgumentException("The parameter \"eventID\"=<"
                                       + eventID + " > exceeds"
                                       + " the maximum allowed length");
    }

    // Reuses the existing connection when RfcUtil.connect allows it, and stores the result so
    // later calls on this job share it.
    connection = RfcUtil.connect(connection, connectionProps);

    JCoFunction jFunc = RfcUtil.getFunction(repository, "JAVA_BP_JOB_CLOSE");
    JCoParameterList importParams = jFunc.getImportParameterList();
    importParams.setValue("JOBNAME", name);
    importParams.setValue("JOBCOUNT", identifier);
    importParams.setValue("EVENT_ID", eventID);
    // EVENT_PERIODIC is set only when recurring; otherwise the parameter is left unset rather than
    // given an explicit value.
    if (recurring == true) {
      importParams.setValue("EVENT_PERIODIC", "X");
    }

    // The job name and identifier are inherited state; both go into JOBNAME and JOBCOUNT, so the
    // job must already carry its identifier here.
    submit(jFunc);

    if (loc.bePath()) {
      loc.exiting("submit(boolean, String)");
    }
  }


  /**
   * @see EventJob#submit(boolean, String, String)
   * @exception BackgroundException If any system problem occurs when the job is submitted.
   */
  public void submit(boolean recurring,
                     String eventID,
                     String eventParam) throws BackgroundException {
    if (loc.bePath()) {
      loc.entering("submit(boolean, String, String)", Args.set(recurring, eventID, eventParam));
    }

    if (eventID == null) {
      throw new NullPointerException("The parameter \"eventID\" is null");
    }
    if (eventParam == null) {
      throw new NullPointerException("The parameter \"eventParam\" is null");
    }
    // The length checks run only after both null checks, so a null eventParam fails with a
    // NullPointerException even when eventID is too long.
    if (eventID.length() > 32) {
      throw new IllegalArgumentException("The parameter \"eventID\"=<"
                                       + eventID + " > exceeds"
                                       + " the maximum allowed length");
    }
    // The event parameter allows up to 64 characters, twice the limit on the event identifier.
    if (eventParam.length() > 64) {
      throw new IllegalArgumentException("The parameter \"eventParam\"=<"
                                       + eventParam + " > exceeds the maximum allowed length");
    }

    connection = RfcUtil.connect(connection, connectionProps);

    JCoFunction jFunc = RfcUtil.getFunction(repository, "JAVA_BP_JOB_CLOSE");
    JCoParameterList importParams = jFunc.getImportParameterList();
    importParams.setValue("JOBNAME", name);
    importParams.setValue("JOBCOUNT", identifier);
    importParams.setValue("EVENT_ID", eventID);
    importParams.setValue("EVENT_PARAM", eventParam);
    if (recurring == true) {
      importParams.setValue("EVENT_PERIODIC", "X");
    }

    submit(jFunc);

    if (loc.bePath()) {
      loc.exiting("submit(boolean, String, String)");
    }
  }


  /**
   * Executes the given function call that submits a job.
   */
  protected void submit(JCoFunction jFunc) throws BackgroundException {
    try {
      // Only JCoException is translated; any runtime exception from execute reaches the caller
      // unchanged.
      jFunc.execute(connection);
    }
    catch (JCoException ex) {
      // The failure is logged with the job name and identifier before being rethrown as
      // JobSubmitFailedException under the same message key.
      cat.logThrowable(400, loc, (Object) "vmc_bp_0011",
                       Args.set(name, identifier),
                       "Cannot release job (name=<{0}>, identifier=<{1}>).",
                       ex);
      throw new JobSubmitFailedException("vmc_bp_0011", name, identifier);
    }
  }
}
