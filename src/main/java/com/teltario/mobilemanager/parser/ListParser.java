package com.teltario.mobilemanager.parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the package list of a downloaded list document: the "n" attribute of each <pkg> element,
 * in document order. The document is parsed in the constructor; a malformed one throws there.
 */
public class ListParser {
    private final List<String> list = new ArrayList<String>();

    public ListParser(String entity) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(entity));
        for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG && "pkg".equals(parser.getName())) {
                String name = parser.getAttributeValue(null, "n");
                if (name != null) {
                    list.add(name);
                }
            }
        }
    }

    public List<String> getList() {
        return list;
    }
}
