/*
 * In-memory table that stores each row as a list whose slot 0 holds the row key and whose slots
 * 1..n hold the column values. Callers define columns with addColumn first, then append rows with
 * addRow; the returned Row is the table itself, so setRowKey and setColumnValue fill the newest
 * row. One cursor is moved by next() and read by getColumnValue and getRowKey, and setPage limits
 * next() to the row range of one page. Sorting reorders the shared row list in place, either by
 * one column or by the signed column precedence kept by selectSortColumn, and filter copies
 * matching rows into a new table.
 */
package com.sap.vmc.util.collection.table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provides a data-structure for storing data in tables.
 * <br>It has the following functionality:
 * <ul>
 *  <li><code>next()</code>- provides the iteration over all rows
 *  <li><code>getColumnValue(column)</code> - provides the access to the column
 *  <li><code>getRowKey()</code> - returns the content of the id column
 *  <li><code>getActualPageNumber()</code> - returns the actual page number
 *  <li><code>addRow()</code> - creates a new row
 *  <li><code>addColumn (headName)</code> - creates a new column
 *  <li><code>addColumn(headName, comparatorType)</code> - creates a new column
 *  <li><code>getColumnHeader(column)</code> - provides the access to the col-header
 *  <li><code>setColumnValue(column, columnValue)</code> - sets the given columnValue
 *  <li><code>setRowKey(key)</code> - sets the given row-key
 *  <li><code>sort(colNr)</code> - sort the table according to the sort order of the column
 *  <li><code>sortNumeric(colNr)</code> - sort the table by numbers
 *  <li><code>sortAlphaNumeric(colNr)</code> - sort the table by strings
 *  <li><code>reset()</code> - the table is moved to the start before the first row
 *  <li><code>resetToStartOfPage()</code> - resets to the start of the page actually active i.e.
 *                                          next will return the first row of the page again
 *  <li><code>setPage(int)</code> - show only the rows of the specified page and allow scrolling through
 *                                  the result-table
 * </ul>
 * Example:
 * <pre>
 *   TableImpl aTable = new TableImpl();
 *   aTable.addColumn("KEY");
 *   aTable.addColumn("NAME");
 *   aTable.addColumn("GIVEN NAME");
 *   aTable.addColumn("BIRTHDAY");
 *
 *   aTable.addRow().setRowKey("r1");
 *   aTable.setColumnValue(0, "1");
 *   aTable.setColumnValue(1, "DOE");
 *   aTable.setColumnValue(2, "JANE");    aTable.setColumnValue(3, "01.01.1945");
 *
 *   aTable.addRow().setRowKey("r2");
 *   aTable.setColumnValue(0, "2");
 *   aTable.setColumnValue(1, "ROE");
 *   aTable.setColumnValue(2, "RICHARD"); aTable.setColumnValue(3, "01.01.1930");
 *
 *   aTable.sort(0);
 *   aTable.reset();
 *
 *   while(aTable.next()) {
 *     // print out the values
 *     System.out.println("KEY(" + aTable.getRowKey() + ")" + "/COLUMN_VALUE("
 *                          + aTable.getColumnValue(0) + ") ");
 *   }
 * </pre>
 *
 */

public final class TableImpl implements Row, Table, TableWriter, Serializable {
  private final int pageSize;
  /**
   * Only changed through setTruncated; the table never sets it itself.
   */
  protected boolean truncated;

  /**
   * Kept equal to the size of columnNames and to the length of both sort arrays.
   */
  protected int numColumns;
  private int numRows;
  /**
   * Each element is a List of numColumns + 1 entries, with the key at index 0, which is why column
   * index i is read at list index i + 1.
   */
  private List rows = new ArrayList();
  /* we use it to store a list of column names;
     we do not store the key, therefore the size is numColumns*/
  private List columnNames = new ArrayList();
  /**
   * Parallel to columnNames; holds "" where no help was given, so getColumnHelp never returns null
   * for a defined column.
   */
  private List columnHelp = new ArrayList();

  /**
   * The cursor row, set by next(), setPage, resetToStartOfPage and addRow; getColumnValue,
   * getRowKey and setRowKey all act on it.
   */
  private List actualRow;
  private int actualRowIndex;
  private Map metaData = new HashMap();
  /**
   * One entry per column holding Table.SORT_ORDER_NUMERIC or SORT_ORDER_ALPHA; any other value
   * makes sort(int, boolean) leave the rows unchanged.
   */
  protected int[] sortOrders = new int[0];
  /**
   * Column ids in precedence order, 1-based (list index of the column), negated when that column
   * sorts descending; read by MultiComparator.
   */
  protected int[] sortPrecedence = new int[0];


  /**
   * Page bounds form a half-open range: next() returns rows from startRow up to but excluding
   * endRow.
   */
  private int startRow;
  private int endRow;

  /**
   * False means next() ignores the page bounds; actualPage is 0 in that state.
   */
  private boolean pagingMode;
  private int actualPage;

  //*******************************************************************
  // --------------------------------------------------------------------------
  //                        Constructors
  // --------------------------------------------------------------------------
  //*******************************************************************

  /** initializes this object with the given page size.
  */

  public TableImpl(int pageSize) {
    // A page size of 0 makes getNumberOfPages return 0, which avoids a division by zero there.
    this.pageSize = pageSize;
  }

  public TableImpl() {
    // With Integer.MAX_VALUE rows per page, every non-empty table has exactly one page.
    this(Integer.MAX_VALUE);
  }

  public boolean next() {

    // The index is incremented even when no row follows, so each further call after the end moves
    // it past numRows.
    actualRowIndex++;

    if (!pagingMode && actualRowIndex < numRows) {
      actualRow = (List)rows.get(actualRowIndex);
      return true;
    }

    // paging mode
    if (pagingMode && (actualRowIndex < endRow) && (actualRowIndex < numRows) ) {
      // Example with pageSize 10 and 25 rows on page 3: endRow is 30, so the numRows check stops
      // iteration after row 24.
      actualRow = (List)rows.get(actualRowIndex);
      return true;
    }

    // else
    return false;
  }

  public void setPage(int page) {

    // Asking for a page past the end lands on the last page; with no rows getNumberOfPages is 0,
    // so this falls through to setPage(0) and leaves paging off.
    if (page > getNumberOfPages()) {
      pageLast();
      return;
    }

    if (page != 0) {
      // Example with pageSize 10: page 2 gives startRow 10 and endRow 20, so next() returns rows
      // 10 to 19.
      startRow = (page - 1) * pageSize;
      endRow = page * pageSize;
      pagingMode = true;
      // reminder: pagingMode are handled in next,
      // a pagenumber of 0 means no paging mode
      actualRowIndex = startRow - 1;
      if (actualRowIndex >= 0) {
        actualRow = (List)rows.get(actualRowIndex);
      }

      actualPage = page;
    } else {
      // Page 0 switches paging off and rewinds the cursor, so next() walks all rows again.
      startRow = 0;
      endRow = numRows;
      pagingMode = false;
      actualPage = 0;
      actualRowIndex = -1;
    }

  }

  public boolean pageUp() {
    // From page 0 (no paging) this moves to page 1; on the last page it returns false and leaves
    // the position unchanged.
    if ((actualPage + 1) <= getNumberOfPages()) {
      setPage(actualPage + 1);
      return true;
    }
    return false;
  }

  public int getNumberOfRows(){
    return numRows;
  }

  public int getActualPageNumber() {
    return actualPage;
  }

  public void resetToStartOfPage() {
    if (pagingMode) {
      // Recomputes the same bounds setPage used; outside paging mode the cursor is left as it is.
      startRow = (actualPage -1) * pageSize;
      endRow = actualPage * pageSize;
      actualRowIndex = startRow - 1;
      if (actualRowIndex >= 0) {
        actualRow = (List)rows.get(actualRowIndex);
      }
    }
  }

  public boolean pageDown() {
    // Returns false on page 1 and when paging is off (page 0), so it never switches paging off.
    if (actualPage > 1) {
      setPage(actualPage - 1);
      return true;
    }
    return false;
  }

  public void pageFirst() {
    setPage(1);
  }

  public void pageLast() {
    setPage(getNumberOfPages());
  }


  public int getNumberOfColumns() {
      return numColumns;
  }

  public Object getColumnValue(int index) {
    if ((index>=0) && (index < numColumns)){
      // Skips slot 0, the key; the value comes from the cursor row, so next(), setPage or addRow
      // must have set one.
      return(actualRow.get(index + 1));
    } else {
      throw new IndexOutOfBoundsException("Index is " + index + " size is " + numColumns);
    }
  }

  public int getIndex() {
    return actualRowIndex;
  }

  public List getRow(int index) {
    if ((index>=0) && (index < numRows)){
      // Returns the stored list itself, key first, so changes to it change the table.
      return(List) rows.get(index);
    } else {
      throw new IndexOutOfBoundsException("Index is " + index + " size is " + numRows);
    }
  }

  public Object getRowKey() {
    return actualRow.get(0);
  }

  public Object getRowKey(int row) {
   return getRow(row).get(0);
   }

  public String getColumnHeader(int index) {
    if ((index>=0) && (index < numColumns)){
      return (String) columnNames.get(index);
    } else {
      throw new IndexOutOfBoundsException("Index is " + index + " size is " + numColumns);
    }
  }

  public String getColumnHelp(int index) {
    if ((index>=0) && (index < numColumns)){
      return (String) columnHelp.get(index);
    } else {
      throw new IndexOutOfBoundsException("Index is " + index + " size is " + numColumns);
    }
  }


  public int getPageSize() {
    return pageSize;
  }

  public int getNumberOfPages() {
    // Pages are numRows divided by pageSize, rounded up: 25 rows with pageSize 10 give 2 full
    // pages plus 1 for the remainder, so 3.
    if (pageSize == 0 || numRows == 0) {
      return 0;
    }
    int mod = numRows % pageSize;
    int pages = numRows / pageSize;
    if (mod != 0) {
      pages++;
    }
    return pages;
  }


   public void addColumn(String name) {
    // Columns without an explicit order sort alphanumerically and get empty help.
    addColumn(name, Table.SORT_ORDER_ALPHA, null);
   }

  public void addColumn(String name, String help) {
    addColumn(name, Table.SORT_ORDER_ALPHA, help);
  }


   public void addColumn(String name, int sortOrder) {
      addColumn(name, sortOrder, null);
   }

   public void addColumn(String name, int sortOrder, String help) {
      columnNames.add(name);
      // Arrays are rebuilt one entry longer on every call; existing entries are copied and the new
      // column's entries go last.
      numColumns++;
      // grow arrays
      int[] oldSortOrders = sortOrders;
      int[] oldSortPrecedence = sortPrecedence;
      sortOrders = new int[numColumns];
      System.arraycopy(oldSortOrders,0,sortOrders,0,oldSortOrders.length);

      sortOrders[numColumns-1] = sortOrder;

      sortPrecedence = new int[numColumns];
      System.arraycopy(oldSortPrecedence,0,sortPrecedence,0,oldSortPrecedence.length);

      // The new column's precedence id is its 1-based number, so before selectSortColumn is used
      // sort() orders by columns in creation order.
      sortPrecedence[numColumns-1] = numColumns;

      if (help != null) {
        columnHelp.add(help);
      } else {
        columnHelp.add("");
      }
   }


  public void reset() {
      actualRow = null;
      actualRowIndex = -1;
      if (pagingMode) {
        // In paging mode this returns to page 1, not the current page; resetToStartOfPage keeps
        // the page.
        setPage(1);
      }
  }

  public void setColumnValue(int index, Object value) {
    if ((index < 0) || (index >= numColumns)) {
      throw new IndexOutOfBoundsException("Index is " + index + " size is " + numColumns);
    }
    ((List)rows.get(numRows-1)).set(index + 1, value);
  }

  public void setColumnValue(int index, int value) {
    setColumnValue(index, new Integer(value));
  }

  public void setColumnValue(int index, long value) {
    setColumnValue(index, new Long(value));
  }

  public void setColumnValue(int index, double value) {
    setColumnValue(index, new Double(value));
  }

  public void setColumnValue(int index, boolean value) {
    // Uses the shared Boolean constants instead of creating a new object.
    setColumnValue(index, value ? Boolean.TRUE : Boolean.FALSE);
  }


  public void setColumnSortOrder(int index, int sortOrder) {
    if ((index < 0) || (index >= numColumns)) {
      throw new IndexOutOfBoundsException("Index is " + index + " size is " + numColumns);
    }
    sortOrders[index] = sortOrder;
  }

  public void setRowKey(Object key) {
    // After addRow the cursor row is the new row, so this sets its key; after next() it changes
    // the key of the row just read.
    actualRow.set(0, key);
  }

  public void setRowKey(int key) {
    actualRow.set(0, new Integer(key));
  }

   public Row addRow() {
     // The new row becomes the cursor row and is always appended at the end, whatever the current
     // page.
     numRows++;
     actualRow = new ArrayList();
     rows.add(actualRow);
     // the row holds the key plus one slot per column defined so far
     for (int i=0; i <= numColumns; i++) {
       // Every slot starts as null until setRowKey and setColumnValue fill it.
       actualRow.add(i, null);
     }
     // Returning the table itself means the Row calls that follow act on this table.
     return this;
   }

   private static class AlphaNumericComparator implements Comparator {

      /**
       * A list index into the row, already shifted by one past the key.
       */
      private int column;
      private boolean caseSensitive;

      AlphaNumericComparator(int col) {
         column = col;
         caseSensitive = true;
      }

      AlphaNumericComparator(int col, boolean caseSensitive) {
         column = col;
         this.caseSensitive = caseSensitive;
      }

      public int compare(Object o1, Object o2) {
         if ((o1 instanceof List) && (o2 instanceof List)) {
            // Compares the string forms of the values, so 10 sorts before 9 here.
            String oc1 = ((List)o1).get(column).toString();
            String oc2 = ((List)o2).get(column).toString();
            if (caseSensitive) {
               return oc1.compareTo(oc2);
            } else {
               return oc1.toUpperCase().compareTo(oc2.toUpperCase());
            }
         }
       return 0;
      }

      static int compareStrings(String s1, String s2) {
         // Always case-sensitive; MultiComparator uses this regardless of any caseSensitive
         // setting.
         return s1.compareTo(s2);
      }

   }

   private static class NumericComparator implements Comparator {

      private static final String ZEROS = "00000000000000000000000000000000000000000";
      private int column;

      NumericComparator(int col) {
         column = col;
      }

      public int compare(Object o1, Object o2) {
         if ((o1 instanceof List) && (o2 instanceof List)) {
            return compareStrings(((List)o1).get(column).toString(), ((List)o2).get(column).toString());
         }
         return 0;
      }

      static int compareStrings(String s1, String s2) {
         // Left-pads both strings with zeros to the same length so that string order matches
         // numeric order for unsigned integers: "9" and "10" become ...009 and ...010, and 009
         // sorts first.
         String pad1 = ZEROS.substring(0, ZEROS.length() - s1.length());
               String pad2 = ZEROS.substring(0, ZEROS.length() - s2.length());
               s1 = pad1 + s1;
               s2 = pad2 + s2;
         return s1.compareTo(s2);
      }

   }


   public void sort(int colNr) {
      // Sorts case-sensitively by default.
      sort(colNr, true);
   }


   public void sort(int colNr, boolean caseSensitive) {
      if ((colNr < 0) || (colNr >= numColumns)) {
         throw new IndexOutOfBoundsException("Index is " + colNr + " size is " + numColumns);
      }
      // The column's stored sort order picks the comparator; colNr + 1 turns the column index into
      // a list index past the key.
      int sortOrder = sortOrders[colNr];
      if (sortOrder == Table.SORT_ORDER_ALPHA) {
         // Reorders the list in place without moving the cursor index, so callers reset() before
         // iterating, as in the class example.
         Collections.sort(rows, new AlphaNumericComparator(colNr+1,caseSensitive));
      } else if (sortOrder== Table.SORT_ORDER_NUMERIC) {
         Collections.sort(rows, new NumericComparator(colNr+1));
      }
   }

   public void sortNumeric(int colNr) {
      if ((colNr < 0) || (colNr >= numColumns)) {
         throw new IndexOutOfBoundsException("Index is " + colNr + " size is " + numColumns);
      }
      // Ignores the column's stored sort order and always compares numerically.
      Collections.sort(rows, new NumericComparator(colNr+1));
   }

   public void sortAlphaNumeric(int colNr) {
      if ((colNr < 0) || (colNr >= numColumns)) {
         throw new IndexOutOfBoundsException("Index is " + colNr + " size is " + numColumns);
      }
      // Always case-sensitive, unlike sort(int, boolean).
      Collections.sort(rows, new AlphaNumericComparator(colNr+1));
   }




  /** returns true when this table has been marked as truncated. */
  public boolean isTruncated() {
    return(truncated);
  }

  /** sets this table truncate state
  */
  public void setTruncated(boolean truncated) {
    this.truncated = truncated;
  }

  public void addMetaData(String name, Object value) {
    metaData.put(name, value);
  }

  public Object getMetaData(String name) {
    return metaData.get(name);
  }


  public int getColumnSortOrder(int index) {
    if ((index < 0) || (index >= numColumns)) {
      throw new IndexOutOfBoundsException("Index is " + index + " size is " + numColumns);
    }
    return sortOrders[index];
  }


  private static class FilterRowImpl implements FilterRow {

    List row;

    public FilterRowImpl(List row) {
      this.row = row;
    }

    public int getNumberOfColumns() {
      // The row list holds the key plus one slot per column.
      return row.size() - 1;
    }

    public Object getColumnValue(int index) {
      return row.get(index + 1);
    }

    public Object getRowKey() {
      return row.get(0);
    }

  }

  public Table filter(TableFilter filter) {
    // The result keeps this table's page size and column headers and sort orders; it starts with
    // fresh sort precedence and no metadata.
    TableImpl result = new TableImpl(pageSize);
    for (int i = 0; i < numColumns; i++) {
      result.addColumn(getColumnHeader(i),
                       getColumnSortOrder(i));
    }
    for (int i=0; i < numRows; i++) {
      List list = (List)rows.get(i);
      FilterRow row = new FilterRowImpl(list);
      // The filter sees the stored row list through the wrapper, so it reads the live values.
      boolean add = filter.filter(row);
      if (add) {
        Row newRow = result.addRow();
        // The key and column values are placed as the same objects in the new row.
        newRow.setRowKey(row.getRowKey());
        for (int k=0; k < row.getNumberOfColumns(); k++) {
          newRow.setColumnValue(k, row.getColumnValue(k));
        }
      }
    }
    return result;
  }


  /**
   * Moves the column to the front of the sort precedence; selecting the
   * front column again reverses its direction (stored as a negative id).
   */
  public void selectSortColumn(int colNr) {
    if ((colNr < 0) || (colNr >= numColumns)) {
      throw new IndexOutOfBoundsException("Index is " + colNr + " size is " + numColumns);
    }
    // Turns the column index into the 1-based id stored in sortPrecedence.
    colNr++;
    int csid = sortPrecedence[0];
    if ((csid == colNr) || (-csid == colNr)) {
      // Selecting the column already in front only flips its sign: id 3 becomes -3 and back.
      sortPrecedence[0] = -csid;
      return;
    } else {
      for (int i = 1; i < numColumns; i++) {
        int curCsid = sortPrecedence[i];
        // Shifts each entry one place back until the slot that held colNr is overwritten; signs
        // are kept. Example: [1, 2, 3] with column index 2 gives [1, 1, 2], then the front is set
        // to 3, so [3, 1, 2].
        sortPrecedence[i] = csid;
        if ((curCsid == colNr) || (-curCsid == colNr)) {
          break;
        } else {
          csid = curCsid;
        }
      }
    }
    sortPrecedence[0] = colNr;
  }


  public int getSortColumn (int pos) {
    if ((pos < 0) || (pos >= numColumns)) {
      throw new IndexOutOfBoundsException("Index is " + pos + " size is " + numColumns);
    }
    // The value is a 1-based column id, negative when that column sorts descending.
    return sortPrecedence[pos];
  }

  public void sort() {
     // Like the single-column sorts, the cursor index is not reset.
     Collections.sort(rows, new MultiComparator());
  }

   private class MultiComparator implements Comparator {

      public int compare(Object o1, Object o2) {
        if ((o1 instanceof List) && (o2 instanceof List)) {
          for (int i = 0; i < numColumns; i++) {
            int csid = sortPrecedence[i];
            // The sign only marks direction; the absolute value is the list index of the column.
            int column = csid < 0 ? -csid : csid;
            Object oc1 = ((List)o1).get(column);
            Object oc2 = ((List)o2).get(column);
            // Null values compare as empty strings.
            String s1 = oc1 == null ? "" : oc1.toString();
            String s2 = oc2 == null ? "" : oc2.toString();
            int ret = 0;
            // The id is 1-based, so minus one gives the column's index into sortOrders; an unknown
            // order gives 0 and moves on to the next column.
            switch (sortOrders[column - 1]) {
              case Table.SORT_ORDER_NUMERIC:
                ret = NumericComparator.compareStrings(s1,s2);
                break;
              case Table.SORT_ORDER_ALPHA:
                ret = AlphaNumericComparator.compareStrings(s1,s2);
                break;
            }
            if (ret != 0) {
              // The first column that differs decides, reversed for a negative id; rows equal in
              // every column compare as 0.
              return csid < 0 ? -ret : ret;
            }

          }
          return 0;
        }
        return 0;
      }

  }





}
