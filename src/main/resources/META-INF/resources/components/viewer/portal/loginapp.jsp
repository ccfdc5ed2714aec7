<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="com.garlevel.iforms.login.PortalLoginBean" %>
<%--
  Portal login page. PortalLoginController forwards here with its "portalLoginBean" (error message,
  MFA / forced-login state); reached directly, the page makes the bean itself as the controller
  does. The form posts to /logincontroller the fields it reads: username, password (URL-encoded,
  RSA-encrypted when PasswordEncryptFlag is Y), captcha, inputOtp, and MFA / FL / ResendOtpFlag /
  RenderOtpResendLink, which the next bean reads back.
--%>
<%!
	static String esc(Object o) {
		if (o == null)
			return "";
		String s = String.valueOf(o);
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
%>
<%
	PortalLoginBean loginBean = (PortalLoginBean) request.getAttribute("portalLoginBean");
	if (loginBean == null) {
		loginBean = new PortalLoginBean(request, response);
		request.setAttribute("portalLoginBean", loginBean);
	}
	String ctx = request.getContextPath();
	boolean mfa = loginBean.isShowMultifactorAuth();
	boolean forced = loginBean.isForcedLogin();
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Login</title>
<script src="<%= ctx %>/components/viewer/portal/rsa.js"></script>
</head>
<body>
<h2>Login<%= loginBean.getCabinetName() == null || loginBean.getCabinetName().isEmpty() ? "" : " - " + esc(loginBean.getCabinetName()) %></h2>
<% if (loginBean.isErrorFlag()) { %>
<p id="errorMessage" style="color:red"><%= esc(loginBean.getErrorMessage()) %></p>
<% } %>
<% if (mfa) { %>
<p id="otpMessage" class="<%= esc(loginBean.getOtpMessageCssClassName()) %>"><%= esc(loginBean.getOtpMessage()) %></p>
<form method="post" action="<%= ctx %>/logincontroller">
	<input type="hidden" name="applicationName" value="<%= esc(request.getAttribute("applicationName")) %>">
	<input type="hidden" name="MFA" value="Y">
	<input type="hidden" name="RenderOtpResendLink" value="<%= loginBean.isRenderOtpResendLink() ? "Y" : "N" %>">
	<label>OTP <input type="text" name="inputOtp" autocomplete="one-time-code" maxlength="<%= loginBean.getMaxOtpLength() %>" autofocus></label>
	<button type="submit">Verify</button>
</form>
<% if (loginBean.isRenderOtpResendLink()) { %>
<form method="post" action="<%= ctx %>/logincontroller">
	<input type="hidden" name="applicationName" value="<%= esc(request.getAttribute("applicationName")) %>">
	<input type="hidden" name="MFA" value="Y">
	<input type="hidden" name="ResendOtpFlag" value="Y">
	<input type="hidden" name="RenderOtpResendLink" value="Y">
	<button type="submit" id="resendOtp" disabled>Resend OTP</button>
</form>
<script>
	setTimeout(function () { document.getElementById('resendOtp').disabled = false; }, <%= loginBean.getResendOtpInterval() %> * 1000);
</script>
<% } %>
<% } else if (forced) { %>
<form method="post" action="<%= ctx %>/logincontroller">
	<input type="hidden" name="applicationName" value="<%= esc(request.getAttribute("applicationName")) %>">
	<input type="hidden" name="FL" value="Y">
	<p>Log in anyway as <b><%= esc(loginBean.getUsername()) %></b>? The other session is ended.</p>
	<button type="submit">Log in</button>
	<a href="<%= ctx %>/components/viewer/portal/loginapp.jsp">Cancel</a>
</form>
<% } else { %>
<form method="post" action="<%= ctx %>/logincontroller" onsubmit="return encodePassword(this);">
	<input type="hidden" name="applicationName" value="<%= esc(request.getAttribute("applicationName")) %>">
	<p><label>User name <input type="text" name="username" value="<%= esc(loginBean.getUsername()) %>" autocomplete="username" autofocus></label></p>
	<p><label>Password <input type="password" name="password" autocomplete="current-password"></label></p>
<% if (loginBean.isCaptchaAuthentication()) { %>
	<p><img id="captchaImage" alt="captcha"> <a href="#" onclick="loadCaptcha(); return false;">New image</a></p>
	<p><label>Captcha <input type="text" name="captcha" autocomplete="off"></label></p>
<% } %>
	<button type="submit">Login</button>
</form>
<script>
	var passwordEncrypt = <%= loginBean.isPasswordEncryptFlag() %>;
	var publicKey = '<%= loginBean.isPasswordEncryptFlag() ? loginBean.getEncryptionUtility().getPublicKey() : "" %>';
	function encodePassword(form) {
		var field = form.elements['password'];
		if (field.value.length > 0) {
			var value = passwordEncrypt ? portalEncrypt(publicKey, field.value) : encodeURIComponent(field.value);
			var hidden = document.createElement('input');
			hidden.type = 'hidden';
			hidden.name = 'password';
			hidden.value = value;
			field.removeAttribute('name');
			form.appendChild(hidden);
		}
		return true;
	}
<% if (loginBean.isCaptchaAuthentication()) { %>
	function loadCaptcha() {
		fetch('<%= ctx %>/viewform/getCaptcha', { method: 'POST', credentials: 'same-origin',
				headers: { 'Content-Type': 'application/json' }, body: '{}' })
			.then(function (r) { return r.json(); })
			.then(function (j) { document.getElementById('captchaImage').src = 'data:image/png;base64,' + j.CAPTCHA_Image; });
	}
	loadCaptcha();
<% } %>
</script>
<% } %>
</body>
</html>
