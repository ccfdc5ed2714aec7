/*
 * Spring Data JPA repository for TEMPLATES rows, keyed by templateid. Most listing, counting and
 * search methods restrict rows to a templatecategory and to a creator passed as userIndex, some
 * also to a CATEGORYID. Each name search appears in LIKE, ILIKE and UPPER variants that are told
 * apart only by overload signature or by a letter-case or digit difference in the method name.
 */
package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.Template;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface TemplateRepository extends JpaRepository<Template,Integer> {
    List<Template> findAllTemplatesByCategoryid(int categoryId);
    int countByCategoryid(int categoryId);
    /**
     * Named parameters bind by Java parameter name, so categoryid, templatecategory and userIndex
     * must keep matching the :names in the SQL.
     */
    @Query(value="SELECT Count(TemplateName) FROM TEMPLATES WHERE CATEGORYID =(:categoryid) AND templatecategory=(:templatecategory) AND createdBy=(:userIndex)",nativeQuery = true)
    int countByCategoryidAndTemplatecategory(int categoryid, String templatecategory,String userIndex);
    @Query(value="SELECT * FROM TEMPLATES WHERE CATEGORYID =(:categoryid) AND templatecategory=(:templatecategory) AND createdBy=(:userIndex)",nativeQuery = true)
    List<Template> findAllTemplatesByCategoryidAndTemplatecategory(int categoryid, String templatecategory,String userIndex);
    @Query(value="SELECT * FROM TEMPLATES WHERE CATEGORYID =(:categoryid) AND templatecategory=(:templatecategory) AND templatename LIKE %:searchKey% AND createdBy=(:userIndex)",nativeQuery = true)
    List<Template> findAllTemplatesByCategoryidAndTemplatecategory(int categoryid, String templatecategory, String searchKey,String userIndex);
    @Query(value="SELECT * FROM TEMPLATES WHERE CATEGORYID =(:categoryid) AND templatecategory=(:templatecategory) AND templatename ILIKE %:searchKey% AND createdBy=(:userIndex)",nativeQuery = true)
    List<Template> findAllTemplatesByCategoryidAndTemplatecategory1(int categoryid, String templatecategory, String searchKey,String userIndex);

    /**
     * The capital C in TemplateCategory separates this UPPER-based search from the plain LIKE
     * overload with the same parameters; Java method names are case-sensitive, so both coexist.
     */
    @Query(value = "SELECT * FROM TEMPLATES WHERE CATEGORYID =(:categoryid) AND templatecategory=(:templatecategory) AND UPPER(templatename) LIKE '%' || UPPER(:searchKey) || '%' AND createdBy=(:userIndex)", nativeQuery = true)
    List<Template> findAllTemplatesByCategoryidAndTemplateCategory(int categoryid, String templatecategory, String searchKey,String userIndex);

    @Query(value="SELECT * FROM TEMPLATES WHERE  templatecategory=(:templatecategory) AND createdBy=(:userIndex)",nativeQuery = true)
    List<Template> findAllTemplatesByTemplatecategory(String templatecategory,String userIndex);
    /**
     * Binds positionally through ?1 and has no createdBy filter, so it returns every creator's
     * templates in the category.
     */
    @Query(value="SELECT * FROM TEMPLATES WHERE  templatecategory=?1",nativeQuery = true)
    List<Template> findAllTemplatesByTemplatecategory(String templateCategory);
    @Query(value="SELECT * FROM TEMPLATES WHERE  templatecategory=(:templatecategory) AND templatename LIKE %:searchKey% AND createdBy=(:userIndex)",nativeQuery = true)
    List<Template> findAllTemplatesByTemplatecategory( String templatecategory, String searchKey,String userIndex);
    /**
     * The capital C separates this ILIKE search from the LIKE overload just above, which has the
     * same three String parameters and could not otherwise coexist with it.
     */
    @Query(value="SELECT * FROM TEMPLATES WHERE  templatecategory=(:templatecategory) AND templatename ILIKE %:searchKey% AND createdBy=(:userIndex)",nativeQuery = true)
    List<Template> findAllTemplatesByTemplateCategory( String templatecategory, String searchKey,String userIndex);
    /**
     * Returns a count despite the name: exact templatename matches across all categories and
     * creators, 0 when unused.
     */
    @Query(value="SELECT Count(TemplateName) FROM TEMPLATES WHERE templatename=?1 ",nativeQuery = true)
    int findByTempName(String name);
    @Query(value="SELECT * FROM TEMPLATES WHERE templatetype=?1 AND templatecategory=?2",nativeQuery = true)
    List<Template> findTempCatAndType(String templateType, String templateCategory);
   /**
    * UPPER on both column and key gives case-insensitive matching, so 'rep' matches 'Report'.
    */
   @Query(value = "SELECT * FROM TEMPLATES WHERE  templatecategory=(:templatecategory) AND UPPER(templatename) LIKE '%' || UPPER(:searchKey) || '%' AND createdBy=(:userIndex)", nativeQuery = true)
   List<Template> findAllTemplatesByTemplatecategory2( String templatecategory, String searchKey,String userIndex);

    /**
     * COALESCE gives 0 on an empty table; ids 4 and 9 give 9.
     */
    @Query(value="Select COALESCE(max(templateid),0) from templates" ,nativeQuery = true)
    int getMaxId();
    // Same as getMaxId, with a nolock table hint
    @Query(value = "Select COALESCE(max(templateid),0) from templates with(nolock)", nativeQuery = true)
    int getMaxIdS();



    /**
     * Matches the whole TEMPLATEBUFFER content for equality, returning null when no template
     * stores that exact buffer.
     */
    @Query(value="SELECT * FROM TEMPLATES WHERE TEMPLATEBUFFER =?1",nativeQuery = true)
    Template getFormBuffer(String formBuffer);
}
