package examples.junit;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.junitrv.Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.RVRunner;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL.Verdict;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.runners.model.FrameworkMethod;

/** Runs test methods of a monitored test class as RVRunner does, @Ignore or not. */
class Runs extends RVRunner {
	Runs(Class<?> test) throws Exception { super(test); }

	/** What the method threw, or null. */
	Throwable run(String method) {
		try {
			for (FrameworkMethod m : getTestClass().getAnnotatedMethods(org.junit.Test.class)) if (m.getName().equals(method)) methodBlock(m).evaluate();
			return null;
		} catch (Throwable t) {
			return t;
		}
	}

	/** The verdicts that the loaded class's monitor gives while method runs. */
	List<Verdict> verdicts(String monitor, String method) throws Throwable {
		List<Verdict> verdicts = new ArrayList<>();
		monitor(getTestClass().getJavaClass(), monitor).handler = verdicts::add;
		Throwable t = run(method);
		if (t != null) throw t;
		return verdicts;
	}

	static Monitor monitor(Class<?> test, String name) throws Exception {
		Field f = test.getDeclaredField(name);
		f.setAccessible(true);
		return (Monitor) f.get(null);
	}

	/** The verdict of the test class's monitor after steps given as event, values, event, values, … */
	static Verdict steps(Class<?> test, String name, Object... steps) throws Exception {
		Monitor m = monitor(test, name);
		m.reset();
		for (int i = 0; i < steps.length; i += 2) m.step(Set.of((Event) steps[i]), (Object[]) steps[i + 1]);
		return m.verdict();
	}
}
