/*
 * Gathers static helpers that keep no state of their own besides a logging handle: chunking and
 * null-tolerant checks on strings, UTF-16BE conversion, reflection-based hashing and dumping of
 * objects, equality that handles null and floating-point bit patterns, and text rendering of maps
 * and lists. calculateHashCode and toStringFor walk declared fields under the same filter,
 * skipping static and transient fields and names containing '$'. toStringFor recurses into each
 * field value and array element.
 */
package com.sap.custdev.projects.fbs.slc.util;

import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataUtil {

  /**
   * Receives the exceptions that calculateHashCode, toStringFor and lockSleep catch instead of
   * rethrowing.
   */
  private final static ILoggingHandle location = LoggingServiceFactory.getLoggingHandle(DataUtil.class);
  
  /**
   * Cuts str into consecutive pieces of at most maxLen characters, and a maxLen of zero or less
   * falls back to 200. Example: with 450 characters and maxLen 200, 450/200 = 2, plus one piece
   * for the remainder 50, giving [0,200), [200,400) and [400,450). An empty string yields an empty
   * array.
   */
  public static String[] split(String str, int maxLen) {

    if (maxLen <= 0) {
      maxLen = 200;
    }

    int origLen = str.length();
    int splitNum = origLen / maxLen ;
    if (origLen % maxLen > 0) { 
      splitNum++;
    }
    String[] splits = new String[splitNum];
    for (int i=0; i<splitNum; i++) { 
      int startPos = i * maxLen;
      int endPos = startPos + maxLen;
      if (endPos > origLen) {
        endPos = origLen;
      }
      String substr = str.substring(startPos, endPos);
      splits[i] = substr;
    }
    return splits;
  }


  /**
   * Compares ignoring case, and returns false if either side is null, so two nulls are not the
   * same here, unlike with areEqual(Object, Object).
   */
  public static boolean areStringSame(String o1, String o2) {
  
    if (o1 == null) {
      return false;
    }
    
    if (o2 == null) {
      return false;
    }
    
    return o1.equalsIgnoreCase(o2);
  
    
  
  
  }
  
  
  
  /**
   * Returns defaultVal for null, the empty string or "null" in any case, and otherwise the trimmed
   * input. The check runs before trimming, so " null " comes back as "null".
   */
  public static String replaceNull(String str, String defaultVal) {

    if (str == null || "".equals(str) || "null".equalsIgnoreCase(str.toString())) {
      return defaultVal;
    }
    return ((str.toString()).trim());
  }

  /**
   * Overloads are picked by static type, so a String, array or Map passed as Object lands here and
   * counts as empty only when null.
   */
  public static boolean isNullorEmpty(Object obj) {

    if (obj == null) {
      return true;
    } else if (obj instanceof Collection) {
      return (((Collection) obj).isEmpty());
    }

    return false;

  }

  public static boolean isNullorEmpty(Object[] obj) {

    if (obj == null) {
      return true;
    }

    return (obj.length == 0);

  }

  public static boolean isNullorEmpty(List lst) {

    if (lst == null) {
      return true;
    }

    return lst.isEmpty();

  }

  /**
   * Trims before testing, so "  NULL " is empty. hasAlphaNumericCharacters, hasSpaces and
   * isNumber(String) call this first.
   */
  public static boolean isNullorEmpty(String str) {

    if (str == null) {
      return true;
    } else if (str.trim().length() == 0) {
      return true;
    } else if (str.trim().equalsIgnoreCase("null")) {
      return true;
    }

    return false;

  }

  public static boolean isNullorEmpty(Map map) {

    if (map == null) {
      return true;
    }

    return map.isEmpty();

  }

  public static boolean isList(Object obj) {

    if (obj == null) {
      return false;
    } else if (obj instanceof List) {
      return true;
    }

    return false;
  }

  public static boolean isMap(Object obj) {

    if (obj == null) {
      return false;
    } else if (obj instanceof Map) {
      return true;
    }

    return false;
  }


  public static boolean isString(Object obj) {
    if (obj == null) {
      return false;
    } else if (obj instanceof String) {
      return true;
    }

    return false;
  }

  /**
   * Returns true only when every character is an ASCII letter or digit, so "ab1" is true and "ab
   * 1" is false. The word "null" gives false because isNullorEmpty rejects it.
   */
  public static boolean hasAlphaNumericCharacters(String str) {

    if (isNullorEmpty(str)) {
      return false;
    }

    boolean blnNumeric = true;

    char[] chr = null;

    if (str != null) {
      chr = str.toCharArray();
    }

    for (int i = 0; i < chr.length; i++) {
      if (chr[i] >= '0' && chr[i] <= '9') {
        blnNumeric = true;
      } else if (chr[i] >= 'A' && chr[i] <= 'Z') {
        blnNumeric = true;
      } else if (chr[i] >= 'a' && chr[i] <= 'z') {
        blnNumeric = true;
      } else {

        blnNumeric = false;
        break;
      }
    }
    return blnNumeric;
  }

  /**
   * Looks for the space character only. Because isNullorEmpty runs first, "   " gives false even
   * though it contains spaces.
   */
  public static boolean hasSpaces(String str) {

    if (isNullorEmpty(str)) {
      return false;
    }

    boolean blnNumeric = false;

    char[] chr = null;

    if (str != null) {
      chr = str.toCharArray();
    }

    for (int i = 0; i < chr.length; i++) {
      if (chr[i] == ' ') {
        blnNumeric = true;
        break;
      }
    }

    return blnNumeric;
  }

  public static boolean parseBoolean(String str) {

    if (str != null) {
      if ("T".equalsIgnoreCase(str) || "true".equalsIgnoreCase(str)) { return true; }
    }
    return false;
  }

  /**
   * It converts an array of bytes (encoded in UTF-16BE) into an equivalent String. If the array is null,
   * it returns null. If the decoding to UTF-16BE is not installed throws a MissingConfigurationExcpetion
   * 
   * @param value
   *          the array of bytes which is encoded in UTF-16BE
   * @return the UTF-16BE equivalent of the String
   */
  public static final String convertHEXUTF16BE2String(byte[] value) {

    final String ENCODING_UTF16BE = "UTF-16BE";
    if (value == null) {
      return null;
    }
    try {
      return new String(value, ENCODING_UTF16BE);
    } catch (UnsupportedEncodingException e) {
      String exc =
          "Converting to unicode String failed because "
              + "  encoding UTF-16BE is not installed. Please update your Java VM";

      throw new MissingConfigurationException(exc, e);
    }
  }

  /**
   * It converts a String into a byte array (encoded in UTF-16BE) array. If the String is null, it returns
   * an empty array. If the encoding to UTF-16BE is not installed throws a
   * MissingConfigurationExcpetion
   * 
   * @param value
   *          the string to be converted
   * @return the array of bytes (encoded in UTF-16BE) of the String
   */
  public static final byte[] convertString2HEXUTF16BE(String value) {

    final String ENCODING_UTF16BE = "UTF-16BE";

    String val = value;
    if (val == null) {
      val = "";
    }
    try {
      return val.getBytes(ENCODING_UTF16BE);
    } catch (UnsupportedEncodingException e) {
      String exc =
          "Converting to byte array failed because "
              + "encoding UTF-16BE is not installed. Please update your Java VM";

      throw new MissingConfigurationException(exc, e);
    }
  }
  
  public static final String  getPrintString(Object obj) {
  
     if (obj == null) {
       return "null";
      } 
    
     return obj.toString();
    
  }
  
  /**
   * Turns null and "00000000" into null and returns any other text unchanged, with no format
   * check, so "abc" passes through.
   */
  public static String checkDate(String dateStr) {
    String defStr = "00000000";
    
    if (dateStr == null) {
      return null;
    }
    
    if (dateStr.equals("00000000")) {
      return null;
    }
    
    return dateStr;
  }
  
  /**
   * Runs the same search as isContainedInArray but answers "Y" or "N". Because the match calls
   * array[i].equals(value), a null value never matches, and a null element throws
   * NullPointerException.
   */
  public static String isPresentInArray(String value, String[] array) {

    if (array == null) {
      return "N";
    }

    for (int i = 0; i < array.length; i++) {
      if (array[i].equals(value)) {
        return "Y";
      }
    }

    return "N";
  }

  public static boolean isContainedInArray(String value, String[] array) {

    if (array == null) {
      return false;
    }

    for (int i = 0; i < array.length; i++) {
      if (array[i].equals(value)) {
        return true;
      }
    }

    return false;
  }


  /**
   * Folds each declared field of the object's runtime class into the hash through one
   * HashCodeUtil.hash call per field, in getDeclaredFields order; inherited fields are not
   * visited. On IllegalAccessException the hash accumulated so far is returned, and null gives 0.
   */
  public static int calculateHashCode(Object obj) {

    if (obj == null) {
      return 0;
    }

    int hashCode = 0;

    Class clazz = obj.getClass();

    Field[] fields = clazz.getDeclaredFields();

    AccessibleObject.setAccessible(fields, true);

    int size = fields.length;

    Field field = null;

    try {
      for (int i = 0; i < size; i++) {
        field = fields[i];
        if (field.getName().indexOf('$') != -1) {
          continue;
        } else if (Modifier.isTransient(field.getModifiers())) {
          continue;
        } else if (Modifier.isStatic(field.getModifiers())) {
          continue;
        }
        hashCode = HashCodeUtil.hash(hashCode, field.get(obj));
      }
    } catch (IllegalAccessException ex) {
      location.traceThrowableT(500, ex.getMessage(), ex);
    }
    return hashCode;
  }



  /**
   * Wrapper types and String render through their own toString. Any other object renders as
   * ClassName{, a newline, then name:value; for each filtered field, with values rendered
   * recursively, then }.
   */
  public static String toStringFor(Object obj) {

    StringBuffer buffer = new StringBuffer();

    if (obj == null) {
      return "null";
    }

    Class clazz = obj.getClass();

    // For an array, the class name and each element, one per line, are appended first. The code
    // then falls through and appends the class name again with an empty {}, because array classes
    // declare no fields.
    if (clazz.isArray()) {
      int len = Array.getLength(obj);

      buffer.append(obj.getClass().getName());

      for (int j = 0; j < len; j++) {

        Object tempObj = Array.get(obj, j);

        buffer.append(toStringFor(tempObj));

        buffer.append(IIPCConstants.NEWLINE_CHAR);
      }
    }
    if (clazz.isPrimitive()) {
      return obj.toString();
    } else if (clazz == String.class) {
      return obj.toString();
    } else if (clazz == Integer.class) {
      return obj.toString();
    } else if (clazz == Boolean.class) {
      return obj.toString();
    } else if (clazz == Character.class) {
      return obj.toString();
    } else if (clazz == Byte.class) {
      return obj.toString();
    } else if (clazz == Short.class) {
      return obj.toString();
    } else if (clazz == Long.class) {
      return obj.toString();
    } else if (clazz == Float.class) {
      return obj.toString();
    } else if (clazz == Double.class) {
      return obj.toString();
    } else if (clazz == Void.class) {
      return obj.toString();
    }

    buffer.append(clazz.getName());

    buffer.append("{");

    buffer.append(IIPCConstants.NEWLINE_CHAR);

    try {
      Field[] fields = clazz.getDeclaredFields();

      AccessibleObject.setAccessible(fields, true);

      int size = fields.length;

      Field field = null;

      for (int i = 0; i < size; i++) {
        field = fields[i];
        if (field.getName().indexOf('$') != -1) {
          continue;
        } else if (Modifier.isTransient(field.getModifiers())) {
          continue;
        } else if (Modifier.isStatic(field.getModifiers())) {
          continue;
        }
        buffer.append(field.getName());
        buffer.append(":");
        buffer.append(toStringFor(field.get(obj)));
        buffer.append(";");
      }
    } catch (IllegalAccessException ex) {
      location.traceThrowableT(500, ex.getMessage(), ex);
    }
    buffer.append("}");

    return buffer.toString();

  }

  /**
   * Chosen when the static type is an object array. For {"a", 5} the lines are "[", "0 value: a",
   * "1 value: 5" and "]".
   */
  public static String toStringFor(Object[] obj) {

    StringBuffer buffer = new StringBuffer();

    if (obj == null) {
      return "null";
    }

    buffer.append("[");
    buffer.append(IIPCConstants.NEWLINE_CHAR);

    for (int i = 0; i < obj.length; i++) {
      buffer.append(i + " value: ");
      buffer.append(toStringFor(obj[i]));
      buffer.append(IIPCConstants.NEWLINE_CHAR);
    }

    buffer.append("]");

    return buffer.toString();
  }


  public static boolean areEqual(boolean aThis, boolean aThat) {

    return aThis == aThat;
  }

  public static boolean areEqual(char aThis, char aThat) {

    return aThis == aThat;
  }

  public static boolean areEqual(long aThis, long aThat) {

    /*
     * Implementation Note Note that byte, short, and int are handled by this method, through implicit
     * conversion.
     */
    return aThis == aThat;
  }


  /**
   * Compares bit patterns as Float.equals does, so NaN equals NaN while 0.0f and -0.0f differ. The
   * double overload below behaves the same way.
   */
  public static boolean areEqual(float aThis, float aThat) {

    return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat);
  }

  public static boolean areEqual(double aThis, double aThat) {

    return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat);
  }

  public static boolean areEqual(Object aThis, Object aThat) {

    return aThis == null ? aThat == null : aThis.equals(aThat);
  }

  public static boolean areEqual(Object[] aThis, Object[] aThat) {

    return aThis == null ? aThat == null : Arrays.equals(aThis, aThat);
  }

  /**
   * Returns true only for text that Integer.parseInt accepts, so "12" is true while "3000000000",
   * "1.5" and " 12" are false.
   */
  public static boolean isNumber(String str) {

    if (isNullorEmpty(str)) {
      return false;
    }

    try {
      Integer.parseInt(str);
      return true;
    } catch (NumberFormatException nfe) {
      return false;
    }

  }
  
  /**
   * The call to isNullorEmpty resolves to the Object overload, so the result is false for null and
   * true for any non-null Integer.
   */
  public static boolean isNumber(Integer integer) {

    if (isNullorEmpty(integer)) {
      return false;
    }

    try {
      integer.intValue();
      return true;
    } catch (NumberFormatException nfe) {
      return false;
    }

  }

  /**
   * Returns null instead of throwing when the indices fall outside the string or are reversed.
   * Only IndexOutOfBoundsException is caught, so a null str still throws.
   */
  public static String subString(String str, int startIndex, int endIndex) {
    String result = null;
    try {
      result = str.substring(startIndex, endIndex);
    } catch (IndexOutOfBoundsException ibe) {
      return null;
    }

    return result;
  }

  public static String subString(String str, int fromIndex) {
    String result = null;
    try {
      result = str.substring(fromIndex);
    } catch (IndexOutOfBoundsException ibe) {
      return null;
    }

    return result;
  }

  /**
   * Blocks the caller for 2000 ms. An interrupt ends the sleep early and is only logged, and
   * Thread.sleep has already cleared the interrupt status.
   */
  public static void lockSleep() {
    try {
      Thread.sleep(2000);
    } catch (InterruptedException e) {
      if (location.beError()) {
        location.errorT("Exception : " + e);
      }
    }
  }

  /**
   * Writes one "key = value" line per entry, in the map's key order, so a map of a to 1 gives "{a
   * = 1\n}". A null map gives "".
   */
  public static String getParameterToString(Map request) {
    if (null != request) {
      StringBuilder sb = new StringBuilder("{");

      Set t_set = request.keySet();

      Iterator itr = t_set.iterator();
      while (itr.hasNext()) {
        Object s = itr.next();
        sb.append(s);
        sb.append(" = ");
        sb.append(request.get(s));
        sb.append("\n");
      }
      return sb.append("}").toString();
    }
    return "";
  }

  public static <E> void addAll(Collection<E> c, E[] values, final boolean checkForNull) {
    if (isNullorEmpty(values) || null == c)
      return;
    for (E value : values) {
      if (checkForNull && (null == value))
        continue;
      c.add(value);
    }
  }
  
  public static String getNotNullToString(Object o) {
      return (o==null) ? "" : (o.toString());
  }
  
  /**
   * Puts each element between two newlines, so [x, y] gives "{\nx\n\ny\n}". A null element throws
   * NullPointerException from toString.
   */
  public static String getListToString(List list) {
    if (null != list) {
      StringBuilder sb = new StringBuilder("{");
      Iterator iterator = list.iterator();
      
      while (iterator.hasNext()) {
          sb.append("\n");
          Object s = iterator.next();
          sb.append(s.toString());
          sb.append("\n");
      }
      
      return sb.append("}").toString();
    }
  
    return "";  
  }
  
  
  public static String getListToSingleString(List list) {
    if (null != list) {
      StringBuilder sb = new StringBuilder("{");
      Iterator iterator = list.iterator();
      
      while (iterator.hasNext()) {
        Object s = iterator.next();
        sb.append(s.toString());
      }
      
      return sb.append("}").toString();
    }
  
    return "";  
  }

  /**
   * Writes each entry on its own line as key-value, so a then b gives "{\na-1\nb-2}". Null keys or
   * values print as "null".
   */
  public static String getMapToString(Map map) {
    if (null != map) {
      StringBuilder sb = new StringBuilder("{");
      Set keys = map.keySet();

      for (Object key : keys) {
        Object value = map.get(key);
        sb.append("\n");
        sb.append(key + "-" + value);
      }
      return sb.append("}").toString();
    }
    return "";
  }
  
  /**
   * With exactly one element, adds it to hasPartOfValues when it is not blank and returns that
   * same list. Any other length discards the passed list and returns a fixed-size Arrays.asList
   * view backed by values, which rejects add and remove.
   */
  public static List<String> ConvertStringsToArrayList(String[] values, List<String> hasPartOfValues) {
    if (values != null && values.length == 1) {
          for(String str : values){
          if(str != null && str.trim().length() > 0) {
          hasPartOfValues.add(str);
          }
    }
      } else {
          hasPartOfValues = Arrays.asList(values);
      }
    return hasPartOfValues;
  }
}
