package de.uni_luebeck.isp.rvtool.rvlib.syntax.smt;

/** A constraint: an SMTExpr of boolean sort. */
public class SMTBoolExpr<T> extends SMTExpr<T> {
	public SMTBoolExpr(String op, Object value, SMTExpr<?>... args) { super(op, value, args); }
}
