/*
 * Builds a W3C DOM document from a condition-finding trace and serializes such documents to a
 * string. getXMLDocument creates an empty document with a Root element, and generateTrace walks
 * the tracer's traces, then steps, then accesses, then access attributes, then attribute maps,
 * appending one element per item. Each element stores its values as XML attributes, and null
 * strings are replaced by the empty string. After the traces come either a Legend of Label
 * elements or an INFO element, and a null tracer yields only a placeholder trace. getXMLString
 * logs transformer failures and returns whatever text was written.
 */
package com.sap.spe.condmgnt.finding.impl;

import com.sap.spe.base.util.SystemInfo;
import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.ResourceAccessor;
import com.sap.spe.condmgnt.finding.IConditionFindingTracer;
import com.sap.spe.condmgnt.finding.ITracer;
import com.sap.spe.condmgnt.finding.ITracerAccess;
import com.sap.spe.condmgnt.finding.ITracerAccessAttributes;
import com.sap.spe.condmgnt.finding.ITracerAttributeMap;
import com.sap.spe.condmgnt.finding.ITracerStep;
import com.sap.spe.text.IDataElement;
import com.sap.spe.text.TextEngineFactory;
import com.sap.vmc.logging.Location;

import java.io.StringWriter;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class to generate XML representation of given trace.
 */
public class XMLTraceGenerator {
  
  /** 
   * Logging default location.
   */
  private static final Location LOCATION = Location.getLocation(XMLTraceGenerator.class);
  
  /**
   * Substituted for every null string value, so the attribute is still written, with an empty
   * value, instead of being set from a null.
   */
  private static final String EMPTY_STRING = "";
  /**
   * The text written for boolean success flags; String.valueOf on a boolean in
   * generateAttributeNode produces the same two strings.
   */
  private static final String TRUE = "true";
  private static final String FALSE = "false";
  
  /**
   * The single document element; every Condition_Determination, Legend or INFO element is a child
   * of it.
   */
  private static final String XML_TAG_ROOT = "Root";
  
  /**
   * Despite the TAG prefix, the constants from here down are mostly XML attribute names; only
   * Condition_Determination, Step, Access, Attributes, Attribute, Legend, Label and DateFormat are
   * used as element names.
   */
  private static final String XML_TAG_CONDITION_DETERM = "Condition_Determination";
  
  /**
   * These four names are set as attributes on each Condition_Determination element.
   */
  private static final String XML_TAG_CONDITION_DETERM_TIMESTAMP = "TracerTimeStamp";
  private static final String XML_TAG_CONDITION_DETERM_NO = "TracerNo";
  private static final String XML_TAG_CONDITION_DETERM_PRPROC = "PricingProcedure";
  private static final String XML_TAG_CONDITION_DETERM_PRPROC_DESC = "PricingProcedureDesc";
  
  /**
   * One Step element is written per ITracerStep, as a child of its Condition_Determination.
   */
  private static final String XML_TAG_STEP = "Step";
  
  private static final String XML_TAG_STEP_NO = "Stepno";
  private static final String XML_TAG_STEP_DESC = "StepDesc";
  private static final String XML_TAG_STEP_COUNT = "StepCount";
  private static final String XML_TAG_STEP_USAGE_NAME = "UsageName";
  private static final String XML_TAG_STEP_CONDTYPE_NAME = "CondTypeName";
  private static final String XML_TAG_STEP_CONDTYPE_DESC = "CondTypeDesc";
  private static final String XML_TAG_STEP_ACCESSSEQ_NAME = "AccessSeqName";
  private static final String XML_TAG_STEP_ACCESSSEQ_DESC = "AccessSeqDesc";
  private static final String XML_TAG_STEP_TIMESTAMP = "StepTimeStamp";
  private static final String XML_TAG_STEP_REQUIREMENTNO = "StepRequirementNo";
  private static final String XML_TAG_STEP_TEXT = "StepText";
  private static final String XML_TAG_STEP_SUCCESS = "StepSuccess";
  
  /**
   * Access elements sit under Step, and Attributes elements sit under Access. AccessKnumh and
   * AccessUsageData are written only on Attributes, while AccessText and AccessSuccess can appear
   * on both.
   */
  private static final String XML_TAG_ACCESS = "Access";
  private static final String XML_TAG_ACCESS_ATTRIBUTES = "Attributes";
  private static final String XML_TAG_ACCESS_COUNT = "AccessCount";
  private static final String XML_TAG_ACCESS_KNUMH = "AccessKnumh";
  private static final String XML_TAG_ACCESS_USAGE_DATA = "AccessUsageData";
  private static final String XML_TAG_ACCESS_CONDTABLE_NAME = "CondTableName";
  private static final String XML_TAG_ACCESS_CONDTABLE_DESC = "CondTableDesc";
  private static final String XML_TAG_ACCESS_REQUIREMENTNO = "RequirementNo";
  private static final String XML_TAG_ACCESS_TEXT = "AccessText";
  private static final String XML_TAG_ACCESS_SUCCESS = "AccessSuccess";
  
  /**
   * One Attribute element is written per ITracerAttributeMap, as a child of an Attributes element.
   */
  private static final String XML_TAG_ATTRIBUTE = "Attribute";
  private static final String XML_TAG_ATTRIBUTE_TABLECLASSNAME = "AttributeTableField";
  private static final String XML_TAG_ATTRIBUTE_CLASSNAME = "AttributeClassName";
  private static final String XML_TAG_ATTRIBUTE_CLASSVALUE = "AttributeClassValue";
  private static final String XML_TAG_ATTRIBUTE_CLASSDESC = "AttributeClassDesc";
  private static final String XML_TAG_ATTRIBUTE_CLASS_ISCONSTANT = "AttributeIsConstant";
  
  /**
   * Legend holds Label elements; each Label names an element, one of its attributes and a caption
   * text. DateFormat serves as both the tag and the attribute name of the last label.
   */
  private static final String XML_TAG_LEGEND = "Legend";
  private static final String XML_TAG_LABEL = "Label";  
  private static final String XML_TAG_DATE_FORMAT = "DateFormat";

  /**
   * Get the XML string version of the given XML document.
   * 
   * @param xmlDocument the document to serialize
   * @return String
   */
  public static String getXMLString(final Document xmlDocument) {
    
    // Created before the try so that, after a transformer failure, the method still returns the
    // partial or empty text rather than throwing.
    StringWriter xmlStringWriter = new StringWriter();
    
    try {
      // A new transformer is made on each call; with no stylesheet it copies the DOM tree to the
      // writer unchanged.
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      // The writer receives characters, so this setting controls the encoding named in the XML
      // declaration rather than producing bytes.
      transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");      
      transformer.transform(new DOMSource(xmlDocument), new StreamResult(xmlStringWriter));
    } catch(TransformerConfigurationException e) {
      // Both exception types are logged with the same arguments and then swallowed.
      Configuration.CATEGORY.logThrowable(500, LOCATION, "/SAPCND/DET",205,"",e);
    } catch(TransformerException e) {
      Configuration.CATEGORY.logThrowable(500, LOCATION, "/SAPCND/DET",205,"",e);
    }
    
    return xmlStringWriter.toString();

  }
  
  /**
   * Returns null only when no DocumentBuilder can be configured; otherwise it returns a document
   * that always has a Root element with at least one child, so callers should be ready for a null
   * result.
   */
  public static Document getXMLDocument(IConditionFindingTracer conditionFindingTracer) {
    
    // Create a factory
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // The document is built in memory and never parsed, so validation would have no effect here.
    factory.setValidating(false);
    Document doc = null;
    try {
      // and a document builder
      DocumentBuilder builder = factory.newDocumentBuilder();
      // and then an empty document
      doc = builder.newDocument();
      }
    catch(ParserConfigurationException e) {
      // Unable to create an XML Document
      Configuration.CATEGORY.logThrowable(500, LOCATION, "/SAPCND/DET",205,"",e);
      return null;
    }
    
    // The root is attached first; generateTrace then appends its children in the order traces,
    // then the legend or info node.
    Element rootElement = doc.createElement(XML_TAG_ROOT);
    doc.appendChild(rootElement); 
    generateTrace(doc, rootElement, conditionFindingTracer);
    
    return doc;
  }
  
  /**
   * Generate an empty trace. In this case we don't have access to ITracers, so
   * we have to deal with Strings.
   */  
  private static void generateTraceNode(Document doc, Element rootElement) {
    
    // Used only when the whole tracer is null: one Condition_Determination whose TracerNo holds
    // the text of message 117, with no steps and no legend or info node after it.
    Element traceElement = doc.createElement(XML_TAG_CONDITION_DETERM);
    
    traceElement.setAttribute(
      XML_TAG_CONDITION_DETERM_NO,ResourceAccessor.getMessage(117));
   
    rootElement.appendChild(traceElement);
  }
  
  /**
   * Writes one Condition_Determination element for one ITracer and then generates its steps in
   * iterator order.
   */
  private static void generateTraceNode(Document doc, Element rootElement, ITracer tracer) {              
    
    // These defaults stay empty when the condition-finding tracer or its procedure fields are
    // null.
    String prProcedureName = EMPTY_STRING;
    String prProcedureDesc = EMPTY_STRING;
    String timestamp = EMPTY_STRING;
    
    Element traceElement = doc.createElement(XML_TAG_CONDITION_DETERM);
    
    // The condition-finding tracer is fetched again for each test and read; each procedure field
    // is copied only when it is non-null.
    if(tracer.getConditionFindingTracer() != null) {
      if(tracer.getConditionFindingTracer().getProcedureName() != null) {
        prProcedureName = tracer.getConditionFindingTracer().getProcedureName();
      }
      if(tracer.getConditionFindingTracer().getProcedureDescription() != null) {
        prProcedureDesc = tracer.getConditionFindingTracer().getProcedureDescription();
      }
    }
       
    timestamp = tracer.getTime();    
    
    // The stored counter is shown one-based: a tracer counter of 0 gives TracerNo "1", and 4 gives
    // "5".
    traceElement.setAttribute(XML_TAG_CONDITION_DETERM_NO,new Integer(tracer.getCounter() +1).toString());
    traceElement.setAttribute(XML_TAG_CONDITION_DETERM_PRPROC,prProcedureName);
    traceElement.setAttribute(XML_TAG_CONDITION_DETERM_PRPROC_DESC,prProcedureDesc);      
    traceElement.setAttribute(XML_TAG_CONDITION_DETERM_TIMESTAMP,timestamp);
        
    // Attached before its steps are generated, so Step children follow in the order the steps
    // iterator returns them.
    rootElement.appendChild(traceElement);
    
    // A raw Iterator is used, and each entry is cast to ITracerStep, so an entry of another type
    // throws ClassCastException.
    Iterator iter = tracer.getStepsIterator();
    while(iter.hasNext()) {
      ITracerStep tracerStep = (ITracerStep) iter.next();     
      generateStepNode(doc, traceElement, tracerStep);
    }       
  }
  
  /**
   * Writes one Step element with all of its attributes and then one Access child per access of the
   * step.
   */
  private static void generateStepNode(Document doc, Element traceElement, ITracerStep step) {      
    
    Element stepElement = doc.createElement(XML_TAG_STEP);
    
    String usageName = EMPTY_STRING;
    String conditionTypeName = EMPTY_STRING;
    String conditionTypeDesc = EMPTY_STRING;
    String accessSequenceName = EMPTY_STRING;
    String accessSequenceDesc = EMPTY_STRING;
    // The numeric step number and counter are written as decimal text; for example, step 20
    // becomes "20".
    String stepNo = String.valueOf(step.getStepNo());
    String stepDescription;
    stepDescription = step.getStepDescription() != null ? (stepDescription = step.getStepDescription()) : EMPTY_STRING;
    String counter = String.valueOf(step.getCounter());
    
    // Usage, condition type and access sequence values are copied only when a condition type
    // exists, and the access sequence values only when that type also has a sequence; otherwise
    // the attributes stay empty.
    if(step.getConditionType() != null) {
      usageName = step.getConditionType().getUsage();
      conditionTypeName = step.getConditionType().getName();
      conditionTypeDesc = step.getConditionType().getDescription();
      if(step.getConditionType().getAccessSequence() != null) {
        accessSequenceName = step.getConditionType().getAccessSequence().getName();
        accessSequenceDesc = step.getConditionType().getAccessSequence().getDescription();
      }
    }
    
    String timeStampText;
    // A non-null timestamp is rendered with its own toString; a null timestamp gives an empty
    // attribute.
    timeStampText = step.getConditionFindingTimestamp() != null ? (timeStampText = step.getConditionFindingTimestamp().toString()) : EMPTY_STRING;
            
    // The requirement number is always written as decimal text, with no empty case.
    String requirementNo = String.valueOf(step.getRequirementNo());
    
    String stepText;
    stepText = step.getText() != null ? (stepText = step.getText()) : EMPTY_STRING;
    
    String stepSuccessText = step.getStepWasSuccessful() ? TRUE : FALSE;
        
    // *** Set Attributes
    
    stepElement.setAttribute(XML_TAG_STEP_NO,stepNo);
    stepElement.setAttribute(XML_TAG_STEP_DESC,stepDescription);
    stepElement.setAttribute(XML_TAG_STEP_COUNT,counter);
    
    stepElement.setAttribute(XML_TAG_STEP_USAGE_NAME,usageName);
    stepElement.setAttribute(XML_TAG_STEP_CONDTYPE_NAME,conditionTypeName);
    stepElement.setAttribute(XML_TAG_STEP_CONDTYPE_DESC,conditionTypeDesc);
    stepElement.setAttribute(XML_TAG_STEP_ACCESSSEQ_NAME,accessSequenceName);
    stepElement.setAttribute(XML_TAG_STEP_ACCESSSEQ_DESC,accessSequenceDesc); 
    stepElement.setAttribute(XML_TAG_STEP_TIMESTAMP,timeStampText); 
    stepElement.setAttribute(XML_TAG_STEP_REQUIREMENTNO,requirementNo);
    stepElement.setAttribute(XML_TAG_STEP_TEXT,stepText);
    
    stepElement.setAttribute(XML_TAG_STEP_SUCCESS,stepSuccessText);
        
    // The step is attached before its accesses, so Access children appear in iterator order.
    traceElement.appendChild(stepElement);
       
    Iterator iter = step.getAccessesIterator();
    while(iter.hasNext()) {
      ITracerAccess access = (ITracerAccess) iter.next();
      generateAccessNodes(doc, stepElement, access);
    }
    
  }

  /**
   * Writes one Access element. The text goes on the element itself when the access has no
   * attribute sets; otherwise one Attributes child is written per set.
   */
  private static void generateAccessNodes(Document doc, Element stepElement, ITracerAccess tracerAccess) {
    
    Element accessElement = doc.createElement(XML_TAG_ACCESS);
    
    String counter = String.valueOf(tracerAccess.getCounter());
    // A boolean is rendered as "true" or "false" using the class constants.
    String accessSuccessText = tracerAccess.wasSuccessful() ? TRUE : FALSE;
    String condTableName = tracerAccess.getConditionTableName() != null ? tracerAccess.getConditionTableName() : EMPTY_STRING;
    String condTableDesc = tracerAccess.getConditionTableDescription() != null ? tracerAccess.getConditionTableDescription() : EMPTY_STRING;
    String requirementNO = String.valueOf(tracerAccess.getRequirementNumber());
    
    // *** Set Attributes
    
    accessElement.setAttribute(XML_TAG_ACCESS_COUNT,counter);
    accessElement.setAttribute(XML_TAG_ACCESS_CONDTABLE_NAME,condTableName);
    accessElement.setAttribute(XML_TAG_ACCESS_CONDTABLE_DESC,condTableDesc);
    accessElement.setAttribute(XML_TAG_ACCESS_REQUIREMENTNO,requirementNO);
    accessElement.setAttribute(XML_TAG_ACCESS_SUCCESS,accessSuccessText);
    
    stepElement.appendChild(accessElement);
    
    // Checked once for emptiness to choose between the two layouts below; the same iterator is
    // then consumed in the loop.
    Iterator iter = tracerAccess.getAccessAttributeIterator();
    
    // Without access attributes the access text is stored on the access element itself
    if(!iter.hasNext()) {
      // Null access text falls back to the empty string.
      String text;
      text = tracerAccess.getText() != null ? tracerAccess.getText() : EMPTY_STRING;
      accessElement.setAttribute(XML_TAG_ACCESS_TEXT,text);
    }
    else {
      // The first next() needs no check, because this branch is reached only when hasNext() has
      // returned true.
      do {
        ITracerAccessAttributes accessAttributes = (ITracerAccessAttributes) iter.next();
        generateAccessNode(doc, accessElement, accessAttributes);
      }while(iter.hasNext());
    }
    
  }
  
  /**
   * Writes one Attributes element holding record id, usage data, text and success, then one
   * Attribute child per attribute map, in iterator order.
   */
  private static void generateAccessNode(Document doc, Element accessElement, ITracerAccessAttributes accessAttributes) {
    
    Element accessAttributesElement = doc.createElement(XML_TAG_ACCESS_ATTRIBUTES);
    
    // Each nullable string getter is called twice, once for the test and once for the value, and a
    // null result becomes an empty string.
    String condRecordID = accessAttributes.getConditonRecordId() != null ? accessAttributes.getConditonRecordId() : EMPTY_STRING;
    String text = accessAttributes.getText() != null ? accessAttributes.getText() : EMPTY_STRING;
    String accessSuccessText = accessAttributes.wasSuccessful() ? TRUE : FALSE;
    String usageSpecificData = accessAttributes.getUsageSpecificData() != null ? accessAttributes.getUsageSpecificData() : EMPTY_STRING;
         
    accessAttributesElement.setAttribute(XML_TAG_ACCESS_KNUMH,condRecordID);
    accessAttributesElement.setAttribute(XML_TAG_ACCESS_USAGE_DATA,usageSpecificData);
    accessAttributesElement.setAttribute(XML_TAG_ACCESS_TEXT,text);
    accessAttributesElement.setAttribute(XML_TAG_ACCESS_SUCCESS,accessSuccessText);
    
    accessElement.appendChild(accessAttributesElement);
      
    Iterator iter = accessAttributes.getAccessAttributesIterator();
    while(iter.hasNext()) {
      ITracerAttributeMap attributeMap = (ITracerAttributeMap) iter.next();
      generateAttributeNode(doc, accessAttributesElement, attributeMap);
    }    
  }
  
  /**
   * Writes one Attribute element pairing a table field name with the document field name, value,
   * description and constant flag.
   */
  private static void generateAttributeNode(Document doc, Element accessElement, ITracerAttributeMap attributeMap) {
    
    Element attributeElement = doc.createElement(XML_TAG_ATTRIBUTE);
    
    String tableAttributeClassName;
    tableAttributeClassName = attributeMap.getTableAttributeClassName() != null ? attributeMap.getTableAttributeClassName() : EMPTY_STRING;
    
    String attributeClassName;
    attributeClassName = attributeMap.getDocumentAttributeClassName() != null ? attributeMap.getDocumentAttributeClassName() : EMPTY_STRING;
    
    String attributeClassValue;
    attributeClassValue = attributeMap.getDocumentAttributeClassValue() != null ? attributeMap.getDocumentAttributeClassValue() : EMPTY_STRING;
    
    String attributeClassDescription;
    // The description getter is called twice with the same byte argument 4, which is also the
    // argument findDateElementText passes.
    attributeClassDescription = attributeMap.getDocumentAttributeClassDescription((byte) 4) != null ? attributeMap.getDocumentAttributeClassDescription((byte) 4) : EMPTY_STRING;
    
    // String.valueOf on the boolean yields "true" or "false", matching the TRUE and FALSE
    // constants used elsewhere.
    String attributeClassIsConstant = String.valueOf(attributeMap.AttributeClassIsConstant());
    
    // *** Set Attributes
    
    attributeElement.setAttribute(XML_TAG_ATTRIBUTE_TABLECLASSNAME,tableAttributeClassName);
    attributeElement.setAttribute(XML_TAG_ATTRIBUTE_CLASSNAME,attributeClassName);
    attributeElement.setAttribute(XML_TAG_ATTRIBUTE_CLASSVALUE,attributeClassValue);
    attributeElement.setAttribute(XML_TAG_ATTRIBUTE_CLASSDESC,attributeClassDescription);
    attributeElement.setAttribute(XML_TAG_ATTRIBUTE_CLASS_ISCONSTANT,attributeClassIsConstant);
    
    accessElement.appendChild(attributeElement);
    
  }

  /**
   * Chooses among three results: a null tracer gives only the placeholder trace; a tracer with at
   * least one trace gives the trace nodes followed by a Legend; a tracer with no traces gives only
   * an INFO node.
   */
  private static void generateTrace(Document doc, Element rootElement, IConditionFindingTracer conditionFindingTracer) {
    
    // Becomes true at the first trace, so the legend is appended once, after all traces.
    boolean containsData = false;
    
    if(conditionFindingTracer == null) {
      generateTraceNode(doc, rootElement);
    }
    else {
      Iterator iter = conditionFindingTracer.getTracesIterator();
      while(iter.hasNext()) {
        ITracer tracer = (ITracer) iter.next();      
        generateTraceNode(doc, rootElement, tracer);
        containsData = true;
      }
      if (containsData) {
        generateLegendNode(doc, rootElement);
      }
      else {
        generateInfoNode(doc, rootElement);
      }
    }
  }

  /**
   * The Legend element is attached to the root before its labels are generated into it.
   */
  private static void generateLegendNode(Document doc, Element rootElement) {
    
    Element legendElement = doc.createElement(XML_TAG_LEGEND);
    rootElement.appendChild(legendElement);
    
    generateLabelNodes(doc, legendElement);
    
  }

  /**
   * Labels follow the element hierarchy: each group sets tagName once, then pairs attribute names
   * with captions from data element texts or messages. TracerNo, TracerTimeStamp, StepText,
   * StepSuccess, AccessText, AccessSuccess, AccessUsageData and AttributeTableField get no label.
   */
  private static void generateLabelNodes(Document doc, Element legendElement) {
    
    String labelText;
    
    // Condition_Determination
    
    String tagName = XML_TAG_CONDITION_DETERM;
    // The first label uses the element name as its attribute name, so it captions the
    // Condition_Determination element itself, using the text of message 118.
    String attributeName = XML_TAG_CONDITION_DETERM;
    labelText = ResourceAccessor.getMessage(118);
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);      
    
    attributeName = XML_TAG_CONDITION_DETERM_PRPROC;
    // findDateElementText returns an empty string for an unknown data element, so a missing text
    // gives an empty caption rather than a null.
    labelText = findDateElementText("PRCT_PRIC_PROC");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);
    
    attributeName = XML_TAG_CONDITION_DETERM_PRPROC_DESC;
    labelText = findDateElementText("/SAPCND/VTXTK");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);
    
    // Step
    
    tagName = XML_TAG_STEP;
    
    attributeName = XML_TAG_STEP_NO;
    labelText = findDateElementText("PRCT_PP_STEP");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);
    
    attributeName = XML_TAG_STEP_DESC;
    labelText = findDateElementText("/SAPCND/VTXTK");
    generateLabelNode(doc, legendElement, tagName, attributeName, EMPTY_STRING);
    
    attributeName = XML_TAG_STEP_COUNT;
    labelText = findDateElementText("PRCT_PP_COUNTER");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);
    
    attributeName = XML_TAG_STEP_USAGE_NAME;
    labelText = findDateElementText("/SAPCND/USAGE");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);      
    
    attributeName = XML_TAG_STEP_CONDTYPE_NAME;
    labelText = findDateElementText("PRCT_COND_TYPE");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);      
    
    attributeName = XML_TAG_STEP_CONDTYPE_DESC;
    labelText = findDateElementText("/SAPCND/VTXTK");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);      
    
    attributeName = XML_TAG_STEP_ACCESSSEQ_NAME;
    labelText = findDateElementText("/SAPCND/ACCESS_SEQUENCE");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);  
    
    attributeName = XML_TAG_STEP_ACCESSSEQ_DESC;
    labelText = findDateElementText("/SAPCND/VTXTM");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);
    
    attributeName = XML_TAG_STEP_TIMESTAMP;
    labelText = findDateElementText("PRCT_FLAG_PRICING_DATE");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);
    
    attributeName = XML_TAG_STEP_REQUIREMENTNO;
    labelText = findDateElementText("PRCT_FRM_REQUIREMENT_NUM");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);  
    
    // Access
    
    tagName = XML_TAG_ACCESS;
    
    attributeName = XML_TAG_ACCESS_COUNT;
    // Labels from here down use the tag name Access until the Attribute group begins.
    labelText = findDateElementText("/SAPCND/ACCESS_ID");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);   
    
    attributeName = XML_TAG_ACCESS_KNUMH;
    labelText = findDateElementText("/SAPCND/COND_TABLE_ENTRY_ID");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);
    
    attributeName = XML_TAG_ACCESS_CONDTABLE_NAME;
    labelText = findDateElementText("/SAPCND/COND_TABLE_ID");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);          
    
    attributeName = XML_TAG_ACCESS_CONDTABLE_DESC;
    labelText = findDateElementText("/SAPCND/VTXTM");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText); 
    
    attributeName = XML_TAG_ACCESS_REQUIREMENTNO;
    labelText = findDateElementText("/SAPCND/FRM_REQUIREMENT_NUM");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);
    
    // Attribute
    
    tagName = XML_TAG_ATTRIBUTE;
    
    attributeName = XML_TAG_ATTRIBUTE_CLASSNAME;
    labelText = findDateElementText("/SAPCND/FIELDNAME");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);   
    
    attributeName = XML_TAG_ATTRIBUTE_CLASSVALUE;
    // This caption comes from message 120 rather than from a data element text.
    labelText = ResourceAccessor.getMessage(120);
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);
    
    attributeName = XML_TAG_ATTRIBUTE_CLASSDESC;
    labelText = findDateElementText("/SAPCND/VTXTM");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);          
    
    attributeName = XML_TAG_ATTRIBUTE_CLASS_ISCONSTANT;
    labelText = findDateElementText("/SAPCND/SELECT_SRC_FIELD_CONST");
    generateLabelNode(doc, legendElement, tagName, attributeName, labelText);     
    
    // Add description for dateformat 
    if (SystemInfo.locale.getDateFormat() == null) {
      SystemInfo.locale.setDateFormatPattern("dd.MM.yyyy");
    }
    
    // This label carries the pattern string itself, for example "dd.MM.yyyy", rather than a data
    // element text.
    labelText = SystemInfo.locale.getDateFormatPattern();
    generateLabelNode(doc, legendElement, XML_TAG_DATE_FORMAT, XML_TAG_DATE_FORMAT, labelText);
  }
  
  /**
   * Creates one Label element; its attribute names tagName, attributeName and attributeDescription
   * are literals rather than class constants.
   */
  private static void generateLabelNode(Document doc, Element legendElement, String tagName, String attributeName, String attributeDescription) {
    
    Element labelElement = doc.createElement(XML_TAG_LABEL);
    
    labelElement.setAttribute("tagName",tagName);
    labelElement.setAttribute("attributeName",attributeName);
    labelElement.setAttribute("attributeDescription",attributeDescription);
    
    legendElement.appendChild(labelElement);
    
  }
  
  /**
   * Writes the INFO element used when a tracer has no traces. INFO1 holds the text of message 126,
   * and INFO2 joins messages 127 and 128 with one space.
   */
  private static void generateInfoNode(Document doc, Element rootElement) {
    
    String infoText1;    
    infoText1 = ResourceAccessor.getMessage(126);
    
    Element infoElement = doc.createElement("INFO");
    
    infoElement.setAttribute("INFO1",infoText1);
    
    // infoText1 is reused here for message 127 after INFO1 has already been set.
    infoText1 = ResourceAccessor.getMessage(127);
    String infoText2 = ResourceAccessor.getMessage(128);
    
    infoElement.setAttribute("INFO2",infoText1 +" "+ infoText2);
    
    rootElement.appendChild(infoElement);
    
  }
  
  // ----------------------------------------------------------
  
  private static String findDateElementText(final String dataElementName) {
    
    // Each call performs a fresh lookup through the text engine factory; there is no caching, so
    // legend generation does one lookup per call.
    IDataElement element = TextEngineFactory.getFactory().getTextEngine().getDataElement(dataElementName);
    if (element != null) {
      return element.getDescriptionText((byte) 4);
    }
    else {
      // An unknown data element name gives an empty description, so callers always receive a
      // non-null string from this branch.
      return "";
    }
  }
}
