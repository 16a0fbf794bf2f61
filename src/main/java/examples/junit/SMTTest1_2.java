/*
 * Times a data-aware monitor on SMTExample1 using INT subclasses that return plain Integers from
 * each doSomething call. The formula itself compares them to the symbol x with EQ, and "eq" plus
 * the doSomething event go to DFLTL4Monitor. Both tests make 9,999 calls and print the elapsed
 * time every 500 calls.
 */
package examples.junit;

import static de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.*;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.junitrv.DFLTL4Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.Monitors;
import de.uni_luebeck.isp.rvtool.junitrv.RVRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RVRunner.class)
public class SMTTest1_2 {
	
	private static final String name = "examples/junit/SMTExample1";
    private static final Event doSomething = called(name,"doSomething");   

    /**
     * Returns the call argument unchanged, so EQ(INT("x"), int1) for doSomething(4) compares x
     * with 4.
     */
    private static final INT int1 = new INT() {
		public Integer p(SMTExample1 exmpl, Integer i) {
			return i;
		}
	};
	
    /**
     * Returns the argument minus one: doSomething(5) gives 4, which matches x = 4 from a preceding
     * doSomething(4).
     */
    private static final INT int2 = new INT() {
		public Integer p(SMTExample1 exmpl, Integer i) {
			return i-1;
		}
	};
	
	private static final Monitor doesSomething = 
			  new DFLTL4Monitor(
			    G(implies(EQ(INT("x"),int1),
			    		        WX(EQ(INT("x"),int2))
			       )),"eq",doSomething
			);
	
	// test setup 

	@Test
	@Monitors("doesSomething")
	public void test1() {
		SMTExample1 example = new SMTExample1();
		long time = System.currentTimeMillis();
		// i runs from 1 to 9999, so this prints 20 lines of (millis, count), with count = i+1.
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
				// Same loop, with each printed pair as (count, millis).
				System.out.println("("+(i+1)+", "+(System.currentTimeMillis() - time)+")");
			}
		}
	}


}
