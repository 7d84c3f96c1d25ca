package base.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Properties;

public class PropertyReader {

	/**
	 * 클래스패스에 있는 파일의 경로를 구한다. (Windows에서는 "/C:/..." 형태)
	 * @param fileName
	 * @return 파일 경로
	 */
	public String getFilePath(String fileName) {
		// getResource returns null when the file is not on the classpath, so url.getPath() then
		// throws NullPointerException.
		URL url = Thread.currentThread().getContextClassLoader().getResource(fileName);
		try {
			// Decoding turns escapes such as %20 back into characters so the path can be opened as
			// a file.
			return URLDecoder.decode(url.getPath(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return url.getPath();
		}
	}

	/**
	 * properties 파일을 읽어 키의 값을 구한다.
	 * @param propertyFile
	 * @param keyName
	 * @return 키의 값, 없으면 null
	 */
	public String getProperty(String propertyFile, String keyName) {
		Properties props = new Properties();
		// A missing or unreadable file is only printed, so every key then returns null.
		try (InputStream in = new FileInputStream(propertyFile)) {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return props.getProperty(keyName);
	}
}
