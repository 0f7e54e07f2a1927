/*
 * Hands out command builders. Each method creates a new builder on every call and passes it the
 * PlatformContext given at construction, so all builders share that context and no builder is
 * reused. The ResourceLoader and LocationMapper are forwarded only to the few builders that take
 * them. The three fields are final and set once in the constructor.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.commands.businessattributes.AddRelAttrValuesBuilder;
import com.er.platform.commands.businessattributes.AddRelAttrValuesBuilderImpl;
import com.er.platform.commands.businessattributes.GetAttributeClassificationBuilder;
import com.er.platform.commands.businessattributes.GetAttributeClassificationBuilderImpl;
import com.er.platform.commands.businessattributes.GetDataAttrInfoBuilder;
import com.er.platform.commands.businessattributes.GetDataAttrQueryBuilder;
import com.er.platform.commands.businessattributes.GetDataAttrQueryBuilderImpl;
import com.er.platform.commands.businessattributes.GetDataAttrRangeBuilder;
import com.er.platform.commands.businessattributes.GetDataAttrRangeBuilderImpl;
import com.er.platform.commands.businessattributes.GetDataAttrTypeBuilder;
import com.er.platform.commands.businessattributes.GetDataAttrTypeBuilderImpl;
import com.er.platform.commands.businessattributes.GetDataAttrValueBuilder;
import com.er.platform.commands.businessattributes.GetDataAttrValueBuilderImpl;
import com.er.platform.commands.businessattributes.GetDataAttrValuesBuilder;
import com.er.platform.commands.businessattributes.GetDataAttrValuesBuilderImpl;
import com.er.platform.commands.businessattributes.GetDataAttrsBuilder;
import com.er.platform.commands.businessattributes.GetDataAttrsBuilderImpl;
import com.er.platform.commands.businessattributes.GetDefaultValueBuilder;
import com.er.platform.commands.businessattributes.GetDefaultValueBuilderImpl;
import com.er.platform.commands.businessattributes.GetMetaAttributeValueBuilder;
import com.er.platform.commands.businessattributes.GetMetaAttributeValueBuilderImpl;
import com.er.platform.commands.businessattributes.GetMetaAttributesAndValueBuilder;
import com.er.platform.commands.businessattributes.GetMetaAttributesAndValueBuilderImpl;
import com.er.platform.commands.businessattributes.GetRangeRelationAttributesBuilder;
import com.er.platform.commands.businessattributes.GetRangeRelationAttributesBuilderImpl;
import com.er.platform.commands.businessattributes.GetRelAttrInfoBuilder;
import com.er.platform.commands.businessattributes.GetRelAttrRangeBuilder;
import com.er.platform.commands.businessattributes.GetRelAttrRangeBuilderImpl;
import com.er.platform.commands.businessattributes.GetRelAttrValueBuilder;
import com.er.platform.commands.businessattributes.GetRelAttrValueBuilderImpl;
import com.er.platform.commands.businessattributes.GetRelAttrValuesBuilder;
import com.er.platform.commands.businessattributes.GetRelAttrValuesBuilderImpl;
import com.er.platform.commands.businessattributes.GetRelAttrsBuilder;
import com.er.platform.commands.businessattributes.GetRelAttrsBuilderImpl;
import com.er.platform.commands.businessattributes.GetSubDataAttributesBuilder;
import com.er.platform.commands.businessattributes.GetSubDataAttributesBuilderImpl;
import com.er.platform.commands.businessattributes.GetSubRelationAttributesBuilder;
import com.er.platform.commands.businessattributes.GetSubRelationAttributesBuilderImpl;
import com.er.platform.commands.businessattributes.SetDataAttrValuesBuilder;
import com.er.platform.commands.businessattributes.SetDataAttrValuesBuilderImpl;
import com.er.platform.commands.businessattributes.SetDefaultValuesBuilder;
import com.er.platform.commands.businessattributes.SetDefaultValuesBuilderImpl;
import com.er.platform.commands.businessattributes.SetMetaAttrValuesBuilder;
import com.er.platform.commands.businessattributes.SetMetaAttrValuesBuilderImpl;
import com.er.platform.commands.businessattributes.SetRelAttrValuesBuilder;
import com.er.platform.commands.businessattributes.SetRelAttrValuesBuilderImpl;
import com.er.platform.commands.businessattributes.info.GetDataAttrInfoBuilderImpl;
import com.er.platform.commands.businessattributes.info.GetRelAttrInfoBuilderImpl;
import com.er.platform.commands.businessobjects.ComputeReportBuilder;
import com.er.platform.commands.businessobjects.ComputeReportCommandBuilderImpl;
import com.er.platform.commands.businessobjects.CreateObjectBuilder;
import com.er.platform.commands.businessobjects.CreateObjectBuilderImpl;
import com.er.platform.commands.businessobjects.DeleteObjectBuilder;
import com.er.platform.commands.businessobjects.DeleteObjectBuilderImpl;
import com.er.platform.commands.businessobjects.GetBOCountForDatasetBuilder;
import com.er.platform.commands.businessobjects.GetBOCountForDatasetBuilderImpl;
import com.er.platform.commands.businessobjects.GetExplanationBuilder;
import com.er.platform.commands.businessobjects.GetExplanationBuilderImpl;
import com.er.platform.commands.businessobjects.GetObjectsBuilder;
import com.er.platform.commands.businessobjects.GetObjectsBuilderImpl;
import com.er.platform.commands.businessobjects.GetTypesBuilder;
import com.er.platform.commands.businessobjects.GetTypesBuilderImpl;
import com.er.platform.commands.businessobjects.HasTypesBuilder;
import com.er.platform.commands.businessobjects.HasTypesCommand;
import com.er.platform.commands.businessobjects.LoadObjectsBuilder;
import com.er.platform.commands.businessobjects.LoadObjectsBuilderImpl;
import com.er.platform.commands.businessobjects.ObjectExistsBuilder;
import com.er.platform.commands.businessobjects.ObjectExistsInDBBuilderImpl;
import com.er.platform.commands.businesstypes.AssignTypesBuilder;
import com.er.platform.commands.businesstypes.AssignTypesBuilderImpl;
import com.er.platform.commands.businesstypes.GetDomainTypesBuilder;
import com.er.platform.commands.businesstypes.GetDomainTypesBuilderImpl;
import com.er.platform.commands.businesstypes.GetRangeTypesBuilder;
import com.er.platform.commands.businesstypes.GetRangeTypesBuilderImpl;
import com.er.platform.commands.businesstypes.GetSubtypesBuilder;
import com.er.platform.commands.businesstypes.GetSubtypesBuilderImpl;
import com.er.platform.commands.businesstypes.GetSupertypesBuilder;
import com.er.platform.commands.businesstypes.GetSupertypesBuilderImpl;
import com.er.platform.commands.copy.CopyBusinessObjectCommandBuilder;
import com.er.platform.commands.copy.CopyBusinessObjectCommandBuilderImpl;
import com.er.platform.commands.sparql.BufferedSparqlChainBuilder;
import com.er.platform.commands.sparql.EnrichmentBuilder;
import com.er.platform.commands.sparql.GetDependentCalculationBuilder;
import com.er.platform.commands.sparql.GetDependentCalculationBuilderImpl;
import com.er.platform.commands.sparql.SimpleSparqlChainBuilder;
import com.er.platform.commands.sparql.TriggeredCalculationBuilder;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.CommandFactory;
import com.er.platform.internal.InvalidateCacheBuilder;
import com.er.platform.tools.DBInitBuilder;
import com.er.platform.tools.DBInitBuilderImpl;
import com.hp.hpl.jena.util.LocationMapper;

import org.springframework.core.io.ResourceLoader;

public final class CommandFactoryImpl implements CommandFactory {

    /**
     * Passed unchanged to every builder created here, so all of them see the same context
     * instance.
     */
    private final PlatformContext ctx;

    /**
     * Forwarded only to dbInit, the two master data file builders and uploadMasterDataXlsxFile.
     */
    private final ResourceLoader resourceLoader;

    /**
     * Forwarded only to getMasterDataXlsxFile and getMasterDataZipFile.
     */
    private final LocationMapper locationMapper;

    /**
     * Stores the collaborators as given; none of them is checked for null here.
     */
    public CommandFactoryImpl(PlatformContext ctx, ResourceLoader resourceLoader, LocationMapper locationMapper) {
        this.ctx = ctx;
        this.resourceLoader = resourceLoader;
        this.locationMapper = locationMapper;
    }

    /**
     * A new builder per call, so settings made on one builder never carry over into the next
     * request.
     */
    public AddRelAttrValuesBuilder addRelAttrValues() {
        return new AddRelAttrValuesBuilderImpl(ctx);
    }

    /**
     * Like most methods here, it passes only the context to its builder.
     */
    public AssignTypesBuilder assignTypes() {
        return new AssignTypesBuilderImpl(ctx);
    }

    @Override
    public AbstractCommandBuilder<Boolean> bufferedSparQlChain() {
        return new BufferedSparqlChainBuilder(ctx);
    }

    /**
     * The method name differs from the builder type; the instance returned is
     * GetAttributeClassificationBuilderImpl.
     */
    public GetAttributeClassificationBuilder classifyAttribute() {
        return new GetAttributeClassificationBuilderImpl(ctx);
    }

    /**
     * Backed by ComputeReportCommandBuilderImpl, whose class name, unlike most implementations
     * here, includes Command.
     */
    public ComputeReportBuilder computeReport() {
        return new ComputeReportCommandBuilderImpl(ctx);
    }

    /**
     * The implementation comes from the copy subpackage.
     */
    public CopyBusinessObjectCommandBuilder copyObject() {
        return new CopyBusinessObjectCommandBuilderImpl(ctx);
    }

    @Override
    public CreateObjectBuilder createObject() {
        return new CreateObjectBuilderImpl(ctx);
    }

    /**
     * Named datasetSize, but the builder created is GetBOCountForDatasetBuilderImpl.
     */
    public GetBOCountForDatasetBuilder datasetSize() {
        return new GetBOCountForDatasetBuilderImpl(ctx);
    }

    /**
     * Gets the resource loader as well as the context.
     */
    public DBInitBuilder dbInit() {
        return new DBInitBuilderImpl(ctx, resourceLoader);
    }

    public DeleteObjectBuilder deleteObject() {
        return new DeleteObjectBuilderImpl(ctx);
    }

    @Override
    public EnrichmentBuilder enrich() {
        return new EnrichmentBuilder(ctx);
    }

    @Override
    public GetDataAttrInfoBuilder getDataAttrInfo() {
        return new GetDataAttrInfoBuilderImpl(ctx);
    }

    @Override
    public GetDataAttrQueryBuilder getDataAttrQuery() {
        return new GetDataAttrQueryBuilderImpl(ctx);
    }

    @Override
    public GetDataAttrRangeBuilder getDataAttrRange() {
        return new GetDataAttrRangeBuilderImpl(ctx);
    }

    @Override
    public GetDataAttrsBuilder getDataAttrs() {
        return new GetDataAttrsBuilderImpl(ctx);
    }

    @Override
    public GetDataAttrTypeBuilder getDataAttrType() {
        return new GetDataAttrTypeBuilderImpl(ctx);
    }

    @Override
    public GetDataAttrValueBuilder getDataAttrValue() {
        return new GetDataAttrValueBuilderImpl(ctx);
    }

    @Override
    public GetDataAttrValuesBuilder getDataAttrValues() {
        return new GetDataAttrValuesBuilderImpl(ctx);
    }

    @Override
    public GetDefaultValueBuilder<?> getDefaultValues() {
        return new GetDefaultValueBuilderImpl(ctx);
    }

    @Override
    public GetDependentCalculationBuilder<?> getDepCalculations() {
        return new GetDependentCalculationBuilderImpl(ctx);
    }

    public GetExplanationBuilder getExplanations() {
        return new GetExplanationBuilderImpl(ctx);
    }

    /**
     * Gets the context, the resource loader and the location mapper, the full set of collaborators
     * held here.
     */
    public GetMasterDataXlsxFileBuilder getMasterDataXlsxFile() {
        return new GetMasterDataXlsxFileBuilderImpl(ctx, resourceLoader, locationMapper);
    }

    /**
     * Takes the same three collaborators as the xlsx variant; only the builder type differs.
     */
    public GetMasterDataZipFileBuilder getMasterDataZipFile() {
        return new GetMasterDataZipFileBuilderImpl(ctx, resourceLoader, locationMapper);
    }

    /**
     * A separate builder from getMetaAttrValue below, which returns a single meta attribute value
     * builder.
     */
    public GetMetaAttributesAndValueBuilder getMetaAttrAndValue() {
        return new GetMetaAttributesAndValueBuilderImpl(ctx);
    }

    @Override
    public GetMetaAttributeValueBuilder getMetaAttrValue() {
        return new GetMetaAttributeValueBuilderImpl(ctx);
    }

    @Override
    public GetObjectsBuilder getObjects() {
        return new GetObjectsBuilderImpl(ctx);
    }

    @Override
    public GetRangeRelationAttributesBuilder getRangeRelationshipAttributes() {
        return new GetRangeRelationAttributesBuilderImpl(ctx);
    }

    @Override
    public GetDomainTypesBuilder getRelAttrDomainTypes() {
        return new GetDomainTypesBuilderImpl(ctx);
    }

    @Override
    public GetRelAttrInfoBuilder getRelAttrInfo() {
        return new GetRelAttrInfoBuilderImpl(ctx);
    }

    @Override
    public GetRelAttrRangeBuilder getRelAttrRange() {
        return new GetRelAttrRangeBuilderImpl(ctx);
    }

    @Override
    public GetRangeTypesBuilder getRelAttrRangeTypes() {
        return new GetRangeTypesBuilderImpl(ctx);
    }

    @Override
    public GetRelAttrsBuilder getRelAttrs() {
        return new GetRelAttrsBuilderImpl(ctx);
    }

    @Override
    public GetRelAttrValueBuilder getRelAttrValue() {
        return new GetRelAttrValueBuilderImpl(ctx);
    }

    @Override
    public GetRelAttrValuesBuilder getRelAttrValues() {
        return new GetRelAttrValuesBuilderImpl(ctx);
    }

    public GetSparqlSelectDataBuilder getSparqlSelectData() {
        // This builder and the three SPARQL and SQL select builders below are classes of this same
        // package, so none of them is imported.
        return new GetSparqlSelectDataBuilderImpl(ctx);
    }

    @Override
    public GetSparqlSelectTripleBuilder getSparqlSelectTriple() {
        return new GetSparqlSelectTripleBuilderImpl(ctx);
    }

    @Override
    public GetSqlSelectDataBuilder getSqlSelectData() {
        return new GetSqlSelectDataBuilderImpl(ctx);
    }

    public GetSqlSelectTripleBuilder getSqlSelectTriple() {
        return new GetSqlSelectTripleBuilderImpl(ctx);
    }

    public GetSubDataAttributesBuilder getSubDataAttrs() {
        return new GetSubDataAttributesBuilderImpl(ctx);
    }

    public GetSubRelationAttributesBuilder getSubRelationAttrs() {
        return new GetSubRelationAttributesBuilderImpl(ctx);
    }

    @Override
    public GetSubtypesBuilder getSubtypes() {
        return new GetSubtypesBuilderImpl(ctx);
    }

    @Override
    public GetSupertypesBuilder getSupertypes() {
        return new GetSupertypesBuilderImpl(ctx);
    }

    @Override
    public GetTypesBuilder getTypes() {
        return new GetTypesBuilderImpl(ctx);
    }

    public GetVersionBuilder getVersion() {
        // Paired with setVersion below; both builders get only the context.
        return new GetVersionBuilderImpl(ctx);
    }

    @Override
    public HasTypesBuilder hasTypes() {
        // The only method that obtains its builder through a static factory,
        // HasTypesCommand.builder, instead of a constructor.
        return HasTypesCommand.builder(ctx);
    }

    public InvalidateCacheBuilder invalidateCache() {
        // The concrete class from the internal package is returned as is.
        return new InvalidateCacheBuilder(ctx);
    }

    @Override
    public LoadObjectsBuilder load() {
        // The short name load maps to LoadObjectsBuilderImpl.
        return new LoadObjectsBuilderImpl(ctx);
    }

    @Override
    public ObjectExistsBuilder objectExists() {
        // Backed by ObjectExistsInDBBuilderImpl.
        return new ObjectExistsInDBBuilderImpl(ctx);
    }

    public SearchBuilder search() {
        // The search builder is another class of this package.
        return new SearchBuilderImpl(ctx);
    }

    @Override
    public SetDataAttrValuesBuilder setDataAttrValues() {
        return new SetDataAttrValuesBuilderImpl(ctx);
    }

    @Override
    public SetDefaultValuesBuilder setDefaultValues() {
        return new SetDefaultValuesBuilderImpl(ctx);
    }

    public SetMetaAttrValuesBuilder setMetaAttrValues() {
        return new SetMetaAttrValuesBuilderImpl(ctx);
    }

    @Override
    public SetRelAttrValuesBuilder setRelAttrValues() {
        return new SetRelAttrValuesBuilderImpl(ctx);
    }

    public SetSqlDataBuilder setSqlData() {
        // Writes SQL data through a builder from this package, the write counterpart of the SQL
        // select builders.
        return new SetSqlDataBuilderImpl(ctx);
    }

    public SetVersionBuilder setVersion() {
        return new SetVersionBuilderImpl(ctx);
    }

    @Override
    public SimpleSparqlChainBuilder simpleSparQlChain() {
        // Like bufferedSparQlChain and triggeredSparQLCalc, it creates a concrete sparql class
        // with no Impl suffix.
        return new SimpleSparqlChainBuilder(ctx);
    }

    @Override
    public TriggeredCalculationBuilder triggeredSparQLCalc() {
        // The concrete builder is created and returned directly.
        return new TriggeredCalculationBuilder(ctx);
    }

    public UploadMasterDataXlsxFileBuilder uploadMasterDataXlsxFile() {
        // Gets the resource loader but not the location mapper, unlike the two master data
        // download builders.
        return new UploadMasterDataXlsxFileBuilderImpl(ctx, resourceLoader);
    }

}
