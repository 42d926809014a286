// Stand-in for the registration server (EntSys setting rfserver): it refuses every request with
// 403 and prints each request that it refused. Run as: java stubs/LicenceServer.java PORT
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenceServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			System.out.println("LicenceServer refused " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
			byte[] body = "refused".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(403, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("LicenceServer refusing every request on 127.0.0.1:" + args[0]);
	}
}
