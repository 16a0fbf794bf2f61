/*
 * Starts examples.application.SimpleMain under a javassist Loader obtained from Monitoring, with
 * one LTL4 monitor on calls to VectorWrapper.get that reports to LoggingHandler.GLOBAL. The
 * monitored condition is that the index passed to get is below the wrapper's length.
 */
package examples.junit;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.LTL4Descriptor;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.LoggingHandler;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.MonitorDescriptors;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.Monitoring;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL;

import examples.application.VectorWrapper;

import javassist.Loader;

public class Simple {	

	private static final String vector = "examples/application/VectorWrapper";
	private static final Event called = SimpleSyntax.called(vector, "get");

	private static final LTL<Property<Boolean>> formula = SimpleSyntax.G(new SimpleSyntax.WHEN(called) {	
		// Returns true only when i < o.length(): for a length of 3, index 3 gives false. A null i
		// fails on unboxing.
		public boolean p(final VectorWrapper<?> o, final Integer i) {
			return o.length() > i;
		}
	}); 
	public static final MonitorDescriptors<? extends MonitorDescriptor<?,?,?>> DESCRIPTORS = new MonitorDescriptors<>(
			new MonitorDescriptor<>("monitor1",
					new LTL4Descriptor(formula),
					LoggingHandler.GLOBAL,
					called
			)
	);
	public static void main(String[] args) throws Throwable {
		// loader.run loads SimpleMain through this loader and calls its main with args, so the
		// program's classes come from the loader built for DESCRIPTORS.
		Loader loader = Monitoring.getLoader(DESCRIPTORS);
		loader.run("examples.application.SimpleMain", args);
	}

}
