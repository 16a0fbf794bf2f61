package de.uni_luebeck.isp.rvtool.rvlib.syntax.smt;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A term or constraint whose holes are of type T; SMTExpr&lt;Void&gt; has none. op is "const" (value
 * an Integer, Double, Boolean or object), a variable "int", "real" or "id" (value its name),
 * "hole" (value the hole), "=", "&lt;", "+", "*", "-" (negation), "and" or "exists" (value the name
 * of the integer it binds).
 */
public class SMTExpr<T> {
	public final String op;
	public final Object value;
	public final SMTExpr<?>[] args;

	public SMTExpr(String op, Object value, SMTExpr<?>... args) {
		this.op = op; this.value = value; this.args = args;
	}

	/** o itself if it is an expression, else the constant o. */
	public static <T> SMTExpr<T> of(Object o) {
		return o instanceof SMTExpr ? cast(o) : new SMTExpr<>("const", o);
	}

	@SuppressWarnings("unchecked")
	static <T> SMTExpr<T> cast(Object o) { return (SMTExpr<T>) o; }

	@SuppressWarnings("unchecked")
	private T hole() { return (T) value; }

	public boolean isVar() { return op.equals("int") || op.equals("real") || op.equals("id"); }

	/** This expression with each hole h replaced by f(h). */
	public SMTExpr<Void> fill(Function<? super T, SMTExpr<Void>> f) {
		if (op.equals("hole")) return f.apply(hole());
		SMTExpr<?>[] a = args.clone();
		boolean same = true;
		for (int i = 0; i < a.length; i++) same &= (a[i] = SMTExpr.<T>cast(a[i]).fill(f)) == args[i];
		return same ? cast(this) : new SMTExpr<>(op, value, a);
	}

	public void holes(Consumer<? super T> c) {
		if (op.equals("hole")) c.accept(hole());
		for (SMTExpr<?> a : args) SMTExpr.<T>cast(a).holes(c);
	}

	@Override public String toString() {
		if (args.length == 0) return String.valueOf(value);
		StringBuilder b = new StringBuilder("(").append(op.equals("exists") ? "exists " + value : op);
		for (SMTExpr<?> a : args) b.append(' ').append(a);
		return b.append(')').toString();
	}
}
