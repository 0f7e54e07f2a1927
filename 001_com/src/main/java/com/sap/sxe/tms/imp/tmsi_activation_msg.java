package com.sap.sxe.tms.imp;

import java.io.Serializable;

/**
  * This interface declares the methods that a class implementing the semantics of a
  * <code>tam</code> must provide.
  * Classes implementing some of these methods need not provide a consistent implementation.
  * Most notes accompanying a method declaration are broadly valid and do not necessarily apply
  * to every such implementation.
  * <br>
  * A tam is an activation message that is registered with a
  *  <a href="../imp/tmsc_trigger_int.html">trigger</a>
  *  and called when that trigger becomes active.
  * 
  */

public interface tmsi_activation_msg extends Serializable
{
  /** 
    * Returns <code>true</code> if this tam is registered.
    * @see tms_set_registered_tam
    */
  public boolean tms_registered_tam_p ();

  /**
    * Marks the tam as being registered, or not.
    * This mark indicates that the tam has been mentioned in a trigger's
    * <code>registered_tams</code> list.
    * @see tms_registered_tam_p
    */
  public void tms_set_registered_tam (boolean val);

  /**
    * Unregisters this tam, irrespective of the value of <code>registered_tam_p</code>.
    */
  public void tms_unregister_tam ();

  /** 
    * This is the standard activation message method for tams.
    * If a tam for a <em>trigger</em> is registered (in the
    * <code>registered_tams</code> slot of a trigger)
    * then when the <em>trigger</em> becomes active,
    * that tam is called.
    */
  public void tms_activation_msg ();
}
