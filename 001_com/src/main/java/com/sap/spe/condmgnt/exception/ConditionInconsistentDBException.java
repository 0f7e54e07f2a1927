package com.sap.spe.condmgnt.exception;

/*
 * 'ConditionInconsistentDBException' is exception (descendant of ConditionException)
 * and will be thrown if the user has entered at least one record that do not
 * valid.
 */
public class ConditionInconsistentDBException extends ConditionException
{
  /**
   * Always passes a null cause, so this exception carries only the message key and its parameters.
   */
  public ConditionInconsistentDBException(int messageKey, Object[] params)
  {
    super(messageKey, params, null);
  }
}
