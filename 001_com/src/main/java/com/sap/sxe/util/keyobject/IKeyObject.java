/*
 * Objects with a name, a string form and a settable default language.
 */
package com.sap.sxe.util.keyobject;

public interface IKeyObject {

    public String toString();

    public String getName();
    
    public void setDefaultLanguage(String language);
}
