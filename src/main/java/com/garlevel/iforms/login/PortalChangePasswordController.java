/*
 * Handles the portal change-password form post, sharing state with changepassword.jsp through a
 * PortalChangePasswordBean held as the request attribute "portalChangePasswordBean". With opr=save
 * it checks the three password fields and decrypts them when encryption is on. It then compares
 * them and sends an NGOChangeUserPassword XML call to the cabinet's server, forwarding back to the
 * page or redirecting to the login page depending on the result. With opr=close it redirects to
 * the login page. After any failure the typed passwords are blanked and the request is forwarded
 * back to changepassword.jsp with the bean's error flag and message set.
 */
package com.garlevel.iforms.login;

import com.garlevel.iforms.login.RSAEncryptionUtility;
import com.garlevel.iforms.util.XOMAdapter;
import com.garlevel.iforms.xmlapi.IFormCallBroker;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Document;
import nu.xom.Element;

@WebServlet(urlPatterns =
{ "/changepassword" })
public class PortalChangePasswordController extends HttpServlet
{
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{
		response.setHeader("Cache-Control", "no-cache, no-store");

		// Once errorFlag is set, every later check is skipped because each one tests !errorFlag
		// first, so errorMessage keeps the first failure only.
		boolean errorFlag = false;
		String errorMessage = "";
		String conextPath = request.getContextPath();
		String action = request.getParameter("opr");
		// Reuses a bean already placed on the request, or creates one and stores it, so the JSP
		// reached by a later forward reads this same instance.
		PortalChangePasswordBean portalChangePasswordBean = (PortalChangePasswordBean) request.getAttribute("portalChangePasswordBean");

		if (portalChangePasswordBean == null)
		{
			portalChangePasswordBean = new PortalChangePasswordBean(request, response);
			request.setAttribute("portalChangePasswordBean", portalChangePasswordBean);
		}

		if (action.equals("save"))
		{
			String oldPassword = request.getParameter("oldpassword");

			// The assignment inside the condition trims the value before the empty test, so "  abc
			// " is stored as "abc" and "   " counts as missing. When an earlier check has already
			// failed, the condition is false and the else branch stores the value untrimmed; it is
			// blanked before the error forward anyway.
			if (!errorFlag && (oldPassword == null || ((oldPassword = oldPassword.trim()).isEmpty())))
			{
				errorFlag = true;
				errorMessage = portalChangePasswordBean.getRsb().getString("ENTER_OLD_PASSWORD");
			}
			else
			{
				portalChangePasswordBean.setOldPassword(oldPassword);
			}

			String newPassword = request.getParameter("password");
			if (!errorFlag && (newPassword == null || ((newPassword = newPassword.trim()).isEmpty())))
			{
				errorFlag = true;
				errorMessage = portalChangePasswordBean.getRsb().getString("ENTER_NEW_PASSWORD");
			}
			else
			{
				portalChangePasswordBean.setNewPassword(newPassword);
			}

			String confirmPassword = request.getParameter("confirmPassword");
			if (!errorFlag && (confirmPassword == null || ((confirmPassword = confirmPassword.trim()).isEmpty())))
			{
				errorFlag = true;
				errorMessage = portalChangePasswordBean.getRsb().getString("ENTER_CONFIRM_PASSWORD");
			}
			else
			{
				portalChangePasswordBean.setConfirmPassword(confirmPassword);
			}

			try
			{
				String oldPasswordDecrypted;
				String newPasswordDecrypted;
				String confPasswordDecrypted;
				String currPasswordDecrypted;

				// Each field is URL-decoded as UTF-8 and then decrypted with the bean's RSA
				// utility. The current password comes from the bean, not from this request. When
				// an error is already set or encryption is off, the stored values are used as they
				// are.
				if (!errorFlag && portalChangePasswordBean.isPasswordEncryptFlag())
				{
					RSAEncryptionUtility encryptionUtility = portalChangePasswordBean.getEncryptionUtility();

					oldPasswordDecrypted = encryptionUtility.decrypt(URLDecoder.decode(portalChangePasswordBean.getOldPassword(), "UTF-8"));
					newPasswordDecrypted = encryptionUtility.decrypt(URLDecoder.decode(portalChangePasswordBean.getNewPassword(), "UTF-8"));
					confPasswordDecrypted = encryptionUtility.decrypt(URLDecoder.decode(portalChangePasswordBean.getConfirmPassword(), "UTF-8"));
					currPasswordDecrypted = encryptionUtility.decrypt(URLDecoder.decode(portalChangePasswordBean.getCurrentPassword(), "UTF-8"));
				}
				else
				{
					oldPasswordDecrypted = portalChangePasswordBean.getOldPassword();
					newPasswordDecrypted = portalChangePasswordBean.getNewPassword();
					confPasswordDecrypted = portalChangePasswordBean.getConfirmPassword();
					currPasswordDecrypted = portalChangePasswordBean.getCurrentPassword();
				}

				// The checks run in this order: old must differ from new, confirm must equal new,
				// and, for operation types other than UCP, new must differ from the current
				// password. All compare decrypted text.
				if (!errorFlag && oldPasswordDecrypted.equals(newPasswordDecrypted))
				{
					errorFlag = true;
					errorMessage = portalChangePasswordBean.getRsb().getString("SAME_OLD_NEW_PASSWORD");
				}

				if (!errorFlag && !confPasswordDecrypted.equals(newPasswordDecrypted))
				{
					errorFlag = true;
					errorMessage = portalChangePasswordBean.getRsb().getString("UNMATCHED_NEW_CONF_PASSWORD");
				}

				if (!errorFlag && !portalChangePasswordBean.getOprType().equalsIgnoreCase("UCP") && currPasswordDecrypted.equals(newPasswordDecrypted))
				{
					errorFlag = true;
					errorMessage = portalChangePasswordBean.getRsb().getString("SAME_CURRENT_NEW_PASSWORD");
				}

				if (!errorFlag)
				{
					// The server answers in XML whose Status child is 0 on success; any other
					// number sends the text of the Error child to the page as the message.
					String changePasswordOutputXml = changePassword(portalChangePasswordBean, oldPasswordDecrypted, newPasswordDecrypted);
					XOMAdapter adapter = new XOMAdapter();
					Document doc = adapter.convert(changePasswordOutputXml);
					Element root = doc.getRootElement();
					// A missing or non-numeric Status element throws here and ends in the catch
					// block below.
					int status = Integer.parseInt(root.getFirstChildElement("Status").getValue());

					if (status == 0)
					{
						// For UCP the success flag is set and the same page is shown again; every
						// other type is redirected to the login page.
						if (portalChangePasswordBean.getOprType().equalsIgnoreCase("UCP"))
						{
							portalChangePasswordBean.setPasswordChangeSuccess(true);
							RequestDispatcher dispatcher = request.getRequestDispatcher("/components/viewer/portal/changepassword.jsp");
							dispatcher.forward(request, response);
						}
						else
						{
							response.sendRedirect(conextPath + "/components/viewer/portal/loginapp.jsp");
						}
					}
					else
					{
						errorFlag = true;
						errorMessage = getTagValue(root.getFirstChildElement("Error"));
					}
				}

			}
			catch (Exception e)
			{
				// Any failure in decryption, the server call or parsing becomes the page error,
				// with the exception's own message as its text.
				errorFlag = true;
				errorMessage = e.getMessage();
			}
		}
		else if (action.equals("close"))
		{
			// errorFlag stays false on this path, so no forward follows the redirect.
			response.sendRedirect(conextPath + "/components/viewer/portal/loginapp.jsp");
		}

		// The flag and message are stored on the bean on every path, including after a forward or
		// redirect.
		portalChangePasswordBean.setErrorFlag(errorFlag);
		portalChangePasswordBean.setErrorMessage(errorMessage);

		// The password fields are cleared so the re-rendered form does not carry the submitted
		// values back.
		if (errorFlag)
		{
			portalChangePasswordBean.setOldPassword("");
			portalChangePasswordBean.setNewPassword("");
			portalChangePasswordBean.setConfirmPassword("");

			RequestDispatcher dispatcher = request.getRequestDispatcher("/components/viewer/portal/changepassword.jsp");
			dispatcher.forward(request, response);
		}
	}

	// Builds an NGOChangeUserPassword_Input element with the Option, CabinetName, Name,
	// OldPassword and Password children. It sends the serialized XML through IFormCallBroker to
	// the server IP and port from the bean's cabinet info and returns the raw reply. A non-numeric
	// port string throws NumberFormatException to the caller.
	public String changePassword(PortalChangePasswordBean changePasswordBean, String oldPassword, String newPassword)
			throws Exception
	{
		Element root = new Element("NGOChangeUserPassword_Input");
		root.appendChild(createChildNode("Option", "NGOChangeUserPassword"));
		root.appendChild(createChildNode("CabinetName", changePasswordBean.getCabinetName()));
		root.appendChild(createChildNode("Name", changePasswordBean.getUserName()));
		root.appendChild(createChildNode("OldPassword", oldPassword));
		root.appendChild(createChildNode("Password", newPassword));

		String outputXml = IFormCallBroker.execute(root.toXML(),
				changePasswordBean.getiFormCabinetInfo().getM_strServerIP(),
				Integer.parseInt(changePasswordBean.getiFormCabinetInfo().getM_strServerPort()));

		return outputXml;
	}

	// Creates an element whose only content is nodeValue as a text node.
	private Element createChildNode(String nodeName, String nodeValue)
	{
		Element e = new Element(nodeName);
		e.appendChild(nodeValue);

		return e;
	}

	// Gives "" when the element is absent, so a reply with no Error child yields an empty message
	// rather than an exception.
	private String getTagValue(Element e)
	{
		if (e != null)
		{
			String val = e.getValue();
			return val == null ? "" : val;
		}

		return "";
	}
}
