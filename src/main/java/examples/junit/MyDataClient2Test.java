/*
 * Attaches runtime monitors to JUnit tests of a data client and the data service it wraps. Each
 * static Event names a call into, or a return from, a method under a class path. The formulas
 * built from these events become Monitor fields, and the names in each test's @Monitors pick those
 * fields for RVRunner to check while the test body runs. The properties cover commit before
 * disconnect, connect before modify, authentication before access, a non-null data service, phone
 * values and modification during addPatient.
 */
package examples.junit;

import static de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.*;

import de.uni_luebeck.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.uni_luebeck.isp.rvtool.junitrv.FLTL4Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.Monitor;
import de.uni_luebeck.isp.rvtool.junitrv.Monitors;
import de.uni_luebeck.isp.rvtool.junitrv.RVRunner;

import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RVRunner.class)
public class MyDataClient2Test {

	// exertion of data access: commit should be called between each modification followed
	// by a close call
	
	private static final String dataServiceQname = "examples/junit/DataService";
	private static final String dataClientQname = "examples/junit/";
	private static final Event modify = called(dataServiceQname,"modifyData");
	private static final Event committed = returned(dataServiceQname,"commit");
	private static final Event close = called(dataServiceQname,"disconnect");
	private static final Event opened = returned(dataServiceQname,"connect");
	
	/**
	 * Each modifyData call must be followed by commit returning, with no disconnect call seen
	 * before that return.
	 */
	private static Monitor commitBeforeClose = 
			 new FLTL4Monitor(
			  Always(implies(
			   modify,
			   Until(not(close),committed)
			)));

	/**
	 * The same not(modify)/opened pair appears twice: once at the top level for the start of the
	 * trace, and once under implies(close, ...), so it is checked again after each disconnect
	 * call.
	 */
	private static Monitor openBeforeModify = 
			 new FLTL4Monitor(
			  and(
			   WU(not(modify),opened),
			   G(implies(
					   close,
					   WU(not(modify),opened)
				   ))	));
			 
	
	// switched service cannot be unset anymore
	
	private static final Event clientActionAuth = called(dataClientQname,"authenticate");
	private static final Event clientActionSwitch = called(dataClientQname,"switchToUser");
	private static final Event clientActionGetFile = called(dataClientQname,"getPatientFile");
	/**
	 * The predicate holds only while client.getDataService() is non-null. Its two p overloads
	 * differ only in arity and test the same condition, so every listed client action is held to
	 * one rule.
	 */
	private static Monitor neverServiceUnset = 
			 new FLTL4Monitor(
			  G(
			   new WHEN(clientActionAuth,clientActionSwitch,clientActionGetFile) {
				   public boolean p(MyDataClient client, String currentUserId) {
					   return client.getDataService() != null;
				   }
				   public boolean p(MyDataClient client, String currentUserId, String patientId) {
					   return client.getDataService() != null;
				   }
			   }
			));

	
	private static final Event readData = called(dataServiceQname,"readData");
	private static final Event authenticated = called(dataClientQname,"authenticate");
	private static Monitor authBeforeAccess=  // Release
			 new FLTL4Monitor(
					 R(authenticated, not( or(modify,readData) ) 
			));

	
	private static final Event setPhoneCall = called(dataClientQname,"setPhone");
	private static final Event setPhoneRet = returned(dataClientQname,"setPhone");
	/**
	 * Reads the value argument of a modifyData call; value must be non-null, because startsWith is
	 * called on it directly.
	 */
	private static final Predicate isphone = new WITH(modify) {
		   public boolean p(DataService service, String key, String value) {
			   return value.startsWith("phone:");
		   }
	};
	
	private static final Monitor phone = 
			  new FLTL4Monitor(
			   G(implies(
					  setPhoneCall, U(not(setPhoneRet),isphone)
			   )));

	
	private static final Event clientAddPatientCall = called(dataClientQname,"addPatient");
	private static final Event clientAddPatientRet = returned(dataClientQname,"addPatient");
	private static final Monitor modifyOnAddPatient = 
			 new FLTL4Monitor(
			  G(implies(
					  clientAddPatientCall, R(modify,not(clientAddPatientRet))
			   )));
			
			
	// test setup
	@Ignore
	@Test
	@Monitors({"commitBeforeClose","openBeforeModify","authBeforeAccess"})
	public void test1() {
		// @Ignore makes JUnit skip this method, so its three monitors run only once that
		// annotation is removed.
		DataService service = new MyDataService("http://myserver");
		MyDataClient client = new MyDataClient(service);
		client.authenticate("user-a");
    	client.addPatient("Mr . Smith");
		client.switchToUser("user-b");
		client.getPatientFile("miller-2143-1");
		client.setPhone("miller-2143-1","012345678");
		client.exit();
	}
	
	
	@Test
	@Monitors({"commitBeforeClose","openBeforeModify","modifyOnAddPatient"})
	@Ignore
	public void test2() {
		DataService service = new MyDataService("http://myserver");
		MyDataClient client = new MyDataClient(service);
		client.authenticate("user-a");
    	// Calls addPatient twice with the same name, which gives modifyOnAddPatient two
    	// call/return pairs in one trace.
    	client.addPatient("Mr . Smith");
    	client.addPatient("Mr . Smith");
	}

	@Test
	@Monitors("phone")
	public void test3() {
		DataService service = new MyDataService("http://myserver");
		// Only the phone monitor is attached, and no authenticate call comes before setPhone, so
		// the other properties are not checked here.
		MyDataClient client = new MyDataClient(service);
    	client.setPhone("id","123");
	}

	@Test
	@Monitors("authBeforeAccess")
	@Ignore
	public void testEig1() {
		DataService service = new MyDataService("http://myserver");
		MyDataClient client = new MyDataClient(service);
		// getPatientFile runs once before authenticate and once after it, so authBeforeAccess sees
		// both orders in one trace.
		client.getPatientFile("miller-2143-1");
		client.authenticate("user-a");
		client.getPatientFile("miller-2143-1");
	}

	
}
