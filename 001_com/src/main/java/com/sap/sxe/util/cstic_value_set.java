/*
 * Hash set of single characteristic values that is itself a characteristic value, so a set can
 * stand where one value is expected. Each insertion, deletion or membership test first casts its
 * argument to cstic_single_value. Saving writes a tag, a count and then each element. Loading
 * expects the tag to be already consumed, reads the count and rebuilds the set, returning the
 * shared empty constant for a count of zero.
 */
package com.sap.sxe.util;

import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.sys.seq.hash_set;
import com.sap.sxe.util.imp.util_object_input_stream;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;


public  class   cstic_value_set

    extends     hash_set
    implements  cstic_value
{
/**
 * Shared instance returned by util_load whenever the stored count is zero, so every empty load
 * yields this same object.
 */
public static final cstic_value_set
                C_EMPTY_VALUE_SET
    = new cstic_value_set();


/**
 * Supplies an empty instance of this subclass in place of a plain hash_set.
 */
protected hash_set clone_me() 
{ return new cstic_value_set(); }


    public                      cstic_value_set()
    {
        super();
    }


    public                      cstic_value_set( cstic_single_value v )
    {
        super();
        push( v );
    }


    /**
     * The cast makes a non-value argument fail with ClassCastException before it can reach the
     * underlying set.
     */
    public void push( Object v )
    { super.push( (cstic_single_value)v ); }
    public void push( cstic_single_value v )
    { super.push( v ); }

    public boolean delete( Object v )
    { return super.delete( (cstic_single_value)v ); }
    public boolean delete( cstic_single_value v )
    { return super.delete( v ); }

    /**
     * Routed through the typed overload, so both overloads end in the same superclass test after
     * the cast.
     */
    public boolean memberp( Object v )
    { return memberp( (cstic_single_value)v ); }
    public boolean memberp( cstic_single_value v )
    { return super.memberp( v ); }

    /**
     * The result of either union overload is collected in a new cstic_value_set, so neither
     * operand is changed.
     */
    public hash_set union( hash_set s )
    { return super.union( s, new cstic_value_set() ); }

    public cstic_value_set union( cstic_value_set s )
    { return (cstic_value_set)super.union( s, new cstic_value_set() ); }

    /**
     * Type tests are not supported for sets, and every call throws exc_unimplemented.
     */
    public boolean type_p(cstic_type_descriptor typ )
    throws exc_unimplemented
    { throw 
      new exc_unimplemented( "no " +
      "cstic_value_set_type" + " currently available" ); }

    public void         util_save( ObjectOutputStream out )
    throws IOException
    {
        // Tag 8 comes first, but util_load starts at the count, so whoever reads the stream must
        // consume this tag before calling util_load.
        out.writeInt( 8 );
        int count = length();
        out.writeInt( count );
        // For an empty set only the tag and a zero count are written.
        if( count != 0 )
        {
            Enumeration e = elements();
            while( e.hasMoreElements() )
            {
                ((cstic_single_value)e.nextElement()).util_save( out );
            }
        }
    }

    public static   cstic_value_set
                        util_load
    (
        util_object_input_stream            in
    )
    throws IOException,ClassNotFoundException
    {
        int length = in.readInt();
        if( length == 0 ) return C_EMPTY_VALUE_SET;
        cstic_value_set set = new cstic_value_set();
        for( int i=0; i < length; i++ )
        {
            // Each element is read back as a general binding and cast, so the stream must hold
            // single values in the order util_save wrote them.
            set.push( (cstic_single_value)in.load_binding() );
        }
        return set;
    }

}
