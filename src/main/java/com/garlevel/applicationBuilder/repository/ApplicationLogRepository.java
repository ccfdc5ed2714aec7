/*
 * A Spring Data repository reads ApplicationLog rows with native SQL filtered by user names, a
 * time range or one calendar day. It also reports the highest log id. The date parameters are
 * java.sql.Date values compared against LoggedTime.
 */
package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.ApplicationLog;

import java.sql.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ApplicationLogRepository extends JpaRepository<ApplicationLog, Integer> {

    /**
     * Returns the rows whose UserName equals any entry in the list; the list expands into the IN
     * clause.
     */
    @Query(value = "SELECT * FROM ApplicationLog WHERE UserName IN (:userNames)", nativeQuery = true)
    List<ApplicationLog> findByUserNames(@Param("userNames") List<String> userNames);

    /**
     * Both bounds are inclusive, so rows logged exactly at startDate or endDate are included.
     */
    @Query(value = "SELECT * FROM ApplicationLog WHERE UserName IN (:userNames) and LoggedTime >= (:startDate) and LoggedTime<= (:endDate)", nativeQuery = true)
    List<ApplicationLog> findByFilterAll(@Param("userNames") List<String> userNames, Date startDate, Date endDate);

    @Query(value = "SELECT * FROM ApplicationLog WHERE UserName IN (:userNames) and LoggedTime >= (:startDate)", nativeQuery = true)
    List<ApplicationLog> findByFilterUserNameStartDate(@Param("userNames") List<String> userNames, Date startDate);

    @Query(value = "SELECT * FROM ApplicationLog WHERE UserName IN (:userNames) and LoggedTime <= (:endDate)", nativeQuery = true)
    List<ApplicationLog> findByFilterUserNameEndDate(@Param("userNames") List<String> userNames, Date endDate);

    /**
     * Binds by position: ?1 is startDate and ?2 is endDate, and both bounds are inclusive.
     */
    @Query(value = "SELECT * FROM ApplicationLog WHERE LoggedTime >= (?1) and LoggedTime<= (?2)", nativeQuery = true)
    List<ApplicationLog> findByDates(Date startDate, Date endDate);

    /**
     * The single positional parameter is startDate; the range is open at the top.
     */
    @Query(value = "SELECT * FROM ApplicationLog WHERE LoggedTime >= ?", nativeQuery = true)
    List<ApplicationLog> findByStartDate(Date startDate);

    @Query(value = "SELECT * FROM ApplicationLog WHERE LoggedTime <= ?", nativeQuery = true)
    List<ApplicationLog> findByEndDate(Date endDate);

    /**
     * Casting both sides to DATE drops the time of day, so every entry logged on the same calendar
     * day as startDate matches, at any hour.
     */
    @Query(value = "SELECT * FROM ApplicationLog WHERE UserName IN (:userNames) AND CAST(LoggedTime AS DATE) = CAST(:startDate AS DATE);", nativeQuery = true)
    List<ApplicationLog> findByUserNameAndDate(@Param("userNames") List<String> userNames, @Param("startDate") Date startDate);

    /**
     * The same single-day match as above, for all users.
     */
    @Query(value = "SELECT * FROM ApplicationLog WHERE CAST(LoggedTime AS DATE) = CAST(:startDate AS DATE);", nativeQuery = true)
    List<ApplicationLog> findByDate(@Param("startDate") Date startDate);

    /**
     * COALESCE turns the NULL that max returns on an empty table into 0, so the result is always
     * an int and never null.
     */
    @Query(value = "Select COALESCE(max(ApplicationLogId),0) from ApplicationLog", nativeQuery = true)
    public int getMaxId();

    /**
     * The with(nolock) table hint is SQL Server syntax; it reads without shared locks, so it can
     * see uncommitted rows.
     */
    @Query(value = "Select COALESCE(max(ApplicationLogId),0) from ApplicationLog with(nolock)", nativeQuery = true)
    public int getMaxIdS();
}
