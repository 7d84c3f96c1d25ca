/*
 * Exercises FileUpload over HTTP through the UploadExample server and directly with a proxied
 * HttpServletRequest serving a hand-built multipart body. Covers duplicate names getting a (1)
 * suffix, file_type PHOTO coming from the field name main_PHOTO, uploadFile storing the last file
 * under a numeric name while removing files four days old, and refusal of an UploadFolder outside
 * upload.path. Folder names end in System.nanoTime so repeated runs under the shared upload path
 * do not collide.
 */
package base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import base.example.UploadExample;
import base.model.Files;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.eclipse.jetty.server.Server;
import org.junit.Test;

public class FileUploadTest {
	/**
	 * Shared by the body builder, the Content-Type header sent over HTTP and the proxy request, so
	 * all three must agree.
	 */
	private static final String BOUNDARY = "----base-boundary";

	@Test
	public void examplePostStoresAnswersAndRecordsFiles() throws Exception {
		String folder = "/gallery" + System.nanoTime();
		Server server = UploadExample.start(0);
		try {
			// Triples of name, filename and value; a null filename makes a plain form field. The
			// last triple is the photo.
			String[] form = { "UploadFolder", null, folder, "board_code", null, "gallery", "board_idx", null, "7", "reg_id", null, "admin",
					"attach", "a.txt", "hello", "main_PHOTO", "p.jpg", "jpg" };
			assertEquals("[{file_name=a.txt, file_type=, file_size=5}, {file_name=p.jpg, file_type=PHOTO, file_size=3}]", post(server, multipart(form)));
			// The first 15 entries drop the photo and send a.txt again; since a.txt already exists
			// it is stored as a(1).txt.
			assertEquals("[{file_name=a(1).txt, file_type=, file_size=5}]", post(server, multipart(Arrays.copyOf(form, 15))));
		} finally {
			server.stop();
		}

		// Checked after the server stops, under upload.path read from ResourceManager.
		File stored = new File(new ResourceManager().getUploadPath() + folder);
		assertEquals("hello", read(new File(stored, "a(1).txt")));
		assertTrue(new File(stored, "p.jpg").isFile());

		HashMap<String, String> board = new HashMap<String, String>();
		board.put("board_code", "gallery");
		board.put("board_idx", "7");
		try (SqlSession sqlSession = new SqlSessionFactoryBuilder().build(Resources.getResourceAsStream("mybatis-config.xml")).openSession()) {
			List<Files> rows = sqlSession.selectList("BoardFiles.getBoardFileList", board);
			// Two rows from the first post and one from the second; a(1).txt at index 2 relies on
			// the order the mapper statement returns.
			assertEquals(3, rows.size());
			assertEquals("a(1).txt", rows.get(2).getOriginal_name());
		}
	}

	@Test
	public void uploadFileStoresUnderGeneratedNamesAndDeletesExpiredFiles() throws Exception {
		// Three files are sent; uploadFile reports the details of the last one, report.pdf.
		byte[] body = multipart("UploadFolder", null, "/temp" + System.nanoTime(), "attach", "memo", "67", "attach", "a.pdf", "890", "attach", "report.pdf", "12345");
		FileUpload upload = new FileUpload(request(body), "utf-8");
		File expired = new File(upload.getUploadFolder(), "old.tmp");
		// Four days old, so uploadFile removes it as expired.
		assertTrue(expired.createNewFile() && expired.setLastModified(System.currentTimeMillis() - 4 * 86400000L));

		upload.uploadFile();
		assertTrue(upload.getUploadFileName().matches("\\d+\\.tmp"));
		assertEquals("report.pdf", upload.getOriginalFileName());
		assertEquals("5", upload.getFileSize());
		assertEquals("12345", read(new File(upload.getUploadFolder(), upload.getUploadFileName())));
		assertFalse(expired.exists());
		// The expired file is gone and all three parts are stored, so the folder holds exactly
		// three entries.
		assertEquals(3, new File(upload.getUploadFolder()).list().length);	// 같은 밀리초에 써도 서로 덮어쓰지 않는다

		upload = new FileUpload(request(body), "utf-8");
		// With true the original extension is kept, giving digits followed by .pdf.
		upload.uploadFile(true);
		assertTrue(upload.getUploadFileName().matches("\\d+\\.pdf"));
		assertEquals("12345", read(new File(upload.getUploadFolder(), upload.getUploadFileName())));
		// The same folder gains three more files: 3 + 3 = 6.
		assertEquals(6, new File(upload.getUploadFolder()).list().length);

		// 점이 없는 파일명도 그대로 저장되고 뒤의 파일도 이어서 저장된다
		assertEquals("[{file_name=memo, file_type=, file_size=2}, {file_name=a.pdf, file_type=, file_size=3}, {file_name=report.pdf, file_type=, file_size=5}]",
				new FileUpload(request(body), "utf-8").uploadSimpleFile().toString());
	}

	@Test
	public void uploadFolderOutsideUploadPathIsRefused() throws Exception {
		// The "/../" segment climbs out of upload.path; the constructor must throw
		// FileNotFoundException and create nothing there.
		String folder = "/../outside" + System.nanoTime();
		try {
			new FileUpload(request(multipart("UploadFolder", null, folder)), "utf-8");
			fail("folder outside upload.path accepted");
		} catch (FileNotFoundException e) {
			assertFalse(new File(new ResourceManager().getUploadPath() + folder).exists());
		}
	}

	/** (이름, 파일명, 값) 셋씩: 파일명이 null이면 폼 필드, 아니면 파일 */
	private static byte[] multipart(String... parts) {
		StringBuilder body = new StringBuilder();
		// Steps by three, so parts must come in whole triples or indexing runs past the end.
		for (int i = 0; i < parts.length; i += 3) {
			body.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"").append(parts[i]).append('"');
			if (parts[i + 1] != null) body.append("; filename=\"").append(parts[i + 1]).append('"');
			body.append("\r\n\r\n").append(parts[i + 2]).append("\r\n");
		}
		// The closing boundary ends with "--", marking the last part.
		return body.append("--").append(BOUNDARY).append("--\r\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String post(Server server, byte[] body) throws Exception {
		// Resolving against the server URI carries the port chosen at start.
		HttpURLConnection connection = (HttpURLConnection) server.getURI().resolve("/upload").toURL().openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		// setDoOutput makes HttpURLConnection send the body as a POST.
		connection.getOutputStream().write(body);
		return read(connection.getInputStream());
	}

	/**
	 * Only the content type, content length and input stream are answered; any other request
	 * method returns null.
	 */
	private static HttpServletRequest request(byte[] body) {
		ByteArrayInputStream in = new ByteArrayInputStream(body);
		ServletInputStream stream = new ServletInputStream() {
			public int read() { return in.read(); }
			// Finished once the byte buffer has nothing left to read.
			public boolean isFinished() { return in.available() == 0; }
			public boolean isReady() { return true; }
			public void setReadListener(ReadListener listener) { }
		};
		return (HttpServletRequest) Proxy.newProxyInstance(FileUploadTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
						case "getContentType": return "multipart/form-data; boundary=" + BOUNDARY;
						case "getContentLength": return body.length;
						case "getInputStream": return stream;
						default: return null;
					}
				});
	}

	private static String read(File file) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static String read(InputStream in) {
		try (Scanner scanner = new Scanner(in, "UTF-8")) {
			// The "\\A" delimiter makes next return the whole stream as one token; an empty stream
			// throws NoSuchElementException.
			return scanner.useDelimiter("\\A").next();
		}
	}
}
