/*
 * Resolves OTR long texts by key, with optional named arguments in a Map and positional arguments
 * in an Object[]. Subclasses implement only two lookups: the key-only getLongText and the
 * three-argument getLongText(key, Map, Object[]). Every other overload is final and forwards to
 * the three-argument one. Each forwarder fills in the inherited static emptyMap or emptyObjArr for
 * whatever the caller omitted. Those two objects are shared by all instances, so a change to
 * either would show in every later call.
 */
package com.sap.vmc.internationalization;

import java.util.Map;

/**
 * The abstract base class responsible for retrieving OTR text resources.
 */
public abstract class OtrTextResource extends TextResource {

    // methods 'getLongText(...)'

    public abstract String getLongText(String key);

    /**
     * Positional-only overloads pass the shared emptyMap rather than null, so an implementation
     * receives a Map even when the caller gives no named arguments.
     */
    public final String getLongText(String key, Object[] args) {
        return getLongText(key, emptyMap, args);
    }

    public final String getLongText(String key, Object arg0) {
        return getLongText(key, emptyMap, new Object[] {arg0});
    }

    /**
     * The int is boxed so that the int overloads reach the abstract method through the same
     * Object[] path as the Object overloads; for example, getLongText("k", 7) arrives as args
     * {Integer 7}.
     */
    public final String getLongText(String key, int arg0) {
        return getLongText(key, emptyMap, 
			new Object[] {new Integer(arg0)});
    }

    public final String getLongText(String key, int arg0, 
            int arg1) {
        return getLongText(key, emptyMap, 
			new Object[] {new Integer(arg0), new Integer(arg1)});
    }

    public final String getLongText(String key, int arg0, 
            int arg1, int arg2) {
        return getLongText(key, emptyMap, 
			new Object[] {new Integer(arg0), new Integer(arg1), 
						  new Integer(arg2)});
    }

    public final String getLongText(String key, int arg0, 
            int arg1, int arg2, int arg3) {
        return getLongText(key, emptyMap, 
			new Object[] {
				new Integer(arg0), new Integer(arg1), 
				new Integer(arg2), new Integer(arg3)});
    }

    public final String getLongText(String key, Object arg0, 
			Object arg1) {
        return getLongText(key, emptyMap, new Object[] {arg0, arg1});
    }

    public final String getLongText(String key, Object arg0, 
            Object arg1, Object arg2) {
        return getLongText(key, emptyMap, new Object[] {arg0, arg1, arg2});
    }

    public final String getLongText(String key, Object arg0, 
            Object arg1, Object arg2, Object arg3) {
        return getLongText(key, emptyMap, new Object[] {arg0, arg1, arg2, arg3});
    }

    /**
     * Named-only calls pass the zero-length emptyObjArr rather than null, so an implementation
     * sees args.length == 0 instead of a missing array.
     */
    public final String getLongText(String key, Map string_args) {
        return getLongText(key, string_args, emptyObjArr);
    }

    /**
     * Every final overload in this class funnels into this method. Array order matches parameter
     * order, so arg0 is always at index 0.
     */
    public abstract String getLongText(String key, Map string_args, Object[] args);

    public final String getLongText(String key, Map string_args, Object arg0) {
        return getLongText(key, string_args, new Object[] {arg0});
    }

    /**
     * Combines the caller's named arguments with one boxed int, giving the array {Integer arg0}.
     */
    public final String getLongText(String key, Map string_args, 
            int arg0) {
        return getLongText(key, string_args, new Object[] {new Integer(arg0)});
    }

    public final String getLongText(String key, Map string_args, 
            int arg0, int arg1) {
        return getLongText(key, string_args, 
			new Object[] {new Integer(arg0), new Integer(arg1)});
    }

    public final String getLongText(String key, Map string_args, 
            int arg0, int arg1, int arg2) {
        return getLongText(key, string_args, 
			new Object[] {new Integer(arg0), new Integer(arg1), 
						  new Integer(arg2)});
    }

    public final String getLongText(String key, Map string_args, 
            int arg0, int arg1, int arg2, int arg3) {
        return getLongText(key, string_args, 
			new Object[] { 
				new Integer(arg0), new Integer(arg1), 
				new Integer(arg2), new Integer(arg3)});
    }

    public final String getLongText(String key, Map string_args, Object arg0, 
             Object arg1) {
        return getLongText(key, string_args, new Object[] {arg0, arg1});
    }

    public final String getLongText(String key, Map string_args, Object arg0, 
         Object arg1, Object arg2) {
        return getLongText(key, string_args, new Object[] {arg0, arg1, arg2});
    }

    public final String getLongText(String key, Map string_args, Object arg0, 
		 Object arg1, Object arg2, Object arg3) {
        return getLongText(key, string_args, new Object[] {arg0, arg1, arg2, arg3});
    }


}
