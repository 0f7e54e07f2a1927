package com.sap.sce.kbrt.imp;

/**
 * This interface is used to inform an object about changes in the knowledge base.
 */
public interface i_kb_change_listener
{
   /**
    * Called to inform the listener about a change.
    * @param event Information about what has changed.
    */
   void kb_changed( c_kb_change_event event );   
}
