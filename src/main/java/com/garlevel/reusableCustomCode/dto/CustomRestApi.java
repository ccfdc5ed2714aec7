/*
 * Maps one row of INFM_RestEndPoint_Def to a JPA entity. Each row holds a URL, a type, an endpoint
 * key, parent and form identifiers and two status strings, keyed by a generated serial number. The
 * two child lists are mapped by each child's serialNo field, and JPA operations on the parent
 * cascade to their elements. Lookups and deletes go through CustomRestApiRepository by endpoint
 * key or serial number.
 */
package com.garlevel.reusableCustomCode.dto;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "INFM_RestEndPoint_Def")
public class CustomRestApi implements Serializable {
    /**
     * Primary key. Hibernate's increment strategy reads the table's current maximum once, then
     * hands out the next value in memory on each insert. As a primitive int, an unset value is 0,
     * which Spring Data's save() takes to mean a new row.
     */
    @Id
    @GenericGenerator(name = "customRestApiSeq", strategy = "increment")
    @GeneratedValue(generator = "customRestApiSeq")
    @Column(name = "SerialNo")
    private int serialNo;

    @Column(name = "Url")
    private String url;

    @Column(name = "RestType")
    private String type;

    /**
     * Lookup key for getDataFromCustomRestApi, getListOfCustomRestApi, restEndPointExist and
     * restEndPointByAppIdAndFormId.
     */
    @Column(name = "RestEndPoint")
    private String restEndPoint;

    /**
     * Primitive, so rows built without a parent hold 0; restEndPointByAppIdAndFormId matches this
     * column against its appId argument.
     */
    @Column(name = "parentId")
    private int parentId;

    @Column(name = "parentType")
    private String parentType;

    /**
     * Stored as text, and the repository binds formId as a String to match.
     */
    @Column(name = "formId")
    private String formId;

    @Column(name = "formType")
    private String formType;

    @Column(name = "processStatus")
    private String processStatus;

    @Column(name = "status")
    private String status;

    /**
     * CascadeType.ALL makes persist, merge and remove on this entity apply to every element of the
     * list; a null list cascades to nothing.
     */
    @OneToMany(mappedBy = "serialNo", cascade = CascadeType.ALL)
    private List<CustomRestInput> customRestInput;

    @OneToMany(mappedBy = "serialNo", cascade = CascadeType.ALL)
    private List<CustomRestOutput> customRestOutput;

    /**
     * Returns the field itself, not a copy; it is null on an entity built with either argument
     * constructor.
     */
    public List<CustomRestInput> getCustomRestInput() {
        return customRestInput;
    }

    public void setCustomRestInput(List<CustomRestInput> customRestInput) {
        this.customRestInput = customRestInput;
    }

    public List<CustomRestOutput> getCustomRestOutput() {
        return customRestOutput;
    }

    public void setCustomRestOutput(List<CustomRestOutput> customRestOutput) {
        this.customRestOutput = customRestOutput;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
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

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Builds an unsaved row: serialNo stays 0 so the generator assigns it, the FormType argument
     * fills formType, and both child lists stay null.
     */
    public CustomRestApi(String url, String type, String restEndPoint, String formId, String FormType,
                         String processStatus, int parentId, String parentType, String status) {
        this.url = url;
        this.type = type;
        this.restEndPoint = restEndPoint;
        this.parentType = parentType;
        this.parentId = parentId;
        this.formId = formId;
        this.formType = FormType;
        this.processStatus = processStatus;
        this.status = status;
    }

    /**
     * Sets the serial explicitly and leaves formId, formType and processStatus null; a nonzero
     * serial makes save() merge onto that row instead of inserting.
     */
    public CustomRestApi(int serialNo, String url, String type, String restEndPoint, int parentId, String parentType, String status) {
        this.serialNo = serialNo;
        this.url = url;
        this.type = type;
        this.restEndPoint = restEndPoint;
        this.parentType = parentType;
        this.parentId = parentId;
        this.status = status;
    }

    /**
     * JPA uses this no-argument constructor to build instances when loading rows.
     */
    public CustomRestApi() {
    }
}
