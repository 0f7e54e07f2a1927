package com.sap.spe.condmgnt.exception;

import com.sap.vmc.exception.BaseException;

/*
 * Checked exception of condition management carrying a business message.
 */
public abstract class ConditionException extends BaseException
{

  /**
   * Fixes the message area to "/SAPCND/DET", so subclasses pass only the message key, its
   * parameters and an optional cause.
   */
  public ConditionException(int messageKey, Object[] params, Throwable e)
  {
    super("/SAPCND/DET", messageKey, params, e);
  }

}
