package com.sap.sxe.util.imp.po;

/**
 * Enumeration for type identifiers of below explained node kinds.
 */
public class poce_node_type
{
   /**
    * Internal node.
   */
   public static final int C_INTERNAL_NODE = 0x00;
   /**
    * Base node.
    */
   protected static final int C_BASE_NODE = 0x01;
   /** Data node.
    */
   public static final int C_DATA_NODE = 0x02;
   /** Node that is data and base.
    */
   protected static final int C_BASE_DATA_NODE = (C_BASE_NODE | C_DATA_NODE);
   /**
    * Top node.
    */
   protected static final int C_TOP_NODE = 0x04;
   /**
    * Base node with a top node attached.
    */
   protected static final int C_BASE_NODE_WITH_TOP = (C_BASE_NODE | C_TOP_NODE);
   /**
    * Top node that is also a data node.
    */
   protected static final int C_TOP_DATA_NODE = (C_TOP_NODE | C_DATA_NODE);
   /**
    * Base data node with a top node attached.
    */
   protected static final int C_BASE_DATA_NODE_WITH_TOP = (C_BASE_NODE | C_DATA_NODE | C_TOP_NODE);

   /**
    * Only the eight combinations defined above have names; any other bit mix, such as
    * base|data|top without data, falls to the default text.
    */
   public static String pp_string (int type)
   {
      String out;
      switch (type)
      {
         case C_BASE_DATA_NODE_WITH_TOP:
            out = "C_BASE_DATA_NODE_WITH_TOP";
            break;
         case C_BASE_NODE:
            out = "C_BASE_NODE";
            break;
         case C_BASE_NODE_WITH_TOP:
            out = "C_BASE_NODE_WITH_TOP";
            break;
         case C_DATA_NODE:
            out = "C_DATA_NODE";
            break;
         case C_INTERNAL_NODE:
            out = "C_INTERNAL_NODE";
            break;
         case C_TOP_NODE:
            out = "C_TOP_NODE";
            break;
         case C_TOP_DATA_NODE:
            out = "C_TOP_DATA_NODE";
            break;
         case C_BASE_DATA_NODE:
            out = "C_BASE_DATA_NODE";
            break;
         default:
            out = "invalid enum poce_node_type " + type;
            break;
      }
      return out;
   }
}
