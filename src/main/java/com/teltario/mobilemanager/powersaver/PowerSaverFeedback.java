/*
 * Opens the UserVoice feedback screen, using a topic id and a forum id read from integer resources
 * when an instance is built, plus a fixed primary color.
 */
package com.teltario.mobilemanager.powersaver;

import android.content.Context;

import com.teltario.mobilemanager.R;
import com.uservoice.uservoicesdk.ConfigInterface;
import com.uservoice.uservoicesdk.UserVoice;

public class PowerSaverFeedback {
    private Context mContext = null;
    /**
     * Static, so the config of every instance returns the ids read by the most recently
     * constructed instance.
     */
    private static int topicId = 0;
    private static int forumId = 0;
    private ConfigInterface configInterface = new ConfigInterface() {

        @Override
        public int getTopicID() {
            return topicId;
        }

        @Override
        public int getForumID() {
            return forumId;
        }

        @Override
        public int getPrimaryColor() {
            return 0xff3cb371;
        }
    };

    public PowerSaverFeedback(Context context) {
        mContext = context;
        topicId = mContext.getResources().getInteger(
                R.integer.user_voice_topic_id);
        forumId = mContext.getResources().getInteger(
                R.integer.user_voice_forum_id);
    }

    public void launchUserVoice() {
        // Analytics is switched off and init runs with this config before the screen is launched.
        UserVoice.setGAEnable(false);
        UserVoice.init(configInterface, mContext);
        UserVoice.launchUserVoice(mContext);
    }
}
