package com.example.quickticket.email;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one plain-text mail through SMTP; the server comes from JavaMail's own settings
 * (mail.smtp.host, mail.smtp.port) in the system properties.
 */
public class EmailUtil {

	public void sendemail(String from, String to, String title, String body) throws MessagingException {
		MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
		message.setFrom(new InternetAddress(from));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
		message.setSubject(title, "UTF-8");
		message.setText(body, "UTF-8");
		Transport.send(message);
	}
}
