package com.sap.sxe.util;

 
 /**
 *  Extends predicate <code>termi_constants</code> with structure accessors.
 */



public interface termi 
    extends termi_constants
{
   /**
    * Returns the head of the term. (JAVA interface method)
    */
   public String pp_get_term_type();

   /**
    * Returns the body of the term. (JAVA interface method)
    */
   public String pp_get_op();

   /**
    * Accesses arg1 of the (binary) term.
    */
   public termi pp_get_arg1();

   /**
    * Accesses arg2 of the (binary) term.
    */
   public termi pp_get_arg2();

   /**
    * Accesses the arg1 of the term. If arg1 does not contain an instance of
    * <code>com.sap.sxe.sys.abs.object</code> the return value NULL is returned.
    *
    * @return In case of successful access the expected object,
    *         in any other case -- NULL. 
    */
   public Object term_get_underlying_object_arg1();

   /**
    * Accesses the arg2 of the term. If arg2 does not contain an instance of
    * <code>com.sap.sxe.sys.abs.object</code> the return value NULL is returned.
    *
    * @return In case of successful access the expected object,
    *         in any other case -- NULL. 
    */
   public Object term_get_underlying_object_arg2();

   /**
    * Access the negation mark of the term.
    *
    * @return <code> true</code>, if the term is negated,<br>
    *         <code> false </code> else.
    */
   public boolean term_get_negation_mark();

   /**
    * Access the minus sign mark of the term.
    *
    * @return <code> TRUE </code>, if the term has a minus sign,<br>
    *         <code> FALSE </code> else.
    */
   public boolean term_get_minus_sign_mark();

}
