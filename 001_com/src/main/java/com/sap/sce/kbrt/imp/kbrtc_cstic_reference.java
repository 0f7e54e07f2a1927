/*
 * Keeps a fixed, class-wide registry of characteristic references, each tying an alias to a
 * database table and field with a data type, length, decimals and a writable flag. Every public
 * constant is built through create_cstic_reference, which validates and constructs the instance,
 * derives its type descriptor, and registers it by name, by alias, in a list of all references and
 * in a list for its reference type. The lookup methods then read these static tables. Java runs
 * static initializers in textual order, so the logging handle, the registries and the optional
 * user-exit manager exist before the constants at the end are created. Writability queries go to
 * the user-exit manager when one was loaded, and otherwise to the reference's own flag.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.imp.date_type_imp;
import com.sap.sxe.util.imp.float_type_imp;
import com.sap.sxe.util.imp.symbol_type_imp;

import java.io.Serializable;

/**
 * The kbrtc_cstic_reference class stores all necessary information for a single
 * database reference of type kbrtc_cstic.
 */
public class kbrtc_cstic_reference implements Serializable {

	/**
	 * Key in m_refs_by_alias; lookups by alias use this string, not the Java constant name.
	 */
	private String m_alias;
	/**
	 * Together with m_field this forms the registry name and is the whole basis of equals and
	 * hashCode.
	 */
	private String m_table;
	private String m_field;
	/**
	 * Expected to be one of the C_TYPE_* constants; the constructor does not check it, and any
	 * other value keeps the reference out of the per-type lists.
	 */
	private int m_ref_type;
	private int m_data_type_code;
	/**
	 * Passed to every type descriptor factory, whatever the data type code.
	 */
	private int m_field_length;
	/**
	 * Read only by the float branch of the constructor; the other constants pass 0.
	 */
	private int m_decimals;
	/**
	 * Derived once in the constructor from the data type code, field length and decimals.
	 */
	private cstic_type_descriptor m_type_descriptor;
	/**
	 * The initializer value is always replaced by the constructor's argument.
	 */
	private boolean m_writable = false;

	/**
	 * Declared before c_user_mgr so that init_user_exit can log while the class is still
	 * initializing.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(kbrtc_cstic_reference.class.getName());


	// The list of all referenced characteristics
	private static final hashtable m_refs_by_alias = new hashtable(50);
	/**
	 * Keyed by the TABLE-FIELD string from get_name; it is also used to reject duplicate
	 * registrations.
	 */
	private static final hashtable m_refs_by_name = new hashtable(50);
	/**
	 * Holds every registered reference, whatever its reference type.
	 */
	private static final vector m_refs;

	/**
	 * Per-type lists filled by kbrtx_add_cstic_reference and read by the kbrt_get_cstic_references
	 * overloads.
	 */
	private static final vector m_sv_context_refs;
	private static final vector m_sv_builtin_refs;
	private static final vector m_mv_builtin_refs;

	/**
	 * Creates the vectors before any constant further down registers into them; if a constant were
	 * declared above this block, registration would hit a null vector.
	 */
	static 
	{
		m_refs = new vector();
		m_sv_context_refs = new vector(50);
		m_sv_builtin_refs = new vector(1);
		m_mv_builtin_refs = new vector(1);

	}

	/**
	 * Compile-time constants, so their use in the switches and constant definitions does not
	 * depend on where they are declared.
	 */
	public static final int C_TYPE_SV_CONTEXT_PARAMETER = 1;
	public static final int C_TYPE_SV_BUILTIN_PROPERTY = 2;
	public static final int C_TYPE_MV_BUILTIN_PROPERTY = 3;

	/**
	 * Runs after the registries exist but before the constant references below are created, so at
	 * that moment the registries are empty and those constant fields are still null.
	 */
	private static final kbrti_cstic_reference_manager c_user_mgr = init_user_exit();

	private kbrtc_cstic_reference(String alias, String table, String field,
			int ref_type, int data_type_code, int field_length, int decimals,
			boolean writable) {
		// All checks run before registration, so a rejected argument leaves nothing in the lookup
		// tables.
		if (alias == null)
			throw new NullPointerException(
					"kbrtc_cstic_reference: alias unspecified");

		if (table == null)
			throw new NullPointerException(
					"kbrtc_cstic_reference: table unspecified");

		if (field == null)
			throw new NullPointerException(
					"kbrtc_cstic_reference: field unspecified");

		m_alias = alias;
		m_table = table;
		m_field = field;
		m_ref_type = ref_type;
		m_data_type_code = data_type_code;
		m_field_length = field_length;
		m_decimals = decimals;

		// data type codes: -6 date, -1 symbol, -2 float
		switch (m_data_type_code) {
		// Date type, built from the length alone; for example C_DOCUMENT_VALID_FROM passes -6 with
		// length 8.
		case -6:
			m_type_descriptor = date_type_imp.get_date_type(new Integer(
					m_field_length));
			break;

		// Symbol type from the length, with false as the second argument; for example
		// C_DOCUMENT_ID passes -1 with length 10.
		case -1:
			m_type_descriptor = symbol_type_imp.get_symbol_type(new Integer(
					m_field_length), false);
			break;

		case -2:
			// Float type, the only branch that uses decimals; for example C_ITEM_TARGET_QUANTITY
			// passes length 15 and 3 decimals, with null as the third argument.
			m_type_descriptor = float_type_imp.get_float_type(new Integer(
					m_field_length), new Integer(m_decimals), null);
			break;

		default:
			// Any other code throws; since every caller is a static constant initializer, this
			// would surface as an ExceptionInInitializerError when the class loads.
			throw new NullPointerException(
					"kbrtc_cstic_reference: wrong m_data_type_code "
							+ m_data_type_code);
		}

		m_writable = writable;

	}

	// Creates a kbrtc_cstic_reference.
	private static kbrtc_cstic_reference create_cstic_reference(String alias,
			String table, String field, int ref_type, int data_type_code, int field_length, int decimals) {
		// Shorthand for read-only references: writable defaults to false, which is what most
		// constants below use.
		return create_cstic_reference(alias, table, field,ref_type, data_type_code, field_length, decimals, false);
	}

	// Creates a kbrtc_cstic_reference and registers it
	private static kbrtc_cstic_reference create_cstic_reference(String alias,
			String table, String field, int ref_type, int data_type_code,
			int field_length, int decimals, boolean writable) {
		// Construction comes first, so invalid arguments or an unknown data type code throw before
		// anything is registered.
		kbrtc_cstic_reference ref = new kbrtc_cstic_reference(alias, table,
				field, ref_type, data_type_code, field_length, decimals,
				writable);
		// Registration is the only way a reference reaches the lookup tables, and both create
		// overloads pass through here.
		kbrtx_add_cstic_reference(ref);
		return ref;
	}

	private static void kbrtx_add_cstic_reference(kbrtc_cstic_reference ref) {
		String name = ref.get_name();
		// Duplicates are detected by the TABLE-FIELD name only: "VBAK-ERDAT" and "VBAP-ERDAT"
		// coexist, but a second "VBAK-ERDAT" would throw exc_internal_error.
		if (kbrt_find_ref_by_name(name) != null)
			throw new exc_internal_error("cstic reference already defined: "
					+ name);

		// The check above runs before any push, so a rejected duplicate leaves every table
		// unchanged.
		m_refs_by_name.push(name, ref);
		// The alias key is not checked for duplicates here.
		m_refs_by_alias.push(ref.get_alias(), ref);
		m_refs.pushz(ref);

		// Routes the reference into the list for its type; a type outside the three constants
		// still sits in both hashtables and in m_refs.
		switch (ref.get_reference_type()) {
		case C_TYPE_SV_CONTEXT_PARAMETER:
			m_sv_context_refs.pushz(ref);
			break;
		case C_TYPE_SV_BUILTIN_PROPERTY:
			m_sv_builtin_refs.pushz(ref);
			break;
		case C_TYPE_MV_BUILTIN_PROPERTY:
			m_mv_builtin_refs.pushz(ref);
			break;
		default:
			break;
		}
	}

	// Returns the table name of this reference.
	public String get_table() {
		return m_table;
	}

	// Returns the field name of this reference.
	public String get_field() {
		return m_field;
	}

	// Returns the name (TABLE-FIELD) of this reference.
	public String get_name() {
		// Built on every call; for example table "VBAK" and field "VBELN" give "VBAK-VBELN", the
		// same string used as the key in m_refs_by_name.
		return m_table + "-" + m_field;
	}

	// Returns the alias for this reference.
	public String get_alias() {
		return m_alias;
	}

	// Returns the type of reference
	public int get_reference_type() {
		return m_ref_type;
	}

	// Returns the type code of reference
	public int get_data_type_code() {
		return m_data_type_code;
	}

	// Returns the field length of reference
	public int get_field_length() {
		return m_field_length;
	}

	// Returns the number of decimals in case of float type
	public int get_decimals() {
		return m_decimals;
	}

	// Returns the type descriptor of this cstic
	public cstic_type_descriptor get_descriptor() {
		return m_type_descriptor;
	}

	// Returns true if cstic reference is writable
	public boolean is_writable() {
		return m_writable;
	}

	@Override
	public String toString() {
		// Leaves out the data type code, field length and decimals.
		return ("kbrtc_cstic_reference(" + m_alias + ", " + m_table + ", "
				+ m_field + ", " + m_ref_type + ", " + m_writable + ")");
	}

	// Returns true if two references are equal
	@Override
	public boolean equals(Object obj) {
		// Null and objects of other classes fall to false, because instanceof is false for them.
		if (obj instanceof kbrtc_cstic_reference)
			return equals((kbrtc_cstic_reference) obj);
		else
			return false;
	}

	// Returns true if two references are equal
	public boolean equals(kbrtc_cstic_reference ref) {
		// Equality uses table and field only, the same pair as the registry name; alias, reference
		// type and writability are ignored. The argument must not be null, since its getters are
		// called directly.
		return m_table.equals(ref.get_table())
				&& m_field.equals(ref.get_field());
	}

	// Returns a hash code value for the object
	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal references always hash alike; swapping
		// table and field yields the same hash, but equals still tells them apart.
		return m_table.hashCode() ^ m_field.hashCode();
	}


	// Returns the kbrtc_cstic_reference object for alias or null if not found.
	public static kbrtc_cstic_reference kbrt_find_ref_by_alias(String alias) {
		// The hashtable's find result is cast back to a reference; an unregistered alias yields
		// null.
		return (kbrtc_cstic_reference) m_refs_by_alias.find(alias);
	}

	// Returns the kbrtc_cstic_reference object for name or null if not found.
	public static kbrtc_cstic_reference kbrt_find_ref_by_name(String name) {
		// Also used during registration to reject duplicate names.
		return (kbrtc_cstic_reference) m_refs_by_name.find(name);
	}

	// Returns the name (TABLE-FIELD) for alias or null if not found.
	public static String kbrt_find_name_for_alias(String alias) {
		// For example alias "DOCUMENT_ID" gives "VBAK-VBELN", and an unknown alias gives null.
		kbrtc_cstic_reference ref = kbrt_find_ref_by_alias(alias);
		return (ref == null ? null : ref.get_name());
	}

	public static read_only_sequence kbrt_get_cstic_references() {
		// Hands out the registry vector itself, typed as a read-only sequence, not a copy.
		return m_refs;
	}

	public static read_only_sequence kbrt_get_cstic_references(int type) {
		// An unknown type returns null rather than an empty sequence.
		switch (type) {
		case C_TYPE_SV_CONTEXT_PARAMETER:
			return m_sv_context_refs;
		case C_TYPE_SV_BUILTIN_PROPERTY:
			return m_sv_builtin_refs;
		case C_TYPE_MV_BUILTIN_PROPERTY:
			return m_mv_builtin_refs;
		}
		return null;
	}

	public static kbrtc_cstic_reference kbrt_get_cstic_references(int type,
			int position) {
		// Negative positions are rejected here, and each branch checks the upper bound against its
		// own list. With the constants in this class, the single-valued builtin list holds only
		// C_BOM_POSITION_AMOUNT, so (C_TYPE_SV_BUILTIN_PROPERTY, 0) returns it and position 1
		// returns null.
		if (position < 0)
			return null;

		switch (type) {
		case C_TYPE_SV_CONTEXT_PARAMETER:
			if (position >= m_sv_context_refs.length())
				return null;
			else
				return (kbrtc_cstic_reference) m_sv_context_refs
						.elementAt(position);
		case C_TYPE_SV_BUILTIN_PROPERTY:
			if (position >= m_sv_builtin_refs.length())
				return null;
			else
				return (kbrtc_cstic_reference) m_sv_builtin_refs
						.elementAt(position);
		case C_TYPE_MV_BUILTIN_PROPERTY:
			if (position >= m_mv_builtin_refs.length())
				return null;
			else
				return (kbrtc_cstic_reference) m_mv_builtin_refs
						.elementAt(position);
		}
		// Reached only for an unknown type.
		return null;
	}

	private static kbrti_cstic_reference_manager init_user_exit() {
		try {
			// The user exit is optional and is found by this fixed class name on the classpath.
			Class cl = Class
					.forName("com.sap.sce.user.kbrtc_cstic_reference_manager");
			// A loaded class that does not implement kbrti_cstic_reference_manager fails this
			// cast, and the generic catch below handles it.
			kbrti_cstic_reference_manager result = (kbrti_cstic_reference_manager) cl
					.newInstance();
			// Logged only after the instance has been created and cast.
			logging
					.debugT("Instantiated user exit: kbrtc_cstic_reference_manager");
			return result;
		} catch (ClassNotFoundException ex) {
			// not necessary here to handle this exception
		} catch (Exception ex) {
			// Any other failure is logged at error severity; returning null lets class
			// initialization go on without a user exit.
			logging.traceThrowableT(logging.getSeverityError(), "init_user_exit", ex);
		}
		return null;
	}

	/**
	 * Determine if cstic is writable.
	 * 
	 * @return boolean returns the decision of the user exit if one is
	 *         installed, otherwise whether the referenced cstic is writable.
	 * 
	 */
	public static boolean is_writable(String ref_name) {
		// Names not found in the registry default to not writable.
		boolean writable = false;

		kbrtc_cstic_reference ref = kbrt_find_ref_by_name(ref_name);

		if (ref != null)
			writable = ref.is_writable();

		// When a manager is installed, its answer replaces the stored flag entirely; it gets the
		// name and the reference, which is null for unknown names. Without one, "VBAP-ARKTX" gives
		// true and "VBAK-VBELN" gives false.
		if (c_user_mgr != null)
			return c_user_mgr.is_writable(ref_name, ref);
		else
			return writable;
	}

	// Define all of the referenced characteristics in the constants
	public static final kbrtc_cstic_reference C_DOCUMENT_ID = create_cstic_reference(
			"DOCUMENT_ID", "VBAK", "VBELN", C_TYPE_SV_CONTEXT_PARAMETER,
			-1, 10, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_VALID_FROM = create_cstic_reference(
			"DOCUMENT_VALID_FROM", "VBAK", "ANGDT", C_TYPE_SV_CONTEXT_PARAMETER,
			-6, 8, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_CATEGORY_R3 = create_cstic_reference(
			"DOCUMENT_CATEGORY_R3", "VBAK", "VBTYP",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 1, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_TYPE = create_cstic_reference(
			"DOCUMENT_TYPE", "VBAK", "AUART", C_TYPE_SV_CONTEXT_PARAMETER,
			-1, 4, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_SALES_ORG_R3 = create_cstic_reference(
			"DOCUMENT_SALES_ORG_R3", "VBAK", "VKORG",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 4, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_DISTRIBUTION_CHANNEL = create_cstic_reference(
			"DOCUMENT_DISTRIBUTION_CHANNEL", "VBAK", "VTWEG",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 2, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_DIVISION = create_cstic_reference(
			"DOCUMENT_DIVISION", "VBAK", "SPART",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 2, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_SALES_ORG_CRM = create_cstic_reference(
			"DOCUMENT_SALES_ORG_CRM", "CRMD_ORGMAN", "SALES_ORG",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 14, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_CREATION_DATE = create_cstic_reference(
			"DOCUMENT_CREATION_DATE", "VBAK", "ERDAT",
			C_TYPE_SV_CONTEXT_PARAMETER, -6, 8, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_SOLD_TO_PARTY_R3 = create_cstic_reference(
			"DOCUMENT_SOLD_TO_PARTY_R3", "VBAK", "KUNNR",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 10, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_SOLD_TO_PARTY_CRM = create_cstic_reference(
			"DOCUMENT_SOLD_TO_PARTY_CRM", "BUT000", "PARTNER",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 10, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_PRICING_PROCEDURE = create_cstic_reference(
			"DOCUMENT_PRICING_PROCEDURE", "VBAK", "KALSM",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 6, 0);
	public static final kbrtc_cstic_reference C_ITEM_DOCUMENT_ID = create_cstic_reference(
			"ITEM_DOCUMENT_ID", "VBAP", "VBELN",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 10, 0);
	public static final kbrtc_cstic_reference C_ITEM_PRODUCT_ID_R3 = create_cstic_reference(
			"ITEM_PRODUCT_ID_R3", "VBAP", "MATNR",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 18, 0);
	public static final kbrtc_cstic_reference C_ITEM_SELECTED_PRODUCT = create_cstic_reference(
			"ITEM_SELECTED_PRODUCT", "VBAP", "MATWA",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 54, 0);
	/**
	 * Writable symbol reference of length 40, so is_writable("VBAP-ARKTX") returns true when no
	 * user exit is loaded.
	 */
	public static final kbrtc_cstic_reference C_ITEM_DESCRIPTION = create_cstic_reference(
			"ITEM_DESCRIPTION", "VBAP", "ARKTX",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 40, 0, true);
	public static final kbrtc_cstic_reference C_ITEM_CATEGORY = create_cstic_reference(
			"ITEM_CATEGORY", "VBAP", "PSTYV",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 4, 0);
	/**
	 * Float with 15 positions and 3 decimals, and read-only because the shorter overload is used.
	 */
	public static final kbrtc_cstic_reference C_ITEM_TARGET_QUANTITY = create_cstic_reference(
			"ITEM_TARGET_QUANTITY", "VBAP", "ZMENG",
			C_TYPE_SV_CONTEXT_PARAMETER, -2, 15, 3);
	public static final kbrtc_cstic_reference C_ITEM_TARGET_QUANTITY_UNIT = create_cstic_reference(
			"ITEM_TARGET_QUANTITY_UNIT", "VBAP", "ZIEME",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	/**
	 * Float with 0 decimals; the float branch still receives the 0.
	 */
	public static final kbrtc_cstic_reference C_ITEM_SALES_TO_BASE_UNIT_NUMER = create_cstic_reference(
			"ITEM_SALES_TO_BASE_UNIT_NUMER", "VBAP", "UMZIZ",
			C_TYPE_SV_CONTEXT_PARAMETER, -2, 5, 0);
	public static final kbrtc_cstic_reference C_ITEM_SALES_TO_BASE_UNIT_DENOM = create_cstic_reference(
			"ITEM_SALES_TO_BASE_UNIT_DENOM", "VBAP", "UMZIN",
			C_TYPE_SV_CONTEXT_PARAMETER, -2, 5, 0);
	public static final kbrtc_cstic_reference C_ITEM_BASE_UNIT = create_cstic_reference(
			"ITEM_BASE_UNIT", "VBAP", "MEINS",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	/**
	 * Writable float; it registers under the name "VBAP-KWMENG".
	 */
	public static final kbrtc_cstic_reference C_ITEM_TOTAL_QUANTITY = create_cstic_reference(
			"ITEM_TOTAL_QUANTITY", "VBAP", "KWMENG",
			C_TYPE_SV_CONTEXT_PARAMETER, -2, 15, 3, true);
	public static final kbrtc_cstic_reference C_ITEM_SALES_UNIT = create_cstic_reference(
			"ITEM_SALES_UNIT", "VBAP", "VRKME",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_ITEM_SALES_TO_SHIP_UNIT_NUMER = create_cstic_reference(
			"ITEM_SALES_TO_SHIP_UNIT_NUMER", "VBAP", "UMVKZ",
			C_TYPE_SV_CONTEXT_PARAMETER, -2, 5, 0);
	public static final kbrtc_cstic_reference C_ITEM_SALES_TO_SHIP_UNIT_DENOM = create_cstic_reference(
			"ITEM_SALES_TO_SHIP_UNIT_DENOM", "VBAP", "UMVKN",
			C_TYPE_SV_CONTEXT_PARAMETER, -2, 5, 0);
	public static final kbrtc_cstic_reference C_ITEM_GROSS_WEIGHT = create_cstic_reference(
			"ITEM_GROSS_WEIGHT", "VBAP", "BRGEW",
			C_TYPE_SV_CONTEXT_PARAMETER, -2, 15, 3, true);
	public static final kbrtc_cstic_reference C_ITEM_NET_WEIGHT = create_cstic_reference(
			"ITEM_NET_WEIGHT", "VBAP", "NTGEW",
			C_TYPE_SV_CONTEXT_PARAMETER, -2, 15, 3, true);
	public static final kbrtc_cstic_reference C_ITEM_WEIGHT_UNIT = create_cstic_reference(
			"ITEM_WEIGHT_UNIT", "VBAP", "GEWEI",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0, true);
	public static final kbrtc_cstic_reference C_ITEM_VOLUME = create_cstic_reference(
			"ITEM_VOLUME", "VBAP", "VOLUM",
			C_TYPE_SV_CONTEXT_PARAMETER, -2, 15, 3, true);
	public static final kbrtc_cstic_reference C_ITEM_VOLUME_UNIT = create_cstic_reference(
			"ITEM_VOLUME_UNIT", "VBAP", "VOLEH",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0, true);
	public static final kbrtc_cstic_reference C_ITEM_PLANT_R3 = create_cstic_reference(
			"ITEM_PLANT_R3", "VBAP", "WERKS",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 4, 0);
	public static final kbrtc_cstic_reference C_ITEM_SHIPPING_POINT_R3 = create_cstic_reference(
			"ITEM_SHIPPING_POINT_R3", "VBAP", "VSTEL",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_ITEM_SALES_PROBABILITY = create_cstic_reference(
			"ITEM_SALES_PROBABILITY", "VBAP", "AWAHR",
			C_TYPE_SV_CONTEXT_PARAMETER, -2, 4, 0);
	public static final kbrtc_cstic_reference C_ITEM_CREATION_DATE = create_cstic_reference(
			"ITEM_CREATION_DATE", "VBAP", "ERDAT",
			C_TYPE_SV_CONTEXT_PARAMETER, -6, 8, 0);
	public static final kbrtc_cstic_reference C_ITEM_PRODUCT_GROUP1 = create_cstic_reference(
			"ITEM_PRODUCT_GROUP1", "VBAP", "MVGR1",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_ITEM_PRODUCT_GROUP2 = create_cstic_reference(
			"ITEM_PRODUCT_GROUP2", "VBAP", "MVGR2",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_ITEM_PRODUCT_GROUP3 = create_cstic_reference(
			"ITEM_PRODUCT_GROUP3", "VBAP", "MVGR3",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_ITEM_PRODUCT_GROUP4 = create_cstic_reference(
			"ITEM_PRODUCT_GROUP4", "VBAP", "MVGR4",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_ITEM_PRODUCT_GROUP5 = create_cstic_reference(
			"ITEM_PRODUCT_GROUP5", "VBAP", "MVGR5",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_ITEM_DELIVERY_BLOCK = create_cstic_reference(
			"ITEM_DELIVERY_BLOCK", "VBAP", "LIFSK",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 2, 0);
	public static final kbrtc_cstic_reference C_ITEM_SOLD_TO_PARTY_R3 = create_cstic_reference(
			"ITEM_SOLD_TO_PARTY_R3", "VBPA_AG", "KUNNR",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 10, 0);
	public static final kbrtc_cstic_reference C_ITEM_SOLD_TO_PARTY_CRM = create_cstic_reference(
			"ITEM_SOLD_TO_PARTY_CRM", "BUT000", "AG",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 10, 0);
	public static final kbrtc_cstic_reference C_ITEM_SOLD_TO_COUNTRY = create_cstic_reference(
			"ITEM_SOLD_TO_COUNTRY", "VBPA_AG", "LAND1",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_ITEM_GOODS_RECIPIENT_R3 = create_cstic_reference(
			"ITEM_GOODS_RECIPIENT_R3", "VBPA_WE", "KUNNR",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 10, 0);
	public static final kbrtc_cstic_reference C_ITEM_GOODS_RECIPIENT_CRM = create_cstic_reference(
			"ITEM_GOODS_RECIPIENT_CRM", "BUT000", "WE",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 10, 0);
	public static final kbrtc_cstic_reference C_ITEM_GOODS_RECIPIENT_COUNTRY = create_cstic_reference(
			"ITEM_GOODS_RECIPIENT_COUNTRY", "VBPA_WE", "LAND1",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_ITEM_PRICING_DATE = create_cstic_reference(
			"ITEM_PRICING_DATE", "VBKD", "PRSDT",
			C_TYPE_SV_CONTEXT_PARAMETER, -6, 8, 0);
	public static final kbrtc_cstic_reference C_ITEM_TERMS_OF_PAYMENT = create_cstic_reference(
			"ITEM_TERMS_OF_PAYMENT", "VBKD", "ZTERM",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 4, 0);
	public static final kbrtc_cstic_reference C_ITEM_PRICING_PRODUCT_ID_R3 = create_cstic_reference(
			"ITEM_PRICING_PRODUCT_ID_R3", "VBAP", "PMATN",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 18, 0);
	/**
	 * The name "CRMD_ORDERADM_I-PMATN" differs from "VBAP-PMATN" and "MAAPV-PMATN", so all three
	 * PMATN references pass the duplicate check.
	 */
	public static final kbrtc_cstic_reference C_ITEM_PRICING_PRODUCT_ID_CRM = create_cstic_reference(
			"ITEM_PRICING_PRODUCT_ID_CRM", "CRMD_ORDERADM_I","PMATN",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 40, 0);
	public static final kbrtc_cstic_reference C_PRODUCT_ID_CRM = create_cstic_reference(
			"PRODUCT_ID_CRM", "COMM_PRODUCT", "PRODUCT_ID",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 40, 0);
	public static final kbrtc_cstic_reference C_PRODUCT_ID_R3 = create_cstic_reference(
			"PRODUCT_ID_R3", "MAAPV", "MATNR",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 18, 0);
	public static final kbrtc_cstic_reference C_PRODUCT_GROSS_WEIGHT = create_cstic_reference(
			"PRODUCT_GROSS_WEIGHT", "MAAPV", "BRGEW",
			C_TYPE_SV_CONTEXT_PARAMETER, -2, 15, 3);
	public static final kbrtc_cstic_reference C_PRODUCT_NET_WEIGHT = create_cstic_reference(
			"PRODUCT_NET_WEIGHT", "MAAPV", "NTGEW",
			C_TYPE_SV_CONTEXT_PARAMETER, -2, 15, 3);
	public static final kbrtc_cstic_reference C_PRODUCT_WEIGHT_UNIT = create_cstic_reference(
			"PRODUCT_WEIGHT_UNIT", "MAAPV", "GEWEI",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_PRODUCT_VOLUME = create_cstic_reference(
			"PRODUCT_VOLUME", "MAAPV", "VOLUM",
			C_TYPE_SV_CONTEXT_PARAMETER, -2, 15, 3);
	public static final kbrtc_cstic_reference C_PRODUCT_VOLUME_UNIT = create_cstic_reference(
			"PRODUCT_VOLUME_UNIT", "MAAPV", "VOLEH",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_PRODUCT_DESCRIPTION = create_cstic_reference(
			"PRODUCT_DESCRIPTION", "MAAPV", "ARKTX",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 40, 0);
	public static final kbrtc_cstic_reference C_PRODUCT_DELIVERY_PLANT = create_cstic_reference(
			"PRODUCT_DELIVERY_PLANT", "MAAPV", "DWERK",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 4, 0);
	public static final kbrtc_cstic_reference C_PRODUCT_TYPE_R3 = create_cstic_reference(
			"PRODUCT_TYPE_R3", "MAAPV", "MTART",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 4, 0);
	/**
	 * Registers under "MAEPV-MATNR", which differs from "MAAPV-MATNR" used by C_PRODUCT_ID_R3.
	 */
	public static final kbrtc_cstic_reference C_COPY_1_OF_PRODUCT_ID_R3 = create_cstic_reference(
			"COPY_1_OF_PRODUCT_ID_R3", "MAEPV", "MATNR",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 18, 0);
	public static final kbrtc_cstic_reference C_PRODUCT_REPLENISHMENT_TIME = create_cstic_reference(
			"PRODUCT_REPLENISHMENT_TIME", "MAEPV", "WZEIT",
			C_TYPE_SV_CONTEXT_PARAMETER, -2, 3, 0);
	public static final kbrtc_cstic_reference C_PRODUCT_MANUFACTURING_TIME = create_cstic_reference(
			"PRODUCT_MANUFACTURING_TIME", "MAEPV", "DZEIT",
			C_TYPE_SV_CONTEXT_PARAMETER, -2, 3, 0);
	public static final kbrtc_cstic_reference C_PRODUCT_VARIANT_OF_R3 = create_cstic_reference(
			"PRODUCT_VARIANT_OF_R3", "MAAPV", "STDPD",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 18, 0);
	public static final kbrtc_cstic_reference C_PRODUCT_PRICING_ID_R3 = create_cstic_reference(
			"PRODUCT_PRICING_ID_R3", "MAAPV", "PMATN",
			C_TYPE_SV_CONTEXT_PARAMETER, -1, 18, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_CHANGE_DATE = create_cstic_reference(
							"DOCUMENT_CHANGE_DATE", "VBAK", "AEDAT", C_TYPE_SV_CONTEXT_PARAMETER, -6, 8, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_TAX_DESTINATION = create_cstic_reference(
							"DOCUMENT_TAX_DESTINATION", "VBAK", "STCEG_L", C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_CURRENCY = create_cstic_reference(
							"DOCUMENT_CURRENCY", "VBAK", "WAERK", C_TYPE_SV_CONTEXT_PARAMETER, -1, 5, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_CUSTOMER_GROUP_1 = create_cstic_reference(
							"DOCUMENT_CUSTOMER_GROUP_1", "VBAK", "KVGR1", C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_CUSTOMER_GROUP_2 = create_cstic_reference(
							"DOCUMENT_CUSTOMER_GROUP_2", "VBAK", "KVGR2", C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_CUSTOMER_GROUP_3 = create_cstic_reference(
							"DOCUMENT_CUSTOMER_GROUP_3", "VBAK", "KVGR3", C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_CUSTOMER_GROUP_4 = create_cstic_reference(
							"DOCUMENT_CUSTOMER_GROUP_4", "VBAK", "KVGR4", C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_CUSTOMER_GROUP_5 = create_cstic_reference(
							"DOCUMENT_CUSTOMER_GROUP_5", "VBAK", "KVGR5", C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_REQ_DELIVERY_DATE = create_cstic_reference(
							"DOCUMENT_REQ_DELIVERY_DATE", "VBAK", "VDATU", C_TYPE_SV_CONTEXT_PARAMETER, -6, 8, 0, true);
	public static final kbrtc_cstic_reference C_DOCUMENT_SALES_OFFICE = create_cstic_reference(
							"DOCUMENT_SALES_OFFICE", "VBAK", "VKBUR", C_TYPE_SV_CONTEXT_PARAMETER, -1, 4, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_SALES_GROUP = create_cstic_reference(
							"DOCUMENT_SALES_GROUP", "VBAK", "VKGRP", C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_DOCUMENT_SHIPPING_CONDITIONS = create_cstic_reference(
							"DOCUMENT_SHIPPING_CONDITIONS", "VBAK", "VSBED", C_TYPE_SV_CONTEXT_PARAMETER, -1, 2, 0, true);
	public static final kbrtc_cstic_reference C_ITEM_CHANGE_DATE = create_cstic_reference(
							"ITEM_CHANGE_DATE", "VBAP", "AEDAT", C_TYPE_SV_CONTEXT_PARAMETER, -6, 8, 0);
	public static final kbrtc_cstic_reference C_ITEM_PRODUCT_HIERARCHY = create_cstic_reference(
							"ITEM_PRODUCT_HIERARCHY", "VBAP", "PRODH", C_TYPE_SV_CONTEXT_PARAMETER, -1, 18, 0);
	/**
	 * Writable float of length 2 with no decimals.
	 */
	public static final kbrtc_cstic_reference C_ITEM_DELIVERY_PRIORITY = create_cstic_reference(
							"ITEM_DELIVERY_PRIORITY", "VBAP", "LPRIO", C_TYPE_SV_CONTEXT_PARAMETER, -2, 2, 0, true);

	public static final kbrtc_cstic_reference C_DOCUMENT_LOCAL_CURRENCY = create_cstic_reference(
							"DOCUMENT_LOCAL_CURRENCY", "KOMK", "HWAER", C_TYPE_SV_CONTEXT_PARAMETER, -1, 5, 0);
	public static final kbrtc_cstic_reference C_ITEM_TRANSLATION_DATE = create_cstic_reference(
							"ITEM_TRANSLATION_DATE", "VBKD", "KURSK_DAT", C_TYPE_SV_CONTEXT_PARAMETER, -6, 8, 0);
	/**
	 * Float with length 9 and 5 decimals, the only constant here with more than 3 decimals.
	 */
	public static final kbrtc_cstic_reference C_ITEM_EXCHANGE_RATE = create_cstic_reference(
							"ITEM_EXCHANGE_RATE", "VBKD", "KURSK", C_TYPE_SV_CONTEXT_PARAMETER, -2, 9, 5);
	public static final kbrtc_cstic_reference C_ITEM_PRICE_GROUP = create_cstic_reference(
							"ITEM_PRICE_GROUP", "VBKD", "KONDA", C_TYPE_SV_CONTEXT_PARAMETER, -1, 2, 0);
	public static final kbrtc_cstic_reference C_ITEM_PRICELIST_TYPE = create_cstic_reference(
							"ITEM_PRICELIST_TYPE", "VBKD", "PLTYP", C_TYPE_SV_CONTEXT_PARAMETER, -1, 2, 0);
	public static final kbrtc_cstic_reference C_ITEM_CUSTOMER_GROUP = create_cstic_reference(
							"ITEM_CUSTOMER_GROUP", "VBKD", "KDGRP", C_TYPE_SV_CONTEXT_PARAMETER, -1, 2, 0);
	public static final kbrtc_cstic_reference C_ITEM_REGION = create_cstic_reference(
							"ITEM_REGION", "VBKD", "J_1AREGIO", C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0);
	public static final kbrtc_cstic_reference C_ITEM_INCOTERMS_1 = create_cstic_reference(
							"ITEM_INCOTERMS_1", "VBKD", "INCO1", C_TYPE_SV_CONTEXT_PARAMETER, -1, 3, 0, true);
	public static final kbrtc_cstic_reference C_ITEM_INCOTERMS_2 = create_cstic_reference(
							"ITEM_INCOTERMS_2", "VBKD", "INCO2", C_TYPE_SV_CONTEXT_PARAMETER, -1, 28, 0, true);
	public static final kbrtc_cstic_reference C_CUSTOMER_INTERNAL_REFERENCE = create_cstic_reference(
							"CUSTOMER_INTERNAL_REFERENCE", "VBKD", "IHREZ", C_TYPE_SV_CONTEXT_PARAMETER, -1, 12, 0);

	public static final kbrtc_cstic_reference C_ITEM_SOLD_TO_PARTY_INDUSTRY = create_cstic_reference(
							"ITEM_SOLD_TO_PARTY_INDUSTRY", "KNA1", "BRSCH", C_TYPE_SV_CONTEXT_PARAMETER, -1, 4, 0);

	public static final kbrtc_cstic_reference C_ITEM_SOLD_TO_PARTY_CITY_POSTCODE = create_cstic_reference(
							"ITEM_SOLD_TO_PARTY_CITY_POSTCODE", "KNA1", "PSTLZ", C_TYPE_SV_CONTEXT_PARAMETER, -1, 10, 0);
	public static final kbrtc_cstic_reference C_ITEM_SOLD_TO_PARTY_POBOX_CODE = create_cstic_reference(
							"ITEM_SOLD_TO_PARTY_POBOX_CODE", "KNA1", "PSTL2", C_TYPE_SV_CONTEXT_PARAMETER, -1, 10, 0);
	public static final kbrtc_cstic_reference C_ITEM_SOLD_TO_PARTY_SEX = create_cstic_reference(
							"ITEM_SOLD_TO_PARTY_SEX", "KNVK", "PARGE", C_TYPE_SV_CONTEXT_PARAMETER, -1, 1, 0);
	public static final kbrtc_cstic_reference C_CONTRACT_START_DATE = create_cstic_reference(
							"CONTRACT_START_DATE", "VEDA", "VBEGDAT", C_TYPE_SV_CONTEXT_PARAMETER, -6, 8, 0, true);
	public static final kbrtc_cstic_reference C_CONTRACT_END_DATE = create_cstic_reference(
							"CONTRACT_END_DATE", "VEDA", "VENDDAT", C_TYPE_SV_CONTEXT_PARAMETER, -6, 8, 0, true);
	/**
	 * The alias string is shorter than the constant name, so alias lookups must use
	 * "CONTRACT_REQ_CANCELLATION_DATE".
	 */
	public static final kbrtc_cstic_reference C_CONTRACT_REQUESTED_CANCELLATION_DATE = create_cstic_reference(
							"CONTRACT_REQ_CANCELLATION_DATE", "VEDA", "VWUNDAT", C_TYPE_SV_CONTEXT_PARAMETER, -6, 8, 0, true);
	public static final kbrtc_cstic_reference C_CONTRACT_CANCELLATION_DOCUMENT_DATE = create_cstic_reference(
							"CONTRACT_CANCELLATION_DOC_DATE", "VEDA", "VBEDKUE", C_TYPE_SV_CONTEXT_PARAMETER, -6, 8, 0);

	/**
	 * The only multi-valued builtin property, so it alone fills m_mv_builtin_refs; it is writable.
	 */
	public static final kbrtc_cstic_reference C_VARIANT_CONDITION = create_cstic_reference
	("VARIANT_CONDITION", "SDCOM", "VKOND", C_TYPE_MV_BUILTIN_PROPERTY, -1, 26,	0,true);

	/**
	 * The only single-valued builtin property, so it alone fills m_sv_builtin_refs; a writable
	 * float of length 13 with 3 decimals.
	 */
	public static final kbrtc_cstic_reference C_BOM_POSITION_AMOUNT = create_cstic_reference
	("BOM_POSITION_AMOUNT", "STPO", "MENGE", C_TYPE_SV_BUILTIN_PROPERTY, -2, 13,	3, true);

}
