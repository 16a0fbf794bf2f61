/*
 * Lets a property be written as an anonymous subclass with public methods named p. Reflection
 * builds one table per class that maps each parameter count to its p. p(self, values) calls the p
 * whose arity equals the number of step values, and matched tells whether any bound event was
 * matched at a step.
 */
package de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/** A property written as a public method p, bound to events; p's arity picks the overload. */
abstract class Callback<T> implements Property<T> {
	/**
	 * Computed once per class and cached; index n holds the p with n parameters, null where there
	 * is none.
	 */
	private static final ClassValue<Method[]> P = new ClassValue<>() {
		@Override protected Method[] computeValue(Class<?> c) {
			Method[] byArity = new Method[0];
			for (Method m : c.getMethods()) {
				if (!m.getName().equals("p")) continue;
				int n = m.getParameterCount();
				if (n >= byArity.length) byArity = Arrays.copyOf(byArity, n + 1);
				m.setAccessible(true);
				byArity[n] = m;
			}
			return byArity;
		}
	};

	final Event[] events;

	Callback(Event... events) { this.events = events; }

	boolean matched(Set<Event> matched) {
		for (Event e : events) if (matched.contains(e)) return true;
		return false;
	}

	@Override public void events(Collection<Event> into) { Collections.addAll(into, events); }

	/** self.p(values); what p throws is thrown on. */
	static Object p(Object self, Object[] values) {
		Method[] ms = P.get(self.getClass());
		// Three values need a p at index 3; a shorter table or a null slot means no such overload.
		if (values.length >= ms.length || ms[values.length] == null) throw new IllegalArgumentException("no p of " + values.length + " parameters in " + self.getClass().getName());
		try {
			return ms[values.length].invoke(self, values);
		} catch (InvocationTargetException e) {
			// Rethrows what p itself threw, unwrapped, even checked exceptions, since the cast is
			// unchecked.
			throw Callback.<RuntimeException>sneaky(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <E extends Throwable> E sneaky(Throwable t) throws E { throw (E) t; }
}
