package com.er.platform.jena.ssc;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.er.platform.jena.ssc.vocabulary.SSCVocabulary;
import com.er.util.CompoundId;
import com.er.util.FragmentUtil;
import com.google.common.annotations.Beta;
import com.google.common.base.Converter;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;
import com.hp.hpl.jena.graph.Node;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.KnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PricingCondition;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.SCEItem;
import com.sap.spc.document.ISPCItem;
import com.sap.spe.document.IDocument;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Builds and parses the fragment ids of configuration, sales document and pricing resources.
 * Several fragment layouts exist side by side. Parsers return null rather than throw when a
 * fragment does not fit their layout.
 */
public final class SSCNodeConversions {
  /**
   * Marks code that uses the legacy representation of configuration object resources.
   */
  @Deprecated
  public static final boolean LEGACY_MODE = true;

  /**
   * The delimiter constants below define the legacy layouts and must match between the builders
   * and the parsers in this class.
   */
  @Deprecated
  private final static String CSTIC_NAME_PATTERN = "[A-Z][A-Z0-9_]*";
  @Deprecated
  private final static String CSTIC_VALUE_NAME_PATTERN =
    "[a-zA-Z0-9_\\s\\-+]+";
  @Deprecated
  private final static String PIPE_DELIMITER = "|";
  @Deprecated
  private final static String PLUS_DELIMITER = "+";
  @Deprecated
  private final static String TILDA_DELIMITER = "~";
  @Deprecated
  private final static String AND_DELIMITER = "&";
  @Deprecated
  private final static String HYPHEN_DELIMITER = "-";

  /**
   * Unique identification for a cstic value within a specific instance within a configuration. This is a compound ID formed
   * from the following list of key/part pairs:
   * <ul>
   * <li>configuration id
   * <li>instance id
   * <li>cstic name
   * <li>cstic value name
   * </ul>
   */
  public static class CsticValueId extends CompoundId {
    public static final String CONFIG_ID = "CFGID";
    public static final String INSTANCE_ID = "INSTID";
    public static final String CSTIC_NAME = "CSTIC";
    public static final String CSTIC_VALUE_NAME = "VALUE";

    public CsticValueId() {
      super(ImmutableSet.of(CONFIG_ID, INSTANCE_ID, CSTIC_NAME,
          CSTIC_VALUE_NAME));
    }

    public CsticValueId(String configId, String instanceId, String csticName,
      String csticValueName) {
      this();
      set(CONFIG_ID, configId);
      set(INSTANCE_ID, instanceId);
      set(CSTIC_NAME, csticName);
      set(CSTIC_VALUE_NAME, csticValueName);
    }

    public String getConfigId() {
      return get(CONFIG_ID);
    }

    public String getCsticName() {
      return get(CSTIC_NAME);
    }

    public String getCsticValueName() {
      return get(CSTIC_VALUE_NAME);
    }

    public String getInstanceId() {
      return get(INSTANCE_ID);
    }
  }

  /**
   * Unique identification for a cstic group within a specific instance within a configuration. This is a compound ID formed
   * from the following list of key/part pairs:
   * <ul>
   * <li>configuration id
   * <li>instance id
   * <li>cstic group name
   * </ul>
   */
  public static class CsticGroupId extends CompoundId {
    public static final String CONFIG_ID = "CFGID";
    public static final String INSTANCE_ID = "INSTID";
    public static final String GROUP_NAME = "GROUP";

    public CsticGroupId() {
      super(ImmutableSet.of(CONFIG_ID, INSTANCE_ID, GROUP_NAME));
    }

    public CsticGroupId(String configId, String instanceId, String groupName) {
      this();
      set(CONFIG_ID, configId);
      set(INSTANCE_ID, instanceId);
      set(GROUP_NAME, groupName);
    }

    public String getConfigId() {
      return get(CONFIG_ID);
    }

    public String getGroupName() {
      return get(GROUP_NAME);
    }

    public String getInstanceId() {
      return get(INSTANCE_ID);
    }
  }

  /**
   * ID for Sales Doc Header HPI resources. This is a compound ID consisting of the sales doc id and the "HPI" marker.
   */
  public static class DocHPIId extends DocId {
    public DocHPIId() {
      // "HPI" is a required marker part; its value is set to the empty string and only its
      // presence matters.
      super(ImmutableSet.of("HPI"));
    }

    public DocHPIId(String docId) {
      this();
      set(DOCID, docId);
      set("HPI", "");
    }
  }

  /**
   * Base class for Sales Doc Header - Item ids.
   */
  static abstract class DocId extends CompoundId {
    protected static final String DOCID = "DOCID";

    /**
     * DOCID is always added to the subclass's required parts, so every document id carries it.
     */
    protected DocId(ImmutableSet<String> requiredParts) {
      super(union(requiredParts, DOCID));
    }

    public String getDocumentId() {
      checkRequiredKeys();
      return get(DOCID);
    }
  }

  /**
   * Pricing condition line in Sales Doc Header resources. It is identified by the document id together with a step number
   * and a counter, optionally with a condition type name.
   */
  public static class HeaderPricingConditionId extends DocId {
    private static final String STEP = "STEP";
    private static final String COUNTER = "COUNTER";
    private static final String CNDTYPE = "CNDTYPE";

    public static HeaderPricingConditionId fromPricingCondition(
      IPricingCondition pc) {
      HeaderPricingConditionId id = new HeaderPricingConditionId();
      // CNDTYPE is not among the required parts, so it is set only when a type name is present.
      // asPricingCondition treats it as optional in the same way.
      id.set(DOCID, pc.getDocumentId());
      id.set(STEP, Integer.toString(pc.getStepNumber()));
      id.set(COUNTER, Integer.toString(pc.getCounter()));
      final String condTypeName = pc.getConditionTypeName();
      if (!Strings.isNullOrEmpty(condTypeName)) {
        id.set(CNDTYPE, condTypeName);
      }
      return id;
    }

    public HeaderPricingConditionId() {
      super(ImmutableSet.of(STEP, COUNTER));
    }

    public IPricingCondition asPricingCondition() {
      PricingCondition pc = new PricingCondition();
      pc.setDocumentId(get(DOCID));
      // STEP and COUNTER are written with Integer.toString by fromPricingCondition. Any other text
      // here makes parseInt throw NumberFormatException.
      pc.setStepNumber(Integer.parseInt(get(STEP)));
      pc.setCounter(Integer.parseInt(get(COUNTER)));
      final String condTypeName = get(CNDTYPE);
      if (!Strings.isNullOrEmpty(condTypeName)) {
        pc.setConditionTypeName(condTypeName);
      }
      return pc;
    }

  }

  /**
   * ID for Sales Doc Item - Item HPI resources. This is a compound ID consisting of the sales doc id and the sales item id,
   * plus the "HPI" marker
   */
  public static class ItemHPIId extends ItemId {
    public ItemHPIId() {
      super(ImmutableSet.of("HPI"));
    }

    public ItemHPIId(String docId, String itemId) {
      this();
      set(DOCID, docId);
      set(ITMID, itemId);
      set("HPI", "");
    }
  }

  /**
   * Base class for Sales Doc Item ids.
   */
  static abstract class ItemId extends DocId {
    protected static final String ITMID = "ITMID";

    protected ItemId(ImmutableSet<String> requiredParts) {
      // Adds ITMID on top of DOCID, so item ids always require both.
      super(union(requiredParts, ITMID));
    }

    public String getItemId() {
      checkRequiredKeys();
      return get(ITMID);
    }

  }

  /**
   * Pricing condition line in Sales Doc Item resources. It is identified by the document id together with the item id, a
   * step number and a counter, optionally with a condition type name.
   */
  public static class ItemPricingConditionId extends ItemId {
    private static final String STEP = "STEP";
    private static final String COUNTER = "COUNTER";
    private static final String CNDTYPE = "CNDTYPE";

    public static ItemPricingConditionId fromPricingCondition(
      IPricingCondition pc) {
      ItemPricingConditionId id = new ItemPricingConditionId();
      // The same layout as the header id, plus ITMID.
      id.set(DOCID, pc.getDocumentId());
      id.set(ITMID, pc.getItemId());
      id.set(STEP, Integer.toString(pc.getStepNumber()));
      id.set(COUNTER, Integer.toString(pc.getCounter()));
      final String condTypeName = pc.getConditionTypeName();
      if (!Strings.isNullOrEmpty(condTypeName)) {
        id.set(CNDTYPE, condTypeName);
      }
      return id;
    }

    public ItemPricingConditionId() {
      super(ImmutableSet.of(STEP, COUNTER));
    }

    public IPricingCondition asPricingCondition() {
      PricingCondition pc = new PricingCondition();
      pc.setDocumentId(get(DOCID));
      pc.setItemId(get(ITMID));
      pc.setStepNumber(Integer.parseInt(get(STEP)));
      pc.setCounter(Integer.parseInt(get(COUNTER)));
      final String condTypeName = get(CNDTYPE);
      if (!Strings.isNullOrEmpty(condTypeName)) {
        pc.setConditionTypeName(condTypeName);
      }
      return pc;
    }

  }

  /**
   * Converter extracting configuration id parts from a string of the configuration id.
   */
  final static Converter<String, Pair<String, String>> configIdConverter =
    new Converter<String, Pair<String, String>>() {
      final String ID_PATTERN = "[a-zA-Z0-9]+";
      final Pattern CONFIG_ID =
        Pattern.compile("I(" + ID_PATTERN + ")/(" + ID_PATTERN + ")");

      @Override
      protected String doBackward(Pair<String, String> docIdAndItemId) {
        String docId = docIdAndItemId.getLeft();
        checkArgument(docId != null && docId.matches(ID_PATTERN),
          "document id %s doesn't match pattern %s", docId, ID_PATTERN);
        String itemId = docIdAndItemId.getRight();
        checkArgument(itemId != null && itemId.matches(ID_PATTERN),
          "item id %s doesn't match pattern %s", itemId, ID_PATTERN);
        // Both parts are restricted to letters and digits. That keeps '/' and the '-' used by the
        // pricing suffixes out of the ids, which is what lets doForward split them apart again.
        return "I" + docId + "/" + itemId;
      }

      @Override
      protected Pair<String, String> doForward(String configId) {
        Matcher matcher = CONFIG_ID.matcher(configId);
        // find() is not anchored, so surrounding text such as a "-IHPI" suffix is tolerated. The
        // hyphen is outside ID_PATTERN, so the match stops before any suffix. groupCount() is
        // always 2 for this pattern; the match result is what decides.
        checkArgument(matcher.find() && matcher.groupCount() == 2,
          "configId %s doesn't match pattern 'I<docid>/<itemid>'", configId);
        String docId = matcher.group(1);
        String itemId = matcher.group(2);
        return Pair.of(docId, itemId);
      }
    };

  /**
   * Converter extracting parts from a string of the pricing condition id portion of the node fragment id.
   */
  @Deprecated
  final static Converter<String, IPricingCondition> pricingConditionConverter =
    new Converter<String, IPricingCondition>() {

      final String STEP_NO = "-StepNo-";
      final String COUNTER = "-Counter-";
      final String COND_TYPE_NAME = "-CondTypeName-";

      final Pattern REGEX_STEP_NO = Pattern.compile(STEP_NO + "([0-9]+)");
      final Pattern REGEX_COUNTER = Pattern.compile(COUNTER + "([0-9]+)");
      final Pattern REGEX_COND_TYPE_NAME =
        Pattern.compile(COND_TYPE_NAME + "([A-Z0-9]+)");

      @Override
      protected String doBackward(IPricingCondition pricingCondition) {
        validate(pricingCondition);
        String configId = configIdConverter.reverse().convert(
          Pair.of(pricingCondition.getDocumentId(),
            pricingCondition.getItemId()));
        return configId
          + STEP_NO
          + pricingCondition.getStepNumber()
          + COUNTER
          + pricingCondition.getCounter()
          + (!Strings.isNullOrEmpty(pricingCondition.getConditionTypeName()) ? COND_TYPE_NAME
            + pricingCondition.getConditionTypeName() : "");
      }

      @Override
      protected IPricingCondition doForward(String encoded) {
        // Everything before the first "-StepNo-" is the config id. For example,
        // "I100/10-StepNo-20-Counter-3-CondTypeName-AB1" gives document 100, item 10, step 20,
        // counter 3 and type "AB1".
        int indexOfStepNo = encoded.indexOf(STEP_NO);
        if (indexOfStepNo == -1) {
          parseError(encoded);
        }
        PricingCondition pc = new PricingCondition();

        String configId = encoded.substring(0, indexOfStepNo);
        Pair<String, String> docIdAndItemId =
          configIdConverter.convert(configId);
        pc.setDocumentId(docIdAndItemId.getLeft());
        pc.setItemId(docIdAndItemId.getRight());

        String stepNo = findMatch(REGEX_STEP_NO, encoded);
        String counter = findMatch(REGEX_COUNTER, encoded);
        if (stepNo == null || counter == null) {
          parseError(encoded);
        }
        // The digits-only groups cannot hold a sign. A value too large for an int makes parseInt
        // throw NumberFormatException, which is an IllegalArgumentException.
        pc.setStepNumber(Integer.parseInt(stepNo));
        pc.setCounter(Integer.parseInt(counter));

        final String condTypeName = findMatch(REGEX_COND_TYPE_NAME, encoded);
        // The condition type part is optional, so findMatch may return null here. The name is then
        // set to null.
        pc.setConditionTypeName(condTypeName);

        return pc;
      }

      private String findMatch(Pattern pattern, String input) {
        Matcher matcher = pattern.matcher(input);
        // groupCount() is fixed at 1 by each pattern, so the result depends only on whether find()
        // succeeds.
        return matcher.find() && matcher.groupCount() == 1 ? matcher.group(1)
          : null;
      }

      private void parseError(String encoded) {
        throw new IllegalArgumentException("string " + encoded
          + " doesn't encode pricing condition id information");
      }

      private void validate(IPricingCondition pricingCondition) {
        // Only null is rejected here; an empty id is then rejected by the pattern check in
        // configIdConverter.
        checkNotNull(pricingCondition.getDocumentId(),
          "documentId may not be null or empty");
        checkNotNull(pricingCondition.getItemId(),
          "itemId may not be null or empty");
      }
    };

  /**
   * Converter extracting parts from a string of the knowledge base portion of the node fragment id.
   */
  final static Converter<String, IKnowledgeBaseData> kbConverter =
    new Converter<String, IKnowledgeBaseData>() {

      @Override
      protected String doBackward(IKnowledgeBaseData kb) {
        String kbName = kb.getKbName();
        String kbVersion = kb.getKbVersion();
        String kbProfile = kb.getKbProfile();
        validate(kbName, kbVersion, kbProfile);

        // Must stay the exact inverse of doForward: three non-empty parts joined by '-'.
        return kbName + "-" + kbVersion + "-" + kbProfile;
      }

      @Override
      protected IKnowledgeBaseData doForward(String encodedKb) {
        // Splits on '-', so none of name, version or profile may itself contain '-'. For example,
        // "KB-1-P" gives name "KB", version "1", profile "P". Any other part count is rejected.
        String[] parts = encodedKb.split("-");
        checkArgument(parts.length == 3,
          "String '%s' doesn't encode knowledge base data", encodedKb);
        String kbName = parts[0];
        String kbVersion = parts[1];
        String kbProfile = parts[2];
        validate(kbName, kbVersion, kbProfile);

        IKnowledgeBaseData kb = new KnowledgeBaseData();
        kb.setKbName(kbName);
        kb.setKbVersion(kbVersion);
        kb.setKbProfile(kbProfile);
        return kb;
      }

      private void validate(String kbName, String kbVersion, String kbProfile) {
        checkArgument(!Strings.isNullOrEmpty(kbName),
          "kbName may not be null or empty");
        checkArgument(!Strings.isNullOrEmpty(kbVersion),
          "kbVersion may not be null or empty");
        checkArgument(!Strings.isNullOrEmpty(kbProfile),
          "kbProfile may not be null or empty");
      }

    };

  static String encode(IKnowledgeBaseData kb) {
    return kbConverter.reverse().convert(kb);
  }

  public static String fragmentOf(@Nonnull Node node)
    throws UnsupportedOperationException, IllegalArgumentException {
    String uri = node.getURI();
    // Throws IllegalArgumentException for a URI string that is not valid. node.getURI() throws
    // UnsupportedOperationException for a node that is not a URI. Callers catch both.
    URI u = URI.create(uri);
    return u.getFragment();
  }

  public static String getConditionTypeName(@Nonnull Node node) {
    String fragment = fragmentOf(node);
    Matcher matcher =
      Pattern.compile("PricingCondType-([A-Z0-9]+)").matcher(fragment);
    // getFragment() can be null for a URI without a fragment, in which case matcher() throws a
    // NullPointerException.
    if (matcher.find() && matcher.groupCount() == 1) {
      return matcher.group(1);
    }
    return null;
  }

  /**
   * First tries the "I<docid>/<itemid>" form anywhere in the decoded fragment. The round trip
   * through the converter keeps only the matched part, so "I100/10-IHPI" yields "I100/10". If that
   * form is absent, the first '&'-separated part is used instead. A kb-only fragment has no config
   * id, so it yields null.
   */
  public static String getConfigId(@Nonnull Node node) {
    try {
      Pair<String, String> docIdAndItemId =
        configIdConverter.convert(FragmentUtil.decode(fragmentOf(node)));
      return configIdConverter.reverse().convert(docIdAndItemId);
    } catch (IllegalArgumentException | UnsupportedOperationException e) {
      try {
        String[] parts = splitParts(node);
        if (hasKbPartOnly(parts)) {
          return null;
        }
        return parts[0];
      } catch (IllegalArgumentException | UnsupportedOperationException e1) {
        return null;
      }
    }
  }

  /**
   * Extracts the cstic name from a resource made of three parts.
   *
   * @param node
   *          the node to extract the cstic name from
   * @return the name of the cstic, or null if the resource does not contain nor allow for such a part
   */
  public static String getCsticName(@Nonnull Node node) {
    try {
      String[] parts = splitParts(node);
      if (hasKbPartOnly(parts)) {
        return null;
      }
      if (!hasCsticNameOrInstanceTypeIdPart(parts)) {
        return null;
      }
      String csticNameOrInstanceTypeId = parts[2];
      // A third part containing '+' is not treated as a cstic name, so null is returned.
      if (csticNameOrInstanceTypeId.contains(PLUS_DELIMITER)) {
        return null;
      }
      return csticNameOrInstanceTypeId;
    } catch (IllegalArgumentException | UnsupportedOperationException e) {
      return null;
    }
  }

  /**
   * Extracts the single cstic value name from a resource from a single cstic value resource node
   * @param node
   *        the node (resource) to extract ID information from
   * @return
   *        the value of the ID information extracted from the given source node/resource
   */
  public static String getCsticValue(@Nonnull Node node) {
    String fragment = FragmentUtil.decode(fragmentOf(node));
    Optional<CsticValueId> csticValueId = CompoundId.parseUnencodedFragment(
        CsticValueId.class, fragment);

    // An absent result means the fragment is not a cstic value id; null is returned.
    if(csticValueId.isPresent()) {
      return csticValueId.get().getCsticValueName();
    }
    return null;
  }

  public static String getDocumentId(@Nonnull Node node) {
    return legacyGetDocumentId(node);
  }

  public static IPricingCondition getHeaderPricingCondition(
      @Nonnull Node node) {
    String encodedFragment = fragmentOf(node);
    String unencodedFragment = FragmentUtil.decode(encodedFragment);
    Optional<HeaderPricingConditionId> id = CompoundId.parseUnencodedFragment(
        HeaderPricingConditionId.class, unencodedFragment);

    // Returns null when the fragment does not parse as a header pricing condition id.
    return id.isPresent() ? id.get().asPricingCondition() : null;
  }

  public static String getInstanceId(@Nonnull Node node) {
    try {
      String[] parts = splitParts(node);
      if (hasKbPartOnly(parts)) {
        return null;
      }
      if (!hasInstanceIdPart(parts)) {
        return null;
      }
      String instanceIdAndMaybeGroup = parts[1];
      // '~' has no special meaning in a regex, so this splits on the literal tilde. "5~GRP" yields
      // instance id "5". More than one tilde yields null.
      String[] ps = instanceIdAndMaybeGroup.split(TILDA_DELIMITER);
      if (ps.length == 1) {
        return instanceIdAndMaybeGroup;
      } else if (ps.length == 2) {
        return ps[0];
      } else {
        return null;
      }
    } catch (IllegalArgumentException | UnsupportedOperationException e) {
      return null;
    }
  }

  public static String getItemId(@Nonnull Node node) {
    return legacyGetItemId(node);
  }

  /**
   * A null config id, for example from a kb-only fragment, ends up as a caught
   * NullPointerException and yields null.
   */
  private static String getItemId(@Nonnull String configId) {
    try {
      return configIdConverter.convert(configId).getRight();
    } catch (IllegalArgumentException | NullPointerException e) {
      return null;
    }
  }

  public static IPricingCondition getItemPricingCondition(
    @Nonnull Node node) {
    return legacyGetItemPricingCondition(node);
  }

  public static IKnowledgeBaseData getKB(@Nonnull Node node) {
    try {
      String[] parts = splitParts(node);
      // The kb data is always taken from the last part. In the 3-part layout that part is the
      // cstic name, so conversion normally fails and null is returned.
      String kbPart = parts[parts.length - 1];
      return kbConverter.convert(kbPart);
    } catch (IllegalArgumentException | UnsupportedOperationException e) {
      return null;
    }
  }

  public static IPricingCondition getPricingCondition(@Nonnull Node node) {
    return legacyGetItemPricingCondition(node);
  }

  @Deprecated
  private static boolean hasCsticNameOrInstanceTypeIdPart(String[] parts) {
    return parts.length == 3;
  }

  @Deprecated
  private static boolean hasInstanceIdPart(String[] parts) {
    return parts.length == 3 || parts.length == 4;
  }


  @Deprecated
  private static boolean hasKbPartOnly(String[] parts) {
    return parts.length == 1;
  }

  @Deprecated
  private static String legacyGetDocumentId(Node node) {
    // getConfigId may return null. The resulting failure is caught, so the method returns null
    // instead of throwing.
    String configId = getConfigId(node);
    try {
      return configIdConverter.convert(configId).getLeft();
    } catch (IllegalArgumentException | NullPointerException e) {
      return null;
    }
  }

  @Deprecated
  private static String legacyGetItemId(Node node) {
    String configId = getConfigId(node);
    return getItemId(configId);
  }

  @Deprecated
  private static IPricingCondition legacyGetItemPricingCondition(
    Node node) {
    // Decodes the fragment before parsing, because the encoded form was produced by
    // FragmentUtil.encode in legacyMakeItemPricingCondNode.
    try {
      return pricingConditionConverter.convert(FragmentUtil
        .decode(fragmentOf(node)));
    } catch (IllegalArgumentException | UnsupportedOperationException e) {
      return null;
    }
  }

  @Deprecated
  private static Node legacyMakeDocHPINode(String docId) {
    // The document id is used without FragmentUtil.encode, unlike the item variant below.
    return SSCVocabulary.resource(docId + "-DHPI").asNode();
  }

  @Deprecated
  private static Node legacyMakeItemHPINode(String docId, String itemId) {
    String configId =
      configIdConverter.reverse().convert(Pair.of(docId, itemId));
    return SSCVocabulary.resource(FragmentUtil.encode(configId) + "-IHPI")
      .asNode();
  }

  @Deprecated
  private static Node legacyMakeItemPricingCondNode(
    IPricingCondition pricingCondition) {
    try {
      String encoded = pricingConditionConverter.reverse().convert(pricingCondition);
      // Returns null when the document or item id is null or fails the id pattern.
      return SSCVocabulary.resource(FragmentUtil.encode(encoded)).asNode();
    } catch (IllegalArgumentException | NullPointerException e) {
      return null;
    }
  }

  /**
   * Creates a node identifying an application field. This kind of node exists only to name an application field, which is
   * just a string.
   *
   * @param applicationFieldName
   *          the name of application field
   * @return the node representing the application field
   */
  public static Node makeApplicationFieldNode(
    @Nonnull String applicationFieldName) {
    return SSCVocabulary.resource(
      "ApplicationField-" + applicationFieldName).asNode();
  }

  /**
   * Creates a node based on a configured item.
   *
   * @param instance
   *          The instance which in combination with the item will become encoded into the node
   * @return The node enclosing all data necessary to identify the instance uniquely.
   */
  public static Node makeConfigItemNode(@Nonnull Instance instance) {
    SCEItem item = instance.getItem();
    // Only items that belong to a sales document can be identified this way; any other item yields
    // null.
    if (!(item instanceof ISPCItem)) {
      return null;
    }
    ISPCItem spcItem = (ISPCItem) item;
    IDocument doc = spcItem.getDocument();
    String docId = doc.getId();
    Config config = instance.getConfig();
    IInstanceData instanceData = SSCUtil.getInstanceData(instance);
    IKnowledgeBaseData kb = SSCUtil.getKnowledgeBaseData(config);
    String rootItemId = config.getRootInstance().getItem()
      .getItemId();
    // Building an item node and then reading it back yields the config id "I<docId>/<rootItemId>"
    // of the root item. Every instance of the configuration therefore shares that config id.
    String configId = getConfigId(makeItemNode(docId, rootItemId));
    return makeNodeUsingInstance(configId, instanceData.getInstId(), kb);
  }

  /**
   * Creates a resource identifying the root object of a configuration without specifying any instance.
   *
   * @param configId
   *       the configuration id of the root node
   * @return the node representing the root object of the configuration
   */
  public static Node makeConfigNode(@Nonnull String configId) {
    return SSCVocabulary.resource(FragmentUtil.encode(configId) + "-CONFIG")
        .asNode();
  }

  /**
   * Makes a node focused on a single cstic value within a given instance within a given configuration.
   * @param configId
   *          the cstic value node's document and item parts
   * @param instanceId
   *          the instance id referring to the instance of the cstic value node
   * @param csticName
   *          the name of the cstic within the instance referred to by the cstic value node
   * @param csticValueName
   *          the name of the cstic value node within the instance referred to by the cstic value node
   * @return a node focused on the specified cstic value within the given instance within the given configuration
   */
  @Beta
  public static Node makeCsticValueNode(String configId, String instanceId, @Nonnull String csticName,
      @Nonnull String csticValueName) {
    // CompoundId format; getCsticValue parses this back with parseUnencodedFragment.
    CsticValueId csticValueId = new CsticValueId(configId, instanceId, csticName, csticValueName);
    String unencodedFragment = csticValueId.toUnencodedFragment();
    String encoded = FragmentUtil.encode(unencodedFragment);
    return SSCVocabulary.resource(encoded).asNode();
  }

  public static Node makeDocHPINode(@Nonnull String docId) {
    return legacyMakeDocHPINode(docId);
  }

  /**
   * Creates a node for the list of sales document item ids of a given sales document.
   *
   * @param docId
   *          the id of the sales doc whose items will be listed
   * @return the node focusing on the list of sales document item ids
   */
  public static Node makeDocSalesItemIndexNode(@Nonnull String docId) {
    return SSCVocabulary.resource(docId + HYPHEN_DELIMITER + "SII").asNode();
  }

  public static Node makeHeaderPricingCondNode(
    @Nonnull IPricingCondition pricingCondition) {
    HeaderPricingConditionId id =
      HeaderPricingConditionId.fromPricingCondition(pricingCondition);
    // Read back by getHeaderPricingCondition, which decodes and then parses this fragment.
    String unencodedFragment = id.toUnencodedFragment();
    String encodedFragment = FragmentUtil.encode(unencodedFragment);
    return SSCVocabulary.resource(encodedFragment).asNode();
  }

  public static Node makeItemHPINode(@Nonnull String docId,
    @Nonnull String itemId) {
    return legacyMakeItemHPINode(docId, itemId);
  }

  /**
   * Creates a node identifying a sales document item by its configuration id.
   *
   * @param docId
   *          the id of the sales doc
   * @param itemId
   *          the id of the item within the sales doc
   * @return the node representing the item
   */
  public static Node makeItemNode(@Nonnull String docId, @Nonnull String itemId) {
    String configId =
      configIdConverter.reverse().convert(Pair.of(docId, itemId));
    return SSCVocabulary.resource(FragmentUtil.encode(configId))
      .asNode();
  }

  public static Node makeItemPricingCondNode(
    @Nonnull IPricingCondition pricingCondition) {
    return legacyMakeItemPricingCondNode(pricingCondition);
  }

  public static Node makeKbDataNode(@Nonnull IKnowledgeBaseData kb) {
    return SSCVocabulary.resource(FragmentUtil.encode(encode(kb))).asNode();
  }

  public static Node makeNodeUsingCstic(@Nonnull String configId,
    @Nonnull String instanceId, @Nonnull String csticName) {
    checkArgument(!Strings.isNullOrEmpty(configId),
      "configId may not be null or empty");
    checkArgument(!Strings.isNullOrEmpty(instanceId),
      "instanceId may not be null or empty");
    checkArgument(!Strings.isNullOrEmpty(csticName),
      "csticName may not be null or empty");
    // Parts joined by '&' form the 3-part layout that splitParts and getCsticName read. The parts
    // themselves must not contain '&', or the part count changes.
    String encoded =
      FragmentUtil.encode(configId + AND_DELIMITER + instanceId
        + AND_DELIMITER + csticName);
    return SSCVocabulary.resource(encoded).asNode();
  }

  public static Node makeNodeUsingGroup(@Nonnull String configId,
    @Nonnull String instanceId, @Nonnull String groupName) {
    checkArgument(!Strings.isNullOrEmpty(configId),
      "configId may not be null or empty");
    checkArgument(!Strings.isNullOrEmpty(instanceId),
      "instanceId may not be null or empty");
    checkArgument(!Strings.isNullOrEmpty(groupName),
      "groupName may not be null or empty");
    // Uses the CompoundId fragment format rather than the '&'-joined layout.
    String encoded = FragmentUtil.encode(new CsticGroupId(configId, instanceId, groupName).toUnencodedFragment());
    return SSCVocabulary.resource(encoded).asNode();
  }

  public static Node makeNodeUsingInstance(@Nonnull String configId,
    @Nonnull String instanceId, @Nonnull IKnowledgeBaseData kb) {
    checkArgument(!Strings.isNullOrEmpty(configId),
      "configId may not be null or empty");
    checkArgument(!Strings.isNullOrEmpty(instanceId),
      "instanceId may not be null or empty");
    String encoded =
      FragmentUtil.encode(configId + AND_DELIMITER + instanceId
        + AND_DELIMITER + encode(kb));
    return SSCVocabulary.resource(encoded).asNode();
  }

  public static Node makePricingCondTypeNode(
    @Nonnull String condTypeName) {
    return SSCVocabulary.resource(
      FragmentUtil.encode("PricingCondType-" + condTypeName)).asNode();
  }

  public static Node makePricingProcedureNode(
    @Nonnull String pricingProcedureName) {
    return SSCVocabulary.resource(
      FragmentUtil.encode("PricingProcedure-" + pricingProcedureName))
      .asNode();
  }

  @Deprecated
  private static final String[] splitParts(Node node)
      throws IllegalArgumentException, UnsupportedOperationException {
    String encoded = fragmentOf(node);
    // String.split takes a regex, but "&" has no special meaning in one, so it splits on the
    // literal character. Trailing empty parts are dropped, so "A&B&" gives two parts, which fails
    // the count check below.
    String[] splitted = FragmentUtil.decode(encoded).split(AND_DELIMITER);
    boolean hasKbPartOnly = hasKbPartOnly(splitted);
    boolean hasInstanceIdPart = hasInstanceIdPart(splitted);
    boolean hasCsticNameOrInstanceTypeIdPart = hasCsticNameOrInstanceTypeIdPart(splitted);
    // Only 1 part (kb only), 3 parts (config, instance, cstic name or instance type id) or 4 parts
    // are accepted. A 2-part fragment is rejected.
    checkArgument(hasKbPartOnly || hasInstanceIdPart || hasCsticNameOrInstanceTypeIdPart,
      "unexpected number of parts: %s", splitted.length);
    return splitted;
  }

}
