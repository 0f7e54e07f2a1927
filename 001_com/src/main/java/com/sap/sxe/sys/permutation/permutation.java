package com.sap.sxe.sys.permutation;

import com.sap.sxe.sys.seq.cons_cell;

/**
 * Provides a permutation-operation as a extendable software-pattern.
 * <p>
 * An object implementing this interface can be used as an argument for a
 * method with the parameter type {@link permutation}.
 */
public interface permutation {
    /**
     * Performs a permutation with all object from ordered_set and with the
     * specific subset permuted_ordered_sub_set.
     * 
     * @param ordered_set
     *            is the list, in which the permutation will be perform.
     * @param permuted_ordered_sub_set
     *            are the elements, which the permutation will do.
     * @return the result of the permutation.
     */
    public abstract cons_cell perform_permutation(cons_cell ordered_set,
            cons_cell permuted_ordered_sub_set);

    /**
     * Checks if the elements from permuted_ordered_sub_set are on the same
     * position within cons_cell_argument as in permuted_cons_cell_argument.
     * 
     * @param ordered_set
     *            is the list, in which the permutation will be perform.
     * @param permuted_ordered_sub_set
     *            are the elements, which the permutation will do.
     * @return true if elements are on the same position else false.
     */
    public abstract boolean check_permutations(cons_cell ordered_set,
            cons_cell permuted_ordered_sub_set);
}
