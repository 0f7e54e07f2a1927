/*
 * Parses a filter expression and marks filterable classes, and later their cstics and facets, as
 * filtered. parse splits the expression into groups joined by " AND ", each of the form
 * class:cstic:facet. For each group it matches the class patterns against the classes from the
 * FilterManager through FilteredList, flags classes as included or excluded, stores the cstic and
 * facet patterns on included ones, and pushes both down to subclasses. applyCsticFilter later
 * turns a class's stored cstic patterns into filtered flags on its cstics, and
 * applyCsticFacetFilter does the same for each cstic's facets using the parent class's facet
 * patterns. Filtered flags on classes last across groups and calls, while the already-flagged mark
 * is reset after each group.
 */
package com.sap.custdev.projects.fbs.slc.fltr;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.fltr.ifc.FilterManager;
import com.sap.custdev.projects.fbs.slc.fltr.ifc.FilterableClass;
import com.sap.custdev.projects.fbs.slc.fltr.ifc.FilterableCstic;
import com.sap.custdev.projects.fbs.slc.fltr.ifc.FilterableFacet;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FilterParser implements IIPCConstants {
	
	public static final String COMP_Filter_Parser = FilterParser.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(COMP_Filter_Parser);
	
	/**
	 * Supplies the full class list that each group's class patterns are matched against.
	 */
	private FilterManager fltrMgr;

	public FilterParser(FilterManager fltrMgr) {
		super();
		this.fltrMgr = fltrMgr;
	}

	/**
	 * Null or empty input leaves every class untouched. Groups are handled one after another, so a
	 * class filtered by an earlier group stays filtered when a later group excludes it, because
	 * updateCollection skips excluded classes that are already filtered.
	 */
	public void parse(String filterPatternExpr) {
		if (DataUtil.isNullorEmpty(filterPatternExpr)) {
			return;
		}

		// The separator is the literal text " AND " with spaces, so "A and B" stays a single
		// group.
		String[] grpTokenizer = filterPatternExpr.split(" AND ");
		if (null == grpTokenizer) {
			return;
		}

		for (int i = 0; i < grpTokenizer.length; i++) {

			String filterPattern = grpTokenizer[i];

			if (null == filterPattern) {
				continue;
			}

			filterPattern = filterPattern.trim();

			// segments are <class>:<cstic>:<facet>
			String[] segmentTokenizer = filterPattern.split(":");

			String classPatternExp = null;
			String csticPatternExp = null;
			String facetPatternExp = null;

			// Only the first three segments are kept. A group without a second or third segment
			// leaves those patterns null, which addToCsticList and addToFacetList ignore. For
			// "K.*:C1|C2:F1" the class pattern is K.*, the cstic patterns are C1 and C2, and the
			// facet pattern is F1.
			for (int j = 0; j < segmentTokenizer.length; j++) {

				switch (j) {
				case 0:
					classPatternExp = segmentTokenizer[j].trim();
					break;
				case 1:
					csticPatternExp = segmentTokenizer[j].trim();
					break;
				case 2:
					facetPatternExp = segmentTokenizer[j].trim();
					break;
				default:
					break;
				}
			}

			// Null when no class was flagged in this group.
			Collection<FilterableClass> classCollection = prepareClassList(
					classPatternExp, csticPatternExp, facetPatternExp);

			if (null != classCollection && !classCollection.isEmpty()) {
				Set<FilterableClass> classSet = new HashSet<FilterableClass>();
				for (FilterableClass currClass : classCollection) {
					// Only classes included by this group, which are both flagged and filtered,
					// pass their state on to subclasses; excluded ones are skipped.
					if (!currClass.isAlreadyFlagged() || !currClass.isFiltered()) {
						continue;
					}

					List<FilterableClass> subClasses = null;
					if (null != currClass) {
						subClasses = currClass.getSubClasses();
						flagAllSubclasses(currClass, subClasses, classSet);
					}
				}
			}

			// Resetting the already-flagged mark lets the next group treat every class as unseen;
			// the filtered flag and stored patterns are kept.
			if (null != classCollection) {
				for (FilterableClass currClass : classCollection) {
					currClass.setAlreadyFlagged(false);
				}
				classCollection.clear();
			}
		}

	}

	/**
	 * Recursively copies the parent's filtered flag and its cstic and facet patterns into
	 * descendants not flagged by the current group. A subclass flagged in this group is not
	 * overwritten: if filtered it only gains the parent's patterns, if excluded it is left as is.
	 * In both cases the walk stops there, so its own subclasses are reached only when it is
	 * handled as an included class itself.
	 */
	private void flagAllSubclasses(FilterableClass parentClass,
			List<FilterableClass> subClasses, Set<FilterableClass> classSet) {
		if (DataUtil.isNullorEmpty(subClasses)) {
			return;
		}

		for (FilterableClass subClass : subClasses) {

			if (!subClass.isAlreadyFlagged()) {

				subClass.setFiltered(parentClass.isFiltered());

				setCsticPattern(subClass, parentClass.getCsticPattern());

				setCsticFacePattern(subClass, parentClass.getCsticFacetPattern());

				List<FilterableClass> subList = subClass.getSubClasses();
				flagAllSubclasses(subClass, subList, classSet);

			} else {
				if (subClass.isFiltered()) {
					setCsticPattern(subClass, parentClass.getCsticPattern());

					setCsticFacePattern(subClass, parentClass
							.getCsticFacetPattern());
				}
			}

		}

	}

	/**
	 * Adds each of the given facet patterns to the class; a null or empty list adds nothing.
	 */
	private void setCsticFacePattern(FilterableClass currClass,
			List<String> csticFacetPattern) {
		if (!DataUtil.isNullorEmpty(csticFacetPattern)) {
			for (String regEx : csticFacetPattern) {
				currClass.addCsticFacetPattern(regEx);
			}
		}

	}

	/**
	 * Adds each of the given cstic patterns to the class; a null or empty list adds nothing.
	 */
	private void setCsticPattern(FilterableClass currClass,
			List<String> csticPattern) {
		if (!DataUtil.isNullorEmpty(csticPattern)) {
			for (String regEx : csticPattern) {
				currClass.addCsticPattern(regEx);
			}
		}

	}

	/**
	 * Splits the class expression on '|' into include and exclude patterns and combines each side
	 * into one regex. For "A.*|^AB.*" the include side is A.* and the exclude side is AB.*, so AB1
	 * ends up excluded and A2 included. A side with no entries combines to null, which matches
	 * nothing.
	 */
	private Collection<FilterableClass> prepareClassList(String classExp,
			String csticExp, String facetExp) {
		String[] elementTokenizer = classExp.split("\\|");

		List<String> includeList = new LinkedList<String>();
		List<String> excludeList = new LinkedList<String>();

		for (int i = 0; i < elementTokenizer.length; i++) {

			String regEx = elementTokenizer[i];

			if (null != regEx) {
				regEx = regEx.trim();
			}

			// a leading '^' marks a class pattern to exclude
			if (null != regEx && regEx.startsWith("^")) {
				regEx = regEx.substring(1);
				excludeList.add(regEx);
			} else {
				includeList.add(regEx);
			}
		}

		String excludeExp = combineRegEx(excludeList, "|");
		String includeExp = combineRegEx(includeList, "|");
		return processClassList(includeExp, excludeExp, csticExp, facetExp,
				null);
	}

	/**
	 * Exclusion is applied before inclusion, and excluded classes are removed from the included
	 * list, so a class matching both sides ends up excluded. The only caller passes a null
	 * collection, and updateCollection creates the set on first use.
	 */
	private Collection<FilterableClass> processClassList(String includeExp,
			String excludeExp, String csticExp, String facetExp,
			Collection<FilterableClass> classCollection) {

		List<FilterableClass> classList = fltrMgr.getFilterableClasses();

		if (null != classList) {

			FilteredList<FilterableClass> fClassList = new FilteredList<FilterableClass>(
					classList, excludeExp, new KeyProviderImpl());
			List<FilterableClass> excludedClasses = fClassList
					.getFilteredList();

			if (!DataUtil.isNullorEmpty(excludedClasses)) {

				for (FilterableClass currClass : excludedClasses) {
					classCollection = updateCollection(false, currClass,
							csticExp, facetExp, classCollection);
				}

			}

			fClassList = new FilteredList<FilterableClass>(classList,
					includeExp, new KeyProviderImpl());
			List<FilterableClass> includedClasses = fClassList
					.getFilteredList();

			if (!DataUtil.isNullorEmpty(includedClasses)) {

				if (!DataUtil.isNullorEmpty(excludedClasses)) {
					includedClasses.removeAll(excludedClasses);
				}

				for (FilterableClass currClass : includedClasses) {
					classCollection = updateCollection(true, currClass,
							csticExp, facetExp, classCollection);

				}

			}

		}

		return classCollection;
	}

	/**
	 * Records one matched class in the per-group set and updates its state, returning the set and
	 * creating it when it is null.
	 */
	private Collection<FilterableClass> updateCollection(boolean isIncluded,
			FilterableClass fltrClass, String csticExp, String facetExp,
			Collection<FilterableClass> classCollection) {

		if (null == fltrClass) {
			return classCollection;
		}

		if (null == classCollection) {
			classCollection = new HashSet<FilterableClass>();
		}

		// A class already seen in this group, such as a duplicate in the matched list, changes
		// only when included: it gains the patterns and becomes filtered.
		if (classCollection.contains(fltrClass)) {

			if (fltrClass.isFiltered() && isIncluded) {
				addToCsticList(fltrClass, csticExp);
				addToFacetList(fltrClass, facetExp);
			}

			if (!fltrClass.isFiltered() && isIncluded) {
				addToCsticList(fltrClass, csticExp);
				addToFacetList(fltrClass, facetExp);
				fltrClass.setFiltered(true);
			}

		} else {
			// A new class is taken unless it is being excluded while already filtered. Included
			// classes get this group's patterns; excluded ones lose any stored patterns and become
			// unfiltered.
			if (!fltrClass.isFiltered() || isIncluded) {
				fltrClass.setAlreadyFlagged(true);
				fltrClass.setFiltered(isIncluded);
				if (isIncluded) {
					addToCsticList(fltrClass, csticExp);
					addToFacetList(fltrClass, facetExp);
				} else {
					fltrClass.clearCsticPattern();
					fltrClass.clearCsticFacetPattern();
				}
				classCollection.add(fltrClass);
			}
		}

		return classCollection;
	}

	/**
	 * Joins the patterns, each anchored with '$', into one word-bounded
	 * alternation; returns null for a null or empty list.
	 */
	public static String combineRegEx(List<String> regExList, String delim) {
		String singleExp = null;
		if (!DataUtil.isNullorEmpty(regExList)) {

			StringBuffer buf = new StringBuffer();
			int listSize = regExList.size();

			if (listSize > 0) {
				buf.append(getRegEx(regExList.get(0)));

				for (int i = 1; i < listSize; i++) {
					buf.append(delim);
					buf.append(getRegEx(regExList.get(i)));
				}
			}

			// For ["A.*", "B$"] this gives \b(A.*$|B$)\w*\b. Under String.matches the whole key
			// must match one alternative, and the word boundaries mean a key that starts or ends
			// with a non-word character does not match.
			singleExp = String.format("\\b(%s)\\w*\\b", buf.toString());
		}
		return singleExp;

	}

	/**
	 * Anchors a pattern to the end of the key unless it already ends with '$'; trailing spaces are
	 * ignored in that check.
	 */
	private static String getRegEx(String string) {
		if (null != string && !string.trim().endsWith("$")) {
			return string + "$";
		}
		return string;
	}

	/**
	 * Splits on '|' and adds each trimmed cstic pattern; null or empty input adds nothing.
	 */
	private void addToCsticList(FilterableClass fltrClass, String csticExp) {
		if (!DataUtil.isNullorEmpty(csticExp)) {
			String[] elementTokenizer = csticExp.split("\\|");
			for (int i = 0; i < elementTokenizer.length; i++) {
				String regEx = elementTokenizer[i].trim();
				fltrClass.addCsticPattern(regEx);
			}
		}
	}

	/**
	 * Splits on '|' and adds each trimmed facet pattern; null or empty input adds nothing.
	 */
	private void addToFacetList(FilterableClass fltrClass, String facetExp) {
		if (!DataUtil.isNullorEmpty(facetExp)) {
			String[] elementTokenizer = facetExp.split("\\|");
			if (null != elementTokenizer) {
				for (int i = 0; i < elementTokenizer.length; i++) {
					String facetName = elementTokenizer[i].trim();
					fltrClass.addCsticFacetPattern(facetName);
				}
			}
		}
	}

	/**
	 * Runs only while the class is not cstic ready. Every cstic is first unfiltered and marked
	 * facet-unready, so applyCsticFacetFilter evaluates its facets again afterwards. Then the
	 * cstics whose key matches any stored pattern become filtered; with no stored patterns all
	 * cstics end unfiltered.
	 */
	public void applyCsticFilter(FilterableClass fltrClass) {

		if (!fltrClass.isCsticReady()) {

			List<FilterableCstic> csticList = fltrClass.getFilterableCstics();
			List<String> csticPattern = fltrClass.getCsticPattern();

			for (FilterableCstic cstic : csticList) {
				cstic.setFiltered(false);
				cstic.setFacetReady(false);
			}

			if (null != csticList && !DataUtil.isNullorEmpty(csticPattern)) {

				String compRegEx = combineRegEx(csticPattern, "|");

				FilteredList<FilterableCstic> fCsticList = new FilteredList<FilterableCstic>(
						csticList, compRegEx, new KeyProviderImpl());

				List<FilterableCstic> filteredList = fCsticList
						.getFilteredList();

				if (null != filteredList && !filteredList.isEmpty()) {
					Iterator<FilterableCstic> itrKbCstic = filteredList
							.iterator();

					while (itrKbCstic.hasNext()) {
						FilterableCstic currCstic = itrKbCstic.next();
						currCstic.setFiltered(true);

					}
				}
			}

			// Marking the class ready and clearing its patterns makes later calls return at once
			// while the class stays ready.
			fltrClass.setCsticReady(true);
			fltrClass.clearCsticPattern();
		}
	}

	/**
	 * Runs once per cstic; the parent's facet patterns are cleared once every cstic of the class
	 * is facet ready.
	 */
	public void applyCsticFacetFilter(FilterableCstic cstic,
			FilterableClass parentClass) {
		if (null != cstic && null != parentClass && !cstic.isFacetReady()) {

			List<FilterableFacet> facetList = cstic.getFilterableFacets();
			List<String> facetPattern = parentClass.getCsticFacetPattern();

			// Facets that do not match keep their current filtered flag; only matches are set.
			if (null != facetList && !DataUtil.isNullorEmpty(facetPattern)) {

				String compRegEx = combineRegEx(facetPattern, "|");

				FilteredList<FilterableFacet> fList = new FilteredList<FilterableFacet>(
						facetList, compRegEx, new KeyProviderImpl());

				List<FilterableFacet> filteredList = fList.getFilteredList();

				if (null != filteredList && !filteredList.isEmpty()) {
					Iterator<FilterableFacet> itrKbCstic = filteredList
							.iterator();

					while (itrKbCstic.hasNext()) {
						FilterableFacet currFacet = itrKbCstic.next();
						currFacet.setFiltered(true);

					}
				}
			}

			cstic.setFacetReady(true);
			// The facet patterns stay until the last cstic is processed. With cstics C1 and C2,
			// the call for C1 keeps them for C2, and the call for C2 clears them.
			if (allFacetsReady(parentClass)) {
				parentClass.clearCsticFacetPattern();
			}
		}
	}

	/**
	 * A class whose cstic list is null counts as ready.
	 */
	private boolean allFacetsReady(FilterableClass fltrClass) {
		List<FilterableCstic> csticList = fltrClass.getFilterableCstics();
		if (null != csticList) {
			for (FilterableCstic currCstic : csticList) {
				if (!currCstic.isFacetReady()) {
					return false;
				}
			}
		}
		return true;
	}
}
