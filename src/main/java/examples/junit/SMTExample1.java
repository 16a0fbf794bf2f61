package examples.junit;

public class SMTExample1 {
	private int last;

	public void doSomething(int i) { last = i; }
}
