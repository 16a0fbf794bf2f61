/*
 * Translates expressions into Z3 terms and answers both solver questions on one shared Z3 solver,
 * pushing before and popping after each query so no assertion outlives its call. classify runs up
 * to three checks: the constraint, the constraint with its first model excluded, and its negation.
 * Objects other than booleans, integers and doubles become integers through an identity table,
 * which back reverses.
 */
package de.uni_luebeck.isp.rvtool.rvlib.syntax.smt;

import com.microsoft.z3.BoolExpr;
import com.microsoft.z3.Context;
import com.microsoft.z3.Expr;
import com.microsoft.z3.IntNum;
import com.microsoft.z3.Model;
import com.microsoft.z3.RatNum;
import com.microsoft.z3.Status;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Decides constraints with Z3: INT is Int, REAL is Real (a double exactly), ID and objects are Int
 * numbers given to objects by identity. One instance serves all monitors.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Z3Solver implements Solver {
	private static Z3Solver instance;
	private final Context ctx = new Context();
	private final com.microsoft.z3.Solver solver = ctx.mkSolver();
	// Maps objects to numbers by identity; objects keeps each object at its number, so back can
	// map an id value to its object.
	private final Map<Object, Integer> numbers = new IdentityHashMap<>();
	private final List<Object> objects = new ArrayList<>();

	static synchronized Z3Solver get() { return instance != null ? instance : (instance = new Z3Solver()); }

	@Override public synchronized Object classify(SMTExpr<Void> c) {
		Map<String, String> free = new HashMap<>();
		BoolExpr e = (BoolExpr) z3(c, free, Set.of());
		solver.push();
		try {
			solver.add(e);
			if (check(c) == Status.UNSATISFIABLE) return Boolean.FALSE;
			if (free.isEmpty()) return Boolean.TRUE;
			Model model = solver.getModel();
			Map<String, Object> m = new HashMap<>();
			List<BoolExpr> eqs = new ArrayList<>();
			free.forEach((name, op) -> {
				Expr v = model.eval(var(name, op), true);
				m.put(name, back(v, op));
				eqs.add(ctx.mkEq(var(name, op), v));
			});
			// This excludes exactly this valuation, so if nothing else satisfies c it is the only
			// one. For example, x + x = 4 forces x = 2 and yields {x=2}.
			solver.add(ctx.mkNot(ctx.mkAnd(eqs.toArray(new BoolExpr[0]))));
			if (check(c) == Status.UNSATISFIABLE) return m;
		} finally {
			solver.pop();
		}
		solver.push();
		try {
			solver.add(ctx.mkNot(e));
			// Reached only when there are several solutions: the result is TRUE when the negation
			// is unsatisfiable, as for x = x, and otherwise null, as for x < 3.
			return check(c) == Status.UNSATISFIABLE ? Boolean.TRUE : null;
		} finally {
			solver.pop();
		}
	}

	@Override public synchronized boolean holds(SMTExpr<Void> c, Map<String, Object> b) {
		Map<String, String> free = new HashMap<>();
		BoolExpr e = (BoolExpr) z3(c, free, Set.of());
		// Every free variable needs a value; variables bound by exists do not.
		if (!b.keySet().containsAll(free.keySet())) throw new IllegalStateException("free variable in " + c);
		solver.push();
		try {
			solver.add(e);
			free.forEach((name, op) -> solver.add(ctx.mkEq(var(name, op), constant(b.get(name)))));
			return check(c) == Status.SATISFIABLE;
		} finally {
			solver.pop();
		}
	}

	private Status check(SMTExpr<?> c) {
		Status s = solver.check();
		// UNKNOWN becomes an exception rather than a guessed answer.
		if (s == Status.UNKNOWN) throw new IllegalStateException("z3 cannot decide " + c);
		return s;
	}

	private Expr var(String name, String op) { return op.equals("real") ? ctx.mkRealConst(name) : ctx.mkIntConst(name); }

	private Expr constant(Object o) {
		if (o instanceof Boolean) return ctx.mkBool((Boolean) o);
		if (o instanceof Integer) return ctx.mkInt((Integer) o);
		// Uses the exact binary value of the double as a decimal string, so 0.5 becomes the
		// rational 1/2 without rounding.
		if (o instanceof Double) return ctx.mkReal(new BigDecimal((Double) o).toPlainString());
		return ctx.mkInt(numbers.computeIfAbsent(o, k -> { objects.add(k); return objects.size() - 1; }));
	}

	private Object back(Expr v, String op) {
		if (op.equals("real")) return new BigDecimal(((RatNum) v).getBigIntNumerator()).divide(new BigDecimal(((RatNum) v).getBigIntDenominator()), MathContext.DECIMAL128).doubleValue();
		int i = ((IntNum) v).getInt();
		// Only an id value inside the table maps back to an object: with one object numbered, 0
		// returns that object and 5 stays the Integer 5.
		return op.equals("int") || i < 0 || i >= objects.size() ? (Object) i : objects.get(i);
	}

	/** e in Z3; adds its free variables (name to op) to free. */
	private Expr z3(SMTExpr<?> e, Map<String, String> free, Set<String> bound) {
		Expr[] a = new Expr[e.args.length];
		if (e.op.equals("exists")) {
			// A copy, so the bound name stays out of scope for sibling subterms.
			Set<String> in = new HashSet<>(bound);
			in.add((String) e.value);
			return ctx.mkExists(new Expr[] {ctx.mkIntConst((String) e.value)}, (BoolExpr) z3(e.args[0], free, in), 1, null, null, null, null);
		}
		for (int i = 0; i < a.length; i++) a[i] = z3(e.args[i], free, bound);
		switch (e.op) {
		case "const": return constant(e.value);
		case "=": return ctx.mkEq(a[0], a[1]);
		case "<": return ctx.mkLt(a[0], a[1]);
		case "+": return ctx.mkAdd(a[0], a[1]);
		case "*": return ctx.mkMul(a[0], a[1]);
		case "-": return ctx.mkUnaryMinus(a[0]);
		case "and": return ctx.mkAnd(a[0], a[1]);
		default:
			if (!e.isVar()) throw new IllegalStateException("z3 cannot translate " + e);
			// The variable's op is recorded so var later rebuilds it with the right sort.
			if (!bound.contains(e.value)) free.put((String) e.value, e.op);
			return var((String) e.value, e.op);
		}
	}
}
