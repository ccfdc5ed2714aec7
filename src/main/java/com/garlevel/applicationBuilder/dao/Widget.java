/*
 * A JPA entity mapped to WIDGETTABLE holds one form fragment: its name, its buffer text, an
 * encryption flag, structure data, form size, template, audit fields, and a many-to-one link to an
 * Application. Each row is identified by four @Id fields, processDefId, fragmentId, deviceType and
 * projectId, which together form the WidgetKey composite key. Bean Validation annotations check
 * the name, buffer, flag, device type and audit strings before a save. The copy constructor builds
 * a new row from an existing one but forces the device type to "J", so the copy always gets a
 * different key from any source whose device type is not "J".
 */
package com.garlevel.applicationBuilder.dao;

import com.garlevel.applicationBuilder.validationAnnotation.RegexConstraint;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.Pattern;

@Entity
@Table(name = "WIDGETTABLE")
@IdClass(WidgetKey.class)
public class Widget implements Serializable {

    @Id
    @Column(name = "ProcessDefId")
    private int processDefId;

    @Id
    @Column(name = "FragmentId")
    private int fragmentId;

    @Column(name = "FragmentName")
    @Pattern(regexp = "^[\\p{Z}\\p{L}\\p{M}a-zA-Z][\\p{Z}\\p{L}\\p{M}a-zA-Z0-9_ -]*$", message = "Error")
    private String fragmentName;

    /**
     * The message in braces is a message key that is resolved through message interpolation,
     * unlike the literal "Error" on fragmentName.
     */
    @Column(name = "FragmentBuffer")
    @RegexConstraint(regex = "JsonRegex", message = "{iForms.app.fragmentBuffer}")
    private String fragmentBuffer;

    @Column(name = "isEncrypted")
    @RegexConstraint(regex = "YorN", message = "{iForms.app.isEncrypted}")
    private String isEncrypted;

    @Column(name = "StructureName")
    private String structureName;

    @Column(name = "StructureId")
    private int structureId;

    /**
     * Nullable, so a row may have no modification time; the copy constructor passes the same Date
     * instance to the copy.
     */
    @Column(name = "LastModifiedOn",nullable = true)
    private Date lastModifiedOn;

    /**
     * Part of the key, so changing it on a loaded entity points at a different row; WidgetKey's
     * no-arg constructor defaults it to "A".
     */
    @Id
    @Column(name = "DeviceType")
    @RegexConstraint(regex = "Aonly", message = "{iForms.app.deviceType}")
    private String deviceType;

    @Column(name = "FormHeight")
    private int formHeight;

    @Column(name = "FormWidth")
    private int formWidth;

    @Id
    @Column(name = "ProjectId")
    private int projectId;


    @Column(name = "Createddatetime",nullable = true)
    private Date createddatetime;

    @Column(name = "Createdby")
    @RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.createdby}")
    private String createdby;

    @Column(name = "LastModifiedby")
    @RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.lastModifiedby}")
    private String lastModifiedby;

    @Column(name = "formImage")
    @RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.formImage}")
    private String formImage;

    /**
     * Declared as Integer rather than int so a missing template is stored as NULL; the int columns
     * store 0 when unset.
     */
    @Column(name = "templateId")
    private Integer templateid; // Nullable field

    /**
     * Not copied by the copy constructor, so a copied Widget starts with no Application until one
     * is set.
     */
    @ManyToOne
    private Application application;

    public Integer getTemplateid() {
        return templateid;
    }

    public void setTemplateid(Integer templateid) {
        this.templateid = templateid;
    }


    public int getProcessDefId() {
        return processDefId;
    }

    public void setProcessDefId(int processDefId) {
        this.processDefId = processDefId;
    }

    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public String getFragmentBuffer() {
        return fragmentBuffer;
    }

    public void setFragmentBuffer(String fragmentBuffer) {
        this.fragmentBuffer = fragmentBuffer;
    }

    public String getIsEncrypted() {
        return isEncrypted;
    }

    public void setIsEncrypted(String isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public String getStructureName() {
        return structureName;
    }

    public void setStructureName(String structureName) {
        this.structureName = structureName;
    }

    public int getStructureId() {
        return structureId;
    }

    public void setStructureId(int structureId) {
        this.structureId = structureId;
    }

    public Date getLastModifiedOn() {
        return lastModifiedOn;
    }

    public void setLastModifiedOn(Date lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getFormHeight() {
        return formHeight;
    }

    public void setFormHeight(int formHeight) {
        this.formHeight = formHeight;
    }

    public int getFormWidth() {
        return formWidth;
    }

    public void setFormWidth(int formWidth) {
        this.formWidth = formWidth;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public Widget() {
    }

    /**
     * Copies every column from wid except deviceType, which is fixed to "J". The application link
     * is left null, and the two Date fields share their instances with the source. A null wid
     * throws NullPointerException on the first getter.
     */
    public Widget(Widget wid) {
        this.processDefId = wid.getProcessDefId();
        this.fragmentId = wid.getFragmentId();
        this.fragmentName = wid.getFragmentName();
        this.fragmentBuffer = wid.getFragmentBuffer();
        this.isEncrypted = wid.getIsEncrypted();
        this.structureName = wid.getStructureName();
        this.structureId = wid.getStructureId();
        this.lastModifiedOn = wid.getLastModifiedOn();
        // Overriding the source value means that copying an "A" row and saving the copy writes a
        // second row with the same ids but device type "J", instead of overwriting the source.
        this.deviceType = "J";
        this.formHeight = wid.getFormHeight();
        this.formWidth = wid.getFormWidth();
        this.projectId = wid.getProjectId();
        this.createdby = wid.getCreatedby();
        this.lastModifiedby = wid.getLastModifiedby();
        this.createddatetime = wid.getCreateddatetime();
        this.formImage = wid.getFormImage();
        this.templateid = wid.getTemplateid();
    }

    public Date getCreateddatetime() {
        return createddatetime;
    }

    public void setCreateddatetime(Date createddatetime) {
        this.createddatetime = createddatetime;
    }

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public String getLastModifiedby() {
        return lastModifiedby;
    }

    public void setLastModifiedby(String lastModifiedby) {
        this.lastModifiedby = lastModifiedby;
    }

    public String getFormImage() {
        return formImage;
    }

    public void setFormImage(String formImage) {
        this.formImage = formImage;
    }

}
