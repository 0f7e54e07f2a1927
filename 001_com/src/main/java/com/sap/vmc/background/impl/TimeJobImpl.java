/*
 * Schedules a job opened by JobImpl.close() for execution, either at once or at a given start
 * date, optionally repeating at a fixed interval, at a custom period of months, weeks, days, hours
 * and minutes, or up to a last start date. Every public method validates its arguments, reconnects
 * through RfcUtil.connect, fills the import parameters of JAVA_BP_JOB_CLOSE with the job name, the
 * identifier and the timing fields, and passes the function to submit(JCoFunction), which executes
 * it and turns a JCo failure into JobSubmitFailedException. They must run after close(), which
 * sets the identifier and repository that every request reads.
 */
package com.sap.vmc.background.impl;

import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.vmc.background.JobInterval;
import com.sap.vmc.background.TimeJob;
import com.sap.vmc.background.exception.BackgroundException;
import com.sap.vmc.background.exception.JobSubmitFailedException;
import com.sap.vmc.background.exception.ResourceAccessor;
import com.sap.vmc.background.impl.util.RfcUtil;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.Location;

import java.util.Date;
import java.util.Properties;

/**
 * A job with a start time. Closes a job and performs the initial submission.
 */
public class TimeJobImpl extends JobImpl implements TimeJob {

    /**
     * Location for the logging and tracing API.
     */
    private static final Location loc = Location.getLocation(TimeJobImpl.class);

    /**
     * Category for the logging API.
     */
    private static final Category cat = Category.getCategory(Category.SYS_SERVER, "BackgroundProcessing");

    // Registers the resource bundle for the log and trace messages.
    static {
        // These are separate from JobImpl's loc and cat, so messages from this class are traced
        // under its own location.
        loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());
        cat.setResourceBundleName(ResourceAccessor.getResourceBundleName());
    }

    /**
     * Constructor accepts the name of the job and the connection properties as arguments.
     * 
     * @param name
     *            Name of the job
     * @param props
     *            Connection Properties
     */
    public TimeJobImpl(String name, Properties props) {
        // Only delegates, so the name is upper-cased and the step lists are created by JobImpl.
        super(name, props);
    }

    /**
     * {@inheritDoc}
     */
    public void submitImmediately() throws BackgroundException {
        if (loc.bePath()) {
            loc.entering("submitImmediately()");
        }

        // The existing connection is passed back to RfcUtil.connect and the result stored, so the
        // field holds the connection that submit(JCoFunction) executes on.
        this.connection = RfcUtil.connect(this.connection, this.connectionProps);

        // The repository comes from close(); a job that was never closed has none yet.
        JCoFunction jcoFunction = RfcUtil.getFunction(this.repository, "JAVA_BP_JOB_CLOSE");
        JCoParameterList importParam = jcoFunction.getImportParameterList();

        importParam.setValue("JOBNAME", this.name);
        importParam.setValue("JOBCOUNT", this.identifier);
        // STRTIMMED set to "X" requests an immediate start; no PRD fields are set here, unlike the
        // periodic overloads.
        importParam.setValue("STRTIMMED", "X");

        submit(jcoFunction);

        if (loc.bePath()) {
            loc.exiting("submitImmediately()");
        }

    }

    /**
     * {@inheritDoc}
     */
    public void submitImmediately(JobInterval jobInterval) throws BackgroundException {
        if (loc.bePath()) {
            loc.entering("submitImmediately(JobInterval)", Args.set(jobInterval));
        }

        if (jobInterval == null) {
            throw new NullPointerException("The parameter \"interval\" is null");
        }

        // Each interval becomes one unit in its own field; for example, WEEKLY passes (0, 1, 0, 0,
        // 0), a one-week period. A value other than these four submits nothing.
        if (jobInterval == JobInterval.MONTHLY) {
            submitImmediately(1, 0, 0, 0, 0);
        } else if (jobInterval == JobInterval.WEEKLY) {
            submitImmediately(0, 1, 0, 0, 0);
        } else if (jobInterval == JobInterval.DAILY) {
            submitImmediately(0, 0, 1, 0, 0);
        } else if (jobInterval == JobInterval.HOURLY) {
            submitImmediately(0, 0, 0, 1, 0);
        }

        if (loc.bePath()) {
            loc.exiting("submitImmediately(JobInterval)");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void submitImmediately(int periodMonths, int periodWeeks, int periodDays,
            int periodHours, int periodMinutes) throws BackgroundException {
        if (loc.bePath()) {
            loc.entering("submitImmediately(int, int, int, int, int)", Args.set(new Integer(
            periodMonths), new Integer(periodWeeks), new Integer(periodDays), new Integer(
            periodHours), new Integer(periodMinutes)));
        }
        // Zero is allowed in each field, so (0, 0, 0, 0, 0) passes; the checks run before
        // connecting, so a negative value throws before RfcUtil.connect is called.
        if (periodMonths < 0) {
            throw new IllegalArgumentException("The parameter \"month\" is negative");
        }

        if (periodWeeks < 0) {
            throw new IllegalArgumentException("The parameter \"week\"  is negative");
        }

        if (periodDays < 0) {
            throw new IllegalArgumentException("The parameter \"day\" is negative");
        }

        if (periodHours < 0) {
            throw new IllegalArgumentException("The parameter \"hour\" is negative");
        }

        if (periodMinutes < 0) {
            throw new IllegalArgumentException("The paramter \"minute\" is negative");
        }

        this.connection = RfcUtil.connect(this.connection, this.connectionProps);

        JCoFunction jcoFunction = RfcUtil
            .getFunction(this.repository, "JAVA_BP_JOB_CLOSE");
        JCoParameterList importParam = jcoFunction.getImportParameterList();

        importParam.setValue("JOBNAME", this.name);
        importParam.setValue("JOBCOUNT", this.identifier);
        importParam.setValue("STRTIMMED", "X");
        // The five periods go to separate fields and are not combined or normalised here: 0 weeks
        // and 14 days is sent as PRDWEEKS 0 and PRDDAYS 14.
        importParam.setValue("PRDMONTHS", periodMonths);
        importParam.setValue("PRDWEEKS", periodWeeks);
        importParam.setValue("PRDDAYS", periodDays);
        importParam.setValue("PRDHOURS", periodHours);
        importParam.setValue("PRDMINS", periodMinutes);

        submit(jcoFunction);

        if (loc.bePath()) {
            loc.exiting("submitImmediately(int, int, int, int, int)");
        }

    }

    /**
     * {@inheritDoc}
     */
    public void submit(Date startDate) throws BackgroundException {
        if (loc.bePath()) {
            loc.entering("submit(Date)", Args.set(startDate));
        }

        // Checked before connecting, so a null date fails without calling RfcUtil.connect.
        if (startDate == null) {
            throw new NullPointerException("The parameter \"startDate\" is null");
        }

        this.connection = RfcUtil.connect(this.connection, this.connectionProps);

        JCoFunction jcoFunction = RfcUtil.getFunction(this.repository, "JAVA_BP_JOB_CLOSE");
        JCoParameterList importParam = jcoFunction.getImportParameterList();

        importParam.setValue("JOBNAME", this.name);
        importParam.setValue("JOBCOUNT", this.identifier);
        // The same Date fills both the start-date and the start-time field, so one value carries
        // the full start moment.
        importParam.setValue("SDLSTRTDT", startDate);
        importParam.setValue("SDLSTRTTM", startDate);

        submit(jcoFunction);

        if (loc.bePath()) {
            loc.exiting("submit(Date)");
        }

    }

    /**
     * {@inheritDoc}
     */
    public void submit(Date startDate, JobInterval jobInterval) throws BackgroundException {
        if (loc.bePath()) {
            loc.entering("submit(Date, JobInterval)", Args.set(startDate, jobInterval));
        }

        if (startDate == null) {
            throw new NullPointerException("The parameter \"startDate\" is null");
        }

        if (jobInterval == null) {
            throw new NullPointerException("The parameter \"interval\" is null");
        }

        this.connection = RfcUtil.connect(this.connection, this.connectionProps);

        JCoFunction jcoFunction = RfcUtil.getFunction(this.repository, "JAVA_BP_JOB_CLOSE");
        JCoParameterList importParam = jcoFunction.getImportParameterList();

        importParam.setValue("JOBNAME", this.name);
        importParam.setValue("JOBCOUNT", this.identifier);
        importParam.setValue("SDLSTRTDT", startDate);
        importParam.setValue("SDLSTRTTM", startDate);

        // Only the matching field is set to 1 and the other period fields are not set by this
        // method; an interval other than these four leaves all of them unset, while the job is
        // still submitted.
        if (jobInterval == JobInterval.MONTHLY) {
            importParam.setValue("PRDMONTHS", 1);
        } else if (jobInterval == JobInterval.WEEKLY) {
            importParam.setValue("PRDWEEKS", 1);
        } else if (jobInterval == JobInterval.DAILY) {
            importParam.setValue("PRDDAYS", 1);
        } else if (jobInterval == JobInterval.HOURLY) {
            importParam.setValue("PRDHOURS", 1);
        }

        submit(jcoFunction);

        if (loc.bePath()) {
            loc.exiting("submit(Date, JobInterval)");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void submit(Date startDate, int periodMonths, int periodWeeks, int periodDays,
            int periodHours, int periodMinutes) throws BackgroundException {
        if (loc.bePath()) {
            loc.entering("submit(Date, int, int, int, int, int)", Args.set(startDate, new Integer(
            periodMonths), new Integer(periodWeeks), new Integer(periodDays), new Integer(
            periodHours), new Integer(periodMinutes)));
        }

        if (startDate == null) {
            throw new NullPointerException("The parameter \"startDate\" is null");
        }

        // Same range rules as the periodic submitImmediately: zero is allowed and negatives are
        // rejected; startDate is checked first, so a null date is reported ahead of a negative
        // period.
        if (periodMonths < 0) {
            throw new IllegalArgumentException("The parameter \"month\" is negative");
        }

        if (periodWeeks < 0) {
            throw new IllegalArgumentException("The parameter \"week\"  is negative");
        }

        if (periodDays < 0) {
            throw new IllegalArgumentException("The parameter \"day\" is negative");
        }

        if (periodHours < 0) {
            throw new IllegalArgumentException("The parameter \"hour\" is negative");
        }

        if (periodMinutes < 0) {
            throw new IllegalArgumentException("The paramter \"minute\" is negative");
        }

        this.connection = RfcUtil.connect(this.connection, this.connectionProps);

        JCoFunction jcoFunction = RfcUtil.getFunction(this.repository,
            "JAVA_BP_JOB_CLOSE");
        JCoParameterList importParam = jcoFunction.getImportParameterList();

        importParam.setValue("JOBNAME", this.name);
        importParam.setValue("JOBCOUNT", this.identifier);
        importParam.setValue("SDLSTRTDT", startDate);
        importParam.setValue("SDLSTRTTM", startDate);
        importParam.setValue("PRDMONTHS", periodMonths);
        importParam.setValue("PRDWEEKS", periodWeeks);
        importParam.setValue("PRDDAYS", periodDays);
        importParam.setValue("PRDHOURS", periodHours);
        importParam.setValue("PRDMINS", periodMinutes);

        submit(jcoFunction);

        if (loc.bePath()) {
            loc.exiting("submit(Date, int, int, int, int, int)");
        }

    }

    /**
     * {@inheritDoc}
     */
    public void submit(Date startDate, Date endDate) throws BackgroundException {
        if (loc.bePath()) {
            loc.entering("submit(Date, Date)", Args.set(startDate, endDate));
        }

        if (startDate == null) {
            throw new NullPointerException("The parameter \"startDate\" is null");
        }

        // Both dates are required, and startDate is checked first.
        if (endDate == null) {
            throw new NullPointerException("The parameter \"lastDate\" is null");
        }

        this.connection = RfcUtil.connect(this.connection, this.connectionProps);

        JCoFunction jcoFunction = RfcUtil.getFunction(this.repository, "JAVA_BP_JOB_CLOSE");
        JCoParameterList importParam = jcoFunction.getImportParameterList();

        importParam.setValue("JOBNAME", this.name);
        importParam.setValue("JOBCOUNT", this.identifier);
        importParam.setValue("SDLSTRTDT", startDate);
        importParam.setValue("SDLSTRTTM", startDate);
        // endDate fills both last-start fields, the same way startDate fills the start fields.
        importParam.setValue("LASTSTRTDT", endDate);
        importParam.setValue("LASTSTRTTM", endDate);

        submit(jcoFunction);

        if (loc.bePath()) {
            loc.exiting("submit(Date, Date)");
        }

    }

    /**
     * Submits a job.
     * 
     * @param function
     *            The submit function module
     * @throws BackgroundException
     *             Indicates that the job could not be submitted
     */
    protected void submit(JCoFunction function) throws BackgroundException {
        // Shared by every public overload; the function must already carry all import values,
        // since nothing is set here.
        try {
            function.execute(this.connection);
        } catch (JCoException ex) {
            // Only JCoException is caught; the message key, name and identifier are logged and
            // also put into the thrown exception.
            cat.logThrowable(400, loc, (Object) "vmc_bp_0011", Args
                .set(this.name, this.identifier),
                "Cannot release job (name=<{0}>, identifier=<{1}>).", ex);

            throw new JobSubmitFailedException("vmc_bp_0011", this.name, this.identifier);
        }
    }

}
