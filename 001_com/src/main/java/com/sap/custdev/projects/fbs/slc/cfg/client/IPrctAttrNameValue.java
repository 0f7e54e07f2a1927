/*
 * Holds one attribute name and value with an int sequence number, which can order several such
 * entries.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IPrctAttrNameValue
{
  abstract public String getAttributeName();

  abstract public String getAttributeValue();

  abstract public int getSequenceNumber();

  abstract public void setAttributeName( String name );

  abstract public void setAttributeValue( String value );

  abstract public void setSequenceNumber( int number );
}
