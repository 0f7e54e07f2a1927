/*
 * Holds a currency pair's notation code together with its date, and has no setters. The
 * constructor derives the direct and indirect flags once from the code. With a null code, it also
 * serves as the search probe that NotationObjectManager compares against cached entries by from
 * currency, to currency and date.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.INotation;
import com.sap.sxe.sys.SAPDate;

import java.io.Serializable;

//------------------------------------------------------------------------------
public class Notation implements INotation, Serializable {

  /** Direct notation */
  public static final String C_DIRECT_NOTATION       = "1";
  /** Indirect notation */
  public static final String C_INDIRECT_NOTATION     = "2";

  /**
   * Expected to be C_DIRECT_NOTATION or C_INDIRECT_NOTATION; any other value is kept as given.
   */
  private String             m_notation;
  private String             m_fromCurrency;
  private String             m_toCurrency;
  /**
   * This is the third sort key used by NotationComparator, after the two currencies.
   */
  private SAPDate            m_date;
  private boolean            m_directNotation        = false;
  private boolean            m_indirectNotation      = false;

  // ---------------------------------------------------------------------------

  /**
   * Instantiates a Notation
   */
  public Notation(String fromCurrency, String toCurrency, SAPDate date,
                    String notation)
  {
    m_notation     = notation;
    m_fromCurrency = fromCurrency;
    m_toCurrency   = toCurrency;
    m_date         = date;
    // A null or unknown code leaves both flags false, so e.g. code "3" gives a notation that is
    // neither direct nor indirect.
    if (m_notation != null && m_notation.equals(C_DIRECT_NOTATION)) {
      m_directNotation = true;
      m_indirectNotation = false;
    } else if (m_notation != null && m_notation.equals(C_INDIRECT_NOTATION)) {
      m_directNotation = false;
      m_indirectNotation = true;
    }
  }

  /**
   * @see com.sap.spe.conversion.INotation#getFromCurrency()
   */
  public String getFromCurrency()
  {
    return m_fromCurrency;
  }

  /**
   * @see com.sap.spe.conversion.INotation#getToCurrency()
   */
  public String getToCurrency()
  {
    return m_toCurrency;
  }

  /**
   * @see com.sap.spe.conversion.INotation#getDate()
   */
  public SAPDate getDate()
  {
    return m_date;
  }

  /**
   * @see com.sap.spe.conversion.INotation#getNotation()
   */
  public String getNotation()
  {
    return m_notation;
  }

  /**
   * @see com.sap.spe.conversion.INotation#isDirectNotation()
   */
  public boolean isDirectNotation()
  {
    return m_directNotation;
  }

  /**
   * @see com.sap.spe.conversion.INotation#isIndirectNotation()
   */
  public boolean isIndirectNotation()
  {
    return m_indirectNotation;
  }

}
