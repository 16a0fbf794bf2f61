/*
 * Checks how DFLTL4Monitor keeps one slice per valuation of the data variable and combines the
 * slices' verdicts.
 */
package de.uni_luebeck.isp.rvtool.junitrv;

import static de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.*;
import static de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL.Verdict.*;
import static org.junit.Assert.*;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class DFLTL4MonitorTest {
	static final Event open = called("Files", "open"), close = called("Files", "close");
	static final Predicate opened = new WITH(open) {
		// Each step's values arrive as parameters, here the first value (null in these steps) and
		// the id, which opened turns into x = id.
		public SMTExpr<Void> p(Object files, Integer i) { return EQ(INT("x"), i); }
	}, closed = new WITH(close) {
		public SMTExpr<Void> p(Object files, Integer i) { return EQ(INT("x"), i); }
	};

	@Test
	public void slices() {
		// Every open of an id must eventually be followed by a close of the same id.
		DFLTL4Monitor m = new DFLTL4Monitor(G(implies(opened, X(F(closed)))), "eq");
		m.step(Set.of(open), new Object[] {null, 1});
		m.step(Set.of(open), new Object[] {null, 2});
		// Each opened id gets its own slice, keyed by its valuation.
		assertEquals(Set.of(Map.of("x", 1), Map.of("x", 2)), m.slices.keySet());
		m.step(Set.of(close), new Object[] {null, 1});
		assertEquals(Set.of(Map.of("x", 2)), m.slices.keySet()); // x = 1 owes what every other value owes
		assertEquals(PRESUMABLY_FALSE, m.verdict()); // x = 2 still owes its close
		m.step(Set.of(close), new Object[] {null, 2});
		assertEquals(Set.of(), m.slices.keySet());
		assertEquals(PRESUMABLY_TRUE, m.verdict());
	}

	@Test
	public void worstValueWins() {
		// An id may not be opened in two consecutive steps.
		DFLTL4Monitor m = new DFLTL4Monitor(G(implies(opened, WX(not(opened)))), "eq");
		m.step(Set.of(open), new Object[] {null, 1});
		m.step(Set.of(open), new Object[] {null, 2});
		assertEquals(PRESUMABLY_TRUE, m.verdict());
		m.step(Set.of(open), new Object[] {null, 2});
		// Opening 2 twice in a row makes its slice FALSE, and that decides the whole verdict even
		// though slice 1 is fine.
		assertEquals(FALSE, m.verdict());
	}
}
