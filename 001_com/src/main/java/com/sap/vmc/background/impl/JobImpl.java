/*
 * Keeps a named background job and its ordered steps on the client, then in close() opens the job
 * in the back-end system through RFC, submits each step, and marks the job closed. Steps can be
 * added only while state is 0; close() requires at least one step, and delete() requires a prior
 * close(). close() sets connection, repository and identifier, which delete() and subclasses then
 * reuse for further function calls. Step properties are placed in shared closures under a sharing
 * domain per job name and identifier, and each closure's domain and name are passed to the back
 * end with its step.
 */
package com.sap.vmc.background.impl;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRepository;
import com.sap.vmc.background.Job;
import com.sap.vmc.background.JobStepInfo;
import com.sap.vmc.background.JobStepInfoImpl;
import com.sap.vmc.background.exception.BackgroundException;
import com.sap.vmc.background.exception.JobCreationFailedException;
import com.sap.vmc.background.exception.JobDeletionFailedException;
import com.sap.vmc.background.exception.JobStepCreationFailedException;
import com.sap.vmc.background.exception.ResourceAccessor;
import com.sap.vmc.background.impl.util.RfcUtil;
import com.sap.vmc.core.sharing.CopyOnlySharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
 * Base class for jobs.
 * <p>
 * Associates a job with a descriptive name. Stores job steps in an array and allows access via an
 * iterator. Closes a job and performs the initial submission. Deletes posted jobs.
 *
 */
public abstract class JobImpl implements Job {

    /**
     * Location for the logging and tracing API.
     */
    private static final Location loc = Location.getLocation(JobImpl.class);

    /**
     * Category for the logging API.
     */
    private static final Category cat =
        Category.getCategory(Category.SYS_SERVER, "BackgroundProcessing");

    /**
     * Root domain for sharing.
     */
    private static final SharingDomain rootDomain = SharingDomain.getSharingDomainByFullName("/vmc/bp");

    /**
     * Represents the closed state.
     */
    protected static final int STATE_CLOSED = 1;

    /**
     * Properties for connecting to the back-end system.
     */
    protected Properties connectionProps;

    /**
     * Name of the job.
     */
    protected String name = null;

    /**
     * Unique identifier for the job.
     */
    protected String identifier = null;

    /**
     * List for the job steps.
     */
    protected ArrayList jobStepList;

    /**
     * List for the {@link com.sap.vmc.core.sharing.CopyOnlySharedClosure} objects containing the
     * properties of the job steps.
     */
    protected ArrayList propertyClosures;

    /**
     * Connection to the back-end system.
     */
    protected JCoDestination connection;

    /**
     * Repository.
     */
    protected JCoRepository repository;

    /**
     * State flag.
     */
    protected int state = 0;

    // Registers the resource bundle for the log and trace messages.
    static {
        // Runs once at class load, so the resource bundle is set before any constructor or method
        // logs through loc or cat.
        loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());
        cat.setResourceBundleName(ResourceAccessor.getResourceBundleName());
    }

    /**
     * Constructor accepts the name of the job and the connection properties as arguments.
     *
     * @param name  Name of the job
     * @param props Connection Properties
     * @throws NullPointerException if {@code name} is {@code null}
     */
    public JobImpl(String name, Properties props) {
        if (loc.bePath()) {
            loc.entering("<init>(String, Properties)", Args.set(name, props));
        }

        // Stored in upper case, so "nightly" and "NIGHTLY" give the same job name and the same
        // sharing domain in close(); a null name throws NullPointerException here, before any
        // field is set.
        this.name = name.toUpperCase();
        this.connectionProps = props;
        // Both lists start empty; jobStepList keeps the order in which steps are added, which is
        // the order in which close() submits them.
        this.jobStepList = new ArrayList();
        this.propertyClosures = new ArrayList();
        if (loc.bePath()) {
            loc.exiting("<init>(String, Properties)");
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        return this.name;
    }

    /**
     * {@inheritDoc}
     */
    public String getId() {
        return this.identifier;
    }

    /**
     * {@inheritDoc}
     */
    public void addJobStep(JobStepInfo step) {
        if (loc.bePath()) {
            loc.entering("addJobStep(JobStepInfo)", Args.set(step));
        }

        // STATE_CLOSED - 1 is 0, so any state above the initial 0, such as STATE_CLOSED after
        // close(), rejects new steps.
        if (this.state > STATE_CLOSED - 1) {
            throw new IllegalStateException("The job has already been closed");
        }

        if (step == null) {
            throw new NullPointerException("The parameter \"step\" is null");
        }

        // The String and Class overloads all end in this method, so this check and the
        // 512-character limit below apply to every step, however it was added.
        if (step.getClassName() == null) {
            throw new IllegalArgumentException("The parameter \"step\" "
                + "contains a null-value for the class name");
        }

        // Length is counted in chars: a class name of 512 chars passes, one of 513 is rejected.
        if (step.getClassName().length() > 512) {
            throw new IllegalArgumentException("The class name \""
                + step.getClassName() + "\" exceeds"
                + " the maximum allowed length");
        }

        // Duplicates are kept, so adding the same step twice makes close() submit it twice.
        this.jobStepList.add(step);

        if (loc.bePath()) {
            loc.exiting("addJobStep(JobStepInfo)");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void addJobStep(String className) {
        if (loc.bePath()) {
            loc.entering("addJobStep(String)", Args.set(className));
        }

        // Validation and the closed-state check happen in the overloads this delegates to, so a
        // closed job throws from there.
        addJobStep(className, null);

        if (loc.bePath()) {
            loc.exiting("addJobStep(String)");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void addJobStep(Class clazz) {
        if (loc.bePath()) {
            loc.entering("addJobStep(Class)", Args.set(clazz));
        }

        addJobStep(clazz, null);

        if (loc.bePath()) {
            loc.exiting("addJobStep(Class)", Args.set(clazz));
        }
    }

    /**
     * {@inheritDoc}
     */
    public void addJobStep(String className, Properties props) {
        if (loc.bePath()) {
            loc.entering("addJobStep(String, Properties)",
                Args.set(className, props));
        }

        // Checked here as well as in addJobStep(JobStepInfo), so a closed job or a bad name fails
        // before a JobStepInfoImpl is built.
        if (this.state > STATE_CLOSED - 1) {
            throw new IllegalStateException("The job has already been closed");
        }

        if (className == null) {
            throw new NullPointerException("The parameter \"className\" is null");
        }

        if (className.length() > 512) {
            throw new IllegalArgumentException("The class name \""
                + className + "\" exceeds"
                + " the maximum allowed length");
        }

        addJobStep(new JobStepInfoImpl(className, props));

        if (loc.bePath()) {
            loc.exiting("addJobStep(String, Properties)");
        }

    }

    /**
     * {@inheritDoc}
     */
    public void addJobStep(Class clazz, Properties props) {
        if (loc.bePath()) {
            loc.entering("addJobStep(Class, Properties)",
                Args.set(clazz, props));
        }

        // Only null is checked here; the closed-state and class-name checks run in
        // addJobStep(JobStepInfo) once the JobStepInfoImpl exists.
        if (clazz == null) {
            throw new NullPointerException("The parameter \"clazz\" is null");
        }

        addJobStep(new JobStepInfoImpl(clazz, props));

        if (loc.bePath()) {
            loc.exiting("addJobStep(Class, Properties)");
        }

    }

    /**
     * {@inheritDoc}
     */
    public Iterator getIterator() {
        // Returns an iterator over the live list, not a copy; adding a step while iterating makes
        // the ArrayList iterator throw ConcurrentModificationException on its next call.
        return this.jobStepList.iterator();
    }

    /**
     * {@inheritDoc}
     */
    public void delete() throws BackgroundException {
        if (loc.bePath()) {
            loc.entering("delete()");
        }

        // Only the initial state 0 is refused, so delete() needs a prior successful close(), which
        // also set the repository, connection and identifier used below.
        if (this.state == 0) {
            throw new IllegalStateException("The job has not been closed");
        }

        try {
            JCoFunction jcoFunction =
                RfcUtil.getFunction(this.repository, "JAVA_BP_JOB_DELETE");
            JCoParameterList importParam =
                jcoFunction.getImportParameterList();
            jcoFunction.getExportParameterList();

            // The back end identifies the job by the pair of name and the identifier returned by
            // JAVA_BP_JOB_OPEN in close().
            importParam.setValue("JOBNAME", this.name);
            importParam.setValue("JOBCOUNT", this.identifier);
            jcoFunction.execute(this.connection);

        } catch (JCoException ex) {
            // The JCo error key goes into both the log entry and the JobDeletionFailedException,
            // so the two can be matched.
            cat
                .logThrowable(400, loc, (Object) "vmc_bp_0018",
                    Args.set(this.name, this.identifier, ex.getKey()),
                    "Cannot delete job (name=<{0}>, identifier=<{1}>,"
                        + " internal error identifier=<{2}>)", ex);
            throw new JobDeletionFailedException("vmc_bp_0018", new Object[]{
                this.name, this.identifier, ex.getKey()});
        }

        if (loc.bePath()) {
            loc.exiting("delete()");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void close() throws BackgroundException {
        if (loc.bePath()) {
            loc.entering("close()");
        }

        // Closing twice is refused; a close() that failed earlier left state at 0 and can run
        // again.
        if (this.state > STATE_CLOSED - 1) {
            throw new IllegalStateException("The job has already been closed");
        }

        // An empty step list is refused before any connection is made, so no job without steps is
        // opened in the back end.
        if (this.jobStepList.isEmpty()) {
            throw new IllegalStateException("No job steps have been specified");
        }

        // On the first call the connection field is still null; whatever RfcUtil.connect returns
        // replaces it.
        this.connection =
            RfcUtil.connect(this.connection, this.connectionProps);

        try {
            // The repository is fetched only here, so delete() and the subclass submit methods
            // depend on close() having reached this point.
            this.repository = this.connection.getRepository();
            JCoFunction jcoFunction =
                RfcUtil.getFunction(this.repository, "JAVA_BP_JOB_OPEN");
            JCoParameterList importParam =
                jcoFunction.getImportParameterList();
            JCoParameterList exportParam =
                jcoFunction.getExportParameterList();

            importParam.setValue("JOBNAME", this.name);
            jcoFunction.execute(this.connection);
            // The first export parameter becomes identifier and is sent as JOBCOUNT in every later
            // call for this job.
            this.identifier = exportParam.getString(0);

            if (loc.beDebug()) {
                loc.debugT("Created successfully the job"
                    + " (name=<{0}>, identifer = <{1}>)",
                    Args.set(this.name, this.identifier));
            }

        } catch (AbapException ex) {
            // AbapException is a subclass of JCoException, so it must be caught first; the two
            // known keys get their own log entry, any other key is not logged, and every ABAP
            // error ends in the same JobCreationFailedException.
            if (ex.getKey().equalsIgnoreCase("CANT_CREATE_JOB")) {
                cat.logThrowable(400, loc,
                    (Object) "vmc_bp_0009", Args.set(this.name),
                    "Cannot create job (name=<{0}>).", ex);
            }
            if (ex.getKey().equalsIgnoreCase("JOBNAME_MISSING")) {
                cat.logThrowable(500, loc, "vmc_bp_0013",
                    "The job name is missing.", ex);
            }
            throw new JobCreationFailedException("vmc_bp_0009", this.name);
        } catch (JCoException ex) {
            cat.logThrowable(400, loc, (Object) "vmc_bp_0009",
                Args.set(this.name), "Cannot create job"
                + " (name=<{0}>).", ex);
            throw new JobCreationFailedException("vmc_bp_0009", this.name);
        }

        // One domain per job, at the path rootDomain/name/identifier, so two runs of the same job
        // name keep their step properties apart as long as their identifiers differ.
        SharingDomain jobDomain =
            rootDomain.getSharingDomain(this.name)
                .getSharingDomain(this.identifier);

        JCoFunction jcoFunction = null;
        JobStepInfo jobStepInfo = null;

        try {
            jcoFunction =
                RfcUtil.getFunction(this.repository, "JAVA_BP_JOB_SUBMIT");

            Iterator itJobSteps = getIterator();
            // i counts every step, with or without properties, so closure names follow step
            // positions: with properties on steps 0 and 2 only, the names are StepProperties_0 and
            // StepProperties_2.
            int i = 0;

            while (itJobSteps.hasNext()) {
                jobStepInfo = (JobStepInfo) itJobSteps.next();
                JCoParameterList importParam =
                    jcoFunction.getImportParameterList();
                // Clearing is needed because the same function object serves every step: without
                // it, a step without properties that follows one with properties would still send
                // the earlier DOMAIN and NAME.
                importParam.clear();
                jcoFunction.getExportParameterList();

                importParam.setValue("JOBNAME", this.name);
                importParam.setValue("JOBCOUNT", this.identifier);
                importParam.setValue("CLAZZNAME", jobStepInfo.getClassName());
                importParam.setValue("DESTINATION",
                    this.connectionProps.get("jco.server.destination"));

                if (jobStepInfo.getProperties() != null) {
                    String lastName = "StepProperties_" + i;
                    CopyOnlySharedClosure closure =
                        jobDomain.getCopyOnlySharedClosure(lastName);

                    // The closure is recorded right after creation, so a later failure in this
                    // loop can delete it.
                    closure.create(jobStepInfo.getProperties());
                    this.propertyClosures.add(closure);
                    importParam.setValue("DOMAIN", jobDomain);
                    importParam.setValue("NAME", lastName);
                }

                // Each step is submitted in its own call; if one fails, the steps already executed
                // were sent to the back end and are not withdrawn here, only the closures are
                // deleted.
                jcoFunction.execute(this.connection);
                i++;
            }

        } catch (JCoException ex) {
            // jobStepInfo holds the step that was being processed when the failure occurred. Only
            // execute throws JCoException here (getFunction throws BackgroundException), so it is
            // set.
            cat.logThrowable(400, loc, (Object) "vmc_bp_0010",
                Args.set(this.name, this.identifier,
                    jobStepInfo.getClassName(),
                    jobStepInfo.getProperties()), "Cannot"
                    + " create job step (job name=<{0}>"
                    + " identifier=<{1}> class name=<{2}>"
                    + ", properties=<{3}>).", ex);

            // Deletes every closure in propertyClosures, including the one for the failing step if
            // its properties were already stored.
            Iterator itClosures = this.propertyClosures.iterator();
            while (itClosures.hasNext()) {
                CopyOnlySharedClosure closure =
                    (CopyOnlySharedClosure) itClosures.next();
                closure.delete();
            }

            throw new JobStepCreationFailedException("vmc_bp_0010",
                jobStepInfo.getClassName(), jobStepInfo.getProperties());

        } catch (NotShareableException ex) {
            cat.logThrowable(400, loc, (Object) "vmc_bp_0014",
                Args.set(this.name, this.identifier,
                    jobStepInfo.getClassName(),
                    jobStepInfo.getProperties()), "The properties"
                    + " for the job step are not shareable (job name=<{0}>"
                    + " identifier=<{1}> class name=<{2}>"
                    + " properties=<{3}>).", ex);

            // Same cleanup as for JCo errors, so closures created for earlier steps do not outlive
            // the failed close().
            Iterator itClosures = this.propertyClosures.iterator();
            while (itClosures.hasNext()) {
                CopyOnlySharedClosure closure =
                    (CopyOnlySharedClosure) itClosures.next();
                closure.delete();
            }

            throw new JobStepCreationFailedException("vmc_bp_0015",
                jobStepInfo.getClassName(), jobStepInfo.getProperties());
        }

        // Set only after every step was submitted; any exception above leaves state at 0, so steps
        // can still be added and close() called again.
        this.state = STATE_CLOSED;

        if (loc.bePath()) {
            loc.exiting("close()");
        }

    }

}
