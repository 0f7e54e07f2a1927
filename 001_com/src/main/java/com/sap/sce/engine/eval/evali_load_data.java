/*
 * Rebuilds a set of eval_term objects from a flat encoding that comes either from a
 * DataInputStream or from an int array plus an array of term types. Each term takes three ints in
 * m_raw_data: the operand, then arg1, then arg2. A subclass first calls
 * evalx_load_snippet_from_blob or evalx_load_snippet, which create every term through
 * evalx_create_term. It then calls evalx_fill_terms, where each term pulls its fields through the
 * evalx_get_* accessors, relative to m_current_index. Arguments refer to other terms by 1-based
 * index, term 0 is the root, and operand ids are resolved to kb objects through the local id
 * mapper.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.imp.kbrti_cstic_internal;
import com.sap.sce.kbrt.imp.kbrti_function_internal;
import com.sap.sce.kbrt.imp.kbrti_local_id_object_mapper;
import com.sap.sce.kbrt.imp.kbrti_table_internal;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.util.bdt_value;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;

public abstract class evali_load_data
    implements Serializable
{
    /**
     * Width of one term's block in m_raw_data, matching the three column offsets 0, 1 and 2
     * returned by evalx_op_column, evalx_arg1_column and evalx_arg2_column.
     */
    protected static final int                      c_ints_per_term = 3;
    
    protected static final int                      c_type_index = 0;
    protected static final int                      c_oper_index = 1;
    protected static final int                      c_arg1_index = 2;
    protected static final int                      c_arg2_index = 3;

    /**
     * Resolves the local ids found in the operand column into cstics, classes, tables, functions
     * and symbols.
     */
    private kbrti_local_id_object_mapper            m_local_id_object_mapper;
    private DataInputStream                         m_stream;
    private eval_term[]                             m_terms;
    private int[]                                   m_raw_data;
    /**
     * Set by the array constructor, or read from the stream as the first short of a blob.
     */
    private int                                     m_term_count;
    /**
     * Offset of the current term's first int in m_raw_data; evalx_fill_terms advances it by
     * c_ints_per_term for each term.
     */
    private int                                     m_current_index;
    
    //---------------------------------------------------------------------
    
    protected evali_load_data(DataInputStream stream, kbrti_local_id_object_mapper local_id_object_mapper)
    {
        // This form leaves the term count, raw data and terms unset until
        // evalx_load_snippet_from_blob reads them.
        m_local_id_object_mapper = local_id_object_mapper;

        m_stream = stream;
    }

    //---------------------------------------------------------------------
    
    protected evali_load_data(int term_count, int[] raw_data, 
        kbrti_local_id_object_mapper local_id_object_mapper)
    {
        // raw_data must already use the three-ints-per-term layout, with at least term_count * 3
        // entries; the term types arrive later through evalx_load_snippet.
        m_term_count = term_count;
        m_raw_data = raw_data;
        m_local_id_object_mapper = local_id_object_mapper;
    }

    //---------------------------------------------------------------------
    
    protected void evalx_load_snippet_from_blob() 
        throws IOException
    {
        // Blob layout: a short count, then for each term a short type, an int operand and two
        // short argument ids. For example, a count of 2 allocates 2 * 3 = 6 ints and 2 term slots.
        m_term_count = evalx_read_short();
        m_raw_data = new int[m_term_count * c_ints_per_term];
        m_terms = new eval_term[m_term_count];

        int elt_index = 0;
        
        for(int i = 0; i < m_term_count; i++)
        {
            // The type only selects the term class and is not kept in m_raw_data.
            int term_type = evalx_read_short();
            eval_term term = evalx_create_term(term_type);
            
            m_terms[i] = term;
            
            // Each term is checked right after it is created, before any of its fields are loaded.
            evalx_check_term(term);
            
            m_raw_data[elt_index++] = evalx_read_int();
            // Argument ids are signed shorts widened to int, so the negative special ids -2 and -1
            // survive the read.
            m_raw_data[elt_index++] = evalx_read_short();
            m_raw_data[elt_index++] = evalx_read_short();
        }
    }

    //---------------------------------------------------------------------
    
    protected void evalx_load_snippet(int[] term_type_array)
    {
        // Expects m_raw_data and m_term_count from the array constructor, and term_type_array must
        // have at least m_term_count entries.
        m_terms = new eval_term[m_term_count];

        for(int i = 0; i < m_term_count; i++)
        {
            eval_term term = evalx_create_term(term_type_array[i]);
            
            m_terms[i] = term;
            
            evalx_check_term(term);
        }
    }
    
    //---------------------------------------------------------------------
    
    protected abstract void evalx_check_term(eval_term term);
    
    //---------------------------------------------------------------------
    
    protected abstract eval_term evalx_create_term(int term_type);
    
    //---------------------------------------------------------------------
    
    protected void evalx_fill_terms()
    {
        // Reset so that term i reads its own block; for example, term 2 sees m_raw_data[6], [7]
        // and [8].
        m_current_index = 0;
        for(int i = 0; i < m_term_count; i++)
        {
            // All terms must already exist, because a term's arguments may refer to later terms by
            // index.
            m_terms[i].evalx_load(this);
            m_current_index += c_ints_per_term;
        }
    }
    
    //---------------------------------------------------------------------
    
    public evali_bool_term evalx_get_root_term()
    {
        // An empty snippet has no root; otherwise the first term is returned and must be an
        // evali_bool_term, or the cast throws ClassCastException.
        if(m_term_count == 0)
            return null;
        return (evali_bool_term)m_terms[0];
    }
    
    //---------------------------------------------------------------------
    
    public kbrti_cstic_internal evalx_get_op_cstic()
    {
        // The result is cast without an instanceof test, so an object of another kind raises
        // ClassCastException rather than exc_inconsistent_database.
        Integer cstic_id = evalx_get_op_integer();
        return (kbrti_cstic_internal)m_local_id_object_mapper.kbrtx_get_object_from_local_id(
                cstic_id, 
                kbrti_local_id_object_mapper.C_CSTIC);
    }

    //---------------------------------------------------------------------
    
    public oo_class evalx_get_op_oo_class()
    {
        Integer class_id = evalx_get_op_integer();
        Object object = m_local_id_object_mapper.kbrtx_get_object_from_local_id(
                class_id, 
                kbrti_local_id_object_mapper.C_OCLASS);

        // A null lookup also fails instanceof, so an unknown id is reported the same way as an id
        // of the wrong kind.
        if(!(object instanceof oo_class))
            throw new exc_inconsistent_database(class_id + " was not a oo_class id");
        
        return (oo_class)object;
    }
    
    //---------------------------------------------------------------------
    
    public kbrti_table_internal evalx_get_op_table()
    {
        Integer class_id = evalx_get_op_integer();
        Object object = m_local_id_object_mapper.kbrtx_get_object_from_local_id(
                class_id, 
                kbrti_local_id_object_mapper.C_TABLE);

        if(!(object instanceof kbrti_table_internal))
            throw new exc_inconsistent_database(class_id + " was not a table id");
        
        return (kbrti_table_internal)object;
    }

    //---------------------------------------------------------------------
    
    public kbrti_function_internal evalx_get_op_function()
    {
        Integer class_id = evalx_get_op_integer();
        Object object = m_local_id_object_mapper.kbrtx_get_object_from_local_id(
                class_id, 
                kbrti_local_id_object_mapper.C_FUNCTION);

        if(!(object instanceof kbrti_function_internal))
            throw new exc_inconsistent_database(class_id + " was not a function id");
        
        return (kbrti_function_internal)object;
    }
    
    //---------------------------------------------------------------------
    
    public bdt_value evalx_get_op_bdt_value()
    {
        Integer sym_id = evalx_get_op_integer();
        bdt_value symbol = m_local_id_object_mapper.kbrtx_get_symbol(sym_id);
        
        // symbol is already typed bdt_value, so this test fails only when the lookup returned
        // null.
        if(!(symbol instanceof bdt_value))
            throw new exc_inconsistent_database(sym_id + " was not a bdt_value id");
        
        return symbol;
    }
    
    //---------------------------------------------------------------------
    
    public int evalx_op_column()
    {
        // These column offsets locate the operand and arguments within a term's block, and a
        // subclass may override them.
        return 0;
    }
    
    //---------------------------------------------------------------------
    
    public int evalx_arg1_column()
    {
        return 1;
    }
    
    //---------------------------------------------------------------------
    
    public int evalx_arg2_column()
    {
        return 2;
    }
    
    //---------------------------------------------------------------------
    
    public int evalx_get_op_int()
    {
        return evalx_get_int(evalx_op_column());
    }
    
    //---------------------------------------------------------------------
    
    public abstract int evalx_get_arg1_factn();
    
    //---------------------------------------------------------------------
    
    public eval_term evalx_get_arg1()
    {
        return evalx_get_arg(evalx_arg1_column());
    }
    
    //---------------------------------------------------------------------
    
    public eval_term evalx_get_arg2()
    {
        return evalx_get_arg(evalx_arg2_column());
    }

    //---------------------------------------------------------------------
    
    public Integer evalx_get_integer(int column)
    {
        // Boxes the int because the mapper's lookups take Integer ids.
        return new Integer(evalx_get_int(column));
    }

    //---------------------------------------------------------------------
    
    public int evalx_get_int(int column)
    {
        // Reads relative to the current term, so it gives meaningful results only while
        // evalx_fill_terms is loading that term.
        return m_raw_data[m_current_index + column];
    }
    
    //---------------------------------------------------------------------
    
    public abstract eval_binding_table evalx_get_binding_table();

    //---------------------------------------------------------------------
    
    public abstract int evalx_add_binding_entry(eval_gen_binding_entry entry);
    
    //---------------------------------------------------------------------
    
    protected Integer evalx_get_op_integer()
    {
        return evalx_get_integer(evalx_op_column());
    }

    //---------------------------------------------------------------------
    
    // Special argument ids: -2 is the constant one, -1 the constant zero,
    // 0 no argument; other values are 1-based term indices.
    protected eval_term evalx_get_arg(int column)
    {
        // For example, a value of 3 returns m_terms[2], a value of 0 means the argument is absent,
        // and the two negative ids are delegated to the subclass.
        int arg = evalx_get_int(column);
        
        switch(arg)
        {
            case -2 : return evalx_get_one();
            case -1 : return evalx_get_zero();
            case 0 : return null;
            default: return m_terms[arg - 1];
        }
    }
    
    //---------------------------------------------------------------------
    
    protected abstract eval_term evalx_get_zero();
    
    //---------------------------------------------------------------------
    
    protected abstract eval_term evalx_get_one();
    
    //---------------------------------------------------------------------
    
    private int evalx_read_int()
        throws IOException
    {
        // DataInputStream reads big-endian values and throws EOFException if the blob ends early.
        return m_stream.readInt();
    }
    
    //---------------------------------------------------------------------
    
    private short evalx_read_short()
        throws IOException
    {
        // A short read here yields a value from -32768 to 32767; used for the count, types and
        // argument ids.
        return m_stream.readShort();
    }
    
}

//
// eof
//
