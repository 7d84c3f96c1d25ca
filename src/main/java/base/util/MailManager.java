package base.util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.NoSuchProviderException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * <p>MailManager : 메일을 전송하는 컴포넌트.</p>
 *
 */
public class MailManager {

	/**
	 * <p>메일을 전송하는 컴포넌트.</p>
	 * @param strSubject - 메일 제목 Text
	 * @param strContents - 메일 내용(HTML 가능)
	 * @param strTo - 수신자 메일주소
	 * @param strToName - 수신자 실명
	 * @param strFrom - 송신자 메일주소
	 * @param strFromName - 송신자 실명
	 * @exception 	SendFailedException, NoSuchProviderException, Exception
	 */
	public void send(String strSubject, String strContents, String strTo, String strToName,
					 String strFrom, String strFromName, List fileInfo, String strFilePath) throws SendFailedException, Exception {

		InternetAddress fromAddress = null; //송신자 정보 bean
		InternetAddress toAddress = null; //수신자 정보 bean
		Session session = null; //SMTP서버 세션 bean

		ResourceManager resource = new ResourceManager();

		try {
			// An empty or null recipient sends nothing and throws nothing.
			if(strTo!=null && strTo.length() >0){
				Properties props = new Properties();
				// The SMTP host is read from sysenv.properties on every call; no authentication or
				// port is set, so the server's defaults apply.
				props.put("mail.smtp.host", resource.get("mail.SmtpHost"));  // SMTP 서버명 or IP지정
				session = Session.getInstance(props);

				MimeMessage mimeMsg = new MimeMessage(session); // 생성자

				//발신자 정보
				fromAddress = new InternetAddress();
				fromAddress.setAddress(strFrom);
				fromAddress.setPersonal(strFromName,"UTF-8");
				mimeMsg.setFrom(fromAddress);

				//수신자 정보
				toAddress = new InternetAddress();
				toAddress.setAddress(strTo);
				toAddress.setPersonal(strToName,"UTF-8");
				mimeMsg.setRecipient(Message.RecipientType.TO, toAddress);

				//제목
				mimeMsg.setSubject(strSubject,"UTF-8");
				//date
				mimeMsg.setSentDate(new Date());

				//내용
				DataHandler dh = new DataHandler(strContents,"text/html; charset=UTF-8");
				MimeMultipart mm = new MimeMultipart();
				MimeBodyPart mbp = new MimeBodyPart();
				// The HTML body is first set directly on the message; it is replaced by the
				// multipart only when attachments are added below.
				mimeMsg.setDataHandler(dh);

				mbp.setDataHandler(dh);
				mm.addBodyPart(mbp);

				//파일전송
				String systemName="";
				String fileName="";
				// The same body handler is also added as the first part of the multipart so it
				// survives once setContent replaces the message content.
				if(fileInfo!=null){
					for(int i=0; i<fileInfo.size(); i++){
						HashMap fileHash  = null;
						fileHash = (HashMap)fileInfo.get(i);
						systemName = (String)fileHash.get("SYSTEM_NAME");
						fileName = (String)fileHash.get("ORIGINAL_NAME");

						mbp = new MimeBodyPart();
						// SYSTEM_NAME is the stored file name appended directly to strFilePath, so
						// the path must end with a separator; ORIGINAL_NAME is only the name shown
						// to the recipient.
						FileDataSource fds = new FileDataSource(strFilePath+systemName);
						dh = new DataHandler(fds);
						mbp.setDataHandler(dh);


						// The file name is encoded as UTF-8 so non-ASCII names display correctly
						// in mail clients.
						mbp.setFileName(MimeUtility.encodeText(fileName, "UTF-8", "Q"));
						mm.addBodyPart(mbp);
						mimeMsg.setContent(mm);
					}
				}
				//전송
				Transport.send(mimeMsg);
			}
		} catch (SendFailedException sfe) {
			throw sfe;
		} catch (NoSuchProviderException npe) {
			throw npe;
		} catch (Exception e) {
			throw e;
		}
	}
}
