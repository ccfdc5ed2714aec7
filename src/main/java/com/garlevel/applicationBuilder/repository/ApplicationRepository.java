/*
 * A Spring Data repository for Application rows in APPLICATIONLISTTABLE. Most of its methods are
 * native queries; the others are derived from method names. It finds applications by category,
 * status, name, creator or id, counts them, and searches names by substring. Some methods return
 * scalar columns or Object[] rows instead of entities, and getMaxId gives the highest application
 * id.
 */
package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.Application;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ApplicationRepository extends JpaRepository<Application, Integer> {

    /**
     * Results are sorted by ApplicationName ascending.
     */
    @Query(value = " SELECT * FROM APPLICATIONLISTTABLE where category_id=?1 ORDER BY ApplicationName ASC", nativeQuery = true)
    List<Application> findAllApplicationsByCategoryId(int categoryId);

    @Query(value = " SELECT * FROM APPLICATIONLISTTABLE where status=?1", nativeQuery = true)
    List<Application> findAllApplicationsByStatus(String status);

    /**
     * A derived query with no SQL: Spring Data ignores the words between "find" and "By", so this
     * filters on the applicationName property by equality.
     */
    List<Application> findAllApplicationsByApplicationName(String name);

    /**
     * Each Object[] holds the count first and the status second, one row for each status among the
     * applications this user created.
     */
    @Query(value = "SELECT COUNT(*) AS COUNT, STATUS FROM APPLICATIONLISTTABLE  WHERE createdBy=?1 GROUP BY STATUS", nativeQuery = true)
    List<Object[]> getAllApplicationsGroupByStatus(String userName);

    /**
     * A derived count query on the categoryId property; it returns 0 when the category has no
     * applications.
     */
    int countByCategoryId(int categoryId);

    /**
     * The %:searchKey% form makes Spring Data wrap the value in wildcards, so the name only has to
     * contain searchKey. Case sensitivity depends on the database collation.
     */
    @Query(value = "SELECT * FROM APPLICATIONLISTTABLE WHERE APPLICATIONNAME LIKE %:searchKey%", nativeQuery = true)
    List<Application> findAll(String searchKey);

    /**
     * ILIKE makes the substring match case-insensitive; it is PostgreSQL syntax.
     */
    @Query(value = "SELECT * FROM APPLICATIONLISTTABLE WHERE APPLICATIONNAME ILIKE %:searchKey%", nativeQuery = true)
    List<Application> findAll1(String searchKey);

    /**
     * Uppercasing both sides gives a case-insensitive substring match, with || joining the
     * wildcards; for example, searchKey "pay" matches "Payroll".
     */
    @Query(value = "SELECT * FROM APPLICATIONLISTTABLE WHERE UPPER(APPLICATIONNAME)  LIKE '%' || UPPER(:searchKey) || '%'", nativeQuery = true)
    List<Application> findAll2(String searchKey);

    /**
     * Only rows whose status is exactly 'published'; each Object[] holds the id and then the name.
     */
    @Query(value = "SELECT ApplicationID,ApplicationName FROM APPLICATIONLISTTABLE where category_id=?1 and status='published'", nativeQuery = true)
    List<Object[]> findAllApplicationsByCategoryIdAndStatus(int categoryId);

    /**
     * An exact-name count, so 0 means no application has this name yet.
     */
    @Query(value = "SELECT Count(ApplicationName) FROM APPLICATIONLISTTABLE WHERE ApplicationName=?1 ", nativeQuery = true)
    int findByAppName(String appName);

    @Query(value = "SELECT * FROM APPLICATIONLISTTABLE WHERE category_id=?1 AND status=?2 ORDER BY ApplicationName ASC", nativeQuery = true)
    List<Application> findByCategoryyAndType(int categoryId, String type);

    /**
     * A single-entity result: no match gives null, and two rows with the same name make Spring
     * Data throw.
     */
    @Query(value = "SELECT * FROM APPLICATIONLISTTABLE WHERE ApplicationName=?1 ", nativeQuery = true)
    Application findByApplicationName(String applicationName);

    @Query(value = "SELECT * FROM APPLICATIONLISTTABLE WHERE ApplicationId=?1 AND ApplicationName=?2  ", nativeQuery = true)
    Application findByIdAndName(int applicationId, String applicationName);

    /**
     * Returns only the status column for the id, or null if no such application exists.
     */
    @Query(value = "SELECT status FROM APPLICATIONLISTTABLE WHERE ApplicationId=?1  ", nativeQuery = true)
    String FindByStatus(int applicationId);

    @Query(value = "SELECT ApplicationId FROM APPLICATIONLISTTABLE WHERE category_id=?1 ", nativeQuery = true)
    List<Integer> getApplicationIds(int categoryId);

    @Query(value = "SELECT createdBy FROM APPLICATIONLISTTABLE WHERE ApplicationId=?1 ", nativeQuery = true)
    String getCreatedById(Integer appId);

    @Query(value = "SELECT ApplicationId FROM APPLICATIONLISTTABLE WHERE createdBy=?1 ", nativeQuery = true)
    List<Integer> getApplicationIdsByCreatedUser(String createdBy);

    @Query(value = "SELECT ApplicationName FROM APPLICATIONLISTTABLE WHERE ApplicationId=?1 ", nativeQuery = true)
    String getApplicationNameByIdName(Integer appId);

    @Query(value = "SELECT * FROM APPLICATIONLISTTABLE WHERE createdBy=?1 ", nativeQuery = true)
    List<Application> getApplicationsByCreatedUser(String createdBy);

    @Query(value = "SELECT * FROM APPLICATIONLISTTABLE WHERE ApplicationId=?1 ", nativeQuery = true)
    Application getAppById(int applicationId);

    @Query(value = "SELECT * FROM APPLICATIONLISTTABLE WHERE APPLICATIONNAME=?1", nativeQuery = true)
    Application getApplicationByName(String applicationName);

    @Query(value = "SELECT * FROM APPLICATIONLISTTABLE WHERE defaultFormId=?1", nativeQuery = true)
    Application getApplicationByExistingFormId(int existingFormId);

    /**
     * Returns the highest ApplicationId, or 0 when the table is empty.
     */
    @Query(value = "Select COALESCE(max(ApplicationId),0) from APPLICATIONLISTTABLE", nativeQuery = true)
    public int getMaxId();

    @Query(value = "Select COALESCE(max(ApplicationId),0) from APPLICATIONLISTTABLE with(nolock)", nativeQuery = true)
    public int getMaxIdS();
}
