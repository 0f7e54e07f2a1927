/*
 * Holds one application field together with its string values, normalized once in the constructor.
 * A null array becomes the empty INITIAL_ATTRIBUTE_VALUE. Several values are rejected for a
 * single-valued field and are de-duplicated for a multi-valued one. equals and hashCode both use
 * the field name and ignore the order of the values.
 */
package com.sap.spe.condmgnt.finding.bo;

import com.sap.spe.base.exception.PRCIllegalArgumentException;
import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.finding.IAttributeBinding;

import java.util.ArrayList;
import java.util.List;

/**
 *  An instance of this class is a shelter for a name / value pair
 */
public class AttributeBinding implements IAttributeBinding
{
  public static final String EMPTY_STRING = "";

  /**
   * Shared array used when the caller passes exactly one null value, so that case stays distinct
   * from the empty initial array.
   */
  private static final String[] EMPTY_STRING_ATTRIBUTE_VALUE = { EMPTY_STRING };

  private IApplicationField field;

  private String[] values;

  public AttributeBinding(IApplicationField f, String[] aValues)
  {
    field = f;

    if (aValues != null)
    {
      if (aValues.length > 1)
      {
        // More than one value is allowed only for a multi-valued field; otherwise message 16 is
        // thrown with the field name.
        if (!f.isMultiValued())
        {
          // several values for a single valued field
          throw new PRCIllegalArgumentException(
              "/SAPCND/DET", 16, new Object[] { f
                  .getName() }, null);
        }
        else
        {
          // remove possible duplicates
          List valueList = new ArrayList(aValues.length);
          // Removes duplicates and keeps first-occurrence order: {"A","B","A"} gives a list [A,B],
          // whose size 2 differs from 3, so a new two-element array is built.
          for (int i = 0; i < aValues.length; i++)
          {
            if (!valueList.contains(aValues[i]))
            {
              valueList.add(aValues[i]);
            }
          }
          // Without duplicates the caller's array itself is kept, not a copy.
          if (aValues.length == valueList.size())
          {
            values = aValues;
          }
          else
          {
            values = new String[valueList.size()];
            valueList.toArray(values);
          }
        }
      }
      else if ((aValues.length == 1) && (aValues[0] == null))
      {
        values = EMPTY_STRING_ATTRIBUTE_VALUE;
      }
      else
      {
        values = aValues;
      }
    }
    else
    {
      // A null input becomes the empty initial array, so values is never null after construction.
      values = INITIAL_ATTRIBUTE_VALUE;
    }
  }

  /**
   * @return assigned AppField
   */
  public IApplicationField getApplicationField()
  {
    return field;
  }

  public String getName()
  {
    return field.getName();
  }

  public boolean isHeaderAttributeBinding()
  {
    return field.isHeaderField();
  }

  /**
   * @return true, if values are set
   */
  public boolean isMultipleAttributeValue()
  {
    return (values != null);
  }

  /**
   * @return always a string or an array of values as String
   */
  public String[] getValues()
  {
    return values;
  }

  public boolean equals(Object o)
  {
    // short cut
    if (this == o)
    {
      return true;
    }

    // The classes must match exactly, so other IAttributeBinding implementations or subclasses
    // never compare equal.
    if ((o == null) || (o.getClass() != this.getClass()))
    {
      return false;
    }
    IAttributeBinding abo = (IAttributeBinding) o;

    // name does not match
    if (!(this.field.getName().equals(abo.getApplicationField().getName())))
    {
      return false;
    }

    // compare values
    String[] valuesToCompare = abo.getValues();
    boolean equal = false; 
    if (values.length == 0 && valuesToCompare.length == 0)
    {
      return true;
    }
    else if (values.length == valuesToCompare.length)
    {
      // With equal lengths, each own value must occur somewhere in the other array, so {A,B}
      // equals {B,A}. Arrays of different lengths skip this loop and leave equal false.
      for (int i = 0; i < values.length; i++)
      {
        equal = false; 
        for (int j = 0; j < valuesToCompare.length; j++)
        {
          if (values[i].equals(valuesToCompare[j]))
          {
            equal = true;
            break;
          }
        }
        if (!equal)
        {
          return false;
        }
      }
    }

    return equal;
  }

  public int hashCode()
  {
    // omit changeable parts like dirty flag.
    String name = field.getName();
    String[] valuesLocal = getValues();

    // order independent, as equals ignores the order of the values
    int valuesHash = 0;
    if (null != valuesLocal)
    {
      for (int i = 0; i < valuesLocal.length; i++)
      {
        // Summing the element hashes keeps the result independent of order, matching equals.
        valuesHash += (null == valuesLocal[i] ? 0 : valuesLocal[i].hashCode());
      }
    }

    int hash = 7;
    hash = 31 * hash + (null == name ? 0 : name.hashCode());
    hash = 31 * hash + valuesHash;

    return hash;
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getName());
    buffer.append("={");
    // For field X with values {A,B} this builds "X={A,B}".
    for (int i = 0; i < values.length; i++)
    {
      buffer.append(values[i]);
      if (i < values.length - 1)
        buffer.append(',');
    }
    buffer.append("}");
    return buffer.toString();
  }

}
