/*
 * Interface of a trace object, covering activation, listeners, input and output filters, and the
 * recording and reading of messages. Input filtering can be set by level, by module name and by a
 * module paired with a trc_filter_obj, while output filtering offers only level and module. A
 * message can be built with trc_create_msg, extended through add_line on the returned trc_msg_in
 * and then passed to trc_set_msg. Alternatively, trc_create_and_set_msg records it in one step.
 * Both record paths return an int.
 */
package com.sap.sxe.trc;

public interface trace
{
  // ------------- management of the trace object -----------------------------
  void trc_add_trace_listener(trc_trace_listener p_listener);
  void trc_remove_trace_listener(trc_trace_listener p_listener);

  void trc_activate();
  boolean trc_trace_is_activated_p();
  void trc_deactivate();

  // ------------- manipulate the filters -------------------------------------
  void trc_set_input_filter_level(int p_input_filter_level);
  int trc_get_input_filter_level();

  void trc_set_output_filter_level(int p_output_filter_level);
  int trc_get_output_filter_level();

  void trc_add_input_filter_mod(String p_mod);
  trc_mods trc_get_input_filter_mods();
  void trc_del_input_filter_mod(String p_mod);

  void trc_add_output_filter_mod(String p_mod);
  trc_mods trc_get_output_filter_mods();
  void trc_del_output_filter_mod(String p_mod);

  void trc_add_input_filter_mod_obj(String p_mod, trc_filter_obj p_obj);
  trc_mods_objs trc_get_input_filter_modules_objs();
  void trc_del_input_filter_mod_obj(String p_mod, trc_filter_obj p_obj);

  /**
   * Takes the same level, module and object arguments as trc_create_msg, so it can be called
   * before a message is built.
   */
  boolean trc_msg_is_needed_p(int p_msg_level,
                              String p_msg_module,
                              trc_traceable_obj p_msg_object);

  // ------------- manipulate the trace ---------------------------------------
  public trc_msg_in trc_create_msg(int p_level,
                                   String p_module,
                                   trc_traceable_obj p_object,
                                   String p_area,
                                   int p_msgnr,
                                   String p_arg1,
                                   String p_arg2,
                                   String p_arg3,
                                   String p_arg4);
  public int trc_create_and_set_msg(int p_level,
                                    String p_module,
                                    trc_traceable_obj p_object,
                                    String p_area,
                                    int p_msgnr,
                                    String p_arg1,
                                    String p_arg2,
                                    String p_arg3,
                                    String p_arg4);

  public int trc_set_msg(trc_msg_in p_message);
  
  boolean trc_trace_is_empty_p();

  boolean trc_filtered_trace_is_empty_p();
  trc_filtered_trace trc_get_filtered_trace();
  /**
   * Unlike trc_get_filtered_trace, this takes a trc_msg_out as its starting point p_since.
   */
  trc_filtered_trace trc_get_next_filtered_trace(trc_msg_out p_since);

  void trc_del_trace();

  boolean trc_trace_changed_p();

}
