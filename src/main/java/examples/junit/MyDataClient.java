/*
 * Drives a DataService on behalf of the current user. authenticate records the user and connects,
 * each write queues one modification and commits it at once, and exit disconnects.
 */
package examples.junit;

/** A client of patient files, calling its service through a DataService. */
public class MyDataClient {
	private final DataService service;
	private String user;

	public MyDataClient(DataService service) { this.service = service; }

	public void authenticate(String user) {
		this.user = user;
		service.connect();
	}

	public void switchToUser(String user) { this.user = user; }

	public void addPatient(String name) {
		// The stored value names whoever was last set by authenticate or switchToUser.
		service.modifyData(name, "patient of " + user);
		service.commit();
	}

	public String getPatientFile(String id) { return service.readData(id); }

	public void setPhone(String id, String phone) {
		service.modifyData(id, "phone:" + phone);
		service.commit();
	}

	public void exit() { service.disconnect(); }

	public DataService getDataService() { return service; }
}
