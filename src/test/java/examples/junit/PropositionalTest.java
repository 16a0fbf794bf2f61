/*
 * Checks propositional monitors: their verdicts during monitored runs of MyDataClient2Test,
 * sequences fed by hand, the end-of-trace verdicts of strong and weak LTL operators, how WITH and
 * WHEN predicates treat events that are not their own, and the error for a monitor name that is
 * not a monitor.
 */
package examples.junit;

import static de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.*;
import static de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL.Verdict.*;
import static org.junit.Assert.*;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.junitrv.Monitors;
import de.uni_luebeck.isp.rvtool.junitrv.RVRunner;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;

public class PropositionalTest {
	static final String service = "examples/junit/DataService";

	@Test
	public void myDataClient2Test() throws Throwable {
		Runs runs = new Runs(MyDataClient2Test.class);
		assertEquals(List.of(PRESUMABLY_FALSE, PRESUMABLY_TRUE, PRESUMABLY_TRUE), runs.verdicts("phone", "test3"));
		assertNull(runs.run("test1"));
		assertNull(runs.run("test2"));
		// testEig1 fails, and the failure names the monitor and its final verdict.
		Throwable t = runs.run("testEig1");
		assertTrue(t instanceof AssertionError);
		assertEquals("monitor authBeforeAccess ended FALSE", t.getMessage());
	}

	@Test
	public void untilOwedAtTheEnd() throws Exception {
		Object[] values = {null, "key", "value"};
		// A modification with no commit after it leaves commitBeforeClose presumably false.
		assertEquals(PRESUMABLY_FALSE, Runs.steps(MyDataClient2Test.class, "commitBeforeClose", called(service, "modifyData"), values));
		assertEquals(PRESUMABLY_TRUE, Runs.steps(MyDataClient2Test.class, "openBeforeModify", called(service, "disconnect"), new Object[] {null}));
		// Modifying after disconnect breaks openBeforeModify outright, while the disconnect alone
		// is presumably fine.
		assertEquals(FALSE, Runs.steps(MyDataClient2Test.class, "openBeforeModify", called(service, "disconnect"), new Object[] {null}, called(service, "modifyData"), values));
	}

	@Test
	public void strongAndWeakAtTheEnd() {
		LTL<String> a = LTL.atom("a"), b = LTL.atom("b");
		// Each case gives a formula, the atoms true in a one-step trace, and the expected verdict
		// after that step. X(a) still owes a step and is presumably false, while WX(a) is
		// presumably true. U(a, b) is decided TRUE by b and FALSE when neither atom holds.
		Object[][] cases = {
			{X(a), Set.of("a"), PRESUMABLY_FALSE}, {WX(a), Set.of(), PRESUMABLY_TRUE},
			{U(a, b), Set.of("a"), PRESUMABLY_FALSE}, {WU(a, b), Set.of("a"), PRESUMABLY_TRUE}, {U(a, b), Set.of(), FALSE}, {U(a, b), Set.of("b"), TRUE},
			{F(b), Set.of(), PRESUMABLY_FALSE}, {G(a), Set.of("a"), PRESUMABLY_TRUE}, {G(a), Set.of(), FALSE},
			{R(a, b), Set.of("b"), PRESUMABLY_TRUE}, {R(a, b), Set.of("a", "b"), TRUE}, {not(X(a)), Set.of(), PRESUMABLY_TRUE},
		};
		for (Object[] c : cases) {
			@SuppressWarnings("unchecked") LTL<String> f = (LTL<String>) c[0];
			assertEquals(f.toString(), c[2], f.verdict(f.step(((Set<?>) c[1])::contains), ((Set<?>) c[1])::contains));
		}
	}

	@Test
	public void withAndWhenOnOtherEvents() {
		Event modify = called(service, "modifyData"), commit = returned(service, "commit");
		Predicate with = new WITH(modify) {
			public boolean p(Object service, String key, String value) { return value.isEmpty(); }
		}, when = new WHEN(modify) {
			public boolean p(Object service, String key, String value) { return value.isEmpty(); }
		};
		Object[] values = {null, "key", "value"};
		// WITH fails on any event but its own, while WHEN holds there; on modify with the
		// non-empty value, both fail.
		assertEquals(List.of(false, false, false, true), List.of(with.value(Set.of(commit), values), with.value(Set.of(modify), values), when.value(Set.of(modify), values), when.value(Set.of(commit), values)));
	}

	@Test
	public void monitorThatIsNoField() throws Exception {
		// NoField's @Monitors names a String field, which the runner rejects with this message.
		assertEquals("nothing is no monitor field of examples.junit.PropositionalTest$NoField", new Runs(NoField.class).run("watched").getMessage());
	}

	@RunWith(RVRunner.class)
	public static class NoField {
		static final String nothing = "";

		@Test
		@Monitors("nothing")
		public void watched() {}
	}
}
