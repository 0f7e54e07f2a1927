package com.sap.spe.condmgnt.finding.bo;

import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.finding.ConditionFindingEngineFactory;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.condmgnt.finding.IConditionFindingEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 *
 *  Map of AttributeBindings for a given context of attributes.
 *  <br>
 *  The AttributeEnvironment objekt binds updates to exactly one context of
 *  attribute values. Every time this context is changed because one of its
 *  attributes are changed this context has to be updated the the returned
 *  attributes of the conditionEnvironment.
 *  The set of attributes is fixed at construction; bindings of attributes that
 *  are not part of it are not kept.
 */
public class AttributeEnvironment implements Serializable
{
  private static final String[] INITIAL_VALUE = new String[0];
  /**
   * List of all attributes of the container AttributeEnvironment
   */
  private String[] attributes;

  /**
   * Map of AttributeBinding referenced by their ApplicationField name.
   */
  private Map attributeValues;

  /**
   * Map that identifies every attribute that was modified since last condition
   * finding. This is used to prevent the service calls if there was no change.
   */
  private Map modifiedAttributes;

  /**
   * Constructs a new AttributeEnvironment with predefinied attributes.
   * 
   * @param relevantAttributes  one AttributeBinding get initialised for every entry of this array (INITIAL_VALUE).
   */
  public AttributeEnvironment(String applicationName, String usageName, String[] relevantAttributes) {
    // The array is kept by reference, and its entries decide which names
    // newConditionFindingIsPerformed resets.
    attributes = relevantAttributes;
    final IConditionFindingEngine conditionFindingEngine =
      ConditionFindingEngineFactory.getFactory().getConditionFindingEngine(usageName); 
    // create attributes
    attributeValues = new HashMap(attributes.length);

    for (int i = 0; i < attributes.length; i++) {
      // Every relevant attribute starts with a binding built from an empty value array, so
      // getAttributeBinding returns non-null for these names before any value is set.
      attributeValues.put(
          attributes[i],
          conditionFindingEngine.createAttributeBinding(applicationName, attributes[i], AttributeEnvironment.INITIAL_VALUE));
    }
    // Starts empty, so isAttributeModified reports true for every name until
    // newConditionFindingIsPerformed has run.
    modifiedAttributes = new HashMap(attributes.length);
  }

  /**
   * The method newConditionFindingIsPerformed() informs this AttributeEnvironment
   * that a new condition finding was performed. It will cleare all internal log informations whether 
   * a certain attribute might be changed since the last condition finding.
   */
  public void newConditionFindingIsPerformed()
  {
    for (int i = 0; i < attributes.length ; i++)
    {
      modifiedAttributes.put(attributes[i], Boolean.FALSE);
    }
  }

  /**
   * Direct access to the BO words.
   * @param attributeName  name of the wanted attribute (as defined in application).
   * @return  The BO with the given attribute name.
   */
  public IAttributeBinding getAttributeBinding(final String attributeName)
  {
    return (IAttributeBinding) attributeValues.get(attributeName);
  }

  /**
   * Direct access of words to the BO.
   * @param attributeClass  wanted attribute.
   * @return  The BO to the given attribute.
   */
  public IAttributeBinding getAttributeBinding(final IApplicationField attributeClass)
  {
    return (IAttributeBinding) attributeValues.get(attributeClass.getName());
  }

  /**
   * Inserts a new AttributeBinding (name / value pair) into this AttributeEnvironment.
   * 
   * @param b  an instance of implementor of IAttributeBinding.
   * @return The replaced AttributeBinding or null if there was no AttributeBinding defined fitting to the inserted parameter.
   */
  public IAttributeBinding setAttributeBinding(final IAttributeBinding b)
  {
    final IApplicationField name = b.getApplicationField();

    if (name != null)
    {
      // Only a change against an existing binding is flagged. A first binding for a name leaves no
      // TRUE entry, which isAttributeModified treats the same as no information if it has never
      // been reset.
      final Object obj = attributeValues.put(name.getName(), b);

      if (obj != null)
      {
        final IAttributeBinding old = (IAttributeBinding) obj;
  
        if (!(old.equals(b)))
        {
           modifiedAttributes.put(name.getName(), Boolean.TRUE);  
        }
        return (IAttributeBinding) obj;
      }
    }
    // Reached both when b had no application field and when no earlier binding existed. In the
    // second case the binding just put is removed again, so names without an earlier binding are
    // not kept. With a null field, nothing is removed.
    if (name != null)
    {
      attributeValues.remove(name.getName());
    }
    return null;
  }
  
  
  /**
   * Strictly speaking this indicates whether a condition finding made for the type of this environment 
   * might result in other accesses than the previous one if an attribute changed since the last time this method was called.
   * It is used to determine if a condition finding call has to be made at all. 
   * 
   * @return  True if the attribute may have been changed since the last condition finding
   *          or if no modification information exists for it.
   */
  public boolean isAttributeModified(String name)
  {
    final Object o = modifiedAttributes.get(name);
    // An unknown name counts as modified, so a condition finding is not skipped for want of
    // information.
    return (o == null) ? true : ((Boolean)o).booleanValue();
  }

}
