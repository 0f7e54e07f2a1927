/*
 * Keeps a table from each instance type to the characteristics whose values are instances of that
 * type. registerInstance and unregisterInstance pick out an instance's TYPE_CLASS characteristics
 * and add or remove them. Each change stores a freshly built array rather than editing the old
 * one.
 */
package com.sap.sce.front.base;

import java.util.Hashtable;

class CsticAdtManager implements SceConstants {
  private Hashtable _list; // instance type -> array of cstics

  CsticAdtManager() {
    _list = new Hashtable();
  }

  void registerInstance(Instance inst) {
    Cstic[] cstics = inst.getCstics();
    for (int i = 0; i < cstics.length; i++)
      // value type 7: cstics whose values are instances
      if (cstics[i].getType().getValueType() == TYPE_CLASS)
        _registerCstic(cstics[i]);
  }

  void unregisterInstance(Instance inst) {
    Cstic[] cstics = inst.getCstics();
    for (int i = 0; i < cstics.length; i++)
      if (cstics[i].getType().getValueType() == TYPE_CLASS)
        _unregisterCstic(cstics[i]);
  }
  
  private void _registerCstic(Cstic cstic) {
    InstanceType type = cstic.getType().getValueInstanceType();
    // The key is the value instance type of the characteristic, not the type of the instance that
    // owns it.
    Object obj = _list.get(type);
    if (obj == null)
      _list.put(type, new Cstic[] {cstic});
    else {
      Cstic[] cstics = (Cstic[])obj;
      // The array grows by exactly one, and duplicates are not checked, so registering the same
      // instance twice stores its characteristics twice.
      Cstic[] newCstics = new Cstic[cstics.length + 1];
      for (int i = 0; i < cstics.length; i++)
        newCstics[i] = cstics[i];
      newCstics[cstics.length] = cstic;
      _list.put(type, newCstics);
    }
  }

  private void _unregisterCstic(Cstic cstic) {
    InstanceType type = cstic.getType().getValueInstanceType();
    Cstic[] cstics = (Cstic[])_list.get(type);
    if (cstics != null) {
      // An array with one entry is dropped from the table entirely, so a type with no
      // characteristics left has no key.
      if (cstics.length == 1)
        _list.remove(type);
      else {
        Cstic[] newCstics = new Cstic[cstics.length - 1];
        int j = 0;
        for (int i = 0; i < cstics.length; i++)
          if (cstics[i] != cstic)
            newCstics[j++] = cstics[i];
        _list.put(type, newCstics);
      }
    }
  }
}
