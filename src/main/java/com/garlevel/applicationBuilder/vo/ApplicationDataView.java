/*
 * Serializable bundle of one Application, its ApplicationInterface list and its Widget list, plus
 * two text fields named failedDO and failedAssoc. The three-argument constructor or the setters
 * fill the bundle, and the getters hand back the stored references unchanged.
 */
package com.garlevel.applicationBuilder.vo;

import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.dao.ApplicationInterface;
import com.garlevel.applicationBuilder.dao.Widget;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class ApplicationDataView implements Serializable {
    @Autowired
    private Application application;
    @Autowired
    private List<ApplicationInterface> interfaceList;
    @Autowired
    private List<Widget> widgetList;
    /**
     * Both failure fields start as empty strings, so they read as empty rather than null until a
     * setter replaces them.
     */
    private String failedDO = "";
    private String failedAssoc = "";
    

    public String getFailedAssoc() {
		return failedAssoc;
	}

	public void setFailedAssoc(String failedAssoc) {
		this.failedAssoc = failedAssoc;
	}

	public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public List<ApplicationInterface> getInterfaceList() {
        return interfaceList;
    }

    public void setInterfaceList(List<ApplicationInterface> interfaceList) {
        this.interfaceList = interfaceList;
    }

    public List<Widget> getWidgetList() {
        return widgetList;
    }

    public void setWidgetList(List<Widget> widgetList) {
        this.widgetList = widgetList;
    }

    public ApplicationDataView() {
        
    }
    
    public ApplicationDataView(Application application, List<ApplicationInterface> interfaceList, List<Widget> widgetList) {
        this.application = application;
        this.interfaceList = interfaceList;
        this.widgetList = widgetList;
    }

	public String getFailedDO() {
		return failedDO;
	}

	public void setFailedDO(String failedDO) {
		this.failedDO = failedDO;
	}
    
}
