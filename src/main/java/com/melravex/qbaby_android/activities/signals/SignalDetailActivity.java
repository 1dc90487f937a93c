/*
 * Shows all stored signals that share the pid and zone of one chosen signal as a list of cards
 * backed by a live Realm query. onCreate resolves the chosen signal id from saved state or intent
 * extras, checks ownership and existence in checkIfValidState, marks the group read in setIsRead,
 * then binds the adapter and subscribes to two RxUtils streams. The static signalSelected and the
 * activity's Realm instance are shared by the activity, its menu handlers and the nested adapter,
 * so that Realm stays open until onDestroy unsubscribes, detaches the adapter and closes it. Paths
 * that write read or archived state set SignalsListActivity's shouldExecuteOnResume flag to true
 * after onCreate first resets it to false.
 */
package com.melravex.qbaby_android.activities.signals;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.melravex.qbaby_android.R;
import com.melravex.qbaby_android.activities.FirstActivity;
import com.melravex.qbaby_android.activities.SettingsActivity;
import com.melravex.qbaby_android.models.DashboardDefinition;
import com.melravex.qbaby_android.models.Signal;
import com.melravex.qbaby_android.utils.DatabaseUtils;
import com.melravex.qbaby_android.utils.MiscUtils;
import com.melravex.qbaby_android.utils.RequestsUtils;
import com.melravex.qbaby_android.utils.RxUtils;
import com.melravex.qbaby_android.utils.SharedPreferenceUtils;
import com.melravex.qbaby_android.utils.SignalUtils;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;

/**
 * Activity to display <b>SignalDetailActivity</b>.
 * <br>Contains : <ul><li>The <b>toolbar</b> with the <b>refresh icon</b></li>
 * <li>The <b>RecyclerView</b> to display the <b>signals</b> sharing the pid and zone
 * of the selected signal</li></ul>
 */
public class SignalDetailActivity extends AppCompatActivity {
    // The current opened signal
    private static Signal signalSelected;

    // Constants
    private static final String TAG = "SignalDetailActivity";

    // AppCompatActivity's layout items
    private Toolbar toolbar;
    private ActionBar actionBar;
    private ImageView toolbarIcon;
    private TextView toolbarTitle;
    private RecyclerView recyclerView;

    // Custom services
    private RequestsUtils requestsService;
    private SignalUtils signalUtils;
    private DatabaseUtils databaseUtils;
    private MiscUtils miscServices;

    // RxJava
    private ArrayList<Subscription> subscriptions;

    // Realm
    private Realm realm;

    /**
     * Loads the <b>selected signal</b> from the saved state or the intent extras; without extras,
     * opens <b>SignalsListActivity</b> instead.
     * <br>Call <b>checkIfValidState()</b> and mark the signals of the zone as read if valid,
     * display the list of <b>signals</b>.
     * <br>Subscribe to <b>RxJava Observers</b> of <i>SignalReceived</i>, <i>NoNetwork</i> events.
     *
     * @param savedInstanceState Bundle that may contain data about the previous instance of
     *                           this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("ENTER FUNCTION", "SignalDetailActivity#onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_detail);
        // The flag is reset before any write happens; setIsRead sets it back to true only when the
        // signal passes checkIfValidState, and each menu action or card button that writes state
        // also sets it.
        SignalsListActivity.setShouldExecuteOnResume(false);

        // Instantiate custom services
        requestsService = RequestsUtils.getInstance(getApplicationContext());
        databaseUtils = DatabaseUtils.getInstance(getApplicationContext());
        miscServices = MiscUtils.getInstance(getApplicationContext());

        // Realm
        realm = Realm.getDefaultInstance();

        signalUtils = SignalUtils.getInstance(getApplicationContext());

        // Android layout
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
        // setSupportActionBar must run before getSupportActionBar, which otherwise returns null;
        // the up arrow enabled below arrives in onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = (RecyclerView) findViewById(R.id.signals_list);

        // Saved state wins over the intent, so a recreated activity reloads the id it stored in
        // onSaveInstanceState under the same "signalSelectedId" key; Bundle.getLong yields 0 when
        // that key is absent.
        if (savedInstanceState != null) {
            Log.d(TAG, "Restoring RecyclerView Adapter");
            signalSelected = databaseUtils.getDatabaseSignalFromId(realm, savedInstanceState.getLong("signalSelectedId"));
        } else {
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                signalSelected = databaseUtils.getDatabaseSignalFromId(realm, bundle.getLong("signalSelectedId"));
            } else {
                // Returning here skips setupRecyclerView and doSubscriptions, so subscriptions
                // stays null and recyclerView has no adapter; onDestroy checks subscriptions for
                // null before unsubscribing.
                startActivity(new Intent(this, SignalsListActivity.class));
                finish();
                return;
            }
        }

        // finish() inside checkIfValidState does not end onCreate, so the list and the
        // subscriptions are still set up and are released in onDestroy as usual.
        if (checkIfValidState()) {
            setIsRead();
        }

        setupRecyclerView();

        // Refresh button
        toolbarIcon.setOnClickListener(new View.OnClickListener() {
            // The toolbar icon acts as a refresh button; refreshView hides it and rebinds every
            // card.
            @Override
            public void onClick(View w) {
                refreshView();
            }
        });

        // Subscribing last means neither observer runs before the views and the adapter exist.
        doSubscriptions();
    }

    // RxJava
    private Observer<Long> myObserverSignalReceivedFrontEnd = new Observer<Long>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onNext(Long signalId) {
            // A null id is logged and dropped; a non-null id only produces a log line, since the
            // list already follows database changes through the auto-updating adapter.
            if (signalId == null) {
                Log.e(TAG, "myObserverSignalReceived#onNext: signalId == null");
                return;
            }

            Log.v("ENTER FUNCTION", "SignalDetailActivity#myObserverSignalReceived");
        }
    };

    // RxJava
    private Observer<String> myObserverNoNetwork = new Observer<String>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Errors on the no-network stream are only recorded to Crashlytics; nothing is shown
            // to the user.
            Crashlytics.log(e.getMessage());
        }

        @Override
        public void onNext(String noNetwork) {
            // The emitted string is shown as-is, so the stream is expected to carry display text
            // rather than a code.
            Toast.makeText(getApplicationContext(), noNetwork, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * A new list is created on each call and kept so onDestroy can unsubscribe both streams; it
     * holds two subscriptions, one for created signals and one for no-network messages.
     */
    private void doSubscriptions() {
        subscriptions = new ArrayList<>();
        RxUtils rxUtils = RxUtils.getInstance(getApplicationContext());
        subscriptions.add(rxUtils.subscribeToObserverSignalCreatedFrontEnd(myObserverSignalReceivedFrontEnd));
        subscriptions.add(rxUtils.subscribeToObserverNoNetwork(myObserverNoNetwork));
    }

    /**
     * Checks the selected signal:
     * <ul><li>Checks if the <b>user ID</b> from the <b>shared preferences</b> matches the
     * user ID of the <b>signal</b>, otherwise redirects to the login page</li>
     * <li>Checks if the <b>signal</b> still exists in the database, otherwise opens
     * <b>SignalsListActivity</b></li></ul>
     *
     * @return False if the activity has been finished, else true
     */
    private boolean checkIfValidState() {
        // Two checks run in order: ownership first, sending a mismatched user to the login page,
        // and then existence, which also covers a signalSelected that was already null.
        SharedPreferenceUtils sharedPreferencesService = SharedPreferenceUtils.getInstance(getApplicationContext());

        if (signalSelected != null) {
            // The signal's owner must match the user id stored in shared preferences; on a
            // mismatch the user is sent to login with a reconnect message and this screen
            // finishes.
            if (!sharedPreferencesService.getSharedPreferencesUserId().equals(signalSelected.getUserId())) {
                miscServices.redirectToLoginPage(getString(R.string.please_reconnect));
                finish();
                return false;
            }
        }

        // The signal is looked up again by id, and a null result means it no longer exists in
        // the database; a signal already missing when the screen opened is treated the same.
        if (signalSelected == null || databaseUtils.getDatabaseSignalFromId(realm, signalSelected.getId()) == null) {
            // Reached when signalSelected is null or when looking up its id again returns null;
            // the user gets a toast and is sent back to SignalsListActivity.
            Log.d(TAG, "Redirection to SignalsListActivity");
            Toast.makeText(getApplicationContext(), getString(R.string.signal_no_longer_exist), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, SignalsListActivity.class));
            finish();
            return false;
        }

        // True means the activity was not finished and signalSelected refers to a signal that
        // still exists and belongs to the current user.
        return true;
    }

    /**
     * Marks every signal in the selected pid and zone group as read, not just the opened one, then
     * clears the notification of the opened signal.
     */
    private void setIsRead() {
        SignalsListActivity.setShouldExecuteOnResume(true);

        if (signalSelected != null) {
            // The signals this screen lists: the user's, on this pid and zone, as in the bulk
            // menu actions.
            RealmResults<Signal> realmResults = databaseUtils.getDatabaseSignalsKey(realm, signalSelected.getPid(), signalSelected.getZoneId());

            // Each id is written through requestsService with the activity's Realm; a group of
            // three signals leads to three separate setSignalIsReadProperty calls.
            for (int i = 0; i < realmResults.size(); i++) {
                Signal r = realmResults.get(i);
                requestsService.setSignalIsReadProperty(realm, r.getId(), true);
            }

            // Only the notification of signalSelected is removed; other signals in the group keep
            // theirs.
            signalUtils.deleteNotification(signalSelected);
        }
    }

    /**
     * Hides the refresh icon and refreshes the list of signals.
     */
    private void refreshView() {
        // Nothing else in this class makes the icon visible again, so it stays hidden for the rest
        // of this activity instance.
        toolbarIcon.setVisibility(View.GONE);
        // Rebinds every card from the adapter's current query results, which reruns color, label
        // and text-size logic for each row.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Saves the id of the selected signal in case the activity become not visible unexpectedly.
     *
     * @param savedInstanceState Bundle that will contain data about the current instance of
     *                           this activity.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.v("ENTER FUNCTION", "SignalDetailActivity#onSaveInstanceState");
        // Stores only the id, under the key onCreate reads, so the signal is loaded again from the
        // database on recreation.
        savedInstanceState.putLong("signalSelectedId", signalSelected.getId());
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Method called when the <b>option menu</b> is created.
     *
     * @param menu Defining your own Menu instance to initialize the items in.
     * @return True for the menu to be displayed; if you return false it will not be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the settings, logout and four bulk mark actions handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.signal_detail, menu);

        // Hide the action bar title
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.v("ENTER FUNCTION", "SignalDetailActivity#onOptionsItemSelected");

        // Both the service object here and the one fetched for userId come from the same
        // getInstance call.
        SharedPreferenceUtils sharedPreferencesService = SharedPreferenceUtils.getInstance(getApplicationContext());

        // Handle item selection
        int id = item.getItemId();
        // A separate Realm instance from the activity field is opened here; every path closes it,
        // at the home branch or at the shared close below.
        Realm realm = Realm.getDefaultInstance();
        Long userId = SharedPreferenceUtils.getInstance(getApplicationContext()).getSharedPreferencesUserId();
        // One loop index is shared by the four bulk branches.
        int i;

        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_logout) {
            // Logout clears the stored account before FirstActivity starts, then this screen
            // finishes so back does not return to it.
            sharedPreferencesService.resetSharedPreferencesAccount();

            Intent intent = new Intent(this, FirstActivity.class);
            startActivity(intent);
            finish();
        } else if (id == android.R.id.home) {
            // The home branch returns true right away and skips the superclass call at the end.
            onBackPressed();
            realm.close();
            return true;
        } else if (id == R.id.action_mark_read_all) {
            try {
                SignalsListActivity.setShouldExecuteOnResume(true);
                RealmResults<Signal> signalRealmResults = realm.where(Signal.class)
                        .equalTo("userId", userId)
                        .equalTo("pid", signalSelected.getPid())
                        .equalTo("zoneId", signalSelected.getZoneId())
                        .findAll();
                // Each signal in the group is marked read through requestsService using this
                // method's own Realm instance.
                for (i = 0; i < signalRealmResults.size(); i++) {
                    Signal r = signalRealmResults.get(i);
                    requestsService.setSignalIsReadProperty(realm, r.getId(), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.log(e.getMessage());
            }
            onBackPressed();
        } else if (id == R.id.action_mark_unread_all) {
            try {
                SignalsListActivity.setShouldExecuteOnResume(true);
                RealmResults<Signal> signalRealmResults = realm.where(Signal.class)
                        .equalTo("userId", userId)
                        .equalTo("pid", signalSelected.getPid())
                        .equalTo("zoneId", signalSelected.getZoneId())
                        .findAll();
                for (i = 0; i < signalRealmResults.size(); i++) {
                    Signal r = signalRealmResults.get(i);
                    requestsService.setSignalIsReadProperty(realm, r.getId(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.log(e.getMessage());
            }
            onBackPressed();
        } else if (id == R.id.action_mark_archived_all) {
            try {
                SignalsListActivity.setShouldExecuteOnResume(true);
                RealmResults<Signal> signalRealmResults = realm.where(Signal.class)
                        .equalTo("userId", userId)
                        .equalTo("pid", signalSelected.getPid())
                        .equalTo("zoneId", signalSelected.getZoneId())
                        .findAll();
                for (i = 0; i < signalRealmResults.size(); i++) {
                    Signal r = signalRealmResults.get(i);
                    requestsService.setSignalIsArchivedProperty(realm, r.getId(), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.log(e.getMessage());
            }
            onBackPressed();
        } else if (id == R.id.action_mark_unarchived_all) {
            try {
                SignalsListActivity.setShouldExecuteOnResume(true);
                RealmResults<Signal> signalRealmResults = realm.where(Signal.class)
                        .equalTo("userId", userId)
                        .equalTo("pid", signalSelected.getPid())
                        .equalTo("zoneId", signalSelected.getZoneId())
                        .findAll();
                for (i = 0; i < signalRealmResults.size(); i++) {
                    Signal r = signalRealmResults.get(i);
                    requestsService.setSignalIsArchivedProperty(realm, r.getId(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.log(e.getMessage());
            }
            onBackPressed();
        }

        // Every branch except home reaches this close, and the menu item is then passed to the
        // superclass handler.
        realm.close();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the adapter only when a signal was loaded; if signalSelected is null the list has no
     * adapter.
     */
    private void setupRecyclerView() {
        Log.v("ENTER FUNCTION", "SignalDetailActivity#setupRecyclerView");

        if (signalSelected != null) {
            // Signals sharing the pid and zone of the selected signal
            RealmResults<Signal> realmResults = databaseUtils.getDatabaseSignalsKey(realm, signalSelected.getPid(), signalSelected.getZoneId());

            // The results are live, so writes through requestsService show up in the cards without
            // rebuilding the adapter.
            recyclerView.setAdapter(new SimpleItemRecyclerViewAdapter(this, realmResults));
        }
    }

    /**
     * Base logic to decide the correct size of the text of the key depending on
     * the device's orientation and length of text.
     *
     * @param key the key value of a signal
     * @return the text size
     */
    private float getKeyTextSize(String key) {
        // The size mask keeps the screen size bits. A key of exactly one character gets the
        // one_character dimension. Any other length, including an empty key, gets the
        // several_characters one.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // getDimension returns pixels, which is why the caller sets the size with
            // COMPLEX_UNIT_PX. Example: a large screen held in landscape with the key "A" gets
            // large_land_one_character, and with "12" gets large_land_several_characters.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                return key.length() == 1 ? getResources().getDimension(R.dimen.signal_detail_list_content_key_textsize_large_land_one_character)
                        : getResources().getDimension(R.dimen.signal_detail_list_content_key_textsize_large_land_several_characters);
            } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                return key.length() == 1 ? getResources().getDimension(R.dimen.signal_detail_list_content_key_textsize_normal_land_one_character)
                        : getResources().getDimension(R.dimen.signal_detail_list_content_key_textsize_normal_land_several_characters);
            } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                return key.length() == 1 ? getResources().getDimension(R.dimen.signal_detail_list_content_key_textsize_xlarge_land_one_character)
                        : getResources().getDimension(R.dimen.signal_detail_list_content_key_textsize_xlarge_land_several_characters);
            }
        } else {
            // Portrait and any orientation other than landscape use the port dimensions. Example:
            // a normal screen with the key "AB" gets normal_port_several_characters.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                return key.length() == 1 ? getResources().getDimension(R.dimen.signal_detail_list_content_key_textsize_large_port_one_character)
                        : getResources().getDimension(R.dimen.signal_detail_list_content_key_textsize_large_port_several_characters);
            } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                return key.length() == 1 ? getResources().getDimension(R.dimen.signal_detail_list_content_key_textsize_normal_port_one_character)
                        : getResources().getDimension(R.dimen.signal_detail_list_content_key_textsize_normal_port_several_characters);
            } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                return key.length() == 1 ? getResources().getDimension(R.dimen.signal_detail_list_content_key_textsize_xlarge_port_one_character)
                        : getResources().getDimension(R.dimen.signal_detail_list_content_key_textsize_xlarge_port_several_characters);
            }
        }

        // Small or undefined screen sizes reach this line, so the key text size becomes 0 px.
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Logs entry and then runs the default back behaviour, which finishes this activity.
        Log.v("ENTER FUNCTION", "SignalDetailActivity#onBackPressed");

        super.onBackPressed();
    }

    /**
     * Called when the activity is stopped and destroyed. This is usually used to close
     * services or receivers.
     */
    @Override
    public void onDestroy() {
        // Tears down in reverse order of setup: unsubscribe both streams, detach the adapter, then
        // close the activity's Realm.
        Log.v("ENTER FUNCTION", "SignalDetailActivity#onDestroy");

        // Stop and unsubscribe the subscribers of Signal and NoNetwork
        if (subscriptions != null) {
            // Each stored subscription is unsubscribed so the observers stop receiving events
            // after this activity is gone.
            for (int i = 0; i < subscriptions.size(); i++) {
                subscriptions.get(i).unsubscribe();
            }
        }

        // Detaching the adapter before realm.close() keeps it from binding rows from results of a
        // Realm that is about to close.
        recyclerView.setAdapter(null);

        // Close Realm instance
        realm.close();

        // The superclass call comes last, after the Realm instance is closed.
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so it reads the activity's realm, requestsService and
     * getKeyTextSize directly; it renders one card per signal in a live Realm collection.
     */
    public class SimpleItemRecyclerViewAdapter
            extends RealmRecyclerViewAdapter<Signal, SimpleItemRecyclerViewAdapter.ViewHolder> {

        public SimpleItemRecyclerViewAdapter(SignalDetailActivity signalDetailActivity, OrderedRealmCollection<Signal> data) {
            // The third argument turns on auto-update, so the adapter refreshes itself when the
            // underlying results change.
            super(signalDetailActivity, data, true);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false lets the card use the parent's layout
            // params while RecyclerView attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signal_detail_list_content, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // mSignal is set again on each bind because holders are recycled across positions.
            holder.mSignal = getData().get(position);

            // Show the card
            holder.mCardView.setVisibility(View.VISIBLE);

            holder.mTitleView.setText(holder.mSignal.getName());

            // The dashboard definition is looked up by pid on each bind, with the activity's
            // Realm, to supply the device name shown on the card.
            DashboardDefinition dashboardDefinition = DatabaseUtils.getInstance(getApplicationContext()).getDatabaseDashboardDefinitionFromPid(realm, holder.mSignal.getPid());

            // Only the row at position 0 takes the signal's darkened color; all other rows get the
            // grey card color, so the first result of the query stands out.
            if (position == 0) {
                holder.mCardView.setCardBackgroundColor(holder.mSignal.getColorIntDarkened());
            } else {
                holder.mCardView.setCardBackgroundColor(getResources().getColor(R.color.cardview_grey));
            }

            if (holder.mSignal != null) {
                holder.mDateView.setText(holder.mSignal.getCreatedAtToDisplayCardView());
                holder.mClientNameView.setText(holder.mSignal.getClientName());
                holder.mDeviceView.setText(dashboardDefinition.getName());
                holder.mMessageView.setText(holder.mSignal.getMessage());
            }

            // The zone text is shown in the colored key bubble, and its length picks the text
            // size.
            String keyValue = holder.mSignal.getZoneToDisplay();

            holder.mKey.setText(keyValue);
            // The size comes back in pixels, which matches COMPLEX_UNIT_PX on the next line.
            float textSize = getKeyTextSize(keyValue);
            holder.mKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // newDrawable().mutate() gives each row its own bubble, so setColor below changes only
            // this row and not the shared drawable state used by other rows.
            Drawable bubble = getResources().getDrawable(R.drawable.textview_bubble).getConstantState().newDrawable().mutate();
            holder.mKey.setBackground(bubble);
            ((GradientDrawable) bubble).setColor(holder.mSignal.getColorInt());

            // Display the right Archive button
            if (holder.mSignal.isArchived()) {
                holder.mArchive.setText(getResources().getString(R.string.action_unarchive));
            } else {
                holder.mArchive.setText(getResources().getString(R.string.action_archive));
            }

            // The button toggles the archived state through requestsService using a fresh default
            // Realm that is closed right after the call; it then asks for this position to be
            // rebound.
            holder.mArchive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Realm realm = Realm.getDefaultInstance();
                        SignalsListActivity.setShouldExecuteOnResume(true);
                        // The new value is the inverse of the state read at click time, so one
                        // click archives an unarchived signal and the next click restores it.
                        requestsService.setSignalIsArchivedProperty(realm, holder.mSignal.getId(), !holder.mSignal.isArchived());
                        realm.close();
                        // position is the value captured at bind time, not read from the holder
                        // when the click happens.
                        notifyItemChanged(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.log(e.getMessage());
                    }
                }
            });

            // Display the right Mark Unread button
            if (holder.mSignal.isRead()) {
                holder.mMarkUnread.setText(getResources().getString(R.string.action_mark_unread));
            } else {
                holder.mMarkUnread.setText(getResources().getString(R.string.action_mark_read));
            }

            // Toggles the read state like the archive button, but writes through the activity's
            // Realm instead of opening a new instance.
            holder.mMarkUnread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Inverts the read state seen at click time; the button label was chosen
                        // from the same value during bind.
                        requestsService.setSignalIsReadProperty(realm, holder.mSignal.getId(), !holder.mSignal.isRead());
                        notifyItemChanged(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero rows are reported when the adapter holds no data collection.
            if (getData() != null) {
                return getData().size();
            }

            return 0;
        }

        /**
         * Caches the card's views once per inflated layout so binding does not repeat findViewById
         * calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final View mView;
            private final TextView mTitleView;
            private final TextView mDateView;
            private final TextView mClientNameView;
            private final TextView mDeviceView;
            private final TextView mMessageView;
            private final Button mMarkUnread;
            private final Button mArchive;
            private final CardView mCardView;
            private final TextView mKey;
            /**
             * Not final, because onBindViewHolder assigns the current signal on every bind.
             */
            private Signal mSignal;

            public ViewHolder(View view) {
                super(view);

                // Each view is looked up by id in the signal_detail_list_content layout inflated
                // in onCreateViewHolder.
                mView = view;
                mTitleView = (TextView) view.findViewById(R.id.signal_title);
                mDateView = (TextView) view.findViewById(R.id.signal_date);
                mClientNameView = (TextView) view.findViewById(R.id.signal_client_name);
                mDeviceView = (TextView) view.findViewById(R.id.signal_device);
                mMessageView = (TextView) view.findViewById(R.id.signal_message);
                mMarkUnread = (Button) view.findViewById(R.id.button_mark_unread);
                mArchive = (Button) view.findViewById(R.id.button_archive);
                mCardView = (CardView) view.findViewById(R.id.card_view);
                mKey = (TextView) view.findViewById(R.id.key);
            }

            @Override
            public String toString() {
                // Delegates to the default ViewHolder description without adding any fields.
                return super.toString();
            }
        }
    }
}
