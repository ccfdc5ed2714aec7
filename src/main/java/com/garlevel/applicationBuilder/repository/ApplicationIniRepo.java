/*
 * A Spring Data repository for ApplicationINI rows keyed by Integer.
 */
package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.ApplicationINI;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ApplicationIniRepo extends JpaRepository<ApplicationINI, Integer> {

    /**
     * A native query that returns every ApplicationINITable row for one application id, or an
     * empty list if none match.
     */
    @Query(value = "SELECT * FROM ApplicationINITable WHERE ApplicationId=?1", nativeQuery = true)
    List<ApplicationINI> findAll(int applicationId);
}
