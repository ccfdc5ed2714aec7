// Stand-in for the vendor's document-server client CPISDocumentTxn, written from DocumentUpload, docDownload,
// IFormHandler, ProcessAppMapping and ApplicationViewServiceImpl, which pass the server's address and port:
// AddDocument_MT sends the file's bytes as the body of POST http://host:port/isdoc/add and reads the new
// document index from the answer text; GetDocInFile_MT writes the answer of
// GET http://host:port/isdoc/get/{index} into the given stream. The first argument (null from every caller),
// the cabinet, site, volume and the other descriptive arguments are not needed by that server.
package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import Jdts.DataObject.JPDBString;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;

public class CPISDocumentTxn {

	private static final HttpClient HTTP_CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30)).build();

	public static void AddDocument_MT(Object objConnection, String strServerIP, short sServerPort, String strCabinetName,
			short sVolumeId, String strFilePath, JPDBRecoverDocData objDocData, String strComment, String strAppServerType,
			JPISIsIndex objIsIndex) throws JPISException {
		HttpResponse<String> response;
		try {
			HttpRequest request = HttpRequest.newBuilder(uri(strServerIP, sServerPort, "/isdoc/add"))
					.header("Content-Type", "application/octet-stream")
					.POST(HttpRequest.BodyPublishers.ofFile(Paths.get(strFilePath)))
					.build();
			response = HTTP_CLIENT.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		} catch (IOException | IllegalArgumentException e) {
			throw new JPISException(-1, "Adding document to " + strServerIP + ":" + sServerPort + " failed: " + e.getMessage(), e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new JPISException(-1, "Adding document interrupted", e);
		}
		if (response.statusCode() != 200)
			throw new JPISException(response.statusCode(), "Document server answered HTTP " + response.statusCode());
		try {
			objIsIndex.m_nDocIndex = Integer.parseInt(response.body().trim());
		} catch (NumberFormatException e) {
			throw new JPISException(-1, "Document server answered no document index: " + response.body(), e);
		}
		objIsIndex.m_sVolumeId = sVolumeId;
	}

	/** Network and server errors give JPISException; an error writing to objOut gives IOException. */
	public static void GetDocInFile_MT(Object objConnection, String strServerIP, short sServerPort, String strCabinetName,
			short sSiteId, short sVolumeId, int nDocIndex, Object objOption, OutputStream objOut, JPDBString objSiteName)
			throws JPISException, IOException {
		HttpResponse<byte[]> response;
		try {
			HttpRequest request = HttpRequest.newBuilder(uri(strServerIP, sServerPort, "/isdoc/get/" + nDocIndex)).GET().build();
			response = HTTP_CLIENT.send(request, HttpResponse.BodyHandlers.ofByteArray());
		} catch (IOException | IllegalArgumentException e) {
			throw new JPISException(-1, "Fetching document " + nDocIndex + " from " + strServerIP + ":" + sServerPort + " failed: " + e.getMessage(), e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new JPISException(-1, "Fetching document " + nDocIndex + " interrupted", e);
		}
		if (response.statusCode() != 200)
			throw new JPISException(response.statusCode(),
					"Document " + nDocIndex + ": document server answered HTTP " + response.statusCode());
		objOut.write(response.body());
		objOut.flush();
	}

	private static URI uri(String strServerIP, short sServerPort, String strPath) {
		return URI.create("http://" + strServerIP.trim() + ":" + (sServerPort & 0xFFFF) + strPath);
	}
}
