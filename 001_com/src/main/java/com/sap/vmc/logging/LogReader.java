package com.sap.vmc.logging;

import java.util.NoSuchElementException;

/**
 * Cursor over the log entries that match the filters, in the manner of a ListIterator. It can move
 * in both directions and be repositioned with setIndex.
 */
public interface LogReader
{
    /**
     * Add a filter for selecting the log entries from the set of all log files.
     * The combination of logical OR on conditions with same field name and
     * logical AND on conditions with different field names is internally used
     * to select log entries.
     *
     * @param filter the new filter
     */
    public void addFilter(LogReaderFilter filter);

    /**
     * Get a new filter.
     *
     * @return Filter for getting log entries
     */
    public LogReaderFilter getNewFilter();

    /**
     * Remove a filter from the internal filter set
     *
     * @param filter the filter to remove
     */

    public void removeFilter(LogReaderFilter filter);

    /**
     * Remove all filters from the internal filter set
     */
    public void clearFilters();

    /**
     * Update the iterator so that the new entries,
     * that have been written to the log after the iterator has been used the
     * last time, will be contained in the filter set of this iterator
     */

    public void update();

    /**
     * Get the size of the filter set after an update
     */

    public int size();

    /**
     * Gets the current position of the cursor
     * @return the current position of the cursor
     */

    public int getIndex();

    /**
     * Sets the index of the next record to be selected
     * by next()
     *
     * @throws IndexOutOfBoundsException if value &lt; -1 or value &gt; last index
     */

    public void setIndex(int i) throws IndexOutOfBoundsException;

    /**
     * Returns true if the iteration has more records in forward direction.
     */
    public boolean hasNext();

    /**
     * Returns true if iteration has more records in reverse direction.
     */
    public boolean hasPrevious();

    /**
     * Returns the next record in the iteration.
     *
     * @throws NoSuchElementException iteration has no more records.
     */
    public LogRecord next()
       throws NoSuchElementException;


    /**
     * Returns the previous record in the iteration.
     *
     * @throws NoSuchElementException iteration has no previous records.
     */
    public LogRecord previous()
       throws NoSuchElementException;

    /**
     * Returns the current (the next in forward /previous in reverse direction)
     * record in the iteration without changing the position of the cursor
     *
     * @throws NoSuchElementException iteration has no current record.
     */
    public LogRecord current()
       throws NoSuchElementException;

}
