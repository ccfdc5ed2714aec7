/*
 * Spring service that passes ApplicationINI reads and saves straight to ApplicationIniRepo, with
 * no logic of its own.
 */
package com.garlevel.applicationBuilder.service;

import com.garlevel.applicationBuilder.dao.ApplicationINI;
import com.garlevel.applicationBuilder.repository.ApplicationIniRepo;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApplicationINIService implements Serializable {

	@Autowired
	private ApplicationIniRepo applicationIniRepo;
	
	public ApplicationINIService() {
		super();
	}

	/**
	 * Hands appid to the repository's findAll overload that takes an application id.
	 */
	public List<ApplicationINI> getData(int appid) {
		return applicationIniRepo.findAll(appid);
	}
	
	/**
	 * Returns the entity given back by JPA save, which is the instance callers should keep using.
	 */
	public ApplicationINI saveApplication(ApplicationINI app) {
	return applicationIniRepo.save(app);
	}
}
