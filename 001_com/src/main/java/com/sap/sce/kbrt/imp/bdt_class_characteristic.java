/*
 * Class-level characteristic whose data is a bdt_cstic_data holding domains, values and a default;
 * that data is created on first request and stored through kbrtx_set_data. The getters fall into
 * two groups. Those going through kbrtx_get_local_class_data always create the data. The "local"
 * getters first check kbrtx_local_data_p and otherwise return null, false, an empty value set or
 * the unconstrained domain. When the characteristic allows additional values, the unconstrained
 * domain of its type descriptor stands in for the typical domain.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.boolean_domain;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.cstic_value_set;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.bdt_type_imp;
import com.sap.sxe.util.numeric_domain;
import com.sap.sxe.util.sequence_domain;
import com.sap.sxe.util.symbol_domain;
import com.sap.sxe.util.unconstrained_domain;
import com.sap.sxe.util.xnumeric_interval_domain;

class bdt_class_characteristic
extends  class_characteristic
implements kbrti_bdt_class_cstic_internal {



  bdt_class_characteristic(
    kbrti_cstic_internal        cstic,
    boolean                     local_req_for_config_p,
    boolean                     local_rel_for_classification_p
  ) {
    super(cstic, local_req_for_config_p, local_rel_for_classification_p);
  }



  /**
   * Builds a characteristic from parent_cstic through the superclass; inherit_new creates its
   * copies with this constructor.
   */
  bdt_class_characteristic(bdt_class_characteristic parent_cstic) {
    super(parent_cstic);
  }


  class_characteristic inherit_new() {
    return new bdt_class_characteristic(this);
  }

  public kbrti_cstic_data_internal kbrtx_get_local_class_data() {

    /* class-data might be needed in the inference engine, create it!
     */

    cstic_data data = kbrtx_get_data();

    if (data == null) {
      // New data starts with the type's unconstrained domain. The single-valued flag decides
      // whether its value slots start as empty sets or null.
      data = new bdt_cstic_data(kbrtx_get_unconstrained_domain(), kbrtx_single_valued_p());
      kbrtx_set_data(data, true);
    }
    return data;
  }

  public domain kbrtx_get_domain() {

    if (kbrtx_get_cstic().kbrtx_additional_values_p())
      return kbrtx_get_unconstrained_domain();
    else
      return kbrtx_get_typical_domain();
  }

  public domain kbrtx_get_local_domain() {

    // With additional values allowed, or without local data, the unconstrained domain is returned
    // instead of the stored local domain.
    if (kbrtx_local_data_p() && !kbrtx_get_cstic().kbrtx_additional_values_p()) {
      bdt_cstic_data data = (bdt_cstic_data) kbrtx_get_data();

      return data.kbrtx_get_local_domain();

    } else
      return kbrtx_get_unconstrained_domain();
  }

  public sequence_domain kbrtx_get_localized_domain() {

    bdt_cstic_data data = (bdt_cstic_data)kbrtx_get_local_class_data();

    /* we can't use the kbrtx_get_local_domain method, since it may
     * return the unconstrained domain under certain conditions, but
     * we want the requested domain independently of this...
     */
    domain result = data.kbrtx_get_local_domain();

    if (result.util_unconstrained_domain_p()) {
      /* unfortunately though
       * we can still only have the unconstrained domain returned here
       */
      unconstrained_domain udom = (unconstrained_domain)result;
      // Each validating type code in the switch maps to a fresh empty domain of matching kind; any
      // other code raises exc_internal_error.
      int udom_type = udom.util_get_validating_domain_int();

      // replace the unconstrained domain by an empty domain of its validating type
      switch (udom_type) {

      case 17:
        result = new boolean_domain(); break;

      case 18:
        result = new symbol_domain(); break;

      case 19:
        result = new numeric_domain(); break;

      case 20:
        result = new xnumeric_interval_domain(); break;

      default: throw new exc_internal_error(
        "kbrtx_get_local_domain",
        " - econd: " + udom_type);

      }

      // Stored through kbrtx_set_local_domain, which overwrites the typical domain as well as the
      // local one.
      data.kbrtx_set_local_domain(result);
    }

    return (sequence_domain)result;

  }

  public domain kbrtx_get_typical_domain() {
    bdt_cstic_data data = (bdt_cstic_data)kbrtx_get_local_class_data();
    return data.kbrtx_get_domain();
  }

  public bdt_value kbrtx_get_value() {
    bdt_cstic_data data = (bdt_cstic_data)kbrtx_get_local_class_data();
    return (bdt_value)data.kbrtx_get_value();
  }

  public bdt_value kbrtx_get_local_value() {

    if (kbrtx_local_data_p()) {
      bdt_cstic_data data = (bdt_cstic_data)kbrtx_get_data();
      return (bdt_value)data.kbrtx_get_local_value();
    }

    return null;
  }

  /**
   * For a single-valued characteristic the stored value is one value, wrapped into a new
   * one-element set; otherwise it is already a set. A null value gives the shared empty set.
   */
  public cstic_value_set kbrtx_get_values(boolean single_valued_p) {

    bdt_cstic_data data = (bdt_cstic_data)kbrtx_get_local_class_data();
    cstic_value result = data.kbrtx_get_value();

    if (result == null) {
      return cstic_value_set.C_EMPTY_VALUE_SET;
    }

    if (single_valued_p) {
      return new cstic_value_set((cstic_single_value)result);
    }

    return (cstic_value_set)result;

  }

  /**
   * Same shaping as kbrtx_get_values, but it reads the local value and returns the empty set when
   * there is no local data.
   */
  public cstic_value_set kbrtx_get_local_values(boolean single_valued_p) {

    if (kbrtx_local_data_p()) {
      bdt_cstic_data data = (bdt_cstic_data)kbrtx_get_data();
      cstic_value result = data.kbrtx_get_local_value();

      if (result != null) {
        if (single_valued_p)
          return new cstic_value_set((cstic_single_value)result);
        else
          return (cstic_value_set)result;
      }
    }

    return cstic_value_set.C_EMPTY_VALUE_SET;
  }


  public cstic_value kbrtx_get_default() {
    bdt_cstic_data data = (bdt_cstic_data)kbrtx_get_local_class_data();
    return data.kbrtx_get_default();
  }

  public boolean kbrtx_is_local_default() {
    if (kbrtx_local_data_p()) {
      bdt_cstic_data data = (bdt_cstic_data)kbrtx_get_data();
      return data.kbrtx_is_local_default();
    } else
      return false;
  }

  /**
   * defaultp chooses between merging into the default (true) and into the local value (false).
   * localp is always passed as true, so a changed default marks the data as holding a local
   * default, and a single-valued conflict throws.
   */
  public void kbrtx_add_local_default(
    cstic_single_value      value,
    boolean                 defaultp,
    String                  table_name
  ) {
    bdt_cstic_data data = (bdt_cstic_data)kbrtx_get_local_class_data();
    data.kbrtx_add_default(value, defaultp, kbrtx_single_valued_p(), true, table_name);
  }

  private domain kbrtx_get_unconstrained_domain() {
    // The cast assumes the characteristic's type descriptor is a bdt_type_imp.
    bdt_type_imp type_descriptor = (bdt_type_imp)kbrtx_get_cstic().kb_get_type_descriptor();
    return type_descriptor.make_unconstrained_domain();
  }

}
