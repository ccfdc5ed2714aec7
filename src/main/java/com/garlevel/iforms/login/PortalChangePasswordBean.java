/*
 * Gathers the state of one change-password page from a single request when the bean is
 * constructed. It reads the operation type, cabinet, user name and current password, notes whether
 * passwords arrive encrypted, and fetches the cabinet's details and the servlet's encryption
 * utility. It also marks the response as not cacheable. The page then fills the old, new and
 * confirm password fields and the error and success flags through the setters, and reads
 * everything back through the getters, so all of these values live only as long as the bean.
 */
package com.garlevel.iforms.login;

import com.garlevel.ibps.security.xss.SECUtility;
import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.iforms.base.IFormCabinetList;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Request-scoped bean of the portal change password page. It reads the parameters the page was
 * opened with (see PortalLoginController and ChangePasswordURL), which the page posts back:
 * Type (PWDE, FTL or UCP), CabinetName, UserName, encryption (Y when passwords are RSA encrypted)
 * and entryID (the current password; PortalLoginController keeps it in the HTTP session under
 * that name, which is read first).
 */
public class PortalChangePasswordBean
{
	/**
	 * Message bundle named ifgen, chosen for the locale of the request that created the bean.
	 */
	private ResourceBundle rsb;

	private String oprType;
	private String cabinetName;
	private String userName;
	private String currentPassword;
	private boolean passwordEncryptFlag;
	private IFormCabinetInfo iFormCabinetInfo;
	private RSAEncryptionUtility encryptionUtility;

	private String oldPassword;
	private String newPassword;
	private String confirmPassword;

	private boolean errorFlag;
	/**
	 * Starts as an empty string rather than null, so the page can print it before any error has
	 * been set.
	 */
	private String errorMessage = "";
	private boolean passwordChangeSuccess;

	public PortalChangePasswordBean(HttpServletRequest request, HttpServletResponse response)
	{
		// If no ifgen bundle can be found for any locale, getBundle throws
		// MissingResourceException and the bean is never built.
		this.rsb = ResourceBundle.getBundle("ifgen", request.getLocale());
		// valueOf turns a missing parameter into "", so getOprType, getCabinetName and getUserName
		// never return null.
		this.oprType = valueOf(request.getParameter("Type"));
		this.cabinetName = valueOf(request.getParameter("CabinetName"));
		this.userName = valueOf(request.getParameter("UserName"));
		// The session attribute wins over the request parameter. The parameter is not passed
		// through valueOf, so with neither present currentPassword is null, not "".
		this.currentPassword = request.getSession().getAttribute("entryID") != null ? String.valueOf(request.getSession().getAttribute("entryID")) : request.getParameter("entryID");
		// Any casing of Y turns encryption on, for example "y". A missing or other value leaves it
		// off.
		this.passwordEncryptFlag = "Y".equalsIgnoreCase(request.getParameter("encryption"));
		// as PortalLoginBean: the portal's application names the configuration folder
		String appNameParam = request.getParameter("applicationName");
		// The attribute is set only when no earlier code has set it and the parameter is a single
		// plain name. For example "forms" is accepted, while "a/b", "..\x" or "a\b" are ignored.
		if (request.getAttribute("applicationName") == null && appNameParam != null
				&& !appNameParam.contains("..") && appNameParam.indexOf('/') < 0 && appNameParam.indexOf('\\') < 0)
			request.setAttribute("applicationName", appNameParam);
		// The lookup gets the request after the attribute step above and the cabinet name, which
		// is "" when the parameter was missing.
		this.iFormCabinetInfo = IFormCabinetList.GetCabinetDetails(request, this.cabinetName);
		this.encryptionUtility = SECUtility.getEncryptionUtility(request.getServletContext());
		// no-store asks browsers and proxies not to keep a copy of this page, which carries
		// password fields.
		response.setHeader("Cache-Control", "no-cache, no-store");
	}

	/**
	 * Maps null to "" and returns any other string unchanged.
	 */
	private static String valueOf(String s)
	{
		return s == null ? "" : s;
	}

	public ResourceBundle getRsb()
	{
		return rsb;
	}

	public String getOprType()
	{
		return oprType;
	}

	public String getCabinetName()
	{
		return cabinetName;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getCurrentPassword()
	{
		return currentPassword;
	}

	public boolean isPasswordEncryptFlag()
	{
		return passwordEncryptFlag;
	}

	public IFormCabinetInfo getiFormCabinetInfo()
	{
		return iFormCabinetInfo;
	}

	public RSAEncryptionUtility getEncryptionUtility()
	{
		return encryptionUtility;
	}

	public String getOldPassword()
	{
		return oldPassword;
	}

	public void setOldPassword(String oldPassword)
	{
		this.oldPassword = oldPassword;
	}

	public String getNewPassword()
	{
		return newPassword;
	}

	public void setNewPassword(String newPassword)
	{
		this.newPassword = newPassword;
	}

	public String getConfirmPassword()
	{
		return confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword)
	{
		this.confirmPassword = confirmPassword;
	}

	public boolean isErrorFlag()
	{
		return errorFlag;
	}

	public void setErrorFlag(boolean errorFlag)
	{
		this.errorFlag = errorFlag;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public boolean isPasswordChangeSuccess()
	{
		return passwordChangeSuccess;
	}

	public void setPasswordChangeSuccess(boolean passwordChangeSuccess)
	{
		this.passwordChangeSuccess = passwordChangeSuccess;
	}
}
