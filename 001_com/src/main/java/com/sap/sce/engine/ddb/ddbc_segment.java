/*
 * Defines a closed set of named segment constants, each carrying a message index, an optional
 * conflict type and a serialization id. Saving writes the int 1 followed by the id, and util_load
 * maps a read id back to the matching constant. equals and hashCode compare only the id, so the id
 * is what identifies a segment both in memory and in stored data.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.cfg.cfg_object_input_stream;
import com.sap.sce.engine.stat_inst_conflict_type;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.tms.tmsi_segment;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/*
 * Classes represent tms segements 
 * that are only meant to store them in a tms_node
 * and not to work with them.
 */
public class ddbc_segment 
implements tmsi_segment, Serializable
{
  
  
  /**
   * The ids are part of saved data: changing any step shifts every later id, so older blobs would
   * load as a different segment or fail in util_load. The resulting values are 0, 2, 4, 6, 7, 8,
   * then by twos to 30, then 31, 32 and by twos to 40.
   */
  private static final int C_ROOT_CREATION_INT = 0;
  private static final int C_PART_CREATION_INT = C_ROOT_CREATION_INT + 2;
  private static final int C_AGGREGATION_INT = C_PART_CREATION_INT + 2;
  private static final int C_CLASS_INT = C_AGGREGATION_INT + 2;
  /**
   * A step of 1 still works, since only distinct values matter here; a duplicate would not compile
   * because these values are case labels in util_load.
   */
  private static final int C_AUTO_SPECIALIZATION_INT = C_CLASS_INT + 1;
  private static final int C_BOM_INT = C_AUTO_SPECIALIZATION_INT + 1;
  private static final int C_PO_INTERSECTION_INT = C_BOM_INT + 2;
  private static final int C_INITIAL_DOMAIN_INT = C_PO_INTERSECTION_INT + 2;
  private static final int C_EMPTY_DOMAIN_INT = C_INITIAL_DOMAIN_INT + 2;
  private static final int C_SINGLETON_DOMAIN_INT = C_EMPTY_DOMAIN_INT + 2;
  private static final int C_ENSURANCE_INT = C_SINGLETON_DOMAIN_INT + 2;
  private static final int C_EMPTY_INT = C_ENSURANCE_INT + 2;
  private static final int C_DECOMP_ITEM_INT = C_EMPTY_INT + 2;
  
  private static final int C_CSTIC_INT = C_DECOMP_ITEM_INT + 2;
  private static final int C_VALUE_CONFLICT_INT = C_CSTIC_INT + 2;
  private static final int C_STATIC_DOMAIN_CONFLICT_INT = C_VALUE_CONFLICT_INT + 2;
  private static final int C_RESTR_DOMAIN_CONFLICT_INT = C_STATIC_DOMAIN_CONFLICT_INT + 2;
  private static final int C_EXCLUDED_VALUE_CONFLICT_INT = C_RESTR_DOMAIN_CONFLICT_INT + 1;
  private static final int C_NIL_VALUE_CONFLICT_INT = C_EXCLUDED_VALUE_CONFLICT_INT +1;
  private static final int C_NIL_REQUIRED_CONFLICT_INT = C_NIL_VALUE_CONFLICT_INT +2;
  private static final int C_EMPTY_TYPE_CONFLICT_INT = C_NIL_REQUIRED_CONFLICT_INT +2;
  private static final int C_POS_DOMAIN_CONFLICT_INT = C_EMPTY_TYPE_CONFLICT_INT +2;
  private static final int C_EMPTY_POS_DOMAIN_CONFLICT_INT = C_POS_DOMAIN_CONFLICT_INT +2;
  
  
  
  
  
  
  
  /**
   * Root creation, part creation and initial domain share message index 624 but stay distinct,
   * because equality uses the serialization id.
   */
  public static final ddbc_segment C_ROOT_CREATION = 
    new ddbc_segment("ROOT_CREATION", 624, C_ROOT_CREATION_INT);
  
  
  public static final ddbc_segment C_PART_CREATION = 
    new ddbc_segment("PART_CREATION", 624, C_PART_CREATION_INT);
  
  
  public static final ddbc_segment C_AGGREGATION = 
    new ddbc_segment("AGGREGATION", 621, C_AGGREGATION_INT);
  
  
  public static final ddbc_segment C_CLASS = 
    new ddbc_segment("CLASSIFICATION", 618, C_CLASS_INT);

  
  public static final ddbc_segment C_AUTO_SPECIALIZATION =
   new ddbc_segment("AUTOMATIC_SPECIALIZATION", 683, C_AUTO_SPECIALIZATION_INT);
   
  
  public static final ddbc_segment C_BOM =
    new ddbc_segment("BOM", 619,C_BOM_INT);
  
  
  public static final ddbc_segment C_PO_INTERSECTION =
    new ddbc_segment("PO_INTERSECTION", 620, C_PO_INTERSECTION_INT);
  
  
  public static final ddbc_segment C_INITIAL_DOMAIN =
    new ddbc_segment("INITIAL_DOMAIN", 624, C_INITIAL_DOMAIN_INT);
  
  
  public static final ddbc_segment C_EMPTY_DOMAIN =
    new ddbc_segment("EMPTY_DOMAIN", 622,C_EMPTY_DOMAIN_INT );
  
  
  public static final ddbc_segment C_SINGLETON_DOMAIN =
    new ddbc_segment("SINGLETON_DOMAIN", 623, C_SINGLETON_DOMAIN_INT);
  
  
  /**
   * Segments built with the two-argument constructor get message index -1 and no conflict type.
   */
  public static final ddbc_segment C_ENSURANCE =
    new ddbc_segment("ENSURANCE", C_ENSURANCE_INT);  
  
  
  public static final ddbc_segment C_EMPTY =
    new ddbc_segment("EMPTY",C_EMPTY_INT);
  
  
  public static final ddbc_segment C_DECOMP_ITEM =
    new ddbc_segment("DECOMP_ITEM",C_DECOMP_ITEM_INT);
  
  
  public static final ddbc_segment C_CSTIC =
    new ddbc_segment("CSTIC",C_CSTIC_INT);
  
  
  
  
  
  
  
  
  
  
  /**
   * Conflict segments are the only ones given a stat_inst_conflict_type; ddb_get_conflict_type
   * returns null for all others.
   */
  public static final ddbc_segment C_VALUE_CONFLICT =
    new ddbc_segment("VALUE_CONFLICT",
      601,
      C_VALUE_CONFLICT_INT,
      stat_inst_conflict_type.C_VALUE_CONFLICT);
  
  
  public static final ddbc_segment C_STATIC_DOMAIN_CONFLICT =
    new ddbc_segment("STATIC_DOMAIN_CONFLICT",
      603,
      C_STATIC_DOMAIN_CONFLICT_INT,
      stat_inst_conflict_type.C_STATIC_DOMAIN_CONFLICT);
  
  
  /**
   * Shares message index 603 with C_STATIC_DOMAIN_CONFLICT but has its own id and conflict type.
   */
  public static final ddbc_segment C_RESTR_DOMAIN_CONFLICT =
    new ddbc_segment("RESTR_DOMAIN_CONFLICT",
      603,
      C_RESTR_DOMAIN_CONFLICT_INT,
      stat_inst_conflict_type.C_RESTR_DOMAIN_CONFLICT);
  
  
  public static final ddbc_segment C_EXCLUDED_VALUE_CONFLICT =
    new ddbc_segment("EXCLUDED_VALUE_CONFLICT",
      604,
      C_EXCLUDED_VALUE_CONFLICT_INT,
      stat_inst_conflict_type.C_EXCLUDED_VALUE_CONFLICT);
  
  
  public static final ddbc_segment C_NIL_VALUE_CONFLICT =
    new ddbc_segment("NIL_VALUE_CONFLICT",
      602,
      C_NIL_VALUE_CONFLICT_INT,
      stat_inst_conflict_type.C_NIL_VALUE_CONFLICT);
  
  
  public static final ddbc_segment C_NIL_REQUIRED_CONFLICT =
    new ddbc_segment("NIL_REQUIRED_CONFLICT",
      606,
      C_NIL_REQUIRED_CONFLICT_INT,
      stat_inst_conflict_type.C_NIL_REQUIRED_CONFLICT);
  
  
  public static final ddbc_segment C_EMPTY_TYPE_CONFLICT =
    new ddbc_segment("EMPTY_TYPE_CONFLICT",
      605,
      C_EMPTY_TYPE_CONFLICT_INT,
      stat_inst_conflict_type.C_EMPTY_TYPE_CONFLICT);
  
  
  public static final ddbc_segment C_POS_DOMAIN_CONFLICT =
    new ddbc_segment("POS_DOMAIN_CONFLICT",
      607,
      C_POS_DOMAIN_CONFLICT_INT,
      stat_inst_conflict_type.C_POS_DOMAIN_CONFLICT);
  
  
  public static final ddbc_segment C_EMPTY_POS_DOMAIN_CONFLICT =
    new ddbc_segment("EMPTY_POS_DOMAIN_CONFLICT",
      608,
      C_EMPTY_POS_DOMAIN_CONFLICT_INT ,
      stat_inst_conflict_type.C_EMPTY_POS_DOMAIN_CONFLICT);
  
  private String m_name;
  
  
  
  
  
  
  
  
  
  
  /**
   * Message index, or -1 when the segment was built without one.
   */
  private int m_t100_index;
  
  
  
  private stat_inst_conflict_type m_conflict_type;
  
  private int m_serialization_id; 
  
  
  
  /**
   * The constructors are private, so a new segment can only be added as a constant here, and it
   * needs a fresh id and a matching case in util_load.
   */
  private ddbc_segment(String name,
                       int t100_index,
                       int serialization_id,
                       stat_inst_conflict_type conflict_type)
                       {
    
    
    m_name = name;
    m_t100_index = t100_index;
    m_serialization_id = serialization_id;
    
    m_conflict_type = conflict_type;
  }
  
  private ddbc_segment(String name,int t100_index, int serialization_id)
  {
    this(name,t100_index, serialization_id, null);
  }
  
  private ddbc_segment(String name,int serialization_id)
  {
    this(name,-1,serialization_id);
  }              
  
  
  
  
  
  
  
  public stat_inst_conflict_type ddb_get_conflict_type()
  {
    return m_conflict_type;
  }
  
  public String toString()
  {
    return (m_name);
  }
  
  int ddbc_t100_index()
  {
    return (m_t100_index);
  }
  
  
  
  public void util_save(ObjectOutputStream out)
  throws IOException
  {
    
    
    
    
    // Two ints are written: the fixed 1 first, then the id.
    out.writeInt(1);
    out.writeInt(m_serialization_id);  
    
    
    
    
    
  }
  
  
  public static ddbc_segment util_load(cfg_object_input_stream in)
  throws IOException
  {
    
    
    
    
    
    // Only the id is read, so the leading 1 written by util_save must already be consumed; reading
    // it here would reach the default case, because 1 is no segment's id.
    int serialization_id = in.readInt();  
    switch(serialization_id)
    {
      case (C_ROOT_CREATION_INT) :
        return C_ROOT_CREATION;
      case (C_PART_CREATION_INT) :
        return C_PART_CREATION;
      case (C_AGGREGATION_INT) :
        return C_AGGREGATION;
      case (C_CLASS_INT) :
        return C_CLASS;
      case (C_AUTO_SPECIALIZATION_INT) :
        return C_AUTO_SPECIALIZATION;
      case (C_BOM_INT): 
        return C_BOM;
      case (C_PO_INTERSECTION_INT) :
        return C_PO_INTERSECTION;
      case (C_INITIAL_DOMAIN_INT ) :
        return C_INITIAL_DOMAIN;
      case (C_EMPTY_DOMAIN_INT ) :
        return C_EMPTY_DOMAIN;
      case (C_SINGLETON_DOMAIN_INT ) :
        return C_SINGLETON_DOMAIN;
      case (C_ENSURANCE_INT):
        return C_ENSURANCE;
      case (C_EMPTY_INT):
        return C_EMPTY;
      case (C_DECOMP_ITEM_INT ):
        return C_DECOMP_ITEM;
      case (C_CSTIC_INT):
        return C_CSTIC;
      case (C_VALUE_CONFLICT_INT):
        return C_VALUE_CONFLICT;
      case (C_STATIC_DOMAIN_CONFLICT_INT ) :
        return C_STATIC_DOMAIN_CONFLICT;
      case (C_RESTR_DOMAIN_CONFLICT_INT ) :
        return C_RESTR_DOMAIN_CONFLICT;
      case (C_EXCLUDED_VALUE_CONFLICT_INT ) :
        return C_EXCLUDED_VALUE_CONFLICT;
      case (C_NIL_VALUE_CONFLICT_INT) :
        return C_NIL_VALUE_CONFLICT;
      case (C_NIL_REQUIRED_CONFLICT_INT):
        return C_NIL_REQUIRED_CONFLICT;
      case (C_EMPTY_TYPE_CONFLICT_INT) :
        return C_EMPTY_TYPE_CONFLICT;
      case (C_POS_DOMAIN_CONFLICT_INT) :
        return C_POS_DOMAIN_CONFLICT;
      case (C_EMPTY_POS_DOMAIN_CONFLICT_INT ) :
        return C_EMPTY_POS_DOMAIN_CONFLICT;
      // An unknown id raises exc_not_reached instead of returning null.
      default:
        throw new exc_not_reached();
    }
  }
  
  
  
  public void tmsx_save_segment_to_blob(ObjectOutputStream out)
  throws IOException
  {
    // The TMS blob uses the same two-int format as util_save.
    util_save(out);
  }
  
  
  protected int ddbx_get_serialization_id()
  {
    return m_serialization_id;
  }
  
  
  /**
   * Compares ids only, so two distinct ddbc_segment objects with the same id, such as a copy made
   * by Java serialization, are equal.
   */
  public boolean equals(Object obj)
  {
    
    if(obj instanceof ddbc_segment)
    {
      ddbc_segment other = (ddbc_segment) obj;
      return ( this.m_serialization_id == other.ddbx_get_serialization_id() );
    }
    
    
    return false;
    
  }
  
  public int hashCode()
  {
    
    // Returns the id, which keeps hashing consistent with equals.
    return (this.m_serialization_id);
    
  }
  
}
