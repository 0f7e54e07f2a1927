/*
 * Spring configuration, active only under the ssc profile, that starts the SSC engine and the
 * beans built on it. One property, defaulting to rfc, picks both the runtime information delegate
 * and the business object mapper; an unknown value fails bean creation. runtimeInformation
 * installs the delegate, binds settings into JNDI, starts the engine and registers MBeans.
 * graphSSCShared depends on it so that this setup runs first.
 */
package com.er.platform.spring;

import com.er.platform.internal.PreCommit;
import com.er.platform.jena.ssc.GraphSSCShared;
import com.er.platform.jena.ssc.MirrorSSCTriples;
import com.er.platform.jena.ssc.SSCBusinessObjectMapper;
import com.er.platform.jmx.IssPlatformManagament;
import com.er.platform.vocabulary.BusinessObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Splitter;
import com.fenrivio.platform.ssc.ipc.DatasourceRuntimeInformation;
import com.fenrivio.platform.ssc.ipc.DelegatingRuntimeInformation;
import com.fenrivio.platform.ssc.ipc.PropertiesLocaleSettings;
import com.fenrivio.platform.ssc.ipc.PropertiesLogon;
import com.fenrivio.platform.ssc.ipc.RFCRuntimeInformation;
import com.fenrivio.platform.ssc.ipc.RuntimeInformationDelegate;
import com.sap.custdev.projects.fbs.slc.cfg.ConfigSession;
import com.sap.custdev.projects.fbs.slc.util.ServerUtil;
import com.sap.engine.services.configuration.appconfiguration.ApplicationPropertiesAccess;
import com.sap.sce.front.base.EalSession;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.naming.InitialContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Profile;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.core.env.Environment;

/**
 * Configuration for the "ssc" profile
 * 
 */
@Configuration
@Profile(value = "ssc")
public class SSCConfig {

	private static final String VMC_RUNTIME_INFORMATION = "runtimeInformation";

	/**
	 * Logon whose locale settings follow the Spring locale; both connection types build their
	 * logon through it.
	 */
	private static final class LCPropertiesLogon extends PropertiesLogon {

		/**
		 * Takes the language from the current Spring locale, English if none is set.
		 */
		private static final class LCPropertiesLocaleSettings extends PropertiesLocaleSettings {
			private LCPropertiesLocaleSettings(Properties properties) {
				super(properties);
			}

			@Override
			protected String getISOLang() {
				// The language comes from the locale Spring binds to the calling thread, falling
				// back to English when null; a German locale gives "de".
				Locale locale = LocaleContextHolder.getLocale();
				return MoreObjects.firstNonNull(locale, Locale.ENGLISH).getLanguage();
			}

		}

		private LCPropertiesLogon(Properties properties) {
			super(properties);
		}

		protected PropertiesLocaleSettings createLocaleSettings(Properties props) {
			return new LCPropertiesLocaleSettings(props);
		}
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(SSCConfig.class);

	@Autowired
	private Environment env;

	/**
	 * Both runtimeInformationDelegate and sscObjectMapper switch on this value, so they stay
	 * paired.
	 */
	private String connectionType() {
		return env.getProperty("com.fenrivio.webapp.app.ssc.connectiontype", "rfc");
	}

	@DependsOn("runtimeInformation")
	@Bean
	public GraphSSCShared graphSSCShared() {
		// Splitter keeps empty pieces and does not trim. An unset property gives a list holding
		// one empty string, and "a, b" gives "a" and " b".
		List<String> pricingProcedureList = Splitter.on(',').splitToList(env.getProperty("com.fenrivio.webapp.app.ssc.ppwhitelist", ""));
		// Inside a @Configuration class this direct call returns the sscObjectMapper singleton
		// bean, not a fresh mapper.
		return new GraphSSCShared(pricingProcedureList, sscObjectMapper());
	}

	@Bean
	PreCommit<Void> preCommit() {
		return new MirrorSSCTriples();
	}

	@Bean(name = VMC_RUNTIME_INFORMATION)
	RuntimeInformation runtimeInformation(RuntimeInformationDelegate rid) {
		if (!ServerUtil.isNWAS()) {
			LOGGER.warn("system is not running on sapvm - ssc might not work as expected");
		}
		// The system property and the static delegate are both set before
		// RuntimeInformation.getInstance further down.
		System.setProperty("vmc.runtimeInformationImpl", DelegatingRuntimeInformation.class.getName());
		DelegatingRuntimeInformation.setDelegate(rid);

		// initial ApplicationConfiguration
		try {
			// Fixed engine settings exposed through JNDI; the anonymous accessor returns this same
			// Properties object on every call.
			final Properties props = new Properties();
			props.put("fbs.slc.ipc.readFromAppConfig", Boolean.toString(true));
			props.put("fbs.slc.ipc.atmsMode", Integer.toString(1));
			props.put("fbs.slc.ipc.variantTableSettings.restrictionReuseHistory", Boolean.toString(true));
			props.put("fbs.slc.ipc.variantTableSettings.restrictionReuseDepth", Integer.toString(2));
			props.put("fbs.slc.ipc.variantTableSettings.performanceEnableLogging", Boolean.toString(false));
			props.put("fbs.slc.ipc.variantTableSettings.maxRowCountForInitialLoadInMemory", Integer.toString(5000));
			// bind fails when no JNDI provider is present or the name is already bound. The
			// exception is logged and startup continues without these settings.
			InitialContext ctx = new InitialContext();
			ctx.bind("ApplicationConfiguration", new ApplicationPropertiesAccess() {

				@Override
				public Properties getApplicationProperties() {
					return props;
				}
			});
		} catch (Exception e) {
			LOGGER.error("unable to register application properties access", e);
		}

		RuntimeInformation vmc = RuntimeInformation.getInstance();

		// created only for its initialisation side effects
		@SuppressWarnings("unused")
		ConfigSession cs = new ConfigSession();

		new EalSession().setPricingConnectorActive(false);

		try {
			// Registration failures, including a name already registered, are logged rather than
			// thrown, so the runtime is still returned.
			IssPlatformManagament.registerSSCMBeans();
		} catch (MalformedObjectNameException | InstanceAlreadyExistsException | MBeanRegistrationException | NotCompliantMBeanException e) {
			LOGGER.error("MBean registration for SSC failed", e);
		}

		return vmc;
	}

	@Bean
	RuntimeInformationDelegate runtimeInformationDelegate() {
		String connectionType = connectionType();
		LOGGER.info("using {} connection", connectionType);
		switch (connectionType) {
		case "datasource":
			return new DatasourceRuntimeInformation() {
				@Override
				protected PropertiesLogon createLogon(Properties props) {
					return new LCPropertiesLogon(props);
				}
			};
		case "rfc":
			return new RFCRuntimeInformation() {
				@Override
				protected PropertiesLogon createLogon(Properties props) {
					return new LCPropertiesLogon(props);
				}
			};
		default:
			throw unknownConnectionType(connectionType);
		}

	}

	@Bean
	public BusinessObjectMapper sscObjectMapper() {
		String connectionType = connectionType();
		switch (connectionType) {
		case "datasource":
			return SSCBusinessObjectMapper.forTesting();
		case "rfc":
			return SSCBusinessObjectMapper.forDestination("ECC_RFC_DESTINATION");
		default:
			throw unknownConnectionType(connectionType);
		}
	}

	/**
	 * Returned rather than thrown, so callers write throw in their default branch and the compiler
	 * sees no path without a result.
	 */
	private IllegalArgumentException unknownConnectionType(String connectionType) {
		return new IllegalArgumentException("unknown connection type: " + connectionType);
	}

}
