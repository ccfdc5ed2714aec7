/*
 * Serves one POST endpoint at /connection/. It binds the request body to a PDBConnectView, passes
 * it to PDBConnectService.connect, and returns that method's string result as the response body.
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.applicationBuilder.service.PDBConnectService;
import com.garlevel.applicationBuilder.vo.PDBConnectView;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PDBConnectionController implements Serializable {
	
	@Autowired
	private PDBConnectService pdbconnectService;
	
	@CrossOrigin
	@PostMapping(value = "/connection/")
	public String getConnect(@RequestBody PDBConnectView pdbconnectview) {
		return pdbconnectService.connect(pdbconnectview);
	}

}
