package com.sap.vmc.autojava.exception;

/**
 * An attempt to add (or rename) an job failed because one with the same name
 * already exists for this job engine.
 */
public class JobAlreadyExistsException extends AutoJavaException {
  /** Default message code */
  public static final String DEF_ERROR = "vmc_autojava_0004";


  /**
   * Set only by the full constructor, which rejects null, so getJobName() never returns null on a
   * constructed instance.
   */
  private String jobname;

  /**
   * creates a new instance of JobAlreadyExistsException
   *
   * @param jobname The job name
   * @param msgKey message key
   */
  public JobAlreadyExistsException(String jobname, String msgKey) {
    // Every shorter constructor fills the missing arguments with null and ends in the
    // five-argument constructor.
    this(jobname, msgKey, null, null);
  }

  /**
   * creates a new instance of JobAlreadyExistsException
   * 
   * @param jobname The job name
   * @param msgKey message key
   * @param arg1 argument to be embedded into the message
   */
  public JobAlreadyExistsException(String jobname, String msgKey, Object arg1) {
    this(jobname, msgKey, arg1, null);
  }

  /**
   * creates a new instance of JobAlreadyExistsException
   * 
   * @param jobname The job name
   * @param msgKey message key
   * @param arg1 argument to be embedded into the message
   * @param arg2 argument to be embedded into the message
   */
  public JobAlreadyExistsException(String jobname, String msgKey, Object arg1, Object arg2) {
    this(jobname, msgKey, arg1, arg2, null);
  }

  /**
   * creates a new instance of JobAlreadyExistsException based on parent
   * exception
   * 
   * @param jobname The job name
   * @param msgKey message key
   * @param parent The parent exception
   */
  public JobAlreadyExistsException(String jobname, String msgKey, Throwable parent) {
    // The two nulls are the message arguments. The parent is passed on as the cause.
    this(jobname, msgKey, null, null, parent);
  }

  /**
   * creates a new instance of JobAlreadyExistsException based on parent
   * exception
   * 
   * @param jobname The job name
   * @param msgKey message key
   * @param arg1 argument to be embedded into the message
   * @param parent The parent exception
   */
  public JobAlreadyExistsException(String jobname,
      String msgKey,
      Object arg1,
      Throwable parent) {
    this(jobname, msgKey, arg1, null, parent);
  }

  /**
   * creates a new instance of JobAlreadyExistsException based on parent
   * exception
   * 
   * @param jobname The job name
   * @param msgKey message key
   * @param arg1 argument to be embedded into the message
   * @param arg2 argument to be embedded into the message
   * @param parent The parent exception
   */
  public JobAlreadyExistsException(String jobname,
      String msgKey,
      Object arg1,
      Object arg2,
      Throwable parent) {
    // The super call must come first in a Java constructor. A null jobname is therefore rejected
    // only after the base exception is built.
    super(msgKey, arg1, arg2, parent);
    if (jobname != null) {
      this.jobname = jobname;
    } else {
      // A missing job name is a programming error, so it is reported as NullPointerException
      // rather than as an AutoJavaException.
      throw new NullPointerException("The parameter \"jobname\" is null");
    }
  }


  /** Returns the job name */
  public String getJobName() {
    return this.jobname;
  }
}
