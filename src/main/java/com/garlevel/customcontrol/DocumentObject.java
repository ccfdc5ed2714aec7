/*
 * Serializable bean of five String fields, each set and read through its own getter and setter
 * with no checks or conversions.
 */
package com.garlevel.customcontrol;

import java.io.Serializable;

/**
 * One document attached to a document list control row: type, name, size in bytes, comment and
 * document index.
 */
public class DocumentObject implements Serializable {

    private String docType;
    private String docName;
    /**
     * The size is kept as text, so a non-numeric value is stored as given, and any arithmetic on
     * it needs parsing first.
     */
    private String docSize;
    private String docComment;
    /**
     * The index is a String too; it is compared or looked up as text unless the caller parses it.
     */
    private String docIndex;

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocSize() {
        return docSize;
    }

    public void setDocSize(String docSize) {
        this.docSize = docSize;
    }

    public String getDocComment() {
        return docComment;
    }

    public void setDocComment(String docComment) {
        this.docComment = docComment;
    }

    public String getDocIndex() {
        return docIndex;
    }

    public void setDocIndex(String docIndex) {
        this.docIndex = docIndex;
    }

}
