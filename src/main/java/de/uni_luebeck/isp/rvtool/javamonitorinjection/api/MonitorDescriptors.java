/*
 * Wraps the descriptors in an unmodifiable List.of list, which rejects null elements.
 */
package de.uni_luebeck.isp.rvtool.javamonitorinjection.api;

import java.util.List;

/** The monitors that Monitoring.getLoader makes active. */
public class MonitorDescriptors<M extends MonitorDescriptor<?, ?, ?>> {
	final List<M> descriptors;

	@SafeVarargs
	public MonitorDescriptors(M... descriptors) { this.descriptors = List.of(descriptors); }
}
