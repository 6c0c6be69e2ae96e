/*
 * Turns four kinds of pull-parsed XML feed into lists of simple beans: program levels, campuses,
 * program types and disciplines. Each method runs the same event loop. A start tag sets the
 * integer temp_tag to say which field is open, the next TEXT event writes into the current bean
 * and clears temp_tag, and the end of an ITEM adds the bean to the list. The methods share no
 * state: every parser, list and bean is local to one call.
 */
package com.cylara.programs;

import com.cylara.beans.Campus;
import com.cylara.beans.DisciplineList;
import com.cylara.beans.ProgLevel;
import com.cylara.beans.ProgramType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FindProgUtility {

	/**
	 * Reads sType and sTypeDesc pairs from each ITEM into ProgLevel beans. Returns null if neither
	 * ProgramLevel nor UniversityCampus appears, and a partial list if parsing fails partway.
	 */
	public static ArrayList<ProgLevel> getProgList(InputStream in){
		XmlPullParserFactory pullParserFactory;
		int	temp_tag=0;
		ArrayList<ProgLevel> proglist=null;
		ProgLevel prog=null;
		try {
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					// A root tag creates a fresh list, so it must come before any ITEM. If a
					// second root tag appears, the items gathered so far are dropped and only
					// later ones are returned.
					if(parser.getName().equals("ProgramLevel") || parser.getName().equals("UniversityCampus")){
						proglist = new ArrayList<ProgLevel>();
						temp_tag=1;
					}else
						if (parser.getName().equals("ITEM")){
							temp_tag=2;
							prog = new ProgLevel();
						}else
							if (parser.getName().equals("sType")){
								temp_tag=3;
							}else
								if (parser.getName().equals("sTypeDesc")){
									temp_tag=4;
								}
				}
				
		
				if (eventType == XmlPullParser.TEXT) {
					// Only codes 3 and 4 store text; 1 and 2 fall through untouched. Clearing
					// temp_tag afterwards means only the first TEXT event after a field tag is
					// recorded, so whitespace after the closing tag cannot overwrite it.
					switch (temp_tag) {
					case 3:
						prog.setsType(parser.getText());
						break;
					case 4:
						prog.setsTypeDesc(parser.getText());
						break;
					}
					temp_tag=0;
				}
				
				if (eventType == XmlPullParser.END_TAG) {
						// The bean joins the list only when its ITEM closes; nulling prog means a
						// field tag outside an ITEM has no bean to write to.
						if (parser.getName().equals("ITEM")){
						proglist.add(prog);
						prog = null;
					}
				}
				
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return proglist;
	}
	
	/**
	 * Same loop for CampusId and CampusName, with UniversityCampus as the only root tag that
	 * creates the list.
	 */
	public static ArrayList<Campus> getCampusList(InputStream in){
		XmlPullParserFactory pullParserFactory;
		int	temp_tag=0;
		ArrayList<Campus> camplist=null;
		Campus camp=null;
		try {
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if(parser.getName().equals("UniversityCampus")){
						camplist = new ArrayList<Campus>();
						temp_tag=1;
					}else
						if (parser.getName().equals("ITEM")){
							temp_tag=2;
							camp = new Campus();
						}else
							if (parser.getName().equals("CampusId")){
								temp_tag=3;
							}else
								if (parser.getName().equals("CampusName")){
									temp_tag=4;
								}
				}
				
		
				if (eventType == XmlPullParser.TEXT) {
					switch (temp_tag) {
					case 3:
						camp.setCampusId(parser.getText());
						break;
					case 4:
						camp.setCampusName(parser.getText());
						break;
					}
					temp_tag=0;
				}
				
				if (eventType == XmlPullParser.END_TAG) {
						if (parser.getName().equals("ITEM")){
							camplist.add(camp);
							camp = null;
					}
				}
				
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return camplist;
	}
	
	/**
	 * Same loop for GenericID and GenericName, with ProgramType as the root tag.
	 */
	public static ArrayList<ProgramType> getProgramTypeDetails(InputStream in){
		XmlPullParserFactory pullParserFactory;
		int	temp_tag=0;
		ArrayList<ProgramType> programtypelist=null;
		ProgramType progtype=null;
		try {
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if(parser.getName().equals("ProgramType")){
						programtypelist = new ArrayList<ProgramType>();
						temp_tag=1;
					}else
						if (parser.getName().equals("ITEM")){
							temp_tag=2;
							progtype = new ProgramType();
						}else
							if (parser.getName().equals("GenericID")){
								temp_tag=3;
							}else
								if (parser.getName().equals("GenericName")){
									temp_tag=4;
								}
				}
				
		
				if (eventType == XmlPullParser.TEXT) {
					switch (temp_tag) {
					case 3:
						progtype.setGenericID(parser.getText());
						break;
					case 4:
						progtype.setGenericName(parser.getText());
						break;
					}
					temp_tag=0;
				}
				
				if (eventType == XmlPullParser.END_TAG) {
						if (parser.getName().equals("ITEM")){
							programtypelist.add(progtype);
							progtype = null;
					}
				}
				
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return programtypelist;
	}
	
	/**
	 * Same loop with a third field code: 3, 4 and 5 map iDisciplineId, sDiscipline and sType onto
	 * each DisciplineList bean, and Discipline is the root tag.
	 */
	public static ArrayList<DisciplineList> getDisciplineDetails(InputStream in){
		XmlPullParserFactory pullParserFactory = null;
		int	temp_tag=0;
		ArrayList<DisciplineList> displist=null;
		DisciplineList disc=null;
		try {
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if(parser.getName().equals("Discipline")){
						displist = new ArrayList<DisciplineList>();
						temp_tag=1;
					}else
						if (parser.getName().equals("ITEM")){
							temp_tag=2;
							disc = new DisciplineList();
						}else
							if (parser.getName().equals("iDisciplineId")){
								temp_tag=3;
							}else
								if (parser.getName().equals("sDiscipline")){
									temp_tag=4;
								}else
									if (parser.getName().equals("sType")){
										temp_tag=5;
									}
				}
				
		
				if (eventType == XmlPullParser.TEXT) {
					switch (temp_tag) {
					case 3:
						disc.setiDisciplineId(parser.getText());
						break;
					case 4:
						disc.setsDiscipline(parser.getText());
						break;
					case 5:
						disc.setsType(parser.getText());
						break;
					}
					temp_tag=0;
				}
				
				if (eventType == XmlPullParser.END_TAG) {
						if (parser.getName().equals("ITEM")){
							displist.add(disc);
							disc = null;
					}
				}
				
				eventType = parser.next();
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return displist;
	}
	
	
}
