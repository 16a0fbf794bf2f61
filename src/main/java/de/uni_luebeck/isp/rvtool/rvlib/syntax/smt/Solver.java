package de.uni_luebeck.isp.rvtool.rvlib.syntax.smt;

import java.util.Map;

/** Decides constraints over integers, reals and objects. */
public interface Solver {
	/**
	 * Boolean.FALSE or TRUE when c holds for no or for every valuation of its free variables, the
	 * one valuation (variable to value) where it holds, or null.
	 */
	Object classify(SMTExpr<Void> c);

	/** Whether c holds when its free variables have the values b; one not in b is an error. */
	boolean holds(SMTExpr<Void> c, Map<String, Object> b);

	/** "eq", the built-in equality solver, or "z3". */
	static Solver of(String name) {
		switch (name) {
		case "eq": return new EqSolver();
		case "z3": return Z3Solver.get();
		default: throw new IllegalArgumentException("unknown solver " + name);
		}
	}
}
