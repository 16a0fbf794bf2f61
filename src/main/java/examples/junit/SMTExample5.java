package examples.junit;

/** Positions reported over time. */
public class SMTExample5 {
	public void step(double pos, double time) {}

	/** n steps at speed v (below 10), the clock starting again at 0 every k steps. */
	public void run(int n, int k, double v) {
		for (int i = 0; i < n; i++) step(v * (i % k), i % k);
	}
}
