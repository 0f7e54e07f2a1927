/*
 * Holds a class characteristic's domains, values and default, and merges in values from class data
 * and from parents. The typical domain narrows by intersection with each parent's domain, while
 * the local domain stays as set. Values and defaults merge through kbrtx_add_default, which
 * demands agreement for single-valued characteristics and unions sets for multi-valued ones.
 * kbrtx_inherit_sv_defaults then copies a default from a parent unless this data already has a
 * local one.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.cstic_value_set;
import com.sap.sxe.util.domain;

class bdt_cstic_data extends cstic_data {


  /**
   * m_local_domain is the domain as set for this class; m_domain starts equal to it and is
   * narrowed by parent domains.
   */
  private domain m_local_domain;
  private domain m_domain;

  private cstic_value m_default;
  private boolean     m_default_local_p;

  private cstic_value m_local_value;
  private cstic_value m_value;

  bdt_cstic_data(domain dom, boolean single_value_p) {
    kbrtx_set_local_domain(dom);

    // Multi-valued data starts with the shared empty set in all three value slots, which
    // kbrtx_add_default treats as holding nothing yet; single-valued slots start null.
    if (!single_value_p) {
      m_default     = m_value = m_local_value =
        cstic_value_set.C_EMPTY_VALUE_SET;
    }
  }

  domain kbrtx_get_domain()
  {
    return m_domain;
  }

  domain kbrtx_get_local_domain()
  {
    return m_local_domain;
  }

  final void kbrtx_set_local_domain(domain new_domain) {
    m_local_domain = m_domain = new_domain;
  }


  cstic_value kbrtx_get_default()
  {
    return m_default;
  }

  void kbrtx_set_default(cstic_value new_default)
  {
    m_default = new_default;
  }


  cstic_value kbrtx_get_value()
  {
    return m_value;
  }

  cstic_value kbrtx_get_local_value()
  {
    return m_local_value;
  }

  void kbrtx_set_value(cstic_value new_value)
  {
    m_value = new_value;
  }

  void kbrtx_inherit_strong_data(
    cstic_data          parent_data,
    boolean             single_valued_p)
  {
    super.kbrtx_inherit_strong_data(parent_data, single_valued_p);

    bdt_cstic_data bdt_parent_data = (bdt_cstic_data)parent_data;

    kbrtx_add_domain(bdt_parent_data.m_domain);

    // The parent's default is merged only for multi-valued characteristics. The parent's value is
    // always merged, as a non-local value.
    if (!single_valued_p)
      kbrtx_add_default(bdt_parent_data.m_default, true, false, false, "On inheritance");

    kbrtx_add_default(bdt_parent_data.m_value, false, single_valued_p, false, "On inheritance");
  }

  private void kbrtx_add_domain(domain parent_domain) {
    m_domain = m_domain.util_intersection(parent_domain);
  }

  void kbrtx_add_default(
    cstic_value            value,
    boolean                defaultp,
    boolean                single_valued_p,
    boolean                localp,
    String                 table_name) {
    cstic_value old_value;
    cstic_value new_value;

    // defaultp picks the default slot; otherwise localp picks the local value over the shared
    // value.
    if (defaultp) {
      old_value = m_default;
    } else if (localp) {
      old_value = m_local_value;
    } else {
      old_value = m_value;
    }

    // Single-valued merge: a null side yields the other, equal values keep the old one, and two
    // different values, e.g. RED and BLUE, throw an error naming table_name.
    if (single_valued_p) {
      if (old_value == null) {
        new_value = value;
      } else if (value == null) {
        new_value = old_value;
      } else if (old_value.equals(value)) {
        new_value = old_value;
      } else {
        throw new exc_inconsistent_database(table_name + ": single_value default conflict");
      }
    } else {
      cstic_value_set multi_value = (cstic_value_set)old_value;

      // An empty set is first replaced by a fresh set, so push is never called on the shared empty
      // set. Otherwise the existing set object is kept, old_value == new_value, and the
      // assignments below do not run.
      if (localp) {
        if (multi_value.length() == 0) {
          multi_value = new cstic_value_set();
        }
        multi_value.push(value);
        new_value = multi_value;
      } else if (((cstic_value_set)value).length() == 0) {
        new_value = old_value;
      } else {
        if (multi_value.length() == 0) {
          multi_value = new cstic_value_set();
        }
        new_value = multi_value.union((cstic_value_set)value);
      }
    }

    // Slots are written only when the object changed. A local value write also updates m_value,
    // and a local default sets m_default_local_p, which stops kbrtx_inherit_sv_defaults from
    // overwriting it.
    if (old_value != new_value) {
      if (defaultp) {
        m_default = new_value;
        if (localp) {
          m_default_local_p = true;
        }
      } else {
        if (localp)
          m_local_value = new_value;
        m_value = new_value;
      }
    }
  }

  /**
   * Copies an inherited default unless one was set locally. With a singleton parent, the first
   * parent characteristic's default is taken whether it is local or not. Otherwise the class
   * precedence list is walked, skipping its first entry, and the first parent characteristic with
   * a local default wins.
   */
  void kbrtx_inherit_sv_defaults(kb_type_imp   object,
                                 read_only_sequence    parent_cstics,
                                 kb_cstic      cstic) {
    cons_cell cons;
    oo_class_generic parent;
    class_characteristic parent_cstic;
    bdt_cstic_data parent_data;

    if (!m_default_local_p) {

      if (object.singleton_parent_p()) {
        if (parent_cstics.length() > 0) {

          parent_cstic = (bdt_class_characteristic)parent_cstics.first();
          parent_data = (bdt_cstic_data)parent_cstic.kbrtx_get_data();

          if (parent_data != null) {
            m_default = parent_data.m_default;
          }
        }
      } else {
        cons = object.kbrt_get_class_precedence();
        cons = cons.rest();
        while (!(cons.nilp())) {
          parent = (oo_class_generic)(cons.first());
          parent_cstic =
            (bdt_class_characteristic)parent.kbrtx_get_cstic(cstic, null);

          if (parent_cstic != null) {
            parent_data = (bdt_cstic_data)parent_cstic.kbrtx_get_data();

            if (parent_data != null) {
              if (parent_data.m_default_local_p) {
                m_default = parent_data.m_default;
                break;
              }
            }
          }

          cons = cons.rest();
        }
      }
    }
  }

  boolean kbrtx_is_local_default() {
    return m_default_local_p;
  }
}
