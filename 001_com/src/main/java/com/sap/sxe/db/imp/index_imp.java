/*
 * Holds an index's name, column names and uniqueness flag, set through the full constructor or
 * through the setters after the name-only one.
 */
package com.sap.sxe.db.imp;

import com.sap.sxe.db.index;

public class index_imp implements index
  {
    private String name_;
    private String columns_[];
    private boolean unique_;

    public index_imp(String name, String columns[], boolean unique)
      {
        name_ = name;
        // Stores the caller's array itself, so later changes to it show through get_columns.
        columns_ = columns;
        unique_ = unique;
      }

    /**
     * Leaves columns_ null and unique_ false until the setters run.
     */
    public index_imp(String name)
      {
        name_ = name;
      }

    public String get_name()
      {
        return name_;
      }

    public String[] get_columns()
      {
        return columns_;
      }

    public boolean is_unique()
      {
        return unique_;
      }

    public void set_name(String name)
    {
      name_ = name;
    }

    public void set_columns(String columns[])
    {
      columns_ = columns;
    }

    public void set_is_unique(boolean unique)
    {
      unique_ = unique;
    }

  }
