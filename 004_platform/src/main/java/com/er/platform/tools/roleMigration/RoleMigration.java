package com.er.platform.tools.roleMigration;

import com.er.platform.PlatformException;
import com.er.platform.core.InternalConstants;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.DBChangeSetWriter;
import com.er.platform.db.impl.DBInsertBatch;
import com.er.platform.tools.Utils;
import com.er.platform.tools.db.DBScriptExecutor;
import com.er.platform.vocabulary.Application;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ResourceLoader;

/**
 *
 * Role migration script. Migrates changes to user roles made in the Customizing
 * to the database.
 *
 * The script also includes an option to migrate the content of a user to its new role,
 * based on the includesAuthor relationship.
 *
 * Updates to be executed by the script are:
 *
 *  - roles to add
 *  - roles to delete
 *  - roles with updated details
 *
 *  - users to add
 *  - users to delete
 *  - users with updated details
 *  - users with updated role
 *
 */
public class RoleMigration {

    private static final Logger LOGGER = LoggerFactory.getLogger(RoleMigration.class);

    /**
     *
     * Select each user with corresponding role assignment from database
     *
     */
    private static final String SELECT_USER_ROLES = "SELECT SUBJECT as userUri, OBJECT_URI as roleUri FROM " +
            "TUPLES WHERE SUBJECT_TYPE = '" + Application.User.getUriAsString() + "' AND (" +
            "PREDICATE = '" + Application.hasRole.getUriAsString() + "' OR " +
            "PREDICATE = '" + Application.hasRole.getUriAsString() + "')";


    /**
     *
     * Select each role with corresponding role authority prime from database
     *
     */
    private static final String SELECT_ROLE_PRIME = "SELECT SUBJECT as roleUri, OBJECT_VALUE as prime FROM " +
            "TUPLES WHERE SUBJECT_TYPE = '" + Application.Role.getUriAsString() + "' AND " +
            "PREDICATE = '" + Application.roleAuthority.getUriAsString() + "'";


    /**
     *
     * *********************** SQL queries ***************************
     *
     */

    private static final String DELETE_BUSINESS_OBJECT =
            "delete from TUPLES where GRAPH_ID in ( select distinct GRAPH_ID  FROM TUPLES where SUBJECT = ?)";


    private static final String UPDATE_GRAPH_GA = "UPDATE TUPLES SET GA = ? WHERE GRAPH_ID = ?";


    /**
     *
     * ********************************  Consistency checks ***************************************
     *
     */

    /**
     * Select GAs occurring more than once</br>
     * Return empty set if all GAs are distinct (which is what we expect)</br>
     * If any GA occurs more than once, the app will log an error</br>
     *
     * see consistencyCheck.sql for more checks to verify all data assigned the correct GA</br>
     * *
     */
    private static final String CHECK_GA_CONSISTENCY =
            "SELECT * FROM (SELECT COUNT(OBJECT_VALUE) as countGA FROM TUPLES WHERE PREDICATE  = '" +
                    Application.roleAuthority.getUriAsString() + "' GROUP BY OBJECT_VALUE) " +
                    "as test WHERE countGA > 1";


    /**
     * Ontology URI passed to Utils.loadOwl to load the customizing models.
     */
    private static final String TARGET_URI = "http://www.inmindcomputing.com/security/security-implementation.owl";
    private final String SCRIPT_PATH = "/roleMigration";
    private final String MIGRATE_ROLE_SCRIPT_PATH = "/migrateUserContentToRole.sql";
    private final String CONSISTENCY_CHECK_SCRIPT_PATH = "/consistencyCheck.sql";

    /**
     * Used for all reads and writes. Autocommit is turned off in executeUpdates; the caller
     * owns and closes the connection.
     */
    final Connection connection;

    // 2 models, left is customizing import, right is raw import
    final Pair<OntModel, OntModel> customizing;

    // Role -> user from database
    private final Map<String, Collection<String>> databaseRoleToUser = Maps.newHashMap();

    // Role -> user from customizing
    private final Map<String, Collection<String>> customizingRoleToUsers = Maps.newHashMap();


    // User -> role from database
    private final Map<String, String> databaseUserToRole = Maps.newHashMap();

    // User -> role from customizing
    private final Map<String, String> customizingUserToRole = Maps.newHashMap();


    private Collection<String> rolesToAdd;
    private Collection<String> rolesToDelete;
    private Collection<String> rolesToUpdate;

    private Collection<String> usersToAdd;
    private Collection<String> usersToDelete;
    private Collection<String> usersToOverwrite;

    private final Map<String, String> usersToUpdateRole  = Maps.newHashMap();

    // One reader for all prompts, so answers piped in ahead stay for the later prompts
    private BufferedReader answers;
    // Preparation data set

    // Graph subjectIri -> triples
    final Map<String, List<Triple>> subjectToTriples = new HashMap<>();

    // Graph subjectIri -> valueRDFType
    final Map<String, String> subjectToGraphType = new HashMap<>();


    // Graph subjectIri -> graphId
    final Map<String, String> subjectToGraphId = new HashMap<>();

    // collect elements which are attached to attributions
    final List<Statement> dependents = new ArrayList<>();


    /**
     * The left model is the customizing import and the right model is the raw import. The
     * constructor only loads both models; no database work starts until run().
     */
    public RoleMigration(Connection connection, ResourceLoader loader) {

        this.connection = connection;

        customizing = Utils.loadOwl(TARGET_URI, loader);
    }


    /**
     * Returns the text after the first '#', or the whole string if there is no '#'. Example:
     * "ns#ROLE_SALES" gives "ROLE_SALES".
     */
    private String extractName(String uri){
        return uri.substring(uri.indexOf("#")+1, uri.length());
    }

    /**
     * Sorts candRoles in place, so the caller's list is reordered, and returns the first element.
     * The list must not be empty, which is why the caller checks isEmpty() first. A role that has
     * a hasRole statement pointing to another role in the left model sorts before that role, so
     * the highest role comes first. Roles without such a statement between them compare equal.
     */
    private Resource getHighestRole(List<Resource> candRoles) {

        final Property hasRole = customizing.getLeft().getProperty(Application.hasRole.getUriAsString());
        Comparator<Resource> comparator = new Comparator<Resource>() {

            @Override
            public int compare(Resource o1, Resource o2) {

                Iterator<Statement> roleIt = customizing.getLeft().listStatements(o1, hasRole, o2);

                if(roleIt.hasNext()){
                    return -1;
                }
                return customizing.getLeft().contains(o2, hasRole, o1) ? 1 : 0;
            }
        };

        Collections.sort(candRoles, comparator);

        return candRoles.iterator().next();
    }

    /**
     * Walks the hasRole edges of the right (raw) model depth-first from higherRole. It returns
     * true as soon as lowerRole is reached, either directly or through any chain of intermediate
     * roles. Example: if A hasRole B and B hasRole C, then isRoleInHierarchy(C, A) is true and
     * isRoleInHierarchy(A, C) is false.
     */
    private boolean isRoleInHierarchy(Resource lowerRole, Resource higherRole) {

        boolean result = false;

        Property hasRole = customizing.getRight().getProperty(Application.hasRole.getUriAsString());
        StmtIterator it = customizing.getRight().listStatements(higherRole, hasRole, (RDFNode) null);

        while(it.hasNext()) {
            Statement statement = it.next();

            if(statement.getObject().asResource().equals(lowerRole)){
                return true;
            }

            if(isRoleInHierarchy(lowerRole, statement.getObject().asResource())){
                return true;
            }
        }

        return false;
    }

    /**
     *
     * Creates mapping
     *  - role uri -> list of assocated user
     *  - user uri -> role uri
     *
     */
    private void loadCustomizingRolesAndUsers(){

        LOGGER.info("Loading new roles and user assigments");


        Property hasRole = customizing.getLeft().createProperty(Application.hasRole.getUriAsString());
        Property hasRoleDirect = customizing.getLeft().createProperty(Application.hasRole.getUriAsString());

        Set<Statement> hasRoleStmts = customizing.getLeft().listStatements(null, hasRole, (RDFNode)null).toSet();

        Set<Statement> hasDirectRoleStmts = customizing.getLeft().listStatements(null, hasRoleDirect, (RDFNode)null).toSet();

        hasRoleStmts.addAll(hasDirectRoleStmts);

        for (Statement statement : hasRoleStmts) {

            String user = statement.getSubject().getURI();
            String role = statement.getObject().asResource().getURI();


            //Control: check is statement from type user
            Resource userType = customizing.getLeft().createResource(Application.User.getUriAsString());

            Property roleAuthority = customizing.getLeft().createProperty(Application.roleAuthority.getUriAsString());

            // Only rdf:type statements asserted in the base model count here. Types that come from
            // imports or inference are ignored.
            StmtIterator isUser = customizing.getLeft().getBaseModel().listStatements(statement.getSubject(), RDF.type, userType);

            // Every role that a hasRole statement points to must carry a roleAuthority. Otherwise
            // next() throws NoSuchElementException and the load aborts.
            Literal ga = customizing.getLeft().listStatements(statement.getObject().asResource(), roleAuthority, (RDFNode) null).next().getObject().asLiteral();

            // The GA literal of a role must occur exactly once in the customizing. Any other count
            // stops the whole program before the database is read.
            int nbOfSimilarGa = customizing.getLeft().listStatements(null, roleAuthority, ga).toSet().size();

            if(nbOfSimilarGa != 1) {
                LOGGER.error("Multiple assigments of role authority " + ga.toString() + " in customizing. System.exit()");
                System.exit(0);
            }

            // The GA check above runs for every hasRole statement. Only subjects typed as User are
            // added to the mappings, though.
            if(isUser.hasNext()){

                customizingUserToRole.put(user, role);

                // map role -> user
                if(!customizingRoleToUsers.containsKey(role)){
                    customizingRoleToUsers.put(role, new HashSet<>());
                }
                customizingRoleToUsers.get(role).add(user);
            }

        }

    }

    /**
     * The role query runs first, so every database role with a prime gets an entry, even one with
     * no users. computeActions relies on those empty entries to schedule deletion of roles that
     * have no users.
     */
    private void loadDatabaseRolesAndUsers() {

        try (java.sql.Statement stmt = connection.createStatement()) {

            ResultSet resultSet = stmt.executeQuery(SELECT_ROLE_PRIME);

            while(resultSet.next()){

                String role = resultSet.getString("roleUri");

                if(!databaseRoleToUser.containsKey(role)){
                    databaseRoleToUser.put(role, new HashSet<>());
                }
            }

            resultSet.close();
            stmt.close();

        } catch (SQLException e) {
            LOGGER.error("", e);
        }


        try (java.sql.Statement stmt = connection.createStatement()) {

            ResultSet resultSet = stmt.executeQuery(SELECT_USER_ROLES);

            while(resultSet.next()){

                String user = resultSet.getString("userUri");
                String role = resultSet.getString("roleUri");

                // map user -> role
                databaseUserToRole.put(user, role);

                // map role -> user
                if(!databaseRoleToUser.containsKey(role)){
                    databaseRoleToUser.put(role, new HashSet<>());
                }
                databaseRoleToUser.get(role).add(user);
            }

            resultSet.close();
            stmt.close();

        } catch (SQLException e) {
            LOGGER.error("", e);
        }
    }



    /**
     *
     * Computes the role and user actions from the differences between customizing and database
     * and prints them for verification.
     *
     */
    private void computeActions(){


        // 1) roles to add, all roles existing in customizing but not in db
        rolesToAdd = new HashSet<>(customizingRoleToUsers.keySet());
        rolesToAdd.removeAll(databaseRoleToUser.keySet());

        // 2) roles to delete
        rolesToDelete = new HashSet<>(databaseRoleToUser.keySet());
        rolesToDelete.removeAll(customizingRoleToUsers.keySet());

        // also roles with no associated users should be deleted
        for(Map.Entry<String, Collection<String>> entry : databaseRoleToUser.entrySet()){
            // A database role without users is deleted even when the customizing still defines it.
            // Because it stays in rolesToUpdate, it is then reinserted by the update loop.
            if(entry.getValue().isEmpty()){
                rolesToDelete.add(entry.getKey());
            }
        }

        // 3) roles to update: all roles of the customizing, plus database roles with a matching prime (see below)
        rolesToUpdate = new HashSet<>(customizingRoleToUsers.keySet());

        /**
         *  users
         *
         *  user uris only in customizing (added)
         *  user uris from db not in customizing (deleted)
         *  user uris from db existing in customizing (updated, possibly with a new role)
         */

        usersToAdd =  new HashSet<>(customizingUserToRole.keySet());
        usersToAdd.removeAll(databaseUserToRole.keySet());

        // delete users which are in db but not in customizing
        usersToDelete =  new HashSet<>(databaseUserToRole.keySet());
        usersToDelete.removeAll(customizingUserToRole.keySet());

        // update users, i.e. user in db which are also in customizing but where their role might have changed
        usersToOverwrite =  new HashSet<>(customizingUserToRole.keySet());
        usersToOverwrite.retainAll(databaseUserToRole.keySet());


        // remove users with changed roles from update, so the role change can be shown seperately
        for(Map.Entry<String, String> entry : databaseUserToRole.entrySet()){

            String user = entry.getKey();

            // A user that exists only in the database is left to the deletions and not entered
            // here.
            if(customizingUserToRole.containsKey(user) && !entry.getValue().equals(customizingUserToRole.get(user))){

                usersToUpdateRole.put(user, customizingUserToRole.get(user));
                usersToOverwrite.remove(user);
            }
        }


        try (java.sql.Statement stat = connection.createStatement()) {

            ResultSet resultSet = stat.executeQuery(SELECT_ROLE_PRIME);

            while(resultSet.next()) {

                String roleUri = resultSet.getString("roleUri");
                // The stored prime is parsed as an int. A non-numeric OBJECT_VALUE throws
                // NumberFormatException.
                int prime = Integer.parseInt(resultSet.getString("prime"));

                Resource role = customizing.getLeft().createResource(roleUri);
                Property roleAuthority  = customizing.getLeft().createProperty(Application.roleAuthority.getUriAsString());
                StmtIterator smtIt = customizing.getLeft().listStatements(role, roleAuthority, (RDFNode)null);

                while(smtIt.hasNext()){
                    Statement jenaStatement = smtIt.next();

                    // A database role whose prime matches a roleAuthority value in the customizing
                    // is added to the set. The set already contains every customizing role.
                    if(prime == jenaStatement.getObject().asLiteral().getInt()){

                        // potential update of the role
                        rolesToUpdate.add(roleUri);
                    }
                }
            }

            resultSet.close();
            stat.close();

        } catch (SQLException e) {
            LOGGER.error("", e);
        }

        System.out.println("\n***************** PELASE VERIFY OPERATIONS *****************");
        System.out.println("Roles to add");
        printCollection(rolesToAdd);

        System.out.println("Roles to delete");
        printCollection(rolesToDelete);

        System.out.println("Roles to update details:");
        printCollection(rolesToUpdate);

        System.out.println("Users to add:");
        printCollection(usersToAdd);

        System.out.println("Users to delete:");
        printCollection(usersToDelete);


        System.out.println("Users to update details");
        printCollection(usersToOverwrite);

        System.out.println("Users with updated role");
        printSimpleMap(usersToUpdateRole);
    }

    private void executeUpdates(){



        try {

            // Autocommit is switched off so that all deletes and inserts up to the first commit
            // form one transaction. If any IOException, SQLException or PlatformException occurs,
            // that transaction is rolled back.
            connection.setAutoCommit(false);

            DBScriptExecutor exec = new DBScriptExecutor();
            DBChangeSetWriter writer = new DBChangeSetWriter(connection, false, Collections.emptySet());

            /**
             *
             * Delete old roles
             *
             */
            for(String role : rolesToDelete){

                // SPECIAL CASE ignore ROLE_APPROVAL role
                if(role.contains("#ROLE_APPROVAL")){
                    LOGGER.info("Ignoring deletion of ROLE_APPROVAL");
                }else{

                    // DELETE_BUSINESS_OBJECT removes every tuple of every graph that mentions the
                    // subject, not only the subject's own rows.
                    try (PreparedStatement stat = connection.prepareStatement(DELETE_BUSINESS_OBJECT)){

                        stat.setString(1, role);
                        stat.execute();
                        LOGGER.info("Deleted role: {}", extractName(role));
                    }
                }
            }

            /**
             *
             * Insert new roles.
             *
             */
            for(String role : rolesToAdd){

                writeToDatabase(role, writer);
                LOGGER.info("Inserted role: {}", extractName(role));
            }

            /**
             *
             * Update following old roles:
             *
             * 1) roles to update
             *
             */
            for(String role : rolesToUpdate){

                // Delete old statements and insert updated statements
                try (PreparedStatement stat = connection.prepareStatement(DELETE_BUSINESS_OBJECT)){
                    stat.setString(1, role);
                    stat.execute();

                    writeToDatabase(role, writer);
                    LOGGER.info("Updated role: {}", extractName(role));
                }
            }

            /**
             *
             * Delete following users:
             *
             *  3) users deletions
             *
             */
            for(String user : usersToDelete) {
                try (PreparedStatement stat = connection.prepareStatement(DELETE_BUSINESS_OBJECT)){
                    stat.setString(1, user);
                    stat.execute();
                    LOGGER.info("Deleted user: {}", extractName(user));
                }
            }

            /**
             *
             * Insert following users:
             *
             *  5) new users
             *
             */
            for(String user : usersToAdd){

                writeToDatabase(user, writer);
                LOGGER.info("Inserted user: {}", extractName(user));
            }

            /**
             *
             * Update following users:
             *
             *  4) users with updated details
             *
             */
            for(String user : usersToOverwrite){
                try (PreparedStatement stat = connection.prepareStatement(DELETE_BUSINESS_OBJECT)){
                    stat.setString(1, user);
                    stat.execute();

                    writeToDatabase(user, writer);
                    LOGGER.info("Updated user: {}", extractName(user));
                }
            }

            /**
             *
             * Update following users:
             *
             *  5) users with updated role
             *
             */
            for(Map.Entry<String, String> userToRole : usersToUpdateRole.entrySet()){

                /**
                 * 	Replace the user's statements in the database
                 */
                try (PreparedStatement stat = connection.prepareStatement(DELETE_BUSINESS_OBJECT)){
                    stat.setString(1, userToRole.getKey());
                    stat.execute();

                    writeToDatabase(userToRole.getKey(), writer);
                    LOGGER.info("Updated user: {}", extractName(userToRole.getKey()));
                }


                /**
                 *  User has now role with new GA, but old content. Check if the content should be migrated to new role (if different)
                 *
                 */
                boolean migrateUserContent = verifyAction("\nMigrate content of user '" +
                        extractName(userToRole.getKey()) + "' to new role '"+ extractName(userToRole.getValue())+"' based on 'includesAuthor' relationship (y/n)?");

                if(migrateUserContent){

                    // The migration script takes the user URI for both of its parameters.
                    exec.runUpdate(connection, SCRIPT_PATH + MIGRATE_ROLE_SCRIPT_PATH, userToRole.getKey(), userToRole.getKey());

                    LOGGER.info("Migrated content of user " + extractName(userToRole.getKey()));
                }else{
                    LOGGER.debug("No content migration for " + extractName(userToRole.getKey()));
                }
            }


            LOGGER.info("Database commit: Applying changes.");
            // The first commit makes the role and user changes durable before the consistency
            // check. The check then reads the migrated data. GA reassignments from the check are
            // committed separately.
            connection.commit();


            /*
			 * 	CONSISTENCY CHECK
			 *
			 *  --> check if for documents, accounts are referred from a graph with sufficient GA
			 */

            LOGGER.info("Checking for incosistencies...");

            try (java.sql.Statement stat = connection.createStatement()) {
                // readFile prefixes each line with a newline, so the query text starts with a
                // newline.
                String query = readFile(this.getClass().getResourceAsStream(SCRIPT_PATH + CONSISTENCY_CHECK_SCRIPT_PATH));

                ResultSet resultSet = stat.executeQuery(query);


                while(resultSet.next()) {

                    String docGraphId = resultSet.getString("docGraphId");
                    String docType = resultSet.getString("docType");
                    String accountGraphId = resultSet.getString("accountGraphId");
                    String docRole = resultSet.getString("docRole");
                    String accountRole = resultSet.getString("accountRole");

                    Resource docRolRes = customizing.getRight().createResource(docRole);
                    Resource accountRoleRes = customizing.getRight().createResource(accountRole);

                    Property hasRole = customizing.getRight().createProperty(Application.hasRole.getUriAsString());

                    // check if role of account is below the document role in the hierarchy
                    if(!isRoleInHierarchy(accountRoleRes, docRolRes)){

                        System.out.println("\nFound inconsistency: " + extractName(docType) + " " + extractName(docGraphId) + " is assigned to role " +
                                extractName(docRole) + ", but corresponding Account " + extractName(accountGraphId) + " belongs to role " + extractName(accountRole));

                        Set<Statement> docRoleRoles = customizing.getRight().listStatements(docRolRes, hasRole, (RDFNode)null).toSet();
                        Set<Statement> accountRoleRoles = customizing.getRight().listStatements(accountRoleRes, hasRole, (RDFNode)null).toSet();


                        // list of candidate roles
                        List<Resource> candRoles = new LinkedList<>();

                        for(Statement stmt : docRoleRoles){
                            candRoles.add(stmt.getObject().asResource());
                        }

                        Set<Resource> candRoles2 = new HashSet<>();
                        for(Statement stmt : accountRoleRoles){
                            candRoles2.add(stmt.getObject().asResource());
                        }

                        // corresponding set of roles which are below both roles, i.e. documentRole and accountRole
                        // or the documentRole-accountRole or accountRole-documentRole
                        candRoles.retainAll(candRoles2);

                        // If the document role lies below the account role, the document role
                        // itself is also a candidate.
                        if(isRoleInHierarchy(docRolRes, accountRoleRes)){
                            candRoles.add(docRolRes);
                        }

                        // get highest role in this new set
                        Resource highestRole = null;
                        if(!candRoles.isEmpty()){
                            highestRole = getHighestRole(candRoles);
                        }

                        if(null != highestRole){

                            boolean resolve = verifyAction("Move Account " + extractName(accountGraphId) +
                                    " to role " + extractName(highestRole.toString()) + " (y/n)?");

                            // get roleAuthority from new role
                            Property roleAuthority = customizing.getLeft().createProperty(Application.roleAuthority.getUriAsString());
                            StmtIterator it = customizing.getLeft().listStatements(highestRole, roleAuthority, (RDFNode)null);
                            // The GA is read from the left model. The chosen role must have a
                            // roleAuthority, or next() throws.
                            int ga = it.next().getObject().asLiteral().getInt();

                            if(resolve) {

                                // Rewrites the GA of every tuple in the account's graph. A failure
                                // here is logged and does not roll back the rest.
                                try (PreparedStatement stat2 = connection.prepareStatement(UPDATE_GRAPH_GA)){

                                    stat2.setInt(1, ga);
                                    stat2.setString(2, accountGraphId);
                                    stat2.executeUpdate();
                                    stat2.close();
                                    LOGGER.info("Assigned new GA {} to account graph with id {}", ga, extractName(accountGraphId));
                                } catch (SQLException e) {
                                    LOGGER.error("", e);
                                }
                            }
                        }else{
                            System.out.println("Inconsistency cannot be resolved!");
                        }
                    }
                }

                resultSet.close();
                stat.close();
            }

            /*
			 *	END CONSISTENCY CHECK
			 */


            try (java.sql.Statement stmt = connection.createStatement()) {

                ResultSet rs = stmt.executeQuery(CHECK_GA_CONSISTENCY);

                // Any row returned means at least one roleAuthority value is shared by more than
                // one role.
                if(rs.next()){
                    LOGGER.error("INCONSISTENCY DETECTED: Multiple roles with same GA in database");
                }
            }
            catch (SQLException e) {
                LOGGER.error("", e);
            }

            LOGGER.info("Database commit: Applying results from consistency check (if any).");
            // Commits only the GA updates made during the consistency check.
            connection.commit();


        } catch (IOException | SQLException | PlatformException e) {

            try {
                LOGGER.error("Error occurred, rolling back transaction", e);
                connection.rollback();
            } catch (SQLException e1) {
                LOGGER.error("Rollback failed", e1);
            }
        }

    }

    /**
     * Collects the triples of all attribution and primary subjects of the customizing,
     * grouped by subject, together with their graph type and graph id.
     */
    private void prepareDataSet(){

        LOGGER.info("Model size: {}", customizing.getLeft().size());

        StmtIterator stmts = customizing.getLeft().listStatements(null, RDF.type, (RDFNode)null);

        while(stmts.hasNext()) {

            Statement stmt = stmts.next();

            Resource subject = stmt.getSubject();
            RDFNode object = stmt.getObject();
            String subjectId = subject.getURI();

            boolean isAttribution = Utils.isAttribution(customizing.getRight(), stmt);
            boolean isPrimary = Utils.isPrimary(customizing.getRight(), stmt);
            boolean isDependent = Utils.isDependent(customizing.getRight(), stmt);

            if(isAttribution || isPrimary) {

                subjectToTriples.put(subjectId, new ArrayList<>());
                subjectToGraphType.put(subjectId, object.asResource().getURI());
                subjectToGraphId.put(subjectId, subjectId);
            }
            else if(isDependent) {
                dependents.add(stmt);
            }
        }

        // Dependent subjects are attached to their owning graphs before the triples are collected,
        // so their triples land in the right groups.
        if (dependents.size() > 0) {
            Utils.handleDependents(customizing.getLeft(), dependents, subjectToTriples, subjectToGraphType, subjectToGraphId, customizing.getRight());
        }

        // put all triples to corresponding subjects
        stmts = customizing.getLeft().listStatements();
        while(stmts.hasNext()) {
            Statement stmt = stmts.next();
            Resource subject = stmt.getSubject();
            String subjectId = subject.getURI();

            if(subjectToTriples.containsKey(subjectId)) {
                subjectToTriples.get(subjectId).add(stmt.asTriple());
            }
        }
    }

    /**
     * Prints the part of each URI after '#'. A URI without '#' is printed whole.
     */
    private void printCollection(Collection<String> col){
        for(String entry : col){
            System.out.println("\t\t" + entry.substring(entry.indexOf("#")+1, entry.length()));
        }
    }

    private void printSimpleMap(Map<String, String> map){
        for(Map.Entry<String, String> entry : map.entrySet()){
            if(entry.getKey()!=null && entry.getValue()!=null) {
                System.out.println("\t\t" + entry.getKey().substring(entry.getKey().indexOf("#")+1, entry.getKey().length()) + " \t->\t" + entry.getValue().substring(entry.getValue().indexOf("#")+1, entry.getValue().length()));
            }else {
                System.out.println("Null assigment: "+ entry.toString());
            }
        }
    }

    private String readFile(InputStream in) throws IOException {

        InputStreamReader is = new InputStreamReader(in);
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(is);
        String read = br.readLine();

        while(read != null) {
            sb.append("\n" + read);
            read = br.readLine();

        }

        return sb.toString();
    }


    public void run() {

        loadCustomizingRolesAndUsers();

        loadDatabaseRolesAndUsers();

        computeActions();

        System.out.println("\nImportant: no consistency check will be applied, verify with DBInitApp on localhost before running RoleMigration");
        // Nothing is written to the database unless the user confirms with "y".
        boolean proceed = verifyAction("Proceed with applying computed actions (y/n)");

        if (proceed){

            prepareDataSet();

            executeUpdates();

        }else{
            LOGGER.info("Exit.");
        }

    }


    /**
     * Only the exact reply "y" confirms. Any other reply counts as no and is logged as an abort.
     */
    private boolean verifyAction(String action) {

        boolean result = false;
        try {
            System.out.println(action);
            if (answers == null) {
                answers = new BufferedReader(new InputStreamReader(System.in));
            }

            String response = answers.readLine();
            if (response.equals("y")) {
                result = true;
            }
            else {
                LOGGER.error("User aborted.");
            }
        } catch (IOException e) {
            LOGGER.error("", e);
        }

        return result;
    }

    /**
     * The subject must be in subjectToTriples. The batch is written with status ASSERTED and the
     * fixed ROLE_USER_GA.
     */
    private void writeToDatabase(String subjectId, DBChangeSetWriter writer) throws PlatformException, SQLException {

        int count = 0;

        List<Triple> triples = subjectToTriples.get(subjectId);

        String graphId = subjectToGraphId.get(subjectId);
        String graphType = subjectToGraphType.get(subjectId);
        writer.add(Sets.newHashSet(new DBInsertBatch(graphId, graphType, triples, SQLQuery.Var.Status.ASSERTED.getSymbol(), InternalConstants.ROLE_USER_GA)));
        count += triples.size();

        // The delete before this call removed the whole graph, so its dependents (e.g. a user's
        // password) are written back with it.
        for (Map.Entry<String, String> dependent : subjectToGraphId.entrySet()) {
            if (graphId.equals(dependent.getValue()) && !subjectId.equals(dependent.getKey())) {
                List<Triple> dependentTriples = subjectToTriples.get(dependent.getKey());
                writer.add(Sets.newHashSet(new DBInsertBatch(graphId, subjectToGraphType.get(dependent.getKey()), dependentTriples, SQLQuery.Var.Status.ASSERTED.getSymbol(), InternalConstants.ROLE_USER_GA)));
                count += dependentTriples.size();
            }
        }

        LOGGER.info("Uploaded {} triples", count);
    }


}
