/*
 * Defines a closed set of four fact statuses, each with a display name and an integer id used for
 * serialization. deserialize maps an id back to the shared constant, and equality and hashing use
 * only the id, so deserialized statuses match the constants.
 */
package com.sap.sce.engine.ddb;

import com.sap.sxe.sys.exc.exc_not_reached;

import java.io.Serializable;

class ddbc_status 
  implements Serializable {


  private static final int C_CURRENT_INT = 0;
  private static final int C_DELETED_INT = 1;
  private static final int C_HIDDEN_INT = 2;
  private static final int C_SCREENED_INT = 3;

  static final ddbc_status C_CURRENT = new ddbc_status( "CURRENT", C_CURRENT_INT );
  static final ddbc_status C_DELETED = new ddbc_status( "DELETED", C_DELETED_INT );
  static final ddbc_status C_HIDDEN = new ddbc_status( "HIDDEN", C_HIDDEN_INT );
  static final ddbc_status C_SCREENED = new ddbc_status( "SCREENED", C_SCREENED_INT );

  private String m_name;
  private int m_serialization_id;

  private ddbc_status( String name, int id ) {
    m_name = name;
    m_serialization_id = id;
  }

  public String toString() {
    return m_name;
  }


  int serialization_id() {
    return m_serialization_id;
  }


  /**
   * Ids outside 0 to 3 throw exc_not_reached.
   */
  static ddbc_status deserialize( int id ) {
    switch( id ) {
    case C_CURRENT_INT : return C_CURRENT;
    case C_DELETED_INT : return C_DELETED;
    case C_HIDDEN_INT : return C_HIDDEN;
    case C_SCREENED_INT : return C_SCREENED;
    default : throw new exc_not_reached();
    }
  }


  public int hashCode() {
    return m_serialization_id;
  }

  /**
   * Compares ids only; a null status throws NullPointerException.
   */
  public boolean equals( ddbc_status status ) {
    return m_serialization_id == status.m_serialization_id;
  }

  public boolean equals( Object obj ) {
    if( obj instanceof ddbc_status )
      return equals( (ddbc_status) obj );
    else
      return false;
  }

}
