<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%--
  Where the filters of iforms.servlet.filter send a refused request (IFormClickJackFilter: host or
  referer not allowed; SessionCheckFilter: path traversal; CheckInvalidRequest: page=104).
--%>
<%
	String code = request.getParameter("page");
	if (code == null || !code.matches("\\d+"))
		code = "";
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Error</title>
</head>
<body>
<h2>The request could not be served</h2>
<% if (!code.isEmpty()) { %>
<p>Error <%= code %></p>
<% } %>
</body>
</html>
