/*
 * Spring service that hands process-definition lookups straight to PROCESSDEFTABLERepository and
 * returns each result unchanged, with no state or logic of its own.
 */
package com.garlevel.applicationBuilder.service;

import com.garlevel.applicationBuilder.repository.PROCESSDEFTABLERepository;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProcessDefTableService implements Serializable {

	/**
	 * Filled by Spring field injection, so it stays null if this class is created with new outside
	 * the container.
	 */
	@Autowired
	PROCESSDEFTABLERepository processdefTableRepository;

	/**
	 * Delegates to PROCESSDEFTABLERepository, not to PmwprocessdeftableRepository.
	 */
	public List<Object[]> getAllProcessGroupByProcessName() {
		return processdefTableRepository.getAllProcessGroupByProcessName();
	}
	
	
	public String getProcessNameById(int parentId)
	{
		return processdefTableRepository.getProcessNameById(parentId);
	}
	
	
	public int getProcessIdByName(String processname)
	{
		return processdefTableRepository.getProcessIdByName(processname);
	}
	
	
	
}
