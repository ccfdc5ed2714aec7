package com.garlevel.applicationBuilder.service;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Survey;
import com.garlevel.applicationBuilder.repository.SurveyRepository;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class SurveyService implements Serializable {

	@Autowired
	private SurveyRepository surveyRepository;

	/**
	 * This method is used to save the survey.
	 * 
	 * @param survey
	 * @return ResponseEntity
	 */
	public ResponseEntity<?> saveSurvey(Survey survey,String dbt)
	{
		// Every save sets the status to 1, whatever status the caller passed.
		survey.setSurveystatus(1);
		// A surveyid of 0 marks a new survey; its id is the current maximum plus one, using
		// getMaxIdS when dbt is "1". Two saves running at once can get the same id.
		if(survey.getSurveyid() == 0)
		{
			int id ;
			{
			if("1".equals(dbt))
			{
				id = surveyRepository.getMaxIdS() + 1;
			}
			else {
				id = surveyRepository.getMaxId() + 1;
			}	
			ApplicationLogger.writeConsoleLog(null,"InterfaceDesigner","Id generated from surveyRepository"+id );
			survey.setSurveyid(id);
			}
		}
		return ResponseEntity.status(HttpStatus.OK).body(surveyRepository.save(survey));
	}

	/**
	 * This method is used to get survey by id.
	 * 
	 * @param surveyid
	 * @return Survey
	 */
	public Survey getSurveyById(int surveyid)
	{
		Optional<Survey> survey = surveyRepository.findById(surveyid);
		return survey.get();
	}

	/**
	 * This method is used to get survey count by categoryId.
	 * 
	 * @param categoryid
	 * @return int
	 */
	public int getSurveyCountByCategoryId(int categoryid)
	{
		return surveyRepository.countByCategoryid(categoryid);
	}

	/**
	 * This method is used to delete the survey by surveyid.
	 * 
	 * @param surveyid
	 * @return int
	 */
	public int deleteSurvey(int surveyid)
	{
		return surveyRepository.deleteBySurveyid(surveyid);
	}

	/**
	 * This method is used to get the list of survey from categoryid by SearckKey.
	 * 
	 * @param categoryid
	 * @param SearchKey
	 * @return List
	 */
	public List<Survey> getSurveyByCategoryId(int categoryid, String SearchKey,int dbt)
	{
		if (SearchKey != null && !SearchKey.trim().isEmpty()) {
			if(dbt==1)
			{
			return surveyRepository.getSurveyByCategoryId2(categoryid, SearchKey);
			}else if(dbt==3)
			{
			return surveyRepository.getSurveyByCategoryId1(categoryid, SearchKey);	
			}else {
				return surveyRepository.getSurveyByCategoryId(categoryid, SearchKey);	

			}
		} else {
			return surveyRepository.getSurveyByCategoryId(categoryid);
		}
	}

	/**
	 * This method is used to get list of surveyId and surveyName using list of categoryIds.
	 * 
	 * @param categoriesId
	 * @return List<Object[]>
	 */
	public List<Object[]> getSurveyByCategoryIdList(List<Integer> categoriesId, String SearchKey)
	{
		if (SearchKey != null && !SearchKey.trim().isEmpty()) {
			return surveyRepository.getSurveyByCategoryIdList(categoriesId,SearchKey);
		} else {
			return surveyRepository.getSurveyByCategoryIdList(categoriesId);
		}
	}

	/**
	 * This method is used to get list of all survey.
	 * 
	 * @param SearchKey
	 * @return List<Object[]>
	 */
	public List<Object[]> getAllSurvey(String SearchKey)
	{	
		// A null or blank SearchKey returns every survey.
		if(SearchKey!=null && !SearchKey.trim().isEmpty())
			return surveyRepository.findAll(SearchKey);
		else
			return  surveyRepository.findAllById();
	}

	public int findByName(String search)
	{
		return surveyRepository.countByName(search);
	}

	public List<Survey> getAllSurveyByCreatedBy(String userIndex)
	{
		return surveyRepository.getAllSurveyCreatedBy(userIndex);
	}

	/**
	 * This method is used to get the survey status by surveyId.
	 * 
	 * @param objectId
	 * @return String
	 */
	public String getStatus(int objectId)
	{
		return surveyRepository.getStatus(objectId);
	}

	/**
	 * This method is used to get the list of surveyIds, which are present under given categoryId.
	 * 
	 * @param categoryid
	 * @return List
	 */
	public List<Integer> getAllSurveyIdByCategoryId(int categoryid)
	{
		return surveyRepository.getAllSurveyIdByCategoryId(categoryid);
	}
}
