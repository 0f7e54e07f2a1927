/*
 * Implements a singly linked list in which each cell holds one Serializable element and a link to
 * the next cell, and the end of the list is the cell that reports nilp(), meaning its car equals
 * C_NIL_CAR. length, memberp, last_cons, delete and toString all walk the cdr chain until they
 * reach that cell. cons adds to the front with a new head that shares the old cells, while delete
 * and set_rest change links in place, so every list sharing those cells sees the change.
 */
package com.sap.sxe.sys.seq;

import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.read_only_sequence;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * cons_cell consists of a car and a cdr reference.
 * The cdr reference in turn may point to another cons_cell;
 * the list is terminated when the last cdr is C_NIL.
 *
 * Class cons_cell is a well-known structure in lisp.  The recursive definition
 * is roughly this:
 *
 *         (list) ::= (L_PAREN) expression_list (R_PAREN)
 * expression_list ::= element | element expression_list
 *        element ::= list | atom
 */
public class cons_cell implements read_only_sequence
{
    /**
     * nilp() recognises the end with equals on this marker, whereas isLengthEqualTo and
     * isLengthLessThan compare the car's exact class with nil_car_class.
     */
    protected static final nil_car_class C_NIL_CAR = new nil_car_class() ; // the car of the terminating cons cell
    public static final cons_cell C_NIL = nil_cons_cell.get_nil_cons_cell() ;

    private Serializable m_car ; // element of this cons_cell
    private cons_cell    m_cdr ; // next cons_cell in list

    /** Constructs a new list containing one element
     */
    public cons_cell( Object car )
    {
        // The new cell's cdr is C_NIL, so the result is already a terminated one-element list.
        this( car, C_NIL ) ; // construct list with one element, ie, a terminated list
    }

    /** Constructs a cons_cell from element/list pair
     */
    public cons_cell( Object car, cons_cell cdr )
    {
        // An element that is not Serializable fails here with ClassCastException; a null element
        // passes the cast.
        m_car = (Serializable)car ;
        m_cdr = cdr ;
    }

    public static cons_cell copy( read_only_sequence sequence )
    {
        Enumeration elements = sequence.elements() ;

        // An empty sequence yields the shared C_NIL rather than a new cell.
        if (!elements.hasMoreElements())
            return C_NIL ;

        cons_cell head = new cons_cell( elements.nextElement() ) ;
        cons_cell current = head ;

        while( elements.hasMoreElements() )
        {
            // Links a new cell after the current tail and makes it the tail; because each new cell
            // ends in C_NIL, the list is terminated after every step, so a,b,c gives a -> b -> c
            // -> C_NIL.
            current = current.m_cdr = new cons_cell( elements.nextElement() ) ;
        }

        return head ;
    }

    public Enumeration elements()
    {
        return new cons_cell_enumeration(this) ;
    }

    public boolean nilp()
    {
        // A null car is not nil, so a cell built with a null element counts as a real element.
        return (m_car!=null) && m_car.equals( C_NIL_CAR ) ;
    }

    public int length()
    {
        if (nilp())
            return 0 ;

        int count = 1 ;

        for ( cons_cell current = m_cdr; !current.nilp(); current = current.m_cdr )
            ++count ;

        return count ;
    }

    public boolean isLengthOne()
    {
        boolean isLengthOne = true;
        cons_cell current = m_cdr;

        // Only the cdr is examined, so any cell whose successor is nil answers true.
        if (!current.nilp())
            isLengthOne = false;

        return isLengthOne;
    }

    public boolean isLengthEqualTo( int equalTo )
    {
        boolean isEqual = false;
        int count = 0;
        // Only a nil list can match equalTo 0, because a non-nil cell starts the count at 1.
        if (m_car.getClass() == nil_car_class.class)
        {
            if (equalTo == 0)
            {
                isEqual = true;
            }
        }
        else
        {
            ++count;
            for (cons_cell current = m_cdr; !current.nilp();
                          current = current.m_cdr)
            {
                // Counting stops once it passes equalTo; for equalTo 2 on five elements the count
                // stops at 3, and 3 != 2 gives false.
                if (++count > equalTo)
                {
                    break;
                }
            }

            if (count == equalTo)
            {
                isEqual = true;
            }
        }

        return isEqual;
    }

    public boolean isLengthLessThan( int limit )
    {
        boolean isLess = false;
        int count = 0;
        // A limit of zero or less always gives false, since no length is negative.
        if (limit > 0)
        {
            if (m_car.getClass() == nil_car_class.class)
            {
                isLess = true;
            }
            else
            {
                ++count;
                for (cons_cell current = m_cdr; !current.nilp();
                              current = current.m_cdr)
                {
                    if (++count > limit)
                    {
                        break;
                    }
                }

                // For limit 3 and two elements the count ends at 2, and 2 < 3 gives true.
                if (count < limit)
                {
                    isLess = true;
                }
            }
        }

        return isLess;
    }

    public cons_cell last_cons()
    {
        // A nil list has no last cell, so exc_not_reached is thrown instead.
        if (nilp())
            throw new exc_not_reached() ;

        cons_cell current = this ;
        cons_cell next = m_cdr ;

        while (!next.nilp())
        {
            current = next ;
            next = current.m_cdr ;
        }

        return current ;
    }

    public boolean memberp( Object o )
    {
        if (nilp())
            return false ;

        // Matches by identity (==), not equals, and stops at the first hit.
        for (cons_cell current = this;
             !current.nilp();
             current = current.m_cdr)

            if (o == current.m_car)
                return true ;

        return false ;
    }

    public cons_cell delete( Object o )
    {
        if (nilp())
            return this ;

        // Removing the head changes no link; the caller must use the returned cdr as the new list.
        if (m_car == o)
            return m_cdr ;

        cons_cell previous = this ;

        for (cons_cell current = previous.m_cdr;
             !current.nilp();
             current = current.m_cdr)
        {
            if (current.m_car == o)
            {
                // Only the first identical occurrence is unlinked, by pointing its predecessor
                // past it.
                previous.m_cdr = current.m_cdr ;
                break ;
            }

            previous = current ;
        }
        return this ;
    }

    public final Object first() throws NoSuchElementException
    {
        if (nilp())
            throw new NoSuchElementException() ;

        return m_car ;
    }

    public final Object set_first( Object o ) throws exc_internal_error
    {
        if (nilp())
            throw new exc_internal_error("set_first on NIL") ;

        return (m_car=(Serializable)o) ;
    }

    public final cons_cell rest() throws NoSuchElementException
    {
        if (nilp())
            throw new NoSuchElementException() ;

        return m_cdr ;
    }

    public final cons_cell set_rest( cons_cell rest )
        throws exc_internal_error
    {
        if (nilp())
            throw new exc_internal_error("set_rest on NIL") ;

        m_cdr = rest ;
        return rest ;
    }

    public cons_cell cons( Object o )
    {
        // Runs in constant time; the new head and this list share every existing cell.
        return new cons_cell( o, this ) ;
    }

    public String toString()
    {
        if (nilp())
            return "()" ;

        cons_cell current = this ;
        String result = "(" + current.m_car ;

        // The loop also ends on a null cdr, not only on a nil cell.
        for (current = current.m_cdr ; (current!=null) && !current.nilp() ; current = current.m_cdr)
            result = result + ", " + current.m_car ;

        return result + ")" ;
    }
}
