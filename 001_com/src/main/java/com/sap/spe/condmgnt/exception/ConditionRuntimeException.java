package com.sap.spe.condmgnt.exception;

import com.sap.vmc.exception.BaseRuntimeException;

/*
 * 'ConditionRuntimeException' is a runtime exception (descendant of BaseRuntimeException)
 * and will be thrown if the user realizes that the actual scenario is not intended by
 * design. 
 */
public class ConditionRuntimeException extends BaseRuntimeException
{
  /**
   * Unchecked counterpart of ConditionException, using the same "/SAPCND/DET" message area, so
   * callers need not declare it.
   */
  public ConditionRuntimeException(int messageKey, Object[] params,
      Throwable e)
  {
    super("/SAPCND/DET", messageKey, params, e);
  }
}
