/*
 * Maps one row of INFM_RestEndPoint_Output: an output text and a variable name, tied to a
 * definition row by the integer in Serial_No. OutputId is generated on insert by Hibernate's
 * increment strategy.
 */
package com.garlevel.reusableCustomCode.dto;

import java.io.Serializable;

import javax.lang.model.SourceVersion;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "INFM_RestEndPoint_Output")
public class CustomRestOutput implements Serializable {
    @Id
    @GenericGenerator(name = "customRestOutputSeq", strategy = "increment")
    @GeneratedValue(generator = "customRestOutputSeq")
    @Column(name = "OutputId")
    private int outputId;

    /**
     * Carries the parent's SerialNo; CustomRestOutputRepository reads and deletes by this column.
     */
    @Column(name = "Serial_No")
    private int serialNo;

    @Column(name = "OutputText")
    private String output;

    @Column(name = "OutputVar")
    private String outputVar;

    public String getOutputVar() {
        return outputVar;
    }

    public void setOutputVar(String outputVar) {
        this.outputVar = outputVar;
    }

    public int getOutputId() {
        return outputId;
    }

    public void setOutputId(int outputId) {
        this.outputId = outputId;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    @Override
    public String toString() {
        // Omits outputVar from the printed text.
        return "CustomRestOutput{" +
                "outputId=" + outputId +
                ", serialNo=" + serialNo +
                ", output=" + output +
                '}';
    }

    /**
     * outputId stays 0, so save() inserts and the generator assigns the id.
     */
    public CustomRestOutput(int serialNo, String output, String outputVar) {
        this.serialNo = serialNo;
        this.output = output;
        this.outputVar = outputVar;
    }

    public CustomRestOutput() {
    }

    /**
     * Returns the newest Java source version the running JDK knows. Because the mapping
     * annotations sit on fields, JPA uses field access and does not map this getter to a column.
     */
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latest();
    }
}
