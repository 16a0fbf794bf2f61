/*
 * Gives monitors a doSomething(int) call that does nothing.
 */
package examples.junit;

public class SMTExample1 {
	public void doSomething(int i) {}
}
