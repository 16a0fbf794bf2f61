/*
 * Watches calls to open and close on SMTExample6, tying their integer arguments to the names "x"
 * and "y". idOpen uses "x" with the one Integer that open reports, and idClose uses "x" and "y"
 * with the two that close reports. The formula passes "y" to EX_INT together with idClose, which
 * leaves "x" as the only name shared with idOpen.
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

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RVRunner.class)
public class SMTTest6 {
	private final static String name = "examples/junit/SMTExample6";
	private static final Event open = DataSyntax.called(name, "open");
	private static final Event close = DataSyntax.called(name, "close");
	@SuppressWarnings("serial")
	private static final Predicate idOpen = new WITH(open) {
		public SMTExpr<Void> p(final SMTExample6 exmpl, final Integer i) {
			return EQ(INT("x"), i);
		}
	};
	@SuppressWarnings("serial")
	private static final Predicate idClose = new WITH(close) {
		// This p takes two Integer values after the instance where idOpen's takes one, so the
		// parameter list differs from event to event.
		public SMTExpr<Void> p(final SMTExample6 exmpl, final Integer i, final Integer j) {
			return AND(EQ(INT("x"), i), EQ(INT("y"), j));
		}
	};
	private static final Monitor doesSomething = new DFLTL4Monitor(
			G(implies(idOpen, X(F(EX_INT("y", idClose))))),
			"z3"
	);
	@Test
	@Monitors("doesSomething")
	public void test1(){
		final SMTExample6 example = new SMTExample6();
		example.run(10000,5,5);
	}
	@Test
	@Monitors("doesSomething")
	public void test2(){
		final SMTExample6 example = new SMTExample6();
		example.run(10000,5,5);
	}

}
