/*
 * Sits between a configuration session and an OrderMapper that both come from the same
 * ConfigSessionManager. The constructor takes the session from that manager and hands the manager
 * to a new OrderMapper, and setConfigId keeps the handler and the mapper on the same id. Methods
 * that need a config id use the explicit configId when one is set and otherwise fall back to the
 * session's rich config id. Saving reads the rich XML from the session and splits it into string
 * chunks. Restoring joins the chunks, parses them into a DOM held by the OrderMapper and restores
 * the configuration only when the OrderMapper's rich-XML check passes. The handler also collects
 * error texts per instance and, as a pricing event handler, keeps the OrderMapper's sales
 * hierarchy in step with part-of changes.
 */
package com.sap.custdev.projects.fbs.slc.cfg;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigHeader;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISalesRelationship;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISalesStructure;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigHeader;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.InvalidSalesItem;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.InteractivePricingConfigEventHandable;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.InteractivePricingException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.SAPZip;
import com.sap.custdev.projects.fbs.slc.ordermapper.OrderMapper;
import com.sap.custdev.projects.fbs.slc.ordermapper.OrderMapperHelper;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.custdev.projects.fbs.slc.util.XMLUtil;
import com.sap.sce.engine.api;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.SCEItem;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.tc.logging.Location;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;

/**
 * This class acts as a mediator between the configuration session and the
 * OrderMapper class.
 */
public class OrderMapperHandler implements IIPCConstants,InteractivePricingConfigEventHandable {

	//Location object for Tracing
	private static final Location location = Location.getLocation(OrderMapperHandler.class);
	
	/**
	 * Created once in the constructor and used by every delegating method; it holds the rich XML
	 * document and the sales hierarchy, so the restore and hierarchy calls all act on its state.
	 */
	private OrderMapper orderMapper;
	/**
	 * Error reasons keyed by instance id, each list in the order the reasons were recorded; filled
	 * only by recordException.
	 */
	private HashMap<String, ArrayList<String>> orderMapperErrors;
	
	//Configuration Session object to fetch the required information
	private IConfigSession configObj = null;
	
	//Time out
	private int timeout;
	
	//Config Id
	private String configId;
	
	/**
	 * Fields are reset before the OrderMapper is built, so the session and the mapper come from
	 * the same ConfigSessionManager; configId stays null here, which makes id-dependent methods
	 * use the session's rich config id.
	 */
	public OrderMapperHandler(ConfigSessionManager configSessionManager) {
		super();
		timeout = 50;
		orderMapperErrors = new HashMap<String, ArrayList<String>>();
		orderMapper = null;
		configObj = null;
		configId = null;
		orderMapper = new OrderMapper(configSessionManager);
		configObj = configSessionManager.getConfigSession();
	}
	
	/**
     * Creates the handler and sets the Configuration ID
     * @param configId
     */
	public OrderMapperHandler(ConfigSessionManager configSessionManager,String configId) {
		// Runs the one-argument constructor first so the OrderMapper exists before it receives the
		// id.
		this(configSessionManager);
		this.configId = configId;
		orderMapper.setConfigId(configId);
	}
	
	/**
     * Sets the Configuration ID
     * @param configId
     */
	public void setConfigId(String configId) {
		// Null, empty or blank ids are ignored and the previous id is kept, so this method cannot
		// switch back to the session fallback.
		if(null == configId || configId.trim().equals("")) 
			return;
		
		this.configId = configId;
		orderMapper.setConfigId(configId);
	}
	
	/**
	 * This method is used to fetch the XML internally representing
	 * the configuration executed so far that can be stored to restore
	 * it at a later stage and continue with the execution.
	 * @param isZipped
	 * @return String[]
	 * @throws Exception
	 */
	public String[] getRichConfigurationResultXML(boolean isZipped) throws Exception{
		final String METHOD_NAME = "getRichConfigurationResultXML";
		location.entering(METHOD_NAME);
		
		// An explicitly set configId takes precedence; the session's rich config id is used only
		// when none was set.
		String richConfigId = configId == null ? configObj.getRichConfigId() : configId;
		String richXMLStr = null;
	    String[] results = null;
		// When neither source yields an id, the method logs and throws instead of returning null.
		if (!DataUtil.isNullorEmpty(richConfigId)) {
			richXMLStr = configObj.getConfigItemInfoXML(richConfigId, isZipped);
		}else{
			location.errorT(METHOD_NAME+"() cannot be called because richConfigId is Null or Empty");
			throw new Exception(METHOD_NAME+"() cannot be called because richConfigId is Null or Empty");
		}
		// The XML text is converted to bytes and cut into chunks by SAPZip;
		// loadRichConfigurationResultXML joins such chunks with SAPZip.join when isZipped is true.
		results = SAPZip.split(SAPZip.convertToBytes(richXMLStr));
		location.exiting(METHOD_NAME);
		return results; 
	}

	/**
	 * Fills a config container with the header and the root instance data
	 * of the current configuration, for the error and cancel status.
	 * @return <code>IConfigContainer</code>
	 */
	private IConfigContainer setConfigContainerForErrorAndCancelStatus() {
		// When neither source gives an id, the container is returned without header, product or
		// instances.
		String richConfigID = configId == null ? configObj.getRichConfigId() : configId;
		IConfigContainer configContainer = new ConfigContainer();
		ConfigSessionManager configSessionManager = configObj.getConfigSessionManager();
		configSessionManager = configObj.getConfigSessionManager();
		String productId;
		String productLogsys;
		String productType;
		
		if (richConfigID!=null) {
				Config config = configSessionManager.getConfig(richConfigID);
				IConfigHeader configHeader = new ConfigHeader();
				Map configKBOs = configSessionManager.getConfigKBO();
				// The KBO manager is looked up in the session's map under the same rich config id
				// used to fetch the Config.
				KBOManager kboManager = (KBOManager)configKBOs.get(richConfigID);
				List<InstanceData> aggrInstanceData = new ArrayList<InstanceData>();
				//Populate the header
				configHeader.setRootId(""+cdp_fetchRegularInstId(kboManager.getConfigName(config),config.getRootInstance().getUid()));
				configHeader.setConfigId(kboManager.getConfigName(config));
				configHeader.setSce("1");
				configHeader.setKbName(config.getKnowledgeBase().getKbName());
				configHeader.setKbVersion(config.getKnowledgeBase().getVersion());
				configHeader.setKbProfile(config.getProfileName());
				configHeader.setKbBuild(""+config.getKnowledgeBase().getBuild());
				// Completeness and consistency are read from the SCE configuration's
				// incompleteness and conflict status checks.
				configHeader.setComplete(config.getSceConfig().stat_inst_incompls_empty_p(null));
				configHeader.setConsistent(config.getSceConfig().stat_inst_conflicts_empty_p(null));
				configHeader.setSceVersion(api.sce_get_version());
				configContainer.setConfigHeader(configHeader);
				
				InstanceData rootInstData = new InstanceData();
				Instance rootInst = config.getRootInstance();
				// Object type, class type and object key are read from the external form of the
				// configuration, looking up the root instance by its uid.
				ext_configuration extCfg = rootInst.getConfig().toExternal();
		        cfg_ext_inst extInst = extCfg.get_inst(rootInst.getUid());
		        
				String rootInstId = cdp_fetchRegularInstId(kboManager.getConfigName(rootInst.getConfig()),rootInst.getUid());
				rootInstData.setInstId(rootInstId);
				rootInstData.setObjType(extInst.get_obj_type());
				rootInstData.setClassType(extInst.get_class_type());
				rootInstData.setObjKey(extInst.get_obj_key());
				aggrInstanceData.add(rootInstData);
				
				// Product fields are filled only when the configuration has an item; otherwise
				// they stay unset on the container.
				SCEItem item = config.getItem();
				if (item != null) {
					productId = item.getExternalProductId();
					configContainer.setProductId(productId);
					productLogsys = item.getProductLogSys();
					configContainer.setProductLogSys(productLogsys);
					productType = item.getProductType();
					configContainer.setProductType(productType);
				}
				
				
			// The instance array holds only the root instance.
			configContainer.setArrInstanceContainer((IInstanceData[])aggrInstanceData.toArray(new InstanceData[0]));
		}
		return configContainer;
	}
	
	/**
	 * Returns null for a null name; when the name has no '-', the prefix is empty, so name 'ABC'
	 * with id 7 gives '07'.
	 */
	private String cdp_fetchRegularInstId(String configName, int instId) {
		if (configName == null)
			return null;
		int index = configName.indexOf("-");
		return configName.substring(0,index == -1 ? 0 : index) + "0" + instId;
	}
	
	/**
	 * This method is used to fetch the XML internally representing
	 * the configuration executed so far that can be stored to restore
	 * it at a later stage and continue with the execution.
	 * @return String
	 * @throws Exception
	 */
	public String getRichXMLAsString() throws Exception{
		final String METHOD_NAME = "getRichXMLAsString";
		location.entering(METHOD_NAME);
		
		String richXML = null;
		// Same id resolution as getRichConfigurationResultXML, but the XML is requested with
		// isZipped false and returned as one string.
		String richConfigId = configId == null ? configObj.getRichConfigId() : configId;
		if (!DataUtil.isNullorEmpty(richConfigId)) {
			richXML = configObj.getConfigItemInfoXML(richConfigId, false);
		} else {
			location.errorT(METHOD_NAME+"() cannot be called because richConfigId is Null or Empty");
			Exception ex = new Exception(METHOD_NAME+"() cannot be called because richConfigId is Null or Empty");
			throw ex;
		}
		location.exiting(METHOD_NAME);
		return richXML; 
	}
	
	private boolean kbRuntimesAreMostCurrent() throws Exception {
		final String METHOD_NAME = "kbRuntimesAreMostCurrent";
		location.entering(METHOD_NAME);
		
		// The OrderMapper checks the rich XML document set on it, so setRichXMLDoc must be called
		// before this method.
		boolean isLatest = orderMapper.checkRichXML();
		
		location.exiting(METHOD_NAME);
		return isLatest; 
	}

	/**
	 * This method is used to restore the earlier saved configuration xml (string split in chunks)
	 * which was used for storage. It give the capability to continue with the
	 * execution on the saved configuration.
	 * @param richXML
	 * @param isZipped
	 * @return richConfigId
	 * @throws Exception
	 */
	public String loadRichConfigurationResultXML(String[] richXML, boolean isZipped) throws Exception{
		final String METHOD_NAME = "loadRichConfigurationResultXML";
		location.entering(METHOD_NAME);
		
		String richXMLStr = null;
		String richConfigId = "";
		// Zipped input is joined by SAPZip; plain chunks are concatenated by the local join, which
		// maps each char back to one byte as ISO-8859-1.
		if(isZipped == true){
			richXMLStr = SAPZip.join(richXML);
		}else{
			richXMLStr = join(richXML);
		}
		// The parsed document is stored on the OrderMapper before the check, because both the
		// check and the restore read it from there.
		orderMapper.setRichXMLDoc( XMLUtil.stringToDocument(richXMLStr));
        // If the KB runtimes are the most current then restore the xml stuff as well as the KBO
        if (kbRuntimesAreMostCurrent()) {
        	richConfigId = orderMapper.restoreFromRichXML();
        	if(richConfigId != null){
	        	ConfigSessionManager configSessionManager = configObj.getConfigSessionManager();
				Map configKBOs = configSessionManager.getConfigKBO();
				KBOManager kboManager = (KBOManager)configKBOs.get(richConfigId);
				// The restored configuration is marked as not changed, so it does not count as
				// edited right after loading.
				kboManager.setHasConfigChanged(false);
        	}
        }
		
		location.exiting(METHOD_NAME);
		return richConfigId; 
	}
	
	/**
	 * This method is used to restore the earlier saved configuration.
	 * It give the capability to continue with the
	 * execution on the saved configuration a single string xml.
	 * @param richXML
	 * @return richConfigId
	 * @throws Exception
	 */
	public String loadRichConfigurationResultXMLAsString(String richXML) throws Exception{
		final String METHOD_NAME = "loadRichConfigurationResultXMLAsString";
		location.entering(METHOD_NAME);
		String richConfigId = "";
		// Same flow as the chunked loader, starting from a single XML string with no join step.
		orderMapper.setRichXMLDoc( XMLUtil.stringToDocument(richXML));
        // If the KB runtimes are the most current then restore the xml stuff as well as the KBO
        if (kbRuntimesAreMostCurrent()) {
        	richConfigId = orderMapper.restoreFromRichXML();
        	if(richConfigId != null){
	        	ConfigSessionManager configSessionManager = configObj.getConfigSessionManager();
				configSessionManager = configObj.getConfigSessionManager();
				Map configKBOs = configSessionManager.getConfigKBO();
				KBOManager kboManager = (KBOManager)configKBOs.get(richConfigId);
				kboManager.setHasConfigChanged(false);
        	}
        }
		location.exiting(METHOD_NAME);
		return richConfigId; 
	}
	
	/**
	 * Returns the OrderMapper's current rich XML document, which the load methods set.
	 */
	public Document getRichXMLDoc() {
		return orderMapper.getRichXMLDoc();
	}
	
	/**
	 * Zips the xml string and splits the result into chunks.
	 * @param xmlString
	 * @return String[]
	 * @throws Exception
	 */
	private String[] createZipAndSplit(String xmlString) throws Exception {
		final String METHOD_NAME = "createZipAndSplit";
		location.entering(METHOD_NAME);
        
        String[] result = null;
        // Null input gives null. The text becomes the single entry of a zip archive, and the
        // archive bytes are cut into 1024-byte chunks by split.
        if(xmlString != null){
	        byte[] byteContent = xmlString.getBytes();
	        ByteArrayOutputStream byteOut = new ByteArrayOutputStream(1024);
	        ZipOutputStream zipOut = new ZipOutputStream(byteOut);
	
	        ZipEntry zipEntryToBeAdded = new ZipEntry("Zipname.xml");
	        zipOut.putNextEntry(zipEntryToBeAdded);
	
	        zipOut.write(byteContent);
	
	        zipOut.closeEntry();
	        // Closing the zip stream writes the archive's closing records, so the byte array must
	        // be taken only after this call.
	        zipOut.close();
	        byte[] out = byteOut.toByteArray(); 
	        result = split(out);
	        location.exiting(METHOD_NAME);
        }
        return result;
    } 

	/**
	 * Re-Joins and unzips the string
	 * @param splitZipXml
	 * @return String
	 * @throws Exception
	 */
	private String joinAndUnzip(String[] splitZipXml) throws Exception {
		final String METHOD_NAME = "joinAndUnzip";
		location.entering(METHOD_NAME);
	    
		// The chunks are joined into one ISO-8859-1 string, which getZippedBytes wraps into a
		// one-entry zip and getUnzippedString then reads back.
		String zipXMLString = join(splitZipXml);
		byte[] zippedBytes = getZippedBytes(zipXMLString);
		String unzippedString = getUnzippedString(zippedBytes);
		location.exiting(METHOD_NAME);
		return unzippedString;
	}
	    	
	/**
	 * Splits the bytes into strings of 1024 bytes each
	 * @param source
	 * @return String[]
	 * @throws Exception
	 */
	private static String[] split (byte[] source) throws Exception {
		// Null or empty input gives null. Full 1024-byte chunks come first and the remainder forms
		// a final chunk, which is empty when the length is an exact multiple: 2500 bytes give
		// 1024, 1024 and 452, while 2048 bytes give 1024, 1024 and an empty string.
		if(source != null) {
	        List list = new ArrayList();
	        if (source.length == 0) {
	            return null;
	        } 
	        byte[] input = new byte[1024];
	        int  i = 0;
	        for (i = 0; i < source.length / 1024; i++) {
	            input = new byte[1024];
	            System.arraycopy (source, i*1024, input, 0, 1024);
	            // ISO-8859-1 maps each byte to exactly one char, so join can turn the chunks back
	            // into the same bytes.
	            list.add (new String (input, "iso-8859-1"));
	        }
	        input = new byte[source.length - i * 1024];
	        System.arraycopy (source, i*1024, input, 0, source.length - i * 1024);
	        list.add (new String (input, "iso-8859-1"));
	
	        return (String[])(list.toArray(new String[0]));
		}
		else{
	        return null;
		}
	}
	    
	/**
	 * Joins the strings
	 * @param inputArr
	 * @return String
	 */
	private static String join (String[] inputArr) throws Exception {
		// Null input gives null and an empty array gives an empty string; each chunk is encoded
		// with the same charset that split uses.
		String result = null;
	   if(inputArr != null) {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			for (int i = 0; i < inputArr.length; i++) {
				String string = inputArr[i];
				byte[] input = string.getBytes("iso-8859-1");
				byteOut.write (input);
			}
			result = byteOut.toString("iso-8859-1");
	    }								 
	    return result;
	}

	/**
	 * Converts the string to zipped bytes
	 * @param content
	 * @return byte[]
	 * @throws Exception
	 */
	private static byte[] getZippedBytes(String content) throws Exception {
		if (content != null) {
			// The text is encoded as ISO-8859-1 so each char becomes one byte inside the zip
			// entry.
			byte[] byteContent = content.getBytes("iso-8859-1");
	        
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ZipOutputStream zipOut = new ZipOutputStream(byteOut);
	
			ZipEntry zipEntryToBeAdded = new ZipEntry("Zipname.xml");
			zipOut.putNextEntry(zipEntryToBeAdded);
	
			zipOut.write(byteContent);
	
			zipOut.closeEntry();
			zipOut.close();
			return byteOut.toByteArray(); 
		}else{
			return null;
		}
	}

	/**
	 * Fetches the unzipped string
	 * @param outputBytes
	 * @return String
	 * @throws IOException
	 */
	private static String getUnzippedString(byte[] outputBytes) throws IOException {
		String result = null;
		if (outputBytes != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(outputBytes);
			ZipInputStream zis = new ZipInputStream(bais);
			if(zis != null ){
				int size = 0;
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            BufferedOutputStream bos = new BufferedOutputStream(baos, buffer.length);
	        
				// Copies whatever the zip stream yields into the byte array, 1024 bytes at a time,
				// until read returns -1.
				while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
					bos.write(buffer, 0, size);
				}
				// Flushing before toString pushes bytes still held by the buffered stream into the
				// byte array.
				bos.flush();

	            result = baos.toString("iso-8859-1");
	
	            bos.close();
	            zis.close();
	            bais.close();
			}
		}
		return result;
	}
	
	/**
	 * Synchronized so that concurrent calls for a new instance id do not each create a list and
	 * lose one of them; duplicate reasons for an id are all kept.
	 */
	public synchronized void recordException(String instanceId, String exceptionReason) {
		final String METHOD_NAME = "recordException";
		location.entering(METHOD_NAME);
		ArrayList<String> arrInstance = orderMapperErrors.get(instanceId);
		if (arrInstance == null) {
			arrInstance = new ArrayList<String>();
			arrInstance.add(exceptionReason);
			orderMapperErrors.put(instanceId, arrInstance);
		} else
			arrInstance.add(exceptionReason);
		
		
		location.exiting(METHOD_NAME);
	}

	/**
	 * Returns the field itself, so the caller sees reasons recorded later.
	 */
	public Map<String, ArrayList<String>> getOrderMapperErrors() {
		return orderMapperErrors;
	}
	
	/**
	 * Counts the instance ids that have errors, not the total number of reasons.
	 */
	public int orderMapperErrorsLength() {
		return orderMapperErrors.size();
	}

	public ISalesStructure<IInstanceData> getSalesHierarchy() throws IpcCommandException {
		
		// The OrderMapper's hierarchy of engine instances is converted to instance data with the
		// KBO manager of the resolved config id; an InvalidSalesItem from the conversion is
		// rethrown as IpcCommandException.
		ISalesRelationship<Instance> salesHierarchy = orderMapper.getSalesHierarchy();
		
		ConfigSessionManager configSessionManager = configObj.getConfigSessionManager();
		KBOManager kboManager = configSessionManager.getKBOManager(configId == null ? configObj.getRichConfigId() : configId);

		try {
			return OrderMapperHelper.getSalesStructure(salesHierarchy,configSessionManager.isLocaDeltaBeanUsed(), kboManager);
		}catch (InvalidSalesItem e){
			throw new IpcCommandException("Erroe while building Container object Instance data");
		}
	}
	
	public ISalesRelationship<Instance> getSalesHierarchyInternal() throws IpcCommandException {
		// Returns the hierarchy with engine Instance objects, without conversion.
		return orderMapper.getSalesHierarchyInternal();
	}
	
	public IConfigContainer getConfigContainerData(Config rootConfig) throws IpcCommandException {
		return orderMapper.getConfigContainerData(rootConfig);
	}

	

	@Override
	public void updateSalesHierachy(Instance parent, List<String> hasPartOfValues) throws InteractivePricingException {
		// Returns at once when the parent is null or the part-of list is null or empty, so an
		// empty list never removes existing children.
		if (null == parent || DataUtil.isNullorEmpty(hasPartOfValues))
			return;
		
		try {
			ConfigSessionManager configSessionManager = configObj.getConfigSessionManager();
			KBOManager kboManager = configSessionManager.getKBOManager(configId == null ? configObj.getRichConfigId() : configId);
			
			ISalesRelationship<Instance> salesHierarchy = orderMapper.getSalesHierarchy();
			// The parent's current children are compared below against the new set to decide which
			// relations to drop.
			List<Instance> listChildInstances = salesHierarchy.getChildren(parent);
			
			List<Instance> newListChildInstances = new ArrayList<Instance>();
			for (String instName : hasPartOfValues) {
				// Each name is resolved to an instance and then to its orchestrated wrapper; names
				// without a wrapper are skipped, and the wrapper's first shared instance stands
				// for the child.
				OrchestratedInstance orchestratedInstance = kboManager.getOrchestratedInstanceManager().getOrchestratedInstance(kboManager.getInstance(instName));
				if (orchestratedInstance == null)
					continue;
				
				Instance childInstance = orchestratedInstance.getFirstSharedInstance();
				// A relation is added only for a child not already listed under the parent, so
				// repeated calls do not add it twice.
				if (null == listChildInstances || !listChildInstances.contains(childInstance))
					 salesHierarchy.addItemRelation(childInstance, parent);
				
				newListChildInstances.add(childInstance);
			}
			
			// The parent's part instances join the keep set, so they are not removed below even
			// when they are missing from the part-of values.
			Instance[] partBOMInsts = kboManager.getPartInstances(parent);
			
			if (!DataUtil.isNullorEmpty(partBOMInsts))
				newListChildInstances.addAll(Arrays.asList(partBOMInsts));
			
			
			// Remove the relations of children that are no longer part of the parent
			if (!DataUtil.isNullorEmpty(listChildInstances)){
				// After the kept children are taken out, only children that are no longer present
				// remain, and each of their relations is dropped; with old children A, B, C and
				// new values A, D, D is added and B and C are removed.
				listChildInstances.removeAll(newListChildInstances);
				for (Instance removedInst: listChildInstances){
					salesHierarchy.removeItemRelation(removedInst, parent);
				}
			}
			
			
		} catch (InvalidSalesItem e) {
			// Both exception types are rethrown as InteractivePricingException carrying only the
			// original message.
			e.printStackTrace();
			throw new InteractivePricingException(e.getMessage());
		}catch (IpcCommandException e) {
			e.printStackTrace();
			throw new InteractivePricingException(e.getMessage());
		}
	}

	/**
	 * This overload does nothing.
	 */
	@Override
	public void updateSalesHierachy(Instance inst)
			throws InteractivePricingException {
		
		
	}

	@Override
	public void addToSalesHierarchy(Instance inst, Instance parent)
			throws InteractivePricingException {
		try {
			ISalesRelationship<Instance> salesHierarchy = orderMapper.getSalesHierarchy();
			// Records inst as a child of parent in the OrderMapper's hierarchy.
			salesHierarchy.addItemRelation(inst, parent);
		} catch (InvalidSalesItem e) {
			e.printStackTrace();
			throw new InteractivePricingException(e.getMessage());
		}catch (IpcCommandException e) {
			e.printStackTrace();
			throw new InteractivePricingException(e.getMessage());
		}

	}

	@Override
	public void removeFromSalesHierarchy(Instance inst)throws InteractivePricingException {
		try {
			ISalesRelationship<Instance> salesHierarchy = orderMapper.getSalesHierarchy();
			// Removes the instance from the OrderMapper's hierarchy as a whole, not only from one
			// parent.
			salesHierarchy.removeItem(inst);	
			
		}catch (IpcCommandException e) {
			e.printStackTrace();
			throw new InteractivePricingException(e.getMessage());
		}
	}

	public IItemRelationshipData<InstanceData> getItemRelationship(
			String relationType) throws IpcCommandException {
		ConfigSessionManager configSessionManager = configObj.getConfigSessionManager();
		KBOManager kboManager = configSessionManager.getKBOManager(configId == null ? configObj.getRichConfigId() : configId);
		// The session manager maps the relation type first; the OrderMapper then builds relations
		// over engine instances, which are converted to instance data with the resolved config's
		// KBO manager.
		IItemRelationshipData<Instance> itemRelations = orderMapper.getItemRelationship(configSessionManager.getItemRelationship(relationType));
		
		return OrderMapperHelper.getItemRelationData(itemRelations,configSessionManager.isLocaDeltaBeanUsed(), 
				kboManager);
	}
	
	public IItemRelationshipData<Instance> getItemRelationshipInternal(String relationType) 
	throws IpcCommandException {
		ConfigSessionManager configSessionManager = configObj.getConfigSessionManager();
		// Same lookup as getItemRelationship, but the engine instances are returned without
		// conversion.
		return orderMapper.getItemRelationship(configSessionManager.getItemRelationship(relationType));
	}
}
