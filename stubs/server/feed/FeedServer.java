/*
 * Stand-in for the channel feed server, which answers over HTTPS only: serves the files of a folder by
 * request path (404 for a missing one) with a self-signed certificate for channels.example, made once
 * with the JDK's keytool and kept in the temp folder. It is reached as the JVM's HTTPS proxy
 * (https.proxyHost, https.proxyPort; see proxy): each CONNECT is tunnelled to that server, so the app's
 * own URLs, such as https://channels.example/feed/channels.xml, reach it unchanged.
 * Run: java stubs/server/feed/FeedServer.java stubs/www 8088
 */
package feed;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedServer {
	static final Path KEYS = Path.of(System.getProperty("java.io.tmpdir"), "feed-stand-in.p12");
	static final String PASSWORD = "stand-in";

	public static ServerSocket start(Path root, int port) throws Exception {
		if (!Files.exists(KEYS)) {
			new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
					"-keystore", KEYS.toString(), "-storepass", PASSWORD, "-alias", "feed", "-keyalg", "RSA",
					"-dname", "CN=channels.example", "-ext", "SAN=dns:channels.example", "-validity", "3650")
					.inheritIO().start().waitFor();
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(KeyStore.getInstance(KEYS.toFile(), PASSWORD.toCharArray()), PASSWORD.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
			byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) {
					out.write(body);
				}
			}
		});
		server.start();
		ServerSocket proxy = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					Socket client = proxy.accept();
					new Thread(() -> tunnel(client, server.getAddress())).start();
				}
			} catch (IOException closed) {
				server.stop(0);
			}
		}).start();
		return proxy;
	}

	static void tunnel(Socket client, InetSocketAddress server) {
		try (client; Socket target = new Socket(server.getAddress(), server.getPort())) {
			InputStream in = client.getInputStream();
			// the CONNECT request's head ends at an empty line
			for (int ends = 0, c; ends < 4 && (c = in.read()) >= 0; ) {
				ends = c == '\r' || c == '\n' ? ends + 1 : 0;
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
			new Thread(() -> {
				try {
					in.transferTo(target.getOutputStream());
					target.shutdownOutput();
				} catch (IOException closed) {
				}
			}).start();
			target.getInputStream().transferTo(client.getOutputStream());
		} catch (IOException closed) {
		}
	}

	/** Points this JVM's HTTPS at the stand-in on that port and trusts only its certificate. */
	public static void proxy(int port) {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + port);
		System.setProperty("javax.net.ssl.trustStore", KEYS.toString());
		System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
	}

	public static void main(String[] args) throws Exception {
		ServerSocket server = start(Path.of(args[0]), Integer.parseInt(args[1]));
		System.out.println("Feed stand-in on port " + server.getLocalPort() + ", serving " + args[0]);
	}
}
