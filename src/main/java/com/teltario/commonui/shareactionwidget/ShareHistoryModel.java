/*
 * Keeps one model per history file that lists the activities able to handle a share intent, ranked
 * by stored per-package weights plus a decaying score from past picks. Public calls take
 * historyLock and first run refreshActivities, which re-queries PackageManager when the intent
 * changed and reads the XML history when its flags allow. Picks append a record, trim to
 * historySize, write a snapshot asynchronously and re-sort. The sorter mutates ActivityEntry
 * weights in place and sorts the shared list, and DataSetObservable observers are notified after
 * each change.
 */
package com.teltario.commonui.shareactionwidget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ShareHistoryModel extends DataSetObservable{
	
	
	private static final String TAG = "a";

    /**
     * Guards the instances map so concurrent getInstance calls for one file name share a single
     * model.
     */
    private static final Object INSTANCE_LOCK = new Object();
	private static final Map<String, ShareHistoryModel> instances = new HashMap<String, ShareHistoryModel>();
	
	private final Object historyLock = new Object();
	private final Context context;
	private final String historyFile;
	private final List<ActivityEntry> activities = new ArrayList<ActivityEntry>();
	private final List<HistoricalRecord> historyRecords = new ArrayList<HistoricalRecord>();
	private ActivitySorter sorter = new DefaultActivitySorter();
	/**
	 * Upper bound on stored records; trimHistory drops the oldest beyond it.
	 */
	private int historySize = 50;
	private Intent intent;
	
	/**
	 * Set false once the file is read, and back to true by the background writer after each write.
	 */
	private boolean shouldReadHistory = true;
	private boolean historyRead = false;
	/**
	 * Starts true so the first refresh reads the file; it also marks the in-memory list as needing
	 * a write.
	 */
	private boolean historyChanged = true;
	private boolean intentChanged =false;
	
	 
	/**
	 * The statically cached model keeps the application context rather than the one passed in.
	 */
	private ShareHistoryModel(Context context, String historyFile) {
		this.context = context.getApplicationContext();
		// Names lacking the extension get ".xml" appended, so "share_history" becomes
		// "share_history.xml"; null or empty names stay as they are and turn off reading and
		// writing.
		if( !TextUtils.isEmpty(historyFile) && !historyFile.endsWith(".xml") )
		historyFile= historyFile+".xml";
		this.historyFile = historyFile;
	}
	
	/**
	 * Keyed by the name as given, before the ".xml" suffix is added; the context is used only when
	 * a model for that key is first created.
	 */
	public static ShareHistoryModel getInstance(Context context, String historyFile){
		
		
		synchronized (INSTANCE_LOCK) {
			
			ShareHistoryModel instance = instances.get(historyFile);

			if (null==instance) {
				instance = new ShareHistoryModel(context, historyFile);
				instances.put(historyFile, instance);
			}
			
			return instance;
		}
	}
	
	
	/**
	 * Receives the live activity list and a read-only history view and reorders the list in place.
	 */
	public static interface ActivitySorter{
		void sort(Intent intent, List<ActivityEntry> activity, List<HistoricalRecord> history);

	}
	
	
	
	
	/**
	 * One pick of a component; picks made through chooseActivity carry weight 1.0, and records are
	 * appended oldest first.
	 */
	public static final class HistoricalRecord {
        public final ComponentName component;
        public final long time;
        public final float weight;

        public HistoricalRecord(ComponentName component, long time, float weight) {
            this.component = component;
            this.time = time;
            this.weight = weight;
        }

        /**
         * unflattenFromString returns null for a string it cannot parse, which is why equals and
         * hashCode allow a null component.
         */
        public HistoricalRecord(String componentString, long time,
                float weight) {
            this(ComponentName.unflattenFromString(componentString), time, weight);
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((component == null) ? 0 : component.hashCode());
            result = prime * result + (int) (time ^ (time >>> 32));
            result = prime * result + Float.floatToIntBits(weight);
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            HistoricalRecord other = (HistoricalRecord) obj;
            if (component == null) {
                if (other.component != null) {
                    return false;
                }
            } else if (!component.equals(other.component)) {
                return false;
            }
            if (time != other.time) {
                return false;
            }
            if (Float.floatToIntBits(weight) != Float.floatToIntBits(other.weight)) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("[; activity:").append(component);
            builder.append("; time:").append(time);
            // BigDecimal prints the exact binary value of the float.
            builder.append("; weight:").append(new BigDecimal(weight));
            builder.append("]");
            return builder.toString();
        }
    }
	
	
	
	/**
	 * Inner class, so entries belong to one model; weight is overwritten by the sorter on each
	 * sort.
	 */
	public final class ActivityEntry implements Comparable {
	    
		public final ResolveInfo resolveInfo;
        public float weight;

        public ActivityEntry(ResolveInfo resolveInfo) {
            this.resolveInfo = resolveInfo;
        }

        /**
         * Other's bits minus this one's: for non-negative weights the bit patterns order like the
         * values, so the heavier entry sorts first, e.g. 2.0 before 1.0; equal weights fall back
         * to case-insensitive package name.
         */
        public int compareByWeight(ActivityEntry another) {
            int res = Float.floatToIntBits(another.weight) - Float.floatToIntBits(weight);
            if (res == 0) {
                res = resolveInfo.activityInfo.packageName.compareToIgnoreCase(
                        another.resolveInfo.activityInfo.packageName);
            }
            return res;
        }
      
		@Override
		public int compareTo(Object another) {
			return compareByWeight((ActivityEntry) another);
		}

		/**
		 * Equality and hash use only the weight, so two different activities with the same weight
		 * compare equal here.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + Float.floatToIntBits(weight);
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			ActivityEntry other = (ActivityEntry) obj;
			if (Float.floatToIntBits(weight) != Float.floatToIntBits(other.weight)) {
				return false;
			}
			return true;
		}
		
	    @Override
	    public String toString() {
	        StringBuilder builder = new StringBuilder();
	        builder.append("[").append("resolveInfo:").append(resolveInfo.toString());
	        builder.append("; weight:").append(new BigDecimal(weight));
	        builder.append("]");
	        return builder.toString();
	    }
		
	}
	
	
	
	/**
	 * Called with historyLock held. After a successful append, trimming runs first so the written
	 * snapshot and the sort both see at most historySize records; then come persist, re-sort and
	 * observer notification.
	 */
	private boolean addHistoricalRecord( HistoricalRecord historicalRecord){
		
		
		final boolean added = historyRecords.add(historicalRecord);
		
		if( added) {
			
			historyChanged = true;
           
			 trimHistory();
			 persistHistory();
             notifySorter();
             notifyChanged();
            
		}
		
		return added;
	}
	
	/**
	 * Writing is only allowed once readHistoryIfNeeded has run. This keeps an empty in-memory list
	 * from overwriting a stored file that was never loaded.
	 */
	private void persistHistory() {
		
		if ( !historyRead && !TextUtils.isEmpty(historyFile)) {
			throw new IllegalStateException("No preceding call to #readHistoricalData");
		}
		
		if (!historyChanged) {
			return;
		}
		// Cleared before the task is queued, so repeated calls without new changes do not queue
		// more writes.
		historyChanged = false;
		
		if (!TextUtils.isEmpty(historyFile)) {
		
			// A copy is handed over so the background thread works on its own list while this
			// thread keeps changing historyRecords; SERIAL_EXECUTOR keeps writes in call order.
			new PersistHistoryTask().executeOnExecutor(
                        AsyncTask.SERIAL_EXECUTOR,
                        new ArrayList<HistoricalRecord>(historyRecords),
                        historyFile);
		}
	}
	
	/**
	 * Arguments are the record snapshot and the file name, in that order; it writes a
	 * historical-records root with one historical-record element per record carrying activity,
	 * time and weight attributes.
	 */
	private final class PersistHistoryTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... args) {
			
			@SuppressWarnings("unchecked")
			final List<HistoricalRecord> historicalRecords = (List<HistoricalRecord>) args[0];
			final String historyFileName = (String) args[1];
			
			FileOutputStream fos = null;
			
		    try {
				
		    	 fos = context.openFileOutput(historyFileName,
				            Context.MODE_PRIVATE);
			} catch (FileNotFoundException fnfe) {
				Log.e(TAG, "Error writing historical recrod file: " + historyFileName, fnfe);
				return null;
			}
		    
		    XmlSerializer serializer = Xml.newSerializer();
		    try {

				serializer.setOutput(fos, null);
				serializer.startDocument("UTF-8", true);
				serializer.startTag(null, "historical-records");
				
				final int recordCount = historicalRecords.size();
				
				for (int i = 0; i < recordCount; i++) {
					
					// Removing from the front walks the snapshot oldest first and empties it,
					// which the model's own list does not see.
					final HistoricalRecord record = historicalRecords.remove(0);
					serializer.startTag(null, "historical-record");
					serializer.attribute(null, "activity",
							record.component.flattenToString());
					serializer.attribute(null, "time",
	                        String.valueOf(record.time));
					serializer.attribute(null, "weight",
	                        String.valueOf(record.weight));
					serializer.endTag(null, "historical-record");
				}
				
				serializer.endTag(null, "historical-records");
	            serializer.endDocument();
	            
			} catch (IllegalArgumentException iae) {
				Log.e(TAG, "Error writing historical recrod file: " + historyFile, iae);
			} catch (IllegalStateException ise) {
                Log.e(TAG, "Error writing historical recrod file: " + historyFile, ise);
            } catch (IOException ioe) {
                Log.e(TAG, "Error writing historical recrod file: " + historyFile, ioe);
            } finally {

            	// Runs on the background thread whether or not the write succeeded, re-allowing a
            	// read on a later refresh.
            	shouldReadHistory = true;
                
                if (fos != null) {
                	
                    try {
                    	fos.close();
                    } catch (IOException e) {
                        /* ignore */
                    }
                }
            }
			
			return null;
		}
    }
	private void refreshActivities(){
		
		// Non-short-circuit | so the history is still read even when the activity list was
		// reloaded.
		final boolean listModelChanged = loadActivities()| readHistoryIfNeeded();
		
		// A file read can bring in more records than historySize, so trimming follows the read.
		trimHistory();
		
		if (listModelChanged) {
			notifySorter();
			notifyChanged();
		}

	}
	
	private boolean notifySorter(){
		
		// Nothing is sorted before an intent is set or while the query found no activities.
		if ( null != sorter && null!=intent && !activities.isEmpty()) {
			sorter.sort(intent, activities, Collections.unmodifiableList(historyRecords));
			return true;
		}
		
		return false;
	}
	
	
 	private boolean loadActivities() {
		
 		
 		// Runs only after setIntent supplied a different non-null intent; a null intent leaves the
 		// previous list and the pending flag as they are.
 		if ( intentChanged && null!=intent) {
 			
			intentChanged= false;
			
			activities.clear();
			
			final PackageManager packageManager = context.getPackageManager();
			final List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,0);
			
			final int resolveCount = resolveInfo.size();
			
			for (int i = 0; i < resolveCount; i++) {
				final ResolveInfo item= resolveInfo.get(i);
				activities.add(new ActivityEntry(item));
			}
 			
			return true;
		}
 			
		return false;
	}

	
	private boolean readHistoryIfNeeded(){
		
		// Both flags must hold: after a write historyChanged is false, so the file just written is
		// not read back over the in-memory list.
		if (shouldReadHistory && historyChanged && !TextUtils.isEmpty(historyFile)) {
			shouldReadHistory = false;
			// Set before reading, so persistHistory stops refusing even if the file turns out
			// missing or malformed.
			historyRead = true;
			readHistoryFile();
			return true;
		}
		
		return false;
	}


	private void trimHistory(){
		
		// Example: 53 records against a limit of 50 gives excess 3, and the three oldest at the
		// front are removed.
		final int excess = historyRecords.size() - this.historySize;
		
		if( excess <=0 ) return;
		
		historyChanged =true;
		
		for(int i = 0; i < excess; i++ ){
				historyRecords.remove(0);
		}
		
	}
	
	/**
	 * A missing file returns quietly and leaves the in-memory list unchanged.
	 */
	private void readHistoryFile(){
		
		FileInputStream fis;
		try {
			fis = context.openFileInput(historyFile);
		} catch (FileNotFoundException e) {
			return;
		}
		
		try {
			
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(fis, null);
			int event = pullParser.next();
			// Skips the prolog and anything else up to the first start tag.
			while (event != XmlPullParser.END_DOCUMENT && event != XmlPullParser.START_TAG) {
				event = pullParser.next();
			}
			if (!"historical-records".equals(pullParser.getName())) {
				throw new XmlPullParserException("Share records file does not start with historical-records tag.");
			}
			final List<HistoricalRecord> historicalRecords = historyRecords;
			// The list is cleared only after the root tag checks out; records added before a later
			// parse error stay in place.
			historicalRecords.clear();
			
			while (true) {
				event = pullParser.next();
				if(event == XmlPullParser.END_DOCUMENT){
					break;
				}
				// Skips closing tags and text; any start tag other than historical-record aborts
				// the read.
				if (event == XmlPullParser.END_TAG || event == XmlPullParser.TEXT){
					continue;
				}
				String tagName = pullParser.getName();
				if (!"historical-record".equals(tagName)) {
					throw new XmlPullParserException("Share records file not well-formed.");
				}
				
				final String activity = pullParser.getAttributeValue(null, "activity");
				final long time = Long.parseLong(pullParser.getAttributeValue(null, "time"));
				final float weight = Float.parseFloat(pullParser.getAttributeValue(null, "weight"));
				
				historicalRecords.add(new HistoricalRecord(activity, time, weight));
			}
			
		} catch (XmlPullParserException e) {
			Log.e(TAG, "Error reading historical recrod file: " + historyFile, e);
		} catch (IOException e) {
			Log.e(TAG, "Error reading historical recrod file: " + historyFile, e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		
	}
	
	/**
	 * Returns a new list in the sorter's order, so indexes match those taken by
	 * chooseActivity(int).
	 */
	public ArrayList<ResolveInfo> getActivities() {
        synchronized (historyLock) {
        	refreshActivities();
        	 final int activityCount = activities.size();
        	 ArrayList<ResolveInfo> resolved = new ArrayList<ResolveInfo>(); 
        	
        	for (int i = 0; i < activityCount; i++) {
        		final ActivityEntry activity = activities.get(i);
        		if( null != activity && null!= activity.resolveInfo){
        			resolved.add(activity.resolveInfo);
        		}
        	}
        	
            return resolved;
        }
    }
	
	/**
	 * A pick is recorded only when the component matches a listed activity by both package and
	 * class name; an unknown or null component changes nothing.
	 */
	public void chooseActivity(ComponentName clickComponent){
		
		synchronized (historyLock) {
			
			refreshActivities();
			final int activityCount = activities.size();
			
			if (!activities.isEmpty()&&null!=clickComponent ) {
				
				for (int i = 0; i < activityCount; i++) {
					ActivityEntry entry = activities.get(i);
					
					if (entry.resolveInfo.activityInfo.packageName.equals(clickComponent.getPackageName()) && entry.resolveInfo.activityInfo.name.equals(clickComponent.getClassName())) {
						
						// Weight 1.0 and the current time; the record goes to the end as the
						// newest.
						HistoricalRecord historicalRecord = new HistoricalRecord(clickComponent,
	                                System.currentTimeMillis(), 1.0f);
						
						addHistoricalRecord(historicalRecord);
					}
				}
			}
		}
			
	}
	/**
	 * Records a pick of the activity at index and returns the share intent aimed at it; null when
	 * there is no intent or no such activity.
	 */
	public Intent chooseActivity(int index) {
		synchronized (historyLock) {
			if (intent == null) {
				return null;
			}
			// getActivities refreshes first, so index refers to the current sorted order; the lock
			// is reentrant for this nested call.
			ArrayList<ResolveInfo> resolved = getActivities();
			if (index < 0 || index >= resolved.size()) {
				return null;
			}
			ActivityInfo info = resolved.get(index).activityInfo;
			ComponentName chosen = new ComponentName(info.packageName, info.name);
			// The stored intent is copied so setting the component does not alter it.
			Intent choiceIntent = new Intent(intent);
			choiceIntent.setComponent(chosen);
			chooseActivity(chosen);
			return choiceIntent;
		}
	}

	public void setIntent(Intent intent) {
        synchronized (historyLock) {
            // Compared by reference: passing the same Intent object again is ignored, while an
            // equal but distinct one triggers a new query.
            if (this.intent == intent) {
                return;
            }
            this.intent = intent;
            intentChanged = true;
            refreshActivities();
        }
    }

    /**
     * Weights live in the "WEIGHT_PREF" preferences keyed by package, so every activity of a
     * package shares one base weight; the list is re-sorted right away.
     */
    public void setWeight(String pkg, float weight){
    	
    	synchronized (historyLock) {
			 context.getSharedPreferences("WEIGHT_PREF", Context.MODE_PRIVATE)
				.edit()
				.putFloat(pkg, weight).apply();
			 
			 notifySorter();
			 notifyChanged();
		}
    }

	public float getWeight(ComponentName component) {
		
			synchronized (historyLock) {
				
				refreshActivities();
			
				String packageName = component.getPackageName();
				
				// Packages with no stored weight get 0.
				return context.getSharedPreferences("WEIGHT_PREF", Context.MODE_PRIVATE).getFloat(packageName, 0);
		}
		
	}
	
	
	/**
	 * Each entry scores its stored package weight plus, walking history newest to oldest, each
	 * matching record's weight times a factor that starts at 1.0 and shrinks by 0.95 after every
	 * match.
	 */
	private final class DefaultActivitySorter implements ActivitySorter{
		
		private final Map<ComponentName, ActivityEntry> entriesByComponent = new HashMap<ComponentName, ActivityEntry>();
		
		@Override
		public void sort(Intent intent, List<ActivityEntry> activity,
				List<HistoricalRecord> history) {
			
			final Map<ComponentName, ActivityEntry> entriesByComponent = this.entriesByComponent;
			entriesByComponent.clear();
			final int activityCount = activity.size();
			
			for(int i = 0; i < activityCount; i++){
				
				final ActivityEntry entry = activity.get(i);
				// Built from the resolved activity so it matches the component keys held by
				// history records.
				final ComponentName entryCompName = new ComponentName(entry.resolveInfo.activityInfo.packageName, entry.resolveInfo.activityInfo.name);
				entry.weight = getWeight(entryCompName);
				entriesByComponent.put(entryCompName, entry);
			}
			
			if (history != null) {
				final int historySize = history.size();
				// Example: history A, B, A with the last newest gives the newest A 1.0, B 0.95 and
				// the older A 0.9025, so A ends at base + 1.9025 and B at base + 0.95.
				float entryCumulativeWeight = 1.0f;
				
				// Newest records first; each older match counts less.
				for (int i = historySize - 1; i >= 0; i--) {
					final HistoricalRecord historicalRecord = history.get(i);
					
					// Records for components not in the current list are skipped without shrinking
					// the factor.
					final ActivityEntry entry = entriesByComponent.get(historicalRecord.component);
					
					if (null != entry) {
                        entry.weight += historicalRecord.weight * entryCumulativeWeight;
                        entryCumulativeWeight *= 0.95f;
                    }
									
					}
				}
				
				// Sorts the caller's list in place with compareByWeight.
				Collections.sort(activity);
			
		}
		
	}

}
