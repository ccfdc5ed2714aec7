package com.garlevel.applicationBuilder.controller;

import com.garlevel.applicationBuilder.vo.SurveyView;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A raw Comparator, so it can sort lists of any element type. Comparable items sort ascending by
 * lastModifiedOn.
 */
public class SurveyComparator implements java.util.Comparator, Serializable {

	/***
	 * Implemented compare method with Object type as input
	 * object type parameters are type casted to SurveyView type
	 * returns 0 if either parameter is not a SurveyView or either lastModifiedOn value is null
	 * Else the lastModifiedOn values are compared
	 * ***/
	@Override
	public int compare(Object t1, Object t2) {
		if( t1 instanceof SurveyView && t2 instanceof SurveyView ) {
			SurveyView objSurveyView1 = (SurveyView) t1;
			SurveyView objSurveyView2 = (SurveyView) t2;
			if( objSurveyView1.getLastModifiedOn() != null && objSurveyView2.getLastModifiedOn() != null ) {
				return objSurveyView1.getLastModifiedOn().compareTo( objSurveyView2.getLastModifiedOn() );
			}
			return 0;
		}
		return 0;
	}
}
