/*
 * Checks lock, doSomething and unlock on SMTExample2 with a data-aware monitor, solver string
 * "z3". lockId and unlockId bind the symbol x to the object's current lock through getLock(), and
 * doId binds x to the doSomething argument. The formula relates a lock return to the later
 * doSomething and unlock events that share the same x. Both tests drive the same run(10000,5)
 * workload.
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
public class SMTTest2 {
	
	private static final String name = "examples/junit/SMTExample2";
    private static final Event doSomething = called(name,"doSomething");   
    private static final Event doSomethingElse = called(name,"doSomethingElse");   
    private static final Event lock = returned(name,"lock");
    private static final Event unlock = called(name,"unlock");  
    
    /**
     * The value is taken from exmpl.getLock() after lock returns, not from the Integer argument,
     * so x is whatever lock the object holds at that return.
     */
    private static final Predicate lockId = new WITH(lock) {
		public SMTExpr<Void> p(SMTExample2 exmpl, Integer i, Boolean success) {
			return EQ(INT("x"),exmpl.getLock());
		}
	};
	
    /**
     * The unlock call's p takes no arguments beyond the object, so getLock() is the only source of
     * the lock value here.
     */
    private static final Predicate unlockId = new WITH(unlock) {
		public SMTExpr<Void> p(SMTExample2 exmpl) {
			return EQ(INT("x"),exmpl.getLock());
		}
	};

    /**
     * Binds x to the doSomething argument. For example, doSomething(3) after a lock returned with
     * getLock() == 3 gives the same x as lockId.
     */
    private static final Predicate doId = new WHEN(doSomething) {
		public SMTExpr<Void> p(SMTExample2 exmpl, Integer i) {
			return EQ(INT("x"),i);
		}
	};
	
	private static final Monitor doesSomething = 
			  new DFLTL4Monitor(
			    G(implies(lockId,
			    		       X(U(doId,unlockId))
			       )),"z3"
			);
	
	// test setup 

	@Test
	@Monitors("doesSomething")
	public void test1() {
		SMTExample2 example = new SMTExample2();
		// Both tests call run with the same arguments, so they feed the monitor the same kind of
		// workload twice.
		example.run(10000,5);
	}

	@Test
	@Monitors("doesSomething")
	public void test2() {
		SMTExample2 example = new SMTExample2();
		example.run(10000,5);
	}


}
