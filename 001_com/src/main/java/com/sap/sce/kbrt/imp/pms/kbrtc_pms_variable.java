/*
 * Holds a named variable of a dependency, tying the symbol name to an object class and an sp. It
 * is a plain holder read through getters; clean drops the dependency and sp references but keeps
 * the name and class.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.seq.pp_stream;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.symbol_value;

public class kbrtc_pms_variable implements kbrti_pms_variable, cleanable {

 private kbrti_pms_dep_in_net m_dependency;
 private symbol_value m_name;
 private oo_class m_class;
 private kbrti_pms_sp m_sp;

 public kbrtc_pms_variable(kbrti_pms_dep_in_net dependency, symbol_value name, oo_class my_class, kbrti_pms_sp sp) {
   m_dependency = dependency;
   m_name = name;
   m_class = my_class;
   m_sp = sp;
 }

 public kbrti_pms_dep_in_net kbrt_pms_get_dependency() {
   return m_dependency;
 }

 public String toString() {
   return "#[var: " + m_name + " " + m_class + " " + m_sp + "]";
 }

 public kbrti_pms_sp kbrt_pms_get_sp() {
   return m_sp;
 }

 public symbol_value kbrt_pms_get_name() {
   return m_name;
 }

 public oo_class kbrt_pms_get_oo_class(){
   return m_class;
 }

 public void clean() {
   // After clean, the dependency and sp getters return null, while toString and kbrt_pms_dump
   // still work and print null for the sp.
   m_dependency = null;
   m_sp = null;
 }

 public void kbrt_pms_dump(int lvl, pp_stream pp) {
   StringBuffer prefix = new StringBuffer();
   for (int i = 0; i < lvl; i = i + 1)
     prefix.append("\t");
   pp.println(prefix + "Varname: " + m_name + " class: " + m_class +
              " sp: " + m_sp);
 }
}
