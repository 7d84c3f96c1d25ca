/*
 * Sends mail through MailManager to an in-process GreenMail SMTP server and inspects what arrives:
 * subject, personal names, the HTML body, and attachments read from a folder by stored name but
 * named by their original name. Also checks that an empty recipient address sends nothing.
 */
package base.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Scanner;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;

public class MailManagerTest {
	// MailManager에는 포트 설정이 없으므로 mail.SmtpHost(localhost)의 25번 포트
	@Rule
	public GreenMailRule greenMail = new GreenMailRule(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void sendsHtmlMailWithAttachmentsUnderOriginalNames() throws Exception {
		// Stored as 100 and 101, the SYSTEM_NAME values the attachment maps point to.
		Files.write(tmp.newFile("100").toPath(), "first".getBytes(StandardCharsets.UTF_8));
		Files.write(tmp.newFile("101").toPath(), "둘째".getBytes(StandardCharsets.UTF_8));

		new MailManager().send("안내 메일", "<b>본문</b>", "to@example.com", "받는이", "from@example.com", "보낸이",
				Arrays.asList(attachment("100", "report.txt"), attachment("101", "보고서.txt")), tmp.getRoot().getPath() + "/");

		MimeMessage[] messages = greenMail.getReceivedMessages();
		assertEquals(1, messages.length);
		assertEquals("안내 메일", messages[0].getSubject());
		assertEquals("보낸이", ((InternetAddress) messages[0].getFrom()[0]).getPersonal());
		assertEquals("받는이", ((InternetAddress) messages[0].getRecipients(Message.RecipientType.TO)[0]).getPersonal());

		MimeMultipart parts = (MimeMultipart) messages[0].getContent();
		// One body part plus one per attachment.
		assertEquals(3, parts.getCount());
		assertEquals("<b>본문</b>", parts.getBodyPart(0).getContent());
		assertAttachment("report.txt", "first", parts.getBodyPart(1));
		// The Korean file name must survive; decodeText undoes the MIME encoding of the header
		// value.
		assertAttachment("보고서.txt", "둘째", parts.getBodyPart(2));
	}

	@Test
	public void emptyRecipientSendsNothing() throws Exception {
		// An empty to address with null attachments and an empty folder must neither throw nor
		// send.
		new MailManager().send("제목", "내용", "", "받는이", "from@example.com", "보낸이", null, "");
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	private static HashMap<String, String> attachment(String systemName, String originalName) {
		HashMap<String, String> file = new HashMap<String, String>();
		// Upper-case keys, unlike the lower-case system_name used by FileService.
		file.put("SYSTEM_NAME", systemName);
		file.put("ORIGINAL_NAME", originalName);
		return file;
	}

	private static void assertAttachment(String name, String content, BodyPart part) throws Exception {
		assertEquals(name, MimeUtility.decodeText(part.getFileName()));
		try (Scanner scanner = new Scanner(part.getInputStream(), "UTF-8")) {
			assertEquals(content, scanner.useDelimiter("\\A").next());
		}
	}
}
