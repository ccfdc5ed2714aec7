/*
 * Spring Data JPA repository for SURVEYTABLE rows, keyed by SURVEYID and grouped by CATEGORYID.
 * Name searches come in LIKE, UPPER and ILIKE variants. The category-list and unfiltered queries
 * project three columns into Object[] rows instead of loading entities.
 */
package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.Survey;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface SurveyRepository extends JpaRepository<Survey,Integer> {
    int countByCategoryid(int categoryId);
    /**
     * Returns the number of rows deleted, 0 when no survey has that id.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM SURVEYTABLE WHERE  SURVEYID=?1",nativeQuery = true)
    int deleteBySurveyid(int surveyid);
    @Query(value="SELECT * FROM SURVEYTABLE WHERE CATEGORYID=?1 ",nativeQuery = true)
    List<Survey> getSurveyByCategoryId(int categoryid);
    /**
     * Case-insensitive through UPPER on both sides, so key 'feed' matches 'Feedback'; this
     * overload is chosen by its extra searchKey argument.
     */
    @Query(value = "SELECT * FROM SURVEYTABLE WHERE CATEGORYID=(:categoryid) AND UPPER(SURVEYNAME) LIKE '%' || UPPER(:searchKey) || '%'",nativeQuery = true)
    List<Survey> getSurveyByCategoryId(int categoryid,String searchKey);
    @Query(value = "SELECT * FROM SURVEYTABLE WHERE CATEGORYID=(:categoryid) AND SURVEYNAME LIKE %:searchKey% ",nativeQuery = true)
    List<Survey> getSurveyByCategoryId2(int categoryid, String searchKey);
  @Query(value="SELECT * FROM SURVEYTABLE WHERE CATEGORYID=(:categoryid) AND SURVEYNAME ILIKE %:searchKey% ",nativeQuery = true)
  List<Survey> getSurveyByCategoryId1(int categoryid, String searchKey);

    /**
     * The IN list binds by the name categoriesId, the Java parameter's name; the binding depends
     * on that name.
     */
    @Query(value="SELECT SURVEYID , SURVEYNAME , CATEGORYID FROM SURVEYTABLE WHERE CATEGORYID in(:categoriesId) AND SURVEYNAME LIKE %:surveyname% ",nativeQuery = true)
    List<Object[]> getSurveyByCategoryIdList(List<Integer> categoriesId,String surveyname);

    /**
     * Each row is [SURVEYID, SURVEYNAME, CATEGORYID] in that order; a list such as [2, 5] is
     * expanded into the IN clause.
     */
    @Query(value="SELECT SURVEYID , SURVEYNAME , CATEGORYID FROM SURVEYTABLE WHERE CATEGORYID in(:categoriesId)",nativeQuery = true)
    List<Object[]> getSurveyByCategoryIdList(List<Integer> categoriesId);

    @Query(value="SELECT SURVEYID , SURVEYNAME , CATEGORYID FROM SURVEYTABLE WHERE SURVEYNAME LIKE %?%",nativeQuery = true)
    List<Object[]> findAll( String searchKey);
    /**
     * Shares the findAllById name with JpaRepository's Iterable overload, but takes no ids and
     * returns every survey as [id, name, category] rows.
     */
    @Query(value="SELECT SURVEYID , SURVEYNAME , CATEGORYID FROM SURVEYTABLE",nativeQuery = true)
    List<Object[]> findAllById();
    /**
     * Exact-name count across all categories; 0 means the name is unused.
     */
    @Query(value="SELECT COUNT(*) FROM SURVEYTABLE where SURVEYNAME=?1 ",nativeQuery = true)
    int countByName(String surveyname);
    @Query(value="SELECT status FROM SURVEYTABLE WHERE SURVEYID=?1 ",nativeQuery = true)
    String getStatus(int surveyid);


    @Query(value="SELECT * FROM SURVEYTABLE WHERE CREATEDBY=?1 ",nativeQuery = true)
    List<Survey> getAllSurveyCreatedBy(String username);


@Query(value="SELECT SURVEYID FROM SURVEYTABLE WHERE CATEGORYID=?1 ",nativeQuery = true)
    List<Integer> getAllSurveyIdByCategoryId(int categoryId);
    /**
     * COALESCE yields 0 for an empty table instead of a null the int return could not hold.
     */
    @Query(value="Select COALESCE(max(SURVEYID),0) from SURVEYTABLE",nativeQuery = true)
    int getMaxId();
    // Same as getMaxId, with a nolock table hint
    @Query(value = "Select COALESCE(max(SURVEYID),0) from SURVEYTABLE with(nolock)", nativeQuery = true)
    int getMaxIdS();


}
