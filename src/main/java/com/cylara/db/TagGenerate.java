/*
 * Maps a request tag name to the parameter names that go with it, and returns null for a name it
 * does not know. Some pairs of names share one list, such as "Discipline" and
 * "DisciplineFormDownload".
 */
package com.cylara.db;

public class TagGenerate {
	
	/**
	 * The names are matched exactly and case-sensitively with equals, so a null TagName throws a
	 * NullPointerException at the first test. Each match returns a new array, so a caller can
	 * change its copy freely.
	 */
	public static String[] TagDetails(String TagName) {
		if(TagName.equals("Discipline") || TagName.equals("DisciplineFormDownload")) {
			return new String[]{"displine"};
		} else if(TagName.equals("DisciplineCourseList") || TagName.equals("DisciplineCourseListFormDownload")) {
			return new String []{"displineId","Type","SortBy"};
		} else if(TagName.equals("DisciplineCourseDetails")) {
			return new String []{"CourseCD"};
		} else if(TagName.equals("ProgramType")) {
			return new String []{"Type"};
		} else if(TagName.equals("AxisBankBraches")) {
			return new String[]{"state"};
		} else if(TagName.equals("Prospectus_PDF_Documentpdf")) {
			return new String[]{"Email"};
		} else if(TagName.equals("CounselingCall")) {
			return new String []{"CampusId"};

		} else if(TagName.equals("MenuHeadersWithDetails")) {
				return new String []{"MenuId", "Type"};
		} else if(TagName.equals("MenuHeadersImages")) {
			return new String []{"MenuId", "Type"};
			
		} else if(TagName.equals("MapsDirCampusMapHowToReach")) {
			return new String []{"campusId"};
		} else if(TagName.equals("HowToReachCampus")) {
			return new String []{"campusId"};
		} else if(TagName.equals("MapsDirWhereToStay")) {
			return new String []{"campusId"};
		} else if(TagName.equals("Media")) {
			return new String []{"Type"};
			
		} else if(TagName.equals("MKTAppUpdates")) {
			return new String []{"datetime"};
		}
		// Any unlisted name ends up here, so a caller must check for null before reading the
		// array.
		return null;
	}
}
