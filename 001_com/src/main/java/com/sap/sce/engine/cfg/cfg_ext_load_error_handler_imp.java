/*
 * Collects the problems found while an external configuration is loaded into a configuration, and
 * keeps running the load by returning a fallback for each problem. Each handler method counts one
 * error, builds an external instance id from the configuration name and instance id, and records a
 * warning as a T100 message in area "34". The load is aborted once the error count passes the
 * maximum. Recording a message also raises the highest message type seen so far, and mirrors the
 * message into the configuration's trace. set_cfg must be called before any handler runs, since
 * each handler and the tracing read the configuration.
 */
package com.sap.sce.engine.cfg;

import com.sap.custdev.projects.fbs.slc.util.KboUtil;
import com.sap.sce.engine.cfg_ext_load_error_handler;
import com.sap.sce.engine.cfg_ext_load_exception;
import com.sap.sce.engine.configuration;
import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.cfg_ext_part;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_profile;
import com.sap.sce.kbrt.kb_profile_seq;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.object_type;
import com.sap.sxe.T100_Message;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.cstic_value;

import java.util.Enumeration;

public class cfg_ext_load_error_handler_imp
    implements cfg_ext_load_error_handler
{
  /**
   * Used both as the level of each traced message and as the input and output filter level forced
   * on the trace while that message is written.
   */
  private final int                    TRACE_LEVEL                      = 1;

  /**
   * Message numbers in area "34": one per handler kind, plus 244 for the knowledge base mismatch
   * found by check_kb_version_changed.
   */
  private final int                    CFG_EXT_HANDLE_UNKNOWN_TYPE      = 240;
  private final int                    CFG_EXT_HANDLE_UNKNOWN_CSTIC     = 241;
  private final int                    CFG_EXT_HANDLE_INVALID_VALUE     = 242;
  private final int                    CFG_EXT_UNKNOWN_DECOMP_ITEM      = 243;

  private final int                    CFG_EXT_DIFFERENT_KB_VERSION     = 244;

  /**
   * Set by generate_traceing when the trace was already active before a message, so that it is not
   * deactivated afterwards; it is reset to false after every message.
   */
  private boolean     m_trace_activated     = false;
  /**
   * Filter levels the trace had before a message; they are restored afterwards only when greater
   * than zero.
   */
  private int         m_output_filter_level = 0;
  private int         m_input_filter_level  = 0;

  /**
   * Messages in the order they were recorded; m_max_msgtype stays null until the first message.
   */
  private vector      m_messages            = new vector();
  private String      m_max_msgtype         = null;
  private boolean     m_kb_version_changed;

  private ext_configuration m_ext_cfg;
  /**
   * Incremented by every counting handler and reset by set_cfg and set_ext_cfg; with the default
   * 10000 the load aborts on the 10001st error.
   */
  private int               m_err_count     = 0;
  private int               m_max_err_count = 10000;

  private configuration     m_cfg;

  public int get_err_count ()
  {
    return this.m_err_count;
  }

  public void set_max_err_count( int max )
  {
    this.m_max_err_count = max;
  }

  public cfg_ext_load_error_handler_imp ()
  {
  }

  public configuration get_cfg ()
  {
    return this.m_cfg;
  }

  public ext_configuration get_ext_cfg ()
  {
    return this.m_ext_cfg;
  }

  public read_only_sequence get_messages ()
  {
    return this.m_messages;
  }

  public String get_max_message_type ()
  {
    return this.m_max_msgtype;
  }

  public boolean kb_version_changed ()
  {
    return this.m_kb_version_changed;
  }

  void set_kb_version_changed( boolean changed )
  {
    this.m_kb_version_changed = changed;
  }

  /**
   * Names are compared first, and versions only when the names match or either name is null; a
   * null on either side skips that comparison, so two null versions give "not changed". For
   * example, equal names with versions "1" and "2" set the flag and record a 244 warning whose
   * external instance id slot carries name_1.
   */
  public void check_kb_version_changed( kb kb1, ext_configuration cfg_ext )
  {
    String name_1 = kb1.kb_name();  // internal name
    String version_1 = kb1.kb_version();
    String name_2 = cfg_ext.get_kb_name();  // external name
    String version_2 = cfg_ext.get_kb_version();

    if (name_1 != null && name_2 != null && !name_1.equals(name_2))
    {
      set_kb_version_changed(true);
      add_message("W", CFG_EXT_DIFFERENT_KB_VERSION, name_1, version_1, name_2, version_2, name_1, null);
    }
    else
    {
      if (version_1 != null && version_2 != null && !version_1.equals(version_2))
      {
        set_kb_version_changed(true);
        add_message("W", CFG_EXT_DIFFERENT_KB_VERSION, name_1, version_1, name_2, version_2, name_1, null);
      }
      else
      {
        set_kb_version_changed(false);
      }
    }
  }

  /**
   * After this, get_cfg, get_ext_cfg and get_messages return null.
   */
  public void clean ()
  {
    this.m_cfg = null;
    this.m_ext_cfg = null;
    this.m_messages = null;
  }

  /**
   * A new configuration starts a fresh error count, so the abort limit applies per load.
   */
  public void set_cfg( configuration cfg )
  {
    if (cfg == null)
    {
      throw new NullPointerException("set_cfg: configuration unspecified");
    }
    this.m_cfg = cfg;
    this.m_err_count = 0;
  }

  public void set_ext_cfg( ext_configuration cfg )
  {
    if (cfg == null)
    {
      throw new NullPointerException("set_ext_cfg: configuration unspecified");
    }
    this.m_ext_cfg = cfg;
    this.m_err_count = 0;
  }

  /**
   * Looks up a profile by the root instance's object type and key; the exception with severity 8
   * is thrown only when the knowledge base has no profile for them.
   */
  public kb_profile cfg_ext_handle_invalid_kb_profile( kb kb, ext_configuration cfg_ext )
      throws cfg_ext_load_exception
  {
    Integer id = cfg_ext.get_root_id();
    cfg_ext_inst inst = cfg_ext.get_inst(id);
    String raw_type = inst.get_obj_type();
    object_type type = object_type.kbrtx_get_object_type(raw_type);
    String key = inst.get_obj_key();

    kb_profile profile = determine_profile(kb, type, key);

    if (profile == null)
    {
      // thrown by default to force the calling function to set
      // some profile:
      throw new cfg_ext_load_exception(8, "Invalid kb profile");
    }
    return profile;
  }

  /**
   * Returns the first profile listed for the type and key, or null when the list is empty.
   */
  public static kb_profile determine_profile( kb kb, object_type type, String key )
  {
    kb_profile profile = null;

    // try to find the 'default' profile or one which started the encoding
    // and take the first one
    // ##Need to check if we can rely on the fact that the first entry in this list
    // ##was actually the one who made it into the entry file
    kb_profile_seq profiles = kb.kb_get_profiles(type, key);
    if (profiles.length() > 0)
    {
      profile = (kb_profile) profiles.first();
    }
    return profile;
  }

  /**
   * Returns the given type unchanged, so the instance is loaded with the type the caller already
   * has.
   */
  public kb_type cfg_ext_handle_unknown_type( kb_type itype, cfg_ext_inst ext_inst )
      throws cfg_ext_load_exception
  {
    // The error is counted before the message is built, so the call that passes the limit throws
    // and records no message.
    cfgx_incr_err_count();
    String obj_key = ext_inst.get_obj_key();

    Integer inst_id = ext_inst.get_inst_id();
    String ext_inst_id = KboUtil.getExternalInstId(get_cfg().cfg_get_name(), inst_id.intValue());

    // fuer die Uebertragung in die Message der KBO werden die urspruenglichen SCE-Objektdaten benoetigt
    String kb_name = get_cfg().cfg_get_kb().kb_name();
    String kb_version = get_cfg().cfg_get_kb().kb_version();

    add_message("W", CFG_EXT_HANDLE_UNKNOWN_TYPE, obj_key, 
        kb_name, kb_version, null, ext_inst_id, null);
    return itype;
  }

  /**
   * Returning null tells the caller that no characteristic replaces the unknown one; the name is
   * also passed as the message's characteristic key.
   */
  public kb_cstic cfg_ext_handle_unknown_cstic( Integer inst_id, kb_type itype, String cstic_name )
      throws cfg_ext_load_exception
  {
    cfgx_incr_err_count();

    String msg_cstic_name = cstic_name;

    String ext_inst_id = KboUtil.getExternalInstId(get_cfg().cfg_get_name(), inst_id.intValue());

    // fuer die Uebertragung in die Message der KBO werden die urspruenglichen SCE-Objektdaten benoetigt
    String cstic_key = cstic_name;
    String type_name = itype.toString();
    String kb_name = get_cfg().cfg_get_kb().kb_name();
    String kb_version = get_cfg().cfg_get_kb().kb_version();

    add_message("W", CFG_EXT_HANDLE_UNKNOWN_CSTIC, msg_cstic_name, 
        type_name, kb_name, kb_version, ext_inst_id, cstic_key);

    // default behaviour - do not handle
    return null;
  }

  public cstic_value cfg_ext_handle_invalid_value( kb_cstic cstic, cfg_ext_cstic_val ext_val )
      throws cfg_ext_load_exception
  {
    cfgx_incr_err_count();

    String value = ext_val.get_value();
    // The characteristic may be null; then the external form and the characteristic key are null
    // in the message.
    String cstic_ext_form = (cstic == null ? null : cstic.kb_get_cstic_ext_form());

    Integer inst_id = ext_val.get_inst_id();
    String ext_inst_id = KboUtil.getExternalInstId(get_cfg().cfg_get_name(), inst_id.intValue());

    // fuer die Uebertragung in die Message der KBO werden die urspruenglichen SCE-Objektdaten benoetigt
    String cstic_key = cstic_ext_form;
    String ext_inst_id_arg = KboUtil.getExternalInstId(get_cfg().cfg_get_name(), inst_id.intValue());
    String kb_name = get_cfg().cfg_get_kb().kb_name();
    String kb_version = get_cfg().cfg_get_kb().kb_version();

    // Five arguments are passed here; only the first four also reach the trace.
    add_message("W", CFG_EXT_HANDLE_INVALID_VALUE, new String[] { value, 
        cstic_ext_form, 
        ext_inst_id_arg, 
        kb_name, kb_version, }, ext_inst_id, cstic_key);

    // default behaviour
    return null;
  }

  /**
   * Returns null so that no decomposition item is inserted for the unknown part; the message
   * carries the position number and object key.
   */
  public kb_decomp_item cfg_ext_handle_unknown_decomp_item( kb_decomp decomp, kb_type item_type, cfg_ext_part ext_part )
      throws cfg_ext_load_exception
  {
    cfgx_incr_err_count();
    String pos_nr = ext_part.get_pos_nr();
    String obj_key = ext_part.get_obj_key();

    item_type.toString();
    Integer inst_id = ext_part.get_inst_id();
    String ext_inst_id = KboUtil.getExternalInstId(get_cfg().cfg_get_name(), inst_id.intValue());

    add_message("W", CFG_EXT_UNKNOWN_DECOMP_ITEM, pos_nr, 
        obj_key, null, null, ext_inst_id, null);

    // default behaviour - do not insert
    return null;
  }

  /**
   * Pre-increment: with a maximum of 2, the third call makes the count 3 and throws, and the count
   * stays at 3.
   */
  void cfgx_incr_err_count()
      throws cfg_ext_load_exception
  {
    if (++this.m_err_count > this.m_max_err_count)
    {
      throw new cfg_ext_load_exception("Load process aborted after " + String.valueOf(this.m_err_count) + " errors");
    }
    else
    {
      return;
    }
  }

  private void add_message( String msgtype, int msgnr, String arg1, String arg2, String arg3,
      String arg4, String ext_inst_id, String cstic_key )
  {
    this.add_message(msgtype, msgnr, new String[] { arg1, arg2, arg3, arg4 }, ext_inst_id, cstic_key);
  }

  /**
   * Pairs the arguments with a context of external instance id and characteristic key, uses the
   * trace language, then updates the highest type and traces the message.
   */
  private void add_message( String msgtype, int msgnr, String[] args, String ext_inst_id, String cstic_key )
  {
    String area = "34";
    language lang = get_language();
    m_messages.pushz(new T100_Message(msgtype, area, msgnr, args, lang, new String[] {ext_inst_id, cstic_key}));
    set_max_msgtype(msgtype);

    generate_traceing(TRACE_LEVEL, "DDB", null, "34", msgnr, args[0],
        args[1], args[2], args[3]);
  }

  /**
   * Falls back to English when there is no configuration or no trace.
   */
  private language get_language()
  {
    // Default C_ENGLISH
    language lang = language.C_ENGLISH;

    if (null != get_cfg())
    {
      trcc trc = (trcc) get_cfg().cfg_get_trace();
      if (trc != null)
        lang = trc.trc_get_language();
    }
    return lang;
  }

  /**
   * Ranks "E" over "W" over "I": after "I" then "W" the result is "W"; after "W" then "I" it stays
   * "W"; any "E" makes it "E" for good.
   */
  private void set_max_msgtype( String msgtype )
  {
    if (this.m_max_msgtype == null)
    {
      this.m_max_msgtype = msgtype;
    }
    if (msgtype.equals("W"))
    {
      if (this.m_max_msgtype.equals("I"))
      {
        this.m_max_msgtype = "W";
      }
    }
    else
    if (msgtype.equals("E"))
    {
      this.m_max_msgtype = "E";
    }
  }

  /**
   * Does nothing without a configuration or trace. Otherwise it makes sure the "DDB" module passes
   * both filters, saves the current filter levels, forces them to TRACE_LEVEL and activates the
   * trace so the message is written. Afterwards it restores the activation state and the saved
   * levels.
   */
  private void generate_traceing( int p_level, String p_module, trc_traceable_obj p_object,
      String p_area, int p_msgnr, String p_var1, String p_var2, String p_var3, String p_var4 )
  {
    if (null != get_cfg())
    {
      if (get_cfg().cfg_get_trace() != null)
      {
        if (!test_on_filter_mods(get_cfg().cfg_get_trace().trc_get_input_filter_mods().elements()))
          get_cfg().cfg_get_trace().trc_add_input_filter_mod("DDB");
        if (!test_on_filter_mods(get_cfg().cfg_get_trace().trc_get_output_filter_mods().elements()))
          get_cfg().cfg_get_trace().trc_add_output_filter_mod("DDB");

        // A level of zero is not saved, so a previously saved level stays in the field.
        if (get_cfg().cfg_get_trace().trc_get_input_filter_level() > 0)
        {
          this.m_input_filter_level = get_cfg().cfg_get_trace().trc_get_input_filter_level();
        }
        get_cfg().cfg_get_trace().trc_set_input_filter_level(TRACE_LEVEL);

        if (get_cfg().cfg_get_trace().trc_get_output_filter_level() > 0)
        {
          this.m_output_filter_level = get_cfg().cfg_get_trace().trc_get_output_filter_level();
        }
        get_cfg().cfg_get_trace().trc_set_output_filter_level(TRACE_LEVEL);

        if (!get_cfg().cfg_get_trace().trc_trace_is_activated_p())
        {
          get_cfg().cfg_get_trace().trc_activate();
        }
        else
        {
          this.m_trace_activated = true;
        }

        get_cfg().cfg_get_trace().trc_create_and_set_msg(p_level, p_module, p_object,
            p_area, p_msgnr, p_var1, p_var2, p_var3, p_var4);

        // Deactivates only a trace that this call activated.
        if (!this.m_trace_activated)
        {
          get_cfg().cfg_get_trace().trc_deactivate();
        }
        m_trace_activated = false;

        if (m_input_filter_level > 0)
          get_cfg().cfg_get_trace().trc_set_input_filter_level(m_input_filter_level);

        if (m_output_filter_level > 0)
          get_cfg().cfg_get_trace().trc_set_output_filter_level(m_output_filter_level);
      }
    }
  }

  /**
   * Matches the module name "DDB" without regard to case.
   */
  private boolean test_on_filter_mods( Enumeration e )
  {
    while (e.hasMoreElements())
    {
      final String IxMod = (String) e.nextElement();
      if ("DDB".equalsIgnoreCase(IxMod))
        return true;
    }
    return false;
  }
}
