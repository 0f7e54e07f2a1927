package com.sap.custdev.projects.fbs.slc.cml.ext.cachereader;

import java.util.Map;

/**
 * CacheObject implementation.
 * 
 */
public class CacheObjectImpl implements CacheObject
{

  /**
   * Both fields are stored as passed, so a null attributes map is returned as null.
   */
  private Object value;
  private Map attributes;

  /**
   * Constructs a CacheObject for write through reading
   * 
   * @param value cache object's value
   * @param attributes map of attributes. For detailed description see {@link CacheObject}  
   */
  public CacheObjectImpl(Object value, Map attributes)
  {
    this.value = value;
    this.attributes = attributes;
  }

  /*
   * (non-Javadoc)
   * @see com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject#getAttributes()
   */
  public Map getAttributes()
  {
    return attributes;
  }

  /*
   * (non-Javadoc)
   * @see com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject#getValue()
   */
  public Object getValue()
  {
    return value;
  }
}
