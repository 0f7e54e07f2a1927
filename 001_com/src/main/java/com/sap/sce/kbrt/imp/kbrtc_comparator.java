/*
 * Holds four shared Comparator instances for kbrt objects: by explanation text, by uid, by
 * knowledge base then segment then dnn uid, and by sp type then class then characteristic uid.
 * Each comparator returns 0 when either argument lacks the expected type, so such objects compare
 * as equal to everything.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.imp.pms.kbrtc_pms_dnn;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_sp_cstic;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_spn;
import com.sap.sxe.sys.translatable;

import java.util.Comparator;

/**
 * Comparators for kbrt objects by name, uid, dnn and spn.
 */
public class kbrtc_comparator {
  /**
   * None of the nested classes can be instantiated outside kbrtc_comparator, so these fields are
   * the instances to use.
   */
  public static name_comparator C_NAME_COMPARATOR = new name_comparator();
  public static uid_comparator C_UID_COMPARATOR = new uid_comparator();
  public static dnn_comparator C_DNN_COMPARATOR = new dnn_comparator();
  public static spn_comparator C_SPN_COMPARATOR = new spn_comparator();

  public static class name_comparator implements Comparator
  {
    private name_comparator()
    {

    }
    @Override
    public int compare(Object o1, Object o2)
    {
      int ret_val = 0;
      if (o1 instanceof translatable && o2 instanceof translatable)
      {
        // String.compareTo orders the texts lexicographically by UTF-16 code unit and is
        // case-sensitive.
        ret_val = ((translatable) o1).expl_get_text().compareTo(((translatable) o2).expl_get_text());
      }
      return ret_val;
    }
  }
  private static class uid_comparator implements Comparator
  {
    @Override
    public int compare(Object o1, Object o2)
    {
      int return_value=0;

      if (o1 instanceof object_with_uid && o2 instanceof object_with_uid)
      {
        // The sign of the uid difference decides the order: uids 7 and 3 give 4, so the first
        // object sorts after the second.
        return_value=((object_with_uid) o1).get_uid().intValue() - ((object_with_uid) o2).get_uid().intValue();
      }

      return (return_value);
    }
  }
  private static class dnn_comparator implements Comparator
  {
    @Override
    public int compare(Object o1, Object o2)
    {
      // Compare the KB id first, then the segment id, finally the dnn UIDs
      int return_value=0;

      if (o1 instanceof kbrtc_pms_dnn && o2 instanceof kbrtc_pms_dnn)
      {
        // Each level is a uid difference, and the next level is consulted only on a tie; two dnns
        // in the same knowledge base and segment with uids 12 and 15 compare as -3.
        return_value=((kbrtc_pms_dnn) o1).kbrt_pms_get_segment().kbrtx_get_kb().get_uid().intValue() - ((kbrtc_pms_dnn) o2).kbrt_pms_get_segment().kbrtx_get_kb().get_uid().intValue();
        if (return_value == 0)
        {
          return_value=((kbrtc_pms_dnn) o1).kbrt_pms_get_segment().get_uid().intValue() - ((kbrtc_pms_dnn) o2).kbrt_pms_get_segment().get_uid().intValue();
          if (return_value == 0)
            return_value=((kbrtc_pms_dnn) o1).get_uid().intValue() - ((kbrtc_pms_dnn) o2).get_uid().intValue();
        }
      }

      return (return_value);
    }
  }
  private static class spn_comparator implements Comparator
  {
    @Override
    public int compare(Object o1, Object o2)
    {
      // Compare by the spn number 1st then class id then cstic id
      int return_value=0;

      if (o1 instanceof kbrtc_pms_spn && o2 instanceof kbrtc_pms_spn)
      {
        return_value=((kbrtc_pms_spn) o1).kbrt_pms_get_sp().kbrt_pms_sp_type() - ((kbrtc_pms_spn) o2).kbrt_pms_get_sp().kbrt_pms_sp_type();
        if (return_value == 0)
        {
          return_value=((kbrtc_pms_spn) o1).kbrt_pms_sp_get_class1().get_uid().intValue() - ((kbrtc_pms_spn) o2).kbrt_pms_sp_get_class1().get_uid().intValue();
          // The characteristic uid breaks the tie only when both are characteristic sps; otherwise
          // an equal sp type and class uid make the two spns compare as equal.
          if(return_value == 0 && o1 instanceof kbrtc_pms_sp_cstic && o2 instanceof kbrtc_pms_sp_cstic){
            return_value = ((kbrtc_pms_sp_cstic)o1).kbrt_pms_get_cstic().get_uid().intValue() -((kbrtc_pms_sp_cstic)o2).kbrt_pms_get_cstic().get_uid().intValue();
          }
        }
      }

      return (return_value);
    }
  }
}
