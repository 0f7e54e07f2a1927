/*
 * Describes a component: its name, code source URL, timestamp and owning repository, a map of
 * bindings keyed by TypedName, and serializable shared data that can be reclaimed.
 */
package com.sap.vmc.classload;

import java.io.Serializable;
import java.net.URL;
import java.util.Map;

/**
 * A component; contains binding information and other data.
 */
public interface Component {

    public static final int MAX_NAMESPACE_LENGTH	= 	10;
    public static final int MAX_NAME_LENGTH 		=	30;

    public abstract String getName();

    public abstract URL getCodeSourceURL();

    public abstract long getTimeStamp();

    public abstract ComponentRepository getRepository();

    public abstract Map/*TypedName,Binding*/ getBindings();

    public abstract SharedData getSharedData();

    public static interface SharedData extends Serializable {

        public abstract void reclaim();
    }
}
