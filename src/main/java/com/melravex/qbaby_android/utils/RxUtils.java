/*
 * Acts as an in-process event bus in which each kind of app event has its own static
 * PublishSubject. A subscribeToObserver method attaches an Observer and returns the Subscription
 * used to stop listening, and the matching fire method pushes a value with onNext. The subjects
 * are created when the first instance is built and are shared by all callers, so a value fired
 * anywhere reaches every current subscriber of that subject. Subscribers only see values fired
 * after they subscribe, and several parameterless events send null as their item.
 */
package com.melravex.qbaby_android.utils;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.melravex.qbaby_android.R;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public final class RxUtils
{
	private static final String TAG = "RxUtils";
	private static final String TAG_ERROR_PUBLISH_SUBJECT = "ERROR PUBLISH SUBJECT";

	private static RxUtils                    instance;
	private Context                           mContext;
	/**
	 * Raw-typed subjects like this one accept any item type, and their observers are subscribed
	 * raw as well, so the item type is not checked at compile time.
	 */
	private static PublishSubject publishSubjectThibautTest;
	private static PublishSubject publishSubjectCallbackShadows;
	private static PublishSubject publishSubjectCallbackConstants;
	private static PublishSubject publishSubjectCallbackSignals;
	private static PublishSubject publishSubjectCallbackEvents;
	/**
	 * Typed subjects fix what their observers receive: VolleyError here, Long ids for created and
	 * updated signals, String for deletions and the no-network message, JSONObject for received
	 * events and a list of Integer for owned devices.
	 */
	private static PublishSubject<VolleyError> publishSubjectVolleyError;
	private static PublishSubject<Long> publishSubjectSignalCreatedFrontEnd;
	private static PublishSubject<Long> publishSubjectSignalUpdatedFrontEnd;
	private static PublishSubject<String> publishSubjectSignalDeletedFrontEnd;
	private static PublishSubject<String> publishSubjectNoNetwork;
	private static PublishSubject<JSONObject> publishSubjectEventReceived;
	private static PublishSubject publishSubjectRefreshItems;
	private static PublishSubject<ArrayList<Integer>> publishSubjectNewDevicesOwned;

	/**
	 * Builds the subjects here so that subscribe and fire methods find non-null fields once any
	 * instance exists.
	 */
	private RxUtils (Context context) {
		mContext = context;
		initializePublishSubjects();
	}

	/**
	 * Same lazy, unsynchronized singleton pattern as the other utilities; only the first Context
	 * is kept, and fireEventNoNetwork reads its string resource through it.
	 */
	public static RxUtils getInstance (Context context) {
		if (instance == null) {
			instance = new RxUtils (context);
		}
		return instance;
	}

	/**
	 * Each subject is created only while its static field is still null, so a second construction
	 * keeps the existing subjects and their subscribers.
	 */
	private void initializePublishSubjects(){
         if (publishSubjectThibautTest == null) {
            publishSubjectThibautTest = PublishSubject.create ();
            publishSubjectThibautTest.doOnError(new Action1<Throwable>() {
																				    @Override
																				    public void call(Throwable t) {
																					    Crashlytics.log(TAG_ERROR_PUBLISH_SUBJECT + " " +  t.getMessage ());
																				    }
	         });
         }
		if (publishSubjectCallbackShadows == null) {
			publishSubjectCallbackShadows = PublishSubject.create();
			publishSubjectCallbackShadows.doOnError(new Action1<Throwable>() {
				@Override
				public void call(Throwable t) {
					Crashlytics.log(TAG_ERROR_PUBLISH_SUBJECT + " " +  t.getMessage ());
				}
			});
		}
		if (publishSubjectCallbackConstants == null) {
			publishSubjectCallbackConstants = PublishSubject.create();
			publishSubjectCallbackConstants.doOnError(new Action1<Throwable>() {
				@Override
				public void call(Throwable t) {
					Crashlytics.log(TAG_ERROR_PUBLISH_SUBJECT + " " +  t.getMessage ());
				}
			});
		}
		if (publishSubjectCallbackSignals == null) {
			publishSubjectCallbackSignals = PublishSubject.create();
			publishSubjectCallbackSignals.doOnError(new Action1<Throwable>() {
				@Override
				public void call(Throwable t) {
					Crashlytics.log(TAG_ERROR_PUBLISH_SUBJECT + " " +  t.getMessage ());
				}
			});
		}
		if (publishSubjectCallbackEvents == null) {
			publishSubjectCallbackEvents = PublishSubject.create();
			publishSubjectCallbackEvents.doOnError(new Action1<Throwable>() {
				@Override
				public void call(Throwable t) {
					Crashlytics.log(TAG_ERROR_PUBLISH_SUBJECT + " " +  t.getMessage ());
				}
			});
		}
		if (publishSubjectVolleyError == null) {
			publishSubjectVolleyError = PublishSubject.create();
			publishSubjectVolleyError.doOnError(new Action1<Throwable>() {
				@Override
				public void call(Throwable t) {
					Crashlytics.log(TAG_ERROR_PUBLISH_SUBJECT + " " +  t.getMessage ());
				}
			});
		}
		if (publishSubjectSignalCreatedFrontEnd == null) {
			publishSubjectSignalCreatedFrontEnd = PublishSubject.create();
			publishSubjectSignalCreatedFrontEnd.doOnError(new Action1<Throwable>() {
				@Override
				public void call(Throwable t) {
					Crashlytics.log("RESPONSE_FAILURE " +  t.getMessage ());
				}
			});
		}
		if (publishSubjectSignalUpdatedFrontEnd == null) {
			publishSubjectSignalUpdatedFrontEnd = PublishSubject.create();
			publishSubjectSignalUpdatedFrontEnd.doOnError(new Action1<Throwable>() {
				@Override
				public void call(Throwable t) {
					Crashlytics.log("RESPONSE_FAILURE " +  t.getMessage ());
				}
			});
		}
		if (publishSubjectSignalDeletedFrontEnd == null) {
			publishSubjectSignalDeletedFrontEnd = PublishSubject.create();
			publishSubjectSignalDeletedFrontEnd.doOnError(new Action1<Throwable>() {
				@Override
				public void call(Throwable t) {
					Crashlytics.log("RESPONSE_FAILURE " +  t.getMessage ());
				}
			});
		}
		if (publishSubjectNoNetwork == null) {
			publishSubjectNoNetwork = PublishSubject.create();
			publishSubjectNoNetwork.doOnError(new Action1<Throwable>() {
				@Override
				public void call(Throwable t) {
					Crashlytics.log("RESPONSE_FAILURE " +  t.getMessage ());
				}
			});
		}
		if (publishSubjectEventReceived == null) {
			publishSubjectEventReceived = PublishSubject.create();
			publishSubjectEventReceived.doOnError(new Action1<Throwable>() {
				@Override
				public void call(Throwable t) {
					Crashlytics.log("RESPONSE_FAILURE " +  t.getMessage ());
				}
			});
		}
		if (publishSubjectRefreshItems == null) {
			publishSubjectRefreshItems = PublishSubject.create();
			publishSubjectRefreshItems.doOnError(new Action1<Throwable>() {
				@Override
				public void call(Throwable t) {
					Crashlytics.log("RESPONSE_FAILURE " +  t.getMessage ());
				}
			});
		}
		if (publishSubjectNewDevicesOwned == null) {
			publishSubjectNewDevicesOwned = PublishSubject.create();
			publishSubjectNewDevicesOwned.doOnError(new Action1<Throwable>() {
				@Override
				public void call(Throwable t) {
					Crashlytics.log("RESPONSE_FAILURE " +  t.getMessage ());
				}
			});
		}
	}

	/**
	 * Turns each Long fired through fireThibautTest into a new Bundle with a fixed "title" string
	 * and the value under "unix"; for example firing 42 delivers a Bundle whose "unix" is 42.
	 */
	public Subscription subscribeToObserverThibautTest(Observer<Bundle> observer){
		return publishSubjectThibautTest.map(new Func1<Long, Bundle>() {
			@Override
			public Bundle call(Long timeStamp) {
				Bundle bundle = new Bundle();
				bundle.putString("title", "this is my fisrt reactiveX observer");
				bundle.putLong("unix", timeStamp);
				return bundle;
			}
		}).subscribe(observer);
	}

	/**
	 * Observers here receive one null item per fireCallbackShadows call; the constants, signals
	 * and refresh-items subjects work the same way with their own fire methods.
	 */
	public Subscription subscribeToObserverCallbackShadows(Observer observer){
		return publishSubjectCallbackShadows.subscribe(observer);
	}

	public Subscription subscribeToObserverCallbackConstants(Observer observer){
		return publishSubjectCallbackConstants.subscribe(observer);
	}

	public Subscription subscribeToObserverCallbackSignals(Observer observer){
		return publishSubjectCallbackSignals.subscribe(observer);
	}

	public Subscription subscribeToObserverCallbackEvents(Observer observer){
		return publishSubjectCallbackEvents.subscribe(observer);
	}

	/**
	 * Delivers whatever VolleyError was passed to fireVolleyError, null included.
	 */
	public Subscription subscribeToObserverVolleyError(Observer<VolleyError> observer){
		return publishSubjectVolleyError.subscribe(observer);
	}

	public Subscription subscribeToObserverSignalCreatedFrontEnd(Observer<Long> observer){
		return publishSubjectSignalCreatedFrontEnd.subscribe(observer);
	}

	public Subscription subscribeToObserverSignalUpdatedFrontEnd(Observer<Long> observer){
		return publishSubjectSignalUpdatedFrontEnd.subscribe(observer);
	}

	public Subscription subscribeToObserverSignalDeletedFrontEnd(Observer<String> observer){
		return publishSubjectSignalDeletedFrontEnd.subscribe(observer);
	}

	/**
	 * Items are the localized message text built in fireEventNoNetwork, not an error code.
	 */
	public Subscription subscribeToObserverNoNetwork(Observer<String> observer){
		return publishSubjectNoNetwork.subscribe(observer);
	}

	public Subscription subscribeToObserverEventReceived(Observer<JSONObject> observer){
		return publishSubjectEventReceived.subscribe(observer);
	}

	public Subscription subscribeToObserverRefreshItems(Observer observer){
		return publishSubjectRefreshItems.subscribe(observer);
	}

	/**
	 * The Observer is raw, so items arrive as the ArrayList of Integer passed to
	 * fireNewDevicesOwned and must be cast by the observer.
	 */
	public Subscription subscribeToObserverNewDevicesOwned(Observer observer){
		return publishSubjectNewDevicesOwned.subscribe(observer);
	}

	/*Call functions*/
	public void fireThibautTest(Long unixTime){
		// onNext runs each subscriber's callback on the calling thread before this method returns,
		// unless an observer chain switches threads itself.
		publishSubjectThibautTest.onNext(unixTime);
	}
	public void fireCallbackShadows(){
		// The item is null, so observers should react to the call itself and not read the value.
		publishSubjectCallbackShadows.onNext(null);
	}
	public void fireCallbackConstants(){
		publishSubjectCallbackConstants.onNext(null);
	}
	public void fireCallbackSignals(){
		publishSubjectCallbackSignals.onNext(null);
	}
	public void fireVolleyError(VolleyError volleyError){
		publishSubjectVolleyError.onNext(volleyError);
	}
	public void fireSignalCreatedFrontEnd(Long signalId){
		// Created and updated events carry a Long signal id, while deleted events carry the
		// String zone id. Observers on each subject must expect that type.
		publishSubjectSignalCreatedFrontEnd.onNext(signalId);
	}
	public void fireSignalUpdatedFrontEnd(Long signalId){
		publishSubjectSignalUpdatedFrontEnd.onNext(signalId);
	}
	public void fireSignalDeletedFrontEnd(String zoneId){
		publishSubjectSignalDeletedFrontEnd.onNext(zoneId);
	}
	public void fireEventNoNetwork(){
		// The message is resolved through the stored Context at the moment of firing.
		publishSubjectNoNetwork.onNext(mContext.getString(R.string.message_no_network_available));
	}
	public void fireEventReceived(JSONObject eventMessage){
		// Forwards the JSONObject unchanged to each EventReceived observer.
		publishSubjectEventReceived.onNext(eventMessage);
	}
	public void fireRefreshItems(){
		publishSubjectRefreshItems.onNext(null);
	}
	public void fireNewDevicesOwned(ArrayList<Integer> devicesOwned){
		publishSubjectNewDevicesOwned.onNext(devicesOwned);
	}

}
