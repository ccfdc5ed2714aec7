package netscape.javascript;

/**
 * Stub class for JSObject; its methods do nothing.
 */
public class JSObject {
	
	/**
	 * Empty body: any method name and arguments are accepted and ignored.
	 */
	public void call(String methodName, String[] args) {}
}
