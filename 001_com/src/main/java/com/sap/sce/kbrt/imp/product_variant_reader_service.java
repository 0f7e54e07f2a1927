package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.i_case_seq;

/**
 * Service for product variants. Concrete implementations for a product-variant service
 * need to implement this interface.
 *
 */
public interface product_variant_reader_service {

    /**
     * Reads product-variants associated with given logical system, product and type.
     *
     * @param logicalSystem
     *            system to read from
     * @param kmat
     *            product to read
     * @param kmat_type
     *            type of product
     *
     * @return all-variants
     */
    i_case_seq load_cases(final String logicalSystem, final String kmat, final String kmat_type);

    /**
     * Reads product-variants associated with given logical system, kmat and type.
     *
     * @param logicalSystem
     *            system to read from
     * @param kmat
     *            kmat to read
     * @param kmat_type
     *            type of kmat
     *
     * @return all-variants
     */
    i_case_seq load_cases_of_kmat(final String logicalSystem, final String kmat, final String kmat_type);
}
