/*
 * Times a data-aware monitor over 9,999 doSomething calls on SMTExample1, with the string "eq"
 * given to DFLTL4Monitor next to the formula and the doSomething event. predicate1 and predicate2
 * relate a shared symbol x to each call's Integer argument. Each test prints the elapsed
 * milliseconds every 500 calls.
 */
package examples.junit;

import static de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.*;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.junitrv.DFLTL4Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.Monitors;
import de.uni_luebeck.isp.rvtool.junitrv.RVRunner;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RVRunner.class)
public class SMTTest1_1 {
	
	private static final String name = "examples/junit/SMTExample1";
    private static final Event doSomething = called(name,"doSomething");   

    private static final Predicate predicate1 = new WITH(doSomething) {
		public SMTExpr<Void> p(SMTExample1 exmpl, Integer i) {
			return EQ(INT("x"),i);
		}
	};
	
    /**
     * Offsets the argument by one against the same x: doSomething(8) in predicate1 and
     * doSomething(9) here both give x = 8.
     */
    private static final Predicate predicate2 = new WITH(doSomething) {
		public SMTExpr<Void> p(SMTExample1 exmpl, Integer i) {
			return EQ(INT("x"),i-1);
		}
	};
	
	private static final Monitor doesSomething = 
			  new DFLTL4Monitor(
			    G(implies(predicate1,
			    		        WX(predicate2)
			       )),"eq",doSomething
			);
	
	// test setup 

	@Test
	@Monitors("doesSomething")
	public void test1() {
		SMTExample1 example = new SMTExample1();
		long time = System.currentTimeMillis();
		// The loop makes 9,999 calls. (i+1) % 500 == 0 first holds at i = 499, so each printed
		// count is one more than the calls made so far.
		for (int i = 1; i < 10000; i++) {
			example.doSomething(i);
			if ((i+1) % 500 == 0) {
				System.out.println("("+(System.currentTimeMillis() - time)+", "+(i+1)+")");
			}
		}
	}

	@Test
	@Monitors("doesSomething")
	public void test2() {
		SMTExample1 example = new SMTExample1();
		long time = System.currentTimeMillis();
		for (int i = 1; i < 10000; i++) {
			example.doSomething(i);
			if ((i+1) % 500 == 0) {
				// Prints (count, millis), the reverse of test1's order.
				System.out.println("("+(i+1)+", "+(System.currentTimeMillis() - time)+")");
			}
		}
	}


}
