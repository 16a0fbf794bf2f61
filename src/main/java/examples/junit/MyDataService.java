package examples.junit;

import java.util.HashMap;
import java.util.Map;

/** An in-memory data service; the url is only its name. It enforces no protocol. */
public class MyDataService implements DataService {
	private final String url;
	private final Map<String, String> data = new HashMap<>(), pending = new HashMap<>();

	public MyDataService(String url) { this.url = url; }

	public void connect() {}

	public void disconnect() { pending.clear(); }

	public void modifyData(String key, String value) { pending.put(key, value); }

	public void commit() {
		data.putAll(pending);
		pending.clear();
	}

	public String readData(String key) { return data.get(key); }

	@Override public String toString() { return url; }
}
