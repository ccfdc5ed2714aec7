/*
 * Serializable holder for a control's option list together with a query string and several flags;
 * it has no logic beyond its getters and setters.
 */
package com.garlevel.iforms;

import java.io.Serializable;
import java.util.ArrayList;

public class EControlOptions implements Serializable {

	/**
	 * The constructor always creates an empty list, so getM_arrOptions returns a non-null list
	 * unless setM_arrOptions is later given null.
	 */
	public EControlOptions(){
		m_arrOptions = new ArrayList<EControlOption>();
	}
	
	private ArrayList<EControlOption> m_arrOptions;
	
	private boolean m_bisQuery = false,
			m_default = false;
	
	private String m_strQuery = "";
	
	/**
	 * Provision defaults to true, while the query, default and caching flags start false and the
	 * query string starts empty.
	 */
	private boolean	m_bisProvision = true;
	private boolean	m_bisCaching = false;
	
	public ArrayList<EControlOption> getM_arrOptions() {
		return m_arrOptions;
	}

	public void setM_arrOptions(ArrayList<EControlOption> m_arrOptions) {
		this.m_arrOptions = m_arrOptions;
	}

	public boolean isM_bisQuery() {
		return m_bisQuery;
	}

	public void setM_bisQuery(boolean m_bisQuery) {
		this.m_bisQuery = m_bisQuery;
	}

	public boolean isM_default() {
		return m_default;
	}

	public void setM_default(boolean m_default) {
		this.m_default = m_default;
	}

	public String getM_strQuery() {
		return m_strQuery;
	}

	public void setM_strQuery(String m_strQuery) {
		this.m_strQuery = m_strQuery;
	}

	public boolean isM_bisProvision() {
		return m_bisProvision;
	}

	public void setM_bisProvision(boolean m_bisProvision) {
		this.m_bisProvision = m_bisProvision;
	}

	public boolean isM_bisCaching() {
		return m_bisCaching;
	}

	public void setM_bisCaching(boolean m_bisCaching) {
		this.m_bisCaching = m_bisCaching;
	}
}
