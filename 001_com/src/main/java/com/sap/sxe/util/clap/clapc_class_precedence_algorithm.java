package com.sap.sxe.util.clap;

import com.sap.sxe.sys.exc.exc_inconsistent_inheritance;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Computes a class precedence list for a class graph: a topological sort of the leaf and all its
 * superclasses under the constraints that every class precedes its direct superclasses, and that
 * direct superclasses keep the order in which their subclass lists them.
 */
public class clapc_class_precedence_algorithm {

    /**
     * @return an read_only_sequence of the class precedence list
     * @param leafClass the class for which we seek the class precedence list
     * @throws exc_inconsistent_inheritance if no consistent class precedence
     * order can be defined
     */
    public static read_only_sequence clap_calculate_class_precedence_list (clapi_oo_class leafClass)
            throws exc_inconsistent_inheritance {

        // "leafClass" followed by the set of all its superclasses
        cons_cell all_classes = new cons_cell (leafClass, 
                                               clapc_class_precedence_algorithm
                                               .clapx_copy (clapc_class_precedence_algorithm
                                                            .clapx_get_all_superclasses (leafClass)
                                                            .keys()));

        // ord_pairs holds the head and the tail of a list of
        // clapc_precedence_inequality's that describe the local precedence
        // order of every class
        cons_cell[] ord_pairs = clapc_class_precedence_algorithm.clapx_build_partial_order (all_classes);

        // class precedence list for all_classes, in reverse order
        cons_cell iprec_list = clapc_class_precedence_algorithm.clapx_calc_iprec_list (all_classes, 
                                                                          ord_pairs);

        // The list is built by prepending each chosen class, so it ends up leaf last; reversing it
        // in place puts the leaf first without allocating new cells.
        return clapc_class_precedence_algorithm.clapx_destructive_reverse (iprec_list);
    }

    /**
     * @return a table whose keys (and values) are all the superclasses
     * of leafClass, leafClass itself excluded
     */
    private static Hashtable clapx_get_all_superclasses(clapi_oo_class leafClass) {
        // Only keys matter; each class is stored as its own value so the Hashtable works as a set.
        Hashtable complete = new Hashtable();
        Hashtable pending = new Hashtable();

        pending.put (leafClass, leafClass);

        while (!pending.isEmpty()) {
            // get a pending class
            clapi_oo_class cls = (clapi_oo_class) pending.keys().nextElement();
            // Removing the class before its superclasses are added means a class that reappears
            // later is caught by the complete check rather than queued again.
            pending.remove (cls);

            complete.put (cls, cls);

            // insert all direct superclasses that are not yet complete
            // into pending
            Enumeration supers = cls.clap_get_direct_superclasses();
            while (supers.hasMoreElements()) {
                Object sup = supers.nextElement();

                // Classes already complete are skipped, so a diamond or a cycle in the superclass
                // graph is visited once and the loop ends.
                if (!complete.containsKey (sup)) {
                    pending.put (sup, sup);
                }
            }
        }

        // The leaf is excluded here because the caller puts it at the head of the class list
        // itself.
        complete.remove (leafClass);

        return complete;
    }

    /**
     * @return a two element array holding the first ([0]) and the last ([1])
     * cons_cell of the list of clapi_precedence_inequality's of the classes
     */
    private static cons_cell[] clapx_build_partial_order (cons_cell iclasses) {
        cons_cell classes = iclasses;
        cons_cell[] ord_pairs = new cons_cell[2];

        // Both ends start as C_NIL, which clapxx_push_ord_pair uses to tell an empty list from one
        // that already has cells.
        for (ord_pairs[1] = ord_pairs[0] = cons_cell.C_NIL; 
             !classes.nilp(); ) {
            
            clapi_oo_class next = (clapi_oo_class) classes.first();

            classes = classes.rest();

            clapc_class_precedence_algorithm.clapx_add_local_order (next, ord_pairs);
        }

        return ord_pairs;
    }

    /**
     * @params cls the class whose local precedence order is to be added to
     * ord_pairs
     * @params ord_pairs (first, last) whose last is being appended with the
     * clapi_precedence_inequality's representing the local precedence order of
     * cls
     * @see clapx_build_partial_order
     */
    private static void clapx_add_local_order (clapi_oo_class cls, 
                                               cons_cell[] ord_pairs) {
        
        Enumeration superclasses = cls.clap_get_direct_superclasses();

        // single element holder for the class preceding the next superclass
        // in the local order of cls
        clapi_oo_class[] x_class = new clapi_oo_class[1];

        // x_class starts at cls, so for direct superclasses S1, S2, S3 the pairs are (cls, S1),
        // (S1, S2), (S2, S3): one subclass edge, then one local-order edge per neighbouring pair.
        for (x_class[0] = cls; superclasses.hasMoreElements();) {
            clapi_oo_class superclass = (clapi_oo_class) superclasses.nextElement();
            clapc_class_precedence_algorithm.clapxx_push_ord_pair (cls, 
                                                 superclass, 
                                                 x_class, 
                                                 ord_pairs);
        }
    }

    /**
     * Appends a new cons_cell holding the inequality (x_class[0], superclass)
     * to the end of ord_pairs.
     * @params cls class in question
     * @params superclass one of cls' superclasses
     * @params x_class the class preceding superclass in the local order of cls
     * @params ord_pairs pool for new pushes
     * @see clapx_add_local_order
     */
    private static void clapxx_push_ord_pair (clapi_oo_class cls, 
                                             clapi_oo_class superclass,
                                             clapi_oo_class[] x_class,
                                             cons_cell[] ord_pairs) {

        // if the (cls, superclass) pair is the first pushed for this
        // class, this element is set to null

        clapi_oo_class l_cls = cls;

        // Only the first pair, where cls itself is the lesser, gets a null common subclass; that
        // marks it as a subclass edge rather than a local-order edge.
        if (x_class[0] == cls) { l_cls = null; }

        clapc_precedence_inequality new_ineq = new clapc_precedence_inequality (x_class[0], 
                                                                                 superclass, 
                                                                                 l_cls);

        cons_cell new_cell = new cons_cell (new_ineq);

        // Appending at the tail keeps the inequalities in build order, so later scans meet them in
        // a predictable order.
        if (!ord_pairs[1].nilp()) {
            ord_pairs[1].set_rest (new_cell);
        }
        else {
            ord_pairs[0] = new_cell;
        }

        ord_pairs[1] = new_cell;

        // The superclass just pushed becomes the lesser of the next pair, which chains the local
        // order.
        x_class[0] = superclass;
    }

    /**
     * @return the class precedence list in reverse order (the leaf class last)
     * @params all_classes list whose first is the class whose
     * precedence list is sought, and the other classes, its superclasses
     * @params ord_pairs (first, last) of the clapi_precedence_inequality's built by
     * clapx_build_partial_order
     * @throws exc_inconsistent_inheritance with the result of clapx_find_minimal_cycle
     * @see clapx_find_minimal_cycle
     */
    private static cons_cell clapx_calc_iprec_list (cons_cell all_classes, 
                                          cons_cell[] ord_pairs) 
        throws exc_inconsistent_inheritance {

        cons_cell cl_iter, pr_iter;

        // The first class is always the leaf, because clap_calculate_class_precedence_list puts it
        // at the head.
        clapi_oo_class cls = (clapi_oo_class) all_classes.first();

        cons_cell classes_minus_prec_list = all_classes.rest();

        //@NOTE: first check to make sure that we can find an order
        for (cl_iter = ord_pairs[0]; !cl_iter.nilp(); cl_iter = cl_iter.rest()) {

            // If any constraint requires something to precede the leaf, the leaf cannot come
            // first, so the ordering is inconsistent from the start.
            clapi_oo_class greater_vertex = 
                ((clapi_precedence_inequality) cl_iter.first()).clap_get_greater();

            if (greater_vertex == cls) {

                throw new exc_inconsistent_inheritance 
                    (clapc_class_precedence_algorithm.clapx_find_minimal_cycle (ord_pairs[0]));
            }
        }

        cons_cell iprec_list = new cons_cell (cls);

        // Once a class is placed, every constraint it imposes is satisfied, so its pairs are
        // dropped; the remaining pairs describe only unplaced classes.
        clapc_class_precedence_algorithm.clapx_remove_pairs_with_matching_first (cls, 
                                                                   ord_pairs);

        while (!classes_minus_prec_list.nilp()) {
            clapi_oo_class minimal_super = null;

            // iprec_list is newest first, so candidates are sought among the direct superclasses
            // of the most recently placed class first; this is the tie-break that decides between
            // several classes that are all free to go next.
            for (pr_iter = iprec_list; !pr_iter.nilp(); pr_iter = pr_iter.rest()) {

                minimal_super = clapc_class_precedence_algorithm.clapx_minimal_super_in_rest 
                    ((clapi_oo_class) pr_iter.first(), 
                     classes_minus_prec_list, 
                     ord_pairs[0]);

                if (null != minimal_super) { break; }
            }

            // No remaining class is free of constraints, so the remaining pairs must contain a
            // cycle, and the shortest one is reported.
            if (null == minimal_super) {
                throw new exc_inconsistent_inheritance 
                    (clapc_class_precedence_algorithm.clapx_find_minimal_cycle (ord_pairs[0]));
            }
            else {
                cons_cell prev /* =null */, cur, rest;

                // remove "minimal_super" from "classes_minus_prec_list"
                for (prev = null, cur = classes_minus_prec_list; 
                     !cur.nilp(); cur = cur.rest()) {

                    // Each class appears in the list once, so the search could stop here; it
                    // continues, and prev still advances past the removed cell, which is harmless
                    // after a single match.
                    if (cur.first() == minimal_super) {
                        rest = cur.rest();

                        if (null == prev) { classes_minus_prec_list = rest; }
                        else              { prev.set_rest (rest); }
                    }

                    prev = cur;
                }

                pr_iter = new cons_cell (minimal_super, iprec_list);

                iprec_list = pr_iter;

                // remove the pairs of "minimal_super" from "ord_pairs"
                clapc_class_precedence_algorithm.clapx_remove_pairs_with_matching_first (minimal_super, 
                                                                           ord_pairs);
            }
        }

        return iprec_list;
    }

    /**
     * @return the first direct superclass of cls that is still in
     * classes_minus_prec_list and is not the greater of any inequality in
     * ord_pairs, or null if there is none
     * @params cls the class whose direct superclasses are tested
     * @params classes_minus_prec_list the current available classes
     * @params ord_pairs the set of ord_pairs used in calc_iprec_list
     * @see clapx_calc_iprec_list
     */
    private static clapi_oo_class clapx_minimal_super_in_rest (clapi_oo_class cls, 
                                                 cons_cell classes_minus_prec_list,
                                                 cons_cell ord_pairs) {

        Enumeration superclasses = cls.clap_get_direct_superclasses();

        while (superclasses.hasMoreElements()) {
            cons_cell ord;
            clapi_oo_class superclass = (clapi_oo_class) superclasses.nextElement();

            // A class that is already placed is not a candidate, even though it is still a direct
            // superclass.
            if (classes_minus_prec_list.memberp (superclass)) {

                for (ord = ord_pairs; !ord.nilp(); ord = ord.rest()) {

                    clapi_oo_class greater_vertex =
                        ((clapi_precedence_inequality) ord.first()).clap_get_greater();

                    if (greater_vertex == superclass) {
                        break;
                    }
                }
                
                // When the scan reaches the end without a break, no remaining constraint names
                // this superclass as greater, so nothing unplaced has to precede it.
                if (ord.nilp()) { return superclass; }
            }
        }

        return null;
    }

    /**
     * Destructively removes the pairs whose lesser == match from ord_pairs.
     * @params match the sought cls
     * @params ord_pairs the collected set of pairs
     * @see clapx_calc_iprec_list
     */
    private static void clapx_remove_pairs_with_matching_first (clapi_oo_class match, 
                                              cons_cell[] ord_pairs) {
        cons_cell pp, pt, pt_rest;

        for (pp = null, pt = ord_pairs[0]; !pt.nilp(); pt = pt_rest) {

            pt_rest = pt.rest();

            if (((clapi_precedence_inequality) pt.first()).clap_get_lesser() == match) {

                // When the matching cell is the head, ord_pairs[0] advances past it; if that
                // empties the list, the tail is reset to C_NIL as well, so the two ends stay
                // consistent.
                if (null == pp) {
                    ord_pairs[0] = pt_rest;
                    if (pt_rest.nilp()) {
                        ord_pairs[1] = pt_rest;
                    }
                }
                else {
                    pp.set_rest (pt_rest);
                    // If the removed cell was the last one, the tail moves back to the cell before
                    // it so later appends stay correct.
                    if (pt_rest.nilp()) {
                        ord_pairs[1] = pp;
                    }                
                }
            }
            else {
                pp = pt;
            }
        }
    }

    /**
     * @return a list with a copy of the elements 
     * within an Enumeration
     * @params e the Enumeration to copy
     */
    private static cons_cell clapx_copy (Enumeration e) {
        // An empty enumeration gives C_NIL rather than null, so callers can always test for the
        // end with nilp().
        if (!e.hasMoreElements()) {
            return cons_cell.C_NIL;
        }
        else {
            cons_cell first = new cons_cell (e.nextElement());
            cons_cell last = first;

            while (e.hasMoreElements()) {
                cons_cell new_cell = new cons_cell (e.nextElement());
                last.set_rest (new_cell);
                last = new_cell;
            }

            return first;
        }
    }

    /**
     * @return a destructively reversed list
     * @params list the list to reverse
     */
    private static cons_cell clapx_destructive_reverse (cons_cell list) {
        cons_cell l_rev = cons_cell.C_NIL;
        cons_cell rest;

        // rest is saved before set_rest overwrites the link; for example (a b c) becomes (c b a),
        // reusing the same cells.
        for (cons_cell l_list = list; !l_list.nilp(); l_list = rest) {
            rest = l_list.rest();
            l_list.set_rest (l_rev);
            l_rev = l_list;
        }

        return l_rev;
    }

    /**
     * @return the list of clapi_precedence_inequality's forming the shortest
     * cycle over the inequalities in ord_pairs, or null if there is no cycle
     * @params ord_pairs 
     * @see clapxc_vertex_map
     * @see clapxc_vertex
     */
    private static cons_cell clapx_find_minimal_cycle(cons_cell ord_pairs) {
        cons_cell minimum_cycle = null;
        // MAX_VALUE ensures that the first cycle found is always accepted as the minimum.
        int minimum_length = Integer.MAX_VALUE;

        Hashtable path_map;

        // map of clapxc_vertex's with utility methods
        clapxc_vertex_map vertex_map = new clapxc_vertex_map();

        // initialize vertex_map 

        for (cons_cell cel = ord_pairs; !cel.nilp(); cel = cel.rest()) {
            clapi_precedence_inequality ineq = (clapi_precedence_inequality) cel.first();

            clapxc_vertex vertex = vertex_map.clapx_get_vertex (ineq.clap_get_lesser());
            clapxc_vertex downst = vertex_map.clapx_get_vertex (ineq.clap_get_greater());

            // Edges point from lesser to greater, so a cycle here is a loop of precedence
            // constraints that cannot all hold.
            vertex.clapx_add_downstream (downst, ineq);
        }
    
        Enumeration all_vertices = vertex_map.clapx_get_all();

        while (all_vertices.hasMoreElements()) {
            clapxc_path_element path_previous, intersection = null;

            int prior_depth, cycle_length;

            clapi_precedence_inequality current_ineq = null;
            clapxc_path_element pel, new_pel;

            clapxc_vertex current_vertex = (clapxc_vertex) all_vertices.nextElement();
    
            // A new path map for each start vertex; it maps each vertex on the current path to its
            // path element, so revisiting a mapped vertex closes a cycle.
            path_map = new Hashtable();

            path_previous = null;

            // the loop test is "current_depth" > 0, so depth starts at 1
            int current_depth = 1;

            while (current_depth > 0) {
                if (path_map.containsKey (current_vertex)) {
                    // get the depth of prev. encounter
                    intersection = (clapxc_path_element) path_map.get (current_vertex);

                    prior_depth = intersection.m_depth;

                    // For example, if a vertex was first entered at depth 2 and is reached again
                    // at depth 5, the cycle has 3 inequalities.
                    cycle_length = current_depth - prior_depth;

                    // Do NOT abort.  Keep looking.  We want the minimum cycle length.
                    if (cycle_length < minimum_length) {
                        /*
                          Build the minimum list of inequalities:
                          (insert current inequality as beginning)
                        */
                        minimum_cycle = new cons_cell (current_ineq);

                        // Walks back from the newest path element to the one where the cycle
                        // starts, prepending each element's entering inequality, so the list comes
                        // out in path order.
                        for (pel = path_previous; pel !=/*eql*/ intersection; pel = pel.m_previous) {
                            cons_cell new_cel = new cons_cell (pel.m_ineq, minimum_cycle);
                            minimum_cycle = new_cel;
                        }

                        minimum_length = cycle_length;
                    }
                }
                else if (current_vertex.clapx_get_visited()) {
                    // Visited vertices were fully explored from an earlier start, so they are not
                    // expanded again.
                    current_vertex = null;
                }
                else {
                    Enumeration downstream = current_vertex.clapx_get_downstream_inequalities();

                    if (downstream.hasMoreElements()) {
                        // add an element to the path
                        new_pel = new clapxc_path_element (current_vertex, 
                                                            current_ineq, 
                                                            current_depth, 
                                                            path_previous, 
                                                            downstream);

                        // Each path element keeps its own live enumeration of outgoing edges, so
                        // after backtracking the search picks up with the next unexplored edge.
                        path_map.put (current_vertex, new_pel);

                        path_previous = new_pel;

                        current_depth += 1;

                        current_vertex = null;
                    }
                }

                // mark the vertex as visited
                if (null != current_vertex) {
                    current_vertex.clapx_set_visited (true);
                    current_vertex = null;
                }

                // Each pass either follows the next untried edge of the top path element and
                // breaks, or pops that element and decreases the depth; when the depth reaches 0,
                // this start vertex is finished.
                for (; current_depth > 0; --current_depth) {
                    if (null != path_previous) {
                        if (path_previous.m_unvisited.hasMoreElements()) {
                            // try the next downstream inequality of the same path element
                            current_ineq = (clapi_precedence_inequality) path_previous
                                .m_unvisited.nextElement();

                            current_vertex = vertex_map.clapx_get_vertex (current_ineq.clap_get_greater());
                            break;
                        }

                        // Marks the vertex that was popped on the previous pass as fully explored.
                        if (null != current_vertex) {
                            current_vertex.clapx_set_visited (true);
                        }

                        // backtrack: pop the last element of the path
                        current_vertex = path_previous.m_vertex;

                        path_map.remove (current_vertex);

                        path_previous = path_previous.m_previous;
                    }
                    else if (null != current_vertex) {
                        current_vertex.clapx_set_visited (true);
                        current_vertex = null;
                    }
                }
            }
        }

        return minimum_cycle;
    }

    /**
     * One step of the depth-first path: the vertex, the inequality used to reach it, its depth,
     * the link back to the previous step, and its outgoing edges not yet tried.
     */
    private static class clapxc_path_element {
        /**
         * @param vertex
         * @param ineq
         * @param depth
         * @param previous
         * @param unvisited Enumeration
         */
        public clapxc_path_element (clapxc_vertex vertex, 
                                     clapi_precedence_inequality ineq, 
                                     int depth,
                                     clapxc_path_element previous, 
                                     Enumeration unvisited) {

            m_vertex = vertex;
            m_ineq = ineq;
            m_depth = depth;
            m_previous = previous;
            m_unvisited = unvisited;
        }

        public final clapxc_vertex m_vertex;
        public final clapi_precedence_inequality m_ineq;
        public final int m_depth;
        public final clapxc_path_element m_previous;
        /**
         * Not final, because the enumeration is consumed as the edges are tried.
         */
        public Enumeration m_unvisited;
    }

    /**
     * @see clapxc_vertex_map
     */
    private static class clapxc_vertex {
        /**
         * @param vertex_datum the datum of the vertex
         */
        public clapxc_vertex (Object vertex_datum) {
            m_vertex_datum = vertex_datum;
            m_downstream = new Hashtable();
            m_visited = false;
        }

        /**
         * @return has the vertex been visited?
         */
        public boolean clapx_get_visited() { return m_visited; }

        /**
         * @param visited boolean if the vertex is visited
         */
        public void clapx_set_visited (boolean visited) { m_visited = visited; }

        /**
         * @return the vertex datum
         */
        public Object clapx_get_datum() { return m_vertex_datum; }

        /**
         * @return the clapi_precedence_inequality's that connect this vertex
         * to its downstream vertices
         */
        public Enumeration clapx_get_downstream_inequalities() { 
            return m_downstream.elements(); 
        }

        /**
         * Adds an entry into m_downstream.
         * @param ds_vertex the downstream vertex
         * @param ineq the connecting clapi_precedence_inequality
         */
        public void clapx_add_downstream (clapxc_vertex ds_vertex, 
                                           clapi_precedence_inequality ineq) {
            /* Do NOT replace inequalities of format (B . A1) with those of
               format (B . A2) where A1 and A2 are unrelated.  This may
               introduce a false minimum cycle. */

            if ((null == ineq.clap_get_common_direct_subclass()) || 
                !m_downstream.containsKey (ds_vertex)) {

                m_downstream.put (ds_vertex, ineq);
            }
        }

        /**
         * m_vertex: the vertex datum
         */
        private Object m_vertex_datum;
        /**
         * m_downstream: whose keys are the downstream vertices and whose values
         * are the connecting clapi_precedence_inequality's
         */
        private Hashtable m_downstream;
        /**
         * m_visited: has this vertex been visited?
         */
        private boolean m_visited; 
    }

    /**
     * @see clapxc_vertex
     * @see clapx_find_minimal_cycle
     */
    private static class clapxc_vertex_map {
        /**
         * .ctor: vertex_map of (vertex_datum . clapxc_vertex) pairs
         */
        public clapxc_vertex_map() {
            m_vertex_map = new Hashtable();
        }
    
        /**
         * returns the clapxc_vertex whose datum is vertex_datum, creating
         * it if it does not exist yet
         * @param vertex_datum
         */
        public synchronized clapxc_vertex clapx_get_vertex (Object vertex_datum) {
            clapxc_vertex vertex = (clapxc_vertex) m_vertex_map.get (vertex_datum);

            if (null == vertex) {
                vertex = new clapxc_vertex (vertex_datum);
                // Each datum maps to exactly one vertex, so edges added from different
                // inequalities that name the same class share that vertex.
                m_vertex_map.put (vertex_datum, vertex);
            }

            return vertex;
        }

        /**
         * @return a list of all clapxc_vertex's in the map
         */
        public Enumeration clapx_get_all() { return m_vertex_map.elements(); }

        /**
         * @param vertex_datum
         * @return removes the clapxc_vertex based upon the value of vertex_datum
         */
        public clapxc_vertex clapx_remove (Object vertex_datum) {
            return (clapxc_vertex) m_vertex_map.remove (vertex_datum);
        }
    
        /**
         * m_vertex_map: a (vertex_datum . clapxc_vertex) whose keys are arbitrary objects
         * that refer to the enclosing vertices
         */
        private Hashtable m_vertex_map;
    }
}
