/*
 * A SAX handler that turns Microsite XML into a list of Header objects, each holding its child
 * Element objects read from tag attributes. A Header start opens a fresh element list. Each
 * Element end appends to that list, and the Header end attaches the list and adds the header to
 * the static headerDetails. Callers read the result from that static field after parsing.
 */
package com.cylara.my_admission;

import com.cylara.beans.Element;
import com.cylara.beans.Header;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyXMLHandler extends DefaultHandler {

	Boolean currentElement = false;
	String currentValue = null;
	/**
	 * This list is shared by all instances and replaced at each Microsite start, so a second parse
	 * discards the first parse's result.
	 */
	public static ArrayList<Header>headerDetails=null;
	ArrayList<Element>elementDetails=null;
	Header header=null;
	Element element=null;
	
	@Override
	public void startElement(String uri, String localName,String qName, Attributes attributes) throws SAXException 
	{
		currentElement = true;
		if (localName.equals("Microsite")) 
		{
			headerDetails=new ArrayList<Header>();
		} 
		else if(localName.equals("Header"))
		{
			header=new Header();
			elementDetails=new ArrayList<Element>();
			header.setId(attributes.getValue("Id"));
			header.setCaption(attributes.getValue("Caption"));
			header.setFontSize(attributes.getValue("FontSize"));
		}
		else if(localName.equals("Element"))
		{
			element=new Element();
			element.setId(attributes.getValue("Id"));
			element.setCaption(attributes.getValue("Caption"));
			element.setValue(attributes.getValue("Value"));
			element.setURL(attributes.getValue("URL"));
		}
	}

	
	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException 
	{
		currentElement = false;
        if (localName.equalsIgnoreCase("Header")) 
        {
        	header.setElement(elementDetails);
        	headerDetails.add(header);
        	header=null;
        	elementDetails=null;
        }
        else if(localName.equalsIgnoreCase("Element"))
        {
        	elementDetails.add(element);
        	element=null;
        }
	}

	@Override
	public void characters(char[] ch, int start, int length)throws SAXException 
	{
		if (currentElement) 
		{
			// Only the first character chunk after a start tag is kept, because currentElement is
			// cleared straight away.
			currentValue = new String(ch, start, length);
			currentElement = false;
		}		
	}
}
