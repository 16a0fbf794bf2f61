package de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax;

import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL;

import java.util.Set;

/**
 * Events and LTL operators. Operands may be formulas or atoms: events, predicates and (in
 * DataSyntax) constraints.
 */
public class SimpleSyntax {
	/** A call of method through cls, before it is made; values: target, arguments. */
	public static Event called(String cls, String method) { return new Event("called", cls, method, null, null); }

	/** A call of method through cls, after it returned; values: target, arguments, result. */
	public static Event returned(String cls, String method) { return new Event("returned", cls, method, null, null); }

	@SuppressWarnings("unchecked")
	static <A> LTL<A> f(Object o) { return o instanceof LTL ? (LTL<A>) o : LTL.atom((A) o); }

	public static <A> LTL<A> G(Object a) { return LTL.G(f(a)); }
	public static <A> LTL<A> Always(Object a) { return G(a); }
	public static <A> LTL<A> F(Object a) { return LTL.F(f(a)); }
	public static <A> LTL<A> X(Object a) { return LTL.X(f(a)); }
	public static <A> LTL<A> WX(Object a) { return LTL.WX(f(a)); }
	public static <A> LTL<A> U(Object a, Object b) { return LTL.U(f(a), f(b)); }
	public static <A> LTL<A> Until(Object a, Object b) { return U(a, b); }
	public static <A> LTL<A> WU(Object a, Object b) { return LTL.WU(f(a), f(b)); }
	public static <A> LTL<A> R(Object a, Object b) { return LTL.R(f(a), f(b)); }
	public static <A> LTL<A> and(Object a, Object b) { return LTL.and(f(a), f(b)); }
	public static <A> LTL<A> or(Object a, Object b) { return LTL.or(f(a), f(b)); }
	public static <A> LTL<A> not(Object a) { return LTL.not(f(a)); }
	public static <A> LTL<A> implies(Object a, Object b) { return LTL.or(LTL.not(f(a)), f(b)); }

	/** A property whose public method p takes a step's values. */
	public abstract static class Predicate extends Callback<Boolean> {
		Predicate(Event... events) { super(events); }
	}

	/** Holds at a step that the event matches and where p holds. */
	public abstract static class WITH extends Predicate {
		public WITH(Event event) { super(event); }

		@Override public Boolean value(Set<Event> matched, Object[] values) { return matched(matched) && (Boolean) p(this, values); }
	}

	/** p's value at a step that one of the events matches; true at other steps. */
	public abstract static class WHEN extends Predicate {
		public WHEN(Event... events) { super(events); }

		@Override public Boolean value(Set<Event> matched, Object[] values) { return !matched(matched) || (Boolean) p(this, values); }
	}
}
