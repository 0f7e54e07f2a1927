/*
 * Maps lower-case file extensions to a document category name. A shared static map is filled once
 * when the class loads, and callers only ever get copies of it. gif, bmp, jpg and jpeg are Icon,
 * mp3 is Sound, o2c is O2C, and pdf and doc are Application.
 */
package com.sap.sce.front.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Maintains the mapping between file extension and document type
 */
public class DocumentTypes {
    public static final String GIF = "gif";
    public static final String BMP = "bmp";
    public static final String MP3 = "mp3";
    public static final String JPG = "jpg";
    public static final String JPEG = "jpeg";
    public static final String O2C = "o2c";
    public static final String PDF = "pdf";
    public static final String DOC = "doc";

    public static final String[] ICON_EXTENSIONS = 
        new String[]{GIF, BMP, JPG, JPEG};
    public static final String[] SOUND_EXTENSIONS = new String[]{MP3};
    public static final String[] O2C_EXTENSIONS = new String[]{O2C};
    public static final String[] APPLICATION_EXTENSIONS = 
        new String[]{PDF, DOC};

    public static final String ICON = "Icon";
    public static final String SOUND = "Sound";
    public static final String O2C_OBJECT = "O2C";
    public static final String APPLICATION = "Application";
    /**
     * Never put in the map, so a lookup of an unlisted extension, or of an upper-case one such as
     * "GIF", returns null.
     */
    public static final String UNKNOWN = "Unknown";
    
    private static Map _documentTypes = new HashMap();
    
    static {
        for (int i=0; i<ICON_EXTENSIONS.length; i++)
            _documentTypes.put(ICON_EXTENSIONS[i], ICON);
        for (int i=0; i<SOUND_EXTENSIONS.length; i++)
            _documentTypes.put(SOUND_EXTENSIONS[i], SOUND);
        for (int i=0; i<O2C_EXTENSIONS.length; i++)
            _documentTypes.put(O2C_EXTENSIONS[i], O2C_OBJECT);
        for (int i=0; i<APPLICATION_EXTENSIONS.length; i++)
            _documentTypes.put(APPLICATION_EXTENSIONS[i], APPLICATION);
    }
    
    /**
     * Private, so the class is used only through its static members.
     */
    private DocumentTypes() {}
    
    protected static Map getDocumentTypes() {
        // Returns a fresh copy on each call, so a caller's puts or removes never reach the shared
        // map.
        return new HashMap(_documentTypes);
    }
}
