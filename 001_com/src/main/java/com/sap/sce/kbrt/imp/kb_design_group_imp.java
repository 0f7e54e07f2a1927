package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_design_group;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.hashtable;

/**
 *  An object of this class describes one group of a UI design of a knowledge base.
 */
public class kb_design_group_imp implements kb_design_group
{
  // Design Group Data
  protected Integer                   _m_design_id = null;
  protected Integer                   _m_group_id = null;
  /**
   * Localized texts keyed by language. expl_get_text(lang) falls back to the name when a language
   * is missing.
   */
  protected hashtable                 _m_text = new hashtable(4);      // stores key = languages, value = text
  protected Integer                   _m_counter = null;
  protected Boolean                   _m_comp = null;
  protected Boolean                   _m_s_sales = null;
  protected Boolean                   _m_s_engineering = null;
  protected Boolean                   _m_s_p_sales = null;
  protected Boolean                   _m_s_p_purchase = null;
  protected Boolean                   _m_s_p_engineer = null;
  protected kbrti_internal            _m_kb = null;
  /**
   * Created together with the group, so get_cstics never returns the empty sequence for a group
   * built here.
   */
  protected kb_cstic_seq_vec_imp      _m_cstics = new kb_cstic_seq_vec_imp();
  protected String                    _m_name = null;

  /**
   *  Constructor
   *  @param design_id      design Id of design group
   *  @param group_id       group Id 
   *  @param name           name of the group
   *  @param counter        counter
   *  @param comp           true if group belongs to components
   *  @param s_sales        true if group relevant for sales
   *  @param s_engineering  true if group relevant for engineering
   *  @param s_p_sales      true if group relevant for sales print
   *  @param s_p_purchase   true if group relevant for purchase print
   *  @param s_p_engineer   true if group relevant for engineering print
   *  @param knowledge_base the knowledge base
   */
  public kb_design_group_imp(Integer design_id, 
                             Integer group_id, 
                             String name,
                             Integer counter, 
                             Boolean comp,
                             Boolean s_sales,
                             Boolean s_engineering,
                             Boolean s_p_sales,
                             Boolean s_p_purchase,
                             Boolean s_p_engineer,
                             kbrti_internal knowledge_base)
  {
    _m_design_id     = design_id;
    _m_group_id      = group_id;
    _m_name          = name;
    _m_counter       = counter;
    _m_comp          = comp;
    _m_s_sales       = s_sales;
    _m_s_engineering = s_engineering;
    _m_s_p_sales     = s_p_sales;
    _m_s_p_purchase  = s_p_purchase;
    _m_s_p_engineer  = s_p_engineer;
    _m_kb            = knowledge_base;
  }

  /**
    *  get language dependent explanation text
    *  @return text of the design group in that language, or the default text
    */
  public String expl_get_text(
    language lang)
  {
    // When no text exists for the language, the result falls back to the name, then to the group
    // id.
    String text = (String)_m_text.find(lang);
    if (text != null)
    {
      return text;
    }
    return expl_get_text();
  }

  public String expl_get_text()
  {
    // An empty name counts as missing. If the group id is also null, this throws.
    if (_m_name != null && !_m_name.equals(""))
    {
      return _m_name;
    }
    return _m_group_id.toString();
  }
  
  /**
    * get design group Id 
    * @return design group Id
    */ 
  public Integer get_id()
  {
    return _m_group_id;
  }
  
  /**
   * get design group counter (for Ordering )
   * @return design group counter
   */ 
  public Integer get_counter()
  {
    return _m_counter;
  }
  
  /** 
    * get cstics in this group.
    * @return the cstics of this group
    */
  public kb_cstic_seq get_cstics()
  {
    if (_m_cstics == null) 
    {
      return kb_cstic_seq_imp.C_EMPTY;
    }
    return _m_cstics;
  }
  
  /**
    *  get component flag
    *  @return true if group belongs to components otherwise false
    */
  public Boolean get_comp()
  {
    return _m_comp;
  }
  
  /**
    *  get sales flag (true if group relevant for sales otherwise false)
    *  @return get sales flag
    */
  public Boolean get_s_sales()
  {
    return _m_s_sales;
  }
  
  /**
    * get engineering flag (true if group relevant for engineering otherwise false)
    * @return get engineering flag
    */
  public Boolean get_s_engineering()
  {
    return _m_s_engineering;
  }
  
  /**
    *  get sales print flag (true if group relevant for sales otherwise false)
    *  @return get sales print flag
    */
  public Boolean get_s_p_sales()
  {
    return _m_s_p_sales;
  }
  
  public void set_s_p_sales(Boolean in)
  {
      _m_s_p_sales = in;
  }
 
  /**
    * get purchase print flag (true if group relevant for purchase otherwise false)
    * @return get purchase print
    */
  public Boolean get_s_p_purchase()
  {
    return _m_s_p_purchase;
  }
  
  /**
    * get engineering print flag (true if group relevant for engineering otherwise false)
    * @return get engineering print
    */
  public Boolean get_s_p_enginnering()
  {
    return _m_s_p_engineer;
  }
  
  /**
   * adds a cstic 
   * @param cstic cstic
   */
  public void add_cstic(kbrti_cstic_internal cstic)
  {
    // Adds the cstic to the end of the sequence, in the order the calls arrive.
    _m_cstics.pushz(cstic);
  }

  /**
   * Unboxes three Boolean flags, so any null flag that is reached throws NullPointerException.
   * Evaluation stops at the first true flag.
   */
  public boolean is_print_relevant_p()
  {
    return get_s_p_sales() || get_s_p_purchase() || get_s_p_enginnering();
  }
}
