package com.garlevel.configuration;

import com.garlevel.iforms.servlet.DocumentUpload;
import com.garlevel.iforms.servlet.DownloadPDF;
import com.garlevel.iforms.servlet.GetImage;
import com.garlevel.iforms.servlet.UploadZoneImage;
import com.garlevel.iforms.servlet.docDownload;
import com.garlevel.iforms.session.IFormSessionToken;
import com.garlevel.iforms.servlet.filter.CheckInvalidRequest;
import com.garlevel.iforms.servlet.filter.HttpSessionWrapperFilter;
import com.garlevel.iforms.servlet.filter.IFormClickJackFilter;
import com.garlevel.iforms.servlet.filter.InputUserSecurity;
import com.garlevel.iforms.servlet.filter.SessionCheckFilter;
import com.garlevel.iforms.servlet.filter.SessionTimeCheckFilter;
import com.garlevel.iforms.servlet.filter.UUIDFilter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletContextInitializer;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Registers the servlets without @WebServlet and the filters of iforms.servlet.filter, in place of
 * the web.xml the program lacks. Each servlet is mapped at the path the program's own HTML links
 * it by; "/iforms/..." links were written for the old "/iforms" context and are mapped as they
 * stand, since this application runs at the root context. The filters for the pages the program
 * doesn't have (JSP, JSF) sit on those pages' paths only, so they never touch the REST API.
 */
@Configuration
public class ServletConfiguration {

	// ECustomControl, ETableControl: "/iforms/GetImage?fileName=..."; ETextControl, EComboControl,
	// ETextAreaControl: contextpath + "/GetImage?fileName=..."; FormDef, EImageControl,
	// ERootControl: "../../GetImage?fileName=...".
	@Bean
	public ServletRegistrationBean<GetImage> getImageServlet() {
		// The servlet is built here, not by the container, so one GetImage instance serves both
		// paths.
		ServletRegistrationBean<GetImage> bean = new ServletRegistrationBean<>(new GetImage(), "/GetImage", "/iforms/GetImage");
		bean.setName("GetImage");
		return bean;
	}

	// UploadZoneImage cuts its own request URL at "/UploadZoneImage" to build the image URL prefix.
	@Bean
	public ServletRegistrationBean<UploadZoneImage> uploadZoneImageServlet() {
		ServletRegistrationBean<UploadZoneImage> bean = new ServletRegistrationBean<>(new UploadZoneImage(), "/UploadZoneImage");
		bean.setName("UploadZoneImage");
		return bean;
	}

	// DocumentUpload, docDownload, DownloadPDF and IFormSessionToken: no link names a path for
	// them, so each sits at its class name, as a web.xml would map it.
	@Bean
	public ServletRegistrationBean<DocumentUpload> documentUploadServlet() {
		ServletRegistrationBean<DocumentUpload> bean = new ServletRegistrationBean<>(new DocumentUpload(), "/DocumentUpload");
		bean.setName("DocumentUpload");
		return bean;
	}

	@Bean
	public ServletRegistrationBean<docDownload> docDownloadServlet() {
		ServletRegistrationBean<docDownload> bean = new ServletRegistrationBean<>(new docDownload(), "/docDownload");
		bean.setName("docDownload");
		return bean;
	}

	@Bean
	public ServletRegistrationBean<DownloadPDF> downloadPDFServlet() {
		ServletRegistrationBean<DownloadPDF> bean = new ServletRegistrationBean<>(new DownloadPDF(), "/DownloadPDF");
		bean.setName("DownloadPDF");
		return bean;
	}

	@Bean
	public ServletRegistrationBean<IFormSessionToken> iFormSessionTokenServlet() {
		ServletRegistrationBean<IFormSessionToken> bean = new ServletRegistrationBean<>(new IFormSessionToken(), "/IFormSessionToken");
		bean.setName("IFormSessionToken");
		return bean;
	}

	// The context parameters the filters read: EnableHttpSessionWrapper (Y wraps the request),
	// DisableInjection ("true" turns InputUserSecurity's check on; off, as no BurpInjection list is
	// given) and javax.faces.PROJECT_STAGE (UUIDFilter).
	@Bean
	public ServletContextInitializer filterContextParameters() {
		return servletContext -> {
			servletContext.setInitParameter("EnableHttpSessionWrapper", "N");
			servletContext.setInitParameter("DisableInjection", "false");
			servletContext.setInitParameter("javax.faces.PROJECT_STAGE", "Production");
		};
	}

	// Security headers and the Host/Referer check against AllowedHostNames/AllowedReferers of
	// iformsconf.ini, for every request.
	@Bean
	public FilterRegistrationBean<IFormClickJackFilter> clickJackFilter() {
		FilterRegistrationBean<IFormClickJackFilter> bean = new FilterRegistrationBean<>(new IFormClickJackFilter());
		bean.setName("IFormClickJackFilter");
		bean.addUrlPatterns("/*");
		bean.addInitParameter("XFrameOption", "SAMEORIGIN");
		bean.addInitParameter("ReferrerPolicy", "no-referrer-when-downgrade");
		// Lower order runs first, so the header and Host/Referer check comes before every session
		// and injection filter.
		bean.setOrder(1);
		return bean;
	}

	@Bean
	public FilterRegistrationBean<HttpSessionWrapperFilter> httpSessionWrapperFilter() {
		FilterRegistrationBean<HttpSessionWrapperFilter> bean = new FilterRegistrationBean<>(new HttpSessionWrapperFilter());
		bean.setName("HttpSessionWrapperFilter");
		bean.addUrlPatterns("/*");
		bean.setOrder(2);
		return bean;
	}

	@Bean
	public FilterRegistrationBean<InputUserSecurity> inputUserSecurityFilter() {
		FilterRegistrationBean<InputUserSecurity> bean = new FilterRegistrationBean<>(new InputUserSecurity());
		bean.setName("InputUserSecurity");
		bean.addUrlPatterns("/*");
		bean.setOrder(3);
		return bean;
	}

	// The JSF/JSP component pages ("loginlogout", javax.faces.resource); here the portal pages
	// under /components/viewer/portal/.
	@Bean
	public FilterRegistrationBean<SessionCheckFilter> sessionCheckFilter() {
		FilterRegistrationBean<SessionCheckFilter> bean = new FilterRegistrationBean<>(new SessionCheckFilter());
		bean.setName("SessionCheckFilter");
		bean.addUrlPatterns("/components/*");
		bean.addInitParameter("EnableStripXSSChecks", "Y");
		bean.setOrder(4);
		return bean;
	}

	// The viewer's pages (viewform.*).
	@Bean
	public FilterRegistrationBean<SessionTimeCheckFilter> sessionTimeCheckFilter() {
		FilterRegistrationBean<SessionTimeCheckFilter> bean = new FilterRegistrationBean<>(new SessionTimeCheckFilter());
		bean.setName("SessionTimeCheckFilter");
		bean.addUrlPatterns("/components/viewer/*");
		bean.addInitParameter("EnableStripXSSChecks", "Y");
		bean.setOrder(5);
		return bean;
	}

	// viewform.jsp and appTask.jsp.
	@Bean
	public FilterRegistrationBean<CheckInvalidRequest> checkInvalidRequestFilter() {
		FilterRegistrationBean<CheckInvalidRequest> bean = new FilterRegistrationBean<>(new CheckInvalidRequest());
		bean.setName("CheckInvalidRequest");
		// An extension pattern matches at any depth. JSP pages under /components/ therefore meet
		// this filter after SessionCheckFilter and, in the viewer, after SessionTimeCheckFilter.
		bean.addUrlPatterns("*.jsp");
		bean.setOrder(6);
		return bean;
	}

	// The JSF designer's pages (designerform:iFormUUID, table:iFormUUID ...).
	@Bean
	public FilterRegistrationBean<UUIDFilter> uuidFilter() {
		FilterRegistrationBean<UUIDFilter> bean = new FilterRegistrationBean<>(new UUIDFilter());
		bean.setName("UUIDFilter");
		bean.addUrlPatterns("/components/designer/*");
		bean.setOrder(7);
		return bean;
	}
}
