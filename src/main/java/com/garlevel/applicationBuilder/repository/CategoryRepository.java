/*
 * A Spring Data repository for Category rows in CATEGORIES. It filters by the CATEGORY type
 * column, searches names by substring in three SQL forms, fetches categories by a list of ids,
 * counts name clashes and returns the highest id.
 */
package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.Category;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface CategoryRepository extends JpaRepository<Category, Integer> {

    /**
     * The single ? binds category by position and must equal the CATEGORY column exactly.
     */
    @Query(value = "SELECT * FROM CATEGORIES WHERE CATEGORY = ? ", nativeQuery = true)
    List<Category> findAllByCategory(String category);

    /**
     * An overload that also needs categoryname to contain searchKey; case handling depends on the
     * database collation.
     */
    @Query(value = "SELECT * FROM CATEGORIES WHERE CATEGORY = (:category) AND categoryname LIKE %:searchKey% ", nativeQuery = true)
    List<Category> findAllByCategory(String category, String searchKey);

    /**
     * Uses ILIKE for a case-insensitive contains match; it is PostgreSQL syntax.
     */
    @Query(value = "SELECT * FROM CATEGORIES WHERE CATEGORY = (:category) AND categoryname ILIKE %:searchKey% ", nativeQuery = true)
    List<Category> findAllByCategory1(String category, String searchKey);

    /**
     * A case-insensitive contains match made by uppercasing both sides and joining the wildcards
     * with ||.
     */
    @Query(value = "SELECT * FROM CATEGORIES WHERE CATEGORY = (:category) AND UPPER(categoryname) LIKE '%' || UPPER(:searchKey) || '%' ", nativeQuery = true)
    List<Category> findAllByCategory2(String category, String searchKey);

    /**
     * Returns the categories whose id is in the list; this overload is separate from the inherited
     * no-argument findAll.
     */
    @Query(value = "SELECT * FROM CATEGORIES WHERE categoryid in (:categoryid)", nativeQuery = true)
    List<Category> findAll(List<Integer> categoryid);

    /**
     * Counts categories that have this exact name within one category type, so 0 means the name is
     * free for that type.
     */
    @Query(value = "SELECT count(*) FROM CATEGORIES WHERE categoryname=?1 and category=?2", nativeQuery = true)
    int findByCategoryNameAndType(String categoryName, String type);



    /**
     * Returns the highest categoryid, or 0 when the table is empty.
     */
    @Query(value = "Select COALESCE(max(categoryid),0) from CATEGORIES", nativeQuery = true)
    public int getMaxId();


    /**
     * The same maximum read with the SQL Server nolock hint, which can include uncommitted rows.
     */
    @Query(value = "Select COALESCE(max(categoryid),0) from CATEGORIES with(nolock)", nativeQuery = true)
    public int getMaxIdS();
}
