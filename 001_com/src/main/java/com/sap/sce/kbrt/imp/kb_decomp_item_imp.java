/*
 * Holds one position of a decomposition: a position id, a part type, a position number string, a
 * sales-relevance flag and an allowed-count interval built from a minimum and maximum. Items are
 * ordered first by position number and then by position id. util_save writes a version marker, the
 * position id and, only for a nonzero id, the uid of the owning decomposition. kb_load reads a
 * position id, resolves the decomposition through the knowledge base behind the stream, and finds
 * the item by id. The id 0 is kept for the shared non-modelled item.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.language;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.int_value_imp;
import com.sap.sxe.util.xnumeric_bound;
import com.sap.sxe.util.xnumeric_interval;

import java.io.IOException;
import java.io.ObjectOutputStream;

public
class kb_decomp_item_imp implements kb_decomp_item, comparable
{
  /*package access ---------------------------------------------------------*/
  
  public static final kb_decomp_item_imp C_NON_MODELLED_ITEM =
    new kb_decomp_item_imp (new Integer(0), null, new Integer (0), 
                            new Integer (Integer.MAX_VALUE), "", true, null);
  
  
  /**
   * pos_min and pos_max are unboxed, so both must be non-null; decomp may be null only when pos_id
   * is 0, since util_save dereferences it for every other id.
   */
  kb_decomp_item_imp (Integer     pos_id, 
                      oo_class    part_type, 
                      Integer     pos_min, 
                      Integer     pos_max, 
                      String      pos_number_,
                      boolean     sales_relevant,
                      kb_decomp_imp decomp)
  {
    m_pos_id = pos_id;
    m_type   = part_type;
    m_pos_number = pos_number_;
    
    xnumeric_bound lower = new xnumeric_bound (int_value_imp.get_int_value (pos_min.intValue()), 
                                               2);
    xnumeric_bound upper = new xnumeric_bound (int_value_imp.get_int_value (pos_max.intValue()), 
                                               2);
    
    // The domain returned by kb_get_pos_domain spans pos_min to pos_max, e.g. min 1 and max 3 give
    // an interval from 1 to 3.
    m_domain = new xnumeric_interval (lower, upper);
    m_sales_relevant = sales_relevant;
    
    m_decomp = decomp;
  }
  
  
  /*public access ----------------------------------------------------------*/
  
  public boolean lt (Object o)
  {
    // A null or foreign argument fails the instanceof test and throws exc_not_reached rather than
    // returning false.
    if (o != null && o instanceof kb_decomp_item_imp) 
    {
      kb_decomp_item_imp rhs = (kb_decomp_item_imp) o;
      // String comparison is lexicographic, so "10" sorts before "2"; equal numbers fall through
      // to the id, so ("0010", id 5) is less than ("0010", id 7).
      int compare = m_pos_number.compareTo(rhs.m_pos_number);
      if (compare < 0) 
        return true;
      if (compare > 0) 
        return false;
      return m_pos_id.intValue() < rhs.m_pos_id.intValue();
    }
    else
      throw new exc_not_reached ();
  }

  
  public String kb_get_pos_number ()
  {
    return m_pos_number;
  }

  
  public Integer kb_get_pos_id ()
  {
    return m_pos_id;
  }

  
  public oo_class kb_get_type ()
  {
    return m_type;
  }

  
  public domain kb_get_pos_domain ()
  {
    return m_domain;
  }

  
  public boolean kb_sales_relevant_p ()
  {
    return m_sales_relevant;
  }

  
  /**
   * Yields the position number followed by the type text in parentheses, e.g. "0010(PUMP)"; m_type
   * must be non-null here.
   */
  public String expl_get_text (language lang)
  {
    String type_text = m_type.expl_get_text (lang);

    return m_pos_number + "(" + type_text + ")";
  }

  
  public String expl_get_text ()
  {
    String type_text = m_type.expl_get_text ();

    return m_pos_number + "(" + type_text + ")";
  }

  
  public String toString ()
  {
    return "#["
         +   "kb_decomp_item: pos_no = " + m_pos_number
         + "; pos_id = " + m_pos_id
         + "; type = " + m_type
         + "; domain = " + m_domain
         + "]";
  }

  
  public void util_save (ObjectOutputStream out) throws IOException
  {
    out.writeInt(3); // Version
    int pos_id = m_pos_id;
    out.writeInt(pos_id);
    // Only a nonzero id carries a decomposition uid, which matches kb_load reading a uid only
    // after a nonzero id.
    if (pos_id != 0)
    {
      out.writeUTF(m_decomp.kbrtx_get_uid());
    }
  }

  public static kb_decomp_item_imp kb_load(kb_object_input_stream in)
  throws IOException
  {
    int pos_id = in.readInt();
    if (pos_id == 0)
    {
      return C_NON_MODELLED_ITEM;
    }
    else
    {
      String decomp_id = in.readUTF();
      // The uid is resolved against the knowledge base attached to the input stream, so the stream
      // must carry the knowledge base that owns the decomposition.
      kbrti_internal kb = in.get_kb();
      
      kb_decomp_imp decomp = 
        (kb_decomp_imp)kb.kbrtx_decomposition_from_uid(decomp_id);
      
      if (!decomp.kbrtx_loaded_p())
      {
        decomp.kbrtx_set_loaded_p();
      }
      kb_decomp_item_imp decomp_item = 
        (kb_decomp_item_imp)decomp.kb_find_decomp_item(pos_id);
      
      // An id unknown to the resolved decomposition raises exc_not_reached instead of returning
      // null.
      if (decomp_item == null)
      {
        throw new exc_not_reached();
      }
      return decomp_item;
    }
  }

  
  /*private attributes -----------------------------------------------------*/
  
  private String              m_pos_number;
  private Integer             m_pos_id;
  private oo_class            m_type;
  private domain              m_domain;
  private boolean             m_sales_relevant;
  
  private kb_decomp_imp        m_decomp;
}
