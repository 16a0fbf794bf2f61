package examples.junit;

/** Ids opened, and closed with a code. */
public class SMTExample6 {
	public void open(int id) {}

	public void close(int id, int code) {}

	/** Opens n ids, at most k at once, and closes them all with codes below m. */
	public void run(int n, int k, int m) {
		for (int i = 0; i < n; i++) {
			if (i >= k) close(i - k, (i - k) % m);
			open(i);
		}
		for (int i = Math.max(0, n - k); i < n; i++) close(i, i % m);
	}
}
