package com.sap.spe.condmgnt.exception;

/**
 * An access of the access sequence needs a hierarchical access, which condition finding does not
 * do.
 */
public class HierarchicalAccessNotSupportedException extends ConditionRuntimeException
{
  /**
   * Key, parameters and cause go to the parent unchanged.
   */
  public HierarchicalAccessNotSupportedException(int messageKey, Object[] params, Throwable e)
  {
    super(messageKey, params, e);
  }
}
