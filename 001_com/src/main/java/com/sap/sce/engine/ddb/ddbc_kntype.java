package com.sap.sce.engine.ddb;

import com.sap.sce.engine.knowledge_type;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_pattern;
import com.sap.sce.kbrt.kb_dependency;
import com.sap.sxe.ResourceAccessor_T100_ARBG34;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.translatable;
import com.sap.tc.logging.Location;

/**
 * A ddbc_kntype is used to classify the kind of knowledge this item
 * represents. DDB keeps knowledge packages of various types.
 *
 */
public class ddbc_kntype
  implements knowledge_type, comparable, java.io.Serializable
{

  
  /**
   * The trace location
   */
  public static final Location m_location = Location.getLocation (ddbc_kntype.class);
  /**
   * Constraint knowledge type
   */
  private final static int C_CSTR_MSG = 610;
  /**
   * Mutually exclusive rule knowledge type
   */
  private final static int C_MRULE_MSG = 611;
  /**
   * Required rule knowledge type
   */
  private final static int C_RRULE_MSG = 612;
  /**
   * User knowledge type
   */
  private final static int C_USER_MSG = 615;
  /**
   * User ensurance knowledge type
   */
  private final static int C_ENSURE_MSG = 616;
  /**
   * Procedure knowledge type
   */
  private final static int C_PROC_MSG = 680;
  /**
   * Selection condition knowledge type
   */
  private final static int C_SELCOND_MSG = 681;
  /**
   * Precondition knowledge type
   */
  private final static int C_PRECOND_MSG = 682;
  /**
   * Static default knowledge type
   */
  private final static int C_STATIC_DEFAULT_MSG = 685;
  /**
   * Dynamic default knowledge type
   */
  private final static int C_DYNAMIC_DEFAULT_MSG = 687;
  /**
   * External system knowledge type
   */
  private final static int C_EXT_SYS_MSG = 686;
  /**
   * Loader knowledge type
   */
  private final static int C_LOADER_MSG = 688;
  /**
   * Sync knowledge type
   */
  private final static int C_SYNC_MSG = 690;
  /**
   * Soft sync knowledge type
   */
  private final static int C_SOFT_SYNC_MSG = 691;
  /**
   * Knowledge type constraint
   */
  private final static String C_CSTR_DB = "4";
  /**
   * Knowledge type user
   */
  private final static String C_USER_DB = " ";
  /**
   * Knowledge type user alternative
   */
  private final static String C_USER_ALT_DB = "";
  /**
   * Knowledge type ddb
   */
  private final static String C_DDB_DB = "5";
  /**
   * Knowledge type kb
   */
  private final static String C_KB_DB = "6";
  /**
   * Knowledge type procedure
   */
  private final static String C_PROCEDURE_DB = "7";
  /**
   * Knowledge type default
   */
  private final static String C_DEFAULT_DB = "8";
  /**
   * Knowledge type m rule
   */
  private final static String C_MRULE_DB = "A";
  /**
   * Knowledge type r rule
   */
  private final static String C_RRULE_DB = "B";
  /**
   * Knowledge type action
   */
  private final static String C_ACTION_DB = "1";
  /**
   * Knowledge type selection condition
   */
  private final static String C_SELCOND_DB = "2";
  /**
   * Knowledge type class
   */
  private final static String C_CLASS_DB = "3";
  /**
   * Knowledge type precondition
   */
  private final static String C_PRECOND_DB = "C";
  /**
   * Knowledge type external system
   */
  private final static String C_EXTERNAL_SYSTEM_DB = "X";
  /**
   * Knowledge type loader
   */
  private final static String C_LOADER_DB = "L";
  /**
   * Knowledge type sync
   */
  private final static String C_SYNC_DB = "S";
  /**
   * Knowledge type soft sync
   */
  private final static String C_SOFT_SYNC_DB = "SS";
  /**
   * User priority
   */
  private final static int C_USER_PRIO = 1024;
  /**
   * External system priority
   */
  private final static int C_EXTERNAL_SYSTEM_PRIO = 1020;
  /**
   * Static default and dynamic default priority
   */
  private final static int C_DEFAULT_PRIO = 384;
  /**
   * Selection condition priority
   */
  private final static int C_SELCOND_PRIO = 256;
  /**
   * Constraint priority = 128
   */
  private final static int C_CSTR_PRIO = 128;
  /**
   * DDB priority = 64
   */
  private final static int C_DDB_PRIO = 64;
  /**
   * Knowledge item priority
   */
  private final static int C_KB_PRIO = 512;
  /**
   * Procedure priority
   */
  private final static int C_PROCEDURE_PRIO = 256;
  /**
   * MRule priority
   */
  private final static int C_MRULE_PRIO = 130;
  /**
   * RRule priority
   */
  private final static int C_RRULE_PRIO = 150;
  /**
   * Precondition priority
   */
  private final static int C_PRECOND_PRIO = 256;
  /**
   * Priority for loaded knowledge
   */
  private final static int C_LOADER_PRIO = 8;
  /**
   * Priority for sync kntype
   */
  private final static int C_SYNC_PRIO = 1022;
  /**
   * Priority for soft sync kntype
   */
  private final static int C_SOFT_SYNC_PRIO = 1023;
  /**
   * User
   */
  public final static ddbc_kntype C_USER=
    new ddbc_kntype ("USER", C_USER_DB, C_USER_PRIO);
  /**
   * DDB
   */
  public final static ddbc_kntype C_DDB=
    new ddbc_kntype ("DDB", C_DDB_DB, C_DDB_PRIO);
  /**
   * KB
   */
  public final static ddbc_kntype C_KB=
    new ddbc_kntype ("KB", C_KB_DB, C_KB_PRIO);
  /**
   * Constraint
   */
  public final static ddbc_kntype C_CSTR=
    new ddbc_kntype ("CSTR", C_CSTR_DB, C_CSTR_PRIO);
  /**
   * M_Rule
   */
  public final static ddbc_kntype C_MRULE=
    new ddbc_kntype ("MRULE", C_MRULE_DB, C_MRULE_PRIO);
  /**
   * R_Rule
   */
  public final static ddbc_kntype C_RRULE=
    new ddbc_kntype ("RRULE", C_RRULE_DB, C_RRULE_PRIO);
  /**
   * A procedure
   */
  public final static ddbc_kntype C_PROCEDURE=
    new ddbc_kntype ("PROCEDURE", C_PROCEDURE_DB, C_PROCEDURE_PRIO);
  /**
   * Selection condition
   */
  public final static ddbc_kntype C_SELECTION_CONDITION=
    new ddbc_kntype ("SELCOND", C_SELCOND_DB, C_SELCOND_PRIO);
  /**
   * Precondition
   */
  public final static ddbc_kntype C_PRECONDITION=
    new ddbc_kntype ("PRECOND", C_PRECOND_DB, C_PRECOND_PRIO);
  /**
   * Default (static and dynamic)
   */
  public final static ddbc_kntype C_DEFAULT=
    new ddbc_kntype ("DEFAULT", C_DEFAULT_DB, C_DEFAULT_PRIO);
  /**
   * Loader knowledge
   */
  public final static ddbc_kntype C_LOADER=
    new ddbc_kntype ("LOADER", C_LOADER_DB, C_LOADER_PRIO);
  /**
   * External system
   */
  public final static ddbc_kntype C_EXTERNAL_SYSTEM=
    new ddbc_kntype ("EXTERNAL SYSTEM", C_EXTERNAL_SYSTEM_DB, C_EXTERNAL_SYSTEM_PRIO);
  /**
   * Sync kntype
   */
  public final static ddbc_kntype C_SYNC=
    new ddbc_kntype ("SYNC", C_SYNC_DB, C_SYNC_PRIO);
  /**
   * Soft Sync kntype
   */
  public final static ddbc_kntype C_SOFT_SYNC=
    new ddbc_kntype ("C_SOFT_SYNC", C_SOFT_SYNC_DB, C_SOFT_SYNC_PRIO);
  /**
   * Priority of the non-object
   */
  private final static int C_NIL_PRIO = 0;
  /**
   * Nil non-object
   */
  public final static ddbc_kntype C_NIL = 
    new ddbc_kntype (null,
		     null,
		     C_NIL_PRIO);
  /**
   * String representation of this knowledge type
   */
  private String m_string;
  /**
   * String representation used in engine database
   */
  private String m_db_value;
  /**
   * Priority of knowledge
   */
  private int m_priority;


  // //////////////////////////////////////////////////////////
  // protected nsafe
  // //////////////////////////////////////////////////////////

  /**
   * Protected constructor. Use one of the predefined class variables.
   * @param string string representation
   * @param db_value value used in the data base
   * @param priority priority of the knowledge
   */
  protected ddbc_kntype (String string,
			 String db_value,
			 int priority)
  {
    // Instances are meant to be the predefined constants; equality and hashing rest on db_value
    // alone, so two kntypes sharing a db value count as equal whatever their string or priority.
    m_string = string;
    m_db_value = db_value;
    m_priority = priority;
  }

  /**
   * Returns the identifier used for serialization, the data base value.
   * @return String representation
   */
  public String tms_serialization_id() {
      return ddb_get_db_value();
  }
  
  // //////////////////////////////////////////////////////////
  // public 
  // //////////////////////////////////////////////////////////

  /**
   * Creates the text explaining the owner's kntype.
   * @param segment ddbc_segment of the constraint
   * @param author The author of the knowledge item
   */
  public String expl_get_owner_text (Object segment, Object author, language lang)
    throws exc_not_found
  {
    // The tests go by db value through equals, so the order matters only if two constants ever
    // share a db value; C_NIL matches none and falls through to the unknown text.
    if (equals (C_DDB))
      return ddbx_ddb_owner_text ((ddbc_segment) segment, author, lang);
    if (equals (C_KB))
      return ddbx_kb_owner_text ((ddbc_segment) segment, author, lang);
    if (equals (C_USER))
      return ddbx_user_owner_text (segment, author, lang);
    if (equals (C_CSTR))
      return ddbx_dependency_owner_text (C_CSTR_MSG, author, lang);
    if (equals (C_MRULE))
      return ddbx_dependency_owner_text (C_MRULE_MSG, author, lang);
    if (equals (C_RRULE))
      return ddbx_dependency_owner_text (C_RRULE_MSG, author, lang);
    if (equals (C_PROCEDURE))
      return ddbx_generic_owner_text (C_PROC_MSG, author, lang);
    if (equals (C_SELECTION_CONDITION))
      return ddbx_generic_owner_text (C_SELCOND_MSG, author, lang);
    if (equals (C_PRECONDITION))
      return ddbx_generic_owner_text (C_PRECOND_MSG, author, lang);
    if (equals (C_DEFAULT))
      return ddbx_default_owner_text (author, lang);
    if (equals (C_EXTERNAL_SYSTEM))
      return ddbx_generic_owner_text (C_EXT_SYS_MSG, author, lang);
    if (equals (C_SYNC))
      return ddbx_generic_owner_text (C_SYNC_MSG, author, lang);
    if (equals (C_SOFT_SYNC))
      return ddbx_generic_owner_text (C_SOFT_SYNC_MSG, author, lang);
    if (equals (C_LOADER))
      return ddbx_generic_owner_text (C_LOADER_MSG, author, lang);
    // Unknown kinds get a plain text instead of an exception, so explanation never fails on an
    // unlisted kntype.
    return "Owner with unknown kntype " + this;
  }

  /**
   * Creates text explaining the knowledge type 'DDB'
   * @param segment ddbc_segment of the constraint
   * @param author The author of the knowledge item
   */
  private String ddbx_ddb_owner_text (ddbc_segment segment,
				      Object author,
				      language lang)
    throws exc_not_found
  {
    Object authorText = null;
    // The segment's index is read before the language check, so a null segment fails here even
    // when no translation is wanted.
    int t100_index = segment.ddbc_t100_index ();
    
    if (author != null && (author instanceof translatable)) {
      if (lang == null)
      authorText = ((translatable)author).expl_get_text ();
      else
        authorText = ((translatable)author).expl_get_text ();
    }
    
    // A message is looked up only when a language is given and the index is positive; an index of
    // 0 or less falls back to the untranslated text.
    if (lang != null && t100_index > 0) {
        String authorString = authorText == null ? null : authorText.toString ();
      return ResourceAccessor_T100_ARBG34.get_msg_from_t100 (lang,
					       t100_index,
					       authorString);
    } else if (authorText == null) {
      // The untranslated form uses the kntype's toString, e.g. "#[ddbc_kntype DDB] " followed by
      // the segment.
      return C_DDB + " " + segment;
    } else {
      return C_DDB + " " + segment + " " + authorText;
    }
  }

  /**
   * Creates text explaining the knowledge type 'KB'
   * @param segment ddbc_segment of the constraint
   * @param author The author of the knowledge item
   */
  private String ddbx_kb_owner_text (ddbc_segment segment,
				     Object author,
				     language lang)
    throws exc_not_found
  {
    // Without a language the segment is shown in plain text; with one, the segment's message index
    // is used without a range check.
    if (lang == null) {
      return C_KB + " " + segment;
    } else {
      int t100_index = segment.ddbc_t100_index ();
      return ResourceAccessor_T100_ARBG34.get_msg_from_t100 (lang,
					       t100_index);
    }
  }

  /**
   * Creates text explaining the knowledge type 'USER'
   * @param segment ddbc_segment of the constraint
   * @param author The author of the knowledge item
   */
  private String ddbx_user_owner_text (Object segment,
				       Object author,
				       language lang)
    throws exc_not_found
  {
    // A user owner is valid only for the empty or the ensurance segment; any other segment is
    // reported as not found.
    if (ddbc_segment.C_EMPTY.equals (segment))  {
      if (lang == null)
	return "USER";
      return ResourceAccessor_T100_ARBG34.get_msg_from_t100 (lang, C_USER_MSG);
    } else if (ddbc_segment.C_ENSURANCE.equals (segment)) {
      
      if (lang == null)
	return "USER ENSURANCE";
      return ResourceAccessor_T100_ARBG34.get_msg_from_t100 (lang, C_ENSURE_MSG);
    }
    throw new exc_not_found ("invalid segment " + segment);
  }

  /**
   * Creates text explaining the knowledge type (same for 'CSTR',
   * 'MRULE', 'RRULE')
   * @param msg_no message number in T100_ARBG34
   * @param author The author of the knowledge item
   * @param lang language of the text
   */
  private String ddbx_dependency_owner_text (int msg_no,
					     Object author,
					     language lang)
    throws exc_not_found
  {
    // The owner of a constraint is a pattern:
    kbrti_pms_pattern pattern = (kbrti_pms_pattern) author;
    // The author must be a pattern here; any other author type throws a ClassCastException, and a
    // null author a NullPointerException.
    kb_dependency dependency = pattern.kbrt_pms_get_dependency ();
    if (lang == null) {
      return this + " " + dependency.expl_get_text ();
    } else {
      return ResourceAccessor_T100_ARBG34.get_msg_from_t100 (lang,
					       msg_no,
					       dependency.expl_get_text ());
    }
  }

  /**
   * Creates text explaining the knowledge type 'default'
   * @param author The author of the knowledge item
   */
  private String ddbx_default_owner_text (Object author,
					  language lang)
    throws exc_not_found
  {
    // Without a language the text is only "DEFAULT", even for a dynamic default.
    if (lang == null) {
      return m_string;
    } else {
      String result;
      // A translatable owner denotes a dynamic default:
      if (author != null && (author instanceof translatable)) {
	result =
	  ResourceAccessor_T100_ARBG34.get_msg_from_t100 (lang,
					    C_DYNAMIC_DEFAULT_MSG,
					    ((translatable)author).expl_get_text ());
      } else {
	result =
	  ResourceAccessor_T100_ARBG34.get_msg_from_t100 (lang,
					    C_STATIC_DEFAULT_MSG);
      }
      // An empty translated message falls back to the plain name, so the caller never gets an
      // empty text.
      if (result.length () > 0)
	return result;
      else
	return m_string;
    }
  }

  /**
   * Creates generic text explaining the knowledge type
   */
  private String ddbx_generic_owner_text (int msgno,
					  Object author,
					  language lang)
    throws exc_not_found
  {
    // Authors that are not translatable add an empty argument, so the plain form ends in a
    // trailing space, e.g. "SYNC ".
    String arg = "";
    if (author instanceof translatable)
      arg = ((translatable)author).expl_get_text ();
    if (lang == null) {
      return m_string + " " + arg;
    } else {
      String result = ResourceAccessor_T100_ARBG34.get_msg_from_t100 (lang, msgno, arg);
      // A null or empty message is logged and replaced by the untranslated text, so the caller
      // still gets a readable owner text.
      if ((result == null) || (result.length () <= 0)) {
        // Missing or empty message: fall back to the default text
        m_location.errorT ("Message not found for number " + msgno + " in T100_ARBG34 properties file. Returning default value.");
        return m_string + " " + arg;
      }
      return result;
    }
  }

  /**
   * Returns the data base value for a knowledge type.
   * @return value to store in the data base
   */
  public String ddb_get_db_value ()
  {
    return m_db_value;
  }
  
  /**
   * Returns the knowledge type representing this data base value.
   * @param db_kntype value in data base
   * @return knowledge type
   */
  public static ddbc_kntype ddb_get_kntype (String db_kntype)
  {
    // Both a single blank and the empty string map to USER, so either stored form reads back as
    // the same kntype.
    if (db_kntype.equals (C_USER_DB) || db_kntype.equals (C_USER_ALT_DB))
      return C_USER;
    // The action value "1" and procedure value "7" both map to C_PROCEDURE, and the class value
    // "3" and kb value "6" both map to C_KB; writing back always yields "7" or "6", so these reads
    // do not round-trip.
    if (db_kntype.equals (C_ACTION_DB))
      return C_PROCEDURE;
    if (db_kntype.equals (C_SELCOND_DB))
      return C_SELECTION_CONDITION;
    if (db_kntype.equals (C_CLASS_DB))
      return C_KB;
    if (db_kntype.equals (C_CSTR_DB))
      return C_CSTR;
    if (db_kntype.equals (C_DDB_DB))
      return C_DDB;
    if (db_kntype.equals (C_PROCEDURE_DB))
      return C_PROCEDURE;
    if (db_kntype.equals (C_KB_DB))
      return C_KB;
    if (db_kntype.equals (C_DEFAULT_DB))
      return C_DEFAULT;
    if (db_kntype.equals (C_MRULE_DB))
      return C_MRULE;
    if (db_kntype.equals (C_RRULE_DB))
      return C_RRULE;
    if (db_kntype.equals (C_PRECOND_DB))
      return C_PRECONDITION;
    if (db_kntype.equals (C_EXTERNAL_SYSTEM_DB))
      return C_EXTERNAL_SYSTEM;
    // Values are compared whole, so "SS" can never be taken for "S" whatever the test order.
    if (db_kntype.equals (C_SYNC_DB))
      return C_SYNC;
    if (db_kntype.equals (C_SOFT_SYNC_DB))
      return C_SOFT_SYNC;
    if (db_kntype.equals (C_LOADER_DB))
      return C_LOADER;
    // A null argument fails at the first equals with a NullPointerException before reaching this
    // point.
    throw new exc_inconsistent_database ("Bad knowledge type " +
					 db_kntype);
  }

  // //////////////////////////////////////////////////////////
  // implementation
  // //////////////////////////////////////////////////////////

  /**
   * Decides whether this is less than that.
   * @param that object to compare with
   * @return this < that: true or false
   */
  public boolean lt (Object that)
  {
    // Order is by priority alone, so kntypes with the same priority, such as procedure, selection
    // condition and precondition (all 256), are neither less than each other.
    if (that != null && (that instanceof ddbc_kntype)) {
      return m_priority < ((ddbc_kntype)that).m_priority;
    }
    throw new exc_internal_error ("Invalid comparison for kntype: " + that);
  }
  
  /**
   * Returns string representation of this object.
   * @return A String representing the current state of the object.
   */
  public String toString ()
  {
    return "#[ddbc_kntype " + m_string + "]";
  }

  /**
   * Returns whether this knowledge type represents external knowledge.
   */
  public boolean is_external ()
  {
    // External knowledge is exactly user and external system; sync kinds do not count, even though
    // their priorities lie between these two.
    return equals (C_USER) || equals (C_EXTERNAL_SYSTEM);
  }

  /**
   * Returns hash code of this object.
   */
  public int hashCode ()
  {
    // Kept consistent with equals: kntypes equal by db value hash alike, and C_NIL hashes to 0.
    return m_db_value == null ? 0 : m_db_value.hashCode ();
  }
  
  /**
   * Returns whether this knowledge type is equal to kntype.
   */
  public boolean equals (knowledge_type kntype)
  {
    // C_NIL is not even equal to itself, so it cannot be found in hashed collections by equality.
    if (m_db_value == null) // the nil kntype equals nothing
      return false;
    // Any knowledge_type with the same db value counts as equal, not only ddbc_kntype; a null
    // argument throws here.
    return m_db_value.equals (kntype.ddb_get_db_value ());
  }
  
  /**
   * Returns whether this knowledge type is equal to that object, which must be
   * a knowledge type as well
   */
  public boolean equals (Object that)
  {
    // Null and non-knowledge_type objects are simply unequal, so equals(Object) never throws for
    // them.
    if (that instanceof knowledge_type)
      return equals ((knowledge_type)that);
    return false;
  }

}
