package com.sap.sce.kbrt.util;

import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;

/**
 * Data object representing a match between an instance in one configuration
 * and the most similar instance in another configuration.
 */

public class instance_match implements comparable
{
  private Integer m_inst_1_id;
  private Integer m_inst_2_id;
  private double  m_similarity;
  
  /**
   * returns the ID of cfg_ext_inst of the first configuration
   * @return an <code>Integer</code> that is unique within the first configuration
   * used by <code>match_instances</code>
   * @see match_instances
   */
  public Integer get_inst_1_id()
  {
    return m_inst_1_id;
  }

  
  /**
   * returns the ID of cfg_ext_inst of the second configuration
   * @return an <code>Integer</code> that is unique within the second configuration
   * used by <code>match_instances</code>
   * @see match_instances
   */
  public Integer get_inst_2_id()
  {
    return m_inst_2_id;
  }

  
  /**
   * returns the similarity of the association represented by this object
   * @return a <code>double</code> between 0 and 1 indicating the degree of similarity.
   */
  public double get_similarity()
  {
    return m_similarity;
  }

  public void set_inst_1_id(Integer id)
  {
    m_inst_1_id = id;
  }

  public void set_inst_2_id(Integer id)
  {
    m_inst_2_id = id;
  }

  public void set_similarity(double s)
  {
    m_similarity = s;
  }

  
  /**
   * Orders matches only by the first instance id; ids must be set, else intValue() throws
   * NullPointerException. The similarity and second id are ignored, so two matches with equal
   * first ids compare as neither less than the other.
   */
  public boolean lt(Object o)
  {
    if ((o == null) || !(o instanceof instance_match))
    {
      throw new exc_illegal_type_arg("instance_match: lt " + o);
    }
    instance_match comp = (instance_match) o;
    return get_inst_1_id().intValue() < comp.get_inst_1_id().intValue();
  }
  
  public String toString()
  {
    // Shown as a truncated percentage, for example a similarity of 0.876 prints as 87%.
    return "#instance_match(" + m_inst_1_id + ", " + m_inst_2_id + " (" + (int) (100.0 * m_similarity) + "%))";
  }
}
