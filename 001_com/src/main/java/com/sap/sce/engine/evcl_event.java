/*
 * Fixed set of four event constants, each pairing an int code with a text label, that can be
 * written to and read from an object stream. Saving writes the int 4 and then the code, while
 * loading reads one int and maps a known code back to the shared constant; any other int throws
 * exc_not_reached. Equality and hashing use only the code.
 */
package com.sap.sce.engine;

import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.tms.tmsi_segment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class evcl_event implements tmsi_segment,Serializable
{
    public static final int C_CHECK_INT=0;

    public static final int C_PRICING_INT=1;

    public static final int C_ENTER_INT=2;

    public static final int C_SELECTION_INT=3;

    public static final evcl_event C_CHECK=new evcl_event(C_CHECK_INT,"CHECK");

    public static final evcl_event C_PRICING=new evcl_event(C_PRICING_INT,"PRICING");

    public static final evcl_event C_ENTER=new evcl_event(C_ENTER_INT,"ENTER");

    public static final evcl_event C_SELECTION=new evcl_event(C_SELECTION_INT,"SELECTION");

    private int m_code;

    private String m_text;

    /**
     * Private, so the four constants are the only instances this class creates, which lets
     * util_load hand back one of them.
     */
    private evcl_event(int code, String text)
    {
        m_code=code;
        m_text=text;
    }

    public String toString()
    {
        return ("#[evcl_event"+m_code+": "+m_text+"]");
    }

    public int evcl_get_code()
    { 
        return m_code;
    }

    public void util_save(ObjectOutputStream out)throws IOException
    {
        out.writeInt(4);
        out.writeInt(m_code);
    }

    public static evcl_event util_load(ObjectInputStream in)throws IOException
    {
        // Returns the existing constant rather than a new object, so identity checks against
        // C_CHECK and the others still hold for loaded events; for example, reading 1 yields
        // C_PRICING.
        switch (in.readInt())
        {
            case C_CHECK_INT:
                return (C_CHECK);
            case C_PRICING_INT:
                return (C_PRICING);
            case C_ENTER_INT:
                return (C_ENTER);
            case C_SELECTION_INT:
                return (C_SELECTION);
            default:
                throw (new exc_not_reached());
        }
    }

    public void tmsx_save_segment_to_blob(ObjectOutputStream out) throws IOException 
    {
        util_save(out);
    }

    /**
     * Compares codes only, so two events with the same code are equal whatever their text;
     * hashCode returns that same code to stay consistent with this.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof evcl_event)
        {
            return (m_code==((evcl_event)obj).m_code);
        }
        return (false);
    }

    public int hashCode()
    {
        return (m_code);
    }
}
