package com.sap.sce.engine.ddb;

import com.sap.sce.kbrt.kb_product;
import com.sap.sce.kbrt.kb_type;
import com.sap.sxe.sys.translatable;
import com.sap.sxe.trc.imp.trc_input_msg;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.trc.trc_traceable_obj;

/**
 * This class defines the tracing messages and some auxiliary functions that are
 * used by the VCODDB.
 */
abstract class ddbc_trc {

	// ***********************************************************************************************************
	// Tracing messages for the ddb
	// ***********************************************************************************************************

	/**
	 * The initialization of the ddb has finished.
	 */
	static final int C_DDB_INITIALIZED = 201;

	/**
	 * The facts of a facet have been rematched.
	 */
	static final int C_FACTS_REMATCHED = 202;

	/**
	 * An internal error has occurred.
	 */
	static final int C_INTERNAL_ERROR = 203;

	/**
	 * A new fact has been created by an owner.
	 */
	static final int C_NEW_FACT_BY_OWNER = 204;

	/**
	 * A fact has been confirmed by an owner.
	 */
	static final int C_CONFIRMED_FACT_BY_OWNER = 205;

	/**
	 * The shown fact is C_CURRENT.
	 */
	static final int C_CURRENT_FACT = 206;

	/**
	 * The shown fact is C_HIDDEN.
	 */
	static final int C_HIDDEN_FACT = 207;

	/**
	 * The shown fact is C_SCREENED.
	 */
	static final int C_SCREENED_FACT = 208;

	/**
	 * The shown fact is C_OUT.
	 */
	static final int C_OUT_FACT = 209;

	/**
	 * The shown fact is C_DELETED.
	 */
	static final int C_DELETED_FACT = 210;

	/**
	 * The inst a message refers to.
	 */
	static final int C_FOR_THE_INST = 212;

	/**
	 * A new root instance has been created.
	 */
	static final int C_NEW_ROOT_INST = 219;

	/**
	 * A new part instance has been created.
	 */
	static final int C_NEW_PART_INST = 220;

	/**
	 * A new non-part instance has been created.
	 */
	static final int C_NEW_NON_PART_INST = 221;

	/**
	 * A part has been deleted.
	 */
	static final int C_DELETED_PART_INST = 222;

	/**
	 * A non-part instance has been deleted.
	 */
	static final int C_DELETED_NON_PART_INST = 223;

	/**
	 * An instance has been specialized.
	 */
	static final int C_SPECIALIZE_INST = 224;

	/**
	 * An instance has been unspecialized.
	 */
	static final int C_UNSPECIALIZE_INST = 225;

	/**
	 * A new instance conflict.
	 */
	static final int C_NEW_INST_CONFLICT = 229;

	/**
	 * An instance conflict has been deleted.
	 */
	static final int C_DELETED_INST_CONFLICT = 230;

	/**
	 * A new pricing factor.
	 */
	static final int C_NEW_PRICING_FACTOR = 234;

	/**
	 * Pricing factors have been deleted.
	 */
	static final int C_DELETED_PRICING_FACTORS = 235;

	/**
	 * A user domain calculation.
	 */
	static final int C_USER_DOM_CALCULATION = 236;

	// ***********************************************************************************************************
	// Methods
	// ***********************************************************************************************************

	/**
	 * Adds a trace msg to the trace system using the given arguments.
	 */
	static void ddbx_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj traceable_obj, String arg0, String arg1,
			String arg2) {
		// The ddbx_ variants check whether the message is needed themselves; the ddbxx_ variants
		// expect the caller to have done that check.
		if (!(trc.trc_msg_is_needed_p(level, "DDB", traceable_obj)))
			return;
		// Every message here is created under the category "DDB" with message class "34"; unused
		// arguments are passed as null.
		trc.trc_create_and_set_msg(level, "DDB", traceable_obj, "34", msg_no, arg0, arg1, arg2, null);
	}

	/**
	 * Adds a trace msg to the trace system using the given arguments.
	 */
	static void ddbx_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj traceable_obj, String arg0, String arg1) {
		if (!(trc.trc_msg_is_needed_p(level, "DDB", traceable_obj)))
			return;
		trc.trc_create_and_set_msg(level, "DDB", traceable_obj, "34", msg_no, arg0, arg1, null, null);
	}

	/**
	 * Adds a trace msg to the trace system using the given arguments.
	 */
	static void ddbx_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj traceable_obj, String arg0) {
		if (!(trc.trc_msg_is_needed_p(level, "DDB", traceable_obj)))
			return;


		trc.trc_create_and_set_msg(level, "DDB", traceable_obj, "34", msg_no, arg0, null, null, null);
	}

	/**
	 * Adds a trace msg to the trace system using the given arguments.
	 */
	static void ddbxx_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj traceable_obj, String arg0) {
		// Nothing here checks whether the message is needed, so the caller must have checked
		// trc_msg_is_needed_p already, as ddbc_to_fact.ddbx_trc_msg does.
		trc.trc_create_and_set_msg(level, "DDB", traceable_obj, "34", msg_no, arg0, null, null, null);
	}

	/**
	 * Adds a trace msg to the trace system using the given arguments.
	 */
	static void ddbxx_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj traceable_obj, String arg0,
			String arg1) {
		trc.trc_create_and_set_msg(level, "DDB", traceable_obj, "34", msg_no, arg0, arg1, null, null);
	}

	/**
	 * Adds a trace msg to the trace system using the given arguments.
	 */
	static void ddbxx_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj traceable_obj, String arg0,
			String arg1, String arg2) {
		trc.trc_create_and_set_msg(level, "DDB", traceable_obj, "34", msg_no, arg0, arg1, arg2, null);
	}

	/**
	 * Adds a trace msg to the trace system using the given arguments.
	 */
	static void ddbxx_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj traceable_obj, String arg0,
			String arg1, String arg2, String arg3) {
		trc.trc_create_and_set_msg(level, "DDB", traceable_obj, "34", msg_no, arg0, arg1, arg2, arg3);
	}

	/**
	 * Adds a trace msg with a second line to the trace system using the given arguments.
	 */
	static void ddbxx_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj traceable_obj, String arg11,
			String arg12, String arg13, String arg14, int second_msg_no, String arg21, String arg22, String arg23,
			String arg24) {
		// The second line is added at level 4 and in the same message class "34" before the
		// message is set, so the two lines are recorded together.
		trc_input_msg msg = (trc_input_msg) trc.trc_create_msg(level, "DDB", traceable_obj, "34", msg_no, arg11, arg12, arg13, arg14);
		msg.add_line(4, "34", second_msg_no, arg21, arg22, arg23, arg24);
		trc.trc_set_msg(msg);
	}

	/**
	 * Returns a trace string for the given type.
	 */
	static String ddbx_get_trc_string(kb_type itype) {
		// Translatable types are shown by their text, with products marked with a "product: "
		// prefix; any other type falls back to toString.
		if (itype instanceof translatable) {
			String result = ((translatable) itype).expl_get_text();
			if (itype instanceof kb_product) {
				return "product: " + result;
			}
			return result;
		} else {
			return itype.toString();
		}
	}

}
