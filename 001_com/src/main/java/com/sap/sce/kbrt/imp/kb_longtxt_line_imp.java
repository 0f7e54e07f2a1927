/*
 * Holds one line of a long text: a line id, the text and a format tag, with value equality over
 * all three fields.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_longtxt_line;

public class kb_longtxt_line_imp
 implements kb_longtxt_line 
{
  private Integer m_lineid = null;
  private String  m_line   = null;
  private String  m_textform   = null;


  public kb_longtxt_line_imp ( Integer lineid , String line , String textform )
  {
    m_lineid  = lineid;
    // A null text is stored as an empty string, so kb_get_line returns "" rather than null.
    if (line == null)
      m_line  = "";   // m_line never should be null
    else
      m_line = line;
    m_textform = textform;
  }

  @Override
public boolean equals ( Object o )
  {
    if ( o instanceof kb_longtxt_line )
    {
      kb_longtxt_line_imp tmp_line = (kb_longtxt_line_imp) o;
      // Objects.equals counts two nulls as equal, so lines whose id or format is null still
      // compare field by field.
      return ( java.util.Objects.equals( m_lineid, tmp_line.m_lineid ) &&
               java.util.Objects.equals( m_line, tmp_line.m_line ) &&
               java.util.Objects.equals( m_textform, tmp_line.m_textform ) );
    }
    else
      return false;
  }

  @Override
public int hashCode ()
  {
    return m_lineid.hashCode() ^
           m_line.hashCode() ^
           m_textform.hashCode();
  }


    @Override
	public String toString ()
  {
    return "[lineid="   + m_lineid +
          ",line="     + m_line   +
          ",textform=" + m_textform +
          "]";
  }


  // accessors inherited from kb_longtxt_line

  @Override
public Integer kb_get_lineid ()
  {
    return m_lineid;
  }

  @Override
public String  kb_get_line   ()
  {
    return m_line;
  }

  @Override
public String  kb_get_textform   ()
  {
    return m_textform;
  }

} // class kb_longtxt_line_imp
