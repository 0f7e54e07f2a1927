package com.sap.sce.engine.evcl;

import com.sap.sce.engine.evcl_event;
import com.sap.sce.kbrt.imp.kb_decomp_imp;
import com.sap.sce.kbrt.imp.kb_loader;
import com.sap.sce.kbrt.imp.kbrti_cstic_internal;
import com.sap.sce.kbrt.imp.kbrti_entity;
import com.sap.sce.kbrt.imp.kbrti_gen_oo_class;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.imp.kbrti_symbol_mapper;
import com.sap.sce.kbrt.imp.oo_class_generic;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_product;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.hash_set;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.cstic_single_value;

import java.util.Enumeration;

/**
 * The KB structure for the classical evaluator.<br>
 * In order to use the classical evaluator to produce the dependencies
 * you must call {@link #evcl_init} before calling any other method of this class.
 * This method loads all the information needed for the evaluator into internal tables
 * in a more efficient format. An instance of this class is created and attached to the KB.<br>
 * You can then call {@link #evcl_has_dependencies_p} to determine if a cstic has at least one dependency,
 * {@link #evcl_cstic_has_value_preconditions_p} to determine if a cstic has at least one precondition in which it is compared to a value,
 * {@link #evcl_get_procedures(kb_product,evcl_event)} to get the procedures of the object,
 * {@link #evcl_get_procedures(oo_class,kb_decomp,kb_decomp_item)} to get the procedures of the decomposition,
 * {@link #evcl_get_selection_conditions(oo_class,kb_decomp,kb_decomp_item)} to get the selection conditions of the decomposition,
 * {@link #evcl_get_selection_conditions(oo_class,kb_cstic)} to get the selection conditions of the cstic,
 * {@link #evcl_get_preconditions(oo_class,kb_cstic)} to get the cstic preconditions,
 * and {@link #evcl_get_preconditions(oo_class,kb_cstic,com.sap.sxe.util.cstic_single_value)} to get the cstic preconditions related to a cstic value.
 */
public class evcl_kb implements kbrti_entity {
    /** The initial hash size for the item and cstic dependencies. */
    private static final int c_cstic_dep_cstic_hash_size = 2;
    /** The initial hash size for the value dependencies. */
    private static final int c_cstic_dep_value_hash_size = 1;

    /**
     * Keyed by dependency id; filled through evclx_set_dependency and read by
     * evclx_get_dependency, which throws on an unknown id.
     */
    private final hashtable m_dependencies = new hashtable();
    /**
     * Dependencies that had no code when first referenced are collected here during loading.
     */
    private final hash_set m_dep_to_load = new hash_set();

    /** The KB to which this data is attached. */
    private kbrti_internal m_kb;

    /**
     * A hash table of arrays that contain the dependencies for the different types of events that an object can have.<br>
     * The key is the KB object type and the value is an array of <code>vector</code>s of <code>evcl_dependency</code>.
     * The index in the array is the <code>evcl_event</code> code.
     */
    private final hashtable m_mat_deps = new hashtable();

    /**
     * A hash table of hash tables that contains all the data about the decompositions of a material or
     * an object maintained.<br>
     * The key is the <code>kb_decomp</code> and the value is a
     * <code>hashtable</code> of <code>vectors</code> of <code>evcl_dependency</code>.
     * The key of the inner hash table is the position id of the decomposition item.
     */
    private final hashtable m_item_deps = new hashtable();
    /**
     * A hash table of hash tables that contains all the data about the characteristics
     * maintained.<br>
     * The key is the KB object type and the value is a
     * <code>hashtable</code> keyed by cstic whose values are hash tables of
     * <code>cons_cell</code>s of <code>evcl_dependency</code>.
     */
    private final hashtable m_cstic_deps = new hashtable();

    /**
     * Constructs a <code>evcl_kb</code> for this KB.
     */
    private evcl_kb(kb_loader loader, kbrti_internal kb) {
        // The KB must be set before the loads below, since they resolve ids through it.
        m_kb = kb;
        // Dependencies are registered before the tables are loaded, because the tables refer to
        // them by id and an unknown id throws.
        evcl_dependency.evclx_init_dependencies(this, kb);
        evcl_load_data_from_table.evcl_load(loader, this);
        // Runs last so every dependency id in the tables already resolves.
        evclx_ensure_loaded(loader);
    }

    /**
     * Creates the entity needed for the classical evaluator to the given
     * KB. This KB should have a classical dependencies object collection,
     * otherwise an exception is thrown.<br>
     * This is a "static" method.
     *
     * @param kb the given KB
     * @param loader is used to load all the necessary data from the dependencies object collection
     */
    public static void evcl_init(kbrti_internal kb, kb_loader loader) {
        // If the classical info has already been computed for the knowledge base,
        // there's no need to redo the computation.
        if (evclx_get_data(kb) == null) {
            // The data is built only once per KB; later calls find it attached and do nothing.
            evcl_kb info = new evcl_kb(loader, kb);
            kb.kbrtx_set_evcl_info(info);
        }
    }

    /**
     * Get all the (rule) procedures to be run in response to the given event on the given KB
     * object.<br>
     * This is a "static" method.
     *
     * @param product The KB object for which the procedures are needed.
     * @param the_event The event for which the procedures are needed.
     * @return An enumeration of the evcl_procedure_dependency objects to be enumerated.
     *
     */
    public static Enumeration evcl_get_procedures(kb_product product,
            evcl_event the_event) {
      // Throws if the KB has no classical dependencies, since evclx_get_data does not return null
      // in that case.
      evcl_kb data = evclx_get_data(((oo_class_generic)product).kbrtx_get_kb());
      vector[] vecs
          = (vector[])data.m_mat_deps.find(product);
      if (vecs != null) {
          // The event code indexes the four-slot array built in evclx_load_mat_deps, so it must be
          // below 4.
          vector event_deps = vecs[the_event.evcl_get_code()];
          if (event_deps != null) {
              return event_deps.elements();
          }
      }
      // An object or event with no procedures yields an empty enumeration, never null.
      return cons_cell.C_NIL.elements();
    }
    /**
     * Get all the procedures run in response to the given event on the given KB
     * decomposition item.<br>
     * This is a "static" method.
     *
     * @param the_type The KB object owner type.
     * @param the_decomp The KB decomposition.
     * @param the_decomp_item The item for which the procedures are needed.
     * @return An enumeration of the evcl_procedure_dependency objects to be enumerated.
     */
    public static Enumeration evcl_get_procedures(oo_class the_type,
            kb_decomp the_decomp, kb_decomp_item the_decomp_item){
      // 12 selects procedure dependencies from the item's mixed list.
      return evclx_get_item_deps(the_type, the_decomp,
          the_decomp_item, 12);
    }

    /**
     * Return an <code>evcl_dependency_enum</code> of the evcl_selection_dependency objects for
     * the kb_decomposition.<br>
     * This is a "static" method.
     *
     * @param the_type The KB object owner type.
     * @param the_decomp The KB decomposition.
     * @param the_decomp_item The item for which the procedures are needed.
     * @return An enumeration of the evcl_selection_dependency objects to be enumerated.
     */
    public static Enumeration evcl_get_selection_conditions(oo_class the_type,
            kb_decomp the_decomp, kb_decomp_item the_decomp_item) {
      // 10 selects selection conditions from the item's mixed list.
      return evclx_get_item_deps(the_type, the_decomp,
          the_decomp_item, 10);
    }

    /**
     * Return an <code>evcl_dependency_enum</code> of the
     * <code>evcl_selection_dependency</code> objects for the KB cstic.<br>
     * This is a "static" method.
     *
     * @param the_type The KB object owner type.
     *                 the cstic belongs to.
     * @param the_cstic The KB cstic.
     * @return An enumeration of the evcl_selection_dependency objects to be enumerated.
     */
    public static Enumeration evcl_get_selection_conditions(oo_class the_type,
      kb_cstic the_cstic) {
        // The empty-list key holds dependencies that are not tied to any value of the cstic.
        return evclx_get_cstic_deps(the_type, the_cstic, cons_cell.C_NIL,
            10);
    }

    /**
     * Return an <code>evcl_dependency_enum</code> of the
     * <code>evcl_precondition_dependency</code> objects for the KB cstic.
     *
     * @param the_type The KB object owner type.
     *                 the cstic belongs to.
     * @param the_cstic The KB cstic.
     * @return An enumeration of the evcl_precondition_dependency objects to be enumerated.
     */
    public static Enumeration evcl_get_preconditions(oo_class the_type,
        kb_cstic the_cstic) {
        // 9 selects preconditions; the empty-list key gives those not tied to a value.
        return evclx_get_cstic_deps(the_type, the_cstic, cons_cell.C_NIL,
          9);
    }
    /**
     * Return an <code>evcl_dependency_enum</code> of the
     * <code>evcl_precondition_dependency</code> objects for the KB cstic that contain
   * the value
     *
     * @param the_type The KB object owner type.
     *                 the cstic belongs to.
     * @param the_cstic The KB cstic.
   * @param the_value
     * @return An enumeration of the evcl_precondition_dependency objects to be enumerated.
     */
    public static Enumeration evcl_get_preconditions(oo_class the_type,
      kb_cstic the_cstic, cstic_single_value the_value) {
        // Only preconditions stored under this exact value are returned; value-independent ones
        // are not included.
        return evclx_get_cstic_deps(the_type, the_cstic, the_value,
          9);
    }

    /**
     * Get all the deps of the given kind related to the given KB decomposition
     * item.
     *
     * @param the_type The KB object owner type.
     * @param the_decomp The KB decomposition.
     * @param the_decomp_item The item for which the deps are needed.
     * @param dep_type the type of dependencies wanted.
     * @return The dependencies of the relevant KB decomposition item.
     */
    private static Enumeration evclx_get_item_deps(oo_class the_type,
        kb_decomp the_decomp,
        kb_decomp_item the_decomp_item,
        int dep_type) {

        evcl_kb data = evclx_get_data(((oo_class_generic)the_type).kbrtx_get_kb());
        hashtable item_deps
          = (hashtable)data.m_item_deps.find(the_decomp);
      if (item_deps != null) {
        vector dependencies
          = (vector)item_deps.find(the_decomp_item.kb_get_pos_id());
        if (dependencies != null) {
            // The enumeration filters the shared vector by dep_type, so one vector serves every
            // kind of dependency.
            return new evcl_vector_enum(dependencies, dep_type);
        }
        }
        // An unknown decomposition or position gives an empty enumeration.
        return cons_cell.C_NIL.elements();
    }
    /**
     * Get all the the given kind deps of the given KB cstic. This
     * includes inherited characteristic dependencies.
     *
     * @param the_type The KB object owner type.
     * @param the_cstic The KB cstic.
     * @param the_value The value of the cstic
     * @param dep_type the type of dependencies wanted.
     */
    private static Enumeration evclx_get_cstic_deps(oo_class the_type,
      kb_cstic the_cstic, Object the_value, int dep_type) {

        evcl_kb data = evclx_get_data(((oo_class_generic)the_type).kbrtx_get_kb());
        hashtable cstic_hash
          = (hashtable)data.m_cstic_deps.find(the_type);
        if (cstic_hash != null) {
            hashtable oo_class_hash
                = (hashtable)cstic_hash.find(the_cstic);
            if (oo_class_hash != null) {
                cons_cell dep_seq
                    = (cons_cell)oo_class_hash.find(the_value);
                if (dep_seq != null) {
                    // Inherited dependencies are already merged into these lists by
                    // evclx_inherit_deps, so no walk up the class tree happens here.
                    return new evcl_cons_enum(dep_seq, dep_type);
                }
            }
        }
        // A missing type, cstic or value at any level gives an empty enumeration.
        return cons_cell.C_NIL.elements();
    }

    /**
     * Return an evcl_kb data object that contains all the information
     * about the knowledge base.<br>
     * This is a "static" method.
     *
     * @param kb the given KB
     * @return the <code>evcl_kb</code> object that is attached to the knowledge base entity.
     *
     */
    static evcl_kb evclx_get_data(kbrti_internal kb) {
        // Only a KB with classical dependencies may hold this data; before evcl_init the result
        // may still be null.
        if (kb.kb_has_classical_dep_p()) {
            return (evcl_kb)kb.kbrtx_get_evcl_info();
        }

        // Asking a KB without classical dependencies is treated as a call that must never happen.
        throw new exc_not_reached();
    }

    /**
     * Return <code>true</code> if the_cstic has at least one selection condition or precondition.<br>
     * The values are not taken into consideration.
     *
     * @param the_type The KB object owner type.
     * @param the_cstic the cstic.
     *
     * @return <code>true</code> if the cstic has at least one dependency.
     */
    static boolean evcl_has_dependencies_p(oo_class the_type, kb_cstic the_cstic) {

        evcl_kb data = evclx_get_data(((oo_class_generic)the_type).kbrtx_get_kb());
        hashtable cstic_hash
            = (hashtable)data.m_cstic_deps.find(the_type);
        if (cstic_hash == null) {
            return false;
        }

        // A cstic entry is made only when a dependency is stored for it, so its presence means at
        // least one dependency.
        return ((hashtable)cstic_hash.find(the_cstic) != null);
    }

    /**
     * Return <code>true</code> if the_cstic has at least one precondition condition that mention
     * one of the values of the cstic.
     *
     * @param the_type The KB object owner type.
     * @param the_cstic the cstic.
     *
     * @return <code>true</code> if the cstic has at least one dependency.
     */
    static boolean evcl_cstic_has_value_preconditions_p(oo_class the_type,
        kb_cstic the_cstic) {

        evcl_kb data = evclx_get_data(((oo_class_generic)the_type).kbrtx_get_kb());
        hashtable cstic_hash
            = (hashtable)data.m_cstic_deps.find(the_type);
        if (cstic_hash == null) {
            return false;
        }

        hashtable oo_class_hash
            = (hashtable)cstic_hash.find(the_cstic);
        if (oo_class_hash == null) {
            return false;
        }

        // Value-bound dependencies are keyed by value symbols, while the others use the empty list
        // as key.
        Enumeration e = oo_class_hash.keys();
        while (e.hasMoreElements()) {
            // No need to process the list, existence is
            // sufficient.
            if (e.nextElement() instanceof cstic_single_value) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the KB to which this is an extension.<br>
     * <b>Warning:</b>Only KB internals may call this method.
     *
     * @return The KB to which this is an extension.
     */
    public kbrti_internal kbrtx_get_kb() {
        return m_kb;
    }

    /**
     * Get a dependency from the given id.
     *
     * @param id The id of the dependency.
     * @return The identified dependency.
     */
    evcl_dependency evclx_get_dependency(Integer id) {
      evcl_dependency result =
        (evcl_dependency)m_dependencies.find(id);
      if (result == null) {
        // An id that is not registered means the loaded tables do not match the dependency buffer.
        throw new exc_inconsistent_database("Bad dep id "+ id +
        " in dependency buffer evclx_kb.m_dependencies");
      }
      return result;
    }

    /**
     * Get a dependency from the given id and mark it as needing to
     * be loaded if it has no code yet.
     *
     * @param id The id of the dependency.
     * @return The identified dependency.
     */
    private evcl_dependency evclx_get_and_maybe_load_dep(Integer id) {
      evcl_dependency result = evclx_get_dependency(id);
      // Missing code means the body is still to be read, so it is queued for loading.
      if (result.evclx_get_code() == null) {
        m_dep_to_load.push(result);
    }
      return result;
    }

    /**
     * Store a new dependency.
     *
     * @param id The id of the dependency.
     * @param dep The new dependency.
     */
    void evclx_set_dependency(Integer id, evcl_dependency dep) {
      m_dependencies.push(id, dep);
    }

    /**
    * Load all the classical dependencies data from the entity <code>loader</code>.
    * This method is called from the constructor of this object,
    * which is attached to the KB.<br>
    * This method uses other methods of this object in order to load
    * the data in separate tables.
    * <OL>
    *   <li>material and object(process) dependencies
    *   <li>decomp item dependencies
    *   <li>cstic dependencies
    *   <li>cstic dependencies whose condition is related to cstic values
    *   <li>inherited cstic dependencies
    * </OL>
    *  The entities that are needed are collected into <code>m_dep_to_load</code>.
    *
    *  @param loader The entity used to load this data from.
    */
    private void evclx_ensure_loaded(kb_loader loader) {
        // The order matters: inheritance must run last, after every local cstic table, plain and
        // value-bound, has been filled.
        evclx_load_mat_deps(loader);
        evclx_load_item_deps(loader);
        evclx_load_cstic_deps(loader);
        evclx_load_value_deps(loader);
        evclx_inherit_deps();
    }

    /**
     * Collect <code>the_object</code> into
     * <code>the_result</code>,
     * inserting it only after all of it's parents
     * have been inserted.<br>
     * The objects that were already stored can be used by the <code>evclx_inherit_deps</code>
     * method for efficient processing.
     *
     * @param the_object The kb object that should
     *   be collected.
     * @param the_result The vector where the collected object should be stored.
     * @param the_collected . A hash table where the object are stored in case they are collected.
     *
     */
    private void evcl_collect_self_and_parents(oo_class_generic the_object, vector the_result, hashtable the_collected) {
        // Classes already finished by inheritance, or already collected, are skipped; this also
        // stops repeated visits through shared parents.
        if (!the_object.kbrtx_classical_dep_loaded_p() && the_collected.get(the_object) == null) {
            Enumeration parents = the_object.kb_get_superclasses().elements();
            oo_class_generic parent = null;
            while(parents.hasMoreElements()) {
                parent = (oo_class_generic)parents.nextElement();
                // Parents are collected first so a class is always placed after all of its
                // ancestors.
                evcl_collect_self_and_parents(parent, the_result, the_collected);
            }
            the_result.push(the_object);
            the_collected.push(the_object, the_object);
        }
    }

    /**
     * Load into this the material and object optimization dependencies from the KB's
     * dependencies <code>loader</code> and store the <code>evcl_dependency</code>
     * objects in <code>m_mat_deps</code>.
     *
     * @param loader The entity used to load this data from.
     *
     */
    private void evclx_load_mat_deps(kb_loader loader) {
        vector result = loader.evclx_load_mat_deps(m_kb);

        Enumeration e = result.elements();
        while (e.hasMoreElements()) {
            Object[] row = (Object[])e.nextElement();
            Integer obj_id
                = (Integer)row[0];
            Integer dep_id
                = (Integer)row[1];
            int proc_event
                = ((Integer)row[2]).intValue();

            // Each row holds an object id, a dependency id and an event code, in that order.
            kbrti_gen_oo_class type = m_kb.kbrtx_object_from_id(obj_id);
            evcl_dependency dependency = evclx_get_and_maybe_load_dep(dep_id);

            vector[] vec_array =
                (vector[])m_mat_deps.find(type);
            if (vec_array == null) {
                // The array has one slot per event code, so codes 0 to 3 are valid; a larger code
                // throws.
                vec_array = new vector[4];
                m_mat_deps.push(type, vec_array);
            }

            vector dep_vec =
                vec_array[proc_event];

            if (dep_vec == null) {
                // Vectors are made lazily and start small, so events with no procedures cost no
                // list.
                dep_vec = new vector(1);
                vec_array[proc_event] = dep_vec;
            }

            dep_vec.push(dependency);
        }
    }

    /**
     * Load into this the item dependencies from the KB's dependencies <code>loader</code>
     * and store the <code>evcl_dependency</code> objects in <code>m_item_deps</code>.
     *
     * @param loader The entity used to load this data from.
     */
    private void evclx_load_item_deps(kb_loader loader) {
        // First get the decompositions and then the dependencies of each
      // product or class.
        oo_class_seq products_and_classes = m_kb.kb_get_oo_classes();

        Enumeration products_and_classes_enum = products_and_classes.elements();
        while (products_and_classes_enum.hasMoreElements()) {
            // Get the kb object and see if it has a decomposition
            kb_type type = (kb_type)products_and_classes_enum.nextElement();
            // A type with no decomposition is skipped and gets no entry in the item table.
            kb_decomp_imp decomp
                = (kb_decomp_imp)type.kb_has_decomp_p();
            if (decomp != null) {
                // Now use the loader to load the dependencies of the decomposition
                vector result = loader.evclx_load_item_deps(m_kb, decomp);

                Enumeration e = result.elements();
                while (e.hasMoreElements()) {
                    Object[] row = (Object[])e.nextElement();
                    // Each row holds the item's position id and a dependency id; the position id
                    // is the inner key used by evclx_get_item_deps.
                    Integer pos_id
                        = (Integer)row[0];
                    Integer dep_id
                        = (Integer)row[1];
                    evcl_dependency dependency = evclx_get_and_maybe_load_dep(dep_id);

                    hashtable item_hash =
                        (hashtable)m_item_deps.find(decomp);
                    if (item_hash == null) {
                        item_hash = new hashtable(c_cstic_dep_cstic_hash_size);
                        m_item_deps.push(decomp, item_hash);
                    }

                    vector dep_vec =
                        (vector)item_hash.find(pos_id);

                    if (dep_vec == null) {
                        dep_vec = new vector(1);
                        item_hash.push(pos_id, dep_vec);
                    }

                    dep_vec.push(dependency);
                }
            }
        }
    }

    /**
     * Load into this the cstic dependencies from the KB's dependencies <code>loader</code>
     * and store the data about them in <code>m_cstic_deps</code>.<br>
     * Data is represented as follows:
     * <OL>
     *   <li>kb_type - &gt; hashtable of cstics
     *   <li>cstic - &gt; hashtable of values
     *   <li>value (<code>cons_cell.C_NIL</code> here) - &gt; list of dependencies
     * </OL>
     * The type is the key of the top level hashtable.
     * Each table in the list is the value for the corresponding level.
     * The last level contains the list dependencies objects for that type,
     * cstic,value pair.
     *
     * @param loader The entity used to load this data from.
     */
    private void evclx_load_cstic_deps(kb_loader loader) {
        vector result = loader.evclx_load_cstic_deps(m_kb);

        Enumeration e = result.elements();
        // Nothing is created when the loader returns no rows.
        if (e.hasMoreElements()) {

            Integer last_obj_id = null;
            Integer last_cstic_id = null;
            hashtable cstic_hash = null;
            hashtable value_hash = null;
            while (e.hasMoreElements()) {
                Object[] row = (Object[])e.nextElement();
                Integer obj_id
                    = (Integer)row[0];
                Integer cstic_id
                    = (Integer)row[1];
                Integer dep_id
                    = (Integer)row[2];

                // Rows are expected grouped by object and then by cstic; the cached tables are
                // looked up again only when the id changes, and a repeat of an earlier group still
                // finds its existing table.
                if (!obj_id.equals(last_obj_id)) {
                    kbrti_gen_oo_class type = m_kb.kbrtx_object_from_id(obj_id);
                    // A new object resets the cstic cache, so the same cstic id under another
                    // object is looked up afresh.
                    last_cstic_id = null;
                    cstic_hash
                        = (hashtable)m_cstic_deps.find(type);
                    if (cstic_hash == null) {
                        cstic_hash
                            = new hashtable(c_cstic_dep_cstic_hash_size);
                        m_cstic_deps.push(type, cstic_hash);
                    }
                    last_obj_id = obj_id;
                }

                if (!cstic_id.equals(last_cstic_id)) {
                    kbrti_cstic_internal cstic = m_kb.kbrtx_cstic_from_uid(cstic_id);
                    last_cstic_id = cstic_id;
                    value_hash
                        = (hashtable)cstic_hash.find(cstic);
                  if (value_hash == null) {
                        value_hash
                            = new hashtable(c_cstic_dep_value_hash_size);
                        cstic_hash.push(cstic, value_hash);
                    }
                }

                evcl_dependency dependency = evclx_get_and_maybe_load_dep(dep_id);
                // Value-independent dependencies all share the empty-list key.
                Object key = cons_cell.C_NIL;
                cons_cell value = (cons_cell)value_hash.find(key);
                if (value == null) {
                    value = cons_cell.C_NIL;
                }
                // New dependencies go to the front, so each list is in reverse load order.
                value_hash.push(key, value.cons(dependency));
            }
        }
    }

    /**
     * Load into this the cstic dependencies that are compared to a value
     * from the KB's dependencies
     * <code>loader</code> and store the data about them in <code>m_cstic_deps</code>.<br>
     * Data is stored as follows:
     * <OL>
     *   <li>kb_type - &gt; hashtable of cstics
     *   <li>cstic - &gt; hashtable of values
     *   <li>value symbol - &gt; list of dependencies
     * </OL>
     * The type is the key of the top level hashtable.
     * Each table in the list is the value for the corresponding level.
     * The last level contains the list dependencies objects for that type,
     * cstic,value pair.
     *
     * @param loader The entity used to load this data from.
     */
    private void evclx_load_value_deps(kb_loader loader) {
        vector result = loader.evclx_load_value_deps(m_kb);

        Enumeration e = result.elements();
        if (e.hasMoreElements()) {

            Integer last_obj_id = null;
            Integer last_cstic_id = null;
            hashtable cstic_hash = null;
            hashtable value_hash = null;
            while (e.hasMoreElements()) {
                Object[] row = (Object[])e.nextElement();
                Integer obj_id
                    = (Integer)row[0];
                Integer cstic_id
                    = (Integer)row[1];
                Integer dep_id
                    = (Integer)row[2];

                // Rows are expected grouped by object and then by cstic; the cached tables are
                // looked up again only when the id changes.
                if (!obj_id.equals(last_obj_id)) {
                    kbrti_gen_oo_class type = m_kb.kbrtx_object_from_id(obj_id);
                    // A new object resets the cstic cache, so the same cstic id under another
                    // object is looked up afresh.
                    last_cstic_id = null;
                    cstic_hash
                        = (hashtable)m_cstic_deps.find(type);
                    if (cstic_hash == null) {
                        cstic_hash
                            = new hashtable(c_cstic_dep_cstic_hash_size);
                        m_cstic_deps.push(type, cstic_hash);
                    }
                    last_obj_id = obj_id;
                }

                if (!cstic_id.equals(last_cstic_id)) {
                    kbrti_cstic_internal cstic = m_kb.kbrtx_cstic_from_uid(cstic_id);
                    last_cstic_id = cstic_id;
                    value_hash
                      = (hashtable)cstic_hash.find(cstic);
                    if (value_hash == null) {
                        value_hash
                            = new hashtable(c_cstic_dep_value_hash_size);
                        cstic_hash.push(cstic, value_hash);
                    }
                }
                evcl_dependency dependency = evclx_get_and_maybe_load_dep(dep_id);

                Object key = cons_cell.C_NIL;
                // The fourth column is a symbol id; its symbol becomes the value key, so these
                // entries sit beside the empty-list key filled by evclx_load_cstic_deps.
                Integer symbol_id = (Integer)row[3];
                key =
                    ((kbrti_symbol_mapper)m_kb).kbrtx_get_symbol(symbol_id);
                cons_cell value = (cons_cell)value_hash.find(key);
                if (value == null) {
                    value = cons_cell.C_NIL;
                }
                // New dependencies go to the front, so each list is in reverse load order.
                value_hash.push(key, value.cons(dependency));
            }
        }
    }

    /**
     * Cause the characteristic dependencies to reflect inheritance.<br>
     * This method must be the last method called in this context!
     * <code>evclx_parent_hash</code> is called for each class. If the parent hash
     * is <code>null</code> then the return is fast.<br>
     * If all the inherited dependencies come from a single parent and the
     * class has no dependencies of its own, the parent's hashtable is
     * shared with the class in <code>m_cstic_deps</code>.
     */
    private void evclx_inherit_deps() {
        // Parents come before children, so a parent's table already includes its own inherited
        // dependencies when a child reads it.
        Enumeration e = evcl_sort_classes(m_kb.kb_get_oo_classes()).elements();
        while (e.hasMoreElements()) {
            oo_class_generic type = (oo_class_generic)e.nextElement();

            Object single_parent_hash = evclx_parent_hash(type);
            if (single_parent_hash != null) {
                hashtable cstic_hash
                    = (hashtable)m_cstic_deps.find(type);
                // Several distinct parent tables must be merged into the class's own table.
                if (single_parent_hash.equals(cons_cell.C_NIL)) {
                    evclx_inherit_multi_parents(type, cstic_hash);
                } else if (cstic_hash == null) {
                    // With one parent table and none of its own, the class shares the parent's
                    // table instead of copying it; any later change to it also changes the parent.
                    m_cstic_deps.push(type, single_parent_hash);
                } else {
                    evclx_inherit_single(cstic_hash, (hashtable)single_parent_hash);
                }
            }
            // Marks the class finished so later collection in evcl_collect_self_and_parents skips
            // it.
            type.kbrtx_set_classical_dep_loaded_p();
        }
    }

    /**
     * Sort the classes according to the hierarchy. No class is
     * inserted before any of it's parents.
     *
     * @param classes A sequence of classes.
     * @return The sorted classes.
     */
    private read_only_sequence evcl_sort_classes(read_only_sequence classes) {

        vector sorted_classes = new vector();
        Object el = null;
        hashtable unsorted_classes = new hashtable();
        Enumeration clEnum = classes.elements();
        while (clEnum.hasMoreElements()) {
            el = clEnum.nextElement();

            evcl_collect_self_and_parents((oo_class_generic)el, sorted_classes, unsorted_classes);
        }
        return sorted_classes;
    }

    /**
     * Get the unique hash table of a class
     * that is resolved via all parents of this class.<br>
     * If there is no parent with
     * dependencies we return <code>null</code>. If there is
     * a single parent with dependencies then we return that parent's
     * hashtable. If there are more parents with dependencies then
     * we return the empty list.
     *
     * @param type The KB object owner type.
     * @return The unique parent hash, <code>null</code> if there is
     * no parent with dependencies, <code>cons_cell.C_NIL</code> if there is no
     *  unique parent.
     */
    private Object evclx_parent_hash(oo_class_generic type) {
        Enumeration parents = type.kb_get_superclasses().elements();
        hashtable single_hash = null;
        while (parents.hasMoreElements()) {
            oo_class_generic parent
                = (oo_class_generic)parents.nextElement();

            hashtable current_hash
              = (hashtable)m_cstic_deps.find(parent);

            // Parents without a table are skipped; a parent met again with the same table still
            // counts as one.
            if (single_hash == null) {
                single_hash = current_hash;
            } else if (current_hash != null && single_hash !=
                    current_hash) {
                // A second, different table means no single parent; the empty list signals that.
                return cons_cell.C_NIL;
            }
        }

        return single_hash;
    }

    /**
     * Cause the characteristic dependencies for <code>type</code> to reflect
     * inheritance from all of it parents.
     *
     * @param type The KB object owner type.
     * @param the_local_hash The hash table of <code>type</code>.
     */
    private void evclx_inherit_multi_parents(oo_class_generic type,
        hashtable the_local_hash) {

        hashtable l_local_hash;

        if (the_local_hash == null) {
            l_local_hash
                = new hashtable(c_cstic_dep_cstic_hash_size);
            // A class with no table of its own gets a new one here, so the parents' tables are
            // copied and not shared.
            m_cstic_deps.push(type, l_local_hash);
        } else {
            l_local_hash = the_local_hash;
        }

        Enumeration parents = type.kb_get_superclasses().elements();
        while (parents.hasMoreElements()) {
            oo_class_generic parent
                = (oo_class_generic)parents.nextElement();

            hashtable parent_hash
              = (hashtable)m_cstic_deps.find(parent);
            if (parent_hash != null) {
                evclx_inherit_multi(l_local_hash, parent_hash);
            }
        }
    }

    /**
     * Cause the characteristic dependencies to reflect
     * inheritance from a single parent.
     *
     * @param local_hash The hash table of the child.
     * @param parent_hash The hash table of the parent.
     */
    private static void evclx_inherit_single(hashtable local_hash,
        hashtable parent_hash) {
        Enumeration keys = parent_hash.keys();
        hashtable parent_info;
        hashtable local_info;
        while (keys.hasMoreElements()) {
            kbrti_cstic_internal cstic
                = (kbrti_cstic_internal)keys.nextElement();

            parent_info = (hashtable)parent_hash.find(cstic);

            local_info = (hashtable)local_hash.find(cstic);
            if (local_info == null) {
                // No such cstic in the local hash so add it and be done.
                local_hash.push(cstic, parent_info);
            } else {
                Enumeration val_keys = parent_info.keys();
                while (val_keys.hasMoreElements()) {
                    Object parent_key = val_keys.nextElement();
                    cons_cell parent_value = (cons_cell)parent_info.find(parent_key);
                    cons_cell local_value = (cons_cell)local_info.find(parent_key);
                    if (local_value == null) {
                        local_info.push(parent_key, parent_value);
                    } else {
                        cons_cell new_local_value = local_value;
                        while (!parent_value.nilp()) {
                            Object dependency = parent_value.first();
                            parent_value = parent_value.rest();
                            // Only dependencies not already in the local list are added, so
                            // inheritance makes no duplicates.
                            if (!local_value.memberp(dependency)) {
                                new_local_value = new_local_value.cons(dependency);
                            }
                        }
                        // The table is written only if something was added.
                        if (new_local_value != local_value) {
                            local_info.push(parent_key, new_local_value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Cause the characteristic dependencies to reflect
     * inheritance from multiple parents.
     *
     * @param local_hash The hash table of the child.
     * @param parent_hash The hash table of the parent.
     */
    private static void evclx_inherit_multi(hashtable local_hash,
        hashtable parent_hash)
    {
        Enumeration keys = parent_hash.keys();
        hashtable parent_info;
        hashtable local_info;
        while (keys.hasMoreElements()) {
            kbrti_cstic_internal cstic
                = (kbrti_cstic_internal)keys.nextElement();

            parent_info = (hashtable)parent_hash.find(cstic);

            local_info = (hashtable)local_hash.find(cstic);
            if (local_info == null) {
                // No such cstic in the local hash so add a copy and be done.
                local_info = new hashtable(parent_info.length());
                local_hash.push(cstic, local_info);
                Enumeration val_keys = parent_info.keys();
                while (val_keys.hasMoreElements()) {
                    Object parent_key = val_keys.nextElement();
                    cons_cell parent_value = (cons_cell)parent_info.find(parent_key);
                    // Only the outer table is copied; the value lists are shared, which is
                    // possible because cons adds cells to the front without changing existing
                    // lists.
                    local_info.push(parent_key, parent_value);
                }
            } else {
                Enumeration val_keys = parent_info.keys();
                while (val_keys.hasMoreElements()) {
                    Object parent_key = val_keys.nextElement();
                    cons_cell parent_value = (cons_cell)parent_info.find(parent_key);
                    cons_cell local_value = (cons_cell)local_info.find(parent_key);
                    if (local_value == null) {
                        local_info.push(parent_key, parent_value);
                    } else {
                        cons_cell new_local_value = local_value;
                        while (!parent_value.nilp()) {
                            Object dependency = parent_value.first();
                            parent_value = parent_value.rest();
                            // Only dependencies not already in the local list are added, so a
                            // dependency reached through two parents appears once.
                            if (!local_value.memberp(dependency)) {
                                new_local_value = new_local_value.cons(dependency);
                            }
                        }
                        if (new_local_value != local_value) {
                            local_info.push(parent_key, new_local_value);
                        }
                    }
                }
            }
        }
    }
}
