/*
 * Holds one dependency net (a segment) of a knowledge base and works in three ways. It reads the
 * net from a binary stream. It resolves the ids used inside the net to symbols and knowledge-base
 * objects. It prints the net as a boxed text report. kbrtx_load finds or creates the segment
 * through the control, then reads each dependency with its variables and then its patterns, and
 * attaches every pattern to a dnn taken from the control. Lookups share the symbol buffer, the
 * local-object map and two lazily built uid maps. The dump methods share the static row counter
 * m_dump_dnn_count and the pattern list filled by kbrtx_add_pattern.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.engine.eval.eval_code_handle;
import com.sap.sce.kbrt.imp.kb_object_input_stream;
import com.sap.sce.kbrt.imp.kbrtc_comparator;
import com.sap.sce.kbrt.imp.kbrti_eval_loader;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.imp.kbrti_symbol_mapper;
import com.sap.sce.kbrt.imp.object_with_uid;
import com.sap.sce.kbrt.imp.oo_class_imp;
import com.sap.sce.kbrt.kb_control;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_product;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.pp_stream;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.imp.term.pp.pp;
import com.sap.sxe.util.symbol_value;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A segment is cleanable: clean drops the dependency map, while the pattern list, the symbol
 * buffer and the local-object maps stay in place.
 */
public class kbrtc_pms_segment implements kbrti_pms_segment, cleanable {
   /**
    * The control is used while loading, both to obtain sp objects and (cast to kbrtc_pms_task) to
    * look up dnns by index, so it must be set before any dependency is read.
    */
   private kbrti_pms_control m_control;
   private kbrti_internal m_kb;
   /**
    * The uid is the key under which the control stores this segment, which lets kbrtx_load reuse
    * an already known segment.
    */
   private Integer m_uid;
   private String m_name;
   /**
    * Composite key of the local-object map, holding a local object id and its type id. Nulls are
    * rejected in the constructor, so hashCode and equals never meet a null field.
    */
   public static class kbrtx_two_integer_key implements Serializable {
      private Integer m_one;
      private Integer m_two;
      kbrtx_two_integer_key(Integer one,Integer two) {
         if(one==null||two==null) {
            throw new exc_internal_error("null argument not allowed for kbrtx_two_integer_key");
         }
         m_one=one;
         m_two=two;
      }
      public Integer get_one() {
         return m_one;
      }
      public Integer get_two() {
         return m_two;
      }
      @Override
      public int hashCode() {
         // For example, (5,1) and (4,0) both hash to 4; such collisions are told apart by equals,
         // which compares both parts.
         return m_one.intValue()^m_two.intValue();
      }
      @Override
      public boolean equals(Object object) {
         if(object instanceof kbrtx_two_integer_key) {
            kbrtx_two_integer_key key=(kbrtx_two_integer_key)object;
            return m_one.equals(key.get_one())&&m_two.equals(key.get_two());
         }
         else {
            return false;
         }
      }
   }
   /**
    * Marks a dnn that has already been printed in the current nodes section; m_line_no later holds
    * the row number given by pmsx_segm_write_right_dnn, which reference rows print as "-> n".
    */
   private static class kbrtc_pms_known_dnn {
      protected kbrtc_pms_dnn m_dnn;
      protected int m_line_no;
      protected kbrtc_pms_known_dnn(kbrtc_pms_dnn dnn,int line_no) {
         m_dnn=dnn;
         m_line_no=0;
      }
   }
   /**
    * Maps a language to its text. expl_get_text(language) falls back to m_name when no text was
    * stored for that language.
    */
   private hashtable m_text=new hashtable(4);
   private int m_type;
   private int m_prio;
   /**
    * Guards kbrtxx_init_hashing_objects_locally so that the working set is scanned only once,
    * until kbrtx_clear_temp_local_objects resets the flag.
    */
   private boolean m_locally_hashed_objects_p=false;
   /**
    * m_cstics and m_objects stay null until the first lookup that the knowledge base cannot
    * answer.
    */
   private hashtable m_cstics;
   private hashtable m_objects;
   /**
    * Keyed by dependency uid; filled by kbrtx_load_dependencies and kbrtx_add_dependency, and set
    * to null by clean.
    */
   private hashtable m_dependencies=new hashtable();          // kbrti_pms_net_dependency
   /**
    * Static, so all segments share one counter. pms_segm_dump resets it to 0, and every row number
    * is taken by pre-increment, so the first numbered dnn of a dump gets 1.
    */
   private static int m_dump_dnn_count=1;                      // for dump (static for dump function)
   /**
    * Filled only through kbrtx_add_pattern; the nodes, conditions and actions sections of the dump
    * iterate it in insertion order.
    */
   private vector m_patterns=new vector();                    // buffer: pattern
   private hashtable m_symbols_by_uid=new hashtable(1024);    // buffer: m_uid   -> symbol_value;
   /**
    * Stays null until kbrtx_load_local_object is first called. After that,
    * kbrtx_get_object_from_local_id answers from this map alone.
    */
   private hashtable m_local_objects;                         // buffer: (local_oid, type) -> object
   /**
    * Only stores its arguments; the dependency, pattern and symbol containers start out empty.
    */
   public kbrtc_pms_segment(kbrti_pms_control ctrl,Integer uid,String name,int type,kbrti_internal kb) {
      m_control=ctrl;
      m_uid=uid;
      m_name=name;
      m_type=type;
      m_kb=kb;
   }
   public Integer get_uid() {
      return m_uid;
   }
   /**
    * Returns control of segment
    *
    * @return control of segment
    */
   public kb_control kb_get_control() {
      return m_control;
   }
   /**
    * Returns kb of segment
    *
    * @return kb of segment
    */
   public kbrti_internal kbrtx_get_kb() {
      return m_kb;
   }
   /**
    * Returns PMS net dependencies
    *
    * @return PMS net dependencies
    */
   public read_only_sequence kb_get_dependencies() {
      return m_dependencies;
   }
   /**
    *
    * Returns language dependent text for dep_net
    *
    * @return      String    text
    *
    */
   public String expl_get_text(language lang) {
      // A lookup miss returns the segment name, so the result is null only if the name itself is
      // null.
      String text=(String)m_text.find(lang);
      if(text==null) text=expl_get_text();
      return text;
   }
   /**
    *
    * Returns text for dep_net (in default language)
    *
    * @return      String    text
    *
    */
   public String expl_get_text() {
      return m_name;
   }
   public String kbrt_pms_get_segm_name() {
      return m_name;
   }
   public int kbrt_pms_get_segm_type() {
      return m_type;
   }
   /**
    * Returns string representation of segment.
    *
    * @return segment as string.
    */
   @Override
   public String toString() {
      return "#[Segment: "+m_name+" "+m_uid+"]";
   }
   /**
    * Reads, in order, an int uid, a UTF name and an int type, then the dependency block. If the
    * control already knows a segment with this uid, that object gets the new name and type and the
    * dependencies are read into it; otherwise a new segment is created and registered with the
    * control first.
    */
   static kbrtc_pms_segment kbrtx_load(kbrtc_pms_control control, kbrti_internal kb, DataInputStream in) throws IOException {
      // segment
      Integer uid=new Integer(in.readInt());
      String name=in.readUTF();
      int type=in.readInt();
      
      // kbrt_add_dependency_net runs only for a new segment, so loading the same uid twice leaves
      // one registered object.
      kbrtc_pms_segment segment=(kbrtc_pms_segment)control.kbrt_pms_get_segment(uid);
      if(segment==null) {
         segment=new kbrtc_pms_segment(control,uid,name,type,kb);
         control.kbrt_add_dependency_net(segment);
      }
      else {
         segment.m_name=name;
         segment.m_type=type;
      }
            
      // The segment is registered before its dependencies are read, so the control can already
      // return it while patterns are being attached.
      segment.kbrtx_load_dependencies(in);
      
      return segment;
   }
   /**
    * Block layout: a short count, then for each dependency an int id, a UTF name and an int type,
    * followed by that dependency's variable block and pattern block. The count is read as a signed
    * short, so a negative value leads to no iterations.
    */
   private void kbrtx_load_dependencies(DataInputStream in) throws IOException {
      // dependencies
      int dep_count=in.readShort();
      for(int dep_index=0;dep_index<dep_count;dep_index++) {
         Integer dep_id=new Integer(in.readInt());         
         String dep_name=in.readUTF();
         int dep_type=in.readInt();
                                    
         kbrtc_pms_net_dependency dep=new kbrtc_pms_net_dependency(dep_id,this,dep_name,dep_type);
         // The dependency goes into the map before its variables and patterns are read, and push
         // uses its id as the key.
         m_dependencies.push(dep_id,dep);
         kbrtx_load_vars(dep,in);
         kbrtx_load_patterns(dep,in);
      }
   }
   /**
    * Each variable record holds an int symbol id, an int class or material id, a byte sp type, and
    * then an int and a short that are skipped, 15 bytes in all. The symbol is resolved through
    * kbrtx_get_symbol, which throws on an unknown id, and the sp is obtained from the control with
    * a null cstic.
    */
   private void kbrtx_load_vars(kbrtc_pms_net_dependency dep,DataInputStream in) throws IOException {
      // vars
      int var_count=in.readShort();
      for(int var_index=0;var_index<var_count;var_index++) {
      	// name, class/mat, sp
      	Integer symbol_id=new Integer(in.readInt());
         Integer obj_id=new Integer(in.readInt());
         int sp_type=in.readByte();
         // These two fields must still be read so that the next record starts at the right byte.
         in.readInt();   // cstic id, not used
         in.readShort(); // not used
         symbol_value name=(symbol_value)kbrtx_get_symbol(symbol_id);
         oo_class my_class=kbrtx_get_kb().kbrtx_object_from_id(obj_id);
         kb_cstic cstic=null;
         kbrtc_pms_sp sp=(kbrtc_pms_sp)m_control.kbrtx_require_sp(sp_type,cstic);
         kbrtc_pms_variable var=new kbrtc_pms_variable(dep,name,my_class,sp);
         dep.kbrtx_pms_add_var(var);
      }
   }
   /**
    * Each pattern record holds a short rule number, a short priority, an int dnn index and an int
    * code index, followed by code bytes that the kb's eval loader reads from the same stream. What
    * comes next depends on the segment type, so the segment type must already be set when this
    * runs.
    */
   private void kbrtx_load_patterns(kbrtc_pms_net_dependency dep,DataInputStream in) throws IOException {
      // patterns
      int pattern_count=in.readShort();              
      for(int pattern_index=0;pattern_index<pattern_count;pattern_index++) {
      	int rule_number=in.readShort();
      	int priority=in.readShort();
      	int dnn_index=in.readInt();
         int code_idx=in.readInt();
      	// The control must be a kbrtc_pms_task here, or the cast fails with ClassCastException.
      	kbrtc_pms_dnn dnn=((kbrtc_pms_task)m_control).kbrtx_get_dnn(dnn_index);
         kbrti_internal kb=kbrtx_get_kb();
         kbrti_eval_loader code_loader=kb.kb_get_eval_loader();
			// The loader consumes its bytes from the shared stream, so what it reads must match
			// the written format for the next field to line up.
			kbrti_pms_code code=code_loader.kb_load_code(in,code_idx,this);	      		
      	kbrtc_pms_pattern pattern;
         // For type 3 a second code block follows for the undo action, and the pattern becomes a
         // kbrtc_pms_pattern_with_undo. Every other type reads one extra short after the code.
         switch(m_type) {
         case 3:   // ---------------------------
            // undo-action
            kbrti_pms_code undo_code=code_loader.kb_load_code(in,code_idx,this);
            pattern=new kbrtc_pms_pattern_with_undo(dnn,dep,code,undo_code,rule_number,priority);
            break;
         default:
            pattern=new kbrtc_pms_pattern(dnn,dep,code,rule_number,priority);
            // skip var ops count
         	in.readShort();              
            break;
         }
		   ((kbrti_pms_terminal_node)dnn).kbrtx_add_pattern(pattern);
      }
   }
   /**
    * Cleans the object
    *
    */
   public void clean() {
      // After this call m_dependencies is null, so kb_get_dependencies returns null. Dependency
      // lookups, the segment dump and dumps of all dependencies dereference the map and must not
      // be used afterwards.
      m_dependencies=null;   // Reset m_dependencies
   }
   /**
    * @param uid
    * @return Returns dependency for given uid.
    */
   public kbrti_pms_dep_in_net kbrt_pms_require_dependency(Integer uid,String load_info) {
      // load_info is carried into the exc_inconsistent_database thrown when no dependency has this
      // uid.
      kbrtc_pms_net_dependency dep=(kbrtc_pms_net_dependency)m_dependencies.find(uid);
      if(dep==null) throw new exc_inconsistent_database(load_info);
      
      return dep;
   }
   /**
    * Indents with one tab per level and passes lvl+1 to each dependency, so dependencies appear
    * one step deeper than the segment line.
    */
   public void kbrt_pms_dump(int lvl,pp_stream pp) {
      StringBuffer prefix=new StringBuffer();
      for(int i=0;i<lvl;i++) prefix.append("\t");
      
      pp.println(prefix+"Segm-UID: "+m_uid+" name: "+m_name+" type: "+m_type);         
      // An empty dependency map prints an inconsistency line instead of dependency entries.
      if(m_dependencies.length()>0) {
         Enumeration e=m_dependencies.keys();
         while(e.hasMoreElements()) {
            Integer dep_id=(Integer)e.nextElement();
            kbrtc_pms_net_dependency dep=(kbrtc_pms_net_dependency)m_dependencies.get(dep_id);
            dep.kbrt_pms_dump(lvl+1,pp);
         }
      }
      else {
         pp.println(prefix+"\tinconsistency: no dependencies for segment");
      }
   }
	/*
	 * SEGM_UTIL 
	 * --------------------------
	 */
   /**
    * @param os
    * @throws IOException
    */
	public void util_save(ObjectOutputStream os) throws IOException {
      // Writes an int 0 followed by the segment uid.
      os.writeInt(0);
      os.writeInt(get_uid().intValue());      
	}
	/**
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static kbrti_pms_segment util_load(kb_object_input_stream is) throws IOException {
      // Reads one int as the uid and returns the segment that the stream's control holds for it;
      // no segment is created here.
      int uid=is.readInt();
      kbrti_pms_control control=is.get_control();
      return control.kbrt_pms_get_segment(new Integer(uid));
   }
   /**
    * @param os
    * @throws IOException
    */
   public void tmsx_save_segment_to_blob(ObjectOutputStream os) throws IOException {
	   util_save(os);
   }
   /**
    * @param dependency
    */
   public void kbrtx_add_dependency(kbrti_pms_dep_in_net dependency) {
      // put replaces any dependency already stored under the same uid.
      m_dependencies.put(dependency.get_uid(), dependency);
   }
   public void kbrtx_set_control(kbrti_pms_control control) {
      m_control = control;
   }
   public void kbrtx_set_text(String lang_dep_text,language lang) {
      m_text.put(lang,lang_dep_text);
   }
   /**
    * The segment buffer is checked first, then the kb, which must implement kbrti_symbol_mapper
    * for the cast to succeed. If neither has the id, exc_inconsistent_database is thrown, so the
    * result is never null.
    */
   public bdt_value kbrtx_get_symbol(Integer sym_id) {
      bdt_value result=(bdt_value)m_symbols_by_uid.get(sym_id);

      // look into KB-Buffer;
      if(null==result) {
         result=((kbrti_symbol_mapper)kbrtx_get_kb()).kbrtx_get_symbol(sym_id);
         if(null==result) {
            throw new exc_inconsistent_database("Bad symbol id "+sym_id+""+" in m_symbols_by_uid buffer");
         }            
      }
      return result;
   }
   public void kbrtx_add_symbol_by_uid(Integer uid, bdt_value value) {
      // Symbols stored here take precedence over the kb's symbol for the same id in
      // kbrtx_get_symbol.
      m_symbols_by_uid.push(uid,value);
   }
   public int kbrt_pms_get_prio() {
      return m_prio;
   }

	/*
	 * Resolves a local object id of the given type: from the loaded local
	 * objects if there are any, otherwise from the kb or the local hashing.
	 */
    public Object kbrtx_get_object_from_local_id(Integer local_object_id,Integer local_class_id) {    
      // Type ids must lie between 0 and C_CSTIC inclusive, and kbrtx_load_local_object checks the
      // same range.
      if(local_object_id==null||local_class_id==null) throw new exc_internal_error("no null arguments allowed");
      if(local_class_id.intValue()<0||local_class_id.intValue()>C_CSTIC.intValue()) throw new exc_internal_error("illegal object type");
      
      Object object=null;
      // Once any local object has been loaded, only this map is consulted, and a miss returns null
      // directly instead of reaching the error below.
      if(m_local_objects!=null) {
         kbrtx_two_integer_key key=new kbrtx_two_integer_key(local_object_id,local_class_id);
         return m_local_objects.get(key);
      }
      else if(local_class_id.equals(C_CSTIC)) { 
         object=kbrtx_get_kb().kbrtx_cstic_from_uid(local_object_id);
         if(object==null) {
            kbrtxx_init_hashing_objects_locally();
            object=m_cstics.get(local_object_id);
         }
      }
      else { 
         // Classes and products both resolve through kbrtx_object_from_id, while tables and
         // functions resolve through kbrtx_generic_from_id. Any other type id in range skips the
         // kb and goes straight to the local map.
         if(local_class_id.equals(C_OCLASS)) {
            object=kbrtx_get_kb().kbrtx_object_from_id(local_object_id);                        
         } 
         else if(local_class_id.equals(C_PRODUCT)) {
            object=kbrtx_get_kb().kbrtx_object_from_id(local_object_id);            
         } 
         else if(local_class_id.equals(C_TABLE)) {
            object=kbrtx_get_kb().kbrtx_generic_from_id(local_object_id);
         } 
         else if(local_class_id.equals(C_FUNCTION)) {
            object=kbrtx_get_kb().kbrtx_generic_from_id(local_object_id);
         } 
   
         // m_objects holds tables, functions and classes keyed by uid, so a kb miss for any of
         // those types is retried there.
         if(object==null) {
            kbrtxx_init_hashing_objects_locally();
            object=m_objects.get(local_object_id);
         }
      }

      // Both the kb and the local maps failed, so no null is returned from this path.
      if(object==null) throw new exc_internal_error("error in segment "+this.toString()+". Couldn't find local object");

      return object;
   }
    /**
     * Validates arguments like kbrtx_get_object_from_local_id and creates the map on first use. A
     * second call with the same id and type replaces the earlier object.
     */
    public void kbrtx_load_local_object(Integer local_object_id,Integer type,Object object) {
    	if(local_object_id==null||type==null||object==null) throw new exc_internal_error("no null arguments allowed");
    	if(type.intValue()<0||type.intValue()>C_CSTIC.intValue()) throw new exc_internal_error("illegal object type");
   	if(m_local_objects==null) {
   	   m_local_objects=new hashtable();
   	}
   	kbrtx_two_integer_key key=new kbrtx_two_integer_key(local_object_id,type);
    	m_local_objects.put(key,object);
    }
   /**
    * Fills m_objects with the working set's tables, then functions, then oo classes, and fills
    * m_cstics with its cstics, each keyed by uid. If two objects share a uid, the later put wins,
    * so a class replaces a table with the same uid.
    */
   private void kbrtxx_init_hashing_objects_locally() {

      // The flag is set before the maps are built, so later calls return at once until
      // kbrtx_clear_temp_local_objects resets it.
      if(m_locally_hashed_objects_p) return;
      else m_locally_hashed_objects_p=true;
      m_objects=new hashtable();
      m_cstics=new hashtable();
      Enumeration enume=kbrtx_get_kb().kb_get_working_set().kb_get_tables().elements();
      while(enume.hasMoreElements()) {
         object_with_uid obj=(object_with_uid)enume.nextElement();
         m_objects.put(obj.get_uid(),obj);
      }
      enume=kbrtx_get_kb().kb_get_working_set().kb_get_functions().elements();
      while(enume.hasMoreElements()) {
         object_with_uid obj=(object_with_uid)enume.nextElement();
         m_objects.put(obj.get_uid(),obj);
      }  
      enume=kbrtx_get_kb().kb_get_working_set().kb_get_oo_classes().elements();
      while(enume.hasMoreElements()) {
         object_with_uid obj=(object_with_uid)enume.nextElement();
         m_objects.put(obj.get_uid(),obj);
      }
      enume=kbrtx_get_kb().kb_get_working_set().kb_get_cstics().elements();
      while(enume.hasMoreElements()) {
         object_with_uid obj=(object_with_uid)enume.nextElement();
         m_cstics.put(obj.get_uid(),obj);
      }
   }
	/**
	 * Drops the maps built for local hashing. The flag set in
	 * kbrtxx_init_hashing_objects_locally is reset so the maps are rebuilt on next need, and
	 * loaded local objects are kept.
	 */
	public void kbrtx_clear_temp_local_objects() {
      m_locally_hashed_objects_p=false;
      if(m_cstics!=null) {
         m_cstics.clear();
         m_cstics=null;
      }
      if(m_objects!=null) {
         m_objects.clear(); 
         m_objects=null;
      }
	}

   /**
    * A null name prints nothing. An unknown name gives a null dependency, and the call below then
    * prints every dependency of the segment.
    */
   public void pms_segm_dump(PrintWriter pw,String dep_name) {
      if(dep_name==null) return;
      kbrti_pms_dep_in_net dep=this.kbrtx_find_dep_by_name(dep_name);
      this.pms_segm_dump(pw,dep);
   }
	public void pms_segm_dump(PrintWriter pw) {
      this.pms_segm_dump(pw,(kbrti_pms_dep_in_net)null);
	}
	/**
	 * Resets the row counter, wraps the writer in a pp of width 84, and writes a boxed header and
	 * four sections (nodes, variables, conditions, actions) for one dependency or for all of them.
	 * A dependency that belongs to another segment produces no output.
	 */
	public void pms_segm_dump(PrintWriter pw,kbrti_pms_dep_in_net dep) {
      kbrti_pms_dep_in_net l_dep=dep;
	   // Resetting here makes row numbers restart at 1 in every dump, even though the counter is
	   // shared by all segments.
	   m_dump_dnn_count=0;
	   pp out=new pp(pw,84,24,48);

      // This return comes after the counter reset and the pp setup, but before anything is
      // written.
      if(dep!=null&&dep.kbrt_pms_get_segment()!=this) return; // dep should be from this
      
      vector deps=null;
      if(dep!=null) {
         deps=new vector();
         deps.push(dep);
      }
      else {
         // All dependencies are printed in the order given by the name comparator.
         deps=vector.copy(this.m_dependencies);
         deps.sort(kbrtc_comparator.C_NAME_COMPARATOR);
      }
	   for(int i=0; i<deps.length(); i++) {
	   	l_dep=(kbrti_pms_dep_in_net)deps.elementAt(i);

         out.pp_nl();
         pmsx_segm_write_thick_top_line(out);
	   	out.pp_insert(pp.C_VLINE); out.pp_write(2,"Dependency Net: "+this.expl_get_text()); out.pp_insert(84,pp.C_VLINE); out.pp_nl();
	   	if(l_dep!=null) {
	   	out.pp_insert(pp.C_VLINE); out.pp_write(2,"Dependency:     "+l_dep.expl_get_text()); out.pp_insert(84,pp.C_VLINE); out.pp_nl();
	   	}
         pmsx_segm_write_thick_bottom_line(out);

	   	pms_segm_dump_nodes(out,l_dep);
	   	pms_segm_dump_variables(out,l_dep);
	   	pms_segm_dump_conditions(out,l_dep);
	   	pms_segm_dump_actions(out,l_dep);
      }
	}
	/**
	 * Thin box lines draw 83 line characters between two corner characters, so the right corner
	 * lands under the border at column 84.
	 */
	private static void pmsx_segm_write_top_line(pp out) {
      out.pp_insert(pp.C_TOP_LEFT);
      out.pp_write_line(83);
      out.pp_insert(pp.C_TOP_RIGHT);
      out.pp_nl();
	}
	/**
	 * The thick variant writes 83 '=' characters in place of the drawn line, giving the same
	 * width.
	 */
	private static void pmsx_segm_write_thick_top_line(pp out) {
      out.pp_insert(pp.C_TOP_LEFT);
// write thick line
      out.pp_write("===================================================================================");
      out.pp_insert(pp.C_TOP_RIGHT);
      out.pp_nl();
	}
	private static void pmsx_segm_write_mid_line(pp out) {
      out.pp_insert(pp.C_MID_LEFT);
      out.pp_write_line(83);
      out.pp_insert(pp.C_MID_RIGHT);
      out.pp_nl();
	}
	private static void pmsx_segm_write_bottom_line(pp out) {
      out.pp_insert(pp.C_BOTTOM_LEFT);
      out.pp_write_line(83);
      out.pp_insert(pp.C_BOTTOM_RIGHT);
      out.pp_nl();
	}
	private static void pmsx_segm_write_thick_bottom_line(pp out) {
      out.pp_insert(pp.C_BOTTOM_LEFT);
// write thick line
      out.pp_write("===================================================================================");
      out.pp_insert(pp.C_BOTTOM_RIGHT);
      out.pp_nl();
	}
   /**
    * Prints the column headers, then walks m_patterns (filtered by dependency) and prints each
    * terminal dnn's predecessor tree. known_dnns is shared by all patterns of the section, so a
    * subtree common to two nets is printed once and then shown as a reference row.
    */
   protected void pms_segm_dump_nodes(pp out,kbrti_pms_dep_in_net dep) {
	   pmsx_segm_write_top_line(out);
	   out.pp_insert(pp.C_VLINE);out.pp_write("Nodes");out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   pmsx_segm_write_mid_line(out);
	   out.pp_insert(pp.C_VLINE);out.pp_write( 2,"SPN");
	   out.pp_write( 6,"Facette");
	   out.pp_write(14,"Object");
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   out.pp_insert(pp.C_VLINE);out.pp_write(14,"Cstic");out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   out.pp_insert(pp.C_VLINE);
	   out.pp_write(36,"DNN");
	   out.pp_write(40,"Type");
	   out.pp_write(45,"ID");
	   out.pp_write(50,"Condition");
	   out.pp_write(60,"T:Actions");
	   out.pp_write(78,"Line");
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   pmsx_segm_write_mid_line(out);
      
      hashtable known_dnns=new hashtable(50);
      Enumeration pats=m_patterns.elements();
       
      while(pats.hasMoreElements()) {
         kbrtc_pms_pattern pat=(kbrtc_pms_pattern)pats.nextElement();
         if(dep!=null&&pat.kbrt_pms_get_dependency()!=dep) continue;
         
         // a terminal dnn is dumped only for its first pattern;
         // the other patterns end at the same dnn and share it
         kbrtc_pms_dnn pat_dnn=(kbrtc_pms_dnn)pat.kbrt_pms_get_dnn();
         // For example, if a dnn has patterns P1 and P2, only P1 passes this check, and the tree
         // is printed once.
         if(cons_cell_ImprovementUtil.elements(pat_dnn.kbrt_pms_get_patterns()).nextElement()!=pat) continue;
         
         pmsx_segm_dump_dnn(out,pat_dnn,known_dnns);
		   out.pp_insert(pp.C_VLINE);out.pp_insert(84,pp.C_VLINE);out.pp_nl();		      
		   out.pp_insert(pp.C_VLINE);out.pp_insert(84,pp.C_VLINE);out.pp_nl();		      
      }
	   pmsx_segm_write_bottom_line(out);
	}
	/**
	 * Recursive printer. A dnn already in known_dnns becomes a one-line reference. Otherwise
	 * predecessors are printed first and this dnn's row comes last, so row numbers are handed out
	 * in post-order. A null dnn prints nothing, and an unknown type throws exc_internal_error.
	 */
	private static void pmsx_segm_dump_dnn(pp out,kbrtc_pms_dnn dnn,hashtable known_dnns) {
	   kbrtc_pms_known_dnn known_dnn=null;
	   if(dnn==null) return;
	      
	   known_dnn=(kbrtc_pms_known_dnn)known_dnns.get(dnn);
	   if(known_dnn!=null) {
	      pmsx_segm_write_known_dnn(out,known_dnn);         
	   }
	   else {
	      known_dnn=new kbrtc_pms_known_dnn(dnn,0);
	      // The dnn is registered before recursing, so if it appears again further down its own
	      // subtree, it is printed as a reference row.
	      known_dnns.push(dnn,known_dnn);
	      int dnn_type=dnn.kbrt_pms_get_dnn_type();
	      // Type 20 (b0): the right predecessor dnn is recursed first, then the left spn row with
	      // its horizontal connector, then this dnn's numbered row.
	      if(dnn_type==20) {  // b0
	         kbrtc_pms_spn lspn=(kbrtc_pms_spn)dnn.kbrt_pms_get_left_predecessor();
	         kbrtc_pms_dnn rdnn=(kbrtc_pms_dnn)dnn.kbrt_pms_get_right_predecessor();
	         pmsx_segm_dump_dnn(out,rdnn,known_dnns);
	         pmsx_segm_write_left_spn(out,lspn,true);
	         pmsx_segm_write_right_dnn(out,known_dnn);
	      }
	      else if(   dnn_type==21
	      	       || dnn_type==22) {    // b1 b2
	         kbrtc_pms_spn lspn=(kbrtc_pms_spn)dnn.kbrt_pms_get_left_predecessor();
	         kbrtc_pms_spn rspn=(kbrtc_pms_spn)dnn.kbrt_pms_get_right_predecessor();
	         pmsx_segm_write_right_spn(out,rspn);
	         pmsx_segm_write_left_spn(out,lspn,true);
	         pmsx_segm_write_right_dnn(out,known_dnn);
	      }
	      else if(dnn_type==23) { // b3
	      	kbrtc_pms_dnn ldnn=(kbrtc_pms_dnn)dnn.kbrt_pms_get_left_predecessor();
	      	kbrtc_pms_spn lspn=(kbrtc_pms_spn)ldnn.kbrt_pms_get_left_predecessor();
	         kbrtc_pms_dnn rdnn=(kbrtc_pms_dnn)dnn.kbrt_pms_get_right_predecessor();
	         pmsx_segm_dump_dnn(out,rdnn,known_dnns);
	         pmsx_segm_write_left_spn(out,lspn,false);
	      	pmsx_segm_write_left_dnn(out,ldnn);
	      	pmsx_segm_write_right_dnn(out,known_dnn);
	      }
	      else if(   dnn_type==24
	      	    || dnn_type==25
	      	    || dnn_type==11) { // b4 b5 a1
	      	kbrtc_pms_dnn ldnn=(kbrtc_pms_dnn)dnn.kbrt_pms_get_left_predecessor();
	      	pmsx_segm_dump_dnn(out,ldnn,known_dnns);
	      	pmsx_segm_write_right_dnn(out,known_dnn);
	      }
	      else if(dnn_type==10) { // a0
	      	kbrtc_pms_spn lspn=(kbrtc_pms_spn)dnn.kbrt_pms_get_left_predecessor();
	      	pmsx_segm_write_right_spn(out,lspn);
	      	pmsx_segm_write_right_dnn(out,known_dnn);
	      }
	      else {
   	      throw new exc_internal_error("pmsx_segm_dump_dnn","econd-dnn_type",new Integer(dnn_type));
	      }
	   }
	}

	/**
	 * SPN row in the right-hand layout at columns 30, 34 and 38. The class prefix depends on
	 * whether the class is an oo_class_imp. For sp types above 4 (VAL to EXC in the facet table) a
	 * second row shows the cstic, and the sp must then be a kbrtc_pms_sp_cstic.
	 */
	private static void pmsx_segm_write_right_spn(pp out,kbrtc_pms_spn spn) {
	   kbrti_pms_sp sp=spn.kbrt_pms_get_sp();
	   out.pp_insert(pp.C_VLINE);
	   out.pp_write(30,"SPN");
	   out.pp_write(34,pmsx_segm_get_sp_facet(sp.kbrt_pms_sp_type()));
	   oo_class oclass=spn.kbrt_pms_sp_get_class1();
	   if (oclass instanceof oo_class_imp) {
	      out.pp_write(38,"KLAH: "+spn.kbrt_pms_sp_get_class1().expl_get_text());
	   } else {
		  out.pp_write(38,"MARA: "+spn.kbrt_pms_sp_get_class1().expl_get_text());
	   }
	   out.pp_insert(84,pp.C_VLINE);
	   if(sp.kbrt_pms_sp_type()>4) {
	      kb_cstic cstic=((kbrtc_pms_sp_cstic)sp).kbrt_pms_get_cstic();
	      out.pp_nl();
	      out.pp_insert(pp.C_VLINE);
	      out.pp_write(38,"cstic: "+cstic.expl_get_text());
         out.pp_insert(84,pp.C_VLINE);
	   }
	   out.pp_nl();
	}
	/**
	 * Reference row for a dnn already printed: its type label, uid at column 44, condition uid
	 * and, for a terminal dnn, the action uids joined by "/" (for example "T:12/15"). It ends with
	 * "-> n", where n is the row number given when the dnn was first printed.
	 */
	private static void pmsx_segm_write_known_dnn(pp out,kbrtc_pms_known_dnn known_dnn) {
	   int dnn_type=known_dnn.m_dnn.kbrt_pms_get_dnn_type();
	   out.pp_insert(pp.C_VLINE);
	   out.pp_write(36,"DNN");
	   out.pp_write(40,pmsx_segm_get_dnn_type(dnn_type));
	   out.pp_write(44,known_dnn.m_dnn.get_uid().toString());
	   if(known_dnn.m_dnn.kbrt_pms_get_code()!=null)
	      out.pp_write(50,known_dnn.m_dnn.kbrt_pms_get_code().get_uid().toString());
	   if(known_dnn.m_dnn.kbrt_pms_dnn_terminal_p()) {
         Enumeration pats=cons_cell_ImprovementUtil.elements(((kbrti_pms_terminal_node)known_dnn.m_dnn).kbrt_pms_get_patterns());
	      String action_uids="";
	      while(pats.hasMoreElements()) {
	         if(action_uids.length()>0) action_uids+="/";
	         kbrti_pms_pattern pat=(kbrti_pms_pattern)pats.nextElement();
	         action_uids+=pat.kbrt_pms_get_code().get_uid().toString();
	      }
	      out.pp_write(60,"T:"+action_uids);
	   }
	   out.pp_write(77,"-> "+String.valueOf(known_dnn.m_line_no));
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	}
	/**
	 * Takes the next row number by pre-increment, so after the reset to 0 the first dnn gets 1.
	 * Two connector rows are drawn at column 42, then the dnn row, with its number at column 80.
	 */
	private static void pmsx_segm_write_right_dnn(pp out,kbrtc_pms_known_dnn known_dnn) {
      known_dnn.m_line_no=++m_dump_dnn_count;
	   int dnn_type=known_dnn.m_dnn.kbrt_pms_get_dnn_type();
	   out.pp_insert(pp.C_VLINE);out.pp_insert(42,pp.C_VLINE);out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   out.pp_insert(pp.C_VLINE);out.pp_insert(42,pp.C_VLINE);out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   out.pp_insert(pp.C_VLINE);out.pp_write(36,"DNN");
	   out.pp_write(40,pmsx_segm_get_dnn_type(dnn_type));
	   out.pp_write(45,known_dnn.m_dnn.get_uid().toString());
	   if(known_dnn.m_dnn.kbrt_pms_get_code()!=null) {
	      out.pp_write(50,known_dnn.m_dnn.kbrt_pms_get_code().get_uid().toString());
		}
	   if(known_dnn.m_dnn.kbrt_pms_dnn_terminal_p()) {
	      Enumeration pats=cons_cell_ImprovementUtil.elements(((kbrti_pms_terminal_node)known_dnn.m_dnn).kbrt_pms_get_patterns());
	      String action_uids="";
	      while(pats.hasMoreElements()) {
	         if(action_uids.length()>0) action_uids+="/";
	         kbrti_pms_pattern pat=(kbrti_pms_pattern)pats.nextElement();
	         action_uids+=pat.kbrt_pms_get_code().get_uid().toString();
	      }
	      out.pp_write(60,"T:"+action_uids);
	   }
	   out.pp_write(80,String.valueOf(known_dnn.m_line_no));
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	}
	/**
	 * Draws a left-hand dnn block at columns 2 to 26, with connectors at columns 11 and 42, and
	 * closes it with a 31-character line starting at column 11. The row carries no number, since
	 * the dnn gets none here.
	 */
	private static void pmsx_segm_write_left_dnn(pp out,kbrtc_pms_dnn dnn) {
	   int dnn_type = dnn.kbrt_pms_get_dnn_type();
	   out.pp_insert(pp.C_VLINE);
	   out.pp_insert(11,pp.C_VLINE);
	   out.pp_insert(42,pp.C_VLINE);
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   out.pp_insert(pp.C_VLINE);
	   out.pp_insert(11,pp.C_VLINE);
	   out.pp_insert(42,pp.C_VLINE);
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   out.pp_insert(pp.C_VLINE);
	   out.pp_write(2,"DNN");
	   out.pp_write(6,pmsx_segm_get_dnn_type(dnn_type));
	   out.pp_write(11,dnn.get_uid().toString());
	   if(dnn.kbrt_pms_get_code()!=null) {
         out.pp_write(16,dnn.kbrt_pms_get_code().get_uid().toString());         
		}
		
	   if(dnn.kbrt_pms_dnn_terminal_p()) {
	      Enumeration pats=cons_cell_ImprovementUtil.elements(((kbrti_pms_terminal_node)dnn).kbrt_pms_get_patterns());
	      String action_uids="";
	      while(pats.hasMoreElements()) {
	         if(action_uids.length()>0) action_uids+="/";
	         kbrti_pms_pattern pat=(kbrti_pms_pattern)pats.nextElement();
	         action_uids+=pat.kbrt_pms_get_code().get_uid().toString();
	      }
	      out.pp_write(26,"T:"+action_uids);
	   }
	   out.pp_insert(42,pp.C_VLINE);
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   out.pp_insert(pp.C_VLINE);
	   out.pp_insert(11,pp.C_VLINE);
	   out.pp_insert(42,pp.C_VLINE);
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   out.pp_write_line( 11,31);
	   out.pp_insert(42,pp.C_VLINE);
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	}
	/**
	 * horizontal_line is false only for type 23, where the left-dnn block that follows draws the
	 * closing line; without it, the row holds just the opening border character.
	 */
	private static void pmsx_segm_write_left_spn(pp out,kbrtc_pms_spn spn,boolean horizontal_line) {
	   kbrti_pms_sp sp=spn.kbrt_pms_get_sp();
	   out.pp_insert(pp.C_VLINE);
	   out.pp_insert(42,pp.C_VLINE);
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   out.pp_insert(pp.C_VLINE);
	   out.pp_write( 2,"SPN");
	   out.pp_write( 6,pmsx_segm_get_sp_facet(sp.kbrt_pms_sp_type()));
	   String cl_or_mat="class: ";
	   // "mat:   " is padded to the same width as "class: " so the names line up.
	   if(spn.kbrt_pms_sp_get_class1() instanceof kb_product) cl_or_mat="mat:   ";
	   
	   out.pp_write(10,cl_or_mat+spn.kbrt_pms_sp_get_class1().expl_get_text());
	   out.pp_insert(42,pp.C_VLINE);
	   out.pp_insert(84,pp.C_VLINE);
	   if(sp.kbrt_pms_sp_type()>4) {
	      kb_cstic cstic=((kbrtc_pms_sp_cstic)sp).kbrt_pms_get_cstic();
	      out.pp_nl();
	      out.pp_insert(pp.C_VLINE);
	      out.pp_write(10,"cstic: "+cstic.expl_get_text());
         out.pp_insert(42,pp.C_VLINE);
         out.pp_insert(84,pp.C_VLINE);
	   }
	   out.pp_nl();
	   out.pp_insert(pp.C_VLINE);
	   out.pp_insert(11,pp.C_VLINE);
	   out.pp_insert(42,pp.C_VLINE);
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();         
	   out.pp_insert(pp.C_VLINE);
      if(horizontal_line) {
         out.pp_write_line( 11,31);
      	out.pp_insert(42,pp.C_VLINE);
      	out.pp_insert(84,pp.C_VLINE);out.pp_nl();
      }
	}
	/**
	 * Prints the code uid at column 2, then splits eval_print_all_terms on '#' and writes the
	 * tokens from column 12. A token that would bring the running length to 70 or more starts a
	 * new row. For example, tokens of length 40 and 35: since 40+35=75, the second token starts a
	 * new row, and the running length becomes 35. A null code prints nothing, and a non-null code
	 * must be an eval_code_handle.
	 */
	private static void pmsx_segm_write_condition(pp out,kbrti_pms_code code) {
	   if(code!=null) {
         out.pp_insert(pp.C_VLINE);
         out.pp_write(2,code.get_uid().toString());
         out.pp_insert(10,pp.C_VLINE);
         StringTokenizer strtok=new StringTokenizer(((eval_code_handle)code).eval_print_all_terms(),"#",false);
         String token=null;
         int count_length=0;
         while(strtok.hasMoreTokens()) {
            token=strtok.nextToken();
            // wrap to a new line when the text gets too long
            if(count_length+token.length()>=70) {
               count_length=token.length();
					out.pp_insert(84,pp.C_VLINE);out.pp_nl();
               out.pp_insert(pp.C_VLINE);
               out.pp_insert(10,pp.C_VLINE);
               out.pp_write(12,token);
               continue;
            }
            out.pp_write(12+count_length,token);
            count_length+=token.length();
         }
			out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   }
	}
	/**
	 * Adds the dnn's condition code and recurses into the predecessors that are dnns; spn
	 * predecessors end the recursion. Because the set removes duplicates, a subtree shared by
	 * several patterns adds its conditions once.
	 */
	private static void pmsx_segm_select_conditions(HashSet known_conditions,kbrtc_pms_dnn dnn) {
      if(dnn.kbrt_pms_get_code()!=null&&!known_conditions.contains(dnn.kbrt_pms_get_code()))
         known_conditions.add(dnn.kbrt_pms_get_code());
      kbrti_pms_node lnode=dnn.kbrt_pms_get_left_predecessor();
      kbrti_pms_node rnode=dnn.kbrt_pms_get_right_predecessor();
      if(lnode!=null&&lnode instanceof kbrtc_pms_dnn)
         pmsx_segm_select_conditions(known_conditions,(kbrtc_pms_dnn)lnode);
      if(rnode!=null&&rnode instanceof kbrtc_pms_dnn)
         pmsx_segm_select_conditions(known_conditions,(kbrtc_pms_dnn)rnode);
	}

	/**
	 * Lists the variables of the given dependency, or of all dependencies in map order, which is
	 * unsorted here. A class that is a kb_product gets the other prefix. The cstic column is
	 * filled only for sp types above 4 that carry a non-null cstic.
	 */
	protected void pms_segm_dump_variables(pp out,kbrti_pms_dep_in_net dep) {
      kbrti_pms_dep_in_net l_dep=dep;

	   pmsx_segm_write_top_line(out);
	   out.pp_insert(pp.C_VLINE);out.pp_write("Variables");out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   pmsx_segm_write_mid_line(out);
	   out.pp_insert(pp.C_VLINE);out.pp_write( 2,"Varname");
	   out.pp_insert(15,pp.C_VLINE);out.pp_write(16,"Type");
	   out.pp_insert(20,pp.C_VLINE);out.pp_write(21,"Object");
	   out.pp_insert(50,pp.C_VLINE);out.pp_write(51,"Cstic");
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   pmsx_segm_write_mid_line(out);
         
      Enumeration deps=null;
      if(dep!=null) {
         vector _deps=new vector(1);
         _deps.push(dep);
         deps=_deps.elements();
      }
      else {
         deps=this.m_dependencies.elements();
      }

      // Each dependency must be a kbrtc_pms_net_dependency, because its variable list is read
      // through that class.
      while(deps.hasMoreElements()) {
   	   l_dep=(kbrti_pms_dep_in_net)deps.nextElement();
         
   	   Enumeration vars=((kbrtc_pms_net_dependency)l_dep).kbrt_pms_get_vars().elements();
   	   while(vars.hasMoreElements()) {
   		   kbrtc_pms_variable kbrt_var=(kbrtc_pms_variable) vars.nextElement();
             
   		   out.pp_insert(pp.C_VLINE);out.pp_write( 2,kbrt_var.kbrt_pms_get_name().to_ext_string());

   		   out.pp_insert(15,pp.C_VLINE);out.pp_write(pmsx_segm_get_sp_facet(kbrt_var.kbrt_pms_get_sp().kbrt_pms_sp_type()));
   		   out.pp_insert(20,pp.C_VLINE);

             String prefix="KLAH: ";
             oo_class cl=kbrt_var.kbrt_pms_get_oo_class();
             if (cl instanceof kb_product) {
                 prefix="MARA: ";
             }
   		   out.pp_write(21,prefix+ cl.expl_get_text());

   		   out.pp_insert(50,pp.C_VLINE); 
             if(kbrt_var.kbrt_pms_get_sp().kbrt_pms_sp_type()>4) {
                kb_cstic var_cstic=((kbrtc_pms_sp_cstic)kbrt_var.kbrt_pms_get_sp()).kbrt_pms_get_cstic();
                if(var_cstic!=null) out.pp_write(51,var_cstic.kb_get_cstic_ext_form());
             }

         out.pp_insert(84,pp.C_VLINE);out.pp_nl();
       }
      }

	   pmsx_segm_write_bottom_line(out);
	}

	/**
	 * Collects the condition codes of every matching pattern's dnn tree, sorts them by uid and
	 * prints one wrapped row block per code.
	 */
	protected void pms_segm_dump_conditions(pp out,kbrti_pms_dep_in_net dep) {
	   pmsx_segm_write_top_line(out);
	   out.pp_insert(pp.C_VLINE);out.pp_write("Conditions");
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   pmsx_segm_write_mid_line(out);
		out.pp_insert(pp.C_VLINE);out.pp_write( 2,"Index");
		out.pp_insert(10,pp.C_VLINE);out.pp_write(12,"Condition");
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   pmsx_segm_write_mid_line(out);
      
      HashSet known_conditions=new HashSet(30);

      Enumeration pats=m_patterns.elements();
      while(pats.hasMoreElements()) {
         kbrtc_pms_pattern pat=(kbrtc_pms_pattern)pats.nextElement();
         if(dep!=null&&pat.kbrt_pms_get_dependency()!=dep) continue;
         
         kbrtc_pms_dnn pat_dnn=(kbrtc_pms_dnn)pat.kbrt_pms_get_dnn();
         pmsx_segm_select_conditions(known_conditions,pat_dnn);
      }
      List conditions=new ArrayList(known_conditions);
      Collections.sort(conditions,kbrtc_comparator.C_UID_COMPARATOR);
      for(int i=0;i<conditions.size();i++) {
         pmsx_segm_write_condition(out,(kbrti_pms_code)conditions.get(i));
      }

	   pmsx_segm_write_bottom_line(out);
	}
	/**
	 * Collects each matching pattern's action code and, for undo patterns, the non-null undo code
	 * as well. The set prints code shared by several patterns once, and the result is sorted by
	 * uid and printed in the same layout as conditions.
	 */
	protected void pms_segm_dump_actions(pp out,kbrti_pms_dep_in_net dep) {
	   pmsx_segm_write_top_line(out);
	   out.pp_insert(pp.C_VLINE);out.pp_write("Actions");
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   pmsx_segm_write_mid_line(out);
		out.pp_insert(pp.C_VLINE);out.pp_write( 2,"Index");
		out.pp_insert(10,pp.C_VLINE);out.pp_write(12,"Action");
	   out.pp_insert(84,pp.C_VLINE);out.pp_nl();
	   pmsx_segm_write_mid_line(out);
      
      HashSet actions=new HashSet(30);

      Enumeration pats=m_patterns.elements();
      while(pats.hasMoreElements()) {
         kbrtc_pms_pattern pat=(kbrtc_pms_pattern)pats.nextElement();
         if(dep!=null&&pat.kbrt_pms_get_dependency()!=dep) continue;
         
         actions.add(pat.kbrt_pms_get_code());
         if(pat instanceof kbrtc_pms_pattern_with_undo) {
            kbrtc_pms_pattern_with_undo pwu=(kbrtc_pms_pattern_with_undo)pat;
            if(pwu.kbrt_pms_get_undo_code()!=null) actions.add(pwu.kbrt_pms_get_undo_code());
         }
      }
      List conditions=new ArrayList(actions);
      Collections.sort(conditions,kbrtc_comparator.C_UID_COMPARATOR);
      for(int i=0;i<conditions.size();i++) {
         pmsx_segm_write_condition(out,(kbrti_pms_code)conditions.get(i));
      }

	   pmsx_segm_write_bottom_line(out);
	}

   /**
    * Linear search by default-language text: the first dependency with an equal text wins, and
    * null means no match.
    */
   private kbrti_pms_dep_in_net kbrtx_find_dep_by_name(String dep_name) {
      Enumeration deps=this.kb_get_dependencies().elements();
      while(deps.hasMoreElements()) {
         kbrti_pms_dep_in_net dep=(kbrti_pms_dep_in_net)deps.nextElement();
         if(dep.expl_get_text().equals(dep_name)) return dep;
      }
      return null;
   }
	/**
	 * Facet label for an sp type. The dump code treats types above 4 as carrying a cstic, and
	 * unknown types give "xxx".
	 */
	public static String pmsx_segm_get_sp_facet(int sp_type) {
		switch(sp_type) {
			case 1: return "TO";
			case 2: return "PO";
			case 3: return "PD";
			case 4: return "PQ";
			case 5: return "VAL";
			case 6: return "DOM";
			case 7: return "REQ";
			case 8: return "INV";
			case 9: return "NIL";
			case 10: return "AOF";
			case 11: return "ARQ";
			case 12: return "MV";
			case 13: return "AGR";
			case 14: return "EXC";
			default: return "xxx";
		}
	}
	/**
	 * Label for a dnn type code. Unknown codes give "xx", though pmsx_segm_dump_dnn throws on such
	 * types before printing them.
	 */
	public static String pmsx_segm_get_dnn_type(int dnn_type) {
		switch(dnn_type) {
			case 10: return "a0";
			case 11: return "a1";
			case 20: return "b0";
			case 21: return "b1";
			case 22: return "b2";
			case 23: return "b3";
			case 24: return "b4";
			case 25: return "b5";
			default: return "xx";
		}
	}
   /**
    * The memberp check keeps each pattern in the list once, so the dump sections do not list it
    * twice even if it is added again.
    */
   public void kbrtx_add_pattern(kbrtc_pms_pattern pattern) {
      // avoid duplicate patterns
      if(!m_patterns.memberp(pattern)) m_patterns.push(pattern);
   }
}
