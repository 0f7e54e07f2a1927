package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.customizing.IAttributeMap;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.ITableField;
import com.sap.spe.condmgnt.customizing.bo.Access;
import com.sap.spe.condmgnt.customizing.bo.AccessSequence;
import com.sap.spe.condmgnt.customizing.bo.AttributeMap;
import com.sap.spe.condmgnt.customizing.dao.AccessSequenceDAO;
import com.sap.spe.condmgnt.customizing.to.AccessSequenceTO;
import com.sap.spe.condmgnt.customizing.to.AccessTO;
import com.sap.spe.condmgnt.customizing.to.AttributeMapTO;
import com.sap.vmc.logging.Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The AccessSequenceBuilder provides access sequences and the related attribute maps
 * and access descriptions
 *  
 * @stereotype builder
 */
public class AccessSequenceBuilder extends BuilderAdapter {
    
    private final static Location LOCATION =
        Location.getLocation(AccessSequenceBuilder.class);

    // keys to store entries in cache
    
    protected final static String BUILDER_ID = "AS";
    // data object type at position three in long key
    protected final static String ACCESS_SEQUENCE = "SQ";
    protected final static String DESCRIPTIONS = "DE";

    /**
     * Creates an access sequence or description.
     * @param keyParts key parts: [1] usage, [2] object type,
     *        [3] application, [4] access sequence name / language
     */
    @Override
    public Object create(String[] keyParts) {

        // Index 0 is not read here; it holds the builder id "AS" that the object manager puts
        // first when it creates the key.
        String usage = keyParts[1];
        String objectPart = keyParts[2];
        String application = keyParts[3];
        
        // get DAO for this usage
        DAOManager daoManager = DAOManager.get();
        // The DAO is chosen per usage, so two usages never share data even when application and
        // name are equal.
        AccessSequenceDAO dao = (AccessSequenceDAO)daoManager.getDAO(usage, this);

        Object object = null;
        // Only the "SQ" and "DE" object types are built; any other type yields null, and so does a
        // missing access sequence.
        if (objectPart.equals(ACCESS_SEQUENCE)) {
            object = getAccessSequence(dao, application, usage, keyParts[4]);
        }
        else if (objectPart.equals(DESCRIPTIONS)) {
            // Here keyParts[4] is the language, not a sequence name; the result holds the
            // descriptions of one application in that language.
            object = dao.getDescription(application, usage, keyParts[4]);
            }
        return object;
    }

    /**
     * Gets access sequence
     * @param dao AccessSequenceDAO
     * @param application String
     * @param usage String
     * @param name String
     * @return IAccessSequence
     */
    private AccessSequence getAccessSequence(AccessSequenceDAO dao, String application, String usage, String name)
    {
        AccessSequence accessSequence = null;       
        
        AccessSequenceTO accessSequenceTO = dao.getAccessSequence(application,
                                                                   usage,
                                                                   name);

        if (accessSequenceTO != null)
        {
            // include only access sequences without errors
            
            if (accessSequenceTO.accesses == null || accessSequenceTO.accesses.size() == 0)
            {
                Object[] args = {name,
                                 application,
                                 usage};
                Configuration.CATEGORY.warning(LOCATION, "/SAPCND/DET", 10, args);       
                return null;
            }
            List accesses = new ArrayList(accessSequenceTO.accesses.size());
            
            // This is shared across all exclusive accesses of the sequence, so two exclusive
            // accesses that use different multi-valued document fields reject the whole sequence,
            // not only the later access.
            String nameOfMultiValuedAttribute = null;

            
            // Iterate over accesses and store TOs for further usage
            
            Iterator iter = accessSequenceTO.accesses.iterator();
    
            while (iter.hasNext())
            {
                AccessTO accessTO = (AccessTO)iter.next();
                // An invalid access is dropped and the others are kept, so the built sequence may
                // hold fewer accesses than the TO; only the multi-valued conflict below rejects
                // the whole sequence.
                Access access = getAccess(accessSequenceTO, accessTO);
                if (access != null)
                {
                    if (access.isExclusiveAccess())  
                    {
                        // also check that exclusive accesses contains only one multi-valued field
                        IAttributeMap[] attributeMaps = access.getAttributeMaps();
                        for (int i = 0; i < attributeMaps.length; i++)
                        {
                            if (attributeMaps[i].getDocumentField()     != null &&
                                attributeMaps[i].getDocumentField().isMultiValued())
                            {
                                if (nameOfMultiValuedAttribute == null)
                                    nameOfMultiValuedAttribute = attributeMaps[i].getDocumentField().getName();
                                else
                                {
                                    if (!nameOfMultiValuedAttribute.equals(attributeMaps[i].getDocumentField().getName()))
                                    {
                                        // an exclusive access sequence with reference to an multi-valued field
                                        // is only allowed, if all such references have the same name
                                        Object[] args = {accessSequenceTO.name};
                                        Configuration.CATEGORY.warning(LOCATION, "/SAPCND/DET", 17, args);       
                                        // Returning null here discards accesses already collected;
                                        // nothing partial is cached.
                                        return null;
                                    }
                                }
                            }
                        }
                    }
                    
                    accesses.add(access);
                }
            }

            Access[] accessArray = new Access[accesses.size()];
            accesses.toArray(accessArray);
            // If every access was dropped the sequence is still built, with an empty array.
            accessSequence = new AccessSequence(accessSequenceTO, accessArray);
        }
        
        return accessSequence;
    }
   
    /**
     * Gets the access for the given access TO; returns null if the access is invalid.
     *
     * @param accessSequenceTO AccessSequenceTO
     * @param accessTO AccessTO
     * @return Access
     */
    private Access getAccess(AccessSequenceTO accessSequenceTO, AccessTO accessTO)
    {
        // Both a missing table name and an unknown table log message 3 with the same arguments, so
        // the log does not tell the two cases apart.
        if (accessTO.conditionTable == null)
        {
            // condition table is missing, ignore the whole access
            Object[] args = { new Integer(accessTO.accessNumber),
                              accessSequenceTO.name,
                              accessSequenceTO.application,
                              accessSequenceTO.usage};
            Configuration.CATEGORY.warning(LOCATION, "/SAPCND/DET", 3, args);
            return null;
        }
        ConditionCustomizingEngine customizingEngine = (ConditionCustomizingEngine)ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(accessSequenceTO.usage);   
        IConditionTable conditionTable = customizingEngine.getConditionTableByName(accessSequenceTO.application, accessTO.conditionTable);
        if (conditionTable == null)
        {
            // condition table doesn't exist in the system, ignore the whole access
            Object[] args = { new Integer(accessTO.accessNumber),
                              accessSequenceTO.name,
                              accessSequenceTO.application,
                              accessSequenceTO.usage};
            Configuration.CATEGORY.warning(LOCATION, "/SAPCND/DET", 3, args);
            return null;
        }
        // condition table exists, continue processing
        
        // Map all evaluation priorities from the access fields 
        // to be unique meaning that there are no gaps or duplicates
        mapEvaluationPriority(accessTO);
        
        // Iterate over attribute maps and store TOs for further usage
        List attributeMaps = new ArrayList(accessTO.attributeMaps.size());
        Iterator iter = accessTO.attributeMaps.iterator();
        
        while (iter.hasNext())
        {
            AttributeMapTO attributeMapTO = (AttributeMapTO)iter.next();
            AttributeMap attributeMap = getAttributeMap(accessSequenceTO, accessTO, attributeMapTO);
            if (attributeMap != null)
            // else error was detected and logged
                attributeMaps.add(attributeMap);
        }

        AttributeMap[] attributeMapArray = new AttributeMap[attributeMaps.size()];
        attributeMaps.toArray(attributeMapArray);
        
        // Dropped attribute maps lower the count, so the equality test below also rejects any
        // access in which even one map was dropped.
        if (attributeMapArray.length == 0)
        {
            // all attribute maps are invalid, then also the whole access is invalid
            Object[] args = { new Integer(accessTO.accessNumber),
                              accessSequenceTO.application,
                              accessSequenceTO.usage,
                              accessSequenceTO.name};
            Configuration.CATEGORY.warning(LOCATION, "/SAPCND/DET", 11, args);
            return null;
        }
        // at least one attribute map is OK
        
        if (attributeMapArray.length != conditionTable.getVariableKeys().length + conditionTable.getVariableData().length)
        {
            // number of attribute maps does not match the fields of the condition table
            Object[] args = {accessSequenceTO.application + '/' + accessSequenceTO.usage + '/' + accessSequenceTO.name + '/' + new Integer(accessTO.accessNumber)  ,  
                             accessTO.conditionTable};
            Configuration.CATEGORY.warning(LOCATION, "/SAPCND/DET", 9, args);
            return null;
        }                
                
        return new Access(accessTO, conditionTable, attributeMapArray);
    }
    
    /**
     * Remark evaluation priority has to be unique meaning that there are no gaps or duplicates.
     *      
     * @param accessTO AccessTO
     */
    private void mapEvaluationPriority(AccessTO accessTO)
    {
        // sort all access prios
        SortedMap evaluationPriority = new TreeMap();
        Iterator iter = accessTO.attributeMaps.iterator();
        while (iter.hasNext())
        {
            AttributeMapTO attributeMapTO = (AttributeMapTO)iter.next();
            if (attributeMapTO.accessFieldType == 'A')
            {
                Integer key = new Integer(attributeMapTO.evaluationPriority);
                List samePriority = (List) evaluationPriority.get(key);
                if (samePriority == null)
                {
                    samePriority = new ArrayList();
                    evaluationPriority.put(key, samePriority);
                }
                samePriority.add(attributeMapTO);
            }
        }
        
        // in the whole set only prios with unique values starting from 1 are stored
        int mappedPriority = 1;
        Iterator priorityIter = evaluationPriority.values().iterator();
        while (priorityIter.hasNext())
        {
            Iterator samePriorityIter = ((List) priorityIter.next()).iterator();
            while (samePriorityIter.hasNext())
            {
                AttributeMapTO attributeMapTO = (AttributeMapTO) samePriorityIter.next();
                attributeMapTO.evaluationPriority = mappedPriority++;
            }
        }   
}
    
    /**
     * 
     * If direct value is provided, document field must not be provided.
     *
     * @param accessSequenceTO AccessSequenceTO
     * @param accessTO AccessTO
     * @param attributeMapTO AttributeMapTO
     * @return AttributeMap
     */
    private AttributeMap getAttributeMap(AccessSequenceTO accessSequenceTO, 
                                         AccessTO accessTO, 
                                         AttributeMapTO attributeMapTO)
    {
        if (attributeMapTO.tableField == null)
        {
            // no table field is referenced, ignore attribute map
            Object[] args = {new Integer(accessTO.accessNumber),     
                             accessSequenceTO.application,
                             accessSequenceTO.usage,
                             accessSequenceTO.name};
            Configuration.CATEGORY.warning(LOCATION, "/SAPCND/DET", 7, args);
            return null;
        }
        
        // set up access to metadata        
        ConditionCustomizingEngine customizingEngine = (ConditionCustomizingEngine)ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(accessSequenceTO.usage);   
        // The table is looked up again here; getAccess has already made sure it exists, so the
        // result is not checked for null.
        IConditionTable conditionTable = customizingEngine.getConditionTableByName(accessSequenceTO.application, accessTO.conditionTable);
        
        // Key fields are searched before data fields, so a name found in both resolves to the key
        // field.
        ITableField tableField = conditionTable.getVariableKeyField(attributeMapTO.tableField);
        if (tableField == null)
        {
            tableField =  conditionTable.getVariableDataField(attributeMapTO.tableField);
        }
        if (tableField == null)
        {
            Object[] args = {attributeMapTO.tableField, accessTO.conditionTable, accessSequenceTO.application + '/' + accessSequenceTO.usage + '/' + accessSequenceTO.name + '/' + new Integer(accessTO.accessNumber)};
            Configuration.CATEGORY.warning(LOCATION, "/SAPCND/DET", 5, args);
            return null;
        }
        
        // condition use independent field type
        if (attributeMapTO.accessFieldType == 'B') // use index generation program
            attributeMapTO.accessFieldType = 'b';   // low case indicate condition use independent field type
        else if (attributeMapTO.accessFieldType == 'C') // direct index only
            attributeMapTO.accessFieldType = ' ';   // blank indicates direct index only
            
        IApplicationField documentField = null;
        // An unknown document field rejects the map whatever the field type, even for types that
        // drop the document field later.
        if (attributeMapTO.documentField != null)
        {
            documentField = 
                          customizingEngine.getApplicationField(accessSequenceTO.application, attributeMapTO.documentField);
            if (documentField == null) // referenced document field is unknown
            {                                 
                Object[] args = {attributeMapTO.documentField, accessSequenceTO.application + '/' + accessSequenceTO.usage + '/' + accessSequenceTO.name + '/' + new Integer(accessTO.accessNumber)};
                Configuration.CATEGORY.warning(LOCATION, "/SAPCND/DET", 4, args);
                return null;
            }
        }
        
        switch (attributeMapTO.accessFieldType)
        {
            case ' ':
                // direct value
                if (attributeMapTO.directValue != null)
                {
                    // If direct value is provided, document field must not be provided.
                    documentField = null;
                }
                else // document field
                {
                    if (documentField == null)
                    {
                        // A blank type with neither a direct value nor a document field is allowed
                        // only for data fields; a key field needs one of the two.
                        if (tableField.isPartOfVariableKey())
                        {
                            Object[] args = {new Integer(accessTO.accessNumber),
                                             accessSequenceTO.application,
                                             accessSequenceTO.usage,
                                             accessSequenceTO.name};
                            Configuration.CATEGORY.warning(LOCATION, "/SAPCND/DET", 6, args);
                            return null;
                        }
                    }
                } 
                break;
            case 'A':
                // simple access field
                
                // for access fields the document field reference must exist
                if (documentField == null)
                {                                 
                    Object[] args = {new Integer(accessTO.accessNumber),
                                     accessSequenceTO.application,
                                     accessSequenceTO.usage,
                                     accessSequenceTO.name};
                    Configuration.CATEGORY.warning(LOCATION, "/SAPCND/DET", 6, args);
                    return null;
                }          
                
                break;
            case 'b':
                // condition use independent field type
                // no reference to a document is allowed
                documentField = null;
                break;
                
            default:
            {
                Object[] args = {String.valueOf(attributeMapTO.accessFieldType), 
                                 accessSequenceTO.application + '/' + accessSequenceTO.usage + '/' + accessSequenceTO.name + '/' + new Integer(accessTO.accessNumber)};
                Configuration.CATEGORY.warning(LOCATION, "/SAPCND/DET", 8, args);
                return null;
            }
        }        
        
        // documentField is null for 'b', for a direct value, and for a blank data field without a
        // reference.
        return new AttributeMap(attributeMapTO, tableField, documentField);
    }
}
