/*
 * Holds the command-line options shared by the tools in this package. JCommander fills the
 * annotated fields from args. The same instance then passes through DbAccess, which may overwrite
 * action flags directly on the package-private fields, to the app that reads them through the
 * getters. Because url, user and password are marked required, every tool that parses into this
 * class needs all three on its command line, even one that never connects; JCommander skips that
 * check when the option declared with help = true is given.
 */
package com.er.platform.tools.db;

import com.beust.jcommander.Parameter;

import java.nio.file.Path;

public class DbInitOptsLocal implements DbInitOpts {

	/**
	 * DbInitApp, InterplexLegacyQuoteImporterApp and Launcher check this after parsing, print
	 * usage and exit with status 0.
	 */
	@Parameter(names = { "-h", "--help" }, help = true)
	boolean help;

	/**
	 * Besides naming the folder that CmisResourceLoader and the converters read, this gates
	 * ontology upload in DbInitApp. In the remote dialog of DbAccess it must contain the entered
	 * user name, or an extra confirmation is asked.
	 */
	@Parameter(names = "-cmisRoot", description = "the path to the devops cmis folder")
	String cmisRoot;

	@Parameter(names = "-rawFolder", description = "the path to raw database contents")
	String rawFolder;

	/**
	 * Set by the csv choice of the remote menu in DbAccess, which clears it first.
	 */
	@Parameter(names = "-raw", description = "upload raw database contents (-rawFolder has to be specified)")
	boolean raw;

	/**
	 * Read through isNoSChema and passed to uploadOntologyData.
	 */
	@Parameter(names = "-noSchema", description = "no import of schema individuals into database")
	boolean noSchema;

	/**
	 * Launcher reads this through isDBInit to decide whether to run DbInitApp.
	 */
	@Parameter(names = "-dbInitApp", description = "initialize database")
	boolean dbInitApp;

	/**
	 * Launcher reads this to decide whether to run XlsxToProductsAppMerge.
	 */
	@Parameter(names = "-xlsxToProduct", description = "convert xlsx file to owl file")
	boolean xlsxToProduct;

	/**
	 * When true, DbAccess takes credentials from -user and -password, asks nothing on the console
	 * and backs up the TUPLES table.
	 */
	@Parameter(names = "-jenkinsJob", description = "specify whether it is jenkinsJob or not")
	boolean jenkinsJob;

	@Parameter(names = "-ignoreColumnMismatch", description = "ignore column definition mismatches during upload of raw database contents")
	boolean ignoreColumnMismatch;

	/**
	 * In DbInitApp this alone triggers ontology upload when cmisRoot is set; the database choice
	 * of the DbAccess menu sets it.
	 */
	@Parameter(names = "-all", description = "create all tables,views & sequences and upload ontological as well as raw data")
	boolean all;

	@Parameter(names = "-sequences", description = "iss sequences")
	boolean sequences;

	@Parameter(names = "-tables", description = "create ISS tables")
	boolean tables;

	@Parameter(names = "-replacePasswords", description = "replace the passwords")
	boolean replacePasswords;

	@Parameter(names = "-views", description = "create ISS views")
	boolean views;

	@Parameter(names = "-sscTables", description = "create SSC tables")
	boolean sscTables;

	/**
	 * The master menu choice sets this together with ontology; DbAccess writes the field directly
	 * because it has no setter.
	 */
	@Parameter(names = "-deleteGA2", description = "delete data with G=2 (Attribution Data)")
	boolean deleteGA2;

	@Parameter(names = "-deleteAll", description = "delete all data")
	boolean deleteAll;

	@Parameter(names = "-ontology", description = "upload ontological data (-cmisRoot has to be specified)")
	boolean ontology;

	/**
	 * DbInitApp considers this only when cmisRoot is set and neither all nor ontology is true.
	 */
	@Parameter(names = "-roleMigration", description = "migrate roles between different versions of customizing")
	boolean roleMigration;

	@Parameter(names = "-zipPathCMIS", description = "Path to extract zip file from, when running in DBInitServlet")
	String zipPathCMIS;

	@Parameter(names = "-restoreHanaBackupWithExistingSchema", description = "restore HANA backup without creating new schema")
	boolean restoreHanaBackupWithExistingSchema;

	@Parameter(names = "-restoreHanaBackup", description = "restore HANA backup")
	boolean restoreHanaBackup;

	@Parameter(names = "-restoreHanaBackupToColumnTables", description = "restore HANA backup")
	boolean restoreHanaBackupToColumnTables;
	
	@Parameter(names = "-restoreHanaBackupPath", description = "The path to a HANA back-up to be restored")
	String restoreHanaBackupPath;

	@Parameter(names = "-restoreHanaBackupSchema", description = "the schema in which the HANA back-up shall be restored")
	String restoreHanaBackupSchema;

	Path restoreHanaBackupFolder;

	@Parameter(names = "-url", description = "jdbc url of the database to be initialized", required = true)
	String url;

	@Parameter(names = "-user", description = "the database user", required = true)
	String user;

	/**
	 * Used in the Jenkins and localhost branches of DbAccess; the remote branch reads the password
	 * from standard input instead, though this option must still be present for parsing to
	 * succeed.
	 */
	@Parameter(names = "-password", description = "the database password", required = true)
	String password;
	
	/**
	 * Passed as the second argument of XlsxToProductsConverterDynamicMerge.convert.
	 */
	@Parameter(names = "-modelConversionJenkins", description = "convert excel file into owl file in Jenkins")
	boolean modelConversionJenkins;

	public String getCmisRoot() {
		return cmisRoot;
	}

	public String getPassword() {
		return password;
	}

	public String getRawFolder() {
		return rawFolder;
	}

	public Path getRestoreHanaBackupFolder() {
		return restoreHanaBackupFolder;
	}

	public String getRestoreHanaBackupPath() {
		return restoreHanaBackupPath;
	}

	public String getRestoreHanaBackupSchema() {
		return restoreHanaBackupSchema;
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}

	public String getZipPathCMIS() {
		return zipPathCMIS;
	}

	public boolean isAll() {
		return all;
	}

	public boolean isDBInit() {
		return dbInitApp;
	}

	public boolean isDeleteAll() {
		return deleteAll;
	}

	public boolean isDeleteGa2() {
		return deleteGA2;
	}

	public boolean isIgnoreColumnMismatch() {
		return ignoreColumnMismatch;
	}

	public boolean isJenkinsJob() {
		return jenkinsJob;
	}

	public boolean isModelConversionJenkins() {
		return modelConversionJenkins;
	}

	public boolean isNoSChema() {
		return noSchema;
	}

	public boolean isOntology() {
		return ontology;
	}

	public boolean isRaw() {
		return raw;
	}

	public boolean isReplacePasswords() {
		return replacePasswords;
	}

	public boolean isRestoreHanaBackup() {
		return restoreHanaBackup;
	}

	public boolean isRestoreHanaBackupToColumnTables() {
		return restoreHanaBackupToColumnTables;
	}

	public boolean isRestoreHanaBackupWithExistingSchema() {
		return restoreHanaBackupWithExistingSchema;
	}

	public boolean isRoleMigration() {
		return roleMigration;
	}

	public boolean isSequences() {
		return sequences;
	}

	public boolean isSscTables() {
		return sscTables;
	}

	public boolean isTables() {
		return tables;
	}

	public boolean isViews() {
		return views;
	}

	public boolean isXlsxToProduct() {
		return xlsxToProduct;
	}

	public void setAll(boolean all) {
		this.all = all;
	}

	public void setCmisRoot(String cmisRoot) {
		this.cmisRoot = cmisRoot;
	}

	public void setIgnoreColumnMismatch(boolean ignoreColumnMismatch) {
		this.ignoreColumnMismatch = ignoreColumnMismatch;
	}

	public void setOntology(boolean ontology) {
		this.ontology = ontology;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRaw(boolean raw) {
		this.raw = raw;
	}

	public void setRawFolder(String rawFolder) {
		this.rawFolder = rawFolder;
	}

	public void setRestoreHanaBackup(boolean restoreHanaBackup) {
		this.restoreHanaBackup = restoreHanaBackup;
	}

	public void setRestoreHanaBackupFolder(Path restoreHanaBackupFolder) {
		this.restoreHanaBackupFolder = restoreHanaBackupFolder;
	}

	public void setRestoreHanaBackupPath(String restoreHanaBackupPath) {
		this.restoreHanaBackupPath = restoreHanaBackupPath;
	}

	public void setRestoreHanaBackupSchema(String restoreHanaBackupSchema) {
		this.restoreHanaBackupSchema = restoreHanaBackupSchema;
	}

	public void setRestoreHanaBackupToColumnTables(boolean restoreHanaBackupToColumnTables) {
		this.restoreHanaBackupToColumnTables = restoreHanaBackupToColumnTables;
	}

	public void setRestoreHanaBackupWithExistingSchema(boolean restoreHanaBackupWithExistingSchema) {
		this.restoreHanaBackupWithExistingSchema = restoreHanaBackupWithExistingSchema;
	}

	public void setRoleMigration(boolean roleMigration) {
		this.roleMigration = roleMigration;
	}

	public void setSequences(boolean sequences) {
		this.sequences = sequences;
	}

	/**
	 * @param sscTables
	 *            the sscTables to set
	 */
	public void setSscTables(boolean sscTables) {
		this.sscTables = sscTables;
	}

	public void setTables(boolean tables) {
		this.tables = tables;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setViews(boolean views) {
		this.views = views;
	}

	public void setZipPathCMIS(String zipPathCMIS) {
		this.zipPathCMIS = zipPathCMIS;
	}

}
