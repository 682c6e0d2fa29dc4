/**
 * Entry point that only constructs the netscanner package's NetScanner; arguments are ignored.
 */
public class NetScanner {

public static void main(String args[]) {
	new COM.Telrono.netscanner.NetScanner();
}
}
