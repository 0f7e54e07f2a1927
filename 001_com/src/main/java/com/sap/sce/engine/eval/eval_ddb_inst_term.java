/*
 * Holds the instance term read from the first load argument, so subclasses can evaluate the
 * instance and return it as the first argument when chased.
 */
package com.sap.sce.engine.eval;

/** base class for arbitrary terms accessing ddb instances
**/
public abstract class	eval_ddb_inst_term extends eval_ddb_term
{
    private evali_inst_term m_ovar = null;

    evali_inst_term
    evalx_get_instance_term() { return m_ovar; }

    public void	evalx_load(evali_load_data data)
    {
	m_ovar =  (evali_inst_term) data.evalx_get_arg1();
    }

    public evali_term
    eval_chase_arg1()
    {
	return evalx_get_instance_term();
    }

}
