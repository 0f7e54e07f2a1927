package com.sap.sce.front.base;

import com.sap.sce.engine.ddb.ddbc_kntype;
import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.cfg_ext_part;
import com.sap.sce.kbrt.object_type;
import com.sap.sxe.util.product.NumericIdConverter;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
* The objects of this class represent instances in a configuration.
* A configuration instance is an instantiation of a product template
*  within a particular configuration.
*/
public class ExtInstance implements Serializable {

  private ExtConfig _config;
  private cfg_ext_inst _sceInst;
  private Hashtable _csticNameToCstic;
  private ExtCstic[] _cstics;
  private ExtCondition[] _conditions;
  private ExtInstance[] _parts;
  
  ExtInstance(ExtConfig cfg, cfg_ext_inst sceInst,
              boolean removeInvisibleOrSystemSet) {
    _config = cfg;
    _sceInst = sceInst;
    _buildCsticNameToCstic(removeInvisibleOrSystemSet);
    _cstics = null;
    _conditions = null;
    _parts = null;
  }

  private void _buildCsticNameToCstic(boolean removeInvisibleOrSystemSet) {
    _csticNameToCstic = new Hashtable();
    Enumeration e = _sceInst.get_cstics_values().elements();
    while (e.hasMoreElements()) {
      cfg_ext_cstic_val val = (cfg_ext_cstic_val) e.nextElement();
      //add cstic value if removeInvisibleOrSystemSet is false or 
      //value is user set
      if (!removeInvisibleOrSystemSet
          || ddbc_kntype.ddb_get_kntype(val.get_author()).equals(ddbc_kntype.C_USER)) {
        String name = val.get_charc();
        ExtCstic cstic = (ExtCstic) _csticNameToCstic.get(name);
        if (cstic == null) {
          cstic = new ExtCstic(this, val);
          // The first value creates the cstic and later values with the same name are appended, so
          // value order follows the engine's value list.
          _csticNameToCstic.put(val.get_charc(), cstic);
        }
        else {
          cstic.addValue(val);
        }
      }
    }
  }

 /**
  * Returns the id of the instance.
  */
  public Integer getId() {
    return _sceInst.get_inst_id();
  }

 /**
  * Returns the external name of the instance's object.
  */
  public String getName() {
    // The object type is converted to the internal type the converter needs. The config's logical
    // system can be null for configurations not built from a Config.
    object_type internalProductType = object_type.kbrtx_get_object_type(this.getObjectType());  
    return NumericIdConverter.getExternalID(_config.getLogsys(), 
                                            _sceInst.get_obj_key(),
                                            internalProductType);
   }

 /**
  * Returns the object type name.
  */
  public String getObjectType() {
    return _sceInst.get_obj_type();
  }

 /**
  * Returns class type.
  */
  public String getClassType() {
    return _sceInst.get_class_type();
  }

 /**
  * Returns the language dependent object text.
  */
  public String getLangDepName() {
    return _sceInst.get_obj_txt();
  }

 /**
  * Returns the author of the instance.
  */
  public String getAuthor() {
    return _sceInst.get_author();
  }

 /**
  * Returns the quantity value of the instance.
  */
  public String getQuantityValue() {
    return _sceInst.get_quantity();
  }

 /**
  * Returns the quantity unit of the instance.
  */
  public String getQuantityUnit() {
    return _sceInst.get_quantity_unit();
  }

  /**
  * Returns this instance's consistency property.
  */
  public boolean isConsistent() {
    return _sceInst.is_consistent_p();
  }

 /**
  * Returns this instance's completeness property.
  */
  public boolean isComplete() {
    return _sceInst.is_complete_p();
  }

 /**
  * Returns the cstics that belong to the instance.
  */
  public ExtCstic[] getCstics() {
    // The cstic array order follows Hashtable enumeration and is not defined. Callers get a clone
    // of the cached array.
    if (_cstics == null) {
      _cstics = new ExtCstic[_csticNameToCstic.size()];
      int i = 0;
      Enumeration e = _csticNameToCstic.elements();
      while (e.hasMoreElements()) {
        _cstics[i] = (ExtCstic) e.nextElement();
        i++;
      }
    }
    return _cstics.clone();
  }

 /**
  * Returns the cstic with a given name.
  */
  public ExtCstic getCstic(String name) {
    return (ExtCstic) _csticNameToCstic.get(name);
  }

 /**
  * Returns the parts of the instance.
  */
  public ExtInstance[] getPartInstances() {
    // Parts are found by scanning every part record of the configuration for this parent id, so
    // the cost is linear in the number of parts on first use. The result is then cached.
    if (_parts == null) {
      Vector parts = new Vector();
      Integer myId = _sceInst.get_inst_id();
      Enumeration e = _config.getSceConfig().get_parts().elements();
      while (e.hasMoreElements()) {
        cfg_ext_part part = (cfg_ext_part) e.nextElement();
        if (part.get_parent_id().equals(myId)) {
          ExtInstance inst = _config.getInstance(part.get_inst_id());
          // Part ids without an instance are logged and skipped.
          if (inst == null) {
            EalSession.error(ExtInstance.class, "ErrorExtCfgInstNotFound",
                             new Object[]{ part.get_inst_id(), "part instance" }, null);
          }
          else {
            parts.addElement(inst);
          }
        }
      }
      _parts = new ExtInstance[parts.size()];
      parts.copyInto(_parts);
    }
    return _parts.clone();
  }

 /**
  * Returns the conditions in whose data structure this instance is included.
  * @return  a list of conditions in whose data structure this instance is included
  *           or an empty list, if no such conditions exist
  */
  public ExtCondition[] getConditions() {
    if (_conditions == null) {
      ExtCondition[] all = _config.getConditions();
      Vector mine = new Vector();
      for (int i = 0; i < all.length; i++) {
        // Identity comparison works because the conditions hold the same ExtInstance objects that
        // the owning ExtConfig created.
        if (all[i].getInstance() == this) {
          mine.addElement(all[i]);
        }
      }
      _conditions = new ExtCondition[mine.size()];
      mine.copyInto(_conditions);
    }
    return _conditions.clone();
  }

 /**
  * Checks whether configuration instance and the values of its characteristics
  * equal another configuration instance's structure and values.
  * @param other the instance against which the check is performed
  * @return <code>true</code>, if and only if structure and values of the instances are equal
  */
  public boolean equalsInstance(ExtInstance other) {
      if (!getClassType().equals(other.getClassType())) {
            return false;
      }
      if (!getObjectType().equals(other.getObjectType())) {
            return false;
      }
    // Cstics are matched by name. The length check together with each cstic matching by name makes
    // the comparison symmetric as long as names within each instance are unique.
    ExtCstic[] myCstics = getCstics();
    ExtCstic[] otherCstics = other.getCstics();
    if (myCstics.length != otherCstics.length) {
      return false;
    }
    HashMap otherNameToCstic = new HashMap(otherCstics.length);
    for (int i = 0; i < otherCstics.length; i++) {
      otherNameToCstic.put(otherCstics[i].getName(), otherCstics[i]);
    }
    for (int i = 0; i < myCstics.length; i++) {
      ExtCstic myCstic = myCstics[i];
      ExtCstic otherCstic = (ExtCstic) otherNameToCstic.get(myCstic.getName());
      if (otherCstic == null || !myCstic.equalsCstic(otherCstic)) {
        return false;
      }
    }
    return true;
  }
}
