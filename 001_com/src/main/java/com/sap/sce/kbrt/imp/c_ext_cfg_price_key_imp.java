/*
 * A price key ties an instance id and a key string to a numeric factor, and can be ordered,
 * printed and serialized to XML. lt orders by instance id first, then by key. XML carries only the
 * key and the factor. On output the factor goes through getFactorAsChar15, which picks a format by
 * magnitude and sign so the text fits in 15 characters. On input a missing factor reads as 1.0.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.cfg_ext_price_key;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.util.xml.xml_serializable_element;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class c_ext_cfg_price_key_imp
  implements cfg_ext_price_key, comparable, xml_serializable_element
{
  //XML constants
  static final String C_XML_TAG_NAME = "PKEY";
  static final String C_XML_KEY = "KEY";
  static final String C_XML_FACTOR = "FACTOR";

  // members
  private Integer m_inst_id;
  private String m_key;
  private double m_factor;

  /**
   * US symbols fix the decimal separator to '.' whatever the default locale is.
   */
  private static DecimalFormatSymbols dfs = new DecimalFormatSymbols( Locale.US );

  /**
   * The five formats differ only in how many optional mantissa digits they allow. Choosing a
   * format with fewer digits leaves room for a longer exponent or a minus sign.
   */
  private static DecimalFormat C_DF_1 = new DecimalFormat( "0.0##########E0", dfs );
  private static DecimalFormat C_DF_2 = new DecimalFormat( "0.0#########E0", dfs );
  private static DecimalFormat C_DF_3 = new DecimalFormat( "0.0########E0", dfs );
  private static DecimalFormat C_DF_4 = new DecimalFormat( "0.0#######E0", dfs );
  private static DecimalFormat C_DF_5 = new DecimalFormat( "0.0######E0", dfs );

  /**
   * These bounds split the magnitude range into bands. Each band has a known exponent width, which
   * together with the sign decides the format.
   */
  private static double C_10_POW_PLUS_7 = Math.pow( 10, 7 );
  private static double C_10_POW_PLUS_10 = Math.pow( 10, 10 );
  private static double C_10_POW_PLUS_100 = Math.pow( 10, 100 );

  private static double C_10_POW_MINUS_3 = Math.pow( 10, -3 );
  private static double C_10_POW_MINUS_9 = Math.pow( 10, -9 );
  private static double C_10_POW_MINUS_99 = Math.pow( 10, -99 );

  /**
   * Convert factor to a char of length 15
   */
  public String getFactorAsChar15()
  {
    // NaN fails every comparison below, so it matches no branch and the method returns null.
    double abs_m_factor = Math.abs( m_factor );

    String factor = null;

    // The shared formats are not thread-safe, so all formatting happens under one class lock.
    synchronized( c_ext_cfg_price_key_imp.class )
    {

    // At 1e100 and above the exponent has three digits, so even positives use the shorter C_DF_3.
    if( abs_m_factor >= C_10_POW_PLUS_100 )
    {
      if( m_factor >= 0 )
      {
        factor = C_DF_3.format( m_factor );
      }
      else
      {
        factor = C_DF_4.format( m_factor );
      }

    }
    else if( abs_m_factor >= C_10_POW_PLUS_10 )
    {
      if( m_factor >= 0 )
      {
        factor = C_DF_2.format( m_factor );
      }
      else
      {
        factor = C_DF_3.format( m_factor );
      }

    }
    else if( abs_m_factor >= C_10_POW_PLUS_7 )
    {
      // For 1e7 up to but excluding 1e10 the exponent is one digit, so positives can use C_DF_1.
      // Example: 12345678.9 formats as "1.23456789E7". A negative value uses C_DF_2 to make room
      // for the minus sign.
      if( m_factor >= 0 )
      {
        factor = C_DF_1.format( m_factor );
      }
      else
      {
        factor = C_DF_2.format( m_factor );
      }

    }
    else if( ( C_10_POW_PLUS_7 > abs_m_factor ) && ( abs_m_factor >= C_10_POW_MINUS_3 ) )
    {
      // Double.toString prints plain decimal notation in exactly this band, 1e-3 up to but
      // excluding 1e7. Cutting to 15 characters therefore only drops trailing fraction digits,
      // without rounding. Example: 1.0/3 gives "0.3333333333333333", which is cut to
      // "0.3333333333333".
      factor = Double.toString( m_factor );
      factor = factor.substring( 0, Math.min( factor.length(), 15 ) );
    }
    else if( ( C_10_POW_MINUS_3 > abs_m_factor ) && ( abs_m_factor > C_10_POW_MINUS_9 ) )
    {
      // Below 1e-3 the exponent is written as "E-" plus one digit (down to "E-9"), so positives
      // use C_DF_2 and negatives use C_DF_3.
      if( m_factor >= 0 )
      {
        factor = C_DF_2.format( m_factor );
      }
      else
      {
        factor = C_DF_3.format( m_factor );
      }

    }
    else if( ( C_10_POW_MINUS_9 >= abs_m_factor ) && ( abs_m_factor > C_10_POW_MINUS_99 ) )
    {
      // The exponent here has two digits after "E-", so one more mantissa digit is dropped than in
      // the band above.
      if( m_factor >= 0 )
      {
        factor = C_DF_3.format( m_factor );
      }
      else
      {
        factor = C_DF_4.format( m_factor );
      }

    }
    else if( C_10_POW_MINUS_99 >= abs_m_factor )
    {
      // This band includes zero, which formats as "0.0E0". Three-digit negative exponents need the
      // fewest mantissa digits, so positives use C_DF_4 and negatives use C_DF_5.
      if( m_factor >= 0 )
      {
        factor = C_DF_4.format( m_factor );
      }
      else
      {
        factor = C_DF_5.format( m_factor );
      }
    }
    }

    return factor;
  }


  protected c_ext_cfg_price_key_imp()
  {}


  protected c_ext_cfg_price_key_imp( Integer inst_id, String key, double factor )
  {
    m_inst_id = inst_id;
    m_key = key;
    m_factor = factor;
  }


  protected c_ext_cfg_price_key_imp( c_ext_cfg_price_key_imp extPriceKey )
  {
    m_inst_id = extPriceKey.get_inst_id();
    m_key = extPriceKey.get_key();
    m_factor = extPriceKey.get_factor();
  }


  // interface implementation
  public Integer get_inst_id()
  {
    return m_inst_id;
  }


  public String get_key()
  {
    return m_key;
  }


  public double get_factor()
  {
    return m_factor;
  }


  public void set_inst_id( Integer inst_id )
  {
    m_inst_id = inst_id;
  }


  // comparable
  public boolean lt( Object o )
  {
    if( null == o || !( o instanceof c_ext_cfg_price_key_imp ) )
    {
      throw new exc_illegal_type_arg(
          "c_ext_cfg_price_key_imp: lt " + o );
    }

    c_ext_cfg_price_key_imp rhs = (c_ext_cfg_price_key_imp) o;
    // Instance ids decide the order first; the key strings are compared only when the ids are
    // equal.
    int k = m_inst_id.intValue() - rhs.get_inst_id().intValue();

    if( k < 0 )
    {
      return true;
    }
    if( k > 0 )
    {
      return false;
    }

    // Equal ids and equal keys make lt false in both directions, so the two keys count as neither
    // less than the other.
    k = m_key.compareTo( rhs.get_key() );

    return ( k < 0 );
  }


  public String toString()
  {
    StringBuffer result = new StringBuffer();

    result.append( "price_key(" );
    result.append( m_inst_id );
    result.append( ", " );
    result.append( m_key );
    result.append( ", " );
    result.append( String.valueOf( m_factor ) );
    result.append( ")" );

    return result.toString();
  }


  // XML Serialization
  public void util_load_from_xml_element( Element el ) throws IOException, NumberFormatException
  {
    m_key = el.getAttribute( C_XML_KEY );
    String factor = el.getAttribute( C_XML_FACTOR );
    // DOM getAttribute returns an empty string for a missing attribute, so an absent factor
    // defaults to 1.0. A non-numeric factor throws NumberFormatException.
    if( factor.length() == 0 )
    {
      m_factor = 1.0;
    }
    else
    {
      m_factor = Double.valueOf( factor );
    }
  }


  public Element util_to_xml_element( Document doc )
  {
    Element result = doc.createElement( C_XML_TAG_NAME );
    result.setAttribute( C_XML_KEY, m_key );
    // The instance id is not written, and util_load_from_xml_element does not read one, so it has
    // to be set separately with set_inst_id.
    result.setAttribute( C_XML_FACTOR, getFactorAsChar15() );
    return result;
  }


  // statics
  public static boolean cfg_ext_equivalent( cfg_ext_price_key pk1, cfg_ext_price_key pk2, int detail )
  {
    // Equivalence ignores both the instance id and detail. It compares the key text and requires
    // the two factors to be exactly equal as doubles.
    return pk1.get_key().equals( pk2.get_key() ) &&
        pk1.get_factor() == pk2.get_factor();
  }
}
