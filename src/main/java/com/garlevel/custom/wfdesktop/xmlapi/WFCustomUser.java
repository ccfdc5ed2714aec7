/*
 * Builds user-list and group-list request XML with WFCustomInputXml and returns the result of
 * passing it to `WFCustomXmlWrapper.execute`. Each parameter that is null is left out of the
 * request, and `ZipBuffer` is always sent as "N".
 */
package com.garlevel.custom.wfdesktop.xmlapi;

import java.io.Serializable;

public class WFCustomUser implements Serializable
{
	private static final String batchInfo = "BatchInfo";
	private static final String input = "Input";

	/**
	 * The root element is `WMGetUserList_Input`. EngineName, SessionId and DataFlag come first,
	 * then an optional Filter block, then Prefix, then BatchInfo holding the sort and paging
	 * fields.
	 */
	public static String WMGetUserList( String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId, String strProcessDefID , String strActivityIndex, 
									String strQueueIndex ,String strDataFlag, String strDateFrom, String strDateTo, String strUserStatus, String strSortOrder, String strOrderBy, String strLastValue, 
										String strLastIndex, String strNoOfRecordsToFetch, String strGroupIndex,String strPrefix)
	{	
		WFCustomInputXml wfInputXml = new WFCustomInputXml();

		wfInputXml.appendStartCallName( "WMGetUserList", input );
		
		wfInputXml.appendTagAndValue( "EngineName", 	strEngineName 	);
		wfInputXml.appendTagAndValue( "SessionId",  	strSessionId 	);
		wfInputXml.appendTagAndValue( "DataFlag",   	strDataFlag 	);	
		
		// The Filter element is written only if at least one filter field is non-null, so an
		// all-null filter adds nothing to the request.
		if ( strProcessDefID != null || strActivityIndex != null || strQueueIndex != null || strUserStatus != null || strDateFrom != null || strDateTo != null || strGroupIndex != null )
 		{		
			wfInputXml.appendTagStart("Filter");
				wfInputXml.appendTagAndValue( "ProcessDefinitionID", 	strProcessDefID 	);
			
				wfInputXml.appendTagAndValue( "ActivityID", 		strActivityIndex 	);
			
				wfInputXml.appendTagAndValue( "QueueID",   			strQueueIndex 		);		
				wfInputXml.appendTagAndValue( "UserStatus",   		strUserStatus 		);
				wfInputXml.appendTagAndValue( "GroupID",   			strGroupIndex      		);
			
				// DateRange is nested inside Filter, and only when either bound is given. A single
				// bound sends just that child tag.
				if ( strDateFrom != null || strDateTo != null )
				{
					wfInputXml.appendTagStart( "DateRange" );
					wfInputXml.appendTagAndValue( "From", 	strDateFrom 	);
				
					wfInputXml.appendTagAndValue( "To",  	strDateTo 		);
					wfInputXml.appendTagEnd( "DateRange" );
				}
			wfInputXml.appendTagEnd( "Filter" );		
		}
		wfInputXml.appendTagAndValue( "Prefix", 	strPrefix 	);
		// BatchInfo is always written, even as an empty `<BatchInfo></BatchInfo>` when every
		// paging argument is null.
		wfInputXml.appendTagStart( "BatchInfo" );
			wfInputXml.appendTagAndValue( "SortOrder", 		strSortOrder 	);
			
			wfInputXml.appendTagAndValue( "OrderBy",   		strOrderBy 	);
			wfInputXml.appendTagAndValue( "LastValue",   	strLastValue 	);
			wfInputXml.appendTagAndValue( "LastIndex", 		strLastIndex 	);			
			wfInputXml.appendTagAndValue( "NoOfRecordsToFetch", strNoOfRecordsToFetch 	);
		wfInputXml.appendTagEnd( "BatchInfo" );
		wfInputXml.appendTagAndValue( "ZipBuffer",  "N"						);
		wfInputXml.appendEndCallName( "WMGetUserList", input );
		String strOutputXml = null;

		// The final argument passed to the wrapper is null.
		strOutputXml = WFCustomXmlWrapper.execute( wfInputXml.toString(), strJtsIp, nJtsPort, nDebug,  null);
		return strOutputXml;
	}


	/**
	 * Builds a `WFGetGroupList_Input` request. It places QueueID directly after the session fields
	 * and has no Filter block. Otherwise it uses the same BatchInfo and ZipBuffer layout as
	 * `WMGetUserList`.
	 */
	public static String WFGetGroupList( String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId, String strSortOrder, 
								String strOrderBy, String strLastValue, String strLastIndex, String strNoOfRecordsToFetch,String strQueueIndex)
	{	
		WFCustomInputXml wfInputXml = new WFCustomInputXml();

		wfInputXml.appendStartCallName( "WFGetGroupList", input );
		wfInputXml.appendTagAndValue( "EngineName", 	strEngineName 	);
		wfInputXml.appendTagAndValue( "SessionId",  	strSessionId 	);		
		// Omitted when `strQueueIndex` is null.
		wfInputXml.appendTagAndValue( "QueueID",   	strQueueIndex 	);
		wfInputXml.appendTagStart( "BatchInfo" );
			wfInputXml.appendTagAndValue( "SortOrder", 		strSortOrder 	);
			wfInputXml.appendTagAndValue( "OrderBy",   		strOrderBy 	);
			wfInputXml.appendTagAndValue( "LastValue",   	strLastValue 	);
			wfInputXml.appendTagAndValue( "LastIndex", 		strLastIndex 	);			
			wfInputXml.appendTagAndValue( "NoOfRecordsToFetch", strNoOfRecordsToFetch 	);
		wfInputXml.appendTagEnd( "BatchInfo" );
		wfInputXml.appendTagAndValue( "ZipBuffer",  "N"						);
		wfInputXml.appendEndCallName( "WFGetGroupList", input );
		String strOutputXml = null;

		// The call goes through the same wrapper as `WMGetUserList`, with a null final argument.
		strOutputXml = WFCustomXmlWrapper.execute( wfInputXml.toString(), strJtsIp, nJtsPort, nDebug,  null);
		return strOutputXml;
	}


}
