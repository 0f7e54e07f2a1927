/*
 * Holds an object-table entry as four strings, class type, object key, object type and text, each
 * with a getter and a setter.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IObjTabContainer
{
  abstract public String getClassType();

  abstract public String getObjectKey();

  abstract public String getObjectType();

  abstract public String getText();

  abstract public void setClassType( String classType );

  abstract public void setObjectKey( String objectKey );

  abstract public void setObjectType( String objectType );

  abstract public void setText( String text );
}
