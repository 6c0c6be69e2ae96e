package com.cylara.beans;

/**
 * One web service to refresh: its id, name and the parameter names it takes.
 */
public class UpdateDB {
	private String Id;
	private String WebServiceName;
	private String ParameterNames;
	public void setId(String id) {
		Id = id;
	}
	public String getWebServiceName() {
		return WebServiceName;
	}
	public void setWebServiceName(String webServiceName) {
		WebServiceName = webServiceName;
	}
	public String getParameterNames() {
		return ParameterNames;
	}
	public void setParameterNames(String parameterNames) {
		ParameterNames = parameterNames;
	}
}
