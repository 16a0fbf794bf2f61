package de.uni_luebeck.isp.rvtool.rvlib.syntax.smt;

/** The constraint true or false. */
public class SMTBool extends SMTBoolExpr<Void> {
	public SMTBool(boolean b) { super("const", b); }
}
