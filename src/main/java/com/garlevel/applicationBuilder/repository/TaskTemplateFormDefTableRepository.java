/*
 * Spring Data JPA repository for TaskTemplateFormDefTable rows, with one presence check by
 * TEMPLATEID.
 */
package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.TaskTemplateFormDefTable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface TaskTemplateFormDefTableRepository extends JpaRepository<TaskTemplateFormDefTable,Integer> {
/**
 * Selects the id it was given, so a found row returns templateId itself.
 */
@Query(value = "SELECT TEMPLATEID FROM TaskTemplateFormDefTable WHERE TEMPLATEID=?1", nativeQuery = true)
    int existId(int templateId);
}
