/*
 * Validates two cons lists and then either writes the sub-list's elements into the cells of
 * ordered_set that hold sub-list members, in sub-list order (perform_permutation), or tests
 * whether those members already stand in that order (check_permutations). Both methods first
 * reject null elements and duplicates in either list. They then refill check_set with the
 * sub-list's elements and remove each one as the walk over ordered_set meets it, so anything left
 * at the end means the sub-list was not a subset.
 */
package com.sap.sxe.sys.permutation;

import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.hash_set;

/**
 * @exclude
 * 
 * Provides a handy implementation for some common permutation operation.
 */
public class permutation_imp {
    /**
     * Changes ordered_set in place and returns the same list. Example: ordered_set (a b c d) with
     * sub-list (c a) gives (c b a d), because the cell holding a takes c and the cell holding c
     * takes a. An empty sub-list leaves the list unchanged.
     */
    public static cons_cell perform_permutation(cons_cell ordered_set,
            cons_cell permuted_ordered_sub_set) throws exc_internal_error {
        // Check for identity criteria of ordered_set and
        // permuted_ordered_set.
        hash_set check_set = new hash_set(ordered_set.length());
        cons_cell temp_cons_cell = ordered_set;
        cons_cell temp_cons_cell2 = null;
        Object temp_object = null;
        while (!temp_cons_cell.nilp()) {
            temp_object = temp_cons_cell.first();
            if (temp_object == null)
                throw new exc_internal_error(
                        "illegal null argument in ordered_set");
            else
                check_set.push(temp_object);
            temp_cons_cell = temp_cons_cell.rest();
        }
        // check_set keeps one entry per element, so a size below the list length means some
        // element occurred twice.
        if (check_set.size() != ordered_set.length())
            throw new exc_internal_error(
                    "one cons_cell-argument occurs twice in ordered_set");
        // From here on check_set holds only the sub-list's elements, which the walk below relies
        // on.
        check_set.clear();
        temp_cons_cell = permuted_ordered_sub_set;
        temp_object = null;
        while (!temp_cons_cell.nilp()) {
            temp_object = temp_cons_cell.first();
            if (temp_object == null)
                throw new exc_internal_error(
                        "illegal null argument in permuted_ordered_sub_set");
            else
                check_set.push(temp_object);
            temp_cons_cell = temp_cons_cell.rest();
        }
        if (check_set.size() != permuted_ordered_sub_set.length())
            throw new exc_internal_error(
                    "one cons_cell-argument occurs twice in permuted_ordered_sub_set");
        // Perform the permutation.
        temp_cons_cell = ordered_set;
        temp_cons_cell2 = permuted_ordered_sub_set;
        while (!temp_cons_cell.nilp()) {
            temp_object = temp_cons_cell.first();
            // Membership is tested against the cell's value before it is overwritten, and each
            // match is removed from check_set. So every sub-list element is consumed at most once,
            // and temp_cons_cell2 never moves past the end of the sub-list.
            if (check_set.contains(temp_object)) {
                check_set.remove(temp_object);
                temp_cons_cell.set_first(temp_cons_cell2.first());
                temp_cons_cell2 = temp_cons_cell2.rest();
            }
            temp_cons_cell = temp_cons_cell.rest();
        }
        // Leftover entries are sub-list elements never found in ordered_set, and by then the cells
        // that did match have already been overwritten.
        if (check_set.size() > 0)
            throw new exc_internal_error(
                    "permuted_ordered_sub_set not a sub set of ordered_set");
        return ordered_set;
    }

    /**
     * Example: ordered_set (a b c) with sub-list (a c) returns true, while sub-list (c a) returns
     * false at the cell holding a. Values are compared by reference, and a mismatch returns false
     * before the subset check at the end runs.
     */
    public static boolean check_permutations(cons_cell ordered_set,
            cons_cell permuted_ordered_sub_set) throws exc_internal_error {
        // Check for identity criteria of ordered_set and
        // permuted_ordered_set.
        hash_set check_set = new hash_set(ordered_set.length());
        cons_cell temp_cons_cell = ordered_set;
        cons_cell temp_cons_cell2 = null;
        Object temp_object = null;
        while (!temp_cons_cell.nilp()) {
            temp_object = temp_cons_cell.first();
            if (temp_object == null)
                throw new exc_internal_error(
                        "illegal null argument in ordered_set");
            else
                check_set.push(temp_object);
            temp_cons_cell = temp_cons_cell.rest();
        }
        if (check_set.size() != ordered_set.length())
            throw new exc_internal_error(
                    "one cons_cell-argument occurs twice in ordered_set");
        check_set.clear();
        temp_cons_cell = permuted_ordered_sub_set;
        temp_object = null;
        while (!temp_cons_cell.nilp()) {
            temp_object = temp_cons_cell.first();
            if (temp_object == null)
                throw new exc_internal_error(
                        "illegal null argument in permuted_ordered_sub_set");
            else
                check_set.push(temp_object);
            temp_cons_cell = temp_cons_cell.rest();
        }
        if (check_set.size() != permuted_ordered_sub_set.length())
            throw new exc_internal_error(
                    "one cons_cell-argument occurs twice in permuted_ordered_sub_set");
        // Check the permutation.
        temp_cons_cell = ordered_set;
        temp_cons_cell2 = permuted_ordered_sub_set;
        while (!temp_cons_cell.nilp()) {
            temp_object = temp_cons_cell.first();
            if (check_set.contains(temp_object)) {
                if (temp_object != temp_cons_cell2.first())
                    return false;
                check_set.remove(temp_object);
                temp_cons_cell2 = temp_cons_cell2.rest();
            }
            temp_cons_cell = temp_cons_cell.rest();
        }
        if (check_set.size() > 0)
            throw new exc_internal_error(
                    "permuted_ordered_sub_set not a sub set of ordered_set");
        return true;
    }
}
