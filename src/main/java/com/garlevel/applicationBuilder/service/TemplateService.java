/*
 * Gives callers create, lookup, count and delete operations over Template records by passing each
 * call to TemplateRepository. createTemplate assigns the id itself when the incoming id is 0. The
 * searchable list methods pick one of three repository queries from the dbt code, and fall back to
 * an unfiltered query when the search key is blank.
 */
package com.garlevel.applicationBuilder.service;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Template;
import com.garlevel.applicationBuilder.repository.TemplateRepository;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TemplateService implements Serializable{

    /**
     * Injected by Spring; every method reads or writes templates only through this repository.
     */
    @Autowired
    private TemplateRepository templateRepository;

    public Template createTemplate(Template template,String dBT) {
        // An id of 0 marks a new template, which gets the repository's current maximum plus one,
        // read with getMaxIdS when dBT is the string "1" and with getMaxId otherwise; a maximum of
        // 41 gives 42. A nonzero id is kept and the template goes to save unchanged.
        if (template.getTemplateid() == 0){
        	int id;
        	if ("1".equals(dBT))
    		{
    			 id = templateRepository.getMaxIdS()+1;
    		}
    		else {
    			 id = templateRepository.getMaxId()+1;
    		}
            ApplicationLogger.writeConsoleLog(null, "InterfaceDesigner", "Id generated from templateRepository"+id);
            template.setTemplateid(id);
        }
        return templateRepository.save(template);
    }

    public List<Template> getTemplateList(){
        return templateRepository.findAll();
    }

    public Template getTemplateById(int templateid) {
        Optional<Template> template = templateRepository.findById(templateid);
        // Optional.get throws NoSuchElementException when no template has this id, so callers get
        // an exception rather than null.
        return template.get();
    }

    public List<Template> getAllTemplatesByCategoryId(int categoryid) {
        return templateRepository.findAllTemplatesByCategoryid(categoryid);
    }

    public void deleteTemplate(int id){
        templateRepository.deleteById(id);
    }

    public int getTemplateCountByCategoryId(int categoryid) {
        return templateRepository.countByCategoryid(categoryid);
    }
    
    public int getTemplateCountByCategoryIdAndTemplatecategory(int categoryid, String templatecategory, String userIndex) {
        return templateRepository.countByCategoryidAndTemplatecategory(categoryid,templatecategory, userIndex);
    }

    public List<Template> getAllTemplatesByCategoryIdAndTemplatecategory(int categoryid, String templatecategory, String userIndex) {
        return templateRepository.findAllTemplatesByCategoryidAndTemplatecategory(categoryid,templatecategory, userIndex);
    }
    
    public List<Template> getAllTemplatesByCategoryIdAndTemplatecategory(int categoryid, String templatecategory, String searchKey, String userIndex,int dbt) {
    	
    	// A null or whitespace-only key skips the search queries and returns the unfiltered list.
    	// Otherwise dbt 1 uses findAllTemplatesByCategoryidAndTemplatecategory with the key, dbt 3
    	// the ...1 variant, and any other value findAllTemplatesByCategoryidAndTemplateCategory.
    	if (searchKey != null && !searchKey.trim().isEmpty())
		{
    		 if( dbt== 1) {
    			 return templateRepository.findAllTemplatesByCategoryidAndTemplatecategory(categoryid,templatecategory, searchKey, userIndex);
    		 }
    		 else 
    			 if (dbt != 3) {
    				 return templateRepository.findAllTemplatesByCategoryidAndTemplateCategory(categoryid,templatecategory, searchKey, userIndex);
    			 }
                 
               
    			else {
   				 return templateRepository.findAllTemplatesByCategoryidAndTemplatecategory1(categoryid,templatecategory, searchKey, userIndex);
    			}
        }
    	return templateRepository.findAllTemplatesByCategoryidAndTemplatecategory(categoryid,templatecategory, userIndex);
    }

    public List<Template> getAllTemplatesByTemplatecategory(String templatecategory, String userIndex) {
        return templateRepository.findAllTemplatesByTemplatecategory(templatecategory, userIndex);
    }
    
    public List<Template> getAllTemplatesByTemplatecategorys(String templatecategory) {
        // Unlike the two-argument overload, no user index is passed, so the query filters on the
        // category alone.
        return templateRepository.findAllTemplatesByTemplatecategory(templatecategory);
    }

    public List<Template> getAllTemplatesByTemplatecategory(String templatecategory, String searchKey,String userIndex, int dbt) {
    	
    	// Chooses the query the same way as the category-id search: dbt 1 takes
    	// findAllTemplatesByTemplatecategory with the key, dbt 3
    	// findAllTemplatesByTemplateCategory, and any other value
    	// findAllTemplatesByTemplatecategory2.
    	if (searchKey != null && !searchKey.trim().isEmpty())
		{
    		 if (dbt == 1)
    			 return templateRepository.findAllTemplatesByTemplatecategory(templatecategory, searchKey,userIndex);

    	       else if (dbt != 3)
    	            return templateRepository.findAllTemplatesByTemplatecategory2(templatecategory, searchKey, userIndex);
    	        else
    	             return templateRepository.findAllTemplatesByTemplateCategory(templatecategory, searchKey, userIndex);
        }
    	return templateRepository.findAllTemplatesByTemplatecategory(templatecategory, userIndex);

    }
    
    public int findByName(String templatename) {
    	// Returns the int that findByTempName yields for the name, not a Template.
    	return templateRepository.findByTempName(templatename);
    }
    
    public List<Template> getTempCatAndType(String templateDefiend, String type) {
    	  List<Template> templates = templateRepository.findTempCatAndType(templateDefiend, type);
    

          return  templates;
      }
    
    public Template getTemplateFormBuffer(String id) {
    	return templateRepository.getFormBuffer(id);
      }
}
