package com.sap.custdev.projects.fbs.slc.ejb;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.ejb.embeddable.EJBContainer;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * The embeddable EJB container over the beans of META-INF/ejb-jar.xml, with an in-memory JMS
 * broker for the message-driven beans.
 */
final class SlcContainer {

	private SlcContainer() {
	}

	static EJBContainer start() throws Exception {
		// Object messages carry the project's own types.
		System.setProperty("org.apache.activemq.SERIALIZABLE_PACKAGES", "*");
		// The server keeps its conf folder below the user home: here the class-path root that holds it.
		URL conf = SlcContainer.class.getResource("/META-INF/conf/config.properties");
		// For …/classes/META-INF/conf/config.properties this gives …/classes. A resource inside a
		// jar has no folder, so an empty temporary directory is used instead.
		System.setProperty("user.home", "file".equals(conf.getProtocol())
				? new File(conf.toURI()).getParentFile().getParentFile().getParent()
				: Files.createTempDirectory("slc-home").toString());
		// The server's runtime information names no database, so the host picks one (as the platform's SSCConfig
		// does): here the local client's H2 database of Configuration/IPCLocal.properties.
		Class.forName("com.sap.custdev.projects.fbs.slc.local.ConfigSessionLocalImpl");
		// amq, cf and mdbs are resource ids, and keys like amq.X set that resource's properties.
		// cf and mdbs use the adapter through the id amq.
		Properties p = new Properties();
		p.put("amq", "new://Resource?type=ActiveMQResourceAdapter");
		// The broker runs in this JVM without JMX or persistence, so messages do not outlive the
		// container.
		p.put("amq.BrokerXmlConfig", "broker:(vm://localhost)?useJmx=false&persistent=false");
		p.put("amq.ServerUrl", "vm://localhost");
		p.put("cf", "new://Resource?type=javax.jms.ConnectionFactory");
		p.put("cf.ResourceAdapter", "amq");
		p.put("mdbs", "new://Container?type=MESSAGE");
		p.put("mdbs.ResourceAdapter", "amq");
		// Every system property and resource above must be set before this call.
		return EJBContainer.createEJBContainer(p);
	}

	/** Sends the payload as an object message to the named topic (or queue). */
	static void send(EJBContainer container, String name, boolean queue, Serializable payload) throws Exception {
		Properties p = new Properties();
		// The factory is found by the id cf declared in start.
		p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		Connection c = ((ConnectionFactory) new InitialContext(p).lookup("openejb:Resource/cf")).createConnection();
		try {
			// The session is not transacted, so the send takes effect without a commit.
			Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
			Destination d = queue ? s.createQueue(name) : s.createTopic(name);
			s.createProducer(d).send(s.createObjectMessage(payload));
		} finally {
			// Closing the connection also closes its session and producer.
			c.close();
		}
	}

	/** Waits up to ten seconds for the bean's work to show. */
	static boolean await(Callable<Boolean> done) throws Exception {
		// 100 polls of 100 ms make ten seconds. The final call decides the result, even if the
		// condition came true during the last sleep.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(100);
		}
		return done.call();
	}
}
