/*
 * Saves and reads ApplicationProcessVar rows keyed by application id, process definition id and
 * process name, delegating to ApplicationProcessVarRepository. New rows get a serial number equal
 * to the current maximum plus one.
 */
package com.garlevel.applicationBuilder.service;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.ApplicationProcessVar;
import com.garlevel.applicationBuilder.repository.ApplicationProcessVarRepository;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApplicationProcessVarService implements Serializable {

	@Autowired
	private ApplicationProcessVarRepository applicationProcessVarRepository;
	
	
	public ApplicationProcessVarService() {
		super();
	}

	public ApplicationProcessVar saveApplicationProcessVar(ApplicationProcessVar applicationProcessVar,String dBT) {
		// A serial number of 0 marks a new row. With a current max of 7, the new row gets 8, and
		// any other serial number is saved as given.
		if(applicationProcessVar.getSerialNo() == 0) {
			int id = 0;
			// dBT "1" selects getMaxIdS, and any other value, including null, selects getMaxId.
			if("1".equals(dBT)) {
				id=applicationProcessVarRepository.getMaxIdS()+ 1;
			}else {
				id=applicationProcessVarRepository.getMaxId()+ 1;
			}
			ApplicationLogger.writeConsoleLog(null, "InterfaceDesigner","Id generated from applicationProcessVarRepository"+id);
			applicationProcessVar.setSerialNo(id);
		}
	return applicationProcessVarRepository.save(applicationProcessVar);
	}
	/**
	 * Returns the repository's String for this application, process definition and process name
	 * triple.
	 */
	public String getProcessData(Integer appId, Integer processDefId, String processName) {
		return applicationProcessVarRepository.getProcessData(appId,processDefId,processName);	
	}
	/**
	 * Deletes by the same three keys that getProcessData reads by.
	 */
	public void deleteApplicationProcessVarData(int applicationid, int processdefid, String processName) {
		applicationProcessVarRepository.deleteApplicationProcessVar(applicationid,processdefid,processName);	
	}
	
	/**
	 * Counts by application and process definition only, so all process names under that pair are
	 * included.
	 */
	public int getApplicationProcessVarCount(int applicationid, int processdefid) {
		return applicationProcessVarRepository.getApplicationProcessVarCount(applicationid,processdefid);	
	}
}
