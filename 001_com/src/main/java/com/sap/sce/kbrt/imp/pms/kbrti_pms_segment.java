/*
 * Combines the dependency net, entity, local id mapper and segment roles, adding a type, a
 * priority and an attached control. It creates dependencies on demand by uid and name.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.imp.kbrti_dependency_net_internal;
import com.sap.sce.kbrt.imp.kbrti_entity;
import com.sap.sce.kbrt.imp.kbrti_local_id_object_mapper;
import com.sap.sce.kbrt.imp.object_with_uid;
import com.sap.sxe.tms.tmsi_segment;

public interface kbrti_pms_segment extends kbrti_dependency_net_internal, object_with_uid,
    kbrti_entity, kbrti_local_id_object_mapper,tmsi_segment {
  public int kbrt_pms_get_segm_type();

  public kbrti_pms_dep_in_net kbrt_pms_require_dependency(Integer uid, String name);

  public void kbrtx_set_control(kbrti_pms_control control);
  
  public int kbrt_pms_get_prio();
  
}
