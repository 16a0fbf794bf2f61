/*
 * Expresses the iterator property of SMTTest4_2 as a Salt formula string for a SaltMonitor, with
 * the events and a shared constraint held in static fields. The string requires that no
 * NEXT-and-IDCNSTR step come before a HAS_NEXT-and-IDCNSTR step, and that after every such NEXT
 * step the same hold again from the following step on. Because both parts are weak, a trace with
 * neither step passes. By contrast, hasNext, next, next on one iterator fails at the second next.
 */
package examples.junit;

import static de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.*;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.uni_luebeck.isp.rvtool.junitrv.Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.Monitors;
import de.uni_luebeck.isp.rvtool.junitrv.RVRunner;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.uni_luebeck.isp.rvtool.rvlib.syntax.smt.SMTExpr;
import de.uni_luebeck.isp.rvtool.salt.SaltMonitor;

import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RVRunner.class)
public class SMTTest4_4 {
	private final static String name = "examples/junit/SMTExample4";
	private static final Event HAS_NEXT = DataSyntax.calling(name, "run2?", "java.util.Iterator", "hasNext");
	private static final Event NEXT = DataSyntax.calling(name, "run2?", "java.util.Iterator", "next");
	@SuppressWarnings("serial")
	private static final ID id = new ID() {
		public Object p(final Iterator<?> exmpl) {
			return exmpl;
		}
	};
	/**
	 * Built once and shared by all four conjunctions in the string, so each NEXT and HAS_NEXT step
	 * is paired with the same expression over "x" and id.
	 */
	private static final SMTBoolExpr<Property<SMTExpr<Void>>> IDCNSTR = EQ(ID("x"), id);
	// The Salt formula refers to the fields NEXT, HAS_NEXT and IDCNSTR by name.
	private static final Monitor doesSomething = new SaltMonitor(
			"(not (NEXT and IDCNSTR) until weak (HAS_NEXT and IDCNSTR)) and always ((NEXT and IDCNSTR) implies next weak (not (NEXT and IDCNSTR) until weak (HAS_NEXT and IDCNSTR)))",
			true
	);
	@Test
	@Monitors("doesSomething")
	public void test1(){
		SMTExample4 example = new SMTExample4();
		// run2 gets 20 here, where SMTTest4_2 and SMTTest4_3 pass 200.
		example.run2(10000, 20);
	}
	@Test
	@Monitors("doesSomething")
	public void test2(){
		SMTExample4 example = new SMTExample4();
		example.run2(10000, 20);
	}
}
