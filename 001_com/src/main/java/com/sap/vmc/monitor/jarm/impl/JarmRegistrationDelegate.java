package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.logging.Location;
import com.sap.vmc.monitor.jarm.IJarmListener;
import com.sap.vmc.monitor.jarm.IJarmPropsId;
import com.sap.vmc.monitor.jarm.IJarmRegistrationDelegate;
import com.sap.vmc.monitor.jarm.IStatProps;

/**
 * Registration delegate for communication partners. The JTS doesn't support
 * communication partners, so every call only logs an error.
 */
public class JarmRegistrationDelegate implements IJarmRegistrationDelegate {

  //set synchronization object
  protected static Object partnersLock = new Object();


  /**
   * A single logger per instance; every partner call reports through it at error level and changes
   * no state.
   */
  private Location LOC = Location.getLocation(JarmRegistrationDelegate.class);

/**
 * Communication partners are not supported.
 *
 * @param partnerName - Partner name
 * @param responderDelegate - The listener of the partner
 * @return always <code>false</code>
 */
  public boolean registerPartner(String partnerName, IJarmListener responderDelegate)
  { return registerPartner(partnerName, responderDelegate, null) != null; }

/**
 * Communication partners are not supported; an error is logged.
 *
 * @param partnerName - Partner name
 * @param responderDelegate - The listener of the partner
 * @param props - optional properties of the partner
 * @return always <code>null</code>
 */
  public IJarmPropsId registerPartner(String partnerName, IJarmListener responderDelegate, IStatProps props)
  {
    // Nothing is registered, so a later deRegisterPartner for the same name still only logs and
    // returns false.
    LOC.errorT("The JTS doesn't support communication partners. So the calling of \"registerPartner(...\" method does't make any sense.");
   return null;
  }
/**
 * Communication partners are not supported; an error is logged.
 *
 * @param partnerName - as in registerPartner
 * @return always <code>false</code>
 */
  public boolean deRegisterPartner(String partnerName)
  {
    LOC.errorT("The JTS doesn't support communication partners. So the calling of \"deRegisterPartner(...\" method does't make any sense.");
    return false;
  }
 
}
