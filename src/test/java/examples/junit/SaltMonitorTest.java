/*
 * Checks SaltMonitor: a monitored run, hand-fed broken sequences, operator precedence in parsed
 * formulas, and parse error messages.
 */
package examples.junit;

import static de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.*;
import static de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL.Verdict.*;
import static org.junit.Assert.*;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL.Verdict;
import de.uni_luebeck.isp.rvtool.salt.SaltMonitor;

import java.util.List;
import java.util.Set;

import org.junit.Test;

public class SaltMonitorTest {
	/**
	 * The identifiers A and B in the parsed formulas resolve to these static fields.
	 */
	static final Event A = called("A", "a"), B = called("B", "b");

	@Test
	public void saltTest11() throws Throwable {
		List<Verdict> verdicts = new Runs(SaltTest11.class).verdicts("doesSomething", "test1");
		assertEquals(9999, verdicts.size());
		assertEquals(Set.of(PRESUMABLY_TRUE), Set.copyOf(verdicts));
	}

	@Test
	public void brokenRuns() throws Exception {
		Event doSomething = called("examples/junit/SMTExample1", "doSomething");
		// Two doSomething calls, with 1 and then 3, end FALSE.
		assertEquals(FALSE, Runs.steps(SaltTest11.class, "doesSomething", doSomething, new Object[] {null, 1}, doSomething, new Object[] {null, 3}));
		Event next = calling("examples/junit/SMTExample4", "run2?", "java.util.Iterator", "next");
		// A next on an empty iterator is FALSE under SMTTest4_4's monitor too.
		assertEquals(FALSE, Runs.steps(SMTTest4_4.class, "doesSomething", next, new Object[] {List.of().iterator()}));
	}

	@Test
	public void precedence() {
		// not binds tighter than until weak, and binds tighter than ->, and always and next weak
		// nest to the right.
		assertEquals(WU(not(A), B), SaltMonitor.parse("not (A) until weak (B)", getClass()));
		assertEquals(implies(and(A, B), G(WX(A))), SaltMonitor.parse("A and B -> always next weak A", getClass()));
	}

	@Test
	public void errors() {
		// until without weak fails at the token after it, and an open parenthesis without its
		// close fails at the end.
		for (String[] c : new String[][] {{"A and C", "unknown identifier C"}, {"A until B", "unexpected B"}, {"(A", "unexpected end of formula"}}) {
			try {
				SaltMonitor.parse(c[0], getClass());
				fail(c[0]);
			} catch (IllegalArgumentException e) {
				assertEquals(c[1], e.getMessage());
			}
		}
	}
}
