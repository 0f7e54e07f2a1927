package com.sap.sxe.util.event;

import com.sap.sxe.util.cleanable;

/** 
 * protocol for cleanable objects which also notify listeners before
 * starting to clean themselves.
 * 
 */
public interface cleanable_with_listener 
  extends cleanable
  {
    /** 
     * adds a object to the list of objects to nofity upon a clean request.
     *
     * @param  l  the listener to be added to the list
     *
     * @see cleanable_listener
     */  
    public void add_cleanable_listener( cleanable_listener l );

    /** 
     * removes an object from the list of objects to nofity upon a clean request.
     *
     * @param  l  the listener to be removed from the list
     *
     * @see cleanable_listener
     */  
    public void remove_cleanable_listener( cleanable_listener l );

  }
