package com.sap.sce.kbrt.imp.pms;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.exception.InvalidTaskException;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.configuration.engine_settings;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.hashtable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Merges the node networks of several tasks of one KB into a single control; tasks can be loaded
 * and unloaded incrementally, and the added and deleted node lists tell callers which control
 * entries changed.
 */
public class kbrtc_pms_merged_task extends kbrtc_pms_task {
	
	static final long serialVersionUID = 0L;
	
	private static final ILoggingHandle logging = LoggingServiceFactory
	.getLoggingHandle(kbrtc_pms_merged_task.class.getName());

	/**
	 * used to ensure that representatives for DNNs and SPNs created
	 * during merging of the tasks are only created once.
	 */
	private HashMap<net_and_second_id_key, kbrti_pms_dnn> m_temp_dnn;
	
	private HashMap<net_and_second_id_key, kbrti_pms_spn> m_temp_spn;
	
	/**
	 * here list of all the tasks associated with the KB are stored
	 */
	private ArrayList<kbrti_pms_task> m_all_tasks;
	
	private ArrayList<kbrti_pms_task> m_loaded_tasks;
	
	/**
	 *Store the newly loaded tasks used to decide which task's structure must be
     *copied to the control.
     */
	private ArrayList<kbrti_pms_task> m_newly_loaded_tasks;
	
	private ArrayList<kbrti_pms_task> m_unloaded_tasks;		
	
	private boolean reMatchFacts = true;
	
	private boolean reIndexNodes;	
	
	private List<Integer> deletedDnnIndex;
	
	private List<kbrti_pms_dnn> newlyAddedDnns;
	
	private List<Integer> deletedSpnIndex;
	
	private List<kbrti_pms_spn> newlyAddedSpns;	

	/**
	 * Indices of DNNs removed from the control since the last clearData; it is null until the
	 * first removal.
	 */
	public List<Integer> getDeletedDnnIndex() {
		return deletedDnnIndex;
	}


	public List<kbrti_pms_dnn> getNewlyAddedDnns() {
		return newlyAddedDnns;
	}


	public List<Integer> getDeletedSpnIndex() {
		return deletedSpnIndex;
	}


	public List<kbrti_pms_spn> getNewlyAddedSpns() {
		return newlyAddedSpns;
	}


	/**
	 * indicates whether or not the facts should be rematched against the
	 * control
	 */
	public boolean isMatchFactsRequired(){
		return reMatchFacts;
	}
	
	/**
	 * indicates whether or not node indices in the control must be rebuilt
	 */
	public boolean isReIndexNodesRequired(){
		return reIndexNodes;
	}	
	


	/**
	 * Clears the delta lists of added and deleted nodes, so that the next task change reports only
	 * its own delta.
	 */
	public void clearData(){
		if(null!=deletedDnnIndex){
			deletedDnnIndex.clear();
		}
		if(null!=deletedSpnIndex){
			deletedSpnIndex.clear();
		}
		
		
		if(null!=newlyAddedDnns){
			newlyAddedDnns.clear();
		}
		if(null!=newlyAddedSpns){
			newlyAddedSpns.clear();
		}
	
	}
	
	/**
	 * sets if node indices in the control must be rebuilt
	 */
	public void setReIndexNodes(boolean reIndexNode){
		 this.reIndexNodes=reIndexNode;
	}
	
	/**
	 * sets if facts must be rematched against the control
	 */
	public void setReMatchFacts(boolean reMatchFact){
		 this.reMatchFacts=reMatchFact;
	}	
	
	private kbrti_internal m_kb;
	
	private boolean initial;
	
	public kbrtc_pms_merged_task(kbrti_internal kb) {
		m_kb=kb;
		m_use_indexing_p=engine_settings.isPmsIndexOn();
		//now get the tasks hashtable and get all tasks from it
		Enumeration<kbrti_pms_task> kb_tasks=kb.kb_get_tasks().elements();
		while(kb_tasks.hasMoreElements()){
			if(null==m_all_tasks){
				m_all_tasks = new ArrayList<kbrti_pms_task>();
			}
			m_all_tasks.add(kb_tasks.nextElement());
		}		
		m_temp_dnn = new HashMap< net_and_second_id_key, kbrti_pms_dnn >();
		m_temp_spn = new HashMap< net_and_second_id_key, kbrti_pms_spn >();		
	}
	
	/**
	 * 
	 * @return the list of all tasks
	 */	
	public ArrayList<kbrti_pms_task> kbrt_get_all_tasks(){
		return m_all_tasks;
	}
	
	
	/**
	 * @return the list of all loaded tasks
	 */
	public ArrayList<kbrti_pms_task> kbrt_get_loaded_tasks(){
		return m_loaded_tasks;
	}
	
	/**
     * sets up the tasks that will be newly merged with the control.
     * @param new_loaded_tasks : could be preexisting in which case nothing has to be done
     */
    public void kbrt_set_loaded_tasks( ArrayList<kbrti_pms_task> new_loaded_tasks )
        throws InvalidTaskException {
    	
    	// A null list means no change: nothing is loaded or unloaded and the rematch and reindex
    	// flags are cleared.
    	if(null==new_loaded_tasks){
    		this.reMatchFacts=false;
    		this.reIndexNodes=false;
    		return ;
    	}
    	if( null != m_unloaded_tasks ) {
    		m_unloaded_tasks.clear();
        } else {
        	m_unloaded_tasks = new ArrayList< kbrti_pms_task >();
        }
        /**
         * compares m_loaded_tasks with new tasks and puts the difference in unloaded task
         */
        if(!DataUtil.isNullorEmpty(m_loaded_tasks)) {
        	Iterator< kbrti_pms_task > loaded_tasks = m_loaded_tasks.iterator();
            while( loaded_tasks.hasNext() ) {
                kbrti_pms_task old_task = loaded_tasks.next();                
                //include in unloaded tasks only in case it is a valid task                
                if(!DataUtil.isNullorEmpty(m_all_tasks) && m_all_tasks.contains( old_task ) ) {                    
                    if( null != new_loaded_tasks && !new_loaded_tasks.contains( old_task ) ) {
                        m_unloaded_tasks.add( old_task );
                    }
                }

            }
            Iterator< kbrti_pms_task > unloaded_tasks = m_unloaded_tasks.iterator();
            while( unloaded_tasks.hasNext() ) {
                kbrti_pms_task unloaded_task = unloaded_tasks.next();
                m_loaded_tasks.remove( unloaded_task );
            }
        }//if loaded_tasks != null
        if( null != m_newly_loaded_tasks ) {
        	m_newly_loaded_tasks.clear();
        } else {
        	m_newly_loaded_tasks = new ArrayList< kbrti_pms_task >();
        }
        if( null == m_loaded_tasks )
        	m_loaded_tasks = new ArrayList< kbrti_pms_task >();
        /**
         * compares new_loaded_tasks with the loaded tasks and
         * gets a filtered list of tasks which are valid and to be newly used/loaded
         */
        Iterator< kbrti_pms_task > new_tasks = new_loaded_tasks.iterator();
        while( new_tasks.hasNext() ) {
            kbrti_pms_task new_task = new_tasks.next();
            //a task unknown to the KB is rejected
            if(!DataUtil.isNullorEmpty(m_all_tasks) && !m_all_tasks.contains( new_task ) ) {
                throw new InvalidTaskException( new_task.expl_get_text(),m_kb.expl_get_text() );
            }
            //if a new task is not found in m_loaded, then add it to m_newly loaded task
            if( null != m_loaded_tasks ) {
                if( !m_loaded_tasks.contains( new_task ) ) {
                    m_loaded_tasks.add( new_task );
                    m_newly_loaded_tasks.add( new_task );
                }
            }
        }
        
        // When the set of tasks is unchanged, the control is left as it is and neither rematching
        // nor reindexing is requested.
        if(DataUtil.isNullorEmpty(m_newly_loaded_tasks)&&DataUtil.isNullorEmpty(m_unloaded_tasks)){
        	//return in case no task changes have happened
        	this.reMatchFacts=false;
        	this.reIndexNodes=false;
        	return ;
        }
        
        // Removal runs before addition, so nodes left orphaned by unloaded tasks are cleared
        // before new nodes are appended.
        if(!DataUtil.isNullorEmpty(m_unloaded_tasks)){
        	removeTasksFromControl();
        }
        
        if(!DataUtil.isNullorEmpty(m_newly_loaded_tasks)){
            addTasksToConrol(); 
        }
        
        //tasks have changed, so facts must be rematched and nodes reindexed
    	this.reMatchFacts=true;
    	this.reIndexNodes=true;        
        
    }
    
    /**
     * Resolves the given task names against all tasks of the KB and
     * sets them as the loaded tasks.
     */
    public void kbrt_set_loaded_tasks( String[] new_loaded_task_names )
        throws InvalidTaskException {
    	
    	// A null array changes nothing and, unlike the list overload, leaves both flags untouched;
    	// null names inside the array are skipped.
    	if(null==new_loaded_task_names) return;
        ArrayList< kbrti_pms_task > new_loaded_tasks = null;
        new_loaded_tasks= new ArrayList< kbrti_pms_task >( new_loaded_task_names.length );
    	for( String task_name : new_loaded_task_names ) {
    		if(null!=task_name){
    			int i=0;
                // The first task whose text matches is used; if the loop runs to the end without a
                // match, i equals the size and the name is rejected.
                for(kbrti_pms_task task:m_all_tasks){
                	if(task.expl_get_text().equals( task_name )) {
                		new_loaded_tasks.add(task);
                		break;
                	}
                	i++;
                }
                // This also throws for any non-null name when m_all_tasks is empty.
                if(i>=m_all_tasks.size()) {
                	throw new InvalidTaskException( task_name, m_kb.expl_get_text() );
                }                
            }
        }//end of for
    	//since we have the necessary task array, we invoke the other setloadedtasks method
    	kbrt_set_loaded_tasks(new_loaded_tasks);
    } // kbrt_set_loaded_tasks
       

    /**
     * @return Find and return an existing or create a new DNN for the given parameters.
     */
    @Override
    public kbrtc_pms_dnn kbrtx_pms_find_or_create_dnn( int dnn_type,
                                                              kbrti_pms_code code,
                                                              kbrti_pms_segment segment,
                                                              java.lang.String table,
                                                              java.lang.Integer dnn_id,
                                                              int index
                                                              ) {
        // The key combines segment uid and DNN id, so equal ids in different segments stay
        // separate and a repeated request returns the same instance.
        net_and_second_id_key key = new net_and_second_id_key( segment.get_uid(), dnn_id );
        kbrtc_pms_dnn dnn = ( kbrtc_pms_dnn ) m_temp_dnn.get( key );

        if( dnn == null ) {
            dnn = kbrtc_pms_dnn.kbrt_pms_create_dnn( dnn_type, code, segment, table, dnn_id, index );                       
            m_temp_dnn.put( key, dnn );
        }

        return dnn;
    } // kbrtx_pms_find_or_create_dnn
    
    
    private void addTasksToConrol(){
    	for (kbrti_pms_task task : m_newly_loaded_tasks) {
            
            int task_max_spn_index = task.kbrt_pms_get_max_spn_index();

            for( int task_spn_index = 0; task_spn_index < task_max_spn_index; task_spn_index++ ) {

                kbrti_pms_spn tSpn = task.kbrt_pms_get_spn( task_spn_index );
                
                kbrti_pms_spn newSpn = (kbrti_pms_spn) copy_node_to_control( tSpn );
                
                // The copy may return a node that is already in the control, for example one
                // shared with an earlier task; it is appended and given an index only once, and
                // that index equals its position in m_spn_array.
                if( ! m_spn_array.contains(newSpn) ) {
                		m_spn_array.add( newSpn );
                		newSpn.kbrt_pms_set_node_index(m_spn_array.size()-1);
                		addToNewlyAddedSpns(newSpn);
                }
            }

            int task_max_dnn_index = task.kbrt_pms_get_max_dnn_index();
            for( int task_dnn_index = 0; task_dnn_index < task_max_dnn_index; task_dnn_index++ ) {

                kbrti_pms_dnn tDnn = task.kbrt_pms_get_dnn( task_dnn_index );                

                kbrti_pms_dnn newDnn = ( kbrti_pms_dnn ) copy_node_to_control( tDnn );

                // As for SPNs, a DNN's node index is set to its position in m_dnn_array at the
                // moment it is appended.
                if( ! m_dnn_array.contains(newDnn)){
                		m_dnn_array.add( newDnn );
                		newDnn.kbrt_pms_set_node_index(m_dnn_array.size()-1);
                		addToNewlyAddedDnns(newDnn);
                }
                
            }
        }
    }
    
    private void addToNewlyAddedSpns(kbrti_pms_spn newSpn) {
    	if(null==newlyAddedSpns) newlyAddedSpns = new ArrayList<kbrti_pms_spn>();
    	newlyAddedSpns.add(newSpn);
		
	}

	private void addToNewlyAddedDnns(kbrti_pms_dnn newDnn) {
		if(null==newlyAddedDnns) newlyAddedDnns = new ArrayList<kbrti_pms_dnn>();
		newlyAddedDnns.add(newDnn);
		
	}   
    
    private void removeTasksFromControl(){

        for( kbrti_pms_task task: m_unloaded_tasks ) {

            int task_max_dnn_index = task.kbrt_pms_get_max_dnn_index();
            for( int task_dnn_index = 0; task_dnn_index < task_max_dnn_index; task_dnn_index++ ) {

            	kbrti_pms_dnn tDnn = task.kbrt_pms_get_dnn( task_dnn_index );
                //look up the merged node which corresponds to the node of the task
            	net_and_second_id_key key = new net_and_second_id_key( tDnn.kbrt_pms_get_segment().get_uid(), tDnn.get_uid() );
                kbrtc_pms_dnn mergedDnn = ( kbrtc_pms_dnn ) m_temp_dnn.get( key );
                remove_node_from_control( mergedDnn );
                m_temp_dnn.remove( key );
           }    
        }
        
        
        //now remove unused spn               
        List tempSpn = new ArrayList();
        // After DNN removal, SPNs with no sp and no remaining successors are orphans and are
        // dropped; their indices are recorded as deleted.
        for(Object obj:m_spn_array) {
        	if(null!=obj){
        		kbrti_pms_spn spn = (kbrti_pms_spn)obj;
        		if(null==spn.kbrt_pms_get_sp() && !hasSuccessors(spn)){
        			int index = spn.kbrt_pms_get_node_index();
        			tempSpn.add(spn);
        			addToDeletedspnList(index);
        		}
        	}
        }        
        if(!DataUtil.isNullorEmpty(tempSpn)){
        	// Removal happens after the loop so that m_spn_array is not changed while it is being
        	// iterated.
        	m_spn_array.removeAll(tempSpn);
        	tempSpn.clear();
        }        
        
        //now remove all spns that were newly added when copied to control
        for( kbrti_pms_task task: m_unloaded_tasks ) {
            int task_max_spn_index = task.kbrt_pms_get_max_spn_index();

            for( int task_spn_index = 0; task_spn_index < task_max_spn_index; task_spn_index++ ) {

                kbrti_pms_spn tSpn = task.kbrt_pms_get_spn( task_spn_index );
                //look up the merged node which corresponds to the node of the task
                net_and_second_id_key key = new net_and_second_id_key( tSpn.kbrt_pms_get_segment().get_uid(), tSpn.get_uid() );
                
                kbrti_pms_spn mergedSpn = m_temp_spn.get( key );
                
                remove_node_from_control( mergedSpn );
                m_temp_spn.remove( key );
            }
        }        
        
    }
    
    private boolean hasSuccessors(kbrti_pms_node node){
    	if(null!=node){
    		Enumeration successors = node.kbrt_pms_get_node_successors();
        	if(null!=successors && successors.hasMoreElements()){
        		return true;
        	}
    	}    	
    	return false;    	
    }    
       
    /**
     * Duplicates are skipped, because an orphaned SPN can be reached both by the sweep and by the
     * per-task removal.
     */
    private void addToDeletedspnList(int spnIndex) {
		if(null==deletedSpnIndex) deletedSpnIndex = new ArrayList<Integer>();
		if(!deletedSpnIndex.contains(spnIndex)){
			deletedSpnIndex.add(spnIndex);
		}
	}

	private void addToDeletedDnnList(int index) {
		if(null==deletedDnnIndex) deletedDnnIndex = new ArrayList<Integer>();
		if(!deletedDnnIndex.contains(index)){
			deletedDnnIndex.add(index);
		}		
	}

    /**
     * Fill up the control with all the loaded tasks
     */
    @Override
	public boolean kbrt_pms_fully_load_control(){

        boolean nets_exist_p = false;
        
        // Throws NullPointerException if no tasks have been loaded yet; the result is true if any
        // loaded task reports that nets exist.
        for( kbrti_pms_task task : m_loaded_tasks ) {
            if( task.kbrt_pms_fully_load_control() ) {
                nets_exist_p = true;
            }
        }
        return nets_exist_p;
    } // kbrt_pms_fully_load_control    
    

	private boolean remove_node_from_control( kbrti_pms_node node ) {                

        // An SPN is removed only while it has no successors; otherwise it is kept and false is
        // returned.
        if( node instanceof kbrti_pms_spn ) {            
            kbrti_pms_spn mergedSpn = (kbrti_pms_spn) node;            
            if( null == mergedSpn ) return false;            
            if( false == m_spn_array.contains( mergedSpn ) ) return false;
            //remove in case no successors are there
            if(!hasSuccessors(mergedSpn)){            	
            	int spnIndex = mergedSpn.kbrt_pms_get_node_index();
            	m_spn_array.remove(mergedSpn);            	
            	if(null==mergedSpn.kbrt_pms_get_sp()){
            		mergedSpn.clean();
            	}else{
            		mergedSpn.kbrt_pms_delete_node();
                    mergedSpn.clean();            		
            	}                
                addToDeletedspnList(spnIndex);
                return true;          
            }            
        }
        if( node instanceof kbrti_pms_dnn ) {
            //delete the node and its predecessors
            //get index of this node and return in the list
        	kbrti_pms_dnn mergedDnn = (kbrtc_pms_dnn) node;                        
            if( null == mergedDnn ) return false;            
            if( false == m_dnn_array.contains( mergedDnn ) ) return false;
            // A DNN is removed only when nothing depends on it; removal then walks up through its
            // predecessors, which are dropped in turn once they lose their last successor.
            if(!hasSuccessors(mergedDnn)) {  
            	if(mergedDnn.kbrt_pms_dnn_terminal_p()){
           		 Enumeration patternsEnum=cons_cell_ImprovementUtil.elements(mergedDnn.kbrt_pms_get_patterns());
     			 while(patternsEnum.hasMoreElements()){
     				 ((kbrti_pms_terminal_node)mergedDnn).kbrtx_pms_remove_pattern((kbrtc_pms_pattern)patternsEnum.nextElement());
     			 }
                }
                int dnnIndex = mergedDnn.kbrt_pms_get_node_index();            	
            	kbrti_pms_node predLeft = mergedDnn.kbrt_pms_get_left_predecessor();
    			kbrti_pms_node predRight = mergedDnn.kbrt_pms_get_right_predecessor();
    			
    			if(null==predLeft && null==predRight){
        			mergedDnn.clean();
        		}else{
        			if(null != predLeft){
        				// The successor link is cut first, so the recursive call sees the
        				// predecessor's real remaining successors.
        				removeSuccessor(predLeft,mergedDnn);
        				remove_node_from_control(predLeft);
        			}
        			if(null != predRight){
        				removeSuccessor(predRight,mergedDnn);
        				remove_node_from_control(predRight);
        			}
                    mergedDnn.clean();
        		}
    			
    			// Indices are recorded as they were before removal; later entries of m_dnn_array
    			// shift down, which is why callers are told to reindex.
    			m_dnn_array.remove(mergedDnn); 
                addToDeletedDnnList(dnnIndex);
                return true;                       
            }
        }
        return false;
    }
	
    
    /**
     * @return the node copied into the control, or null if the node cannot be copied
     */
    private kbrti_pms_node copy_node_to_control( kbrti_pms_node node ) {

    	String copy_node_to_control = "copy_node_to_control";
    	
        if( null == node ) return null;

        if( node instanceof kbrti_pms_spn ) {

            kbrti_pms_spn spn = ( kbrti_pms_spn ) node;
            kbrti_pms_spn newSpn = ( kbrti_pms_spn ) spn.kbrtx_pms_copy_node_to_control(this);          
            net_and_second_id_key key = new net_and_second_id_key( spn.kbrt_pms_get_segment().get_uid(), spn.get_uid() );

            m_temp_spn.put( key, newSpn );
            
            return newSpn;
        }

        if( node instanceof kbrtc_pms_dnn ) {
          
            kbrti_pms_dnn dnn = (kbrti_pms_dnn) node;
            int dnnType = dnn.kbrt_pms_get_dnn_type();
            
            if(dnn.kbrt_pms_dnn_terminal_p()){
          		 // Terminal DNNs are created with their type offset by 100, so a terminal and a
          		 // non-terminal node of the same base type are created as different kinds; for
          		 // example, base type 3 becomes 103.
          		 dnnType += 100;             		
               }
            
            net_and_second_id_key key = new net_and_second_id_key( dnn.kbrt_pms_get_segment().get_uid(), dnn.get_uid() );
            kbrtc_pms_dnn newDnn = ( kbrtc_pms_dnn ) m_temp_dnn.get( key );
            
            /**
            *in case new dnn is not found, this is called to assess if another dnn 
            *which is not same object, but equivalent to the new dnn, is already in 
            *t_dnn. If found, that dnn is used.
            *This logic is needed as there could be more than one task objects for the same
            *set of task properties, and these objects contain structurally equivalent(not same)
            *non terminal nodes. Hence unique key cannot be drawn based on task object, and hence
            *it becomes necessary to introduce this algorithm      
            */
            if(null==newDnn){
           	 // Fallback when the key lookup misses: a structurally equivalent DNN that is already
           	 // merged is reused rather than copied, so the same net coming from a different task
           	 // object yields one control node.
           	 if(!m_temp_dnn.isEmpty()){          		 	
           		 Iterator<kbrti_pms_dnn> itr = m_temp_dnn.values().iterator();
           		 while(itr.hasNext()){
           			kbrti_pms_dnn currElem = itr.next();           			
           			if(checkEquiValence(currElem,dnn)){           				
           				newDnn = (kbrtc_pms_dnn) currElem;
           				//add associated patterns
           				if(dnn.kbrt_pms_dnn_terminal_p()) {       					
           					Enumeration patternsEnum=cons_cell_ImprovementUtil.elements(dnn.kbrt_pms_get_patterns());
           					while(patternsEnum.hasMoreElements()){
           						kbrtc_pms_pattern pattern = (kbrtc_pms_pattern)patternsEnum.nextElement();
           						pattern.m_dnn=newDnn;
           						((kbrti_pms_terminal_node)newDnn).kbrtx_add_pattern(pattern); //adding patterns explicitly should be required only for TASK
           					}
           				}           				
           				// The task node's own key is mapped to the reused DNN, so later lookups
           				// and removal on unload find it directly.
           				m_temp_dnn.put( key, newDnn );           		
           				break;
           			}
           		 }           		 
           	 } 
            }
            
            if( null == newDnn ) {
          	
          		// No equivalent node exists, so one is created and registered in m_temp_dnn under
          		// the segment uid and DNN uid before its predecessors are copied.
          		newDnn = kbrtx_pms_find_or_create_dnn( 
                        dnnType,
                        dnn.kbrt_pms_get_code(),
                        dnn.kbrt_pms_get_segment(),
                        null, // no integer column dnns for dyn
                        dnn.get_uid(),
                        dnn.kbrt_pms_get_node_index()
                        ); 
          		
          		
          		//now link the predecessors
          		kbrti_pms_node newLeftP = null, newRightP = null;

                kbrti_pms_node leftP = dnn.kbrt_pms_get_left_predecessor();
                if( null != leftP && leftP instanceof kbrti_pms_dnn){
                    key = new net_and_second_id_key(((kbrti_pms_dnn) leftP).kbrt_pms_get_segment().get_uid(),
                    															((kbrti_pms_dnn) leftP).get_uid()
                    									);
                	// A predecessor that is already merged is reused; only a predecessor with no
                	// merged counterpart is copied, recursively, which keeps shared predecessors
                	// single in the control.
                	newLeftP = m_temp_dnn.get( key );
                }
                
                if( null == newLeftP ) {
                    newLeftP = copy_node_to_control( leftP );
                }

                kbrti_pms_node rightP = dnn.kbrt_pms_get_right_predecessor();
                if( null != rightP && rightP instanceof kbrti_pms_dnn){
                    key = new net_and_second_id_key(((kbrti_pms_dnn)rightP).kbrt_pms_get_segment().get_uid(), 
                    														((kbrti_pms_dnn)rightP).get_uid()
                    										);
                	newRightP = m_temp_dnn.get( key );
                }
                
                if( null == newRightP ) {
                    newRightP = copy_node_to_control( rightP );
                }

                
                // Predecessors must be linked before access info is filled, since the merged node
                // is wired to its merged predecessors here.
                newDnn.kbrtx_fill_dnn( newLeftP, newRightP );
                
              //if indexing is on, this is necessary
                if(m_use_indexing_p){
                	try {
						newDnn.kbrtx_fill_access_info();
					} catch (exc_internal_error ie) {
						logging.errorT(ie.getClass().getName()+" occured in "+copy_node_to_control+" in "+logging.getClass().getName());
						if(logging.beDebug()){
							ie.printStackTrace();
						}
					}
                }                                
                
                if(dnn.kbrt_pms_dnn_terminal_p()) {
             		 Enumeration patternsEnum=cons_cell_ImprovementUtil.elements(dnn.kbrt_pms_get_patterns());
             		while(patternsEnum.hasMoreElements()){
             			kbrtc_pms_pattern pattern = (kbrtc_pms_pattern)patternsEnum.nextElement();
             			pattern.m_dnn=newDnn;
             			((kbrti_pms_terminal_node)newDnn).kbrtx_add_pattern(pattern); //adding patterns explicitly should be required only for TASK
             		}
                 }
                
            }                 
            
            return (kbrti_pms_dnn) newDnn;
        }
        
        return null;        
        
    }
    
    /**
     *@return returns true if the two dnns are other than identical(reference based)
     * 			but equivalent(exatly same children)
     */
    private boolean checkEquiValence(kbrti_pms_dnn currElem, kbrti_pms_dnn dnn){
    	if(null==currElem || null==dnn) return false;    	
    	// Only nodes of the a0 family and of exactly the same runtime class are compared; every
    	// other combination counts as not equivalent, which forces a fresh copy.
    	if(currElem instanceof kbrtc_pms_dnn_a0 && dnn instanceof kbrtc_pms_dnn_a0){
    		if(currElem.getClass() != dnn.getClass()) return false;
    		return currElem.isEquivalent(dnn);    		
    	}    	
    	return false;
    }
    
    private kbrti_pms_spn copySpnToControl(kbrti_pms_spn spn){

        kbrti_pms_sp sp = null;

        kbrti_pms_sp m_sp = spn.kbrt_pms_get_sp();
        // SP types above 4 are cstic-bound, so the cstic is passed when the sp is required; lower
        // types need none.
        if( m_sp.kbrt_pms_sp_type() > 4 ) {
            kb_cstic cstic = ( ( kbrti_pms_sp_cstic ) m_sp ).kbrt_pms_get_cstic();
            sp = kbrtx_require_sp( m_sp.kbrt_pms_sp_type(), cstic );
        } else {
            sp = kbrtx_require_sp( m_sp.kbrt_pms_sp_type(), null);
        }
        spn = new kbrtc_pms_spn( spn.get_uid(), spn.kbrt_pms_get_node_index(), sp, spn.kbrt_pms_sp_get_class1(), spn.kbrt_pms_get_segment());        
        sp.kbrtx_add_spn(spn.kbrt_pms_sp_get_class1(), spn);
        return spn;
    }

	@Override
	public String toString(){

		StringBuffer buff = new StringBuffer();
		buff.append( "#[Merged Task: [" );
		if(!DataUtil.isNullorEmpty(m_loaded_tasks)){
			for( kbrti_pms_task task : m_loaded_tasks ) {
			buff.append( "{" + task.expl_get_text() + " uid " + get_uid( ) + " seq_no " + kbrtx_seq_no( ) + "}" );
			}
		}    	
    	buff.append( " in KB " + ((kbrti_internal) get_kb()).toString() +"]" );
        return buff.toString();
	}
	
	private void removeSuccessor(kbrti_pms_node node,kbrti_pms_dnn sucDdnn){
		if(node instanceof kbrtc_pms_dnn)
			((kbrtc_pms_dnn)node).kbrtx_remove_successor(sucDdnn);
		else if (node instanceof kbrtc_pms_spn)
			((kbrtc_pms_spn)node).kbrtx_remove_successor(sucDdnn);			
	}	
    
	@Override
	public void clean() {
		// Assigning to the loop variable leaves m_sp_array untouched; only the hashtables, node
		// arrays, key maps and delta lists are actually emptied.
		for(kbrtc_pms_sp sp:m_sp_array)
			sp=null;
		for(hashtable sp:m_sp_by_cstic_array)
			if(null!=sp)
				sp.clear();
		if(null!=m_spn_array)m_spn_array.clear();
		if(null!=m_dnn_array)m_dnn_array.clear();
		if(null!=m_temp_spn)m_temp_spn.clear();
		if(null!=m_temp_dnn)m_temp_dnn.clear();
		if(null!=deletedDnnIndex)deletedDnnIndex.clear();
		if(null!=deletedSpnIndex)deletedSpnIndex.clear();
		if(null!=newlyAddedDnns)newlyAddedDnns.clear();
		if(null!=newlyAddedSpns)newlyAddedSpns.clear();
	}    
	
}
