package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.Comparator;
import java.util.List;

/**
 * Interface for representing the product structure. The structure is in read-only manner
 * 
 */
public interface IConfigurationStructure<T> {

    /**
     * Returns the root items of this configuration. If the configuration is flat it
     * returns the only item, if not it will return the first first level items etc.
     */
    public T getRootItem(); 

    /**
     * Returns the first level items of this configuration. If the configuration is flat it
     * returns the only item, if not it will return the first first level items etc.
     */
    public List<T> getAllItems();

    /**
     * Returns a list of all items (as an unmodifiable list) according to the
     * order specified by the natural ordering (see <code>ItemInfo.sort()</code> method).
     */
    public List<T> getAllItemsSorted();

    /**
     * Returns a list of all items (as an unmodifiable list) according to the
     * order specified by the specified comparator.
     */
    public List<T> getAllItemsSorted(Comparator<T> comparator);

    /**
     * Determine whether or not an item is a leaf (this is, if it has a parent
     * but without children).
     *
     * @return <code>true</code> if the item is a leaf; <code>false</code> otherwise
     */
    public boolean isLeaf(T item);

    /**
     * Returns the children items of the given item.
     *
     * @param item
     *            an <code>T</code> instance
     * @return a non-null but possibly empty list of items
     */
    public List<T> getChildren(T item);

    /**
     * Returns the parent item on a given item.
     */
    public T getParentItem(T item);


    /**
     * Checks the existence in the SalesStructure for a given item.
     */
    public boolean contains(T item);

    /**
     * Checks if the structure is empty.
     */
    public boolean isEmpty();
    
    /**
     * Checks if the structure is complete
     */
    public boolean isComplete();
    
    /**
     * Returns the list of all standalone items (that is, not part of the sales structure).
     */
    public List<T> getIndependentItems();
    
    /**
     * Checks if the structure is consistent. Returns true if all subitems are consistent, false otherwise
     */
    public boolean isConsistent();

    /**
     * Returns a message, if one has been set.
     */
    public String getMessage();

    /**
     * Sets a new message for this structure and may be retrieved using <code>getMessage</code>.
     */
    public void setMessage(String message);

}
