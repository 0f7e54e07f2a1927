package com.sap.sxe.util.clap;

/**
 * precedence_inequality is used by the class precedence algorithm to
 * represent a constraint of the form (lesser . greater): lesser must
 * precede greater in the class precedence list. Either lesser is a
 * direct subclass of greater, or lesser comes directly before greater
 * in the local precedence order of a common direct subclass.
 *@see com.sap.sxe.util.clap.clapc_class_precedence_algorithm
 */
public interface clapi_precedence_inequality 
{
    /**
     * This is the lesser of the two vertices for this
     * constraint: lesser must precede greater
     * @return the lesser of the two vertices
     */
    clapi_oo_class clap_get_lesser();

    /**
     * This is the greater of the two vertices for this
     * constraint: lesser must precede greater
     * @return the greater of the two vertices
     */
    clapi_oo_class clap_get_greater();

    /**
     * This is the common direct subclass of lesser and greater whose
     * local precedence order gives rise to this constraint.
     *@return null if lesser is a direct subclass of greater.
     */
    clapi_oo_class clap_get_common_direct_subclass();
}
