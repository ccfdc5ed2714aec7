/*
 * Handles the portal login form. GET requests are sent to the login page. POST requests validate
 * the submitted username, password, captcha or OTP, send a cabinet-connect XML request through
 * IFormCallBroker, and act on the returned Status. A successful or change-password result writes a
 * small script page through clientRedirect that moves the browser on. Errors, an already-connected
 * user and multifactor OTP prompts forward back to the login page, with messages carried on a
 * PortalLoginBean request attribute. Between POSTs, state lives in the bean's flags and in a
 * PortalLoginSession session attribute that keeps the username, password and OTP message for the
 * forced-login or OTP step.
 */
package com.garlevel.iforms.login;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.ibps.security.csrf.SECCSRFUtil;
import com.garlevel.iforms.base.IFormException;
import com.garlevel.iforms.util.XOMAdapter;
import com.garlevel.iforms.xmlapi.IFormCallBroker;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import nu.xom.Document;
import nu.xom.Element;

@SuppressWarnings("serial")
@WebServlet(urlPatterns = "/logincontroller")
public class PortalLoginController extends HttpServlet {
	/**
	 * These are status codes read from the Status element of the connect response and matched in
	 * doPost's switch; other codes there appear as literals.
	 */
	public static final int CALL_SUCCESS = 0;
	public static final int USER_NOT_ALIVE = -50010;
	public static final int USER_DOESNT_EXISTS = -50003;
	public static final int INVALID_USER = 306;
	public static final int INVALID_PASSWORD = -50127;
	public static final int ALREADY_CONNECTED = -50167;
	public static final int PASSWORD_EXPIRED = -50223;
	public static final int FIRST_TIME_LOGIN = -50222;

	/**
	 * Any GET only redirects the browser to the login page, so form processing happens only on
	 * POST.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Perform GET processing for use-cases.
		response.sendRedirect(request.getContextPath()
		                      + "/components/viewer/portal/loginapp.jsp");
		return;
	}

	/**
	 * Three kinds of submission are told apart by the bean's flags: the first
	 * username/password/captcha form, the OTP form, and a resend-OTP or forced-login repost where
	 * no input is checked and stored credentials are reused. The connect call is made only when no
	 * input error was found, and its Status decides between redirecting, returning with an error,
	 * or showing the OTP step.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Perform the processing for each use-case: Login App, Password reset etc.
		response.setHeader("Cache-Control", "no-cache, no-store");
		boolean errorFlag = false;
		String errorMessage = "";

		HttpSession session = request.getSession();
		String conextPath = request.getContextPath();
		// Reuses a bean already placed on the request, otherwise builds one and stores it under
		// the same name so the forwarded JSP can read it.
		PortalLoginBean loginBean = (PortalLoginBean) request.getAttribute("portalLoginBean");
		if (loginBean == null) {
			loginBean = new PortalLoginBean(request, response);
			request.setAttribute("portalLoginBean", loginBean);
		}
		// Neither MFA nor forced login means this is the first form submission, so any
		// PortalLoginSession left from an earlier attempt is dropped before new credentials are
		// read.
		if (!loginBean.isShowMultifactorAuth() && !loginBean.isForcedLogin()) {
			//This call is from username-password-captcha form page at initial login
			session.removeAttribute("portalLoginSession");
	        String username = request.getParameter("username");
	        if(username != null && !username.trim().isEmpty()){
	        	loginBean.setUsername(username.trim());
	        }else {
	            errorFlag = true;
	            errorMessage = loginBean.getRsb().getString("ENTER_USERNAME");
	        }
	        String password = request.getParameter("password");
	        // The password check runs only if the username passed; the assignment inside the
	        // condition stores the trimmed value, so "  pw " becomes "pw" before setPassword.
	        if(!errorFlag && (password == null || (password = password.trim()).isEmpty())){
	        	errorFlag = true;
	            errorMessage = loginBean.getRsb().getString("ENTER_PASSWORD");
	        }else{
	        	loginBean.setPassword(password);
	        }
			// Captcha is checked only when the earlier fields passed and the bean enables captcha
			// authentication.
			if (!errorFlag && loginBean.isCaptchaAuthentication()) {
				String captcha = request.getParameter("captcha");
				if(captcha != null && !captcha.trim().isEmpty()){
		        	captcha = captcha.trim();
					Object captchaCode = session.getAttribute("CAPTCHA_CODE");
					// The code is removed before comparing, so each generated captcha can be
					// matched at most once; a repeated post compares against null and fails.
					session.removeAttribute("CAPTCHA_CODE");
		        	if (!captcha.equals(captchaCode)) {
						errorFlag = true;
						errorMessage= loginBean.getRsb().getString("INVALID_CAPTCHA");
					} else {
						loginBean.setCaptcha(captcha);
					}
		        }else {
		            errorFlag = true;
		            errorMessage = loginBean.getRsb().getString("ENTER_CAPTCHA");
		        }
			} 
		} else if (loginBean.isShowMultifactorAuth() && !loginBean.isResendOtpFlag()) {
			//This call is from OTP input page
			String otp = request.getParameter("inputOtp");
	        if(otp != null && !otp.trim().isEmpty()){
	        	otp = otp.trim();
	        	// A max length of zero or less turns off both length checks; with 6, "12345" gives
	        	// the too-short message and "1234567" the exceeded one. The OTP is stored on the
	        	// bean even when a check fails.
	        	int otpLength = loginBean.getMaxOtpLength();
	        	if(otpLength > 0 && otp.length() > otpLength){
					errorFlag = true;
		            errorMessage = loginBean.getRsb().getString("OTP_LENGTH_EXCEEDED");
	        	}
	        	if(otpLength > 0 && otp.length() < otpLength){
					errorFlag = true;
		            errorMessage = loginBean.getRsb().getString("OTP_LENGTH_TOO_SHORT");
	        	}
	            loginBean.setOtp(otp);
	        }else {
	            errorFlag = true;
	            errorMessage = loginBean.getRsb().getString("ENTER_OTP");
	        }
		}
		
		// For OTP and forced-login posts the credentials come from the PortalLoginSession saved by
		// the earlier ALREADY_CONNECTED or MFA response, not from the request.
		if (loginBean.isShowMultifactorAuth() || loginBean.isForcedLogin()) {
			PortalLoginSession portalLoginSession = (PortalLoginSession) session.getAttribute("portalLoginSession");
			loginBean.setUsername(portalLoginSession.getUserName());
			loginBean.setPassword(portalLoginSession.getPassword());
			loginBean.setOtpMessage(portalLoginSession.getOtpMessage());
		}
		
		// Any input error skips the connect call entirely and goes straight to the forward back to
		// the login page.
		if (!errorFlag) {
			try {
				String connectXmlOutput = connect(loginBean);
				// Cleared once the connect call returns, so a resend request affects only this one
				// call.
				loginBean.setResendOtpFlag(false);
				String strAuthToken="";
				// Starts from the bean setting and is switched off if token generation fails
				// below, which changes which URL parameters are built.
				boolean bTokenizedAuth = loginBean.isTokenizedAuth();
				XOMAdapter adapter = new XOMAdapter();
		
				Document doc = adapter.convert(connectXmlOutput);
				Element root = doc.getRootElement();
				String expiryFlag = getTagValue(root.getFirstChildElement("UserPasswordExpire"));
				String strDaysLeft = getTagValue(root.getFirstChildElement("PasswordExpiryDaysLeft"));
				// A missing Status element or a non-numeric value throws and is reported through
				// the catch block below.
				int status = Integer.parseInt(root.getFirstChildElement("Status").getValue());
				switch (status) {
				// Both cases send the browser to the change-password page; Type carries PWDE for
				// an expired password and FTL for a first login.
				case PASSWORD_EXPIRED:
				case FIRST_TIME_LOGIN:
					if (session != null) {
						session.setAttribute("chpwAuth","ng157pd983s41v");
						int appServTypeId = getAppServerTypeId(loginBean.getiFormCabinetInfo().getM_strAppServerType());
						int databaseTypeID = getDBTypeId(loginBean.getiFormCabinetInfo().getM_strDBType());
						
						String strUserIndex = getTagValue(root.getFirstChildElement("LoginUserIndex"));
						String dbSessionId = getTagValue(root.getFirstChildElement("UserDBId"));
						StringBuilder sbUrl = new StringBuilder(conextPath + "/components/viewer/portal/changepassword.jsp");

						//Change password required - redirect to change password application of viewer
						sbUrl.append("?Type=").append(status == PASSWORD_EXPIRED ? "PWDE" : "FTL");
						sbUrl.append("&CabinetName=").append(loginBean.getCabinetName());
						sbUrl.append("&ServerType=").append(appServTypeId);
						sbUrl.append("&Encoding=").append(loginBean.getiFormCabinetInfo().getM_strEncoding());
						sbUrl.append("&DataBaseType=").append(databaseTypeID);
						sbUrl.append("&UserName=").append(loginBean.getUsername());
						sbUrl.append("&UserIndex=").append(strUserIndex);
						sbUrl.append("&Action=").append("1");
						sbUrl.append("&encryption=").append(loginBean.isPasswordEncryptFlag() ? "Y" : "N");
						session.setAttribute("entryID", loginBean.getPassword());
						// With tokenized auth the token pair replaces DbSessionID in the URL; if
						// token generation throws, the database session id is sent instead.
						if(loginBean.isTokenizedAuth()){
							try {
								strAuthToken = generateOrRetrieveSessionToken(loginBean, dbSessionId, "G");
							} catch (IFormException e) {
								bTokenizedAuth = false;
							}
						}
						if (bTokenizedAuth) {
							sbUrl.append("&IsTokenizedAuth=").append("Y");
							sbUrl.append("&AuthToken=").append(strAuthToken);
						} else {
							sbUrl.append("&DbSessionID=").append(dbSessionId);
						}
						clientRedirect(response, sbUrl.toString());
					}
					// Returns without forwarding because clientRedirect has already written the
					// response.
					return;
				case INVALID_PASSWORD:
					errorFlag = true;
	                // When the response gives remaining attempts, that count replaces {FLA_COUNT}
	                // in the bundle message, so 3 turns "... {FLA_COUNT} ..." into "... 3 ...";
	                // without it a generic invalid-credentials message is used.
	                String sLeftLoginAttempts = getTagValue(root.getFirstChildElement("LeftLoginAttempts"));
	                if(!sLeftLoginAttempts.isEmpty()){
	                	String flaMsg = loginBean.getRsb().getString("LEFT_LOGIN_ATTEMPTS");
	                	errorMessage = flaMsg.replace("{FLA_COUNT}", sLeftLoginAttempts);
	                }else{
	                	errorMessage = loginBean.getRsb().getString("INVALID_USERNAME_PASSWORD");
	                }
	                break;
				case USER_DOESNT_EXISTS:
				case INVALID_USER:
				case 302:
					errorFlag = true;
					errorMessage = loginBean.getRsb().getString("INVALID_USERNAME_PASSWORD");
					break;
				case USER_NOT_ALIVE:
					errorFlag = true;
					errorMessage = loginBean.getRsb().getString("USER_DOES_NOT_EXIST");
					break;
				case -1011:
					errorFlag = true;
					errorMessage = loginBean.getRsb().getString("CAB_NOT_FOUND");
					break;
				case -1000:
					errorFlag = true;
					errorMessage = loginBean.getRsb().getString("INVALID_LOGIN_INFO");
					break;
				// Marks the bean for forced login and saves the credentials in the session, so the
				// user's next POST reconnects with UserExist set to N using those stored values.
				case ALREADY_CONNECTED: {
					errorFlag = true;
					loginBean.setForcedLogin(true);
					errorMessage = loginBean.getRsb().getString("ALREADY_LOGGED_IN_MESSAGE");
					PortalLoginSession portalLoginSession = new PortalLoginSession();
					portalLoginSession.setUserName(loginBean.getUsername());
					portalLoginSession.setPassword(loginBean.getPassword());
					session.setAttribute("portalLoginSession", portalLoginSession);
					break;
				}
				case CALL_SUCCESS:
					// Success clears the saved session credentials and the MFA and forced-login
					// flags, so a later login starts from the first form.
					session.removeAttribute("portalLoginSession");
					loginBean.setForcedLogin(false);
					loginBean.setShowMultifactorAuth(false);
					loginBean.setForcedLogin(false);
					String cabinetType = getTagValue(root.getFirstChildElement("Cabinet").getFirstChildElement("CabinetType"));
					// An archive cabinet is shown as an error even though the connect call
					// succeeded.
					if("ARCHIVE".equalsIgnoreCase(cabinetType)){
						errorFlag = true;
						errorMessage = loginBean.getRsb().getString("ARCHIVE_ERROR");
					}else{
						//Redirect to home page
						if( expiryFlag.equals("N") && !strDaysLeft.isEmpty() && !strDaysLeft.equalsIgnoreCase("null")){
							loginBean.setPasswordExpiryFlag(true);
							loginBean.setPasswordExpiryDaysLeft(strDaysLeft);
						} else{
							loginBean.setPasswordExpiryFlag(false);
						}
						String userIndex = getTagValue(root.getFirstChildElement("Cabinet").getFirstChildElement("LoginUserIndex"));
						String dbSessionId = getTagValue(root.getFirstChildElement("UserDBId"));
						String lastLoginTime = getTagValue(root.getFirstChildElement("Cabinet").getFirstChildElement("LastLoginTime"));

						// llt holds the last login time in epoch milliseconds; 0 means none was
						// returned and is sent as an empty llt parameter. A value not matching
						// yyyy-MM-dd HH:mm:ss throws ParseException, which the outer catch turns
						// into the error message.
						long llt = 0;
						if (lastLoginTime != null && !lastLoginTime.isEmpty()) {
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date d = df.parse(lastLoginTime);
							llt = d.getTime();
						}
						if(loginBean.isTokenizedAuth()){
							try {
								strAuthToken = generateOrRetrieveSessionToken(loginBean, dbSessionId, "G");
							} catch (IFormException e) {
								bTokenizedAuth = false;
							}
						}
						// The first parameter starts with ?, so the branch taken decides whether
						// the URL begins with the token pair or with UserDBId; every later
						// parameter begins with &.
						StringBuilder sbRedirectUrl = new StringBuilder(conextPath+"/components/viewer/portal/initializePortal.jsp");
						if (bTokenizedAuth) {
							sbRedirectUrl.append("?IsTokenizedAuth=").append("Y");
							sbRedirectUrl.append("&AuthToken=").append(strAuthToken);
						} else {
							sbRedirectUrl.append("?UserDBId=").append(dbSessionId);
						}
						sbRedirectUrl.append("&ExtendUserIndex=").append(userIndex);
						if (llt == 0) {
							sbRedirectUrl.append("&llt=");
						} else {
							sbRedirectUrl.append("&llt=").append(llt);
						}
						sbRedirectUrl.append("&WD_SID=").append(loginBean.getSessionToken());
						// A new request token is issued for the redirector page and passed as
						// WD_RID.
						sbRedirectUrl.append("&WD_RID=").append(SECCSRFUtil.getNewRequestToken(request, conextPath+"/components/viewer/portal/redirector.jsp"));		
						clientRedirect(response, sbRedirectUrl.toString());
						// Returns because the response is already written; the archive case
						// instead breaks and falls through to the forward back to the login page.
						return;
					}
					break;
				// All four MFA statuses show the OTP step. The server's Message is used when
				// present, otherwise a bundle message chosen by status.
				case -50285://MFA - requesting OTP from the user
				case -50286://MFA - Failed to generate OTP
				case -50287://MFA - Invalid OTP
				case -50288: {//MFA - Maximum OTP resend requests received
					loginBean.setShowMultifactorAuth(true);
					loginBean.setForcedLogin(false);
					Element elValidationRequestList = root.getFirstChildElement("ValidationRequestList");
					Element elValidationRequest = elValidationRequestList.getFirstChildElement("ValidationRequest");
					String otpMessage = getTagValue(elValidationRequest.getFirstChildElement("Message"));
					if(otpMessage.isEmpty()){
						switch (status) {
						case -50285:
							otpMessage = loginBean.getRsb().getString("DFAULT_OTP_MESSAGE");
							break;
						case -50286:
							otpMessage = loginBean.getRsb().getString("OTP_GENERATION_FAILED");
							break;
						case -50287:
							otpMessage = loginBean.getRsb().getString("INVALID_OTP");
							break;
						case -50288:
							otpMessage = loginBean.getRsb().getString("MAX_OTP_SENT");
							break;
						default:
							break;
						}
					}
					// On a resend, the normal OTP-request status is reported with the resent
					// message instead.
					if(loginBean.isResendOtpFlag() && status == -50285){
						otpMessage = loginBean.getRsb().getString("OTP_RESENT");
					}
					loginBean.setOtpMessage(otpMessage);
					// Only the plain request status gets the normal style, and the failure
					// statuses use the error style. The resend link is hidden only after the
					// resend-limit status.
					if(status == -50285){
						loginBean.setOtpMessageCssClassName("otpmessage");
					}else{
						loginBean.setOtpMessageCssClassName("otpmessageerror");
					}
					if(status == -50288){
						loginBean.setRenderOtpResendLink(false);
					}else{
						loginBean.setRenderOtpResendLink(true);
					}
					// The message is saved with the credentials so the next OTP post can send it
					// back in the ValidationRequest.
					PortalLoginSession portalLoginSession = new PortalLoginSession();
					portalLoginSession.setUserName(loginBean.getUsername());
					portalLoginSession.setPassword(loginBean.getPassword());
					portalLoginSession.setOtpMessage(otpMessage);
					session.setAttribute("portalLoginSession", portalLoginSession);
					break;
				}
				// Unknown statuses show the response's Error text, or an empty message if it has
				// none.
				default:
					errorFlag = true;
					errorMessage = getTagValue(root.getFirstChildElement("Error"));
					break;
				}
			} catch (Exception e) {
				// Any exception from the remote calls, XML parsing or date parsing becomes the
				// on-page error message and is logged.
				errorFlag = true;
				errorMessage = e.getMessage();
				NGUtil.writeErrorLog(null,"IFormViewer","Exception in login"+ e.getMessage(),e);
			}
		}
		
		loginBean.setErrorFlag(errorFlag);
		loginBean.setErrorMessage(errorMessage);
		
		// Either there is error in login with password or captcha authentication or OTP is being asked by MFA 
		if (errorFlag || loginBean.isShowMultifactorAuth()) {
			// Password and captcha are cleared only on a plain error, because the OTP step still
			// needs the stored credentials. The OTP field is always cleared before returning to
			// the login page.
			if(!loginBean.isShowMultifactorAuth()){
				// Invalid or no password or captcha input - clear contents
				loginBean.setPassword("");
				loginBean.setCaptcha("");
			}
			loginBean.setOtp("");
			RequestDispatcher dispatcher = request.getRequestDispatcher("/components/viewer/portal/loginapp.jsp");
			dispatcher.forward(request, response);
		} else {
			RequestDispatcher dispatcher = request.getRequestDispatcher("/components/viewer/portal/redirecttologinsuccess.jsp");
			dispatcher.forward(request, response);
		}
	}

	/**
	 * Maps the configured server type name to a numeric id for the change-password URL, ignoring
	 * case; unknown names and null give 2, the same as JBossEAP.
	 */
	private int getAppServerTypeId(String serverType) {
		int serverTypeId = 2;
		if ("JBoss".equalsIgnoreCase(serverType)) {
			serverTypeId = 1;
		} else if ("JBossEAP".equalsIgnoreCase(serverType)) {
			serverTypeId = 2;
		} else if ("WebLogic".equalsIgnoreCase(serverType)) {
			serverTypeId = 3;
		} else if ("WebSphere".equalsIgnoreCase(serverType)) {
			serverTypeId = 4;
		} else if ("JTS".equalsIgnoreCase(serverType)) {
			serverTypeId = 5;
		}
		return serverTypeId;
	}

	/**
	 * Same pattern for the database type: mssql gives 1, Oracle 2, postgres 3, and anything else,
	 * including null, gives 2.
	 */
	private int getDBTypeId(String strDBName) {
		int dbTypeId = 2;
		if ("mssql".equalsIgnoreCase(strDBName)) {
			dbTypeId = 1;
		} else if ("Oracle".equalsIgnoreCase(strDBName)) {
			dbTypeId = 2;
		} else if ("postgres".equalsIgnoreCase(strDBName)) {
			dbTypeId = 3;
		}
		return dbTypeId;
	}

	/**
	 * Builds the connect-cabinet request XML from the bean and returns the raw response text from
	 * IFormCallBroker for doPost to parse.
	 */
	private String connect(PortalLoginBean loginBean) throws Exception {
		String decryptedPassword;
		// The stored password is URL-decoded first, then decrypted only when the encrypt flag is
		// set.
		if (loginBean.isPasswordEncryptFlag()) {
			decryptedPassword = loginBean.getEncryptionUtility().decrypt(URLDecoder.decode(loginBean.getPassword(), "UTF-8"));
		} else {
			decryptedPassword = URLDecoder.decode(loginBean.getPassword(), "UTF-8");
		}
		
		Element root = new Element("NGOConnectCabinet_Input");
		root.appendChild(createChildNode("Option", "NGOConnectCabinet"));
		root.appendChild(createChildNode("CabinetName", loginBean.getCabinetName()));
		root.appendChild(createChildNode("UserName", loginBean.getUsername()));
		root.appendChild(createChildNode("UserPassword", decryptedPassword));
		// UserExist is Y only on the first form post; forced-login and OTP posts send N.
		root.appendChild(createChildNode("UserExist", loginBean.isForcedLogin() || loginBean.isShowMultifactorAuth() ? "N" : "Y"));
		root.appendChild(createChildNode("ApplicationName", loginBean.getApplicationName()));
		root.appendChild(createChildNode("ApplicationInfo", loginBean.getApplicationInfo()));
		root.appendChild(createChildNode("Scope", "USER"));
		root.appendChild(createChildNode("ParticipantType", "U"));
		root.appendChild(createChildNode("ListSysFolder", "N"));

		// Locale is the language alone or language_country, so en with country US gives en_US and
		// en with no country stays en.
		String localeString = loginBean.getLocale().getLanguage();
		if (!loginBean.getLocale().getCountry().isEmpty()) {
			localeString += "_" + loginBean.getLocale().getCountry();
		}
		root.appendChild(createChildNode("Locale", localeString));

		// The OTP block is attached only on an OTP post, not on a resend, so a resend goes out as
		// a plain connect. The OTP is Base64-encoded, so 123456 becomes MTIzNDU2.
		if(loginBean.isShowMultifactorAuth() && !loginBean.isResendOtpFlag()){
			Element eValidationRequestList = new Element("ValidationRequestList");
			Element eValidationRequest = new Element("ValidationRequest");
			eValidationRequest.appendChild(createChildNode("UserName", loginBean.getUsername()));
			eValidationRequest.appendChild(createChildNode("Message", loginBean.getOtpMessage()));
			eValidationRequest.appendChild(createChildNode("TokenValue", Base64.getEncoder().encodeToString(loginBean.getOtp().getBytes())));
			eValidationRequestList.appendChild(eValidationRequest);
			root.appendChild(eValidationRequestList);
		}

		return IFormCallBroker.execute(root.toXML(),loginBean.getJtsIp(),loginBean.getJtsPort());
	}
	
	/**
	 * Sends a manage-token request with the given value and action flag and returns the TokenValue
	 * from the response. A non-zero Status throws with the response's Error text, and every
	 * failure, including that one, leaves as an IFormException carrying only the message.
	 */
	public String generateOrRetrieveSessionToken(PortalLoginBean loginBean, String tokenValue, String actionFlag) throws IFormException {
		try {
			Element root = new Element("NGOManageToken_Input");
			root.appendChild(createChildNode("Option", "NGOManageToken"));
			root.appendChild(createChildNode("CabinetName", loginBean.getCabinetName()));
			root.appendChild(createChildNode("TokenValue", tokenValue));
			root.appendChild(createChildNode("ActionFlag", actionFlag));
			String outputXml = IFormCallBroker.execute(root.toXML(),loginBean.getJtsIp(),loginBean.getJtsPort());
			
			XOMAdapter adapter = new XOMAdapter();
			Document doc = adapter.convert(outputXml);
			root = doc.getRootElement();
			int status = Integer.parseInt(getTagValue(root.getFirstChildElement("Status")));
			if (status != CALL_SUCCESS) {
				throw new IFormException(getTagValue(root.getFirstChildElement("Error")));
			}
			return getTagValue(root.getFirstChildElement("TokenValue"));
		} catch (Exception e) {
			throw new IFormException(e.getMessage());
		}
	}

	/**
	 * Writes a small HTML page whose script sends the browser to strURL on the current protocol
	 * and host, so strURL has to be a path starting with a slash, such as the context-path URLs
	 * built in doPost.
	 */
	public static void clientRedirect(HttpServletResponse response, String strURL){
        // Reset response buffer
        response.resetBuffer();
        // The body buffer was discarded just before this, while headers are kept; the no-cache
        // headers set here stop the redirect page from being reused.
        response.setContentType("text/html;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-cache");
        response.setDateHeader("Expires", -1L);

        // Escape the URL for use inside a single-quoted script string
        String safeUrl = strURL == null ? null
                : strURL.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3C");

        // Builds HTML page, used to redirect
        StringBuilder sb = new StringBuilder();
        // Backslashes are escaped first so the backslashes added for quotes are not doubled again.
        // A quote in a'b becomes a\'b, and < is written as \x3C so the URL cannot end the script
        // element early.
        sb.append("<html><head></head><body>");
        sb.append("<script>window.location = document.location.protocol+'//'+document.location.host+'").append(safeUrl).append("';</script>");
        sb.append("</body></html>");
        // If getWriter fails, for example because the output stream was already taken, the bytes
        // go to the output stream instead; a failure there is ignored.
        try {
            // Try with writer
            response.getWriter().write(sb.toString());
            response.getWriter().flush();
            response.getWriter().close();
        } catch (Exception ex) {
            try {
                try (ServletOutputStream outputStream = response.getOutputStream()) {
                    outputStream.write(sb.toString().getBytes());
                    outputStream.flush();
                }
            } catch (Exception ignored) {
            }
        }
    }
	
	/**
	 * Wraps a value as the single text child of a new element; XOM escapes the text when the tree
	 * is serialized with toXML.
	 */
	private Element createChildNode(String nodeName, String nodeValue) {
		Element e = new Element(nodeName);
		e.appendChild(nodeValue);
		return e;
	}

	/**
	 * Returns the element's text, or an empty string when the element is missing, so optional
	 * response tags read as empty rather than null.
	 */
	private String getTagValue(Element e) {
		if (e != null) {
			String val = e.getValue();
			return val == null ? "" : val;
		}
		return "";
	}
}
