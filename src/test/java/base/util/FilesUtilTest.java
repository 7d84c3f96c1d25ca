/*
 * Checks FilesUtil's renaming and deleting, reading text in a given encoding, counting a file name
 * together with its numbered copies, and removing expired files, all in a per-test temporary
 * folder.
 */
package base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final FilesUtil filesUtil = new FilesUtil();

	private File write(String name, String text, String encoding) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(Charset.forName(encoding)));
		return file;
	}

	@Test
	public void renameAndDeleteFiles() throws Exception {
		String folder = tmp.getRoot().getPath();
		File tmpFile = write("x.tmp", "x", "UTF-8");
		assertTrue(filesUtil.renameFile("x.tmp", "y.txt", folder));
		assertFalse(tmpFile.exists());
		assertTrue(new File(folder, "y.txt").isFile());
		// A missing source file yields false rather than an exception.
		assertFalse(filesUtil.renameFile("missing", "z", folder));

		// 맵의 임시 파일명(.tmp)에서 확장자를 떼고 맵 값도 바꾼다
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("system_name", "y.txt");
		filesUtil.renameFile(row, "system_name", folder);
		assertEquals("y", row.get("system_name"));
		assertTrue(new File(folder, "y").isFile());

		assertTrue(filesUtil.deleteFile("y", folder));
		assertFalse(new File(folder, "y").exists());
	}

	@Test
	public void readTextFileReadsLinesInTheGivenEncoding() throws Exception {
		String folder = tmp.getRoot().getPath() + "/";
		write("euckr.txt", "한글\r\n끝\r\n", "EUC-KR");
		// CRLF line ends come back as LF, and each line, the last included, ends with a newline.
		assertEquals("한글\n끝\n", filesUtil.readTextFile("euckr.txt", folder, "EUC-KR"));
		write("ascii.txt", "a\nb\n", "US-ASCII");
		// /proc/self/fd lists this process's open descriptors (Linux only); 50 reads may leave at
		// most 9 more open.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 50; i++)
			assertEquals("a\nb\n", filesUtil.readTextFile("ascii.txt", folder));
		assertTrue("file handles left open", new File("/proc/self/fd").list().length < open + 10);

		// 읽지 못하면 내용 대신 예외가 난다
		try {
			fail("read a missing file as " + filesUtil.readTextFile("missing.txt", folder));
		} catch (FileNotFoundException e) {
		}
		try {
			fail("read a missing file as " + filesUtil.readTextFile("missing.txt", folder, "EUC-KR"));
		} catch (FileNotFoundException e) {
		}
	}

	@Test
	public void existFileCountAndExpiredFiles() throws Exception {
		String folder = tmp.getRoot().getPath();
		assertEquals(0, filesUtil.getExistFileCount("a.txt", folder));
		write("a.txt", "", "UTF-8");
		write("a(1).txt", "", "UTF-8");
		// a.txt and a(1).txt both count as copies of the name a.txt, giving 2.
		assertEquals(2, filesUtil.getExistFileCount("a.txt", folder));
		write("README", "", "UTF-8");
		assertEquals(1, filesUtil.getExistFileCount("README", folder));
		// A folder that does not exist yields 0 deleted.
		assertEquals(0, filesUtil.deleteExpiredFile(folder + "/none", 3));

		File old = write("old.tmp", "", "UTF-8");
		File oldNoDot = write("old", "", "UTF-8");
		long fourDaysAgo = System.currentTimeMillis() - 4 * 86400000L;
		assertTrue(old.setLastModified(fourDaysAgo) && oldNoDot.setLastModified(fourDaysAgo));
		tmp.newFolder("sub.dir").setLastModified(fourDaysAgo);

		// Only old.tmp goes: old is as old but has no extension, sub.dir has a dot but is a
		// directory, and a.txt is new.
		assertEquals(1, filesUtil.deleteExpiredFile(folder, 3));
		assertFalse(old.exists());
		assertTrue(oldNoDot.exists());
		assertTrue(new File(folder, "a.txt").exists());
		assertTrue(new File(folder, "sub.dir").isDirectory());
	}
}
