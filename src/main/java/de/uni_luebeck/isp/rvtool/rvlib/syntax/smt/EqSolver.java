/*
 * Settles equality conjunctions without an external prover. classify walks the and-tree, binds
 * each variable to the first value it is equated with, and fails on a conflicting later value.
 * holds evaluates the whole expression under the given bindings. Both rest on value, which throws
 * for any other operator or for an unbound variable.
 */
package de.uni_luebeck.isp.rvtool.rvlib.syntax.smt;

import java.util.HashMap;
import java.util.Map;

/** Decides conjunctions of equalities between variables and constants; objects by identity. */
public class EqSolver implements Solver {
	@Override public Object classify(SMTExpr<Void> c) {
		Map<String, Object> m = new HashMap<>();
		// For (and (= x 1) (= x 2)), x is bound to 1 and then fails on 2, giving FALSE; (= 1 1)
		// binds nothing, giving TRUE.
		return !read(c, c, m) ? Boolean.FALSE : m.isEmpty() ? Boolean.TRUE : m;
	}

	/** Adds the equalities of e to m; false if e cannot hold. */
	private static boolean read(SMTExpr<?> c, SMTExpr<?> e, Map<String, Object> m) {
		if (e.op.equals("and")) return read(c, e.args[0], m) && read(c, e.args[1], m);
		if (e.op.equals("=") && (e.args[0].isVar() || e.args[1].isVar())) {
			SMTExpr<?> var = e.args[0].isVar() ? e.args[0] : e.args[1], val = e.args[0].isVar() ? e.args[1] : e.args[0];
			Object v = value(c, val, Map.of()), old = m.putIfAbsent((String) var.value, v);
			return old == null || same(old, v);
		}
		return (Boolean) value(c, e, Map.of());
	}

	@Override public boolean holds(SMTExpr<Void> c, Map<String, Object> b) { return (Boolean) value(c, c, b); }

	private static Object value(SMTExpr<?> c, SMTExpr<?> e, Map<String, Object> b) {
		switch (e.op) {
		case "const": return e.value;
		case "and": return (Boolean) value(c, e.args[0], b) && (Boolean) value(c, e.args[1], b);
		case "=": return same(value(c, e.args[0], b), value(c, e.args[1], b));
		default:
			if (e.isVar() && b.containsKey(e.value)) return b.get(e.value);
			throw new IllegalStateException("eq cannot decide " + c);
		}
	}

	/**
	 * Numbers and booleans compare by equals, other objects by reference.
	 */
	private static boolean same(Object a, Object b) { return a instanceof Number || a instanceof Boolean ? a.equals(b) : a == b; }
}
