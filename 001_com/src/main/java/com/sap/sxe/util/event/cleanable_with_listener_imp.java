package com.sap.sxe.util.event;

import java.util.Enumeration;
import java.util.Vector;

/** 
 * "Cleanable" object protocol.
 *
 * A cleanable object supports a clean method, which performs any
 * cleansing actions necessary to return the object to its
 * pre-initialization state, before it is dereferenced.
 *
 * "sophisticated" version, which allows the registration of listeners
 * that are notified when the clean method begins running.
 *
 */
public class cleanable_with_listener_imp
  implements cleanable_with_listener
{
    /**
     * the (possibly null) list of listeners for "is_cleaned" events
     */
    private Vector m_listeners = null;  



    /*------------------------------------------------------------------------------------*/
    /* cleanable_with_listener interface                                                 */
    /**/

    /** 
     * @see com.sap.sxe.util.event.cleanable_with_listener
     */
    @Override
    public void add_cleanable_listener( cleanable_listener l )
    {
      // A null listener is ignored rather than stored, so clean never has to check for null
      // entries.
      if (l == null) return;

      // The vector is created lazily; objects that never get a listener keep no list at all.
      if (m_listeners == null) m_listeners = new Vector();

      // Duplicates are refused, so each listener is notified at most once per clean.
      if (!m_listeners.contains(l)) m_listeners.addElement(l);
    }


    /** 
     * @see com.sap.sxe.util.event.cleanable_with_listener
     */
    @Override
    public void remove_cleanable_listener( cleanable_listener l )
    {
      // Removing from an object that never had listeners, or removing null, does nothing.
      if (l == null || m_listeners == null) return;

      m_listeners.removeElement(l);
    }


    /*------------------------------------------------------------------------------------*/
    /* cleanable interface                                                                */
    /**/

    /** 
     * @see com.sap.sxe.util.cleanable
     */
    @Override
    public synchronized void clean()
    {
      cleanable_listener l = null;

      if (m_listeners != null)
      {
        // Listeners are notified in the order they were first added; an exception from one
        // listener stops the rest from being notified and leaves the list in place.
        for (Enumeration _e = m_listeners.elements();
               _e.hasMoreElements(); )
        { l = (cleanable_listener) _e.nextElement();
          // The object passed is this one, before any of its own cleaning happens in a subclass.
          l.is_cleaned(this);
        }

        // After a clean every listener is dropped, so a second clean notifies nobody unless
        // listeners are added again.
        m_listeners.removeAllElements(); // defensive
        m_listeners = null;              // defensive
      }
    }

  }
