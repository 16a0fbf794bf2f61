/*
 * Runs SimpleMain on the arguments a b c in a class loader built from monitor descriptors, and
 * compares what the monitors log to the global logger.
 */
package examples.junit;

import static de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.*;
import static org.junit.Assert.*;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.LTL4Descriptor;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.LoggingHandler;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.MonitorDescriptors;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.Monitoring;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javassist.Loader;

import org.junit.Test;

public class SimpleTest {
	/** What the global logger logs while SimpleMain runs on a b c under the descriptors. */
	static List<String> logged(MonitorDescriptors<?> descriptors) throws Throwable {
		// Collects only the message text, not the level or the logger name.
		List<String> logged = new ArrayList<>();
		Handler h = new Handler() {
			public void publish(LogRecord r) { logged.add(r.getMessage()); }
			public void flush() {}
			public void close() {}
		};
		// The handler is removed in finally so that a failing run does not leave it collecting
		// messages for later tests.
		Logger.getGlobal().addHandler(h);
		try {
			Loader loader = Monitoring.getLoader(descriptors);
			loader.run("examples.application.SimpleMain", new String[] {"a", "b", "c"});
		} finally {
			Logger.getGlobal().removeHandler(h);
		}
		return logged;
	}

	@Test
	public void simple() throws Throwable {
		assertEquals(List.of("monitor1: PRESUMABLY_TRUE", "monitor1: PRESUMABLY_TRUE", "monitor1: PRESUMABLY_TRUE"), logged(Simple.DESCRIPTORS));
	}

	@Test
	public void broken() throws Throwable {
		Event get = called("examples/application/VectorWrapper", "get"), add = called("examples/application/VectorWrapper", "add");
		List<String> logged = logged(new MonitorDescriptors<>(new MonitorDescriptor<>("addOnly", new LTL4Descriptor(G(not(get))), LoggingHandler.GLOBAL, add)));
		// SimpleMain adds all three words before reading any, so G(not get) stays PRESUMABLY_TRUE
		// over the three adds, turns FALSE at the first get, and stays FALSE for the next two.
		assertEquals("[addOnly: PRESUMABLY_TRUE, addOnly: PRESUMABLY_TRUE, addOnly: PRESUMABLY_TRUE, addOnly: FALSE, addOnly: FALSE, addOnly: FALSE]", logged.toString());
	}
}
