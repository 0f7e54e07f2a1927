package com.sap.sxe.tms.imp;

import java.io.Serializable;

/**
  * This interface declares the methods that a class implementing the semantics of a
  * <em>tiam</em> must provide.
  * Classes implementing some of these methods need not provide a consistent implementation.
  * Most notes accompanying a method declaration are broadly valid and do not necessarily apply
  * to every such implementation.
  * <br>
  * A tiam is an inactivation message associated with a
  *  <a href="tmsc_trigger.html">trigger</a>.
  * 
  */

public interface tmsi_inactivation_msg extends Serializable
{
  /** 
    * Returns <code>true</code> if this tiam is registered.
    * @see tms_set_registered_tiam
    */
  public boolean tms_registered_tiam_p ();

  /**
    * Marks the tiam as being registered, or not.
    * This mark indicates that the tiam has been mentioned in a trigger's
    * <code>registered_tiams</code> list.
    * @see tms_registered_tiam_p
    */
  public void tms_set_registered_tiam (boolean val);

  /**
    * Unregisters this tiam, irrespective of the value of <code>registered_tiam_p</code>.
    */
  public void tms_unregister_tiam ();

  /** 
    * This is the standard inactivation message method for tiams.
    * If a tiam for a <em>trigger</em> is registered
    * then when the <em>trigger</em> becomes inactive,
    * that tiam is called.
    */
  public void tms_inactivation_msg ();
}
