/*
 * Reads a list of package names from an XML file as soon as an instance is built. The constructor
 * opens the file, the pull parser skips to the root element, and each direct child named pkg adds
 * the value of its n attribute to the list that getPackages returns. Other child elements are
 * skipped whole, along with everything nested inside them. A missing file leaves the list empty,
 * and any parse failure clears whatever was collected, so callers see either the complete list or
 * an empty one.
 */
package com.teltario.mobilemanager.parser;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PackageXmlParser {
    private String TAG = "PackageXmlParser";
    private List<String> mPackages = new ArrayList<String>();

    public PackageXmlParser(File file) {
        readPackages(file);
    }

    public List<String> getPackages() {
        // Returns the field itself, not a copy, so a caller's changes show up here too.
        return mPackages;
    }

    private void readPackages(File file) {
        FileInputStream fis;

        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.w(TAG, "No existing " + file);
            return;
        }

        boolean success = false;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(fis, null);
            int eventType;
            while ((eventType = parser.next()) != XmlPullParser.START_TAG
                    && eventType != XmlPullParser.END_DOCUMENT) {
                /* do nothing */
            }
            // Depth of the root element; the loop below ends at the end tag whose depth is not
            // greater than this, which is the root's own end tag, because child end tags report
            // the deeper depth of their start tags.
            int innerDepth = parser.getDepth();
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT
                    && (eventType != XmlPullParser.END_TAG
                            || parser.getDepth() > innerDepth)) {
                if (eventType == XmlPullParser.END_TAG
                        || eventType == XmlPullParser.TEXT) {
                    continue;
                }

                String tagName = parser.getName();
                if ("pkg".equals(tagName)) {
                    // Per the pull parser API this is null when the element has no n attribute,
                    // and that null is still added to the list.
                    String name = parser.getAttributeValue(null, "n");
                    mPackages.add(name);
                } else {
                    Log.w(TAG, "Unknown element under <pure-mode>: " + parser.getName());
                    // Skip the whole unknown element, stopping at its own end tag
                    int unknownDepth = parser.getDepth();
                    while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT
                            && (eventType != XmlPullParser.END_TAG || parser.getDepth() > unknownDepth)) {
                        /* do nothing */
                    }
                }
            }
            // Set only when the loop finishes normally, so the finally block can tell whether to
            // discard partial results.
            success = true;
        } catch (Exception e) {
            Log.w(TAG, "Failed parsing " + e);
        } finally {
            if (!success) {
                mPackages.clear();
            }

            try {
                // Errors while closing are ignored, since the result is already settled by this
                // point.
                fis.close();
            } catch (IOException e) {
            }
        }
    }
}
