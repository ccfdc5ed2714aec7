package com.garlevel.iforms;

import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.integration.MDMPlugin;
import com.garlevel.iforms.integration.ObjectFactory;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.AESEncryption;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;
import org.json.simple.JSONObject;

public class FormDef implements Serializable
{
	private MDMPlugin m_objMDMData = new MDMPlugin();
	private boolean isMobile = false;

	public void appendMDMConfigurationDetails(Element eformbuffer)
	{
		// The MDMConf element is written only when at least one table is selected, so parsing a
		// buffer without it leaves the current selection unchanged.
		if (m_objMDMData.getSelectedTables().size() > 0) 
		{
			Element MDMConfiguration = new Element("MDMConf");
			eformbuffer.appendChild(MDMConfiguration);
			Element TableList = new Element("TableList");
			for (int i = 0; i < m_objMDMData.getSelectedTables().size(); i++) 
			{
				DataObjectInterface table = (DataObjectInterface) m_objMDMData.getSelectedTables().get(i);
				Element tableElement = new Element("Table");
				tableElement.addAttribute(new Attribute("TableName", table.getEntityName()));
				tableElement.addAttribute(new Attribute("TableAliasName", table.getEntityAliasName()));
				tableElement.addAttribute(new Attribute("TableID", table.getEntityId()));
				TableList.appendChild(tableElement);
			}
			MDMConfiguration.appendChild(TableList);
		}
	}
	
	public void parseMDMConfigurationDetails(Element eformbuffer)
	{
		Element MDMConfiguration = eformbuffer.getFirstChildElement("MDMConf");
		if (MDMConfiguration != null) 
		{
			Element TableList = MDMConfiguration.getFirstChildElement("TableList");
			// A MDMConf element without a TableList child throws a NullPointerException here.
			Elements tables = TableList.getChildElements("Table");
			// The selection is replaced, not merged, whenever an MDMConf element is present, even
			// if it lists no tables.
			m_objMDMData.getSelectedTables().clear();
			for (int i = 0; i < tables.size(); i++) 
			{
				Element tableElement = tables.get(i);
				FormEntity dataObjectInterface = (FormEntity) ObjectFactory.getDataObject("FormEntity");
				dataObjectInterface.setEntityName(tableElement.getAttributeValue("TableName"));
				dataObjectInterface.setEntityAliasName(tableElement.getAttributeValue("TableAliasName"));
				dataObjectInterface.setEntityId(tableElement.getAttributeValue("TableID"));
				m_objMDMData.getSelectedTables().add(dataObjectInterface);
			}
		}
	}
	
	public String getRenderCSS() 
	{
		// The concatenation order is the cascade order, so later rules override earlier ones with
		// equal specificity.
		String cssFormHtml = renderIBodyStyleCSS()+renderIFormStyleCSS() 
				+ renderFormStyleCSS()+ renderHeaderStyleCSS()
				+ renderLabelStyleCSS() + renderInputLabelStyleCSS() + renderInputStyleCSS()
				+ renderButtonStyleCSS() + renderSectionStyleCSS() + renderTableStyleCSS()
				+ renderTabSheetStyleCSS() + renderThemeCSS()+renderDisabledInputStyleTextWrapCSS()
				+renderDisabledInputStyleCSS() + renderDisabledInputlabelStyleCSS()
				+ renderTileStyleCSS()+renderTableHeaderStyleCSS()+renderNavBtnCss();
		return cssFormHtml;
	}
	
	public String getCssUrl(HttpServletRequest req, IFormSession formsession) 
	{
		String cssString 		= getRenderCSS();
		String cabName			= null;
		String processName  	= formsession.getM_strProcessName();
		String applicationName	= formsession.getM_strApplicationName();
		String formName 		=  getM_strFormAlias();
		// Process name wins over application name as the prefix; the application name is only used
		// when the process name is empty.
		if(!processName.isEmpty())
			formName = processName+"_"+formName;
		else if(!applicationName.isEmpty())
			formName = applicationName+"_"+formName;
		// The fallback only applies when the alias and both prefixes are all empty.
		if(formName.isEmpty())
		{
			formName = "TaskForm";
		}
		String fileURL = formName;
		FileOutputStream objFileStream = null;
		try
		{
			String token =  IFormUtility.TO_SANITIZE_STRING(req.getHeader("Authorization"),true);
			if(HazelCastUtility.validateToken(token))
			{
			  // cabName is only used to tag error logs; it stays null if the token is invalid or
			  // no session is found.
			  JSONObject sessionInfo =ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			  if(sessionInfo!=null)
			  {
				HashMap sessionData =(HashMap)sessionInfo.get("sessionData");
				cabName =String.valueOf(sessionData.get("cabinetName")); 
			  }
			}
			String strCtxPath		= req.getContextPath();
			String strUrlPrefix 	= strCtxPath + "/temp/";
			
			String strTempPath	= req.getServletContext().getRealPath(File.separator);
			if (!strTempPath.endsWith(File.separator))
				strTempPath	= strTempPath + File.separator;
			strTempPath			= strTempPath + "temp" + File.separator;
			File flDir = new File(strTempPath);
			if (!flDir.exists())
				flDir.mkdirs();
			
			// Reuse an existing CSS file for this form if one is already in the temp folder
			File objCss = null;
			File[] files = flDir.listFiles();
			// listFiles returns null if the directory could not be read or created; the loop would
			// then throw, and the generic catch returns the bare form name instead of a URL.
			for (File objFile : files) 
			{
				// This is a substring match, so the first file whose name merely contains the form
				// name is reused and overwritten, for example "Loan_Main" also matches
				// "Loan_Main2.css".
				if(objFile.getName().contains(fileURL))
				{
					objCss = objFile;
					break;
				}
					
			}
			if (objCss == null)
			{
				objCss = new File(flDir + File.separator + fileURL + ".css");
			}
			// The file is opened without append, so each call overwrites any earlier CSS with the
			// current render.
			objFileStream		= new FileOutputStream(objCss.getCanonicalPath());
			objFileStream.write(cssString.getBytes());
			objFileStream.flush();
			// The random query parameter changes the URL on every call, so the browser fetches the
			// freshly written CSS rather than a cached copy under the same file name.
			fileURL = strUrlPrefix + objCss.getName()+"?randomid=" + UUID.randomUUID();
			fileURL = IFormUtility.TO_SANITIZE_STRING(fileURL,true);
			// The whole relative URL, slashes and query included, is URL-encoded, so callers
			// receive an encoded string, not a directly usable path.
			fileURL = URLEncoder.encode(fileURL, "UTF-8");
		}
		catch (IOException ex) 
		{
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", ex.getMessage(), ex);
		}
		catch (Exception ex) 
		{
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", ex.getMessage(), ex);
		}
		finally 
		{
			if (objFileStream != null) 
			{
				try
				{
					objFileStream.close();
				}
				catch (IOException ex) 
				{
					ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", ex.getMessage(), ex);
				}
			}
		}
		// On any exception this is still the plain form name, not a temp URL, because fileURL is
		// only reassigned after the write succeeds.
		return fileURL;
	}

	public String renderIBodyStyleCSS() 
	{
		String formStyleCSS = ".iBodyStyle{ \n";
		
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_bAddGradient())
		{					
			formStyleCSS += "background-image: linear-gradient( ";	
			
			// An empty angle defaults to 0deg, so the gradient runs bottom to top.
			if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientAngles().isEmpty()) 
				formStyleCSS += getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientAngles() + "deg";
			else
				formStyleCSS += " 0deg";
			
			// A null, empty or "transparent" colour produces the keyword transparent; otherwise
			// the value is written as a hex colour without its leading "#".
			if((getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1() != null && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1().equals("transparent")) && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1().isEmpty())
			{
				if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1().isEmpty())
					formStyleCSS += " , #" + getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1();
			}
			else{
				formStyleCSS += " , transparent ";
			}
			
			if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent1().isEmpty()) 
				formStyleCSS += "  " + getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent1() + "%";
			
			if((getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2() != null && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2().equals("transparent")) && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2().isEmpty())
			{					
				if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2().isEmpty())
					formStyleCSS += " , #" + getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2();
			}
			else{
				formStyleCSS += " , transparent ";
			}
			
			if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent2().isEmpty()) 
				formStyleCSS += "  " + getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent2() + "%";
			
			formStyleCSS += " )";
		}
		// Width type "1" or empty means a full-width form; the screen background, image or colour,
		// is only emitted for the other width types.
		if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType().isEmpty() && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType().equals("1"))
		{
		 if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgScreenRadio().equals("bgimage"))
		 {
			try{
					String bgImageName = getM_objGlobalFormStyle().getM_objFormStyle().getM_strSelectedBackgroundImg();				
					// The key is the upper-cased image name cut to at most 15 characters, for
					// example "bannerbackground.png" gives "BANNERBACKGROUN".
					String authCode = bgImageName.toUpperCase();
					if(authCode.length()>15){
						authCode=authCode.substring(0, 15);
					}
					String strApplicationPath	= IFormINIConfiguration.getNG_CONFIG_LOCATION();
					if(strApplicationPath!=null && !strApplicationPath.equalsIgnoreCase("null"))
					{
						strApplicationPath=strApplicationPath.trim();
						// A blank configured path stays empty, so the image path becomes relative
						// to the working directory.
						if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length()!=0)
							strApplicationPath = strApplicationPath + File.separator;
					}
					else	
					{
						strApplicationPath	= "";
					}
					String filePath = strApplicationPath +"IFormDirectory"+ File.separator +"Images"+ File.separator + bgImageName;	
					// The file path is sent encrypted and then URL-encoded, because Base-style
					// ciphertext can contain characters that break a query string.
					String imagePath =AESEncryption.encrypt(filePath,authCode);
					String bgImagePath = "../../GetImage?fileName="+bgImageName+"&imagePath="+URLEncoder.encode(imagePath, "UTF-8");
					formStyleCSS += renderBackGroundImage(bgImagePath);
							
					formStyleCSS += "background-position:center;";
					formStyleCSS += "background-repeat:no-repeat;";
					// Cover is used only when fitting to content height with no explicit width
					// mode; "original" adds no background-size at all.
					if(getM_objGlobalFormStyle().getM_objFormStyle().getM_bFitToContentHeight() && getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth().equals("")){
						formStyleCSS += "background-size:cover;";
					}
					else{
					
						if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth().equals("original")){
							if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth().equals("widthwise")){
								formStyleCSS += "background-size:100% auto;";
							}
							else if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth().equals("heightwise")){
								formStyleCSS +="background-size:auto 100%;";
							}
						}
					}
				}
				catch(Exception e){}
		 	}
			else
			{
				if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strScreenBackgroundColor().isEmpty())	
				formStyleCSS  += renderBackGroundColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strScreenBackgroundColor());	
			}	

		}
		formStyleCSS += "\n}\n\n";
		return (formStyleCSS);
	}
	
	public String renderBackGroundImage(String url)
	{
		String image = "";
		// With a gradient, the image is appended as a second layer after the open background-image
		// list built in renderIBodyStyleCSS, so that method must emit the gradient first.
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_bAddGradient()){
					image =" , url(\"" + url +"\");\n";
		}
		else{
			image =" background-image: url(\"" + url +"\");\n";
		}
		
		return image;
	}
	
	public String renderIFormStyleCSS() 
	{
		String formStyleCSS = ".iFormStyle{ \n";
		
		if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor().isEmpty())
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor());
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormAllignments() != null && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormAllignments().isEmpty()) 
		{
			formStyleCSS += "float: " + getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormAllignments() + ";\n";
		}
		// Mobile rendering always forces full width and ignores width type, max and min width.
		if (isMobile)
		{
			formStyleCSS += " width:100%;";
		}	
		else
		{
			if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType().isEmpty() && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType().equals("1"))
			{
				if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidth().isEmpty())
				{
					formStyleCSS += " width:"+ getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidth();	
					
					// Width type "2" means pixels; any other type other than "1" is read as a
					// percentage.
					if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType().equals("2"))
						formStyleCSS += "px;";
					else
						formStyleCSS += "%;";	
						
					if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMaxWidth().isEmpty())
						formStyleCSS += " max-width:"+ getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMaxWidth() +";";
					if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMinWidth().isEmpty())
						formStyleCSS += " min-width:"+ getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMinWidth() + ";";
				}
				else
				{
					formStyleCSS += " width:100%;";			
				}
			}
			else
			{		
				formStyleCSS += " width:100%;";			
			}
		}
		if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderColor().isEmpty())
			formStyleCSS += " border-color:#"+ getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderColor() + ";";
		if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderWidth().isEmpty())
		{	
			formStyleCSS += " border-width:"+ getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderWidth() + "px;";
			formStyleCSS += " border-style:solid;";
		}
		
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_bFitToContentHeight()) {
			formStyleCSS +=" height: auto !important; min-height: auto !important; position: relative; ";
			if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormVertical().equalsIgnoreCase("top")) {
				formStyleCSS +=" top: "+getM_objGlobalFormStyle().getM_objFormStyle().getM_strTopPercent()+"%; ";
				// The vertical offset is translated back by the same percentage so the form's own
				// height is accounted for; the default centres it with 50%.
				formStyleCSS +=" transform: translate(0,-"+getM_objGlobalFormStyle().getM_objFormStyle().getM_strTopPercent()+"%); ";
			} else {
				formStyleCSS +=" top: 50%;transform: translate(0,-50%); ";
			}
			if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormHorizontal()) {
				formStyleCSS +=" margin: 0px !important; right:0%; left: "+getM_objGlobalFormStyle().getM_objFormStyle().getM_strLeftPercent() +"%; ";
			}
		}
		formStyleCSS += "\n}\n\n";
		// The fragment container and footer reuse the form background so fragments match the form
		// body.
		formStyleCSS +=".fragmentContainerParent { \n";
		if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor().isEmpty())
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor());
		formStyleCSS += "\n}\n";
		
		formStyleCSS +=".fragmentFooter { \n";
		if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor().isEmpty())
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor());
		formStyleCSS += "\n}\n";
		
		return formStyleCSS;
	}

}
