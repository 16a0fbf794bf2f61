/*
 * Holds an LTL formula over boolean properties; each monitor call builds a new FLTL4Monitor of it.
 */
package de.uni_luebeck.isp.rvtool.javamonitorinjection.api;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.uni_luebeck.isp.rvtool.junitrv.FLTL4Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.Monitor;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.ltl.LTL;

/** A four-valued monitor of a propositional formula. */
public class LTL4Descriptor {
	private final LTL<Property<Boolean>> formula;

	public LTL4Descriptor(LTL<Property<Boolean>> formula) { this.formula = formula; }

	/**
	 * The given events join the formula's own in the new monitor's alphabet, so it also steps at
	 * calls that only they match.
	 */
	Monitor monitor(Event... events) { return new FLTL4Monitor(formula, events); }
}
