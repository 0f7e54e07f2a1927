package com.er.platform.tools;

import com.er.platform.context.ContextModelFactory;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.LocationMapper;
import com.hp.hpl.jena.util.iterator.Filter;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ResourceLoader;

public class OntToXlsxConverter {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(OntToXlsxConverter.class);

	private final Map<String, String> namespaces = Maps.newHashMap();

	/*Convert an XSSFCell to String*/
	private String cellToString(XSSFCell cell) throws IOException {
		int type;
		Object result = null;
		type = cell.getCellType();
		switch (type) {
			case XSSFCell.CELL_TYPE_NUMERIC :
				result = cell.getNumericCellValue();
				break;
			case XSSFCell.CELL_TYPE_STRING :
				result = cell.getStringCellValue();
				break;
			default :
				// Only numeric and string cells are supported. Any other cell type ends the whole
				// workbook build through the IOException handler, which makes createWorkBook
				// return null.
				throw new IOException("This type of cell is not supported");
		}
		return result.toString();
	}

	public void convert(String cmisRoot,ResourceLoader resourceLoader){
		this.toXlsx(this.read(resourceLoader), cmisRoot);

	}

	private void createLinks(XSSFSheet sheet, Map<String, List<String>> linkContents, CreationHelper createHelper,
		CellStyle content_hlink_style) throws IOException {
		/*Get the number of rows and columns of the input excel file*/
		int rowNum, columnNum;
		rowNum = sheet.getLastRowNum();
		XSSFRow xssfRow = sheet.getRow(0);
		if (xssfRow == null) {
			xssfRow = sheet.createRow(0);
		}
		columnNum = xssfRow.getLastCellNum();

		// Row 0 is the header and column 0 is the individual's own URI, so both are skipped. Only
		// cells that refer to other individuals become links.
		for (int i = 1; i <= rowNum; i++) {
			/*Read each Row*/
			XSSFRow row = sheet.getRow(i);
			// The column count comes from row 0. Every row has one cell per header column because
			// of the padding, so getCell does not return null here. On the NameSpace sheet, row 0
			// has two cells, so only column 1 is read.
			for (int j = 1; j < columnNum; j++) {
				/*Read each cell*/
				XSSFCell cell = row.getCell(j);
				/*Search for matched String and make links*/
				String cellContent = this.cellToString(cell);
				// The address is quoted so that sheet names containing spaces or punctuation still
				// resolve. For example, 'Person'!A5.
				if ((cellContent != null && !cellContent.isEmpty()) && linkContents.containsKey(cellContent) == true) {
					List<String> info = linkContents.get(cellContent);
					String sheetName = info.get(0);
					String position = info.get(1);
					Hyperlink theLink = createHelper.createHyperlink(Hyperlink.LINK_DOCUMENT);
					// Built from the entry stored by createWorkBook: index 0 is the sheet name,
					// index 1 is the cell position.
					theLink.setAddress("\'" + sheetName + "\'!" + position);
					cell.setHyperlink(theLink);
					cell.setCellStyle(content_hlink_style);
				}

			}
		}
	}


	/**
	 * Writes the collected namespaces and their prefixes into the given sheet.
	 * @param nameSpaceSheet
	 */
	private void createNamespaceSheet(XSSFSheet nameSpaceSheet) {
		int rowCount = 0;
		for (String key : namespaces.keySet()) {
			int bodyCellCount = 0;
			// One row per namespace, holding the namespace in column A and its prefix in column B.
			// The row order follows the HashMap iteration order.
			XSSFRow bodyRow = nameSpaceSheet.createRow(rowCount);
			XSSFCell cell0 = bodyRow.createCell(bodyCellCount, XSSFCell.CELL_TYPE_STRING);
			XSSFCell cell1 = bodyRow.createCell(bodyCellCount += 1, XSSFCell.CELL_TYPE_STRING);
			cell0.setCellValue(key);
			cell1.setCellValue(namespaces.get(key));
			rowCount++;

		}
		for (int i = 0; i < 2; i++) {
			nameSpaceSheet.autoSizeColumn(i);
		}

	}


	private XSSFWorkbook createWorkBook(Map<OntClass, Map<Individual, Map<Property, Set<Statement>>>> dataStructure) {
		XSSFWorkbook workbook = new XSSFWorkbook();
		CreationHelper createHelper = workbook.getCreationHelper();
		// Generate Overview sheet
		XSSFSheet masterSheet = workbook.createSheet("Overview");
		XSSFRow masterSheetRow = masterSheet.createRow(0);
		XSSFCell masterSheetCell = masterSheetRow.createCell(0, XSSFCell.CELL_TYPE_STRING);
		// row and column of "Types"
		masterSheetCell.setCellValue("Types");

		// generate NameSpace sheet and it's hyperlink
		XSSFRow namespaceSheetRow = masterSheet.createRow(1);
		XSSFCell namespaceSheetCell = namespaceSheetRow.createCell(0, XSSFCell.CELL_TYPE_STRING);
		// row and column of "NameSpace"
		namespaceSheetCell.setCellValue("NameSpace");

		XSSFSheet nameSpaceSheet = workbook.createSheet("NameSpace");
		createNamespaceSheet(nameSpaceSheet);
		// Create style for hyper link
		CellStyle hlink_style = workbook.createCellStyle();
		Font hlink_font = workbook.createFont();
		hlink_font.setUnderline(Font.U_SINGLE);
		hlink_font.setColor(IndexedColors.BLUE.getIndex());
		hlink_style.setFont(hlink_font);
		// Hyper links

		Hyperlink nameSpaceLink = createHelper.createHyperlink(Hyperlink.LINK_DOCUMENT);
		// The NameSpace sheet has no header row, so A1 is its first entry.
		nameSpaceLink.setAddress("\'NameSpace\'!A1");

		namespaceSheetCell.setHyperlink(nameSpaceLink);
		namespaceSheetCell.setCellStyle(hlink_style);

		// key: The actual content in cell (namespace alias plus local name of an individual)
		// is used to write the links in the sheet for each type
		// value: A list of strings, which contains "SheetName" and position(such as "A2"...)
		// of the links.
		Map<String, List<String>> linkContents = new HashMap<String, List<String>>();
		// 2 means that the row "0" is the title rows and "1" is namespace.
		int masterSheetRows = 2;

		// Any IOException, in practice from cellToString, discards the whole workbook and returns
		// null. Callers then fail on write.
		try {


			// Classes are sorted by URI so that the sheet order and the Overview order are stable.
			// A class without a URI, such as an anonymous one, has a null URI, and compareTo would
			// throw a NullPointerException.
			List<Map.Entry<OntClass, Map<Individual, Map<Property, Set<Statement>>>>> classList = Lists.newArrayList(dataStructure.entrySet());
			Collections.sort(classList, new Comparator<Map.Entry<OntClass, Map<Individual, Map<Property, Set<Statement>>>>>() {
				@Override
				public int compare(Map.Entry<OntClass, Map<Individual, Map<Property, Set<Statement>>>> o1,
						Map.Entry<OntClass, Map<Individual, Map<Property, Set<Statement>>>> o2) {
					return o1.getKey().getURI().compareTo(o2.getKey().getURI());
				}
			});
			// iterate over classes (= sheets in the workbook)
			for(Map.Entry<OntClass, Map<Individual, Map<Property, Set<Statement>>>> classes : classList) {
				
				List<String> head = Lists.newArrayList();
				
				// the final output structure: the header row followed by one row per individual
				List<List<String>> outputStructure = Lists.newArrayList();

				Map<Property, Integer> propPositionIndex = Maps.newHashMap();

				// get a map of all properties and their largest number of values
				Map<Property, Integer> lengthPerProp = getMaxLength(classes.getValue());
				//get a list from the key set
				List<Property> sortedProperties = Lists.newArrayList(lengthPerProp.keySet());
				// Sheet names are the local names of classes, numbered when the name is already taken
				String className = ConverterUtils.getLocalName(classes.getKey());
				String baseClassName = className;
				for (int suffix = 2; workbook.getSheet(className) != null; suffix++) {
					className = baseClassName + "_" + suffix;
				}
				// sort properties
				Collections.sort(sortedProperties, new Comparator<Property>() {
					@Override
					public int compare(Property o1, Property o2) {
						return o1.getURI().compareTo(o2.getURI());
					}
				});


				head.add("URI");
				int currentHeaderIndex = 0;
				// Each property gets as many header columns as the largest number of values any
				// individual of the class has for it. For example, if one individual has 3 labels
				// and another has 1, "label" is written three times, and every row reserves three
				// label cells.
				for(Property property : sortedProperties) {
					for(int i = 0; i < lengthPerProp.get(property); i++) {
						head.add(ConverterUtils.getLocalName(property));
						currentHeaderIndex ++;
					}
					// Stores the last column index owned by this property, counting "URI" as
					// column 0. For example, with properties a (2 slots) and b (1 slot), a ends at
					// 2 and b ends at 3. The padding loop below relies on this end index.
					propPositionIndex.put(property, currentHeaderIndex);
				}

				// Row 0 of every class sheet is this header: "URI" in column 0, then one column
				// per property value slot.
				outputStructure.add(head);

				List<Map.Entry<Individual, Map<Property, Set<Statement>>>> indivList = Lists.newArrayList(classes.getValue().entrySet());

				Collections.sort(indivList, new Comparator<Map.Entry<Individual, Map<Property, Set<Statement>>>>() {
					@Override
					public int compare(Map.Entry<Individual, Map<Property, Set<Statement>>> o1,
							Map.Entry<Individual, Map<Property, Set<Statement>>> o2) {
						// Individuals are ordered by how many distinct properties they have,
						// fewest first, not by URI. Individuals with equal counts keep their order
						// from the HashMap, so that order is not fixed between runs.
						return (o1.getValue().size() - o2.getValue().size());
					}
				});

				// The header is in row 0, so the first individual lands in row index 1. Hyperlink
				// addresses are 1-based, so the counter is incremented before use: that first
				// individual is addressed as "A2".
				int rowIndicator = 1;
				// iterate over all individuals for the current class
				for(Map.Entry<Individual, Map<Property, Set<Statement>>> individuals : indivList) {
					
					List<String> row = Lists.newArrayList();
					row.add(nameSpaceToAlias(ConverterUtils.getNamespace(individuals.getKey()))
							+ ConverterUtils.getLocalName(individuals.getKey()));
					outputStructure.add(row);

					rowIndicator ++;
					// Generate the content of the first cell of this row in the final output structure.
					// This content will be searched for when creating the links
					String firstCell = (nameSpaceToAlias(ConverterUtils.getNamespace(individuals.getKey())) + ConverterUtils.getLocalName(individuals.getKey()));
					List<String> temp = new ArrayList<String>();
					// Write the name of each sheet into the list "temp"
					temp.add(className);
					// Write the position of the first cell of this row, which is the target of the link
					// For example, row number 5 of the sheet gives the position A5
					temp.add("A" + rowIndicator);
					// Write into the the map
					linkContents.put(firstCell, temp);

					// The name is misleading: this is a column index, not a row index. It starts
					// at 1 because column 0 holds the individual's URI.
					int currentRowIndex = 1;
					for(Property property : sortedProperties) {
						// if there are statements for the current property, add it to the row
						if(individuals.getValue().get(property) != null) {
							List<Statement> statements = Lists.newArrayList(individuals.getValue().get(property));

							Collections.sort(statements, new Comparator<Statement>() {
								@Override
								public int compare(Statement o1, Statement o2) {
									// Literals are placed before resources. Resources, including
									// blank nodes, are ordered by their string form.
									if(o1.getObject().isLiteral() != o2.getObject().isLiteral()){
										return o1.getObject().isLiteral() ? -1 : 1;
									}
									if(o1.getObject().isLiteral()){
										Literal ol1 = o1.getObject().asLiteral();
										Literal ol2 = o2.getObject().asLiteral();
										// Literals are ordered by datatype URI, then language,
										// then lexical form, all concatenated into one string.
										return (ol1.getDatatypeURI() + ol1.getLanguage() + o1.getString())
												.compareTo(ol2.getDatatypeURI() + ol2.getLanguage() + o2.getString());
									} else {
										return  o1.getObject().toString().compareTo(o2.getObject().toString());
									}
								}
							});

							for(Statement statement : statements) {
								if(statement.getObject().isLiteral()) {
									// check if there is a data type set, if not, write default string to excel
									if (statement.getObject().asLiteral().getDatatype() != null) {
										row.add(statement.getObject().asLiteral().getString());
									} else {
										row.add(statement.getObject().asLiteral()
												.toString());
									}
								} else {
									row.add(nameSpaceToAlias(ConverterUtils.getNamespace(statement.getObject().asResource()))
											+ ConverterUtils.getLocalName(statement.getObject().asResource()));
								}
								currentRowIndex ++;
							}						
						}
						//in order to align the columns, if there are more columns for this individual, have a look at the end position
						// of this property
						// and fill it out with empty values until
						int endpposition = propPositionIndex.get(property).intValue();
						// Pads the row with empty strings up to this property's end column, so the
						// next property always starts in the same column in every row. An
						// individual with no statements for the property gets only empty cells
						// here.
						while(currentRowIndex <= endpposition) {
							row.add("");
							currentRowIndex++;
						}
					}
				}


				// create a new sheet for the current class
				XSSFSheet sheet = workbook.createSheet(className);
				LOGGER.debug("the created sheetName is: " + className);
				// Add classes for "Overview" sheet
				masterSheetRow = masterSheet.createRow(masterSheetRows);
				masterSheetCell = masterSheetRow.createCell(0, XSSFCell.CELL_TYPE_STRING);
				masterSheetCell.setCellValue(className);
				// Generate hyper links for "Overview" sheet
				Hyperlink link = createHelper.createHyperlink(Hyperlink.LINK_DOCUMENT);
				link.setAddress("\'" + className + "\'" + "!" + "A1");
				masterSheetCell.setHyperlink(link);
				masterSheetCell.setCellStyle(hlink_style);
				masterSheetRows++;


				int rowCount = 0;

				// make cells
				for (List<String> csvRow : outputStructure) {
					int bodyCellCount = 0;
					XSSFRow bodyRow = sheet.createRow(rowCount);
					for (String value : csvRow) {
						XSSFCell cell = bodyRow.createCell(bodyCellCount, XSSFCell.CELL_TYPE_STRING);
						cell.setCellValue(value);
						bodyCellCount++;
					}
					rowCount++;
				}

				// automatically size columns
				for(int i = 0 ;i < head.size() ;i ++){
					sheet.autoSizeColumn(i);
				}
				
			}


			// in every sheet listed in the Overview sheet, link cells naming an individual to the row of that individual
			CellStyle content_hlink_style = workbook.createCellStyle();
			Font content_hlink_font = workbook.createFont();
			content_hlink_font.setUnderline(Font.U_SINGLE);
			content_hlink_font.setColor(IndexedColors.BLUE.getIndex());
			content_hlink_style.setFont(content_hlink_font);

			// Sheet 0 is Overview because it is created first. Row 0 holds the "Types" title, so
			// the loop starts at 1. Row 1 names the NameSpace sheet, so createLinks also runs over
			// it.
			XSSFSheet sheet_Overview = workbook.getSheetAt(0);

			int rowNum;
			rowNum = sheet_Overview.getLastRowNum();

			for (int i = 1; i <= rowNum; i++) {
				XSSFRow row_Overview = sheet_Overview.getRow(i);
				XSSFCell sheetIndicator = row_Overview.getCell(0);
				// Sheet lookup relies on the Overview cell text being exactly the class local name
				// used for the sheet.
				XSSFSheet sheet = workbook.getSheet(cellToString(sheetIndicator));
				createLinks(sheet, linkContents, createHelper, content_hlink_style);
			}

			
		} catch (IOException e) {
			LOGGER.error("create XSSFWorkbook failed", e);
			return null;
		}
		return workbook;
	}


	private Set<Property> getAllProperties(OntModel targetModel, Individual individual){
		Set<Property> propList = Sets.newHashSet();
		Iterator<Statement> statIt = targetModel.listStatements(individual, null, (Resource)null);
		while(statIt.hasNext()){
			propList.add(statIt.next().getPredicate());
		}
		return propList;
	}


	
	public Map<Property, Integer> getMaxLength(Map<Individual, Map<Property, Set<Statement>>> ds) {
		HashMap<Property, Integer> lentghMap = Maps.newHashMap();

		for(Map.Entry<Individual, Map<Property, Set<Statement>>> ind :ds.entrySet()) {
			for(Map.Entry<Property, Set<Statement>> entry : ind.getValue().entrySet()) {
				// Keeps the largest value count seen per property across all individuals of one
				// class. This count sets the number of header columns.
				if( !lentghMap.containsKey(entry.getKey()) || (lentghMap.get(entry.getKey()) < entry.getValue().size())) {
					lentghMap.put(entry.getKey(),entry.getValue().size());
					LOGGER.debug("Max length of {} set to {}",entry.getKey(),entry.getValue().size());
				}
			}
		}
		return lentghMap;
	}


	/**
	 * Find all URI implementations in the locationMapper
	 * @param locMapper LocationMapper to search for valid URIs
	 * @return a list of URI Strings
	 */
	private List<String> getUrisToImport(LocationMapper locMapper) {
		Iterator<String> entries = locMapper.listAltEntries();
		List<String> uris = new ArrayList<String>();
		while (entries.hasNext()) {
			String uri = entries.next();
			// Only location-mapper entries ending in "-implementation.owl" are read as data models.
			if (uri.endsWith("-implementation.owl")) {
				uris.add(uri);
			}
		}
		return uris;
	}

	/**
	 * Converts namespaces to an alias. Wraps it into & prefix and semicolon postfix.
	 * @param namespace . The namespace.
	 * @return the alias, or the namespace itself if no prefix is known for it.
	 */
	private final String nameSpaceToAlias (final String namespace) {
		// Unknown namespaces are written unchanged. Known ones become "&prefix;", which is
		// followed directly by the local name.
		if (namespaces.get(namespace) == null) {
			return namespace;
		} else {
			return "&" + namespaces.get(namespace) + ";";
		}
	}

	/**
	 * Reads data from a static model after adding all schema models as sub-models.
	 * @param staticModel . The model.
	 * @param resourceLoader . The resource loader to create document managers.
	 * @param locMapper . The location mapper; replaced by the one loaded from the configuration.
	 * @return a data structure with all the importable individuals from <code>staticModel</code>
	 */
	public Map<OntClass, Map<Individual, Map<Property, Set<Statement>>>> read(OntModel staticModel,ResourceLoader resourceLoader,LocationMapper locMapper) {
		Map<OntClass, Map<Individual, Map<Property, Set<Statement>>>> dataStructure = Maps.newHashMap();
		// The parameter passed in is ignored: the mapper is always reloaded from the fixed
		// configuration path.
		locMapper = ContextModelFactory.createLocationMapper(resourceLoader, "cmis:/conf/location-mapping.n3");
		OntDocumentManager documentManager = ContextModelFactory.createDocumentManager(resourceLoader, locMapper);
		Iterator<String> uris = locMapper.listAltEntries();
		while (uris.hasNext()) {
			String uri = uris.next();
			// Every mapped entry containing "-schema" is attached as a sub-model, so its classes
			// become visible to readIndividuals.
			if (uri.contains("-schema")) {
				staticModel.addSubModel(ContextModelFactory.createRawModel(documentManager, uri));
			}
		}
		readIndividuals(dataStructure,staticModel);
		return dataStructure;
	}

	public Map<OntClass, Map<Individual, Map<Property, Set<Statement>>>> read(ResourceLoader resourceLoader) {
		Map<OntClass, Map<Individual, Map<Property, Set<Statement>>>> dataStructure = Maps.newHashMap();
		LocationMapper locMapper = ContextModelFactory.createLocationMapper(resourceLoader, "cmis:/conf/location-mapping.n3");
		OntDocumentManager documentManager = ContextModelFactory.createDocumentManager(resourceLoader, locMapper);
		List<String> targetUris = getUrisToImport(locMapper);
		for(String targetUri : targetUris) {
			LOGGER.debug("Importing {}", targetUri);
			try {
				OntModel targetModel = ContextModelFactory.createRawModel(documentManager, targetUri);
				readIndividuals(dataStructure, targetModel);
			} catch (Exception e) {
				LOGGER.warn("Failed to read targetUri {}", targetUri);
			}
		}
		return dataStructure;
	}
	private void readIndividuals(Map<OntClass, Map<Individual, Map<Property, Set<Statement>>>> dataStructure, OntModel targetModel){

		// collect the namespaces of the current target model, mapped to their prefixes
		for(Map.Entry<String, String> entry : targetModel.getNsPrefixMap().entrySet()){
			// The prefix map is inverted to map namespace to prefix. If two prefixes share one
			// namespace, the one seen last wins across all models read.
			namespaces.put(entry.getValue(), entry.getKey());
		}
		Iterator<OntClass> cIt = targetModel.listClasses();
		while(cIt.hasNext()) {
			OntClass c = cIt.next();
			LOGGER.debug("Found class {}", c.toString());
			// only the individuals typed in the read ontology itself, not those of its imports
			Iterator<Individual> indIt = targetModel.listIndividuals(c).filterKeep(new Filter<Individual>() {
				@Override
				public boolean accept(Individual ind) {
					return targetModel.getBaseModel().contains(ind, RDF.type, c);
				}
			});
			while(indIt.hasNext()){
				Individual ind = indIt.next();
				Set<Property> properties = getAllProperties(targetModel, ind);
				//only add individuals with properties
				if(properties.size() > 0) {
					Map<Individual, Map<Property, Set<Statement>>> indSet;
					if(dataStructure.containsKey(c)) {
						indSet = dataStructure.get(c);
					} else {
						indSet = Maps.newHashMap();
						dataStructure.put(c, indSet);
					}

					Map<Property, Set<Statement>> propMap = Maps.newHashMap();
					// Put before being filled. The same individual found through several classes
					// gets a separate property map in each.
					indSet.put(ind, propMap);

					for(Property p : properties) {
						LOGGER.debug("Found property {}", p.toString());
						Set<Statement> statementsPerProp = targetModel.listStatements(ind,p,(Resource)null).toSet();
						if(!propMap.containsKey(p)) {
							propMap.put(p, statementsPerProp);
						} else {
							propMap.get(p).addAll(statementsPerProp);
						}			
					}
				}
			}
		}
	}

	public void toXlsx(Map<OntClass, Map<Individual, Map<Property, Set<Statement>>>> dataStructure, String cmisRoot) {
		XSSFWorkbook workbook = this.createWorkBook(dataStructure);
		try {
			// The output file name is fixed under the given root, and an existing file is
			// overwritten. If createWorkBook returned null, write throws a NullPointerException,
			// which this handler does not catch.
			FileOutputStream fileOut = new FileOutputStream(cmisRoot + "/application.xlsx");
			workbook.write(fileOut);
			fileOut.flush();
			fileOut.close();
		} catch (IOException e) {
			LOGGER.error("Writing xlsx file failed",e);
		}
	}

	public ByteArrayOutputStream toXlsxFile(Map<OntClass, Map<Individual, Map<Property, Set<Statement>>>> dataStructure) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XSSFWorkbook wb = this.createWorkBook(dataStructure);
		wb.write(bos);

		return bos;
	}

}
