/*
 * Counts the subparts of the current configuration instance whose characteristic, named by
 * MODALITY_CHAR, has the value given in MODALITY_CHAR_VALUE, and writes that count to
 * MODALITY_RESULT. Subparts are chosen through scelib by the fixed object type and class type plus
 * the material key read from MODALITY_MATERIAL. Any exception, including a missing instance, makes
 * execute return false.
 */
package com.sap.sce.user;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.ddb_inst_seq;

import java.util.Enumeration;

public class ZZ_SUM_MODALITY implements sce_user_fn
{
	private static String C_OBJ_TYPE 		= "MARA";
    private static String C_CLASS_TYPE 		= "300";
	private static String C_CHAR 			= "MODALITY_CHAR";
	private static String C_CHAR_VALUE 		= "MODALITY_CHAR_VALUE";
	private static String C_MATERIAL 		= "MODALITY_MATERIAL";

	private static String C_RESULT			= "MODALITY_RESULT";

	public ZZ_SUM_MODALITY()
	{
	}

	public boolean execute(fn_args args,
						Object dummy_arg)
	{
		try
		{
			// read the input arguments
			int    count      	= 0;
			String obj_type 	= C_OBJ_TYPE;
			String class_type 	= C_CLASS_TYPE;
			String class_key 	= args.get_value(C_MATERIAL);
			String cstic_name 	= args.get_value(C_CHAR);
			String cstic_value 	= args.get_value(C_CHAR_VALUE);

			// get the current instance
			ddb_inst inst = args.get_instance();
			// The plain fn_args returns null from get_instance, so this needs an argument object
			// that carries an instance, such as fn_args_extended.
			if (inst == null)
			{
				throw new NullPointerException("no instance found by args.get_instance()");
			}

			// get the subparts
			ddb_inst_seq subpart_seq = scelib.get_subparts( inst, obj_type, class_type, class_key );
			ddb_inst subpart = null;

			// check all the subparts
			for ( Enumeration subparts = subpart_seq.elements(); subparts.hasMoreElements(); )
			{
				// A null requested value matches only subparts whose characteristic also has no
				// value; otherwise equals is used, so a subpart without a value never matches a
				// non-null request.
				subpart = (ddb_inst) subparts.nextElement();
				// if the value of the characteristic of the subpart equals the requested value
				if ( cstic_value == null
						? scelib.get_value( subpart, cstic_name ) == null
						: cstic_value.equals( scelib.get_value( subpart, cstic_name ) ) )
				{
					// increase count
					count++;
				}
			}

			// set value
			args.set_value(C_RESULT, count);
		}
		catch ( Exception e )
		{
			return false;
		}

		return true;
	}
}
