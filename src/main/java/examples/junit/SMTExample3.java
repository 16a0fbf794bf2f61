package examples.junit;

import java.util.HashSet;
import java.util.Set;

/** Ids opened and closed. */
public class SMTExample3 {
	private final Set<Integer> open = new HashSet<>();

	public void open(int id) { open.add(id); }

	public void close(int id) { open.remove(id); }

	/** Opens n ids, at most k at once, and closes them all. */
	public void run(int n, int k) {
		for (int i = 0; i < n; i++) {
			if (i >= k) close(i - k);
			open(i);
		}
		for (int i = Math.max(0, n - k); i < n; i++) close(i);
	}
}
