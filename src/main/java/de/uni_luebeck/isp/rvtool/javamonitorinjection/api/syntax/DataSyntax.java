package de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax;

import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTBool;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import java.util.Set;
import java.util.function.Function;

/**
 * SimpleSyntax with data: predicates give constraints, and constraints over INT, REAL and ID
 * variables and terms are atoms too. Integer and Double operands are constants.
 */
public class DataSyntax extends SimpleSyntax {
	/** A call of method through cls made in a method of callerCls whose name matches callerMethod. */
	public static Event calling(String callerCls, String callerMethod, String cls, String method) {
		return new Event("calling", cls, method, callerCls, callerMethod);
	}

	public static <T> SMTExpr<T> INT(String name) { return new SMTExpr<>("int", name); }
	public static <T> SMTExpr<T> REAL(String name) { return new SMTExpr<>("real", name); }
	public static <T> SMTExpr<T> ID(String name) { return new SMTExpr<>("id", name); }
	public static <T> SMTExpr<T> OBJ(Object o) { return new SMTExpr<>("const", o); }
	public static <T> SMTBoolExpr<T> EQ(Object a, Object b) { return new SMTBoolExpr<>("=", null, SMTExpr.of(a), SMTExpr.of(b)); }
	public static <T> SMTBoolExpr<T> LT(Object a, Object b) { return new SMTBoolExpr<>("<", null, SMTExpr.of(a), SMTExpr.of(b)); }
	public static <T> SMTBoolExpr<T> AND(Object a, Object b) { return new SMTBoolExpr<>("and", null, SMTExpr.of(a), SMTExpr.of(b)); }
	public static <T> SMTExpr<T> ADD(Object a, Object b) { return new SMTExpr<>("+", null, SMTExpr.of(a), SMTExpr.of(b)); }
	public static <T> SMTExpr<T> MUL(Object a, Object b) { return new SMTExpr<>("*", null, SMTExpr.of(a), SMTExpr.of(b)); }
	public static <T> SMTExpr<T> MINUS(Object a) { return new SMTExpr<>("-", null, SMTExpr.of(a)); }

	/** The atom: there is an integer var for which pred (a predicate or constraint) holds. */
	public static <T> SMTBoolExpr<T> EX_INT(String var, Object pred) {
		return new SMTBoolExpr<>("exists", var, pred instanceof SMTExpr ? (SMTExpr<?>) pred : new SMTExpr<>("hole", pred));
	}

	/** A property whose public method p takes a step's values and gives a constraint. */
	public abstract static class Predicate extends Callback<SMTExpr<Void>> {
		Predicate(Event event) { super(event); }
	}

	/** At a step: the event matched and p's constraint. */
	public abstract static class WITH extends Predicate {
		public WITH(Event event) { super(event); }

		@SuppressWarnings("unchecked")
		@Override public SMTExpr<Void> value(Set<Event> matched, Object[] values) { return matched(matched) ? (SMTExpr<Void>) p(this, values) : new SMTBool(false); }
	}

	/** At a step: the event did not match, or p's constraint. */
	public abstract static class WHEN extends Predicate {
		public WHEN(Event event) { super(event); }

		@SuppressWarnings("unchecked")
		@Override public SMTExpr<Void> value(Set<Event> matched, Object[] values) { return matched(matched) ? (SMTExpr<Void>) p(this, values) : new SMTBool(true); }
	}

	/** A term whose value at a step is its public method p of the step's values. */
	abstract static class Term extends SMTExpr<Property<SMTExpr<Void>>> implements Property<SMTExpr<Void>> {
		Term() { super("hole", null); }

		@Override public SMTExpr<Void> value(Set<Event> matched, Object[] values) { return SMTExpr.of(Callback.p(this, values)); }

		@Override public SMTExpr<Void> fill(Function<? super Property<SMTExpr<Void>>, SMTExpr<Void>> f) { return f.apply(this); }
	}

	/** An integer term: new INT() { public Integer p(...) }. */
	public abstract static class INT extends Term {}

	/** An object term: new ID() { public Object p(...) }. */
	public abstract static class ID extends Term {}
}
