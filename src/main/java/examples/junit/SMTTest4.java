/*
 * Runs SMTExample4 in a JUnit class driven by RVRunner, with one monitor over calls to
 * Iterator.hasNext and Iterator.next made inside SMTExample4's method run. The two predicates
 * attach the same expression over the name "x" and the received iterator to each event, and the
 * monitor joins them in one formula. Both tests make the same call, each under the monitor named
 * in @Monitors.
 */
package examples.junit;

import static de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.*;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.junitrv.DFLTL4Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.Monitors;
import de.uni_luebeck.isp.rvtool.junitrv.RVRunner;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RVRunner.class)
public class SMTTest4 {
	private final static String name = "examples/junit/SMTExample4";
	/**
	 * The events match calls on java.util.Iterator made from within run, not calls on SMTExample4
	 * itself, and the class is named with slashes.
	 */
	private static final Event hasNext = DataSyntax.calling(name, "run", "java.util.Iterator", "hasNext");
	private static final Event next    = DataSyntax.calling(name, "run", "java.util.Iterator", "next");
	@SuppressWarnings("serial")
	private static final Predicate idNext = new WITH(next) {
		public SMTExpr<Void> p(final Iterator<?> exmpl) {
			return EQ(ID("x"), OBJ(exmpl));
		}
	};
	@SuppressWarnings("serial")
	private static final Predicate idHasNext = new WITH(hasNext) {
		public SMTExpr<Void> p(final Iterator<?> exmpl) {
			return EQ(ID("x"), OBJ(exmpl));
		}
	};
	private static final Monitor doesSomething = new DFLTL4Monitor(
			and(
					G(implies(idNext, WX(R(idHasNext, not(idNext))))),
					R(idHasNext, not(idNext))
					),
					"z3"

	);
	@Test
	@Monitors("doesSomething")
	public void test1(){
		SMTExample4 example = new SMTExample4();
		example.run(10000,2);
	}
	@Test
	@Monitors("doesSomething")
	public void test2(){
		SMTExample4 example = new SMTExample4();
		example.run(10000,2);
	}
	
}
