package com.sap.custdev.projects.fbs.slc.util;

import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class is a utility class created to calculate various attributes of related
 * to {@link IUdsAwareObject} User Domain Information:
 * <UL>
 * <LI>GCD - Greatest Common Divisor
 * <LI>LCM - Lowest Common Multiple
 * <LI>MOD - Modulus or Remainder
 * </UL>
 */
public class UserDomainUtil {

	private static final ILoggingHandle udsLogging = LoggingServiceFactory
			.getLoggingHandle(UserDomainUtil.class);

	// Remove Cached Objects - NOT YET USED
	public static void clearCachedEntries() {
	}

	/**
	 * Class UDSGroup defines a format for grouping items which belong to the
	 * same {@link UdsNumber} group<br>
	 * 
	 */
	public static class UDSGroup {
		/**
		 * Null until the first addToGroup or mergeWith call, so readers must handle a missing
		 * member set.
		 */
		UdsNumber groupNumber; // The number which uniquely represents this
		// group
		Set<IUdsAwareObject> members; // List of member objects which are part of
		// this group

		/**
		 * Sole Constructor for a UDSGroup
		 * 
		 * @param udsNum
		 *            - the {@link UdsNumber} which identifies this group
		 */
		public UDSGroup(UdsNumber udsNum) {
			this.groupNumber = udsNum;
		}

		/**
		 * Get the {@link UdsNumber} which normalizes the UDS Number of the
		 * members of this group
		 * 
		 * @return {@link UdsNumber}
		 */
		public UdsNumber getUdsNumber() {
			return this.groupNumber;
		}

		/**
		 * Get the members which belong to this group<br>
		 * NOTE: returns null if members not yet set
		 * 
		 * @return Set<IUdsAwareObject> - may be null
		 */
		public Set<IUdsAwareObject> getMembers() {
			return members;
		}

		/**
		 * Set the UDS Group which this is normalizing
		 * 
		 * @param udsNum
		 */
		void setUdsNumber(UdsNumber udsNum) {
			this.groupNumber = udsNum;
		}

		/**
		 * Add a new member to this group.
		 * 
		 * @param member
		 */
		public void addToGroup(IUdsAwareObject member) {
			// The set is created lazily, so a group built only by the constructor reports null
			// members rather than an empty set.
			if (null == this.members) {
				// Create new set if one does not exist
				members = new HashSet<IUdsAwareObject>();
			}
			// Add member to this group
			members.add(member);
		}

		/**
		 * Method adds all members to the current group from an existing group
		 * 
		 * @param udsGrp2
		 */
		void mergeWith(UDSGroup udsGrp2) {
			// The source group's members must not be null here; addAll would fail on a group that
			// never received a member.
			if (null == this.members) {
				// If there are no members for this group then create empty 
				// Members Set
				members = new HashSet<IUdsAwareObject>();
			}
			// Add all members from the Group which is being merged with the 
			// member set
			members.addAll(udsGrp2.members);
		}

		/**
		 * Write out the members separate by a space
		 * 
		 * @return
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			if (members != null) {
				for (IUdsAwareObject member : members) {
					// Each member is quoted and prefixed by a space, so a group of A and B prints
					// " 'A' 'B'" in hash order.
					sb.append(" '" + member.toString() + "'");
				}
			}
			return sb.toString();
		}

		/**
		 * Check whether the given object is a member of this group
		 * 
		 * @param obj
		 * @return true if the object is a member
		 */
		public boolean isMember(IUdsAwareObject obj) {
			if (members != null) {
				return members.contains(obj);
			} else {
				return false;
			}
		}
	}

	/**
	 * Method evaluates the list of {@link IUdsAwareObject}s and creates a list
	 * of Uds Groups<br>
	 * 
	 * @param listOfUdcObjects
	 * @param mapOfGroupedNumbers
	 * @param primeNumbersUsed
	 * @param baseUDSNumber
	 * @return
	 */
	public static Map<UdsNumber, UDSGroup> createOrAddToUdsGroups(
			List<IUdsAwareObject> listOfUdcObjects,
			Map<UdsNumber, UDSGroup> mapOfGroupedNumbers,
			Set<UdsNumber> primeNumbersUsed, UdsNumber baseUDSNumber) {
		for (IUdsAwareObject member : listOfUdcObjects) {
			createOrAddToUdsGroups(member,
					mapOfGroupedNumbers, primeNumbersUsed, baseUDSNumber);
		}
		return mapOfGroupedNumbers;
	}

	/**
	 * Method creates or adds to the Uds Groups based on the provided member
	 * {@link IUdsAwareObject}
	 * 
	 * @param member
	 * @param mapOfGroupedNumbers
	 * @param primeNumbersUsed
	 * @param baseUDSNumber
	 */
	public static Map<UdsNumber, UDSGroup> createOrAddToUdsGroups(
			IUdsAwareObject member,
			Map<UdsNumber, UDSGroup> mapOfGroupedNumbers,
			Set<UdsNumber> primeNumbersUsed, UdsNumber baseUDSNumber) {
		// Evaluate whether if ONE or MINUS ONE
		if (member.getUdsNumber() == UdsNumber.ONE) {
			// ONE and NEGATIVE_ONE are compared by reference, so only those shared instances take
			// these branches; an equal but distinct object falls through to prime grouping.
			mapOfGroupedNumbers = findOrCreateUdsGroup(member,
					mapOfGroupedNumbers, UdsNumber.ONE, baseUDSNumber);
		} else if (member.getUdsNumber() == UdsNumber.NEGATIVE_ONE) {
			mapOfGroupedNumbers = findOrCreateUdsGroup(member,
					mapOfGroupedNumbers, UdsNumber.NEGATIVE_ONE, baseUDSNumber);
		} else {
			// Only this branch guarantees a map; when the map is null, the ONE and NEGATIVE_ONE
			// branches return null if the MOD test fails.
			if (mapOfGroupedNumbers == null) {
				mapOfGroupedNumbers = new HashMap<UdsNumber, UDSGroup>();
			}
			// Always add member to the BaseUDS
			// NOTE: this takes precedence over adding to the
			// 'Prime Groups'
			UDSGroup baseGroup = mapOfGroupedNumbers.get(baseUDSNumber);
			if (null == baseGroup) {
				baseGroup = new UDSGroup(baseUDSNumber);
				mapOfGroupedNumbers.put(baseUDSNumber, baseGroup);
			}
			// Add the member to the base group
			baseGroup.addToGroup(member);
			// Factor the UDS Number excluding the base, as adding to any other
			// group should only occur where the factored number which is
			// non-prime indicates the modulous factor for prime groupings
			UdsNumber udsFactor = factorExcluding(member.getUdsNumber(),
					baseUDSNumber);
			UdsNumber groupNum;
			UdsNumber modNumber;
			UDSGroup group;
			// The factor shrinks as each matching prime is removed, so the order in which
			// primesUsed iterates decides which primes are still tested once the factor reaches
			// ZERO or ONE.
			for (UdsNumber primeNumber : primeNumbersUsed) {
				// This is checked before every prime, so once the remaining factor is used up,
				// later primes add nothing.
				if (udsFactor.equals(UdsNumber.ZERO)
						|| udsFactor.equals(UdsNumber.ONE)) {
					// If factor resolves to ZERO or ONE then we don't wish to
					// go any further
					return mapOfGroupedNumbers;
				}
				// Evaluate based on Primes used
				modNumber = UserDomainUtil.MOD(udsFactor, primeNumber);
				// Check if there are any existing groups for the current
				// Prime Number, if not create one
				mapOfGroupedNumbers = findOrCreateUdsGroup(member,
						mapOfGroupedNumbers, primeNumber, udsFactor);
				// Note that this is the same test findOrCreateUdsGroup just made with the same
				// prime and factor, so a matching member is added twice to the same HashSet, which
				// is harmless.
				if (modNumber.equals(UdsNumber.ZERO)
						|| modNumber.equals(UdsNumber.NEGATIVE_ONE)) {
					// For each of the members for which the
					// module is zero it indicate a multiple of the Prime Number
					// or even the Factored version of the number
					// if number is Minus add to Minus One Group
					groupNum = primeNumber;
					// Negative members never join a prime group; every match sends them to the
					// NEGATIVE_ONE group instead.
					if (member.getUdsNumber().signum() < 0) {
						groupNum = UdsNumber.NEGATIVE_ONE;
					}
					group = mapOfGroupedNumbers.get(groupNum);
					if (null == group) {
						group = new UDSGroup(groupNum);
						mapOfGroupedNumbers.put(groupNum, group);
					}
					group.addToGroup(member);
				}
				// Only a true multiple strips the prime; a NEGATIVE_ONE result leaves the factor
				// unchanged for the next prime.
				if (modNumber.equals(UdsNumber.ZERO)) {
					udsFactor = factorExcluding(udsFactor, primeNumber);
				}
			}
		}
		return mapOfGroupedNumbers;
	}

	/**
	 * Method adds the member to the group of the given number where the
	 * factor is a multiple of that number
	 * 
	 * @param member
	 * @param mapOfGroupedNumbers
	 * @param primeNumber
	 * @param udsFactor
	 * @return
	 */
	private static Map<UdsNumber, UDSGroup> findOrCreateUdsGroup(
			IUdsAwareObject member,
			Map<UdsNumber, UDSGroup> mapOfGroupedNumbers,
			UdsNumber primeNumber, UdsNumber udsFactor) {
		// MOD returns NEGATIVE_ONE for a null argument or the NEGATIVE_ONE instance, and that is
		// treated as a match here.
		UdsNumber modNumber = UserDomainUtil.MOD(udsFactor, primeNumber);
		UdsNumber groupNum;
		UDSGroup group;
		if (modNumber.equals(UdsNumber.ZERO)
				|| modNumber.equals(UdsNumber.NEGATIVE_ONE)) {
			// For each of the members for which the
			// module is zero it indicate a multiple of the Prime Number
			// or even the Factored version of the number
			// if number is Minus add to Minus One Group
			groupNum = primeNumber;
			if (member.getUdsNumber().signum() < 0) {
				groupNum = UdsNumber.NEGATIVE_ONE;
			}
			// Create a Group Set for this Member's Prime Factors
			if (mapOfGroupedNumbers == null) {
				mapOfGroupedNumbers = new HashMap<UdsNumber, UDSGroup>();
			}
			group = mapOfGroupedNumbers.get(groupNum);
			if (null == group) {
				group = new UDSGroup(groupNum);
				mapOfGroupedNumbers.put(groupNum, group);
			}
			group.addToGroup(member);
		}
		return mapOfGroupedNumbers;
	}

	/**
	 * Method assembles a single map of {@link UDSGroup}s based on each
	 * {@link UDSGroup} containing some unique number. This means that the
	 * groups can be different prime factors.<br>
	 * In resolving the list of groupings the method resolves the groups which
	 * have some factor in common
	 * <ul>
	 * If there are 3 groups:<br>
	 * <li>Group 1 :{2,3,...} and <li>Group 2 :{3,5,...} and <li>Group 3
	 * :{2,5,...} <br>
	 * then each group needs to be added to some other GROUP with the common
	 * value<br>
	 * e.g. Group 1:&nbsp;&nbsp;&nbsp;{6,...}&nbsp;&nbsp;&nbsp;{2,3} Group
	 * 2:&nbsp;&nbsp;&nbsp;{15,...}&nbsp;&nbsp;&nbsp;{3,5} Group 3:{10,...}{2,5}
	 * </ul>
	 * 
	 * @param elements
	 * @param ignoreUdsOne
	 *            - boolean indicator to tell whether the creation of Subgroups
	 *            should be done with the UDS Number 1 group
	 * @return a map of {@link UDSGroup}s, or null if no elements are given
	 */
	public static Map<UdsNumber, UDSGroup> groupByUdsNumber(
			Enumeration<IUdsAwareObject> elements, boolean ignoreUdsOne) {
		Map<UdsNumber, UDSGroup> mapOfGroupedNumbers;
		Map<UdsNumber, UDSGroup> groupsExcludingOne;
		UdsNumber udsNumber;
		UDSGroup group;
		IUdsAwareObject member;
		// The Group containing 1 may not get resolved to any value which is
		// other than 1. Track separately!
		UDSGroup groupOfOne = null;
		if (elements == null) {
			return null;
		}
		mapOfGroupedNumbers = new HashMap<UdsNumber, UDSGroup>();
		while (elements.hasMoreElements()) {
			member = elements.nextElement();
			udsNumber = member.getUdsNumber();
			// NEGATIVE_ONE members are always dropped; ONE members are dropped only when
			// ignoreUdsOne is set.
			if (udsNumber != UdsNumber.NEGATIVE_ONE
					&& !(ignoreUdsOne == true && udsNumber == UdsNumber.ONE)) {
				// A ONE member is put both in groupOfOne and in the normal map, because the normal
				// map may be regrouped under other keys.
				if (ignoreUdsOne == false && udsNumber == UdsNumber.ONE) {
					// Separately tracked
					if (groupOfOne == null) {
						groupOfOne = new UDSGroup(UdsNumber.ONE);
					}
					groupOfOne.addToGroup(member);
				}
				group = mapOfGroupedNumbers.get(udsNumber);
				if (null == group) {
					group = new UDSGroup(member.getUdsNumber());
					// Instantiate a Group for the current UDS number and set
					// the current Member as the first item in the Group
					mapOfGroupedNumbers.put(member.getUdsNumber(), group);
				}
				// Add member to group
				group.addToGroup(member);
			}
		}
		// Perform further evaluation to make sure that there are no groups
		// which have a higher number of CD attributes with numbers which can
		// be correctly allocated to a single group
		// NOTE: each Group tracks Sub-Groups!
		// At this point there should be a map of {@link UDSGroup}s which can
		// be grouped based on each grouping object to ensure communnality
		groupsExcludingOne = updateUdsGroupList(mapOfGroupedNumbers);
		// Re-adding ONE afterwards replaces whatever group updateUdsGroupList may have left under
		// the key ONE.
		if (groupOfOne != null) {
			groupsExcludingOne.put(UdsNumber.ONE, groupOfOne);
		}
		return groupsExcludingOne;
	}

	/**
	 * Method updates the list of {@link UDSGroup}s to ensure that each group
	 * has a particular level of member commonality. Checks each number against each other number in the
	 * mapOfGroupedNumbers. Calls method recursively and with each iteration splits the set further.
	 * Each Number should be common to at least one other prime number
	 * @param mapOfGroupedNumbersIn
	 * @return Map <UdsNumber, UDSGroup>
	 */
	private static Map<UdsNumber, UDSGroup> updateUdsGroupList(
			Map<UdsNumber, UDSGroup> mapOfGroupedNumbersIn) {
		boolean nextIterationRequired = false;
		UDSGroup udsGrp1;
		UDSGroup udsGrp2;
		UdsNumber uds1, uds2, gcd;
		HashMap<UdsNumber, UDSGroup> mapOfGroupedNumbersOut;
		Set<UdsNumber> groupsBeingNormalized;
		Set<UdsNumber> groupsAlreadyNormalized;
		Set<UdsNumber> keySet;
		UdsNumber[] uniquGroupNumbers;
		if (mapOfGroupedNumbersIn == null || mapOfGroupedNumbersIn.isEmpty()) {
			return mapOfGroupedNumbersIn;
		}
		mapOfGroupedNumbersOut = new HashMap<UdsNumber, UDSGroup>();
		keySet = mapOfGroupedNumbersIn.keySet();
		uniquGroupNumbers = keySet.toArray(new UdsNumber[keySet.size()]);
		// Sorting makes the pair order fixed, so each unordered pair is visited once with the
		// smaller number first.
		Arrays.sort(uniquGroupNumbers);
		groupsBeingNormalized = new HashSet<UdsNumber>();
		if (uniquGroupNumbers.length > 1) {
			for (int i = 0; i < uniquGroupNumbers.length; i++) {
				uds1 = uniquGroupNumbers[i];
				udsGrp1 = mapOfGroupedNumbersIn.get(uds1);
				for (int j = i + 1; j < uniquGroupNumbers.length; j++) {
					uds2 = uniquGroupNumbers[j];
					udsGrp2 = mapOfGroupedNumbersIn.get(uds2);
					// Evlaute GCD of 2 UDS Numbers
					gcd = UserDomainUtil.GCD(uds1, uds2);
					// This is a reference comparison, so a GCD equal to ONE but not the shared
					// instance counts as a common factor.
					if (gcd != UdsNumber.ONE) {
						nextIterationRequired = true;
						// Found GCD! - UDS-Groups can now be combined to
						// form a single group based on the GCD
						nextIterationRequired = true;
						// Made changes so we need to track that we need to 
						// iterate again
						groupsBeingNormalized.add(uds1);
						findOrAddToUdsGroups(udsGrp1, gcd, uds1,
								mapOfGroupedNumbersOut);
						groupsBeingNormalized.add(uds2);
						findOrAddToUdsGroups(udsGrp2, gcd, uds2,
								mapOfGroupedNumbersOut);
					}
				}
			}
		}
		// If groups were combined, we need to iterate again
		if (nextIterationRequired) {
			// keySet is a live view, so removeAll below also deletes the normalized groups from
			// the input map itself.
			groupsAlreadyNormalized = mapOfGroupedNumbersIn.keySet();
			groupsAlreadyNormalized.removeAll(groupsBeingNormalized);
			if (!groupsAlreadyNormalized.isEmpty()) {
				for (UdsNumber group : groupsAlreadyNormalized) {
					mapOfGroupedNumbersOut.put(group, mapOfGroupedNumbersIn
							.get(group));
				}
			}
			// Call method again with the 'adjust list'
			return updateUdsGroupList(mapOfGroupedNumbersOut);
		}
		// Else, return the passed in parameter as nothing has changed!
		else {
			return mapOfGroupedNumbersIn;
		}
	}

	/**
	 * Check if UDS Group is to be added to other UDS Group metadata structures
	 * Checks for the UDS Number which is NOT the maximum to see if this group
	 * is 'in' or 'part of' another group<br>
	 * 
	 * @param udsGrp
	 * @param gcd
	 * @param udsNumber
	 * @param mapOfGroupedNumbersOut
	 */
	private static void chckAndAddToOtherGroups(UDSGroup udsGrp,
			UdsNumber gcd, UdsNumber udsNumber,
			HashMap<UdsNumber, UDSGroup> mapOfGroupedNumbersOut) {
		// Check 'other' factor and add to other groups
		UdsNumber otherFactor = UserDomainUtil.factorExcluding(udsNumber, gcd);
		// For 6 with gcd 2, the leftover is 3, so the members also join group 3; with gcd 6, the
		// leftover is ZERO and nothing is added.
		if (otherFactor != UdsNumber.ONE
				&& !otherFactor.equals(UdsNumber.ZERO)) {
			// Find OR Create a Group for the
			// 'other factor'
			UDSGroup existingGroup = mapOfGroupedNumbersOut
					.get(otherFactor);
			if (existingGroup == null) {
				existingGroup = new UDSGroup(otherFactor);
				mapOfGroupedNumbersOut
						.put(otherFactor, existingGroup);
			}
			// ADD to this existing group all entries from the group
			// which is having it's Members merged with the 'destination'
			// Group
			existingGroup.mergeWith(udsGrp);
		}
	}

	/**
	 * Method to assist in adding a group of members to the normalized list
	 * 
	 * @param udsGrp
	 * @param gcd
	 * @param udsNumber
	 * @param mapOfGroupedNumbersOut
	 */
	private static void findOrAddToUdsGroups(UDSGroup udsGrp,
			UdsNumber gcd, UdsNumber udsNumber,
			HashMap<UdsNumber, UDSGroup> mapOfGroupedNumbersOut) {
		UDSGroup existingGroup = mapOfGroupedNumbersOut.get(gcd);
		if (existingGroup == null) {
			existingGroup = new UDSGroup(gcd);
			mapOfGroupedNumbersOut
					.put(gcd, existingGroup);
		}
		// ADD to this existing group all entries from the group
		// which is having it's Members merged with the 'destination'
		// Group
		existingGroup.mergeWith(udsGrp);
		// Check if 'left over' UDS factor needs to be
		// applied to otehr Groups
		chckAndAddToOtherGroups(udsGrp,
				gcd, udsNumber,
				mapOfGroupedNumbersOut);
	}

	/**
	 * Method creates a UdsNumber which is the result of the first udsNumber
	 * factored by anything other than the second udsNumber
	 * 
	 * @param udsNumber
	 * @param excludeFactor
	 * @return
	 */
	public static UdsNumber factorExcluding(UdsNumber udsNumber,
			UdsNumber excludeFactor) {
		// Stays null when the number has no prime factor set, and callers then fail on equals.
		UdsNumber value = null;
		Set<UdsNumber> primeFactors;
		primeFactors = udsNumber.getPrimeFactors();
		if (null != primeFactors) {
			primeFactors = SetsUtil.difference(primeFactors, excludeFactor
					.getPrimeFactors());
			// Removing every factor gives ZERO, not ONE; for example, 6 excluding 6 yields ZERO.
			value = findOrCreateUdsNumber(primeFactors, UdsNumber.ZERO);
		}
		return value;
	}

	/**
	 * Returns a UdsNumber which is represented by the Set or PrimeFactors
	 * passed in.
	 * 
	 * @param primeFactors
	 * @param defaultValue -
	 *            default value to be used where the number of Prime Factors in
	 *            the passed in set is null or contains no entries.
	 * @return
	 */
	private static UdsNumber findOrCreateUdsNumber(Set<UdsNumber> primeFactors,
			UdsNumber defaultValue) {
		UdsNumber udsNumber;
		// The default lets LCM and GCD map an empty factor set to ONE, while factorExcluding maps
		// it to ZERO.
		if (primeFactors == null || primeFactors.isEmpty()) {
			return defaultValue;
		}
		// A single prime is returned as the stored instance itself, so reference checks against
		// constants keep working for it.
		if (primeFactors != null && primeFactors.size() == 1) {
			Iterator iterator = primeFactors.iterator();
			if (iterator.hasNext()) {
				udsNumber = (UdsNumber) iterator.next();
				return udsNumber;
			}
			return null;
		} else {
			return UdsNumber.getUdsNumber(primeFactors);
		}
	}

	/**
	 * Method looks at two {@link IUdsAwareObject}s and determines what the
	 * GCD(Greatest Common Divisor) or Common Prime Factors are. It then
	 * determines whether there is one of them which has a greater number of
	 * Prime Factors than the other.
	 * 
	 * @param udsA
	 * @param udsB
	 * @param primeNumberService
	 * @return
	 */
	public static int comparePrimeFactorsForUdsNumbers(IUdsAwareObject udsA,
			IUdsAwareObject udsB, IPrimeNumberService primeNumberService) {
		boolean aHigher = true;
		Set<UdsNumber> curSetOfPrime, otherSetOfPrime;
		List<UdsNumber> intersection;
		// Returns 0 for the same level, 1 when A has more prime factors, -1 otherwise (including
		// equal sizes with a different overlap), and -2 when there is nothing to compare or no
		// shared prime.
		if (udsA.getUdsNumber().equals(udsB.getUdsNumber())) {
			// If the UDS numbers for the two terms are a match, ie, Base and
			// 'unnamed' terms then they are clearly at the same level
			return 0;
		}
		curSetOfPrime = udsA.getFactorsOfUdsNumber();
		otherSetOfPrime = udsB.getFactorsOfUdsNumber();
		// Scanario to catch is where Terms do not share the same Base
		// There is a possibility that they have the same UDS Number but
		// have different base root
		if (curSetOfPrime == null && otherSetOfPrime == null) {
			return -2;
		}
		// Check for nulls
		if (curSetOfPrime == null || otherSetOfPrime == null) {
			// If only one has a prime set they are not comparable
			return -2;
		}
		if ((curSetOfPrime.size() == otherSetOfPrime.size())
				&& (curSetOfPrime.equals(otherSetOfPrime))) {
			return 0;
		}
		// Resolve the intersection
		intersection = new ArrayList<UdsNumber>((curSetOfPrime.size() > otherSetOfPrime
				.size() ? curSetOfPrime.size() : otherSetOfPrime.size()));
		intersection.addAll(curSetOfPrime);
		intersection.retainAll(otherSetOfPrime);
		if (intersection.isEmpty()) {
			// If there are no common tokens to either number then 
			// there is no common prime factor,ie, not within the same domain
			return -2;
		}
		// Equal-size sets that only partly overlap return -1, so the result is not symmetric.
		aHigher = (curSetOfPrime.size() > otherSetOfPrime.size());
		if (aHigher) {
			return 1;
		} else {
			return -1;
		}
	}

	public static Set<UdsNumber> getFactorsOfUdsNumber(IUdsAwareObject udsObj,
			IPrimeNumberService primeNumberService) {
		return udsObj.getUdsNumber().getPrimeFactors();
	}

	// -------------------------------------------------------------------------
	// ------------------- 1. Math Formulas for UdsNumbers ---------------------
	// -------------------------------------------------------------------------

	/**
	 * Method evaluates a Lowest Common Multiple (LCM) by factoring and matching
	 * Prime Factors.<br>
	 * Factors should follow the Prime Assignment guidelines by allocating one
	 * Prime Factor per unique combination of Specific and Generic Base Domains:
	 * e.g.:
	 * <ul>
	 * <li>MODEL = HR-CL/CC, BASE = 2, 5 <li>DATE = HR-CL/DT, BASE= 3, 5 <li>LCM
	 * for 2 & 3 = 6 * 5= 30 </ul>
	 * 
	 * @param arg1
	 * @param arg2
	 * @return UDS number as the LCM from the two factors
	 */
	public static UdsNumber LCM(UdsNumber arg1, UdsNumber arg2) {
		UdsNumber a, b, result;
		boolean negateResult; // Track if we to negate the result due to
		// moving into positive domain
		a = arg1;
		b = arg2;
		// A null argument gives NEGATIVE_ONE, which is also a valid negative result.
		if (a == null || b == null) {
			return UdsNumber.NEGATIVE_ONE;
		}
		negateResult = false;
		// Check for negative values and turn values positive for testing
		// and then negate the result if need to
		if (a.signum() < 0) {
			a = a.negate();
			negateResult = true;
		}
		// The result is negated if either argument is negative, so LCM(-2,-3) is negated like
		// LCM(-2,3).
		if (b.signum() < 0) {
			b = b.negate();
			negateResult = true;
		}
		result = null;
		if (a.equals(b)) {
			result = a;
		} else if (a.equals(UdsNumber.ONE)) {
			result = b;
		} else if (b.equals(UdsNumber.ONE)) {
			result = a;
		} else {
			Set<UdsNumber> primeFactorsA = a.getPrimeFactors();
			Set<UdsNumber> primeFactorsB = b.getPrimeFactors();
			// create combined set based on a
			Set<UdsNumber> primeFactors = SetsUtil.union(primeFactorsA,
					primeFactorsB);
			result = findOrCreateUdsNumber(primeFactors, UdsNumber.ONE);
		}
		if (negateResult) {
			// Negate the result
			result = result.negate();
		}
		return result;
	}

	/**
	 * Method evaluates a Greatest Common Divisor (GCD) by factoring and
	 * matching Prime Factors.<br>
	 * Factors should follow the Prime Assignment guidelines by allocating one
	 * Prime Factor per unique combination of Specific and Generic Base Domains:
	 * e.g.:
	 * <ul>
	 * <li>MODEL = HR-CL/CC, BASE = 2, 5 <li>DATE = HR-CL/DT, BASE= 3, 5 <li>GCD
	 * for 2 & 3 = HR-CL/CAT = 5, HR-CL/GEN = 5 <li>GCD =
	 * gcd.getPrimeFactors().size() = 2
	 * </ul>
	 * 
	 * @param arg1
	 * @param arg2
	 * @return GCD(UdsNumber) can handle negative numbers as identitical, ie -2
	 *         & 2 both treated as 2
	 */
	public static UdsNumber GCD(UdsNumber arg1, UdsNumber arg2) {
		UdsNumber a, b, result;
		boolean negateResult; // Track if we havet o negate the result
		a = arg1;
		b = arg2;
		if (a == null || b == null) {
			return UdsNumber.NEGATIVE_ONE;
		}
		negateResult = false;
		// When both are non-positive, NEGATIVE_ONE acts as a wildcard and the other argument is
		// returned unchanged.
		if (a.signum() <= 0 && b.signum() <= 0) {
			if (a.equals(UdsNumber.NEGATIVE_ONE)) {
				return b;
			}
			if (b.equals(UdsNumber.NEGATIVE_ONE)) {
				return a;
			}
			// Both equal MINUS as they are
			a = a.negate();
			b = b.negate();
			negateResult = true;
		} else {
			// Mixed signs return the non-negative-side argument without factoring, so GCD(-6, 4)
			// is 4.
			if (a.signum() <= 0) {
				// a is not positive so GCD = b
				return b;
			}
			if (b.signum() <= 0) {
				return a;
			}
		}
		// Check for ONE only!
		result = null;
		// This is a reference check against the shared ONE instance; an equal copy goes on to
		// factoring and still ends at ONE through the default.
		if (a == UdsNumber.ONE || b == UdsNumber.ONE) {
			result = UdsNumber.ONE;
		} else if (a.equals(b)) {
			result = a;
		} else {
			Set<UdsNumber> primeFactorsA = a.getPrimeFactors();
			Set<UdsNumber> primeFactorsB = b.getPrimeFactors();
			// create set of the prime factors common to a and b
			Set<UdsNumber> primeFactors = SetsUtil.intersection(primeFactorsA,
					primeFactorsB);
			result = findOrCreateUdsNumber(primeFactors, UdsNumber.ONE);
		}
		if (negateResult) {
			// Negate the result
			result = result.negate();
		}
		return result;
	}

	/**
	 * MOD - is the remainder value when A is divided by B A % B. <br>
	 * If there is no remainder or of the divisor is a multiple or a factor of
	 * the dividing number then it returns ZERO otherwise it will return ONE.
	 * NOTE: MOD evaluation is constrained to Non MINUS UDS Numbers
	 * 
	 * @param arg1
	 * @param arg2
	 * @return
	 */
	public static UdsNumber MOD(UdsNumber arg1, UdsNumber arg2) {
		UdsNumber a, b;
		a = arg1;
		b = arg2;
		if (a == null || b == null) {
			return UdsNumber.NEGATIVE_ONE;
		}
		if (a == UdsNumber.NEGATIVE_ONE || b == UdsNumber.NEGATIVE_ONE) {
			return UdsNumber.NEGATIVE_ONE;
		}
		// Zero is also negated here, so any number with sign 0 or less is reduced to its factor
		// set.
		if (a.signum() <= 0) {
			a = a.negate();
		}
		if (b.signum() <= 0) {
			b = b.negate();
		}
		Set<UdsNumber> primeFactorsA = a.getPrimeFactors();
		Set<UdsNumber> primeFactorsB = b.getPrimeFactors();
		// The size test is only a shortcut; the real test is whether B's primes are a subset of
		// A's. For 30 (2,3,5) and 6 (2,3) it gives ZERO, and for 6 and 30 it gives ONE.
		boolean isSuperSet = (primeFactorsA.size() >= primeFactorsB.size());
		if (isSuperSet) {
			isSuperSet = primeFactorsA.containsAll(primeFactorsB);
		}
		if (isSuperSet) {
			return UdsNumber.ZERO;
		}
		// else return One
		return UdsNumber.ONE;
	}

}
