package com.sap.util.monitor.jarm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The partners registered with JARM. Each TaskMonitor tells the active partners of the requests
 * and components it measures; the configuration key "jarm/partner/exclude" set to "all"
 * deactivates them.
 */
public class JarmRegistration {

  /**
   * Guarded by the class lock, since every method that touches it is static synchronized.
   */
  private static final List partners = new ArrayList();

  private static boolean partnersActive = true;

  /**
   * Registers a partner.
   *
   * @return false if the listener is already registered
   */
  public static synchronized boolean registerPartner(String listenerName, IJarmListener listener) {
    // Compares by identity. The same listener object counts once whatever its name, while an equal
    // but distinct listener is added again.
    for (Iterator it = partners.iterator(); it.hasNext();) {
      if (((PartnerItem) it.next()).listener == listener) {
        return false;
      }
    }
    // A new partner takes the current state, so one registered after a deactivation starts
    // inactive.
    partners.add(new PartnerItem(partnersActive, listenerName, listener));
    return true;
  }

  /**
   * Activates the partners unless the exclusion is ConfMonitor.SWITCHON.
   */
  static synchronized void adjustPartners(int partnerExclusion) {
    // Only SWITCHOFF activates. Every other exclusion value deactivates, not just SWITCHON.
    partnersActive = partnerExclusion == ConfMonitor.SWITCHOFF;
    for (Iterator it = partners.iterator(); it.hasNext();) {
      ((PartnerItem) it.next()).active = partnersActive;
    }
  }

  /**
   * Gives the task monitor the active partners.
   */
  static synchronized void copyPartners(TaskMonitor monitor) {
    ArrayList active = new ArrayList();
    for (Iterator it = partners.iterator(); it.hasNext();) {
      PartnerItem item = (PartnerItem) it.next();
      if (item.active) {
        active.add(item);
      }
    }
    monitor.partnersSize = active.size();
    // With one active partner it goes in partner. Two or more go in partnersList. With none, both
    // stay null and partnersSize tells which case applies.
    monitor.partner = active.size() == 1 ? (PartnerItem) active.get(0) : null;
    monitor.partnersList = active.size() > 1 ? active : null;
  }
}
