package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.transactiondata.IVariantCondition;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class can hold a set of one or more variant conditions that
 * should influence pricing.
 * A variant condition is described as a factor.
 * The factors of the set of variant conditions will be multiplied
 * with the effectiv pricing tuple of a condition record.<br>
 * Business scenario:<br>
 * The scenario is based on an automotive industry scenario
 * where a sales organization sells only one product
 * (but with some 'extras').
 * All extras are described as advantages and disadvantages
 * which will influence pricing.<br>
 * Because the set of variants for the value of a condition is very restricted
 * (normally between -0.2 and +0.2) and unique,
 * it is a really well scenario to use the _factor_ field of
 * a condition record as an adjustment factor for such an advantage
 * or disadvantage.<br>
 *
 * Therefore the existence of an IVariantConditionContainer is used to
 * change the normal behavior of the calculation rule 'calculate per percent'.<br>
 * So for this class the factors of the set of variant conditions 
 * will be combined, that is they will be multiplied,
 * leading to one single factor that must be multiplied with
 * the effectiv pricing tuple of a condition record.
 *
 * The following algorithm is implemented:
 * <pre>
 * Example:
 * pricing tuple (calculation type '%')
 * = VORIGABF (varcond1-factor) * VORIGABF (varcond2-factor) * Value.
 *
 * where:
 * VORIGABF = factor stored within the condition record
 *            field 'adjustment factor'.
 *            That's why the set of variants must be unique,
 *            so the factor can serve as an adjustment factor.
 *
 * varcond1 and varcond2 are both contained in the
 * VariantConditionContainer.
 * </pre>
 *
 *
 */
public class VariantConditionContainer implements Cloneable, Serializable
{
    private static final Location LOCATION = Location.getLocation(VariantConditionContainer.class);

    private Hashtable m_varconds = null;
    private ArrayList m_varcondsSorted = null;


    /**
     * The constructor of a VariantConditionContainer creates a container
     * for the varcond keys that represent a set of variant conditions
     * that should influence pricing.
     * A variant condition is described as a factor.
     *
     * The following business scenario might explain the use of this
     * container:<br>
     * Example scenario:<br>
     * Within a car sales department there are some conditions that cannot be handled within
     * the condition technique because there are too much possible combinations.<br>
     * So it's not possible to put one product, sales organization, condition key and a value
     * into one condition record as a key for the condition value.<br>
     * Example:
     * <pre>
     *---------------------------------------------------------
     * scenario 1:
     * PressPolster
     * Window rise ahead and behind
     * All-weather tires
     * Automatic transmission
     * Radio
     * Alarm acoustic
     * Central closing
     * Seat-cover
     * Logo sun roof
     *
     * The 'Radio' variant existence subsequently yields
     * multiplying the price(not percent) with the factor 0.98.
     * The value 0.98 is stored within the condition record as the
     * adjustment factor, because scenario 2 takes its place.
     *
     * scenario 2:
     * PressPolster
     * Window rise ahead and behind
     * All-weather tires
     * Automatic transmission
     * Radio
     * Sun roof electrical
     *
     * The 'Sun roof electrical' variant existence subsequently yields
     * multiplying the price(not percent) with the factor 1.01.
     * The value 1.01 is stored within the condition record as the
     * adjustment factor, because scenario 1 takes its place.
     *---------------------------------------------------------
     * Using a field supporting the 'factor-multiplication' isn't
     * sufficient, because in some scenarios variant conditions
     * are used for _percent-calculations_.
     * </pre>
     *
     * If a variant condition serves as input for pricing then
     * it must be set within the field <code>vakey</code> of the
     * <code>IPricingItem</code> object.<br>
     * The field <code>vakey</code> must be made up of the variant condition's
     * names of all varcond-conditions, e.g. 'vakey' = "Varcond_Extension1" + "Varcond_Extension2" + "Varcond_Extension3" + ...
     *
     * <Note:> For multiple configurations and to enable your customer
     * to combine different variant conditions and immediately
     * use them for pricing, it is recommended to create a VariantConditionsContainer
     * for each configuration containing all its relevant variant conditions.
     * But to create different container then, you have to ensure
     * that the names of the variant conditions for different configurations,
     * are different.</Note>
     *
     * @param varconds List of variant conditions.
     */
    public VariantConditionContainer(IVariantCondition[] varconds) {
      // A null array throws a NullPointerException, and any condition with a null name makes
      // Hashtable.put throw.
      int i = 0;

      m_varconds = new Hashtable(5);

      // m_varcondsSorted because an ordering fo these keys must be preserved for any usage
      m_varcondsSorted = new ArrayList(5);
      for(i=0; i<varconds.length; i++)
      {
        // For a duplicate name the later condition replaces the earlier one in the hashtable, but
        // the list keeps the earlier object in its first position. Example: A(1.0), B, A(2.0)
        // gives the keys [A, B], and the hashtable holds A(2.0).
        Object obj = m_varconds.put(varconds[i].getName(), varconds[i]);
        if(obj == null)
          m_varcondsSorted.add(varconds[i]);
      } // for
    } // VariantConditionContainer



    /**
     * Gets the hashtable of the varconds.
     *
     * @return Hashtable of the varconds.
     */
    Hashtable getVarcondsHashTab() {
      return m_varconds;
    }


    /**
     * Gets a list of the varcond keys.
     * The ordering of this list is the same as the ordering of the
     * varconds used in the constructor
     *
     * @return List of the varcond keys.
     */
    protected String[] getVarcondKeys() {
      int i = 0;

      // The keys come in first-occurrence order of the constructor array, one per distinct name.
      String[] varcondValues = new String[m_varcondsSorted.size()];

      Iterator iter = m_varcondsSorted.iterator();
      while ( iter.hasNext() )
      {
         varcondValues[i] = ( ( IVariantCondition) iter.next() ).getName();
            i++;
      }
      return varcondValues;
    } // getVarcondKeys


    /**
     * Gets a copy of this object.
     *
     * @return a copy of this object.
     */
    public VariantConditionContainer copy() {
      VariantConditionContainer varContainer = null;
      try {
        // super.clone is shallow, so the copy shares the same hashtable and list with the
        // original.
        varContainer = (VariantConditionContainer )clone();
      }
      catch(CloneNotSupportedException cnse)
      {
        Configuration.CATEGORY.logThrowable(
                300, LOCATION, "PRC_PRI", 173,
                "Call of clone() failed.", new Object[0], cnse);
      }
      // This is null only if clone throws; this class implements Cloneable.
      return varContainer;
    } // copy


    /**
     * Checks if the parameter object is really equal to this one.
     *
     * @param o is the VariantConditionContainer to be compared with.
     *
     * @return true , if the parameter object is really equal to this one.
     */
    @Override
    public boolean equals(Object o)
    {
      if ( this == o ) return true;
      if ( o == null || o.getClass() != getClass() ) return false;

      VariantConditionContainer varcondCont = ( VariantConditionContainer )o;

      Hashtable oldVarconds = getVarcondsHashTab();
      Hashtable newVarconds = varcondCont.getVarcondsHashTab();
      // Equality compares only the sets of names, so factors and descriptions do not affect it.
      if(oldVarconds.size() != newVarconds.size())
        return false;

      Enumeration varkeys = oldVarconds.keys();
      while(varkeys.hasMoreElements())
      {
        String varkey = (String)varkeys.nextElement();
        if(!newVarconds.containsKey(varkey))
          return false;
      } // while
      return true;
    }

    /**
     * Gets a key value for this object. Together with the method equals this allows the objects to be used within collections
     *
     * @return key value associatbe to this object.
     */
    @Override
    public int hashCode() {
      Hashtable oldVarconds = getVarcondsHashTab();
      int size = oldVarconds.size();

      // Built only from the size and the key set, so it is consistent with equals, which compares
      // only names. Example: size 2 gives 31*(31*7+2)+keySetHash, which is 6789 plus the key set
      // hash.
      int hash = 7;
      hash = 31 * hash + size;
      hash = 31 * hash + oldVarconds.keySet().hashCode();

      return hash;
    }

    /**
     * Gets a copy of this object.
     *
     * @return a copy of this object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
      return super.clone();
    } // clone


}
