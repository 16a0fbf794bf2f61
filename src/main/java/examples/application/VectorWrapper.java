package examples.application;

import java.util.Vector;

/** A thin wrapper of a Vector. */
public class VectorWrapper<T> {
	private final Vector<T> vector = new Vector<>();

	public void add(T t) { vector.add(t); }

	public T get(int i) { return vector.get(i); }

	public int length() { return vector.size(); }
}
