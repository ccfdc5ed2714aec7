/*
 * Builds a relative link to the portal change-password page from the logged-in user's session and
 * cabinet settings, and hands it back in the "cpURL" response header; nothing is written to the
 * body. GET and POST both go through processRequest. That method reads the session object stored
 * under the key from IFormUtility.getIFormSessionUID and maps the cabinet's server and database
 * type names to numeric ids through the two private helpers. It then reads two INI flags and
 * appends every value to one query string, choosing the session credential part last.
 */
package com.garlevel.iforms.login;

import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.webapp.AppTasks;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Used for generating change password/ expired password URL for portal
 */
@WebServlet(urlPatterns =
{ "/getChangePasswordURL" })
public class ChangePasswordURL extends HttpServlet
{
	public void processRequest(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{
		response.setContentType("text/html;charset=UTF-8");
		// Turns off caching for the response, which carries a session id or an auth token in a
		// header.
		response.setHeader("Cache-Control", "no-cache, no-store");

		IFormSession objIFormSession = (IFormSession) request
				.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));

		String cabinetName = objIFormSession.getM_strCabinetName();
		String strAuthToken = "";
		// Starts true and drops to false only when the token lookup below throws, so it records
		// whether a token is actually available.
		boolean bTokenizedAuth = true;

		IFormCabinetInfo iFormCabinetInfo = objIFormSession.getM_objIFormCabinetInfo();

		int appServTypeId = getAppServerTypeId(iFormCabinetInfo.getM_strAppServerType());
		int databaseTypeID = getDBTypeId(iFormCabinetInfo.getM_strDBType());

		String encoding = iFormCabinetInfo.getM_strEncoding();

		// Both flags default to "Y", so a missing key turns them on; any value other than Y, in
		// any case, turns them off.
		boolean passwordEncryptFlag = "Y".equalsIgnoreCase(AppTasks.getValueFromINI("PasswordEncryptFlag", "Y", request));
		boolean tokenizedAuth = "Y".equalsIgnoreCase(AppTasks.getValueFromINI("TokenizedAuth", "Y", request));

		String strUserName = objIFormSession.getM_strUserName();
		String strUserIndex = objIFormSession.getM_strUserIndex();
		String sessionId = objIFormSession.getM_strSessionId();

		StringBuilder sbUrl = new StringBuilder(
				request.getContextPath() + "/components/viewer/portal/changepassword.jsp");

		// Type is always UCP and Action always 1 here, whatever the session holds.
		sbUrl.append("?Type=").append("UCP");
		sbUrl.append("&CabinetName=").append(cabinetName);
		sbUrl.append("&ServerType=").append(appServTypeId);
		sbUrl.append("&Encoding=").append(encoding);
		sbUrl.append("&DataBaseType=").append(databaseTypeID);
		sbUrl.append("&UserName=").append(strUserName);
		sbUrl.append("&UserIndex=").append(strUserIndex);
		sbUrl.append("&Action=").append("1");
		// Passes the PasswordEncryptFlag INI setting on as Y or N.
		sbUrl.append("&encryption=").append((passwordEncryptFlag? "Y" : "N"));
		// entryID is always sent with an empty value.
		sbUrl.append("&entryID=").append("");

		if (tokenizedAuth)
		{
			try
			{
				// Any exception from the lookup is swallowed and only clears bTokenizedAuth, so
				// the URL falls back to the raw session id instead of failing the request.
				strAuthToken = CommonUtility.getSessionIdFromToken(sessionId, objIFormSession.getM_strCabinetName(), "G");
			}
			catch (Exception e)
			{
				bTokenizedAuth = false;
			}
		}

		// The AuthToken is appended only when TokenizedAuth is on and the token lookup succeeded;
		// otherwise DbSessionID is appended.
		if (tokenizedAuth && bTokenizedAuth)
		{
			sbUrl.append("&IsTokenizedAuth=").append("Y");
			sbUrl.append("&AuthToken=").append(strAuthToken);
		}
		else
		{
			sbUrl.append("&DbSessionID=").append(sessionId);
		}

		// The link goes out only as a header, so callers must read "cpURL" from the response
		// headers.
		response.setHeader("cpURL", sbUrl.toString());
	}

	// Case-insensitive lookup: JBoss→1, JBossEAP→2, WebLogic→3, WebSphere→4, JTS→5. Any other
	// name, or null, keeps the default 2, the same id as JBossEAP; for example "weblogic" gives 3
	// and "Tomcat" gives 2.
	private int getAppServerTypeId(String serverType)
	{
		int serverTypeId = 2;
		if ("JBoss".equalsIgnoreCase(serverType))
		{
			serverTypeId = 1;
		}
		else if ("JBossEAP".equalsIgnoreCase(serverType))
		{
			serverTypeId = 2;
		}
		else if ("WebLogic".equalsIgnoreCase(serverType))
		{
			serverTypeId = 3;
		}
		else if ("WebSphere".equalsIgnoreCase(serverType))
		{
			serverTypeId = 4;
		}
		else if ("JTS".equalsIgnoreCase(serverType))
		{
			serverTypeId = 5;
		}

		return serverTypeId;
	}

	// Case-insensitive lookup: mssql→1, Oracle→2, postgres→3. Anything else, or null, keeps the
	// default 2, the same id as Oracle; for example "POSTGRES" gives 3 and "db2" gives 2.
	private int getDBTypeId(String strDBName)
	{
		int dbTypeId = 2;

		if ("mssql".equalsIgnoreCase(strDBName))
		{
			dbTypeId = 1;
		}
		else if ("Oracle".equalsIgnoreCase(strDBName))
		{
			dbTypeId = 2;
		}
		else if ("postgres".equalsIgnoreCase(strDBName))
		{
			dbTypeId = 3;
		}

		return dbTypeId;
	}

	// GET and POST are handled identically.
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{
		processRequest(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{
		processRequest(request, response);
	}
}
