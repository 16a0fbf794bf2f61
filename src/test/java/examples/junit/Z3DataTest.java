/*
 * JUnit tests that drive monitored example classes through Runs and check their LTL verdicts, then
 * query the z3 solver directly with DataSyntax formulas.
 */
package examples.junit;

import static de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.*;
import static de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL.Verdict.*;
import static org.junit.Assert.*;

import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL.Verdict;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.Solver;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class Z3DataTest {
	static final String ex = "examples/junit/";

	@Test
	public void smtTest6() throws Throwable {
		List<Verdict> verdicts = new Runs(SMTTest6.class).verdicts("doesSomething", "test1");
		// The run must yield exactly 20000 verdicts; only the last one is checked.
		assertEquals(20000, verdicts.size());
		assertEquals(PRESUMABLY_TRUE, verdicts.get(verdicts.size() - 1));
	}

	@Test
	public void brokenRuns() throws Exception {
		Object step = called(ex + "SMTExample5", "step");
		// These two runs differ only in the last argument of the second step, 2.0 versus 0.0,
		// which turns FALSE into PRESUMABLY_TRUE.
		assertEquals(FALSE, Runs.steps(SMTTest5.class, "doesSomething", step, new Object[] {null, 0.0, 1.0}, step, new Object[] {null, 10.5, 2.0}));
		assertEquals(PRESUMABLY_TRUE, Runs.steps(SMTTest5.class, "doesSomething", step, new Object[] {null, 0.0, 1.0}, step, new Object[] {null, 10.5, 0.0}));
		Object open = called(ex + "SMTExample6", "open"), close = called(ex + "SMTExample6", "close");
		assertEquals(PRESUMABLY_FALSE, Runs.steps(SMTTest6.class, "doesSomething", open, new Object[] {null, 4}, close, new Object[] {null, 5, 1}));
		assertEquals(PRESUMABLY_TRUE, Runs.steps(SMTTest6.class, "doesSomething", open, new Object[] {null, 4}, close, new Object[] {null, 4, 9}));
	}

	@Test
	public void z3() {
		Solver z3 = Solver.of("z3");
		// The test expects false, so the solver must not round 1e16 + 1.0 as double arithmetic
		// does.
		assertEquals(false, z3.holds(EQ(ADD(1e16, 1.0), 1e16), Map.of())); // equal as doubles
		assertEquals(Map.of("t", 0.1), z3.classify(EQ(REAL("t"), 0.1)));
		// Only x appears in the expected map; the existentially bound y is not reported.
		assertEquals(Map.of("x", 4), z3.classify(EX_INT("y", AND(EQ(INT("x"), 4), EQ(INT("y"), 9)))));
		assertEquals(Boolean.TRUE, z3.classify(EX_INT("y", LT(INT("x"), INT("y")))));
		Object o = new Object();
		// assertSame requires the very same instance back, not an equal one.
		assertSame(o, ((Map<?, ?>) z3.classify(EQ(ID("x"), OBJ(o)))).get("x"));
	}
}
