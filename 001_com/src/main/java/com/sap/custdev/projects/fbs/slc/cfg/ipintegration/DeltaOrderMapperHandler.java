package com.sap.custdev.projects.fbs.slc.cfg.ipintegration;

import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipTypeInfo;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.Instance;
import com.sap.tc.logging.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * The {@link DeltaOrderMapperHandler} class determines the sales hierarchy of
 * configuration instances, i.e. the parent/part relations given by the BOM and
 * by the sales ADT characteristics.
 *
 */
public class DeltaOrderMapperHandler implements Serializable
{
	
	/**
	 * 
	 * An {@link InstanceRelation} class defines relations between two instances.
	 *
	 */
	public static class InstanceRelation
	{
		private Instance parent;
		private Instance child;
		
		/**
		 * Constructor
		 * @param parent The parent instance. The order of the parameter matters!
		 * @param child The (direct) child instance. The order of the parameter matters!
		 */
		public InstanceRelation( Instance parent, Instance child )
		{
			this.parent = parent;
			this.child = child;
		}
		
		/**
		 * 
		 * Returns the parent instance
		 * @return The parent object instance
		 */
		public Instance getParent()
		{
			return this.parent;
		}
		
		/**
		 * 
		 * Sets the parent instance
		 * @param parent The parent instance
		 */
		public void setParent( Instance parent )
		{
			this.parent = parent;
		}
		
		/**
		 * 
		 * Returns the child instance
		 * @return The child object instance
		 */
		public Instance getChild()
		{
			return this.child;
		}
		
		/**
		 * 
		 * Sets the child instance
		 * @param child The child instance
		 */
		public void setChild( Instance child )
		{
			this.child = child;
		}
	}
	
	private static Location location = Location.getLocation(DeltaOrderMapperHandler.class);
	
	private KBOManager kboManager;
	
	/**
	 * Constructor
	 * @param kboManager A KBOManager responsible for this instance hierarchy
	 * @throws NullPointerException if the passed parameter is null
	 */
	public DeltaOrderMapperHandler( KBOManager kboManager )
	{
		if ( kboManager == null )
		{
			throw new NullPointerException( "The passed parameter may not be null." );
		}
			
		this.kboManager = kboManager;
	}

	/**
	 * 
	 * Sets the KBOManager.
	 * 
	 * @param kboMgr The KBOManager previously obtained.
	 */
	public void setKBOManager( KBOManager kboMgr )
	{
		if ( kboMgr != null )
			this.kboManager = kboMgr;
	}
	
	/***********************************************************************
	 * 
	 * Methods for detecting parent of an instance
	 * 
	 ***********************************************************************/
	
	
	/**
	 * Returns the parent instance of a given instance. If the KBOManager does not
	 * deliver a parent different from the passed instance, the method tries to fetch
	 * the parent via sales ADT (IS_PART_OF_SALES).
	 * 
	 * @param inst An instance from which the parent is searched for
	 * @return The direct parent instance of the passed object; null if it does not exist
	 * @throws NullPointerException if the passed parameter is null
	 */
	public Instance getParentInstance( Instance inst )
	{
		if ( inst == null )
		{
			throw new NullPointerException( "The passed parameter may not be null." );
		}
		
		// The KBOManager may return the instance itself as its own parent; that result is treated
		// like null so the sales ADT lookup is tried.
		Instance parentInst = this.kboManager.getParentInstance(inst);
		
		if( parentInst != null && parentInst != inst )
			return parentInst;
		
		return getADTParent( inst );
	}
	
	/**
	 * Returns whether the given instance is part instance (= has parent itself(BOM/ADT)).
	 * @param inst The instance in question
	 * @return true if the instance is part instance, false otherwise
	 */
	public boolean isPartInstance( Instance inst )
	{
		// A part instance is one with a BOM parent or, failing that, an ADT parent; the root
		// instance normally has neither.
		return getParentInstance( inst ) != null;
	}
		
	/***********************************************************************
		 * 
		 * Methods for handling the addition of an instance to the sales hierarchy 
		 *  
	***********************************************************************/
	
	
	
	/**
	 * Returns the complete part instance list of an instance. This is a union of the list
	 * of part in BOM and part in ADT (hasPart...Sales).
	 * @param inst
	 * @return A list of instances of parts
	 * @throws DeltaOrderMapperException
	 */
	public Set<Instance> getPartInstances( Instance inst ) throws DeltaOrderMapperException
	{
		if ( inst == null )
		{
			throw new NullPointerException( "The passed parameter may not be null." );
		}
		
		// BOM and ADT parts are merged into one set, so an instance listed by both appears once,
		// and the order of the result is not defined.
		Set<Instance> partBOMInsts = getPartInstancesBOMOnly( inst );
		Set<Instance> partADTInsts = getPartInstancesADTOnly( inst );
		
		Set<Instance> allPartInsts = new HashSet<Instance>();
		
		if ( partBOMInsts != null && partBOMInsts.size() != 0 )
			allPartInsts.addAll(partBOMInsts);
		
		if ( partADTInsts != null && partADTInsts.size() != 0 )
			allPartInsts.addAll(partADTInsts);

		return allPartInsts;
	}
	
	/**
	 * Returns the BOM part instance list of an instance. Only instances known to the
	 * orchestrated instance manager are considered. If the orchestrated instance has a
	 * last shared instance, the BOM part list of that instance is returned; otherwise
	 * the BOM part list of the passed instance.
	 * 
	 * @param inst
	 * @return A list of BOM parts of the instance
	 * @throws DeltaOrderMapperException
	 */
	public Set<Instance> getPartInstancesBOMOnly( Instance inst ) throws DeltaOrderMapperException
	{
		if ( inst == null )
		{
			throw new NullPointerException( "The passed parameter may not be null." );
		}
		
		HashSet<Instance> partInstances = new HashSet<Instance>();
		
		// get orchestrated instance of inst and get its last shared instance
		OrchestratedInstance orchestratedInstance = this.kboManager
															.getOrchestratedInstanceManager()
																.getOrchestratedInstance( inst );

		// If the orchestrated instance manager does not know inst, no BOM parts are returned, even
		// when inst itself has some.
		if ( orchestratedInstance != null )
		{	
	
			// The last shared instance stands in for inst when it exists; only when it is null is
			// inst's own BOM taken.
			Instance decompInst = orchestratedInstance.getLastSharedInstance();

			// This conditional always yields decompInst.
			Instance subInst = (decompInst == null) ? null : decompInst;
	
			// get BOM part option list of last shared instance
			Instance[] partBOMInsts = null;
			if (subInst != null)
				partBOMInsts = subInst.getPartInstances();
			else
				partBOMInsts = inst.getPartInstances();
	
			if (partBOMInsts != null && partBOMInsts.length != 0)
				partInstances.addAll(Arrays.asList(partBOMInsts));
		}
		
		return partInstances;
	}
	
	/**
	 * Returns the ADT part instance list of an instance (hasPart...Sales relations).
	 * @param inst
	 * @return A list of ADT hasPart instances
	 * @throws DeltaOrderMapperException if the instance is part of itself
	 */
	public Set<Instance> getPartInstancesADTOnly( Instance inst ) throws DeltaOrderMapperException
	{
		if ( inst == null )
		{
			throw new NullPointerException( "The passed parameter may not be null." );
		}
		
		HashSet<Instance> partInstances = new HashSet<Instance>();
		
		List<Instance> partADTInsts = getHasPartInstances( inst );
		
		if ( partADTInsts != null )
		{
			for ( Instance partInst : partADTInsts )
			{
				// A null entry comes from a has-part value that the KBOManager could not resolve
				// to an instance; it is logged and skipped instead of failing.
				if ( partInst == null )
				{
					location.debugT("Omitting part instance with value null.");
				}
				else if ( areEqual( partInst, inst ) )
				{
					// A self reference is rejected at once, because the recursive walk would
					// otherwise never end.
					throwDOMException("Instance " + 
									  getInstanceId( inst ) + 
									  " is part of itself. This is not allowed.");
				}
				else
				{
					partInstances.add(
							partInst
							);	
				}
			}
		}
		
		return partInstances;
	}
	
	public Instance getInstanceForADTCsticValue ( String csticValue ) throws DeltaOrderMapperException
	{
		Instance inst = this.kboManager.getInstance(csticValue);
		
		if ( inst != null )
		{
			return inst;
		}
		
		// throwDOMException always throws, so the return below is never reached; it is there only
		// for the compiler.
		throwDOMException("Could not find the corresponding instance for cstic value "+csticValue);
		return null;
	}
	
	/**
     * Traverses the complete subtree of the given instance and returns
     * a flat list of instance pairs.
     * The first element of the pair is the parent instance. The second, the child instance.
     * The passed instance itself is contained as child of its parent unless it is the
     * root instance. If it is neither the root instance nor has a parent, an empty list
     * is returned.
     *
	 * @param rootInst The static root instance. May be a setup instance or the root instance.
	 * @return The instance hierachy below the given instance as parent/child relations.
	 * @throws DeltaOrderMapperException if something unexpected or invalid arises in the model or processing
	 * @throws NullPointerException if the passed parameter is null	 
	 */
	public List<InstanceRelation> getSalesRelevantInstances( Instance rootInst ) throws DeltaOrderMapperException
	{
		if ( rootInst == null )
		{
			throw new NullPointerException( "The passed parameter may not be null." );
		}
		
		List<InstanceRelation> salesRelInsts = new ArrayList<InstanceRelation>();
		 
		Instance parentInst = getParentInstance(rootInst);
		
		// -- Extract only items which are sales relevant ---
		if ( parentInst == null && !rootInst.isRootInstance() )
		{
			return salesRelInsts;
		}
		
		// -- The passed instance goes on the sales list if it is NOT the root instance.
		
		if ( !rootInst.isRootInstance() )
		{
			// The root instance is never added as a child; any other starting instance is added
			// under its parent before its subtree.
			salesRelInsts.add(
						new InstanceRelation( parentInst, rootInst )
						);
		}
		
		processPartInstances(rootInst, salesRelInsts, new ArrayList<Instance>());
		
		return salesRelInsts;
	}
	
	/**
	 * Depth-first walk that adds one parent/child relation per part, in preorder. directParents
	 * holds the chain of ancestors of inst, not including inst itself.
	 */
	private void processPartInstances( Instance inst,
									   List<InstanceRelation> salesRelInsts,
									   List<Instance> directParents ) throws DeltaOrderMapperException
	{
		Set<Instance> partInstances = getPartInstances( inst );

		if ( partInstances == null )
		{
			return;
		}
		
		for ( Instance partInstance : partInstances )
		{
			
			// a part may not be one of its own ancestors
			for ( Instance parent : directParents )
			{
				if ( areEqual( parent, partInstance ) )
				{
					throwDOMException(
							"Instance " + getInstanceId( partInstance ) + " is indirectly part of itself. This is not allowed.");
					// This return is never reached because throwDOMException always throws.
					return;
				}
			}
			
			salesRelInsts.add(
					new InstanceRelation(inst, partInstance)
					);
			
			// Each branch gets its own copy of the ancestor list, so siblings do not see each
			// other as ancestors.
			List<Instance> tmpDirectParents = new ArrayList<Instance>();
			tmpDirectParents.addAll( directParents );
			tmpDirectParents.add( inst );
			
			processPartInstances( 
					partInstance, 
					salesRelInsts, 
					tmpDirectParents
					);
		}
	}
	
	/***********************************************************************
	 * 
	 * General data consistency checks
	 * 
	 ***********************************************************************/
	
	/**
	 * This method is useful for implementing checks once the complete sales structure is
	 * known. If an instance occurs more than once as child in the sales hierachy, the
	 * method returns false. If an explanation list is handed over, it is filled with one
	 * human readable message per detected multiple occurrence.
	 * 
	 * @param salesRelInsts A list of the sales instances (child instances)
	 * @param explanation A buffer for an explanation (is cleared at the beginning of the method call).
	 * 					  May be null if no explanation is needed.
	 * @return true in case of consistent data; false otherwise
	 */
	public boolean isSalesStructureConsistent( List<InstanceRelation> salesRelInsts, List<String> explanation )
	{
		if ( salesRelInsts == null )
		{
			throw new NullPointerException( "The passed parameter salesRelInsts may not be null." );
		}
		
		boolean returns = true;
		
		boolean fillExpl = false;
		
		if ( explanation != null )
		{
			fillExpl = true;
			explanation.clear();
		}
		
		List<InstanceRelation> processedRelations = new ArrayList<InstanceRelation>();
		
		StringBuffer tmpExpl = null;
		
		for ( InstanceRelation relation : salesRelInsts )
		{
			for ( InstanceRelation processedRelation : processedRelations )
			{
				// This is a quadratic comparison over all earlier relations; a child seen n times
				// produces n-1 messages when explanations are being collected.
				if ( areEqual( relation.getChild(), processedRelation.getChild() ) )
				{
					returns = false;
					
					if ( !fillExpl )
					{
						// Without an explanation list, this break only leaves the inner loop; the
						// outer loop keeps going and the result stays false.
						break;
					}
					
					tmpExpl = new StringBuffer();
					
					tmpExpl.append( "Multpile occurences of instance " + 
									getInstanceId( relation.getChild() ) + 
									". Its parents are " + 
									"instance " + getInstanceId( processedRelation.getChild() ) +
									" and " +
									"instance " + getInstanceId( relation.getChild() ) );
					
					explanation.add(tmpExpl.toString());
				}
			}
			processedRelations.add(relation);
		}
		
		return returns;
	}
	
	/***********************************************************************
	 * 
	 * Utility Methods
	 * 
	 ***********************************************************************/
	
	private boolean areEqual( Instance inst1, Instance inst2 )
	{
		// Names are compared with == (by reference), so two different String objects with the same
		// text count as unequal. Both arguments must be non-null.
		return inst1 == inst2 ||
			   inst1.getName() == inst2.getName();
	}
	
	private String getInstanceId( Instance inst )
	{
		return inst.getName();
	}
	
	private final void throwDOMException( String msg, Throwable t ) throws DeltaOrderMapperException
	{
		DeltaOrderMapperException e = new DeltaOrderMapperException( msg, t );
		location.throwing(e);
		throw e;
	}
	
	private final void throwDOMException( String msg ) throws DeltaOrderMapperException
	{
		throwDOMException( msg, null );
	}
	

	/****************************** ADT IDE PART ***********************************************/
		
	private Instance getADTParent(Instance inst)
	{
		if (null != inst) {
			String isParrtOf = getIsPartOfCsticValue(inst);
			// A single blank space stands for an empty ADT value here and is treated as if there
			// were no parent reference.
			if (null != isParrtOf && !isParrtOf.equals(" ")) {
				// The lookup may return null if the name is not known, and the caller then treats
				// the instance as having no ADT parent.
				return this.kboManager.getInstance(isParrtOf);
			}
		}

		return null;
	}
	
	/**
	 * The hard relationship wins; the soft one is read only when the hard one yields no values.
	 * Only the first value is used as the parent.
	 */
	private String getIsPartOfCsticValue(Instance inst) {
		List<String> allVals = null;
		Cstic csticHard = inst.getCstic(getIsPartOfSalesADTName("SALES_HARD"));
		if (null != csticHard) {
			CsticType type = csticHard.getType();
			if (type.isADT()) {
				allVals = getADTCsticValues(csticHard);
			}
		}

		if (DataUtil.isNullorEmpty(allVals)) {
			Cstic csticSoft = inst.getCstic(getIsPartOfSalesADTName("SALES_SOFT"));
			if (null != csticSoft) {
				CsticType type = csticSoft.getType();
				if (type.isADT()) {
					allVals = getADTCsticValues(csticSoft);
				}
			}
		}
		if (!DataUtil.isNullorEmpty(allVals)) {
			return allVals.get(0);
		}

		return null;
	}
	
	// Collects the ADT values of the cstic, its subordinate configuration and, for a root instance, its first shared instance
	private List<String> getADTCsticValues(Cstic cstic) {

		if (null != cstic && cstic.getType().isADT()) {
			Instance csticInst = cstic.getInstance();
			if (kboManager != null) {		
     			// The return value of this call is not used.
     			kboManager.getFullyQualifiedInstanceName(csticInst);

				String[] csticVals = cstic.getValues();
				List<String> allVals = getFullyQualifiedADTValues(csticVals, cstic);
				Config subConfig = kboManager.getSubordinateConfiguration(csticInst);
				// Values are gathered from three places in turn: the cstic itself, the same-named
				// cstic on the subordinate configuration's root, and, for a root instance, the
				// same-named cstic on its first shared instance.
				if (!DataUtil.isNullorEmpty(subConfig)) {
					Cstic subConfigCstic = subConfig.getRootInstance().getCstic(cstic.getName());
					if (!DataUtil.isNullorEmpty(subConfigCstic)) {
						String[] csticValsSub = subConfigCstic.getValues();
						if (null != allVals)
							allVals.addAll(getFullyQualifiedADTValues(csticValsSub, subConfigCstic));
						else
							allVals = getFullyQualifiedADTValues(csticValsSub, subConfigCstic);
					}
				}

				if (csticInst.isRootInstance()) {
					OrchestratedInstance orchestratedInstance = this.kboManager.getOrchestratedInstanceManager()
							.getOrchestratedInstance(csticInst);

					if (orchestratedInstance != null) {
						String mappedParentInstName = kboManager
								.getFullyQualifiedInstanceName(orchestratedInstance.getFirstSharedInstance());

						if (!DataUtil.isNullorEmpty(mappedParentInstName)) {
							Instance mappedParentInstance = this.kboManager.getInstance(mappedParentInstName);
							if (mappedParentInstance != null) {
								Cstic superConfigCstic = mappedParentInstance.getCstic(cstic.getName());
								if (!DataUtil.isNullorEmpty(superConfigCstic)) {
									String[] csticValsSuper = superConfigCstic.getValues();
									if (null != allVals)
										allVals.addAll(getFullyQualifiedADTValues(csticValsSuper, superConfigCstic));
									else
										allVals = getFullyQualifiedADTValues(csticValsSuper, superConfigCstic);
								}
							}
						}
					}
				}
				return allVals;
			}
		}
		return null;
	}
	
	private List<String> getFullyQualifiedADTValues(String vals[], Cstic cstic) {
		if (null == vals)
			return null;
		
		List<String> list = new ArrayList<String>();
		for (String value : vals) {
			// Blank single-space entries are dropped; every other value is mapped through
			// getActualADTValue. A null element in vals would throw here.
			if (!value.equals(" "))
				list.add(kboManager.getActualADTValue(cstic, value));
		}

		return list;
	}
	
	private List<Instance> getHasPartInstances(Instance inst) {
		if (null != inst) {
			List<String> hasParts = getHasPartCsticValues(inst);
			if (!DataUtil.isNullorEmpty(hasParts)) {
				List<Instance> instList = new ArrayList<Instance>();
				for (String instName : hasParts) {
					// Every non-blank name is resolved, and a name the KBOManager cannot find adds
					// a null, which the caller skips.
					if (!instName.equals(" ")) {
						instList.add(this.kboManager.getInstance(instName));
					}
				}
				return instList;
			}
		}
		return null;
	}

	private List<String> getHasPartCsticValues(Instance inst) {
		List<String> allVals = null;
		// Hard and soft has-part values are combined, unlike the is-part-of lookup, which stops at
		// the first cstic that has values.
		Cstic csticHard = inst.getCstic(getHasPartSalesADTName("SALES_HARD"));
		if (null != csticHard) {
			CsticType type = csticHard.getType();
			if (type.isADT()) {
				allVals = getADTCsticValues(csticHard);
			}
		}

		Cstic csticSoft = inst.getCstic(getHasPartSalesADTName("SALES_SOFT"));
		if (null != csticSoft) {
			CsticType type = csticSoft.getType();
			if (type.isADT()) {
				List<String> softVals = getADTCsticValues(csticSoft);
				if (null != allVals && null != softVals)
					allVals.addAll(softVals);
				else if (null == allVals)
					allVals = softVals;
			}
		}

		return allVals;
	}

	// the ADT cstic name is taken from the item relationship type of the config session
	private String getHasPartSalesADTName(String typeName) {
		// Has-part uses the from-side ADT cstic and is-part-of uses the to-side cstic of the same
		// relationship type.
		IItemRelationshipTypeInfo typeInfo = getItemRelationShipTypeInfo(typeName);
		return (typeInfo == null)? null : typeInfo.getFromADTCsticName();
	}

	private String getIsPartOfSalesADTName(String typeName) {
		IItemRelationshipTypeInfo typeInfo = getItemRelationShipTypeInfo(typeName);
		return (typeInfo == null)? null : typeInfo.getToADTCsticName();
	}

	private IItemRelationshipTypeInfo getItemRelationShipTypeInfo(String typeName) {
		Object configSessObj = this.kboManager.getConfigSession();
		// A missing or wrong-type config session yields null, so no ADT names are found and only
		// BOM relations remain.
		if (configSessObj != null && configSessObj instanceof IConfigSession) {
			IConfigSession configSess = (IConfigSession) configSessObj;
			IItemRelationshipTypeInfo typeInfo = configSess.getConfigSessionManager().getItemRelationship(typeName);
			if (typeInfo == null) {
				location.infoT("Cannot find the Sales ADT name for type " + typeName);
			}
			return typeInfo;
		} else {
			location.errorT("Cannot fetch the Sales ADT name. A config session object cannot be obtained.");
		}
		return null;
	}
}
