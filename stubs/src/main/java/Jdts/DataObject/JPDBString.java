// Stand-in for the vendor's JPDBString, written from IFormHandler, docDownload, ProcessAppMapping and
// MicroServiceSupportCommonUtility: a string holder passed as the "site name" out-argument of
// CPISDocumentTxn.GetDocInFile_MT. No caller reads it, and the document server stand-in has no sites, so it
// stays empty.
package Jdts.DataObject;

public class JPDBString {

	public JPDBString() {
	}
}
