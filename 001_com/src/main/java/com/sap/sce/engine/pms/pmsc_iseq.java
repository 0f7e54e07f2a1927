/*
 * Keeps a collection either in one plain pmsc_seq or in several hashed multiple maps, one per
 * access index, and answers enumeration, size and emptiness queries from whichever store is
 * active. A count of zero selects the sequence and leaves the map array null. A positive count
 * selects the maps and leaves the sequence null, so after construction exactly one of the two is
 * set.
 */
package com.sap.sce.engine.pms;

import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.hashed_multiple_map;

abstract class pmsc_iseq implements java.io.Serializable
{
    // -------------------- attributes
    protected int m_no_indexes;
    /**
     * One map per access index, each keyed by a value the subclass derives from the element; null
     * in sequence mode.
     */
    protected hashed_multiple_map[] m_indexes;
    protected pmsc_seq m_basic_seq;



    // -------------------- operations
    protected pmsc_iseq(int no_indexes)
    {
	// Negative counts are rejected with an internal error; zero is valid and means no hashing.
	if(no_indexes < 0)
	    throw new exc_internal_error(
               "new pmsc_iseq","illegal arg","no_indexes",new Integer(no_indexes));
	if(no_indexes == 0){
	    m_basic_seq = new pmsc_seq();
	    m_indexes = null;
	}
	else{
	    m_basic_seq = null;
	    m_indexes = new hashed_multiple_map[no_indexes];
	}
	m_no_indexes = no_indexes;
	// With zero indexes this loop does not run, so the null array is never touched.
	for(int i = 0; i < m_no_indexes; i++)
	    m_indexes[i] = new hashed_multiple_map();
    }


    public java.util.Enumeration elements()
    {
	if (m_basic_seq != null)
	    return m_basic_seq.elements();
	// The subclass pushes each element into every map, so the first map stands for the whole
	// collection here and in the queries below.
	return m_indexes[0].elements();
    }


    public java.util.Iterator iterator()
    {
	if (m_basic_seq != null)
	    return m_basic_seq.iterator();
	return m_indexes[0].iterator();
    }

    
    public int length()
    {
	if (m_basic_seq != null)
	    return m_basic_seq.length();
	return m_indexes[0].length();
    }


    public void empty()
    {
	if (m_basic_seq != null) {
	    m_basic_seq.empty();
	}
	else {
	    for (int i = 0; i < m_no_indexes; i++) {
		m_indexes[i].clear();
	    }
	}
    }


    public boolean nilp()
    {
	if (m_basic_seq!=null){
	    return m_basic_seq.nilp();
	}
	return m_indexes[0].isEmpty();
    }


    protected void cleanx() 
    {
	if (m_indexes != null) {
	    for (int i = 0; i < m_indexes.length; i++)
		m_indexes[i] = null;
	}
	m_indexes = null;
	m_basic_seq = null;
    }
}
