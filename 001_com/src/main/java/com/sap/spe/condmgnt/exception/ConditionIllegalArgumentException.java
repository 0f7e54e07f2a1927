package com.sap.spe.condmgnt.exception;

/*
 * 'ConditionIllegalArgumentException' is a runtime exception (descendant of ConditionRuntimeException)
 * and will be thrown if the user realizes that the actual scenario is not intended by
 * design. 
 */
public class ConditionIllegalArgumentException extends
    ConditionRuntimeException
{
  /**
   * Passes the key, parameters and cause unchanged, so the message area stays "/SAPCND/DET" as set
   * in ConditionRuntimeException.
   */
  public ConditionIllegalArgumentException(int aMessageKey, Object[] aParams,
      Throwable exc)
  {
    super(aMessageKey, aParams, exc);
  }
}
