/*
 * Static helpers for null and emptiness checks, splitting strings and taking substrings,
 * converting between strings and UTF-16BE bytes, and building reflection-based hash codes and text
 * dumps of objects. The reflective methods walk an object's declared instance fields, skipping
 * transient, static and '$'-named fields. They log access failures to the class trace location
 * instead of throwing. toStringFor recurses into field values and array elements, so nested
 * objects print as nested braces. The String overload of isNullorEmpty is reused by the character
 * checks and by isNumber, so null, blank and "null" strings are turned away before any scan or
 * parse.
 */
package com.sap.custdev.projects.fbs.slc.util;

import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The DataUtil class provides supporting utility methods.
 */
public class DataUtil {

    /**
     * Trace location that both reflective methods use to log IllegalAccessException at error
     * severity.
     */
    private static Location location = Location.getLocation(DataUtil.class);

    /**
     * Split the string into consecutive substrings of at most maxLen characters.
     * A non-positive maxLen falls back to 200.
     * 
     * @param str  
     * @param maxLen for each substring output array
     * @return the substrings in order
     */
    public static String[] split (String str,int maxLen){
        if(maxLen <=0){
            maxLen=200;
        }
        int origLen=str.length();
        // Example: a 450-character string with maxLen 200 gives 2 full pieces plus a remainder of
        // 50, so 3 slots. An empty string gives an empty array. A null str throws
        // NullPointerException at length().
        int splitNum = origLen/maxLen;
        int remain = origLen%maxLen;
        if(remain > 0){
            splitNum= splitNum +1;
        }
        String [] splits = new String[splitNum];
        int startPos = 0;
        int endPos=0;
        for(int i=0;i<splitNum;i++){
            startPos = i*maxLen;
            endPos = startPos + maxLen;
            // Only the last piece can run past the end, and it is clipped to the string length. In
            // the example above, piece 3 spans 400 to 450.
            if( endPos > origLen){
                endPos = origLen;
            }
            String substr = str.substring(startPos,endPos);
            splits[i]=  substr;
        }
        return splits;

    }
    /**
    * Compares two strings, ignoring case. If either input string is null,
    * returns false.
    * 
    * @param o1 The first string.
    * @param o2 The second string.
    * @return Whether the two strings are equal.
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
    * Description:
    * It will return defaultVal in case if str is null or empty or "null",
    * otherwise the trimmed str
    * @param str
    * @param defaultVal
    * @return
    */
   public static String replaceNull(String str, String defaultVal){

         // A string of only blanks does not match here, so it comes back trimmed to an empty
         // string instead of defaultVal. " null " with spaces also slips past and returns "null".
         if (str == null ||"".equals(str) || "null".equalsIgnoreCase(str.toString())) {
               return defaultVal ;
         } else {
               return str.toString().trim();
         }
   }

         /**
          * Check if the object is null
          * @param obj
          * @return true if null or false
          */

        public static boolean isNullorEmpty(Object obj) {
          // This overload only tests for null. A String, array, List or Map whose static type is
          // Object lands here rather than in its own overload.
          if(obj ==null){
            return true;
          }

          return false;

        }

         /**
          * Check if the array is null or empty
          * @param obj
          * @return true is empty or false
          */

        public static boolean isNullorEmpty(Object[] obj) {
          if(obj ==null){
            return true;
          }
          return obj.length==0;

        }

   /**
    * Check if the list is null or empty
    * @param lst
    * @return true is empty or false
    */

    public static boolean isNullorEmpty(List lst) {
          if(lst ==null){
            return true;
          }

          return lst.isEmpty();

        }

    /**
     * Treats null, whitespace-only text and any case of "null" after trimming as empty. For
     * example, "  Null " counts as empty.
     */
    public static boolean isNullorEmpty(String str) {
          if(str ==null){
            return true;
          }
          if(str.trim().length()==0){
            return true;
          }
          if(str.trim().equalsIgnoreCase("null")){
                 return true;
          }
          return false;

        }

    /**
     * Check if the map is null or empty
     * @param map
     * @return true is empty or false
     */

        public static boolean isNullorEmpty(Map map) {
          if(map ==null){
            return true;
          }

          return map.isEmpty();

        }

        /**
         * Check if the object is a List
         * @param obj
         * @return true if it is a List or false
         */

            public static boolean isList(Object obj) {
              if(obj !=null && obj instanceof List ){
                return true;
              }
              return false;

            }

            /**
             * Check if the object is a Map
             * @param obj
             * @return true if it is a Map or false
             */

                public static boolean isMap(Object obj) {
                  if(obj !=null && obj instanceof Map ){
                    return true;
                  }

                  return false;

                }

                /**
                 * Check if the object is a String
                 * @param obj
                 * @return true if it is a String or false
                 */

                    public static boolean isString(Object obj) {
                      if(obj !=null && obj instanceof String ){
                        return true;
                      }

                      return false;

                    }

          /**
           *  Return true if the string contains only letters A-Z, a-z and digits else false
           *
           * @param str
           * @return boolean
           */
          public static boolean hasAlphaNumericCharacters(String str) {
                // Blank and "null" strings return false before the scan. Without this check,
                // "null" would pass as alphanumeric.
                if(isNullorEmpty(str)){
                      return false;
                }
                boolean blnNumeric = true;
                char chr[] = null;
                if (str != null) {
                      chr = str.toCharArray();
                }
                for (int i = 0; i < chr.length; i++) {
                      // Any character outside the three ASCII ranges ends the scan with false, so
                      // accented letters, spaces and punctuation fail. For example, "AB12" is true
                      // and "AB-12" is false.
                      if ((chr[i] < '0' || chr[i] > '9')  && (chr[i] < 'A' || chr[i] > 'Z') && (chr[i] < 'a' || chr[i] > 'z')  ){
                            blnNumeric = false;
                            break;
                      }
                }
                return blnNumeric;
          }

          /**
           *  Return true if the string contains a space character else false
           *
           * @param str
           * @return boolean
           */
          public static boolean hasSpaces(String str) {
                // Blank strings return false here, so a string made only of spaces reports that it
                // has no spaces.
                if(isNullorEmpty(str)){
                      return false;
                }
                boolean blnNumeric = false;
                char chr[] = null;
                if (str != null) {
                      chr = str.toCharArray();
                }
                for (int i = 0; i < chr.length; i++) {
                      // Only the ASCII space counts. Tabs and other whitespace do not.
                      if (chr[i] == ' ' ){
                            blnNumeric = true;
                            break;
                      }
                }
                return blnNumeric;
          }


          /**
           * Decodes UTF-16BE bytes, two per code unit, back into a String and passes null through.
           * The checked encoding exception is rethrown unchecked, although the Java platform must
           * support UTF-16BE.
           */
          public static final String convertHEXUTF16BE2String(byte[] value) {
                final String ENCODING_UTF16BE = "UTF-16BE";

                if (value == null) {
                      return null;
                }

          try {
                      return new String(value, ENCODING_UTF16BE);
                }
          catch (UnsupportedEncodingException e) {
                      String exc = "Converting to unicode String failed because   encoding "
                                  + ENCODING_UTF16BE + " is not installed. Please update your Java VM";
                      throw new RuntimeException(exc);
                }
          }

          /**
           * Encodes with no byte order mark at two bytes per char, so "AB" becomes four bytes.
           * Null is encoded as the empty string, which gives an empty array.
           */
          public static final byte[] convertString2HEXUTF16BE(String value) {
                final String ENCODING_UTF16BE = "UTF-16BE";
                String val = value;

                if (val == null) {
                      val = "";
                }
          try {
                      return val.getBytes(ENCODING_UTF16BE);
                }
          catch (UnsupportedEncodingException e) {
                      String exc = "Converting to byte array failed because encoding "
                                  + ENCODING_UTF16BE + " is not installed. Please update your Java VM";
                      throw new RuntimeException(exc);
                }
          }


          /**
           * Null-safe toString that renders null as the text "null".
           */
          public static final String getPrintString(Object obj) {
                return (obj == null) ? "null" : obj.toString();
          }

          /**
           * Returns null for null input or for exactly the text "00000000". Any other text, even
           * blank or badly formed, comes back unchanged.
           */
          public static String checkDate(String dateStr) {
                String defStr = "00000000";
                if (dateStr == null)
                      return null;
                if (dateStr.equals(defStr)) {
                      return null;
                }else {
              return dateStr;
            }
          }


          /**
           *  Check given value is present in array
           * @param value
           * @param array
           * @return "Y" or "N"
           */

          public static String isPresentInArray(String value, String[] array) {
                if (array == null) {
                      return "N";
                }
                for (int i = 0; i < array.length; i++) {
                      // Elements must be non-null because equals is called on each of them. A null
                      // value matches no non-null element, and the result is the text "Y" or "N"
                      // rather than a boolean.
                      if (array[i].equals(value)) {
                            return "Y";
                      }
                }
                return "N";
          }

        /**
         * Calculate hash code value of object
         * @param obj
         * @return hash code
         */
        public static int calculateHashCode(Object obj) {
          if (obj == null) {
            return 0;
          }
          // Folds each eligible field into a running value through HashCodeUtil.hash. The result
          // depends on the order getDeclaredFields returns, and inherited fields are not included.
          int hashCode = 0;
          Class clazz = obj.getClass();
          Field[] fields = clazz.getDeclaredFields();
          // Opens private fields for reading. Without this, field.get would throw
          // IllegalAccessException.
          AccessibleObject.setAccessible(fields, true);
          int size = fields.length;
          Field field = null;
          try {
            for (int i = 0; i < size; i++) {

              field = fields[i];
              if (field.getName().indexOf('$') != -1) {
                continue;
              }
              // Only non-transient, non-static fields whose names lack '$' feed the hash, so that
              // constants and excluded state do not change it.
              if (!Modifier.isTransient(field.getModifiers())
                  && !Modifier.isStatic(field.getModifiers())) {
                hashCode = HashCodeUtil.hash(hashCode, field.get(obj));
              }
            }
          } catch (IllegalAccessException ex) {
            // On an access failure the value built so far is returned, and the remaining fields
            // are left out.
            location.traceThrowableT(Severity.ERROR,ex.getMessage(),ex);
          }

          return hashCode;
        }

        /**
         * Builds a recursive text dump. Strings and boxed primitives print through toString, and
         * other objects print as ClassName{ followed by a newline, then name:value; entries, then
         * }.
         */
        public static String toStringFor(Object obj) {
          StringBuffer buffer = new StringBuffer();
          if (obj == null) {
            return "null";
          }
          Class clazz = obj.getClass();
          if (clazz.isArray()) {
            int len = Array.getLength(obj);
            buffer.append(obj.getClass().getName());
            for (int j = 0; j < len; j++) {
              Object tempObj = Array.get(obj, j);
              buffer.append(toStringFor(tempObj));
              buffer.append(IIPCConstants.NEWLINE_CHAR);
            }
          }

          // isPrimitive is false for any object reference, because primitive values arrive boxed.
          // The name checks below are what catch the wrapper types.
          if (clazz.isPrimitive()) {
            return obj.toString();
          }

          if (clazz.getName().equals("java.lang.String")) {
            return obj.toString();
          }
          if (clazz.getName().equals("java.lang.Integer")) {
            return obj.toString();
          }
          if (clazz.getName().equals("java.lang.Boolean")) {
            return obj.toString();
          }
          if (clazz.getName().equals("java.lang.Character")) {
            return obj.toString();
          }
          if (clazz.getName().equals("java.lang.Byte")) {
            return obj.toString();
          }
          if (clazz.getName().equals("java.lang.Short")) {
            return obj.toString();
          }
          if (clazz.getName().equals("java.lang.Long")) {
            return obj.toString();
          }
          if (clazz.getName().equals("java.lang.Float")) {
            return obj.toString();
          }
          if (clazz.getName().equals("java.lang.Double")) {
            return obj.toString();
          }
          if (clazz.getName().equals("java.lang.Void")) {
            return obj.toString();
          }

          // Each non-static, non-transient declared field prints as name:value; and its value is
          // dumped recursively. A field holding another object therefore nests that object's own
          // braces inside this one.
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
              }
              if (!Modifier.isTransient(field.getModifiers())
                  && !Modifier.isStatic(field.getModifiers())) {
                buffer.append(field.getName());
                buffer.append(":");
                buffer.append(toStringFor(field.get(obj)));
                buffer.append(";");
              }
            }
          } catch (IllegalAccessException ex) {
              location.traceThrowableT(Severity.ERROR,ex.getMessage(),ex);
          }
          buffer.append("}");
          return buffer.toString();
        }

        /**
         * Chosen when the static type is Object[]. Each element is prefixed with its index, as in
         * "0 value: ", and the elements are separated by newlines inside square brackets.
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

          return aThis == aThat;

        }

        /**
         * Comparing raw bits makes NaN equal to NaN and keeps 0.0f and -0.0f distinct, matching
         * Float.equals.
         */
        public static boolean areEqual(float aThis, float aThat) {

          return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat);

        }

        public static boolean areEqual(double aThis, double aThat) {

          // Same bit comparison as the float overload: NaN equals NaN, and 0.0 differs from -0.0.
          return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat);

        }

        public static boolean areEqual(Object aThis, Object aThat) {

          // Two nulls are equal. A null against a non-null is unequal, whichever side holds the
          // null.
          return (aThis == null ? aThat == null : aThis.equals(aThat));

        }

        public static boolean areEqual(Object[]  aThis, Object[] aThat) {

          // Arrays.equals compares element by element with equals, one level deep, so nested
          // arrays compare by identity.
          return (aThis == null ? aThat == null : Arrays.equals(aThis,aThat));

        }

        public static boolean isNumber (String str){
      	  
      	   if (isNullorEmpty(str)){
      		   return false;
      	   }
      	  
      	  try {
    		  // Accepts only what Integer.parseInt accepts: an optional sign and decimal digits
    		  // within int range. "3.5", "2147483648" and " 12" with a leading space all return
    		  // false.
    		  Integer.parseInt(str);
    	  } catch (NumberFormatException nfe){
    		  return false;
    	  }
    	  
    	  return true;
        }
        
        /**
         * Returns true for any non-null Integer, because intValue only unboxes and never parses
         * text.
         */
        public static boolean isNumber (Integer integer){
      	  
      	   if (isNullorEmpty(integer)){
      		   return false;
      	   }
      	  
      	  try {
    		  integer.intValue();
    	  } catch (NumberFormatException nfe){
    		  return false;
    	  }
    	  
    	  return true;
        }        

		public static String subString(final String str, final int start,
				final int end) {
			String result = null;
			try {
				// Returns null instead of throwing when start or end is out of range or start
				// exceeds end. A null str still throws NullPointerException, which is not caught.
				result = str.substring(start, end);
			} catch (IndexOutOfBoundsException ibe) {
				return null;
			}
			return result;
		}

		public static String subString(final String str, final int fromIndex) {
			String result = null;
			try {
				// Returns null when fromIndex is negative or past the length. fromIndex equal to
				// the length gives the empty string.
				result = str.substring(fromIndex);
			} catch (IndexOutOfBoundsException ibe) {
				return null;
			}
			return result;
		}
		
		public static void lockSleep() {
			// Pause the current thread for two seconds
			try {
				// An interrupt ends the pause early. The exception is printed and the method
				// returns normally.
				Thread.sleep(2000);
			} catch (InterruptedException e) { 
				e.printStackTrace();
			}
		}
}
