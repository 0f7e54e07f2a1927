package com.sap.sce.engine.eval;

import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.seq.cons_cell;

import java.io.Serializable;

/**
 * Base of all term classes. A term is created empty by eval_term_enum and then reads its
 * operator and arguments from the loader in evalx_load.
 */
public abstract class eval_term implements evali_term, Serializable
{
    public abstract void evalx_load(evali_load_data load_data);

    /**
     * Terms that have no saved form (such as the classical dependency terms, which are read from
     * tables) do not override this.
     */
    public void evalx_save_term(eval_save_data save_data, int term_number)
    {
        throw new exc_not_reached();
    }

    /**
     * Variable terms add themselves once; every other term collects the variables of its
     * arguments.
     */
    public cons_cell eval_get_vars(cons_cell result)
    {
        // A variable is added only if it is not yet listed, so each appears once, and its own
        // arguments are not visited.
        if (this instanceof eval_var_term)
            return result.memberp(this) ? result : result.cons(this);

        // Argument 1 is collected before argument 2; either may be null, as in literals.
        evali_term arg1 = eval_chase_arg1();
        if (arg1 != null)
            result = arg1.eval_get_vars(result);

        evali_term arg2 = eval_chase_arg2();
        if (arg2 != null)
            result = arg2.eval_get_vars(result);

        return result;
    }
}
