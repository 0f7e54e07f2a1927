package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_design;
import com.sap.sce.kbrt.kb_design_group;
import com.sap.sce.kbrt.kb_design_group_seq;
import com.sap.sxe.sys.exc.exc_inconsistent_database;

/**
 *  a UI design with its design groups
 */
public class kb_design_imp implements kb_design
{
  
  protected static final int C_DEFAULT_DESIGN_GROUP_COUNT = 10;
  
  protected Integer                  m_uid;
  protected String                   m_design_name = null;
  protected kb_design_group_seq_imp  m_design_groups =
      new kb_design_group_seq_imp(C_DEFAULT_DESIGN_GROUP_COUNT);
  
  protected kbrti_internal           m_kb;

  /**
   * Constructor
   */
  public kb_design_imp(Integer uid, String design_name, kbrti_internal kb)
  {
    m_uid = uid;
    m_design_name = design_name;
    m_kb = kb;
  }
  
  /**
   * get id of a design. 
   * @return id of a design
   */
  public Integer get_id()
  {
    return m_uid;
  }
  
  /**
    * get name of a design.
    * @return name of a design
    */ 
  public String get_name()
  {
    return m_design_name;
  }

  /**
   * add a group to seq of design groups
   * @param design_group design group to be added
   */
  public void add_group(kb_design_group design_group)
  {
    // Groups are keyed by counter, so a group with a repeated counter shares its key with an
    // earlier one.
    m_design_groups.push(design_group.get_counter(), design_group);
  }

  /**
   * get design groups
   * @return design groups
   */
  public kb_design_group_seq get_groups()
  {
    if (m_design_groups == null) 
    {
      return kb_design_group_seq_imp.C_EMPTY;
    }
    return m_design_groups;
  }

  /**
   * get design group given key
   * @param key counter of a group
   * @return design group handle
   */
  public kb_design_group_imp get_group(Integer key)
  {
    // Takes the key as a counter, the key add_group used, not as a group id.
    Object result = m_design_groups.get(key);
    if (result == null)
    {
      // A missing group is treated as an inconsistent database, not as an absent value.
      throw new exc_inconsistent_database(
        "Design group with design id " 
        + get_id().toString()
        + "and group id " + key.toString()
        + "not found!");
    }
    return (kb_design_group_imp)result;
  }
  
  kb get_kb()
  {
    return m_kb;
  }

  /**
   * convers a design into a string
   * @return string representation of a design
   */
  public String toString()
  {
    return "#[ui design: " 
        +       get_name ()
        +       ")]";
  }
  
}
