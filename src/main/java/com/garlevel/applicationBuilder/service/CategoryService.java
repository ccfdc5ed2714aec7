/*
 * Spring service over CategoryRepository for Category records. It saves with max+1 ids, lists
 * categories by type with optional search, looks up by one or many ids, deletes, and checks
 * whether a name-and-type pair exists. The search overload picks its repository query by dbt, the
 * same way ApplicationService does.
 */
package com.garlevel.applicationBuilder.service;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Category;
import com.garlevel.applicationBuilder.repository.CategoryRepository;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CategoryService implements Serializable {
	public CategoryService() {
		super();
	}
	@Autowired
	private CategoryRepository categoryRepository;

	public Category saveCategory(Category category,String dBT) {
		// Categoryid 0 marks a new category. With a max of 12, the new category gets 13 from
		// whichever max query dBT selects.
		if(category.getCategoryid() == 0) {
			int id = 0;
			if("1".equals(dBT)) {
				id=categoryRepository.getMaxIdS()+ 1;
			}else {
				id=categoryRepository.getMaxId()+ 1;
			}
			ApplicationLogger.writeConsoleLog(null, "InterfaceDesigner","Id generated from categoryRepository"+id);
			category.setCategoryid(id);
		}
		return categoryRepository.save(category);
	}

	public List<Category> getCategoryList(String category) {
		return categoryRepository.findAllByCategory(category);
	}
	
	public List<Category> getCategoryList() {
		return categoryRepository.findAll();
	}
	
	public List<Category> getCategoryList(String type,String searchKey,int dbt) {
		// A blank key falls back to the plain listing of this type, so the type filter applies on
		// every path.
		if(searchKey == null || searchKey.trim().isEmpty()) {
			return categoryRepository.findAllByCategory(type);
		}
		else {
			// dbt 1, 3 or any other value picks findAllByCategory, findAllByCategory1 or
			// findAllByCategory2 respectively. Each gets the type and the untrimmed key.
			if(dbt == 1) {
				return categoryRepository.findAllByCategory(type,searchKey);
			}
			else if(dbt == 3){
				return categoryRepository.findAllByCategory1(type,searchKey);
			}
			else {
				return categoryRepository.findAllByCategory2(type,searchKey);
			}
		}		        
	}
	
	public Category getCategoryById(int categoryid) {
		Optional<Category> category = categoryRepository.findById(categoryid);
		// Optional.get throws NoSuchElementException when the id has no category.
		return category.get();
	}
	
	/**
	 * Passes the whole id list to the repository's findAll overload that takes one.
	 */
	public List<Category> getCategoryByIds(List<Integer> CategoryIds) {
		return categoryRepository.findAll(CategoryIds);
	}
	 
	public void deleteCategory(int id) {
		categoryRepository.deleteById(id);
	}

	/**
	 * Returns the repository's int result for the name and type pair.
	 */
	public int existCategoryName(String categoryname, String categorytype) {
		return categoryRepository.findByCategoryNameAndType(categoryname,categorytype);
	}

}
