package com.sap.sce.engine.eval;

/**
 ** Base class for terms that access the DDB.
 **/

public abstract class	eval_ddb_term 
    extends eval_term 
    implements evali_bool_term
{

}
