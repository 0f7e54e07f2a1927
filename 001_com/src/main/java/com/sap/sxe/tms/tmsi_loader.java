package com.sap.sxe.tms;

import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.tms.imp.tmsc_po_fact;
import com.sap.sxe.tms.imp.tmsi_fact;
import com.sap.sxe.util.imp.po.poc_spo_t;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
    This class serves the role of a "loader" which is important for making the
    TMS serializable.  Methods such as tms_load_po, tms_load_s_fact, and
    tms_load_po_fact are used during de-serialization of the TMS.


    The result of calling the method "tmsx_verify_factory_p" of this
    interface is such that it makes an association between this loader and an
    associated factory.

    <ul>

    <li>    If the called method returns true, then it means that the TMS
            should trust that this special loader has been engineered to load
            instances of the associated factory (independent of this
            interface).  </li>

    <li>    If the called method returns false, then it means that the loader
            was unable to confirm that it is suitable for loading instances of
            the associated factory.  This means that the TMS must rely on a
            generic loading process that uses introspection to load the
            associated factory.  </li>

    </ul>
  */
public interface tmsi_loader
{
    /**
      @param p_o   the point of observation.

      @param po_fact to be used to find an existing po if it has already been
                     loaded and to possibly create a new po if not.

      @return the po
      */
    public poc_spo_t
    tms_load_po(ObjectInputStream p_o,
                tmsc_po_fact po_fact)
      throws IOException;



    /**
      @param p_o   the point of observation.

      @param owner used for finding an existing fact (if it already exists) or
                   possibly for generating a new fact.

      @param key   the 32-bit hash code to be used to find an existing fact (if
                   it already exists) or possibly for generating a new fact.

      @param serialization_id a distinct integer associated with this factory
                   instance as defined by the serialization of the TMS.  If the
                   serialization_id is -1 then it means that the fact being
                   loaded already exists and hence does not have a distinct
                   serialization_id.

      @return the fact
      */
    public tmsi_fact
    tms_load_s_fact(ObjectInputStream p_o,
                    tmsc owner,
                    int key,
                    int serialization_id)
      throws IOException;


    /**
      @param p_o   the point of observation.

      @param owner used for finding an existing fact (if it already exists) or
                   possibly for generating a new fact.

      @param key   the 32-bit hash code to be used to find an existing fact (if
                   it already exists) or possibly for generating a new fact.

      @param serialization_id a distinct integer associated with this factory
                   instance as defined by the serialization of the TMS.  If the
                   serialization_id is -1 then it means that the fact being
                   loaded already exists and hence does not have a distinct
                   serialization_id.

      @return the fact
      */
    public tmsi_fact
    tms_load_s_fact(ObjectInputStream p_o,
                    tmsc owner,
                    Integer key,
                    Integer serialization_id)
      throws IOException;


    /**
      @param p_o   the point of observation

      @param po    used for finding an existing PO fact (if it already
                   exists) or for creating a new PO fact if necessary.

      @param key   the 32-bit hash code to be used to find an existing fact (if
                   it already exists) or possibly for generating a new fact.

      @param serialization_id a distinct integer associated with this factory
                   instance as defined by the serialization of the TMS.  If the
                   serialization_id is -1 then it means that the fact being
                   loaded already exists and hence does not have a distinct
                   serialization_id.

      @return the fact
      */
    public tmsi_fact
    tms_load_po_fact(ObjectInputStream p_o,
                     tmsc po,
                     int key,
                     int serialization_id)
      throws IOException;


    /**
      @param p_o   the point of observation

      @param po    used for finding an existing PO fact (if it already
                   exists) or for creating a new PO fact if necessary.

      @param key   the 32-bit hash code to be used to find an existing fact (if
                   it already exists) or possibly for generating a new fact.

      @param serialization_id a distinct integer associated with this factory
                   instance as defined by the serialization of the TMS.  If the
                   serialization_id is -1 then it means that the fact being
                   loaded already exists and hence does not have a distinct
                   serialization_id.

      @return the fact
      */
    public tmsi_fact
    tms_load_po_fact(ObjectInputStream p_o,
                     tmsc po,
                     Integer key,
                     Integer serialization_id)
      throws IOException;


    /**
      @param factoryName the name of the factory

      @return true if a loader for this factory exists
      */
    public boolean
    tmsx_verify_factory_p(String factoryName);
}
