package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.i_case;
import com.sap.sce.kbrt.i_case_seq;

/**
 * Factory class for product-variants. Callers will ask this _singleton_-class to load
 * appropriate variant(s). Factory will delegate request to an appropriate component, the
 * concrete component will be chosen depending on the system property
 * {@code sce.ProductVariantReader}. If it is not present the ap_cfg_variant_reader_service
 * will be used; if the named component cannot be created, a dummy-component is used.
 *
 */
public class product_variant_reader {
    /**
     * Names the system property whose value is the class name of the reader implementation.
     */
    @SuppressWarnings("nls")
    private static String C_PRODUCTVARIANTREADER_IMPL = "sce.ProductVariantReader";

    /** logger for this class */
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(product_variant_reader.class
            .getName());

    /** delegator this singleton will forward all requests to */
    private static product_variant_reader_service service;

    /*
     * static initializer. Note that static-initializers are executed in sequential order,
     * so the sequence cannot be changed
     */
    static {
        // Each call reads the property and creates an implementation, so the first instance is
        // discarded and only the second is kept.
        service = initService();
        service = initService();
    }

    /** private constructor: hide convenience class */
    private product_variant_reader() {
    }

    /**
     * Try to load variants for the specified product. Delegates
     * {@code load_cases} to the configured component.
     *
     * @param logicalSystem
     *            where to load from
     * @param productId
     *            specifies product_id
     * @param productTyp
     *            specifies productTyp
     * @return first loaded product-variant, null if none was found
     */
    public static i_case load_case(final String logicalSystem, final String productId, final String productTyp) {
        // A null argument gives null without calling the service.
        if (productTyp == null || logicalSystem == null || productId == null) {
            return null;
        }

        final i_case_seq cases = service.load_cases(logicalSystem, productId, productTyp);
        // When the service returns null or an empty sequence, null is returned.
        if ((cases == null) || cases.length() == 0) {
            return null;
        }
        return (i_case) cases.first();
    }

    /**
     * Try to load variants for the specific kmat. Delegates {@code load_cases_of_kmat}
     * to the configured component.
     *
     * @param logicalSystem
     *            where to load from
     * @param KMatId
     *            specifies kmatId
     * @param kmatTyp
     *            specifies kmat-type
     * @return loaded product-variants, an empty sequence if an argument is null
     */
    public static i_case_seq load_cases_of_kmat(final String logicalSystem, final String KMatId, final String kmatTyp) {
        if (kmatTyp == null || logicalSystem == null || KMatId == null) {
            // A null argument gives the shared empty sequence instead of null.
            return c_case_seq_imp.C_EMPTY;
        }

        return service.load_cases_of_kmat(logicalSystem, KMatId, kmatTyp);
    }

    /**
     * Initialize delegate implementation. If there is no system property
     * C_PRODUCTVARIANTREADER_IMPL defined the ap_cfg_variant_reader_service is
     * returned. Otherwise, instance of defined class will be created and returned;
     * if that fails an empty variant return implementation is returned.
     *
     * @return implementation to be used, never null
     */
    private static product_variant_reader_service initService() {
        // + if there is no pvr_impl class name set -> return default implementation
        if (System.getProperties().get(C_PRODUCTVARIANTREADER_IMPL) == null) {
            return new ap_cfg_variant_reader_service();
        }
        try {
            // + get impl class and create it
            final String classForName = (String) System.getProperties().get(C_PRODUCTVARIANTREADER_IMPL);
            logging.debugT("initService", new Object[] { classForName });
            // The named class must have a public no-argument constructor. If the class cannot be
            // found, instantiated or accessed, a null reader is used instead.
            return (product_variant_reader_service) Class
                    .forName(classForName).newInstance();
        } catch (final InstantiationException e) {
            // + in case of exceptions, return null implementation
            logging.warningT("initService", new Object[] { "null_variant_reader_service" });
            return new null_variant_reader_service();
        } catch (final IllegalAccessException e) {
            logging.warningT("initService", new Object[] { "null_variant_reader_service" });
            return new null_variant_reader_service();
        } catch (final ClassNotFoundException e) {
            logging.warningT("initService", new Object[] { "null_variant_reader_service" });
            return new null_variant_reader_service();
        }
    }

}
