/*
 * Defines the four kinds of instance incompleteness as fixed shared constants, each pairing a
 * display name, a numeric value and the T100 message number that statc_inst_incompl uses to build
 * its text. The constructor is private, so the only instances are these constants and any copies
 * made by deserialization. get_instance maps a numeric value back to its constant, and equality is
 * decided by the numeric value.
 */
package com.sap.sce.engine.stat;

import com.sap.sce.engine.stat_inst_incompl_type;
import com.sap.sxe.sys.exc.exc_not_reached;

import java.io.Serializable;

/**
 class statc_inst_incompl_type
 <br><br>
 <i>	The kinds of instance incompleteness, each with 
 its message number in the T100 table.

 Implements		: stat_inst_incompl_type	</i>
 **/

public class statc_inst_incompl_type 
implements stat_inst_incompl_type,
           Serializable		  
{

	// Error numbers for incompl types

	private static final int	C_CSTIC_REQ_INT=1;
	/**
	 * Each C_MSG_ value is the T100 message index that get_t100_index returns for the kind
	 * declared just above it.
	 */
	private static final int    C_MSG_CSTIC_REQ_INT=110;

	private static final int	C_UNBALANCED_INT=2;
	private static final int    C_MSG_UNBALANCED_INT=105;

	private static final int	C_PART_INST_REQ_INT=3;
	private static final int    C_MSG_PART_INST_REQ_INT=101;

	private static final int	C_CLASS_INST_INT=4;
	private static final int    C_MSG_CLASS_INST_INT=100;


	private String              m_name;
	private int                 m_value;
	private int                 m_msgnr;

	public static final statc_inst_incompl_type		 
		C_CSTIC_REQ      = new statc_inst_incompl_type("Cstic required",
							C_CSTIC_REQ_INT,
							C_MSG_CSTIC_REQ_INT);

	public static final statc_inst_incompl_type		 
		C_UNBALANCED     = new statc_inst_incompl_type(
						   "Cstic unbalanced",
							C_UNBALANCED_INT,
							C_MSG_UNBALANCED_INT);

	public static final statc_inst_incompl_type		 
		C_PART_INST_REQ  = new statc_inst_incompl_type(
						   "Part Instances required",
							C_PART_INST_REQ_INT,
							C_MSG_PART_INST_REQ_INT);

	public static final statc_inst_incompl_type        
		C_CLASS_INST     = new statc_inst_incompl_type(
		                  "Class instance to be specialized",
		                    C_CLASS_INST_INT,
		                    C_MSG_CLASS_INST_INT);

  	/**
	 This method is the preferred access to a 
	 statc_inst_incompl_type instance
	 **/
	 public static statc_inst_incompl_type get_instance (int value)
	{
	 	// Values 1 to 4 return the matching constant; any other value, such as 0, throws
	 	// exc_not_reached.
	 	switch (value)
	    {
	     	case C_CSTIC_REQ_INT:
			 	return C_CSTIC_REQ;		
            case C_UNBALANCED_INT:
             	return C_UNBALANCED;	
            case C_PART_INST_REQ_INT:
             	return C_PART_INST_REQ;
            case C_CLASS_INST_INT:
                return C_CLASS_INST;
   			default:
				 throw new exc_not_reached ();
       }
	}

	/**
	 this ctor is private
	 **/
	private statc_inst_incompl_type (String name, int value,int msgnr)
	{
		m_name = name;
		m_value = value;
		m_msgnr = msgnr;
	}

	/**
	 get the index in the T100-table
	 **/

	public int get_t100_index()
	{
		return m_msgnr;
	}

	/**
	 getting the numeric value of the statc_inst_incompl type.
	 **/   
	public int get_value ()
	{
		return m_value;
	}

	public String get_name ()
	{
		return m_name;
	}

	/**
	 * Compares m_value rather than identity so a deserialized copy, which is a separate object,
	 * still equals its constant.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		else if (obj instanceof statc_inst_incompl_type)
			return ((statc_inst_incompl_type) obj).m_value == m_value;
		else
			return false;
	}


	public int hashCode()
	{
		// Consistent with equals because the four constants have distinct names as well as
		// distinct values, so equal values always bring equal names.
		return m_name.hashCode();
	}

}
