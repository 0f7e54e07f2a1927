package com.sap.vmc.autojava.exception;

import com.sap.vmc.exception.BaseException;

/**
 * Base class for all autojava exception.
 */
public class AutoJavaException extends BaseException {
  /** Key for the JOB_NOT_SHAREABLE translation text */
  public static String JOB_NOT_SHAREABLE = "vmc_autojava_0005";
  /**
   * creates a new instance of AutoJavaException
   * 
   * @param msgKey message key
   */
  public AutoJavaException(String msgKey) {
    // Each message key is resolved through the shared autojava resource bundle manager.
    super(ResourceAccessor.get(), msgKey);
  }

  /**
   * creates a new instance of AutoJavaException
   * 
   * @param msgKey message key
   * @param arg1 argument to be embedded into the message
   */
  public AutoJavaException(String msgKey, Object arg1) {
    // The key is resolved against the shared autojava bundle, and arg1 is passed to the base class
    // for embedding in the message.
    super(ResourceAccessor.get(), msgKey, arg1);
  }
  /**
   * creates a new instance of AutoJavaException
   * 
   * @param msgKey message key
   * @param arg1 argument to be embedded into the message
   * @param arg2 argument to be embedded into the message
   */
  public AutoJavaException(String msgKey, Object arg1, Object arg2) {
    super(ResourceAccessor.get(), msgKey, arg1, arg2);
  }
  /**
   * creates a new instance of AutoJavaException based on parent exception
   *
   * @param parent The parent exception
   */
  public AutoJavaException(Throwable parent) {
    // Only this constructor takes no message key and does not use the autojava resource manager.
    // The message comes from the base class and the parent.
    super(parent);
  }
  /**
   * creates a new instance of AutoJavaException based on parent exception
   * 
   * @param msgKey message key
   * @param parent The parent exception
   */
  public AutoJavaException(String msgKey, Throwable parent) {
    // The key is resolved against the shared autojava bundle, and the parent is passed on as the
    // cause.
    super(ResourceAccessor.get(), msgKey, parent);
  }
  /**
   * creates a new instance of AutoJavaException based on parent exception
   * 
   * @param msgKey message key
   * @param arg1 argument to be embedded into the message
   * @param parent The parent exception
   */
  public AutoJavaException(String msgKey, Object arg1, Throwable parent) {
    // The key is resolved against the shared autojava bundle, with arg1 and the parent passed to
    // the base class.
    super(ResourceAccessor.get(), msgKey, arg1, parent);
  }

  /**
   * creates a new instance of AutoJavaException based on parent exception
   *
   * @param msgKey message key
   * @param arg1 argument to be embedded into the message
   * @param arg2 argument to be embedded into the message
   * @param parent The parent exception
   */
  public AutoJavaException(String msgKey, Object arg1, Object arg2, Throwable parent) {
    // The constructors in the two subclasses delegate to this one, so every key they are given
    // resolves against the autojava bundle.
    super(ResourceAccessor.get(), msgKey, arg1, arg2, parent);
  }
}
