/*
 * Pairs a destination name with a BigDecimal value, each readable and settable.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.math.BigDecimal;

public interface IPrctCondFunction
{
  public abstract String getDestination();

  public abstract BigDecimal getValue();

  public abstract void setDestination( String destination );

  public abstract void setValue( BigDecimal value );
}
