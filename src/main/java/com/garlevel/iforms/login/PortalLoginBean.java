/*
 * Request-level backing object for the portal login page. It collects request flags, application
 * INI settings, cabinet server details, fresh CSRF tokens and a client or host identifier, then
 * exposes them through getters and setters to the page and its controller. All of this is done by
 * initialize, which runs once per instance, guarded by the init flag: either from the two-argument
 * constructor or on the first isInit call. initialize dereferences request and response, so an
 * instance made with the no-arg constructor needs setRequest and setResponse before isInit.
 * setInit(false) makes the next isInit run the whole setup again, including new CSRF tokens.
 */
package com.garlevel.iforms.login;

import com.garlevel.ibps.security.csrf.SECCSRFUtil;
import com.garlevel.iforms.login.RSAEncryptionUtility;
import com.garlevel.ibps.security.xss.SECUtility;
import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.iforms.base.IFormCabinetList;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.webapp.AppConfiguration;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.iforms.xmlapi.IFormCallBroker;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class PortalLoginBean
{
	/**
	 * Set true only as the last step of initialize and tested at its start, so it guards against
	 * repeated setup.
	 */
	private boolean init;

	private ResourceBundle rsb;
	private HttpServletRequest request;
	private HttpServletResponse response;

	private boolean errorFlag;
	private String errorMessage = "";
	private boolean captchaAuthentication;
	private boolean showMultifactorAuth;

	private String username;
	private String password;
	private String captcha;
	private String otp;
	private boolean loadAppSpecificCss;
	private boolean loadAppSpecificJs;
	/**
	 * Default before setup; initialize replaces it with the OTPLength INI value, which itself
	 * defaults to "6".
	 */
	private int maxOtpLength = 6;

	/**
	 * The server address and port are copied from the cabinet details during setup, with the port
	 * parsed to an int.
	 */
	private String jtsIp;
	private int jtsPort;
	private String cabinetName;
	private Locale locale;

	private String applicationInfo;
	private boolean resendOtpFlag;
	private boolean forcedLogin;
	private String applicationName;
	private String otpMessage;

	private IFormCabinetInfo iFormCabinetInfo;
	private String clientInfo;
	private boolean passwordExpiryFlag;
	private String passwordExpiryDaysLeft;
	/**
	 * Starts true and is replaced from PasswordEncryptFlag, which defaults to "Y".
	 */
	private boolean passwordEncryptFlag = true;
	private boolean tokenizedAuth;
	/**
	 * CSS class name returned to the page for the OTP message; only its setter changes it.
	 */
	private String otpMessageCssClassName = "otpmessage";
	
	private boolean renderOtpResendLink;
	/**
	 * Read from ResendOtpInterval, defaulting to 60.
	 */
	private int resendOtpInterval;
	
	private RSAEncryptionUtility encryptionUtility;
	
	/**
	 * Both CSRF tokens stay empty until initialize generates them.
	 */
	private String sessionToken = "";
	private String requestToken = "";

	/**
	 * Leaves request and response null, so initialize cannot run until both are set.
	 */
	public PortalLoginBean()
	{
	}
	
	/**
	 * Runs the full setup at once, so the bean is ready as soon as it is built.
	 */
	public PortalLoginBean(HttpServletRequest request, HttpServletResponse response)
	{
		this.request = request;
		this.response = response;
		initialize();
	}
	
	/**
	 * Each call goes through initialize, which returns early once init is true. The first call
	 * from a page therefore also does the setup when the constructor did not.
	 */
	public boolean isInit()
	{
		init = initialize();
		return init;
	}

	/**
	 * @param init
	 *            the init to set
	 */
	public void setInit(boolean init)
	{
		this.init = init;
	}

	/**
	 * Setup runs in this order: request flags and locale, then INI and call-broker configuration,
	 * then session attributes, cabinet lookup, INI-driven settings, CSRF tokens, applicationInfo
	 * and the cache header. Any exception part way leaves init false, and the next isInit starts
	 * over from the beginning.
	 */
	private boolean initialize()
	{
		if (!init)
		{
			// The portal belongs to an application; its configuration folder is named by the
			// "applicationName" attribute, which the login form carries as a parameter.
			String appNameParam = request.getParameter("applicationName");
			// The parameter is copied only when no attribute is set yet and the value contains no
			// "..", "/" or "\". For example "hr" is accepted, while "../hr" and "a/b" are ignored.
			if (request.getAttribute("applicationName") == null && appNameParam != null
					&& !appNameParam.contains("..") && appNameParam.indexOf('/') < 0 && appNameParam.indexOf('\\') < 0)
				request.setAttribute("applicationName", appNameParam);
			locale = request.getLocale();
			// Messages come from the "ifgen" bundle for the browser's preferred locale.
			rsb = ResourceBundle.getBundle("ifgen", request.getLocale());
			this.encryptionUtility = SECUtility.getEncryptionUtility(request.getServletContext());
			// Each of these request parameters is true only for "Y" in any case; an absent
			// parameter gives false.
			this.showMultifactorAuth = ("Y".equalsIgnoreCase(request.getParameter("MFA")));
			this.forcedLogin = "Y".equalsIgnoreCase(request.getParameter("FL"));
			this.resendOtpFlag = "Y".equalsIgnoreCase(request.getParameter("ResendOtpFlag"));
			this.renderOtpResendLink = "Y".equalsIgnoreCase(request.getParameter("RenderOtpResendLink")); 

			AppConfiguration appConf = new AppConfiguration();
			
			// The web application's root directory on disk is used as the location for the app
			// configuration and for the call broker.
			String buildPath = request.getServletContext().getRealPath("/");
			
			// The configuration files are loaded before any INI value is read below.
			IFormINIConfiguration.loadConfigurationFile(this.request);
			appConf.setWebAppLocation(buildPath);
			AppConfiguration.loadINIConfigurationFile(this.request);

			IFormCallBroker.setWebAppLocation(buildPath);
			IFormCallBroker.loadConfigurationFile();
			
			HttpSession session = this.request.getSession();
			// The AppConfiguration object and its INI map go into the session under
			// "AppConfObject" and "AppConfigINI".
			session.setAttribute("AppConfObject", appConf);
			session.setAttribute("AppConfigINI", appConf.getM_hINIHashMap());
			
			this.cabinetName = AppTasks.getValueFromINI("CabinetName", "", this.request);
			// Cabinet details are fetched for the CabinetName INI value, which defaults to "". A
			// non-numeric server port throws NumberFormatException here and stops the setup.
			this.iFormCabinetInfo = IFormCabinetList.GetCabinetDetails(this.request,this.cabinetName);

			this.jtsIp = this.iFormCabinetInfo.getM_strServerIP();
			this.jtsPort = Integer.parseInt(this.iFormCabinetInfo.getM_strServerPort());

			this.captchaAuthentication = "Y".equalsIgnoreCase(AppTasks.getValueFromINI("CaptchaAuthentication", "N", this.request));
			this.loadAppSpecificCss = "Y".equalsIgnoreCase(AppTasks.getValueFromINI("LoadAppSpecificCss", "N", this.request));
			this.loadAppSpecificJs = "Y".equalsIgnoreCase(AppTasks.getValueFromINI("LoadAppSpecificJs", "N", this.request));
			// OTPLength and ResendOtpInterval are parsed with Integer.parseInt, so a non-numeric
			// INI value throws and leaves init false.
			this.maxOtpLength = Integer.parseInt(AppTasks.getValueFromINI("OTPLength", "6", this.request));
			this.clientInfo = AppTasks.getValueFromINI("ClientInfo", "N", this.request);
			this.passwordEncryptFlag = "Y".equalsIgnoreCase(AppTasks.getValueFromINI("PasswordEncryptFlag", "Y", this.request));
			this.tokenizedAuth = "Y".equalsIgnoreCase(AppTasks.getValueFromINI("TokenizedAuth", "Y", this.request));
			this.resendOtpInterval = Integer.parseInt(AppTasks.getValueFromINI("ResendOtpInterval", "60", this.request));

			// The request token is tied to the login controller path, for example
			// "/portal/logincontroller" when the context path is "/portal".
			this.sessionToken = SECCSRFUtil.getNewSessionToken(this.request);
			this.requestToken = SECCSRFUtil.getNewRequestToken(this.request, this.request.getContextPath() + "/logincontroller");
			
			// With ClientInfo "N", the default, the NodeAlias system property is used when it is
			// set and non-empty, otherwise the host IP. With "Y" the client's IP is used, and any
			// other value gives an empty string.
			if ("N".equalsIgnoreCase(this.clientInfo))
			{
				String strNodeAlias = System.getProperty("NodeAlias");

				if (strNodeAlias != null && !strNodeAlias.isEmpty())
					this.applicationInfo = strNodeAlias;
				else
					this.applicationInfo = IFormUtility.getHostIpAddr(this.request);

			}
			else if ("Y".equalsIgnoreCase(this.clientInfo))
			{
				this.applicationInfo = IFormUtility.getClientIpAddr(this.request) ;
			}
			else
			{
				this.applicationInfo = "";
			}

			// The no-cache header is set only during setup, not on later isInit calls.
			this.response.setHeader("Cache-Control", "no-cache, no-store");
			
			init = true;
		}
		
		return init;
	}
	
	/**
	 * @return the rsb
	 */
	public ResourceBundle getRsb()
	{
		return rsb;
	}

	/**
	 * @param rsb
	 *            the rsb to set
	 */
	public void setRsb(ResourceBundle rsb)
	{
		this.rsb = rsb;
	}

	/**
	 * @return the request
	 */
	public HttpServletRequest getRequest()
	{
		return request;
	}

	/**
	 * @param request
	 *            the request to set
	 */
	public void setRequest(HttpServletRequest request)
	{
		this.request = request;
	}

	/**
	 * @return the response
	 */
	public HttpServletResponse getResponse()
	{
		return response;
	}

	/**
	 * @param response
	 *            the response to set
	 */
	public void setResponse(HttpServletResponse response)
	{
		this.response = response;
	}

	/**
	 * @return the iFormCabinetInfo
	 */
	public IFormCabinetInfo getiFormCabinetInfo()
	{
		return iFormCabinetInfo;
	}

	/**
	 * @param iFormCabinetInfo
	 *            the iFormCabinetInfo to set
	 */
	public void setiFormCabinetInfo(IFormCabinetInfo iFormCabinetInfo)
	{
		this.iFormCabinetInfo = iFormCabinetInfo;
	}

	/**
	 * @return the errorFlag
	 */
	public boolean isErrorFlag()
	{
		return errorFlag;
	}

	/**
	 * @param errorFlag
	 *            the errorFlag to set
	 */
	public void setErrorFlag(boolean errorFlag)
	{
		this.errorFlag = errorFlag;
	}

	/**
	 * @return the captchaAuthentication
	 */
	public boolean isCaptchaAuthentication()
	{
		return captchaAuthentication;
	}

	/**
	 * @param captchaAuthentication
	 *            the captchaAuthentication to set
	 */
	public void setCaptchaAuthentication(boolean captchaAuthentication)
	{
		this.captchaAuthentication = captchaAuthentication;
	}

	/**
	 * Writes the same field as setCaptchaAuthentication; the two setters are interchangeable.
	 */
	public void setCaptchaEnabled(boolean captchaEnabled)
	{
		this.captchaAuthentication = captchaEnabled;
	}

	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage()
	{
		return errorMessage;
	}

	/**
	 * @param errorMessage
	 *            the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	/**
	 * @return the showMultifactorAuth
	 */
	public boolean isShowMultifactorAuth()
	{
		return showMultifactorAuth;
	}

	/**
	 * @param showMultifactorAuth
	 *            the showMultifactorAuth to set
	 */
	public void setShowMultifactorAuth(boolean showMultifactorAuth)
	{
		this.showMultifactorAuth = showMultifactorAuth;
	}

	/**
	 * @return the username
	 */
	public String getUsername()
	{
		return username;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public void setUsername(String username)
	{
		this.username = username;
	}

	/**
	 * @return the password
	 */
	public String getPassword()
	{
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * @return the captcha
	 */
	public String getCaptcha()
	{
		return captcha;
	}

	/**
	 * @param captcha
	 *            the captcha to set
	 */
	public void setCaptcha(String captcha)
	{
		this.captcha = captcha;
	}

	/**
	 * @return the otp
	 */
	public String getOtp()
	{
		return otp;
	}

	/**
	 * @param otp
	 *            the otp to set
	 */
	public void setOtp(String otp)
	{
		this.otp = otp;
	}

	/**
	 * @return the loadAppSpecificCss
	 */
	public boolean isLoadAppSpecificCss()
	{
		return loadAppSpecificCss;
	}

	/**
	 * @param loadAppSpecificCss
	 *            the loadAppSpecificCss to set
	 */
	public void setLoadAppSpecificCss(boolean loadAppSpecificCss)
	{
		this.loadAppSpecificCss = loadAppSpecificCss;
	}

	/**
	 * @return the loadAppSpecificJs
	 */
	public boolean isLoadAppSpecificJs()
	{
		return loadAppSpecificJs;
	}

	/**
	 * @param loadAppSpecificJs
	 *            the loadAppSpecificJs to set
	 */
	public void setLoadAppSpecificJs(boolean loadAppSpecificJs)
	{
		this.loadAppSpecificJs = loadAppSpecificJs;
	}

	/**
	 * @return the maxOtpLength
	 */
	public int getMaxOtpLength()
	{
		return maxOtpLength;
	}

	/**
	 * @param maxOtpLength
	 *            the maxOtpLength to set
	 */
	public void setMaxOtpLength(int maxOtpLength)
	{
		this.maxOtpLength = maxOtpLength;
	}

	public String getJtsIp()
	{
		return jtsIp;
	}

	public void setJtsIp(String jtsIp)
	{
		this.jtsIp = jtsIp;
	}

	public int getJtsPort()
	{
		return jtsPort;
	}

	public void setJtsPort(int jtsPort)
	{
		this.jtsPort = jtsPort;
	}

	public String getCabinetName()
	{
		return cabinetName;
	}

	public void setCabinetName(String cabinetName)
	{
		this.cabinetName = cabinetName;
	}

	/**
	 * @return the locale
	 */
	public Locale getLocale()
	{
		return locale;
	}

	/**
	 * @param locale
	 *            the locale to set
	 */
	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	public String getApplicationInfo()
	{
		return applicationInfo;
	}

	public void setApplicationInfo(String applicationInfo)
	{
		this.applicationInfo = applicationInfo;
	}

	public boolean isResendOtpFlag()
	{
		return resendOtpFlag;
	}

	public void setResendOtpFlag(boolean resendOtpFlag)
	{
		this.resendOtpFlag = resendOtpFlag;
	}

	public boolean isForcedLogin()
	{
		return forcedLogin;
	}

	public void setForcedLogin(boolean forcedLogin)
	{
		this.forcedLogin = forcedLogin;
	}

	public String getApplicationName()
	{
		return applicationName;
	}

	public void setApplicationName(String applicationName)
	{
		this.applicationName = applicationName;
	}

	/**
	 * @return the otpMessage
	 */
	public String getOtpMessage()
	{
		return otpMessage;
	}

	/**
	 * @param otpMessage
	 *            the otpMessage to set
	 */
	public void setOtpMessage(String otpMessage)
	{
		this.otpMessage = otpMessage;
	}

	public String getClientInfo()
	{
		return clientInfo;
	}

	public void setClientInfo(String clientInfo)
	{
		this.clientInfo = clientInfo;
	}

	public boolean isPasswordExpiryFlag()
	{
		return passwordExpiryFlag;
	}

	public void setPasswordExpiryFlag(boolean passwordExpiryFlag)
	{
		this.passwordExpiryFlag = passwordExpiryFlag;
	}

	public String getPasswordExpiryDaysLeft()
	{
		return passwordExpiryDaysLeft;
	}

	public void setPasswordExpiryDaysLeft(String passwordExpiryDaysLeft)
	{
		this.passwordExpiryDaysLeft = passwordExpiryDaysLeft;
	}

	public boolean isPasswordEncryptFlag()
	{
		return passwordEncryptFlag;
	}

	public void setPasswordEncryptFlag(boolean passwordEncryptFlag)
	{
		this.passwordEncryptFlag = passwordEncryptFlag;
	}

	public boolean isTokenizedAuth()
	{
		return tokenizedAuth;
	}

	public void setTokenizedAuth(boolean tokenizedAuth)
	{
		this.tokenizedAuth = tokenizedAuth;
	}

	public String getOtpMessageCssClassName()
	{
		return otpMessageCssClassName;
	}

	public void setOtpMessageCssClassName(String otpMessageCssClassName)
	{
		this.otpMessageCssClassName = otpMessageCssClassName;
	}

	/**
	 * @return the renderOtpResendLink
	 */
	public boolean isRenderOtpResendLink() {
		return renderOtpResendLink;
	}

	/**
	 * @param renderOtpResendLink the renderOtpResendLink to set
	 */
	public void setRenderOtpResendLink(boolean renderOtpResendLink) {
		this.renderOtpResendLink = renderOtpResendLink;
	}
	
	/**
	 * @return the resendOtpInterval
	 */
	public int getResendOtpInterval() {
		return resendOtpInterval;
	}

	/**
	 * @param resendOtpInterval the resendOtpInterval to set
	 */
	public void setResendOtpInterval(int resendOtpInterval) {
		this.resendOtpInterval = resendOtpInterval;
	}

	/**
	 * Obtained from SECUtility for the servlet context during setup; there is no setter, so it is
	 * null until initialize has run.
	 */
	public RSAEncryptionUtility getEncryptionUtility()
	{
		return encryptionUtility;
	}

	/**
	 * Holds the session CSRF token generated during setup, or the value last given to the setter.
	 */
	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	/**
	 * Holds the request CSRF token bound to the login controller path, replaced whenever setup
	 * reruns.
	 */
	public String getRequestToken() {
		return requestToken;
	}

	public void setRequestToken(String requestToken) {
		this.requestToken = requestToken;
	}
}
