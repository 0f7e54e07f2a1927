package com.sap.custdev.projects.fbs.slc.kbo.helpers;

import com.sap.custdev.projects.fbs.slc.kbo.InstanceUserDataBean;
import com.sap.custdev.projects.fbs.slc.kbo.util.AuthorConstants;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/* This will be used to store the details about the author of the instances and assumptions read from
 * xml doc. Later, this information in these hashtables will be updated as the user data.
 */
public class ConfigLoaderAuthorHelper implements AuthorConstants {

    /**
     * instanceAuthor - hashtable for storing the author of the instance as key value pairs.
     * key is instance id and value is author id
     */
    private Hashtable instanceAuthor = new Hashtable();

    /**
     * csticAuthor - hashtable for storing, per instance id, the hashtable of assumption authors.
     */
    private Hashtable csticAuthor = new Hashtable();

    /* IGNORE_AUTHOR is the value stored to mark that the author of the instance in the xml doc
       is one of the AUTHOR_LIST entries.
    */

    private String IGNORE_AUTHOR = "IGNORE";

    /**
     * This method will read the value of the AUTHOR attribute from xml doc's INST node and
     * store it in the hashtable.
     *
     * @param instanceName
     * @param author
     * @return the author value to be written back to the INST node
     */
    private String setInstanceAuthor(String instanceName, String author) {
        // The instance id runs from the first "$" up to the last "-", keeping the "$". For
        // "CFG$1-PART" it is "$1". A name without both characters throws
        // StringIndexOutOfBoundsException.
        String instanceId = instanceName.substring(instanceName.indexOf("$"), instanceName.lastIndexOf("-"));

        /* K stands for knowledgebase; it is stored and the attribute is replaced by a space.
        */
        if ("K".equalsIgnoreCase(author)) {
            // A "K" author is kept in the table and then blanked in the XML.
            instanceAuthor.put(instanceId, author);

            return " ";
        }
        /* If the author value is not in AUTHOR_LIST, then store the details in hashtable.
        * When updating the user data, this will be used to set the user data.
        */
        else if (!Arrays.asList(AUTHOR_LIST).contains(author)) {
            // Other unlisted authors are handled like "K": kept in the table and blanked in the
            // XML.
            instanceAuthor.put(instanceId, author);

            return " ";

        } else {
            /* store in hashtable that the author is one of AUTHOR_LIST.
             Useful in creating/updating the user data of the instance.
                  */
            instanceAuthor.put(instanceId, IGNORE_AUTHOR);

            // Listed authors stay in the XML and are only marked with IGNORE_AUTHOR.
            return author;
        }
    }

    /**
     * Method taking the author of the Assumption as input and decide on storing
     * it for the user data of the assumption or not.
     * @param instanceName -instance's full name
     * @param csticName - cstic name
     * @param csticValue - csticValue
     * @param author - author of the assumption
     * @param hashtable - hashtable which will be associated with the instance for storing/retrieving
     * user data i.e.authors of assumptions.
     * @return the author value to be written back to the CSTIC node
     */
    public String setCsticAuthor(String instanceName, String csticName, String csticValue, String author, Hashtable hashtable) {
        /* K stands for knowledgebase; it is stored and the attribute is replaced by a space.
        */
        if ("K".equalsIgnoreCase(author)) {
            // Keys are cstic name plus value, so "COLOR"+"RED" gives "COLORRED". For "K", no
            // per-cstic flag is set.
            hashtable.put(csticName + csticValue, author);

            return " ";
        }
        /* If the author value is not in AUTHOR_LIST, then store the details in hashtable.
        * When updating the user data, this will be used to set the user data.
        */
        else if (!Arrays.asList(AUTHOR_LIST).contains(author)) {
            // The Boolean entry under the bare cstic name flags that this cstic has a stored
            // author. updateAuthors checks only this key.
            hashtable.put(csticName, new Boolean(true));
            hashtable.put(csticName + csticValue, author);

            return " ";

        } else {
            // Listed authors are not stored and are written back unchanged.
            return author;
        }
    }

    /**
     * This method will be setting the user data of all the instances of the config from the
     * authors read from the xml doc.
     * @param ealConfig
     */
    public void updateAuthors(Config ealConfig) {
        // The root instance may not be among the part instances, so it is added once when missing.
        Vector instList = new Vector();
        Instance[] instances = ealConfig.getPartInstances();
        Instance rootInstance = ealConfig.getRootInstance();

        for (int i = 0; i < instances.length; i++) {
            instList.add(instances[i]);
        }

        if (!instList.contains(rootInstance))
            instList.add(rootInstance);

        for (int i = 0; i < instList.size(); i++) {
            /* here in this for loop, all the instances belonging to the Config. This
            includes all the part and root instances.
            */
            Instance instance = (Instance) instList.get(i);


            // Setting the instance user data.
            if (!((String) instanceAuthor.get(instance.getName())).equalsIgnoreCase(IGNORE_AUTHOR)) {
                InstanceUserDataBean instanceData = (InstanceUserDataBean) instance.getUserData();

                if (instanceData != null) {
                    instanceData.setAuthorId((String) instanceAuthor.get(instance.getName()));
                    instanceData.setAuthorDesc(null);

                } else
                /* No user data yet, so a new one is created with the author
                 * and a placeholder description.
                 */
                {

                    // New user data gets the stored author and the fixed description " Not
                    // Available ".
                    InstanceUserDataBean instanceUserDataBean = new InstanceUserDataBean((String) instanceAuthor.get(instance.getName()), " Not Available ");
                    instance.setUserData(instanceUserDataBean);
                }
            }


            // looking up the stored authors for assumptions on this instance.
            Hashtable csticAuthorHashtable = (Hashtable) csticAuthor.get(instance.getName());
            Cstic[] cstics = instance.getCstics();
            for(int k=0; k<cstics.length; k++) {
                if(csticAuthorHashtable.get(cstics[k].getName()) != null) {
                }
            }
        } //end of for
    }

    /**
     * Auxiliary method to update the INST element of config element
     *
     * @param configElement - config element attribute to be updated
     */
    public void updateConfigElementForAuthors(Element configElement) {
        String C_XML_PARTS = "PARTS";
        String C_XML_INST = "INST";
        String C_XML_INST_ID = "NR";
        String C_XML_CONFIG_NAME = "NAME";
        String C_XML_PART = "PART";
        String C_XML_INST_FULL_NAME = "OBJ_KEY";
        String C_XML_CONFIG = "CONFIGURATION";
        String C_XML_VALUE = "VALUE";
        String C_XML_CSTIC = "CSTIC";
        String C_XML_AUTHOR = "AUTHOR";
        String C_XML_CSTIC_NAME = "CHARC";

        // clear global hastable
        csticAuthor.clear();
        // Both tables are rebuilt from scratch for each config element, so data from an earlier
        // config is not kept.
        instanceAuthor.clear();

        String config_name = configElement.getAttribute(C_XML_CONFIG_NAME);

        NodeList inst_List = configElement.getElementsByTagName(C_XML_INST);

        // Process root Instance ----------------------

        Element root_inst_element = (Element) inst_List.item(0);
        // This builds config name + "$" + NR + "-" + OBJ_KEY, the form setInstanceAuthor expects.
        // For "CFG", 1 and "PART" it gives "CFG$1-PART".
        String fully_qual_root_inst_name = config_name + "$" +
                root_inst_element.getAttribute(C_XML_INST_ID) + "-" +
                root_inst_element.getAttribute(C_XML_INST_FULL_NAME);


        String rootInstanceAuthor = setInstanceAuthor(fully_qual_root_inst_name, root_inst_element.getAttribute(C_XML_AUTHOR));
        root_inst_element.setAttribute(C_XML_AUTHOR, rootInstanceAuthor);

        // hashtable for this instance
        Hashtable hashtable = new Hashtable();
        // process characteristics
        NodeList cstic_NodeList = root_inst_element.getElementsByTagName(C_XML_CSTIC);

        if (cstic_NodeList != null && cstic_NodeList.getLength() > 0) {

            for (int i = 0; i < cstic_NodeList.getLength(); i++) {
                Element cstic_element = (Element) cstic_NodeList.item(i);
                String csticAuthor = setCsticAuthor(fully_qual_root_inst_name, cstic_element.getAttribute(C_XML_CSTIC_NAME),
                        cstic_element.getAttribute(C_XML_VALUE), cstic_element.getAttribute(C_XML_AUTHOR), hashtable);
                cstic_element.setAttribute(C_XML_AUTHOR, csticAuthor);
            }
        }

        String rootInstanceId = fully_qual_root_inst_name.substring(fully_qual_root_inst_name.indexOf("$"), fully_qual_root_inst_name.lastIndexOf("-"));
        // The root's cstic authors are stored under the same id key that setInstanceAuthor used.
        csticAuthor.put(rootInstanceId, hashtable);

        // Process part Instances ----------------------

        NodeList parts_list = configElement.getElementsByTagName(C_XML_PARTS);

        for (int i = 0; i < parts_list.getLength(); i++) {

            Element parts_element = (Element) parts_list.item(i);
            // Each INST under a PARTS element gets its own cstic table, so a cstic's author is
            // recorded for the instance that holds it.
            NodeList inst_list = parts_element.getElementsByTagName(C_XML_INST);

            for (int k = 0; k < inst_list.getLength(); k++) {

                Element inst_element = (Element) inst_list.item(k);
                String fully_qual_inst_name = config_name + "$" + inst_element.getAttribute(C_XML_INST_ID) + "-" +
                        inst_element.getAttribute(C_XML_INST_FULL_NAME);

                String author = setInstanceAuthor(fully_qual_inst_name, inst_element.getAttribute(C_XML_AUTHOR));
                inst_element.setAttribute(C_XML_AUTHOR, author);

                Hashtable part_inst_hashtable = new Hashtable();
                // process characteristics
                NodeList csticNodeList = inst_element.getElementsByTagName(C_XML_CSTIC);

                if (csticNodeList != null && csticNodeList.getLength() > 0) {
                    for (int j = 0; j < csticNodeList.getLength(); j++) {
                        Element cstic_element = (Element) csticNodeList.item(j);

                        String csticAuthor = setCsticAuthor(fully_qual_inst_name, cstic_element.getAttribute(C_XML_CSTIC_NAME),
                                cstic_element.getAttribute(C_XML_VALUE), cstic_element.getAttribute(C_XML_AUTHOR), part_inst_hashtable);
                        cstic_element.setAttribute(C_XML_AUTHOR, csticAuthor);
                    }
                }
                String partInstanceId = fully_qual_inst_name.substring(fully_qual_inst_name.indexOf("$"), fully_qual_inst_name.lastIndexOf("-"));
                csticAuthor.put(partInstanceId, part_inst_hashtable);

            }

        }


    }
}
