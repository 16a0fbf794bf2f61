/*
 * Calls SMTExample1.doSomething directly from the tests while a SaltMonitor checks that whenever a
 * call fits predicate1, the following call, if any, fits predicate2. Both predicates use the name
 * "x": predicate1 with the argument, predicate2 with the argument minus one. The tests print
 * elapsed milliseconds at fixed call counts.
 */
package examples.junit;

import static de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.*;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.junitrv.Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.Monitors;
import de.uni_luebeck.isp.rvtool.junitrv.RVRunner;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTExpr;
import de.uni_luebeck.isp.rvtool.salt.SaltMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RVRunner.class)
public class SaltTest11 {
	private final static String name = "examples/junit/SMTExample1";
	private static final Event doSomething = DataSyntax.called(name, "doSomething");
	@SuppressWarnings("serial")
	private static final Predicate predicate1 = new WITH(doSomething) {
		public SMTExpr<Void> p(final SMTExample1 exmpl, final Integer i) {
			return EQ(INT("x"), i);
		}
	};
	@SuppressWarnings("serial")
	private static final Predicate predicate2 = new WITH(doSomething) {
		public SMTExpr<Void> p(final SMTExample1 exmpl, final Integer i) {
			// i-1 unboxes i, so a null argument throws NullPointerException. For a call with 6
			// this gives 5, the value predicate1 uses for a call with 5.
			return EQ(INT("x"), i-1);
		}
	};
	// The Salt formula refers to predicate1 and predicate2 by field name.
	private static final Monitor doesSomething = new SaltMonitor(
			"always(predicate1 -> next weak predicate2)",
			"z3",
			doSomething
	);
	@Test
	@Monitors("doesSomething")
	public void test1(){
		final SMTExample1 example = new SMTExample1();
		final long time = System.currentTimeMillis();
		// The loop calls doSomething with 1 to 9999, and the check fires at i = 499, 999 and so on
		// up to 9999. That prints 20 lines, each showing i+1, which is one more than the calls
		// made so far.
		for(int i=1;i<10000;i++){
			example.doSomething(i);
			if (((i+1) % 500) == 0){
				System.out.println("("+(System.currentTimeMillis()-time) + ", "+ (i+1)+")");
			}
		}

	}
	@Test
	@Monitors("doesSomething")
	public void test2(){
		final SMTExample1 example = new SMTExample1();
		final long time = System.currentTimeMillis();
		for(int i=1;i<10000;i++){
			example.doSomething(i);
			if (((i+1) % 500) == 0){
				// Unlike test1, this prints the count first and the elapsed milliseconds second.
				System.out.println("("+(i+1) + ", "+ (System.currentTimeMillis()-time)+")");
			}
		}

	}

}
