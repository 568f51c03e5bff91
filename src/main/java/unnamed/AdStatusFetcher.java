/*
 * Makes one POST carrying the app id and a fixed request code. It reads the response body to the
 * end and returns the value of the named response header. getInstance lazily creates a single
 * shared object, but fetchAdsEnabled is static and needs no instance.
 */
package unnamed;

import com.sensiblemobiles.efishing.AdController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdStatusFetcher {
	private static AdStatusFetcher instance;
	public static AdStatusFetcher getInstance() {
		if (instance == null)
			instance = new AdStatusFetcher();
		return instance;
	}
	/*
	 * Posts to the given URL and returns its VservAppAdsEnabled header
	 */
	public static String fetchAdsEnabled(String url) throws IOException {
		HttpConnection httpConn = null;
		OutputStream outputStream = null;
		InputStream inputStream = null;
		try {
			httpConn = (HttpConnection) Connector.open(url);
			httpConn.setRequestMethod(HttpConnection.POST);
			httpConn.setRequestProperty("smAppId", AdController.APP_ID);
			httpConn.setRequestProperty("RequestCode", "get");
			outputStream = httpConn.openOutputStream();
			StringBuffer sb = new StringBuffer();
			int ch;
			// Opening the input stream sends the request. The body is read to the end before the
			// header is fetched.
			inputStream = httpConn.openDataInputStream();
			while ((ch = inputStream.read()) != -1) {
				sb.append((char) ch);
			}
			return httpConn.getHeaderField("VservAppAdsEnabled");
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			if (httpConn != null) {
				httpConn.close();
			}
		}

	}
}
