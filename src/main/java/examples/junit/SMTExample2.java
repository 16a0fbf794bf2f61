package examples.junit;

/** A lock on an id: doSomething uses the held id. */
public class SMTExample2 {
	private int lock = -1;

	/** Takes the lock on id; false if one is held. */
	public boolean lock(int id) {
		if (lock >= 0) return false;
		lock = id;
		return true;
	}

	public int getLock() { return lock; }

	public void doSomething(int id) {}

	public void doSomethingElse() {}

	public void unlock() { lock = -1; }

	/** n rounds of: lock an id below k, use it, unlock. */
	public void run(int n, int k) {
		for (int i = 0; i < n; i++) {
			lock(i % k);
			doSomething(getLock());
			doSomethingElse();
			doSomething(getLock());
			unlock();
		}
	}
}
