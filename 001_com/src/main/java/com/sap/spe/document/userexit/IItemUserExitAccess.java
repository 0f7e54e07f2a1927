/*
 * Item view for user exits: it reaches the document view and binds an attribute name to one value.
 */
package com.sap.spe.document.userexit;

import com.sap.spe.condmgnt.finding.IAttributeBinding;

public interface IItemUserExitAccess {
    IDocumentUserExitAccess getDocument();

    IAttributeBinding addAttributeBinding(String attributeName, String attributeValue);
}
