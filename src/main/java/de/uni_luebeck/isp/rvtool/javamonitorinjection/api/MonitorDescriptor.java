package de.uni_luebeck.isp.rvtool.javamonitorinjection.api;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;

/** A named monitor for a whole program: how it is made (D), who hears its verdicts (H), and its events (E) besides its formula's. */
public class MonitorDescriptor<D extends LTL4Descriptor, H extends LoggingHandler, E extends Event> {
	final String name;
	final D descriptor;
	final H handler;
	final Event[] events;

	@SafeVarargs
	public MonitorDescriptor(String name, D descriptor, H handler, E... events) {
		this.name = name; this.descriptor = descriptor; this.handler = handler; this.events = events;
	}
}
