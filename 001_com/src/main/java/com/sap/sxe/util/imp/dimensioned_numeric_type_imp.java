package com.sap.sxe.util.imp;

import com.sap.sxe.util.dimensioned_numeric_type;
import com.sap.sxe.util.unit;

/**
 * <p>A numeric BDT type with a physical unit;
 * the length is given by the superclass, the only extra bit is the unit.</p>
 */
public abstract class dimensioned_numeric_type_imp
	extends    numeric_type_imp
	implements dimensioned_numeric_type
  {
    /**
     * the physical unit.
     */
    private unit m_unit;

    /**
     * <p>Creates a <CODE>dimensioned_numeric_type_imp</CODE> for given
     * length and unit.</p>
     * @param  length  length of the maximum string of values of this
     *                 type (very important for fixed point types)
     *
     * @param  u physical unit of values of this type
     *
     * @throws NullPointerException  if <CODE>length</CODE> is <CODE>null</CODE>
     */
    protected dimensioned_numeric_type_imp( Integer length, unit u)
      {
        // The base constructor rejects a null length, so no type without a length exists.
        super( length );

        // A null unit is allowed and means no unit.
        m_unit = u;
      }	

    /* ------------------------------------------------------------------------*/
	
    /**
     * <p>Returns the unit state variable.</p>
     * @return m_unit
     */
    @Override
    public unit get_unit ()
	 {return m_unit;}
	
    /**
     * <p>Sets the unit state variable</p>
     * @param u a unit 
     */
    public void set_unit (unit   u)
     {m_unit = u;}
    
    
    /**
     * Two dimensial numeric types are equal if their superclasses are equal
     * and they carry the same unit. This is <i>almost</i> a proper
     * <CODE>equals</CODE> method, because <CODE>fixed_types</CODE>s normally
     * require equal scales too. . . .
     * <b>Note:</b> ONLY compatible with bdt types
     * @param rhs  the right-hand side in this comparison
     *
     * @return  true if rhs is conceptually equal to this type
     */
     @Override
     public boolean equals( Object rhs )
       { 
       	 // The superclass check already guarantees rhs is the same class, so the cast below cannot
       	 // fail.
       	 if( !super.equals(rhs) ) return false;
      	 // the lengths are now equal; we have to check the units
         unit rhs_unit = ((dimensioned_numeric_type_imp)rhs).m_unit;

         // Two null units count as equal; a null and a non-null unit do not.
         return (m_unit == rhs_unit
                 || (m_unit != null && m_unit.equals( rhs_unit )));
       }

     /**
      * @see #equals
      */
     @Override
     public int hashCode()
       { return 31*super.hashCode() + (m_unit == null ? 0 : m_unit.hashCode()); }

}
