/*
 * Spring Data JPA repository over WFFORM_TABLE rows mapped to WFform with Integer ids, built from
 * native SQL queries. Most queries keep only rows with DeviceType 'A' or 'M' for one ProcessDefId.
 * FormExist, fetchDataFromId and getProcessMetaData skip that DeviceType filter. List queries
 * return Object[] rows in the SELECT column order, while single-row queries map whole rows to
 * WFform. The three search variants differ only in how the form name is matched, and getMaxId and
 * getMaxIdS give callers the current top FormId.
 */
package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.WFform;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface WfFormRepository extends JpaRepository<WFform, Integer> {

	/**
	 * Each Object[] holds ten columns in SELECT order, so index 0 is FormId, 1 is FormName and 9
	 * is LastModifiedby. Spring Data wraps the bound key in % wildcards, so key "ord" matches a
	 * form named "Reorder".
	 */
	@Query(value = "SELECT FormId,FormName,isEncrypted,DeviceType,FormType,ExistingFormId,LastModifiedOn,Createddatetime,Createdby,LastModifiedby FROM WFFORM_TABLE WHERE (DeviceType='A' or DeviceType='M') and ProcessDefId=?1 AND FORMNAME LIKE %?2%",nativeQuery = true)	
	List<Object[]> findAllPmwformsByProcessDefId(int appid,String searchKey);
	
	/**
	 * Same query as the method above, but with ILIKE, a case-insensitive LIKE operator that only
	 * some SQL dialects accept.
	 */
	@Query(value = "SELECT FormId,FormName,isEncrypted,DeviceType,FormType,ExistingFormId,LastModifiedOn,Createddatetime,Createdby,LastModifiedby FROM WFFORM_TABLE WHERE (DeviceType='A' or DeviceType='M') and ProcessDefId=?1 AND FORMNAME ILIKE %?2%",nativeQuery = true)	
	List<Object[]> findAllPmwformsByProcessDefId1(int appid,String searchKey);
	
	@Query(value = "SELECT FormId,FormName,isEncrypted,DeviceType,FormType,ExistingFormId,LastModifiedOn,Createddatetime,Createdby,LastModifiedby FROM WFFORM_TABLE WHERE (DeviceType='A' or DeviceType='M') and ProcessDefId=?1",nativeQuery = true)
	List<Object[]> findAllPmwformsByProcessDefId(int appid);
	
	/**
	 * Counts the same A/M rows that the unfiltered list query returns, so the count equals that
	 * list's size.
	 */
	@Query(value = "Select count(*) FROM WFFORM_TABLE WHERE (DeviceType='A' or DeviceType='M') and ProcessDefId=?1",nativeQuery = true)
	int countByProcessDefId(int appid);
	
	@Query(value = "SELECT * FROM WFFORM_TABLE WHERE  (DeviceType='A' or DeviceType='M') and ProcessDefId = ?1 and FormId = ?2",nativeQuery = true)
	WFform findForm(int appid, int formid);
	
	@Modifying
	@Transactional
	@Query(value = "DELETE FROM WFFORM_TABLE WHERE  (DeviceType='A' or DeviceType='M') and ProcessDefId = ?1 and FormId = ?2",nativeQuery = true)
	int deleteByProcessDefIdFormId(int appid, int formid);
	
	@Query(value="SELECT FormId,FormName,isEncrypted,DeviceType,FormType,ExistingFormId,LastModifiedOn,Createddatetime,Createdby,LastModifiedby FROM WFFORM_TABLE WHERE (DeviceType='A' or DeviceType='M') and ProcessDefId IN (:processDefIdList)",nativeQuery = true)
	List<Object[]> findAllPmwformsByMultipleProcessDefId(@Param("processDefIdList") List<Integer> processDefId);
	
	/**
	 * Counts exact-name matches across every DeviceType, so a result above 0 means the name is
	 * already used in that process.
	 */
	@Query(value = "SELECT Count(FormName) FROM WFFORM_TABLE WHERE ProcessDefId =?1 and FormName=?2",nativeQuery = true)
	int FormExist(int fmProcessDefId, String fmformname);
	
	@Query(value = "SELECT * FROM WFFORM_TABLE WHERE ProcessDefId =?1 and FormId=?2",nativeQuery = true)
	WFform fetchDataFromId(int fmProcessDefId,int id);
	
	@Query(value = "SELECT * FROM WFFORM_TABLE where ProcessDefId=?1 and FormId=?2",nativeQuery = true)				
	WFform getProcessMetaData(int processDefId,int processId);

	/**
	 * Upper-cases both sides and builds the wildcards with || in SQL, which makes the match
	 * case-insensitive without relying on Spring's % wrapping.
	 */
	@Query(value = "SELECT FormId,FormName,isEncrypted,DeviceType,FormType,ExistingFormId,LastModifiedOn,Createddatetime,Createdby,LastModifiedby FROM WFFORM_TABLE WHERE (DeviceType='A' or DeviceType='M') and ProcessDefId=?1 AND UPPER(FORMNAME) LIKE '%' || UPPER(?2) || '%'",
			nativeQuery = true)
	List<Object[]> findAllPmwformsByProcessDefId2(int appid, String searchKey);
	

	@Query(value ="SELECT FORMNAME FROM WFFORM_TABLE WHERE  (DeviceType='A' or DeviceType='M') and ProcessDefId = ?1 and FormId = ?2 ",nativeQuery = true)
	String getProcessNameByFormId(int processDefId, int formId);
	
	@Query(value ="SELECT FORMNAME FROM WFFORM_TABLE WHERE  (DeviceType='A' or DeviceType='M') and FormId = ?1 ",nativeQuery = true)
	String getFormNameByFormId(Integer formid);
	
	/**
	 * COALESCE yields 0 on an empty table, so a caller adding 1 starts at 1. With a max of 41, the
	 * next id is 42.
	 */
	@Query(value = "Select COALESCE(max(FormId),0) from WFFORM_TABLE",nativeQuery = true)
	int getMaxId();
	
	/**
	 * Same maximum as getMaxId, read with the with(nolock) table hint, which does not wait on
	 * locks held by other transactions.
	 */
	@Query(value = "Select COALESCE(max(FormId),0) from WFFORM_TABLE with(nolock)",nativeQuery = true)
	int getMaxIdS();
	
}
