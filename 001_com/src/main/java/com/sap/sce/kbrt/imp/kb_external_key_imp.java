/*
 * Holds the external identity of a knowledge base: logical system, name, version, organisation id,
 * usage and active flag. All values are fixed at construction and read back through getters
 * without change, except that a null logical system is stored as an empty string.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_external_key;

public class kb_external_key_imp implements kb_external_key
{
   private String m_logsys;
   private String m_name;
   private String m_version;
   private String m_kb_orgid;
   private Integer m_kb_usage;
   private boolean m_kb_active;


   public kb_external_key_imp( 
      String logsys, String name, String version, String kb_orgid,
      Integer kb_usage, boolean kb_active )
   {
   	// Only the logical system is normalised, so kb_logsys never returns null; the other strings
   	// and the usage may still be null.
   	if ( logsys != null )
      	 m_logsys = logsys;
   	else
   	  m_logsys = "";	
   	 
      m_name = name;
      m_version = version;
      m_kb_orgid = kb_orgid;
      m_kb_usage = kb_usage;
      m_kb_active = kb_active;
   }

   public String kb_logsys() { return m_logsys; }
   public String kb_name() { return m_name; }
   public String kb_version() { return m_version; }
   public Integer kb_usage() { return m_kb_usage; }
   public String kb_orgid() { return m_kb_orgid; }
   public boolean kb_active() { return m_kb_active; }
}
