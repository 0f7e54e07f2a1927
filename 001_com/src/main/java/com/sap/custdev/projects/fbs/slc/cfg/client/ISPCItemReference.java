/*
 * Holds a serializable pair of document id and item id, plus a connection key that is assigned
 * only through its setter. Equality and hashing compare all three fields and treat null as a
 * value, so equal ids with different connection keys are still unequal. The no-argument
 * constructor leaves every field null until the setters or init run.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.io.Serializable;

public class ISPCItemReference implements Serializable
{
  protected String ispcDocumentId;
  protected String ispcItemId;
  
  /**
   * Neither constructor nor init assigns this field, yet it takes part in equals and hashCode.
   */
  private String connectionKey;
  
  public ISPCItemReference( String documentId, String itemId )
  {
    this.ispcDocumentId = documentId;
    this.ispcItemId = itemId;
  }
  
  public ISPCItemReference ()
  {
  }

  public String getConnectionKey ()
  {
    return connectionKey;
  }

  public void setDocumentId ( String newDocumentId )
  {
    this.ispcDocumentId = newDocumentId;
  }

  public String getDocumentId ()
  {
    return this.ispcDocumentId;
  }

  public void setItemId ( String newItemId )
  {
    this.ispcItemId = newItemId;
  }

  /**
   * @return Returns the ispcItemId.
   */
  public String getItemId ()
  {
    return ispcItemId;
  }

  /**
   * Initializes itself
   * 
   * @param ispcItemReference ISPCItemReference which is initializing this
   */
  public void init( ISPCItemReference ispcItemReference )
  {
    // A null argument throws NullPointerException here. The connection key is not copied, so the
    // result can differ from its source under equals.
    this.ispcDocumentId = ispcItemReference.getDocumentId();
    this.ispcItemId = ispcItemReference.getItemId();
  }


  public void setConnectionKey ( String connectionKey )
  {
    this.connectionKey = connectionKey;
  }

  
  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode ()
  {
    final int prime = 31;
    int result = 1;
    // Each null field adds 0, so with all three fields null the result is ((1*31)*31)*31 = 29791.
    result = prime * result + ( ( connectionKey == null ) ? 0 : connectionKey.hashCode() );
    result = prime * result + ( ( ispcDocumentId == null ) ? 0 : ispcDocumentId.hashCode() );
    result = prime * result + ( ( ispcItemId == null ) ? 0 : ispcItemId.hashCode() );
    return result;
  }

  
  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals ( Object obj )
  {
    if ( this == obj )
    {
      return true;
    }
    if ( obj == null )
    {
      return false;
    }
    // Exact class comparison means a subclass instance never equals a plain instance, even when
    // all fields match.
    if ( getClass() != obj.getClass() )
    {
      return false;
    }
    ISPCItemReference other = ( ISPCItemReference ) obj;
    if ( connectionKey == null )
    {
      if ( other.connectionKey != null )
      {
        return false;
      }
    }
    else if ( !connectionKey.equals( other.connectionKey ) )
    {
      return false;
    }
    if ( ispcDocumentId == null )
    {
      if ( other.ispcDocumentId != null )
      {
        return false;
      }
    }
    else if ( !ispcDocumentId.equals( other.ispcDocumentId ) )
    {
      return false;
    }
    if ( ispcItemId == null )
    {
      if ( other.ispcItemId != null )
      {
        return false;
      }
    }
    else if ( !ispcItemId.equals( other.ispcItemId ) )
    {
      return false;
    }
    return true;
  }
  
  
}
