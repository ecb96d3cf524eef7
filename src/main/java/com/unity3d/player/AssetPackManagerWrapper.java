/*
 * Wraps the Play Core asset pack manager behind the AssetPackService interface and turns its
 * asynchronous tasks and state updates into calls on the given callback interfaces. Each request
 * captures the caller's Looper and posts results back to it through a Handler, so callbacks run on
 * the thread that asked. A status request for a pack that is still in progress starts a fetch
 * through the single instance. That instance's one shared state listener collects callbacks and
 * tracks pending pack names until every fetched pack reports status 4, 5 or 0, and then it
 * unregisters. Only one instance may exist, and getInstance creates it lazily.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.Task;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class AssetPackManagerWrapper implements AssetPackService {

    /**
     * Play Core manager obtained once in the constructor; every service call delegates to it.
     */
    private AssetPackManager packManager;

    /**
     * Names passed to fetchPack whose updates have not yet reported status 4, 5 or 0. It is
     * guarded by synchronizing on instance, and its becoming empty decides when the shared
     * listener is dropped.
     */
    private HashSet pendingPacks;
    /**
     * Shared listener created by the first fetchPack call and reused by later ones. It is reset to
     * null once pendingPacks empties, so the next fetch registers a fresh one.
     */
    private StateUpdateListener listener;

    /**
     * Lazily set singleton; fetchPack and handleStateUpdate both lock on it.
     */
    private static AssetPackManagerWrapper instance = null;

    private AssetPackManagerWrapper(Context context) {
        // The constructor is private and getInstance checks for null before calling it, so this
        // guard rejects any second construction.
        if (instance != null)
            throw new RuntimeException("AssetPackManagerWrapper should be created only once. Use getInstance() instead.");

        packManager = AssetPackManagerFactory.getInstance(context);
        pendingPacks = new HashSet();
    }

    /**
     * Returns the existing instance or builds it from the first context passed; context arguments
     * on later calls are ignored.
     */
    public static AssetPackService getInstance(Context context) {
        if (instance == null)
            instance = new AssetPackManagerWrapper(context);

        return instance;
    }

    @Override
    public final String getPackPath(String packName) {
        // Returns the assets directory of the pack's location, or an empty string when the manager
        // reports no location for that name.
        AssetPackLocation packLocation = packManager.getPackLocation(packName);
        if (packLocation == null)
            return "";
        return packLocation.assetsPath();
    }

    @Override
    public final void requestPackStates(String[] packNames, IAssetPackManagerDownloadStatusCallback callback) {
        for (String packName : packNames) {
            // Each name is queried separately, with its own listener capturing the name and
            // callback. For two names, two getPackStates tasks run and their results arrive
            // independently.
            packManager.getPackStates(Collections.singletonList(packName)).addOnCompleteListener(new DownloadStatusCompleteListener(callback, packName));
        }
    }

    @Override
    public final void queryPackStates(String[] packNames, IAssetPackManagerStatusQueryCallback callback) {
        // Unlike requestPackStates, one task covers all names and the callback receives one
        // combined result.
        packManager.getPackStates(Arrays.asList(packNames)).addOnCompleteListener(new StatusQueryCompleteListener(callback, packNames));
    }

    @Override
    public final void cancelPacks(String[] packNames) {
        packManager.cancel(Arrays.asList(packNames));
    }

    @Override
    public final Object registerStatusListener(IAssetPackManagerDownloadStatusCallback callback) {
        // Each call registers a separate listener bound to the caller's looper; the returned
        // object is the handle that unregisterListener expects.
        final StateUpdateListener stateUpdateListener = new StateUpdateListener(callback);
        packManager.registerListener(stateUpdateListener);

        return stateUpdateListener;
    }

    @Override
    public final void unregisterListener(Object listener) {
        // Handles other than listeners made by this class are ignored rather than cast.
        if (!(listener instanceof StateUpdateListener))
            return;

        packManager.unregisterListener((StateUpdateListener) listener);
    }

    @Override
    public final void removePack(String packName) {
        packManager.removePack(packName);
    }

    @Override
    public final void showMobileDataConfirmation(Activity activity, IAssetPackManagerMobileDataConfirmationCallback callback) {
        packManager.showCellularDataConfirmation(activity).addOnSuccessListener(new ConfirmationSuccessListener(callback));
    }

    /**
     * Adds the callback to the shared listener, creating and registering it with the given looper
     * on first use, then records the name as pending and starts the download. When the listener
     * already exists it keeps its own looper, so later callbacks are delivered on the first
     * caller's looper.
     */
    private void fetchPack(String name, IAssetPackManagerDownloadStatusCallback callback, Looper looper) {
        // Holding the instance lock keeps listener creation, the pending set and the fetch
        // consistent with handleStateUpdate, which takes the same lock before removing names.
        synchronized (instance) {
            if (listener == null) {
                StateUpdateListener stateUpdateListener = new StateUpdateListener(callback, looper);
                packManager.registerListener(stateUpdateListener);

                listener = stateUpdateListener;
            } else {
                listener.addCallback(callback);
            }

            pendingPacks.add(name);
            packManager.fetch(Collections.singletonList(name));
        }
    }

    /**
     * Turns the cellular-data confirmation result into a boolean and posts it to the looper of the
     * thread that asked.
     */
    private static final class ConfirmationSuccessListener implements OnSuccessListener {

        private IAssetPackManagerMobileDataConfirmationCallback callback;
        private Looper looper;

        public ConfirmationSuccessListener(IAssetPackManagerMobileDataConfirmationCallback callback) {
            this.callback = callback;
            this.looper = Looper.myLooper();
        }

        public final void onSuccess(Object object) {
            dispatchResult((Integer) object);
        }

        private void dispatchResult(Integer result) {
            if (callback == null)
                return;

            Handler handler = new Handler(looper);
            // Only Activity.RESULT_OK counts as accepted; any other result code, such as
            // RESULT_CANCELED, yields false.
            final boolean accepted = result == Activity.RESULT_OK;

            handler.post(new MobileDataConfirmationRunnable(callback, accepted));
        }

        private static final class MobileDataConfirmationRunnable implements Runnable {

            private IAssetPackManagerMobileDataConfirmationCallback callback;
            private boolean granted;

            MobileDataConfirmationRunnable(IAssetPackManagerMobileDataConfirmationCallback callback, boolean granted) {
                this.callback = callback;
                this.granted = granted;
            }

            public final void run() {
                this.callback.onMobileDataConfirmationResult(granted);
            }
        }
    }

    /**
     * Runnable that delivers one status snapshot to every callback in the given set, on whichever
     * looper it is posted to.
     */
    private static final class DownloadStatusNotifier implements Runnable {

        private Set callbacks;
        private String packName;
        private int status;
        private int errorCode;
        private long totalBytes;
        private long bytesDownloaded;
        private int transferProgress;

        DownloadStatusNotifier(Set callbacks, String packName, int status, long totalBytes, long bytesDownloaded, int transferProgress, int errorCode) {
            this.callbacks = callbacks;
            this.packName = packName;
            this.status = status;
            this.totalBytes = totalBytes;
            this.bytesDownloaded = bytesDownloaded;
            this.transferProgress = transferProgress;
            this.errorCode = errorCode;
        }

        public final void run() {
            Iterator iterator = this.callbacks.iterator();

            while (iterator.hasNext()) {
                ((IAssetPackManagerDownloadStatusCallback) iterator.next()).onStatusUpdate(this.packName, this.status, this.totalBytes, this.bytesDownloaded, this.transferProgress, this.errorCode);
            }

        }
    }

    /**
     * Non-static so it can reach pendingPacks and the shared listener field; instances come from
     * both registerStatusListener and fetchPack.
     */
    private final class StateUpdateListener implements AssetPackStateUpdateListener {
        private HashSet callbacks;
        private Looper looper;

        public StateUpdateListener(IAssetPackManagerDownloadStatusCallback callback, Looper looper) {
            callbacks = new HashSet();
            callbacks.add(callback);
            this.looper = looper;
        }

        public StateUpdateListener(IAssetPackManagerDownloadStatusCallback callback) {
            this(callback, Looper.myLooper());
        }

        public final synchronized void addCallback(IAssetPackManagerDownloadStatusCallback callback) {
            callbacks.add(callback);
        }

        /**
         * Called while the listener's lock is held, so the posted runnable iterates a snapshot
         * that later addCallback calls cannot change.
         */
        private static Set copyCallbacks(HashSet hashSet) {
            return (Set) hashSet.clone();
        }

        /**
         * Synchronized on the listener, so it cannot interleave with addCallback on the same
         * listener.
         */
        private synchronized void handleStateUpdate(AssetPackState assetPackState) {
            // statuses 4, 5 and 0 stop tracking the pack; the listener goes once none is pending
            if (assetPackState.status() == 4 || assetPackState.status() == 5 || assetPackState.status() == 0) {
                // Every StateUpdateListener runs this bookkeeping, including those from
                // registerStatusListener, so any of them can clear a pending name and drop the
                // shared listener.
                synchronized (AssetPackManagerWrapper.instance) {
                    pendingPacks.remove(assetPackState.name());
                    if (pendingPacks.isEmpty()) {
                        // Calls the outer unregisterListener to detach the shared listener from
                        // the manager; the field is then cleared so fetchPack builds a new one.
                        unregisterListener(listener);
                        listener = null;
                    }
                }
            }
            if (callbacks.size() == 0)
                return;
            Handler handler = new Handler(looper);
            // Posts the pack's name, status, byte counts, progress percentage and error code to
            // this listener's looper, so callbacks run there rather than on the thread delivering
            // the update.
            handler.post(new DownloadStatusNotifier(copyCallbacks(callbacks), assetPackState.name(), assetPackState.status(), assetPackState.totalBytesToDownload(), assetPackState.bytesDownloaded(), assetPackState.transferProgressPercentage(), assetPackState.errorCode()));
        }

        public final void onStateUpdate(Object object) {
            handleStateUpdate((AssetPackState) object);
        }
    }

    /**
     * Collects the states of several packs from one task into parallel arrays and posts them as a
     * single result.
     */
    private static final class StatusQueryCompleteListener implements OnCompleteListener {
        private IAssetPackManagerStatusQueryCallback callback;
        private Looper looper;
        private String[] packNames;

        public StatusQueryCompleteListener(IAssetPackManagerStatusQueryCallback callback, String[] packNames) {
            this.callback = callback;
            this.looper = Looper.myLooper();
            this.packNames = packNames;
        }

        public final void onComplete(Task task) {
            // Without a callback there is nothing to report, so the task result is never read.
            if (callback == null)
                return;

            long totalBytes;
            String[] names;
            int[] statuses;
            int[] errorCodes;

            AssetPackStates result;

            try {
                result = (AssetPackStates) task.getResult();
            } catch (RuntimeExecutionException ex) {
                // A failed task is reported with status 0 and the exception's error code. The
                // message is searched for a requested name to narrow the report to that one pack.
                String errorMsg = ex.getMessage();
                boolean isMultipleResults = true;

                for (String name : packNames) {
                    // Matching is a plain substring test that stops at the first hit in array
                    // order. With names level1 and level2 and a message that mentions level2, the
                    // callback gets names [level2], statuses [0] and one error code. If neither
                    // name appears, both are reported with status 0.
                    if (errorMsg.contains(name)) {
                        isMultipleResults = false;
                        names = new String[]{name};
                        statuses = new int[]{0};
                        errorCodes = new int[]{ex.getErrorCode()};

                        new Handler(looper).post(new StatusResultRunnable(callback, 0, names, statuses, errorCodes));
                        break;
                    }
                }

                if (isMultipleResults) {
                    statuses = new int[packNames.length];
                    errorCodes = new int[packNames.length];

                    for (int i = 0; i < packNames.length; i++) {
                        statuses[i] = 0;
                        errorCodes[i] = ex.getErrorCode();
                    }

                    new Handler(looper).post(new StatusResultRunnable(callback, 0, packNames, statuses, errorCodes));
                }

                return;
            }

            // Names are read from each state, so the three arrays stay aligned with each other in
            // the map's iteration order, not the order of packNames.
            totalBytes = result.totalBytes();
            Map<String, AssetPackState> statesMap = result.packStates();
            Collection<AssetPackState> states = statesMap.values();
            int count = states.size();
            names = new String[count];
            statuses = new int[count];
            errorCodes = new int[count];

            int i = 0;
            for (AssetPackState state : states) {
                names[i] = state.name();
                statuses[i] = state.status();
                errorCodes[i] = state.errorCode();

                i++;
            }

            new Handler(looper).post(new StatusResultRunnable(callback, totalBytes, names, statuses, errorCodes));
        }

        private static final class StatusResultRunnable implements Runnable {
            private IAssetPackManagerStatusQueryCallback callback;

            private String[] packNames;
            private int[] statuses;
            private int[] errorCodes;
            private long totalBytes;

            StatusResultRunnable(IAssetPackManagerStatusQueryCallback callback, long totalBytes, String[] names, int[] statuses, int[] codes) {
                this.callback = callback;
                this.totalBytes = totalBytes;
                this.packNames = names;
                this.statuses = statuses;
                this.errorCodes = codes;
            }

            public final void run() {
                callback.onStatusResult(totalBytes, packNames, statuses, errorCodes);
            }
        }
    }

    /**
     * Handles the single-pack query from requestPackStates. Packs that have an error or status 4,
     * 5 or 0 are reported at once; any other pack is handed to fetchPack, so its progress comes
     * through the shared listener.
     */
    private static final class DownloadStatusCompleteListener implements OnCompleteListener {

        private IAssetPackManagerDownloadStatusCallback callback;
        private String packName;

        private Looper looper;

        public DownloadStatusCompleteListener(IAssetPackManagerDownloadStatusCallback callback, String packName) {
            this.callback = callback;
            this.looper = Looper.myLooper();
            this.packName = packName;
        }

        private void notifyStatus(String name, int status, int errorCode, long totalBytes) {
            // Builds a one-off notification with zero progress. bytesDownloaded equals totalBytes
            // only for status 4, so a 500-byte pack reports 500 of 500 with status 4 and 0 of 500
            // with any other status.
            new Handler(looper).post(new DownloadStatusNotifier(Collections.singleton(callback),
                    name,
                    status,
                    totalBytes,
                    (status == 4) ? totalBytes : 0,
                    0,
                    errorCode));
        }

        public final void onComplete(Task task) {
            AssetPackStates result;

            try {
                result = (AssetPackStates) task.getResult();
            } catch (RuntimeExecutionException ex) {
                // A failed query is reported for the requested pack as status 0, with the
                // exception's error code and zero bytes.
                notifyStatus(packName, 0, ex.getErrorCode(), 0);
                return;
            }

            Map<String, AssetPackState> statesMap = result.packStates();
            // An empty result produces no callback at all.
            if (statesMap.size() == 0) {
                return;
            }

            Collection<AssetPackState> states = statesMap.values();
            for (AssetPackState state : states) {
                // These states are reported as they are; result.totalBytes() is the total of this
                // single-pack query.
                if (state.errorCode() != 0
                        || state.status() == 4
                        || state.status() == 5
                        || state.status() == 0) {
                    notifyStatus(state.name(), state.status(), state.errorCode(), result.totalBytes());
                } else {
                    // Any other status starts a download through the singleton, reusing this
                    // callback and the looper captured at construction.
                    instance.fetchPack(state.name(), callback, looper);
                }
            }
        }
    }
}
