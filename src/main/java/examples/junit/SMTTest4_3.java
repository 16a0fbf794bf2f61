/*
 * Keeps the formula and tests of SMTTest4_2 unchanged, except that the monitor's second
 * constructor argument is the boolean true instead of the string "eq". The two classes therefore
 * differ only in that argument.
 */
package examples.junit;

import static de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.*;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.junitrv.DFLTL4Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.Monitors;
import de.uni_luebeck.isp.rvtool.junitrv.RVRunner;

import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RVRunner.class)
public class SMTTest4_3 {

	private final static String name = "examples/junit/SMTExample4";
	private static final Event hasNext = DataSyntax.calling(name, "run2?", "java.util.Iterator", "hasNext");
	private static final Event next    = DataSyntax.calling(name, "run2?", "java.util.Iterator", "next");
	@SuppressWarnings("serial")
	private static final ID id = new ID() {
		public Object p(final Iterator<?> exmpl) {
			return exmpl;
		}
	};
	/**
	 * Passing true picks the DFLTL4Monitor constructor that takes a boolean instead of the String
	 * one used in SMTTest4_2.
	 */
	private static final Monitor doesSomething = new DFLTL4Monitor(
			and(
					G(implies(and(next, EQ(ID("x"), id)), WX(R(and(hasNext, EQ(ID("x"), id)),
							not(and(next, EQ(ID("x"), id))))))),
							R(and(hasNext, EQ(ID("x"), id)), not(and(next, EQ(ID("x"), id))))
			),
			true
	);
	@Test
	@Monitors("doesSomething")
	public void test1(){
		SMTExample4 example = new SMTExample4();
		// Both tests make the same call, run2(10000, 200), as in SMTTest4_2.
		example.run2(10000, 200);
	}
	@Test
	@Monitors("doesSomething")
	public void test2(){
		SMTExample4 example = new SMTExample4();
		example.run2(10000, 200);
	}


}
