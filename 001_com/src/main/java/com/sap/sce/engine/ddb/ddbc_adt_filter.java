/*
 * Computes and caches the set of instances a ddbc_c_variable may take by combining three fact
 * containers: allowed type classes, allowed values and excluded values. ddbxx_get_domain rebuilds
 * the whole set from scratch. The add and delete methods instead patch the cached m_dom after one
 * fact has changed, and fall back to a rebuild when the first allowed value appears or the last
 * one is gone. Type facts store a class as an int_value uid, which is translated back to an
 * oo_class through the variable's kb.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.statc_pr_chgtype;
import com.sap.sce.kbrt.imp.object_with_uid;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.int_value;
import com.sap.sxe.util.util_api;

import java.io.Serializable;
import java.util.Enumeration;

final class ddbc_adt_filter implements Serializable {

  private ddbc_s_facts m_excluded_val; // ddbc_s_facts
  private ddbc_s_facts m_allowed_val;  // ddbc_s_facts
  private ddbc_s_facts m_allowed_type; // ddbc_s_facts
  private ddbc_c_variable m_var; // end point of the filter
  private oo_class m_base_type; // the filter is only applicable to nodes v with v.base_type\<le m_base_type
  private ddbc_inst_domain m_dom; // domain(m_var) \cap {f.get_value() | f\in m_allowed_val} - \{f.get_value() | f \in m_excluded_val}\}

  /**
   * The variable's observable must be a kb_cstic whose type descriptor is an oo_class, or the
   * casts throw; with all containers null, the first domain is every instance of the base type.
   */
  ddbc_adt_filter(ddbc_c_variable parent)
  {
    m_var = parent;
    kb_cstic c = (kb_cstic) m_var.ddb_get_observable();
    m_base_type = (oo_class)c.kb_get_type_descriptor();
    
    m_excluded_val = null;
    m_allowed_val = null;
    m_allowed_type = null;
    
    // m_dom starts as the type-based domain; the incremental add and delete methods update it.
    m_dom = this.ddbxx_get_domain();
  }

  protected ddbi_fact_container ddbx_get_excluded_val_facts()
  {
    return m_excluded_val;
  }


  protected ddbi_fact_container ddbx_get_allowed_val_facts()
  {
    return m_allowed_val;
  }


  protected ddbi_fact_container ddbx_get_allowed_type_facts()
  {
    return m_allowed_type;
  }


  /**
   * Containers are created only on first request, so a null container and an empty one both mean
   * that kind of fact places no restriction on the domain.
   */
  protected ddbi_fact_container ddbx_find_or_create_excluded_val_facts()
  {
    if (m_excluded_val == null)
            {
      m_excluded_val = new ddbc_s_facts();
    }
    return m_excluded_val;
  }


  protected ddbi_fact_container ddbx_find_or_create_allowed_val_facts()
  {
    if (m_allowed_val == null)
            {
      m_allowed_val = new ddbc_s_facts();
    }
    return m_allowed_val;
  }


  protected ddbi_fact_container ddbx_find_or_create_allowed_type_facts()
  {
    if (m_allowed_type == null)
            {
      m_allowed_type = new ddbc_s_facts();
    }
    return m_allowed_type;
  }


  protected ddbc_inst_domain ddbx_get_domain()
  {
    return this.ddbxx_get_domain();
  }

  protected ddbc_inst_domain ddbxx_get_domain()
  {
    ddbc_inst_domain result = ddbxx_get_allowed_by_type_vals();
    ddbc_inst_domain allowed = ddbxx_get_allowed_vals();
    ddbc_inst_domain excluded = ddbxx_get_excluded_vals();

    if (allowed != null)
            result = allowed.util_intersection(result);

    // Example: type set {a,b,c}, allowed {b,c,d} and excluded {c} give {b,c} after the
    // allowed-value intersection and {b} after this loop.
    if (excluded != null)
            {
      for (Enumeration e = excluded.elements(); e.hasMoreElements();)
              {
        ddbc_inst inst = (ddbc_inst) e.nextElement();
        result.delete(inst);
      }
    }

    return result;
  }

  protected ddbc_inst_domain ddbxx_get_allowed_vals()
  {
    ddbc_inst_domain result = null;

    // Null, not an empty domain, is returned when there are no facts, and ddbxx_get_domain reads
    // that as no restriction; each binding must be a ddbc_inst.
    if (m_allowed_val != null)
            if (m_allowed_val.length() > 0)
            {
      result = new ddbc_inst_domain();

      for (Enumeration e = m_allowed_val.elements();
           e.hasMoreElements();)
              {
        ddbc_s_fact fact = (ddbc_s_fact) e.nextElement();
        ddbc_inst inst = (ddbc_inst) fact.ddb_get_binding();
        result.push(inst);
      }
    }

    return result;
  }

  protected ddbc_inst_domain ddbxx_get_excluded_vals()
  {
    ddbc_inst_domain result = null;

    if (m_excluded_val != null)
            if (m_excluded_val.length() > 0)
            {
      result = new ddbc_inst_domain();

      for (Enumeration e = m_excluded_val.elements();
           e.hasMoreElements();)
              {
        ddbc_s_fact fact = (ddbc_s_fact) e.nextElement();
        ddbc_inst inst = (ddbc_inst) fact.ddb_get_binding();
        result.push(inst);
      }
    }

    return result;
  }

  protected ddbc_inst_domain ddbxx_get_allowed_by_type_vals()
  {
    ddbc_inst_domain result = null;
    ddbc ddb = m_var.ddb_get_ddb();
    boolean base_filter_pending_p = true;

    if (m_allowed_type != null)
            if (m_allowed_type.length() > 0)
            {
      for (Enumeration e = m_allowed_type.elements();
           e.hasMoreElements();)
              {
        ddbc_s_fact fact = (ddbc_s_fact) e.nextElement();
        oo_class filter_class = ddbx_class_from_int_value((int_value) fact.ddb_get_binding());

        // Because le is tested in both directions, a filter equal to the base type is skipped
        // here, and the base type is then applied as the pending filter.
        if (m_base_type.le(filter_class))
                // ignore pathological case where filter is less specific than base type
                continue; // next filter class

        if (filter_class.le(m_base_type))
                base_filter_pending_p = false; // consume base filter implicitly

        ddbc_inst_domain finsts = ddb.ddb_get_insts_by_type(filter_class, null);

        if (result == null)
                // first type
                result = finsts;
        else
                result = result.util_intersection(finsts);
                }

      // Example with base type B: a filter C with C le B yields insts(C) and consumes the base
      // filter, while a filter D unrelated to B leaves it pending, so the result becomes insts(D)
      // intersected with insts(B).
      if (base_filter_pending_p && result != null)
              result = result.util_intersection(ddb.ddb_get_insts_by_type(m_base_type, null));
      }

    if (result == null)
            // no applicable type filters exist, implicitly constrain to base type
            result = ddb.ddb_get_insts_by_type(m_base_type, null);

    return result;
  }

  /**
   * This is the inverse of ddbx_int_value_from_class: the int_value is boxed and looked up as an
   * object id in the variable's kb.
   */
  protected oo_class ddbx_class_from_int_value(int_value class_uid)
  {
    Integer uid = new Integer(class_uid.get_value());
    return m_var.ddb_get_ddb().ddbx_get_kb().kbrtx_object_from_id(uid);
  }

  protected static int_value ddbx_int_value_from_class(oo_class cl)
  {
    Integer uid = ((object_with_uid) cl).get_uid();
    return util_api.util_get_int_value(uid);
  }


  /**
   * Unlike ddbxx_get_allowed_by_type_vals, no filter class is skipped here; the instance must be
   * of the base type and of every allowed type class.
   */
  boolean ddbx_inst_allowed_type_p(ddbc_inst inst)
  {
    if (!inst.ddb_inst_type_p(m_base_type))
            return false;

    if (m_allowed_type != null)
            if (m_allowed_type.length() > 0)
            {
      for (Enumeration e = m_allowed_type.elements();
           e.hasMoreElements();)
              {
        ddbc_s_fact fact = (ddbc_s_fact) e.nextElement();
        oo_class filter_class = ddbx_class_from_int_value((int_value) fact.ddb_get_binding());

        if (!inst.ddb_inst_type_p(filter_class))
                return false;
      }
    }

    return true;
  }

  boolean ddbx_inst_allowed_p(ddbc_inst inst)
  {
    if (m_allowed_val == null)
            return false;

    return (m_allowed_val.ddbx_find_by_binding(inst) != null);
  }

  boolean ddbx_inst_excluded_p(ddbc_inst inst)
  {
    if (m_excluded_val == null)
            return false;

    return (m_excluded_val.ddbx_find_by_binding(inst) != null);
  }


  protected void ddbx_update_domain(ddbc_facet facet,
                                    binding old_filter,
                                    statc_pr_chgtype state)
  {
  }



  /**
   * The length test assumes the fact for inst is already in m_allowed_val; on later additions inst
   * is pushed only if it is not excluded and passes every type filter.
   */
  protected void ddbx_add_allowed_val(ddbc_inst inst)
  {
    // The first allowed value narrows the type-based domain, so m_dom is rebuilt.
    if (m_allowed_val != null && m_allowed_val.length() == 1)
            {
      m_dom = this.ddbxx_get_domain();
      return;
    }
    if (!ddbx_inst_excluded_p(inst))
            if (ddbx_inst_allowed_type_p(inst))
                    m_dom.push(inst);
  }

  protected void ddbx_del_allowed_val(ddbc_inst inst)
  {
    if (m_allowed_val == null)
            return;

    // The fact is expected to be removed already, so an empty container means the allowed-value
    // restriction is gone and the domain widens back to the type-based set.
    if (m_allowed_val.length() == 0)
            // adt filter has been reset
            m_dom = this.ddbxx_get_domain();
    else
            // remove inst from domain
            m_dom.delete(inst);
  }

  protected void ddbx_add_excluded_val(ddbc_inst inst)
  {
    // When allowed values exist and inst is not among them, inst is already outside m_dom, so only
    // the other cases need a delete.
    if (ddbx_inst_allowed_p(inst)
            || (m_allowed_val == null)
            || (m_allowed_val.length() == 0))
            // remove inst from domain
            m_dom.delete(inst);
  }

  protected void ddbx_del_excluded_val(ddbc_inst inst)
  {
    if (!ddbx_inst_allowed_type_p(inst))
            return;

    // Example: allowed {x,y} and excluded {y} give m_dom {x}; removing the exclusion of y, which
    // passes the type filters and is allowed, pushes it back to give {x,y}.
    if ((ddbx_inst_allowed_p(inst)
            || (m_allowed_val == null)
            || (m_allowed_val.length() == 0)))
            // re-add inst to domain
            m_dom.push(inst);
  }
}
