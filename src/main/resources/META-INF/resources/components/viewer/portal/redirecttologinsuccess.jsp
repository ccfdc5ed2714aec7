<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="com.garlevel.iforms.login.PortalLoginBean" %>
<%--
  PortalLoginController forwards here when the login call ended with neither an error nor an OTP
  request and no redirect was sent, with its "portalLoginBean".
--%>
<%
	PortalLoginBean loginBean = (PortalLoginBean) request.getAttribute("portalLoginBean");
	String user = loginBean == null || loginBean.getUsername() == null ? "" : loginBean.getUsername();
	user = user.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Login</title>
</head>
<body>
<h2>Authentication successful</h2>
<p><%= user %></p>
<p><a href="<%= request.getContextPath() %>/components/viewer/portal/loginapp.jsp">Back to login</a></p>
</body>
</html>
