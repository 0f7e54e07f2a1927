package com.sap.spe.condmgnt.exception;

/**
 * The condition caches could not be set up or read.
 */
public class ConditionCacheException extends ConditionRuntimeException
{
  /**
   * Key, parameters and cause go to the parent unchanged.
   */
  public ConditionCacheException(int messageKey, Object[] params, Throwable e)
  {
    super(messageKey, params, e);
  }
}
