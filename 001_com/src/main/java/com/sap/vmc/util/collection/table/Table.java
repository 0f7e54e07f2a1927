package com.sap.vmc.util.collection.table;

import java.util.List;

/**
 * Cursor-style table: next() moves a row pointer, and column getters read the row under it.
 */
public interface Table {
  /**
   * numeric sort order
   */
  public static final int SORT_ORDER_NUMERIC = 1;
  /**
   * alphanumeric sort order
   */
  public static final int SORT_ORDER_ALPHA = 2;


  /**
   * Moves to the next row.
   * @return  returns <code>true</code> if the row exists, otherwise <code>false</code>.
   */
  public boolean next();

  /**
   * Returns the number of columns which are definded in the table.
   * @return number of columns<br>
   *         returns zero if no columns exist
   */
  public int getNumberOfColumns();

  /**
   * Returns the value of a column of the actual row.
   * @param index index of column (first column has index 0)
   * @return the value
   */
  public Object getColumnValue(int index);

  /** Returns the index (zero based) of the actual row, i.e. the last row
      returned by next().
      If the position is at the beginning of the table before the
      first row, this method returns -1.
  */
  public int getIndex();

  /** Returns the row (a list of the oobjects) given by index. The first
      element is the row key as in getRowKey().
  */
   public List getRow(int index);

  /**
   * returns the key of the actual row.
   * @return the key
   */
   public Object getRowKey();

  /**
   * returns the key of the row given by row.<br>
   * @return the key of the row
   */
   public Object getRowKey(int row);

   /**
    * returns the header of a coulmn
    * @param index index of column (first column has index 0)
    * @return header
    */
   public String getColumnHeader(int index);

   /**
    * returns the help string of a column
    * @param index index of column (first column has index 0)
    * @return help text
    */
   public String getColumnHelp(int index);

   /**
    * returns the number of displayed rows of one page
    * @return number of displayed rows
    */
   public int getPageSize();

   /**
    * returns the number of pages<br>
    * @return number of pages
    */
   public int getNumberOfPages();

    /** returns the number of rows.
    */
   public int getNumberOfRows();

    /** returns the actual page number of the table.
    */
   public int getActualPageNumber();

   /**
    * sort the table according to the sort order of the column.
    * @param colNr    index of column (first column has index 0)
    */
   public void sort(int colNr);

   /**
    * sort this table according to the sort order of the column.
    * @param colNr index of column (first column has index 0)
    * @param caseSensitive sensitivity of case.
    */
   public void sort(int colNr, boolean caseSensitive);

   /**
    * sort the table by numbers
    * @param colNr index of column (first column has index 0)
    */
   public void sortNumeric(int colNr);

   /**
    * sort the table by strings
    * @param colNr index of column (first column has index 0)
    */
   public void sortAlphaNumeric(int colNr);

   /**
    * the table is moved to the start before the first row
    */
   public void reset();

   /**
    * resets to the start of the page actually active i.e.
    * next will return the first row of the page again
    */
   public void resetToStartOfPage();

  /**
   * moves to a page where a zero value means all rows
   * @param page
   */
   public void setPage(int page);

   /**
    * shows the next logical page<br>
    * @return {@code true} if the next page exists, otherwise {@code false}
    */
   public boolean pageUp();

   /**
    * shows the previous logical page<br>
    * @return {@code true} if the previous page exists, otherwise {@code false}
    */
   public boolean pageDown();

   /**
    * shows the first page<br>
    */
   public void pageFirst();

   /**
    * shows the last logical page<br>
    */
   public void pageLast();

   /** checks if it is a truncated table
    *
    */
   public boolean isTruncated();

   /**
    * to create meta data of the table.
    * @param name
    * @param value data to store
    */
   public void addMetaData(String name, Object value);

   /**
    * to read meta data of the table.
    * @param name
    * @return the stored data or {@code null}
    */
   public Object getMetaData(String name);

   /**
    * returns the sort order of the column colNr
    * @param colNr index of column (first column has index 0)
    * @return sort order<br>
    */
   public int getColumnSortOrder(int colNr);

   /**
    * Moves the column to the front of the multi-column sort precedence; repeating the call on the
    * front column reverses its direction.
    */
   public void selectSortColumn(int colNr);

   /**
    * Returns the 1-based column id at a precedence position; a negative id means descending.
    */
   public int getSortColumn(int pos);

   /**
    * Sorts by all columns in precedence order.
    */
   public void sort();

   /**
    * Returns a new table holding only the rows the filter accepts.
    */
   public Table filter(TableFilter filter);

}
