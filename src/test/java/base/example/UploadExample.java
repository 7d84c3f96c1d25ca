/*
 * Runs an embedded Jetty server with one servlet that parses a multipart upload, saves the files
 * through FileUpload, records them as board file rows through FileService, and writes the
 * saved-file list back as plain text. start must run before any request is served, because it
 * builds the shared SqlSessionFactory that doPost reads; main only chooses the port and blocks on
 * the server.
 */
package base.example;

import base.service.FileService;
import base.util.FileUpload;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileUploadException;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * 예제: 게시판 첨부파일 업로드 서블릿 (embedded Jetty, mybatis-config.xml의 H2 메모리 DB).
 * POST /upload 에 multipart 폼(UploadFolder, board_code, board_idx, reg_id, 파일들)을 보내면
 * upload.path + UploadFolder 에 저장하고 BoardFiles 행을 넣은 뒤 저장된 파일 목록을 돌려준다.
 */
public class UploadExample extends HttpServlet {
	/**
	 * Static so that the servlet instance Jetty creates from the class can reach the factory set
	 * in start; it is null until start runs.
	 */
	private static SqlSessionFactory sqlSessionFactory;

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			FileUpload upload = new FileUpload(request, "utf-8");
			HashMap<String, String> paramMap = upload.getParamMap();
			// One map per stored file with file_name, file_type and file_size, as the expected
			// output in FileUploadTest shows.
			List fileList = upload.uploadSimpleFile();

			// mode and upload_path are put after the form fields are read, so they replace any
			// field of the same name sent by the client.
			paramMap.put("mode", "INSERT");
			paramMap.put("upload_path", upload.getUploadFolder());
			// openSession(true) autocommits, so the inserted rows stay without an explicit commit.
			try (SqlSession sqlSession = sqlSessionFactory.openSession(true)) {
				new FileService().executeFileService(sqlSession, paramMap, fileList);
			}

			response.setContentType("text/plain; charset=utf-8");
			// Prints the list's toString, e.g. [{file_name=a.txt, file_type=, file_size=5}].
			response.getWriter().print(fileList);
		} catch (FileUploadException e) {
			throw new ServletException(e);
		}
	}

	public static Server start(int port) throws Exception {
		sqlSessionFactory = new SqlSessionFactoryBuilder().build(Resources.getResourceAsStream("mybatis-config.xml"));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(UploadExample.class, "/upload");

		// With port 0 the OS picks a free port; server.getURI reports the port actually bound.
		Server server = new Server(new InetSocketAddress("localhost", port));
		server.setHandler(context);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		// Uses port 8080 unless the first argument gives one; join blocks until the server stops.
		Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("POST multipart to " + server.getURI() + "upload");
		server.join();
	}
}
