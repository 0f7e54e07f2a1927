/*
 * Represents one column condition of a table lookup: a characteristic, its binding (a single value
 * or a domain), the column index, and a selectivity used to order conditions. Arrays of these
 * queries are sorted by selectivity. They can be hashed with kbrtx_hash so that membership tests
 * go through a HashSet. The static isCoveredBy methods compare them to decide whether one set of
 * conditions lies inside another. Numeric values are hashed through bit masks that are static
 * state shared by every instance and set by setRoundingBits, so hashing and lookup must run under
 * the same masks.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.util.atomic_sequence_domain;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.numeric_domain;
import com.sap.sxe.util.numeric_value;
import com.sap.sxe.util.sequence_domain;
import com.sap.sxe.util.sequence_domain_element;
import com.sap.sxe.util.unconstrained_domain;
import com.sap.sxe.util.xnumeric_interval;
import com.sap.sxe.util.xnumeric_interval_domain;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;

/**
 * Natural order is ascending selectivity, so sorting puts the lowest selectivity value first.
 */
public class kbrtc_tab_column_query implements Comparable, Serializable {
  
  /**
   * Size sentinels returned by kbrtx_get_size: 0 for an unconstrained domain, -1 for a domain that
   * is not a sequence and so has no countable length.
   */
  public static final int   C_UNCONSTRAINED_SIZE    = 0;
  public static final int   C_UNDEFINED_SIZE        = -1;

  /**
   * Returned when the column reports zero values; every other computed selectivity is greater than
   * -1, so this one sorts before all of them.
   */
  private static final Float C_INFINITE             = new Float( -999999.0f);
  private static final Float C_ZERO                 = new Float( 0.0f);
  private static final Float C_NEUTRAL              = new Float( 1.0f);
  private static final int   C_DEFAULT_ROUNDING_BITS = 16; 
  /**
   * Mask of every bit except the sign; bits ANDed with it give 0 only for +0.0 and -0.0.
   */
  private static final long C_ZERO_COMPLEMENT       = 0x7fffffffffffffffL;
  
  /**
   * Static and shared by all instances; a value of 0 means setRoundingBits has not run yet.
   */
  private static long  m_remaining_bits = 0;
  private static long  m_rounding_bits = 0;
  private static float m_precision = 0;
  
  private int               m_column_index;
  private binding           m_binding;
  private HashSet           m_hashset;
  private Float             m_selectivity;
  private kb_cstic          m_cstic;
  
  public kbrtc_tab_column_query (binding  bnd, int col_index, kbrtc_tab_column_info column_info, kb_cstic cstic) {
    m_binding         = bnd;
    m_column_index    = col_index;
    m_cstic           = cstic;
    if (column_info != null) {
      m_selectivity = determineSelectivity (bnd, column_info);
    }
    else  {
      m_selectivity = C_NEUTRAL;
    }
    // Installs the default masks on the first construction only, so an earlier explicit
    // setRoundingBits call is kept.
    if (m_remaining_bits == 0) {
      setRoundingBits(C_DEFAULT_ROUNDING_BITS);
    }
  }
  
    /**
     * Matches by reference identity of the characteristic and returns the first hit, or null when
     * no query uses it.
     */
    public static kbrtc_tab_column_query get_tab_column_query_by_cstic(kbrtc_tab_column_query[] queries, kb_cstic cstic){
      for(int i=0; i<queries.length; i++){
	kbrtc_tab_column_query query=queries[i];
	if (cstic==query.kbrtx_get_cstic()) return query;
      }
      return null;
    }
    
    /**
     * kann vor dem Match_Test auf Verwendung des runden Hashwertes gesetzt werden
     * jedoch zusammen mit der Berechnung von M_remaining_bits
     */
    static public void setRoundingBits (int icount) {
      // Only the counts 17, 16, 15, 11, 7 and 3 have masks; the rounding mask covers the low count
      // bits of a double's bit pattern, and the remaining mask covers every bit above them.
      int count = icount;
      if (count == 17) {
        m_rounding_bits = 0x1ffff;
        // The int literal is negative, so widening it to long fills the upper 32 bits with ones,
        // and the mask keeps every bit above the rounded ones.
        m_remaining_bits = 0xfffe0000;
      } else if (count == 16) {
        m_rounding_bits = 0xffff;
        m_remaining_bits = 0xffff0000;
      } else if (count == 15) {
        m_rounding_bits = 0x7fff;
        m_remaining_bits = 0xffff8000;
      } else if (count == 11) {
        m_rounding_bits = 0x7ff;
        m_remaining_bits = 0xfffff800;
      } else if (count == 7) {
        m_rounding_bits = 0x7f;
        m_remaining_bits = 0xffffff80;
      } else if (count == 3) {
        m_rounding_bits = 0x7;
        m_remaining_bits = 0xfffffff8;
      } else { // Fallback: Count == 16 
        m_rounding_bits = 0xffff;
        m_remaining_bits = 0xffff0000;
        count = 16;
      }
      // Example: count 16 gives 37 / ln 10, about 16.07.
      int count_rel_bits = 53 - count;
      m_precision = (float) (count_rel_bits / Math.log(10));
    }

    static public float getPrecision() {
      return m_precision;
    }

    /**
     * First pass checks each constrained mQuery against the cQuery for the same characteristic. A
     * single value must be contained in mQuery, and for two domains both sizes must be defined and
     * mQuery must not be smaller. Second pass requires every element of a constrained cQuery
     * sequence to be in mQuery. Example: m = {1,2,3} and c = {2,3} give true; c = {2,4} fails at
     * 4.
     */
    public static boolean isCoveredBy (kbrtc_tab_column_query[] cQueries, kbrtc_tab_column_query[] mQueries) {
      for(int j=0; j<mQueries.length; j++){
        kbrtc_tab_column_query mQuery = mQueries[j];
        kb_cstic cstic = mQuery.kbrtx_get_cstic();
        binding mBinding = mQuery.kbrtx_get_binding();
        // Unconstrained mQuery conditions need no counterpart in this pass.
        if (!(mBinding instanceof unconstrained_domain)) {
          kbrtc_tab_column_query cQuery = get_tab_column_query_by_cstic(cQueries,cstic);
          if (cQuery == null) return false;
          binding cBinding = cQuery.kbrtx_get_binding();
          if (cBinding instanceof unconstrained_domain)
          /* Condition is covered by the database table, cannot match. */
            return false;
          // A non-domain binding other than a single value cannot be compared, so the answer is
          // false.
          if (!(cBinding instanceof domain)) {
            if (!(cBinding instanceof bdt_value)) {
              return false;
            }
            if (!mQuery.kbrtx_contains_value((bdt_value)cBinding)) return false;
          }            
          else { // Column Query only when both Sequences are (not-unconstrained-) finished
            /*
             * The sizes are compared here.
             * The Equal Test is performed in CQuery-Part
             */
            int mLength = mQuery.kbrtx_get_size();
            int cLength = cQuery.kbrtx_get_size();
            // Unconstrained or non-sequence sizes give no countable length, so the comparison is
            // refused.
            if (mLength == C_UNCONSTRAINED_SIZE || mLength == C_UNDEFINED_SIZE) return false;
            if (cLength == C_UNCONSTRAINED_SIZE || cLength == C_UNDEFINED_SIZE) return false;
            if (mLength < cLength) return false;
          }
        }
      }
      for(int i=0; i<mQueries.length; i++){
        kbrtc_tab_column_query mQuery=mQueries[i];
        kb_cstic cstic = mQuery.kbrtx_get_cstic();
        kbrtc_tab_column_query cQuery = get_tab_column_query_by_cstic(cQueries, cstic);
        if (cQuery != null) {
          binding cBinding = cQuery.kbrtx_get_binding();
          binding mBinding = mQuery.kbrtx_get_binding();
          // Runs only when both sides are constrained and the cQuery side is a sequence; other
          // pairs pass this loop unchecked.
          if (cBinding instanceof sequence_domain && !(cBinding instanceof unconstrained_domain)
              && !(mBinding instanceof unconstrained_domain)) { // Only sequence domains can be subsets of CQuery
            Enumeration dom=((sequence_domain)cBinding).elements();
            while (dom.hasMoreElements()) {
              sequence_domain_element el=(sequence_domain_element)dom.nextElement();
              if (el instanceof bdt_value) {
                if (!mQuery.kbrtx_contains_value((bdt_value)el)) return false;
              } 
              else if (el instanceof xnumeric_interval) {
                // An interval that reduces to one point is tested as a plain value; a wider
                // interval must be a member of mQuery's domain, which therefore has to be a
                // domain.
                sequence_domain_element el_singleton = ((xnumeric_interval)el).utilx_singleton_p();
                if (el_singleton != null) {
                  if (el_singleton instanceof bdt_value) {
                    if (!mQuery.kbrtx_contains_value((bdt_value)el_singleton)) return false;
                  }
                }
                else if (!(mBinding instanceof domain) || !((domain)mBinding).util_member_p(el)) return false;
              } else { // Something of Type sequence_domains, not of type xnumeric_interval - better return false
                return false;
              }
            }
          } 
        }
      }
      return true;
    }

    /**
     * Same two-pass scheme against simple class queries, each of which binds one value. A cQuery
     * holding a domain can therefore match only if it has exactly one element: sizes 0 and -1 are
     * refused, and any size above 1 fails 1 < cLength.
     */
    public static boolean isCoveredBy (kbrtc_tab_column_query[] cQueries, kb_class_query_seq pQueries) {
    
    Enumeration pEnum = pQueries.elements();
    while(pEnum.hasMoreElements()){
      kb_class_query pQuery=(kb_class_query)pEnum.nextElement();
      kb_cstic cstic = pQuery.kb_get_cstic();
      binding pBinding = pQuery.kb_get_binding();
      kbrtc_tab_column_query cQuery = get_tab_column_query_by_cstic(cQueries,cstic);
      if (cQuery == null) return false;
      binding cBinding = cQuery.kbrtx_get_binding();
      if (cBinding instanceof unconstrained_domain)
      /* Condition is covered by the database table, cannot match. */
          return false;
      if (!(cBinding instanceof domain)) {
        if (cBinding instanceof bdt_value) {
          // pBinding is cast to bdt_value here, so it must be a single value whenever the cQuery
          // binding is one.
          if (!((bdt_value)pBinding).equals((bdt_value)cBinding)) return false;
        } else {
          return false;
        }
      }            
      else { // Column Query only when both Sequences  are (not-unconstrained-) finished
        /*
         * PQuery is a simple query (size 1).
         * The Equal Test is performed in CQuery-Part
         */
        int pLength = 1;
        int cLength = cQuery.kbrtx_get_size();
        if (cLength == C_UNCONSTRAINED_SIZE || cLength == C_UNDEFINED_SIZE) return false;
        if (pLength < cLength) return false;
      }
    }
    // Second pass compares only single-value pQuery bindings; for those, the cQuery must equal
    // them directly or through its sole sequence element.
    pEnum = pQueries.elements();
    while(pEnum.hasMoreElements()){
      kb_class_query pQuery=(kb_class_query)pEnum.nextElement();
      kb_cstic cstic = pQuery.kb_get_cstic();
      kbrtc_tab_column_query cQuery = get_tab_column_query_by_cstic(cQueries, cstic);
      if (cQuery != null) {
        binding cBinding = cQuery.kbrtx_get_binding();
        binding pBinding = pQuery.kb_get_binding();
        if (!(cBinding instanceof unconstrained_domain)) {
          if (pBinding instanceof bdt_value) {
            if (cBinding instanceof bdt_value) {
              if (!pBinding.equals((bdt_value)cBinding)) return false;
            } else if (cBinding instanceof sequence_domain) {
                  if (((sequence_domain)cBinding).length() == 1) {
                    Enumeration dom=((sequence_domain)cBinding).elements();
                    while (dom.hasMoreElements()) { 
                      sequence_domain_element cel=(sequence_domain_element)dom.nextElement();
                      if (cel instanceof bdt_value) {
                        if (!pBinding.equals((bdt_value)cel)) return false; 
                      } 
                      else if (cel instanceof xnumeric_interval) {
                          // An interval element matches only if it collapses to a single value
                          // equal to pBinding.
                          sequence_domain_element del = ((xnumeric_interval)cel).utilx_singleton_p();
                          if (del == null) return false;
                          if (!pBinding.equals(del)) return false;
                      } else { // Something of Type sequence_domains, not of type xnumeric_interval - better return false
                        return false;
                      }
                    }
                  } else {
                    return false; // Return false in case of P = a, C={a, b} - A simple one. In P an equation, in C an subset of at least 2 elements
                  }
            } else {
              return false;
            }
          }
        }
      }
    }
    return true;
  }

    /**
     * Uses compareTo, so the array is ordered by ascending selectivity, and every element's
     * selectivity must be non-null.
     */
    public static void sortArray (kbrtc_tab_column_query[] queries) {
      Arrays.sort (queries);
    }
    
    /**
     * Selectivity is -1 plus domain size divided by the column's value count. Example: a two-value
     * domain on a column with 10 values gives -1 + 0.2 = -0.8. Single values and non-sequence
     * domains count as size 1, and an unconstrained domain (size 0) returns 0.
     */
    private static Float determineSelectivity(binding bnd, kbrtc_tab_column_info column_info) {
    int domain_size;
    if (bnd instanceof domain) {
      if (bnd instanceof unconstrained_domain) {
        domain_size = C_UNCONSTRAINED_SIZE;
      }
      else if (bnd instanceof atomic_sequence_domain) {
        domain_size = ((atomic_sequence_domain)bnd).length();
      }
      // Not Unconstrained an not an atomic_sequence -> must be a numeric_interval_domain
      else {
        domain_size = 1;
      }
    }
    else {
      domain_size = 1;
    } 
    if (domain_size == 0) return C_ZERO;
    int count_vals = column_info.kbrtx_get_count_vals();
    // Avoids division by zero; see C_INFINITE.
    if (count_vals == 0) return C_INFINITE;
    return new Float (-1 + (float)domain_size / (float)count_vals);
    }
    
    /**
     * Only constrained sequence domains qualify: atomic sequences, or interval domains whose
     * intervals all reduce to atomic values.
     */
    private static boolean hashable (binding bnd) {
      if (!(bnd instanceof domain))             return false;
      if (bnd instanceof unconstrained_domain)  return false;
      if (!(bnd instanceof sequence_domain))    return false;

      if (bnd instanceof xnumeric_interval_domain) {
        if (((xnumeric_interval_domain)bnd).util_atomic_sequence_p()) return true;
      }
      else if (bnd instanceof atomic_sequence_domain) return true;
      return false;
    }
    
    private static long getRoundingBits () {
      return m_rounding_bits;
    }

    private static long getRemainingBits () {
      return m_remaining_bits;
    }

    /**
     * Rebuilds m_hashset from the binding, or sets it to null when the binding is not hashable, in
     * which case kbrtx_contains_value falls back to util_member_p. The set is sized at 1.35 times
     * the domain length.
     */
    public void kbrtx_hash () 
    {
    if (!hashable(m_binding)) {
      m_hashset = null;
    } else {
      int domain_size = ((sequence_domain)m_binding).length();
      m_hashset = new HashSet((int) (domain_size * 1.35));
      if (m_binding instanceof xnumeric_interval_domain) {
        Enumeration e= ((sequence_domain)m_binding).elements();
        while (e.hasMoreElements()) {
          // Each element is taken as an interval and reduced to its single value; numeric ones are
          // stored as rounded Double keys, others as they are.
          sequence_domain_element el=((xnumeric_interval)e.nextElement()).utilx_singleton_p();
          if (el instanceof numeric_value) {
            double dval = ((numeric_value)el).util_get_value_as_float();
            addRoundedDoubleToHashSet(dval);
          }
          else {
            m_hashset.add (el);
          }
        }
      }
      else if (m_binding instanceof numeric_domain) {
          Enumeration e= ((sequence_domain)m_binding).elements();
          while (e.hasMoreElements()) {
            numeric_value el = (numeric_value)e.nextElement();
            double dval = el.util_get_value_as_float();
            addRoundedDoubleToHashSet(dval);
          }
      }
      else { // neither xnumeric_interval_domain nor numeric_domain
        Enumeration e= ((sequence_domain)m_binding).elements();
        while (e.hasMoreElements()) {
          m_hashset.add((sequence_domain_element)e.nextElement());
        }
      }
    }
  }
    
  public Float kbrtx_get_selectivity () 
  {
    return m_selectivity;
  }
  public int kbrtx_get_column_index () 
  {
    return m_column_index;
  }
  public binding  kbrtx_get_binding() 
  {
    return m_binding;
  }
  public HashSet  kbrtx_get_hashset() 
  {
    return m_hashset;
  }
  
  public kb_cstic kbrtx_get_cstic () 
  {
    return m_cstic;
  }
  
  /**
   * Example: an unconstrained binding gives 0, a single value gives 1, a non-sequence domain gives
   * -1, and {a,b,c} gives 3.
   */
  public int kbrtx_get_size () {
    if (m_binding instanceof unconstrained_domain) return C_UNCONSTRAINED_SIZE;
    if (!(m_binding instanceof domain)) return 1;
    if (!(m_binding instanceof sequence_domain)) return C_UNDEFINED_SIZE;
    return ((sequence_domain)m_binding).length();
  }
  public int  compareTo (Object obj) {
    if(obj instanceof kbrtc_tab_column_query) {
      kbrtc_tab_column_query q = (kbrtc_tab_column_query)obj;
      return kbrtx_get_selectivity().compareTo(q.kbrtx_get_selectivity());
    }
    // Comparing against any other type throws, as Comparable allows.
    throw new ClassCastException();
  }
  private boolean  has_hashset () 
  {
    return m_hashset != null;
  }
  public boolean kbrtx_contains_value (bdt_value value) 
  {
    // A non-domain binding is treated as a single value and compared by equality.
    if (!(m_binding instanceof domain)) {
      return value.equals((bdt_value)m_binding);
    }
    if (has_hashset())return hashset_contains_value(value);
    return ((domain)m_binding).util_member_p(value);
  }

  /**
   * Numeric values must go through the same transform as addRoundedDoubleToHashSet, because the
   * set holds transformed Double keys, not the original values.
   */
  private boolean  hashset_contains_value(bdt_value value)
  {
    if (value instanceof numeric_value) {
      double dbl = ((numeric_value)value).util_get_value_as_float();
      long bits  = Double.doubleToLongBits(dbl);
      // Low bits already zero: the value is looked up unchanged, with -0.0 mapped to +0.0 so that
      // both zeros share one key.
      if ((bits & getRoundingBits()) == 0) {
        if ((bits & C_ZERO_COMPLEMENT) == 0) {
          if (bits >>> 63 == 1) { // negative Zero converted to NonNegative
            bits = 0;
          }
        }
        return m_hashset.contains(new Double(Double.longBitsToDouble(bits)));
      } else {
        // Otherwise two neighbouring keys are derived, one with the low bits cleared and one with
        // extra low or next-higher bits set, depending on the sign bit. A hit on either key counts
        // as a match.
        long lowerBits, upperBits;
        if (bits >> 63 == 0) { // Positive
          lowerBits = bits & getRemainingBits();
          upperBits = bits | (getRoundingBits() + 1);
        } else {
          lowerBits = bits | (getRoundingBits() - 1);
          upperBits = bits & getRemainingBits();
        }
        return m_hashset.contains(new Double(Double.longBitsToDouble(upperBits))) 
        || m_hashset.contains (new Double(Double.longBitsToDouble(lowerBits))); 
      }
    } else {
      return m_hashset.contains(value) ;
    }
  }

  
  /**
   * Stores one key for a value whose rounded bits are already zero and two keys otherwise, exactly
   * mirroring hashset_contains_value.
   */
  private void addRoundedDoubleToHashSet(double dbl) {
    long bits  = Double.doubleToLongBits(dbl);
    if ((bits & getRoundingBits()) == 0) {
        if ((bits & C_ZERO_COMPLEMENT) == 0) {
          if (bits >>> 63 == 1) { // negative Zero converted to NonNegative
            bits = 0;
          }
        }
      m_hashset.add(new Double(Double.longBitsToDouble(bits)));
    } else {
      long lowerBits, upperBits;
      if (bits >> 63 == 0) { // Positive
        lowerBits = bits & getRemainingBits();
        upperBits = bits | (getRoundingBits() + 1);
      } else {
        lowerBits = bits | (getRoundingBits() - 1);
        upperBits = bits & getRemainingBits();
      }
      m_hashset.add(new Double(Double.longBitsToDouble(upperBits)));
      m_hashset.add(new Double(Double.longBitsToDouble(lowerBits)));
    }
  }
  
}
