// Stand-in for android.net.http.AndroidHttpClient, the platform's Apache HTTP client (its legacy
// library is not on the class path of this build). Only what the app calls: newInstance, execute,
// close. It sends the request through HttpURLConnection and answers with Apache HttpCore's
// response classes.
package android.net.http;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AndroidHttpClient {
	private final String userAgent;
	private final List<HttpURLConnection> open = new ArrayList<HttpURLConnection>();

	private AndroidHttpClient(String userAgent) {
		this.userAgent = userAgent;
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) request.getURI().toURL().openConnection();
		synchronized (open) {
			open.add(conn);
		}
		conn.setRequestMethod(request.getMethod());
		conn.setRequestProperty("User-Agent", userAgent);
		// Only the method and headers go out: this stub never writes the entity of a request that
		// carries one, such as a POST, while the platform client sends that body.
		for (Header header : request.getAllHeaders()) {
			conn.setRequestProperty(header.getName(), header.getValue());
		}
		int code = conn.getResponseCode();
		BasicHttpResponse response = new BasicHttpResponse(
				new BasicStatusLine(HttpVersion.HTTP_1_1, code, conn.getResponseMessage()));
		for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
			if (field.getKey() == null) {
				continue;
			}
			for (String value : field.getValue()) {
				response.addHeader(field.getKey(), value);
			}
		}
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		entity.setContent(body);
		String length = conn.getHeaderField("Content-Length");
		entity.setContentLength(length == null ? -1 : Long.parseLong(length.trim()));
		entity.setContentType(conn.getContentType());
		response.setEntity(entity);
		return response;
	}

	public void close() {
		synchronized (open) {
			for (HttpURLConnection conn : open) {
				conn.disconnect();
			}
			open.clear();
		}
	}
}
