/*
 * Serializable pair of a class name and an argument object, both set once in the constructor and
 * returned unchanged by the getters.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IUserFunctionParam;

import java.io.Serializable;

public class UserFunctionParamImpl implements IUserFunctionParam<Serializable>, Serializable {

    /**
     * A fixed serial version keeps serialized instances readable after recompiling with the same
     * fields.
     */
    private static final long serialVersionUID = 1L;
    private String className;
    private Serializable obj;

    public UserFunctionParamImpl(String className, Serializable obj) {
        this.className = className;
        this.obj = obj;
    }

    public String getImplementingClassName() {
        return className;
    }

    public Serializable getUserArguments() {
        return obj;
    }
}
