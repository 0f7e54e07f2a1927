/*
 * Defines the SQL that reads the highest stamp from the modules table, the conversions between
 * stamps and epoch milliseconds, and the creation of new stamps. It also holds Number, a value
 * pair of module number and stamp that ManifestCache uses as a map key.
 */
package com.sap.vmc.classload.impl.protocol.vmcdb;

public class Stamp
{
    static final String TBL_MODULES = "SVMCRT_MODULES";

    public final static String MAX_STAMP_NUM =
        "SELECT MAX(stamp) FROM " + TBL_MODULES +
        " WHERE  num = ?";

    public final static String MAX_STAMP_ANY =
        "SELECT MAX(stamp) FROM " + TBL_MODULES +
        " WHERE  comp_name = ?";

    public final static String MAX_STAMP_ONE =
        "SELECT MAX(stamp) FROM " + TBL_MODULES +
        " WHERE  comp_name = ? AND  name = ?";

    /**
     * The name parameter is a LIKE pattern with '^' as its escape, so a pattern made by
     * SQLUtil.getLikePatternFromRegex must use '^' as well.
     */
    public final static String MAX_STAMP_WILD =
        "SELECT MAX(stamp) FROM " + TBL_MODULES +
        " WHERE  comp_name = ? AND  name LIKE ? ESCAPE '^'";

    // A stamp is the number of seconds since the epoch, shifted into the signed int range.
    public static int fromMillis( final long millis )
    {
        // Only 0 up to 2^32 - 1 whole seconds are representable: 0 ms maps to Integer.MIN_VALUE,
        // and 4294967295 s maps to Integer.MAX_VALUE. Milliseconds are truncated to whole seconds,
        // so toMillis returns a whole second.
        if( millis >= 0L && millis < (1L << 32) * 1000L )
        {
            return (int)((millis / 1000L) - 1L - Integer.MAX_VALUE);
        }
        else
        {
            throw new RuntimeException( "42" );
        }
    }

    public static long toMillis( final int stamp )
    {
        return ((long)stamp + 1L + Integer.MAX_VALUE) * 1000L;
    }

    /**
     * The new stamp is the current time, raised when needed so that it is greater than maxStamp.
     * With maxStamp 5 and a current stamp of 3, it returns 6. A result of 0 is replaced by 1.
     */
    public static int getNew( final int maxStamp )
    {
        int newStamp = fromMillis( System.currentTimeMillis() );

        if( newStamp <= maxStamp )
        {
            if( maxStamp == Integer.MAX_VALUE )
            {
                throw new RuntimeException( "42" );
            }
            newStamp = maxStamp + 1;
        }

        return (newStamp == 0) ? 1 : newStamp;
    }

    public static class Number
    {
        public final int mNumber;
        public final int mStamp;

        public Number( final int number, final int stamp )
        {
            mNumber = number;
            mStamp = stamp;
        }

        public int hashCode()
        {
            return mNumber ^ mStamp;
        }

        public boolean equals( final Object obj )
        {
            if( obj instanceof Number )
            {
                Number n = (Number)obj;
                return mNumber == n.mNumber && mStamp == n.mStamp;
            }
            else
            {
                return false;
            }
        }
    }
}
