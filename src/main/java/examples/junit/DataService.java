package examples.junit;

/** A data service that a client connects to, modifies, commits and reads. */
public interface DataService {
	void connect();

	void disconnect();

	void modifyData(String key, String value);

	void commit();

	String readData(String key);
}
