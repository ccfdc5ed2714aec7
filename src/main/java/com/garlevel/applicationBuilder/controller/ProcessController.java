/*
 * Lists process definitions for one endpoint, drawing from the local (L) list, the registered (R)
 * list, or both (B) as returned by PMWebApi. Processes named in the exclusion list are dropped,
 * and the rest are filtered by a search key on their name. Each kept process is paired with a form
 * count: pmwformService supplies it for local ones, wFformService for registered ones. The
 * combined list is optionally sorted and cut into zero-based pages of 20. It is returned as JSON
 * with the total count and the page.
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.service.PmwformService;
import com.garlevel.applicationBuilder.service.PmwprocessDeftableService;
import com.garlevel.applicationBuilder.service.ProcessDefTableService;
import com.garlevel.applicationBuilder.service.WFformService;
import com.garlevel.applicationBuilder.vo.ProcessView;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.integration.PMWebApi;
import com.garlevel.iforms.util.IFormUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ProcessController implements Serializable {


	@Autowired
	private PmwprocessDeftableService pmwprocessDeftableService;

	@Autowired
	private ProcessDefTableService processDefTableService;
	
	@Autowired
	private PmwformService pmwformService;
	
	@Autowired
	private WFformService wFformService;

	/**
	 * Keys read from each process object returned by PMWebApi.getprocesslist.
	 */
	private final String ProcessDefId = "ProcessDefId";
	private final String ProcessName = "ProcessName";
	@CrossOrigin
	@PostMapping("/Process/{ProcessState}/{processDefList}/{orderBy}/{sortOrder}/{searchKey}/{pageNumber}")
	public JSONObject getAllProcessGroupByProcessName(@PathVariable("ProcessState") String processState,@PathVariable("processDefList") String processDefList, 
			@PathVariable("orderBy") String orderBy,@PathVariable("sortOrder") String sortOrder,@PathVariable("searchKey") String searchKey,@PathVariable("pageNumber") int pageNumber,HttpServletRequest request) {
		

		List<ProcessView> ProcessList=new ArrayList<>();
		JSONObject resJson = new JSONObject();
		// Used only to label the error log entry.
		String cabName = null;
		try {
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
			if(HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,token);
				if(sessionInfo != null) {
					HashMap sessionData=(HashMap)sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
			JSONArray localProcessList=null;
			// A comma-separated list of ids to skip. If the first entry is -1, as in "-1", nothing
			// is skipped.
			String processdesarr[] = processDefList.split(",");
			List<String> tempList=Arrays.asList(processdesarr);
			int formCount=0;
			// B takes both branches, so local processes come before registered ones in the list.
			if("L".equalsIgnoreCase(processState) || "B".equalsIgnoreCase(processState)) {
			localProcessList  = PMWebApi.getprocesslist("L","-1",token);
			for (int i = 0; i < localProcessList.size(); i++) {
				JSONObject process = (JSONObject) localProcessList.get(i);
				if(processdesarr != null && processdesarr[0] != null && !"-1".equalsIgnoreCase(processdesarr[0])
						&& tempList.contains(process.get(ProcessDefId)))
				{
					//Not add as it is ignored
				}
				else
				{
					// A null key, an empty key or a single space disables the filter. Otherwise
					// the match is a case-insensitive substring of the process name.
					if(searchKey == null || " ".equalsIgnoreCase(searchKey) || searchKey.isEmpty() 
							|| String.valueOf(process.get(ProcessName)).toLowerCase().contains(searchKey.toLowerCase())) {
					formCount = pmwformService.getFormeCountByProcessDefId(Integer.parseInt(String.valueOf(process.get(ProcessDefId))));
					// The third argument true marks a local process, and false in the registered
					// branch marks a registered one. A non-numeric ProcessDefId throws
					// NumberFormatException, which ends in the catch.
					ProcessView view = new ProcessView(Integer.parseInt(String.valueOf(process.get(ProcessDefId))),String.valueOf(process.get(ProcessName)),true,formCount);
					ProcessList.add(view);
					}
				}
			}
			}
			JSONArray registerProcessList=null;
			if("R".equalsIgnoreCase(processState) || "B".equalsIgnoreCase(processState)) {
			registerProcessList  = PMWebApi.getprocesslist("R","-1",token);
			for (int i = 0; i < registerProcessList.size(); i++) {
				JSONObject process = (JSONObject) registerProcessList.get(i);
				if(processdesarr != null && processdesarr[0] != null && !"-1".equalsIgnoreCase(processdesarr[0])
						&& tempList.contains(process.get(ProcessDefId)))
				{
					//Not add as it is ignored
				}
				else
				{
					if(searchKey == null || " ".equalsIgnoreCase(searchKey) || searchKey.isEmpty() 
							|| String.valueOf(process.get(ProcessName)).toLowerCase().contains(searchKey.toLowerCase())) {
					formCount = wFformService.getFormeCountByProcessDefId(Integer.parseInt(String.valueOf(process.get(ProcessDefId))));
					ProcessView view = new ProcessView(Integer.parseInt(String.valueOf(process.get(ProcessDefId))),String.valueOf(process.get(ProcessName)),false,formCount);
					ProcessList.add(view);
					}
				}
			}
			}
			
			// Assets sorts by form count, and Name sorts with case-sensitive String.compareTo. Any
			// other value keeps the local-then-registered order. Only descending reverses a sort;
			// every other sortOrder sorts ascending.
			if("Assets".equalsIgnoreCase(orderBy)) {
			    //use comparator and compare input values
			    Comparator<ProcessView> compareByCount = (ProcessView process1, ProcessView process2) ->
			    Integer.valueOf(process1.getFormCount()).compareTo( Integer.valueOf(process2.getFormCount() ) );
				if("descending".equalsIgnoreCase(sortOrder))
				Collections.sort(ProcessList, compareByCount.reversed());
				else
				Collections.sort(ProcessList, compareByCount);
			}
			else if("Name".equalsIgnoreCase(orderBy)) {
			 //use comparator and compare input values
			 Comparator<ProcessView> compareByName = (ProcessView process1, ProcessView process2) ->
			 process1.getProcessName().compareTo(process2.getProcessName() );
			 if("descending".equalsIgnoreCase(sortOrder))
			 Collections.sort(ProcessList, compareByName.reversed());
			 else
			 Collections.sort(ProcessList, compareByName);
			}
			// totalCount is the filtered size before paging.
			resJson.put("totalCount", ProcessList.size());
			// With 45 processes, page 2 yields subList(40,45), five items, and page 3 fails here
			// because 60 exceeds 45. With exactly 40 processes, page 2 returns an empty list. A
			// negative page makes subList throw, so only totalCount is returned.
			if(ProcessList.size() >= pageNumber*20) {
				if(ProcessList.size() >= pageNumber*20+20) {
					resJson.put("ProcessView", ProcessList.subList(pageNumber*20, (pageNumber*20)+20));
				}
				else {
					resJson.put("ProcessView", ProcessList.subList(pageNumber*20, ProcessList.size()));
				}
			}
			else {
				resJson.put("err_Msg", "Invalid Page Number");
			}
		}catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName,"InterfaceDesigner","Exception in getAllProcessGroupByProcessName ProcessController: getAllProcessGroupByProcessName()..."
			+ex.getMessage(),ex);
		}
		return resJson;
		
		
	}




}
