<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="com.garlevel.iforms.login.PortalChangePasswordBean,com.garlevel.ibps.security.xss.SECUtility" %>
<%--
  Portal change password page. Opened by PortalLoginController (Type PWDE / FTL) and by the URL
  ChangePasswordURL gives (Type UCP) with the parameters below; PortalChangePasswordController
  forwards back here with its "portalChangePasswordBean" (error message, success). The form posts
  to /changepassword: opr (save / close), oldpassword, password, confirmPassword (each URL-encoded
  RSA-encrypted when encryption is Y) and the opening parameters, which the bean reads again.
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

	static final String[] PASSED_ON = { "Type", "CabinetName", "ServerType", "Encoding", "DataBaseType", "UserName",
			"UserIndex", "Action", "encryption", "entryID", "IsTokenizedAuth", "AuthToken", "DbSessionID", "applicationName" };
%>
<%
	PortalChangePasswordBean changePasswordBean = (PortalChangePasswordBean) request.getAttribute("portalChangePasswordBean");
	String ctx = request.getContextPath();
	boolean encrypt = "Y".equalsIgnoreCase(request.getParameter("encryption"));
	String type = request.getParameter("Type");
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Change password</title>
<script src="<%= ctx %>/components/viewer/portal/rsa.js"></script>
</head>
<body>
<h2>Change password<%= request.getParameter("UserName") == null ? "" : " - " + esc(request.getParameter("UserName")) %></h2>
<% if ("PWDE".equalsIgnoreCase(type)) { %>
<p>Your password has expired.</p>
<% } else if ("FTL".equalsIgnoreCase(type)) { %>
<p>Change your password before the first login.</p>
<% } %>
<% if (changePasswordBean != null && changePasswordBean.isErrorFlag()) { %>
<p id="errorMessage" style="color:red"><%= esc(changePasswordBean.getErrorMessage()) %></p>
<% } %>
<% if (changePasswordBean != null && changePasswordBean.isPasswordChangeSuccess()) { %>
<p id="successMessage" style="color:green">The password has been changed.</p>
<% } %>
<form method="post" action="<%= ctx %>/changepassword" onsubmit="return encodePasswords(this);">
<% for (String name : PASSED_ON) { if (request.getParameter(name) != null) { %>
	<input type="hidden" name="<%= name %>" value="<%= esc(request.getParameter(name)) %>">
<% } } %>
	<input type="hidden" name="opr" value="save">
	<p><label>Old password <input type="password" name="oldpassword" autocomplete="current-password" autofocus></label></p>
	<p><label>New password <input type="password" name="password" autocomplete="new-password"></label></p>
	<p><label>Confirm new password <input type="password" name="confirmPassword" autocomplete="new-password"></label></p>
	<button type="submit">Save</button>
	<button type="submit" onclick="this.form.elements['opr'].value='close';">Close</button>
</form>
<script>
	var passwordEncrypt = <%= encrypt %>;
	var publicKey = '<%= encrypt ? SECUtility.getEncryptionUtility(application).getPublicKey() : "" %>';
	function encodePasswords(form) {
		if (!passwordEncrypt || form.elements['opr'].value !== 'save')
			return true;
		['oldpassword', 'password', 'confirmPassword'].forEach(function (name) {
			var field = form.elements[name];
			if (field.value.length > 0) {
				var hidden = document.createElement('input');
				hidden.type = 'hidden';
				hidden.name = name;
				hidden.value = portalEncrypt(publicKey, field.value);
				field.removeAttribute('name');
				form.appendChild(hidden);
			}
		});
		return true;
	}
</script>
</body>
</html>
