/*
 * A key made of a kbid and an objid. The kbid is required, while a missing objid is only logged as
 * a warning and then kept. Equality and hashing treat a null objid as a value in its own right.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.kb_oo_class_key;

public class kb_oo_class_key_imp
implements kb_oo_class_key
{
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(kb_oo_class_key_imp.class.getName());

  private Integer m_kbid  = null;
  private Integer m_objid = null;

  public kb_oo_class_key_imp (Integer kbid, Integer objid)
  {
    // A null kbid is rejected at once, since equals and hashCode call methods on it. A null objid
    // is allowed after the warning.
    if( kbid == null)
      throw new NullPointerException ("Constructor of kb_oo_class_key_imp: kbid not specified!");
    else if (objid == null)
    	logging.warningT ("Constructor of kb_oo_class_key_imp: objid not specified!");

    m_kbid  = kbid;
    m_objid = objid;

  }

    // implementation of the interface kb_oo_class_key

  @Override
public Integer kb_get_kbid  ()
  {
    return m_kbid;
  }

  @Override
public Integer kb_get_objid ()
  {
    return m_objid;
  }


  @Override
public boolean equals( Object rhs )
  {
    if ( rhs instanceof kb_oo_class_key_imp )
    {
      kb_oo_class_key_imp other_key = (kb_oo_class_key_imp) rhs;
      // Two keys with null objids are equal when their kbids match. A null objid never equals a
      // non-null one.
      return m_kbid.equals( other_key.kb_get_kbid() ) &&
             ( m_objid == null ? other_key.kb_get_objid() == null
                               : m_objid.equals( other_key.kb_get_objid() ) );
    }

    return false;
  }


  @Override
public int hashCode()
  {
    // XOR of both ids; a null objid contributes 0.
    return m_kbid.hashCode() ^ ( m_objid == null ? 0 : m_objid.hashCode() );
  }

  @Override
public String toString ()
  {
    // Prints both ids, for example "#[kb_oo_class_key: 5 null]" for a key with no objid.
    return "#[kb_oo_class_key: " + m_kbid + " " + m_objid + "]";
  }

} // class  kb_oo_class_key_imp
