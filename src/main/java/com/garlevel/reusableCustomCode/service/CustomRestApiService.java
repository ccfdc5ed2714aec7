/*
 * Spring service that passes each call for the custom REST API records straight to
 * CustomRestApiRepository and returns whatever the repository gives back, including null or empty
 * results. It adds no logic of its own beyond turning two int arguments into strings in
 * getRestEndPoint.
 */
package com.garlevel.reusableCustomCode.service;

import com.garlevel.reusableCustomCode.dto.CustomRestApi;
import com.garlevel.reusableCustomCode.repository.CustomRestApiRepository;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomRestApiService implements Serializable {

    @Autowired
    private CustomRestApiRepository customRestApiRepository;
    /**
     * saveAndFlush pushes the insert or update to the database at once, so the row is written
     * before this method returns.
     */
    public CustomRestApi saveCustomRestApi(CustomRestApi customRestApi){
        return customRestApiRepository.saveAndFlush(customRestApi);
    }
    public CustomRestApi getDataFromCustomRestApi(String restPoint){
        return customRestApiRepository.getDataFromCustomRestApi(restPoint);
    }
    public void deleteCustomRestObjBySerialNo(int serialNo){
        customRestApiRepository.deleteById(serialNo);
    }

    /**
     * Unlike deleteCustomRestObjBySerialNo, this returns the int result of the repository's
     * deleteBySerialNo query.
     */
    public int deleteCustomRestObjBySerialNumber(int serialNo){
        return customRestApiRepository.deleteBySerialNo(serialNo);
    }

    public List<CustomRestApi> getListOFCustomRestApiRows(List<String> attrValues){
        return customRestApiRepository.getListOfCustomRestApi(attrValues);
    }
    public List<CustomRestApi> getAllRecord(){return customRestApiRepository.getAlldDataFromTable();}
    public CustomRestApi getDataFromSerialId(int SerialId){
        return customRestApiRepository.getByDataSerialId(SerialId);
    }
    public int restEndPointExist(String restEndPointUrl){
        return customRestApiRepository.restEndPointExist(restEndPointUrl);
    }
    /**
     * formId and status reach the query as text: for example, formId 7 and status 1 become "7" and
     * "1".
     */
    public CustomRestApi getRestEndPoint(int applicationId, int formId, int status, String restEndPoint){
        return  customRestApiRepository.restEndPointByAppIdAndFormId(applicationId, String.valueOf(formId), String.valueOf(status), restEndPoint);
    }

}
