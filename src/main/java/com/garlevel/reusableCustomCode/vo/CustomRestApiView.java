/*
 * Serializable view object that gathers one CustomRestApi record together with its input and
 * output entries, which are held as lists of json-simple JSONObject. Most constructors copy the
 * ten scalar fields from the entity and then may attach the input and output lists and a
 * stateType. Getters and setters expose every field, and toString prints only some of them.
 * Because serialNo and parentId are ints, a view built without them shows 0 rather than null.
 */
package com.garlevel.reusableCustomCode.vo;

import com.garlevel.reusableCustomCode.dto.CustomRestApi;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.simple.JSONObject;

public class CustomRestApiView implements Serializable {

    private int serialNo;
    private String url;
    private String type;
    private String formId;
    private String status;
    private String formType;
    private String processStatus;
    private String restEndPoint;
    private String parentType;
    private int parentId;
    /**
     * The constructors and setters store the input and output lists as given, without copying, so
     * later changes to the caller's list show through this view.
     */
    private ArrayList<JSONObject> input;
    private ArrayList<JSONObject> output;

    /**
     * stateType does not come from CustomRestApi: only the four-argument constructor and
     * setStateType fill it.
     */
    private String stateType;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public String getStateType() {
        return stateType;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRestEndPoint() {
        return restEndPoint;
    }

    public void setRestEndPoint(String restEndPoint) {
        this.restEndPoint = restEndPoint;
    }

    public ArrayList<JSONObject> getInput() {
        return input;
    }

    public void setInput(ArrayList<JSONObject> input) {
        this.input = input;
    }

    public ArrayList<JSONObject> getOutput() {
        return output;
    }

    public void setOutput(ArrayList<JSONObject> output) {
        this.output = output;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Copies all ten entity fields and attaches input and output, leaving stateType null.
     */
    public CustomRestApiView(CustomRestApi customRestApi,ArrayList<JSONObject> input,ArrayList<JSONObject> output){
        this.serialNo=customRestApi.getSerialNo();
        this.url=customRestApi.getUrl();
        this.type=customRestApi.getType();
        this.parentId=customRestApi.getParentId();
        this.status=customRestApi.getStatus();
        this.parentType=customRestApi.getParentType();
        this.formId=customRestApi.getFormId();
        this.formType=customRestApi.getFormType();
        this.processStatus=customRestApi.getProcessStatus();
        this.restEndPoint=customRestApi.getRestEndPoint();
        this.input=input;
        this.output=output;
    }

    /**
     * Same copying as the three-argument constructor, plus stateType from the caller.
     */
    public CustomRestApiView(CustomRestApi customRestApi,ArrayList<JSONObject> input,ArrayList<JSONObject> output,String stateType){
        this.serialNo=customRestApi.getSerialNo();
        this.url=customRestApi.getUrl();
        this.type=customRestApi.getType();
        this.parentId=customRestApi.getParentId();
        this.status=customRestApi.getStatus();
        this.parentType=customRestApi.getParentType();
        this.formId=customRestApi.getFormId();
        this.formType=customRestApi.getFormType();
        this.processStatus=customRestApi.getProcessStatus();
        this.restEndPoint=customRestApi.getRestEndPoint();
        this.input=input;
        this.output=output;
        this.stateType=stateType;
    }

    /**
     * Copies the entity fields only, so input, output and stateType stay null.
     */
    public CustomRestApiView(CustomRestApi customRestApi) {
        this.serialNo=customRestApi.getSerialNo();
        this.url=customRestApi.getUrl();
        this.type=customRestApi.getType();
        this.parentId=customRestApi.getParentId();
        this.status=customRestApi.getStatus();
        this.parentType=customRestApi.getParentType();
        this.formId=customRestApi.getFormId();
        this.formType=customRestApi.getFormType();
        this.processStatus=customRestApi.getProcessStatus();
        this.restEndPoint=customRestApi.getRestEndPoint();
    }
    /**
     * Sets just four scalars plus the lists; formId, status, formType, processStatus, parentType
     * and stateType stay null, and parentId is 0.
     */
    public CustomRestApiView(int serialNo, String url, String type, String restEndPoint, ArrayList<JSONObject> input,ArrayList<JSONObject> output){
        this.serialNo=serialNo;
        this.url=url;
        this.type=type;
        this.restEndPoint=restEndPoint;
        this.input=input;
        this.output=output;
    }

    /**
     * Leaves every field at its default: null for references and 0 for serialNo and parentId.
     */
    public CustomRestApiView() {

    }

    /**
     * Prints only serialNo, url, type, restEndPoint, input and output. The lists render through
     * the toString of ArrayList and JSONObject, and a null list prints as "null".
     */
    @Override
    public String toString() {
        return "CustomRestApiView{" +
                "serialNo=" + serialNo +
                ", url=" + url +
                ", type=" + type +
                ", restEndPoint=" + restEndPoint +
                ", input=" + input +
                ", output=" + output +
                '}';
    }
}
