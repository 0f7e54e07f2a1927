package com.sap.sce.front.base;

import com.sap.sce.kbrt.cfg_ext_cstic_val;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
* The class <code>ExtCstic</code> represents a characteristic in
*  a particular instance in a configuration.
*/
public class ExtCstic implements Serializable {

  /**
   * A single blank is the engine's author code for a value that the user set.
   */
  public static final String AUTHOR_USER = " ";
  /**
   * This tolerance is in the subnormal double range. In practice only values that parse to the
   * same double, or differ by a few ulps near zero, count as equal numbers.
   */
  private static final double EPS = 3.2379e-319; 

  private ExtInstance _inst;
  private Vector _sceCstics;
  private String[] _values;
  private String[] _langdep;
  private String[] _author;
  
  /**
   * One ExtCstic gathers every value row that has the same characteristic name within one
   * instance. The first row supplies the name and text.
   */
  ExtCstic(ExtInstance inst, cfg_ext_cstic_val val) {
    _inst = inst;
    _sceCstics = new Vector();
    _sceCstics.addElement(val);
    _values = null;
    _langdep = null;
    _author = null;
  }

 /**
  * Returns the instance this cstic belongs to.
  */
  public ExtInstance getInstance() {
    return _inst;
  }

 /**
  * Returns the name of the cstic.
  */
  public String getName() {
    return ((cfg_ext_cstic_val) _sceCstics.firstElement()).get_charc();
  }

 /**
  * Returns the language dependent name of the characteristic.
  */
  public String getLangDependentName() {
    return ((cfg_ext_cstic_val) _sceCstics.firstElement()).get_charc_txt();
  }

 /**
  * Returns the value of a multivalued characteristic as
  * a string; the single values are sorted and separated by
  * the field delimiter of {@link CsticType}.
  * <p><b>Important: </b>If single values contain the delimiter itself,
  * the returned string cannot be split up cleanly.
  */
  public String getValue() {
    // Values are sorted by String order and duplicates collapse, so "2.0" and "10.0" sort as
    // strings with "10.0" first. An empty cstic gives "".
    TreeSet sortedValues = new TreeSet();
    _ensureValues();
    StringBuffer valueBuffer = new StringBuffer();
    char sep = CsticType.getFieldDelimiter();
    for (int i = 0; i < _values.length; i++) {
      sortedValues.add(_values[i]);
    }
    Iterator i = sortedValues.iterator();
    if (i.hasNext()) {
      valueBuffer.append((String) i.next());
    }
    while (i.hasNext()) {
      valueBuffer.append(sep);
      valueBuffer.append((String) i.next());
    }
    return valueBuffer.toString();
  }

 /**
  * Returns the list of all values that are assigned to a cstic.
  * The array is ordered corresponding to the ordering of authors
  * that returned by {@link #getAuthors}. I.e. this array is
  * not sorted but ordered in the sequence that the single values
  * have been added to the configuration.
  */
  public String[] getValues() {
    _ensureValues();
    return _values.clone();
  }

  private void _ensureValues() {
    if (_values == null) {
      _values = new String[_sceCstics.size()];
      int i = 0;
      Enumeration e = _sceCstics.elements();
      while (e.hasMoreElements()) {
        cfg_ext_cstic_val val = (cfg_ext_cstic_val) e.nextElement();
        // Values that look numeric are rewritten to Java's canonical double form, for example "+5"
        // becomes "5.0" and "1e2" becomes "100.0". Raw and normalized values can therefore differ.
        _values[i] = normalizeSingleValue(val.get_value(), null);
        i++;
      }
    }
  }

 /**
  * Returns the names of the values of a multivalued characteristic as
  * a string, separated by the field delimiter of {@link CsticType}
  * in the sequence the values have been added.
  * <p><b>Important: </b>If single names contain the delimiter itself,
  * the returned string cannot be split up cleanly.
  */
  public String getValueLangDependentName() {
    _ensureLangDependentNames();
    StringBuffer valueBuffer = new StringBuffer();
    char sep = CsticType.getFieldDelimiter();
    for (int i = 0; i < _langdep.length; i++) {
      if (i > 0) {
        valueBuffer.append(sep);
      }
      valueBuffer.append(_langdep[i]);
    }
    return valueBuffer.toString();
  }

 /**
  * Returns the names of the values that are assigned to a cstic.
  * The array is ordered corresponding to the ordering of authors
  * that returned by {@link #getAuthors}. I.e. this array is
  * not sorted but ordered in the sequence that the single values
  * have been added to the configuration.
  */
  public String[] getValueLangDependentNames() {
    _ensureLangDependentNames();
    return _langdep.clone();
  }

  private void _ensureLangDependentNames() {
    if (_langdep == null) {
      _langdep = new String[_sceCstics.size()];
      int i = 0;
      Enumeration e = _sceCstics.elements();
      while (e.hasMoreElements()) {
        cfg_ext_cstic_val val = (cfg_ext_cstic_val) e.nextElement();
        _langdep[i] = val.get_value_txt();
        i++;
      }
    }
  }

  void addValue(cfg_ext_cstic_val value) {
    // A value from another instance is silently ignored. Otherwise the caches are cleared so that
    // they rebuild with the new value.
    if (_inst.getId().equals(value.get_inst_id())) {
      _sceCstics.addElement(value);
      _values = null;
      _langdep = null;
      _author = null;
    }
  }

 /**
  * Returns the authors of the single assignments of a cstic.
  * The array is ordered corresponding to the ordering of values
  * that is returned by {@link #getValues}. I.e. this array is
  * not sorted but ordered in the sequence that the single values
  * have been added to the configuration.
  * <p>This method returns the SCE author codes, i.e. the cstic
  * values assigned by a user have &quot; &quot; as author.
  * Use {@link #AUTHOR_USER} to figure out which value is assigned
  * by user.
  * @see #AUTHOR_USER
  */
  public String[] getAuthors() {
    _ensureAuthors();
    return _author.clone();
  }

  private void _ensureAuthors() {
    if (_author == null) {
      _author = new String[_sceCstics.size()];
      int i = 0;
      Enumeration e = _sceCstics.elements();
      while (e.hasMoreElements()) {
        cfg_ext_cstic_val val = (cfg_ext_cstic_val) e.nextElement();
        _author[i] = val.get_author();
        i++;
      }
    }
  }

 /**
  * Returns <code>true</code> if the value has been assigned by
  * the user and <code>false</code> otherwise (note that unassigend
  * values do not belong to a cstic)
  * @param value the value for which to check if it is user owned
  */
  public boolean isValueUserOwned(String value) {
    _ensureAuthors();
    _ensureValues();
    // With duplicate values, only the author of the first occurrence counts. Values are compared
    // after normalization, so the argument must be in normalized form too.
    for (int i = 0; i < _values.length; i++) {
      if (_values[i].equals(value)) {
        return _author[i].equals(AUTHOR_USER);
      }
    }
    //if the value is not in this cstic
    return false;
  }

 /**
  * Checks whether the assigned values of the cstic equal
  * the values of another cstic.
  * @param other the other cstic against which the check is performed
  * @return <code>true</code>, if and only if the values of the cstics are equal
  */
  public boolean equalsCstic(ExtCstic other) {
    if (!getName().equals(other.getName())) {
      return false;
    }
    String[] values = getValues();
    String[] otherValues = other.getValues();
    // getValues always returns an array, so both null branches are never reached.
    if (values == null && otherValues == null) {
      return true;
    }
    else if (values == null || otherValues == null) {
      return false;
    }
    else {
      if (values.length != otherValues.length) {
        return false;
      }
      // The comparison ignores multiplicity: {a,a,b} and {a,b,b} have the same length and compare
      // as equal.
      TreeSet otherSet = new TreeSet(new Comparator() {
        public int compare(Object o1, Object o2) {
          String s1 = (String) o1;
          String s2 = (String) o2;
          return s1.compareTo(s2);
        }
      });
      for (int i = 0; i < otherValues.length; i++) {
        otherSet.add(otherValues[i]);
      }
      for (int i = 0; i < values.length; i++) {
        if (!otherSet.contains(values[i])) {
          return false;
        }
      }
      return true;
    }
  }

  public static boolean isSingleValueEqual(String s1, String s2, CsticType type) {
    if (type != null) {
      // typed
      if (type.isDomainA(275)) { // numeric check
        return isSingleValueEqualNumber(s1, s2);
      }
      else { // default handling
        return s1.equals(s2);
      }
    }
    else {
      // untyped
      if (isLikelyANumber(s1) && isLikelyANumber(s2)) {
        // number check
        return isSingleValueEqualNumber(s1, s2);
      }
      else {
        // default handling
        return s1.equals(s2);
      }
    }    
  }
  
  public static String normalizeSingleValue(String s, CsticType type) {
    if (type != null) {
      // typed
      if (type.isDomainA(275)) { // numeric check
        return normalizeNumber(s);
      }
      else { // default handling
        return s;
      }
    }
    else {
      // untyped
      if (isLikelyANumber(s)) {
        // number check
        return normalizeNumber(s);
      }
      else {
        // default handling
        return s;
      }
    }
  }
  
  /**
   * Null or empty input never counts as a number.
   */
  private static final boolean isLikelyANumber(String s) {
    if (s != null && s.length() > 0) {
      char ch = s.charAt(0);
      return ch == '+' || ch == '-' || Character.isDigit(ch);
    }
    else {
      return false;
    }
  }
  
  private static final boolean isSingleValueEqualNumber(String s1, String s2) {
    try {
      double d1 = Double.parseDouble(s1);
      double d2 = Double.parseDouble(s2);
      return Math.abs(d1 - d2) < EPS;
    }
    catch (NumberFormatException e) {
      // not parseable, compare as strings
      return s1.equals(s2);
    }
  }  

  private static final String normalizeNumber(String s) {
    try {
      double d = Double.parseDouble(s);
      return Double.toString(d);
    }
    catch (NumberFormatException e) {
      return s;
    }
  }  
}
