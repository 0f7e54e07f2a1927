/*
 * Holds the shared logging category for document-processing components.
 */
package com.sap.spc.document;

import com.sap.tc.logging.Category;

public final class DocumentConstants  {

    public static final Category CATEGORY 		= Category.getCategory(Category.APPLICATIONS,"/AP/SPC/Document");
}
