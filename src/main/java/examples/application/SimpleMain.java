package examples.application;

/** Prints its arguments back, read from a VectorWrapper. */
public class SimpleMain {
	public static void main(String[] args) {
		VectorWrapper<String> words = new VectorWrapper<>();
		for (String a : args) words.add(a);
		for (int i = 0; i < words.length(); i++) System.out.println(words.get(i));
	}
}
