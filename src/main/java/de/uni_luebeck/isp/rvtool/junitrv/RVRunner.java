/*
 * The constructor swaps in the instrumented class. methodInvoker wraps each annotated method in a
 * statement that resets, activates, runs, deactivates and then judges its monitors.
 */
package de.uni_luebeck.isp.rvtool.junitrv;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.Monitoring;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL.Verdict;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.Statement;

/**
 * Runs a JUnit 4 test class loaded through the monitoring loader. A test method with @Monitors
 * runs watched by the named static monitor fields, and fails when one ends FALSE or
 * PRESUMABLY_FALSE.
 */
public class RVRunner extends BlockJUnit4ClassRunner {
	/**
	 * JUnit runs the copy loaded by the instrumenting loader, so the test's calls reach
	 * Monitoring.
	 */
	public RVRunner(Class<?> test) throws Exception { super(Monitoring.instrumented(test)); }

	@Override protected Statement methodInvoker(FrameworkMethod method, Object test) {
		Statement invoke = super.methodInvoker(method, test);
		Monitors names = method.getAnnotation(Monitors.class);
		if (names == null) return invoke;
		return new Statement() {
			@Override public void evaluate() throws Throwable {
				// Keeps annotation order, so the first failing name in that order is reported.
				Map<String, Monitor> monitors = new LinkedHashMap<>();
				for (String name : names.value()) {
					Object m = Monitor.field(getTestClass().getJavaClass(), name);
					if (!(m instanceof Monitor)) throw new AssertionError(name + " is no monitor field of " + getTestClass().getName());
					((Monitor) m).reset();
					monitors.put(name, (Monitor) m);
				}
				Monitoring.activate(monitors.values());
				try {
					invoke.evaluate();
				} finally {
					// Done in finally, so a test that throws leaves no monitor stepping during
					// later tests.
					Monitoring.deactivate(monitors.values());
				}
				// Reached only after a normal return; if the body threw, that exception propagates
				// and no monitor is judged.
				monitors.forEach((name, m) -> {
					if (m.verdict().compareTo(Verdict.PRESUMABLY_TRUE) < 0) throw new AssertionError("monitor " + name + " ended " + m.verdict());
				});
			}
		};
	}
}
