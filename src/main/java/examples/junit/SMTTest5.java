package examples.junit;

import static de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.*;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.junitrv.DFLTL4Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.Monitors;
import de.uni_luebeck.isp.rvtool.junitrv.RVRunner;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTBool;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RVRunner.class)
public class SMTTest5 {
	private final static String name = "examples/junit/SMTExample5";
	private static final Event step = DataSyntax.called(name, "step");
	@SuppressWarnings("serial")
	private static final Predicate values = new WITH(step) {
		// Uses the names t and s with this call's time and pos; limit reads the same names.
		public SMTExpr<Void> p(final SMTExample5 exmpl, final Double pos, final Double time) {
			return AND(EQ(REAL("t"), time), EQ(REAL("s"), pos));
		}
	};
	@SuppressWarnings("serial")
	private static final Predicate limit = new WITH(step) {
		public SMTExpr<Void> p(final SMTExample5 exmpl, final Double pos, final Double time) {
			// Compares pos − s with 10 × (time − t). For example, s = 3.0, t = 1.0, pos = 10.0 and
			// time = 2.0 give 7.0 against 10.0.
			// At time 0.0 no bound applies and the result is plain true. Comparing a Double with
			// 0.0 unboxes it, so a null time throws NullPointerException.
			return time == 0.0 ? new SMTBool(true)
					: LT(ADD(pos, MINUS(REAL("s"))), MUL(10.0, ADD(time, MINUS(REAL("t")))));
		}
	};
	private static final Monitor doesSomething = new DFLTL4Monitor(
			G(implies(values, WX(limit))),
			"z3"

			);

	@Test
	@Monitors("doesSomething")
	public void test1(){
		final SMTExample5 example = new SMTExample5();
		example.run(10000, 50, 5);
	}
	@Test
	@Monitors("doesSomething")
	public void test2(){
		final SMTExample5 example = new SMTExample5();
		example.run(10000, 50, 5);
	}

}
