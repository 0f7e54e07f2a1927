/*
 * Names the schema vocabulary that other code uses as typed Java constants. The class builds one
 * BusinessVocabulary from a fixed ontology URI. It then asks that vocabulary, once, for each named
 * entry, using a different factory call per kind: types, individual objects, data attributes,
 * relation attributes and meta attributes. Every lookup happens in static initializers in textual
 * order, so the URI must exist before the vocabulary and the vocabulary before any entry. Callers
 * only read the resulting public static final references, and never call the vocabulary again
 * through this class.
 */
package com.er.platform.vocabulary;

import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;

import java.net.URI;

/**
 * Holder of static constants only, with no instance state and no methods. The first active use of
 * the class runs every initializer below in one pass, from the URI down to the last meta
 * attribute. None of these fields is a compile-time constant: they are object references, not
 * primitives or Strings built from constant expressions. So reading any one of them, even the
 * last, forces the whole class to initialize and performs every lookup. For the same reason,
 * callers do not inline the values, and a changed entry takes effect without recompiling the
 * classes that read it.
 */
public class Application {
	// URI
	public static final URI	                 ontologyURI	                                 = URI.create("http://www.inmindcomputing.com/application/application-schema.owl");

	// Vocabulary
	public static final BusinessVocabulary	 bv	                                         = BusinessVocabulary.from(ontologyURI);

	// Vocabulary
	// BusinessType(s)
	public static final BusinessType	     Account	                                 = bv.businessType("Account");
	/**
	 * The BusinessType section starts with Account, one line above, and every entry in it follows
	 * one rule: bv.businessType is called with a literal equal to the field's own identifier. The
	 * lookup uses only that string, so renaming the Java field alone leaves the looked-up name
	 * unchanged, and editing the literal alone changes what the field refers to while its name
	 * stays the same. Keep both in step when adding or changing an entry. Entries sit in
	 * case-sensitive character order, so new ones belong at their sorted position.
	 */
	public static final BusinessType	     AccountStatus	                             = bv.businessType("AccountStatus");
	/**
	 * Because bv is declared above this section, referring to it here by its simple name is a
	 * legal backward reference. If bv were moved below any entry that uses it, the compiler would
	 * reject that initializer as an illegal forward reference. The rule holds for every section in
	 * this class, not only the types.
	 */
	public static final BusinessType	     AccountType	                             = bv.businessType("AccountType");
	/**
	 * ActiveApprovalGate and ApprovalGate, further down, are separate lookups with separate
	 * literals. The shared word in their names creates no link between the two constants in this
	 * class. Any parent-and-subtype relation between them would have to come from the vocabulary,
	 * not from anything written here.
	 */
	public static final BusinessType	     ActiveApprovalGate	                         = bv.businessType("ActiveApprovalGate");
	/**
	 * Several types ending in SalesDocumentStatus appear in this section: Active, Approved,
	 * Completed, Open and Withdraw, plus the plain SalesDocumentStatus. Each is its own lookup.
	 * Nothing in this class groups them, so code that needs the whole family has to name every
	 * constant it wants.
	 */
	public static final BusinessType	     ActiveSalesDocumentStatus	                 = bv.businessType("ActiveSalesDocumentStatus");
	public static final BusinessType	     ActiveUser	                                 = bv.businessType("ActiveUser");
	/**
	 * AdditionalItem sits here as a type, while the relation includesAdditionalItem and the
	 * setting object SettingShowAdditionalItems appear in other sections. Each section calls a
	 * different factory method on bv, so similar names in two sections still produce objects of
	 * different Java classes.
	 */
	public static final BusinessType	     AdditionalItem	                             = bv.businessType("AdditionalItem");
	public static final BusinessType	     AdditionalReportTemplate	                 = bv.businessType("AdditionalReportTemplate");
	public static final BusinessType	     Address	                                 = bv.businessType("Address");
	public static final BusinessType	     AnalyticReport	                             = bv.businessType("AnalyticReport");
	public static final BusinessType	     Annotation	                                 = bv.businessType("Annotation");
	public static final BusinessType	     Answer	                                     = bv.businessType("Answer");
	public static final BusinessType	     Approval	                                 = bv.businessType("Approval");
	public static final BusinessType	     ApprovalGate	                             = bv.businessType("ApprovalGate");
	public static final BusinessType	     ApprovedSalesDocumentStatus	             = bv.businessType("ApprovedSalesDocumentStatus");
	/**
	 * Attachment is a type here, and attachmentType appears later among the data attributes. Java
	 * identifiers are case-sensitive, so the two names do not clash. They also call different
	 * factory methods, so the values are of different declared classes.
	 */
	public static final BusinessType	     Attachment	                                 = bv.businessType("Attachment");
	public static final BusinessType	     Audit	                                     = bv.businessType("Audit");
	/**
	 * BOM, BOMEntry and BOMItem are three lookups whose names share a prefix. In case-sensitive
	 * order, the bare BOM sorts before its longer forms, which is why BOM comes first. The
	 * relations includesBOM, includesBOMEntry, includesBOMItem, usesBOMEntry and bomItemIncludedBy
	 * further down refer to these names only by spelling.
	 */
	public static final BusinessType	     BOM	                                     = bv.businessType("BOM");
	public static final BusinessType	     BOMEntry	                                 = bv.businessType("BOMEntry");
	public static final BusinessType	     BOMItem	                                 = bv.businessType("BOMItem");
	/**
	 * BusinessRule is followed by three variants, Enterprise, Opportunity and Quote, each fetched
	 * on its own. No loop or map builds them, so a new variant needs a new field and a new literal
	 * placed in sorted order.
	 */
	public static final BusinessType	     BusinessRule	                             = bv.businessType("BusinessRule");
	public static final BusinessType	     BusinessRuleEnterprise	                     = bv.businessType("BusinessRuleEnterprise");
	public static final BusinessType	     BusinessRuleOpportunity	                 = bv.businessType("BusinessRuleOpportunity");
	public static final BusinessType	     BusinessRuleQuote	                         = bv.businessType("BusinessRuleQuote");
	/**
	 * Characteristic and Class are types here, and linksCharacteristic and linksClass appear among
	 * the relations. Each is a separate lookup on bv, and no code in this class connects a
	 * relation to the type whose name it repeats.
	 */
	public static final BusinessType	     Characteristic	                             = bv.businessType("Characteristic");
	/**
	 * This field is named Class, the same simple name as java.lang.Class. Inside this class, a
	 * simple name that could be a variable or a type is read as the variable, so any code added
	 * here that needs java.lang.Class must spell out the fully qualified name. Code in other
	 * classes that refers to this field writes Application.Class and is not affected.
	 */
	public static final BusinessType	     Class	                                     = bv.businessType("Class");
	/**
	 * CockpitReport and DynCockpitReport are separate entries. In case-sensitive order,
	 * DynCockpitReport sorts before DynamicGroup because uppercase C comes before lowercase a.
	 * That is why it is placed above DynamicGroup further down.
	 */
	public static final BusinessType	     CockpitReport	                             = bv.businessType("CockpitReport");
	public static final BusinessType	     Company	                                 = bv.businessType("Company");
	public static final BusinessType	     CompletedSalesDocumentStatus	             = bv.businessType("CompletedSalesDocumentStatus");
	public static final BusinessType	     ConfigItem	                                 = bv.businessType("ConfigItem");
	public static final BusinessType	     Contact	                                 = bv.businessType("Contact");
	public static final BusinessType	     Country	                                 = bv.businessType("Country");
	/**
	 * Currency is a type. The relations hasBaseCurrency, hasDefaultCurrency and hasTargetCurrency,
	 * and the data attribute currencyDecimalPlaces, are looked up separately in later sections,
	 * and nothing in this class ties them to this constant.
	 */
	public static final BusinessType	     Currency	                                 = bv.businessType("Currency");
	/**
	 * DesignCompound, DesignDocument, DesignElement and DesignStencil are four independent
	 * lookups. The later relations containsDesignStencil, isDesignStencil, includesDesignElement,
	 * linksDesignElement and designElementIncludedBy repeat these words only in their own
	 * literals.
	 */
	public static final BusinessType	     DesignCompound	                             = bv.businessType("DesignCompound");
	public static final BusinessType	     DesignDocument	                             = bv.businessType("DesignDocument");
	public static final BusinessType	     DesignElement	                             = bv.businessType("DesignElement");
	public static final BusinessType	     DesignStencil	                             = bv.businessType("DesignStencil");
	public static final BusinessType	     DistributionChannel	                     = bv.businessType("DistributionChannel");
	public static final BusinessType	     Division	                                 = bv.businessType("Division");
	/**
	 * Document, DocumentHeaderPriceItem and the data attributes beginning with documentHeader are
	 * separate entries. The relation hasDocument is fetched on its own in the relation section.
	 */
	public static final BusinessType	     Document	                                 = bv.businessType("Document");
	public static final BusinessType	     DocumentHeaderPriceItem	                 = bv.businessType("DocumentHeaderPriceItem");
	public static final BusinessType	     DynCockpitReport	                         = bv.businessType("DynCockpitReport");
	public static final BusinessType	     DynamicGroup	                             = bv.businessType("DynamicGroup");
	/**
	 * ERPBAPI and ERPSalesDocumentType come before Enterprise because the ordering is by character
	 * code, and uppercase R sorts before lowercase n. The same rule explains other placements that
	 * look out of alphabetical order, such as WorkItem ahead of WorkbookTemplate.
	 */
	public static final BusinessType	     ERPBAPI	                                 = bv.businessType("ERPBAPI");
	public static final BusinessType	     ERPSalesDocumentType	                     = bv.businessType("ERPSalesDocumentType");
	public static final BusinessType	     Enterprise	                                 = bv.businessType("Enterprise");
	public static final BusinessType	     ExcelReportTemplate	                     = bv.businessType("ExcelReportTemplate");
	/**
	 * ExchangeRate, the type, and exchangeRate, a data attribute later on, differ only in the case
	 * of the first letter. Both are legal, distinct Java fields and distinct lookups. Take care
	 * when typing either name, because an IDE completion can easily pick the wrong one.
	 */
	public static final BusinessType	     ExchangeRate	                             = bv.businessType("ExchangeRate");
	/**
	 * ExchangeRateSalesDocument is its own type. The relation includeExchangeRateSalesDocument,
	 * lacking the s in includes, is placed in the relation section by its exact spelling, which is
	 * why it sorts before every name that starts with includes.
	 */
	public static final BusinessType	     ExchangeRateSalesDocument	                 = bv.businessType("ExchangeRateSalesDocument");
	public static final BusinessType	     FiscalPeriod	                             = bv.businessType("FiscalPeriod");
	public static final BusinessType	     Folder	                                     = bv.businessType("Folder");
	public static final BusinessType	     Gender	                                     = bv.businessType("Gender");
	/**
	 * Group, DynamicGroup and the object DefaultGroup are three separate constants from two
	 * different factory methods. The data attribute groupHidden and the relations includesGroup
	 * and usesGroup are also separate.
	 */
	public static final BusinessType	     Group	                                     = bv.businessType("Group");
	public static final BusinessType	     InactiveReport	                             = bv.businessType("InactiveReport");
	public static final BusinessType	     IncoTerms	                                 = bv.businessType("IncoTerms");
	public static final BusinessType	     Industry	                                 = bv.businessType("Industry");
	public static final BusinessType	     Insight	                                 = bv.businessType("Insight");
	/**
	 * ItemHeaderPriceItem and DocumentHeaderPriceItem, above, have matching relation pairs later
	 * in the file, an includes form and an IncludedBy form. This class only supplies the
	 * constants; it does not decide whether setting one relation affects the other.
	 */
	public static final BusinessType	     ItemHeaderPriceItem	                     = bv.businessType("ItemHeaderPriceItem");
	public static final BusinessType	     Justification	                             = bv.businessType("Justification");
	/**
	 * KnowledgeBase is a type. Three relations further down name it, includesKnowledgeBase,
	 * usesKnowledgeBase and usesDefaultKnowledgeBase, and one names it from the other side,
	 * knowledgeBaseIncludedBy. Each is fetched independently of this type.
	 */
	public static final BusinessType	     KnowledgeBase	                             = bv.businessType("KnowledgeBase");
	public static final BusinessType	     Language	                                 = bv.businessType("Language");
	public static final BusinessType	     Note	                                     = bv.businessType("Note");
	/**
	 * OpenSalesDocumentStatus is a type, and OPEN is a separate object among the BusinessObject
	 * entries. Which type an object belongs to is not recorded in this class, so code that needs
	 * that link must ask the vocabulary or the model.
	 */
	public static final BusinessType	     OpenSalesDocumentStatus	                 = bv.businessType("OpenSalesDocumentStatus");
	public static final BusinessType	     Opportunity	                             = bv.businessType("Opportunity");
	public static final BusinessType	     OpportunityReport	                         = bv.businessType("OpportunityReport");
	/**
	 * PartnerFunction, PartnerFunctionRecord and PartnerFunctionType form a prefix run sorted by
	 * length and then by character. The object constants ending in FunctionType, such as
	 * AccountFunctionType, are separate BusinessObject lookups and are not instances created here.
	 */
	public static final BusinessType	     PartnerFunction	                         = bv.businessType("PartnerFunction");
	public static final BusinessType	     PartnerFunctionRecord	                     = bv.businessType("PartnerFunctionRecord");
	public static final BusinessType	     PartnerFunctionType	                     = bv.businessType("PartnerFunctionType");
	public static final BusinessType	     PaymentTerms	                             = bv.businessType("PaymentTerms");
	public static final BusinessType	     Person	                                     = bv.businessType("Person");
	public static final BusinessType	     PersonTitle	                             = bv.businessType("PersonTitle");
	/**
	 * Plant is fetched as a type. The relation hasPlant is looked up separately, and nothing here
	 * connects the two.
	 */
	public static final BusinessType	     Plant	                                     = bv.businessType("Plant");
	public static final BusinessType	     PlatformTask	                             = bv.businessType("PlatformTask");
	public static final BusinessType	     Position	                                 = bv.businessType("Position");
	/**
	 * PriceItem and PriceItemType are distinct types. The objects AdditionalPriceItemType,
	 * DiscountPriceItemType and ListPriceItemType come from the businessObject call, not from this
	 * one, so their Java class is BusinessObject even though their names end in Type.
	 */
	public static final BusinessType	     PriceItem	                                 = bv.businessType("PriceItem");
	public static final BusinessType	     PriceItemType	                             = bv.businessType("PriceItemType");
	/**
	 * Product starts a run of six types, Product, ProductCategory, ProductStatus, ProductTag and
	 * ProductType. The objects ProductActive and ProductInActive are separate lookups whose names
	 * share the prefix.
	 */
	public static final BusinessType	     Product	                                 = bv.businessType("Product");
	public static final BusinessType	     ProductCategory	                         = bv.businessType("ProductCategory");
	public static final BusinessType	     ProductStatus	                             = bv.businessType("ProductStatus");
	public static final BusinessType	     ProductTag	                                 = bv.businessType("ProductTag");
	public static final BusinessType	     ProductType	                             = bv.businessType("ProductType");
	public static final BusinessType	     ProposalReportTemplate	                     = bv.businessType("ProposalReportTemplate");
	public static final BusinessType	     Question	                                 = bv.businessType("Question");
	public static final BusinessType	     QuestionSet	                             = bv.businessType("QuestionSet");
	/**
	 * Quote, QuoteReport and Quoteable show the case-sensitive order again: uppercase R comes
	 * before lowercase a, so QuoteReport precedes Quoteable.
	 */
	public static final BusinessType	     Quote	                                     = bv.businessType("Quote");
	public static final BusinessType	     QuoteReport	                             = bv.businessType("QuoteReport");
	public static final BusinessType	     Quoteable	                                 = bv.businessType("Quoteable");
	public static final BusinessType	     Region	                                     = bv.businessType("Region");
	public static final BusinessType	     ReportTemplate	                             = bv.businessType("ReportTemplate");
	public static final BusinessType	     Role	                                     = bv.businessType("Role");
	/**
	 * SalesCart through SalesTeam is a long prefix run. Because every line is its own initializer,
	 * an exception thrown by bv.businessType on any one of them aborts initialization of the whole
	 * class, not only of that field.
	 */
	public static final BusinessType	     SalesCart	                                 = bv.businessType("SalesCart");
	public static final BusinessType	     SalesCategory	                             = bv.businessType("SalesCategory");
	/**
	 * SalesDocument is the shortest of the SalesDocument names, so it sorts before
	 * SalesDocumentStatus and SalesDocumentType. The relation isSalesDocument is fetched in the
	 * relation section.
	 */
	public static final BusinessType	     SalesDocument	                             = bv.businessType("SalesDocument");
	public static final BusinessType	     SalesDocumentStatus	                     = bv.businessType("SalesDocumentStatus");
	public static final BusinessType	     SalesDocumentType	                         = bv.businessType("SalesDocumentType");
	public static final BusinessType	     SalesInfo	                                 = bv.businessType("SalesInfo");
	public static final BusinessType	     SalesItem	                                 = bv.businessType("SalesItem");
	public static final BusinessType	     SalesOffice	                             = bv.businessType("SalesOffice");
	public static final BusinessType	     SalesOrg	                                 = bv.businessType("SalesOrg");
	/**
	 * SalesPhase is a type, while SalesPhase1 and SalesPhase2 are BusinessObject entries. The
	 * numeric suffixes are part of their literals, and this class does not relate them to the
	 * type.
	 */
	public static final BusinessType	     SalesPhase	                                 = bv.businessType("SalesPhase");
	public static final BusinessType	     SalesSystem	                             = bv.businessType("SalesSystem");
	public static final BusinessType	     SalesTeam	                                 = bv.businessType("SalesTeam");
	public static final BusinessType	     ScheduleLineItem	                         = bv.businessType("ScheduleLineItem");
	/**
	 * Setting is followed by SettingBoolean, SettingDate, SettingNumeric and SettingString. The
	 * data attributes settingValueBoolean, settingValueDate, settingValueNumeric and
	 * settingValueString mirror those suffixes by name only. Nothing here makes a given setting
	 * object use one value attribute rather than another.
	 */
	public static final BusinessType	     Setting	                                 = bv.businessType("Setting");
	public static final BusinessType	     SettingBoolean	                             = bv.businessType("SettingBoolean");
	public static final BusinessType	     SettingDate	                             = bv.businessType("SettingDate");
	public static final BusinessType	     SettingNumeric	                             = bv.businessType("SettingNumeric");
	public static final BusinessType	     SettingString	                             = bv.businessType("SettingString");
	/**
	 * Source and Status are separate types. The relation hasSource is looked up on its own, so
	 * renaming either type here does not change the relation's literal.
	 */
	public static final BusinessType	     Source	                                     = bv.businessType("Source");
	public static final BusinessType	     Status	                                     = bv.businessType("Status");
	public static final BusinessType	     Tag	                                     = bv.businessType("Tag");
	/**
	 * UiProfile and UiProfileFeatureBased are independent lookups. The data attributes
	 * uiProfileDisable and uiProfileHide and the relation hasUiProfile are fetched in their own
	 * sections.
	 */
	public static final BusinessType	     UiProfile	                                 = bv.businessType("UiProfile");
	public static final BusinessType	     UiProfileFeatureBased	                     = bv.businessType("UiProfileFeatureBased");
	/**
	 * The literal keeps the exact spelling UnitofMeasurement, with a lowercase "of". The relation
	 * hasUnitofMeasure, further down, uses a different ending in its own literal. Each string is
	 * passed to bv exactly as written, so neither should be retyped from the other.
	 */
	public static final BusinessType	     UnitofMeasurement	                         = bv.businessType("UnitofMeasurement");
	/**
	 * User and its related types, UserPassword, UserPasswordStatus and UserStatus, are separate
	 * entries. The objects USERACTIVE, USERINACTIVE and USERLOCKED, and PasswordActive,
	 * PasswordInactive and PasswordInitial, come from businessObject and are declared in the next
	 * section.
	 */
	public static final BusinessType	     User	                                     = bv.businessType("User");
	public static final BusinessType	     UserPassword	                             = bv.businessType("UserPassword");
	public static final BusinessType	     UserPasswordStatus	                         = bv.businessType("UserPasswordStatus");
	public static final BusinessType	     UserStatus	                                 = bv.businessType("UserStatus");
	/**
	 * WithdrawSalesDocumentStatus is the last of the status-like types. Like the others, it is
	 * fetched once during class initialization and then shared by reference among every reader of
	 * this field.
	 */
	public static final BusinessType	     WithdrawSalesDocumentStatus	             = bv.businessType("WithdrawSalesDocumentStatus");
	public static final BusinessType	     WorkItem	                                 = bv.businessType("WorkItem");
	/**
	 * WorkbookTemplate is the last BusinessType. It sorts after WorkItem because lowercase b has a
	 * higher character code than uppercase I. The relation hasWorkbooktTemplate is spelled
	 * differently in its own literal.
	 */
	public static final BusinessType	     WorkbookTemplate	                         = bv.businessType("WorkbookTemplate");

	// BusinessObject(s)
	public static final BusinessObject	     ACCEPTED	                                 = bv.businessObject("ACCEPTED");
	/**
	 * The BusinessObject section starts with ACCEPTED, one line above, and uses bv.businessObject
	 * instead of businessType, again with a literal equal to the field name. These values come
	 * back typed as BusinessObject. Because they are static final fields, each lookup happens once
	 * per loading of this class, and every caller shares that single reference instead of asking
	 * the vocabulary again.
	 */
	public static final BusinessObject	     ACTIVE	                                     = bv.businessObject("ACTIVE");
	/**
	 * ACTIVE and APPROVED are separate from the types ActiveUser, ActiveApprovalGate and
	 * ApprovedSalesDocumentStatus. The upper-case form used here is part of the literal, and
	 * nothing in this class maps between the two spellings.
	 */
	public static final BusinessObject	     APPROVED	                                 = bv.businessObject("APPROVED");
	public static final BusinessObject	     AccountDiscountType	                     = bv.businessObject("AccountDiscountType");
	public static final BusinessObject	     AccountFunctionType	                     = bv.businessObject("AccountFunctionType");
	/**
	 * AccountTypeDirect, AccountTypeIndirect and AccountTypePartner share the name of the
	 * AccountType type. This class does not record that they belong to it, and it does not offer
	 * them as a group; a caller that needs all three must name them one by one.
	 */
	public static final BusinessObject	     AccountTypeDirect	                         = bv.businessObject("AccountTypeDirect");
	public static final BusinessObject	     AccountTypeIndirect	                     = bv.businessObject("AccountTypeIndirect");
	public static final BusinessObject	     AccountTypePartner	                         = bv.businessObject("AccountTypePartner");
	public static final BusinessObject	     AdditionalPriceItemType	                 = bv.businessObject("AdditionalPriceItemType");
	/**
	 * The BAPI_ entries keep underscores and digits inside their literals, and the field names
	 * copy them character for character. Underscore has a higher character code than any uppercase
	 * letter, which is why BAPI_ and BILL_ come before entries such as BUYER_PARTY in
	 * case-sensitive order.
	 */
	public static final BusinessObject	     BAPI_INQUIRY_CREATEFROMDATA2	             = bv.businessObject("BAPI_INQUIRY_CREATEFROMDATA2");
	public static final BusinessObject	     BAPI_QUOTATION_CREATEFROMDATA2	             = bv.businessObject("BAPI_QUOTATION_CREATEFROMDATA2");
	public static final BusinessObject	     BAPI_SALESORDER_CREATEFROMDAT2	             = bv.businessObject("BAPI_SALESORDER_CREATEFROMDAT2");
	/**
	 * BILL_TO_PARTY starts a scattered group of party objects. Others are BUYER_PARTY,
	 * COMPETITOR_PARTY, EMPLOYEE_RESPONSIBLE_PARTY, OTHER_PARTY, PAYER_PARTY, PROSPECT_PARTY, the
	 * SALES_..._PARTY entries, SELLER_PARTY and SHIP_TO_PARTY. The sorting spreads them across the
	 * section, so search by the _PARTY suffix to find them all.
	 */
	public static final BusinessObject	     BILL_TO_PARTY	                             = bv.businessObject("BILL_TO_PARTY");
	public static final BusinessObject	     BUYER_PARTY	                             = bv.businessObject("BUYER_PARTY");
	public static final BusinessObject	     COMPETITOR_PARTY	                         = bv.businessObject("COMPETITOR_PARTY");
	/**
	 * COMPLETED and CONFIGURABLE sort after COMPETITOR_PARTY because the letters after COMP decide
	 * the order: E, then L; CONF follows COMP. NONCONFIGURABLE, later on, is a separate lookup,
	 * and this class does not pair it with CONFIGURABLE.
	 */
	public static final BusinessObject	     COMPLETED	                                 = bv.businessObject("COMPLETED");
	public static final BusinessObject	     CONFIGURABLE	                             = bv.businessObject("CONFIGURABLE");
	/**
	 * CalculationType and the other mixed-case objects follow the all-caps ones, because lowercase
	 * letters have higher character codes than uppercase ones. A mixed-case entry therefore sorts
	 * after any all-caps entry that starts with the same capital letter.
	 */
	public static final BusinessObject	     CalculationType	                         = bv.businessObject("CalculationType");
	public static final BusinessObject	     CashDiscountType	                         = bv.businessObject("CashDiscountType");
	public static final BusinessObject	     CompanyFunctionType	                     = bv.businessObject("CompanyFunctionType");
	public static final BusinessObject	     ContactFunctionType	                     = bv.businessObject("ContactFunctionType");
	/**
	 * DefaultGroup is an object, not a type, even though Group and DynamicGroup are types. Any
	 * link between this object and those types lies outside this class.
	 */
	public static final BusinessObject	     DefaultGroup	                             = bv.businessObject("DefaultGroup");
	public static final BusinessObject	     DiscountPriceItemType	                     = bv.businessObject("DiscountPriceItemType");
	public static final BusinessObject	     EMPLOYEE_RESPONSIBLE_PARTY	                 = bv.businessObject("EMPLOYEE_RESPONSIBLE_PARTY");
	public static final BusinessObject	     IMPORTED	                                 = bv.businessObject("IMPORTED");
	/**
	 * INACTIVE, PasswordInactive, ProductInActive and USERINACTIVE are four separate constants
	 * with four different literals, including the capital A inside ProductInActive. The vocabulary
	 * receives each exact string, so they cannot be merged or normalized without changing what is
	 * looked up.
	 */
	public static final BusinessObject	     INACTIVE	                                 = bv.businessObject("INACTIVE");
	/**
	 * LOST sorts before ListPriceItemType because uppercase O sorts before lowercase i. The same
	 * rule places OPEN, OTHER_PARTY and the P-party entries ahead of PasswordActive.
	 */
	public static final BusinessObject	     LOST	                                     = bv.businessObject("LOST");
	public static final BusinessObject	     ListPriceItemType	                         = bv.businessObject("ListPriceItemType");
	public static final BusinessObject	     NONCONFIGURABLE	                         = bv.businessObject("NONCONFIGURABLE");
	public static final BusinessObject	     OPEN	                                     = bv.businessObject("OPEN");
	public static final BusinessObject	     OTHER_PARTY	                             = bv.businessObject("OTHER_PARTY");
	public static final BusinessObject	     PAYER_PARTY	                             = bv.businessObject("PAYER_PARTY");
	public static final BusinessObject	     PROSPECT_PARTY	                             = bv.businessObject("PROSPECT_PARTY");
	/**
	 * PasswordActive, PasswordInactive and PasswordInitial form their own run. The status objects
	 * for users use the separate all-caps literals USERACTIVE, USERINACTIVE and USERLOCKED near
	 * the end of this section.
	 */
	public static final BusinessObject	     PasswordActive	                             = bv.businessObject("PasswordActive");
	public static final BusinessObject	     PasswordInactive	                         = bv.businessObject("PasswordInactive");
	public static final BusinessObject	     PasswordInitial	                         = bv.businessObject("PasswordInitial");
	/**
	 * PersonTitleMr and PersonTitleMs share the name of the PersonTitle type but are objects.
	 * Within this class, they are tied to that type only by their names.
	 */
	public static final BusinessObject	     PersonTitleMr	                             = bv.businessObject("PersonTitleMr");
	public static final BusinessObject	     PersonTitleMs	                             = bv.businessObject("PersonTitleMs");
	public static final BusinessObject	     ProductActive	                             = bv.businessObject("ProductActive");
	public static final BusinessObject	     ProductDiscountType	                     = bv.businessObject("ProductDiscountType");
	public static final BusinessObject	     ProductInActive	                         = bv.businessObject("ProductInActive");
	/**
	 * QUOTED, REJECTED, WON, LOST and the other all-caps status words are independent lookups.
	 * This class does not arrange them as ordered stages or list them together.
	 */
	public static final BusinessObject	     QUOTED	                                     = bv.businessObject("QUOTED");
	public static final BusinessObject	     REJECTED	                                 = bv.businessObject("REJECTED");
	/**
	 * RootProductCategory is an object. The relations containsProductCategory,
	 * linksProductCategory and productCategoryContainedBy are looked up separately, and this class
	 * does not use this object with them.
	 */
	public static final BusinessObject	     RootProductCategory	                     = bv.businessObject("RootProductCategory");
	public static final BusinessObject	     SALES_EMPLOYEE_PARTY	                     = bv.businessObject("SALES_EMPLOYEE_PARTY");
	public static final BusinessObject	     SALES_PARTNER_PARTY	                     = bv.businessObject("SALES_PARTNER_PARTY");
	/**
	 * SALES_SYSTEM_INSTANCE is the only entry in the SALES_ run that does not end in _PARTY. It
	 * still sorts by character: SALES_S comes after SALES_P and before SALES_T.
	 */
	public static final BusinessObject	     SALES_SYSTEM_INSTANCE	                     = bv.businessObject("SALES_SYSTEM_INSTANCE");
	public static final BusinessObject	     SALES_TEAM_PARTY	                         = bv.businessObject("SALES_TEAM_PARTY");
	public static final BusinessObject	     SALES_UNIT_PARTY	                         = bv.businessObject("SALES_UNIT_PARTY");
	public static final BusinessObject	     SELLER_PARTY	                             = bv.businessObject("SELLER_PARTY");
	/**
	 * SENTTOERP is a single word in its literal with no underscores, unlike the party entries
	 * around it. It is placed between SELLER_PARTY and SHIP_TO_PARTY by plain character order.
	 */
	public static final BusinessObject	     SENTTOERP	                                 = bv.businessObject("SENTTOERP");
	public static final BusinessObject	     SHIP_TO_PARTY	                             = bv.businessObject("SHIP_TO_PARTY");
	public static final BusinessObject	     STOPPED	                                 = bv.businessObject("STOPPED");
	/**
	 * SalesPhase1 and SalesPhase2 end in digits. Any further phases would need new fields with
	 * their own literals, placed before SalesTeamFunctionType, since digits sort before letters.
	 */
	public static final BusinessObject	     SalesPhase1	                             = bv.businessObject("SalesPhase1");
	public static final BusinessObject	     SalesPhase2	                             = bv.businessObject("SalesPhase2");
	public static final BusinessObject	     SalesTeamFunctionType	                     = bv.businessObject("SalesTeamFunctionType");
	/**
	 * The objects from SettingAddNoteEmailEnabled to SettingUpdateObjectEmailEnabled are named
	 * settings, fetched like any other object. Their values are not held here; the data attributes
	 * settingKey and settingValueBoolean, settingValueDate, settingValueNumeric and
	 * settingValueString are separate constants further down.
	 */
	public static final BusinessObject	     SettingAddNoteEmailEnabled	                 = bv.businessObject("SettingAddNoteEmailEnabled");
	public static final BusinessObject	     SettingAllowAnyUserToChangeDocumentStatus	 = bv.businessObject("SettingAllowAnyUserToChangeDocumentStatus");
	public static final BusinessObject	     SettingApprovalEmailEnabled	             = bv.businessObject("SettingApprovalEmailEnabled");
	public static final BusinessObject	     SettingCreateObjectEmailEnabled	         = bv.businessObject("SettingCreateObjectEmailEnabled");
	public static final BusinessObject	     SettingERPMaterialNoLength	                 = bv.businessObject("SettingERPMaterialNoLength");
	/**
	 * SettingEmailEnabled and SettingEmailToHigherRole sort after SettingERPMaterialNoLength
	 * because uppercase R sorts before lowercase m. SettingEnableERPExternalPricing follows them
	 * because m sorts before n.
	 */
	public static final BusinessObject	     SettingEmailEnabled	                     = bv.businessObject("SettingEmailEnabled");
	public static final BusinessObject	     SettingEmailToHigherRole	                 = bv.businessObject("SettingEmailToHigherRole");
	public static final BusinessObject	     SettingEnableERPExternalPricing	         = bv.businessObject("SettingEnableERPExternalPricing");
	/**
	 * Some Setting literals are long enough to push their columns out of line with the rest. This
	 * is layout only; the initializer is the same kind of single businessObject call as its
	 * neighbors.
	 */
	public static final BusinessObject	     SettingExcelProductDownloadWithExistingProducts	= bv.businessObject("SettingExcelProductDownloadWithExistingProducts");
	public static final BusinessObject	     SettingExportCRMQuoteCustomFieldNamespaceUrl	= bv.businessObject("SettingExportCRMQuoteCustomFieldNamespaceUrl");
	public static final BusinessObject	     SettingExportCRMQuoteCustomFieldPrefix	     = bv.businessObject("SettingExportCRMQuoteCustomFieldPrefix");
	public static final BusinessObject	     SettingExportQuoteAttachments	             = bv.businessObject("SettingExportQuoteAttachments");
	public static final BusinessObject	     SettingExportQuoteOptionalSalesItem	     = bv.businessObject("SettingExportQuoteOptionalSalesItem");
	public static final BusinessObject	     SettingExportQuoteProposalReport	         = bv.businessObject("SettingExportQuoteProposalReport");
	public static final BusinessObject	     SettingExportQuoteStatus	                 = bv.businessObject("SettingExportQuoteStatus");
	public static final BusinessObject	     SettingExportQuoteWebServiceMonitoring	     = bv.businessObject("SettingExportQuoteWebServiceMonitoring");
	/**
	 * SettingExternalCRM comes after every SettingExport entry because t sorts after p. The CRM
	 * suffix is part of the literal and must stay upper-case to match.
	 */
	public static final BusinessObject	     SettingExternalCRM	                         = bv.businessObject("SettingExternalCRM");
	public static final BusinessObject	     SettingImportOpportunityQuoteEnabled	     = bv.businessObject("SettingImportOpportunityQuoteEnabled");
	public static final BusinessObject	     SettingLeadContactMandatory	             = bv.businessObject("SettingLeadContactMandatory");
	/**
	 * The two SettingLinkItemHeader entries differ in their middle words, AbsoluteValue and
	 * Discount. They are still separate objects, and this class does not connect them to the
	 * itemHeader data attributes or to hasDefaultAbsoluteValuePriceItemType and
	 * hasDefaultDiscountPriceItemType.
	 */
	public static final BusinessObject	     SettingLinkItemHeaderAbsoluteValueToSalesOrgPriceItem	= bv.businessObject("SettingLinkItemHeaderAbsoluteValueToSalesOrgPriceItem");
	public static final BusinessObject	     SettingLinkItemHeaderDiscountToDefaultPriceItem	= bv.businessObject("SettingLinkItemHeaderDiscountToDefaultPriceItem");
	public static final BusinessObject	     SettingMasterDataDownloadWithProducts	     = bv.businessObject("SettingMasterDataDownloadWithProducts");
	public static final BusinessObject	     SettingOpportunityContactMandatory	         = bv.businessObject("SettingOpportunityContactMandatory");
	/**
	 * SettingPrecision is a BusinessObject. The name precision also appears as the last
	 * BusinessMetaAttribute in the file. The two come from different factory methods with
	 * different literals, so they are unrelated as far as this class shows.
	 */
	public static final BusinessObject	     SettingPrecision	                         = bv.businessObject("SettingPrecision");
	/**
	 * SettingProductSyncBatchSize, SettingProductSyncDownloadClassification and
	 * SettingProductSyncDownloadProducts share a prefix and are sorted by the next differing
	 * character, B before D, then C before P.
	 */
	public static final BusinessObject	     SettingProductSyncBatchSize	             = bv.businessObject("SettingProductSyncBatchSize");
	public static final BusinessObject	     SettingProductSyncDownloadClassification	 = bv.businessObject("SettingProductSyncDownloadClassification");
	public static final BusinessObject	     SettingProductSyncDownloadProducts	         = bv.businessObject("SettingProductSyncDownloadProducts");
	public static final BusinessObject	     SettingQuoteContactMandatory	             = bv.businessObject("SettingQuoteContactMandatory");
	public static final BusinessObject	     SettingQuoteStatusControlInIssEnabled	     = bv.businessObject("SettingQuoteStatusControlInIssEnabled");
	public static final BusinessObject	     SettingRoutingEmailEnabled	                 = bv.businessObject("SettingRoutingEmailEnabled");
	/**
	 * SettingSetQuoteIDForCFC keeps its upper-case runs exactly in the literal. The field name
	 * repeats them, so searches by the exact name find both.
	 */
	public static final BusinessObject	     SettingSetQuoteIDForCFC	                 = bv.businessObject("SettingSetQuoteIDForCFC");
	public static final BusinessObject	     SettingShowAdditionalItems	                 = bv.businessObject("SettingShowAdditionalItems");
	public static final BusinessObject	     SettingSyncPartnerOpportunityEnabled	     = bv.businessObject("SettingSyncPartnerOpportunityEnabled");
	public static final BusinessObject	     SettingSyncPartnerQuoteEnabled	             = bv.businessObject("SettingSyncPartnerQuoteEnabled");
	public static final BusinessObject	     SettingUpdateObjectEmailEnabled	         = bv.businessObject("SettingUpdateObjectEmailEnabled");
	/**
	 * SystemJustified and UserJustified are separate objects, and the Justification type and the
	 * definesJustification relation are separate lookups. SystemJustified sits after every Setting
	 * entry because y sorts after e.
	 */
	public static final BusinessObject	     SystemJustified	                         = bv.businessObject("SystemJustified");
	/**
	 * UNKNOWN sorts before USERACTIVE because N sorts before S. It is an ordinary object lookup
	 * with no fallback role given to it in this class.
	 */
	public static final BusinessObject	     UNKNOWN	                                 = bv.businessObject("UNKNOWN");
	public static final BusinessObject	     USERACTIVE	                                 = bv.businessObject("USERACTIVE");
	public static final BusinessObject	     USERINACTIVE	                             = bv.businessObject("USERINACTIVE");
	public static final BusinessObject	     USERLOCKED	                                 = bv.businessObject("USERLOCKED");
	/**
	 * UserFunctionType follows the all-caps USER entries, as mixed case sorts after capitals. It
	 * is one of the objects ending in FunctionType, along with AccountFunctionType,
	 * CompanyFunctionType, ContactFunctionType and SalesTeamFunctionType.
	 */
	public static final BusinessObject	     UserFunctionType	                         = bv.businessObject("UserFunctionType");
	public static final BusinessObject	     UserJustified	                             = bv.businessObject("UserJustified");
	/**
	 * WON is the last BusinessObject. After this line, static initialization continues straight
	 * into the data-attribute section in the same pass.
	 */
	public static final BusinessObject	     WON	                                     = bv.businessObject("WON");

	// BusinessDataAttribute(s)
	public static final BusinessDataAttribute	accountClassification	                 = bv.businessData("accountClassification");
	/**
	 * The BusinessDataAttribute section starts with accountClassification, one line above, and
	 * calls bv.businessData with the field's own name. The method name differs from the returned
	 * type's name: businessData returns a BusinessDataAttribute. Entries here begin with lowercase
	 * letters, so they follow ordinary alphabetical order more closely than the mixed-case
	 * sections above.
	 */
	public static final BusinessDataAttribute	accountDescription	                     = bv.businessData("accountDescription");
	public static final BusinessDataAttribute	accountDiscount	                         = bv.businessData("accountDiscount");
	/**
	 * accountFirstYearRevenue and opportunityFirstYearRevenue are separate attributes. The same
	 * holds for the account and opportunity volume pairs, such as accountOpportunityVolume and
	 * opportunityVolume. This class does not derive one from the other; any calculation lives
	 * elsewhere.
	 */
	public static final BusinessDataAttribute	accountFirstYearRevenue	                 = bv.businessData("accountFirstYearRevenue");
	public static final BusinessDataAttribute	accountOpportunityVolume	             = bv.businessData("accountOpportunityVolume");
	public static final BusinessDataAttribute	accountOpportunityWeightedVolume	     = bv.businessData("accountOpportunityWeightedVolume");
	public static final BusinessDataAttribute	accountProspect	                         = bv.businessData("accountProspect");
	public static final BusinessDataAttribute	accountQuoteCount	                     = bv.businessData("accountQuoteCount");
	public static final BusinessDataAttribute	accountQuoteVolume	                     = bv.businessData("accountQuoteVolume");
	public static final BusinessDataAttribute	accountWebsite	                         = bv.businessData("accountWebsite");
	/**
	 * The address attributes from addressBillTo to addressZip are independent lookups.
	 * addressBillTo, addressMain and addressShipTo are data attributes, while usesMainAddress is a
	 * relation further down, so they come back as different Java classes.
	 */
	public static final BusinessDataAttribute	addressBillTo	                         = bv.businessData("addressBillTo");
	public static final BusinessDataAttribute	addressCity	                             = bv.businessData("addressCity");
	public static final BusinessDataAttribute	addressEmail	                         = bv.businessData("addressEmail");
	public static final BusinessDataAttribute	addressFax	                             = bv.businessData("addressFax");
	public static final BusinessDataAttribute	addressMain	                             = bv.businessData("addressMain");
	public static final BusinessDataAttribute	addressPhone	                         = bv.businessData("addressPhone");
	public static final BusinessDataAttribute	addressShipTo	                         = bv.businessData("addressShipTo");
	public static final BusinessDataAttribute	addressState	                         = bv.businessData("addressState");
	public static final BusinessDataAttribute	addressStreet	                         = bv.businessData("addressStreet");
	public static final BusinessDataAttribute	addressUnitNo	                         = bv.businessData("addressUnitNo");
	public static final BusinessDataAttribute	addressZip	                             = bv.businessData("addressZip");
	public static final BusinessDataAttribute	annotationDescription	                 = bv.businessData("annotationDescription");
	/**
	 * approvalAnswer is a data attribute, while the relation hasAnswer and the type Answer are
	 * looked up separately. Nothing here ties them together.
	 */
	public static final BusinessDataAttribute	approvalAnswer	                         = bv.businessData("approvalAnswer");
	public static final BusinessDataAttribute	attachmentType	                         = bv.businessData("attachmentType");
	public static final BusinessDataAttribute	attributeID	                             = bv.businessData("attributeID");
	public static final BusinessDataAttribute	attributeValueID	                     = bv.businessData("attributeValueID");
	public static final BusinessDataAttribute	attributionFactor	                     = bv.businessData("attributionFactor");
	public static final BusinessDataAttribute	auditAction	                             = bv.businessData("auditAction");
	public static final BusinessDataAttribute	bomEntryPosition	                     = bv.businessData("bomEntryPosition");
	public static final BusinessDataAttribute	bomEntryQuantity	                     = bv.businessData("bomEntryQuantity");
	/**
	 * businessRuleEnterpriseMaxAddress, businessRuleInputAction and businessRuleOutput are data
	 * attributes whose names begin like the BusinessRule types. Case keeps the identifiers
	 * distinct from those types.
	 */
	public static final BusinessDataAttribute	businessRuleEnterpriseMaxAddress	     = bv.businessData("businessRuleEnterpriseMaxAddress");
	public static final BusinessDataAttribute	businessRuleInputAction	                 = bv.businessData("businessRuleInputAction");
	public static final BusinessDataAttribute	businessRuleOutput	                     = bv.businessData("businessRuleOutput");
	public static final BusinessDataAttribute	companyAbbreviation	                     = bv.businessData("companyAbbreviation");
	public static final BusinessDataAttribute	companyDefault	                         = bv.businessData("companyDefault");
	public static final BusinessDataAttribute	companyImage	                         = bv.businessData("companyImage");
	public static final BusinessDataAttribute	configItemError	                         = bv.businessData("configItemError");
	public static final BusinessDataAttribute	configItemErrorAuxiliary	             = bv.businessData("configItemErrorAuxiliary");
	/**
	 * The three cpq attributes, cpqQuoteDiscount, cpqQuoteStatus and cpqSalesItemDiscount, are
	 * fetched by exact lowercase literal. They come before cronExpression because p sorts before
	 * r.
	 */
	public static final BusinessDataAttribute	cpqQuoteDiscount	                     = bv.businessData("cpqQuoteDiscount");
	public static final BusinessDataAttribute	cpqQuoteStatus	                         = bv.businessData("cpqQuoteStatus");
	public static final BusinessDataAttribute	cpqSalesItemDiscount	                 = bv.businessData("cpqSalesItemDiscount");
	public static final BusinessDataAttribute	cronExpression	                         = bv.businessData("cronExpression");
	public static final BusinessDataAttribute	currencyDecimalPlaces	                 = bv.businessData("currencyDecimalPlaces");
	/**
	 * decimalRangeMax, decimalRangeMin, decimalRangePrecision and decimalRangeSteps form one
	 * group, and integerRangeMax, integerRangeMin and integerRangeSteps another, with no precision
	 * member in the integer group. stringRangeExpression is a third, unrelated lookup. This class
	 * only supplies the names and does not check any range.
	 */
	public static final BusinessDataAttribute	decimalRangeMax	                         = bv.businessData("decimalRangeMax");
	public static final BusinessDataAttribute	decimalRangeMin	                         = bv.businessData("decimalRangeMin");
	public static final BusinessDataAttribute	decimalRangePrecision	                 = bv.businessData("decimalRangePrecision");
	public static final BusinessDataAttribute	decimalRangeSteps	                     = bv.businessData("decimalRangeSteps");
	public static final BusinessDataAttribute	deniedPermission	                     = bv.businessData("deniedPermission");
	public static final BusinessDataAttribute	designElementWidth	                     = bv.businessData("designElementWidth");
	public static final BusinessDataAttribute	designStencilConfigurable	             = bv.businessData("designStencilConfigurable");
	/**
	 * documentHeaderCustomCalculation0 through documentHeaderCustomCalculation9 are ten separate
	 * fields, not an array. A caller that needs the slot for an index n has to pick the field
	 * itself, for example with a switch. Adding an eleventh slot means a new field, and a literal
	 * ending in 10 would sort between the 1 and 2 entries in case-sensitive order.
	 */
	public static final BusinessDataAttribute	documentHeaderCustomCalculation0	     = bv.businessData("documentHeaderCustomCalculation0");
	public static final BusinessDataAttribute	documentHeaderCustomCalculation1	     = bv.businessData("documentHeaderCustomCalculation1");
	public static final BusinessDataAttribute	documentHeaderCustomCalculation2	     = bv.businessData("documentHeaderCustomCalculation2");
	public static final BusinessDataAttribute	documentHeaderCustomCalculation3	     = bv.businessData("documentHeaderCustomCalculation3");
	public static final BusinessDataAttribute	documentHeaderCustomCalculation4	     = bv.businessData("documentHeaderCustomCalculation4");
	public static final BusinessDataAttribute	documentHeaderCustomCalculation5	     = bv.businessData("documentHeaderCustomCalculation5");
	public static final BusinessDataAttribute	documentHeaderCustomCalculation6	     = bv.businessData("documentHeaderCustomCalculation6");
	public static final BusinessDataAttribute	documentHeaderCustomCalculation7	     = bv.businessData("documentHeaderCustomCalculation7");
	public static final BusinessDataAttribute	documentHeaderCustomCalculation8	     = bv.businessData("documentHeaderCustomCalculation8");
	public static final BusinessDataAttribute	documentHeaderCustomCalculation9	     = bv.businessData("documentHeaderCustomCalculation9");
	/**
	 * documentHeaderDiscount through documentHeaderTotalDiscount hold the header-level figures as
	 * separate attributes. Three entries extend the name documentHeaderPrice, namely
	 * AfterExchangeRate, AfterItemDiscount and SystemCurrency, and this class does not compute any
	 * of them from the others.
	 */
	public static final BusinessDataAttribute	documentHeaderDiscount	                 = bv.businessData("documentHeaderDiscount");
	public static final BusinessDataAttribute	documentHeaderListPrice	                 = bv.businessData("documentHeaderListPrice");
	public static final BusinessDataAttribute	documentHeaderNetValue	                 = bv.businessData("documentHeaderNetValue");
	public static final BusinessDataAttribute	documentHeaderPrice	                     = bv.businessData("documentHeaderPrice");
	public static final BusinessDataAttribute	documentHeaderPriceAfterExchangeRate	 = bv.businessData("documentHeaderPriceAfterExchangeRate");
	public static final BusinessDataAttribute	documentHeaderPriceAfterItemDiscount	 = bv.businessData("documentHeaderPriceAfterItemDiscount");
	public static final BusinessDataAttribute	documentHeaderPriceSystemCurrency	     = bv.businessData("documentHeaderPriceSystemCurrency");
	public static final BusinessDataAttribute	documentHeaderTotalDiscount	             = bv.businessData("documentHeaderTotalDiscount");
	/**
	 * exchangeRate and exchangeRateValidTill are data attributes. The type ExchangeRate and the
	 * relation exchangeRateIncludedBy are separate lookups whose names differ only in case or
	 * suffix.
	 */
	public static final BusinessDataAttribute	exchangeRate	                         = bv.businessData("exchangeRate");
	public static final BusinessDataAttribute	exchangeRateValidTill	                 = bv.businessData("exchangeRateValidTill");
	/**
	 * exportToERP and productExportToERP are two separate attributes. productExportToCRM is a
	 * third one. Nothing in this class links the three.
	 */
	public static final BusinessDataAttribute	exportToERP	                             = bv.businessData("exportToERP");
	public static final BusinessDataAttribute	fiscalPeriodEndDate	                     = bv.businessData("fiscalPeriodEndDate");
	public static final BusinessDataAttribute	fiscalPeriodStartDate	                 = bv.businessData("fiscalPeriodStartDate");
	/**
	 * grantedPermission and deniedPermission are separate attributes. This class does not say how
	 * a conflict between them is settled.
	 */
	public static final BusinessDataAttribute	grantedPermission	                     = bv.businessData("grantedPermission");
	public static final BusinessDataAttribute	groupHidden	                             = bv.businessData("groupHidden");
	public static final BusinessDataAttribute	insightType	                             = bv.businessData("insightType");
	public static final BusinessDataAttribute	integerRangeMax	                         = bv.businessData("integerRangeMax");
	public static final BusinessDataAttribute	integerRangeMin	                         = bv.businessData("integerRangeMin");
	public static final BusinessDataAttribute	integerRangeSteps	                     = bv.businessData("integerRangeSteps");
	/**
	 * isDefault is a data attribute, while companyDefault and the hasDefault... relations are
	 * separate constants. Its name starts with "is" like the relation isEnterprise, but it is
	 * fetched by businessData, not businessRelation.
	 */
	public static final BusinessDataAttribute	isDefault	                             = bv.businessData("isDefault");
	/**
	 * The itemHeader attributes, from AbsoluteValue to UnitPrice, parallel some of the
	 * documentHeader names at item level. They are fetched one by one, and this class does not
	 * relate an item figure to the matching header figure.
	 */
	public static final BusinessDataAttribute	itemHeaderAbsoluteValue	                 = bv.businessData("itemHeaderAbsoluteValue");
	public static final BusinessDataAttribute	itemHeaderAdditionalPrice	             = bv.businessData("itemHeaderAdditionalPrice");
	public static final BusinessDataAttribute	itemHeaderCost	                         = bv.businessData("itemHeaderCost");
	public static final BusinessDataAttribute	itemHeaderCurrentPrice	                 = bv.businessData("itemHeaderCurrentPrice");
	public static final BusinessDataAttribute	itemHeaderDiscount	                     = bv.businessData("itemHeaderDiscount");
	public static final BusinessDataAttribute	itemHeaderMargin	                     = bv.businessData("itemHeaderMargin");
	public static final BusinessDataAttribute	itemHeaderNetPrice	                     = bv.businessData("itemHeaderNetPrice");
	public static final BusinessDataAttribute	itemHeaderNetValue	                     = bv.businessData("itemHeaderNetValue");
	public static final BusinessDataAttribute	itemHeaderPrice	                         = bv.businessData("itemHeaderPrice");
	public static final BusinessDataAttribute	itemHeaderQuantity	                     = bv.businessData("itemHeaderQuantity");
	public static final BusinessDataAttribute	itemHeaderTotalPrice	                 = bv.businessData("itemHeaderTotalPrice");
	public static final BusinessDataAttribute	itemHeaderUnitPrice	                     = bv.businessData("itemHeaderUnitPrice");
	/**
	 * kbType and kbVersion are short lowercase literals, fetched as written. They sort before
	 * languageRegionCode because k sorts before l.
	 */
	public static final BusinessDataAttribute	kbType	                                 = bv.businessData("kbType");
	public static final BusinessDataAttribute	kbVersion	                             = bv.businessData("kbVersion");
	public static final BusinessDataAttribute	languageRegionCode	                     = bv.businessData("languageRegionCode");
	public static final BusinessDataAttribute	lastChangeDateERP	                     = bv.businessData("lastChangeDateERP");
	/**
	 * objectClean, objectERPId and objectLastModifiedStateId carry the generic object prefix
	 * rather than a type name. They are still plain data-attribute lookups, and the relations
	 * objectFollowedByUser and userFollowObject are separate.
	 */
	public static final BusinessDataAttribute	objectClean	                             = bv.businessData("objectClean");
	public static final BusinessDataAttribute	objectERPId	                             = bv.businessData("objectERPId");
	public static final BusinessDataAttribute	objectLastModifiedStateId	             = bv.businessData("objectLastModifiedStateId");
	/**
	 * opportunityChanceofSuccess keeps the lowercase "of" in its literal, as written. The run of
	 * opportunity attributes ends with opportunityWeightedVolume, and
	 * accountOpportunityWeightedVolume is a separate entry near the top of this section.
	 */
	public static final BusinessDataAttribute	opportunityChanceofSuccess	             = bv.businessData("opportunityChanceofSuccess");
	public static final BusinessDataAttribute	opportunityFirstYearRevenue	             = bv.businessData("opportunityFirstYearRevenue");
	public static final BusinessDataAttribute	opportunityQuotedVolume	                 = bv.businessData("opportunityQuotedVolume");
	public static final BusinessDataAttribute	opportunityRevenueEndDate	             = bv.businessData("opportunityRevenueEndDate");
	public static final BusinessDataAttribute	opportunityRevenueStartDate	             = bv.businessData("opportunityRevenueStartDate");
	public static final BusinessDataAttribute	opportunityStatus	                     = bv.businessData("opportunityStatus");
	public static final BusinessDataAttribute	opportunityVolume	                     = bv.businessData("opportunityVolume");
	public static final BusinessDataAttribute	opportunityVolumeSystemCurrency	         = bv.businessData("opportunityVolumeSystemCurrency");
	public static final BusinessDataAttribute	opportunityWeightedVolume	             = bv.businessData("opportunityWeightedVolume");
	/**
	 * The person attributes from personEmail to personPosition mirror some of the address ones in
	 * name only, such as personEmail and addressEmail. They are distinct lookups.
	 */
	public static final BusinessDataAttribute	personEmail	                             = bv.businessData("personEmail");
	public static final BusinessDataAttribute	personFax	                             = bv.businessData("personFax");
	public static final BusinessDataAttribute	personFirstName	                         = bv.businessData("personFirstName");
	public static final BusinessDataAttribute	personLastName	                         = bv.businessData("personLastName");
	public static final BusinessDataAttribute	personMobile	                         = bv.businessData("personMobile");
	public static final BusinessDataAttribute	personPhone	                             = bv.businessData("personPhone");
	public static final BusinessDataAttribute	personPicture	                         = bv.businessData("personPicture");
	public static final BusinessDataAttribute	personPosition	                         = bv.businessData("personPosition");
	/**
	 * positionAbscissa and positionOrdinate are two attributes. The Position type and the relation
	 * includesPosition are fetched separately.
	 */
	public static final BusinessDataAttribute	positionAbscissa	                     = bv.businessData("positionAbscissa");
	public static final BusinessDataAttribute	positionOrdinate	                     = bv.businessData("positionOrdinate");
	/**
	 * priceItemBaseAmount, priceItemTargetAmount and priceItemUnit sit alongside two attributes
	 * whose names begin with priceItemType: priceItemTypePercentValue and priceItemTypeRelevant.
	 * In case-sensitive order, priceItemTargetAmount comes before priceItemType... because a sorts
	 * before y.
	 */
	public static final BusinessDataAttribute	priceItemBaseAmount	                     = bv.businessData("priceItemBaseAmount");
	public static final BusinessDataAttribute	priceItemTargetAmount	                 = bv.businessData("priceItemTargetAmount");
	public static final BusinessDataAttribute	priceItemTypePercentValue	             = bv.businessData("priceItemTypePercentValue");
	public static final BusinessDataAttribute	priceItemTypeRelevant	                 = bv.businessData("priceItemTypeRelevant");
	public static final BusinessDataAttribute	priceItemUnit	                         = bv.businessData("priceItemUnit");
	/**
	 * The product attributes from productATPSchedule to productVolumeLimit include
	 * productCategory. That field differs from the type ProductCategory only by the case of its
	 * first letter.
	 */
	public static final BusinessDataAttribute	productATPSchedule	                     = bv.businessData("productATPSchedule");
	public static final BusinessDataAttribute	productBOMAllowed	                     = bv.businessData("productBOMAllowed");
	public static final BusinessDataAttribute	productCategory	                         = bv.businessData("productCategory");
	public static final BusinessDataAttribute	productClassified	                     = bv.businessData("productClassified");
	public static final BusinessDataAttribute	productDiscount	                         = bv.businessData("productDiscount");
	public static final BusinessDataAttribute	productDiscountAllowed	                 = bv.businessData("productDiscountAllowed");
	public static final BusinessDataAttribute	productExportToCRM	                     = bv.businessData("productExportToCRM");
	public static final BusinessDataAttribute	productExportToERP	                     = bv.businessData("productExportToERP");
	public static final BusinessDataAttribute	productImage	                         = bv.businessData("productImage");
	public static final BusinessDataAttribute	productIsOptional	                     = bv.businessData("productIsOptional");
	public static final BusinessDataAttribute	productPicked	                         = bv.businessData("productPicked");
	public static final BusinessDataAttribute	productPriceCalculated	                 = bv.businessData("productPriceCalculated");
	public static final BusinessDataAttribute	productRating	                         = bv.businessData("productRating");
	public static final BusinessDataAttribute	productSequence	                         = bv.businessData("productSequence");
	public static final BusinessDataAttribute	productSpec	                             = bv.businessData("productSpec");
	public static final BusinessDataAttribute	productVolumeAllowed	                 = bv.businessData("productVolumeAllowed");
	public static final BusinessDataAttribute	productVolumeLimit	                     = bv.businessData("productVolumeLimit");
	/**
	 * questionSetPercentage is a data attribute. The QuestionSet type and the hasQuestion relation
	 * are separate lookups.
	 */
	public static final BusinessDataAttribute	questionSetPercentage	                 = bv.businessData("questionSetPercentage");
	/**
	 * The quote attributes include quoteId, which sorts before quoteIncoTermsLocation because d
	 * sorts before n. The IncoTerms type and the hasIncoTerms relation are fetched elsewhere.
	 */
	public static final BusinessDataAttribute	quoteEffectiveDate	                     = bv.businessData("quoteEffectiveDate");
	public static final BusinessDataAttribute	quoteId	                                 = bv.businessData("quoteId");
	public static final BusinessDataAttribute	quoteIncoTermsLocation	                 = bv.businessData("quoteIncoTermsLocation");
	public static final BusinessDataAttribute	quotePricingDate	                     = bv.businessData("quotePricingDate");
	public static final BusinessDataAttribute	quotePricingRequired	                 = bv.businessData("quotePricingRequired");
	public static final BusinessDataAttribute	quoteReference	                         = bv.businessData("quoteReference");
	public static final BusinessDataAttribute	quoteRequestedDate	                     = bv.businessData("quoteRequestedDate");
	public static final BusinessDataAttribute	roleAuthority	                         = bv.businessData("roleAuthority");
	/**
	 * The salesDocument attributes, from salesDocumentAllowedActions to salesDocumentVersion, are
	 * independent lookups. salesDocumentSAPPurchaseOrderNo comes before salesDocumentSalesDocType
	 * because uppercase A sorts before lowercase a.
	 */
	public static final BusinessDataAttribute	salesDocumentAllowedActions	             = bv.businessData("salesDocumentAllowedActions");
	public static final BusinessDataAttribute	salesDocumentDateOfApproval	             = bv.businessData("salesDocumentDateOfApproval");
	public static final BusinessDataAttribute	salesDocumentDateOfClosure	             = bv.businessData("salesDocumentDateOfClosure");
	public static final BusinessDataAttribute	salesDocumentDateOfCompletion	         = bv.businessData("salesDocumentDateOfCompletion");
	public static final BusinessDataAttribute	salesDocumentDateOfExpiry	             = bv.businessData("salesDocumentDateOfExpiry");
	public static final BusinessDataAttribute	salesDocumentDescription	             = bv.businessData("salesDocumentDescription");
	public static final BusinessDataAttribute	salesDocumentInISS	                     = bv.businessData("salesDocumentInISS");
	public static final BusinessDataAttribute	salesDocumentPriority	                 = bv.businessData("salesDocumentPriority");
	public static final BusinessDataAttribute	salesDocumentReqDateOfDelivery	         = bv.businessData("salesDocumentReqDateOfDelivery");
	public static final BusinessDataAttribute	salesDocumentSAPPurchaseOrderNo	         = bv.businessData("salesDocumentSAPPurchaseOrderNo");
	public static final BusinessDataAttribute	salesDocumentSalesDocType	             = bv.businessData("salesDocumentSalesDocType");
	public static final BusinessDataAttribute	salesDocumentVersion	                 = bv.businessData("salesDocumentVersion");
	/**
	 * The salesItem attributes include salesItemIndex and salesItemPosition as two separate
	 * fields, and salesItemOptional separate from productIsOptional. This class does not say how
	 * they relate.
	 */
	public static final BusinessDataAttribute	salesItemDescription	                 = bv.businessData("salesItemDescription");
	public static final BusinessDataAttribute	salesItemError	                         = bv.businessData("salesItemError");
	public static final BusinessDataAttribute	salesItemImage	                         = bv.businessData("salesItemImage");
	public static final BusinessDataAttribute	salesItemIndex	                         = bv.businessData("salesItemIndex");
	public static final BusinessDataAttribute	salesItemInsight	                     = bv.businessData("salesItemInsight");
	public static final BusinessDataAttribute	salesItemOptional	                     = bv.businessData("salesItemOptional");
	public static final BusinessDataAttribute	salesItemPosition	                     = bv.businessData("salesItemPosition");
	public static final BusinessDataAttribute	salesOrgProspectAccountId	             = bv.businessData("salesOrgProspectAccountId");
	/**
	 * The four scheduleLineItem attributes cover a confirmed quantity and a required date,
	 * quantity and time. They are separate from the ScheduleLineItem type and the
	 * definesScheduleLineItem relation.
	 */
	public static final BusinessDataAttribute	scheduleLineItemConfirmedQuantity	     = bv.businessData("scheduleLineItemConfirmedQuantity");
	public static final BusinessDataAttribute	scheduleLineItemRequiredDate	         = bv.businessData("scheduleLineItemRequiredDate");
	public static final BusinessDataAttribute	scheduleLineItemRequiredQuantity	     = bv.businessData("scheduleLineItemRequiredQuantity");
	public static final BusinessDataAttribute	scheduleLineItemRequiredTime	         = bv.businessData("scheduleLineItemRequiredTime");
	/**
	 * settingKey and the four settingValue attributes are fetched like any other data attribute.
	 * Their suffixes match the four Setting subtypes by name, and nothing here makes a particular
	 * Setting object carry a particular value attribute.
	 */
	public static final BusinessDataAttribute	settingKey	                             = bv.businessData("settingKey");
	public static final BusinessDataAttribute	settingValueBoolean	                     = bv.businessData("settingValueBoolean");
	public static final BusinessDataAttribute	settingValueDate	                     = bv.businessData("settingValueDate");
	public static final BusinessDataAttribute	settingValueNumeric	                     = bv.businessData("settingValueNumeric");
	public static final BusinessDataAttribute	settingValueString	                     = bv.businessData("settingValueString");
	/**
	 * stringRangeExpression is separate from the decimal and integer range attributes. It sorts
	 * before taskResource because s sorts before t.
	 */
	public static final BusinessDataAttribute	stringRangeExpression	                 = bv.businessData("stringRangeExpression");
	public static final BusinessDataAttribute	taskResource	                         = bv.businessData("taskResource");
	public static final BusinessDataAttribute	uiProfileDisable	                     = bv.businessData("uiProfileDisable");
	public static final BusinessDataAttribute	uiProfileHide	                         = bv.businessData("uiProfileHide");
	/**
	 * userActive is a data attribute, while USERACTIVE is an object and ActiveUser a type. These
	 * are three fields with three literals, from three different factory methods.
	 */
	public static final BusinessDataAttribute	userActive	                             = bv.businessData("userActive");
	public static final BusinessDataAttribute	userAuthProvider	                     = bv.businessData("userAuthProvider");
	public static final BusinessDataAttribute	userDateOfCreation	                     = bv.businessData("userDateOfCreation");
	/**
	 * userDateOfExpiry and userPasswordDateOfExpiry are separate attributes. So are
	 * userDateOfCreation and userPasswordDateOfCreation. userDateOfLock has no password
	 * counterpart in this section.
	 */
	public static final BusinessDataAttribute	userDateOfExpiry	                     = bv.businessData("userDateOfExpiry");
	public static final BusinessDataAttribute	userDateOfLock	                         = bv.businessData("userDateOfLock");
	public static final BusinessDataAttribute	userPasswordDateOfCreation	             = bv.businessData("userPasswordDateOfCreation");
	public static final BusinessDataAttribute	userPasswordDateOfExpiry	             = bv.businessData("userPasswordDateOfExpiry");
	public static final BusinessDataAttribute	userReceiveApprovalEmail	             = bv.businessData("userReceiveApprovalEmail");
	public static final BusinessDataAttribute	userReceiveEmail	                     = bv.businessData("userReceiveEmail");
	public static final BusinessDataAttribute	userReceiveRoutingEmail	                 = bv.businessData("userReceiveRoutingEmail");
	/**
	 * userReceiveTeamCollaborationEmail is the last data attribute. userReceiveEmail and the other
	 * userReceive... entries are separate flags here, not one combined value.
	 */
	public static final BusinessDataAttribute	userReceiveTeamCollaborationEmail	     = bv.businessData("userReceiveTeamCollaborationEmail");

	// BusinessRelationAttribute(s)
	public static final BusinessRelationAttribute	addressIncludedBy	                         = bv.businessRelation("addressIncludedBy");
	/**
	 * The BusinessRelationAttribute section starts with addressIncludedBy, one line above, and
	 * uses bv.businessRelation with the field name as its literal. Many relations appear in two
	 * spellings, such as includesAddress and addressIncludedBy, or usesAddress and addressUsedBy.
	 * Each spelling is its own lookup, and this class does not keep the pairs in step.
	 */
	public static final BusinessRelationAttribute	addressUsedBy	                             = bv.businessRelation("addressUsedBy");
	public static final BusinessRelationAttribute	annotationDefinedBy	                         = bv.businessRelation("annotationDefinedBy");
	/**
	 * anti, complementary and substitute are single-word relation names, fetched exactly as
	 * written. Their names carry no type prefix, so this class gives no hint of which types they
	 * connect.
	 */
	public static final BusinessRelationAttribute	anti	                                     = bv.businessRelation("anti");
	public static final BusinessRelationAttribute	bomItemIncludedBy	                         = bv.businessRelation("bomItemIncludedBy");
	public static final BusinessRelationAttribute	complementary	                             = bv.businessRelation("complementary");
	public static final BusinessRelationAttribute	configItemIncludedBy	                     = bv.businessRelation("configItemIncludedBy");
	/**
	 * The contains... relations run from containsCompany to containsVirtualTeam. Some have a
	 * ContainedBy counterpart elsewhere in this section, such as opportunityContainedBy,
	 * quoteContainedBy, productCategoryContainedBy, userContainedBy and userSentContainedBy.
	 * Others, such as containsCreator and containsOwner, have none here.
	 */
	public static final BusinessRelationAttribute	containsCompany	                         = bv.businessRelation("containsCompany");
	public static final BusinessRelationAttribute	containsCreator	                             = bv.businessRelation("containsCreator");
	public static final BusinessRelationAttribute	containsDesignStencil	                     = bv.businessRelation("containsDesignStencil");
	public static final BusinessRelationAttribute	containsOpportunity	                         = bv.businessRelation("containsOpportunity");
	public static final BusinessRelationAttribute	containsOwner	                             = bv.businessRelation("containsOwner");
	public static final BusinessRelationAttribute	containsProduct	                             = bv.businessRelation("containsProduct");
	public static final BusinessRelationAttribute	containsProductCategory	                     = bv.businessRelation("containsProductCategory");
	public static final BusinessRelationAttribute	containsQuote	                             = bv.businessRelation("containsQuote");
	public static final BusinessRelationAttribute	containsReportingEmployee	                 = bv.businessRelation("containsReportingEmployee");
	public static final BusinessRelationAttribute	containsUser	                             = bv.businessRelation("containsUser");
	public static final BusinessRelationAttribute	containsUserSent	                         = bv.businessRelation("containsUserSent");
	public static final BusinessRelationAttribute	containsVirtualTeam	                         = bv.businessRelation("containsVirtualTeam");
	/**
	 * createsObjectsVisibleFor and createsObjectsVisibleForHierarchy come in the same plain and
	 * Hierarchy forms as hasAccessToDataOf and hasAccessToDataOfHierarchy. They are four
	 * independent lookups, and the shorter name in each pair sorts first.
	 */
	public static final BusinessRelationAttribute	createsObjectsVisibleFor	                 = bv.businessRelation("createsObjectsVisibleFor");
	public static final BusinessRelationAttribute	createsObjectsVisibleForHierarchy	         = bv.businessRelation("createsObjectsVisibleForHierarchy");
	/**
	 * The defines... relations, from definesAnnotation to definesUserProposalTemplate, are fetched
	 * one by one. Only some have a DefinedBy counterpart in this section: annotationDefinedBy and
	 * scheduleLineItemDefinedBy.
	 */
	public static final BusinessRelationAttribute	definesAnnotation	                         = bv.businessRelation("definesAnnotation");
	public static final BusinessRelationAttribute	definesApproval	                             = bv.businessRelation("definesApproval");
	public static final BusinessRelationAttribute	definesJustification	                     = bv.businessRelation("definesJustification");
	public static final BusinessRelationAttribute	definesPartnerFunctionRecord	             = bv.businessRelation("definesPartnerFunctionRecord");
	public static final BusinessRelationAttribute	definesSalesInfo	                         = bv.businessRelation("definesSalesInfo");
	public static final BusinessRelationAttribute	definesScheduleLineItem	                     = bv.businessRelation("definesScheduleLineItem");
	public static final BusinessRelationAttribute	definesUserExcelTemplate	                 = bv.businessRelation("definesUserExcelTemplate");
	public static final BusinessRelationAttribute	definesUserProposalTemplate	                 = bv.businessRelation("definesUserProposalTemplate");
	public static final BusinessRelationAttribute	designElementIncludedBy	                     = bv.businessRelation("designElementIncludedBy");
	public static final BusinessRelationAttribute	documentHeaderPriceItemIncludedBy	         = bv.businessRelation("documentHeaderPriceItemIncludedBy");
	public static final BusinessRelationAttribute	exchangeRateIncludedBy	                     = bv.businessRelation("exchangeRateIncludedBy");
	/**
	 * The has... relations, from hasAccessToDataOf to hasWorkbooktTemplate, make up the largest
	 * run in this section. They are sorted by the characters after "has", with uppercase letters
	 * ahead of lowercase ones.
	 */
	public static final BusinessRelationAttribute	hasAccessToDataOf	                         = bv.businessRelation("hasAccessToDataOf");
	public static final BusinessRelationAttribute	hasAccessToDataOfHierarchy	                 = bv.businessRelation("hasAccessToDataOfHierarchy");
	public static final BusinessRelationAttribute	hasAccountStatus	                         = bv.businessRelation("hasAccountStatus");
	public static final BusinessRelationAttribute	hasAccountType	                             = bv.businessRelation("hasAccountType");
	public static final BusinessRelationAttribute	hasAnswer	                                 = bv.businessRelation("hasAnswer");
	public static final BusinessRelationAttribute	hasApprovalGate	                             = bv.businessRelation("hasApprovalGate");
	public static final BusinessRelationAttribute	hasApprovalGateFlow	                         = bv.businessRelation("hasApprovalGateFlow");
	public static final BusinessRelationAttribute	hasBaseCurrency	                             = bv.businessRelation("hasBaseCurrency");
	public static final BusinessRelationAttribute	hasCategory	                                 = bv.businessRelation("hasCategory");
	public static final BusinessRelationAttribute	hasCountry	                                 = bv.businessRelation("hasCountry");
	/**
	 * hasDefaultAbsoluteValuePriceItemType and hasDefaultDiscountPriceItemType point at price item
	 * types by name. The related objects DiscountPriceItemType and the setting objects are
	 * separate constants, and this class does not link them.
	 */
	public static final BusinessRelationAttribute	hasDefaultAbsoluteValuePriceItemType	     = bv.businessRelation("hasDefaultAbsoluteValuePriceItemType");
	public static final BusinessRelationAttribute	hasDefaultCurrency	                         = bv.businessRelation("hasDefaultCurrency");
	public static final BusinessRelationAttribute	hasDefaultDiscountPriceItemType	             = bv.businessRelation("hasDefaultDiscountPriceItemType");
	public static final BusinessRelationAttribute	hasDistributionChannel	                     = bv.businessRelation("hasDistributionChannel");
	public static final BusinessRelationAttribute	hasDivision	                                 = bv.businessRelation("hasDivision");
	/**
	 * hasDocument and hasFolder are separate relations. The Document and Folder types are fetched
	 * in the type section.
	 */
	public static final BusinessRelationAttribute	hasDocument	                                 = bv.businessRelation("hasDocument");
	public static final BusinessRelationAttribute	hasERPBAPI	                                 = bv.businessRelation("hasERPBAPI");
	public static final BusinessRelationAttribute	hasERPSalesDocumentType	                     = bv.businessRelation("hasERPSalesDocumentType");
	public static final BusinessRelationAttribute	hasFolder	                                 = bv.businessRelation("hasFolder");
	public static final BusinessRelationAttribute	hasGender	                                 = bv.businessRelation("hasGender");
	public static final BusinessRelationAttribute	hasIncoTerms	                             = bv.businessRelation("hasIncoTerms");
	public static final BusinessRelationAttribute	hasIndustry	                                 = bv.businessRelation("hasIndustry");
	public static final BusinessRelationAttribute	hasInsight	                                 = bv.businessRelation("hasInsight");
	public static final BusinessRelationAttribute	hasLanguage	                                 = bv.businessRelation("hasLanguage");
	public static final BusinessRelationAttribute	hasPartnerFunction	                         = bv.businessRelation("hasPartnerFunction");
	public static final BusinessRelationAttribute	hasPartnerFunctionType	                     = bv.businessRelation("hasPartnerFunctionType");
	public static final BusinessRelationAttribute	hasPaymentTerms	                             = bv.businessRelation("hasPaymentTerms");
	public static final BusinessRelationAttribute	hasPlant	                                 = bv.businessRelation("hasPlant");
	/**
	 * hasPriceItemType, linksEditablePriceItemType and linksReadablePriceItemType are three
	 * separate relations that all name PriceItemType. This class does not enforce any limit on how
	 * they combine.
	 */
	public static final BusinessRelationAttribute	hasPriceItemType	                         = bv.businessRelation("hasPriceItemType");
	public static final BusinessRelationAttribute	hasProduct	                                 = bv.businessRelation("hasProduct");
	public static final BusinessRelationAttribute	hasProductStatus	                         = bv.businessRelation("hasProductStatus");
	public static final BusinessRelationAttribute	hasProductTag	                             = bv.businessRelation("hasProductTag");
	public static final BusinessRelationAttribute	hasProductType	                             = bv.businessRelation("hasProductType");
	public static final BusinessRelationAttribute	hasQuestion	                                 = bv.businessRelation("hasQuestion");
	public static final BusinessRelationAttribute	hasRegion	                                 = bv.businessRelation("hasRegion");
	public static final BusinessRelationAttribute	hasReportTemplate	                         = bv.businessRelation("hasReportTemplate");
	public static final BusinessRelationAttribute	hasRole	                                     = bv.businessRelation("hasRole");
	public static final BusinessRelationAttribute	hasSalesCategory	                         = bv.businessRelation("hasSalesCategory");
	/**
	 * hasSalesDocumentStatus and hasSalesDocumentType are relations. The many
	 * ...SalesDocumentStatus types and the status objects such as OPEN are separate constants.
	 */
	public static final BusinessRelationAttribute	hasSalesDocumentStatus	                     = bv.businessRelation("hasSalesDocumentStatus");
	public static final BusinessRelationAttribute	hasSalesDocumentType	                     = bv.businessRelation("hasSalesDocumentType");
	public static final BusinessRelationAttribute	hasSalesOffice	                             = bv.businessRelation("hasSalesOffice");
	public static final BusinessRelationAttribute	hasSalesOrg	                                 = bv.businessRelation("hasSalesOrg");
	public static final BusinessRelationAttribute	hasSalesPhase	                             = bv.businessRelation("hasSalesPhase");
	public static final BusinessRelationAttribute	hasSource	                                 = bv.businessRelation("hasSource");
	public static final BusinessRelationAttribute	hasTag	                                     = bv.businessRelation("hasTag");
	public static final BusinessRelationAttribute	hasTargetCurrency	                         = bv.businessRelation("hasTargetCurrency");
	public static final BusinessRelationAttribute	hasTitle	                                 = bv.businessRelation("hasTitle");
	public static final BusinessRelationAttribute	hasUiProfile	                             = bv.businessRelation("hasUiProfile");
	/**
	 * The literal hasUnitofMeasure is passed to bv exactly as written. It differs in its ending
	 * from the type literal UnitofMeasurement, so the two cannot be copied from each other.
	 */
	public static final BusinessRelationAttribute	hasUnitofMeasure	                         = bv.businessRelation("hasUnitofMeasure");
	public static final BusinessRelationAttribute	hasUserPasswordStatus	                     = bv.businessRelation("hasUserPasswordStatus");
	public static final BusinessRelationAttribute	hasUserStatus	                             = bv.businessRelation("hasUserStatus");
	/**
	 * The literal hasWorkbooktTemplate, with its "kt", is passed to bv exactly as written.
	 * Changing it here changes which relation the lookup requests, so any change must be made
	 * together with wherever that name is defined.
	 */
	public static final BusinessRelationAttribute	hasWorkbooktTemplate	                     = bv.businessRelation("hasWorkbooktTemplate");
	/**
	 * includeExchangeRateSalesDocument comes before every includes... entry because it is a
	 * prefix-shorter match: "include" followed by uppercase E sorts before "includes". It is the
	 * only include- relation without the s.
	 */
	public static final BusinessRelationAttribute	includeExchangeRateSalesDocument	         = bv.businessRelation("includeExchangeRateSalesDocument");
	/**
	 * The includes... relations, from includesAdditionalItem to includesUserPassword, have
	 * IncludedBy counterparts for several names, such as includesAddress, includesBOMItem,
	 * includesConfigItem, includesDesignElement, includesKnowledgeBase, includesPerson,
	 * includesPriceItem, includesSalesItem, includesUserPassword and both header price items. They
	 * are fetched independently.
	 */
	public static final BusinessRelationAttribute	includesAdditionalItem	                     = bv.businessRelation("includesAdditionalItem");
	public static final BusinessRelationAttribute	includesAddress	                             = bv.businessRelation("includesAddress");
	public static final BusinessRelationAttribute	includesApproval	                         = bv.businessRelation("includesApproval");
	public static final BusinessRelationAttribute	includesBOM	                                 = bv.businessRelation("includesBOM");
	public static final BusinessRelationAttribute	includesBOMEntry	                         = bv.businessRelation("includesBOMEntry");
	public static final BusinessRelationAttribute	includesBOMItem	                             = bv.businessRelation("includesBOMItem");
	public static final BusinessRelationAttribute	includesConfigItem	                         = bv.businessRelation("includesConfigItem");
	public static final BusinessRelationAttribute	includesDesignElement	                     = bv.businessRelation("includesDesignElement");
	public static final BusinessRelationAttribute	includesDocumentHeaderPriceItem	             = bv.businessRelation("includesDocumentHeaderPriceItem");
	public static final BusinessRelationAttribute	includesGroup	                             = bv.businessRelation("includesGroup");
	public static final BusinessRelationAttribute	includesItemHeaderPriceItem	                 = bv.businessRelation("includesItemHeaderPriceItem");
	public static final BusinessRelationAttribute	includesKnowledgeBase	                     = bv.businessRelation("includesKnowledgeBase");
	public static final BusinessRelationAttribute	includesPerson	                             = bv.businessRelation("includesPerson");
	public static final BusinessRelationAttribute	includesPosition	                         = bv.businessRelation("includesPosition");
	public static final BusinessRelationAttribute	includesPriceItem	                         = bv.businessRelation("includesPriceItem");
	public static final BusinessRelationAttribute	includesSalesItem	                         = bv.businessRelation("includesSalesItem");
	public static final BusinessRelationAttribute	includesUserPassword	                     = bv.businessRelation("includesUserPassword");
	/**
	 * isDesignStencil, isEnterprise, isProduct and isSalesDocument are relations, not boolean
	 * fields. They return BusinessRelationAttribute values and share names with types only in
	 * spelling.
	 */
	public static final BusinessRelationAttribute	isDesignStencil	                             = bv.businessRelation("isDesignStencil");
	public static final BusinessRelationAttribute	isEnterprise	                             = bv.businessRelation("isEnterprise");
	public static final BusinessRelationAttribute	isProduct	                                 = bv.businessRelation("isProduct");
	public static final BusinessRelationAttribute	isSalesDocument	                             = bv.businessRelation("isSalesDocument");
	public static final BusinessRelationAttribute	itemHeaderPriceItemIncludedBy	             = bv.businessRelation("itemHeaderPriceItemIncludedBy");
	public static final BusinessRelationAttribute	knowledgeBaseIncludedBy	                     = bv.businessRelation("knowledgeBaseIncludedBy");
	/**
	 * The links... relations run from linksAddress to linksReadablePriceItemType. They sit between
	 * the is... and object... relations because l sorts between i and o.
	 */
	public static final BusinessRelationAttribute	linksAddress	                             = bv.businessRelation("linksAddress");
	public static final BusinessRelationAttribute	linksCharacteristic	                         = bv.businessRelation("linksCharacteristic");
	public static final BusinessRelationAttribute	linksClass	                                 = bv.businessRelation("linksClass");
	public static final BusinessRelationAttribute	linksDesignElement	                         = bv.businessRelation("linksDesignElement");
	public static final BusinessRelationAttribute	linksEditablePriceItemType	                 = bv.businessRelation("linksEditablePriceItemType");
	public static final BusinessRelationAttribute	linksEnterprise	                             = bv.businessRelation("linksEnterprise");
	public static final BusinessRelationAttribute	linksPartner	                             = bv.businessRelation("linksPartner");
	public static final BusinessRelationAttribute	linksProduct	                             = bv.businessRelation("linksProduct");
	public static final BusinessRelationAttribute	linksProductCategory	                     = bv.businessRelation("linksProductCategory");
	public static final BusinessRelationAttribute	linksReadablePriceItemType	                 = bv.businessRelation("linksReadablePriceItemType");
	/**
	 * objectFollowedByUser and userFollowObject name the same two ends in opposite order. Each is
	 * looked up on its own, and this class does not set or read either one.
	 */
	public static final BusinessRelationAttribute	objectFollowedByUser	                     = bv.businessRelation("objectFollowedByUser");
	public static final BusinessRelationAttribute	opportunityContainedBy	                     = bv.businessRelation("opportunityContainedBy");
	public static final BusinessRelationAttribute	personIncludedBy	                         = bv.businessRelation("personIncludedBy");
	public static final BusinessRelationAttribute	personUsedBy	                             = bv.businessRelation("personUsedBy");
	public static final BusinessRelationAttribute	priceItemIncludedBy	                         = bv.businessRelation("priceItemIncludedBy");
	public static final BusinessRelationAttribute	priceItemUsedBy	                             = bv.businessRelation("priceItemUsedBy");
	public static final BusinessRelationAttribute	productCategoryContainedBy	                 = bv.businessRelation("productCategoryContainedBy");
	public static final BusinessRelationAttribute	quoteContainedBy	                         = bv.businessRelation("quoteContainedBy");
	/**
	 * salesItemIncludedBy and includesSalesItem are separate constants. The same holds for
	 * priceItemIncludedBy and includesPriceItem, and for priceItemUsedBy and usesPriceItem.
	 */
	public static final BusinessRelationAttribute	salesItemIncludedBy	                         = bv.businessRelation("salesItemIncludedBy");
	public static final BusinessRelationAttribute	scheduleLineItemDefinedBy	                 = bv.businessRelation("scheduleLineItemDefinedBy");
	public static final BusinessRelationAttribute	substitute	                                 = bv.businessRelation("substitute");
	public static final BusinessRelationAttribute	userContainedBy	                             = bv.businessRelation("userContainedBy");
	/**
	 * userContainedByManager extends userContainedBy. Being the longer name, it sorts directly
	 * after it. containsReportingEmployee is a separate relation, and this class does not pair the
	 * two.
	 */
	public static final BusinessRelationAttribute	userContainedByManager	                     = bv.businessRelation("userContainedByManager");
	public static final BusinessRelationAttribute	userFollowObject	                         = bv.businessRelation("userFollowObject");
	public static final BusinessRelationAttribute	userPasswordIncludedBy	                     = bv.businessRelation("userPasswordIncludedBy");
	public static final BusinessRelationAttribute	userSentContainedBy	                         = bv.businessRelation("userSentContainedBy");
	public static final BusinessRelationAttribute	usesAddress	                                 = bv.businessRelation("usesAddress");
	public static final BusinessRelationAttribute	usesBOMEntry	                             = bv.businessRelation("usesBOMEntry");
	/**
	 * usesDefaultKnowledgeBase and usesKnowledgeBase are separate relations. The plain form sorts
	 * after the Default form because D sorts before K.
	 */
	public static final BusinessRelationAttribute	usesDefaultKnowledgeBase	                 = bv.businessRelation("usesDefaultKnowledgeBase");
	public static final BusinessRelationAttribute	usesGroup	                                 = bv.businessRelation("usesGroup");
	public static final BusinessRelationAttribute	usesKnowledgeBase	                         = bv.businessRelation("usesKnowledgeBase");
	/**
	 * usesMainAddress is separate from usesAddress and from the data attribute addressMain. Three
	 * different lookups, and two different factory methods, supply these names.
	 */
	public static final BusinessRelationAttribute	usesMainAddress	                             = bv.businessRelation("usesMainAddress");
	public static final BusinessRelationAttribute	usesPerson	                                 = bv.businessRelation("usesPerson");
	/**
	 * usesPriceItem is the last relation. Static initialization continues with the meta attributes
	 * in the same pass.
	 */
	public static final BusinessRelationAttribute	usesPriceItem	                             = bv.businessRelation("usesPriceItem");

	// BusinessMetaAttribute(s)
	public static final BusinessMetaAttribute	costingRelevant	                = bv.businessMetaData("costingRelevant");
	/**
	 * The BusinessMetaAttribute section starts with costingRelevant, one line above, and uses
	 * bv.businessMetaData, another name mismatch between method and returned type.
	 * costingRelevantSequence sorts after costingRelevant because the shorter prefix comes first.
	 */
	public static final BusinessMetaAttribute	costingRelevantSequence	        = bv.businessMetaData("costingRelevantSequence");
	/**
	 * precision is the last initializer in the class. Once it returns, class initialization is
	 * complete, and the JVM's class initialization rules make every field above visible to all
	 * threads that use the class afterwards. If any lookup above had thrown, the first access
	 * would instead have failed with ExceptionInInitializerError, and later accesses with
	 * NoClassDefFoundError.
	 */
	public static final BusinessMetaAttribute	precision	                    = bv.businessMetaData("precision");

}
