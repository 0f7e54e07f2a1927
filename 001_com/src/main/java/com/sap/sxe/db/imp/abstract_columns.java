package com.sap.sxe.db.imp;

import com.sap.sxe.db.column;
import com.sap.sxe.db.columns;
import com.sap.sxe.sys.exc.exc_not_found;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Columns in table
 */
public abstract class abstract_columns implements columns
{

  protected Hashtable m_columns = null;
  protected Map m_columns_by_ordinal = null;

  public abstract_columns()
    {
    }

  /**
   * Return column object with specified name
   */
  public column get_column(String column_name)
    throws exc_not_found
    {
              // Lookup tries the name as given, then in lower case, then in upper case. It returns
              // null rather than throwing exc_not_found when none of the three keys match.
              Object result = null;
              
              // Columns load lazily on the first lookup by name. load_columns is expected to fill
              // m_columns, for example through add_column.
              if ( m_columns == null )
                      load_columns();

              result = m_columns.get(column_name);
              
              if ( result == null )
              {
                      result = m_columns.get(column_name.toLowerCase());
                      
                      if (result == null )
                          result = m_columns.get(column_name.toUpperCase());
              }
              
              if ( result == null )
                      return null;
                      
              return (column)result;              
    }

  /**
   * Return column by ordinal position
   */
  public column get_column(int ordinal)
    throws exc_not_found
    {
      // A lookup by ordinal also triggers the lazy load. It returns null if no column has that
      // ordinal.
      if ( m_columns_by_ordinal == null )
        load_columns();
      return (column)m_columns_by_ordinal.get(new Integer(ordinal));
    }

  /**
   * Return number of columns available in table
   */
  public int get_columns_count()
    {
      // Counting also triggers the lazy load, so a table not yet loaded counts its columns.
      if ( m_columns == null )
          load_columns();
      return m_columns.size();
    }

  /**
   * Enumerate columns
   */
  public Enumeration elements()
    {
      if ( m_columns == null )
        load_columns();
      return m_columns.elements();
    }

  /**
   * Enumerate columns ordered by ordinal position
   */
  public Enumeration columns_by_ordinal()
  {
    if ( m_columns_by_ordinal == null )
      load_columns();
    return Collections.enumeration(m_columns_by_ordinal.values());
  }

  protected abstract void load_columns();

  /**
   * Create new column and add it to the list
   */
  public column new_column( String name )
  {
    // The column is added at once with ordinal position 0. Columns created this way share ordinal
    // 0, so each one replaces the last in the ordinal map.
    column col = new column_imp( name );
    add_column( col );
    return col;
  }

  /**
   * This column is not added to the list. Its size and digits are -1 until set.
   */
  public column new_column()
  {
    return new column_imp();
  }
  
  /**
   * Add new column to the list
   */
  public void add_column( column col )
  {
    // Both maps are created on the first add. A column with an existing name or ordinal replaces
    // the earlier entry in that map.
    if ( m_columns == null )
      m_columns = new Hashtable();
    
    m_columns.put(col.get_name(), col );
    
    if ( m_columns_by_ordinal == null )
      m_columns_by_ordinal = new TreeMap();

    // The TreeMap keeps ordinals sorted, so columns_by_ordinal enumerates them in ascending
    // position.
    m_columns_by_ordinal.put(new Integer(col.get_ordinal_position()), col );
  }
  
  
}
