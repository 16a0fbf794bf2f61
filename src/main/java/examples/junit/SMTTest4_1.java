/*
 * Holds the same property as SMTTest4, but the events use the method string "run2?", the monitor
 * gets "eq" as its second argument, and the tests drive run2 instead of run. Only test1 runs,
 * because test2 carries @Ignore.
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

import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RVRunner.class)
public class SMTTest4_1 {

	private final static String name = "examples/junit/SMTExample4";
	/**
	 * The method string "run2?" is passed as it stands, and the tests in this class call run2, not
	 * run.
	 */
	private static final Event hasNext = DataSyntax.calling(name, "run2?", "java.util.Iterator", "hasNext");
	private static final Event next    = DataSyntax.calling(name, "run2?", "java.util.Iterator", "next");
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
	/**
	 * The formula matches SMTTest4's term for term, so the two classes differ in results only
	 * through "eq", the method string and the run2 call.
	 */
	private static final Monitor doesSomething = new DFLTL4Monitor(
			and(
					G(implies(idNext, WX(R(idHasNext, not(idNext))))),
					R(idHasNext, not(idNext))
					),
					"eq"

	);
	@Test
	@Monitors("doesSomething")
	public void test1(){
		SMTExample4 example = new SMTExample4();
		// The first argument is 100000, ten times the 10000 that SMTTest4_2 and SMTTest4_3 pass to
		// run2.
		example.run2(100000, 200);
	}
	@Ignore
	@Test
	@Monitors("doesSomething")
	public void test2(){
		SMTExample4 example = new SMTExample4();
		example.run2(100000, 200);
	}

}
