/*
 * Turns an ordered list of Tag objects into a SOAP 1.2 request string using Android's
 * XmlSerializer. The first tag becomes the element inside soap12:Body, and every other tag is
 * written inside it as a flat sequence of children, each with its attributes and text.
 */
package com.zenvavel.main;

import android.util.Xml;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public class XMLBuilder {
	
	/**
	 * Throws for a null or empty list. The first element is removed from the caller's own list, so
	 * passing the same list again yields a different body.
	 */
	public static String buildXMLBody(ArrayList<Tag> tags) throws Exception {
		
		if(tags == null || tags.isEmpty())
			throw new Exception("Tags or empty or null");
	
	    XmlSerializer serializer = Xml.newSerializer();
	    
	    StringWriter writer = new StringWriter();
	    serializer.setOutput(writer);
	    serializer.startDocument("UTF-8", false);
	   
	    serializer.startTag("", "soap12:Envelope");
	    serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
	    serializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
	    serializer.attribute("", " xmlns:soap12", "http://www.w3.org/2003/05/soap-envelope");

	    serializer.startTag("","soap12:Body");
	    
	    // the first tag wraps all the remaining ones
	    Tag tag = tags.get(0);
        // Only the wrapper's attributes are written; its body text is never output.
        serializer.startTag("", tag.getTagName());
        HashMap<String, String> rootAttrs = tag.getTagAttr();
        if(rootAttrs != null){
			Set<String> attrKey = rootAttrs.keySet();
			for(Iterator<String> attrIterator = attrKey.iterator(); attrIterator.hasNext(); ){
				String attr = attrIterator.next();
				serializer.attribute("", attr, rootAttrs.get(attr));
			}
        }
	    tags.remove(0);        

	    
        // Children are written in list order. A null attribute map writes no attributes, and a
        // null body gives an empty element.
        for (Tag t: tags){
        	
        	serializer.startTag("", t.getTagName());
        	HashMap<String, String> attrs = t.getTagAttr();
        	
			if(attrs != null) {
				Set<String> attrKey = attrs.keySet();
				
				for(Iterator<String> attrIterator = attrKey.iterator(); attrIterator.hasNext(); ){
					String attr = attrIterator.next();
					serializer.attribute("", attr, attrs.get(attr));
				}
			}

        	if(t.getTagBody() != null)
        		serializer.text(t.getTagBody());
            serializer.endTag("", t.getTagName());
        }
        
	    // tag still refers to the removed first element, so this closes the wrapper after all its
	    // children.
	    serializer.endTag("", tag.getTagName());
	    serializer.endTag("", "soap12:Body");
	    serializer.endTag("", "soap12:Envelope");
	    
	    serializer.endDocument();
	    
		return writer.toString();
	}
}
