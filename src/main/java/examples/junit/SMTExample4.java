package examples.junit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** k iterators advanced in turn, hasNext before every next, n elements in all. */
public class SMTExample4 {
	private static Iterator<?>[] iterators(int n, int k) {
		Iterator<?>[] its = new Iterator<?>[k];
		for (int j = 0; j < k; j++) its[j] = new ArrayList<>(Collections.nCopies(n / k + 1, j)).iterator();
		return its;
	}

	public void run(int n, int k) {
		Iterator<?>[] its = iterators(n, k);
		for (int i = 0; i < n; i++) {
			Iterator<?> it = its[i % k];
			if (it.hasNext()) it.next();
		}
	}

	/** As run, the iterators taken in the other order. */
	public void run2(int n, int k) {
		Iterator<?>[] its = iterators(n, k);
		for (int i = n - 1; i >= 0; i--) {
			Iterator<?> it = its[i % k];
			if (it.hasNext()) it.next();
		}
	}
}
