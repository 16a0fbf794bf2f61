/*
 * Monitors a formula by progression: state holds what the rest of the run still owes. Each step
 * rewrites state from the step's atom values and takes the verdict from the old and new state;
 * reset restarts from the whole formula.
 */
package de.uni_luebeck.isp.rvtool.junitrv;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL.Verdict;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/** A four-valued monitor of a propositional formula. */
public class FLTL4Monitor extends Monitor {
	private final LTL<Property<Boolean>> formula;
	private LTL<Property<Boolean>> state;

	public FLTL4Monitor(LTL<Property<Boolean>> formula, Event... events) {
		super(formula, events);
		this.formula = formula;
		reset();
	}

	@Override public void reset() {
		state = formula;
		verdict = Verdict.PRESUMABLY_TRUE;
	}

	@Override public void step(Set<Event> matched, Object[] values) {
		Map<Property<Boolean>, Boolean> seen = new HashMap<>();
		// Caches each property's value, so an atom read twice in one step has its p called only
		// once.
		Function<Property<Boolean>, Boolean> v = a -> seen.computeIfAbsent(a, k -> k.value(matched, values));
		LTL<Property<Boolean>> next = state.step(v);
		verdict = state.verdict(next, v);
		state = next;
	}
}
