package com.sap.vmc.monitor.jarm.sat.impl;

import com.sap.vmc.monitor.jarm.ConfMonitor;
import com.sap.vmc.monitor.jarm.IJarmDataRecipient;
import com.sap.vmc.monitor.jarm.impl.LogWriter;
import com.sap.vmc.monitor.jarm.sat.ISatCheck;
import com.sap.vmc.monitor.jarm.sat.ISatCheckHandlerDelegate;

import java.util.Hashtable;

/**
 * This class implements the singleton pattern. It keeps the correlation between registered
 * SatChecks and the IJarmDataRecipient objects registered for them at the ConfMonitor. Without an
 * explicit recipient, the shared CPT recipient is used. <br>
 * 
 */
public class SatCheckHandlerDelegate
  implements ISatCheckHandlerDelegate
{
  /** Singleton instance of this class */
  private static SatCheckHandlerDelegate instance = new SatCheckHandlerDelegate();

  /** CPT data recepient for serving the cpt recored writing */
  private static CPTJarmDataRecipient cptRecipient = new CPTJarmDataRecipient();

  /**
   * Private constructor of the singleton
   */
  private SatCheckHandlerDelegate()
  {

  }

  /**
   * Access method for explicit creation of singleton pattern
   * 
   * @return the only instance
   */
  public static SatCheckHandlerDelegate getInstance()
  {
    return instance;
  }

  /**
   * is the hashtable that holds the satCheck to DataRecipient correlation - aka the current trace
   * configuration
   */
  private static Hashtable satCheckToRecepient = new Hashtable( 15 );

  /**
   * @see com.sap.vmc.monitor.jarm.sat.ISatCheckHandlerDelegate#registerSatCheck(com.sap.vmc.monitor.jarm.sat.ISatCheck)
   */
  public boolean registerSatCheck( ISatCheck iSatCheck )
  {
    // A null check, or one already registered, is refused before any recipient state changes.
    if (iSatCheck==null || satCheckToRecepient.get( iSatCheck ) != null) {
      LogWriter.logWriteError( 0, 23 );
      return false;
    }

    // All default registrations share the single cptRecipient, which delegates to one check at a
    // time; while a check holds it, a further default registration is refused and leaves it as is.
    if (satCheckToRecepient.contains( cptRecipient )) {
      LogWriter.logWriteError( 0, 23 );
      return false;
    }
    cptRecipient.iSatCheck = iSatCheck;

    // The mapping is stored only if the ConfMonitor accepts the recipient; on refusal nothing is
    // remembered.
    if ( ConfMonitor.registerDataRecipient( cptRecipient ) == true) {
      // remember the recipient registered for this check
      satCheckToRecepient.put( iSatCheck, cptRecipient );

      LogWriter.logWriteInfo( 0, 24 );
      return true;
    }
    LogWriter.logWriteError( 0, 23 );
    return false;
  }

  /**
   * @see com.sap.vmc.monitor.jarm.sat.ISatCheckHandlerDelegate#registerSatCheck(com.sap.vmc.monitor.jarm.sat.ISatCheck,
   *      com.sap.vmc.monitor.jarm.IJarmDataRecipient)
   */
  public boolean registerSatCheck( ISatCheck iSatCheck, IJarmDataRecipient rcp )
  {
    // An explicit recipient must not be null; the same duplicate rule applies as for the default
    // registration.
    if (iSatCheck==null || satCheckToRecepient.get( iSatCheck ) != null || rcp==null) {
      LogWriter.logWriteError( 0, 23 );
      return false;
    }

    if ( ConfMonitor.registerDataRecipient( rcp ) ) {
      // remember the recipient registered for this check
      satCheckToRecepient.put( iSatCheck, rcp );

      LogWriter.logWriteInfo( 0, 24 );
      return true;
    }
    LogWriter.logWriteError( 0, 23 );
    return false;
  }

  /**
   * @see com.sap.vmc.monitor.jarm.sat.ISatCheckHandlerDelegate#deRegisterSatCheck(com.sap.vmc.monitor.jarm.sat.ISatCheck)
   */
  public boolean deRegisterSatCheck( ISatCheck iSatCheck )
  {
    IJarmDataRecipient recip;
    // The entry is removed before the ConfMonitor is asked to deregister, so the mapping is gone
    // even if that call returns false.
    if (iSatCheck==null || ((recip = (IJarmDataRecipient)satCheckToRecepient.remove( iSatCheck )) == null )) {
      LogWriter.logWriteError( 0, 25 );
      return false;
    }

    // The result reflects only the ConfMonitor deregistration; the local entry has already been
    // dropped.
    return ConfMonitor.deRegisterDataRecipient( recip );
  }

}
