package examples.junit;

/** Ids opened and closed. */
public class SMTExample3 {
	public void open(int id) {}

	public void close(int id) {}

	/** Opens n ids, at most k at once, and closes them all. */
	public void run(int n, int k) {
		for (int i = 0; i < n; i++) {
			if (i >= k) close(i - k);
			open(i);
		}
		for (int i = Math.max(0, n - k); i < n; i++) close(i);
	}
}
