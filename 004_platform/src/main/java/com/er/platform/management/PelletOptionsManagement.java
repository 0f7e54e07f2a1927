/*
 * Exposes the static settings of Pellet's global PelletOptions class to JMX, so an operator can
 * read and change reasoner settings in a running process without a restart. Every getter reads one
 * PelletOptions static field when a JMX client asks, and every setter writes one, so the class
 * keeps no state of its own. The shared state is the PelletOptions fields themselves, seen by all
 * code that reads that class. Boolean, int and double options travel as their primitive types.
 * Enum-valued options are read as strings and changed only through one no-argument operation per
 * allowed constant. No call order is required: each write replaces the previous value and the last
 * write wins.
 */
package com.er.platform.management;

import org.mindswap.pellet.PelletOptions;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * Spring's annotation-driven JMX export turns this class into an MBean. Methods marked
 * ManagedAttribute become readable attributes and methods marked ManagedOperation become
 * operations a client can invoke, with these description strings shown in the client. Nothing is
 * published until a Spring MBean exporter that reads these annotations registers an instance.
 */
@ManagedResource(description = "Pellet option management")
public class PelletOptionsManagement {
    
    /**
     * Like every getter here, this copies nothing and caches nothing: it returns the live static
     * field. A change made through the matching set operation, or by any other code that writes
     * PelletOptions directly, shows on the next read.
     */
    @ManagedAttribute(description = "get the option of ALWAYS_REBUILD_RETE")
    public boolean getALWAYS_REBUILD_RETE() {
        // Only a static field is read and the instance carries no data, so any number of instances
        // of this class report the same value.
        return PelletOptions.ALWAYS_REBUILD_RETE;
    }
    
    @ManagedAttribute(description = "get the option of AUTO_REALIZE")
    public boolean getAUTO_REALIZE() {
        return PelletOptions.AUTO_REALIZE;
    }
    
    @ManagedAttribute(description = "get the option of CACHE_RETRIEVAL")
    public boolean getCACHE_RETRIEVAL() {
        return PelletOptions.CACHE_RETRIEVAL;
    }

    @ManagedAttribute(description = "get the option of CHECK_NOMINAL_EDGES")
    public boolean getCHECK_NOMINAL_EDGES() {
        return PelletOptions.CHECK_NOMINAL_EDGES;
    }
    
    @ManagedAttribute(description = "get the option of COPY_ON_WRITE")
    public boolean getCOPY_ON_WRITE() {
        return PelletOptions.COPY_ON_WRITE;
    }
    
    /**
     * This getter has no matching set operation, so JMX clients can see the configuration file
     * location but cannot change it through this MBean.
     */
    @ManagedAttribute(description = "get the location of DEFAULT_CONFIGURATION_FILE")
    public String getDEFAULT_CONFIGURATION_FILE() {
        // The string is handed back unchanged; whatever the field holds, including null, is what
        // the client receives.
        return PelletOptions.DEFAULT_CONFIGURATION_FILE;
    }

    @ManagedAttribute(description = "get the option of DISABLE_EL_CLASSIFIER")
    public boolean getDISABLE_EL_CLASSIFIER() {
        return PelletOptions.DISABLE_EL_CLASSIFIER;
    }

    @ManagedAttribute(description = "get the option of DL_SAFE_RULES")
    public boolean getDL_SAFE_RULES() {
        return PelletOptions.DL_SAFE_RULES;
    }

    @ManagedAttribute(description = "get the option of FREEZE_BUILTIN_NAMESPACES")
    public boolean getFREEZE_BUILTIN_NAMESPACES() {
        return PelletOptions.FREEZE_BUILTIN_NAMESPACES;
    }

    @ManagedAttribute(description = "get the option of FULL_SIZE_ESTIMATE")
    public boolean getFULL_SIZE_ESTIMATE() {
        return PelletOptions.FULL_SIZE_ESTIMATE;
    }

    @ManagedAttribute(description = "get the option of HIDE_TOP_PROPERTY_VALUES")
    public boolean getHIDE_TOP_PROPERTY_VALUES() {
        return PelletOptions.HIDE_TOP_PROPERTY_VALUES;
    }
    
    @ManagedAttribute(description = "get the value of IGNORE_ANNOTATION_CLASSES")
    public boolean getIGNORE_ANNOTATION_CLASSES() {
        return PelletOptions.IGNORE_ANNOTATION_CLASSES;
    }

    @ManagedAttribute(description = "get the option of IGNORE_DEPRECATED_TERMS")
    public boolean getIGNORE_DEPRECATED_TERMS() {
        return PelletOptions.IGNORE_DEPRECATED_TERMS;
    }

    @ManagedAttribute(description = "get the option of IGNORE_INVERSES")
    public boolean getIGNORE_INVERSES() {
        return PelletOptions.IGNORE_INVERSES;
    }

    @ManagedAttribute(description = "get the option of IGNORE_UNSUPPORTED_AXIOMS")
    public boolean getIGNORE_UNSUPPORTED_AXIOMS() {
        return PelletOptions.IGNORE_UNSUPPORTED_AXIOMS;
    }
    
    /**
     * Enum-valued options are converted to String before they leave this method. A JMX client can
     * therefore display them without having Pellet's enum classes on its own classpath.
     */
    @ManagedAttribute(description = "get the option of INSTANCE_RETRIEVAL")
    public String getINSTANCE_RETRIEVAL() {
        // toString gives the constant's string form. For example, after
        // setINSTANCE_RETRIEVAL__LINEAR has run, this returns the LINEAR constant's string, which
        // is its name unless InstanceRetrievalMethod overrides toString. The call dereferences the
        // field, so it relies on the field holding a constant.
        return PelletOptions.INSTANCE_RETRIEVAL.toString();
    }
    
    @ManagedAttribute(description = "get the option of INVALID_LITERAL_AS_INCONSISTENCY")
    public boolean getINVALID_LITERAL_AS_INCONSISTENCY() {
        return PelletOptions.INVALID_LITERAL_AS_INCONSISTENCY;
    }
    
    @ManagedAttribute(description = "get the option of KEEP_ABOX_ASSERTIONS")
    public boolean getKEEP_ABOX_ASSERTIONS() {
        return PelletOptions.KEEP_ABOX_ASSERTIONS;
    }
    
    @ManagedAttribute(description = "get the option of MAINTAIN_COMPLETION_QUEUE")
    public boolean getMAINTAIN_COMPLETION_QUEUE() {
        return PelletOptions.MAINTAIN_COMPLETION_QUEUE;
    }
    
    /**
     * The int is returned exactly as stored. A zero or negative value written through
     * setMAX_ANONYMOUS_CACHE shows up here unchanged.
     */
    @ManagedAttribute(description = "get the value of MAX_ANONYMOUS_CACHE")
    public int getMAX_ANONYMOUS_CACHE() {
        return PelletOptions.MAX_ANONYMOUS_CACHE;
    }

    @ManagedAttribute(description = "get the option of OPTIMIZE_DOWN_MONOTONIC")
    public boolean getOPTIMIZE_DOWN_MONOTONIC() {
        return PelletOptions.OPTIMIZE_DOWN_MONOTONIC;
    }

    /**
     * Uses the same string conversion as the instance retrieval getter. The three
     * ORDERED_CLASSIFICATION__ operations further down are the only way this class changes the
     * field. For example, after setORDERED_CLASSIFICATION__ENABLED_LEGACY_ORDERING this reports
     * that constant's string form.
     */
    @ManagedAttribute(description = "get the option of ORDERED_CLASSIFICATION")
    public String getORDERED_CLASSIFICATION() {
        return PelletOptions.ORDERED_CLASSIFICATION.toString();
    }

    @ManagedAttribute(description = "get the option of PRINT_ABOX")
    public boolean getPRINT_ABOX() {
        return PelletOptions.PRINT_ABOX;
    }

    @ManagedAttribute(description = "get the option of PROCESS_JENA_UPDATES_INCREMENTALLY")
    public boolean getPROCESS_JENA_UPDATES_INCREMENTALLY() {
        return PelletOptions.PROCESS_JENA_UPDATES_INCREMENTALLY;
    }
    
    @ManagedAttribute(description = "get the option of REALIZE_INDIVIDUAL_AT_A_TIME")
    public boolean getREALIZE_INDIVIDUAL_AT_A_TIME() {
        return PelletOptions.REALIZE_INDIVIDUAL_AT_A_TIME;
    }
    
    /**
     * Returned as a double, so whatever setSAMPLING_RATIO stored is reported without rounding or
     * clamping, including negative values, infinities or NaN.
     */
    @ManagedAttribute(description = "get the value of SAMPLING_RATIO")
    public double getSAMPLING_RATIO() {
        return PelletOptions.SAMPLING_RATIO;
    }

    @ManagedAttribute(description = "get the option of SATURATE_TABLEAU")
    public boolean getSATURATE_TABLEAU() {
        return PelletOptions.SATURATE_TABLEAU;
    }
    
    @ManagedAttribute(description = "get the option of SILENT_UNDEFINED_ENTITY_HANDLING")
    public boolean getSILENT_UNDEFINED_ENTITY_HANDLING() {
        return PelletOptions.SILENT_UNDEFINED_ENTITY_HANDLING;
    }
    
    @ManagedAttribute(description = "get the option of SIMPLIFY_QUERY")
    public boolean getSIMPLIFY_QUERY() {
        return PelletOptions.SIMPLIFY_QUERY;
    }
    
    /**
     * Read as an int. It pairs with setSTATIC_REORDERING_LIMIT, which is published as an operation
     * with a single int argument rather than a boolean.
     */
    @ManagedAttribute(description = "get the value of STATIC_REORDERING_LIMIT")
    public int getSTATIC_REORDERING_LIMIT() {
        return PelletOptions.STATIC_REORDERING_LIMIT;
    }
    
    @ManagedAttribute(description = "get the option of TRACK_BRANCH_EFFECTS")
    public boolean getTRACK_BRANCH_EFFECTS() {
        return PelletOptions.TRACK_BRANCH_EFFECTS;
    }
    
    @ManagedAttribute(description = "get the option of TREAT_ALL_VARS_DISTINGUISHED")
    public boolean getTREAT_ALL_VARS_DISTINGUISHED() {
        return PelletOptions.TREAT_ALL_VARS_DISTINGUISHED;
    }

    /**
     * Reports the string form of an UndefinedDatatypeHandling constant. The EMPTY, EXCEPTION and
     * INFINITE_STRING operations further down are the only values this class can put into the
     * field.
     */
    @ManagedAttribute(description = "get the option of UNDEFINED_DATATYPE_HANDLING")
    public String getUNDEFINED_DATATYPE_HANDLING() {
        return PelletOptions.UNDEFINED_DATATYPE_HANDLING.toString();
    }

    /**
     * The absorption flags (USE_ABSORPTION, USE_BINARY_ABSORPTION, USE_HASVALUE_ABSORPTION,
     * USE_NOMINAL_ABSORPTION, USE_RULE_ABSORPTION) are exposed independently. Reading one tells
     * nothing about the others, and each has its own setter.
     */
    @ManagedAttribute(description = "get the option of USE_ABSORPTION")
    public boolean getUSE_ABSORPTION() {
        return PelletOptions.USE_ABSORPTION;
    }

    @ManagedAttribute(description = "get the option of USE_ADVANCED_CACHING")
    public boolean getUSE_ADVANCED_CACHING() {
        return PelletOptions.USE_ADVANCED_CACHING;
    }

    @ManagedAttribute(description = "get the option of USE_ANNOTATION_SUPPORT")
    public boolean getUSE_ANNOTATION_SUPPORT() {
        return PelletOptions.USE_ANNOTATION_SUPPORT;
    }
    
    @ManagedAttribute(description = "get the option of USE_ANYWHERE_BLOCKING")
    public boolean getUSE_ANYWHERE_BLOCKING() {
        return PelletOptions.USE_ANYWHERE_BLOCKING;
    }

    @ManagedAttribute(description = "get the option of USE_BACKJUMPING")
    public boolean getUSE_BACKJUMPING() {
        return PelletOptions.USE_BACKJUMPING;
    }
    
    @ManagedAttribute(description = "get the option of USE_BINARY_ABSORPTION")
    public boolean getUSE_BINARY_ABSORPTION() {
        return PelletOptions.USE_BINARY_ABSORPTION;
    }

    /**
     * USE_CACHING, USE_ADVANCED_CACHING and USE_INVERSE_CACHING are separate fields. This getter
     * reads only the first, and no setter in this class changes one of them as a side effect of
     * another.
     */
    @ManagedAttribute(description = "get the option of USE_CACHING")
    public boolean getUSE_CACHING() {
        return PelletOptions.USE_CACHING;
    }

    @ManagedAttribute(description = "get the option of USE_CD_CLASSIFICATION")
    public boolean getUSE_CD_CLASSIFICATION() {
        return PelletOptions.USE_CD_CLASSIFICATION;
    }

    /**
     * USE_CLASSIFICATION_MONITOR holds a MonitorType rather than a boolean despite the USE_
     * prefix, so it is reported as a string. This class can set only CONSOLE or NONE, but whatever
     * constant the field holds is reported by its string form.
     */
    @ManagedAttribute(description = "get the option of USE_CLASSIFICATION_MONITOR")
    public String getUSE_CLASSIFICATION_MONITOR() {
        return PelletOptions.USE_CLASSIFICATION_MONITOR.toString();
    }
    
    /**
     * USE_COMPLETION_QUEUE, MAINTAIN_COMPLETION_QUEUE and USE_OPTIMIZED_BASIC_COMPLETION_QUEUE are
     * read by three separate getters. Inspecting a combination of them takes three attribute
     * reads, which JMX does not perform as one atomic snapshot.
     */
    @ManagedAttribute(description = "get the option of USE_COMPLETION_QUEUE")
    public boolean getUSE_COMPLETION_QUEUE() {
        return PelletOptions.USE_COMPLETION_QUEUE;
    }

    @ManagedAttribute(description = "get the option of USE_COMPLETION_STRATEGY")
    public boolean getUSE_COMPLETION_STRATEGY() {
        return PelletOptions.USE_COMPLETION_STRATEGY;
    }

    @ManagedAttribute(description = "get the option of USE_CONTINUOUS_RULES")
    public boolean getUSE_CONTINUOUS_RULES() {
        return PelletOptions.USE_CONTINUOUS_RULES;
    }
    
    @ManagedAttribute(description = "get the option of USE_DISJUNCT_SORTING")
    public boolean getUSE_DISJUNCT_SORTING() {
        return PelletOptions.USE_DISJUNCT_SORTING;
    }
    
    @ManagedAttribute(description = "get the option of USE_FULL_DATATYPE_REASONING")
    public boolean getUSE_FULL_DATATYPE_REASONING() {
        return PelletOptions.USE_FULL_DATATYPE_REASONING;
    }

    @ManagedAttribute(description = "get the option of USE_HASVALUE_ABSORPTION")
    public boolean getUSE_HASVALUE_ABSORPTION() {
        return PelletOptions.USE_HASVALUE_ABSORPTION;
    }
    
    /**
     * USE_INCREMENTAL_CONSISTENCY and USE_INCREMENTAL_DELETION are separate fields. A client that
     * wants to know both must read both attributes; neither getter derives its answer from the
     * other.
     */
    @ManagedAttribute(description = "get the option of USE_INCREMENTAL_CONSISTENCY")
    public boolean getUSE_INCREMENTAL_CONSISTENCY() {
        return PelletOptions.USE_INCREMENTAL_CONSISTENCY;
    }

    @ManagedAttribute(description = "get the option of USE_INCREMENTAL_DELETION")
    public boolean getUSE_INCREMENTAL_DELETION() {
        return PelletOptions.USE_INCREMENTAL_DELETION;
    }

    @ManagedAttribute(description = "get the option of USE_INVERSE_CACHING")
    public boolean getUSE_INVERSE_CACHING() {
        return PelletOptions.USE_INVERSE_CACHING;
    }

    @ManagedAttribute(description = "get the option of USE_LEGACY_TBOX")
    public boolean getUSE_LEGACY_TBOX() {
        return PelletOptions.USE_LEGACY_TBOX;
    }

    @ManagedAttribute(description = "get the option of USE_NOMINAL_ABSORPTION")
    public boolean getUSE_NOMINAL_ABSORPTION() {
        return PelletOptions.USE_NOMINAL_ABSORPTION;
    }

    @ManagedAttribute(description = "get the option of USE_OPTIMIZED_BASIC_COMPLETION_QUEUE")
    public boolean getUSE_OPTIMIZED_BASIC_COMPLETION_QUEUE() {
        return PelletOptions.USE_OPTIMIZED_BASIC_COMPLETION_QUEUE;
    }
    
    @ManagedAttribute(description = "get the option of USE_PSEUDO_NOMINALS")
    public boolean getUSE_PSEUDO_NOMINALS() {
        return PelletOptions.USE_PSEUDO_NOMINALS;
    }
    
    @ManagedAttribute(description = "get the option of USE_RULE_ABSORPTION")
    public boolean getUSE_RULE_ABSORPTION() {
        return PelletOptions.USE_RULE_ABSORPTION;
    }
    
    @ManagedAttribute(description = "get the option of USE_SEMANTIC_BRANCHING")
    public boolean getUSE_SEMANTIC_BRANCHING() {
        return PelletOptions.USE_SEMANTIC_BRANCHING;
    }
    
    @ManagedAttribute(description = "get the option of USE_SMART_RESTORE")
    public boolean getUSE_SMART_RESTORE() {
        return PelletOptions.USE_SMART_RESTORE;
    }
    
    @ManagedAttribute(description = "get the option of USE_TRACING")
    public boolean getUSE_TRACING() {
        return PelletOptions.USE_TRACING;
    }
    
    @ManagedAttribute(description = "get the option of USE_UNIQUE_NAME_ASSUMPTION")
    public boolean getUSE_UNIQUE_NAME_ASSUMPTION() {
        return PelletOptions.USE_UNIQUE_NAME_ASSUMPTION;
    }
    
    /**
     * This is the last getter. Every boolean attribute above follows the same shape: one static
     * read, no conversion and no side effects, so reading attributes never changes reasoner
     * settings.
     */
    @ManagedAttribute(description = "get the option of VALIDATE_ABOX")
    public boolean getVALIDATE_ABOX() {
        return PelletOptions.VALIDATE_ABOX;
    }
    
    
    /**
     * Setters carry ManagedOperation rather than ManagedAttribute, so through JMX each one is
     * invoked as an operation taking one argument. The attribute published by the matching getter
     * is not the path by which the value is written.
     */
    @ManagedOperation(description = "set the option of ALWAYS_REBUILD_RETE")
    @ManagedOperationParameters({
        // ManagedOperationParameter names the single argument val and gives it a description in
        // the MBean metadata. Entries in this list must follow the method's parameter order, which
        // is trivial here with one argument.
        @ManagedOperationParameter(name = "val", description = "ALWAYS_REBUILD_RETE")})
    public void setALWAYS_REBUILD_RETE(boolean val) {
        // Only the static field changes. This method starts no recomputation of its own, and the
        // new value is what the next reader of PelletOptions.ALWAYS_REBUILD_RETE sees.
        PelletOptions.ALWAYS_REBUILD_RETE = val;
    }
    
    @ManagedOperation(description = "set the option of AUTO_REALIZE")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "AUTO_REALIZE")})
    public void setAUTO_REALIZE(boolean val) {
        PelletOptions.AUTO_REALIZE = val;
    }
    
    @ManagedOperation(description = "set the option of CACHE_RETRIEVAL")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "CACHE_RETRIEVAL")})
    public void setCACHE_RETRIEVAL(boolean val) {
        PelletOptions.CACHE_RETRIEVAL = val;
    }

    /**
     * Each boolean setter writes exactly one field. Turning several options on or off takes one
     * operation call per option, applied in the order the client sends them.
     */
    @ManagedOperation(description = "set the option of CHECK_NOMINAL_EDGES")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "CHECK_NOMINAL_EDGES")})
    public void setCHECK_NOMINAL_EDGES(boolean val) {
        PelletOptions.CHECK_NOMINAL_EDGES = val;
    }
    
    @ManagedOperation(description = "set the option of COPY_ON_WRITE")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "COPY_ON_WRITE")})
    public void setCOPY_ON_WRITE(boolean val) {
        PelletOptions.COPY_ON_WRITE = val;
    }
    
    @ManagedOperation(description = "set the option of DISABLE_EL_CLASSIFIER")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "DISABLE_EL_CLASSIFIER")})
    public void setDISABLE_EL_CLASSIFIER(boolean val) {
        PelletOptions.DISABLE_EL_CLASSIFIER = val;
    }

    @ManagedOperation(description = "set the option of DL_SAFE_RULES")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "DL_SAFE_RULES")})
    public void setDL_SAFE_RULES(boolean val) {
        PelletOptions.DL_SAFE_RULES = val;
    }

    @ManagedOperation(description = "set the option of FREEZE_BUILTIN_NAMESPACES")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "FREEZE_BUILTIN_NAMESPACES")})
    public void setFREEZE_BUILTIN_NAMESPACES(boolean val) {
        PelletOptions.FREEZE_BUILTIN_NAMESPACES = val;
    }

    @ManagedOperation(description = "set the option of FULL_SIZE_ESTIMATE")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "FULL_SIZE_ESTIMATE")})
    public void setFULL_SIZE_ESTIMATE(boolean val) {
        PelletOptions.FULL_SIZE_ESTIMATE = val;
    }

    @ManagedOperation(description = "set the option of HIDE_TOP_PROPERTY_VALUES")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "HIDE_TOP_PROPERTY_VALUES")})
    public void setHIDE_TOP_PROPERTY_VALUES(boolean val) {
        PelletOptions.HIDE_TOP_PROPERTY_VALUES = val;
    }
    
    @ManagedOperation(description = "set the option of IGNORE_ANNOTATION_CLASSES")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "IGNORE_ANNOTATION_CLASSES")})
    public void setIGNORE_ANNOTATION_CLASSES(boolean val) {
        PelletOptions.IGNORE_ANNOTATION_CLASSES = val;
    }

    @ManagedOperation(description = "set the option of IGNORE_DEPRECATED_TERMS")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "IGNORE_DEPRECATED_TERMS")})
    public void setIGNORE_DEPRECATED_TERMS(boolean val) {
        PelletOptions.IGNORE_DEPRECATED_TERMS = val;
    }

    @ManagedOperation(description = "set the option of IGNORE_INVERSES")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "IGNORE_INVERSES")})
    public void setIGNORE_INVERSES(boolean val) {
        PelletOptions.IGNORE_INVERSES = val;
    }

    @ManagedOperation(description = "set the option of IGNORE_UNSUPPORTED_AXIOMS")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "IGNORE_UNSUPPORTED_AXIOMS")})
    public void setIGNORE_UNSUPPORTED_AXIOMS(boolean val) {
        PelletOptions.IGNORE_UNSUPPORTED_AXIOMS = val;
    }

    /**
     * An enum option gets one parameterless operation per constant instead of a String argument,
     * so a JMX client has no way to pass a misspelled or unknown name. The double underscore
     * separates the option name from the constant name.
     */
    @ManagedOperation(description = "set INSTANCE_RETRIEVAL = BINARY")
    public void setINSTANCE_RETRIEVAL__BINARY() {
        // Assigns a fixed constant. After this call, getINSTANCE_RETRIEVAL reports the BINARY
        // constant's string form.
        PelletOptions.INSTANCE_RETRIEVAL = PelletOptions.InstanceRetrievalMethod.BINARY;
    }
    
    @ManagedOperation(description = "set INSTANCE_RETRIEVAL = LINEAR")
    public void setINSTANCE_RETRIEVAL__LINEAR() {
        PelletOptions.INSTANCE_RETRIEVAL = PelletOptions.InstanceRetrievalMethod.LINEAR;
    }
    
    /**
     * Among the three INSTANCE_RETRIEVAL operations the last one called decides the value. For
     * example, BINARY followed by TRACING_BASED leaves TRACING_BASED.
     */
    @ManagedOperation(description = "set INSTANCE_RETRIEVAL = TRACING_BASED")
    public void setINSTANCE_RETRIEVAL__TRACING_BASED() {
        PelletOptions.INSTANCE_RETRIEVAL = PelletOptions.InstanceRetrievalMethod.TRACING_BASED;
    }

    @ManagedOperation(description = "set the option of INVALID_LITERAL_AS_INCONSISTENCY")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "INVALID_LITERAL_AS_INCONSISTENCY")})
    public void setINVALID_LITERAL_AS_INCONSISTENCY(boolean val) {
        PelletOptions.INVALID_LITERAL_AS_INCONSISTENCY = val;
    }

    /**
     * Sending the value the field already has is harmless: the field is simply overwritten with
     * the same boolean, and nothing else happens.
     */
    @ManagedOperation(description = "set the option of KEEP_ABOX_ASSERTIONS")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "KEEP_ABOX_ASSERTIONS")})
    public void setKEEP_ABOX_ASSERTIONS(boolean val) {
        PelletOptions.KEEP_ABOX_ASSERTIONS = val;
    }

    @ManagedOperation(description = "set the option of MAINTAIN_COMPLETION_QUEUE")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "MAINTAIN_COMPLETION_QUEUE")})
    public void setMAINTAIN_COMPLETION_QUEUE(boolean val) {
        PelletOptions.MAINTAIN_COMPLETION_QUEUE = val;
    }
    
    /**
     * No bounds are checked. Any int, including zero or a negative number, is stored in
     * PelletOptions unchanged.
     */
    @ManagedOperation(description = "set the value of MAX_ANONYMOUS_CACHE")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "MAX_ANONYMOUS_CACHE")})
    public void setMAX_ANONYMOUS_CACHE(int val) {
        PelletOptions.MAX_ANONYMOUS_CACHE = val;
    }

    @ManagedOperation(description = "set the option of OPTIMIZE_DOWN_MONOTONIC")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "OPTIMIZE_DOWN_MONOTONIC")})
    public void setOPTIMIZE_DOWN_MONOTONIC(boolean val) {
        PelletOptions.OPTIMIZE_DOWN_MONOTONIC = val;
    }

    /**
     * Three operations stand in for a single setter taking an OrderedClassification. Calling
     * several in a row leaves whichever ran last; for example, ENABLED then DISABLED leaves
     * DISABLED.
     */
    @ManagedOperation(description = "set ORDERED_CLASSIFICATION = DISABLED")
    public void setORDERED_CLASSIFICATION__DISABLED() {
        PelletOptions.ORDERED_CLASSIFICATION = PelletOptions.OrderedClassification.DISABLED;
    }
    
    @ManagedOperation(description = "set ORDERED_CLASSIFICATION = ENABLED")
    public void setORDERED_CLASSIFICATION__ENABLED() {
        PelletOptions.ORDERED_CLASSIFICATION = PelletOptions.OrderedClassification.ENABLED;
    }
    
    @ManagedOperation(description = "set ORDERED_CLASSIFICATION = ENABLED_LEGACY_ORDERING")
    public void setORDERED_CLASSIFICATION__ENABLED_LEGACY_ORDERING() {
        PelletOptions.ORDERED_CLASSIFICATION = PelletOptions.OrderedClassification.ENABLED_LEGACY_ORDERING;
    }

    @ManagedOperation(description = "set the option of PRINT_ABOX")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "PRINT_ABOX")})
    public void setPRINT_ABOX(boolean val) {
        PelletOptions.PRINT_ABOX = val;
    }

    @ManagedOperation(description = "set the option of PROCESS_JENA_UPDATES_INCREMENTALLY")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "PROCESS_JENA_UPDATES_INCREMENTALLY")})
    public void setPROCESS_JENA_UPDATES_INCREMENTALLY(boolean val) {
        PelletOptions.PROCESS_JENA_UPDATES_INCREMENTALLY = val;
    }
    
    @ManagedOperation(description = "set the option of REALIZE_INDIVIDUAL_AT_A_TIME")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "REALIZE_INDIVIDUAL_AT_A_TIME")})
    public void setREALIZE_INDIVIDUAL_AT_A_TIME(boolean val) {
        PelletOptions.REALIZE_INDIVIDUAL_AT_A_TIME = val;
    }
    
    /**
     * The double is stored without validation, so NaN, an infinity or a negative number reaches
     * PelletOptions exactly as sent.
     */
    @ManagedOperation(description = "set the value of SAMPLING_RATIO")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "SAMPLING_RATIO")})
    public void setSAMPLING_RATIO(double val) {
        PelletOptions.SAMPLING_RATIO = val;
    }

    @ManagedOperation(description = "set the option of SILENT_UNDEFINED_ENTITY_HANDLING")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "SILENT_UNDEFINED_ENTITY_HANDLING")})
    public void setSILENT_UNDEFINED_ENTITY_HANDLING(boolean val) {
        PelletOptions.SILENT_UNDEFINED_ENTITY_HANDLING = val;
    }
    
    @ManagedOperation(description = "set the option of SIMPLIFY_QUERY")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "SIMPLIFY_QUERY")})
    public void setSIMPLIFY_QUERY(boolean val) {
        PelletOptions.SIMPLIFY_QUERY = val;
    }
    
    /**
     * Takes an int rather than a boolean. As with MAX_ANONYMOUS_CACHE, the value is written
     * without any range check.
     */
    @ManagedOperation(description = "set the option of STATIC_REORDERING_LIMIT")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "STATIC_REORDERING_LIMIT")})
    public void setSTATIC_REORDERING_LIMIT(int val) {
        PelletOptions.STATIC_REORDERING_LIMIT = val;
    }
    
    @ManagedOperation(description = "set the option of TRACK_BRANCH_EFFECTS")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "TRACK_BRANCH_EFFECTS")})
    public void setTRACK_BRANCH_EFFECTS(boolean val) {
        PelletOptions.TRACK_BRANCH_EFFECTS = val;
    }
    
    @ManagedOperation(description = "set the option of TREAT_ALL_VARS_DISTINGUISHED")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "TREAT_ALL_VARS_DISTINGUISHED")})
    public void setTREAT_ALL_VARS_DISTINGUISHED(boolean val) {
        PelletOptions.TREAT_ALL_VARS_DISTINGUISHED = val;
    }

    /**
     * One of three operations covering UndefinedDatatypeHandling. Each assigns a fixed constant,
     * so the string the getter will report afterwards is known in advance, here EMPTY's string
     * form.
     */
    @ManagedOperation(description = "set UNDEFINED_DATATYPE_HANDLING = EMPTY")
    public void setUNDEFINED_DATATYPE_HANDLING__EMPTY() {
        PelletOptions.UNDEFINED_DATATYPE_HANDLING = PelletOptions.UndefinedDatatypeHandling.EMPTY;
    }
    
    @ManagedOperation(description = "set UNDEFINED_DATATYPE_HANDLING = EXCEPTION")
    public void setUNDEFINED_DATATYPE_HANDLING__EXCEPTION() {
        PelletOptions.UNDEFINED_DATATYPE_HANDLING = PelletOptions.UndefinedDatatypeHandling.EXCEPTION;
    }
    
    @ManagedOperation(description = "set UNDEFINED_DATATYPE_HANDLING = INFINITE_STRING")
    public void setUNDEFINED_DATATYPE_HANDLING__INFINITE_STRING() {
        PelletOptions.UNDEFINED_DATATYPE_HANDLING = PelletOptions.UndefinedDatatypeHandling.INFINITE_STRING;
    }
    
    /**
     * Changes USE_ABSORPTION alone. The other absorption flags keep whatever values they had until
     * their own operations are called.
     */
    @ManagedOperation(description = "set the option of USE_ABSORPTION")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_ABSORPTION")})
    public void setUSE_ABSORPTION(boolean val) {
        PelletOptions.USE_ABSORPTION = val;
    }

    @ManagedOperation(description = "set the option of USE_ADVANCED_CACHING")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_ADVANCED_CACHING")})
    public void setUSE_ADVANCED_CACHING(boolean val) {
        PelletOptions.USE_ADVANCED_CACHING = val;
    }

    @ManagedOperation(description = "set the option of USE_ANNOTATION_SUPPORT")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_ANNOTATION_SUPPORT")})
    public void setUSE_ANNOTATION_SUPPORT(boolean val) {
        PelletOptions.USE_ANNOTATION_SUPPORT= val;
    }

    @ManagedOperation(description = "set the option of USE_ANYWHERE_BLOCKING")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_ANYWHERE_BLOCKING")})
    public void setUSE_ANYWHERE_BLOCKING(boolean val) {
        PelletOptions.USE_ANYWHERE_BLOCKING = val;
    }
    
    @ManagedOperation(description = "set the option of USE_BACKJUMPING")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_BACKJUMPING")})
    public void setUSE_BACKJUMPING(boolean val) {
        PelletOptions.USE_BACKJUMPING = val;
    }

    @ManagedOperation(description = "set the option of USE_BINARY_ABSORPTION")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_BINARY_ABSORPTION")})
    public void setUSE_BINARY_ABSORPTION(boolean val) {
        PelletOptions.USE_BINARY_ABSORPTION = val;
    }

    @ManagedOperation(description = "set the option of USE_CACHING")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_CACHING")})
    public void setUSE_CACHING(boolean val) {
        PelletOptions.USE_CACHING = val;
    }

    @ManagedOperation(description = "set the option of USE_CD_CLASSIFICATION")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_CD_CLASSIFICATION")})
    public void setUSE_CD_CLASSIFICATION(boolean val) {
        PelletOptions.USE_CD_CLASSIFICATION = val;
    }

    /**
     * USE_CLASSIFICATION_MONITOR gets only these two constant operations. After
     * setUSE_CLASSIFICATION_MONITOR__CONSOLE, getUSE_CLASSIFICATION_MONITOR returns CONSOLE's
     * string form, and NONE's after the operation below.
     */
    @ManagedOperation(description = "set USE_CLASSIFICATION_MONITOR = CONSOLE")
    public void setUSE_CLASSIFICATION_MONITOR__CONSOLE() {
        PelletOptions.USE_CLASSIFICATION_MONITOR = PelletOptions.MonitorType.CONSOLE;
    }
    
    @ManagedOperation(description = "set USE_CLASSIFICATION_MONITOR = NONE")
    public void setUSE_CLASSIFICATION_MONITOR__NONE() {
        PelletOptions.USE_CLASSIFICATION_MONITOR = PelletOptions.MonitorType.NONE;
    }
    
    /**
     * Writing this flag does not touch MAINTAIN_COMPLETION_QUEUE or
     * USE_OPTIMIZED_BASIC_COMPLETION_QUEUE. A client that wants a particular combination must call
     * each operation itself, and the three writes are not applied together as one step.
     */
    @ManagedOperation(description = "set the option of USE_COMPLETION_QUEUE")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_COMPLETION_QUEUE")})
    public void setUSE_COMPLETION_QUEUE(boolean val) {
        PelletOptions.USE_COMPLETION_QUEUE = val;
    }

    @ManagedOperation(description = "set the option of USE_COMPLETION_STRATEGY")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_COMPLETION_STRATEGY")})
    public void setUSE_COMPLETION_STRATEGY(boolean val) {
        PelletOptions.USE_COMPLETION_STRATEGY = val;
    }

    @ManagedOperation(description = "set the option of USE_CONTINUOUS_RULES")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_CONTINUOUS_RULES")})
    public void setUSE_CONTINUOUS_RULES(boolean val) {
        PelletOptions.USE_CONTINUOUS_RULES = val;
    }

    @ManagedOperation(description = "set the option of USE_DISJUNCT_SORTING")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_DISJUNCT_SORTING")})
    public void setUSE_DISJUNCT_SORTING(boolean val) {
        PelletOptions.USE_DISJUNCT_SORTING = val;
    }
    
    @ManagedOperation(description = "set the option of USE_FULL_DATATYPE_REASONING")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_FULL_DATATYPE_REASONING")})
    public void setUSE_FULL_DATATYPE_REASONING(boolean val) {
        PelletOptions.USE_FULL_DATATYPE_REASONING = val;
    }

    @ManagedOperation(description = "set the option of USE_HASVALUE_ABSORPTION")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_HASVALUE_ABSORPTION")})
    public void setUSE_HASVALUE_ABSORPTION(boolean val) {
        PelletOptions.USE_HASVALUE_ABSORPTION = val;
    }

    /**
     * Changes only USE_INCREMENTAL_CONSISTENCY. USE_INCREMENTAL_DELETION has its own operation and
     * keeps its value here.
     */
    @ManagedOperation(description = "set the option of USE_INCREMENTAL_CONSISTENCY")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_INCREMENTAL_CONSISTENCY")})
    public void setUSE_INCREMENTAL_CONSISTENCY(boolean val) {
        PelletOptions.USE_INCREMENTAL_CONSISTENCY = val;
    }

    @ManagedOperation(description = "set the option of USE_INCREMENTAL_DELETION")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_INCREMENTAL_DELETION")})
    public void setUSE_INCREMENTAL_DELETION(boolean val) {
        PelletOptions.USE_INCREMENTAL_DELETION = val;
    }
    
    @ManagedOperation(description = "set the option of USE_INVERSE_CACHING")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_INVERSE_CACHING")})
    public void setUSE_INVERSE_CACHING(boolean val) {
        PelletOptions.USE_INVERSE_CACHING = val;
    }
    
    @ManagedOperation(description = "set the option of USE_LEGACY_TBOX")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_LEGACY_TBOX")})
    public void setUSE_LEGACY_TBOX(boolean val) {
        PelletOptions.USE_LEGACY_TBOX = val;
    }

    @ManagedOperation(description = "set the option of USE_NOMINAL_ABSORPTION")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_NOMINAL_ABSORPTION")})
    public void setUSE_NOMINAL_ABSORPTION(boolean val) {
        PelletOptions.USE_NOMINAL_ABSORPTION = val;
    }
    
    @ManagedOperation(description = "set the option of USE_OPTIMIZED_BASIC_COMPLETION_QUEUE")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_OPTIMIZED_BASIC_COMPLETION_QUEUE")})
    public void setUSE_OPTIMIZED_BASIC_COMPLETION_QUEUE(boolean val) {
        PelletOptions.USE_OPTIMIZED_BASIC_COMPLETION_QUEUE = val;
    }

    @ManagedOperation(description = "set the option of USE_PSEUDO_NOMINALS")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_PSEUDO_NOMINALS")})
    public void setUSE_PSEUDO_NOMINALS(boolean val) {
        PelletOptions.USE_PSEUDO_NOMINALS = val;
    }
    
    @ManagedOperation(description = "set the option of USE_RULE_ABSORPTION")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_RULE_ABSORPTION")})
    public void setUSE_RULE_ABSORPTION(boolean val) {
        PelletOptions.USE_RULE_ABSORPTION = val;
    }
    
    @ManagedOperation(description = "set the option of USE_SEMANTIC_BRANCHING")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_SEMANTIC_BRANCHING")})
    public void setUSE_SEMANTIC_BRANCHING(boolean val) {
        PelletOptions.USE_SEMANTIC_BRANCHING = val;
    }
    
    @ManagedOperation(description = "set the option of USE_SMART_RESTORE")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_SMART_RESTORE")})
    public void setUSE_SMART_RESTORE(boolean val) {
        PelletOptions.USE_SMART_RESTORE = val;
    }
    
    /**
     * Like every setter here, this returns nothing and reports no result. A client that wants to
     * confirm the change reads the matching attribute afterwards, here through getUSE_TRACING.
     */
    @ManagedOperation(description = "set the option of USE_TRACING")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_TRACING")})
    public void setUSE_TRACING(boolean val) {
        PelletOptions.USE_TRACING = val;
    }
    
    @ManagedOperation(description = "set the option of USE_UNIQUE_NAME_ASSUMPTION")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "USE_UNIQUE_NAME_ASSUMPTION")})
    public void setUSE_UNIQUE_NAME_ASSUMPTION(boolean val) {
        PelletOptions.USE_UNIQUE_NAME_ASSUMPTION = val;
    }
    
    @ManagedOperation(description = "set the option of VALIDATE_ABOX")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "val", description = "VALIDATE_ABOX")})
    public void setVALIDATE_ABOX(boolean val) {
        // This is the last operation of the MBean. As with all the boolean setters, the argument
        // is copied into the static field as is, and the class has no reset operation to return
        // options to earlier values.
        PelletOptions.VALIDATE_ABOX = val;
    }
}
