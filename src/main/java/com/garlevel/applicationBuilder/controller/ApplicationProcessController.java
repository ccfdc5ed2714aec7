/*
 * REST endpoints that link an application to process definitions and queues. Each call is handed
 * off to ApplicationProcessService. Every handler except getXmlFromTable first checks the
 * Authorization header token with HazelCastUtility.validateToken, either inline or through
 * isTokenValid. A failed check ends the call with null or an early return, not an error. Creation
 * also reads the database type from the token's in-memory session data and passes it to the
 * service along with the posted mappings.
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.applicationBuilder.dao.ApplicationProcess;
import com.garlevel.applicationBuilder.service.ApplicationProcessService;
import com.garlevel.applicationBuilder.vo.ApplicationBPMView;
import com.garlevel.applicationBuilder.vo.ApplicationBPMdelView;
import com.garlevel.applicationBuilder.vo.ApplicationProcessView;
import com.garlevel.applicationBuilder.vo.ProcessList;
import com.garlevel.applicationBuilder.vo.QueueList;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.omni.jts.excp.JTSException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@RestController
public class ApplicationProcessController implements Serializable {

	@Autowired
	private ApplicationProcessService applicationProcessService;

	@PostMapping(value = "/applicationProcesss/")
	public List<ApplicationProcess> putApplicationProcess(
			@RequestBody List<ApplicationProcess> applicationProcess, HttpServletRequest request) {

		// The header is sanitized before validation, and the same sanitized token is used as both
		// arguments of the session lookup below.
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		// This default is never passed on: a valid token overwrites it from the session, and an
		// invalid token returns before it is used.
		String dBT = "1";
		if (HazelCastUtility.validateToken(token)) {

			/**
			 * Session data stored in memory for the validated token; it holds the
			 * database type used when creating the mappings.
			 */
			JSONObject jsonResult = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			// Assumes the session JSON holds a HashMap under "sessionData"; a missing key makes
			// the next line throw.
			HashMap sessionInfo = (HashMap) jsonResult.get("sessionData");

			// String.valueOf turns an absent "dBT" entry into the text "null" rather than failing.
			dBT = String.valueOf(sessionInfo.get("dBT"));

			return applicationProcessService.createApplicationProcess(applicationProcess, dBT);

		} else {
			// An invalid token yields null rather than an exception, so the caller gets no list
			// back.
			return null;
		}
	}

	@GetMapping("/applicationProcess/{appId}/{processName}/{queueName}")
	public List<ApplicationProcess> getAllapplicationByAppIdProcessIdQueueName(@PathVariable("appId") Integer appId,
			@PathVariable("processName") String processName,@PathVariable("queueName")String queueName) {
		if (!isTokenValid()) {
			return null;
		}
		return applicationProcessService.getApplicationData(appId, processName,queueName);
	}

	@PostMapping("/applicationprocess/deleteQueueId/")
	public void deleteApplicationProcess(@RequestBody ApplicationBPMView applicationBPMView) {
		if (!isTokenValid()) {
			return;
		}
		int applicationid = applicationBPMView.getApplicationId();
		// Each ProcessList carries one process definition id and its own queue list; the loop
		// below turns each process into one delete call.
		List<ProcessList> processList = applicationBPMView.getProcessList();
		List<Integer> processdefids = new ArrayList<Integer>();
		List<String> processdefnames = new ArrayList<String>();
		List<QueueList> queueList = new ArrayList<QueueList>();
		Iterator<ProcessList> itr = null;
		// queue ids are collected across all processes of the request
		List<Integer> queueidses = new ArrayList<Integer>();
		for (itr = processList.iterator(); itr.hasNext();) {
			ProcessList process = itr.next();
			int processdefid = process.getProcessDefId();
			processdefids.add(process.getProcessDefId());
			List<QueueList> queue = process.getQueueList();
			queueList = process.getQueueList();
			Iterator<QueueList> itr1 = null;
			for (itr1 = queueList.iterator(); itr1.hasNext();) {
				QueueList queues = itr1.next();
				queueidses.add(queues.getQueueId());
			}
			// Called once per process inside the outer loop, passing the application id, this
			// process's definition id and the accumulated queue id list.
			applicationProcessService.deleteApplicationProcess(applicationid, processdefid, queueidses);
		}
	}

	@PostMapping("/applicationprocess/deleteids/")
	public void deleteApplicationProcessId(@RequestBody ApplicationBPMdelView listView) {
		if (!isTokenValid()) {
			return;
		}
		List<Integer> IdList = listView.getIdList();
		// The whole id list from the request body goes to the service in one call.
		applicationProcessService.deleteByApplicationProcessMapId(IdList);
	}

	@GetMapping("/applicationprocess/{ApplicationId}")
	public List<ApplicationProcessView> getAllApplicationProcessByApplicationId(
			@PathVariable("ApplicationId") int ApplicationId) {
		if (!isTokenValid()) {
			return null;
		}
		List<ApplicationProcessView> applicationProcessList = new ArrayList<ApplicationProcessView>();
		List<Object[]> appList = applicationProcessService.getAllapplicationProcessesByApplicationId(ApplicationId);
		ListIterator<Object[]> itr = appList.listIterator();
		while (itr.hasNext()) {
			Object[] application = itr.next();
			// Each row needs at least four columns: the first two are read as text and parsed as
			// ints, and the last two are kept as strings. For example, the row {7, 12, "P1", "Q1"}
			// becomes a view of (7, 12, "P1", "Q1"). A null in column 0 or 1 becomes "null" and
			// makes parseInt throw NumberFormatException.
			ApplicationProcessView appView = new ApplicationProcessView(Integer.parseInt(String.valueOf(application[0])),Integer.parseInt(String.valueOf(application[1]))
					                                                 ,String.valueOf(application[2]),String.valueOf(application[3]));
			applicationProcessList.add(appView);

		}

		return applicationProcessList;

	}
	
	@PostMapping(value = "/getApplicationMapping")
	public String getXmlFromTable(HttpServletRequest request, @RequestBody ApplicationProcess appProcess)
	        throws JTSException {
		// The raw request and body are passed straight to the service; this handler does no token
		// check of its own.
		return applicationProcessService.pmGetProcessMapping(request, appProcess);
	}

	private boolean isTokenValid() {
		// Reads the request bound to the current thread, which lets handlers without an
		// HttpServletRequest parameter still check the header; it only works during request
		// handling.
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes())
				.getRequest();
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		return HazelCastUtility.validateToken(token);
	}
}
