package com.er.platform.external.graph;

import com.er.platform.context.dataset.AbstractDataset;
import com.er.platform.context.dataset.DatasetAttribution;
import com.er.platform.context.dataset.DatasetBusinessObject;
import com.er.platform.context.dataset.DatasetBusinessType;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Predicate for filtering datasets that are already covered by an applied or another given dataset.
 */
public class EquivalentDatasetExists implements Predicate<AbstractDataset> {
	private static final Logger LOGGER = LoggerFactory.getLogger(EquivalentDatasetExists.class);

	private final Collection<AbstractDataset> allDataset;
	private final Collection<DatasetGraph> appliedDatasetGraphs;

	public EquivalentDatasetExists(final Collection<AbstractDataset> allDataset, final Collection<DatasetGraph> appliedDatasetGraphs) {
		this.allDataset = allDataset;
		this.appliedDatasetGraphs = appliedDatasetGraphs;

	}
	@Override
	public boolean apply(final AbstractDataset dataset) {
		// Do not create dependency to itself
		final Collection<AbstractDataset> otherDatasets = Collections2.filter(this.allDataset, Predicates.not(Predicates.equalTo(dataset)));
		// Matching is by id; when no applied graph has this id, contains is asked about null.
		if (this.appliedDatasetGraphs.contains(findGraphById(dataset.getId()))) {
			// If this dataset is already applied we ignore him already
			LOGGER.debug("Ignore dataset {} as it was applied earlier.", dataset);
			return true;
		}
		else if (dataset instanceof DatasetBusinessType && !((DatasetBusinessType)dataset).getObjectFilter().isEmpty()) {
			// If this is a dataset BT with an BO filter we search all BOs of the filter for BO datasets. If all BOs are
			// part of a BO datasets we ignore this dataset because the BT dependency is already covered
			final Set<BusinessObject> byBODatasetCoveredBos = Sets.newHashSet();
			for (final BusinessObject bo : ((DatasetBusinessType)dataset).getObjectFilter()) {
				// Search for BO dataset with same bo filter in applied datasets
				for (final DatasetGraph datasetGraph : this.appliedDatasetGraphs) {
					// A BO is covered either by an applied BO graph or by a pending BO dataset
					// among the others.
					if (datasetGraph.getDatasetType().equals(DatasetGraph.DatasetType.BO) && datasetGraph.getBusinessObjects().contains(bo)) {
						byBODatasetCoveredBos.add(bo);
					}
				}
				// Search for BO dataset with same bo filter in dataset filter
				for (final AbstractDataset otherDataset : otherDatasets) {
					if (otherDataset instanceof DatasetBusinessObject && ((DatasetBusinessObject)otherDataset).getBusinessObject().equals(bo)) {
						byBODatasetCoveredBos.add(bo);
					}
				}
			}
			// If all Bos are covered the BT dataset with its BO Filter is equivalent to an BO dataset which are already applied
			if (byBODatasetCoveredBos.containsAll(((DatasetBusinessType)dataset).getObjectFilter())) {
				LOGGER.debug("Ignore BT dataset {} as BOs {} covered by applied BO datasets.", dataset, byBODatasetCoveredBos);
				return true;
			}
		}
		// Not an else branch: a BT dataset whose filter was not fully covered falls through to the
		// later checks.
		if (dataset instanceof DatasetAttribution) {
			// If this is a Attribution its BTs are ignored when all of them are covered by attribution datasets
			final Set<BusinessType> byATTDatasetCoveredBTs = Sets.newHashSet();
			for (final BusinessType bt : ((DatasetAttribution)dataset).getBusinessTypes()) {
				// Search for ATTR datasets with same BT
				for (final DatasetGraph datasetGraph : this.appliedDatasetGraphs) {
					if (datasetGraph.getDatasetType().equals(DatasetGraph.DatasetType.ATTBT) && datasetGraph.getBusinessTypes().contains(bt)) {
						byATTDatasetCoveredBTs.add(bt);
					}
				}
				for (final AbstractDataset otherDataset : otherDatasets) {
					if (otherDataset instanceof DatasetAttribution && ((DatasetAttribution)otherDataset).getBusinessTypes().contains(bt)) {
						byATTDatasetCoveredBTs.add(bt);
					}
				}
			}
			// An attribution with no business types is always covered, since containsAll on an
			// empty set is true.
			if (byATTDatasetCoveredBTs.containsAll(((DatasetAttribution)dataset).getBusinessTypes())) {
				LOGGER.debug("Ignore ATTR dataset {} as BTs {} covered by applied ATTR datasets.", dataset, byATTDatasetCoveredBTs);
				return true;
			}
		}
		if (dataset instanceof DatasetBusinessObject) {
			// If this is BO it is ignored when its BT is covered by an attribution dataset
			for (final DatasetGraph datasetGraph : this.appliedDatasetGraphs) {
				// A single applied ATTBT graph, or another attribution dataset, holding this BO's
				// type is enough to ignore it.
				if (datasetGraph.getDatasetType().equals(DatasetGraph.DatasetType.ATTBT)
						&& datasetGraph.getBusinessTypes().contains(((DatasetBusinessObject)dataset).getBusinessType())) {
					LOGGER.debug("Ignore BO dataset {} as it is already" + "covered by applied ATTR datasets.", dataset);
					return true;
				}
			}
			for (final AbstractDataset otherDataset : otherDatasets) {
				if (otherDataset instanceof DatasetAttribution && ((DatasetAttribution)otherDataset).getBusinessTypes().contains(((DatasetBusinessObject)dataset).getBusinessType())) {
					LOGGER.debug("Ignore BO dataset {} as it is already" + "covered by applied ATTR datasets.", dataset);
					return true;
				}
			}
		}
		// A filtered BT dataset that was only partly covered still reaches this check.
		if (dataset instanceof DatasetBusinessType) {
			// If this is BT it is ignored when an attribution dataset covers that BT
			for (final DatasetGraph datasetGraph : this.appliedDatasetGraphs) {
				if (datasetGraph.getDatasetType().equals(DatasetGraph.DatasetType.ATTBT)
						&& datasetGraph.getBusinessTypes().contains(((DatasetBusinessType)dataset).getBusinessType())) {
					LOGGER.debug("Ignore BT dataset {} as it is already" + "covered by applied ATTR datasets.", dataset);
					return true;
				}
			}
			for (final AbstractDataset otherDataset : otherDatasets) {
				if (otherDataset instanceof DatasetAttribution && ((DatasetAttribution)otherDataset).getBusinessTypes().contains(((DatasetBusinessType)dataset).getBusinessType())) {
					LOGGER.debug("Ignore BT dataset {} as it is already" + "covered by applied ATTR datasets.", dataset);
					return true;
				}
			}
		}
		// The dataset is not covered and should be kept.
		return false;
	}
	/**
	 * Gets a dataset graph corresponding to given id or <code>null</code>.
	 *
	 * @param id  id of the desired dataset graph.
	 * @return desired dataset graph or <code>null</code>.
	 */
	private DatasetGraph findGraphById(final String id) {
		// Linear scan that returns the first graph with an equal id.
		for (final DatasetGraph subGraph : this.appliedDatasetGraphs) {
			if (subGraph.getId().equals(id)) {
				return subGraph;
			}
		}
		return null;
	}

}
