package de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.Collection;
import java.util.Set;

/** A thing with a value of type T at each step of a monitor. */
public interface Property<T> {
	/** The value at a step where exactly the events in matched are true; values are the call's. */
	T value(Set<Event> matched, Object[] values);

	/** Adds the events this property reads. */
	default void events(Collection<Event> into) {}
}
