package com.sap.sxe.util.imp.po;

/**
 * Enumeration of all possible values for visited marks applied to nodes.
 */
class poce_node_mark
{
   /** Symbolic mark value (also used for initialization). */
   static final int C_INITIAL = 0;
   /** Symbolic mark value. */
   static final int C_DIRECT_UPPER = +1;
   /** Symbolic mark value. */
   static final int C_DIRECT_LOWER = -1;
   /** Symbolic mark value. */
   static final int C_INDIRECT_UPPER = +2;
   /** Symbolic mark value. */
   static final int C_INDIRECT_LOWER = -2;

   /** Symbolic mark value. */
   static final int C_VISITED = +7;

   /** Symbolic mark value. */
   static final int C_LOWER1 = -5;
   /** Symbolic mark value. */
   static final int C_UNIQUE = +99;

   /** Symbolic mark value. */
   static final int C_UPPER1 = +5;

   /** Symbolic mark value. */
   static final int C_CLEANABLE = -100;

    /**
     * Returns the constant's name for display; an unknown value is reported in the text rather
     * than thrown.
     */
    public String pp_string (int mark)
    {
        String out;
        switch (mark)
        {
            case C_VISITED:
                out = "C_VISITED";
                break;
            case C_INITIAL:
                out = "C_INITIAL";
                break;
            case C_DIRECT_UPPER:
                out = "C_DIRECT_UPPER";
                break;
            case C_DIRECT_LOWER:
                out = "C_DIRECT_LOWER";
                break;
            case C_INDIRECT_UPPER:
                out = "C_INDIRECT_UPPER";
                break;
            case C_INDIRECT_LOWER:
                out = "C_INDIRECT_LOWER";
                break;
            case C_LOWER1:
                out = "C_LOWER1";
                break;
            case C_UNIQUE:
                out = "C_UNIQUE";
                break;
            case C_UPPER1:
                out = "C_UPPER1";
                break;
            case C_CLEANABLE:
                out = "C_CLEANABLE";
                break;
            default:
                out = "invalid enum poce_node_mark " + mark;
                break;
        }
        return out;
    }
}
