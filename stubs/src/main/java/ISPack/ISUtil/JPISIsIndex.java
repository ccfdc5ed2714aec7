// Stand-in for the vendor's JPISIsIndex, written from DocumentUpload, ApplicationViewServiceImpl and
// MicroServiceSupportCommonUtility: where a document was stored (document index and volume), filled in by
// CPISDocumentTxn.AddDocument_MT.
package ISPack.ISUtil;

public class JPISIsIndex {

	public int m_nDocIndex;

	public short m_sVolumeId;
}
