package com.sap.sxe.tms.imp;

import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.tms.tmsi_author;
import com.sap.sxe.tms.tmsi_knowledge_type;
import com.sap.sxe.tms.tmsi_segment;
import com.sap.sxe.util.imp.persistent_object;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;

public class tmsc_owner
implements
  persistent_object,
  Serializable
{

  /**
   * Owners without a specific author store this sentinel; tms_get_author maps it back to null.
   */
  public static final tmsc_author C_NULL_AUTHOR = new tmsc_author( "Null Author" );

  public static final int C_TMS_FACTORY_ID = 0;

  /**
   * Size of the knowledge type hashtable.
   */
  protected static final int C_KNTYPE_HASHTABLE_SIZE = 16;


  /**
   * Size of the segment hashtable.
   */
  protected static final int C_SEGMENT_HASHTABLE_SIZE = 4;


  /**
   * Size of the authors hashtable.
   */
  protected static final int C_AUTHOR_HASHTABLE_SIZE = 4;


  // ------------------------------------------------
  // Elemental fields.
  // ------------------------------------------------
  private tmsi_knowledge_type m_kntype;


  private tmsi_segment  m_segm;


  private tmsi_author  m_author;

  /**
   * Starts as the empty list, so a new owner has no justifications.
   */
  protected  cons_cell m_justifications = cons_cell.C_NIL ;

  protected int m_uid;

  /**
   * Factory instance.
   */
  public static final tmsc_owner C_FACTORY = new tmsc_owner();


  // ------------------------------------------------
  // Access methods.
  // ------------------------------------------------
  /**
   * ctor.
   */
  protected tmsc_owner( tmsi_knowledge_type kntype, tmsi_segment segm, tmsi_author author,  tmsc tms )
  {

    m_kntype = kntype;
    m_segm = segm;
    m_author = author;

    // The uid counter is read and post-incremented, so each registered owner takes the next uid.
    // Example: when the counter is 5, this owner gets 5 and the counter becomes 6.
    if (  tms != null ) // null for illegal null owner
    {
      int uid = tms.m_owner_uid++;
      tms.m_owners.push( new Integer ( uid ), this );
      m_uid = uid ;
    }
  }

  protected tmsc_owner( tmsi_knowledge_type kntype, tmsi_segment segm, tmsi_author author,  int uid, tmsc tms )
  {

    m_kntype = kntype;
    m_segm = segm;
    m_author = author;
    // The uid is supplied by the caller and the tmsc counter is not advanced, so the caller must
    // avoid clashes with fresh uids.
    m_uid = uid ;

    if ( tms != null ) // null for tmsc_owner_input_stream factories
    {
      tms.m_owners.push( new Integer (m_uid ), this );
    }
  }

  // default ctor used to create factory instances
  protected tmsc_owner() {}



  public tmsi_knowledge_type tms_get_knowledge_type()
  {
    return m_kntype;
  }


  public tmsi_segment tms_get_segm()
  {
    return m_segm;
  }


  public tmsi_author tms_get_author()
  {
    // This requires m_author to be non-null; owners built by the factory constructor would fail
    // here.
    return ( m_author.equals( C_NULL_AUTHOR ) ) ? null
      : m_author;
  }

  // ------------------------------------------------
  // Serialization and Persistance.
  // ------------------------------------------------
  /**
   * Saves an owner factory id
   */
  protected  void util_save_factory( ObjectOutputStream out ) throws IOException
  {
    out.writeInt( C_TMS_FACTORY_ID );
  }


  /**
   * Saves this object to the specified output stream.
   * <p>
   *
   * @param out output stream.
   */
  @Override
  public void util_save( ObjectOutputStream out )  throws IOException
  {
    // The write order must match utilx_load: knowledge type id, segment, author, then the factory
    // id.
    out.writeUTF( m_kntype.tms_serialization_id() );
    m_segm.util_save( out );
    m_author.util_save( out );

    util_save_factory ( out );
  }


  /**
   * Restores an owner from the specified input stream.
   * <p>
   *
   * @param in input stream.
   */
  protected static tmsc_owner utilx_load( tmsc tmsc, ObjectInputStream in )
                                 throws IOException, ClassNotFoundException
  {
      // Cast reference on instance of tmsc_object_input stream
      tmsc_object_input_stream tms_in = (tmsc_object_input_stream) in;

      // Read object properties from specialized tmsc_object_input_stream
      tmsi_knowledge_type kntype = tms_in.tmsx_load_knowledge_type();
      tmsi_segment segm = tms_in.tmsx_load_segment();
      tmsi_author author = tms_in.tmsx_load_author();
      tmsc_owner factory = tms_in.tmsx_load_owner_factory();

      // Find or created corresponding instance and return it
      return tmsc.tms_find_or_create_owner( kntype, segm, author, factory );
  }

  /**
   * Creates and returns an object which is similar to this owner
   */
  protected tmsc_owner tms_create_tmsc_owner( tmsi_knowledge_type kntype, tmsi_segment segm, tmsi_author auth, tmsc tmsc )
  {
    return new tmsc_owner( kntype, segm, auth, tmsc );
  }

  /**
   * Get knowledge types of tmsc
   */
  public Enumeration tms_get_kntypes( tmsc tmsc )
  {
    return tmsc.m_kntypes.keys();
  }


  /**
   * Get segments of knowledge type for tmsc
   */
  public Enumeration tms_get_segments( tmsc tmsc, tmsi_knowledge_type kntype  )
  {
    hashtable segment_hash = tmsc.tmsx_find_kntype_segments( kntype );
    if ( segment_hash == null ) throw new exc_not_found( "tms_get_segments: No knowledge type "+kntype );
    return segment_hash.keys();
  }


  public final boolean tms_remove_owner_p( tmsc tmsc )
  {
    hashtable segment_hash = tmsc.tmsx_find_kntype_segments( m_kntype );
    if ( segment_hash == null ) throw( new exc_not_reached() );
    hashtable authors_hash = (hashtable) segment_hash.find( m_segm );
    if ( authors_hash == null ) throw( new exc_not_reached() );
    // The author key is deleted through tms_get_author, so the null-author sentinel is stored
    // under null. Empty author and segment tables are removed in turn.
    authors_hash.delete( tms_get_author() );
    if ( authors_hash.length() == 0 )
    {
      segment_hash.delete( m_segm );
      if ( segment_hash.length() == 0 )
      {
        tmsc.m_kntypes.delete( m_kntype );
      }
    }
    return true;
  }

  /**
   * Localised exact authorwise owner matching without including inheritance.
   */
  protected boolean tmsx_matches_owner_p( tmsi_knowledge_type kntype, tmsi_segment segm, tmsi_author author )
  {
    // A null argument acts as a wildcard for that field.
    if ( author != null &&
         ! author.equals( m_author ) )
    {
      return false;
    }

    if ( segm != null &&
         ! segm.equals( m_segm ) )
    {
      return false;
    }

    if ( kntype != null &&
         ! kntype.equals( m_kntype ) )
    {
      return false;
    }

    return true;
  }


  /**
   * Localised inherited matching of some owner to that actual owner instance.
   */
  protected boolean tmsx_matches_owner_p( tmsc_owner owner )
  {

    if ( owner == null ) return true;

    // An owner without an author matches every owner with the same knowledge type and segment; an
    // owner with an author must be equal.
    if ( owner.tms_get_author() == null )
    {
      return tmsx_matches_owner_p( owner.tms_get_knowledge_type(),
                                   owner.tms_get_segm(),
                                   null );
    }
    else
    {
      return equals( owner );
    }
  }


  /**
   * Authorwise owner matching including inheritance.
   *
   * @return True if the owner matches, false else.
   */
  public boolean tms_matches_owner_p( tmsc_owner owner  )
  {
    return tmsx_matches_owner_p( owner );
  }

  /**
   * Creates and returns an object which is similar to this owner but with
   * a different uid
   */
  protected  tmsc_owner tms_create_tmsc_owner_with_uid( tmsi_knowledge_type kntype, tmsi_segment segm, tmsi_author auth, int uid, tmsc tmsc )
  {
    return new tmsc_owner( kntype, segm, auth, uid, tmsc );
  }


  public int tms_owner_uid()
  {
    return m_uid;
  }

  public void tms_retract_all_justifications( tmsc tmsc )
  {
    if ( tmsc == null ) throw new  exc_illegal_type_arg( "tms_retract_all_justifications: "+
                                                           "arg tmsc must be specified" );
    if ( m_kntype == null || m_segm == null ) throw new exc_internal_error( "tms_retract_all_justifications: "+
                                "illegal generic owner"+this );


    // A generic owner with no author retracts the justifications of every owner registered under
    // its knowledge type and segment, including itself.
    if ( tms_get_author() == null )
      // not a unique author token: do all associated author specific owners recursively
    {
      hashtable segms_hash = tmsc.tmsx_find_kntype_segments( m_kntype );
      if ( segms_hash == null ) throw new exc_internal_error( "tms_retract_all_justifications: "+
                                  "no kntype entry - owner: "+this+" does not fit tms instance: "+tmsc );

      hashtable authors_hash = (hashtable) segms_hash.find( m_segm );
      if ( authors_hash == null ) throw new exc_internal_error( "tms_retract_all_justifications: "+
                                "no segm entry: owner: "+this+" does not fit tms instance: "+tmsc );
      Enumeration owners = authors_hash.elements();
      while ( owners.hasMoreElements())
      {
        tmsc_owner o = (tmsc_owner)owners.nextElement();
        o.tmsx_retract_all_justifications( tmsc );
      }
    }
    else // specific owner tmsc_owner
    {
      tmsx_retract_all_justifications( tmsc );
    }
  }

  protected void tmsx_retract_all_justifications( tmsc tmsc )
  {
    // Each retraction removes its justification from this owner's list. The loop walks the
    // enumeration taken at the start, which relies on the list being persistent.
    Enumeration jsts = m_justifications.elements() ;
    while ( jsts.hasMoreElements() )
    {
      tmsc_justification j = (tmsc_justification)jsts.nextElement() ;
      j.tmsx_retract_justification( tmsc ) ;
    }
  }

  // ------------------------------------------------
  // Justification -> Owner reference management
  // ------------------------------------------------
  public void pushJustificationIntoOwner( tmsc_justification j )
  {
    // cons prepends and returns a new list, so the field has to be reassigned.
    m_justifications = m_justifications.cons( j );
  }


  public void deleteJustificationFromOwner( tmsc_justification j )
  {
    m_justifications = m_justifications.delete( j );
  }


}
