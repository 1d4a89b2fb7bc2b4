package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the book and member server on 127.0.0.1: download?pBook=&pBookPage= serves
 * <folder>/<pBook>/<pBookPage>; member?pAction= is a plain sign-in stand-in that accepts a login,
 * register or forgot request with no empty field. Run alone: StubServer <folder> <port>.
 */
public class StubServer implements HttpHandler {
	private File vFolder;

	public static HttpServer start(File pFolder, int pPort) throws IOException {
		StubServer vStub = new StubServer();
		vStub.vFolder = pFolder;
		HttpServer vServer = HttpServer.create(new InetSocketAddress("127.0.0.1", pPort), 0);
		vServer.createContext("/", vStub);
		vServer.start();
		return vServer;
	}

	public void handle(HttpExchange pExchange) throws IOException {
		Map<String, String> vQuery = new HashMap<String, String>();
		String vRaw = pExchange.getRequestURI().getRawQuery();
		for (String vPair : (vRaw == null ? "" : vRaw).split("&")) {
			String[] vParts = (vPair + "=").split("=");
			vQuery.put(vParts[0], URLDecoder.decode(vParts.length > 1 ? vParts[1] : "", "UTF-8"));
		}
		byte[] vBody;
		int vCode = 200;
		if (pExchange.getRequestURI().getPath().equals("/download")) {
			File vFile = new File(new File(vFolder, "" + vQuery.get("pBook")), "" + vQuery.get("pBookPage"));
			vCode = vFile.isFile() ? 200 : 404;
			vBody = vCode == 200 ? Files.readAllBytes(vFile.toPath()) : new byte[0];
		} else {
			String vAction = "" + vQuery.get("pAction");
			String vUser = vQuery.get("user");
			String vReply = vQuery.containsValue("") ? "0|Please fill in every field"
					: vAction.equals("login") ? "1|Welcome " + vUser + "|DD" + Integer.toHexString(("" + vUser).hashCode())
					: vAction.equals("register") ? "1|Registered " + vUser
					: vAction.equals("forgot") ? "1|Reset mail sent to " + vQuery.get("email") : "0|Unknown action";
			vBody = vReply.getBytes("UTF-8");
		}
		pExchange.sendResponseHeaders(vCode, vBody.length);
		pExchange.getResponseBody().write(vBody);
		pExchange.close();
	}

	public static void main(String[] args) throws IOException {
		start(new File(args[0]), Integer.parseInt(args[1]));
	}
}
