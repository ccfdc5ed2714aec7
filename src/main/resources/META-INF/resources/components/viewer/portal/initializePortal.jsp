<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%--
  Where PortalLoginController sends the browser after a successful login, with IsTokenizedAuth and
  AuthToken (or UserDBId), ExtendUserIndex, llt (last login time, ms), WD_SID (the session token)
  and WD_RID (the request token issued for redirector.jsp). It posts them on to redirector.jsp.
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

	static final String[] PASSED_ON = { "IsTokenizedAuth", "AuthToken", "UserDBId", "ExtendUserIndex", "llt", "WD_SID", "WD_RID" };
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Opening the portal</title>
</head>
<body onload="document.forms[0].submit();">
<form method="post" action="<%= request.getContextPath() %>/components/viewer/portal/redirector.jsp">
<% for (String name : PASSED_ON) { if (request.getParameter(name) != null) { %>
	<input type="hidden" name="<%= name %>" value="<%= esc(request.getParameter(name)) %>">
<% } } %>
	<noscript><button type="submit">Continue</button></noscript>
</form>
</body>
</html>
