/*
 * Decides once, when the class loads, which runtime the code runs in and exposes the result
 * through three static flags. If the runtimeEnvironment system property is set, it chooses hybris,
 * standalone or nwas directly. Otherwise a HYBRIS_BIN_DIR system property marks hybris, and the
 * JVM vendor property decides the nwas flag. The JUnit flag comes separately from an environment
 * variable.
 */
package com.sap.custdev.projects.fbs.slc.logging;

public class ServerUtil {

    private static final String Netweaver_JVM_Vendor = "SAP AG";
    private static final String JVM_SYSTEM_PROPERTY = "java.vm.vendor";
    private static final String HYBRIS_BIN_DIR = "HYBRIS_BIN_DIR";

    private final static String runtimeEnvJunit = "ssc.test.environment";

   private static boolean isHybris = false;
    private static boolean isNWAS= true;
    private static boolean isJUNIT= false;

    static {
	// True only when the ssc.test.environment environment variable equals local_erp, ignoring
	// case; a missing variable gives false.
	isJUNIT ="local_erp".equalsIgnoreCase(System.getenv(runtimeEnvJunit));
        String runtimeEnvironment = System.getProperty("runtimeEnvironment");
        // An unrecognized runtimeEnvironment value leaves the defaults in place: nwas true, hybris
        // false.
        if (runtimeEnvironment != null) {
            if (runtimeEnvironment.equals("hybris")) {
                isHybris = true;
                isNWAS = false;
            } else if (runtimeEnvironment.equals("standalone")) {
                isHybris = false;
                isNWAS = false;
            } else if (runtimeEnvironment.equals("nwas")) {
                isHybris = false;
                isNWAS = true;
            }
        }else {
            String hybrisDir = System.getProperty(HYBRIS_BIN_DIR);
            if(hybrisDir!=null){
                isHybris = true;
            }
            String jvmVendorName = System.getProperty(JVM_SYSTEM_PROPERTY);
            // A missing or empty vendor, or one equal to the constant ignoring case, keeps nwas
            // true, so in this branch hybris and nwas can both be true.
            if (jvmVendorName != null && !jvmVendorName.equalsIgnoreCase("") && !jvmVendorName.equalsIgnoreCase(Netweaver_JVM_Vendor)) {
                isNWAS = false;
            } else {
                isNWAS = true;
            }
        }
    }

    
    public static boolean isNWAS() {
        return isNWAS;
    }

    
 public static boolean isJUNIT() {
        return isJUNIT;
    }

   
    public static boolean isHybris() {
        return isHybris;
    }
 

}
