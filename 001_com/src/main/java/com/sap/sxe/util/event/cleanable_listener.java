package com.sap.sxe.util.event;

/** 
 * listener interface for cleanable objects.
 * Listeners receive notification when the cleanable protocol starts
 * executing (at the beginning of a cleanable object's clean method)
 * 
 */
public interface cleanable_listener
  {
    /** 
     * receive notification that the cleanable object has begun to clean.
     *
     * @param  c  the cleanable object that has started to be cleaned
     */
    public void is_cleaned( Object c );

  }
