/*
 * Represents a time of day as one integer in HHMMSS form, held by the int_value_imp superclass,
 * and formats, writes and reads it. Each factory call builds a new instance.
 */
package com.sap.sxe.util.imp;

import com.sap.sxe.util.time_value;

/**
 * Implementation class for time values.  Times are represented as integers.
 * 
 */
public class time_value_imp
    extends int_value_imp
    implements time_value {

    private time_value_imp(int i) {
      super (i);
    }


    public static time_value_imp get_time_value(int i) {
      return new time_value_imp(i);
    }


    public static time_value_imp get_time_value(String ext_string) {
      // Non-numeric text makes Integer.parseInt throw NumberFormatException.
      return get_time_value(Integer.parseInt(ext_string));
    }


    /**
     * returns -7, which is the internal type code for Time
     *
     */
    public int get_type_code() {
        return -7;
    }


    public String toString() {
        int val = get_value();

        // For example, 93005 gives ss 5, then 930 gives mm 30 and hh 9, printed as
        // time_value:09:30:05. A value of 250000 gives hh 25 and throws, as does any negative
        // value.
        int ss = val % 100;
        val /= 100;
        int mm = val % 100;
        int hh = val / 100;
        if (hh < 0 || hh > 23 || mm < 0 || mm > 59 || ss < 0 || ss > 59)
            throw new java.lang.IllegalArgumentException(new Integer(val).toString());

        return "time_value:" + maybe_pad_zero(hh) + ":" + maybe_pad_zero(mm) + ":" + maybe_pad_zero(ss);
    }


    private String maybe_pad_zero(int x) {
        if (x < 10)
            return "0" + x;

        return new Integer(x).toString();
    }


    public int get_type_int() {
        return -7;
    }


    public void util_save(java.io.ObjectOutputStream out)
      throws java.io.IOException {
      // The tag 6 comes before the value, and util_load_time reads only the int that follows it.
      out.writeInt(6); // implementation number for time_value_imp
      out.writeInt(get_value());
    }


    /**
     * Internal method: unmarshaling method, reconstructs bdt_value from byte stream.
     *
     */
    public static time_value_imp
    util_load_time(util_object_input_stream in)
      throws java.io.IOException {
      return get_time_value(in.readInt());
    }
}
