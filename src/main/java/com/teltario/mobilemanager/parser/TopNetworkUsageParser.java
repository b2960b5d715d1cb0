/*
 * Turns comma-separated text into Record objects, one for each data line after a header line. The
 * second and third fields are summed as the usage, and the fourth and fifth fields are read as
 * integers. Null content gives an empty result. Lines with fewer than five fields, or with any
 * number that does not parse, are dropped without error.
 */
package com.teltario.mobilemanager.parser;

import java.util.ArrayList;
import java.util.List;

public class TopNetworkUsageParser {
    private static final String TAG = TopNetworkUsageParser.class.getSimpleName();
    private List<Record> mResults = new ArrayList<Record>();

    public TopNetworkUsageParser(String content) {
        if (null != content) {
            parse(content);
        }
    }

    public List<Record> getResult() {
        // Returns a copy, so adding or removing entries does not affect the parser's own list.
        return new ArrayList<Record>(mResults);
    }

    private void parse(String content) {

        // Splitting on runs of CR and LF treats both line-ending styles alike and drops blank
        // lines, so "h\r\n\r\napp,1,2,0,1" gives two lines.
        String[] lines = content.split("[\\r\\n]+");

        // The first line is a header
        for (int i = 1; i < lines.length; i++) {
            String[] fields = lines[i].split(",");
            if (fields.length < 5) {
                continue;
            }
            Record record = null;
            try {
                record = new Record();
                record.packageName = fields[0];
                // Example: the line "app,1.5,2.5,0,1" gives usage 4.0, isGame 0 and isVideo 1.
                record.usage = Float.parseFloat(fields[1]) + Float.parseFloat(fields[2]);
                record.isGame = Integer.parseInt(fields[3]);
                record.isVideo = Integer.parseInt(fields[4]);
                mResults.add(record);
            } catch (Exception e) {
                continue;
            }
        }
    }

    public class Record {
        public String packageName;
        public float usage;
        public int isGame;
        public int isVideo;

        @Override
        public String toString() {
            return "TopBgNetworkUsageParser.Record [\n" +
                    "Package Name: " + this.packageName + "\n" +
                    "Usage: " + this.usage + "\n" +
                    "Is Game: " + this.isGame + "\n" +
                    "Is Video: " + this.isVideo + "]";
        }
    }
}
