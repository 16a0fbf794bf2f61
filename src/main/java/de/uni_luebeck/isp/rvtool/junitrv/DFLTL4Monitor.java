package de.uni_luebeck.isp.rvtool.junitrv;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL.Verdict;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTBool;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTExpr;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.Solver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * A four-valued monitor of a formula with data constraints; its free variables stand for every
 * value at once. It slices by bound values: a default formula owed by every valuation not listed,
 * and the formula owed by each listed binding. The verdict is the worst over all of them.
 */
public class DFLTL4Monitor extends Monitor {
	private static final Object OTHER = new Object();
	private final LTL<Object> formula;
	private final Solver solver;
	private LTL<Object> dflt;
	Map<Map<String, Object>, LTL<Object>> slices;

	/** solver is "z3" or "eq". */
	@SuppressWarnings("unchecked")
	public DFLTL4Monitor(LTL<?> formula, String solver, Event... events) {
		super(formula, events);
		this.formula = (LTL<Object>) formula;
		this.solver = Solver.of(solver);
		reset();
	}

	/** eq: the built-in equality solver, else z3. */
	public DFLTL4Monitor(LTL<?> formula, boolean eq) { this(formula, eq ? "eq" : "z3"); }

	@Override public void reset() {
		dflt = formula;
		slices = new HashMap<>();
		verdict = Verdict.PRESUMABLY_TRUE;
	}

	/** A formula's step for every valuation that no touched atom singles out. */
	private static class Generic {
		LTL<Object> next;
		Verdict verdict;
		final Set<Object> singled = new HashSet<>();
		SMTExpr<Void> other;
	}

	@Override @SuppressWarnings("unchecked")
	public void step(Set<Event> matched, Object[] values) {
		// per atom: its constraint, then (once asked) its class: FALSE, TRUE, one valuation or OTHER
		Map<Object, Object[]> atoms = new HashMap<>();
		Function<Object, Object[]> atom = a -> {
			Object[] x = atoms.computeIfAbsent(a, k -> new Object[] {constraint(k, matched, values), null});
			if (x[1] == null) {
				SMTExpr<Void> c = (SMTExpr<Void>) x[0];
				Object k = c.op.equals("const") ? c.value : solver.classify(c);
				x[1] = k == null ? OTHER : k;
			}
			return x;
		};
		Map<LTL<Object>, Generic> generic = new HashMap<>();
		Function<LTL<Object>, Generic> gen = f -> generic.computeIfAbsent(f, k -> {
			Generic g = new Generic();
			Function<Object, Boolean> v = a -> {
				Object[] x = atom.apply(a);
				Object c = x[1];
				if (c == OTHER) g.other = (SMTExpr<Void>) x[0];
				else if (c instanceof Map) g.singled.add(c);
				return c == Boolean.TRUE;
			};
			g.next = k.step(v);
			g.verdict = k.verdict(g.next, v);
			return g;
		});
		Generic d = gen.apply(dflt);
		if (d.other != null) throw new IllegalStateException("cannot slice by " + d.other);
		for (Object m : d.singled) slices.putIfAbsent((Map<String, Object>) m, dflt);
		Verdict worst = d.verdict;
		for (Iterator<Map.Entry<Map<String, Object>, LTL<Object>>> it = slices.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Map<String, Object>, LTL<Object>> e = it.next();
			Map<String, Object> b = e.getKey();
			Generic g = gen.apply(e.getValue());
			LTL<Object> next = g.next;
			Verdict verdict = g.verdict;
			if (g.other != null || g.singled.contains(b)) {
				Function<Object, Boolean> v = a -> {
					Object[] x = atom.apply(a);
					Object c = x[1];
					return c == OTHER ? solver.holds((SMTExpr<Void>) x[0], b) : c instanceof Map ? c.equals(b) : c == Boolean.TRUE;
				};
				next = e.getValue().step(v);
				verdict = e.getValue().verdict(next, v);
			}
			if (verdict.compareTo(worst) < 0) worst = verdict;
			if (next.equals(d.next)) it.remove();
			else e.setValue(next);
		}
		dflt = d.next;
		verdict = worst;
	}

	/** The atom's constraint at this step: an event's truth, a predicate's or a term constraint's. */
	@SuppressWarnings("unchecked")
	private static SMTExpr<Void> constraint(Object atom, Set<Event> matched, Object[] values) {
		if (atom instanceof Event) return new SMTBool(((Event) atom).value(matched, values));
		if (atom instanceof Property) return ((Property<SMTExpr<Void>>) atom).value(matched, values);
		return ((SMTExpr<Property<SMTExpr<Void>>>) atom).fill(h -> h.value(matched, values));
	}
}
