package de.uni_luebeck.isp.rvtool.javamonitorinjection.api;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.junitrv.Monitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.Loader;
import javassist.LoaderClassPath;
import javassist.NotFoundException;
import javassist.Translator;
import javassist.expr.ExprEditor;
import javassist.expr.MethodCall;

/**
 * The instrumenting loader and the one entry that instrumented call sites call: every active
 * monitor with an event of the site takes a step.
 */
public class Monitoring {
	/** Left to the parent loader: the JDK's and these. */
	private static final String[] PARENTS = {"de.uni_luebeck.isp.rvtool.", "org.junit.", "junit.", "org.hamcrest.", "javassist.", "com.microsoft.z3."};
	private static final String ENTRY = Monitoring.class.getName();
	/** For each instrumented site, the events that match it, and the monitors of the loader that instrumented it. */
	private static final List<Set<Event>> SITES = new ArrayList<>();
	private static final List<List<Monitor>> OWN = new ArrayList<>();
	/** The monitors of the running test method. */
	private static final List<Monitor> ACTIVE = new ArrayList<>();
	private static boolean busy;

	/** A loader that runs what it loads watched by the descriptors' monitors. */
	public static Loader getLoader(MonitorDescriptors<?> descriptors) throws NotFoundException, CannotCompileException {
		List<String> parents = new ArrayList<>();
		List<Monitor> own = new ArrayList<>();
		for (MonitorDescriptor<?, ?, ?> d : descriptors.descriptors) {
			Monitor m = d.descriptor.monitor(d.events);
			m.handler = v -> d.handler.handle(d.name, v);
			own.add(m);
			for (Event e : m.alphabet) if (e.namesClass()) parents.add(e.cls);
		}
		return loader(Monitoring.class.getClassLoader(), parents, own);
	}

	/** The test class, initialised first through its own loader so that its events exist, then loaded again instrumented. */
	public static Class<?> instrumented(Class<?> test) throws ClassNotFoundException, NotFoundException, CannotCompileException {
		Class.forName(test.getName(), true, test.getClassLoader());
		return loader(test.getClassLoader(), List.of(), List.of()).loadClass(test.getName());
	}

	private static Loader loader(ClassLoader parent, Collection<String> parents, List<Monitor> own) throws NotFoundException, CannotCompileException {
		ClassPool pool = new ClassPool(true);
		pool.appendClassPath(new LoaderClassPath(parent));
		Loader loader = new Loader(parent, pool);
		for (String p : PARENTS) loader.delegateLoadingOf(p);
		for (String p : parents) loader.delegateLoadingOf(p);
		loader.addTranslator(pool, new Translator() {
			@Override public void start(ClassPool pool) {}

			@Override public void onLoad(ClassPool pool, String name) throws NotFoundException, CannotCompileException {
				pool.get(name).instrument(new ExprEditor() {
					@Override public void edit(MethodCall call) throws CannotCompileException {
						String owner = call.getClassName(), method = call.getMethodName(), in = call.where().getDeclaringClass().getName(), inMethod = call.where().getName();
						int before = site(false, owner, method, in, inMethod, own), after = site(true, owner, method, in, inMethod, own);
						if (before < 0 && after < 0) return;
						call.replace("{" + (before < 0 ? "" : ENTRY + ".called(" + before + ", $0, $args);") + "$_ = $proceed($$);"
								+ (after < 0 ? "" : ENTRY + ".returned(" + after + ", $0, $args, " + (call.getSignature().endsWith(")V") ? "null" : "($w)$_") + ");") + "}");
					}
				});
			}
		});
		return loader;
	}

	private static synchronized int site(boolean after, String owner, String method, String in, String inMethod, List<Monitor> own) {
		Set<Event> s = new HashSet<>();
		for (Event e : Event.ALL) if (e.matches(after, owner, method, in, inMethod)) s.add(e);
		if (s.isEmpty()) return -1;
		SITES.add(s);
		OWN.add(own);
		return SITES.size() - 1;
	}

	public static synchronized void activate(Collection<Monitor> monitors) { ACTIVE.addAll(monitors); }

	public static synchronized void deactivate(Collection<Monitor> monitors) { ACTIVE.removeAll(monitors); }

	/** Called by instrumented code before a call. */
	public static void called(int site, Object target, Object[] args) { event(site, target, args, false, null); }

	/** Called by instrumented code after a call returned. */
	public static void returned(int site, Object target, Object[] args, Object result) { event(site, target, args, true, result); }

	private static synchronized void event(int site, Object target, Object[] args, boolean returned, Object result) {
		if (busy) return; // calls made by the monitors themselves
		Set<Event> matched = SITES.get(site);
		Object[] values = new Object[args.length + (returned ? 2 : 1)];
		values[0] = target;
		System.arraycopy(args, 0, values, 1, args.length);
		if (returned) values[values.length - 1] = result;
		busy = true;
		try {
			for (List<Monitor> monitors : List.of(ACTIVE, OWN.get(site))) {
				for (Monitor m : monitors) {
					if (Collections.disjoint(m.alphabet, matched)) continue;
					m.step(matched, values);
					if (m.handler != null) m.handler.accept(m.verdict());
				}
			}
		} finally {
			busy = false;
		}
	}
}
