<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="java.util.Map,java.util.Date,com.garlevel.ibps.security.csrf.SECCSRFUtil" %>
<%--
  Reached from initializePortal.jsp. Accepts the login only when WD_SID is the session token and
  WD_RID the request token PortalLoginController issued for this page (each used once); otherwise
  it sends the browser back to loginapp.jsp. On success it shows the last login time.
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
	String ctx = request.getContextPath();
	String sid = request.getParameter("WD_SID");
	String rid = request.getParameter("WD_RID");
	Object sessionToken = session.getAttribute(SECCSRFUtil.SESSION_TOKEN_ATTRIBUTE);
	Map<?, ?> requestTokens = (Map<?, ?>) session.getAttribute(SECCSRFUtil.REQUEST_TOKENS_ATTRIBUTE);
	String uri = ctx + "/components/viewer/portal/redirector.jsp";
	if (sid == null || rid == null || !sid.equals(sessionToken) || requestTokens == null || !rid.equals(requestTokens.remove(uri))) {
		response.sendRedirect(ctx + "/components/viewer/portal/loginapp.jsp");
		return;
	}
	String llt = request.getParameter("llt");
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Portal</title>
</head>
<body>
<h2>Authentication successful</h2>
<% if (llt != null && llt.matches("\\d+")) { %>
<p>Last login: <%= esc(new Date(Long.parseLong(llt))) %></p>
<% } %>
<p><a href="<%= ctx %>/components/viewer/portal/loginapp.jsp">Log in again</a></p>
</body>
</html>
