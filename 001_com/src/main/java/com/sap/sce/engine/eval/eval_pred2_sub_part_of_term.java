package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb_inst;

/**
 * Actions for an sub_part_of(Part, Parent) term. When
 * evaluated this tests for subpart of relationships in
 * the ddb.
 * This is modeled as a zeroeary predicate op_term (since the ops
 * handle the actual work), but the term has two operands and 
 * these operands are of the variable term type.
 */
class eval_pred2_sub_part_of_term extends eval_pred2_part_of_term {
    /** the name of the term */
    public String evalx_term_name() {  return "sub_part_of"; }

    /** call the ddb function with the parts of this term */
    protected boolean evalx_apply_ddb_fn(ddb_inst part, ddb_inst parent) {
	// Unlike part_of, this accepts any subpart relation, not only direct containment.
	return part.ddb_subpart_of_p(parent);
    }

    /** the type of term */
    public int evalx_term_type() {  return 203; }

     /** Return printable representation of this operator 
     * @return null if no op is known
     */
    public String eval_get_op() {
	// A non-null op is returned here, unlike in part_of, which returns null.
	return " SUB_PART_OF ";
    }

} // end eval_pred2_sub_part_of_term
