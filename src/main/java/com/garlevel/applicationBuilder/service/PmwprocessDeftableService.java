package com.garlevel.applicationBuilder.service;

import com.garlevel.applicationBuilder.repository.PmwprocessdeftableRepository;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PmwprocessDeftableService implements Serializable
{

	@Autowired
	PmwprocessdeftableRepository pmwprocessdeftableRepository;

	/**
	 * This method is used for getting all process groups by process name.
	 * 
	 * @return List<Object[]>: [name, id] rows
	 */
	public List<Object[]> getAllProcessGroupByProcessName() {
		return pmwprocessdeftableRepository.getAllProcessGroupByProcessName();
	}
	
	public String getProcessName(int processdefId) {
		return pmwprocessdeftableRepository.getProcessName(processdefId);
	}
	
	/**
	 * This method is used for getting the Process Name.
	 * 
	 * @param parentId
	 * @return String
	 */
	public String getProcessNameById(int parentId) {
		return pmwprocessdeftableRepository.getProcessName(parentId);
	}
	
	/**
	 * This method is used for getting the Process Id.
	 * 
	 * @param processname
	 * @return int
	 */
	public int getProcessIdByName(String processname) {
		return pmwprocessdeftableRepository.getProcessIdByName(processname);
	}
	
	
}
