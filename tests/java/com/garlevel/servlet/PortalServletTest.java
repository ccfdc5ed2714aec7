/*
 * Drives the portal's servlets over HTTP through the inherited rest client and checks what they
 * answer: cabinet password change, portal login with RSA-encrypted passwords, cache cleaning, zone
 * image upload and image serving, PDF download in TIFF mode, and document upload and download on
 * an opened form. Several tests share server-side state, namely supervisor's cabinet password and
 * the loginportal appconf.ini, so portalConfiguration runs before any login or change-password
 * post. For the same reason, the password test puts the old password back in a finally block.
 * Helpers build urlencoded posts with an optional cookie, encrypt passwords with the login page's
 * public key, and open a one-control form to get a session cookie.
 */
package com.garlevel.servlet;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.servlet.ServletContext;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garlevel.iforms.util.AESEncryption;
import com.garlevel.support.ProgramTest;

/** The portal servlets: login, change password, cache cleaning, images and documents. */
class PortalServletTest extends ProgramTest {

	/**
	 * Injected so tests can resolve the web root's real path, under whose temp folder the zone
	 * upload servlet leaves its converted images.
	 */
	@Autowired
	ServletContext servletContext;

	/** The portal's application; the viewer writes its appconf.ini when it first reads it. */
	private static final String APP = "loginportal";

	/**
	 * Asks the viewer for APP's appconf configuration and then checks that the file exists on
	 * disk, so every portal page and servlet called afterwards finds it; both checks fail the
	 * calling test at once.
	 */
	private void portalConfiguration() {
		ResponseEntity<Map> ini = rest.postForEntity("/viewform/getINIConfig", Map.of("applicationName", APP, "configFileName", "appconf"), Map.class);
		assertThat(ini.getStatusCodeValue()).isEqualTo(200);
		assertThat(new File("config/omniflowconfiguration/iformconfig/" + APP + "/appconf.ini")).isFile();
	}

	/**
	 * A null cookie sends no Cookie header, which the no-session login test relies on; each map
	 * entry becomes one form value, and the answer comes back as text with whatever status the
	 * server chose.
	 */
	private ResponseEntity<String> postForm(String path, String cookie, Map<String, String> fields) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		if (cookie != null) {
			headers.add(HttpHeaders.COOKIE, cookie);
		}
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		fields.forEach(form::add);
		return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(form, headers), String.class);
	}

	@Test
	void changePasswordChangesTheCabinetPasswordAndRejectsAMismatch() throws Exception {
		// The first 8 characters of a random UUID make each run's new password distinct, so a
		// password left over from an earlier run cannot pass the checks by chance.
		String newPassword = "pw-" + UUID.randomUUID().toString().substring(0, 8);
		portalConfiguration();
		// With encryption N the passwords travel as plain text; the expired-password test below
		// sends Y with values built by pagePassword instead.
		Map<String, String> change = Map.of("applicationName", APP, "opr", "save", "Type", "UCP", "CabinetName", "ifcab", "UserName", "supervisor",
				"encryption", "N", "oldpassword", "supervisor351", "password", newPassword, "confirmPassword", newPassword);
		// Assertions sit inside try so the finally block puts supervisor351 back even when one
		// fails, because cabinetLogin here and the session tests of the viewer package sign in
		// with that password.
		try {
			ResponseEntity<String> changed = postForm("/changepassword", null, change);
			assertThat(changed.getStatusCodeValue()).isEqualTo(200);
			// A session id other than "0" shows the app server accepted the new password, and "0"
			// for the old one shows it was replaced rather than added.
			assertThat(cabinetLogin(newPassword)).isNotEqualTo("0");
			assertThat(cabinetLogin("supervisor351")).isEqualTo("0");
		} finally {
			postForm("/changepassword", null, Map.of("applicationName", APP, "opr", "save", "Type", "UCP", "CabinetName", "ifcab", "UserName", "supervisor",
					"encryption", "N", "oldpassword", newPassword, "password", "supervisor351", "confirmPassword", "supervisor351"));
		}
		// Checked after the finally block so a failed restore is reported by this test instead of
		// breaking later ones.
		assertThat(cabinetLogin("supervisor351")).isNotEqualTo("0");

		// Mismatched password and confirmPassword must be refused before anything changes: the
		// answer page shows errorMessage and no successMessage, and the old password still logs
		// in.
		ResponseEntity<String> mismatch = postForm("/changepassword", null, Map.of("applicationName", APP, "opr", "save", "Type", "UCP", "CabinetName", "ifcab",
				"UserName", "supervisor", "encryption", "N", "oldpassword", "supervisor351", "password", "a1", "confirmPassword", "a2"));
		assertThat(mismatch.getBody()).contains("id=\"errorMessage\"").doesNotContain("successMessage");
		assertThat(cabinetLogin("supervisor351")).isNotEqualTo("0");
	}

	/** The cabinet session id the app server gives supervisor, "0" when the login fails. */
	private String cabinetLogin(String password) {
		return rest.postForEntity("/connection/", Map.of("cabinetName", "ifcab", "userName", "supervisor", "authCode", password,
				"ip", "127.0.0.1", "port", 8090), String.class).getBody();
	}

	@Test
	void cleanCacheAnswers() {
		// Only checks that /CleanCache answers 200 with its confirmation text; no cache contents
		// are inspected.
		ResponseEntity<String> answer = rest.getForEntity("/CleanCache", String.class);
		assertThat(answer.getStatusCodeValue()).isEqualTo(200);
		assertThat(answer.getBody()).contains("Cache Cleaned");
	}

	@Test
	void getImageServesTheImageUploadZoneImageWrote() throws Exception {
		// A 7x5 BMP goes up; the answer must hold result success, the width 7 and a url whose last
		// segment ends in _1.png.
		File bmp = File.createTempFile("zone", ".bmp");
		BufferedImage image = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(image, "bmp", bmp);
		MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
		parts.add("file", new FileSystemResource(bmp));
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		// The part is a FileSystemResource, so the request carries the temp file's own name and
		// the servlet sees a real file upload.
		ResponseEntity<Map> uploaded = rest.postForEntity("/UploadZoneImage", new HttpEntity<>(parts, headers), Map.class);
		assertThat(uploaded.getBody().get("result")).isEqualTo("success");
		assertThat(uploaded.getBody().get("width")).isEqualTo(7);
		String url = String.valueOf(uploaded.getBody().get("url"));
		// The name after the last slash of the url is the converted PNG's name, used both to find
		// it in the web root's temp folder and as fileName for GetImage.
		String pngName = url.substring(url.lastIndexOf('/') + 1);
		assertThat(pngName).endsWith("_1.png");

		// the URL a control writes for an image of the images folder: fileName plus the path encrypted under the server's key
		File images = new File("config/omniflowconfiguration/IFormDirectory/Images");
		// mkdirs creates the images folder in a fresh working directory and simply returns false
		// when it already exists.
		images.mkdirs();
		File png = new File(images, pngName);
		// Copies the converted PNG from the web root's temp folder into the images folder, the
		// folder GetImage serves this image from.
		java.nio.file.Files.copy(new File(servletContext.getRealPath("/"), "temp" + File.separator + pngName).toPath(), png.toPath());
		String path = png.getAbsolutePath();
		// The absolute path is AES-encrypted under IMAGE_PATH_KEY and URL-encoded so the encrypted
		// text reaches the servlet unchanged through the query string.
		String imagePath = URLEncoder.encode(AESEncryption.encrypt(path, AESEncryption.IMAGE_PATH_KEY), "UTF-8");
		// The URI is built with URI.create so the already encoded imagePath is not encoded a
		// second time, as a template string passed to exchange would be.
		ResponseEntity<byte[]> served = rest.exchange(java.net.URI.create(rest.getRootUri() + "/GetImage?fileName=" + pngName + "&imagePath=" + imagePath),
				HttpMethod.GET, null, byte[].class);
		// The image/png type plus the decoded 7x5 size show the served bytes are the uploaded
		// image converted, not some other file.
		assertThat(served.getHeaders().getContentType().toString()).isEqualTo("image/png");
		BufferedImage read = ImageIO.read(new java.io.ByteArrayInputStream(served.getBody()));
		assertThat(read.getWidth()).isEqualTo(7);
		assertThat(read.getHeight()).isEqualTo(5);
		bmp.delete();
		png.delete();
	}

	@Test
	void getImageServesNoFileOutsideTheImageFolders() throws Exception {
		// a configuration file, not one of the images the controls write, its path encrypted under its own name and under the server's key
		String name = "iformsconf.ini";
		// The absolute path of iformsconf.ini under iformconfig, a folder no image control writes
		// to.
		String path = new File("config/omniflowconfiguration/iformconfig/" + name).getAbsolutePath();
		// Even under IMAGE_PATH_KEY, the key that serves the copied PNG in the previous test, this
		// path must yield no body, so the servlet must check where the file lies and not only
		// whether the path decrypts.
		for (String key : List.of(name.toUpperCase(), AESEncryption.IMAGE_PATH_KEY)) {
			String imagePath = URLEncoder.encode(AESEncryption.encrypt(path, key), "UTF-8");
			ResponseEntity<byte[]> served = rest.exchange(java.net.URI.create(rest.getRootUri() + "/GetImage?fileName=" + name + "&imagePath=" + imagePath),
					HttpMethod.GET, null, byte[].class);
			// Labelled with the key so a failure names the one that got a body.
			assertThat(served.getBody()).as(key).isNullOrEmpty();
		}
	}

	@Test
	void zoneImagesOfPngAndJpegGiveTheirSize() throws Exception {
		// The same 7x5 upload is made as PNG and as JPEG; err empty plus width 7 and height 5 show
		// both formats are read and measured.
		for (String format : List.of("png", "jpeg")) {
			File file = File.createTempFile("zone", "." + format);
			ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), format, file);
			MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
			parts.add("file", new FileSystemResource(file));
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.MULTIPART_FORM_DATA);
			Map<String, Object> uploaded = rest.postForEntity("/UploadZoneImage", new HttpEntity<>(parts, headers), Map.class).getBody();
			assertThat(uploaded).as(format).containsEntry("err", "").containsEntry("width", 7).containsEntry("height", 5);
			file.delete();
		}
	}

	@Test
	void downloadPdfInTiffModeAnswersThePageAsTiff() throws Exception {
		// The page is a 7x5 PNG sent as a data URL in pdfCont, the same shape of image a browser
		// canvas export produces.
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		// tiffFlag true selects TIFF output; formWidth and formHeight match the image, so the TIFF
		// read back must keep 7x5; setAll puts one value under each field.
		form.setAll(Map.of("FormName", "tiff", "formWidth", "7", "formHeight", "5", "tiffFlag", "true",
				"pdfCont", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray())));
		ResponseEntity<byte[]> answer = rest.exchange("/DownloadPDF", HttpMethod.POST, new HttpEntity<>(form, headers), byte[].class);
		// Reading the body with ImageIO needs its TIFF reader, which the JDK has included since
		// Java 9.
		assertThat(answer.getHeaders().getContentType().toString()).isEqualTo("image/tiff");
		BufferedImage tiff = ImageIO.read(new java.io.ByteArrayInputStream(answer.getBody()));
		assertThat(tiff.getWidth()).isEqualTo(7);
		assertThat(tiff.getHeight()).isEqualTo(5);
	}

	@Test
	void downloadPdfWritesNoFileToALocationOutsideTheWorkingFolder() throws Exception {
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		// A random name means a file found afterwards can only have come from this request.
		String name = "outside" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
		File outside = new File(System.getProperty("java.io.tmpdir"), name + ".tiff");
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		// location names the system temp folder, outside the working folder, together with
		// FormName; the check below looks for exactly that name plus .tiff there.
		form.setAll(Map.of("FormName", name, "formWidth", "7", "formHeight", "5", "tiffFlag", "true",
				"location", System.getProperty("java.io.tmpdir") + File.separator,
				"pdfCont", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray())));
		try {
			// The answer itself is not checked: only whether the file appears matters here.
			rest.exchange("/DownloadPDF", HttpMethod.POST, new HttpEntity<>(form, headers), byte[].class);
			assertThat(outside).doesNotExist();
		} finally {
			// Deleted in finally in case the server did write it, so later runs start from a clean
			// temp folder.
			outside.delete();
		}
	}

	@Test
	void aZoneUploadThatIsNoImageIsNotLeftInTheServedTempFolder() throws Exception {
		// A .txt name with a random part so the disk and URL checks below cannot see a file left
		// from another run.
		String name = "zone" + UUID.randomUUID().toString().replace("-", "").substring(0, 8) + ".txt";
		MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
		// ByteArrayResource has no file name of its own; overriding getFilename makes the part go
		// out as a file with that name.
		parts.add("file", new ByteArrayResource("plain text".getBytes("UTF-8")) {
			@Override
			public String getFilename() {
				return name;
			}
		});
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		// Plain text is no image, so the answer must carry err "Unsupported image" rather than a
		// size.
		Map<String, Object> uploaded = rest.postForEntity("/UploadZoneImage", new HttpEntity<>(parts, headers), Map.class).getBody();
		assertThat(uploaded.get("err")).isEqualTo("Unsupported image");
		// The refused upload must be gone from the web root's temp folder on disk and therefore
		// unreachable at /temp/, which answers 404.
		assertThat(new File(servletContext.getRealPath("/"), "temp" + File.separator + name)).doesNotExist();
		assertThat(rest.getForEntity("/temp/" + name, String.class).getStatusCodeValue()).isEqualTo(404);
	}

	@Test
	void concurrentZoneUploadsEachAnswerTheirOwnResult() throws Exception {
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		// Eight threads and eighty uploads make requests overlap, so each answer must still match
		// its own request: even i succeed, odd i, whose names hold @, fail.
		java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newFixedThreadPool(8);
		List<java.util.concurrent.Future<String>> answers = new java.util.ArrayList<>();
		for (int i = 0; i < 80; i++) {
			// a name with "@" is refused, the others are images
			String name = "zone" + UUID.randomUUID().toString().substring(0, 8) + (i % 2 == 0 ? "" : "@") + ".png";
			MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
			// Each task captures its own parts and headers; the PNG bytes are the same for every
			// upload, so only the name decides the outcome.
			parts.add("file", new ByteArrayResource(png.toByteArray()) {
				@Override
				public String getFilename() {
					return name;
				}
			});
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.MULTIPART_FORM_DATA);
			// Answers are read as text and parsed afterwards, so all eighty requests are in flight
			// before the first result is checked.
			answers.add(pool.submit(() -> rest.postForEntity("/UploadZoneImage", new HttpEntity<>(parts, headers), String.class).getBody()));
		}
		for (int i = 0; i < answers.size(); i++) {
			// Futures are read in submission order, so index i matches the name built for i and
			// get waits for that upload; for example i = 3 is odd, its name holds @, so result
			// error and errorFlag true are expected.
			Map<String, Object> answer = new ObjectMapper().readValue(answers.get(i).get(), Map.class);
			assertThat(answer).as(String.valueOf(i)).containsEntry("result", i % 2 == 0 ? "success" : "error").containsEntry("errorFlag", i % 2 != 0);
		}
		// Every future has been read by now, so shutdown only lets the idle threads end.
		pool.shutdown();
	}

	@Test
	void aZoneUploadWhoseBodyIsNoMultipartIsLoggedWithItsOwnError() throws Exception {
		HttpHeaders headers = new HttpHeaders();
		// Set as a raw header so no boundary parameter is added; with a plain-text body, multipart
		// parsing cannot find any part.
		headers.set(HttpHeaders.CONTENT_TYPE, "multipart/form-data");
		ResponseEntity<String> answer = rest.postForEntity("/UploadZoneImage", new HttpEntity<>("plain text", headers), String.class);
		// The servlet still answers 200; the failure shows only in the viewer's error log, which
		// must contain the boundary error text.
		assertThat(answer.getStatusCodeValue()).isEqualTo(200);
		File log = new File("config/logs/TransactionFree/IFormViewer/NGerrorLogger.log");
		// The whole log file is read, so a matching line written by any earlier run also satisfies
		// this check.
		assertThat(new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8")).contains("no multipart boundary was found");
	}

	/** The older designer's upload servlets are not joined: their paths are not served. */
	@Test
	void theOlderDesignersUploadServletsAreNotRegistered() {
		// Each path must answer 404, meaning no servlet is mapped there; a null body is enough
		// because no handler should be reached.
		for (String path : List.of("/iforms/UploadControl", "/iforms/UploadFile", "/iforms/UploadTheme"))
			assertThat(rest.postForEntity(path, null, String.class).getStatusCodeValue()).as(path).isEqualTo(404);
	}

	/** The password as the login page's script posts it: RSA under the page's public key, Base64, URL-encoded. */
	private static String pagePassword(String page, String password) throws Exception {
		// The key is taken from the page's script text: everything between the quotes after var
		// publicKey =, Base64 of an X.509 public key.
		Matcher key = Pattern.compile("var publicKey = '([^']+)'").matcher(page);
		assertThat(key.find()).isTrue();
		// PKCS1 padding is random, so two encryptions of the same password differ; the servlets
		// must decrypt the value rather than compare ciphertexts.
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key.group(1)))));
		// postForm encodes form values again, so after the servlet's own form decoding the
		// password field still holds URL-encoded Base64.
		return URLEncoder.encode(Base64.getEncoder().encodeToString(rsa.doFinal(password.getBytes("UTF-8"))), "UTF-8");
	}

	@Test
	void portalLoginGoesToThePortalWithTheRightPasswordAndBackToTheFormWithAWrongOne() throws Exception {
		portalConfiguration();
		// Loading the login page sets up the session that logincontroller posts run under, and
		// gives the public key for pagePassword.
		ResponseEntity<String> page = rest.getForEntity("/components/viewer/portal/loginapp.jsp?applicationName=" + APP, String.class);
		assertThat(page.getBody()).contains("Login - ifcab").contains("action=\"/logincontroller\"");
		// Only name=value of Set-Cookie is kept: splitting at ; drops attributes such as Path that
		// a Cookie header must not carry.
		String cookie = page.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];

		// agent signs in nowhere else, so this first login finds no session of theirs open
		ResponseEntity<String> good = postForm("/logincontroller", cookie, Map.of("applicationName", APP, "username", "agent",
				"password", pagePassword(page.getBody(), "agent351")));
		// Success is an answer carrying the initializePortal.jsp URL with IsTokenizedAuth=Y, an
		// AuthToken and ExtendUserIndex=5.
		assertThat(good.getBody()).contains("/components/viewer/portal/initializePortal.jsp?IsTokenizedAuth=Y&AuthToken=")
				.contains("&ExtendUserIndex=5");

		// The same session now posts a wrong password; the answer is the form with its error and
		// the count of attempts left, and no portal URL.
		ResponseEntity<String> wrong = postForm("/logincontroller", cookie, Map.of("applicationName", APP, "username", "agent",
				"password", pagePassword(page.getBody(), "not-the-password")));
		assertThat(wrong.getBody()).contains("id=\"errorMessage\"").contains("Invalid user name or password. 3 login attempts left")
				.doesNotContain("initializePortal.jsp");

		// a second login while the first session is open is asked to confirm; the page's forced re-post signs in
		ResponseEntity<String> again = rest.getForEntity("/components/viewer/portal/loginapp.jsp?applicationName=" + APP, String.class);
		// Loading the page again gives a fresh cookie, so this is a second session for agent while
		// the first one is still open.
		String other = again.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
		ResponseEntity<String> asked = postForm("/logincontroller", other, Map.of("applicationName", APP, "username", "agent",
				"password", pagePassword(again.getBody(), "agent351")));
		// Instead of signing in, the answer asks for confirmation and includes a hidden FL=Y field
		// for the forced re-post.
		assertThat(asked.getBody()).contains("The user is already logged in").contains("name=\"FL\" value=\"Y\"").doesNotContain("initializePortal.jsp");
		// The re-post sends only applicationName and FL=Y on the same session, with no
		// credentials, and must reach the portal URL like the first login.
		assertThat(postForm("/logincontroller", other, Map.of("applicationName", APP, "FL", "Y")).getBody())
				.contains("/components/viewer/portal/initializePortal.jsp?IsTokenizedAuth=Y&AuthToken=").contains("&ExtendUserIndex=5");
	}

	@Test
	void portalLoginPostedWithoutASessionIsAnsweredWithTheLoginPage() throws Exception {
		portalConfiguration();
		// The page is fetched only for its public key; its cookie is not sent with the post below.
		ResponseEntity<String> page = rest.getForEntity("/components/viewer/portal/loginapp.jsp?applicationName=" + APP, String.class);
		// the form is posted after its session timed out: no session cookie goes with it
		ResponseEntity<String> noSession = postForm("/logincontroller", null, Map.of("applicationName", APP, "username", "nosuchuser",
				"password", pagePassword(page.getBody(), "not-the-password")));
		// The servlet must answer 200 with the login page's error, not a server error or a portal
		// URL.
		assertThat(noSession.getStatusCodeValue()).isEqualTo(200);
		assertThat(noSession.getBody()).contains("id=\"errorMessage\"").doesNotContain("initializePortal.jsp");
	}

	@Test
	void portalLoginSendsAUserWhosePasswordExpiredToChangeIt() throws Exception {
		portalConfiguration();
		ResponseEntity<String> page = rest.getForEntity("/components/viewer/portal/loginapp.jsp?applicationName=" + APP, String.class);
		String cookie = page.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
		// clerk's password has expired, so instead of the portal the login must lead to
		// changepassword.jsp with Type=PWDE, clerk's UserIndex 4 and a 36-character token of hex
		// digits and dashes.
		ResponseEntity<String> expired = postForm("/logincontroller", cookie, Map.of("applicationName", APP, "username", "clerk",
				"password", pagePassword(page.getBody(), "clerk351")));
		assertThat(expired.getBody()).contains("/components/viewer/portal/changepassword.jsp?Type=PWDE&CabinetName=ifcab")
				.contains("&UserName=clerk&UserIndex=4").containsPattern("&IsTokenizedAuth=Y&AuthToken=[0-9a-f-]{36}").doesNotContain("initializePortal.jsp")
				.doesNotContain("entryID");
		// the change password page knows the current password from the session: it is refused as the new one (a wrong old password, so nothing changes)
		String same = pagePassword(page.getBody(), "clerk351");
		// With encryption Y every password field is decrypted; the new and confirm fields carry
		// clerk351, the password this session logged in with, and oldpassword is wrong, so no
		// change can happen.
		ResponseEntity<String> refused = postForm("/changepassword", cookie, Map.of("applicationName", APP, "opr", "save", "Type", "PWDE", "CabinetName",
				"ifcab", "UserName", "clerk", "encryption", "Y", "oldpassword", pagePassword(page.getBody(), "other1"), "password", same,
				"confirmPassword", same));
		// The refusal names the sameness, so that check is made on the session's password before
		// anything reaches the cabinet.
		assertThat(refused.getBody()).contains("The new password is the same as the current password");
	}

	/** Keys the portal front end opens an application form under; the servlets are called with the same. */
	private static final String KEYS = "?pid=Emp001&wid=1&fid=Form_Emp001_1";

	/** Opens a one-control form of a new application through /viewform; gives the session cookie. */
	private String openForm() {
		// A random application name keeps each call's application new, so creating it cannot clash
		// with an earlier run.
		String name = "DocPortal" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
		// A header and a root holding textbox1 with a label: the least the viewer needs to open
		// the form.
		String form = "{\"formName\":\"" + name + "\",\"elem_type\":\"form\",\"ElementCount\":{\"textbox\":5},\"children\":[{\"elem_type\":\"header\",\"id\":\"FormHeader\",\"children\":[]},{\"elem_type\":\"root\",\"id\":\"RootControl\",\"children\":"
				+ "[{\"elem_type\":\"textbox\",\"id\":\"textbox1\",\"elementIndex\":1,\"style\":{\"Label\":\"Name\"}}]}]}";
		Map<String, Object> app = new HashMap<>(Map.of("applicationName", name, "description", "documents", "status", "draft", "islogin", "Y",
				"createdBy", "designer", "lastModifiedBy", "designer"));
		// The application is created under the designer's token; its id and name tie the viewform
		// request to it.
		Object appId = call(HttpMethod.POST, "/applications/", designerToken(), app, Map.class).getBody().get("applicationId");
		// gdtoken and witoken follow the pid_wid pattern of KEYS (Emp001 and 1), and isNewSession
		// true opens a fresh viewer session.
		Map<String, Object> dto = new HashMap<>(Map.of("gdtoken", "Emp001_1_GeneralData", "witoken", "Emp001_1_wdModel", "pid", "Emp001", "wid", "1",
				"fid", "Emp001_1", "isApp", true, "DeviceType", "W", "isNewSession", true, "tid", ""));
		// Map.of takes at most ten pairs, so the remaining fields go in through putAll on the
		// mutable HashMap.
		dto.putAll(Map.of("formJson", form, "isPreview", false, "applicationName", name, "applicationId", String.valueOf(appId), "isLogin", "Y"));
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		ResponseEntity<Map> opened = rest.exchange("/viewform/" + KEYS, HttpMethod.POST, new HttpEntity<>(dto, headers), Map.class);
		assertThat(opened.getStatusCodeValue()).isEqualTo(200);
		// The session cookie is what later upload and download requests must send so the servlets
		// find the form opened here.
		return opened.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
	}

	@Test
	void aDocumentUploadedOnAnOpenedFormComesBackThroughDocDownload() throws Exception {
		String cookie = openForm();
		byte[] content = ("document " + UUID.randomUUID()).getBytes("UTF-8");
		MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
		parts.add("fileName", "note.txt");
		parts.add("file", new ByteArrayResource(content) {
			@Override
			public String getFilename() {
				return "note.txt";
			}
		});
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		headers.add(HttpHeaders.COOKIE, cookie);
		// The query repeats KEYS and adds docType; the fileName field names the file part to store
		// and matches the part's own name.
		ResponseEntity<Map> uploaded = rest.postForEntity("/DocumentUpload" + KEYS + "&docType=Note", new HttpEntity<>(parts, headers), Map.class);
		// responseData is a JSON string inside the JSON answer, so it is parsed a second time into
		// the list of per-file results.
		List<Map<String, Object>> files = new ObjectMapper().readValue(String.valueOf(uploaded.getBody().get("responseData")), List.class);
		assertThat(files).hasSize(1);
		assertThat(files.get(0)).containsEntry("fileName", "note.txt").containsEntry("errorFlag", false);
		// DocId arrives as a JSON number and is read as Integer; a positive id means the app
		// server stored the document.
		int docId = (Integer) files.get(0).get("DocId");
		assertThat(docId).isPositive();

		HttpHeaders download = new HttpHeaders();
		download.add(HttpHeaders.COOKIE, cookie);
		// docDownload needs the same keys and cookie as the upload, plus DocId and the DocName
		// that goes into Content-Disposition.
		ResponseEntity<byte[]> back = rest.exchange("/docDownload" + KEYS + "&DocId=" + docId + "&DocName=note.txt", HttpMethod.GET,
				new HttpEntity<>(download), byte[].class);
		assertThat(back.getHeaders().getFirst("Content-Disposition")).contains("note.txt");
		// Byte equality shows the round trip kept the content; the random UUID in it makes a stale
		// document unable to match.
		assertThat(back.getBody()).isEqualTo(content);
	}
}
