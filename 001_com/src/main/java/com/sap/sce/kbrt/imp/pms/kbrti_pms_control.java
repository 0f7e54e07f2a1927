/*
 * Declares the control that owns the network. It holds sps by type and, for characteristic types,
 * by characteristic too, and looks up nodes by index and segments by uid. It loads a segment's
 * eval code, spns, dnns, patterns and variables from input, signalling inconsistent input with
 * exc_inconsistent_database.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.imp.kb_loader;
import com.sap.sce.kbrt.imp.kbrti_entity;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.imp.object_with_uid;
import com.sap.sce.kbrt.kb_control;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.seq.pp_stream;
import com.sap.sxe.util.cleanable;

import java.io.DataInputStream;
import java.io.IOException;

public interface kbrti_pms_control extends kb_control, object_with_uid, cleanable, kbrti_entity {
  public boolean kbrt_pms_fully_load_control();
  public boolean kbrt_pms_fully_load_control(kb_loader loader);

  public kbrti_pms_sp kbrt_pms_get_sp(int sp_type);

  public kbrti_pms_sp kbrt_pms_get_sp(int sp_type, kb_cstic cstic);

  /**
   * kbrtc_pms_spn passes a characteristic only for sp types above 4 and null otherwise, and it
   * calls kbrt_pms_get_spn on the result, so the result must not be null.
   */
  public kbrti_pms_sp kbrtx_require_sp(int sp_type, kb_cstic cstic);

  public int kbrt_pms_get_max_spn_index();

  public int kbrt_pms_get_max_dnn_index();

  public void kbrt_add_dependency_net(kbrti_pms_segment segment);

  public void kbrt_pms_dump(pp_stream pp);

  public kbrti_pms_dnn kbrt_pms_get_dnn(int index);

  public kbrti_pms_spn kbrt_pms_get_spn(int index);

  public kbrti_pms_segment kbrt_pms_get_segment(Integer uid);

  void kbrtx_load_eval_code(kbrti_pms_segment segment, int uid, kbrti_pms_code code) throws exc_inconsistent_database;
  
  /**
   * The spn fields here match those kbrtc_pms_spn holds: uid, index and class1, plus an sp given
   * by type and, for characteristic types, by cstic uid.
   */
  public void kbrtx_load_spn(kbrti_pms_segment segment,
                          int spn_uid,
                          int index,
                          kbrti_internal class1,
                          int sp_type,
                          int cstic_uid,
                          kbrti_internal class2,
                          int flags) throws exc_inconsistent_database;

  public void kbrtx_load_dnn(kbrti_pms_segment segment,
                          int dnn_uid, int dnn_type,
                          int left_uid, int right_uid, int index) throws exc_inconsistent_database;
  
  /**
   * The pattern fields match the getters of kbrti_pms_pattern: dnn, owner, rule number and
   * priority.
   */
  public void kbrtx_load_pattern(kbrti_pms_segment segment, int pattern_uid, int dnn_uid, int owner_uid, int rule_number, int priority ) throws exc_inconsistent_database;
  
  public void kbrtx_load_variable(kbrti_pms_segment segment, int var_uid, int dep_uid, int class_uid, 
        kbrti_internal class1, int sp_type, kbrti_internal class2, int flags, String name) throws exc_inconsistent_database;
  
  public void kbrtx_load_create_discrimination_net(kbrti_pms_segment segment) throws exc_inconsistent_database;
  
  public void kbrtx_block_dep_net(kbrti_pms_segment segment);
  
  public kbrtc_pms_dnn kbrtx_pms_find_or_create_dnn(int uid, kbrti_pms_code code,  kbrti_pms_segment segment, String name,
                                                   Integer index,
                                                   int dnn_type);
  
  public void kbrtx_load_from_stream(kbrti_pms_segment segment, DataInputStream in) throws IOException ;
}
