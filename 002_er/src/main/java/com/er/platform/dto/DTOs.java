/*
 * Reads single typed meta values from attribute DTOs and business object DTOs. Each named accessor
 * picks one vocabulary meta attribute and an expected class, then delegates to a
 * getSingleMetaDataValue overload. The overload finds the right meta map and passes it to the
 * private helper, which keeps only values of the expected class and answers present only when
 * exactly one remains. Absent therefore covers several cases alike: a missing DTO or map, a
 * missing entry, no value of the type, and several values.
 */
package com.er.platform.dto;

import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.vocabulary.Platform;
import com.er.platform.vocabulary.PlatformExt;
import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;

import java.util.List;
import java.util.Map;

public final class DTOs {

    /**
     * The comment, label and custom label accessors each expect exactly one String value for their
     * meta attribute.
     */
    public static Optional<String> getComment(AbstractBusinessAttributeDTO<?, ?> attributeDTO) {
        return getSingleMetaDataValue(attributeDTO, PlatformExt.comment, String.class);
    }

    public static Optional<String> getComment(BusinessObjectDTO businessObjectDTO) {
        return getSingleMetaDataValue(businessObjectDTO, PlatformExt.comment, String.class);
    }

    public static Optional<String> getCustomLabel(AbstractBusinessAttributeDTO<?, ?> attributeDTO) {
        return getSingleMetaDataValue(attributeDTO, Platform.customLabel, String.class);
    }

    public static Optional<String> getCustomLabel(BusinessObjectDTO businessObjectDTO) {
        return getSingleMetaDataValue(businessObjectDTO, Platform.customLabel, String.class);
    }

    public static Optional<String> getLabel(AbstractBusinessAttributeDTO<?, ?> attributeDTO) {
        return getSingleMetaDataValue(attributeDTO, PlatformExt.label, String.class);
    }

    public static Optional<String> getLabel(BusinessObjectDTO businessObjectDTO) {
        return getSingleMetaDataValue(businessObjectDTO, PlatformExt.label, String.class);
    }

    /**
     * Sequence ids must be stored as Integer; a Long or String value is filtered out and yields
     * absent.
     */
    public static Optional<Integer> getSequenceId(AbstractBusinessAttributeDTO<?, ?> attributeDTO) {
        return getSingleMetaDataValue(attributeDTO, Platform.sequenceID, Integer.class);
    }

    public static Optional<Integer> getSequenceId(BusinessObjectDTO businessObjectDTO) {
        return getSingleMetaDataValue(businessObjectDTO, Platform.sequenceID, Integer.class);
    }

    /**
     * Attribute DTOs are themselves MetaDTOs, so their own getData() map is searched; a null DTO
     * gives absent.
     */
    public static <R> Optional<R> getSingleMetaDataValue(AbstractBusinessAttributeDTO<?, ?> attributeDTO,
                                                         BusinessMetaAttribute metaAttribute, Class<R> clazz) {
        if (attributeDTO == null) {
            return Optional.absent();
        }
        return getSingleMetaDataValue(metaAttribute, clazz, attributeDTO.getData());
    }

    /**
     * Example with Boolean.class: [true] gives true, and ["yes", true] also gives true because the
     * string is filtered out first; [true, false] or [] gives absent.
     */
    private static <R> Optional<R> getSingleMetaDataValue(BusinessMetaAttribute metaAttribute, Class<R> clazz,
                                                          Map<BusinessMetaAttribute, List<?>> metaData) {
        if (metaData == null) {
            return Optional.absent();
        }
        List<?> metaDataValues = metaData.get(metaAttribute);
        if (metaDataValues == null) {
            return Optional.absent();
        }
        // filter(clazz) keeps only instances of clazz, so null entries and values of other types
        // are dropped before counting.
        List<R> rs = FluentIterable.from(metaDataValues).filter(clazz).toList();
        return rs.size() == 1 ? Optional.<R>of(rs.get(0)) : Optional.<R>absent();
    }

    /**
     * Business object DTOs keep meta data in a separate MetaDTO, so its data map is searched; a
     * null meta gives absent.
     */
    public static <R> Optional<R> getSingleMetaDataValue(BusinessObjectDTO businessObjectDTO,
                                                         BusinessMetaAttribute metaAttribute, Class<R> clazz) {
        MetaDTO meta = businessObjectDTO.getMeta();
        if (meta == null) {
            return Optional.absent();
        }
        return getSingleMetaDataValue(metaAttribute, clazz, meta.getData());
    }

    /**
     * Flag accessors return absent rather than false when the flag is unset, which leaves the
     * default to the caller.
     */
    public static Optional<Boolean> isDeleteAllowed(BusinessObjectDTO businessObjectDTO) {
        return getSingleMetaDataValue(businessObjectDTO, Platform.deleteAllowed, Boolean.class);
    }

    public static Optional<Boolean> isEnumerable(AbstractBusinessAttributeDTO<?, ?> attributeDTO) {
        return getSingleMetaDataValue(attributeDTO, Platform.enumerable, Boolean.class);
    }

    public static Optional<Boolean> isHidden(AbstractBusinessAttributeDTO<?, ?> attributeDTO) {
        return getSingleMetaDataValue(attributeDTO, Platform.hidden, Boolean.class);
    }

    public static Optional<Boolean> isMandatory(AbstractBusinessAttributeDTO<?, ?> attributeDTO) {
        return getSingleMetaDataValue(attributeDTO, Platform.mandatory, Boolean.class);
    }

    public static Optional<Boolean> isReadOnly(AbstractBusinessAttributeDTO<?, ?> attributeDTO) {
        return getSingleMetaDataValue(attributeDTO, Platform.readOnly, Boolean.class);
    }

    public static Optional<Boolean> isReadOnly(BusinessObjectDTO businessObjectDTO) {
        return getSingleMetaDataValue(businessObjectDTO, Platform.readOnly, Boolean.class);
    }

    /**
     * Generic form of the attribute overload; it treats any attribute DTO subtype the same way.
     */
    public static <A extends AbstractBusinessAttributeDTO<?, ?>> Optional<Boolean> isSynchronizeAllowed(
        A attributeDTO) {
        return getSingleMetaDataValue(attributeDTO, Platform.synchronizeAllowed, Boolean.class);
    }

    public static Optional<Boolean> isSynchronizeAllowed(BusinessObjectDTO businessObjectDTO) {
        return getSingleMetaDataValue(businessObjectDTO, Platform.synchronizeAllowed, Boolean.class);
    }
}
