/*
 * Implements a user-defined function that copies at most the first three characters of the
 * IMPORT_CSTIC argument into the EXPORT_CSTIC argument, and returns false if any step throws.
 */
package com.sap.sce.user;

public class ZZ_SUBSTRING implements sce_user_fn
{
    public static final int C_START_SUBSTRING           = 0;
    public static final int C_END_SUBSTRING             = 3;

    public static final String C_IMPORT                 = "IMPORT_CSTIC";
    public static final String C_EXPORT                 = "EXPORT_CSTIC";

    public ZZ_SUBSTRING()
    {
    }

    public boolean execute(fn_args args,
                        Object dummy_arg)
    {
        try
        {
            // A missing import value makes in null, so the length call below throws and execute
            // returns false instead of true.
            String in  =   args.get_value( C_IMPORT );
            String out = null;

            int start = C_START_SUBSTRING;
            int end   = C_END_SUBSTRING  ;

            // Clamps the fixed range to the input: with in = "AB" the end 3 exceeds length 2, so
            // out is "AB"; an empty input gives "".
            if (start >= in.length())
            {
                out = "";
            }
            else if (end > in.length())
            {
                out = in.substring(start);
            }
            else
            {
                out = in.substring(start, end);
            }

            args.set_value( C_EXPORT, out);
        }
        catch ( Exception e )
        {
            return false;
        }

        return true;
    }
}
