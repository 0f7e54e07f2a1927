/*
 * Locking-core exception that extends EnquException and meets IBaseException by delegating every
 * message and nesting query to a BaseExceptionInfo built in each constructor.
 */
package com.sap.vmc.locking.internal.core;

import com.sap.bc.krn.enqu.EnquException;
import com.sap.vmc.exception.BaseExceptionInfo;
import com.sap.vmc.exception.IBaseException;

import java.util.Locale;

public class CoreLockException
   extends EnquException
   implements IBaseException {

  private static final String DEFAULT_MESSAGE = "Exception in core locking implementation";
  private static final int DEFAULT_ERROR_ID = 100;
  private BaseExceptionInfo info;

  /**
   * Always passes error ID 100 to the superclass; the caller's message goes both there and into
   * info.
   */
  public CoreLockException(String message) {
    super(message, DEFAULT_ERROR_ID);
    info = new BaseExceptionInfo(message, this);
  }

  /**
   * Without a message, info is built from the root cause alone.
   */
  public CoreLockException(Throwable rootCause) {
    super(DEFAULT_MESSAGE, DEFAULT_ERROR_ID);
    info = new BaseExceptionInfo(rootCause);
  }

  /**
   * The superclass receives only the default text; the caller's message and root cause are kept in
   * info, which the getters below read.
   */
  public CoreLockException(String message, Throwable rootCause) {
    super(DEFAULT_MESSAGE,DEFAULT_ERROR_ID);
    info = new BaseExceptionInfo(message, this, rootCause);
  }

  public String getLocalizedMessage(Locale locale) {
	  return info.getLocalizedMessage(locale);
  }

  public Throwable getNestedException() {
	  return info.getNestedException();
  }

  public String getNestedLocalizedMessage() {
	  return info.getNestedLocalizedMessage();
  }

  public String getNestedLocalizedMessage(Locale locale) {
	  return info.getNestedLocalizedMessage(locale);
  }

  public String getMessage() {
	  return info.getMessage();
  }

  public String getNestedMessage() {
	  return info.getNestedMessage();
  }

  public String getMessageClass() {
	  return info.getMessageClass();
  }

  public int getMessageNr() {
	  return info.getMessageNr();
  }
}
