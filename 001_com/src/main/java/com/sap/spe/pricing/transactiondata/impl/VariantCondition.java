package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.pricing.transactiondata.IVariantCondition;

import java.io.Serializable;

/**
 * A variant condition keeps all necessary information for combining
 * condition records.
 * The information itself is explained where needed
 * (factor == adjustment factor, description == short text).<br>
 * If this is not sufficient, please take a look into the 
 * IPC-documentation (user documentation).
 *
 * In its factory method the variant conditions name must be set,
 * so no check needs to be done here, it's checked in the
 * variant conditions factory in the 'pricing engine'
 * <code>PricingEngine</code>.
 * If no description is given, then the name is used for this.
 *
 */
public class VariantCondition implements IVariantCondition, Serializable
{

   /** The variant conditions name. */
   private String _name;
   
   /** The variant conditions factor. */
   private double _factor;
   
   /** The variant conditions description (short text). */
   private String _description;


  /**
   * Creates a variant condition object.
   * This will be done in an internal factory method in<br>
   * <code>PricingEngine.createVariantCondition(String name, double factor, String description)</code>.
   */
   public VariantCondition(String name, double factor, String description)
   {
      _name = name;
      _factor = factor;
      // A null or empty description falls back to the name, so the description is null only if the
      // name is null.
      if (description != null && description.length() > 0)
         _description = description;
      else
         _description = name;
   }


  /** Gives back the variant conditions name. */
   @Override
   public String getName()
   {
      return _name;
   }


  /** Gives back the variant conditions factor. */
   @Override
   public double getFactor()
   {
      return _factor;
   }

	
  /** Gives back the variant conditions description. */
   @Override
   public String getDescription()
   {
      return _description;
   }


  /** Gives back the variant conditions as a string. */
   @Override
   public String toString()
   {
      // Example: name "R", description "Radio", factor 0.98 gives "[#Varcond: R, Radio, 0.98]".
      return "[#Varcond: " + _name + ", " + _description + ", " + _factor + "]";
   }


}
