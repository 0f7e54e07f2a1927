package com.sap.sce.kbrt;

import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.seq.vector;

import java.io.Serializable;
import java.util.Enumeration;

/**
 *  Class for describing various types of objects that are
 *  searchable through the KB Runtime. The class contains the
 *  database ID of the object's type, described below, and its
 *  external name. Instances must be registered in the static
 *  function kbrtx_init_supported_object_types, each object
 *  must be unique, the cache is built when the class is loaded.
 */
public class object_type
  implements Serializable
{
  /**
   * Counts the class and product types that got an index; it also marks whether the cache was
   * built, since the init method returns early once it is above zero.
   */
  private static int m_searchable_object_count = 0;

  // type classes
  private static final int C_TYPECLASS_CLASS = 1;
  private static final int C_TYPECLASS_TABLE = 2;
  private static final int C_TYPECLASS_FUNCTION = 3;
  private static final int C_TYPECLASS_PRODUCT = 4;

  // type values used in the database
  public static final int C_CLASS_INT = 1;
  public static final int C_MATERIAL_INT = 2;
  public static final int C_VARIANT_TABLE_INT = 3;
  public static final int C_FUNCTION_INT = 4;
  public static final int C_ABSTRACT_CLASS_INT = 5;
  public static final int C_FINANCING_INT = 6;
  public static final int C_SERVICE_INT = 7;
  public static final int C_IP_PRODUCT_INT = 8;
  public static final int C_WARRANTY_PRODUCT_INT = 9;
  
  public static final String C_CLASS_STRING = "KLAH";
  public static final String C_ABSTRACT_CLASS_STRING = "ABCL";
  public static final String C_MATERIAL_STRING = "MARA";
  public static final String C_FINANCING_STRING = "FINA";
  public static final String C_SERVICE_STRING = "SERV";
  public static final String C_IP_PRODUCT_STRING = "IPPR";
  public static final String C_WARRANTY_PRODUCT_STRING = "GARA";

  @Override
  	public boolean equals(Object obj){
  		if(obj instanceof object_type) {
  			return this.equals((object_type) obj);
  		} else {
  			return false;
  		}
  	}

  public boolean equals(object_type obj)
  {
    // Equality and hashCode use only the database type value, so two instances with the same
    // m_type compare equal whatever their names.
    return m_type == obj.kbrtx_get_db_value();
  }

  @Override
  	public int hashCode(){
  		return m_type;
  	}

  /**
   * Both caches are filled by the static block, so lookups called before class init finishes would
   * see null.
   */
  private static vector supported_object_types = null;
  private static vector supported_product_types = null;

  /**
   * Java runs static initializers in textual order, so these constants must stay above the static
   * block that registers them.
   */
  public static final object_type 
  C_CLASS = new object_type ("OO Class", C_CLASS_INT, C_CLASS_STRING, C_TYPECLASS_CLASS, "0");
  /**
   * Shares C_CLASS_STRING with C_CLASS, so lookup by external name "KLAH" always returns C_CLASS,
   * the first registered.
   */
  public static final object_type
  C_ABSTRACT_CLASS = new object_type ("OO Class", C_ABSTRACT_CLASS_INT, C_CLASS_STRING, C_TYPECLASS_CLASS, "0");		
  public static final object_type
   C_MATERIAL = new object_type ("Material", C_MATERIAL_INT, C_MATERIAL_STRING, C_TYPECLASS_PRODUCT, "01");
  /**
   * Tables and functions also carry the class external name, which is why external-name lookup
   * cannot distinguish them from C_CLASS.
   */
  public static final object_type
  C_VARIANT_TABLE = new object_type ("Variant Table", C_VARIANT_TABLE_INT, C_CLASS_STRING, C_TYPECLASS_TABLE, "0");
  public static final object_type 
  C_FUNCTION = new object_type ("Function", C_FUNCTION_INT, C_CLASS_STRING, C_TYPECLASS_FUNCTION, "0");
  public static final object_type
  C_FINANCING = new object_type("Financing", C_FINANCING_INT, C_FINANCING_STRING, C_TYPECLASS_PRODUCT,  "03");
  public static final object_type
  C_SERVICE = new object_type("Service", C_SERVICE_INT, C_SERVICE_STRING, C_TYPECLASS_PRODUCT,  "02");
  public static final object_type
  C_IP_PRODUCT = new object_type("IP Product", C_IP_PRODUCT_INT, C_IP_PRODUCT_STRING, C_TYPECLASS_PRODUCT,  "04");
  public static final object_type
  C_WARRANTY_PRODUCT = new object_type("Warranty", C_WARRANTY_PRODUCT_INT, C_WARRANTY_PRODUCT_STRING, C_TYPECLASS_PRODUCT,  "05");

  /**
   *  display name
   */
  private String m_name;

  /**
   *  type value used in the database, one of the C_..._INT values
   */
  private int    m_type;
  /**
   *  class of object type, such as "product", "class", "table" or "function"
   */
  private int    m_type_class;

  /**
   *  external name, for example KLAH or MARA
   */
  private String m_external_name;
  
  /**
   *  external type, for products the product type:
   *  MARA/"01", SERV/"02", FINA/"03", IPPR/"04", GARA/"05"
   */
  private String m_external_type;
  /**
   *  index among the searchable (class and product) types,
   *  -1 for all other types
   */
  private int    m_index = -1;

  /**
   *  initialize supported object types at load time 
   */
  static {
    // Must run after all C_... constants are assigned; the static fields above are initialized
    // first because they precede this block.
    kbrtx_init_supported_object_types ();
  }

  /**
   *  private constructor
   */
  private object_type (String name, int type, String external_name, int type_class, String external_type)
  {
    m_name          = name;
    m_type          = type;
    m_external_name = external_name;
    m_type_class    = type_class;
    m_external_type = external_type;
  }

  /**
   *  gets object type with given type value
   */
  public static object_type kbrtx_get_object_type (Integer raw_object_type)
  {
    // iterate through types and return if not found:
    if (raw_object_type == null)
      throw new exc_inconsistent_database ("null object_type");

    // Linear scan over the nine registered types; an unknown value is treated as a database
    // inconsistency, not a null return.
    Enumeration e = supported_object_types.elements ();
    while (e.hasMoreElements ())
    {
      object_type current_type = (object_type) e.nextElement ();
      if (raw_object_type.intValue() == current_type.m_type)
        return current_type;
    }
    throw new exc_inconsistent_database ("Bad object_type " + raw_object_type);
  }

  /**
   *  initializes supported object types, a static cache
   */
  public static int kbrtx_init_supported_object_types ()
  {
    // The count is zero only before the first run, so later calls return the stored count without
    // rebuilding the vectors or renumbering indexes.
    if (m_searchable_object_count > 0)
      return m_searchable_object_count; // safe guard, computed the first time only
    else
    {
      // create the vector on the fly
      supported_object_types = new vector ();
      supported_product_types = new vector ();
      // Always true here because the vector was just created, so the fixed list below is always
      // pushed.
      if (0 == supported_object_types.length ())
      {
        // Registration order fixes each type's index: C_CLASS 0, C_ABSTRACT_CLASS 1, C_MATERIAL 2,
        // C_FINANCING 3, C_SERVICE 4, C_IP_PRODUCT 5, C_WARRANTY_PRODUCT 6; tables and functions
        // keep -1.
        supported_object_types = new vector (9);
        supported_object_types.push (C_CLASS);
        supported_object_types.push (C_ABSTRACT_CLASS);
        supported_object_types.push (C_MATERIAL);
        supported_object_types.push (C_VARIANT_TABLE);
        supported_object_types.push (C_FUNCTION);
        supported_object_types.push (C_FINANCING);
        supported_object_types.push (C_SERVICE);
        supported_object_types.push (C_IP_PRODUCT);
        supported_object_types.push (C_WARRANTY_PRODUCT);
      }
      Enumeration e = supported_object_types.elements ();
      while (e.hasMoreElements ())
      {
        object_type current_type = (object_type) e.nextElement ();
        // Only class and product types become searchable and get consecutive indexes; with the
        // list above the count ends at 7.
        if (current_type.isClass() || current_type.isProduct())
        {
          current_type.set_index (m_searchable_object_count);
          m_searchable_object_count++;
          if (current_type.isProduct())
            supported_product_types.push(current_type);
        }
      }
      return m_searchable_object_count;
    }
  }

  /** gets all supported product types */
  public static Enumeration kbrtx_get_supported_product_types(){
    return supported_product_types.elements();
  }
  
  /** gets the number of supported product types */
  public static int kbrtx_get_supported_product_types_count(){
    return supported_product_types.length();
  }
  
  /**
   *  gets object type with given type name
   * @param raw_object_type external_name or product_type
   */
  
  public static object_type kbrtx_get_object_type (String raw_object_type)
  {
    // iterate through types and return according to external_name (data base compatibility)
    Enumeration e = supported_object_types.elements ();
    // External names are tried first, so a string that is both an external name and a product type
    // resolves by external name.
    while (e.hasMoreElements ())
    {
      object_type current_type = (object_type) e.nextElement ();
      if (raw_object_type.equals(current_type.m_external_name))
        return current_type;
    }

    // iterate through types and return according to product_type 
    e = supported_object_types.elements ();
    // Fallback: product codes such as "01" or "02" map to their product type; non-product types
    // also hold "0" but are skipped by the type-class check.
    while (e.hasMoreElements ())
    {
      object_type current_type = (object_type) e.nextElement ();
      if (current_type.kbrtx_get_type_class() == C_TYPECLASS_PRODUCT && raw_object_type.equals(current_type.kbrtx_get_external_type()))
        return current_type;
    }
    // Unlike the Integer overload this throws IllegalArgumentException; a null argument fails with
    // NullPointerException on the first comparison.
    throw new IllegalArgumentException ("Bad object_type " + raw_object_type);
  }
  
  /**
   *  gets object type with given product type
   */
  public static object_type kbrtx_get_object_type_for_product_type (String product_type)
  {
    Enumeration e = supported_object_types.elements ();
    while (e.hasMoreElements ())
    {
      object_type current_type = (object_type) e.nextElement ();
      if (current_type.kbrtx_get_type_class() == C_TYPECLASS_PRODUCT && product_type.equals(current_type.kbrtx_get_external_type()))
        return current_type;
    }
    // Returns null rather than throwing when no product type matches.
    return null;
  }
  
  public String kbrtx_get_product_type()
  {
    // iterate through types and return the external type of the matching one
    Enumeration e = supported_object_types.elements ();
    while (e.hasMoreElements ())
    {
      object_type current_type = (object_type) e.nextElement ();
      // Matches by database value, so this returns this instance's own external type, or null if
      // no registered type has the same value.
      if (this.equals(current_type))
        return (current_type.kbrtx_get_external_type());
    }
    return null;
  }

  /**
   *  get internal type value used in database
   */
  public int kbrtx_get_db_value ()
  {
    return m_type;
  }

  /**
   *  get table name
   */
  public String kbrtx_get_table_name ()
  {
    return m_external_name;
  }
  
  /**
   *  get external type
   */
  public String  kbrtx_get_external_type ()
  {
    return m_external_type;
  }
  
  /**
   *  get type class 
   */
  protected int kbrtx_get_type_class ()
  {
    return m_type_class;
  }

  /** @returns name of object type */
  public String toString ()
  {
    return m_name;
  }

  public boolean isProduct()
  {
    return m_type_class == C_TYPECLASS_PRODUCT;
  }

  public boolean isClass ()
  {
    return m_type_class == C_TYPECLASS_CLASS;
  }

  public boolean isAbstractClass ()
  {
    // The type-class test is redundant with the value test but keeps the check tied to class
    // types.
    return (m_type_class == C_TYPECLASS_CLASS) && (C_ABSTRACT_CLASS_INT == m_type); 
  }

  public boolean isTable ()
  {
    return m_type_class == C_TYPECLASS_TABLE;
  }

  public boolean isFunction ()
  {
    return m_type_class == C_TYPECLASS_FUNCTION;
  }

  /**
   * set object type's index 
   * @param index object type index
   */
  protected void set_index (int index)
  {
    m_index = index;
  }

  /**
   * get object type's index 
   * @return  m_index object type index
   */
  public int get_index ()
  {
    return m_index;
  }
}
