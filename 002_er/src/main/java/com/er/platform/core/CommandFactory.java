/*
 * Declares only factory methods. Each takes no arguments and returns a builder for one kind of
 * platform operation, which the caller configures and then runs. Four methods return a bare
 * CommandBuilder<Boolean>, so their callers can only build or execute them and get a Boolean back.
 * The interface holds no state and adds no ordering rules between calls; any such rules belong to
 * the builders and to the implementation.
 */
package com.er.platform.core;

import com.er.platform.commands.GetMasterDataXlsxFileBuilder;
import com.er.platform.commands.GetMasterDataZipFileBuilder;
import com.er.platform.commands.GetSparqlSelectDataBuilder;
import com.er.platform.commands.GetSparqlSelectTripleBuilder;
import com.er.platform.commands.GetSqlSelectDataBuilder;
import com.er.platform.commands.GetSqlSelectTripleBuilder;
import com.er.platform.commands.GetVersionBuilder;
import com.er.platform.commands.SearchBuilder;
import com.er.platform.commands.SetSqlDataBuilder;
import com.er.platform.commands.SetVersionBuilder;
import com.er.platform.commands.UploadMasterDataXlsxFileBuilder;
import com.er.platform.commands.businessattributes.AddRelAttrValuesBuilder;
import com.er.platform.commands.businessattributes.GetAttributeClassificationBuilder;
import com.er.platform.commands.businessattributes.GetDataAttrInfoBuilder;
import com.er.platform.commands.businessattributes.GetDataAttrQueryBuilder;
import com.er.platform.commands.businessattributes.GetDataAttrRangeBuilder;
import com.er.platform.commands.businessattributes.GetDataAttrTypeBuilder;
import com.er.platform.commands.businessattributes.GetDataAttrValueBuilder;
import com.er.platform.commands.businessattributes.GetDataAttrValuesBuilder;
import com.er.platform.commands.businessattributes.GetDataAttrsBuilder;
import com.er.platform.commands.businessattributes.GetDefaultValueBuilder;
import com.er.platform.commands.businessattributes.GetMetaAttributeValueBuilder;
import com.er.platform.commands.businessattributes.GetMetaAttributesAndValueBuilder;
import com.er.platform.commands.businessattributes.GetRangeRelationAttributesBuilder;
import com.er.platform.commands.businessattributes.GetRelAttrInfoBuilder;
import com.er.platform.commands.businessattributes.GetRelAttrRangeBuilder;
import com.er.platform.commands.businessattributes.GetRelAttrValueBuilder;
import com.er.platform.commands.businessattributes.GetRelAttrValuesBuilder;
import com.er.platform.commands.businessattributes.GetRelAttrsBuilder;
import com.er.platform.commands.businessattributes.GetSubDataAttributesBuilder;
import com.er.platform.commands.businessattributes.GetSubRelationAttributesBuilder;
import com.er.platform.commands.businessattributes.SetDataAttrValuesBuilder;
import com.er.platform.commands.businessattributes.SetDefaultValuesBuilder;
import com.er.platform.commands.businessattributes.SetMetaAttrValuesBuilder;
import com.er.platform.commands.businessattributes.SetRelAttrValuesBuilder;
import com.er.platform.commands.businessobjects.ComputeReportBuilder;
import com.er.platform.commands.businessobjects.CreateObjectBuilder;
import com.er.platform.commands.businessobjects.DeleteObjectBuilder;
import com.er.platform.commands.businessobjects.GetBOCountForDatasetBuilder;
import com.er.platform.commands.businessobjects.GetExplanationBuilder;
import com.er.platform.commands.businessobjects.GetObjectsBuilder;
import com.er.platform.commands.businessobjects.GetTypesBuilder;
import com.er.platform.commands.businessobjects.HasTypesBuilder;
import com.er.platform.commands.businessobjects.LoadObjectsBuilder;
import com.er.platform.commands.businessobjects.ObjectExistsBuilder;
import com.er.platform.commands.businesstypes.AssignTypesBuilder;
import com.er.platform.commands.businesstypes.GetDomainTypesBuilder;
import com.er.platform.commands.businesstypes.GetRangeTypesBuilder;
import com.er.platform.commands.businesstypes.GetSubtypesBuilder;
import com.er.platform.commands.businesstypes.GetSupertypesBuilder;
import com.er.platform.commands.copy.CopyBusinessObjectCommandBuilder;
import com.er.platform.commands.sparql.GetDependentCalculationBuilder;
import com.er.platform.tools.DBInitBuilder;
import com.google.common.annotations.Beta;

/**
 * Has no default methods or constants, so an implementation must supply every method.
 */
public interface CommandFactory {

    SearchBuilder search();

    GetDataAttrsBuilder getDataAttrs();

    GetSubDataAttributesBuilder getSubDataAttrs();

    GetRelAttrsBuilder getRelAttrs();

    AddRelAttrValuesBuilder addRelAttrValues();

    AssignTypesBuilder assignTypes();

    GetTypesBuilder getTypes();

    HasTypesBuilder hasTypes();

    /**
     * Single-value variant; getRelAttrValues below hands out the builder for the plural form, and
     * getDataAttrValue and getDataAttrValues follow the same split.
     */
    GetRelAttrValueBuilder getRelAttrValue();

    GetRelAttrValuesBuilder getRelAttrValues();

    GetDataAttrValuesBuilder getDataAttrValues();

    GetSupertypesBuilder getSupertypes();

    SetVersionBuilder setVersion();

    GetVersionBuilder getVersion();

    /**
     * The method name differs from the builder type it returns, GetBOCountForDatasetBuilder, so
     * search by that type when looking for where the count is computed.
     */
    GetBOCountForDatasetBuilder datasetSize();

    GetRelAttrInfoBuilder getRelAttrInfo();

    GetDataAttrInfoBuilder getDataAttrInfo();

    GetSubtypesBuilder getSubtypes();

    /**
     * The method name is plural while the builder type, GetExplanationBuilder, is singular;
     * callers refer to it by the method name.
     */
    GetExplanationBuilder getExplanations();

    SetRelAttrValuesBuilder setRelAttrValues();

    GetRelAttrRangeBuilder getRelAttrRange();

    GetDataAttrRangeBuilder getDataAttrRange();

    /**
     * The method name differs from the builder type, GetRangeRelationAttributesBuilder, so search
     * by that type when tracing its use.
     */
    GetRangeRelationAttributesBuilder getRangeRelationshipAttributes();

    GetSubRelationAttributesBuilder getSubRelationAttrs();

    SetDataAttrValuesBuilder setDataAttrValues();

    GetDataAttrTypeBuilder getDataAttrType();

    /**
     * The wildcard type argument means callers cannot name the builder's type parameter, so any
     * value typed by it reaches them as an unknown type.
     */
    GetDefaultValueBuilder<?> getDefaultValues();

    SetDefaultValuesBuilder setDefaultValues();

    /**
     * Returned with a wildcard type argument like getDefaultValues, so callers cannot name the
     * builder's type parameter either.
     */
    GetDependentCalculationBuilder<?> getDepCalculations();

    GetSqlSelectDataBuilder getSqlSelectData();

    SetSqlDataBuilder setSqlData();

    GetSqlSelectTripleBuilder getSqlSelectTriple();

    GetSparqlSelectTripleBuilder getSparqlSelectTriple();

    GetSparqlSelectDataBuilder getSparqlSelectData();

    /**
     * Only the generic interface is exposed, so the caller can configure nothing beyond it: it
     * either builds the Command or calls execute() directly for the Boolean.
     */
    CommandBuilder<Boolean> simpleSparQlChain();

    CommandBuilder<Boolean> triggeredSparQLCalc();

    GetDomainTypesBuilder getRelAttrDomainTypes();

    GetRangeTypesBuilder getRelAttrRangeTypes();

    ObjectExistsBuilder objectExists();

    DeleteObjectBuilder deleteObject();

    GetObjectsBuilder getObjects();

    CreateObjectBuilder createObject();

    /**
     * The returned builder comes from the copy package and is named as a command builder, unlike
     * the plain Builder suffix of the others.
     */
    CopyBusinessObjectCommandBuilder copyObject();

    @Beta
    LoadObjectsBuilder load();

    GetDataAttrValueBuilder getDataAttrValue();

    GetMetaAttributeValueBuilder getMetaAttrValue();

    SetMetaAttrValuesBuilder setMetaAttrValues();

    GetAttributeClassificationBuilder classifyAttribute();

    GetMetaAttributesAndValueBuilder getMetaAttrAndValue();

    GetDataAttrQueryBuilder getDataAttrQuery();

    ComputeReportBuilder computeReport();

    /**
     * Unlike every other builder here, its type comes from the tools package rather than a
     * commands package.
     */
    DBInitBuilder dbInit();

    /**
     * Like simpleSparQlChain, only the generic CommandBuilder<Boolean> interface is exposed.
     */
    CommandBuilder<Boolean> enrich();

    CommandBuilder<Boolean> bufferedSparQlChain();

    /**
     * Upload exists only in XLSX form, while the two getters below offer the same master data as
     * XLSX or as a ZIP file.
     */
    UploadMasterDataXlsxFileBuilder uploadMasterDataXlsxFile();

    GetMasterDataXlsxFileBuilder getMasterDataXlsxFile();

    GetMasterDataZipFileBuilder getMasterDataZipFile();

}
