/*
 * Checks that ResourceManager reads each setting from the sysenv.properties on the classpath,
 * returns null for an unknown key, and fails with NumberFormatException when upload.size is not a
 * plain number.
 */
package base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsEachSettingFromSysenvProperties() {
		ResourceManager resource = new ResourceManager();
		assertEquals("sysenv.properties", new File(resource.getPropertyFile()).getName());
		assertEquals("/tmp/upload", resource.getUploadPath());
		// 52428800 bytes is 50 × 1024 × 1024.
		assertEquals(52428800, resource.getUploadFileSize());
		assertEquals("localhost", resource.get("mail.SmtpHost"));
		assertEquals("ko", resource.getDefaultLang());
		assertNull(resource.get("no.such.key"));
		assertTrue(new File(resource.getLangXmlPath()).isFile());
		// Windows 경로 "/C:/..."의 첫 글자를 뗀다
		assertEquals(resource.getPropertyFile().substring(1), new ResourceManager("WIN").getPropertyFile());
	}

	@Test(expected = NumberFormatException.class)
	public void uploadFileSizeThatIsNoNumberThrows() throws Exception {
		// A size with a unit suffix cannot be parsed as a number.
		Files.write(tmp.newFile("sysenv.properties").toPath(), "upload.size=50MB".getBytes());
		ClassLoader saved = Thread.currentThread().getContextClassLoader();
		// A null parent means only the temp folder is searched, so this file is found instead of
		// the test resource; PropertyReader looks files up through the context class loader.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { tmp.getRoot().toURI().toURL() }, null));
		try {
			new ResourceManager().getUploadFileSize();
		} finally {
			// Restored so later tests see the normal classpath again.
			Thread.currentThread().setContextClassLoader(saved);
		}
	}
}
