package de.uni_luebeck.isp.rvtool.junitrv;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL.Verdict;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/** A monitor of an LTL formula: it steps at calls that match one of its events. */
public abstract class Monitor {
	/** The events in the formula and those given to the constructor. */
	public final Set<Event> alphabet = new HashSet<>();
	/** Told the verdict after each step, if set. */
	public Consumer<Verdict> handler;
	protected Verdict verdict;

	protected Monitor(LTL<?> formula, Event... events) {
		Collections.addAll(alphabet, events);
		formula.atoms(this::events);
	}

	private void events(Object atom) {
		if (atom instanceof Property) ((Property<?>) atom).events(alphabet);
		else if (atom instanceof SMTExpr) ((SMTExpr<?>) atom).holes(this::events);
	}

	/** Back to the start of a run. */
	public abstract void reset();

	/** Takes a step where exactly the events in matched are true; values are the call's. */
	public abstract void step(Set<Event> matched, Object[] values);

	public Verdict verdict() { return verdict; }

	/** The value of c's static field name, or null. */
	protected static Object field(Class<?> c, String name) {
		for (Field f : c.getDeclaredFields()) {
			if (!f.getName().equals(name) || !Modifier.isStatic(f.getModifiers())) continue;
			f.setAccessible(true);
			try {
				return f.get(null);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return null;
	}
}
