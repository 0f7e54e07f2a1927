package com.sap.sce.engine.ddb;

import com.sap.sce.engine.ddb_inst_seq;
import com.sap.sxe.sys.seq.hash_set;

import java.io.Serializable;

/**
 * the backend dependent default implementation
 * for the ddb_inst_seq interface.
 * @see ddb_inst_seq
 */

class ddbc_inst_hash
    extends hash_set
    implements ddb_inst_seq, Serializable
{
    /**
     * Hash set of instances, presized by initialCapacity.
     */
    public ddbc_inst_hash( int initialCapacity )
    {
        super( initialCapacity );
    }
}
