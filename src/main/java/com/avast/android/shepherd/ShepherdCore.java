/*
 * Holds a process-wide singleton that owns the current remote config and the installation GUID and
 * ABUID, and evaluates bucketed test rules against them. getInstance builds it once, seeding the
 * IDs from the Shepherd parameter bundles and reconciling the ABUID with the preferences store.
 * When the registry delivers new config bytes, onConfigReceived parses and persists them, updates
 * TestConfig and any settings holders, and then notifies the registered listeners. TestConfig
 * takes each value from the received config's common section when present, falls back to the
 * built-in default config otherwise, and turns the rule lists into a name:value test string.
 */
package com.avast.android.shepherd;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.avast.android.shepherd.obfuscated.ConfigRegistry;
import com.avast.android.shepherd.obfuscated.ConfigStore;
import com.avast.android.shepherd.obfuscated.IdGenerator;
import com.avast.android.shepherd.obfuscated.Log;
import com.avast.android.shepherd.obfuscated.PreferencesStore;
import com.avast.android.shepherd.obfuscated.ShepherdMessages2.Attribute;
import com.avast.android.shepherd.obfuscated.ShepherdMessages2.Config2;
import com.avast.android.shepherd.obfuscated.ShepherdMessages2.Context2;
import com.avast.android.shepherd.obfuscated.ShepherdMessages2.CounterMessage;
import com.avast.android.shepherd.obfuscated.ShepherdMessages2.Device;
import com.avast.android.shepherd.obfuscated.ShepherdMessages2.ErrorInfo;
import com.avast.android.shepherd.obfuscated.ShepherdMessages2.LogEntry;
import com.avast.android.shepherd.obfuscated.ShepherdMessages2.Payload;
import com.avast.android.shepherd.obfuscated.ShepherdMessages2.Process;
import com.avast.android.shepherd.obfuscated.ShepherdMessages2.Report;
import com.avast.android.shepherd.obfuscated.ShepherdMessages2.RuleBucket;
import com.avast.android.shepherd.obfuscated.TestRule;
import com.google.protobuf.InvalidProtocolBufferException;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShepherdCore implements ConfigRegistry.ConfigCallback {
    /**
     * Weak references let registered listeners be garbage collected; cleared entries are pruned
     * during notification.
     */
    private static final List<WeakReference<ConfigListener>> listeners = Collections
            .synchronizedList(new LinkedList<WeakReference<ConfigListener>>());
    /**
     * Created lazily under the class lock in getInstance. readBundle and TestConfig synchronize on
     * it, so it must already be assigned before they run.
     */
    private static ShepherdCore instance = null;

    /**
     * Filled from the first parameter bundle that supplies it; later bundles cannot replace a
     * non-empty value.
     */
    private String installationGuid;
    /**
     * Filled from the bundles first, then taken from the preferences store or newly generated in
     * getInstance.
     */
    private String abuid;
    private TestConfig testConfig = null;

    /**
     * Rebuilt from each received config, but only once a TestConfig exists.
     */
    private ConfigValues configValues;

    public static interface ConfigListener {
        void onShepherdUpdated(ShepherdCore shepherd);
    }

    /**
     * Each settings holder below keeps the last copy of one config section it was given; a null
     * config, or one lacking that section, leaves the previous copy in place.
     */
    public static final class PushSettings {
        private Report report;

        private void updateSettings(Config2 config) {
            if (config != null && config.hasSection3()) {
                report = config.getSection3();
            }
        }

        protected void applyConfig(Config2 config) {
            updateSettings(config);
        }
    }

    public static final class StatusSettings {
        private Payload payload;

        private void updateSettings(Config2 config) {
            if (config != null && config.hasSection6()) {
                payload = config.getSection6();
            }
        }

        protected void applyConfig(Config2 config) {
            updateSettings(config);
        }
    }

    public static final class Sentinel {

    }

    public static final class GlobalSettings {
        private CounterMessage counterMessage;

        private void updateSettings(Config2 config) {
            if (config != null && config.hasSection8()) {
                counterMessage = config.getSection8();
            }
        }

        protected void applyConfig(Config2 config) {
            updateSettings(config);
        }
    }

    /**
     * The holders from here on read sub-messages of the common section, so both the section and
     * the sub-message must be present.
     */
    public static final class ScheduleSettings {
        private Device device;

        private void updateSettings(Config2 config) {
            if (config != null && config.hasSection2() && config.getSection2().hasDevice()) {
                device = config.getSection2().getDevice();
            }
        }

        protected void applyConfig(Config2 config) {
            updateSettings(config);
        }
    }

    public static final class NetworkSettings {
        private Context2 context;

        private void updateSettings(Config2 config) {
            if (config != null && config.hasSection2() && config.getSection2().hasContext()) {
                context = config.getSection2().getContext();
            }
        }

        protected void applyConfig(Config2 config) {
            updateSettings(config);
        }
    }

    public static final class TrackingSettings {
        private Process process;

        private void updateSettings(Config2 config) {
            if (config != null && config.hasSection2() && config.getSection2().hasProcess()) {
                process = config.getSection2().getProcess();
            }
        }

        protected void applyConfig(Config2 config) {
            updateSettings(config);
        }
    }

    public static final class ReportSettings {
        private ErrorInfo errorInfo;

        private void updateSettings(Config2 config) {
            if (config != null && config.hasSection2() && config.getSection2().hasErrorInfo()) {
                errorInfo = config.getSection2().getErrorInfo();
            }
        }

        protected void applyConfig(Config2 config) {
            updateSettings(config);
        }
    }

    /**
     * onConfigReceived applies only the holders that are non-null and skips the rest.
     */
    private PushSettings pushSettings = null;
    private StatusSettings statusSettings = null;
    private Sentinel sentinel = null;
    private GlobalSettings globalSettings = null;
    private ScheduleSettings scheduleSettings = null;
    private NetworkSettings networkSettings = null;
    private TrackingSettings trackingSettings = null;
    private ReportSettings reportSettings = null;

    /**
     * Holds the last config loaded from the store or received from the registry; each update
     * replaces it wholesale.
     */
    private Config2 config;

    /**
     * Built-in fallback that TestConfig uses whenever the received config lacks a value. It must
     * contain the common section, or TestConfig construction throws.
     */
    private final Config2 defaultConfig = DefaultConfigSource.getDefaultConfig();

    /**
     * Loads the persisted config before registering for updates, so a stored config cannot
     * overwrite one delivered through the callback.
     */
    private ShepherdCore(Context context) {
        this.config = ConfigStore.load(context);
        ConfigRegistry.getInstance(context).addCallback(this);
    }

    /**
     * Notifies the listeners through the singleton from getInstance, creating it first if needed.
     */
    private static void refresh(Context context) {
        getInstance(context).notifyListeners();
    }

    private void notifyListeners() {
        // Iterating a synchronizedList needs manual locking on the list itself. Callbacks run
        // while that lock is held, and the iterator's remove drops listeners whose referent has
        // been collected.
        synchronized (listeners) {
            for (Iterator<WeakReference<ConfigListener>> it = listeners.iterator(); it.hasNext();) {
                ConfigListener listener = it.next().get();
                if (listener == null) {
                    it.remove();
                } else {
                    listener.onShepherdUpdated(this);
                }
            }
        }
    }

    /**
     * The class-level lock makes the first construction and the ABUID reconciliation happen
     * exactly once, even under concurrent calls.
     */
    public synchronized static ShepherdCore getInstance(Context context) {
        if (instance == null) {
            instance = new ShepherdCore(context);

            // Read initial parameters
            instance.readBundle(Shepherd.getCommonParams());
            // Common parameters are read before the per-SDK ones. Because readBundle only fills
            // empty fields, they take priority for both IDs.
            for (Map.Entry<Shepherd.Sdk, Bundle> entry : Shepherd.getSdkParams().entrySet()) {
                instance.readBundle(entry.getValue());
            }

            // The stored bundle is read after all parameter bundles, only to fill in or persist
            // the ABUID.
            PreferencesStore store = PreferencesStore.getInstance(context);
            Bundle b = store.loadBundle();

            String oldAbuid = b.getString("intent.extra.common.ABUID");
            // There are three cases. With no ABUID from the parameters, the stored one is used,
            // generated or converted as needed. A parameter ABUID that differs from the stored one
            // is saved. An equal one changes nothing.
            if (TextUtils.isEmpty(instance.abuid)) {
                if (TextUtils.isEmpty(oldAbuid)) {
                    // ID does not exist, generate new one
                    oldAbuid = IdGenerator.generateId(10);
                    store.saveAbuid(oldAbuid);
                } else {
                    // Old ID exists, ensure we have same length as expected
                    int currentLength = b.getInt("intent.extra.common.ABUID_MAX");

                    if (currentLength != 10) {
                        // The stored length differs, so convert the stored ID
                        oldAbuid = IdGenerator.convertId(currentLength, oldAbuid);
                        store.saveAbuid(oldAbuid);
                    }
                }

                instance.abuid = oldAbuid;
            } else if (!instance.abuid.equals(oldAbuid)) {
                store.saveAbuid(instance.abuid);
            }
        }

        return instance;
    }

    /**
     * Builds TestConfig lazily; later configs reach it through onConfigChanged instead of a
     * rebuild. If the default lacks the common section the constructor throws and testConfig stays
     * null, so the next call tries again.
     */
    public synchronized TestConfig getConfig() {
        if (testConfig == null) {
            testConfig = new TestConfig(defaultConfig, config);
        }

        return testConfig;
    }

    @Override
    public void onConfigReceived(Context context, byte[] data) throws InvalidProtocolBufferException {
        synchronized (this) {
            // Parsing comes before saving, so malformed bytes throw InvalidProtocolBufferException
            // and leave both the field and the store unchanged.
            config = Config2.parseFrom(data);
            ConfigStore.save(context, data);

            // With no TestConfig yet, getConfig will later build one from the updated field,
            // though configValues is not built until a later config arrives.
            if (testConfig != null) {
                testConfig.onConfigChanged(config);
            }
        }

        // Each existing settings holder copies its own section from the new config; null holders
        // are skipped.
        if (pushSettings != null) {
            pushSettings.applyConfig(config);
        }

        if (statusSettings != null) {
            statusSettings.applyConfig(config);
        }

        if (globalSettings != null) {
            globalSettings.applyConfig(config);
        }

        if (scheduleSettings != null) {
            scheduleSettings.applyConfig(config);
        }

        if (networkSettings != null) {
            networkSettings.applyConfig(config);
        }

        if (trackingSettings != null) {
            trackingSettings.applyConfig(config);
        }

        if (reportSettings != null) {
            reportSettings.applyConfig(config);
        }

        // Listeners are notified last, after the config, TestConfig and the holders have all been
        // updated.
        refresh(context);
    }

    /**
     * Fills only fields that are still empty, so the first bundle that provides a value wins. It
     * locks on instance, so the singleton must already be assigned.
     */
    protected void readBundle(Bundle bundle) {
        synchronized (instance) {
            if (TextUtils.isEmpty(installationGuid)) {
                installationGuid = bundle.getString("intent.extra.common.INSTALLATION_GUID");

                // Listeners are notified whenever this branch runs, even if the bundle held no
                // GUID and the field stays empty.
                notifyListeners();
            }

            if (TextUtils.isEmpty(abuid)) {
                abuid = bundle.getString("intent.extra.common.ABUID");
            }
        }
    }

    // Test feature
    public final class TestConfig {
        /**
         * Common section of the default config; it is always present because the constructor
         * checks for it.
         */
        private final LogEntry defaultConfig;
        /**
         * Common section of the latest received config that had one. It is null until such a
         * config arrives and is never cleared afterwards.
         */
        private LogEntry localOverride = null;

        /**
         * Throws before assigning anything if the default lacks the common section.
         */
        private TestConfig(Config2 defaultConfig, Config2 config) {
            if (!defaultConfig.hasSection2()) {
                throw new IllegalArgumentException("Default config must have common config set");
            }

            this.defaultConfig = defaultConfig.getSection2();
            updateOverride(config);
        }

        /**
         * Maps the installation GUID to a bucket from the low 64 bits of the UUID; for example,
         * low bits 123456789 give bucket 6789. UUID.fromString throws IllegalArgumentException on
         * a malformed GUID.
         */
        private int computeBucket() {
            // Parse the installation GUID
            UUID uuid = UUID.fromString(installationGuid);

            // Use the least significant bits
            long value = Math.abs(uuid.getLeastSignificantBits());

            // Modulo it
            return (int)(value % 10000L);
        }

        /**
         * Treats each ratio as a share in which 100 covers buckets up to 10000. With ratios 50 and
         * 50, bucket 6789 misses the first range [0, 5000), lands in [5000, 10000) and returns the
         * second value. Returns null when the bucket lies beyond the sum of the ratios or an
         * invalid bucket is reached first, because the loop stops there.
         */
        private String pickRuleValue(Attribute rule, int bucket) {
            float prevlimit = 0f;
            for (RuleBucket r : rule.getBucketsList()) {
                if (r == null || !r.hasValue() || !r.hasRatio()) {
                    Log.warn("Rule " + rule.getName() + " is in invalid format");
                    break;
                }
                float limit = prevlimit + r.getRatio();
                if (bucket < limit * 100.0F && bucket >= prevlimit * 100.0F) {
                    return r.getValue();
                }
                prevlimit = limit;
            }
            return null;
        }

        private String evaluateTest(TestRule test) {
            // Rules with fewer than two buckets are rejected before any ID is needed.
            if (test.rule.getBucketsCount() < 2) {
                Log.warn("Rule " + test.rule.getName() + " is in invalid format");
                return null;
            }

            // Both kinds are skipped without a GUID, even kind 1, which buckets by ABUID instead.
            if (TextUtils.isEmpty(installationGuid)) {
                Log.info("Unable to retrieve tests");
                return null;
            }

            // 0: bucket from the installation GUID, 1: bucket from the ABUID
            switch (test.kind) {
            case 0:
                return pickRuleValue(test.rule, computeBucket());
            case 1:
                return pickRuleValue(test.rule,
                        IdGenerator.computeBucket(test.seed, abuid));
            default:
                return null;
            }
        }

        /**
         * Appends name:value; for each rule whose test yields a value, in list order; for example,
         * two rules giving red and big append color:red;size:big;. The type and the rule's index
         * are passed to TestRule.create, which may return null to skip the rule.
         */
        private void appendTestResults(List<Attribute> rules, int type,
                StringBuilder sb) {
            if (rules != null && !rules.isEmpty()) {
                for (int i = 0; i < rules.size(); ++i) {
                    Attribute rule = rules.get(i);

                    // Ignore invalid rules
                    if (rule == null || !rule.hasName()) {
                        Log.warn("Unable to parse invalid test rule");
                        continue;
                    }

                    TestRule test = TestRule.create(type, i, rule);

                    // Inapt rule
                    if (test == null) {
                        continue;
                    }

                    String result = evaluateTest(test);
                    if (result != null) {
                        sb.append(rule.getName()).append(":").append(result)
                                .append(";");
                    }
                }
            }
        }

        private void updateOverride(Config2 config) {
            // Ensure not null and contains common config
            if (config == null || !config.hasSection2()) {
                // Don't update in this case
                return;
            }

            localOverride = config.getSection2();
        }

        /**
         * Rebuilds the outer configValues from the same config, even when the config lacked the
         * common section and the old override was kept.
         */
        protected void onConfigChanged(Config2 config) {
            updateOverride(config);
            configValues = new ConfigValues(config);
        }

        /**
         * Each getter below takes a field from the override only when the override has that field,
         * otherwise from the default, so an override can be partial.
         */
        public String getConfigId() {
            synchronized (instance) {
                if (localOverride != null && localOverride.hasMessage()) {
                    return localOverride.getMessage().toStringUtf8();
                } else {
                    return defaultConfig.getMessage().toStringUtf8();
                }
            }
        }

        public boolean isEnabled() {
            synchronized (instance) {
                if (localOverride != null && localOverride.hasFatal()) {
                    return localOverride.getFatal();
                } else {
                    return defaultConfig.getFatal();
                }
            }
        }

        public boolean isDebugMode() {
            synchronized (instance) {
                if (localOverride != null && localOverride.hasCrashed()) {
                    return localOverride.getCrashed();
                } else {
                    return defaultConfig.getCrashed();
                }
            }
        }

        /**
         * Unlike the scalar getters, any override replaces the whole rule list, even when its list
         * is empty.
         */
        private List<Attribute> getPrimaryRules() {
            synchronized (instance) {
                if (localOverride != null) {
                    return localOverride.getAttributes2();
                }

                return defaultConfig.getAttributes2();
            }
        }

        private List<Attribute> getSecondaryRules() {
            synchronized (instance) {
                if (localOverride != null) {
                    return localOverride.getExtras();
                }

                return defaultConfig.getExtras();
            }
        }

        /**
         * Primary rules are evaluated with type 0 and appended before the extras, which use type
         * 1. Returns an empty string when no rule yields a value. The lists are fetched under the
         * lock but evaluated outside it.
         */
        public String buildTestString() {
            List<Attribute> rules = getPrimaryRules();
            List<Attribute> extras = getSecondaryRules();

            // Run test
            StringBuilder sb = new StringBuilder();
            appendTestResults(rules, 0, sb);
            appendTestResults(extras, 1, sb);

            return sb.toString();
        }
    }
}
