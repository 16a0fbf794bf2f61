package de.uni_luebeck.isp.rvtool.salt;

import static de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.*;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax;
import de.uni_luebeck.isp.rvtool.junitrv.DFLTL4Monitor;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A data monitor written as formula text, whose identifiers name static fields (events,
 * predicates, constraints) of the class that creates it. Grammar, tightest first: always φ,
 * next weak φ, not φ, (φ), identifier; φ until weak ψ; φ and ψ; φ implies ψ, φ -&gt; ψ.
 */
public class SaltMonitor extends DFLTL4Monitor {
	private static final Pattern TOKEN = Pattern.compile("\\s*(->|\\w+|\\S)");

	public SaltMonitor(String text, String solver, Event... events) { super(parse(text, caller()), solver, events); }

	public SaltMonitor(String text, boolean eq) { this(text, eq ? "eq" : "z3"); }

	private static Class<?> caller() {
		return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
				.walk(s -> s.map(StackWalker.StackFrame::getDeclaringClass).filter(c -> c != SaltMonitor.class).findFirst()).get();
	}

	/** The formula of text, whose identifiers name static fields of c. */
	public static LTL<Object> parse(String text, Class<?> c) {
		Parser p = new Parser(text, c);
		LTL<Object> f = p.implies();
		if (p.token != null) throw p.error();
		return f;
	}

	private static class Parser {
		final Matcher m;
		final Class<?> c;
		String token;

		Parser(String text, Class<?> c) {
			m = TOKEN.matcher(text);
			this.c = c;
			next();
		}

		void next() { token = m.find() ? m.group(1) : null; }

		boolean eat(String t) {
			if (!t.equals(token)) return false;
			next();
			return true;
		}

		void expect(String t) { if (!eat(t)) throw error(); }

		IllegalArgumentException error() { return new IllegalArgumentException(token == null ? "unexpected end of formula" : "unexpected " + token); }

		LTL<Object> implies() {
			LTL<Object> a = and();
			return eat("implies") || eat("->") ? SimpleSyntax.implies(a, implies()) : a;
		}

		LTL<Object> and() {
			LTL<Object> a = until();
			while (eat("and")) a = SimpleSyntax.and(a, until());
			return a;
		}

		LTL<Object> until() {
			LTL<Object> a = unary();
			if (!eat("until")) return a;
			expect("weak");
			return WU(a, until());
		}

		LTL<Object> unary() {
			if (eat("always")) return G(unary());
			if (eat("not")) return not(unary());
			if (eat("next")) {
				expect("weak");
				return WX(unary());
			}
			if (eat("(")) {
				LTL<Object> a = implies();
				expect(")");
				return a;
			}
			if (token == null || !token.matches("\\w+")) throw error();
			Object v = field(c, token);
			if (!(v instanceof Property || v instanceof SMTBoolExpr)) throw new IllegalArgumentException("unknown identifier " + token);
			next();
			return LTL.atom(v);
		}
	}
}
