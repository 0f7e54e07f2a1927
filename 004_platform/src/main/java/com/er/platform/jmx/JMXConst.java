/*
 * Defines the JMX folder paths as string arrays, with each level built from the one above by
 * compose. The constants must stay in this order, since each one reads the previous one during
 * initialization.
 */
package com.er.platform.jmx;

/**
 * These are the JMX folder structures for the ISS platform MBeans
 */
public class JMXConst {

    /**
     * Returns a new array one element longer than path with folder appended, leaving path
     * unchanged. For example, {ISS} plus Platform gives {ISS, Platform}.
     */
    private static String[] compose(String[] path, String folder) {
        String[] result = new String[path.length + 1];
        for (int i = 0; i < path.length; i++) {
            result[i] = path[i];
        }
        result[result.length - 1] = folder;
        return result;
    }

    public static final String[] FOLDER_LEVEL_00_ISS = {"ISS"};
    public static final String[] FOLDER_LEVEL_01_PLATFORM = compose(FOLDER_LEVEL_00_ISS, "Platform");
    public static final String[] FOLDER_LEVEL_02_SSC = compose(FOLDER_LEVEL_01_PLATFORM, "SSC");
    public static final String[] FOLDER_LEVEL_03_CACHES = compose(FOLDER_LEVEL_02_SSC, "SSCCaches");

}
