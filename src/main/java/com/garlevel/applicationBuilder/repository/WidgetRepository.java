/*
 * Spring Data JPA repository over WIDGETTABLE rows mapped to Widget, keyed by project id and
 * fragment id. findWidget, findWidgetByName and deleteByAppIdFormId only see rows with
 * ProcessDefId 0 and DeviceType 'A' or 'J'. The project listings, findApplicationWidget and
 * findByfragmentId ignore those columns. The three search variants differ only in how FragmentName
 * is matched.
 */
package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.Widget;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface WidgetRepository extends JpaRepository<Widget,Integer>{
	
	/**
	 * Ordered by FragmentId, so repeated listings come back in the same order.
	 */
	@Query(value = "SELECT * FROM WIDGETTABLE WHERE ProjectId = ?1 ORDER BY FragmentId ASC ",nativeQuery = true)
	List<Widget> findByProjectId(int projectid);
	
	@Query(value = "SELECT * FROM WIDGETTABLE WHERE ProjectId =  (:projectid) AND FragmentName LIKE %:searchKey%",nativeQuery = true)
	List<Widget> findByProjectId(int projectid, String searchKey);

	@Query(value = "SELECT * FROM WIDGETTABLE WHERE ProjectId =  (:projectid) AND FragmentName ILIKE %:searchKey%",nativeQuery = true)
	List<Widget> findByProjectId1(int projectid, String searchKey);
	
	@Query(value = "SELECT * FROM WIDGETTABLE WHERE ProcessDefId=0 and (DeviceType='A' or DeviceType='J') and ProjectId = ?1 and FragmentId = ?2",nativeQuery = true)
	Widget findWidget(int projectid, int fragmentid);

	/**
	 * Uses the same filter as findWidget, so it deletes exactly the row findWidget would return.
	 * It returns 1, or 0 when nothing matches.
	 */
	@Modifying
	@Transactional
	@Query(value = "DELETE FROM WIDGETTABLE WHERE ProcessDefId=0 and (DeviceType='A' or DeviceType='J') and ProjectId = ?1 and FragmentId = ?2",nativeQuery = true)
	int deleteByAppIdFormId(int projectid, int fragmentid);

	int countByProjectId(int projectid);
	
	/**
	 * Counts exact-name matches in a project with no DeviceType or ProcessDefId filter, so a
	 * result above 0 means the fragment name is taken.
	 */
	@Query(value = "SELECT Count(FragmentName) FROM WIDGETTABLE WHERE ProjectId = ?1 and FragmentName=?2",nativeQuery = true)
	int findFormName(int projectId, String fragmentName);
	
	@Query(value = "SELECT * FROM WIDGETTABLE WHERE ProcessDefId=0 and (DeviceType='A' or DeviceType='J') and ProjectId = ?1 and FragmentName = ?2",nativeQuery = true)
	Widget findWidgetByName(int projectid, String widgetName);

	@Query(value = "SELECT * FROM WIDGETTABLE WHERE  ProjectId = ?1 and FragmentId = ?2",nativeQuery = true)
	Widget findApplicationWidget(int projectId, int fragmentId);

	@Query(value = "SELECT * FROM WIDGETTABLE WHERE FragmentId = ?1",nativeQuery = true)
	Widget findByfragmentId(int fragmentid);

	/**
	 * Case-insensitive match built in SQL by upper-casing both sides and concatenating the
	 * wildcards with ||.
	 */
	@Query(value = "SELECT * FROM WIDGETTABLE WHERE ProjectId =  (:projectid) AND   UPPER(FragmentName) LIKE '%' || UPPER(:searchKey) || '%' ",nativeQuery = true)
	List<Widget> findByProjectId2(int projectid, String searchKey);
	
	/**
	 * Returns 0 on an empty table, so max+1 starts fragment ids at 1.
	 */
	@Query(value = "Select COALESCE(max(FragmentId),0) from WIDGETTABLE",nativeQuery = true)
	int getMaxId();
	
	/**
	 * Same maximum as getMaxId, read with the with(nolock) table hint.
	 */
	@Query(value = "Select COALESCE(max(FragmentId),0) from WIDGETTABLE with(nolock)",nativeQuery = true)
	int getMaxIdS();
}
