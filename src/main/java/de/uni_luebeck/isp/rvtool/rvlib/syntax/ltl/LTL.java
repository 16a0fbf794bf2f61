package de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * An LTL formula over atoms of type A, read over finite runs, with its progression: step gives
 * the formula that the rest of the run owes. Equal formulas are equal objects (and and or are
 * flattened sets), so that progressed states stay small.
 */
public final class LTL<A> {
	enum Op { TRUE, FALSE, ATOM, NOT, AND, OR, X, WX, U, WU, R }

	/** The verdict after a step, worst first. */
	public enum Verdict { FALSE, PRESUMABLY_FALSE, PRESUMABLY_TRUE, TRUE }

	@SuppressWarnings("rawtypes")
	private static final LTL TRUE = new LTL<>(Op.TRUE, null, null, null, null), FALSE = new LTL<>(Op.FALSE, null, null, null, null);

	final Op op;
	final A atom;
	final LTL<A> l, r;
	final Set<LTL<A>> args;
	private final int hash;

	private LTL(Op op, A atom, LTL<A> l, LTL<A> r, Set<LTL<A>> args) {
		this.op = op; this.atom = atom; this.l = l; this.r = r; this.args = args;
		hash = Objects.hash(op, atom, l, r, args);
	}

	@SuppressWarnings("unchecked")
	private static <A> LTL<A> bool(boolean b) { return b ? TRUE : FALSE; }
	public static <A> LTL<A> atom(A a) { return new LTL<>(Op.ATOM, a, null, null, null); }
	public static <A> LTL<A> not(LTL<A> a) { return a.op == Op.TRUE || a.op == Op.FALSE ? bool(a.op == Op.FALSE) : a.op == Op.NOT ? a.l : new LTL<>(Op.NOT, null, a, null, null); }
	public static <A> LTL<A> and(LTL<A> a, LTL<A> b) { return junction(Op.AND, a, b); }
	public static <A> LTL<A> or(LTL<A> a, LTL<A> b) { return junction(Op.OR, a, b); }
	public static <A> LTL<A> X(LTL<A> a) { return new LTL<>(Op.X, null, a, null, null); }
	public static <A> LTL<A> WX(LTL<A> a) { return new LTL<>(Op.WX, null, a, null, null); }
	public static <A> LTL<A> U(LTL<A> a, LTL<A> b) { return new LTL<>(Op.U, null, a, b, null); }
	public static <A> LTL<A> WU(LTL<A> a, LTL<A> b) { return new LTL<>(Op.WU, null, a, b, null); }
	public static <A> LTL<A> R(LTL<A> a, LTL<A> b) { return new LTL<>(Op.R, null, a, b, null); }
	public static <A> LTL<A> G(LTL<A> a) { return R(bool(false), a); }
	public static <A> LTL<A> F(LTL<A> a) { return U(bool(true), a); }

	private static <A> LTL<A> junction(Op op, LTL<A> a, LTL<A> b) {
		Op zero = op == Op.AND ? Op.FALSE : Op.TRUE, unit = op == Op.AND ? Op.TRUE : Op.FALSE;
		if (a.op == zero || b.op == unit || a.equals(b)) return a;
		if (b.op == zero || a.op == unit) return b;
		Set<LTL<A>> s = new LinkedHashSet<>();
		for (LTL<A> c : List.of(a, b)) if (c.op == op) s.addAll(c.args); else s.add(c);
		return new LTL<>(op, null, null, null, s);
	}

	/** The formula that the rest of the run owes after a step whose atoms have the values v. */
	public LTL<A> step(Function<? super A, Boolean> v) {
		switch (op) {
		case ATOM: return bool(v.apply(atom));
		case NOT: return not(l.step(v));
		case AND: case OR:
			LTL<A> res = bool(op == Op.AND);
			for (LTL<A> c : args) if ((res = junction(op, res, c.step(v))).op == (op == Op.AND ? Op.FALSE : Op.TRUE)) break;
			return res;
		case X: case WX: return l;
		case U: case WU: { LTL<A> b = r.step(v); return b.op == Op.TRUE ? b : or(b, and(l.step(v), this)); }
		case R: { LTL<A> b = r.step(v); return b.op == Op.FALSE ? b : and(b, or(l.step(v), this)); }
		default: return this;
		}
	}

	/** The value if the run ended at this step: X fails, WX holds. */
	public boolean end(Function<? super A, Boolean> v) {
		switch (op) {
		case TRUE: case WX: return true;
		case ATOM: return v.apply(atom);
		case NOT: return !l.end(v);
		case AND: return args.stream().allMatch(c -> c.end(v));
		case OR: return args.stream().anyMatch(c -> c.end(v));
		case U: case R: return r.end(v);
		case WU: return r.end(v) || l.end(v);
		default: return false;
		}
	}

	/** The verdict of a step that took this formula to next. */
	public Verdict verdict(LTL<A> next, Function<? super A, Boolean> v) {
		return next.op == Op.TRUE ? Verdict.TRUE : next.op == Op.FALSE ? Verdict.FALSE : end(v) ? Verdict.PRESUMABLY_TRUE : Verdict.PRESUMABLY_FALSE;
	}

	public void atoms(Consumer<? super A> c) {
		if (op == Op.ATOM) c.accept(atom);
		if (l != null) l.atoms(c);
		if (r != null) r.atoms(c);
		if (args != null) for (LTL<A> a : args) a.atoms(c);
	}

	@Override public int hashCode() { return hash; }

	@Override public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof LTL) || o.hashCode() != hash) return false;
		LTL<?> f = (LTL<?>) o;
		return op == f.op && Objects.equals(atom, f.atom) && Objects.equals(l, f.l) && Objects.equals(r, f.r) && Objects.equals(args, f.args);
	}

	@Override public String toString() {
		return op == Op.ATOM ? String.valueOf(atom) : op + (args != null ? args.toString() : "(" + (l == null ? "" : l) + (r == null ? "" : ", " + r) + ")");
	}
}
