/*
 * Tracks which business objects are active, each with a collection of business types. The types
 * are used to answer whether any active object has a given type.
 */
package com.er.platform.context;

import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ActiveObjectsManager {
    private final Map<BusinessObject, Collection<BusinessType>> activeObjects = new HashMap<BusinessObject, Collection<BusinessType>>();

    public void addActiveObject(BusinessObject activeObject, Collection<BusinessType> types) {
        // Adding the same object again replaces its earlier type collection instead of merging the
        // two.
        activeObjects.put(activeObject, types);
    }

    public void clearActiveObjects() {
        activeObjects.clear();
    }

    public boolean isActive(BusinessObject businessObject) {
        return activeObjects.containsKey(businessObject);
    }

    public boolean isActive(BusinessType businessType) {
        // Scans the types of every active object, so the cost grows with the number of objects and
        // types.
        for (Collection<BusinessType> types : activeObjects.values()) {
            if (types.contains(businessType)) {
                return true;
            }
        }

        return false;
    }
}
