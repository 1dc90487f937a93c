/*
 * The main screen. onCreate wires the tabs, the list adapter and the keyboard-selection button,
 * picks a dashboard pid, loads rows, starts RemoveOldSignals, registers a connectivity receiver
 * and subscribes to RxUtils streams; onDestroy releases the subscriptions, the receiver and Realm
 * in that order. loadItems builds the rows from DatabaseUtils for the selected tab and pid, and
 * tab changes, Rx notifications, a flagged resume and selection actions all call it again. A long
 * press opens an action mode in which taps toggle rows, and the chosen action is applied through
 * RequestsUtils to every signal of each selected zone. In landscape, showDashboard fills the side
 * container.
 */
package com.melravex.qbaby_android.activities.signals;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.melravex.qbaby_android.R;
import com.melravex.qbaby_android.activities.FirstActivity;
import com.melravex.qbaby_android.activities.SettingsActivity;
import com.melravex.qbaby_android.asynctasks.RemoveOldSignals;
import com.melravex.qbaby_android.fragments.DashboardViewFragment;
import com.melravex.qbaby_android.fragments.KeyboardSelection;
import com.melravex.qbaby_android.fragments.LogoFragment;
import com.melravex.qbaby_android.models.DashboardDefinition;
import com.melravex.qbaby_android.models.DeviceOwned;
import com.melravex.qbaby_android.models.MyPair;
import com.melravex.qbaby_android.models.Signal;
import com.melravex.qbaby_android.receivers.NetworkChangeReceiver;
import com.melravex.qbaby_android.utils.DatabaseUtils;
import com.melravex.qbaby_android.utils.MiscUtils;
import com.melravex.qbaby_android.utils.RequestsUtils;
import com.melravex.qbaby_android.utils.RxUtils;
import com.melravex.qbaby_android.utils.SharedPreferenceUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import rx.Observer;
import rx.Subscription;

/**
 * Activity to display <b>SignalsListActivity</b>, the main screen.
 * <br>Contains : <ul><li>The <b>toolbar</b> and the <b>tabs</b> Signals / Unread / Archive</li>
 * <li>The <b>RecyclerView</b> with the newest signal of each zone of the selected dashboard</li>
 * <li>In landscape, the <b>dashboard</b> of the keyboard</li></ul>
 */
public class SignalsListActivity extends AppCompatActivity {
    private static final String TAG = "SignalsListActivity";

    // Pid of the dashboard definition shown; null shows the signals of every pid
    public static String selectedDashboardDefinitionPid;
    // Set by SignalDetailActivity when it changed read or archived state
    private static boolean shouldExecuteOnResume = false;

    private TabLayout tabLayout;
    /**
     * Holds the current rows and the selection set the action mode reads; its item list is
     * replaced on every loadItems.
     */
    private SimpleItemRecyclerViewAdapter adapter;
    /**
     * Non-null only while the selection action mode is shown; during that time row taps toggle
     * selection instead of opening a detail.
     */
    private ActionMode actionMode;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Filled by doSubscriptions and unsubscribed entry by entry in onDestroy.
     */
    private ArrayList<Subscription> subscriptions;

    private RequestsUtils requestsService;
    private DatabaseUtils databaseUtils;
    private SharedPreferenceUtils sharedPreferencesService;
    /**
     * Opened in onCreate and closed in onDestroy; every query here and every RequestsUtils write
     * passes this instance, and Realm instances are tied to the thread that opened them.
     */
    private Realm realm;

    /**
     * Static, so another screen can set it without a reference to this one; the next onResume
     * consumes it once.
     */
    public static void setShouldExecuteOnResume(boolean shouldExecute) {
        shouldExecuteOnResume = shouldExecute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("ENTER FUNCTION", "SignalsListActivity#onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signals_list);

        requestsService = RequestsUtils.getInstance(getApplicationContext());
        databaseUtils = DatabaseUtils.getInstance(getApplicationContext());
        sharedPreferencesService = SharedPreferenceUtils.getInstance(getApplicationContext());
        realm = Realm.getDefaultInstance();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Tabs, in the order getDatabaseSignalsGroupedFromPid numbers them
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Added in this order so positions 0, 1 and 2 are the tab numbers passed to
        // getDatabaseSignalsGroupedFromPid.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_signals));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_unread));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_archive));
        // Only a change of tab reloads; reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadItems();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Created before the first loadItems, which hands its rows to this adapter.
        adapter = new SimpleItemRecyclerViewAdapter();
        ((RecyclerView) findViewById(R.id.signals_list)).setAdapter(adapter);

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new KeyboardSelection().show(getFragmentManager(), "KeyboardSelection");
            }
        });

        // The pid has to be chosen first, because loadItems filters by it.
        selectDashboardDefinition();
        loadItems();

        // Runs as an async task, separate from the first load.
        new RemoveOldSignals(getApplicationContext()).execute();

        // Called at once with the current connectivity, which starts the first sync
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Subscribed last, once the adapter, tabs and pid that the observers use are all in place.
        doSubscriptions();
    }

    @Override
    protected void onResume() {
        Log.v("ENTER FUNCTION", "SignalsListActivity#onResume");
        super.onResume();

        // The flag is reset after the reload, so later resumes skip it until it is set again.
        if (shouldExecuteOnResume) {
            loadItems();
            shouldExecuteOnResume = false;
        }
        // Runs on every resume, so a layout changed in the settings screen shows when the user
        // comes back.
        showDashboard();

        // Fetch what changed since the last request
        requestsService.getUserEvents();
    }

    /**
     * The pid saved in the preferences, else the one of the first owned device, else null.
     */
    private void selectDashboardDefinition() {
        // Used with isEmpty and no null check, so the stored value must be a string, empty when no
        // choice was saved.
        String pid = sharedPreferencesService.getSharedPreferencesSelectedDashboardDefinition();
        if (pid.isEmpty()) {
            RealmResults<DeviceOwned> devicesOwned = databaseUtils.getDevicesOwned(realm);
            // Only the first owned device is tried; when its dashboard definition is null, the pid
            // stays empty and nothing is saved. When a pid is found it is saved, so later launches
            // use it directly.
            if (devicesOwned.size() > 0) {
                DashboardDefinition dashboardDefinition = devicesOwned.get(0).getDashboardDefinition();
                if (dashboardDefinition != null) {
                    pid = dashboardDefinition.getPid();
                    sharedPreferencesService.setSharedPreferencesSelectedDashboardDefinition(pid);
                }
            }
        }
        // An empty string becomes null, which makes loadItems show the signals of every pid and
        // showDashboard show the logo.
        selectedDashboardDefinitionPid = pid.isEmpty() ? null : pid;
    }

    /**
     * In landscape, shows the dashboard of the selected pid, or the logo while there is none.
     */
    private void showDashboard() {
        // In portrait, no dashboard fragment is added or replaced.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.device_image_container);
        // Looked up before the branch but used only when a pid is selected.
        int drawableId = MiscUtils.getInstance(getApplicationContext()).getDashboardDrawableId(selectedDashboardDefinitionPid);
        if (selectedDashboardDefinitionPid == null) {
            // The logo is added only when the container is empty.
            if (current == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.device_image_container, new LogoFragment(), "LogoFragment").commit();
            }
        } else if (!(current instanceof DashboardViewFragment) || current.getArguments().getInt("drawable_id") != drawableId) {
            // After a keyboard-layout change the old picture is replaced by the new layout's
            Bundle arguments = new Bundle();
            // The id is stored with the fragment so the next call can compare it: a shown fragment
            // with id A and a new lookup of B gets replaced, while a matching A is kept with no
            // transaction.
            arguments.putInt("drawable_id", drawableId);
            DashboardViewFragment dashboardViewFragment = new DashboardViewFragment();
            dashboardViewFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.device_image_container, dashboardViewFragment, "DashboardViewFragment").commit();
        }
    }

    /**
     * Rows: the newest signal of each zone in the selected tab, with the number of the user's
     * signals on that zone.
     */
    private void loadItems() {
        // Newest first by createdAt; the tab position and pid decide which signals are grouped
        // into rows.
        RealmResults<Signal> signals = databaseUtils.getDatabaseSignalsGroupedFromPid(realm,
                tabLayout.getSelectedTabPosition(), selectedDashboardDefinitionPid, "createdAt", Sort.DESCENDING);
        Long userId = sharedPreferencesService.getSharedPreferencesUserId();
        ArrayList<MyPair> items = new ArrayList<>();
        for (Signal signal : signals) {
            // The count is not limited by tab, so it covers every stored signal of this user on
            // the same pid and zone.
            long count = realm.where(Signal.class)
                    .equalTo("userId", userId)
                    .equalTo("pid", signal.getPid())
                    .equalTo("zoneId", signal.getZoneId())
                    .count();
            // The count is narrowed to int for MyPair.
            items.add(new MyPair(signal, (int) count));
        }
        // setItems also drops any selected row that is no longer in the new list.
        adapter.setItems(items);
    }

    /**
     * Public entry point for a touch on a dashboard zone. It opens the first signal
     * getDatabaseSignalsKey returns for that zone of the selected pid; a zone with no signals does
     * nothing.
     */
    public void dashboardZoneTouched(String zoneId) {
        RealmResults<Signal> signals = databaseUtils.getDatabaseSignalsKey(realm, selectedDashboardDefinitionPid, zoneId);
        if (signals.size() > 0) {
            openSignalDetail(signals.first().getId());
        }
    }

    private void openSignalDetail(Long signalId) {
        Intent intent = new Intent(this, SignalDetailActivity.class);
        // SignalDetailActivity is expected to read the id from this extra key.
        intent.putExtra("signalSelectedId", signalId);
        startActivity(intent);
    }

    /**
     * RxJava: the bus calls its observers on the firing thread, so each one here runs on the UI
     * thread. Raw, because the subjects carry Long, String, VolleyError or nothing.
     */
    private abstract class UiObserver implements Observer {
        /**
         * Completion needs no action, since the rows already reflect the last item.
         */
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Under the Rx contract an observer gets no further items after onError, so the stack
            // trace is the only trace left.
            e.printStackTrace();
        }

        @Override
        public void onNext(final Object item) {
            // runOnUiThread runs the task at once when already on the UI thread and otherwise
            // posts it to that thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onNextOnUiThread(item);
                }
            });
        }

        /**
         * The one method each observer below implements; it always runs on the UI thread.
         */
        abstract void onNextOnUiThread(Object item);
    }

    // Every change of the stored signals reloads the rows
    private final UiObserver myObserverReload = new UiObserver() {
        @Override
        void onNextOnUiThread(Object item) {
            loadItems();
        }
    };

    /**
     * A new owned device may supply the first pid, so the pid is chosen again before the rows and
     * the dashboard, which both read it, are refreshed.
     */
    private final UiObserver myObserverNewDevicesOwned = new UiObserver() {
        @Override
        void onNextOnUiThread(Object devices) {
            selectDashboardDefinition();
            loadItems();
            showDashboard();
        }
    };

    // A Volley error or the no-network message
    private final UiObserver myObserverMessage = new UiObserver() {
        @Override
        void onNextOnUiThread(Object message) {
            // A VolleyError is shown as the generic internal-error string; any other item is shown
            // through String.valueOf.
            String text = message instanceof VolleyError ? getString(R.string.message_internal_error) : String.valueOf(message);
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Unchecked because the observers are raw while RxUtils' subscribe methods are typed.
     */
    @SuppressWarnings("unchecked")
    private void doSubscriptions() {
        subscriptions = new ArrayList<>();
        RxUtils rxUtils = RxUtils.getInstance(getApplicationContext());
        // One reload observer serves all six signal streams, so any of them rebuilds the whole
        // list.
        subscriptions.add(rxUtils.subscribeToObserverRefreshItems(myObserverReload));
        subscriptions.add(rxUtils.subscribeToObserverCallbackSignals(myObserverReload));
        subscriptions.add(rxUtils.subscribeToObserverCallbackShadows(myObserverReload));
        subscriptions.add(rxUtils.subscribeToObserverSignalCreatedFrontEnd(myObserverReload));
        subscriptions.add(rxUtils.subscribeToObserverSignalUpdatedFrontEnd(myObserverReload));
        subscriptions.add(rxUtils.subscribeToObserverSignalDeletedFrontEnd(myObserverReload));
        subscriptions.add(rxUtils.subscribeToObserverNewDevicesOwned(myObserverNewDevicesOwned));
        // Volley errors and the no-network message share the toast observer.
        subscriptions.add(rxUtils.subscribeToObserverVolleyError(myObserverMessage));
        subscriptions.add(rxUtils.subscribeToObserverNoNetwork(myObserverMessage));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.signals_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (id == R.id.action_logout) {
            // FirstActivity then picks the next screen from the just-reset preferences, and this
            // screen is finished so back cannot return to it.
            sharedPreferencesService.resetSharedPreferencesAccount();
            startActivity(new Intent(this, FirstActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies a selection action to every signal of the selected zones.
     */
    private final ActionMode.Callback selectionCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.signals_list_selection, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the action mode that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Ids are gathered per zone: with two selected rows whose zones hold 3 and 1 signals,
            // four ids are collected.
            ArrayList<Long> signalIds = new ArrayList<>();
            for (MyPair pair : adapter.selected) {
                Signal signal = pair.getSignal();
                // Uses each row's own signal pid rather than the selected dashboard pid.
                for (Signal zoneSignal : databaseUtils.getDatabaseSignalsKey(realm, signal.getPid(), signal.getZoneId())) {
                    signalIds.add(zoneSignal.getId());
                }
            }
            int id = item.getItemId();
            if (id == R.id.action_mark_read) {
                requestsService.setSignalsIsReadProperty(realm, signalIds, true);
            } else if (id == R.id.action_mark_unread) {
                requestsService.setSignalsIsReadProperty(realm, signalIds, false);
            } else if (id == R.id.action_archive) {
                requestsService.setSignalsIsArchivedProperty(realm, signalIds, true);
            } else if (id == R.id.action_unarchive) {
                requestsService.setSignalsIsArchivedProperty(realm, signalIds, false);
            } else if (id == R.id.action_delete) {
                requestsService.deleteSignalsListByZoneId(realm, signalIds);
            }
            // finish triggers onDestroyActionMode, which clears the selection before the rows are
            // rebuilt.
            mode.finish();
            loadItems();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the mode brings back tap-to-open on rows.
            actionMode = null;
            adapter.selected.clear();
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDestroy() {
        Log.v("ENTER FUNCTION", "SignalsListActivity#onDestroy");
        // Subscriptions are dropped before Realm is closed, because their observers query it.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        unregisterReceiver(networkChangeReceiver);
        realm.close();
        super.onDestroy();
    }

    public class SimpleItemRecyclerViewAdapter extends RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.ViewHolder> {
        private ArrayList<MyPair> items = new ArrayList<>();
        /**
         * Membership and retainAll depend on MyPair's equals and hashCode to match a row with the
         * same row from a later reload.
         */
        private final Set<MyPair> selected = new HashSet<>();

        void setItems(ArrayList<MyPair> items) {
            this.items = items;
            selected.retainAll(items);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.signals_list_content, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final MyPair pair = items.get(position);
            Signal signal = pair.getSignal();

            holder.mKey.setText(signal.getZoneToDisplay());
            // mutate gives this row its own drawable state, so setting its colour does not
            // recolour other bubbles built from the same resource.
            Drawable bubble = getResources().getDrawable(R.drawable.textview_bubble).getConstantState().newDrawable().mutate();
            ((GradientDrawable) bubble).setColor(signal.getColorInt());
            holder.mKey.setBackground(bubble);
            holder.mTitle.setText(signal.getName());
            holder.mMessage.setText(signal.getMessage());
            holder.mDate.setText(signal.getCreatedAtToDisplayListView());
            holder.mNumber.setText(String.valueOf(pair.getNbSignalsOnZoneId()));
            // The count is shown only when a zone holds more than one signal.
            holder.mNumber.setVisibility(pair.getNbSignalsOnZoneId() > 1 ? View.VISIBLE : View.GONE);
            // The activated state marks selected rows; it is recomputed on every bind because
            // holders are recycled.
            holder.itemView.setActivated(selected.contains(pair));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionMode != null) {
                        toggleSelection(pair);
                    } else {
                        openSignalDetail(pair.getSignal().getId());
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press starts the action mode only if none is active, then toggles the
                    // pressed row in either case.
                    if (actionMode == null) {
                        actionMode = startSupportActionMode(selectionCallback);
                    }
                    toggleSelection(pair);
                    return true;
                }
            });
        }

        private void toggleSelection(MyPair pair) {
            // remove returns false when the row was not selected, and the row is then added
            // instead.
            if (!selected.remove(pair)) {
                selected.add(pair);
            }
            if (selected.isEmpty()) {
                // Deselecting the last row ends the mode, and onDestroyActionMode then resets the
                // selection state.
                actionMode.finish();
            } else {
                // The action-mode title is the number of selected rows.
                actionMode.setTitle(String.valueOf(selected.size()));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Looked up once per inflated row and reused on each bind.
             */
            private final TextView mKey;
            private final TextView mTitle;
            private final TextView mMessage;
            private final TextView mDate;
            private final TextView mNumber;

            public ViewHolder(View view) {
                super(view);
                mKey = (TextView) view.findViewById(R.id.key);
                mTitle = (TextView) view.findViewById(R.id.title);
                mMessage = (TextView) view.findViewById(R.id.message);
                mDate = (TextView) view.findViewById(R.id.date);
                mNumber = (TextView) view.findViewById(R.id.number);
            }
        }
    }
}
