package com.sap.spe.condmgnt.finding;

import java.util.Iterator;

/**
 * Collection of attributes used by an access.
 */
public interface ITracerAccessAttributes
{
  
  /**
   * Returns an Iterator on the different ways this access was accessed.
   * Each access has the choice on how to build its own key. If an access
   * fails, then he will retry with different values-keys and will try to
   * access the table a few times. It will report all the accesses he did.
   * @return an Iterator on the different ways this access was accessed.
   */
  public Iterator getTraceAccessIterator();

  /**
   * In case of a successful access this will be set to the key that was
   * used with success. In this case conditionRecordId is the exact value
   * of a unique key in the Field table.
   * @return the key that was used with success.
   */
  public String getConditonRecordId();
  
  /**
   * 
   * @return Application specific data about the condition.
   */
  public String getUsageSpecificData();

  /**
   * This methods returns two Strings per Attribute.
   * The attribute name (text used in access of program CSIDEN) followed by the
   * value of the attribute (text used in access of program CSIDEN). Due to 
   * Attributes switches these value can be set to initial, a value, or a series
   * of values combined in one string. Just like the program CSIDEN.<br>
   * In case of Attribute Class (Key Fields) the classes value is inserted as a name.
   * @return an Iterator of Strings diescribing the attributes used in this access.
   */
  public Iterator getAccessAttributesIterator();
  
  /**
   * @return true if the access was successful.
   */
  public boolean wasSuccessful();
  
  /**
   * @return error text for unsuccessful access.
   */
  public String getText();
} /*E.O.I. Tracer.TracerAccesses*/
