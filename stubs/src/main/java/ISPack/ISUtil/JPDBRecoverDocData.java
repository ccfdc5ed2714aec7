// Stand-in for the vendor's JPDBRecoverDocData, written from DocumentUpload and ApplicationViewServiceImpl:
// the facts of a document being added (type 'I'/'N', size in bytes, volume), passed to
// CPISDocumentTxn.AddDocument_MT.
package ISPack.ISUtil;

public class JPDBRecoverDocData {

	public char m_cDocumentType;

	public int m_nDocumentSize;

	public short m_sVolumeId;
}
