package de.uni_luebeck.isp.rvtool.javamonitorinjection.api;

import java.util.logging.Logger;

/** Logs each verdict of a monitor with its name. */
public class LoggingHandler {
	/** Logs to java.util.logging's global logger. */
	public static final LoggingHandler GLOBAL = new LoggingHandler();

	public void handle(String monitor, Object verdict) { Logger.getGlobal().info(monitor + ": " + verdict); }
}
