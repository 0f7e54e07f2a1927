package com.sap.spe.condmgnt.exception;

/**
 * No user exit formula is defined for the requested type (and number).
 */
public class FormulaIsMissingException extends ConditionException
{
  public FormulaIsMissingException(int messageKey, String application, String usage,
      String type, int number)
  {
    // The number becomes the fourth message parameter as text, for example 5 gives "5". No cause
    // is attached.
    super(messageKey, new Object[] { application, usage, type, String.valueOf(number) }, null);
  }

  public FormulaIsMissingException(int messageKey, String usage, String type)
  {
    // Only usage and type are passed as message parameters.
    super(messageKey, new Object[] { usage, type }, null);
  }
}
