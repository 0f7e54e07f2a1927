/*
 * Holds the fixed strings and small integer codes that the program shares for one family of
 * database tables. These are table names, the column names of each table grouped under a header
 * comment, integer codes for storage, key type, value type, usage, transport and standalone, root
 * or sub role, and the tableNames array of 63 table-name strings. There are no methods and no
 * state beyond these values: every field of an interface is implicitly public, static and final,
 * so a class reads them by qualifying with kbrti_db_constants or by implementing it. The String
 * and int fields are compile-time constants, which Java copies into each class that reads them, so
 * a changed value reaches a caller only once that caller is recompiled. Many column strings such
 * as KBID, POSNR, LANGUAGEID and DESCRIPT recur across groups, and the inline numbers in
 * tableNames are running counts, so COMM_CFGDEP, the name right after the marker 30, sits at index
 * 30.
 */
package com.sap.sce.kbrt;

/**
 * Has no methods, so implementing it brings no obligations, only names: every constant below
 * enters the implementing class's scope, and a field of the same name declared in that class hides
 * the inherited one. If two implemented interfaces both declare a field with one name, an
 * unqualified use of that name is ambiguous and does not compile.
 */
public interface kbrti_db_constants
{

  // part of:  struct ts_cfgkb
  static final String    C_BOOLEAN_TRUE              = "T";
  /**
   * Each flag is one upper-case letter, and String.equals is case-sensitive, so "t" or "TRUE"
   * matches neither constant; a reader of such a field gets a third outcome for any other text.
   */
  static final String    C_BOOLEAN_FALSE             = "F";

  // possible values for fields storage in tables CFGHIER, CFGKB
  static final int       C_STORAGE_CLASSIC           = 0;
  /**
   * Storage codes are sparse (0, 10, 15 and 20), so they are not positions: an array indexed by
   * the code itself would need 21 slots for four values, while a switch or a map needs one entry
   * each.
   */
  static final int       C_STORAGE_SERVICE           = 10;

  /**
   * A new storage code must differ from 0, 10, 15 and 20, because two case labels with one value
   * in the same switch fail to compile, and an equality test could no longer tell the two codes
   * apart.
   */
  static final int       C_STORAGE_CONFIG_30         = 15;
  static final int       C_STORAGE_CONFIG            = 20;

  // Key types (object types and local types)
  static final int       C_CLASS_KEY                 = 1;
  /**
   * Key-type codes run 1 to 8 with no gaps and reuse numbers from other groups: 1 is also
   * C_VALUE_TYPE_VALUE, C_CONTROL_TASK_DESCRIPTOR, C_VTTYPE_EXTENDED and C_ROOT_KB, so an int on
   * its own does not say which group it belongs to.
   */
  static final int       C_MATERIAL_KEY              = 2;
  static final int       C_TABLE_KEY                 = 3;  // Resolution, Dependency structures, Processtable
  // (TABDEPSC)
  // Key without text in structure ts_cfgkey_text only
  static final int       C_FUNCTION_KEY              = 4;
  static final int       C_CSTIC_KEY                 = 5;
  static final int       C_NUM_VALUE_KEY             = 6;
  static final int       C_SYM_VALUE_KEY             = 7;
  static final int       C_DEPENDENCY_KEY            = 8;
  // Key without text in structure ts_cfgkey only

  // Value types in CFGCUVAL, LBKCA_UCHAR, LBKCA_HIERACHY, LBKCA_VALIDATABLE
  static final int       C_VALUE_TYPE_VALUE          = 1;
  /**
   * Value-type codes 1 to 3 equal the first three key-type codes, so C_VALUE_TYPE_TABLE ==
   * C_TABLE_KEY holds (both are 3); a switch mixing the two groups would not compile, and a value
   * read from the wrong field still passes any equality test.
   */
  static final int       C_VALUE_TYPE_DEFAULT        = 2;
  static final int       C_VALUE_TYPE_TABLE          = 3;

  // Control writes special Dependencies descriptors into NET tables
  // (CFGDEP)
  static final int       C_CONTROL_TASK_DESCRIPTOR   = 1;
  /**
   * Both descriptor codes also belong to other groups: 1 equals C_CLASS_KEY and
   * C_VALUE_TYPE_VALUE, and 2 equals C_MATERIAL_KEY, C_VALUE_TYPE_DEFAULT and C_SUB_KB.
   */
  static final int       C_CONTROL_EVENT_DESCRIPTOR  = 2;

  // Usage of a KB (CFGKB)
  static final int       C_USAGE_BASE                = 10;
  /**
   * Five usage codes, 10 to 50 in steps of 10. The column string KB_USAGE is held both by
   * C_CFGKB_KB_USAGE and by C_CFGDESIGN_GROUP_USAGE, so the same column name exists in the
   * COMM_CFGKB group and in the design-group constants.
   */
  static final int       C_USAGE_SALES               = 20;
  static final int       C_USAGE_PURCHASE            = 30;
  static final int       C_USAGE_ENGINEERING         = 40;
  static final int       C_USAGE_MARKETING           = 50;

  /**
   * With the standard type at 0, an int field that was never assigned, which Java starts at 0,
   * already reads as C_VTTYPE_STANDARD; the same holds for C_STORAGE_CLASSIC and C_STANDALONE_KB,
   * which are also 0.
   */
  static final int       C_VTTYPE_STANDARD           = 0;
  static final int       C_VTTYPE_EXTENDED           = 1;

  // Transport-Status from LPM
  static final int       C_TRANSPORT_L1              = 10;
  /**
   * Transport codes 10 to 40 equal the first four usage codes (C_TRANSPORT_L1 == C_USAGE_BASE is
   * true at 10), so the two sets can be told apart only by the field a value is read from.
   */
  static final int       C_TRANSPORT_L2              = 20;
  static final int       C_TRANSPORT_C1              = 30;
  static final int       C_TRANSPORT_C2              = 40;

  //
  // Tabellen, Indizces und Felder der KB-Tabellen "COMM_CFG...."
  //

  // TABLENAMES:
  static final String    C_OBJECT_TYPE_TABLE_NAME    = "COMM_CFGOBJTYPE";
  /**
   * Most table-name strings begin with COMM_CFG; the others are MARA, CFGDBVERS, COMC_SETTYPE and
   * the product tables COMM_PRODUCT, COMM_PROD_VAR, COMM_PR_FRG_REL and COMM_PR_UNIT, so a filter
   * on the COMM_CFG prefix skips them.
   */
  static final String    C_ECM_TABLE_NAME            = "COMM_CFGECM";
  static final String    C_NHIER_TABLE_NAME          = "COMM_CFGNHIER";
  static final String    C_SHIER_TABLE_NAME          = "COMM_CFGSHIER";
  static final String    C_CLASS_FACET_TABLE_NAME    = "COMM_CFGCLFAC";
  static final String    C_CLASS_PART_TABLE_NAME     = "COMM_CFGCLPART";

  /**
   * COMM_CFGNETBLOB has this name constant and a C_CFGNETBLOB_* column group but is not among the
   * strings of tableNames; that array is its own literal list, so adding or renaming a table-name
   * constant never changes it.
   */
  static final String    C_NET_BLOB_TABLE_NAME       = "COMM_CFGNETBLOB";
  static final String    C_IN_FILT_TABLE_NAME        = "COMM_CFGINFILT";
  /**
   * Same string as C_VARCOLUMN_TABLE_NAME further down; equal literals are one interned String,
   * and editing only one of the two would leave code that uses the other name on the old table
   * string.
   */
  static final String    C_VTABLE_COLUMN_TABLE_NAME  = "COMM_CFGVTCOLUMN";

  /**
   * Its columns are the C_CFGCHAREF_* group, whose STORAGE string equals C_CFGKB_STORAGE.
   */
  static final String    C_CHAR_REF_TABLE_NAME       = "COMM_CFGCHAREF";

  /**
   * The C_CFGNUM_* and C_CFGSTRING_* column groups further down carry no table-name constant of
   * their own; this field and the next give their table names.
   */
  static final String    C_GLOB_NUM_TABLE_NAME       = "COMM_CFGNUM";
  static final String    C_GLOB_STRING_TABLE_NAME    = "COMM_CFGSTRING";

  static final String    C_SYMBOL_VALUE_TABLE_NAME   = "COMM_CFGVALSYM";
  /**
   * The initializer continues on the next line, and Java joins the two into one declaration, so
   * the string holds no line break; the other wrapped declarations here work the same way.
   */
  static final String    C_GLOB_STRING_DOM_TABLE_NAME =
                             "COMM_CFGSTRDOM";
  static final String    C_GLOB_NUM_DOM_TABLE_NAME   = "COMM_CFGNUMDOM";
  static final String    C_CHAR_VAL_TEXT_TABLE_NAME  = "COMM_CFGVALTX";

  static final String    C_MAT_TABLE_NAME            = "COMM_CFGMAT";
  static final String    C_OO_CLASS_TABLE_NAME       = "COMM_CFGOCLASS";
  static final String    C_OO_CLASS_TEXT_TABLE_NAME  = "COMM_CFGOCLTX";
  static final String    C_HASCHAR_TABLE_NAME        = "COMM_CFGHASCHA";
  // Sort of HASCHAR
  static final String    C_CHARPOS_TABLE_NAME        = "COMM_CFGCHAPOS";
  // VIEW_MG_CHAR_CHAR;
  static final String    C_INVIEW_TABLE_NAME         = "COMM_CFGINVIEW";
  /**
   * COMM_CFGCLNDOM and COMM_CFGCLSDOM share the C_CFGDOM_* group for their four common columns
   * (KBID, OBJID, CHARID, CHARKBID); the C_CFGCLNDOM_* and C_CFGCLSDOM_* constants add the columns
   * of each table.
   */
  static final String    C_NUMERIC_DOMAIN_TABLE_NAME =
                             "COMM_CFGCLNDOM";
  static final String    C_STRING_DOMAIN_TABLE_NAME  =
                             "COMM_CFGCLSDOM";
  static final String    C_VALUE_TABLE_NAME          = "COMM_CFGCLVAL";

  static final String    C_VALUE_TEXT_TABLE_NAME     = "COMM_CFGCLVTX";
  static final String    C_SUPER_TABLE_NAME          = "COMM_CFGSUPER";
  /**
   * Its position column is POSID (C_CFGCLAPREC_POS_ID), not the POSNR of most groups; POSID is
   * also the value of C_CFGCLPART_POS_ID and C_ITEM_DEP_POS_ID.
   */
  static final String    C_CLASS_PREC_TABLE_NAME     = "COMM_CFGCLPREC";
  static final String    C_PROFILE_TABLE_NAME        = "COMM_CFGPROF";

  static final String    C_DEP_TEXT_TABLE_NAME       = "COMM_CFGDEPTX";
  static final String    C_CONFPRO_TABLE_NAME        = "COMM_CFGCONFPR";
  /**
   * This name and the four below share the C_CFGDESIGN_* column list. In that list, DSINT is held
   * by four separate constants, C_CFGDESIGN_ID and the three *_DESIGN_ID ones, and outside it by
   * C_CFGCONFPRO_DSINT.
   */
  static final String    C_DESIGN_TABLE_NAME         = "COMM_CFGCUHD";
  static final String    C_DESIGN_GROUP_TABLE_NAME   = "COMM_CFGCUSD";
  static final String    C_DESIGN_GROUP_USAGE_TABLE_NAME =
                             "COMM_CFGCUSDU";
  static final String    C_DESIGN_GROUP_CHARS_TABLE_NAME =
                             "COMM_CFGCUCO";
  static final String    C_DESIGN_GROUP_TEXT_TABLE_NAME =
                             "COMM_CFGCUSDT";
  static final String    C_LONG_TEXT_TABLE_NAME      = "COMM_CFGLNGTXT";
  static final String    C_DOCOBJ_TABLE_NAME         = "COMM_CFGDOCOBJ";
  /**
   * The table string is COMM_CFGDOCKEY, while the constant and its column group use DOCREF, so
   * finding these columns from the table string works only through the value.
   */
  static final String    C_DOCREF_TABLE_NAME         = "COMM_CFGDOCKEY";

  /**
   * COMM_CFGDRAO is the last string in tableNames; its columns are the C_CFGDRAO_* group near the
   * top of the column section, which repeats the DOCUMENT, DOCTYPE, DOCPART and DOCVERS strings of
   * C_CFGDOCREF_*.
   */
  static final String    C_DRAO_TABLE_NAME           = "COMM_CFGDRAO";

  static final String    C_VACOND_TABLE_NAME         = "COMM_CFGVACOND";
  static final String    C_CONTROL_TABLE_NAME        = "COMM_CFGCNT";
  /**
   * Each of the three control tables has a column constant valued CONTID (C_CFG_CONTROL_CONT_ID,
   * C_CFGCNTTX_CONT_ID, C_CFGCNTDEP_CONT_ID), and C_CFGCOL_CONT_ID holds the same string apart
   * from any group.
   */
  static final String    C_CONTROL_DEP_TABLE_NAME    = "COMM_CFGCNTDEP";
  static final String    C_CONTROL_TEXT_TABLE_NAME   = "COMM_CFGCNTTX";

  // Verlinken Datentrager mit Merkmalen

  static final String    C_MAT_DEP_TABLE             = "COMM_CFGKMTDEP";
  /**
   * These link-table constants and C_LANGUAGE_TABLE lack the _NAME suffix of the other table-name
   * constants, so a search for *_TABLE_NAME misses C_MAT_DEP_TABLE, C_ITEM_DEP_TABLE,
   * C_DEPCOMP_TABLE, C_CHAR_DEP_TABLE, C_VALUE_DEP_TABLE and C_LANGUAGE_TABLE.
   */
  static final String    C_ITEM_DEP_TABLE            = "COMM_CFGPRTDEP";
  /**
   * COMM_CFGHASDEC's columns are the C_HASDEC_* group further down.
   */
  static final String    C_DEPCOMP_TABLE             = "COMM_CFGHASDEC";
  static final String    C_CHAR_DEP_TABLE            = "COMM_CFGCHADEP";
  static final String    C_VALUE_DEP_TABLE           = "COMM_CFGVALDEP";

  static final String    C_OBJECT_DEP_TABLE_NAME     = "COMM_CFGOBJDEP";
  static final String    C_DEP_DEP_TABLE_NAME        = "COMM_CFGDEPDEP";
  static final String    C_DEPENDENCY_TABLE_NAME     = "COMM_CFGDEP";
  static final String    C_DEP_XREF_TABLE_NAME       = "COMM_CFGXREF";

  /**
   * COMM_CFGUNIT and COMM_CFGUNITTX, like COMM_CFGSTATUS, COMM_CFGSTATTX, COMM_CFGOBJTYPE,
   * COMM_CFGECM, COMM_CFGNHIER and COMM_CFGSHIER, have name constants here but are not among the
   * strings in tableNames.
   */
  static final String    C_UNIT_TABLE_NAME           = "COMM_CFGUNIT";
  static final String    C_UNIT_TEXT_TABLE_NAME      = "COMM_CFGUNITTX";
  static final String    C_PROFILE_TEXT_TABLE_NAME   = "COMM_CFGPROFTX";

  static final String    C_DEP_EVALCODE_TABLE_NAME   = "COMM_CFGDEPCOM";
  static final String    C_DEP_SPN_TABLE_NAME        = "COMM_CFGDEPSPN";
  static final String    C_DEP_DNN_TABLE_NAME        = "COMM_CFGDEPDNN";
  static final String    C_DEP_PATTERNS_TABLE_NAME   = "COMM_CFGDEPPAT";
  static final String    C_DEP_VARIABLES_TABLE_NAME  = "COMM_CFGDEPVAR";

  /**
   * The columns of COMM_CFGCLACOM appear as C_CFGCLACOM_* and again, without STATNR, as
   * C_CFGCOMP_* under a header for COMM_COMP_CODE, with equal strings; TERMID, TYPE, OPERATOR,
   * ARG1 and ARG2 also form the tail of C_CFGDEPCOM_*.
   */
  static final String    C_COMP_CODE_TABLE_NAME      = "COMM_CFGCLACOM";
  static final String    C_DEP_SOURCE_TABLE_NAME     = "COMM_CFGDEPSRC";
  static final String    C_TABFUNKEY_TABLE_NAME      = "COMM_CFGTABFUN";
  /**
   * MARA is also the first element of C_PRODUCT_ID_REF, which pairs it with MATNR, the same string
   * as C_CB_PARTOF_MATNR.
   */
  static final String    C_MARA_TABLE_NAME           = "MARA";

  // Hier die in C vordefinierten Intern Tabellen lokalisieren

  static final String    C_CB_HEADER_TABLE_NAME      = "COMM_CFGCUCFG";
  static final String    C_CB_INSTANCES_TABLE_NAME   = "COMM_CFGCUINS";
  static final String    C_CB_PARTOF_TABLE_NAME      = "COMM_CFGCUPRT";
  static final String    C_CB_VALUES_TABLE_NAME      = "COMM_CFGCUVAL";
  /**
   * Each of the five C_CB_* tables, from COMM_CFGCUCFG to COMM_CFGCUVARC, names its client column
   * MANDT as C_CLIENT does and has a CONFIG_ID column constant, and none of the five is among the
   * strings of tableNames.
   */
  static final String    C_CB_PRICING_TABLE_NAME     = "COMM_CFGCUVARC";

  // Feldnamen der KB-Tabellen "COMM_CFG...."

  static final String    C_CLIENT                    = "MANDT";

  // Tabelle DB_SCHEMA:
  static final String    C_DB_SCHEMA_TABLE_NAME      = "CFGDBVERS";
  /**
   * VERSION is also the string of C_CFGHIERARCHY_VERSION and C_CFGKB_VERSION.
   */
  static final String    C_CFGDBVERS_VERSION         = "VERSION";

  // Tabelle CFGDRAO, in der OR-Verknpfungen gespeichert werden
  static final String    C_CFGDRAO_DOCUMENT          = "DOCUMENT";
  static final String    C_CFGDRAO_DOC_TYPE          = "DOCTYPE";
  static final String    C_CFGDRAO_DOC_PART          = "DOCPART";
  static final String    C_CFGDRAO_DOC_VERS          = "DOCVERS";
  /**
   * The column string is ORL, without the N at the end of the constant name.
   */
  static final String    C_CFGDRAO_ORLN              = "ORL";
  static final String    C_CFGDRAO_ORBLKC            = "ORBLKC";
  static final String    C_CFGDRAO_ORBLKL            = "ORBLKL";
  static final String    C_CFGDRAO_ORBLK             = "ORBLK";

  // Tabelle CFGHIER
  static final String    C_KB_HIERARCHY_TABLE_NAME   = "COMM_CFGHIER";

  // Tabelle CFGHIER;
  static final String    C_CFGHIERARCHY_KB_ID        = "KBID";
  /**
   * NAME is also held by C_CFGECM_NAME, C_CFGDESIGN_GROUP_NAME and C_CFGSTAT_TEXT; the last is a
   * TEXT constant whose column is NAME, not DESCRIPT.
   */
  static final String    C_CFGHIERARCHY_NAME         = "NAME";
  static final String    C_CFGHIERARCHY_VERSION      = "VERSION";
  static final String    C_CFGHIERARCHY_CATEGORY     = "CATEGORY";

  // Tabelle COMM_CFGKB;
  static final String    C_KB_TABLE_NAME             = "COMM_CFGKB";
  /**
   * Most column groups start with a constant valued KBID. Equal literals are one interned String,
   * so a reverse lookup from the value KBID to a constant cannot recover which table it was meant
   * for, and a string switch on column names can list KBID only once.
   */
  static final String    C_CFGKB_KB_ID               = "KBID";
  static final String    C_CFGKB_KB_GUID             = "KBGUID";
  static final String    C_CFGKB_BUILD               = "BUILD";
  static final String    C_CFGKB_ACTIVE              = "ACTIVE";
  static final String    C_CFGKB_LOGSYS              = "LOGSYS";
  static final String    C_CFGKB_KB_OBJ_NAME         = "KBOBJNAME";
  static final String    C_CFGKB_VERSION             = "VERSION";
  static final String    C_CFGKB_STORAGE             = "STORAGE";
  static final String    C_CFGKB_KB_TYPE             = "KB_TYPE";
  static final String    C_CFGKB_ECM_NR              = "ECMNR";
  static final String    C_CFGKB_FROM_DATE           = "FROMDATE";
  static final String    C_CFGKB_TO_DATE             = "TODATE";
  static final String    C_CFGKB_STATUS_ID           = "STATUSID";
  static final String    C_CFGKB_CREATOR             = "CREATOR";
  /**
   * The value is CREADATE, shorter than the constant name, while C_CFGKB_CHANGE_DATE keeps the
   * full CHANGEDATE.
   */
  static final String    C_CFGKB_CREATE_DATE         = "CREADATE";
  static final String    C_CFGKB_CHANGER             = "CHANGER";
  static final String    C_CFGKB_CHANGE_DATE         = "CHANGEDATE";
  static final String    C_CFGKB_KB_USAGE            = "KB_USAGE";
  static final String    C_CFGKB_ORG_TYPE            = "ORGTYPE";
  static final String    C_CFGKB_ORG_ID              = "ORGID";
  static final String    C_CFGKB_LANG_DOWN           = "LANG_DOWN";
  static final String    C_CFGKB_KLART_DOWN          = "KLART_DOWN";
  static final String    C_CFGKB_CLASSIC_DEP         = "CLASSICDEP";
  static final String    C_CFGKB_ACTION_FLAG         = "ACTIONFLAG";

  // Tabelle COMM_CFGKBLINK ;
  static final String    C_KBLINK_TABLE_NAME         = "COMM_CFGKBLINK";
  static final String    C_CFGKBLINK_ROOTKB_ID       = "ROOTKBID";
  static final String    C_CFGKBLINK_SUPERKB_ID      = "SUPERKBID";
  static final String    C_CFGKBLINK_SUBKB_ID        = "SUBKBID";
  static final String    C_CFGKBLINK_SCELEAFP        = "SCELEAFP";

  // Tabelle COMM_CFGKBTX;
  static final String    C_KB_TEXT_TABLE_NAME        = "COMM_CFGKBTX";
  static final String    C_CFGKBTXT_KB_ID            = "KBID";
  static final String    C_CFGKBTXT_LANG_ID          = "LANGUAGEID";
  static final String    C_CFGKBTXT_LANG_TEXT        = "DESCRIPT";

  // Tabelle COMM_CFGHIERTX;
  static final String    C_HIER_TEXT_TABLE_NAME      = "COMM_CFGHIERTX";
  /**
   * COMM_CFGKBTX and COMM_CFGHIERTX use the same column strings KBID, LANGUAGEID and DESCRIPT. The
   * groups of the other tables whose names end in TX also end with LANGUAGEID and DESCRIPT, while
   * the design-group text table COMM_CFGCUSDT uses GRTXT for its text.
   */
  static final String    C_CFGHIERTXT_KB_ID          = "KBID";
  static final String    C_CFGHIERTXT_LANG_ID        = "LANGUAGEID";
  static final String    C_CFGHIERTXT_LANG_TEXT      = "DESCRIPT";

  // Tabelle COMM_CFGKBLANG;
  static final String    C_LANGUAGE_TABLE            = "COMM_CFGKBLANG";
  static final String    C_CFGKBLANG_KB_ID           = "KBID";
  static final String    C_CFGKBLANG_LANG_ID         = "LANGUAGEID";

  // Tabelle COMM_CFGCHARAC
  static final String    C_CHAR_TABLE_NAME           = "COMM_CFGCHARAC";
  static final String    C_CFGCHARAC_KB_ID           = "KBID";
  static final String    C_CFGCHARAC_CHAR_ID         = "CHARID";
  static final String    C_CFGCHARAC_CHAR_NAME       = "CHARNAME";
  static final String    C_CFGCHARAC_STATUS_ID       = "STATUSID";
  static final String    C_CFGCHARAC_DATA_TYPE       = "DATATYPE";
  static final String    C_CFGCHARAC_CLASS_ID        = "CLASSID";
  /**
   * CLASSKBID sits next to CLASSID, and the same pairing of an id column with a matching KBID
   * column recurs, as CHARID with CHARKBID, OBJID with OBJKBID and SUPOBJID with SUPOBJKBID.
   */
  static final String    C_CFGCHARAC_CLASS_KB_ID     = "CLASSKBID";
  static final String    C_CFGCHARAC_CHAR_KIND       = "CHARKIND";
  static final String    C_CFGCHARAC_ADDIT_VALUE     = "ADDITVALUE";
  static final String    C_CFGCHARAC_DISPMODE        = "DISPMODE";
  static final String    C_CFGCHARAC_CHAR_ACCESS     = "CHARACCESS";
  /**
   * The value is POSNR despite the POSITION_ID name, equal to most *_POSNR constants and to
   * C_CFGCHARPOS_POS_ID, whereas C_CFGCLAPREC_POS_ID is POSID.
   */
  static final String    C_CFGCHARAC_POSITION_ID     = "POSNR";

  // Tabelle COMM_CFGCHATX
  static final String    C_CHAR_TEXT_TABLE_NAME      = "COMM_CFGCHATX";
  static final String    C_CFGCHARTXT_KB_ID          = "KBID";
  static final String    C_CFGCHARTXT_CHAR_ID        = "CHARID";
  static final String    C_CFGCHARTXT_LANG_ID        = "LANGUAGEID";
  static final String    C_CFGCHARTXT_LANG_TEXT      = "DESCRIPT";

  // Tabelle COMM_CFGNUM
  static final String    C_CFGNUM_KB_ID              = "KBID";
  static final String    C_CFGNUM_CHAR_ID            = "CHARID";
  static final String    C_CFGNUM_UNIT               = "UNIT";
  /**
   * LENGTH and TEMPLATE are column strings of both the C_CFGNUM_* and the C_CFGSTRING_* group.
   */
  static final String    C_CFGNUM_LENGTH             = "LENGTH";
  static final String    C_CFGNUM_SCALE              = "SCALE";
  static final String    C_CFGNUM_TEMPLATE           = "TEMPLATE";

  // Tabelle COMM_CFGSTRING
  static final String    C_CFGSTRING_KB_ID           = "KBID";
  static final String    C_CFGSTRING_CHAR_ID         = "CHARID";
  static final String    C_CFGSTRING_LENGTH          = "LENGTH";
  static final String    C_CFGSTRING_TEMPLATE        = "TEMPLATE";
  static final String    C_CFGSTRING_CASE_FLAG       = "CASEFLAG";

  // Tabelle COMM_CFGCHAREF
  static final String    C_CFGCHAREF_KB_ID           = "KBID";
  static final String    C_CFGCHAREF_CHAR_ID         = "CHARID";
  static final String    C_CFGCHAREF_STORAGE         = "STORAGE";
  static final String    C_CFGCHAREF_TABLE           = "TABLENAME";
  static final String    C_CFGCHAREF_FIELD           = "FIELDNAME";

  // Tabelle COMM_CFGVALSYM
  static final String    C_CFGVALSYMB_KB_ID          = "KBID";
  static final String    C_CFGVALSYMB_OBJ_ID         = "OBJECTID";
  static final String    C_CFGVALSYMB_OBJ_TYPE       = "OBJECTTYPE";
  static final String    C_CFGVALSYMB_SYMBOL_ID      = "SYMBOLID";
  static final String    C_CFGVALSYMB_DATA_TYPE      = "DATATYPE";
  /**
   * The column is CHARVALUE, not VALUE; C_CB_VALUES_VALUE, by contrast, holds VALUE itself.
   */
  static final String    C_CFGVALSYMB_VALUE          = "CHARVALUE";

  // Tabelle COMM_CFGNUMDOM
  static final String    C_CFGNUMDOM_KB_ID           = "KBID";
  static final String    C_CFGNUMDOM_CHAR_ID         = "CHARID";
  static final String    C_CFGNUMDOM_SYMBOL_FROM     = "SYMBOLFROM";
  static final String    C_CFGNUMDOM_UNIT_FROM       = "UNITFROM";
  static final String    C_CFGNUMDOM_VALUE_CODE      = "VALUECODE";
  /**
   * CVNUMID also backs C_CFGCLNDOM_CLNDOM_ID, just as CVSYMID backs both C_CFGSTRDOM_STRDOM_ID and
   * C_CFGCLSDOM_CLSDOM_ID.
   */
  static final String    C_CFGNUMDOM_CVNUM_ID        = "CVNUMID";
  static final String    C_CFGNUMDOM_ECM_NR          = "ECMNR";
  static final String    C_CFGNUMDOM_VALUE_TYPE      = "VALUETYPE";
  static final String    C_CFGNUMDOM_SYMBOL_TO       = "SYMBOLTO";
  static final String    C_CFGNUMDOM_UNIT_TO         = "UNITTO";
  static final String    C_CFGNUMDOM_POSITION_ID     = "POSNR";

  // Tabelle COMM_CFGSTRDOM
  static final String    C_CFGSTRDOM_KB_ID           = "KBID";
  static final String    C_CFGSTRDOM_CHAR_ID         = "CHARID";
  static final String    C_CFGSTRDOM_SYMBOL_ID       = "SYMBOLID";
  static final String    C_CFGSTRDOM_STRDOM_ID       = "CVSYMID";
  static final String    C_CFGSTRDOM_ECM_NR          = "ECMNR";
  static final String    C_CFGSTRDOM_VALUE_TYPE      = "VALUETYPE";
  static final String    C_CFGSTRDOM_POSNR           = "POSNR";

  // Tabelle COMM_CFGVALTX
  static final String    C_CFGVALTXT_KB_ID           = "KBID";
  static final String    C_CFGVALTXT_CHAR_ID         = "CHARID";
  static final String    C_CFGVALTXT_SYMBOL_ID       = "SYMBOLID";
  static final String    C_CFGVALTXT_LANG_ID         = "LANGUAGEID";
  static final String    C_CFGVALTXT_LANG_TEXT       = "DESCRIPT";

  // Tabelle COMM_CFGOCLASS
  static final String    C_CFGOOCLASS_KB_ID          = "KBID";
  static final String    C_CFGOOCLASS_OBJECT_ID      = "OBJID";
  static final String    C_CFGOOCLASS_OBJECT_GUID    = "OBJGUID";
  static final String    C_CFGOOCLASS_OBJECT_NAME    = "OBJNAME";
  /**
   * OBJTYPE and CLASSTYPE have no underscore, while the C_CB_INSTANCES_* and C_CB_PARTOF_* groups
   * use OBJ_TYPE and CLASS_TYPE, so equals sees them as different strings. OBJTYPE is also the
   * value of C_CFGLNGTXT_OBJ_TYPE, C_CFGDOCOBJ_OBJ_TYPE and C_CFGNETOBJ_OBJTYPE, but
   * C_CFGVALSYMB_OBJ_TYPE is OBJECTTYPE.
   */
  static final String    C_CFGOOCLASS_OBJECT_TYPE    = "OBJTYPE";
  static final String    C_CFGOOCLASS_CLASS_TYPE     = "CLASSTYPE";
  static final String    C_CFGOOCLASS_BASE_UNIT      = "BASEUNIT";
  static final String    C_CFGOOCLASS_STATUS_ID      = "STATUSID";

  // Tabelle COMM_CFGSUPER
  static final String    C_CFGSUPER_KB_ID            = "KBID";
  static final String    C_CFGSUPER_SUPER_OBJECT_ID  = "SUPOBJID";
  static final String    C_CFGSUPER_SUPER_OBJECT_KB_ID = "SUPOBJKBID";
  static final String    C_CFGSUPER_SUB_OBJECT_ID    = "SUBOBJID";
  static final String    C_CFGSUPER_POSITION_ID      = "POSNR";

  // Tabelle COMM_CFGOCLTX
  static final String    C_CFGOOCLTXT_KB_ID          = "KBID";
  static final String    C_CFGOOCLTXT_OBJECT_ID      = "OBJID";
  static final String    C_CFGOOCLTXT_LANG_ID        = "LANGUAGEID";
  static final String    C_CFGOOCLTXT_LANG_TEXT      = "DESCRIPT";

  // Tabelle COMM_CFGMAT
  static final String    C_CFGMAT_KB_ID              = "KBID";
  static final String    C_CFGMAT_OBJECT_ID          = "OBJID";
  static final String    C_CFGMAT_MAT_TYPE           = "MATTYPE";

  // Tabelle COMM_CFGHASCHA
  static final String    C_CFGHASCHAR_KB_ID          = "KBID";
  static final String    C_CFGHASCHAR_OBJECT_ID      = "OBJID";
  static final String    C_CFGHASCHAR_CHAR_ID        = "CHARID";
  static final String    C_CFGHASCHAR_CHAR_KB_ID     = "CHARKBID";
  static final String    C_CFGHASCHAR_RELEVANT_FOR_CLASSIF = "CLASSIFREL";
  /**
   * The two relevance columns are abbreviated differently, CLASSIFREL and CONFIGRELEV, and only
   * the exact strings match.
   */
  static final String    C_CFGHASCHAR_RELEVANT_FOR_CONFIG = "CONFIGRELEV";

  // Tabelle COMM_CFGCHAPOS
  static final String    C_CFGCHARPOS_KB_ID          = "KBID";
  static final String    C_CFGCHARPOS_OBJECT_ID      = "OBJID";
  static final String    C_CFGCHARPOS_CHAR_ID        = "CHARID";
  static final String    C_CFGCHARPOS_CHAR_KB_ID     = "CHARKBID";
  static final String    C_CFGCHARPOS_POS_ID         = "POSNR";

  // Tabelle COMM_CFGINVIEW
  static final String    C_CFGINVIEW_KB_ID           = "KBID";
  static final String    C_CFGINVIEW_OBJECT_ID       = "OBJID";
  static final String    C_CFGINVIEW_CHAR_ID         = "CHARID";
  static final String    C_CFGINVIEW_VIEW_ID         = "VIEWID";

  // Tabelle COMM_CFGCLNDOM,COMM_CFGCLSDOM
  static final String    C_CFGDOM_KB_ID              = "KBID";
  static final String    C_CFGDOM_OBJECT_ID          = "OBJID";
  static final String    C_CFGDOM_CHAR_ID            = "CHARID";
  static final String    C_CFGDOM_CHAR_KB_ID         = "CHARKBID";

  static final String    C_CFGCLNDOM_SYM_FROM        = "SYMBOLFROM";
  static final String    C_CFGCLNDOM_UNIT_FROM       = "UNITFROM";
  static final String    C_CFGCLNDOM_VALUE_CODE      = "VALUECODE";
  static final String    C_CFGCLSDOM_CLSDOM_ID       = "CVSYMID";
  static final String    C_CFGCLNDOM_CLNDOM_ID       = "CVNUMID";
  static final String    C_CFGCLSDOM_SYMBOL_ID       = "SYMBOLID";
  static final String    C_CFGCLNDOM_ECM_NR          = "ECMNR";
  static final String    C_CFGCLNDOM_VALUE_TYPE      = "VALUETYPE";
  static final String    C_CFGCLNDOM_SYM_TO          = "SYMBOLTO";
  static final String    C_CFGCLNDOM_UNIT_TO         = "UNITTO";
  static final String    C_CFGCLNDOM_POSNR           = "POSNR";
  static final String    C_CFGCLSDOM_POSNR           = "POSNR";

  // Tabelle COMM_CFGCLVAL
  static final String    C_CFGCLVAL_KB_ID            = "KBID";
  static final String    C_CFGCLVAL_OBJECT_ID        = "OBJID";
  static final String    C_CFGCLVAL_CHAR_ID          = "CHARID";
  static final String    C_CFGCLVAL_CHAR_KB_ID       = "CHARKBID";
  static final String    C_CFGCLVAL_SYMBOL_ID        = "SYMBOLID";
  static final String    C_CFGCLVAL_UNIT             = "UNIT";
  static final String    C_CFGCLVAL_STAT_NR          = "STATNR";
  static final String    C_CFGCLVAL_ECM_NR           = "ECMNR";
  static final String    C_CFGCLVAL_VALUE_TYPE       = "VALUETYPE";
  static final String    C_CFGCLVAL_POSNR            = "POSNR";

  // Tabelle COMM_CFGCLVTX
  static final String    C_CFGCLVTX_KB_ID            = "KBID";
  static final String    C_CFGCLVTX_OBJECT_ID        = "OBJID";
  static final String    C_CFGCLVTX_CHAR_ID          = "CHARID";
  static final String    C_CFGCLVTX_CHAR_KB_ID       = "CHARKBID";
  static final String    C_CFGCLVTX_SYMBOL_ID        = "SYMBOLID";
  static final String    C_CFGCLVTX_UNIT             = "UNIT";
  static final String    C_CFGCLVTX_LANG_ID          = "LANGUAGEID";
  static final String    C_CFGCLVTX_LANG_TEXT        = "DESCRIPT";

  // Tabelle COMM_CFGDEP
  static final String    C_CFGDEP_KB_ID              = "KBID";
  static final String    C_CFGDEP_DEP_ID             = "DEPID";
  static final String    C_CFGDEP_STAT_NR            = "STATNR";
  static final String    C_CFGDEP_ECM_NR             = "ECMNR";
  static final String    C_CFGDEP_DEP_NAME           = "DEPNAME";
  static final String    C_CFGDEP_DEP_TYPE           = "DEPTYPE";
  /**
   * NETID is also a column string of the C_CFGDEPSPN_*, C_CFGDEPCOM_*, C_CFGDEPDNN_*,
   * C_CFGDEPPAT_* and C_CFGDEPVAR_* groups, and of C_CFGCNTDEP_*, C_CFGNETBLOB_* and
   * C_CFGNETOBJ_*.
   */
  static final String    C_CFGDEP_NET_ID             = "NETID";
  static final String    C_CFGDEP_STATUS_ID          = "STATUSID";
  static final String    C_CFGDEP_PRIO               = "PRIO";
  static final String    C_CFGDEP_BLOB_TYPE          = "BLOBTYPE";

  // Tabelle COMM_CFGDEPDEP
  static final String    C_CFGDEPDEP_KB_ID           = "KBID";
  static final String    C_CFGDEPDEP_DEP_ID_A        = "DEPID_A";
  /**
   * This group gives each of its two DEPID columns its own STATNR_A or STATNR_B. Most dependency
   * groups have a single STATNR, while C_CFGDEPPAT_* and C_CFGDEPVAR_* split it into NETSTATNR and
   * DEPSTATNR.
   */
  static final String    C_CFGDEPDEP_STAT_NR_A       = "STATNR_A";
  static final String    C_CFGDEPDEP_DEP_ID_B        = "DEPID_B";
  static final String    C_CFGDEPDEP_STAT_NR_B       = "STATNR_B";

  // Tabelle COMM_CFGOBJDEP
  static final String    C_CFGOBJDEP_KB_ID           = "KBID";
  static final String    C_CFGOBJDEP_OBJ_ID          = "OBJID";
  static final String    C_CFGOBJDEP_DEP_ID          = "DEPID";
  static final String    C_CFGOBJDEP_POSNR           = "POSNR";
  /**
   * DEPPOS is paired with POSNR here, and the same pair of strings appears in C_KMAT_DEP_* and
   * C_ITEM_DEP_*.
   */
  static final String    C_CFGOBJDEP_DEPPOS          = "DEPPOS";

  // Tabelle COMM_CFGDEPTX
  static final String    C_CFGDEPTXT_KB_ID           = "KBID";
  static final String    C_CFGDEPTXT_DEP_ID          = "DEPID";
  static final String    C_CFGDEPTXT_STAT_NR         = "STATNR";
  static final String    C_CFGDEPTXT_LANG_ID         = "LANGUAGEID";
  static final String    C_CFGDEPTXT_LANG_TEXT       = "DESCRIPT";

  // Tabelle COMM_CFGDEPSRC
  static final String    C_CFGDEPSRC_KB_ID           = "KBID";
  static final String    C_CFGDEPSRC_DEP_ID          = "DEPID";
  static final String    C_CFGDEPSRC_STAT_NR         = "STATNR";
  static final String    C_CFGDEPSRC_SECTION_ID      = "SECTIONNO";
  /**
   * LINEID is also C_CFGLNGTXT_LINE_ID; here it follows SECTIONNO, the value of
   * C_CFGDEPSRC_SECTION_ID.
   */
  static final String    C_CFGDEPSRC_LINE_ID         = "LINEID";
  static final String    C_CFGDEPSRC_LINE            = "LINE";

  // Tabelle COMM_CFGXREF
  static final String    C_CFGXREF_KB_ID             = "KBID";
  static final String    C_CFGXREF_DEP_ID            = "DEPID";
  static final String    C_CFGXREF_STAT_NR           = "STATNR";
  static final String    C_CFGXREF_OBJ_ID            = "OBJID";
  static final String    C_CFGXREF_OBJ_KB_ID         = "OBJKBID";
  static final String    C_CFGXREF_CHAR_ID           = "CHARID";
  static final String    C_CFGXREF_CHAR_KB_ID        = "CHARKBID";
  static final String    C_CFGXREF_SYMBOL_ID         = "SYMBOLID";

  // Tabelle COMM_CFGDEPSPN
  static final String    C_CFGDEPSPN_KB_ID           = "KBID";
  static final String    C_CFGDEPSPN_NET_ID          = "NETID";
  static final String    C_CFGDEPSPN_SPN_ID          = "SPNID";
  static final String    C_CFGDEPSPN_STAT_NR         = "STATNR";
  static final String    C_CFGDEPSPN_CLASS1_ID       = "CLASS1ID";
  static final String    C_CFGDEPSPN_CLASS1_KB_ID    = "CLASS1KBID";
  static final String    C_CFGDEPSPN_CLASS2_ID       = "CLASS2ID";
  static final String    C_CFGDEPSPN_CLASS2_KB_ID    = "CLASS2KBID";
  static final String    C_CFGDEPSPN_SP              = "SP";
  static final String    C_CFGDEPSPN_SP_KB_ID        = "SPKBID";
  static final String    C_CFGDEPSPN_SP_TYPE         = "SPTYPE";

  // Tabelle COMM_CFGDEPCOM
  static final String    C_CFGDEPCOM_KB_ID           = "KBID";
  static final String    C_CFGDEPCOM_NET_ID          = "NETID";
  static final String    C_CFGDEPCOM_STAT_NR         = "STATNR";
  /**
   * CODEIDX is the value of C_CFGDEPCOM_CODE_ID, C_CFGDEPDNN_CODE_ID and C_CFGDEPPAT_CODE_ID
   * alike.
   */
  static final String    C_CFGDEPCOM_CODE_ID         = "CODEIDX";
  static final String    C_CFGDEPCOM_TERM_ID         = "TERMID";
  static final String    C_CFGDEPCOM_TYPE            = "TYPE";
  static final String    C_CFGDEPCOM_OPERATOR        = "OPERATOR";
  static final String    C_CFGDEPCOM_ARG1            = "ARG1";
  static final String    C_CFGDEPCOM_ARG2            = "ARG2";

  // Tabelle COMM_CFGDEPDNN
  static final String    C_CFGDEPDNN_KB_ID           = "KBID";
  static final String    C_CFGDEPDNN_NET_ID          = "NETID";
  static final String    C_CFGDEPDNN_STAT_NR         = "STATNR";
  static final String    C_CFGDEPDNN_DNN_ID          = "DNNID";
  static final String    C_CFGDEPDNN_DNN_TYPE        = "DNNTYPE";
  /**
   * The values end in PREDN (L_PREDN and R_PREDN), while the constant names end in PRED.
   */
  static final String    C_CFGDEPDNN_L_PRED          = "L_PREDN";
  static final String    C_CFGDEPDNN_R_PRED          = "R_PREDN";
  static final String    C_CFGDEPDNN_CODE_ID         = "CODEIDX";

  // Tabelle COMM_CFGDEPPAT
  static final String    C_CFGDEPPAT_KB_ID           = "KBID";
  static final String    C_CFGDEPPAT_NET_ID          = "NETID";
  static final String    C_CFGDEPPAT_NET_STAT_NR     = "NETSTATNR";
  static final String    C_CFGDEPPAT_DEP_ID          = "DEPID";
  static final String    C_CFGDEPPAT_DEP_STAT_NR     = "DEPSTATNR";
  /**
   * The column string PT_VARICNT does not echo the constant name PAT_ID, so a search for the
   * column by its database name has to use the value.
   */
  static final String    C_CFGDEPPAT_PAT_ID          = "PT_VARICNT";
  static final String    C_CFGDEPPAT_DNN_ID          = "DNNID";
  static final String    C_CFGDEPPAT_CODE_ID         = "CODEIDX";
  /**
   * PRIO is also the value of C_CFGDEP_PRIO.
   */
  static final String    C_CFGDEPPAT_PRIO            = "PRIO";

  // Tabelle COMM_CFGDEPVAR
  static final String    C_CFGDEPVAR_KB_ID           = "KBID";
  static final String    C_CFGDEPVAR_NET_ID          = "NETID";
  static final String    C_CFGDEPVAR_NET_STAT_NR     = "NETSTATNR";
  static final String    C_CFGDEPVAR_DEP_ID          = "DEPID";
  static final String    C_CFGDEPVAR_DEP_STAT_NR     = "DEPSTATNR";
  static final String    C_CFGDEPVAR_SYMBOL_ID       = "SYMBOLID";
  static final String    C_CFGDEPVAR_OBJECT_ID       = "OBJID";
  static final String    C_CFGDEPVAR_OBJECT_KB_ID    = "OBJKBID";
  static final String    C_CFGDEPVAR_CHAR_ID         = "CHARID";
  static final String    C_CFGDEPVAR_CHAR_KB_ID      = "CHARKBID";
  static final String    C_CFGDEPVAR_SP_TYPE         = "SPTYPE";
  static final String    C_CFGDEPVAR_IO_FLAG         = "IOFLAG";

  // Tabelle COMM_CFGPROF
  static final String    C_CFGPROF_KB_ID             = "KBID";
  static final String    C_CFGPROF_OBJECT_ID         = "OBJID";
  static final String    C_CFGPROF_OBJECT_KB_ID      = "OBJKBID";
  /**
   * The value PROFNAME equals C_CFGPROFTXT_PROF_NAME, although this constant is named CPROFILE.
   */
  static final String    C_CFGPROF_CPROFILE          = "PROFNAME";
  static final String    C_CFGPROF_UI_NAME           = "UINAME";

  // Tabelle COMM_CFGPROFTX
  static final String    C_CFGPROFTXT_KB_ID          = "KBID";
  static final String    C_CFGPROFTXT_PROF_NAME      = "PROFNAME";
  static final String    C_CFGPROFTXT_LANG_ID        = "LANGUAGEID";
  static final String    C_CFGPROFTXT_LANG_TEXT      = "DESCRIPT";

  // Tabelle COMM_CFGCNT
  static final String    C_CFG_CONTROL_KB_ID         = "KBID";
  static final String    C_CFG_CONTROL_CONT_ID       = "CONTID";
  static final String    C_CFG_CONTROL_CONT_NAME     = "CONTNAME";
  static final String    C_CFG_CONTROL_CONT_TYPE     = "CONTTYPE";
  /**
   * STATUSID is a column string of several groups: C_CFGKB_*, C_CFGCHARAC_*, C_CFGOOCLASS_*,
   * C_CFGDEP_*, C_CFGCLPART_*, this one, and both status groups.
   */
  static final String    C_CFG_CONTROL_STATUS_ID     = "STATUSID";

  // Tabelle COMM_CFGCNTTX
  static final String    C_CFGCNTTX_KB_ID            = "KBID";
  static final String    C_CFGCNTTX_CONT_ID          = "CONTID";
  static final String    C_CFGCNTTX_LANG_ID          = "LANGUAGEID";
  /**
   * C_CFGCNTTX_TEXT and C_CFGUNITTX_TEXT hold DESCRIPT, the same string as the *_LANG_TEXT
   * constants of the other text groups.
   */
  static final String    C_CFGCNTTX_TEXT             = "DESCRIPT";

  // Tabelle COMM_CFGCNTDEP
  static final String    C_CFGCNTDEP_KB_ID           = "KBID";
  static final String    C_CFGCNTDEP_CONT_ID         = "CONTID";
  static final String    C_CFGCNTDEP_NET_ID          = "NETID";
  static final String    C_CFGCNTDEP_POS_NUMBER      = "POSNR";

  // Tabelle COMM_CFGTABFUN
  static final String    C_CFGTABFUNKEY_KB_ID        = "KBID";
  static final String    C_CFGTABFUNKEY_OBJECT_ID    = "OBJID";
  /**
   * The value is ALTNR, although the constant name ends in KEY_ID.
   */
  static final String    C_CFGTABFUNKEY_KEY_ID       = "ALTNR";
  static final String    C_CFGTABFUNKEY_CHAR_ID      = "CHARID";
  static final String    C_CFGTABFUNKEY_CHAR_KB_ID   = "CHARKBID";
  static final String    C_CFGTABFUNKEY_POSITION_ID  = "POSNR";

  // Tabelle COMM_CFGVACOND
  static final String    C_CFGVACOND_KB_ID           = "KBID";
  static final String    C_CFGVACOND_OBJ_ID          = "OBJID";
  static final String    C_CFGVACOND_CHAR_ID         = "CHARID";
  static final String    C_CFGVACOND_CHAR_KB_ID      = "CHARKBID";
  static final String    C_CFGVACOND_SYMBOL_ID       = "SYMBOLID";
  static final String    C_CFGVACOND_VARCOND         = "VARCOND";

  // Tabelle COMM_CFGLNGTXT
  static final String    C_CFGLNGTXT_KB_ID           = "KBID";
  static final String    C_CFGLNGTXT_OBJ_ID          = "OBJID";
  static final String    C_CFGLNGTXT_OBJ_TYPE        = "OBJTYPE";
  static final String    C_CFGLNGTXT_TXT_TYPE        = "LTXTTYPE";
  static final String    C_CFGLNGTXT_LANG_ID         = "LANGUAGEID";
  static final String    C_CFGLNGTXT_LINE_ID         = "LINEID";
  static final String    C_CFGLNGTXT_TEXT_FORM       = "TEXTFORM";
  static final String    C_CFGLNGTXT_TEXT_LINE       = "TEXTLINE";
  /**
   * Holds one space character, not an empty string: its length is 1, isEmpty() returns false for
   * it, and trim() reduces it to an empty string, so a trimmed text line no longer equals it.
   */
  static final String    C_EMPTY_LINE                = " ";

  // Tabelle COMM_CFGCLPREC
  static final String    C_CFGCLAPREC_KB_ID          = "KBID";
  static final String    C_CFGCLAPREC_OBJECT_ID      = "OBJID";
  static final String    C_CFGCLAPREC_POS_ID         = "POSID";

  // Tabelle COMM_CFGDOCOBJ
  static final String    C_CFGDOCOBJ_KB_ID           = "KBID";
  static final String    C_CFGDOCOBJ_OBJ_ID          = "OBJID";
  static final String    C_CFGDOCOBJ_OBJ_TYPE        = "OBJTYPE";
  /**
   * DOCUID is also C_CFGDOCREF_DOC_ID, so COMM_CFGDOCOBJ and COMM_CFGDOCKEY share that column
   * string.
   */
  static final String    C_CFGDOCOBJ_DOC_ID          = "DOCUID";
  static final String    C_CFGDOCOBJ_CLASSIFICATION  = "CLASSIFICATION";

  // Tabelle COMM_CFGDOCKEY
  static final String    C_CFGDOCREF_KB_ID           = "KBID";
  static final String    C_CFGDOCREF_DOC_ID          = "DOCUID";
  static final String    C_CFGDOCREF_SERVICE_ID      = "SERVICEID";
  static final String    C_CFGDOCREF_DOCUMENT_ID     = "DOCUMENTID";
  static final String    C_CFGDOCREF_MIMETYPE        = "MIMETYPE";
  static final String    C_CFGDOCREF_DOCUMENT        = "DOCUMENT";
  static final String    C_CFGDOCREF_DOC_TYPE        = "DOCTYPE";
  static final String    C_CFGDOCREF_DOC_PART        = "DOCPART";
  static final String    C_CFGDOCREF_DOC_VERS        = "DOCVERS";

  // Tabelle COMM_CFGCONFPR
  static final String    C_CFGCONFPRO_KB_ID          = "KBID";
  static final String    C_CFGCONFPRO_OBJECT_ID      = "OBJID";
  static final String    C_CFGCONFPRO_CONFPRNAME     = "CONFPRNAME";
  static final String    C_CFGCONFPRO_BOM_APPL       = "BOM_APPL";
  static final String    C_CFGCONFPRO_SCENARIO       = "SCENARIO";
  static final String    C_CFGCONFPRO_DECOMP_MAN     = "DECOMP_MAN";
  static final String    C_CFGCONFPRO_VALUE_MAN      = "VALUE_MAN";
  static final String    C_CFGCONFPRO_DSINT          = "DSINT";

  // Tabelle COMM_CFGCUHD, COMM_CFGCUSD, COMM_CFGCUSDU,
  // COMM_CFGCUCO, COMM_CFGCUSDT
  static final String    C_CFGDESIGN_KB_ID           = "KBID";
  static final String    C_CFGDESIGN_NAME            = "DESIGN";
  static final String    C_CFGDESIGN_ID              = "DSINT";

  static final String    C_CFGDESIGN_GROUP_DESIGN_ID = "DSINT";
  /**
   * GRINT is the group column of three constants: C_CFGDESIGN_GROUP_ID,
   * C_CFGDESIGN_GROUP_CHARS_GROUP_ID and C_CFGDESIGN_GROUP_TEXT_GROUP_ID.
   */
  static final String    C_CFGDESIGN_GROUP_ID        = "GRINT";
  static final String    C_CFGDESIGN_GROUP_NAME      = "NAME";
  /**
   * COUNTER is also held by C_CFGDESIGN_GROUP_CHARS_COUNTER and C_VARTABLE_NAMES_COUNTER.
   */
  static final String    C_CFGDESIGN_GROUP_COUNTER   = "COUNTER";
  static final String    C_CFGDESIGN_GROUP_COMP      = "COMP";
  static final String    C_CFGDESIGN_GROUP_USAGE     = "KB_USAGE";
  static final String    C_CFGDESIGN_GROUP_UI        = "UI";
  static final String    C_CFGDESIGN_GROUP_PR        = "PR";
  static final String    C_CFGDESIGN_GROUP_S_SALES   = "S_SALES";
  static final String    C_CFGDESIGN_GROUP_S_ENGINEERING =
                             "S_ENGINEERING";
  static final String    C_CFGDESIGN_GROUP_S_P_SALES = "S_P_SALES";
  static final String    C_CFGDESIGN_GROUP_S_P_PURCHASE =
                             "S_P_PURCHASE";
  static final String    C_CFGDESIGN_GROUP_S_P_ENGINEER =
                             "S_P_ENGINEER";

  static final String    C_CFGDESIGN_GROUP_CHARS_DESIGN_ID =
                             "DSINT";
  static final String    C_CFGDESIGN_GROUP_CHARS_GROUP_ID = "GRINT";
  static final String    C_CFGDESIGN_GROUP_CHARS_CHAR_ID = "CHARID";
  static final String    C_CFGDESIGN_GROUP_CHARS_CHAR_KB_ID =
                             "CHARKBID";
  static final String    C_CFGDESIGN_GROUP_CHARS_COUNTER =
                             "COUNTER";

  static final String    C_CFGDESIGN_GROUP_TEXT_DESIGN_ID = "DSINT";
  static final String    C_CFGDESIGN_GROUP_TEXT_GROUP_ID = "GRINT";
  static final String    C_CFGDESIGN_GROUP_TEXT_LANG_ID =
                             "LANGUAGEID";
  static final String    C_CFGDESIGN_GROUP_TEXT_TABTEXT =
                             "GRTXT";

  // COMM_CFGKMTDEP (Tabelle fr d. Verlinken von Datentrgern)
  static final String    C_KMAT_DEP_OBJ_ID           = "OBJID";
  static final String    C_KMAT_DEP_DEP_ID           = "DEPID";
  static final String    C_KMAT_DEP_POSNR            = "POSNR";
  static final String    C_KMAT_DEP_DEP_POS          = "DEPPOS";
  /**
   * PROC_EVENT is also C_ITEM_DEP_PROC_EVENT, and the two link groups have the same column strings
   * except for the POSID column held by C_ITEM_DEP_POS_ID.
   */
  static final String    C_KMAT_DEP_PROC_EVENT       = "PROC_EVENT";

  // COMM_CFGPRTDEP (Tabelle fr d. Verlinken von Kosp.)
  static final String    C_ITEM_DEP_DECOMP_ID        = "OBJID";
  static final String    C_ITEM_DEP_POS_ID           = "POSID";
  static final String    C_ITEM_DEP_DEP_ID           = "DEPID";
  static final String    C_ITEM_DEP_POSNR            = "POSNR";
  static final String    C_ITEM_DEP_DEP_POS          = "DEPPOS";
  static final String    C_ITEM_DEP_PROC_EVENT       = "PROC_EVENT";

  // COMM_CFGCHADEP (Verlinken von Merkmalen)
  static final String    C_CHAR_OBJ_ID               = "OBJID";
  /**
   * The names here start with C_CHAR_ rather than with a table name; C_CHAR_DEP_ID, the column
   * DEPID, and C_CHAR_DEP_TABLE, the table COMM_CFGCHADEP, differ only in their last word.
   */
  static final String    C_CHAR_CHAR_ID              = "CHARID";
  static final String    C_CHAR_DEP_ID               = "DEPID";
  static final String    C_CHAR_DEP_SYM_ID           = "SYMBOLID";

  static final String    C_CFGCOL_CONT_ID            = "CONTID";

  // Tabelle COMM_CFGSTATUS;
  static final String    C_STATUS_TABLE_NAME         = "COMM_CFGSTATUS";
  static final String    C_CFGSTAT_KB_ID             = "KBID";
  static final String    C_CFGSTAT_STATUS_ID         = "STATUSID";
  static final String    C_CFGSTAT_WEIGHT            = "WEIGHT";
  static final String    C_CFGSTAT_TEXT              = "NAME";

  // Tabelle COMM_CFGSTATTX;
  static final String    C_STATUS_TEXT_TABLE_NAME    = "COMM_CFGSTATTX";
  static final String    C_CFGSTATTX_KB_ID           = "KBID";
  static final String    C_CFGSTATTX_STATUS_ID       = "STATUSID";
  static final String    C_CFGSTATTX_LANG_ID         = "LANGUAGEID";
  static final String    C_CFGSTATTX_LANG_TEXT       = "DESCRIPT";

  // Tabelle COMM_CFGUNIT;
  static final String    C_CFGUNIT_KB_ID             = "KBID";
  /**
   * UNIT is also the value of C_CFGNUM_UNIT, C_CFGCLVAL_UNIT, C_CFGCLVTX_UNIT and
   * C_COMM_PR_UNIT_UNIT.
   */
  static final String    C_CFGUNIT_NAME              = "UNIT";
  static final String    C_CFGUNIT_BASE_ID           = "BASEUID";
  /**
   * FACTOR is also the value of C_CB_PRICING_FACTOR.
   */
  static final String    C_CFGUNIT_FACTOR            = "FACTOR";

  // Tabelle COMM_CFGUNITTX;
  static final String    C_CFGUNITTX_KB_ID           = "KBID";
  static final String    C_CFGUNITTX_LANG_ID         = "LANGUAGEID";
  static final String    C_CFGUNITTX_TEXT            = "DESCRIPT";

  // Tabelle COMM_CFGCLACOM;
  static final String    C_CFGCLACOM_KB_ID           = "KBID";
  static final String    C_CFGCLACOM_DEP_ID          = "DEPID";
  static final String    C_CFGCLACOM_STATNR          = "STATNR";
  static final String    C_CFGCLACOM_TERM_ID         = "TERMID";
  static final String    C_CFGCLACOM_TYPE            = "TYPE";
  static final String    C_CFGCLACOM_OPERATOR        = "OPERATOR";
  static final String    C_CFGCLACOM_ARG1            = "ARG1";
  static final String    C_CFGCLACOM_ARG2            = "ARG2";

  // Tabelle COMM_CFGHASDEC (to check if obj's decomp had any criteria)
  static final String    C_HASDEC_KB_ID              = "KBID";
  static final String    C_HASDEC_OBJ_ID             = "OBJID";
  static final String    C_HASDEC_DECOM_ID           = "DECOMPID";

  // Tabelle COMM_CFGVTABLE
  static final String    C_VARTABLE_NAMES_TABLE_NAME = "COMM_CFGVTABLE";
  /**
   * This group starts with OBJID rather than KBID; its ACTIVE string equals C_CFGKB_ACTIVE and
   * C_VARCOLUMN_ACTIVE.
   */
  static final String    C_VARTABLE_NAMES_OBJID      = "OBJID";
  static final String    C_VARTABLE_NAMES_ACTIVE     = "ACTIVE";
  static final String    C_VARTABLE_NAMES_COUNTER    = "COUNTER";
  static final String    C_VARTABLE_NAMES_EXT_NAME   = "EXT_NAME";
  static final String    C_VARTABLE_NAMES_DB_NAME    = "DB_NAME";
  static final String    C_VARTABLE_NAMES_TYPE       = "TYPE";
  static final String    C_VARTABLE_NAMES_AC         = "AC";
  static final String    C_VARTABLE_NAMES_ECM        = "ECM";
  static final String    C_VARTABLE_NAMES_TRANSPORT  = "TRANSPORT";

  // Tabelle COMM_CFGVTCOLUMN
  static final String    C_VARCOLUMN_TABLE_NAME      = "COMM_CFGVTCOLUMN";
  static final String    C_VARCOLUMN_KBID            = "KBID";
  static final String    C_VARCOLUMN_OBJID           = "OBJID";
  static final String    C_VARCOLUMN_ACTIVE          = "ACTIVE";
  /**
   * The value is EXT_FIELD_NAME, while C_VARTABLE_NAMES_EXT_NAME, with a similar constant name,
   * holds EXT_NAME; these are different column strings, as are INT_FIELD_NAME and DB_NAME.
   */
  static final String    C_VARCOLUMN_EXT_NAME        = "EXT_FIELD_NAME";
  static final String    C_VARCOLUMN_INT_NAME        = "INT_FIELD_NAME";
  static final String    C_VARCOLUMN_CHAR_ID         = "CHARID";
  static final String    C_VARCOLUMN_CHAR_KBID       = "CHARKBID";

  // definition of table COMM_COMP_CODE;
  static final String    C_CFGCOMP_KBID              = "KBID";
  static final String    C_CFGCOMP_DEPID             = "DEPID";
  static final String    C_CFGCOMP_TERMID            = "TERMID";
  static final String    C_CFGCOMP_TYPE              = "TYPE";
  static final String    C_CFGCOMP_OPERATOR          = "OPERATOR";
  static final String    C_CFGCOMP_ARG1              = "ARG1";
  static final String    C_CFGCOMP_ARG2              = "ARG2";

  // Tabelle COMM_CFGOBJTYPE
  static final String    C_CFGOBJTYPE_TYPE           = "TYPE";
  static final String    C_CFGOBJTYPE_CLASS          = "TYPCLASS";
  static final String    C_CFGOBJTYPE_DESCR          = "TYPDESCR";
  static final String    C_CFGOBJTYPE_EXT_NAME       = "TYPEXTNAME";
  static final String    C_CFGOBJTYPE_EXT_ID         = "TYPEXTID";

  // Tabelle COMM_CFGECM
  static final String    C_CFGECM_ECM_NR             = "ECMNR";
  /**
   * ECMNR equals C_CFGKB_ECM_NR and the ECMNR constants of the domain, value, dependency and facet
   * groups; ECMNRN is a separate string, and equals never matches it against ECMNR.
   */
  static final String    C_CFGECM_ECMNRN             = "ECMNRN";
  static final String    C_CFGECM_NAME               = "NAME";
  static final String    C_CFGECM_FROMTIME           = "FROMTIME";
  static final String    C_CFGECM_TOTIME             = "TOTIME";
  static final String    C_CFGECM_LOCK               = "LOCK";

  // Tabelle COMM_CFGNHIER
  static final String    C_CFGNHIER_KB_ID            = "KBID";
  static final String    C_CFGNHIER_SUP_NUM_ID       = "SUPNUMID";
  /**
   * The two hierarchy groups mirror each other: SUPNUMID and SUBNUMID here, and SUPSYMID and
   * SUBSYMID in C_CFGSHIER_*.
   */
  static final String    C_CFGNHIER_SUB_NUM_ID       = "SUBNUMID";

  // Tabelle COMM_CFGSHIER
  static final String    C_CFGSHIER_KB_ID            = "KBID";
  static final String    C_CFGSHIER_SUP_SYM_ID       = "SUPSYMID";
  static final String    C_CFGSHIER_SUB_SYM_ID       = "SUBSYMID";

  // Tabelle COMM_CFGCLFAC
  static final String    C_CFGCLFAC_KB_ID            = "KBID";
  static final String    C_CFGCLFAC_OBJ_ID           = "OBJID";
  static final String    C_CFGCLFAC_CHAR_ID          = "CHARID";
  static final String    C_CFGCLFAC_CHAR_KB_ID       = "CHARKBID";
  static final String    C_CFGCLFAC_STATNR           = "STATNR";
  static final String    C_CFGCLFAC_ECMNR            = "ECMNR";
  static final String    C_CFGCLFAC_REQUIRED         = "REQUIRED";
  static final String    C_CFGCLFAC_INVISIBLE        = "INVISIBLE";
  static final String    C_CFGCLFAC_USERINPUT        = "USERINPUT";
  static final String    C_CFGCLFAC_NOSEARCH         = "NOSEARCH";

  // Tabelle COMM_CFGCLPART
  static final String    C_CFGCLPART_KB_ID           = "KBID";
  static final String    C_CFGCLPART_OBJ_ID          = "OBJID";
  static final String    C_CFGCLPART_POS_ID          = "POSID";
  static final String    C_CFGCLPART_PRT_OBJ_ID      = "PRTOBJID";
  /**
   * The value is PRTOBJKBID, which shares its prefix with PRTOBJID (C_CFGCLPART_PRT_OBJ_ID) rather
   * than with OBJID, even though the constant name reads OBJ_KB_ID.
   */
  static final String    C_CFGCLPART_OBJ_KB_ID       = "PRTOBJKBID";
  static final String    C_CFGCLPART_QUANTITY        = "QUANTITY";
  static final String    C_CFGCLPART_POS_MIN         = "POSMIN";
  static final String    C_CFGCLPART_POS_MAX         = "POSMAX";
  static final String    C_CFGCLPART_ALT_GROUP_ID    = "ALTGROUPID";
  static final String    C_CFGCLPART_CON_GROUP_ID    = "CONGROUPID";
  static final String    C_CFGCLPART_POS_NR          = "POSNR";
  /**
   * SALESRELEV is a different string from SRELEV, the value of C_CB_PARTOF_SRELEV.
   */
  static final String    C_CFGCLPART_SALES_RELEV     = "SALESRELEV";
  static final String    C_CFGCLPART_STATUS_ID       = "STATUSID";

  // Structure of table COMM_CFGNETBLOB
  static final String    C_CFGNETBLOB_KB_ID          = "KBID";
  static final String    C_CFGNETBLOB_NET_ID         = "NETID";
  static final String    C_CFGNETBLOB_STAT_NR        = "STATNR";
  static final String    C_CFGNETBLOB_COMPILATE      = "COMPILATE";

  // Structure of table COMM_CFGINFILT
  static final String    C_CFGINFILT_KB_ID           = "KBID";
  static final String    C_CFGINFILT_OBJ_ID          = "OBJID";
  static final String    C_CFGINFILT_OBJ_KB_ID       = "OBJKBID";
  static final String    C_CFGINFILT_CHAR_ID         = "CHARID";
  static final String    C_CFGINFILT_CHAR_KB_ID      = "CHARKBID";
  static final String    C_CFGINFILT_FILT_ID         = "FILTID";

  // Structure of table COMM_PRODUCT
  static final String    C_COMM_PRODUCT_TABLE_NAME   = "COMM_PRODUCT";
  /**
   * The product groups name their client column CLIENT, while C_CLIENT and the C_CB_* groups use
   * MANDT, so a caller needs the constant that belongs to the table it addresses.
   */
  static final String    C_COMM_PRODUCT_CLIENT       = "CLIENT";
  static final String    C_COMM_PRODUCT_LOGSYS       = "LOGSYS";
  static final String    C_COMM_PRODUCT_PRODUCT_GUID = "PRODUCT_GUID";
  static final String    C_COMM_PRODUCT_PRODUCT_ID   = "PRODUCT_ID";

  /**
   * Same string as C_COMM_PROD_VAR_CONF_PROD_GUID, declared outside any group, between the
   * COMM_PRODUCT and COMM_PROD_VAR groups.
   */
  static final String    C_PROD_VAR_CONFP_GUID       = "CONF_PROD_GUID";

  // Structure of table COMM_PROD_VAR
  static final String    C_COMM_PROD_VAR_TABLE_NAME  = "COMM_PROD_VAR";
  static final String    C_COMM_PROD_VAR_CLIENT      = "CLIENT";
  static final String    C_COMM_PROD_VAR_CONF_PROD_GUID = "CONF_PROD_GUID";
  static final String    C_COMM_PROD_VAR_FRG_GUID    = "FRG_GUID";

  // Structure of table COMC_SETTYPE
  static final String    C_COMC_SETTYPE_TABLE_NAME   = "COMC_SETTYPE";
  static final String    C_COMC_SETTYPE_CLIENT       = "CLIENT";
  static final String    C_COMC_SETTYPE_FRGTYPE_ID   = "FRGTYPE_ID";
  static final String    C_COMC_SETTYPE_FRGTYPE_GUID = "FRGTYPE_GUID";

  // Structure of table COMM_PR_FRG_REL
  static final String    C_COMM_PR_FRG_REL_TABLE_NAME =
                             "COMM_PR_FRG_REL";
  static final String    C_COMM_PR_FRG_REL_CLIENT    = "CLIENT";
  static final String    C_COMM_PR_FRG_REL_FRAGMENT_GUID =
                             "FRAGMENT_GUID";
  static final String    C_COMM_PR_FRG_REL_FRAGMENT_TYPE =
                             "FRAGMENT_TYPE";
  static final String    C_COMM_PR_FRG_REL_PRODUCT_GUID =
                             "PRODUCT_GUID";

  // Structure of table COMM_PR_UNIT
  static final String    C_COMM_PR_UNIT_TABLE_NAME   = "COMM_PR_UNIT";
  static final String    C_COMM_PR_UNIT_CLIENT       = "CLIENT";
  /**
   * PRODUCT_GUID is also the value of C_COMM_PRODUCT_PRODUCT_GUID and
   * C_COMM_PR_FRG_REL_PRODUCT_GUID.
   */
  static final String    C_COMM_PR_UNIT_PROD_GUID    = "PRODUCT_GUID";
  static final String    C_COMM_PR_UNIT_UNIT         = "UNIT";

  // Structure of table COMM_CFGCUCFG
  static final String    C_CB_HEADER_CLIENT          = "MANDT";
  static final String    C_CB_HEADER_MATERIAL        = "MATERIAL";
  static final String    C_CB_HEADER_CONFIG_ID       = "CONFIG_ID";
  static final String    C_CB_HEADER_ROOT_ID         = "ROOT_ID";
  static final String    C_CB_HEADER_SCE             = "SCE";
  static final String    C_CB_HEADER_CONSIST         = "CONSIST";
  static final String    C_CB_HEADER_COMPLETE        = "COMPLETE";
  static final String    C_CB_HEADER_SPRAS           = "SPRAS";
  static final String    C_CB_HEADER_PROFNAM         = "PROFNAM";
  static final String    C_CB_HEADER_KBBUILD         = "KBBUILD";
  static final String    C_CB_HEADER_KBLOGSYS        = "KBLOGSYS";
  static final String    C_CB_HEADER_KBNAME          = "KBNAME";
  static final String    C_CB_HEADER_KBVERS          = "KBVERS";
  static final String    C_CB_HEADER_SCEVERS         = "SCEVERS";
  static final String    C_CB_HEADER_CFGINFO         = "CFGINFO";

  // Structure of table COMM_CFGCUINS
  static final String    C_CB_INSTANCES_CLIENT       = "MANDT";
  static final String    C_CB_INSTANCES_MATERIAL     = "MATERIAL";
  static final String    C_CB_INSTANCES_INST_ID      = "INST_ID";
  static final String    C_CB_INSTANCES_OBJ_TYPE     = "OBJ_TYPE";
  static final String    C_CB_INSTANCES_CLASS_TYPE   = "CLASS_TYPE";
  static final String    C_CB_INSTANCES_OBJ_KEY      = "OBJ_KEY";
  static final String    C_CB_INSTANCES_OBJ_TXT      = "OBJ_TXT";
  /**
   * QUANTITY is also the value of C_CFGCLPART_QUANTITY.
   */
  static final String    C_CB_INSTANCES_QUANTITY     = "QUANTITY";
  static final String    C_CB_INSTANCES_AUTHOR       = "AUTHOR";
  static final String    C_CB_INSTANCES_CONFIG_ID    = "CONFIG_ID";
  static final String    C_CB_INSTANCES_CONSIST      = "CONSIST";
  static final String    C_CB_INSTANCES_COMPLETE     = "COMPLETE";

  // Structure of table COMM_CFGCUPRT
  static final String    C_CB_PARTOF_CLIENT          = "MANDT";
  static final String    C_CB_PARTOF_SFACUCFG        = "SFACUCFG";
  static final String    C_CB_PARTOF_MATERIAL        = "MATERIAL";
  static final String    C_CB_PARTOF_SRELEV          = "SRELEV";
  static final String    C_CB_PARTOF_PARENT_ID       = "PARENT_ID";
  static final String    C_CB_PARTOF_INST_ID         = "INST_ID";
  /**
   * The value is PART_OF_NO, longer than the NO at the end of the constant name.
   */
  static final String    C_CB_PARTOF_NO              = "PART_OF_NO";
  static final String    C_CB_PARTOF_OBJ_TYPE        = "OBJ_TYPE";
  static final String    C_CB_PARTOF_CLASS_TYPE      = "CLASS_TYPE";
  static final String    C_CB_PARTOF_OBJ_KEY         = "OBJ_KEY";
  static final String    C_CB_PARTOF_AUTHOR          = "AUTHOR";
  static final String    C_CB_PARTOF_CONFIG_ID       = "CONFIG_ID";
  static final String    C_CB_PARTOF_MATNR           = "MATNR";

  // Structure of table COMM_CFGCUVAL
  static final String    C_CB_VALUES_CLIENT          = "MANDT";
  static final String    C_CB_VALUES_MATERIAL        = "MATERIAL";
  static final String    C_CB_VALUES_INST_ID         = "INST_ID";
  static final String    C_CB_VALUES_CHARC           = "CHARC";
  static final String    C_CB_VALUES_CHARC_TXT       = "CHARC_TXT";
  static final String    C_CB_VALUES_VALUE           = "VALUE";
  static final String    C_CB_VALUES_VALUE_TXT       = "VALUE_TXT";
  static final String    C_CB_VALUES_AUTHOR          = "AUTHOR";
  static final String    C_CB_VALUES_CONFIG_ID       = "CONFIG_ID";

  // Structure of table COMM_CFGCUVARC
  static final String    C_CB_PRICING_CLIENT         = "MANDT";
  static final String    C_CB_PRICING_MATERIAL       = "MATERIAL";
  static final String    C_CB_PRICING_CONFIG_ID      = "CONFIG_ID";
  static final String    C_CB_PRICING_INST_ID        = "INST_ID";
  /**
   * The value is VALUEX, while the constant name spells VALUEEX.
   */
  static final String    C_CB_PRICING_VALUEEX        = "VALUEX";
  static final String    C_CB_PRICING_FACTOR         = "FACTOR";

  //
  // definition of structure: COMM_CFGNETOBJ
  static final String    C_CFGNETOBJ_TABLE_NAME      = "COMM_CFGNETOBJ";
  static final String    C_CFGNETOBJ_KBID            = "KBID";
  static final String    C_CFGNETOBJ_NETID           = "NETID";
  static final String    C_CFGNETOBJ_OBJID           = "OBJID";
  /**
   * The constant is named KBOBJID but holds OBJKBID, the string of C_CFGDEPVAR_OBJECT_KB_ID,
   * C_CFGXREF_OBJ_KB_ID, C_CFGINFILT_OBJ_KB_ID and C_CFGPROF_OBJECT_KB_ID.
   */
  static final String    C_CFGNETOBJ_KBOBJID         = "OBJKBID";
  static final String    C_CFGNETOBJ_OBJTYPE         = "OBJTYPE";
  static final String    C_CFGNETOBJ_LOCALOBJID      = "LOCALOBJID";

  // Verschiedene TYPE Konstanten
  static final int[]     C_DEP_TYPES                 =
                             { 9,
                             10,
                             12 };

  // TYPE Konstanten: fr Preise
  static final String[]  C_PRICING_REF =
  { "SDCOM", "VKOND" };

  // TYPE Konstanten: fr die Stcklisten-Zuordnungen im Schritt 6
  static final String[]  C_INST_QTY_REF =
  { "STPO", "MENGE" };

  // TYPE Konstanten: fr den internen Produkt-Schlssel
  static final String[]  C_PRODUCT_ID_REF =
  { "MARA", "MATNR" };

  // Constants for identification of SCE cascades
  final static int       C_STANDALONE_KB             = 0;
  /**
   * These three codes, 0 to 2, reuse small numbers from other groups: C_ROOT_KB at 1 equals
   * C_CLASS_KEY, C_VALUE_TYPE_VALUE and C_CONTROL_TASK_DESCRIPTOR.
   */
  final static int       C_ROOT_KB                   = 1;
  /**
   * C_SUB_KB at 2 equals C_MATERIAL_KEY, C_VALUE_TYPE_DEFAULT and C_CONTROL_EVENT_DESCRIPTOR, so
   * one switch cannot list it next to any of them as separate cases.
   */
  final static int       C_SUB_KB                    = 2;

  // Liste der "kbrti*" Tabellen !

  static final String[]  tableNames                  =
  {
    "COMM_CFGKB",
    "COMM_CFGKBLINK",
    "COMM_CFGHIER",
    "COMM_CFGKBTX",
    "COMM_CFGKBLANG",
    // 5
    "COMM_CFGCHARAC",
    "COMM_CFGCHATX",
    "COMM_CFGCHAREF",
    "COMM_CFGNUM",
    "COMM_CFGSTRING",
    // 10
    "COMM_CFGVALSYM",
    "COMM_CFGNUMDOM",
    "COMM_CFGSTRDOM",
    "COMM_CFGVALTX",
    "COMM_CFGOCLASS",
    // 15
    "COMM_CFGOCLTX",
    "COMM_CFGMAT",
    "COMM_CFGTABFUN",
    "COMM_CFGSUPER",
    "COMM_CFGCLPREC",
    "COMM_CFGHASCHA",
    "COMM_CFGCLFAC",
    "COMM_CFGCHAPOS",
    "COMM_CFGINFILT", // filter
    "COMM_CFGCLVAL",
    // 25
    "COMM_CFGCLVTX",
    "COMM_CFGCLNDOM",
    "COMM_CFGCLSDOM",
    "COMM_CFGHASDEC",
    "COMM_CFGCLPART",
    // 30
    "COMM_CFGDEP",
    "COMM_CFGOBJDEP",
    "COMM_CFGDEPDEP",
    "COMM_CFGDEPTX",
    "COMM_CFGDEPSRC",
    // 35
    "COMM_CFGXREF",
    "COMM_CFGCLACOM",
    "COMM_CFGDEPCOM",
    "COMM_CFGDEPDNN",
    "COMM_CFGDEPSPN",
    // 40
    "COMM_CFGDEPPAT",
    "COMM_CFGDEPVAR",
    "COMM_CFGNETOBJ",
    "COMM_CFGPROF",
    "COMM_CFGPROFTX",
    // 45
    "COMM_CFGCONFPR",
    "COMM_CFGCNT",
    "COMM_CFGCNTTX",
    "COMM_CFGCNTDEP",
    "COMM_CFGVACOND",
    // 50
    "COMM_CFGLNGTXT",
    "COMM_CFGCUHD",
    "COMM_CFGCUSD",
    "COMM_CFGCUSDU",
    "COMM_CFGCUSDT",
    // 55
    "COMM_CFGCUCO",
    "COMM_CFGKMTDEP",
    "COMM_CFGPRTDEP",
    "COMM_CFGCHADEP",
    "COMM_CFGVALDEP",
    // 60
    "COMM_CFGDOCKEY",
    "COMM_CFGDOCOBJ",
    "COMM_CFGDRAO"
                                                     // 63
  };
}
