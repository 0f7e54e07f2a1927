package com.sap.sxe.db.imp;

import com.sap.sxe.db.column;
import com.sap.sxe.db.type_info;

/**
 * Column object
 */
public class column_imp implements column
{

  /**
   * Name of the column
   */
  private String name_ = null;
  /**
   * Data type
   */
  private type_info data_type_ = null;
  /**
   * Size of data or -1 if size is not used
   */
  private int size_ = 0;
  /**
   * Number of digits after decimal point or
   * -1 if field does not support digits
   */
  private int digits_ = 0;
  /**
   * Indicates if field can contain NULL
   */
  private boolean nullable_ = true;
  /**
   * Comment or null
   */
  private String comment_ = null;
  /**
   * Default value or null if no default value specified
   */
  private String default_value_ = null;
  /**
   * Ordinal position of column in table or view
   */
  private int ordinal_position_ = 0;

  /**
   * All values are stored as given, with no range checks. Size and digits may be -1 to mean not
   * used.
   */
  public column_imp(
    String name,
    type_info data_type,
    int size,
    int digits,
    boolean nullable,
    String comment,
    String default_value,
    int ordinal_position)
    {
      name_ = name;
      data_type_ = data_type;
      size_ = size;
      digits_ = digits;
      nullable_ = nullable;
      comment_ = comment;
      default_value_ = default_value;
      ordinal_position_ = ordinal_position;
    }

  /**
   * Create new instance of column_imp object
   */
  public column_imp( String name )
    {
      // Only the name is set. Size and digits stay 0, nullable stays true, ordinal stays 0 and the
      // data type stays null.
      name_ = name;
    }

  /**
   * Create new instance of column_imp object
   */
  public column_imp()
    {
      //undefined values
      size_ = -1;
      // -1 marks size and digits as undefined. This differs from the 0 left by the name-only
      // constructor.
      digits_ = -1;
    }

  /**
   * Name of column
   */
  public String get_name ()
    {
      return name_;
    }

  /**
   * Data type of column
   */
  public type_info get_data_type()
    {
      return data_type_;
    }

  /**
   * Size of column data
   */
  public int get_size()
    {
      return size_;
    }

  /**
   * Digits after decimal point
   */
  public int get_digits()
    {
      return digits_;
    }

  /**
   * Nullable column
   */
  public boolean is_nullable()
    {
      return nullable_;
    }

  /**
   * Column comment
   */
  public String get_comment()
    {
      return comment_;
    }

  /**
   * Column default value or null
   */
  public String get_default_value()
    {
      // An empty string counts the same as no default. In that case data_type_ must be set, or the
      // switch throws NullPointerException.
      if (default_value_ == null || default_value_.equals("") )
      {
        // no default given: fall back by data type code
        switch (data_type_.get_data_type() )
        {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
          case 10:
          case 17:
          case 18:
          case 19:
          {
            // For the type codes in this group, a missing default reads as "0".
            return "0";
          }
          case 11:
          case 12:
          case 13:
          case 14:
          case 15:
          case 16:
          case 20:
          case 21:
          case 22:
          {
            // For the type codes in this group, a missing default reads as an empty string. Codes
            // in neither group fall through and return the stored null or "".
            return "";
          }
        }
      }
      return default_value_;
    }

  /**
   * Ordinal position of column
   */
  public int get_ordinal_position()
    {
      return ordinal_position_;
    }

  public void set_name(String name)
  {
    name_ = name;
  }

  public void set_data_type(type_info data_type)
  {
    data_type_ = data_type;
  }

  public void set_size(int size)
  {
    size_ = size;
  }

  public void set_digits(int digits)
  {
    digits_ = digits;
  }

  public void set_is_nullable(boolean nullable)
  {
    nullable_ = nullable;
  }

  public void set_comment(String comment)
  {
    comment_ = comment;
  }

  public void set_default_value(String default_value)
  {
    default_value_ = default_value;
  }

  public void set_ordinal_position(int ordinal_position)
  {
    ordinal_position_ = ordinal_position;
  }

}
