package de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A method call seen before it is made (called, calling) or after it returns (returned). Class
 * names may be written with / or .; one ending in / is a package prefix. Method names are regular
 * expressions. Events are equal when they say the same.
 */
public final class Event implements Property<Boolean> {
	/** Every event created so far: the call sites to instrument are those they match. */
	public static final Set<Event> ALL = ConcurrentHashMap.newKeySet();

	/** The class the call is made through, dotted (a package prefix ends with a dot). */
	public final String cls;
	final String kind, method, callerCls, callerMethod, key;

	Event(String kind, String cls, String method, String callerCls, String callerMethod) {
		this.kind = kind; this.cls = cls.replace('/', '.'); this.method = method;
		this.callerCls = callerCls == null ? null : callerCls.replace('/', '.'); this.callerMethod = callerMethod;
		key = kind + "(" + (callerCls == null ? "" : this.callerCls + ", " + callerMethod + ", ") + this.cls + ", " + method + ")";
		ALL.add(this);
	}

	/** Whether this event matches a call of owner.method made in callerCls.callerMethod, before it or after it returned. */
	public boolean matches(boolean after, String owner, String method, String callerCls, String callerMethod) {
		return after == kind.equals("returned") && cls(cls, owner) && method.matches(this.method)
				&& (this.callerCls == null || cls(this.callerCls, callerCls) && callerMethod.matches(this.callerMethod));
	}

	private static boolean cls(String pattern, String name) { return pattern.endsWith(".") ? name.startsWith(pattern) : name.equals(pattern); }

	/** Whether events of this kind name the class they are called through (calling names a caller too). */
	public boolean namesClass() { return callerCls == null; }

	@Override public Boolean value(Set<Event> matched, Object[] values) { return matched.contains(this); }

	@Override public void events(Collection<Event> into) { into.add(this); }

	@Override public boolean equals(Object o) { return o instanceof Event && ((Event) o).key.equals(key); }

	@Override public int hashCode() { return key.hashCode(); }

	@Override public String toString() { return key; }
}
