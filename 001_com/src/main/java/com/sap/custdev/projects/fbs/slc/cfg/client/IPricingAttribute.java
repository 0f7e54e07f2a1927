/*
 * Names one pricing attribute with a list of string values, which can be added one at a time or
 * set as a whole list.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.List;

public interface IPricingAttribute
{
  public abstract String getName();

  public abstract List<String> getValues();

  public abstract void addValue( String value );

  public abstract void setValues( List<String> values );
}
