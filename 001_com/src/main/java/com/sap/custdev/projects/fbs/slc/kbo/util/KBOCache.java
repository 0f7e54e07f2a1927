package com.sap.custdev.projects.fbs.slc.kbo.util;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.ProductKbInfo;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBException;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.imp.kb_cache;
import com.sap.sce.kbrt.imp.kb_descriptor_imp;
import com.sap.sce.kbrt.imp.kb_descriptor_seq_imp;
import com.sap.sce.kbrt.imp.kb_finder;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.sce.kbrt.kb_descriptor_seq;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.seq.vector;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.CacheRegionFactory;
import com.sap.util.cache.exception.CacheException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * An extension to kb_cache with utility methods for CRM business runtime
 *
 */
public class KBOCache extends kb_cache implements KnowledgeBaseConstants
{
    //  ----------------------------------------------------------------------
    //  member fields
    //  ----------------------------------------------------------------------
        /** Region name for the KB descriptors */
    private static final String C_KNOWLEDGEBASE_DESCRIPTORS = "/AP/CFG/KnowledgebaseDescriptors";

    /** Class name */
    public static final String KBO_Cache = KBOCache.class.getName();

    /** logging object */
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(KBO_Cache);

    /** Session Cache to store the KB descriptors at session level <Session ID, Descriptors <Cache key, descriptor>> */
    private static Hashtable sessionCache;

    /** Global cache to store the KB in use for the given Products <productID+Product category,KB object> */
    private static HashMap<String, com.sap.custdev.projects.fbs.slc.kbo.ProductKbInfo> productKBLatest =
        new HashMap<String, com.sap.custdev.projects.fbs.slc.kbo.ProductKbInfo>();


  static{
    // Loads every loadable descriptor into the application cache region when the class loads, so
    // later lookups can find them without going to the database. The false flag leaves
    // productKBLatest untouched at this point.
    final kb_descriptor_seq kbDescSeq = kb_finder.kb_get_loadable_kbs();
    pushKbDescSeqInCache(kbDescSeq,false);
  }




  /**
   * Overloaded method to get the KB descriptor
   * @param kbName
   * @param kbVersion
   * @return
   */
  public static kb_descriptor get_kb_Desc_from_cache( Integer kbId,String kbLogsys,
                                                      String kbName,
                                                      String kbVersion,
                                                      SAPDate kbDate,
                                                      String kbProfileName,
                                                      String kbBuild,
                                                      String productId,
                                                      String productType )
  {
    // Delegates with a null session ID, so the lookup skips the session cache and goes straight to
    // the JCS or application cache.
    return get_kb_Desc_from_cache( kbId,kbLogsys, kbName, kbVersion, kbDate,
                                          kbProfileName, kbBuild, productId, productType,
                                          null );
  }

  /**
   * Overloaded method to get the KB descriptor
   * @param kbName
   * @param kbVersion
   * @param sessionID
   * @return
   */
  public static kb_descriptor get_kb_Desc_from_cache( Integer kbId,String kbLogsys,
                                                      String kbName,
                                                      String kbVersion,
                                                      SAPDate kbDate,
                                                      String kbProfileName,
                                                      String kbBuild,
                                                      String productId,
                                                      String productType,
                                                      String sessionID )
  {
    // Delegates with useOnlyLocalDatasource set to FALSE, so a miss in the application cache falls
    // through to the database.
    return get_kb_Desc_from_cache( kbId,kbLogsys, kbName, kbVersion, kbDate,
                                          kbProfileName, kbBuild, productId, productType, sessionID,
                                         Boolean.FALSE );
  }

  /**
   * Overloaded method to get the KB descriptor
   * @param kbName
   * @param kbVersion
   * @param sessionID
   * @param useOnlyLocalDatasource
   * @return
   */
  public static kb_descriptor get_kb_Desc_from_cache( Integer kbId,String kbLogsys,
                                                      String kbName,
                                                      String kbVersion,
                                                      SAPDate kbDate,
                                                      String kbProfileName,
                                                      String kbBuild,
                                                      String productId,
                                                      String productType,
                                                      String sessionID,
                                                      Boolean useOnlyLocalDatasource )
  {
    // Delegates with isRich set to TRUE for the database lookup.
    return get_kb_Desc_from_cache( kbId,kbLogsys, kbName, kbVersion, kbDate,
                                              kbProfileName, kbBuild, productId,
                                              productType, sessionID, useOnlyLocalDatasource, Boolean.TRUE );
  }

  /**
   * @param kbName - kb name
   * @param kbVersion - version
   * @param sessionID - session ID, pass null for application cache
   * @param useOnlyLocalDatasource - flag which is used to check only local datasource
   * @return kb descriptor
   */
  public static kb_descriptor get_kb_Desc_from_cache( Integer kbId,String kbLogsys,
                                                      String kbName,
                                                      String kbVersion,
                                                      SAPDate kbDate,
                                                      String kbProfileName,
                                                      String kbBuild,
                                                      String productId,
                                                      String productType,
                                                      String sessionID,
                                                      Boolean useOnlyLocalDatasource,
                                                      final Boolean isRich )
  {
    // Searches in order: the session cache if one exists for the session, otherwise the loaded JCS
    // cache. After that comes the application cache region, and finally the database unless
    // useOnlyLocalDatasource is set. The first non-null descriptor wins.
    logging.entering("get_kb_Desc_from_cache(...)");
    kb_descriptor_seq_imp cache_seq = null;

    if( logging.beDebug() )
    {
      logging.debugT( "Start  Kb descriptor lookup operation");
    }

    kb_descriptor latestDesc = null;

    //if sessionID is present then session cache must be used
    if( sessionID != null && sessionCache != null && sessionCache.get( sessionID ) != null )
    {
      // The session entry is cast to kb_descriptor_seq_imp, so anything stored under a session ID
      // must be that type.
      cache_seq = (kb_descriptor_seq_imp)sessionCache.get( sessionID );

      if( logging.beDebug() )
      {
        logging.debugT( "Start searching Session cache");
      }

      // On a session-cache hit the application cache and the database are never consulted.
      latestDesc = findKB_Descriptor_From_cache_seq( kbId,kbLogsys, kbName, kbVersion, kbDate,
                                                      kbProfileName, kbBuild, productId,
                                                      productType, cache_seq );
      if( logging.beDebug() )
      {
        logging.debugT( "Finished searching session cache");
        if(latestDesc == null)
        {
          logging.debugT( "KB descriptor not found in the session cache");
        }
        else
        {
          logging.debugT( "Successfully found KB descriptor in the session cache");
        }
      }
    }
    else
    {
      // No session cache exists, search the JCS cache if it has been loaded
      if( JCSCacheUtil.isDescCacheLoaded() )
      {
        // The JCS sequence is searched without the logical system, so a descriptor matches on
        // name, version or product alone whatever its kbLogsys.
        cache_seq = JCSCacheUtil.getDescriptorSeqFromCache();
        //pass kbLogSys as null.
        latestDesc = findKB_Descriptor_From_cache_seq( kbId,null, kbName, kbVersion, kbDate,
                                                      kbProfileName, kbBuild, productId,
                                                      productType, cache_seq );
      }
    }

    // Reached on any miss so far, including when there is no session cache and the JCS cache is
    // not loaded.
    if( latestDesc == null )//if descriptor could not be found in the session cache or is not present
    {
      if( logging.beDebug() )
      {
        logging.debugT( "Start searching Application cache");
      }

      //Get the cache sequence from the cache region
      cache_seq = getDescriptorCache();

      // This pass does use kbLogsys, unlike the JCS pass above, so a caller's logical system
      // narrows the match here.
      latestDesc = findKB_Descriptor_From_cache_seq( kbId,kbLogsys, kbName, kbVersion, kbDate,
                                                    kbProfileName, kbBuild, productId,
                                                    productType, cache_seq );
      if( logging.beDebug() )
      {
        logging.debugT( "Finished searching Application cache");
      }

      //if descriptor could not be found in the application cache
      if( latestDesc == null && ( !useOnlyLocalDatasource ) )
      {
        if( logging.beDebug() )
        {
          logging.debugT( "KB descriptor not found in the Application cache");
        }

        //If the descriptor could not be found in the application cache, then the database needs to be searched
        //and the values from the database needs to be added to the application cache
        latestDesc = getLatestkbDescFromDatabase( kbId,null, kbName, kbVersion, kbDate, kbProfileName,
                                                  kbBuild, productId, productType, isRich );
      }
      else if( latestDesc != null )
      {
        if( logging.beDebug() )
        {
          logging.debugT( "Successfully found KB descriptor in the Application cache");
        }
      }
    }

    return latestDesc;
  }

  /**
   * @param kbName - kb name
   * @param kbVersion - kb version
   * @return kb descriptor
   */
  public static kb_descriptor getLatestkbDescFromDatabase(  Integer kbId,String kbLogsys,
                                                            String kbName,
                                                            String kbVersion,
                                                            SAPDate kbDate,
                                                            String kbProfileName,
                                                            String kbBuild,
                                                            String productId,
                                                            String productType )
  {
    return getLatestkbDescFromDatabase( kbId, kbLogsys, kbName, kbVersion, kbDate,
        kbProfileName, kbBuild, productId,
        productType, Boolean.TRUE );
  }


  /**
   * @param kbName - kb name
   * @param kbVersion - kb version
   * @return kb descriptor
   */
  public static kb_descriptor getLatestkbDescFromDatabase(  Integer kbId,String kbLogsys,
                                                            String kbName,
                                                            String kbVersion,
                                                            SAPDate kbDate,
                                                            String kbProfileName,
                                                            String kbBuild,
                                                            String productId,
                                                            String productType,
                                                            final Boolean isRich )
  {

    // Each lookup below runs only while kbDescSeq is still null. A non-null but empty result from
    // an earlier step therefore stops the later fallbacks. The product lookup is the exception: it
    // always runs when product ID and type are given.
    if( logging.beDebug() )
    {
      logging.debugT( "Check the database for KB");
    }

    kb_descriptor latestDesc = null;
    // The return value is discarded; only the side effect of obtaining the database instance is
    // used.
    DataBase.getDataBase();
    kb_descriptor_seq kbDescSeq = null;

    // A KB id of 0 is treated the same as no id.
    if( null != kbId && kbId.intValue() != 0)
    {
      //Look up the descriptors by KB id
      kbDescSeq = kb_finder.kb_get_loadable_kbs( kbId, isRich );
      pushKbDescSeqInCache(kbDescSeq, false);
    }

    if( null == kbDescSeq && !DataUtil.isNullorEmpty( kbLogsys )
        && !DataUtil.isNullorEmpty( kbName ) && !DataUtil.isNullorEmpty( kbVersion ) )
    {
      // Requires logsys, name and version all to be non-empty. This is the most specific lookup
      // after the id.
      kbDescSeq = kb_finder.kb_get_loadable_kbs( kbLogsys, kbName, kbVersion, Boolean.TRUE, isRich );
      pushKbDescSeqInCache( kbDescSeq, false );
    }

    // Name plus version is tried first. If that returns null, the query is repeated with the name
    // alone, so a version mismatch can still yield descriptors of another version.
    if( null == kbDescSeq && !DataUtil.isNullorEmpty( kbName ) && !DataUtil.isNullorEmpty( kbVersion ) )
    {
      //Look up by KB name and version, falling back to the KB name only
      kbDescSeq = kb_finder.kb_get_loadable_kbs( kbName, kbVersion, isRich );

      if(kbDescSeq == null){
                kbDescSeq = kb_finder.kb_get_loadable_kbs( kbName, null, isRich );
            }

      pushKbDescSeqInCache( kbDescSeq, false );
    }

    // Last name-based fallback, reached only when no version was given or every earlier query
    // returned null.
    if(null == kbDescSeq && !DataUtil.isNullorEmpty( kbName ))
    {
      kbDescSeq = kb_finder.kb_get_loadable_kbs( kbName, null, isRich );
      pushKbDescSeqInCache(kbDescSeq, false);
    }

    // This replaces any kbDescSeq found by id or name, so a product lookup decides the result
    // whenever product ID and type are both present. A ProductKbInfo is stored even when nothing
    // is found, with checkedDB true and hasOwnKb false, so callers can tell the database was
    // already asked.
    if( !DataUtil.isNullorEmpty( productType ) && !DataUtil.isNullorEmpty( productId ) )
    {
      kbDescSeq = kb_finder.kb_get_loadable_kbs(  null, productType, productId,
          null, null, null, null, null, Boolean.TRUE, isRich );
      //Need to creat a record in hashmap. So that for a product even if descriptor was not found, we know
      //that We have gone to the backend.
      com.sap.custdev.projects.fbs.slc.kbo.ProductKbInfo kbInfo = new com.sap.custdev.projects.fbs.slc.kbo.ProductKbInfo(productId, productType);
      kbInfo.setCheckedDB(true);

      if( kbDescSeq != null && kbDescSeq.length() > 0 )
      {
        kbInfo.setHasOwnKb( true );
        setKbInUseGlobal( productId, productType, kbInfo );
        //Cache all the descriptors in the seq and map them to their products
        pushKbDescSeqInCache(  kbDescSeq, true );
      }
      else
      {
        kbInfo.setHasOwnKb( false );
        setKbInUseGlobal( productId, productType, kbInfo );
      }
    }

    //Get the latest descriptor from the available descriptors
    if( null != kbDescSeq && kbDescSeq.length()>0 )
    {
      // With no date, the first descriptor whose from-date is not after today is chosen. The
      // result therefore depends on the sequence's iteration order. If every descriptor starts in
      // the future, latestDesc stays null.
      if( DataUtil.isNullorEmpty( kbDate ) )
      {
        kb_descriptor latestDescByDate = null;
        SAPDate todaysDate = SAPDate.today();

        Enumeration matchedDesc = kbDescSeq.elements();
        while( matchedDesc.hasMoreElements() )
        {
          latestDescByDate = ( kb_descriptor )matchedDesc.nextElement();
          if( latestDescByDate.kb_from_date().after( todaysDate ) )
          {
            continue;
          }
          else
          {
            latestDesc = latestDescByDate;
            break;
          }
        }
      }
      else
      {
          // Casts to kb_descriptor_seq_imp, so the finder must return that implementation.
          latestDesc = getLatestKbEffOnDate( (kb_descriptor_seq_imp) kbDescSeq, kbDate );
      }
    }//end of if not null check

    if( null != latestDesc )
    {
      if( logging.beDebug() )
      {
        logging.debugT( "KB Header found in the Database");
      }
    }

    return latestDesc;
  }

  /**
   * To cache the descriptors
   * @param kbDescSeq
   */
  private static void pushKbDescSeqInCache( kb_descriptor_seq kbDescSeq, boolean mapLatestforProduct )
  {
    // Null and empty sequences are ignored. The cast means only kb_descriptor_seq_imp instances
    // are accepted.
    if( kbDescSeq != null && !( (kb_descriptor_seq_imp)kbDescSeq ).isEmpty() )
    {
      Enumeration kbs_enum = kbDescSeq.elements();

      while( kbs_enum.hasMoreElements() )
      {
        kb_descriptor desc = (kb_descriptor)kbs_enum.nextElement();
        //Cache the descriptor in the application cache
        push_kb_desc( desc, mapLatestforProduct );
      }

    }//end of cache sequence is not null and is not empty check
  }

  /**
   * Finds the kb descriptor from the input cache sequence which corresponds to the input parameters
   *
   * @param kbId
   * @param kbName - kb name
   * @param kbVersion - kb version
   * @param cache_seq - contains KB descriptors, can either be from Session cache or JCS cache
   * @return kb descriptor which is found in the cache, else null;
   */
  private static kb_descriptor findKB_Descriptor_From_cache_seq(  Integer kbId,String kbLogsys,
                                                                  String kbName,
                                                                  String kbVersion,
                                                                  SAPDate kbDate,
                                                                  String kbProfileName,
                                                                  String kbBuild,
                                                                  String productId,
                                                                  String productType,
                                                                  kb_descriptor_seq_imp cache_seq )
  {
    //We need to create 2 seq, one containing matched descriptors based on passed parameters
    //and then second containing descriptors filtered from the first seq
    kb_descriptor_seq_imp kbmatchedseq  = new  kb_descriptor_seq_imp( kb_descriptor_seq_imp.C_KB_BUILD_SORT );
    // Both sequences use build sort, so iteration order, and with it which descriptor a "first
    // match" loop picks, follows the build ordering of kb_descriptor_seq_imp.
    kb_descriptor_seq_imp kbmatchedseqFiltered = new  kb_descriptor_seq_imp( kb_descriptor_seq_imp.C_KB_BUILD_SORT );

    kb_descriptor latest_kb_desc = null;

    Enumeration kbs_enum = null;

    // Holds the sequence's monitor for the whole match. push_kb_desc locks the same object from
    // getDescriptorCache, so searches never interleave with adds or removes on the application
    // cache.
    synchronized( cache_seq )
    {
      kbs_enum = cache_seq.elements();

      // The criteria form one else-if chain, so exactly one criterion is used, in this priority:
      // KB id, name plus version, name only, logsys plus product, product only. kbmatchedseq is
      // always empty when the later branches are reached, because it was just created.
      if ( kbId != null && kbId.intValue() != 0) // Match the descriptors by KB id
      {
        if( !DataUtil.isNullorEmpty( kbs_enum ) )
        {
          kbs_enum = cache_seq.elements();
          while ( kbs_enum.hasMoreElements() )
          {
            kb_descriptor desc = (kb_descriptor)kbs_enum.nextElement();
            // desc.kb_id() must not be null here, or equals throws.
            if(desc.kb_id().equals( kbId ) )
              kbmatchedseq.add(desc);
          }
        }
      }

      else if( ( kbmatchedseq.length() == 0 )
          && !DataUtil.isNullorEmpty( kbName ) && !DataUtil.isNullorEmpty( kbVersion ) )
      {
        if( !DataUtil.isNullorEmpty( kbs_enum ) )
        {
          kbs_enum = cache_seq.elements();
          while( kbs_enum.hasMoreElements() )
          {
            kb_descriptor desc = (kb_descriptor)kbs_enum.nextElement();
            //First check the logical system as it is specific for KB
            //This is to find the exact match
            if( kbLogsys != null )
            {
              // With a logical system given, only descriptors from that system count. Without one,
              // any system matches.
              if( desc.kb_logsys().equals( kbLogsys )
                  && desc.kb_name().equals( kbName ) && desc.kb_version().equals( kbVersion ) )
              {
                //Form a new seq of descriptor matching the Log system.
                //The descriptors would be more than one if different profiles were there for same log Sys.
                kbmatchedseq.add( desc );
              }
            }
            else if( desc.kb_name().equals( kbName ) && desc.kb_version().equals( kbVersion ) )
            {
              //Form a new seq of descriptor matching the Log system.
              //The descriptors would be more than one if different profiles were there for same log Sys.
              kbmatchedseq.add( desc );
            }
          }
        }
      }

      //Match the descriptors by KB name only
      else if( ( kbmatchedseq.length() == 0 )
          && !DataUtil.isNullorEmpty( kbName ) )
      {
        if( !DataUtil.isNullorEmpty( kbs_enum ) )
        {
          kbs_enum = cache_seq.elements();
          while( kbs_enum.hasMoreElements() )
          {
            kb_descriptor desc = (kb_descriptor)kbs_enum.nextElement();
            //First check the logical system as it is specific for KB
            //This is to find the exact match
            if( kbLogsys != null )
            {
              // Same logsys rule as the name-plus-version branch, but any version of the named KB
              // is accepted.
              if( desc.kb_logsys().equals( kbLogsys ) && desc.kb_name().equals( kbName ) )
              {
                //Form a new seq of descriptor matching the Log system.
                //The descriptors would be more than one if different profiles were there for same log Sys.
                kbmatchedseq.add( desc );
              }
            }
            else if( desc.kb_name().equals( kbName ) )
            {
              //Form a new seq of descriptor matching the Log system.
              //The descriptors would be more than one if different profiles were there for same log Sys.
              kbmatchedseq.add( desc );
            }
          }
        }
      }
      else if( ( kbmatchedseq.length() == 0 )
          && !DataUtil.isNullorEmpty( kbLogsys ) && !DataUtil.isNullorEmpty( productId )
          && !DataUtil.isNullorEmpty( productType ) )//if descriptors could not be found in the cache sequence
      {
        if( !DataUtil.isNullorEmpty( kbs_enum ) )
        {
          kbs_enum = cache_seq.elements();
          while( kbs_enum.hasMoreElements() )
          {
            kb_descriptor desc = (kb_descriptor)kbs_enum.nextElement();
            //All the mappings are based on the logical system name
            //So check the profiles if the logical system name matches
            if( desc.kb_logsys().equals( kbLogsys ) )
            {
              // desc_prof is dereferenced without a null check in this branch, unlike the
              // product-only branch below.
              String[] desc_prof = desc.kb_profiles( productId, productType );
              //If descriptor contain profiles for the product then retrieve
              int arrSize = desc_prof.length;
              if( arrSize > 0 )
              {
                //Form a new sequence containing matched descriptors
                for( int i = 0; i < arrSize; i++ )
                {
                  // The descriptor is added once per matching profile. For example, a descriptor
                  // with 2 profiles for the product is added twice; how the sequence treats
                  // repeats is up to kb_descriptor_seq_imp.
                  kbmatchedseq.add( desc );
                }
              }
            }
          }
        }
      }

      //Now If SourceProdId/ProductCategory is available, filter the descriptor based
      //on this information
      else if( ( kbmatchedseq.length() == 0 )
          && !DataUtil.isNullorEmpty( productId )
          && !DataUtil.isNullorEmpty( productType ) )//if descriptors could not be found in the cache sequence
      {
        if( !DataUtil.isNullorEmpty( kbs_enum ) )
        {
          kbs_enum = cache_seq.elements();
          while( kbs_enum.hasMoreElements() )
          {
            kb_descriptor desc = (kb_descriptor)kbs_enum.nextElement();
            //All the mappings are based on the source ID/Product Category
            //So check the profiles for the product
            String[] desc_prof = desc.kb_profiles( productId, productType );
            if( null != desc_prof )
            {
              //If descriptor contain profiles for the product then retrieve
              int arrSize = desc_prof.length;
              if(arrSize > 0)
              {
                //Form a new sequence containing matched descriptors
                for( int i = 0; i < arrSize; i++ )
                {
                  kbmatchedseq.add( desc );
                }
              }
            }

          }
        }
      }

      // The filters below narrow kbmatchedseq step by step, in the order build, then profile, then
      // date. A filter that matches nothing leaves the sequence unchanged rather than emptying it.
      if( kbmatchedseq.length() > 0 )//if matched descriptors found
      {
        //Check if build no is provided. Out of matched descriptors return the descriptor with the
        //corresponding build no.
        if( !DataUtil.isNullorEmpty( kbBuild ) )
        {
          kb_descriptor cur_desc = null;
          String build = null;
          //boolean to check if descriptor found with given build no
          boolean isBuildNoMatched = false;
          Enumeration matchedDesc = kbmatchedseq.elements();
          while( matchedDesc.hasMoreElements() )
          {
            cur_desc = (kb_descriptor)matchedDesc.nextElement();
            // The build is compared as text. For example, kbBuild "12" matches build 12, but
            // "12.0" does not. Only the first matching descriptor is kept.
            build = cur_desc.kb_build().toString();
            if( build.equals( kbBuild ) )
            {
              isBuildNoMatched = true;
              break;
            }
          }

          //If descriptor with given build was found the add it to the seq
          if( isBuildNoMatched )
          {
            kbmatchedseqFiltered.add( cur_desc );
          }
        }

        //Match the filtered seq with the matched seq and then reassign the filtered seq to matched seq
        if( !DataUtil.isNullorEmpty( kbmatchedseqFiltered ) && kbmatchedseqFiltered.length() > 0 )
        {
          // Keeps only the descriptors also present in the filtered sequence, then clears the
          // filter so the next step starts empty.
          kbmatchedseq.retainAll( kbmatchedseqFiltered );
          kbmatchedseqFiltered.clear();
        }

        // Check if profile name is provided. Out of matched descriptors return the descriptor with the
        // corresponding profile.
        if ( !DataUtil.isNullorEmpty( kbProfileName ) )
        {
          kb_descriptor cur_desc = null;
          Enumeration matchedDesc = kbmatchedseq.elements();
          while ( matchedDesc.hasMoreElements() )
          {
            cur_desc = (kb_descriptor)matchedDesc.nextElement();
            // Any one of the descriptor's profile names equal to kbProfileName is enough; each
            // descriptor is added at most once.
            String[] profNames = cur_desc.kb_profiles();

            if ( !DataUtil.isNullorEmpty( profNames ) )
            {
              for ( int i = 0; i < profNames.length; i++ )
              {
                if ( profNames[i].equals( kbProfileName ) )
                {
                  kbmatchedseqFiltered.add( cur_desc );
                  break;
                }
              }
            }
          }
        }

        //Match the filtered seq with the matched seq and then reassign the filtered seq to matched seq
        if( !DataUtil.isNullorEmpty( kbmatchedseqFiltered ) && kbmatchedseqFiltered.length() > 0 )
        {
          kbmatchedseq.retainAll( kbmatchedseqFiltered );
          kbmatchedseqFiltered.clear();
        }


        // Now if KB_Date and version is provide the we need to try to find first using a combination
        // of version and date, this is to handle a real life scenario where hot fix KB's are from same date as registered KB
        boolean isKbFound = false;
        // Version plus date is tried before date alone. This keeps a registered KB and a hot-fix
        // KB with the same from-date apart by version. The first descriptor with from-date on or
        // before kbDate wins.
        if ( !DataUtil.isNullorEmpty( kbmatchedseq )
            && ( !DataUtil.isNullorEmpty( kbDate ) )
            && ( !DataUtil.isNullorEmpty( kbVersion ) ) )
        {
          kb_descriptor cur_desc = null;
          boolean flag = false;
          Enumeration matchedDesc = kbmatchedseq.elements();
          while ( matchedDesc.hasMoreElements() )
          {
            cur_desc = (kb_descriptor)matchedDesc.nextElement();

            if ( cur_desc.kb_from_date().beforeEquals( kbDate )
                && cur_desc.kb_version().equals( kbVersion ) )
            {
              latest_kb_desc = cur_desc;
              kbmatchedseqFiltered.add( cur_desc );
              flag = true;
              isKbFound = true;
              break;
            }
          }
        }

        // Otherwise, if kbDate is provided, match just based on kb_date
        if ( !DataUtil.isNullorEmpty( kbmatchedseq )
            && ( !DataUtil.isNullorEmpty( kbDate ) ) && DataUtil.isNullorEmpty( latest_kb_desc ) )
        {
          kb_descriptor cur_desc = null;
          boolean flag = false;
          Enumeration matchedDesc = kbmatchedseq.elements();
          while ( matchedDesc.hasMoreElements() )
          {
            cur_desc = (kb_descriptor)matchedDesc.nextElement();

            if ( cur_desc.kb_from_date().beforeEquals( kbDate ) )
            {
              latest_kb_desc = cur_desc;
              kbmatchedseqFiltered.add( cur_desc );
              flag = true;
              isKbFound = true;
              break;
            }
          }
        }

        //Match the filtered seq with the matched seq and then reassign the filtered seq to matched seq
        if( !DataUtil.isNullorEmpty( kbmatchedseqFiltered ) && kbmatchedseqFiltered.length() > 0 )
        {
          kbmatchedseq.retainAll( kbmatchedseqFiltered );
          kbmatchedseqFiltered.clear();
        }

        // Now if multiple desc available and no KB date is given, pick
        // the first one that is already effective today
        if( ( !DataUtil.isNullorEmpty( kbmatchedseq ) && ( !kbmatchedseq.isEmpty() ) )
            && ( DataUtil.isNullorEmpty( latest_kb_desc ) && !isKbFound  )
            && DataUtil.isNullorEmpty( kbDate ) )
        {
          kb_descriptor latestDescByDate = null;
          SAPDate todaysDate = SAPDate.today();

          Enumeration matchedDesc = kbmatchedseq.elements();
          while( matchedDesc.hasMoreElements() )
          {
            latestDescByDate = ( kb_descriptor )matchedDesc.nextElement();
            if( latestDescByDate.kb_from_date().after( todaysDate ) )
            {
              continue;
            }
            else
            {
              latest_kb_desc = latestDescByDate;
              break;
            }
          }
        }
        else
        {
          logging.debugT( "No KB found");
        }
      }//end of matched descriptors found check.
    }//end of synchronized block


    // The entering and exiting names refer to the public lookup, so log traces show this helper
    // under that name.
    logging.exiting("get_kb_Desc_from_cache(...)");
    return latest_kb_desc;

  }

  /**
   * Caches the descriptor, replacing a cached descriptor of the same KB name and version with a different build
   * @param desc
   */
  public static void push_kb_desc( kb_descriptor desc , boolean updateProductKBLatest)
  {

    if( null != desc )
    {
      {
        logging.entering("push_kb_desc(kb_descriptor)");

        kb_descriptor_seq_imp cache_seq = getDescriptorCache();
        String version = null;
        String name = null;
        int buildNumber;

        synchronized( cache_seq )
        {
          Enumeration descriptors = cache_seq.elements();

          while( descriptors.hasMoreElements() )
          {
            kb_descriptor cacheDesc = (kb_descriptor)descriptors.nextElement();
            version = cacheDesc.kb_version();
            name = cacheDesc.kb_name();
            buildNumber = cacheDesc.kb_build();

            // Descriptors with a null name or version never replace anything; they are simply
            // added.
            if( desc.kb_name() != null && desc.kb_version() != null
                && desc.kb_name().equals( name ) && desc.kb_version().equals( version ) )
            {
              // kb_build() of the incoming descriptor is unboxed, so a null build throws here.
              if( buildNumber != desc.kb_build().intValue() )
              {
                cache_seq.remove( cacheDesc );
                break;
              }
            }
          }


          cache_seq.add( desc );
        }

         //Update product KB latest now with descriptor incase if it is new KB and not null
        //Only incase if descriptor was retrieved from database
        if( updateProductKBLatest )
        {
          vector kbProfiles = desc.getKBProfiles();
          //If profiles is available
          if( kbProfiles != null )
          {
            int length = kbProfiles.length();
            new ArrayList<>();
            com.sap.custdev.projects.fbs.slc.kbo.ProductKbInfo kbInfo = null;
            kb_descriptor cacheDesc = null;
            vector cacheKBProfile = null;

            String productName = null;
            String productType = null;
            kb_descriptor_imp.kbrtx_profile profile = null;

            for( int i = 0; i < length; i++ )
            {
              profile = (kb_descriptor_imp.kbrtx_profile)kbProfiles.elementAt( i );
              productName = profile.object.name;
              productType = profile.object.type;

              kbInfo = new com.sap.custdev.projects.fbs.slc.kbo.ProductKbInfo( productName, productType );
              kbInfo.setHasOwnKb( true );
              //By default set the current descriptor as NEW/UPDATED.
              //We may find something latest in the cache
              kbInfo.setDescriptor( desc );

              //Now we need to check if something newer exist in the "kb_descriptor_seq_imp cache_seq"
              Enumeration cacheDescriptors = cache_seq.elements();

              //We now have to run thru the cache "cache_seq" and check if something latest exist
              //as the input "desc" is not latest
              while( cacheDescriptors != null && cacheDescriptors.hasMoreElements())
              {
                cacheDesc = ( kb_descriptor )cacheDescriptors.nextElement();
                //Found the KB, now see if it has same profile
                version = cacheDesc.kb_version();
                name = cacheDesc.kb_name();
                cacheKBProfile = cacheDesc.getKBProfiles();

                if( cacheKBProfile != null && cacheKBProfile.length() > 0 )
                {
                  // Only the first profile of each cached descriptor is compared. The first cached
                  // descriptor whose first profile matches the product replaces desc as the mapped
                  // descriptor, and desc itself is now in cache_seq too.
                  profile = (kb_descriptor_imp.kbrtx_profile)cacheKBProfile.elementAt( 0 );

                  //Now compare the Product wuth this KB and choose the correct one
                  if( productName.equals( profile.object.name ) && productType.equals( profile.object.type ) )
                  {
                    //Match Found
                    kbInfo.setDescriptor( cacheDesc );
                    break;
                  }
                }
              }


              //Now put the descriptor after checking for cache
              synchronized ( productKBLatest )
              {
                // This key is not interned, unlike setKbInUseGlobal. HashMap compares keys with
                // equals, so lookups behave the same either way.
                productKBLatest.put( productName + productType, kbInfo  );
              }

            }

          }
        }

        // Called with a null desc, the method does nothing, not even logging.
        logging.debugT("successfully cached KB" + desc.kb_cache_key() );

        logging.exiting("push_kb_desc(kb_descriptor)");
      }
    }

  }



  /**
   * To get all the KB descriptors available for a given data source.
   * @param dataSourceName - name of the data source
   * @param sessionID - session ID
   * @return seq of KB descriptors
   */
  public static kb_descriptor_seq initSessionCache( String sessionID, String dataSourceName )
  {
    // Despite the name, this never writes sessionCache. It only fills the JCS cache, and only on
    // the first call while that cache is unloaded. Once loaded, it returns null.
    if( logging.beDebug() )
    {
      logging.debugT( "Start session cache initialization for session id: "+ sessionID +
      " and data source: "+ dataSourceName);
    }

    kb_descriptor_seq kbDescriptors = null;

    //if JCS Cache has NOT been initialized
    if( !JCSCacheUtil.isDescCacheLoaded() )
    {
      //Get all the Knowledge Bases from the data source
      DataBase dbObj = DataBase.getDataBase();
      kbDescriptors = dbObj.findKnowledgeBases( dataSourceName );

      // An empty or null result from the data source leaves the JCS cache unloaded, so the next
      // call queries the data source again.
      if( kbDescriptors != null && kbDescriptors.length()>0 )
      {
        //Load the retrieved descriptors into JCS Cache
        JCSCacheUtil.loadDescSeqToCache( kbDescriptors );
      }
    }

    if( logging.beDebug() )
    {
      logging.debugT( "Finished session cache initialization for session id: "+ sessionID +
      " and data source: "+ dataSourceName);
    }
    return kbDescriptors;
  }

  /**
   * To delete a session cache for an input session ID
   * @param sessionID
   * @return true if the deletion is successful
   * @return false if no session cache was found for the given session id
   */
  public static boolean deleteSessionCache( String sessionID )
  {
    // Returns false for an unknown session without touching anything. Otherwise every KB of the
    // session is evicted from the database layer before the session entry is dropped.
    if( sessionCache != null && sessionCache.get( sessionID ) != null )
    {
      if( logging.beDebug() )
      {
       logging.debugT( "Start deletion of the session cache: "+ sessionID);
      }

      kb_descriptor_seq kbDescriptors = (kb_descriptor_seq)sessionCache.get( sessionID );
      Enumeration e = kbDescriptors.elements();
      kb_descriptor current_descriptor;

      while( e.hasMoreElements())
      {
        current_descriptor = ( kb_descriptor ) e.nextElement();

        //Delete KB from the cache
        DataBase.getDataBase().removeKnowledgeBasesFromCache( current_descriptor );
      }

      //Remove the descriptors from the session cache
      sessionCache.remove( sessionID );

      if( logging.beDebug() )
      {
       logging.debugT( "Finished deleting the session cache: "+ sessionID);
      }
      return true;
    }
    return false;
  }


  /**
   * Get all the descriptors associated with the given session ID
   * @param sessionID
   * @return
   */
  public static kb_descriptor_seq getAllDescriptorsFromSessionCache( String sessionID )
  {
    if( sessionCache != null && sessionCache.get( sessionID )!=null )
    {
      if( logging.beDebug() )
      {
       logging.debugT( "Start deletion of the session cache: "+ sessionID);
      }
      // A session entry takes precedence over the JCS cache. Null means neither exists.
      return (kb_descriptor_seq)sessionCache.get( sessionID );
    }
    else
    {
      if( JCSCacheUtil.isDescCacheLoaded() )
      {
        return JCSCacheUtil.getDescriptorSeqFromCache();
      }
    }
    return null;
  }

  /**
   * Method returns the KB descriptor cache for the CRM runtime
   * @return kb descriptor cache
   */
  private static kb_descriptor_seq_imp getDescriptorCache()
  {
    // Shared by every lookup and push. The sequence lives under the key "KB_DESC" in the region
    // and is created empty with build sort on first use. A missing factory, region or facade
    // throws KBException rather than returning null.
    kb_descriptor_seq_imp cache_seq = null;
    CacheFacade facade;
    CacheRegionFactory regionFactory = CacheRegionFactory.getInstance();

    if( DataUtil.isNullorEmpty( regionFactory ) )
    {
      logging.errorT( "No Region Factory exists");
      throw new KBException("Error accessing CacheRegionFactory.");
    }
    else
    {
      CacheRegion region = regionFactory.getCacheRegion( C_KNOWLEDGEBASE_DESCRIPTORS );//get cache region

      if( DataUtil.isNullorEmpty( region ) )
      {
        logging.errorT( "No KB Regions exists");
        throw new KBException("No KB Regions exists "+ C_KNOWLEDGEBASE_DESCRIPTORS);
      }

      else
      {
        facade = region.getCacheFacade();

        if( facade == null )
        {
          logging.errorT( "No cache region: "+ C_KNOWLEDGEBASE_DESCRIPTORS+ " available");
          throw new KBException("No cache region: "+ C_KNOWLEDGEBASE_DESCRIPTORS+ " available");
        }

        { //Now get the cache sequence from the cache region
          cache_seq = (kb_descriptor_seq_imp)facade.get( "KB_DESC" );

          if( cache_seq == null )
          {
            cache_seq = new kb_descriptor_seq_imp( kb_descriptor_seq_imp.C_KB_BUILD_SORT );

            try
            {
              // If the put fails, the new sequence is still returned. Descriptors pushed into it
              // then do not end up in the region, and the next call creates a fresh empty one.
              facade.put( "KB_DESC", cache_seq );//store input value in the cache region
            }
            catch(CacheException e)
            {
              new KBException("Error accessing Cache Region "+ C_KNOWLEDGEBASE_DESCRIPTORS );
            }
          }
        }
      }
    }
    return cache_seq;
  }


  /**
   * To get information of KB currently in use for a given Product and category
   * @param productName
   * @param productType
   * @return kbInUse
   */
  public static com.sap.custdev.projects.fbs.slc.kbo.ProductKbInfo getLatestKbInUse( String productName, String productType )
  {
    com.sap.custdev.projects.fbs.slc.kbo.ProductKbInfo kbInuse = null;

    if( productKBLatest == null )
    {
      return null;
    }

    // Returns null for a null or empty product name or type, and for products never looked up in
    // the database.
    if( !DataUtil.isNullorEmpty( productName ) && !DataUtil.isNullorEmpty( productType ) )
    {
      synchronized ( productKBLatest )
      {
        // Keys are the plain concatenation of name and type. For example, "P100" with "MAT" gives
        // "P100MAT", so ("AB","C") and ("A","BC") share one entry.
        kbInuse = productKBLatest.get( productName + productType );
      }
    }

    return kbInuse;
  }

  /**
   * Find Latest KB which is effective on Date
   *
   * @param descSeq - Cache sequence
   * @param effectiveDate - Date on which we need to check
   * @return matched descriptor, otherwise null
   */
  public static kb_descriptor getLatestKbEffOnDate( kb_descriptor_seq_imp descSeq, SAPDate effectiveDate )
  {
    if( !DataUtil.isNullorEmpty( descSeq ) && !descSeq.isEmpty()
        && !DataUtil.isNullorEmpty( effectiveDate ) )
    {
      kb_descriptor curDesc = null;

      Enumeration matchedDesc = descSeq.elements();

      // Returns the first descriptor whose from-date is on or before effectiveDate, in the
      // sequence's order. Null inputs or an empty sequence give null.
      while( matchedDesc.hasMoreElements() )
      {
        curDesc = (kb_descriptor)matchedDesc.nextElement();

        //If date is before
        if( curDesc.kb_from_date().beforeEquals( effectiveDate ) )
        {
          return curDesc;
        }
      }
    }

    return null;
  }




  /**
   * Same lookup as getLatestKbInUse, but an empty string name or type is looked up rather than
   * rejected.
   */
  public static ProductKbInfo getKbHeaderInfo( String productName, String productType )
  {

    com.sap.custdev.projects.fbs.slc.kbo.ProductKbInfo kbHdrInfo = null;

    if( productKBLatest == null )
    {
      return null;
    }

    if( null != productName && null != productType )
    {
      synchronized ( productKBLatest )
      {
        kbHdrInfo = productKBLatest.get( productName + productType );
      }
    }

    return kbHdrInfo;
  }

  /**
   * Null name or type is ignored silently. An existing entry for the same concatenated key is
   * replaced.
   */
  public static void setKbInUseGlobal( String productName, String productType,
                                            com.sap.custdev.projects.fbs.slc.kbo.ProductKbInfo kbInfo )
  {
    if( null != productName && null != productType )
    {
      synchronized ( productKBLatest )
      {
        productKBLatest.put( ( productName + productType ).intern(), kbInfo  );
      }
    }
  }

  /**
   * Get Descriptor from cache or from database.
   *
   * @param kbName
   * @param kbBuild
   * @param kbVersion
   * @return
   */
  public static kb_descriptor get_package_kb_Desc_from_cache( String kbName, String kbVersion,
                                                              String kbBuild )
  {
    logging.entering("get_package_kb_Desc_from_cache(...)");
    kb_descriptor_seq_imp cache_seq = null;

    if( logging.beDebug() )
    {
      logging.debugT( "Start  Kb descriptor lookup operation");
    }

    kb_descriptor latestDesc = null;
    //Get the cache sequence from the cache region
    cache_seq = getDescriptorCache();

    // The incoming build drops everything from the first dot. For example, "12.0" becomes "12", so
    // it can be compared with the integer kb_build(). A non-numeric build makes Integer.valueOf
    // throw NumberFormatException.
    if( !DataUtil.isNullorEmpty( kbBuild ) )
    {
      //Need to Remove .0 on incoming Build.
      if( kbBuild.indexOf( "." ) != -1 )
        kbBuild = kbBuild.substring( 0, kbBuild.indexOf( "." ) );
    }

    if( cache_seq != null )
    {
      synchronized ( cache_seq )
      {
        Enumeration kbs_enum = cache_seq.elements();
        if( !DataUtil.isNullorEmpty( kbs_enum ) )
        {
          kb_descriptor currDesc = null;
          while( kbs_enum.hasMoreElements() )
          {
            currDesc = (kb_descriptor)kbs_enum.nextElement();
            if( currDesc != null )
            {
              // All three of name, version and build must be given and match; any missing one
              // means no cache hit.
              if( !DataUtil.isNullorEmpty( kbName ) && kbName.equals( currDesc.kb_name() ) )
              {
                if( !DataUtil.isNullorEmpty( kbVersion ) && kbVersion.equals( currDesc.kb_version() ) )
                {
                  if( !DataUtil.isNullorEmpty( kbBuild )
                      && ( Integer.valueOf( kbBuild ).equals( currDesc.kb_build() ) ) )
                    {
                      latestDesc = currDesc;
                      break;
                    }
                }
              }
            }
          }
        }
      }
    }
    if( latestDesc == null )
    {
      // The database lookup ignores the build and may return a different version after its
      // name-only fallback. The check below rejects any result that differs from a supplied name,
      // version or build.
      latestDesc = getLatestkbDescFromDatabase( null, null, kbName, kbVersion, null, null,
      kbBuild, null, null );

      if( latestDesc != null
          && ( ( !DataUtil.isNullorEmpty( kbName ) && !kbName.equals( latestDesc.kb_name() ) )
              || ( !DataUtil.isNullorEmpty( kbVersion ) && !kbVersion.equals( latestDesc.kb_version() ) )
              || ( !DataUtil.isNullorEmpty( kbBuild ) && !Integer.valueOf( kbBuild ).equals( latestDesc.kb_build() ) ) ) )
              {
                latestDesc = null;
              }
    }

    return latestDesc;
  }



  /**
   * get the cache facade
   *
   */
  private static CacheFacade getDescriptorFacade()
  {
    // Same checks as getDescriptorCache, without reading or creating the sequence.
    CacheFacade facade;
    CacheRegionFactory regionFactory = CacheRegionFactory.getInstance();

    if( DataUtil.isNullorEmpty( regionFactory ) )
    {
      logging.errorT( "No Region Factory exists");
      throw new KBException("Error accessing CacheRegionFactory.");
    }
    else
    {
      CacheRegion region = regionFactory.getCacheRegion( C_KNOWLEDGEBASE_DESCRIPTORS );//get cache region

      if( DataUtil.isNullorEmpty( region ) )
      {
        logging.errorT( "No KB Regions exists");
        throw new KBException("No KB Regions exists "+ C_KNOWLEDGEBASE_DESCRIPTORS);
      }
      else
      {

        facade = region.getCacheFacade();

        if( facade == null )
        {
          logging.errorT( "No cache region: "+ C_KNOWLEDGEBASE_DESCRIPTORS+ " available");
          throw new KBException("No cache region: "+ C_KNOWLEDGEBASE_DESCRIPTORS+ " available");
        }
      }
    }

    return facade;
  }

  /**
   * Method returns the kb descriptor associated with the kb
   * @param kb
   * @return
   */

  //here we simply iterate over our cache
  public static kb_descriptor getDescriptorForKB( KnowledgeBase kb )
  {
    // This iterates the application cache without its lock. Matching is by object identity with
    // the associated KB.
    kb_descriptor_seq_imp cache_seq = getDescriptorCache();
    Enumeration kbs_enum = cache_seq.elements();
    kb_descriptor desc = null;

    kbs_enum = cache_seq.elements();
    while( kbs_enum.hasMoreElements() )
    {
        desc = (kb_descriptor)kbs_enum.nextElement();
        if( desc.getAssociatedKB() == kb )
        {
            return desc;
        }
    }

    return null;
  }


  /**
   * Diagnostic dump used by removeFromProductKBLatest. Any exception is logged at debug level, and
   * whatever text was gathered so far is returned.
   */
  public static String printDescInProductKBLatest(){
    StringBuffer descString = new StringBuffer();
    try{
      if( productKBLatest != null )
      {
          Set keySet = productKBLatest.keySet();
          Iterator keysIterator = keySet.iterator();
          String key;
          com.sap.custdev.projects.fbs.slc.kbo.ProductKbInfo kbInfo;
          while(keysIterator.hasNext()){
            key = (String)keysIterator.next();
            kbInfo = productKBLatest.get(key);
            kb_descriptor_seq_imp desc_seq = kbInfo.getDescriptors();
            if( desc_seq != null ){
              Enumeration desc_enum = desc_seq.elements();
              while(desc_enum.hasMoreElements()){
                kb_descriptor desc = (kb_descriptor)desc_enum.nextElement();
                if(desc != null)
                  descString.append(desc.toString() + "\n");
              }
            }
          }
      }
    }
    catch(Exception e){
      logging.debugT("Exception while reading data from Hashmap : "+ e.getMessage());
    }
    return descString.toString();
  }

  public static String printDescInCache(){
    StringBuffer descString = new StringBuffer();
    try{
      kb_descriptor_seq_imp desc_seq = getDescriptorCache();
      Enumeration desc_enum = desc_seq.elements();
      while( desc_enum.hasMoreElements() )
        {
          kb_descriptor desc = (kb_descriptor)desc_enum.nextElement();
          if( desc != null )
            descString.append(desc.toString() + "\n");
        }
    }
    catch(Exception e){
      logging.debugT("Exception while reading data from Cache : "+ e.getMessage());
    }

    return descString.toString();
  }


  /**
   * Identity match against the associated KB. The first descriptor found in map iteration order is
   * returned, and exceptions yield null.
   */
  public static kb_descriptor findKBDescInProdKBLatest( KnowledgeBase kb ){
    try{
      if( productKBLatest != null )
      {
          Set keySet = productKBLatest.keySet();
          Iterator keysIterator = keySet.iterator();
          String key;
          com.sap.custdev.projects.fbs.slc.kbo.ProductKbInfo kbInfo;
          while(keysIterator.hasNext()){
            key = (String)keysIterator.next();
            kbInfo = productKBLatest.get(key);
            kb_descriptor_seq_imp desc_seq = kbInfo.getDescriptors();
            if(desc_seq != null){
              Enumeration desc_enum = desc_seq.elements();
              while(desc_enum.hasMoreElements()){
                kb_descriptor desc = (kb_descriptor)desc_enum.nextElement();
                if(desc != null && desc.getAssociatedKB() == kb)
                  return desc;
              }
            }
          }
      }
    }
    catch(Exception e){
      logging.debugT("Exception while finding Kb descriptor from hash map : "+ e.getMessage());
    }
    return null;
  }

  public static void removeFromProductKBLatest(String cache_key){
    try{
      // Both caches are logged before any removal, so the debug trace shows the state that led to
      // the recovery.
      logging.debugT("Recovery mechanism 2 initiated. Logging the Cache values. /n");
      logging.debugT("Printing Suspected descriptors in Product KB Latest /n"+printDescInProductKBLatest());
      logging.debugT("Printing Suspected descriptors in Product Cache /n"+printDescInCache());
      if( productKBLatest != null )
      {
          Set keySet = productKBLatest.keySet();
          Iterator keysIterator = keySet.iterator();
          String key;
          com.sap.custdev.projects.fbs.slc.kbo.ProductKbInfo kbInfo;
          while(keysIterator.hasNext()){
            key = (String)keysIterator.next();
            kbInfo = productKBLatest.get(key);
            kb_descriptor_seq_imp desc_seq = kbInfo.getDescriptors();
            if( desc_seq != null ){
              Enumeration desc_enum = desc_seq.elements();
              while(desc_enum.hasMoreElements()){
                kb_descriptor desc = (kb_descriptor)desc_enum.nextElement();
                // A removed descriptor resets checkedDB, so the product is looked up in the
                // database again.
                if( desc != null && desc.kb_cache_key().equals(cache_key) ){
                    desc_seq.remove(desc);
                    kbInfo.setCheckedDB(false);
                 }
               }
              // A product entry whose sequence becomes empty is dropped from the map through the
              // iterator. Entries with a null sequence are kept.
              if( desc_seq == null || desc_seq.isEmpty() )
                keysIterator.remove();
            }
          }
      }
    }
    catch(Exception e){
      logging.debugT("Exception while trying to remove entry from Product KB Latest HashMap : "+ e.getMessage());
    }
  }

}
