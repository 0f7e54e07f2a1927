package com.er.platform.jena.ssc.spe;

import com.er.platform.jena.ssc.SSCUtil;
import com.google.common.base.Joiner;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Ordering;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * helper around an ISPCDocument providing access to the item hierarchy of the document*/
public final class DocumentWrapper {

	/**
	formats a position so that it matches the regular expression \d{10}*/
	public static String formatExternalId( final int pos ) {
		// zero-pads to ten digits, e.g. 7 gives "0000000007"; values above ten digits or negative
		// values would break the ordering below.
		return String.format( "%010d", Integer.valueOf(pos) ) ;
	}
	
	/**
	orders items by their external id. ISPCItem#getExternalId() returns a String which satisfies
	the reg exp \d{10} so it is a dictionary ordering*/
	private final static Ordering<ISPCItem> externalIdOrd = new Ordering<ISPCItem>() {
		@Override
		public int compare( final ISPCItem left, final ISPCItem right ) {
			final String leftExternalId = left.getExternalId() ;
			final String rightExternalId = right.getExternalId() ;
			return leftExternalId.compareTo( rightExternalId ) ;
		}
	};
	
	
	public static DocumentWrapper wrap( final ISPCDocument document ) {
		return new DocumentWrapper( document ) ;
	}
	
	
	private final ISPCDocument document ;
	private DocumentWrapper( final ISPCDocument document ) {
		this.document = document ;
	}
	
	
	/**
	 * top-level items sorted by external id, each followed by its subitems as SSCUtil.flattenItem
	 * yields them.
	 */
	public ImmutableList<ISPCItem> getFlattenedItems() {
		/*start from the top level items only, so that subitems are not listed twice*/
		final ImmutableSortedSet<ISPCItem> topLevelItems = getTopLevelItems() ;
		final ImmutableList<ISPCItem> result = 
				FluentIterable.from( topLevelItems ).transformAndConcat( SSCUtil.flattenItem ).toList() ;
		return result ;
	}

	/**
	@return the index of the item in the flattened representation of the document hierarchy
	or -1 if the item is not contained in the document*/
	public int getItemIndex( final ISPCItem item ) {
		if ( !isDocumentItem(item) ) {
			return -1 ;
		} else {
			final ImmutableList<ISPCItem> flattenedItems = getFlattenedItems() ;
			return flattenedItems.indexOf(item) ;
		}
	}
	
	/**
	 * builds a 1-based dotted path such as "2.1.3", walking from the item up to the document;
	 * returns "" for an item of another document.
	 */
	public String getPath( final ISPCItem item ) {
		if ( !isDocumentItem(item) ) {
			return "" ;
		} else {
			final ImmutableListMultimap<Object, ISPCItem> itemTree = Multimaps.index( getFlattenedItems() , SSCUtil.getParent ) ;
			final List<Integer> idxs = new LinkedList<>() ;
			/*the parent object is either our ISPCDocument or a parent ISPCItem*/
			Object parent = null ;
			ISPCItem currentItem = item ;
			do {
				parent = SSCUtil.getParent.apply(currentItem) ;
				final ImmutableList<ISPCItem> siblingItems = itemTree.get( parent ) ;
				final int idxCurrentItem = siblingItems.indexOf(currentItem) ;
				// prepending while walking upwards puts the top-level index first.
				idxs.add( 0 , Integer.valueOf( idxCurrentItem + 1) ) ;
				currentItem = (ISPCItem) ( (parent instanceof ISPCItem) ? parent : null ) ;
			} while ( null != currentItem ) ;
			return Joiner.on( '.' ).join( idxs ) ;
		}
	}
	
	/**
	 * the sorted set uses the external id ordering; top-level items with the same external
	 * id are all kept, in an arbitrary but consistent order among themselves.
	 */
	public ImmutableSortedSet<ISPCItem> getTopLevelItems() {
		final ISPCItem[] allItems = document.getSPCItems() ;
		return FluentIterable.of(allItems).filter( SSCUtil.isTopLevelItem ).toSortedSet( externalIdOrd.compound( Ordering.arbitrary() ) ) ;
	}
	
	private boolean isDocumentItem( final ISPCItem item ) {
		return Objects.equals( document , item.getSPCDocument() ) ;
	}

	/**
	renumbers items so their external ids follow the order of the flattened item hierarchy*/
	public void renumber() {
		final ImmutableList<ISPCItem> flattenedItems = getFlattenedItems() ;
		int i = 1 ;
		for ( final ISPCItem item : flattenedItems ) {
			final String externalId = formatExternalId(i) ;
			item.setExternalId( externalId ) ;
			++i ;
		}
	}
}
