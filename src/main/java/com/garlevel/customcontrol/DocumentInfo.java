/*
 * Serializable holder for one document entry: a name, an upload-options value kept as a string,
 * and three flags saying whether the document is mandatory, whether a comment on it is mandatory
 * and whether it is a waiver document. Getters and setters expose each field directly with no
 * checks.
 */
package com.garlevel.customcontrol;

import java.io.Serializable;

public class DocumentInfo implements Serializable {
    
    /**
     * Both constructors assign this field and the next three, so these initial values are always
     * replaced, and null arguments are stored as given.
     */
    private String documentName = "";
    private String uploadOptions = "1";
    private boolean isMandatory = false;
    private boolean isCommentMandatory = false;
    private boolean isWaiverDoc = false;

    public DocumentInfo(String documentName, String uploadOptions, boolean isMandatory, boolean isCommentMandatory) {
        this.documentName = documentName;
        this.uploadOptions = uploadOptions;
        this.isMandatory = isMandatory;
        this.isCommentMandatory = isCommentMandatory;
    }

    /**
     * Delegates to the four-argument constructor and then sets the waiver flag, which that
     * constructor leaves false.
     */
    public DocumentInfo(String documentName, String uploadOptions, boolean isMandatory, boolean isCommentMandatory, boolean isWaiverDoc) {
        this(documentName, uploadOptions, isMandatory, isCommentMandatory);
        this.isWaiverDoc = isWaiverDoc;
    }
    
    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getUploadOptions() {
        return uploadOptions;
    }

    public void setUploadOptions(String uploadOptions) {
        this.uploadOptions = uploadOptions;
    }

    public boolean isIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public boolean isIsCommentMandatory() {
        return isCommentMandatory;
    }

    public void setIsCommentMandatory(boolean isCommentMandatory) {
        this.isCommentMandatory = isCommentMandatory;
    }

    public boolean isIsWaiverDoc() {
        return isWaiverDoc;
    }

    public void setIsWaiverDoc(boolean isWaiverDoc) {
        this.isWaiverDoc = isWaiverDoc;
    }

}
