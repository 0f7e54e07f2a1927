/*
 * Maps a characteristic to a table field through its alias, characteristic name, table and field
 * name, data type, length and decimals, a writable flag and a linked IObjTabContainer.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IObjectCsticsContainer
{
  abstract public String getAliasName();

  abstract public String getCharractesticName();

  abstract public String getDataType();

  abstract public String getDecimal();

  abstract public String getFieldName();

  /**
   * Length and decimals are Strings, not numbers, and writable is a Boolean object that may be
   * null, so parse and null-check them before use.
   */
  abstract public String getLength();

  abstract public String getTableName();

  abstract public Boolean getWritable();

  abstract public void setAliasName( String aliasName );

  abstract public void setCharractesticName( String charactersticName );

  abstract public void setDataType( String dataType );

  abstract public void setDecimal( String decimal );

  abstract public void setFieldName( String fieldName );

  abstract public void setLength( String length );

  abstract public void setTableName( String tableName );

  abstract public void setWritable( Boolean writeable );

  abstract public IObjTabContainer getObjTab();

  abstract public void setObjTab( IObjTabContainer objTab );

  abstract public boolean equals( Object obj );

  abstract public int hashCode();

  abstract public String toString();
}
