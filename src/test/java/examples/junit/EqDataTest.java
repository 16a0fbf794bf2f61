/*
 * Checks data monitors of the example test classes on a full run and on hand-fed event sequences,
 * and checks that the equality solver rejects an ordering constraint.
 */
package examples.junit;

import static de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.*;
import static de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL.Verdict.*;
import static org.junit.Assert.*;

import de.uni_luebeck.isp.rvtool.junitrv.DFLTL4Monitor;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL.Verdict;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class EqDataTest {
	@Test
	public void smtTest4_2() throws Throwable {
		List<Verdict> verdicts = new Runs(SMTTest4_2.class).verdicts("doesSomething", "test1");
		assertEquals(20000, verdicts.size()); // run2's hasNext and next calls, no others
		assertEquals(Set.of(PRESUMABLY_TRUE), Set.copyOf(verdicts));
	}

	@Test
	public void brokenRuns() throws Exception {
		String ex = "examples/junit/";
		// Two doSomething calls, with 1 and then 3, drive the monitor to FALSE.
		assertEquals(FALSE, Runs.steps(SMTTest1_1.class, "doesSomething", called(ex + "SMTExample1", "doSomething"), new Object[] {null, 1}, called(ex + "SMTExample1", "doSomething"), new Object[] {null, 3}));
		Iterator<?> it = List.of().iterator();
		// A single next call on an empty iterator, with no hasNext before it, gives FALSE.
		assertEquals(FALSE, Runs.steps(SMTTest4_2.class, "doesSomething", calling(ex + "SMTExample4", "run2?", "java.util.Iterator", "next"), new Object[] {it}));
		// One open of 7 and nothing more gives only PRESUMABLY_FALSE, since the trace may still
		// continue.
		assertEquals(PRESUMABLY_FALSE, Runs.steps(SMTTest3_1.class, "doesSomething", called(ex + "SMTExample3", "open"), new Object[] {null, 7}));
		SMTExample2 locked = new SMTExample2();
		locked.lock(3);
		// lock returning true for 3 on an object that holds 3, followed by doSomething with 4,
		// gives FALSE.
		assertEquals(FALSE, Runs.steps(SMTTest2_1.class, "doesSomething", returned(ex + "SMTExample2", "lock"), new Object[] {locked, 3, true}, called(ex + "SMTExample2", "doSomething"), new Object[] {locked, 4}));
	}

	@Test
	public void undecidedByEq() {
		DFLTL4Monitor m = new DFLTL4Monitor(G(new WITH(called("examples/junit/SMTExample1", "doSomething")) {
			// x < i goes beyond equalities, so the first step throws with the constraint filled in
			// for i = 1.
			public SMTExpr<Void> p(Object ex, Integer i) { return LT(INT("x"), i); }
		}), true);
		try {
			m.step(Set.copyOf(m.alphabet), new Object[] {null, 1});
			fail();
		} catch (IllegalStateException e) {
			assertEquals("eq cannot decide (< x 1)", e.getMessage());
		}
	}
}
