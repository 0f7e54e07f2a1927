/*
 * Repository at a URL with a numeric id; looks up components by name and bindings by TypedName.
 */
package com.sap.vmc.classload;

import java.net.URL;

public interface ComponentRepository {

    public abstract URL getURL();

    public abstract int getId();

    public abstract Component getComponent(String itemName) throws Exception;

    public abstract Binding getBinding(TypedName bindingName) throws Exception;

    public abstract void refresh() ;
}
