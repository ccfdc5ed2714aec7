/*
 * Maps one row of INFM_RestEndPoint_Input: an input text and a variable name, tied to a definition
 * row by the plain integer in Serial_No. InputId comes from Hibernate's increment strategy, so it
 * stays 0 until the row is inserted.
 */
package com.garlevel.reusableCustomCode.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "INFM_RestEndPoint_Input")
public class CustomRestInput implements Serializable {
    @Id
    @GenericGenerator(name = "customRestInputSeq", strategy = "increment")
    @GeneratedValue(generator = "customRestInputSeq")
    @Column(name = "InputId")
    private int inputId;

    /**
     * Holds the parent's SerialNo value; every query in CustomRestInputRepository selects or
     * deletes by this column.
     */
    @Column(name = "Serial_No")
    private int serialNo;

    @Column(name = "InputText")
    private String input;

    @Column(name = "InputVar")
    private String inputVar;

    public String getInputVar() {
        return inputVar;
    }

    public void setInputVar(String inputVar) {
        this.inputVar = inputVar;
    }

    public int getInputId() {
        return inputId;
    }

    public void setInputId(int inputId) {
        this.inputId = inputId;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    /**
     * Leaves out inputVar, so two rows that differ only in variable name print the same.
     */
    @Override
    public String toString() {
        return "CustomRestInput{" +
                "inputId=" + inputId +
                ", serialNo=" + serialNo +
                ", input=" + input +
                '}';
    }

    /**
     * Leaves inputVar null; a nonzero inputId makes save() update that row.
     */
    public CustomRestInput(int inputId, int serialNo, String input) {
        this.inputId = inputId;
        this.serialNo = serialNo;
        this.input = input;
    }

    /**
     * inputId stays 0 here, so save() inserts and the generator assigns the id.
     */
    public CustomRestInput(int serialNo, String input, String inputVar) {
        this.serialNo = serialNo;
        this.input = input;
        this.inputVar = inputVar;
    }

    public CustomRestInput() {
    }
}
