package com.sap.sce.engine.evcl;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.eval_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sce.engine.eval.evali_term;
import com.sap.sce.kbrt.imp.kbrti_cstic_internal;
import com.sap.sxe.sys.exc.exc_not_reached;

/**
 * This is the base class for prolog term classes reading the value of a
 * characteristic, i.e. $Self.<cstic>, $Parent.<cstic> or $Root.<cstic>.
 */
abstract class evcl_var_term extends eval_term
{
    /**
     * Instance selector codes. Both switches below cover exactly these three values, and any other
     * value throws exc_not_reached.
     */
    protected final static int C_ROOT = 0;
    protected final static int C_PARENT = 1;
    protected final static int C_SELF = 2;
    private kbrti_cstic_internal m_cstic;

    /**
     * Sets a pointer to the right kb cstic.
     *
     * @param info loading context.
     */
    public void evalx_load(evali_load_data info)
    {
        // Must run before evaluation or printing; until then m_cstic is null and eval_get_op
        // fails.
        m_cstic = info.evalx_get_op_cstic();
    }

    /**
     * @return DDB instance type this cstic belongs to (C_SELF, C_PARENT, C_ROOT).
     */
    protected abstract int evclx_get_inst_type();

    /**
     * Reads the instance for this final term depending on its "type" (self/parent/root)
     * @param info evaluator loading info.
     * @return ddb instance to which the term refers.
     */
    protected ddb_inst evclx_get_inst(evali_evaluator_info info)
    {
        return evclx_get_inst(info, evclx_get_inst_type());
    }

    /**
     * Reads the instance for this final term depending on its "type" (self/parent/root)
     * @param info evaluator loading info.
     * @param inst_type instance type.
     * @return ddb instance to which the term refers.
     */
    static ddb_inst evclx_get_inst(evali_evaluator_info info, int inst_type)
    {
        switch (inst_type)
        {
            case C_SELF:
                return info.evalx_get_self();
            case C_PARENT:
                return info.evalx_get_parent();
            case C_ROOT:
                return info.evalx_get_root();
            default:
                throw new exc_not_reached();
        }
    }

    /**
     * @return kbrti implementation of the cstic from which term value is to be read.
     */
    protected kbrti_cstic_internal evclx_get_cstic()
    {
        return m_cstic;
    }

    /**
     * A characteristic reference is a leaf term, so it has no arguments to chase.
     */
    public evali_term eval_chase_arg1()
    {
        return null;
    }

    public evali_term eval_chase_arg2()
    {
        return null;
    }

    /**
     * Prints the source form, for example "$Parent." followed by the characteristic text.
     */
    public void eval_print_term(StringBuffer buff, eval_binding_table binding_table)
    {
        switch (evclx_get_inst_type())
        {
            case C_SELF:
                buff.append("$Self.");
                break;
            case C_PARENT:
                buff.append("$Parent.");
                break;
            case C_ROOT:
                buff.append("$Root.");
                break;
            default:
                throw new exc_not_reached();
        }

        buff.append(eval_get_op());
    }

    public String eval_get_op()
    {
        return m_cstic.expl_get_text();
    }
}
