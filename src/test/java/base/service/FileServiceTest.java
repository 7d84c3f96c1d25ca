/*
 * Drives FileService against the database from mybatis-config.xml and files in a JUnit temporary
 * folder, checking that board file rows and stored files change together. The first test goes
 * through executeFileService by mode (INSERT, DELETE, DELETE_ALL) on board "notice"; the second
 * calls insertFileInfo, updateFileInfo and deleteFileInfo directly on board "qna" and follows the
 * renaming of .tmp files. Rows are read back through the BoardFiles.getBoardFileList mapper
 * statement and, for system_name, through a plain JDBC query on the session's own connection.
 */
package base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import base.model.Files;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileServiceTest {
	/**
	 * Built once per class in openDatabase; each test opens its own autocommit session from it.
	 */
	private static SqlSessionFactory sqlSessionFactory;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void openDatabase() throws Exception {
		sqlSessionFactory = new SqlSessionFactoryBuilder().build(Resources.getResourceAsStream("mybatis-config.xml"));
	}

	@Test
	public void executeFileServiceInsertsAndDeletesRowsAndFiles() throws Exception {
		File a = tmp.newFile("a.txt"), b = tmp.newFile("b.txt"), c = tmp.newFile("c.txt");
		FileService service = new FileService();
		try (SqlSession sqlSession = sqlSessionFactory.openSession(true)) {
			// Two files go to board 1 and one to board 2, so DELETE_ALL on board 1 can be shown to
			// leave board 2's row and file alone.
			service.executeFileService(sqlSession, board("INSERT", "1"), Arrays.asList(uploaded("a.txt"), uploaded("b.txt")));
			service.executeFileService(sqlSession, board("INSERT", "2"), Arrays.asList(uploaded("c.txt")));
			assertEquals(2, rows(sqlSession, "notice", "1").size());

			// DELETE with only a.txt in the list removes that row and file while b.txt stays.
			service.executeFileService(sqlSession, board("DELETE", "1"), Arrays.asList(uploaded("a.txt")));
			List<Files> rows = rows(sqlSession, "notice", "1");
			assertEquals(1, rows.size());
			assertEquals("b.txt", rows.get(0).getOriginal_name());
			assertFalse(a.exists());
			assertTrue(b.exists());

			// DELETE_ALL is given no file list at all; every row and file of board 1 is still
			// removed.
			service.executeFileService(sqlSession, board("DELETE_ALL", "1"), null);
			assertTrue(rows(sqlSession, "notice", "1").isEmpty());
			assertFalse(b.exists());
			assertEquals(1, rows(sqlSession, "notice", "2").size());
			assertTrue(c.exists());
		}
	}

	@Test
	public void fileInfoRenamesStoredFilesAndKeepsRowsInStep() throws Exception {
		File folder = tmp.newFolder("qna");
		new File(folder, "100.tmp").createNewFile();
		new File(folder, "200.tmp").createNewFile();
		// The temp root is the base path; files of board_code qna live in its qna subfolder.
		FileService service = new FileService(tmp.getRoot().getPath());
		try (SqlSession sqlSession = sqlSessionFactory.openSession(true)) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("board_code", "qna");
			row.put("board_idx", "1");
			row.put("system_name", "100.tmp");
			row.put("original_name", "first.txt");
			// After insert, 100.tmp is renamed to 100 and the row's system_name holds 100.
			service.insertFileInfo(sqlSession, Arrays.asList(row));
			assertTrue(new File(folder, "100").isFile());
			assertFalse(new File(folder, "100.tmp").exists());
			String idx = rows(sqlSession, "qna", "1").get(0).getIdx();
			assertEquals("100", systemName(sqlSession, idx));

			row.put("idx", idx);
			// original_system_name names the stored file being replaced; after update, 100 is gone
			// and 200.tmp has become 200.
			row.put("original_system_name", "100");
			row.put("system_name", "200.tmp");
			row.put("original_name", "second.txt");
			service.updateFileInfo(sqlSession, Arrays.asList(row));
			assertFalse(new File(folder, "100").exists());
			assertTrue(new File(folder, "200").isFile());
			assertEquals("200", systemName(sqlSession, idx));
			assertEquals("second.txt", rows(sqlSession, "qna", "1").get(0).getOriginal_name());

			// The same row map is passed on to delete; afterwards both file 200 and the row are
			// gone.
			service.deleteFileInfo(sqlSession, Arrays.asList(row));
			assertFalse(new File(folder, "200").exists());
			assertTrue(rows(sqlSession, "qna", "1").isEmpty());
		}
	}

	/**
	 * Builds executeFileService parameters for board "notice", with upload_path set to the temp
	 * root.
	 */
	private HashMap<String, String> board(String mode, String board_idx) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mode", mode);
		paramMap.put("upload_path", tmp.getRoot().getPath());
		paramMap.put("reg_id", "admin");
		paramMap.put("board_code", "notice");
		paramMap.put("board_idx", board_idx);
		return paramMap;
	}

	/**
	 * Same keys as the entries FileUpload.uploadSimpleFile returns; size 0 and an empty type are
	 * enough because file contents are not checked.
	 */
	private static HashMap<String, String> uploaded(String file_name) {
		HashMap<String, String> file = new HashMap<String, String>();
		file.put("file_name", file_name);
		file.put("file_size", "0");
		file.put("file_type", "");
		return file;
	}

	private static List<Files> rows(SqlSession sqlSession, String board_code, String board_idx) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("board_code", board_code);
		paramMap.put("board_idx", board_idx);
		return sqlSession.selectList("BoardFiles.getBoardFileList", paramMap);
	}

	/**
	 * Read with JDBC because Files has no getter for system_name; result.next is not checked, so
	 * the row must exist.
	 */
	private static String systemName(SqlSession sqlSession, String idx) throws Exception {
		try (PreparedStatement statement = sqlSession.getConnection().prepareStatement("SELECT system_name FROM board_files WHERE idx = ?")) {
			statement.setString(1, idx);
			ResultSet result = statement.executeQuery();
			result.next();
			return result.getString(1);
		}
	}
}
